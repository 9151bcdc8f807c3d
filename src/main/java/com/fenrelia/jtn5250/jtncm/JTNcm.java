/*
 * Manages the network link for one 5250 session. connect opens either a plain socket or an SSL
 * client loaded by reflection, sends a framed start request and reads back the server's thread
 * name. It then starts a receive thread whose run loop passes every block it reads to each
 * registered listener. Outgoing data goes through the synchronized DataFromUser overloads, which
 * share one send buffer and refresh the timestamp used for keep-alives. When the link fails and
 * reconnectTimeOut is positive, startReconnect launches a ReconnectThread, and reconnect re-opens
 * the saved serverAddress with a type-5 request. disconnect sets bErrorFlag first, so the receive
 * thread's error handlers stay quiet.
 */
package com.fenrelia.jtn5250.jtncm;

import com.fenrelia.JPSP.JPSPParamSessionName;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTNErrorNotify;
import com.fenrelia.jtn5250.SessionParam;
import com.fenrelia.jtn5250.jtnhd.JTNhd;
import com.fenrelia.jtn5250.jtnhd.JTNhdInterface;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtnsslclient.JTNSSLClient;
import com.fenrelia.utils.FromBytes;
import com.fenrelia.utils.Useful;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;

public class JTNcm implements JTN5250Listener, Runnable
{
	/**
	 * Size of both the receive buffer and the shared send buffer, so a single DataFromUser call
	 * must not exceed it.
	 */
	private static final int MAXIOBUFF = 8192;
	private static final String CM_THREAD_NAME = "JTNcm-";
	private static final String ERR_READ_FAILED = "The Read operation failed. ";
	private static final String ERR_EOCKET_EXCEPTION = "A Socket Exception occurred. ";
	private static final String ERR_IO_ERROR = "An I/O error occurred while sending data. ";
	public static final String ERR_TRY_RECONNECT = " BOSaNOVA Web is trying to reconnect...";
	public static final String ERR_CANNOT_START = "Cannot establish the session.";
	public static final int KA_TIME_MARK = 0;
	public static final int KA_NO_OP = 1;

	/**
	 * Keep-alive sequences chosen by SessionParam.keepAliveSignal (KA_TIME_MARK or KA_NO_OP); the
	 * constructor copies the chosen one into KABuffer.
	 */
	public static final byte baTimeMark[] = {		
		(byte) 0xFF, (byte) 0xFD, (byte)6,		
	};

	public static final byte baNoOP[] = {
		(byte)0xFF, (byte)0xF1,
	};

	protected JTNLocales jtnlocale;

	private Thread receiveThread;
	protected byte[] InputBuff;
	private Socket connectS=null;

	//Time in milliseconds needed to keep session Alive 
	private long KeepAliveT = 90*1000;
	/**
	 * Bytes sent when a read times out; it stays null if keepAliveSignal matches neither KA
	 * constant, and then no keep-alive is ever sent.
	 */
	private byte[] KABuffer;

	/**
	 * Total time budget in milliseconds for reconnect attempts; 0 disables reconnecting in
	 * startReconnect and in the error paths of run.
	 */
	public long reconnectTimeOut = 0L;
	/**
	 * Epoch millis at which the current reconnect window started; 0 means no window is running.
	 */
	long lStartReconnectTime = 0L;

	/**
	 * Registered listeners. The error, reconnect and dynamic-name paths cast the first element to
	 * JTNhdInterface, so it must be added before connect.
	 */
	private Vector UsersV;
	private JApplet hlpApplet;
	private JTNErrorNotify jtnerrornotify;
	ReconnectThread reconnectThread;
	InetSocketAddress serverAddress = null; 
	private JTNSSLClient sslClient = null;
	/**
	 * Set by disconnect before it closes the streams, so the exceptions this causes in run and
	 * DataFromUser are neither reported nor turned into reconnects; connect and reconnect clear
	 * it.
	 */
	private boolean bErrorFlag;
	/**
	 * When true, failures are not reported through CloseEmulation; connect sets it after the
	 * server refuses a session.
	 */
	private boolean	bSilence;
	public OutputStream outStream=null;
	public InputStream inStream = null;
	public JTNTimeStamp sendTimeStamp;
	Enumeration e;

