package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.CharSet.CharSet;

import java.io.UnsupportedEncodingException;

public class LlCpCcsidSlStringOptParameter extends LlCpCcsidSlOptParameter
{
	protected String sValue = null;
	protected boolean bNewProtocol = false;

	/**
	 * A null sValue throws here. The length is taken in chars before any encoding.
	 */
	public LlCpCcsidSlStringOptParameter(short isCP,
					     		  		 String sValue,
					     		  		 short isCCSID,
				 		     		  	 HServer server)
	{
		super(isCP, isCCSID, server);

		// 13488 is 0x34B0, so this matches the flag set by the superclass, which super.toBytes and
		// super.getLength rely on.
		bNewProtocol = (13488 == isCCSID);

		if (bNewProtocol) // UCS-2: two bytes per character
		{
			this.sValue = sValue;
			// length() counts UTF-16 code units, so twice it equals the encoded size once the BOM
			// is removed. For "QGPL", SL is 8 and LL is 12 + 8 = 20.
			iSL = sValue.length() * 2;
			iLL = super.getLength() + iSL;
		}
		else
		{
			this.sValue = sValue;
			isSL = (short) sValue.length();
			// Otherwise one byte per char is assumed: "QGPL" gives SL 4 and LL 10 + 4 = 14.
			iLL = super.getLength() + isSL;
		}
	} // end constructor

	public int toBytes(byte[] baOut, int iIndex)
	{
		byte[] baTmp = null;
		int iSize = 0;
		try
		{
			if (bNewProtocol)
			{
				iSize += super.toBytes(baOut, iIndex);
			    baTmp = sValue.getBytes("UTF16");
			    // Java's "UTF16" encoding starts with a 2-byte byte-order mark, which is not part
			    // of the value.
			    // An empty value encodes to no bytes at all, so there is no BOM to strip.
			    if (baTmp.length > 0)
			    {
			        System.arraycopy(baTmp, 2, baOut, iIndex + iSize, baTmp.length - 2);  // strip off BOM
			        iSize += (baTmp.length - 2);
			    }
		    }
			else
			{
				iSize += super.toBytes(baOut, iIndex);
				baTmp = sValue.getBytes("ISO-8859-1");
				// The bytes are converted in place before copying, so the copy writes the
				// converted form.
				server.csCurrent.convertAscii(CharSet.TO_EBCDIC, baTmp, 0, baTmp, 0, baTmp.length);
				System.arraycopy(baTmp, 0, baOut, iIndex + iSize, baTmp.length);
				iSize += baTmp.length;
			}
		} // end try
		catch (ArrayIndexOutOfBoundsException e1)
		{
			server.log.message("LlCpCcsidSlStringOptParameter", "toBytes", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
			server.log.bRC = false;
			iSize = 0;
		} // end catch
		catch (ArrayStoreException e2)
		{
			server.log.message("LlCpCcsidSlStringOptParameter", "toBytes", "IDS_EXCEPTION", "ArrayStoreException");
			server.log.bRC = false;
			iSize = 0;
		} // end catch
		catch (UnsupportedEncodingException e3)
		{
			server.log.message("LlCpCcsidSlStringOptParameter", "toBytes", "IDS_EXCEPTION", "UnsupportedEncodingException");
			server.log.bRC = false;
			iSize = 0;
		} // end catch
		return iSize;
	} // end toBytes(byte[] baOut, int iIndex)

	public int getLength()
	{
		return iLL;
	} // end getLength()
}
