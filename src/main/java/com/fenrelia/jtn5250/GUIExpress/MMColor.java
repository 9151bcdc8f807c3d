/*
 * Turns the GUIExpress configuration tree into the colors used to paint converted host screens,
 * and answers color queries by control type and host color attribute. setSSColors must run first:
 * it reads one fixed foreground and background color per control category and builds parallel
 * foreground and background translation tables. It also records which table, if any, each category
 * uses. The getters then try the category's translation table entry for the host attribute and
 * fall back to the configured fixed color when no table is assigned or the entry is empty.
 */
package com.fenrelia.jtn5250.GUIExpress;

import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.OnTheFly.MorphConst;

import java.awt.Color;
import java.util.Vector;

/**
 * Graphical color for GUIExpress
 */
public class MMColor {
	public static final String KEY_BACK_COLOR = "Background color";
	public static final String KEY_TEXT_COLOR = "Font color";
	public static final String KEY_NON_EDIT_COLOR = "Data background color";
	public static final String KEY_DATA_COLOR = "Data font color";
	public static final String KEY_HEAD_BACK_COLOR = "Header background color";
	public static final String KEY_HEAD_TEXT_COLOR = "Header font color";
	public static final String KEY_EDIT_BACK_COLOR = "Edit fields background color";
	public static final String KEY_EDIT_TEXT_COLOR = "Edit fields font color";

	public static final String VAL_YES = "Yes";

	/**
	 * Filled by setSSColors; a color whose named node is missing or unparsable becomes black, and
	 * the inactive, edit and selected subfile colors are always null.
	 */
	Color dspBackColor, menuBackColor, menuForeColor, buttonBackColor, buttonForeColor, outputBackColor,
			outputForeColor, inputBackColor, inputForeColor, prititleBackColor, prititleForeColor, sectitleBackColor,
			sectitleForeColor, subfileBackColor, subfileForeColor, optionBackColor, optionForeColor, panelBackColor,
			panelForeColor, subHdrBackColor, subHdrForeColor, subInaBackColor, subInaForeColor, subEdtBackColor,
			subEdtForeColor, subSelBackColor, subSelForeColor, subOptBackColor, subOptForeColor,
			messageLineColor;

	/**
	 * Parallel lists of 32-entry Color arrays, one per configured translation table and in the
	 * table nodes' order, so the same position gives a table's foreground and background halves.
	 */
	Vector bColorTranslationTab, fColorTranslationTab;
	/**
	 * Positions into the translation vectors for each control category, or -1 when that category
	 * translates nothing.
	 */
	int iOutputColorTab, iInputColorTab, iSubflColorTab, iMenuColorTab, iButtonColorTab;

	/**
	 * Looks under the first child of the root child at iChild for a node named sColorName and
	 * reads its first value as a packed RGB integer.
	 */
	private Color getColor(int iChild, String sColorName, MorphCfgTree mmCfg) {
		MyTreeNode colorNode = (MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(iChild)).vChilds
				.elementAt(0);
		colorNode = colorNode.getNodeByName(sColorName);
		if (colorNode == null) {
			return Color.black;
		}
		try {
			// Color(int) takes the low 24 bits as opaque RGB, so "16711680" (0xFF0000) gives red;
			// a non-numeric or missing value falls into the catch and yields black.
			return new Color(Integer.valueOf((String) colorNode.getNodeData().getValues().elementAt(0)).intValue());
		} catch (Exception e) {
			return Color.black;
		}
	}

	private Color getColor(MyTreeNode node, String sColorName) {
		MyTreeNode colorNode = node.getNodeByName(sColorName);
		if (colorNode == null) {
			return Color.black;
		}
		try {
			return new Color(Integer.valueOf((String) colorNode.getNodeData().getValues().elementAt(0)).intValue());
		} catch (Exception e) {
			return Color.black;
		}
	}

