/*
 * Describes one popup window found on the screen: its rectangle, the _popupKNB entry whose frame
 * style matched it, its border width and its slot in the shared popup history. The frame is
 * measured either from drawing characters (the ByCharacter methods) or from field attribute bytes
 * (the ByAttribute methods). The make methods write _lineCount, _columnCount and _borderWidth as
 * they go, return 0 when no valid frame is found, and the width methods rely on the height having
 * been found first. isInHistory, updateHistory and insertToHistory keep _historyReference in step
 * with _popupHistory.
 */
package com.fenrelia.jtn5250.OnTheFly;

class PopupWindowItem extends BaseItem
{
	PopupWindowItem()
	{
	}

	PopupWindowItem( PopupWindowItem item)
	{
		copy( item);
		_knbEntry = item._knbEntry;
		_borderWidth = item._borderWidth;
		_inHistory = item._inHistory;
		_historyReference = item._historyReference;
		_cursorInside = item._cursorInside;
		_leftEdge = item._leftEdge;
		_fullScreen = item._fullScreen;
		_noCorner = item._noCorner;
	}

	int getLine() { return _line;}
	int getColumn() { return _column;}
	int getColumnCount(){ return _columnCount;}
	int getLineCount(){ return _lineCount;}

	// checkings
	boolean isInHistory() 
	{
		PopupWindowItem history_item;

		for(int index = 0; index < _mainAnalyzer._popupWindows._popupHistory.size(); index++)
		{
			history_item = (PopupWindowItem) _mainAnalyzer._popupWindows._popupHistory.elementAt( index);
			// A match needs the same position, size and frame style. The matching index is stored
			// for later use by updateHistory.
			if( _line == history_item._line && _column == history_item._column && _columnCount == history_item._columnCount && _lineCount == history_item._lineCount && _knbEntry == history_item._knbEntry)
			{
				_historyReference = index;
				return true;
			}
		}
		return false;
	}
	void updateHistory()
	{
		if( _inHistory)
		{
			if( (_mainAnalyzer._popupWindows._popupHistory.size() - 1) == _historyReference)
				return; // latest window; no action required
			if( _historyReference >=  _mainAnalyzer._popupWindows._popupHistory.size())
				return; // not yet analyzed; no action
			// Drops every entry newer than this window. For example, with 5 entries and reference
			// 2, setSize(3) removes entries 3 and 4.
			_mainAnalyzer._popupWindows._popupHistory.setSize( _historyReference + 1); /* invalidate all newer windows */
		}
	}
	void insertToHistory()
	{
		int index =  _mainAnalyzer._popupWindows._popupHistory.size();
		_mainAnalyzer._popupWindows._popupHistory.addElement( this);
		_historyReference = index;
	}

	boolean isCursorInside()
	{
		if(	Screen._cursorLine >= _line && Screen._cursorLine <= _line + _lineCount - 1 &&
				Screen._cursorColumn >= _column && Screen._cursorColumn <= _column + _columnCount - 1)
			return true; // terminal cursor inside the frame
		return false;
	}

