/*
 * A button style that adds a 3D or flat look to the general button category. getStyle returns the
 * look, while getBasicStyle returns the category held by ControlStyle.
 */
package com.fenrelia.jtn5250.MorphData;

public class ButtonStyle extends ControlStyle implements Cloneable {

	public final static int BUTTON_STYLE_3D			= 0x01;
	public final static int BUTTON_STYLE_FLAT		= 0x00;
	public final static int BUTTON_STYLE_DEFAULT		= BUTTON_STYLE_3D;

	protected int iStyle = BUTTON_STYLE_DEFAULT;

	public ButtonStyle () {
		super(GENERAL_STYLE_BUTTON);
	}

	public void setStyle(int arg) {
		// Unknown values are ignored and the current look is kept.
		switch (arg) {
			case BUTTON_STYLE_3D:
				iStyle = BUTTON_STYLE_3D;
				break;
			case BUTTON_STYLE_FLAT:
				iStyle = BUTTON_STYLE_FLAT;
				break;
		}
	}
	public int getStyle() {
		return iStyle;
	}
	public int getBasicStyle() {
		return super.getStyle();
	}
	public Object clone() {
		// Builds a fresh ButtonStyle, so only the look is copied; the category comes from the
		// constructor.
		ButtonStyle bs = new ButtonStyle();
		bs.iStyle = iStyle;
		return bs;
	}

	/**
	 * Compares only the look. The parameter type makes this an overload that equals(Object)
	 * callers do not reach.
	 */
	public boolean equals(ControlStyle cs) {
		if (cs instanceof ButtonStyle)
			if (iStyle == ((ButtonStyle)cs).iStyle)
				return true;
		return false;
	}

}
