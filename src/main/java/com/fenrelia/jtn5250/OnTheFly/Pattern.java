/*
 * Encodes one screen line segment as a row of one-character codes, one per screen column, so that
 * lines can be classified and compared field by field. The make* methods read characters and
 * attributes from Screen and write codes into _pattern for the columns from _column through
 * _column + _columnCount - 1, the geometry inherited from BaseItem. The count* methods measure
 * fields in that range by delimiters, blank runs or special blanks. The compare* methods merge two
 * patterns column by column into a result pattern, and its field count decides whether the rows
 * are accepted together. The static _maxMismatchesAllowed is shared by every instance and is
 * rewritten by each makePattern call, so it reflects the latest line scanned.
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.awt.Point;

/**
 * Character pattern of a screen line segment: each column is marked as
 * delimiter, printable, blank, mismatch or special blank.
 */
class Pattern extends BaseItem {
    /**
     * Set by makePattern to true when the segment has fewer than MIN_DELIMITERS_IN_PATTERN
     * delimiters; copy carries it over to other patterns.
     */
    boolean _ignoreAttributes;
    /**
     * Codes indexed by absolute screen column, 132 entries in every path that allocates it; most
     * methods touch only the segment's own columns, so codes outside it keep whatever an earlier
     * call left there.
     */
    char[] _pattern;
    /**
     * Static, so one value is shared by all instances; each makePattern call overwrites it from
     * its own delimiter count.
     */
    static int _maxMismatchesAllowed;
    final static char DELIMITER_CODE = '!';
    final static char PRINTABLE_CODE = '*';
    final static char BLANK_CODE = '?';
    final static char MISMATCH_CODE = 'X';
    final static char SPECIAL_BLANK_CODE = '@';
    /**
     * Threshold used by makePattern for the ignore-attributes flag and for deciding when a line
     * needs a null-byte rescan.
     */
    final static int MIN_DELIMITERS_IN_PATTERN = 3;
    final static int MAX_MISMATCHES_ALLOWED = 3;
    /**
     * Minimum field count for the compare and null-pattern methods to accept their result.
     */
    final static int MIN_SUBFILE_FIELDS = 3;

    public Object clone() {
        Pattern p;

        try {
            p = (Pattern) super.clone();

            // super.clone copies the array reference, so the clone would share codes with this
            // object; a fresh 132-entry array is allocated before the copy below.
            if ((p._pattern == null) || (p._pattern == _pattern)) {
                p._pattern = new char[132];
            }

            // All 132 columns are copied, not just the segment. A null _pattern here throws, and
            // the catch turns that into a null return.
            for (int i = 0; i < 132; i++) {
                p._pattern[i] = _pattern[i];
            }
        } catch (Exception e) {
            System.err.println("OnTheFly: Pettern.clone()");

            return null;
        }

        return p;
    }

    Pattern(MinimalAnalyzer analyzer) {
        super.SetAnalyzer(analyzer);
        _pattern = new char[132];
        _ignoreAttributes = false;
    }

    /**
     * The new object starts without an array, so copy allocates one and the two patterns never
     * share storage.
     */
    Pattern(Pattern source, MinimalAnalyzer analyzer) {
        super.SetAnalyzer(analyzer);
        copy(source);
    }

    Pattern(int line, int column, int width, MinimalAnalyzer analyzer) {
        super.SetAnalyzer(analyzer);
        _column = column;
        _line = line;
        _columnCount = width;
        _pattern = new char[132];
        _ignoreAttributes = false;
    }

    /**
     * Copies geometry and flag, but only the codes inside the source segment's columns; other
     * columns of this array keep their previous values, and the bound is clipped to the array
     * length.
     */
    void copy(Pattern from) {
        _column = from._column;
        _line = from._line;
        _columnCount = from._columnCount;
        _ignoreAttributes = from._ignoreAttributes;

        if (_pattern == null) {
            _pattern = new char[132];
        }

        int stopColumn = Math.min(_column + _columnCount, _pattern.length);

        for (int i = _column; i < stopColumn; i++) {
            _pattern[i] = from._pattern[i];
        }
    }

