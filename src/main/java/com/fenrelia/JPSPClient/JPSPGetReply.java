/*
 * Holds one JPSPServer reply: the header it is given, plus the parameters that retrieveData
 * decodes from the stream into a vector. retrieveData must run once, on the stream positioned just
 * after that header, before anything reads the parameters. getNext then hands the parameters out
 * front to back, removing each as it goes. getCC exposes the header's completion code.
 */
package com.fenrelia.JPSPClient;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamDirName;
import com.fenrelia.JPSP.JPSPParamFileExists;
import com.fenrelia.JPSP.JPSPParamFileName;
import com.fenrelia.JPSP.JPSPParamGroupPath;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamProfileText;
import com.fenrelia.JPSP.JPSPParamSessionName;
import com.fenrelia.JPSP.JPSPParamThreadName;
import com.fenrelia.JPSP.JPSPParamUsersPath;
import com.fenrelia.blog.BLog;

import java.io.InputStream;
import java.util.Vector;

/**
* Reply from JPSPServer
*
**/

public class JPSPGetReply
{
	/**
	* Reply header
	*
	**/
	protected JPSPHeaderResponse repHdr;
	/**
	* A vector of all incoming parameters
	*
	**/
	protected Vector paramList;

	/**
	* Constructor
	*
	**/
	public JPSPGetReply(JPSPHeaderResponse repHdr)
	{
		this.repHdr = repHdr;
		paramList = new Vector();
	}

	/**
	* Utility to retrieve the reply bytes that come from remote server
	*
	**/
	public boolean retrieveData(InputStream inp, BLog blog)
	{
		byte[] baTmp = (byte[])null;
		byte[] baParHdr = (byte[])null;
		boolean bRC = true;

		// Each parameter starts with 3 bytes: a 2-byte length read by JPSP.fromIntelBytes that
		// counts these 3 bytes, then a code byte.
		baParHdr = new byte[3];
		short isCurrentLength = repHdr.getLL();
		short isParLength;
		byte bParCode;
		// The loop runs until the header's remaining length is used up or a read or decode fails.
		while (bRC && isCurrentLength != 0)
		{
			bRC = JPSP.read(inp, baParHdr, 0, 3, blog);

			if(bRC)
			{
				isParLength = JPSP.fromIntelBytes(baParHdr, 0);
				bParCode = (byte)(baParHdr[2] & 0x00FF);

				// A length of 3 or less has no body, so nothing is stored, but its length is still
				// subtracted. For example, 16 bytes remaining and a length of 10 read a 7-byte
				// body and leave 6.
				if(isParLength > 3)
				{
					baTmp = new byte [isParLength - 3];
					bRC = JPSP.read(inp, baTmp, 0, isParLength - 3, blog);

					switch (bParCode)
					{
						case (byte)0x02:
							paramList.addElement(new JPSPParamProfileName(baTmp));
							break;
						case (byte)0x03:
							paramList.addElement(new JPSPParamProfileText(baTmp));
							break;
						case (byte)0x06:
							paramList.addElement(new JPSPParamSessionName(baTmp));
							break;
						case (byte)0x07:
							paramList.addElement(new JPSPParamGroupPath(baTmp));
							break;
						case (byte)0x08:
							paramList.addElement(new JPSPParamUsersPath(baTmp));
							break;
						case (byte)0x0B:
							paramList.addElement(new JPSPParamFileExists(baTmp));
							break;
						case (byte)0x0E:
							paramList.addElement(new JPSPParamDirName(baTmp));
							break;
						case (byte)0x0F:
							paramList.addElement(new JPSPParamFileName(baTmp));
							break;
						case (byte)0x11:
							paramList.addElement(new JPSPParamThreadName(baTmp));
							break;
						// An unknown code ends the loop with false after its body has already been
						// consumed.
						default:
							blog.messageB("JPSPGetReply", "retrieveData: Unknown param", JPSP.resMsg.getString("IDS_JPSP_GET_REPLY_FAILED"));
							bRC = false;
							break;
					}
				}
				isCurrentLength -= isParLength;
			}
			else
			{
				// A failed header read leaves bRC false, which ends the loop.
				blog.messageB("JPSPGetReply", "retrieveData", JPSP.resMsg.getString("IDS_JPSP_GET_REPLY_FAILED"));
			}
		}

		return bRC;
	}

	/**
	* Returns the number of parameters in a reply
	*
	**/
	public int getParamCount()
	{
		int iRC = 0;
		// paramList is set in the constructor, so this normally returns its current size.
		if (paramList != null) iRC = paramList.size();
		return iRC;
	}

	/**
	* Returns the next parameter from a reply
	*
	**/
	public JPSPParam getNext()
	{
		JPSPParam param = null;
		if (paramList != null && paramList.size() > 0)
		{
			// Removing the head means getParamCount drops by one per call, and null is returned
			// once the list is empty.
			param = (JPSPParam)paramList.firstElement();
			paramList.removeElementAt(0);
		}
		return param;
	}

	/**
	* Completion Code returned by JPSPServer
	*
	**/
	public byte getCC()
	{
		byte bCC;
		// 0xFF stands in for the code when there is no header.
		if (repHdr != null)  bCC = repHdr.getComplCode();
		else bCC = (byte)0xFF;

		return bCC;
	}
}
