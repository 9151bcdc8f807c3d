package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.GUIExpress.MMGraphics;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphGUI.MorphCfgDialog;
import com.fenrelia.jtn5250.jtnconfigdata.JTNMacroFileData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnconfigdata.ToolBarInfo;
import com.fenrelia.jtn5250.jtnkbdmap.mappingEditor;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;
import com.fenrelia.utils.Useful;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class JKeyboard extends JFrame implements KeyListener, JTN5250Listener, ActionListener, ComponentListener, ItemListener, Runnable, WindowListener, FocusListener
{
	/** Contains several objects for session */
	public DisplaySession sessionParams;

	/** To draw palette image */
	JDisplay jdsp;
	/** Toolbar */
	JToolBar jToolBar;
	private Vector vToolbar;

	private boolean bTooltips = false;

	/** Table of operation keys and its codes */
	Hashtable OPRTable = new Hashtable();
	Hashtable OPRChar = new Hashtable();
	Hashtable OPRViewMacros = new Hashtable();
	Hashtable OPRHostOperation = new Hashtable();
	Hashtable OPRFunctionKeys = new Hashtable();
	Hashtable OPRKeypadKeys = new Hashtable();
	private Vector vMacros;
	private Vector vCommon;
	private Vector vGroup= new Vector ();
	private Vector vGroupName= new Vector ();
	private boolean bRecordMacro = false;    // 'true' - macro recording, 'false' - not
	private boolean bPause = false;
	String sBufferMacro = new String("");

	/** Morph Master Configuration Dialog */
	MorphCfgDialog mmConfigDlg;

	/** Morph Master Configuration */
	MorphCfgTree mmConfigTree;

	/** Panel holding the toolbar buttons */
	JScrollablePanel pToolBtnFrame;

	private int lastPress;

	/** Popup menu for macros */
	JPopupMenu macroMenu;

	/** Reference to the "PlayMacro" menu element of "Host" Menu */
	JMenu mPlayMacro;

	/** Reference to the "StopMacro" menu element of "Host" Menu */
	JMenuItem mStopMacro;

	/** Reference to the "RecordMacro" menu element of "Host" Menu */
	JMenuItem mRecordMacro;

	/** Reference to the "Pause" menu element */
	JCheckBoxMenuItem mPause;

	public void runKeyboardMap() {
		mappingEditor mappingE;
		lastPress = 0;
	
		// This is an exact comparison, so only a version of exactly 1.3 passes true.
		mappingE = new mappingEditor(this, sessionParams.jtnlocale, sessionParams.applet,sessionParams.sUser, (Useful.getJavaSpecsVersion() == 1.3 ? true : false));
		// Only closing code 4 rereads the keyboard mapping.
		if (mappingE.iClosingButton == 4) {
			readKBMapping(sessionParams.applet);
		}
                if( sessionParams.bBlinkCursor ) {
			jdsp.setPaintState( (byte) 4 );
		}
	}

	public void runMMExclude() {
                Integer iExcludeMask = jdsp.gsgr.getExcludeMask(jdsp);
                ExcludeMM excludeDialog = new ExcludeMM(this,(Window)getParent(),iExcludeMask,(MMGraphics)jdsp.gsgr);
                // The lock is tried only after the dialog returns 8. If the lock is not obtained,
                // the chosen mask is discarded. setNewData runs before DataUnLock, so readers
                // never see the lock released before new data is flagged.
                if(excludeDialog.iClosingButton == 8 && jdsp.JdspData.DataLock()) {
                	jdsp.gsgr.setExclude(jdsp,excludeDialog.getExcludeMask());
			jdsp.bApplyMMConfig = true;
			jdsp.resetPrevCursorRect();
			jdsp.updateMorph();
			jdsp.JdspData.setNewData();
			jdsp.JdspData.DataUnLock();
			jdsp.repaint();

                }
        }

	public void runMorphMasterCfg() {
                mmConfigDlg.showDialog();
                if(mmConfigDlg.iClosingButton == 8) {
                        applyMorphMasterCfg();
                }
        }

        public void applyMorphMasterCfg() {
		// The dialog is hidden while the configuration is applied and shown again only if it was
		// showing, so a call made while it is closed never opens it.
		boolean bIsShowing = mmConfigDlg.isShowing();
		if (bIsShowing)
			mmConfigDlg.setVisible(false);
                jdsp.applyMMConfiguration(mmConfigTree);
		jdsp.updateMorph();
		jdsp.repaint();
		if (bIsShowing)
			mmConfigDlg.setVisible(true);
        }

	public void initMMConfiguration() {
		jdsp.applyMMConfiguration(mmConfigTree);
	}

	/**
	 * This method invokes the 'Macros Editor' dialog ( OrganizeMacro.java ).
	 * When the dialog is confirmed, the method rebuilds the 'PlayMacro'
	 * menu-element of the 'Host' menu, the corresponding 'PlayMacro' popup menu
	 * and the toolbar buttons.
	 */
	protected void runMacroEditor() {
		setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		String hasPermission = "";
		try {
			// Any failure reading the user data counts as no admin permission.
			hasPermission = sessionParams.applet.udUserFileData.getUsersFileInfo().sHasAdminPermission;
		} catch (Exception eptr) {
			hasPermission = "0";
		}
		boolean bPerm = false;
		boolean bExport = false;
		boolean bImport = false;
		// Only the exact string "1" grants permission.
		if (hasPermission.equals("1")) 
		    bPerm = true;
		bExport = sessionParams.userConf.getPermissionExportMacro();
		bImport = sessionParams.userConf.getPermissionImportMacro();
		OrganizeMacro dialog =
			new OrganizeMacro(
				sessionParams.applet, this,
				JTNLocales.MENU_Macro_Editor, false,
				vMacros, vCommon, vGroup, vGroupName,
				OPRViewMacros, OPRChar, OPRHostOperation, OPRFunctionKeys, OPRKeypadKeys,
				sessionParams.jtnlocale,
				sessionParams.sUser,
				bExport,
				bImport,
				bPerm);
		// Menus, popup and toolbar are rebuilt only when the dialog closes with 8. Otherwise they
		// keep their current content.
		if( dialog.iClosingButton == 8 ) {
			setMacrosPlayMenu(dialog.vMacros);
                        setPlayPopupMenu();
			setToolBarButtons();
		}
		setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		pToolBtnFrame.updateUI();
		if( sessionParams.bBlinkCursor ) {
			jdsp.setPaintState( (byte) 4 );
		}
	}

	/**
	 * Menu -> Macro -> Record Macro
	 */
	class MenuOnRecordMacro implements ActionListener
	{
		public void actionPerformed (ActionEvent evt)
		{
			recordModeSet( true );
		}
	}

	/**
	 * Menu -> Macro -> Pause
	 */
	class MenuOnPause implements ItemListener
	{
		public void itemStateChanged( ItemEvent evt) {
			if( evt.getStateChange() == ItemEvent.SELECTED ) {
				clickOnPause();
			} else {
				clickOnPause1();
			}
		}
	}
	public void clickOnPause() {
		ImageButton bNew;
		JImagedButton ji= new JImagedButton();
		setPauseMode( true );
		for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
			// Every toolbar component is cast to ImageButton. Any other component type throws
			// ClassCastException.
			bNew = (ImageButton) jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
			// The pause button is found by its label "103"; its image is swapped to 137 while
			// paused.
			if (sCur.equals(Integer.toString(103))) {
				ji.setNewImage(bNew,"images/137.gif");
			}
		}
	}

	public void clickOnPause1() {
		ImageButton bNew;
		JImagedButton ji= new JImagedButton();
		setPauseMode( false );
		for (int iRc=0; iRc<jToolBar.getComponentCount(); iRc++) {
			bNew = (ImageButton)jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
			if(sCur.equals(Integer.toString(103))) {
				// Resuming restores image 135 on the same button.
				ji.setNewImage(bNew,"images/135.gif");
			}
		}
	}

	public void setRecordMode( boolean bRecord ) {
		bRecordMacro = bRecord;
	}

	public void setPauseMode( boolean bVal ) {
		bPause = bVal;
		// The Host menu item and the display's pause item are kept in the same state.
		setStateNoListen( mPause, bVal );
		setStateNoListen( jdsp.mPause, bVal );
		setPauseIndication( bVal );
	}

	public void changeMenusStatus( boolean bVal ) {
		// A non-null mRecordMacro is taken to mean mPause and mStopMacro exist too.
		if( mRecordMacro != null ) {
			mRecordMacro.setEnabled( !bVal );
			mPause.setEnabled( bVal );
			mStopMacro.setEnabled( bVal );
		}
		if( mPlayMacro != null ) {
			// An empty play menu stays disabled whatever bVal is.
			if ( mPlayMacro.getItemCount() == 0 ) {
				mPlayMacro.setEnabled(false);
			} else {
				mPlayMacro.setEnabled( !bVal );
			}
		}
		jdsp.changeMenusStatus(bVal);
	}


	public void saveMacroBuffer( String sMacroName,int iIndex ) {
		MacroInfo mi;
		mi = new MacroInfo();
		mi.sMacroCaption = sMacroName;
		mi.sMacroSequence = sBufferMacro;
		// -1 appends a new macro; any other value replaces the one at that index and must be below
		// vMacros.size().
		if( iIndex == -1 ) {
			vMacros.addElement(mi);
		} else {
			vMacros.setElementAt(mi,iIndex);
		}

		setNewMacrosMenu(vMacros, iIndex);
	}


	/**
	 * Menu -> HelpMenu -> Contents
	 */

	class MenuOnContext implements ActionListener
	{
		public void actionPerformed (ActionEvent evt)
		{
			try {
				sessionParams.applet.getAppletContext().showDocument(new URL(sessionParams.applet.getCodeBase(),"help/base.htm"),"helpWin");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Menu -> HelpMenu -> About
	 */
	class MenuOnAbout implements ActionListener
	{
		JKeyboard jkeybd;

		MenuOnAbout( JKeyboard jkbd ) {
			jkeybd = jkbd;
		}

		public void finalize() {
			jkeybd = null;
		}

		public void actionPerformed (ActionEvent evt)
		{
			JDialog dlgAbout;
			dlgAbout = new About( jkeybd, true,
					JTNLocales.ABOUT + JTNLocales.PRODUCT_NAME,
					sessionParams.applet,
					sessionParams.jtnlocale );
			dlgAbout.setVisible (true);
		}
	}

	/**
	 * Menu -> PrinterMenu -> Start Active Printer
	 */
	class MenuOnActivePrinter implements ActionListener
	{
		JKeyboard jkeybd;

		MenuOnActivePrinter( JKeyboard jkbd ) {
			jkeybd = jkbd;
		}

		public void finalize() {
			jkeybd = null;
		}

		public void actionPerformed (ActionEvent evt) {
			sessionParams.applet.startAllPrinterSessions();
		}
	}

	/**
	 * This method is used for invoking of error messages
	 * @param s the type of error
	 */
	private void error(String s)
	{
		// For example, s = "X.htm" opens "Help/CONF/X.htm" relative to the document base. The help
		// contents page is resolved against the code base instead.
		String fileName = new StringBuffer("Help/CONF/").append(s).toString();
		try
		{
			sessionParams.applet.getAppletContext().showDocument(new URL(sessionParams.applet.getDocumentBase(),fileName), "ErrorCm");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * WindowListener Interface
	 */

	public void windowOpened (WindowEvent e) {}

	/**
	 * Call GUI exit routine
	 * @param e WindowEvent received
	 */
	public void windowClosing (WindowEvent e)
	{
		// Closing the frame ends the whole session.
		exitSession();
	}

	/**
	 * WindowListener Interface
	 */
	public void windowClosed (WindowEvent e) {}

	/**
	 * WindowListener Interface
	 */
	public void windowIconified (WindowEvent e) {}

	/**
	 * WindowListener Interface
	 */
	public void windowDeiconified (WindowEvent e) {}

	/**
	 * WindowListener Interface
	 */
	public void windowActivated (WindowEvent e) {
		// jdsp may still be null when the window is first activated.
		if( jdsp != null ) {
			jdsp.setFirstFocus();
		}
	}

	/**
	 * WindowListener Interface
	 */
	public void windowDeactivated (WindowEvent e) {}

	/**
	 * FocusListener Interface
	 */
	public void focusGained (FocusEvent e) {}

	/**
	 * FocusListener Interface
	 */
	public void focusLost (FocusEvent e) {}

	/**
	 * This method used in macros definitions
	 */
	private int checkMacroName(Vector vMacros, String sNewName)
	{
		try {
			for (int iRc=0; iRc<vMacros.size(); iRc++) {
				MacroInfo mInfo = (MacroInfo)vMacros.elementAt(iRc);
				String sTemp = mInfo.sMacroCaption;
				// Matching ignores case and returns the first hit. Any exception, such as a null
				// name or a non-MacroInfo element, is reported as "not found" (-1).
				if( sNewName.equalsIgnoreCase(sTemp) ) {
					return iRc;
				}
			}
			return -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * This method used in macros definitions
	 */
	public int checkMacroName(String sNewName)
	{
		return checkMacroName(vMacros,sNewName);
	}

	/**
	 * This method sets the string representing the sequence of keystrokes during
	 * macro definition process.
	 * @param sStr the keystroke's name
	 */
	private void setMacroBuffer (String sStr) {
		if( sStr == null )
			return;
		if (!sStr.equals("")) {
			// Each keystroke name is stored with a trailing comma, e.g. "A" then "B" gives "A,B,".
			// The trailing comma is harmless because StringTokenizer in playMacro returns no empty
			// tokens. Null and empty names are dropped.
			sBufferMacro += sStr + ",";
		}
	}

	/**
	 * This method adds a menu item for a newly appended macro to the 'PlayMacro' menu
	 * @param vMacros vector of macros info objects (MacroInfo.java)
	 */
	public void setNewMacrosMenu (Vector vMacros, int iIndex)
	{
		if (mPlayMacro != null)
		{
			if (vMacros.size() > 0) {
				// last element
				if (iIndex == -1) {
					String cNewMenu =
						((MacroInfo) vMacros.lastElement()).sMacroCaption;
					JMenuItem mi = new JMenuItem( cNewMenu );
					// The item keeps the index and the vector itself, not the macro, so it plays
					// whatever sits at that position when clicked. A replaced macro (iIndex other
					// than -1) gets no new item; its old item then plays the replacement.
					mi.addActionListener(new mnuMacrosPlay(vMacros.size() - 1, vMacros ));
					mPlayMacro.add(mi);
				}
			}
		}
	}

	public void playMacro( String sMacroSeq ) {
		Byte tempByte;
		String sMacro;
		StringTokenizer stMacroSeq = new StringTokenizer(sMacroSeq,",");
		int nTokensNumber = stMacroSeq.countTokens();
		for( int i=0; i<nTokensNumber; i++ ) {
			sMacro = stMacroSeq.nextToken();
			try {
				// Names missing from OPRTable are skipped silently. Exceptions are caught per
				// token, so one failed key does not stop the rest of the sequence.
				tempByte = (Byte)OPRTable.get (sMacro);
				if( tempByte != null ) {
					SendSingleByte( tempByte );
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This method plays current macro.
	 */
	public void playCurrentMacro (Vector vMacros, int mnuItem ) {
		// mnuItem must be a valid index into vMacros when the item is clicked.
		String sMacroSeq = ((MacroInfo)vMacros.elementAt(mnuItem)).sMacroSequence;
		playMacro(sMacroSeq);
	}

	public boolean getToolTips( JTNUsersFileData udUsersFileData ) {
		boolean bTmp = true;
		// Without user data, tooltips default to on.
		if( udUsersFileData == null ) {
			return bTmp;
		}
		return udUsersFileData.getToolTips();
	}

	public Vector getToolbar( JTNUsersFileData udUsersFileData ) {
		Vector vTmp = new Vector();
		// Without user data, the toolbar defaults to empty.
		if( udUsersFileData == null ) {
			return vTmp;
		}
		return udUsersFileData.getToolbar();
	}

	/**
	 * This method sets the 'PlayMacro' menu-element of 'Host' menu.
	 */
	public void setMacrosPlayMenu()
	{
		setMacrosPlayMenu(vMacros);
	}

	public void setMacrosPopupMenu(JMenu mPlayMacro) {
                if (mPlayMacro != null)
                {
                        removePlayMenus( mPlayMacro );
                        setGroupMenus( mPlayMacro );
                        setPlayMenus( vMacros, mPlayMacro );
                }
        }

	public void setPlayPopupMenu() {
		setMacrosPopupMenu( jdsp.getPlayMacroMenu() );
	}

	/**
	 * This method sets the 'PlayMacro' menu-element of 'Host' menu.
	 */
	public void setMacrosPlayMenu(Vector vMacros)
	{
		// Both the Host menu and the popup are rebuilt in the same order: old items removed, group
		// submenus first, then the macros from the vector. macroMenu is assumed non-null whenever
		// mPlayMacro is.
		if (mPlayMacro != null)
		{
			removePlayMenus( mPlayMacro );
			setGroupMenus( mPlayMacro );
			setPlayMenus( vMacros, mPlayMacro );
			removePlayMenus( macroMenu );
			setGroupMenus( macroMenu );
			setPlayMenus( vMacros, macroMenu );
		}
	}

	public void setGroupMenus( JComponent mPlMac ) {
		for (int iRc=0; iRc<vGroup.size(); iRc++) {
			Vector vTemp = (Vector)vGroup.elementAt(iRc);
			String sMnu = (String)vGroupName.elementAt(iRc);
			// A group with a null name is skipped entirely, but its index in vGroup is still
			// consumed.
			if( sMnu != null ) {
				JMenu mnuTmp= new JMenu(sMnu);
				setPlayMenus( vTemp, mnuTmp );
				mPlMac.add(mnuTmp);
			}
		}
	}

	public void removePlayMenus( JComponent mPlMac ) {
		int iElementsCount;
		// a JMenu keeps its items in its popup, not as direct components
		if (mPlMac instanceof JMenu) {
			iElementsCount = ((JMenu) mPlMac).getItemCount();
		} else {
			iElementsCount = mPlMac.getComponentCount();
		}
		if (iElementsCount>0)	{
			mPlMac.removeAll();
		}
	}

	public void setPlayMenus( Vector vMacros, JComponent mPlMac ) {
		for (int mnuIdx=0; mnuIdx<vMacros.size(); mnuIdx++)
		{
			String mLbl =
				((MacroInfo) vMacros.elementAt(mnuIdx)).sMacroCaption;
			JMenuItem mi = new JMenuItem( mLbl );
			mi.addActionListener(new mnuMacrosPlay(mnuIdx, vMacros));
			mPlMac.add(mi);
		}
		int iElementsCount;
		if (mPlMac instanceof JMenu) {
			iElementsCount = ((JMenu) mPlMac).getItemCount();
		} else {
			iElementsCount = mPlMac.getComponentCount();
		}
		// The count includes group submenus added earlier by setGroupMenus, so a menu stays
		// enabled when groups exist even if the vector holds no macros.
		if (iElementsCount==0)		{
			if (mPlMac.isEnabled())
				mPlMac.setEnabled(false);
		}
		else {
			if (!mPlMac.isEnabled())
				mPlMac.setEnabled(true);
		}
	}

	/**
	 * This class plays the chosen macro when its menu item is selected.
	 */
	class mnuMacrosPlay implements ActionListener
	{
		int mnuItem;
		Vector vMacros;

		mnuMacrosPlay (int i, Vector vMcr)
		{
			mnuItem = i;
			vMacros = vMcr;
		}

		public void finalize() {
			vMacros=null;
		}

		public void actionPerformed (ActionEvent e)
		{
			playCurrentMacro(vMacros, mnuItem);
			// Focus returns to the display after the macro plays.
			jdsp.setFocus();
		}
	}


	public void setvToolbar( Vector vToolbarNew, boolean bToolt ) {
		bTooltips = bToolt;
		// The existing vector is refilled rather than replaced, so every holder of vToolbar sees
		// the new buttons. vToolbar must be non-null.
		vToolbar.removeAllElements();
		for (int iRc=0; iRc<vToolbarNew.size(); iRc++) {
			vToolbar.addElement((ToolBarInfo)vToolbarNew.elementAt(iRc));
		}
	}

	/**
	 * Returns the user name of the session.
	 */
	public String getUserName()
	{
		String name = sessionParams.sUser;
		return name;
	}

	public boolean GUIEditPerm()
	{
		boolean permission = sessionParams.userConf.getGUIEditPerm();
		return permission;
	}

	private Vector getCommonMacros()
	{
		Vector vMcr = new Vector();
			JTNMacroFileData MacroFileData = new JTNMacroFileData ( sessionParams.applet, "Macros/Groups/Common.MXF" );
			int nRes = MacroFileData.initialize();
			// Initialize result 2 leaves the returned vector empty.
			if( nRes == 2 ) {
				MacroFileData = null;
			}
			if( MacroFileData != null ) {
				vMcr = MacroFileData.getMacros();
			}
		return vMcr;
	}

	private Vector getMacrosFromFile(String sFile)
	{
		Vector vMcr = new Vector();
			JTNMacroFileData MacroFileData = new JTNMacroFileData ( sessionParams.applet, sFile + ".MXF" );
			int nRes = MacroFileData.initialize();
			if( nRes == 2 ) {
				MacroFileData = null;
			}
			if( MacroFileData != null ) {
				vMcr = MacroFileData.getMacros();
			}
		return vMcr;
	}

	private Vector getGroupMacros(String sFile)
	{
		Vector vMcr = new Vector();
			JTNMacroFileData MacroFileData = new JTNMacroFileData ( sessionParams.applet, "Macros/Groups/" + sFile + ".MXF" );
			int nRes = MacroFileData.initialize();
			if( nRes == 2 ) {
				MacroFileData = null;
			}
			if( MacroFileData != null ) {
				vMcr = MacroFileData.getMacros();
			}
		return vMcr;
	}

	/**
	 * Groups are appended to vGroup and vGroupName without clearing them, so a second call
	 * duplicates entries. Both vectors must stay index-aligned for setGroupMenus.
	 */
	private Vector readGroupsToList(JTNUsersFileData udUsersFileData)
	{
		Vector vTemp;
		Vector vGroupList= new Vector();

		if (udUsersFileData.isAdmin()) {
			try {
				vGroupList = readList("Groups", ".JTN");
				// A null list returns null here, not vGroup.
				if(vGroupList == null)
				return vGroupList ;
				for (int iRc=0; iRc<vGroupList.size(); iRc++) {
					String sGroupName = (String)vGroupList.elementAt(iRc);
					if( sGroupName.endsWith( ".JTN" ) ) {
						sGroupName = sGroupName.substring( 0, sGroupName.length()-4 );
					}
					// "Common" reuses the already loaded vCommon instead of reading its file, so
					// vCommon must be set before this runs.
					if( sGroupName.equals( "Common" ) ) {
						if( vCommon != null ) {
							vGroup.addElement(vCommon);
							vGroupName.addElement(sGroupName);
						}
					}
					else {
						vTemp = getGroupMacros(sGroupName);
						if(vTemp != null) {
							vGroup.addElement (vTemp);
							vGroupName.addElement(sGroupName);
						}
					}
				}
			}
			catch (IOException e) {
				// After an IOException, the groups added so far are returned.
				return vGroup;
			}
		}
		else {
			String sGroups = "";
			if( udUsersFileData != null ) {
				sGroups = udUsersFileData.getGroups();
			}
			// An empty groups string yields no tokens and therefore no groups.
			StringTokenizer stGroups = new StringTokenizer(sGroups,",");
			int nTokensNumber = stGroups.countTokens();
			for( int i=0; i<nTokensNumber; i++ ) {
				String sGroupName = stGroups.nextToken();
				vTemp = getGroupMacros(sGroupName);
				if(vTemp != null) {
					vGroup.addElement (vTemp);
					vGroupName.addElement(sGroupName);
				}
			}
		}
		return vGroup;
	}

}
