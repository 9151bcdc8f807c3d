/*
 * Sits between telnet host connections and the emulator views of one 5250 display session,
 * relaying data both ways. DataFromHost answers the host's telnet commands, including the
 * NEW_ENVIRON and TERMINAL_TYPE subnegotiations that carry the device name, the bypass user and
 * password, and the keyboard, character set and code page values. It then buffers the remaining
 * bytes in wsfData and cuts them at each IAC EOB into 5250 frames for CheckWSFData, which tracks
 * the opcode and invite state and passes frames to the registered users. DataFromUser wraps user
 * input in a 10-byte header that echoes the last host opcode, doubles IAC bytes, appends IAC EOB
 * and sends the result to every host through updateHosts. Many paths cast vhosts.firstElement() to
 * JTNcm, so a JTNcm must be registered with AddHost before host data arrives.
 */
package com.fenrelia.jtn5250.jtnhd;

import com.fenrelia.blog.BLog;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTNErrorNotify;
import com.fenrelia.jtn5250.dataclasses.FromDataStreamData;
import com.fenrelia.jtn5250.dataclasses.ToDataStreamData;
import com.fenrelia.jtn5250.io.ByteArrayIOStream;
import com.fenrelia.jtn5250.jtncm.JTNcm;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.FromBytes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Session state such as bFirstname, bTelnetEstablished and bServerError carries over between
 * DataFromHost calls, so one instance serves one session.
 */
public class JTNhd implements JTN5250Listener, JTNhdInterface {
  /**
   * Taken from the first registered host in AddHost; the CloseEmulation calls in DataFromHost go
   * through it.
   */
  private JTNErrorNotify jtnerrornotify;

  /**
   * Set true by the first frame that passes through updateUsers, and cleared whenever a
   * NEW_ENVIRON request is answered, so a later renegotiation can tell whether the previous
   * connection had reached the 5250 data stage.
   */
  private boolean bTelnetEstablished=false;  

  /**
   * Runs the two-int test constructor, which only pushes a sample text-assist buffer through
   * DataFromUser.
   */
  public static void main(String[] argv) {
    new JTNhd(1,1);
  }

  /**
   * Stores the name only when its first byte is nonzero. An empty string makes abTitle[0] throw,
   * the exception is swallowed, and the field keeps its old value. The argument itself, not the
   * stored field, is still forwarded to the first host.
   */
  public void putSessName( String sessName ) {
    try {
      byte[] abTitle=sessName.getBytes();
      if( abTitle[0] != 0 )
        this.sessName=new String( sessName );
    }
    catch( Exception ex1 ) {
    }
    ((JTNcm)(vhosts.firstElement())).setSessionName( sessName );
  }

  public String getSessName() {
    return sessName;
  }

  public boolean isServerError() {
    return bServerError;
  }

  /**
   * Builds a fresh connect request from the session settings and the current name. It resets
   * bFirstname so that the next NEW_ENVIRON request is handled as a first login again.
   */
  public StringBuffer getReconnectRequest() {
    StringBuffer sbRequest=new StringBuffer();
    sbRequest=sessionParams.getConnectRequest( false, sbRequest, sessName, 0 );
    bFirstname=true;
    return sbRequest;
  }

  public boolean isTelnetEstablished() {
    return bTelnetEstablished;
  }

  /**
   * Holds the length field of the last frame minus the 10 header bytes, as set by CheckWSFData.
   */
  public int getDataLength() {
    return dataCounter;
  }

  /**
   * Holds the DONT or WONT byte seen during the most recent DataFromHost call, or 0 if none was
   * seen; each call resets it.
   */
  public byte getDenyCode() {
    return bDenyCode;
  }

  /**
   * Works only with a dynamic session name. It asks the first host to connect with the next number
   * derived from the base name and the current name, then adopts the host's connect request text
   * as the new session name. It returns false at once after a severity-error message from the
   * host.
   */
  public boolean connectNextSession() {
    if( bServerError ) return false;
    boolean bConnect;
    if( sessionParams.bDynamicName ) {
      System.out.println( "Try connect next session" );
      bConnect=((JTNcm)(vhosts.firstElement())).connect(
          sessionParams,
          sessionParams.sessionName,
          sessionParams.sClientType,
          sessionParams.getNextNumber( sessionParams.sessionName, sessName ) );
      // The name is read back from the host object because connect builds the request there.
      sessName=((JTNcm)(vhosts.firstElement())).sbConnectRequest.toString();
      putSessName( sessName );
      // Marks the next NEW_ENVIRON exchange as a first login so that the device name is sent.
      bFirstname=true;
    }
    else bConnect=false;
    return bConnect;
  }
    
    
    /**
     * Indexed by iTerminalType when answering a TERMINAL_TYPE SEND request, so the terminalType
     * given to the constructor must be 0 to 3.
     */
    static final String[] terminal_types = {
    "IBM-5291-1","IBM-3180-2","IBM-3179-2","IBM-3477-FC"};

    /**
     * Every 5250 frame header is 10 bytes: two length bytes, the GDS id and header fields, and the
     * opcode last at offset 9.
     */
    static final byte	HEADER_SIZE	= 10;

    static final int	GDS	= 0x12A0;

    // data stream data elements
    // data stream opcodes
    static final byte	OPCODEOFST	= 9;	// byte ofst in frame
                          // where opcode is

    static final byte	INVITE	= 0x01;	// invite
    static final byte	OUTPUTONLY	= 0x02;
    static final byte	PUTANDGET	= 0x03;
    static final byte	SAVESCREEN	= 0x04;
    static final byte	RESTORESCREEN	= 0x05;
    static final byte	READIMMEDIATE	= 0x06;
    static final byte	READSCREEN	= 0x08;

    static final byte	CANCELINVITE	= 0x0A;
    static final byte	MSGLITEON	= 0x0B;
    static final byte	MSGLITEOFF	= 0x0C;

