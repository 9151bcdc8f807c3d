/*
 * Keeps one 5250 screen in static state and answers the layout questions asked while GUI items are
 * found on it. setScreenParameters reads JDisplayData line by line into three parallel 28×132
 * buffers: _screenLines (a working copy), _originalScreenLines (a reference copy) and
 * _EBCDICscreenLines (attribute bytes). It also fills the bsAttrbuff bit set and a per-line Hebrew
 * flag. Item rectangles are blanked in the working copy and later restored from the reference
 * copy, so areas can be tested for leftover text. normalize can then shift every buffer so a popup
 * window's top-left corner becomes [0][0]. Because all state is static, getKNB must run before
 * setScreenParameters for ignored characters to apply, and graphics must be set before any
 * font-metric method.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;
import com.fenrelia.jtn5250.GUIExpress.MMGraphics;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.jtnuigs.JDisplayData;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.BitSet;
import java.util.Vector;

public class Screen implements ImageObserver {
    /**
     * Per-line flag, set by setScreenParameters, telling whether the line holds Hebrew characters;
     * it stays false for every line unless the host code page is the Hebrew one.
     */
    static boolean[] _bHebrewLine = new boolean[28];

    /**
     * Bit set for attribues, to get attribute false means regular character and true means attribute, due to the fact
     * that minimal attribute value in EBCDIC is 0x20
     */
    static BitSet bsAttrbuff = new BitSet(3564);
    /**
     * Two dimentional array of current (on screen) characters It can be 25x80 or 28x132
     */
    static char[][] _screenLines = new char[28][132];
    /**
     * Reference copy of each line, filled at the same time as _screenLines. Item blanking never
     * touches it, so restore methods and getCopyOfLine read the screen text from here.
     */
    static char[][] _originalScreenLines = new char[28][132];
    /**
     * Per-position attribute byte: attribute bytes are kept as read, and every other position
     * holds FILL_EBCDIC_CHAR.
     */
    static byte[][] _EBCDICscreenLines = new byte[28][132];

    /**
     * Number of lines in the active area; this is the full screen height until normalize shrinks
     * it to the popup window's line count.
     */
    static int _maxLines;
    /**
     * Number of columns in the active area; it equals _screenWidth until normalize shrinks it to
     * the popup window's column count.
     */
    static int _maxColumns;
    /**
     * Set as a side effect of isHebrewChars once any Hebrew character is found; falseHebrew and
     * restoreHebrew switch it off and on around a block of work.
     */
    static boolean _isHebrew;
    static boolean saveHebrew;
    static boolean bHebCodePage;
    /**
     * Bit mask of SEARCH_* flags passed to setScreenParameters and tested by the search* methods.
     */
    static int _searchType;
    /**
     * PopupWindow has border (at least two rectangles) to subtract them area they occupy in screen
     */
    static int _borderWidth;
    /**
     * Full physical width (80 or 132). It is never changed by normalize, so position arithmetic
     * and the bsAttrbuff index use it.
     */
    static int _screenWidth;
    /**
     * One more than the screen's line count (25 or 28); normalize uses it as the end of the rows
     * it zeroes.
     */
    static int _screenHeight;
    static int _cursorLine;
    static int _cursorColumn;
    /**
     * True only after normalize has shifted the buffers into popup-window coordinates;
     * setScreenParameters clears it.
     */
    static boolean _bPopupWin;

    /**
     * This character is interpreted as "ignored" character, i.e. as blank spaces
     */
    static char[] caIgnorChar = new char[256];
    /**
     * This is the length of CA ignored characters
     */
    static int iIgnorCharSize = 0;
    /**
     * If it's popup window - current screen is background
     */
    static boolean _bPopupWinBackground;
    /**
     * Dimensions of background window, according to it current window is constituted
     */
    static java.awt.Rectangle _savePopupWindow;
    /**
     * Save popup border
     */
    static int _saveBorderWidth;
    /**
     * Save popup by attribute
     */
    static boolean _savePopupByAttribute;
    /** Search popup windows (of Wizard or Scene) by attribute
     */
    static boolean _bPopupByAttribute;

    /**
     * Top-left corner of the popup window in full-screen coordinates (x = column, y = line); it is
     * (0,0) when no popup is active.
     */
    static java.awt.Point _windowPosition = new java.awt.Point();

    /**
     * Minimal allowed value of attribute
     * For "hold charcater" check
     */
    static final char MIN_ATTRIBUTE_VAL = ' ';

    /**
     * Maximal allowed value of attribute
     * For "hold charcater" check
     */
    final static char MAX_ATTRIBUTE_VAL = '?';

    /**
     * '@' is 0x40, which lies outside the 0x20–0x3F range accepted by isAttribute(byte), so a
     * filled position is never taken for an attribute.
     */
    final static byte FILL_EBCDIC_CHAR = '@';

    /**
     * Bit tested by isUnderscore: an attribute byte with this bit set is treated as underscored.
     */
    final static char ATTRIBUTE_UNDERSCORE = 0x04;
    /**
     * Both bits must be set for isColumnSeparator; for example, 0x34 passes and 0x24 does not.
     */
    final static char ATTRIBUTE_COLUMN_SEPARATOR = 0x30;

    // Search type
    public final static int
        SEARCH_NOTHING = 0,
        SEARCH_SUBFILE = 1,
        SEARCH_MENU = 2,
        SEARCH_TITLE = 4,
        SEARCH_COMBO = 8,
        SEARCH_OPTION = 16,
        SEARCH_BUTTON = 32,
        SEARCH_PANEL = 64,
        SEARCH_MINIMUM = 256;

    /**
     * Hebrew system name of code page
     */
    public final static String CONS_HEB_SYS = "Cp424";

    final static int SCREEN_HEIGHT_27 = 27;
    final static int SCREEN_HEIGHT_24 = 24;
    final static int SCREEN_WIDTH_132 = 132;
    final static int SCREEN_WIDTH_80 = 80;

    /**
     * Size of screen
     */
    static java.awt.Dimension _screenSize = new java.awt.Dimension();
    /**
     * Size of single character
     */
    static java.awt.Dimension _characterSize = new java.awt.Dimension();

    /**
     * Width of 'p' and line height of the last font given to setLocationFont.
     */
    static java.awt.Dimension _outputSize = new java.awt.Dimension();
    /**
     * Pixel offsets added by getLocation, getHebLocation and getRectParams before the character
     * cell size is applied.
     */
    static int screenXOffset;
    static int screenYOffset;

    final static int LINE_WIDTH = 2;

    /**
     * If there are some characters on screen which should be not displayed this variable fill be true, othewise it will
     * have default value (false)
     */
    static boolean bNonDisplay = false;

    /**
     * AWT graphics used for every font-metric lookup; setScreenParameters replaces it only when
     * given a non-null one.
     */
    static java.awt.Graphics graphics;

    /**
     * Its user field is the image observer that getImageDimension passes to java.awt.Image.
     */
    static MMGraphics mmGraphics;

    /**
     * Re-entrant count of lock() calls by owner; the lock is free when this is zero, whatever
     * owner still holds.
     */
    static int iLockCount = 0;
    static Thread owner;

    /**
     * Non-blocking re-entrant lock: it returns false at once if another thread holds it, and
     * otherwise increments the count and records the caller. A thread that calls lock twice must
     * call unlock twice before another thread can succeed.
     */
    static synchronized boolean lock() {
        Thread askingThread = Thread.currentThread();

        //if someone already owns the lock...
        if (iLockCount > 0) {
            // owner is looked at only while the count is positive, so a stale owner left after the
            // last unlock does not block other threads.
            if (!owner.equals(askingThread))
            //and it's not us... deny it!
            {
                return false;
            }
        }

        //well either we owned it, or nobody else did...
        //increase the lock count to reflect another
        //lock on the object
        iLockCount++;
        owner = askingThread;

        return true;
    }

    /**
     * Does nothing unless the calling thread is the recorded owner, and it never lets the count
     * drop below zero; owner is kept, but once the count reaches zero lock() lets any thread take
     * over.
     */
    static synchronized void unlock() {
        //only the owning thread may release the lock
        if (!Thread.currentThread().equals(owner)) {
            return;
        }

        if (iLockCount > 0) {
            iLockCount--;
        }
    }

    /**
     * Get location of the given character on screen
     */
    static java.awt.Dimension getLocation(int line, int column) {
        return new java.awt.Dimension(
            (screenXOffset + column * _characterSize.width),
            (screenYOffset + line * _characterSize.height - 1));
    }

    /**
     * Clears only the global Hebrew flag; the per-line flags in _bHebrewLine are kept.
     */
    public static void resetHebStat() {
        _isHebrew = false;
    }

    /**
     * Sets bHebCodePage by comparing the name with CONS_HEB_SYS, ignoring case; null counts as a
     * non-Hebrew code page.
     */
    public static void setHebCodePage(String sCodePage) {
        if (sCodePage == null) {
            bHebCodePage = false;
        } else {
            bHebCodePage = sCodePage.equalsIgnoreCase(Screen.CONS_HEB_SYS);
        }
    }

    /**
     * Pixel size of a block of columnCount × lineCount cells, using the width of 'p' and the line
     * height of font. The cached metrics in font.fm are used when present; otherwise they are
     * taken from graphics.
     */
    public static java.awt.Dimension getSizeOfSubfile(
        int column, int line, int columnCount, int lineCount, MMFont font) {
        java.awt.FontMetrics fm;
        if (font.fm == null) {
            fm = graphics.getFontMetrics(font);
        } else {
            fm = font.fm;
        }

        return new java.awt.Dimension(
            columnCount * fm.charWidth('p'), lineCount * fm.getHeight());
    }

    public static java.awt.Dimension getSizeOfScreen() {
        return _screenSize;
    }

    /**
     * One-line size of an input field, using the width of 'W' for each column, unlike the 'p'
     * width used for subfiles.
     */
    public static java.awt.Dimension getSizeOfInput(
        int columnCount, MMFont font) {
        java.awt.FontMetrics fm;
        if (font.fm == null) {
            fm = graphics.getFontMetrics(font);
        } else {
            fm = font.fm;
        }

        return new java.awt.Dimension(
            columnCount * fm.charWidth('W'), fm.getHeight());
    }

    /**
     * Fixed border size in pixels, returned whatever the screen state.
     */
    public static int getSizeOfPanelBorder() {
        return 2;
    }

    public static Rectangle getRectParams(BaseItem w) {
        return new java.awt.Rectangle(
            screenXOffset + w.GetColumn() * _characterSize.width,
            screenYOffset + w.GetLine() * _characterSize.height - 1,
            w.GetColumnCount() * _characterSize.width,
            w.GetLineCount() * _characterSize.height);
    }

    /**
     * Pixel width of the whole caption string and the font's line height.
     */
    public static java.awt.Dimension getTextSize(String caption, MMFont font) {
        java.awt.FontMetrics fm;
        if (font.fm == null) {
            fm = graphics.getFontMetrics(font);
        } else {
            fm = font.fm;
        }

        return new java.awt.Dimension(
            fm.stringWidth(caption), fm.getHeight());
    }

    /**
     * Right-aligned position for a right-to-left control: x is the pixel of the field's last
     * column minus the control width. Example: zero offset, 8-pixel cells, column 10, 5 columns
     * and a 30-pixel control give (10+5-1)*8-30 = 82.
     */
    static java.awt.Dimension getHebLocation(
        int line, int column, int columnCount, int controlWidth) {
        java.awt.Dimension location = new java.awt.Dimension();
        location.width = screenXOffset +
            (column + columnCount - 1) * _characterSize.width;
        location.width -= controlWidth;
        location.height =
            screenYOffset + (line * _characterSize.height - 1);

        return location;
    }

    /**
     * Left-aligned counterpart of getHebLocation with the same parameter list, returning
     * getLocation(line, column).
     */
    static java.awt.Dimension getLocation(
        int line, int column, int columnCount, int controlWidth) {
        return getLocation(line, column);
    }

    /**
     * Loads a fresh screen into every static buffer; it must run before any other query. getKNB
     * should already have filled caIgnorChar, or no characters are treated as ignored.
     */
    static void setScreenParameters(
        JDisplayData JdspData,
        java.awt.Graphics g,
        int iSearchType,
        MinimalAnalyzer analyzer) {

        // The cursor point is stored with x as column and y as line.
        java.awt.Point pCurrentCursorPos =
            JdspData.unsafeGetCurrentCursorPos();

        if (g != null) {
            Screen.graphics = g;
        }

        _searchType = iSearchType;

        // An 80-column screen gets 24 lines and otherwise 132×27; _screenHeight is one more than
        // the line count, so normalize's bottom erase also clears the row after the last line.
        if (JdspData.unsafeIsScreenSize80()) {
            _maxLines = SCREEN_HEIGHT_24;
            _maxColumns = SCREEN_WIDTH_80;
            _screenHeight = SCREEN_HEIGHT_24 + 1;
            _screenWidth = SCREEN_WIDTH_80;
        } else {
            _maxLines = SCREEN_HEIGHT_27;
            _maxColumns = SCREEN_WIDTH_132;
            _screenHeight = SCREEN_HEIGHT_27 + 1;
            _screenWidth = SCREEN_WIDTH_132;
        }

        _cursorLine = pCurrentCursorPos.y;
        _cursorColumn = pCurrentCursorPos.x;

        _isHebrew = false;

        // The code page is read from JdspData here, so any value set earlier through
        // setHebCodePage is overwritten.
        if (JdspData.sHostCP == null) {
            bHebCodePage = false;
        } else {
            bHebCodePage = JdspData.sHostCP.equalsIgnoreCase(Screen.CONS_HEB_SYS);
        }

        // Each line is filled in this order: the attribute bytes and the bsAttrbuff bits first,
        // then the characters; the Hebrew check runs last because it reads the freshly filled
        // _screenLines row.
        for (int line = 0; line < _maxLines; line++) {
            setEBCDICline(JdspData, line);
            setOriginalAndScreenLines(JdspData, line, analyzer);

            if (bHebCodePage) {
                _bHebrewLine[line] = isHebrewChars(_screenLines[line]);
            } else {
                _bHebrewLine[line] = false;
            }
        }

        // A freshly read screen is never a popup; normalize sets this and the window position
        // again.
        _bPopupWin = false;
        _windowPosition.setLocation(0, 0);
    }

    /**
     * Positions are linear indices over the full width. Example: on an 80-column screen, pos 170
     * is row 2, column 10, and getPos(2, 10) gives 170 back.
     */
    static int getColumnFromPos(int pos) {
        return pos % _screenWidth;
    }

    static int getRowFromPos(int pos) {
        return pos / _screenWidth;
    }

    static int getPos(int iLine, int iCol) {
        return iLine * _screenWidth + iCol;
    }

    /**
     * Returns false at once when the code page is not Hebrew. Otherwise it scans up to the first
     * zero character and returns true on the first character whose low byte, read as a signed
     * byte, lies between -48 and -22 (208 to 234 unsigned). A match also sets the global _isHebrew
     * flag.
     */
    public static boolean isHebrewChars(char[] Src) {
        int i = 0;

        if (!bHebCodePage) {
            return false;
        }

        while (i < Src.length && Src[i] != 0) {
            // The cast keeps only the low 8 bits, so a char such as 0x00D5 becomes byte -43, and k
            // is 43, which is in range.
            int k = -(byte) Src[i++];

            if (k >= 22 && k <= 48) {
                _isHebrew = true;
                return true;
            }
        }

        return false;
    }

    /**
     * Search the tree to found the "Ignore characters" Assign the characters to the caIgnorChar array
     *
     * @param vFinalNodes
     */
    static void getKNB(MyTreeNode vFinalNodes) {
        // Initialize caIgnorChar
        for (int i = 0; i < caIgnorChar.length; i++) {
            // The table must be cleared first, because setOriginalAndScreenLines stops at the
            // first zero entry; values left from an earlier tree would otherwise still apply.
            caIgnorChar[i] = 0;
        }

        iIgnorCharSize = 0;

        if (vFinalNodes == null) {
            return;
        }

        // Only the subtree named "Ignore characters" is read; if it is missing, getData receives
        // null and the table stays empty.
        MyTreeNode TreeRoot = vFinalNodes.getNodeByName("Ignore characters");
        getData(TreeRoot);
    }

    /**
     * Get data from the node. This is the recursive method
     *
     * @param Node
     */
    static void getData(MyTreeNode Node) {
        // Walks the tree depth-first and appends the values of each leaf node, in order, to
        // caIgnorChar.
        if (Node == null) {
            return;
        }

        // A node without a child vector counts as a leaf, and its data values are parsed as
        // decimal character codes.
        if (Node.vChilds == null) {
            Vector vData = Node.getNodeData().getValues();

            for (int i = 0; i < vData.size(); i++) {
                try {
                    // A value that is not a number is skipped, and so is any value past the 256th,
                    // because the array store fails inside the same try. A value of 0 is stored
                    // but ends the table for every later reader.
                    int iVal = Integer.parseInt((String) vData.elementAt(i));
                    caIgnorChar[iIgnorCharSize] = (char) iVal;
                    iIgnorCharSize++;
                } catch (Exception e) {}
            }

            return;
        }

        for (int iRc = 0; iRc < Node.vChilds.size(); iRc++) {
            getData((MyTreeNode) Node.vChilds.elementAt(iRc));
        }
    }

    /**
     * Copies one line of text, with column separators turned into spaces, into both _screenLines
     * and _originalScreenLines, then blanks every ignored character in both. If any step throws,
     * for example when the string is shorter than the screen width, the line is left as it was.
     */
    static void setOriginalAndScreenLines(
        JDisplayData JdspData, int line, MinimalAnalyzer analyzer)
    {
        java.awt.Dimension dScreenSize = JdspData.unsafeGetScreenSize();

        try {
            String lineString =
                JdspData.ColSep2Space2ColSep(
                    line, 0, dScreenSize.width, false, false, false);
            lineString.getChars(0, dScreenSize.width, _screenLines[line], 0);
            lineString.getChars(
                0, dScreenSize.width, _originalScreenLines[line], 0);

            // Replace ignored characters with blanks
            for (int iRc = 0;
                 iRc < caIgnorChar.length && caIgnorChar[iRc] != 0;
                 iRc++) {
                // Each ignored character is replaced in both copies, so restoring items from the
                // reference copy never brings an ignored character back.
                for (int i = 0; i < dScreenSize.width; i++) {
                    if (_screenLines[line][i] == caIgnorChar[iRc]) {
                        _screenLines[line][i] =
                            _originalScreenLines[line][i] = ' ';
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * For each column of one line, it records in bsAttrbuff whether the display data marks the
     * position as an attribute, and it stores the byte only when it falls in the attribute range.
     */
    static void setEBCDICline(JDisplayData JdspData, int line) {
        java.awt.Dimension dScreenSize = JdspData.unsafeGetScreenSize();
        byte bNewAtt = 0;
        byte bLastAtt = 0;

        for (int column = 0; column < dScreenSize.width; column++) {
            bNewAtt = JdspData.unsafeGetCharAtt(line, column);

            // The bit index is line × width + column over the full screen; isAttribute(line,
            // column) depends on this layout, including after normalize.
            if (JdspData.unsafeIsAtt(line * dScreenSize.width + column))
            {
                bsAttrbuff.set(line * dScreenSize.width + column);
            } else {
                bsAttrbuff.clear(line * dScreenSize.width + column);
            }

            // The bit-set flag and the stored byte come from two separate checks, so the two can
            // disagree for a given position.
            if (isAttribute(bNewAtt)) {
                _EBCDICscreenLines[line][column] = bNewAtt;
            } else //bNewAtt is EBCDIC character
            {
                _EBCDICscreenLines[line][column] = FILL_EBCDIC_CHAR;
            }
        }
    }

    static char[] getScreenLine(int i) {
        return _screenLines[i];
    }

    /**
     * Copies columnCount characters from the working copy starting at column; the range must stay
     * inside the row, or an ArrayIndexOutOfBoundsException is thrown.
     */
    static char[] getScreenLine(int line, int column, int columnCount) {
        char[] partialLine = new char[columnCount];

        for (int i = column, partialIndex = 0;
             i < column + columnCount;
             i++, partialIndex++) {
            partialLine[partialIndex] = _screenLines[line][i];
        }

        return partialLine;
    }

    /**
     * Returns a row of _maxColumns characters in which only column .. column+columnCount-1 keeps
     * its screen text and everything else is a space. Example: column 5 with count 3 keeps indices
     * 5 to 7.
     */
    static char[] getScreenFullLine(int line, int column, int columnCount) {
        char[] fullLine = new char[_maxColumns];
        int endColumn = column + columnCount - 1;

        for (int i = 0; i < _maxColumns; i++) {
            if (i < column || i > endColumn) {
                fullLine[i] = ' ';
            } else {
                fullLine[i] = _screenLines[line][i];
            }
        }

        return fullLine;
    }

    static byte[] getEBCDICline(int i) {
        return _EBCDICscreenLines[i];
    }

    static java.awt.Point getWindowPosition() {
        return _windowPosition;
    }

    /**
     * Saves the Hebrew flag in a single slot and clears it; restoreHebrew puts it back, so nested
     * pairs would overwrite the saved value.
     */
    static void falseHebrew() {
        saveHebrew = _isHebrew;
        _isHebrew = false;
    }

    static void restoreHebrew() {
        _isHebrew = saveHebrew;
    }

    public static boolean isHebrew() {
        return _isHebrew;
    }

    static boolean isHebrewLine(int line) {
        return _bHebrewLine[line];
    }

    /**
     * Read from the reference copy, so items blanked in _screenLines still appear in the result.
     */
    static String getCopyOfLine(int line, int column, int columnCount) {
        return String
            .copyValueOf(_originalScreenLines[line], column, columnCount);
    }

    static String getCopyOfLine(int line) {
        return String.copyValueOf(_originalScreenLines[line], 0, _maxColumns);
    }

    /**
     * Walks backward from (line, column), wrapping to the end of the previous line, until it
     * reaches an attribute byte, and returns that byte minus 32 (0 to 31). If no attribute is
     * found before the top-left corner, it returns 0. Example: attribute 0x22 two cells to the
     * left gives 2.
     */
    static int getHostColor(int line, int column) {
        int iLine = line;
        int iCol = column;

        try {
            while (!isAttribute(_EBCDICscreenLines[iLine][iCol])) {
                if (--iCol < 0) {
                    if (--iLine < 0) {
                        return 0;
                    } else {
                        iCol = _maxColumns - 1;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception occured at OnTheFly.Screen.getHostColor()");
        }

        return _EBCDICscreenLines[iLine][iCol] - 32;
    }

    /**
     * Out-of-range positions print a message and return the byte at [0][0] instead of throwing.
     */
    public static byte getEBCDICchar(int line, int column) {
        try {
            return _EBCDICscreenLines[line][column];
        }

        //On an invalid position the first character of the buffer is returned
        catch (Exception e) {
            System.out.println("Exception in getEBCDICchar: line = "+line+", column = "+column);
        }

        return _EBCDICscreenLines[0][0];
    }

    static char getScreenChar(int line, int column) {
        return _screenLines[line][column];
    }

    /**
     * An attribute byte lies in 0x20 to 0x3F; because Java bytes are signed, values 0x80 and above
     * are negative and fail the first test.
     */
    static boolean isAttribute(byte charEBCDIC) {
        if (charEBCDIC < ' ' || charEBCDIC >= '@') {
            return false;
        }

        return true;
    }

    static boolean isPopupWindow() {
        return _bPopupWin;
    }

    static boolean isPopupWindowBackground() {
        return _bPopupWinBackground;
    }

    /**
     * Each search* method tests one bit of _searchType, so flags combine by OR. Example:
     * SEARCH_SUBFILE | SEARCH_TITLE = 5 makes searchSubfile and searchTitle true and the others
     * false.
     */
    static boolean searchSubfile() {
        if ((_searchType & SEARCH_SUBFILE) == SEARCH_SUBFILE) {
            return true;
        } else {
            return false;
        }
    }

    static boolean searchTitle() {
        if ((_searchType & SEARCH_TITLE) == SEARCH_TITLE) {
            return true;
        } else {
            return false;
        }
    }

    static boolean searchMenu() {
        if ((_searchType & SEARCH_MENU) == SEARCH_MENU) {
            return true;
        } else {
            return false;
        }
    }

    static boolean searchOption() {
        if ((_searchType & SEARCH_OPTION) == SEARCH_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    static boolean searchButton() {
        if ((_searchType & SEARCH_BUTTON) == SEARCH_BUTTON) {
            return true;
        } else {
            return false;
        }
    }

    static boolean searchComboBox() {
        if ((_searchType & SEARCH_COMBO) == SEARCH_COMBO) {
            return true;
        } else {
            return false;
        }
    }

    static boolean searchPanel() {
        if ((_searchType & SEARCH_PANEL) == SEARCH_PANEL) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caches the cell size of font in _outputSize, using the width of 'p' and the font height.
     */
    static void setLocationFont(MMFont font) {
        java.awt.FontMetrics fm = graphics.getFontMetrics(font);
        _outputSize.width = fm.charWidth('p');
        _outputSize.height = fm.getHeight();
    }

    /**
     * Tells whether the area holds nothing but the given items. Every item that isPartOfItem
     * reports as inside the area is blanked in the working copy, the area is tested for blanks,
     * and those items are then copied back from the reference copy. Any other change made earlier
     * to those cells in _screenLines is therefore replaced by the reference text.
     */
    static boolean isAreaFullOfItems(BaseItem area, java.util.Vector items) {
        boolean isAllBlanks = false;
        int i;

        BaseItem currentItem;

        for (i = 0; i < items.size(); i++) {
            currentItem = (BaseItem) items.elementAt(i);

            if (currentItem.isPartOfItem(area)) {
                removeItemFromScreenLines(currentItem);
            }
        }

        isAllBlanks =
            isAllBlanks(
                area._column, area._line, area._columnCount, area._lineCount);

        for (i = 0; i < items.size(); i++) {
            currentItem = (BaseItem) items.elementAt(i);

            if (currentItem.isPartOfItem(area)) {
                restoreItemFromOriginalLines(currentItem);
            }
        }

        return isAllBlanks;
    }

    static void removeItemFromScreenLines(BaseItem item) {
        for (int lineIndex = item._line;
             lineIndex < item._line + item._lineCount;
             lineIndex++) {
            for (int columnIndex = item._column;
                 columnIndex < item._column + item._columnCount;
                 columnIndex++) {
                if (columnIndex >= _maxColumns)
                { //get next line situation
                    BaseItem newItem =
                        new BaseItem(
                            (columnIndex - _maxColumns),
                            (lineIndex + 1),
                            (item._column + item._columnCount - _maxColumns),
                            1);
                    removeItemFromScreenLines(newItem);

                    // The break ends this row after handing the overflow to the recursive call, so
                    // the overflowing columns are never indexed past the row.
                    break;
                } else {
                    _screenLines[lineIndex][columnIndex] = ' ';
                }
            }
        }
    }

    /**
     * Switches every buffer to popup coordinates: it records the window's corner, shrinks
     * _maxLines and _maxColumns to the window size, and shifts the three character buffers in
     * place. It must run after setScreenParameters. bsAttrbuff is not shifted, so
     * isAttribute(line, column) adds _windowPosition back.
     */
    static void normalize(PopupWindowItem windowParams) {
        _bPopupWin = true;
        _windowPosition.setLocation(
            windowParams.getColumn(), windowParams.getLine());
        _maxLines = windowParams.getLineCount();
        _maxColumns = windowParams.getColumnCount();

        _EBCDICscreenLines = normalize(_EBCDICscreenLines);
        _originalScreenLines = normalize(_originalScreenLines);
        _screenLines = normalize(_screenLines);
    }


    static byte[][] normalize(byte[][] cBuffer) {
        //erase unnecessery margins from top
        if (_windowPosition.y > 0) {
            // Copying in increasing order is safe in place because each source row (i + y) lies at
            // or after its destination, so it is read before being overwritten.
            for (int i = 0; i < _maxLines; i++) {
                for (int j = 0; j < _screenWidth; j++) {
                    cBuffer[i][j] =
                        cBuffer[_windowPosition.y + i][j];
                }
            }
        }

        // Runs after the upward shift, so only rows beyond the window's new last line are cleared.
        if (_maxLines < _screenHeight) {
            //erase unnecessery margins from bottom
            for (int i = _maxLines; i < _screenHeight; i++) {
                for (int j = 0; j < _screenWidth; j++) {
                    cBuffer[i][j] = 0;
                }
            }
        }

        // This step also copies forward in index order, so each source column is read before it is
        // overwritten; only the window's lines are shifted.
        if (_windowPosition.x > 0) {
            for (int i = 0; i < _maxLines; i++) {
                for (int j = 0; j < _maxColumns; j++) {
                    cBuffer[i][j] =
                        cBuffer[i][_windowPosition.x + j];
                }
            }
        }

        if (_maxColumns < _screenWidth) {
            for (int i = 0; i < _maxLines; i++) {
                //erase unnecessery margins from right
                for (int j = _maxColumns; j < _screenWidth; j++) {
                    cBuffer[i][j] = 0;
                }
            }
        }

        return cBuffer;
    }

    /**
     * Same four-step in-place shift and erase as the byte version, applied to the working and
     * reference character buffers.
     */
    static char[][] normalize(char[][] cBuffer) {
        //erase unnecessery margins from top
        if (_windowPosition.y > 0) {
            for (int i = 0; i < _maxLines; i++) {
                for (int j = 0; j < _screenWidth; j++) {
                    cBuffer[i][j] =
                        cBuffer[_windowPosition.y + i][j];
                }
            }
        }

        if (_maxLines < _screenHeight) {
            //erase unnecessery margins from bottom
            for (int i = _maxLines; i < _screenHeight; i++) {
                for (int j = 0; j < _screenWidth; j++) {
                    cBuffer[i][j] = 0;
                }
            }
        }

        if (_windowPosition.x > 0) {
            for (int i = 0; i < _maxLines; i++) {
                for (int j = 0; j < _maxColumns; j++) {
                    cBuffer[i][j] =
                        cBuffer[i][_windowPosition.x + j];
                }
            }
        }

        if (_maxColumns < _screenWidth) {
            for (int i = 0; i < _maxLines; i++) {
                //erase unnecessery margins from right
                for (int j = _maxColumns; j < _screenWidth; j++) {
                    cBuffer[i][j] = 0;
                }
            }

            return cBuffer;
        }

        return cBuffer;
    }

    /**
     * Changes the item itself from full-screen to window-relative coordinates by subtracting the
     * window corner; calling it twice shifts the item twice.
     */
    static BaseItem normalize(BaseItem item) {
        item._column -= _windowPosition.x;
        item._line -= _windowPosition.y;

        return item;
    }

    /**
     * Remove the items which we want to ignore from the _screenLines of characters
     *
     * @param items
     */
    static void removeFromScreenLines(java.util.Vector items) {
        // Removes from the vector every item marked _ignore and blanks the rest in the working
        // copy; the decrement after a removal makes the loop check the element that moved into
        // index i.
        for (int i = 0; i < items.size(); i++) {
            BaseItem currentItem = (BaseItem) items.elementAt(i);

            if (currentItem._ignore) {
                items.removeElementAt(i);
                i--;
                continue;
            }

            removeItemFromScreenLines(currentItem);
        }
    }

    /**
     * Restore the characters of the items which are not ignored in _screenLines from the original lines
     *
     * @param items
     */
    static void restoreScreenLines(java.util.Vector items) {
        // Copies back from the reference copy the rectangle of every item not marked _ignore.
        for (int i = 0; i < items.size(); i++) {
            BaseItem currentItem = (BaseItem) items.elementAt(i);

            if (currentItem._ignore) {
                continue;
            }

            for (int lineIndex = currentItem._line;
                 lineIndex < currentItem._line + currentItem._lineCount;
                 lineIndex++) {
                for (int columnIndex = currentItem._column;
                     columnIndex < currentItem._column + currentItem._columnCount;
                     columnIndex++) {
                    _screenLines[lineIndex][columnIndex] =
                        _originalScreenLines[lineIndex][columnIndex];
                }
            }
        }
    }

    /**
     * Finds a font of the same name and style whose 'p' width and line height come close to the
     * old font's values scaled by the two factors. It first grows the size one point at a time
     * until both metrics reach the target, then shrinks it until both fit. The returned MMFont
     * carries the metrics of the last font tried.
     */
    static MMFont resizeFont(
        MMFont oldFont, float widthFactor, float heightFactor) {
        Dimension Fontsize;
        //get old ( current ) font parameters
        int iStyle = oldFont.getStyle();
        String sFontName = oldFont.getName();

        //set first iteration font
        java.awt.Font newFont = new java.awt.Font(sFontName,
            iStyle, oldFont.getSize());

        java.awt.FontMetrics fm = graphics.getFontMetrics(oldFont);

        // The starting point size is the old font's pixel line height rather than its point size.
        // Example: a 16-pixel line with heightFactor 1.5 gives a 24-pixel height target.
        int charHeight = fm.getHeight();

        //get requested size ( subfile size)
        Fontsize = new Dimension((int) (fm.charWidth('p') * widthFactor),
            (int) (fm.getHeight() * heightFactor));

        // Step for decreasing the font size depends on the line count
        int iSizeDiff;

        // Screens with more than 25 lines shrink by 2 points per step, other screens by 1.
        if (_maxLines > 25) {
            iSizeDiff = 2;
        } else {
            iSizeDiff = 1;
        }

        //first step - if needed increase font size
        if ((fm.getHeight() < Fontsize.height) ||
            (fm.charWidth('p') < Fontsize.width)) {
            do {
                newFont = new java.awt.Font(sFontName,
                    iStyle, ++charHeight);
                fm = graphics.getFontMetrics(newFont);
            } while ((fm.getHeight() < Fontsize.height) ||
                (fm.charWidth('p') < Fontsize.width));
        }

        //second step - Need to decrease font size?
        if ((fm.getHeight() > Fontsize.height) ||
            (fm.charWidth('p') > Fontsize.width)) {
            // The first trial size is one step below the last size tried; the loop ends when both
            // metrics fit or the size reaches zero, and newFont then holds the last font created.
            charHeight -= iSizeDiff;

            while ((charHeight > 0) &&
                ((fm.getHeight() > Fontsize.height) ||
                (fm.charWidth('p') > Fontsize.width))) {
                newFont = new java.awt.Font(sFontName,
                    iStyle, charHeight);
                fm = graphics.getFontMetrics(newFont);
                charHeight -= iSizeDiff;
            }
        }

        return new MMFont(sFontName, iStyle, newFont.getSize(),
            oldFont.bTransparent, fm);
    }

    /**
     * Checks the working copy, so text blanked by item removal counts as blank; the rectangle must
     * lie within the buffer.
     */
    static boolean isAllBlanks(
        int column, int line, int columnCount, int lineCount) {
        for (int lineIndex = line;
             lineIndex < line + lineCount;
             lineIndex++) {
            for (int columnIndex = column;
                 columnIndex < column + columnCount;
                 columnIndex++) {
                if (_screenLines[lineIndex][columnIndex] != ' ') {
                    return false;
                }
            }
        }

        return true;
    }

    static boolean isAllBlanks(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                return false;
            }
        }

        return true;
    }

    /**
     * Same test as isAllBlanks over the reference copy, where item blanking has no effect.
     */
    static boolean isAllOriginalBlanks(
        int column, int line, int columnCount, int lineCount) {
        for (int lineIndex = line;
             lineIndex < line + lineCount;
             lineIndex++) {
            for (int columnIndex = column;
                 columnIndex < column + columnCount;
                 columnIndex++) {
                if (_originalScreenLines[lineIndex][columnIndex] != ' ') {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks one column across lineCount lines, starting at line.
     */
    static boolean isColumnBlank(int column, int line, int lineCount) {
        for (int i = line; i < line + lineCount; i++) {
            if (_screenLines[i][column] != ' ') {
                return false;
            }
        }

        return true;
    }

    /**
     * Copies one item's rectangle from the reference copy into the working copy; unlike the
     * removal, it does not wrap rows that run past _maxColumns.
     */
    static void restoreItemFromOriginalLines(BaseItem item) {
        for (int lineIndex = item._line;
             lineIndex < item._line + item._lineCount;
             lineIndex++) {
            for (int columnIndex = item._column;
                 columnIndex < item._column + item._columnCount;
                 columnIndex++) {
                _screenLines[lineIndex][columnIndex] =
                    _originalScreenLines[lineIndex][columnIndex];
            }
        }
    }

    /**
     * Scans columns iCol to iCol+iColCount-2, so the last column of the range is not checked. It
     * returns true on the first attribute byte that is displayed and has the underscore bit set.
     */
    static boolean anyUnderscoredFieldInLine(int iLine, int iCol, int iColCount) {
        for (int i = iCol; i < iCol + iColCount - 1; i++) {
            byte charEBCDIC = getEBCDICchar(iLine, i);

            if (isAttribute(charEBCDIC)) {
                if (!isNonDisplay(charEBCDIC)) {
                    if (isUnderscore(charEBCDIC)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    static boolean isUnderscore(byte charEBCDIC) {
        if ((charEBCDIC & ATTRIBUTE_UNDERSCORE) != 0) {
            return true;
        }

        return false;
    }

    /**
     * Only these four attribute values count as non-display.
     */
    public static boolean isNonDisplay(byte charEBCDIC)
    {
        switch (charEBCDIC) {
        case 0x27:
        case 0x2f:
        case 0x37:
        case 0x3f:
            return true;

        default:
            return false;
        }
    }

    /**
     * Get char on position (line,column). It's original copy
     *
     * @param line
     * @param column
     * @return char
     */
    static char getOriginalChar(int line, int column) {
        return _originalScreenLines[line][column];
    }

    /**
     * Writing the reference copy changes what later restores and getCopyOfLine return for that
     * cell.
     */
    static void setOriginalChar(int line, int column, char newChar) {
        _originalScreenLines[line][column] = newChar;
    }

    static void setScreenChar(int line, int column, char newChar) {
        _screenLines[line][column] = newChar;
    }

    static void setEBCDICchar(int line, int column, byte newChar) {
        _EBCDICscreenLines[line][column] = newChar;
    }

    /**
     * Counts cells flagged in bsAttrbuff over width columns; through isAttribute(line, column) it
     * follows popup coordinates when a popup is active.
     */
    static int countAttributes(int line, int column, int width) {
        int count = 0;

        for (int i = column; i < column + width; i++) {
            if (isAttribute(line, i)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Check if in the given line, from column to column + columnCount - 1, at least minBlanks blanks are
     * adjacent staying.
     *
     * @param line
     * @param column
     * @param columnCount
     * @param minBlanks
     * @return true if there are minBlanks blanks adjacent staying, false otherwise.
     */
    static boolean successiveBlanksFound(
        int line, int column, int columnCount, int minBlanks) {
        int blankCount = 0;

        // Scans up to column+columnCount-2, and any non-blank character resets the run. Example:
        // with minBlanks 3, "a   b" returns true on the third blank.
        for (int i = column; i < column + columnCount - 1; i++) {
            switch (_screenLines[line][i]) {
            case ' ':

                if (++blankCount >= minBlanks) {
                    return true;
                }

                break;

            default:
                blankCount = 0;
            }
        }

        return false;
    }

    /**
     * Counts zero bytes in the attribute buffer over the same shortened range as
     * successiveBlanksFound; zeros appear only where normalize erased cells or where the buffer
     * was never written.
     */
    static int countNullsInLine(int column, int line, int columnCount) {
        int nullCount = 0;

        for (int i = column; i < column + columnCount - 1; i++) {
            if (_EBCDICscreenLines[line][i] == 0) {
                nullCount++;
            }
        }

        return nullCount;
    }

    static boolean isCharUpperAlpha(char charGUI) {
        if ((charGUI >= 'A')
            && (charGUI <= 'Z')) {
            return true;
        }

        return false;
    }

    /**
     * Looks only at the item's first line, over its full column span.
     */
    static boolean isLetterOrDigitInField(BaseItem item) {
        int endColumn = item._column + item._columnCount - 1;

        for (int i = item._column; i <= endColumn; i++) {
            if (Character.isLetterOrDigit(getScreenChar(item._line, i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for the plain 0x20 attribute.
     */
    static boolean isNormalAttribute(byte charEBCDIC) {
        if (charEBCDIC == ' ') {
            return true;
        }

        return false;
    }

    static boolean isColumnSeparator(byte charEBCDIC) {
        if ((charEBCDIC & ATTRIBUTE_COLUMN_SEPARATOR) == ATTRIBUTE_COLUMN_SEPARATOR) {
            return true;
        }

        return false;
    }

    /**
     * Reset the needed attributes used in case of popup window
     */
    static void resetWindowBackground() {
        // Clears the saved background window, so isInSavedWindow returns false and
        // isPopupWindowBorder ignores the saved window.
        _bPopupWinBackground = false;
        _savePopupWindow = null;
    }

    /**
     * Save all information about popup window if exists
     *
     * @param popupwin
     */
    static void savePopupWindow(PopupWindowItem popupwin) {
        // Saves the window rectangle (x = column, y = line, width = columns, height = lines)
        // together with the current border width and the by-attribute mode, so tests on a later
        // screen use the values in force when the window was found.
        _bPopupWinBackground = true;
        _savePopupWindow =
            new java.awt.Rectangle(
                popupwin._column,
                popupwin._line,
                popupwin._columnCount,
                popupwin._lineCount);
        _saveBorderWidth = _borderWidth;
        _savePopupByAttribute = _bPopupByAttribute;
    }

    /**
     * Check if item is located in the saved window
     *
     * @param item to be checked
     * @return true is item in saved window, false otherwise
     */
    static boolean isInSavedWindow(BaseItem item) {
        if (!_bPopupWinBackground) {
            return false;
        }

        if (
            (item._line >= _savePopupWindow.y) &&
            (item._line + item._lineCount
                <= _savePopupWindow.y + _savePopupWindow.height) &&
            (item._column >= _savePopupWindow.x) &&
            (item._column + item._columnCount
                <= _savePopupWindow.x + _savePopupWindow.width)) {
            return true;
        }

        return false;
    }

    /**
     * Return true if input item can be considered as "1 dimensional popup window" Window without actual input (button)
     * and/or window as line without text
     *
     * @param item
     * @return true if input item can be considered as "1 dimentional popup window", false otherwise
     */

    static boolean isPopupWindowBorder(BaseItem item) {
        // Tells whether an item is really a piece of the popup frame. A match needs the item to
        // start on the left or right border column and either span the whole window width on its
        // top or bottom row, or be exactly one border wide. The saved window is used when the
        // current screen is the popup's background, and window-relative coordinates when the
        // current screen is the popup itself.
        int iStartBorderCol;
        int iEndBorderCol;
        int iWinWidth;

        if (!isPopupWindow()) {
            if (!isPopupWindowBackground()) {
                return false;
            } else {
                // A window found by attribute has its frame one column inside the saved rectangle
                // on each side, so the start moves right by one and the width shrinks by two.
                if (_savePopupByAttribute) {
                    iStartBorderCol = _savePopupWindow.x + 1;
                    iEndBorderCol =
                        _savePopupWindow.x + _savePopupWindow.width -
                            _saveBorderWidth - 1;
                    iWinWidth = _savePopupWindow.width - 2;
                } else {
                    iStartBorderCol = _savePopupWindow.x;
                    iEndBorderCol = _savePopupWindow.x +
                        _savePopupWindow.width - _saveBorderWidth;
                    iWinWidth = _savePopupWindow.width;
                }

                if ((item._column == iStartBorderCol) ||
                    (item._column == iEndBorderCol)) {
                    if (((item._line == _savePopupWindow.y) ||
                        (item._line == _savePopupWindow.y +
                            _savePopupWindow.height - 1)) &&
                        (item._columnCount == iWinWidth)) {
                        return true;
                    }

                    if (item._columnCount == _saveBorderWidth) {
                        return true;
                    }
                }
            }
        } else {
            // Here the buffers are already normalized, so the window starts at column 0. When
            // found by attribute, a window as wide as the whole screen is treated as losing one
            // column and a narrower one as losing two. Example: not by attribute, 40 columns,
            // border 2: start 0, end 38, full width 40, so an item at column 38 and 2 wide counts
            // as border.
            if (_bPopupByAttribute) {
                iStartBorderCol = 1;

                if ((_maxColumns == SCREEN_WIDTH_80) ||
                    (_maxColumns == SCREEN_WIDTH_132)) {
                    iEndBorderCol =
                        _maxColumns - _borderWidth;
                    iWinWidth = _maxColumns - 1;
                } else {
                    iEndBorderCol =
                        _maxColumns - _borderWidth - 1;
                    iWinWidth = _maxColumns - 2;
                }
            } else {
                iStartBorderCol = 0;
                iEndBorderCol =
                    _maxColumns - _borderWidth;
                iWinWidth = _maxColumns;
            }

            if ((item._column == iStartBorderCol) ||
                (item._column == iEndBorderCol)) {
                if (((item._line == 0) ||
                    (item._line == _maxLines - 1)) &&
                    (item._columnCount == iWinWidth)) {
                    return true;
                }

                if (item._columnCount == _borderWidth) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when none of the columnCount cells starting at column is flagged as an attribute in
     * bsAttrbuff.
     */
    static boolean isNonAttributes(int line, int column, int columnCount) {
        for (int i = 0; i < columnCount; i++) {
            if (isAttribute(line, column + i)) {
                return false;
            }
        }

        return true;
    }

    static boolean isAttribute(int line, int column) {
        // bsAttrbuff always keeps full-screen layout, so in a popup the window corner is added
        // back and the full width is the row stride.
        if (_bPopupWin) {
            return (bsAttrbuff.get(
                (line + _windowPosition.y) * _screenWidth +
                    column + _windowPosition.x));
        }

        // Without a popup _maxColumns equals _screenWidth, so this is the same full-screen index
        // used in setEBCDICline.
        return (bsAttrbuff.get(line * _maxColumns + column));
    }

    /**
     * setGraphicUser must be called first, because mmGraphics.user is the observer; java.awt.Image
     * reports -1 for a dimension that is not yet known.
     */
    static java.awt.Dimension getImageDimension(java.awt.Image image) {
        return new java.awt.Dimension(
            image.getWidth(mmGraphics.user), image.getHeight(mmGraphics.user));
    }

    static void setGraphicUser(MMGraphics newMMGraphics) {
        mmGraphics = newMMGraphics;
    }

    /**
     * Returning true asks AWT to keep sending updates for the image.
     */
    public boolean imageUpdate(
        java.awt.Image img, int infoflags, int x, int y, int width,
        int height) {
        return true;
    }
}
