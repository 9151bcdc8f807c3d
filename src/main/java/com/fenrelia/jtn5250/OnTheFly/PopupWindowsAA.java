package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.util.Vector;

/**
 * AA on the fly solution
 *
 * Algorithm for selecting a dialog window
 *
 */
class PopupWindowsAA extends AAVector {

    static final int ADD_WIN = 1;
    static final int CHECK_NEW_SCREEN = 2;
    static final int DEL_WIN_CHECK_NEW_SCREEN = 3;
    static final int DEL_WIN = 4;
    static final int SAME_WINDOW = 5;
    static final int MAX_BORDER_WIDTH = 4;
    static final int RIGHT_BORDER = 1;
    static final int LEFT_BORDER = 2;

    /**
     * Vectors
     */
    Vector _popupKNB;
    KNBtexts _knbScreenEliminators = new KNBtexts();

    Vector _popupHistory;
    public PopupWindowItem selectedPopup;  // a selected popup window
    MinimalAnalyzer _mainAnalyzer;

    PopupWindowsAA(MinimalAnalyzer analyzer) {
        _popupKNB = new Vector();
        if ( _popupHistory == null ) { // only create _popupHistory once
            _popupHistory = new Vector();
        }
        _mainAnalyzer = analyzer;
    }

    /**
     * Class PopupWindowKNB
     *
     * Knowledge supporting a popup (dialog) window
     */
    class PopupWindowKNB {

        /**
         * We have the border around a popup window
         * made either by specific characters such as
         * |,-,+
         */
        char _topLeftChar;
        char _topRightChar;
        char _bottomRightChar;
        char _bottomLeftChar;
        char _verticalChar;
        char _horizontalChar;

        /**
         * Or the border around the popup window
         * is made by attributes.
         */
        byte _attribute;

        /**
         * Flags for identifying the type of
         * popup window according to knowledge
         */
        boolean _byAttribute;
        boolean _byCharacter;
    }

    class Results {

        boolean _value = false;
    }

