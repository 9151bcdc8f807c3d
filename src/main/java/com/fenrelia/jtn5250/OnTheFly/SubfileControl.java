/*
 * A subfile control (control type 7) that takes its geometry and contents from a SubfileItem. It
 * sizes itself from Screen's subfile measurement, adding 2 units of width per field and 2 units of
 * height when there are headers. Callers walk the contents through stateful cursors.
 * hasMoreColumns and hasMoreInputs advance a 1-based index that getNextField and the getNextInput
 * methods read. Each cursor resets to 0 when it runs out, so the next pass starts over.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

public class SubfileControl extends Control
{
	SubfileItem _subfileParams;
	
	int _columnIndex;
	int _fieldIndex;
	int _inputIndex;
	int _headerIndex;

        /**
         * A fold count of 0 is reported as 1.
         */
        public int getFoldCount() {
            int i = _subfileParams._foldCount;
            if (i == 0)
                i = 1;
            
            return i;
        }
        
        /**
         * Clones the subfile parameters as well, so changing the copy leaves the original's items
         * alone.
         */
        public Object clone() {
            SubfileControl s = (SubfileControl)super.clone();
            s._subfileParams = (SubfileItem)this._subfileParams.clone();
            
            return s;
         }
        
	/**
	 * Measures the subfile with the new font before scaling, then caps the height to that
	 * measurement. With 5 fields and a width of 300, the width becomes 310.
	 */
	void resizeElement(MMFont newFont, float widthFactor, float heightFactor) 
	{
		// Need to check size to work right with new font
		Dimension d = Screen.getSizeOfSubfile(_column, _line, _columnCount, _lineCount, newFont);
		
		resizeElement(widthFactor, heightFactor);
		
		// Correct the size of the control according to the font's size
		if (d.height < _height) 	 
			setHeight(d.height); // Enough height for the control with the new font
		
		// Extra width of 2 per field
		setWidth( _width + 2 * _subfileParams._fieldCount );
		
		if (_subfileParams._headerCount > 0)
			setHeight(_height + 2);
		
		_font = newFont;
	}
	
	/**
	 * With 3 columns, three calls return true with the index at 1, 2 and 3; the fourth returns
	 * false and resets the index to 0.
	 */
	public boolean hasMoreColumns() 
	{
		if (_columnIndex < _subfileParams._columnsTexts.size())
		{
			++_columnIndex;
			return true;
		}
		else
		{
			_columnIndex = 0;			
			return false;
		}
	}

	public int getHeaderCount() 
	{
		return _subfileParams._headerCount;
	}

	/**
	 * Asks the pattern for the next delimiter after iPrevColumn; a result that does not lie
	 * further right becomes -1, which ends the walk.
	 */
	public int getNextColumn(int iPrevColumn)                             
	{            
		int iNextCol = _subfileParams._pattern.getDelimiterPosition(_column, _columnCount, iPrevColumn);
		
		if(iNextCol <= iPrevColumn)
			iNextCol = -1;

		return iNextCol;
	}

	/**
	 * _columnIndex must be at least 1, that is, hasMoreColumns must have returned true; an index
	 * of 0 reads element -1 and throws. Returns null and rewinds at the end of the column.
	 */
	public String getNextField() 
	{
		Vector currentColumn =	(Vector)_subfileParams._columnsTexts.elementAt(_columnIndex - 1); 

		if (_fieldIndex < currentColumn.size())
		{
			return (String)currentColumn.elementAt(_fieldIndex++); 
		}
		else
		{
			_fieldIndex = 0;
			return null;
		}
	}

	/**
	 * An input counts as hidden when it is not active.
	 */
	public boolean isNextInputHidden() 
	{                                                    
		InputItem item = (InputItem)	_subfileParams._inputs.elementAt(_inputIndex - 1);
		return !item.isActiveInput();
	}

	/**
	 * An option field exists only when its width is positive.
	 */
	public boolean isOptionField() 
	{
		if ( _subfileParams._optionField._columnCount > 0 )
			return true;
		else
			return false;
	}

	public int getOptionFieldColumn() 
	{
		return _subfileParams._optionField._column;
	}

	public int getOptionFieldLine() 
	{
		return _subfileParams._optionField._line;
	}

	public int getOptionFieldLength() 
	{
		return _subfileParams._optionField._columnCount;
	}

	/**
	 * This cursor is 0-based and needs no has-more call; it returns null at the end and rewinds.
	 */
	public String getNextHeaderLine() 
	{
		if (_headerIndex < _subfileParams._headerTexts.size())
		{
			return (String) _subfileParams._headerTexts.elementAt(_headerIndex++); 
		}
		else
		{
			_headerIndex = 0;			
			return null;			
		}
	}

	public boolean hasMoreInputs() 
	{
		if (_inputIndex < _subfileParams._inputs.size())
		{
			++_inputIndex;
			return true;
		}
		else
		{
			_inputIndex = 0;			
			return false;
		}
	}

	public BaseItem getNextInput() 
	{
		return	(BaseItem) _subfileParams._inputs.elementAt(_inputIndex - 1);		
	}

	public int getNextInputColumn() 
	{
		InputItem item = (InputItem) _subfileParams._inputs.elementAt(_inputIndex - 1);
		return item._column;		
	}

	public int getNextInputLine() 
	{
		InputItem item = (InputItem) _subfileParams._inputs.elementAt(_inputIndex - 1);
		return item._line;
	}

	public int getNextInputLength() 
	{
		InputItem item = (InputItem) _subfileParams._inputs.elementAt(_inputIndex - 1);
		return item._columnCount;		
	}

	public boolean isNextInputBypass() 
	{
		InputItem item = (InputItem) _subfileParams._inputs.elementAt(_inputIndex - 1);
		return item.isBypass();
	}

	/**
	 * setPosition fills _column, _line, _columnCount and _lineCount from the item, so setParams
	 * must follow it.
	 */
	SubfileControl(SubfileItem item, MMFont font)
	{
		super();
		
		setPosition(item);
		setParams(_column, _line, _columnCount, _lineCount);
		
		_subfileParams = item;
		_controlType = 7; // subfile control
		_font = font;
	}

	/**
	 * Input positions are shifted by the window origin here, while the pattern and the base
	 * control undo their own positions.
	 */
	void undoNormalize()
	{
		Point p = Screen.getWindowPosition();

		// Convert the subfile structures
		for(int i = 0; i < _subfileParams._inputs.size(); ++i)
		{
			InputItem item = (InputItem)_subfileParams._inputs.elementAt(i);
			item._column += p.x;
			item._line   += p.y;
		}
		
		_subfileParams._pattern.undoNormalize();
		
		super.undoNormalize();
	}

	/**
	 * The height is measured from the subfile's own line count, while the location uses the
	 * control's _lineCount.
	 */
	void setCorrectSize(MinimalAnalyzer _mainAnalyzer)
	{
		if (!_mainAnalyzer._fullGUI)
			return;
            
        Screen.getSizeOfScreen();
        
		// The subfile pane is made 2 pixels wider per field.
		int lineCount = _subfileParams._lineCount;
              
        Dimension size = Screen.getSizeOfSubfile(
                                    _column,
                                    _line,
                                    _columnCount,
                                    lineCount,
                                    _font);
								
		
		size.width += 2 * _subfileParams._fieldCount;
		
		if (_subfileParams._headerCount > 0)
			size.height += 2;
		
		Dimension location = Screen.getLocation(_line, _column, _columnCount, _lineCount);
		setParams(location.width, location.height, size.width, size.height);
	}
	
	/**
	 * Scans inputs in order and returns true when toCol falls just before an input's start or
	 * right after its end. It stops with false at the first input reaching past toCol. For
	 * example, an input at column 10 of length 5 matches toCol 9 or 15, but toCol 12 returns
	 * false.
	 */
	public boolean  isInputFieldInRang (int fromCol, int toCol) {
	    
	    for (int i = 0 ; i < _subfileParams._inputs.size() ; i ++ ) {
	        InputItem item = (InputItem)	_subfileParams._inputs.elementAt(i);
	        int InputEnd = item._column + item._columnCount;
	        int InputStart = item._column -1;
	        if ( (InputStart == toCol) || (InputEnd == toCol) )
	            return true;
	        else if (InputEnd > toCol || InputStart > toCol)
	            return false;
	        
	    }
	return false;
	}
}
