/*
 * Provides a modal AWT dialog with an optional underline strip and OK, Cancel and Help buttons
 * placed by hand, for subclasses to extend with their own controls. A subclass calls
 * initComponents, initLayout, layoutComponents and addListeners in that order, then showDialog.
 * The buttons exist only after initComponents, and layoutComponents advances the offsets that
 * initLayout sets. The iButtons bit set decides which pieces are built, and iClosingButton tells
 * the caller whether OK or Cancel closed the dialog.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BDialog extends Dialog implements ActionListener, KeyListener {
	public static final int UNDERLINE		= 1;
	public static final int BUTTON_HELP		= 2;
	public static final int BUTTON_CANCEL	= 4;
	public static final int BUTTON_OK		= 8;

	protected BGroupBoxPanel panUnderline;
	protected BButton btOK;
	protected BButton btCancel;
	protected BButton btHelp;
	protected Image image;
	protected Window wndParent;
	protected int iLeftOffset, iTopOffset;
	protected int iButtons;
	/**
	 * Starts as BUTTON_CANCEL, so a dialog closed from the title bar reports Cancel. Because the
	 * dialog is modal, a caller can read this field once showDialog returns.
	 */
	public int iClosingButton;
	protected int iLeftImage, iTopImage;	// Upper left corner coords of the image

//------------------------------------------------------------------------------------------------
static class InnerWindowAdapter extends WindowAdapter {
	final BDialog dialog;

	//--------------------------------------------------------------------------------------------
	InnerWindowAdapter(BDialog dialog) {
		this.dialog = dialog;
	}

