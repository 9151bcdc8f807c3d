/*
 * Translates a Java string to EBCDIC bytes. The string is first encoded with the platform default
 * charset through getBytes(), and each resulting byte is then replaced in place through a
 * 256-entry table indexed by its unsigned value. The output length is the encoded byte count,
 * which can exceed the character count under a multi-byte default charset.
 */
package com.fenrelia.utils;

/****************************************************************
*	Converts ASCII to EBCDIC
*
*/

public class ToEbcdic
{
  /**
   * The EBCDIC blank code, the same value that ToBytes.toBytesPadE writes as padding.
   */
  public static final byte bBlank = (byte)0x40;

 // Indexed by the unsigned ASCII byte value
public static final byte[] Cp437= {
       0,   1,   2,   3,  55,  45,  46,  47,  22,   5,  37,  11,  12,  13,  14,  15,
      16,  17,  18,  19,  60,  61,  50,  38,  24,  25,  28,  39,  63,  29,  30,  31,
      64,  79, 127, 123,  91, 108,  80, 125,  77,  93,  92,  78, 107,  96,  75,  97,
     -16, -15, -14, -13, -12, -11, -10,  -9,  -8,  -7, 122,  94,  76, 126, 110, 111,
     124, -63, -62, -61, -60, -59, -58, -57, -56, -55, -47, -46, -45, -44, -43, -42,
     -41, -40, -39, -30, -29, -28, -27, -26, -25, -24, -23,  74, -32,  90,  95, 109,
     121,-127,-126,-125,-124,-123,-122,-121,-120,-119,-111,-110,-109,-108,-107,-106,
    -105,-104,-103, -94, -93, -92, -91, -90, -89, -88, -87, -64, -69, -48, -95,  -1,
     104, -36,  81,  66,  67,  68,  71,  72,  82,  83,  84,  87,  86,  88,  99, 103,
     113,-100, -98, -53, -52, -51, -37, -35, -33, -20,  -4, 112, -79,-128, -65,   7,
      69,  85, -50, -34,  73, 105,-102,-101, -85, -81, -70, -72, -73, -86,-118,-117,
      43,  44,   9,  33,  40, 101,  98, 100, -76,  56,  49,  52,  51, -80, -78,  36,
      34,  23,  41,   6,  32,  42,  70, 102,  26,  53,   8,  57,  54,  48,  58, -97,
    -116, -84, 114, 115, 116,  10, 117, 118, 119,  35,  21,  20,   4, 106, 120,  59,
     -18,  89, -21, -19, -49, -17, -96,-114, -82,  -2,  -5,  -3,-115, -83, -68, -66,
     -54,-113,  27, -71, -74, -75, -31, -99,-112, -67, -77, -38,  -6, -22,  62,  65
};

/******************** fromString ***********************

    Converts a string of ASCII to a byte array
    of EBCDIC.

*/

  public static byte[] fromString(String sAscii)
  {
    // getBytes() returns a new array, so overwriting it in place leaves the string untouched. A
    // null argument throws NullPointerException.
    byte[] baTmp;
	int iIndex; 

    // Get the bytes of the string
    baTmp = sAscii.getBytes( );

    // Translate each byte through the table
    for ( iIndex = 0; iIndex < baTmp.length; iIndex++ )
    {
		// This is the same sign correction as in ToAscii. For example, a byte of -128 becomes
		// index 128.
		int i = baTmp[iIndex];
		if (i < 0)
            i+= 256;
       baTmp[iIndex] = Cp437[i];
    }


    // The returned array is the translated encoding, with one EBCDIC byte per encoded input byte.
    return baTmp;
  }


}
