/*
 * Adds a 2-byte CCSID after the 6-byte LL/CP header, giving an 8-byte item. The class never sets
 * iLL itself, so the LL written comes from a subclass or setLength.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.ToBytes;

public class LlCpCcsidOptParameter extends LlCpOptParameter
{
	protected short isCCSID;

	public LlCpCcsidOptParameter(short isCP, short isCCSID, HServer server)
	{
		super(isCP, server);
		this.isCCSID = isCCSID;
	} // end constructor

	/**
	 * Writes LL, CP, then CCSID, returning 8 when all fit.
	 */
	public int LlCpCcsidToBytes(byte[] baOut, int iIndex)
	{
		int iSize = super.toBytes(baOut, iIndex);
		iSize += ToBytes.fromShort(baOut, iIndex + iSize, isCCSID);
		return iSize;
	} // end LlCpCcsidToBytes(byte[] baOut, int iIndex)

	/**
	 * Reads the CCSID from server.hsockDB and reports the 2 bytes consumed.
	 */
	public int retrieveValue()
	{
		isCCSID = server.hsockDB.recvShort();
		return 2;
	}

	public int getLength()
	{
		return super.getLength() + 2;
	} // end getLength()

}
