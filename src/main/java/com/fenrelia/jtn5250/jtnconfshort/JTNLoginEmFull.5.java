package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.Useful;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JLabel;

public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener, 
	BMultiColumnListListenerJ {
	
	protected boolean bLoginRequired = true;
	protected boolean bGivenDeviceNames = false;
	protected boolean bOnlyDeviceNames = false;
	public boolean bGetPrtDvNmFrmRgstry = false;
	public boolean bNotAllowJPCUpdate = false;
	
	public JTNSessData sessDataServer = null;
	JTNSessData SessData;
	SessionInfo sessInfo;
	
	JTNSystemData SystemData;
	SystemInfo sysInfo;
	public JTNUsersFileData udUserFileData = null;
	
	public boolean bDebugMode = false;
	
	public String sJPCLocation = null;
	String sMashineIDSfromDLL = "";
	
	public WindowsNative windowsNative = null;
	private JTNKeepAliveThread jtnKeepAliveThread;
	
	JLabel lblStatus;
	
	int nProxyPort;
	int nSSLProxyPort;
	public int nHttpPort = 0;
	public boolean bRTL = false;
	static double dClientID;//client ID passed to WindowsNative
	
	public String sUserID = "";
	public String sGroupID = "";
	String sRunDef = "NO";
	String sSSL = "NO";
	
	public String sStationID = null;
	public  boolean bUseStationID = false;// set from group configuration
	protected  ArrayList alStationIDs;
	
	/**
	 * This status is extended with "*INIT" at start. Errors replace it with getTISIDString(true) +
	 * "*ERROR=" + message.
	 */
	public String sProcessStatus = "$$$$$$$$$$";		
	public String sTmpMinimize = "";
	
	public boolean checkJPC(){
		
		boolean bRet = true;
		
		if (bDebugMode) {
			nHttpPort = 8080;	
		}
		
        if(bUseStationID){
        	sProcessStatus += "*INIT";
        	System.out.println("================sProcessStatus ="+ sProcessStatus);
        }

		String sMsg;
		if (bRTL) {
			sMsg = JTNLocales.STR_3_DOT +
				JTNLocales.STR_TITLE_PRINTER_1 +
				JTNLocales.MSG_CHECKING_JPC;
		}
		else {
			sMsg = JTNLocales.MSG_CHECKING_JPC +
				JTNLocales.STR_TITLE_PRINTER_1 +
				JTNLocales.STR_3_DOT;
		}
		// check if printer on client
		if (sUserID == null || sUserID.trim().length() == 0) {
			// A null or blank user becomes "unknown". checkTISIDConfigured does not try to load a
			// user file for "unknown".
			sUserID = "unknown";
		}

		setWithoutLoginPanelStatusLine(sMsg);
		// 1 means the printer client is installed. 2 is reported as a restricted user. Any other
		// value is treated as an install error.
		int iResult = checkPrinterClientInstall();
		if (iResult == 1) {
			bRet = true;
		}
		else if (iResult == 2) {
			if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL;
				System.out.println("================sProcessStatus ="+ sProcessStatus);
			}
			setWithoutLoginPanelStatusLine(JTNLocales.MSG_RESTRICTED_USER);
			bRet = false;
		}
		else {
			if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL;
				System.out.println("================sProcessStatus ="+ sProcessStatus);
			}

			if (bRTL) {
					sMsg = JTNLocales.STR_TITLE_PRINTER_1;
			}
			else {
					sMsg = JTNLocales.STR_TITLE_PRINTER_1;
			}
			setWithoutLoginPanelStatusLine(sMsg);
			bRet = false;
		}
		if (bRet) { // ok to continue
			// remove the JPC file unless JPC updates are not allowed
			if(!bNotAllowJPCUpdate){
				// The JPC file is kept when JPC updates are not allowed.
				removeJPCFileIfExists();
			}
			// The client ID is passed in Double string form, e.g. 12345.0 becomes "12345.0".
			windowsNative = new WindowsNative(sJPCLocation, new Double(dClientID).toString());
			
			if (windowsNative.sReturnCode.equalsIgnoreCase("INST_OK")) {
				// If the instance mutex is not obtained, this is reported as multiple spoolers.
				// The keep-alive thread is started only once the mutex is held.
				if (windowsNative.SetInstanceMutex(true)) {
					JTNKeepAliveThread jtnKeepAliveThread = new JTNKeepAliveThread(this);
					jtnKeepAliveThread.start();
					
					boolean bTst = windowsNative.GetWinPrtList();
					System.out.println("Printer profiles registry check returned: " + bTst);	
					getWinPrtList();
					sMashineIDSfromDLL = windowsNative.GetMID(true);
					// GetMID returns the text "JPC_REG_OPEN_ERROR" when the machine ID cannot be
					// read. That makes bRet false, so the "bRet &&" calls below are skipped.
					if(sMashineIDSfromDLL.equalsIgnoreCase("JPC_REG_OPEN_ERROR")){
						bRet = false;
						setWithoutLoginPanelStatusLine("Mashine ID not found");	
					}					
					//case for checking without login panel
					if(alStationIDs.size() > 0 || bUseStationID){
						bRet = bRet && checkTISIDConfigured();
						if(bRet){
							if(!sStationID.equals("")){
								pressStartAllMenu();
							}
						}
					}else{
						if(bGetPrtDvNmFrmRgstry || bOnlyDeviceNames){
						
							// Without a group ID this path fails, and the "bRet &&" steps below
							// are skipped.
							if (sGroupID.equals("")) {
								bRet = false;
								setWithoutLoginPanelStatusLine("No GroupID parameter in HTML file.");
								System.out.println("No GroupID parameter in HTML file.");
							}
							
							bRet = bRet && checkPrtDvcNamesFromDLL();
							bRet = bRet && fillSessList(false);
							if(bRet && sRunDef.equalsIgnoreCase("YES")){
								pressStartAllMenu();
							}
						}else{

							if(bGivenDeviceNames || !bLoginRequired){
								bRet =  fillSessList(false);
								if(bRet && sRunDef.equalsIgnoreCase("YES")){
									pressStartAllMenu();
								}
							}
						} 
						
					}
				}
				else {
					bRet = false;
					setWithoutLoginPanelStatusLine(JTNLocales.MSG_MULTIPLE_SPOOLER);
					System.out.println(JTNLocales.MSG_MULTIPLE_SPOOLER);
				}
			}
			else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_INST_LOADED")) {
				bRet = false;
				boolean bRC = false;
				if(bUseStationID){
					bRC = checkTISIDFromDLL(true);
				}
				setWithoutLoginPanelStatusLine(JTNLocales.MSG_MULTIPLE_SPOOLER);
			}
			else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_REG_HIVE")) {
				bRet = false;
				if(bUseStationID){
					sProcessStatus = getTISIDString(true) + "*ERROR=" +
						JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL;
				}
				setWithoutLoginPanelStatusLine(JTNLocales.MSG_ERROR_REGISTRY_BSWINPRT_DLL);
			}
			else {
				bRet = false;
				if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL;
				}
				setWithoutLoginPanelStatusLine(JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL);
			}
		}
		// Local printers are set only on success, in a device-name mode, and when RunDef is "YES".
		if (bRet && (bGivenDeviceNames || bOnlyDeviceNames || bGetPrtDvNmFrmRgstry) && sRunDef.equalsIgnoreCase("YES")) {
			setLocalPrinters();
		}
		return bRet;
	}
	
	
	/**
	 * This is true if any session in the server data is a printer session. sessDataServer must
	 * already be set.
	 */
	public boolean isPrinterSession(){
		boolean bPrinterSessExist = false;
		for (int iRc = 0; iRc < sessDataServer.vData.size(); iRc++) { 
			SessionInfo sessInfo = sessDataServer.getSessInfo(iRc);
			if (sessInfo.isPrinterSession()) {
				bPrinterSessExist = true;
				break;
			}
		}
		return bPrinterSessExist;
	}
	
	/**
	 * This is true only when every session is a printer session and none has a PC printer set. An
	 * empty session list also gives true.
	 */
	private boolean printersOnlyNoAssotPrntrs(){
		boolean bNoPrinters = true;
		boolean bPrintersOnly = true;
		
		for (int iRc = 0; iRc < SessData.vData.size(); iRc++) { 
			SessionInfo sessInfo = SessData.getSessInfo(iRc);
			if (!sessInfo.isPrinterSession()) {
				bPrintersOnly = false;
				break;
			}
		}
		if(bPrintersOnly){
			for (int iRc = 0; iRc < SessData.vData.size(); iRc++) { 
				SessionInfo sessInfo = SessData.getSessInfo(iRc);
				if (sessInfo.isPrinterSession()) {
					if(!sessInfo.sPCPrinter.equals("")){
						bNoPrinters = false;
						break;
						}
					}
				}
		}else{
			bNoPrinters = false;
		}
		return bNoPrinters;
	}
	
	/**
	 * With bFromLogin false, the client check and native setup are skipped and only the session
	 * data is built.
	 */
	public boolean setClientSessions(boolean bFromLogin) {
		boolean bRet = true;
		String sMsg = null;
		if (bDebugMode) {
			nHttpPort = 8080;	
		}
		boolean bRunPrinter = isPrinterSession();
		if (bFromLogin) {
			if (bRunPrinter) {
				if (bRTL) {
						sMsg = JTNLocales.STR_3_DOT +
							JTNLocales.STR_TITLE_PRINTER_1 +
							JTNLocales.MSG_CHECKING_JPC;
				}
				else {
						sMsg = JTNLocales.MSG_CHECKING_JPC +
							JTNLocales.STR_TITLE_PRINTER_1 +
							JTNLocales.STR_3_DOT;
				}
				
				lblStatus.setText(sMsg);
				// check if printer on client
				int iResult = checkPrinterClientInstall();
				if (iResult == 1) {
					bRet = true;
				}
				else if (iResult == 2) {
					System.out.println(JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL);
					lblStatus.setText(JTNLocales.MSG_RESTRICTED_USER);
					bRet = false;
				}
				else {
					System.out.println(JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL);
					if (bRTL) {
							sMsg = JTNLocales.STR_TITLE_PRINTER_1 + JTNLocales.MSG_ERROR_INSTALL_1;
					}
					else {
							sMsg = JTNLocales.MSG_ERROR_INSTALL_1 + JTNLocales.STR_TITLE_PRINTER_1;
					}
					
					lblStatus.setText(sMsg);
					bRet = false;
					
				}
				if (bRet) { // ok to continue
					removeJPCFileIfExists();
					windowsNative = new WindowsNative(sJPCLocation, new Double(dClientID).toString());
					
					if (windowsNative.sReturnCode.equalsIgnoreCase("INST_OK")) {
						boolean bb = windowsNative.SetInstanceMutex(true);
						System.out.println("windowsNative.SetInstanceMutex(true) = " + bb); 
						if (bb) {
							boolean bTst = false;
							// Log parameters are applied only when user file data has been loaded.
							if (udUserFileData != null) {
								bTst = windowsNative.InitLogParams(
																		  udUserFileData.getPrtTrace(),
																		  udUserFileData.getPrtTracePath(),
																		  udUserFileData.getPrtTraceType(),
																		  udUserFileData.getPrtTraceShowLog());
							}
							jtnKeepAliveThread = new JTNKeepAliveThread(this);
							jtnKeepAliveThread.start();

							bTst = windowsNative.GetWinPrtList();
								 
							getWinPrtList();
							
							sMashineIDSfromDLL = windowsNative.GetMID(true);
							System.out.println("Mashine ID in registry = " + sMashineIDSfromDLL);
							if(sMashineIDSfromDLL.equalsIgnoreCase("JPC_REG_OPEN_ERROR")){
								bRet = false;
								lblStatus.setText("Mashine ID not found");	
							}
							

						}
						else {
							bRet = false;
							lblStatus.setText(JTNLocales.MSG_MULTIPLE_SPOOLER);
						}
					}
					else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_INST_LOADED")) {
						bRet = false;
						lblStatus.setText(JTNLocales.MSG_MULTIPLE_SPOOLER);
					}
					else if (windowsNative.sReturnCode.equalsIgnoreCase("ERR_REG_HIVE")) {
						bRet = false;
						lblStatus.setText(JTNLocales.MSG_ERROR_REGISTRY_BSWINPRT_DLL);
					}
					else {
						bRet = false;
						lblStatus.setText(JTNLocales.MSG_ERROR_LOADING_BSWINPRT_DLL);
					}
				}
			}
			else { // no printer sessions
				SessData = new JTNSessData(this, sessDataServer);
			}
		}
		if (bRunPrinter) {
			// The short-circuit skips printer session setup when the client check or native setup
			// failed.
			bRet = bRet &&	setClientPrinterSessions();
		}
		else {
			SessData = new JTNSessData(this, sessDataServer);
		}
		return bRet;
	}

	public boolean setClientPrinterSessions() {
		boolean bRet = true;
		getProfilesListFromClient();
		buildNewProfileList();
		exportCustDrvList();
		return bRet;
	}
	
	/**
	 * This returns whether login is required. "0" means no login, and any other value requires it.
	 * On any exception the default true is returned. Fields already set before the failure keep
	 * their values.
	 */
	private boolean getHTMLGroupParameters(String sGroup){
		URL tmpUrl = getCodeBase();
		boolean bLR = true;
		Properties pGroup = new Properties();
		
		try {   //Try to open the stream from the stream endpoint
			URL urlTemp;
			// In debug mode the group file is resolved against the document base. Otherwise it
			// uses the code base host on nHttpPort.
			if (bDebugMode) {
				urlTemp = new URL(getDocumentBase(), 
										"Groups/" +  sGroup +".JTN");
			}
			else {
				urlTemp = new URL(tmpUrl.getProtocol(), 
										tmpUrl.getHost(), 
										nHttpPort,
										"/Groups/" +  sGroup +".JTN");
			}

			// Open the connection and input stream; load properties
			URLConnection urlConnection = urlTemp.openConnection();
			// avoid getting a cached copy of the group file
			urlConnection.setUseCaches(false);
			InputStream urlInputStream = urlConnection.getInputStream();

			pGroup.load(urlInputStream);
			
			urlInputStream.close();
			//LoginRequired value, "0" - no login
			String sTmp = pGroup.getProperty("LoginRequired");
			if (sTmp.equals("0")) {
				bLR = false;
			}
			else {
				bLR = true;
			}
			
			sTmp = pGroup.getProperty("StationIDRequired");//if not "0" - stationID Required
			if (sTmp.equals("0")) {
				bUseStationID = false;
			}
			else {
				bUseStationID = true;
				System.out.println("Station ID required");
			}
			
			sTmpMinimize = pGroup.getProperty("MinimizeApplet","No");
			sTmp = pGroup.getProperty("StationIDformats");
			//comma separated list of formats
			if (sTmp != null) {
				// Formats are appended to alStationIDs and existing entries are kept. For example,
				// "A, B" adds "A" and "B".
				StringTokenizer stTmp = new StringTokenizer(sTmp,",");
				int nTokensNumber = stTmp.countTokens(); 	
				for(int i = 0; i < nTokensNumber; i++){
					sTmp = stTmp.nextToken().trim();
					alStationIDs.add(sTmp);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bLR;
	
	}
	
	/*
	 * Loads the user file data and the proxy settings,
	 * then sets the printer definitions
	 */
	public boolean checkTISIDConfigured(){
		boolean bRet = true;
		boolean bEncryption = false;

		setWithoutLoginPanelStatusLine(JTNLocales.MSG_CHECKING_TIS_ID);
		String sUserPropFileName ="Users/" + sUserID + ".Jtn";//user asociated file     
		if ((udUserFileData == null)&&(!sUserID.equals("unknown"))){
			udUserFileData = new JTNUsersFileData(this, sUserPropFileName, false);
			bRet = udUserFileData.initialize(bDebugMode);
			System.out.println("udUserFileData.initialize() bRet = " + bRet);
		}
		// A user file that fails to load is tolerated when a group ID is given, since profiles
		// then come from the group.
		if((!bRet)&&(!sGroupID.equals(""))){
			bRet = true;
		}
		if (sSSL.equalsIgnoreCase("YES")) {
			bEncryption = true;
		}
		int nCurrentProxyPort;
		if (bEncryption) {
			nCurrentProxyPort = nSSLProxyPort;
		}
		else {
			nCurrentProxyPort = nProxyPort;
		}
		// Proxy host, port and user are filled in only when no proxy IP is set yet. A code base
		// with no host, such as a file URL, falls back to the loopback address.
		if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
			JPSPClient.sProxyIP = getCodeBase().getHost();
			if (JPSPClient.sProxyIP.length() == 0) {
				JPSPClient.sProxyIP = "127.0.0.1";
			}
			// The port is cast to short, so values above 32767 wrap negative, e.g. 40000 becomes
			// -25536.
			JPSPClient.isProxyPort = (short) nCurrentProxyPort;
			JPSPClient.sUser = sUserID; 
		}
		
		if(SystemData == null){
			
				bRet = false;
				System.out.println("SystemData == null   bRet = " + bRet);
			}
		

		if(bRet){
			bRet = setPrintersDefinitions();
		}
		return bRet;
	}
	
	/*
	 *  Downloads the session profiles from the server
	 */
	protected boolean getProfilesListFromServer(){
		boolean bRet = true;
		setWithoutLoginPanelStatusLine(JTNLocales.MSG_DOWNLOADING_PROFILES);
		sessDataServer = new JTNSessData(this);
		String sGroups = "";
		String sProfiles = "";
		String sAutoRun = "";
		String sUser = "";
		String sTrace = "";
		//Without a group ID the lists are taken from the user file
		if (sGroupID.equals("")) {
			sGroups = udUserFileData.getGroups();
			sProfiles = udUserFileData.getProfiles();
			sAutoRun = udUserFileData.getAutoRunList();
			sUser = getUserName();
			sTrace = udUserFileData.getTrace();
		}else{
			sGroups = sGroupID;
		}
		bRet = sessDataServer.initialize(sGroups, 
										sProfiles, sAutoRun, sUser, sTrace, 
										true,
										sMashineIDSfromDLL);
		if (!bRet) {
			if(bUseStationID){
				sProcessStatus = getTISIDString(true) + "*ERROR=" +
					"No profiles found on server";
				System.out.println("================sProcessStatus ="+ sProcessStatus);
			}
			setWithoutLoginPanelStatusLine("No session profiles found on server");
		}
		return bRet;
	}
	
	jtnConfShortAgent confShortAgent ;
	/*
	 * iFrom is 1 after the server profiles were downloaded,
	 * 2 after the profiles were taken from the client
	 */
	public void showAgentNumber(int iFrom){
		
		confShortAgent = new jtnConfShortAgent(this, iFrom);
		Useful.centerWindow(confShortAgent, null);
		confShortAgent.show();
	}
	
	/*
	 * Exports the custom driver list for the keyboard language
	 * of each printer session's host
	 */
	protected void exportCustDrvList(){
		// Sessions whose system is not found in SystemData, or whose code page has no keyboard
		// language, are skipped. windowsNative must already be created.
		for (int iRc = 0; iRc < SessData.vData.size(); iRc++) { 
			SessionInfo sessInfo = SessData.getSessInfo(iRc);
			
			if (sessInfo.isPrinterSession()) {
				int iSys = SystemData.findSistemInFile(sessInfo.sSysIndex);
				if (iSys != -1) {
				  SystemInfo sysInfo = SystemData.getSystemInfo(iSys);
				  String sCodepage = GetHostCodePage(sysInfo, SystemData);
				  String sLang = SessionInfo.getKBD(sCodepage);
				  if (sLang != null) {
						windowsNative.ExportCustDrvList(sLang);
				  }
			   }
			}
		}

	}
	
	/**
	 * This is true when the group file listed station ID formats or required a station ID.
	 */
	public boolean isStationID(){
		boolean bRet = false;
		if(alStationIDs.size() > 0  || bUseStationID){
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * The order is: station ID from the DLL, then fat-client import (only when a station ID is
	 * required), then server profiles. If the DLL or import step succeeds, the session list is
	 * filled directly.
	 */
	public boolean setPrintersDefinitions(){
		boolean bRet = true;
		if(isStationID()){
			bRet = checkTISIDFromDLL(false);
			if(bUseStationID && !bRet){
			bRet = importFatClientPrtSessions();
		}
			if(!bRet){
			bRet = getProfilesListFromServer();
			if(bRet){		
				// An empty station ID means none is assigned yet. The server profiles become the
				// session data and the agent dialog opens in mode 1. Otherwise client sessions are
				// built and mode 2 is used.
				if(sStationID.equals("")){ 
					SessData = new JTNSessData(this,sessDataServer);
					exportCustDrvList();
					if(bUseStationID){
					sProcessStatus = getTISIDString(false) + "*CONFIG" ;
					System.out.println("================sProcessStatus ="+ sProcessStatus);
						}
					showAgentNumber(1);
				}else{
					setClientPrinterSessions();
					showAgentNumber(2);
				}
			}
			}else{
				bRet = fillSessList(false);
			}
		}else{
		bRet = fillSessList(false);
		
		}
		return bRet;
	}
	
	public void associatePrinterSession(){
		setWithoutLoginPanelStatusLine(JTNLocales.MSG_RBUILDING_EFFECTIVE_PROFILE);
		buildNewProfileList();
		exportCustDrvList();
		printerSession();
	}
}
