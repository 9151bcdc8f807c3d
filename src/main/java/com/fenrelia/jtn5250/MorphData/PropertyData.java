package com.fenrelia.jtn5250.MorphData;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class describing the property objects. Contains string data
 * with definitions of a single property.
 * <p></p>
 * The data is defined as following:
 *    <ul>
 *    <li><b>Label			</b> - The name of the property.</li>
 *    <li><b>Values			</b> - The current (actual) values. The string may contain several values separated by MorphCfgDefines.STR_TOKENDELIM.</li>
 *    <li><b>Min_val		</b> - The minimal allowed values.</li>
 *    <li><b>Max_val     	</b> - The maximal allowed values.</li>
 *    <li><b>Def_val		</b> - The default values.</li>
 *    <li><b>Help		    </b> - Help strings, separated by MorphCfgDefines.STR_HELPTOKENDELIM.</li>
 * </ul>
 */
public class PropertyData{

	private Vector Labels;		// Labels of values
	private Vector Values;		// Values of the labels
	private Vector DefaultValues; // The default value of the property

	private Vector MinValues;	// The minimal allowed value of the label
	private Vector MaxValues;	// The maximal allowed value of the label
	private Vector Help;		// Help strings for the labels' nodes
	private Vector InputRules;	// The input rules for verifying the user input data
	private Vector Preview;		// Defines if the new value should be applied immediately in preview.

	/**
	 * Constructor taking the data as vectors; the default values are copied from the values.
	 *
	 *
	 * @param lbl Labels (titles) of the property.
	 * @param val Values of the property.
	 * @param min_val Minimal allowed values of the property.
	 * @param max_val Maximal allowed values of the property.
	 * @param hlp Help data of the property.
	 * @param in_rules Rules for verifying the user input data associated with the property.
	 * @param preview Indicates if the property action should be immediately applied in preview.
	 */


    public PropertyData(Vector lbl, Vector val, Vector min_val, Vector max_val, Vector hlp, Vector in_rules, Vector preview) {

    	Labels 			= new Vector();
		Values	 		= new Vector();
		MinValues		= new Vector();
		MaxValues 		= new Vector();
		DefaultValues 	= new Vector();
		Help 			= new Vector();
		InputRules 		= new Vector();
		Preview 		= new Vector();

    	// Only all-null arguments give an empty property; a mix with any null vector throws
    	// NullPointerException at its clone below.
    	if (lbl==null && val==null && min_val==null && max_val==null && hlp==null && in_rules==null && preview==null) return;

    	// Shallow copies: the vectors are new, the elements are shared with the caller.
    	Labels 			= (Vector)lbl.clone();
		Values	 		= (Vector)val.clone();
		// Defaults are a separate copy of the values, so UpdateValues later leaves them unchanged.
		DefaultValues	= (Vector)val.clone();

		MinValues		= (Vector)min_val.clone();
		MaxValues 		= (Vector)max_val.clone();
		Help 			= (Vector)hlp.clone();
		InputRules 		= (Vector)in_rules.clone();
		Preview 		= (Vector)preview.clone();

    }



    /**
	 * Constructor taking the data as vectors, with separate default values.
	 *
	 *
	 * @param lbl Labels (titles) of the property.
	 * @param val Values of the property.
	 * @param min_val Minimal allowed values of the property.
	 * @param max_val Maximal allowed values of the property.
	 * @param def_val Default values of the property.
	 * @param hlp Help data of the property.
	 * @param in_rules Rules for verifying the user input data associated with the property.
	 * @param preview Indicates if the property action should be immediately applied in preview.
	 */
	public PropertyData(Vector lbl, Vector val, Vector min_val, Vector max_val, Vector def_val, Vector hlp, Vector in_rules, Vector preview) {

		Labels 			= new Vector();
		Values	 		= new Vector();
		DefaultValues	= new Vector();
		MinValues		= new Vector();
		MaxValues 		= new Vector();
		Help 			= new Vector();
		InputRules 		= new Vector();
		Preview 		= new Vector();

       	if (lbl==null && val==null && min_val==null && max_val==null && def_val==null && hlp==null && in_rules==null && preview==null)
      	  return;

        Labels 			= (Vector)lbl.clone();
		Values	 		= (Vector)val.clone();
		DefaultValues	= (Vector)def_val.clone();
		MinValues		= (Vector)min_val.clone();
		MaxValues 		= (Vector)max_val.clone();
		Help 			= (Vector)hlp.clone();
		InputRules 		= (Vector)in_rules.clone();
		Preview 		= (Vector)preview.clone();

   }




