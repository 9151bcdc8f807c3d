/*
 * Describes a display font that also carries a transparency flag and optional font metrics for
 * GUIExpress controls. getMMFont builds one from a four-element property vector of name, style,
 * size and transparency. It then maps the name through getAvailableFamily, which loads the
 * platform's installed family names once into a static cache and picks an exact or the shortest
 * partial match. fontSupported only checks a name against a fixed list.
 */
package com.fenrelia.jtn5250.GUIExpress;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

/**
 *	Graphical description for GUIExpress
 */
public class MMFont extends Font {
	public static final String FONT_TIMESROMAN = "TimesRoman";
	public static final String FONT_COURIER = "Courier";
	public static final String FONT_DIALOG = "Dialog";
	public static final String FONT_SYMBOL = "Symbol";
	public static final String FONT_SYSTEM = "System";

	public static final String STYLE_ITALIC = "Italic";
	public static final String STYLE_BOLD = "Bold";

	public static final String VAL_DISABLE = "disable";

	/**
	 * Parsed from the fourth font property; "disable" gives false.
	 */
	public boolean bTransparent;
	public FontMetrics fm;

	static String[] availableFontFamilies;
	static boolean bFontFamiliesInitialized = false;

	public MMFont(String sName, int iStyle, int iSize, boolean bTransparent, FontMetrics fm) {
		super(sName, iStyle, iSize);
		this.bTransparent = bTransparent;
		this.fm = fm;
	}

	/**
	 * When the graphics environment throws, an empty list is cached, and the flag stops any retry,
	 * so later lookups find no matches.
	 */
	public static void initAvailableFontFamilies() {
		try {
			GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();

			availableFontFamilies = gEnv.getAvailableFontFamilyNames();
		} catch (Exception e) {
			availableFontFamilies = new String[0];
		}
		bFontFamiliesInitialized = true;
	}

	public static MMFont getMMFont(Vector vFontProperties) {
		String sName;

		sName = (String) vFontProperties.elementAt(0);
		if ("".equals(sName)) {
			// No font name given
			return null;
		}
		// Removes only the first space, so "Times Roman" becomes "TimesRoman" and "A B C" becomes
		// "AB C"; a leading space is kept because the test needs a position above 0.
		if (sName.indexOf(' ') > 0) {
			sName = sName.substring(0, sName.indexOf(' ')) + sName.substring(sName.indexOf(' ') + 1);
		}

		int iStyle = 0;
		String sValue = (String) vFontProperties.elementAt(1);
		// Bold is set only when the style text begins with "Bold", while italic may appear
		// anywhere, so "Bold Italic" yields BOLD|ITALIC.
		if (sValue.startsWith(STYLE_BOLD)) {
			iStyle |= Font.BOLD;
		}
		if (sValue.indexOf(STYLE_ITALIC) >= 0) {
			iStyle |= Font.ITALIC;
		}

		// A non-numeric size throws NumberFormatException out of this method.
		int iSize = Integer.valueOf((String) vFontProperties.elementAt(2)).intValue();

		boolean bTransparent;
		if (((String) vFontProperties.elementAt(3)).equals(VAL_DISABLE)) {
			bTransparent = false;
		} else {
			// Boolean.valueOf is true only for "true" in any letter case; every other value means
			// not transparent.
			bTransparent = Boolean.valueOf((String) vFontProperties.elementAt(3)).booleanValue();
		}
		sName = getAvailableFamily(sName);
		return new MMFont(sName, iStyle, iSize, bTransparent, null);
	}

	/**
	 * An exact case-insensitive match returns the requested name as given. Otherwise every
	 * installed family containing the name as a substring is a candidate, and the shortest one
	 * wins. For "Courier", the list "Courier 10 Pitch" and "Courier New" gives "Courier New". With
	 * no candidate the request is returned unchanged after a console message.
	 */
	public static String getAvailableFamily(String sReguiredFamily) {
		int[] similarFontIndexes;
		int iCountSimilar = 0;

		if (!bFontFamiliesInitialized) {
			initAvailableFontFamilies();
		}
		similarFontIndexes = new int[availableFontFamilies.length];
		for (int i = 0; i < availableFontFamilies.length; i++) {
			if (availableFontFamilies[i].compareToIgnoreCase(sReguiredFamily) == 0) {
				return sReguiredFamily;
			} else {
				if (availableFontFamilies[i].toLowerCase().indexOf(sReguiredFamily.toLowerCase()) >= 0) {
					similarFontIndexes[iCountSimilar] = i;
					iCountSimilar++;
				}
			}
		}

		if (iCountSimilar > 0) {
			// Get similar font name with minimum length
			int selectedIndex = similarFontIndexes[0];
			// On equal lengths the earlier family in the platform list stays selected, because
			// only a strictly shorter name replaces it.
			for (int i = 1; i < iCountSimilar; i++) {
				if (availableFontFamilies[similarFontIndexes[i]].length() < availableFontFamilies[selectedIndex]
						.length()) {
					selectedIndex = similarFontIndexes[i];
				}
			}
			return availableFontFamilies[selectedIndex];
		} else {
			System.out.println(sReguiredFamily + ": font is not available, nor a similar one");
			return sReguiredFamily;
		}
	}

	/**
	 * Checks the font name against the fixed set of supported font names
	 */
	public static boolean fontSupported(String sFontName, int style, int size) {
		// The comparison is case-sensitive, and style and size are not consulted.
		if (sFontName.equals("Helvetica") || sFontName.equals(MMFont.FONT_TIMESROMAN)
				|| sFontName.equals(MMFont.FONT_COURIER) || sFontName.equals(Font.DIALOG)
				|| sFontName.equals(MMFont.FONT_SYMBOL)) {
			return true;
		} else {
			return false;
		}
	}
}
