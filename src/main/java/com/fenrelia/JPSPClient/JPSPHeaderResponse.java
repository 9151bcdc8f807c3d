package com.fenrelia.JPSPClient;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.blog.BLog;

import java.io.IOException;
import java.io.InputStream;

/**
* Reply Header from JPSPServer
*
**/

public class JPSPHeaderResponse extends Throwable
{
	/**
	* Header byte array
	*
	**/
	protected byte[] baHeader;

	/**
	* Current length
	*
	**/
	protected short isCurrentLength = 0;

	/**
	* Constructor
	*
	**/
	public JPSPHeaderResponse(InputStream inp, BLog blog) throws IOException
	{
		// The header is 2 bytes of little-endian total length, then the op code, then the
		// completion code.
		baHeader = new byte[4];
		// Only the parameter bytes are kept. For example, a total of 24 leaves 20. If the read
		// fails, this stays 0 and no parameters are read.
		if (JPSP.read(inp, baHeader, blog))  isCurrentLength = (short)(JPSP.fromIntelBytes(baHeader, 0) - 4);
	}

	/**
	*
	* Get Operation Code
	*
	**/
	public byte getOpCode()
	{
		byte bOpCode = (byte)0xFF;
		if (baHeader.length == 4) bOpCode = baHeader[2];

		return bOpCode;
	}

	/**
	*
	* Get count of remaining bytes (parameters)
	*
	**/
	public short getLL()
	{
		return isCurrentLength;
	}

	/**
	*
	* Get Completion Code
	*
	**/
	public byte getComplCode()
	{
		byte bCC = (byte)0xFF;
		if (baHeader.length == 4) bCC = baHeader[3];

		return bCC;
	}
}