    /**
     * IAC EOB ends each 5250 record in the telnet stream; checkForIACEOB splits the buffered data
     * on this pair.
     */
    static final byte	EOB	= (byte) 0xEF;
    static final byte	SE	= (byte) 0xF0;
    static final byte	NOP	= (byte) 0xF1;
    static final byte	DATA_MARK	= (byte) 0xF2;
    static final byte	SB	= (byte) 0xFA;
    static final byte	WILL	= (byte) 0xFB;
    public static final byte	WONT	= (byte) 0xFC;
    static final byte	DO	= (byte) 0xFD;
    public static final byte	DONT	= (byte) 0xFE;
    /**
     * IAC bytes inside 5250 data are doubled on send by duplicateAnyIAC and undoubled on receive
     * by cleanIACIACandIACEOB.
     */
    public static final byte	IAC	= (byte) 0xFF;

    //telnet options
    static final byte TRANSMIT_BINARY = 0;
    /**
     * The options in this group are the only ones the client agrees to in DataFromHost; every
     * other offered option is refused.
     */
    static final byte END_OF_RECORD = 25;
    static final byte TERMINAL_TYPE = 24;
    static final byte NEW_ENVIRON = 39;
    static final byte TIMEMARK = 6;

    /**
     * Subnegotiation codes: the host sends SEND, and the client replies with IS.
     */
    static final byte	IS	= 0;
    static final byte	SEND	= 1;

    // erros constants
    public static final byte B_ERROR = (byte) 100;   //100 Telnet Error
    /**
     * These command bytes after IAC lie outside the telnet set. Byte 1 asks for the remote host
     * and port. Byte 100 carries a severity byte, a length byte and a message.
     */
    public static final byte B_SEND = (byte) 1;

    // Error level byte values
    public static final byte B_SEVERITY_ERROR = (byte) 0;
    /**
     * Severity 0 marks a server error and closes emulation. Severity 1 closes emulation and then
     * reconnects or tries the next session. Other levels are read but ignored.
     */
    public static final byte B_SEVERITY_WARNING = (byte) 1;
    public static final byte B_SEVERITY_INFO = (byte) 2;

    // private data members
    private Vector vhosts;
    private Vector vusers;
    /**
     * Holds host bytes not yet ended by IAC EOB, so a 5250 record split across reads is joined
     * before CheckWSFData sees it.
     */
    private ByteArrayIOStream wsfData;
    private JTNLocales jtnLocales;
    /**
     * Stored with a trailing newline and sent as-is in reply to the B_SEND command.
     */
    private String rHost;
    private String rPort;
                  
    /**
     * True after INVITE or PUTANDGET and false after OUTPUTONLY, READSCREEN or CANCELINVITE; it is
     * passed to users with every frame.
     */
    private boolean inviteState;    // invite state flag
    /**
     * Opcode of the last host frame; makeResponceHeader copies it into the tenth byte of every
     * standard response.
     */
    private byte bLastOpcode;
    private byte bDenyCode;
    private int dataCounter;
    private boolean bBeginingOfFrame;
    private int	iTerminalType;
    /**
     * Position of '*' in the configured session name, or -1. A wildcard name lets DataFromHost ask
     * for another name when the first is refused, instead of closing the session.
     */
    private int nInd;
    private String sessName;
    /**
     * Set in the DisplaySession constructor only when bypass is on; the values are sent as the
     * USER and IBMSUBSPW variables in the NEW_ENVIRON reply.
     */
    private String sBypassUser=null;
    private String sBypassPass=null;
    private JTNLoginEmFull hApplet;

    /**
     * True until the first NEW_ENVIRON reply is built. While it is true, the host's requested
     * variable bytes are echoed and the device name is offered. A later request with it false
     * means the name was refused.
     */
    boolean bFirstname=true;
    boolean msg_lite = false;
    /**
     * Set by GetCodePagePara and sent as the KBDTYPE, CHARSET and CODEPAGE values.
     */
    String getKbdType;
    String getchrSet;
    String getCodePage;
    
    DisplaySession sessionParams;
    protected BLog blog;
    
    //for support txt assist
    boolean bSupportTextAssist = true;

    /**
     * Set only by a severity-0 message and reset at the start of each DataFromHost call; while it
     * is set, connectNextSession returns false.
     */
    private boolean bServerError=false;

    // test constructor: sends a small text assist response
    public JTNhd(int test, int test1) {
	// Flag 0x20 selects the text-assist path in DataFromUser.
	FromDataStreamData	fdsd	= new FromDataStreamData((byte) 0x20, true);
	byte[] data	= { 0x01, 0x02, (byte) 0xff, 0x04, 0x05, 0x06 };
	fdsd.setResponceBuffer(data);
	DataFromUser(fdsd);
    }
    
    // constructor
    public JTNhd(int terminalType) {	

	// Only this constructor creates the host list, the user list and the frame buffer; the other
	// constructors chain to it.
	vhosts = new Vector();
	vusers = new Vector();
	wsfData	= new ByteArrayIOStream();
	iTerminalType=terminalType;
    bBeginingOfFrame	= true;
    }
    
    // constructor
	public JTNhd(JTNLocales loc, int terminalType)	{	  
		this(terminalType);
		jtnLocales	= loc;
	}
    
    // constructor
	public JTNhd(String remoteHost, int terminalType, String capName)	{	  
		this(terminalType);
		this.rHost = new String(remoteHost);
		// The newline terminator matches how rPort is stored, and both are sent as-is for B_SEND.
		rHost += "\n";
		sessName = new String(capName);
	}
    //-----------------------------------------------------------------
    
