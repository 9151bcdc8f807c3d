/*
 * Runs one session by building a chain of components and linking it. A live session links UI, cds,
 * dds, hd and cm components, while trace playback replaces hd and cm with a feeder. init connects
 * through the applet's codebase host and the proxy port; on failure it reports the error and
 * throws. closeSessions clears this session's bit and the previous user in JTN5250, closes the UI,
 * feeder, trace and connection, then releases the references.
 */
package com.fenrelia.jtn5250;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.GUIExpress.GSAction;
import com.fenrelia.jtn5250.jtncds.JTNcds;
import com.fenrelia.jtn5250.jtncm.JTNcm;
import com.fenrelia.jtn5250.jtndds.JTNdds;
import com.fenrelia.jtn5250.jtnhd.JTNhd;
import com.fenrelia.jtn5250.jtntrace.JTNfeederDDShost;
import com.fenrelia.jtn5250.jtntrace.JTNtraceHDuser;
import com.fenrelia.jtn5250.jtnuigs.JTNuigs;

 class JTN5250run
 	extends JTN5250base
 	implements JTNErrorNotify
 {
 	final static String MSG_GUI_LANG_ERR1 = "Unable load \"";
 	final static String MSG_GUI_LANG_ERR2 = "\" language resource file.";
     
    DisplaySession sessParam;
    
	JTNdds   jtndds;
	JTNhd    jtnhd;
	JTNcm    jtncm;
	JTNuigs  jtnuigs;
	JTNfeederDDShost ddsHostFeeder;
        JTNtraceHDuser hdUserTrace;
	JTNcds   jtncds;
	
	GSAction gsac = null;
	
  	boolean bTraceStatus = false;
	/**
	 * Set by init and used to clear this session's bit in JTN5250.sessions and to report errors.
	 * initTrace leaves it at 0, the slot the trace session occupies.
	 */
	int iSessionNamber;

	public JTN5250run()
	{
	}

	public void closeSessions()
	{
	    JTN5250.sessions.clear(iSessionNamber);
        	JTN5250.sPrevUser = "";
		if(jtnuigs != null)
			jtnuigs.close();

		if(ddsHostFeeder != null)
			ddsHostFeeder.closeFeeder();
			
               	if(hdUserTrace != null)
                	hdUserTrace.closeTrace();

                if(jtncm !=null)
	            	jtncm.disconnect();

	        jtncm = null;	        	        
        	
		closeJTN5250();
		
	}

	public void init(DisplaySession sessParam)
		throws Exception
	{
		boolean bError = true;
		StringBuffer sbErrorMsg = new StringBuffer("");
		jtnlocale = sessParam.jtnlocale;

		iSessionNamber = sessParam.sessionNumber;
		this.sessParam = sessParam;

		jtnuigs  = new JTNuigs(sessParam,this); 
		jtncds	 = new JTNcds();
		jtndds 	 = new JTNdds(sessParam, sessParam.terminalType);

		// An empty caption is replaced by "0" before the hd component is created from the same
		// parameters.
		if("".equals(sessParam.caption))
			sessParam.caption="0";

		jtnhd 	 = new JTNhd(sessParam);

		// A non-empty trace name is placed under "Traces/", and the trace user is attached to hd
		// only when its trace status is on.
		if(sessParam.traceFile.length()>0)
		{
			sessParam.traceFile="Traces/"+sessParam.traceFile;

                   	hdUserTrace = new JTNtraceHDuser(sessParam);
	                bTraceStatus = hdUserTrace.GetTraceStatus();
        	        if(bTraceStatus)
            	    		jtnhd.AddUser(hdUserTrace);
		}
		jtncm = new JTNcm(sessParam,this);

		// link the chain: UI <-> cds <-> dds <-> hd <-> cm
		jtnuigs.AddHost(jtndds);
		jtncds.AddUser(jtnuigs);	
		jtndds.AddUser(jtncds);
		jtndds.AddHost(jtnhd);		
		jtnhd.AddUser(jtndds);
		jtnhd.AddHost(jtncm);
		jtncm.AddUser(jtnhd);

		StringBuffer sbSessionName =  new StringBuffer();

		// getConnectRequest fills in the name to send; with a dynamic name, the returned buffer
		// later becomes the window title.
		sbSessionName = sessParam.getConnectRequest(sessParam.bDynamicName, sbSessionName, sessParam.sessionName, 0);

		String sProxyIp = sessParam.applet.getCodeBase().getHost();

		// On success init returns at once. Otherwise the error text filled in by connect is
		// reported and thrown, so JTN5250.init receives it as the exception message.
		if(jtncm.connect(sProxyIp, sessParam.proxyPort, sessParam.bEncrypt, sbSessionName,sbErrorMsg, sessParam.lKeepAlive, sessParam.lReconnectTime))
		{
			if(sessParam.bDynamicName)
			{
				jtnuigs.SetTitle(sbSessionName.toString());
			}

			return;
		}
	
		CloseEmulation(sbErrorMsg.toString());

		throw new Exception(sbErrorMsg.toString());
	}

	/**
	 * Reports the failure under this session's number to both the UI component and the applet.
	 */
	public synchronized void CloseEmulation(String sErrorMsg)
	{
	      	jtnuigs.SessionFailed(iSessionNamber, sErrorMsg);
		sessParam.applet.putDisplaySessError(iSessionNamber, sErrorMsg);
	}	

	public void setSessionName(String sessionName)
	{
		jtnuigs.SetTitle(sessionName);
	}

	public void initTrace(DisplaySession param)
		throws Exception
	{
		param.traceFile = "Traces/"+param.traceFile;
		ddsHostFeeder = new JTNfeederDDShost(param.applet, param.traceFile);

		jtnuigs  = new JTNuigs(param,this); 
		jtncds	 = new JTNcds();
		// Trace playback gives dds terminal type 3, whatever the session's terminalType is.
		jtndds 	 = new JTNdds(param, 3);

		// Fills the shared JPSPClient values only when no proxy IP is set yet; an empty codebase
		// host falls back to 127.0.0.1.
		if(JPSPClient.sProxyIP==null || JPSPClient.sProxyIP.length() == 0)
		{
			JPSPClient.sProxyIP = param.applet.getCodeBase().getHost();
			if(JPSPClient.sProxyIP.length() == 0)
				JPSPClient.sProxyIP = "127.0.0.1";
	
			JPSPClient.isProxyPort = (short)param.proxyPort;
			JPSPClient.sUser = param.userConf.getUserName();
		}

		// Links the trace chain UI <-> cds <-> dds <-> feeder, with no hd or cm.
		jtnuigs.AddHost(ddsHostFeeder);
		jtncds.AddUser(jtnuigs);	
		jtndds.AddUser(jtncds);
		ddsHostFeeder.AddUser(jtndds);
	}

	/**
	 * Asks the UI to close, drops the component references so they can be collected, then requests
	 * finalization and a garbage collection.
	 */
	public void closeJTN5250()
	{
		System.out.println("JTN5250run.closeJTN5250");

		if (jtndds != null)
			jtndds = null;

		if (jtnhd != null)
			jtnhd = null;

		if(jtncm != null)
			jtncm =null;

		if (jtnuigs != null)
		{

			jtnuigs.closeJTN5250();
			jtnuigs = null;

		}

		gsac = null;

		jtncds = null;
		ddsHostFeeder = null;
		ddsHostFeeder = null;
		jtnlocale = null;

		System.runFinalization();
		System.gc();
	}
}
