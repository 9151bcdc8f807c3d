package com.fenrelia.jtn5250.jtnuigs;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTN5250base;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphGUI.MorphCfgDialog;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnutil.Border;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;
import com.fenrelia.utils.Useful;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * One frame per session holds the display, menus, toolbar and status line, and it listens for key,
 * focus, window, component, item and action events.
 */
public class JKeyboard extends JFrame implements KeyListener,
	                                         JTN5250Listener, 
	                                         ActionListener, 
	                                         ComponentListener, 
	                                         ItemListener,
	                                         Runnable,
	                                         WindowListener,
	                                         FocusListener {

	public DisplaySession sessionParams;
	MainConstants mainConst;
	boolean bNewSession = false;

	boolean bKbd = true;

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
	private boolean bRecordMacro=false;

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
	Dimension dSizeBeforeFullScreen;
	boolean bFullScreen = false;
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
	static String sDisplayColor;
	
	private final static String CONST_MONO = "MONO";
	private final static String CONST_COLOR = "COLOR";
	
	boolean bCtrlMapping;
	boolean bSingleCtrlAction = false;

	boolean bToolBar = true;
	private boolean bTrace;

	private Vector vDspProp;
	private Vector vAdmPropInfo;
	
	MorphCfgDialog mmConfigDlg;
	MorphCfgTree mmConfigTree;

	protected boolean bGlobalGUI;
	
	private static final int CONST_BUTTON_HEIGHT = 32;
	private static final int CONST_BUTTON_WIDTH = 32;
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
		bCtrlMapping = bCtrlMapping;
		// Tracing is on whenever the trace setting is non-empty.
		if(sessionParams.userConf.getTrace().length()==0)
			bTrace=false;
		else
			bTrace=true;
		this.bToolBar = bToolBar;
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

}
