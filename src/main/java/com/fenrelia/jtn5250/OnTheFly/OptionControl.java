/*
 * Wraps one option item as an on-screen control. Its position and size come from the item and its
 * caption and action are read from it; in full-GUI mode its size can be recomputed from the
 * caption text and font.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.awt.Dimension;

class OptionControl extends Control
{
	OptionItem _optionParams;
	 	
		
	/**
	 * The option item is cloned too, so the copy doesn't share it; any failure yields null.
	 */
	public Object clone()
	{ 
		try 
		{    
		  OptionControl o = (OptionControl)super.clone(); 
		  o._optionParams = (OptionItem) _optionParams.clone();	
		  return o;  
		}
		
		catch(Exception e)
		{
			return null;
		}
	} 
	
	public String getCaption()
	{
		return _optionParams._caption;
	}
	
	public Object getAction()
	{
		return _optionParams._action;
	}
	
	OptionControl(OptionItem item, MMFont f)
	{
		setPosition(item);
		setParams(_column, _line, _columnCount, _lineCount);
		_optionParams = item;
		_controlType = 9; // option control
		_font = f;
	}
	
	void setCorrectSize(MinimalAnalyzer _mainAnalyzer)
	{
	    // Resizes only in full-GUI mode; the analyzer passed in must be an AutomaticAnalyzer for
	    // the cast to succeed.
	    if (!((AutomaticAnalyzer) _mainAnalyzer)._fullGUI)
	    	return;		    
		Dimension size = Screen.getTextSize(_optionParams._caption, _font);
	    Dimension location = Screen.getLocation(_optionParams._line, _optionParams._column, 
	    						_optionParams._columnCount, size.width);
	    // Width is the measured text width plus 2 on each side; height is the text height.
	    setParams(location.width, location.height, size.width + 2 * 2, size.height);
	}
}
