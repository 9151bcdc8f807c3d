/*
 * Describes one menu entry found on the 5250 screen: its position, the caption and action text
 * copied from the screen line, and the delimiter taken from the menu analysis results. The menus
 * analyzer builds items through the positional constructor. It then uses the helper methods to
 * read the display attribute before the entry, to test it against configured eliminators and blank
 * captions, and to find neighbouring output text below it or input fields on its lines.
 */
package com.fenrelia.jtn5250.OnTheFly;

class MenuItem extends BaseItem {
	Pattern _pattern;
	char _delimiter;
	int _captionColumn;
	int _captionLength;
	String _caption;
	String _action;
	boolean _isHebrew;
	        
	/**
	 * Deep-copies the pattern when present and copies caption and action into new strings; on any
	 * exception it prints a diagnostic to standard error and returns null instead of an item.
	 */
	public Object clone()
	{        
		MenuItem m = null;
		try
		{
			m = (MenuItem) super.clone();
			
			if (_pattern != null )
			{
				m._pattern = (Pattern) _pattern.clone();
			}
			
			m._caption =	new String(_caption);
			m._action  = new String(_action);
			
			return m;
		}
		catch(Exception e)
		{
			System.err.println("OnTheFly: MenuItem.clone()");
			
			if (m == null)
				System.err.println("       super.clone()");
			else if (m._pattern == null)
			    System.err.println("       _pattern");
			else if (m._caption == null)
				System.err.println("       _caption");
			else if (m._action == null)
				System.err.println("       _action");
				
			return null;
		}			 
	}
	
	
	MenuItem(){}
	
	MenuItem(BaseItem item){
		copy(item);
	}
	
	/**
	 * Builds a one-line item; line and column are screen coordinates and columnCount is the item
	 * width, while captionColumn and captionLength mark the caption span within it.
	 */
	MenuItem(int line, int column, int columnCount, int captionColumn, 
			 int captionLength, MenusAA.Results results, boolean isHebrew){
		_line = line;
		_column = column;
		_columnCount = columnCount;
		_lineCount = 1;
	    _delimiter = results._delimiter;
	    _captionColumn = captionColumn;
		_captionLength = captionLength;
		_isHebrew = isHebrew;
		// When the _appMenuWithNumbers flag is set the caption is the whole item span starting at
		// column; otherwise only the captionColumn/captionLength span is copied.
		if (_mainAnalyzer._menus._appMenuWithNumbers)
			_caption = Screen.getCopyOfLine(line, column, columnCount);
		else
			_caption = Screen.getCopyOfLine(line, captionColumn, captionLength);
		
		// The action text comes from the same line, at the start and length the menu analysis
		// reported in results.
		_action = Screen.getCopyOfLine(line, results._actionStart, results._actionLength);
	}	
	
	public Object getAction()
	{
		return _action;
	}
	
	
	/***********************************************************************************************/
	/*	Is Eliminated text element. If it is, return true; else return false.	
	/***********************************************************************************************/
	boolean isEliminatedText()
	{
		// Delegates to the menu eliminators configured for the menus analyzer, passing the item's
		// column, line and width.
		if (_mainAnalyzer._menus._knbMenuEliminators.isTextEliminator(_column, _line, _columnCount))
			return true;
		else
			return false;
	}
	
	/****************************************************************************
	* the attribute of the first character of the item. 
	*****************************************************************************/
	byte getAttribute()
	{
		int i ;
		// The attribute is looked for on the item's last line; for a one-line item that is _line
		// itself.
		int j = _line + _lineCount -1;
		byte result;
		
		// Hebrew screens scan from the item's own start column, other screens from the caption
		// column.
		int column = Screen.isHebrew() ? _column : _captionColumn;
		
		// Walks left from the column just before the start; e.g. with a start column of 10 and an
		// attribute position at column 7, columns 9 and 8 are passed over and the byte at 7 is
		// returned.
		for (i = column -1; i >=0 ; i--)
		{
			if (Screen.isAttribute(j, i)) 
			{
				result = Screen.getEBCDICchar( j, i);
				return result;
			}
		}	
		
		// With no attribute position left of the item on that line, a space byte is returned.
		return (byte)' ';
	}
	
	
	/************************************************************************************/
	/* Find output neighbor of menu item, i.e. an output item that is placed before
	/* or after the menu item.
	/************************************************************************************/
	boolean findOutputNeighbour(OutputItem returnedOutputItem)
	{
		int outputIndex = -1;	
		// A BaseItem copy is probed so that shifting its line to the neighbouring rows leaves this
		// item's own position unchanged.
		BaseItem localMenuItem = new BaseItem(this);
				
		// First probe the row above: an overlapping output has its border text stripped and
		// becomes the menu title if that whole row holds no input fields.
		localMenuItem._line --;
		if ((outputIndex = localMenuItem.isPartOfItems(	_mainAnalyzer._outputs)) > -1)
		{
			OutputItem outputItem = (OutputItem) _mainAnalyzer._outputs.	elementAt(outputIndex);
			_mainAnalyzer._menus.removeBorderText(outputItem);
				
			BaseItem item = new BaseItem(0, localMenuItem._line, Screen._maxColumns);
			BaseItem firstItem = new BaseItem();
			if (item.countItemsInArea(_mainAnalyzer._inputs,firstItem) == 0) 
			  outputItem.setOutputAsMenuTitle();
		}
		
		// Then probe the row just below the item's last line; it qualifies only if it overlaps no
		// menu item and holds exactly one output.
		localMenuItem._line = _line + _lineCount;	
		if (!(localMenuItem.isPartOfItems(_mainAnalyzer._menus) > -1) && 
		 	localMenuItem.countItemsInArea(_mainAnalyzer._outputs, new BaseItem()) == 1)
		{
			 if ((outputIndex = localMenuItem.isPartOfItems(
									 _mainAnalyzer._outputs)) > -1)
		 	 {
				 OutputItem outputItem = (OutputItem) _mainAnalyzer._outputs.elementAt(outputIndex);
										
				 // removes outputs that border text from screen - i.e. "Field . . . . . ":
				 if (!_mainAnalyzer._menus.removeBorderText(outputItem))
					return false;

				 // Alignment test: left-to-right, the output must start at or right of the item's
				 // column (item at 5, output at 5 passes); on Hebrew screens the output's right
				 // edge must not pass the item's right edge. The probe must also overlap no other
				 // item kind.
				 if ( ((!Screen.isHebrew() && localMenuItem._column <= outputItem._column) || 
							(Screen.isHebrew() && localMenuItem._column + localMenuItem._columnCount >= 
							 	outputItem._column + outputItem._columnCount) ) 									
							&& !localMenuItem.isPartOfOtherItems(null, _mainAnalyzer))
			     {
					// Only on success is the caller's output item filled in, so it must be
					// non-null.
					returnedOutputItem.copy(outputItem);
					return true;
				 }
				 else
					return false;
		     }
		 	 else
			    return false;
		}
		else 
		{			
		  return false;
		}
	}  
	
	/******************************************************************************/
	/* Count the active input fields on the full-width lines occupied by
	/* the menu item.
	/******************************************************************************/
	int countInputNeighbours()
	{
		BaseItem area = new BaseItem(0, _line, Screen._maxColumns, _lineCount);
		int inputCount = _mainAnalyzer._inputs.countActiveInputsInArea(area);
		return inputCount;
	}
	
	boolean	isTextInMenu()
	{
		// Null, empty and all-blank captions all count as no text.
		if (_caption == null || _caption.length() == 0 || Screen.isAllBlanks(_caption))
			return false;
		else return true;
	}
	
}
