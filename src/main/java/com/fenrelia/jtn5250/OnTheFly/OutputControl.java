/*
 * Wraps an OutputItem as a Control of type 3, first sized from the item's column and line grid. In
 * full GUI mode, setCorrectSize replaces that with the measured text size and a computed screen
 * location; Hebrew screens use their own location routine.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.awt.Dimension;

class OutputControl extends Control
{

	OutputItem _outputParams;

	public Object clone()
	{
		OutputControl o = (OutputControl) super.clone();
		// The copy gets its own clone of the item rather than the shared reference.
		o._outputParams = (OutputItem) this._outputParams.clone();
		return o;
	}

	public String getCaption()
	{
		return _outputParams._caption;
	}

	OutputControl(OutputItem control, MMFont f)
	{
		setParams(control._column, control._line, control._columnCount,
				control._lineCount);
		setPosition(control);
		_outputParams = control;
		_controlType = 3;
		_font = f;
	}

	void setCorrectSize(MinimalAnalyzer _mainAnalyzer)
	{
		if (_mainAnalyzer._fullGUI)
		{
			Dimension size = Screen.getTextSize(_outputParams._caption, _font);
			Dimension location;
			if (Screen.isHebrew())
				location = Screen.getHebLocation(_outputParams._line, _outputParams._column,
						_outputParams._columnCount, size.width);
			else
				location = Screen.getLocation(_outputParams._line, _outputParams._column,
						_outputParams._columnCount, size.width);
			
					// location.width and location.height fill the column and line slots here.
					setParams(location.width,
						location.height, size.width, size.height);
		} else
			setParams(_outputParams._column, _outputParams._line, _outputParams._columnCount,
					_outputParams._lineCount);
	}

	public void setAsExtendedMenu()
	{
		_reserved = 1; // 1 is for extended menu
	}

}
