/*
 * String option parameter laid out as LL, CP, a 2-byte SL holding the character count, then the
 * text. toBytes encodes the text as ISO-8859-1, converts it to EBCDIC in place through
 * server.csCurrent, and copies it after the header. Each character becomes one byte, so the byte
 * count equals SL. For example, "QGPL" gives SL 4 and LL 12.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.CharSet.CharSet;

import java.nio.charset.StandardCharsets;

public class LlCpSlStringOptParameter extends LlCpSlOptParameter
{
	protected String sValue = null;

	public LlCpSlStringOptParameter(short isCP,
							 		String sValue,
							 		HServer server)
	{
		super(isCP, server);
		this.sValue = sValue;
		// The cast to short wraps lengths above 32767.
		isSL = (short) sValue.length();
		iLL = super.getLength() + isSL;
	} // end constructor

	public int toBytes(byte[] baOut, int iIndex)
	{
		byte[] baTmp = null;
		int iSize = 0;
		// A buffer too small for the header or text is logged, clears server.log.bRC, and makes
		// toBytes return 0 rather than a partial size.
		try
		{
			iSize += super.toBytes(baOut, iIndex);
			baTmp = sValue.getBytes(StandardCharsets.ISO_8859_1);

			server.csCurrent.convertAscii(CharSet.TO_EBCDIC, baTmp, 0, baTmp, 0, baTmp.length);

			System.arraycopy(baTmp, 0, baOut, iIndex + iSize, baTmp.length);
			iSize += baTmp.length;
		} // end try
		catch (ArrayIndexOutOfBoundsException e1)
		{
			server.log.message("LlCpSlStringOptParameter", "toBytes", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
			server.log.bRC = false;
			iSize = 0;
		} // end catch
		catch (ArrayStoreException e2)
		{
			server.log.message("LlCpSlStringOptParameter", "toBytes", "IDS_EXCEPTION", "ArrayStoreException");
			server.log.bRC = false;
			iSize = 0;
		} // end catch
		return iSize;
	}  // end toBytes(byte[] baOut, int iIndex)

	public int getLength()
	{
		return iLL;
	} // end getLength()
}
