/*
 * SubfileItem models a rectangular screen region (line, column and size kept in the inherited
 * BaseItem fields) that the analysis treats as a list with header lines, delimited columns and
 * input fields. The methods resize the region in place: by comparing line patterns
 * (enlargeSubfile, growSubfile), by finding header lines above the data (makeHeader,
 * makeFoldedHeader, extendSubfileHeader, trimSubfileHeader) and by turning _pattern into delimited
 * fields (makeDrawingPattern). Screen content is read through the static Screen class and through
 * the item collections held by _mainAnalyzer. The attribute helpers share the tmpAttBuff scratch
 * buffer, so each result must be copied out before the next helper call. buildForGUI then collects
 * header, column and input data from the final geometry.
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.util.Vector;

/**
 * The data rows of the region start at _line + _headerCount and end at _line + _lineCount - 1.
 * Most methods below work from these two values.
 */
class SubfileItem extends BaseItem {

	// Object types
	static final int UNDEFINED_OBJECT = 0;
	static final int SUBFILE_OBJECT = 3;
	static final int FOLDED_SUBFILE_OBJECT = 8;
	static final int AMORPH_TEXT_OBJECT = 100;// eliminated text object

	/**
	 * Set to AMORPH_TEXT_OBJECT by the elimination checks, by makeDrawingPattern and by
	 * trimSubfileHeader. reconstructSubfile skips its header work when it holds that value.
	 */
	int _objectType;
	/**
	 * Only carried along by copy within this class.
	 */
	int _saveObjectType;
	/**
	 * Column pattern of the region, built and compared by most methods. It is null after the
	 * default constructor, so clone, undoNormalize and validatePossibleSubfile need a prior copy
	 * or assignment.
	 */
	Pattern _pattern;

	/**
	 * When positive, makeHeader takes the folded path, makeDrawingPattern only checks the width,
	 * and makeOptionInputField steps through data rows by this many lines.
	 */
	int _foldCount;
	/**
	 * Number of top lines of the region that form the header. increaseSubfileHeader raises it
	 * together with moving _line up, so the data start line stays fixed.
	 */
	int _headerCount;
	/**
	 * Taken from the pattern's field count in enlargeSubfile and makeDrawingPattern.
	 * isOneLongInputSubfile and isActualSubfile read it.
	 */
	int _fieldCount;

	/**
	 * Set by makeHeader when a header line contains one of the configured header delimiter
	 * characters. While it is set, makeHeader does not convert the data pattern to a blank
	 * pattern.
	 */
	boolean _isUserDelimiter;
	char _userDelimiterChar;

	/**
	 * Set when eliminator text sits just above the header, or when trimSubfileHeader finds no
	 * header to trim.
	 */
	boolean _isHeaderEliminated;

	/**
	 * Filled only by buildForGUI, which appends to these lists without clearing them: one string
	 * per header line, one Vector of trimmed non-empty texts per column, the inputs inside the
	 * region, and the chosen option input.
	 */
	Vector _headerTexts = new Vector();
	Vector _columnsTexts = new Vector();
	Vector _inputs = new Vector();
	BaseItem _optionField = new BaseItem();

	/**
	 * Scratch buffer of distinct attribute bytes with tmpAttBuffLen valid entries. getAttributes
	 * and setAttributesDiff rewrite it on every call, so callers copy the first tmpAttBuffLen
	 * bytes out before calling again.
	 */
	byte[] tmpAttBuff = new byte[32];
    int tmpAttBuffLen = 0;

