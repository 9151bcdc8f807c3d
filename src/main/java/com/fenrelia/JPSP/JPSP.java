package com.fenrelia.JPSP;

import com.fenrelia.blog.BLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wire constants and byte helpers for the request, reply and parameter formats.
 */
public class JPSP
    {
    public static final byte UNKNOWN_APPID = -1;

    public static final byte EMUL_APPID = 0x00;
    public static final byte SESSION_NAME_APPID = 0x01;
    public static final byte TRACE_APPID = 0x02;
    public static final byte JDTF_APPID = 0x03;
    /**
     * Same value as JDTF_APPID, so the app id alone cannot tell these two apart.
     */
    public static final byte JRC_APPID = 0x03;
    public static final byte EMULREQ_APPID = 0x04;
    public static final byte EMULREQ_RECONNECT = 0x05;
    public static final byte MSGQ_REPLY = 0x06;

    /**
     * The cast is needed because 0xFF is out of byte range; the stored value is -1.
     */
    public static final byte OPCODE_UNKNOWN = ( byte ) 0xFF;
    public static final byte OPCODE_GET_PROFILE_LIST = 0x01;
    public static final byte OPCODE_GET_PROFILE = 0x02;
    public static final byte OPCODE_SAVE_PROFILE = 0x03;
    public static final byte OPCODE_CONNECT_AS400 = 0x04;
    public static final byte OPCODE_DELETE_PROFILE = 0x05;
    public static final byte OPCODE_COPY_PROFILE = 0x07;
    public static final byte OPCODE_FILE_EXISTS = 0x08;
		public static final byte OPCODE_SAVE_FILE = 0x09;

    /**
     * Decimal from here on: 10 is 0x0A.
     */
    public static final byte OPCODE_GET_GROUPS_LIST = 10;
    public static final byte OPCODE_GET_FILES_LIST = 11;
    public static final byte OPCODE_MSGQ_PUT_REPLY = 12;

    public static final byte CC_UNKNOWN = -1;
    public static final byte CC_OK = 0x00;
    public static final byte CC_INVALID_REQUEST = 0x01;
    public static final byte CC_PERIOD_EXPIRED = 0x10;
    public static final byte CC_MAXUSERS_EXCEEDED = 0x11;
    public static final byte CC_FAILED_TO_SAVE_PROFILE = 0x20;
    public static final byte CC_FAILED_TO_DELETE_PROFILE = 0x21;
    public static final byte CC_EMPTY_PROFILE_LIST = 0x22;
    public static final byte CC_PROFILE_ALREADY_EXISTS = 0x23;
    public static final byte CC_UNKNOWN_HOST = 0x30;
    public static final byte CC_UNKNOWN_ROUTE = 0x31;
    public static final byte CC_CONNECTION_REFUSED_BY_HOST = 0x32;
    public static final byte CC_IO_EXCEPTION = 0x33;

    public static final byte PARCODE_UNKNOWN = -1;
    public static final byte PARCODE_USER_NAME = 0x01;
    public static final byte PARCODE_PROFILE_NAME = 0x02;
    public static final byte PARCODE_PROFILE_TEXT = 0x03;
    public static final byte PARCODE_IP_ADDRESS = 0x04;
    public static final byte PARCODE_PORT = 0x05;
    public static final byte PARCODE_SESSION_NAME = 0x06;
    public static final byte PARCODE_GROUP_PATH = 0x07;
    public static final byte PARCODE_USERS_PATH = 0x08;
    public static final byte PARCODE_PROFILE_EXISTS = 0x09;
		public static final byte PARCODE_DEST_PROFILE = 0x0A;
		public static final byte PARCODE_FILE_EXISTS = 0x0B;
		public static final byte PARCODE_CLIENT_ID = 0x0C;
		public static final byte PARCODE_HOST_NAME = 0x0D;
		public static final byte PARCODE_DIR_NAME = 0x0E;
		public static final byte PARCODE_FILE_NAME = 0x0F;
		public static final byte PARCODE_CHECK_LICENSE = 0x10;
		public static final byte PARCODE_THREAD_NAME = 0x11;
		public static final byte PARCODE_MSGQ_REPLY = 0x12;

    // Generic request format.
    public static final short REQFRMT_LL = 0; // 2 bytes. Little-Endian.
    public static final short REQFRMT_APPID = 2; // Appl ID.
    public static final short REQFRMT_OPCODE = 3; // Operation Code.
    /**
     * A request header is LL (2 bytes), app id and opcode; the payload starts at offset 4.
     */
    public static final short REQFRMT_HEADER_SIZE = 4; // Header size in bytes.

    // Generic reply format.
    public static final short REPFRMT_LL = 0; // 2 bytes. Little-Endian.
    public static final short REPFRMT_OPCODE = 2; // Operation Code.
    public static final short REPFRMT_COMPLCODE = 3; // Completion code.
    /**
     * A reply header has no app id: opcode at 2, completion code at 3, payload at 4.
     */
    public static final short REPFRMT_HEADER_SIZE = 4; // Header size in bytes.

    // Parameter header. Could be used for request or reply
    public static final short PARHDR_LL = 0; // 2 bytes. Little-Endian.
    public static final short PARHDR_CODE = 2; // Parameter Code.
    /**
     * Parameter data starts at offset 3, matching JPSPParam.OFF_DATA.
     */
    public static final short PARHDR_SIZE = 3; // Header size in bytes.

    // Resources for PSP messages.
    public static final String IDS_RESOURCE_DEFAULT =
         "com.fenrelia.Resources.JPSPResources.JPSPMsg";

    public static final String IDS_JPSP_CONNECT_PROXY_FAILED =
         "IDS_JPSP_CONNECT_PROXY_FAILED";

    public static final String IDS_JPSP_GET_REPLY_FAILED =
         "IDS_JPSP_GET_REPLY_FAILED";

    public static final String IDS_JPSP_READ_FAILED =
         "IDS_JPSP_READ_FAILED";

    public static final String IDS_INVALID_REQUEST = "IDS_INVALID_REQUEST";
    public static final String IDS_PERIOD_EXPIRED = "IDS_PERIOD_EXPIRED";
    public static final String IDS_MAXUSERS_EXCEEDED =
        "IDS_MAXUSERS_EXCEEDED";
    public static final String IDS_FAILED_TO_SAVE_PROFILE =
        "IDS_FAILED_TO_SAVE_PROFILE";
    public static final String IDS_FAILED_TO_DELETE_PROFILE =
        "IDS_FAILED_TO_DELETE_PROFILE";
    public static final String IDS_EMPTY_PROFILE_LIST =
        "IDS_EMPTY_PROFILE_LIST";
    public static final String IDS_UNKNOWN_HOST = "IDS_UNKNOWN_HOST";
    public static final String IDS_UNKNOWN_ROUTE = "IDS_UNKNOWN_ROUTE";
    public static final String IDS_CONNECTION_REFUSED_BY_HOST =
        "IDS_CONNECTION_REFUSED_BY_HOST";

    public static final String IDS_IO_EXCEPTION = "IDS_IO_EXCEPTION";
    public static final String IDS_PROFILE_ALREADY_EXISTS =
        "IDS_PROFILE_ALREADY_EXISTS";
    public static final String IDS_UNKNOWN = "IDS_UNKNOWN";

    /**
     * Null until something assigns it; read() below looks up its own bundle instead.
     */
    public static ResourceBundle resMsg;

  /**
   * Reads an exact number of bytes from the input and then returns.
   * If the exact number of bytes couldn't be read, then this
   * method returns false.  This method gaurantees synchronized
   * from the started of the call to the end of it.  No other
   * thread can retreive data in the middle of the read.
   *
   * Usually, this method is blocking.
   *
   * @param inp Input to read from.
   * @param baBuffer buffer to store the data read.
   * @param iStart Start offset in baBuffer to store the data.
   * @param iLength Exact number of bytes to read
   * @param blog BLog for error handling.
   */
	public static synchronized boolean read( InputStream inp,
																					 byte[] baBuffer,
																					 int iStart, int iLength,
																					 BLog blog )
		{
    // Being static synchronized, this locks on JPSP.class, so reads on different streams also wait
    // for each other. An iLength of 0 or less skips the loop and returns true.
    boolean bRC = true;
    int iOffset = iStart;
    int iBytesRead;
    int iRemainAmount = iLength;

    try
	    {
	    while( iRemainAmount > 0 )
	      {
	      // A single read may return fewer bytes than asked, so the loop continues until iLength
	      // bytes arrive.
	      iBytesRead = inp.read( baBuffer, iOffset, iRemainAmount );

	      if( iBytesRead == -1 )
	      	{
					// End of stream before iLength bytes returns false without logging; any bytes
					// already read stay in baBuffer.
					return false;
	      	}
	      iOffset += iBytesRead;
	      iRemainAmount -= iBytesRead;
	      }
	    }
    catch( IOException eIO )
      {
			if( blog != null )
				{
				// The message is looked up on each failure with the English locale, so it is not
				// localized.
				blog.messageB( "JPSP",
											 "read",
											 ResourceBundle.getBundle(
											 "com.fenrelia.Resources.JPSPResources.JPSPMsg",
											 Locale.ENGLISH ).getString(
											 "IDS_JPSP_READ_FAILED" ) );
				blog.messageB( "JPSP", "read", eIO.toString() );
      	}
      bRC = false;
      }

    return bRC;
  	}

  /**
   * Reads exactly baBuffer.length bytes from the input and then returns.
   * If the exact number of bytes couldn't be read, then this
   * method returns false.  This method gaurantees synchronized
   * from the started of the call to the end of it.  No other
   * thread can retreive data in the middle of the read.
   *
   * Usually, this method is blocking.
   *
   * @param inp Input to read from.
   * @param baBuffer buffer to store the data read.
   * @param blog BLog for error handling.
   */
	public static boolean read( InputStream inp, byte[] baBuffer, BLog blog )
		{
		// A null buffer throws NullPointerException here before any read.
		return read( inp, baBuffer, 0, baBuffer.length, blog );
		}

	/**
   * @param baDest Destination byte array
   * @param iIndex Index / start of the destination array to fill with
   *   the integer.
   * @param isValue Short value to be converted.
   * @return Total number bytes used from the array.
   */
	public static int toIntelBytes( byte[] baDest, int iIndex, short isValue )
		{
		// Little-endian, low byte first: 0x1234 becomes {0x34, 0x12}. iIndex+1 must be within
		// baDest.
		byte b = ( byte )( isValue & 0x00FF );
		baDest[iIndex] = b;
		// The shift sign-extends, and the mask keeps only 8 bits: -2 (0xFFFE) gives {0xFE, 0xFF}.
		b = ( byte )( isValue >> 8 & 0x00FF );
		baDest[iIndex+1] = b;
		return 2;
		}

  /**
   * @param baSrc Source byte array.
   * @param iIndex Index / start of the source array to retrived the integer.
   * @return Short value represented by the two bytes at iIndex.
   */
	public static short fromIntelBytes( byte[] baSrc, int iIndex )
		{
		short isResult = 0;
		// Both masks undo byte sign extension, so a low byte of 0xFE cannot fill the high bits.
		// {0x34, 0x12} gives 0x1234 and {0xFE, 0xFF} gives -2.
		isResult = ( short )(
							 ( ( baSrc[iIndex+1] << 8 ) & 0xFF00 ) |
							 ( baSrc[iIndex+0] & 0x00FF ) );
		return isResult;
		}

	/**
	 * @param ba  Array of bytes as a result of cedar request. In other words,
	 * this array should include ll, app id, and opcode bytes.
	 */
	public static String toString( byte[] ba )
		{
		String s;

		try
			{
			// Skips the first three bytes; an array shorter than 3 gives a negative length and
			// throws.
			s = new String( ba, 3, ba.length - 3, "UTF8" );
			}
		catch ( UnsupportedEncodingException ee )
			{
			// Falls back to the platform default charset.
			s = new String( ba, 3, ba.length - 3 );
			}

		return s;
		}

  }
