package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.FrameSCS.FrameSCS;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.JDTF.Gui.MainWnd;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamUsersPath;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.JSS.SignOnServer;
import com.fenrelia.Lang.Codepage;
import com.fenrelia.blog.BLog;
import com.fenrelia.blog.MessageInfo;
import com.fenrelia.fileutils.FileUtils;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTN5250;
import com.fenrelia.jtn5250.JTN5250scs;
import com.fenrelia.jtn5250.PrinterSession;
import com.fenrelia.jtn5250.SessNevigator;
import com.fenrelia.jtn5250.SessionParam;
import com.fenrelia.jtn5250.jtnconfigdata.BnwprtInfo;
import com.fenrelia.jtn5250.jtnconfigdata.CustomDriversInfo;
import com.fenrelia.jtn5250.jtnconfigdata.DisPropInfo;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.LocalPrintersInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;
import com.fenrelia.jtn5250.jtnuigs.TabKeyHandler;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import com.fenrelia.jtn5250.jtnutil.INIFile;
import com.fenrelia.jtn5250.jtnutilshort.FileUpload;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;
import com.fenrelia.utils.ImmediatSwingPaint;
import com.fenrelia.utils.Useful;
import com.fenrelia.utils.graphicsUtils;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import netscape.javascript.JSObject;

/**
 * Login applet: reads the applet parameters, builds the login panel and
 * checks the user before the emulator sessions are started.
 *
 * Login applet: checks the user's credentials, then starts the configured sessions, the optional
 * HLLAPI thread and the deployment file download.
 *
 * Applet front end that shows the session list, either after login or in place of the
 * without-login panel, and reads server ports from Servers.Jtn.
 *
 * Applet that lists the configured printer and display sessions, and starts, stops and shows them
 * per row.
 */
public class JTNLoginEmFull extends JApplet implements ActionListener,FocusListener,TextListener,ComponentListener,BMultiColumnListListenerJ

{
  /**
   * jbInit has an empty body, so the constructor does no set-up; the field initialisers and init,
   * which the applet container calls after construction, do all of it.
   */
  public JTNLoginEmFull()
  {
    try
    {
        jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Defaults only: CertifiyIni replaces both with Useful.isWIN_OS and Useful.isLINUX_OS; bIsWinOs
   * gates loading the WindowsClient helper and bIsLinuxOs makes the login text fields 8 pixels
   * taller.
   */
  public boolean bIsWinOs=true;
  public boolean bIsLinuxOs=false;

  /**
   * Set by checkStationID to the first format rule in alStationIDs that the checked station ID
   * matched.
   */
  protected String sCurrStationIDTemplate;
  /**
   * Full path of BNWPRT.INI in the upper-cased user home, set by checkPrinterClientInstall, e.g.
   * C:\USERS\ABC\BNWPRT.INI.
   */
  protected String sUserINIFileName = "";
  /**
   * The open session-properties dialog; runSessPropDialog closes a visible one before opening the
   * next.
   */
  private DlgSessionProperties dlgSessProperties;

  /**
   * The open message dialog; MenuOnViewMessage closes a visible one before opening the next.
   */
  private DlgViewMessage msgBoxViewMessage = null;


  /**
   * The current login worker; pressCheckUserButton starts no second one while this one is alive,
   * and closeAllThreadsAndWindows asks it to stop.
   */
  protected AppletInitThread appletInitThread;

  /**
   * Station ID format rules collected from the StationIDformats entries of each group file read;
   * created empty in init, and a non-empty list alone makes isStationID true.
   */
  protected ArrayList alStationIDs;
  // set from group configuration
  public boolean bUseStationID = false;
  /**
   * Sessions expected to report back in the current start or stop batch; manageAppletComponents
   * ends the batch when iSessionsFinished reaches this count.
   */
  private int iSessionsCount = 0;
  /**
   * Sessions that already reported back in the current batch; only manageAppletComponents
   * increments it.
   */
  private int iSessionsFinished = 0;
  /**
   * Animation step handed to graphicsUtils.updateRunnigMessage and stored back by
   * repaintPanelForMessages.
   */
  private int iCount = 0;

  protected boolean bLoaded = false;
  /**
   * True while questionMsgProcessing shows its confirm dialog; MenuOnAssociatePrinters ignores
   * clicks during that time.
   */
  protected boolean bDialog = false;
  /**
   * Set only when java.specification.version starts with "1.5"; on any other version CertifiyIni
   * builds font1_4, which the session table and buttons then use.
   */
  protected boolean bJavaVer1_5 = false;
  /**
   * Set by fillSessList when any printer session has sPrtMsgBox "1"; fillSessList then starts a
   * MsgBoxThread and prepareAllPrinterSessionData stops the old one first.
   */
  protected boolean bMsgQueueNeed = false;
  /**
   * Result of loginRequired: false makes start show the without-login panel and keeps the Back
   * button off the session panel.
   */
  protected boolean bLoginRequired = true;
  /**
   * Set when both PRT_DEVICES and PRT_PROFILES are given; fillSessList then builds the list from
   * those two values alone.
   */
  protected boolean bGivenDeviceNames = false;
  /**
   * Set when PRT_DEVICES_NAMES is given without the pair above; fillSessList combines it with
   * GROUPID.
   */
  protected boolean bOnlyDeviceNames = false;
  /**
   * Default local printer as "name,driver,port", taken from the JadPrs.ini section whose Default
   * is "1"; buildNewProfileList gives it to printer sessions that need a default.
   */
  protected String sDefaultPrinter = "";

  /**
   * One point smaller than the applet's graphics font; built and used only when bJavaVer1_5 is
   * false.
   */
  protected Font font1_4;
  /**
   * Session profiles as defined on the server; preparePrinterSessionData reads driver settings
   * from it by the same index as SessData.
   */
  public JTNSessData sessDataServer = null;
  /**
   * Printer profiles read from the client registry; buildNewProfileList merges them into SessData,
   * and when this is null or empty SessData is a plain copy of the server list.
   */
  public JTNSessData sessDataClient = null;

  //**************For install Printer Client *****************
  public boolean bWait = true;
   
  /**
   * closePrinterSessionIfNeed acts only while this is true; each start or stop batch clears it and
   * manageAppletComponents sets it again when the batch ends.
   */
  public boolean bNeedPrinterClose;

  /**
   * When true, server files come from the document base or the raw code base, getCodeBase returns
   * the raw code base, and nHttpPort is forced to 8080.
   */
  public boolean bDebugMode = false;

  /**
   * Host that getCodeBase puts into every URL it builds; CertifiyIni fills it from
   * getCurrentIPaddress unless bDebugMode is set.
   */
  private String sCurrentHostIP = null;
  /**
   * Port of the raw code base URL, -1 when the URL names none; getCodeBase and getProxyParameters
   * compare it with nCSSLHttpPort to spot a page served on the client-certificate port.
   */
  private int iCurrentPort = 8080;

  public static final int JTN_FILE_ERROR = 2;  // File error
  public static final int JTN_DIR_ERROR = 4;   // Directory not exist

  public static final String CONST_RESULT_TRUE = "Set";
  public static final String CONST_RESULT_FALSE = "RESTRICTED";
  public static final int CONST_RESTRICTED = 2;
  public static final int CONST_SUCSESS = 1;
  public static final int CONST_FALSE = -1;
  private static final String CURRENT_IP_FILE = "dspprd/ipaddress.aspx";

  public  static final String PRINTER_CFG_FILE = "BNWPRT.INI";

  /**
   * Printer client folder: PrinterExe with its opening quote and its last 14 characters removed,
   * e.g. "C:\P\ABCDEFGH.EXE" in quotes gives C:\P. JadPrs.ini, custdrvind.ini and NO_PATH driver
   * names are resolved against it.
   */
  public String sJPCLocation = null;
  /**
   * Section name of the printer client in use, copied from BnwprtInfo.sCurrentSet.
   */
  public  String sCurrentSet = null;
  /**
   * Path of BSJDTF.EXE in the plugin cache folder chosen by getCasheDir, set by
   * downloadBSJDTFfile.
   */
  public String locationBSJDTF = null;



    /**
     * Version text of the printer client in use; after an install or a copy from the deployment
     * folder it becomes the server's current version, and it is handed to PrinterSession and the
     * properties dialog.
     */
    public String sPrinterIns;


  /**
   * Session table; fillSessionList adds one row per SessData entry in order, so a row index is
   * also a session index, and the Messages column value "Available" is what the menus treat as a
   * running session.
   */
  protected BMultiColumnListJ lcPrinterSessions;
  /**
   * Machine ID returned by windowsNative.GetMID and passed to sessDataServer.initialize; the value
   * "JPC_REG_OPEN_ERROR" makes checkJPC and setClientSessions fail.
   */
  String sMashineIDSfromDLL = "";

  /**
   * Station (TIS) ID read from the registry or imported by importFatClientPrtSessions; "" when
   * none was found.
   */
  public String sStationID = null;

  // EM without login
  JTNWithoutLogin pnlWithoutLogin = null;
  // the Config Agent Window
  jtnConfShortAgent confShortAgent;
  SessionInfo sessInfo;
  /**
   * Native printer-client bridge, created by checkJPC or setClientSessions only after the printer
   * client check passes, and loaded from sJPCLocation.
   */
  public WindowsNative windowsNative = null;
  /**
   * Session table panel built by setPrinterSessionPanel; null while the login panel is showing,
   * which setPnlSessDisabled checks before touching its buttons.
   */
  protected JPanel pnlSession;
  /**
   * Column titles and pixel widths, built by initListHeaders in reverse order for right-to-left
   * languages.
   */
  protected String[] saTitles;
  protected int[] iaWidths;
  protected int iSelRow = -1;

  private JButton btnHelp;
  private JButton btnBack;
  private JButton btnPrinterParam;
  // popup menu stuff
  private JPopupMenu rightClickMenu = new JPopupMenu("Right");
  /**
   * Options menu shown under the Options button, emptied and rebuilt by buttonMenu on every press.
   */
  private JPopupMenu buttonMenu = new JPopupMenu("Button");

  /**
   * These menu items are created again, with new listeners, on each right-click or Options press,
   * so no menu state carries over from one showing to the next.
   */
  private JMenuItem mStart;
  private JMenuItem mStop;
  private JMenuItem mStartAll;
  private JMenuItem mStopAll;
  private JMenuItem mAssociatePrinters;
  private JMenuItem mJDTF;
  private JMenuItem mHelpAlert;
  private JMenuItem mProperties;
  private JMenuItem mToFront;
  private JMenuItem mViewMessage;

  /**
   * Local Windows printers read from JadPrs.ini by getWinPrtList, emptied before each read.
   */
  protected Vector vJadPrs = new Vector();


  // keeps the FrameSCS windows of the printer sessions, keyed by session index
  /**
   *	list of started sessions
   */
  public Hashtable htPrinterSessions = new Hashtable();
  /**
   *	collection of bytes received by started sessions
   */
  protected HashMap hmBytesReceived = new HashMap();
  /**
   * Driver files listed in the server's APS folder by getCustomDrivers, each with the path marker
   * NO_PATH.
   */
  public Vector vServerDrv = new Vector();
  // the Printer Config Agent Table
  jtnConfShortPrintersTable confShortPrintersTable;

  /**
   * JadPrs.ini of the printer client, kept after getWinPrtList reads it.
   */
  protected INIFile jadPrsIniFile;
  /**
   * custdrvind.ini of the language last read by getLocalDriversList.
   */
  protected INIFile jadCustomDrvIniFile;
  /**
   * Language name mapped to a Vector of CustomDriversInfo from that language's custdrvind.ini; a
   * new read replaces the language's entry.
   */
  public Hashtable htLocalDriversPerLang = new Hashtable();
  /**
   * While true, loadJPCinstallFile runs the installer without asking; RunPrinterClientInstall
   * clears it after the first run.
   */
  protected boolean bFirstJPCInstall = true;

  /**
   * Returned by alive(); set in init and cleared by closeAllThreadsAndWindows.
   */
  protected boolean bAlive;
  /**
   * Set by stop and cleared by init and start.
   */
  public boolean bStopApplet = false;

  /**
   * Set when the user confirms going back to the login panel; cleared by init, start and each
   * login.
   */
  public boolean bLogout = false;

  /**
   * Started after the native instance mutex is taken; stopped through alive(true, false) in
   * closeAllThreadsAndWindows.
   */
  private JTNKeepAliveThread jtnKeepAliveThread;
  // this keeps message box variable to kill from another thread
  public MsgBoxThread msgboxThread;
  /**
   * Sections of BNWPRT.INI other than "Current Install", filled by findServerIDinBnwprtIniFile and
   * installJPC; writeParametersToInifile writes exactly these back.
   */
  private Vector vBnwprtInfos = new Vector();
  public static final String SRT_NEXT_STRING = "\r\n";

  JTextField txtUser;
  JPasswordField txtPassword;
  JButton cmdCheckUser;

  MediaManager mm;

  /**
   * Font that addToPicturePanel puts on each login control.
   */
  Font fComponentsFont;

  // the status line at the bottom of window
  JLabel lblStatus;
  JLabel l;
  JLabel lblUser;
  JLabel lblPass;
  JLabel lblTitle;

  boolean bShiftMode = false;
  boolean bCtrlMode = false;
  /**
   * Set when the user file names a trace; fillSessionList then leaves the local printer column
   * empty.
   */
  boolean bPlayTrace = false;

  int initSel = 0;
  int finSel = 0;
  int singleSel = -1;

  int[] prevSelection;
  int[] lastSelection;

  // instance of the class, which keeps session data
  JTNSessData SessData;
  /**
   * Proxy and web ports from Servers.Jtn, read by getProxyParameters; a missing or non-numeric
   * entry gives 23 for the proxy, 0 for the SSL proxy and the client-certificate port, 4443 for
   * HTTPS and 8080 for HTTP.
   */
  int nProxyPort;
  int nSSLProxyPort;
  int nCSSLHttpPort;
  int nHttpsPort;
  /**
   * Port for server file URLs; besides getProxyParameters, each getCodeBase call outside debug
   * mode overwrites it with the port that call chose, and a connection-type-2 user sets it to
   * nCSSLHttpPort.
   */
  public int nHttpPort = 0;
  SessionInfo sInfo;
  /**
   * Systems.Jtn contents from GetSystemFile; the code page, telnet port and host address of each
   * session's system come from here.
   */
  JTNSystemData SystemData;
  SystemInfo sysInfo;
  /**
   * User file Users/<id>.Jtn; replaced on each CheckUser call and read by most session start
   * paths.
   */
  public JTNUsersFileData udUserFileData=null;
  /**
   * EXPRESS parameter, "No" when missing; a session is morphed only when this is YES and its own
   * sMorphExpress is "1".
   */
  String sExpress;
  /**
   * Logged-in or parameter user; the value "unknown" marks a run without a user, in which only
   * printer sessions may run and the JDTF menu item is hidden.
   */
  public String sUserID = "";
  /**
   * GROUPID parameter, "" when missing; names the group file that decides login and station ID
   * rules.
   */
  public String sGroupID = "";
  /**
   * PRT_DEVICES, PRT_PROFILES and PRT_DEVICES_NAMES parameters, "" when missing; they select the
   * no-login modes in loginRequired.
   */
  public String prtDevices = "";
  public String prtProfiles= "";
  public String prtDevicesNames= "";

  /**
   * True when the user file was found; fillSessList takes the user-groups branch only when this is
   * true and the user is not "unknown".
   */
  boolean bUserProfileExist = false;

  /**
   * Password from the PASSWORD parameter, from USERPASS, or after a host sign-on the checked
   * password, which PrepareSessionData then uses for bypass sign-on.
   */
  public String sPassword = "";
  /**
   * RUNDEF parameter; YES ticks the default-session box on the login panel and starts all sessions
   * once a no-login list is built.
   */
  String sRunDef = "NO";
  String sRunLight = "NO";
  boolean bLight = false;
  /**
   * SSL parameter; YES selects the SSL proxy port and SSL flag for proxy connections, and without
   * it validCodebase refuses an https page.
   */
  String sSSL ="NO";
  /**
   * WINUSER parameter; YES takes the user name from the OS account and locks the user field.
   */
  String sWINUSER = "NO";
  /**
   * USERPASS parameter; YES uses the user name as the password and locks the password field.
   */
  String sUSERPASS = "NO";
  /**
   * GUI language, limited by initLocales to English, German or Hebrew; also passed to sessions and
   * JDTF.
   */
  String sGuiLang;
  /**
   * Set for Hebrew; mirrors the login layout, the table columns and the button order, and swaps
   * the order in which message parts are joined.
   */
  public boolean bRTL = false;
  /**
   * Printer.Ver from Servers.Jtn, "0" when missing.
   */
  String sPrinterVer = "0";
  /**
   * KeyBoardMap from Servers.Jtn, passed to each display session.
   */
  String sKeyBoardMap = "";
  /**
   * ImageTypes from Servers.Jtn; getProxyParameters puts ".jpg" here when the entry is missing,
   * replacing this initial value.
   */
  String sImageTypes = "*.jpg";


  /**
   * Run default sessions box; when ticked at login, runDefaultSession starts the sessions marked
   * auto-run.
   */
  JCheckBox chkDefault;

  int uPos;

  /**
   * Locale object made by initLocales from the class named after sGuiLang.
   */
  public JTNLocales jtnlocale;

  boolean bFirstLoad = true;


  /**
   * Display session engine; together with jtn5250scs and sessNevigator it is created in
   * CertifiyIni, and the navigator is shared with this engine and numbers display windows as row
   * times ten.
   */
  public JTN5250 jtn5250full = null;
  public JTN5250scs jtn5250scs = null;
  public SessNevigator sessNevigator = null;

  /**
   * loginRequired builds user file paths as USER_SUBDIR + id + FILE_EXTEN_JTN, e.g. Users/abc.Jtn.
   */
  private static final String FILE_EXTEN_JTN = ".Jtn";
  private static final String USER_SUBDIR = "Users/";
  private static final String USER_ADMIN = "Admin";
  private static final String SERVERS_CFG = "Servers.Jtn";
  private static final String NOT_ALLOWED_JPC_UPDATE = "NoJPCUpdate";


  private static final String PROXY_PORT = "Proxy.Port";
  private static final int PROXY_PORT_DEF = 23;
  private static final String SSL_PROXY_PORT = "Proxy.SSLPort";
  private static final int SSL_PROXY_PORT_DEF = 0;
  private static final String SSL_CLN_AUTH_HTTP_PORT = "HTTP.SSLCPort";
  private static final String HTTPS_PORT = "HTTP.SSLPort";
  private static final String HTTP_PORT = "HTTP.Port";
  private static final int HTTP_PORT_DEF = 8080;
  private static final int HTTPS_PORT_DEF = 4443;
  private static final int SSL_CLN_AUTH_HTTP_PORT_DEF = 0;

  private static final String SERVERS_PRINTER_CLIENT_VER = "Printer.Ver";
  private static final String SERVERS_KEY_BOARD_MAP = "KeyBoardMap";
  private static final String SERVERS_IMAGE_TYPES  = "ImageTypes";
  private static final String PROXY_KEEP_ALIVE_TIME = "Proxy.KeepAlive";
  private static final String PROXY_RECONNECT_TIME = "Proxy.ClientReConnTime";
  private static final long PROXY_KEEP_ALIVE_TIME_Def= 90000;
  private static final long PROXY_RECONNECT_TIME_Def = 0;

  public static BitSet sessions = new BitSet();
  public static String sPrevUser = "";
  /**
   * Client address as reported by the server, the text before the first ':' of the reply; filled
   * by checkIPAddress and sendHelpRequest.
   */
  private String sMyIP;

 /**
  * Result of Useful.checkOs; isMAC_OS treats the value 2 as Mac.
  */
 public static int iRunningOS = 0;

  public  static final String PRINTER_REG_FILE = "jpc.reg";

  public static final String PRINTER_VER = "PrinterVer";
  public static final String PRINTER_EXE = "PrinterExe";

  final static String MSG_UNABLE_LOAD = "Unable load code page ";

  /**
   * PrinterVer and PrinterExe of the chosen printer client, passed whole to each PrinterSession.
   */
  Properties pPrinterCfg;

  //client ID passed to WindowsNative
  static double dClientID = 0;
  /**
   * Result of the last CheckParam call.
   */
  static boolean bErr = false;
  /**
   * User and password that CheckParam last checked, trimmed from the fields or taken from the JDTF
   * parameters.
   */
  public String sUserCheck;
  public String sPassCheck;
  /**
   * Display properties taken from SessData after fillSessList; passed to each DisplaySession.
   */
  Vector vDPropInfo = null;
  /**
   * Admin profile list filled by LoadAdminProfile for admin users, set to null when the user is
   * not an admin or the load fails.
   */
  Vector vAdmPropInfo;
  /**
   * URL built from the code base in several methods only to read its host; PrepareDTFData also
   * reads the page port from it.
   */
  URL urlTmp = null;
  /**
   * Set when the server reports a version below 5.502; start then only disables the login
   * controls.
   */
  boolean bLowServerVersion;
  Border raisedbevel;
  /**
   * Colours from the applet parameters, set by getCustomColors; buttonColor is the same object as
   * panelColor.
   */
  Color buttonColor;
  Color panelColor;
  Color selectionBack;
  Color statusBgColor;
  Color statusFgColor;
  Color lblFgColor;
  /**
   * Keep-alive time in milliseconds: Proxy.KeepAlive seconds times 1000, e.g. 60 gives 60000, and
   * 90000 when the entry is missing.
   */
  long KeepAliveT;
  /**
   * Reconnect time in milliseconds from Proxy.ClientReConnTime seconds, 0 when missing.
   */
  long lReconnectTime;

  /**
   * OS helper loaded by reflection on Windows only; null on other systems or when loading fails,
   * and setFocusCycle then does nothing.
   */
  private ClientOSInterface osInterface;

  // When set, setButtonLF leaves the button look unchanged.
  public boolean bJ14OverMAC = false;
  /**
   * Set when the applet itself listens for focus on Mac Java 1.4; start then skips pushing
   * TabKeyHandler.
   */
  public boolean bUseFocusListener = false;

  /**
   * Beep sound loaded from /Plugins/beep.wav at each login; stays unset when loading fails.
   */
  public AudioClip beepClip;

  /**
   * Set when the user's connection type is 2; getCodeBase then picks nCSSLHttpPort on https pages
   * and PrepareDTFData uses it for JDTF.
   */
  boolean bClientCert = false;

  /**
   * RUNJDTFPROFILE, JDTFPROFILENAME, PRT_REGISTRY_DEVICE and RUNAGENTMSG parameters and their
   * flags; only "YES", in any case, sets a flag.
   */
  String sRunJDTFProfile = "NO";
  String sJDTFProfileName = "";
  String sGetPertDeviceFromRegistry = "NO";
  String sRunAgentMsg = "NO";
  boolean bRunAgentMsg = false;
  //JDTF
  public boolean bRunJDTF = false;
  public boolean bGetPrtDvNmFrmRgstry = false;
  /**
   * Device names read from the registry by checkPrtDvcNamesFromDLL, "" after a read error.
   */
  public String sPrtDvNms = null;

  public String sJavaVersion = "";
  /**
   * Set by NoJPCUpdate=YES in Servers.Jtn; a client below the required versions is then kept, and
   * checkJPC leaves JPC.EXE in place.
   */
  public boolean bNotAllowJPCUpdate = false;

  /**
   * Set when a start-all batch begins; when manageAppletComponents ends that batch it brings the
   * first display window to front and clears the flag.
   */
  public boolean bFromStartAll = false;

  /**
   * Station status read through getStationID: a 10-character station ID or ten '$', then a tag
   * such as *INIT, *CONFIG, *OK or *ERROR=text, then device names each followed by ';', e.g. "ST1
   * *OKDEV1;".
   */
  public String sProcessStatus = "$$$$$$$$$$";
  /**
   * Returned by minimizeWindow: "idle" until sessions are started, then the MinimizeApplet value
   * of the group file held in sTmpMinimize.
   */
  public String sMinimizeWindow = "idle";
  public String sTmpMinimize = "";
  /**
   * Returned by getPrinterStatus; the first character is a stage (0 inactive, 1 starting, 2 error,
   * 3 activated, 4 all up) followed by text.
   */
  public String sPrinterStatus = "0 Inactive";
  /**
   * When true, backToLogin ends by calling closeBNW.
   */
  public boolean bCloseApplet = false;
  /**
   * AllowPCLPrinting=Yes in Servers.Jtn, exact case; any other value gives false.
   */
  public static boolean bAllowPCL = false;

  private boolean isHLLAPIConnected=true;
  /**
   * Name of the display session registered by HLLAPI function 1; function 2 empties it, and
   * functions 7 and 222 run only while it is set.
   */
  private String hllApiSessionNumber;
  private String ConnectionType="CONLOG";

  /**
   * Text buffer exchanged through setHLLBuffer and getHLLBuffer.
   */
  private String HLLBuffer= "";
  /**
   * Cached AllowHllAPI value, "Yes" or "No"; null means Servers.Jtn was not read yet and
   * isHLLRunning fetches it.
   */
  private String sAllowHLL = null;

  /**
   * HLLAPI worker, created once and started only when HLLAPI is allowed and hll.dll is present.
   */
  private HLLAPIThread hllThread = null;

  /**
   * deploy.jtn properties, reloaded by each IsUpdateDeploymentOn call and then used by
   * downloadDeploymentFiles and updateCurrentUserStatus.
   */
  private Properties pDeploy = new Properties();

  /**
   * Index of the user in the list last searched by isUserInList, -1 before any match.
   */
  private int userLocation = -1;


/**
 * Resets the run flags and creates a fresh station ID list before CertifiyIni, which reads the
 * parameters and builds the login panel.
 */
public void init()
  {

    bAlive = true;
    bDialog = false;
    bJavaVer1_5 = false;
    bMsgQueueNeed = false;
    bStopApplet = false;
    bLogout = false;
    setNeedPrinterCloseFlag(false);

    alStationIDs = new ArrayList();

    CertifiyIni();
  }


  /**
   * Swaps the login picture panel for a JTNWithoutLogin panel; setPrinterSessionPanel later
   * removes this panel and sets pnlWithoutLogin back to null.
   */
  public void showWithoutLoginScreen()
  {
    pnlWithoutLogin = new JTNWithoutLogin(this);
    getContentPane().remove(mm);
    getContentPane().add(pnlWithoutLogin);
    pnlWithoutLogin.setVisible(true);
  }


  /**
   * Reads the server version from /servlet/serverinfo and refuses versions below 5.502; a read
   * error or empty reply counts as version 0, so an unreachable server also fails. Sets
   * bLowServerVersion and the status line on failure.
   */
  private boolean checkServerVersion()
  {
    String sServerVersion = null;
    try
    {
      URL urlTemp = new URL(getCodeBase(),"/servlet/serverinfo");

      URLConnection urlConnection;
      urlConnection = urlTemp.openConnection();
      urlConnection.setUseCaches(false);

      InputStream urlInputStream = urlConnection.getInputStream();
      byte[] InputBuff = new byte[255];
      // Only this single read of up to 255 bytes is parsed; anything after it is not read.
      int iRead = urlInputStream.read(InputBuff,0,255);

      if(iRead>0)
      {
        // The whole buffer is decoded, so unused bytes become trailing characters; they lie after
        // the ':' and the substring below drops them, e.g. "version=5.6:x" gives "5.6".
        sServerVersion = new String(InputBuff);

        // the version number lies between the first '=' and the first ':'
        sServerVersion = sServerVersion.substring(sServerVersion.indexOf("=")+1,sServerVersion.indexOf(":"));
        System.out.println("BOSaNOVA Web Server Version = "+sServerVersion);
      }
      urlInputStream.close();
    }catch(Exception e)
    { sServerVersion = null;
    }

    double dServerVersion;
    if(sServerVersion==null)
    {
      sServerVersion="unknown";
      dServerVersion = 0;
    }else
    {
      dServerVersion = Double.valueOf(sServerVersion).doubleValue();
    }

    // Compared as a double: "5.6" passes, while "5.5" fails because 5.5 < 5.502.
    if(dServerVersion < 5.502)
    {
      bLowServerVersion = true;
      lblStatus.setText("Server version is: "+sServerVersion);
      // A message box only when the status label is on screen, so the check stays silent when the
      // login panel is hidden.
      if(lblStatus.isShowing())
        MessageBox(lblStatus.getText()+". "+"This client supports only server version 5.502 or higher.");
      return false;
    }

    return true;
  }


  /**
   * Sets bLoginRequired, checking in this order: JDTF or station-ID mode, PRT_DEVICES with
   * PRT_PROFILES, PRT_DEVICES_NAMES, registry device names, then the group and user files. The
   * return value is false only when Servers.Jtn or Systems.Jtn cannot be read, and bLoginRequired
   * then stays true.
   */
  protected boolean loginRequired()
  {
    boolean bRet = true;
    bLoginRequired = true;

    // Ports and server flags must be known before any further server file is read, since those
    // URLs are built from them.
    bRet = getProxyParameters();

    if(bRet)
    {
      // Systems.Jtn is read here so later session starts have it; failure ends the decision with
      // login required.
      SystemData = GetSystemFile();
      if(SystemData == null)
        return false;

      if(bRunJDTF||bUseStationID)
      {
        bLoginRequired = false;
      }else if(!prtDevices.equals("")&&!prtProfiles.equals(""))
      {
        bLoginRequired = false;
        bGivenDeviceNames = true;
      }else if(!prtDevicesNames.equals(""))
      {
        bLoginRequired = false;
        bOnlyDeviceNames = true;
      }else
        if(bGetPrtDvNmFrmRgstry)
      {
        bLoginRequired = false;
      }else if(!sGroupID.equals("")||!sUserID.equals(""))
      {
        if(!sGroupID.equals(""))
        {
          // The GROUPID file decides first and may also turn on station IDs and add ID formats.
          bLoginRequired = getHTMLGroupParameters(sGroupID);

          if(!sUserID.equals(""))
          {
            // Same path form as CheckUser: Users/<id>.Jtn.
            udUserFileData = new JTNUsersFileData(this,USER_SUBDIR+sUserID+FILE_EXTEN_JTN,bLight);
            boolean bRc = udUserFileData.initialize(bDebugMode);
            if(bRc)
            {
              String sGroups = udUserFileData.getGroups();
              StringTokenizer stTmp = new StringTokenizer(sGroups,",");

              int nTokensNumber = stTmp.countTokens();

              String sTmp = "";
              boolean bLR = true;

              System.out.println("User profile "+sUserID+" was found.");
              bUserProfileExist = true;
              // The user's other groups can override the GROUPID decision: the loop stops at the
              // first group file that requires login, and the result is that file's value. E.g.
              // groups "G1,G2" with GROUPID G1 read only G2, and LoginRequired=0 there skips the
              // login; a user whose only group is GROUPID keeps bLR true, so login stays required.
              for(int i = 0; i<nTokensNumber;i++)
              {
                sTmp = stTmp.nextToken().trim();
                // The GROUPID group was read above and is skipped, ignoring case.
                if(!sTmp.equalsIgnoreCase(sGroupID))
                {
                   bLR = getHTMLGroupParameters(sTmp);
                   if(bLR)
                     break;

                }
              }

              if(bLR)
                 bLoginRequired = true;
              else
                 bLoginRequired = false;
            }else
            {
              // Without a user file the GROUPID decision stands.
              System.out.println("User profile "+sUserID+" was not found.");
              bUserProfileExist = false;
            }
          }
        }
        else
        {
          // USERID without GROUPID keeps login required and lets fillSessList use the user's own
          // groups.
          bUserProfileExist = true;
        }
      }
    }
    return bRet;
  }

    // DESIGN_POINT: key listener class - triggers the login button on enter key presses
    class pressEnterOncmdCheckUser implements KeyListener {

        public void keyPressed(KeyEvent e) {
        }

        /**
         * Enter released on the focused login button starts a login, the same as a click.
         */
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                pressCheckUserButton();
            }
        }

        public void keyTyped(KeyEvent e) {
        }
    }

