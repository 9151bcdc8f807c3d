/*
 * Holds static layout offsets and caption strings for the Heb version of the wizard.
 */
package com.fenrelia.jtn5250.jtnconfshort;

// Resources for the Heb version of the wisard
public class WizGuiResourcesHeb
{
	public static final int VERT_OFFSET = 7;
	/**
	 * Derived as 7 - 1 = 6.
	 */
	public static final int VERT_PANEL_OFFSET = VERT_OFFSET-1;
	public static final int VERT_PANEL_OFFSET_TOP = 20;
	
	public static final String CAPTION_PRINTER_PROPERTIES = 
		"Advanced printer properties";
	/**
	 * Concatenates the digits, the symbols @#$.*_ and the upper and lower case Latin letters into
	 * one string.
	 */
	public static final String STR_MSG_Q_VAL = "0123456789@#$.*_" +
		"QWERTYUIOPASDFGHJKLZXCVBNM" +
		"qwertyuiopasdfghjklzxcvbnm";
	public static final String IDS_PRINTER_PARAME_SUBTITLE = "Advanced printer properties";
	public static final String IDS_DESCRIPTIVE_NAME = "Enter a descriptive name";
	public static final String IDS_FILE_PRINT_EXT = ".apd";
}