	/**
	 * Constructor taking the data as delimited strings; the default values are taken from the values.
	 *
	 *
	 * @param lbl String containing labels (titles) of the property.
	 * @param val String containing values of the property.
	 * @param min_val String containing minimal allowed values of the property.
	 * @param max_val String containing maximal allowed values of the property.
	 * @param hlp String containing help data of the property.
	 * @param in_rules String containing rules for verifying the user input data associated with the property.
	 * @param preview String indicating if the property action should be immediately applied in preview.
	 */
	public PropertyData(String lbl, String val, String min_val, String max_val, String hlp, String in_rules, String preview) {

		Labels 			= new Vector();
		Values	 		= new Vector();
		DefaultValues	= new Vector();
		MinValues		= new Vector();
		MaxValues 		= new Vector();
		Help 			= new Vector();
		InputRules 		= new Vector();
		Preview 		= new Vector();

		// A null string leaves its vector empty.
		setVector(lbl, Labels, MorphCfgDefines.STR_TOKENDELIM);
		setVector(val, Values, MorphCfgDefines.STR_TOKENDELIM);
		// Parsed twice into separate vectors, so defaults do not follow later value updates.
		setVector(val, DefaultValues, MorphCfgDefines.STR_TOKENDELIM);

		setVector(min_val, MinValues, MorphCfgDefines.STR_TOKENDELIM);
		setVector(max_val, MaxValues, MorphCfgDefines.STR_TOKENDELIM);
		// Help alone is split on STR_HELPTOKENDELIM.
		setVector(hlp, Help, MorphCfgDefines.STR_HELPTOKENDELIM);
		setVector(in_rules, InputRules, MorphCfgDefines.STR_TOKENDELIM);
		setVector(preview, Preview, MorphCfgDefines.STR_TOKENDELIM);
	}


	/**
	 * Constructor taking the data as delimited strings, with separate default values.
	 *
	 *
	 * @param lbl String containing labels (titles) of the property.
	 * @param val String containing values of the property.
	 * @param min_val String containing minimal allowed values of the property.
	 * @param max_val String containing maximal allowed values of the property.
	 * @param def_val String containing default values of the property.
	 * @param hlp String containing help data of the property.
	 * @param in_rules String containing rules for verifying the user input data associated with the property.
	 * @param preview String indicating if the property action should be immediately applied in preview.
	 */
	public PropertyData(String lbl, String val, String min_val, String max_val, String def_val, String hlp, String in_rules, String preview) {

		Labels 			= new Vector();
		Values	 		= new Vector();
		DefaultValues	= new Vector();
		MinValues		= new Vector();
		MaxValues 		= new Vector();
		Help 			= new Vector();
		InputRules 		= new Vector();
		Preview 		= new Vector();

        setVector(lbl, Labels, MorphCfgDefines.STR_TOKENDELIM);
		setVector(val, Values, MorphCfgDefines.STR_TOKENDELIM);
		setVector(def_val, DefaultValues, MorphCfgDefines.STR_TOKENDELIM);

		setVector(min_val, MinValues, MorphCfgDefines.STR_TOKENDELIM);
		setVector(max_val, MaxValues, MorphCfgDefines.STR_TOKENDELIM);
		setVector(hlp, Help, MorphCfgDefines.STR_HELPTOKENDELIM);
		setVector(in_rules, InputRules, MorphCfgDefines.STR_TOKENDELIM);
		setVector(preview, Preview, MorphCfgDefines.STR_TOKENDELIM);
	}


	/**
	 * The getters return clones, so the copy owns its vectors; null gives an empty property.
	 */
	public PropertyData(PropertyData pd) {
		if (pd != null) {
		  Labels 			= pd.getLabels();
		  Values	 		= pd.getValues();
		  DefaultValues	= pd.getDefaultValues();
		  MinValues		= pd.getMinValues();
		  MaxValues 		= pd.getMaxValues();
		  Help 			= pd.getHelp();
		  InputRules 		= pd.getInputRules();
		  Preview 		= pd.getPreview();
	    }
	    else {
          Labels 			= new Vector();
		  Values	 		= new Vector();
		  DefaultValues	= new Vector();
		  MinValues		= new Vector();
		  MaxValues 		= new Vector();
		  Help 			= new Vector();
		  InputRules 		= new Vector();
		  Preview 		= new Vector();
		}


	}


