/*
 * Holds printer-session parameters. It adds printer configuration, session info and custom driver
 * fields to SessionParam, and decides whether the session name is dynamic.
 */
package com.fenrelia.jtn5250;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.util.Properties;

public class PrinterSession  extends SessionParam
{
	public Properties pPrinterCfg;
	public String sPrinterVer;
	public String sSrvCustomDrvData;
	public String sSrvCustomDrvName;
	public SessionInfo sInfo;

	public PrinterSession(String sUser, int sessionNumber, int terminalType, String guiLocale, JTNLocales jtnlocale,
			String sCodePage, Codepage codePage, String sTelnetPort, boolean bEncrypt, int proxyPort, String remoteHost,
			String sSysName, double dClientID, String sProfileName, long lKeepAlive, long lReconnectTime,
			JTNUsersFileData userConf, JTNLoginEmFull applet, int iPadding,
			Properties pPrinterCfg, String sPrinterVer,
			SessionInfo sInfo, int keepAliveSignal, String sSrvCustomDrvData, String sSrvCustomDrvName,
			boolean bCancelDynamicName )
	{
		// sInfo and its sPrtMsgBox must be non-null. The message queue and its library reach the
		// parent only when sPrtMsgBox equals "1"; otherwise both are null and getConnectRequest
		// leaves out the queue fields.
		super( 	sUser,  sessionNumber,  terminalType,  guiLocale,  jtnlocale,
			 	sCodePage,  codePage,  sTelnetPort,  bEncrypt,  proxyPort,
				remoteHost,  sSysName,  dClientID,  sProfileName,  lKeepAlive,
				lReconnectTime,  userConf,  applet,  iPadding, keepAliveSignal,
				sInfo.sPrtMsgBox.equals("1") ? sInfo.sMessageQueue :  null,
				 sInfo.sPrtMsgBox.equals("1") ? sInfo.sMessQueueLib : null);
	
		this.pPrinterCfg = pPrinterCfg;
		this.sPrinterVer = sPrinterVer;
		this.sInfo = sInfo;
		this.sSrvCustomDrvData = sSrvCustomDrvData;
		this.sSrvCustomDrvName = sSrvCustomDrvName;
		// A name is dynamic only when "*" appears after the first character: "PRT*" gives true,
		// while "*PRT" or "PRT" gives false. bCancelDynamicName then forces false.
		if (sInfo.sSessName.indexOf("*") > 0) 
			bDynamicName = true;
		else
			bDynamicName = false;
		if (bCancelDynamicName)
			bDynamicName = false;
		// This value goes into the connect request and into the navigator table's Type column.
		sClientType = "Printer";
	}
}
