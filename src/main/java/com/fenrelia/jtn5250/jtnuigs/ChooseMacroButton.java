/*
 * AWT dialog that lists the strings of a Vector in a single-select list and lets the user pick
 * one. OK stores the selected item in sRetVal and only hides the dialog, so the caller can then
 * read returnValue and release it with disposeTextDlg. Cancel hides and disposes it, leaving the
 * result empty. The OK button is disabled when the list is empty. Enter released on either button
 * calls the same handler as a click.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * Displays a list of macros and lets the user choose one.
 */
class ChooseMacroButton extends Dialog implements ActionListener,ItemListener{

	Frame currFrame;
	List lstMacro;
	Vector vKeys;
	Button cmdOK, cmdCancel;

	/**
	 * Starts empty, so Cancel or closing without OK yields "" from returnValue.
	 */
	String sRetVal="";
	int iFrom;
	JTNLocales jtnlocale;
    
	ChooseMacroButton( Frame dw, String title, boolean bModal, Vector vKeys , JTNLocales jtnlocale) {
		super(dw, title, bModal);

		this.currFrame = dw;
		this.vKeys = vKeys;
		this.iFrom = iFrom;
		this.jtnlocale = jtnlocale;

		// adjust dialog size of top Frame(desktop window)
		Insets insets = dw.getInsets();
		// The height is the owner frame's bottom inset plus 195, so an inset of 4 gives 199.
		int  iHeidht = insets.bottom + 195;
	    this.setSize( 268, iHeidht );
	    this.setResizable(false);
	  
	  //-----
		Panel pnlMain= new Panel();
		pnlMain.setLayout(null);
		pnlMain.setBounds(0,0, 
				268, 200); 

		// macro list
		lstMacro = new List(6, false);
		MainConstants.setControl(pnlMain, lstMacro,
				15,
				15,
				230,
				100);
		
		// A double-click on the list fires an action event, but actionPerformed only reacts to the
		// two buttons.
		lstMacro.addActionListener(this);
		lstMacro.addItemListener(this);
		
		pnlMain.add(lstMacro);

		// buttons
		cmdCancel = new Button(jtnlocale.EDIT_MACRO_BTN_CANCEL);
		cmdCancel.addActionListener(this);
		// Id 2 routes Enter to pressCancelButton and id 1, below, routes it to pressOKButton.
		cmdCancel.addKeyListener(new pressEnterOnButton(2));
		//
		cmdOK = new Button(jtnlocale.EDIT_MACRO_BTN_OK);
		cmdOK.addActionListener(this);
		cmdOK.addKeyListener(new pressEnterOnButton(1));

		MainConstants.setControl(pnlMain, cmdOK,
				88,
				130,
				77,
				22);

		MainConstants.setControl(pnlMain, cmdCancel,
				168,
				130,
				77,
				22);
		
		this.add(pnlMain);

		this.add(pnlMain);

		fillKeyList(vKeys);
		
		controlsEnabled();

	} // end of constructor
	
	private void fillKeyList(Vector vKeys){
   
	    lstMacro.removeAll();
		for (int iRc=0; iRc<vKeys.size(); iRc++) {
			// Each element is cast to String, so any other type in the Vector throws
			// ClassCastException here.
			String sMacro = (String)vKeys.elementAt(iRc);
			lstMacro.add( sMacro );
		}
	    
		// select index 0 if any item exists.
		if (lstMacro.getItemCount() != 0) {			// allow 0 items in list.
			// Preselecting the first entry means OK returns a value even if the user never clicks
			// the list.
			lstMacro.select(0);
		}   

	}

	public void itemStateChanged(ItemEvent evt) { 
		
		if (evt.getSource()==lstMacro) controlsEnabled();

    }    

	// ---------------------------------------------------------------------------------------------------------------
	//=== Event handlers
	//===============================================================================================================
	public void actionPerformed(ActionEvent event) {
	Object source =  event.getSource();
	//
		if (source==cmdOK) { 
			pressOKButton(); 
		} else if (source==cmdCancel) { 
			pressCancelButton(); 
		}
	}

	public String returnValue(){
		
		return sRetVal;
		
	}

	public void disposeTextDlg (){
			
			this.dispose();
			
	}
	
	
	protected void pressOKButton() {
		// getSelectedIndex is -1 when nothing is selected, which yields an empty result instead of
		// null.
		if (lstMacro.getSelectedIndex()>=0) {
			sRetVal=lstMacro.getSelectedItem();
		} else {
			sRetVal ="";
		}
		// Hidden but not disposed, so the result stays readable until disposeTextDlg is called.
		this.setVisible( false );
	}
	
	
	protected void pressCancelButton() {
		
		this.setVisible( false );
		this.dispose();
		
	}

	private void controlsEnabled() {
		boolean bTemp = true;
		// With no items OK is disabled; otherwise it is enabled.
		if (lstMacro.getItemCount()==0) {
			bTemp = false;
		} 
		cmdOK.setEnabled(bTemp);
	}

	/**
	 * Button press keyListener. <br/>
	 * If user presses Enter key on any button on modal dialog.
	 * it simulates click on this button.
	 */
	class pressEnterOnButton implements KeyListener {
		int iItem,iType;
		pressEnterOnButton(int item)	{
			iItem = item;
		}
		public void keyPressed(KeyEvent e) {
		}
		public void keyReleased(KeyEvent e) {
		// 1 means OK and 2 means Cancel; any other id ignores the key.
		switch(iItem)   {
			case 1:
			    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			    	pressOKButton();
			    }
			    break;		
			case 2:
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					pressCancelButton();
				}
				break;
			default: 
		}
		}
		public void keyTyped(KeyEvent e) {
		}
	}

}	// end of ChooseMacroButton