    public JTNhd(DisplaySession params){
        // The locale and terminal type go through the chained constructors first.
        this(params.jtnlocale, params.terminalType);
        rHost = String.valueOf(params.remoteHost) + "\n";
        rPort = String.valueOf(params.sTelnetPort) + "\n";
        sessName = new String(params.sessionName);
        nInd = sessName.indexOf("*");
        hApplet = params.applet;
        // This call fills the KBDTYPE, CHARSET and CODEPAGE strings written in the NEW_ENVIRON
        // reply.
        GetCodePagePara(params.sCodePage);  	
		sessionParams = params;

        // For an AS/400 user the stored user and password are used directly. Otherwise the host
        // credential entry for the system is split on commas into user and password, and the
        // password is passed through CodePassword.
        if( sessionParams.bBypass )
          if( sessionParams.userConf.as400User() ) {
            sBypassUser = new String(sessionParams.sUser);
            sBypassPass = new String(sessionParams.userConf.getPassword());
          }
          else {
            // For an entry "u1, p1" the trimmed tokens give user "u1" and password "p1". A missing
            // second token leaves the password null, so no IBMSUBSPW entry is sent.
            StringTokenizer stTmp = new StringTokenizer( sessionParams.userConf.getHostUserPass( sessionParams.sSysName ), ",");
            if( stTmp.hasMoreTokens() ) sBypassUser=stTmp.nextToken().trim();
            if( stTmp.hasMoreTokens() ) {
              sBypassPass=stTmp.nextToken().trim();
              sBypassPass=sessionParams.userConf.CodePassword( sBypassPass );
            }
          }

    }
    //-----------------------------------------------------------------
    
    // send a buffer to every registered host
    synchronized void updateHosts(ByteArrayOutputStream baos)
	{		
		// Each host gets its own input stream over a fresh copy of the bytes, so one host reading
		// its stream does not consume another host's data. Being synchronized, calls from
		// host-data replies and from user input are serialized.
		try	{			  
			Enumeration e = vhosts.elements();
			while (e.hasMoreElements()) {
				((JTN5250Listener)e.nextElement()).DataFromUser(
					new ByteArrayInputStream(baos.toByteArray()));
			}
		}	catch (Exception e)	{
	    if(vhosts != null) {
		Enumeration h =	vhosts.elements();
	    }
	    e.printStackTrace();
		}
	}
	
    // forward the host data to every registered user
    //--------------------------------------------------------------------
    void updateUsers(ToDataStreamData ddd)
	{
      // The first 5250 frame after negotiation marks the session as established. It also updates
      // the first host's reconnect state and resets its reconnect timeout.
      if( !bTelnetEstablished ) {
        ((JTNcm)(vhosts.firstElement())).isReconnect( true, false);
        bTelnetEstablished=true;
        System.out.println( "Telnet Established" );
        ((JTNcm)(vhosts.firstElement())).resetReconnectTimeout();
      }
      
		// An exception from any user is swallowed, and the users after it are skipped for this
		// frame.
		try	{ 

			Enumeration e = vusers.elements();
			while (e.hasMoreElements()) {
				((JTN5250Listener)e.nextElement()).DataFromHost(ddd);
			}
		}	catch (Exception e)	{
		}
	}
    //-------------------------------------------------------------------------
    
    // AddHost adds a telnet connection to a 5250 remote host.
	public boolean AddHost(JTN5250Listener jtnListener)	{	  
		// The first host added must be a JTNcm, because its error notifier is read here and
		// firstElement is cast to JTNcm throughout the class.
		vhosts.addElement(jtnListener);
    jtnerrornotify=((JTNcm)(vhosts.firstElement())).getErrorNotify();
		return true;
	}

    // AddUser registers a 5250 emulator that receives the host data
    //-------------------------------------------------------------------------
    public boolean AddUser(JTN5250Listener jtnListener)	{
		vusers.addElement(jtnListener);
		return true;
	}

