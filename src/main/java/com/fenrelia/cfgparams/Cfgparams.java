/*
 * Gathers constants shared across the program: the key names under which session, profile, user,
 * group, system, macro, deployment and server settings are stored, default values for many of
 * those settings, file names, extensions and directory names, and numeric codes for connection
 * kinds, operating systems, log levels and the H2L command interface. There are no methods, and
 * every field is public, static and final. Each primitive or String field is set by a constant
 * expression, so Java copies its value into any class that refers to it at compile time, and a
 * changed value reaches those classes only after they are recompiled. Several keys share one
 * string value, so reading or writing under either name reaches the same entry. Most defaults,
 * including ports and sizes, are held as text and must be parsed before any arithmetic.
 */
package com.fenrelia.cfgparams;

/**
* <p>Description:
 * This class collect all system parameters</p>
*/

public class Cfgparams
{
  /**
   * A plain int limit of 20. Compare it with CMN_SET_DEF_MIN_PASS_LENGTH, which is the string "3"
   * and has to be parsed first.
   */
  public static final int MAX_PASSWORD = 20;
  /**
   * Assigned from the int literal 138. This compiles because a constant int that fits the char
   * range 0 to 65535 narrows to char implicitly. Concatenating it into a String adds one character
   * with code 138, not the digits "138".
   */
  public static final char MARK_NORM = 138;
  public static final String PRT_CLIENT_OK = "SET_OK";
  /**
   * This is element 0 of each of the three page-setting arrays below, so index 0 means the same
   * thing in all of them. It begins with DYNAMIC_NAME_SIGN's character.
   */
  public static final String STR_SYS_DEF = "*SYSDEF";
  public static final String FILE_BSJDTF_EXE = "BSJDTF.EXE";
  public static final String SESSION_CancelDynamicNum = "CancelDynamicNum";

//---------Spooler ---------------------------
  public static final int CONST_MSG_QUEUE = 0;
  /**
   * Together with CONST_MSG_QUEUE, these eight constants take the consecutive values 0 through 7
   * with no repeats. A range check from CONST_MSG_QUEUE to CONST_PRINTER_DRIVER therefore covers
   * exactly this group.
   */
  public static final int CONST_MSG_QUEUE_LIB = 1;
  public static final int CONST_FONT_ID = 2;
  public static final int CONST_ORIENTATION = 3;
  public static final int CONST_CPI = 4;
  public static final int CONST_LPI = 5;
  public static final int CONST_DEVISE_SETT = 6;
  public static final int CONST_PRINTER_DRIVER = 7;
  public static final String SESSION_PC_PRINTER = "PCPrinter";
//--------Session parameters names ----------------
  public static final String SESSION_HEB_NAME = "ProfileDescription";
  public static final String SESSION_MACHINE_ID  = "MachineID";
  /**
   * Holds the same text as SESSION_HEB_NAME ("ProfileDescription"), so a lookup under either
   * constant reaches the same stored entry.
   */
  public static final String SESSION_Description = "ProfileDescription";
  /**
   * Each of these five keys ends in '='. When a value is appended directly, it starts at an offset
   * equal to the key's length: 9 for "MSGQNAME=" and "SESSNAME=", 8 for "MSGQLIB=", 5 for "HOST="
   * and 4 for "MSG=".
   */
  public static final String REQUEST_MSGQ_NAME = "MSGQNAME=";
  public static final String REQUEST_MSGQ_LIB = "MSGQLIB=";
  public static final String FROM_HOST_SESS_NAME = "SESSNAME=";
  public static final String FROM_HOST_HOST_NAME = "HOST=";
  public static final String FROM_HOST_MESSAGE = "MSG=";
  public static final String MSGQ_DEF_LIB = "QUSRSYS";
  public static final byte MSGQ = 16;
  /**
   * The single character "*" also starts STR_SYS_DEF and several TIS_ID values. For example,
   * "*SYSDEF".startsWith(DYNAMIC_NAME_SIGN) is true, so a prefix test on this sign alone also
   * matches those values.
   */
  public static final String DYNAMIC_NAME_SIGN = "*";
  public static final String PRINTER_Special_Driver = "SpecialDrv";
  public static final String PRINTER_APD_Driver_Name = "APDDrvName";
  // BOS fonts parameters
  public static final String BOSFONT = "BOSFONT";
  public static final String BOSaNOVA = "BOSaNOVA";
  /**
   * Has a slash at both ends, so a file name appended directly forms a path such as
   * "/bosfonts/name" with no extra separator.
   */
  public static final String BOS_FONT_DIR = "/bosfonts/";

  // for default font type
  public static final String FONT_COURIER = "Courier";
  public static final String FONT_Helvetica = "Helvetica";
  public static final String FONT_COURIER_NEW = "Courier New";

  //---------- Profiles ----------------------------
  public static final String PROFILES_DIR = "Profiles";
  public static final String SESSION_SessName = "SessName";
  public static final String SESSION_SessName_TYPE = "SessNameType";

  public static final String SESSION_SysIndex = "SysIndex";
  public static final String SESSION_DisplayColor = "DisplayColor";
  public static final String SESSION_DisplaySize = "DisplaySize";
  public static final String SESSION_MorphExpress = "MorphExpress";
  public static final String SESSION_UseScrollBar = "UseScrollBar";

  public static final String SESSION_HotSpots = "HotSpots";
  public static final String SESSION_MinFontSize = "MinFontSize";
  public static final String SESSION_FullMorph = "FullMorph";
  public static final String SESSION_TraceFile = "TraceFile";
  /**
   * Has the same text as USERS_TraceCodePage. Setting keys in this file carry no group prefix, so
   * matching text in different groups names the same key.
   */
  public static final String SESSION_TraceCodePage= "TraceCodePage";
  public static final String SESSION_RecordTrace = "RecordTrace";
  public static final String SESSION_DefaultSess = "DefaultSess";
  public static final String SESSION_CtrlMapping = "CtrlMapping";
  public static final String SESSION_BlinkCursor= "BlinkCursor";
  public static final String SESSION_Ruller= "Ruller";
  public static final String SESSION_ErrMsgBox = "ErrMsgBox";
  public static final String SESSION_RightClickPic = "RightClickPic";
  public static final String SESSION_AutoLOGOFF = "AutoLOGOFF";
  public static final String SESSION_SessToolbar ="SessToolbar";
  public static final String SESSION_CloseAlert = "CloseAlert";
  public static final String SESSION_DisplayType = "DisplayType";
  public static final String SESSION_ToolBar  = "ToolBar";
  public static final String SESSION_Padding  = "Padding";
  public static final String SESSION_Bypass  = "Bypass";
  public static final String SESSION_CloseInLogout  = "CloseInLogout";
  public static final String SESSION_DefineText  = "DefineText";
  public static final String SESSION_CloseBNW = "CloseBNW";
  public static final String SESSION_LoginText = "LoginText";
  public static final String SESSION_LoginLines = "LoginLines";
  public static final String SESSION_LoginColumns = "LoginColumns";

