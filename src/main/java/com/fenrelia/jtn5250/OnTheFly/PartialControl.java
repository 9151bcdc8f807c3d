/*
 * Holds a snapshot of a Control's placement, both its character-cell position and size and its
 * pixel-style left, top, width, height, bottom and right values. The constructor copies them field
 * by field, and clone gives an independent copy because every field is primitive.
 */
package com.fenrelia.jtn5250.OnTheFly;

public class PartialControl implements Cloneable {

	int _column;
	int _line;
	int _columnCount;
	int _lineCount;
	
	
	public long _left;
	public long _top;
	public long _width;
	public long _height;

	public long _bottom;
	public long _right ;

	public PartialControl() {
	
	}
	
	public PartialControl(Control control)
	{
		// BaseItem
		_column = control._column;
		_line   = control._line;
		
		_columnCount = control._columnCount;
		_lineCount   = control._lineCount;
		
		// Control
		_left = control._left;
		_top  = control._top;

		_width  = control._width;
		_height = control._height;
		
		_bottom = control._bottom;
		_right  = control._right;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch( Exception e)
		{
			// Logs the failure and returns null instead of throwing.
			System.err.println( "OnTheFly: PartialControl.clone()");
			return null;
		}
	}

}