    /**
     * Reads all available bytes, handles any leading telnet commands and sends the replies in a
     * single updateHosts call. It then appends the rest to wsfData and extracts every complete IAC
     * EOB record. It returns false only when a refused fixed device name ends the session, and
     * that happens before anything is buffered.
     */
    public boolean DataFromHost(Object data) {
		// do some processing based on the data received from the host
		ByteArrayInputStream	bais	=
			(ByteArrayInputStream) data;
		int available	= bais.available();
		int index	= 0;
		ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
    // The error flag and the deny code describe only this read.
    bServerError=false;
    bDenyCode=0x00;
		byte[] buffer	= new byte[available];
		bais.read(buffer, 0, available);
		// Forced true, so leading IAC commands are always parsed.
		bBeginingOfFrame	= true;//check if the buffer is the beginning of a 5250 frame
		if (bBeginingOfFrame) {
      // Commands are consumed only while the current byte is IAC. The first non-IAC byte ends the
      // loop, and everything from there on is treated as 5250 data.
      while (index + 1 < available && buffer[index] == IAC) {
          index++;
          switch (buffer[index++]) {
	      case DONT:
	      case WONT:
            // Keeps the DONT or WONT byte for getDenyCode.
            bDenyCode = buffer[index-1];
            System.out.println( "Deny code received from host" );
            if (index >= available) {
              index = available;
              break;
            }
            // drop the three byte negotiation and continue scanning from its position
            System.arraycopy(buffer,index+1,buffer,index-2,available-index-1);
            available = available - 3;
            index=index-2;
	          break;
	      case WILL:
	      case DO:
            if (index >= available)
              break;
            // With the session name DEFAULT, a NEW_ENVIRON offer is rewritten in place to
            // TERMINAL_TYPE, so the reply agrees to terminal type instead.
            if( sessName.compareTo("DEFAULT") == 0 && buffer[index] == NEW_ENVIRON )
              buffer[index]=TERMINAL_TYPE;
            switch (buffer[index]) {
	      case END_OF_RECORD:
	      case TRANSMIT_BINARY:
	      case NEW_ENVIRON:
	      case TIMEMARK:
	      case TERMINAL_TYPE:
            baos.write(IAC);
            // Agreement: WILL is answered with DO and DO with WILL, echoing the option byte.
            baos.write((buffer[index-1] == WILL) ? DO : WILL);
            baos.write(buffer[index++]);
            break;
            default:
            baos.write(IAC);
            // Refusal: WILL gets DONT and DO gets WONT.
            baos.write((buffer[index-1] == WILL) ? DONT : WONT);
            baos.write(buffer[index++]);
            break;
          }
	          break;
		  case SB:
		    // Needs the option, SEND, a third byte and at least one more byte; shorter input ends
		    // parsing.
		    if (index + 3 >= available) {
		      index = available;
		      break;
		    }
		    // Each comparison advances index, so when the option is not NEW_ENVIRON, buffer[index
		    // - 1] is the option byte that the TERMINAL_TYPE test reads.
		    if (buffer[index++] == NEW_ENVIRON &&
			buffer[index++] == SEND &&
			buffer[index++] == 0x03) {
			// The reply starts with IAC SB NEW_ENVIRON IS, followed by the same third byte the
			// request carried.
			baos.write(IAC);
			baos.write(SB);
			baos.write(NEW_ENVIRON);
			baos.write(IS);
			baos.write((byte) 0x03);
			// The host's requested variable bytes up to the next IAC are echoed only on the first
			// login; later requests skip them.
			while (index < available && buffer[index] != IAC) {
                        if( bFirstname )baos.write(buffer[index++]);
                        else index++;
			}
            // Each variable is written as name, byte 1, value, byte 3. The USER entry is added
            // only with bypass on and a nonempty user.
            if( sessionParams.bBypass
                    && sBypassUser != null && sBypassUser.length() > 0 ) {
              String sSOUser=new String("USER");
              try{ baos.write(sSOUser.getBytes());}catch(Exception dex){}
              baos.write(1);
              try{ baos.write(sBypassUser.getBytes());}catch(Exception dex){}
              baos.write(3);
            }
            // DEVNAME is always sent, but its value can be empty. No value is written for session
            // name "0", for a name containing '*' on the first login, or when no new name is
            // obtained.
            String devName = new String("DEVNAME");
            try{ baos.write(devName.getBytes());}catch(Exception dex){}
			baos.write(1);
            
            // The established flag is cleared before the name logic, so the next 5250 frame
            // repeats the established handling in updateUsers. The saved old value decides whether
            // a refused name means a lost session to reclaim.
            boolean bWasEstablished=bTelnetEstablished;
            bTelnetEstablished=false;
            if (sessName.compareTo("0") != 0) {
              try{
                // A second request on a wildcard name reuses the name when reconnecting a
                // previously established session. It sends nothing after a server error, and
                // otherwise asks the host object for another name.
                if( !bFirstname && nInd != -1 ) {
                    if( ((JTNcm)(vhosts.firstElement())).isReconnect( false, true )
                        && bWasEstablished ) {
                      System.out.println( "JTNhd.DataFromHost: isReconnect("+sessName+")" );
                      baos.write(sessName.getBytes());
                    } else if( bServerError ) {
                      System.out.println( "JTNhd.DataFromHost: Server Error" );
                    } else {
                      System.out.println( "JTNhd.DataFromHost: Ask for another name" );
                      sessName=((JTNcm)(vhosts.firstElement())).getNewSessionName( sessName, sessionParams.sessionName, sessionParams.sSysName );
                      if( sessName != null ) {
                      	putSessName(sessName);
                      	baos.write(sessName.getBytes());
                      }
                    }
                }
                else {
                  // A second request on a fixed name means the name is refused. The code either
                  // starts a reconnect (timeout set, name not dynamic, reconnect allowed) or
                  // silences the host and closes with an in-use message. Both paths return false
                  // without sending any reply.
                  if( !bFirstname ) {
                    if( ((JTNcm)(vhosts.firstElement())).reconnectTimeOut > 0
                        && !sessionParams.bDynamicName 
                        && ((JTNcm)(vhosts.firstElement())).isReconnect( false, true ) ) {
                      System.out.println( sessName+JTNLocales.MSG_SESSION_IN_USE+" reconnecting..." );
                      if( sessName.trim().length() > 0 )       
                        jtnerrornotify.CloseEmulation( JTNLocales.MSG_THE_SESSION+sessName+
                          JTNLocales.MSG_SESSION_IN_USE+
                          " Hostlink Client is trying to reconnect..." );
                      ((JTNcm)(vhosts.firstElement())).startReconnect();
                    }
                    else {
                      System.out.println( JTNLocales.MSG_THE_SESSION+sessName+
                          JTNLocales.MSG_SESSION_IN_USE ); 
                      ((JTNcm)(vhosts.firstElement())).setSilence( true );
                      if( sessName.trim().length() > 0 )       
                        jtnerrornotify.CloseEmulation( JTNLocales.MSG_THE_SESSION+sessName+
                            JTNLocales.MSG_SESSION_IN_USE );
                    }
                    return false;
                  }
                  // On the first request, records that a name has been offered and sends it unless
                  // it holds '*', which leaves the host to choose.
                  bFirstname=false;
                  if( sessName.indexOf('*')<0 ) {
                    baos.write(sessName.getBytes());
                    System.out.println( "ask for device name "+sessName+" " );
                  }
                }
              }catch( Exception ex ) {ex.printStackTrace();}
            }

			// Terminates the DEVNAME entry whether or not a value was written.
			baos.write(3);
            // The password entry uses the same layout and is added only with bypass on and a
            // nonempty password.
            if( sessionParams.bBypass
                    && sBypassPass != null && sBypassPass.length() > 0 ) {
              String sSOPW=new String("IBMSUBSPW");
              try{ baos.write(sSOPW.getBytes());}catch(Exception dex){}
              baos.write(1);
              try{ baos.write(sBypassPass.getBytes());}catch(Exception dex){}
              baos.write(3);
            }

			String kbdType = new String("KBDTYPE");
            try{ baos.write(kbdType.getBytes());}catch(Exception dex){}
			baos.write(1);
			try{ baos.write(getKbdType.getBytes());}catch(Exception dex){}
			baos.write(3);

			String chrSet = new String("CHARSET");
            try{ baos.write(chrSet.getBytes());}catch(Exception dex){
            	
            }
			baos.write(1);
			try{ baos.write(getchrSet.getBytes());}catch(Exception dex){
				
			}
			baos.write(3);
			//new parameter
			String codePage = new String("CODEPAGE");
            try{ baos.write(codePage.getBytes());}catch(Exception dex){
        	
            }
            
			baos.write(1);
			try{ baos.write(getCodePage.getBytes());}catch(Exception dex){
				
			}
			baos.write(3);
			// Closes the subnegotiation reply.
			baos.write(IAC);
			baos.write(SE);
			// Skips the host's IAC SE that ended the request; the echo loop stopped on that IAC.
			index++;
			index++;
		    } else if (buffer[index - 1] == TERMINAL_TYPE &&
			buffer[index++] == SEND &&
			buffer[index++] == IAC &&
			buffer[index] == SE) {
			// Replies IAC SB TERMINAL_TYPE IS with the configured terminal type name, followed by
			// IAC SE.
			baos.write(IAC);
			baos.write(SB);
			baos.write(TERMINAL_TYPE);
			baos.write(IS);
			baos.write(terminal_types[iTerminalType].getBytes(), 0,
				terminal_types[iTerminalType].length());
			baos.write(IAC);
			baos.write(SE);
			// Steps past the SE checked above.
			index++;
		    }
		    break;
		  case B_SEND:
		    // send the remote host and port
		    baos.write(rHost.getBytes(), 0, rHost.length());
		    // Both strings already end in a newline, so the host receives two lines.
		    baos.write(rPort.getBytes(), 0, rPort.length());
		    break;
		  case B_ERROR:
		    {
		    // error level, message length, message text
		    if (index + 2 > available) {
		      index = available;
		      break;
		    }
		    byte errorLevel = buffer[index++];
		    int messageLen = buffer[index++] & 0xff;
		    messageLen = Math.min(messageLen, available - index);
		    // Decodes the message with the platform default charset.
		    String message = new String(buffer, index, messageLen);
		    index += messageLen;
		    switch (errorLevel) {
		    case B_SEVERITY_ERROR:
		      // A server error silences the host, closes emulation and makes connectNextSession
		      // refuse until the next DataFromHost call.
		      bServerError=true;
		      ((JTNcm)(vhosts.firstElement())).setSilence( true );
		      jtnerrornotify.CloseEmulation( message );
		      break;
		    case B_SEVERITY_WARNING:
		      jtnerrornotify.CloseEmulation( message );
		      // A warning reconnects if the 5250 stage had been reached; otherwise it tries the
		      // next dynamic session name.
		      if( bTelnetEstablished )
		        ((JTNcm)(vhosts.firstElement())).startReconnect();
		      else
		        connectNextSession();
		      break;
		    default:
		      break;
		    }
		    }
		    break;
	      // An unknown command consumes just the command byte.
	      default:// other commands are skipped
	    	  break;
		  }
	} // done processing data stream data 
	// All negotiation replies from this read are sent together.
	if (baos.size() > 0){
        // send this buffer to the user
        updateHosts(baos);
    }

	// handle partial records from the stream
	if (index < available)
	    wsfData.write(buffer, index, available - index);
    } else // send it along to be buffered up
	wsfData.write(buffer, index, available - index);
    // if buffer has more than one data stream we will split it into rolling while statement
    int count = 0;
    // Pulls every complete record from wsfData. checkForIACEOB finds the first IAC EOB in the
    // whole buffer, that many bytes are read out, undoubled, stripped of IAC EOB and then parsed.
    // Bytes after the last IAC EOB stay buffered for the next call.
    while (count != -1) {
	count	= checkForIACEOB(
	wsfData.toByteArray());

	if (count != -1) {
	    buffer	= new byte[count];
	    count	= wsfData.read(buffer, 0, count);
	    buffer	= cleanIACIACandIACEOB(buffer);
	    CheckWSFData(
		buffer);
	}

	bBeginingOfFrame	= (count != -1);
    }

    return true;
    }