  /**
   * "Profiles" is also the value of PROFILES_DIR, USERS_Profiles and GROUPS_Profiles, so a
   * directory name and a setting key share one string.
   */
  public static final String PROFILES_PRM = "Profiles";

  /**
   * Each submenu key is its parent key, a '.', and an item name. For example, "edit" + "." +
   * "Copy" gives "edit.Copy". The parent keys contain no '.', so splitting a submenu key at its
   * first '.' recovers the parent.
   */
  public static final String SESSION_MENU_sessions = "sessions";
  public static final String SESSION_MENU_sessions_New	= "sessions.New";
  public static final String SESSION_MENU_sessions_Workspace	= "sessions.Workspace";
  public static final String SESSION_MENU_sessions_Restore	= "sessions.Restore";
  public static final String SESSION_MENU_sessions_PrintScreen	= "sessions.PrintScreen";
  public static final String SESSION_MENU_sessions_Exit	= "sessions.Exit";

  public static final String SESSION_MENU_edit = "edit";
  public static final String SESSION_MENU_edit_Copy = "edit.Copy";
  public static final String SESSION_MENU_edit_Paste = "edit.Paste";
  public static final String SESSION_MENU_edit_CopyMode = "edit.CopyMode";
  public static final String SESSION_MENU_edit_PasteMode = "edit.PasteMode";

  public static final String SESSION_MENU_view ="view";
  public static final String SESSION_MENU_view_Toolbar ="view.Toolbar";
  public static final String SESSION_MENU_view_Picture ="view.Picture";
  public static final String SESSION_MENU_view_FullScreen ="view.FullScreen";
  public static final String SESSION_MENU_view_MorphMaster ="view.MorphMaster";
  public static final String SESSION_MENU_view_TestMode ="view.TestMode";
  public static final String SESSION_MENU_view_Ruler ="view.Ruler";

  public static final String SESSION_MENU_macro = "macro";
  public static final String SESSION_MENU_macro_Organizer = "macro.Organizer";
  public static final String SESSION_MENU_macro_Record = "macro.Record";
  public static final String SESSION_MENU_macro_Play = "macro.Play";
  public static final String SESSION_MENU_macro_Pause = "macro.Pause";
  public static final String SESSION_MENU_macro_Stop = "macro.Stop";

  public static final String SESSION_MENU_options = "options";
  public static final String SESSION_MENU_options_Toolbar	= "options.Toolbar";
  public static final String SESSION_MENU_options_Keyboard	= "options.Keyboard";
  public static final String SESSION_MENU_options_Display	= "options.Display";
  public static final String SESSION_MENU_options_FontSelect	= "options.FontSelect";
  public static final String SESSION_MENU_options_Exclude	= "options.Exclude";
  public static final String SESSION_MENU_options_MorphMaster	= "options.MorphMaster";

  public static final String SESSION_MENU_help = "help";
  public static final String SESSION_MENU_help_About = "help.About";
  public static final String SESSION_MENU_help_Contents = "help.Contents";

  /**
   * "Cp1252" is a name that Java's Charset.forName accepts as an alias of the windows-1252
   * character set.
   */
  public static final String HTTP_Encoding = "Cp1252";

  public static final String SESSION_HostDefinitions = "HostDefinitions";
  public static final String SESSION_HostPrintTransform= "HostPrintTransform";
  public static final String SESSION_PrinterType = "PrinterType";
  public static final String SESSION_MessageQueue = "MessageQueue";
  public static final String SESSION_DefWin = "DefaultWinPrt";
  public static final String SESSION_AlwaysDefWinPrt = "AlwaysDefWinPrt";
  public static final String SESSION_PrtMsgBox = "PrtMsgBox";
  public static final String SESSION_MessQueueLib = "MessQueueLib";
  public static final String SESSION_InitialFont = "InitialFont";
  public static final String SESSION_InputInhibit = "InputInhibit";

  public static final String PRINTER_UpdateParam = "UpdatePageParam";
  public static final String PRINTER_PageOrientation = "PageOrientation";
  public static final String PRINTER_CPIParam = "CPI";
  public static final String PRINTER_LPIParam = "LPI";
  public static final String PRINTER_TopMargin = "TopMargin";
  public static final String PRINTER_LeftMargin = "LeftMargin";

  /**
   * CONST_PRINTER_CPI holds "Host", the same text as PRINTER_CPI_Host. CONST_PRINTER_LPI holds
   * "No", the same text as SERVER_CONST_NO, which is not one of the PageLPIparam entries.
   */
  public static final String CONST_PRINTER_CPI = "Host";
  public static final String CONST_PRINTER_LPI = "No";
  public static final String PRINTER_CPI_Host	= "Host";
  public static final String PRINTER_CPI_5	= "5";
  public static final String PRINTER_CPI_10	= "10";
  public static final String PRINTER_CPI_12	= "12";
  public static final String PRINTER_CPI_1333 = "13.33";
  public static final String PRINTER_CPI_15	 = "15";
  public static final String PRINTER_CPI_1714 = "17.14";
  public static final String PRINTER_CPI_20	 = "20";
  public static final String PRINTER_CPI_2666  = "26.66";
  public static final String PRINTER_CPI_BFit  = "Best Fit";
  /**
   * Eleven entries. Index 0 is STR_SYS_DEF, index 1 is "Host", indices 2 to 9 are numeric strings
   * from "5" to "26.66", and index 10 is "Best Fit". Only indices 2 to 9 parse as numbers:
   * Double.parseDouble(PageCPIparam[5]) gives 13.33, while indices 0, 1 and 10 throw
   * NumberFormatException. The final modifier fixes only the array reference, so writing an
   * element changes it for every reader.
   */
  public static final String[] PageCPIparam    = {
    STR_SYS_DEF, PRINTER_CPI_Host, PRINTER_CPI_5,  PRINTER_CPI_10,
    PRINTER_CPI_12, PRINTER_CPI_1333, PRINTER_CPI_15, PRINTER_CPI_1714,
    PRINTER_CPI_20, PRINTER_CPI_2666, PRINTER_CPI_BFit };


