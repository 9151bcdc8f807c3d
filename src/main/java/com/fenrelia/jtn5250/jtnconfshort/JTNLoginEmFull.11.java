package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.FrameSCS.FrameSCS;
import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.JTN5250scs;
import com.fenrelia.jtn5250.PrinterSession;
import com.fenrelia.jtn5250.SessNevigator;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Applet that lists the configured printer and display sessions, and starts, stops and shows them
 * per row.
 */
public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener, BMultiColumnListListenerJ {

	private DlgSessionProperties dlgSessProperties;
	private DlgViewMessage msgBoxViewMessage = null;

	public boolean bUseStationID = false;

	private int iSessionsCount = 0;
	private int iSessionsFinished = 0;

	protected boolean bMsgQueueNeed = false;

	public JTNSessData sessDataServer = null;

	public boolean bDebugMode = false;

	public String sJPCLocation = null;

	public String sPrinterIns;

	protected BMultiColumnListJ lcPrinterSessions;

	SessionInfo sessInfo;

	public WindowsNative windowsNative =null;

	protected String[] saTitles;
	protected int[] iaWidths;

	/**
	*	list of started sessions
	*/	
	public Hashtable htPrinterSessions = new Hashtable();

	/**
	*	collection of bytes received by started sessions
	*/	
	protected HashMap hmBytesReceived = new HashMap();

	public MsgBoxThread msgboxThread;

	JLabel lblStatus;

	JTNSessData SessData;
	
	int nProxyPort;

	int nSSLProxyPort;

	JTNSystemData SystemData;

	SystemInfo sysInfo;

	public JTNUsersFileData udUserFileData = null;

	public String sUserID = "";
	String sSSL = "NO";
	
	String sGuiLang;
	
	public boolean bRTL = false;

	public JTNLocales jtnlocale;

	public JTN5250scs jtn5250scs = null;
	
	public SessNevigator sessNevigator = null;

	Properties pPrinterCfg;

	static double dClientID;

	URL urlTmp = null;
	
	long KeepAliveT;
	long lReconnectTime;
	
	public String sProcessStatus = "$$$$$$$$$$";
	
	/**
	 * The leading digit gives the stage: 0 inactive, 1 processing, 2 error, 3 activated. Error
	 * texts follow the "2" without a space.
	 */
	public String sPrinterStatus = "0 Inactive";


	protected void initListHeaders()	{
		saTitles = new String[6];
		iaWidths = new int[6];

		// Right-to-left reverses the column order. The widths are reversed with it, so each width
		// stays paired with its title.
		if(bRTL) {
			int iFieldIndex = 0;
			saTitles[iFieldIndex++] = JTNLocales.STR_MESSAGES;
			saTitles[iFieldIndex++] = JTNLocales.STR_STATUS;
			saTitles[iFieldIndex++] = JTNLocales.STR_LOCAL_PRINTER;
			saTitles[iFieldIndex++] = JTNLocales.STR_TYPE;
			saTitles[iFieldIndex++] = JTNLocales.STR_NAME;
			saTitles[iFieldIndex++] = JTNLocales.STR_DESCR_NAME;

			iFieldIndex = 0;
			iaWidths[iFieldIndex++] = 134;
			iaWidths[iFieldIndex++] = 67;
			iaWidths[iFieldIndex++] = 93;
			iaWidths[iFieldIndex++] = 60;
			iaWidths[iFieldIndex++] = 87;
			iaWidths[iFieldIndex++] = 90;
		}else {
			int iFieldIndex = 0;
			saTitles[iFieldIndex++] = JTNLocales.STR_DESCR_NAME;
			saTitles[iFieldIndex++] = JTNLocales.STR_NAME;
			saTitles[iFieldIndex++] = JTNLocales.STR_TYPE;
			saTitles[iFieldIndex++] = JTNLocales.STR_LOCAL_PRINTER;
			saTitles[iFieldIndex++] = JTNLocales.STR_STATUS;
			saTitles[iFieldIndex++] = JTNLocales.STR_MESSAGES;

			iFieldIndex = 0;
			iaWidths[iFieldIndex++] = 90;
			iaWidths[iFieldIndex++] = 87;
			iaWidths[iFieldIndex++] = 60;
			iaWidths[iFieldIndex++] = 93;
			iaWidths[iFieldIndex++] = 67;
			iaWidths[iFieldIndex++] = 134;
		}
		lcPrinterSessions.setHeader(saTitles, iaWidths);
	}

	public void setPrinterSession(String[] saItems, FrameSCS frameSCS) {
		int iSessNum = frameSCS.iSessNum;
		if (iSessNum >= 0) {
			// changes description of the session
			lcPrinterSessions.changeItem(saItems, iSessNum);

			// adds frameSCS to the poll of started sessions
			htPrinterSessions.put(new Integer(iSessNum), frameSCS);

			// selects session processed
			lcPrinterSessions.setSelectedRow(iSessNum);
		}
	}

	public void setBytesReceived(String sBytesRec, int iSessNum) {

		if (iSessNum >= 0) {
			// Keys are the decimal string of the row index. runSessPropDialog reads them the same
			// way, and negative indexes are ignored.
			hmBytesReceived.put(Integer.toString(iSessNum), sBytesRec);
		}
	}

	public void clearBytesReceived(int iSessNum) {
		if (iSessNum >= 0) {
			hmBytesReceived.remove(Integer.toString(iSessNum));
		}
	}


	public void putPrinterInfoInTable(int iSesInd, String[] saItems){
		lcPrinterSessions.changeItem(saItems, iSesInd);
		if (bUseStationID) {
			// Only a Messages cell reading "Available", in any case, marks the station as
			// available.
			if ( saItems[JTNLocales.CONST_MESSAGES_IND].equalsIgnoreCase("Available") ) 
			{setStationIdStatus(iSesInd, true)	;}
			else 
			{setStationIdStatus(iSesInd, false);}
		}
	}

	public void putDisplayInfoInTable(int iSesInd, String[] saItems){
		lcPrinterSessions.changeItem(saItems, iSesInd);
	}
	
	
	public void setStationIdStatus(int iSesInd, boolean bAvailable) {

		String sTemp = "";
		String sTemp1 = "";
	
		int iInd;

		String sDeviceName = lcPrinterSessions.getCellText(iSesInd, JTNLocales.CONST_DEVICE_IND);
		// A row with an empty device name leaves sProcessStatus unchanged.
		if (! sDeviceName.equals(""))
		{
			if (bAvailable) {
					// If the status contains *CONFIG or *INIT we replace it with *OK
						iInd = sProcessStatus.indexOf("*CONFIG");
						if (iInd != -1) // contains such string
						{
							sProcessStatus = sProcessStatus.substring(0,iInd) + "*OK";
						}
						else
						{
							iInd = sProcessStatus.indexOf("*INIT");
							if (iInd != -1) // contains such string
							{	sProcessStatus = sProcessStatus.substring(0,iInd) + "*OK";}
						}
						//Add Device name

						if (sProcessStatus.indexOf(sDeviceName) == -1) // no such name
						{
							sProcessStatus = sProcessStatus + sDeviceName + ";";
						}
			}
			else
			{
					iInd = sProcessStatus.indexOf(sDeviceName); //find Device index
					if (iInd != -1) 
					{
						// The name is removed together with its ";", so iLen is the name length
						// plus one. For example, removing PRT1 from "AB*OKPRT1;PRT2;" leaves
						// "AB*OKPRT2;".
						sTemp = sDeviceName + ";";
						int iLen = sTemp.length();

						sTemp = sProcessStatus.substring(0,iInd);
						sTemp1 = sProcessStatus.substring(iInd+iLen);


						sProcessStatus = sTemp + sTemp1;

						// if no device is left after *OK, set the status back to *CONFIG
						iLen = sProcessStatus.length();
						iInd = sProcessStatus.indexOf("*OK");
						// "*OK" is three characters long, so it sits at the end exactly when its
						// index is the length minus 3. For example, "AB*OK" has length 5 and the
						// index is 2, so no device is left.
						if (iInd == iLen - 3) //is end of sProcessStatus
						{	sProcessStatus = sProcessStatus.substring(0,iInd) + "*CONFIG";}

					}
			}
		}	//if (! sDeviceName.equals(""))

System.out.println("================sProcessStatus =" + sProcessStatus);

	}


	public void setStartState(int iSelInd){
		SessionInfo sessInfo = SessData.getSessInfo(iSelInd);
		if (sessInfo.isPrinterSession())
		{

		sessInfo = getChangedParams(sessInfo)	;
		SessData.setSessInfo(sessInfo, iSelInd);

		String sReturn = preparePrinterSessionData(sUserID, iSelInd,SystemData, SessData );
			// Both null and "PRT_OK" count as success. Any other result calls
			// manageAppletComponents.
			if (sReturn != null && !sReturn.equalsIgnoreCase("PRT_OK")) 	{
				manageAppletComponents();
			}
		}
		else
		{
			// The display session gets the row index times ten (row 2 gives 20), while
			// stopDisplaySession gets the plain row index.
			startDisplaySession(iSelInd *10);
		}

	}

	public void setStopState(int iSelInd){
		SessionInfo sessInfo = SessData.getSessInfo(iSelInd);
		if (sessInfo.isPrinterSession())
		{
			FrameSCS frameSCS = (FrameSCS) htPrinterSessions.get(new Integer(iSelInd));
System.out.println ("================setStopState() frameSCS.setStopState() " + iSelInd)	;
				// A row with no started session is ignored.
				if (frameSCS != null) {
					frameSCS.setStopState();
				}			
		}
		else{
System.out.println ("================setStopState() stopDisplaySession() " + iSelInd)	;
			stopDisplaySession(iSelInd);
		
		}
	}

	class MenuOnStart implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			startSessionFromList();
		}
	}

	private void startSessionFromList() {
		// starts selected session and disables the list
		int iSelInd = lcPrinterSessions.getSelectedRow();

		// Important for function setNeedPrinterCloseFlag(boolean bVal)
		iSessionsCount = 1;
		iSessionsFinished = 0;
		setStatusLine(JTNLocales.MSG_STARTING_SESSION);
		setNeedPrinterCloseFlag(false);


		setPnlSessDisabled(false);

		// 3 is Cursor.WAIT_CURSOR.
		setCursor(Cursor.getPredefinedCursor(3));

		setStartState(iSelInd);

	}


	class MenuOnStop implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			int iSelInd = lcPrinterSessions.getSelectedRow();

			iSessionsCount = 1;
			iSessionsFinished = 0;
			setStatusLine(JTNLocales.MSG_CLOSING_SESSION);

			setNeedPrinterCloseFlag(false);

			setPnlSessDisabled(false);

			setCursor(Cursor.getPredefinedCursor(3));

			setStopState(iSelInd);
		}
	}

	class MenuOnToFron implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			bringToFront();
		}
	}

	public void bringToFront() {
	// brings selected session to front
		int iSelInd = lcPrinterSessions.getSelectedRow();
		SessData.getSessInfo(iSelInd);
			sessNevigator.bringToFront(iSelInd);
	}

	class MenuOnDspProperties implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			runSessPropDialog(true);
		}
	}

	class MenuOnViewMessage implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			// Any open dialog is closed first, so only one message view stays open.
			if ( (msgBoxViewMessage != null ) && ( msgBoxViewMessage.isVisible() ) ) {
				msgBoxViewMessage.ok();
			}

			int iSelInd = lcPrinterSessions.getSelectedRow();

			String sMsg = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_MESSAGES_IND);
			String sStatus = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_STATUS_IND);
			String sTitle = "Session " + lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_DEVICE_IND);

			JFrame frame = new JFrame();
			msgBoxViewMessage = new DlgViewMessage(frame, sTitle, sMsg, sStatus, jtnlocale, bRTL);

		}
	}

	public void runSessPropDialog(boolean bDispl) {
		// Any open properties dialog is closed first, so only one stays open.
		if ( (dlgSessProperties != null ) && ( dlgSessProperties.isVisible() ) ) {
			dlgSessProperties.ok();
		}

		int iSelInd = lcPrinterSessions.getSelectedRow();
		SessionInfo sessInfo = SessData.getSessInfo(iSelInd);

		// reads number of bytes received for selected session
		String sBytes = (String)hmBytesReceived.get(Integer.toString(iSelInd));
		// A session with no bytes recorded shows "0".
		if (sBytes == null) {
			sBytes = "0";
		}

		int iSys = SystemData.findSistemInFile(sessInfo.sSysIndex);

		SystemInfo sysInfo = SystemData.getSystemInfo(iSys);

		JFrame frame = new JFrame();

		String sSystemName;

		// An unknown system is shown as "not available" instead of failing.
		if (sysInfo == null) {
			sSystemName = "not available";
		}else {
			sSystemName = sysInfo.sSystemName;
		}

			String sMsgQ = "";
			String sMsgQLib = "";

			// Message queue fields are filled only for the printer view. The display view gets
			// empty strings.
			if (!bDispl) {
				sMsgQ = sessInfo.sMessageQueue;
				sMsgQLib = sessInfo.sMessQueueLib;
			}
	
			String sJavaVer = System.getProperty("java.version");
	
			dlgSessProperties = new DlgSessionProperties(frame, bDispl, sessInfo.sProfileName, sPrinterIns, jtnlocale, sSystemName, sMsgQ, sMsgQLib, sJavaVer);

	}

	class MenuOnProperties implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			runSessPropDialog(false);
		}
	}


	public void prepareAllPrinterSessionData( ) {
System.out.println ("preparePrinterSessionData() start ")	;
		String sReturn = "";

		// The old thread is stopped only when message queues are needed. A new one is always
		// started.
		if (bMsgQueueNeed && msgboxThread!=null) {
			msgboxThread.alive(true, false);
			msgboxThread= null; 
System.out.println ("```````````````````````stop msgboxThread in preparePrinterSessionData````````````````````")	;
		}
		msgboxThread= new MsgBoxThread(this);
		msgboxThread.start ();
		
		setButtonsPnlSessDisabled(false);
		
		for (int iRc = 0 ; iRc <  SessData.vData.size() ; iRc++ ) { // check start state
			SessionInfo sessInfo = SessData.getSessInfo(iRc);

			// Display sessions are skipped here, and each printer session is prepared in list
			// order.
			if (sessInfo.isPrinterSession()) {
				sReturn = preparePrinterSessionData(sUserID,  iRc, SystemData, SessData);
				if (sReturn != null && !sReturn.equalsIgnoreCase("PRT_OK")) 	{
					manageAppletComponents();
				}
				if(sReturn != null){
System.out.println ("preparePrinterSessionData() = " + sReturn)	;}
			}
			
		}//end for (int iRc = 0 ; iRc <  SessData.vData.size() ; iRc++ ) { // check start state

		setButtonsPnlSessDisabled(true);

	}

	public String preparePrinterSessionData(String sUser, int iSessNum, JTNSystemData SystemData, JTNSessData SessData ){
		
		// This message is returned unchanged when the row is not a printer session or its system
		// is not found.
		String sReturn = JTNLocales.MSG_SYSTEM_NOT_AVALIABLE;

		boolean bCancelDynamicName = false;

		SessionInfo sessInfo = SessData.getSessInfo(iSessNum);
		if (sessInfo.isPrinterSession())
		{

			sPrinterStatus = "1 Start Processing " + sessInfo.getPCPrinterName();

			// a driver name stored with the "NO_PATH" prefix gets the JPC location back as its path
			SessionInfo globsInfo = sessDataServer.getSessInfo(iSessNum);
			// "NO_PATH" is 7 characters long, so "NO_PATHdrv.dll" becomes sJPCLocation +
			// "drv.dll". The shared server entry is rewritten, so a later call finds no prefix and
			// leaves it alone.
			if ( globsInfo.sCustomDrvName.startsWith("NO_PATH") ) {
				globsInfo.sCustomDrvName = sJPCLocation + globsInfo.sCustomDrvName.substring(7);
			}

			boolean bEncryption;	// use SSL encryption YES flag
			// Only "YES", in any case, turns on SSL and selects the SSL proxy port.
			if(sSSL.equalsIgnoreCase("YES")){bEncryption=true;}
			else {bEncryption=false;}	//default for sSSL==NO

			// Only the exact string "1" cancels the dynamic name.
			if ( sessInfo.sCancelDynamicNum.equals("1")  ) {
				bCancelDynamicName = true;
			} else { bCancelDynamicName = false;}

			int nCurrentProxyPort;
			if (bEncryption) {nCurrentProxyPort = nSSLProxyPort;}
		    else {nCurrentProxyPort = nProxyPort;	}


			// A non-numeric padding throws NumberFormatException out of this method, because it is
			// outside any try.
			int iPadding = Integer.parseInt(sessInfo.sPadding);

			int iTerminalType = 4;

			int iSys = SystemData.findSistemInFile (sessInfo.sSysIndex);	// selected system i.e. system to which session is bound
			if (iSys != -1) {

SystemInfo	sysInfo = SystemData.getSystemInfo(iSys);
			String sCodePage = GetHostCodePage(sysInfo, SystemData);

			
			int iKAIndex;
			try{
				// A missing or non-numeric keep-alive index falls back to 0.
				iKAIndex = Integer.parseInt(sysInfo.sKAIndex);
			}
			catch(Exception e){
				iKAIndex = 0;
			}


			// Without a host code page, no session is created.
			if (sCodePage == null) {

				sReturn = JTNLocales.MSG_WRONG_CP_ID;

			}else {
				
				try {
					if (bDebugMode) {
						urlTmp = new URL(super.getCodeBase(), ""); 	// get IP of PC where server resided
					}else {
						urlTmp = new URL(getCodeBase(), ""); 	// get IP of PC where server resided
					}

					// JPSPClient fields are static, so every session shares the values from the
					// latest call. If the URL fails, the previous sProxyIP stays.
					JPSPClient.sProxyIP = urlTmp.getHost(); // name of the system on which the http server resides
				}
				catch (MalformedURLException mue) {
					System.out.println ("Error: No cadebase URL ");
				}
				
				// default to 127.0.0.1 when the codebase has no host
 				if (JPSPClient.sProxyIP.equalsIgnoreCase("")) { JPSPClient.sProxyIP = "127.0.0.1";	}
				// The port is narrowed to short, so values above 32767 wrap around. For example,
				// 40000 becomes -25536.
				JPSPClient.isProxyPort = (short)nCurrentProxyPort;
				JPSPClient.sUser = sUser;
				JPSPClient.bSSLFlag = bEncryption;
	
		// sRet is the result of checking the printer in the Windows registry, not of the whole method
				String sRet  = windowsNative.PrinterValidChk(sessInfo.sProfileName);
				boolean bLocPrinterExists = true;

				// A missing local printer does not stop the start. The session is still created,
				// with an empty PC printer and bLocPrinterExists false.
				if ( !sRet.equalsIgnoreCase("PRT_OK") ) {
					// set PC printer name to empty
					bLocPrinterExists = false;
					sessInfo.sPCPrinter = "";
					sPrinterStatus = "2" + sessInfo.getPCPrinterName() + "  wasn't found in windows configuration";
				}


				boolean bRun = true;
				String CodePageClass ="com.fenrelia.Servers." + sCodePage;

				Codepage codepage;

				/* Load Codepage converter*/
				try{
					codepage = new Codepage(CodePageClass);

				}
				catch (ExceptionInInitializerError eiie) {
					sReturn = "Unable load code page " + sCodePage + ": " + eiie.toString() ;
					sPrinterStatus = "2" + sReturn;

					return sReturn;
				}

				try {
					// With message queue *wtr and no session name, no session is created.
					if (sessInfo.sMessageQueue.equalsIgnoreCase("*wtr") && sessInfo.sSessName.equals("")){
						bRun = false;
						manageAppletComponents();
					}
					if (bRun) {

						PrinterSession prtParam = new PrinterSession(sUser,
		  					  								iSessNum,
		  					  								iTerminalType, 
		  					  								sGuiLang,
		  					  								jtnlocale,
		  					  								sCodePage,
		  					  								codepage,
		  					  								sysInfo.sTelnetPort,
		  					  								bEncryption,		// use SSL encryption YES flag
		  					  								nCurrentProxyPort,
		  					  								sysInfo.sSystemAddress,
		  					  								sysInfo.sSystemName,
		  					  								dClientID,
		  					  								sessInfo.sProfileName,
		  					  								KeepAliveT,
		  					  								lReconnectTime,
		  					  								udUserFileData,
		  					  								this,
		  					  								iPadding,
		  					  								pPrinterCfg,
		  					  								// create Emulator printer instance
		  					  								this.sPrinterIns,
		  					  								sessInfo, iKAIndex,
		  					  								globsInfo.sCustomDrvDate,
		  					  								globsInfo.sCustomDrvName,
		  					  								bCancelDynamicName
		  					  								);
		  				 	 sReturn = jtn5250scs.init(prtParam, bLocPrinterExists);
						}
			  		} catch (Exception e) {
		  				sReturn = e.getMessage(); //for Exception in new session
						e.printStackTrace();
			  		}


					// The registry result replaces whatever init returned. The *wtr check below
					// then replaces both, so this order decides which message wins.
					if (!sRet.equalsIgnoreCase("PRT_OK")) {
						if (sRet.equalsIgnoreCase("JPC_REG_OPEN_ERROR")){
							sReturn = "Cannot open JPC Registry Key";
						}
						else if (sRet.equalsIgnoreCase("PRINTER_NAME_EMPTY")){
							sReturn = "Printer name is empty";
						}
						else if (sRet.equalsIgnoreCase("INVALID_PRINTER_NAME")){
							sReturn = "Invalid printer name";
						}
						else if (sRet.equalsIgnoreCase("NO_PRINTER_CONFIGURED")){
							sReturn = "No printer configured";
						}else{
							sReturn = sRet;}
						
						sPrinterStatus = "2" + sReturn;
					}
					if ( !bRun ) {
						sReturn = "Session name is empty and message queue = *wtr";
					}

			}
			} //if (iSys != -1)
		} //if (sessInfo.isPrinterSession())

		// A null result counts as success and moves the status to stage 3.
		if ( sReturn == null ) {
			sPrinterStatus =  "3 Activated printer " + sessInfo.getPCPrinterName();
		}

System.out.println ("preparePrinterSessionData sReturn = " +sReturn )	;

		return sReturn;
	}

	/**
	 * Checks client settings on security
	 */
	private boolean validCodebase() {
		// if set "no SSL" and the URL refers https protocol 
		// display message and return false
		if(!sSSL.equalsIgnoreCase("YES")) {
			// Without SSL, an https codebase is rejected and the reason is shown in the status
			// label.
			if (super.getCodeBase().getProtocol().equalsIgnoreCase("https") ) {
				lblStatus.setText("Wrong client security settings");
				return false;
			}
		}
		return true;
	}

}