    /**
     * Identify the pattern for the current breakout item.
     * @return true if the line contains only blanks, false otherwise.
     */
    boolean makePattern(int line, int left, int width) {
        char charGUI;
        boolean isBlanksLine = true;
        _column = left;
        _line = line;
        _columnCount = width;

        int delimiterCount = 0;
        boolean isUserDelimiter = false;

        // contains user's delimiters
        Pattern userDelimiterPattern;

        int userDelimiterCount = 0;
        userDelimiterPattern = new Pattern(_line, _column, _columnCount, _mainAnalyzer);

        // Inclusive last column of the segment; e.g. left 10, width 5 scans columns 10 to 14.
        int stopColumn = _column + _columnCount - 1;

        for (int i = _column; i <= stopColumn; i++) {
            Screen.getEBCDICchar(_line, i);
            charGUI = Screen.getScreenChar(_line, i);

            // Attribute positions are flagged in Screen.bsAttrbuff at flat index line *
            // _maxColumns + column. A column that is neither an attribute nor a user delimiter
            // becomes blank or printable; either kind goes to the else branch and counts as a
            // delimiter.
            if (!Screen.bsAttrbuff.get((_line * Screen._maxColumns) + i) &&
                    !(isUserDelimiter = _mainAnalyzer._subfiles.isUserSubfileDelimiter(charGUI))) {
                if (isUserDelimiter) {
                    userDelimiterPattern._pattern[i] = DELIMITER_CODE;
                    userDelimiterCount++;
                    isBlanksLine = false;
                } else if (Character.isWhitespace(charGUI)) {
                    _pattern[i] = BLANK_CODE;
                } else {
                    _pattern[i] = PRINTABLE_CODE;
                    isBlanksLine = false;
                }
            } else {
                // attribute position or user's delimiter
                _pattern[i] = DELIMITER_CODE;
                delimiterCount++;
                isBlanksLine = false;
            }
        }

        // amount of mismatches allowed depends on current number
        // of fields within line
        if (delimiterCount > 1) {
            // Fewer mismatches are tolerated on lines with few fields: 4 delimiters give min(3, 2)
            // = 2, 8 give 3, and 0 or 1 delimiter fall back to 3.
            _maxMismatchesAllowed = Math.min(MAX_MISMATCHES_ALLOWED, delimiterCount / 2);
        } else {
            _maxMismatchesAllowed = MAX_MISMATCHES_ALLOWED;
        }

        // Here _ignoreAttributes becomes true for 0, 1 or 2 delimiters and false for 3 or more.
        if (delimiterCount < MIN_DELIMITERS_IN_PATTERN) {
            _ignoreAttributes = true;
        } else {
            _ignoreAttributes = false;
        }

        if (userDelimiterCount > 0) {
            if (userDelimiterPattern.countFieldsByDelimiter() > MIN_DELIMITERS_IN_PATTERN) {
                isBlanksLine = makePrintablePattern();
            }

            _ignoreAttributes = false;
        } else if (delimiterCount < MIN_DELIMITERS_IN_PATTERN) {
            // With no delimiter, or only one sitting on the segment's first column, the line is
            // rescanned by makeNullPattern, which keeps its codes only if the null-byte scan
            // yields at least MIN_SUBFILE_FIELDS fields.
            if ((delimiterCount == 0) ||
                    ((delimiterCount == 1) && (_pattern[_column] == DELIMITER_CODE))) {
                makeNullPattern(_line, _column, _columnCount);

                // A delimiter still on the first column, which happens when makeNullPattern did
                // not replace the codes, becomes a blank.
                if (_pattern[_column] == DELIMITER_CODE) {
                    _pattern[_column] = BLANK_CODE;
                }
            }
        }

        // Reflects the first scan only: true when no column was a delimiter or printable, even if
        // makeNullPattern later rewrote the codes.
        return isBlanksLine;
    }

    void MakeInputsPattern(int iLineIndex, int column, int width) {
        int iNewWidth = width;

        int iNullIndex = 0;
        _column = column;
        _line = iLineIndex;
        _columnCount = width;
        // The next input on this line is looked up from a list index; the loop continues while the
        // returned index is positive, resuming one past the last index found.
        int iInputIndex = _mainAnalyzer._inputs.isMoreInputInLine(iNullIndex, iLineIndex);

        while (iInputIndex > 0) {
            BaseItem inputItem = (BaseItem) _mainAnalyzer._inputs.elementAt(iInputIndex);
            // The column before the input field serves as its opening boundary, clamped to 0 for a
            // field at the line start; iEndCol is the first column after the field.
            int iStartCol = inputItem._column - 1;

            if (iStartCol < 0) {
                iStartCol = 0;
            }

            int iEndCol = inputItem._column + inputItem._columnCount;
            boolean bSetInput = false;

            // Input ending inside the segment; if it starts left of it, the segment grows
            // leftward. E.g. segment column 10 width 20 and input at column 5 with 8 columns:
            // iStartCol 4, iEndCol 13, width becomes 26 and _column 4.
            if (iEndCol <= column + width) {
                if (iStartCol < column) {
                    iNewWidth += column - iStartCol;
                    _column = iStartCol;
                }

                bSetInput = true;
            } else if (iStartCol >= column) {
                if (iEndCol > column + width) {
                    iNewWidth = iEndCol - column;
                }

                bSetInput = true;
            }

            // The input becomes a blank field between two delimiters; in the example above columns
            // 4 and 13 become delimiters and 5 to 12 blanks.
            if (bSetInput) {
                _pattern[iStartCol] = DELIMITER_CODE;

                for (int i = iStartCol + 1; i < iEndCol; i++) {
                    _pattern[i] = BLANK_CODE;
                }

                _pattern[iEndCol] = DELIMITER_CODE;
            }

            iNullIndex = iInputIndex + 1;
            iInputIndex = _mainAnalyzer._inputs.isMoreInputInLine(iNullIndex, iLineIndex);
        }

        // The widened count is kept only if the segment still fits on the screen; otherwise
        // _columnCount stays at the original width while _column may already have moved left.
        if ((_column + iNewWidth) <= Screen._maxColumns) {
            _columnCount = iNewWidth;
        }
    }

    /**
     * Make pattern where all printable symbols are marked as such and all
     * kinds of blanks are replaced by blank (space) symbols.
     */
    boolean makePrintablePattern() {
        char charGUI;
        boolean isBlanksLine = true;
        int delimiterCount = 0;

        int stopColumn = _column + _columnCount - 1;

        for (int i = _column; i <= stopColumn; i++) {
            charGUI = Screen.getScreenChar(_line, i);

            // Recognize user's delimiters
            if (_mainAnalyzer._subfiles.isUserSubfileDelimiter(charGUI)) {
                _pattern[i] = DELIMITER_CODE;
                delimiterCount++;
            } else {
                if (Character.isWhitespace(charGUI)) {
                    _pattern[i] = BLANK_CODE;
                } else {
                    _pattern[i] = PRINTABLE_CODE;
                    isBlanksLine = false;
                }
            }
        }

        // True when no column was printable; delimiters do not make the line non-blank here,
        // unlike in makePattern.
        return isBlanksLine;
    }

    boolean makePrintablePattern(int line, int left, int width) {
        _line = line;
        _column = left;
        _columnCount = width;

        return makePrintablePattern();
    }

    void makeNullPattern(int line, int left, int width) {
        _line = line;
        _column = left;
        _columnCount = width;

        makeNullPattern();
    }

