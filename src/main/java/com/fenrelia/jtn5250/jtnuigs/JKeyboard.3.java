package com.fenrelia.jtn5250.jtnuigs;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.jtnconfigdata.ToolBarInfo;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;
import com.fenrelia.jtn5250.jtnutil.swingImageButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

public class JKeyboard extends JFrame implements KeyListener, JTN5250Listener, ActionListener, ComponentListener,
  ItemListener, Runnable, WindowListener, FocusListener {

    public DisplaySession sessionParams;

    boolean bNewSession = false;

    JDisplay jdsp;

    private Vector vToolbar;

    private Vector vMacrosInToolbar = new Vector();

    private boolean bTooltips = false;


    boolean bPlayButtonLoaded = false;
    boolean bRecordButtonLoaded = false;

    private Vector vMacros;
    private Vector vCommon;
    private Vector vGroup = new Vector();
    private Vector vGroupName = new Vector();

    Dimension dLastFrameSize;
    Dimension dSizeBeforeFullScreen; // Contains the last size of window before FS
    boolean bFullScreen = false;
    // used to get the location of where it was before fullscreen so it can restore itself
    // back.
    Point pLocBeforeFullScr;

    JPopupMenu macroMenu;

    JMenuBar mb;
    JCheckBoxMenuItem mMorphExpress;
    JCheckBoxMenuItem mToolbar;
    JMenuItem mPaste;
    JMenuItem mCopy;

    boolean bToolBar = true;
    JScrollablePanel pToolBtnFrame;
    JScrollPane toolbarScrollPane;
    JPanel JToolBarContainer;
    ScrollListener scrollListener;
    toolBarButtons toolbarButtonsListener;
    JToolBar jToolBar;
    JToolBar jtbFunctionKeys;
    JToolBar jtbSessions;
    HashMap sessionsNevigate;

    class mnuMacrosPlay
        implements ActionListener {

        int mnuItem;
        Vector vMacros;

        /**
         * Keeps the macro index and the list it belongs to, so the button plays that entry from
         * that list.
         */
        mnuMacrosPlay(int i, Vector vMcr) {
            mnuItem = i;
            vMacros = vMcr;
        }

        public void finalize() {
            vMacros = null;
        }

        public void actionPerformed(ActionEvent e) {

            playCurrentMacro(vMacros, mnuItem);
           jdsp.setFocus();
        }

    }

    /**
     * Rebuilds both toolbars from vToolbar. Disallowed entries are pruned from the list, a record
     * entry is added after play when recording is allowed, and macro entries become buttons only
     * when they resolve to a known macro with a key.
     */
    public void setToolBarButtons() {

    	vMacrosInToolbar.removeAllElements();
    	bPlayButtonLoaded = false;
    	bRecordButtonLoaded = false;
      jToolBar.removeAll();
      jtbFunctionKeys.removeAll();
      if(sessionParams.bSessNevigate){
    	  if(sessionsNevigate==null) sessionsNevigate=new HashMap();
    	  else sessionsNevigate.clear();
    	  jtbSessions.removeAll();
      }
     
      if(vToolbar.size()>0){
	      for (int iRc = 0; iRc < vToolbar.size(); iRc++) {
	        ToolBarInfo tbInfo = (ToolBarInfo) vToolbar.elementAt(iRc);
	        int iBut = tbInfo.iID;
	        String sMacro = tbInfo.sMacro;
	        
	        if (iBut != 0) {
	        	// This flag is set before the filter below so that a 104 entry is kept only when a
	        	// permitted play button came before it.
	        	if (iBut == 103 && sessionParams.menuInfo.bmacro_Play) bPlayButtonLoaded = true;
	
	          // drop buttons that are not permitted or not available in this session
	          if ((iBut == 100 && !bNewSession)
	              || (iBut == 105 && !sessionParams.bMorph)
	              || (iBut == 104 && (!bPlayButtonLoaded || bRecordButtonLoaded))
	              ||	(iBut == 105 && !sessionParams.menuInfo.bview_MorphMaster)
	              ||	(iBut == 100 && !sessionParams.menuInfo.bSes_New)
	              ||	(iBut == 101 && !sessionParams.menuInfo.bEdit_Copy)
	              ||	(iBut == 102 && !sessionParams.menuInfo.bEdit_Paste)
	              ||	(iBut == 103 && !sessionParams.menuInfo.bmacro_Play)
	              ||	(iBut == 108 && !sessionParams.menuInfo.bmacro_Organizer)
	              ||	(iBut == 107 && !sessionParams.menuInfo.bview_FullScreen)
	              ||	(iBut == 106 && !sessionParams.menuInfo.bSes_PrintScreen)
	              || (iBut == 108 && !sessionParams.userConf.getMacrosPerm())
	              || (iBut == 110 && sessionParams.bRuller == 0)
	              || (iBut == 109 && (!sessionParams.bHotSpots))
	              ) {
	
	            // Removing shifts the next entry down into this index, so the counter steps back
	            // to recheck the same slot. The list is a clone made in buildScrolledToolBar, so
	            // this never changes the user's stored toolbar.
	            vToolbar.removeElementAt(iRc);
	            iRc--;
	          }
	          else { if((iBut >= 301)&&(iBut < 325)) {
	        	  setFunctionButton(iBut);
	        	  
	          }
	          else setButtonsIntoToolbar(iBut);
	          }
	          // the record button always follows the play button
	          if ((iBut == 103) && (sessionParams.menuInfo.bmacro_Record)) {
	        	  setButtonsIntoToolbar(iBut+1);
	        	  tbInfo = new ToolBarInfo();
	        	  tbInfo.iID=iBut+1;
	        	  // The record entry goes right after play, and the counter is advanced so the
	        	  // loop skips it. On a later rebuild the stored 104 entry meets
	        	  // bRecordButtonLoaded already true and is dropped, so the record button never
	        	  // appears twice.
	        	  vToolbar.insertElementAt(tbInfo, iRc+1);
	        	  iRc++;
	        	  bRecordButtonLoaded = true;
	           
	          } 
	        
	        }
	        else {
	        	// A macro entry with an empty name, a name checkMacroName cannot find (index below
	        	// 0), or an empty key adds no button.
	        	if (!sMacro.equalsIgnoreCase("")) {
	        		String sType = tbInfo.sMacroType;
	        		Vector vTmp=setCurrentMacroVector(sType,tbInfo);
		        	// Macro buttons are numbered from 1 in the order they are added, e.g. the
		        	// third macro button gets "3".
		        	String sIDBut = Integer.toString(vMacrosInToolbar.size() + 1);
		        	int iIndex = checkMacroName(vTmp, sMacro);
		        	if (iIndex >= 0) {
		        		String sKey = tbInfo.sMacroKey;
		        		if (!sKey.equalsIgnoreCase("")){
		        			String sImageName = new StringBuffer("images/macro").append(sKey).append ( ".gif" ).toString();
		        			ImageButton bNew = new JImagedButton().build(sImageName,sIDBut);
		        			bNew.addActionListener(new mnuMacrosPlay(iIndex, vTmp));
		        			if(bTooltips) {bNew.setToolTipText(sMacro);}
		        			// Each button is 32 pixels wide, so the x offset is the current
		        			// component count times 32, e.g. 4 components gives x = 128.
		        			bNew.setBounds((jToolBar.getComponentCount())*32,0,32,32);
		        			jToolBar.add(bNew);
		        			vMacrosInToolbar.addElement(tbInfo);
		        		}
		        	}
	        	}
	        }
	      }
      }
    }
    
    /**
     * Type "1" gives vMacros, "2" gives vCommon and "3" gives the group whose name matches
     * tbInfo.sGroup. The loop does not stop at a match, so the last matching name wins. Any other
     * type, or no match, gives a new empty Vector.
     */
    private Vector setCurrentMacroVector(String sType,ToolBarInfo tbInfo){
    	Vector vTmp=new Vector();
    	if (sType == "1") {
			
			vTmp = vMacros;
		}
		else if (sType == "2") {
			vTmp = vCommon;
		}
		else if (sType == "3") {
			for (int iRet = 0; iRet < vGroup.size(); iRet++) {
				Vector vTemp = (Vector) vGroup.elementAt(iRet);
				String sTmp = (String) vGroupName.elementAt(iRet);
				if (sTmp.equalsIgnoreCase(tbInfo.sGroup)) vTmp = vTemp;
			}
			return vTmp;
		}
		return vTmp;
    }

  /**
   * Returns an empty string when saveUser succeeds and the session user name when it fails. The
   * tooltip flag is stored as "1" or "0".
   */
  public String saveToolbar(Vector vToolbar, boolean bToolTip) {
        String sSaved = "";
        sessionParams.userConf.setvToolbar(vToolbar);
        String sTmp = "0";
        if (bToolTip){ sTmp = "1";}
        sessionParams.userConf.setToolTips(sTmp);
        sessionParams.userConf.setToolbarToString();
        boolean bSave = sessionParams.userConf.saveUser();
        if (!bSave) {
            sSaved = sessionParams.sUser;
        }
        return sSaved;
    }

    public Vector getmacrosInToolbar() {
        return vMacrosInToolbar;
    }

    public void SetbToolTips(boolean _bToolTips) {
        bTooltips = _bToolTips;
    }

    private void setButtonsIntoToolbar(int iBut) {
        String sIDBut = Integer.toString(iBut);
        String sImageName="";
        // Morph shows image 131 when the express item is checked and its own image otherwise. With
        // no express item, it falls through to the default image.
        if (iBut == 105 && mMorphExpress != null && !mMorphExpress.getState()) {
        	sImageName= new StringBuffer("images/").append(sIDBut).append(".gif").toString();
        }
        else if (iBut == 105 && mMorphExpress != null && mMorphExpress.getState()) {
            sImageName = new StringBuffer("images/").append(Integer.toString(131)).append(".gif").toString();
        }
        else if (iBut == 110) {
            // The ruler button shows the image chosen by getNextRulerImage for the current ruler
            // state, and uses that number as its ID.
            sIDBut = Integer.toString(getNextRulerImage(jdsp.bRulerOn));
            sImageName = new StringBuffer("images/").append(sIDBut).append(".gif").toString();
        }
        else {
       	sImageName = new StringBuffer("images/").append(sIDBut).append(".gif").toString();
        }

        ImageButton bNew = new JImagedButton().build(sImageName,sIDBut);
        bNew.addActionListener(toolbarButtonsListener);
        if (bTooltips) {
            setToolTip(iBut, bNew);
        }


        switch (iBut) {

            case 103: //play macro
                if (macroMenu != null) {

                    // The play button carries the macro popup menu when one exists.
                    bNew.add(macroMenu);
                }

                break;

        }

        bNew.setSize(32, 32);
        jToolBar.add(bNew);

    }
    
    private void setFunctionButton(int iBut){
    	String sIDBut = Integer.toString(iBut);
        String sImageName="";
        
        sImageName = new StringBuffer("images/").append(sIDBut).append(".gif").toString();
        
        ImageButton bNew = new JImagedButton().build(sImageName,sIDBut);
        bNew.addActionListener(toolbarButtonsListener);
        if (bTooltips) {
            setToolTip(iBut, bNew);
        }

        bNew.setSize(32, 32);
        jtbFunctionKeys.add(bNew);
    }
    private void buildScrolledToolBar() { // build the scrolled toolbar

            jToolBar = new JToolBar();
            jtbFunctionKeys = new JToolBar();
            jtbSessions = new JToolBar();
            pToolBtnFrame = new JScrollablePanel(new FlowLayout(FlowLayout.LEFT),32);
            toolbarScrollPane = new JScrollPane(pToolBtnFrame);

            // Both scroll bars are off, so the toolbar only scrolls through the arrow buttons and
            // ScrollListener.
            toolbarScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

            toolbarScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            JToolBarContainer = new JPanel(new BorderLayout());
            // buttons and its parameters
            Dimension dPreferredSize = new Dimension(16,32);

            swingImageButton jbLeftArrow = new swingImageButton("140","142");
            jbLeftArrow.setPreferredSize(dPreferredSize);
            jbLeftArrow.setFocusable(false);

            swingImageButton jbRightArrow =new swingImageButton("141","143");
            jbRightArrow.setPreferredSize(dPreferredSize);
            jbRightArrow.setFocusable(false);
            // and listener for these buttons

            scrollListener = new ScrollListener(pToolBtnFrame, jbLeftArrow, jbRightArrow);
            jbLeftArrow.addActionListener(scrollListener);
            jbRightArrow.addActionListener(scrollListener);
            // place the buttons and scroll in a container
            JToolBarContainer.add(jbLeftArrow, BorderLayout.WEST);
            JToolBarContainer.add(jbRightArrow, BorderLayout.EAST);
            JToolBarContainer.add(toolbarScrollPane, BorderLayout.CENTER);

            // The list is cloned because setToolBarButtons removes and inserts entries as it
            // prunes.
            vToolbar = (Vector) getToolbar(sessionParams.userConf).clone();
            bTooltips = getToolTips(sessionParams.userConf);
            // Must exist before setToolBarButtons, which registers it on every non-macro button it
            // builds.
            toolbarButtonsListener = new toolBarButtons();
            setToolBarButtons();

                    pToolBtnFrame.add(jToolBar);
                    pToolBtnFrame.add(jtbFunctionKeys);
                    // The sessions toolbar is added only when session navigation is on, which
                    // matches when setToolBarButtons clears it.
                    if(sessionParams.bSessNevigate)
                    pToolBtnFrame.add(jtbSessions);
    }

    class toolBarButtons
    implements ActionListener{

    public void finalize(){
        vToolbar=null;
    }

	public void actionPerformed(ActionEvent evt) {

        String WhichButton = evt.getActionCommand();
        int iButID = Integer.parseInt(WhichButton);
        switch (iButID) {

            case 110: //customize ruler
            case 115: //hRuler
            case 116: //vRuler
            case 139: //switch ruler on
                    clickOnRulerButton();
                break;

            case 109:
                clickOnTestModeButton();
                break;

            case 108: //Run Macro Editor
                runMacroEditor();
                break;

            case 107: //Full_Screen management
                FullScreen();
                break;

            case 106: //print screen
                printScreen();
                break;

            case 105: //morph view
                clickOnMorphButton();
                break;

            case 104:
                butonRecordStopMacro();
                break;
            case 103:
                playPauseButton();
                break;

            case 102: //paste emulation
                if (sessionParams.menuInfo.bEdit_Paste && mPaste.isEnabled()) {
                    jdsp.pasteToEmulation();
                }
                break;

            case 101: //copy from emulation
                if (sessionParams.menuInfo.bEdit_Copy && mCopy.isEnabled()) {
                    jdsp.copyFromEmulation();
                }
                break;

            case 100:
                // This returns without calling jdsp.setFocus, unlike the other buttons.
                runNewSession();
                return;

            case 200: //ATTN
                SendSingleByte((byte) 1);
                break;

            case 201: //Clear screen
                SendSingleByte((byte) 26);
                break;

            case 202: //Key dup
                SendSingleByte((byte) 18);
                break;

            case 203: //Enter
                SendSingleByte((byte) 19);
                break;

            case 204: //Erase input
                SendSingleByte((byte) 7);
                break;

            case 205: //Field exit
                SendSingleByte((byte) 24);
                break;

            case 206: //Help
                SendSingleByte((byte) 9);
                break;

            case 207: //HOME
                SendSingleByte((byte) 6);
                break;

            case 208: //PRINT
                SendSingleByte((byte) 8);
                break;

            case 209: //RDN
                SendSingleByte((byte) 15);
                break;

            case 210: //RUP
                SendSingleByte((byte) 14);
                break;

            case 211: //Reset
                SendSingleByte((byte) 20);
                break;

            case 212: //SysRq
                SendSingleByte((byte) 2);
                break;

            case 213: //TstRq
                SendSingleByte((byte) 25);
                break;

            case 214: //Hex key

                SendSingleByte((byte) 27);
                break;

            default:

                // function keys
                if ( (iButID >= 301) && (iButID < 325)) {
                    // Function keys map to consecutive byte codes from 29, e.g. 301 sends 29 and
                    // 324 sends 52.
                    byte b = (byte) (iButID - 301);
                    b += 29;
                    SendSingleByte(b);
                    break;

                }

                else if (sessionParams.applet.sessNevigator.showSessionFrame(WhichButton))return;

                break;

        }
        jdsp.setFocus();
    }
}

    /**
     * Toggles between full screen and the saved size and location. Each call flips bFullScreen.
     */
    public void setFullScreen() {

        Dimension screenSize = getToolkit().getScreenSize();

        // A zero height means no frame size was recorded yet, so the current size is taken.
        if (dLastFrameSize.height == 0) {
            dLastFrameSize = getSize();
        }
        if (!bFullScreen) {
            invalidate();
            setStateNoListen(mToolbar, false);
            if(jdsp.mnuToolbar!=null)jdsp.mnuToolbar.setEnabled(false);
            setJMenuBar(null);
            // The toolbar container is removed here, so the restore branch has to add it back
            // through setToolBar.
            getContentPane().remove(JToolBarContainer);
            // After these steps dSizeBeforeFullScreen always holds a copy of dLastFrameSize, which
            // is what the restore branch uses.
            if (dSizeBeforeFullScreen == null) dSizeBeforeFullScreen=new Dimension(jdsp.DspAttrib.getWSsize());
            
            if(dSizeBeforeFullScreen==null) dSizeBeforeFullScreen=new Dimension(dLastFrameSize);
            else {
            	dSizeBeforeFullScreen.width=dLastFrameSize.width;
            	dSizeBeforeFullScreen.height=dLastFrameSize.height;
            }
            
            pLocBeforeFullScr = getLocation();
            jdsp.getSize();

            // The frame is made 20 pixels taller than the screen and placed 21 pixels above the
            // top edge. The frame is also locked against resizing until it is restored.
            setSize(screenSize.width,screenSize.height+20);
            setLocation(0, -21);
            setResizable(false);
            validate();
            bFullScreen = true;
        }
        else {
            setResizable(true);
            mb.setVisible(true);
            setJMenuBar(mb);
            setSize(dSizeBeforeFullScreen.width,dSizeBeforeFullScreen.height);

            setLocation(pLocBeforeFullScr);
            setStateNoListen(mToolbar, bToolBar);
            if(jdsp.mnuToolbar!=null)jdsp.mnuToolbar.setEnabled(true);
            // already removed form contentPane, so we add it back
            setToolBar(bToolBar);
            JToolBarContainer.updateUI();
            bFullScreen = false;
            pToolBtnFrame.validate();
        }
    }


    public void setToolTip(int iID, JComponent bNew) {
    	String sTip=null;
        switch (iID) {

            case 100:
                sTip=sessionParams.jtnlocale.TIP_NEW_SESS;
                break;

            case 101:
               sTip= sessionParams.jtnlocale.TIP_COPY;
                break;

            case 102:
                sTip= sessionParams.jtnlocale.TIP_PASTE;
                break;

            // During a rebuild bPlayButtonLoaded is already true when play and record are built,
            // so these show the play and record tips.
            case 103: //Play / pause macro

                if (bPlayButtonLoaded) {
                    sTip= sessionParams.jtnlocale.TIP_PLAY;
                }
                else {
                	 sTip= sessionParams.jtnlocale.TIP_PAUSE;
                }
                break;

            case 104: //Record / stop macro
                if (bPlayButtonLoaded) {
                	 sTip= sessionParams.jtnlocale.TIP_RECORD;
                }
                else {
                	sTip= sessionParams.jtnlocale.TIP_STOP;
                }
                break;

            case 105: //Morph

                sTip= sessionParams.jtnlocale.TIP_MORPH;
                break;

            case 106: //Local print

                sTip= sessionParams.jtnlocale.TIP_LPRINT;
                break;

            case 107: //Full Screen

                 sTip= sessionParams.jtnlocale.TIP_FULL;
                break;

            case 108: //Macro Editor

                 sTip= sessionParams.jtnlocale.TIP_MACRO_EDIT;
                break;

            case 109: //Test hotspots dialog

                 sTip= sessionParams.jtnlocale.TIP_TEST_MODE;
                break;

            case 110: //Customize Rulers

                 sTip= sessionParams.jtnlocale.TIP_RULER;
                break;

            case 200: //ATTN

                 sTip= sessionParams.jtnlocale.TIP_ATTN;
                break;

            case 201: //Clear screen

                 sTip= sessionParams.jtnlocale.TIP_CLEAR;
                break;

            case 202: //Key Duplicate

                 sTip= sessionParams.jtnlocale.TIP_DUP;
                break;

            case 203: //Enter key

                 sTip= sessionParams.jtnlocale.TIP_ENTER;
                break;

            case 204: //Erase input

                 sTip= sessionParams.jtnlocale.TIP_ERINP;
                break;

            case 205: //Field Exit

                sTip= sessionParams.jtnlocale.TIP_FLDEX;
                break;

            case 206: //Help Key

                 sTip= sessionParams.jtnlocale.TIP_HELP;
                break;

            case 207: //HOME

                 sTip= sessionParams.jtnlocale.TIP_HOME;
                break;

            case 208: //PRINT

                 sTip= sessionParams.jtnlocale.TIP_PRINT;
                break;

            case 209: //Roll Down key

                 sTip= sessionParams.jtnlocale.TIP_RDN;
                break;

            case 210: //Roll Up key

                 sTip= sessionParams.jtnlocale.TIP_RUP;
                break;

            case 211: //Reset key

                 sTip= sessionParams.jtnlocale.TIP_RESET;
                break;

            case 212: //SysRQ

                 sTip= sessionParams.jtnlocale.TIP_SYSRQ;
                break;

            case 213: //TestRQ

                 sTip= sessionParams.jtnlocale.TIP_TSTRQ;
                break;

            case 214: //Hex Key

                 sTip= sessionParams.jtnlocale.TIP_HEX;
                break;

            // Unlisted IDs get a null tooltip.
            default:

                break;

        }
        bNew.setToolTipText(sTip);

    }

}