    public Object clone() {
        try {
            PopupWindowsAA p = (PopupWindowsAA)super.clone();
            if (selectedPopup != null) p.selectedPopup = new PopupWindowItem(selectedPopup);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *  Get knowledge of popup related to the
      *   Host Terminal
     *
      *  @param vFinalNodes
     */
    void getKNB(Vector vFinalNodes) {
        _popupKNB.removeAllElements();
        _knbScreenEliminators.removeAllElements();
        for (int i=0;i<vFinalNodes.size();i++) {
            MyTreeNode node = (MyTreeNode)vFinalNodes.elementAt(i);
            if (node.sText.startsWith("Bordered by attributes: Item")) {
                PopupWindowKNB newItem = new PopupWindowKNB();
                newItem._byAttribute = true;
                String sHexString = "" + Integer.toHexString(Integer.valueOf((String)node.getNodeData().getValues().elementAt(0)).intValue()+32);
                newItem._attribute = transHexToByte(sHexString);
                _popupKNB.addElement(newItem);
            } else if (node.sText.startsWith("Bordered by characters: Item")) {
                PopupWindowKNB newItem = new PopupWindowKNB();
                newItem._byCharacter = true;
                newItem._horizontalChar = ((String)node.getNodeData().getValues().elementAt(0)).charAt(0);
                newItem._verticalChar = ((String)node.getNodeData().getValues().elementAt(1)).charAt(0);
                newItem._topLeftChar = ((String)node.getNodeData().getValues().elementAt(2)).charAt(0);
                newItem._topRightChar = ((String)node.getNodeData().getValues().elementAt(3)).charAt(0);
                newItem._bottomLeftChar = ((String)node.getNodeData().getValues().elementAt(4)).charAt(0);
                newItem._bottomRightChar = ((String)node.getNodeData().getValues().elementAt(5)).charAt(0);
                _popupKNB.addElement(newItem);
            } else if (node.sText.startsWith("Screen level disqualifier: Item")) {
                _knbScreenEliminators.getKNBvalue(node.getNodeData().getValues());
            }
        }
    }

    byte transHexToByte(String value) {
        return Byte.decode("0x" + value);
    }

    /**
     * Correct AA analyzer by popup windows on the screen
     */
    void analyze() {

        removeAllElements();
        selectedPopup = null;

        /**
         * Check if any 5250 screen elements
         * from the KNB determine if we permit
         * testing for the popup?
         *
          * If any throw that knowledge to the
          * wind and return.
         */
        if (_knbScreenEliminators.isScreenEliminator())
            return;

        /**
         * Check for popups and insert into a vector
         */
        makePopupWindows();

        /**
         * Find a relevant dialog window if existing
         * and mark it as selected
         */
        int relevantPopupsCount = 0;
        relevantPopupsCount = countRelevantPopups();

        if (relevantPopupsCount == 1) {  // only relevant popup
            if (selectedPopup._inHistory) {
                selectedPopup.updateHistory();  // in History
            } else {
                selectedPopup.insertToHistory();  // not in history
            }
            Screen.normalize(selectedPopup);
            Screen._borderWidth = selectedPopup._borderWidth;
            Screen._bPopupByAttribute = ((PopupWindowKNB)_popupKNB.elementAt(selectedPopup._knbEntry))._byAttribute;
        } else {
            if (_popupHistory.size()>0) { // no single relevant popup, forget history
                _popupHistory.removeAllElements();
            }
            selectedPopup = null;  // no popup selected
            Screen._borderWidth = 0;  // no popup border
        }
    }

    /**
     * Make popup windows
     *
     */
    void makePopupWindows() {

        int screenWidth = Screen._screenWidth;
        int screenHeight = Screen._screenHeight;

        if (anyCharacterItemInKNB()) {
            makeWindowsByCharacter(screenWidth, screenHeight);
            checkWindowsByCharacter(screenWidth, screenHeight);
        }
        removeIrrelevantWindows();
        if (anyAttributeItemInKNB()) {
            makeWindowsByAttribute(screenWidth, screenHeight);
            checkWindowsByAttribute(screenWidth, screenHeight);
        }
        removeIrrelevantWindows();
    }

    /**
     * Winnows through all screen Inputs on the screen and
     * checks if a particular Input is part of win.
     *
      * @param win  position
      *
      * @return     true   - all input are inside popup window
      *             false  - not of all the input are in popup window
     */
    boolean winContainsAllInputs(PopupWindowItem win) {
        for (int i=0; i<_mainAnalyzer._inputs.size(); i++) {
            InputItem inputItem = (InputItem)_mainAnalyzer._inputs.elementAt(i);
            if (!inputItem.isPartOfItem(win)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Count popups
     *
     * A popup containing all inputs is taken first. Otherwise
     * popups not in history are preferred over popups in
     * history; when several remain, the cursor position and
     * finally a full border decide.
     *
     * @returns 1 - there is only one relevant popup (selectedPopup)
     *          otherwise the number of candidates found
     */
    int countRelevantPopups() {
        PopupWindowItem historyPopupItem = null;
        mergeParallelPopupWindows();
        eliminateNestingPopupWindows();
        boolean popupFound = false;
        int popupCount = 0;
        int historyCount = 0;
        for (int i=0; i<size(); i++) {
            PopupWindowItem currentItem = (PopupWindowItem)elementAt(i);
            if (!currentItem._ignore) {
                if (winContainsAllInputs(currentItem)) {
                    // popup window containing all inputs found
                    selectedPopup = currentItem;
                    popupCount++;
                    break;
                } else if (currentItem.isInHistory()) {
                    currentItem._inHistory = true;
                    historyCount++;
                    historyPopupItem = currentItem;
                } else {
                    selectedPopup = currentItem;
                    popupCount++;
                }
            }
        }
        if (popupCount == 1) {
            if (fullBorder(selectedPopup)) {
                popupFound = true;
            } else {
                if (historyPopupItem != null && fullBorder(historyPopupItem)) {
                    popupCount = 0;  // nested popup window
                } else {
                    popupFound = true;
                }
            }
        }
        if (popupCount > 1) {
            if (selectPopupWindowByCursor(false)) {
                popupFound = true;
            } else if (selectPopupWindowByCursor(true)) {
                popupFound = true;
            }
        } else if (popupCount == 0) {
            if (historyCount == 0) {
                popupFound = false;
            } else if (historyCount == 1) {
                selectedPopup = historyPopupItem;
                popupFound = true;
            } else if (selectPopupWindowByCursor(true)) {
                popupFound = true;
            } else {
                // select the latest popup window from the history, if any
                if (setLatestPopupInHistory()) {
                    popupFound = true;
                }
                if (!fullBorder(selectedPopup)) {
                    selectByBorder();
                }
            }
        }
        if (popupFound) {
            popupCount = 1;
        } else if (selectByBorder()) {
            popupFound = true;
            popupCount = 1;
        }
        return popupCount;
    }

    /**
     * Checks whether the popup window has a full border.
     * Bordered by attributes: no attribute on any side.
     * Bordered by characters: at least one horizontal
     * character on the top and on the bottom line.
     */
    boolean fullBorder(PopupWindowItem win) {
        int iMaxCol = win._column+win._columnCount-(2*win._borderWidth);
        int iMaxLine = win._line+win._lineCount-1;

        if(((PopupWindowKNB)_popupKNB.elementAt(win._knbEntry))._byAttribute) {
            int iLine, iCol;
            iLine = win._line;
            for (iCol=win._column+win._borderWidth; iCol<iMaxCol; iCol++) {
                if (Screen.isAttribute(iLine,iCol)) return false;
            }
            iLine = win._line+1;
            iCol = win._column+1;
            while (iLine < iMaxLine) {
                if (Screen.isAttribute(iLine,iCol)) return false;
                iLine++;
            }
            iLine = iMaxLine;
            for (iCol=win._column+win._borderWidth; iCol<iMaxCol; iCol++) {
                if (Screen.isAttribute(iLine,iCol)) return false;
            }
            // right column
            iLine = win._line+1;
            iCol = iMaxCol;
            while (iLine < iMaxLine) {
                if (Screen.isAttribute(iLine,iCol)) return false;
                iLine++;
            }
            return true;
        } else {
            PopupWindowKNB knb = (PopupWindowKNB)_popupKNB.elementAt(win._knbEntry);
            int iLine, iCol;
            int iCountHorizontalChars;
            iLine = win._line;
            iCol = win._column+win._borderWidth;
            iCountHorizontalChars = 0;
            while (iCol < iMaxCol) {
                if (Screen.getScreenChar(iLine, iCol) == knb._horizontalChar) iCountHorizontalChars++;
                iCol++;
            }
            if (iCountHorizontalChars == 0) return false;

            iLine = iMaxLine;
            iCol = win._column+win._borderWidth;
            iCountHorizontalChars = 0;
            while (iCol < iMaxCol) {
                if (Screen.getScreenChar(iLine, iCol) == knb._horizontalChar) iCountHorizontalChars++;
                iCol++;
            }
            if (iCountHorizontalChars == 0) return false;

            return true;
        }
    }

    /**
     * Checks whether the knowledge contains any item
     * for popups bordered by characters
     */
    boolean anyCharacterItemInKNB() {
        for (int i=0;i<_popupKNB.size();i++) {
            PopupWindowKNB currentItem = (PopupWindowKNB)_popupKNB.elementAt(i);
            if (currentItem._byCharacter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the knowledge contains any item
     * for popups bordered by attributes
     */
    boolean anyAttributeItemInKNB() {
        for (int i=0;i<_popupKNB.size();i++) {
            PopupWindowKNB currentItem = (PopupWindowKNB)_popupKNB.elementAt(i);
            if (currentItem._byAttribute) {
                return true;
            }
        }
        return false;
    }

    /**
     * Find pairs of vertical border characters on top of each other
     */
    void makeWindowsByCharacter(int screenWidth, int screenHeight) {
        int line=0;
        int column=0;
        char screenChar;
        char verticalChar;
        while (line < screenHeight-1 && column < screenWidth) {
            screenChar = Screen.getScreenChar(line, column);
            for (int i=0; i<_popupKNB.size(); i++) {
                PopupWindowKNB currentKNB = (PopupWindowKNB)_popupKNB.elementAt(i);
                if (currentKNB._byCharacter) {
                    verticalChar = currentKNB._verticalChar;
                    if ((screenChar==verticalChar)&&(Screen.getScreenChar(line+1,column)==verticalChar)) {  // two verticalChar charaters on top of each other => possible popup window
                        if ((verticalChar == currentKNB._topLeftChar)||(currentKNB._topLeftChar == '\u0000')) {
                            if (line > 0 && column < screenWidth-3 && Screen.getScreenChar(line+1,column+1) != verticalChar && Screen.getScreenChar(line-1,column) != verticalChar) {
                                addPossiblePopup(line,column,i);
                            }
                        } else {
                            // looking for topLeftChar corner
                            if (line>0 && column <screenWidth-3) {
                                if (Screen.getScreenChar(line-1,column)==currentKNB._topLeftChar && Screen.getScreenChar(line, column+1)!=verticalChar) {
                                    addPossiblePopup(line-1,column,i);
                                }
                            }
                        }
                    }
                }
            }
            column++;
            if (column == screenWidth) {
                column = 0;
                line++;
            }
        }
    }

    /**
     * Get the size of the popups bordered by characters
     * and ignore those that are too small
     */
    void checkWindowsByCharacter(int screenWidth, int screenHeight) {
        PopupWindowItem currentItem;
        int height = 0;
        int width = 0;
        for (int i=0; i<size(); i++) {
            currentItem = (PopupWindowItem)elementAt(i);
            if (currentItem._columnCount==0 || currentItem._lineCount==0) {
                if (!currentItem._ignore) {
                    if (currentItem._line > screenHeight-1-2 || currentItem._column > screenWidth-1-2) {  // no room left for a popup window and its borders
                        currentItem._ignore = true;
                    } else {
                        height = currentItem.makeHeightByCharacter(2,screenWidth,screenHeight);
                        if (height > 0) {
                            width = currentItem.makeWidthByCharacter(screenWidth, screenHeight);
                        }
                        if ((width <= 5&&height <= 5)||(width <= 4)||(height <= 4)) {
                            currentItem._ignore = true;
                        }
                        currentItem._borderWidth = 1;  // character based popups have a border one character wide
                    }
                }
            }
        }
    }

    /**
     * Check integrity of the PopupWindow Vector
     */
    void removeIrrelevantWindows() {
        PopupWindowItem currentItem;
        for (int i=0; i<size(); i++) {
            currentItem = (PopupWindowItem)elementAt(i);
            if (!currentItem._ignore) {
                if (currentItem.isPopupWindowAllBlanks()) {
                    currentItem._ignore = true;
                }
            }
        }
        deleteIgnoredPopupWindows();
    }

    /**
     * Delete all popups defined as ignored
     */
    void deleteIgnoredPopupWindows() {
        PopupWindowItem currentItem;
        for (int i=size()-1; i>=0; i--) {
            currentItem = (PopupWindowItem)elementAt(i);
            if (currentItem._ignore) {
                removeElementAt(i);
            }
        }
    }

    /**
     * Find popups bordered by attributes
     * Look start: left-top corner and
     * right-top corner if existing
     */
    void makeWindowsByAttribute(int screenWidth, int screenHeight) {

        int line=0;
        int column=0;
        byte screenChar;
        byte attribute;

        /**
         * Routine to search for dialog screens with attribute
         * surrounds.  Analyzes 5250 screen to find where these
         * dialogs begin.  However, keep in mind that if no full
         * border present, rest of 5250 screen beneath dialog can
         * also be attribute bordered.
         *
         * A possible popup starts where border attributes are
         * found on top of each other, followed on the right by
         * non-attribute positions free for text.
         */

        while (line < screenHeight-3 && column < screenWidth) {
            screenChar = Screen.getEBCDICchar(line, column);
            for (int i=0; i<_popupKNB.size(); i++) {
                PopupWindowKNB currentKNB = (PopupWindowKNB)_popupKNB.elementAt(i);
                if (currentKNB._byAttribute) {
                    attribute = currentKNB._attribute;

                    if ((screenChar==attribute)&&(Screen.getEBCDICchar(line+1,column)==attribute)&&(Screen.getEBCDICchar(line+2,column)==attribute)) {  // three attributes on top of each other => possible popup window
                        if ((column<screenWidth-3)&&(Screen.isNonAttributes(line,column+1,3))) {  // the next positions are free for text, so this is
                            addPossiblePopup(line,((column==0)?column:column-1),i);  // the corner of the popup window
                        } else {
                            // border in the last column, the popup starts at the left edge of the next line
                            if ((column==screenWidth-1)&&(Screen.isNonAttributes(line+1,0,3))) {
                                PopupWindowItem popupItem = addPossiblePopup(line+1,0,i);
                                popupItem._leftEdge = true;
                            }
                        }
                    } else if ((screenChar==attribute)&&(column==screenWidth-1)&&(line<=screenHeight-1-3)&&(Screen.isNonAttributes(line+1,0,screenWidth))) {  // the whole next line is free for text
                        PopupWindowItem popupItem = addPossiblePopup(line+1,0,i);
                        popupItem._fullScreen = true;
                        popupItem._columnCount = screenWidth;
                    } else if ((screenChar==attribute)&&(column<screenWidth-3)&&(Screen.isNonAttributes(line,column+1,3))&&(Screen.isAttribute(line+1,column+1))&&(Screen.isAttribute(line+2,column+1))) {  // popup window border without a corner
                        if ((column==0)&&(Screen.getEBCDICchar(line,screenWidth-1)==attribute)) {
                            if ((Screen.getEBCDICchar(line+1,screenWidth-1)==attribute)&&(Screen.getEBCDICchar(line+2,screenWidth-1)==attribute)) {  // border attributes in the last column of the lines below
                                PopupWindowItem popupItem = addPossiblePopup(line,0,i);
                                popupItem._leftEdge = true;
                                popupItem._noCorner = true;
                            } else if ((!Screen.isAttribute(line+1,screenWidth-1))&&(!Screen.isAttribute(line+2,screenWidth-1))&&(Screen.isNonAttributes(line,column+1,screenWidth-2))) {  // the rest of the line is free for text
                                PopupWindowItem popupItem = addPossiblePopup(line,0,i);
                                popupItem._fullScreen = true;
                                popupItem._noCorner = true;
                            }
                        } else if ((column>0)&&(Screen.getEBCDICchar(line+1,column-1)==attribute)&&(Screen.getEBCDICchar(line+2,column-1)==attribute)) {
                            PopupWindowItem popupItem = addPossiblePopup(line,column-1,i);
                            popupItem._noCorner = true;
                        }
                    }
                }
            }
            column++;
            if (column == screenWidth) {
                column = 0;
                line++;
            }
        }
    }

    /**
     * Get the correct size of the popup bordered by attributes
     */
    void checkWindowsByAttribute(int screenWidth, int screenHeight) {
        PopupWindowItem popupItem;
        int height = 0;
        int width = 0;
        for (int i=0; i<size(); i++) {
            popupItem = (PopupWindowItem)elementAt(i);
            if (popupItem._columnCount==0 || popupItem._lineCount==0) {
                if (!popupItem._ignore) {
                    height = popupItem.makeHeightByAttribute(screenWidth, screenHeight);
                    if (height > 0) {
                        width = popupItem.makeWidthByAttribute(screenWidth,screenHeight);
                    }
                    if ((width <= 5&&height <= 5)||(width <= 4)||(height < 3)) {
                        popupItem._ignore = true;
                    } else {
                        popupItem.checkDoubleBottomAndTop(screenHeight);
                    }
                }
            }
        }
    }

    /*
    **
    ** POPUP WINDOW MERGING: It is possible that popup window segments are actually
    **    one window (one placed right below another).
    */
    void mergeParallelPopupWindows() {
        Results needRecheck = new Results();
        needRecheck._value = true;
        PopupWindowItem firstItem;
        while (needRecheck._value) {
            needRecheck._value = false;
            for (int i=0;i<size()-1;i++) {
                firstItem = (PopupWindowItem)elementAt(i);
                if (!firstItem._ignore) needRecheck = checkMerge(i, needRecheck);
            }
        }
    }

    /**
     * Check popups becoming nested
     */
    void eliminateNestingPopupWindows() {
        PopupWindowItem itemI,itemJ;
        for (int i=0; i<size(); i++) {
            itemI = (PopupWindowItem)elementAt(i);
            if (!itemI._ignore) {
                for (int j=0; j<size();j++) {
                    itemJ = (PopupWindowItem)elementAt(j);
                    if (i != j && !itemJ._ignore) {
                        if (isFirstNestedInSecond(i,j)) {
                            itemJ._ignore = true;
                        } else if (isFirstNestedInSecond(j,i)) {
                            itemI._ignore = true;
                        }
                    }
                }
            }
        }
        deleteIgnoredPopupWindows();  // remove all nested
    }

    /**
      * Summary:
      *
      * Selects the popup window containing the cursor among
      *   the popups in history or among those not in history
     */
    boolean selectPopupWindowByCursor(boolean bPopupHistory) {
        int i = 0;
        int cursorInsideCount = 0;
        PopupWindowItem currentItem, nextItem;
        for (i=0;i<size();i++) {
            currentItem = (PopupWindowItem)elementAt(i);
            if (!currentItem._ignore
                && ((bPopupHistory && currentItem._inHistory) || (!bPopupHistory && !currentItem._inHistory))    // check only the popups that are in (not in) history
                && currentItem.isCursorInside()) {
                    currentItem._cursorInside = true;
                    selectedPopup = currentItem;
                    cursorInsideCount++;
            }
        }
        if (cursorInsideCount == 0) {
            return false;
        } else if (cursorInsideCount == 1) {
            return true;
        } else {
            i = 0;
            boolean bRet = true;
            for (i=0;i<size();i++) {
                currentItem = (PopupWindowItem)elementAt(i);
                if (!currentItem._ignore) {
                    if (currentItem._cursorInside) {
                        for (int j=0; j<size(); j++) {
                            nextItem = (PopupWindowItem)elementAt(j);
                            if (i != j && !nextItem._ignore) {
                                if (nextItem._cursorInside)  {
                                    if (isFirstNestedInSecond(i,j)) {
                                        nextItem._ignore = true;
                                        selectedPopup = currentItem;
                                    } else if (isFirstNestedInSecond(j,i)) {
                                        currentItem._ignore = true;
                                        selectedPopup = nextItem;
                                    } else {
                                        bRet = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return bRet;
        }
    }

    boolean selectByBorder() {
        PopupWindowItem popupWin;
        for (int i=0; i<size(); i++) {
            popupWin = (PopupWindowItem)elementAt(i);
            if (fullBorder(popupWin)) {
                selectedPopup = (PopupWindowItem)elementAt(i);
                return true;
            }
        }
        return false;
    }

    boolean setLatestPopupInHistory() {
        int maxReferenceIndex = -1;
        PopupWindowItem latestPopup = null;
        PopupWindowItem currentItem;
        for (int i=0;i<size();i++) {
            currentItem = (PopupWindowItem)elementAt(i);
            if (currentItem._inHistory) {
                if (currentItem._historyReference > maxReferenceIndex) {
                    maxReferenceIndex = currentItem._historyReference;
                    latestPopup = currentItem;
                }
            }
        }
        if (latestPopup != null) {
            selectedPopup = latestPopup;
            return true;
        }
        return false;
    }

    /**
     * Add a possible popup to a vector
     *
     * @param    line    - index
     * @param    column  - index
     * @param    knbEntry - index of the knowledge item
     */
    PopupWindowItem addPossiblePopup(int line, int column, int knbEntry) {
        PopupWindowItem newItem = new PopupWindowItem();
        newItem._line = line;
        newItem._column = column;
        newItem._knbEntry = knbEntry;
        addElement(newItem);
        return newItem;
    }

     /**
     * Crucial algorithm for merging popup windows
     */
    Results checkMerge(int i, Results needRecheck) {
        Results retVal = needRecheck;
        PopupWindowItem nextItem;
        PopupWindowItem firstItem = (PopupWindowItem)elementAt(i);
        boolean mergeDone = true;
        while (mergeDone) {
            mergeDone = false;
            for (int j=i+1;j<size();j++) {
                nextItem = (PopupWindowItem)elementAt(j);
                if (!nextItem._ignore && firstItem._knbEntry==nextItem._knbEntry && areNeighbours(i,j)) {
                    mergePopups(i,j);
                    mergeDone = true;
                    retVal._value = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Possible popups are neighbours when they are placed
     * one at the bottom of the other and they are the same
     * width
     */
    boolean areNeighbours(int i, int j) {
        BaseItem firstItem = (BaseItem)elementAt(i);
        BaseItem secondItem = (BaseItem)elementAt(j);
        if (firstItem._column==secondItem._column&&firstItem._columnCount==secondItem._columnCount) {
            int firstTop = firstItem._line;
            int firstBottom = firstItem._line+firstItem._lineCount-1;
            int secondTop = secondItem._line;
            int secondBottom = secondItem._line+secondItem._lineCount-1;
            if (firstBottom==secondTop||secondBottom==firstTop) {
                return true; // the popups share a border line
            }
        }
        return false;
    }  // areNeighbours

    /**
     * Merge possible popups
     */
    void mergePopups(int i, int j) {
        BaseItem firstItem = (BaseItem)elementAt(i);
        BaseItem secondItem = (BaseItem)elementAt(j);
        if (firstItem._line+firstItem._lineCount-1!=secondItem._line) { // one  window higher than another
            firstItem._line = secondItem._line;
        }
        firstItem._lineCount = firstItem._lineCount + secondItem._lineCount-1;
        secondItem._ignore = true;
    }  // mergePopups

    /**
     * Is possible popup nested?
     */
    boolean isFirstNestedInSecond(int i, int j) {
        int firstLeft = ((BaseItem)elementAt(i))._column;
        int secondLeft = ((BaseItem)elementAt(j))._column;
        int firstRight = firstLeft+((BaseItem)elementAt(i))._columnCount-1;
        int secondRight = secondLeft+((BaseItem)elementAt(j))._columnCount-1;
        if (firstLeft >= secondLeft && firstRight <= secondRight) {
            int firstTop = ((BaseItem)elementAt(i))._line;
            int secondTop = ((BaseItem)elementAt(j))._line;
            int firstBottom = firstTop+((BaseItem)elementAt(i))._lineCount-1;
            int secondBottom = secondTop+((BaseItem)elementAt(j))._lineCount-1;
            if (firstTop >= secondTop && firstBottom <= secondBottom) {
                return true;
            }
        }
        return false;
    }
} // PopupWindowsAA
