/*
 * Holds one session's connection and display settings as public fields and builds the text request
 * sent on connect. The request includes sClientType, which this constructor does not set;
 * subclasses such as PrinterSession set it.
 */
package com.fenrelia.jtn5250;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

public class SessionParam 
{
 	public String sUser;
  	public int sessionNumber;
   	public int terminalType;
   	public String guiLocale;
   	public JTNLocales jtnlocale;
	public String sCodePage;
   	public Codepage codePage;
	public String sTelnetPort;
	public boolean bEncrypt;
	public int proxyPort;
	public String remoteHost;
	public String sSysName;
	public double dClientID;
	public String sProfileName;
	public int keepAliveSignal;
	public long lKeepAlive;
	public long lReconnectTime;
	public JTNUsersFileData userConf;
	public JTNLoginEmFull applet;
	public int iPadding;
	/**
	 * The constructor leaves bDynamicName, bCloseAlert and sClientType at their defaults: false or
	 * null.
	 */
	public boolean bDynamicName;
	public boolean bCloseAlert;
	public String sMessageQueue;
	public String sMessageQueueLib;
	public String sClientType;
   	
	public SessionParam(String sUser, int sessionNumber, int terminalType, String guiLocale, JTNLocales jtnlocale,
								String sCodePage, Codepage codePage, String sTelnetPort, boolean bEncrypt, int proxyPort,
								String remoteHost, String sSysName, double dClientID, String sProfileName, 
								long lKeepAlive, long lReconnectTime,JTNUsersFileData userConf, JTNLoginEmFull applet,
								int iPadding, int keepAliveSignal, String sMessageQueue, String sMsgQLib)
	{	
		this.dClientID =dClientID;
		this.sUser = sUser;
	   	this.sessionNumber = sessionNumber;
   		this.terminalType = terminalType;
   		this.guiLocale = guiLocale;
   		this.jtnlocale = jtnlocale;
   		this.sCodePage = sCodePage;
   		this.codePage = codePage;
   		this.sTelnetPort = sTelnetPort;
		this.bEncrypt = bEncrypt;
		this.proxyPort = proxyPort;
		this.remoteHost = remoteHost;
		this.sSysName = sSysName;
		this.sProfileName= sProfileName;	
   		this.lKeepAlive = lKeepAlive;
   		this.lReconnectTime = lReconnectTime;	
   		this.userConf = userConf;
   		this.applet = applet;
   		this.iPadding = iPadding;
   		this.keepAliveSignal = keepAliveSignal;
   		this.sMessageQueue = sMessageQueue;
   		this.sMessageQueueLib = sMsgQLib;
	}
	/**
	 * Clears sbRequest, then writes colon-separated fields: version, client type, system name,
	 * then padding and start number when the name is dynamic, then user, client id and name.
	 * Example with Printer, system SYS, user U, id 1.0, name PRT1, static name and no queue:
	 * "Ver:5.55:Printer:SYS:U:1.0:PRT1". The same buffer is returned.
	 */
	public StringBuffer getConnectRequest(boolean bDynamicName, StringBuffer sbRequest, String sName,
										  int iStartNumber)
	{
		sbRequest.setLength(0);
    	sbRequest.append("Ver:5.55:" + this.sClientType + ":"
						+ sSysName + ":");
		if (bDynamicName) {
			sbRequest.append(Integer.toString(iPadding) + ":");
			sbRequest.append(Integer.toString(iStartNumber) + ":");
		}					
		sbRequest.append(sUser + ":" + dClientID + ":" + sName);	
		// Queue fields are appended only when both are set. A queue of "*wtr", in any case, is
		// replaced by a non-empty sName. The replacement is stored in the field, so later requests
		// send that name.
		if (sMessageQueue != null && sMessageQueueLib != null) {    	
		   	if (sMessageQueue.equalsIgnoreCase("*wtr") && !sName.equals(""))
		   		sMessageQueue = sName;
		   	sbRequest.append(":MSGQNAME=" + sMessageQueue + ":" +
		   					"MSGQLIB=" + sMessageQueueLib);
		   	}
		    	System.out.println("Connect Request = " + sbRequest.toString());
		return sbRequest;
	}
	/**
	 * Parses the text after the prefix length in sPrevName and adds one: "*" at index 3 in "PRT*"
	 * makes "PRT07" give 8. A non-numeric rest throws NumberFormatException. A prefix without "*"
	 * gives -1, and substring then throws.
	 */
	public int getNextNumber(String sNamePrefix, String sPrevName)
	{
		int iPrefixLength = sNamePrefix.indexOf("*");
		int iNumber = (new Integer(sPrevName.substring(iPrefixLength))).intValue();
		iNumber += 1;
		
		return iNumber;
	}
}