    // DESIGN_POINT: init helper - detects OS, reads codebase port, creates HLL thread, builds GUI, reads applet parameters
    protected void CertifiyIni() {
        // OS and Java version are found first because the layout below depends on them.
        iRunningOS = Useful.checkOs();
        bIsLinuxOs = Useful.isLINUX_OS();
        bIsWinOs = Useful.isWIN_OS();
        sJavaVersion = Useful.getJavaVersion();
        osInterface = null;
        // Debug mode fixes the HTTP port and skips the address lookup; otherwise the host from
        // getCurrentIPaddress goes into each later getCodeBase URL.
        if (bDebugMode) {
            nHttpPort = 8080;
        }
        if (!bDebugMode) {
            sCurrentHostIP = getCurrentIPaddress();
        }
        // super.getCodeBase is used because the overridden getCodeBase rewrites the port.
        iCurrentPort = super.getCodeBase().getPort();
        // Loading by name means the WindowsClient class is needed only when this branch runs; any
        // failure is printed and osInterface stays null.
        if (bIsWinOs) {
            try {
                String sClassName = new String("com.fenrelia.jtn5250.jtnuigs.WindowsClient");
                Class windowsClient = Class.forName(sClassName);
                osInterface = (ClientOSInterface) windowsClient.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The && short-circuits, so the DLL download is attempted only when isHLLRunning is true,
        // and the thread is created and started only if both succeed.
        if (isHLLRunning() && downloadHLLAPIDll()) {
            hllThread = new HLLAPIThread(this);
            hllThread.start();
        }
        // initLocales sets bRTL and the locale, and every position chosen below depends on bRTL,
        // so it must run before the controls are built.
        initLocales();
        getCustomColors();
        // Null layout: all controls get absolute pixel bounds through addToPicturePanel.
        setSize(429, 304);
        getContentPane().setLayout(null);
        mm = new MediaManager("images/BNWLOGIN.jpg", this, true);
        mm.setLayout(null);
        // Needs both mm and osInterface from above.
        setFocusCycle();

        fComponentsFont = new Font("TimesRoman", Font.PLAIN, 13);

        lblStatus = new JLabel();
        addToPicturePanel(lblStatus, 10, 280, 330, 15);
        lblStatus.setForeground(statusFgColor);
        lblStatus.setBackground(statusBgColor);

        lblUser = new JLabel(JTNLocales.SHORT_LOGIN_USERNAME);
        lblUser.setForeground(lblFgColor);
        // Right-to-left mirrors labels to x=400 and fields to x=200; left-to-right uses 173 and
        // 261.
        if (bRTL) {
            addToPicturePanel(lblUser, 400, 67, 84, 15);
        } else {
            addToPicturePanel(lblUser, 173, 67, 84, 15);
        }
        lblPass = new JLabel(JTNLocales.SHORT_LOGIN_PASSWORD);
        lblPass.setForeground(lblFgColor);
        if (bRTL) {
            addToPicturePanel(lblPass, 400, 97, 84, 15);
        } else {
            addToPicturePanel(lblPass, 173, 97, 84, 15);
        }

        int iCharHeight = 0;
        txtUser = new JTextField(18);
        txtUser.setFont(new Font("Serif", Font.PLAIN, 13));
        txtUser.setSelectionColor(selectionBack);
        txtUser.setSelectedTextColor(Color.white);
        // Linux fields are 8 pixels taller. On Mac with Java 1.4 the button look is left to the
        // system, and focus is handled either by this applet's focus listener (1.4.1 only when the
        // plugin console is shown, other 1.4 versions always) or by the TabKeyHandler pushed in
        // start.
        if (bIsLinuxOs) {
            iCharHeight = 8;
        } else if (isMAC_OS() && sJavaVersion.startsWith("1.4")) {
            bJ14OverMAC = true;
            if (sJavaVersion.startsWith("1.4.1")) {
                String sConsol = System.getProperty("javaplugin.console");
                if (sConsol != null) {
                    System.out.println("javaplugin.console = " + sConsol);
                    if (sConsol.equals("show")) {
                        addFocusListener(this);
                        bUseFocusListener = true;
                    }
                }
            } else {
                addFocusListener(this);
                bUseFocusListener = true;
            }
        }
        if (bRTL) {
            addToPicturePanel(txtUser, 200, 65, 192, 19 + iCharHeight);
        } else {
            addToPicturePanel(txtUser, 261, 65, 192, 19 + iCharHeight);
        }
        txtUser.setBackground(Color.white);
        txtUser.setForeground(Color.black);
        txtUser.addFocusListener(this);
        txtUser.addActionListener(this);

        txtPassword = new JPasswordField(18);
        txtPassword.setBackground(Color.white);
        txtPassword.setForeground(Color.black);
        txtPassword.setSelectionColor(selectionBack);
        txtPassword.setSelectedTextColor(Color.white);
        txtPassword.setEchoChar('*');
        txtPassword.addFocusListener(this);
        txtPassword.addActionListener(this);
        if (bRTL) {
            addToPicturePanel(txtPassword, 200, 95, 192, 19 + iCharHeight);
        } else {
            addToPicturePanel(txtPassword, 261, 95, 192, 19 + iCharHeight);
        }

        // Focus and pressed colours are one shade darker than the button colour; set before the
        // login button is created.
        UIManager.put("Button.focus", buttonColor.darker());
        UIManager.put("Button.select", buttonColor.darker());

        raisedbevel = BorderFactory.createRaisedBevelBorder();

        chkDefault = new JCheckBox(JTNLocales.LOGIN_DEFAULT_SESS);
        chkDefault.setBackground(panelColor);
        chkDefault.setForeground(lblFgColor);
        if (bRTL) {
            addToPicturePanel(chkDefault, 195, 125, 192, 15);
        } else {
            addToPicturePanel(chkDefault, 261, 125, 192, 15);
        }

        // jp and jpL are 1-pixel panels along the top and left edge of the login button.
        JPanel jp = new JPanel();
        JPanel jpL = new JPanel();

        cmdCheckUser = new JButton(JTNLocales.SHORT_LOGIN_BUTTON);
        setButtonLF(cmdCheckUser);
        if (bRTL) {
            addToPicturePanel(jp, 200, 154, 192, 1);
            addToPicturePanel(jpL, 199, 155, 1, 22);
            addToPicturePanel(cmdCheckUser, 200, 155, 192, 22);
        } else {
            addToPicturePanel(jp, 261, 154, 192, 1);
            addToPicturePanel(jpL, 260, 155, 1, 22);
            addToPicturePanel(cmdCheckUser, 261, 155, 192, 22);
        }
        cmdCheckUser.addActionListener(this);
        // Enter handling is added next to the action listener.
        cmdCheckUser.addKeyListener(new pressEnterOncmdCheckUser());
        getContentPane().add(mm);
        mm.setBounds(0, 0, 550, 302);

        // Each parameter falls back to a default when missing or unreadable, so later code
        // compares strings with no null check; YES/NO values are compared ignoring case.
        try {
            prtDevicesNames = getParameter("PRT_DEVICES_NAMES");
            if (prtDevicesNames == null) {
                prtDevicesNames = "";
            }
        } catch (Exception ex) {
            prtDevicesNames = "";
        }
        System.out.println("PRT_DEVICES_NAMES = " + prtDevicesNames);
        try {
            prtDevices = getParameter("PRT_DEVICES");
            if (prtDevices == null) {
                prtDevices = "";
            }
        } catch (Exception ex) {
            prtDevices = "";
        }
        System.out.println("PRT_DEVICES = " + prtDevices);
        try {
            prtProfiles = getParameter("PRT_PROFILES");
            if (prtProfiles == null) {
                prtProfiles = "";
            }
        } catch (Exception ex) {
            prtProfiles = "";
        }
        System.out.println("PRT_PROFILES = " + prtProfiles);
        try {
            sGroupID = getParameter("GROUPID");
            if (sGroupID == null) {
                sGroupID = "";
            }
        } catch (Exception ex) {
            sGroupID = "";
        }
        System.out.println("sGroupID = " + sGroupID);
        try {
            sExpress = getParameter("EXPRESS");
            if (sExpress == null) {
                sExpress = "No";
            }
        } catch (Exception ex) {
            sExpress = "No";
        }
        try {
            sUserID = getParameter("USERID");
            if (sUserID == null) {
                sUserID = "";
            }
        } catch (Exception ex) {
            sUserID = "";
        }
        System.out.println("sUserID = " + sUserID);
        try {
            sPassword = getParameter("PASSWORD");
            if (sPassword == null) {
                sPassword = "";
            }
        } catch (Exception ex) {
            sPassword = "";
        }
        try {
            sRunDef = getParameter("RUNDEF");
            if (sRunDef == null) {
                sRunDef = "NO";
            }
        } catch (Exception ex) {
            sRunDef = "NO";
        }
        try {
            sSSL = getParameter("SSL");
            if (sSSL == null) {
                sSSL = "NO";
            }
        } catch (Exception ex) {
            sSSL = "NO";
        }
        System.out.println("sSSL = " + sSSL);
        try {
            // Same fallback, with the null check made after the try.
            sWINUSER = getParameter("WINUSER");
        } catch (Exception ex) {
            System.out.println("No WINUSER parameter in HTML file");
            sWINUSER = "NO";
        }
        if (sWINUSER == null) {
            sWINUSER = "NO";
        }
        try {
            sUSERPASS = getParameter("USERPASS");
        } catch (Exception ex) {
            System.out.println("No USERPASS parameter in HTML file");
            sUSERPASS = "NO";
        }
        if (sUSERPASS == null) {
            sUSERPASS = "NO";
        }
        try {
            sRunJDTFProfile = getParameter("RUNJDTFPROFILE");
        } catch (Exception ex) {
            System.out.println("No RUNJDTFPROFILE parameter in HTML file");
            sRunJDTFProfile = "NO";
        }
        if (sRunJDTFProfile == null) {
            sRunJDTFProfile = "NO";
        }
        // Only YES in any case turns JDTF on; anything else, a missing value included, turns it
        // off.
        if (sRunJDTFProfile.equalsIgnoreCase("YES")) {
            bRunJDTF = true;
        } else {
            bRunJDTF = false;
        }
        System.out.println("RUNJDTFPROFILE = " + sRunJDTFProfile);
        try {
            sJDTFProfileName = getParameter("JDTFPROFILENAME");
        } catch (Exception ex) {
            System.out.println("No JDTFPROFILENAME parameter in HTML file");
            sJDTFProfileName = "";
        }
        if (sJDTFProfileName == null) {
            sJDTFProfileName = "";
        }
        try {
            sGetPertDeviceFromRegistry = getParameter("PRT_REGISTRY_DEVICE");
        } catch (Exception ex) {
            System.out.println("No PRT_REGISTRY_DEVICE parameter in HTML file");
            sGetPertDeviceFromRegistry = "";
        }
        if (sGetPertDeviceFromRegistry == null) {
            sGetPertDeviceFromRegistry = "";
        }
        if (sGetPertDeviceFromRegistry.equalsIgnoreCase("YES")) {
            bGetPrtDvNmFrmRgstry = true;
        } else {
            bGetPrtDvNmFrmRgstry = false;
        }
        System.out.println("PRT_REGISTRY_DEVICE = " + sGetPertDeviceFromRegistry);
        System.out.println("bGetPrtDvNmFrmRgstry = " + bGetPrtDvNmFrmRgstry);
        System.out.println("RUNJDTFPROFILE = " + sRunJDTFProfile);
        try {
            sRunAgentMsg = getParameter("RUNAGENTMSG");
        } catch (Exception ex) {
            System.out.println("No RUNAGENTMSG parameter in HTML file");
            sRunAgentMsg = "NO";
        }
        if (sRunAgentMsg == null) {
            sRunAgentMsg = "NO";
        }
        if (sRunAgentMsg.equalsIgnoreCase("YES")) {
            bRunAgentMsg = true;
        } else {
            bRunAgentMsg = false;
        }
        System.out.println("RUNAGENTMSG = " + sRunAgentMsg);
        System.out.println("JDTFProfileName = " + sJDTFProfileName);

        // A new random value in [0,1) on each run; passed as text to WindowsNative and as a number
        // to sessions and JPSPClient.
        dClientID = Math.random();
        jtn5250full = new JTN5250();
        jtn5250scs = new JTN5250scs();
        sessNevigator = new SessNevigator();
        // The navigator is shared, so bringToFront and closeFrame reach windows opened by
        // jtn5250full.
        jtn5250full.setSessionsNevigator(sessNevigator);
        String sJavaVer;
        try {
            sJavaVer = System.getProperty("java.specification.version");
        } catch (Exception e) {
            sJavaVer = "1.3";
        }
        System.out.println("sJavaVer = " + sJavaVer);
        // Any version other than 1.5, later ones included, gets the smaller font1_4 made from the
        // applet's current font size minus one.
        if (sJavaVer.startsWith("1.5")) {
            bJavaVer1_5 = true;
        } else {
            font1_4 = new Font(getGraphics().getFont().getFontName(), getGraphics().getFont().getStyle(),
                    getGraphics().getFont().getSize() - 1);
        }
        bLight = sRunLight.equalsIgnoreCase("YES");
        // Runs last because it branches on the parameters read above; its result is not used here,
        // and a failure shows only in the status line.
        loginRequired();
    }

    // DESIGN_POINT: start method - fills the login fields from the parameters, may auto-login or show the no-login screen
    public void start() {
        // Nothing starts when the server is too old or the page is https without SSL=YES; the
        // controls are then only disabled.
        if (!bLowServerVersion && validCodebase()) {
            bStopApplet = false;
            bLogout = false;
            if (bLoginRequired) {
                if (sRunDef.equalsIgnoreCase("YES")) {
                    chkDefault.setSelected(true);
                }
                // WINUSER takes the OS account name; USERPASS then copies the user name into the
                // password. E.g. with both YES and OS user abc, user and password are abc and both
                // fields are locked.
                if (sWINUSER.equalsIgnoreCase("YES")) {
                    try {
                        String sUserName = System.getProperty("user.name");
                        sUserID = sUserName;
                    } catch (Exception e) {
                    }
                }
                if (sUSERPASS.equalsIgnoreCase("YES")) {
                    sPassword = sUserID;
                }
                // A known user and password log in at once, without a click.
                if (!sUserID.equalsIgnoreCase("")) {
                    txtUser.setText(sUserID);
                    if (!sPassword.equalsIgnoreCase("")) {
                        txtPassword.setText(sPassword);
                        pressCheckUserButton();
                    }
                } else {
                    lblStatus.setText("");
                }
                if (sWINUSER.equalsIgnoreCase("YES")) {
                    txtUser.setEnabled(false);
                }
                if (sUSERPASS.equalsIgnoreCase("YES")) {
                    txtPassword.setEnabled(false);
                }
                // Mac Java 1.4 without the focus listener gets TabKeyHandler on the event queue.
                if (bJ14OverMAC && !bUseFocusListener) {
                    Toolkit.getDefaultToolkit().getSystemEventQueue().push(new TabKeyHandler());
                }
                if (sUserID.equalsIgnoreCase("")) {
                    txtUser.requestFocus();
                }
            } else {
                // No login needed: the without-login panel replaces the login panel.
                showWithoutLoginScreen();
            }
        } else {
            // setControlsDisabled takes the enabled state, so false disables.
            setControlsDisabled(false);
        }
    }

    // DESIGN_POINT: return method - current window state
    public String minimizeWindow() {
        // "idle" until a start-all or default run copies the group's MinimizeApplet value in.
        return sMinimizeWindow;
    }

    // DESIGN_POINT: focus transfer helper - moves focus to next field
    public void setNextFocus() {
        // Moves focus from user to password to the login button; from anywhere else focus goes to
        // the password field.
        if (txtUser.isFocusOwner()) {
            txtPassword.requestFocus();
        } else if (txtPassword.isFocusOwner()) {
            cmdCheckUser.requestFocus();
        } else {
            txtPassword.requestFocus();
        }
    }

    // DESIGN_POINT: method - validates user credentials including IP and SSL checks
    protected boolean CheckUser(String sUser, String sPass) {
        // Returns true only when the name has no path separators, the user file loads, the
        // password passes (through the host sign-on server for host users, against the file
        // otherwise), the page protocol and port fit the user's connection type, and the client
        // address is allowed; the password expiry check may still return false. On success sUserID
        // becomes this user; on failure the status text and, when visible, a message box say why.
        boolean bError = true;
        String sUserPropFileName = new String("Users/" + sUser + ".Jtn");
        String sStatusMsg = null;
        String sErrorMsg = null;
        udUserFileData = null;
        // Names with '/' or '\' are refused before Users/<name>.Jtn is built, so the path stays
        // inside Users.
        if (!isPlainUserName(sUser)) {
            if (pnlWithoutLogin != null) {
                pnlWithoutLogin.setStatus(JTNLocales.MSG_WRONG_USER + " " + JTNLocales.MSG_WRONG_USER);
                System.out.println(JTNLocales.MSG_WRONG_USER + " " + JTNLocales.MSG_WRONG_USER);
            } else {
                lblStatus.setText(JTNLocales.MSG_WRONG_USER);
                if (lblStatus.isShowing()) {
                    MessageBox(JTNLocales.MSG_WRONG_USER);
                }
            }
            return false;
        }
        // The object is kept even when loading fails, because the checks below still call it.
        udUserFileData = new JTNUsersFileData(this, sUserPropFileName, bLight);
        bError = udUserFileData.initialize(bDebugMode);
        if (udUserFileData.getTrace() != null && udUserFileData.getTrace().length() > 0) {
            bPlayTrace = true;
        }
        // A file failure sets the wrong-user message; the password check below still runs but
        // cannot replace this message, since it changes the message only while bError is true.
        if (!bError) {
            sStatusMsg = JTNLocales.MSG_WRONG_USER;
            sErrorMsg = JTNLocales.MSG_WRONG_USER;
        }
        boolean bCheckPass = false;
        StringBuffer sbErrorMessage = new StringBuffer();
        // Host users are checked through the sign-on server with an upper-case name; on success
        // the password is kept in sPassword and the user data for bypass sign-on.
        if (udUserFileData.as400User()) {
            bCheckPass = checkPasswordViaAS400(sUser.toUpperCase(), sPass, sbErrorMessage);
            if (bCheckPass) {
                sPassword = sPass.toString();
                udUserFileData.setPassword(sPassword);
            }
        } else {
            bCheckPass = udUserFileData.CheckUserPassword(sPass);
        }
        // A sign-on server error text goes into the message box; the status line says wrong
        // password in both cases.
        if (bError && !bCheckPass) {
            bError = false;
            if (sbErrorMessage.length() != 0) {
                sStatusMsg = JTNLocales.MSG_WRONG_PASSWORD;
                sErrorMsg = sbErrorMessage.toString();
            } else {
                sStatusMsg = JTNLocales.MSG_WRONG_PASSWORD;
                sErrorMsg = JTNLocales.MSG_WRONG_PASSWORD;
            }
        }
        if (bError) {
            URL urlTemp = getCodeBase();
            String sProtocol = urlTemp.getProtocol();
            urlTemp.getPort();
            // Connection type 1 needs an https page; type 2 needs https on the client-certificate
            // port and sets bClientCert even when it fails; other types are not checked. E.g. type
            // 2 on a page at port 4443 with nCSSLHttpPort 4444 is refused.
            switch (udUserFileData.getConnectionType()) {
                case 1:
                    if (!sProtocol.equalsIgnoreCase("https")) {
                        bError = false;
                        sStatusMsg = JTNLocales.MSG_WRONG_CONN_TYPE;
                        sErrorMsg = JTNLocales.MSG_WRONG_CONN_SSL;
                    }
                    break;
                case 2:
                    URL tmp;
                    bClientCert = true;
                    System.out.println("User should connect client authentication port");
                    tmp = super.getCodeBase();
                    if (!sProtocol.equalsIgnoreCase("https") || tmp.getPort() != nCSSLHttpPort) {
                        bError = false;
                        sStatusMsg = JTNLocales.MSG_WRONG_CONN_TYPE;
                        sErrorMsg = JTNLocales.MSG_WRONG_CONN_CSSL;
                    } else {
                        // Later server URLs then use the client-certificate port.
                        nHttpPort = nCSSLHttpPort;
                    }
                    break;
                default:
                    break;
            }
            if (bError) {
                // The address check runs only after the protocol check passed.
                bError = checkIPAddress();
                if (!bError) {
                    // Right-to-left swaps the two message parts around the address.
                    if (bRTL) {
                        sStatusMsg =
                                JTNLocales.MSG_IP_NOT_AUTHORIZED2 + sMyIP + JTNLocales.MSG_IP_NOT_AUTHORIZED1;
                    } else {
                        sStatusMsg =
                                JTNLocales.MSG_IP_NOT_AUTHORIZED1 + sMyIP + JTNLocales.MSG_IP_NOT_AUTHORIZED2;
                    }
                    sErrorMsg = sStatusMsg;
                }
            }
        }
        if (!bError) {
            if (pnlWithoutLogin != null) {
                pnlWithoutLogin.setStatus(sStatusMsg + " " + sErrorMsg);
                System.out.println(sStatusMsg + " " + sErrorMsg);
            } else {
                lblStatus.setText(sStatusMsg);
                if (lblStatus.isShowing()) {
                    MessageBox(sErrorMsg);
                }
            }
        } else {
            sUserID = sUser;
        }
        // The expiry check applies only outside JDTF mode, for users checked against the file, and
        // when bCheckPassExp is set; a refusal there clears the status line.
        if (!bRunJDTF && bError && !udUserFileData.as400User() && udUserFileData.commonSettings.bCheckPassExp) {
            bError = checkPassExpirationDate(udUserFileData, sUser, sPass);
            if (!bError) {
                lblStatus.setText("");
            }
        }
        return bError;
    }

    // true when sIP is one of the entries of the allowed address list
    private static boolean isIPInList(String sIPs, String sIP) {
        StringTokenizer stIPs = new StringTokenizer(sIPs, ",; \t\r\n");
        while (stIPs.hasMoreTokens()) {
            if (stIPs.nextToken().trim().equals(sIP.trim())) {
                return true;
            }
        }
        return false;
    }

    // user names name a single file inside the Users folder
    private static boolean isPlainUserName(String sUser) {
        // null gives false; an empty name passes here, and CheckParam refuses empty input before
        // CheckUser runs.
        return sUser != null && sUser.indexOf('/') < 0 && sUser.indexOf('\\') < 0;
    }

    /**
     * Observer that prints the text of each BLog message to standard output; checkPasswordViaAS400
     * attaches it to the sign-on log.
     */
    class TmpObserver implements Observer {
        public TmpObserver() {
        }

        public void update(Observable o, Object arg) {
            MessageInfo mes = (MessageInfo) arg;
            System.out.print("\n" + mes.getText());
        }
    }

    /**
     * Returns false only when a required password change ends with ChangeUserPassword refusing.
     * The stored value is the time of the last change in milliseconds; an empty or unreadable
     * value is treated as a first login, so now is saved as the last change and login goes on.
     */
    private boolean checkPassExpirationDate(JTNUsersFileData udUserFileData, String sUser, String sPass) {
      boolean bRet = true;
      String sTmp = udUserFileData.getPassExpDate();
      final Date todayDate = new Date();
      Long LLastPassChange = new Long(0);
      final long lCurrDate = todayDate.getTime();

      try {
        // new Long throws for null or non-numeric text, and the emptied sTmp then selects the
        // first-login path.
        LLastPassChange = new Long(sTmp);
      }
      catch (Exception e) {
        sTmp = "";
      }

      if ( sTmp.equals("") ) {
        // The static JPSPClient host, port and SSL flag are set only when no host is set yet, so
        // an earlier setting is kept; the user name is always replaced.
        if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
          JPSPClient.sProxyIP = getCodeBase().getHost();
          if (JPSPClient.sProxyIP.length() == 0) {
            JPSPClient.sProxyIP = "127.0.0.1";
          }

          if (sSSL.equalsIgnoreCase("YES")) {
            JPSPClient.isProxyPort = (short) nSSLProxyPort;
            JPSPClient.bSSLFlag = true;
          }
          else {
            JPSPClient.bSSLFlag = false;
            JPSPClient.isProxyPort = (short) nProxyPort;
          }
        }
        JPSPClient.sUser = sUserID;

        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        System.out.println("lCurrDate = " + df.format(new Date(lCurrDate)));     //log

        // Now becomes the last change, written into the properties and saved to the user file.
        udUserFileData.setPassExpDate(lCurrDate);
        udUserFileData.setPasswordsExpDateToProperties();
        udUserFileData.saveUser();
      }
      else {
        long iPassExpIntDays = Long.parseLong(udUserFileData.commonSettings.sPassExpInt);
        // Interval and notice are whole days converted to seconds, e.g. 30 days is 2592000
        // seconds, and compared with the last change in seconds.
        long lNumOfDays = iPassExpIntDays * 24L * 60L * 60L;            //in secs

        long iNumDaysNotice = Long.parseLong(udUserFileData.commonSettings.sNumDaysNotice);
        long lNumDaysNoticeSec = iNumDaysNotice * 24L * 60L * 60L;      //in secs
        final long lLastPassChange = LLastPassChange.longValue() / 1000;      //to secs

        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        System.out.println("lNumOfDays = " + iPassExpIntDays);     //log
        System.out.println("lNumDaysNoticeSec = " + iNumDaysNotice);     //log
        System.out.println("lLastPassChange = " + df.format(new Date(lLastPassChange*1000)));     //log
        System.out.println("lCurrDate = " + df.format(new Date(lCurrDate)));     //log

        df = DateFormat.getTimeInstance(DateFormat.SHORT);

        System.out.println("lLastPassChange = " + df.format(new Date(lLastPassChange*1000)));     //log
        System.out.println("lCurrDate = " + df.format(new Date(lCurrDate)));     //log


        long lTmpCurrDate = lCurrDate/1000;     //to secs
        // Expired once now is at or past last change plus the interval: the user is told, then the
        // change dialog decides.
        if (lTmpCurrDate >= (lLastPassChange + lNumOfDays)) {
            final Date date = new Date();
            final long lFinishedDate = date.getTime();
            df = DateFormat.getDateInstance(DateFormat.SHORT);
            System.out.println("lFinishedDate = " + df.format(new Date(lFinishedDate)));     //log
            MessageBox(JTNLocales.PASS_MNG_MSG_PASS_EXPIRED);
//          call Change Password dialog
            bRet = ChangeUserPassword(sUser, sPass, udUserFileData, lFinishedDate);
        }
        else if (lNumDaysNoticeSec > 0) {
            // Notice window from expiry minus notice up to expiry, e.g. interval 30 and notice 5
            // give days 25 to 30 after the last change.
            long lTmp1 = lLastPassChange + lNumOfDays - lNumDaysNoticeSec;
            long lTmp2 = lLastPassChange + lNumOfDays;

            if ((lTmpCurrDate >= lTmp1) && (lTmpCurrDate < lTmp2)) {
                long lDaysSec = lTmp2 - lTmpCurrDate;   //in secs
                long lDays = lDaysSec/(60 * 60 * 24);

                // Days left are rounded down, then raised by one unless that already equals the
                // notice: 3.5 days left shows 4, exactly 5 days left with notice 5 shows 5.
                if ( lDays < iNumDaysNotice )
                  lDays = lDays + 1;
                String sMsg = "";
                sMsg = JTNLocales.PASS_MNG_MSG_PASS_EXPIRED_AFTER1 + " " + Long.toString(lDays) + " " + JTNLocales.PASS_MNG_MSG_PASS_EXPIRED_AFTER2;
                // The user may decline the change and still log in.
                boolean bRun = questionMsgProcessing(sMsg);
                if (bRun) {
                    final Date date = new Date();
                    final long lFinishedDate = date.getTime();
                    df = DateFormat.getDateInstance(DateFormat.SHORT);
                    System.out.println("lFinishedDate = " + df.format(new Date(lFinishedDate)));     //log
                    //call Change Password dialog
                    bRet = ChangeUserPassword(sUser, sPass, udUserFileData, lFinishedDate);
                }
            }
        }
      }
      return bRet;
    }

    /**
     * Fills the static JPSPClient settings as checkPassExpirationDate does, then shows
     * ChangePassword owned by a tiny frame at the screen centre. Login is refused only when the
     * dialog's iClosingButton is 4; the frame is disposed either way.
     */
    private boolean ChangeUserPassword(String sUser, String sPass, JTNUsersFileData udUserFileData, long lFinishedDate) {
      boolean bRet = true;
      if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
        JPSPClient.sProxyIP = getCodeBase().getHost();
        if (JPSPClient.sProxyIP.length() == 0) {
          JPSPClient.sProxyIP = "127.0.0.1";
        }

        if (sSSL.equalsIgnoreCase("YES")) {
          JPSPClient.isProxyPort = (short) nSSLProxyPort;
          JPSPClient.bSSLFlag = true;
        }
        else {
          JPSPClient.bSSLFlag = false;
          JPSPClient.isProxyPort = (short) nProxyPort;
        }
      }
      JPSPClient.sUser = sUserID;

      JFrame frame = new JFrame();
      Dimension screenSize = frame.getToolkit().getScreenSize();
      frame.setBounds(screenSize.width / 2, screenSize.height / 2, 20, 20);
      frame.addNotify();

      ChangePassword chgPass = new ChangePassword(frame, null, sPass, sUser, udUserFileData, jtnlocale, bRTL, lFinishedDate);
      if ( chgPass.iClosingButton == 4 )
        bRet = false;
      frame.dispose();
      return bRet;
    }


