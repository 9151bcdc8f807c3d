package com.fenrelia.jtn5250.MorphData;

import java.util.Hashtable;

/**
 * Provides definition for the strings and settings
 * used in the dialog. The constants may be grouped by function:
 * <ul>
 * <li><b>Tool buttons:</b>
 *     <ul>
 *     <li><b>Constants:</b> TB_*</li>
 *     </ul>
 * <li><b>Tree control:</b>
 *     <ul>
 *     <li><b>Constants:</b> TREE_CTRL_*</li>
 *     </ul>
 * <li><b>Error messages:</b>
 *     <ul>
 *     <li><b>Constants:</b> MSG_*, *_MESSAGETITLE*</li>
 *     </ul>
 * <li><b>Help panel:</b>
 *     <ul>
 *     <li><b>Constants:</b> HELP_*, HELPTXT_*</li>
 *     </ul>
 * <li><b>Files and strings:</b>
 *     <ul>
 *     <li><b>Constants:</b> STR_*</li>
 *     </ul>
 * <li><b>Color table:</b>
 *     <ul>
 *     <li><b>Constants:</b> SA_*</li>
 *     </ul>
 * </ul>
 *
 */
public class MorphCfgDefines {

    // Tool buttons constants:
    public static final String STR_BTN_DEFAULT  = "Default";
    public static final String STR_BTN_APPLY    = "Apply";
    public static final int TB_WIDTH            = 70;  // width of the panel containing the buttons/controls
    public static final int TB_HEIGHT           = 350; // total height of the panel containing the buttons/controls
    /**
     * Equal to the number of ButtonNames entries and used as the initial capacity of
     * htButtonNames.
     */
    public static final int TB_NUM_OF_BUTTONS   = 10;  // number of the buttons
    public static final int TB_BORDER_WIDTH     = 2;   // width of edge drawn around the panels
    /**
     * Position gives the button key: the first name is key 1, the tenth is key 10 (see
     * getButtonName). The trailing comma adds no element.
     */
    public static final String[] ButtonNames = new String[] {
      "General",
      "Input fields",
      "Plain text",
      "Menus",
      "Function keys",
      "Subfile",
      "Subfile options",
      "Titles",
      "Panels",
      "Popup windows",
    }; // The button names.
    /**
     * Static and shared by all callers; stays empty until the first getButtonName call fills it.
     */
    protected static Hashtable htButtonNames = new Hashtable(TB_NUM_OF_BUTTONS);

    // Tree control constants:
    public static final int TREE_CTRL_WIDTH         = 500;  // width of the tree control
    public static final int TREE_CTRL_HEIGHT        = 200;  // height of the tree control
    public static final String STR_NEWNODENAME      = "Item"; // name of a new node
    public static final int MAX_NUMBER_OF_NEW_NODES = 25;  // max number of new nodes allowed

    // Error messages:
    public static final String MSG_FILEERR1         = "Unable to read a configuration file!\nThe default copy will be loaded instead.";
    public static final String MSG_FILEERR2         = "Bad data in the configuration file!\nThis property will be unavalable.";
    public static final String MSG_FILEERR3         = "Unable to read a configuration file!\nLoad aborted.";
    public static final String MSG_FILEERR4         = "Can not find some image(s)!";
    /**
     * The lower-case fragments read as sentence tails and need a name or value put in front; the
     * capitalized ones stand alone.
     */
    public static final String MSG_OUTOFRANGEERR1   = "must be in the range";
    public static final String MSG_OUTOFRANGEERR2   = "The allowed max number of new items is";
    public static final String MSG_VALUEERR1        = "is not defined!";
    public static final String MSG_VALUEERR2        = "has invalid value!";
    public static final String MSG_VALUEERR3        = "This name is already in use!";
    public static final String MSG_VALUEERR4        = "Input rules violation!";
    public static final String MSG_EQUATIONERR1     = "must be lower than";
    public static final String MSG_EQUATIONERR2     = "must be lower or equal to";
    public static final String MSG_EQUATIONERR3     = "must be different from";
    public static final String MSG_ERROR1           = "The default values for current selection not found.";
    public static final String STR_MESSAGETITLE1    = "Error";
    public static final String STR_MESSAGETITLE2    = "Error: missing file(s)";

