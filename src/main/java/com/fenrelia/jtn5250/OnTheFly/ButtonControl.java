/*
 * Wraps a recognized ButtonItem as a screen control of type 2, keeping the item as _buttonParams
 * for its caption, action and picture data. Text buttons are measured from the caption in the
 * control's font and picture buttons from their image, each padded by 4 pixels. setCorrectSize
 * only acts in full GUI mode and may load the picture on first use. getAction turns the item into
 * either a push-button action or a key byte.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;
import com.fenrelia.utils.Useful;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Represents button control on the screen with corresponding properties.
 * 
 * @see Control
 */
public class ButtonControl extends Control {
	public ButtonItem _buttonParams;

	public Object clone() {
		try {
			ButtonControl b = (ButtonControl) super.clone();

			// properties should also be cloned
			b._buttonParams = (ButtonItem) _buttonParams.clone();

			return b;
		} catch (Exception e) {
			return null;
		}
	}

	public ButtonControl(ButtonItem currentItem, MMFont f, int iAAIndex) {
		// implemented in the base class
		setPosition(currentItem);
		setParams(_column, _line, _columnCount, _lineCount);

		_buttonParams = currentItem;
		_controlType = 2;

		_font = f;
		setIndex(iAAIndex);
	}

	public String getCaption() {
		return _buttonParams._caption;
	}

	int getMinWidth() {

		Dimension size;

		if (_buttonParams.picParams == null || _buttonParams.picParams.image == null) {
			size = Screen.getTextSize(_buttonParams._caption, _font);
		} else {
			// image button - the image size counts
			size = Screen.getImageDimension(_buttonParams.picParams.image);
		}

		return size.width + 4;
	}

	void resizeElement(MMFont newFont, float widthFactor, float heightFactor) {
		// Image buttons are scaled only when the new font is smaller; when the font grows or stays
		// the same they keep their current size.
		if (_buttonParams.picParams == null || _buttonParams.picParams.image == null) {
			// not an image button
			super.resizeElement(newFont, widthFactor, heightFactor);
		} else if (newFont.getSize() < _font.getSize()) {
			// the size got reduced, so no choice but to resize the image
			resizeElement(widthFactor, heightFactor);
		}
	}

	public boolean isPushButton() {
		return _buttonParams.isPushButton();
	}

	public Object getAction() {
		if (_buttonParams.isPushButton()) {
			// Push buttons report action byte 19 aimed one column right of the button's start, as
			// ButtonItem.getAction does.
			return new AAAction("", (byte) 19, new Point(_column + 1, _line));
		} else {
			try {
				return new Byte(_buttonParams._actionByte);
			} catch (Exception e) {
				return null;
			}
		}
	}

	void setCorrectSize(MinimalAnalyzer _mainAnalyzer) {

		if (!_mainAnalyzer._fullGUI) {
			return;
		}

		Dimension size = Screen.getTextSize(_buttonParams._caption, _font);

		Dimension location;
		if (_buttonParams._textRightToLeft) {
			location = Screen.getHebLocation(_buttonParams._line, _buttonParams._column, _buttonParams._columnCount,
					size.width);
		} else {
			location = Screen.getLocation(_buttonParams._line, _buttonParams._column, _buttonParams._columnCount,
					size.width);
		}

		// The Dimension from the location call carries the left edge in width and the top in
		// height; text buttons get the caption width plus 4.
		if (_buttonParams.picParams == null) {
			setParams(location.width, location.height, size.width + 4, size.height);
		} else {
			if (_buttonParams.picParams.image == null) {
				// The image is loaded from the images/Morph folder and stored in the item, so
				// later calls reuse it; if loading gives null, the caption size is used below.
				_buttonParams.picParams.image = Useful.loadImage("images/Morph/"
						+ _buttonParams.picParams.sPictureFile, Screen.mmGraphics.user.sessionParams.applet,
						Screen.mmGraphics.user);
			}

			if (_buttonParams.picParams.image == null) {
				setParams(location.width, location.height, size.width + 4, size.height);
			} else {
				// the width and height of the image
				Dimension dImageSize = Screen.getImageDimension(_buttonParams.picParams.image);

				// When the caption is shown with the image, no new size is set here.
				if (!_buttonParams.picParams.bShowText) {
					setParams(location.width, location.height, dImageSize.width + 4, dImageSize.height + 4);
				}
			}
		}
	}

	boolean isMoreKey() {
		return _buttonParams.isMoreKey();
	}
}
