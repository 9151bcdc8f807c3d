package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.JDTF.log.Log;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Displayed when trying to save a profile with a name
 * that is already used for one of the profiles.
 */

public class OverwriteProfile extends BDialog implements ActionListener {
	/**
	 * These are the codes stored in iClosingButton by the two extra buttons.
	 */
	public static final int	BUTTON_RENAME = 0x0010;
	public static final int	BUTTON_OVERWRITE = 0x0020;
	
	protected static final int LINE_LENGTH = 400;
	
	protected	BMultiLineLabel				lblMessage;
	protected	BButton						btRename;
	protected	BButton						btOverwrite;
	
	/**
	 * Constructor. Displays the dialog
	 * 
	 * @param frame owner of the parent window
	 * @param wndParent parent window being a dialog owner
	 * @param sFilename name inserted into the overwrite message
	 * @param log processes localized messages
	 */
	public OverwriteProfile(Frame frame, Window wndParent, String sFilename, Log log) {
		super(frame, wndParent, GuiResources.get("IDS_MAIN_TITLE"), 0, 11);
		
		// Layout reads the components created here, so init must come first and showDialog last.
		initComponents(sFilename, log);
		layoutComponents();
		addListeners();
		showDialog();
	}
	
	/**
	 * Registers listeners of dialog events.
	 */
	protected void addListeners() {
		super.addListeners();
		
		btRename.addActionListener(this);
		btOverwrite.addActionListener(this);
	}
	
	protected void initComponents(String sFilename, Log log) {
		lblMessage = new BMultiLineLabel(log.formatB(GuiResources.get("IDS_MESSAGE_OVERWRITE"), sFilename));
		add(lblMessage);

		btOverwrite = new BButton(GuiResources.get("IDS_OVERWRITE"));
		add(btOverwrite);
		
		btRename = new BButton(GuiResources.get("IDS_RENAME"));
		add(btRename);
		
		super.initComponents();
		
		// Button 'Cancel' is renamed to 'Skip'
		btCancel.setLabel(GuiResources.get("IDS_SKIP"));
	}
	
	protected void layoutComponents() {
		initLayout();
		
		// The height is the line count plus one spare line: 2 lines at a 15 px font height gives
		// 45 px.
		lblMessage.setBounds(iLeftOffset, iTopOffset, LINE_LENGTH, (lblMessage.parseText(LINE_LENGTH) + 1) * getGraphics().getFontMetrics().getHeight());
		iLeftOffset = lblMessage.getLocation().x;
		// This leaves a 14 px gap between the message and the button row.
		iTopOffset += lblMessage.getSize().height + 14;
		
		super.layoutComponents(lblMessage.getSize().width);
		
		// The base layout places Cancel, and the extra buttons go on its row.
		iTopOffset = btCancel.getLocation().y;
		btRename.setBounds(iLeftOffset, iTopOffset, 80, 24);
		
		// Overwrite sits 90 px left of Rename, which is an 80 px button plus a 10 px gap.
		iLeftOffset -= 90;
		btOverwrite.setBounds(iLeftOffset, iTopOffset, 80, 24);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		
		if (obj == btRename) {
			rename();
		} else if (obj == btOverwrite) {
			overwrite();
		} else {
			// Cancel and any other base buttons are handled by BDialog.
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Closes the dialog with the 'Rename' clicked
	 */
	protected void rename() {
		iClosingButton = BUTTON_RENAME;
		
		closeDialog();
	}
	
	/**
	 * Closes the dialog with the 'Overwrite' clicked
	 */
	protected void overwrite() {
		iClosingButton = BUTTON_OVERWRITE;
		
		closeDialog();
	}
}