    //---------------------------------------------------------------------------
    public boolean DataFromUser(Object data) {
		// Builds one host message from the user's data: an optional request record, then an
		// optional response record, then IAC doubling and a single IAC EOB at the end.
		FromDataStreamData	fdsd	=
			(FromDataStreamData) data;
		// get the data from the user
        // and deal with it accordingly
	byte flagState = fdsd.getFlagState();

	ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
	// if we have a request buffer or a flag other than text assist
    // we need to send the data input fields
    if (fdsd.isRequestBuffer() || ((flagState > 0) && (flagState !=(byte)0x20))) {
        // A request record is sent when a request buffer exists, or when the flag is positive and
        // not text assist; flags with the top bit set are negative as a byte and do not qualify.
        // The length counts header plus data, so 6 data bytes give 16.
        int len 	= HEADER_SIZE + fdsd.getRequestBufferLen();
        makeResponceHeader(baos, len,fdsd.getFlagState());
        // With no request data, only the header goes out.
        if( len > HEADER_SIZE )
          baos.write(fdsd.getRequestBuffer(), 0, fdsd.getRequestBufferLen());
    }

    if( fdsd.isResponceBuffer() ) {
      // A text-assist response (flag 0x20) gets a header whose opcode is fixed at 0x03 instead of
      // the last host opcode.
      if( flagState == (byte)0x20) {
        if(bSupportTextAssist) {
            
          makeResponceHeader2(baos, fdsd.getResponceBufferLen());
          baos.write(fdsd.getResponceBuffer(), 0, fdsd.getResponceBufferLen());
        }
        else {
            // Without text-assist support, len 14 covers the nine header bytes written by
            // makeResponceHeader1 plus the five fixed reply bytes.
            int len 	= HEADER_SIZE+4;  //part of response
            makeResponceHeader1(baos, len,(byte)0x80); //send Query Reply(Text Assist)
            baos.write(0x00);
            baos.write(0x10); //Set Reply Mode
            baos.write(0x03); //Text Assit Formated Reply Mode
            baos.write(0x01);
            baos.write(0x01);
        }
      }
      else {
        // Any other response gets the standard header with flag 0 and the last host opcode.
        int len 	= HEADER_SIZE + fdsd.getResponceBufferLen();
        makeResponceHeader(baos, len,(byte)0x00);
        baos.write(fdsd.getResponceBuffer(), 0, fdsd.getResponceBufferLen());
      }
      
    }
	if (baos.size() > 0) {
	    // got something to send to the host, so duplicate it
	    // and send it along
	    baos	= duplicateAnyIAC(baos);
	    baos.write(IAC);
	    baos.write(EOB);

	    // update to the host
	    updateHosts(baos);
	}
	return true;
    }
    
    
    //--------------------------------------------------------------------------
    // CheckWSFData to detect the 5250 data.
    // This is where host data is is received.
    
