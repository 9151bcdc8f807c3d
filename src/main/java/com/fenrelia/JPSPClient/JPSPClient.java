/*
 * Opens one connection to the JPSP Proxy when constructed and sends requests over it. The link is
 * a plain socket or goes through JTNSSLClient, chosen by the static bSSLFlag. Each request method
 * builds a JPSPSendRequest from an operation code, bAppID and parameters, then hands it to
 * performOperation. performOperation writes the packed bytes, reads the 4-byte reply header into
 * repHdr, and restoreReply decodes the parameters that follow. The static sUser, sProxyIP,
 * isProxyPort, dClientID and bSSLFlag are shared by every instance and must be set before
 * construction. logCC reports on the header of the most recent operation.
 */
package com.fenrelia.JPSPClient;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSP.JPSPParamCheckLicense;
import com.fenrelia.JPSP.JPSPParamClientID;
import com.fenrelia.JPSP.JPSPParamDestProfile;
import com.fenrelia.JPSP.JPSPParamDirName;
import com.fenrelia.JPSP.JPSPParamFileExists;
import com.fenrelia.JPSP.JPSPParamHostName;
import com.fenrelia.JPSP.JPSPParamIPAddress;
import com.fenrelia.JPSP.JPSPParamIPPort;
import com.fenrelia.JPSP.JPSPParamMSGQreply;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamProfileText;
import com.fenrelia.JPSP.JPSPParamProfileWriteMode;
import com.fenrelia.JPSP.JPSPParamSessionName;
import com.fenrelia.JPSP.JPSPParamUserName;
import com.fenrelia.blog.BLog;
import com.fenrelia.jtnsslclient.JTNSSLClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
* A base class for all JPSP Applications.
*
**/

public class JPSPClient extends Throwable implements JPSPAppInterface
{
	/**
	* Name of current User
	*
	**/
	public static String sUser;
	/**
	* IP address of JPSP Proxy
	*
	**/
	public static String sProxyIP;
	/**
	* IP port number of JPSP Proxy
	*
	**/
	public static short isProxyPort;
	/**
	* IP port number for SSL connection to JPSP Proxy
	*
	**/
	public static short isSSLProxyPort;
	/**
	* ClientID of JPSP client
	*
	**/
	public static double dClientID;
	/**
	* SSL flag
	*
	**/
	public static boolean bSSLFlag;

	/**
	* A TCP/IP socket for connection to JPSP Proxy
	*
	**/
	protected Socket sock;
	/**
	* An output stream connected to JPSP Proxy
	*
	**/
	public OutputStream outp;
	/**
	* An input stream connected to JPSP Proxy
	*
	**/
	public InputStream inp;

	/**
	* Signature of an application
	*
	**/
	protected byte bAppID;
	/**
	* Reference to a BLog object. Required for logging.
	*
	**/
	protected BLog blog;

	/**
	* SSL Client.
	*
	**/
	protected JTNSSLClient sslClient;

	/**
	* Last reply header.
	*
	**/
	protected JPSPHeaderResponse repHdr;

	/**
	* Constructor
	*
	**/
	public JPSPClient(byte bAppID, ResourceBundle resMsg, BLog blog) throws IOException
	{
		// blog may be null, and every log call in this class except the one in sendMSGQreply
		// checks for that first.
		this.blog = blog;

		// With no bundle given, the English JPSPMsg bundle is loaded into the shared static
		// JPSP.resMsg, with the default locale as a fallback. A non-null bundle replaces
		// JPSP.resMsg for every user of it.
		if (resMsg == null)
		{
			try
			{
				JPSP.resMsg = ResourceBundle.getBundle("com.fenrelia.Resources.JPSPResources.JPSPMsg", Locale.ENGLISH);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("JPSP.resMsg = ResourceBundle.getBundle(" + Locale.getDefault().toString() + ")");
				// If this second lookup also fails, getBundle's unchecked MissingResourceException
				// leaves the constructor uncaught.
				JPSP.resMsg = ResourceBundle.getBundle("com.fenrelia.Resources.JPSPResources.JPSPMsg", Locale.getDefault());
			}
		}
		else
		{
			JPSP.resMsg = resMsg;
		}

		this.bAppID = bAppID;

		// Plain connection: the streams come straight from the socket, and sslClient stays null.
		if (!(bSSLFlag))
		{
			sslClient = null;
			try
			{
				sock = new Socket(sProxyIP, isProxyPort);
				outp = sock.getOutputStream();
				inp = sock.getInputStream();
			}
			catch (IOException eIO)
			{
				// The failure is logged and the original IOException is rethrown, so the caller
				// sees the real cause.
				if (blog != null) blog.messageB("JPSPClient", "JPSPClient", JPSP.resMsg.getString("IDS_JPSP_CONNECT_PROXY_FAILED"));
				throw eIO;
			}
		}
		else
		{
			sslClient = new JTNSSLClient();
			if (sslClient == null)
			{
				System.out.println("JPSPClient: sslClient == null");
				if (blog != null) blog.messageB("JPSPClient", "JPSPClient", "Cannot initiate sslClient");
			}

			// The SSL connection uses the same sProxyIP and isProxyPort as the plain path. A false
			// return becomes an IOException with no message.
			if (!sslClient.connect(sProxyIP, isProxyPort, false, null, null))
			{
				if (blog != null) blog.messageB("JPSPClient", "JPSPClient", JPSP.resMsg.getString("IDS_JPSP_CONNECT_PROXY_FAILED"));
				throw new IOException();
			}
			else
			{
				// From here on all reads and writes go through the streams supplied by sslClient.
				sock = sslClient.getSocket();
				outp = sslClient.getOutputStream();
				inp = sslClient.getInputStream();
			}
		}

		// Stays null until the first performOperation stores a header.
		repHdr = null;
	}

