/*
 * Holds the program's user-visible text in public static String fields, plus six int values, with
 * no per-instance state. Every field is static and none is final, so any code can read or reassign
 * them through the class name, and the new value is seen by every reader. Most text fields start
 * as empty strings, one block starts as null, and only four carry literal text. Nothing in the
 * class assigns a field after its initialiser runs, so any other value comes from an assignment
 * made outside the class. The one instance method, getName, only reads the static name field.
 */
package com.fenrelia.jtn5250.jtnlocales;

/**
 * Public and instantiable, yet all fields are static, so every instance and the class itself share
 * one copy of each value.
 */
public class JTNLocales {

    /**
     * Sets nothing, because static initialisers run once when the class is first initialised, not
     * on each construction. Creating the first instance may start that initialisation; later
     * instances change nothing.
     */
    public JTNLocales() {
    }

    /**
     * Returns the shared static name, so two different instances always return the same value.
     * name has no initialiser, so this returns null until some code assigns JTNLocales.name;
     * callers that use the result directly should expect that null.
     */
    public String getName() {
        return name;
    }

    /**
     * Left uninitialised, unlike most neighbours, so its default is null rather than an empty
     * string. It is the only field read by an instance method (getName).
     */
    public static String name;
    /**
     * Together with the next line, one of the first of many text fields that start as the empty
     * string. Because the field is not final, an assignment replaces the value for every reader at
     * once.
     */
    public static String SESSION_STATUS_ACTIVE = "";
    public static String SESSION_STATUS_NOT_ACTIVE = "";
    /**
     * The six int values (PRINTER_NAME 0, DEVICE 1, TYPE 2, PRINTER 3, STATUS 4, MESSAGES 5) are
     * distinct and cover 0 to 5 with no gaps, so an array indexed by all of them needs a length of
     * at least 6 (highest value 5 plus one). Because they are not final, they are not compile-time
     * constants. They cannot serve as switch case labels and are read at run time, so reassigning
     * one changes every later lookup. Setting two of them to the same number would make both names
     * pick the same slot.
     */
    public static int CONST_MESSAGES_IND = 5;
    public static int CONST_TYPE = 2;
    public static int CONST_STATUS_IND = 4;
    public static int CONST_PRINTER_IND = 3;
    public static int CONST_DEVICE_IND = 1;
    public static int CONST_PRINTER_NAME_IND = 0;
    public static String MENU_StartAll = "";
    public static String MENU_StopAll = "";
    public static String MENU_AssociatePrinters = "";
    public static String MENU_JDTF = "";
    public static String MENU_HelpAlert = "";
    public static String CONNECTION_CLOSED = "";
    public static String SEND_IOERROR = "";
    public static String COMMUNICATION_ERROR_CAPTION = "";
    public static String CODE_PAGE_NOT_SUPPORTED = "";
    /**
     * Has no initialiser, so the reference is null. Reading its length or indexing it before an
     * array is assigned throws NullPointerException. Both the whole array reference and its
     * elements can be replaced from outside the class.
     */
    public static String[] B_MESSAGES;
    public static String TRACE_FILE_NAME = "";
    public static String ABOUT = "";
    public static String PRODUCT_NAME = "";
    public static String VERSION = "";
    public static String VERSION_SCS = "";
    public static String COPYRIGHT = "";
    public static String RIGHTS = "";
    /**
     * One of the few fields with literal text. With the next two lines it forms a run of one, two
     * and three dots separated by single spaces. That makes lengths of 1, 3 and 5 characters,
     * which is 2n-1 for n dots.
     */
    public static String STR_DOT = ".";
    public static String STR_2_DOT = ". .";
    public static String STR_3_DOT = ". . .";
    public static String MENU_SESSIONS = "";
    public static String MENU_COMMANDS = "";
    public static String MENU_OPTIONS = "";
    public static String MENU_HELP = "";
    public static String MENU_RunPrinter = "";
    public static String MENU_ACTIVEPRINTER = "";
    public static String MENU_NEW = "";
    public static String MENU_EXIT = "";
    public static String MENU_ERROR_RESET = "";
    public static String MENU_ATTENTION = "";
    public static String MENU_CONTEXT = "";
    public static String MENU_SYS_REQ = "";
    public static String MENU_KEY_MAP = "";
    public static String MENU_ABOUT = "";
    public static String MENU_TOOLBAR = "";
    /**
     * The only menu field whose default is non-empty. It holds the literal "Picture" until
     * reassigned, while the MENU_ fields around it hold empty strings.
     */
    public static String MENU_Picture = "Picture";
    public static String MENU_MORPH = "";
    public static String MENU_TEST_MODE = "";
    public static String MENU_RULER_CROSS = "";
    public static String MENU_RULER_VERTICAL = "";
    public static String MENU_RULER_HORIZONTAL = "";
    public static String MENU_RULER_NONE = "";
    public static String MENU_ADVISOR = "";
    public static String MENU_PRINTER = "";
    public static String MENU_VIEW = "";
    public static String MENU_HIDE = "";
    public static String MENU_VIEW_COLORS = "";
    public static String MENU_STANDART = "";
    public static String MENU_MORPH_COLOR = "";
    public static String MENU_NEWSESSION = "";
    public static String MENU_EDIT = "";
    public static String MENU_Copy_Mode = "";
    public static String MENU_Paste_Mode = "";
    public static String MENU_Copy_Cont = "";
    public static String MENU_Copy_byLine = "";
    public static String MENU_PasteContinuous = "";
    public static String MENU_Paste_Tab = "";
    public static String MENU_Paste_FE = "";
    public static String MENU_Ext_Cont = "";
    public static String MENU_Ext_ByLine = "";
    public static String MENU_Ext_FieldExit = "";
    public static String MENU_Ext_Tab = "";
    public static String MENU_Macro = "";
    public static String MENU_Print_Screen = "";
    public static String MENU_Paste = "";
    public static String MENU_Copy = "";
    public static String MENU_Macro_Editor = "";
    public static String MENU_Record_Macro = "";
    public static String MENU_Play_Macro = "";
    public static String MENU_Common = "";
    public static String MENU_Pause = "";
    public static String MENU_Stop_Macro = "";
    public static String MENU_Toolb_Cust = "";
    public static String MENU_Keyboard_Map = "";
    public static String MENU_Full_Screen = "";
    public static String MENU_Display = "";
    public static String MENU_FontSelect = "";
    public static String MENU_Exclude = "";
    public static String MENU_COLOR_ATT = "";
    public static String MENU_BackColor = "";
    public static String MENU_ForeColor = "";
    public static String MENU_Blink = "";
    public static String MENU_Underline = "";
    public static String MENU_ColumnSep = "";
    public static String MENU_Save_Workspace = "";
    public static String MENU_Restore_Default = "";
    public static String MENU_MorphConfig = "";
    public static String BUTTON_OK = "";
    public static String BUTTON_CANCEL = "";
    public static String BUTTON_YES = "";
    public static String BUTTON_NO = "";
    public static String s2;
    public static String LOGIN_CAPTION = "";
    public static String LOGIN_USERNAME = "";
    public static String LOGIN_PASSWORD = "";
    public static String LOGIN_DEFAULT_SESS = "";
    public static String RUN_BUTTON_START = "";
    public static String RUN_BUTTON_START_ALL = "";
    public static String RUN_BUTTON_START_JDTF = "";
    /**
     * Five separate fields numbered 0 to 4, not an array. Code that wants them by number must name
     * each field, and adding a sixth needs a new declaration.
     */
    public static String SESSION_SESSION_LIST0 = "";
    public static String SESSION_SESSION_LIST1 = "";
    public static String SESSION_SESSION_LIST2 = "";
    public static String SESSION_SESSION_LIST3 = "";
    public static String SESSION_SESSION_LIST4 = "";
    public static String SHORT_LOGIN_CAPTION = "";
    public static String SHORT_LOGIN_USERNAME = "";
    public static String SHORT_LOGIN_PASSWORD = "";
    public static String SHORT_LOGIN_DEFAULT_SESS = "";
    public static String SHORT_LOGIN_BUTTON = "";
    public static String BUTTON_BACK = "";
    public static String BUTTON_NEXT = "";
    public static String BUTTON_HELP = "";
    public static
    String STR_ROW =""
            ;
    public static
    String STR_COL =""
            ;
    public static
    String MSG_THE_SESSION =""
            ;
    public static
    String MSG_SESSION_IN_USE =""
            ;
    public static
    String MSG_SESSION_IN_USE_1 =""
            ;
    public static
    String MSG_PLEASE_WAIT =""
            ;
    public static
    String MSG_LOGIN_SUCCESSFUL =""
            ;
    public static
    String MSG_EMPTY_FIELD =""
            ;
    public static
    String MSG_WRONG_USER =""
            ;
    public static
    String MSG_WRONG_PASSWORD =""
            ;
    public static
    String MSG_WRONG_CONN_TYPE =""
            ;
    public static
    String MSG_WRONG_CONN_SSL =""
            ;
    public static
    String MSG_WRONG_CONN_CSSL =""
            ;
    public static
    String MSG_IP_NOT_AUTHORIZED1 =""
            ;
    public static
    String MSG_IP_NOT_AUTHORIZED2 =""
            ;
    public static
    String MSG_SYSTEM_NOT_AVALIABLE =""
            ;
    public static
    String MSG_FILE_NOT_AVALIABLE =""
            ;
    public static
    String MSG_WRONG_CP_ID =""
            ;
    public static
    String MSG_CLOSING_SESSIONS =""
            ;
    public static
    String MSG_CLOSING_SESSION =""
            ;
    public static
    String MSG_STARTING_SESSIONS =""
            ;
    public static
    String MSG_NO_SESSIONS =""
            ;
    public static
    String MSG_STARTING_SESSION =""
            ;
    public static
    String MSG_NO_DEF_SESSIONS =""
            ;
    public static
    String MSG_SERVER_NOT_FOUND =""
            ;
    public static
    String MSG_SSL_CONNECT_ERROR =""
            ;
    public static
    String MSG_TRACE_WRITING_ERROR =""
            ;
    public static
    String MSG_NO_PERMISSION_TO_INSTALL =""
            ;
    /**
     * Like every field here, this has its own storage. A field with a similar name elsewhere in
     * the class is not linked to it, so reassigning one leaves the others unchanged.
     */
    public static
    String ADMINSTRATOR =""
            ;
    public static
    String UAC =""
            ;
    public static
    String SCS_MENU_START =""
            ;
    public static
    String SCS_MENU_STOP =""
            ;
    public static
    String MENU_BRING_TO_FRONT =""
            ;
    public static
    String MENU_PROPERTIES =""
            ;
    public static
    String MENU_VIEW_MSG =""
            ;
    public static
    String SCS_STATUS_NOT_AVAIL =""
            ;
    public static
    String DSP_SESSION_CLOSED =""
            ;
    public static
    String SCS_STATUS_IDLE =""
            ;
    public static
    String SCS_STATUS_PRINTING =""
            ;
    public static
    String SCS_MESSAGE =""
            ;
    public static
    String SCS_HOST_STATUS =""
            ;
    public static
    String SCS_JOB_STATUS =""
            ;
    public static
    String SCS_BYTES =""
            ;
    public static
    String SCS_TITLE_HOST =""
            ;
    public static
    String SCS_TITLE_DEVICE =""
            ;
    public static
    String SCS_TITLE_JOB =""
            ;
    public static
    String MSG_MAX_MACROS_IN_FILE =""
            ;
    public static
    String MSG_PRINTER_SESSION_OS =""
            ;
    public static
    String SAVE_MACRO_TITLE =""
            ;
    public static
    String SAVE_MACRO_MACRO_NAME =""
            ;
    public static
    String SAVE_MACRO_BTN_SAVE =""
            ;
    public static
    String SAVE_MACRO_BTN_CANCEL =""
            ;
    public static
    String SAVE_MACRO_BTN_HELP =""
            ;
    public static
    String SAVE_MACRO_MSG_MACRO =""
            ;
    public static
    String SAVE_MACRO_MSG_SAVE =""
            ;
    public static
    String SAVE_MACRO_MSG_REPLACE =""
            ;
    public static
    String SAVE_MACRO_MSG_LONG =""
            ;
    public static
    String STR_DIALOG_TITLE =""
            ;
    public static
    String STR_DIALOG_SELECT_PRINTER =""
            ;
    public static
    String STR_DLG_TITLE_RENAME =""
            ;
    public static
    String STR_DLG_EXPORT_TITLE =""
            ;
    public static
    String STR_DIALOG_TITLE1 =""
            ;
    public static
    String STR_DIALOG_TITLE1_1 =""
            ;
    public static
    String STR_DIALOG_TITLE2 =""
            ;
    public static
    String STR_PROPERTIES_DIALOG =""
            ;
    public static
    String TITLE_Confirmation =""
            ;
    public static
    String MSG_CloseSession =""
            ;
    public static
    String STR_QUOT =""
            ;
    public static
    String MSG_QUESTION =""
            ;
    public static
    String MSG_RemoveMacro =""
            ;
    public static
    String MSG_ImportMacro =""
            ;
    public static
    String MSG_IMPORT_MACRO_SUCCESS =""
            ;
    public static
    String MSG_QUESTION_MARK =""
            ;
    public static
    String STR_MACRO_LIST_TITLE =""
            ;
    public static
    String MACRO_EDITOR_TITLE =""
            ;
    public static
    String MACRO_EDITOR_BTN_Copy =""
            ;
    public static
    String MACRO_EDITOR_BTN_PLAY =""
            ;
    public static
    String MACRO_EDITOR_BTN_ADD =""
            ;
    public static
    String MACRO_EDITOR_BTN_EDIT =""
            ;
    public static
    String MACRO_EDITOR_BTN_VIEW =""
            ;
    public static
    String MACRO_EDITOR_BTN_RENAME =""
            ;
    public static
    String MACRO_EDITOR_BTN_REMOVE =""
            ;
    public static
    String MACRO_EDITOR_BTN_EXPORT =""
            ;
    public static
    String MACRO_EDITOR_BTN_IMPORT =""
            ;
    public static
    String MACRO_EDITOR_BTN_HELP =""
            ;
    public static
    String MACRO_EDITOR_BTN_CLOSE =""
            ;
    public static
    String MACRO_EDITOR_MSG_MACRO =""
            ;
    public static
    String MACRO_EDITOR_MSG_MACRO_EXISTS =""
            ;
    public static
    String MACRO_EDITOR_MSG_FILE =""
            ;
    /**
     * The base name plus suffixes 1 to 4 give five independent fields, each starting empty.
     */
    public static
    String MACRO_EDITOR_MSG_EXISTING_MACRO =""
            ;
    public static
    String MACRO_EDITOR_MSG_EXISTING_MACRO1 =""
            ;
    public static
    String MACRO_EDITOR_MSG_EXISTING_MACRO2 =""
            ;
    public static
    String MACRO_EDITOR_MSG_EXISTING_MACRO3 =""
            ;
    public static
    String MACRO_EDITOR_MSG_EXISTING_MACRO4 =""
            ;
    public static
    String MACRO_EDITOR_MSG_FILE_EXISTS =""
            ;
    public static
    String IMPORT_DLG_TITLE =""
            ;
    public static
    String MSG_DIALOG_VIEW =""
            ;
    public static
    String MSG_DIALOG_EDIT =""
            ;
    public static
    String EDIT_MACRO_DIALOG_TITLE =""
            ;
    public static
    String EDIT_MACRO_BTN_OK =""
            ;
    public static
    String EDIT_MACRO_BTN_HELP =""
            ;
    public static
    String EDIT_MACRO_BTN_CLOSE =""
            ;
    public static
    String EDIT_MACRO_BTN_CANCEL =""
            ;
    public static
    String EDIT_MACRO_TXT_DLG_TITLE =""
            ;
    public static
    String EDIT_MACRO_MSG_REMOVE =""
            ;
    public static
    String EXPORT_MACRO_PERSONAL =""
            ;
    public static
    String EXPORT_MACRO_COMMON =""
            ;
    public static
    String EXPORT_MACRO_MACROS =""
            ;
    public static
    String MACRO_EDITOR_BTN_Overwrite =""
            ;
    public static
    String MACRO_EDITOR_BTN_Rename =""
            ;
    public static
    String MACRO_EDITOR_BTN_Skip =""
            ;
    public static
    String STR_MENU_Insert =""
            ;
    public static
    String STR_MENU_Add =""
            ;
    public static
    String STR_MENU_Replace =""
            ;
    public static
    String STR_MENU_Remove =""
            ;
    public static
    String STR_MENU_Text =""
            ;
    public static
    String STR_MENU_Command =""
            ;
    public static
    String STR_MENU_Hostopr =""
            ;
    public static
    String STR_MENU_Hostfunc =""
            ;
    public static
    String STR_MENU_Numpad =""
            ;
    public static
    String TIP_NEW_SESS =""
            ;
    public static
    String TIP_COPY =""
            ;
    public static
    String TIP_PASTE =""
            ;
    public static
    String TIP_LPRINT =""
            ;
    public static
    String TIP_FULL =""
            ;
    public static
    String TIP_PLAY =""
            ;
    public static
    String TIP_RECORD =""
            ;
    public static
    String TIP_STOP =""
            ;
    public static
    String TIP_PAUSE =""
            ;
    public static
    String TIP_MORPH =""
            ;
    public static
    String TIP_TEST_MODE =""
            ;
    public static
    String TIP_MACRO_EDIT =""
            ;
    public static
    String TIP_RULER =""
            ;
    public static
    String TIP_FUNCTION =""
            ;
    public static
    String NAME_PLAY_RECORD =""
            ;
    public static
    String NAME_STOP_RECORD =""
            ;
    public static
    String TIP_ATTN =""
            ;
    public static
    String TIP_CLEAR =""
            ;
    public static
    String TIP_DUP =""
            ;
    public static
    String TIP_ENTER =""
            ;
    public static
    String TIP_ERINP =""
            ;
    public static
    String TIP_FLDEX =""
            ;
    public static
    String TIP_FLDM =""
            ;
    public static
    String TIP_HELP =""
            ;
    public static
    String TIP_HEX =""
            ;
    public static
    String TIP_HOME =""
            ;
    public static
    String TIP_PRINT =""
            ;
    public static
    String TIP_RUP =""
            ;
    public static
    String TIP_RDN =""
            ;
    public static
    String TIP_RESET =""
            ;
    public static
    String TIP_SYSRQ =""
            ;
    public static
    String TIP_TSTRQ =""
            ;
    public static
    String CONST_CHOICE_OPTION1 =""
            ;
    public static
    String CONST_CHOICE_OPTION2 =""
            ;
    public static
    String CONST_CHOICE_OPTION3 =""
            ;
    public static
    String CONST_CHOICE_OPTION4 =""
            ;
    public static
    String CONST_CHOICE_OPTION5 =""
            ;
    public static
    String CUSTOM_TOOLBAR_LBL1 =""
            ;
    public static
    String CUSTOM_TOOLBAR_LBL2 =""
            ;
    public static
    String CUSTOM_TOOLBAR_BTN_ADD =""
            ;
    public static
    String CUSTOM_TOOLBAR_BTN_REMOVE =""
            ;
    public static
    String CUSTOM_TOOLBAR_BTN_UP =""
            ;
    public static
    String CUSTOM_TOOLBAR_BTN_DOWN =""
            ;
    public static
    String CUSTOM_TOOLBAR_TITLE =""
            ;
    public static
    String CUSTOM_TOOLBAR_BTN_RESET =""
            ;
    public static
    String CUSTOM_TOOLBAR_TOOLTIPS =""
            ;
    public static
    String CHOOSE_BTN_DLG_TITLE =""
            ;
    public static
    String MSG_MAX_MACROS_BUTTONS =""
            ;
    public static
    String MSG_FILE_NOT_SAVED =""
            ;
    public static
    String MSG_ERROR =""
            ;
    public static
    String MSG_ERROR_RMV_FILE =""
            ;
    public static
    String MSG_ERROR_RMV_DIR =""
            ;
    public static
    String DISPLAY_TITLE =""
            ;
    public static
    String Checkbox_MorphExpress
            ;
    public static
    String Checkbox_Blink
            ;
    public static
    String Checkbox_Underline
            ;
    public static
    String Checkbox_Column_sep
            ;
    public static
    String Checkbox_Work_as_Adm
            ;
    public static
    String Button_BackColor
            ;
    public static
    String Button_ForeColor
            ;
    public static
    String Button_Export_Propr
            ;
    public static
    String Button_BackImg_Propr
            ;
    public static
    String Label_Prop
            ;
    public static
    String Label_Field_attr
            ;
    public static
    String Label_Defaults
            ;
    public static
    String Button_APPLY
            ;
    public static
    String Display_Export_Propr
            ;
    public static
    String Display_Export_Source
            ;
    public static
    String Display_Export_Target
            ;
    public static
    String Display_Export_Copy
            ;
    public static
    String Display_Session_Exceeded
            ;
    /**
     * Last of the uninitialised block. Code that treats these fields like their empty-string
     * neighbours must first check for null.
     */
    public static
    String Display_Restore_Defaults
            ;