    boolean CheckWSFData(byte[] data) {
    //check the first 10 bytes of the 5250 frame
    //first two bytes -> data length
    //next two bytes -> "GDS" id
    //10th byte -> opcode
    boolean readScreen=false;
    // Sets bLastOpcode, dataCounter, inviteState and msg_lite from the frame. It answers
    // CANCELINVITE with a bare header and hands any frame longer than the header, or any
    // read-screen request, to the users. Frames shorter than 10 bytes are dropped and return
    // false.
    byte responce_to_send=0;
	if (data == null || data.length < HEADER_SIZE)
	    return false;
	bLastOpcode = getOPCODE(data);//get the opcode
	dataCounter = getCounter(data);//get the length
	             //and act accordingly
	switch (bLastOpcode) {
	case INVITE://0x01
	    // INVITE is rewritten to PUTANDGET in the frame passed to users, and both opcodes set
	    // invite state.
	    setOPCODE(data, PUTANDGET);//0x03
	    inviteState	= true;
	    break;
	case PUTANDGET://0x03
	    inviteState	= true;
	    break;
	case OUTPUTONLY://0x02
	    inviteState	= false;
	    break;
	case READSCREEN://0x08
	    inviteState	= false;
        readScreen=true;
	    break;
	case CANCELINVITE://0x0A
	    inviteState	= false;
	    responce_to_send=CANCELINVITE;
	    break;
	case MSGLITEON://0x0B
	case MSGLITEOFF://0x0C
	    // Opcode 0x0B turns the message light on and 0x0C turns it off.
	    msg_lite = checkOPCODE(data, MSGLITEON);
	    break;
	}
    if(responce_to_send != 0) {
        	ByteArrayOutputStream	baos	= new ByteArrayOutputStream();
            // The response header echoes bLastOpcode, here CANCELINVITE, and carries no data.
            makeResponceHeader(baos, HEADER_SIZE,(byte)0x00);
            baos = duplicateAnyIAC(baos);
            baos.write(IAC);
            baos.write(EOB);
            updateHosts(baos);
    }
	// A 10-byte frame is header only and reaches users only for READSCREEN; its opcode still
	// shapes later responses.
	if (data.length > 10 || readScreen) {
	    // if we have a 5250 frame with 5250 data within it
	    // notify the user otherwise just ignore it but we still keep
	    // the opcode information for outgoing data
		ToDataStreamData	ddd	= new ToDataStreamData();
		ddd.setBuffer(data);
		ddd.bMsg_Lite	= msg_lite;
        ddd.bReadScreen	= readScreen;
		ddd.bInviteState	= inviteState;
		updateUsers(ddd);
	}
	return true;
    }		/*end of CheckWSFData*/
    
    // remove the duplicate IAC IAC from the buffer stream
    // and return a valid 5250 data stream with out IAC IAC
    byte[] cleanIACIACandIACEOB(byte[] data) {
	// ommit the last IAC EOB
	boolean wIAC	= false;
	// was the last char
	//     an IAC
	int len	= data.length - 2;
	// Works in place: j never passes i, so writing data[j] never overwrites an unread byte. The
	// trailing IAC EOB is excluded through len. Example: 41 FF FF 42 FF EF becomes 41 FF 42.
	int j	= 0;

	for (int i = 0; i < len; i++) {
	    if (data[i] == IAC) {
		if (wIAC == true)
		    wIAC	= false;
		else {
		    data[j++]	= data[i];
		    wIAC	= true;
		}
	    } else {
		data[j++]	= data[i];
		wIAC	= false;
	    }
	}
	byte[] retbuffer	= new byte[j];
	System.arraycopy(data, 0, retbuffer, 0, j);
	return retbuffer;
    }

    // get the count of bytes for the 5250
    // data stream AND return a count of characters
    // up to and including the IAC EOB sequence, it
    // will return -1 if there is no complete stream
    int checkForIACEOB(byte[] data) {
	// this doesn't unencode the data stream, so just look for
	// IAC EOB and assume that when we see it, it marks the end
	// of a 5250 wsf field

	if (data == null) {
	    return -1;
	}
	// An IAC IAC pair is skipped as one escaped byte, so the EOB test never fires inside escaped
	// data. Example: FF FF EF 41 FF EF returns 6, not 3.
	int len	= data.length;
	for (int i = 1; i < len; i++) {
	    if ((data[i - 1] == IAC) && (data[i] == EOB))
		return i + 1;
	    if ((data[i - 1] == IAC) && (data[i] == IAC))
		i++;

	}
	return -1;
    }

    /**
     * The caller must ensure the frame has at least 10 bytes; CheckWSFData checks this first.
     */
    byte getOPCODE(byte[] data)
	{ return data[OPCODEOFST]; }

    /**
     * Reads the first two bytes through FromBytes.toShort and subtracts the header size, so a
     * length field of 26 yields 16.
     */
    short getCounter(byte[] data)
	//first 2 bytes are the counter
    { short scounter = FromBytes.toShort(data, 0); scounter -= HEADER_SIZE; return scounter; }

    void setOPCODE(byte[] data, byte val)
	{ data[OPCODEOFST] = val; }
	
    boolean checkOPCODE(byte[] data, byte val) {
	if (data[OPCODEOFST] == val)
	    return true;
	return false;
    }
    
