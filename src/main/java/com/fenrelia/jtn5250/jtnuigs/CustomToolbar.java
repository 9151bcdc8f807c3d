/*
 * Dialog for building the emulator toolbar. The left side shows the items still available in one
 * category picked from a Choice: general buttons, host operations, function keys, personal macros,
 * or one macro group. The right side shows the main toolbar, or a separate function-key toolbar
 * while the function-key category is picked. Add and Remove move the selected item from one side
 * to the other, and Up and Down reorder the main toolbar. Each macro button takes one of eight
 * keys, M1 to M8, and the free keys are kept in a sorted list. OK rebuilds the toolbar vector from
 * both right-hand lists and hands it to the parent frame to apply and save, while Reset restores
 * snapshots taken in the constructor and rebuilds every list.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnconfigdata.ToolBarInfo;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.ImageList;
import com.fenrelia.jtn5250.jtnutil.ScrollBarList;
import com.fenrelia.jtn5250.jtnutil.ToolBarListItem;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Receives item events from its own Choice and both macro Lists, and action events from OK,
 * Cancel, Reset and Help; the focus listener methods do nothing.
 */
public class CustomToolbar extends Dialog
	implements FocusListener, ItemListener, ActionListener {
	/**
	 * Cast in the constructor; pressOKButton reads its session navigator to refresh the open
	 * session frames.
	 */
	JTNLoginEmFull app;
	 /**
	  * Each ImageList is the model behind the ScrollBarList built on it, and getItemPanel supplies
	  * the item that Add, Remove, Up and Down act on.
	  */
	 ImageList ilGeneral;
	 ImageList ilHostOp;
	 ImageList ilMacros;
	 ImageList ilToolbar;
	 ImageList ilFunctionKeys;
   ImageList ilFunctionToolbar;
	 ScrollBarList sblToolbar;
	 ScrollBarList sblGeneral;
	 ScrollBarList sblHostOp;
	 ScrollBarList sblFunctionKeys;
   ScrollBarList sblFunctionToolbar;
	 List lstMacros;
   List lstCommon;
	 Choice cmbOptions;
	 Checkbox chkToolTips;

	 Panel cards;
   Panel toolbarCards;
	 Button cmdAdd;
	 Button cmdRemove;
	 Button cmdOK;
	 Button cmdCancel;
	 Button cmdHelp;
	 Button cmdUp;
	 Button cmdDown;
   Button cmdReset;
	 ScrollPane spMacros;

	 JTNLocales jtnlocale;
	 /**
	  * Toolbar entries handed in by the caller. Add and Remove never change this vector, so it
	  * still describes the toolbar the lists were built from, and checkCurrentButtons reads it to
	  * keep buttons already on the toolbar out of the source lists.
	  */
	 Vector vToolbar;
	 /**
	  * Shallow clone used by Reset; its ToolBarInfo objects are the same ones held by vToolbar.
	  */
	 Vector vOldToolbar;
	 Vector vMacros;
	 Vector vOldMacros;
	 /**
	  * One Vector of MacroInfo per macro group, at the same index as the group's name in
	  * vGroupName; group i appears as Choice entry i + 4.
	  */
	 Vector vGroups;
	 /**
	  * Copy of the groups made with fillGroupsVector, so Reset can restore them.
	  */
	 Vector vOldGroups;
	 Vector vGroupName;
   /**
    * Working list of macro ToolBarInfo entries on the toolbar, cloned from the parent's list so
    * that adding and removing here leaves the parent's vector alone; setMacroItemToList adds to
    * it, setMacroList removes from it, and fillCommonMacrosList filters by it.
    */
   Vector vCurToolMacros;   
   Vector vOldCurToolMacros;   
   /**
    * Free macro keys such as "M3"; a key leaves the list when a macro button takes it and returns
    * when that button is removed.
    */
   Vector vToolbarMacroKey;
   

	/**
	 * Tells an AddRemoveButton listener which direction to move items.
	 */
	private static final int CONST_ADD                     = 1;
	private static final int CONST_REMOVE                  = 2;
	/**
	 * Indices into cmbOptions. They hold only because fillComboBox adds the four fixed entries in
	 * this order, with group names starting at index 4.
	 */
	private static final int CONST_CHOICE_GENERAL       = 0;
	private static final int CONST_CHOICE_HOST          = 1;
	private static final int CONST_CHOICE_MACRO         = 3;
  private static final int CONST_CHOICE_FUNCTIONS     = 2;
  private static final int CONST_CHOICE_COMMON_MACRO  = 4;
  /**
   * Card names in toolbarCards for the main and the function-key toolbar.
   */
  private static final String CONST_MAIN_TOOLBAR      = "Main";
  private static final String CONST_FUNC_TOOLBAR      = "Func";
	
   	private static final int  CONST_UP                      = 0;
  private static final int CONST_DOWN                    = 1;
  /**
   * Selects the branch of fillImageList that builds a list.
   */
  private static final int LIST_TYPE_GENERAL     = 0;
	private static final int LIST_TYPE_HOST        = 1;
	private static final int LIST_TYPE_TOOLBAR     = 3;
  private static final int LIST_TYPE_FUNC_TOOLBAR = 5;

  private static final int LIST_TYPE_FUNCTIONS   = 2;
	private static final String CONST_MACRO_IMAGE          = "images/macro";
	/**
	 * Prefix of a macro button's image name, followed by its key digit, e.g. "macro3".
	 */
	private static final String CONST_MACRO                = "macro";
	/**
	 * Prefix of the entries in vToolbarMacroKey, e.g. "M" + "3".
	 */
	private static final String CONST_MACRO_KEY            = "M";

	 /**
	  * Owner frame: source of the macros already on the toolbar, and target of the new toolbar on
	  * OK.
	  */
	 JKeyboard parentframe;


/**
 * Keeps the caller's vectors by reference and snapshots them for Reset. It then places the
 * controls at fixed pixel positions on a null-layout panel and fills every list.
 */
CustomToolbar(JApplet app,JKeyboard dw,String title,boolean bModal,
				      Vector vToolbar,Vector vMacros,Vector vGroup,Vector vGroupName, boolean bToolTips,
				      JTNLocales jtnlocale) {
		super(dw,title,bModal);
    parentframe = dw;
    this.app = (JTNLoginEmFull) app;
    this.jtnlocale = jtnlocale;
		this.vToolbar = vToolbar;
		this.vMacros = vMacros;
		this.vGroupName = vGroupName;
		vOldToolbar = (Vector)vToolbar.clone();
		vOldMacros = (Vector)vMacros.clone();
		vGroups = vGroup;
		vOldGroups = new Vector();
       // The clone is shallow, so changing which elements vCurToolMacros holds does not change the
       // parent's vector.
       vCurToolMacros = (Vector) this.parentframe.getmacrosInToolbar().clone();
       vOldCurToolMacros = (Vector) vCurToolMacros.clone();
		vOldGroups = fillGroupsVector(vGroup,vOldGroups);
		Panel pnlMain = new Panel();
		pnlMain.setLayout(null);
		pnlMain.setSize(566,352);

		Insets insets = parentframe.getInsets();
		int l_nInsetHeight = insets.bottom;
		// Dialog height is the panel's 352 pixels plus the owner's bottom inset, e.g. an inset of
		// 4 gives 356.
		int iHeidht = l_nInsetHeight+352;
		setSize(566,iHeidht);
		setResizable(false);

       vToolbarMacroKey = new Vector();
		cmbOptions = new Choice();
    MainConstants.setControl(pnlMain, cmbOptions, 15, 32, 170, 24);
		fillComboBox(cmbOptions);

		cmbOptions.addItemListener(this);

		Label lblText = new Label(JTNLocales.CUSTOM_TOOLBAR_LBL1);
    MainConstants.setControl(pnlMain, lblText, 15, 5, 200, 24);


		Label lblText1 = new Label(JTNLocales.CUSTOM_TOOLBAR_LBL2);
    MainConstants.setControl(pnlMain, lblText1, 285, 5, 200, 24);

		cards = new Panel();
		cards.setLayout(new CardLayout());

    toolbarCards = new Panel();
    toolbarCards.setLayout(new CardLayout());

		 ilGeneral = new ImageList();
		 ilHostOp = new ImageList();
		 ilFunctionKeys = new ImageList();
    ilFunctionToolbar = new ImageList();
     lstMacros = new List();
     lstCommon = new List();

     sblGeneral = new ScrollBarList(1,ilGeneral);
     sblGeneral.setSize(170,170);
		 sblHostOp = new ScrollBarList(1,ilHostOp);
     sblFunctionKeys = new ScrollBarList(1,ilFunctionKeys);
     sblHostOp.setSize(170,170);
		 sblFunctionKeys.setSize(170,170);
     lstMacros.setSize(170,170);
     lstMacros.addItemListener(this);

    lstCommon.setSize(170,170);
    lstCommon.addItemListener(this);

     
		 // Card names are the same strings as the first four Choice entries, so itemStateChanged
		 // can show a card by the selected item's text; the fifth card, lstCommon, serves every
		 // macro group.
		 cards.add(JTNLocales.CONST_CHOICE_OPTION1,sblGeneral);
		 cards.add(JTNLocales.CONST_CHOICE_OPTION2,sblHostOp);
		 cards.add(JTNLocales.CONST_CHOICE_OPTION3,sblFunctionKeys);
     cards.add(JTNLocales.CONST_CHOICE_OPTION4,lstMacros);
     cards.add(JTNLocales.CONST_CHOICE_OPTION5,lstCommon);

		ilToolbar = new ImageList();
    sblToolbar = new ScrollBarList(1,ilToolbar);

    sblFunctionToolbar = new ScrollBarList(1,ilFunctionToolbar);
      
      // The main toolbar card is added first; itemStateChanged switches to the function-key
      // toolbar only for Choice index 2.
      toolbarCards.add(CONST_MAIN_TOOLBAR,sblToolbar);  
      toolbarCards.add(CONST_FUNC_TOOLBAR,sblFunctionToolbar);  

     MainConstants.setControl(pnlMain, cards, 15, 63, 170, 170);
		 MainConstants.setControl(pnlMain, toolbarCards, 285, 63, 170, 170);
		cmdAdd = new Button(JTNLocales.CUSTOM_TOOLBAR_BTN_ADD);
		cmdAdd.addActionListener(new AddRemoveButton(CONST_ADD,this));
		cmdAdd.addKeyListener(new AddRemoveButton(CONST_ADD,this));

		cmdRemove = new Button(JTNLocales.CUSTOM_TOOLBAR_BTN_REMOVE);
		cmdRemove.addActionListener(new AddRemoveButton(CONST_REMOVE,this));
		cmdRemove.addKeyListener(new AddRemoveButton(CONST_REMOVE,this));

    MainConstants.setControl(pnlMain, cmdAdd, 195, 113, 80, 24);
	  MainConstants.setControl(pnlMain, cmdRemove, 195, 142, 80, 24);

    sblFunctionToolbar.setVisible(false);

		cmdUp = new Button(JTNLocales.CUSTOM_TOOLBAR_BTN_UP);
		cmdUp.addActionListener(new MoveButton(CONST_UP));
		cmdUp.addKeyListener(new MoveButton(CONST_UP));
		cmdDown = new Button(JTNLocales.CUSTOM_TOOLBAR_BTN_DOWN);
		cmdDown.addActionListener(new MoveButton(CONST_DOWN));
		cmdDown.addKeyListener(new MoveButton(CONST_DOWN));
		cmdReset = new Button(JTNLocales.CUSTOM_TOOLBAR_BTN_RESET);
		cmdReset.addActionListener(this);
		cmdReset.addKeyListener(new pressEnterOncmdReset());

    MainConstants.setControl(pnlMain, cmdUp, 465, 113, 80, 24);
		MainConstants.setControl(pnlMain, cmdDown, 465,142, 80, 24);
		MainConstants.setControl(pnlMain, cmdReset, 465, 210, 80, 24);
		chkToolTips = new Checkbox(JTNLocales.CUSTOM_TOOLBAR_TOOLTIPS);
    MainConstants.setControl(pnlMain, chkToolTips, 285, 244, 170, 15);
		add(pnlMain);

    MainConstants.set3dLineHor(pnlMain, 15, 271, 532);

    cmdOK = new Button(JTNLocales.EDIT_MACRO_BTN_OK);
    cmdCancel = new Button(JTNLocales.EDIT_MACRO_BTN_CANCEL);
    cmdHelp = new Button(JTNLocales.EDIT_MACRO_BTN_HELP);

		cmdOK.addActionListener(this);
		cmdOK.addKeyListener(new pressEnterOncmdOK());
		cmdCancel.addActionListener(this);
		cmdCancel.addKeyListener(new pressEnterOncmdCancel());
		cmdHelp.addActionListener(this);
		cmdHelp.addKeyListener(new pressEnterOncmdHelp());
    MainConstants.setControl(pnlMain, cmdOK, 299, 287, 80, 24);
    MainConstants.setControl(pnlMain, cmdCancel, 382, 287, 80, 24);
    MainConstants.setControl(pnlMain, cmdHelp, 465, 287, 80, 24);
		addWindowListener(new InnerWindowAdapter(this));
			// The free-key list has to be filled before the main toolbar list is built, because
			// building it removes the keys already used by macro buttons.
			fillToolbarMacroKeyList();
		fillImageList(ilGeneral,LIST_TYPE_GENERAL);
		ilGeneral.setSize();
		sblGeneral.validate();
		fillImageList(ilHostOp,LIST_TYPE_HOST);
		ilHostOp.setSize();
		sblHostOp.validate();
		fillImageList(ilFunctionKeys,LIST_TYPE_FUNCTIONS);
		ilFunctionKeys.setSize();
		sblFunctionKeys.validate();
		// Personal macros are type "1". lstCommon stays empty until a group is picked, when
		// setCommonMacroList fills it.
		fillMacrosList(lstMacros,vMacros,"1");
		fillImageList(ilToolbar,LIST_TYPE_TOOLBAR);
    fillImageList(ilFunctionToolbar,LIST_TYPE_FUNC_TOOLBAR);
		ilToolbar.setSize();
		sblToolbar.validate();
    sblFunctionToolbar.validate();
	chkToolTips.setState(bToolTips);

	}

    /**
     * The order of the entries fixes the indices that setButtonsEnabled, setCommonMacroList and
     * AddRemoveButton test: four fixed categories, then one entry per group name.
     */
    public void fillComboBox(Choice cmbOptions) {
		cmbOptions.addItem(JTNLocales.CONST_CHOICE_OPTION1);
        cmbOptions.addItem(JTNLocales.CONST_CHOICE_OPTION2);
		cmbOptions.addItem(JTNLocales.CONST_CHOICE_OPTION3);
        cmbOptions.addItem(JTNLocales.CONST_CHOICE_OPTION4);
         for (int iRc = 0; iRc < vGroupName.size(); iRc++) {
             String sTmp = (String)vGroupName.elementAt(iRc);
             cmbOptions.addItem(sTmp);
         }
	}

    // Keys M1..M8 still free for macro buttons on the toolbar
    private void fillToolbarMacroKeyList() {
        // Appends M1 to M8 to whatever the list holds; both callers start from an empty list.
        for (int iRet = 1; iRet <=8; iRet++) {
            vToolbarMacroKey.addElement(CONST_MACRO_KEY + Integer.toString(iRet));
        }
    }
    /**
     * Takes the bare digit, e.g. "3" removes "M3"; a key not in the list leaves it unchanged.
     */
    private void removeToolbarMacroKey(String sKey) {
        String sRealKey = CONST_MACRO_KEY + sKey;
        vToolbarMacroKey.removeElement(sRealKey);
    }
    // Puts the key back, keeping the list sorted by key number
    private void addToolbarMacroKey(String sKey) {
        String sRealKey = CONST_MACRO_KEY + sKey;
        boolean bTest = false;

        for (int iRet = 0 ;iRet<vToolbarMacroKey.size();iRet++) {
            String str = (String)vToolbarMacroKey.elementAt(iRet);
             // Second character of the entry, e.g. "M4" gives "4"; one character is enough because
             // keys run from 1 to 8.
             String str1 = str.substring(1,2);
             int iType = -1;
             int iType1 = -1;
             try {
                  iType = Integer.parseInt(sKey);
             }
             catch(Exception e) {
                 iType = -1;
             }
             try {
                  iType1 = Integer.parseInt(str1);
             }
             catch(Exception e) {
                 iType1 = -1;
             }
             // Entries or keys that do not parse are passed over. Example: with [M1, M4, M6] and
             // key "3", 3 < 1 fails, 3 < 4 holds, so M3 goes in at index 1.
             if (iType1 != -1 && iType != -1) {
                 if (iType < iType1) {
                     vToolbarMacroKey.insertElementAt(sRealKey,iRet);
                     bTest = true;
                     break;
                 }
             }
        }
        // No larger key was found, or the key did not parse, so it goes at the end.
        if (!bTest) {
            vToolbarMacroKey.addElement(sRealKey);
        }
    }

    private void fillMacroList() {
       if (lstMacros.getItemCount() > 0) {
         lstMacros.removeAll();
       }
       Vector vToolMacros = parentframe.getmacrosInToolbar();

       for (int iRet = 0; iRet < vMacros.size(); iRet++) {
         MacroInfo mInfo = (MacroInfo)vMacros.elementAt(iRet);
         String sTemp = mInfo.sMacroCaption;
       boolean bTest =  false;
         for (int iRc = 0;iRc<vToolMacros.size();iRc++) {
             ToolBarInfo tbInf = (ToolBarInfo)vToolMacros.elementAt(iRc);
             String sNewName = tbInf.sMacro;
             if (sNewName.equalsIgnoreCase(sTemp)) {
                 bTest = true;
                 break;
             }
         }
         if (!bTest) {
             lstMacros.add(sTemp);
         }
     }
    }

    /**
     * Rebuilds the list with the captions of vMacros entries that the parent does not list as
     * toolbar macros of the same type, comparing both without case. A caption on the toolbar as
     * type "3" is still listed when sType is "1".
     */
    private void fillMacrosList(List lstMacros, Vector vMacros,String sType) {
       if (lstMacros.getItemCount() > 0) {
         lstMacros.removeAll();
       }
       Vector vToolMacros = parentframe.getmacrosInToolbar();
  
       for (int iRet = 0; iRet < vMacros.size(); iRet++) {
         MacroInfo mInfo = (MacroInfo)vMacros.elementAt(iRet);
         String sTemp = mInfo.sMacroCaption;
       boolean bTest =  false;
         for (int iRc = 0;iRc<vToolMacros.size();iRc++) {
             ToolBarInfo tbInf = (ToolBarInfo)vToolMacros.elementAt(iRc);
             String sNewName = tbInf.sMacro;
             String sNewType = tbInf.sMacroType;
             if (sNewType.equalsIgnoreCase(sType) && sNewName.equalsIgnoreCase(sTemp)) {
                 bTest = true;
                 break;
             }
         }
         if (!bTest) {
             lstMacros.add(sTemp);
         }
     }
    }

    /**
     * Filters by vCurToolMacros rather than by the parent's list, so adds and removes made in this
     * dialog show up. A macro is hidden only when its type, its caption and the group selected in
     * the Choice all match a toolbar entry.
     */
    private void fillCommonMacrosList(Vector vMacros,String sType) {
       lstCommon.removeAll();

       for (int iRet = 0; iRet < vMacros.size(); iRet++) {
         MacroInfo mInfo = (MacroInfo)vMacros.elementAt(iRet);
         String sTemp = mInfo.sMacroCaption;
       boolean bTest =  false;
         for (int iRc = 0;iRc<vCurToolMacros.size();iRc++) {
             ToolBarInfo tbInf = (ToolBarInfo)vCurToolMacros.elementAt(iRc);
             String sNewName = tbInf.sMacro;
             String sNewType = tbInf.sMacroType;
             String sGroupName = tbInf.sGroup;
             if (sNewType.equalsIgnoreCase(sType) && sNewName.equalsIgnoreCase(sTemp)
                 && cmbOptions.getSelectedItem().equalsIgnoreCase(sGroupName)) {
                 bTest = true;
                 break;
             }
         }
         if (!bTest) {
             lstCommon.add(sTemp);
         }
     }
    }

    /**
     * Clears the list and rebuilds it for one category; the image and ID of a standard button are
     * both its ID number as text.
     */
    private void fillImageList(ImageList imagelist,int iType) {
        if (imagelist.getItemCount() > 0) {
                imagelist.removeAllItems();
        }


       switch (iType) {

           case LIST_TYPE_GENERAL :
               // IDs 100 to 110 except PC_RECORD, leaving out any already on the toolbar.
               for (int iBut = 100; iBut < 111; iBut++) {
                if (iBut != MainConstants.PC_RECORD) {
                   String sTmp = Integer.toString(iBut);

                   if (!checkCurrentButtons(sTmp)) {
                    ToolBarInfo tbInfo = new ToolBarInfo();
                    tbInfo.iID = iBut;
                    String sName = getToolButtonName(iBut);
                    ToolBarListItem button = new ToolBarListItem(sName,sTmp,
													                         sTmp,"",tbInfo);
					imagelist.setItemPanel(button);
				}
			  }
            }
                // The first item is selected so Add has something to act on.
                if (imagelist.getItemCount() > 0) {
				imagelist.select(0);
			  }

				break;

        case LIST_TYPE_HOST :
           for (int iBut = 200; iBut < 215; iBut++) {

                      String sTmp = Integer.toString(iBut);
					if (!checkCurrentButtons(sTmp)) {
                        ToolBarInfo tbInfo = new ToolBarInfo();
                      tbInfo.iID = iBut;
                      String sName = getToolButtonName(iBut);
              ToolBarListItem button = new ToolBarListItem(sName,sTmp,
													                         sTmp,"",tbInfo);
                    	imagelist.setItemPanel(button);
          }
				}
        if (imagelist.getItemCount() > 0) {
				imagelist.select(0);
			  }

				break;

      case LIST_TYPE_FUNCTIONS :
        for (int iBut = 301; iBut < 325; iBut++) {
                      String sTmp = Integer.toString(iBut);
					if (!checkCurrentButtons(sTmp)) {
                        ToolBarInfo tbInfo = new ToolBarInfo();
                      tbInfo.iID = iBut;
                      String sName = getToolButtonName(iBut);
        ToolBarListItem button = new ToolBarListItem(sName,sTmp,sTmp,
													                         "",tbInfo);
					         imagelist.setItemPanel(button);
           }
				}
        if (imagelist.getItemCount() > 0) {
				imagelist.select(0);
			  }

				break;




			// Entries with a nonzero ID below 301 are standard buttons. Entries with ID 0 or with
			// ID 301 or more are tried as macros, and function keys that have no macro name are
			// left for the function-key toolbar case.
			case LIST_TYPE_TOOLBAR :
      if (vToolbar.size() > 0) {
				for (int iRc = 0; iRc < vToolbar.size() ; iRc++) {
					ToolBarInfo tbInfo = (ToolBarInfo)vToolbar.elementAt(iRc);
					int iBut = tbInfo.iID;
					String sMacro = tbInfo.sMacro;

					if (iBut != 0  && iBut < 301) {
              String sTmp = Integer.toString(iBut);
              String sName = getToolButtonName(iBut);
              ToolBarListItem button = new ToolBarListItem(sName,sTmp,sTmp,
													                         "",tbInfo);
             imagelist.setItemPanel(button);
				}
			 else {
						 // A macro button is shown only if the parent lists a toolbar macro of
						 // that name and the entry has a key. Its key then leaves the free list so
						 // it can't be offered again, e.g. key "2" shows image "macro2" and
						 // removes M2.
						 if (!sMacro.equalsIgnoreCase("")) {
                             Vector vToolMacros = parentframe.getmacrosInToolbar();
              boolean bTest = false;
         for (int iRet = 0;iRet<vToolMacros.size();iRet++) {
            ToolBarInfo tbInf = (ToolBarInfo)vToolMacros.elementAt(iRet);
             String sNewName = tbInf.sMacro;
             if (sMacro.equalsIgnoreCase(sNewName)) {
                 bTest = true;
                 break;
             }
        }
                             if (bTest) {
                             String sKey = tbInfo.sMacroKey;
                             if (!sKey.equalsIgnoreCase("")) {
                              String sImageName = CONST_MACRO + sKey;

                              ToolBarListItem button = new ToolBarListItem(sMacro,
																							sImageName, "",
																							sMacro,tbInfo);

								 imagelist.setItemPanel(button);

                             removeToolbarMacroKey(sKey);
                    }

                        }
         }
      }
				}
			 		// Selecting the first item also sets the Up and Down buttons for it.
			 		if (imagelist.getItemCount() > 0) {
		   	    imagelist.select(0);
						setUpDownButtons();
			    	}
			}

        break;

        case LIST_TYPE_FUNC_TOOLBAR :
      if (vToolbar.size() > 0) {
      	for (int iRc = 0; iRc < vToolbar.size() ; iRc++) {
					ToolBarInfo tbInfo = (ToolBarInfo)vToolbar.elementAt(iRc);
					int iBut = tbInfo.iID;
					String sMacro = tbInfo.sMacro;

					// Function keys 301 to 324 keep the order they have in vToolbar.
					if (iBut >= 301 && iBut < 325) {
              String sTmp = Integer.toString(iBut);
              String sName = getToolButtonName(iBut);
              ToolBarListItem button = new ToolBarListItem(sName,sTmp,sTmp,
													                         "",tbInfo);
             imagelist.setItemPanel(button);
				}
			  }
            }
      break;
        }
    }

    /**
     * Returns true when sBut equals the ID of a toolbar entry written as decimal text, or, for ID
     * 0 entries, its macro name ignoring case, e.g. "205" is true while host button 205 is on the
     * toolbar. An empty toolbar gives false.
     */
    private boolean checkCurrentButtons(String sBut) {
       if (vToolbar.size() > 0) {
			for (int iRc = 0; iRc < vToolbar.size() ; iRc++) {
					ToolBarInfo tbInfo = (ToolBarInfo)vToolbar.elementAt(iRc);
					int iBut = tbInfo.iID;
					String sMacro = tbInfo.sMacro;

					if (iBut != 0) {
               String sTmp = Integer.toString(iBut);
                   if (sTmp.equalsIgnoreCase(sBut)) {
						return true;
				      }
            }

					 else {
						 if (!sMacro.equalsIgnoreCase("")) {
                    if (sMacro.equalsIgnoreCase(sBut)) {
						return true;
				    }
                   }
               }
      }
				return false;
        }
       return false;
    }

	/**
	 * Asks the owner frame to load the help page for this dialog.
	 */
	protected void pressHelpButton() {
		((JKeyboard)getParent()).loadHelpPage("help/Conf/tbrcust.htm");
	}
	/**
	 * Applies the edited toolbar to the parent frame, refreshes its buttons and session frames,
	 * then saves the toolbar and, only if that succeeds, the macros.
	 */
	protected void pressOKButton() {

    boolean bToolTip = chkToolTips.getState();
    parentframe.SetbToolTips(bToolTip);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
    Vector vToolbar = new Vector();
		// Main toolbar items come first in their displayed order, then the function-key toolbar
		// items, so the saved vector keeps both orders.
		Vector vTemp = sblToolbar.getAllItems();
		for (int iRet = 0;iRet<vTemp.size();iRet++) {
			ToolBarListItem button = (ToolBarListItem)vTemp.elementAt(iRet);
			ToolBarInfo tbInfo = button.getToolBarInfo();
			vToolbar.addElement(tbInfo);
		}

      vTemp = sblFunctionToolbar.getAllItems();
    for (int iRet = 0;iRet<vTemp.size();iRet++) {
    ToolBarListItem button = (ToolBarListItem)vTemp.elementAt(iRet);
			ToolBarInfo tbInfo = button.getToolBarInfo();
			vToolbar.addElement(tbInfo);
    }

		parentframe.setvToolbar(vToolbar,bToolTip);
    parentframe.setToolBarButtons();
    parentframe.changeCopyImage(false);
    parentframe.updateSessionsNevigate(app.sessNevigator.getSessionsFrames());

    // An empty result means the toolbar was saved. Otherwise the result names the file, and the
    // message shows it upper-cased followed by ".JTN" and the failure text, and saveMacro is not
    // called.
    String sSave = parentframe.saveToolbar(vToolbar,bToolTip);
		// The dialog is hidden before any message box is shown.
		setVisible(false);
		if (!sSave.equals("")) {
		String sTxt1 = JTNLocales.MSG_FILE_NOT_SAVED;
		String sTxt = sSave.toUpperCase()+".JTN"+sTxt1;
		MessageBox msgBox = new MessageBox(parentframe,
																					JTNLocales.PRODUCT_NAME,
																					true,1,
																					1,
																					sTxt,
																					jtnlocale);
		MainConstants.centerDialog(this,msgBox);
		msgBox.disposeMsgBox();
	}
	  else {
        parentframe.saveMacro(vMacros);
      }

	}

    /**
     * Clears the working vectors in place, so the objects shared with the caller change too, then
     * refills them from the snapshots and rebuilds every list.
     */
    protected void pressResetButton() {
      vToolbar.removeAllElements();
      vMacros.removeAllElements();
      vGroups.removeAllElements();
      vCurToolMacros.removeAllElements();
      vToolbarMacroKey.removeAllElements();
      // Groups are copied again from the snapshot, so the snapshot stays untouched for a later
      // Reset.
      vGroups = fillGroupsVector(vOldGroups, vGroups);

      for (int iRet = 0; iRet < vOldToolbar.size(); iRet++) {
           ToolBarInfo tbinf = (ToolBarInfo)vOldToolbar.elementAt(iRet);
         vToolbar.addElement(tbinf);
       }

       for (int iRet = 0; iRet < vOldMacros.size(); iRet++) {
           MacroInfo mi = (MacroInfo)vOldMacros.elementAt(iRet);
           vMacros.addElement(mi);
       }

       for (int iRet = 0; iRet < vOldCurToolMacros.size(); iRet++) {
           ToolBarInfo tbInf = (ToolBarInfo)vOldCurToolMacros.elementAt(iRet);
           vCurToolMacros.addElement(tbInf);
       }
      // Free keys are refilled before the toolbar list is rebuilt, since rebuilding it takes out
      // the keys in use.
      fillToolbarMacroKeyList();
       fillImageList(ilGeneral,LIST_TYPE_GENERAL);
           ilGeneral.setSize();
           sblGeneral.validate();
       // A category list left with no items is disabled.
       if (ilGeneral.getItemCount() == 0) {
             sblGeneral.setEnabled(false);
           }
          else {
             sblGeneral.setEnabled(true);
          }

           fillImageList(ilHostOp,LIST_TYPE_HOST);
           ilHostOp.setSize();
           sblHostOp.validate();
            fillImageList(ilFunctionKeys,LIST_TYPE_FUNCTIONS);
           ilFunctionKeys.setSize();
           sblFunctionKeys.validate();
            if (ilHostOp.getItemCount() == 0) {
             sblHostOp.setEnabled(false);
           }
          else {
             sblHostOp.setEnabled(true);
          }
            if (ilFunctionKeys.getItemCount() == 0) {
             sblFunctionKeys.setEnabled(false);
           }
          else {
             sblFunctionKeys.setEnabled(true);
          }
      fillMacrosList(lstMacros,vMacros,"1");
       // Runs after vCurToolMacros is restored, because the group list is filtered by it.
       setCommonMacroList();
      fillImageList(ilToolbar,LIST_TYPE_TOOLBAR);
      fillImageList(ilFunctionToolbar,LIST_TYPE_FUNC_TOOLBAR);
      ilToolbar.setSize();
           sblToolbar.validate();
             if (ilToolbar.getItemCount() == 0) {
             sblToolbar.setEnabled(false);
           }
          else {
             sblToolbar.setEnabled(true);
          }

      // Add depends on the restored lists, so it is set last.
      setButtonsEnabled();
    }
	/**
	 * Up, Down, Add and Remove have their own listeners; only OK, Cancel, Reset and Help arrive
	 * here.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == cmdOK) {
			pressOKButton();
		}
		else if (source == cmdCancel) {
			closeDialog();
		}
		else if (source == cmdReset) {
			pressResetButton();
		}
		else if (source == cmdHelp) {
			pressHelpButton();
		}
	}

  /**
   * Maps a button ID to its tooltip text; IDs with no case and outside the function-key range give
   * "".
   */
  private String getToolButtonName(int iID) {
    String sName = "";
    switch (iID) {
       case MainConstants.PC_NEW_SESS :
          sName = JTNLocales.TIP_NEW_SESS;
         break;
       case MainConstants.PC_COPY :
          sName = JTNLocales.TIP_COPY;
         break;
       case MainConstants.PC_PASTE :
          sName = JTNLocales.TIP_PASTE;
         break;
       case MainConstants.PC_PLAY :
          sName = JTNLocales.NAME_PLAY_RECORD;
         break;
       case MainConstants.PC_MORPH :
          sName = JTNLocales.TIP_MORPH;
         break;
       case MainConstants.PC_PRINT_SCREEN :
          sName = JTNLocales.TIP_LPRINT;
         break;
       case MainConstants.PC_FULL_SCREEN :
          sName = JTNLocales.TIP_FULL;
         break;
       case MainConstants.PC_MACRO_EDIT :
          sName = JTNLocales.TIP_MACRO_EDIT;
         break;
       case MainConstants.PC_TEST_MODE :
          sName = JTNLocales.TIP_TEST_MODE;
         break;
       // ID 110 is matched by its literal value.
       case 110 :
          sName = JTNLocales.TIP_RULER;
         break;
       case MainConstants.PC_ATTN :
          sName = JTNLocales.TIP_ATTN;
         break;
       case MainConstants.PC_CLEAR :
          sName = JTNLocales.TIP_CLEAR;
         break;
       case MainConstants.PC_DUP :
          sName = JTNLocales.TIP_DUP;
         break;
       case MainConstants.PC_ENTER :
          sName = JTNLocales.TIP_ENTER;
         break;
       case MainConstants.PC_ERINP :
          sName = JTNLocales.TIP_ERINP;
         break;
       case MainConstants.PC_FLDEX :
          sName = JTNLocales.TIP_FLDEX;
         break;
       case MainConstants.PC_HELP :
          sName = JTNLocales.TIP_HELP;
         break;
       case MainConstants.PC_HOME :
          sName = JTNLocales.TIP_HOME;
         break;
       case MainConstants.PC_PRINT :
          sName = JTNLocales.TIP_PRINT;
         break;
       case MainConstants.PC_RDN :
          sName = JTNLocales.TIP_RDN;
         break;
       case MainConstants.PC_RUP :
          sName = JTNLocales.TIP_RUP;
         break;
       case MainConstants.PC_RESET :
          sName = JTNLocales.TIP_RESET;
         break;
       case MainConstants.PC_SYSRQ :
          sName = JTNLocales.TIP_SYSRQ;
         break;
       case MainConstants.PC_TSTRQ :
          sName = JTNLocales.TIP_TSTRQ;
         break;
       case MainConstants.PC_HEX :
          sName = JTNLocales.TIP_HEX;
         break;
    }
    // Function keys override the switch: for example 305 gives TIP_FUNCTION followed by "5".
    if (iID >= 301 && iID < 325) {
         sName = JTNLocales.TIP_FUNCTION + Integer.toString(iID - 300);
    }
    return sName;
  }

	/**
	 * Selecting in either macro list only updates Add. Any other item event comes from cmbOptions
	 * and switches both card panels.
	 */
	public void itemStateChanged(ItemEvent evt) {

        if (evt.getSource() == lstMacros) {
            if ((lstMacros.getItemCount() != 0) && (lstMacros.getSelectedIndex() != -1)) {
                cmdAdd.setEnabled(true);
            }
            else {
                cmdAdd.setEnabled(false);
            }
        }
    else  if (evt.getSource() == lstCommon) {
            if ((lstCommon.getItemCount() != 0) && (lstCommon.getSelectedIndex() != -1)) {
                cmdAdd.setEnabled(true);
            }
            else {
                cmdAdd.setEnabled(false);
            }
        }

        else
         { CardLayout cl = (CardLayout)(cards.getLayout());
           CardLayout clfunctions = (CardLayout)(toolbarCards.getLayout());

           //Function toolbar cards
     if (cmbOptions.getSelectedIndex() == 2) {
         clfunctions.show(toolbarCards, CONST_FUNC_TOOLBAR);
         sblFunctionToolbar.refresh();
      }
     else {
                 clfunctions.show(toolbarCards, CONST_MAIN_TOOLBAR);
         }

           //General cards
           if (cmbOptions.getSelectedIndex() < 4) {
		    cl.show(cards,(String)evt.getItem());
          }
          else {
        cl.show(cards,JTNLocales.CONST_CHOICE_OPTION5);
          }
           // The group list is refilled before Add is set, because Add for a group depends on
           // lstCommon's items and selection.
           setCommonMacroList();
           setButtonsEnabled();

       }
	}

    /**
     * Image-list categories need only a non-empty list for Add. The macro lists also need a
     * selected item, so Add stays off until the user picks one.
     */
    private void setButtonsEnabled() {
        int iType = cmbOptions.getSelectedIndex();
        switch (iType) {
            case 0 :
           if (sblGeneral.getItemCount() == 0) {
            cmdAdd.setEnabled(false);
              }
           else {
            cmdAdd.setEnabled(true);
             }
                break;
            case 1 :
           if (sblHostOp.getItemCount() == 0) {
            cmdAdd.setEnabled(false);
              }
           else {
            cmdAdd.setEnabled(true);
             }
                break;
            case 2 :
           if (sblFunctionKeys.getItemCount() == 0) {
            cmdAdd.setEnabled(false);
              }
           else {
            cmdAdd.setEnabled(true);
             }
                break;
            case 3 :
                 if ((lstMacros.getItemCount() != 0) && (lstMacros.getSelectedIndex() != -1)) {
            cmdAdd.setEnabled(true);
              }
                else {
                   cmdAdd.setEnabled(false);
            }
                break;
             case 4 :
                 if ((lstCommon.getItemCount() != 0) && (lstCommon.getSelectedIndex() != -1)) {
                 cmdAdd.setEnabled(true);
              }
                else {
                 cmdAdd.setEnabled(false);
             }
                break;
        }
        // Every group after the first is handled like index 4, since all groups use lstCommon.
        if (iType > 4) {
             if ((lstCommon.getItemCount() != 0) && (lstCommon.getSelectedIndex() != -1)) {
           cmdAdd.setEnabled(true);
              }
                else {
                cmdAdd.setEnabled(false);
                }
        }

    }

   // Choice entries from index 4 on are the macro groups
   private void setCommonMacroList() {
   int iType = cmbOptions.getSelectedIndex();
   if (iType >= 4) {
           // Group index is Choice index minus 4, e.g. index 6 fills from vGroups element 2; type
           // "3" marks group macros.
           for (int iRc = 0; iRc < vGroups.size(); iRc++) {
             if ((iRc+4) == iType) {
               Vector vTemp = (Vector)vGroups.elementAt(iRc);
               fillCommonMacrosList(vTemp, "3");
               break;
           }
       }
   }
   }
    /**
     * Lets the inner listener classes read which category is showing.
     */
    public int getCurrentChoice() {
      return cmbOptions.getSelectedIndex();
    }

	/**
	 * Moves the selected item of the main toolbar only, on a click or when Enter is released over
	 * the button.
	 */
	class MoveButton implements ActionListener,KeyListener
	{
	  int iDialogType;
	  String sText = "";
	  MoveButton(int iDialogType) {
	  	this.iDialogType = iDialogType;
	  }

    private void pressButton() {

     // With no current item nothing moves; after a move, Up and Down are set again for the new
     // position.
     if (iDialogType == CONST_UP) {
         ToolBarListItem button = ilToolbar.getItemPanel();
         if(button!=null) {
             sblToolbar.moveSelectedItem(true);
             sblToolbar.validate();
             setUpDownButtons();
         }

     }
	    if (iDialogType == CONST_DOWN) {


         ToolBarListItem button = ilToolbar.getItemPanel();
         if(button!=null) {

          sblToolbar.moveSelectedItem(false);
          sblToolbar.validate();

               setUpDownButtons();
            }
        }

   }

	  public void actionPerformed(ActionEvent evt) {
     pressButton();
		}
		public void keyPressed(KeyEvent e) {
		}

    public void keyReleased(KeyEvent e) {
             if (e.getKeyCode() == KeyEvent.VK_ENTER) {
             pressButton();
             }
		}

    public void keyTyped(KeyEvent e) {
      }

  }

	/**
	 * Moves the selected item toward the toolbar (CONST_ADD) or back to its source list
	 * (CONST_REMOVE), on a click or when Enter is released.
	 */
	class AddRemoveButton implements ActionListener,KeyListener
	{
	  int iDialogType;
	  String sText = "";
    CustomToolbar custTool;
		AddRemoveButton(int iDialogType,CustomToolbar custTool) {
		  	this.iDialogType = iDialogType;
        this.custTool = custTool;
		}

    /**
     * The category showing decides which lists are the source and the target.
     */
    private void pressButton() {
       int iType = getCurrentChoice();
		  if (iDialogType == CONST_ADD) {

          switch (iType) {
             case CONST_CHOICE_GENERAL :
                 ToolBarListItem button = ilGeneral.getItemPanel();
                 if(button!=null) {
                 // The result of removing from the source decides Add. The result of putting the
                 // item on the toolbar decides Remove, and Up and Down are refreshed with it.
                 if (!sblGeneral.removeSelectedItem()) {
                       cmdAdd.setEnabled(false);
                  }
               else
                   cmdAdd.setEnabled(true);
                  if (!setItemToList(button, sblToolbar)) {
                      setButtonsenabled(false);

                  }
        else {
               setButtonsenabled(true);
                  }

                 }
                 break;
          case CONST_CHOICE_HOST :
               button = ilHostOp.getItemPanel();
       if(button!=null) {
                   if (!sblHostOp.removeSelectedItem()) {
                        cmdAdd.setEnabled(false);
                         }
               else
                        cmdAdd.setEnabled(true);
               if (!setItemToList(button, sblToolbar)) {
                   setButtonsenabled(false);
               }
          else {
               setButtonsenabled(true);
               }
        }
             break;
             case CONST_CHOICE_FUNCTIONS :
               button = ilFunctionKeys.getItemPanel();
       if(button!=null) {
                   if (!sblFunctionKeys.removeSelectedItem()) {
                        cmdAdd.setEnabled(false);
                         }
               else
                        cmdAdd.setEnabled(true);
               // Function keys go to their own toolbar list, through insert.
               if (sblFunctionToolbar.insert(button)) {
                        setButtonsenabled(true);
               }
          else {
               setButtonsenabled(false);
               }
        }
             break;
            // Personal macros have type "1" and no group.
            case CONST_CHOICE_MACRO : {
                setMacroItemToList(lstMacros,vMacros,"1","");

          }
            break;
          }
          // Groups use the same index arithmetic as setCommonMacroList, and the group's name is
          // stored on the new button.
          if (iType >= 4) {
              for (int iRc = 0; iRc < vGroups.size(); iRc++) {
             if ((iRc+4) == iType) {
               Vector vTemp = (Vector)vGroups.elementAt(iRc);
                   String sTmp = (String)vGroupName.elementAt(iRc);
               System.out.println("-----------1");
               setMacroItemToList(lstCommon,vTemp,"3",sTmp);
               break;
           }
       }
          }
        }

        if (iDialogType == CONST_REMOVE) {

              ScrollBarList sbList;
              ToolBarListItem button;
              // While the function-key category shows, Remove acts on the function-key toolbar; in
              // every other category it acts on the main toolbar.
              if (iType == 2 ) {
                  sbList =  sblFunctionToolbar;
                  button =ilFunctionToolbar.getItemPanel();
              }

              else {
                  sbList = sblToolbar;
                  button =ilToolbar.getItemPanel();
              }

          if(button!=null) {

               if (!sbList.removeSelectedItem()) {
                        setButtonsenabled(false);
               }
               else {
                    setButtonsenabled(true);
                  }

               // Puts the removed item back in the list its ID or macro type belongs to.
               setButtonToList(button,iType);
          }

        }

   }

	  public void actionPerformed(ActionEvent evt) {
     pressButton();
		}
		public void keyPressed(KeyEvent e) {
		}

    public void keyReleased(KeyEvent e) {
             if (e.getKeyCode() == KeyEvent.VK_ENTER) {
             pressButton();
             }
		}

    public void keyTyped(KeyEvent e) {
      }

  }

/**
 * Adds the selected macro as a toolbar button after the user picks a free key for it.
 */
protected void setMacroItemToList(List lstMacros,Vector vMacros,String sType,String sGroup) {
    // All eight keys are in use, so a message is shown and nothing is added.
    if (vToolbarMacroKey.size() == 0) {
        String sTxt = JTNLocales.MSG_MAX_MACROS_BUTTONS;
        MessageBox msgBox = new MessageBox(parentframe,
																					JTNLocales.PRODUCT_NAME,
																					true,1,
																					1,
																					sTxt,
																					jtnlocale);
		MainConstants.centerDialog(this,msgBox);
		msgBox.disposeMsgBox();
        return;
    }
    // Modal chooser offering the free keys. An empty result leaves the lists and keys unchanged.
    ChooseMacroButton chmb = new ChooseMacroButton(parentframe,
                                                  JTNLocales.CHOOSE_BTN_DLG_TITLE,
                                                  true,vToolbarMacroKey,jtnlocale);
    MainConstants.centerDialog(this,chmb);
    String sRet = chmb.returnValue();
    chmb.disposeTextDlg();
    if (!sRet.equals("")) {
    vToolbarMacroKey.removeElement(sRet);
       String sMacro = lstMacros.getSelectedItem();
          Vector vToolMacros = parentframe.getmacrosInToolbar();
        vToolMacros.removeElement(sMacro);
        lstMacros.remove(lstMacros.getSelectedIndex());
        // "M5" gives key "5" and image name "macro5".
        String sKey = sRet.substring(1,2);
        String sImageName = CONST_MACRO + sKey;
          ToolBarInfo tbInfo = new ToolBarInfo();
           // ID 0 marks a macro entry, which is what fillImageList and checkCurrentButtons test
           // for.
           tbInfo.iID = 0;
           tbInfo.sMacro = sMacro;
           tbInfo.sMacroType = sType;
           tbInfo.sMacroKey = sKey;
            tbInfo.sGroup = sGroup;
          ToolBarListItem jbutton = new ToolBarListItem(sMacro,sImageName,
													  "",
													  sMacro,tbInfo);
            // Recording the entry hides the macro from later group lists.
            vCurToolMacros.addElement(tbInfo);
       
        if ((lstMacros.getItemCount() != 0) && (lstMacros.getSelectedIndex() != -1)) {
                cmdAdd.setEnabled(true);
            }
            else {
                cmdAdd.setEnabled(false);
            }

        if (!setItemToList(jbutton, sblToolbar)) {
            setButtonsenabled(false);

        }
        else {
               setButtonsenabled(true);
        }
    }

}


/**
 * Refreshes Up and Down from the main toolbar's selection; the flag sets only Remove.
 */
protected void setButtonsenabled(boolean bType) {
  setUpDownButtons();
  cmdRemove.setEnabled(bType);
}
/**
 * Routes a removed item by its ID string: 100 to 199 go to general, 200 to 299 to host operations,
 * 301 to 324 to function keys, and an empty ID with a macro name goes to setMacroList. An ID that
 * fails to parse, or falls outside these ranges, such as 300, is put into no list.
 */
protected void setButtonToList(ToolBarListItem button,int iChoice) {
  String sID = button.getID();
  String sMacro = button.getMacro();
  if (!sID.equals("")) {
     int iType = -1;
     try {
         iType = Integer.parseInt(sID.trim());
     }
    catch (Exception e) {
        iType = -1;
     }
     if (iType >= 100 && iType < 200) {
          boolean bTest = setItemToList(button, sblGeneral);
         // Add changes only when the list that got the item is the category showing.
         if (iChoice == CONST_CHOICE_GENERAL) {
                cmdAdd.setEnabled(bTest);
         }
     }
     else if (iType >= 200 && iType < 300) {
         boolean bTest = setItemToList(button, sblHostOp);
         if (iChoice == CONST_CHOICE_HOST) {
            cmdAdd.setEnabled(bTest);
         }
     }
     else if (iType >= 301 && iType < 325) {
          boolean bTest = sblFunctionKeys.insert(button);
         if (iChoice == CONST_CHOICE_FUNCTIONS) {
            cmdAdd.setEnabled(bTest);
         }
     }
  }
  else if (!sMacro.equals("")) {
          setMacroList(button);
   }
    }

/**
 * Delegates to the target list and returns its result, which callers use to enable Remove.
 */
protected boolean setItemToList(ToolBarListItem button, ScrollBarList sblList) {
  return sblList.setItemToList(button);

}


  /**
   * Uses the main toolbar's selection. With 5 items, index 0 enables only Down, index 4 only Up,
   * and index 2 both; one item or no selection (-1) disables both.
   */
  public void setUpDownButtons()
	  {
	  	  int iInd = sblToolbar.getSelectedIndex();
	      int iCount = sblToolbar.getItemCount();
	      if (iInd >= 0 && iCount > 1) {
          if (iInd > 0 && (iInd+1) < iCount) {
	          cmdUp.setEnabled(true);
	          cmdDown.setEnabled(true);
	         }
          else if (iInd == 0) {
	          	cmdUp.setEnabled(false);
	          	cmdDown.setEnabled(true);
	      	}
          else if ((iInd+1) == iCount) {
              cmdUp.setEnabled(true);
	          	cmdDown.setEnabled(false);
	      	}

	      }
	      else {
	      	cmdUp.setEnabled(false);
	      	cmdDown.setEnabled(false);
	      }

	   }


  // Returns a removed macro button's key and its macro to the source list
  private void setMacroList(ToolBarListItem button) {
             button.getImage();
           List lstTmp = null;
                 // The key goes back to the free list in order; any exception is ignored so the
                 // rest still runs.
                 String sKey = button.getToolBarInfo().sMacroKey;
                 try {
                 addToolbarMacroKey(sKey);
               } catch(Exception e) {
               }
               String sName = button.getMacro();
               if (!sName.equals("")) {
                   ToolBarInfo tbInf = button.getToolBarInfo();
               // Removing the entry lets the macro show again in its group list.
               vCurToolMacros.removeElement(tbInf);
               String sType = tbInf.sMacroType;
               String sGroup = tbInf.sGroup;
                 if ("1".equals(sType)) {
                 lstTmp = lstMacros;
            }
             else if ("2".equals(sType) || "3".equals(sType)) {
                 lstTmp = lstCommon;
                  System.out.println("-----------2");
            }
    boolean bTmp = false;
    int iType = cmbOptions.getSelectedIndex();
              // Personal macros always go back to lstMacros.
              if ("1".equals(sType)) {
              lstMacros.add(sName);
               bTmp = true;
              }
    else if (iType >= 4 && "3".equals(sType)) {
        String sTyp = cmbOptions.getSelectedItem();

        if (sTyp.equalsIgnoreCase(sGroup)) {
                bTmp = true;
               lstTmp.add(sName);
            }
        }
        // Add changes only when the list that got the item is the one on screen: lstCommon for
        // indices 4 and up, lstMacros for index 3.
        if (bTmp && lstTmp != null && (lstTmp == lstCommon ? iType >= 4 : iType == CONST_CHOICE_MACRO)) {
                 if ((lstTmp.getItemCount() != 0) && (lstTmp.getSelectedIndex() != -1)) {
                cmdAdd.setEnabled(true);
              }
                else {
                cmdAdd.setEnabled(false);
               }
         }
           }

  }
	   public void focusGained(FocusEvent e) {
	   }
	   public void focusLost(FocusEvent e) {
	   }
	   /**
	    * Cancel and closing the window only dispose the dialog, with no setvToolbar or save call;
	    * changes a Reset already made to the shared vectors stay.
	    */
	   protected void closeDialog() {
		   dispose();
		}

     // Appends a deep copy of every group of vGroup to vOldGroups
     protected Vector fillGroupsVector(Vector vGroup,Vector vOldGroups) {
       // Returns the vector it was given; Reset passes vGroups just after clearing it, so the
       // result holds only new copies.
       for (int iRc =0;iRc<vGroup.size();iRc++) {
           Vector vTemp = (Vector)vGroup.elementAt(iRc);
           Vector vTmp = new Vector();
          for (int iRet = 0; iRet < vTemp.size(); iRet++) {
            MacroInfo mi = (MacroInfo)vTemp.elementAt(iRet);
            MacroInfo mi1 = new MacroInfo(mi);
          
            vTmp.addElement(mi1);
       }
         vOldGroups.addElement(vTmp);
       }
       return vOldGroups;
       }


    /**
     * Each pressEnterOn listener runs the same action as its button's click when Enter is released
     * over the button.
     */
    class pressEnterOncmdOK implements KeyListener {
        public void keyPressed(KeyEvent e) {
    	}

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                pressOKButton();
    		}
    	}

        public void keyTyped(KeyEvent e) {
    	}
    }

    class pressEnterOncmdCancel implements KeyListener {
       	public void keyPressed(KeyEvent e) {
    	}

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    	closeDialog();
		    }
    	}

        public void keyTyped(KeyEvent e) {
    	}
    }

    class pressEnterOncmdHelp implements KeyListener {
       	public void keyPressed(KeyEvent e) {
    	}

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    	pressHelpButton();
		    }
      }

       public void keyTyped(KeyEvent e) {
    	}
    }


    class pressEnterOncmdReset implements KeyListener {
       	public void keyPressed(KeyEvent e) {
    	}

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                pressResetButton();
		    }
      }

       public void keyTyped(KeyEvent e) {
    	}
    }


    /**
     * Closing the window acts like Cancel.
     */
    static class InnerWindowAdapter extends WindowAdapter
   {
	   final CustomToolbar customToolbar;

      InnerWindowAdapter(CustomToolbar toolbar)
      {
         customToolbar = toolbar;
      }

      public void windowClosing(WindowEvent e)
      {
          customToolbar.closeDialog();
      }
   }
}