	/**
	 * Replaces every vector with a clone of pd's; a null pd keeps the current data.
	 */
	public void setData(PropertyData pd) {

     if (pd==null)
       return;

	 Labels 			= pd.getLabels();
	 Values	 		= pd.getValues();
	 MinValues		= pd.getMinValues();
	 MaxValues 		= pd.getMaxValues();
	 DefaultValues	= pd.getDefaultValues();
	 Help 			= pd.getHelp();
	 InputRules 	= pd.getInputRules();
	 Preview 		= pd.getPreview();
	}



	/**
	 * A null string keeps the values; an empty string clears them.
	 */
	public void UpdateValues(String val) {
      setVector(val, Values, MorphCfgDefines.STR_TOKENDELIM);
	}

	/**
	 * Replaces Values with a shallow copy; null is ignored.
	 */
	public void UpdateValues(Vector val) {
      if (val != null)
	    Values = (Vector)val.clone();
	}


	/**
	 * Builds a vector containing list of items separated by a delimiter.
	 */
	public static void setVector(String str, Vector vector, String delim) {

		// Fills vector with the tokens of str; every char of delim is a delimiter. Empty fields
		// are dropped except a leading one, kept as "": with delim "_", "_a__b_" gives "", "a",
		// "b". A null argument leaves vector untouched.
		StringTokenizer strTokenizer;

		// sets properties:

		if (str==null || vector==null || delim==null)
		  return;

		// Cleared before the length check, so an empty str leaves an empty vector rather than the
		// old contents.
		vector.removeAllElements();

		if (str.length() == 0)
		  return;

		strTokenizer = new StringTokenizer(str, delim);
		// StringTokenizer skips a leading delimiter, so the empty first field is added by hand.
		if (str.startsWith(delim))
		  vector.addElement("");

		while (strTokenizer.hasMoreTokens()) {
		  vector.addElement(strTokenizer.nextToken());
	    }

		return;

	}



	/**
	 * Each getter returns a new shallow copy; changing it does not touch this object.
	 */
	public  final Vector getLabels() {
	   return (Vector)Labels.clone();
	}

	public Vector getValues() {
	   return (Vector)Values.clone();
	}

	public Vector getMinValues() {
	   return (Vector)MinValues.clone();
	}

	public Vector getMaxValues() {
	   return (Vector)MaxValues.clone();
	}

	public Vector getHelp() {
	   return (Vector)Help.clone();
	}

	public Vector getDefaultValues() {
	   return (Vector)DefaultValues.clone();
	}

	public Vector getInputRules() {
	   return (Vector)InputRules.clone();
	}

	public Vector getPreview() {
       return (Vector)Preview.clone();
    }


    /**
     * Empties the vectors in place, so every holder of this instance, such as a node given it
     * through InitNodeData, sees the empty data.
     */
    public void ClearData() {
	  Labels.removeAllElements();
 	  Values.removeAllElements();
 	  MinValues.removeAllElements();
  	  MaxValues.removeAllElements();
 	  DefaultValues.removeAllElements();
 	  Help.removeAllElements();
 	  InputRules.removeAllElements();
 	  Preview.removeAllElements();
	}


	/**
	*  Prepares the text value to presentation.
	* Value is stored as a one line String.
	* Lines are separated by MorphCfgDefines.STR_NEWLINE_REPLACE.
	*/
	public Vector SplitTextValueToLines(int index) {
	      Vector vLines= new Vector();
		// An index past the end gives no lines; a negative index throws from elementAt.
		if (Values.isEmpty() || Values.size() <= index)
	      return vLines;

		String sText = new String((String)Values.elementAt(index));
		int i, count=0;

		// Empty lines are dropped: "a±±b" gives "a" and "b".
		StringTokenizer strTokenizer = new StringTokenizer(sText, MorphCfgDefines.STR_NEWLINE_REPLACE);

		count = strTokenizer.countTokens();

		for (i=0; i<count; i++) {
	      vLines.addElement(strTokenizer.nextToken());
	    }

        return vLines;
    }


	public String toSingleLine(String sMultiLine) {
	  // Newlines become STR_NEWLINE_REPLACE, then carriage returns are removed: "a\r\nb" gives
	  // "a\r±b" and then "a±b". Blank lines vanish, since empty tokens are skipped.
	  String sSingle = replaceChar(sMultiLine, MorphCfgDefines.STR_NEWLINE, MorphCfgDefines.STR_NEWLINE_REPLACE);
	  sSingle = removeChar(sSingle, MorphCfgDefines.STR_CR);

	  return sSingle;
	}