    private boolean checkIPAddress() {
        sMyIP = null;
        try {
            URL urlTemp = new URL(getCodeBase(), "/servlet/myip");
            URLConnection urlConnection = urlTemp.openConnection();
            urlConnection.setUseCaches(false);
            InputStream urlInputStream = urlConnection.getInputStream();
            byte[] InputBuff = new byte[16];
            int iRead = urlInputStream.read(InputBuff,0, 16);

            if (iRead > 0) {
                sMyIP = new String(InputBuff);
                sMyIP = sMyIP.substring(0, sMyIP.indexOf (":"));
                System.out.println("My IP = " + sMyIP);
            }
            urlInputStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (sMyIP == null)
            return false;

        // An empty list gives no tokens in isIPInList, so the length test is what allows every
        // address.
        if (isIPInList(udUserFileData.getIPs(), sMyIP))
            return true;
        else
          if (udUserFileData.getIPs().length() == 0)
            return true;

        return false;
    }

    /**
     * Checks a host user through SignOnServer over the proxy: sign-on conversation, attribute
     * exchange, then the user and password check, ending the conversation after each path. Error
     * texts collect in sbErrorMessage for CheckUser's message box.
     */
    private boolean checkPasswordViaAS400(String sUser, String sPass, StringBuffer sbErrorMessage) {
        boolean bEncryption = false;
        boolean bRC = true;
                String sHost = udUserFileData.getSignOnServerHost();
                SystemInfo  sHostInfo = SystemData.getSystemInfo(sHost);
                String sPassword;

                // According to the password case setting decide if we have to convert
                // the password to uppercase or not.
                if (sHostInfo.sPasswordCase.equalsIgnoreCase("0")) {
                    sPassword = sPass.toUpperCase();
                }
                else {
                    sPassword = sPass;
                }
                String sProxyIP = "";
                // SSL=YES picks the SSL proxy port and encryption.
                if (sSSL.equalsIgnoreCase("YES")) {
                    bEncryption = true;
                }

                int nCurrentProxyPort;
                if (bEncryption) {
                    nCurrentProxyPort = nSSLProxyPort;
                }
                else {
                    nCurrentProxyPort = nProxyPort;
                }
                try {
                    urlTmp = new URL(getCodeBase(),  "");
                    sProxyIP = urlTmp.getHost();
                }
                catch (MalformedURLException mue) {
                            System.out.println("Error: No codebase URL ");
                }

                if (sProxyIP.equalsIgnoreCase("" ))   //No applet host can be retrived from URL
                    sProxyIP = "127.0.0.1";
                // Sign-on messages are printed through TmpObserver.
                BLog bLog = new BLog(false);
                TmpObserver obsTmp = new TmpObserver();
                bLog.connectObserver(obsTmp);
                SignOnServer ssServer = new SignOnServer(bLog,
                                                            sProxyIP,
                                                            (short) nCurrentProxyPort,
                                                            sUser,
                                                            sHost,
                                                            sHostInfo.sSystemAddress,
                                                            sUser,
                                                            sPassword,
                                                            jtnlocale,
                                                            bEncryption,false);
                // A failed conversation is ended at once; after that, && makes a failed attribute
                // exchange skip the password check, while the conversation is still ended below.
                bRC = bRC && ssServer.setSignOnConversation(sbErrorMessage);
                if (!bRC) {
                    ssServer.end(sbErrorMessage);
                    return bRC;
                }
                bRC = bRC && ssServer.exchangeAttributes(sbErrorMessage);

                // Check for the password in Signon Server via proxy server
                bRC = bRC && ssServer.checkUserPass(sUser.toUpperCase(), sPassword, sbErrorMessage);

                ssServer.end(sbErrorMessage);
                ssServer=null;
                return bRC;
    }


    /**
     * In JDTF mode the USERID and PASSWORD parameters are used, the password decoded with
     * decodePassword; otherwise the trimmed field texts. An empty user or password sets the
     * empty-field message and returns false without contacting the server.
     */
    private boolean CheckParam() {
        bErr = true;

        if (bRunJDTF) {
          sUserCheck = sUserID;
          // sPassword itself is replaced by the decoded text.
          sPassword = decodePassword(sPassword);
          sPassCheck = sPassword;
        }
        else {
          sUserCheck = txtUser.getText().trim();
          sPassCheck = new String(txtPassword.getPassword()).trim();
        }

// check parameters
        if ((sUserCheck.length() < 1) || (sPassCheck.length() < 1)) {
            if (pnlWithoutLogin != null)
                pnlWithoutLogin.setStatus(JTNLocales.MSG_EMPTY_FIELD);
            else
                lblStatus.setText(JTNLocales.MSG_EMPTY_FIELD);
            bErr = false;
        }
        else {
          bErr = CheckUser(sUserCheck, sPassCheck);
        }

        return bErr;
    }

    /**
     * Starts the sessions marked auto-run, printer sessions before display sessions, and returns
     * MSG_NO_DEF_SESSIONS when none started, "" otherwise. runSessionWithUserID only checks
     * permission by reading the table's type column, so the table rows must already match
     * SessData.
     */
    private String runDefaultSession() {
            int nStartedSessions = 0;
            String sReturn = "";
            setStatusLine(JTNLocales.MSG_STARTING_SESSIONS);

            iSessionsCount = 0;
            iSessionsFinished = 0;
            // This first pass only counts what will report back to manageAppletComponents; printer
            // sessions without a PC printer are left out of the count.
            for (int iRc = 0; iRc < SessData.getNumSessions(); iRc++)
            {
                SessionInfo siTmp = SessData.getSessInfo(iRc);

                if (   siTmp.bAutoRun && ((!siTmp.isPrinterSession()) || (!siTmp.sPCPrinter.equals(""))))
                {
                    if ( runSessionWithUserID(iRc)) {
                        iSessionsCount++;
                    }
                }
            }

            // With something to wait for, the panel is disabled and the wait cursor shown until
            // the batch ends.
            if (iSessionsCount > 0) {
              setNeedPrinterCloseFlag(false);

              setPnlSessDisabled(false);
              this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              bFromStartAll = true;
            }


    // Printer sessions run before the display sessions
            for (int i = 0; i < SessData.getNumSessions(); i++)
            {
              SessionInfo siTmp = SessData.getSessInfo(i);
              if ( siTmp.bAutoRun     ) {
                if ( isPrinterType(i)) {
                  if (runSessionWithUserID(i)) {
                    setStartState(i); // check chkBox
                    nStartedSessions++;
                  }
                }
              }
            }
            for (int i = 0; i < SessData.getNumSessions(); i++)
            {
              SessionInfo siTmp = SessData.getSessInfo(i);
              if ( siTmp.bAutoRun    ) {
                if ( !isPrinterType(i)) {
                  if (runSessionWithUserID(i)) {
                    setStartState(i); // check chkBox
                    nStartedSessions++;
                  }
                }
              }
            }


            if (nStartedSessions == 0)
                    sReturn =  JTNLocales.MSG_NO_DEF_SESSIONS;
            // The group's MinimizeApplet value and the all-up printer status are set even when
            // nothing started.
            sMinimizeWindow = sTmpMinimize;
            sPrinterStatus = "4 Printers are up";
            return sReturn;
    }

    /**
     * Any text change clears the status line.
     */
    public void textValueChanged(TextEvent e)
    {
        setStatusLine("");
    }

    /**
     * Hands mm to the OS helper; nothing happens off Windows.
     */
    private void setFocusCycle()
    {
        if (osInterface != null) {
            osInterface.setFocusCycle(mm);
        }
    }

    /**
     * pnlWithoutLogin must be set; the title is reset to the product name and the panel redrawn.
     */
    public void setWithoutLoginPanelStatusLine(String sLine)
    {
        pnlWithoutLogin.setStatus(sLine);
        pnlWithoutLogin.lblTitle.setText(JTNLocales.PRODUCT_NAME);
        pnlWithoutLogin.updateUI();
    }

    /**
     * Paints the label at once instead of waiting for the event queue, through whichever container
     * is on screen; Mac Java 1.4 uses ImmediatSwingPaint instead.
     */
    public void setStatusLine(String sLine)
    {
        lblStatus.setText(sLine);
        if (bJ14OverMAC) {
            new ImmediatSwingPaint(lblStatus);
        }
        else if (mm.isShowing()) {
            mm.paintImmediately(lblStatus.getBounds());
        }
        else if (pnlSession != null && pnlSession.isShowing()) {
            pnlSession.paintImmediately(lblStatus.getBounds());
        }
    }

    /**
     * Despite the name, the argument is the enabled state: true enables the four login controls.
     */
    public void setControlsDisabled(boolean bInd)
    {
        cmdCheckUser.setEnabled(bInd);
        txtUser.setEnabled(bInd);
        txtPassword.setEnabled(bInd);
        chkDefault.setEnabled(bInd);
    }

    /**
     * udUserFileData must be loaded.
     */
    public String getUserName()
    {
        return udUserFileData.getUserName();
    }

    public double getClientID()
    {
        return dClientID;
    }

    /**
     * A field gaining focus selects all its text; focus on the applet itself goes to the user
     * field.
     */
    public void focusGained(FocusEvent evt)
    {
        if (evt.getSource() == txtUser) {
            setTxtFocusColor(txtUser);
        }
        else if (evt.getSource() == txtPassword) {
            setTxtFocusColor(txtPassword);
        }
        else if (evt.getSource() == this) {
            txtUser.requestFocus();
        }
    }

    /**
     * Losing focus clears the selection.
     */
    public void focusLost(FocusEvent evt)
    {
        if (evt.getSource() == txtUser) {
            removeTxtFocusColor(txtUser);
        }
        else if (evt.getSource() == txtPassword) {
            removeTxtFocusColor(txtPassword);
        }
    }


    /**
     * The server version is checked on every press before a login worker starts.
     */
    protected void pressCheckUserButton() {
        if(!checkServerVersion()) return;
        // a login that is still running is not started a second time
        if (appletInitThread != null && appletInitThread.isAlive()) return;

        appletInitThread = new AppletInitThread(this, true);   //start Login
        appletInitThread.start();
    }

    /**
     * Calls the page's JavaScript function closeAll through JSObject; a page without it only
     * prints the error.
     */
    public void closeIE () {
        try
                {

                String[] JSParam = new String[0];
                JSObject window = JSObject.getWindow (this);
                window.call ("closeAll", JSParam);
                    }

                    catch (Exception ex)
             {
                ex.printStackTrace();
            }
    }

    /**
     * Ends the whole JVM; a SecurityException from the browser's security manager is swallowed.
     */
    public void closeBNW () {
try {
                System.exit(0);
        } catch (Exception e)
        {
            ;
        }
    }



	/**
	 * True only when Servers.Jtn has AllowHllAPI=Yes in exact case. Once sAllowHLL holds a value
	 * the server is not read again; a read error returns false and leaves it null, so the next
	 * call tries again.
	 */
	private boolean isHLLRunning ()	{
		Properties pSys = new Properties();
                boolean 	hllRunning = false;

		try	{
					if (sAllowHLL != null)	// value cached by an earlier call
					{
					   	hllRunning = sAllowHLL.equals("Yes");
					}
					else	// first call - read the flag from the server
					{
			            URL tmpUrl = getCodeBase();
                        		URL urlTemp;
                        		if ( bDebugMode ) {
						urlTemp = new URL(getDocumentBase() , "Servers.Jtn");
                        		}
		                        else {
                                	        // Read from the code base host on nHttpPort.
                                	        urlTemp = new URL(tmpUrl.getProtocol(),tmpUrl.getHost(),nHttpPort,"/Servers.Jtn");
		                        }

					URLConnection urlConnection = urlTemp.openConnection();
					urlConnection.setUseCaches(false);
					InputStream urlInputStream = urlConnection.getInputStream();

					try {
						pSys.load(urlInputStream);
					} finally {
						urlInputStream.close ();
					}

					sAllowHLL = pSys.getProperty ("AllowHllAPI", "No");

					if (sAllowHLL != null && !sAllowHLL.equals(""))	{
						if (sAllowHLL.equals("Yes"))
							hllRunning = true;
						else
							hllRunning = false;
					}
					}
		} // try ends
		catch (Exception e)	{
			e.printStackTrace();
                        hllRunning = false;
		} // catch block ends

		return hllRunning;
	}

    /**
     * Login worker: checks the input and the user, builds the session list, loads Systems.Jtn,
     * starts HLLAPI when allowed, runs the deployment download, then may start sessions. The login
     * controls are disabled during the run and enabled again at the end, whatever the result.
     */
    protected  void UserLogonPerforming()
    {
        boolean bError=true;
	    setStatusLine(JTNLocales.MSG_PLEASE_WAIT);
        String sText = "";

        bLogout = false;
        try {
            // A missing beep sound only prints an error.
            beepClip =getAudioClip(new URL(getCodeBase(), "/Plugins/beep.wav"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        setControlsDisabled(false);
        bError = CheckParam();
        if ( bError ) {
            // Marks the profile as present so fillSessList takes the user-groups branch.
            bUserProfileExist = true;
            if (!bRunJDTF) //JDTF
                bError = bError && fillSessList(true);
            if (bError)
            {
                SystemData = GetSystemFile();
                    if (SystemData != null) {
                        // If HLLAPI is allowed, download the dll from the server and start the HLLAPI thread.
                        if ( isHLLRunning() ) {
                                                        if ( downloadHLLAPIDll() ) {
                                                                // The thread made in CertifiyIni is reused, and
                                                                // started only when it was not started yet.
                                                                if(hllThread == null)
                                                                        hllThread = new HLLAPIThread(this);
                                                                if(!hllThread.started)
                                                                        hllThread.start();
                                                        }
                        }

                        CopyLinkItFiles ();

     	    			setStatusLine(JTNLocales.MSG_LOGIN_SUCCESSFUL);

                    bFirstLoad = false;
                    // AutoStartAll in the user file wins over the checkbox and starts all rows
                    // through pressStartAllMenu; the checkbox alone starts only the auto-run
                    // sessions.
                    if ( (chkDefault.isSelected()) || (udUserFileData.getAutoStartAll()) ) {
                        if (udUserFileData.getAutoStartAll()) {
                          pressStartAllMenu();
                        }
                        else {
                            sText = runDefaultSession();
                            setStatusLine(sText);
                        }
                    }
                    else // let Login Visible
                        {
                        setStatusLine("");
						 }
                }
                // JDTF mode opens JDTF after the system file step, whatever that step gave.
                if (bRunJDTF) //JDTF
                  pressStartRunJDTF();
            }
          setControlsDisabled(true);
        }
        else {
          setControlsDisabled(true);
          System.out.println("");
          System.out.println("UserLogonPerforming        bError= " + bError);
        }
     }
     
     /**
      * Downloads the deployment files only when this user is still listed as not deployed, then
      * records the user as deployed on the server.
      */
     private void CopyLinkItFiles ()
     {
       if ( (IsUpdateDeploymentOn()) ) {
         if (downloadDeploymentFiles( )  ) {
           updateCurrentUserStatus();
         }
       }
     }
     
     // Removes the current user from a comma-separated user list
     private String updateUndeployedUser(String list){
      String newList = "";
      try {
        if ((list == null)||(list.equals(""))) { return newList; }
        // Comparison ignores case, e.g. list "a,B,c" for user "b" gives "a,c"; null or "" gives
        // "".
        String[] listArray = list.split(",");
        for (int i = 0; i < listArray.length; i++) {
          if (!listArray[i].equalsIgnoreCase(sUserID)) {
            newList = newList + listArray[i]+",";
          }
        }
        if (newList.endsWith(",")) { newList = newList.substring(0,newList.length()-1); }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      
      return newList;
    }

	/**
	 * The argument is the enabled state. Without a session panel nothing happens; without login,
	 * Back stays disabled and grey whatever the argument.
	 */
	protected void setPnlSessDisabled(boolean bVal){
		if(pnlSession!=null){	
			btnPrinterParam.setEnabled(bVal);
			btnHelp.setEnabled(bVal);
			if(bLoginRequired)
				btnBack.setEnabled(bVal);
			else{
				btnBack.setEnabled(false);
				btnBack.setBackground(Color.gray);
			}
			lcPrinterSessions.setEnabled(bVal);
			if(bVal){
				btnPrinterParam.setBackground(GuiDefines.clrBtn);
				btnHelp.setBackground(GuiDefines.clrBtn);
				if(bLoginRequired)
					btnBack.setBackground(GuiDefines.clrBtn);
			}
			else{
				btnPrinterParam.setBackground(Color.gray);
				btnHelp.setBackground(Color.gray);
				if(bLoginRequired)
					btnBack.setBackground(Color.gray);
			}
		}
	}

	/**
	 * Same as setPnlSessDisabled for the three buttons only, with no panel check and the table
	 * left as it is.
	 */
	protected void setButtonsPnlSessDisabled(boolean bVal){
		btnPrinterParam.setEnabled(bVal);
		btnHelp.setEnabled(bVal);
		if(bLoginRequired)
			btnBack.setEnabled(bVal);
		else{
			btnBack.setEnabled(false);
			btnBack.setBackground(Color.gray);
		}
		if(bVal){
			btnPrinterParam.setBackground(GuiDefines.clrBtn);
			btnHelp.setBackground(GuiDefines.clrBtn);
			if(bLoginRequired)
				btnBack.setBackground(GuiDefines.clrBtn);
		}
		else{
			btnPrinterParam.setBackground(Color.gray);
			btnHelp.setBackground(Color.gray);
			if(bLoginRequired)
				btnBack.setBackground(Color.gray);
		}
	}
	
	/**
	 * Clears the table and the started-session maps, reloads each printer session's settings from
	 * the registry, then lets a PrepareSessionsThread rebuild the list.
	 */
	protected void restartSessions(){//restart sessions
		lcPrinterSessions.clear();
		htPrinterSessions.clear();
		hmBytesReceived.clear();
		for(int iRc=0; iRc<SessData.vData.size(); iRc++){
			SessionInfo sessInfo = SessData.getSessInfo(iRc);
			if (sessInfo.isPrinterSession()){
				sessInfo = getChangedParams(sessInfo);
				SessData.setSessInfo(sessInfo, iRc);
			}
		}
		//Prepare list of printer sessions
		PrepareSessionsThread prepareSessionsThread = new PrepareSessionsThread(this, true);
		prepareSessionsThread.start();
	}
	
	/**
	 * Reads one registry value of a profile; the three native error texts become sDefaultParam,
	 * and any other text, an empty one included, is returned.
	 */
	public String getParameterFromProfile(String sProfileName, String sParamName, String sDefaultParam){
		String sRet = "";
		sRet = windowsNative.GetSessParam(sProfileName,sParamName);
		if(sRet.equalsIgnoreCase("JPC_REG_OPEN_ERROR") || sRet.equalsIgnoreCase("ONLY_REG_SZ_OR_REG_DWORD_ALLOWED") || sRet.equalsIgnoreCase("VALUE_NAME_NOT_FOUND"))
			sRet = sDefaultParam;
		return sRet;
	}
	
	/**
	 * Reloads a printer session's client-side settings from the registry. sSysDefMask has one
	 * character per group of settings, and '0' means the client value applies and is read here: 0
	 * message queue, 1 queue library, 2 font, 3 orientation, 4 CPI, 5 LPI, 6 host transform, 7
	 * driver settings. E.g. mask "01111111" reads only the message queue; setSysDefParams copies
	 * server values for '1' positions. The mask needs at least 8 characters.
	 */
	public SessionInfo getChangedParams(SessionInfo sessInfo){
		String sProfileName = sessInfo.sProfileName;
		// These four values are read whatever the mask, and the newly read mask decides the rest.
		sessInfo.sCustomObjectVal = getParameterFromProfile(sProfileName,"CustomObject", sessInfo.sCustomObjectVal);
		sessInfo.sCustomLibVal = getParameterFromProfile(sProfileName, "CustomLib", sessInfo.sCustomLibVal);
		sessInfo.sSysDefMask = getParameterFromProfile(sProfileName, "SysDefMask", sessInfo.sSysDefMask);
		sessInfo.sPrintParametersControl = getParameterFromProfile(sProfileName, "PrintParametersControl", sessInfo.sPrintParametersControl);
		if(sessInfo.sSysDefMask.charAt(0)=='0')
			sessInfo.sMessageQueue = getParameterFromProfile(sProfileName, "MessageQueue", sessInfo.sMessageQueue);
		if(sessInfo.sSysDefMask.charAt(1)=='0')
			sessInfo.sMessQueueLib = getParameterFromProfile(sProfileName, "MessageQueueLibrary", sessInfo.sMessQueueLib);
		if(sessInfo.sSysDefMask.charAt(2)=='0')
			sessInfo.sInitialFont = getParameterFromProfile(sProfileName, "InitialFont", sessInfo.sInitialFont);
		if(sessInfo.sSysDefMask.charAt(3)=='0'){
			sessInfo.sOrientation = getParameterFromProfile(sProfileName, "Orientation", sessInfo.sOrientation);
			// Orientation, CPI and LPI are passed through SessionInfo's own getters after reading.
			sessInfo.sOrientation = sessInfo.getOrientation();
		}
		if(sessInfo.sSysDefMask.charAt(4)=='0'){
			sessInfo.sCpiControl = getParameterFromProfile(sProfileName, "CpiControl", sessInfo.sCpiControl);
			sessInfo.sCpi = getParameterFromProfile(sProfileName, "SelectedCpi", sessInfo.sCpi);
			sessInfo.sCpi = sessInfo.getCPI();
		}
		if(sessInfo.sSysDefMask.charAt(5)=='0'){
			sessInfo.sLpiControl = getParameterFromProfile(sProfileName,"LpiControl", sessInfo.sLpiControl);
			sessInfo.sLpi = getParameterFromProfile(sProfileName,"SelectedLpi",sessInfo.sLpi);
			sessInfo.sLpi = sessInfo.getLPI();
		}
		if(sessInfo.sSysDefMask.charAt(6)=='0'){
			sessInfo.sHostPrintTransform = getParameterFromProfile(sProfileName, "HostPrintTransform", sessInfo.sHostPrintTransform);
			sessInfo.sHostDefinitions = getParameterFromProfile(sProfileName, "UseHostSettings", sessInfo.sHostDefinitions);
		}
		if(sessInfo.sSysDefMask.charAt(7)=='0'){
			sessInfo.sUpdateParam = getParameterFromProfile(sProfileName,"UpdatePageParam", sessInfo.sUpdateParam);
			sessInfo.sUseCustomDrv = getParameterFromProfile(sProfileName, "CustomPrinting", sessInfo.sUseCustomDrv);
			sessInfo.sCustomDrvDate = getParameterFromProfile(sProfileName,"CostumDrvDate", sessInfo.sCustomDrvDate);
			sessInfo.sCustomDrvName = getParameterFromProfile(sProfileName,"CustomDriver", sessInfo.sCustomDrvName);
			sessInfo.sCustomDrvLang = getParameterFromProfile(sProfileName,"CostumDrvLang", sessInfo.sCustomDrvLang);
			sessInfo.sAPDDrvName = getParameterFromProfile(sProfileName, "APDDrvName", sessInfo.sAPDDrvName);
			sessInfo.sSpecialDrv = getParameterFromProfile(sProfileName, "SpecialDrv", sessInfo.sSpecialDrv);
		}
		return sessInfo;
	}

	private void pressPrinterParamButton(){
		buttonMenu();
	}

	private void pressBackToLoginButton(){
		backToLogin();
	}
	
	/**
	 * Moves the user from UnDeployedUsers to DeployedUsers, writes the properties to deploy.jtn in
	 * DeploymentDest, uploads that file to the server root and deletes the local copy. Errors are
	 * only printed.
	 */
	private void updateCurrentUserStatus(){
		try{
			getCodeBase();
			// A missing list reads as the two-character text of two double quotes, which
			// isUserInList treats as empty.
			String unDeployedUsers = pDeploy.getProperty("UnDeployedUsers","\"\"");
			unDeployedUsers = updateUndeployedUser(unDeployedUsers);
			pDeploy.put("UnDeployedUsers",unDeployedUsers);
			
			String sDeployedUsers = pDeploy.getProperty("DeployedUsers","\"\"");
			sDeployedUsers = sDeployedUsers + "," + sUserID;
			pDeploy.put("DeployedUsers",sDeployedUsers);
			
			String destinationPath = pDeploy.getProperty("DeploymentDest","");
			// Windows path separator, as in downloadDeploymentFiles.
			String sFileName = destinationPath + "\\" + "deploy.jtn";
			File deploy = new File(sFileName);
			if(!deploy.exists())
			deploy.createNewFile();
			
			FileOutputStream os = new FileOutputStream(deploy);
			try {
			for(Enumeration e = pDeploy.keys(); e.hasMoreElements();){
				String key = (String)e.nextElement();
				String value = pDeploy.getProperty(key);
				if(key.equalsIgnoreCase("DeploymentDest")){
					// double each backslash so the path reads back unchanged as a property value
					String sTempPath ="";			
					int start = 0;
					int currentLocation = 0;
					// E.g. C:\D is written as C:\\D.
					while((currentLocation=value.indexOf("\\",start))!=-1){
						sTempPath += value.substring(start,currentLocation);
						sTempPath += "\\\\";
						start = currentLocation +1;
					}
					sTempPath += value.substring(start,value.length());
					value = sTempPath;
					}
					// Other values are written as they are, one key=value per line ending in "\n".
					String data = key + "=" + value + "\n";
					os.write(data.getBytes());
				}
			} finally {
				os.close();
			}
			os=null;
			String sDestServerPath="/";
			StringBuffer sb = new StringBuffer();
			// Unlike several other callers, this overwrites the static JPSPClient host, port and
			// SSL flag whatever they held.
			JPSPClient.sProxyIP = getCodeBase().getHost();
			if (JPSPClient.sProxyIP.length()==0){
				JPSPClient.sProxyIP = "127.0.0.1";
			}
			if (sSSL.equalsIgnoreCase("YES")){
				JPSPClient.isProxyPort = (short) nSSLProxyPort;
				JPSPClient.bSSLFlag = true;
			}
			else{
				JPSPClient.bSSLFlag = false;
				JPSPClient.isProxyPort = (short) nProxyPort;
			}
			JPSPClient.sUser = sUserID;
			ServerFiles.uploadFile(sFileName,sDestServerPath,sb);
			System.gc();
			deploy.delete();
			String x ="";
		}
		catch(Exception ex){
			ex.printStackTrace();
			}
	}
	
	/**
	 * Fetches each name in DeployedFiles from /Deployment/<name> into DeploymentDest. Returns true
	 * when a destination is set and the loop finishes, even if names were skipped; false when the
	 * list or the destination is empty or a download or write fails, which also stops the
	 * remaining files.
	 */
	private boolean downloadDeploymentFiles(){
		boolean filesDownloaded = false;
		try{
			String destinationPath = pDeploy.getProperty("DeploymentDest","");
			String filesToDeploy = pDeploy.getProperty("DeployedFiles","");
			String[] filesArray = null;
			FileOutputStream os = null;
			if (filesToDeploy.equals(""))
			return false;
			filesArray = filesToDeploy.split(",");
			if(!destinationPath.equals("")){
				URL tmpUrl = getCodeBase();
				for(int i = 0;i<filesArray.length;i++){
					// Names that resolve outside the destination are skipped, e.g.
					// "a.ini,..\x.exe" downloads only a.ini.
					if(!isInsideFolder(new File(destinationPath), new File(destinationPath+"\\"+filesArray[i])))
						continue;
					URL urlTemp;
					if(bDebugMode==true)
						urlTemp = new URL(getDocumentBase(),"Deployment/"+filesArray[i]);
					else
						urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), nHttpPort,"/Deployment/" + filesArray[i]);
					URLConnection urlConnection = urlTemp.openConnection();
					urlConnection.setUseCaches(false);
					InputStream urlInputStream = urlConnection.getInputStream();
					try {
					File currentFile = new File(destinationPath); 
					currentFile.mkdirs();
					currentFile = new File(destinationPath+"\\"+filesArray[i]);
					if (!currentFile.exists()){
						currentFile.createNewFile();	
					}
					os = new FileOutputStream(currentFile);
					int read;
					// Byte-by-byte copy of the whole response.
					while ((read = urlInputStream.read()) != -1)
						os.write(read);
					} finally {
						try {
							urlInputStream.close();
						} finally {
							if (os != null) {
								os.close();
								os = null;
							}
						}
					}
				}
			return true;
			}
			filesDownloaded = false;
		}
		catch(Exception ex){
			ex.printStackTrace();
			filesDownloaded = false;
		}	
		return filesDownloaded;
	}

	/**
	 * Compares canonical paths; the separator appended to the base keeps C:\Dep2\f from counting
	 * as inside C:\Dep.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException{
		String sBase = base.getCanonicalPath();
		if(!sBase.endsWith(File.separator))
			sBase += File.separator;
		return file.getCanonicalPath().startsWith(sBase);
	}
	/**
	 * null, "" or a text of two double quotes give false without touching userLocation; otherwise
	 * the comma list is searched ignoring case, and userLocation ends at the last match, e.g.
	 * "a,b,A" for user a gives true and 2.
	 */
	private boolean isUserInList(String list){
		if(list==null)
			return false;
		if(!list.equals("") && !list.equals("\"\"")){
			userLocation = -1;
			boolean userInList = false;
			String[] arrayList;
			arrayList = list.split(",");
			for(int i= 0;i<arrayList.length;i++){
				if (arrayList[i].equalsIgnoreCase(sUserID) == true){
					userInList = true;
				userLocation = i;
				}
			}
		return userInList;
	}
	return false;
	}
	
	/**
	 * Reloads deploy.jtn from the server on each call. True only when UsersInserted is not "No",
	 * the user is not in DeployedUsers and is in UnDeployedUsers; a missing file or read error
	 * gives false.
	 */
	private boolean IsUpdateDeploymentOn(){
		boolean isDeployedOn = false;
		try{
			URL tmpUrl = getCodeBase();
			pDeploy.clear();
			URL urlTemp;
			if(bDebugMode==true)
				urlTemp = new URL(getDocumentBase(),"/deploy.jtn");
			else
				urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), nHttpPort,"/deploy.jtn");
			URLConnection urlConnection = urlTemp.openConnection();
			urlConnection.setUseCaches(false);
			InputStream urlInputStream = urlConnection.getInputStream();
			try {
				pDeploy.load(urlInputStream);
			} finally {
				urlInputStream.close();
			}
			String sInsertedUsers = pDeploy.getProperty("UsersInserted","No");
			if(sInsertedUsers.equals("No"))
				isDeployedOn = false;
			else{
				String sDeployedUsers = pDeploy.getProperty("DeployedUsers","\"\"");
				if (isUserInList(sDeployedUsers))
					isDeployedOn = false;
				else{
					String unDeployedUsers = pDeploy.getProperty("UnDeployedUsers","\"\"");
					if (isUserInList(unDeployedUsers)){
						isDeployedOn = true;
					}
					else
						isDeployedOn = false;
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			isDeployedOn = false;
		}	
		return isDeployedOn;
	}


	/**
	 * Stops each started printer session through its stored frame; display sessions are not
	 * touched.
	 */
	private void stopAllSessions(){
		for(Enumeration enSess = htPrinterSessions.keys(); enSess.hasMoreElements();){
			Integer iSessInd = ((Integer)enSess.nextElement());
			FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(iSessInd);
			frameSCS.setStopState();
		}
	}
	
	/**
	 * Printer set-up for the without-login panel: checks the printer client, opens the native
	 * bridge, reads local printers and the machine ID, then builds the session list the way the
	 * parameters select and may start all sessions. Status goes to the without-login panel, which
	 * must exist, and in station mode also to sProcessStatus.
	 */
	public boolean checkJPC(){
		
		boolean bRet = true;
		
		if (bDebugMode) {
			nHttpPort = 8080;	
		}
		
        // The initial ten '$' gain *INIT, giving "$$$$$$$$$$*INIT".
        if(bUseStationID){
        	sProcessStatus += "*INIT";
        	System.out.println("================sProcessStatus ="+ sProcessStatus);
        }

		String sMsg;
		if (bRTL) {
			sMsg = JTNLocales.STR_3_DOT +
				JTNLocales.STR_TITLE_PRINTER_1 +
				JTNLocales.MSG_CHECKING_JPC;
		}
		else {
			sMsg = JTNLocales.MSG_CHECKING_JPC +
				JTNLocales.STR_TITLE_PRINTER_1 +
				JTNLocales.STR_3_DOT;
		}
		// check if printer on client
		if (sUserID == null || sUserID.trim().length() == 0) {
			// No user: "unknown" later keeps display sessions from running.
			sUserID = "unknown";
		}

		setWithoutLoginPanelStatusLine(sMsg);
		// 1 usable, 2 restricted, anything else failure.
		int iResult = checkPrinterClientInstall();
		if (iResult == 1) {
			bRet = true;
		}
		else if (iResult == 2) {
			if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL;
				System.out.println("================sProcessStatus ="+ sProcessStatus);
			}
			setWithoutLoginPanelStatusLine(JTNLocales.MSG_RESTRICTED_USER);
			bRet = false;
		}
		else {
			if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL;
				System.out.println("================sProcessStatus ="+ sProcessStatus);
			}

			if (bRTL) {
					sMsg = JTNLocales.STR_TITLE_PRINTER_1;
			}
			else {
					sMsg = JTNLocales.STR_TITLE_PRINTER_1;
			}
			setWithoutLoginPanelStatusLine(sMsg);
			bRet = false;
		}
		if (bRet) { // ok to continue
			// remove the JPC file unless JPC updates are not allowed
			if(!bNotAllowJPCUpdate){
				removeJPCFileIfExists();
			}
			// The bridge is loaded from the printer client folder and given this run's client ID
			// as text.
			windowsNative = new WindowsNative(sJPCLocation, new Double(dClientID).toString());
			
			if (windowsNative.sReturnCode.equalsIgnoreCase("INST_OK")) {
				// The instance mutex not being taken is reported as another spooler running.
				if (windowsNative.SetInstanceMutex(true)) {
					jtnKeepAliveThread = new JTNKeepAliveThread(this);
					jtnKeepAliveThread.start();
					
					// The native printer list call comes first, then getWinPrtList reads
					// JadPrs.ini from the JPC folder.
					boolean bTst = windowsNative.GetWinPrtList();
					System.out.println("Printer profiles registry check returned: " + bTst);	
					getWinPrtList();
					sMashineIDSfromDLL = windowsNative.GetMID(true);
					if(sMashineIDSfromDLL.equalsIgnoreCase("JPC_REG_OPEN_ERROR")){
						bRet = false;
						setWithoutLoginPanelStatusLine("Mashine ID not found");	
					}					
					//case for checking without login panel
					if(alStationIDs.size() > 0 || bUseStationID){
						bRet = bRet && checkTISIDConfigured();
						if(bRet){
							// Start all only when a station ID was found.
							if(!sStationID.equals("")){
								pressStartAllMenu();
							}
						}
					}else{
						if(bGetPrtDvNmFrmRgstry || bOnlyDeviceNames){
						
							// Registry and name-only device modes need GROUPID; without it bRet is
							// false and the && chain below skips the rest.
							if (sGroupID.equals("")) {
								bRet = false;
								setWithoutLoginPanelStatusLine("No GroupID parameter in HTML file.");
								System.out.println("No GroupID parameter in HTML file.");
							}
							
							bRet = bRet && checkPrtDvcNamesFromDLL();
							bRet = bRet && fillSessList(false);
							if(bRet && sRunDef.equalsIgnoreCase("YES")){
								pressStartAllMenu();
							}
						}else{

							// Given devices, or any run without login, build the list directly.
							if(bGivenDeviceNames || !bLoginRequired){
								bRet =  fillSessList(false);
								if(bRet && sRunDef.equalsIgnoreCase("YES")){
									pressStartAllMenu();
								}
							}
						} 
						
					}
				}
				else {
					bRet = false;
					setWithoutLoginPanelStatusLine(JTNLocales.MSG_MULTIPLE_SPOOLER);
					System.out.println(JTNLocales.MSG_MULTIPLE_SPOOLER);
				}
			}
			else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_INST_LOADED")) {
				bRet = false;
				boolean bRC = false;
				if(bUseStationID){
					bRC = checkTISIDFromDLL(true);
				}
				setWithoutLoginPanelStatusLine(JTNLocales.MSG_MULTIPLE_SPOOLER);
			}
			else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_REG_HIVE")) {
				bRet = false;
				if(bUseStationID){
					sProcessStatus = getTISIDString(true) + "*ERROR=" +
						JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL;
				}
				setWithoutLoginPanelStatusLine(JTNLocales.MSG_ERROR_REGISTRY_BSWINPRT_DLL);
			}
			else {
				bRet = false;
				if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL;
				}
				setWithoutLoginPanelStatusLine(JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL);
			}
		}
		// Device-name modes with RUNDEF=YES then start each printer session through
		// setLocalPrinters.
		if (bRet && (bGivenDeviceNames || bOnlyDeviceNames || bGetPrtDvNmFrmRgstry) && sRunDef.equalsIgnoreCase("YES")) {
			setLocalPrinters();
		}
		return bRet;
	}
	
	
	/**
	 * True when any server profile is a printer session; sessDataServer must be filled.
	 */
	public boolean isPrinterSession(){
		boolean bPrinterSessExist = false;
		for (int iRc = 0; iRc < sessDataServer.vData.size(); iRc++) { 
			SessionInfo sessInfo = sessDataServer.getSessInfo(iRc);
			if (sessInfo.isPrinterSession()) {
				bPrinterSessExist = true;
				break;
			}
		}
		return bPrinterSessExist;
	}
	
	/**
	 * True when every session is a printer and none has a PC printer; an empty list also gives
	 * true. buttonMenu then disables Start All.
	 */
	private boolean printersOnlyNoAssotPrntrs(){
		boolean bNoPrinters = true;
		boolean bPrintersOnly = true;
		
		for (int iRc = 0; iRc < SessData.vData.size(); iRc++) { 
			SessionInfo sessInfo = SessData.getSessInfo(iRc);
			if (!sessInfo.isPrinterSession()) {
				bPrintersOnly = false;
				break;
			}
		}
		if(bPrintersOnly){
			for (int iRc = 0; iRc < SessData.vData.size(); iRc++) { 
				SessionInfo sessInfo = SessData.getSessInfo(iRc);
				if (sessInfo.isPrinterSession()) {
					if(!sessInfo.sPCPrinter.equals("")){
						bNoPrinters = false;
						break;
						}
					}
				}
		}else{
			bNoPrinters = false;
		}
		return bNoPrinters;
	}
	
	/**
	 * Login counterpart of checkJPC: with printer sessions on the server, checks the printer
	 * client, opens the native bridge with the user's print trace settings, reads printers and the
	 * machine ID, then merges server and registry profiles; without printers SessData is a plain
	 * copy of the server list. Errors go to lblStatus. When bFromLogin is false only the merge or
	 * copy runs.
	 */
	public boolean setClientSessions(boolean bFromLogin) {
		boolean bRet = true;
		String sMsg = null;
		if (bDebugMode) {
			nHttpPort = 8080;	
		}
		boolean bRunPrinter = isPrinterSession();
		if (bFromLogin) {
			if (bRunPrinter) {
				if (bRTL) {
						sMsg = JTNLocales.STR_3_DOT +
							JTNLocales.STR_TITLE_PRINTER_1 +
							JTNLocales.MSG_CHECKING_JPC;
				}
				else {
						sMsg = JTNLocales.MSG_CHECKING_JPC +
							JTNLocales.STR_TITLE_PRINTER_1 +
							JTNLocales.STR_3_DOT;
				}
				
				lblStatus.setText(sMsg);
				// check if printer on client
				int iResult = checkPrinterClientInstall();
				if (iResult == 1) {
					bRet = true;
				}
				else if (iResult == 2) {
					System.out.println(JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL);
					lblStatus.setText(JTNLocales.MSG_RESTRICTED_USER);
					bRet = false;
				}
				else {
					System.out.println(JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL);
					if (bRTL) {
							sMsg = JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL_1;
					}
					else {
							sMsg = JTNLocales.MSG_ERROR_INSTALL_1 + JTNLocales.STR_TITLE_PRINTER_1;
					}
					
					lblStatus.setText(sMsg);
					bRet = false;
					
				}
				if (bRet) { // ok to continue
					removeJPCFileIfExists();
					windowsNative = new WindowsNative(sJPCLocation, new Double(dClientID).toString());
					
					if (windowsNative.sReturnCode.equalsIgnoreCase("INST_OK")) {
						boolean bb = windowsNative.SetInstanceMutex(true);
						System.out.println("windowsNative.SetInstanceMutex(true) = " + bb); 
						if (bb) {
							boolean bTst = false;
							if (udUserFileData != null) {
								bTst = windowsNative.InitLogParams(
																		  udUserFileData.getPrtTrace(),
																		  udUserFileData.getPrtTracePath(),
																		  udUserFileData.getPrtTraceType(),
																		  udUserFileData.getPrtTraceShowLog());
							}
							jtnKeepAliveThread = new JTNKeepAliveThread(this);
							jtnKeepAliveThread.start();

							bTst = windowsNative.GetWinPrtList();
								 
							getWinPrtList();
							
							sMashineIDSfromDLL = windowsNative.GetMID(true);
							System.out.println("Mashine ID in registry = " + sMashineIDSfromDLL);
							if(sMashineIDSfromDLL.equalsIgnoreCase("JPC_REG_OPEN_ERROR")){
								bRet = false;
								lblStatus.setText("Mashine ID not found");	
							}
							

						}
						else {
							bRet = false;
							lblStatus.setText(JTNLocales.MSG_MULTIPLE_SPOOLER);
						}
					}
					else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_INST_LOADED")) {
						bRet = false;
						lblStatus.setText(JTNLocales.MSG_MULTIPLE_SPOOLER);
					}
					else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_REG_HIVE")) {
						bRet = false;
						lblStatus.setText(JTNLocales.MSG_ERROR_REGISTRY_BSWINPRT_DLL);
					}
					else {
						bRet = false;
						lblStatus.setText(JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL);
					}
				}
			}
			else { // no printer sessions
				SessData = new JTNSessData(this, sessDataServer);
			}
		}
		if (bRunPrinter) {
			// && skips the merge after a failed check.
			bRet = bRet &&	setClientPrinterSessions();
		}
		else {
			SessData = new JTNSessData(this, sessDataServer);
		}
		return bRet;
	}

	/**
	 * Reads registry profiles, merges them with the server list and exports driver lists; returns
	 * true in every case.
	 */
	public boolean setClientPrinterSessions() {
		boolean bRet = true;
		getProfilesListFromClient();
		buildNewProfileList();
		exportCustDrvList();
		return bRet;
	}
	
	/**
	 * Reads Groups/<group>.JTN. Returns true (login needed) unless LoginRequired is "0"; also sets
	 * bUseStationID (any value but "0" turns it on), sTmpMinimize, and appends the
	 * StationIDformats entries to alStationIDs. A missing file or LoginRequired entry is printed
	 * and gives true, leaving the other values as they were.
	 */
	private boolean getHTMLGroupParameters(String sGroup){
		URL tmpUrl = getCodeBase();
		boolean bLR = true;
		Properties pGroup = new Properties();
		
		try {   //Try to open the stream from the stream endpoint
			URL urlTemp;
			if (bDebugMode) {
				urlTemp = new URL(getDocumentBase(), 
										"Groups/" +  sGroup +".JTN");
			}
			else {
				urlTemp = new URL(tmpUrl.getProtocol(), 
										tmpUrl.getHost(), 
										nHttpPort,
										"/Groups/" +  sGroup +".JTN");
			}

			// Open the connection and input stream; load properties
			URLConnection urlConnection = urlTemp.openConnection();
			// avoid getting a cached copy of the group file
			urlConnection.setUseCaches(false);
			InputStream urlInputStream = urlConnection.getInputStream();

			try {
				pGroup.load(urlInputStream);
			} finally {
				urlInputStream.close();
			}
			//LoginRequired value, "0" - no login
			String sTmp = pGroup.getProperty("LoginRequired");
			// A missing LoginRequired throws here, so StationIDRequired and the rest are not read.
			if (sTmp.equals("0")) {
				bLR = false;
			}
			else {
				bLR = true;
			}
			
			sTmp = pGroup.getProperty("StationIDRequired");//if not "0" - stationID Required
			if (sTmp.equals("0")) {
				bUseStationID = false;
			}
			else {
				bUseStationID = true;
				System.out.println("Station ID required");
			}
			
			sTmpMinimize = pGroup.getProperty("MinimizeApplet","No");
			sTmp = pGroup.getProperty("StationIDformats");
			//comma separated list of formats
			if (sTmp != null) {
				// Formats accumulate across each group file read, duplicates included.
				StringTokenizer stTmp = new StringTokenizer(sTmp,",");
				int nTokensNumber = stTmp.countTokens(); 	
				for(int i = 0; i < nTokensNumber; i++){
					sTmp = stTmp.nextToken().trim();
					alStationIDs.add(sTmp);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bLR;
	
	}
	
	/*
	 * Loads the user file data and the proxy settings,
	 * then sets the printer definitions
	 */
	public boolean checkTISIDConfigured(){
		// Loads the user file when none is loaded and the user is known; a failed load is ignored
		// when GROUPID is set. Sets the static JPSPClient host, port and user only when no host is
		// set (the SSL flag is left alone), then needs SystemData before setPrintersDefinitions
		// runs.
		boolean bRet = true;
		boolean bEncryption = false;

		setWithoutLoginPanelStatusLine(JTNLocales.MSG_CHECKING_TIS_ID);
		String sUserPropFileName ="Users/" + sUserID + ".Jtn";//user asociated file     
		if ((udUserFileData == null)&&(!sUserID.equals("unknown"))){
			udUserFileData = new JTNUsersFileData(this, sUserPropFileName, false);
			bRet = udUserFileData.initialize(bDebugMode);
			System.out.println("udUserFileData.initialize() bRet = " + bRet);
		}
		if((!bRet)&&(!sGroupID.equals(""))){
			bRet = true;
		}
		if (sSSL.equalsIgnoreCase("YES")) {
			bEncryption = true;
		}
		int nCurrentProxyPort;
		if (bEncryption) {
			nCurrentProxyPort = nSSLProxyPort;
		}
		else {
			nCurrentProxyPort = nProxyPort;
		}
		if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
			JPSPClient.sProxyIP = getCodeBase().getHost();
			if (JPSPClient.sProxyIP.length() == 0) {
				JPSPClient.sProxyIP = "127.0.0.1";
			}
			JPSPClient.isProxyPort = (short) nCurrentProxyPort;
			JPSPClient.sUser = sUserID; 
		}
		
		if(SystemData == null){
			
				bRet = false;
				System.out.println("SystemData == null   bRet = " + bRet);
			}
		

		if(bRet){
			bRet = setPrintersDefinitions();
		}
		return bRet;
	}
	
	/*
	 *  Downloads the session profiles from the server
	 */
	protected boolean getProfilesListFromServer(){
		// Builds sessDataServer from the server. Without GROUPID the groups, profiles, auto-run
		// list, user and trace come from the user file; with it only the group name is passed. The
		// registry machine ID is passed in both cases.
		boolean bRet = true;
		setWithoutLoginPanelStatusLine(JTNLocales.MSG_DOWNLOADING_PROFILES);
		sessDataServer = new JTNSessData(this);
		String sGroups = "";
		String sProfiles = "";
		String sAutoRun = "";
		String sUser = "";
		String sTrace = "";
		//Without a group ID the lists are taken from the user file
		if (sGroupID.equals("")) {
			sGroups = udUserFileData.getGroups();
			sProfiles = udUserFileData.getProfiles();
			sAutoRun = udUserFileData.getAutoRunList();
			sUser = getUserName();
			sTrace = udUserFileData.getTrace();
		}else{
			sGroups = sGroupID;
		}
		bRet = sessDataServer.initialize(sGroups, 
										sProfiles, sAutoRun, sUser, sTrace, 
										true,
										sMashineIDSfromDLL);
		if (!bRet) {
			if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					"No profiles found on server";
				System.out.println("================sProcessStatus ="+ sProcessStatus);
			}
			setWithoutLoginPanelStatusLine("No session profiles found on server");
		}
		return bRet;
	}
	/*
	 * iFrom is 1 after the server profiles were downloaded,
	 * 2 after the profiles were taken from the client
	 */
	public void showAgentNumber(int iFrom){
		
		// Opens the agent window centred on screen.
		confShortAgent = new jtnConfShortAgent(this, iFrom);
		Useful.centerWindow(confShortAgent, null);
		confShortAgent.show();
	}
	
	/*
	 * Exports the custom driver list for the keyboard language
	 * of each printer session's host
	 */
	protected void exportCustDrvList(){
		// For each printer session whose system is in Systems.Jtn, maps the host code page to a
		// keyboard language and asks the native side to export that language's driver list; a
		// language shared by several sessions is exported each time.
		for (int iRc = 0; iRc < SessData.vData.size(); iRc++) { 
			SessionInfo sessInfo = SessData.getSessInfo(iRc);
			
			if (sessInfo.isPrinterSession()) {
				int iSys = SystemData.findSistemInFile(sessInfo.sSysIndex);
				if (iSys != -1) {
				  SystemInfo sysInfo = SystemData.getSystemInfo(iSys);
				  String sCodepage = GetHostCodePage(sysInfo, SystemData);
				  String sLang = SessionInfo.getKBD(sCodepage);
				  if (sLang != null) {
						windowsNative.ExportCustDrvList(sLang);
				  }
			   }
			}
		}

	}
	
	/**
	 * Station mode: the group requires station IDs or gives ID formats.
	 */
	public boolean isStationID(){
		boolean bRet = false;
		if(alStationIDs.size() > 0  || bUseStationID){
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * In station mode: use the station ID from the registry; if none and IDs are required, import
	 * one from older client sessions; if still none, download the server profiles, use them as
	 * they are, set *CONFIG when IDs are required and open the agent window. When an ID is found,
	 * and outside station mode, fillSessList(false) builds the list.
	 */
	public boolean setPrintersDefinitions(){
		boolean bRet = true;
		if(isStationID()){
			bRet = checkTISIDFromDLL(false);
			if(bUseStationID && !bRet){
			bRet = importFatClientPrtSessions();
		}
			if(!bRet){
			bRet = getProfilesListFromServer();
			if(bRet){		
				if(sStationID.equals("")){ 
					SessData = new JTNSessData(this,sessDataServer);
					exportCustDrvList();
					if(bUseStationID){
					sProcessStatus = getTISIDString(false) + "*CONFIG" ;
					System.out.println("================sProcessStatus ="+ sProcessStatus);
						}
					showAgentNumber(1);
				}else{
					setClientPrinterSessions();
					showAgentNumber(2);
				}
			}
			}else{
				bRet = fillSessList(false);
			}
		}else{
		bRet = fillSessList(false);
		
		}
		return bRet;
	}
	
	/**
	 * Rebuilds the merged profile list, exports driver lists, then starts the printer sessions
	 * through a PrepareSessionsThread.
	 */
	public void associatePrinterSession(){
		setWithoutLoginPanelStatusLine(JTNLocales.MSG_RBUILDING_EFFECTIVE_PROFILE);
		buildNewProfileList();
		exportCustDrvList();
		printerSession();
	}

  /**
   * Pads the station ID with spaces to 10 characters, e.g. "ST1" gains 7 spaces; errors and an
   * empty ID give ten '$', and a longer ID is kept whole.
   */
  public String getTISIDString(boolean bError)
  {
    String sStr = sStationID;
    if (bError) {
      sStr = "$$$$$$$$$$";
    } else {
      if (sStationID.equals("")) {
        sStr = "$$$$$$$$$$";
      } else {
        if (sStationID.length() < 10) {
          sStr = sStationID + "          ".substring(0, 10 - sStationID.length());
        } else {
          sStr = sStationID;
        }
      }
    }

    return sStr;
  }

  /**
   * Reads the station ID from the registry. The two native error texts or "" clear it and return
   * false; otherwise the status becomes *INIT, or *OK with the already-loaded message when
   * bAlreadyLoaded.
   */
  public boolean checkTISIDFromDLL(boolean bAlreadyLoaded) {
    boolean bRet = true;
    setWithoutLoginPanelStatusLine(JTNLocales.MSG_CHECKING_TIS_ID);
    sStationID = windowsNative.GetTISID();

    System.out.println("Station number(TIS ID) = " + sStationID);

    if ((sStationID.equals("JPC_REG_OPEN_ERROR")) || (sStationID.equals("UNABLE_TO_RETRIEVE_TISID")) || (sStationID.equals("")))
    {
      setWithoutLoginPanelStatusLine(JTNLocales.MSG_TISID_NOT_FOUND);
      sStationID = "";
      bRet = false;
    }
    else
    {
      setWithoutLoginPanelStatusLine(JTNLocales.MSG_TISID_FOUND);
      bRet = true;
      if (bAlreadyLoaded)
        sProcessStatus = getTISIDString(false) + "*OK" + " = " + JTNLocales.MSG_APPLET_ALREADY_LOADED;
      else {
        sProcessStatus = getTISIDString(false) + "*INIT";
      }

      System.out.println("================sProcessStatus =" + sProcessStatus);
    }return bRet;
  }

  /**
   * Asks the native side for auxiliary printer sessions with a first pair of filter strings and,
   * when that gives NO_IMPORTABLE_DATA or "", with a second pair; the result becomes the station
   * ID. False and an empty ID when both give nothing.
   */
  public boolean importFatClientPrtSessions()
  {
    boolean bRet = true;
    String str = windowsNative.GetAuxPrtSess("$$=AG;$$$$=;$=R,S;##=99;$=D;", "$$=AG;$$$$=;$=R,S;##=99;$=P,H,K,R;", 3);

    if ((str.equals("NO_IMPORTABLE_DATA")) || (str.equals("")))
    {
      str = windowsNative.GetAuxPrtSess("$$=AG;$$$$=;##=99;$=D;", "$$=AG;$$$$=;##=99;$=P,H,K,R;", 3);
      if ((str.equals("NO_IMPORTABLE_DATA")) || (str.equals(""))) {
        bRet = false;
        sStationID = "";
      }
      else {
        sStationID = str;
        if (bUseStationID) {
          sProcessStatus = getTISIDString(false) + "*INIT";
          System.out.println("================sProcessStatus =" + sProcessStatus);
        }
      }
    }
    else {
      sStationID = str;
      if (bUseStationID) {
        sProcessStatus = getTISIDString(false) + "*INIT";
        System.out.println("================sProcessStatus =" + sProcessStatus);
      }

    }

    System.out.println("+++++++++++++++++++++importFatClientPrtSessions() = " + str);
    return bRet;
  }

  /**
   * Marks the list loaded and starts the printer sessions on a PrepareSessionsThread.
   */
  public void printerSession()
  {
    bLoaded = true;

    PrepareSessionsThread prepareSessionsThread = new PrepareSessionsThread(this, false);
    prepareSessionsThread.start();
  }

  /**
   * Registry profiles go into sessDataClient; a failure is only printed, and buildNewProfileList
   * then falls back to the server list.
   */
  private boolean getProfilesListFromClient()
  {
    boolean bRet = true;
    sessDataClient = new JTNSessData(this);

    bRet = sessDataClient.getSessionsFromDLL();
    if (bRet == false)
      System.out.println("No profiles found in registry");
    return bRet;
  }

  /**
   * Reads JadPrs.ini in the JPC folder, one local printer per section, into vJadPrs; a section
   * whose Default is "1" sets sDefaultPrinter, e.g. "Laser,Drv,LPT1:". An error inside the loop
   * keeps the printers read so far; the result is false only when opening or listing the file
   * throws.
   */
  protected boolean getWinPrtList()
  {
    boolean bRet = true;

    if (bRet == true)
    {
      try
      {
        String sFullPath = sJPCLocation + "\\JadPrs.ini";

        System.out.println("Read windows printers from = " + sFullPath);
        jadPrsIniFile = new INIFile(this, sFullPath, true);
        Vector vSections = jadPrsIniFile.getSectionNames();

        if (vSections.size() == 0)
          System.out.println("No Windows printers found at this PC");
        vJadPrs.removeAllElements();
        try
        {
          for (int i = 0; i < vSections.size(); i++) {
            String sSection = (String)vSections.elementAt(i);
            LocalPrintersInfo locPrintersInfo = new LocalPrintersInfo();
            locPrintersInfo.sPrinterName = jadPrsIniFile.getStringValue(sSection, "Printer Name");
            locPrintersInfo.sDriverName = jadPrsIniFile.getStringValue(sSection, "Driver Name");
            locPrintersInfo.sPortName = jadPrsIniFile.getStringValue(sSection, "Port Name");
            locPrintersInfo.sDevModeSize = jadPrsIniFile.getStringValue(sSection, "DevMode Size");
            locPrintersInfo.sDefault = jadPrsIniFile.getStringValue(sSection, "Default");
            if (locPrintersInfo.sDefault.equals("1"))
              sDefaultPrinter = locPrintersInfo.sPrinterName + "," + locPrintersInfo.sDriverName + "," + locPrintersInfo.sPortName;
            vJadPrs.addElement(locPrintersInfo);
            System.out.println("Local printer Name = " + locPrintersInfo.sPrinterName);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        return bRet;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        bRet = false;
      }

    }

    return bRet;
  }

  /**
   * Keyboard language of the host code page of the session's system; "" when the system is not in
   * Systems.Jtn.
   */
  public String getDriverLang(SessionInfo sessInfo)
  {
    String sLang = "";
    int iSys = SystemData.findSistemInFile(sessInfo.sSysIndex);
    if (iSys != -1) {
      SystemInfo sysInfo = SystemData.getSystemInfo(iSys);
      String sCodepage = GetHostCodePage(sysInfo, SystemData);
      sLang = SessionInfo.getKBD(sCodepage);
    }
    return sLang;
  }

  /**
   * Reads <JPC folder>\<lang>\custdrvind.ini into htLocalDriversPerLang under sLang; an error
   * while reading sections is only printed and stores nothing.
   */
  protected boolean getLocalDriversList(String sLang)
  {
    boolean bRet = true;

    if (bRet == true)
    {
      try
      {
        System.out.println("JPC Location = " + sJPCLocation);
        jadCustomDrvIniFile = new INIFile(this, sJPCLocation + "\\" + sLang + "\\custdrvind.ini", false);
        Vector vSections = jadCustomDrvIniFile.getSectionNames();
        Vector vLocalDrvrs = new Vector();
        try
        {
          for (int i = 0; i < vSections.size(); i++) {
            String sSection = (String)vSections.elementAt(i);
            CustomDriversInfo customDriversInfo = new CustomDriversInfo();
            customDriversInfo.sDriverName = jadCustomDrvIniFile.getStringValue(sSection, "Driver Name");
            customDriversInfo.sDriverPath = jadCustomDrvIniFile.getStringValue(sSection, "Driver Path");
            vLocalDrvrs.addElement(customDriversInfo);
            System.out.println("Driver Name = " + customDriversInfo.sDriverName);
          }

          htLocalDriversPerLang.put(sLang, vLocalDrvrs);
        }
        catch (Exception e)
        {
          System.out.println(e.toString());
        }

        return bRet;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        bRet = false;
      }

    }

    return bRet;
  }

  /**
   * Builds SessData from the server list and the registry profiles. With no registry profiles
   * SessData is a copy of the server list. Otherwise the server list is walked in order, so
   * indexes match sessDataServer: each server printer session takes the registry profile with the
   * same profile name, else one with the same session name, each registry profile used once;
   * unmatched and non-printer entries come from the server. Defaults and NO_PATH paths are then
   * filled and each printer session saved to the registry.
   */
  private boolean buildNewProfileList()
  {
    boolean bRet = true;
    String sDots = "................................................................";
    String sMsg = null;

    if ((sessDataClient == null) || (sessDataClient.vData == null) || (sessDataClient.vData.size() == 0))
    {
      SessData = new JTNSessData(this, sessDataServer);
    }
    else
    {
      SessData = new JTNSessData(this);
      Hashtable htUsedProfiles = new Hashtable();
      for (int i = 0; i < sessDataServer.vData.size(); i++)
      {
        String sTmpDot = "";
        // Progress dots grow by one per server entry, up to 64.
        if (i < sDots.length())
          sTmpDot = sDots.substring(0, i + 1);
        if (bRTL)
          sMsg = sTmpDot + JTNLocales.MSG_RBUILDING_EFFECTIVE_PROFILE;
        else {
          sMsg = JTNLocales.MSG_RBUILDING_EFFECTIVE_PROFILE + sTmpDot;
        }
        lblStatus.setText(sMsg);

        SessionInfo sInfoServ = sessDataServer.getSessInfo(i);
        if (sInfoServ.sDisplayType.equalsIgnoreCase("1"))
        {
          boolean bFound = false;
          for (int j = 0; j < sessDataClient.vData.size(); j++)
          {
            SessionInfo sInfoClient = sessDataClient.getSessInfo(j);
            if ((sInfoClient.sProfileName.equalsIgnoreCase(sInfoServ.sProfileName)) && (htUsedProfiles.get(sInfoClient.sProfileName) == null))
            {
              bFound = true;
              setSysDefParams(sInfoServ, sInfoClient);
              if ((isStationID()))
                sInfoClient.sSessName = sessDataClient.createSessionName(sInfoClient.sSessNameType, sInfoClient.sSessNameFormula, "", "", Integer.parseInt(sInfoClient.sPadding), sStationID, null, sInfoClient.sCancelDynamicNum);
              sInfoClient.sMessageQueue = new String(sInfoServ.sMessageQueue);
              sInfoClient.sMessQueueLib = new String(sInfoServ.sMessQueueLib);
              // The server's message queue and library win and are written to the registry.
              boolean bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueue", sInfoClient.sMessageQueue);
              bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueueLibrary", sInfoClient.sMessQueueLib);

              sInfoClient.sUpdateParam = sInfoServ.sUpdateParam;
              SessData.addSessInfo(sInfoClient);
              htUsedProfiles.put(sInfoClient.sProfileName, "");
              break;
            }
          }
          if (bFound == false) {
            for (int j = 0; j < sessDataClient.vData.size(); j++)
            {
              SessionInfo sInfoClient = sessDataClient.getSessInfo(j);
              if ((sInfoClient.sSessName.equalsIgnoreCase(sInfoServ.sSessName)) && (htUsedProfiles.get(sInfoClient.sProfileName) == null))
              {
                // A name match renames the registry profile to the server's profile name, so later
                // lookups by profile name find it.
                windowsNative.RenameProfile(sInfoClient.sProfileName, sInfoServ.sProfileName);
                sInfoClient.sProfileName = sInfoServ.sProfileName;
                htUsedProfiles.put(sInfoClient.sProfileName, "");
                setSysDefParams(sInfoServ, sInfoClient);
                sInfoClient.sMessageQueue = new String(sInfoServ.sMessageQueue);
                sInfoClient.sMessQueueLib = new String(sInfoServ.sMessQueueLib);
                boolean bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueue", sInfoClient.sMessageQueue);
                bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueueLibrary", sInfoClient.sMessQueueLib);

                SessData.addSessInfo(sInfoClient);
                bFound = true;
                break;
              }
            }
          }
          if (bFound == false)
            SessData.addSessInfo(sInfoServ);
        }
        else
        {
          SessData.addSessInfo(sInfoServ);
        }
      }
    }
    for (int i = 0; i < SessData.vData.size(); i++) {
      SessionInfo sInfo = SessData.getSessInfo(i);
      if (sInfo.isPrinterSession()) {
        // The Windows default printer is used when the session has none and DefaultWinPrt is "1",
        // or when AlwaysDefWinPrt is "1" and DefaultWinPrt is "0".
        if (((sInfo.sPCPrinter.equals("")) && (sInfo.sDefaultWinPrt.equals("1"))) || ((sInfo.sAlwaysDefWinPrt.equals("1")) && (sInfo.sDefaultWinPrt.equals("0"))))
        {
          sInfo.sPCPrinter = sDefaultPrinter;
        }
        // NO_PATH (7 characters) is replaced by the JPC folder, e.g. NO_PATH\drv.apd with folder
        // C:\JPC gives C:\JPC\drv.apd.
        if (sInfo.sAPDDrvName.startsWith("NO_PATH")) {
          sInfo.sAPDDrvName = (sJPCLocation + sInfo.sAPDDrvName.substring(7));
        }
        if (sInfo.sCustomDrvName.startsWith("NO_PATH")) {
          sInfo.sCustomDrvName = (sJPCLocation + sInfo.sCustomDrvName.substring(7));
        }
        SessData.setSessionsToDLL(sInfo);
      }
    }
    lblStatus.setText("");
    return bRet;
  }

  /**
   * Returns sStr with the character at iInd replaced; iInd must lie inside the string.
   */
  protected String setChar(String sStr, int iInd, char ch) {
    char[] charr = sStr.toCharArray();

    charr[iInd] = ch;

    return new String(charr);
  }

  /**
   * Applies server-defined settings to a registry profile and saves it. Names, system, auto-run,
   * default-printer flags and custom object values come from the server in every case; the other
   * groups come from the server where the mask holds '1', the reverse of getChangedParams. A
   * failed save shows a message box.
   */
  protected void setSysDefParams(SessionInfo sInfoServ, SessionInfo sInfoClient)
  {
    boolean bRet = true;

    sInfoClient.sProfileHebName = sInfoServ.sProfileHebName;

    sInfoClient.sSysIndex = sInfoServ.sSysIndex;

    sInfoClient.sSessNameFormula = sInfoServ.sSessNameFormula;
    sInfoClient.sSessNameType = sInfoServ.sSessNameType;
    sInfoClient.sSessName = sInfoServ.sSessName;
    sInfoClient.sPadding = sInfoServ.sPadding;
    sInfoClient.sPrtMsgBox = sInfoServ.sPrtMsgBox;
    sInfoClient.bAutoRun = sInfoServ.bAutoRun;
    sInfoClient.sDefaultWinPrt = sInfoServ.sDefaultWinPrt;
    sInfoClient.sAlwaysDefWinPrt = sInfoServ.sAlwaysDefWinPrt;
    sInfoClient.sCustomObjectVal = sInfoServ.sCustomObjectVal;
    sInfoClient.sCustomLibVal = sInfoServ.sCustomLibVal;

    // UpdatePageParam "1" forces orientation, CPI and LPI (positions 3 to 5) to server values,
    // e.g. "00000000" becomes "00011100".
    if (sInfoServ.sUpdateParam.equalsIgnoreCase("1")) {
      sInfoClient.sSysDefMask = setChar(sInfoClient.sSysDefMask, 3, '1');
      sInfoClient.sSysDefMask = setChar(sInfoClient.sSysDefMask, 4, '1');
      sInfoClient.sSysDefMask = setChar(sInfoClient.sSysDefMask, 5, '1');

      sInfoClient.sUpdateParam = new String(sInfoServ.sUpdateParam);
    }

    if (sInfoClient.sSysDefMask.charAt(7) == '1') {
      sInfoClient.sUseCustomDrv = sInfoServ.sUseCustomDrv;
      sInfoClient.sSpecialDrv = sInfoServ.sSpecialDrv;
      sInfoClient.sCustomDrvName = sInfoServ.sCustomDrvName;
      // With both custom and special driver on, the APD driver name serves as the custom driver.
      if ((sInfoClient.sUseCustomDrv.equals("1")) && (sInfoClient.sSpecialDrv.equals("1")))
      {
        sInfoClient.sCustomDrvName = sInfoServ.sAPDDrvName;
      }

      sInfoClient.sCustomDrvLang = sInfoServ.sCustomDrvLang;

      sInfoClient.sAPDDrvName = sInfoServ.sAPDDrvName;
    }

    if (sInfoClient.sSysDefMask.charAt(6) == '1') {
      sInfoClient.sHostDefinitions = sInfoServ.sHostDefinitions;
      sInfoClient.sHostPrintTransform = sInfoServ.sHostPrintTransform;
      sInfoClient.sPrinterType = sInfoServ.sPrinterType;
    }

    if (sInfoClient.sSysDefMask.charAt(0) == '1') sInfoClient.sMessageQueue = sInfoServ.sMessageQueue;
    if (sInfoClient.sSysDefMask.charAt(1) == '1') sInfoClient.sMessQueueLib = sInfoServ.sMessQueueLib;
    if (sInfoClient.sSysDefMask.charAt(2) == '1') sInfoClient.sInitialFont = sInfoServ.sInitialFont;
    if (sInfoClient.sSysDefMask.charAt(3) == '1') sInfoClient.sOrientation = sInfoServ.sOrientation;
    if (sInfoClient.sSysDefMask.charAt(4) == '1') sInfoClient.sCpi = sInfoServ.sCpi;
    if (sInfoClient.sSysDefMask.charAt(5) == '1') sInfoClient.sLpi = sInfoServ.sLpi;

    bRet = SessData.setSessionsToDLL(sInfoClient);

    if (!bRet) {
      String sMsg = JTNLocales.MSG_ERROR_REGISTRY_SAVE;
      messageProcessing(sMsg, "Error");
    }
  }

  /**
   * Parses exactly MM/dd/yyyy with lenient parsing off; a value of another length, such as one
   * missing a leading zero, or an impossible month or day gives null.
   */
  public Date getDateFromString(String inDate)
  {
    String dateFormat = "MM/dd/yyyy";
    int dateFormatLength = dateFormat.length();
    Date theDate = null;
    try {
      if (inDate.length() != dateFormatLength) {
        throw new Exception();
      }

      SimpleDateFormat format = new SimpleDateFormat(dateFormat);

      format.setLenient(false);
      theDate = new Date();
      theDate = format.parse(inDate);
    } catch (Exception e) {
    }
    return theDate;
  }

  /**
   * Lists the server's APS folder and refills vServerDrv with one NO_PATH entry per file; false
   * when the list cannot be read, leaving vServerDrv as it was. The static JPSPClient settings are
   * filled first only when no host is set.
   */
  public boolean getCustomDrivers()
  {
    if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
      JPSPClient.sProxyIP = getCodeBase().getHost();
      if (JPSPClient.sProxyIP.length() == 0) {
        JPSPClient.sProxyIP = "127.0.0.1";
      }
      if (sSSL.equalsIgnoreCase("YES")) {
        JPSPClient.isProxyPort = (short)nSSLProxyPort;
        JPSPClient.bSSLFlag = true;
      } else {
        JPSPClient.bSSLFlag = false;
        JPSPClient.isProxyPort = (short)nProxyPort;
      }
      JPSPClient.sUser = sUserID;
    }
    System.out.println("getCustomDrivers()  JPSPClient.isProxyPort = " + JPSPClient.isProxyPort);

    String[] sFilesList = ServerFiles.getServerFilesList("APS", false);
    if (sFilesList == null) {
      System.out.println("Error reading files from the Drivers directory.");
      return false;
    }
    if (vServerDrv.size() > 0) {
      vServerDrv.removeAllElements();
    }
    for (int i = 0; i < sFilesList.length; i++)
    {
      CustomDriversInfo printersInfo = new CustomDriversInfo();
      printersInfo.sDriverName = sFilesList[i];
      printersInfo.sDriverPath = "NO_PATH";
      vServerDrv.addElement(printersInfo);
      vServerDrv.trimToSize();
    }

    return true;
  }

  /**
   * Shows a plain message (type -1 is JOptionPane.PLAIN_MESSAGE) owned by a tiny frame at the
   * screen centre, then disposes the frame.
   */
  public void messageProcessing(String sMsg, String sTitle)
  {
    JFrame frame = new JFrame();

    Dimension screenSize = frame.getToolkit().getScreenSize();
    frame.setBounds(screenSize.width / 2, screenSize.height / 2, 20, 20);
    frame.addNotify();

    JOptionPane.showMessageDialog(frame, sMsg, sTitle, -1);

    frame.dispose();
    frame = null;
  }
	
	/**
	 * Loads Plugins/JPC.JTN from the server; any failure gives null, which
	 * checkPrinterClientInstall reports as -1.
	 */
	public Properties getServerJPCCfg(){
		Properties JPCCfg = new Properties () ;

		try {
			String sFName = "Plugins/JPC.JTN";
			URL tmpUrl = getCodeBase();
			URL	urlTemp;
			if (bDebugMode)
				urlTemp = new URL(super.getCodeBase(),sFName);
			else
				urlTemp  = new URL (tmpUrl.getProtocol (), tmpUrl.getHost (),nHttpPort ,new StringBuffer("/").append(sFName).toString());
			URLConnection urlConnection = urlTemp.openConnection () ;
			urlConnection.setUseCaches ( false );
			InputStream urlInputStream = urlConnection.getInputStream () ;
			JPCCfg.load (urlInputStream) ;  
			urlInputStream.close () ;
			return JPCCfg;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Rebuilds vBnwprtInfos from every section but "Current Install" and returns a copy of the
	 * section whose ServerID equals sCurrServerID; if several match the last wins, and null when
	 * none does. Sections lacking ServerID, PrinterExe or PrinterVer are dropped. A "Current
	 * Install" section makes the file be rewritten without it.
	 */
	protected BnwprtInfo findServerIDinBnwprtIniFile(String sFile,String sCurrServerID) {
		
		String sSection = null;
		String sServerID = null;
		BnwprtInfo bnwprtRetInfo = null;
		BnwprtInfo bnwprtInfo = null;
		boolean bCurrInstDirExists = false;
		try {				
			System.out.println(new StringBuffer("Get spooler configuration from ").append(sFile).toString());
			INIFile jadBnwprtiniFile = new INIFile(this,sFile,false);
			Vector vSections = jadBnwprtiniFile.getSectionNames();
			vBnwprtInfos.removeAllElements();
			for (int i=0; i < vSections.size(); i++ ){
				try {
					sSection = (String) vSections.elementAt(i);
					sServerID = jadBnwprtiniFile.getStringValue(sSection,"ServerID");
					bnwprtInfo = new BnwprtInfo();
					bnwprtInfo.sSection 		= sSection;
					bnwprtInfo.sPrinterExe 	= jadBnwprtiniFile.getStringValue(sSection,"PrinterExe");
					bnwprtInfo.sPrinterVer 	= jadBnwprtiniFile.getStringValue(sSection,"PrinterVer");
					bnwprtInfo.sServerID 		= sServerID;
					bnwprtInfo.sServerAddress 	= jadBnwprtiniFile.getStringValue(sSection,"ServerAddress");
					bnwprtInfo.sCompanyName 	= jadBnwprtiniFile.getStringValue(sSection,"CompanyName");
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(( bnwprtInfo != null) && (sServerID!=null) && (bnwprtInfo.sPrinterExe !=null) &&
						(bnwprtInfo.sPrinterVer !=null) && (sSection!=null)) {
					if( ! sSection.equalsIgnoreCase("Current Install")) {
						vBnwprtInfos.addElement(bnwprtInfo);
						if (  sServerID.equals(sCurrServerID)) {
							bnwprtRetInfo = new BnwprtInfo(bnwprtInfo);
						}
					} else {
						bCurrInstDirExists = true;
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bCurrInstDirExists) {
			setNewInstallParameters(sFile);
		}
		return bnwprtRetInfo;
	}
	
	
	/**
	 * A path starting with a quote has its first and last characters removed; null, or a path that
	 * is not a regular file, gives false.
	 */
	private boolean checkIfExeExists(String sExePath) {

		boolean bResult = true;

		if ( sExePath == null )	{
			bResult = false;
		} else {
			if(sExePath.startsWith("\"")) {
				sExePath = sExePath.substring(1,sExePath.length()-1);
			}
			File fExe = new File(sExePath);
			if(! fExe.isFile()) {
				System.out.println(new StringBuffer("printer client exe file not found: ").append(sExePath).toString());
				bResult = false;
			}
		}
		return bResult;
	}
	/**
	 * Enter released on the focused control starts all sessions.
	 */
	class pressEnterOncmdStartAll implements java.awt.event.KeyListener {

		public void keyPressed(java.awt.event.KeyEvent e) {}

		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
				 pressStartAllMenu(); 
		}

		public void keyTyped(java.awt.event.KeyEvent e) {}
	}
	/**
	 * The user INI is copied to the system location, the REG file only when it is readable.
	 */
	private void copyFilesFromUserToDeploymentDir(String sSystemINIFileName,String sUserINIFileName,
												  String sSystemREGFileName,String sUserREGFileName) {
		FileUtils.CopyFile(sUserINIFileName,sSystemINIFileName);
		File fRegFile = new File(sUserREGFileName);
		if(fRegFile.canRead() ) {
			FileUtils.CopyFile(sUserREGFileName,sSystemREGFileName);
		} else {
			System.out.println(new StringBuffer("Unable to read printer registry file ").append(sUserREGFileName).append(".").toString());
			}
	}
	/**
	 * Finds the printer client registered for the server's ServerID, first in BNWPRT.INI in the
	 * user home, then in the system copy, and installs, updates or copies files as needed. Returns
	 * 1 when a client can be used, 2 when an update is needed and bRestricted is set, -1 when
	 * JPC.JTN is missing or incomplete or a step fails; when installJPC runs, its result is
	 * returned.
	 */
	private int checkPrinterClientInstall() {

		pPrinterCfg = new Properties ();
		boolean bDeploymentFile = false;
		boolean bUserFile  = false;
		boolean bRestricted = false;
		boolean bServerId = false;
		String sExePath = null;
		double dPrinterVer = 0;
		double dDeplPrinterVer = 0;
		String sSystemINIFileName = null;
		String sSystemREGFileName = null;
		String	sUserDir;

		Properties pServerJPCCfg = getServerJPCCfg();
		if (pServerJPCCfg == null){
			System.out.println(new StringBuffer("ERROR: File Plugins/JPC.JTN")
							   .append(JTNLocales.MSG_FILE_NOT_AVALIABLE).toString());
			return -1;
		}
		String sPrinterCurrVer = pServerJPCCfg.getProperty("CurrJPCVer");
		String sPrinterMinVer = pServerJPCCfg.getProperty("MinJPCVer");
		String sServerID = pServerJPCCfg.getProperty("ServerID");
		String sPrinterExe = pServerJPCCfg.getProperty("PrinterExe");
		String sCompanyName = pServerJPCCfg.getProperty("CompanyName");

		// All four of CurrJPCVer, MinJPCVer, ServerID and PrinterExe are required.
		if ((sPrinterCurrVer != null) && (sPrinterMinVer != null) && (sServerID != null) && (sPrinterExe != null)) {
			double dServerCurrVer = Double.valueOf(sPrinterCurrVer).doubleValue();
			double dServerMinVer = Double.valueOf(sPrinterMinVer).doubleValue();
			sUserDir = System.getProperty("user.home").toUpperCase();			
			sUserINIFileName 		= new String(new StringBuffer(sUserDir).append("\\").append("BNWPRT.INI").toString());
			String sUserREGFileName = new StringBuffer(sUserDir).append("\\").append("jpc.reg").toString();
			// Without deployment.system.home the system copy sits one folder above the home, e.g.
			// home C:\USERS\ABC gives C:\USERS\BNWPRT.INI.
			if (System.getProperty("deployment.system.home") == null ) {
				String sSystemPath = sUserDir;
				if (sSystemPath == null) {
					sSystemREGFileName = sSystemINIFileName = null;
				} else {
					int i = sSystemPath.lastIndexOf("\\");
					if( i >= 0)
						sSystemPath = sSystemPath.substring(0,i);
				}
				System.out.println(new StringBuffer("System path for printer configuration file: ").append(sSystemPath).toString());
				sSystemINIFileName 		= new String(new StringBuffer(String.valueOf(sSystemPath)).append("\\").append("BNWPRT.INI").toString());
				sSystemREGFileName 		= new String(new StringBuffer(String.valueOf(sSystemPath)).append("\\").append("jpc.reg").toString());
			} else {
				sSystemINIFileName 		= new String(new StringBuffer(System.getProperty("deployment.system.home")).append("\\").append("BNWPRT.INI").toString());
				sSystemREGFileName 		= new StringBuffer(System.getProperty("deployment.system.home")).append("\\").append("jpc.reg").toString();
			}
			System.out.println(new StringBuffer("sUserREGFileName   =  ").append(sUserREGFileName).toString());
			System.out.println(new StringBuffer("sSystemINIFileName =  ").append(sSystemINIFileName).toString());		
			System.out.println(new StringBuffer("sSystemREGFileName =  ").append(sSystemREGFileName).toString());		
			System.out.println(new StringBuffer("sUserINIFileName   =  ").append(sUserINIFileName).toString());		
			System.out.println(new StringBuffer("sUserREGFileName   =  ").append(sUserREGFileName).toString());		
			//	******* check File in user's home directory ********************

			try {
				BnwprtInfo bnwprtInfo = findServerIDinBnwprtIniFile(sUserINIFileName,sServerID);
				if(bnwprtInfo != null) {
					sPrinterIns = bnwprtInfo.sPrinterVer;
					dPrinterVer = Double.valueOf(sPrinterIns).doubleValue();
					sJPCLocation = bnwprtInfo.sPrinterExe;
					sCurrentSet = bnwprtInfo.sCurrentSet;
					pPrinterCfg.setProperty("PrinterVer", sPrinterIns);
					pPrinterCfg.setProperty("PrinterExe", sJPCLocation); 
					// The folder form drops the opening quote and the last 14 characters, as
					// described for sJPCLocation.
					sJPCLocation = sJPCLocation.substring(1,sJPCLocation.length()-14);
					sExePath = bnwprtInfo.sPrinterExe;
					sExePath = sExePath.substring(1,sExePath.length()-1);
					bUserFile = true;
					bServerId = true;
				} else {
					System.out.println(new StringBuffer(sUserINIFileName).append(" was not found").toString());
				}
			}catch(Exception e){
				System.out.println("Unable to read printer configuration file BNWPRT.INI.");
			}	
			if(  !  bUserFile) {
				if( sSystemINIFileName != null) {
					BnwprtInfo bnwprtInfo = findServerIDinBnwprtIniFile(sSystemINIFileName,sServerID);
					if(( bnwprtInfo != null) ) {
						try {			
							sPrinterIns = bnwprtInfo.sPrinterVer;
							dPrinterVer = Double.valueOf(sPrinterIns).doubleValue();
							sCurrentSet = bnwprtInfo.sCurrentSet;
							sJPCLocation = bnwprtInfo.sPrinterExe;
							pPrinterCfg.setProperty("PrinterVer", sPrinterIns);
							pPrinterCfg.setProperty("PrinterExe", sJPCLocation);
							sJPCLocation = sJPCLocation.substring(1,sJPCLocation.length()-14);
			
							sExePath = bnwprtInfo.sPrinterExe;
							sExePath = sExePath.substring(1,sExePath.length()-1);
							bDeploymentFile = true;
							bServerId = true;
						}catch(Exception e){
							e.printStackTrace();
						}				
					}
				}
			}
			System.out.println(new StringBuffer("bNotAllowJPCUpdate = ").append(bNotAllowJPCUpdate).toString());
			// Entry found but the exe gone: reinstall without asking. No entry: install, asking
			// first unless this is the first install. Entry only in the system copy: copy it to
			// the home and import the REG file.
			if ( bServerId &&  ! checkIfExeExists(sExePath)) {
				return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // fresh install
								  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,false);
			} else if ( ! bServerId) {
				return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // install new printer client 
								  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,true);
			} else if(bServerId && bDeploymentFile) {
				bRestricted = copyINIandREGfiles(sUserINIFileName, sSystemINIFileName, sUserREGFileName, sSystemREGFileName);
			}else if(bServerId && bUserFile) {
				bRestricted = false;
			} 
			System.out.println(new StringBuffer("Restricted user =  ").append(bRestricted).toString());
				
					// compare versions in user's home directory BNWPRT.INI and 
					// deployment BNWPRT.INI - if user's home directory version is older
					// replace it from deployment directory
			if (bUserFile && ( sSystemINIFileName!=null)) {
				try {
					BnwprtInfo  bnwprtInfoTmp = findServerIDinBnwprtIniFile(sSystemINIFileName,sServerID);
					if(bnwprtInfoTmp != null) {
						dDeplPrinterVer = Double.valueOf(bnwprtInfoTmp.sPrinterVer).doubleValue();
					}
				}catch(Exception e){
					System.out.println(new StringBuffer("Unable to read printer configuration file ").append(sSystemINIFileName).append(".").toString());
				}
				System.out.println(new StringBuffer("Printer Ver = ").append(dPrinterVer).toString());
				System.out.println(new StringBuffer("Deployment Printer Ver = ").append(dDeplPrinterVer).toString());
				if (dPrinterVer < dDeplPrinterVer)	 // replace user files by newer deployment files
				{			
					System.out.println(" dPrinterVer < dDeplPrinterVer  ");
					if (copyINIandREGfiles (sUserINIFileName, sSystemINIFileName, sUserREGFileName, sSystemREGFileName)){
						sPrinterIns = sPrinterCurrVer;
						return 1;
					}else {
						return -1;
					}
				}
			}
			// Below MinJPCVer an update is required and below CurrJPCVer the user is asked, e.g.
			// installed 2.1 with minimum 2.0 and current 2.3 asks. NoJPCUpdate keeps the old
			// client in both cases.
			if(dPrinterVer<dServerMinVer) {
				if(bRestricted) {
					return 2;
				} else if (bNotAllowJPCUpdate) {
						return 1;
				}else
					return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // update printer client 
									  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,false);
			}else if(dPrinterVer<dServerCurrVer) {
				String sMsg;
				if(bRestricted) {
					return 2;
				} else if (bNotAllowJPCUpdate) {
						return 1;
				}
				if(bRTL){
					sMsg = new StringBuffer(String.valueOf(JTNLocales.STR_TITLE_PRINTER_1)).append(JTNLocales.MSG_UPDATE_JPC_INSTALL).toString();
				} else {
					sMsg = new StringBuffer(String.valueOf(JTNLocales.MSG_UPDATE_JPC_INSTALL)).append(JTNLocales.STR_TITLE_PRINTER_1).toString();
				}
				boolean bRun = questionMsgProcessing(sMsg);

				if(bRun)			// ask the user whether to run Printer Client Install
					return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // update printer client 
									  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,false);
				else {

				
				// Declining keeps the old client and syncs the home and system files.
				checkBnwprtIni(sSystemINIFileName, sUserINIFileName, sSystemREGFileName,sUserREGFileName);
			}
			}else {
				checkBnwprtIni(sSystemINIFileName,sUserINIFileName,sSystemREGFileName,sUserREGFileName);
			}
		}else{
			System.out.println("ERROR: File Plugins/JPC.JTN is corrupted");
			return -1;
		}
		
		return 1;
	}
	
	/**
	 * Copies the system INI over the user's, then imports the system REG file silently with
	 * regedit and waits for it. False when the REG file is unreadable or cannot be run; a non-zero
	 * exit code is only printed.
	 */
	protected boolean copyINIandREGfiles (String sUserINIFileName, String sSystemINIFileName, 
			String sUserREGFileName, String sSystemREGFileName) {
	  boolean bRet = true;
	  
	  FileUtils.CopyFile( sSystemINIFileName , sUserINIFileName);
	  
	  File fRegFile = new File(sSystemREGFileName);
	  if (fRegFile.canRead()) {
	     try {
	        System.out.println(new StringBuffer("Runtime.getRuntime().exec:   regedit /C /S \"").append(sSystemREGFileName).append("\"").toString());
	        
	        Process process = Runtime.getRuntime().exec(new StringBuffer("regedit /C /S \"").append(sSystemREGFileName).append("\"").toString());
	        
	        int exitCode = process.waitFor();
	        if (exitCode == 0)
	           System.out.println(new StringBuffer(">>>>>>>>>>>>>>>> exitCode = ").append(exitCode).toString());
	        else
	           System.out.println(">>>>>>>>>>>>>>>> thread error");
	     } catch (Exception eExe) {
	        bRet = false;
	        System.out.println(new StringBuffer("Unable to read printer registry file ").append(sSystemREGFileName).append(".").toString());
	        eExe.printStackTrace();
	     }	     
	  } else {
	     bRet = false;
	     System.out.println(new StringBuffer("Unable to read printer registry file ").append(sSystemREGFileName).append(".").toString());
	  }
	  return bRet;	  
	}	
	/**
	 * Writes the user INI with the kept sections plus a "Current Install" section, downloads and
	 * runs JPC.EXE, then reads the INI back. A "Current Install" Result for this ServerID that
	 * starts with "Set" names the section whose exe and version become current. The INI is then
	 * rewritten without "Current Install" and copied to the system location. Returns -1 when the
	 * write, download or run fails.
	 */
	protected int installJPC(String sUserINIFileName,String sPrinterCurrVer,
							 String sServerID,String sPrinterExe,
							 String sSystemINIFileName,String sUserREGFileName,
							 String sSystemREGFileName,String sCompanyName,
							 boolean bQuestion)
	{

		int iResult = -1;
		String sMsg;
		BnwprtInfo bnwprtInfo = null;
		if(writeInstallParameters(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe,sCompanyName)) {
			System.out.println("File " + sUserINIFileName + " has been saved successfully.");
			if (loadJPCinstallFile(bQuestion)) {

				String sSection ="";
				try {
					INIFile inifile = new INIFile(this,sUserINIFileName,false);
					Vector vSections = inifile.getSectionNames();
					boolean bRet = false;
					vBnwprtInfos.removeAllElements();
					String sCurrSet ="";
					for (int i=0; i < vSections.size(); i++ ){
						sSection = (String) vSections.elementAt(i);
						bnwprtInfo = new BnwprtInfo();
						bnwprtInfo.sCurrentSet 	 = sSection;
						bnwprtInfo.sSection = sSection;
						bnwprtInfo.sPrinterExe 		= inifile.getStringValue(sSection,"PrinterExe");
						bnwprtInfo.sPrinterVer 		= inifile.getStringValue(sSection,"PrinterVer");
						bnwprtInfo.sServerAddress 	= inifile.getStringValue(sSection,"ServerAddress");
						bnwprtInfo.sServerID 		= inifile.getStringValue(sSection,"ServerID");
						bnwprtInfo.sCompanyName = inifile.getStringValue(sSection,"CompanyName");

						// Only the "Current Install" section for this ServerID carries the Result;
						// a value starting with "Set" is kept as the name of the chosen section.
						if(sServerID.equals(bnwprtInfo.sServerID) && sSection.equalsIgnoreCase("Current Install")) {
							String sResult = inifile.getStringValue(sSection,"Result");
							if (sResult != null) {
								if(sResult.startsWith("Set")) {
									sCurrSet = sResult;
									bRet=true;
								}else if (sResult.equalsIgnoreCase("RESTRICTED")) {
									bRet = false;
									vBnwprtInfos.removeAllElements();
									iResult = 2;
									break;
								} else {
									iResult = -1;
								}
							}
						} //if
						if ( ! sSection.equalsIgnoreCase("Current Install") ) {
							 vBnwprtInfos.addElement(bnwprtInfo); // filter out Current Install section
						}	                    
					} //for
					if (! sCurrSet.equals("")) {
						for (int iRc = 0; iRc<vBnwprtInfos.size();iRc++) {
							bnwprtInfo = (BnwprtInfo) vBnwprtInfos.elementAt(iRc);
							if(bnwprtInfo.sSection.equals(sCurrSet)){
								sJPCLocation = bnwprtInfo.sPrinterExe;
								sCurrentSet = bnwprtInfo.sCurrentSet;
								sPrinterIns = bnwprtInfo.sPrinterVer;
								pPrinterCfg.setProperty("PrinterVer", sPrinterIns);
								pPrinterCfg.setProperty("PrinterExe", sJPCLocation);
								sJPCLocation = sJPCLocation.substring(1,sJPCLocation.length()-14);
								// The chosen section records this page's host as ServerAddress.
								bnwprtInfo.sServerAddress = getCodeBase().getHost();
								vBnwprtInfos.setElementAt(bnwprtInfo, iRc);
								break;
							}
						} //for
					} //if
					bRet = setNewInstallParameters(sUserINIFileName);
					if(sSystemINIFileName != null) {
						copyFilesFromUserToDeploymentDir(sSystemINIFileName,sUserINIFileName,sSystemREGFileName,sUserREGFileName);
					}

					sPrinterIns = sPrinterCurrVer;
					iResult = 1;
				}catch(Exception e) {
					System.out.println("Error in installJPC");
					e.printStackTrace();
					iResult = -1;
				} //try
			}  //if(loadJPCinstallFile(bQuestion))

		} else {
			System.out.println("Error occurred while saving configuration in file " + sUserINIFileName + ".");
			if(bRTL)
				sMsg = "." + sUserINIFileName + JTNLocales.MSG_ERROR_SAVING_IN_FILE;
			else
				sMsg = JTNLocales.MSG_ERROR_SAVING_IN_FILE + sUserINIFileName + ".";
			if(pnlWithoutLogin == null)
				lblStatus.setText(sMsg);
			else
				pnlWithoutLogin.setStatus(sMsg);
			iResult = -1;
		} //if(writeInstallParameters(sUserINIFileName))

		return iResult;
	}

	/**
	 * Enter released on the focused control starts the selected row.
	 */
	class pressEnterOncmdStart implements java.awt.event.KeyListener {

		public void keyPressed(java.awt.event.KeyEvent e) {}

		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
				 startSessionFromList(); 
		}

		public void keyTyped(java.awt.event.KeyEvent e) {}
	}
    
    //************** Run JDTF local on Enter ****
    
    
    class pressEnterOncmdRunJDTF implements KeyListener {
        
        public void keyPressed(KeyEvent e) {
        }
        
        public void keyReleased(KeyEvent e) {
            if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                pressStartRunJDTF();
            }
        }
        
        public void keyTyped(KeyEvent e){
        }
    }

    // Copies the user's INI/REG files to the deployment dir when only the user copies exist
    private void checkBnwprtIni(String sSystemINIFileName, String sUserINIFileName,
                                String sSystemREGFileName, String sUserREGFileName) {
        // Copies only when both user files exist and at least one system file is missing.
        File userINIFile = new File(sUserINIFileName);
        File userREGFile = new File(sUserREGFileName);
        File systemINIFile = new File(sSystemINIFileName);
        File systemREGFile = new File(sSystemREGFileName);
        if (userINIFile.exists() && userREGFile.exists()
            && (!systemINIFile.exists() || !systemREGFile.exists())) {
            copyFilesFromUserToDeploymentDir(sSystemINIFileName, sUserINIFileName,
                                             sSystemREGFileName, sUserREGFileName);
        }
    }

    /**
     * Overwrites sFile with the kept sections, then a "Current Install" section with Display=0 and
     * Spooler=1, lines ending in CRLF; false on any write error.
     */
    protected boolean writeInstallParameters(String sFile, String sPrinterCurrVer, String sServerID,
                                             String sPrinterExe, String sCompanyName) {
        String sTmp = "";
        try {
            FileOutputStream fosTable = new FileOutputStream(sFile);
            try {
            writeParametersToInifile(sFile, fosTable);

            sTmp = "[Current Install]";
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "PrinterVer=" + sPrinterCurrVer;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "PrinterExe=" + sPrinterExe;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "ServerID=" + sServerID;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "CompanyName=" + sCompanyName;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "Display=0";
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "Spooler=1";
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            } finally {
                if (fosTable != null)
                    fosTable.close();
            }
            return true;
        }
        catch (Exception e) {
            System.out.println("Error in writeInstallParameters");
            return false;
        }
    }

    /**
     * Deletes JPC.EXE from the working folder, where loadJPCinstallFile downloads it.
     */
    private void removeJPCFileIfExists() {
        String JPCinstallLocation = System.getProperty("user.dir") + "\\" + "JPC.EXE";
        File newFile = new File(JPCinstallLocation);
        if (newFile.exists())
            newFile.delete();
    }

    /**
     * Advances the running install message on the status label by one step.
     */
    public void repaintPanelForMessages() {
        String sMsg = null;
        if (bRTL)
            sMsg = JTNLocales.MSG_JPC_INSTALL;
        else
            sMsg = JTNLocales.STR_TITLE_PRINTER + JTNLocales.MSG_JPC_INSTALL;
        iCount = graphicsUtils.updateRunnigMessage(iCount, sMsg, lblStatus, jtnlocale);
    }

    /**
     * RunPrinterClientInstall treats bWait still true after MessagesThread ends as a failed
     * install.
     */
    protected void setWaitFlag(boolean bVal) {
        bWait = bVal;
    }

    /**
     * Runs the installer on a MessagesThread, waits one second, then polls every 500 ms until it
     * ends. Success only when bWait was cleared meanwhile; on Vista without write rights a
     * permission message is shown. bFirstJPCInstall is cleared either way.
     */
    private boolean RunPrinterClientInstall(String JPCinstallLocation) {
        boolean bRet = false;
        try {
            try {
                MessagesThread msgThread = new MessagesThread(this, JPCinstallLocation);
                msgThread.start();
                Thread.sleep(1000);
                while (msgThread.alive(false, true)) {
                    Thread.sleep(500);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!bWait) {
                bRet = true;
            }
            else {
                String wind = System.getProperty("os.name");
                if (wind.trim().toUpperCase().endsWith("VISTA") && !adminPermissions()) {
                    messageProcessing(JTNLocales.MSG_NO_PERMISSION_TO_INSTALL, "Info");
                }
                System.out.print("RunPrinterClientInstall error");
            }

            bFirstJPCInstall = false;
            if (pnlWithoutLogin != null)
                pnlWithoutLogin.lblTitle.setText(JTNLocales.PRODUCT_NAME);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    // Checks whether a file can be created next to the JPC install location
    private boolean adminPermissions() {
        boolean hasPermission = false;
        System.out.println("adminPermissions sJPCLocation = " + sJPCLocation);
        if (sJPCLocation == null)
            return hasPermission;

        // The test file goes in the parent of the JPC folder, e.g. C:\P\JPC gives C:\P\test.txt;
        // an existing test.txt gives false.
        String path = sJPCLocation.substring(0, sJPCLocation.lastIndexOf('\\')) + "\\test.txt";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
                file.createNewFile();
                if (file.exists()) {
                    file.delete();
                    hasPermission = true;
                    return hasPermission;
                }
                return false;
            }
            catch (Exception e) {
                hasPermission = false;
                return hasPermission;
            }
        }
        return hasPermission;
    }
    
    /**
     * Enter in either login field fires an action event and logs in, like the login button.
     */
    public void actionPerformed(ActionEvent evt) {
        if ((evt.getSource() == txtPassword)||(evt.getSource() == txtUser)) {
            pressCheckUserButton();

        }

        else if (evt.getSource() == cmdCheckUser)
            pressCheckUserButton();
        else if (evt.getSource() == btnPrinterParam) {
            pressPrinterParamButton();
        }
        else if (evt.getSource() == btnBack) {
            backToLogin();
        }
        else if (evt.getSource() == btnHelp) {
            // Help opens in a named browser window.
            try {
                getAppletContext().showDocument
                (new URL(this.getCodeBase(), "help/base.htm"),
                 "helpWin");
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
    }    
    /**
     * Reads Systems.Jtn. On error with the without-login panel showing, the message goes there
     * (and to sProcessStatus in station mode) and the object is still returned; otherwise the
     * status line shows it and null is returned.
     */
    public JTNSystemData GetSystemFile() {
        
        
        JTNSystemData SystemData = new JTNSystemData(this, "Systems.Jtn");
        String sErrorMsg = SystemData.initialize(jtnlocale);
        if (sErrorMsg != null) {
            System.out.println(sErrorMsg);
            if(pnlWithoutLogin != null && pnlWithoutLogin.isVisible()) {
                setWithoutLoginPanelStatusLine(sErrorMsg);
                if(bUseStationID) {
                    sProcessStatus = getTISIDString(true) + "*ERROR=" + sErrorMsg;
                    System.out.println("================sProcessStatus =" + sProcessStatus);
                }
            }
            else {
                setStatusLine(sErrorMsg);
                SystemData = null;
            }
        }
        return SystemData;
    }
    
    public ClientOSInterface getOSInterface() {
        return osInterface;    
    }
    
    /**
     * Starts one display session. iSessNum is row times ten, so the row is iSessNum/10, e.g. 30 is
     * row 3. A trace in the user file replays that trace instead of connecting. Returns the
     * engine's result, an error text, null for printer rows on Linux or Mac, or
     * MSG_SYSTEM_NOT_AVALIABLE when the system index is unknown.
     */
    public String PrepareSessionData(String sUser,
                                     int iSessNum,
                                     JTNSystemData SystemData,
                                     JTNSessData SessData,
                                     JTNUsersFileData udUserFileData) {

        String sReturn = JTNLocales.MSG_SYSTEM_NOT_AVALIABLE;
        String sTraceFile = "";
        boolean bEncryption=false;
        
        boolean bCloseAlert=true;
        boolean bCancelDynamicName=false;
        
        String sHostUserID="";
   	    String sHostPassword="";

   	    SessionInfo sInfo = SessData.getSessInfo (iSessNum/10);

        int nCurrentProxyPort;

        // bEncryption is still false here; the port is chosen again after the SSL parameter is
        // read.
        if (bEncryption) {
            nCurrentProxyPort = nSSLProxyPort;
        }
        else {
            nCurrentProxyPort = nProxyPort;
        }

        if (! udUserFileData.getTrace().equals("")) {
            String sCodePage;
            sCodePage = udUserFileData.getTraceCodePage();
            String CodePageClass = "com.fenrelia.Servers." + sCodePage;
            Codepage codepage;
            try {
                // Only a failing static initializer, or a code page without a converter, is turned
                // into a message. Other errors while loading the class pass to the caller.
                codepage = new Codepage(CodePageClass);
            }
            catch (ExceptionInInitializerError eiie) {
                sReturn = "Unable load code page " + sCodePage + ": "
                    + eiie.toString();
                return sReturn;
            }

			SessionParam sessionParam = new DisplaySession(jtnlocale,
                                                    sCodePage, codepage,
                                                    nProxyPort,
                                                    udUserFileData,
                                                    this, true,
                                                    udUserFileData.getTrace(), sInfo.menuInfo);
			sReturn = jtn5250full.initTrace((DisplaySession)sessionParam);
            return sReturn;
        }

   	    if (sInfo.sCancelDynamicNum.equals("1"))
   	        bCancelDynamicName = true;
        else
            bCancelDynamicName = false;

        if (sSSL.equalsIgnoreCase("YES"))
        	bEncryption=true;

        int iPadding = Integer.parseInt(sInfo.sPadding);

        //************** Display Type ****************
        int iDisplaySize = Integer.parseInt (sInfo.sDisplaySize);
        int iDisplayColor = Integer.parseInt (sInfo.sDisplayColor);

        //*********** Display Options **************
        // 0..3: display sessions by size and color, 4: printer session
        int iTerminalType;
        // E.g. size 1 with colour 0 gives type 1; size 1 with colour 1 gives type 3.
        if (sInfo.sDisplayType.equalsIgnoreCase("0")) {
            if (iDisplaySize == 0 && iDisplayColor == 0)
                iTerminalType = 0;
            else if (iDisplaySize == 1 && iDisplayColor == 0)
                iTerminalType = 1;
            else if (iDisplaySize == 0 && iDisplayColor == 1)
                iTerminalType = 2;
            else
                iTerminalType = 3;
        }
        else {
            iTerminalType = 4;
            if(bLight)
                return null;
            // Type 4 rows never reach jtn5250full.init below; printer sessions start through
            // preparePrinterSessionData.
            if (bIsLinuxOs || isMAC_OS()) {
              MessageBox(JTNLocales.MSG_PRINTER_SESSION_OS);
              return null;
            }

        }
        //*********** Trace Name ************************
        if (sInfo.sRecordTrace.equals("1"))
            sTraceFile = sUser+"_"+sInfo.sTraceFile;

        //********** Express **********************************
        boolean bMorph;
        // Morphing needs EXPRESS=YES and the profile's own flag.
        if(sExpress.equalsIgnoreCase("YES") && sInfo.sMorphExpress.equals("1"))
            bMorph = true;
        else
            bMorph = false;

        boolean bFullMorph;
        if (sInfo.sFullMorph.equals("1"))
             bFullMorph = true;
        else
            bFullMorph = false;

        boolean bHotSpots;
        if (sInfo.sHotSpots.equals("1"))
             bHotSpots = true;
        else
            bHotSpots = false;

        boolean bCtrlMapping;
        if (sInfo.sCtrlMapping.equals("1"))
             bCtrlMapping = true;
        else
            bCtrlMapping = false;

        boolean bInIn;
        if (sInfo.sInIn.equals("1"))
             bInIn = true;
        else
            bInIn = false;

        boolean bBlinkCursor;
        if (sInfo.sBlinkCursor.equals("1"))
             bBlinkCursor = true;
        else
            bBlinkCursor = false;
        byte bRuller = Byte.parseByte(sInfo.sRuller);
        
        boolean bErrMsgBox;
        if (sInfo.sErrMsgBox.equals("1"))
             bErrMsgBox = true;
        else
            bErrMsgBox = false;

        boolean bRightClickPic;
        if (sInfo.sRightClickPic.equals("1"))
             bRightClickPic = true;
        else
            bRightClickPic = false;

        boolean bAutoLOGOFF;
        if (sInfo.sAutoLOGOFF.equals("1"))
             bAutoLOGOFF = true;
        else
            bAutoLOGOFF = false;

        boolean bSessToolbar;
        if (sInfo.sSessTool.equals("1"))
             bSessToolbar = true;
        else
            bSessToolbar = false;

         if (sInfo.sCloseAlert.equals("1"))
             bCloseAlert = true;
        else
            bCloseAlert = false;


        boolean bToolBar;
        if (sInfo.sToolBar.equals("1"))
            bToolBar = true;
        else
            bToolBar = false;

        //******** Get Information From System File **********
        int iSys = SystemData.findSistemInFile(sInfo.sSysIndex);

        if (iSys != -1) {
            SystemInfo sysInfo = SystemData.getSystemInfo(iSys);

			String sCodePage;

			sCodePage = GetHostCodePage(sysInfo, SystemData);
			
			int iKAIndex;
			try {
				// A missing or non-numeric keep-alive index becomes 0.
				iKAIndex = Integer.parseInt(sysInfo.sKAIndex);
			}
			catch (Exception e) {
				iKAIndex = 0;
			}
			
			// An unknown language index gives no code page and stops the start.
			if(sCodePage == null) {
				sReturn = JTNLocales.MSG_WRONG_CP_ID;
				return sReturn;
			}
				
			String CodePageClass = "com.fenrelia.Servers." + sCodePage;
			Codepage codepage;
			try {
				codepage = new Codepage(CodePageClass);
			}
			catch (ExceptionInInitializerError eiie) {
				sReturn = "Unable load code page " + sCodePage + ": "
					+ eiie.toString();
				return sReturn;
			}
            
            // Set parameters for the JPSP client
            if(bEncryption)
                nCurrentProxyPort = nSSLProxyPort;
            else
                nCurrentProxyPort = nProxyPort;
            
            try{
            urlTmp = new URL(this.getCodeBase(), "");
            
            // The static JPSPClient settings are overwritten on each display session start.
            com.fenrelia.JPSPClient.JPSPClient.sProxyIP =  urlTmp.getHost();
            }catch (MalformedURLException mue) {
	            System.out.println("Error: No cadebase URL ");
            }
            if (com.fenrelia.JPSPClient.JPSPClient.sProxyIP.equalsIgnoreCase(""))
	            com.fenrelia.JPSPClient.JPSPClient.sProxyIP = "127.0.0.1";
            
            com.fenrelia.JPSPClient.JPSPClient.isProxyPort = (short)nCurrentProxyPort;
            
            com.fenrelia.JPSPClient.JPSPClient.sUser = sUser;

            com.fenrelia.JPSPClient.JPSPClient. bSSLFlag= bEncryption;
            
			boolean bBypass;
			if (sInfo.sBypass.equals("1")) {
                bBypass = true;
                // A host user signing on to the same host reuses the login name and password;
                // otherwise the user file's "user,password" entry for this system is used, its
                // password passed through CodePassword.
                boolean bCheckPasswordViaHost = udUserFileData.as400User();
                if(bCheckPasswordViaHost && udUserFileData.getSignOnServerHost().equalsIgnoreCase(sysInfo.sSystemName)) {
                    sHostUserID = sUser;
                    sHostPassword = udUserFileData.getPassword();
                }
                else {
                    StringTokenizer stTmp = new StringTokenizer(udUserFileData.getHostUserPass(sysInfo.sSystemName), ",");
                    if(stTmp.hasMoreTokens()) {
                        sHostUserID = stTmp.nextToken().trim();
                    }

                    if(stTmp.hasMoreTokens()) {
                        sHostPassword = stTmp.nextToken().trim();
                        sHostPassword = udUserFileData.CodePassword(sHostPassword);
                    }
                }
            }
			else
                bBypass = false;


			if(iTerminalType != 4 ) {
                boolean bAdm = false;

                // Admins get the server's profile list; a failed load clears it.
                if(udUserFileData.isAdmin()) {
                    bAdm = LoadAdminProfile();

                }

                if(bAdm == false)
                    vAdmPropInfo = null;
            System.out.println("=============sInfo.sSessName = "+sInfo.sSessName);
            System.out.println("=============iSessNum = "+iSessNum);
			SessionParam sessionParam = new DisplaySession(sUser,
													iSessNum,
													iTerminalType,
													sGuiLang,
													jtnlocale,
													sCodePage,
													codepage,
													sysInfo.sTelnetPort,
													bEncryption,
													nCurrentProxyPort,
													sysInfo.sSystemAddress,
										            sysInfo.sSystemName, dClientID,
													sInfo.sProfileName,
													KeepAliveT,
													lReconnectTime,
													udUserFileData,
													this,
													iPadding,
													sInfo.sSessName,
                                                    new String(sInfo.sSessName),
													bMorph,
													bFullMorph,
													bCtrlMapping,
													bBlinkCursor,
													bErrMsgBox,
													bRightClickPic,
													bAutoLOGOFF,
													bHotSpots,
													sTraceFile,
													bInIn,
													sKeyBoardMap, bToolBar,
                                                    bBypass, null, vDPropInfo, vAdmPropInfo, sInfo.menuInfo,
                                                    bRuller,iKAIndex, bCancelDynamicName);
                ((DisplaySession)sessionParam).bSessNevigate = bSessToolbar;
                sessionParam.bCloseAlert = bCloseAlert;


                sReturn = jtn5250full.init((DisplaySession)sessionParam);
            }
        }
        return sReturn;
	}

    /**
     * Asks the server for the profile list and walks the reply: each users-path entry (code 8) is
     * followed by profile-name entries (code 2). False on a non-zero completion code or any
     * exception; once the client exists it is closed on each path.
     */
    protected boolean LoadAdminProfile() {

        try {
            JPSPGetReply rep= null;
            JPSPClient client = new JPSPClient((byte)4, null, null);
            try {

            rep = client.getProfileList();
            if(rep.getCC() != 0) {
                client.close();
                return false;
            }
            
            JPSPParam parDir = rep.getNext();
            
            // 8: users path parameter
            while(parDir != null  &&  parDir.getParCode() == 8) {
                parDir = getDspProfilesViaPsp(parDir, rep);
            }
            client.close();
            
            return true;
            }
            catch(Exception exClose) {
                client.close();
                throw exClose;
            }
        }
        catch(Exception ex) {
            return false;
        }
    
    }
    
    /**
     * Reads the profile names that follow a users-path entry into a new vAdmPropInfo. The text
     * starts after a 3-byte header and the name stops at the first '.', e.g. "PROF1.JTN" gives
     * PROF1. Returns the first entry that is not a profile name so the caller can go on.
     */
    protected JPSPParam getDspProfilesViaPsp(JPSPParam parDir, JPSPGetReply rep) {
    	
   		vAdmPropInfo = new Vector();
        
        parDir = (JPSPParamUsersPath) parDir;
        byte[] baTmp = parDir.toBytes();
        String sTmp = new String(baTmp, 3, baTmp.length-3);
   		
        JPSPParam parFile = rep.getNext();
        
        // 2: profile name parameter
        while(parFile != null  &&  parFile.getParCode() == 2) {
            parFile = (JPSPParamProfileName) parFile;
            baTmp = parFile.toBytes();
            sTmp = new String(baTmp, 3, baTmp.length-3);
        
            StringTokenizer stTemp = new StringTokenizer(sTmp, ".");
            
            sTmp = stTemp.nextToken();
            
	        DisPropInfo dpObject = new DisPropInfo();
            
	        dpObject.sDisplayColor = "0";
	        dpObject.sMorphExpress = "0";
	        dpObject.sProfileName = sTmp;
	        dpObject.sSessName = "";

            vAdmPropInfo.addElement(dpObject);
            
            parFile = rep.getNext();
        }
        
        return parFile;
    }

    protected void pressStartRunJDTF()
    {
      StartJDTF(false);
    }

    private void loadInstallFile()
    {
      try
      {
        getAppletContext().showDocument(new URL(getCodeBase(), "install.htm"), "install printer client");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    /**
     * Opens the messages page from the document base in a full-screen browser window through page
     * JavaScript.
     */
    private void loadShomeraMsgFile()
    {
      try
      {
        URL urlTemp=new URL(getDocumentBase(),"ShomeraMessages.html");
        String sURL = new String(urlTemp.toString()); 
        JSObject window = JSObject.getWindow(this); 
        window.eval("win=window.open('" + sURL + "', '', 'fullscreen=yes');"); 
        window.eval("if (!win.opener) win.opener=self;"); 
        window.eval("if (!win.focus) win.focus();" );
        System.out.println("loadShomeraMsgFile");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    public void setTxtFocusColor(JTextField txtField)
    {
     	txtField.setSelectionStart(0);
      txtField.setSelectionEnd(txtField.getText().length());
    }

    public void removeTxtFocusColor(JTextField txtField)
    {
   		txtField.setSelectionStart(0);
     	txtField.setSelectionEnd(0);
    }
    /**
     * sLangIndex is 1-based, so index 1 gives code page entry 0.
     */
    public String GetHostCodePage(SystemInfo sysInfo,JTNSystemData SystemData)
      {
    	  int iSysLang = Integer.parseInt(sysInfo.sLangIndex );
    	  return SystemData.GetCodePage((iSysLang - 1));
      } 
     public String GetHostLanguage(SystemInfo sysInfo,JTNSystemData SystemData)
     {
    	 int iSysLang = Integer.parseInt(sysInfo.sLangIndex);
    	 return SystemData.GetSysLang((iSysLang - 1));
     }
    
     /**
      * Bevel border and colours, left out on Mac Java 1.4.
      */
     private void setButtonLF(JButton but)
     {
       if (!bJ14OverMAC)
       {
         but.setBorder(raisedbevel);
         but.setBackground(buttonColor);
         but.setForeground(lblFgColor);
       }
     }
     /**
      * Adds c to mm at fixed pixel bounds with the login font.
      */
     public void addToPicturePanel(JComponent c,int iLeft,int iTop,int iWidth,int iHeight)
     {
       mm.add(c);
       c.setBounds(iLeft,iTop,iWidth,iHeight);
       c.setFont(fComponentsFont);
     }
	 

    /**
     * Counts the rows showing Available that the user may run, then stops each of them; the count
     * lets manageAppletComponents tell when all have reported.
     */
    protected void pressStopAllMenu()
    {
      iSessionsCount = 0;
      iSessionsFinished=0;

      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {         
         String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
         if (runSessionWithUserID(iRow) && sStatusLineHost.equalsIgnoreCase("Available"))
        	 	++iSessionsCount;
      }
      System.out.println("pressStopAllMenu    iSessionsCount = " + iSessionsCount);

      setStatusLine(JTNLocales.MSG_CLOSING_SESSIONS);
      
      if (iSessionsCount>0)
      {
    	  setNeedPrinterCloseFlag(false);
      	  setPnlSessDisabled(false);
      	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {         
         String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
         if (runSessionWithUserID(iRow) &&  sStatusLineHost.equalsIgnoreCase("Available"))
         {
              setStopState(iRow);
         }
      }
    }
    /**
     * Starts each printer row that is not yet Available, without touching the batch counters.
     */
    public void startAllPrinterSessions()
    {
        for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
        {
          if (isPrinterType(iRow))
          {
         	  String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
              if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
              {
                setStartState(iRow);
              }
          }
        }
    }
    /**
     * Counts rows to start (display rows and printer rows with a PC printer that are not
     * Available), disables the panel, then starts printer rows before display rows. The status
     * strings are set once the starts are issued.
     */
    protected void pressStartAllMenu()
    {
      setStatusLine(JTNLocales.MSG_STARTING_SESSIONS);
      iSessionsCount = 0;
      iSessionsFinished=0;

      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {
          String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
          if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
        	{
  				 SessionInfo siTmp = SessData.getSessInfo(iRow);
  				 if ((!siTmp.isPrinterSession()) || (!siTmp.sPCPrinter.equals("")))
  				 {
  				    ++iSessionsCount;
  				 }
        	}
      }

      if (iSessionsCount>0)
      {
    	  setNeedPrinterCloseFlag(false);
    	  setPnlSessDisabled(false);
    	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	  bFromStartAll = true;
      }
        
      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {
        if (isPrinterType(iRow))
        {
           String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
           if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
           {
             setStartState(iRow);
           }
        }
      }
      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {
   	    if (!isPrinterType(iRow))
   	    {
           String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
           if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
           {
             setStartState(iRow);
           }
   	    }
      }
	  setStatusLine("");
	  sMinimizeWindow = sTmpMinimize;
	  sPrinterStatus  = "4 Printers are up";
    }
    
    /**
     * Stops every session whatever its state, counting all of them for the batch; nothing happens
     * with no sessions.
     */
    protected void closeAllSessions()
    {
	    if ((SessData == null) || (SessData.vData == null) || (SessData.vData.size() <=0))
	    {
	    	return;
	    }
	    iSessionsCount = SessData.vData.size();
	    System.out.println("pressStopAllMenu    iSessionsCount = " + iSessionsCount);

	    iSessionsFinished=0;

	    setStatusLine(JTNLocales.MSG_CLOSING_SESSIONS);
	    setNeedPrinterCloseFlag(false);
      	setPnlSessDisabled(false);
      	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      	for (int iRc=0;iRc < iSessionsCount;iRc++)
      	{
      		setStopState(iRc);
      	}
      	sPrinterStatus  = "0 Inactive";
    }
  
    /**
     * Opens JDTF's MainWnd. SSL picks the SSL proxy port and the HTTPS or client-certificate port;
     * the static JPSPClient settings and client ID are set; the page's own port replaces the
     * chosen HTTP port when they differ, e.g. 4443 configured but a page on 8443 gives 8443.
     * Returns "" in every case.
     */
    public String PrepareDTFData(String sUser, JTNSystemData SystemData,JTNUsersFileData udUserFileData)
    {
      String sReturn="";
      int iJDTFPermission=0;
      int nCurrentProxyPort;
      int nCurrentHTTPPort;
      boolean bRunProfList=false;
      boolean bEncryption;
      if (sSSL.equalsIgnoreCase("YES"))
      {
      	bEncryption = true;
      }
      else
      {
      	bEncryption = false;
      }
      if (bEncryption)
      {
      	nCurrentProxyPort = nSSLProxyPort;
     	if (bClientCert)
      		nCurrentHTTPPort = nCSSLHttpPort;
     	else
     		nCurrentHTTPPort = nHttpsPort;
      }
      else
      {
         	nCurrentProxyPort = nProxyPort;
         	nCurrentHTTPPort = nHttpPort;
      }
      
      try
      {
        urlTmp = new URL(getCodeBase(),"");
        JPSPClient.sProxyIP = urlTmp.getHost();
      }
      catch (MalformedURLException mue)
      {
        System.out.println("Error: No cadebase URL ");
      }
      if (JPSPClient.sProxyIP.equalsIgnoreCase(""))
        JPSPClient.sProxyIP = "127.0.0.1";
      JPSPClient.isProxyPort = (short) nCurrentProxyPort;
      JPSPClient.sUser = sUser;
      JPSPClient.dClientID = dClientID;
      iJDTFPermission = udUserFileData.getDTFPermission();
      bRunProfList=udUserFileData.getJDTFRunProfListPerm();   

      if (urlTmp != null)
      {
         int urlPort = urlTmp.getPort();
         if (urlPort > 0 && nCurrentHTTPPort != urlPort)
         {
        	 System.out.println("server port " + nCurrentHTTPPort + " mapped to " + urlPort);
        	 nCurrentHTTPPort = urlPort;
         }
      }

      new MainWnd(sUser,iJDTFPermission, JPSPClient.sProxyIP,JPSPClient.isProxyPort, bEncryption, sGuiLang,SystemData,udUserFileData,false, nCurrentHTTPPort, this, bRunProfList, sJDTFProfileName);

      return sReturn;
      
    } 
    /**
     * Plugin cache folder: javaplugin.cache.directory plus \file; else deployment.user.cachedir
     * plus \6.0 on Java 1.6 or \javapi\v1.0\file on others; else the user home.
     */
    public String getCasheDir()
    {
  		String sCacheDir = System.getProperty("javaplugin.cache.directory");
		if ((sCacheDir == null) )
	 	{
			sCacheDir = System.getProperty("deployment.user.cachedir");
			if ( (sCacheDir == null) )
		    {
				sCacheDir = System.getProperty("user.home");
		    }
			else
			{
				if (sJavaVersion.startsWith("1.6"))
		        		sCacheDir += "\\6.0";
				else
				   sCacheDir += "\\javapi\\v1.0\\file";		
			}
	 	}
		else
		{
			sCacheDir += "\\file";
		}
		return sCacheDir;
  }


    /**
     * Downloads Plugins/BSJDTF.EXE to the cache folder only when no file is there; an existing
     * file is used as it is.
     */
    private boolean downloadBSJDTFfile()
    {
    	String sCacheDir = getCasheDir();
    	
    	
    	locationBSJDTF = sCacheDir + "\\" + "BSJDTF.EXE";
		System.out.println("BSJDTF.EXE location " + locationBSJDTF);
  		boolean bRet = true;
     	URL fileUrl;
    	URL fileTmp=getCodeBase();
    	File newFile = new File(locationBSJDTF);
  		if (!newFile.exists())
  		{
    		try
    		{	
     			if (bDebugMode)
     				fileUrl = new URL(super.getCodeBase(),"Plugins/BSJDTF.EXE");
     			else
    				fileUrl = new URL(fileTmp.getProtocol(), fileTmp.getHost(), nHttpPort, "/Plugins/BSJDTF.EXE");
    			bRet= FileUpload.CopyFile(fileUrl,locationBSJDTF);	
    		}
    		catch (MalformedURLException mue)
    		{
      		 System.out.println("Error: No codebase URL Plugins/BSJDTF.EXE");
      			
      		 String sStatusLine;
      		if (bRTL)
      			sStatusLine = "BSJDTF.EXE " + JTNLocales.MSG_ERROR_INSTALL_2;
      		else
         			sStatusLine = JTNLocales.MSG_ERROR_INSTALL_2 + " BSJDTF.EXE";
                    

        	if (pnlWithoutLogin == null)
      			lblStatus.setText(sStatusLine);
        	else
      			pnlWithoutLogin.lblStatus.setText(sStatusLine);
    		}
  		}
  		return(bRet);
  }
  
    /**
     * JDTF opens only when BSJDTF.EXE is present or downloaded; its result text goes to whichever
     * panel is showing.
     */
    protected void StartJDTF(boolean bStartAll)
    {
      String sUser="";
      if (udUserFileData != null)
        sUser = getUserName();
      String sText="";


      if(downloadBSJDTFfile())
      {
          setStatusLine("Loading JDTF. Please wait...");
          sText = PrepareDTFData(sUser, SystemData,udUserFileData);
          if (pnlWithoutLogin != null)
            pnlWithoutLogin.setStatus(sText);
          else
            setStatusLine(sText);
      }
    }
 
    /**
     * iSesInd is row times ten; that row's status becomes not active.
     */
    public void putDisplaySessError(int iSesInd, String sError)
  {

      String[] saItem  = (String[])lcPrinterSessions.getItem((iSesInd/10));
      saItem[JTNLocales.CONST_STATUS_IND] = JTNLocales.SESSION_STATUS_NOT_ACTIVE;
      lcPrinterSessions.changeItem(saItem,(iSesInd/10));

  }
 
    /**
     * iSelInd is row times ten, as PrepareSessionData expects; a returned text goes to the status
     * line.
     */
    protected void startDisplaySession(int iSelInd)
    {
      String sUser=getUserName();

      String sText = PrepareSessionData(sUser,iSelInd,SystemData,SessData,udUserFileData);

      if (sText != null)
    	  setStatusLine(sText);
    }
 
    protected void stopDisplaySession(int iSelInd)
    {
        sessNevigator.closeFrame(iSelInd);
    }
    /**
     * Builds sessDataServer from, in order of priority: given profiles and devices, GROUPID with
     * device names, GROUPID with registry device names, or the user's groups. Then starts the
     * message-box thread when needed, sets up client sessions and builds the session panel. False,
     * with a status message, when no sessions are found or set-up fails.
     */
    protected boolean fillSessList(boolean bFromLogin)
    {
      boolean bRet = true;
      if (bGivenDeviceNames)
      {
        sessDataServer = new JTNSessData(this);
        bRet = sessDataServer.initialize(prtProfiles,prtDevices,false);
        if (bRet == false)
        {
            String sMsg;
        	if (bRTL)
        		sMsg = prtProfiles + ';' + prtDevices + JTNLocales.MSG_ERROR_GIVEN_PROFILE1;
        	else
        		sMsg = JTNLocales.MSG_ERROR_GIVEN_PROFILE1 + prtProfiles + ';' + prtDevices;
          setWithoutLoginPanelStatusLine(sMsg);
        }

      }
      else if (bOnlyDeviceNames)
      {
        sessDataServer = new JTNSessData(this);
        bRet = sessDataServer.initialize(sGroupID,prtDevicesNames,true);
        if (bRet == false)
        {
            String sMsg;
          	if (bRTL)
                sMsg = prtDevicesNames + JTNLocales.MSG_ERROR_GIVEN_PROFILE1;
            else
              sMsg = JTNLocales.MSG_ERROR_GIVEN_PROFILE1 + prtDevicesNames;
            setWithoutLoginPanelStatusLine(sMsg);
        }
      }
      else if (bGetPrtDvNmFrmRgstry)
      {
      	System.out.println("=========fillSessList else if (bGetPrtDvNmFrmRgstry))");
        sessDataServer = new JTNSessData(this);
        bRet = sessDataServer.initialize(sGroupID,sPrtDvNms,true);    
        if (bRet == false)
        {
            String sMsg;
            	if (bRTL)
                sMsg = sPrtDvNms + JTNLocales.MSG_ERROR_GIVEN_PROFILE1;
            else
              sMsg = JTNLocales.MSG_ERROR_GIVEN_PROFILE1 + sPrtDvNms;
            setWithoutLoginPanelStatusLine(sMsg);
        }
      }
      else
      {
        sessDataServer = new JTNSessData(this);
      
        // A known user with a profile gets their own groups, profiles and auto-run list; otherwise
        // only GROUPID is used.
        if (!sUserID.equals("unknown") && (bUserProfileExist == true))
        {
            String sGroupsList = udUserFileData.getGroups();
          	// GROUPID is added when missing from the user's groups, ignoring case, e.g. "A,B" with
          	// GROUPID c gives "A,B,c".
          	if (!sGroupID.equals(""))
            {
        	  if (!sGroupsList.equals(""))
        	  {
        		  boolean bExists = false;
        		  StringTokenizer stGroups = new StringTokenizer(sGroupsList,",");
        		  while (stGroups.hasMoreTokens())
        		  {
        			  String sGroupName = stGroups.nextToken();
        			  if (sGroupName.equalsIgnoreCase(sGroupID))
        			  {
        				  bExists = true;
        				  break;
        			  }
        		  }
        		  if (!bExists)
        			  sGroupsList +=  "," + sGroupID;
        	  }
        	  else
        		  sGroupsList = sGroupID;
        	}
          	bRet = sessDataServer.initialize(sGroupsList, udUserFileData.getProfiles(),udUserFileData.getAutoRunList(),getUserName(),udUserFileData.getTrace(),true,"");
       	}
      	else
        	bRet = sessDataServer.initialize(sGroupID, "", "", sUserID, "",true,"");
      }
      if (bRet)
      {
        for (int iRc=0;iRc<sessDataServer.vData.size();iRc++)
        {
           SessionInfo sessInfo =  sessDataServer.getSessInfo(iRc);
           if (sessInfo.isPrinterSession())
           {
               if (sessInfo.sPrtMsgBox.equals("1") )
               {
                 bMsgQueueNeed=true;
                 break;
               }
           }
        }
        // the message boxes of the printers' message queues
        if (bMsgQueueNeed) {
          // An earlier thread is asked to stop before a new one starts.
          if (msgboxThread != null)
            msgboxThread.alive(true, false);
          msgboxThread = new MsgBoxThread(this);
          msgboxThread.start();
        }

        bRet = setClientSessions(bFromLogin);
        if (bRet)
        {
          setPrinterSessionPanel(bFromLogin);
          // The panel is disabled while rows are added, then enabled.
          setPnlSessDisabled(false);
          fillSessionList(SessData);
          
          vDPropInfo = SessData.getDspProp();
          
          setPnlSessDisabled(true);
          }
        return bRet;
      }
      else
      {
        if (pnlWithoutLogin != null)
          setWithoutLoginPanelStatusLine(JTNLocales.MSG_NO_SESSIONS);
        else
          setStatusLine(JTNLocales.MSG_NO_SESSIONS);
      }
      return bRet;
      
    }
 
    public void mousePressed(MouseEvent me)
    {
    }
    
    /**
     * Each of STATUS_BACK, STATUS_FORE, LABEL_FORE, PANEL_BACK and SELECT_BACK falls back to a
     * system or fixed colour when missing or unreadable.
     */
    public void getCustomColors()
    {
      String sColorParam;
      
      try
      {
    	  sColorParam = getParameter("STATUS_BACK");
			}
			catch (Exception e)
			{
				sColorParam = null;
			}
        statusBgColor = graphicsUtils.getHTMLColor(sColorParam, SystemColor.control.getRGB());
        try
  				{
        	  sColorParam = getParameter("STATUS_FORE");
}
  				catch (Exception e)
  				{
  					sColorParam = null;
  				}
          statusFgColor = graphicsUtils.getHTMLColor(sColorParam, Color.blue.getRGB());
          
          try
    				{
          	  sColorParam = getParameter("LABEL_FORE");
	}
    				catch (Exception e)
    				{
    					sColorParam = null;
    				}
            lblFgColor = graphicsUtils.getHTMLColor(sColorParam, SystemColor.controlText.getRGB());
            try
            {
          	  sColorParam = getParameter("PANEL_BACK");
            }
            catch (Exception e)
            {
          	  sColorParam = null;
            }
            panelColor = graphicsUtils.getHTMLColor(sColorParam, SystemColor.control.getRGB());
            try
            {
          	  sColorParam = getParameter("SELECT_BACK");
            }
            catch (Exception e)
            {
          	  sColorParam = null;
            }
            selectionBack = graphicsUtils.getHTMLColor(sColorParam, SystemColor.textHighlight.getRGB());
            buttonColor = panelColor;
    }

	/**
	 * Enter opens help only when the first word of java.vendor is Netscape or Sun.
	 */
	class pressEnterOnbtnSetUI implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			String vendor = (new StringTokenizer(System.getProperty("java.vendor")))
					.nextToken();
			if ((vendor.equalsIgnoreCase("Netscape") || vendor
					.equalsIgnoreCase("Sun")) && e.getKeyCode() == e.VK_ENTER) {
				try {
					getAppletContext().showDocument(
							new URL(getCodeBase(), "help/base.htm"), "helpWin");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return;
		}

		public void keyTyped(KeyEvent e) {
		}

	}

	/**
	 * Enter goes back to the login panel under the same vendor rule.
	 */
	class pressEnterOnbtnBack implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			String vendor = (new StringTokenizer(System.getProperty("java.vendor")))
					.nextToken();
			if ((vendor.equalsIgnoreCase("Netscape") || vendor
					.equalsIgnoreCase("Sun")) && e.getKeyCode() == e.VK_ENTER) {
				pressBackToLoginButton();
			}
			return;
		}

		public void keyTyped(KeyEvent e) {
		}

	}

	/**
	 * Enter opens the Options menu under the same vendor rule.
	 */
	class pressEnterOncmdPrinterParam implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			String vendor = (new StringTokenizer(System.getProperty("java.vendor")))
					.nextToken();
			if ((vendor.equalsIgnoreCase("Netscape") || vendor
					.equalsIgnoreCase("Sun")) && e.getKeyCode() == e.VK_ENTER) {
				pressPrinterParamButton();
			}
			return;
		}

		public void keyTyped(KeyEvent e) {
		}

	}

	/**
	 * Any GUILANG other than English, German or Hebrew, including a missing one, becomes English.
	 * The class name uses the value as given, e.g. "German" gives
	 * com.fenrelia.jtn5250.jtnlocales.GermanLOC. If loading fails, jtnlocale keeps its previous value.
	 */
	public void initLocales() {
		try {
			sGuiLang = getParameter("GUILANG");
		} catch (Exception e) {
			System.out.println("UI Language not provided");
			sGuiLang = null;
		}
		if (sGuiLang == null) {
			sGuiLang = "English";
		} else if (!sGuiLang.equalsIgnoreCase("English")
				&& !sGuiLang.equalsIgnoreCase("German")
				&& !sGuiLang.equalsIgnoreCase("Hebrew")) {
			sGuiLang = "English";
		}
		System.out.println(new StringBuffer("UI Language = ").append(sGuiLang)
				.toString());
		String localesClass = new StringBuffer(
				"com.fenrelia.jtn5250.jtnlocales.").append(sGuiLang).append("LOC")
				.toString();
		try {
			Class<?> c = Class.forName(localesClass);
			jtnlocale = (JTNLocales) c.newInstance();
		} catch (Exception e) {
		}
		// bRTL is only ever set here, never reset.
		if (sGuiLang.equalsIgnoreCase("Hebrew")) {
			bRTL = true;
		}
	}

	/**
	 * Reads Servers.Jtn twice: from the raw code base for the ports and flags, then from the
	 * effective host and port only to prove that port answers. Any failure sets a status message,
	 * in station mode an error status, and returns false.
	 */
	private boolean getProxyParameters() {
		boolean bError = true;
		URL urlTemp;
		Properties pServers = new Properties();
		try {
			URL tmpUrl = super.getCodeBase();
			if (bDebugMode) {
				urlTemp = new URL(super.getCodeBase(), "Servers.Jtn");
			} else {
				// On Java 1.5 the URL is built by string concatenation, which gives the same
				// result when the code base ends with '/'.
				if (bJavaVer1_5) {
					urlTemp = new URL(new StringBuffer().append(tmpUrl)
							.append("Servers.Jtn").toString());
				} else {
					urlTemp = new URL(super.getCodeBase(), "Servers.Jtn");
				}				
			}
			System.out.println(new StringBuffer(
					"Get BOSaNOVA Web server ports from original code base: ")
					.append(urlTemp.toString()).toString());
			URLConnection urlConnection = urlTemp.openConnection();
			urlConnection.setUseCaches(false);
			InputStream urlInputStream = urlConnection.getInputStream();
			try {
				pServers.load(urlInputStream);
			} finally {
				urlInputStream.close();
			}
		} catch (Exception e) {
			bError = false;
		}
		if (bError) {
			String sTmp = pServers.getProperty("Proxy.Port");
			try {
				nProxyPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nProxyPort = 23;
			}
			sTmp = pServers.getProperty("Proxy.SSLPort");
			try {
				nSSLProxyPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nSSLProxyPort = 0;
			}
			sTmp = pServers.getProperty("HTTP.Port");
			try {
				nHttpPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nHttpPort = 8080;
			}
			sTmp = pServers.getProperty("HTTP.SSLPort");
			try {
				nHttpsPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nHttpsPort = 4443;
			}
			sTmp = pServers.getProperty("HTTP.SSLCPort");
			try {
				nCSSLHttpPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nCSSLHttpPort = 0;
			}
			sTmp = pServers.getProperty("Proxy.KeepAlive");
			try {
				// Seconds to milliseconds, e.g. 60 gives 60000.
				KeepAliveT = Integer.parseInt(sTmp) * 1000;
			} catch (Exception e) {
				KeepAliveT = 90000;
			}
			sTmp = pServers.getProperty("Proxy.ClientReConnTime");
			try {
				lReconnectTime = Integer.parseInt(sTmp) * 1000;
			} catch (Exception e) {
				lReconnectTime = 0;
			}
			sPrinterVer = pServers.getProperty("Printer.Ver", "0");
			sKeyBoardMap = pServers.getProperty("KeyBoardMap", "");
			sImageTypes = pServers.getProperty("ImageTypes", ".jpg");
			sTmp = pServers.getProperty("NoJPCUpdate");
			System.out.println(new StringBuffer("NotJPCUpdate = ")
					.append(sTmp).toString());
			try {
				if (sTmp.equalsIgnoreCase("YES")) {
					bNotAllowJPCUpdate = true;
				} else {
					bNotAllowJPCUpdate = false;
				}
			} catch (Exception e) {
				bNotAllowJPCUpdate = false;
			}
			try {
				sTmp = pServers.getProperty("AllowPCLPrinting", "No");
				if (sTmp.equals("Yes")) {
					bAllowPCL = true;
				} else {
					bAllowPCL = false;
				}
			} catch (Exception e) {
				bAllowPCL = false;
			}
			try {
				sTmp = pServers.getProperty("AllowHllAPI", "No");
				if (sTmp.equals("Yes")) {
					sAllowHLL = "Yes";
				} else {
					sAllowHLL = "No";
				}
			} catch (Exception e) {			
				sAllowHLL = "No";
			}
		}
		if (bError) {
			try {
				URL tmpUrl = getCodeBase();
				if (bDebugMode) {
					urlTemp = new URL(super.getCodeBase(), "Servers.Jtn");
				} else {
					// On https the HTTP port becomes the client-certificate port when the page
					// came on it, else the HTTPS port, e.g. a page on 4444 with HTTP.SSLCPort=4444
					// gives 4444.
					if (!tmpUrl.getProtocol().equalsIgnoreCase("http")) {
						if (iCurrentPort == nCSSLHttpPort) {
							nHttpPort = nCSSLHttpPort;
						} else {
							nHttpPort = nHttpsPort;
						}
					}
					urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(),
							nHttpPort, "/Servers.Jtn");
				}
				try {
					URLConnection urlConnection = urlTemp.openConnection();
					urlConnection.setUseCaches(false);
					InputStream urlInputStream = urlConnection
							.getInputStream();
					// Values read the second time are discarded.
					Properties pTmp = new Properties();
					try {
						pTmp.load(urlInputStream);
					} finally {
						urlInputStream.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					bError = false;
				}
				System.out
						.println(new StringBuffer(
								"Get BOSaNOVA Web server ports from effective code base: ")
								.append(urlTemp.toString()).toString());
			} catch (Exception ex) {
				ex.printStackTrace();
				bError = false;
			}
		}
		if (!bError) {
			String sMsg;
			if (bRTL) {
				sMsg = new StringBuffer(String.valueOf(nHttpPort)).append(
						JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT).toString();
			} else {
				sMsg = new StringBuffer(
						String.valueOf(JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT))
						.append(nHttpPort).toString();
			}
			lblStatus.setText(sMsg);
			if (pnlWithoutLogin == null) {
				lblStatus.setText(sMsg);
			} else {
				pnlWithoutLogin.setStatus(sMsg);
			}
			System.out.println(new StringBuffer(
					String.valueOf(JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT))
					.append(nHttpPort).toString());
			if (bUseStationID) {
				sProcessStatus = new StringBuffer(String
						.valueOf(getTISIDString(true))).append("*ERROR=")
						.append(JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT)
						.toString();
				System.out.println(new StringBuffer(
						"================sProcessStatus =").append(
						sProcessStatus).toString());
			}
		}
		return bError;
	}

	public String getImageTypes() {
		return sImageTypes;
	}

	public boolean isMAC_OS() {
		if (iRunningOS == 2)
			return true;
		else
			return false;
	}

	/**
	 * Loads the English CommonGui bundle into the shared GuiCommonResources field each time, shows
	 * BMsgBox owned by a tiny frame, then disposes both.
	 */
	private void MessageBox(String sErrorMsg)
	{
		// Small helper frame near the screen centre that owns the message box
		JFrame frame = new JFrame();
		Dimension screenSize = frame.getToolkit().getScreenSize();
		frame.setBounds(screenSize.width / 2, screenSize.height / 2, 20, 20);
		frame.addNotify();
		GuiCommonResources.resGuiCommon = PropertyResourceBundle.getBundle(
				"com.fenrelia.Resources.CommonResources.CommonGui", Locale.ENGLISH);
		BMsgBox msgBoxTmp = new BMsgBox(frame, null, sErrorMsg, false, bRTL);
		if (msgBoxTmp != null) {
			msgBoxTmp.dispose();
			msgBoxTmp = null;
		}
		frame.dispose();
		frame = null;
	}

	/**
	 * Builds the session panel: centred title, table, then Help, Back (only when login is
	 * required) and Options. Left-to-right buttons line up from the table's right edge, e.g. x
	 * 421, 291 and 161 for a table at 7 that is 534 wide; right-to-left from its left edge.
	 * lblStatus moves into this panel and the login or without-login panel is removed.
	 */
	protected void setPrinterSessionPanel(boolean bFromLogin) {
		pnlSession = new JPanel();
		pnlSession.setLayout(null);
		pnlSession.setBackground(Color.white);
		pnlSession.setFont(new Font("TimesRoman", Font.PLAIN, 13));
		pnlSession.setVisible(false);
		int iLeftOffset = 7, iTopOffset = 5;
		FontMetrics fm = getGraphics().getFontMetrics();
		int iFontHeight = 2 * getFont().getSize();
		lblTitle = new JLabel(JTNLocales.PRODUCT_NAME);
		lblTitle.setHorizontalAlignment(SwingUtilities.CENTER);
		lblTitle.setFont(new Font(getFont().getName(), Font.BOLD,
				iFontHeight));
		lblTitle.setForeground(GuiDefines.clrTitle);
		pnlSession.add(lblTitle);
		int iTitleHeight = (3 * fm.getHeight() + fm.getDescent() + 8) / 2;
		FontMetrics fmTitle = getGraphics().getFontMetrics(lblTitle.getFont());
		int iTitleWith = fmTitle.stringWidth(lblTitle.getText());
		lblTitle.setBounds((getWidth() - iTitleWith) / 2, iTopOffset,
				iTitleWith, iTitleHeight);
		iTopOffset += iTitleHeight + 5;
		lcPrinterSessions = new BMultiColumnListJ(this, false);
		lcPrinterSessions.addBMultiColumnListListener(this);
		lcPrinterSessions.setGrid(true);
		if (!bJavaVer1_5) {			
			lcPrinterSessions.columnsFont = font1_4;
			lcPrinterSessions.fnm = Toolkit.getDefaultToolkit().getFontMetrics(
					font1_4);			
		}
		pnlSession.add(lcPrinterSessions);
		initListHeaders();
		int iWidth = 534;
		lcPrinterSessions.setBounds(iLeftOffset, iTopOffset, iWidth, 185);
		iTopOffset += 10 + lcPrinterSessions.getSize().height;
		btnHelp = new JButton(JTNLocales.BTN_HELP);
		btnHelp.setBackground(GuiDefines.clrBtn);
		btnHelp.setForeground(Color.white);
		btnHelp.addActionListener(this);
		btnHelp.addKeyListener(new pressEnterOnbtnSetUI());
		btnBack = new JButton(JTNLocales.BTN_BACK_LOGIN);
		btnBack.setBackground(GuiDefines.clrBtn);
		btnBack.setForeground(Color.white);
		btnBack.addActionListener(this);
		btnBack.addKeyListener(new pressEnterOnbtnBack());
		if (!bFromLogin)
			btnBack.setEnabled(false);
		btnPrinterParam = new JButton(JTNLocales.BTN_OPTIONS);
		btnPrinterParam.setBackground(GuiDefines.clrBtn);
		btnPrinterParam.setForeground(Color.white);
		btnPrinterParam.addActionListener(this);
		btnPrinterParam.addKeyListener(new pressEnterOncmdPrinterParam());
		if (!bJavaVer1_5) {	
			btnPrinterParam.setFont(font1_4);
			btnHelp.setFont(font1_4);
			btnBack.setFont(font1_4);
		}		
		int iButWidth = 120;
		if (bRTL) {
			iLeftOffset = lcPrinterSessions.getLocation().x;
			pnlSession.add(btnHelp);
			btnHelp.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iLeftOffset += (10 + iButWidth);
			if (bLoginRequired) {
				pnlSession.add(btnBack);
				btnBack.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
				iLeftOffset += (10 + iButWidth);
			}
			pnlSession.add(btnPrinterParam);
			btnPrinterParam.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iTopOffset += 38;
		} else {
			iLeftOffset = lcPrinterSessions.getLocation().x
					+ lcPrinterSessions.getSize().width - iButWidth;
			pnlSession.add(btnHelp);
			btnHelp.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iLeftOffset -= (10 + iButWidth);
			if (bLoginRequired) {
				pnlSession.add(btnBack);
				btnBack.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
				iLeftOffset -= (10 + iButWidth);
			}
			pnlSession.add(btnPrinterParam);
			btnPrinterParam.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iTopOffset += 38;
		}
		lblStatus.setForeground(statusFgColor);
		pnlSession.add(lblStatus);
		lblStatus.setBounds(14, 270, 430, 15);
		pnlSession.addComponentListener(this);		
		getContentPane().add(pnlSession);
		if (bFromLogin)
			getContentPane().remove(mm);
		else {
			getContentPane().remove(pnlWithoutLogin);
		}
		pnlWithoutLogin = null;
		pnlSession.setBounds(0, 0, 555, 324);
		lcPrinterSessions.add(rightClickMenu);
		pnlSession.setVisible(true);
	}

	/**
	 * On confirmation puts the login panel back, moves lblStatus to it, drops the session panel,
	 * stops all sessions and threads, and clears the password.
	 */
	public void backToLogin() {
		boolean bRun = questionMsgProcessing(JTNLocales.MSG_ALL_SESSIONS_CLOSED);
		if (bRun) {
			bLogout = true;
			getContentPane().add(mm);
			setControlsDisabled(false);
			addToPicturePanel(lblStatus, 10, 280, 330, 15);
			mm.updateUI();
			pnlSession.setVisible(false);
			pnlSession.removeAll();
			getContentPane().remove(pnlSession);
			pnlSession.updateUI();
			pnlSession = null;
			pressStopAllMenu();
			closeAllThreadsAndWindows();
			setControlsDisabled(true);
			txtUser.requestFocus();
			lblStatus.setText("");
			txtPassword.setText("");
			if (bCloseApplet)
				closeBNW();
		}
	}

	/**
	 * Adds one row per session in SessData order. Type "0" is GUI when FullMorph is "1", else
	 * Display; "1" is Printer with a not-available message; anything else is trace. The local
	 * printer column stays empty for display rows and while a trace plays.
	 */
	protected void fillSessionList(JTNSessData sessData) {
		for (int iRc = 0; iRc < sessData.getNumSessions(); iRc++) {
			String[] saItems = new String[6];
			String sStatus = JTNLocales.DSP_SESSION_CLOSED;
			String sType;
			SessionInfo sInfo = sessData.getSessInfo(iRc);
			if (sInfo.sDisplayType.equals("0")) {
				if (sInfo.sFullMorph.equals("1"))
					sType = "GUI";
				else
					sType = "Display";
			} else if (sInfo.sDisplayType.equals("1")) {
				sType = "Printer";
				sStatus = JTNLocales.SCS_STATUS_NOT_AVAIL;
			} else {
				sType = "trace";
			}
			int iInd = 0;
			for (int i = 0; i < 6; i++)
				saItems[iInd++] = "";
			saItems[JTNLocales.CONST_MESSAGES_IND] = sStatus;
			saItems[JTNLocales.CONST_TYPE] = sType;
			saItems[JTNLocales.CONST_STATUS_IND] = JTNLocales.SESSION_STATUS_NOT_ACTIVE;
			saItems[JTNLocales.CONST_PRINTER_NAME_IND] = sInfo.sProfileHebName;
			saItems[JTNLocales.CONST_DEVICE_IND] = sInfo.sSessName.toUpperCase();
			if (!sInfo.sDisplayType.equals("0") && !bPlayTrace)
				saItems[JTNLocales.CONST_PRINTER_IND] = sInfo.getPCPrinterName();
			lcPrinterSessions.addItem(saItems);
		}
	}


	/**
	 * Right-to-left reverses both titles and widths; the widths add up to 531 pixels.
	 */
	protected void initListHeaders()	{
		saTitles = new String[6];
		iaWidths = new int[6];

		if(bRTL) {
			int iFieldIndex = 0;
			saTitles[iFieldIndex++] = JTNLocales.STR_MESSAGES;
			saTitles[iFieldIndex++] = JTNLocales.STR_STATUS;
			saTitles[iFieldIndex++] = JTNLocales.STR_LOCAL_PRINTER;
			saTitles[iFieldIndex++] = JTNLocales.STR_TYPE;
			saTitles[iFieldIndex++] = JTNLocales.STR_NAME;
			saTitles[iFieldIndex++] = JTNLocales.STR_DESCR_NAME;

			iFieldIndex = 0;
			iaWidths[iFieldIndex++] = 134;
			iaWidths[iFieldIndex++] = 67;
			iaWidths[iFieldIndex++] = 93;
			iaWidths[iFieldIndex++] = 60;
			iaWidths[iFieldIndex++] = 87;
			iaWidths[iFieldIndex++] = 90;
		}else {
			int iFieldIndex = 0;
			saTitles[iFieldIndex++] = JTNLocales.STR_DESCR_NAME;
			saTitles[iFieldIndex++] = JTNLocales.STR_NAME;
			saTitles[iFieldIndex++] = JTNLocales.STR_TYPE;
			saTitles[iFieldIndex++] = JTNLocales.STR_LOCAL_PRINTER;
			saTitles[iFieldIndex++] = JTNLocales.STR_STATUS;
			saTitles[iFieldIndex++] = JTNLocales.STR_MESSAGES;

			iFieldIndex = 0;
			iaWidths[iFieldIndex++] = 90;
			iaWidths[iFieldIndex++] = 87;
			iaWidths[iFieldIndex++] = 60;
			iaWidths[iFieldIndex++] = 93;
			iaWidths[iFieldIndex++] = 67;
			iaWidths[iFieldIndex++] = 134;
		}
		lcPrinterSessions.setHeader(saTitles, iaWidths);
	}

	/**
	 * The frame's iSessNum is its row: the row is updated, the frame stored for later stop calls,
	 * and the row selected. Negative numbers are ignored.
	 */
	public void setPrinterSession(String[] saItems, FrameSCS frameSCS) {
		int iSessNum = frameSCS.iSessNum;
		if (iSessNum >= 0) {
			// changes description of the session
			lcPrinterSessions.changeItem(saItems, iSessNum);

			// adds frameSCS to the poll of started sessions
			htPrinterSessions.put(new Integer(iSessNum), frameSCS);

			// selects session processed
			lcPrinterSessions.setSelectedRow(iSessNum);
		}
	}

	/**
	 * Keyed by the row number as decimal text, read back by runSessPropDialog.
	 */
	public void setBytesReceived(String sBytesRec, int iSessNum) {

		if (iSessNum >= 0) {
			hmBytesReceived.put(Integer.toString(iSessNum), sBytesRec);
		}
	}

	public void clearBytesReceived(int iSessNum) {
		if (iSessNum >= 0) {
			hmBytesReceived.remove(Integer.toString(iSessNum));
		}
	}


	public void putPrinterInfoInTable(int iSesInd, String[] saItems){
		lcPrinterSessions.changeItem(saItems, iSesInd);
		if (bUseStationID) {
			if ( saItems[JTNLocales.CONST_MESSAGES_IND].equalsIgnoreCase("Available") ) 
			{setStationIdStatus(iSesInd, true)	;}
			else 
			{setStationIdStatus(iSesInd, false);}
		}
	}

	public void putDisplayInfoInTable(int iSesInd, String[] saItems){
		lcPrinterSessions.changeItem(saItems, iSesInd);
	}
	
	
	public void setStationIdStatus(int iSesInd, boolean bAvailable) {

		String sTemp = "";
		String sTemp1 = "";
	
		int iInd;

		String sDeviceName = lcPrinterSessions.getCellText(iSesInd, JTNLocales.CONST_DEVICE_IND);
		if (! sDeviceName.equals(""))
		{
			if (bAvailable) {
					// If the status contains *CONFIG or *INIT we replace it with *OK
						iInd = sProcessStatus.indexOf("*CONFIG");
						if (iInd != -1) // contains such string
						{
							sProcessStatus = sProcessStatus.substring(0,iInd) + "*OK";
						}
						else
						{
							iInd = sProcessStatus.indexOf("*INIT");
							if (iInd != -1) // contains such string
							{	sProcessStatus = sProcessStatus.substring(0,iInd) + "*OK";}
						}
						//Add Device name

						if (sProcessStatus.indexOf(sDeviceName) == -1) // no such name
						{
							sProcessStatus = sProcessStatus + sDeviceName + ";";
						}
			}
			else
			{
					iInd = sProcessStatus.indexOf(sDeviceName); //find Device index
					if (iInd != -1) 
					{
						sTemp = sDeviceName + ";";
						int iLen = sTemp.length();

						sTemp = sProcessStatus.substring(0,iInd);
						sTemp1 = sProcessStatus.substring(iInd+iLen);


						sProcessStatus = sTemp + sTemp1;

						// if no device is left after *OK, set the status back to *CONFIG
						iLen = sProcessStatus.length();
						iInd = sProcessStatus.indexOf("*OK");
						if (iInd == iLen - 3) //is end of sProcessStatus
						{	sProcessStatus = sProcessStatus.substring(0,iInd) + "*CONFIG";}

					}
			}
		}	//if (! sDeviceName.equals(""))

System.out.println("================sProcessStatus =" + sProcessStatus);

	}


	public void setStartState(int iSelInd){
		SessionInfo sessInfo = SessData.getSessInfo(iSelInd);
		if (sessInfo.isPrinterSession())
		{

		sessInfo = getChangedParams(sessInfo)	;
		SessData.setSessInfo(sessInfo, iSelInd);

		String sReturn = preparePrinterSessionData(sUserID, iSelInd,SystemData, SessData );
			if (sReturn != null && !sReturn.equalsIgnoreCase("PRT_OK")) 	{
				manageAppletComponents();
			}
		}
		else
		{
			startDisplaySession(iSelInd *10);
		}

	}

	public void setStopState(int iSelInd){
		SessionInfo sessInfo = SessData.getSessInfo(iSelInd);
		if (sessInfo.isPrinterSession())
		{
			FrameSCS frameSCS = (FrameSCS) htPrinterSessions.get(new Integer(iSelInd));
System.out.println ("================setStopState() frameSCS.setStopState() " + iSelInd)	;
				if (frameSCS != null) {
					frameSCS.setStopState();
				}			
		}
		else{
System.out.println ("================setStopState() stopDisplaySession() " + iSelInd)	;
			stopDisplaySession(iSelInd);
		
		}
	}

	private void startSessionFromList() {
		// starts selected session and disables the list
		int iSelInd = lcPrinterSessions.getSelectedRow();

		// Important for function setNeedPrinterCloseFlag(boolean bVal)
		iSessionsCount = 1;
		iSessionsFinished = 0;
		setStatusLine(JTNLocales.MSG_STARTING_SESSION);
		setNeedPrinterCloseFlag(false);


		setPnlSessDisabled(false);

		setCursor(Cursor.getPredefinedCursor(3));

		setStartState(iSelInd);

	}

	public void bringToFront() {
	// brings selected session to front
		int iSelInd = lcPrinterSessions.getSelectedRow();
		SessData.getSessInfo(iSelInd);
			// display windows are numbered ten a row, as startDisplaySession numbers them
			sessNevigator.bringToFront(iSelInd * 10);
	}

	class MenuOnViewMessage implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			if ( (msgBoxViewMessage != null ) && ( msgBoxViewMessage.isVisible() ) ) {
				msgBoxViewMessage.ok();
			}

			int iSelInd = lcPrinterSessions.getSelectedRow();

			String sMsg = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_MESSAGES_IND);
			String sStatus = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_STATUS_IND);
			String sTitle = "Session " + lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_DEVICE_IND);

			JFrame frame = new JFrame();
			msgBoxViewMessage = new DlgViewMessage(frame, sTitle, sMsg, sStatus, jtnlocale, bRTL);

		}
	}

	public void runSessPropDialog(boolean bDispl) {
		if ( (dlgSessProperties != null ) && ( dlgSessProperties.isVisible() ) ) {
			dlgSessProperties.ok();
		}

		int iSelInd = lcPrinterSessions.getSelectedRow();
		SessionInfo sessInfo = SessData.getSessInfo(iSelInd);

		// reads number of bytes received for selected session
		String sBytes = (String)hmBytesReceived.get(Integer.toString(iSelInd));
		if (sBytes == null) {
			sBytes = "0";
		}

		int iSys = SystemData.findSistemInFile(sessInfo.sSysIndex);

		SystemInfo sysInfo = SystemData.getSystemInfo(iSys);

		JFrame frame = new JFrame();

		String sSystemName;

		if (sysInfo == null) {
			sSystemName = "not available";
		}else {
			sSystemName = sysInfo.sSystemName;
		}

			String sMsgQ = "";
			String sMsgQLib = "";

			if (!bDispl) {
				sMsgQ = sessInfo.sMessageQueue;
				sMsgQLib = sessInfo.sMessQueueLib;
			}
	
			String sJavaVer = System.getProperty("java.version");
	
			dlgSessProperties = new DlgSessionProperties(frame, bDispl, sessInfo.sProfileName, sPrinterIns, jtnlocale, sSystemName, sMsgQ, sMsgQLib, sJavaVer);

	}


	public void prepareAllPrinterSessionData( ) {
System.out.println ("preparePrinterSessionData() start ")	;
		String sReturn = "";

		if (bMsgQueueNeed && msgboxThread!=null) {
			msgboxThread.alive(true, false);
			msgboxThread= null; 
System.out.println ("```````````````````````stop msgboxThread in preparePrinterSessionData````````````````````")	;
		}
		msgboxThread= new MsgBoxThread(this);
		msgboxThread.start ();
		
		setButtonsPnlSessDisabled(false);
		
		for (int iRc = 0 ; iRc <  SessData.vData.size() ; iRc++ ) { // check start state
			SessionInfo sessInfo = SessData.getSessInfo(iRc);

			if (sessInfo.isPrinterSession()) {
				sReturn = preparePrinterSessionData(sUserID,  iRc, SystemData, SessData);
				if (sReturn != null && !sReturn.equalsIgnoreCase("PRT_OK")) 	{
					manageAppletComponents();
				}
				if(sReturn != null){
System.out.println ("preparePrinterSessionData() = " + sReturn)	;}
			}
			
		}//end for (int iRc = 0 ; iRc <  SessData.vData.size() ; iRc++ ) { // check start state

		setButtonsPnlSessDisabled(true);

	}

	public String preparePrinterSessionData(String sUser, int iSessNum, JTNSystemData SystemData, JTNSessData SessData ){
		
		String sReturn = JTNLocales.MSG_SYSTEM_NOT_AVALIABLE;

		boolean bCancelDynamicName = false;

		SessionInfo sessInfo = SessData.getSessInfo(iSessNum);
		if (sessInfo.isPrinterSession())
		{

			sPrinterStatus = "1 Start Processing " + sessInfo.getPCPrinterName();

			// a driver name stored with the "NO_PATH" prefix gets the JPC location back as its path
			SessionInfo globsInfo = sessDataServer.getSessInfo(iSessNum);
			if ( globsInfo.sCustomDrvName.startsWith("NO_PATH") ) {
				globsInfo.sCustomDrvName = sJPCLocation + globsInfo.sCustomDrvName.substring(7);
			}

			boolean bEncryption;	// use SSL encryption YES flag
			if(sSSL.equalsIgnoreCase("YES")){bEncryption=true;}
			else {bEncryption=false;}	//default for sSSL==NO

			if ( sessInfo.sCancelDynamicNum.equals("1")  ) {
				bCancelDynamicName = true;
			} else { bCancelDynamicName = false;}

			int nCurrentProxyPort;
			if (bEncryption) {nCurrentProxyPort = nSSLProxyPort;}
		    else {nCurrentProxyPort = nProxyPort;	}


			int iPadding = Integer.parseInt(sessInfo.sPadding);

			int iTerminalType = 4;

			int iSys = SystemData.findSistemInFile (sessInfo.sSysIndex);	// selected system i.e. system to which session is bound
			if (iSys != -1) {

SystemInfo	sysInfo = SystemData.getSystemInfo(iSys);
			String sCodePage = GetHostCodePage(sysInfo, SystemData);

			
			int iKAIndex;
			try{
				iKAIndex = Integer.parseInt(sysInfo.sKAIndex);
			}
			catch(Exception e){
				iKAIndex = 0;
			}


			if (sCodePage == null) {

				sReturn = JTNLocales.MSG_WRONG_CP_ID;

			}else {
				
				try {
					if (bDebugMode) {
						urlTmp = new URL(super.getCodeBase(), ""); 	// get IP of PC where server resided
					}else {
						urlTmp = new URL(getCodeBase(), ""); 	// get IP of PC where server resided
					}

					JPSPClient.sProxyIP = urlTmp.getHost(); // name of the system on which the http server resides
				}
				catch (MalformedURLException mue) {
					System.out.println ("Error: No cadebase URL ");
				}
				
				// default to 127.0.0.1 when the codebase has no host
 				if (JPSPClient.sProxyIP.equalsIgnoreCase("")) { JPSPClient.sProxyIP = "127.0.0.1";	}
				JPSPClient.isProxyPort = (short)nCurrentProxyPort;
				JPSPClient.sUser = sUser;
				JPSPClient.bSSLFlag = bEncryption;
	
		// sRet is the result of checking the printer in the Windows registry, not of the whole method
				String sRet  = windowsNative.PrinterValidChk(sessInfo.sProfileName);
				boolean bLocPrinterExists = true;

				if ( !sRet.equalsIgnoreCase("PRT_OK") ) {
					// set PC printer name to empty
					bLocPrinterExists = false;
					sessInfo.sPCPrinter = "";
					sPrinterStatus = "2" + sessInfo.getPCPrinterName() + "  wasn't found in windows configuration";
				}


				boolean bRun = true;
				String CodePageClass ="com.fenrelia.Servers." + sCodePage;

				Codepage codepage;

				/* Load Codepage converter*/
				try{
					codepage = new Codepage(CodePageClass);

				}
				catch (ExceptionInInitializerError eiie) {
					sReturn = "Unable load code page " + sCodePage + ": " + eiie.toString() ;
					sPrinterStatus = "2" + sReturn;

					return sReturn;
				}

				try {
					if (sessInfo.sMessageQueue.equalsIgnoreCase("*wtr") && sessInfo.sSessName.equals("")){
						bRun = false;
						manageAppletComponents();
					}
					if (bRun) {

						PrinterSession prtParam = new PrinterSession(sUser,
		  					  								iSessNum,
		  					  								iTerminalType, 
		  					  								sGuiLang,
		  					  								jtnlocale,
		  					  								sCodePage,
		  					  								codepage,
		  					  								sysInfo.sTelnetPort,
		  					  								bEncryption,		// use SSL encryption YES flag
		  					  								nCurrentProxyPort,
		  					  								sysInfo.sSystemAddress,
		  					  								sysInfo.sSystemName,
		  					  								dClientID,
		  					  								sessInfo.sProfileName,
		  					  								KeepAliveT,
		  					  								lReconnectTime,
		  					  								udUserFileData,
		  					  								this,
		  					  								iPadding,
		  					  								pPrinterCfg,
		  					  								// create Emulator printer instance
		  					  								this.sPrinterIns,
		  					  								sessInfo, iKAIndex,
		  					  								globsInfo.sCustomDrvDate,
		  					  								globsInfo.sCustomDrvName,
		  					  								bCancelDynamicName
		  					  								);
		  				 	 sReturn = jtn5250scs.init(prtParam, bLocPrinterExists);
						}
			  		} catch (Exception e) {
		  				sReturn = e.getMessage(); //for Exception in new session
						e.printStackTrace();
			  		}


					if (!sRet.equalsIgnoreCase("PRT_OK")) {
						if (sRet.equalsIgnoreCase("JPC_REG_OPEN_ERROR")){
							sReturn = "Cannot open JPC Registry Key";
						}
						else if (sRet.equalsIgnoreCase("PRINTER_NAME_EMPTY")){
							sReturn = "Printer name is empty";
						}
						else if (sRet.equalsIgnoreCase("INVALID_PRINTER_NAME")){
							sReturn = "Invalid printer name";
						}
						else if (sRet.equalsIgnoreCase("NO_PRINTER_CONFIGURED")){
							sReturn = "No printer configured";
						}else{
							sReturn = sRet;}
						
						sPrinterStatus = "2" + sReturn;
					}
					if ( !bRun ) {
						sReturn = "Session name is empty and message queue = *wtr";
					}

			}
			} //if (iSys != -1)
		} //if (sessInfo.isPrinterSession())

		if ( sReturn == null ) {
			sPrinterStatus =  "3 Activated printer " + sessInfo.getPCPrinterName();
		}

System.out.println ("preparePrinterSessionData sReturn = " +sReturn )	;

		return sReturn;
	}

	/**
	 * Checks client settings on security
	 */
	private boolean validCodebase() {
		// if set "no SSL" and the URL refers https protocol 
		// display message and return false
		if(!sSSL.equalsIgnoreCase("YES")) {
			if (super.getCodeBase().getProtocol().equalsIgnoreCase("https") ) {
				lblStatus.setText("Wrong client security settings");
				return false;
			}
		}
		return true;
	}

    class MenuOnStart implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                startSessionFromList();
            }
        }                                                          // end of MenuOnStart

    class MenuOnStop implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                int iSelInd = lcPrinterSessions.getSelectedRow();
                iSessionsCount = 1 ;
                iSessionsFinished = 0 ;
                setStatusLine(JTNLocales.MSG_CLOSING_SESSION);
                setNeedPrinterCloseFlag(false);
                setPnlSessDisabled(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                setStopState(iSelInd);
            }
        }                                                          // end of MenuOnStop

    class MenuOnToFron implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                bringToFront();
            }
        }                                                          // end of MenuOnToFron

    class MenuOnDspProperties implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                runSessPropDialog(true);
            }
        }                                                          // end of MenuOnDspProperties

    class MenuOnProperties implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                runSessPropDialog(false);
            }
        }                                                          // end of MenuOnProperties

  // Printer tables stuff


          // Get  Session Parameters if they was changed
          // in Printer Table Dialog

    private void showPrintersTableFromSession()
        {
      // if needed, stop all local printers
            setPnlSessDisabled(false);
            if (questionMsgProcessing(JTNLocales.MSG_STOP_ALL_SESSIONS)) {
                stopAllSessions();

                for (int iRc = 0; iRc < SessData.vData.size(); iRc++) {
                    SessionInfo sessInfo = SessData.getSessInfo(iRc);

                    if (sessInfo.isPrinterSession()) {
                        sessInfo = getChangedParams(sessInfo);
                        SessData.setSessInfo(sessInfo,iRc);
                    } // if
                } // for

                showPrintersTable(true);
            } else {
                 setPnlSessDisabled(true);
            } // else
        }          // end of showPrintersTableFromSession


      // stops the printer sessions which are shown as Available but whose
      // profile is no longer listed in the ActivePrinters string

    protected synchronized void closePrinterSessionIfNeed(String sActivePrinters)
        {
            ArrayList    alActiveSessIDs = new ArrayList();
            ArrayList    alClosedSessIDs = new ArrayList();
            if (sActivePrinters == null || sActivePrinters.equals(""))
                return;

            if (bNeedPrinterClose) {
                StringTokenizer stTmp = new StringTokenizer(sActivePrinters, ";");
                int             nTokensNumber = stTmp.countTokens();
                String          sTmp = "";

                for (int i = 0; i < nTokensNumber; i++) {
                    sTmp = stTmp.nextToken().trim();

                    for (int j = 0; j < SessData.getNumSessions(); j++) {
                        SessionInfo sessInfo = SessData.getSessInfo(j);

                  // sometimes we have a session in SessInfo, but there is no such
                  // window!
                        if (sessInfo.isPrinterSession() && sessInfo.sProfileName.equalsIgnoreCase(sTmp)) {
                            alActiveSessIDs.add(new Integer(j));

                            FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(new Integer(j));

                    // the Printer Client is being launched for this session,
                    // so decrease the launching counter
                            if (frameSCS != null && frameSCS.iPrinterClientLaunching > 0) {
                                System.out.println("frameSCS.iPrinterClientLaunching = "+frameSCS.iPrinterClientLaunching);
                                frameSCS.iPrinterClientLaunching--;
                            } // if printer client now is launching

                      break;
                        } // if
                    } // for
                } // for

        // Compare alActiveSessIDs with the sessions and find the Available
        // printer sessions not passed in ActivePrinters.
        // These sessions were closed!
                for (int iRc = 0; iRc < SessData.getNumSessions(); iRc++) {
                    SessionInfo sessInfo = SessData.getSessInfo(iRc);

                    if (sessInfo.isPrinterSession()) {
                        String sStatusLineHost = lcPrinterSessions.getCellText(iRc,JTNLocales.CONST_MESSAGES_IND);

                        if (sStatusLineHost.equalsIgnoreCase("Available")) {
                            int iInd = alActiveSessIDs.indexOf(new Integer(iRc));

                            if (iInd == -1) {
                                alClosedSessIDs.add(new Integer(iRc));
                            } // if
                        } // if
                    } // if SessInfo.isPrinterSession
                } // for

                for (int iRc = 0; iRc < alClosedSessIDs.size(); iRc++) {
                    int iInd = ((Integer)alClosedSessIDs.get(iRc)).intValue();

                    if (iInd > -1) {
                        FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(new Integer(iInd));

                        if (frameSCS != null) {
                            System.out.println("sActivePrinters = "+sActivePrinters);
                            System.out.println("frameSCS.iPrinterClientLaunching = "+frameSCS.iPrinterClientLaunching);

                            if(frameSCS.iPrinterClientLaunching == 0) {
                                System.out.println("================closePrinterSessionIfNeed() frameSCS.setStopState() "+frameSCS.Session.sSessName);
                                frameSCS.setStopState();
                            } // if
                        } // if
                    } // if
                } // for
            } // if bNeedPrinterClose
        }

          // counts the printer sessions and saves the parameters
          // in a separate thread

    protected void setLocalPrintersAndRun()
        {
            iSessionsCount      = 0 ;
            iSessionsFinished   = 0 ;

            for (int iRow = 0; iRow < lcPrinterSessions.getNumberOfRows(); iRow++) {
                SessionInfo siTmp = SessData.getSessInfo(iRow);

                if (siTmp.isPrinterSession()) {
                    iSessionsCount++;
                } // if
            } // for

            System.out.println("setLocalPrintersAndRun    iSessionsCount = "+iSessionsCount);
            setStatusLine(JTNLocales.MSG_STARTING_SESSIONS);

            if (iSessionsCount > 0)
            {
                setNeedPrinterCloseFlag(false);
                setPnlSessDisabled(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            SaveParametersThread saveParametersThread = new SaveParametersThread(this);
            saveParametersThread.start();
        }                                                          // end of setLocalPrintersAndRun

    protected void setLocalPrinters()
        {
            for (int i = 0; i < SessData.getNumSessions(); i++) {

                // get current session
                SessionInfo sessInfo = SessData.getSessInfo(i);

                if (sessInfo.isPrinterSession())          // Local Printer
                {
                    setStartState(i);
                }
            }
        }

          // bFromSessions = false: from main interface, the station ID may be used as device name
          // bFromSessions = true:  from the session dialog
    protected void showPrintersTable(boolean bFromSessions)
        {
            if (bUseStationID && !bFromSessions) {
                SessData.setDeviceName(sStationID);
            } // if

            JTNSessData sData = new JTNSessData(this);
            sData.clone(SessData);

            confShortPrintersTable = new jtnConfShortPrintersTable(this,sData,bFromSessions);

            Useful.centerWindow(confShortPrintersTable,null);
            confShortPrintersTable.show();
        }                                                          // end of showPrintersTable

          //============================================
          // ComponentListener stuff

    public void componentHidden(ComponentEvent e) {
        System.out.println("+++++++++++++++++++++++ componentHidden = ");

        Enumeration  enSess = htPrinterSessions.keys();
        while (enSess.hasMoreElements()) {
            Integer iSessInd = (Integer)(enSess.nextElement());
            FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(iSessInd);

            frameSCS.closeWin();   // close if window is open
        } // while
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }


          //============================================

    public String getJavaVersion()
        {
            String javaVersion = System.getProperty("java.version");

            return javaVersion;
        }                                                          // end of getJavaVersion

    public String getStationID()
        {
            return sProcessStatus;
        }                                                                // end of getStationID

          // printer sessions can always be run,
          // other sessions only if sUserID is not "unknown"
    public boolean runSessionWithUserID(int iSelInd)
        {
            boolean bRet = true;
            String  sType = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_TYPE);

      // ============== run session ==============
            if (!sType.equalsIgnoreCase("Printer") && sUserID.equals("unknown")) {
                bRet = false;
            }

            return bRet;
        }                                                          // end of runSessionWithUserID

    public boolean isPrinterType(int iSelInd)
        {
            boolean bRet  = false;
            String  sType = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_TYPE);

            if (sType.equalsIgnoreCase("Printer")) {
                bRet = true;
            } // if

            return bRet;
        }                                                          // end of isPrinterType

    public void viewDisplaySessMenu(int iSelInd,int x,int y)
        {
            mStop        = new JMenuItem(JTNLocales.SCS_MENU_STOP);
            mStart       = new JMenuItem(JTNLocales.SCS_MENU_START);
            mToFront     = new JMenuItem(JTNLocales.MENU_BRING_TO_FRONT);
            mProperties  = new JMenuItem(JTNLocales.MENU_PROPERTIES);
            mViewMessage = new JMenuItem(JTNLocales.MENU_VIEW_MSG);

            mStart.addActionListener(new MenuOnStart());
            mStop.addActionListener(new MenuOnStop());
            mToFront.addActionListener(new MenuOnToFron());
            mProperties.addActionListener(new MenuOnDspProperties());
            mViewMessage.addActionListener(new MenuOnViewMessage());

            rightClickMenu.removeAll();

            if (runSessionWithUserID(iSelInd))
            {
                rightClickMenu.add(mStop);
                rightClickMenu.add(mStart);
                rightClickMenu.add(mToFront);
            }

            rightClickMenu.add(mProperties);
            rightClickMenu.add(mViewMessage);

            String sStatusLineHost = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_MESSAGES_IND);

            if (sStatusLineHost.equalsIgnoreCase("Available")) {
                //  disable START
                mStart.setEnabled(false);
                mStop.setEnabled(true);
                mToFront.setEnabled(true);
            } else {
                //  disable STOP
                mStart.setEnabled(true);
                mStop.setEnabled(false);
                mToFront.setEnabled(false);
            }

            rightClickMenu.show(lcPrinterSessions, x, y);
        }          // end of viewDisplaySessMenu

    public void singleClick(BMultiColumnListJ list)
        {
        }                                                          // end of singleClick

    public void doubleClick(BMultiColumnListJ list)
        {
            int    iSelInd = lcPrinterSessions.getSelectedRow();
            String sType   = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_TYPE);
      // printer, status, deny onstart if not logged
            String sStatusLineHost = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_MESSAGES_IND);

            if (sType.equalsIgnoreCase("Display") || sType.equalsIgnoreCase("GUI")) {
                if (!sUserID.equals("unknown") && !sStatusLineHost.equalsIgnoreCase("Available")) {
                    startSessionFromList();
                }
            } else {
                String sLocalPrinter = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_PRINTER_IND);

                if (!sLocalPrinter.equals("NO PRINTER") && !sStatusLineHost.equalsIgnoreCase("Available"))
                {
                    startSessionFromList();
                }
            } // else
        }          // end of doubleClick

    public void enterClick(BMultiColumnListJ list)
        {
        }                                                          // end of enterClick

    public void rowSelected(BMultiColumnListJ list)
        {
        }                                                          // end of rowSelected

    public void rightClick(BMultiColumnListJ list, int x, int y)
        {
            int    iSelInd = lcPrinterSessions.getSelectedRow();
            String sType   = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_TYPE);

            if (sType.equalsIgnoreCase("Display") || sType.equalsIgnoreCase("GUI"))
            {
                viewDisplaySessMenu(iSelInd,x,y);
            } else {

                String sLocalPrinter = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_PRINTER_IND);
                String sHostPrinter  = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_DEVICE_IND);

                mStop        = new JMenuItem(JTNLocales.SCS_MENU_STOP);
                mStart       = new JMenuItem(JTNLocales.SCS_MENU_START);
                mProperties  = new JMenuItem(JTNLocales.MENU_PROPERTIES);
                mViewMessage = new JMenuItem(JTNLocales.MENU_VIEW_MSG);

                mStart.addActionListener(new MenuOnStart());
                mStop.addActionListener(new MenuOnStop());
                mProperties.addActionListener(new MenuOnProperties());
                mViewMessage.addActionListener(new MenuOnViewMessage());

                rightClickMenu.removeAll();

                rightClickMenu.add(mStop);
                rightClickMenu.add(mStart);
                rightClickMenu.add(mProperties);
                rightClickMenu.add(mViewMessage);

                String sStatusLineHost = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_MESSAGES_IND);

                if (sLocalPrinter.equals("NO PRINTER")) {
                  //  disable START and STOP
                    mStart.setEnabled(false);
                    mStop.setEnabled(false);
                } else if (sStatusLineHost.equalsIgnoreCase("Available")) {
                    //  disable START
                    mStart.setEnabled(false);
                    mStop.setEnabled(true);
                } else {
                  //  disable STOP
                    mStart.setEnabled(true);
                    mStop.setEnabled(false);
                }

                rightClickMenu.show(lcPrinterSessions, x, y);
            }
        }          // end of rightClick

    public void stop() {
        bStopApplet = true;
        System.out.println("```````````````````````windowsNative = "+windowsNative);
        if (windowsNative != null) {
            boolean bRet = windowsNative.SetInstanceMutex(false);
            System.out.println("windowsNative.SetInstanceMutex = "+bRet);

            bRet = windowsNative.MainExit();
            System.out.println("windowsNative.MainExit = "+bRet);
        } // if

        closeAllSessions();
    }            // end of stop

    public void closeAllThreadsAndWindows() {
        System.out.println("```````````````````````closeAllThreadsAndWindows````````````````````");
        System.out.println(Thread.currentThread().getName());
        if (confShortAgent != null && confShortAgent.isShowing()) {
            confShortAgent.closeFrame();
        }
        if (confShortPrintersTable != null && confShortPrintersTable.isShowing()) {
            confShortPrintersTable.closeFrame();
        }

        bAlive = false;

        System.out.println("```````````````````````jtnKeepAliveThread = "+jtnKeepAliveThread);
        if (jtnKeepAliveThread != null) {
            jtnKeepAliveThread.alive(true, false);
            jtnKeepAliveThread = null;

            System.out.println("```````````````````````stop jtnKeepAliveThread````````````````````");
        } // if

        System.out.println("```````````````````````msgboxThread = "+msgboxThread);
        if (msgboxThread != null) {
            msgboxThread.alive(true, false);
            msgboxThread = null;

            System.out.println("```````````````````````stop msgboxThread in destroy````````````````````");
        } // if

        if (hllThread != null) {
            hllThread.alive(true,false);
            hllThread = null;

            System.out.println("```````````````````````stop hllThread in destroy````````````````````");
        } // if

        if (appletInitThread != null) {
            appletInitThread.alive(true,false);
            appletInitThread = null;

            System.out.println("```````````````````````stop appletInitThread````````````````````");
        } // if
    }

    public void destroy() {
        System.out.println("```````````````````````destroy````````````````````");

        closeAllThreadsAndWindows();
    }

    // returns true if the install was run, false otherwise
    private boolean loadJPCinstallFile(boolean bQuestion)
    {
        boolean bSuccessUL = false;
        String  JPCinstallLocation = "";
        String  sStatusLine;

        try
        {
            if (bRTL)
                sStatusLine = JTNLocales.STR_TITLE_PRINTER_1+JTNLocales.MSG_DOWNLOADING_JPC;
            else
                sStatusLine = JTNLocales.MSG_DOWNLOADING_JPC+JTNLocales.STR_TITLE_PRINTER_1;

            if (pnlWithoutLogin == null) {
                lblStatus.setText(sStatusLine);
            }
            else {
                pnlWithoutLogin.setStatus(sStatusLine);
            }

                                       // Codebase path
            URL apsTmp = getCodeBase();
            URL apsUrl ;
            if (this.bDebugMode) 
            {
                apsUrl = new URL(super.getCodeBase(), "Plugins/JPC.EXE");
            }
            else 
            {
                apsUrl = new URL(apsTmp.getProtocol(),apsTmp.getHost(),nHttpPort,"/Plugins/JPC.EXE");
            }

            JPCinstallLocation =  System.getProperty("user.dir") + "\\" + "JPC.EXE";
            bSuccessUL = FileUpload.CopyFile(apsUrl, JPCinstallLocation);
        } catch (MalformedURLException mue) {
            System.out.println("Error: No codebase URL Plugins/JPC.EXE");
            if (bRTL)
                sStatusLine = JTNLocales.STR_TITLE_PRINTER_1+JTNLocales.MSG_ERROR_INSTALL_2;
            else
                sStatusLine = JTNLocales.MSG_ERROR_INSTALL_2+JTNLocales.STR_TITLE_PRINTER_1;

            if (pnlWithoutLogin == null) {
                lblStatus.setText(sStatusLine);
            }
            else {
                pnlWithoutLogin.setStatus(sStatusLine);
            }
        }

        if (bSuccessUL == true) {
            if (bRTL)
                sStatusLine = JTNLocales.STR_TITLE_PRINTER_1+JTNLocales.MSG_JPC_INSTALL_1;
            else
                sStatusLine = JTNLocales.MSG_JPC_INSTALL_1+JTNLocales.STR_TITLE_PRINTER_1;

            if (pnlWithoutLogin == null) {
                lblStatus.setText(sStatusLine);
            }
            else {
                pnlWithoutLogin.setStatus(sStatusLine);
            }
            try
            {
                boolean bRun = true;
                if (bQuestion && !bFirstJPCInstall)
                    bRun = questionMsgProcessing(JTNLocales.MSG_RUN_JPC_INSTALL+
                                                 JTNLocales.STR_TITLE_PRINTER_1);
                if (bRun == true) {
                    bSuccessUL = RunPrinterClientInstall(JPCinstallLocation);
                }
                else {
                    bSuccessUL = false;
                }
            }
            catch(Exception i)
            {
                if (pnlWithoutLogin == null) {
                    lblStatus.setText(JTNLocales.MSG_ERROR_INSTALL_2+
                                      JTNLocales.STR_TITLE_PRINTER_1);
                }
                else {
                    pnlWithoutLogin.setStatus(JTNLocales.MSG_ERROR_INSTALL_2+
                                              JTNLocales.STR_TITLE_PRINTER_1);
                }                
                i.printStackTrace();

            }
        }

        return bSuccessUL;

    }                       // end of loadJPCinstallFile
	

	protected boolean writeParametersToInifile(String sFile, FileOutputStream fosTable)
	{
		String sTmp = "";
		try{
			for(int iRc = 0; iRc < vBnwprtInfos.size(); iRc++)
			{
				BnwprtInfo bnwprtInfo = (BnwprtInfo)vBnwprtInfos.elementAt(iRc);

				sTmp = "[" + bnwprtInfo.sSection + "]";
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "PrinterVer=" + bnwprtInfo.sPrinterVer;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "PrinterExe=" + bnwprtInfo.sPrinterExe;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "ServerID=" + bnwprtInfo.sServerID;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "ServerAddress=" + bnwprtInfo.sServerAddress;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "CompanyName=" + bnwprtInfo.sCompanyName;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());
			}
		}catch(Exception e){
			System.out.println("Error in writeParametersToInifile");

			return false;
		}
		return true;
	}
	
	public boolean questionMsgProcessing(String sMsg) {
		boolean bRet = false;
		bDialog = true;
		int n = JOptionPane.showConfirmDialog(this, sMsg, "",
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			bRet = true;
		}
		bDialog = false;
		return bRet;
	}
	
	protected boolean setNewInstallParameters(String sINIFileName){
		boolean bRet = true;
		try{

			FileOutputStream fosTable = new FileOutputStream(sINIFileName);

			bRet = writeParametersToInifile(sINIFileName, fosTable);
			fosTable.close();
		}catch (Exception e){
			System.out.println("Error in setNewInstallParameters");
			bRet = false;
		}
		return bRet;

	}
	
    public URL getCodeBase()
    {
        URL actualCodeBase = super.getCodeBase();
        
        if (bDebugMode) return actualCodeBase;
        int iPort;
        
        if(actualCodeBase.getProtocol().equalsIgnoreCase("http"))
       		iPort = nHttpPort;
    	else
    	{
    		if(bClientCert || iCurrentPort == nCSSLHttpPort)
    			iPort = nCSSLHttpPort;
    		else
    			iPort = nHttpsPort;
    		
    	}

        // no configured port: fall back to the code base's port or the protocol default
        if (iPort == 0)
        {
        	iPort = actualCodeBase.getPort();
        	if (iPort == -1)
        	{
        		if(actualCodeBase.getProtocol().equalsIgnoreCase("http"))
        			iPort = 80;
        		else
        			if(bClientCert)
        				iPort = 443;
        			else
        				iPort = 443;
        	}
        }
        
        
        URL urlReturn;
        try
        {
            urlReturn = new URL(actualCodeBase.getProtocol(), sCurrentHostIP, iPort, "/");
            nHttpPort = iPort;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return super.getCodeBase();
        }
        
        return urlReturn;
    }

    
    private String getCurrentIPaddress()
    {
	URL tmpUrl;
	String sIP=null, sCurrIP = null;
	try
	{
	    tmpUrl = super.getCodeBase();
	    if (bUseStationID)
	    {		    
		    int iPort;
			if ((iPort = tmpUrl.getPort())==-1)iPort=80;	
	    }
	    String sUrlSource = tmpUrl.toString();
	    String sUrlOldSource = sUrlSource;
	    System.out.println("Original IP address: "+sUrlSource);
	    int iInd = sUrlSource.indexOf("jadvantage/");
	    if (iInd!=-1) sUrlSource = sUrlSource.substring(0, iInd);
	    sUrlSource += "dspprd/ipaddress.aspx";
	    URL urlTemp = new URL(sUrlSource);
	    sCurrIP = urlTemp.getHost();
	    if (sCurrIP.length()==0) sCurrIP = "127.0.0.1";

	    URLConnection urlConnection=urlTemp.openConnection();
	    urlConnection.setDoInput(true);
	    urlConnection.setDoOutput(true);
	    urlConnection.setUseCaches(false);
	    String msg="secret=SECRET_PLACEHOLDER";
	    urlConnection.setRequestProperty ("CONTENT_LENGTH", ""+msg.length());
	    OutputStream os=urlConnection.getOutputStream();
	    OutputStreamWriter osw=new OutputStreamWriter(os);
	    osw.write(msg);
	    osw.flush();
	    osw.close();

	    InputStream is=urlConnection.getInputStream();
	    InputStreamReader isr=new InputStreamReader(is);
	    BufferedReader br=new BufferedReader(isr);
	    try {
	        sIP=br.readLine();
	    } finally {
	        br.close();
	    }
	    if (sIP.toLowerCase().indexOf("301 moved permanently")!=-1)
	    {
	    	System.out.println("New code base from external Web server was not received");
	    	sIP = sCurrIP;
	    }else
	    	System.out.println("New code base received from external Web server: "+sIP);
	    
	}catch (Exception e){
		sIP = sCurrIP;
	    System.out.println("1 New code base from external Web server was not received");
		e.printStackTrace();
	}
	
	if (sIP == null) sIP = "127.0.0.1";
	System.out.println(sIP+" will be used to access the Tallgrass Web server");
	if (!bUseStationID) sIP = sCurrIP; 
	return sIP;
    }
    
	
	public String getPrinterStatus()
	{
		return sPrinterStatus;
	}
	
	public synchronized boolean alive()
    {
		return bAlive;
    }

    public synchronized void setNeedPrinterCloseFlag(boolean bVal){
    	bNeedPrinterClose = bVal;
    }

    
    public synchronized void manageAppletComponents(){
    	iSessionsFinished++;
    	if (iSessionsFinished == iSessionsCount){
    		setPnlSessDisabled(true);
    		iSessionsCount = 0;
    		iSessionsFinished = 0;
    		setNeedPrinterCloseFlag(true);
    		setStatusLine("");
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		if (bFromStartAll)
    		{
    			for(int iInd=0; iInd<lcPrinterSessions.getNumberOfRows(); iInd++)
    			{
    				if (!isPrinterType(iInd))
    				{
						sessNevigator.bringToFront(iInd * 10);
						System.out.println("manageAppletComponents sessNevigator.bringToFront iInd = "+iInd);
    					if (bRunAgentMsg)loadShomeraMsgFile();
    					break;
    				}
    			}
    		}
    		bFromStartAll = false;
    	}
    }


    ////////////////////////////////////////// ADD MENU FOR PRINTERS ///////////////////////////////////////
    protected void buttonMenu()
    {
		mStartAll = new JMenuItem(JTNLocales.MENU_StartAll);
		mStopAll = new JMenuItem(JTNLocales.MENU_StopAll);
		mAssociatePrinters = new JMenuItem(JTNLocales.MENU_AssociatePrinters);
		mJDTF = new JMenuItem(JTNLocales.MENU_JDTF);
		mHelpAlert = new JMenuItem(JTNLocales.MENU_HelpAlert);
		
		mStartAll.addActionListener(new MenuOnStartAll());
		mStopAll.addActionListener(new MenuOnStopAll());
		mAssociatePrinters.addActionListener(new MenuOnAssociatePrinters());
		mJDTF.addActionListener(new MenuOnJDTF());
		mHelpAlert.addActionListener(new MenuOnHelpAlert());
		
		buttonMenu.removeAll();
		buttonMenu.add(mStartAll);
		buttonMenu.add(mStopAll);
		buttonMenu.add(mAssociatePrinters);
		if(!sUserID.equals("unknown") && !bUseStationID)
			buttonMenu.add(mJDTF);
		if(!bUseStationID)
			buttonMenu.add(mHelpAlert);

		boolean bAllStarted = true;
		boolean bAllStopped = true;

		for(int iRow = 0; iRow < lcPrinterSessions.getNumberOfRows(); iRow++)
		{
			if(lcPrinterSessions.getCellText(iRow, JTNLocales.CONST_MESSAGES_IND).equalsIgnoreCase("Available"))
				bAllStopped = false;
			else
				if(runSessionWithUserID(iRow) == true)
					bAllStarted = false;
		}

		if(bAllStarted == true)
			mStartAll.setEnabled(false);

		if(bAllStopped == true)
			mStopAll.setEnabled(false);
		
		if(isPrinterSession() == false)
			mAssociatePrinters.setEnabled(false);
		
		if (printersOnlyNoAssotPrntrs())
			mStartAll.setEnabled(false);
		
		int x, y;
		if (bRTL)
		{
			x = btnPrinterParam.getX();
			y = btnPrinterParam.getY() + btnPrinterParam.getHeight();
		}else
		{
			x = btnPrinterParam.getX();
			y = btnPrinterParam.getY() + btnPrinterParam.getHeight();
		}

		buttonMenu.show(JTNLoginEmFull.this, x, y);
    }
	
	class MenuOnStartAll implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			pressStartAllMenu();
		}
	}
	
	class MenuOnStopAll implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			pressStopAllMenu();
		}
	}

	class MenuOnJDTF implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			pressStartRunJDTF();
		}
	}

	class MenuOnAssociatePrinters implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			System.out.println("bDialog =    "+bDialog);
			if (bDialog) return;
			showPrintersTableFromSession();
		}
	}

	class MenuOnHelpAlert implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			sendHelpRequest();
		}
	}

    ///////////////////////////////////////// END /////////////////////////////////////////    
                    
	private void jbInit() throws Exception
	{
	}
	

    private boolean uploadPrinterConf()
    {
    	long l = -1 ; 

    	try {
			windowsNative.GetParams(
			    "PRT1:-1", sJPCLocation + "\\JadPrs.upl",
			    2,
			    1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
    }
	
    private boolean downloadPrinterConf()
    {
    	try {
			windowsNative.SetParams(
			    sJPCLocation + "\\JadPrs.dol",
			    2,
			    0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	return true;
    }

    private boolean sendHelpRequest(){
    	sMyIP = null;
		try
		{
			URL urlTemp = new URL(getCodeBase(), "/servlet/helprequest");
			URLConnection urlConnection = urlTemp.openConnection();
			urlConnection.setUseCaches(false);

			InputStream urlInputStream = urlConnection.getInputStream();
			byte[] InputBuff = new byte[16];

			int iRead=urlInputStream.read(InputBuff, 0, 16);

			if(iRead > 0)
			{
				sMyIP = new String(InputBuff);
				sMyIP = sMyIP.substring(0, sMyIP.indexOf(":"));
				System.out.println("My IP = "+sMyIP);
			}

			urlInputStream.close();

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		if (sMyIP == null) return false;
    	sMyIP = JTNLocales.MSG_HELP_ALERT +"\n"+sMyIP;
    	messageProcessing(sMyIP, "Info");
    	pnlSession.requestFocus();
    	return true;
    }
    
	public boolean checkStationID(String sStationID)
	{
		boolean bRet = false;
		// rule characters:
		//    #                               digit in the range 0 to 9
		//    $                               alphanumeric characters in any case
		//    @                               letter, uppercase or lowercase

		for (int iRc = 0; iRc < alStationIDs.size(); iRc++)
		{
			String sRule = (String)alStationIDs.get(iRc);
			bRet = compareStationID(sStationID, sRule);
			if (bRet)
			{
				sCurrStationIDTemplate = sRule;
				break;
			}
		}
		return bRet;
	}

	public boolean compareStationID(String sStationID, String sRule)
	{
		boolean bRet = true;
		if (sStationID.length() != sRule.length()) bRet = false;
		else{
			for (int i=0; i<sRule.length(); i++)
			{
				char currRule = sRule.charAt(i);
				char currChar = sStationID.charAt(i);
				switch (sRule.charAt(i))
				{
					case '#' : if ("0123456789".indexOf(currChar)==-1)return false; break;
					case '$' : if ("ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz0123456789".indexOf(currChar)==-1)return false; break;
					case '@' : if ("ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz".indexOf(currChar)==-1)return false; break;
					default : if (currRule != currChar)return false; break;
				}
			}
		}

		return bRet;
	}



	public String decodePassword(String sPaswd) {
		String sPswdBuff = new String("");
		int nLen = sPaswd.length();
		for (int i = 0; i < nLen; i += 2) {
			
			String sTmp = sPaswd.substring(i, i + 2);
			int iTemp = 138 - Integer.parseInt(sTmp);
			byte[] abBuf = new byte[1];
			abBuf[0] = new Integer(iTemp).byteValue();
			sPswdBuff = (sPswdBuff + new String(abBuf));
		}
		return sPswdBuff;
	}
	
	public boolean checkPrtDvcNamesFromDLL()
	{
		boolean bRet = true;
		setWithoutLoginPanelStatusLine("Checking device name...");
		sPrtDvNms = windowsNative.GetAuxDevNames();
		System.out.println("===================Printer device name = "+sPrtDvNms);
		if (sPrtDvNms.equals("ERR_NO_DEVICE_FOUND") || sPrtDvNms.equals("ERR_RETRIEVED_VAL_TOO_LONG") || sPrtDvNms.equals("ERR_UNABLE_TO_GET_VAL") || sPrtDvNms.equals("ERR_UNABLE_TO_OPEN_KEY"))
		{
			setWithoutLoginPanelStatusLine(JTNLocales.MSG_DEVICE_NOT_FOUND);
			sPrtDvNms="";
			bRet = false;
		}
		return bRet;
	}
	
	/*******************************************************************************************************************************************/
	public String runHLLAPI(String functionNumber, String Data)
	{
		return runHLLAPI(new Integer(functionNumber).intValue(), Data);
	}
	
	public String runHLLAPI(int functionNumber, String Data)
	{
		String result = null;
		try
		{
			result = "";
			switch (functionNumber)
			{
				case 1 : 
						// register session
						 HashMap sessMap = sessNevigator.getSessionsFrames();
						 JKeyboard jkeyboard = null;
						 Iterator itr = sessMap.keySet().iterator();
						 boolean found = false;
						 while (itr.hasNext())
						 {
						 	String key = (String)itr.next();
						 	JKeyboard temp = (JKeyboard)sessMap.get(key);
						 	if (temp.sActiveSessionName.equalsIgnoreCase(Data))
						 	{
						 		hllApiSessionNumber = Data;
						 		result = "0"; // HLLAPI session started successfully.
						 		found = true;
						 		break;
						 	}
						 }
						 if (!found) // Unable to start HLLAPI session.
						 	result = "9";
						 break;
				case 2 : 
						 hllApiSessionNumber = "";
						 result = "0"; // HLLAPI session disconnected successfully.
						 break;
				case 7 : result = connectAndRunHLLAPI(functionNumber); break;
				case 222:result = connectAndRunHLLAPI(functionNumber); break;
				default : result = "1"; // Function not supported
			}
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	private String connectAndRunHLLAPI(int functionNumber)
	{
		String sResult = "";
		try
		{
			if (hllApiSessionNumber!=null && !hllApiSessionNumber.equals(""))
			{				
				// run HLLAPI 								
				 HashMap sessMap = sessNevigator.getSessionsFrames();

				 JKeyboard jkeyboard = null;
				 Iterator itr = sessMap.keySet().iterator();
				 while (itr.hasNext())
				 {
				 	String key = (String)itr.next();
				 	JKeyboard temp = (JKeyboard)sessMap.get(key);
				 	if (temp.sActiveSessionName.equalsIgnoreCase(hllApiSessionNumber))
				 	{
				 		jkeyboard = temp;
				 		break;
				 		
				 	}
				 }

				 if (jkeyboard == null)
				 {
				 	sResult+="1";// Function not able to process with current status
				 	return sResult;	
				 }				
				 sResult = jkeyboard.runHLLAPI(functionNumber); 

			}else
			{
				sResult+="1";// Session not started -- Function not able to process with current status
			}

		}catch (Exception ex)
		{
			sResult+="9";// Session not started -- Session not started successfully
		}
		
		return sResult;
	}

	
	
	private boolean downloadHLLAPIDll() {
		boolean bSuccessUL = false;
		// hll.dll is copied to the user's home folder
		String HllDllinstallLocation = "";
		try {
			URL apsUrl, apsTmp;
			apsTmp = getCodeBase();
			HllDllinstallLocation = System.getProperty("user.home") + "\\" +"hll.dll";
			File hllFile = new File(HllDllinstallLocation);
			if (hllFile.exists())
			{
				bSuccessUL = true;
			}else
			{
				if(bDebugMode)
					apsUrl = new URL(super.getCodeBase(), "hll.dll");
	    		else
	    			apsUrl = new URL(apsTmp.getProtocol(), apsTmp.getHost(), nHttpPort, "/hll.dll");
					bSuccessUL = FileUpload.CopyFile(apsUrl, HllDllinstallLocation);
			}
				
		} catch (MalformedURLException mue) {
			System.out.println("Error: No codebase URL hll.dll");
			mue.printStackTrace();
		}
		return bSuccessUL;
	}
	
	public void setHLLBuffer(String buffer) 
	{
		HLLBuffer = buffer;
	}
	
	public String getHLLBuffer()
	{
		return HLLBuffer;
	}

}
