/*
 * Finds text spans on the terminal screen and stores each as an OutputItem in this vector.
 * getStyle loads, from the chosen color translation table, which field attributes count as
 * colored, and reads the trim-spaces setting; getKNB resets the ignore settings. analyze walks the
 * screen position by position, using attribute bytes and non-blank characters to find where fields
 * start and end, and passes each finished span to setOutputParams. That method cuts spans into
 * one-row items, drops borders and blank or already-covered pieces, and splits items that overlap
 * buttons, options, menus or titles. Because the color flags steer field detection, getStyle's
 * result shapes the whole scan.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.util.Vector;

class OutputsAA extends AAVector {

	OutputsAA( MinimalAnalyzer analyzer)
	{
		_mainAnalyzer = analyzer;
	}

	void getStyle( Vector vFinalNodes, Vector vColorTables)
	{
		String sTableName = new String("");
		MyTreeNode node;
		
		// All 32 flags are cleared first, so with no tables, or no matching table, no attribute
		// counts as colored.
		for( int i = 0; i < 32; i++)
			_knbOnTheFlyColors[i] = false;

		if( vColorTables == null)
			return;

		for( int i = 0; i < vFinalNodes.size(); i++)
		{
			node = (MyTreeNode) vFinalNodes.elementAt(i);
			// Only the first "Color translation" node is used, because later ones are skipped once
			// sTableName is no longer empty.
			if( node.sText.startsWith("Color translation") && sTableName.equals(""))
				sTableName = (String)node.getNodeData().getValues().elementAt(0);
			else if( node.sText.startsWith("Trim spaces"))
			{
				try
				{
					_knbTrimSpaces = Boolean.valueOf( (String) node.getNodeData().getValues().firstElement()).booleanValue();
				}
				catch (Exception e)
				{
					// If the value is missing or not a String, trimming falls back to on.
					_knbTrimSpaces = true;
				}
			}
		}
		if( sTableName.equals("") || sTableName.equals("None"))
		{
			return;
		}
		else
		{
			for( int i = 0; i < vColorTables.size(); i++)
			{
				node = (MyTreeNode) vColorTables.elementAt(i);
				if( ((String)node.getNodeData().getValues().elementAt(0)).equals(sTableName))
				{
					String value;
					// Table values 1 to 32 map to flags 0 to 31, so a "Yes" in value 3 marks
					// attribute 0x22, since isAttributeInColorTable uses the attribute minus 0x20
					// as its index.
					for( int j = 1; j < 33; j++)
					{
						value = (String) node.getNodeData().getValues().elementAt(j);
						if( value.startsWith("Yes"))
							_knbOnTheFlyColors[j-1] = true;
						else
							_knbOnTheFlyColors[j-1] = false;
					}
					return;
				}
			}
			
		}

		
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch( Exception e)
		{
			// On failure the caller gets null instead of an exception.
			return null;
		}
	}
	void getKNB(Vector vFinalNodes)
	{
		// With the flag false, outputToBeIgnored always returns false, so no output is dropped by
		// ignore marks after this call.
		_knbIgnoreMarks = new String("");
		_knbIgnoreOutput = false;
	}


	void analyze()
	{
		int startLine = 0;
		// Scans the full screen and skips non-display fields.
		int endLine = Screen._maxLines - 1;
		makeOutputsInLines( startLine, endLine, true);
	}

	void makeOutputsInLines( int startLine, int endLine, boolean ignoreNonDisplay)
	// trace Outputs here
	{    
		boolean newFieldStarted = true;
		boolean isTextField = false;
		boolean isColorField = false;
		byte fieldAttribute;
		byte newFieldAttribute;
		int tmpPos;
		int newFieldPos;
		int maxPos = ( endLine + 1 ) * Screen._screenWidth;
		newFieldAttribute = (byte) 0x20;
		tmpPos = startLine * Screen._maxColumns;
		// Row start positions may hold an attribute byte. If so, the scan starts one cell later
		// and that attribute becomes the current field attribute.
		fieldAttribute = Screen.getEBCDICchar( startLine, 0); // first char of the start line may or may not be an attribute
		if( Screen.isAttribute( fieldAttribute))
		{
			newFieldAttribute = fieldAttribute;
			if( isAttributeInColorTable( newFieldAttribute)) /* attribute in first position*/
			{
				newFieldStarted = true;
				isTextField = true;
				tmpPos++;
			}
			else tmpPos++;
		}
		newFieldPos = tmpPos;
		for( int i = tmpPos; i < maxPos; i++)
		{
			int column = Screen.getColumnFromPos( i); 
			int row = Screen.getRowFromPos( i);
			// Positions at or beyond _maxColumns in a row hold no screen cell and are skipped.
			if( column < Screen._maxColumns)
			{
				fieldAttribute = Screen.getEBCDICchar( row, column);
				boolean bAttribute = Screen.isAttribute( row, column);
				// An attribute byte ends the current field. A pending text or color field is
				// emitted up to, but not including, this position, and the next field starts right
				// after the attribute only if that attribute is color-sensitive.
				if( bAttribute && newFieldStarted == true )
				{
					if( isTextField == true )
					{
						if( !ignoreNonDisplay || !Screen.isNonDisplay( newFieldAttribute))
							setOutputParams( newFieldPos, i, newFieldAttribute);
					}
					else if( isColorField == true)
					{
						isColorField = false;
						setOutputParams( newFieldPos, i, newFieldAttribute);
					}
					newFieldAttribute = fieldAttribute;
					if( isAttributeInColorTable( newFieldAttribute))
					{
						isTextField = true;
						newFieldStarted = true;
						newFieldPos = i+1;
					}
					else
					{
						isTextField = false;
						newFieldStarted = false;
					}
				}
				else if( !bAttribute && newFieldStarted == false )
				{
					// After an attribute that was not color-sensitive, the first non-attribute
					// cell opens a field. It counts as text if it is non-blank, or as a color
					// field if its attribute is in the table.
					newFieldPos = i;
					newFieldStarted = true;
					newFieldAttribute = fieldAttribute;
					if( Screen.getScreenChar( row, column) != ' ' )
						isTextField = true;
					else if( isAttributeInColorTable( newFieldAttribute))
						isColorField = true;
				}
				else if( newFieldStarted == false )
				{
					newFieldAttribute = fieldAttribute;
					if( bAttribute && isAttributeInColorTable( newFieldAttribute)) // new field started by attribute already analyzed
					{
						isTextField = true;
						newFieldStarted = true;
						newFieldPos = i+1;
					}
					else if( newFieldAttribute != fieldAttribute )
					{
						newFieldStarted = true;
						newFieldPos = i+1;
					}
				}
				else
				{
					// Inside a field, a non-blank character marks it as text, and a change of
					// attribute moves the start to that character.
					if( Screen.getScreenChar( row, column) != ' ' )
					{
						isTextField = true;
						if( newFieldAttribute != fieldAttribute )
							newFieldPos = i;  // output starts from first character
						newFieldAttribute = fieldAttribute;
					}
					else if( newFieldAttribute != fieldAttribute )
					{
						if( isTextField == true || isColorField == true )
						{
							setOutputParams( newFieldPos, i, newFieldAttribute);
							isTextField = false;
							isColorField = false;
						}
						newFieldStarted = true;
						newFieldPos = i;
						newFieldAttribute = fieldAttribute;
						if( isAttributeInColorTable( newFieldAttribute))
							isColorField = true;
					}
				}
			}   
		}
		// A text field still open at the end of the scan runs to maxPos.
		if( newFieldStarted == true && isTextField == true )
			setOutputParams( newFieldPos, maxPos, newFieldAttribute);
	}

	boolean isAttributeInColorTable( byte fieldAttribute)
	{
		// Valid attributes are 0x20 to 0x3F, giving indexes 0 to 31; any other byte, including a
		// negative one, returns false.
		int iAttIndex = fieldAttribute - 0x20;
		if (iAttIndex < _knbOnTheFlyColors.length && iAttIndex >= 0)
		{
			if(_knbOnTheFlyColors[fieldAttribute - 0x20] == true)
				return true;
		}
		return false;
	}

	void setOutputParams( int fieldStartPos, int fieldEndPos, byte fieldAttribute)
	{
		boolean isPartOf = false;
		Vector foundVector = null;
		int isPartOfIndex = -1;
		boolean isColorSensitive = false;
		boolean isAllBlanks = false;
		BaseItem item;;

		// Each pass makes one single-row item. For example, with _maxColumns of 80, a 20-cell span
		// starting at column 70 yields a 10-cell item, then a second item on the next row for the
		// remaining 10 cells.
		while( fieldEndPos - fieldStartPos > 0)
		{
			item = new BaseItem();

			item._line = Screen.getRowFromPos( fieldStartPos);
			item._column = Screen.getColumnFromPos( fieldStartPos);
			if( item._column >= Screen._maxColumns)
			{
				// Jumps past cells beyond the last column to the start of the next row.
				fieldStartPos += Math.min( fieldEndPos - fieldStartPos, Screen._screenWidth - item._column);
				continue;
			}
			item._columnCount = Math.min( Screen._maxColumns - item._column, fieldEndPos - fieldStartPos);
			fieldStartPos += item._columnCount;
			isColorSensitive = isAttributeInColorTable( fieldAttribute);
			isAllBlanks = Screen.isAllBlanks( item._column, item._line, item._columnCount, 1);
			if( Screen.isPopupWindowBorder( item))
				continue;
			// Color spans inside a saved popup window region are skipped.
			if( isColorSensitive && Screen.isInSavedWindow( item))
				continue;
			if( isAllBlanks && !isColorSensitive)
				continue; // throw away blank sequences if not color sensitive
			if( !isColorSensitive && !isAllBlanks)
				if( _knbTrimSpaces)
					item.trimItem();
			isPartOf = item.isPartOfOtherItems( (Vector) null, _mainAnalyzer);
			// A blank piece covered by another item is dropped outright.
			if( isPartOf && isAllBlanks)
				continue;
			if( isPartOf)
			{
				// After trimming, the check is repeated, because the trimmed text may no longer
				// overlap. foundVector and isPartOfIndex are only set inside this branch.
				if( item.trimItem())
				{
					isPartOf = item.isPartOfOtherItems( (Vector) null, _mainAnalyzer);
					foundVector=item.getVectorOfFoundPart();
					isPartOfIndex=item.getIndexOfFoundPart();
					if( !isPartOf && !outputToBeIgnored( item, isAllBlanks))
						addOutputItem( item, fieldAttribute);
				}
				// Only overlaps with buttons, options, menus or titles are cut, so the uncovered
				// left and right parts are kept.
				if( isOutputToSplit( foundVector)) // some outputs are not split
					splitOutput( item, foundVector, isPartOfIndex, fieldAttribute);
			}
			else
			{
				if( !outputToBeIgnored( item, isAllBlanks))
					addOutputItem( item, fieldAttribute);
			}
		}
	}

	void addOutputItem( BaseItem item, byte fieldAttribute)
	{
		OutputItem currentItem = new OutputItem( item);
		currentItem._attribute = fieldAttribute;
		// The caption is the exact screen text under the item, as shown on screen.
		currentItem._caption = Screen.getCopyOfLine( item._line, item._column, item._columnCount);

		addElement( currentItem);
	}

	boolean outputToBeIgnored( BaseItem item, boolean isAllBlanks)
	{
		// All-blank items are never ignored here.
		if( isAllBlanks)
			return false;
		if( _knbIgnoreOutput == true)
		{
			char charGUI;
			int itemEnd = item._column + item._columnCount - 1;
			// The item is ignored only when every one of its characters appears in
			// _knbIgnoreMarks. One character outside the set keeps it.
			for( int i = item._column; i <= itemEnd; i++)
			{
				// KNB ignore outputs
				charGUI = Screen.getScreenChar( item._line, i);
				if( _knbIgnoreMarks.indexOf( charGUI) == -1)
					return false;
			}
			return true;
		}
		return false;
	}

	boolean isOutputToSplit( Vector foundVector)
	{
		if( foundVector == _mainAnalyzer._buttons || foundVector == _mainAnalyzer._options || foundVector == _mainAnalyzer._menus || foundVector == _mainAnalyzer._titles)
			return true;
		return false;
	}
	void splitOutput( BaseItem output, Vector foundVector, int indexInVector, byte fieldAttribute)
	{
		// Cuts output around the found item. For example, output at column 10 with 30 cells (end
		// 39) and a found item at column 20 with 5 cells (end 24) give a left part of columns 10
		// to 19 (10 cells) and a right part of columns 25 to 39 (15 cells).
		BaseItem localOutput = new BaseItem();
		BaseItem other = new BaseItem();
		int outputEnd = output._column + output._columnCount - 1;
		other = (BaseItem) foundVector.elementAt( indexInVector);
		int otherEnd = other._column + other._columnCount - 1;
		if( other._column > output._column) // output's left free part
		{
			localOutput._line = output._line;
			localOutput._column = output._column;
			localOutput._columnCount = other._column - output._column;
			splitOutputRecursivly( localOutput, fieldAttribute);
		}
		if( otherEnd < outputEnd) // output's right free part
		{
			localOutput._line = output._line;
			localOutput._column = otherEnd + 1;
			localOutput._columnCount = outputEnd - otherEnd;
			splitOutputRecursivly( localOutput, fieldAttribute);
		}
	}

	void splitOutputRecursivly( BaseItem localOutput, byte fieldAttribute)
	{
		boolean isPartOf = false;
		int isPartOfIndex = -1;
		// Parts that trim to nothing are dropped. A part that still overlaps a splittable item is
		// cut again, so the recursion ends when pieces no longer overlap or become empty.
		if( localOutput.trimItem() == true)
		{
			isPartOf = localOutput.isPartOfOtherItems( (Vector)null, _mainAnalyzer);
			Vector foundVector=localOutput.getVectorOfFoundPart();
			isPartOfIndex=localOutput.getIndexOfFoundPart();
			if( isPartOf && isOutputToSplit( foundVector))
				splitOutput( localOutput, foundVector, isPartOfIndex, fieldAttribute);
			else
				if( !isPartOf && !outputToBeIgnored( localOutput, false))
					addOutputItem( localOutput, fieldAttribute);
		}
	}

	/**
	 * One flag per attribute 0x20 to 0x3F, filled by getStyle and read by isAttributeInColorTable.
	 */
	boolean[] _knbOnTheFlyColors = new boolean[32];
	String _knbIgnoreMarks;
	boolean _knbIgnoreOutput;
	MinimalAnalyzer _mainAnalyzer;
	boolean _knbTrimSpaces = true;;
};