    /**
     * Initialisers resume here, so from this field on each text field again starts as the empty
     * string.
     */
    public static
    String Kbd_Checkbox_SetNum =""
            ;
    public static
    String Kbd_Text_NameL =""
            ;
    public static
    String Kbd_Text_DecriptionL =""
            ;
    public static
    String Kbd_Label_NameL =""
            ;
    public static
    String Kbd_Label_DecriptionL =""
            ;
    public static
    String Kbd_Title_SaveAs =""
            ;
    public static
    String Kbd_Button_SaveAs =""
            ;
    public static
    String Kbd_Dlg_Title =""
            ;
    public static
    String Kbd_Label_CategoriesL =""
            ;
    public static
    String Kbd_Label_Characters =""
            ;
    public static
    String Kbd_Label_PCkeysL =""
            ;
    public static
    String Kbd_Categories_NumericKeys =""
            ;
    public static
    String Kbd_Categories_HostOpr =""
            ;
    public static
    String Kbd_Categories_HostFunc =""
            ;
    public static
    String Kbd_Categories_Emulation =""
            ;
    public static
    String Kbd_Categories_Characters =""
            ;
    public static
    String Kbd_Msg =""
            ;
    public static
    String Kbd_List_Shift =""
            ;
    public static
    String Kbd_List_Ctrl =""
            ;
    public static
    String Kbd_List_RightCtrl =""
            ;
    public static
    String Kbd_List_Alt =""
            ;
    /**
     * Each Kbd_Menu_ entry from here to Kbd_Menu_Alt1 comes as a pair: a base name and a second
     * field with suffix 1. That gives ten independent fields, five base and five suffixed.
     */
    public static
    String Kbd_Menu_Normal =""
            ;
    public static
    String Kbd_Menu_Normal1 =""
            ;
    public static
    String Kbd_Menu_Shift =""
            ;
    public static
    String Kbd_Menu_Shift1 =""
            ;
    public static
    String Kbd_Menu_Ctrl =""
            ;
    public static
    String Kbd_Menu_Ctrl1 =""
            ;
    public static
    String Kbd_Menu_RightCtrl =""
            ;
    public static
    String Kbd_Menu_RightCtrl1 =""
            ;
    public static
    String Kbd_Menu_Alt =""
            ;
    public static
    String Kbd_Menu_Alt1 =""
            ;
    public static
    String Kbd_Menu_MapTo =""
            ;
    public static
    String Kbd_Menu_Delete =""
            ;
    public static
    String Kbd_Msg_No_Mapping =""
            ;
    public static
    String Kbd_Msg_Not_Remap =""
            ;
    public static
    String Kbd_Menu_Numbers =""
            ;
    public static
    String Kbd_Menu_Letters =""
            ;
    public static
    String Kbd_Menu_Capital_Letters =""
            ;
    public static
    String Kbd_Menu_Others =""
            ;
    public static
    String Kbd_Msg_Enter_Remap =""
            ;
    public static
    String BUTTON_DEF =""
            ;