    void makeNullPattern() {
        byte charEBCDIC;
        // Work is done on a separate copy so this pattern changes only if the result passes the
        // field check below.
        Pattern localPattern = new Pattern(this, _mainAnalyzer);

        int stopColumn = _column + _columnCount;

        for (int i = _column; i < stopColumn; i++) {
            charEBCDIC = Screen.getEBCDICchar(_line, i);

            // A zero byte or attribute byte counts as blank; any other byte counts as printable.
            if ((charEBCDIC == '\0') || Screen.isAttribute(charEBCDIC)) {
                localPattern.setBlank(i);
            } else {
                localPattern.setPrintable(i);
            }
        }

        int countFields = localPattern.countFields();

        // Needs at least MIN_SUBFILE_FIELDS (3) fields; below that the codes from the earlier scan
        // are kept.
        if (countFields >= MIN_SUBFILE_FIELDS) {
            copy(localPattern);
        }
    }

    /**
     * Counts fields separated by delimiter codes; mismatch and special-blank codes change no
     * state. Example over 8 columns: '!**?!??!' gives 2, since the opening delimiter counts
     * nothing, '**?' is field 1 and '??' is field 2.
     */
    int countFieldsByDelimiter() {
        boolean fieldState = false;
        int fieldCount = 0;
        // maxColumn is the segment's last column, but the loop stops before it, so the final
        // column is never examined.
        int maxColumn = _column + _columnCount - 1;
        boolean isAllBlanks = true;

        for (int i = _column; i < maxColumn; i++) {
            if (_pattern[i] == DELIMITER_CODE) {
                fieldState = false;

                if (isAllBlanks) {
                    isAllBlanks = false;

                    // Blanks before the first delimiter form a field only if at least one column
                    // precedes it; e.g. '??!**' counts the blanks, then the printables, giving 2.
                    if (i > _column) {
                        fieldCount++;
                    }
                }
            } else if (_pattern[i] == BLANK_CODE) { // blank symbol

                if (!isAllBlanks && !fieldState) {
                    fieldCount++;
                    fieldState = true;
                }
            } else if (_pattern[i] == PRINTABLE_CODE) { // non-whitespace character

                if (!fieldState) {
                    fieldCount++;
                    fieldState = true;
                }

                isAllBlanks = false;
            }
        }

        return fieldCount;
    }

    int countFields() {
        int fieldCountByDelimiter = 0;
        int fieldCountByOneBlank = 0;
        int fieldCountByTwoBlanks = 0;
        int fieldCountByBlanks = 0;

        fieldCountByDelimiter = countFieldsByDelimiter();

        // With at most one delimiter-separated field, blank runs are tried as separators too and
        // the larger blank-based count is used.
        if (fieldCountByDelimiter <= 1) {
            fieldCountByTwoBlanks = countFieldsByTwoBlanks();
            fieldCountByOneBlank = countFieldsByOneBlank();
            fieldCountByBlanks = Math.max(fieldCountByTwoBlanks, fieldCountByOneBlank);
        } else if (fieldCountByDelimiter < 3) {
            fieldCountByTwoBlanks = countFieldsByTwoBlanks();

            if (fieldCountByTwoBlanks < 3) {
                fieldCountByOneBlank = countFieldsByOneBlank();
            }

            fieldCountByBlanks = Math.max(fieldCountByTwoBlanks, fieldCountByOneBlank);
        }

        // Blank-based counts are ignored only for a popup window narrower than 70 columns whose
        // line has at least 2 delimiter fields; otherwise the larger count wins, e.g. 1 delimiter
        // field and 4 two-blank fields return 4.
        if (!((fieldCountByDelimiter >= 2) &&
                Screen.isPopupWindow() && (Screen._maxColumns < 70))) {
            return Math.max(fieldCountByDelimiter, fieldCountByBlanks);
        }

        return fieldCountByDelimiter;
    }

    /**
     * Counts fields over another range by swapping the geometry temporarily and restoring it
     * afterwards.
     */
    int countFields(int left, int width) {
        int saveColumn = _column;
        int saveColumnCount = _columnCount;
        int result = 0;
        _column = left;
        _columnCount = width;
        result = countFields();
        _column = saveColumn;
        _columnCount = saveColumnCount;

        return result;
    }

    /**
     * Returns the delimiter character when every delimiter code in the segment sits on a user
     * delimiter character, and '\0' as soon as one does not or when there are none. Characters
     * come from row _line + 1 of Screen._screenLines; with several different user delimiters the
     * last one seen is returned.
     */
    char isPatternByUserDelimiter() {
        char localDelimiter = '\0';

        for (int index = _column; index < (_column + _columnCount); index++) {
            if (_pattern[index] == Pattern.DELIMITER_CODE) {
                char screenChar = Screen._screenLines[_line + 1][index];

                if (_mainAnalyzer._subfiles.isUserSubfileDelimiter(screenChar)) {
                    localDelimiter = screenChar;
                } else {
                    return '\0';
                }
            }
        }

        return localDelimiter;
    }

