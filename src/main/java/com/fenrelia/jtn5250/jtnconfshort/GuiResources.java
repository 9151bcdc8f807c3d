/*
 * Holds shared GUI constants: three integer codes, three marker characters, three character sets,
 * resource-bundle keys and four rule strings. It also offers a static lookup that reads localized
 * text once a bundle has been assigned to resGui.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import java.util.ResourceBundle;

public class GuiResources
{
	/**
	 * Three distinct codes, numbered 1 to 3.
	 */
	final static int WITHOUT_STATION_ID  = 1;
	final static int WITH_WRONG_STATION_ID =  2;
	final static int FROM_SESSIONS = 3;
	
	final static char CHAR_ALPHA_NUMERIC='$';
	final static char CHAR_NUMERIC='#';
	final static char CHAR_ALPHA_BETIC='@';
	
	/**
	 * Character sets: letters of both cases with digits, letters only, and digits only.
	 */
	final static String STRING_ALPHA_NUMERIC="ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz0123456789"; 
	final static String STRING_ALPHA_BETIC="ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz"; 
	final static String STRING_NUMERIC="0123456789"; 
	
	public static final String IDS_UI_TITLE        = "IDS_UI_TITLE";
	
	public static final String IDS_OLDPASS        = "IDS_OLDPASS";
	public static final String IDS_NEWPASS        = "IDS_NEWPASS";
	public static final String IDS_VERIFICATION   = "IDS_VERIFICATION";
	public static final String IDS_OLDPASS_EMPTY   = "IDS_OLDPASS_EMPTY";
	public static final String IDS_PASS_EMPTY     = "IDS_PASS_EMPTY";
	public static final String IDS_VERIF_EMPTY    = "IDS_VERIF_EMPTY";
	public static final String IDS_VERIF_WRONG    = "IDS_VERIF_WRONG";
	public static final String IDS_PASS_MIN       = "IDS_PASS_MIN";
	public static final String IDS_PASS_CHANGED_SUCC = "IDS_PASS_CHANGED_SUCC";

	public static final String IDS_JPC_REG_OPEN_ERROR = "JPC_REG_OPEN_ERROR";
	public static final String IDS_UNABLE_TO_RETRIEVE_TISID = "UNABLE_TO_RETRIEVE_TISID"; 
	public static final String IDS_NO_IMPORTABLE_DATA = "NO_IMPORTABLE_DATA";

	public static final String IDS_PRINTER_NAME_EMPTY = "PRINTER_NAME_EMPTY";
	public static final String IDS_INVALID_PRINTER_NAME= "INVALID_PRINTER_NAME";
	public static final String IDS_NO_PRINTER_CONFIGURED = "NO_PRINTER_CONFIGURED";

	public static final String IDS_ERR_NO_DEVICE_FOUND = "ERR_NO_DEVICE_FOUND";
	public static final String IDS_ERR_RETRIEVED_VAL_TOO_LONG = "ERR_RETRIEVED_VAL_TOO_LONG";
	public static final String IDS_ERR_UNABLE_TO_GET_VAL = "ERR_UNABLE_TO_GET_VAL";
	public static final String IDS_ERR_UNABLE_TO_OPEN_KEY = "ERR_UNABLE_TO_OPEN_KEY";
		  
	/**
	 * The _1 variants equal these except for an extra $=R,S; segment after $$$$=;, and each DSP
	 * form differs from its PRT form only in the last segment.
	 */
	public static final String  DSP_RULE ="$$=AG;$$$$=;##=99;$=D;";	
	public static final String  PRT_RULE ="$$=AG;$$$$=;##=99;$=P,H,K,R;";
	
	public static final String  DSP_RULE_1 ="$$=AG;$$$$=;$=R,S;##=99;$=D;";	
	public static final String  PRT_RULE_1 ="$$=AG;$$$$=;$=R,S;##=99;$=P,H,K,R;";
	
 
	/**
	 * Null until some other code assigns a bundle; until then get returns an empty string for
	 * every key.
	 */
	public static ResourceBundle resGui=null;

   /**
    * Returns an empty string while resGui is null. Once a bundle is set, a key missing from it
    * makes getString throw MissingResourceException rather than return null.
    */
   public static String get(String sMsg)
   {
     String sResource=null;
 	 if(resGui!=null)
 	   sResource=resGui.getString(sMsg);
 	 else
 	   sResource="";

  	 return sResource;  
   }
 
}