  public static final String PRINTER_LPI_Host = "Host";
  public static final String PRINTER_LPI_4  = "4";
  public static final String PRINTER_LPI_53 = "5.3";
  public static final String PRINTER_LPI_6  = "6";
  public static final String PRINTER_LPI_63 = "6.3";
  public static final String PRINTER_LPI_8  = "8";
  public static final String PRINTER_LPI_85 = "8.5";
  public static final String PRINTER_LPI_96 = "9.6";
  public static final String PRINTER_LPI_12 = "12";
  public static final String PRINTER_LPI_24 = "24";
  public static final String PRINTER_LPI_48 ="48";
  /**
   * "Best Fit" is the same text as PRINTER_CPI_BFit and PRINTER_ORI_BFit, and "Host" is likewise
   * shared across all three lists. A bare value therefore does not show which list it came from.
   */
  public static final String PRINTER_LPI_BFit  = "Best Fit";
  /**
   * Thirteen entries. Index 0 is STR_SYS_DEF, index 1 is "Host", indices 2 to 11 run from "4" up
   * to "48", and index 12 is "Best Fit". For example, PageLPIparam[4] is "6", and
   * Arrays.asList(PageLPIparam).indexOf("8.5") returns 7.
   */
  public static final String[] PageLPIparam    = {
    STR_SYS_DEF, PRINTER_LPI_Host, PRINTER_LPI_4, PRINTER_LPI_53, PRINTER_LPI_6, PRINTER_LPI_63,
    PRINTER_LPI_8, PRINTER_LPI_85, PRINTER_LPI_96, PRINTER_LPI_12, PRINTER_LPI_24, PRINTER_LPI_48, PRINTER_LPI_BFit  };

  public static final String PRINTER_ORI_Host = "Host";
  public static final String PRINTER_ORI_Land = "Landscape";
  public static final String PRINTER_ORI_Port = "Portrait";
  public static final String PRINTER_ORI_COR  = "COR";
  public static final String PRINTER_ORI_AUTO  = "Auto";
  public static final String PRINTER_ORI_BFit  = "Best Fit";

  /**
   * Six entries in this order: STR_SYS_DEF, Host, Landscape, Portrait, COR, Best Fit.
   * PRINTER_ORI_AUTO is not among them, so Arrays.asList(PageOrientation).indexOf("Auto") returns
   * -1.
   */
  public static final String[] PageOrientation = {
    Cfgparams.STR_SYS_DEF,PRINTER_ORI_Host, PRINTER_ORI_Land, PRINTER_ORI_Port, PRINTER_ORI_COR, PRINTER_ORI_BFit };

  /**
   * This is a relative folder name with a trailing slash, and PRINTER_IMAGE_TYPE already includes
   * its dot. So "ebs/" + "a" + ".tiff" gives "ebs/a.tiff".
   */
  public static final String PRINTER_FILE_UPLOAD_FOLDER = "ebs/";
  public static final String PRINTER_IMAGE_TYPE = ".tiff";
  /**
   * Text appended here becomes the value of the sourcePath query parameter. Under URL rules,
   * characters such as '&', '#' or spaces in that value must be percent-encoded, or the server
   * will read it differently.
   */
  public static final String PRINTER_PCL_SERVLET_PATH = "/servlet/pcl?sourcePath=";

 //-------------------------------------------------------

  public static final String LEUMIT_JTN_FILE = "leumitconfig.jtn";

  //--------- Request from Client parameters and definitions ----------------
  public static final String REQUEST_DELIMITER = ":";
  /**
   * Both prefixes begin with "Ver" followed by REQUEST_DELIMITER. "Ver:5.55".split(":") gives
   * "Ver" and "5.55", and ':' has no special meaning in the regular expression that split uses. A
   * startsWith("Ver:") test matches both prefixes; only a full comparison tells them apart.
   */
  public static final String REQUEST_PREFIX_OLD = "Ver:2.08";
  public static final String REQUEST_PREFIX = "Ver:5.55";
  public static final String REQUEST_TYPE_PRINTER = "Printer";
  /**
   * "Display" is also the value of JPC_DISPLAY, so the two constants compare equal.
   */
  public static final String REQUEST_TYPE_DISPLAY = "Display";
  public static final String REQUEST_TYPE_GUI = "GUI";
  public static final String REQUEST_TYPE_JDTF = "JDTF";

  public static final String PRINTER_Custom_Driver = "CostumDrv";
  public static final String PRINTER_Custom_Driver_Name = "CostumDrvName";
  public static final String PRINTER_Custom_Driver_Lang = "CostumDrvLang";
  public static final String PRINTER_Custom_Driver_Date = "CostumDrvDate";
  public static final String PRINTER_Custom_Object = "CustomObject";
  public static final String PRINTER_Custom_Lib = "CustomLib";


  //--------- Windows registry section names ---------------
  public static final String PRINTER_EXE = "PrinterExe";

  /**
   * sListDel has the same ";" as TIS_ID_DELIM, and sDoubleDot has the same ":" as
   * REQUEST_DELIMITER.
   */
  public static final String sListDel     = ";";
  public static final String sDoubleDot   = ":";
  public static final int iSignOnTextLines = 3;

