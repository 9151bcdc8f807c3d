/*
 * Base for control styles, storing a general category: button or hyperlink. The constructor maps
 * any unknown value to button, while setStyle ignores unknown values. Subclasses supply equality,
 * cloning and the basic style.
 */
package com.fenrelia.jtn5250.MorphData;

public abstract class ControlStyle implements Cloneable {
	public final static int GENERAL_STYLE_BUTTON		= 0x00;
	public final static int GENERAL_STYLE_HYPERLINK	= 0x01;
	public final static int GENERAL_STYLE_DEFAULT	= GENERAL_STYLE_BUTTON;

	protected int iStyleID = 0;

	public ControlStyle (int style) {	// 0x00 = button

		switch (style) {
			case GENERAL_STYLE_BUTTON:
				iStyleID = GENERAL_STYLE_BUTTON;
				break;
			case GENERAL_STYLE_HYPERLINK:
				iStyleID = GENERAL_STYLE_HYPERLINK;
				break;
			default:
				iStyleID = GENERAL_STYLE_BUTTON;
		}
	}

	public void setStyle(int style) {
		switch (style) {
			case GENERAL_STYLE_BUTTON:
				iStyleID = GENERAL_STYLE_BUTTON;
				break;
			case GENERAL_STYLE_HYPERLINK:
				iStyleID = GENERAL_STYLE_HYPERLINK;
				break;
		}
	}
	public int getStyle() {
			return iStyleID;
	}

	/**
	 * Takes a ControlStyle, so it overloads rather than overrides Object.equals; collections that
	 * call equals(Object) will not use it.
	 */
	public abstract boolean equals(ControlStyle cs);
	public abstract Object clone();
	public abstract int getBasicStyle();
}
