/*
 * Supplies the GUI's localized text through one shared ResourceBundle and a table of key names.
 * Each constant below holds a string identical to its own name, and callers pass that constant to
 * get, which looks the string up in resGui. When no bundle has been assigned, get answers an empty
 * string instead of failing, so screens still build but show blank captions. The grouping comments
 * only aid reading, because lookup depends on nothing but each key's exact spelling.
 */
package com.fenrelia.JDTF.Gui;

import java.util.ResourceBundle;

/**
 * All members are static, so no instance is ever needed. The constants are compile-time String
 * constants, which Java copies into each class that uses them, so changing a value means
 * recompiling those callers as well as editing the bundle.
 */
public class GuiResources {
	
	  /**
	   * The value equals the field name, the convention every key here follows: a caller writes
	   * get(GuiResources.IDS_UNTITLED), and the bundle must define an entry named IDS_UNTITLED.
	   */
	  public static final String IDS_UNTITLED                   = "IDS_UNTITLED";
	
	// Dialogs titles
	  public static final String IDS_MAIN_TITLE                 = "IDS_MAIN_TITLE";
	  /**
	   * Each title key needs its own bundle entry; two keys show the same text only if the bundle
	   * gives them the same value.
	   */
	  public static final String IDS_NP_TITLE                   = "IDS_NP_TITLE";
	  public static final String IDS_EP_TITLE                   = "IDS_EP_TITLE";
	  public static final String IDS_HL_TITLE                   = "IDS_HL_TITLE";
	  public static final String IDS_FD_TITLE                   = "IDS_FD_TITLE";
	  public static final String IDS_O_TITLE                    = "IDS_O_TITLE";
	
	// Property sheets tabs captions
	  public static final String IDS_TAB_BASIC                  = "IDS_TAB_BASIC";
	  public static final String IDS_TAB_ADDITIONAL             = "IDS_TAB_ADDITIONAL";
	  public static final String IDS_TAB_CP_CONV                = "IDS_TAB_CP_CONV";
	  /**
	   * These title keys sit inside the tab-caption group, but placement has no effect, since get
	   * resolves only the string passed to it.
	   */
	  public static final String IDS_SE_TITLE                   = "IDS_SE_TITLE";
	  public static final String IDS_SV_TITLE                   = "IDS_SV_TITLE";
	  public static final String IDS_TAB_SELECT                 = "IDS_TAB_SELECT";
	  public static final String IDS_TAB_WHERE                  = "IDS_TAB_WHERE";
	  public static final String IDS_TAB_GROUP_BY               = "IDS_TAB_GROUP_BY";
	  public static final String IDS_TAB_HAVING                 = "IDS_TAB_HAVING";
	  public static final String IDS_TAB_ORDER_BY               = "IDS_TAB_ORDER_BY";
	  public static final String IDS_TAB_JOIN_BY                = "IDS_TAB_JOIN_BY";
	  public static final String IDS_TAB_SUMMARY                = "IDS_TAB_SUMMARY";
	  public static final String IDS_LV_TITLE                   = "IDS_LV_TITLE";
	  public static final String IDS_B_TITLE                    = "IDS_B_TITLE";
	  public static final String IDS_PN_TITLE                   = "IDS_PN_TITLE";
	  public static final String IDS_PR_TITLE                   = "IDS_PR_TITLE";
	  public static final String IDS_W_TITLE                    = "IDS_W_TITLE";
	  public static final String IDS_UI_TITLE                   = "IDS_UI_TITLE";
	  public static final String IDS_E_TITLE                    = "IDS_E_TITLE";
	  public static final String IDS_PL_TITLE                   = "IDS_PL_TITLE";
	  public static final String IDS_VP_TITLE                   = "IDS_VP_TITLE";
	  public static final String IDS_P_TITLE                    = "IDS_P_TITLE";
	  public static final String IDS_A_TITLE                    = "IDS_A_TITLE";
	  public static final String IDS_RP_TITLE                   = "IDS_RP_TITLE";
	  /**
	   * IDS_RP_TITLE1 is a separate key from IDS_RP_TITLE, so the bundle needs both entries; if
	   * either is missing, getString throws instead of falling back to the other.
	   */
	  public static final String IDS_RP_TITLE1                  = "IDS_RP_TITLE1";
	  