	/**
	 * Reads the table name stored in the control's "Color translation" node and returns the
	 * position of the table node whose first value equals it. That position matches the
	 * translation vectors because setSSColors appends one array pair per table node in the same
	 * order. -1 means no setting, an empty setting or no table with that name.
	 */
	private int getColorTableIndex(Vector vTables, MorphCfgTree mmCfg, int iControl) {
		MyTreeNode node = (MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(iControl)).vChilds.elementAt(0);
		node = node.getNodeByName("Color translation");
		if (node == null) {
			return -1;
		}
		if (node.getNodeData().getValues().size() > 0) {
			String sTableName = (String) node.getNodeData().getValues().elementAt(0);
			for (int i = 0; i < vTables.size(); i++) {
				if (((String) ((MyTreeNode) vTables.elementAt(i)).getNodeData().getValues().elementAt(0))
						.equals(sTableName)) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Resets every table index to -1 before reading, so a call that fails or finds no tables
	 * leaves translation switched off.
	 */
	public void setSSColors(MorphCfgTree mmCfg) {
		String bgvalue = new String("");
		String fgvalue = new String("");
		iInputColorTab = -1;
		iOutputColorTab = -1;
		iMenuColorTab = -1;
		iButtonColorTab = -1;
		iSubflColorTab = -1;
		dspBackColor = getColor(MorphConst.CHILD_GENERAL, KEY_BACK_COLOR, mmCfg);
		messageLineColor = getColor((MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL)).vChilds.elementAt(0),
				KEY_TEXT_COLOR);
		menuBackColor = getColor(MorphConst.CHILD_MENUS, KEY_BACK_COLOR, mmCfg);
		menuForeColor = getColor(MorphConst.CHILD_MENUS, KEY_TEXT_COLOR, mmCfg);
		buttonBackColor = getColor(MorphConst.CHILD_FUNC_KEYS, KEY_BACK_COLOR, mmCfg);
		buttonForeColor = getColor(MorphConst.CHILD_FUNC_KEYS, KEY_TEXT_COLOR, mmCfg);
		outputBackColor = getColor(MorphConst.CHILD_PLAIN, KEY_BACK_COLOR, mmCfg);
		outputForeColor = getColor(MorphConst.CHILD_PLAIN, KEY_TEXT_COLOR, mmCfg);
		inputBackColor = getColor(MorphConst.CHILD_INPUT, KEY_BACK_COLOR, mmCfg);
		inputForeColor = getColor(MorphConst.CHILD_INPUT, KEY_TEXT_COLOR, mmCfg);
		// The titles section's first child holds two nodes: child 0 for the primary title and
		// child 1 for the secondary title.
		prititleBackColor = getColor(
				(MyTreeNode) ((MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)).vChilds.elementAt(0))
						.vChilds.elementAt(0),
				KEY_BACK_COLOR);
		prititleForeColor = getColor(
				(MyTreeNode) ((MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)).vChilds.elementAt(0))
						.vChilds.elementAt(0),
				KEY_TEXT_COLOR);
		sectitleBackColor = getColor(
				(MyTreeNode) ((MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)).vChilds.elementAt(0))
						.vChilds.elementAt(1),
				KEY_BACK_COLOR);
		sectitleForeColor = getColor(
				(MyTreeNode) ((MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)).vChilds.elementAt(0))
						.vChilds.elementAt(1),
				KEY_TEXT_COLOR);

		subfileBackColor = getColor(MorphConst.CHILD_SUBFILE, KEY_NON_EDIT_COLOR, mmCfg);
		subfileForeColor = getColor(MorphConst.CHILD_SUBFILE, KEY_DATA_COLOR, mmCfg);
		optionBackColor = getColor(MorphConst.CHILD_SUBFILE_OPT, KEY_BACK_COLOR, mmCfg);
		optionForeColor = getColor(MorphConst.CHILD_SUBFILE_OPT, KEY_TEXT_COLOR, mmCfg);
		panelBackColor = getColor(MorphConst.CHILD_PANELS, KEY_BACK_COLOR, mmCfg);
		subHdrBackColor = getColor(MorphConst.CHILD_SUBFILE, KEY_HEAD_BACK_COLOR, mmCfg);
		subHdrForeColor = getColor(MorphConst.CHILD_SUBFILE, KEY_HEAD_TEXT_COLOR, mmCfg);
		subInaBackColor = null;
		subInaForeColor = null;
		subEdtBackColor = null;
		subEdtForeColor = null;
		subSelBackColor = null;
		subSelForeColor = null;
		subOptBackColor = getColor(MorphConst.CHILD_SUBFILE, KEY_EDIT_BACK_COLOR, mmCfg);
		subOptForeColor = getColor(MorphConst.CHILD_SUBFILE, KEY_EDIT_TEXT_COLOR, mmCfg);
		bColorTranslationTab = new Vector();
		fColorTranslationTab = new Vector();

		try {
			// Translation tables are the children of the second node under the general section's
			// first child.
			MyTreeNode node = (MyTreeNode) ((MyTreeNode) ((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL)).vChilds
					.elementAt(0)).vChilds.elementAt(1);
			// With no table nodes the method stops here, so all table indexes stay -1.
			if (node.vChilds == null) {
				return;
			}
			for (int i = 0; i < node.vChilds.size(); i++) {
				Color[] fColorTable, bColorTable;
				fColorTable = new Color[32];
				bColorTable = new Color[32];

				Vector vColorTable = ((MyTreeNode) node.vChilds.elementAt(i)).getNodeData().getValues();
				// Value 0 of a table node is its name, so the 32 attribute entries are read from
				// values 1 through 32.
				for (int j = 0; j < 32; j++) {
					String sValue = (String) vColorTable.elementAt(j + 1);
					if (sValue != "") {
						// Only entries starting with "Yes" are translated. They are read as
						// space-separated tokens: foreground, background, then a flag. For
						// example, "Yes 0xFF0000 0x000000 No" gives a red foreground and a black
						// background. An entry with no such prefix leaves both slots null.
						if (sValue.startsWith(VAL_YES)) {
							sValue = sValue.substring(sValue.indexOf(" ") + 1);
							fgvalue = sValue.substring(0, sValue.indexOf(" ")).trim();
							fColorTable[j] = Color.decode(fgvalue);
							sValue = sValue.substring(sValue.indexOf(" ") + 1);
							bgvalue = sValue.substring(0, sValue.indexOf(" ")).trim();
							sValue = sValue.substring(sValue.indexOf(" ") + 1);
							// When the trailing flag starts with "Yes", the background slot stays
							// null, and the getters treat that as "use the fallback" or, for
							// output fields, as transparent.
							if (!sValue.startsWith(VAL_YES)) {
								bColorTable[j] = Color.decode(bgvalue);
							}
						}
					}
				}
				bColorTranslationTab.addElement(bColorTable);
				fColorTranslationTab.addElement(fColorTable);
			}
			// The table indexes are resolved only after every table parses; an exception in
			// parsing skips these lines and keeps all indexes at -1.
			iInputColorTab = getColorTableIndex(node.vChilds, mmCfg, 1);
			iOutputColorTab = getColorTableIndex(node.vChilds, mmCfg, 2);
			iMenuColorTab = getColorTableIndex(node.vChilds, mmCfg, 3);
			iButtonColorTab = getColorTableIndex(node.vChilds, mmCfg, 4);
			iSubflColorTab = getColorTableIndex(node.vChilds, mmCfg, 5);
		} catch (Exception e) {
			// Parse failures such as a missing space, a short value list or an undecodable color
			// end up here and are only logged.
			System.err.println("Exception occured at MMColor.setSSColors while reading color translation tables");
		}
	}

	public Color getMessageLineColor() {
		return messageLineColor;
	}

	public Color getDspBackColor() {
		return dspBackColor;
	}

	public Color getWinBackColor() {
		return Color.lightGray;
	}

	/**
	 * Control types are 1 menu, 2 button, 3 output, 4 input, 5 primary title, 6 secondary title, 7
	 * subfile and 9 option; any other type gets the output color. A negative attribute skips
	 * translation, and a non-negative one must be below 32, the table length.
	 */
	public Color getForeColor(int iCtlType, int iHostColorAttr) {
		Color cReturn = null;
		switch (iCtlType) {
		case 3:
			if (iOutputColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) fColorTranslationTab.elementAt(iOutputColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = outputForeColor;
			}
			break;
		case 4:
			if (iInputColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) fColorTranslationTab.elementAt(iInputColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = inputForeColor;
			}
			break;
		case 1:
			if (iMenuColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) fColorTranslationTab.elementAt(iMenuColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = menuForeColor;
			}
			break;
		case 2:
			if (iButtonColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) fColorTranslationTab.elementAt(iButtonColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = buttonForeColor;
			}
			break;
		case 5:
			cReturn = prititleForeColor;
			break;
		case 6:
			cReturn = sectitleForeColor;
			break;
		case 9:
			cReturn = optionForeColor;
			break;
		case 7:
			if (iSubflColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) fColorTranslationTab.elementAt(iSubflColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = subfileForeColor;
			}
			break;
		default:
			cReturn = outputForeColor;
		}
		return cReturn;
	}

	/**
	 * Uses the same control type codes and table lookup as getForeColor, and adds type 10 for
	 * panels. bTransparent only affects output fields without a translated entry and the two title
	 * types, which then return null instead of a color.
	 */
	public Color getBackColor(int iCtlType, int iHostColorAttr, boolean bTransparent) {
		Color cReturn = null;
		switch (iCtlType) {
		case 3:
			// For output fields the foreground entry decides whether translation applies, and its
			// background slot is returned even when null. So a translated entry without a
			// background paints transparently whatever bTransparent says.
			if (iOutputColorTab >= 0 && iHostColorAttr >= 0 && ((Color[]) fColorTranslationTab.elementAt(iOutputColorTab))[iHostColorAttr] != null) {
				cReturn = ((Color[]) bColorTranslationTab.elementAt(iOutputColorTab))[iHostColorAttr];
			} else if (bTransparent) {
				cReturn = null;
			} else {
				cReturn = outputBackColor;
			}
			break;
		case 4:
			if (iInputColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) bColorTranslationTab.elementAt(iInputColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = inputBackColor;
			}
			break;
		case 1:
			if (iMenuColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) bColorTranslationTab.elementAt(iMenuColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = menuBackColor;
			}
			break;
		case 2:
			if (iButtonColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) bColorTranslationTab.elementAt(iButtonColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = buttonBackColor;
			}
			break;
		case 5:
			if (bTransparent) {
				cReturn = null;
			} else {
				cReturn = prititleBackColor;
			}
			break;
		case 6:
			if (bTransparent) {
				cReturn = null;
			} else {
				cReturn = sectitleBackColor;
			}
			break;
		case 9:
			cReturn = optionBackColor;
			break;
		case 10:
			cReturn = panelBackColor;
			break;
		case 7:
			if (iSubflColorTab >= 0 && iHostColorAttr >= 0) {
				cReturn = ((Color[]) bColorTranslationTab.elementAt(iSubflColorTab))[iHostColorAttr];
			}
			if (cReturn == null) {
				cReturn = subfileBackColor;
			}
			break;
		default:
			cReturn = outputBackColor;
		}
		return cReturn;
	}

	/**
	 * Background requests through this entry point are never transparent.
	 */
	public Color getColor(int iCtlType, boolean bBGCFlag, int iHostColorAttr) {
		if (bBGCFlag) {
			return getBackColor(iCtlType, iHostColorAttr, false);
		}
		return getForeColor(iCtlType, iHostColorAttr);
	}

	/**
	 * Subfile parts are 0 header, 1 inactive, 2 edit, 3 selected and 4 option; any other value
	 * gets the plain subfile background. Parts 1 to 3 return null here, since setSSColors sets
	 * those colors to null.
	 */
	public Color getSubBackColor(int iSubFlPart, int iHostColorAttr) {
		Color cReturn = null;
		if (iSubflColorTab >= 0 && iHostColorAttr >= 0) {
			cReturn = ((Color[]) bColorTranslationTab.elementAt(iSubflColorTab))[iHostColorAttr];
		}
		if (cReturn != null) {
			return cReturn;
		}
		switch (iSubFlPart) {
		case 1:
			return subInaBackColor;
		case 2:
			return subEdtBackColor;
		case 3:
			return subSelBackColor;
		case 4:
			return subOptBackColor;
		case 0:
			return subHdrBackColor;
		default:
			return subfileBackColor;
		}
	}

	public boolean doTrnaslateSubfileColor() {
		if (iSubflColorTab >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True for exactly four attribute values, 0x07, 0x0f, 0x17 and 0x1f, which share their low
	 * three bits all set.
	 */
	public boolean isHidden(int iHostColorAttr) {
		if (iHostColorAttr == 0x07 || iHostColorAttr == 0x0f || iHostColorAttr == 0x17 || iHostColorAttr == 0x1f) {
			return true;
		}
		return false;
	}

	/**
	 * Mirrors getSubBackColor with the foreground table and colors, including null for parts 1 to
	 * 3.
	 */
	public Color getSubForeColor(int iSubFlPart, int iHostColorAttr) {
		Color cReturn = null;
		if (iSubflColorTab >= 0 && iHostColorAttr >= 0) {
			cReturn = ((Color[]) fColorTranslationTab.elementAt(iSubflColorTab))[iHostColorAttr];
		}
		if (cReturn != null) {
			return cReturn;
		}
		switch (iSubFlPart) {
		case 1:
			return subInaForeColor;
		case 2:
			return subEdtForeColor;
		case 3:
			return subSelForeColor;
		case 4:
			return subOptForeColor;
		case 0:
			return subHdrForeColor;
		default:
			return subfileForeColor;
		}
	}
}