	/**
	 * Byte count of the last read, shared between inStream.read and the dispatch loop in run.
	 */
	int num;
	boolean bSendCloseSignal;
	boolean bReconnect = false;

	/**
	 * Counter used in receive thread names; startThread wraps it back to 0 after 99999.
	 */
	static int iThreadCount = 0;
	int iThreadIndex;

	/**
	 * Thread name returned by the server during the handshake; reconnect appends it after a colon.
	 */
	String sServerThread = null;
	/**
	 * While true, clearing the reconnect flag always resets the timeout window.
	 * startReconnectTimeout sets it false, and an expired window in startReconnect sets it true
	 * again.
	 */
	private boolean	bResetOnConnect = true;

	/**
	 * Shared send buffer; only the synchronized DataFromUser overloads fill and write it, so
	 * concurrent senders cannot interleave.
	 */
	byte baDataFromUser[];
	StringBuffer sbErrMsg;
	public StringBuffer sbConnectRequest;
	String sSessname;
	boolean bDynamicName;

	public JTNcm(SessionParam sessParam, JTNErrorNotify jtnerrornotify)
	{		
		bErrorFlag = false;
		InputBuff = new byte[MAXIOBUFF];
		baDataFromUser = new byte[MAXIOBUFF];
		UsersV = new Vector();
		bDynamicName = sessParam.bDynamicName;
		this.jtnlocale=sessParam.jtnlocale;
		this.jtnerrornotify = jtnerrornotify;
		hlpApplet = sessParam.applet; 
		if(sessParam.keepAliveSignal == JTNcm.KA_TIME_MARK)
		{
			KABuffer = new byte[baTimeMark.length];	
			System.arraycopy(baTimeMark, 0, KABuffer, 0, baTimeMark.length);
		}
		else
			if(sessParam.keepAliveSignal == JTNcm.KA_NO_OP)
			{
				KABuffer = new byte[baNoOP.length];	
				System.arraycopy(baNoOP, 0, KABuffer, 0, baNoOP.length);
			}

		sSessname = sessParam.sProfileName;

		sendTimeStamp = new JTNTimeStamp();
		// The close signal on disconnect starts enabled only on Mac OS with a Java version
		// starting with 1.4.1; setCloseSignal can change it later.
		if ( Useful.isMAC_OS() && Useful.getJavaVersion().startsWith("1.4.1") )
			bSendCloseSignal = true; 
		else
			bSendCloseSignal = false;
		reconnectThread = new ReconnectThread(this);
		bSilence = false;
		lStartReconnectTime = 0L;
		// bResetOnConnect is still true here, so clearing the flag only zeroes the start time and
		// never reaches UsersV.firstElement(), which would throw on the still-empty Vector.
		isReconnect( true, false );
		sbErrMsg = new StringBuffer();
	}


	public void setCloseSignal( boolean bCloseSignal )
	{
		bSendCloseSignal = bCloseSignal;
	}

	public void setSilence( boolean bSilence )
	{
		this.bSilence = bSilence;
	}

	/**
	 * Starts the window only once: later calls keep the first start time, so repeated failures do
	 * not extend the budget. After this, clearing the flag keeps the window until telnet is
	 * established.
	 */
	public synchronized void startReconnectTimeout()
	{
		if( lStartReconnectTime > 0L )
			return;
		Date dStart = new Date();
		lStartReconnectTime = dStart.getTime();
		bResetOnConnect = false;
	}

	public synchronized void resetReconnectTimeout()
	{
		lStartReconnectTime = 0L;
	}
	

	/**
	 * Rebuilds the request and connects again to the host and port recorded by the last successful
	 * connect, keeping SSL mode, keep-alive and reconnect timeout; serverAddress is set only after
	 * such a connect.
	 */
	public boolean connect( SessionParam sessionParams, String sessionName, String sSessionType, int iStartNumber )
	{
		sbConnectRequest = sessionParams.getConnectRequest( sessionParams.bDynamicName, sbConnectRequest,sessionName, iStartNumber );
		return connect( serverAddress.getHostName(), serverAddress.getPort(), sslClient!=null, sbConnectRequest, sbErrMsg, KeepAliveT, reconnectTimeOut  );
	}

