/*
 * Provides a modal or modeless Swing dialog with an optional underline strip and OK, Cancel and
 * Help buttons placed by hand in the content pane. A subclass calls initComponents, initLayout,
 * layoutComponents and addListeners in that order, then showDialog. initComponents must come first
 * because it sets the contentPane field that initLayout uses. Subclasses hook in their own
 * controls through layoutAdditionalControls, which runs during layout, and
 * actionAdditionalControls, which receives action events from other sources. iClosingButton tells
 * the caller whether OK or Cancel closed the dialog.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class BDialogJ extends JDialog implements ActionListener {
	public static final int UNDERLINE		= 1;
	public static final int BUTTON_HELP		= 2;
	public static final int BUTTON_CANCEL	= 4;
	public static final int BUTTON_OK		= 8;

	public static final int UNDERLINE_HEIGHT = 2;
	protected JPanel	panUnderline;
	public BJButton		btOK;
	public BJButton		btCancel;
	public BJButton		btHelp;
	protected Image 	image;
	protected Window	wndParent;
	public JFrame		frameParent ;
	protected int		iLeftOffset, iTopOffset;
	protected int		iButtons;
	/**
	 * Starts as BUTTON_CANCEL, so closing from the title bar reports Cancel. ok and cancel
	 * overwrite it just before disposing.
	 */
	public int			iClosingButton;
	protected int		iLeftImage, iTopImage;	// Upper left corner coords of the image
	/**
	 * Null until initComponents sets it, so initLayout must not run before initComponents.
	 */
	private Container	contentPane; // content pane of the dialog

//------------------------------------------------------------------------------------------------
static class InnerWindowAdapter extends WindowAdapter {
	final BDialogJ dialog;

	//--------------------------------------------------------------------------------------------
	InnerWindowAdapter(BDialogJ dialog) {
		this.dialog = dialog;
	}

	//--------------------------------------------------------------------------------------------
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
//------------------------------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------------------------
	public BDialogJ(JFrame frame, Window wndParent, String sTitle)
	{
		super(frame, sTitle, true);
		this.wndParent = wndParent;
		frameParent = frame;
		iLeftOffset = 0;
		iTopOffset = 0;
		iClosingButton = BUTTON_CANCEL;
		iLeftImage = 0;
		iTopImage = 0;

		// All buttons are active by default:
		iButtons = UNDERLINE | BUTTON_HELP | BUTTON_CANCEL | BUTTON_OK;
	}

	//--------------------------------------------------------------------------------------------
	public BDialogJ(JFrame frame, Window wndParent, String sTitle, int iButtonsToAdd, int iButtonsToDel)
	{
		// Removal is applied first and adding second, so a flag named in both lists ends up set.
		// Example: iButtonsToDel = BUTTON_HELP gives 15 ^ 2 = 13, a dialog without Help.
		this(frame, wndParent, sTitle);

		// Remove buttons (by default all buttons are present)
		iButtons = iButtons ^ iButtonsToDel;

		// Add buttons (by default all buttons are present)
		iButtons = iButtons | iButtonsToAdd;
	}

	//--------------------------------------------------------------------------------------------
	public BDialogJ(JFrame frame, Window wndParent, String sTitle,boolean blModal)
	{
		// Same defaults as the three-argument constructor, but the caller chooses modality. When
		// the dialog is modeless, showDialog returns at once, so iClosingButton must be read after
		// the dialog is closed.
		super(frame, sTitle, blModal);
		this.wndParent = wndParent;
		frameParent = frame;
		iLeftOffset = 0;
		iTopOffset = 0;
		iClosingButton = BUTTON_CANCEL;
		iLeftImage = 0;
		iTopImage = 0;

		// All buttons are active by default:
		iButtons = UNDERLINE | BUTTON_HELP | BUTTON_CANCEL | BUTTON_OK;
	}

	//--------------------------------------------------------------------------------------------
	public BDialogJ(JFrame frame, Window wndParent, String sTitle, int iButtonsToAdd, int iButtonsToDel,boolean blModal)
	{
		this(frame, wndParent, sTitle,blModal);

		// Remove buttons (by default all buttons are present)
		iButtons = iButtons ^ iButtonsToDel;

		// Add buttons (by default all buttons are present)
		iButtons = iButtons | iButtonsToAdd;
	}

	//--------------------------------------------------------------------------------------------
	public void setImage(String sImagePath)
	{
		image =  Useful.loadImage(this, sImagePath);
	}

	//--------------------------------------------------------------------------------------------
	public BJButton getHelpButton() {return btHelp;}
	
	//----------------------------- Listeners ------------------------------
	//--------------------------------------------------------------------------------------------
	protected void addListeners()
	{
		// The frame close box goes through cancel, so it records BUTTON_CANCEL and disposes like
		// the Cancel button.
		addWindowListener(new InnerWindowAdapter(this));
		if (btOK != null)
			btOK.addActionListener(this);
		if (btCancel != null)
			btCancel.addActionListener(this);
		if (btHelp != null)
			btHelp.addActionListener(this);
	}

