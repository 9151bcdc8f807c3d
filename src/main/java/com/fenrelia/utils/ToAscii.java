/*
 * Translates EBCDIC bytes to ASCII through a 256-entry lookup table, either a whole array into a
 * new array or one byte at a time. Both methods first turn the signed Java byte into an unsigned
 * index from 0 to 255, so every possible byte value has an entry.
 */
package com.fenrelia.utils;

/****************************************************************
*	Converts EBCDIC to ASCII
*
*/

public class ToAscii
{
  /**
   * The ASCII space code, the counterpart of the EBCDIC blank 0x40 defined in ToEbcdic.
   */
  public static final byte bBlank = (byte)0x20;

  // Indexed by the unsigned EBCDIC byte value
  public static final byte[] Cp500= {
       0,   1,   2,   3, -36,   9, -61, -97, -54, -78, -43,  11,  12,  13,  14,  15,
      16,  17,  18,  19, -37, -38,   8, -63,  24,  25, -56, -14,  26,  29,  30,  31,
     -60, -77, -64, -39, -65,  10,  23,  27, -76, -62, -59, -80, -79,   5,   6,   7,
     -51, -70,  22, -68, -69, -55, -52,   4, -71, -53, -50, -33, -12, -11,  -2,  28,
      32,  -1,-125,-124,-123, -96, -58,-122,-121, -92,  91,  46,  60,  40,  43,  33,
      38,-126,-120,-119,-118, -95,-116,-117,-115, -31,  93,  36,  42,  41,  59,  94,
      45,  47, -74,-114, -73, -75, -57,-113,-128, -91, -35,  44,  37,  95,  62,  63,
     -67,-112, -46, -45, -44, -42, -41, -40, -34,  96,  58,  35,  64,  39,  61,  34,
     -66,  97,  98,  99, 100, 101, 102, 103, 104, 105, -82, -81, -48, -20, -25, -15,
      -8, 106, 107, 108, 109, 110, 111, 112, 113, 114, -90, -89,-111,  -9,-110, -49,
     -26, 126, 115, 116, 117, 118, 119, 120, 121, 122, -83, -88, -47, -19, -24, -87,
    -101,-100, -99,  -6, -72,  21,  20, -84, -85, -13, -86, 124, -18,  -7, -17, -98,
     123,  65,  66,  67,  68,  69,  70,  71,  72,  73, -16,-109,-108,-107, -94, -28,
     125,  74,  75,  76,  77,  78,  79,  80,  81,  82,  -5,-106,-127,-105, -93,-104,
      92, -10,  83,  84,  85,  86,  87,  88,  89,  90,  -3, -30,-103, -29, -32, -27,
      48,  49,  50,  51,  52,  53,  54,  55,  56,  57,  -4, -22,-102, -21, -23, 127
  };

  /******************** fromByteArray ***********************

    Converts a byte array of EBCDIC to a new byte
    array of ASCII.

  */
  public static byte[] fromByteArray(byte[] abEbcdic)
  {
    // The result has the same length as the input, with one output byte per input byte, and the
    // input array is left unchanged. An empty input gives an empty array, and a null input throws
    // NullPointerException when its length is read.
    byte[]  baTmp;
	int iIndex; 

    // Allocate the result array
    baTmp = new byte[abEbcdic.length];

    // Translate each byte through the table
    for ( iIndex = 0; iIndex < abEbcdic.length; iIndex++ )
    {
		// Java bytes are signed, from -128 to 127, so adding 256 to negatives maps them onto 128
		// to 255. For example, 0xC1 reads as -63 and becomes index 193. Without this step, any
		// high byte would throw ArrayIndexOutOfBoundsException.
		int i = abEbcdic[iIndex];
		if (i < 0)
            i+= 256;
       baTmp[iIndex] = Cp500[i];
    }


    return baTmp;
  }

  /**
   * Performs the same unsigned lookup as fromByteArray for a single byte, with no array allocated.
   */
  public static byte convertByte(byte sourceEbcdic)
  {
		int i = sourceEbcdic;
		if (i < 0)
            i+= 256;
		return Cp500[i];
  }


}
