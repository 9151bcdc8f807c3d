/*
 * Holds cell size, pixel offsets, font metrics and a character buffer for one screen, and reads
 * runs of text from that buffer. setDimension chooses 80 columns by 25 lines when the flag is true
 * and 132 by 27 otherwise.
 */
package com.fenrelia.jtn5250.JtnHotSpots;

import java.awt.FontMetrics;

public class HSParameters {
	
	FontMetrics fm;
	int iCellWidth, iCellHeight;
	int iXOffset, iYOffset;
	int iLineCount, iColumnCount;
	public char[][] screenBuffer;
	
	public HSParameters(int iW, int iH, int iX, int iY, boolean b80Cols, char[][] buffer, FontMetrics fmCurrFont) {
		fm = fmCurrFont;
		iCellWidth = iW;
		iCellHeight = iH;
		iXOffset = iX;
		iYOffset = iY;
		screenBuffer = buffer;
		setDimension(b80Cols);
	}
	
	public void setDimension(boolean b80Cols) {
		if (b80Cols) {	
			iColumnCount = 80;
			iLineCount = 25;
		}
		else {
			iColumnCount = 132;
			iLineCount = 27;
		}
	}
	
	public String getScreenText(int iLine, int iColumn, int iLength) {
		// Only the right edge is checked. In 80-column mode, iColumn 75 with iLength 10 gives 85 >
		// 80 and returns null, while a bad line index or negative values are left to the array
		// access.
		if ((iColumn + iLength) > iColumnCount)
			return null;
		return new String(screenBuffer[iLine], iColumn, iLength);
	}

}
