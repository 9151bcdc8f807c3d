package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamUsersPath;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.DspProperties.AttProfile;
import com.fenrelia.jtn5250.JTN5250base;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphGUI.MorphCfgDialog;
import com.fenrelia.jtn5250.jtnconfigdata.JTNMacroFileData;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class JKeyboard
	extends JFrame
	implements KeyListener, JTN5250Listener, ActionListener,
			   ComponentListener, ItemListener, Runnable,
			   WindowListener, FocusListener {

	public DisplaySession sessionParams;
	MainConstants mainConst;

	JDisplay jdsp;
	private Vector vToolbar;
 	private Vector vMacrosInToolbar = new Vector();
	Hashtable OPRTable = new Hashtable();
	Hashtable OPRComTable = new Hashtable();
	Hashtable OPRChar = new Hashtable();
	Hashtable OPRViewMacros = new Hashtable();
	Hashtable OPRHostOperation = new Hashtable();

	Hashtable OPRFunctionKeys = new Hashtable();
	Hashtable OPRKeypadKeys = new Hashtable();

	private OrganizeMacro dialog;
	private Vector vMacros;
	private Vector vCommon;
	private Vector vGroup = new Vector();
	private Vector vGroupName = new Vector();
	boolean bFirstResize = true;
	Dimension dLastFrameSize;
	Dimension dSizeBeforeFullScreen;
	boolean bFullScreen = false;
	Point pLocBeforeFullScr;
	public char [] charBuff;
	private Hashtable HFunc5250;
	private Hashtable HFuncMap5250;
	private Vector HostV;
	private byte [] outputByteBuff;
	protected HTT htt;
	JTN5250base jtn5250;
	J5250Func j5250func;
	JPanel FramStatusLine = new JPanel();
	JPopupMenu macroMenu;
	JMenuBar mb;
	JCheckBoxMenuItem mMorphExpress;
	JCheckBoxMenuItem mToolbar;
	JCheckBoxMenuItem mFullScreen;
	JCheckBoxMenuItem mTestMode;
	JCheckBoxMenuItem mCopyContinuous;
	JCheckBoxMenuItem mCopybyLine;
	JCheckBoxMenuItem mPasteTab;
	JCheckBoxMenuItem mPasteFE;
	JCheckBoxMenuItem mPasteContinuous;
	JMenuItem mPaste;
	JMenuItem mCopy;
	JMenuItem mPicture;
	JMenuItem mNewSession;
	JMenu mView;
	JMenu mMacro;
	JMenu mPlayMacro;
	JMenu mCopymode;
	JMenu mPastemode;
	JMenuItem mStopMacro;
	JMenuItem mRecordMacro;
	JMenuItem mDisplay;
	JMenuItem mFontSelect = null;
	JMenuItem mMMExclude;
	JMenuItem mMMConfig;
	JCheckBoxMenuItem mPause;
	private Vector vDspProp;
	private Vector vAdmPropInfo;
	MorphCfgDialog mmConfigDlg;
	MorphCfgTree mmConfigTree;
	JScrollablePanel pToolBtnFrame;
	toolBarButtons toolbarButtonsListener;
	private CloseWin windowCloser;
	JToolBar jToolBar;
	JToolBar jtbSessions;
	HashMap sessionsNevigate;
	public String sActiveSessionName;

	public Vector readList(String dir, String sExt)  throws IOException{

	   Vector Vgroup=null;

	   try{
		   JPSPGetReply rep=null;
		   JPSPClient client = new JPSPClient((byte) 4, null, null);

		  rep = client.getGroupsList();
		  if(rep.getCC() != 0)
		  {
		  	if(client != null)
				client.close();
			return Vgroup;
		  }

		   JPSPParam parDir = rep.getNext();
		   if(parDir.getParCode() == 8)
			   Vgroup = getGroupListViaPsp(parDir, rep);
		   else
			System.out.println(" Error while reading Group list.");

		  if(client != null)
			client.close();
		} catch(Exception ex){
			return Vgroup;
		}
		return Vgroup;
  	}

	protected Vector getGroupListViaPsp(JPSPParam parDir, JPSPGetReply rep)
 	{
	  	byte [] baTmp;
		String sTmp;
		StringTokenizer stTemp;
	 	Vector vGroupLst = new Vector();

	  parDir = (JPSPParamUsersPath) parDir;
	  baTmp =  parDir.toBytes();
	  sTmp = new String(baTmp, 3, baTmp.length - 3);


	  JPSPParam parFile = rep.getNext();
	  while(parFile != null && parFile.getParCode() == 2)
	  {
		  parFile = (JPSPParamProfileName)parFile;
		  baTmp =  parFile.toBytes();
		  sTmp = new String(baTmp, 3, baTmp.length - 3);
		  stTemp = new StringTokenizer(sTmp, ".");
		  sTmp = stTemp.nextToken();
		  vGroupLst.addElement(sTmp);
		  parFile = rep.getNext();
	  }// end while
	  return vGroupLst;
   }//getGroupListViaPsp

	public void saveMacro(Vector vMacros)
	{
    	String sMacroName = "Macros/Users/" + sessionParams.sUser + ".MXF";
		boolean bSaved = JTNMacroFileData.saveMacro(vMacros, sMacroName);

    	if(!bSaved)
    	{
    		String sTxt = JTNLocales.MSG_FILE_NOT_SAVED;
    		sTxt = sMacroName.toUpperCase() + sTxt;

    		MessageBox msgBox = new MessageBox(this, JTNLocales.PRODUCT_NAME, true,
					1, 1,
					sTxt, sessionParams.jtnlocale);
	        MainConstants.centerDialog(this, msgBox);
        	msgBox.disposeMsgBox();
    	}
	}

	public void initViewMenuAndBackground()
	{
		if(jdsp.DspAttrib.isMExMode() || jdsp.DspAttrib.isMorphMasterMode()) {
			if(sessionParams.bMorph) {
				if(mMorphExpress != null && !mMorphExpress.isSelected())
					mMorphExpress.setSelected(true);
				if(sessionParams.userConf.getGUIEditPerm()){
					if(mMMConfig != null && mMMConfig.isVisible()) mMMConfig.setEnabled(true);
					if(mMMExclude != null && mMMExclude.isVisible()) mMMExclude.setEnabled(true);
				} else {
					if(mMMConfig != null && mMMConfig.isVisible()) mMMConfig.setEnabled(false);
					if(mMMExclude != null && mMMExclude.isVisible()) mMMExclude.setEnabled(false);
				}
				changeMorphImage(true);
				setStateNoListen(jdsp.mnuMorph, true);
				if(jdsp.mAttributes != null)
					jdsp.removeAttMenus();
			}
		} else {
			if(sessionParams.bMorph){
				if(mMorphExpress != null && mMorphExpress.getState()) {
					setStateNoListen(mMorphExpress, false);
				}
				if(mMMExclude != null) mMMExclude.setEnabled(false);
				if(mMMConfig != null) mMMConfig.setEnabled(false);
				changeMorphImage(false);
			}
			if(jdsp.mnuMorph != null && jdsp.mnuMorph.getState())
				jdsp.mnuMorph.setState(false);
		}
		jdsp.setBackground((jdsp.DspAttrib.getBackColor(0)));
	}

	public void ApplyProperties(AttProfile ap, boolean bChangedFlag)
	{
		jdsp.DspAttrib = ap;
		jdsp.setBlinkAttributes();

			jdsp.DspAttrib.setChangedFlag(bChangedFlag);
			jdsp.setBackground((ap.getBackColor(0)));
			jdsp.resetBackImage();

		if(ap.isMExMode())
			setMorphExpress1();
		else
			setColorMode1();
	}

	public void loadHelpPage(String sPage)
	{
		try
		{
			sessionParams.applet.getAppletContext().showDocument(
		        new URL(sessionParams.applet.getCodeBase(),
		            sPage), "helpWin");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public JApplet getApplet(){
		return sessionParams.applet;
	}

	public void SendErrorReset(){
		SendSingleByte((byte) 20);
		jdsp.setFocus();
	}


	private void WSsetFullScreen()
	{
		bFullScreen = true;
		if(setStateNoListen(jdsp.mnuFullScreen, bFullScreen))
			setStateNoListen(mFullScreen, bFullScreen);
	}// end WSsetFullScreen


	public void updateSessionsNevigate(HashMap sessionsMap) {
		if(!sessionParams.bSessNevigate)
			return;

		System.out.println("JKeyboard.updateSessionsNevigate");
		Component[] existingButtons = jtbSessions.getComponents();
		for ( int i = 0; i < existingButtons.length; i++ ) {
			ImageButton button = (ImageButton) existingButtons[i];
			String sButtonLabel = button.getLabel();
			if (sessionsMap.get(sButtonLabel) == null) {
				jtbSessions.remove(button);
				sessionsNevigate.remove(sButtonLabel);
			}
		}
		int i, iCount = 0;
		String sImageName;
		for(i = 0; iCount < sessionsMap.size(); i++) {
			String key = Integer.toString(i+1);
			Object frame = sessionsMap.get(key);
			if (frame != null) {
				ImageButton button = (ImageButton) sessionsNevigate.get(key);
				if (button == null) {
					int iconNumber = (i%10) + i/10 + 1;
					if(sessionsMap.get(key).equals(this))
						sImageName = ("images/as" + Integer.toString(iconNumber)+".gif");
					else
						sImageName = ("images/nas" + Integer.toString(iconNumber)+".gif");
					button = (new JImagedButton()).build(sImageName, key );
					button.addActionListener(toolbarButtonsListener);
					button.setSize(32, 32);
					String sTip = ((JKeyboard)frame).sActiveSessionName;
					if(sTip == null || sTip.length() == 0)
						sTip = "session " + i;
					button .setToolTipText(sTip);
					jtbSessions.add(button, iCount);
					sessionsNevigate.put(key, button);
				}
				iCount++;
			}
		}
		jtbSessions.updateUI();
	}// updateSessionsNevigate


	public void FullScreen() {
		setFullScreen();
		setStateNoListen(jdsp.mnuFullScreen, bFullScreen);
		setStateNoListen(mFullScreen, bFullScreen);
		jdsp.DspAttrib.setChangedFlag(true);
		jdsp.DspAttrib.setWSfullScreen(bFullScreen);
	}// end FullScreen

	public void exitSession() {
		  windowCloser.windowClosing();
  	}

	// Releases the session's listeners, tables, menus and components
	public void closeJTN5250()
	{
		sessionParams.applet.sessNevigator.removeFrame(this);
		if(HostV != null)
		{
			for(int i = 0; i < HostV.size(); i++)
				((JTN5250Listener)HostV.elementAt(i)).closeJTN5250();
			HostV.removeAllElements();
			HostV = null;
		}
		if(vToolbar != null)
			vToolbar = null;
		if(vMacrosInToolbar != null)
		{
			vMacrosInToolbar.removeAllElements();
			vMacrosInToolbar = null;
		}
		if(vMacros != null)
		{
			vMacros.removeAllElements();
			vMacros = null;
		}
		if(vCommon != null)
		{
			vCommon.removeAllElements();
			vCommon = null;
		}
		if(vGroup != null)
		{
			vGroup.removeAllElements();
			vGroup = null;
		}
		if(vGroupName != null)
		{
			vGroupName.removeAllElements();
			vGroupName = null;
		}
		if(vDspProp != null)
			vDspProp = null;
		if(vAdmPropInfo != null)
			vAdmPropInfo = null;
		if(OPRTable != null)
		{
			OPRTable.clear();
			OPRTable = null;
		}
		if(OPRComTable != null)
		{
			OPRComTable.clear();
			OPRComTable = null;
		}
		if(OPRChar != null)
		{
			OPRChar.clear();
			OPRChar = null;
		}
		if(OPRFunctionKeys != null)
		{
			OPRFunctionKeys.clear();
			OPRFunctionKeys = null;
		}
		if(OPRHostOperation != null)
		{
			OPRHostOperation.clear();
			OPRHostOperation = null;
		}
		if(OPRKeypadKeys != null)
		{
			OPRKeypadKeys.clear();
			OPRKeypadKeys = null;
		}
		if(OPRViewMacros != null)
		{
			OPRViewMacros.clear();
			OPRViewMacros = null;
		}
		if(HFunc5250 != null)
		{
			HFunc5250.clear();
			HFunc5250 = null;
		}
		if(HFuncMap5250 != null)
		{
			HFuncMap5250.clear();
			HFuncMap5250 = null;
		}
		mb = null;
		sessionParams = null;
		jToolBar.removeAll();
		jToolBar = null;
		mmConfigTree = null;
		pToolBtnFrame = null;
		mainConst = null;
		dialog = null;
		jtn5250 = null;
		macroMenu = null;
		mmConfigDlg = null;
		dLastFrameSize = null;
		dSizeBeforeFullScreen = null;
		pLocBeforeFullScr = null;
		charBuff = null;
		outputByteBuff = null;
		htt = null;
		j5250func = null;
		FramStatusLine = null;
		mMorphExpress = null;
		mToolbar = null;
		mFullScreen = null;
		mTestMode = null;
		mCopyContinuous = null;
		mCopybyLine = null;
		mPasteTab = null;
		mPasteFE = null;
		mPasteContinuous = null;
		mPaste = null;
		mCopy = null;
		mPicture = null;
		mNewSession = null;
		mView = null;
		mMacro = null;
		mPlayMacro = null;
		mCopymode = null;
		mPastemode = null;
		mStopMacro = null;
		mRecordMacro = null;
		mDisplay = null;
		mFontSelect = null;
		mMMExclude = null;
		mMMConfig = null;
		mPause = null;
		removeAll();
		jdsp = null;
		bFirstResize = true;
	}// end closeJTN5250


    public String runHLLAPI(int functionNumber)
    {
    	String sResult = "";
    	String buffer = "";
		try
    	{
    		boolean bIsScreenSize80 = true;
    		int iRow = 0;
    		String iCol = "";
            switch (functionNumber)
            {
              case 222:
              	{
					bIsScreenSize80 = jdsp.JdspData.unsafeIsScreenSize80();
					if (bIsScreenSize80)
					{
					  iCol = "080";
					  iRow = 24;
					}
					else
					{
					  iCol = String.valueOf(132);
					  iRow = 27;
					}
					buffer += String.valueOf(iRow);
					buffer += iCol;
					buffer += " ";
					char [][] currentBuffer = (char [][]) jdsp.JdspData.getDisplayBuffer();
					for (int iRc = 0; iRc < 28; iRc++)
					{
					  int charLength = new Integer(iCol).intValue();
					  char[] myBuf = new char[charLength ];
					  for (int i = 0; i < charLength ; i++)
					  {
					    if (isValidCharcter(currentBuffer[iRc][i]) == false)
					    {
					      myBuf[i] = ' ';
					    }
					    else
					    {
					      myBuf[i] = currentBuffer[iRc][i];
					    }
					  }
					  String currentRow = String.valueOf(myBuf);
					  jdsp.JdspData.ColSep2Space2ColSep(iRc,0, new Integer(iCol).intValue(), false, true, false);
 					  buffer += currentRow;
					}
					((JTNLoginEmFull)getApplet()).setHLLBuffer(buffer);
					sResult = "0";
              	}
              break;
              case 7:
              	{
              		Point p = jdsp.JdspData.unsafeGetCurrentCursorPos();
					if (p.y < 10)
					  buffer += "0";
					buffer += p.y;
					if (p.x < 10)
					  buffer += "00";
					else if (p.x < 100)
					  buffer += "0";
					buffer += p.x;
					((JTNLoginEmFull)getApplet()).setHLLBuffer(buffer);
					sResult = "0";
              	}
              break;
              default:
					sResult = "10";
					((JTNLoginEmFull)getApplet()).setHLLBuffer(buffer);
              break;
            }
          }
          catch (Exception ex)
          {
            sResult += "9";
            ((JTNLoginEmFull)getApplet()).setHLLBuffer(buffer);
            ex.printStackTrace();
          }
          return sResult;
   }

	private boolean isValidCharcter(char test) {
		boolean valid = false;
physics:
		{
			if (test == '\u0000')
				break physics;
			if (test == (char) 0)
				break physics;
			if (test >= ' ' && test <= '\u007F')
				valid = true;
			if (test >= '\u05D0' && test <= '\u05EA')
				valid = true;
		}
		return valid;
  }

 }// end class JKeyboard
