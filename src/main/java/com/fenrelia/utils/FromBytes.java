/*
 * Assembles an int from four bytes, or a short from two, starting at iIndex; the caller must make
 * sure those bytes exist.
 */
package com.fenrelia.utils;

// Reads big-endian values: the most significant byte is at the lowest index.
public final class FromBytes
{
//-----------------------------------------------------------------------------
    public static int toInt(byte[] baSrc, int iIndex)
	{
		int iResult = 0;
		// Each mask strips the sign extension of a negative byte: {0x00,0x00,0xFF,0xFE} gives
		// 65534, not -2.
		iResult |= (baSrc[iIndex+0]<<24) & 0xFF000000;
		iResult |= (baSrc[iIndex+1]<<16) & 0x00FF0000;
		iResult |= (baSrc[iIndex+2]<<8)  & 0x0000FF00;
		iResult |= (baSrc[iIndex+3])     & 0x000000FF;
		return (iResult);
	}

//-----------------------------------------------------------------------------
    public static short toShort(byte[] baSrc, int iIndex)
	{
		short isResult = 0;
		// The narrowing back to short restores the sign: {0xFF,0xFE} gives -2.
		isResult |= (baSrc[iIndex+0]<<8) & 0xFF00;
		isResult |= (baSrc[iIndex+1])   & 0x00FF;
		return (isResult);
	}

};