  //------------Users ----------------------
  public static final String USERS_DIR = "Users";
  public static final String USERS_UserStr     = "UserStr";
  public static final String USERS_UserFullName= "UserFullName";
  /**
   * This is a prefix ending in '_', the same character as FILE_NAME_SEP. Appending a name gives a
   * key such as "Host_X".
   */
  public static final String USERS_HostUserAndPass = "Host_";
  public static final String USERS_CheckPassword = "CheckPassword";
  public static final String USERS_RecordTNTrace = "RecordTNTrace";
  public static final String USERS_AutoStartAll = "AutoStartAll";
  public static final String USERS_TNTraceMaxSize = "TNTraceMaxSize";
  /**
   * A string default for the USERS_TNTraceMaxSize setting. Integer.parseInt turns it into 32768,
   * which is 2 to the 15th power and well within int range.
   */
  public static final String USERS_DEF_TNTraceSize= "32768";
  public static final String USERS_HostPassword= "HostPassword";
  /**
   * Unlike the permission keys that follow, this value begins "PermisGlobalMorph", so
   * startsWith("Permission") is false for it.
   */
  public static final String USERS_GlobalMorph= "PermisGlobalMorph";
  public static final String USERS_PermissionToolbar= "PermissionToolbar";
  public static final String USERS_PermissionKeyboard= "PermissionKeyboard";
  public static final String USERS_PermissionColor= "PermissionColor";
  public static final String USERS_PermissionMacros= "PermissionMacros";
  public static final String USERS_PermissionSignOn= "PermissionSignOn";
  public static final String USERS_PermissionGUI= "PermissionGUI";
  public static final String USERS_PermissionExportGUI= "PermissionExportGUI";
  public static final String USERS_PermissionImportGUI= "PermissionImportGUI";
  public static final String USERS_PermissionClientCert= "PermissionClientCert";
  public static final String USERS_PermissionPass= "PermissionPass";
  public static final String USERS_PermissionSess= "PermissionSess";
  public static final String USERS_PermissionExportMacro= "PermissionExportMacro";
  public static final String USERS_PermissionImportMacro= "PermissionImportMacro";
  public static final String USERS_PermissionExportKeyboard= "PermissionExportKeyboard";
  public static final String USERS_PermissionImportKeyboard= "PermissionImportKeyboard";
  public static final String USERS_PermissionExportColor= "PermissionExportColor";
  public static final String USERS_PermissionImportColor= "PermissionImportColor";
  /**
   * Each permission key in this block has a distinct value. The Upload and Dnload keys form five
   * matching pairs over the same five suffixes: New, Sys, HLoc, Pc and Run.
   */
  public static final String USERS_PermissionDTF = "PermissionDTF";
  public static final String USERS_PermissionUploadNewDTF = "PermissionUploadNewDTF";
  public static final String USERS_PermissionUploadSysDTF = "PermissionUploadSysDTF";
  public static final String USERS_PermissionUploadHLocDTF = "PermissionUploadHLocDTF";
  public static final String USERS_PermissionUploadPcDTF ="PermissionUploadPcDTF";
  public static final String USERS_PermissionUploadRunDTF="PermissionUploadRunDTF";
  public static final String USERS_PermissionDnloadNewDTF="PermissionDnloadNewDTF";
  public static final String USERS_PermissionDnloadSysDTF="PermissionDnloadSysDTF";
  public static final String USERS_PermissionDnloadHLocDTF="PermissionDnloadHLocDTF";
  public static final String USERS_PermissionDnloadPcDTF="PermissionDnloadPcDTF";
  public static final String USERS_PermissionDnloadRunDTF="PermissionDnloadRunDTF";
  public static final String USERS_PermissionImportDTF="PermissionImportDTF";
  public static final String USERS_PermissionExportDTF="PermissionExportDTF";
  public static final String USERS_PermissionAdminDTF ="PermissionAdminDTF";
  public static final String USERS_PermissionUploadLib = "PermissionUploadLib";
  public static final String USERS_PermissionUploadFile = "PermissionUploadFile";
  public static final String USERS_PermissionUploadMbr = "PermissionUploadMbr";
  public static final String USERS_PermissionProfList= "PermissionRunProfList";

  public static final String USERS_AdminPermission = "AdminPermission";

  /**
   * "Groups" is also GROUPS_DIR's value, and USERS_Conn_Type below shares "ConnType" with
   * GROUPS_Conn_Type.
   */
  public static final String USERS_Groups = "Groups";
  public static final String USERS_Profiles = "Profiles";
  public static final String USERS_AuthIP = "AuthIP";
  public static final String USERS_AutoRun = "AutoRun";
  public static final String USERS_Trace = "Trace";
  public static final String USERS_TraceCodePage = "TraceCodePage";
  public static final String USERS_TraceMorph = "TraceMorph";
  public static final String USERS_KeyBoardMap = "KeyBoardMap";
  public static final String USERS_Toolbar = "Toolbar";
  public static final String USERS_HideToolbar = "HideToolbar";
  public static final String USERS_ToolTips = "ToolTips";
  public static final String USERS_UserEncryption = "UserEncryption";

  public static final String USERS_Conn_Type = "ConnType";
  public static final String USERS_Wait_For_Cert = "WaitForCert";

  public static final String USERS_MaxSession = "MaxSession";

  public static final String USERS_PRT_Trace = "PRTTrace";
  public static final String USERS_PRT_TraceType = "PRTTraceType";
  public static final String USERS_PRT_TracePath = "PRTTracePath";
  public static final String USERS_PRT_Trace_ShowLog = "PRTTraceShowLog";

  /**
   * Three distinct ascending ints from 0 to 2. A value above 0 therefore means one of the two SSL
   * kinds.
   */
  public static final int USERS_Non_Secure_Conn   = 0;
  public static final int USERS_SSL_Conn          = 1;
  public static final int USERS_SSL_Cert_Conn     = 2;



  //----------------- Deployment ---------------
  public static final String DEPLOY_JTN = "deploy.jtn";
  /**
   * Two double-quote characters, so its length is 2 and isEmpty() returns false for it.
   */
  public static final String EMPTY_DATA = "\"\"";


  public static final String USERS_INSERTED = "UsersInserted";
  public static final String DEPLOYED_USERS = "DeployedUsers";
  public static final String UNDEPLOYED_USERS = "UnDeployedUsers";
  public static final String DEPLOYED_FILES = "DeployedFiles";
  public static final String AVAILABLE_FILES = "AvailableFiles";

  public static final String CHECK_UPDATE = "CheckUpdate";
  public static final String CHECK_DEPLOYMENT = "CheckDeployment";
  public static final String DEPLOYMENT_DEST ="DeploymentDest";
  public static final String DEPLOYMENT_DIR = "Deployment";

  //--------------- General ----------------------
  public final static boolean SERVER_CONST_FALSE = false;
  /**
   * These equal the outputs of Boolean.toString, so Boolean.parseBoolean(SERVER_STRING_CONST_TRUE)
   * is true. MINIMIZE_STATUS_NOT_MINIMIZED and MINIMIZE_STATUS_MINIMIZE hold the same two strings.
   */
  public final static String SERVER_STRING_CONST_FALSE = "false";
  public final static String SERVER_STRING_CONST_TRUE = "true";

