package com.fenrelia.JPSPClient;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSP.JPSPParam;

import java.util.Vector;

/**
* Request to JPSPServer.
*
**/

public class JPSPSendRequest
{
	/**
	* A vector of parameters
	*
	**/
	protected Vector paramList = new Vector();

	/**
	* Operation Code
	*
	**/
	protected byte bOpCode;

	/**
	* Application ID
	*
	**/
	protected byte bAppID;

	/**
	* The length of JPSP Data Packet.
	*
	**/
	protected short isLL;

	/**
	* Current length
	*
	**/
	protected short isCurrentLength;

	/**
	* Constructor
	*
	**/
	public JPSPSendRequest(byte bOpCode, byte bAppID)
	{
		this.bOpCode = bOpCode;
		// Starts at the 4 header bytes. Each added parameter adds its full length.
		isLL = 4;
		this.bAppID = bAppID;
	}

	/**
	* Adds parameter to the Parameter's List
	*
	**/
	public void addParam(JPSPParam param)
	{
		// The length is a short, so a whole request must stay within 32767 bytes.
		isLL += param.getLength();
		paramList.addElement(param);
	}

	/**
	* Packs everything starting from the length of packet to the end
	* of parameters in accordance to JPSP Protocol to send it to JPSPServer.
	*
	**/
	public byte[] toBytes()
	{
		byte[] baStream = new byte[isLL];
		// Bytes 0 and 1 hold the total length, little-endian. For example, one 10-byte parameter
		// gives 14.
		JPSP.toIntelBytes(baStream, 0, isLL);

		// Requests carry the application ID in byte 2 and the op code in byte 3.
		baStream[2] = bAppID;
		baStream[3] =  bOpCode;

		JPSPParam param;

		int iOffset = 4;
		for (int iParInd = 0; iParInd < paramList.size(); iParInd++)
		{
			param = (JPSPParam)paramList.elementAt(iParInd);

			// Parameters are packed back to back in the order they were added.
			System.arraycopy(param.toBytes(), 0, baStream, iOffset, param.getLength());
			iOffset += param.getLength();
		}

		return baStream;
	}
}