	public boolean connect( String sAddress, int nPort, boolean encription, 
		StringBuffer sbSessionName, StringBuffer sbErrorMsg, long KeepAliveT, long lReconnectTime )
	{
		boolean bError = true;
		String sTmp = sbSessionName.toString();
		sbConnectRequest = new StringBuffer( sTmp );
		sServerThread = null;
		// A negative keep-alive keeps the current value, which is 90 s by default.
		if ( KeepAliveT >= 0 ) 
			this.KeepAliveT = KeepAliveT;

		reconnectTimeOut = lReconnectTime;

		if ( encription ) 
		{
			sslClient = getJTNSSLClientInstance(sbErrorMsg);
			// If the SSL class cannot be loaded, bError becomes false and the && on the next line
			// skips sslClient.connect, so nothing is called on null.
			if ( sslClient == null ) 
				bError = false;
			bError = bError && sslClient.connect(sAddress,nPort,false,sbErrorMsg,jtnlocale);			
			if (bError)
			{
				connectS = sslClient.getSocket(); 
				inStream = sslClient.getInputStream();
				outStream = sslClient.getOutputStream();
			}
		}  
		else
		{	
			// NonSecureConnect also sets inStream and outStream; on failure it has already filled
			// sbErrorMsg, so this returns at once.
			connectS = NonSecureConnect(sAddress,nPort,sbErrorMsg);
			if ( connectS == null )
			{
					return false;
			}
		}
		try 
		{	
			if (bError)
			{				
				bErrorFlag = false;
				sTmp = sTmp.trim();
				int nInd = sTmp.indexOf("*");
				DataInputStream dis = new DataInputStream( inStream );
				DataOutputStream dos = new DataOutputStream( outStream );
				short isLen;

				if ( bDynamicName )
				{
					// The dynamic request drops the first '*', so "DSP*01" becomes "DSP01". The
					// frame is a 2-byte little-endian length counting the text plus 3 header
					// bytes, then type byte 1, then the text; "DSP01" gives 5+3=8, sent as 0x08
					// 0x00.
					String sTail = sTmp.substring(nInd + 1);
					sTmp = sTmp.substring(0, nInd) + sTail;
					byte abTmp[] = sTmp.getBytes("UTF8");
					isLen = (short) (abTmp.length + 3);
					byte b = (byte) (0xff & isLen);	// Little endian version is sent
					dos.write(b);
					b = (byte) (0xff & (isLen >> 8));
					dos.write(b);
					dos.writeByte(1);
					dos.writeBytes( sTmp );
					// The reply holds a big-endian length and the server-assigned session name.
					// That name replaces the caller's buffer, the first listener's name and the
					// stored request, and a second short gives the length of the thread name.
					int nRespLen = dis.readShort();
					byte abResp[] = new byte[nRespLen];
					dis.readFully(abResp, 0, nRespLen);
					sbSessionName.setLength(0);
					sbSessionName.append( new String( abResp ) );
					((JTNhdInterface) UsersV.firstElement()).putSessName(sbSessionName.toString());
					sbConnectRequest.setLength(0);
					sbConnectRequest.append( new String( abResp ) );
					isLen = dis.readShort();
				} 
				else
				{
					byte abTmp[] = sTmp.getBytes("UTF8");
					isLen = (short) (abTmp.length + 3);
					byte b = (byte) (0xff & isLen);	// Little endian version is sent
					dos.write(b);
					b = (byte) (0xff & (isLen >> 8));
					dos.write(b);
					// A static name uses the same frame with type byte 0.
					dos.writeByte(0);
					dos.writeBytes( sTmp );
					abTmp = new byte[2];
					abTmp[0] = dis.readByte();
					// A leading 0xff marks a refusal. The next two bytes are skipped, the third is
					// the message length (0–255), and an empty message falls back to
					// ERR_CANNOT_START. bSilence is set so this session reports no further
					// failures.
					if ( abTmp[0] == (byte) 0xff)
					{
						sbErrMsg.setLength(0);
						abTmp[0] = dis.readByte();
						abTmp[0] = dis.readByte();
						abTmp[0] = dis.readByte();
						int messageLen = abTmp[0] & 0xff;
						if ( messageLen > 0 )
						{
							abTmp = new byte[messageLen];
							dis.read(abTmp, 0, messageLen);
							sbErrorMsg.append(new String(abTmp));
						}
						else
							sbErrorMsg.append( ERR_CANNOT_START );
						bSilence = true;
						bError = false;
						closeConnection();
						return bError;
					}
					// Otherwise the two bytes form the length of the server thread name.
					abTmp[1] = dis.readByte();
					isLen = FromBytes.toShort( abTmp, 0 );
				}
				// The thread name must be consumed before the receive thread starts, or run would
				// hand these bytes to the listeners as host data.
				readServerThreadName( dis, isLen );
				dos.flush();
				// The receive thread starts only after the handshake, and the timestamp reset
				// makes the keep-alive interval count from now.
				bError = startThread();
				sendTimeStamp.resetTimeStamp();
				// Recorded for reconnect and for the SessionParam overload of connect.
				serverAddress = (InetSocketAddress) connectS.getRemoteSocketAddress(); 
			} 
		}
		catch ( Exception  e )
		{	
			e.printStackTrace();
			bError = false;
			closeConnection();
	 	}
		return bError;
	}

