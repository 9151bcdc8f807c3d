/*
 * Binds one printer session to a row of the applet's printer table and keeps that row in step with
 * the session's state. The constructor fills a six-slot item array and hands it to the applet. It
 * then loads the font list, either directly or inside a security strategy chosen from the JVM
 * vendor name. Status, job and title updates each rewrite one slot of that same array and push the
 * whole array back to the applet under the session number. The connected flag follows the host
 * status text, and the start, stop and close calls check it before they drive the session runner's
 * connect, disconnect and close.
 */
package com.fenrelia.FrameSCS;

import com.fenrelia.jtn5250.JTN5250scsrun;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;

import java.applet.Applet;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/***
**
**    The FrameSCS class that manages a printer (SCS) session entry of the applet.
**
**/

public class			FrameSCS extends Object implements JTN5250Listener
{

	// -----------------------------------------------------------------------------------------------------------------

	private	Vector			vUsers = new Vector();
	private	Vector			vHosts = new Vector();
	/**
	 * Holds font codes in font-number order, so element 0 is font 1; it becomes null when the font
	 * file cannot be read or declares no fonts.
	 */
	private Vector 			vFont = new Vector();

	// session number passed in when FrameSCS was instantiated
	public int				iSessNum;

	// user/host parms
	protected String		sHostAddress;
	protected boolean		bShowMessageCB = false;
	/**
	 * Set true only when the host status line reads "Available" (ignoring case) or through
	 * setConnected; the start, stop and job methods check it first.
	 */
	private boolean			bConnected = false;
	/**
	 * Reset to 0 at construction and set to 3 by setPrinterClientDelay; nothing else here reads
	 * it.
	 */
	public int				iPrinterClientLaunching=0;
	protected JTNLocales	jprLocales;
	
	public  String			sStatusLineHost;
	public	String			sJobStatus;
	public  String 			sBytesRec;
	public	String			sSystemAddress;
	public  String 			sServerStatus;
	public JTNLoginEmFull	imgApplet;
	JApplet applet;

	public  SessionInfo Session;
	
	JTN5250scsrun			jtn5250scsrun;

	/**
	 * One row of the applet's printer table, indexed by the JTNLocales CONST_*_IND constants;
	 * every put method edits one slot and resends the whole array.
	 */
	String[] saItems = new String[6];
	
	public boolean bLocPrinterExists;
	
	//------------------------------------------------------------------------------------------------------------------*/

