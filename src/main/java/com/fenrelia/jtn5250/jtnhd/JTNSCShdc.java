/*
 * Drives a printer session over a telnet link. DataFromHost takes each host frame and answers
 * telnet option and subnegotiation requests. Once negotiation is over, it checks the host's
 * startup response, creates a spool folder and writes print data into numbered spool files. When
 * the host marks the end of a file, the file is closed and handed to an external printer client,
 * or for PCL data uploaded, converted on the server and downloaded for printing. Replies go to the
 * vhosts listeners, whose first element must be a JTNcm, so AddHost must run before any frame
 * arrives. Flags such as bPrtSessData, startOfFile, endOfFile, pull and printStatus carry the
 * session state from frame to frame between DataFromHost, ChckRply and sendPrintData.
 */
package com.fenrelia.jtn5250.jtnhd;

import com.fenrelia.FrameSCS.FrameSCS;
import com.fenrelia.Lang.Codepage;
import com.fenrelia.MSGQ.Message;
import com.fenrelia.blog.BLog;
import com.fenrelia.jtn5250.PrinterSession;
import com.fenrelia.jtn5250.dataclasses.FromDataStreamData;
import com.fenrelia.jtn5250.dataclasses.ToDataStreamData;
import com.fenrelia.jtn5250.io.ByteArrayIOStream;
import com.fenrelia.jtn5250.jtncm.JTNcm;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutilshort.FileUpload;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Acts as a listener on both sides: host frames arrive through DataFromHost and replies leave
 * through updateHosts, while updateUsers can forward data to the listeners in vusers.
 */