	  public static final String IDS_DIRECTION                  = "IDS_DIRECTION";
	  public static final String IDS_TRANSFER_TYPE              = "IDS_TRANSFER_TYPE";
	  public static final String IDS_HOST                       = "IDS_HOST";
	  public static final String IDS_NAME                       = "IDS_NAME";
	
	// HOST - property sheet tab
	  public static final String IDS_HOST_FILE_LOCATION         = "IDS_HOST_FILE_LOCATION";
	
	// PC - property sheet tab
	  public static final String IDS_PC_FILE_LOCATION           = "IDS_PC_FILE_LOCATION";
	  /**
	   * These SQL action keys sit under the PC heading; moving a constant between groups changes
	   * nothing at run time.
	   */
	  public static final String IDS_RESET_SQL                  = "IDS_RESET_SQL";
	  public static final String IDS_EDIT_SQL                   = "IDS_EDIT_SQL";
	  public static final String IDS_VIEW_SQL                   = "IDS_VIEW_SQL";
	  public static final String IDS_PC                         = "IDS_PC";
	  public static final String IDS_OPTIONS                    = "IDS_OPTIONS";
	  public static final String IDS_LIBRARY                    = "IDS_LIBRARY";
	  public static final String IDS_FILE                       = "IDS_FILE";
	  public static final String IDS_DDS                        = "IDS_DDS";
	  public static final String IDS_MEMBER                     = "IDS_MEMBER";
	  public static final String IDS_VIEW                       = "IDS_VIEW";
	
	// PC - Options tab
	  public static final String IDS_PC_WRITE_MODE              = "IDS_PC_WRITE_MODE";
	  public static final String IDS_PC_FILE_TYPE               = "IDS_PC_FILE_TYPE";
	  
	  /**
	   * ResourceBundle keys are case-sensitive, so an entry whose case differs from
	   * IDS_DECIMAL_SYMBOL, such as ids_decimal_symbol, counts as missing.
	   */
	  public static final String IDS_DECIMAL_SYMBOL             = "IDS_DECIMAL_SYMBOL";
	  public static final String IDS_PRESERVE_FIELD_LENGTH      = "IDS_PRESERVE_FIELD_LENGTH";
	  public static final String IDS_HEX_AS_CHAR                = "IDS_HEX_AS_CHAR";
	  public static final String IDS_AUTO_CLOSE                 = "IDS_AUTO_CLOSE";
	  
	// HOST - Options tab	
	  public static final String IDS_HOST_WRITE_MODE            = "IDS_HOST_WRITE_MODE";
	  public static final String IDS_REF_LIBRARY                = "IDS_REF_LIBRARY";
	  public static final String IDS_REF_FILE                   = "IDS_REF_FILE";
	  public static final String IDS_RECORD_LENGTH              = "IDS_RECORD_LENGTH";
	  public static final String IDS_BYTES                      = "IDS_BYTES";
	  public static final String IDS_FILE_TEXT                  = "IDS_FILE_TEXT";
	  public static final String IDS_MEMBER_TEXT                = "IDS_MEMBER_TEXT";
	  public static final String IDS_AUTHORITY                  = "IDS_AUTHORITY";
		
	// FieldDescriptionDialog
	  public static final String IDS_FIELDS                     = "IDS_FIELDS";
	  
	// HavingPage - SqlEditorBasePage
	  public static final String IDS_FUNCTION                   = "IDS_FUNCTION";
	  /**
	   * HavingPage passes IDS_TEST to get and uses the result as the caption of the button whose
	   * popup lists BETWEEN, LIKE, IN and the comparison operators.
	   */
	  public static final String IDS_SQL_CLAUSE                 = "IDS_SQL_CLAUSE";
	  public static final String IDS_TEST                       = "IDS_TEST";
	