	/**
	 * Reads exactly isLength bytes as the name. On any failure, such as a negative length or a
	 * short stream, sServerThread stays null and reconnect then sends no thread suffix.
	 */
	private void readServerThreadName(DataInputStream dis, short isLength) 
	{
		sServerThread = null;
		try
		{
			byte abResp[] = new byte[ isLength ];
			dis.readFully(abResp, 0, isLength );
			sServerThread = new String( abResp );
		}
		catch ( Exception  e )
		{	
			e.printStackTrace();
		}		
	}

	protected boolean reconnect( long lTimeout )
	{
		boolean bError = true;
		StringBuffer sbErrorMsg = new StringBuffer("");
		String sTmp = new String("");
		
		// Uses SSL again whenever the previous link did, with a fresh client instance.
		if ( sslClient != null ) 
		{
			sslClient = null;
			sslClient = getJTNSSLClientInstance(sbErrorMsg);
			if ( sslClient == null ) 
				bError = false;
			bError = bError && sslClient.connect( serverAddress.getHostName(), serverAddress.getPort(), 
				false, sbErrorMsg, jtnlocale);
			if ( bError )
			{
				connectS = sslClient.getSocket(); 
				inStream = sslClient.getInputStream();
				outStream = sslClient.getOutputStream();
			}
		}  
		else
		{	
			connectS = NonSecureConnect(serverAddress.getHostName(), serverAddress.getPort(), sbErrorMsg);
			if ( connectS == null )
				bError = false;
		}   
		try 
		{				
			if (bError)
			{				
				bErrorFlag = false;		
				// The request text comes from the first listener, plus ':' and the thread name
				// when known. It is sent in the same little-endian frame with type byte 5, and the
				// big-endian reply length introduces the new thread name.
				StringBuffer sRequest = ((JTNhdInterface) UsersV.firstElement()).getReconnectRequest();
				if ( sServerThread != null )
				{
					sRequest.append(":");
					sRequest.append(sServerThread);
				}
				DataInputStream dis = new DataInputStream( inStream );
				DataOutputStream dos = new DataOutputStream( outStream );
				sTmp = sRequest.toString();
				byte abTmp[] = sTmp.getBytes("UTF8");
				short isLen;

				isLen = (short) (abTmp.length + 3);
				byte b = (byte) (0xff & isLen);	// Little endian version is sent
				dos.write(b);
				b = (byte) (0xff & (isLen >> 8));
				dos.write(b);
				dos.writeByte(5);
				dos.writeBytes( sTmp );
				dos.flush();
				isLen = dis.readShort();
				readServerThreadName( dis, isLen );
				bError = startThread();
				sendTimeStamp.resetTimeStamp();
			}
		}
		catch ( Exception  e )
		{	
			e.printStackTrace();
			bError = false;
			closeConnection();
	 	}
		return bError;
	}

