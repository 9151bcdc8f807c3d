/*
 * AWT dialog that names a just-recorded macro and stores it. A text field laid over a Choice of
 * existing macro captions acts as an editable combo box: picking a caption copies it into the
 * field, and edits longer than CONST_MACRO_NAME_LENGTH are undone with a beep. Save asks before
 * replacing an existing name, then has the JKeyboard parent store the buffer and refresh its play
 * menus, writes the macro list to the user's file and closes. Every way of closing ends in
 * closeForm, which turns record mode off before disposing.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.jtnconfigdata.JTNMacroFileData;
import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

class SaveMacro extends Dialog implements ActionListener, ItemListener, TextListener, FocusListener {

	Choice cmbMacro;
	BTextField txtCombo;
	Button cmdCancel;
	Button cmdSave;
	Button cmdHelp;
	JKeyboard parent;
	Panel pnlMain;
	Frame dw;
	Vector vMacros;
    JTNLocales jtnlocale;

	/**
	 * Set while textValueChanged restores sPrevText, so the text event fired by that restore is
	 * skipped once instead of being checked again; sPrevText and iPrevCaretPos hold the last
	 * accepted name and caret.
	 */
	protected boolean blRejected = false;
	protected String sPrevText = new String();
	protected int iPrevCaretPos = 0;

	SaveMacro(Frame dw, String title, boolean bModal,Vector vMacros,
	JTNLocales jtnlocale) {
		
		super(dw, title, bModal);
		
		this.dw=dw;
		this.jtnlocale=jtnlocale;
		this.vMacros = vMacros;
		// dw must be a JKeyboard; any other Frame fails this cast.
		parent = (JKeyboard) dw;
	
		Insets insets=parent.getInsets();
		// Height adds the parent's bottom inset to a fixed 136 pixels.
		int iHeidht=insets.bottom+136;
		setSize(470, iHeidht);
		setResizable(false);
		pnlMain=new Panel();
		pnlMain.setLayout(null);
		
		// The four etched lines frame the name row: verticals at x 13 and 447, horizontals at y 13
		// and 56.
		MainConstants.set3dLineVer(pnlMain,13,13,45);
		MainConstants.set3dLineHor(pnlMain,13,13,434);
		MainConstants.set3dLineVer(pnlMain,447,13,45);
		MainConstants.set3dLineHor(pnlMain,13,56,434);

		
		Label lblText =new Label(JTNLocales.SAVE_MACRO_MACRO_NAME);
		MainConstants.setControl(pnlMain,lblText,25,25,77,22);
	 
		drawCombobox();
		cmdSave=new Button(JTNLocales.SAVE_MACRO_BTN_SAVE);
		cmdCancel=new Button(JTNLocales.SAVE_MACRO_BTN_CANCEL);
		cmdHelp=new Button(JTNLocales.SAVE_MACRO_BTN_HELP);
		cmdSave.addActionListener(this);
		cmdSave.addKeyListener(new pressEnterOncmdSave(this));
		cmdHelp.addActionListener(this);
		cmdCancel.addActionListener(this);
		cmdCancel.addKeyListener(new pressEnterOncmdCancel());
		
	    MainConstants.setControl(pnlMain,cmdSave,208,73,77,22);
	    MainConstants.setControl(pnlMain,cmdCancel,289,73,77,22);
	    MainConstants.setControl(pnlMain,cmdHelp,370,73,77,22);
	  
		add(pnlMain);
		
		fillCombobox(vMacros);
		// Runs once here so Save starts disabled while the field is still empty.
		controlsEnabled(); 
		
		addWindowListener(new InnerWindowAdapter(this));
	}
	
	public void actionPerformed(ActionEvent evt)	{
		Object src = evt.getSource();

		if (src == cmdSave)	{
			String sRetVal = txtCombo.getText();
			// Length limit checked again; a name over 32 characters shows a message and leaves the
			// dialog open without saving.
			if(sRetVal.length() > MainConstants.CONST_MACRO_NAME_LENGTH)
			{
					String sTxt;
					 sTxt = JTNLocales.SAVE_MACRO_MSG_LONG;
	
					MessageBox msgBox = new MessageBox(dw,JTNLocales.PRODUCT_NAME
							,true,MessageBox.MB_OK,MessageBox.MB_OK,sTxt,jtnlocale);
					MainConstants.centerDialog(this, msgBox);
					msgBox.disposeMsgBox();
					return;
			}
			
			saveMacro();
		} else if (src == cmdCancel) 
			cancelDialog();
		else if(src==cmdHelp)
		{
			((JKeyboard)getParent()).loadHelpPage("help/MacroRec/Recmacro.htm");			
		}
	}

	protected void cancelDialog()
	{
		// No, or closing the question box, keeps the dialog open.
		boolean bTest = true;
		String sText;
		String sMacroName = txtCombo.getText();
		// An empty name closes straight away; otherwise Yes closes without saving, since this path
		// never calls saveMacro.
		if(!sMacroName.equals(""))
		{
			sText = JTNLocales.SAVE_MACRO_MSG_MACRO +  sMacroName  + JTNLocales.SAVE_MACRO_MSG_SAVE;
			
			MessageBox msgBox = new MessageBox(dw,
					JTNLocales.PRODUCT_NAME,
					true,
					MessageBox.MB_YESNO,
					MessageBox.CONST_YES,sText,jtnlocale);
			MainConstants.centerDialog(this, msgBox);
			if(msgBox.returnValue() == MessageBox.CONST_NO)
			{
				bTest = false;
			}
			msgBox.disposeMsgBox();
		}
		if(bTest)
		{
			closeForm();
		}
	}

	protected void saveMacro()
	{
		int iIndex = -1;
		boolean bRecord = true;

		String sMacroName = txtCombo.getText();
		
		// A non-negative index means the name already exists and is passed on to saveMacroBuffer;
		// a negative value means a new name.
		iIndex = parent.checkMacroName(sMacroName);

		// Only an existing name asks to replace; No keeps the dialog open.
		if(iIndex >= 0)
		{
		
			MessageBox msgBox;

			msgBox = new MessageBox(dw,
					JTNLocales.PRODUCT_NAME,
					true,
					MessageBox.MB_YESNO,
					MessageBox.CONST_YES,
					JTNLocales.SAVE_MACRO_MSG_REPLACE,jtnlocale);
			MainConstants.centerDialog(this, msgBox);
			if (msgBox.returnValue() == MessageBox.CONST_NO)
			{
				bRecord = false;
			}
			msgBox.disposeMsgBox();
		}
		if(bRecord)
		{
			// The parent stores the buffer and refreshes both play menus before the list is
			// written to file; closeForm runs even when the write fails, after its message.
			parent.saveMacroBuffer(sMacroName, iIndex);
			parent.setMacrosPlayMenu();
			parent.setPlayPopupMenu();
			//save macro to MXF file
			String sTmp=MainConstants.MACRO_USERS_DIR + parent.getUserName() + MainConstants.MACRO_FILE_EXT;
			saveMacroToFile(vMacros,sTmp);
			closeForm();
		}

	}
	
	private void controlsEnabled()
	{
		
		boolean bTemp = true;
		
		
			// Save is enabled only when the name has non-blank text, so spaces alone keep it
			// disabled even though the length check counts them.
			String stmp = txtCombo.getText().trim();
			if(stmp.equals(""))
			{
				bTemp = false;
			}
			cmdSave.setEnabled(bTemp);
		
	}
	
	private void closeForm()
	{
		parent.recordModeSet(false);				
		SaveMacro.this.dispose();
	}

	private void drawCombobox()
	{
		cmbMacro = new Choice();
		txtCombo = new BTextField();
		pnlMain.add(txtCombo);
		// The field sits over the Choice at the same x but is 16 pixels narrower, leaving the
		// Choice's right end uncovered.
		txtCombo.setBounds(105, 26,314, 24); 
		
		txtCombo.addActionListener(this);
		txtCombo.addTextListener(this);
		txtCombo.addFocusListener(this);
		pnlMain.add(cmbMacro);
		cmbMacro.setBounds(105, 25, 330, 24);
		cmbMacro.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent evt) {
		txtCombo.setText(cmbMacro.getSelectedItem());
	}
	
	public void textValueChanged(TextEvent e)
	{
		boolean bRC = true;

		controlsEnabled();

		if(!blRejected)
		{
			String text = txtCombo.getText();
			// Example: with 32 characters, typing a 33rd beeps and restores the 32-character text
			// and its caret; that setText fires this method again, which then just clears
			// blRejected.
			if(text.length() > MainConstants.CONST_MACRO_NAME_LENGTH)
			{
				bRC = false;
			}
			else
			{
				bRC = true;
			}
			if(bRC)
			{
				sPrevText  = text;
				iPrevCaretPos = txtCombo.getCaretPosition();
			}
			else
			{
				blRejected = true;		
				Toolkit.getDefaultToolkit().beep();
				txtCombo.setText(sPrevText);
				txtCombo.setCaretPosition(iPrevCaretPos);
			}
		}
		else
		{
			blRejected = false;
		}

	}
	
	private void fillCombobox(Vector vMacros)
	{
		
		for(int iRc=0;iRc<vMacros.size(); iRc++)
		{
			MacroInfo mInfo = (MacroInfo)vMacros.elementAt(iRc);
			String sMacro=mInfo.sMacroCaption;
			cmbMacro.add(sMacro);
		}
	
	}
	
	public void saveMacroToFile(Vector vMacros,String sMacroName)
	{
		boolean bSaved=JTNMacroFileData.saveMacro(vMacros,sMacroName);
		if(!bSaved)
		{
			String sTxt = JTNLocales.MSG_FILE_NOT_SAVED ;
			// The message is the upper-cased file path followed by the not-saved text.
			sTxt=sMacroName.toUpperCase()+sTxt;
			
            MessageBox msgBox = new MessageBox(dw,
                    JTNLocales.PRODUCT_NAME,
                    true,
                    MessageBox.MB_OK,
                    MessageBox.MB_OK,
                    sTxt,
                    jtnlocale);
            MainConstants.centerDialog(this,msgBox);
            msgBox.disposeMsgBox();
		}
	}
	
	public void focusGained(FocusEvent evt) {
		MainConstants.setTxtFocusColor(txtCombo);
	}
	
	public void focusLost(FocusEvent evt) {
		MainConstants.removeTxtFocusColor(txtCombo);	
	}
	
	static class InnerWindowAdapter extends WindowAdapter {
		final SaveMacro	saveDialog;
				
		 InnerWindowAdapter(SaveMacro macro) {
			saveDialog = macro;
		}
		
		public void windowClosing(WindowEvent e) {
			// Closing the window goes through the same question as Cancel.
			saveDialog.cancelDialog();
		}
	};
	
	
	class textLengthLimit implements KeyListener {

		public void keyPressed(KeyEvent e) {
			char c = e.getKeyChar();
			int len = txtCombo.getText().length();
			// At 32 or more characters this consumes any key except Backspace, Delete, Enter, Tab
			// and action keys, so the text cannot grow further.
			if (len >= MainConstants.CONST_MACRO_NAME_LENGTH) {
				if (c == KeyEvent.VK_BACK_SPACE ||c==KeyEvent.VK_DELETE )
				{
				}
				else if(c==KeyEvent.VK_ENTER ||c==KeyEvent.VK_TAB)
				{}
				else if(!e.isActionKey())
				{
					e.consume();
					return;
				}
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}

	class pressEnterOncmdSave implements KeyListener {
	  SaveMacro svMacdlg;

	  pressEnterOncmdSave(SaveMacro svMacdlg) {
	    this.svMacdlg = svMacdlg;
	  }

	  public void keyPressed(KeyEvent e) {}
	  public void keyReleased(KeyEvent e) {
	    // Enter released on the Save button repeats the click path: length check, then saveMacro.
	    if (e.getKeyCode() == e.VK_ENTER) {
				String sRetVal = txtCombo.getText();
				
				if(sRetVal.length() > MainConstants.CONST_MACRO_NAME_LENGTH)
				{
						String sTxt;
						 sTxt = JTNLocales.SAVE_MACRO_MSG_LONG;
						MessageBox msgBox = new MessageBox(dw,
								JTNLocales.PRODUCT_NAME,
								true,MessageBox.MB_OK,
								MessageBox.MB_OK,sTxt,jtnlocale);
						MainConstants.centerDialog(svMacdlg, msgBox);
						msgBox.disposeMsgBox();
						return;
				}
				
	
				saveMacro();
	    }

	  }

	  public void keyTyped(KeyEvent e) {}
	}

	class pressEnterOncmdCancel implements KeyListener {

	  public void keyPressed(KeyEvent e) {}
	  public void keyReleased(KeyEvent e) {
	    // Enter on the Cancel button acts as clicking it.
	    if (e.getKeyCode() == e.VK_ENTER) {
	      cancelDialog();
	    }
	  }
	  public void keyTyped(KeyEvent e) {}
	}

	
}