    /**
     * The MSG_ERR_REQ_DATA run continues after suffix 9 with letters A to E instead of 10 to 14.
     * The base name plus nine digit suffixes and five letter suffixes make fifteen fields, all
     * starting empty.
     */
    public static
    String MSG_ERR_REQ_DATA =""
            ;

    public static
    String MSG_ERR_REQ_DATA1 =""
            ;


    public static
    String MSG_ERR_REQ_DATA2 =""
            ;

    public static
    String MSG_ERR_REQ_DATA3 =""
            ;

    public static
    String MSG_ERR_REQ_DATA4 =""
            ;

    public static
    String MSG_ERR_REQ_DATA5 =""
            ;

    public static
    String MSG_ERR_REQ_DATA6 =""
            ;

    public static
    String MSG_ERR_REQ_DATA7 =""
            ;

    public static
    String MSG_ERR_REQ_DATA8 =""
            ;

    public static
    String MSG_ERR_REQ_DATA9 =""
            ;

    /**
     * First of the letter suffixes. In this naming, A comes after 9, so a new field added after E
     * would take F to keep the order.
     */
    public static
    String MSG_ERR_REQ_DATAA =""
            ;

    public static
    String MSG_ERR_REQ_DATAB =""
            ;

    public static
    String MSG_ERR_REQ_DATAC =""
            ;

