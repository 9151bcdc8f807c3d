/*
 * An AWT text-entry dialog that OrganizeMacro uses to read one line of text. OK validates and
 * hides the dialog. Cancel or closing the window clears the result and disposes the dialog, and
 * the caller then reads the text through returnValue. iLim caps the length both while typing and
 * on OK, and iFrom picks extra checks on OK: 3 asks the macro editor to accept the name, and 5 may
 * append the .MXF extension. OK is enabled only while the trimmed text is non-empty.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextDialog extends Dialog implements
        KeyListener,
        ActionListener,
        FocusListener,
        TextListener
{

	MainConstants mainConst;
	Frame currFrame;
	BTextField txtfield;
	Button cmdOK;
	Button cmdCancel;
	OrganizeMacro macroEditor;
	/**
	 * Read by returnValue. It stays empty after Cancel or a window close, and holds the typed
	 * text, possibly extended by .MXF, once OK succeeds.
	 */
	String sRetVal = "";
	/**
	 * Mode switched on in pressOKButton; 3 and 5 add checks, any other value adds none.
	 */
	int iFrom;
	/**
	 * Maximum text length; 0 turns off both the keystroke limit and the length check on OK.
	 */
	int iLim;
	JTNLocales jtnlocale;

	TextDialog(OrganizeMacro macroEd,Frame dw, String title, boolean bModal, String sDefText, int iFrom, int iLim, JTNLocales jtnlocale)
	{
		//Erzeuge das zugrundeliegende Dialogfenster.
		super(dw, title, bModal);
		this.currFrame = dw;
		// for visualizing Messages and invoking the macro list
		this.macroEditor = macroEd;
		this.jtnlocale = jtnlocale;
		this.iFrom = iFrom;
		this.iLim = iLim;
		
		Insets insets = currFrame.getInsets();
		// The dialog height is the parent frame's bottom inset plus the 110-pixel panel height.
		int iHeidht = insets.bottom + 110;

		setSize(435, iHeidht);
		setResizable(false);
		mainConst = new MainConstants();

		Panel pnlMain = new Panel();
		// With a null layout, each control is placed at absolute coordinates through
		// mainConst.setControl.
		pnlMain.setLayout(null);
		pnlMain.setBounds(0,0,435,110);

		txtfield = new BTextField(40);
		txtfield.addActionListener(this);
		txtfield.addFocusListener(this);
		txtfield.addTextListener(this);
		txtfield.addKeyListener(this);
		txtfield.setText(sDefText);
		mainConst.setControl(pnlMain, txtfield, 15,15,400,20);
		pnlMain.add(txtfield);

		cmdCancel = new Button(JTNLocales.BUTTON_CANCEL);
		cmdCancel.addActionListener(this);
		cmdCancel.addKeyListener(new pressEnterOnButton(2));

		cmdOK = new Button(JTNLocales.BUTTON_OK);
		cmdOK.addActionListener(this);
		cmdOK.addKeyListener(new pressEnterOnButton(1));

		mainConst.setControl(pnlMain, cmdOK, 258,50,77, 22);
		mainConst.setControl(pnlMain, cmdCancel, 338,50,77, 22);

		add(pnlMain);

		// Called once here so that OK starts disabled when sDefText is blank; after that,
		// textValueChanged keeps it current.
		controlsEnabled();

		addWindowListener(new InnerWindowAdapter(this));
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if(source == cmdOK)
		{
			pressOKButton();
		}
		else if(source == cmdCancel)
			pressCancelButton();
	}

	public String returnValue()
	{
		return sRetVal;
	}

	public void disposeTextDlg()
	{
		dispose();
	}

	protected void pressOKButton()
	{
		sRetVal = txtfield.getText();
		// Example: with iLim 8, a 10-character name shows SAVE_MACRO_MSG_LONG and returns without
		// hiding, so the user can shorten it. Empty text also returns and leaves the dialog open.
		if (iLim > 0 && sRetVal.length() > iLim){
			String sTxt = JTNLocales.SAVE_MACRO_MSG_LONG;
			MessageBox msgBox = new MessageBox(currFrame, JTNLocales.PRODUCT_NAME, true, 1, 1, sTxt, jtnlocale);
			mainConst.centerDialog(this, msgBox);
			msgBox.disposeMsgBox();
			return;
		}
		else if (sRetVal.equals(""))
			return;
		switch (iFrom) {
			case 3:
					// In mode 3, if the macro editor rejects the name, a message that the macro
					// already exists is shown and the dialog stays open.
					if (!macroEditor.checkMacro(sRetVal)){
						String sTxt = JTNLocales.MACRO_EDITOR_MSG_MACRO + sRetVal + JTNLocales.MACRO_EDITOR_MSG_MACRO_EXISTS;
						MessageBox msgBox = new MessageBox(currFrame, JTNLocales.PRODUCT_NAME, true, 1, 1, sTxt, jtnlocale);
						mainConst.centerDialog(this, msgBox);
						msgBox.disposeMsgBox();
						return;
					}
					break;
			case 5: 
					// In mode 5, when checkMacroFile accepts the name and it lacks the extension
					// (case-insensitive), .MXF is appended. For example, "report" becomes
					// "report.MXF", while "report.mxf" is left as is.
					if (macroEditor.checkMacroFile(sRetVal)
						&& !(sRetVal.toUpperCase().endsWith(".MXF"))
					)
					{
						sRetVal += ".MXF";
				
					}
					break;
			default:
				break;
		}
		// OK only hides the dialog, unlike Cancel, so the caller can still read returnValue and
		// dispose through disposeTextDlg.
		setVisible(false);
	}

	protected void pressCancelButton()
	{
		sRetVal = "";
		setVisible(false);
		dispose();
	}

	private void controlsEnabled()
	{
		boolean bTemp = true;
		String stmp = txtfield.getText().trim(); 

		if(stmp.equals("")) 
			bTemp = false;
		cmdOK.setEnabled(bTemp);
	}

    public void textValueChanged(TextEvent evt)
	{
    	controlsEnabled();
	}

	//Deklaration, Implementation von FocusListener
	public void focusGained(FocusEvent evt)
	{
		mainConst.setTxtFocusColor(txtfield);
	}

	public void focusLost(FocusEvent evt)
	{
		mainConst.removeTxtFocusColor(txtfield);
	}

	//Deklaration und Implementation eines KeyListeners

	public void keyTyped(KeyEvent evt) {}

	/**
	 * Enforces iLim while typing. Once the text has reached iLim characters, every key except
	 * Backspace, Delete, Enter, Tab and action keys is consumed. With iLim 5, a letter at length 4
	 * passes and one at length 5 is blocked. A paste started below the limit can exceed it, and
	 * pressOKButton checks the length again.
	 */
	public void keyPressed(KeyEvent e)
  {
    int c = e.getKeyCode();
    int len = txtfield.getText().length();
		if (iLim == 0)
			return;
    if (iLim > 0 && len < iLim)
      return;
    if (!((c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || 
		    (c == KeyEvent.VK_ENTER) || (c == KeyEvent.VK_TAB) || (e.isActionKey())))
			e.consume();
  }

	public void keyReleased(KeyEvent e){}

	/**
	 * Makes Enter on a focused button act like a click on key release: item 1 runs OK and item 2
	 * runs Cancel.
	 */
	class pressEnterOnButton implements KeyListener
	{
		int iItem;
		int iType;

		pressEnterOnButton(int item)
		{
			iItem = item;
		}

		public void keyTyped(KeyEvent evt) {}
		public void keyPressed(KeyEvent e) {}

		public void keyReleased(KeyEvent e)
		{
			switch(iItem)
			{
				case 1:
  					if (e.getKeyCode() ==  KeyEvent.VK_ENTER)
						pressOKButton();
					break;
				case 2:
					if (e.getKeyCode() ==  KeyEvent.VK_ENTER)
						pressCancelButton();
					break;
			}
		}
	}

	static class InnerWindowAdapter
		extends WindowAdapter
	{
		final TextDialog textDialog;

		InnerWindowAdapter(TextDialog textDialog)
		{
			this.textDialog = textDialog;
		}

		/**
		 * Closing the window through its frame control counts as Cancel, so returnValue yields an
		 * empty string.
		 */
		public void windowClosing(WindowEvent e)
		{
			textDialog.pressCancelButton();
		}
	}
}
