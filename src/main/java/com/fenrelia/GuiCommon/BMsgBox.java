/*
 * Builds a message dialog on BDialog: wrapped message text above either one OK button or Yes and
 * No buttons. The dialog is sized from the wrapped text and shown from the constructor. init sets
 * the title, creates the components, lays them out and adds listeners, and only then does
 * showDialog run.
 */
package com.fenrelia.GuiCommon;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;

/**
 *
 * Message box with OK, or Yes/No button panel.
 */
public class BMsgBox extends BDialog {

	protected static final int LINE_LENGTH = 300;

	protected BMultiLineLabel lblMessage;	// message

	public BMsgBox(Frame frame, Window wndParent, String msg, boolean blQuestion, boolean bRTL)
	{
		super(frame, wndParent, GuiCommonResources.get("IDS_MESSAGE"), 0, 3);
		init(msg, blQuestion);
		// Set after layout, so it changes only how the wrapped lines are drawn.
		lblMessage.setRTL(bRTL);
		showDialog();
	}

	public BMsgBox(Frame frame, Window wndParent, String msg, boolean blQuestion)
	{
		super(frame, wndParent, GuiCommonResources.get("IDS_MESSAGE"), 0, 3);
		init(msg, blQuestion);
			showDialog();
	}
	
	private void init(String msg, boolean blQuestion)
	{
		if(blQuestion)
			setTitle(GuiCommonResources.get("IDS_QUESTION"));
		initComponents(msg, blQuestion);
		layoutComponents(blQuestion);
		addListeners();
	}

	protected void addListeners() {
		super.addListeners();
	}

	protected void initComponents(String msg, boolean blQuestion) {
		lblMessage = new BMultiLineLabel(msg);
		add(lblMessage);

		super.initComponents();
		
		if(blQuestion)
		{
			btOK.setLabel(GuiCommonResources.get("IDS_YES"));
			btCancel.setLabel(GuiCommonResources.get("IDS_NO"));
		}
		else
		{
			// A plain message has no Cancel button, and the field is set to null.
			remove(btCancel);
			btCancel = null;
		}
	}

	protected void layoutComponents(boolean blQuestion) {
		// The label is LINE_LENGTH wide and one text line taller than its wrapped line count; for
		// example, 3 lines at a font height of 15 give 60 pixels. parseText returns 0 when no
		// Graphics is available.
		initLayout();

		// lblMessage
		lblMessage.setBounds(iLeftOffset, iTopOffset, LINE_LENGTH, (lblMessage.parseText(LINE_LENGTH) + 1) * getGraphics().getFontMetrics().getHeight());
		iTopOffset += lblMessage.getSize().height + 14;
		
		// With two 80-pixel buttons, OK ends 5 pixels left of the label centre and the second
		// button starts 90 pixels further on. A single OK button is centred under the label.
		if(blQuestion)
		{
			// btOK
			iLeftOffset = lblMessage.getLocation().x + LINE_LENGTH / 2 - 5 - 80;
			btOK.setBounds(iLeftOffset, iTopOffset, 80, 24);
	
			// btCancel
			iLeftOffset += 90;
			btCancel.setBounds(iLeftOffset, iTopOffset, 80, 24);
		}
		else
		{
			// btOK
			iLeftOffset = lblMessage.getLocation().x + LINE_LENGTH / 2 - 40;
			btOK.setBounds(iLeftOffset, iTopOffset, 80, 24);
		}

		// The parent is cast to Frame, and its insets widen the dialog and are added to its
		// height.
		Insets insets = ((Frame)getParent()).getInsets();
		iTopOffset += 38 + insets.bottom;
		setSize(LINE_LENGTH + 28 + insets.left + insets.right, iTopOffset);
	}
}