	//--------------------------------------------------------------------------------------------
	public void windowClosing(WindowEvent e) {
		// Closing from the window frame goes through cancel, so it records BUTTON_CANCEL and
		// disposes exactly like the Cancel button.
		dialog.cancel();
	}
}
//------------------------------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------------------------
	public BDialog(Frame frame, Window wndParent, String sTitle)
	{
		super(frame, sTitle, true);
		this.wndParent = wndParent;
		iLeftOffset = 0;
		iTopOffset = 0;
		iClosingButton = BUTTON_CANCEL;
		iLeftImage = 0;
		iTopImage = 0;

		// All buttons are active by default:
		iButtons = UNDERLINE | BUTTON_HELP | BUTTON_CANCEL | BUTTON_OK;
	}

	//--------------------------------------------------------------------------------------------
	public BDialog(Frame frame, Window wndParent, String sTitle, int iButtonsToAdd, int iButtonsToDel)
	{
		// Flags are added first and then removed with XOR, so a flag named in both lists ends up
		// cleared. Since all four flags start set, XOR clears each flag it names. Example:
		// iButtonsToDel = BUTTON_HELP gives 15 ^ 2 = 13, so no Help button is built.
		this(frame, wndParent, sTitle);

		// Add buttons (by default all buttons are present)
		iButtons = iButtons | iButtonsToAdd;

		// Remove buttons (by default all buttons are present)
		iButtons = iButtons ^ iButtonsToDel;
	}

	//--------------------------------------------------------------------------------------------
	public void setImage(String sImagePath)
	{
		image =  Useful.loadImage(this, sImagePath);
	}

	//--------------------------------------------------------------------------------------------
	public BButton getHelpButton() {
		return btHelp;
	}
	
	//--------------------------------------------------------------------------------------------
	protected void addListeners()
	{
		// Only buttons created by initComponents get a listener, so this must run after
		// initComponents or no button responds to clicks.
		addWindowListener(new InnerWindowAdapter(this));
		if (btOK != null)
			btOK.addActionListener(this);
		if (btCancel != null)
			btCancel.addActionListener(this);
		if (btHelp != null)
			btHelp.addActionListener(this);
	}

	//--------------------------------------------------------------------------------------------
	protected void initComponents()
	{
		if ((iButtons & UNDERLINE) != 0) {
			panUnderline = new BGroupBoxPanel("");
			panUnderline.setLayout(null);
			add(panUnderline);
		}
		// Add control buttons:
		if ((iButtons & BUTTON_OK) != 0) {
			btOK = new BButton(GuiCommonResources.get("IDS_OK"));
			add(btOK);
			// The dialog also listens for keys on its buttons so that keyReleased can treat Enter
			// as a click.
			btOK.addKeyListener(this);
		}
		if ((iButtons & BUTTON_CANCEL) != 0) {
			btCancel = new BButton(GuiCommonResources.get("IDS_CANCEL"));
			add(btCancel);
			btCancel.addKeyListener(this);
		}
		if ((iButtons & BUTTON_HELP) != 0) {
			btHelp = new BButton(GuiCommonResources.get("IDS_HELP"));
			add(btHelp);
			btHelp.addKeyListener(this);
		}
		// Creating the native peer here makes getInsets return the real border sizes that
		// initLayout and layoutComponents use.
		addNotify();
	}
	
	//--------------------------------------------------------------------------------------------
	protected void initLayout()
	{
		setResizable(false);
		setLayout(null);

		// Initialize offsets
		Insets insets = getInsets();
		// These offsets start 14 pixels inside the border and act as a cursor that
		// layoutComponents moves. A second layout therefore needs initLayout to reset them first.
		iLeftOffset = insets.left + 14;
		iTopOffset = insets.top + 14;
	}

	//--------------------------------------------------------------------------------------------
	protected void layoutComponents(int iUnderlineWidth)
	{
		if (panUnderline != null) {
			panUnderline.setBounds(iLeftOffset, iTopOffset, iUnderlineWidth, 2);
			// Steps below the 2-pixel underline plus a 14-pixel gap, so the image and buttons
			// share the next row.
			iTopOffset += panUnderline.getSize().height + 14;
		}

		iLeftImage = iLeftOffset;
		iTopImage  = iTopOffset;

		// Set the size and locate the buttons.
		iLeftOffset += iUnderlineWidth - 80;

		// Buttons are placed right to left in 80-pixel slots spaced 90 apart, ending flush with
		// the underline's right edge, and a missing button leaves no gap. Example: insets left 4
		// and top 23 with width 300 put the underline at (18, 37) and the row at y 53. Help,
		// Cancel and OK then sit at x 238, 148 and 58.
		if (btHelp != null) {
			btHelp.setBounds(iLeftOffset, iTopOffset, 80, 24);
			iLeftOffset -= 90;
		}
		if (btCancel != null) {
			btCancel.setBounds(iLeftOffset, iTopOffset, 80, 24);
			iLeftOffset -= 90;
		}
		if (btOK != null) {
			btOK.setBounds(iLeftOffset, iTopOffset, 80, 24);
			iLeftOffset -= 90;
		}
		// Set the dialog size.
		Insets insets = getInsets();
		// The height is the row top plus a 14-pixel gap, the 24-pixel button height and the bottom
		// inset: 95 for the example with a bottom inset of 4. The width adds two 14-pixel margins
		// and both side insets, giving 336.
		iTopOffset += 14 + 24 + insets.bottom;
		setSize(iUnderlineWidth + 14 + 14 + insets.left + insets.right, iTopOffset);
	}

	//--------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		Object obj;

		// Get the source of the event.
		obj = e.getSource();
		// Check if the button associated with the event was pressed.
		if (btOK != null && obj == btOK)
			ok();
		else if (btCancel != null && obj == btCancel)
			cancel();
		else if (btHelp != null && obj == btHelp)
			help();

	}

	//--------------------------------------------------------------------------------------------
	public void keyPressed(KeyEvent e) {
	}

	//--------------------------------------------------------------------------------------------
	public void keyReleased(KeyEvent e) {
		// Enter is handled only on release, and only for the dialog's own buttons. It runs the
		// same action as a click, unless the button has already consumed it.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && !e.isConsumed()) {
			Object obj;
			
			// Get the source of the event.
			obj = e.getSource();
			// Check if the button associated with the event was pressed.
			if (btOK != null && obj == btOK)
					ok();
			else if (btCancel != null && obj == btCancel)
					cancel();
			else if (btHelp != null && obj == btHelp)
					help();		
		}
	}
	//--------------------------------------------------------------------------------------------
	public void keyTyped(KeyEvent e) {
	}

	//--------------------------------------------------------------------------------------------
	protected void ok()
	{
		// The closing button is recorded before closeDialog, so it is already set when the blocked
		// showDialog call returns.
		iClosingButton = BUTTON_OK;
		closeDialog();
	}

	//--------------------------------------------------------------------------------------------
	protected void cancel()
	{
		iClosingButton = BUTTON_CANCEL;
		closeDialog();
	}

	//--------------------------------------------------------------------------------------------
	protected void help()
	{
	}

	//--------------------------------------------------------------------------------------------
	public void showDialog()
	{
		// Center the dialog to the parent's window and show it.
		Useful.centerWindow((Window)this, wndParent);
		show();
	}

	//--------------------------------------------------------------------------------------------
	protected void closeDialog()
	{
		if (wndParent != null)
			wndParent.toFront();
		dispose();
	}

	//--------------------------------------------------------------------------------------------
	public void paint(Graphics g)
	{
		super.paint(g);
		// The image is drawn after the normal painting, at the left end of the button row computed
		// by layoutComponents.
		if (image != null)
			g.drawImage(image, iLeftImage, iTopImage, this);
	}
	//--------------------------------------------------------------------------------------------
	public Window	getParentWindow(){return(wndParent);};
}