    public static
    String MSG_ERR_REQ_DATAD =""
            ;

    public static
    String MSG_ERR_REQ_DATAE =""
            ;

    public static
    String MSG_ERR_USER_ID =""
            ;

    public static
    String MSG_ERR_USER_ID1 =""
            ;

    public static
    String MSG_ERR_USER_ID2 =""
            ;
    /**
     * MSG_ERR_PASSWORD plus suffixes 1 to 9 and A to F make sixteen fields. That is one more
     * letter than the MSG_ERR_REQ_DATA run, which stops at E.
     */
    public static
    String MSG_ERR_PASSWORD =""
            ;

    public static
    String MSG_ERR_PASSWORD1 =""
            ;

    public static
    String MSG_ERR_PASSWORD2 =""
            ;

    public static
    String MSG_ERR_PASSWORD3 =""
            ;

    public static
    String MSG_ERR_PASSWORD4 =""
            ;

    public static
    String MSG_ERR_PASSWORD5 =""
            ;

    public static
    String MSG_ERR_PASSWORD6 =""
            ;

    public static
    String MSG_ERR_PASSWORD7 =""
            ;

    public static
    String MSG_ERR_PASSWORD8 =""
            ;

    public static
    String MSG_ERR_PASSWORD9 =""
            ;

    public static
    String MSG_ERR_PASSWORDA =""
            ;