	// analysing
	// by chars (frame style)
	int makeHeightByCharacter( int windowSide, int screenWidth, int screenHeight)
	{
		PopupWindowsAA.PopupWindowKNB knbEntry;
		knbEntry = (PopupWindowsAA.PopupWindowKNB) _mainAnalyzer._popupWindows._popupKNB.elementAt( _knbEntry);
		char vchar = knbEntry._verticalChar;
		char angleChar;
		int column;
		int offset;
		// windowSide 2 scans the left edge; any other value scans the right edge. offset points
		// one cell inward, so a run of vertical characters along a horizontal line does not count
		// as an edge.
		if( windowSide == 2) //left
		{
			angleChar = knbEntry._bottomLeftChar;
			column = _column;
			offset = 1;
		}
		else //right
		{
			angleChar = knbEntry._bottomRightChar;
			column = _column + _columnCount - 1;
			offset = -1;
		}
		int lastLine = _line + 1;
		int height = 1;

		// stop at the screen height
		for( int i = lastLine; i < screenHeight && Screen.getScreenChar( i, column) == vchar && Screen.getScreenChar( i, column + offset) != vchar; i++, height++)
			;
		if( vchar == angleChar)
		{
			if( Screen.getScreenChar( _line + height, column) == vchar)
				height++;
		}
		else
		{
			// Without the expected bottom corner, the frame is rejected with height 0.
			if( Screen.getScreenChar( _line + height, column) != angleChar)
				height = 0;
			else
				height++;
		}

		_lineCount = height;
		return height;
	}
	int makeWidthByCharacter( int screenWidth, int screenHeight)
	{
		boolean horizontalCharFound = false;
		PopupWindowsAA.PopupWindowKNB knbEntry;
		knbEntry = (PopupWindowsAA.PopupWindowKNB) _mainAnalyzer._popupWindows._popupKNB.elementAt( _knbEntry);
		char vchar = knbEntry._verticalChar;
		char angleChar = knbEntry._topRightChar;
		char hchar = knbEntry._horizontalChar;
		// A blank or NUL horizontal character needs no bottom-line check.
		if( hchar == ' ' || hchar == '\0')
			horizontalCharFound = true;
		int lastLine = _line + 1;
		int width = 2;
		int leftHeight = _lineCount;
		for( int i = _column + 1; i < screenWidth; i++, width++)
		{
			if( Screen.getScreenChar( lastLine, i) == vchar)
			{
				// When the vertical and corner characters are the same, a column whose cell two
				// lines up also holds that character is not taken as the right edge.
				if( (vchar == angleChar) && (lastLine >= 2) && (Screen.getScreenChar( lastLine - 2, i) == vchar))
					continue;
				_columnCount = width;
				// edge found
				if( makeHeightByCharacter( 1, screenWidth, screenHeight) == leftHeight)
				{
					if( Screen.getScreenChar( lastLine - 1, i) == angleChar || Screen.getScreenChar( lastLine - 1, i) == vchar)
						if( horizontalCharFound || Screen.getCopyOfLine( _line + _lineCount - 1, _column + 1, width - 2).indexOf( hchar) != -1)
							return width;
				}
			}
			else if( Screen.getScreenChar( lastLine, i) == hchar)
			{
				horizontalCharFound = true;
			}
		}

		return 0;
	}
	boolean isPopupWindowAllBlanks()
	{
		int line;
		int height;
		PopupWindowsAA.PopupWindowKNB knbEntry;

		knbEntry = (PopupWindowsAA.PopupWindowKNB)_mainAnalyzer._popupWindows._popupKNB.elementAt( _knbEntry);
		// Character frames have border top and bottom lines, which are excluded. Attribute frames
		// only lose _borderWidth columns on each side.
		if( knbEntry._byCharacter)
		{
			line = _line + 1;
			height = _lineCount - 2;
		}
		else
		{
			line = _line;
			height = _lineCount;
		}
		return Screen.isAllBlanks( _column + _borderWidth, line, _columnCount - 2 * _borderWidth, height);
	}

	// by attributes (rectangle style)
	int makeHeightByAttribute( int screenWidth, int screenHeight)
	{
		int column = _column;
		int width;
		PopupWindowsAA.PopupWindowKNB knbEntry;
		knbEntry = (PopupWindowsAA.PopupWindowKNB) _mainAnalyzer._popupWindows._popupKNB.elementAt( _knbEntry);
		byte attribute = knbEntry._attribute;
		// In left-edge and full-screen frames the border attribute sits one column left of
		// _column.
		if( (_leftEdge == true) || (_fullScreen == true)) // frame edge is going to the left
			column--;
		if( _noCorner == false) // popup start with frame corner
		{
			if( Screen.isAttribute( _line, _column + 1))
				return 0;
			// Counts the non-attribute cells after the edge on the second line. Only 1 to 3 are
			// accepted; 0 or 4 reject the frame.
			for( width = 1; width <= 4 && !Screen.isAttribute( _line + 1, column + width); width++)
				;
			width--;
			if( width == 4 || width == 0)
				return 0;
		}
		else
			width = 1;
		int lastLine = _line + 2;
		int i;
		int height = 2;
		// Height starts at 2 for the top and second lines. Each further row must show the frame
		// attribute (unless full screen), then width non-attribute cells, then an attribute. For
		// example, top at 3, rows 5 to 8 matching and row 9 as the bottom give 7.
		for( i = lastLine; i < screenHeight; i++, height++)
		{
			if( (_fullScreen || (!_fullScreen && Screen.getEBCDICchar( i, column + 1) == attribute)) && Screen.isNonAttributes( i, column + 1, width) && Screen.isAttribute( i, column + width + 1))
				continue;
			break;
		}
		if( _noCorner == true && Screen.getEBCDICchar( i, column + 1) == attribute && !Screen.isAttribute( i, column + 1 + width))
		{
			height++;
			_borderWidth = width; // popup recognized: width, height colected
			_lineCount = height;
			return height;
		}
		else if( (_fullScreen || Screen.getEBCDICchar( i, column + 1) == attribute) && Screen.isNonAttributes( i, column + 1, width) && !Screen.isAttribute( i, column + width + 1))
		{
			height++;
			_borderWidth = width; // popup recognized: width, height colected
			_lineCount = height;
			return height;
		}
		return 0;
	}

