/*
 * Finds menu option items on screen lines and collects them as OptionItem elements of this vector.
 * An item is an action, a delimiter and a caption, for example "2=Change" or "2/4=Edit". getKNB
 * and getStyle load the delimiter/separator pairs and the flags from option tree nodes. analyze
 * then picks lines around the relevant subfile, and makeOptions copies each one into the shared
 * _localArray. actualOptionAnalysis walks that buffer right to left, filling a Results record
 * through findDelimiter, findAction and findCaption, and blanks each accepted item before it looks
 * for the next delimiter.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.util.Vector;

class OptionsAA extends AAVector
{
	MinimalAnalyzer _mainAnalyzer;
	static final int MAX_ACTION_LENGTH = 2;
	static final int MIN_ACTION_LENGTH = 1;
	static final int MAX_SPACES_IN_ITEM = 2;
	int _knbEndSpaceCount = 0;
	Vector _knbOptions = new Vector();
	boolean _appFullCaption = false;
	boolean _knbEnterAction = true;
	/**
	 * Working copy of one 132-column line; each makeOptions call rebuilds it, because matched
	 * items are overwritten with blanks.
	 */
	char[] _localArray = new char[132];
	int _iCurrLine = 0;

	OptionsAA(MinimalAnalyzer m)
	{
		_mainAnalyzer = m;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		} catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * The first value of each "Suffixes and separators: Item" node supplies the delimiter and the
	 * second supplies the separator, which is a blank when there is no second value;
	 * _knbEnterAction is true only for the text "true", in any case.
	 */
	void getKNB(Vector vFinalNodes)
	{
		_knbOptions.removeAllElements();
		_knbEndSpaceCount = 2;
		for (int i = 0; i < vFinalNodes.size(); i++)
		{
			MyTreeNode node = (MyTreeNode) vFinalNodes.elementAt(i);
			if (node.sText.startsWith("Suffixes and separators: Item"))
			{
				KNBoption newKNB = new KNBoption();
				newKNB._delimiter = ((String) node.getNodeData().getValues()
						.elementAt(0)).charAt(0);
				if (node.getNodeData().getValues().size() > 1)
					newKNB._separator = ((String) node.getNodeData().getValues()
							.elementAt(1)).charAt(0);
				else
					newKNB._separator = ' ';
				_knbOptions.addElement(newKNB);
			} else if (node.sText.startsWith("Action"))
				_knbEnterAction = (Boolean.valueOf((String) node.getNodeData()
						.getValues().elementAt(0))).booleanValue();
		}
	}

	/**
	 * Only the first "Show number" node counts.
	 */
	void getStyle(Vector vFinalNodes)
	{
		for (int i = 0; i < vFinalNodes.size(); i++)
		{
			MyTreeNode node = (MyTreeNode) vFinalNodes.elementAt(i);
			if (node.sText.startsWith("Show number"))
			{
				_appFullCaption = (Boolean.valueOf((String) node.getNodeData()
						.getValues().elementAt(0))).booleanValue();
				break;
			}
		}
	}

	/**
	 * Scratch state for one candidate item; every position is an inclusive column index into
	 * _localArray.
	 */
	class Results
	{
		int _startSearch; // start column for search
		int _endSearch; // end column for search
		int _lastPosition;
		char _delimiter;
		char _separator;
		int _delimiterPosition;
		int _startAction;
		int _endAction;
		int _startCaption;
		int _endCaption;
		String _action;
		String _caption;
		boolean _multiOptions;
		int _startItem;
		int _endItem;
	}

	void analyze()
	{
		int i;
		SubfileItem subfile = _mainAnalyzer._subfiles.isRelevantSubfile();
		if (subfile == null)
			subfile = new SubfileItem();
		i = subfile._line - 1; // looking on the first line above the subfile
		for (; i >= 0; i--)
		{
			int optionCount = size();
			makeOptions(i, _knbOptions);
			if (size() > 0 && size() == optionCount) // next search up
				break;
			if ((size() == 0) && (Math.abs(i - (subfile._line - 1)) > 5)) // next search down
				break;
		}
		// Falls back to scanning downward; while nothing has been found, only a non-blank line
		// more than 2 lines past the start ends the search.
		if (size() == 0)
		{
			i = subfile._line + subfile._lineCount - 1;
			for (; i < Screen._maxLines; i++)
			{
				int optionCount = size();
				makeOptions(i, _knbOptions);
				if (size() > 0 && size() == optionCount)
					break;
				boolean isAllBlanks = Screen.isAllBlanks(0, i, Screen._maxColumns, 1);
				if (size() == 0 && !isAllBlanks
						&& Math.abs((i - (subfile._line + subfile._lineCount - 1))) > 2)
					break;
			}
		}

		return;
	}

	void makeOptions(int i)
	{
		makeOptions(i, _knbOptions);
	}

	void makeOptions(int i, Vector knbOptions)
	{
		// The returned line must hold at least 132 chars, since all of them are copied.
		char[] line = Screen.getScreenLine(i);
		_iCurrLine = i;
		for (int j = 0; j < _localArray.length; j++)
			_localArray[j] = line[j];

		actualOptionAnalysis(knbOptions);
	}

	/**
	 * Only columns startCol..endCol (inclusive) are analysed, and full captions are forced for
	 * this call only.
	 */
	void makeOptions(char[] line, int startCol, int endCol, Vector knbOptions)
	{
		boolean appFullCaptionSave = _appFullCaption;
		_appFullCaption = true; // for body-other elements in action bar
		for (int j = 0; j < _localArray.length; j++)
		{
			if (j >= startCol && j <= endCol)
				_localArray[j] = line[j];
			else
				_localArray[j] = ' ';
		}
		actualOptionAnalysis(knbOptions);
		_appFullCaption = appFullCaptionSave;
	}

	void actualOptionAnalysis(Vector knbOptions)
	{
		Results results = new Results();
		results._startSearch = 0; // start from left
		results._endSearch = Screen._maxColumns - 1;
		// Each pass resumes left of the last delimiter, so every delimiter is tried once even if
		// no item forms around it.
		while (findDelimiter(results, knbOptions))
		{
			if (findAction(results, knbOptions))
				if (findCaption(results))
				{
					if (results._multiOptions)
						addMultiOptions(results);
					else
						addOption(results);
					// Without this blanking, the caption of the next item to the left would run
					// into this item's action text.
					removeFromLocalArray(results);
				}
			results._endSearch = results._lastPosition - 1; // search from right
		}
	}

	boolean findDelimiter(Results r, Vector knbOptions)
	{
		// search parameters: delimiter, delimiterPosition, lastPosition.
		for (int i = r._endSearch; i >= r._startSearch; i--)
		{
			char c = _localArray[i];
			if (c != ' ' && isKNBdelimiter(c, knbOptions))
			{
				r._delimiter = c;
				r._delimiterPosition = i;
				r._lastPosition = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips up to 2 blanks left of the delimiter, then reads leftward to a blank or separator,
	 * which becomes _startItem. Each run between '/' chars may hold at most 2 chars. For "1/2="
	 * with '=' at column 5, endAction is 4 and posInMulti is 2, so startAction = 4 - 2 - 1 + 1 =
	 * 2.
	 */
	boolean findAction(Results r, Vector knbOptions)
	{
		// search parameters:
		// actionLength, maxActionLength, spacesBetween, startAction,
		// endAction, action;
		int actionLength = 0;
		int posInMulti = 0;
		// check if delimiter is at the beginning
		if (r._delimiterPosition == r._startSearch)
			return false;
		// allow up to MAX_SPACES_IN_ITEM blanks between the delimiter and the item name.
		int spacesBetween = countBlanksLeftToRight(r._delimiterPosition - 1, r._startSearch);
		if (spacesBetween > MAX_SPACES_IN_ITEM)
			return false;
		r._endAction = r._delimiterPosition - 1 - spacesBetween;
		r._startItem = r._startSearch;
		r._multiOptions = false;
		for (int i = r._endAction; i >= r._startSearch; i--)
		{
			if (_localArray[i] != ' ' && _localArray[i] != '/'
					&& !isKNBseparator(_localArray[i], knbOptions))
				if (++actionLength > MAX_ACTION_LENGTH)
					return false;
				else
					;
			else if (isKNBseparator(_localArray[i], knbOptions)
					|| (_localArray[i] == ' '))
			{
				r._startItem = i;
				break;
			} else
			if (_localArray[i] == '/')
			{
				posInMulti += actionLength + 1;
				actionLength = 0;
				r._multiOptions = true;
			}
		}
		if (r._multiOptions)
		{
			r._startAction = r._endAction - posInMulti - actionLength + 1;
			if (!isValidMultiActions(r))
				return false;
		} else
		{
			r._startAction = r._endAction - actionLength + 1;
			if (!isValidAction(r))
				return false;
		}
		return true;
	}

	boolean isValidAction(Results r)
	{
		if (!isAllDigits(r._startAction, r._endAction)
				&& !isAllLetters(r._startAction, r._endAction))
			return false;
		return true;
	}

	/**
	 * Moves leftward from start down to finish and stops at the first non-blank.
	 */
	int countBlanksLeftToRight(int start, int finish)
	{
		int cntr = 0;

		for (int i = start; i >= finish; i--)
			if (_localArray[i] == ' ')
				cntr++;
			else
				break;
		return cntr;
	}

	int countBlanksRightToLeft(int start, int finish)
	{
		int cntr = 0;

		for (int i = start; i <= finish; i++)
			if (_localArray[i] == ' ')
				cntr++;
			else
				break;
		return cntr;
	}

	/**
	 * The caption begins after up to 2 blanks past the delimiter and ends before the first pair of
	 * blanks, so single blanks stay inside it. For "1=Edit  X" with '=' at column 1, the loop
	 * stops at column 7 with 2 blanks, giving endCaption 7 - 2 = 5.
	 */
	boolean findCaption(Results r)
	{
		int spacesBetween = 0;
		int captionLength = 0;
		if (r._delimiterPosition == r._endSearch)
			return false;
		spacesBetween = countBlanksRightToLeft(r._delimiterPosition + 1,
				r._endSearch);
		if (spacesBetween > MAX_SPACES_IN_ITEM)
			return false;
		r._startCaption = r._delimiterPosition + 1 + spacesBetween;
		spacesBetween = 0;
		int i;
		for (i = r._startCaption; i <= r._endSearch; i++)
		{
			if (_localArray[i] == ' ')
			{
				if (++spacesBetween == MAX_SPACES_IN_ITEM)
					break;
			} else
			{
				spacesBetween = 0;
				captionLength++;
			}
		}
		if (captionLength == 0)
			return false;
		// If the scan ran past _endSearch, i is stepped back by one before the trailing blanks are
		// dropped.
		r._endCaption = (i > r._endSearch ? i - 1 : i) - spacesBetween;
		r._endItem = r._endCaption;
		return true;
	}

	void removeFromLocalArray(Results r)
	{
		for (int i = r._startItem; i <= r._endItem; i++)
			_localArray[i] = ' ';
	}

	boolean isAllDigits(int left, int right)
	{
		for (int i = left; i <= right; i++)
			if (!Character.isDigit(_localArray[i]))
				return false;
		return true;
	}

	boolean isAllLetters(int left, int right)
	{
		for (int i = left; i <= right; i++)
			if (!Character.isLetter(_localArray[i]))
				return false;
		return true;
	}

	boolean isKNBdelimiter(char c, Vector knbOptions)
	{
		for (int i = 0; i < knbOptions.size(); i++)
		{
			KNBoption currentKNB = (KNBoption) knbOptions.elementAt(i);
			if (currentKNB._delimiter == c)
				return true;
		}
		return false;
	}

	boolean isKNBseparator(char c, Vector knbOptions)
	{
		for (int i = 0; i < knbOptions.size(); i++)
		{
			KNBoption currentKNB = (KNBoption) knbOptions.elementAt(i);
			if (currentKNB._separator == c)
				return true;
		}
		return false;
	}

	/**
	 * Every '/'-separated part must be non-empty and all digits or all letters, and the last char
	 * must not be '/'. "1/AB" passes; "1//2" and "1A/2" fail.
	 */
	boolean isValidMultiActions(Results r)
	{
		int startInd = r._startAction;
		int i;
		for (i = r._startAction; i <= r._endAction; i++)
		{
			if (_localArray[i] == '/')
			{
				if (i - startInd > 0
						&& (isAllDigits(startInd, i - 1) || isAllLetters(startInd, i - 1)))
					startInd = i + 1;
				else
					return false;
			}
		}
		if (_localArray[i - 1] != '/'
				&& (isAllDigits(startInd, i - 1) || isAllLetters(startInd, i - 1)))
			return true;
		return false;
	}

	/**
	 * Creates one OptionItem per action, all sharing the caption, position and width. For "1/2" at
	 * columns 2..4, endAction is 3 for "1" and 5 for "2" (one past the last char), so each part
	 * has length 1.
	 */
	void addMultiOptions(Results r)
	{
		int opLength = 0;
		String sAction = null;
		int startLRInd = r._startAction;
		for (int i = r._startAction; i <= r._endAction; i++)
		{
			int endAction = 0;
			if (_localArray[i] == '/')
				endAction = i;
			else if (i == r._endAction)
				endAction = i + 1;
			else
				continue;

			OptionItem newOption = new OptionItem();
			newOption._column = Math.min(r._startAction, r._startCaption);
			newOption._line = _iCurrLine;
			newOption._columnCount = r._endItem - r._startItem;
			opLength = endAction - startLRInd + 1;
			sAction = new String(_localArray, startLRInd, opLength - 1);
			if (_knbEnterAction)
				newOption._action = new AAAction(sAction, (byte) 19);
			else
				newOption._action = new AAAction(sAction, (byte) 0);
			opLength = r._endCaption - r._startCaption + 1;
			newOption._caption = new String(_localArray, r._startCaption,
					opLength);
			this.addElement(newOption);
			startLRInd = i + 1;
		}
	}

	void addOption(Results r)
	{

		OptionItem newOption = new OptionItem();
		// the item starts at whichever of action and caption comes first
		newOption._column = Math.min(r._startAction, r._startCaption);

		newOption._line = _iCurrLine;
		// startItem is the blank or separator before the action, or the search start.
		newOption._columnCount = r._endItem - r._startItem;
		newOption._delimiter = r._delimiter;
		newOption._separator = r._separator;

		int wordLength = r._endAction - r._startAction + 1;
		String sAction = new String(_localArray, r._startAction, wordLength);
		if (_knbEnterAction)
			newOption._action = new AAAction(sAction, (byte) 19);
		else
			newOption._action = new AAAction(sAction, (byte) 0);
		// For example, the caption becomes "1=Edit" instead of "Edit".
		if (_appFullCaption)
			r._startCaption = r._startAction;
		wordLength = r._endCaption - r._startCaption + 1;
		newOption._caption = new String(_localArray, r._startCaption, wordLength);
		addElement(newOption);
	}
}
