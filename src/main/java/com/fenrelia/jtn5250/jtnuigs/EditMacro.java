/*
 * Shows a macro, a comma-separated sequence of codes, as one list row per step, and in edit mode
 * lets the user rebuild it and return a new sequence. The constructor parses the incoming macro
 * with fillMacroList, builds the right-click popup from three code tables, and sets the OK state.
 * Popup items call back into the add, insert, replace and remove helpers, all of which work
 * relative to the list selection. Rows have a fixed layout: a command row has its code padded to
 * column CONST_SPACE, and a text row has blanks there instead. OK converts every row back into
 * codes, and the caller reads the result through getMacroSequence.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class EditMacro extends Dialog implements ActionListener,
ItemListener, MouseListener {
	/**
	 * Taken from the owner frame by a cast in the constructor, so the frame passed in must be a
	 * JKeyboard.
	 */
	JKeyboard parent;
	PopupMenu  macroMenu = new PopupMenu();
 	Menu       mAdd,mInsert,mReplaceWith,
 	           mCommand,mHostOpr,mHostKey,mNumKey,
 	           mCommandNew,mCommandInsert,
 	           mHostOprNew,mHostKeyNew,mNumKeyNew,
 	           mHostOprIns,mHostKeyIns,mNumKeyIns;
	MenuItem   mRemove,mText,mTextNew,mTextInsert;
	Panel 		 pnlMain;
	String     stCurrentMacro;
	List       lstMacro;
	Button     cmdOK, cmdCancel, cmdHelp;
	boolean    bEdit = false;
	Frame      currFrame;
	/**
	 * Maps each macro code to the text shown in the list, both for character codes and for command
	 * codes.
	 */
	Hashtable  htOPRViewMacros;
	/**
	 * Maps a single character back to its macro code; OK uses it to turn text rows into codes.
	 */
	Hashtable  htOPRChar;
	Hashtable  htOPRHostOperation = new Hashtable();
	Hashtable  htOPRFunctionKeys = new Hashtable();
	Hashtable  htOPRKeypadKeys = new Hashtable();
	OrganizeMacro macroEd;
	/**
	 * The sequence built by OK; each code is followed by a comma, so a non-empty result ends with
	 * one, and Cancel or window close resets it to "".
	 */
	String     sNewMacro = "";
  JTNLocales jtnlocale;
  /**
   * Width of the code column in every row; text starts at this index, so every
   * substring(CONST_SPACE) and substring(0, CONST_SPACE) depends on both row builders producing
   * exactly this many leading characters.
   */
  private static final int CONST_SPACE = 7;


	EditMacro(OrganizeMacro macroEd,Frame dw, String title, boolean bModal,
		String stMacro, Hashtable htOPRViewMacros,boolean bEdit,
    Hashtable htOPRChar,Hashtable OPRHostOperation,
    Hashtable OPRFunctionKeys,Hashtable OPRKeypadKeys,JTNLocales jtnlocale) {
		super(dw, title, bModal);

		parent                 = (JKeyboard) dw;
		this.jtnlocale         = jtnlocale;
		currFrame              = dw;
		stCurrentMacro         = stMacro;
		this.bEdit             = bEdit;
		this.macroEd           = macroEd;
		this.htOPRViewMacros   = htOPRViewMacros;
		this.htOPRChar         = htOPRChar;
		this.htOPRHostOperation = OPRHostOperation;
		this.htOPRFunctionKeys = OPRFunctionKeys;
		this.htOPRKeypadKeys   = OPRKeypadKeys;

		// The height adds the frame's bottom inset so the absolutely positioned buttons at y=310
		// stay inside the dialog.
		Insets insets = currFrame.getInsets();
                int iHeidht = insets.bottom + 380;
		setSize(420,iHeidht);

		setResizable(false);
		pnlMain = new Panel();
		// A null layout means every control keeps the fixed bounds set below and nothing resizes,
		// which is why setResizable(false) comes before it.
		pnlMain.setLayout(null);
                Label lblMacro = new Label(jtnlocale.EDIT_MACRO_DIALOG_TITLE);
		pnlMain.add(lblMacro);
		lblMacro.setBounds(15, 5, 270, 15);
                lstMacro = new List(6, false);

		pnlMain.add(lstMacro);
		lstMacro.setBounds(17, 25, 380, 230);

                lstMacro.addItemListener(this);
		lstMacro.setFont(new Font("Courier", Font.PLAIN, 11));
                lstMacro.addMouseListener(this);

                add(pnlMain);

                cmdOK     = new Button(jtnlocale.EDIT_MACRO_BTN_OK);

		TextArea  txtarea = new TextArea("", 2,40,3);
		txtarea.setBackground(new Color(SystemColor.control.getRGB()));
		txtarea.setEditable(false);

		if (bEdit) {
                	cmdCancel = new Button(jtnlocale.EDIT_MACRO_BTN_CANCEL);
			txtarea.setText(jtnlocale.MSG_DIALOG_EDIT);
		}
		else {
                	cmdCancel = new Button(jtnlocale.EDIT_MACRO_BTN_CLOSE);
			txtarea.setText(jtnlocale.MSG_DIALOG_VIEW);
		}
		cmdHelp   = new Button(jtnlocale.EDIT_MACRO_BTN_HELP);

		cmdOK.addActionListener(this);
		cmdCancel.addActionListener(this);
		cmdHelp.addActionListener(this);

		// The OK button is only placed in edit mode, so in view mode only Close and Help are
		// reachable.
		if (bEdit) 
                   MainConstants.setControl(pnlMain, cmdOK, 160, 310, 77, 22);

                MainConstants.setControl(pnlMain, cmdCancel, 240, 310, 77, 22);
                MainConstants.setControl(pnlMain, cmdHelp,   320, 310, 77, 22);
                MainConstants.setControl(pnlMain, txtarea, 17,   263, 380, 35);

                // Must run before controlsEnabled so the OK state reflects the parsed rows.
                fillMacroList(stMacro);
		createPopupMenu();
		controlsEnabled();
		this.addWindowListener(new InnerWindowAdapter(this));
	}

        /**
         * Keeps OK disabled while the list is empty, so OK never produces an empty sequence; in
         * view mode cmdOK is not shown and nothing is changed.
         */
        private void controlsEnabled() {
          if (!bEdit) return;
	  // Enable/Disable OK button
	  boolean bEnb = true;
	  if (lstMacro.getItemCount()==0) {
	     bEnb = false;

	     }
	   cmdOK.setEnabled(bEnb);

        }

	/**
	 * Uses the current selection; it is only reached through the Remove menu item, which
	 * mouseReleased disables when nothing is selected.
	 */
	public void removeCurrentItem(){
	  lstMacro.remove(lstMacro.getSelectedIndex());
          controlsEnabled();

	}

	/**
	 * Builds three parallel submenu trees (Add, Insert, Replace With), each with the same host
	 * operation, function key and keypad items.
	 */
	private void createPopupMenu() {

		mInsert              = new Menu(jtnlocale.STR_MENU_Insert);
		mAdd                 = new Menu(jtnlocale.STR_MENU_Add);
		mReplaceWith         = new Menu(jtnlocale.STR_MENU_Replace);
                mRemove              = new MenuItem(jtnlocale.STR_MENU_Remove);
		mText                = new MenuItem(jtnlocale.STR_MENU_Text);
	        mCommand             = new Menu(jtnlocale.STR_MENU_Command);
                mTextNew             = new MenuItem(jtnlocale.STR_MENU_Text);
		mCommandNew          = new Menu(jtnlocale.STR_MENU_Command);
                mTextInsert          = new MenuItem(jtnlocale.STR_MENU_Text);
		mCommandInsert       = new Menu(jtnlocale.STR_MENU_Command);
                mHostOpr             = new Menu(jtnlocale.STR_MENU_Hostopr);
		mHostKey             = new Menu(jtnlocale.STR_MENU_Hostfunc);
		mNumKey              = new Menu(jtnlocale.STR_MENU_Numpad);
		mHostOprIns          = new Menu(jtnlocale.STR_MENU_Hostopr);
		mHostKeyIns          = new Menu(jtnlocale.STR_MENU_Hostfunc);
		mNumKeyIns           = new Menu(jtnlocale.STR_MENU_Numpad);
		mHostOprNew          = new Menu(jtnlocale.STR_MENU_Hostopr);
		mHostKeyNew          = new Menu(jtnlocale.STR_MENU_Hostfunc);
		mNumKeyNew           = new Menu(jtnlocale.STR_MENU_Numpad);

		mAdd.add(mTextNew);
		mAdd.add(mCommandNew);

		mInsert.add(mTextInsert);
		mInsert.add(mCommandInsert);

		mReplaceWith.add(mText);
		mReplaceWith.add(mCommand);

		mCommandNew.add(mHostOprNew);
		mCommandNew.add(mHostKeyNew);
		mCommandNew.add(mNumKeyNew);

		mCommandInsert.add(mHostOprIns);
		mCommandInsert.add(mHostKeyIns);
		mCommandInsert.add(mNumKeyIns);

		mCommand.add(mHostOpr);
		mCommand.add(mHostKey);
		mCommand.add(mNumKey);

		macroMenu.add(mAdd);
		macroMenu.add(mInsert);
		macroMenu.add(mReplaceWith);
		macroMenu.add(mRemove);
		add(macroMenu);

		// dialog types: 1 = add text, 7 = insert text, 2 = replace text
                mTextNew.addActionListener
        (new EditMacro.menuText(this,1));

                mTextInsert.addActionListener
        (new EditMacro.menuText(this,7));

                mRemove.addActionListener(new EditMacro.removeItemFromList(this));

                mText.addActionListener
        (new EditMacro.menuText(this,2));

		createCommands(htOPRHostOperation, mHostOprNew,  mHostOpr, mHostOprIns);
		createCommands(htOPRFunctionKeys,  mHostKeyNew,  mHostKey, mHostKeyIns);
		createCommands(htOPRKeypadKeys,    mNumKeyNew,   mNumKey,  mNumKeyIns);

	}
	/**
	 * Each table entry needs three separate MenuItem objects because an AWT MenuItem can belong to
	 * only one menu at a time. Every item carries the code and its label, with the action type
	 * saying whether to append, insert or replace.
	 */
	private void createCommands(Hashtable htHostCom, Menu mHostCmdNew,
	                            Menu mHostCmd,Menu mHostCmdIns) {
		Enumeration enHostOp = htHostCom.keys();
		MenuItem  mi;
                MenuItem  mi1;
                MenuItem  mi2;
                String    sCode;
		String    sText;
                Vector    vSort = new Vector();
                Vector    vSort1 = new Vector();
                Vector    vSort2 = new Vector();

		int iRc = 0;
		while ( enHostOp.hasMoreElements() ) {
 	        	sText   = (String ) enHostOp.nextElement();
		  	sCode   = (String ) htHostCom.get(sText);
                        mi      = new MenuItem(sText);
                        mi1     = new MenuItem(sText);
                        mi2     = new MenuItem(sText);
                        // command types: 1 = add, 3 = replace, 2 = insert
                        mi.addActionListener(new EditMacro.mnuHostOpr(sCode,sText,1));
                        mi1.addActionListener(new EditMacro.mnuHostOpr(sCode,sText,3));
                        mi2.addActionListener(new EditMacro.mnuHostOpr(sCode,sText,2));
			quickSort(mi,vSort);
                        quickSort(mi1,vSort1);
                        quickSort(mi2,vSort2);

		}
               	// All three vectors receive the same labels in the same sorted order, so index iRc
               	// refers to the same command in each.
               	for (iRc = 0;iRc<vSort.size();iRc++) {
			mHostCmdNew.add((MenuItem)vSort.elementAt(iRc));
			mHostCmd.add((MenuItem)vSort1.elementAt(iRc));
			mHostCmdIns.add((MenuItem)vSort2.elementAt(iRc));
		}

	}
	// Inserts the item into vSort keeping labels in case-insensitive order
	public void quickSort(MenuItem mi,Vector vSort) {
	        String S;
		int r;
		S = mi.getLabel();
                S = S.toLowerCase();
		r = vSort.size();
		if (r == 0 ) {
                	vSort.addElement(mi);
                        return;
                }
                int iRc = 0;
                while ((iRc <= vSort.size()-1) &&
                         (((MenuItem)vSort.elementAt(iRc)).getLabel().toLowerCase().compareTo(S)) < 0) {
                             iRc = iRc + 1;
                }
                vSort.insertElementAt(mi,iRc);

	}
	class menuText implements ActionListener {
		EditMacro edMacro;
		int iDialogType;
		String sText = "";
		menuText(EditMacro edMacro,int iDialogType){
			this.edMacro = edMacro;
			this.iDialogType = iDialogType;

		}
        	public void actionPerformed(ActionEvent evt) {
			// For replace, the dialog opens with the selected row's text, taken from column
			// CONST_SPACE onward.
			if (iDialogType == 2) {
				sText = lstMacro.getSelectedItem();
				sText = sText.substring(CONST_SPACE,sText.length());
			}
			TextDialog newText = new TextDialog(macroEd,currFrame,
        		jtnlocale.EDIT_MACRO_TXT_DLG_TITLE,true,sText,1,0,
			jtnlocale);
			MainConstants.centerDialog(edMacro, newText);
        		String sRet = newText.returnValue();
			// An empty return means the text dialog produced nothing, so the list is left
			// unchanged.
			if (!sRet.equals("")) {
				if (iDialogType ==  1) {
					addText(sRet);
				}
				if (iDialogType ==  7) {
					setInsertText(sRet);
				}
				if (iDialogType ==  2) {
					replaceText(sRet);
				}
				newText.disposeTextDlg();

			}
		}
 	}
	class mnuHostOpr implements ActionListener {
		    String sCode,sText;
		    int    iType = 1;
		    mnuHostOpr(String sCode,String sText,int iType){
        		this.sCode = sCode;
        		this.sText = sText;
			this.iType = iType;

		    }
        public void actionPerformed(ActionEvent evt) {
			// Entries with an empty code or label are ignored.
			if (!sCode.equals("") && !sText.equals("")) {
				if (iType == 3) {
					replaceCommand(sCode,sText);
				}
				else {
					addCommandToList(sCode,sText,iType);
				}
			}
    		}
        }
        class removeItemFromList implements ActionListener{
		EditMacro edMacro;
	        removeItemFromList(EditMacro edMacro) {
			this.edMacro = edMacro;

		}
        	public void actionPerformed(ActionEvent evt) {
			boolean bRemove = false;
                        String sCommand = lstMacro.getSelectedItem();
			sCommand = sCommand.substring(CONST_SPACE,sCommand.length());
			String sText = jtnlocale.EDIT_MACRO_MSG_REMOVE +
			sCommand + "'?";
			MessageBox msgBox = new MessageBox(currFrame,
			jtnlocale.PRODUCT_NAME,
			true,3,1,sText,jtnlocale);
			MainConstants.centerDialog(edMacro,msgBox);
			// A return value of 1 from the message box is the only case that removes the row.
			if (msgBox.returnValue() == 1 ) {
				bRemove = true;
			}
			msgBox.disposeMsgBox();
                	if (bRemove) {
				removeCurrentItem();
			}
		}
        }
	/**
	 * Consecutive codes starting with "C" are characters and are merged into one text row; any
	 * other code becomes its own command row. For example, "C1,C2,X" yields a text row with the
	 * two characters followed by a command row for X.
	 */
	private void fillMacroList(String stMacro) {
		lstMacro.removeAll();
		String sCode,sText ="";
		StringTokenizer stTmp = new StringTokenizer(stMacro,",");
        	int nTokensNumber     = stTmp.countTokens();
		boolean bChar = false;
		boolean bEnd  = false;
		for (int i=1;i<=nTokensNumber;i++) {
			sCode = stTmp.nextToken().trim();
			/* Handle characters */
			if (sCode.substring(0,1).equalsIgnoreCase("C")) {
				bChar = true;
				sText = sText + htOPRViewMacros.get(sCode);
				// When the macro ends with characters there is no following command to flush them,
				// so bEnd forces the last text row out here.
				if ( i == nTokensNumber ) {
					bEnd = true;

				}
			}
			else {
				// A command code first flushes any pending character run as a text row, keeping
				// the original order.
				if (bChar) {
					bChar = false;
					setNewText(sText);
					sText = "";

				}
				sText = (String) htOPRViewMacros.get(sCode);
			}
			if (!bChar || bEnd) {
				// An empty code makes concatString pad with CONST_SPACE blanks, the same layout
				// createString gives text rows.
				if (bChar) sCode = "";
				addCommandToList(sCode,sText,0);
				sText = "";

			}

		}

    	}
	/**
	 * Type 0 (initial fill) appends without selecting. Type 1 appends at the end and selects the
	 * new row. Type 2 inserts before the selection and selects the new row. With nothing selected,
	 * types 1 and 2 both append.
	 */
	protected void addCommandToList(String sCode,String sText,int iType) {
		String sMacro = concatString(sCode,sText);
		int iSel = lstMacro.getSelectedIndex();
		if (iSel >= 0) {
			if (iType == 1 ) {
				lstMacro.add(sMacro);
				lstMacro.select(lstMacro.getItemCount()-1);

			}
			else
				if (iType == 2) {
					lstMacro.add(sMacro,iSel);
					lstMacro.select(iSel);

				}

		}
		else {
			lstMacro.add(sMacro);
			if (iType != 0 ) lstMacro.select(lstMacro.getItemCount()-1);

		}
                controlsEnabled();

	}
	protected void replaceCommand(String sCode,String sText) {

		String sMacro = concatString(sCode,sText);
		int iSel = lstMacro.getSelectedIndex();
		// Adding at iSel pushes the old row to iSel+1, so removing that index leaves the new row
		// in its place.
		lstMacro.add(sMacro,iSel);
		lstMacro.remove(iSel+1);

    	}
   	/**
   	 * Pads the code to CONST_SPACE columns. For example, a 5-character code gets 2 blanks and its
   	 * text begins at index 7. A code longer than CONST_SPACE gives a negative length, and append
   	 * throws.
   	 */
   	private String concatString(String sCode,String sText) {
		char[] arrSpace  = new char[15];
		for (int i=0;i<arrSpace.length;i++) arrSpace[i] = ' ';
		int len          = CONST_SPACE - sCode.length();
		StringBuffer sb  = new StringBuffer(100);
		sb               = sb.append(sCode).append(arrSpace,4,len).append(sText);
		return sb.toString();

   	}
 public void mouseClicked(MouseEvent e) {
 }
 /**
  * A press below the rows actually drawn deselects, so the user can clear the selection and make
  * Add append without Insert or Replace being enabled.
  */
 public void mousePressed(MouseEvent e) {
	int iSel = lstMacro.getSelectedIndex();
	if (iSel >= 0) {
		int iCount = lstMacro.getItemCount();
		Dimension dm = lstMacro.getMinimumSize(iCount);
		int iheight  = dm.getSize().height;
		int y        = e.getY();
		if (y > iheight) lstMacro.deselect(iSel);

	}
 }
 public void mouseReleased(MouseEvent e) {
          if(!bEdit) return;
 	 // The exact comparison with META_MASK matches a right-button release with no other modifier
 	 // held. Insert, Remove and Replace With need a selected row, so they are disabled without
 	 // one.
 	 if (e.getModifiers() == MouseEvent.META_MASK  ) {
 	 	int x = e.getX();
 		int y = e.getY();
    		if (lstMacro.getSelectedIndex() < 0) {
    			mInsert.setEnabled(false);
    			mRemove.setEnabled(false);
    			mReplaceWith.setEnabled(false);

    		}
    		else {
    				mInsert.setEnabled(true);
    				mRemove.setEnabled(true);
    				mReplaceWith.setEnabled(true);

    		}
		macroMenu.show(this, x, y);
		return;

	}

 }
 public void mouseEntered(MouseEvent e){
 }
 public void mouseExited(MouseEvent e) {
 }

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == cmdOK)
		{
			for (int iRc=0;iRc<lstMacro.getItemCount();iRc++) {
				String sCommand = lstMacro.getItem(iRc);

				// A blank code column marks a text row: each of its characters is mapped through
				// htOPRChar to a code. Otherwise the trimmed code column is the command code
				// itself.
				String sTmp     = sCommand.substring(0,CONST_SPACE).trim();

				if (sTmp.equals("") ) {
					sTmp        = sCommand.substring(CONST_SPACE,sCommand.length());
					for (int i=0;i<sTmp.length();i++) {
                                               	Character newchar = new Character(sTmp.charAt(i));
			    			String  sVal      = newchar.toString();
			    			sNewMacro = sNewMacro +
					                (String)htOPRChar.get(sVal) + ",";
					}
				}
				else {
					sNewMacro = sNewMacro + sTmp + ",";

				}
				setVisible(false);
				dispose();

		   	}
                      return;
		}

		if (source == cmdCancel)
		{
			disposeEditBox();

		}
		else
		if (source == cmdHelp)
		{
		 help();
		}

	}
	 public String getMacroSequence() {
		 return sNewMacro;
	 }
	 /**
	  * Clears the sequence so a caller reading getMacroSequence after Cancel or window close gets
	  * "".
	  */
	 protected void disposeEditBox() {
		 sNewMacro = "";
		 setVisible(false);
		 dispose();

	 }
	 public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == lstMacro) {
           		 controlsEnabled();
			}
	 }
	 /**
	  * Used only while parsing; it inserts after the selection, or appends if there is none.
	  */
	 private void setNewText(String sText) {
		String sMacro = createString(sText);
		int iSel = lstMacro.getSelectedIndex();
		if (iSel >= 0) {
				lstMacro.add(sMacro,iSel+1);
		}
		else {
			lstMacro.add(sMacro);
		}
                controlsEnabled();

	}
	protected void addText(String sText) {
		String sMacro = createString(sText);
		lstMacro.add(sMacro);
                controlsEnabled();

	}
	protected void setInsertText(String sText) {
		String sMacro = createString(sText);
		int iSel = lstMacro.getSelectedIndex();
		if (iSel >= 0) {
				lstMacro.add(sMacro,iSel);
		}
		else {
			lstMacro.add(sMacro);
		}
                controlsEnabled();

    	}
	protected void replaceText(String sText) {
		String sMacro = createString(sText);
		int iSel = lstMacro.getSelectedIndex();
		if (iSel >= 0) {
				lstMacro.add(sMacro,iSel);
				lstMacro.remove(iSel+1);
		}

    	}
   	/**
   	 * One blank plus six more gives CONST_SPACE leading blanks, so OK recognises the row as text.
   	 */
   	private String createString(String sText) {
		char[] arrSpace = new char[15];
                for (int i=0;i<arrSpace.length;i++) arrSpace[i] = ' ';
                int len       = 6;
                StringBuffer sb = new StringBuffer(100);
                sb            = sb.append(" ").append(arrSpace,4,len).append(sText);
		return sb.toString();

   	}

	/**
	 * Treats closing the window like Cancel, discarding any edits.
	 */
	static class InnerWindowAdapter extends WindowAdapter {
		final EditMacro editMacro;

		InnerWindowAdapter( EditMacro macro ) {
			editMacro = macro;

		}

		public void windowClosing( WindowEvent e ) {
			editMacro.disposeEditBox();

		}
	}

	/**
	 * Opens a different help page for edit mode than for view mode; getParent must be the
	 * JKeyboard owner.
	 */
	protected void help()
	{
		if (bEdit)
			 ((JKeyboard)getParent()).loadHelpPage("help/Conf/maced.htm");
		else
			 ((JKeyboard)getParent()).loadHelpPage("help/Conf/macview.htm");
	}
}
