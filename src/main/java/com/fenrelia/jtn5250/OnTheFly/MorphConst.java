/*
 * Collects the shared constants of the on-the-fly analyzer. CHILD_ values index the children of
 * the configuration tree root, KEY_ strings are setting labels, VAL_ strings are fixed value
 * codes, and STR_IMAGE_PATH is a resource location. MinimalAnalyzer.getConfiguration picks each
 * analyzer's configuration subtree by these child indexes, so they must match the order of the
 * root's children.
 */
package com.fenrelia.jtn5250.OnTheFly;

public class MorphConst
{

	/**
	 * Index 0 holds general settings; the second child of its style node supplies extra output
	 * style entries in getConfiguration.
	 */
	static public final int CHILD_GENERAL = 0;
	
	static public final int CHILD_INPUT = 1;
	static public final int CHILD_PLAIN = 2;
	static public final int CHILD_MENUS = 3;
	static public final int CHILD_FUNC_KEYS = 4;
	static public final int CHILD_SUBFILE = 5;
	static public final int CHILD_SUBFILE_OPT = 6;
	static public final int CHILD_TITLES = 7;
	static public final int CHILD_PANELS = 8;
	static public final int CHILD_POPUPS = 9;
	
	// Keys
	static public final String KEY_ITEM = " Item";
	static public final String KEY_ACTBUT = "Action buttons:";
	static public final String KEY_FUNCKEYS = "Function keys:";
	static public final String KEY_SEP = "Separators:";
	static public final String KEY_CHOICES = "Choices:";
	static public final String KEY_CHOICES_NUM = "Choices numbers range";
	static public final String KEY_FULL_WIN = "Full window";
	static public final String KEY_POP_WIN = "Popup window";
	static public final String KEY_SHOW_NUM = "Show number";
	static public final String KEY_PREANDSUF = "Number prefixes and suffixes:";
	static public final String KEY_MAX_SPC = "Maximum number of spaces";
	static public final String KEY_MNU_NUM = "Menu numbers range";
	static public final String KEY_ATT_DEL = "Delimited by display attributes";
	static public final String KEY_SPC_DEL = "Delimited by spaces";
	static public final String KEY_MNU_DISQ = "Menu level disqualifier:";
	static public final String KEY_SCR_DISQ = "Screen level disqualifier:";
	static public final String KEY_NUM_FORMAT = "Number format";
	static public final String KEY_FONT = "Font";
	static public final String KEY_SUFANDSEP = "Suffixes and separators:";
	static public final String KEY_ACTION = "Action";
	static public final String KEY_ATTR_BORDER = "Bordered by attributes:";
	static public final String KEY_CHAR_BORDER = "Bordered by characters:";
	static public final String KEY_VER_HEAD_SEP = "Header's vertical separators:";
	static public final String KEY_HOR_HEAD_SEP = "Header's horizontal separators:";
	static public final String KEY_VER_DATA_SEP = "Data's vertical separators:";
	static public final String KEY_MIN_COL_NUM = "Column number disqualifier";
	static public final String KEY_SUBFL_DISQ = "Subfile level disqualifier:";
	static public final String KEY_HEAD_DISQ = "Header's top-line trimmer:";
	static public final String KEY_FOLDED = "Folded subfile analyzer";
	static public final String KEY_BY_HEAD = "Subfile by header:";
	static public final String KEY_COLOR_TRANS = "Color translation";
	static public final String KEY_BLOCK_PANELS = "Block panels"; 

	static public final String KEY_VISUAL_STYLE = "Design";
	static public final String KEY_GROUPING_RANG = "Grouping range";
	static public final String KEY_IGNOT_CHARS = "Ignore characters";
	
	static public final String VAL_PGUP = "C037";
	static public final String VAL_PGDOWN = "C036";
	static public final String VAL_PUSHBUT = "?001";
	
	// Resources	
	static public final String STR_IMAGE_PATH = new String("images/morph");
	
}