  public final static String DEFAULT_SYSTEM ="Local Host";
  public final static String DEFAULT_LANG = "1";
  public final static String DEFAULT_KA = "0";
  /**
   * Default ports are strings, so Integer.parseInt(DEFAULT_TELNET_PORT) is needed to get 23, the
   * standard telnet port.
   */
  public final static String DEFAULT_TELNET_PORT ="23";
  public final static String DEFAULT_SM_PORT ="449";


  //-------------- Systems -----------------------
  public final static String SYSTEM_SystemCount = "SystemCount";
  public final static String SYSTEM_SystemName ="SystemName";
  public final static String SYSTEM_SystemAddress ="SystemAddress";
  public final static String SYSTEM_TelnetPort ="TelnetPort";
  public final static String SYSTEM_SMPort ="SMPort";
  public final static String SYSTEM_LangIndex ="LangIndex";
  public final static String SYSTEM_KAIndex ="KAIndex";
  public final static String SYSTEM_PassCase ="PassCase";

  //--------------- Languages --------------------
  public final static String LANG_LangCount = "LangCount";
  public final static String LANG_Lang = "Lang";
  public final static String LANG_DefaultLang = "DefaultLang";

  /**
   * The extension here is mixed case, while FILE_EXTEN_JTN is ".JTN". String comparison is
   * case-sensitive, so "Systems.Jtn".endsWith(FILE_EXTEN_JTN) is false, and so is the same test on
   * "deploy.jtn".
   */
  public final static String FILE_SYSTEMS_JTN = "Systems.Jtn";
  //-------------- Users Systems ------------------
  public final static String SYSTEM_Default = "SystemDefault";
  public final static String SYSTEM_LicenseStatus = "SystemLicenseStatus";
  public final static String SYSTEM_User = "SystemUser";
  public final static String SYSTEM_UserPass = "SystemUserPass";
  public final static String SYSTEM_ErrorCode = "iSeriesErrorCode";

  //-------------- Macro -----------------------------
   public final static String MACRO_Count = "MacroCount";
   public final static String MACRO_MacroName = "MacroCaption";
   public final static String MACRO_MacroSequence = "MacroSequence";
   public final static String MACRO_ToolbarKey = "ToolbarKey";
   /**
    * The extension includes its leading dot, and MACRO_DIR has no trailing slash. A full path
    * therefore needs a separator between the directory and the file name.
    */
   public final static String MACRO_FILE_EXT = ".MXF";
   public final static String MACRO_DIR = "Macros";

   public static final String GROUPS_DIR = "Groups";

   /**
    * The group count key is the bare word "Count". The other count keys carry their own prefix:
    * "MacroCount", "ProfCount", "SystemCount" and "LangCount".
    */
   public static final String GROUPS_Count ="Count";
   public static final String GROUPS_Profiles ="Profiles";
   public static final String GROUPS_StationIDformats ="StationIDformats";
   public static final String GROUPS_StationIDRequired ="StationIDRequired";
   public static final String GROUPS_LoginRequired ="LoginRequired";
   public static final String GROUPS_Users ="Users";
   public static final String GROUPS_Conn_Type = "ConnType";
   public static final String GROUPS_MINIMIZE_APPLET = "MinimizeApplet";


  //------Servers parameters ----------------
   public final static String HTTP_SRV_SECTION = "HTTP.";
   /**
    * Both section names end with '.', so a parameter name appended directly forms a dotted key.
    * "Proxy." + PORT_PRM gives "Proxy.Port", and "HTTP." + SSL_PORT_PRM gives "HTTP.SSLPort".
    * SERVERS_PrinterVer has the same dotted shape.
    */
   public final static String PROXY_SRV_SECTION = "Proxy.";
   public final static String PORT_PRM = "Port";
   public final static String SSL_PORT_PRM = "SSLPort";
   public final static String SSL_CCERT_PORT_PRM = "SSLCPort";
   public final static String DEBUG_PRM = "Debug";
   public final static String IMAGE_TYPES_PRM = "ImageTypes";

  //----------------- 2 parameters both servers
   public final static String DEBUG_SSL_PRM = "SSLDebug";
   /**
    * No section prefix is built into these names. Combined with HTTP_SRV_SECTION or
    * PROXY_SRV_SECTION, each one yields a separate key per server, such as "HTTP.LogToFile".
    */
   public final static String LOG_TO_FILE_PRM = "LogToFile";
   public final static String LOG_TO_SCREEN_PRM = "LogToScreen";
   public final static String LOG_FILE_SIZE = "LogFileSize";
   public final static String LOG_DISK_SPACE= "LogDiskSpace";

   public final static String SERVERS_FirstRun = "FirstRun";
   public final static String SERVERS_KeyBoardMap = "KeyBoardMap";
   public final static String SERVERS_NoJPCUpdate = "NoJPCUpdate";
   public final static String SERVERS_PrinterVer = "Printer.Ver";

  //------- Proxy ---------------
   public final static String PROXY_KEEP_ALIVE  = "KeepAlive";
   public final static String PROXY_CLIENT_TIMEOUT = "ClientConnTimeout";
   public final static String PROXY_CLIENT_RECONNECT = "ClientReConnTime";
   /**
    * Proxy defaults are stored as text in the same form as the settings they stand in for.
    * Integer.parseInt(PROXY_Port) gives 3000, and PROXY_ReconnectTime parses to 0.
    */
   public final static String PROXY_Port = "3000";
   public final static String PROXY_SSLPort = "3003";
   public final static String PROXY_LogToFile   = "Yes";
   public final static String PROXY_LogToScreen  = "No";
   /**
    * "" + 50 is a constant expression, so the field holds "50" at compile time exactly as if the
    * literal were written. HTTP_LogFileSize works the same way.
    */
   public final static String PROXY_LogFileSize = "" + 50;
   public final static String PROXY_Debug       = "No";
   public final static String PROXY_KeepAlive   = "30";
   public final static String PROXY_ReconnectTime = "0";

   public final static String PROXY_SSLDebug = "No";


  //------- Web server ---------------

