/*
 * Adds a 2-byte string length (SL) after the LL/CP header, giving an 8-byte item. retrieveValue
 * fills SL from server.hsockDB, and the class leaves iLL for subclasses to set.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.ToBytes;

public class LlCpSlOptParameter extends LlCpOptParameter
{
	protected short isSL = 0;

	public LlCpSlOptParameter(short isCP, HServer server)
	{
		super(isCP, server);
	} // end constructor

	protected void setDataLength(short isLength)
	{
		isSL = isLength;
	} // end setDataLength(short isLength)

	public int toBytes(byte[] baOut, int iIndex)
	{
		int iSize = 0;
		iSize = super.toBytes(baOut, iIndex);
		iSize += ToBytes.fromShort(baOut, iIndex + iSize, isSL);
		return iSize;
	} // end toBytes(byte[] baOut, int iIndex)


	/**
	 * Reads the SL short and reports the 2 bytes consumed.
	 */
	public int retrieveValue()
	{
		isSL = server.hsockDB.recvShort();
		return 2;
	}

	public int getLength()
	{
		return (super.getLength() + 2);
	} // end getLength()

}