    public static
    String MSG_ERR_PASSWORDB =""
            ;

    public static
    String MSG_ERR_PASSWORDC =""
            ;

    public static
    String MSG_ERR_PASSWORDD =""
            ;

    public static
    String MSG_ERR_PASSWORDE =""
            ;

    /**
     * Last of the sixteen password fields. The letter suffixes here run one step further than the
     * request-data run above.
     */
    public static
    String MSG_ERR_PASSWORDF =""
            ;

    public static
    String MSG_ERR_SECURITY =""
            ;

    public static
    String MSG_ERR_EXIT =""
            ;

    public static
    String MSG_ERR_EXIT1 =""
            ;

    public static
    String MSG_ERR_EXIT2 =""
            ;

    public static
    String MSG_ERR_EXIT3 =""
            ;

    public static
    String MSG_ERR_EXIT4 =""
            ;

    public static
    String MSG_PASS_CHANGED_SUCC =""
            ;

    public static
    String MSG_ERR_END_SERVER =""
            ;

    public static
    String MSG_ERR_CONV_SERVER =""
            ;

    public static
    String MSG_RECONNECT_EXCEEDED =""
            ;

    public static
    String STR_TITLE_PRINTER =""
            ;

    public static
    String STR_TITLE_PRINTER_1 =""
            ;

