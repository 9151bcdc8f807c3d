/*
 * Shows a message text and a status text, each in a bordered multi-line label under its own
 * caption, in a dialog titled sTitle. The constructor builds the labels and lays them out in a
 * 300-pixel column. It labels the buttons Yes and No when the base dialog supplies a cancel
 * button, or OK otherwise. Confirming with OK also disposes the parent frame.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BDialogJ;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Container;
import java.awt.FontMetrics;

import javax.swing.JFrame;

public class DlgViewMessage extends BDialogJ {

	protected static final int LINE_LENGTH = 300;
	protected BMultiLineLabel lblMessage;
	protected BMultiLineLabel lblStatus;
	protected BMultiLineLabel lblMessageCap;
	protected BMultiLineLabel lblStatusCap;

	private Container contentPane;

	public DlgViewMessage(
		JFrame frameParent,
		String sTitle,
		String sMsg,
		String sStatus,
		JTNLocales resLoc,
		boolean bRTL) {
		super(
			frameParent,
			null,
			JTNLocales.STR_PROPERTIES_DIALOG,
			0,
			6,
			false);
		setTitle(sTitle);
		initComponents(sMsg, sStatus, resLoc, bRTL);
		layoutComponents(bRTL);
		addListeners();

		if (btCancel != null) {
			btOK.setLabel("Yes");
			btCancel.setLabel("No");
		} else
			btOK.setLabel("OK");

		btOK.setBackground(GuiDefines.clrBtn);
		btOK.setForeground(java.awt.Color.white);
		this.setBackground(java.awt.Color.white);
		contentPane.setBackground(java.awt.Color.white);

		//Display the window
		showDialog();
	}

	protected void addListeners() {
		super.addListeners();
	}

	protected void initComponents(String sMsg, String sStatus, JTNLocales resLoc, boolean bRTL) {

		contentPane = getContentPane();

		// labels
		String sTmp;
		// In right-to-left mode the caption is shown without the trailing colon.
		if (bRTL)
			sTmp = JTNLocales.STR_MESSAGES;
		else
			sTmp = JTNLocales.STR_MESSAGES + ":";
		lblMessageCap = new BMultiLineLabel(sTmp);
		lblMessageCap.setRTL(bRTL);
		contentPane.add(lblMessageCap);
		
		lblMessage = new BMultiLineLabel(sMsg);
		lblMessage.setBorder(true);
		contentPane.add(lblMessage);

		if (bRTL)
			sTmp = JTNLocales.STR_STATUS;
		else
			sTmp = JTNLocales.STR_STATUS + ":";
		lblStatusCap = new BMultiLineLabel(sTmp);
		lblStatusCap.setRTL(bRTL);
		contentPane.add(lblStatusCap);

		lblStatus = new BMultiLineLabel(sStatus);
		lblStatus.setBorder(true);
		contentPane.add(lblStatus);

		super.initComponents();
	}

	protected void layoutComponents(boolean bRTL) {
		FontMetrics fm = getGraphics().getFontMetrics();

		initLayout();

		int iLabelWidth;
		iLabelWidth =
			Math.max(
				fm.stringWidth(lblMessageCap.getText()),
				fm.stringWidth(lblStatusCap.getText()))
				+ 15;

		// labels
		
		int iLblCapLeft = iLeftOffset;
		// Right-to-left captions move toward the right edge of the column: an 80-pixel caption
		// width gives a left edge of 300 - 80 + 15 = 235.
		if (bRTL)
			iLblCapLeft = LINE_LENGTH - iLabelWidth + 15;
		lblMessageCap.setBounds(iLblCapLeft, iTopOffset, iLabelWidth, 24);
		iTopOffset += lblMessageCap.getSize().height + 7;

		// Height is one line more than parseText reports for a 300-pixel width, times the font
		// line height; three lines at a 16-pixel height give 64 pixels.
		lblMessage.setBounds(
			iLeftOffset,
			iTopOffset,
			LINE_LENGTH,
			(lblMessage.parseText(LINE_LENGTH) + 1) * getGraphics().getFontMetrics().getHeight());
		// Each body is followed by a 14-pixel gap and each caption by a 7-pixel gap.
		iTopOffset += lblMessage.getSize().height + 14;

		lblStatusCap.setBounds(iLblCapLeft, iTopOffset, iLabelWidth, 24);
		iTopOffset += lblStatusCap.getSize().height + 7;

		lblStatus.setBounds(
			iLeftOffset,
			iTopOffset,
			LINE_LENGTH,
			(lblStatus.parseText(LINE_LENGTH) + 1) * getGraphics().getFontMetrics().getHeight());
		iTopOffset += lblStatus.getSize().height + 14;


		super.layoutComponents(LINE_LENGTH);
	}
	
	protected void ok(){
		frameParent.dispose();
		frameParent = null;
		super.ok();
	}
}