	public String replaceChar(int index, String sFrom, String sTo) {
      String sRet = "";

	 // An index past the end gives ""; a negative index throws from elementAt.
	 if (Values.isEmpty() || Values.size() <= index)
	      return sRet;

	  return replaceChar((String)Values.elementAt(index), sFrom, sTo);
	}


    /**
     * Every char of sFrom is a delimiter and runs of them, including leading and trailing ones,
     * collapse: "x,,y," with "," to ";" gives "x;y". A string with no tokens, such as "" or ",,",
     * comes back unchanged.
     */
    public String replaceChar(String s, String sFrom, String sTo) {
		int i, count=0;

		StringTokenizer strTokenizer = new StringTokenizer(s, sFrom);

		count = strTokenizer.countTokens();

		if (count == 0)
		   return s;

		String sRet = strTokenizer.nextToken();

		for (i=1; i<count; i++) {
	      sRet += (sTo + strTokenizer.nextToken());
	    }

	    return sRet;
	}


	/**
	 * Same token rules as replaceChar: "a\rb\r" with "\r" gives "ab".
	 */
	public String removeChar(String s, String sChar) {
		int i, count=0;

		StringTokenizer strTokenizer = new StringTokenizer(s, sChar);

		count = strTokenizer.countTokens();

		if (count == 0)
		   return s;

		String sRet = strTokenizer.nextToken();

		for (i=1; i<count; i++) {
	      sRet += strTokenizer.nextToken();
	    }

	    return sRet;
	}


	/**
	 * Values layout: element 0 is STR_BUTTON or "Hyperlink". For a button, element 1 is the style
	 * name. For a hyperlink, elements 1 and 2 are the text and highlight style names and element 3
	 * is the color as a decimal int, e.g. "16711680" for red 0xFF0000. Any other kind or empty
	 * Values gives null; a missing element, a bad number or a non-String element is caught and
	 * also gives null.
	 */
	public ControlStyle getControlStyle () {
		ControlStyle cs = null;

		try{
			if (!Values.isEmpty()) {
			String sParam = (String) Values.elementAt(0);
			if (sParam.equals(MorphCfgDefines.STR_BUTTON)) {
				cs = new ButtonStyle();
				String sStyle = (String) Values.elementAt(1);
				// Any name but "Flat" gets the same style as "3D".
				if (sStyle.equals("Flat"))
					cs.setStyle(ButtonStyle.BUTTON_STYLE_FLAT);
				else if (sStyle.equals("3D"))
					cs.setStyle(ButtonStyle.BUTTON_STYLE_3D);
				else cs.setStyle(ButtonStyle.BUTTON_STYLE_3D);
			}
			else if (sParam.equals("Hyperlink")) {
				cs = new HyperlinkStyle();
				// Parsed first, so a bad color discards the whole hyperlink style. Color(int)
				// ignores the high byte of the number.
				Color color = new Color(Integer.parseInt((String)Values.elementAt(3)));
				int textStyle;
				// Unknown names fall back to TEXT_STYLE_DEFAULT.
				if (((String)Values.elementAt(1)).equals ("Raised"))
					textStyle = HyperlinkStyle.TEXT_STYLE_RAISED;
				else if (((String)Values.elementAt(1)).equals ("Inserted"))
					textStyle = HyperlinkStyle.TEXT_STYLE_INSERTED;
				else if (((String)Values.elementAt(1)).equals ("Flat"))
					textStyle = HyperlinkStyle.TEXT_STYLE_FLAT;
				else
					textStyle = HyperlinkStyle.TEXT_STYLE_DEFAULT;

				int highlightStyle;
				// Unknown names fall back to HIGHLIGHT_STYLE_DEFAULT.
				if (((String)Values.elementAt(2)).equals ("Raised"))
					highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_RAISED;
				else if (((String)Values.elementAt(2)).equals ("Inserted"))
					highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_INSERTED;
				else if (((String)Values.elementAt(2)).equals ("Flat"))
					highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_FLAT;
				else
					highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_DEFAULT;

				((HyperlinkStyle) cs).setStyle(textStyle, highlightStyle, color);
			}
			}
		} catch (Exception e) { return null; }

		return cs;
	}
} // public class PropertyData