    public static
    String STR_MESSAGES =""
            ;

    public static
    String STR_TYPE =""
            ;

    public static
    String STR_STATUS =""
            ;

    public static
    String STR_LOCAL_PRINTER =""
            ;

    public static
    String STR_NAME =""
            ;

    public static
    String STR_DESCR_NAME =""
            ;

    public static
    String STR_PRINTER_TABLE_TITLE =""
            ;

    public static
    String BTN_CHANGEPRINTER =""
            ;

    public static
    String BTN_TESTPAGE =""
            ;

    public static
    String BTN_SAVEANDSEND =""
            ;

    public static
    String STR_PRINTER_NAME =""
            ;

    public static
    String STR_PRINTER_TYPE =""
            ;

    public static
    String MENU_ADVANCED =""
            ;

    public static
    String STR_DIALOG_TITLED =""
            ;

    public static
    String BTN_SEND =""
            ;

    public static
    String BTN_CHANGE =""
            ;

    public static
    String BTN_USER =""
            ;

    public static
    String BTN_SET_TISID =""
            ;

    public static
    String BTN_SET_PRINTER =""
            ;

    public static
    String BTN_OPTIONS =""
            ;

    public static
    String BTN_BACK_LOGIN =""
            ;

    public static
    String BTN_HELP =""
            ;

