package com.fenrelia.jtn5250.GUIExpress;

import java.awt.FontMetrics;

public class GSParameters {
    FontMetrics    fm;
    int            iCellWidth;		// Width of a single character cell
    int            iCellHeight;	// Height of a single character cell

    // Pixel offsets of the first character position
    int            iXOffset;
    int            iYOffset;

    // Number of lines and columns on the screen. Changes between 80 and
    // 132 columns. 25 Lines in 80 char mode and 27 Lines in 132 char mode
    int            iLineCount;
    int            iColumnCount;

    // Array of current screen characters.
    public char [][]       screenBuffer;

    /** Creates a new instance of GSParameters */
    public GSParameters(int iW, int iH, int iX, int iY, boolean b80Cols, char[][] buffer, FontMetrics fmCurrFont) {
        fm = fmCurrFont;
        iCellWidth  = iW;
        iCellHeight = iH;
        iXOffset = iX;
        iYOffset = iY;
        screenBuffer = buffer;
        // The buffer is held by reference, so later changes to it show in getScreenText.
        setDimension(b80Cols);
    }

    /**
     * Only the counts change: true gives 80x25, false 132x27. screenBuffer is not resized.
     */
    public void setDimension(boolean b80Cols) {
        if ( b80Cols){
            iColumnCount = 80;
            iLineCount = 25;
        }
        else {
            iColumnCount = 132;
            iLineCount = 27;
        }
    }

    public String getScreenText(int iLine, int iColumn, int iLength) {
        // Text that would run past the last column yields null. For example, column 75 with length
        // 10 in 80-column mode gives 85 > 80.
        if (iColumn + iLength > iColumnCount)return null;
        return new String(screenBuffer[iLine], iColumn, iLength);
    }

}
