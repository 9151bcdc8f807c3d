/*
 * Fills in the English text for the emulator, spooler, macro, keyboard-mapping, sign-on and
 * password screens. It does this by assigning static fields inherited from JTNLocales inside one
 * static initializer. The block runs once per class loader, when the class is first initialized
 * (for example by the first new EnglishLOC()), and not again on later constructions. Because the
 * values sit in shared static fields, they do not depend on which instance is at hand. If another
 * subclass assigns the same fields, the class initialized last decides the text. The constructor
 * only calls an empty jbInit and prints anything it throws.
 */
package com.fenrelia.jtn5250.jtnlocales;

/**
 * None of the assigned fields is declared here, and a static block can only assign static fields,
 * so every one comes from JTNLocales or a class above it and is shared class-wide.
 */
public class EnglishLOC
    extends JTNLocales {
  static {
    //!!! COMMON SECTION
    //Locale's name goes here
    name = "English";

    // SESSION_STATUS_ACTIVE and SESSION_STATUS_NOT_ACTIVE are a pair of opposite status words;
    // SCS_STATUS_IDLE further down repeats the word "Active" in a separate field.
    SESSION_STATUS_ACTIVE = "Active";
    SESSION_STATUS_NOT_ACTIVE = "Inactive";
    // Unlike the text around them, these six are ints. From CONST_PRINTER_NAME_IND = 0 up to
    // CONST_MESSAGES_IND = 5, each value 0 to 5 appears exactly once. Changing one without moving
    // another leaves two fields with the same number. CONST_TYPE has no _IND suffix but fills slot
    // 2.
    CONST_MESSAGES_IND = 5;
    CONST_TYPE = 2;
    CONST_STATUS_IND = 4;
    CONST_PRINTER_IND = 3;
    CONST_DEVICE_IND = 1;
    CONST_PRINTER_NAME_IND = 0;

    // Both titles hold the same words, but STR_TITLE_PRINTER is padded with one space on each
    // side; that padding is part of the value and is not trimmed here.
    STR_TITLE_PRINTER =
        " Example Emulator Spooler ";
    STR_TITLE_PRINTER_1 = "Example Emulator Spooler";

    STR_MESSAGES = "Messages";
    STR_TYPE = "Type";
    STR_STATUS = "Status";
    STR_LOCAL_PRINTER = "Local Device";
    STR_NAME = "Name";
    STR_DESCR_NAME = "Description";
    // The label stored in BTN_SEND is "TEST", not a word for sending, so go by the value when
    // matching a visible button to its field.
    BTN_SEND = "TEST";
    BTN_SET_TISID = "Define Station ID";

    BTN_SET_PRINTER = "Associate Printers";
    BTN_OPTIONS = "Options     >";
    BTN_BACK_LOGIN = "Logout";
    BTN_HELP = "Help";
    MENU_StartAll = "Start all";
    MENU_StopAll = "Close all";
    MENU_AssociatePrinters = "Associate printers";

    MENU_JDTF = "JDTF";
    MENU_HelpAlert = "Help alert";

    //Dialog "TIS session ID" strings.
    STR_AGENT_TITLE = "Station ID";
    // STR_AGENT_TITLE and STR_AGENT_ID hold identical text, yet they are separate fields, so
    // editing one leaves the other unchanged; STR_AGENT_ID_2 carries the longer prompt.
    STR_AGENT_ID = "Station ID";
    STR_AGENT_ID_2 =
        "Enter the Station ID assigned to this computer by your network administrator.";

    //BUTTONS
    BTN_SAVE = "Save";
    // BTN_WIZARD shows "Next" without the arrow, while BUTTON_NEXT further down shows "Next >";
    // these are two independent fields.
    BTN_WIZARD = "Next";
    BTN_CANCEL = "Cancel";
    BTN_CLOSE = "Close";

    STR_PRINTER_TABLE_TITLE = "Associate  iSeries Printer & Windows Printer";

    STR_PRINTER_NAME = "Windows Printer";
    STR_PRINTER_TYPE = "iSeries Printer";

    // BTN_CHANGEPRINTER repeats the text of BTN_SET_PRINTER, and BTN_SAVEANDSEND shows only
    // "Save", the same as BTN_SAVE.
    BTN_CHANGEPRINTER = "Associate Printers";
    BTN_TESTPAGE = "Print a Test Page";
    BTN_SAVEANDSEND = "Save";

    MENU_ADVANCED = "Advanced";

    STR_DIALOG_SELECT_PRINTER = "Select a Windows Printer";

    MSG_STOP_ALL_SESSIONS =
        "Click Yes to close all active sessions.";

    // These end mid-sentence with a trailing space, as do MSG_DOWNLOADING_JPC, MSG_JPC_INSTALL_1,
    // MSG_CHECKING_JPC and MSG_UNABLE_CONNECT_HTTP_PORT below. Text appended after them reads as
    // "Click Yes to install the X"; removing the trailing space would run the words together.
    MSG_RUN_JPC_INSTALL =
        "Click Yes to install the ";
    MSG_UPDATE_JPC_INSTALL =
        "Click Yes to update the ";

    //MESSAGES
    NO_WRITE_ACCESS =
        "No write access to spooler folder.";

    MSG_DOWNLOADING_JPC = "Downloading ";
    // MSG_JPC_INSTALL has no leading space, so any text placed in front of it must end with its
    // own space.
    MSG_JPC_INSTALL = "installation, please wait";
    MSG_JPC_INSTALL_1 = "Installing ";
    MSG_UNABLE_CONNECT_HTTP_PORT = "Unable to connect port ";

    MSG_CHECKING_JPC = "Checking ";
    MSG_CHECKING_TIS_ID = "Checking station number...";
    MSG_TISID_FOUND = "Station number found";
    MSG_DOWNLOADING_PROFILES =
        "Downloading printer profiles from the server...";
    MSG_CONFIGURATION_MODE =
        "Configuration mode...";
    MSG_RESTRICTED_USER =
        "You must login as non-restricted user to install";
    MSG_RBUILDING_EFFECTIVE_PROFILE =
        "Building effective profile parameters";
    MSG_TEST_PAGE_SUCCESS =
        "Test page was printing successfully.";
    MSG_MULTIPLE_SPOOLER =
        "It is impossible to run multiple spooler instances";
    // MSG_ERROR_INSTALL begins with a space, while MSG_ERROR_INSTALL_1 and _2 end with one; the
    // spacing decides on which side extra text can be joined.
    MSG_ERROR_INSTALL =
        " Install error";
    MSG_ERROR_INSTALL_1 =
        "Error during install or download ";
    MSG_ERROR_INSTALL_2 =
        "Error during downloading ";
    MSG_ERROR_LOADING_BSWINPRT_DLL =
        "Error during loading BSWINPRT.DLL";

    MSG_ERROR_REGISTRY_BSWINPRT_DLL =
        "Spooler installation is corrupted. Please reinstall.";

    MSG_TISID_NOT_FOUND =
        "Station number not found";

    MSG_ERROR_TISID =
        "Station ID is wrong";

    MSG_ERROR_REGISTRY_SAVE =
        "Error occurred during saving printer session parameters to registry.";
    MSG_ERROR_SAVING_IN_FILE =
        "Error occurred while saving configuration in file ";
    MSG_ERROR_INIT =
        "Initialization process was not finished.";
    MSG_ERROR_SAVING =
        "Error during saving parameters.";
    MSG_ERROR_GIVEN_PROFILE1 =
        "Wrong printer definitions: ";
    MSG_ERROR_TEST_PAGE =
        "Error occurred during test page printing.";

    MSG_DEVICE_NOT_FOUND =
        "Device name not found";
    //!!! end COMMON SECTION

    B_MESSAGES = new String[3];
    // The slots run from most to least severe: 0 is the fatal-error caption, 1 the warning and 2
    // the information caption.
    B_MESSAGES[0] = "Fatal Error";
    B_MESSAGES[1] = "Warning";
    B_MESSAGES[2] = "Information !!!";

    /**
     *  Emulator strings
     */
    TRACE_FILE_NAME = "Trace mode";
    // ABOUT ends with a space so a name can follow it. For example, ABOUT + PRODUCT_NAME gives
    // "About Example Emulator".
    ABOUT = "About ";
    PRODUCT_NAME = "Example Emulator";
    // VERSION and VERSION_SCS carry the same number in two formats, one with a colon, so a version
    // change has to edit both lines.
    VERSION = "Version 6.623";
    VERSION_SCS = "Version: 6.623";
    COPYRIGHT = "Copyright \u00A9 1998-2008 Example Corp.";
    RIGHTS = "All rights reserved";

    MENU_SESSIONS = "Session";
    MENU_COMMANDS = "Commands";
    MENU_OPTIONS = "Options";
    MENU_HELP = "Help";
    MENU_RunPrinter = "Printer";

    MENU_ACTIVEPRINTER = "Run Printer Sessions";
    MENU_NEW = "New";
    MENU_EXIT = "Exit";
    MENU_ERROR_RESET = "Error Reset";
    MENU_ATTENTION = "Attention";
    MENU_SYS_REQ = "System Request";
    MENU_CONTEXT = "Contents";
    MENU_KEY_MAP = "Key Map";
    MENU_ABOUT = "About";
    MENU_TOOLBAR = "Toolbar";
    MENU_Picture = "Picture";

    MENU_MORPH = "MorphMaster";
    MENU_TEST_MODE = "TestMode";
    MENU_RULER_CROSS = "Crosshair Ruler";
    MENU_RULER_VERTICAL = "Vertical Ruler";
    MENU_RULER_HORIZONTAL = "Horizontal Ruler";
    MENU_RULER_NONE = "No Ruler";
    MENU_ADVISOR = "Printing Configuration";
    MENU_PRINTER = "Printer Manager";
    MENU_VIEW = "View";
    MENU_HIDE = "Hide";
    MENU_VIEW_COLORS = "Colors";
    // MENU_STANDART holds "Black" and MENU_MORPH_COLOR holds "Gray"; these values are colour
    // names, whatever the field names suggest.
    MENU_STANDART = "Black";
    MENU_MORPH_COLOR = "Gray";
    MENU_NEWSESSION = "New Session";
    MENU_EDIT = "Edit";
    MENU_Copy_Mode = "Copy Mode";
    MENU_Paste_Mode = "Paste Mode";
    MENU_Copy_Cont = "Copy Continuous";
    MENU_Copy_byLine = "Copy by Line";
    MENU_PasteContinuous = "Paste Continuous";
    MENU_Paste_Tab = "Paste Tab";
    MENU_Paste_FE = "Paste Field Exit";
    // Each MENU_Ext_ value starts with a space and an opening parenthesis, so appending one to a
    // label keeps it apart. For example, MENU_Copy + MENU_Ext_Cont gives "Copy (Continuous)".
    MENU_Ext_Cont = " (Continuous)";
    MENU_Ext_ByLine = " (by Line)";
    MENU_Ext_FieldExit = " (Field Exit)";
    MENU_Ext_Tab = " (Tab)";
    MENU_Macro = "Macro";
    MENU_Print_Screen = "Print Screen";
    MENU_Paste = "Paste";
    MENU_Copy = "Copy";
    MENU_Macro_Editor = "Macro Organizer";
    MENU_Record_Macro = "Record Macro";
    MENU_Play_Macro = "Play Macro";
    MENU_Common = "Common";
    MENU_Pause = "Pause";
    MENU_Stop_Macro = "Stop Macro";
    MENU_Toolb_Cust = "Toolbar Customization...";
    MENU_Keyboard_Map = "Keyboard Mapping...";
    MENU_Full_Screen = "Full Screen";
    MENU_Display = "Display...";
    MENU_FontSelect = "Font...";
    MENU_Exclude = "Exclude";
    MENU_COLOR_ATT = "Color attributes";
    MENU_BackColor = "BackColor...";
    MENU_ForeColor = "ForeColor...";
    MENU_Blink = "Blink";
    MENU_Underline = "Underline";
    MENU_ColumnSep = "Column separators";
    MENU_Save_Workspace = "Save Workspace";
    MENU_Restore_Default = "Default Workspace";
    MENU_MorphConfig = "MorphMaster Customization";

    // BUTTON_OK is assigned again further down with the same "OK". Within the block the later
    // assignment is the one that stands, so changing only this line has no lasting effect.
    BUTTON_OK = "OK";
    BUTTON_CANCEL = "Cancel";

    BUTTON_YES = "Yes";
    BUTTON_NO = "No";

    /**
     *LoginSock strings
     */
    CONNECTION_CLOSED = "conncls.html";
    SEND_IOERROR = "sendioerror.html";

    COMMUNICATION_ERROR_CAPTION = "COMMUNICATION ERROR";

    /**
     * LoginWin strings
     */
    LOGIN_CAPTION = " Login Information";
    LOGIN_USERNAME = "Username:";
    LOGIN_PASSWORD = "Password:";
    LOGIN_DEFAULT_SESS = "Run default sessions";

    // The five SESSION_SESSION_LIST values are numbered 0 to 4 in header order; LIST0 starts with
    // a space before the "#".
    SESSION_SESSION_LIST0 = " #";
    SESSION_SESSION_LIST1 = "Type";
    SESSION_SESSION_LIST2 = "Session";
    SESSION_SESSION_LIST3 = "System";
    SESSION_SESSION_LIST4 = "AutoRun";

    // The SHORT_LOGIN_ texts match the LOGIN_ ones, except SHORT_LOGIN_DEFAULT_SESS, which says
    // "session" in the singular.
    SHORT_LOGIN_CAPTION = " Login Information";
    SHORT_LOGIN_USERNAME = "Username:";
    SHORT_LOGIN_PASSWORD = "Password:";
    SHORT_LOGIN_DEFAULT_SESS = "Run default session";
    SHORT_LOGIN_BUTTON = "Log-in";

    RUN_BUTTON_START = "Start";

    RUN_BUTTON_START_ALL = "Start All";
    RUN_BUTTON_START_JDTF = "Start JDTF";

    BUTTON_OK = "OK";
    BUTTON_BACK = "< Back";

    BUTTON_NEXT = "Next >";
    BUTTON_HELP = "Help";

    // The leading space of STR_COL is what separates the two parts. For example, "Row: " + 5 + "
    // Col: " + 12 yields "Row: 5 Col: 12".
    STR_ROW = "Row: ";
    STR_COL = " Col: ";

    MSG_PRINTER_SESSION_OS =
        "Printer Session is available only from a Windows environment.";
    // MSG_THE_SESSION ends with an opening double quote and MSG_SESSION_IN_USE starts with the
    // closing one, so a name between them reads The Session Name "S1" is in use. Both fields are
    // assigned again later in the block with identical text, and those later values are the ones
    // that remain.
    MSG_THE_SESSION = "The Session Name \"";
    MSG_SESSION_IN_USE = "\" is in use. ";
    MSG_SESSION_IN_USE_1 = "Session is in use";
    MSG_PLEASE_WAIT = "Please wait...";
    MSG_EMPTY_FIELD = "All fields must be filled in. ";
    MSG_LOGIN_SUCCESSFUL = "Login successful. Please wait...";
    MSG_WRONG_USER = "User does not exist.";
    MSG_WRONG_PASSWORD = "Incorrect password.";
    MSG_WRONG_CONN_TYPE =
        "Wrong connection type.";
    MSG_IP_NOT_AUTHORIZED1 = "Login from IP: ";
    MSG_IP_NOT_AUTHORIZED2 = " is not permitted.";

    // Every piece joined by + is a literal, so the field holds a single constant string. The
    // leading space on each following piece keeps the words apart.
    MSG_WRONG_CONN_SSL =
        "You can only connect to the Example Emulator server via" +
        " SSL. You are trying to create a non-SSL connection.";

    MSG_WRONG_CONN_CSSL =
        "You can only connect to the Example Emulator server via" +
        " SSL with Client Certificate Authentication. You are either " +
        "trying to create a non-SSL connection or your certificate " +
        "is invalid. Ask your Example Emulator administrator to check " +
        "that you are using the port number that was configured for " +
        "SSL with Client Certificate Authentication.";

    // MSG_FILE_NOT_AVALIABLE begins with a space, so a file name placed before it stays separated.
    MSG_SYSTEM_NOT_AVALIABLE = "System not avaliable.";
    MSG_FILE_NOT_AVALIABLE = " not available.";
    MSG_WRONG_CP_ID = "Wrong code page defined.";
    MSG_CLOSING_SESSIONS =
        "All sessions will be closed. Please wait...";
    MSG_CLOSING_SESSION =
        "Session will be closed. Please wait...";
    MSG_STARTING_SESSIONS =
        "Starting sessions. Please wait...";
    MSG_NO_SESSIONS = "No session settings found";
    MSG_STARTING_SESSION =
        "Starting session. Please wait...";

    MSG_NO_DEF_SESSIONS = "No autorun sessions defined...";
    MSG_SERVER_NOT_FOUND =
        "Unable to connect to the Example Emulator server.";
    MSG_SSL_CONNECT_ERROR = "Unable to create an SSL connection.";
    MSG_TRACE_WRITING_ERROR = "Error occurred during trace writing.";

    /**
     SCS Strings
     */
    SCS_MENU_START = "Start";
    SCS_MENU_STOP = "Stop";
    MENU_BRING_TO_FRONT = "Bring to front";
    MENU_PROPERTIES = "Properties";
    MENU_VIEW_MSG = "View full information";

    SCS_STATUS_NOT_AVAIL = "System not available";
    DSP_SESSION_CLOSED = "Session closed";

    SCS_STATUS_IDLE = "Active";
    SCS_STATUS_PRINTING = "Printing";

    // Each SCS_ label ends with a colon, and the three SCS_TITLE_ values head the host, device and
    // job groups.
    SCS_MESSAGE = "Message queue:";
    SCS_HOST_STATUS = "Host device status:";
    SCS_JOB_STATUS = "Status:";
    SCS_BYTES = "Bytes received:";

    SCS_TITLE_HOST = "Host device definitions";
    SCS_TITLE_DEVICE = "Device status";
    SCS_TITLE_JOB = "Job status";

    /**
     * SaveMacroFrame strings
     */

    SAVE_MACRO_MACRO_NAME = "Macro name:";
    SAVE_MACRO_BTN_SAVE = "Save";
    SAVE_MACRO_BTN_CANCEL = "Cancel";
    SAVE_MACRO_BTN_HELP = "Help";
    // The two fragments wrap a macro name. For example, "Macro '" + "M1" + "' will not be saved.
    // OK?" gives one sentence with the name in single quotes.
    SAVE_MACRO_MSG_MACRO = "Macro '";
    SAVE_MACRO_MSG_SAVE = "' will not be saved. OK?";
    SAVE_MACRO_MSG_REPLACE =
        "Do you want to replace the existing macro?";
    SAVE_MACRO_MSG_LONG = "The macro name is too long.";
    SAVE_MACRO_TITLE = "Save macro as";

    MSG_MAX_MACROS_IN_FILE =
        "Unable to continue recording the macro; the maximum number of operations has been reached.";

    /**
     * ExportMacroFrame strings
     */
    EXPORT_MACRO_PERSONAL = "Personal macros:";
    EXPORT_MACRO_COMMON = "Groups:";
    EXPORT_MACRO_MACROS = "Macros:";

    /**
     * MacroEditor strings
     */
    MACRO_EDITOR_TITLE = "Macro Editor";

    STR_DIALOG_TITLE = "New Macro";
    STR_DLG_TITLE_RENAME = "Rename Macro";

    STR_DLG_EXPORT_TITLE = "Export/Import Macros";

    // STR_DIALOG_TITLE1 and STR_DIALOG_TITLE2 each end with "<", which STR_DIALOG_TITLE1_1 closes.
    // For example, "Macro Editor <" + "M1" + ">" gives "Macro Editor <M1>".
    STR_DIALOG_TITLE1 = "Macro Viewer <";
    STR_DIALOG_TITLE1_1 = ">";
    STR_DIALOG_TITLE2 = "Macro Editor <";
    STR_PROPERTIES_DIALOG = "Properties";

    // These hold one, two and three dots, with single spaces between the dots.
    STR_DOT = ".";
    STR_2_DOT = ". .";
    STR_3_DOT = ". . .";
    TITLE_Confirmation = "Confirmation";
    MSG_CloseSession = "  Are you sure you want to close the session ";
    STR_QUOT = "'";
    MSG_QUESTION = " ?  ";
    // MSG_RemoveMacro ends with an opening quote that MSG_QUESTION_MARK closes. For example, the
    // macro name M1 between them gives "Are you sure you want to remove the macro 'M1' ?  ", with
    // the two trailing spaces kept.
    MSG_RemoveMacro =
        "Are you sure you want to remove the macro '";
    MSG_ImportMacro =
        "Are you sure you want to copy the selected macro(s) to 'Personal macros'?";
    MSG_IMPORT_MACRO_SUCCESS =
        "SUCCESS...";
    MSG_QUESTION_MARK = "' ?  ";
    MACRO_EDITOR_MSG_MACRO = "Macro name '";
    MACRO_EDITOR_MSG_MACRO_EXISTS = "' already exists.";
    MACRO_EDITOR_MSG_FILE = "File '";
    // The EXISTING_MACRO parts are meant to be joined in order. The first ends with "<" and the
    // next opens with ">", so a name fits between them. Parts 1 to 3 end with \n and part 4 ends
    // without one, so each instruction falls on its own line.
    MACRO_EDITOR_MSG_EXISTING_MACRO =
        "There is a macro in your list with the same name as the macro <";
    MACRO_EDITOR_MSG_EXISTING_MACRO1 =
        "> you are copying.\n";
    MACRO_EDITOR_MSG_EXISTING_MACRO2 =
        "Click 'Overwrite' to replace the existing macro with the imported one.\n";
    MACRO_EDITOR_MSG_EXISTING_MACRO3 =
        "Click 'Rename' to add the imported macro to your list with a new name.\n";
    MACRO_EDITOR_MSG_EXISTING_MACRO4 =
        "Click 'Skip' to omit this macro and continue.";
    MACRO_EDITOR_MSG_FILE_EXISTS =
        "' already exists. Do you want to replace the existing file?";
    // The run of spaces inside this title is stored exactly as written.
    STR_MACRO_LIST_TITLE = " #          Macros";

    MACRO_EDITOR_BTN_PLAY = "Play";
    MACRO_EDITOR_BTN_ADD = "Add...";
    MACRO_EDITOR_BTN_EDIT = "Edit...";
    MACRO_EDITOR_BTN_VIEW = "View...";
    MACRO_EDITOR_BTN_RENAME = "Rename...";
    MACRO_EDITOR_BTN_REMOVE = "Remove";
    // MACRO_EDITOR_BTN_EXPORT shows "Reproduce..." while MACRO_EDITOR_BTN_Copy shows "Export->",
    // so the visible labels do not follow the field names.
    MACRO_EDITOR_BTN_EXPORT = "Reproduce...";
    MACRO_EDITOR_BTN_IMPORT = "<-Import";
    MACRO_EDITOR_BTN_HELP = "Help";
    MACRO_EDITOR_BTN_CLOSE = "Close";
    MACRO_EDITOR_BTN_Copy = "Export->";

    IMPORT_DLG_TITLE = "Select file";
    MACRO_EDITOR_BTN_Overwrite = "Overwrite";
    MACRO_EDITOR_BTN_Rename = "Rename";
    MACRO_EDITOR_BTN_Skip = "Skip";

    // The embedded \n splits the message into two lines. MSG_DIALOG_EDIT below builds the same
    // kind of break out of two joined literals.
    MSG_DIALOG_VIEW =
        "To edit macros, open the Macro Editor. Macros cannot be edited \nin the Macro Viewer.";
    MSG_DIALOG_EDIT =
        "Right click to remove or replace the selected command \n" +
        "or to add a new command.";
    EDIT_MACRO_MSG_REMOVE =
        "Are you sure you want to remove the command/string '";
    EDIT_MACRO_DIALOG_TITLE = " Code      Command/String";
    EDIT_MACRO_BTN_OK = "OK";
    EDIT_MACRO_BTN_HELP = "Help";
    EDIT_MACRO_BTN_CLOSE = "Close";
    EDIT_MACRO_BTN_CANCEL = "Cancel";
    EDIT_MACRO_TXT_DLG_TITLE = "Edit Text";

    STR_MENU_Insert = "Insert";
    STR_MENU_Add = "Add";
    STR_MENU_Replace = "Replace with";
    STR_MENU_Remove = "Remove";
    STR_MENU_Text = "Text";
    STR_MENU_Command = "Command";
    STR_MENU_Hostopr = "Host operations";
    STR_MENU_Hostfunc = "Host function keys";
    STR_MENU_Numpad = "Numeric keypad keys";

    /*
     *ToolBarButtons strings
     */
    TIP_NEW_SESS = "New Session";
    TIP_COPY = "Copy";
    TIP_PASTE = "Paste";
    TIP_LPRINT = "Print Screen";
    TIP_FULL = "Full Screen";
    TIP_PLAY = "Play Macro";
    TIP_RECORD = "Record Macro";
    TIP_STOP = "Stop recording the macro";
    TIP_PAUSE = "Pause recording the macro";
    TIP_MORPH = "Morph";
    TIP_TEST_MODE = "Test Mode";
    TIP_MACRO_EDIT = "Macro Organizer";

    TIP_RULER = "Ruler";
    // TIP_FUNCTION is only the letter F.
    TIP_FUNCTION = "F";

    NAME_PLAY_RECORD = "Play/Record Macro";
    NAME_STOP_RECORD = "Stop/Record Macro";

    TIP_ATTN = "Attention";
    TIP_CLEAR = "Clear";
    TIP_DUP = "Duplicate";
    TIP_ENTER = "Enter/Field Advance";
    TIP_ERINP = "Erase Input";
    TIP_FLDEX = "Field Exit";
    TIP_FLDM = "Field Mark";
    TIP_HELP = "Host Help";
    TIP_HEX = "Hex Mode";
    TIP_HOME = "Home";
    TIP_PRINT = "Host Print";
    TIP_RUP = "Roll Up";
    TIP_RDN = "Roll Down";
    TIP_RESET = "Error Reset";
    TIP_SYSRQ = "System Request";
    TIP_TSTRQ = "Test Request";

    /*
     *ConstantsSet strings
     */
    // "General options"
    CONST_CHOICE_OPTION1 = "General";
    // "Host operations in Standard layout"
    CONST_CHOICE_OPTION2 = "Host Operations";
    //"Function keys in Morph direct mode"
    CONST_CHOICE_OPTION3 = "Function Keys";
    //"Group of personal macros saved on a workstation"
    CONST_CHOICE_OPTION4 = "Personal Macros";
    //"Auto-started group of common macros"
    CONST_CHOICE_OPTION5 = "Common Macros";

    /**
     * CustomToolbar strings
     */
    CUSTOM_TOOLBAR_LBL1 = "Available toolbar buttons:";
    CUSTOM_TOOLBAR_LBL2 = "Current toolbar buttons:";

    CUSTOM_TOOLBAR_BTN_ADD = "Add ->";
    CUSTOM_TOOLBAR_BTN_REMOVE = "<-Remove";
    CUSTOM_TOOLBAR_BTN_UP = "Move Up";
    CUSTOM_TOOLBAR_BTN_DOWN = "Move Down";

    CHOOSE_BTN_DLG_TITLE = "Select image";
    CUSTOM_TOOLBAR_TITLE = "Toolbar Customization";
    CUSTOM_TOOLBAR_BTN_RESET = "Reset";
    CUSTOM_TOOLBAR_TOOLTIPS = "Show ToolTips";

    // MSG_MAX_MACROS_BUTTONS and MSG_FILE_NOT_SAVED both begin with a space; the second also
    // starts in lower case, so it reads after a file name placed before it.
    MSG_MAX_MACROS_BUTTONS =
        " You have reached the maximum number of operations supported.";
    MSG_FILE_NOT_SAVED =
        " file was not saved (file writing error). ";

    /**
     * Server installation strings
     */
    MSG_NO_PERMISSION_TO_INSTALL =
        "you must have administrative privileges, and turn UAC off before you run setup.";
    // The message just above starts with a lowercase "you", so it reads as the tail of a sentence.
    // ADMINSTRATOR and UAC each hold a single word.
    ADMINSTRATOR =
        "Administrator";
    UAC =
        "UAC";

    /**
     * BDisk strings
     */
    MSG_ERROR = "Error: ";
    // Both values end with an opening single quote, so the name that follows them appears inside
    // quotes.
    MSG_ERROR_RMV_FILE = "Unable to delete file '";
    MSG_ERROR_RMV_DIR = "Unable to delete directory '";

    /**
     * DisplayPropertiesDialog strings
     */
    DISPLAY_TITLE = "Display Properties";
    // Several of these repeat menu labels such as MENU_Blink and MENU_BackColor, but they are
    // separate fields; changing one leaves the other as it was.
    Checkbox_MorphExpress = "Morph";
    Checkbox_Blink = "Blink";
    Checkbox_Underline = "Underline";
    Checkbox_Column_sep = "Column separators";
    Checkbox_Work_as_Adm = "Work as Administrator";
    Button_BackColor = "BackColor...";
    Button_ForeColor = "ForeColor...";
    Button_Export_Propr = "Export Properties...";
    Button_BackImg_Propr = "Background Image...";
    Label_Prop = "Properties of:";
    Label_Defaults = "Defaults";
    Button_APPLY = "Apply";
    Label_Field_attr = "Field attributes:";

    Display_Export_Propr = "Export Display Properties";
    Display_Export_Source = "Select a profile to export:";
    Display_Export_Target = "Select target profiles:";
    Display_Export_Copy = "Copy>>";
    // Display_Session_Exceeded has no closing punctuation, while Display_Restore_Defaults is a
    // complete multi-sentence warning.
    Display_Session_Exceeded = "You have reached the maximum number of SFS";
    Display_Restore_Defaults = "You are about to Restore Default Session Parameters. All your saved workspace parameters will be deleted. Press OK to continue";

    /**
     * KeyboardLoadSave strings
     */
    //"Set Num Lock at session startup"
    Kbd_Checkbox_SetNum = "Set Num Lock at session startup";

    //"New Maping file name"
    Kbd_Text_NameL = "New Maping file name";

    //"Decription for the Mapping file..."
    Kbd_Text_DecriptionL = "Decription for the Mapping file...";

    //"Name:"
    Kbd_Label_NameL = "Name:";

    //"Decription:"
    Kbd_Label_DecriptionL = "Decription:";

    //"SaveAs..."
    Kbd_Title_SaveAs = "SaveAs...";

    /**
     * KeyboardDlg strings
     */
    //"Keyboard Mapping Editor"
    Kbd_Dlg_Title = "Keyboard Mapping Editor";

    //"Save As..."
    Kbd_Button_SaveAs = "Save As...";

    /**
     * KeyboardPanel3 strings
     */
    //"Categories"
    Kbd_Label_CategoriesL = "Categories";

    //"Characters"
    Kbd_Label_Characters = "Characters";

    //"PC keys"
    Kbd_Label_PCkeysL = "PC keys";

    // Three of these match STR_MENU_Numpad, STR_MENU_Hostopr and STR_MENU_Hostfunc word for word,
    // and Kbd_Categories_Characters matches Kbd_Label_Characters.
    Kbd_Categories_NumericKeys = "Numeric keypad keys";
    Kbd_Categories_HostOpr = "Host operations";
    Kbd_Categories_HostFunc = "Host function keys";
    Kbd_Categories_Emulation = "Emulation controls";
    Kbd_Categories_Characters = "Characters";

    // The + joins two sentences with a \n between them, so the message shows on two lines.
    Kbd_Msg =
        "Left-click a PC key to see the current mapping.\n" +
        "Right-click a PC key to remap it to a different action.";

    Kbd_Msg_Enter_Remap =
        "Use the keyboard Enter key to map 'Enter'. The Enter keys perform the same action.";

    Kbd_Msg_Not_Remap =
        "This key cannot be remapped.";

    // Each modifier ends with " + ", so modifiers and a key can be chained. For example, "Ctrl + "
    // + "A" gives "Ctrl + A".
    Kbd_List_Shift = "Shift + ";
    Kbd_List_Ctrl = "Ctrl + ";
    Kbd_List_RightCtrl = "RightCtrl + ";
    Kbd_List_Alt = "Alt + ";

    // The Kbd_Menu_ labels come in pairs: the first of each pair ends with "< ", left open in the
    // value, and the second ends with "...".
    Kbd_Menu_Normal = "Normal: < ";
    //"Normal..."
    Kbd_Menu_Normal1 = "Normal...";

    Kbd_Menu_Shift = "Shift: < ";
    //"Shift..."
    Kbd_Menu_Shift1 = "Shift...";

    Kbd_Menu_Ctrl = "Ctrl: < ";
    //"Ctrl..."
    Kbd_Menu_Ctrl1 = "Ctrl...";

    Kbd_Menu_RightCtrl = "RightCtrl: < ";
    //"RightCtrl..."
    Kbd_Menu_RightCtrl1 = "RightCtrl...";

    Kbd_Menu_Alt = "Alt: < ";
    //"Alt..."
    Kbd_Menu_Alt1 = "Alt...";

    //"Map To..."
    Kbd_Menu_MapTo = "Map To...";

    //"Delete"
    Kbd_Menu_Delete = "Delete";

    // These four values name groups of characters offered in the keyboard menu.
    Kbd_Menu_Numbers = "Numbers";
    Kbd_Menu_Letters = "Letters";
    Kbd_Menu_Capital_Letters = "Capital Letters";
    Kbd_Menu_Others = "Others";

    BUTTON_DEF = "Default";

    // The field s2 receives a short fixed value, not a sentence.
    s2 = "Lo12";

    //5250 locale

    MSG_ERR_REQ_DATA = "Error in request data. ";
    // The suffixes run 1 to 9 and then A to E, in hex-digit order. MSG_ERR_REQ_DATA, set just
    // above, ends with a space so a detail string can follow it.
    MSG_ERR_REQ_DATA1 = "Invalid Exchange Attribues Request.";
    MSG_ERR_REQ_DATA2 = "Invalid Server ID.";
    MSG_ERR_REQ_DATA3 = "Invalid Request ID.";
    MSG_ERR_REQ_DATA4 = "Invalid Random Seed Zero is invalid.";
    MSG_ERR_REQ_DATA5 = "Random Seed Required when making password substitution.";
    MSG_ERR_REQ_DATA6 = "Invalid Password Encrypt indicator.";
    MSG_ERR_REQ_DATA7 = "Invalid User ID length.";
    MSG_ERR_REQ_DATA8 = "Invalid Password length.";
    MSG_ERR_REQ_DATA9 = "Invalid Client Version.";
    MSG_ERR_REQ_DATAA = "Invalid Data Stream Level.";
    MSG_ERR_REQ_DATAB = "Invalid Retrieve Sign-on Data Request. Missing User ID or password.";
    MSG_ERR_REQ_DATAC = "Invalid Change password request. Missing User ID or old password. ";
    MSG_ERR_REQ_DATAD = "Invalid Old Password.";
    MSG_ERR_REQ_DATAE = "Invalid New Password.";

    // Like MSG_ERR_PASSWORD, MSG_ERR_SECURITY and MSG_ERR_EXIT, this group header ends with ". "
    // so the numbered detail can be appended directly.
    MSG_ERR_USER_ID = "User ID error. ";
    MSG_ERR_USER_ID1 = "User ID unknown.";
    MSG_ERR_USER_ID2 =
        "The password did not match the User ID.  The mistake recurred too often and, for security reasons, this User ID has therefore been revoked.  Contact the System Administrator to re-authorize the User ID.";

    MSG_ERR_PASSWORD = "Password error. ";
    // The password detail suffixes run 1 to 9 and then A to F, again in hex-digit order.
    MSG_ERR_PASSWORD1 =
        "New password longer than maximum accepted length.";
    MSG_ERR_PASSWORD2 =
        "New password shorter than minimum accepted length.";
    MSG_ERR_PASSWORD3 =
        "New password contains character used more than once.";
    MSG_ERR_PASSWORD4 =
        "New password has adjacent digits.";
    MSG_ERR_PASSWORD5 =
        "New password contains character repeated consecutively.";
    MSG_ERR_PASSWORD6 =
        "New password was previously used.";
    MSG_ERR_PASSWORD7 =
        "New password must contain at least one numeric.";
    MSG_ERR_PASSWORD8 =
        "New password contains an invalid character.";
    MSG_ERR_PASSWORD9 =
        "New password exists in a dictionary of disallowed passwords.";
    MSG_ERR_PASSWORDA =
        "New password contains User ID as part of the password.";
    MSG_ERR_PASSWORDB = "Password incorrect.";
    MSG_ERR_PASSWORDC = "Profile will be disabled on next invalid password.";
    MSG_ERR_PASSWORDD = "Password correct, but expired.";
    MSG_ERR_PASSWORDE = "Pre-V2R2 encrypted password.";
    MSG_ERR_PASSWORDF = "New password contains a character in the same position as the last password.";

    MSG_ERR_SECURITY = "General Security error. ";

    MSG_ERR_EXIT = "Exit program error. ";
    MSG_ERR_EXIT1 = "Error processing exit point.";
    MSG_ERR_EXIT2 = "Error resolving to exit program.";
    MSG_ERR_EXIT3 = "User exit program call error.";
    MSG_ERR_EXIT4 = "User exit program denied request.";

    MSG_PASS_CHANGED_SUCC = "Password was changed successfully.";
    // Both server messages begin with a space, so they can follow other text without a separator.
    MSG_ERR_END_SERVER = " Terminate Sign-on server error.";

    MSG_ERR_CONV_SERVER = " Sign-on conversation error.";

    MSG_RECONNECT_EXCEEDED = "Exceeded the Auto-reconnect timeout. Contact the System Administrator.";

    MSG_PRINTER_CLIENT_VER = "Example Emulator Printer higher version is availabale.";
    MSG_THE_SESSION = "The Session Name \"";
    MSG_SESSION_IN_USE = "\" is in use. ";

    // The value ends with ": " so the address that follows is separated from the colon.
    MSG_HELP_ALERT = "You have sent a help request. Your IP address is: ";

    MSG_ALL_SESSIONS_CLOSED = "All sessions will be closed. Do you want to continue?";

    //ChangePasswordDialog
    PASS_MNG_TITLE = "Change Password";
    // PASS_MNG_NEW_VERIFY_PASS has no space before its parenthesis, while
    // PASS_MNG_MSG_EMPTY_VER_PASS below has one.
    PASS_MNG_CURR_PASS = "Current password:";
    PASS_MNG_NEW_PASS = "New password:";
    PASS_MNG_NEW_VERIFY_PASS = "New password(to verify):";

    PASS_MNG_MSG_OLD_PASS_WRONG = "Your current password is wrong.";
    PASS_MNG_MSG_EMPTY_CURR_PASS = "Enter a value for the Current password field.";
    PASS_MNG_MSG_EMPTY_NEW_PASS = "Enter a value for the New password field.";
    PASS_MNG_MSG_EMPTY_VER_PASS = "Enter a value for the New password (to verify) field.";
    PASS_MNG_MSG_PASS_VER_PASS_NOT_MATCH = "Password and verification entries do not match.";
    // PASS_MNG_MSG_LESS and PASS_MNG_MSG_MORE end with a space so a count can follow.
    // PASS_MNG_MSG_CHAR then begins with its own space before "characters".
    PASS_MNG_MSG_LESS = "You cannot enter less than ";
    PASS_MNG_MSG_MORE = "You cannot enter more than ";
    PASS_MNG_MSG_CHAR = " characters in the New password field. And more than";
    // The two parts wrap a count. For example, GEN1 + 5 + GEN2 gives "Your password cannot repeat
    // any of your previous 5 passwords. Please type a different password."
    PASS_MNG_MSG_PASS_GEN1 = "Your password cannot repeat any of your previous ";
    PASS_MNG_MSG_PASS_GEN2 = " passwords. Please type a different password.";
    PASS_MNG_MSG_PASS_NOT_SAVED = "Your password was not saved. Try again.";
    PASS_MNG_MSG_PASS_CHANGED = "Your password has been changed.";
    PASS_MNG_MSG_PASS_EXPIRED = "Your password is expired. Press OK to change password.";
    // The AFTER1 and AFTER2 parts wrap a number of days. For example, with 3 between them the text
    // reads "Your password will be expired after 3 days. Do you want to change password?"
    PASS_MNG_MSG_PASS_EXPIRED_AFTER1 = "Your password will be expired after ";
    PASS_MNG_MSG_PASS_EXPIRED_AFTER2 = " days. Do you want to change password?";
    // PASS_MNG_MSG_PASS_EQUAL states the repeat rule without a count, unlike the GEN1 and GEN2
    // pair above.
    PASS_MNG_MSG_PASS_EQUAL = "Your password cannot repeat your previous passwords. Please type a different password.";

  }

  /**
   * Running new EnglishLOC() first initializes the class if that has not yet happened, which runs
   * the static block. A later construction does not run that block again, so it cannot restore
   * English text after another class has overwritten the shared fields. A failure in the static
   * block happens during class initialization, before this body runs, so the catch below does not
   * see it.
   */
  public EnglishLOC() {
    try {
      // jbInit is declared to throw Exception, a checked exception, so the call must sit inside a
      // try block or the constructor must declare it.
      jbInit();
    }
    catch (Exception ex) {
      // Any exception is printed and swallowed, so the constructor still returns an object.
      ex.printStackTrace();
    }
  }

  /**
   * jbInit has no statements and returns at once. Its throws clause alone is what makes the caller
   * handle Exception.
   */
  private void jbInit() throws Exception {}
}