    // write the data length (ML, LL) followed by the session header
    void makeResponceHeader(ByteArrayOutputStream baos, int len, byte flag)	{
		// Writes the high byte and then the low byte of len, which includes these 10 header bytes.
		baos.write((byte) (len >> 8));
		baos.write((byte) len);
		baos.write(0x12);       //HEADER3 Message Class 0x12
		baos.write(0xa0);       //HEADER4 Request or response type 0xa0
		baos.write(0x00);       //HEADER5 Varied Fields present indicators
		baos.write(0x00);       //HEADER6 Reserced
		baos.write(0x04);       //HEADER7 Request/ Response ID
		baos.write(flag);       //HEADER8 Flags
		baos.write(0x00);       //HEADER9 Device ID only for type A or type C.
		baos.write(bLastOpcode);
	}
	
    /**
     * Writes the same header as makeResponceHeader but without the opcode byte, nine bytes in all;
     * the caller supplies whatever follows.
     */
    void makeResponceHeader1(ByteArrayOutputStream baos, int len, byte flag) {
		baos.write((byte) (len >> 8));
		baos.write((byte) len);
		baos.write(0x12);       //HEADER3 Message Class 0x12
		baos.write(0xa0);       //HEADER4 Request or response type 0xa0
		baos.write(0x00);       //HEADER5 Varied Fields present indicators
		baos.write(0x00);       //HEADER6 Reserced
		baos.write(0x04);       //HEADER7 Request/ Response ID
		baos.write(flag);       //HEADER8
		baos.write(0x00);       //HEADER9 Device ID only for type A or type C.
	}
	
	void makeResponceHeader2(ByteArrayOutputStream baos, int len)	{
	  // The length passed in is the data length only, and the 10-byte header is added here; for
	  // example, 6 data bytes give 16.
	  int iTotalLen=len+HEADER_SIZE;
      baos.write((byte)(iTotalLen >> 8));
		baos.write((byte) iTotalLen);
		baos.write(0x12);       //HEADER3 Message Class 0x12
		baos.write(0xa0);       //HEADER4 Request or response type 0xa0
		baos.write(0x00);       //HEADER5 Varied Fields present indicators
		baos.write(0x00);       //HEADER6 Reserced
		baos.write(0x04);       //HEADER7 Request/ Response ID
		baos.write(0x00);       //HEADER8
		baos.write(0x00);       //HEADER9 Device ID only for type A
		baos.write(0x03);       //HEADER10 opcode
	}
	
    /**
     * Prints each byte from index up to available as hex, one per line, stopping at the end of the
     * buffer.
     */
    void traceOnScreen(int index, int available, byte[] buffer) {

	for (int i = index; i < available && i < buffer.length; i++) {
	    System.out.println(Integer.toHexString(buffer[i] & 0xff));
	}
    }