    public static
    String STR_AGENT_TITLE =""
            ;

    public static
    String STR_AGENT_ID =""
            ;

    public static
    String STR_AGENT_ID_2 =""
            ;

    public static
    String BTN_SAVE =""
            ;

    public static
    String BTN_WIZARD =""
            ;

    public static
    String BTN_CANCEL =""
            ;

    /**
     * Separate from MACRO_EDITOR_BTN_CLOSE and EDIT_MACRO_BTN_CLOSE, which keep their own values.
     */
    public static
    String BTN_CLOSE =""
            ;

    public static
    String MSG_STOP_ALL_SESSIONS =""
            ;

    public static
    String MSG_RUN_JPC_INSTALL =""
            ;

    public static
    String MSG_UPDATE_JPC_INSTALL =""
            ;

    public static
    String MSG_DOWNLOADING_JPC =""
            ;

    public static
    String MSG_JPC_INSTALL =""
            ;

    public static
    String MSG_JPC_INSTALL_1 =""
            ;

    public static
    String MSG_UNABLE_CONNECT_HTTP_PORT =""
            ;

    public static
    String MSG_CHECKING_JPC =""
            ;

    public static
    String MSG_CHECKING_TIS_ID =""
            ;

    public static
    String MSG_DOWNLOADING_PROFILES =""
            ;

