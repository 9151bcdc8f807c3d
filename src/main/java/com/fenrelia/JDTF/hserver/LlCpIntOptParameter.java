/*
 * Encodes a four-byte int option parameter after the 6-byte LL/CP header, giving an LL of 10.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.ToBytes;

public class LlCpIntOptParameter extends LlCpOptParameter
{
	protected int iValue;

	public LlCpIntOptParameter(short isCP, int iValue, HServer server)
	{
		super(isCP, server);
		this.iValue = iValue;
		iLL = super.getLength() + 4;
	} // end constructor

	public int toBytes(byte[] baOut, int iIndex)
	{
		int iSize = 0;
		iSize = super.toBytes(baOut, iIndex);
		// Only the int write is guarded. On overflow the failure is logged, server.log.bRC is
		// cleared, and 6 is returned.
		try
		{
			iSize += ToBytes.fromInt(baOut, iIndex + iSize, iValue);
		} // end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			server.log.message("LlCpIntOptParameter", "toBytes", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
			server.log.bRC = false;
		} // end catch
		return iSize;
	} // end toBytes(byte[] baOut, int iIndex)

	public int getLength()
	{
		return iLL;
	} // end getLength()
}