   public final static String HTTP_Port = "8086";
   public final static String HTTP_SSLPort = "4443";
   public final static String HTTP_SSLCPort = "4444";
   public final static String HTTP_ServletsDir = "servlets";
   public final static String HTTP_LogToFile = "Yes";
   public final static String HTTP_LogToScreen = "No";
   public final static String HTTP_LogFileSize = "" + 50;
   /**
    * Reads WINFreeSpace and OS400ASPUsed, which are declared below. A forward reference is legal
    * here only because the name is qualified with Cfgparams. Both fields are constant ints, so the
    * strings are "200" and "95" at compile time. If either int stopped being a constant
    * expression, the string would be built during class initialization before that field is set,
    * and would read "0".
    */
   public final static String HTTP_WINFreeSpace = "" + Cfgparams.WINFreeSpace;
   public final static String HTTP_OS400ASPUsed = "" + Cfgparams.OS400ASPUsed;
   /**
    * These must stay constant ints initialized by literals for the two strings above to keep their
    * values.
    */
   public final static int WINFreeSpace = 200;
   public final static int OS400ASPUsed = 95;

   public final static String HTTP_Debug = "No";
   public final static String HTTP_SSLDebug = "No";

   public final static String HTTP_PictureTypes = ".jpg";

   /**
    * Holds "No", the same text as SERVER_CONST_NO.
    */
   public final static String SERVER_FirstRun = "No";
   public final static String SERVER_KeyBoardMap = "";
   public final static String SERVER_PrinterVer = "4.11";

   /**
    * Many defaults in this file are "Yes" or "No" and equal these two constants. The equals method
    * is case-sensitive, so "no".equals(SERVER_CONST_NO) is false.
    */
   public final static String SERVER_CONST_YES = "Yes";
   public final static String SERVER_CONST_NO = "No";

   public final static String ENCODE_PRM = "Encode";

  // ------------Common ----------
   public final static String SERVER_NoJPC = "No";
   /**
    * ALLOW_NoPCL_PRINTING and ALLOW_No_HLLAPI both hold "No", equal to SERVER_CONST_NO.
    * ALLOW_PCL_PRINTING and ALLOW_HLLAPI hold words that are neither "Yes" nor "No".
    */
   public final static String ALLOW_NoPCL_PRINTING = "No";
   public final static String ALLOW_PCL_PRINTING = "AllowPCLPrinting";
   public final static String ALLOW_No_HLLAPI = "No";
   public final static String ALLOW_HLLAPI = "AllowHllAPI";

 /**
  * The extension here is lowercase, while FILE_EXTEN_KBM is ".KBM", so an exact endsWith test
  * between them fails unless the comparison ignores case.
  */
 public static final String DEFAULT_KBM = "Default.kbm";

 //----- Client ----------
 public static final String DEFAULT_OPR = "Kbmap.opr";
 /**
  * Each extension includes its leading dot, so name + FILE_EXTEN_KBM gives "name.KBM" with no
  * separator to add.
  */
 public static final String FILE_EXTEN_KBM = ".KBM";
 public static final String FILE_EXTEN_JTN = ".JTN";
 public static final String FILE_SERVERS_JTN = "Servers.Jtn";
 public static final String DTF_H2P_EXT = ".H2P";
 public static final String DTF_P2H_EXT = ".P2H";
 public static final String PRF_LST_EXT = ".PRL";
 public static final String DISPLAY_ATTR_EXT = ".DPP";

 /**
  * Unlike CONST_IMAGE_DIR and PLUGINS_DIR, these directory names carry no trailing slash. Code
  * that joins them to a file name has to insert the separator.
  */
 public static final String DISPLAY_ATTRS_DIR ="DISPLAY";
 public static final String KEYBOARD_MAP_DIR ="KBMAP";
 public static final String MORPH_MASTER_DIR ="morphcfg";
 public static final String DTF_DIR ="JDTF";
 public static final String CERTS_CID_EXT = ".CID";
 public static final String CERTS_P7C_EXT = ".P7C";
 public static final String CERTS_DIR = "CERTSCL";


 /**
  * Has a trailing slash, so "images/" + "x" + CONST_MIMAGE_EXT gives "images/x.gif".
  */
 public static final String CONST_IMAGE_DIR = "images/";
 public static final String CONST_MIMAGE_EXT = ".gif";

  public static final String PROFILES_Count = "ProfCount";
  public static final String PROFILES_Prof = "Prof";
  public static final String PROFILES_Status="WorkAfterFail"; // workAfterFailed
  public static final String PROFILES_RemovingProcess = "RemovingProcess";

  //----------------- New strings -----------------------

  public static final String STR_UNKNOWN = "unknown";

  public static final String S_OS_WIN = "Windows";
  public static final String S_OS_MAC = "Mac";
  public static final String S_OS_LINUX = "Linux";

  /**
   * S_OS_400 and SERV hold the same "OS/400", so either one compares equal to a value built from
   * the other.
   */
  public static final String S_OS_400 = "OS/400";
  public static final String SERVER_VERSION = "server version";

  public static final String EQUAL_SIGN = "=";
  public static final String SERV="OS/400";

  /**
   * The six codes are distinct and run from -1 to 4. Only I_OS_NOT_CHECKED is negative, so a test
   * for a value below 0 selects it alone, while I_OS_NA is 0.
   */
  public static final int I_OS_NOT_CHECKED = -1;
  public static final int I_OS_NA = 0;
  public static final int I_OS_WIN = 1;
  public static final int I_OS_MAC = 2;
  public static final int I_OS_LINUX = 3;
  public static final int I_OS_400 = 4;


  /**
   * The Java literal has two characters, a backslash and '#'. Used as a regular expression, it
   * matches one literal '#'.
   */
  public static final String STR_J2_INDEX_SIGN = "\\#";
  public static final String EXT_TRC = ".trc";
  public static final String EXT_SCN = ".scn";
  public static final String FILE_NAME_SEP = "_";

  /**
   * These are strings, not ints. VAL_ONE.equals("1") is true, but comparing it with the int 1
   * needs Integer.parseInt first.
   */
  public static final String VAL_ZERO = "0";
  public static final String VAL_ONE = "1";

  public static final String CHAR_BLANK = " ";
  public static final String CHAR_COMMA = ",";
  public static final String CHAR_TILDA = "~";

  public static final String STR_DLL_ERROR = "JPC_REG_OPEN_ERROR";
  public static final String STR_NO_PROFILES_FOUND = "NO_PROFILES_FOUND";
  public static final String STR_VALUE_NAME_NOT_FOUND = "VALUE_NAME_NOT_FOUND";
  public static final String STR_ONLY_REG_SZ_OR_REG_DWORD_ALLOWED = "ONLY_REG_SZ_OR_REG_DWORD_ALLOWED";