	/**
	* Sets Socket Time Out.
	*
	**/
	public void setSocketTimeOut(int iTimeOut)
	{
		// iTimeOut is in milliseconds, and 0 means wait forever. Any failure is printed and
		// ignored.
		try
		{
			sock.setSoTimeout(iTimeOut);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	* Always reports a socket error.
	*
	**/
	public boolean isSocketError()
	{
		return true;
	}

	/**
	* Gets Socket Time Out.
	*
	**/
	public int getSocketTimeOut()
	{
		try
		{
			// -1 signals that the timeout could not be read.
			return sock.getSoTimeout();
		}
		catch(Exception e)
		{
			return -1;
		}
	}

	/**
	*
	* Restores stream of bytes and transforms it into JPSPGetReply object.
	*
	**/
	public JPSPGetReply restoreReply()
	{
		// The reply reads exactly repHdr.getLL() bytes of parameters from inp. Its boolean result
		// is dropped here, so a parse failure yields a reply holding only the parameters decoded
		// before it.
		JPSPGetReply rep = new JPSPGetReply(repHdr);
		rep.retrieveData(inp, blog);
		return rep;
	}

	/**
	*
	* Gets the name of AS400 host associated with user's session.
	*
	**/
	public JPSPGetReply getSessionName(String sSessionName) throws IOException
	{
		JPSPSendRequest req = null;

		// Each request method follows this pattern: an operation code plus bAppID, then parameters
		// in the order toBytes will pack them, then performOperation.
		req = new JPSPSendRequest((byte)0x06, bAppID);
		req.addParam(new JPSPParamSessionName(sSessionName));

		return performOperation(req);
	}

	/**
	*
	* Gets groups associated with user.
	*
	**/
	public JPSPGetReply getGroupsList() throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x0A, bAppID);
		// Uses the static sUser, so it must be set before calling.
		req.addParam(new JPSPParamUserName(sUser));

		return performOperation(req);
	}

