/*
 * Runs one printer session. init builds the FrameSCS window and, when a local printer exists,
 * creates JTNSCShdc and JTNcm objects, registers each with the other, and connects through the
 * proxy. connect does the same wiring later if init skipped it. On failure, both paths put the
 * error text in the frame's server status. disconnect and closeSessions close both objects and
 * clear this session's slot in the shared JTN5250scs session table.
 */
package com.fenrelia.jtn5250;

import com.fenrelia.FrameSCS.FrameSCS;
import com.fenrelia.jtn5250.jtncm.JTNcm;
import com.fenrelia.jtn5250.jtnhd.JTNSCShdc;

public class JTN5250scsrun extends JTN5250base implements JTNErrorNotify
{
	static final String MSG_UNABLE_LOAD	 = "Unable load code page ";	
	static final String MSG_GUI_LANG_ERR1	 = "Unable load \"";	
	static final String MSG_GUI_LANG_ERR2   = "\" language resource file.";
	PrinterSession sessionParams;
	public JTNSCShdc jtnhd;
	JTNcm jtncm;
	
	FrameSCS frameScs;
	String sSessName;
	boolean bLocPrinterExists;
	private String sProxyIp;
	
	public JTN5250scsrun() {
	}

	public void closeSessions()
	{
		if (jtncm != null)
			jtncm.disconnect();
		if (jtnhd != null)
			jtnhd.disconnect();
		JTN5250scs.sessions.clear(sessionParams.sessionNumber);
		JTN5250scs.sPrevUser = "";
	}

	
	public String  init(PrinterSession sessionParams, boolean bLocPrinterExists)
	{
		this.sessionParams = sessionParams;
		this.bLocPrinterExists = bLocPrinterExists;
		StringBuffer sbErrorMsg = new StringBuffer("");
		sSessName = sessionParams.sInfo.sSessName;

		jtnlocale = sessionParams.jtnlocale;

		// The proxy address is the host the applet was loaded from, not remoteHost; connect reuses
		// this value.
		sProxyIp = sessionParams.applet.getCodeBase().getHost();

		
		frameScs = new FrameSCS(jtnlocale, sessionParams.applet, sessionParams.sInfo, 
									sessionParams.sessionNumber, this, sessionParams.sSysName, 
									bLocPrinterExists);
		
		// Without a local printer, jtnhd and jtncm stay null here and the returned error text is
		// empty; connect() must be called later to create them.
		if (bLocPrinterExists)
		{
			
			jtnhd = new JTNSCShdc(sessionParams, frameScs);
			jtncm  = new JTNcm(sessionParams, this);
			jtnhd.AddHost(jtncm);
			jtncm.AddUser(jtnhd);
			
			StringBuffer sbConnectRequest = new StringBuffer();
			
			sbConnectRequest = sessionParams.getConnectRequest(sessionParams.bDynamicName, sbConnectRequest, sSessName, 0);
			if (jtncm.connect(sProxyIp, sessionParams.proxyPort, sessionParams.bEncrypt, sbConnectRequest, sbErrorMsg,
						sessionParams.lKeepAlive, sessionParams.lReconnectTime)) {
				// For a dynamic name, the session name is read back from the same buffer that was
				// passed to connect. Whatever connect leaves in that buffer becomes the frame
				// title and the name given to jtnhd.
				if (sessionParams.bDynamicName) {
					sSessName = sbConnectRequest.toString();
				}
				frameScs.putSetTitle(sSessName);
				jtnhd.putSessName(sSessName);
			} else {
   				CloseEmulation(new String(sbErrorMsg.toString()));
   				frameScs.imgApplet.manageAppletComponents();
			}
		}
		
		System.out.println("JTN5250scsrun init sbErrorMsg.toString()" + sbErrorMsg.toString());
   		return sbErrorMsg.toString();
	}
		
	public void connect()
	{
		StringBuffer sbErrorMsg = new StringBuffer("");
		StringBuffer sbConnectRequest = new StringBuffer();
		// connect depends on init having run, because frameScs, sProxyIp and sSessName are set
		// there. After a successful connect the flag becomes true, so a later call reuses the
		// objects and takes the RunPrinterClient branch.
		if (!bLocPrinterExists) {
			jtnhd = new JTNSCShdc(sessionParams, frameScs);
			jtncm  = new JTNcm(sessionParams, this);
			jtnhd.AddHost(jtncm);
			jtncm.AddUser(jtnhd);
		}
		sbConnectRequest = sessionParams.getConnectRequest(sessionParams.bDynamicName, sbConnectRequest, sSessName, 0);
		if (jtncm.connect(sProxyIp, sessionParams.proxyPort, sessionParams.bEncrypt, sbConnectRequest, sbErrorMsg,
					sessionParams.lKeepAlive, sessionParams.lReconnectTime))
		{
			if (!bLocPrinterExists) {
				frameScs.putSetTitle(sSessName);
				bLocPrinterExists = true;
			} else {
				frameScs.putSetTitle(sSessName);
				jtnhd.RunPrinterClient(false, "");
			}
 			
		} else {
			CloseEmulation(sbErrorMsg.toString());
		}

	}
	
	/**
	 * The session slot is cleared and the applet refreshed before the connections close.
	 * Thread.dumpStack prints the current stack to stderr on every call. The method always returns
	 * true.
	 */
	public boolean disconnect()
	{
		// disconnects all connected by the given session and releases used resources
		Thread.dumpStack();
		JTN5250scs.sessions.clear(sessionParams.sessionNumber);
		frameScs.imgApplet.manageAppletComponents();
		if (jtncm != null)
			jtncm.disconnect();
		if (jtnhd != null)
			jtnhd.disconnect();
	
		return true;
		
	}
   	
	/**
	 * This is the JTNErrorNotify callback. It only shows the message in the frame's server status
	 * and closes nothing itself.
	 */
	public synchronized void CloseEmulation(String sErrorMsg)
	{
		frameScs.putServerStatus(sErrorMsg);
	}

	/**
	 * Required by JTNErrorNotify; the name is ignored.
	 */
	public void setSessionName(String sessionName) {
	}

}