    /**
     * Counts the positions where a field of one pattern is shifted against
     * the corresponding field of the other pattern.
     * @return 'shift right' value
     */
    int compareBlankPatterns(Pattern other) {
        boolean blankField2;
        boolean blankField1;
        int startBlank2;
        int startBlank1;
        int shiftCount = 0;
        // blankFieldN is true while pattern N is outside a printable field, and startBlankN holds
        // the column where its current printable field began.
        blankField2 = blankField1 = true;
        startBlank1 = startBlank2 = 0;

        // The scan starts at column 0 rather than _column, so codes left of the segment also take
        // part.
        for (int i = 0; i <= _column + _columnCount - 1; i++) {
            // A shift is counted when one pattern has just left its field at a blank while the
            // other is still inside a field that began more than one column later. E.g. this
            // '***?' against '??**': at column 3 this is blank, the other field began at 2, 2 - 0
            // > 1, so the count is 1.
            if ((_pattern[i] == BLANK_CODE) && !blankField1) {
                if ((other._pattern[i] == PRINTABLE_CODE) && !blankField2) {
                    if ((startBlank2 - startBlank1) > 1) {
                        shiftCount++;
                    }
                }
            } else if ((other._pattern[i] == BLANK_CODE) && !blankField2) {
                if ((_pattern[i] == PRINTABLE_CODE) && !blankField1) {
                    if ((startBlank1 - startBlank2) > 1) {
                        shiftCount++;
                    }
                }
            }

            // State updates follow the check, so the check at column i uses only field starts seen
            // before i.
            if (blankField1 && (_pattern[i] == PRINTABLE_CODE)) {
                startBlank1 = i;
                blankField1 = false;
            }

            if (blankField2 && (other._pattern[i] == PRINTABLE_CODE)) {
                startBlank2 = i;
                blankField2 = false;
            }

            if ((_pattern[i] == BLANK_CODE) && !blankField1) {
                blankField1 = true;
            }

            if ((other._pattern[i] == BLANK_CODE) && !blankField2) {
                blankField2 = true;
            }
        }

        return shiftCount;
    }

    boolean comparePossibleMatchPatterns(Pattern compare, Pattern result) {
        char charPattern1;
        char charPattern2;
        int stopColumn = _column + _columnCount;
        result.copy(this);

        for (int i = _column; i < stopColumn; i++) {
            charPattern1 = _pattern[i];

            if (((charPattern2 = compare._pattern[i]) == charPattern1)) {
                result._pattern[i] = charPattern1;
            } else {
                // Neither side is a mismatch: a blank yields to whatever the other side has, so
                // blank against delimiter gives a delimiter; any other difference, such as
                // printable against delimiter, is a mismatch.
                if (!(charPattern1 == MISMATCH_CODE) && !(charPattern2 == MISMATCH_CODE)) {
                    if (charPattern1 == BLANK_CODE) {
                        result._pattern[i] = charPattern2;
                    } else if (charPattern2 == BLANK_CODE) {
                        result._pattern[i] = charPattern1;
                    } else {
                        result._pattern[i] = MISMATCH_CODE;
                    }
                } else {
                    result._pattern[i] = MISMATCH_CODE;
                }
            }
        }

        // Acceptance depends only on the merged pattern having at least 3 fields, not on how many
        // mismatches it holds.
        int countFields = result.countFields();

        if (countFields >= MIN_SUBFILE_FIELDS) {
            return true;
        }

        return false;
    }

    boolean isHeaderProzaicTextLine(int line) {
        BaseItem headerItem = new BaseItem(_column, _line, _columnCount);
        headerItem.trimItem();
        Pattern tempPattern = new Pattern(headerItem._line, headerItem._column,
                headerItem._columnCount, _mainAnalyzer);

        if (!tempPattern.isProzaicTextLine(line)) {
            return false;
        }

        // Both checks must pass; this successive-blank check uses a run length of 2, stricter than
        // the 3 used in isProzaicTextLine.
        if (Screen.successiveBlanksFound(line, headerItem._column, headerItem._columnCount,
                2)) {
            return false;
        }

        return true;
    }

    boolean isProzaicTextLine(int line) {
        return isProzaicTextLine(line, _column, _columnCount);
    }

    /**
     * @return true if the segment looks like prose text, false otherwise.
     */
    boolean isProzaicTextLine(int line, int left, int width) {
        int endColumn = left + width - 1;
        int rigthOffset = -1;
        int leftOffset = -1;

        if (width == 0) {
            return false;
        }

        // With exactly two delimiters in this pattern's own segment and only blanks between each
        // edge and its nearest delimiter, the range shrinks to the columns between them. E.g. left
        // 0, width 10 over '?!***?**!?': leftOffset 2, rigthOffset 2, so columns 2 to 7 remain.
        if (countPatternDelimiters() == 2) {
            int i;

            for (i = left; _pattern[i] == BLANK_CODE; i++);

            if (_pattern[i] == DELIMITER_CODE) {
                leftOffset = i - left + 1;
            }

            for (i = endColumn; _pattern[i] == BLANK_CODE; i--);

            if (_pattern[i] == DELIMITER_CODE) {
                rigthOffset = endColumn - i + 1;
            }

            if ((rigthOffset > -1) && (leftOffset > -1)) {
                left += leftOffset;
                width -= rigthOffset + leftOffset;
            }
        }

        // A delimiter still on either edge is dropped, one column per side.
        if (_pattern[left] == DELIMITER_CODE) {
            left++;
            width--;
        }

        if (_pattern[(left + width) - 1] == DELIMITER_CODE) {
            width--;
        }

        if (isProzaicTextPattern(left, width)) {
            // The blank-run check below uses this pattern's whole trimmed segment, not the
            // narrowed range.
            BaseItem baseItem = new BaseItem(this);

            if (!baseItem.trimItem()) {
                return false;
            }

            int minSpaces = 3;

            // Detected more than 2 following blanks
            if (Screen.successiveBlanksFound(line, baseItem._column, baseItem._columnCount,
                    minSpaces)) {
                return false;
            }

            return true;
        }

        return false;
    }

    int countPatternMismatches() {
        int mismatchesCount = 0;

        for (int i = _column; i < _column + _columnCount; i++) {
            if (_pattern[i] == MISMATCH_CODE) {
                mismatchesCount++;
            }
        }

        return mismatchesCount;
    }