	int makeWidthByAttribute( int screenWidth, int screenHeight)
	{
		int i, width;
		int column = _column;
		if( (_leftEdge || _fullScreen) == true) // frame edge is going to the left
			column--;
		int lastLine = _line + _lineCount - 1;
		// Scans right until both the top and bottom lines have an attribute. An attribute on the
		// bottom line alone rejects the frame, while one on the top line alone is passed over.
		for( width = _borderWidth + 1; column + width < screenWidth; width++)
		{
			boolean firstLineAttribute = Screen.isAttribute( _line, column + width);
			boolean lastLineAttribute = Screen.isAttribute( lastLine, column + width);
			if( firstLineAttribute && lastLineAttribute)
			{
				// with frame edge at right: all attributes in first and last line
				break;
			}
			if( firstLineAttribute || lastLineAttribute)
			{
				// with frame edge at right: not all attributes in first and last line, that can't be
				if( !(firstLineAttribute && !lastLineAttribute))
					return 0;
			}
		}
		if( (width - _borderWidth <= 1))
			return 0;
		if( _noCorner == true) // popup start with frame edge
			width++;
		if( _fullScreen == true && width < screenWidth) // popup is full screen width
			return 0;
		// Each middle row must show the right border: an attribute, then _borderWidth
		// non-attribute cells, then an attribute or the screen edge.
		for( i = _line + 1; i < _line + _lineCount - 2; i++)
		{
			// all middle lines
			if( Screen.isNonAttributes( i, column + width - _borderWidth, _borderWidth) 
					&& Screen.isAttribute( i, column + width - _borderWidth - 1) 
					&& (column + width >= screenWidth || Screen.isAttribute( i, column + width))) 
				continue;
			break;
		}
		if( i == _line + _lineCount - 2)
		{
			if( _fullScreen == true)
			{
				_columnCount = width - 1;
				return width - 1;
			}
			else if( _leftEdge == true)
			{
				_columnCount = width - 1;
				return width - 1;
			}
			else
			{
				if( width < screenWidth)
				{
					_columnCount = width + 1;
					return width + 1;
				}
				else
				{   // _fullScreen == false && width == screen_width
					_columnCount = screenWidth;
					return screenWidth;
				}
			}
		}
		return 0;
	}

	void checkDoubleBottomAndTop( int screenHeight)
	{
		int line = _line + _lineCount;
		if( line < screenHeight 
				// double bottom line
				&& isFittingLine( line))
			_lineCount++;
		line = _line - 1;
		if( line > 0 
				// double top line
				&& isFittingLine( line))
		{
			_line--;
			_lineCount++;
		}
	}

	boolean isFittingLine( int lineIndex)
	{
		PopupWindowsAA.PopupWindowKNB knbEntry;
		knbEntry = (PopupWindowsAA.PopupWindowKNB)_mainAnalyzer._popupWindows._popupKNB.elementAt( _knbEntry);
		byte attribute = knbEntry._attribute;
		int left = _column;
		int right = left + _columnCount - 1;
		byte leftChar = Screen.getEBCDICchar( lineIndex, left);
		byte rightChar = Screen.getEBCDICchar( lineIndex, right);
		// Fits when the left cell holds the frame attribute, the right cell is an attribute, and
		// every cell between is not.
		if( leftChar == attribute && Screen.isAttribute( rightChar) && Screen.isNonAttributes( lineIndex, left + 1, right - left - 1))
			return true;
		return false;
	}
	// sub-members
	int _knbEntry;
	int _borderWidth;
	boolean _inHistory;
	/**
	 * Index of this window in _popupHistory, set by isInHistory and insertToHistory.
	 */
	int _historyReference;
	boolean _cursorInside;
	boolean _leftEdge;
	boolean _fullScreen;
	boolean _noCorner;
};