  public static final String APS_DIR = "APS";

  /**
   * Three states are stored as text. Two of them equal SERVER_STRING_CONST_FALSE and
   * SERVER_STRING_CONST_TRUE, and the third, "idle", is neither of those.
   */
  public static final String MINIMIZE_STATUS_IDLE = "idle";
  public static final String MINIMIZE_STATUS_NOT_MINIMIZED = "false";
  public static final String MINIMIZE_STATUS_MINIMIZE = "true";

  /**
   * Five status codes are held as the strings "0" to "4". Integer.parseInt gives the ascending
   * values 0 to 4.
   */
  public static final String PRINTER_STATUS_INACTIVE = "0";
  public static final String PRINTER_STATUS_START_PROCESS = "1";
  public static final String PRINTER_STATUS_ERROR = "2";
  public static final String PRINTER_STATUS_FINISHED = "3";
  public static final String PRINTER_STATUS_COMPLETE = "4";

  /**
   * Each message begins with a space, and PRINTER_WASNT_IN_WINDOWS with two. Appending one after a
   * name leaves the spacing without adding a separator.
   */
  public static final String PRINTER_INACTIVE = " Inactive";
  public static final String PRINTER_START_PROCESSING = " Start Processing ";
  public static final String PRINTER_WASNT_IN_WINDOWS = "  wasn't found in windows configuration";
  public static final String PRINTER_DONE = " Activated printer ";
  public static final String PRINTER_COMPLETED = " Printers are up";

  /**
   * Both values are exactly ten characters long: ten spaces, or ten '$'. An equals test matches
   * only a field padded to that full width.
   */
  public static final String TIS_ID_EMPTY = "          ";
  public static final String TIS_ID_NOT_EXISTS = "$$$$$$$$$$";
  /**
   * Ends with '=', so text appended after it starts at offset 7. The other TIS_ID status values
   * also begin with '*'.
   */
  public static final String TIS_ID_ERROR = "*ERROR=";
  public static final String TIS_ID_INIT = "*INIT";
  public static final String TIS_ID_OK = "*OK";
  public static final String TIS_ID_CONFIG = "*CONFIG";

  public static final String TIS_ID_DELIM = ";";

  public static final String PLUGINS_DIR = "Plugins/";
  /**
   * Both names use the uppercase ".JTN" extension, so endsWith(FILE_EXTEN_JTN) is true for them.
   */
  public static final String JPC_CFG = "JPC.JTN";
  public static final String JPCORG_CFG = "JPCORG.JTN";
  public static final String JPC_CURR_VER = "CurrJPCVer";
  public static final String JPC_MIN_VER = "MinJPCVer";
  public static final String JPC_SERVER_ID = "ServerID";
  public static final String JPC_DEF_SERVER_ID = "000000000000";
  public static final String JPC_COMPANY_NAME = "CompanyName";
  /**
   * Holds the same "PrinterExe" as PRINTER_EXE.
   */
  public static final String JPC_PRINTER_EXE = "PrinterExe";
  public static final String JPC_PRINTER_VER = "PrinterVer";
  public static final String JPC_CURRENT_INSTALL = "Current Install";
  public static final String JPC_SERVER_ADDRESS = "ServerAddress";

  public static final String CUSTOM_DRIVER_NAME = "CustomDriver";
  public static final String CUSTOM_DRIVER_VER = "CustomDriverVer";
  public static final String JPC_NO_LOCAL_PRINTER = "NO PRINTER";

  public static final String JPC_DISPLAY = "Display";
  public static final String JPC_SPOOLER = "Spooler";

  public static final String LANG_ENGLISH = "English";
  public static final String LANG_GERMAN = "German";
  public static final String LANG_HEBREW = "Hebrew";


  /**
   * Three distinct strings, declared in the same order as TYPE_DSP_PRT_USER, TYPE_DSP_PRT_ADMIN
   * and TYPE_PRT_USER, whose values are 1, 2 and 3.
   */
  public static final String CLIENT_DSP_PRT_USER = "DSP_PRT_USER";
  public static final String CLIENT_DSP_PRT_ADMIN = "DSP_PRT_ADMIN";
  public static final String CLIENT_PRT_USER = "PRT_USER";

  public static final int TYPE_DSP_PRT_USER = 1;
  public static final int TYPE_DSP_PRT_ADMIN = 2;
  public static final int TYPE_PRT_USER = 3;


  /**
   * Each level has its own single bit, so levels combine with '|' and are tested with '&'. For
   * example, ELS_WARN | ELS_ERROR is 0x18 (24), and (24 & ELS_INFO) is 0, so the info level is not
   * in that set.
   */
  public static final int ELS_FUNC    = 0x01;
  public static final int ELS_DEBUG   = 0x02;
  public static final int ELS_INFO    = 0x04;
  public static final int ELS_WARN    = 0x08;
  public static final int ELS_ERROR   = 0x10;
  public static final int ELS_SEVERE  = 0x20;


  /**
   * Decimal strings of the flag values above, in the same order. Integer.parseInt(STR_ELS_ERROR)
   * is 16, which equals ELS_ERROR (0x10), and STR_ELS_SEVERE parses to 0x20.
   */
  public static final String STR_ELS_FUNC   = "1";
  public static final String STR_ELS_DEBUG  = "2";
  public static final String STR_ELS_INFO   = "4";
  public static final String STR_ELS_WARN   = "8";
  public static final String STR_ELS_ERROR  = "16";
  public static final String STR_ELS_SEVERE = "32";

  /**
   * Six titles, listed in the same order as the six ELS flags and their strings.
   */
  public static final String STR_TITLE_FUNC = "Function";
  public static final String STR_TITLE_DEBUG = "Debug";
  public static final String STR_TITLE_INFO = "Information";
  public static final String STR_TITLE_WARN = "Warning";
  public static final String STR_TITLE_ERROR = "Error";
  public static final String STR_TITLE_SEVERE = "Severe";

  /**
   * Six equals the number of ELS levels. Together their bits fill the low six bits, so OR-ing all
   * of them gives 0x3F (63).
   */
  public static final int PRT_TRACE_TYPE_NUMBER = 6;

  public static final String STR_COMMON_SETTINGS = "CommonSettings";