    boolean comparePatterns(Pattern p, Pattern result) {
        char charPattern1;
        char charPattern2;
        // result may be this pattern itself, as in reconstructPattern; that works because each
        // column is read from both inputs before result is written.
        result.copy(this);
        int stopColumn = _column + _columnCount;

        for (int i = _column; i < stopColumn; i++) {
            charPattern1 = _pattern[i];

            if ((charPattern2 = p._pattern[i]) == charPattern1) {
                result._pattern[i] = charPattern1;
            } else {
                if (!(charPattern1 == MISMATCH_CODE) &&
                        !(charPattern2 == MISMATCH_CODE)) {
                    // Blank against printable merges to printable; every other difference,
                    // including anything against a delimiter or special blank, becomes a mismatch.
                    if ((charPattern1 == BLANK_CODE) && (charPattern2 == PRINTABLE_CODE) ||
                            ((charPattern2 == BLANK_CODE) && (charPattern1 == PRINTABLE_CODE))) {
                        result._pattern[i] = PRINTABLE_CODE;
                    } else {
                        result._pattern[i] = MISMATCH_CODE;
                    }
                } else {
                    result._pattern[i] = MISMATCH_CODE;
                }
            }
        }

        int fieldCount = result.countFields();

        // Popup windows whose segment spans the window width minus 2 columns accept 2 fields;
        // every other case needs 3. E.g. in a 40-column popup a 38-column segment with 2 fields is
        // accepted.
        if (!Screen.isPopupWindow() || (_columnCount != (Screen._maxColumns - 2))) {
            if (fieldCount >= MIN_SUBFILE_FIELDS) {
                return true;
            }
        } else {
            if (fieldCount >= (MIN_SUBFILE_FIELDS - 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param endOfSearch Column where the search stops.
     * @param newStartColumn Column where the search starts.
     * @return The new C.Field or null
     */
    BaseItem getNextPossibleSubfile(int endOfSearch, int newStartColumn) {
        BaseItem nextSubfile;
        char charCode;
        boolean printableStarted = false;
        boolean fieldDelimited = false;
        boolean secondField = false;
        nextSubfile = new BaseItem();
        nextSubfile._column = newStartColumn;

        // A candidate starts at the first blank or printable code; delimiters and mismatches
        // before it are skipped. It needs a second field, meaning a blank or printable after a
        // delimiter.
        for (int i = nextSubfile._column; i < endOfSearch; i++) {
            if (!printableStarted) {
                if ((_pattern[i] == PRINTABLE_CODE) || (_pattern[i] == BLANK_CODE)) {
                    printableStarted = true;
                    nextSubfile._column = i;
                }
            } else {
                switch (_pattern[i]) {
                    case DELIMITER_CODE:
                        fieldDelimited = true;
                        break;

                    case BLANK_CODE:
                    case PRINTABLE_CODE:

                        if (fieldDelimited == true) {
                            secondField = true;
                        }

                        break;

                    case MISMATCH_CODE:

                        // A mismatch ends the candidate: with a second field seen it is returned
                        // up to the column before the mismatch, otherwise the search restarts
                        // after it. E.g. 'X*!*X' from column 0 with endOfSearch 5 returns column
                        // 1, width 3.
                        if (secondField) {
                            nextSubfile._columnCount = i - nextSubfile._column;

                            return nextSubfile;
                        }

                        printableStarted = false;
                        fieldDelimited = false;
                        break;
                }
            }
        }

        if (secondField == false) {
            return null;
        }

        // With no mismatch the candidate runs to endOfSearch and trailing codes other than blank
        // or printable are trimmed; the loop stops at the latest at the start column, which is
        // always blank or printable.
        nextSubfile._columnCount = endOfSearch - nextSubfile._column;
        charCode = _pattern[nextSubfile._column + nextSubfile._columnCount - 1];

        while ((charCode != PRINTABLE_CODE) && (charCode != BLANK_CODE)) {
            nextSubfile._columnCount--;
            charCode = _pattern[nextSubfile._column + nextSubfile._columnCount - 1];
        }

        return nextSubfile;
    }

    int countPatternDelimiters(int column, int width) {
        int delimiters = 0;

        for (int i = column; i < column + width; i++) {
            if (_pattern[i] == DELIMITER_CODE) {
                delimiters++;
            }
        }

        return delimiters;
    }

    int countPatternDelimiters() {
        return countPatternDelimiters(_column, _columnCount);
    }

    void reconstructPattern(int startLine, int endLine) {
        Pattern localPattern = new Pattern(_mainAnalyzer);
        // Starts from the first line's codes and merges each following line into this pattern, so
        // columns that differ only in blank versus printable end as printable and other
        // disagreements as mismatches; every makePattern call here overwrites the shared
        // _maxMismatchesAllowed.
        makePattern(startLine, _column, _columnCount);

        for (int i = startLine + 1; i <= endLine; i++) {
            localPattern.makePattern(i, _column, _columnCount);
            comparePatterns(localPattern, this);
        }
    }

    void makeBlankPattern(int startLine, int startColumn, int count, boolean ignoreUnderscore) {
        byte charEBCDIC;
        char charGUI;

        boolean isAttribChar = false;
        boolean underscoreStarted = false;
        boolean printableFound = false;

        int blankCount = 0;
        int startFieldColumn = -1;

        Pattern tempPattern = new Pattern(_mainAnalyzer);

        _column = startColumn;
        _line = startLine;
        _columnCount = count;

        // A full makePattern pass on the same segment supplies the delimiter count that decides,
        // in fillPrintableField, whether whole fields are filled as printable.
        tempPattern.makePattern(_line, _column, _columnCount);
        int delimiterCount = tempPattern.countPatternDelimiters();
        int stopColumn = _column + _columnCount;

        for (int i = _column; i < stopColumn; i++) {
            charEBCDIC = Screen.getEBCDICchar(_line, i);
            charGUI = Screen.getScreenChar(_line, i);

            // A displayed underscore attribute closes the previous field and, unless
            // ignoreUnderscore is set, starts a run in which whitespace counts as printable; the
            // attribute column itself becomes blank.
            if (Screen.isAttribute(charEBCDIC) &&
                    !Screen.isNonDisplay(charEBCDIC) && Screen.isUnderscore(charEBCDIC)) {
                if (!ignoreUnderscore) {
                    underscoreStarted = true;
                }

                fillPrintableField(startFieldColumn, printableFound, i, delimiterCount);
                printableFound = false;
                startFieldColumn = i + 1;
                _pattern[i] = BLANK_CODE;
                blankCount = 0;
            } else {
                // Any other attribute, or a user delimiter character, also closes the field and
                // becomes blank; only an attribute ends an underscore run.
                if ((isAttribChar = Screen.isAttribute(charEBCDIC)) ||
                        _mainAnalyzer._subfiles.isUserSubfileDelimiter(charGUI)) {
                    if (isAttribChar) {
                        underscoreStarted = false;
                    }

                    fillPrintableField(startFieldColumn, printableFound, i, delimiterCount);
                    printableFound = false;
                    startFieldColumn = i + 1;
                    _pattern[i] = BLANK_CODE;
                    blankCount = 0;
                } else {
                    if (Character.isWhitespace(charGUI)) {
                        if (underscoreStarted) {
                            if (blankCount == 1) {
                                _pattern[i - 1] = PRINTABLE_CODE;
                                blankCount = 0;
                            }

                            _pattern[i] = PRINTABLE_CODE;
                        } else {
                            _pattern[i] = BLANK_CODE;
                            blankCount++;
                        }
                    } else {
                        // A single blank between printables is bridged: 'AB C' becomes four
                        // printables, while 'AB  C' keeps its two blanks because blankCount
                        // reaches 2.
                        if (blankCount == 1) {
                            _pattern[i - 1] = PRINTABLE_CODE;
                            blankCount = 0;
                        }

                        _pattern[i] = PRINTABLE_CODE;
                        printableFound = true;
                        blankCount = 0;
                    }
                }
            }
        }
    }

    /**
     * Nothing happens before the first boundary (startColumn -1) or for a field with no printable.
     * Only with more than MIN_SUBFILE_FIELDS delimiters, i.e. 4 or more, is the field from
     * startColumn up to but not including stopColumn set to printable, absorbing its blanks.
     */
    void fillPrintableField(int startColumn, boolean printableFound, int stopColumn,
            int delimiterCount) {
        if ((startColumn < 0) || !printableFound) {
            return;
        }

        if (delimiterCount > MIN_SUBFILE_FIELDS) {
            for (int i = startColumn; i < stopColumn; i++) {
                _pattern[i] = PRINTABLE_CODE;
            }
        }
    }

    /**
     * Blank and delimiter codes both act as gaps, and a field ends only at the second consecutive
     * gap, so single spaces stay inside a field. E.g. '**?**??*' gives 2: '**?**' and the final
     * '*'. A field still open at the end is counted; mismatch and special-blank codes are ignored.
     */
    int countFieldsByTwoBlanks() {
        int fieldCount = 0;
        boolean fieldState = false;
        boolean oneBlankFound = false;
        int stopIndex = _column + _columnCount;

        for (int i = _column; i < stopIndex; i++) {
            if ((_pattern[i] == BLANK_CODE) || (_pattern[i] == DELIMITER_CODE)) {
                if (oneBlankFound) {
                    if (fieldState) {
                        fieldState = false;
                        fieldCount++;
                    }
                } else {
                    oneBlankFound = true;
                }
            } else if (_pattern[i] == PRINTABLE_CODE) {
                if (fieldState == false) {
                    fieldState = true;
                }

                oneBlankFound = false;
            }
        }

        if (fieldState) {
            fieldCount++;
        }

        return fieldCount;
    }

    /**
     * Every blank or delimiter code ends a field, so '**?**??*' gives 3; other codes neither start
     * nor end one.
     */
    int countFieldsByOneBlank() {
        int fieldCount = 0;
        boolean fieldState = false;
        int stopIndex = _column + _columnCount;

        for (int i = _column; i < stopIndex; i++) {
            if ((_pattern[i] == BLANK_CODE) || (_pattern[i] == DELIMITER_CODE)) {
                fieldState = false;

                continue;
            }

            if ((_pattern[i] == PRINTABLE_CODE) && (fieldState == false)) {
                fieldCount++;
                fieldState = true;
            }
        }

        return fieldCount;
    }

    void convertToBlankPattern() {
        int blankCount = 0;
        int startFieldColumn = -1;
        int stopColumn = _column + _columnCount;
        // Delimiters on the segment's first and last columns are not counted, so only inner
        // boundaries decide whether fillPrintableField fills whole fields.
        int delimiterCount = countPatternDelimiters();

        if (_pattern[_column] == DELIMITER_CODE) {
            delimiterCount--;
        }

        if (_pattern[stopColumn - 1] == DELIMITER_CODE) {
            delimiterCount--;
        }

        boolean printableFound = false;

        for (int i = _column; i < stopColumn; i++) {
            switch (_pattern[i]) {
                // Each delimiter closes the field before it and is itself turned into a blank.
                case DELIMITER_CODE:
                    fillPrintableField(startFieldColumn, printableFound, i, delimiterCount);
                    printableFound = false;
                    startFieldColumn = i + 1;
                    _pattern[i] = BLANK_CODE;
                    blankCount = 0;
                    break;

                case PRINTABLE_CODE:

                    // A printable after a running blank count of exactly 1 turns that blank
                    // printable; the count is reset at delimiters and at a bridge, not at every
                    // printable.
                    if (blankCount == 1) {
                        _pattern[i - 1] = PRINTABLE_CODE;
                        blankCount = 0;
                    }

                    _pattern[i] = PRINTABLE_CODE;
                    printableFound = true;
                    break;

                // Mismatches become blanks; special blanks fall to default and keep their code.
                case BLANK_CODE:
                case MISMATCH_CODE:
                    _pattern[i] = BLANK_CODE;
                    blankCount++;
                    break;

                default:
                    break;
            }
        }
    }

    void setDelimiter(int column) {
        _pattern[column] = DELIMITER_CODE;
    }

    void setPrintable(int column) {
        _pattern[column] = PRINTABLE_CODE;
    }

    void setBlank(int column) {
        _pattern[column] = BLANK_CODE;
    }

    void setSpecialBlank(int column) {
        _pattern[column] = SPECIAL_BLANK_CODE;
    }

    /**
     * Returns the first printable column, searching up to but not including the segment's last two
     * columns; with none found it returns _column + _columnCount - 2, e.g. 8 for column 0 width
     * 10, or _column when the width is 2 or less.
     */
    int firstPrintableColumn() {
        int i;
        int maxColumn = _column + _columnCount;

        for (i = _column; i < maxColumn - 2; i++) {
            if (_pattern[i] == PRINTABLE_CODE) {
                break;
            }
        }

        return i;
    }

    /**
     * Only BLANK_CODE entries are trimmed; a delimiter, printable, mismatch or special blank stops
     * each side.
     */
    void trimBlanks() {
        while (_pattern[_column] == BLANK_CODE) {
            _column++;
            _columnCount--;
        }

        while (_pattern[_column + _columnCount - 1] == BLANK_CODE) {
            _columnCount--;
        }
    }

    void trim(int headerCount, boolean isUserDelimiter) {
        int i;

        // Leading columns are skipped while the code is blank and Screen.isColumnBlank reports the
        // column blank for this line and headerCount.
        for (i = _column; (_pattern[i] == BLANK_CODE) && Screen.isColumnBlank(i, _line,
                headerCount); i++);

        if (i != _column) {
            // One column is given back so a blank margin remains, unless the stop column holds a
            // delimiter and isUserDelimiter is false, in which case the segment starts on it. E.g.
            // column 0 width 10 with columns 0 to 2 skipped and a printable at 3: _column becomes
            // 2 and _columnCount 8.
            if ((_pattern[i] != DELIMITER_CODE) || isUserDelimiter) {
                i--;
            }

            _columnCount -= i - _column;
            _column = i;
        }

        int stopSearch = _column + _columnCount - 1;

        for (i = stopSearch; (_pattern[i] == BLANK_CODE) && Screen.isColumnBlank(i, _line,
                headerCount); i--);

        if (i != stopSearch) {
            // The right edge follows the same rule, keeping one blank column after the content or
            // ending on a delimiter code.
            if ((_pattern[i] != DELIMITER_CODE) || isUserDelimiter) {
                i++;
            }

            _columnCount -= stopSearch - i;
        }
    }

    /**
     * Each blank run followed by a printable gets a delimiter at lastBlankIndex + run length / 2:
     * blanks at 5 to 7 before a printable at 8 put it at 6, a single blank at 5 gets it at 5. A
     * run with no printable after it is left unmarked.
     */
    void setDelimitedPattern() {
        int lastBlankIndex = -1;
        int delimiterIndex;
        int stopColumn = _column + _columnCount - 1;

        for (int i = _column; i <= stopColumn; i++) {
            if ((_pattern[i] == BLANK_CODE) && (lastBlankIndex == -1)) {
                lastBlankIndex = i;
            } else if ((_pattern[i] == PRINTABLE_CODE) && (lastBlankIndex > -1)) {
                delimiterIndex = lastBlankIndex + ((i - lastBlankIndex) / 2);
                _pattern[delimiterIndex] = DELIMITER_CODE;
                lastBlankIndex = -1;
            }
        }
    }

    boolean isProzaicTextPattern() {
        return isProzaicTextPattern(_column, _columnCount);
    }

    boolean isProzaicTextPattern(int column, int width) {
        // Edge blanks are skipped first, so only blanks between printables are judged.
        while (_pattern[column] == BLANK_CODE) {
            column++;
            width--;
        }

        while (_pattern[column + width - 1] == BLANK_CODE) {
            width--;
        }

        int blankCount = 0;
        int blankGroups = 0;

        for (int i = column; i < column + width; i++) {
            switch (_pattern[i]) {
                // Any delimiter or mismatch code inside the trimmed range means the segment is not
                // prose.
                case DELIMITER_CODE:

                case MISMATCH_CODE:
                    return false;

                case PRINTABLE_CODE:
                    blankCount = 0;

                    break;

                // A run of 3 blanks rejects the text, and so does a second run of 2: '** ** **'
                // passes, '**  **  **' and '**   **' do not.
                case BLANK_CODE:
                    blankCount++;

                    if (blankCount > 2) {
                        return false;
                    }

                    // detected more then one block of connecting blanks?
                    if (blankCount > 1) {
                        blankGroups++;
                    }

                    if (blankGroups > 1) {
                        return false;
                    }

                    break;
            }
        }

        return true;
    }

    boolean isBlank(int index) {
        if (_pattern[index] == BLANK_CODE) {
            return true;
        }

        return false;
    }

    boolean isDelimiter(int index) {
        if (_pattern[index] == DELIMITER_CODE) {
            return true;
        }

        return false;
    }

    boolean isMismatch(int index) {
        if (_pattern[index] == MISMATCH_CODE) {
            return true;
        }

        return false;
    }

    boolean isSpecialBlank(int index) {
        if (_pattern[index] == SPECIAL_BLANK_CODE) {
            return true;
        }

        return false;
    }

    /**
     * From column, skips blanks; returns the first following column if it holds a delimiter, -1 if
     * it holds anything else, and the segment's last column when blanks reach the end. E.g. column
     * 0 width 10 with blanks from 7: calling with 7 returns 9.
     */
    int getBlanksDelimiterColumn(int column) {
        int i;
        int maxColumn = _column + _columnCount;

        // blank followed by delimiter block ?
        for (i = column; i < maxColumn; i++) {
            if (_pattern[i] != BLANK_CODE) {
                break;
            }
        }

        // only blanks up to the end of the pattern
        if (i >= maxColumn) {
            return i - 1;
        }

        return (_pattern[i] == DELIMITER_CODE) ? i : -1;
    }

    /**
     * Pass -1 as previousColumn for the first search and the last found column to continue after
     * it; the first delimiter up to column + width - 1 inclusive is returned, and 0 when there is
     * none.
     */
    int getDelimiterPosition(int column, int width, int previousColumn) {
        int maxColumn = column + width - 1;
        int startSearchIndex;

        if (previousColumn == -1) {
            startSearchIndex = column;
        } else {
            startSearchIndex = previousColumn + 1;
        }

        for (int i = startSearchIndex; i <= maxColumn; i++) {
            if (_pattern[i] == DELIMITER_CODE) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Delimiter and special-blank codes separate fields, while blanks and printables both belong
     * to a field and mismatches are ignored; e.g. '*?*!??@*' gives 3.
     */
    int countFieldsRedundant() {
        boolean fieldState = false;
        int fieldCount = 0;
        int stopColumn = _column + _columnCount;

        for (int i = _column; i < stopColumn; i++) {
            if ((_pattern[i] == DELIMITER_CODE) || (_pattern[i] == SPECIAL_BLANK_CODE)) {
                fieldState = false;

                continue;
            }

            if (((_pattern[i] == PRINTABLE_CODE) || (_pattern[i] == BLANK_CODE)) &&
                    !fieldState) {
                fieldCount++;
                fieldState = true;
            }
        }

        return fieldCount;
    }

    boolean compareDelimiters(Pattern compare, int delimiterCount) {
        int maxColumn = _column + _columnCount - 1;
        int i;

        // Interior columns only, skipping the segment's first and last columns; the loop stops at
        // the first column where exactly one of the two patterns has a delimiter.
        for (i = _column + 1; i < maxColumn; i++) {
            if (((_pattern[i] == DELIMITER_CODE) && (compare._pattern[i] != DELIMITER_CODE)) ||
                    ((compare._pattern[i] == DELIMITER_CODE) && (_pattern[i] != DELIMITER_CODE))) {
                break;
            }
        }

        // With 2 or fewer delimiters any difference rejects; otherwise a difference within the
        // last 4 columns is tolerated, and no difference returns true. E.g. column 0 width 20,
        // delimiterCount 3: a difference at 16 passes (19 - 16 = 3), one at 10 fails.
        if ((delimiterCount > 2) || (i >= maxColumn)) {
            if ((maxColumn - i) <= 4) {
                return true;
            }

            return false;
        }

        return false;
    }

    BaseItem getNextField(boolean isHebrew, int index, int width) {
        boolean fieldStarted = false;
        int tempEndColumn = -1;
        BaseItem nextField = new BaseItem();

        if (!isHebrew) {
            int i;

            // Scans rightward from index + width: the field starts at the first printable and ends
            // before the next blank or delimiter or at the segment end; e.g. index 0, width 2 over
            // '**?**!' returns column 3, width 2. Mismatch and special-blank codes do not end a
            // field.
            for (i = index + width; i < _column + _columnCount; i++) {
                char charCode = _pattern[i];

                if (!fieldStarted) {
                    if (charCode == PRINTABLE_CODE) {
                        fieldStarted = true;
                        nextField._column = i;
                    }

                    continue;
                }

                if ((charCode == BLANK_CODE) || (charCode == DELIMITER_CODE)) {
                    break;
                }
            }

            if (fieldStarted) {
                nextField._columnCount = i - nextField._column;

                return nextField;
            }
        } else {
            int i;

            // Scans leftward from index - 1: the first printable found is the field's last column,
            // and the scan continues to the next blank or delimiter. E.g. index 5 over '?***?'
            // returns column 1, width 3; a field reaching _column starts at _column.
            for (i = index - 1; i >= _column; i--) {
                char charCode = _pattern[i];

                if (!fieldStarted) {
                    if (charCode == PRINTABLE_CODE) {
                        fieldStarted = true;
                        tempEndColumn = i;
                    }

                    continue;
                }

                if ((charCode == BLANK_CODE) || (charCode == DELIMITER_CODE)) {
                    break;
                }
            }

            if (fieldStarted) {
                nextField._columnCount = tempEndColumn - i;
                nextField._column = i + 1;

                return nextField;
            }
        }

        // Null when no printable is found in the scanned direction.
        return null;
    }

    /**
     * Rescans the same segment from the current screen and compares it with the stored codes;
     * blank-versus-printable differences merge without a mismatch, so only other changes, or
     * mismatches already stored, give false. The rescan also overwrites the shared
     * _maxMismatchesAllowed.
     */
    boolean isPatternMatching() {
        Pattern localPattern = new Pattern(_mainAnalyzer);
        Pattern resultPattern = new Pattern(_mainAnalyzer);
        localPattern.makePattern(_line, _column, _columnCount);
        comparePatterns(localPattern, resultPattern);

        int mismatchCount = resultPattern.countPatternMismatches();

        if (mismatchCount > 0) {
            return false;
        }

        return true;
    }

    /**
     * Shifts codes right by the window's x offset: with p.x 5, old column 0 lands in 5 and old 126
     * in 131, dropping old 127 to 131. The loop runs downward so each source is read before it is
     * overwritten; columns below p.x keep their old codes, and p.x 0 changes nothing.
     */
    void undoNormalize() {
        Point p = Screen.getWindowPosition();

        for (int i = 131; i >= p.x; i--) {
            _pattern[i] = _pattern[i - p.x];
        }
    }
}