	/**
	 * Deep-copies the pattern and the option field. Each Vector gets its own list, but the
	 * elements are still shared. Any exception, including a null _pattern, makes the result null.
	 */
	public Object clone() {
		try {
			SubfileItem s = (SubfileItem)super.clone();
			s._pattern = (Pattern) this._pattern.clone();
			s._headerTexts = (Vector)this._headerTexts.clone();
			s._columnsTexts = (Vector)this._columnsTexts.clone();
			s._inputs = (Vector)this._inputs.clone();

			s._optionField = (BaseItem)this._optionField.clone();
			return s;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * _pattern stays null here; a later copy call creates it.
	 */
	SubfileItem() {
		_objectType = UNDEFINED_OBJECT;
		_pattern = null;
	}

	/**
	 * The field initializers give _pattern the value null, so copy allocates a fresh Pattern. The
	 * text vectors, _inputs and _optionField start empty and are not taken from source.
	 */
	SubfileItem(SubfileItem source) {
		copy(source);
	}

	/**
	 * Resets the pattern before the inherited geometry.
	 */
	void undoNormalize() {
		_pattern.undoNormalize();
		super.undoNormalize();
	}

	/**
	 * Copies geometry through super plus every scalar field, and the pattern contents into the
	 * existing Pattern object. Other holders of this item's pattern therefore see the change.
	 * makeHeader relies on this to roll back to its saved snapshot.
	 */
	void copy(SubfileItem source) {
		super.copy(source);
		_objectType = source._objectType;
		_saveObjectType = source._saveObjectType;

		// A Pattern is created only when none exists yet; source._pattern must not be null.
		if (_pattern == null) {
			_pattern = new Pattern(_mainAnalyzer);
		}

		_pattern.copy(source._pattern);

		_foldCount = source._foldCount;
		_headerCount = source._headerCount;
		_fieldCount = source._fieldCount;

		_isUserDelimiter = source._isUserDelimiter;
		_userDelimiterChar = source._userDelimiterChar;

		_isHeaderEliminated = source._isHeaderEliminated;
	}

	/**
	 * Uses the inherited elimination test with the subfile eliminator texts. On a match it also
	 * switches the object type to amorph text. validatePossibleSubfile evaluates it last, so the
	 * side effect happens only when every other check has passed.
	 */
	boolean isEliminatedText() {

		if (isEliminated(_mainAnalyzer._subfiles._knbSubfileEliminators) == true) {
			_objectType = AMORPH_TEXT_OBJECT;
			return (true);
		}
		return (false);
	}

	/**
	 * Widens the region's column range by merging line patterns from the bottom upward, starting
	 * from the full usable screen width. When mismatches exceed the allowed count before enough
	 * lines match, it asks the merged pattern for the next possible column range and narrows to
	 * it. It returns false when no range fits or the region is too short or narrow. It returns
	 * true otherwise, but applies the new range and pattern only if enough lines matched.
	 */
	boolean enlargeSubfile() {
		Pattern newPat = new Pattern(_mainAnalyzer);
		Pattern resultPattern = new Pattern(_mainAnalyzer);
		BaseItem lineItem = new BaseItem();
		BaseItem nextSubfile = null;

		int newStartColumn, tempStartColumn, newColumnCount, tempColumnCount;

		// A popup window loses its border columns: the range starts at column 1 and the width
		// drops by two border widths.
		if (Screen.isPopupWindow()) {

			newStartColumn = 1;
			tempStartColumn = 1;
			newColumnCount = Screen._maxColumns - (2 * Screen._borderWidth);
		} else {

			newStartColumn = 0;
			tempStartColumn = 0;
			newColumnCount = tempColumnCount = Screen._maxColumns;
		}

		lineItem._column = _column;
		lineItem._columnCount = _columnCount;

		// Find last non-blank line that is not part of other items
		int i;
		for (i = _line + _lineCount - 1; i > _line + 1; i--) {

			lineItem._line = i;

			if (Screen.isAllBlanks(_column, i, _columnCount, 1) == true
					|| lineItem.isPartOfOtherItems(_mainAnalyzer._subfiles, _mainAnalyzer) == true)
				continue;

			break;
		}

		// The seed pattern covers the whole candidate width, not just the item's current columns.
		resultPattern.makePattern(i, newStartColumn, newColumnCount);

		// Line matched values
		int matchLineCount = 1;
		// matchLineCount starts at 1 for the seed line. The scan always starts at the
		// second-to-last line of the region, wherever the seed was found.
		for (i = _line + _lineCount - 2; i >= _line; i--) {

			// Lines holding only blanks or delimiters count as matches and leave the merged
			// pattern unchanged.
			if (_mainAnalyzer._subfiles.isAllBlanksOrDelimiters(newStartColumn, i, newColumnCount)) {

				matchLineCount++;
				continue;
			}

			// Make pattern of current line
			newPat.makePattern(i, newStartColumn, newColumnCount);

			// Compare both patterns
			resultPattern.comparePatterns(newPat, resultPattern);

			// Count pattern's mismatches and break if above highest.
			int mismatchCount = resultPattern.countPatternMismatches();
			// Example: with _lineCount 12 and two prozaic lines allowed, the scan stops here once
			// 10 lines have matched (and at least the minimum line count), keeping the current
			// range.
			if (mismatchCount > _mainAnalyzer._subfiles._maxMismatchesAllowed) {

				// enough lines matched
				if (matchLineCount >= (_lineCount - _mainAnalyzer._subfiles._maxProzaicLinesAllowed)
						&& matchLineCount >= _mainAnalyzer._subfiles._knbMinSubfileLines)
					break;

				// Mark new column and width
				nextSubfile = resultPattern.getNextPossibleSubfile(newStartColumn + newColumnCount, tempStartColumn);
				// The next range is searched from the end of the current range and the last
				// candidate start. When none is left, enlargement fails as a whole.
				if (nextSubfile == null) {

					return (false);
				}

				tempStartColumn = nextSubfile._column;
				tempColumnCount = nextSubfile._columnCount;

				// Example: an item at column 10 with 20 columns rejects a range at column 15 with
				// 20 columns, because 10 < 15 and 30 < 35.
				if (isNewRangeOK(_column, _columnCount, tempStartColumn, tempColumnCount) == false) {

					return (false);
				}

				// A range narrower than the item ends the scan and keeps the previous range.
				if (tempColumnCount < _columnCount) {
					break;
				}

				newStartColumn = tempStartColumn;
				newColumnCount = tempColumnCount;

				matchLineCount++;
				// After switching range, the current line is merged again so the result pattern
				// reflects it.
				resultPattern.comparePatterns(newPat, resultPattern);

				continue;
			}
			matchLineCount++;
		}

		// Decide what to do with match result and attributes found
		if (_lineCount < _mainAnalyzer._subfiles._knbMinSubfileLines
				|| (resultPattern._ignoreAttributes && _columnCount < Screen._maxColumns / 2)
				|| (resultPattern._ignoreAttributes == false && isWidthTooNarrow(_columnCount))) {
			// Rejects regions with fewer than the minimum lines, and regions that are too narrow.
			// The width limit is half the screen when the pattern ignores attributes, otherwise
			// isWidthTooNarrow: for 80 columns, below 40 or below 13.
			return (false);
		}

		// apply new range only if subfile is not too prozaic
		if (matchLineCount >= (_lineCount - _mainAnalyzer._subfiles._maxProzaicLinesAllowed)) {
			// With too few matching lines the original range and pattern stay, yet the method
			// still returns true.
			_columnCount = newColumnCount;
			_column = newStartColumn;

			_fieldCount = resultPattern.countFields();
			_pattern.copy(resultPattern);

			// check plus key in last line
			_mainAnalyzer._buttons.checkPlusInLine(_line + _lineCount - 1);
		}

		return (true);
	}

	/**
	 * Checks and changes, if needed, possible subfile dimensions
	 */
	boolean validatePossibleSubfile(int subfileIndex, boolean skipHeightCheck) {

		// Works in three steps, in order: trim function-key lines from the bottom, drop blank top
		// lines, then test size, width, field count, overlap and elimination. skipHeightCheck
		// drops the minimum-lines and minimum-fields tests but still requires at least one line.
		BaseItem inputItem = new BaseItem();
		int returnedIndex = -1;

		// Returns before any trimming, so the item is left unchanged.
		if (_mainAnalyzer._subfiles._subfilesExcluded) {
			return (false);
		}

		// trim key lines from subfile bottom
		int lastLine = _line + _lineCount - 1;
		// Each pass tests the item against the buttons again after the previous pass shrank
		// _lineCount. The loop stops when no button is found or the found one is a plus key, which
		// is kept inside the list.
		for (int i = lastLine; i >= _line; i--) {
			if ((returnedIndex = isPartOfItems(_mainAnalyzer._buttons)) < 0 || _mainAnalyzer._buttons.isPlusKey(returnedIndex))
				break;
			_lineCount--;
		}

		// shorten subfile from header lines if these are blank
		lastLine = _line + _lineCount - 1;

		for (int i = _line; i <= lastLine; i++) {

			// A top line is dropped only if it is blank, holds no input, and its attribute count
			// differs from the pattern's delimiter count. A blank line whose attributes line up
			// with the delimiters stays. Each drop also uses up one header line, if any remain.
			if (Screen.isAllBlanks(_column, i, _columnCount, 1) && !_mainAnalyzer._inputs.isInputInLine(i, inputItem)
					&& Screen.countAttributes(i, _column, _columnCount) != _pattern.countPatternDelimiters()) {

				_lineCount--;
				_line++;
				if (_headerCount > 0)
					_headerCount--;
				continue;
			}

			break;
		}

		// Fail too short or small subfiles
		if ((skipHeightCheck || _lineCount >= _mainAnalyzer._subfiles._knbMinSubfileLines)
				&& (!skipHeightCheck || _lineCount != 0) && !isWidthTooNarrow(_columnCount)
				&& (skipHeightCheck || _pattern.countFields() >= _mainAnalyzer._subfiles._knbMinSubfileFields)
				&& _mainAnalyzer._subfiles.isOverlappingSubfile(subfileIndex) == false && isOverlappingKey() == false
				&& isEliminatedText() == false) {
			// Example: with skipHeightCheck true, the region still fails once trimming has removed
			// every line.
			return (true);
		}

		return (false);
	}

	/**
	 * Tests each row of the region against the buttons. Any hit that is not a plus key means the
	 * region overlaps a function key.
	 */
	boolean isOverlappingKey() {

		BaseItem baseItem = new BaseItem();
		int returnedIndex = -1;

		baseItem._column = _column;
		baseItem._columnCount = _columnCount;

		for (int j = _line; j < _line + _lineCount; j++) {
			baseItem._line = j;
			if ((returnedIndex = baseItem.isPartOfItems(_mainAnalyzer._buttons)) > -1 && !_mainAnalyzer._buttons.isPlusKey(returnedIndex))
				return (true);
		}

		return (false);
	}

	/**
	 * Returns false as soon as any input lies inside the region. Otherwise it builds options from
	 * every region line into a local list and lets Screen judge whether they fill the area.
	 */
	boolean isSubfileFullOfOptions() {

		BaseItem dummyInput = new BaseItem();
		OptionsAA localOptions = new OptionsAA(_mainAnalyzer);

		if (countInputsInSubfile(dummyInput) > 0) {

			return (false);
		}

		for (int lineIndex = _line; lineIndex < _line + _lineCount; lineIndex++) {

			localOptions.makeOptions(lineIndex);
		}

		// With no options found, the region is not treated as full of options.
		if (localOptions.size() > 0)
			return (Screen.isAreaFullOfItems(this, localOptions));

		return (false);
	}

	void growSubfile(boolean growUpSubfile, boolean growDownSubfile) {

		Pattern resultPattern = new Pattern(_mainAnalyzer);
		Pattern linePattern = new Pattern(_mainAnalyzer);
		// The bottom line is taken first; upward growth changes _line and _lineCount together, so
		// it stays the bottom.
		int endLine = _line + _lineCount - 1;

		if (growUpSubfile) {

			resultPattern.makePattern(_line, _column, _columnCount);

			if (resultPattern._ignoreAttributes == false) {

				// linePattern is merged into resultPattern, so each further line is compared
				// against all lines absorbed so far.
				for (int i = _line - 1; i > 0; i--) {

					linePattern.makePattern(i, _column, _columnCount);
					resultPattern.comparePatterns(linePattern, resultPattern);

					if (resultPattern.countPatternMismatches() == 0) {

						_lineCount++;
						_line--;
						continue;
					}

					break;

				}
			}
		}

		if (growDownSubfile) {

			resultPattern.makePattern(endLine, _column, _columnCount);

			if (resultPattern._ignoreAttributes == false) {

				for (int i = endLine + 1; i < Screen._maxLines; i++) {

					linePattern.makePattern(i, _column, _columnCount);
					resultPattern.comparePatterns(linePattern, resultPattern);

					if (resultPattern.countPatternMismatches() == 0) {

						_lineCount++;
						continue;
					}

					break;

				}
			}
		}

		return;
	}

	/**
	 * Callers read firstInput's line afterwards to find where the first input sits.
	 */
	int countInputsInSubfile(BaseItem firstInput) {

		return (countItemsInArea(_mainAnalyzer._inputs, firstInput));
	}

	/**
	 * Uses integer division: 80 columns give a limit of 13, 132 columns a limit of 22.
	 */
	boolean isWidthTooNarrow(int columnCount) {

		if (columnCount < (Screen._maxColumns / 6))
			return (true);

		return (false);
	}

	/**
	 * Rejects only a range that starts right of startColumn and also ends right of its end; any
	 * other range is accepted.
	 */
	boolean isNewRangeOK(int startColumn, int columnCount, int newRangeColumn, int newRangeWidth) {

		if (startColumn < newRangeColumn && (startColumn + columnCount) < (newRangeColumn + newRangeWidth)) {
			return (false);
		}
		return (true);
	}

	/**
	 * Checks each row separately; the first row with eliminator text marks the region as amorph
	 * text.
	 */
	boolean isKNBeliminated(KNBtexts eliminators) {

		for (int lineIndex = _line; lineIndex < _line + _lineCount; lineIndex++) {

			if (eliminators.isTextEliminator(_column, lineIndex, _columnCount)) {

				_objectType = AMORPH_TEXT_OBJECT;
				return (true);
			}
		}
		return (false);
	}

	/**
	 * Grows the region upward over header lines. One blank line and input lines above are absorbed
	 * first. Then lines are accepted while their blank-pattern and full-pattern field counts stay
	 * close to the data's. When that scan ended on a soft mismatch, two more passes confirm
	 * further lines by full pattern and then by blank pattern. If nothing was found, the saved
	 * state is restored. Fallbacks then set the header from a blank separator line, from
	 * attributes or from the first input line. Finally the header may be extended by extension
	 * texts.
	 */
	void makeHeader() {
		Pattern headerPattern = new Pattern(_mainAnalyzer);
		Pattern resultPattern = new Pattern(_mainAnalyzer);
		Pattern fullHeaderPattern = new Pattern(_mainAnalyzer);
		Pattern fullResultPattern = new Pattern(_mainAnalyzer);
		BaseItem headerLine = new BaseItem();
		boolean isPartOf = false, headerByDelimiter = false, textEliminated = false, isBlankLineAboveHeader = false, prozaicTextLine = false;
		char userDelimiter = 0;
		int fullResultMismatches = -1;
		SubfileItem savedSubfile;
		Pattern subfilePattern, saveDataPattern;

		// Starts high so the cut-off test, which needs more fields than the previous line, cannot
		// trigger on the first examined line.
		int lastHeaderFieldCount = 1000;
		int fullResultFieldCount = 0, subfileFieldCount = 0, headerFieldCount = 0, inputCount = 0;
		int firstHeaderLine = 0, saveDataFieldCount = 0, fullHeaderFieldCount = 0, minStartLine = 0;
		boolean headerCutOff = false;

		// A header that is already known is kept as is.
		if (_headerCount > 0) {
			return;
		}

		if (Screen.isPopupWindow()) {

			minStartLine = 1;
		} else {

			minStartLine = 0;
		}

		// Folded regions get their header from makeFoldedHeader alone.
		if (_foldCount > 0) {

			makeFoldedHeader();
			extendSubfileHeader();
			return;
		}

		int endColumn = _column + _columnCount - 1;
		// Snapshot of the region before any upward growth; it is restored if no header line is
		// found.
		savedSubfile = new SubfileItem(this);
		// subfilePattern is compared against header lines, while saveDataPattern keeps the
		// untouched data pattern for field counts and possible-match comparison.
		subfilePattern = new Pattern(_pattern, _mainAnalyzer);
		saveDataPattern = new Pattern(subfilePattern, _mainAnalyzer);

		// Make header pattern as blanks pattern
		if (!_isUserDelimiter)
			subfilePattern.convertToBlankPattern();

		// Scan for possible blank lines above header
		headerLine._column = _column;
		headerLine._columnCount = _columnCount;

		int blankLineCount = 0;
		int i = _line - 1;
		for (; i >= minStartLine; i--) {

			if (_headerCount >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines || !_mainAnalyzer._subfiles.isAllBlanksOrHeaderSeparators(_column, i, _columnCount))
				break;

			headerLine._line = i;
			isPartOf = headerLine.isPartOfOtherItems(_mainAnalyzer._subfiles, _mainAnalyzer);
			Vector foundInVector = headerLine.getVectorOfFoundPart();

			if (isPartOf == true && foundInVector != _mainAnalyzer._inputs)
				break;

			// Input lines extend the region without becoming header lines.
			if (isPartOf == true && foundInVector == _mainAnalyzer._inputs) {
				_line--;
				_lineCount++;
				continue;
			}

			if (blankLineCount > 0) {
				break;
			}

			increaseSubfileHeader();
			blankLineCount++;

		}

		// Scan for actual header line
		isBlankLineAboveHeader = false;
		// Second scan. It starts above the possibly moved top and stops on a blank or separator
		// line, on the header line limit, on lines of other items, or on eliminator text.
		firstHeaderLine = 0;
		for (i = _line - 1; i >= minStartLine; i--) {

			if ((headerByDelimiter == false && _headerCount >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines)
					|| (isBlankLineAboveHeader = _mainAnalyzer._subfiles.isAllBlanksOrHeaderSeparators(_column, i, _columnCount))) {

				break;
			}

			int knbIndex;
			// While the previous header line contained a delimiter character, the line limit is
			// not applied. The next line holding such a character ends the header and its
			// character is kept.
			if (headerByDelimiter && (knbIndex = isHeaderDelimiterInside(i, _column, _columnCount)) > -1) {
				userDelimiter = _mainAnalyzer._subfiles._knbHeaderDelimiters.charAt(knbIndex);
				break;
			}

			headerLine._line = i;
			isPartOf = headerLine.isPartOfOtherItems(_mainAnalyzer._subfiles, _mainAnalyzer);
			textEliminated = false;
			if (isPartOf || (textEliminated = _mainAnalyzer._subfiles._knbHeaderEliminators.isTextEliminator(_column, i, _columnCount))) {
				break;
			}

			// Prepare pattern
			headerPattern.makeBlankPattern(i, _column, _columnCount, false);
			// Sparse lines are tried with the other blank-pattern mode and then as a printable
			// pattern, until more than two single-blank-separated fields show up.
			if (headerPattern.countFieldsByOneBlank() <= 2) {

				headerPattern.makeBlankPattern(i, _column, _columnCount, true);

				if (headerPattern.countFieldsByOneBlank() <= 2) {

					headerPattern.makePrintablePattern();
				}
			}

			subfileFieldCount = subfilePattern.countFieldsByOneBlank();
			headerFieldCount = headerPattern.countFieldsByOneBlank();

			// Check if there is possibility of a different-pattern header
			fullHeaderPattern.makePattern(i, _column, _columnCount);
			// fullResultPattern receives the merged result; its fields and mismatches are read
			// below.
			boolean patternsFit = fullHeaderPattern.comparePossibleMatchPatterns(saveDataPattern, fullResultPattern);

			// Prozaic (non-header) 1-long line case:
			if ((headerFieldCount <= 1 && patternsFit == false) || ((prozaicTextLine = fullHeaderPattern.isHeaderProzaicTextLine(i)) == true)) {

				// Single-field lines that do not fit the data, or lines judged prozaic text, end
				// the header. The prozaic flag is checked again after the scan.
				break;
			}

			// Header cut-off case - 2 Or 1-long 1st headerline
			// followed By longer header line
			if (((lastHeaderFieldCount <= 2 || _headerCount == 2) && headerFieldCount > lastHeaderFieldCount && headerByDelimiter == false)) {

				// Example: the previous header line had 2 fields and this one has 5, so this line
				// starts another block. The cut-off flag also prevents the confirmation passes.
				headerCutOff = true;
				break;
			}

			// Analyze match depth length
			lastHeaderFieldCount = headerFieldCount;

			// Collect data that is to be used in decision making :
			saveDataFieldCount = saveDataPattern.countFields();
			fullHeaderFieldCount = fullHeaderPattern.countFields();
			fullResultFieldCount = fullResultPattern.countFields();
			fullResultMismatches = fullResultPattern.countPatternMismatches();

			// Use first line only if drastically different width
			if (firstHeaderLine == 0 && fullHeaderPattern._ignoreAttributes == false
					&& (saveDataFieldCount - fullHeaderFieldCount) >= fullHeaderFieldCount) {

				// Applies only to the first candidate when the data has at least twice its fields,
				// e.g. 9 against 3 (6 >= 3). Its trimmed text must then start and end within half
				// the region width of the region's edges.
				BaseItem tempHeaderItem = new BaseItem(_column, i, _columnCount);
				tempHeaderItem.trimItem();
				int tempHeaderEnd = tempHeaderItem._column + tempHeaderItem._columnCount - 1;

				if (Math.abs(_column - tempHeaderItem._column) > (_columnCount / 2)
						|| Math.abs(endColumn - tempHeaderEnd) > (_columnCount / 2)) {
					break;
				}
			}

			// Check Inequality of Pattern Widths
			if ((fullHeaderPattern._ignoreAttributes == false
					&& Math.abs(subfileFieldCount - headerFieldCount) > Math.max(subfileFieldCount, headerFieldCount) / 2
					&& (Math.abs(saveDataFieldCount - fullHeaderFieldCount) > (Math.max(
					saveDataFieldCount, fullHeaderFieldCount) + 1) / 4))
					|| (fullHeaderPattern._ignoreAttributes == false &&
					// Too low
					// increase of common
					// headerPattern
					// fields (mismatchCount)
					fullResultFieldCount >= (saveDataFieldCount - 1) + (fullHeaderFieldCount - 1))
					||
					// Otherwise check for header ending
					subfilePattern.compareBlankPatterns(headerPattern) > Math.max(subfileFieldCount, headerFieldCount)
							/ 2) {
				// Ends the header on three kinds of mismatch. The blank-pattern and full-pattern
				// field counts differ by more than about a half and a quarter. Or the merged
				// fields reach the sum of both counts minus two, e.g. 14 for 8 and 8. Or
				// blank-pattern disagreements exceed half the larger field count.
				break;
			}

			// Would be good header:
			increaseSubfileHeader();

			// The first line accepted in the upward scan is the one directly above the data.
			if (firstHeaderLine == 0) {
				firstHeaderLine = i;
			}

			// Records whether this header line holds a delimiter character, which changes the stop
			// rules for the next line.
			int knbIndex1 = isHeaderDelimiterInside(i, _column, _columnCount);
			if (knbIndex1 > -1) {
				headerByDelimiter = true;
				userDelimiter = _mainAnalyzer._subfiles._knbHeaderDelimiters.charAt(knbIndex1);
			} else {
				headerByDelimiter = false;
			}
		}

		// Non-zero only if the second scan accepted at least one line.
		if (firstHeaderLine != 0) {

			// The line that stopped the scan as prozaic text is reconsidered. With two or fewer
			// printable fields the flag is cleared, so the confirmation passes may still run.
			if (prozaicTextLine) {
				headerPattern.makePrintablePattern(i, _column, _columnCount);

				if (headerPattern.countFields() <= 2)
					prozaicTextLine = false;
			}

			// The confirmation passes run only when the scan stopped on a pattern mismatch, not on
			// a hard boundary.
			if (!textEliminated && !isBlankLineAboveHeader && !headerByDelimiter && !headerCutOff && !prozaicTextLine) {
				// Header region 'Confirmation' : from lineCount to firstFoundLine
				subfilePattern.makePattern(firstHeaderLine, _column, _columnCount);

				// Continues from the line that stopped the scan and compares it to the full
				// pattern of the first header line.
				for (; i >= minStartLine; i--) {

					if (_headerCount >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines) {
						break;
					}

					headerPattern.makePattern(i, _column, _columnCount);
					headerFieldCount = headerPattern.countFields();
					subfilePattern.comparePatterns(headerPattern, resultPattern);
					// Counts only mismatches added beyond those already present in subfilePattern
					// itself.
					int mismatchCount = resultPattern.countPatternMismatches() - subfilePattern.countPatternMismatches();

					if (mismatchCount != 0 || headerFieldCount > lastHeaderFieldCount || (headerCutOff = checkHeaderCutOff(i))) {

						break;
					}

					increaseSubfileHeader();
					lastHeaderFieldCount = headerFieldCount;

				}// end of for (; i >= minStartLine...)

				// Header region 'Reconfirmation' by blanks pattern
				i = _line - 1;

				// Reconfirmation restarts just above the current top, using the blank-pattern view
				// of the first header line.
				subfilePattern.convertToBlankPattern();
				while (i >= minStartLine && !headerCutOff && _headerCount < _mainAnalyzer._subfiles._knbMaxPromptHeaderLines) {

					headerPattern.makePrintablePattern(i, _column, _columnCount);
					headerFieldCount = headerPattern.countFieldsByOneBlank();

					if (subfilePattern.compareBlankPatterns(headerPattern) != 0 || headerFieldCount > lastHeaderFieldCount
							|| (headerCutOff = checkHeaderCutOff(i))) {

						// When the stop was not a cut-off, a line between the region and the
						// options above may still join the header.
						if (!headerCutOff)
							checkHeaderBelowOptions();
						break;
					}

					increaseSubfileHeader();
					lastHeaderFieldCount = headerFieldCount;
					i--;
				}

			}// end of if (!textEliminated && !isBlankLineAboveHeader && !headerByDelimiter && !headerCutOff)
		} else {
			// No header line was accepted, so any growth from the first scan is undone.
			if (_headerCount > 0 || savedSubfile._lineCount != _lineCount) {

				copy(savedSubfile);
			}
		}

		// ******* End of searching for header

		if ((_headerCount == 0 || _headerCount == 1) || (headerByDelimiter == false && saveDataPattern.countPatternDelimiters() < 3)) {

			// Fallback for a header of 0 or 1 line, or for no delimiter header together with fewer
			// than 3 data delimiters.
			int headerCount = 0;
			BaseItem firstInput = new BaseItem();
			int lastLine = _line + _lineCount - 1;

			// Header by blank separator line, otherwise by attributes
			if (isAttributeInHeader() == false) {

				for (i = _line; i < lastLine; i++) {

					if (i - _line > 3)
						break;

					if (Screen.isAllBlanks(_column, i, _columnCount, 1) && Screen.isAllBlanks(_column, i + 1, _columnCount, 1) == false) {
						headerCount = i - _line;
						break;
					}
				}
			} else {
				headerCount = setHeaderByAttributes();
			}

			if (headerCount > 0 && headerCount != _headerCount) {
				int dataStartLine = _line + _headerCount;

				if ((inputCount = countInputsInSubfile(firstInput)) > 0 && firstInput._line < dataStartLine) {
					int diffStart = dataStartLine - firstInput._line;
					dataStartLine -= diffStart;
					headerCount -= (diffStart);
				}
				_pattern.reconstructPattern((inputCount > 0 ? dataStartLine + 1 : dataStartLine), lastLine);

				_headerCount = headerCount;

				// With many mismatches, no room above, a cut-off or a full header, the line above
				// is only tested for a cut-off and for options. Otherwise it joins the header if
				// its field count is positive, not above the last header line's, and not a
				// cut-off.
				if (fullResultMismatches > 2 || _line - 1 < minStartLine || headerCutOff || _headerCount >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines) {

					if (_line - 1 >= minStartLine) {

						headerCutOff = checkHeaderCutOff(_line - 1);
						if (!headerCutOff)
							checkHeaderBelowOptions();
					}

				} else {
					// Else - there are at most 2 header mismatches

					headerPattern.makePattern(_line - 1, _column, _columnCount);
					headerFieldCount = headerPattern.countFields();

					if (headerFieldCount > 0 && headerFieldCount <= lastHeaderFieldCount && (headerCutOff = checkHeaderCutOff(_line - 1)) == false) {
						increaseSubfileHeader();
					}
				}
			} // end if headerCount > 0 && headerCount != _headerCount

			if (headerCount == 0 && (inputCount = countInputsInSubfile(firstInput)) > 0 && _line < firstInput._line) {

				int difference = firstInput._line - _line;

				if (difference <= 3) {

					_headerCount = difference;
					_pattern.reconstructPattern(_line + difference, lastLine);
				}
			} // end of if incorrect _headerCount (if number of fields is
		} // zero and first input is in several lines below subfile )

		// A pattern without delimiters gets one header line; _line does not move, so the top row
		// counts as header.
		if (_headerCount == 0 && _pattern.countPatternDelimiters() == 0) {
			_headerCount++;
		}

		// The data pattern is replaced by the full pattern of the last header line examined in the
		// second scan.
		if (headerByDelimiter && !_isUserDelimiter) {

			_pattern = new Pattern(fullHeaderPattern, _mainAnalyzer);
			_isUserDelimiter = true;
			_userDelimiterChar = userDelimiter;
		}

		// Eliminator text directly above stops further header extension and flags the header as
		// eliminated.
		if (_line > 0) {

			if ((textEliminated = _mainAnalyzer._subfiles._knbHeaderEliminators.isTextEliminator(_column, _line - 1, _columnCount)) == false)
				extendSubfileHeader();
			else {
				_isHeaderEliminated = true;
				return;
			}
		}
		return;
	}// end makeHeader

	/**
	 * Builds the union of non-normal attributes of the first header-limit lines, then reads the
	 * second-to-last region line as the data line. If the data line has no attributes, the header
	 * counts the leading lines that have any. Otherwise it counts leading lines containing an
	 * attribute found in both sets. The first line is always counted, and one more is added when
	 * an attribute sits in the last screen column.
	 */
	int setHeaderByAttributes() {

		int headerCount = 0, tmpAttBuffOffset = 0;
		int endLine = _line + _lineCount;

		// Get some lines attributes
		for (int i = _line; i < endLine; i++) {

			if (i - _line >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines) {

				break;
			}

			// Passing the running offset back makes each line add to the union; getAttributes
			// skips bytes already stored.
			tmpAttBuffOffset = getAttributes(i, true, tmpAttBuffOffset);
		}

		byte[] headerAttributes = new byte[tmpAttBuffOffset];
		System.arraycopy(tmpAttBuff, 0, headerAttributes, 0, tmpAttBuffLen);

		// Get data lines attributes
		int dataAttributeLine = endLine - 2;
		// Normal attributes count here, so a length of 0 means the data line has no attributes at
		// all.
		byte[] dataAttributes = new byte[getAttributes(dataAttributeLine, false, 0)];
		System.arraycopy(tmpAttBuff, 0, dataAttributes, 0, tmpAttBuffLen);

		// No data attributes: count leading lines that have attributes
		if (dataAttributes.length == 0 && headerAttributes.length != 0) {

			for (int i = _line; i < endLine; i++) {

				if (i - _line >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines) {
					break;
				}

				headerAttributes = new byte[getAttributes(i, false, 0)];
				if (headerAttributes.length == 0)
					break;

				System.arraycopy(tmpAttBuff, 0, headerAttributes, 0, tmpAttBuffLen);

				headerCount++;
			}
			return (headerCount);
		}

		// Read again with normal attributes excluded, so they do not join the intersection.
		dataAttributes = new byte[getAttributes(dataAttributeLine, true, 0)];
		System.arraycopy(tmpAttBuff, 0, dataAttributes, 0, tmpAttBuffLen);

		// Keep header attributes that also appear in data
		byte[] specialAttributes = new byte[setAttributesDiff(headerAttributes, dataAttributes)];
		System.arraycopy(tmpAttBuff, 0, specialAttributes, 0, tmpAttBuffLen);

		int i = _line;
		for (; i < endLine; i++) {
			if (i - _line >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines) {

				break;
			}

			// headerCount 0 forces the first line into the header even without a shared attribute.
			if (areAttributesIncluded(specialAttributes, i, _column, _columnCount) || headerCount == 0) {

				headerCount++;
				continue;
			}

			break;
		}

		// attribute in last column of last header line
		if (headerCount > 0 && headerCount < _mainAnalyzer._subfiles._knbMaxPromptHeaderLines
				&& areAttributesIncluded(specialAttributes, i - 1, Screen._maxColumns - 1, 1)) {

			// The last column of the screen is checked on the line just above where the count
			// stopped.
			headerCount++;
		}

		return (headerCount);
	}

	/**
	 * Keeps, in header order, each header attribute that also occurs among the data attributes.
	 * The result is written to tmpAttBuff and its length returned.
	 */
	int setAttributesDiff(byte[] headerAttributes, byte[] dataAttributes) {

		int i = 0, j = 0;

		tmpAttBuffLen = 0;

		for (i = 0; i < headerAttributes.length; i++) {

			for (j = 0; j < dataAttributes.length; j++) {
				if (dataAttributes[j] == headerAttributes[i])
					break;
			}
			if (j >= dataAttributes.length)
				continue;// header attribute is not in data

			tmpAttBuff[tmpAttBuffLen] = headerAttributes[i];
			tmpAttBuffLen++;
		}
		return (tmpAttBuffLen);
	}

	/**
	 * Returns true as soon as one listed attribute byte appears among the line's EBCDIC bytes in
	 * the scanned column range.
	 */
	boolean areAttributesIncluded(byte[] attributes, int line, int column, int columnCount) {
		int j = 0, maxColumn = column + columnCount;

		for (int i = 0; i < attributes.length; i++) {

			byte[] hostLine = Screen.getEBCDICline(line);
			for (j = column; j <= maxColumn; j++) {

				if (hostLine[j] == attributes[i])
					break;
			}

			if (j < maxColumn)// attribute found in line
				return (true);
		}
		return (false);
	}

	/**
	 * Any attribute byte, normal ones included, within the first header-limit lines of the region
	 * makes this true.
	 */
	boolean isAttributeInHeader() {
		int iTmpBuffOffset = 0;
		int endLine = _line + _lineCount - 1;

		for (int i = _line; i <= endLine; i++) {
			if (i - _line >= _mainAnalyzer._subfiles._knbMaxPromptHeaderLines) {

				break;
			}

			iTmpBuffOffset += getAttributes(i, false, iTmpBuffOffset);
		}

		if (iTmpBuffOffset > 0)
			return (true);
		return (false);
	}

	// Returns last offset
	int getAttributes(int line, boolean ignoreNormalAttrib, int tmpAttBuffOffset) {
		// tmpAttBuffLen is reset to the offset, so entries before it are kept and used for
		// duplicate checks. Distinct displayable attribute bytes of the line within the region are
		// appended; the normal byte 32 is optional. Returns the new length.
		int i = 0, endColumn = _column + _columnCount - 1, j = 0;
		byte hostChar = 0;

		tmpAttBuffLen = tmpAttBuffOffset;

		for (i = _column; i <= endColumn; i++) {
			hostChar = Screen.getEBCDICchar(line, i);

			// 32 is the normal attribute
			if (!Screen.isAttribute(hostChar) || (ignoreNormalAttrib && hostChar == 32)
					|| Screen.isNonDisplay(hostChar))
				continue;

			for (j = 0; j < tmpAttBuffLen; j++)
				if (tmpAttBuff[j] == hostChar)
					break;
			if (j < tmpAttBuffLen)
				continue;

			tmpAttBuff[tmpAttBuffLen] = hostChar;
			tmpAttBuffLen++;
		}
		return (tmpAttBuffLen);
	}

	/**
	 * _line goes up and _headerCount goes up together, so _line + _headerCount, the data start,
	 * does not change.
	 */
	void increaseSubfileHeader() {
		_line--;
		_lineCount++;
		_headerCount++;
	}

	/**
	 * A line belonging to another item, a blank or separator line, or eliminator text each count
	 * as the header's cut-off.
	 */
	boolean checkHeaderCutOff(int line) {
		BaseItem headerItem = new BaseItem(_column, line, _columnCount);

		if (headerItem.isPartOfOtherItems(_mainAnalyzer._subfiles, _mainAnalyzer)) {

			return (true);
		}

		if (_mainAnalyzer._subfiles.isAllBlanksOrHeaderSeparators(_column, line, _columnCount)) {

			return (true);
		}

		if (_mainAnalyzer._subfiles._knbHeaderEliminators.isTextEliminator(_column, line, _columnCount)) {

			return (true);
		}

		return (false);
	}

	void checkHeaderBelowOptions() {

		int optionCount = _mainAnalyzer._options.size();
		if (optionCount == 0)
			return;

		BaseItem lastOption = (BaseItem) _mainAnalyzer._options.elementAt(optionCount - 1);
		int lastOptionLine = lastOption._line;

		while (Screen.isAllBlanks(_column, lastOptionLine + 1, _columnCount, 1))
			lastOptionLine++;

		if (lastOptionLine + 2 == _line)
			increaseSubfileHeader();
	}

	/**
	 * Returns the index of the first configured delimiter character that occurs in the line's
	 * column range, so the order of the delimiter string sets the priority. Returns -1 when none
	 * occurs.
	 */
	int isHeaderDelimiterInside(int line, int column, int columnCount) {

		for (int i = 0; i < _mainAnalyzer._subfiles._knbHeaderDelimiters.length(); i++) {

			char knbChar = _mainAnalyzer._subfiles._knbHeaderDelimiters.charAt(i);
			String screenLine = new String(Screen.getScreenLine(line), column, columnCount);

			if (screenLine.indexOf(knbChar) != -1)
				return (i);
		}
		return (-1);
	}

	/**
	 * True only for exactly one input in the region, on the first data line, wider than 80% of the
	 * region, with more than two fields. Example: a region 50 wide needs an input wider than 40.
	 */
	boolean isOneLongInputSubfile() {
		BaseItem inputItem = new BaseItem();
		int inputCount = countInputsInSubfile(inputItem);
		int dataStartLine = _line + _headerCount;

		if (inputCount == 1 && _mainAnalyzer._inputs.isInputInLine(dataStartLine, inputItem)
				&& inputItem._columnCount > (_columnCount * 8) / 10
				&& _fieldCount > 2) {

			return (true);
		}
		return (false);
	}

	/**
	 * Each found index becomes the next start index, so the loop ends after the last input lying
	 * inside the region.
	 */
	boolean setAllInputsInPattern() {
		boolean anyInputInSubfile = false;
		int inputIndex = 0, startIndex = 0;

		while ((inputIndex = isMoreInputInSubfile(startIndex)) > -1) {
			setInputDelimiters(inputIndex);
			startIndex = inputIndex + 1;
			anyInputInSubfile = true;
		}
		return (anyInputInSubfile);
	}

	/**
	 * For each data line, walks that line's inputs from inputStartIndex on and returns the first
	 * lying fully within the region's columns.
	 */
	int isMoreInputInSubfile(int inputStartIndex) {
		int inputIndex = -1, i, localStartIndex;
		BaseItem inputItem = new BaseItem();
		int dataStartLine = _line + _headerCount;
		int dataEndLine = _line + _lineCount - 1;
		int endColumn = _column + _columnCount - 1;
		int inputEndColumn = 0;

		for (i = dataStartLine; i <= dataEndLine; i++) {

			localStartIndex = inputStartIndex;
			while ((inputIndex = _mainAnalyzer._inputs.isMoreInputInLine(i, localStartIndex)) > -1) {

				inputItem.getItem(inputIndex, _mainAnalyzer._inputs);
				inputEndColumn = inputItem._column + inputItem._columnCount - 1;

				if (inputItem._column >= _column && inputEndColumn <= endColumn)
					return (inputIndex);

				localStartIndex = inputIndex + 1;
			}
		}
		return (-1);
	}

	/**
	 * Puts pattern delimiters in the columns just left and just right of the input, widening the
	 * region to include them when they are on screen. Example: region at column 10 with 20 columns
	 * and an input at column 8 with 5 columns give a delimiter at 7, so the region becomes column
	 * 7 with 23 columns.
	 */
	void setInputDelimiters(int inputIndex) {
		BaseItem inputItem = new BaseItem();
		inputItem.getItem(inputIndex, _mainAnalyzer._inputs);

		int delimiterColumn = inputItem._column - 1;
		// An input starting at column 0 has no left delimiter column and causes no widening.
		if (delimiterColumn < _column && delimiterColumn >= 0) {
			int diff = _column - (inputItem._column - 1);
			_column -= diff;
			_columnCount += diff;
		}
		if (delimiterColumn >= 0)
			_pattern.setDelimiter(delimiterColumn);

		delimiterColumn = inputItem._column + inputItem._columnCount;
		if (delimiterColumn > _column + _columnCount - 1 && delimiterColumn < Screen._maxColumns) {
			int diff = delimiterColumn - (_column + _columnCount - 1);
			_columnCount += diff;
		}
		if (delimiterColumn < Screen._maxColumns)
			_pattern.setDelimiter(delimiterColumn);
	}

	/**
	 * Scans upward, no more than the header line limit and _foldCount lines. Input lines join the
	 * header. Another item or eliminator text ends the scan, and eliminator text also sets
	 * _isHeaderEliminated. The region moves up by the header count at the end.
	 */
	void makeFoldedHeader() {

		boolean isPartOf = false;
		BaseItem headerItem = new BaseItem(this);
		// Example: a limit of 3 and _foldCount 2 allow 2 header lines; a leading blank line raises
		// that to 3.
		int maxHeaderLines = Math.min(_mainAnalyzer._subfiles._knbMaxPromptHeaderLines, _foldCount);

		for (int i = _line - 1; i > 0; i--) {

			if (i <= _line - 1 - _mainAnalyzer._subfiles._knbMaxPromptHeaderLines || _headerCount >= maxHeaderLines) {

				break;
			}

			headerItem._line = i;
			isPartOf = headerItem.isPartOfOtherItems(_mainAnalyzer._subfiles, _mainAnalyzer);

			Vector foundInVector = headerItem.getVectorOfFoundPart();

			// Input lines count as header lines here, unlike in makeHeader.
			if (isPartOf && foundInVector == _mainAnalyzer._inputs) {

				_headerCount++;
				continue;
			} else if (isPartOf
					|| (_isHeaderEliminated = _mainAnalyzer._subfiles._knbHeaderEliminators.isTextEliminator(_column, i, _columnCount))) {

				break;
			} else if (_mainAnalyzer._subfiles.isAllBlanksOrDelimiters(_column, i, _columnCount)) {

				// Allow only one blank line
				if (_headerCount != 0)
					break;// end of scan for headers

				// A blank line is accepted only as the first header line, and it does not use up a
				// data-related header slot.
				maxHeaderLines++;
			}
			_headerCount++;

		}// end of for

		_line -= _headerCount;
		_lineCount += _headerCount;
		return;
	}

	/**
	 * True only when the second line has inputs, the first line has inputs, and each input on the
	 * first line has one of the same column and width on the second line. Extra inputs on the
	 * second line are not checked.
	 */
	boolean sameInputsLocation(int iFirstLine, int iSecondLine) {
		Vector localInputList = new Vector();
		int iInput = -1, iInputStart = -1, iLocalInput = -1;

		iInput = _mainAnalyzer._inputs.isMoreInputInLine(iSecondLine, 0);
		while (iInput > -1) {
			localInputList.addElement(_mainAnalyzer._inputs.elementAt(iInput));
			iInput = _mainAnalyzer._inputs.isMoreInputInLine(iSecondLine, iInput + 1);
			// Starts at -1, so a value still below 0 means the second line holds no input.
			iLocalInput++;
		}

		if (iLocalInput < 0)
			return (false);

		iInputStart = 0;
		if (_mainAnalyzer._inputs.isMoreInputInLine(iFirstLine, iInputStart) < 0)
			return (false);

		iInput = _mainAnalyzer._inputs.isMoreInputInLine(iFirstLine, iInputStart);
		while (iInput > -1) {

			for (iLocalInput = 0; iLocalInput < localInputList.size(); iLocalInput++) {

				if ((((BaseItem) _mainAnalyzer._inputs.elementAt(iInput))._column != ((BaseItem) localInputList
						.elementAt(iLocalInput))._column)
						|| (((BaseItem) _mainAnalyzer._inputs.elementAt(iInput))._columnCount != ((BaseItem) localInputList
								.elementAt(iLocalInput))._columnCount))
					continue;
				break;
			}
			if (iLocalInput >= localInputList.size())
				return (false);
			iInput = _mainAnalyzer._inputs.isMoreInputInLine(iFirstLine, iInput + 1);
		}

		return (true);
	}

	/**
	 * For folded regions only the trimmed width is checked: below half the screen marks amorph
	 * text. Otherwise inputs become delimiters, and the pattern is trimmed by header and delimiter
	 * mode with the region taking its geometry back. The result is converted to delimited form
	 * with redundant delimiters removed, and the field and line counts are validated.
	 */
	void makeDrawingPattern(boolean skipFieldCountCheck) {
		int fieldCount;
		Pattern savePattern = new Pattern(_pattern, _mainAnalyzer);

		if (_foldCount > 0) {

			savePattern.trimBlanks();

			if (savePattern._columnCount < (Screen._maxColumns / 2)) {
				_objectType = AMORPH_TEXT_OBJECT;
			}
			return;
		}

		// Set all inputs in delimited pattern
		setAllInputsInPattern();

		// For validation purposes copy pattern
		Pattern pattern = new Pattern(_pattern, _mainAnalyzer);

		// The copy takes the item's geometry so trim works on the same extent; copy(pattern)
		// brings the trimmed extent back.
		pattern.copy(this);
		pattern.trim(_headerCount, _isUserDelimiter);
		copy(pattern);

		convertToDelimitedPattern();
		removeRedundantDelimiters();

		fieldCount = _pattern.countFieldsByDelimiter();
		// With two or fewer delimited fields and a header, the alternative count is used instead.
		if (fieldCount <= 2 && _headerCount > 0)
			fieldCount = _pattern.countFieldsRedundant();

		// Short subfiles skip the checks when requested
		if (!(skipFieldCountCheck && _lineCount - _headerCount <= _mainAnalyzer._subfiles._knbMinSubfileLines)
				&& (fieldCount < _mainAnalyzer._subfiles._knbMinSubfileFields
				|| _lineCount - _headerCount < _mainAnalyzer._subfiles._knbMinSubfileLines)) {
			_objectType = AMORPH_TEXT_OBJECT;
			return;
		}

		// The list is kept when the last line holds nulls or the saved pattern is not prozaic
		// text; otherwise the region becomes amorph text.
		if ((Screen.countNullsInLine(_column, _line + _lineCount - 1, _columnCount) != 0 || !savePattern
				.isProzaicTextPattern())) {
			expandAccordingToText();
			_fieldCount = _pattern.countFields();
		} else {
			_objectType = AMORPH_TEXT_OBJECT;
		}
		return;
	}

	/**
	 * Widens the region sideways over columns that carry text in any region row. On the right, a
	 * single blank column followed by text is bridged. Then, if a plus column is known beyond the
	 * region and header rows show text to the right, the region is stretched to the right edge.
	 */
	void expandAccordingToText() {
		int i = 0, endIndex = 0, minStartColumn, maxEndColumn;

		// Example: 80 columns with border width 1 give a right limit of 76 in a popup, otherwise
		// 79.
		if (Screen.isPopupWindow()) {

			minStartColumn = 1;
			maxEndColumn = Screen._maxColumns - 2 * Screen._borderWidth - 2;
		} else {

			minStartColumn = 0;
			maxEndColumn = Screen._maxColumns - 1;
		}

		for (i = _column - 1; i >= minStartColumn; i--) {

			if (!Screen.isColumnBlank(i, _line, _lineCount)) {

				_pattern.setBlank(i);
				_column--;
				_columnCount++;
			} else {
				break;
			}
		}

		for (i = _column + _columnCount; i <= maxEndColumn; i++) {

			// Example: column 40 blank and column 41 with text make column 40 part of the region.
			if (!Screen.isColumnBlank(i, _line, _lineCount) || i < maxEndColumn && !Screen.isColumnBlank(i + 1, _line, _lineCount)) {

				_pattern.setBlank(i);
				_columnCount++;
			} else {
				break;
			}
		}

		endIndex = _column + _columnCount - 1;
		// A plus column of 0 means none is recorded.
		if (_mainAnalyzer._subfiles._plusColumn == 0 || endIndex >= _mainAnalyzer._subfiles._plusColumn)
			return;

		// Looks for header text right of the region; when every column up to the limit is blank in
		// the header rows, nothing changes.
		for (i = endIndex; i <= maxEndColumn; i++) {

			// check blank case
			if (!Screen.isColumnBlank(i, _line, _headerCount))
				break;
		}

		if (i >= maxEndColumn)
			return;

		_columnCount += (maxEndColumn - endIndex);
		for (i = endIndex; i < maxEndColumn; i++) {
			_pattern.setBlank(i);
		}
		return;
	}

	/**
	 * Counts delimiters without the first and last columns. More than two delimiters and more than
	 * two fields leave the pattern as is. Two delimiters at most 3 columns apart become a
	 * delimited pattern. No delimiters do so only if some data line is neither blank nor prozaic.
	 * One delimiter, or more than two with few fields, always do.
	 */
	void convertToDelimitedPattern() {
		int i = 0, delimiterCount = 0, delimiterPosition1 = 0, delimiterPosition2 = 0, fieldCount = 0;
		int dataStartLine = _line + _headerCount;
		int endLine = _line + _lineCount - 1;

		delimiterCount = _pattern.countPatternDelimiters(_column + 1, _columnCount - 2);

		// Normal conversion:
		fieldCount = _pattern.countFieldsByDelimiter();
		if (!(delimiterCount > 2 && fieldCount > 2)) {

			if (delimiterCount == 2) {

				// Case with delimited return codes
				delimiterPosition1 = _pattern.getDelimiterPosition(_column + 1, _columnCount - 2, -1);
				delimiterPosition2 = _pattern.getDelimiterPosition(_column + 1, _columnCount - 2, delimiterPosition1);

				if (Math.abs(delimiterPosition2 - delimiterPosition1) <= 3) {
					_pattern.setDelimitedPattern();
				}
			} else
				// Case with no delimiters in prozaic text area
				if (delimiterCount == 0) {

					// The last line is not examined, so a region whose other data lines are all
					// blank or prozaic keeps its pattern.
					for (i = dataStartLine; i < endLine; i++) {

						if (Screen.isAllBlanks(_column + 1, i, _columnCount - 2, 1)
								|| _pattern.isProzaicTextLine(i, _column + 1, _columnCount - 2))
							continue;
						break;
					}
					if (i != endLine) {

						_pattern.setDelimitedPattern();
					}
				} else {

					_pattern.setDelimitedPattern();
				}
		}
	}

	/**
	 * Walks each delimiter, plus a mismatch in the first column, to the next blank-delimiter
	 * column. A field with header text is kept. A blank field outside inputs is cut off when
	 * leading, dropped from the width when trailing, and marked special blank when inside.
	 * Trailing blank columns are then trimmed, and the pattern geometry is set to match.
	 */
	void removeRedundantDelimiters() {
		int nextDelimiter = -1, fieldLength = -1;

		int endColumn = _column + _columnCount - 1;
		int i = 0;

		for (i = _column; i <= endColumn; i++) {

			// if blank ought to be a delimiter
			if ((_pattern.isDelimiter(i) || (i == _column && _pattern.isMismatch(i)))
					&& (nextDelimiter = _pattern.getBlanksDelimiterColumn(i + 1)) > -1) {

				int fieldColumn;

				// A next delimiter in the last column with no input just before it is handled as a
				// field at that column, which skips the header-text test.
				if (nextDelimiter == endColumn && !isColumnPartOfInputs(nextDelimiter - 1, 1)) {

					fieldColumn = nextDelimiter;
				} else {

					fieldColumn = i + 1;
					fieldLength = nextDelimiter - fieldColumn;
				}

				if (nextDelimiter != fieldColumn
						&& !Screen.isAllBlanks(fieldColumn, _line, fieldLength, _headerCount))
					continue;

				// Remove leading blanks
				if (i == _column && fieldLength > 0
						&& !isColumnPartOfInputs(fieldColumn, fieldLength)) {

					// Example: _column 5 with the next delimiter at 9 makes the region start at 9
					// and four columns narrower.
					_columnCount -= nextDelimiter - _column;
					_column = nextDelimiter;
					continue;
				}

				// Remove trailing blanks
				if (nextDelimiter == endColumn && fieldLength > 0
						&& !isColumnPartOfInputs(fieldColumn, fieldLength)) {

					_columnCount -= nextDelimiter - i;
					_pattern.setSpecialBlank(nextDelimiter);
					continue;
				}

				// remove encapsulated blanks
				if (!isColumnPartOfInputs(fieldColumn, fieldLength)) {
					_pattern.setSpecialBlank(nextDelimiter);
				}
			}
		}

		// Remove trailing user delimiters and spaces
		if (_columnCount >= 0) {
			// Stops above _column, so at least one column stays when the width was positive.
			endColumn = _column + _columnCount - 1;
			for (i = endColumn; i > _column; i--) {
				if ((_pattern.isSpecialBlank(i) || _pattern.isBlank(i)) && !isColumnPartOfInputs(i, 1)) {
					_columnCount--;
					continue;
				}
				break;
			}
		} else
			_columnCount = 0;

		// align pattern to item
		_pattern._column = _column;
		_pattern._columnCount = _columnCount;

		return;
	}

	/**
	 * Tests the column span on every data line against the inputs.
	 */
	boolean isColumnPartOfInputs(int fieldColumn, int fieldLength) {
		BaseItem item = new BaseItem(fieldColumn, 0, fieldLength);
		int dataStartLine = _line + _headerCount;
		int dataEndLine = _line + _lineCount - 1;

		for (int i = dataStartLine; i <= dataEndLine; i++) {
			item._line = i;
			if (item.isPartOfItems(_mainAnalyzer._inputs) > -1)
				return (true);
		}
		return (false);
	}

	/**
	 * The first pass walks from the line above the data to the top of the screen. On header lines
	 * it widens the region to cover header extension texts to its right and left. Above the region
	 * it records the topmost line with such text anywhere. The second pass moves the top up to
	 * there, stopping at eliminator text. The topmost input line in that range then ends the
	 * header.
	 */
	void extendSubfileHeader() {
		int newStartLine;
		int inputLine = -1;
		int dataStartLine = _line + _headerCount;
		int endColumn = _column + _columnCount - 1;
		BaseItem inputItem = new BaseItem();

		int i = dataStartLine - 1;
		newStartLine = _line;
		// newStartLine keeps the last, and so the topmost, line where extension text was found.
		for (; i >= 0; i--) {

			if (i >= _line) {

				// check header subfile extensions
				if (endColumn < Screen._maxColumns - 1) {

					BaseItem textFound;
					int searchStart, searchWidth, diff;

					searchStart = endColumn + 1;
					searchWidth = Screen._maxColumns - searchStart;

					if ((textFound = _mainAnalyzer._subfiles._knbHeaderExtensions.isTextFound(searchStart, i,
							searchWidth)) != null) {

						if ((diff = textFound._column + textFound._columnCount - (_column + _columnCount)) > 0) {

							_columnCount += diff;
							endColumn = _column + _columnCount - 1;
						}
					}
				}

				if (_column > 0) {

					BaseItem textFound;
					int searchStart, searchWidth;

					searchStart = 0;
					searchWidth = _column;

					if ((textFound = _mainAnalyzer._subfiles._knbHeaderExtensions.isTextFound(searchStart, i,
							searchWidth)) != null) {

						if (textFound._column < _column) {

							_columnCount += (_column - textFound._column);
							_column = textFound._column;
							endColumn = _column + _columnCount - 1;
						}
					}
				}

				continue;
			}

			BaseItem textFound;
			int searchStart, searchWidth;

			searchStart = 0;
			searchWidth = Screen._maxColumns;

			// Only extension text above the current top can move the start line.
			if ((textFound = _mainAnalyzer._subfiles._knbHeaderExtensions.isTextFound(searchStart, i, searchWidth)) != null) {

				newStartLine = i;
				continue;
			}
		}

		// Scan for top subfile header limit and remember last input
		// line above head start line
		for (i = dataStartLine - 1; i >= Math.min(newStartLine, _line)
				&& !_mainAnalyzer._subfiles._knbHeaderEliminators.isTextEliminator(_column, i, _columnCount); i--) {

			if (_mainAnalyzer._inputs.isInputInLine(i, inputItem)) {

				inputLine = i;
			}
		}

		// Increase header
		newStartLine = i + 1;

		// Example: eliminator text directly above the data stops the second pass at once; the top
		// moves to the data start and the header becomes 0.
		if (_line != newStartLine) {
			int diff = _line - newStartLine;
			_line = newStartLine;
			_headerCount = dataStartLine - newStartLine;
			_lineCount += diff;
		}

		if (inputLine > -1) {
			_headerCount = inputLine - newStartLine;
		}
	}

	/**
	 * Looks for an input on the first data line whose column and width repeat on every following
	 * region line. If found, the region grows down while that input repeats. A region without
	 * header also grows up, and then rebuilds its header and drawing pattern. Unless the region is
	 * amorph text, the header is extended and trimmed, and the drawing pattern is rebuilt if the
	 * trim changed it.
	 */
	void reconstructSubfile() {
		int i = 0, endLine = 0, inputIndex = 0, dataStartLine = 0;
		BaseItem inputItem = new BaseItem();
		BaseItem moreInput = new BaseItem();
		boolean inputFieldFound = false;

		int saveLine = _line;
		int saveLineCount = _lineCount;

		int inputStartIndex = 0;

		dataStartLine = _line + _headerCount;
		endLine = _line + _lineCount - 1;

		// Tries the inputs of the first data line in index order and keeps the first that repeats.
		while ((inputIndex = _mainAnalyzer._inputs.isMoreInputInLine(dataStartLine, inputStartIndex)) > -1) {

			moreInput.getItem(inputIndex, _mainAnalyzer._inputs);

			for (i = dataStartLine + 1; i <= endLine; i++) {

				if (!_mainAnalyzer._inputs.isInputInLine(i, inputItem) || inputItem._column != moreInput._column
						|| inputItem._columnCount != moreInput._columnCount) {
					break;
				}
			}

			// i past the end line means every line matched. With a single data line the inner loop
			// does not run, so the first input qualifies.
			if (i > endLine) {

				inputFieldFound = true;
				break;
			}
			inputStartIndex = inputIndex + 1;
		}

		if (inputFieldFound) {

			// moreInput is the repeating input kept from the search above.
			for (i = endLine + 1; i < Screen._maxLines; i++) {

				if (!_mainAnalyzer._inputs.isInputInLine(i, inputItem) || inputItem._column != moreInput._column
						|| inputItem._columnCount != moreInput._columnCount) {
					break;
				}

				_lineCount++;

				// Example: _column 10 with an input at column 6 of width 5 gives diff 4 plus 1 for
				// the delimiter column, so the region starts at 5.
				if (moreInput._column < _column && moreInput._column + moreInput._columnCount >= _column) {
					int diff = _column - moreInput._column;

					if (moreInput._column > 0)
						diff++;
					_column -= diff;
					_columnCount += diff;
				}

			}

			if (_headerCount == 0) {
				for (i = dataStartLine - 1; i > 0; i--) {

					if (!_mainAnalyzer._inputs.isInputInLine(i, inputItem) || inputItem._column != moreInput._column
							|| inputItem._columnCount != moreInput._columnCount) {

						break;
					}

					_lineCount++;
					_line--;
				}

				if (_line != saveLine) {

					makeHeader();
					makeDrawingPattern(false);
				}
			}

			// Options are analyzed only when the region changed size and none exist yet.
			if (_lineCount != saveLineCount && _mainAnalyzer._options.size() == 0) {

				_mainAnalyzer._options.analyze();
			}
		}

		// Header extension runs even when no repeating input was found.
		if (_objectType != AMORPH_TEXT_OBJECT) {
			extendSubfileHeader();

			if (trimSubfileHeader()) {

				makeDrawingPattern(false);
			}
		}

		return;
	}

	/**
	 * Without a header it only flags the header as eliminated and returns false. Otherwise it
	 * finds the lowest header line with eliminator text and moves the top to the line below it.
	 * Returns true only when the top moved and lines remain; a region left with no lines becomes
	 * amorph text.
	 */
	boolean trimSubfileHeader() {
		int dataStartLine = _line + _headerCount;
		int endLine = _line + _lineCount - 1, newStartLine;
		int i = 0;

		// Only header lines are scanned for eliminator text.
		if (_headerCount > 0)
			endLine = dataStartLine - 1;
		else {
			_isHeaderEliminated = true;
			if (true)
				return (false);
		}

		// Without eliminator text, i ends at _line - 1 and the top stays.
		for (i = endLine; i >= _line; i--) {

			if (_mainAnalyzer._subfiles._knbHeaderEliminators.isTextEliminator(_column, i, _columnCount)) {

				break;
			}
		}

		newStartLine = i + 1;

		if (_line != newStartLine) {

			_lineCount += _line - newStartLine;
			_line = newStartLine;

			// The trim can leave no lines only when the eliminator text sits on the last line
			// examined.
			if (_lineCount != 0) {

				if (newStartLine < dataStartLine) {
					_headerCount = dataStartLine - newStartLine;
				} else {
					_headerCount = 0;
				}

				if (newStartLine > dataStartLine) {
					_pattern.reconstructPattern(newStartLine + 1, endLine);
				}
				return (true);
			}

			// Nothing is left of the region, so it is treated as plain text.
			_objectType = AMORPH_TEXT_OBJECT;

			return (false);
		}

		return (false);
	}

	/**
	 * Decides whether the region, rather than the competing menu item, should be kept as a list.
	 * It needs the minimum line count. Then any one rule suffices: at least as many inputs as
	 * lines, strong delimiter and field counts with few mismatches against a narrow menu, or the
	 * menu line showing many delimited fields itself.
	 */
	boolean isActualSubfile(BaseItem menuItem) {

		BaseItem dummyItem = new BaseItem();

		// Too short regions lose regardless of the menu.
		if (_lineCount < _mainAnalyzer._subfiles._knbMinSubfileLines) {
			return (false);
		}

		// Pattern's mismatch count criteria
		int mismatchCount = _pattern.countPatternMismatches();
		int inputCount = countInputsInSubfile(dummyItem);
		int delimiterCount = _pattern.countPatternDelimiters();

		// At least one input per line is taken as proof of a list.
		if (inputCount >= _lineCount) {
			return (true);
		}

		if (delimiterCount > 2 && _fieldCount > 10 && mismatchCount == 0 && menuItem._columnCount < _columnCount / 4) {
			return (true);
		}

		// Example: a region 60 wide accepts here a menu narrower than 10 columns, or any menu
		// whose line shows more than 4 delimited fields.
		if (delimiterCount > 2 && _fieldCount > 5 && (mismatchCount < 4)) {

			// Compare against the menu line's own field layout
			Pattern menuPattern = new Pattern(_mainAnalyzer);
			menuPattern.makePattern(menuItem._line, menuItem._column, menuItem._columnCount);
			int menuFieldCount = menuPattern.countFieldsByDelimiter();

			if (menuItem._columnCount < _columnCount / 6 || (menuFieldCount > 4)) {
				return (true);
			}
		}

		// Without delimiters, 10 or more fields, no mismatches and a menu narrower than a quarter
		// still qualify.
		if (delimiterCount <= 2 && _fieldCount >= 10 && mismatchCount == 0 && menuItem._columnCount < _columnCount / 4) {
			return (true);
		}

		return (false);
	}

	/**
	 * Collects display data from the final geometry and appends it to the text and input lists.
	 * Column texts come from data rows, excluding the last region line. Header texts are full
	 * region-width copies of each header line. The option input field is taken from
	 * makeOptionInputField, or -1 extents are stored when none exists.
	 */
	void buildForGUI() {
		int fieldStart = _column;
		int dataStartLine, dataEndLine, i;

		dataStartLine = _line + _headerCount;
		dataEndLine = _line + _lineCount - 1;

		// build columns data
		for (i = _column; i < _column + _columnCount; i++) {

			// A delimiter more than one column past fieldStart closes a column; only non-empty
			// trimmed texts are kept, and a column with no text adds no entry.
			if (_pattern.isDelimiter(i) && i - fieldStart > 1) {

				Vector fieldTexts = new Vector();
				int fieldLength = i - fieldStart - 1;

				for (int lineIndex = dataStartLine; lineIndex < dataEndLine; lineIndex++) {

					String fieldText = Screen.getCopyOfLine(lineIndex, fieldStart + 1, fieldLength);
					fieldText = fieldText.trim();

					if (fieldText.length() > 0)
						fieldTexts.addElement(fieldText);
				}

				if (fieldTexts.size() > 0)
					_columnsTexts.addElement(fieldTexts);
			}
		}

		// Build header data
		for (i = _line; i < _line + _headerCount; i++) {

			// Header lines are kept untrimmed, so the texts keep their column positions.
			String fieldText = Screen.getCopyOfLine(i, _column, _columnCount);
			_headerTexts.addElement(fieldText);
		}

		// Build inputs vector
		_mainAnalyzer._inputs.addInputsPartOf(this, _inputs);

		// Reads _inputs, so it must run after the inputs were added above.
		BaseItem optionField = makeOptionInputField();

		if (optionField != null) {
			_optionField.copy(optionField);
		} else {
			// -1 in the extent fields marks that no option field exists.
			_optionField._column = -1;
			_optionField._columnCount = -1;
			_optionField._lineCount = -1;
		}
	}

	/**
	 * Groups the region's inputs by column and width, counting occurrences in each group copy's
	 * _lineCount. A narrow input (at most 2 columns) that occurs on at least as many rows as the
	 * filled data records can become the option field. Left-edge and right-edge candidates are
	 * chosen separately and one of them is returned; null means none qualifies.
	 */
	BaseItem makeOptionInputField() {

		BaseItem inputItem = null;
		BaseItem localInputItem = null;
		Vector localInputList = new Vector();
		int localInput = 0, maxColumnIndex = -1, minColumnIndex = -1, maxColumn, minColumn;
		int endLine, finalIndex, inputEndColumn, endColumn, minDataHeight, dataStartLine;
		int foldCount = _foldCount;

		// An unfolded region steps one line per record; a fold count of 2 checks every second
		// line.
		if (foldCount == 0)
			foldCount++;

		endLine = _line + _lineCount - 1;
		endColumn = _column + _columnCount - 1;

		dataStartLine = _line + _headerCount;

		// Try to determine if subfile is occupied vertically
		int i = dataStartLine + 1;
		minDataHeight = 0;

		// Counts filled records from the second data line until the first original-blank line.
		for (; i <= endLine; i += foldCount) {
			if (Screen.isAllOriginalBlanks(_column, i, _columnCount, 1))
				break;
			minDataHeight++;
		}

		// Groups are matched on column and width only, so inputs in different rows of the same
		// column join one group.
		for (i = 0; i < _inputs.size(); i++) {

			inputItem = (BaseItem) _inputs.elementAt(i);

			for (localInput = 0; localInput < localInputList.size(); localInput++) {

				localInputItem = (BaseItem) localInputList.elementAt(localInput);

				if (localInputItem._column == inputItem._column && localInputItem._columnCount == inputItem._columnCount) {

					localInputItem._lineCount++;
					break;
				}
			}

			if (localInputList.size() == localInput) {

				BaseItem newItem = new BaseItem(inputItem);

				newItem._lineCount = 1;
				localInputList.addElement(newItem);
			}
		}

		minColumnIndex = -1;
		maxColumnIndex = -1;
		minColumn = endColumn;
		maxColumn = _column;

		for (i = 0; i < localInputList.size(); i++) {

			localInputItem = (BaseItem) localInputList.elementAt(i);

			// Only inputs of width 1 or 2 that repeat on enough records qualify.
			if (localInputItem._lineCount >= minDataHeight && localInputItem._columnCount <= 2) {

				// A left candidate lies within two columns of the region start and left of the
				// previous left candidate, or at or before the pattern's first printable column.
				if ((localInputItem._column <= _column + 2 && localInputItem._column < minColumn)
						|| localInputItem._column <= _pattern.firstPrintableColumn()) {

					minColumn = localInputItem._column;
					minColumnIndex = i;

				} else {
					inputEndColumn = localInputItem._column + localInputItem._columnCount - 1;

					// A right candidate must end within two columns of the region end, at or
					// beyond the previous right candidate.
					if (inputEndColumn >= endColumn - 2 && inputEndColumn >= maxColumn) {

						maxColumn = inputEndColumn;
						maxColumnIndex = i;
					}
				}
			}
		}

		// Select between left or right found field
		if (minColumnIndex == -1 && maxColumnIndex == -1) {

			// With candidates on both sides, the left one wins unless the Hebrew rule below
			// applies.
			finalIndex = -1;
		} else if (minColumnIndex != -1 && maxColumnIndex == -1) {

			finalIndex = minColumnIndex;
		} else if (maxColumnIndex != -1 && minColumnIndex == -1) {

			finalIndex = maxColumnIndex;
		} else {

			// On Hebrew screens prefer the right field when it is closer to its edge
			if ((minColumn - _column > endColumn - maxColumn && Screen.isHebrew())) {

				finalIndex = maxColumnIndex;
			} else {

				finalIndex = minColumnIndex;
			}
		}

		// Return null if none found
		if (finalIndex == -1)
			return (null);

		// The returned item is the group copy, so its _lineCount holds the number of occurrences
		// rather than a height.
		return ((BaseItem) localInputList.elementAt(finalIndex));
	}

}
