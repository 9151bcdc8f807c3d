/*
 * Adds a string-length (SL) field after the LL/CP/CCSID header. The width of SL is fixed at
 * construction by the CCSID. With CCSID 13488, SL is a 4-byte int held in iSL; otherwise it is a
 * 2-byte short held in isSL. toBytes, retrieveValue and getLength all branch on that same flag, so
 * a writer and a reader agree on the width.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.ToBytes;

public class LlCpCcsidSlOptParameter extends LlCpCcsidOptParameter
{
	protected short isSL;
	protected int iSL;
	protected boolean bNewProtocol = false;

	public LlCpCcsidSlOptParameter(short isCP, short isCCSID, HServer server)
	{
		super(isCP, isCCSID, server);
		iSL = isSL = 0;

  		if (isCCSID == 0x34B0) // UCS-2Ccsid(13488)
  			bNewProtocol = true;
  		else bNewProtocol = false;

	} // end constructor

	/**
	 * Sets only the short SL, which toBytes writes only when bNewProtocol is false.
	 */
	protected void setDataLength(short isLength)
	{
		isSL = isLength;
	} // end setDataLength(short isLength)

	/**
	 * Sets only the int SL, which toBytes writes only when bNewProtocol is true.
	 */
	protected void setDataLength(int iLength)
	{
		iSL = iLength;
	} // end setDataLength(int iLength)

	public int toBytes(byte[] baOut, int iIndex)
	{
		int iSize = LlCpCcsidToBytes(baOut, iIndex);

		if (bNewProtocol)
			iSize += ToBytes.fromInt(baOut, iIndex + iSize, iSL);
		else
			iSize += ToBytes.fromShort(baOut, iIndex + iSize, isSL);

		return iSize;
	} // end toBytes(byte[] baOut, int iIndex)

	/**
	 * Reads the CCSID and then the SL. It returns 6 bytes for CCSID 13488 and 4 otherwise. The
	 * width choice uses the constructor's CCSID, not the value just read.
	 */
	public int retrieveValue()
	{
		int iLength = super.retrieveValue();
		if (bNewProtocol)
		{
			iSL = server.hsockDB.recvInt();
			return (iLength + 4);
		}
		else
		{
			isSL = server.hsockDB.recvShort();
			return (iLength + 2);
		}
	}


	/**
	 * For example, 8 + 4 = 12 with CCSID 13488, and 8 + 2 = 10 otherwise.
	 */
	public int getLength()
	{
		if (bNewProtocol)
			return super.getLength() + 4;
		else
			return super.getLength() + 2;
	} // end getLength()

}