    // copy the data buffer, turning every IAC into an IAC IAC sequence
    ByteArrayOutputStream duplicateAnyIAC(ByteArrayOutputStream baos)
    {
		// Returns a new stream and leaves the input stream unchanged. Example: 05 FF 01 becomes 05
		// FF FF 01.
		ByteArrayOutputStream	newbaos	= new ByteArrayOutputStream();
		byte[] buffer	= baos.toByteArray();

		for (int i = 0; i < buffer.length; i++) {
			newbaos.write(buffer[i]);
			if (buffer[i] == IAC)
				newbaos.write(IAC);
		}
		return newbaos;
	}
	/**
	 * Opens the named page under Help/CONF, relative to the applet's document base, in a window
	 * named Error, and shows the communication error caption. Failures are only printed.
	 */
	public void showHelpFrame(String htmlFile){
		String fileName	= "Help/CONF/" + htmlFile;
		try	{
			hApplet.getAppletContext().showDocument( new URL(hApplet.getDocumentBase(), fileName), "Error");
			hApplet.showStatus( JTNLocales.COMMUNICATION_ERROR_CAPTION );
		}	catch	(Exception e){
			e.printStackTrace();
		}
	}
  public DisplaySession getSession(){
	  return sessionParams;
  }
  /**
   * Maps the session's code page name to the keyboard type, character set and code page strings
   * sent in the NEW_ENVIRON reply. HostCP must be non-null because equals is called on it.
   */
  private void GetCodePagePara(String HostCP){
	  if (HostCP.equals("Cp273")) {
		  getKbdType = new String("AGB");
		  getchrSet = new String("697");
		  getCodePage = new String("273");
	  } else if (HostCP.equals("Cp1141")) {
		  getKbdType = new String("AGE");
		  getchrSet = new String("695");
		  getCodePage = new String("1141");
	  } else if (HostCP.equals("Cp500ag")) {
		  getKbdType = new String("AGI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp500bl")) {
		  getKbdType = new String("BLI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp1148bl")) {
		  getKbdType = new String("BLM");
		  getchrSet = new String("695");
		  getCodePage = new String("1148");
	  } else if (HostCP.equals("Cp500ca")) {
		  getKbdType = new String("CAI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp1148ca")) {
		  getKbdType = new String("CAM");
		  getchrSet = new String("695");
		  getCodePage = new String("1148");
	  } else if (HostCP.equals("Cp420")) {
		  getKbdType = new String("CLB");
		  getchrSet = new String("235");
		  getCodePage = new String("420");
	  } else if (HostCP.equals("Cp870")) {
		  getKbdType = new String("CSB");
		  getchrSet = new String("959");
		  getCodePage = new String("870");
	  } else if (HostCP.equals("Cp277")) {
		  getKbdType = new String("DMB");
		  getchrSet = new String("697");
		  getCodePage = new String("277");
	  } else if (HostCP.equals("Cp1142")) {
		  getKbdType = new String("DME");
		  getchrSet = new String("695");
		  getCodePage = new String("1142");
	  } else if (HostCP.equals("Cp500dm")) {
		  getKbdType = new String("DMI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp297")) {
		  getKbdType = new String("FAB");
		  getchrSet = new String("697");
		  getCodePage = new String("297");
	  } else if (HostCP.equals("Cp1147")) {
		  getKbdType = new String("FAE");
		  getchrSet = new String("695");
		  getCodePage = new String("1147");
	  } else if (HostCP.equals("Cp500fa")) {
		  getKbdType = new String("FAI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp278")) {
		  getKbdType = new String("FNB");
		  getchrSet = new String("697");
		  getCodePage = new String("278");
	  } else if (HostCP.equals("Cp1143")) {
		  getKbdType = new String("FNE");
		  getchrSet = new String("695");
		  getCodePage = new String("1143");
	  } else if (HostCP.equals("Cp875")) {
		  getKbdType = new String("GKB");
		  getchrSet = new String("218");
		  getCodePage = new String("875");
	  } else if (HostCP.equals("Cp500fn")) {
		  getKbdType = new String("FNI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp423")) {
		  getKbdType = new String("GKB");
		  getchrSet = new String("218");
		  getCodePage = new String("423");
	  } else if (HostCP.equals("Cp870hn")) {
		  getKbdType = new String("HNB");
		  getchrSet = new String("959");
		  getCodePage = new String("870");
	  } else if (HostCP.equals("Cp280")) {
		  getKbdType = new String("ITB");
		  getchrSet = new String("697");
		  getCodePage = new String("280");
	  } else if (HostCP.equals("Cp1144")) {
		  getKbdType = new String("ITE");
		  getchrSet = new String("695");
		  getCodePage = new String("1144");
	  } else if (HostCP.equals("Cp500it")) {
		  getKbdType = new String("ITI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp277nw")) {
		  getKbdType = new String("NWB");
		  getchrSet = new String("697");
		  getCodePage = new String("277");
	  } else if (HostCP.equals("Cp1142nw")) {
		  getKbdType = new String("NWE");
		  getchrSet = new String("695");
		  getCodePage = new String("1142");
	  } else if (HostCP.equals("Cp500nw")) {
		  getKbdType = new String("NWI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp424")) {
		  getKbdType = new String("NCB");
		  getchrSet = new String("941");
		  getCodePage = new String("424");
	  } else if (HostCP.equals("Cp037ne")) {
		  getKbdType = new String("NEB");
		  getchrSet = new String("697");
		  getCodePage = new String("037");
	  } else if (HostCP.equals("Cp1140ne")) {
		  getKbdType = new String("NEE");
		  getchrSet = new String("695");
		  getCodePage = new String("1140");
	  } else if (HostCP.equals("Cp500ne")) {
		  getKbdType = new String("NEI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp037pr")) {
		  getKbdType = new String("PRB");
		  getchrSet = new String("697");
		  getCodePage = new String("037");
	  } else if (HostCP.equals("Cp1140pr")) {
		  getKbdType = new String("PRE");
		  getchrSet = new String("695");
		  getCodePage = new String("1140");
	  } else if (HostCP.equals("Cp500pr")) {
		  getKbdType = new String("PRI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp870pl")) {
		  getKbdType = new String("PLB");
		  getchrSet = new String("959");
		  getCodePage = new String("870");
	  } else if (HostCP.equals("Cp1025")) {
		  getKbdType = new String("RUB");
		  getchrSet = new String("1150");
		  getCodePage = new String("1025");
	  } else if (HostCP.equals("Cp8701")) {
		  getKbdType = new String("SKB");
		  getchrSet = new String("959");
		  getCodePage = new String("870");
	  } else if (HostCP.equals("Cp284")) {
		  getKbdType = new String("SPB");
		  getchrSet = new String("697");
		  getCodePage = new String("284");
	  } else if (HostCP.equals("Cp1145")) {
		  getKbdType = new String("SPE");
		  getchrSet = new String("695");
		  getCodePage = new String("1145");
	  } else if (HostCP.equals("Cp500sp")) {
		  getKbdType = new String("SPI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp500sf")) {
		  getKbdType = new String("SFI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp1148sf")) {
		  getKbdType = new String("SFM");
		  getchrSet = new String("695");
		  getCodePage = new String("1148");
	  } else if (HostCP.equals("Cp500sg")) {
		  getKbdType = new String("SGI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp1148sg")) {
		  getKbdType = new String("SGM");
		  getchrSet = new String("695");
		  getCodePage = new String("1148");
	  } else if (HostCP.equals("Cp1026")) {
		  getKbdType = new String("TRB");
		  getchrSet = new String("1152");
		  getCodePage = new String("1026");
	  } else if (HostCP.equals("Cp285")) {
		  getKbdType = new String("UKB");
		  getchrSet = new String("697");
		  getCodePage = new String("285");
	  } else if (HostCP.equals("Cp1146")) {
		  getKbdType = new String("UKE");
		  getchrSet = new String("695");
		  getCodePage = new String("1146");
	  } else if (HostCP.equals("Cp500uk")) {
		  getKbdType = new String("UKI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp037")) {
		  getKbdType = new String("USB");
		  getchrSet = new String("697");
		  getCodePage = new String("037");
	  } else if (HostCP.equals("Cp1140")) {
		  getKbdType = new String("USE");
		  getchrSet = new String("695");
		  getCodePage = new String("1140");
	  } else if (HostCP.equals("Cp500")) {
		  getKbdType = new String("USI");
		  getchrSet = new String("697");
		  getCodePage = new String("500");
	  } else if (HostCP.equals("Cp870yg")) {
		  getKbdType = new String("YGI");
		  getchrSet = new String("959");
		  getCodePage = new String("870");
	  }  else {
		  getKbdType = new String("USB");
		  getchrSet = new String("697");
		  getCodePage = new String("037");
	  }
  }

  /**
   * Closes each host, then empties both lists and sets them to null. The null checks make a second
   * call do nothing, and afterwards no lists remain for the other methods to use.
   */
  public void closeJTN5250() {
    if( vhosts != null ) {
      for( int i=0; i<vhosts.size(); i++)
        ((JTN5250Listener)vhosts.elementAt(i)).closeJTN5250();
      vhosts.removeAllElements();
      vhosts=null;
    }
    if( vusers != null ) {
      vusers.removeAllElements();
      vusers=null;
    }
    // Only a request for garbage collection, which the JVM may ignore.
    System.gc();
  }
}