    // Help panel constants and properties:
    public static final int[] COLOR_HELP_BACKGR = new int[] { 0x00, 0x00, 0x00 }; // background color
    public static final int[] COLOR_HELP_FOREGR = new int[] { 0xff, 0xff, 0xff }; // foreground color
    public static final int HELP_PANEL_HEIGHT   = 50; // height of the helper panel that displays the help messages and tooltips
    public static final int HELPTXT_HORIZ_OFFSET= 120; // horiz. offset of the text from the margin
    public static final int HELPTXT_VERT_OFFSET = 15; // vert. offset of the text from the margin
    public static final int HELPTXT_LINE_SPACING= 11; // height (by Y) of the line

    // Files and strings:
    public static final String STR_USERDIRPATH              = "Morphcfg/Users/";    // user files directory path
    public static final String STR_DEFAULTCONFIG            = "Morphdefaults";      // the file containing default settings
    public static final String STR_CONFIGFILENAME           = "Morphconfig";        // the file containing current settings
    public static final String STR_CONSTCONFIGFILENAME      = "Morphconst";         // the file containing template of the settings
    /**
     * Holds the leading dot, so names join as base plus extension: "Morphconfig" + ".cfg" gives
     * "Morphconfig.cfg".
     */
    public static final String STR_CONFIGFILEEXTENTION      = ".cfg";               // filetype of the configuration files
    /**
     * Built from a numeric char code, which, unlike a literal character, does not depend on the
     * source file encoding.
     */
    static final char data[] = { 182 };
    /**
     * One character; StringTokenizer splits at every occurrence of it, so no label or value can
     * contain it without being cut there.
     */
    public static final String STR_TOKENDELIM               = new String(data); // const/property entry delimiter (extended ASCII)
    /**
     * Escaped: the string is a single backslash.
     */
    public static final String STR_PATHDELIM                = "\\";                 // tree path delimiter
    public static final char  CHAR_NODEMARKER              = '*';                  // the node marker.
    /**
     * PropertyData splits help strings on this, so help text cannot contain an underscore without
     * being cut there.
     */
    public static final String STR_HELPTOKENDELIM           = "_";                  // visible help text delimiter
    /**
     * PropertyData.toSingleLine writes this in place of each newline and SplitTextValueToLines
     * splits on it, so a stored value cannot hold it as plain text.
     */
    public static final String STR_NEWLINE_REPLACE          = "±" ;                 // char for multiline entry substitution
    public static final String STR_NEWLINE                  = "\n" ;                // newline character
    /**
     * Removed, not replaced, by PropertyData.toSingleLine, so "\r\n" ends up as one
     * STR_NEWLINE_REPLACE.
     */
    public static final String STR_CR                          = "\r" ;                // cr character
    public static final String STR_TREEIMAGEFILE            = "Treeitems.gif";      // filename of the tree items image
    public static final String STR_HELPIMAGEFILE            = "Help.jpg";           // filename of the help image
    public static final String STR_WIZARDIMAGEFILE          = "Boslogo.jpg";        // filename of the wizard image
    public static final String STR_PALETTEIMAGEFILE        = "Palette.jpg";        //filename of the pallette image

    // Strings for the pre-defined font type names:
    public static final String STYLE_BOLD = "Bold";
    public static final String STYLE_PLAIN = "Plain";
    public static final String STYLE_ITALIC = "Italic";
    /**
     * Contains a space, unlike the other three names.
     */
    public static final String STYLE_BOLDITALIC = "Bold Italic";

    // Color table:
    public static final String[] SA_COLORTABLETITLES = new String[] { // titles of the tables.
      "Host screen attribute ",
      "Translate",
      "Text colors",
      "Transparent"
    };

    // String constants for the element names:
    public static final String STR_INPUT           = "Input field" ;
    public static final String STR_BUTTON          = "Button" ;
    public static final String STR_OUTPUT          = "Output field" ;
    public static final String STR_PLAINTEXT       = "Plain text" ;
    public static final String STR_PRIMARYTITLE    = "Primary title" ;
    public static final String STR_SECONDARYTITLE  = "Secondary title" ;
    public static final String STR_MENU            = "Menu" ;
    public static final String STR_SUBFILEOPT      = "Subfile options";
    public static final String STR_SUBFILEHEADER   = "Header";
    public static final String STR_SUBFILEDATA      = "Data field";
    public static final String STR_SUBFILEEDIT     = "Edit field";
    public static final String STR_MESSAGELINE     = "Message Line" ;