public class JTNSCShdc
extends Thread
implements JTN5250Listener, JTNhdInterface
{
	protected File inFile;
	/**
	 * Stays true until the session name has been sent in a NEW_ENVIRON reply. While it is true,
	 * the variable bytes the host sent in that request are echoed back. connectNextSession sets it
	 * again so the next connection resends its name.
	 */
	boolean bFirstname = true;
	/**
	 * Index of '*' in the configured session name, or -1 when there is none. With -1, every
	 * NEW_ENVIRON reply resends the current name instead of consulting the connection manager for
	 * a reconnect or a new name.
	 */
	private int nInd;
	protected BLog blog;
	/**
	 * Set after the host accepts the startup response and cleared by getReconnectRequest and by
	 * each first-name exchange. When it is still true and a later startup response is refused,
	 * DataFromHost returns false without trying a new dynamic name.
	 */
	private boolean bTelnetEstablished = false;
	/**
	 * Compared with the first byte of a spool file in isPCLFile to decide whether the file goes
	 * through the PCL conversion route.
	 */
	private static final int PCL_IDENTIFIER = 3;
	/**
	 * Server-side path written by uploadPCLFile and read by printPCLFile as the source for the
	 * conversion request.
	 */
	private String sDestServerPath = "";
	/**
	 * Server path of the converted image returned by convertPCLFile; an empty string means the
	 * conversion failed.
	 */
	private String sImageServerPath = "";
	/**
	 * Local image path built by downloadImageFile and passed as the file argument to the image
	 * printing executable.
	 */
	private String sClientImageFile = "";

	public static void main(String argv[])
	{
		// Runs the two-int test constructor, which feeds a small buffer to DataFromUser and does
		// not open any connection.
		JTNSCShdc jj = new JTNSCShdc(1, 1);
	}

	/**
	 * Clears both session flags, so the next data frame is checked again as a startup response
	 * rather than parsed as print data.
	 */
	public StringBuffer getReconnectRequest()
	{
		StringBuffer sbRequest = new StringBuffer();

		// With bPrtSessData false, the next data frame goes through the startup-response check
		// again.
		bPrtSessData = false;
		bTelnetEstablished = false;

		sbRequest = sessionParams.getConnectRequest(false, sbRequest, sessName, 0);
		return sbRequest;
	}

	/**
	 * Set when a severity-error message arrives in DataFromHost and cleared at the start of every
	 * DataFromHost call.
	 */
	public boolean isServerError()
	{
		return bServerError;
	}

	/**
	 * Reconnects only sessions with dynamic names. It returns false after a server error and for
	 * fixed names, and otherwise reports the connect result of the first host.
	 */
	public boolean connectNextSession()
	{
		if (bServerError)
			return false;
		boolean bConnect;
		if (sessionParams.bDynamicName)
		{
			// The first host builds the next numbered name from the configured name and the
			// current one, then connects as a printer.
			bConnect = ((JTNcm)vhosts.firstElement()).connect(sessionParams, sessionParams.sInfo.sSessName, "Printer", sessionParams.getNextNumber(sessionParams.sInfo.sSessName, sessName));
			// The connect request text held by the host becomes the new session name and is shown
			// in the frame title.
			sessName = ((JTNcm)vhosts.firstElement()).sbConnectRequest.toString();
			putSessName(sessName);
			frameScs.putSetTitle(sessName);
			// Makes the next NEW_ENVIRON reply send this new name.
			bFirstname = true;
		} else
		{
			bConnect = false;
		}
		return bConnect;
	}

	public boolean isTelnetEstablished()
	{
		return bTelnetEstablished;
	}

	/**
	 * The TERMINAL_TYPE reply sends the entry at iTerminalType; the constructor sets it to 4,
	 * which picks the last of the five entries.
	 */
	final static String terminal_types[] = {
		"IBM-5291-1", "IBM-3180-2", "IBM-3179-2", "IBM-3477-FC", "IBM-3812-1"
	};
/*
		Mainframe Definitions
*/
	final static byte HEADER_SIZE = 10;
	final static int GDS = 4768;
	/**
	 * Bytes 2 and 3 of a printer data frame hold this pair, or bytes 5 and 6 when three IAC bytes
	 * come first. DataFromHost uses the pair to tell data frames from telnet negotiation.
	 */
	final static byte b_A0 = -96;
	final static byte b_12 = 18;
	/**
	 * Value at header offset 9 that marks a pull request; it sets the pull flag.
	 */
	final static byte b_pull = 2;
	/**
	 * Telnet command and option codes stored as signed bytes. For example, IAC 255 is held as -1,
	 * SE 240 as -16 and EOB 239 as -17.
	 */
	final static byte EOB = -17;
	final static byte SE = -16;
	final static byte NOP = -15;
	final static byte DATA_MARK = -14;
	final static byte SB = -6;
	final static byte WILL = -5;
	final static byte WONT = -4;
	final static byte DO = -3;
	final static byte DONT = -2;
	public final static byte IAC = -1;
	final static byte TRANSMIT_BINARY = 0;
	final static byte END_OF_RECORD = 25;
	final static byte TERMINAL_TYPE = 24;
	final static byte NEW_ENVIRON = 39;
	final static byte IS = 0;
	final static byte SEND = 1;
	//
	//  PCSERVER error message codes
	//
	public final static byte B_ERROR = 100;
	public final static byte B_SEND = 1;
	public final static byte B_SEVERITY_ERROR = 0;
	public final static byte B_SEVERITY_WARNING = 1;
	public final static byte B_SEVERITY_INFO = 2;
	
	/**
	 * Job codes accepted by sendPrintData. JOB_START, JOB_STOP and JOB_CANCEL are stored as
	 * printStatus 2, 3 and 4, and ChckRply picks its reply from that value.
	 */
	public final static byte JOB_START = 2;
	public final static byte JOB_STOP = 3;
	public final static byte JOB_CANCEL = 4;
	public final static byte JOB_NORMAL = 0;

	/**
	 * A session named "0" sends the DEVNAME variable with no value.
	 */
	final static String NoName = "0";

	/**
	 * Listeners that receive every outgoing reply. The first element is also cast to JTNcm for
	 * reconnects, silence and session names, so it must be that type.
	 */
	private Vector vhosts;
	private Vector vusers;
	private ByteArrayIOStream wsfData;
	private JTNLocales jtnLocales;
	/**
	 * Host and port, each ending in a newline, sent back as two lines when the host sends command
	 * byte 1.
	 */
	private String rHost;
	private String rPort;
	private boolean inviteState;
	private byte bLastOpcode;
	private boolean bBeginingOfFrame;
	private boolean bServerError = false;
	/**
	 * Index into terminal_types for the TERMINAL_TYPE reply.
	 */
	private int iTerminalType;
	private String sessName;
	final static byte DISPLAY = 0;
	final static byte PRINTER = 1;
	/**
	 * The constructor sets this to PRINTER, so the negotiation branch runs only for frames that do
	 * not start like a data frame.
	 */
	private int iDevClass;
	private boolean bMyTmp = false;
	/**
	 * False until the host's startup response is accepted. It decides whether a data frame is
	 * checked as a startup response or parsed as a print data header.
	 */
	private boolean bPrtSessData = false;
	/**
	 * Offset added to header positions: 3 when the frame starts with IAC, otherwise 0.
	 */
	private int iIncr = 0;
	/**
	 * Stream of the spool file currently being filled. A new one is opened after each completed
	 * file.
	 */
	OutputStream os;
	OutputStream sOutputStream;
	PrinterSession sessionParams;
	FrameSCS frameScs;
	byte printManBuff[];
	/**
	 * Ready reply sent by ChckRply. In this and the following reply arrays, the first two bytes
	 * equal the array length (0,10 for ten bytes) and are followed by the b_12, b_A0 pair.
	 */
	byte pr_ready[] =
	{
		(char)0, (char)10, b_12, b_A0, (char)1, (char)2, (char)4, (char)0,
		(char)0, (char)1
	};
	/**
	 * Same ready reply followed by IAC EOB, sent once when a startup response is accepted.
	 */
	byte pr_readyffef[] =
	{
		(char)0, (char)10, b_12, b_A0, (char)1, (char)2, (char)4, (char)0,
		(char)0, (char)1, IAC, EOB
	};
	/**
	 * Differs from pr_ready only in the last byte, b_pull; ChckRply sends it instead of pr_ready
	 * while pull is set.
	 */
	byte pull_buf[] =
	{
		(char)0, (char)10, b_12, b_A0, (char)1, (char)2, (char)4, (char)0,
		(char)0, b_pull
	};
	/**
	 * Fourteen-byte reply ChckRply sends for a cancelled job at end of file.
	 */
	byte pr_cancel[] =
	{
		(char)0, (char)14, b_12, b_A0, (char)1, (char)2, (char)8, (byte)128,
		(char)0, (char)1, (char)8, (char)17, (char)2, (char)0
	};
	/**
	 * Fifteen-byte reply ChckRply sends for a stopped job at end of file.
	 */
	byte pr_not_avl[] =
	{
		(char)0, (char)15, b_12, b_A0, (char)1, (char)2, (char)9, (char)64,
		(char)0, (char)1, (byte)201, (char)0, (char)3, (char)2, (char)81
	};
	/**
	 * Sent, followed by IAC EOB, when sendPrintData receives JOB_START.
	 */
	byte end_of_error[] =
	{
		(char)0, (char)15, b_12, b_A0, (char)1, (char)2, (char)9, (char)32,
		(char)0, (char)1, (byte)201, (char)0, (char)0, (char)0, (char)2
	};
	boolean first_print_buf;
	/**
	 * Values 0 (ready), 2 (start), 3 (stop) or 4 (cancel). ChckRply picks its reply from this
	 * value and resets it to 0 after start and cancel.
	 */
	int printStatus;
	/**
	 * Set when a header carries b_pull. ChckRply clears it after sending one pull reply.
	 */
	boolean pull;
	/**
	 * Set by a header byte 7 of 8. Once the block is spooled, DataFromHost closes the file,
	 * launches the client and clears the flag.
	 */
	boolean endOfFile;
	/**
	 * Must be true, and firstBuffer false, for a frame's payload to be written to the spool file.
	 */
	boolean startOfFile;
	/**
	 * Set when a frame was handled as negotiation. On the next data frame it is cleared and
	 * selects the IAC EOB scan for the frame length.
	 */
	boolean endTelnetConver;
	/**
	 * True for the first data frame after startup or a reconnect, so that frame's bytes are not
	 * written to the spool file.
	 */
	boolean firstBuffer = true;
	/**
	 * Running byte count of the current file shown in the frame. It counts whole cleaned frames,
	 * header included.
	 */
	int byteRec;
	/**
	 * Path of the spool file currently open in os. disconnect deletes it.
	 */
	String tmpFileName;
	/**
	 * Session name the host returned in its startup response. It names the spool folder.
	 */
	String transString;
	String sSegno;
	/**
	 * Used to start the external printer client and the image printing executable.
	 */
	Runtime run;

 	//      Properties tags
	public static final String PRINTER_CFG_FILE = "BNWPRT.ini";
	public static final String PRINTER_DIR = "PrinterDir";
	public static final String PRINTER_EXE = "PrinterExe";
	public static final String PRINTER_VER = "PrinterVer";

	String sPrinterDir;
	String sPrinterExe = "bspremul.exe";
	/**
	 * Four arguments for the printer client: executable, quoted spool file or empty, /P: profile
	 * and /L: keyboard code.
	 */
	String sbCmdarray[];
	String sDirTmp;
	String sExeTmp;
	String sPathTmp;
	String sVerTmp;
	/**
	 * Keyboard code derived from the session code page by getKBD and passed as the /L: argument.
	 */
	String sCodepage;
	/**
	 * Directory of the printer client executable. Spool folders are created under it, and
	 * isInExePath accepts only paths inside it.
	 */
	String sExePath;
	/**
	 * Set when the current frame contains IAC EOB. It triggers a ChckRply reply, makes the
	 * cleaning step drop the last two bytes, and is cleared before DataFromHost returns.
	 */
	boolean bEOB;
	/**
	 * Set when writing to the spool file fails. The printer client is then not launched for that
	 * file.
	 */
	boolean bSpoolWriteError = false;
	// Command file header
    byte[] baHeader = {3, 15, 'B', 'O', 'S', 'P', 'R', 'I', 'N', 'T', 'E', 'R', 'C', 'L', 0, 1};
    public static final byte CPI = 1;
    public static final byte LPI = 2;
    public static final byte ORIENTATION = 3;
    /**
     * Codes passed to AddPageCmd to choose its value table. CmdFile passes PAGE for the
     * characters-per-inch setting.
     */
    public static final byte PAGE = 1;
    public static final byte END  = 2;
    public static final byte LOCK = 3;
    public static final byte OPEN = 4;
    public static final byte CUSTOM_DRV = 4;
    /**
     * Being false, prepareCommandArray always appends the lock command.
     */
    public static final boolean bOPENLOCK = false;
    
    /**
     * Turned on by UpdateCustomeDrvVer only after the user accepted a driver download. It makes
     * prepareCommandArray add the driver path.
     */
    public boolean USE_CUSTOM_DRV = false;
    /**
     * Bytes still to be copied from a 0x03 run in ScsTranslation. Carrying it in a field lets a
     * run continue into the next buffer.
     */
    int buffcount=0;
    /**
     * Driver file name stored in the command file when USE_CUSTOM_DRV is set. It is empty when no
     * custom driver is configured.
     */
    String ApsLocation;
    String sFont;

	public JTNSCShdc(int test, int test1)
	{
		// 5250 stream data test case.
		FromDataStreamData fdsd = new FromDataStreamData((byte)32, true);
		// IAC sits in the middle of the test data; DataFromUser ignores its argument, so nothing
		// is parsed.
		byte data[] = { 1,2,IAC,4,5,6};
		fdsd.setResponceBuffer(data);
		DataFromUser(fdsd);
	}

	/**
	 * The order of the steps matters: sessionParams must be set before getExeFile reads the
	 * printer configuration, and getExeFile fills sExePath, which the spool folder methods need
	 * later.
	 */
	public JTNSCShdc(PrinterSession sessP, FrameSCS frameSCS)
	{
		sessionParams = sessP;
		frameScs = frameSCS;
		sCodepage = getKBD(sessP.sCodePage);
		vhosts = new Vector();
		vusers = new Vector();
//
//		Check if session name contains *
//
		nInd = sessP.sInfo.sSessName.indexOf("*");
		wsfData = new ByteArrayIOStream();
		// Picks the last entry of terminal_types.
		iTerminalType = 4;
		iDevClass = PRINTER;
		sessName = sessP.sInfo.sSessName;
		try
		{
			run = Runtime.getRuntime();
		} catch(Exception e)
		{
			System.out.println("Can not run Exe .");
		}
		getExeFile();

		bBeginingOfFrame = true;
		// The newline makes the reply to command 1 two separate lines.
		rHost = sessP.remoteHost + "\n";
		rPort = sessP.sTelnetPort + "\n";
		 
		// Checks the custom driver only when character 8 of the system mask is '1', the custom
		// driver flag is "1" and the driver name ends in ".aps" in any letter case. For example,
		// "DRV.APS" passes the last test.
		if ((sessP.sInfo.sSysDefMask.charAt(7) == '1') && (sessP.sInfo.sUseCustomDrv.equalsIgnoreCase("1")) && ((sessP.sInfo.sCustomDrvName.toLowerCase()).endsWith(".aps")))
		{
			// UpdateCustomeDrvVer returns the driver file name it was given, so ApsLocation
			// becomes the configured name.
			ApsLocation = UpdateCustomeDrvVer(sessP.sInfo.sCustomDrvDate, sessP.sInfo.sCustomDrvLang, sessP.sInfo.sCustomDrvName, jtnLocales);
		}
		else
		{
			ApsLocation = "";
		}
	}

	/**
	 * Fills the executable slot of sbCmdarray and, when a printer configuration exists, sExePath.
	 * sExePath is the text between the first character and the last file separator. For example, a
	 * quoted value "\"C:\jpc\x.exe\"" gives C:\jpc.
	 */
	private void getExeFile()
	{
    	sbCmdarray = new String[4];
		if (sessionParams.pPrinterCfg == null)
        	sbCmdarray[0] = new String("C:\\Program Files\\BOS\\jpc\\bspremul.exe");
        else
        {
			// A PrinterExe property overrides the built-in path; without it, the default path is
			// used for sExePath as well.
			sExeTmp =  sessionParams.pPrinterCfg.getProperty(PRINTER_EXE);
			sbCmdarray[0] = new String("C:\\Program Files\\BOS\\jpc\\bspremul.exe");
			if (sExeTmp != null)
	        	sbCmdarray[0] = sExeTmp;

			int iPathLen = sbCmdarray[0].lastIndexOf(System.getProperty("file.separator"));
			sExePath = sbCmdarray[0].substring(1, iPathLen);
		}
	}

	/**
	 * Returns false and changes nothing for codes other than the three job codes.
	 */
	public boolean sendPrintData(int iType)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		switch (iType)
		{
		// JOB_START sends end_of_error and IAC EOB to the hosts at once. Status 2 makes the next
		// ChckRply send a ready reply and return to status 0.
		case JOB_START:
			for (int iRc = 0; iRc < end_of_error.length; iRc++)
				baos.write(end_of_error[iRc]);
			baos.write(IAC);
			baos.write(EOB);
			if(baos.size() > 0)
				updateHosts(baos);
			printStatus = 2;
			break;
		// Stop and cancel only record the status. ChckRply sends the stop or cancel reply when it
		// next runs with endOfFile set.
		case JOB_STOP:
			printStatus = 3;
			break;
		case JOB_CANCEL:
			printStatus = 4;
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Each listener gets its own ByteArrayInputStream over a fresh copy of the bytes, so one
	 * listener reading its stream does not consume another's. An exception stops delivery to the
	 * remaining listeners and is only printed.
	 */
	void updateHosts(ByteArrayOutputStream baos)
	{
		try
		{
			Enumeration e = vhosts.elements();
			while(e.hasMoreElements())
			{
				((JTN5250Listener)e.nextElement()).DataFromUser(new ByteArrayInputStream(baos.toByteArray()));
			}
		}catch(Exception e){System.out.println("JTNSCShd, updateHosts: Error: " + e);e.printStackTrace();}
	}

	/**
	 * Passes the same object to every user listener in order. An exception stops the loop and is
	 * printed.
	 */
	void updateUsers(ToDataStreamData ddd)
	{
		try
		{
			Enumeration e = vusers.elements();
			while(e.hasMoreElements())
			{
				((JTN5250Listener)e.nextElement()).DataFromHost(ddd);
			}
		}catch(Exception e){System.out.println("JTNSCShd, updateUser: Error: " + e);e.printStackTrace();}
	}

	/**
	 * The first listener added becomes the one DataFromHost and putSessName cast to JTNcm.
	 */
	public boolean AddHost(JTN5250Listener jtnListener)
	{
		vhosts.addElement(jtnListener);
		return true;
	}

	public boolean AddUser(JTN5250Listener jtnListener)
	{
		vusers.addElement(jtnListener);
		return true;
	}

	/**
	 * Handles one host frame. A frame that does not start like a data frame is parsed as telnet
	 * negotiation; otherwise its header is checked and its payload may be spooled. Replies
	 * gathered in baos are sent to the hosts at the end. Returns false after a severity-error
	 * message or a refused startup response, and true otherwise.
	 */
	public boolean DataFromHost(Object data)
	{
		// The argument must be a ByteArrayInputStream, so the whole frame can be read at once
		// using available().
		ByteArrayInputStream bais = (ByteArrayInputStream)data;
		int available = bais.available();
		int i = 0;
		boolean bAvailable = false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A server error is reported only for the frame that carried it.
		bServerError = false;

		byte buffer[] = new byte[available];
		bais.read(buffer, 0, available);
		bBeginingOfFrame = true;

		// A printer data frame skips the telnet negotiation
		if(iDevClass != PRINTER
			|| !((available > 4 && buffer[i+2] == b_12 && buffer[i+3] == b_A0)
    			|| (available > 7 && buffer[i] == IAC 
    			&& buffer[i+5] == b_12 && buffer[i+6] == b_A0)))
		{
		// Negotiation loop: each pass consumes IAC plus one command and stops at the first byte
		// that is not IAC. A frame beginning with a data header (bytes 2-3 equal to b_12 b_A0 with
		// more than four bytes, or IAC first with the pair at bytes 5-6 and more than seven bytes)
		// skips this branch.
		while((i < available) && (buffer[i] == IAC))
		{
			i++;
			switch(buffer[i++]){
      		case DO:
		   	case WILL:
				// For the session named DEFAULT, a NEW_ENVIRON request is answered as if it were
				// TERMINAL_TYPE. The host is then never told NEW_ENVIRON is agreed, and no
				// device-name subnegotiation follows.
				if((sessName.compareTo("DEFAULT") == 0) && buffer[i] == NEW_ENVIRON)
					buffer[i] = TERMINAL_TYPE;
				// Accepted options get the opposite agreement verb back. For example, IAC DO
				// TERMINAL_TYPE (FF FD 18) gets IAC WILL TERMINAL_TYPE (FF FB 18), and IAC WILL
				// END_OF_RECORD gets IAC DO END_OF_RECORD.
				switch(buffer[i])
				{
				case TERMINAL_TYPE:
				case TRANSMIT_BINARY:
				case END_OF_RECORD:
				case NEW_ENVIRON:
					baos.write(IAC);
					baos.write((buffer[i - 1] == WILL) ? DO : WILL);
					baos.write(buffer[i++]);
					break;
				default:
					baos.write(IAC);
					// Any other option is refused in kind: DO x gets WONT x and WILL x gets DONT
					// x, so the host stops asking for it.
					baos.write((buffer[i - 1] == WILL) ? DONT : WONT);
					baos.write(buffer[i++]);
					break;
				}
				break;

		case SB: 	// Print Manager preambula
			// The three checks advance i only as far as they are evaluated. The TERMINAL_TYPE test
			// below therefore looks at the first byte that failed. For IAC SB 24 1 IAC SE, the
			// first check fails on 24, and buffer[i-1] is then 24.
			if(buffer[i++] == NEW_ENVIRON && buffer[i++] == SEND && buffer[i++] == 3)
			{
				// The reply starts IAC SB NEW_ENVIRON IS 3. In the variables that follow, each
				// name is preceded by byte 3 and followed by byte 1 and then its value.
				baos.write(IAC);
				baos.write(SB);
				baos.write(NEW_ENVIRON);
				baos.write(IS);
				baos.write(3);
				// Bytes up to the next IAC are echoed only on the first name exchange and skipped
				// afterwards. The request must contain that IAC.
				while(buffer[i] != IAC)
				{
					if(bFirstname)
					{
						baos.write(buffer[i]);
						i++;
					}
					else
						i++;
				}
                String devName = new String("DEVNAME");
                try
                {
                	baos.write(devName.getBytes());
                } catch(Exception e){}
				baos.write(1);
//			    Write SCS-LU session name 
				if(sessName.compareTo(NoName) != 0)
				{
					try
					{
						System.out.println("JTNhdc.DataFromHost: session name");
						// The first exchange, or any exchange for a name without '*', sends the
						// current name and marks the telnet session as not yet established.
						if (bFirstname || nInd == -1)
						{
							bTelnetEstablished = false;
							System.out.println("JTNSCShdc.DataFromHost: write " + sessName);
							baos.write(sessName.getBytes());
							bFirstname = false;
						}
						else
						{
							// For later exchanges of a '*' name: on reconnect, the same name is
							// sent again and firstBuffer is reset. Otherwise the host manager is
							// asked for a new name, and a null result leaves DEVNAME empty.
							if (((JTNcm)vhosts.firstElement()).isReconnect(false, true))
							{
							 	System.out.println("JTNSCShdc.DataFromHost: reconnect(" + sessName + ")");
							    firstBuffer = true;
								baos.write(sessName.getBytes());
							}
							else
							{
							 	System.out.println("JTNSCShdc.DataFromHost: getNewSessionName");
								String sNewName = ((JTNcm)vhosts.firstElement()).getNewSessionName(sessName, sessionParams.sInfo.sSessName, sessionParams.sSysName);
								if (sNewName != null)
								{
									sessName = sNewName;
									putSessName(sessName);
								    frameScs.putSetTitle(sessName);
									baos.write(sessName.getBytes());
								}
							}
						}
					} catch(Exception e){}
				}
				baos.write(3);

//				Message queue name
				String msgQName = new String("IBMMSGQNAME");
				try
				{
					baos.write( msgQName.getBytes());
				} catch(Exception e){}
				baos.write(1);
				String msgQueue;
				// A "*wtr" queue, in any letter case, is replaced by the configured session name
				// unless that name is empty. For example, "*WTR" with session "PRT01" sends
				// "PRT01".
				if (sessionParams.sInfo.sMessageQueue.equalsIgnoreCase("*wtr") && !sessionParams.sInfo.sSessName.equals(""))
					msgQueue = sessionParams.sInfo.sSessName;
				else
					msgQueue = sessionParams.sInfo.sMessageQueue;
				try
				{
					baos.write( msgQueue.getBytes());
				} catch(Exception e){}
				baos.write(3);

//				Message queue library
				String QueLib = new String("IBMMSGQLIB");
				try
				{
					baos.write( QueLib.getBytes());
				}catch (Exception e){}
				baos.write(1);
				String msgQLib = sessionParams.sInfo.sMessQueueLib;
				try
				{
					baos.write( msgQLib.getBytes());
				}catch (Exception e){}
				baos.write(3);

//				Initial font
				String fontParam = new String("IBMFONT");
				try
				{
					baos.write( fontParam.getBytes());
				}catch (Exception e){}
				baos.write(1);
				// Converts the configured initial font into the index value the host expects.
				sFont = frameScs.getAS400FontIndex(sessionParams.sInfo.sInitialFont);
				try
				{
					baos.write( sFont.getBytes());
				} catch (Exception e){}
				baos.write(3);

//				Form feed
				String formFeedParam = new String("IBMFORMFEED");
				try{
					baos.write( formFeedParam.getBytes());
				} catch (Exception e){}
				baos.write(1);
				// The form-feed variable is sent with an empty value.
				baos.write(3);

//				Buffer size
				String sBuff = new String("IBMBUFFERSIZE");
				try{
					baos.write( sBuff.getBytes());
				} catch (Exception e){}
				baos.write(1);
				// The buffer size is sent as the fixed text "768".
				String sBuffSize = new String("768");
				try{
					baos.write( sBuffSize.getBytes());
				} catch (Exception e){}
				baos.write(3);

//				Host print transform
				
				String sHostDef = sessionParams.sInfo.sHostDefinitions;
				// The transform variables are sent only when sHostDefinitions is "0". The printer
				// type and custom-object variables follow only when the transform value is "1".
				if (sHostDef.equals("0"))
				{
					String sTrans = new String("IBMTRANSFORM");
					try{
						baos.write( sTrans.getBytes());
					} catch (Exception e){}
					baos.write(1);
					String sHostTrans = sessionParams.sInfo.sHostPrintTransform;
					try{
						baos.write( sHostTrans.getBytes());
					} catch (Exception e){}
					baos.write(3);
					
					if (sHostTrans.equals("1"))
					{
						//Printer Type, Model, name
						String sPrinterType = new String("IBMMFRTYPMDL");
						try{
							baos.write( sPrinterType.getBytes());
						} catch (Exception e){}
						baos.write(1);
						// Prefixes the configured printer type with '*'; for example, "ABC"
						// becomes "*ABC".
						String sPrinterTypeVal = new String("*" + sessionParams.sInfo.sPrinterType);
						try{
							baos.write( sPrinterTypeVal.getBytes());
						} catch (Exception e){}
						baos.write(3);
						baos.write(3);
							
						String sCustomObject = new String("IBMWSCSTNAME");
						try{
							baos.write( sCustomObject.getBytes());
						} catch (Exception e){}
						baos.write(1);
						// The custom object and library values are filled only for printer type
						// WSCST, in any letter case. Other types send the names with empty values.
						if (sessionParams.sInfo.sPrinterType.equalsIgnoreCase("WSCST"))
						{
							String sCustomObjectVal = new String(sessionParams.sInfo.sCustomObjectVal);
							try{
								baos.write( sCustomObjectVal.getBytes());
							} catch (Exception e){}
						}
						baos.write(3);
							
						String sCustLib = new String("IBMWSCSTLIB");
						try{
							baos.write( sCustLib.getBytes());
						} catch (Exception e){}
						//if workstation customized selected
						if (sessionParams.sInfo.sPrinterType.equalsIgnoreCase("WSCST"))
						{
							baos.write(1);
							String sCustomLibVal = new String(sessionParams.sInfo.sCustomLibVal);
							try{
								baos.write( sCustomLibVal.getBytes());
								baos.write(3);
							} catch (Exception e){}
						}
						else
						{
							baos.write(1);
						}
					} // if host print trans
				}
				// Closes the subnegotiation reply.
				baos.write(IAC);
				baos.write(SE);
				// skip IAC SE
				i++;
				// Together with the previous increment, this steps over the IAC SE that ended the
				// request, leaving i at the next command.
				i++;
			} else 
				if(buffer[i-1] == TERMINAL_TYPE && buffer[i++] == SEND &&
					buffer[i++] == IAC && buffer[i] == SE)
				{
					// TERMINAL_TYPE SEND request: the reply is IAC SB TERMINAL_TYPE IS, then the
					// terminal_types entry, then IAC SE. The increment after it steps past the
					// host's SE.
					firstBuffer = true;
					baos.write(IAC);
					baos.write(SB);
					baos.write(TERMINAL_TYPE);
					baos.write(IS);
					baos.write(terminal_types[iTerminalType].getBytes(),0,terminal_types[iTerminalType].length());
					baos.write(IAC);
					baos.write(SE);
					i++;
					bMyTmp = true;
				}
				break;

			// Command byte 1 after IAC: the host and port lines go back in place of a telnet
			// reply.
			case 1: // host and port query
				baos.write(rHost.getBytes(), 0, rHost.length());
				baos.write(rPort.getBytes(), 0, rPort.length());
				break;
				
            // The message layout is IAC, 100, severity byte, one unsigned length byte, then the
            // text. The length is masked with 0xFF so values above 127 stay positive.
            case B_ERROR:
                System.out.println("B_ERROR");
            	boolean bMSGQ = false;
                byte errorLevel = buffer[i++];
                int messageLen = buffer[i++] & 0xFF;
                switch (errorLevel)
                {
                // A severity error silences the first host, flags the server error, shows the text
                // and returns false at once. Replies already gathered in baos for this frame are
                // not sent.
                case B_SEVERITY_ERROR:
                	String message = new String(buffer, i, messageLen);
                    i += messageLen;
                	System.out.println("B_SEVERITY_ERROR");
    				((JTNcm)vhosts.firstElement()).setSilence(true);
    				bServerError = true;
                	frameScs.putJobStatus(message);
					frameScs.imgApplet.manageAppletComponents();
	                return false;
                	                    
                // A warning shows the text and starts a reconnect. The text is skipped by the
                // shared step below.
                case B_SEVERITY_WARNING:
                    message = new String(buffer, i, messageLen);
                    System.out.println("B_SEVERITY_WARNING");
                	frameScs.putJobStatus(message);
					((JTNcm)vhosts.firstElement()).startReconnect();
					break;
					
                // Message-queue entries start with a reply-type byte, so the text is one byte
                // shorter than the length. The text is queued in the message box along with
                // whether it needs a reply.
                case 0x10: // message queue message
                	bMSGQ = true;
                	System.out.println("messageLen = " + messageLen);
                    byte bReplyType = buffer[i++];
                    boolean bReply = Message.isReplyType(bReplyType);  
                    message = new String(buffer, i, messageLen - 1);
                    i += messageLen - 1;
					((JTNLoginEmFull)frameScs.getApplet()).msgboxThread.addQueueInfo(message, bReply);
                	break;
                
                default:
                	break;
                }
                // Warnings and unknown severities skip their text here. For example, a length of 5
                // moves i five bytes past the text start.
                if (!bMSGQ)
                {
                	new String(buffer, i, messageLen);
                    i += messageLen;
                }
                break;
				
			default:
	      		break;
			}
		}
		// Marks the negotiation as done. The next data frame resets endTelnetConver, and the IAC
		// EOB scan below decides how much of this frame counts.
		endTelnetConver = true;
		startOfFile = true;
		}
		else
		{
		// Init printer
			if(endTelnetConver)
			{
				startOfFile = true;
				endTelnetConver = false;
			}
			// A leading IAC shifts every header offset by three. For example, with IAC first, byte
			// 7 of the header is read at index 10.
			if(buffer[i] == IAC)
				iIncr = 3;
			else
				iIncr = 0;

			// Established session: header bytes 7 and 9 are flags for file start, file end and
			// pull.
			if(bPrtSessData)
			{
				// The first data frame after a reconnect shows the session as available and
				// schedules the printer client launch at the end of this call.
				if(firstBuffer)
					{
					    // the printer client is launched below: the keep-alive must not close the session meanwhile
					    frameScs.setPrinterClientDelay();
					    frameScs.putStatusLineHost("Available");
						frameScs.putJobStatus(JTNLocales.SCS_STATUS_IDLE);						
						bAvailable = true;
                    }
				firstBuffer = false;
				if(buffer[i + iIncr + 9] == b_pull)
				{
					pull = true;
				}
				// Header byte 7 of 24 starts a new file and resets the byte count; 8 marks this
				// frame as the last block of the file.
				if(buffer[i + iIncr + 7] == 24)
				{
					byteRec = 0;
					startOfFile = true;
				}
				if(buffer[i + iIncr + 7] == 8)
				{
					endOfFile = true;
				}
			}
			else
			{
				// Not yet established: a header with bytes 6-8 equal to 5, 96, 6 is the host's
				// startup response. Bytes 16-19 then hold a four-byte result code.
				if(buffer[i + iIncr + 6] == 5 && buffer[i + iIncr + 7] == 96 && buffer[i + iIncr + 8] == 6)
				{
                    if (buffer[i + iIncr + 16] != (byte)201 || buffer[i + iIncr + 17] != (byte)249 
                    	|| buffer[i + iIncr + 18] != (byte)240 || buffer[i + iIncr + 19] != (byte)242)
                    {
                    	// With no reconnect time left, this other result code means the session is
                    	// in use. The host goes silent and the status line reports it.
                    	if (((JTNcm)vhosts.firstElement()).reconnectTimeOut <= 0 && buffer[i + iIncr + 16] == (byte)248 
                        	&& buffer[i + iIncr + 17] == (byte)249 
                        	&& buffer[i + iIncr + 18] == (byte)240 && buffer[i + iIncr + 19] == (byte)242)
                    	{
                    		System.out.println(JTNLocales.MSG_THE_SESSION + sessName + JTNLocales.MSG_SESSION_IN_USE);
    						((JTNcm)vhosts.firstElement()).setSilence(true);
        					frameScs.putStatusLineHost(JTNLocales.MSG_SESSION_IN_USE_1);
    						frameScs.imgApplet.manageAppletComponents();
							return true;                    		
                    	}
	                	// Otherwise the first host decides whether to retry. If it reports a
	                	// reconnect, nothing is sent and true is returned.
	                	if(((JTNcm)vhosts.firstElement()).isReconnect(false, false))
	    					return true;
	                	frameScs.setConnected(true);
	                	frameScs.SendStopJob();
	                	// An already established session is not renamed. A dynamic-name session
	                	// connects again under the next numbered name before returning false.
	                	if (bTelnetEstablished)
	                		return false;
	                	else
	                		if (sessionParams.bDynamicName)
							{
								((JTNcm)vhosts.firstElement()).connect(sessionParams, sessionParams.sInfo.sSessName, "Printer", sessionParams.getNextNumber(sessionParams.sInfo.sSessName, sessName));
		    					sessName = ((JTNcm)vhosts.firstElement()).sbConnectRequest.toString();
								frameScs.putSetTitle(sessName);
								bFirstname = true;
							}
	                	return false;
                    }
				    ((JTNcm)vhosts.firstElement()).isReconnect(true, false);
					bTelnetEstablished = true;

						// Ten bytes starting 28 bytes after the header start hold the session name
						// in code page 500. For example, with i 0 and iIncr 3, they are indices 31
						// to 40. The '@' filler is overwritten by the loop.
						byte[] bufSesNameLoc = { '@', '@', '@', '@', '@', '@', '@', '@',
						'@', '@' };
						int iRet = 19+8 + i+ iIncr;
						int k=0;
						for(k=0; k<10; k++)
						{
							bufSesNameLoc[k] = buffer[iRet+k+1];
						}
						transString = TranslateEbc(bufSesNameLoc, k);
						transString = transString.trim();


						// check if returned name is error
						String ES = new String();
						// CheckErrorSession returns the text unchanged unless it is a known error
						// code. A changed result means the name field carried an error; for
						// example, "8902" shows "Device not available" and the frame ends.
						ES = CheckErrorSession(transString);
						if(!ES.equalsIgnoreCase(transString))
						{
							frameScs.setConnected(true);
							frameScs.SendStopJob();
							frameScs.putStatusLineHost(ES);
							System.out.println("Host error: " + transString + " " + ES);
							return true;
						}
						
						// Spool manager initialize
						// Create return session directory
						String sSpoolFileName = null;
						// The spool folder is sExePath\ followed by the system name and the
						// returned name. The first spool file name is fetched only if the folder
						// and its counter file were created, and a null from either step is
						// reported as no write access.
						if(CreateSessionFolder(transString))
							sSpoolFileName = GetNextSpoolFileName(transString);
						if(sSpoolFileName == null)
						{
							frameScs.setConnected(true);
							frameScs.SendStopJob();
							frameScs.putStatusLineHost(JTNLocales.NO_WRITE_ACCESS);
							System.out.println("Unable to create " + transString + "\\" + "Segno" + " file.");
							return true;
						}
						os = CreateNewFile(sSpoolFileName);
						if(os == null)
						{
							frameScs.setConnected(true);
							frameScs.SendStopJob();
							frameScs.putStatusLineHost(JTNLocales.NO_WRITE_ACCESS);
							System.out.println("Unable to create " + sSpoolFileName + " file.");
							return true;
						}
							// Uses the host-returned name from now on, updates the title and
							// status, and schedules the printer client launch.
							putSessName(transString);
							frameScs.putSetTitle(transString);
							frameScs.setPrinterClientDelay();
							frameScs.putStatusLineHost("Available");
							frameScs.putJobStatus(JTNLocales.SCS_STATUS_IDLE);						
							bAvailable = true;
							frameScs.imgApplet.manageAppletComponents();
						// Later frames are parsed as print data headers.
						bPrtSessData = true;
						tmpFileName = sSpoolFileName;
						bSpoolWriteError = false;
					// Accepts the startup response with the ready reply, which carries its own IAC
					// EOB, and resets printStatus to 0.
					for(int iRc = 0; iRc < pr_readyffef.length; iRc++)
					{
						baos.write(pr_readyffef[iRc]);
						printStatus = 0;
					}
				}
				// Set on every non-established data frame, so the frame after an accepted startup
				// response is not spooled either.
				firstBuffer = true;
			}
		}
		// END INIT

		int count = 0;
		boolean bCRR = false;
		// Any IAC EOB in the frame marks the end of a host record. That triggers a ChckRply reply
		// and makes the cleaning step drop the final two bytes.
		int iEof = checkForIACEOB(buffer);
		if (iEof != -1)
		{
			bEOB = true;
		}
		// After negotiation, the frame is processed only if it contains IAC EOB; otherwise count
		// is -1 and nothing is spooled.
		if(endTelnetConver)
		{
			count = checkForIACEOB(buffer);
		}
		else
		{
			// A frame matching the response record is skipped; every other data frame counts in
			// full.
			bCRR = checkResponseRecord(buffer);
			if(bCRR)
			{
				count = -1;
			}
			else
				count = buffer.length;
		}
		
		if(count != -1)
		{
				// Undoubles IAC IAC and, when bEOB is set, drops the trailing IAC EOB. count then
				// becomes the cleaned length.
				buffer = cleanIACIACandIACEOB(buffer);
				count = buffer.length;
				int iBefferLength = count;

// A cleaned frame of at least 16 bytes that starts with a data header has its 16 header bytes
// removed by shifting the rest left. For example, a 100-byte frame writes 84 bytes, while byteRec
// still grows by 100.
if (count >= 16 && buffer[2] == b_12 && buffer[3] == b_A0)
{
	iBefferLength = count - 16;
	for (int j = 0; j < iBefferLength; j++)
		buffer[j] = buffer[j + 16];
}

				// Payload is written only after a file start and never for the first frame of a
				// session.
				if (startOfFile && !firstBuffer)
				{
					try
				    { 
						os.write(buffer, 0, iBefferLength);
					}
					catch(IOException ioe)
				    {
				    	ioe.printStackTrace();
				    	// A failed write still lets the frame be counted, but the printer client
				    	// is not launched for this file.
				    	bSpoolWriteError = true;
					}
					try
					{ 
						os.flush();
					}
					catch(IOException ioe)
				    {
				    	ioe.printStackTrace();
					}
					byteRec += count;
					frameScs.putBytesRec((new Integer(byteRec)).toString());
					// Last block: the file is closed, handed to the printer client, and the next
					// numbered spool file in the same folder is opened. If that fails, the session
					// is stopped.
					if(endOfFile)
					{
						try
						{
							os.close();
						}
						catch(IOException ioe)
				    	{
				    		ioe.printStackTrace();
						}
						try
						{
							if(run != null && !bSpoolWriteError)
								RunPrinterClient(true, tmpFileName);
						} catch(Exception e)
						{
							e.printStackTrace();
						}
						endOfFile = false;
						bSpoolWriteError = false;
						tmpFileName = GetNextSpoolFileName(transString);
						os = CreateNewFile(tmpFileName);
						if(os == null)
						{
							frameScs.setConnected(true);
							frameScs.SendStopJob();
							frameScs.putStatusLineHost(JTNLocales.NO_WRITE_ACCESS);
							System.out.println("Unable to create " + tmpFileName + " file.");							
							return true;
						}
					}
				}
				// The reply to an end-of-record frame depends on printStatus and pull; see
				// ChckRply.
				if (bEOB)
				{
					ChckRply(baos);
					bEOB = false;
				}
		}
		if(baos.size() > 0)
		{
			updateHosts(baos);
		}
		bEOB = false;

		// True for every frame that was processed and false for skipped ones.
		bBeginingOfFrame = (count != -1 ? true : false);
		// Starts the printer client without a file once the session becomes available.
		if(bAvailable)
		{
			RunPrinterClient(false, "");
		}
		return true;
	}

	/**
	 * Data from the user side is accepted and ignored.
	 */
	public boolean DataFromUser(Object data)
	{
		return true;
	}

	/**
	 * Works in place on the given array. Among all bytes but the last two, each IAC IAC pair
	 * becomes one IAC. The last two bytes are copied unchanged when bEOB is false and dropped when
	 * it is true. For example, with bEOB true, 01 FF FF 02 FF EF becomes 01 FF 02.
	 */
	byte[] cleanIACIACandIACEOB(byte buffer[])
	{
		boolean wIAC = false;
		int count = buffer.length - 2;
        int j = 0;
        int i;
        for(i = 0; i < count; i++)
        {
            if(buffer[i] == IAC)
                if(wIAC)
                {
                    wIAC = false;
                }
                else
                {
                    buffer[j++] = buffer[i];
                    wIAC = true;
                }
            else
            {
                buffer[j++] = buffer[i];
                wIAC = false;
            }
        }
        if(!bEOB)
        {
			buffer[j++] = buffer[i++];
			buffer[j++] = buffer[i++];
        }
        byte[] retbuffer = new byte[j];
        System.arraycopy(buffer, 0, retbuffer, 0, j);
        return retbuffer;
	}

	/**
	 * True only when byte 1 is 'I', the frame is longer than the ten-byte table, and bytes 4 to 13
	 * equal the table. The first mismatch returns false.
	 */
	boolean checkResponseRecord(byte buffer[])
	{
		boolean bRC = false;
		byte res_vakue_filed[] =
		{
			(byte)144, (char)0, (char)5, (char)96, (char)6, (char)0, 
			(char)32, (byte)192, (char)0, (char)61
		};
		
		if(buffer == null)	
			return bRC;

		if(buffer[1] == (byte)'I' && res_vakue_filed.length < buffer.length)
		{
			int len = res_vakue_filed.length;
			for(int i = 0; i < len; i++)
			{
				if(buffer[i + 4] != res_vakue_filed[i])
					return false;
				else
					bRC = true;
			}
			return bRC;
		}
		else
			return bRC;
	}

	/**
	 * Returns the index just past the first IAC EOB, or -1. An IAC IAC pair is skipped whole so an
	 * escaped IAC is not taken as a command. For example, 01 FF EF gives 3, while FF FF EF gives
	 * -1.
	 */
	int checkForIACEOB(byte buffer[])
	{
		if(buffer == null)	return -1;
		int len = buffer.length;
        for(int i = 1; i < len; i++)
            if(buffer[i - 1] == IAC && buffer[i] == EOB)
                return i + 1;
            else if(buffer[i - 1] == IAC && buffer[i] == IAC)
                i++;

        return -1;
	}

	/**
	 * Copies bytes in place but replaces each 0x03 and its length byte with the counted bytes that
	 * follow. Bytes of a run that does not fit are carried over through buffcount. For example, 41
	 * 03 02 42 43 44 becomes 41 42 43 44, and 03 05 41 yields 41 with four bytes still owed to the
	 * next buffer.
	 */
	byte[] ScsTranslation(byte buffer[])
	{
		int count = buffer.length;
        int j = 0;
        for(int i = 0; i < count; i++)
        {
        	if(buffcount > 0)
        	{
        		buffcount--;
        		buffer[j] = buffer[i];
        		j++;
        	}  
        	else
        	{
				switch(buffer[i])
				{
				// 0x03 is followed by a length byte; the counted bytes are copied,
				// the rest is carried over to the next buffer
				case 0x03:
					i++;
                    buffcount = (buffer[i] & 0xFF);
                    int temp = 0;
                    while(temp < buffcount && i < count-1)
                    {
						i++;
						buffer[j] = buffer[i];
                        j++;
                    	buffcount--;
                    }
				break;
				default:
					buffer[j] = buffer[i];
					j++;
				}
        	}
        }
        byte[] retbuffer = new byte[j];
        System.arraycopy(buffer, 0, retbuffer, 0, j);
        return retbuffer;
	}
	
	/**
	 * Prints each byte from index up to the smaller of available and the array length, as
	 * hexadecimal, one per line.
	 */
	void traceOnScreen(int index, int available, byte buffer[])
	{
		for(int i = index; i < available && i < buffer.length; i++)
		{
			System.out.println(Integer.toHexString(buffer[i] & 0xff));
		}
	}
	
	/**
	 * Converts with the code page 500 table. Any exception is swallowed and yields an empty
	 * string.
	 */
	private String TranslateEbc(byte byteE500[], int iLen)
	{
		Codepage CodepageTr = new Codepage(500);
		String strNEW = new String();
		try
		{
			strNEW = CodepageTr.ByteToStr(byteE500, iLen);
		}catch(Exception e){}
		return strNEW;
	}

	/**
	 * Maps a four-character host result code, in any letter case, to a message. Any other text
	 * comes back as an equal copy, which the caller uses to tell an error from a session name.
	 */
	private String CheckErrorSession(String returnMsg)
	{
		String RC;
		RC = new String(returnMsg);
		if(returnMsg.equalsIgnoreCase("2702"))
			RC = new String("Device description not found");
		else if(returnMsg.equalsIgnoreCase("2703"))
			RC = new String("Controller description not found");
		else if(returnMsg.equalsIgnoreCase("2777"))
			RC = new String("Damaged device description");
		else if(returnMsg.equalsIgnoreCase("8901"))
			RC = new String("Device not varied on");
		else if(returnMsg.equalsIgnoreCase("8902"))
			RC = new String("Device not available");
		else if(returnMsg.equalsIgnoreCase("8903"))
			RC = new String("Device not valid for session");
		else if(returnMsg.equalsIgnoreCase("8906"))
			RC = new String("Session initiation failed");
		else if(returnMsg.equalsIgnoreCase("8907"))
			RC = new String("Device failure");
		else if(returnMsg.equalsIgnoreCase("8910"))
			RC = new String("Controller not valid for session");
		else if(returnMsg.equalsIgnoreCase("8916"))
			RC = new String("No maching device found");
		else if(returnMsg.equalsIgnoreCase("8917"))
			RC = new String("Not authorized to object");
		else if(returnMsg.equalsIgnoreCase("8918"))
			RC = new String("Job canceled");
		else if(returnMsg.equalsIgnoreCase("8920"))
			RC = new String("Object partially damaged");
		else if(returnMsg.equalsIgnoreCase("8921"))
			RC = new String("Communications error");
		else if(returnMsg.equalsIgnoreCase("8921"))
			RC = new String("Communications error");
		else if(returnMsg.equalsIgnoreCase("8921"))
			RC = new String("Communications error");
		else if(returnMsg.equalsIgnoreCase("8921"))
			RC = new String("Communications error");
		else if(returnMsg.equalsIgnoreCase("8922"))
			RC = new String("Negative response received");
		else if(returnMsg.equalsIgnoreCase("8923"))
			RC = new String("Start-up record built incorrectly");
		else if(returnMsg.equalsIgnoreCase("8925"))
			RC = new String("Creation of device failed");
		else if(returnMsg.equalsIgnoreCase("8928"))
			RC = new String("Change of device failed");
		else if(returnMsg.equalsIgnoreCase("8929"))
			RC = new String("Vary on or vary off failed");
		else if(returnMsg.equalsIgnoreCase("8930"))
			RC = new String("Message queue dose not exist");
		else if(returnMsg.equalsIgnoreCase("8934"))
			RC = new String("Start-up for S/36 WSF recived");
		else if(returnMsg.equalsIgnoreCase("8935"))
			RC = new String("Session rejected");
		else if(returnMsg.equalsIgnoreCase("8936"))
			RC = new String("Security failure on session attempt");
		else if(returnMsg.equalsIgnoreCase("8937"))
			RC = new String("Automatic sigh-on rejected");
		else if(returnMsg.equalsIgnoreCase("8940"))
			RC = new String("Automatic configuration failed or not allowed");
		else if(returnMsg.equalsIgnoreCase("1904"))
			RC = new String("Source system at icompatible release");
		return RC;
	}

	/**
	 * Appends the reply for the current printStatus followed by IAC EOB. Statuses 0 and 2 send a
	 * ready (or pull) reply, and 2 then returns to 0. Stop and cancel send their own replies only
	 * while endOfFile is set, and otherwise a ready reply. Any other status writes nothing and
	 * returns false.
	 */
	private boolean ChckRply(ByteArrayOutputStream baos)
	{
		// A pull request swaps in pull_buf; pull is cleared after each ready-type reply, so only
		// one pull reply is sent per request.
		int iLen = pr_ready.length;
		if(pull)
			iLen = pull_buf.length;
		switch(printStatus)
		{
		case 0:
			for(int iRc=0; iRc < iLen; iRc++)
			{
				if(pull)
					baos.write(pull_buf[iRc]);
				else
					baos.write(pr_ready[iRc]);
			}
			pull = false;
			break;
		case 2:
			for(int iRc=0; iRc < iLen; iRc++)
			{
				if(pull)
					baos.write(pull_buf[iRc]);
				else
					baos.write(pr_ready[iRc]);
			}
			pull = false;
			printStatus = 0;
			break;
		case 3:
			if(endOfFile)
			{
				for(int iRc=0; iRc < pr_not_avl.length; iRc++)
					baos.write(pr_not_avl[iRc]);
				printStatus = 3;
			}
			else
			{
				for(int iRc=0; iRc < iLen; iRc++)
				{
					if(pull)
						baos.write(pull_buf[iRc]);
					else
						baos.write(pr_ready[iRc]);
				}
				pull = false;
			}
			break;
		case 4:
			if(endOfFile)
			{
				for(int iRc=0; iRc < pr_cancel.length; iRc++)
					baos.write(pr_cancel[iRc]);
				printStatus = 0;
			}
			else
			{
				for(int iRc=0; iRc < iLen; iRc++)
				{
					if(pull)
						baos.write(pull_buf[iRc]);
					else
						baos.write(pr_ready[iRc]);
				}
				pull = false;
			}
			break;
		default:	return false;
		}
		baos.write(IAC);
		baos.write(EOB);
		return true;
	}

	/**
	 * Ends the native printer client for the profile, then closes the open spool file and deletes
	 * it. Earlier spool files are not touched. The session folder's counter file and the folder
	 * itself are removed when they lie inside sExePath.
	 */
	public void disconnect()
	{
		bPrtSessData = false;
		closeJPC(sessionParams.sProfileName);
		if(os != null)
		{
			try
			{
				os.close();
				os = null;
			} catch(Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				File file = new File(tmpFileName);
				file.delete();
			} catch(Exception e)
			{
				System.out.println("Unable to delete file " + tmpFileName + ".");
			}
			try
			{
				// Rebuilds the folder path CreateSessionFolder used. segno is deleted first
				// because File.delete removes a directory only when it is empty.
				sSegno = new String(sExePath + "\\" + sessionParams.sSysName + transString);
				if (isInExePath(sSegno))
				{
					sSegno = new String(sExePath + "\\" + sessionParams.sSysName + transString + "\\" + "segno");
					File file = new File(sSegno);
					file.delete();
					sSegno = new String(sExePath + "\\" + sessionParams.sSysName + transString);
					file = new File(sSegno);
					file.delete();
				}
			} catch(Exception e)
			{
				System.out.println("Unable to delete file " + sSegno + ".");
			}
		}
	}

	/**
	 * Prepares the folder sExePath\ plus system name plus the given name. It empties an existing
	 * folder, or creates a missing one, and writes a 4-byte counter of 0 to "segno". For example,
	 * sExePath C:\jpc, system SYS1 and name PRT01 give C:\jpc\SYS1PRT01. Returns false for a path
	 * outside sExePath or when the counter cannot be written.
	 */
	private synchronized boolean CreateSessionFolder(String sFolderName)
	{
		boolean bError = true;
		File fDirectory = null;
		File fTmp = null;
		DataOutputStream fos = null;
		int nCounter = 0;

		sFolderName = new String(sExePath + "\\" + sessionParams.sSysName + sFolderName);
		if(!isInExePath(sFolderName))
			return false;
		fDirectory = new File(sFolderName);
		if(fDirectory.exists())
		{
			String[] asList = fDirectory.list(); 
			for (int i = asList.length - 1; i >= 0; i--)
			{
				fTmp = new File(fDirectory, asList[i]);
				if (fTmp != null)
					fTmp.delete();
			}
		}
		else
			fDirectory.mkdirs();
		fTmp = new File(fDirectory, "segno");
		nCounter = 0;
		try
		{
			fos = new DataOutputStream(new FileOutputStream(fTmp));
			fos.writeInt(nCounter);
			fos.close();
		} catch(IOException ioe)
		{
			bError = false;
		}
		return bError;
	}

	/**
	 * Reads the counter from segno, stores the next value and returns a spool name built from the
	 * value read. For example, 7 stores 8 and returns ...\Jadvantage7.ebc, and 999 stores 0 and
	 * returns Jadvantage999.ebc. Returns null if the path is outside sExePath or the counter
	 * cannot be read or written.
	 */
	private synchronized String GetNextSpoolFileName(String sFolderName)
	{
		boolean bError = true;
		File fDirectory = null;
		DataOutputStream fos = null;
		DataInputStream fis = null;
		int nCounter = 0;
		int nCurrentCounter = 0;
		sFolderName = new String(sExePath + "\\" + sessionParams.sSysName + sFolderName);
		if(!isInExePath(sFolderName))
			return null;
		fDirectory = new File(sFolderName);
		File fTmp = new File(fDirectory, "segno");
		try
		{
			fis = new DataInputStream(new FileInputStream(fTmp));
		}
		catch(FileNotFoundException e)
		{
			bError = false;
		}
		if(bError)
		{
			try
			{
				nCurrentCounter = fis.readInt();
				fis.close();
			} catch(IOException ioe)
			{
				bError = false;
				try
				{
					fis.close();
				} catch(IOException ioe2) {}
			}
		}
		if(bError)
		{
			if(nCurrentCounter < 999)
				nCounter = nCurrentCounter + 1;
			else
				nCounter = 0;
			try
			{
				fos = new DataOutputStream(new FileOutputStream(fTmp));
				fos.writeInt(nCounter);
				fos.close();
			} catch(IOException ioe)
			{
				bError = false;
			}
		}
		if(bError)
		{
			return sFolderName + File.separator + "Jadvantage" + Integer.toString(nCurrentCounter) + ".ebc";
		}
		else
			return null;
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved before the check. The base gets a
	 * trailing separator so a sibling such as C:\jpc2 does not match C:\jpc. Returns false if
	 * either path cannot be resolved.
	 */
	private boolean isInExePath(String sPath)
	{
		try
		{
			String sBase = new File(String.valueOf(sExePath)).getCanonicalPath();
			if (!sBase.endsWith(File.separator))
				sBase = sBase + File.separator;
			String sTarget = new File(sPath).getCanonicalPath();
			return sTarget.startsWith(sBase);
		} catch(IOException ioe)
		{
			return false;
		}
	}

	/**
	 * Opening with FileOutputStream empties any file that already has this name. Any failure
	 * returns null, which callers report as no write access.
	 */
	private OutputStream CreateNewFile(String sSpoolFileName)
	{
		File fTmp = null;
		OutputStream os = null;
		try
		{
			fTmp = new File(sSpoolFileName);
			os = new FileOutputStream(fTmp);
		} catch(Exception e)
		{
			os = null;
		}
		return os;
	}

	/**
	 * Keeps the new name only if its first byte is non-zero. An empty name throws inside the try
	 * and keeps the old name. The argument is passed on to the first host either way, so a host
	 * must already be registered.
	 */
	public void putSessName(String sessName)
	{
		try{
			byte abTitle[] = sessName.getBytes();
			if (abTitle[0] != 0)
			 	this.sessName = new String(sessName);
		} catch(Exception e){}
		((JTNcm)vhosts.firstElement()).setSessionName(sessName);
	}

	/**
	 * Maps a code page name, matched case-sensitively, to a three-letter keyboard code. Unknown
	 * names fall back to "USB", the same code Cp037 gets; for example, "Cp1141" gives "AGB".
	 */
	private String getKBD(String codePage)
	{
		if(codePage.equals("Cp273"))
			return new String("AGB");
		else if(codePage.equals("Cp1141"))
			return new String("AGB");
		else if(codePage.equals("Cp500ag"))
			return new String("AGI");
		else if(codePage.equals("Cp500bl"))
			return new String("BLI");
		else if(codePage.equals("Cp1148bl"))
			return new String("BLM");
		else if(codePage.equals("Cp500ca"))
			return new String("CAI");
		else if(codePage.equals("Cp1148ca"))
			return new String("CAI");
		else if(codePage.equals("Cp420"))
			return new String("CLB");
		else if(codePage.equals("Cp870"))
			return new String("CSB");
		else if(codePage.equals("Cp277"))
			return new String("DMB");
		else if(codePage.equals("Cp1142"))
			return new String("DMB");
		else if(codePage.equals("Cp500dm"))
			return new String("DMI");
		else if(codePage.equals("Cp297"))
			return new String("FAB");
		else if(codePage.equals("Cp1147"))
			return new String("FAB");
		else if(codePage.equals("Cp500fa"))
			return new String("FAI");
		else if(codePage.equals("Cp278"))
			return new String("FNB");
		else if(codePage.equals("Cp1143"))
			return new String("FNB");
		else if(codePage.equals("Cp500fn"))
			return new String("FNI");
		else if(codePage.equals("Cp423"))
			return new String("GKB");
		else if(codePage.equals("Cp870hn"))
			return new String("HNB");
		else if(codePage.equals("Cp280"))
			return new String("ITB");
		else if(codePage.equals("Cp1144"))
			return new String("ITB");
		else if(codePage.equals("Cp500it"))
			return new String("ITI");
		else if(codePage.equals("Cp277nw"))
			return new String("NWB");
		else if(codePage.equals("Cp1142nw"))
			return new String("NWB");
		else if(codePage.equals("Cp500nw"))
			return new String("NWI");
		else if(codePage.equals("Cp424"))
			return new String("NCB");
		else if(codePage.equals("Cp037ne"))
			return new String("NEB");
		else if(codePage.equals("Cp1140ne"))
			return new String("NEB");
		else if(codePage.equals("Cp500ne"))
			return new String("NEI");
		else if(codePage.equals("Cp037pr"))
			return new String("PRB");
		else if(codePage.equals("Cp1140pr"))
			return new String("PRB");
		else if(codePage.equals("Cp500pr"))
			return new String("PRI");
		else if(codePage.equals("Cp870pl"))
			return new String("PLB");
		else if(codePage.equals("Cp1025"))
			return new String("RUB");
		else if(codePage.equals("Cp8701"))
			return new String("SKB");
		else if(codePage.equals("Cp284"))
			return new String("SPB");
		else if(codePage.equals("Cp1145"))
			return new String("SPB");
		else if(codePage.equals("Cp500sp"))
			return new String("SPI");
		else if(codePage.equals("Cp500sf"))
			return new String("SFI");
		else if(codePage.equals("Cp1148sf"))
			return new String("SFI");
		else if(codePage.equals("Cp500sg"))
			return new String("SGI");
		else if(codePage.equals("Cp1148sg"))
			return new String("SGI");
		else if(codePage.equals("Cp1026"))
			return new String("TKB");
		else if(codePage.equals("Cp285"))
			return new String("UKB");
		else if(codePage.equals("Cp1146"))
			return new String("UKB");
		else if(codePage.equals("Cp500uk"))
			return new String("UKI");
		else if(codePage.equals("Cp037"))
			return new String("USB");
		else if(codePage.equals("Cp1140"))
			return new String("USB");
		else if(codePage.equals("Cp500"))
			return new String("USI");
		else if(codePage.equals("Cp870yg"))
			return new String("YGI");

		return new String("USB");
	}
	
	/**
	 * Works only with a printer configuration. A mismatch between the server's driver name or date
	 * and the profile's, or a missing server value, leads to asking the user whether to install.
	 * Accepting copies the file from the applet's "aps/" folder, and declining counts as success
	 * without an upload. On success, the server name and date are saved in the session and
	 * profile. USE_CUSTOM_DRV is turned on only after an accepted upload. The given driver file
	 * name is returned in every case.
	 */
	public String UpdateCustomeDrvVer(String drvVersion, String DrvLang, String sDriverFileName, JTNLocales jtnlocale)
	{
		boolean bUpload = false;
		boolean successUL = false;
		String apsLocation = new String();
		String tempVer ="";
		String tempName = "";
		String sDFN;
		
		if (sessionParams.pPrinterCfg != null)
		{
			tempName = sessionParams.sSrvCustomDrvName;
			tempVer = sessionParams.sSrvCustomDrvData;
			apsLocation = sessionParams.pPrinterCfg.getProperty(PRINTER_EXE);
			// Drops the first character and the last fourteen of the executable path, then appends
			// the driver language folder.
			apsLocation = apsLocation.substring(1,apsLocation.length()-14) + "\\" + DrvLang;
			if (tempName != null && tempVer != null)
			{
				if (!tempVer.equalsIgnoreCase(drvVersion) || !tempName.equalsIgnoreCase(sDriverFileName))
					bUpload = true; 
			}
			else
				bUpload = true;
		}
		if(bUpload)
		{
			try
			{
				String mbMessage;
				mbMessage = "Do you want to install the custom printer driver on your computer?";
				JFrame frame = new JFrame();
				Dimension screenSize = frame.getToolkit().getScreenSize();
				frame.setBounds(screenSize.width / 2, screenSize.height / 2, 20, 20);
				frame.addNotify();
				boolean bRet = ((JTNLoginEmFull)frameScs.getApplet()).questionMsgProcessing(mbMessage);
				frame.dispose();
				if(bRet)
				{
					sDFN = sDriverFileName;
					// Only the file name after the last backslash is used in the URL; for example,
					// C:\drv\a.aps requests aps/a.aps relative to the code base.
					int iInd = sDriverFileName.lastIndexOf("\\");
					if (iInd > -1)
						 sDFN = sDriverFileName.substring(iInd + 1);
					URL apsUrl = new URL(frameScs.getApplet().getCodeBase(), "aps/" + sDFN);
					successUL = FileUpload.CopyFile(apsUrl, sDriverFileName);
				}
				else
				{
					successUL = true;
					bUpload = false;
				}
			} catch(MalformedURLException mue)
			{
				System.out.println("Error: No codebase URL ");
			}
		}
		if(successUL)
		{
			if(successUL)
			{
				sessionParams.sInfo.sCustomDrvName = tempName;
				sessionParams.sInfo.sCustomDrvDate = tempVer;
				boolean bRet = setParameterToProfile(sessionParams.sProfileName, "CostumDrvDate", tempVer);
				bRet = setParameterToProfile(sessionParams.sProfileName, "CustomDriver", tempName); 
				if(bUpload)
				{
					USE_CUSTOM_DRV = true;
					System.out.println("Updating the printer client");
				}
			}
		}
		return sDriverFileName;
	}
	
	/**
	 * With a file, a PCL spool file is sent through printPCLFile when PCL is allowed. Any other
	 * file is passed in quotes after the executable path is read again. Without a file, the client
	 * starts with an empty file argument. Launch failures are only printed.
	 */
	public void RunPrinterClient(boolean bFile2Print, String sFileName)
	{
		if (bFile2Print)
		{
			if ((JTNLoginEmFull.bAllowPCL) && (isPCLFile(sFileName)))
			{
				printPCLFile(sFileName);
				return;
			}
			else
			{
				getExeFile();
				sbCmdarray[1] = new String("\"" + sFileName + "\"");
			}
		}
		else
			sbCmdarray[1] = new String("");

		sbCmdarray[2] = new String("/P:" + sessionParams.sInfo.sProfileName);
		sbCmdarray[3] = new String("/L:" + sCodepage);
		try
		{
			run.exec(sbCmdarray);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Uploads the spool file, asks the server to convert it, downloads the resulting image and
	 * prints it with the image printing executable in sExePath on the configured PC printer. An
	 * upload failure or an empty conversion result stops the route silently.
	 */
	private void printPCLFile(String sFileName)
	{
		try
		{
			File file = null;
			boolean b = false;
	
			if(uploadPCLFile(sFileName))
			{
				sImageServerPath = convertPCLFile(sDestServerPath);
				if (!sImageServerPath.equals(""))
				{
					downloadImageFile(sImageServerPath, sFileName);
	
					System.out.println("File to be printed is: " + sClientImageFile);
	
					String sbCmdarray[] = new String[4];
					sbCmdarray[0] = new String(sExePath + "\\TIFFPrintForFramework2.0.exe");
					sbCmdarray[1] = sClientImageFile;
					sbCmdarray[2] = sessionParams.sInfo.getPCPrinterName();
					sbCmdarray[3] = "";

					System.out.println("Sending to TIFFPrintForFramework2.EXE");
					run.exec(sbCmdarray);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The server path is resolved against the applet code base. The local name is the spool path
	 * with slashes turned into backslashes and the extension replaced by ".tiff"; for example,
	 * ...\Jadvantage3.ebc becomes ...\Jadvantage3.tiff. The finally block closes both streams when
	 * an error stops the copy.
	 */
	private void downloadImageFile(String sServerImagePath, String sFilePath)
	{
		InputStream input = null;
		FileOutputStream f = null;
		try
		{
			URL imageURL = new URL(sessionParams.applet.getCodeBase(), sServerImagePath);
			URLConnection con = imageURL.openConnection();
			input = con.getInputStream();
			sFilePath = sFilePath.replace('/', '\\');
			sClientImageFile = sFilePath.substring(0, sFilePath.lastIndexOf("."));
			sClientImageFile = sClientImageFile + ".tiff";
			f = new FileOutputStream(new File(sClientImageFile));
			byte[] buffer = new byte[2048];
			int i;
			while ( (i = input.read(buffer)) != -1)
			{
				f.write(buffer, 0, i);
			}
			input.close();
			f.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (input != null)
					input.close();
			} catch (IOException ioe) {}
			try
			{
				if (f != null)
					f.close();
			} catch (IOException ioe) {}
		}
	}

	/**
	 * Builds a unique target path from the profile name and the current time in milliseconds, for
	 * example img/print_P1_<millis>.tiff. The conversion request goes to the code base host on the
	 * applet's HTTP port. A reply body reading "true" in any letter case means success; anything
	 * else, or an exception, returns an empty string.
	 */
	private String convertPCLFile(String sFileName)
	{
		String sResult = "";
		try
		{
			Date date = new Date();
			sResult = "img/print_" + sessionParams.sProfileName + "_" + date.getTime() + ".tiff";
			URL tmpUrl = ((JTNLoginEmFull)frameScs.getApplet()).getCodeBase();
			URL url = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), ((JTNLoginEmFull)frameScs.getApplet()).nHttpPort, "/servlet/pcl?sourcePath=" + sFileName + "&destPath=" + sResult);
			System.out.println("URL to connect to is: " + url.toString());
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.connect();
			StringBuffer sBuf = new StringBuffer();
			BufferedReader bReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line = null;
			while ((line = bReader.readLine()) != null)
			{
				sBuf.append(line);
			}
			String servletReply = sBuf.toString();
			boolean success = (new Boolean(servletReply)).booleanValue();
			if (!success)
				sResult = "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sResult = "";
		}
		return sResult;
	}

	/**
	 * Renames the spool file by appending "_", the current milliseconds and ".pcl", then uploads
	 * it to "ebs/" plus that file name. For example, ...\Jadvantage3.ebc becomes
	 * Jadvantage3_<millis>.pcl. Afterwards the file name is appended again after a backslash, and
	 * convertPCLFile receives that combined value.
	 */
	private boolean uploadPCLFile(String sFileName)
	{
		boolean fileUploaded = true;
		try
		{
			System.out.println("File to change is " + sFileName);
			File fileFrom = new File(sFileName);
			String sfile = sFileName.substring(0,sFileName.lastIndexOf("."));
			sfile = sfile + "_" + (new Date()).getTime() + ".pcl";
			sFileName = sfile;
			System.out.println("pcl file to be change is: " + sfile);
			File fileTo = new File(sfile);
			fileFrom.renameTo(fileTo);
			sfile = sfile.substring(sFileName.lastIndexOf("\\")+1);
			sDestServerPath = "ebs/" + sfile;
			System.out.println("Path to be uploaded is: " + sDestServerPath);
			StringBuffer sb = new StringBuffer();
			fileUploaded = ServerFiles.uploadFile(sFileName, sDestServerPath, sb);
			if (!fileUploaded)
				System.out.println(sb.toString());
			sDestServerPath = sDestServerPath + "\\" + sfile;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			fileUploaded = false;
		}
		return fileUploaded;
	}

	/**
	 * Reads only the first byte. An empty file (read returns -1) or any error gives false.
	 */
	private boolean isPCLFile(String sFileName)
	{
		boolean bIsPCL = false;

		try
		{
			FileInputStream f = new FileInputStream(new File(sFileName));
			int identifier = f.read();
			if (identifier == PCL_IDENTIFIER)
				bIsPCL = true;
			f.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bIsPCL;
	}

	/**
	 * Fills a 256-byte array: header, byte 3, three bytes patched at the end, three zeros, an
	 * optional open command (custom driver with sUpdateParam not "1"), the CUSTOM_DRV code with a
	 * null-terminated driver path (empty without a custom driver), and the lock command. Unused
	 * bytes stay zero.
	 */
	public byte[] prepareCommandArray(byte []bCpi, byte []bLpi, byte []bOri)
	{
		byte[] ba = new byte[256];
		int iArrayOffset=0;
		int SegOffset = 0;
		int cmdNum = 4;
		byte [] bOpen = {(byte)0x13, 0x05, 0x00, 0x00, 0x00};
		byte [] bLock = {(byte)0x23, 0x05, 0x00, 0x00, 0x00};
		
        for (int i = 0 ; i < baHeader.length; i++)
            ba[iArrayOffset++] = baHeader[i];

		
		ba[iArrayOffset++] = 0x03; //save liength offset
		SegOffset = iArrayOffset;
		iArrayOffset+=3;
		
		ba[iArrayOffset++] = 0x00;
		ba[iArrayOffset++] = 0x00;
		ba[iArrayOffset++] = 0x00;
		
		if (USE_CUSTOM_DRV)
		{
			if (!sessionParams.sInfo.sUpdateParam.equalsIgnoreCase("1"))
			{
				for (int i = 0 ; i < bOpen.length; i++)
		        	ba[iArrayOffset++] = bOpen[i];
	        	cmdNum++;
			}
			ba[iArrayOffset++] = CUSTOM_DRV;
			byte[] customDrvName = ApsLocation.getBytes();
			for (int i = 0 ; i < customDrvName.length; i++)
	        	ba[iArrayOffset++] = customDrvName[i];
			ba[iArrayOffset++] = 0x00;//Null end
			cmdNum++;
		}
		else
		{
			ba[iArrayOffset++] = CUSTOM_DRV;
			ba[iArrayOffset++] = 0x00;//Null end
			cmdNum++;
		}
		
		if (!bOPENLOCK)
		{
	        for (int i = 0 ; i < bLock.length; i++)
		        ba[iArrayOffset++] = bLock[i];
		}
		
		
		//save length
		iArrayOffset--;
		ba[SegOffset++] = (byte)iArrayOffset;
		//save number command
		ba[SegOffset++] = (byte)cmdNum;
		ba[SegOffset++] = (byte)(iArrayOffset - 1); 
		return ba;
	}
	
	
	/**
	 * Writes all 256 bytes of the array, including unused zeros, and returns the same stream. A
	 * write error is only printed.
	 */
	public OutputStream CmdFile(OutputStream osHeadr)
	{
		byte[] ba = prepareCommandArray(AddPageCmd(PAGE, sessionParams.sInfo.sCpi),AddPageCmd(LPI, sessionParams.sInfo.sLpi),AddPageCmd(ORIENTATION, sessionParams.sInfo.sOrientation));
		try
		{
			for(int i = 0; i < ba.length; i++)
				osHeadr.write(ba[i]);
		} catch(IOException ioe)
		{
			System.out.println(ioe);
		}
		return osHeadr;
	}

	/**
	 * Builds a 10-byte entry: byte 0 is 'A', 'B' or 'C' for PAGE, LPI or ORIENTATION ('@' for any
	 * other code), byte 1 is 0x0A, and bytes 5 to 7 come from the value table. Values are matched
	 * in any letter case. An unknown value leaves bytes 5 to 7 zero, the same as "Host".
	 */
	public byte[] AddPageCmd(byte bCode, String sValue)
	{
		byte[] baData = new byte[10];

		baData[0] = '@';
		baData[1] = 0x0A;
		switch(bCode)
		{
		case PAGE:
			{
			baData[0] = 'A';
			if(sValue.equalsIgnoreCase("Host"))
			{
				baData[5] = 0x00;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("5"))
			{
				baData[5] = 0x01;
				baData[6] = 0x20;
				baData[7] = 0x01;
			}
			else if(sValue.equalsIgnoreCase("10"))
			{
				baData[5] = 0x01;
				baData[6] = (byte)0x90;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("12"))
			{
				baData[5] = 0x01;
				baData[6] = 0x78;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("13.33"))
			{
				baData[5] = 0x01;
				baData[6] = 0x6C;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("15"))
			{
				baData[5] = 0x01;
				baData[6] = 0x60;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("17.14"))
			{
				baData[5] = 0x01;
				baData[6] = 0x54;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("20"))
			{
				baData[5] = 0x01;
				baData[6] = 0x48;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("26.66"))
			{
				baData[5] = 0x01;
				baData[6] = 0x36;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("Best Fit"))
			{
				baData[5] = 0x02;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			}
			break;

		case LPI:
			{
			baData[0] = 'B';
			if(sValue.equalsIgnoreCase("Host"))
			{
				baData[5] = 0x00;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("4"))
			{
				baData[5] = 0x04;
				baData[6] = 0x68;
				baData[7] = 0x01;
			}
			else if(sValue.equalsIgnoreCase("5.3"))
			{
				baData[5] = 0x04;
				baData[6] = 0x0F;
				baData[7] = 0x01;
			}
			else if(sValue.equalsIgnoreCase("6"))
			{
				baData[5] = 0x04;
				baData[6] = (byte)0xF0;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("6.3"))
			{
				baData[5] = 0x04;
				baData[6] = (byte)0xE4;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("8"))
			{
				baData[5] = 0x04;
				baData[6] = (byte)0xB4;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("8.5"))
			{
				baData[5] = 0x04;
				baData[6] = (byte)0xA9;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("9.6"))
			{
				baData[5] = 0x04;
				baData[6] = (byte)0x96;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("12"))
			{
				baData[5] = 0x04;
				baData[6] = 0x78;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("24"))
			{
				baData[5] = 0x04;
				baData[6] = 0x3C;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("48"))
			{
				baData[5] = 0x04;
				baData[6] = 0x1E;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("Best Fit"))
			{
				baData[5] = 0x05;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			}
			break;

		case ORIENTATION:
			{
			baData[0] = 'C';
			if(sValue.equalsIgnoreCase("Host"))
			{
				baData[5] = 0x00;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("Landscape"))
			{
				baData[5] = 0x08;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("Portrait"))
			{
				baData[5] = 0x07;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("COR"))
			{
				baData[5] = 0x09;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("Auto"))
			{
				baData[5] = 0x0A;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			else if(sValue.equalsIgnoreCase("Best Fit"))
			{
				baData[5] = 0x0B;
				baData[6] = 0x00;
				baData[7] = 0x00;
			}
			}
			break;
		}
		return baData;
	}
	
	/**
	 * Writes the header, the same seven bytes used by LockCmdFile and EndFile, and then the
	 * five-byte open command, 28 bytes in all. A write error is only printed.
	 */
	public OutputStream OpenCmdFile(OutputStream osHeadr)
	{
		byte [] bOpen = {0x13, 0x05, 0x00, 0x00, 0x00};

		try
		{
			osHeadr.write(baHeader);
			osHeadr.write(0x03);
			osHeadr.write(0x0B);
			osHeadr.write(1);
			osHeadr.write(0x0A);
			osHeadr.write(0);
			osHeadr.write(0);
			osHeadr.write(0);
			osHeadr.write(bOpen);
		} catch(IOException ioe)
		{
			System.out.println(ioe);
		}
		return osHeadr;
	}

	/**
	 * Same 28-byte layout as OpenCmdFile, with the lock command at the end.
	 */
	public OutputStream LockCmdFile(OutputStream osHeadr)
	{
	  byte [] bLock = {0x23, 0x05, 0x00, 0x00, 0x00};

		try
		{
			osHeadr.write(baHeader);
			osHeadr.write(0x03);
			osHeadr.write(0x0B);
			osHeadr.write(1);
			osHeadr.write(0x0A);
			osHeadr.write(0);
			osHeadr.write(0);
			osHeadr.write(0);
			osHeadr.write(bLock);
		} catch(IOException ioe)
		{
			System.out.println(ioe);
		}
		return osHeadr;
	}
	
	/**
	 * Same 28-byte layout as OpenCmdFile, with the end command at the end.
	 */
	public OutputStream EndFile(OutputStream osHeadr)
	{
		  byte [] bEnd = {0x03, 0x05, 0x00, 0x00, 0x00};

		try
		{
			osHeadr.write(baHeader);
			osHeadr.write(0x03);
			osHeadr.write(0x0B);
			osHeadr.write(1);
			osHeadr.write(0x0A);
			osHeadr.write(0);
			osHeadr.write(0);
			osHeadr.write(0);
			osHeadr.write(bEnd);
		} catch(IOException ioe)
		{
			System.out.println(ioe);
		}
		return osHeadr;
	}
	
	/**
	 * Closes every host and user listener and then empties both lists, so no later reply or
	 * forward reaches them.
	 */
	public void closeJTN5250()
	{

		if (vhosts != null)
		{
			for (int i = 0; i<vhosts.size(); i++)
			{
				((JTN5250Listener)vhosts.elementAt(i)).closeJTN5250(); 
			}
			vhosts.removeAllElements();
		}

		if (vusers != null)
		{
			for (int i = 0; i<vusers.size(); i++)
			{
				((JTN5250Listener)vusers.elementAt(i)).closeJTN5250(); 
			}
			vusers.removeAllElements();
		}
	}

	/**
	 * Delegates to the native layer with the profile name and returns its result.
	 */
	public boolean closeJPC(String sParams)
	{
		boolean bRet = true;

		bRet = frameScs.imgApplet.windowsNative.EndJPC(sParams);

		return bRet;
	}
    
	/**
	 * The native layer answers "SET_OK" on success. Any other reply is printed with the parameter
	 * and profile names, and false is returned.
	 */
	public boolean setParameterToProfile(String sProfileName, String sParamName, String sVal)
	{
		boolean bRet = true;
		String sRet = "SET_OK";
		
		sRet = sessionParams.applet.windowsNative.SetSessParam(sProfileName,sParamName,sVal);
		if (!sRet.equals("SET_OK"))
		{
			bRet = false;
			System.out.println("set parameter " + sParamName + " to profile " + sProfileName + "  " + sRet);
		}

		return bRet;
	}
}