  /**
   * Five key names. The five defaults below follow in the same order.
   */
  public static final String CMN_SET_CHK_PASS_EXP = "sCheckPassExp";
  public static final String CMN_SET_PASS_EXP_INT = "sPassExpInt";
  public static final String CMN_SET_MIN_PASS_LENGTH = "sMinPassLength";
  public static final String CMN_SET_NUM_DAYS_NOTICE = "sNumDaysNotice";
  public static final String CMN_SET_PASS_GENER_NUM = "sPassGenNum";

  /**
   * Each default is text to be parsed. For example, CMN_SET_DEF_PASS_EXP_INT parses to 90 and
   * CMN_SET_DEF_NUM_DAYS_NOTICE to 14.
   */
  public static final String CMN_SET_DEF_CHK_PASS_EXP = "0";
  public static final String CMN_SET_DEF_PASS_EXP_INT = "90";
  public static final String CMN_SET_DEF_MIN_PASS_LENGTH = "3";
  public static final String CMN_SET_DEF_NUM_DAYS_NOTICE = "14";
  public static final String CMN_SET_DEF_PASS_GENER_NUM = "0";

  public static final String USERS_USER_PASSWORDS_NUMBER = "PassExpCount";
  public static final String USERS_USER_PASSWORDS_NEXP_DATE = "PassExpDate";
  public static final String USERS_USER_PASSWORDS_OLD = "UserStrOld";

  public static final String USERS_DEF_USER_PASSWORDS_NUMBER = "0";

  // H2L API commands codes
  //--------------------------------
  public static final int H2L_CONNECT_PS           =  1;
  /**
   * Together with H2L_CONNECT_PS, the command codes are all distinct, so they can serve as case
   * labels in one switch. The values are not contiguous: 6, 16, 17, 19 and others below 222 belong
   * to no constant.
   */
  public static final int H2L_DISCONNECT_PS        =  2;
  public static final int H2L_SEND_KEYS            =  3;
  public static final int H2L_WAIT                 =  4;
  public static final int H2L_COPY_PS              =  5;
  public static final int H2L_QUERY_CURSOR_LOC     =  7;
  public static final int H2L_COPY_PS_TO_STR       =  8;
  public static final int H2L_SET_SESSION_PARAMS   =  9;
  public static final int H2L_QUERY_SESSIONS       = 10;
  public static final int H2L_RESERVE              = 11;
  public static final int H2L_RELEASE              = 12;
  public static final int H2L_COPY_OIA             = 13;
  public static final int H2L_QUERY_FIELD_ATTRB    = 14;
  public static final int H2L_COPY_STR_TO_PS       = 15;
  public static final int H2L_PAUSE                = 18;

  public static final int H2L_QUERY_SYSTEM         = 20;
  public static final int H2L_RESET_SYSTEM         = 21;
  public static final int H2L_QUERY_SESSION_STATUS = 22;
  public static final int H2L_START_HOST_NOTIFY    = 23;
  public static final int H2L_QUERY_HOST_UPDATE    = 24;
  public static final int H2L_STOP_HOST_NOTIFY     = 25;

  public static final int H2L_FIND_FIELD_POS       = 31;
  public static final int H2L_FIND_FIELD_LEN       = 32;
  public static final int H2L_COPY_STR_TO_FIELD    = 33;
  public static final int H2L_COPY_FIELD_TO_STR    = 34;

  public static final int H2L_SET_CURSOR           = 40;

  public static final int H2L_START_KEY_INTERCEPT  = 50;
  public static final int H2L_GET_KEY              = 51;
  public static final int H2L_STOP_KEY_INTERCEPT   = 53;

  public static final int H2L_CONVERT_POS_ROW_COL  = 99;

  public static final int H2L_START_PLAYING_MACRO  =110;
  public static final int H2L_CAST_COPY_PS         =222;

  // H2L API return error codes
  //---------------------------
  public static final String H2L_RC_OK                = "0";
  /**
   * Has the same "0" as H2L_RC_OK. A received "0" cannot be told apart from H2L_RC_OK by its value
   * alone, and the same holds for the "1" pair and the "5" pair below.
   */
  public static final String H2L_RC_INCORRECT_POS_COL = "0";
  public static final String H2L_RC_INVAL_PS          = "1";
  /**
   * Equals H2L_RC_INVAL_PS ("1").
   */
  public static final String H2L_RC_NOT_LOADED        = "1";
  public static final String H2L_RC_PARAM_ERR         = "2";
  public static final String H2L_RC_PS_BUSY           = "4";
  public static final String H2L_RC_PS_LOCKED         = "5";
  /**
   * Equals H2L_RC_PS_LOCKED ("5").
   */
  public static final String H2L_RC_FIELD_ERR         = "5";
  public static final String H2L_RC_TRUNCATED         = "6";
  public static final String H2L_RC_INVALID_POS       = "7";
  public static final String H2L_RC_NO_PRIOR_START    = "8";
  public static final String H2L_RC_SYS_ERR           = "9";
  public static final String H2L_RC_UNSUPPORTED       = "10";
  public static final String H2L_RC_UNAVAILABLE       = "11";
  public static final String H2L_RC_SESSION_STOPED    = "12";
  public static final String H2L_RC_UNDEFINED_KEY     = "20";
  public static final String H2L_RC_OIA_UPDATE        = "21";
  public static final String H2L_RC_PS_UPDATE         = "22";
  public static final String H2L_RC_BOTH_UPDATE       = "23";
  public static final String H2L_RC_STR_NO_FOUND      = "24";
  public static final String H2L_RC_NO_KEYS_AVAIL     = "25";
  public static final String H2L_RC_HOST_UPDATE       = "26";
  public static final String H2L_RC_FIELD_LEN_ZERO    = "28";
  public static final String H2L_RC_KEY_OVERFLOW      = "31";
  public static final String H2L_RC_ANOTHER_CONNECT   = "32";
  public static final String H2L_RC_LOST_CONTACT      = "36";
  public static final String H2L_RC_NOT_COMPLETE      = "38";

  /**
   * These four-digit strings lie outside the range of the shorter codes above, so neither one
   * equals any other return code.
   */
  public static final String H2L_RC98_INVALID_PSID    = "9998";
  public static final String H2L_RC99_INVALID_CNV_OPT = "9999";

  public static final String CONLOG = "CONLOG";
  public static final String CONPHYS = "CONPHYS";

  public static final String HLLAPI_DLL_NAME = "hll.dll";

}