    public static
    String MSG_CONFIGURATION_MODE =""
            ;

    public static
    String MSG_TISID_FOUND =""
            ;

    public static
    String MSG_RBUILDING_EFFECTIVE_PROFILE =""
            ;

    public static
    String MSG_RESTRICTED_USER =""
            ;

    public static
    String MSG_TEST_PAGE_SUCCESS =""
            ;

    public static
    String MSG_APPLET_ALREADY_LOADED =""
            ;

    public static
    String MSG_MULTIPLE_SPOOLER =""
            ;

    public static
    String NO_WRITE_ACCESS =""
            ;

    public static
    String MSG_ERROR_INSTALL =""
            ;

    public static
    String MSG_ERROR_INSTALL_1 =""
            ;

    public static
    String MSG_ERROR_INSTALL_2 =""
            ;

    public static
    String MSG_ERROR_LOADING_BSWINPRT_DLL =""
            ;

    public static
    String MSG_ERROR_REGISTRY_BSWINPRT_DLL =""
            ;

    public static
    String MSG_TISID_NOT_FOUND =""
            ;

    public static
    String MSG_ERROR_REGISTRY_SAVE =""
            ;

    public static
    String MSG_ERROR_SAVING_IN_FILE =""
            ;

    public static
    String MSG_ERROR_TISID =""
            ;

    public static
    String MSG_ERROR_INIT =""
            ;

    public static
    String MSG_ERROR_SAVING =""
            ;

    public static
    String MSG_ERROR_GIVEN_PROFILE1 =""
            ;

    public static
    String MSG_ERROR_TEST_PAGE =""
            ;

    public static
    String MSG_DEVICE_NOT_FOUND =""
            ;

    public static
    String MSG_PRINTER_CLIENT_VER =""
            ;

    public static
    String MSG_HELP_ALERT =""
            ;

    public static
    String MSG_ALL_SESSIONS_CLOSED =""
            ;

    /**
     * The PASS_MNG_ fields from here to the end of the class follow the same rule as the rest:
     * public, static, not final, and empty until reassigned.
     */
    public static
    String PASS_MNG_TITLE =""
            ;

    public static
    String PASS_MNG_CURR_PASS =""
            ;

    public static
    String PASS_MNG_NEW_PASS =""
            ;

    public static
    String PASS_MNG_NEW_VERIFY_PASS =""
            ;

    public static
    String PASS_MNG_MSG_OLD_PASS_WRONG =""
            ;

    public static
    String PASS_MNG_MSG_EMPTY_CURR_PASS =""
            ;

    public static
    String PASS_MNG_MSG_EMPTY_NEW_PASS =""
            ;

    public static
    String PASS_MNG_MSG_EMPTY_VER_PASS =""
            ;

    public static
    String PASS_MNG_MSG_PASS_VER_PASS_NOT_MATCH =""
            ;

    public static
    String PASS_MNG_MSG_LESS =""
            ;

    public static
    String PASS_MNG_MSG_MORE =""
            ;

    public static
    String PASS_MNG_MSG_CHAR =""
            ;

    public static
    String PASS_MNG_MSG_PASS_GEN1 =""
            ;

    public static
    String PASS_MNG_MSG_PASS_GEN2 =""
            ;

    public static
    String PASS_MNG_MSG_PASS_NOT_SAVED =""
            ;

    public static
    String PASS_MNG_MSG_PASS_CHANGED =""
            ;

    public static
    String PASS_MNG_MSG_PASS_EXPIRED =""
            ;

    /**
     * PASS_MNG_MSG_PASS_EXPIRED_AFTER1 and AFTER2 are two fields, not one value split in two.
     * Anything that joins them has to read both.
     */
    public static
    String PASS_MNG_MSG_PASS_EXPIRED_AFTER1 =""
            ;

    public static
    String PASS_MNG_MSG_PASS_EXPIRED_AFTER2 =""
            ;

    /**
     * Last field of the class. There is no static block, loader or setter after it, so every
     * default above stays in place until code outside this class assigns a new value.
     */
    public static
    String PASS_MNG_MSG_PASS_EQUAL =""
            ;

}