	// constructor
	public FrameSCS(JTNLocales jprLocales, JApplet applet, SessionInfo Session, int iSessNum, JTN5250scsrun jtn5250scsrun, String sSystemAddress, boolean bLocPrinterExists)
	{
		try
		{
			// The first whitespace-separated word of java.vendor decides both whether a security
			// strategy is used and which strategy class is loaded; nextToken throws on an empty
			// vendor string, and the outer catch only prints it.
			String vendor = new StringTokenizer(System.getProperty("java.vendor")).nextToken();

			this.jtn5250scsrun     = jtn5250scsrun;
			this.Session          	  = Session;
			this.jprLocales			= jprLocales;
			this.sSystemAddress		= sSystemAddress;
			this.iSessNum  			= iSessNum;
			this.sHostAddress		= sHostAddress;
			this.bLocPrinterExists	= bLocPrinterExists;
			iPrinterClientLaunching = 0;				
			
			int		iInd = 0;
			
			sStatusLineHost = new String(JTNLocales.SCS_STATUS_NOT_AVAIL);
			sJobStatus  = new String(JTNLocales.SESSION_STATUS_NOT_ACTIVE);
			sBytesRec 	= new String("0");

			// Update the PRINTER IBMPrintTable 
			for (int i=0;i<6; i++) 
				saItems[iInd++] = "";
			
   			// All six slots were blanked first, so any index not assigned below is shown as an
   			// empty string rather than null.
   			saItems[JTNLocales.CONST_MESSAGES_IND      ] = sStatusLineHost;
   			saItems[JTNLocales.CONST_TYPE    ] = "Printer";
   			saItems[JTNLocales.CONST_STATUS_IND        ] = sJobStatus;
   			saItems[JTNLocales.CONST_PRINTER_NAME_IND] = Session.sProfileHebName;
			saItems[JTNLocales.CONST_DEVICE_IND        ] = Session.sSessName.toUpperCase();
			
			// Without a local printer the printer column shows a fixed placeholder instead of the
			// PC printer name.
			if (bLocPrinterExists)
				saItems[JTNLocales.CONST_PRINTER_IND   ] = Session.getPCPrinterName();
			else
				saItems[JTNLocales.CONST_PRINTER_IND   ] = "NO PRINTER";
				
			
			// The applet must be a JTNLoginEmFull; otherwise this cast throws, and the outer catch
			// only prints the trace, leaving the row unregistered and jbInit never run.
			imgApplet = (JTNLoginEmFull) applet;
			this.applet = applet;
           	// The row is handed to the applet before jbInit, whose title update pushes the same
           	// array again under iSessNum.
           	imgApplet.setPrinterSession(saItems, this);    
			if (vendor.equalsIgnoreCase("Netscape") || vendor.equalsIgnoreCase("Sun"))
			{
				// obtain security permissions through the vendor specific strategy
				try
				{
					// The class name comes from the first word of java.vendor, e.g. "Sun
					// Microsystems Inc." gives com.fenrelia.jtn5250.jtnsec.SunStrategy.
					Class c = Class.forName("com.fenrelia.jtn5250.jtnsec." + vendor + "Strategy");
					// newInstance needs a public no-argument constructor; a missing class or any
					// other failure lands in the Throwable catch, which skips jbInit, so the font
					// vector stays empty.
					Strategy strategy = (Strategy) c.newInstance();
					strategy.handle(new PropTerminalBadge()
					{

						public void invoke(Strategy strategy)
						{
							try
							{
								// jbInit, and with it the font-file fetch, runs only if the
								// strategy calls back into invoke.
								jbInit();
							} catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					}
					);
				} catch (Throwable t)
				{
					System.out.println("Unable to get security permissions.");
				}
		    } else
		    {
				try
				{
					jbInit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public Applet getApplet()
	{
		return applet;
	}
	// -----------------------------------------------------------------------------------------------------------------
	public void	UpdateScreen(SessionInfo Session)
	{
		// update session title
		String sTitle = "";
		// An empty name or "0" means no device name is set; for example, session 2 is titled
		// "Session_2 IBM-3812-1".
		if (Session.sSessName.equals("") || Session.sSessName.equals("0"))
			sTitle = "Session_" + String.valueOf(iSessNum) + " " + "IBM-3812-1";
		else
			sTitle = Session.sSessName;

		// putSetTitle upper-cases the title into the device slot and may also update the tray
		// menu.
		putSetTitle(sTitle);
	}
	// -----------------------------------------------------------------------------------------------------------------
	public boolean AddUser(JTN5250Listener j5250listener)
	{
		int e1 = vUsers.size();
		vUsers.addElement(j5250listener);

		// Returns true when the vector grew; a listener that is already present is appended again,
		// not rejected.
		if (vUsers.size() > e1)
			return true;
		else
			return false;
	}
	// -----------------------------------------------------------------------------------------------------------------
	public boolean AddHost(JTN5250Listener j5250listener)
	{
		int e1 = vHosts.size();
		vHosts.addElement(j5250listener);

		if (vHosts.size() > e1)
			return true;
		else
			return false;
	}
	// -----------------------------------------------------------------------------------------------------------------
	public boolean	DataFromUser(Object data)
	{
		return false;
	}
	// -----------------------------------------------------------------------------------------------------------------

	public boolean	DataFromHost(Object data)
	{
		// Host data must be a SessionInfo, or this cast throws; the stored session is replaced and
		// retitled, and the method always returns false.
		Session = (SessionInfo)data;
		UpdateScreen(Session);
		return false;
	}
	// -----------------------------------------------------------------------------------------------------------------
	public void jbInit() throws Exception
	{
		// May store null when the font file fails to load; getAS400FontIndex then returns an empty
		// string.
		vFont = GetFontFile();

		String sTitle = "";
		if (Session.sSessName.equals("") || Session.sSessName.equals("0"))
			sTitle = "Session_" + String.valueOf(iSessNum) + " " + "IBM-3812-1";

		UpdateScreen(Session);
	}

	public String getAS400FontIndex(String sJadvantageFontIndex)
	{
		String sRet = "";
		if ((vFont != null) && (vFont.size() > 0))
			sRet = (String) vFont.elementAt(Integer.parseInt(sJadvantageFontIndex) - 1);
		return sRet;
	}

	public Vector GetFontFile()
	{
		Properties pFont = new Properties();
		Vector     vFont = new Vector(5, 5);

		try
		{
			// read in the file and store in vector
            URL tmpUrl = ((JTNLoginEmFull)applet).getCodeBase();
            URL urlTemp;
            // In debug mode the file is resolved against the document base; otherwise the URL uses
            // the code base's protocol and host, the applet's nHttpPort and the server root path.
            if (((JTNLoginEmFull)applet).bDebugMode)
                urlTemp = new URL(applet.getDocumentBase(), "Prtfonts.jtn");
            else
                urlTemp = new URL(tmpUrl.getProtocol(),
                                         tmpUrl.getHost(),
                                         ((JTNLoginEmFull)applet).nHttpPort, "/Prtfonts.jtn");

            try
            {
		        System.out.println("FrameSCS.GetFontFile() urlTemp = " + urlTemp.toString());
		        URLConnection urlConnection  = urlTemp.openConnection();

	            // Caching is turned off so each call reads the current file from the server.
	            urlConnection.setUseCaches(false);
	            InputStream urlInputStream = urlConnection.getInputStream();

                try
                {
                    pFont.load(urlInputStream);
                }
                finally
                {
                    // The stream is closed even when load fails; the failure then reaches the
                    // catch below.
                    urlInputStream.close();
                }
			}
			catch (Exception e)
			{
				System.out.println("Error:  Unable to read printer fonts file Prtfonts.jtn.");

				// Any read failure gives null, not an empty vector, so callers must test for null.
				return null;
			}

			// A missing, non-numeric or zero FontCount all end as 0 and are treated as a failed
			// read.
			String sTemp = pFont.getProperty("FontCount", "0");
			int    nNumFont;
			try
			{
				nNumFont = Integer.parseInt(sTemp.trim());
			}
			catch (Exception e)
			{
				nNumFont = 0;
			}
			if (nNumFont == 0)
			{
				System.out.println("Error:  Unable to read printer fonts file Prtfonts.jtn.");
				return null;
			}
			if (vFont.size() != 0) vFont.removeAllElements();
				for (int iRc = 0; iRc < nNumFont; iRc++)
				{
                    char ch = '#';
					// For iRc 0 the key is "Font#1". A value "12 Courier" keeps "12" and pads it
					// to "012"; a value with no space, or the default "English" for a missing key,
					// is stored unchanged.
					sTemp = ch + Integer.toString(iRc + 1);
					String sLan = pFont.getProperty("Font" + sTemp, "English").trim();
					int    iPos = sLan.indexOf(" ");
					if (iPos != -1)
					{
						// keep the leading code, padded with zeros to three digits
						sLan = sLan.substring(0, iPos).trim();
						int nLen = sLan.length();
						// Padding only brings short codes up to three digits; "1234" stays as it
						// is.
						for (int nInd = nLen; nInd < 3; nInd++)
					 	   	sLan = "0" + sLan;
					}
					vFont.addElement(sLan);
				}
			}
			catch (Exception e)
			{
				System.out.println("Error:  Unable to read printer fonts file Prtfonts.jtn.");
				return null;
			}
			return vFont;
	}

// -----------------------------------------------------------------------------------------------------------------
	public	boolean	SendStartJob()
	{
        // Only checks that a connected runner exists and returns true; nothing is sent to the
        // runner.
        if (!bConnected)
           return false;

		if (jtn5250scsrun == null)
			return false;

		return(true);
	}
    // -----------------------------------------------------------------------------------------------------------------
	public	boolean	SendStopJob()
	{
        if (!bConnected)
           return false;

		if (jtn5250scsrun == null)
			return false;

        // Disconnects the whole session; bConnected is left for later status updates to change.
        jtn5250scsrun.disconnect();
		return(true);
	}
	// -----------------------------------------------------------------------------------------------------------------
	public	boolean	SendCancelJob(boolean state)
	{
		return true;
	}

    // -----------------------------------------------------------------------------------------------------------------
	public void	setStartState()
	{
		// An already connected session, or one with no runner, has nothing to start.
		if (bConnected)
			return;
		
		if (jtn5250scsrun == null)
			return;

	
		// The table shows not-available until the host reports "Available", which sets bConnected
		// through putStatusLineHost.
		this.putStatusLineHost(JTNLocales.SCS_STATUS_NOT_AVAIL);
		this.putJobStatus(JTNLocales.SESSION_STATUS_NOT_ACTIVE);

		// Connect failures are only printed, and bConnected stays false.
		try
		{		
			jtn5250scsrun.connect();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    public void	setStopState()
    {  

    	// When not connected, the method only clears the applet's session slot and returns,
    	// skipping the status text at the end.
    	if (!bConnected)
    	{
    		imgApplet.jtn5250scs.sessions.clear(iSessNum);
    		System.out.println("Framescs imgApplet.jtn5250scs.sessions.clear " + iSessNum);
    		return;
    	}

		
    	if (jtn5250scsrun != null)
        {
			String vendor = new StringTokenizer(System.getProperty("java.vendor")).nextToken();
			if (vendor.equalsIgnoreCase("Netscape") || vendor.equalsIgnoreCase("Sun"))
			{
				// obtain security permissions through the vendor specific strategy
				try
				{
			
					Class c = Class.forName("com.fenrelia.jtn5250.jtnsec." + vendor + "Strategy");
					Strategy strategy = (Strategy) c.newInstance();
					strategy.handle(new PropTerminalBadge()
					{

						public void invoke(Strategy strategy)
						{
							// Disconnect, then mark the session disconnected, then close the
							// runner, in that order.
							jtn5250scsrun.disconnect();
							bConnected = false;
							jtn5250scsrun.jtnClose();
						}
					}
					);
				} catch (Throwable t)
				{
					System.out.println("Unable to get security permissions.");
				}
			} else
			{
				jtn5250scsrun.disconnect();
				bConnected = false;
				jtn5250scsrun.jtnClose();
			}		
        }
	  

    	// Any text other than "Available" clears bConnected and the session slot. putJobStatus may
    	// call setStopState again on a server error; that second call finds bConnected false,
    	// clears the slot and returns, so the recursion stops.
    	putStatusLineHost("Session stopped");
    	this.putJobStatus(JTNLocales.SESSION_STATUS_NOT_ACTIVE);
    }
    public void	sendFile2Browser(String fileName)
    {
		try
		{  
			// Shows the file, resolved against the code base, in the browser window or frame named
			// "SCSPrint".
			applet.getAppletContext().showDocument(new URL(applet.getCodeBase(), fileName), "SCSPrint");
		} catch (Exception e)
				{
					e.printStackTrace();  
				}
    }
  
	// -----------------------------------------------------------------------------------------------------------------
	static class	CloseWin extends WindowAdapter
	{
		final FrameSCS 	frame;

		CloseWin(FrameSCS	frame)
		{	
			this.frame = frame;
		}
		public void	windowClosing(WindowEvent	we)
		{
			// Closing the window routes to closeWin, which disconnects and closes the runner.
			frame.closeWin();
		}
	}
	// -----------------------------------------------------------------------------------------------------------------
	public void		closeWin()
	{
		if (jtn5250scsrun != null) {
			// bConnected is cleared only when disconnect reports success; jtnClose runs either
			// way.
			if(jtn5250scsrun.disconnect())
				bConnected = false;
			jtn5250scsrun.jtnClose();
		}
	}
	// -----------------------------------------------------------------------------------------------------------------
	public void		putCPrinterName()
	{
  		// Refreshes the printer column from the current session and pushes the row again.
  		saItems[JTNLocales.CONST_PRINTER_IND ] = Session.getPCPrinterName();
      	imgApplet.putPrinterInfoInTable(iSessNum, saItems);

	}
// -----------------------------------------------------------------------------------------------------------------
	public void		putStatusLineHost(String sStatusLineHost)
	{
		this.sStatusLineHost = sStatusLineHost;
		System.out.println("Status Line Host = "+sStatusLineHost);
		
		saItems[JTNLocales.CONST_MESSAGES_IND] = sStatusLineHost;
	  	imgApplet.putPrinterInfoInTable(iSessNum, saItems);
	  	
	  	// Only "Available", ignoring case, counts as connected; any other text, such as "Session
	  	// stopped", drops the flag and clears the applet's session slot.
	  	if (sStatusLineHost.equalsIgnoreCase("Available"))
	  		bConnected = true;
	  	else
	  	{
    		bConnected = false;
			imgApplet.jtn5250scs.sessions.clear(iSessNum);
		   	System.out.println("Framescs imgApplet.jtn5250scs.sessions.clear "+iSessNum);
	  	}
	  		
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	public void		setConnected(boolean bConnected)
	{
	  	this.bConnected = bConnected;		
	
	}
	
// -----------------------------------------------------------------------------------------------------------------
	public void		putJobStatus(String sJobStatus)
	{
		this.sJobStatus = sJobStatus;
		System.out.println("Job Status = "+sJobStatus);
		
		// jtn5250scsrun must be non-null here. A server error stops the session before this status
		// is written, so the passed status is what the table shows last.
		if (jtn5250scsrun.jtnhd.isServerError())
			setStopState();

		saItems[JTNLocales.CONST_STATUS_IND] = sJobStatus;
	  	imgApplet.putPrinterInfoInTable(iSessNum, saItems);
	}
// -----------------------------------------------------------------------------------------------------------------
	public void		putBytesRec(String sBytesRec)
	{
		this.sBytesRec = sBytesRec;
   		// The byte count goes into the status slot, replacing the job status currently shown.
   		saItems[JTNLocales.CONST_STATUS_IND] = sBytesRec; 
	  	imgApplet.putPrinterInfoInTable(iSessNum, saItems);
	}
// -----------------------------------------------------------------------------------------------------------------
	public void		putServerStatus(String sServerStatus)
	{
		this.sServerStatus = sServerStatus;
		
		// A status already ending with the in-use message is kept; otherwise the server status
		// replaces it.
		if (!saItems[JTNLocales.CONST_STATUS_IND].endsWith      (JTNLocales.MSG_SESSION_IN_USE))
	   		saItems[JTNLocales.CONST_STATUS_IND] = sServerStatus;
	   		
	  	imgApplet.putPrinterInfoInTable(iSessNum, saItems);
		// Then forces "Session Closed" into the message slot, which also clears bConnected and the
		// applet's session slot.
		putStatusLineHost("Session Closed");
		
	}
// -----------------------------------------------------------------------------------------------------------------
	public void		putSetTitle(String sTitle)
	{
		saItems[JTNLocales.CONST_DEVICE_IND] = sTitle.toUpperCase();
	  	imgApplet.putPrinterInfoInTable(iSessNum, saItems);
	  	// The tray menu changes only for non-empty titles under 11 characters; for example,
	  	// "PRT01" updates it, while "Session_2 IBM-3812-1" does not.
	  	if (!sTitle.equals("") && sTitle.length()<11)	  	
	  		imgApplet.windowsNative.UpdateTrayMenu(Session.sProfileName,sTitle);	

	}

// -----------------------------------------------------------------------------------------------------------------
    public void closeJTN5250()
     {
     }
     public void setPrinterClientDelay()
     {
        // Only sets the counter; any delay that depends on it is handled outside the code shown
        // here.
        iPrinterClientLaunching = 3;
     }
// -----------------------------------------------------------------------------------------------------------------
}
// -----------------------------------------------------
