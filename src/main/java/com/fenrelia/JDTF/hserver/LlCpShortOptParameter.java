/*
 * Encodes a two-byte short option parameter after the 6-byte header, giving an LL of 8.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.ToBytes;

public class LlCpShortOptParameter extends LlCpOptParameter
{
	protected short isValue;

	public LlCpShortOptParameter(short isCP, short isValue, HServer server)
	{
		super(isCP, server);
		this.isValue = isValue;
		iLL = super.getLength() + 2;
	} // end constructor

	public int toBytes(byte[] baOut, int iIndex)
	{
		int iSize = 0;
		iSize = super.toBytes(baOut, iIndex);
		// If only the value doesn't fit, the failure is logged, server.log.bRC is cleared, and 6
		// is returned.
		try
		{
			iSize += ToBytes.fromShort(baOut, iIndex + iSize, isValue);
		} // end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			server.log.message("LlCpShortOptParameter", "toBytes", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
			server.log.bRC = false;
		} // end catch
		return iSize;
	} // end toBytes(byte[] baOut, int iIndex)

	public int getLength()
	{
		return iLL;
	} // end getLength()
}