	// RetrieveDialog  	
	  public static final String IDS_BROWSE_LIBRARIES           = "IDS_BROWSE_LIBRARIES";
	  public static final String IDS_BROWSE_FILES               = "IDS_BROWSE_FILES";
	  public static final String IDS_BROWSE_MEMBERS             = "IDS_BROWSE_MEMBERS";
	  public static final String IDS_BROWSE_FIELDS              = "IDS_BROWSE_FIELDS";
	  public static final String IDS_BROWSE_DATA                = "IDS_BROWSE_DATA";
	  public static final String IDS_RETRIEVED_RECORDS          = "IDS_RETRIEVED_RECORDS";	
	  public static final String IDS_NEXT                       = "IDS_NEXT";
	
	// MessageListDialog
	  public static final String IDS_WORK_ONLINE                = "IDS_WORK_ONLINE";
	
	// Dialogs common values
	  public static final String IDS_PROFILE_NAME               = "IDS_PROFILE_NAME";
	  /**
	   * A caption key and a permission key, such as IDS_RUN and IDS_PERM_RUN, are different
	   * entries and are looked up separately, even when the bundle gives them the same text.
	   */
	  public static final String IDS_RUN                        = "IDS_RUN";
	  public static final String IDS_PREVIEW                    = "IDS_PREVIEW";
	  public static final String IDS_ADD                        = "IDS_ADD";
	  public static final String IDS_CHANGE                     = "IDS_CHANGE";
	  public static final String IDS_DUPLICATE                  = "IDS_DUPLICATE";
	  public static final String IDS_REMOVE                     = "IDS_REMOVE";
	  /**
	   * IDS_ADDLIST and IDS_ADD2LIST are two distinct keys despite their similar names, and each
	   * must exist in the bundle on its own.
	   */
	  public static final String IDS_ADDLIST                    = "IDS_ADDLIST";
	  public static final String IDS_NEW                        = "IDS_NEW";
	  public static final String IDS_BASED_ON                   = "IDS_BASED_ON";
	  
	  public static final String IDS_EBCDIC_CONVERSION          = "IDS_EBCDIC_CONVERSION";
	  
	  public static final String IDS_STATUS                     = "IDS_STATUS";
	  public static final String IDS_RECORDS                    = "IDS_RECORDS";
	  public static final String IDS_CLOSE                      = "IDS_CLOSE";
	  public static final String IDS_STOP                       = "IDS_STOP";
	  public static final String IDS_SETTING_CONNECTION         = "IDS_SETTING_CONNECTION";
	  
	  /**
	   * IDS_SEPARATION, IDS_CONNECTION and IDS_SUMMARIZE caption three of HavingPage's four
	   * buttons. With no bundle loaded they come back empty, and HavingPage then sizes each of
	   * those buttons at its 80-pixel minimum width.
	   */
	  public static final String IDS_SEPARATION                 = "IDS_SEPARATION";
	  public static final String IDS_CONNECTION                 = "IDS_CONNECTION";
	  public static final String IDS_TIME_FUNCTIONS             = "IDS_TIME_FUNCTIONS";
	  public static final String IDS_SUMMARIZE                  = "IDS_SUMMARIZE";
	  
	  public static final String IDS_ORDER                      = "IDS_ORDER";
	  public static final String IDS_REQUEST                    = "IDS_REQUEST";
	  
	// Dialog: Options
	  public static final String IDS_END_OF_LINE                = "IDS_END_OF_LINE";
	  public static final String IDS_EBCDIC_TO_FROM             = "IDS_EBCDIC_TO_FROM";
	  public static final String IDS_ASCII                      = "IDS_ASCII";
	  public static final String IDS_ANSI                       = "IDS_ANSI";	
	  public static final String IDS_ASCII_CODE_PAGE            = "IDS_ASCII_CODE_PAGE";
	  public static final String IDS_EBCDIC_CODE_PAGE           = "IDS_EBCDIC_CODE_PAGE";
	  public static final String IDS_IMPORT_EXPORT              = "IDS_IMPORT_EXPORT";
	  public static final String IDS_IMPORT                     = "IDS_IMPORT";
	  public static final String IDS_EXPORT                     = "IDS_EXPORT";
	  public static final String IDS_REMOVE_FROM_LIST           = "IDS_REMOVE_FROM_LIST";
	  public static final String IDS_ADD2LIST                   = "IDS_ADD2LIST";
	  