    // String data:
    public static final String STRING1  = "Ok" ;              // "OK" , OK button
    public static final String STRING2  = "Cancel" ;          // "Cancel" , Cancel button
    public static final String STRING3  = "<< Back" ;         // "<< Back" , the back button
    public static final String STRING4  = "Next >>" ;         // "Next >>" , the Next button
    public static final String STRING5  = "Preview" ;         // Preview
    public static final String STRING6  = "More colors..." ;  // More Colors
    public static final String STRING7  = "Mouse over sensitive" ;    // Mouse over sensitive
    public static final String STRING8  = "Yes" ;     //Yes
    public static final String STRING9  = "No" ;      //No
    public static final String STRING10  = "3D button style" ;    //3D button style
    public static final String STRING11  = "Raised" ;         //Raised
    public static final String STRING12  = "Inserted" ;       //Inserted
    public static final String STRING13  = "Flat" ;           //Flat
    public static final String STRING14  = "Hyperlink Style Wizard" ; //Hyperlink Style Wizard
    public static final String STRING15  = "Highlighted color" ;  //Highlighted color
    public static final String STRING16  = "Step" ;           //Step
    public static final String STRING17  = "Custom color" ;   //Custom color
    public static final String STRING18  = "Translate" ;      //Translate
    public static final String STRING19  = "Transparent" ;    //Transparent
    public static final String STRING20  = "Text foreground" ;    //Text foreground
    public static final String STRING21  = "Text background" ;    //Text background
    public static final String STRING22  = "Color table settings" ;   //Color table settings
    public static final String STRING23  = "Load default settings" ;  //Load default settings
    public static final String STRING24  = "Current property" ;              // "Load Current property"
    public static final String STRING25  = "All properties" ;                 // "Load all properties"
    public static final String STRING26  = "Text style" ;             //Text style
    public static final String STRING27  = "Highlight style" ;        //Highlight style
    public static final String STRING28  = "Highlighted color" ;      //Highlighted color
    public static final String STRING29  = "Finish" ;         //Finish
    public static final String STRING30  = "Select Yes if you want the element to change shape when the mouse pointer is on it." ;    //help for Mouse over sensitive
    public static final String STRING31  = "Select a Text style.  This is how the element will look when the mouse pointer is not on it." ;      //help for Text style
    public static final String STRING32  = "Select a Highlight style.  This is how the element will look when the mouse pointer is on it." ;      //help for Highlight Style
    public static final String STRING33  = "Select a Highlighted color.  The element will turn the selected color when the mouse pointer is on it. Click More for additional colors.";  //help for Highlight Color
    public static final String STRING34  = "Define the subfile data-columns here.  More than one divider can be defined.  Enter the column number where the divider will be set.  Separate numbers with a semi-colon (;).  Column numbers must be between 1 and 132.  Select the checkbox if the dividers will also be applied to folded subfiles."; //help for Colored Columns
    public static final String STRING35  = "Columns...";      //Colored Columns Wizard Title
    public static final String STRING36  = "Columns definition ";        //subtitle "Colored Columns Definition"





    // Retrieves the name of a button:
    public static String getButtonName(Integer key) {
      // Filled on first use with keys Integer 1 to ButtonNames.length: key 1 gives "General", key
      // 10 gives "Popup windows".
      if ( htButtonNames.isEmpty() ) {
        for (int i = 1; i <= ButtonNames.length; i++) {
          htButtonNames.put(new Integer(i), ButtonNames[i-1] );
        }
      }

      // A null key makes Hashtable.get throw NullPointerException; any other unknown key, such as
      // 0 or 11, gives "".
      Object oTmp = htButtonNames.get(key);
      if (oTmp != null) return (String)oTmp;
      else return "";
    } // getButtonName


} // public class MorphCfgDefines