	/**
	 * Getter and setter under the object lock: it returns the previous flag and stores bVal when
	 * bSet is true. Clearing the flag resets the window if bResetOnConnect is true, or otherwise
	 * only once telnet is established, so a socket that opens without telnet keeps counting
	 * against the budget.
	 */
	public synchronized boolean isReconnect( boolean bSet, boolean bVal )
	{
		boolean bRet = bReconnect;
		if ( bSet )
		{
			bReconnect = bVal;
			if ( !bReconnect )
			{
				if ( bResetOnConnect )
					lStartReconnectTime = 0;
				else
					if ( ((JTNhdInterface) UsersV.firstElement()).isTelnetEstablished() )
						lStartReconnectTime = 0L;				
			}
		}
		return bRet;
	}

	/**
	 * Quietly does nothing when reconnecting is disabled or the server reported an error.
	 */
	public void startReconnect()
	{
		if ( reconnectTimeOut == 0L )
			return;

		if ( ((JTNhdInterface) UsersV.firstElement()).isServerError() )
			return;
		if( lStartReconnectTime > 0 )
		{
			Date dCur = new Date();
			long lTrialTime = dCur.getTime() - lStartReconnectTime;
			// Example: a window started at 10,000 ms, now is 70,000 and reconnectTimeOut is
			// 60,000, so 60,000 ≥ 60,000 closes the emulation. bResetOnConnect returns to true so
			// the next window resets normally.
			if( lTrialTime >= reconnectTimeOut )
			{
    			jtnerrornotify.CloseEmulation(JTNLocales.MSG_RECONNECT_EXCEEDED);
				bResetOnConnect = true;
				return;
			}
		}
		// Only one ReconnectThread runs at a time, and the reconnect flag is set before the new
		// one starts.
		if( reconnectThread != null && reconnectThread.alive(false, false) )
			return;
		isReconnect( true, true );
		reconnectThread = new ReconnectThread(this);
		reconnectThread.start();
	}

	public void setSessionName( String sessionName )
	{
		jtnerrornotify.setSessionName( sessionName );
	}
	
	protected Socket getSocket()
	{
		return connectS;
	}

	public JTNErrorNotify getErrorNotify() 
	{		
		return jtnerrornotify;
	}

	/**
	 * Asks a JPSP service for a new name using "format:oldName:host". On reply code 0 the name is
	 * the parameter's serialized bytes after the first three, so 11 bytes give an 8-byte name. Any
	 * other code is logged and null is returned, and the client is closed in finally.
	 */
	public String getNewSessionName( String nameFormat, String sOldName, String sHostName ) 
	{
		String sNewName = null;
		JPSPClient client = null;
		try {
			client = new JPSPClient( (byte) 4, null, null );
			String sRequest = new String(
				nameFormat + ":" + sOldName + ":" + sHostName);
			JPSPGetReply rep = client.getSessionName( sRequest );
			if (rep.getCC() == 0) 
			{
				JPSPParamSessionName newSessionName = (JPSPParamSessionName) rep
						.getNext();
				byte baStream[] = new byte[newSessionName.toBytes().length-3];
				System.arraycopy(newSessionName.toBytes(), 3, baStream, 0, newSessionName.toBytes().length-3);
				sNewName = new String(baStream);
			} 
			else
				client.logCC();
			rep = null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if ( client != null )
			{
				try
				{
					client.close();
				}
				catch ( Exception ce )
				{
					ce.printStackTrace();
				}
			}
		}
		return sNewName;
	}