	/**
	*
	* Gets file list.
	*
	**/
	public JPSPGetReply getFilesList(String sServerDir) throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x0B, bAppID);
		req.addParam(new JPSPParamDirName(sServerDir));

		return performOperation(req);
	}

	/**
	*
	* Gets profile list.
	*
	**/
	public JPSPGetReply getProfileList() throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x01, bAppID);
		req.addParam(new JPSPParamUserName(sUser));

		return performOperation(req);
	}

	/**
	*
	* Gets a profile.
	*
	**/
	public JPSPGetReply getProfile(String sProfile) throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x02, bAppID);
		req.addParam(new JPSPParamUserName(sUser));
		req.addParam(new JPSPParamProfileName(sProfile));

		return performOperation(req);
	}

	/**
	*
	* Saves a file.
	*
	**/
	public JPSPGetReply saveFile(String sFile, ByteArrayOutputStream outByte) throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x09, bAppID);
		req.addParam(new JPSPParamUserName(sUser));
		req.addParam(new JPSPParamProfileName(sFile));
		// The bytes of outByte are taken as they stand at call time.
		req.addParam(new JPSPParamProfileText(outByte.toByteArray()));

		return performOperation(req);
	}

	/**
	*
	* Saves profile.
	*
	**/
	public JPSPGetReply saveProfile(String sProfile,
		Properties prop) throws IOException
	{
		JPSPSendRequest req = null;

		ByteArrayOutputStream outByte = new ByteArrayOutputStream();
		// Properties.store also writes a date comment line, and any failure is rethrown as an
		// IOException carrying the original text.
		try {prop.store(outByte, null);}
		catch (Exception e) {throw new IOException(e.toString());}

		req = new JPSPSendRequest((byte)0x03, bAppID);
		req.addParam(new JPSPParamUserName(sUser));
		req.addParam(new JPSPParamProfileName(sProfile));
		req.addParam(new JPSPParamProfileText(outByte.toByteArray()));

		return performOperation(req);
	}

	/**
	*
	* Deletes profile.
	*
	**/
	public JPSPGetReply deleteProfile(String sProfile) throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x05, bAppID);
		req.addParam(new JPSPParamUserName(sUser));
		req.addParam(new JPSPParamProfileName(sProfile));

		return performOperation(req);
	}

	/**
	*
	* Checks if a file exists.
	*
	**/
	public JPSPGetReply existsFile(String sFileName) throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x08, bAppID);
		req.addParam(new JPSPParamFileExists(sFileName));

		return performOperation(req);
	}

	/**
	*
	* Copies source profile into destination profile
	*
	**/
	public JPSPGetReply copyProfile(String sFromProfile, String sToProfile, boolean bCreateFlag) throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x07, bAppID);
		req.addParam(new JPSPParamProfileName(sFromProfile));
		req.addParam(new JPSPParamDestProfile(sToProfile));

		// The write-mode parameter is sent only when bCreateFlag is set and carries no value of
		// its own.
		if(bCreateFlag) req.addParam(new JPSPParamProfileWriteMode());

		return performOperation(req);
	}

	/**
	*
	* Gets AS400 Connection.
	*
	**/
	public JPSPGetReply getAS400Connection(
		String sHost,
		String sIPAddress,
		short isPort,
		boolean bCheckLicense) throws IOException
	{
		JPSPSendRequest req = null;

		req = new JPSPSendRequest((byte)0x04, bAppID);
		req.addParam(new JPSPParamClientID(dClientID));
		req.addParam(new JPSPParamIPAddress(sIPAddress));
		req.addParam(new JPSPParamIPPort(isPort));
		req.addParam(new JPSPParamUserName(sUser));
		req.addParam(new JPSPParamHostName(sHost));
		// The license flag travels as the string "1" or "0".
		if (bCheckLicense) req.addParam(new JPSPParamCheckLicense("1"));
		else req.addParam(new JPSPParamCheckLicense("0"));

		return performOperation(req);
	}

	/**
	*
	* Performs operation to JPSPServer, gets reply and restores header for
	* responce.
	*
	**/
	protected JPSPGetReply performOperation(JPSPSendRequest req) throws IOException
	{
		// The whole packet is written, then the call blocks reading the 4-byte reply header. That
		// header's length includes itself, so a packet length of 20 leaves getLL() = 16 bytes of
		// parameters.
		outp.write(req.toBytes());
		repHdr = new JPSPHeaderResponse(inp, blog);

		return restoreReply();
	}

	/**
	*
	* Logs Completion Code.
	*
	**/
	public void logCC()
	{
		String sMsg = null;
		// The completion code is byte 3 of the last reply header.
		switch (repHdr.getComplCode())
		{
			// Code 0x00 leaves sMsg null, so nothing is logged.
			case (byte)0x00:
				break;
			case (byte)0x01:
				sMsg = "IDS_INVALID_REQUEST";
				break;
			case (byte)0x10:
				sMsg = "IDS_PERIOD_EXPIRED";
				break;
			case (byte)0x11:
				sMsg = "IDS_MAXUSERS_EXCEEDED";
				break;
			case (byte)0x20:
				sMsg = "IDS_FAILED_TO_SAVE_PROFILE";
				break;
			case (byte)0x21:
				sMsg = "IDS_FAILED_TO_DELETE_PROFILE";
				break;
			case (byte)0x22:
				sMsg = "IDS_EMPTY_PROFILE_LIST";
				break;
			case (byte)0x23:
				sMsg = "IDS_PROFILE_ALREADY_EXISTS";
				break;
			case (byte)0x30:
				sMsg = "IDS_UNKNOWN_HOST";
				break;
			case (byte)0x31:
				sMsg = "IDS_UNKNOWN_ROUTE";
				break;
			case (byte)0x32:
				sMsg = "IDS_CONNECTION_REFUSED_BY_HOST";
				break;
			case (byte)0x33:
				sMsg = "IDS_IO_EXCEPTION";
				break;
			// Any code not listed is logged as IDS_UNKNOWN.
			default:
				sMsg = "IDS_UNKNOWN";
				break;
		}
		if(sMsg != null && blog != null)
		{
			// The key is resolved through the shared JPSP.resMsg; getString throws
			// MissingResourceException if the key is absent.
			blog.messageB("JPSPClient", "logCC", JPSP.resMsg.getString(sMsg));
		}
	}

	/**
	*
	* Sends a message queue reply for a session on a host.
	*
	**/
		public JPSPGetReply sendMSGQreply (String sMsg,String sHost,String sSessionName) throws IOException
		{
		JPSPSendRequest req = null;

		// The parameters go in this order: host name, session name, then the message text.
		req = new JPSPSendRequest((byte)0x0c, bAppID);
		System.out.println("            sendMSGQreply    sHost    "+sHost);
		System.out.println("            sendMSGQreply    sMsg   "+sMsg);
		req.addParam(new JPSPParamHostName(sHost));
		req.addParam(new JPSPParamSessionName(sSessionName));
		req.addParam( new JPSPParamMSGQreply( sMsg ) );

		return performOperation(req);
	}

	/**
	*
	* Closes connection to JPSP Proxy
	*
	**/
	public void close() throws IOException
	{
		// Both streams are closed, then the socket. If one close throws, the later ones are
		// skipped.
		outp.close();
		inp.close();
		sock.close();
	}
}
