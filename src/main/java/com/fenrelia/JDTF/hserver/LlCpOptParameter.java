/*
 * Base for option parameters: a 4-byte LL followed by a 2-byte code point. Subclasses append their
 * value and set iLL to the full item size, which toBytes writes verbatim. iLL starts at 0 until
 * set.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.ToBytes;

public class LlCpOptParameter
{
	protected int iLL;
	protected short isCP;
	protected HServer server;

	public LlCpOptParameter(short isCP,
			                HServer server)
	{
		this.isCP = isCP;
		this.server = server;
	} // end constructor

	/**
	 * Overrides whatever total a subclass constructor computed.
	 */
	public void setLength(int iLength) { iLL = iLength; }

	/**
	 * Returns 6, the number of header bytes written at iIndex.
	 */
	public int toBytes(byte[] baOut, int iIndex)
	{
		int iSize = 0;
		iSize += ToBytes.fromInt(baOut, iIndex + iSize, iLL);
  		iSize += ToBytes.fromShort(baOut, iIndex + iSize, isCP);
		return iSize;
	} // end toBytes(byte[] baOut, int iIndex)

	// LL (int) + CP (short)
	public int getLength() { return 6; }
}