	// Sign On dialog	
	  public static final String IDS_USER_ID                    = "IDS_USER_ID";
	  public static final String IDS_PASSWORD                   = "IDS_PASSWORD";
	  
	// PERSONAL
	  public static final String IDS_PROFILES                   = "IDS_PROFILES";
	  public static final String IDS_GROUPS                     = "IDS_GROUPS";
	  public static final String IDS_PERSONAL                   = "IDS_PERSONAL";
	  public static final String IDS_PERSONAL_PROFILES          = "IDS_PERSONAL_PROFILES";
	  public static final String IDS_PROFILES_LIST              = "IDS_PROFILES_LIST";
	  public static final String IDS_COMMON_PROFILES            = "IDS_COMMON_PROFILES";
	  public static final String IDS_REFRESH                    = "IDS_REFRESH";
	  public static final String IDS_RENAME                     = "IDS_RENAME";
	  public static final String IDS_OVERWRITE                  = "IDS_OVERWRITE";
	  public static final String IDS_MESSAGE_OVERWRITE          = "IDS_MESSAGE_OVERWRITE";
	  public static final String IDS_SKIP                       = "IDS_SKIP";
	  
	// PROFILE OPTIONS
	  public static final String IDS_PARAMETER                  = "IDS_PARAMETER";	
	  public static final String IDS_VALUE                      = "IDS_VALUE";
	  /**
	   * Each permission key resolves independently; get neither composes nor shares text between
	   * the IDS_PERM_ entries.
	   */
	  public static final String IDS_ADMIN_PERMISSIONS          = "IDS_ADMIN_PERMISSIONS";
	  public static final String IDS_USER_PERMISSIONS           = "IDS_USER_PERMISSIONS";
	  public static final String IDS_USER_PERMISSIONS_CLICK     = "IDS_USER_PERMISSIONS_CLICK";
	  public static final String IDS_RESTRICTIONS               = "IDS_RESTRICTIONS";
	  public static final String IDS_NO_RESTRICTIONS            = "IDS_NO_RESTRICTIONS";
	  public static final String IDS_PERM_IMPORT                = "IDS_PERM_IMPORT";
	  public static final String IDS_PERM_EXPORT                = "IDS_PERM_EXPORT";
	  public static final String IDS_PERM_DOWNLOAD              = "IDS_PERM_DOWNLOAD";
	  public static final String IDS_PERM_UPLOAD                = "IDS_PERM_UPLOAD";
	  public static final String IDS_PERM_RUN                   = "IDS_PERM_RUN";
	  public static final String IDS_PERM_PREVIEW               = "IDS_PERM_PREVIEW";
	  public static final String IDS_PERM_VIEW                  = "IDS_PERM_VIEW";
	  public static final String IDS_PERM_ADD                   = "IDS_PERM_ADD";
	  public static final String IDS_PERM_CHANGE                = "IDS_PERM_CHANGE";
	  public static final String IDS_PERM_DUPLICATE             = "IDS_PERM_DUPLICATE";
	  public static final String IDS_PERM_REMOVE                = "IDS_PERM_REMOVE";
	  public static final String IDS_PERM_CHANGE_HOST_SYSTEM     = "IDS_PERM_CHANGE_HOST_SYSTEM";
	  public static final String IDS_PERM_CHANGE_HOST_LOCATION   = "IDS_PERM_CHANGE_HOST_LOCATION";
	  public static final String IDS_PERM_CHANGE_PC_LOCATION     = "IDS_PERM_CHANGE_PC_LOCATION";
	  public static final String IDS_PERM_CHANGE_HOST_LIBRARY    = "IDS_PERM_CHANGE_HOST_LIBRARY";
	  public static final String IDS_PERM_CHANGE_HOST_FILE      = "IDS_PERM_CHANGE_HOST_FILE";
	  public static final String IDS_PERM_CHANGE_HOST_MEMBER    = "IDS_PERM_CHANGE_HOST_MEMBER";
	  