	/**
	 * Any failure to load or instantiate the class yields null and appends a not-available message
	 * to sbErrorMsg.
	 */
	private JTNSSLClient getJTNSSLClientInstance( StringBuffer sbErrorMsg )
	{
		JTNSSLClient sslTmp = null;
		try {
			Class c = Class.forName("com.fenrelia.jtnsslclient.JTNSSLClient");
			sslTmp = (JTNSSLClient) c.newInstance();
		}
		catch ( ClassNotFoundException cnfe )
		{
			sslTmp = null;
		}
		catch ( IllegalAccessException iae )
		{
			sslTmp = null;
		}
		catch ( InstantiationException ie )
		{
			sslTmp = null;
		}
		if ( sslTmp == null )
		{
			sbErrorMsg.append("JTNSSLClient.class " + JTNLocales.MSG_FILE_NOT_AVALIABLE); 
		}
		return sslTmp;
	}

	private void closeConnection()
	{
		try
		{
			if ( connectS != null )
				connectS.close();
		}
		catch ( IOException ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Opens a plain socket and, as a side effect, sets the inStream and outStream fields. On
	 * IOException it returns null and appends a server-not-found message naming the port.
	 */
	private Socket NonSecureConnect( String sAddress, int nPort, StringBuffer sbErrorMsg )
	{
		Socket socket = null;
		System.out.println("connect to " + sAddress + ":" + nPort);
		try 
		{
			socket = new Socket(sAddress,nPort);
			inStream = socket.getInputStream();
			outStream = socket.getOutputStream();
		}
		catch( IOException ioe )
		{
			System.out.println( ioe.getMessage() );
			socket = null;
			sbErrorMsg.append(JTNLocales.MSG_SERVER_NOT_FOUND + " Proxy port: " + nPort);
		}
		return socket;	
	}

	private boolean startThread()
	{
		receiveThread = new Thread(this);
		receiveThread.setName( CM_THREAD_NAME + iThreadCount );
		iThreadIndex = iThreadCount;
		iThreadCount++;
		if ( iThreadCount > 99999 )
			iThreadCount = 0;
		receiveThread.start();
		return true;				
	}
	
	/**
	 * Stops the timestamp and the reconnect thread first, so no keep-alive or new reconnect
	 * overlaps the close. bErrorFlag is set before the streams close, so the resulting read
	 * failure in run is taken as intentional. Repeat calls skip the closing part, and the method
	 * always returns true.
	 */
	public synchronized boolean disconnect()
	{	
		System.out.println( "Disconnect profile name " + sSessname );
		if ( sendTimeStamp != null )
			sendTimeStamp.stopTimeStamp();
		
		if ( reconnectThread != null )
		{
			reconnectThread.alive(true, false);
			reconnectThread = null;
		}
		if ( !bErrorFlag )
		{
			if ( receiveThread != null )	
			{	
				bErrorFlag = true;			
				try
				{
					if(outStream!=null) 
					{	
						// The optional three-byte close signal goes through the normal send path
						// before the output stream closes.
						if ( bSendCloseSignal )
						{
							ByteArrayOutputStream closeSignal = new ByteArrayOutputStream();
							closeSignal.write( (byte) 0xff );
							closeSignal.write( (byte) 0xfe );
							closeSignal.write( (byte) 0x00 );
							System.out.println("send the close session signal");
							DataFromUser( closeSignal.toByteArray() );
						}
						outStream.close ();
					}
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
				try
				{
					if(inStream!=null)
					{	
						inStream.close();
						inStream = null;
					}	
				}
				catch ( java.io.IOException io ) 
				{
              	}
				try
				{
					if(connectS!=null) 
					{	
						connectS.close ();
						connectS = null;
					}
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
				return true;
			}
			return true;
		}
		return true;		
	}	

	public void run()
	{
		try 
		{	
			// Disables Nagle buffering and uses the keep-alive interval as the read timeout; with
			// KeepAliveT 0, setSoTimeout(0) makes reads wait indefinitely.
			connectS.setTcpNoDelay(true);
			if ( KeepAliveT >= 0 )
				connectS.setSoTimeout((int) KeepAliveT);			
			for(;;) 
			{				
				
                try
                {                	
                    num = inStream.read(InputBuff, 0, MAXIOBUFF);
                }
                
                catch ( SocketTimeoutException ste )
                {
                	// No data within the keep-alive period: send the keep-alive signal
                	if ( KABuffer != null )
                		DataFromUser(KABuffer);
                	continue;
                }
                
				// -1 means the host closed the stream. Every branch below returns and ends this
				// thread, silently when disconnect set bErrorFlag.
				if(num==-1)
				{
					System.out.println( "JTNCm.run: Session error, " + sbErrMsg.toString() );
					if ( !bErrorFlag )
					{	
						sbErrMsg.setLength(0);
						sbErrMsg.append( ERR_READ_FAILED );
						if ( reconnectTimeOut > 0 && 
							!((JTNhdInterface) UsersV.firstElement()).isServerError() )
						{
							// A reconnect is tried when telnet was up or a reconnect was already
							// under way. bSilence skips only the CloseEmulation call; the window
							// start and startReconnect still run.
							if ( ((JTNhdInterface) UsersV.firstElement()).isTelnetEstablished() ||
								isReconnect( false, false ) )
							{
								sbErrMsg.append(ERR_TRY_RECONNECT);
								if ( !bSilence )
									jtnerrornotify.CloseEmulation(sbErrMsg.toString());
									if ( ((JTNhdInterface) UsersV.firstElement()).isTelnetEstablished() )
										startReconnectTimeout();
									startReconnect();
									return;
								}						
							}
							System.out.println( "JTNCm.run: Session error, " + sbErrMsg.toString() );
							if ( !bSilence )
							{					
								System.out.println("JTNCm.run: CloseEmulation");		
								// The message is shown only when the first listener is a JTNhd; a
								// session name ending in '*' gets a blank message.
								if ( ((JTNhdInterface) UsersV.firstElement()) instanceof JTNhd )
								{
									DisplaySession ds = ((JTNhd) UsersV.firstElement()).getSession();
									if ( ds != null && ds.sessionName != null )
									{
							
										if ( ds.sessionName.endsWith("*") )
										{
											jtnerrornotify.CloseEmulation(" ");
										}
										else
										{
											jtnerrornotify.CloseEmulation(sbErrMsg.toString());
										}
									}
									else
									{
										jtnerrornotify.CloseEmulation(sbErrMsg.toString());
									}
								}
							}
							// With no reconnect in progress, the first listener is asked to start
							// its next session.
							if ( !isReconnect( false, false ) )
							{
								((JTNhdInterface) UsersV.firstElement()).connectNextSession();
								return;
							}
						}
						return;
					}
					// Keep-alives also go out while data keeps arriving. Example: KeepAliveT is
					// 90,000 and the last send was 89,500 ms ago, so 89,500 ≥ 89,000 sends one and
					// resets the stamp; a zero stamp skips this check.
					Date d = new Date();
					long lTimeStamp = sendTimeStamp.getTimeStamp();
					if ( lTimeStamp != 0)
					{
						if ( d.getTime()-lTimeStamp >= KeepAliveT-1000) 
							if ( KeepAliveT > 0 && KABuffer != null )
							{
								DataFromUser(KABuffer);
								sendTimeStamp.resetTimeStamp();
							}
					}
					// Each listener gets its own stream over the same InputBuff slice, which the
					// next read overwrites. An exception from one listener is logged and the
					// others still receive the data.
					e = UsersV.elements();                                  
					while(e.hasMoreElements()) 
					{
						try
						{	
							((JTN5250Listener) e.nextElement()).DataFromHost(new ByteArrayInputStream(InputBuff, 0, num));
						}
						catch ( Exception ex )
						{
							ex.printStackTrace();
						}
					}
				}
			}
			catch ( SocketException sex ) 
			{
				sex.printStackTrace();
				// Reports the failure and tries a reconnect, unless disconnect caused it.
				if ( !bErrorFlag  ) 
				{	
					sbErrMsg.setLength(0);
					sbErrMsg.append ( ERR_EOCKET_EXCEPTION );
					if ( reconnectTimeOut > 0 && 
						!((JTNhdInterface) UsersV.firstElement()).isServerError() )
					{
						sbErrMsg.append(ERR_TRY_RECONNECT);
					}
					if ( !bSilence )
						jtnerrornotify.CloseEmulation(sbErrMsg.toString());
					startReconnect();
			}
		}
		catch ( Exception ex )
		{
			// Other failures also set the applet status through error.
			if ( !bErrorFlag )
			{	
				ex.getLocalizedMessage();				
				ex.printStackTrace();
				error(JTNLocales.CONNECTION_CLOSED);
				sbErrMsg.setLength(0);
				sbErrMsg.append ( ex.getLocalizedMessage() );
				if ( reconnectTimeOut > 0 && 
					!((JTNhdInterface) UsersV.firstElement()).isServerError() )
					sbErrMsg.append(ERR_TRY_RECONNECT);
				if ( !bSilence )
					jtnerrornotify.CloseEmulation(sbErrMsg.toString());
				startReconnect();
			}
		}
	}

	/**
	 * Vector.addElement always grows the list, so this returns true; duplicates are kept and would
	 * receive each block twice.
	 */
	public boolean AddUser( JTN5250Listener j5250listener)
	{
		int e1 = UsersV.size();
		UsersV.addElement(j5250listener);
		if(UsersV.size() > e1)
			return true;
		else
			return false;
	}
	/**
	 * Data flows from this class to its listeners only, so this hook returns false.
	 */
	public boolean AddHost(JTN5250Listener j5250listener)
	{ 	
		return false; 
	}

	/**
	 * Writes the first iLen bytes of the shared buffer and refreshes the timestamp, so keep-alive
	 * intervals count from the last send. On IOException it returns false, and unless
	 * disconnecting it also reports the error and starts a reconnect.
	 */
	private synchronized boolean DataFromUser( int iLen )
	{		 
		try
		{	
			outStream.write(baDataFromUser, 0, iLen);
			outStream.flush();
			if ( sendTimeStamp != null )
				sendTimeStamp.resetTimeStamp();					
			return true;
		}
		catch ( IOException ex )
		{
			if ( !bErrorFlag )
			{	
				ex.printStackTrace();
				error ( JTNLocales.SEND_IOERROR );
				sbErrMsg.setLength( 0 );
				sbErrMsg.append ( ERR_IO_ERROR );
				if ( reconnectTimeOut > 0 && 
					!((JTNhdInterface) UsersV.firstElement()).isServerError() )
					sbErrMsg.append(ERR_TRY_RECONNECT);
				if ( !bSilence )
					jtnerrornotify.CloseEmulation(sbErrMsg.toString());
				startReconnect();
			}
		}
		return false;
	}

	/**
	 * baData must be at most MAXIOBUFF bytes; otherwise System.arraycopy throws.
	 */
	public synchronized boolean DataFromUser(byte[] baData )
	{
		int len = baData.length;
		System.arraycopy(baData, 0, baDataFromUser, 0, len);
		return DataFromUser( len );
	}

	/**
	 * data must be a ByteArrayInputStream. Its available bytes, at most MAXIOBUFF, are drained
	 * into the shared buffer.
	 */
	public synchronized boolean DataFromUser(Object data)
	{
		int len = ((ByteArrayInputStream)data).available();
		((ByteArrayInputStream) data).read(baDataFromUser,0,len);
		return DataFromUser( len );	
	}

	@Override
	public boolean DataFromHost(Object data) {
		return false;
	}
	
	/**
	 * The status bar shows the fixed COMMUNICATION_ERROR_CAPTION, not the text in s.
	 */
	public void error(String s)
	{
		if(hlpApplet!=null) 
		{
			try 
			{	
				hlpApplet.showStatus(JTNLocales.COMMUNICATION_ERROR_CAPTION); 
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops all listeners and the timestamp. UsersV is null afterwards, so no path that reads the
	 * first listener may run again.
	 */
	public void closeJTN5250() 
	{
		if ( UsersV != null )
		{
			UsersV.removeAllElements();
			UsersV = null;
		}
		sendTimeStamp = null;
		
	}
}
