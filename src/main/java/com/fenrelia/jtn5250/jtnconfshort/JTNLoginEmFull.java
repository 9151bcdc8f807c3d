package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.jtn5250.JTN5250;
import com.fenrelia.jtn5250.JTN5250scs;
import com.fenrelia.jtn5250.SessNevigator;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import com.fenrelia.jtn5250.jtnutil.INIFile;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class JTNLoginEmFull extends JApplet implements ActionListener,FocusListener,TextListener,ComponentListener,BMultiColumnListListenerJ

{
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

  public boolean bIsWinOs=true;
  public boolean bIsLinuxOs=false;

  protected String sCurrStationIDTemplate;
  protected String sUserINIFileName = "";
  private DlgSessionProperties dlgSessProperties;

  private DlgViewMessage msgBoxViewMessage = null;


  protected AppletInitThread appletInitThread;

  protected ArrayList alStationIDs;
  public boolean bUseStationID = false;
  private int iSessionsCount = 0;
  private int iSessionsFinished = 0;
  private int iCount = 0;

  protected boolean bLoaded = false;
  protected boolean bDialog = false;
  protected boolean bJavaVer1_5 = false;
  protected boolean bMsgQueueNeed = false;
  protected boolean bLoginRequired = true;
  protected boolean bGivenDeviceNames = false;
  protected boolean bOnlyDeviceNames = false;
  protected String sDefaultPrinter = "";

  protected Font font1_4;
  public JTNSessData sessDataServer = null;
  public JTNSessData sessDataClient = null;

  public boolean bWait = true;
   
  public boolean bNeedPrinterClose;

  public boolean bDebugMode = false;

  private String sCurrentHostIP = null;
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

  public String sJPCLocation = null;
  public  String sCurrentSet = null;
  public String locationBSJDTF = null;



    public String sPrinterIns;


  protected BMultiColumnListJ lcPrinterSessions;
  String sMashineIDSfromDLL = "";

  public String sStationID = null;

  JTNWithoutLogin pnlWithoutLogin = null;
  jtnConfShortAgent confShortAgent;
  SessionInfo sessInfo;
  public WindowsNative windowsNative = null;
  protected JPanel pnlSession;
  protected String[] saTitles;
  protected int[] iaWidths;
  protected int iSelRow = -1;

  private JButton btnHelp;
  private JButton btnBack;
  private JButton btnPrinterParam;
  private JPopupMenu rightClickMenu = new JPopupMenu("Right");
  private JPopupMenu buttonMenu = new JPopupMenu("Button");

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

  protected Vector vJadPrs = new Vector();


  public Hashtable htPrinterSessions = new Hashtable();
  protected HashMap hmBytesReceived = new HashMap();
  public Vector vServerDrv = new Vector();
  jtnConfShortPrintersTable confShortPrintersTable;

  protected INIFile jadPrsIniFile;
  protected INIFile jadCustomDrvIniFile;
  public Hashtable htLocalDriversPerLang = new Hashtable();
  protected boolean bFirstJPCInstall = true;

  protected boolean bAlive;
  public boolean bStopApplet = false;

  public boolean bLogout = false;

  private JTNKeepAliveThread jtnKeepAliveThread;
  public MsgBoxThread msgboxThread;
  private Vector vBnwprtInfos = new Vector();
  public static final String SRT_NEXT_STRING = "\r\n";

  JTextField txtUser;
  JPasswordField txtPassword;
  JButton cmdCheckUser;

  MediaManager mm;

  Font fComponentsFont;

  JLabel lblStatus;
  JLabel l;
  JLabel lblUser;
  JLabel lblPass;
  JLabel lblTitle;

  boolean bShiftMode = false;
  boolean bCtrlMode = false;
  boolean bPlayTrace = false;

  int initSel = 0;
  int finSel = 0;
  int singleSel = -1;

  int[] prevSelection;
  int[] lastSelection;

  JTNSessData SessData;
  int nProxyPort;
  int nSSLProxyPort;
  int nCSSLHttpPort;
  int nHttpsPort;
  public int nHttpPort = 0;
  SessionInfo sInfo;
  JTNSystemData SystemData;
  SystemInfo sysInfo;
  public JTNUsersFileData udUserFileData=null;
  String sExpress;
  public String sUserID = "";
  public String sGroupID = "";
  public String prtDevices = "";
  public String prtProfiles= "";
  public String prtDevicesNames= "";

  boolean bUserProfileExist = false;

  public String sPassword = "";
  String sRunDef = "NO";
  String sRunLight = "NO";
  boolean bLight = false;
  String sSSL ="NO";
  String sWINUSER = "NO";
  String sUSERPASS = "NO";
  String sGuiLang;
  public boolean bRTL = false;
  String sPrinterVer = "0";
  String sKeyBoardMap = "";
  String sImageTypes = "*.jpg";


  JCheckBox chkDefault;

  int uPos;

  public JTNLocales jtnlocale;

  boolean bFirstLoad = true;


  public JTN5250 jtn5250full = null;
  public JTN5250scs jtn5250scs = null;
  public SessNevigator sessNevigator = null;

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
  private String sMyIP;

 public static int iRunningOS = 0;

  public  static final String PRINTER_REG_FILE = "jpc.reg";

  public static final String PRINTER_VER = "PrinterVer";
  public static final String PRINTER_EXE = "PrinterExe";

  final static String MSG_UNABLE_LOAD = "Unable load code page ";

  Properties pPrinterCfg;

  static double dClientID = 0;
  static boolean bErr = false;
  public String sUserCheck;
  public String sPassCheck;
  Vector vDPropInfo = null;
  Vector vAdmPropInfo;
  URL urlTmp = null;
  boolean bLowServerVersion;
  Border raisedbevel;
  Color buttonColor;
  Color panelColor;
  Color selectionBack;
  Color statusBgColor;
  Color statusFgColor;
  Color lblFgColor;
  long KeepAliveT;
  long lReconnectTime;

  private ClientOSInterface osInterface;

  public boolean bJ14OverMAC = false;
  public boolean bUseFocusListener = false;

  public AudioClip beepClip;

  boolean bClientCert = false;

  String sRunJDTFProfile = "NO";
  String sJDTFProfileName = "";
  String sGetPertDeviceFromRegistry = "NO";
  String sRunAgentMsg = "NO";
  boolean bRunAgentMsg = false;
  public boolean bRunJDTF = false;
  public boolean bGetPrtDvNmFrmRgstry = false;
  public String sPrtDvNms = null;

  public String sJavaVersion = "";
  public boolean bNotAllowJPCUpdate = false;

  public boolean bFromStartAll = false;

  public String sProcessStatus = "$$$$$$$$$$";
  public String sMinimizeWindow = "idle";
  public String sTmpMinimize = "";
  public String sPrinterStatus = "0 Inactive";
  public boolean bCloseApplet = false;
  public static boolean bAllowPCL = false;

  private boolean isHLLAPIConnected=true;
  private String hllApiSessionNumber;
  private String ConnectionType="CONLOG";

  private String HLLBuffer= "";
  private String sAllowHLL = null;

  private HLLAPIThread hllThread = null;

  private Properties pDeploy = new Properties();

  private int userLocation = -1;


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


  public void showWithoutLoginScreen()
  {
    pnlWithoutLogin = new JTNWithoutLogin(this);
    getContentPane().remove(mm);
    getContentPane().add(pnlWithoutLogin);
    pnlWithoutLogin.setVisible(true);
  }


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
      int iRead = urlInputStream.read(InputBuff,0,255);

      if(iRead>0)
      {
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

    if(dServerVersion < 5.502)
    {
      bLowServerVersion = true;
      lblStatus.setText("Server version is: "+sServerVersion);
      if(lblStatus.isShowing())
        MessageBox(lblStatus.getText()+". "+"This client supports only server version 5.502 or higher.");
      return false;
    }

    return true;
  }


  protected boolean loginRequired()
  {
    boolean bRet = true;
    bLoginRequired = true;

    bRet = getProxyParameters();

    if(bRet)
    {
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
          bLoginRequired = getHTMLGroupParameters(sGroupID);

          if(!sUserID.equals(""))
          {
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
              for(int i = 0; i<nTokensNumber;i++)
              {
                sTmp = stTmp.nextToken().trim();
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
              System.out.println("User profile "+sUserID+" was not found.");
              bUserProfileExist = false;
            }
          }
        }
        else
        {
          bUserProfileExist = true;
        }
      }
    }
    return bRet;
  }

}