	// Properties sheets SIGN ON pages
	  public static final String IDS_SIGN_ON                    = "IDS_SIGN_ON";
	  public static final String IDS_DONT_CONNECT               = "IDS_DONT_CONNECT";
	  
	// Options
	  public static final String IDS_PRESERVE_LEADING_ZEROES    = "IDS_PRESERVE_LEADING_ZEROES";
	  
	// About
	  public static final String IDS_ABOUT                      = "IDS_ABOUT";	
	  public static final String IDS_JDTF_FULL_NAME             = "IDS_JDTF_FULL_NAME";
	  public static final String IDS_JDTF_VERSION               = "IDS_JDTF_VERSION";
	  public static final String IDS_JDTF_COPYRIGHT             = "IDS_JDTF_COPYRIGHT";
	  public static final String IDS_JDTF_RIGHTS                = "IDS_JDTF_RIGHTS";
	  
	// Panels
	  public static final String IDS_TEXT1                      = "IDS_TEXT1";
	  /**
	   * IDS_TEXT1 to IDS_TEXT3 and IDS_CHANGE_TEXT1 to IDS_CHANGE_TEXT3 are plain separate keys.
	   * Nothing here builds them from a base name and a number, so a fourth one needs a new
	   * constant and a new bundle entry.
	   */
	  public static final String IDS_TEXT2                      = "IDS_TEXT2";
	  public static final String IDS_TEXT3                      = "IDS_TEXT3";
	  
	  public static final String IDS_CHANGE_TEXT1               = "IDS_CHANGE_TEXT1";
	  public static final String IDS_CHANGE_TEXT2               = "IDS_CHANGE_TEXT2";
	  public static final String IDS_CHANGE_TEXT3               = "IDS_CHANGE_TEXT3";
	  
	// ProfileRunningDialog constants
	  public static final String IDS_HOST_TO_PC                 = "IDS_HOST_TO_PC";	
	  public static final String IDS_PC_TO_HOST                 = "IDS_PC_TO_HOST";
	  
	  /**
	   * These keys yield display text only, and that text depends on which bundle is loaded, so it
	   * varies from one bundle to another.
	   */
	  public static final String IDS_DATABASE                   = "IDS_DATABASE";
	  public static final String IDS_PLAIN                      = "IDS_PLAIN";
	  public static final String IDS_SOURCE                     = "IDS_SOURCE";
	  public static final String IDS_BINARY                     = "IDS_BINARY";	  
	  public static final String IDS_CSV                        = "IDS_CSV";
	  public static final String IDS_PRN                        = "IDS_PRN";
	  public static final String IDS_TAB                        = "IDS_TAB";
	  public static final String IDS_NODLM                      = "IDS_NODLM";
	  public static final String IDS_XLS                        = "IDS_XLS";
	  
	  public static final String IDS_PC_CREATE                  = "IDS_PC_CREATE";
	  public static final String IDS_PC_APPEND                  = "IDS_PC_APPEND";
	  
	  public static final String IDS_DOT                        = "IDS_DOT";
	  public static final String IDS_COMMA                      = "IDS_COMMA";
	  
	  public static final String IDS_HOST_CREATE_FILE           = "IDS_HOST_CREATE_FILE";
	  public static final String IDS_HOST_CREATE_MEMBER         = "IDS_HOST_CREATE_MEMBER";
	  public static final String IDS_HOST_REPLACE_MEMBER        = "IDS_HOST_REPLACE_MEMBER";
	  public static final String IDS_HOST_APPEND_MEMBER         = "IDS_HOST_APPEND_MEMBER";
	  
	  /**
	   * With no bundle loaded, all four of these keys resolve to the empty string, so any list
	   * filled from them shows only blank entries.
	   */
	  public static final String IDS_HOST_AUT_READ              = "IDS_HOST_AUT_READ";
	  public static final String IDS_HOST_AUT_READ_WRITE        = "IDS_HOST_AUT_READ_WRITE";
	  public static final String IDS_HOST_AUT_ALL               = "IDS_HOST_AUT_ALL";
	  public static final String IDS_HOST_AUT_NONE              = "IDS_HOST_AUT_NONE";
	 
