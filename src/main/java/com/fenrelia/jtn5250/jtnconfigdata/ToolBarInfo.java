/*
 * Describes one toolbar entry: an integer ID, a macro, its key, a type taken from the TB_
 * constants and a group name. The no-argument constructor starts with ID 0, empty strings and type
 * TB_PERSONAL, and the copy constructor copies all five fields from the source.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

// --------------------------------------------------------------------------
// Tool Bar Info

public class ToolBarInfo
{
    public ToolBarInfo() 
    {
        iID = 0;
        sMacro = "";
        sMacroKey = "";
        sMacroType = ToolBarInfo.TB_PERSONAL;
        sGroup = "";
    }
	
    public ToolBarInfo(ToolBarInfo sFrom) 
    {
        this.iID = sFrom.iID;
        this.sMacro = sFrom.sMacro;
        this.sMacroKey = sFrom.sMacroKey;
        this.sMacroType = sFrom.sMacroType;
        this.sGroup = sFrom.sGroup;
    }

    public int      iID;
    public String   sMacro;
    public String   sMacroKey;
    public String   sMacroType;
    public String   sGroup;

    final static public String TB_PERSONAL = "1";
    final static public String TB_COMMON = "2";
    final static public String TB_GROUP = "3";

    /**
     * Comma-separated default list; entries that begin with "%c%" carry text after that prefix
     * instead of a number.
     */
    final static public String TOOLBAR_DEFAULT = "100,106,101,102,107,105,103,%c%Sign on as QUSER,%c%Signoff,200,203,207,212,210,211,213";
}
