/*
 * Shared constants for GuiCommon layouts: spacing gaps, a control height and button width,
 * separator strings, default English button captions and colors.
 */
package com.fenrelia.GuiCommon;

import java.awt.Color;

/**
 * Contains common constants.
 *
 */
public class GuiDefines {
    public static final int HORIZ_BORDER_OFFSET = 14;	// offset
    public static final int VERT_BORDER_OFFSET   = 14;	// offset
    public static final int CONTROL_HEIGHT       = 24;	// offset
    public static final int VERT_OFFSET          = 14;	// offset
    public static final int HORIZ_OFFSET         = 10;	// offset
    public static final int HORIZ_PANEL_OFFSET   = 14;  // offset
    public static final int VERT_PANEL_OFFSET    = 19;  // offset

    public static final int BUTTON_WIDTH = 80;

    /**
     * STR_DOTS holds two periods, STR_BLANK one space and STR_NEWLINE a line feed.
     */
    public static final String STR_EMPTY   = "";
    public static final String STR_DOTS    = "..";
    public static final String STR_BLANK   = " ";
    public static final String STR_NEWLINE = "\n";

    public static final String BTN_OK     = "OK";
    public static final String BTN_YES    = "Yes";
    public static final String BTN_NO     = "No";
    public static final String BTN_CANCEL = "Cancel";
    public static final String BTN_CLOSE  = "Close";
    public static final String BTN_HELP   = "Help";

    /**
     * btncolor is final, while clrBtn and clrTitle are mutable statics, so reassigning them
     * changes the color for every later reader.
     */
    public static final Color btncolor = new Color(165,165,206);
    public static Color clrBtn = new Color(11,81,134);
    public static Color clrTitle = new Color(0,126,202);
}