	  public static final String IDS_REMOVE_PROFILE             = "IDS_REMOVE_PROFILE";
	  public static final String IDS_OVERWRITE_PROFILE          = "IDS_OVERWRITE_PROFILE";   
	
	  public static final String IDS_TRANSFER_PREPARING         = "IDS_TRANSFER_PREPARING";
	  public static final String IDS_TRANSFER_RUNNING           = "IDS_TRANSFER_RUNNING";
	  public static final String IDS_TRANSFER_TERMINATING       = "IDS_TRANSFER_TERMINATING";
	  
	  /**
	   * The key is spelled IDS_TRANSFER_SUCCEDED, and the bundle entry must match that spelling
	   * exactly, or getString throws MissingResourceException.
	   */
	  public static final String IDS_TRANSFER_SUCCEDED          = "IDS_TRANSFER_SUCCEDED";	  
	  public static final String IDS_TRANSFER_FAILED            = "IDS_TRANSFER_FAILED";
	  public static final String IDS_TRANSFER_CANCELED          = "IDS_TRANSFER_CANCELED";
	  
	  public static final String IDS_FILE_CHECKING              = "IDS_FILE_CHECKING";
	  public static final String IDS_MEMBER_CHECKING            = "IDS_MEMBER_CHECKING";
	  public static final String IDS_FILE_TYPE_CHECKING         = "IDS_FILE_TYPE_CHECKING";
	  public static final String IDS_FILE_OVERRIDING            = "IDS_FILE_OVERRIDING";
	  public static final String IDS_TRANSFER_STARTING          = "IDS_TRANSFER_STARTING";
	  public static final String IDS_FILE_CREATING              = "IDS_FILE_CREATING";
	  public static final String IDS_MEMBER_CREATING            = "IDS_MEMBER_CREATING";
	
	  public static final String IDS_CR_LF                      = "IDS_CR_LF";
	  public static final String IDS_CR                         = "IDS_CR";
	  public static final String IDS_LF                         = "IDS_LF";
	  
	// Commands captions
	  public static final String IDS_MENU_PROFILE               = "IDS_MENU_PROFILE";
	  public static final String IDS_MENU_PRF_LIST              = "IDS_MENU_PRF_LIST";
	  public static final String IDS_PROFILE_LIST_NAME          = "IDS_PROFILE_LIST_NAME";	
	  public static final String IDS_WORK_STATUS                = "IDS_WORK_STATUS";
	  public static final String IDS_EXIST_PROFILE              = "IDS_EXIST_PROFILE";
	  public static final String IDS_PROFILE_LIST_EMPTY         = "IDS_PROFILE_LIST_EMPTY";	
	  
	  /**
	   * The single bundle behind every lookup; it is public, non-final and starts as null, and
	   * nothing in this class assigns it. Until some code sets it, every get returns an empty
	   * string. Setting it later affects only lookups made afterwards, not captions already built
	   * from earlier results.
	   */
	  public static ResourceBundle resGui                           = null;
	  
	/**
	 * Resolves one key: with a bundle loaded it returns getString's result, otherwise the empty
	 * string. For example, get(IDS_RUN) yields "" while resGui is null, and yields the IDS_RUN
	 * entry's text once a bundle is set.
	 */
	public static String get(String sMsg)
	{
		String sResource = null;
		
		// The null check is the only guard. A loaded bundle that lacks the key makes getString
		// throw MissingResourceException, and a null sMsg makes it throw NullPointerException;
		// both exceptions reach the caller unhandled.
		if (resGui != null)
		{
			// getString also throws ClassCastException when the entry exists but is not a String,
			// which a list-based bundle holding other objects can produce.
			sResource = resGui.getString(sMsg);
		}
		else sResource = "";
		
		// Both branches assign sResource, and getString never yields null, so the initial null is
		// never what gets returned.
		return(sResource);	
	}

}
