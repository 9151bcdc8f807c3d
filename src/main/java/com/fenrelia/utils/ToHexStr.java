package com.fenrelia.utils;

/****************************************************************
*	Simple collection of static methods to convert binary values
*	to hex strings.  Used mainly for displays.
*
*/

public final class ToHexStr
{
  /**
   * Shared by every call, and each toDisplay call overwrites it. Callers must copy it before the
   * next call, as fromByte does.
   */
  public static final byte bNibbles[] = new byte[2];


  /**************************************************************
  *	Converts a byte into two ASCII hex digit characters, stored
  *	in the shared bNibbles buffer, which is returned.
  *
  */
  public static byte[] toDisplay(byte bValue)
  {
    // The mask drops the sign extension from the shift, e.g. 0x9C gives 9 -> '9' and 12 -> 12 +
    // 'A' - 10 = 'C'.
    bNibbles[0] = (byte)((bValue >> 4) & 0x0F);
    if (bNibbles[0] > 0x09) bNibbles[0] += 'A' - 10;
    else bNibbles[0] += '0';

    bNibbles[1] = (byte)(bValue & 0x0F);
    if (bNibbles[1] > 0x09) bNibbles[1] += 'A' - 10;
    else bNibbles[1] += '0';

    return bNibbles;

  }

  public static String fromByte(byte bValue)
  {
	 String sTmp = null;
	 toDisplay(bValue);
	 sTmp = new String(bNibbles);
	 return sTmp;
  }

  public static String fromShort(short isValue)
  {
	  String sTmp = new String();

      sTmp += ToHexStr.fromByte( (byte)((isValue >> 8) & 0xFF) );
	  sTmp += fromByte( (byte)(isValue & 0xFF) );
	  return sTmp;
  }

  public static String fromInt(int iValue)
  {
	  String sTmp = new String();

      // Upper half first, giving eight digits, e.g. 0x1234ABCD gives "1234ABCD".
      sTmp += ToHexStr.fromShort( (short)((iValue >> 16) & 0xFFFF) );
	  sTmp += fromShort( (short)(iValue & 0xFFFF) );
	  return sTmp;
  }

  public static String fromByteArray(byte[] baSrc, int iIndex, int iCount)
  {
		String sTmp;
		int iTmp;

		sTmp = new String();
		// Reads iCount bytes starting at iIndex, two digits per byte.
		for(iTmp=0; iTmp < iCount; iTmp++) {
			sTmp += ToHexStr.fromByte(baSrc[iTmp + iIndex]);
		}
		return sTmp;
	}


}
