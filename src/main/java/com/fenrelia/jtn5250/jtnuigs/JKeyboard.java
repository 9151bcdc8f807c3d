package com.fenrelia.jtn5250.jtnuigs;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamUsersPath;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.DspProperties.AttProfile;
import com.fenrelia.jtn5250.DspProperties.DspProperties;
import com.fenrelia.jtn5250.GUIExpress.MMGraphics;
import com.fenrelia.jtn5250.JTN5250base;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphGUI.MorphCfgDialog;
import com.fenrelia.jtn5250.OnTheFly.AAAction;
import com.fenrelia.jtn5250.dataclasses.MouseData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNMacroFileData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnconfigdata.ToolBarInfo;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtndds.JTNdds;
import com.fenrelia.jtn5250.jtnkbdmap.mappingEditor;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;
import com.fenrelia.jtn5250.jtnutil.Border;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;
import com.fenrelia.jtn5250.jtnutil.JTNINIFile;
import com.fenrelia.jtn5250.jtnutil.swingImageButton;
import com.fenrelia.utils.Useful;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * One frame per session holds the display, menus, toolbar and status line, and it listens for key,
 * focus, window, component, item and action events.
 */
@SuppressWarnings("deprecation")
public class JKeyboard extends JFrame implements KeyListener,
	                                         JTN5250Listener, 
	                                         ActionListener, 
	                                         ComponentListener, 
	                                         ItemListener,
	                                         Runnable,
	                                         WindowListener,
	                                         FocusListener {

	/** Contains several objects for session */
	public DisplaySession sessionParams;
	MainConstants mainConst;
	/**
	 * Stays false unless set before setMainMenuBar runs, which keeps New Session hidden.
	 */
	boolean bNewSession = false;

	boolean bKbd = true;

	/** To draw palette image */
	JDisplay jdsp;
	JTNuigs jtnuigs;
	String sCurrentTitle = "";

	private Vector vToolbar;
	private Vector vMacrosInToolbar = new Vector<String>();
	private boolean bTooltips = false;
    boolean bPlayButtonLoaded = false;
	boolean bRecordButtonLoaded = false;
	private final static String GIF_PAUSE  = "images/135.gif";
	private final static String GIF_PAUSE_1= "images/137.gif";
	private final static String GIF_PLAY   = "images/103.gif";
	private final static String GIF_RECORD = "images/104.gif";
	private final static String GIF_STOP   = "images/136.gif";

    private final static String sENABLED_SESS_PREFIX    = "as";
    private final static String sDISABLED_SESS_PREFIX   = "nas";
    private final static String sSESSION_TIP    = "session ";

	/* Operator profile table */
	/** Table of operation keys and its codes */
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
	private Vector vCONSTANTS;
	private Vector vGroup = new Vector();
	private Vector vGroupName = new Vector();
	private boolean bRecordMacro=false;    // 'true' - macro recording, 'false' - not

	private boolean bPause = false;

	String sBufferMacro = new String("");

	/* MsgBox Parameters */
	public final static int MB_OK = 1;
	public final static int MB_OKCANCEL = 2;
	public final static int MB_YESNO = 3;
	public final static int MB_YESNOCANCEL = 4;
/*  Resize Handling */
	boolean bfromToolbar = false;
	boolean bFirstResize = true;
	Dimension dLastFrameSize;
	Dimension dSizeBeforeFullScreen; // Contains the last size of window before FS
	boolean bFullScreen = false;
	// used to get the location of where it was before fullscreen so it can restore itself
	// back.
	Point pLocBeforeFullScr;
/* 5250 constants */
	public final static int BUFFSIZE = 100;
	public final static byte NONE = 0x00;

/* Char buffer support */

	static int BuffIndex = 0;
	
	/**
	 * These buffers are static, so every open session frame shares them.
	 */
	static byte[] outputByteBuff1 = new byte[10];
	static byte[] buffThread = new byte[10]; 
	static byte[] buffThread2 = new byte[2];
	
	public char[] charBuff;

	private int index = 0;
	
	private int lastPress;
	
	private Hashtable HFunc5250;
	private Hashtable HFuncMap5250;
	private Vector HostV;
	private byte[] outputByteBuff;
	private boolean specialKey;
	protected HTT htt;

	JTN5250base jtn5250;
	boolean CtrlIndicator = false; 

	J5250Func j5250func;

	JPanel FramStatusLine = new JPanel();
	JLabel lblCursorPos;
	JLabel lblIndicators;

	public int sessionNumber;

	/* MENU declaration */
	/** Popup menu for macros */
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
	JMenuItem mRuler;
	JMenuItem mNewSession;
	JMenu mView;
	JMenu mMacro;
	/** Reference to the "PlayMacro" menu element of "Host" Menu */
	JMenu mPlayMacro;
	JMenu mCopymode;
	JMenu mPastemode;
	/** Reference to the "StopMacro" menu element of "Host" Menu */
	JMenuItem mStopMacro;
	/** Reference to the "RecordMacro" menu element of "Host" Menu */
	JMenuItem mRecordMacro;
	JMenuItem mDisplay;
	JMenuItem mFontSelect = null;
	JMenuItem mMMExclude;
	JMenuItem mMMConfig;
	/** Reference to the "Pause" menu element */
    JCheckBoxMenuItem mPause;
	static String sDisplayColor;
	
	private final static String CONST_MONO = "MONO";
	private final static String CONST_COLOR = "COLOR";
	
	boolean bCtrlMapping;
	boolean bSingleCtrlAction = false;

	boolean bToolBar = true;
	private boolean bTrace;

	private Vector vDspProp;
	private Vector vAdmPropInfo;
	
	/** Morph Master Configuration Dialog */
	MorphCfgDialog mmConfigDlg;
	/** Morph Master Configuration */
	MorphCfgTree mmConfigTree;

	protected boolean bGlobalGUI;
	
	private static final int CONST_BUTTON_HEIGHT = 32;
	private static final int CONST_BUTTON_WIDTH = 32;
	/** Panel holding the toolbar buttons */
	JScrollablePanel pToolBtnFrame;

	JScrollPane toolbarScrollPane;

	JPanel JToolBarContainer;
	ScrollListener scrollListener;
	toolBarButtons toolbarButtonsListener;

	// Client OS detection
	public boolean bMAC = false;
	ClientOSInterface osInterface;

    // Close window event listener
    private CloseWin windowCloser;

	/** Toolbar */
	JToolBar jToolBar;
    JToolBar jtbFunctionKeys;
    JToolBar jtbSessions;

    // Sessions navigation data
    HashMap sessionsNevigate;
    public String sActiveSessionName;

	public JKeyboard(DisplaySession sessionParams, JDisplay jtndsp, JTN5250base jtn5250) {
		super(sessionParams.caption);
		this.sessionParams = sessionParams;

		// Without a session name, sActiveSessionName stays null.
		if (sessionParams.sessionName != null)
			sActiveSessionName = sessionParams.sessionName.toString();

		if(sessionParams.applet.bIsLinuxOs){
			setBackground(Color.lightGray);
			setForeground(Color.black);
		}
		vDspProp = sessionParams.vDPropInfo;
		vAdmPropInfo = sessionParams.vAdmPropInfo;

		sCurrentTitle = sessionParams.caption;
		vMacros = new Vector();
		bCtrlMapping = sessionParams.bCtrlMapping;
		// Tracing is on whenever the trace setting is non-empty.
		if(sessionParams.userConf.getTrace().length()==0)
			bTrace=false;
		else
			bTrace=true;
		this.bToolBar = sessionParams.bToolBar;
		jdsp = jtndsp;
		this.jtn5250 = jtn5250;
		this.sDisplayColor = sDisplayColor;
		sessionNumber = sessionParams.sessionNumber;
		// The frame stays disabled until the display has registered it through AddUser.
		setEnabled(false);
		mainConst = new MainConstants();
		outputByteBuff = new byte[BUFFSIZE];
		charBuff = new char[BUFFSIZE];
		HostV = new Vector();
		HFunc5250 = new Hashtable();
		HFuncMap5250 = new Hashtable();
		htt = new HTT();

        // Mark as new session when the caption has a default name or its first word ends with '*'
		StringTokenizer stName = new StringTokenizer(sessionParams.caption," ");
		// The length check keeps substring(0,8) in range. A caption of exactly "Session_" is not
		// marked new, but "Session_1" is.
		if (sessionParams.caption.length() > 8 
				&& sessionParams.caption.substring(0,8).equalsIgnoreCase("Session_")) 
			bNewSession = true;
		// StringTokenizer throws NoSuchElementException when the caption is empty or only spaces,
		// so the caption must hold at least one non-space character. A first word such as "Main*"
		// marks the session as new.
		if (stName.nextToken().endsWith("*")) {
			bNewSession = true;
		}
		
		if (sessionParams.applet.isMAC_OS())
			bMAC = true;
		
		dLastFrameSize = new Dimension(0,0);
		
		Dimension screenSize = getToolkit().getScreenSize();
        Point wsLocation = new Point(jdsp.DspAttrib.getWSlocation());
        Dimension wsSize = new Dimension(jdsp.DspAttrib.getWSsize());
		int iWinstate = jdsp.DspAttrib.getWSWinState(); 
		// A stored size with a zero or negative side falls back to the screen size less 20 px in
		// height. A 1920x1080 screen gives 1920x1060.
		if (wsSize.width <= 0 || wsSize.height <= 0) {
			wsSize.width = screenSize.width;
			wsSize.height = screenSize.height - 20;
		}

        // Ruler on/off
        if(jdsp.DspAttrib.getWSRuller() != 5){
        	byte ruller = jdsp.DspAttrib.getWSRuller();
        	this.sessionParams.bRuller = ruller;
        	jdsp.bRulerOn = ruller;
        }

        // Copy by line
        jdsp.bCopyByLine = (!jdsp.DspAttrib.getWSCopyCont());

        // Paste TAB/FE
        jdsp.iPasteType = jdsp.DspAttrib.getWSPasteCont();

		// Full Screen
        if (jdsp.DspAttrib.getWSfullScreen()) {
        	Dimension d = getToolkit().getScreenSize();
			setSize(d.width, d.height+20);
            setLocation(0, -21);
            dSizeBeforeFullScreen = new Dimension(wsSize);
            pLocBeforeFullScr = new Point(wsLocation);
        } else {
			setSize(wsSize.width, wsSize.height);
			setLocation(wsLocation.x, wsLocation.y);
			setResizable(true);
			// pack() resizes the frame to its preferred size, so the stored size is applied again
			// after the frame is shown.
			pack();
			setVisible(true);
			setSize(wsSize.width, wsSize.height);
			setExtendedState(iWinstate);
		}

		jdsp.AddUser(this);
		setEnabled(true);
		bGlobalGUI = sessionParams.userConf.getGlobalGUIEdit();
		if (sessionParams.applet.bIsWinOs)
			setBackground(jdsp.DspAttrib.getBackColor(0));
		
		setResizable(true);

// 	    Load macros
		vCommon = getCommonMacros();
		vCONSTANTS = getMacrosFromFile("Macros/CONSTANTS");
		vGroup = readGroupsToList(sessionParams.userConf);
		// A null group list becomes an empty vector, so group code never sees null.
		if (vGroup == null)
			vGroup = new Vector();
		// User macros load only with permission. Otherwise vMacros stays the empty vector created
		// above.
		if (sessionParams.userConf.getMacrosPerm())
			vMacros = getMacrosFromFile("Macros/Users/"+sessionParams.sUser);
		// The menu bar and scrolled toolbar must be built before the lines below read jToolBar,
		// pToolBtnFrame and toolbarScrollPane.
		setMainMenuBar();
        buildScrolledToolBar();

		Color ToolBarColor = jToolBar.getBackground();
		pToolBtnFrame.setBackground(ToolBarColor);

        getContentPane().setBackground(getBackground());
		toolbarScrollPane.getViewport().setBackground(ToolBarColor);

		this.show();
	}
	
	/**
	 * This method always returns true, since a failure here either throws or is only logged.
	 */
	public boolean init() {
        // Sets application icon
        Image icon = Useful.loadImage(this, "frame.gif");
        if (icon != null) 
            setIconImage(icon);

        // Registering with navigator.
        sessionParams.applet.sessNevigator.addFrame(this);
		
		// The customization dialog is built only when the user may edit the GUI and the session
		// uses Morph. Otherwise the tree is created without a dialog.
		if(sessionParams.userConf.getGUIEditPerm() && sessionParams.bMorph){
			mmConfigDlg = new MorphCfgDialog(this,this, "MorphMaster Customization", sessionParams.applet, sessionParams.jtnlocale, bGlobalGUI);	
			mmConfigTree = mmConfigDlg.getTree();
		} else 
			mmConfigTree = new MorphCfgTree(this, sessionParams.applet, bGlobalGUI, true);

		jdsp.initGraphicsObjects(this);

		InitHash5250Func(sessionParams.applet);
		
        windowCloser = new CloseWin(this, this);
        // The close button does nothing by itself, so closing the window is left to the window
        // listeners.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		addKeyListener(this);
		addFocusListener(this);
		jdsp.getWorkSpaceFont();
		// vToolbar is dereferenced here, so it must be filled before init runs. The toolbar is
		// hidden when it has no entries or the user configuration hides it.
		if(vToolbar.size()==0 || sessionParams.userConf.getHideToolbar())
			bToolBar = false;
		jdsp.createPopupMenu(sessionParams.menuInfo, bToolBar);

		// On Mac the status line has no layout manager, so the status image is placed by explicit
		// bounds.
		if (bMAC)
			FramStatusLine.setLayout(null);
		else
			FramStatusLine.setLayout(new BorderLayout());
		FramStatusLine.setBackground(new Color(198,199,198));
		FramStatusLine.setVisible(true);

		ImageButton bImage;
		if (sessionParams.bEncrypt)
			bImage = new JImagedButton().build("images/SSLON.gif", "");
		else
			bImage = new JImagedButton().build("images/STATUS.gif", "");
		bImage.setNoBorder(new Border());
		lblCursorPos = new JLabel("", JLabel.RIGHT);
		lblIndicators = new JLabel();
		lblCursorPos.setForeground(Color.BLACK);
		lblIndicators.setForeground(Color.BLACK);
		Font fPos = new Font("Courier",Font.PLAIN, 12);
		lblCursorPos.setFont(fPos);
		lblIndicators.setFont(fPos);
		
		if (bMAC){
			bImage.setBounds(0, 0, 15, 22);
			FramStatusLine.add(bImage);
		}
		else{
			Dimension dPrefered = new Dimension(12,20);
			bImage.setPreferredSize(dPrefered);
			FramStatusLine.add(bImage,BorderLayout.WEST);
			dPrefered.setSize(FramStatusLine.getWidth(), 20);
			FramStatusLine.setPreferredSize(dPrefered);
			dPrefered.setSize(150, 20);
			lblCursorPos.setPreferredSize(dPrefered);
			lblIndicators.setPreferredSize(dPrefered);
			FramStatusLine.add(lblCursorPos,BorderLayout.EAST);
			FramStatusLine.add(lblIndicators,BorderLayout.CENTER);
		}

		getContentPane().add(FramStatusLine,BorderLayout.SOUTH);
		getContentPane().add(jdsp,BorderLayout.CENTER);

		changeCopyImage(false);

        addWindowListener(this);
		addComponentListener(this);

		initViewMenuAndBackground();

		// In full screen the toolbar menu entry is disabled and the toolbar is not set.
		if (jdsp.DspAttrib.getWSfullScreen()) {
			if (jdsp.mnuToolbar != null) {
				jdsp.mnuToolbar.setEnabled(false);
	        }
		} else
			setToolBar(bToolBar);

		jdsp.setMacrosForPopupMenu(); 

		if (jdsp.DspAttrib.getWSfullScreen()) {
			bFullScreen = false;
			WSsetFullScreen();
			setResizable(false);
		}
		// Every AWT event in the application, not only this frame's, now passes through
		// TabKeyHandler. Each call to init pushes another queue on top of the previous one.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new TabKeyHandler());

		// If getting the OS interface fails, the error is only printed. osInterface then stays
		// null and the focus request below is skipped.
		try {
			// Client OS detection
			osInterface = sessionParams.applet.getOSInterface();
		} catch (Exception e) { e.printStackTrace(); }
		jdsp.dScrSize = jdsp.JdspData.GetScreenSize();
		// This size is recorded after layout and font setup, so it serves as the baseline for
		// resize handling.
		dLastFrameSize = getSize();
		jdsp.setMachineDependedFont();
		jdsp.updateUI();
		
		if (osInterface != null) 
			osInterface.requestFocusInWindow(this);

		return true;
	}

	public void updateCursorPos(String sPos) {
		lblCursorPos.setText(sPos);
	}

	public void updateIndicators(String sInd) {
		lblIndicators.setText(sInd);
	}

  /**
   * setMainMenuBar
   */
  public void setMainMenuBar() {
    // Builds a fresh bar from the menuInfo flags on each call and replaces the fields of the items
    // it builds. Each item exists only when its flag is set.
    mb = new JMenuBar();

    if (sessionParams.menuInfo.bSessions){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mSession = new JMenu(jtnlocale.MENU_SESSIONS);

      if (sessionParams.menuInfo.bSes_New) {
        jtnlocale = sessionParams.jtnlocale;
        mNewSession = new JMenuItem(jtnlocale.MENU_NEWSESSION,KeyEvent.VK_N);
        // The item is always created, but it is only wired and added to the menu when bNewSession
        // is true. Otherwise it is disabled and never shown, though mNewSession is still non-null.
        if (bNewSession)
        mNewSession.addActionListener(new MenuOnNewSession());

        if (!bNewSession)
         mNewSession.setEnabled(false);
        if (bNewSession)
        mSession.add(mNewSession);
      }

      if (sessionParams.menuInfo.bSes_Workspace) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mSaveWS=new JMenuItem(jtnlocale.MENU_Save_Workspace,KeyEvent.VK_S);
        mSaveWS.addActionListener(new MenuOnSaveWS(this));
        mSession.add(mSaveWS);
      }

      if (sessionParams.menuInfo.bSess_Restore) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mRestore=new JMenuItem(jtnlocale.MENU_Restore_Default,KeyEvent.VK_D);
        mRestore.addActionListener(new MenuOnDefaultWS(this));
        mSession.add(mRestore);
        mSession.addSeparator();
      }

      if (sessionParams.menuInfo.bSes_PrintScreen) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mPrtScr=new JMenuItem(jtnlocale.MENU_Print_Screen,KeyEvent.VK_P);
        mPrtScr.addActionListener(new MenuOnPrtScr());
        mSession.add(mPrtScr);
        mSession.addSeparator();
      }

      if (sessionParams.menuInfo.bSes_Exit) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mExit=new JMenuItem(jtnlocale.MENU_EXIT,KeyEvent.VK_X);
        mExit.addActionListener(new MenuOnExit());
        mSession.add(mExit);
      }
      // Session, Edit, Options and Help are each added only when at least one item was built.
      if (mSession.getItemCount()>0)
        mb.add(mSession);
    }

    if (sessionParams.menuInfo.bEdit){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mEdit = new JMenu(jtnlocale.MENU_EDIT);

      boolean bPaste=false;
      boolean bCopy=false;
      if (sessionParams.menuInfo.bEdit_Copy) {
        jtnlocale = sessionParams.jtnlocale;
        mCopy = new JMenuItem(jtnlocale.MENU_Copy, KeyEvent.VK_C);
        mCopy.addActionListener(new MenuCopy());
        // Copy is always created disabled here.
        mCopy.setEnabled(false);
        mEdit.add(mCopy);
        if (sessionParams.menuInfo.bEdit_CopyMode) {
            jtnlocale = sessionParams.jtnlocale;
            mCopymode = new JMenu(jtnlocale.MENU_Copy_Mode);
            jtnlocale = sessionParams.jtnlocale;
            // Both boxes come from jdsp.bCopyByLine as complements, so exactly one starts checked.
            mCopyContinuous = new JCheckBoxMenuItem(jtnlocale.MENU_Copy_Cont, !jdsp.bCopyByLine);
            jtnlocale = sessionParams.jtnlocale;
            mCopybyLine = new JCheckBoxMenuItem(jtnlocale.MENU_Copy_byLine, jdsp.bCopyByLine);
            mCopyContinuous.addItemListener(new CopyContinuous());
            mCopybyLine.addItemListener(new CopybyLine());
            mCopymode.add(mCopyContinuous);
            mCopymode.add(mCopybyLine);
            bCopy=true;
          }
       }

      if (sessionParams.menuInfo.bEdit_Paste) {
        jtnlocale = sessionParams.jtnlocale;
        mPaste = new JMenuItem(jtnlocale.MENU_Paste, KeyEvent.VK_V);
        mPaste.addActionListener(new MenuPaste());
        mEdit.add(mPaste);
        // This separator is added only when Paste is present.
        mEdit.addSeparator();
        if (sessionParams.menuInfo.bEdit_PasteMode) {
          jtnlocale = sessionParams.jtnlocale;
          mPastemode = new JMenu(jtnlocale.MENU_Paste_Mode);
          jtnlocale = sessionParams.jtnlocale;
          mPasteContinuous = new JCheckBoxMenuItem(jtnlocale.MENU_PasteContinuous);
          jtnlocale = sessionParams.jtnlocale;
          mPasteTab = new JCheckBoxMenuItem(jtnlocale.MENU_Paste_Tab);
          jtnlocale = sessionParams.jtnlocale;
          mPasteFE = new JCheckBoxMenuItem(jtnlocale.MENU_Paste_FE);
          // 0 = continuous, 1 = tab, 2 = field exit
          switch (jdsp.iPasteType) {
            case 0: {
              mPasteContinuous.setSelected(true);
              break;
            }
            case 1: {
              mPasteTab.setSelected(true);
              break;
            }
            case 2: {
              mPasteFE.setSelected(true);
              break;
            }
          }
          mPasteContinuous.addItemListener(new PasteContinuous());
          mPasteTab.addItemListener(new PasteTab());
          mPasteFE.addItemListener(new PasteFE());
          mPastemode.add(mPasteContinuous);
          mPastemode.add(mPasteTab);
          mPastemode.add(mPasteFE);
          bPaste = true;
        }
      }

      // The mode submenus go after the Copy and Paste items and the separator, so they sit at the
      // bottom of Edit.
      if (bCopy)
        mEdit.add(mCopymode);
      if (bPaste)
        mEdit.add(mPastemode);
      if (mEdit.getItemCount() > 0)
        mb.add(mEdit);
    }

    if (sessionParams.menuInfo.bView){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      mView = new JMenu(jtnlocale.MENU_VIEW);

      if (sessionParams.menuInfo.bview_Picture) {
        jtnlocale = sessionParams.jtnlocale;
        mPicture  = new JMenuItem(jtnlocale.MENU_Picture);
        mPicture.addActionListener(new MenuPicture());
        mView.add(mPicture);
      }

      // 0 = ruler not used, 1 = none, 2 = horizontal, 3 = vertical, 4 = cross
      if (sessionParams.bRuller != 0) {
        if (sessionParams.menuInfo.bview_Ruler) {
          String sRulerMenuCaption = null;
          // A bRuller value outside 1..4 leaves the caption null.
          switch (sessionParams.bRuller) {
            case 1:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_NONE;
              break;
            case 2:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_HORIZONTAL;
              break;
            case 3:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_VERTICAL;
              break;
            case 4:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_CROSS;
              break;
          }
          mRuler = new JMenuItem(sRulerMenuCaption );
          mRuler.addActionListener(new MenuOnRuler());
          mView.add(mRuler);
          mRuler.setEnabled(true);
        }
      }

      if (sessionParams.menuInfo.bview_Toolbar) {
        // When the user configuration hides the toolbar, no check box is built and mToolbar is not
        // assigned.
        if (!sessionParams.userConf.getHideToolbar()) {
          jtnlocale = sessionParams.jtnlocale;
          // The initial check state comes from bToolBar, which defaults to true.
          mToolbar = new JCheckBoxMenuItem(jtnlocale.MENU_TOOLBAR, bToolBar);
          mToolbar.addItemListener(new MenuOnToolbar());
          mView.add(mToolbar);
        }
      }

//---------------------------------------------------------

      if (sessionParams.menuInfo.bview_FullScreen) {
        jtnlocale = sessionParams.jtnlocale;
        mFullScreen = new JCheckBoxMenuItem(jtnlocale.MENU_Full_Screen);
        mFullScreen.addItemListener(new MenuOnFullScreen());
        mView.add(mFullScreen);
      }

//---------------------------------------------------------

      if (sessionParams.menuInfo.bview_MorphMaster) {
        if (sessionParams.bMorph) {
          jtnlocale = sessionParams.jtnlocale;
          mMorphExpress = new JCheckBoxMenuItem(jtnlocale.MENU_MORPH, jdsp.bGetMorphExpress());
          // In full morph the localized caption is replaced with a fixed label.
          if (sessionParams.bFullMorph)
            mMorphExpress.setText("MorphMaster");
          mMorphExpress.setEnabled(true);
          mMorphExpress.addItemListener(new MenuOnMorph());
          mView.add(mMorphExpress);
        }
      }

//---------------------------------------------------------

      if (sessionParams.menuInfo.bview_TestMode) {
          if (sessionParams.bHotSpots) {
            jtnlocale = sessionParams.jtnlocale;
            mTestMode = new JCheckBoxMenuItem(jtnlocale.MENU_TEST_MODE, jdsp.bTestMode);
            mTestMode.addItemListener(new MenuOnTestMode());
            mView.add(mTestMode);
            mTestMode.setEnabled(true);
          }
      }

      // Unlike the other menus, View is added even when none of its items were built.
      mb.add(mView);
    }

    // Needs both bMacro and bmacro_Play. The Play submenu is always added below, so the item-count
    // check always passes here.
    if (sessionParams.menuInfo.bMacro)
      if (sessionParams.menuInfo.bmacro_Play) {
        JTNLocales jtnlocale = sessionParams.jtnlocale;
        mMacro = new JMenu(jtnlocale.MENU_Macro);

        if (sessionParams.menuInfo.bmacro_Organizer) {
          jtnlocale = sessionParams.jtnlocale;
          JMenuItem mEditMacro = new JMenuItem(jtnlocale.MENU_Macro_Editor, KeyEvent.VK_M);
          mEditMacro.addActionListener(new MenuOnEditMacro(this));
          mMacro.add(mEditMacro);
          mMacro.addSeparator();
          // Shown to everyone, enabled only with macro permission.
          mEditMacro.setEnabled(sessionParams.userConf.getMacrosPerm());
        }

        if (sessionParams.menuInfo.bmacro_Record) {
          jtnlocale = sessionParams.jtnlocale;
          mRecordMacro = new JMenuItem(jtnlocale.MENU_Record_Macro, KeyEvent.VK_R);
          mRecordMacro.addActionListener(new MenuOnRecordMacro());
          mMacro.add(mRecordMacro);
          jtnlocale = sessionParams.jtnlocale;
          // Pause and Stop start disabled; only Record is usable when the menu is first built.
          mPause = new JCheckBoxMenuItem(jtnlocale.MENU_Pause);
          mPause.setEnabled(false);
          mPause.addItemListener(new MenuOnPause());
          mMacro.add(mPause);
          jtnlocale = sessionParams.jtnlocale;
          mStopMacro = new JMenuItem(jtnlocale.MENU_Stop_Macro, KeyEvent.VK_T);
          mStopMacro.setEnabled(false);
          mStopMacro.addActionListener(new MenuOnStopMacro());
          mMacro.add(mStopMacro);
        }

        jtnlocale = sessionParams.jtnlocale;
        mPlayMacro = new JMenu(jtnlocale.MENU_Play_Macro);
        macroMenu = new JPopupMenu();
        mMacro.add(mPlayMacro);
        setMacrosPlayMenu(vMacros);

        if (mMacro.getItemCount() > 0)
          mb.add(mMacro);
      }

    if (sessionParams.menuInfo.bOptions){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mOptions = new JMenu(jtnlocale.MENU_OPTIONS);

      if (sessionParams.menuInfo.boptions_Display) {
        jtnlocale = sessionParams.jtnlocale;
        mDisplay = new JMenuItem(jtnlocale.MENU_Display, KeyEvent.VK_D);
        mDisplay.addActionListener(new MenuOnDisplay());
        mOptions.add(mDisplay);
        // With bMorph, Display is disabled in MorphMaster mode and otherwise follows the color-map
        // permission. Without bMorph it stays enabled regardless of that permission.
        if (sessionParams.bMorph) {
          if (!jdsp.DspAttrib.isMorphMasterMode()) {
            mDisplay.setEnabled(sessionParams.userConf.getColorMapPerm());
          } else
            mDisplay.setEnabled(false);
        }
      }

      if (sessionParams.menuInfo.boptions_FontSelect) {
        // Font selection is offered only when not on Windows. Otherwise mFontSelect keeps its
        // prior value, null by default.
        if (!sessionParams.applet.bIsWinOs) {
          jtnlocale = sessionParams.jtnlocale;
          mFontSelect = new JMenuItem(jtnlocale.MENU_FontSelect, KeyEvent.VK_F);
          mFontSelect.addActionListener(new MenuOnFontSelect());
          mOptions.add(mFontSelect);
          if (sessionParams.bMorph) {
            if (!jdsp.DspAttrib.isMorphMasterMode()) {
              // Gated on the color-map permission, the same as Display.
              mFontSelect.setEnabled(sessionParams.userConf.getColorMapPerm());
            } else
              mFontSelect.setEnabled(false);
          }
        }
      }

      if (sessionParams.menuInfo.boptions_Keyboard) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mKeyboardMap = new JMenuItem(jtnlocale.MENU_Keyboard_Map, KeyEvent.VK_K);
        mKeyboardMap.addActionListener(new MenuOnKeyboardMap(this));
        mOptions.add(mKeyboardMap);
        // Shown to everyone, enabled only with keyboard map permission.
        mKeyboardMap.setEnabled(sessionParams.userConf.getKeyboardMapPerm());
      }

      if (sessionParams.menuInfo.boptions_Toolbar) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mToolbarCust = new JMenuItem(jtnlocale.MENU_Toolb_Cust, KeyEvent.VK_L);
        mToolbarCust.addActionListener(new MenuOnCustToolbar(this));
        mOptions.add(mToolbarCust);
        // Shown to everyone, enabled only with toolbar permission.
        mToolbarCust.setEnabled(sessionParams.userConf.getToolbarPerm());
      }

      // The Exclude and MorphMaster configuration items need both bMorph and the View MorphMaster
      // flag. Without GUI edit permission they are shown disabled rather than hidden.
      if (sessionParams.bMorph) {
        if (sessionParams.menuInfo.bview_MorphMaster) {
          if (sessionParams.menuInfo.boptions_Exclude) {
            jtnlocale = sessionParams.jtnlocale;
            mMMExclude = new JMenuItem(jtnlocale.MENU_Exclude, KeyEvent.VK_E);
            mMMExclude.addActionListener(new MenuOnMorphMaster(this));
            if (!sessionParams.userConf.getGUIEditPerm())
              mMMExclude.setEnabled(false);
            mOptions.add(mMMExclude);
          }

          if (sessionParams.menuInfo.boptions_MorphMaster) {
            jtnlocale = sessionParams.jtnlocale;
            mMMConfig = new JMenuItem(jtnlocale.MENU_MorphConfig);
            mMMConfig.addActionListener(new MenuOnMMConfig(this));
            if (!sessionParams.userConf.getGUIEditPerm())
              mMMConfig.setEnabled(false);
            mOptions.add(mMMConfig);
          }
        }
      }

      if (mOptions.getItemCount() > 0)
        mb.add(mOptions);
    }

    if (sessionParams.menuInfo.bHelp){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mHelp = new JMenu(jtnlocale.MENU_HELP);

      if (sessionParams.menuInfo.bhelp_Contents) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mContext=new JMenuItem(jtnlocale.MENU_CONTEXT,KeyEvent.VK_O);
        mContext.addActionListener(new MenuOnContext());
        mHelp.add(mContext);
      }

      if (sessionParams.menuInfo.bhelp_About) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mAbout=new JMenuItem(jtnlocale.MENU_ABOUT,KeyEvent.VK_A);
        mAbout.addActionListener(new MenuOnAbout(this));
        mHelp.add(mAbout);
      }
      if (mHelp.getItemCount() > 0)
        mb.add(mHelp);
    }

    // In workspace full screen the bar is still built and kept in mb, but it is not installed on
    // the frame.
    if (!jdsp.DspAttrib.getWSfullScreen())
      setJMenuBar(mb);
  }

  /**
   * Menu Paste
   */
  class MenuPaste implements ActionListener
  {
    public void actionPerformed(ActionEvent e){
      jdsp.pasteToEmulation();
    }
  }

  /**
   * Menu Copy
   */
  class MenuCopy implements ActionListener
  {
    public void actionPerformed(ActionEvent e){
      jdsp.copyFromEmulation();
    }
  }

  /**
   * Menu Picture
   */
  class MenuPicture implements ActionListener
  {
    public void actionPerformed(ActionEvent e){
      jdsp.showPicture(false);
    }
  }

  /**
   * Set Paste Continuous
   */
  class PasteContinuous implements ItemListener
  {
    /**
     * itemStateChanged fires on deselect too, so clicking the checked mode runs this, re-checks it
     * and reapplies continuous paste. All three boxes are set explicitly so exactly one stays
     * checked.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mPasteFE, false);
      setStateNoListen(mPasteTab, false);
      setStateNoListen(mPasteContinuous, true);
      jdsp.pasteContinuous();
    }
  }

  /**
   * Set Paste Tab
   */
  class PasteTab implements ItemListener
  {
    /**
     * Same exclusivity as PasteContinuous; a click that unchecks Tab leaves it checked and
     * reapplies it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mPasteFE,false);
      setStateNoListen(mPasteTab,true);
      setStateNoListen(mPasteContinuous,false);
      jdsp.pasteTab();
    }
  }

  /**
   * Set Paste FE
   */
  class PasteFE implements ItemListener
  {
    /**
     * Same exclusivity as PasteContinuous; a click that unchecks Field Exit leaves it checked and
     * reapplies it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mPasteFE,true);
      setStateNoListen(mPasteTab,false);
      setStateNoListen(mPasteContinuous,false);
      jdsp.pasteFE();
    }
  }

  /**
   * Set Copy By Line
   */
  class CopybyLine implements ItemListener
  {
    /**
     * Keeps exactly one copy mode checked; unchecking By Line re-checks it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mCopyContinuous,false);
      setStateNoListen(mCopybyLine,true);
      jdsp.copybyLine();
    }
  }

  /**
   * Set Copy Continuous
   */
  class CopyContinuous implements ItemListener
  {
    /**
     * Keeps exactly one copy mode checked; unchecking Continuous re-checks it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mCopyContinuous,true);
      setStateNoListen(mCopybyLine,false);
      jdsp.copyContinuous();
    }
  }

   /**
   * MenuOnFullScreen
   */
  class MenuOnFullScreen implements ItemListener
  {
    /**
     * Calls FullScreen on both check and uncheck; the new state is not read.
     */
    public void itemStateChanged(ItemEvent e){
      FullScreen();
    }
  } // End onFullScreen

  /**
   * MenuOnToolbar
   */
  class MenuOnToolbar implements ItemListener
  {
    public void itemStateChanged(ItemEvent e){
      // The toolbar follows the new check state, then the frame is resized for the changed
      // toolbar.
      if (e.getStateChange() == e.SELECTED) {
        setToolBar(true);
      }
      else {
        setToolBar(false);
      }
      setNewSizeAfterChangeToolbar();
    }
  } // End onToolbar

  /**
   * MenuOnMorph
   */
  class MenuOnMorph implements ItemListener
  {
    public void itemStateChanged(ItemEvent e){
      // Switches to morph only when the box is checked and morph is not already on; any other
      // change, including a check while already in morph, calls setGreenMode. The changed flag is
      // set either way.
      if (mMorphExpress.isSelected() && !jdsp.bGetMorphExpress())
        setMorphExpress();
      else
        setGreenMode();
      // Marking the attributes changed makes the close handler offer to save them.
      jdsp.DspAttrib.setChangedFlag(true);
    }
  } // End onMorph

    /**
     * This class plays the chosen macro when its menu item is selected.
     */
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
            // Focus returns to the display after the macro plays.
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
	        	if (iBut == MainConstants.PC_PLAY && sessionParams.menuInfo.bmacro_Play) bPlayButtonLoaded = true;
	
	          // drop buttons that are not permitted or not available in this session
	          if ((iBut == MainConstants.PC_NEW_SESS && !bNewSession)
	              || (iBut == MainConstants.PC_MORPH && !sessionParams.bMorph)
	              || (iBut == MainConstants.PC_RECORD && (!bPlayButtonLoaded || bRecordButtonLoaded))
	              ||	(iBut == MainConstants.PC_MORPH && !sessionParams.menuInfo.bview_MorphMaster)
	              ||	(iBut == MainConstants.PC_NEW_SESS && !sessionParams.menuInfo.bSes_New)
	              ||	(iBut == MainConstants.PC_COPY && !sessionParams.menuInfo.bEdit_Copy)
	              ||	(iBut == MainConstants.PC_PASTE && !sessionParams.menuInfo.bEdit_Paste)
	              ||	(iBut == MainConstants.PC_PLAY && !sessionParams.menuInfo.bmacro_Play)
	              ||	(iBut == MainConstants.PC_MACRO_EDIT && !sessionParams.menuInfo.bmacro_Organizer)
	              ||	(iBut == MainConstants.PC_FULL_SCREEN && !sessionParams.menuInfo.bview_FullScreen)
	              ||	(iBut == MainConstants.PC_PRINT_SCREEN && !sessionParams.menuInfo.bSes_PrintScreen)
	              || (iBut == MainConstants.PC_MACRO_EDIT && !sessionParams.userConf.getMacrosPerm())
	              || (iBut == 110 && sessionParams.bRuller == 0)
	              || (iBut == MainConstants.PC_TEST_MODE && (!sessionParams.bHotSpots))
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
	          if ((iBut == MainConstants.PC_PLAY) && sessionParams.menuInfo.bmacro_Play && (sessionParams.menuInfo.bmacro_Record)) {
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
		        			String sImageName = "images/macro" + sKey + ".gif";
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
    	if ("1".equals(sType)) {
			
			vTmp = vMacros;
		}
		else if ("2".equals(sType)) {
			vTmp = vCommon;
		}
		else if ("3".equals(sType)) {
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
        if (iBut == MainConstants.PC_MORPH && mMorphExpress != null && !mMorphExpress.getState()) {
        	sImageName= "images/" + sIDBut + ".gif";
        }
        else if (iBut == MainConstants.PC_MORPH && mMorphExpress != null && mMorphExpress.getState()) {
            sImageName = "images/" + Integer.toString(MainConstants.PC_MORPH_ENABLED) + ".gif";
        }
        else if (iBut == 110) {
            // The ruler button shows the image chosen by getNextRulerImage for the current ruler
            // state, and uses that number as its ID.
            sIDBut = Integer.toString(getNextRulerImage(jdsp.bRulerOn));
            sImageName = "images/" + sIDBut + ".gif";
        }
        else {
       	sImageName = "images/" + sIDBut + ".gif";
        }

        ImageButton bNew = new JImagedButton().build(sImageName,sIDBut);
        bNew.addActionListener(toolbarButtonsListener);
        if (bTooltips) {
            setToolTip(iBut, bNew);
        }


        switch (iBut) {

            case MainConstants.PC_PLAY: //play macro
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
        
        sImageName = "images/" + sIDBut + ".gif";
        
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

            case MainConstants.PC_TEST_MODE:
                clickOnTestModeButton();
                break;

            case MainConstants.PC_MACRO_EDIT: //Run Macro Editor
                runMacroEditor();
                break;

            case MainConstants.PC_FULL_SCREEN: //Full_Screen management
                FullScreen();
                break;

            case MainConstants.PC_PRINT_SCREEN: //print screen
                printScreen();
                break;

            case MainConstants.PC_MORPH: //morph view
                clickOnMorphButton();
                break;

            case MainConstants.PC_RECORD:
                butonRecordStopMacro();
                break;
            case MainConstants.PC_PLAY:
                playPauseButton();
                break;

            case MainConstants.PC_PASTE: //paste emulation
                if (sessionParams.menuInfo.bEdit_Paste && mPaste.isEnabled()) {
                    jdsp.pasteToEmulation();
                }
                break;

            case MainConstants.PC_COPY: //copy from emulation
                if (sessionParams.menuInfo.bEdit_Copy && mCopy.isEnabled()) {
                    jdsp.copyFromEmulation();
                }
                break;

            case MainConstants.PC_NEW_SESS:
                // This returns without calling jdsp.setFocus, unlike the other buttons.
                runNewSession();
                return;

            case MainConstants.PC_ATTN: //ATTN
                SendSingleByte(Const5250F.ATTENTION);
                break;

            case MainConstants.PC_CLEAR: //Clear screen
                SendSingleByte(Const5250F.CLEAR);
                break;

            case MainConstants.PC_DUP: //Key dup
                SendSingleByte(Const5250F.DUP);
                break;

            case MainConstants.PC_ENTER: //Enter
                SendSingleByte(Const5250F.ENTER);
                break;

            case MainConstants.PC_ERINP: //Erase input
                SendSingleByte(Const5250F.ERASE_INPUT);
                break;

            case MainConstants.PC_FLDEX: //Field exit
                SendSingleByte(Const5250F.FIELD_EXIT);
                break;

            case MainConstants.PC_HELP: //Help
                SendSingleByte(Const5250F.HELP);
                break;

            case MainConstants.PC_HOME: //HOME
                SendSingleByte(Const5250F.HOME);
                break;

            case MainConstants.PC_PRINT: //PRINT
                SendSingleByte(Const5250F.PRINT);
                break;

            case MainConstants.PC_RDN: //RDN
                SendSingleByte(Const5250F.ROLL_DOWN);
                break;

            case MainConstants.PC_RUP: //RUP
                SendSingleByte(Const5250F.ROLL_UP);
                break;

            case MainConstants.PC_RESET: //Reset
                SendSingleByte(Const5250F.ERROR_RESET);
                break;

            case MainConstants.PC_SYSRQ: //SysRq
                SendSingleByte(Const5250F.SYSREQ);
                break;

            case MainConstants.PC_TSTRQ: //TstRq
                SendSingleByte(Const5250F.TEST_REQ);
                break;

            case MainConstants.PC_HEX: //Hex key

                SendSingleByte(Const5250F.HEX_MODE);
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

            case MainConstants.PC_NEW_SESS:
                sTip=sessionParams.jtnlocale.TIP_NEW_SESS;
                break;

            case MainConstants.PC_COPY:
               sTip= sessionParams.jtnlocale.TIP_COPY;
                break;

            case MainConstants.PC_PASTE:
                sTip= sessionParams.jtnlocale.TIP_PASTE;
                break;

            // During a rebuild bPlayButtonLoaded is already true when play and record are built,
            // so these show the play and record tips.
            case MainConstants.PC_PLAY: //Play / pause macro

                if (bPlayButtonLoaded) {
                    sTip= sessionParams.jtnlocale.TIP_PLAY;
                }
                else {
                	 sTip= sessionParams.jtnlocale.TIP_PAUSE;
                }
                break;

            case MainConstants.PC_RECORD: //Record / stop macro
                if (bPlayButtonLoaded) {
                	 sTip= sessionParams.jtnlocale.TIP_RECORD;
                }
                else {
                	sTip= sessionParams.jtnlocale.TIP_STOP;
                }
                break;

            case MainConstants.PC_MORPH: //Morph

                sTip= sessionParams.jtnlocale.TIP_MORPH;
                break;

            case MainConstants.PC_PRINT_SCREEN: //Local print

                sTip= sessionParams.jtnlocale.TIP_LPRINT;
                break;

            case MainConstants.PC_FULL_SCREEN: //Full Screen

                 sTip= sessionParams.jtnlocale.TIP_FULL;
                break;

            case MainConstants.PC_MACRO_EDIT: //Macro Editor

                 sTip= sessionParams.jtnlocale.TIP_MACRO_EDIT;
                break;

            case MainConstants.PC_TEST_MODE: //Test hotspots dialog

                 sTip= sessionParams.jtnlocale.TIP_TEST_MODE;
                break;

            case 110: //Customize Rulers

                 sTip= sessionParams.jtnlocale.TIP_RULER;
                break;

            case MainConstants.PC_ATTN: //ATTN

                 sTip= sessionParams.jtnlocale.TIP_ATTN;
                break;

            case MainConstants.PC_CLEAR: //Clear screen

                 sTip= sessionParams.jtnlocale.TIP_CLEAR;
                break;

            case MainConstants.PC_DUP: //Key Duplicate

                 sTip= sessionParams.jtnlocale.TIP_DUP;
                break;

            case MainConstants.PC_ENTER: //Enter key

                 sTip= sessionParams.jtnlocale.TIP_ENTER;
                break;

            case MainConstants.PC_ERINP: //Erase input

                 sTip= sessionParams.jtnlocale.TIP_ERINP;
                break;

            case MainConstants.PC_FLDEX: //Field Exit

                sTip= sessionParams.jtnlocale.TIP_FLDEX;
                break;

            case MainConstants.PC_HELP: //Help Key

                 sTip= sessionParams.jtnlocale.TIP_HELP;
                break;

            case MainConstants.PC_HOME: //HOME

                 sTip= sessionParams.jtnlocale.TIP_HOME;
                break;

            case MainConstants.PC_PRINT: //PRINT

                 sTip= sessionParams.jtnlocale.TIP_PRINT;
                break;

            case MainConstants.PC_RDN: //Roll Down key

                 sTip= sessionParams.jtnlocale.TIP_RDN;
                break;

            case MainConstants.PC_RUP: //Roll Up key

                 sTip= sessionParams.jtnlocale.TIP_RUP;
                break;

            case MainConstants.PC_RESET: //Reset key

                 sTip= sessionParams.jtnlocale.TIP_RESET;
                break;

            case MainConstants.PC_SYSRQ: //SysRQ

                 sTip= sessionParams.jtnlocale.TIP_SYSRQ;
                break;

            case MainConstants.PC_TSTRQ: //TestRQ

                 sTip= sessionParams.jtnlocale.TIP_TSTRQ;
                break;

            case MainConstants.PC_HEX: //Hex Key

                 sTip= sessionParams.jtnlocale.TIP_HEX;
                break;

            // Unlisted IDs get a null tooltip.
            default:

                break;

        }
        bNew.setToolTipText(sTip);

    }

	// set current active session name
	public void setSessionName(String sName) {
		// Example: name "S1" on system "SYS" gives "S1   [system: SYS]".
		String sNewTitle = sName + "   [system: "
				+ sessionParams.sSysName + "]";
		sActiveSessionName = sName.toString();
		// store new title in global session object
		sessionParams.caption = sNewTitle;
		// show new active window title
		super.setTitle(sNewTitle);
	}

	// *************************************************
	// java.awt.event.WindowListener, ComponentListener etc...
	// *************************************************
	public void componentResized(java.awt.event.ComponentEvent event) {
		dLastFrameSize = getSize();
		// set panel size
		pToolBtnFrame.setSize(jtbFunctionKeys.getWidth()
				+ jToolBar.getWidth() + jtbSessions.getWidth(), jToolBar
				.getHeight());
		pToolBtnFrame.revalidate();
		// set scroll buttons state
		scrollListener.setScrollbuttonsState();
	}

	public void componentMoved(java.awt.event.ComponentEvent event) {
	}

	public void componentHidden(java.awt.event.ComponentEvent event) {
	}

	public void componentShown(java.awt.event.ComponentEvent event) {
	}

	public void itemStateChanged(java.awt.event.ItemEvent event) {
	}

	// *************************************************
	// java.awt.event.ActionListener
	// *************************************************
	public void actionPerformed(java.awt.event.ActionEvent event) {
	}

	// *************************************************
	// java.awt.event.KeyListener
	// *************************************************

	public void keyTyped(java.awt.event.KeyEvent e) {

		// Ctrl combinations without Alt are handled in keyPressed. specialKey set there for the
		// same key means it was already sent, so keyTyped must not send it again.
		if (e.isControlDown() && !e.isAltDown())
			return;
		if (specialKey)
			return;
		KeyTransAndSend(e);
		requestFocus();
	}

	public void KeyTransAndSend(java.awt.event.KeyEvent e) {

		try {
			char[] charBuff = { 0 };
			byte[] outputByteBuff = { 0 };
			boolean bCapsLock = false;
			charBuff[0] = e.getKeyChar();
			// The character is only remapped by chgToHeb when indicator 5 is off and Shift and
			// Caps Lock are up. If Caps Lock cannot be read, it counts as off.
			if (!(jdsp.getIndicator(5) || e.isShiftDown())) {
				try {
					bCapsLock = getToolkit().getLockingKeyState(
							KeyEvent.VK_CAPS_LOCK);
				} catch (Exception ex) {
				}
				if (!bCapsLock)
					charBuff[0] = chgToHeb(charBuff[0], lastPress);
			}

			// Macro Record
			if (bRecordMacro & !bPause) {
				Character newchar = new Character(charBuff[0]);
				String sVal = newchar.toString();
				// Each typed character is recorded through OPRChar. A character with no entry
				// records null.
				setMacroBuffer((String) OPRChar.get(sVal));
			}
			// One character becomes exactly one byte through the session code page.
			outputByteBuff[0] = sessionParams.codePage.CharToByet(charBuff);
			keySend(outputByteBuff);

			// Cycles through 0..99.
			index++;
			index %= 100;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps the key code of the last keyPressed, not the typed character, to a replacement
	 * character. Codes not listed return the given character unchanged.
	 */
	public char chgToHeb(char charBuff, int lastPress) {
		switch (lastPress) {
		case 192:
			charBuff = 59;
			break;
		case 81:
			charBuff = 47;
			break;
		case 47:
			charBuff = 46;
			break;
		case 222:
			charBuff = 44;
			break;
		case 87:
			charBuff = 39;
			break;
		case 69:
			charBuff = 0x05E7;
			break;
		case 82:
			charBuff = 0x05E8;
			break;
		case 84:
			charBuff = 0x05D0;
			break;
		case 89:
			charBuff = 0x05D8;
			break;
		case 85:
			charBuff = 0x05D5;
			break;
		case 73:
			charBuff = 0x05DF;
			break;
		case 79:
			charBuff = 0x05DD;
			break;
		case 80:
			charBuff = 0x05E4;
			break;
		case 65:
			charBuff = 0x05E9;
			break;
		case 83:
			charBuff = 0x05D3;
			break;
		case 68:
			charBuff = 0x05D2;
			break;
		case 70:
			charBuff = 0x05DB;
			break;
		case 71:
			charBuff = 0x05E2;
			break;
		case 72:
			charBuff = 0x05D9;
			break;
		case 74:
			charBuff = 0x05D7;
			break;
		case 75:
			charBuff = 0x05DC;
			break;
		case 76:
			charBuff = 0x05DA;
			break;
		case 59:
			charBuff = 0x05E3;
			break;
		case 90:
			charBuff = 0x05D6;
			break;
		case 88:
			charBuff = 0x05E1;
			break;
		case 67:
			charBuff = 0x05D1;
			break;
		case 86:
			charBuff = 0x05D4;
			break;
		case 66:
			charBuff = 0x05E0;
			break;
		case 78:
			charBuff = 0x05DE;
			break;
		case 77:
			charBuff = 0x05E6;
			break;
		case 44:
			charBuff = 0x05EA;
			break;
		case 46:
			charBuff = 0x05E5;
			break;
		}
		return charBuff;
	}

	public void fillMacroBuffer(String sVal) {
		// Records each character of the string separately, only while recording and not paused.
		if (bRecordMacro & !bPause) {
			char ch;
			StringBuffer sbString = new StringBuffer(sVal);
			for (int iRc = 0; iRc < sbString.length(); iRc++) {
				ch = sbString.charAt(iRc);
				String sTmp = String.valueOf(ch);
				setMacroBuffer((String) OPRChar.get(sTmp));
			}
		} else
			return;
	}

	/**
	 * A call from main with a non-null buffer only queues its first byte. Any other call flushes
	 * the queue one byte at a time through keySend and then resets it.
	 */
	private synchronized void KeySyncSend(byte[] buff, boolean fromMain) {
		if ((!fromMain) || (buff == null)) { // flush buffered keys
			// A zero in slot 0 is read as an empty queue, so a queued zero byte at the head is
			// never flushed.
			if (buffThread[0] == 0)
				return;
			for (int i = 0; i < BuffIndex; i++) {
				buffThread2[0] = buffThread[i];
				keySend(buffThread2);
			}
			buffThread[0] = 0;
			BuffIndex = 0;
		} else {
			buffThread[BuffIndex++] = buff[0];
		}
	}

	public boolean isKeyBrdBuffEmpty() {
		// While tracing, the buffer is always reported as not empty.
		if (bTrace)
			return false;
		return ((JTNdds) HostV.firstElement()).isKeyBrdBuffEmpty();
	}

	// Send data to host, or queue it in the keyboard buffer
	private void keySend(byte[] buff) {
		java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(
				buff);

		try {
			// Bytes go straight to every listener in HostV when tracing is on, or when safeGetII
			// is false and the first listener's keyboard buffer is empty, or when the byte is 2,
			// 20, 9 or 1, or during a system request. Otherwise they are appended to the first
			// JTNdds buffer, so they stay behind keys already queued there.
			if (bTrace
					|| ((!jtnuigs.dataFromHost.safeGetII()) && ((JTNdds) HostV
							.firstElement()).isKeyBrdBuffEmpty())
					|| (buff[0] == 2) || (buff[0] == 20) || (buff[0] == 9)
					|| (buff[0] == 1) || jdsp.JdspData.safeIsSysRequest()) {
				java.util.Enumeration en = HostV.elements();
				while (en.hasMoreElements())
					((JTN5250Listener) en.nextElement()).DataFromUser(bais);

			} else
				((JTNdds) HostV.firstElement()).AddChar2KBBuff(buff);

		} catch (Exception ex) {
			// Any failure, including an empty HostV, is reported through the error page and never
			// thrown to the key handler.
			error("excsndata.htm");
		}
	}

	private boolean isSpecialKey(java.awt.event.KeyEvent e) {
		int keyCode = e.getKeyCode();
		switch (keyCode) {
		case KeyEvent.VK_DIVIDE:
		case KeyEvent.VK_SUBTRACT:
		case KeyEvent.VK_MULTIPLY:
		case KeyEvent.VK_ADD:
		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_BACK_SPACE:
		case KeyEvent.VK_ESCAPE:
		case KeyEvent.VK_TAB:
		case KeyEvent.VK_ENTER:
			return true;
		default:
			return false;
		}
	}

	// *************************************************
	public void keyPressed(java.awt.event.KeyEvent e) {
		jdsp.bKeyPressed = true;
		byte[] fun5250Byte = new byte[1];
		Date d = new Date();
		lastPress = e.getKeyCode();
		// Key code 0 carries no usable code, so specialKey stays false and keyTyped sends the
		// character.
		if (lastPress == 0) {
			specialKey = false;
			return;
		}
	
		// Numpad Enter gets its own key code (not on Mac)
		if (!bMAC) {
			// Numpad Enter is looked up under code 11 so it can be mapped apart from main Enter.
			if ((lastPress == (int) '\n')
					&& (e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD))
				lastPress = 11;
		}
		
		CtrlIndicator = false;
		// A lone Ctrl press sends nothing here; keyReleased handles it.
		if (lastPress == KeyEvent.VK_CONTROL) {
			return;
		}
		// Handle Mapping Keyboard
		j5250func = (J5250Func) HFuncMap5250.get(new Integer(lastPress));
		
		if (j5250func != null) {
			specialKey = true;
			if (e.isShiftDown()) {
				fun5250Byte[0] = j5250func.getShift();
				if (fun5250Byte[0] != 0) {

					if (bRecordMacro & !bPause) {
						String sMacrosValue = j5250func.getShiftString();
						setMacroBuffer(sMacrosValue);
					}

					keySend(fun5250Byte);
					return;
				}

				//  emulator local operations
				else if (localEmulOpr(j5250func.getShiftString()))
					return;
			}
			if (e.isAltDown() && !e.isControlDown()) {
				fun5250Byte[0] = j5250func.getAlt();
				if (fun5250Byte[0] != 0) {

					if (bRecordMacro & !bPause) {
						String sMacrosValue = j5250func.getAltString();
						setMacroBuffer(sMacrosValue);
					}

					keySend(fun5250Byte);
					return;
				}
				//  emulator local operations
				else if (localEmulOpr(j5250func.getAltString()))
					return;
			}
			if (e.isControlDown() && !e.isAltDown()) {
				fun5250Byte[0] = j5250func.getCtrl();
				if (fun5250Byte[0] != 0) {
					if (bRecordMacro & !bPause) {
						String sMacrosValue = j5250func.getCtrlString();
						setMacroBuffer(sMacrosValue);
					}

					keySend(fun5250Byte);
					return;
				}
				//  emulator local operations
				else if (localEmulOpr(j5250func.getCtrlString()))
					return;
			}

			// general case (no shift no alt no ctrl)
			fun5250Byte[0] = j5250func.getNormal();
			if (fun5250Byte[0] != 0) {

				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getNormalString();
					setMacroBuffer(sMacrosValue);
				}

                // with Ctrl mapping active and the error flag set, the key is not sent
                if(!bCtrlMapping || !jdsp.getFErrFlag()){

					boolean bCapsLock = false;
					try {
						bCapsLock = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
					} catch (Exception ex) {
					}

					// With Caps Lock on and an uppercase character, nothing is sent here and
					// specialKey is cleared, so keyTyped sends the character instead.
					if (jdsp.selectionRect == null || !e.isControlDown())
						if (bCapsLock && Character.isUpperCase(e.getKeyChar()))
							specialKey = false;
						else
							keySend(fun5250Byte);
                }
				// handle KeyEvent.VK_F10
				if (e.getKeyCode() == KeyEvent.VK_F10)
					e.consume();
				return;
			}
			//  emulator local operations
			else if (localEmulOpr(j5250func.getNormalString()))
				return;

			// no special key handled
			specialKey = false;
		}

		// don't know what to do with this key, just
		// get it!
		if ((!e.isActionKey()) && (!isSpecialKey(e))) {
			if (copyKeysPressed(e)) {
				jdsp.copyFromEmulation();
				specialKey = true;
			} else if (pasteKeysPressed(e)) {
				jdsp.pasteToEmulation();
				specialKey = true;
			} else
				// No special key handled.
				specialKey = false;
			return;
		}

		// Action and special keys never reach keyTyped, even when HFunc5250 has no entry for them.
		specialKey = true;
		j5250func = (J5250Func) HFunc5250.get(new Integer(lastPress));
		if (j5250func == null)
			return;

		// Here, unlike the mapping branch, a matching modifier always ends the handling, even when
		// its byte is zero and no local operation matches.
		if (e.isShiftDown()) {
			fun5250Byte[0] = j5250func.getShift();
			if (fun5250Byte[0] != 0) {
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getShiftString();
					setMacroBuffer(sMacrosValue);
				}
			} else {
				//  emulator local operations
				if (localEmulOpr(j5250func.getShiftString()))
					return;
			}
			keySend(fun5250Byte);
			return;
		}
		if (e.isAltDown() && !e.isControlDown()) {
			fun5250Byte[0] = j5250func.getAlt();
			if (fun5250Byte[0] != 0) {
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getAltString();
					setMacroBuffer(sMacrosValue);
				}
			} else {
				//  emulator local operations
				if (localEmulOpr(j5250func.getAltString()))
					return;
			}
			keySend(fun5250Byte);
			return;
		}
		if (e.isControlDown() && !e.isAltDown()) {
			fun5250Byte[0] = j5250func.getCtrl();
			if (fun5250Byte[0] != 0) {
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getCtrlString();
					setMacroBuffer(sMacrosValue);
				}
			} else {
				//  emulator local operations
				if (localEmulOpr(j5250func.getCtrlString()))
					return;
			}
			keySend(fun5250Byte);
			return;
		}
		// general case (no shift no alt no ctrl)
		if (lastPress == KeyEvent.VK_CONTROL)
			return;
		fun5250Byte[0] = j5250func.getNormal();
		if (fun5250Byte[0] != 0) {
			if (bRecordMacro & !bPause) {
				String sMacrosValue = j5250func.getNormalString();
				setMacroBuffer(sMacrosValue);
			}
		} else {
			//  emulator local operations
			if (localEmulOpr(j5250func.getNormalString()))
				return;
		}
		keySend(fun5250Byte);
		// handle KeyEvent.VK_F10
		if (e.getKeyCode() == KeyEvent.VK_F10)
			e.consume();
	}

	private boolean copyKeysPressed(KeyEvent e) {
		if (jdsp.selectionRect == null)
			return false;
		if (e.getKeyCode() != KeyEvent.VK_C)
			return false;
		if (sessionParams.applet.isMAC_OS()) {
			if (e.isMetaDown())
				return true;
			else
				return false;
		} else {
			if (e.isControlDown())
				return true;
			else
				return false;
		}

	}

	private boolean pasteKeysPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_V)
			return false;
		if (sessionParams.applet.isMAC_OS()) {
			if (e.isMetaDown())
				return true;
			else
				return false;
		} else {
			if (e.isControlDown())
				return true;
			else
				return false;
		}
	}

	private boolean isLocalEmulOpr(String sOprEntry){
        if (sOprEntry == null)
			return false;
        // Must list the same codes that localEmulOpr handles.
        if(sOprEntry.equals("H15") || sOprEntry.equals("H16") ||
				sOprEntry.equals("E1") || sOprEntry.equals("E2") || sOprEntry.equals("E3") ){
			return true;
		}
		else
			return false;
	}

	private boolean localEmulOpr(String sOprEntry){
        if (sOprEntry == null)
			return false;
		// H15 and H16 each send their byte three times.
		if(sOprEntry.equals("H15")){
			for(int i =0; i< 3; i++){
				SendSingleByte(Const5250F.CURSOR_LEFT);
			}
			return true;
		}
		else if(sOprEntry.equals("H16")){
			for(int i =0; i< 3; i++){
				SendSingleByte(Const5250F.CURSOR_RIGHT);
			}
			return true;
		}
		//  emulator operations
		else if(sOprEntry.equals("E1")){
			//  print screen using PC print
			System.out.println("print screen via PC");
			printScreen();
			return true;
		}
		else if(sOprEntry.equals("E2")){
			//  start or stop macro recording
			if(bRecordMacro){
				stopMacro();
			}
			else{
				recordModeSet(true);
			}
			return true;
		}
		else if(sOprEntry.equals("E3")){
			//  show/hide ruler
			if(sessionParams.bRuller!=0&&sessionParams.menuInfo.bview_Ruler)
				clickOnRulerButton();
			return true;
		}
		else
			return false;
	}

	public void keyReleased(java.awt.event.KeyEvent e) {
		
		byte[] fun5250Byte = new byte[1];
		
		// Stays set until the next keyPressed. Print Screen is ignored while it is set.
		if (e.isControlDown()) {
			CtrlIndicator = true;
		}
		
		if (lastPress == KeyEvent.VK_CONTROL) {

			// Right Ctrl on non-Mac systems uses the entry stored under key code 0, looked up
			// in the mapping table first and then in the default table.
			if (!bMAC && e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT) {
				j5250func = (J5250Func) HFuncMap5250.get(new Integer(0));
				if (j5250func == null)
					j5250func = (J5250Func) HFunc5250.get(new Integer(0));
				if (j5250func.getNormal() == Const5250F.ERROR_RESET) {
					
					SendSingleByte(Const5250F.ERROR_RESET);
					jdsp.bKeyPressed = false;
					return;
				}
			}
			else {
				j5250func = (J5250Func) HFuncMap5250.get(new Integer(lastPress));
				if (j5250func == null)
					j5250func = (J5250Func) HFunc5250.get(new Integer(lastPress));
				
				// Left Ctrl, and on Mac either Ctrl. Byte 20 is sent when the entry's plain byte is
				// 20 or, on Mac, the error flag is set, and only without Alt or Shift.
				if(j5250func != null && (j5250func.getNormal() == Const5250F.ERROR_RESET || bMAC && jdsp.getFErrFlag()) && !e.isAltDown() && !e.isShiftDown()) {
					SendSingleByte(Const5250F.ERROR_RESET);
					jdsp.bKeyPressed = false;
					return;
				}
			}
						
			// Otherwise the entry's plain byte is sent if it is nonzero.
			if (j5250func != null) {
				fun5250Byte[0] = j5250func.getNormal();
				if (fun5250Byte[0] == 0) {
					return;
				}
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getNormalString();
					setMacroBuffer(sMacrosValue);
				}

				keySend(fun5250Byte);
				jdsp.bKeyPressed = false;
				return;
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_PRINTSCREEN && !CtrlIndicator) {
			// Print Screen uses the entry under code 154. If that entry has a nonzero plain byte,
			// that byte is sent.
			j5250func = (J5250Func) HFuncMap5250.get(new Integer(154));
			if (j5250func == null)
				j5250func = (J5250Func) HFunc5250.get(new Integer(154));
			System.out.println(j5250func);
			if (j5250func != null) {
				fun5250Byte[0] = j5250func.getNormal();
				if (fun5250Byte[0] != 0) {
					// sending single byte
					SendSingleByte(fun5250Byte[0]);
					jdsp.bKeyPressed = false;
					return;
				} else {
					//  emulator local operations
					if (localEmulOpr(j5250func.getNormalString()))
						return;
				}
			}

		}

		// consume all events in order to handle
		// ALT keys correctly.
		e.consume();
		jdsp.bKeyPressed = false;
	}

	// *************************************************

	// *************************************************
	// Construct And Print Screen Image
	// *************************************************

	public boolean SendPrintScreen() {
		java.awt.PrintJob pJob = null;
		java.awt.Graphics pJGraphic = null;

		// Restored on every exit path after the title is changed below.
		String capname = super.getTitle();

		if (osInterface != null) {
			pToolBtnFrame.updateUI();
			// The OS interface can cancel printing before the title changes.
			if (!osInterface.attachePrintJob())
				return false;
		}

		super.setTitle("!*Printing*!");
		try {
			pJob = Toolkit.getDefaultToolkit().getPrintJob(this, "PrintScreen",
					null, null);
		} catch (Exception e) {
			super.setTitle(capname);
			return false;
		}
		try {
			if (pJob != null) {

				pJGraphic = pJob.getGraphics();

				jdsp.DrawScreenIntoImageP(pJGraphic);

				// The graphics are disposed before end() so the page is complete when the job
				// finishes.
				pJGraphic.dispose();
				pJob.end();
				super.setTitle(capname);
				return true;
			} else {
				super.setTitle(capname);
				return false;
			}
		} catch (Exception e) {
			if (pJGraphic != null) {
				pJGraphic.dispose();
			}
			if (pJob != null) {
				pJob.end();
			}
			super.setTitle(capname);
		}
		return false;
	}

	public void SendSingleByte(byte b) {
		byte[] out = new byte[1];
		out[0] = b;

		if (bRecordMacro & !bPause) {
			// A byte with no entry in OPRComTable records null.
			String sTmp = (String) OPRComTable.get(new Byte(b));
			setMacroBuffer(sTmp);
		}
		keySend(out);
	}

	/**
	 * Returns the OPRHostOperation.
	 *
	 * @return Hashtable
	 */
	public Hashtable getOPRHostOperation() {
		return OPRHostOperation;
	}

	/**
	 * Returns the OPRFunctionKeys.
	 *
	 * @return Hashtable
	 */
	public Hashtable getOPRFunctionKeys() {
		return OPRFunctionKeys;
	}

	/**
	 * Returns the OPRTable.
	 *
	 * @return Hashtable
	 */
	public Hashtable getOPRTable() {
		return OPRTable;
	}

	private void readKBMapping(JApplet appJavantage) {
		JTNINIFile KBMFile = null;
		// user specific mapping file in the mapping configuration file directory...
		if (sessionParams.userConf.getKeyboardMapPerm()) {
		  try {
			KBMFile = new JTNINIFile(appJavantage,
					"KBMAP/" + sessionParams.sUser + ".KBM"); //$NON-NLS-1$ //$NON-NLS-2$
		  } catch (Exception e) {
			KBMFile = null;
		  }
		}
		// Read the Default Keyboard Maping configuration file
		if (KBMFile == null)
		  try {
			KBMFile = new JTNINIFile(appJavantage,
					"Default.kbm"); //$NON-NLS-1$
		  } catch (Exception e1) {
			System.err.println("Error: JKeyBoard, Default.kbm file not found"); //$NON-NLS-1$
			// Without Default.kbm, bSingleCtrlAction and HFuncMap5250 keep their previous
			// contents.
			return;
		  }
		// A missing entry defaults to "0". Any other value, not only "1", turns the option on.
		String sEntryVal = KBMFile.getString("Common", "SingleCtrlAction", "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (sEntryVal.equals("0")) //$NON-NLS-1$
			bSingleCtrlAction = false;
		else
			bSingleCtrlAction = true;

		// Read the Keyboard Maping configuration file
		try {

			// The map is cleared first so keys no longer present in the file do not survive from
			// an earlier read.
			HFuncMap5250.clear();
			int iSection; //key for sections is 0..254
			String sSection;
			// Sections are named 000 to 254, so 255 sections are read; the padding below turns 7
			// into "007". A section missing from the file yields empty strings and is skipped.
			for (iSection = 0; iSection < 255; iSection++) {
				sSection = Integer.toString(iSection);
				// section names are padded to 3 digits
				while (sSection.length() < 3)
					sSection = "0" + sSection; //$NON-NLS-1$
				J5250Func newJ5250Func = new J5250Func();
				// first key in the section is Normal -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Normal", ""); //$NON-NLS-1$ //$NON-NLS-2$
				Byte tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetNormal(tempByte.byteValue());
					newJ5250Func.SetNormalString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetNormalString(sEntryVal);
				}
				// second key in the section is Shift -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Shift", ""); //$NON-NLS-1$ //$NON-NLS-2$
				tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetShift(tempByte.byteValue());
					newJ5250Func.SetShiftString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetShiftString(sEntryVal);
				}
				// third key in the section is Alt -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Alt", ""); //$NON-NLS-1$ //$NON-NLS-2$
				tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetAlt(tempByte.byteValue());
					newJ5250Func.SetAltString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetAltString(sEntryVal);
				}
				// forth key in the section is Ctrl -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Ctrl", ""); //$NON-NLS-1$ //$NON-NLS-2$
				tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetCtrl(tempByte.byteValue());
					newJ5250Func.SetCtrlString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetCtrlString(sEntryVal);
				}
				// sections 13 and 14 are stored under keys 10 and 11
				int siSection = iSection;
				boolean bTst = false;
				if (iSection == 13 || iSection == 14) {
					iSection = iSection - 3;
					bTst = true;
				}
				// if there is something in the section - put it in the table
				if (newJ5250Func.getNormal() != 0
						|| newJ5250Func.getAlt() != 0
						|| newJ5250Func.getCtrl() != 0
						|| newJ5250Func.getShift() != 0
						|| isLocalEmulOpr(newJ5250Func.getNormalString())
						|| isLocalEmulOpr(newJ5250Func.getAltString())
						|| isLocalEmulOpr(newJ5250Func.getShiftString())
						|| isLocalEmulOpr(newJ5250Func.getCtrlString())) {
					if (HFuncMap5250.get(new Integer(iSection)) != null) {
						// remove a previous entry for this key
						HFuncMap5250.remove(new Integer(iSection));
					}
					HFuncMap5250.put(new Integer(iSection), newJ5250Func);
				}
				// Restoring the loop counter is required. Otherwise, after 13 becomes 10 the loop
				// would climb back to 13 and never end.
				if (bTst)
					iSection = siSection;
			}
		} catch (Exception e) {
			System.err.println("JKeyBoard, keyboard map file format corrupted"); //$NON-NLS-1$
		}
	} //terminate private void readKBMapping(JApplet appJavantage)

	private void InitHash5250Func(JApplet appJavantage) {
		//init key mapping actions
		J5250Func tempFunc;
		// read keyboard operation mapping configuration file
		String sOPRSections = "HF"; //$NON-NLS-1$
		String sOPRCharSections = "CDL"; //$NON-NLS-1$
		JTNINIFile OPRFile;
		try {
			OPRFile = new JTNINIFile(getClass()
					.getResourceAsStream("Kbmap.opr")); //$NON-NLS-1$
			try {
				String sSection, sEntry, sEntryVal;
				int iDelimiterPos, iSection, iEntry;
				// first get the Opearion constant from the opr file
				// sections like H, F
				for (iSection = 0; iSection < sOPRSections.length(); iSection++) {
					sSection = sOPRSections.substring(iSection, iSection + 1);
					for (iEntry = 1;; iEntry++) {
						sEntry = Integer.toString(iEntry);
						sEntryVal = OPRFile.getString(sSection, sEntry, ""); //$NON-NLS-1$
						if (sEntryVal == "")
							break; //$NON-NLS-1$
						// first string between ',' is a ByteValue
						iDelimiterPos = sEntryVal.indexOf(',');
						if (iDelimiterPos > 0) {
							String sEntryVal1 = sEntryVal
									.substring(0, iDelimiterPos);
							// 0 in front is to let HEX value read properly
							sEntryVal1 = "0x00" + sEntryVal1; //$NON-NLS-1$
							Byte tempByte = Byte.decode(sEntryVal1);
							// create hashtable for fast access 5250 function by
							// name
							OPRTable.put(sSection + sEntry, tempByte);
							// and reverse table for translation from the byte
							// value to the operation name
							OPRComTable.put(tempByte, sSection + sEntry);
						}
						// starting after the second comma and till the end
						// of the string there is a human readable digest
						iDelimiterPos = sEntryVal.indexOf(',', iDelimiterPos + 1);
						if (iDelimiterPos > 0) {
							sEntryVal = sEntryVal.substring(iDelimiterPos + 1,
									sEntryVal.length());
							// to make unique key for the key type dialog hash
							// table, concat section+number from the opr file
							// (like H34, F78 etc)
							OPRViewMacros.put(sSection + Integer.toString(iEntry), sEntryVal);
							// for the operation select component
							if (sSection.equalsIgnoreCase("H")) //$NON-NLS-1$
								OPRHostOperation.put(sEntryVal, sSection
										+ Integer.toString(iEntry));
							else
								OPRFunctionKeys.put(sEntryVal, sSection
										+ Integer.toString(iEntry));

						}
					}
				}
				// second get for-handle byte characters
				for (iSection = 0; iSection < sOPRCharSections.length(); iSection++) {
					sSection = sOPRCharSections.substring(iSection,
							iSection + 1);
					// The file keys are uppercase hex 20 to FE, but the table keys use decimal.
					// File entry "41" in section C becomes "C65".
					for (iEntry = 0x20; iEntry < 0xFF; iEntry++)
					{
						sEntry = Integer.toHexString(iEntry);
						sEntry = sEntry.toUpperCase();
						sEntryVal = OPRFile.getString(sSection, sEntry, ""); //$NON-NLS-1$
						if (sEntryVal != "") //$NON-NLS-1$
						{
							// the character right after the second ',' is
							// the default char
							// if no default char - confinue...
							iDelimiterPos = sEntryVal.indexOf(',');
							iDelimiterPos = sEntryVal.indexOf(',',
									iDelimiterPos + 1);
							if (iDelimiterPos > 0) {
								// A character the code page cannot convert is skipped alone, so
								// the remaining characters still load.
								try {
									sEntryVal = sEntryVal.substring(
											iDelimiterPos + 1,
											iDelimiterPos + 2);
									// create hashtable for fast access 5250
									// function by name
									OPRTable
											.put(
													sSection
															+ Integer
																	.toString(iEntry),
													new Byte(
															sessionParams.codePage
																	.CharToByet(sEntryVal
																			.toCharArray())));
									// OPRChar maps a character back to its operation name for
									// macro recording. If a character appears in several sections,
									// the last one read wins: L over D over C.
									OPRChar
											.put(
													sEntryVal,
													sSection
															+ Integer
																	.toString(iEntry));

									OPRViewMacros.put(sSection
											+ Integer.toString(iEntry),
											sEntryVal);
								} catch (Exception e) {
									// allow to continue - just because some
									// values might be not present on a code
									// page
								}
							}
						}
					}
				}
				// Now read numeric and special characters...
				sSection = "N"; //$NON-NLS-1$
				String sOPR;
				// N1 to N9 are the digits themselves, N10 is "0" and N11 is ".". Only 1 to 9 get
				// reverse entries in OPRComTable.
				for (iEntry = 1; iEntry < 10; iEntry++) {
					sEntry = Integer.toString(iEntry);
					OPRTable.put(sSection + sEntry, new Byte(sessionParams.codePage
							.CharToByet(sEntry.toCharArray())));
					OPRComTable
							.put(
									new Byte(sessionParams.codePage
											.CharToByet(sEntry.toCharArray())),
									sSection + sEntry);
				}
				sEntry = "0"; //$NON-NLS-1$
				OPRTable.put(sSection + "10", new Byte(sessionParams.codePage
						.CharToByet(sEntry.toCharArray())));
				sEntry = "."; //$NON-NLS-1$
				OPRTable.put(sSection + "11", new Byte(sessionParams.codePage
						.CharToByet(sEntry.toCharArray())));

				// N section entries in the file supply only digests for the keypad dialog. Their
				// bytes come from the code page above.
				for (iEntry = 1;; iEntry++) {
					sEntry = Integer.toString(iEntry);
					sEntryVal = OPRFile.getString(sSection, sEntry, ""); //$NON-NLS-1$
					if (sEntryVal == "") //$NON-NLS-1$
						break;
					iDelimiterPos = sEntryVal.indexOf(',');
					iDelimiterPos = sEntryVal.indexOf(',', iDelimiterPos + 1);
					if (iDelimiterPos > 0) {
						// string from
						// iDelimiterPos+1 and till the end - is the readable
						// digest
						sOPR = sEntryVal.substring(iDelimiterPos + 1,
								sEntryVal.length());
						OPRViewMacros.put(sSection + Integer.toString(iEntry),
								sOPR);
						// for the numpad 5250 key set up
						OPRKeypadKeys.put(sOPR, sSection
								+ Integer.toString(iEntry));
					}
				}

				// now Read the keyboard mapping configuration file
				readKBMapping(appJavantage);
			} catch (Exception e) {
				System.err
						.println("Error: JKeyBoard, wrong format of keyboard mapping configuration files"); //$NON-NLS-1$
				// A format error discards any key mapping. readKBMapping handles its own errors,
				// so this mainly covers failures in the opr file.
				HFuncMap5250.clear();
			}
		} catch (Exception e) {
			System.err
					.println("Error: JKeyBoard, mapping configuration files not found"); //$NON-NLS-1$
		}

		// second - Functional keys introduced by Java...
		HFunc5250.put(new Integer(KeyEvent.VK_CONTROL), new J5250Func(
				OPRComTable, (byte) 20));
		HFunc5250.put(new Integer(KeyEvent.VK_UNDEFINED), new J5250Func(
				OPRComTable, (byte) 24));
		HFunc5250.put(new Integer(KeyEvent.VK_ESCAPE), new J5250Func(
				OPRComTable, (byte) 1, (byte) 2));
		HFunc5250.put(new Integer(KeyEvent.VK_MULTIPLY), new J5250Func(
				OPRComTable, (byte) 3));
		HFunc5250.put(new Integer(KeyEvent.VK_INSERT), new J5250Func(
				OPRComTable, (byte) 4, (byte) 18));
		HFunc5250.put(new Integer(KeyEvent.VK_DELETE), new J5250Func(
				OPRComTable, (byte) 5));
		HFunc5250.put(new Integer(KeyEvent.VK_HOME), new J5250Func(
				OPRComTable, (byte) 6));
		HFunc5250.put(new Integer(KeyEvent.VK_END), new J5250Func(OPRComTable,
				(byte) 7));
		HFunc5250.put(new Integer(KeyEvent.VK_PRINTSCREEN), new J5250Func(
				OPRComTable, (byte) 8));
		HFunc5250.put(new Integer(KeyEvent.VK_SCROLL_LOCK), new J5250Func(
				OPRComTable, (byte) 9, (byte) 0, (byte) 25));
		// Left and right also carry shift operation names, set after construction.
		tempFunc = new J5250Func(OPRComTable, (byte) 10);
		tempFunc.SetShiftString("H15"); //$NON-NLS-1$
		HFunc5250.put(new Integer(KeyEvent.VK_LEFT), tempFunc);
		tempFunc = new J5250Func(OPRComTable, (byte) 11);
		tempFunc.SetShiftString("H16"); //$NON-NLS-1$
		HFunc5250.put(new Integer(KeyEvent.VK_RIGHT), tempFunc);
		HFunc5250.put(new Integer(KeyEvent.VK_UP), new J5250Func(OPRComTable,
				(byte) 12));
		HFunc5250.put(new Integer(KeyEvent.VK_DOWN), new J5250Func(OPRComTable,
				(byte) 13));
		HFunc5250.put(new Integer(KeyEvent.VK_PAGE_DOWN), new J5250Func(OPRComTable,
				(byte) 14));
		HFunc5250.put(new Integer(KeyEvent.VK_PAGE_UP), new J5250Func(
				OPRComTable, (byte) 15));
		HFunc5250.put(new Integer(KeyEvent.VK_TAB), new J5250Func(
				OPRComTable, (byte) 16, (byte) 17));
		HFunc5250.put(new Integer(KeyEvent.VK_ENTER), new J5250Func(
				OPRComTable, (byte) 19, (byte) 21));
		HFunc5250.put(new Integer(KeyEvent.VK_ADD), new J5250Func(OPRComTable,
				(byte) 22));
		HFunc5250.put(new Integer(KeyEvent.VK_SUBTRACT), new J5250Func(
				OPRComTable, (byte) 23));
		HFunc5250.put(new Integer(KeyEvent.VK_PAUSE), new J5250Func(
				OPRComTable, (byte) 26));
		HFunc5250.put(new Integer(KeyEvent.VK_F7), new J5250Func(OPRComTable,
				(byte) 35, (byte) 47, (byte) 27));
		HFunc5250.put(new Integer(KeyEvent.VK_CAPS_LOCK), new J5250Func(
				OPRComTable, (byte) 28));
		HFunc5250.put(new Integer(KeyEvent.VK_F1), new J5250Func(OPRComTable,
				(byte) 29, (byte) 41));
		HFunc5250.put(new Integer(KeyEvent.VK_F2), new J5250Func(OPRComTable,
				(byte) 30, (byte) 42));
		HFunc5250.put(new Integer(KeyEvent.VK_F3), new J5250Func(OPRComTable,
				(byte) 31, (byte) 43));
		HFunc5250.put(new Integer(KeyEvent.VK_F4), new J5250Func(OPRComTable,
				(byte) 32, (byte) 44));
		HFunc5250.put(new Integer(KeyEvent.VK_F5), new J5250Func(OPRComTable,
				(byte) 33, (byte) 45));
		HFunc5250.put(new Integer(KeyEvent.VK_F6), new J5250Func(OPRComTable,
				(byte) 34, (byte) 46));
		HFunc5250.put(new Integer(KeyEvent.VK_F8), new J5250Func(OPRComTable,
				(byte) 36, (byte) 48));
		HFunc5250.put(new Integer(KeyEvent.VK_F9), new J5250Func(OPRComTable,
				(byte) 37, (byte) 49));
		HFunc5250.put(new Integer(KeyEvent.VK_F10), new J5250Func(OPRComTable,
				(byte) 38, (byte) 50));
		HFunc5250.put(new Integer(KeyEvent.VK_F11), new J5250Func(OPRComTable,
				(byte) 39, (byte) 51));
		HFunc5250.put(new Integer(KeyEvent.VK_F12), new J5250Func(OPRComTable,
				(byte) 40, (byte) 52));
		HFunc5250.put(new Integer(KeyEvent.VK_BACK_SPACE), new J5250Func(
				OPRComTable, (byte) 55));
		HFunc5250.put(new Integer(KeyEvent.VK_DIVIDE), new J5250Func(
				OPRComTable, (byte) 56, (byte) 57));

	}

	public boolean AddUser(JTN5250Listener user) {
		return false;
	}

	/*
	 * Subscribe to the Class , if the size of the vertor has changed , return
	 * true ,or return false.
	 */
	public boolean AddHost(JTN5250Listener host) {
		// This returns true whenever addElement grew the vector. Adding the same host twice is
		// accepted.
		int e1 = HostV.size();
		HostV.addElement(host);
		if (HostV.size() > e1) {
			return true;
		} else {
			return false;
		}

	}

	// On user input string the package should translate string to
	// a byte array and send it to the host session
	protected void sendString(String sStr) {

		if (sStr == null)
			return;
		int iRc;
		int iPriority;
		StringBuffer sbString = new StringBuffer(sStr);
		boolean bLock = false;
		// The lock is retried up to 10 times at 200 ms intervals, about 2 seconds. The priority is
		// restored before giving up.
		if (!jtnuigs.dataFromHost.DataLock()) {
			// switch Thread priority to the highest - to wait for about 2 seconds
			// for the semaphor get...
			iPriority = Thread.currentThread().getPriority();
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			for (int i = 0; !bLock && i < 10; i++) {
				try {
					Thread.currentThread().sleep(200);
				} catch (Exception e) {
				}
				bLock = jtnuigs.dataFromHost.DataLock();
			}
			Thread.currentThread().setPriority(iPriority);
			// data here cannot be modified by Host thread while this method
			// does it's job...
			if (!bLock)
				return;
		}
		for (iRc = 0; iRc < sbString.length(); iRc++) {
			// Each character is converted and sent separately. A character that fails conversion
			// is dropped silently.
			stringTransAndSend(sbString.charAt(iRc));
		}

		jtnuigs.dataFromHost.DataUnLock();
	}

	// moves the cursor by the mouse offsets, one cursor operation per position
	private boolean sendMouseData(MouseData mouseData) {

		int iN, iRc;
		// One cursor byte is sent per unit of offset, horizontal before vertical. For example,
		// iLeft = -3 sends byte 11 three times.
		if (mouseData.iLeft != 0) {
			iN = Math.abs(mouseData.iLeft);
			if (mouseData.iLeft < 0) {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte(Const5250F.CURSOR_RIGHT);
				}
			} else {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte(Const5250F.CURSOR_LEFT);
				}
			}
		}
		if (mouseData.iUp != 0) {
			iN = Math.abs(mouseData.iUp);
			if (mouseData.iUp < 0) {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte(Const5250F.CURSOR_DOWN);
				}
			} else {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte(Const5250F.CURSOR_UP);
				}
			}
		}

		return true;
	}

	//sending data can be:
	// 1. Object {String, MouseData} - sequence of symbols and mouse position data (maid from Macro module)
	//Default for non String objects - try to Byte data - as single pressing
	public boolean DataFromUser(Object data) {
		
		// Dispatch checks only the end of the class name. Null data throws NullPointerException.
		String sTemp = data.getClass().getName();
		if (sTemp.endsWith("MouseData")){
			//user or macro Mouse data
			sendMouseData((MouseData) data);
		}
		else if (sTemp.endsWith("String")){
			//user or macro string data
			String sAction = (String) data;
			// Byte 19 below is sent whether or not sendString got the lock.
			sendString(sAction);
			//send the end action anyway
			SendSingleByte(Const5250F.ENTER);
		}
		//2. AAAction object
		else if (sTemp.endsWith("AAAction")){
			AAAction mmAction = (AAAction)data;
			sendString(mmAction.getText());
			if (mmAction.getEndAction() != 0)
			  SendSingleByte(mmAction.getEndAction());
		}
		else
			//3. Single key byte code
			try {
				// Data that is not a Byte throws ClassCastException here, which is caught, so
				// nothing is sent.
				Byte bByte = (Byte)data;
				byte bAction = (byte)bByte;
				SendSingleByte(bAction);				
			}
			catch (Exception e){
			}
		return true;
	}

	//string data, sent without the end action
	public boolean DataFromUser(Object data, boolean bNotSend) {
		
		// Anything but a String throws ClassCastException. No end action is sent after the string.
		String sAction = (String) data;
		int iRc;
		StringBuffer sbString = new StringBuffer(sAction);
		boolean bLock = false;
		if (!jtnuigs.dataFromHost.DataLock()) {
			// switch Thread priority to the highest - to wait for about 2 seconds
			// for the semaphor get...
			int iPriority = Thread.currentThread().getPriority();
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			for (int i = 0; !bLock && i < 10; i++) {
				try {
					Thread.currentThread().sleep(200);
				} catch (Exception e) {
				}
				bLock = jtnuigs.dataFromHost.DataLock();
			}
			Thread.currentThread().setPriority(iPriority);
			// data here cannot be modified by Host thread while this method
			// does it's job...
			if (!bLock)
				return false;
		}
		for (iRc = 0; iRc < sbString.length(); iRc++) {
			stringTransAndSend(sbString.charAt(iRc));
		}

		jtnuigs.dataFromHost.DataUnLock();
		return true;
	}

	public boolean DataFromHost(Object data) {
		return false;
	}

	//it gets DisplaySession instance and it will be used as a DisplaySession data
	//provider
	public void putParam(DisplaySession sessionParam) {
		sessionParams = sessionParam;
	}

	// sends queued key data in an endless loop
	public void run() {
		// The start message prints once as the loop initializer, and the loop never exits.
		for (System.out.println("JKeyborad.run start");;) { //$NON-NLS-1$
			KeySyncSend(null, false);
		}
	}

	public void recordModeSet(boolean bVal) {
		// set "record mode" runtime for the Applet
		setRecordMode(bVal);
		// changing Session Menu/ToolBar options for record mode
		changeMenusStatus(bVal);
		setToolBarRecordButtons(bVal);
		//if record mode is off, reset macro buffer
		if (!bVal)
			sBufferMacro = "";
		//reset pause mode
		setPauseMode(false);
		//notify record mode on screen title
		setRecordIndication(bVal);

	}

	private void setPauseIndication(boolean bVal) {
		// Both titles are built from sCurrentTitle, so switching modes replaces the suffix instead
		// of stacking it.
		if (bVal)
			setTitle(sCurrentTitle+"     ........."+"Pause Mode"+"........."); //$NON-NLS-1$ //$NON-NLS-2$
		else
			setTitle(sCurrentTitle+"     ........."+"Record mode"+"........."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void setRecordIndication(boolean bVal) {
		if (bVal)
			setTitle(sCurrentTitle+"     ........."+"Record mode"+"........."); //$NON-NLS-1$ //$NON-NLS-2$
		else
			setTitle(sCurrentTitle);
	}

	// translates one character to the host code page and sends it to the
	// Host session, recording it into the macro when recording is on
	public void stringTransAndSend(char ch) {

		try {
			// The character is recorded before conversion, so it is recorded even if sending
			// fails. A character with no OPRChar name passes null to setMacroBuffer.
			if (bRecordMacro & !bPause) {
				String sTmp = String.valueOf(ch);
				setMacroBuffer((String)OPRChar.get(sTmp));
			}
			// These locals shadow the charBuff and outputByteBuff fields, which this method leaves
			// untouched.
			char[] charBuff = new char[1];
			byte[] outputByteBuff = new byte[1];
			charBuff[0] = ch;
			outputByteBuff[0] = sessionParams.codePage.CharToByet(charBuff);
			keySend(outputByteBuff);

		} catch (Exception e) {

		}
	}

	public void printScreen() {

		// Only the first word of java.vendor is used. For example, "Sun Microsystems Inc." gives
		// "Sun", which loads SunStrategy.
		String vendor = new StringTokenizer(System
				.getProperty("java.vendor")).nextToken(); //$NON-NLS-1$
		if (!vendor.equalsIgnoreCase("Netscape") //$NON-NLS-1$
				&& !vendor.equalsIgnoreCase("Sun")) { //$NON-NLS-1$

			// Vendors other than Netscape and Sun send print screen directly without a strategy.
			SendPrintScreen();
		} else {
			try {
				Class c = Class.forName("com.fenrelia.jtn5250.jtnsec." //$NON-NLS-1$
						+ vendor + "Strategy"); //$NON-NLS-1$
				Strategy strategy = (Strategy) c.newInstance();
				strategy.handle(new PropTerminalBadge() {
					public void invoke(Strategy strategy) {
						JKeyboard.this.SendPrintScreen();
					}
				});
			} catch (Throwable es) {
				System.out.println("NetscapeStrategy fail invoke "); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns the previous tooltip, or null when tooltips are turned off.
	 */
	private String changeTooltip(ImageButton bNew, String sLabel) {
		if (bTooltips) {
			String sOldTip = bNew.getToolTipText();
			bNew.setToolTipText(sLabel);
			return sOldTip;
		} else
			return null;
	}

	private void changeTooltip(ImageButton bNew, String sLabel,
			String sAnotherLbl) {
		if (bTooltips) {
			// If the button has no tooltip yet, sAnotherLbl is used; otherwise sLabel replaces the
			// existing one.
			if (bNew.getToolTipText() == null)
				bNew.setToolTipText(sAnotherLbl);
			else
				bNew.setToolTipText(sLabel);
		}
	}

	public void setToolBarRecordButtons(boolean bStat) {
		JImagedButton ji = new JImagedButton();
		// While recording, the 104 button shows stop and the 103 button shows pause; otherwise
		// they show record and play. This only happens once the play buttons are loaded. Every
		// toolbar component is cast to ImageButton.
		if (bStat) {
			if (bPlayButtonLoaded) {
				String sCur;
				for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
					ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
					sCur = bNew.getLabel();
					if (sCur.equals(Integer.toString(MainConstants.PC_RECORD))) {
						changeTooltip(bNew,
								sessionParams.jtnlocale.TIP_STOP);
						ji.setNewImage(bNew, GIF_STOP);
					}

					else if (sCur.equals(Integer.toString(MainConstants.PC_PLAY))) {
						changeTooltip(bNew,
								sessionParams.jtnlocale.TIP_PAUSE);
						ji.setNewImage(bNew, GIF_PAUSE);
					}
				}
			}
		} else if (bPlayButtonLoaded) {
			String sCur;
			for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
				ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
				sCur = bNew.getLabel();
				if (sCur.equals(Integer.toString(MainConstants.PC_RECORD))) {
					changeTooltip(bNew,
							sessionParams.jtnlocale.TIP_RECORD);
					ji.setNewImage(bNew, GIF_RECORD);
				} else if (sCur.equals(Integer.toString(MainConstants.PC_PLAY))) {
					changeTooltip(bNew,
							sessionParams.jtnlocale.TIP_PLAY);
					ji.setNewImage(bNew, GIF_PLAY);
				}
			}
		}
	}

	private void removePauseStopButtons() {
		// Stop (104) is expected to be the last button and pause (103) the one before it. The
		// count is re-read after the first removal, so the second check looks at the new last
		// button.
		int iCount = jToolBar.getComponentCount();
		if (iCount > 0) {
			if (checkCurrentButton(iCount - 1, MainConstants.PC_RECORD)) {
				jToolBar.remove(iCount - 1);
			}

			iCount = jToolBar.getComponentCount();

			if (checkCurrentButton(iCount - 1, MainConstants.PC_PLAY)) {
				jToolBar.remove(iCount - 1);
			}
			// Width allows 25 pixels per remaining button at a fixed height of 32. For example, 10
			// buttons give 250 x 32.
			jToolBar.setMinimumSize(new Dimension(25 * jToolBar
					.getComponentCount(), 32));
			jToolBar.validate();
		}

	}

	private boolean checkCurrentButton(int iCur, int iID) {
		ImageButton bNew = (ImageButton) jToolBar.getComponent(iCur);
		String sCur = bNew.getLabel();
		if (sCur.equals(Integer.toString(iID)))
			return true;
		else
			return false;

	}

	protected void setToolBar(boolean bVis) {
		// The hide-toolbar setting in the user configuration overrides the requested visibility.
		if (sessionParams.userConf.getHideToolbar())
			bToolBar = false;
		else
			bToolBar = bVis;
		if (pToolBtnFrame != null)
			pToolBtnFrame.setVisible(bToolBar);

		if (bToolBar)
			getContentPane().add(JToolBarContainer, BorderLayout.NORTH);
		else
			getContentPane().remove(JToolBarContainer);
		// The menu check is synced silently so MenuOnToolbar does not call back into this method.
		setStateNoListen(jdsp.mnuToolbar, bToolBar);
	}

	public void closeJTN() {
		jtn5250.jtnClose();
	}

	static class CloseWin extends WindowAdapter {
		JKeyboard jkbd;
		final JKeyboard parent;

		public CloseWin(JKeyboard keyboard, JKeyboard j) {
			parent = keyboard;
			jkbd = j;
		}

		public void windowClosing() {
			// Prompts are skipped when the applet is stopping or logging out; the session is still
			// closed below.
			if (!parent.sessionParams.applet.bStopApplet) {

				if (!parent.sessionParams.applet.bLogout) {
					String sMsg;
					String sTitle;
					if (parent.jdsp.DspAttrib.isChanged()) {
						sTitle = new String("Display Properties:");
						sMsg = new String("Display Properties have changed. " +
						"Do you want to save these changes?");

						MessageBox mb = new MessageBox(jkbd, sTitle,
								true, 4, 0,
								sMsg, parent.sessionParams.jtnlocale);

						MainConstants.centerDialog(parent.jdsp, mb);
						// 1 saves the display properties, clearing the changed flag before
						// writing. 3 cancels the close. Any other answer closes without saving.
						if (mb.returnValue() == 1)
						{
							parent.jdsp.DspAttrib.setChangedFlag(false);
							parent.jdsp.DspAttrib.writeAttProfile(false);
						}

						if (mb.returnValue() == 3)
							return;
					}

					else if (jkbd.sessionParams.bCloseAlert == true) {
						if (parent.sActiveSessionName != null
								&& parent.sActiveSessionName.length() != 0) {
							MessageBox mb = new MessageBox(jkbd,
									parent.sessionParams.jtnlocale.TITLE_Confirmation,
									true,
									3,
									0,
									parent.sessionParams.jtnlocale.MSG_CloseSession
											+ parent.sessionParams.jtnlocale.STR_QUOT
											+ parent.sActiveSessionName
											+ parent.sessionParams.jtnlocale.MSG_QUESTION_MARK,
									parent.sessionParams.jtnlocale);
							MainConstants.centerDialog(parent.jdsp, mb);
							// 2 cancels the close.
							if (mb.returnValue() == 2)
								return;
						} else {
							MessageBox mb = new MessageBox(jkbd,
									parent.sessionParams.jtnlocale.TITLE_Confirmation,
									true,
									3,
									0,
									parent.sessionParams.jtnlocale.MSG_CloseSession
											+ parent.sessionParams.jtnlocale.MSG_QUESTION,
									parent.sessionParams.jtnlocale);
							MainConstants.centerDialog(parent.jdsp, mb);
							if (mb.returnValue() == 2)
								return;
						}
					}
				}
			}
			// Only the first macro captioned "LOGOFF" is played, and it runs before the session is
			// closed.
			if (parent.sessionParams.bAutoLOGOFF == true) {
				if (jkbd.vCONSTANTS != null) {
					MacroInfo LOGOFFMacro;
					for (int i = 0; i < jkbd.vCONSTANTS.size(); i++) {
						LOGOFFMacro = (MacroInfo) jkbd.vCONSTANTS.elementAt(i);
						if (LOGOFFMacro.sMacroCaption.equals("LOGOFF")) {
							System.out.println("Play LOGOFF macro");
							jkbd.playMacro(LOGOFFMacro.sMacroSequence);
							break;
						}
					}
				}
			}
			parent.jtn5250.jtnClose();
		}

		/**
		 * Delegates to the no-argument form so closing can also be triggered without a window
		 * event.
		 */
		public void windowClosing(WindowEvent we) {
			this.windowClosing();
		}
	}

	protected void clickOnMorphButton() {
		if (mMorphExpress != null && mMorphExpress.getState()) {
			setGreenMode();
		} else if (!jdsp.bGetMorphExpress()) {
			setMorphExpress();
		}
		jdsp.DspAttrib.setChangedFlag(true);

	}

	public void clickOnTestModeButton() {
		// While morph is active, the button always turns test mode on and leaves morph. Otherwise
		// it toggles test mode. Both test-mode menu items are then synced silently.
		if (mMorphExpress != null && mMorphExpress.getState()) {
			jdsp.bTestMode = true;
			setGreenMode();
			jdsp.DspAttrib.setChangedFlag(true);
		} else {
			jdsp.bTestMode = !jdsp.bTestMode;
			setGreenMode();
		}
		changeTestModeImage(jdsp.bTestMode);
		setStateNoListen(mTestMode, jdsp.bTestMode);
		setStateNoListen(jdsp.mnuTestMode, jdsp.bTestMode);
	}

	public void clickOnRulerButton() {
		String sRulerMenuCaption = null;
		switch (jdsp.bRulerOn) {
		case 1:
			// The ruler cycles 4 -> 3 -> 2 -> 1 -> 4, and the caption names the new mode. A value
			// outside 1..4 restarts at 4 but leaves the caption null.
			jdsp.bRulerOn = 4;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_CROSS;
			break;

		case 2:
			jdsp.bRulerOn = 1;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_NONE;
			break;

		case 3:
			jdsp.bRulerOn = 2;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_HORIZONTAL;
			break;

		case 4:
			jdsp.bRulerOn = 3;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_VERTICAL;
			break;

		default:
			jdsp.bRulerOn = 4;
		}
		// Hot spots are forced on only for the duration of setGreenMode and then put back. The
		// saved flag is restored even when it was not changed.
		boolean tempHotSpot = sessionParams.bHotSpots;
		if ((!sessionParams.bFullMorph && !sessionParams.bHotSpots)
				|| (!jdsp.bGetMorphExpress() && !sessionParams.bHotSpots))
			sessionParams.bHotSpots = true;

		setGreenMode();
		sessionParams.bHotSpots = tempHotSpot;
		changeRulerImage(jdsp.bRulerOn);
		if (mRuler != null)
			mRuler.setText(sRulerMenuCaption);

		if (jdsp.mnuRuler != null)
			jdsp.mnuRuler.setText(sRulerMenuCaption);
	}

	public void setMorphExpress() {
		// Already in morph mode, nothing is changed.
		if (jdsp.bGetMorphExpress())
			return;

		boolean bVal = sessionParams.userConf.getColorMapPerm();
		setStateNoListen(mMorphExpress, true);

		if (sessionParams.userConf.getGUIEditPerm()) {
			if (mMMConfig != null)
				mMMConfig.setEnabled(true);

			if (mMMExclude != null)
				mMMExclude.setEnabled(true);
		}
		if (mDisplay != null) {
			// With bMorph set, display and font selection are disabled and the attribute menus are
			// removed. Otherwise the color-map permission decides, overriding these settings.
			mDisplay.setEnabled(!sessionParams.bMorph);
			jdsp.mDisplay.setEnabled(!sessionParams.bMorph);
		}

		if (mFontSelect != null) {
			mFontSelect.setEnabled(!sessionParams.bMorph);
			jdsp.mFontSelect.setEnabled(!sessionParams.bMorph);
		}

		if (sessionParams.bMorph && jdsp.mAttributes != null)
			jdsp.removeAttMenus();
		else {
			if (mDisplay != null) {
				mDisplay.setEnabled(bVal);
				jdsp.mDisplay.setEnabled(bVal);
				jdsp.mAttributes.setEnabled(bVal);
			}
			if (mFontSelect != null) {
				mFontSelect.setEnabled(bVal);
				jdsp.mFontSelect.setEnabled(bVal);
				jdsp.mAttributes.setEnabled(bVal);
			}
		}
		setStateNoListen(jdsp.mnuMorph, true);
		jdsp.applyGUIConf(true, sessionParams.bMorph);
		changeMorphImage(true);
	}

	// Changes the check state without notifying the item listeners.
	public boolean setStateNoListen(JCheckBoxMenuItem checkBoxMenu, boolean bState) {
		if (checkBoxMenu != null && checkBoxMenu.getState() != bState) {

			// The item's own listeners are detached while the state is set, then reattached.
			// Without this, setState would fire them, and handlers such as PasteTab or
			// MenuOnToolbar would run again.
			ItemListener[] listeners = removeItemListeners(checkBoxMenu);
			checkBoxMenu.setState(bState);
			addItemListeners(checkBoxMenu, listeners);
			return true;
		}
		return false;
	}

	public ItemListener[] removeItemListeners(AbstractButton button) {

		ItemListener[] listeners;
		// Both branches collect the same item listeners. Only the lookup call differs when bMAC is
		// set.
		if (bMAC) {
			listeners = button.getListeners(ItemListener.class);
		} else
			listeners = button.getItemListeners();

		for (int i = 0; i < listeners.length; i++)
			button.removeItemListener(listeners[i]);
		return listeners;
	}

	public void addItemListeners(AbstractButton button,
			ItemListener[] listeners) {
		for (int i = 0; i < listeners.length; i++)
			button.addItemListener(listeners[i]);
	}

	public void setGreenMode() {
		setStateNoListen(mMorphExpress, false);

		if (mMMExclude != null)
			mMMExclude.setEnabled(false);
		if (mMMConfig != null)
			mMMConfig.setEnabled(false);

		boolean bVal = sessionParams.userConf.getColorMapPerm();
		if (mDisplay != null) {
			mDisplay.setEnabled(bVal);
			jdsp.mDisplay.setEnabled(bVal);

			if (mFontSelect != null) {
				mFontSelect.setEnabled(bVal);
				jdsp.mFontSelect.setEnabled(bVal);
			}
			jdsp.mAttributes.setEnabled(bVal);

			if (sessionParams.bFullMorph)
				jdsp.insertAttMenus();

			setStateNoListen(jdsp.mnuMorph, false);
		}

		jdsp.applyGUIConf(false, false);
		changeMorphImage(false);
	}

	public void setColorMode1() {
		if (sessionParams.bMorph) {
			setStateNoListen(mMorphExpress, false);

			if (mMMExclude != null)
				mMMExclude.setEnabled(false);
			if (mMMConfig != null)
				mMMConfig.setEnabled(false);
			// The morph image changes only when the menu check actually flipped.
			if (setStateNoListen(jdsp.mnuMorph, false))
				changeMorphImage(false);
		}
		if (mDisplay != null) {
			mDisplay.setEnabled(true);
			jdsp.mDisplay.setEnabled(true);

			if (mFontSelect != null) {
				mFontSelect.setEnabled(true);  
				jdsp.mFontSelect.setEnabled(true);
			}

			jdsp.applyGUIConf(false, false);
		}

	}

	public void setMorphExpress1() {
		// Unlike setMorphExpress, this has no early return. Without GUI edit permission, both
		// config and exclude stay disabled.
		setStateNoListen(mMorphExpress, true);

		if (mMMExclude != null)
			mMMExclude.setEnabled(true);

		if (sessionParams.userConf.getGUIEditPerm() == false) {
			if (mMMConfig != null)
				mMMConfig.setEnabled(false);
			if (mMMExclude != null)
				mMMExclude.setEnabled(false);
		}
		if (mDisplay != null) {
			mDisplay.setEnabled(!sessionParams.bFullMorph);
			jdsp.mDisplay.setEnabled(!sessionParams.bFullMorph);

			if (mFontSelect != null) {
				mFontSelect.setEnabled(!sessionParams.bFullMorph);
				jdsp.mFontSelect.setEnabled(!sessionParams.bFullMorph);
			}
			setStateNoListen(jdsp.mnuMorph, true);
			jdsp.applyGUIConf(true, sessionParams.bFullMorph);
			changeMorphImage(true);
		}

	}

	/**
	 * Button 105 shows image 131 while morph is on and 105 otherwise. Every toolbar component must
	 * be an ImageButton here, or the cast fails.
	 */
	public void changeMorphImage(boolean bMorph) {
		JImagedButton ji = new JImagedButton();
		for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
			ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
			String sImageName = "";
			if (sCur.equals(Integer.toString(MainConstants.PC_MORPH))) {
				if (bMorph)
					sImageName = "images/" + Integer.toString(MainConstants.PC_MORPH_ENABLED) + ".gif";
				else
					sImageName = "images/" + Integer.toString(MainConstants.PC_MORPH) + ".gif";
				ji.setNewImage(bNew, sImageName);
			}
		}
	}

	/**
	 * Button 109 shows image 138 in test mode and 109 otherwise. Like changeMorphImage, it assumes
	 * an all-ImageButton toolbar.
	 */
	private void changeTestModeImage(boolean bTestMode) {
		JImagedButton ji = new JImagedButton();
		for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
			ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
			String sImageName = "";
			if (sCur.equals(Integer.toString(MainConstants.PC_TEST_MODE))) {
				if (bTestMode)
					sImageName = "images/" + Integer.toString(MainConstants.PC_TEST_MODE_ENABLED) + ".gif";
				else
					sImageName = "images/" + Integer.toString(MainConstants.PC_TEST_MODE) + ".gif";
				ji.setNewImage(bNew, sImageName);
			}
		}

	}

    /**
     * Maps ruler mode to its image number: 1 gives 139, 2 gives 116, 3 gives 115, 4 gives 110. Any
     * other mode gives -1.
     */
    int getNextRulerImage(byte bCurRuler) {
        int iImageNumber;
        switch (bCurRuler) {
            case 1:
                iImageNumber = 139;
                break;
            case 2:
                iImageNumber = 116;
                break;
            case 3:
                iImageNumber = 115;
                break;
            case 4:
                iImageNumber = 110;
                break;
            default:
                iImageNumber = -1;
        }
        return iImageNumber;
    }

    /**
     * Swaps whichever ruler button is on the toolbar (label 110, 115, 116 or 139) to the image for
     * bRulerMode. Every toolbar label must parse as an integer, or this throws
     * NumberFormatException.
     */
    private void changeRulerImage(byte bRulerMode) {
        JImagedButton ji = new JImagedButton();
        ImageButton bNew = null;
        int iImageNumber = -1;
        // The loop stops at the first ruler button with a valid next image, so bNew still refers
        // to that button when the loop ends.
        for (int iRc = 0; iRc < jToolBar.getComponentCount() && iImageNumber < 0; iRc++) {
            bNew = (ImageButton) jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
            iImageNumber = Integer.parseInt(sCur);
            switch (iImageNumber) {
                case 110:
                case 115:
                case 116:
                case 139:
                    iImageNumber = getNextRulerImage(bRulerMode);
                    break;
                default:
                    iImageNumber = -1;                             
            }
        }
        // With a mode outside 1..4, or no ruler button on the toolbar, nothing changes.
        if (iImageNumber > 0) {
            String sImageName = "images/" + Integer.toString(iImageNumber) + ".gif";
            ji.setNewImage(bNew, sImageName);
        }
    }

	public void changeCopyImage(boolean bStatus) {
		changeImage(bStatus, MainConstants.PC_COPY, MainConstants.PC_COPY_DIS);
	}

	public void changePasteImage(boolean bStatus) {
		changeImage(bStatus, MainConstants.PC_PASTE, MainConstants.PC_PASTE_DIS);
	}

	/**
	 * Sets button iID to image iID when bStatus is true and to iID2 when false. For example, copy
	 * turned off shows images/132.gif. Components that are not ImageButtons are skipped.
	 */
	public void changeImage(boolean bStatus, int iID, int iID2) {
		JImagedButton ji = new JImagedButton();
		for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
			if (jToolBar.getComponent(iRc) instanceof ImageButton) {
				ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
				String sCur = bNew.getLabel();
				String sImageName = "";
				if (sCur.equals(Integer.toString(iID))) {
					if (bStatus)
						sImageName = "images/" + Integer.toString(iID) + ".gif";
					else
						sImageName = "images/" + Integer.toString(iID2) + ".gif";
					ji.setNewImage(bNew, sImageName);
				}
			}
		}
	}

	class MenuOnNewSession implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			runNewSession();
		}
	}

	// for strategy
	protected void runNewSession() {

		String vendor = new StringTokenizer(System.getProperty("java.vendor"))
				.nextToken();
		if (vendor.equalsIgnoreCase("Netscape")
				|| vendor.equalsIgnoreCase("Sun")) {
			try {
				Class c = Class
						.forName("com.fenrelia.jtn5250.jtnsec." + vendor
								+ "Strategy");
				Strategy strategy = (Strategy) (c.newInstance());

				strategy.handle(new PropTerminalBadge() {
					public void invoke(Strategy strategy) {
						jtn5250NewInit();
					}
				});
			} catch (Throwable e) {
				System.out.println("MicrosoftStrategy fail invoke ");
			}
		} else {
			jtn5250NewInit();
		}
	}

	// for strategy
	protected void jtn5250NewInit() {
          // Picks the first free session number above the current one. For example, if session 3
          // is current and frames "4" and "5" exist, i becomes 6.
          HashMap hmDisplayFrames =
                  sessionParams.applet.sessNevigator.getSessionsFrames();
          int i = sessionParams.sessionNumber+1;
          if (hmDisplayFrames.get(Integer.toString(i)) !=null) {
              i++;
              while (hmDisplayFrames.get(Integer.toString(i)) != null)
                  i++;
          }
          // A number that is a multiple of 10 (10, 20, ...) is refused, and the limit message is
          // shown instead.
          if ((i % 10) != 0) {
              // The new session gets its own data: number i, the session's name as its caption
              // and the trace name without the "Traces/" that JTN5250run put before it.
              DisplaySession s = sessionParams;
              DisplaySession ns = new DisplaySession(s.sUser, i, s.terminalType, s.guiLocale, s.jtnlocale,
                      s.sCodePage, s.codePage, s.sTelnetPort, s.bEncrypt, s.proxyPort, s.remoteHost, s.sSysName,
                      s.dClientID, s.sProfileName, s.lKeepAlive, s.lReconnectTime, s.userConf, s.applet, s.iPadding,
                      s.sessionName, new String(s.sessionName), s.bMorph, s.bFullMorph, s.bCtrlMapping,
                      s.bBlinkCursor, s.bErrMsgBox, s.bRightClickPic, s.bAutoLOGOFF, s.bHotSpots,
                      s.traceFile.replaceFirst("^Traces/", ""), s.bInIn, s.sKeyBoardMap, s.bToolBar, s.bBypass,
                      s.vMacros, s.vDPropInfo, s.vAdmPropInfo, s.menuInfo, s.bRuller, s.keepAliveSignal, !s.bDynamicName);
              ns.bSessNevigate = s.bSessNevigate;
              ns.bCloseAlert = s.bCloseAlert;
              sessionParams.applet.jtn5250full.init(ns);
          }
          else {
             sessionParams.applet.messageProcessing(
                     JTNLocales.Display_Session_Exceeded, "info");
          }
	}

	/**
	 * Shrinks the height by one pixel so setSize sees a new size. bfromToolbar is set first, so it
	 * is already true when the resize is handled.
	 */
	public void setNewSizeAfterChangeToolbar() {
		Dimension dFrameSize = getSize();
        dFrameSize.height--;
        bfromToolbar = true;
		setSize(dFrameSize);
	}

	class MenuOnExit implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			exitSession();
		}
	}

	class MenuOnPrtScr implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			printScreen();
		}
	}

	class MenuOnDefaultWS implements ActionListener {

		JKeyboard jkeybd;

		MenuOnDefaultWS(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}

		public void actionPerformed(ActionEvent evt) {
			try {
				String sTitle = new String("Display Properties:");
				String sMsg = new String(JTNLocales.Display_Restore_Defaults);
				MessageBox mb = new MessageBox(jkeybd, sTitle, true,
						4,
						0, sMsg, sessionParams.jtnlocale);
				MainConstants.centerDialog(jdsp, mb);
				// A return value of 3 leaves everything unchanged. Only 1 deletes the saved
				// profile and resets the layout.
				if (mb.returnValue() == 3)
					return;
				else if (mb.returnValue() == 1) {
					jdsp.DspAttrib.setChangedFlag(false);
					JPSPClient client = new JPSPClient((byte) 4, null,
							null);
					try {
					// Profile path is USERS_FILEPATH + user + "/" + profile + ".DPP".
					String dppPath = AttProfile.USERS_FILEPATH + sessionParams.sUser + "/" + sessionParams.sProfileName + ".DPP";
					client.deleteProfile(dppPath);
					jdsp.DspAttrib.setWSCopyCont(false);
					jdsp.DspAttrib.setWSPasteCont(0);
					jdsp.DspAttrib.setDefaults();
					Dimension screenSize = getToolkit().getScreenSize();
					// The frame is reset to full screen width and 20 pixels less than screen
					// height, at the top-left corner.
					jkeybd.setSize(screenSize.width, screenSize.height - 20);
					jkeybd.setLocation(0, 0);
					jkeybd.setResizable(true);
					} finally {
						client.close();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class MenuOnSaveWS implements ActionListener {

		JKeyboard jkeybd;

		MenuOnSaveWS(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}

		public void actionPerformed(ActionEvent evt) {
			jdsp.DspAttrib.setWS(jkeybd.getLocation(), jkeybd.getSize(), jkeybd.getExtendedState());
			jdsp.DspAttrib.setWSfont(jdsp.sGSFontName, jdsp.sGSFontSize);
			jdsp.DspAttrib.setWSfont132(jdsp.sGSFontName132, jdsp.sGSFontSize132);
			jdsp.DspAttrib.setWSRuller(jdsp.bRulerOn);
			// The copy setting is saved inverted: line copy on is stored as false.
			jdsp.DspAttrib.setWSCopyCont(!jdsp.bCopyByLine);
			jdsp.DspAttrib.setWSPasteCont(jdsp.iPasteType);
			// The changed flag is cleared before writing the profile.
			jdsp.DspAttrib.setChangedFlag(false);
			jdsp.DspAttrib.writeAttProfile(false);

		}

	}

	class MenuOnDisplay implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			runDisplayAttr();
		}
	}

	class MenuOnFontSelect implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			runFontSelect();
		}
	}

	class MenuOnKeyboardMap implements ActionListener {

		JKeyboard jkeybd;

		MenuOnKeyboardMap(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {

			// Same vendor check as runNewSession. It also guards the MorphMaster, exclude and
			// toolbar menu actions below.
			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
					.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runKeyboardMap();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runKeyboardMap();
			}
		}

	}

	class MenuOnMMConfig implements ActionListener {

		JKeyboard jkeybd;

		MenuOnMMConfig(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {
			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
									.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runMorphMasterCfg();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runMorphMasterCfg();
			}
		}

	}

	class MenuOnMorphMaster implements ActionListener {

		JKeyboard jkeybd;

		MenuOnMorphMaster(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {

			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
					.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runMMExclude();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runMMExclude();
			}
		}

	}

	class MenuOnTestMode implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			clickOnTestModeButton();
		}
	}

	class MenuOnRuler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			clickOnRulerButton();
		}
	}

	class MenuOnCustToolbar implements ActionListener {

		JKeyboard jkeybd;

		MenuOnCustToolbar(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {

			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
					.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runCustomToolbar();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runCustomToolbar();
			}

		}
	}

	class MenuOnEditMacro implements ActionListener {

		JKeyboard jkeybd;

		MenuOnEditMacro(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}

		public void actionPerformed(ActionEvent evt) {
			runMacroEditor();
		}
	}

	class MenuOnStopMacro implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			stopMacro();
		}
	}

	public void stopMacro() {
		// At 35 or more stored macros, no save dialog is shown: the user is told and recording
		// ends, and the recorded keys are not saved.
		if ((vMacros.size()) >= 35) {
			String sTxt = JTNLocales.MSG_MAX_MACROS_IN_FILE;
			MessageBox msgBox = new MessageBox(this, JTNLocales.PRODUCT_NAME, true,
					1, 1, sTxt, sessionParams.jtnlocale);
			MainConstants.centerDialog(this, msgBox);
			msgBox.disposeMsgBox();
			recordModeSet(false);
			return;
		}
		// An empty recording ends without a save dialog.
		if (!sBufferMacro.equals("")) {
			SaveMacro dialog = new SaveMacro(this,
					JTNLocales.SAVE_MACRO_TITLE, true, vMacros, sessionParams.jtnlocale);
			MainConstants.centerDialog(this, dialog);
		} else
			recordModeSet(false);
	}

	/**
	 * The same button starts recording or, while recording, stops and offers to save.
	 */
	protected void butonRecordStopMacro() {
		// toggles between starting and stopping the recording
		if (bRecordMacro)
			stopMacro();
		else
			recordModeSet(true);
	}

	protected void playPauseButton() {

		int iRc;
		// When not recording, button 103 opens the macro popup just below itself.
		if (!bRecordMacro) {
			ImageButton bPlay = new ImageButton("");
			for (iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
				bPlay = (ImageButton) jToolBar.getComponent(iRc);
				String sCur = bPlay.getLabel();
				if (sCur.equals(Integer.toString(MainConstants.PC_PLAY)))
					break;
			}
			if (macroMenu != null)
				macroMenu.show(bPlay, 0, bPlay.getSize().height);
			return;
		} else {
			JImagedButton ji = new JImagedButton();
			if (bPause) {
				for (iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
					ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
					String sCur = bNew.getLabel();
					if (sCur.equals(Integer.toString(MainConstants.PC_PLAY))) {
						changeTooltip(bNew, JTNLocales.TIP_PAUSE);
						ji.setNewImage(bNew, GIF_PAUSE);
					}
				}
			} else {
				for (iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
					ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
					String sCur = bNew.getLabel();
					if (sCur.equals(Integer.toString(MainConstants.PC_PLAY))) {
						changeTooltip(bNew, JTNLocales.TIP_PAUSE);
						ji.setNewImage(bNew, GIF_PAUSE_1);
					}
				}
			}
			// The pause menu item is then set to match the new pause state.
			setPauseMode(!bPause);
			setStateNoListen(mPause, bPause);
		}
	}

	public void runCustomToolbar() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
		JTNLoginEmFull applet = sessionParams.applet;
		JTNLocales jtnlocale = sessionParams.jtnlocale;
		Dialog dlg = new CustomToolbar(applet, this, JTNLocales.CUSTOM_TOOLBAR_TITLE,
				true, vToolbar, vMacros, vGroup, vGroupName, bTooltips, sessionParams.jtnlocale);
		MainConstants.centerDialog(this, dlg);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// The toolbars are refreshed after centerDialog returns, so they pick up changes made in
		// the dialog.
		jToolBar.updateUI();
		jtbFunctionKeys.updateUI();	
		if (sessionParams.bSessNevigate) jtbSessions.updateUI();
		JToolBarContainer.updateUI();
		if (sessionParams.bBlinkCursor) {
			jdsp.setPaintState((byte) 4);
		}
	}

	public void runFontSelect() {
		new fonttest(jdsp);
	}

	public void runDisplayAttr() {

		// Display properties cannot be opened while bTrace is set.
		if (bTrace)
			return;

		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		JTNLocales jtnlocale = sessionParams.jtnlocale;
		DspProperties dspConfigurator = new DspProperties(this,
				JTNLocales.DISPLAY_TITLE, true, sessionParams.userConf.isAdmin(), sessionParams.bMorph,
				sessionParams.applet.getCodeBase(), getUserName(), vAdmPropInfo, vDspProp,
				jdsp.DspAttrib,
				sessionParams.jtnlocale);
                Insets insets = getInsets();
                // The dialog is 420 wide and 500 plus the frame's bottom inset high. For example,
                // an inset of 8 gives 508.
                int iHeidht = insets.bottom + 500;
		dspConfigurator.setSize(420, iHeidht);
		dspConfigurator.setResizable(false);
		dspConfigurator.ms.setFont(new Font("Courier", 0, 12));
		dspConfigurator.as.setFont(new Font("Courier", 0, 12));
		dspConfigurator.inAnApplet = true;
        MainConstants.centerDialog(this, dspConfigurator);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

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
			if (sCur.equals(Integer.toString(MainConstants.PC_PLAY))) {
				ji.setNewImage(bNew,GIF_PAUSE_1);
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
			if(sCur.equals(Integer.toString(MainConstants.PC_PLAY))) {
				// Resuming restores image 135 on the same button.
				ji.setNewImage(bNew,GIF_PAUSE);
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
		String fileName = "Help/CONF/" + s;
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
		return sessionParams.sUser;
	}

	public boolean GUIEditPerm()
	{
		return sessionParams.userConf.getGUIEditPerm();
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

	public Vector readList(String dir, String sExt)  throws IOException{

	   Vector Vgroup=null;
	   JPSPClient client = null;

	   try{
		   JPSPGetReply rep=null;
		   client = new JPSPClient((byte) 4, null, null);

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
			try {
				if(client != null)
					client.close();
			} catch(Exception e) {
			}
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
		SendSingleByte(Const5250F.ERROR_RESET);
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
						sTip = "session " + (i + 1);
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

}
