package com.fenrelia.jtn5250.OnTheFly;

import java.awt.Point;

/**
 * A function key or push button recognized on the screen.
 */
public class ButtonItem extends BaseItem {

	String _caption;

	// event action column
	String _action;
	byte _actionByte;

	// write from RightToLeft
	boolean _textRightToLeft;

	public PicButtonParams picParams = null;

	/**
	 * This matches ButtonControl.getAction().
	 */
	public Object getAction() {
		if (isPushButton()) {
			return new AAAction("", (byte) 19, new Point(_column + 1, _line));
		} else {
			try {
				return new Byte(_actionByte);
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * A null _caption or _action makes this return null.
	 */
	public Object clone() {
		try {
			ButtonItem b = (ButtonItem) super.clone();

			// properties should also be cloned (String class does not implement Cloneable so
			// other mechanism of cloning should be applied)
			b._caption = new String(_caption);
			b._action = new String(_action);

			if (picParams == null) {
				b.picParams = null;
			} else {
				b.picParams = new PicButtonParams(picParams);
			}

			return b;
		} catch (Exception e) {
			return null;
		}
	}

	boolean isPlusKey() {
		// Plus keys are recognized only by the captions ">" and "<".
		if (_caption.equalsIgnoreCase(">") || _caption.equalsIgnoreCase("<")) {
			return true;
		}
		return false;
	}

	boolean isMoreKey() {
		return _mainAnalyzer._subfiles.isSubfileBottom(_caption);
	}

	boolean isPushButton() {
		// Only the first characters are compared. An empty _action throws
		// StringIndexOutOfBoundsException.
		if (_action.charAt(0) == _mainAnalyzer._buttons._knbPushButtonAction.charAt(0)) {
			return true;
		} else {
			return false;
		}
	}

}
