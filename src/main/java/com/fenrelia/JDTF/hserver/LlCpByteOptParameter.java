/*
 * Encodes a one-byte option parameter as the 6-byte LL/CP header followed by the value. toBytes
 * writes the header through the base class, then the byte.
 */
package com.fenrelia.JDTF.hserver;

public class LlCpByteOptParameter extends LlCpOptParameter
{
	protected byte bValue;

	public LlCpByteOptParameter(short isCP, byte bValue, HServer server)
	{
		super(isCP, server);
		this.bValue = bValue;
		// The base getLength is the fixed 6-byte header, so iLL becomes 7.
		iLL = super.getLength() + 1;
	} // end constructor

	public int toBytes(byte[] baOut, int iIndex)
	{
		int iSize = 0;
		iSize = super.toBytes(baOut, iIndex);
		// Only the value write is guarded. If the byte doesn't fit, the failure is logged,
		// server.log.bRC is cleared, and the returned size counts just the 6 header bytes.
		try
		{
			baOut[iIndex + iSize] = bValue;
			iSize += 1;
		} // end try
		catch (ArrayIndexOutOfBoundsException e)
		{
			server.log.message("LlCpByteOptParameter", "toBytes", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
			server.log.bRC = false;
		} // end catch
		return iSize;
	} // end toBytes(byte[] baOut, int iIndex)

	public int getLength()
	{
		return iLL;
	} // end getLength()
}
