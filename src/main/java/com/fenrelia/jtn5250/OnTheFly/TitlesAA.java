/*
 * Finds title fields on the current screen and stores each as a TitleItem in this vector, typed
 * FIRST_TITLE_TYPE or SECOND_TITLE_TYPE. getKNB must run before analyze, since it reads from a
 * configuration tree the four search specs (each title type, for full screens and for popups).
 * analyze rebuilds _titleOutputs from the specs' line ranges and first tries to match each title
 * type by configured attributes. When _bAutomaticAnalyze is set, a title still missing falls back
 * in turn to a lone field on a line, a bottom-up heuristic scan, and a span bounded by double
 * nulls or blanks. Every pass adds titles through setTitleParams, which keeps each line to one
 * title type and one title per position.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.utils.StringUtils;

class TitlesAA extends AAVector
{
	/**
	 * Analyzer whose _inputs are checked in isCommonCriteriaOK and which the output list is built
	 * with.
	 */
	MinimalAnalyzer _mainAnalyzer;
	static final int FIRST_TITLE_TYPE = 1;
	static final int SECOND_TITLE_TYPE = 2;
	/**
	 * The four search specs: first and second title type, for full screens and for popup windows;
	 * analyze picks the pair by Screen.isPopupWindow().
	 */
	TitleKNB _knbFirstTitleInFull;
	TitleKNB _knbSecondTitleInFull;
	TitleKNB _knbFirstTitleInPopup;
	TitleKNB _knbSecondTitleInPopup;
	/**
	 * When true, titles not found by attribute go through the single-field, by-chance and
	 * null-edge passes in analyze.
	 */
	boolean _bAutomaticAnalyze;
	/**
	 * Output fields of the search lines only, cleared and rebuilt by each analyze; the
	 * line-scanning helpers stop at the first output past a line, so they depend on its sorted
	 * order.
	 */
	OutputsAA _titleOutputs;
	
	/**
	 * One search spec: an inclusive 0-based line range, column ranges for 80- and 132-column
	 * screens, and attribute codes as hex-digit pairs.
	 */
	class TitleKNB
	{
		boolean _searchTitle;
		int _searchStartLine;
		int _searchEndLine;
		int _searchStartColumn80;
		int _searchEndColumn80;
		int _searchStartColumn132;
		int _searchEndColumn132;
		String _attributes;
	}
	
	/**
	 * Scratch holder filled either with an attribute by getFieldFromLine or with a column range by
	 * getColumnRange.
	 */
	class Results
	{
		byte _attribute = 0;
		int _startColumn = 0;
		int _endColumn = 0;
	}
	
	TitlesAA(MinimalAnalyzer ana)
	{
		this._mainAnalyzer = ana;
		this._titleOutputs = new OutputsAA(this._mainAnalyzer);
	}
	
	/**
	 * Returns null instead of throwing when the superclass clone fails.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		} 
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Tree layout: child 2 holds the automatic-analyze flag, children 0 and 1 hold the first and
	 * second title's specs, each with a full-screen child 0 and a popup child 1. Any flag text
	 * other than "true" (case ignored) gives false.
	 */
	void getKNB(MyTreeNode inKNBNode)
	{
		this._bAutomaticAnalyze = Boolean.valueOf((String)((MyTreeNode)inKNBNode.vChilds.elementAt(2)).getNodeData().getValues().elementAt(0)).booleanValue();
		this._knbFirstTitleInFull = getKNB(((MyTreeNode)inKNBNode.vChilds.elementAt(0)).vChilds.elementAt(0));
		this._knbSecondTitleInFull = getKNB(((MyTreeNode)inKNBNode.vChilds.elementAt(1)).vChilds.elementAt(0));
		this._knbFirstTitleInPopup = getKNB(((MyTreeNode)inKNBNode.vChilds.elementAt(0)).vChilds.elementAt(1));
		this._knbSecondTitleInPopup = getKNB(((MyTreeNode)inKNBNode.vChilds.elementAt(1)).vChilds.elementAt(1));
	}
	
	/**
	 * Each pass runs only for a title type still unfound, and first-type passes run before
	 * second-type ones, so makeTitlesByChance can compare second-title candidates with the first
	 * title's line.
	 */
	void analyze()
	{
		boolean firstTitleFound = false;
		boolean secondTitleFound = false;
		// Only the outputs are cleared; analyze itself removes no titles from this vector, and
		// those still present block duplicates in setTitleParams.
		this._titleOutputs.removeAllElements();
		if(Screen.isPopupWindow() == false)
		{
			makeOutputsForTitles(this._knbFirstTitleInFull, this._knbSecondTitleInFull);
		}
		else
		{
			makeOutputsForTitles(this._knbFirstTitleInPopup, this._knbSecondTitleInPopup);
		}
		
		String firstTitleAttributes;
		String secondTitleAttributes;
		
		if(Screen.isPopupWindow() == false)
		{
			firstTitleAttributes = makeTitleAttributes(this._knbFirstTitleInFull._attributes);
			secondTitleAttributes = makeTitleAttributes(this._knbSecondTitleInFull._attributes);
		}
		else
		{
			firstTitleAttributes = makeTitleAttributes(this._knbFirstTitleInPopup._attributes);
			secondTitleAttributes = makeTitleAttributes(this._knbSecondTitleInPopup._attributes);
		}
		
		if (Screen.isPopupWindow() == false)
		{
	 		// An empty decoded attribute string skips the attribute pass for that title.
	 		if (firstTitleAttributes.length() > 0)
	        		firstTitleFound = makeTitlesByAttributes(this._knbFirstTitleInFull, FIRST_TITLE_TYPE, firstTitleAttributes);
	        		
			if (secondTitleAttributes.length() > 0)
				secondTitleFound = makeTitlesByAttributes(this._knbSecondTitleInFull, SECOND_TITLE_TYPE, secondTitleAttributes);
	   }
	   else
	   {
	   		if (firstTitleAttributes.length() > 0)
				firstTitleFound = makeTitlesByAttributes(this._knbFirstTitleInPopup, FIRST_TITLE_TYPE, firstTitleAttributes);
				
			if (secondTitleAttributes.length() > 0)
				secondTitleFound = makeTitlesByAttributes(this._knbSecondTitleInPopup, SECOND_TITLE_TYPE, secondTitleAttributes);
	  	}

        // Fallback order is single field, then by chance, then by nulls; each later pass runs only
        // if the earlier ones failed for that title.
        if((firstTitleFound == false || secondTitleFound == false) && this._bAutomaticAnalyze == true)
		{
	   		if (firstTitleFound == false)
			{
				if (Screen.isPopupWindow() == false)
					firstTitleFound = makeTitlesBySingleField(this._knbFirstTitleInFull, FIRST_TITLE_TYPE);
				else
					firstTitleFound = makeTitlesBySingleField(this._knbFirstTitleInPopup, FIRST_TITLE_TYPE);
			}
			
			if (secondTitleFound == false)
			{
				if (Screen.isPopupWindow() == false)
					secondTitleFound = makeTitlesBySingleField(this._knbSecondTitleInFull, SECOND_TITLE_TYPE);
				else
					secondTitleFound = makeTitlesBySingleField(this._knbSecondTitleInPopup, SECOND_TITLE_TYPE);
			}
			
			if (firstTitleFound == false)
			{
				if (Screen.isPopupWindow() == false)
			    		firstTitleFound = makeTitlesByChance(this._knbFirstTitleInFull, FIRST_TITLE_TYPE);
				else
					firstTitleFound = makeTitlesByChance(this._knbFirstTitleInPopup, FIRST_TITLE_TYPE);
			}
			
			if (secondTitleFound == false)
			{
				if (Screen.isPopupWindow() == false)
			    		secondTitleFound = makeTitlesByChance(this._knbSecondTitleInFull, SECOND_TITLE_TYPE);
				else
					secondTitleFound = makeTitlesByChance(this._knbSecondTitleInPopup, SECOND_TITLE_TYPE);
			}
			
			if (firstTitleFound == false)
			{
				if (Screen.isPopupWindow() == false)
			    		firstTitleFound = makeTitlesByNulls(this._knbFirstTitleInFull, FIRST_TITLE_TYPE);
				else
					firstTitleFound = makeTitlesByNulls(this._knbFirstTitleInPopup, FIRST_TITLE_TYPE);
			}
			
			if (secondTitleFound == false)
			{
				if (Screen.isPopupWindow() == false)
			    		secondTitleFound = makeTitlesByNulls(this._knbSecondTitleInFull, SECOND_TITLE_TYPE);
				else
					secondTitleFound = makeTitlesByNulls(this._knbSecondTitleInPopup, SECOND_TITLE_TYPE);
			}
		}
	}
	
	/**
	 * Lines shared by both ranges are built once: the first spec's range in one call, then only
	 * the second spec's lines outside it. Example: first 1..3 and second 2..5 build 1..3, then 4
	 * and 5.
	 */
	void makeOutputsForTitles(TitleKNB inFirstTitleKNB, TitleKNB inSecondTitleKNB)
	{
		this._titleOutputs.makeOutputsInLines(inFirstTitleKNB._searchStartLine,inFirstTitleKNB._searchEndLine,true);
		for(int i = inSecondTitleKNB._searchStartLine; i <= inSecondTitleKNB._searchEndLine; i++)
		{
			if((i < inFirstTitleKNB._searchStartLine) || (i > inFirstTitleKNB._searchEndLine))
					this._titleOutputs.makeOutputsInLines(i,i,true);
		}
		BaseItem.sort(this._titleOutputs);
	}
	
	/**
	 * Decodes hex-digit pairs into one char each. Blanks and non-hex chars before a pair are
	 * skipped, a digit followed by a blank is taken alone, and a digit followed by anything else
	 * drops both. Example: "22 3 x41" gives chars 0x22, 0x03, 0x41, while a trailing lone digit is
	 * dropped.
	 */
	String makeTitleAttributes(String inKNBAttributes)
	{
		String attributes = new String();
		char[] attChar = new char[1];
		char firstChar = 0;
		int firstINT;
		int secondINT;
		for(int i = 0; i < inKNBAttributes.length(); i++)
		{
			if (firstChar == 0)
			{
				firstChar = inKNBAttributes.charAt(i);
				if (firstChar == ' ')
					firstChar = 0;
				else
				{
					if (StringUtils.isHexASCIIDigit(firstChar) == false)
							firstChar = 0;
				}
			}
			else
			{
				char secondChar = inKNBAttributes.charAt(i);
				if ((StringUtils.isHexASCIIDigit(secondChar) == true) || (secondChar == ' '))
				{
					firstINT = hexToInt(firstChar);
					secondINT = 0;
					if (secondChar != ' ')
					{
						secondINT = hexToInt(secondChar);
						firstINT *= 16;
						firstINT = firstINT + secondINT;
					}
					
					attChar[0] = (char)firstINT;
					attributes += new String(attChar);
				}
				firstChar = 0;
			}
		}
		return attributes;
	}
	
	/**
	 * Returns 0 for a non-hex char; both callers pass only chars already checked with
	 * StringUtils.isHexASCIIDigit.
	 */
	int hexToInt(char inHex)
	{
		char inH = inHex;
		if ((inH <= 'f') && (inH >= 'a'))
			return (inH - 'a') + 10;
			
		if ((inH <= 'F') && (inH >= 'A'))
			return (inH - 'A') + 10;
			
		if ((inH <= '9') && (inH >= '0'))
			return inH - '0';
			
		return 0;
	}
	
	/**
	 * Scans the spec's lines top-down and tries to make a title of each field inside the column
	 * range whose attribute byte is in inAttributes. The scan stops after a line whose last
	 * matching field was accepted, so several fields of that one line can become titles.
	 */
	boolean makeTitlesByAttributes(TitleKNB inKNBTitle, int inTitleType, String inAttributes)
	{
		boolean titleFound = false;
		BaseItem lineField;
		Results inRestoreValues = new Results();
		if (inKNBTitle._searchTitle == false)
			return false;

        for(int i = inKNBTitle._searchStartLine; i <= inKNBTitle._searchEndLine; i++)
        {
        	int maxFields = countOutputFields(i);
        	// every matching field of the line is tried, not only the first one
        	for(int j = 0; j < maxFields; j++)
        	{
        		lineField = getFieldFromLine(j, i, inRestoreValues);
        		if(isInColumnRange(lineField,inKNBTitle))
        		{
					if(isPrefixedField(inRestoreValues._attribute, inAttributes) == true)
				        	titleFound = setTitleParams(inTitleType,lineField);
         		}
			}
			if(titleFound == true)
				return true;
		}
		return false;
	}
	
	/**
	 * Counts outputs on inLine; the break at the first later line assumes ascending line order.
	 */
	int countOutputFields(int inLine)
	{
		BaseItem output = new BaseItem();
		int count = 0;
		for(int i = 0; i < this._titleOutputs.size(); i++)
		{
			output.getItem(i, this._titleOutputs);
			if(output._line >= inLine)
			{
				if(output._line > inLine)
					break;
				count++;
			}
		}
		return count;
	}
	
	boolean setTitleParams(int inTitleType, BaseItem inOutputItem)
	{
		for(int k = 0; k < size(); k++)
		{
			TitleItem titleItem = (TitleItem)this.elementAt(k);
			if(titleItem._line == inOutputItem._line)
			{
				if(titleItem._titleType != inTitleType)
					return false;
			}

			if(titleItem._column == inOutputItem._column && titleItem._line == inOutputItem._line)
				return false;
		}

        	TitleItem title = new TitleItem();
        	title._column = inOutputItem._column;
        	title._line = inOutputItem._line;
        	title._columnCount = inOutputItem._columnCount;
        	title._titleType = inTitleType;
        	title._caption = Screen.getCopyOfLine(inOutputItem._line, inOutputItem._column, inOutputItem._columnCount);
        	this.addElement(title);
        	return true;
	}

	/**
	 * Returns the inIndex-th output of inLine (0-based) and copies its attribute into
	 * outReturnValues. With fewer outputs on the line it returns the first output of a later line
	 * or the last one read and leaves the attribute unchanged, so callers use the result only for
	 * indices below countOutputFields.
	 */
	BaseItem getFieldFromLine(int inIndex, int inLine, Results outReturnValues)
	{
		// A fresh OutputItem on each call, so a returned field stays valid across later calls.
		OutputItem output = new OutputItem();
		int index = 0;
		for(int i = 0; i < this._titleOutputs.size(); i++)
		{
			output.getItem(i,this._titleOutputs);
			if(output._line >= inLine)
			{
				if(output._line > inLine)
					return output;

				if(inIndex == index)
				{
					outReturnValues._attribute = output._attribute;
					return output;
				}
				else
					index ++;
			}
		}
		return output;
	}
	
	/**
	 * True when the whole field lies in the spec's column range for the current width. Example:
	 * with range 10..69, a field at column 60 with 10 columns ends at 69 and fits; with 11 columns
	 * it ends at 70 and fails.
	 */
	boolean isInColumnRange(BaseItem inOutputItem, TitleKNB inKNBTitle)
	{
		Results values = new Results();
		getColumnRange(inKNBTitle, values);
		if((inOutputItem._column < values._startColumn) || ((inOutputItem._column + inOutputItem._columnCount - 1) > values._endColumn))
			return false;
		return true;
	}

	/**
	 * Chooses the 132- or 80-column range by Screen._screenWidth and caps the end at
	 * Screen._maxColumns.
	 */
	void getColumnRange(TitleKNB inKNBTitle, Results outKNBTitleRange)
	{
		if(Screen._screenWidth == Screen.SCREEN_WIDTH_132)
		{
			outKNBTitleRange._startColumn = inKNBTitle._searchStartColumn132;
			outKNBTitleRange._endColumn = Math.min(inKNBTitle._searchEndColumn132,Screen._maxColumns);
		}
		else
		{
			outKNBTitleRange._startColumn = inKNBTitle._searchStartColumn80;
			outKNBTitleRange._endColumn = Math.min(inKNBTitle._searchEndColumn80,Screen._maxColumns);
		}
	}
	
	/**
	 * True when the attribute byte equals a char decoded by makeTitleAttributes; for example byte
	 * 0x22 matches the char decoded from "22".
	 */
	boolean isPrefixedField(byte inAttributes, String inKNBAttributes)
	{
		if(inKNBAttributes.indexOf(inAttributes) == -1)
			return false;
		else
			return true;
	}
	
	/**
	 * Scans top-down and takes the first line holding exactly one output that passes
	 * isValidTitleField and isCommonCriteriaOK and is accepted by setTitleParams; a rejected
	 * candidate moves the scan to the next line.
	 */
	boolean makeTitlesBySingleField(TitleKNB inKNBTitle, int inTitleType)
	{
		boolean titleFound = false;
		BaseItem lineField;
		Results params = new Results();
		if (inKNBTitle._searchTitle == false)
			return false;

        for(int i = inKNBTitle._searchStartLine; i <= inKNBTitle._searchEndLine; i++)
        {
        	lineField = getFieldFromLine(0, i, params);
        	if((countOutputFields(i) == 1) && (isValidTitleField(lineField,i) == true) && (isCommonCriteriaOK(lineField,i,inKNBTitle) == true))
        	{
            	titleFound = setTitleParams(inTitleType,lineField);
            	if(titleFound == false)
	           	 continue;
            	else
               	 break;
        	}
        	if(titleFound == true)
				break;
		}
		if(titleFound == true)
			return true;
		return false;
	}
	
	/**
	 * Rejects only a field that starts in columns 0 to 2 and is wider than half the screen, on a
	 * line with at most two outputs. Example on 80 columns: a 50-column field at column 1 fails,
	 * while a 40-column one passes (40 <= 40).
	 */
	boolean isValidTitleField(BaseItem inOutputItem, int inLine)
	{
		int columnCount = countOutputFields(inLine);
		if((columnCount > 2) || (inOutputItem._column > 2) || (inOutputItem._columnCount <= Screen._maxColumns / 2))
			return true;
		else 
			return false;
	}
	
	/**
	 * A field must be centred on the screen; with a configured range narrower than the screen it
	 * may instead be centred in the range or be the range's only output. It must also hold a
	 * letter or digit, not end in a colon, share its line with no input field, and lie inside the
	 * column range.
	 */
	boolean isCommonCriteriaOK(BaseItem inOutputItem, int inLine, TitleKNB inKNBTitle)
	{
		BaseItem fieldOnly = new BaseItem();
		Results restoreValues = new Results();
		getColumnRange(inKNBTitle, restoreValues);
		boolean titleReductedRange = true;
		boolean inTheMiddle = true;
		// Reduced when the range width differs from the screen width; for example columns 10..69
		// on 80 columns give 60.
		titleReductedRange = ((restoreValues._endColumn - restoreValues._startColumn + 1) != Screen._maxColumns);

		if(titleReductedRange == true)
		{
			if((restoreValues._startColumn == 0) && (restoreValues._endColumn == (Screen._maxColumns - 1)))
				titleReductedRange = false;
		}
		inTheMiddle = isInTheMiddle(inOutputItem, 0, Screen._maxColumns - 1);
		if((inTheMiddle == false) && (titleReductedRange == false))
			return false;
		else
		{
			if((inTheMiddle == false) && (titleReductedRange == true) && (isOneOutputInRange(inOutputItem._line, restoreValues._startColumn, restoreValues._endColumn) == false) && (isInTheMiddle(inOutputItem, restoreValues._startColumn, restoreValues._endColumn) == false))
			return false;
		}
	
		if(Screen.isLetterOrDigitInField(inOutputItem) == false)
			 return false;

		if(isTerminatedByColon(inOutputItem) == true)
			return false;
			
		if((this._mainAnalyzer._inputs.isInputInLine(inOutputItem._line,fieldOnly) == true) || isInColumnRange(inOutputItem,inKNBTitle) == false)
			return false;

		return true;
	}
	
	/**
	 * Checks the field's last column for ':', or its first column when Screen.isHebrew() is true,
	 * since that text ends at the left.
	 */
	boolean isTerminatedByColon(BaseItem inOutputItem)
	{
		int column;
		if(Screen.isHebrew() == false)
			column = inOutputItem._column + inOutputItem._columnCount - 1;
		else
			column = inOutputItem._column;
		int line = inOutputItem._line;
		if(Screen.getScreenChar(line, column) != ':')
			return false;
		else
			return true;
	}
	
	/**
	 * The field must span the middle column of inColumn1..inColumn2, with two blank columns on
	 * each side. The first test keeps those four neighbour columns on the screen. Example: range
	 * 0..79 has middle 39, and a field at 30 with 20 columns covers 30..49, so columns 28, 29, 50
	 * and 51 must be blank.
	 */
	boolean isInTheMiddle(BaseItem inOutputItem, int inColumn1, int inColumn2)
	{
		if ((inOutputItem._column < 2) || ((inOutputItem._column + inOutputItem._columnCount) > (Screen._maxColumns - 2)))
			return false;

		int middle = getMiddle(inColumn1, inColumn2);
		if((inOutputItem._column > middle) || ((inOutputItem._column + inOutputItem._columnCount - 1) < middle))
			return false;
			
		if((Screen.getScreenChar(inOutputItem._line, inOutputItem._column - 1) != ' ') || (Screen.getScreenChar(inOutputItem._line, inOutputItem._column - 2) != ' '))
			return false;

		if((Screen.getScreenChar(inOutputItem._line, inOutputItem._column + inOutputItem._columnCount) != ' ') || (Screen.getScreenChar(inOutputItem._line, inOutputItem._column + inOutputItem._columnCount + 1) != ' '))
			return false;
			
		return true;
	}
	
	/**
	 * Integer mean rounded down, e.g. 0 and 79 give 39.
	 */
	int getMiddle(int inColumn1, int inColumn2)
	{
		int middle = (inColumn2 + inColumn1) / 2;
		return middle;
	}
	
	int getMiddle(TitleKNB iKNBTitle)
	{
		Results params = new Results();
		getColumnRange(iKNBTitle, params);
		return getMiddle(params._startColumn, params._endColumn);
	}
	
	boolean isOneOutputInRange(int inLine, int inColumn1, int inColumn2)
	{
		int count = countOutputsInRange(inLine,inColumn1,inColumn2);
		if(count == 1)
			return true;
		else 
			return false;
	}
	
	/**
	 * Counts outputs of inLine lying wholly within inColumn1..inColumn2, stopping like
	 * countOutputFields at the first later line.
	 */
	int countOutputsInRange(int inLine, int inColumn1, int inColumn2)
	{
		BaseItem output = new BaseItem();
		int count = 0;
		for(int i = 0; i < this._titleOutputs.size(); i++)
		{
			output.getItem(i,this._titleOutputs);
			if(output._line >= inLine)
			{
		    	if(output._line > inLine)
					break;
					
				if((output._column >= inColumn1) && ((output._column + output._columnCount - 1)<=inColumn2))
					count++;
        	}
        }
        return count;
	}

	boolean makeTitlesByChance(TitleKNB inKNBTitle, int inTitleType)
	{
		boolean titleFound = false;
		BaseItem lineField;
		Results restoreValues = new Results();
	
		if (inKNBTitle._searchTitle == false)
			return false;

		for(int i = inKNBTitle._searchEndLine; i >= inKNBTitle._searchStartLine; i--)
		{
			int counter = countOutputFields(i);
			for(int j = 0; j < counter; j++)
			{
				lineField = getFieldFromLine(j, i, restoreValues);
				if(isCommonCriteriaOK(lineField, i, inKNBTitle) == false)
					continue;
				if(isPreceededByColon(j, i) == true)
					continue;
				if(isValidTitleField(lineField, i) == false)
					continue;
				if(inTitleType == SECOND_TITLE_TYPE)
				{
					if(Screen.isNormalAttribute(restoreValues._attribute) == true)
					{
						int titleLine = getFirstTitleLine();
						if(titleLine < lineField._line)
							continue;
					}
				}
				titleFound = setTitleParams(inTitleType, lineField);
				if (titleFound == false)
					continue;
				else
					break;
			}
			if(titleFound == true)
				return true;
		}
		return false;
	}
	
	/**
	 * Looks at the field that reads just before this one: the previous output, or the next one
	 * when Screen.isHebrew() is true. A missing neighbour, or one with no columns, counts as no
	 * colon.
	 */
	boolean isPreceededByColon(int inIndex, int inLine)
	{
		Results values = new Results();
		BaseItem lineField;
		int index;
		if(Screen.isHebrew() == true)
			index = inIndex + 1;
		else
			index = inIndex - 1;
		if((index < 0) || (index >= countOutputFields(inLine)))
			return false;
		lineField = getFieldFromLine(index, inLine, values);
		if(lineField._columnCount > 0)
			return isTerminatedByColon(lineField);
		return false;
	}
	
	/**
	 * Highest line index among first-type titles, or -1 if there are none.
	 */
	int getFirstTitleLine()
	{
		int titleLine = -1;
		TitleItem title = new TitleItem();
		for(int i = 0; i < size(); i++)
		{
			title.getItem(i,this);
			if(title._titleType == FIRST_TITLE_TYPE)
			{
				if(title._line > titleLine)
					titleLine = title._line;
			}
		}
		return titleLine;
	}
	
	/**
	 * On lines of the spec with at most two outputs, top-down, tries a span around the screen
	 * middle and then around the range middle; the first span that passes isCommonCriteriaOK and
	 * is accepted by setTitleParams ends the scan. Each getNullEdges call refills the same
	 * lineField.
	 */
	boolean makeTitlesByNulls(TitleKNB inKNBTitle, int inTitleType)
	{
		boolean titleFound = false;
		BaseItem lineField = new BaseItem();

        if(inKNBTitle._searchTitle == false)
                return false;
		int middle1;
		int middle2;
		for(int i = inKNBTitle._searchStartLine; i <= inKNBTitle._searchEndLine; i++)
		{
			if(countOutputFields(i) <= 2)
			{
				middle1  = getMiddle(0, Screen._maxColumns - 1);
				middle2 = getMiddle(inKNBTitle);

				if(((getNullEdges(i,middle1,lineField) == true) && (isCommonCriteriaOK(lineField,i,inKNBTitle) == true)) || ((getNullEdges(i,middle2,lineField) == true) && (isCommonCriteriaOK(lineField,i,inKNBTitle) == true)))
				{
					titleFound = setTitleParams(inTitleType,lineField);
					if(titleFound == false)
						continue;
					else
						return true;
				} 
			}
		}
		return false;
	}
	
	/**
	 * Grows a span outward from inMiddle up to a pair of adjacent separators on each side; it must
	 * cover at least three columns. Example with blanks at 30, 31, 45 and 46 and middle 39: start
	 * 32, end 44, 13 columns.
	 */
	boolean getNullEdges(int inLine, int inMiddle, BaseItem outOutput)
	{
		int _startColumn = -1;
		int _endColumn = -1;
		String leftSide = new String(Screen._EBCDICscreenLines[inLine], 0, inMiddle);
		String rightSide = new String(Screen._EBCDICscreenLines[inLine], inMiddle, Screen._maxColumns - 1 - inMiddle);
		int i;
		String line;
		char c;
		// The separator is char 0 in Screen._EBCDICscreenLines when both halves of that line
		// contain one, otherwise a blank in Screen._screenLines.
		if((rightSide.indexOf(0) != -1) && (leftSide.indexOf(0) != -1))
		{
			line = new String(Screen._EBCDICscreenLines[inLine], 0, Screen._maxColumns);
			c = 0;
		}
		else
		{
			line = new String(Screen._screenLines[inLine], 0, Screen._maxColumns);
			c = ' ';
		}
		// Stops before the last column so charAt(i + 1) stays in the line; the left scan likewise
		// stops at 1 for charAt(i - 1).
		for(i = inMiddle; i < Screen._maxColumns - 1; i++)
		{
		
			if((line.charAt(i) == c) && ((line.charAt(i + 1) == c)))
			{
				_endColumn = i - 1;
				break;
			}
		}
		if (_endColumn == -1)
		return false;

		for(i = inMiddle - 1; i > 0; i--)
		{
			if((line.charAt(i) == c) && ((line.charAt(i - 1) == c)))
			{
				_startColumn = i + 1;
				break;
			}
		}
		if (_startColumn == -1)
			return false;

		if((_endColumn - _startColumn) > 1)
		{
			outOutput._column = _startColumn;
			outOutput._line = inLine;
			outOutput._columnCount = _endColumn - _startColumn + 1;
			return true;
		}
		else 
			return false;
	}
	
	/**
	 * Line and column numbers in the tree are 1-based and are stored 0-based, so "1" becomes 0.
	 * Child 0 holds the line range, child 1 the 80- and then 132-column ranges, and child 2 the
	 * attribute entries. A non-numeric value makes Integer.valueOf throw NumberFormatException.
	 */
	TitleKNB getKNB(Object inNode)
	{
		TitleKNB knb = new TitleKNB();
		MyTreeNode knbNode = (MyTreeNode)inNode;
		MyTreeNode node = (MyTreeNode)knbNode.vChilds.elementAt(0);
		knb._searchStartLine = Integer.valueOf((String)node.getNodeData().getValues().elementAt(0)).intValue() - 1;
        knb._searchEndLine = Integer.valueOf((String)node.getNodeData().getValues().elementAt(1)).intValue() - 1;
        node = (MyTreeNode)((MyTreeNode)knbNode.vChilds.elementAt(1)).vChilds.elementAt(0);
        knb._searchStartColumn80 = Integer.valueOf((String)node.getNodeData().getValues().elementAt(0)).intValue() - 1;
        knb._searchEndColumn80  = Integer.valueOf((String)node.getNodeData().getValues().elementAt(1)).intValue() - 1;
        node = (MyTreeNode)((MyTreeNode)knbNode.vChilds.elementAt(1)).vChilds.elementAt(1);
        knb._searchStartColumn132 = Integer.valueOf((String)node.getNodeData().getValues().elementAt(0)).intValue() - 1;
        knb._searchEndColumn132 = Integer.valueOf((String)node.getNodeData().getValues().elementAt(1)).intValue() - 1;
        knb._searchTitle = true;
        node = (MyTreeNode)knbNode.vChilds.elementAt(2);
        knb._attributes = "";
        if(node.vChilds != null)
        {
			String a = "";
			for(int i = 0; i < node.vChilds.size(); i++)
			{
				a = knb._attributes;
				String b = (String)((MyTreeNode)node.vChilds.elementAt(i)).getNodeData().getValues().firstElement();
				a += b;
				// Each entry's value is offset by 0x20 and stored as hex digits. For example,
				// 2 becomes "22", which makeTitleAttributes reads back as char 0x22.
				b = Integer.toHexString(Integer.valueOf(b).intValue() + 0x20);
				knb._attributes += b;
			}
		}
		return knb;
	}
	
	/**
	 * Highest line index among titles not marked _ignore, or -1 if there are none.
	 */
	int getTitleLowestLine()
	{
		int titleLine = -1;
		for(int i = 0; i < size(); i++)
		{
			TitleItem title = (TitleItem)this.elementAt(i);
			if(title._ignore == false)
			{
				if(title._line > titleLine)
					titleLine = title._line;
			}
		}
		return titleLine;
	}
}