	//----------------------------- Layout ---------------------------------	
	//--------------------------------------------------------------------------------------------
	protected void initComponents()
	{
		contentPane = getContentPane();
		
		if ((iButtons & UNDERLINE) != 0) {
			panUnderline = new JPanel();
			panUnderline.setLayout(null);
			panUnderline.setBackground(Color.white);			
		    // create a titled, etched border
			TitledBorder border = BorderFactory.createTitledBorder(
				 BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"");
			panUnderline.setBorder(border);
			border.setTitleJustification(TitledBorder.CENTER);
			border.setTitlePosition(TitledBorder.DEFAULT_POSITION);			
			contentPane.add(panUnderline);
		}
		// Add control buttons:
		if ((iButtons & BUTTON_OK) != 0) {
			btOK = new BJButton("OK");
			contentPane.add(btOK);
			// Making OK the root pane's default button lets Enter activate it through Swing's
			// default-button handling.
			getRootPane().setDefaultButton(btOK);
		}
		if ((iButtons & BUTTON_CANCEL) != 0) {
			btCancel = new BJButton("Cancel");
			contentPane.add(btCancel);
			btCancel.setBackground(GuiDefines.clrBtn);
			btCancel.setForeground(Color.white);
		}
		if ((iButtons & BUTTON_HELP) != 0) {
			btHelp = new BJButton("Help");
			contentPane.add(btHelp);			
		}
		setBackground(Color.white);
		if (btOK != null) {
			btOK.setBackground(GuiDefines.clrBtn);
			btOK.setForeground(Color.white);
		}
		// Creating the peer here gives getInsets the real border sizes that layoutComponents needs
		// to size the dialog.
		addNotify();
	}
	
	//--------------------------------------------------------------------------------------------
	protected void initLayout()
	{
		setResizable(false);
		contentPane.setLayout(null);		

		// Initialize offsets
		Insets insets = getInsets();
		// Offsets are content pane coordinates, which already begin inside the window border, so
		// unlike the size calculation they add no insets.
		iLeftOffset = 14;
		iTopOffset = 14;
	}

	//--------------------------------------------------------------------------------------------
	protected void layoutComponents(int iUnderlineWidth)
	{
		if (panUnderline != null) {
			panUnderline.setBounds(iLeftOffset, iTopOffset, iUnderlineWidth, UNDERLINE_HEIGHT);
			
			// Moves below the 2-pixel underline plus a 14-pixel gap: from y 14 to y 30.
			iTopOffset += panUnderline.getSize().height+ 14;
		}

		// The image corner is kept in content pane coordinates, and paint converts it to dialog
		// coordinates.
		iLeftImage = iLeftOffset;
		iTopImage  = iTopOffset;

		// Set the size and locate the buttons.
		iLeftOffset += iUnderlineWidth - 80;

		// Buttons are placed right to left in 80-pixel slots spaced 90 apart, ending at the
		// underline's right edge, and a missing button leaves no gap. Example: width 300 puts Help
		// at x 234, Cancel at 144 and OK at 54.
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
		// layout additional controls added by clients
		layoutAdditionalControls();
		// Set the dialog size.
		Insets insets = getInsets();
		// The height adds 62 pixels and the top and bottom insets to the button row's top. Example: with
		// the underline the row top is 30, so the height is 92 plus the top and bottom insets.
		iTopOffset += 48 + 14 + insets.top + insets.bottom;
		
		// The width is the underline plus two 14-pixel margins and the side insets, for example
		// 328 plus insets for width 300. iTopOffset is read after layoutAdditionalControls, so a
		// subclass that raises it there makes the dialog taller.
		setSize(iUnderlineWidth + 14 + 14 + insets.left + insets.right, iTopOffset);
	}

	//--------------------------------------------------------------------------------------------
	// overridden by clients
	protected void layoutAdditionalControls()
	{		
	}

	//----------------------------- Actions --------------------------------	
	//--------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		// Any event whose source is not one of the three buttons goes to actionAdditionalControls.
		// A subclass can therefore register this dialog as the listener on its own controls.
		Object obj;

		// Get the source of the event.
		obj = e.getSource();
		// Check if the button associated with the event was pressed.
		if 		(btOK != null && obj == btOK)									ok();
		else if (btCancel != null && obj == btCancel)							cancel();
		else if (btHelp != null && obj == btHelp)								help();
		else																	actionAdditionalControls(e);
	}

	//--------------------------------------------------------------------------------------------
	// overridden by clients
	protected void actionAdditionalControls(ActionEvent e)
	{
	}
	//--------------------------------------------------------------------------------------------
	protected void ok()
	{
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
	public void closeDialog()
	{
		if (wndParent != null)
			wndParent.toFront();
		dispose();
	}

	//--------------------------------------------------------------------------------------------
	public void paintComponent(Graphics g)
	{
		super.paintComponents(g);
		if (image != null)
			g.drawImage(image, iLeftImage, iTopImage, this);
	}

	//--------------------------------------------------------------------------------------------
	public void paint(Graphics g)
	{
		super.paint(g);
		if (image != null) {
			// The stored corner is in content pane coordinates while g covers the whole dialog, so
			// it is shifted by the pane's position. With the pane at (4, 23), the corner (14, 30)
			// is drawn at (18, 53).
			Point p = SwingUtilities.convertPoint(getContentPane(), iLeftImage, iTopImage, this);
			g.drawImage(image, p.x, p.y, this);
		}
	}
	//--------------------------------------------------------------------------------------------
	public Window	getParentWindow()					{return(wndParent);};		
}
