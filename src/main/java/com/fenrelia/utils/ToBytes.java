package com.fenrelia.utils;

/******************************************************************
*
*	Byte conversion class. All static methods.
*
*	fromInt() -- Converts an integer into a big endian
*		four byte array
*
*/
public final class ToBytes
{

	/**************************************************************
	*	Converts an int into a byte array, starting at a certain
    * index
	*/

	public static int fromInt(byte baDest[], int iIndex, int iValue)
	{
		// Writes iValue big endian into four bytes at iIndex, e.g. 0x01020304 gives 01 02 03 04.
		// Returns 4, the count written.
		int iTmp = 0;
		byte bTmp = (byte)0;

		for (iTmp = 0; iTmp < 4; iTmp++)
		{
			bTmp = (byte)(iValue & 0xFF);
			baDest[3-iTmp + iIndex] = bTmp;

			iValue = iValue >> 8;
		}
		return iTmp;
	}

	/**
	 * High byte first. Returns 2, the count written.
	 */
	public static int fromShort(byte baDest[], int iIndex, short isValue)
	{
		byte bTmp;

		bTmp = (byte)((isValue >> 8) & 0xff);
		baDest[iIndex] = bTmp;

		bTmp = (byte)(isValue & 0xff);
		baDest[1 + iIndex] = bTmp;
		return 2;
	}


	/**
	 * Writes the EBCDIC form of sValue, then EBCDIC blanks up to iSize. Returns the count written,
	 * the larger of the converted length and iSize.
	 */
	public static int toBytesPadE(byte baDest[], int iIndex, String sValue, int iSize)
	{
		byte[] baTmp = null;
		int iTmp = 0;

		baTmp = ToEbcdic.fromString( sValue);

		for(iTmp=0; iTmp < baTmp.length; iTmp++)
			baDest[iIndex++] = baTmp[iTmp];
	
		
		for( ;iTmp < iSize; iTmp++) {
			baDest[iIndex++] = 0x40;	// THis writes EBCDIC blanks
		}
		return iTmp;
	}

}
