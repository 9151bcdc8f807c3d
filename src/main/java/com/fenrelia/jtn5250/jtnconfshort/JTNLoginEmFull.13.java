package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.jtn5250.SessNevigator;
import com.fenrelia.jtn5250.jtnconfigdata.BnwprtInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;
import com.fenrelia.jtn5250.jtnutilshort.FileUpload;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener, BMultiColumnListListenerJ{

	protected String sCurrStationIDTemplate;
	protected ArrayList alStationIDs;
	public boolean bUseStationID = false;
	private int iSessionsCount = 0;
	private int iSessionsFinished = 0;
	protected boolean bDialog = false;
	public boolean bNeedPrinterClose;
	public boolean bDebugMode = false;
	
    private String sCurrentHostIP = null;
    private int iCurrentPort = 8080;
    
    public String sJPCLocation= null;

	protected BMultiColumnListJ lcPrinterSessions;
	
	public WindowsNative windowsNative = null;
	protected JPanel pnlSession;
	protected boolean bAlive;
	private Vector vBnwprtInfos = new Vector();
	
    int nCSSLHttpPort;
    int nHttpsPort;
    public int nHttpPort = 0;
    public String sUserID = "";
    public  boolean bRTL = false;
    public SessNevigator sessNevigator = null;
    
    private String sMyIP;
    
    boolean bClientCert = false;
    boolean bRunAgentMsg = false;
    
    public String sPrtDvNms = null;
    
    public boolean bFromStartAll = false;
    
    public String sPrinterStatus = "0 Inactive";
    
    private String hllApiSessionNumber;
    
    private String HLLBuffer = "";
	

	protected boolean writeParametersToInifile(String sFile, FileOutputStream fosTable)
	{
		String sTmp = "";
		try{
			for(int iRc = 0; iRc < vBnwprtInfos.size(); iRc++)
			{
				BnwprtInfo bnwprtInfo = (BnwprtInfo)vBnwprtInfos.elementAt(iRc);

				sTmp = "[" + bnwprtInfo.sSection + "]";
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "PrinterVer=" + bnwprtInfo.sPrinterVer;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "PrinterExe=" + bnwprtInfo.sPrinterExe;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "ServerID=" + bnwprtInfo.sServerID;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "ServerAddress=" + bnwprtInfo.sServerAddress;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());

				sTmp = "CompanyName=" + bnwprtInfo.sCompanyName;
				fosTable.write(sTmp.getBytes());
				fosTable.write("\r\n".getBytes());
			}
		}catch(Exception e){
			System.out.println("Error in writeParametersToInifile");

			return false;
		}
		return true;
	}
	
	public boolean questionMsgProcessing(String sMsg) {
		boolean bRet = false;
		bDialog = true;
		int n = JOptionPane.showConfirmDialog(this, sMsg, "",
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			bRet = true;
		}
		bDialog = false;
		return bRet;
	}
	
	protected boolean setNewInstallParameters(String sINIFileName){
		boolean bRet = true;
		try{

			FileOutputStream fosTable = new FileOutputStream(sINIFileName);

			bRet = writeParametersToInifile(sINIFileName, fosTable);
			fosTable.close();
		}catch (Exception e){
			System.out.println("Error in setNewInstallParameters");
			bRet = false;
		}
		return bRet;

	}
	
    public URL getCodeBase()
    {
        URL actualCodeBase = super.getCodeBase();
        
        if (bDebugMode) return actualCodeBase;
        int iPort;
        
        if(actualCodeBase.getProtocol().equalsIgnoreCase("http"))
       		iPort = nHttpPort;
    	else
    	{
    		if(bClientCert || iCurrentPort == nCSSLHttpPort)
    			iPort = nCSSLHttpPort;
    		else
    			iPort = nHttpsPort;
    		
    	}

        // no configured port: fall back to the code base's port or the protocol default
        if (iPort == 0)
        {
        	iPort = actualCodeBase.getPort();
        	if (iPort == -1)
        	{
        		if(actualCodeBase.getProtocol().equalsIgnoreCase("http"))
        			iPort = 80;
        		else
        			if(bClientCert)
        				iPort = 443;
        			else
        				iPort = 443;
        	}
        }
        
        
        URL urlReturn;
        try
        {
            urlReturn = new URL(actualCodeBase.getProtocol(), sCurrentHostIP, iPort, "/");
            nHttpPort = iPort;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return super.getCodeBase();
        }
        
        return urlReturn;
    }

    
    private String getCurrentIPaddress()
    {
	URL tmpUrl;
	String sIP=null, sCurrIP = null;
	try
	{
	    tmpUrl = super.getCodeBase();
	    if (bUseStationID)
	    {		    
		    int iPort;
			if ((iPort = tmpUrl.getPort())==-1)iPort=80;	
	    }
	    String sUrlSource = tmpUrl.toString();
	    String sUrlOldSource = sUrlSource;
	    System.out.println("Original IP address: "+sUrlSource);
	    int iInd = sUrlSource.indexOf("jadvantage/");
	    if (iInd!=-1) sUrlSource = sUrlSource.substring(0, iInd);
	    sUrlSource += "dspprd/ipaddress.aspx";
	    URL urlTemp = new URL(sUrlSource);
	    sCurrIP = urlTemp.getHost();
	    if (sCurrIP.length()==0) sCurrIP = "127.0.0.1";

	    URLConnection urlConnection=urlTemp.openConnection();
	    urlConnection.setDoInput(true);
	    urlConnection.setDoOutput(true);
	    urlConnection.setUseCaches(false);
	    String msg="secret=SECRET_PLACEHOLDER";
	    urlConnection.setRequestProperty ("CONTENT_LENGTH", ""+msg.length());
	    OutputStream os=urlConnection.getOutputStream();
	    OutputStreamWriter osw=new OutputStreamWriter(os);
	    osw.write(msg);
	    osw.flush();
	    osw.close();

	    InputStream is=urlConnection.getInputStream();
	    InputStreamReader isr=new InputStreamReader(is);
	    BufferedReader br=new BufferedReader(isr);
	    sIP=br.readLine();
	    if (sIP.toLowerCase().indexOf("301 moved permanently")!=-1)
	    {
	    	System.out.println("New code base from external Web server was not received");
	    	sIP = sCurrIP;
	    }else
	    	System.out.println("New code base received from external Web server: "+sIP);
	    
	}catch (Exception e){
		sIP = sCurrIP;
	    System.out.println("1 New code base from external Web server was not received");
		e.printStackTrace();
	}
	
	if (sIP == null) sIP = "127.0.0.1";
	System.out.println(sIP+" will be used to access the Tallgrass Web server");
	if (!bUseStationID) sIP = sCurrIP; 
	return sIP;
    }
    
	
	public String getPrinterStatus()
	{
		return sPrinterStatus;
	}
	
	public synchronized boolean alive()
    {
		return bAlive;
    }

    public synchronized void setNeedPrinterCloseFlag(boolean bVal){
    	bNeedPrinterClose = bVal;
    }

    
    public synchronized void manageAppletComponents(){
    	iSessionsFinished++;
    	if (iSessionsFinished == iSessionsCount){
    		setPnlSessDisabled(true);
    		iSessionsCount = 0;
    		iSessionsFinished = 0;
    		setNeedPrinterCloseFlag(true);
    		setStatusLine("");
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		if (bFromStartAll)
    		{
    			for(int iInd=0; iInd<lcPrinterSessions.getNumberOfRows(); iInd++)
    			{
    				if (!isPrinterType(iInd))
    				{
						sessNevigator.bringToFront(iInd);						
						System.out.println("manageAppletComponents sessNevigator.bringToFront iInd = "+iInd);
    					if (bRunAgentMsg)loadShomeraMsgFile();
    					break;
    				}
    			}
    		}
    		bFromStartAll = false;
    	}
    }


    ////////////////////////////////////////// ADD MENU FOR PRINTERS ///////////////////////////////////////
    private JButton btnPrinterParam;
    private JPopupMenu buttonMenu = new JPopupMenu ("Button");
    
    private JMenuItem mStartAll, mStopAll, mAssociatePrinters, mJDTF, mHelpAlert;


    protected void buttonMenu()
    {
		mStartAll = new JMenuItem(JTNLocales.MENU_StartAll);
		mStopAll = new JMenuItem(JTNLocales.MENU_StopAll);
		mAssociatePrinters = new JMenuItem(JTNLocales.MENU_AssociatePrinters);
		mJDTF = new JMenuItem(JTNLocales.MENU_JDTF);
		mHelpAlert = new JMenuItem(JTNLocales.MENU_HelpAlert);
		
		mStartAll.addActionListener(new MenuOnStartAll());
		mStopAll.addActionListener(new MenuOnStopAll());
		mAssociatePrinters.addActionListener(new MenuOnAssociatePrinters());
		mJDTF.addActionListener(new MenuOnJDTF());
		mHelpAlert.addActionListener(new MenuOnHelpAlert());
		
		buttonMenu.removeAll();
		buttonMenu.add(mStartAll);
		buttonMenu.add(mStopAll);
		buttonMenu.add(mAssociatePrinters);
		if(!sUserID.equals("unknown") && !bUseStationID)
			buttonMenu.add(mJDTF);
		if(!bUseStationID)
			buttonMenu.add(mHelpAlert);

		boolean bAllStarted = true;
		boolean bAllStopped = true;

		for(int iRow = 0; iRow < lcPrinterSessions.getNumberOfRows(); iRow++)
		{
			if(lcPrinterSessions.getCellText(iRow, JTNLocales.CONST_MESSAGES_IND).equalsIgnoreCase("Available"))
				bAllStopped = false;
			else
				if(runSessionWithUserID(iRow) == true)
					bAllStarted = false;
		}

		if(bAllStarted == true)
			mStartAll.setEnabled(false);

		if(bAllStopped == true)
			mStopAll.setEnabled(false);
		
		if(isPrinterSession() == false)
			mAssociatePrinters.setEnabled(false);
		
		if (printersOnlyNoAssotPrntrs())
			mStartAll.setEnabled(false);
		
		int x, y;
		if (bRTL)
		{
			x = (int)btnPrinterParam.getX();
			y = (int)btnPrinterParam.getY() + (int)btnPrinterParam.getHeight();
		}else
		{
			x = (int)btnPrinterParam.getX();
			y = (int)btnPrinterParam.getY() + (int)btnPrinterParam.getHeight();
		}

		buttonMenu.show(JTNLoginEmFull.this, x, y);
    }
	
	class MenuOnStartAll implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			pressStartAllMenu();
		}
	}
	
	class MenuOnStopAll implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			pressStopAllMenu();
		}
	}

	class MenuOnJDTF implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			pressStartRunJDTF();
		}
	}

	class MenuOnAssociatePrinters implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			System.out.println("bDialog =    "+bDialog);
			if (bDialog) return;
			showPrintersTableFromSession();
		}
	}

	class MenuOnHelpAlert implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			sendHelpRequest();
		}
	}

    ///////////////////////////////////////// END /////////////////////////////////////////    
                    
	private void jbInit() throws Exception
	{
	}
	

    private boolean uploadPrinterConf()
    {
    	long l = -1 ; 

    	try {
			windowsNative.GetParams(
			    "PRT1:-1", new StringBuffer(String.valueOf(sJPCLocation)).append("\\JadPrs.upl").toString(),
			    2,
			    1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
    }
	
    private boolean downloadPrinterConf()
    {
    	try {
			windowsNative.SetParams(
			    new StringBuffer(String.valueOf(sJPCLocation)).append("\\JadPrs.dol").toString(),
			    2,
			    0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	return true;
    }

    private boolean sendHelpRequest(){
    	sMyIP = null;
		try
		{
			URL urlTemp = new URL(getCodeBase(), "/servlet/helprequest");
			URLConnection urlConnection = urlTemp.openConnection();
			urlConnection.setUseCaches(false);

			InputStream urlInputStream = urlConnection.getInputStream();
			byte[] InputBuff = new byte[16];

			int iRead=urlInputStream.read(InputBuff, 0, 16);

			if(iRead > 0)
			{
				sMyIP = new String(InputBuff);
				sMyIP = sMyIP.substring(0, sMyIP.indexOf(":"));
				System.out.println("My IP = "+sMyIP);
			}

			urlInputStream.close();

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		if (sMyIP == null) return false;
    	sMyIP = JTNLocales.MSG_HELP_ALERT +"\n"+sMyIP;
    	messageProcessing(sMyIP, "Info");
    	pnlSession.requestFocus();
    	return true;
    }
    
	public boolean checkStationID(String sStationID)
	{
		boolean bRet = false;
		// rule characters:
		//    #                               digit in the range 0 to 9
		//    $                               alphanumeric characters in any case
		//    @                               letter, uppercase or lowercase

		for (int iRc = 0; iRc < alStationIDs.size(); iRc++)
		{
			String sRule = (String)alStationIDs.get(iRc);
			bRet = compareStationID(sStationID, sRule);
			if (bRet)
			{
				sCurrStationIDTemplate = sRule;
				break;
			}
		}
		return bRet;
	}

	public boolean compareStationID(String sStationID, String sRule)
	{
		boolean bRet = true;
		if (sStationID.length() != sRule.length()) bRet = false;
		else{
			for (int i=0; i<sRule.length(); i++)
			{
				char currRule = sRule.charAt(i);
				char currChar = sStationID.charAt(i);
				switch (sRule.charAt(i))
				{
					case '#' : if ("0123456789".indexOf(currChar)==-1)return false; break;
					case '$' : if ("ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz0123456789".indexOf(currChar)==-1)return false; break;
					case '@' : if ("ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz".indexOf(currChar)==-1)return false; break;
					default : if (currRule != currChar)return false; break;
				}
			}
		}

		return bRet;
	}



	public String decodePassword(String sPaswd) {
		String sPswdBuff = new String("");
		int nLen = sPaswd.length();
		for (int i = 0; i < nLen; i += 2) {
			
			String sTmp = sPaswd.substring(i, i + 2);
			int iTemp = 138 - Integer.parseInt(sTmp);
			byte[] abBuf = new byte[1];
			abBuf[0] = new Integer(iTemp).byteValue();
			sPswdBuff = (sPswdBuff + new String(abBuf));
		}
		return sPswdBuff;
	}
	
	public boolean checkPrtDvcNamesFromDLL()
	{
		boolean bRet = true;
		setWithoutLoginPanelStatusLine("Checking device name...");
		sPrtDvNms = windowsNative.GetAuxDevNames();
		System.out.println("===================Printer device name = "+sPrtDvNms);
		if (sPrtDvNms.equals("ERR_NO_DEVICE_FOUND") || sPrtDvNms.equals("ERR_RETRIEVED_VAL_TOO_LONG") || sPrtDvNms.equals("ERR_UNABLE_TO_GET_VAL") || sPrtDvNms.equals("ERR_UNABLE_TO_OPEN_KEY"))
		{
			setWithoutLoginPanelStatusLine(JTNLocales.MSG_DEVICE_NOT_FOUND);
			sPrtDvNms="";
			bRet = false;
		}
		return bRet;
	}
	
	/*******************************************************************************************************************************************/
	public String runHLLAPI(String functionNumber, String Data)
	{
		return runHLLAPI(new Integer(functionNumber).intValue(), Data);
	}
	
	public String runHLLAPI(int functionNumber, String Data)
	{
		String result = null;
		try
		{
			result = "";
			switch (functionNumber)
			{
				case 1 : 
						// register session
						 HashMap sessMap = sessNevigator.getSessionsFrames();
						 JKeyboard jkeyboard = null;
						 Iterator itr = sessMap.keySet().iterator();
						 boolean found = false;
						 while (itr.hasNext())
						 {
						 	String key = (String)itr.next();
						 	JKeyboard temp = (JKeyboard)sessMap.get(key);
						 	if (temp.sActiveSessionName.equalsIgnoreCase(Data))
						 	{
						 		hllApiSessionNumber = Data;
						 		result = "0"; // HLLAPI session started successfully.
						 		found = true;
						 		break;
						 	}
						 }
						 if (!found) // Unable to start HLLAPI session.
						 	result = "9";
						 break;
				case 2 : 
						 hllApiSessionNumber = "";
						 result = "0"; // HLLAPI session disconnected successfully.
						 break;
				case 7 : result = connectAndRunHLLAPI(functionNumber); break;
				case 222:result = connectAndRunHLLAPI(functionNumber); break;
				default : result = "1"; // Function not supported
			}
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	private String connectAndRunHLLAPI(int functionNumber)
	{
		String sResult = "";
		try
		{
			if (hllApiSessionNumber!=null && !hllApiSessionNumber.equals(""))
			{				
				// run HLLAPI 								
				 HashMap sessMap = sessNevigator.getSessionsFrames();

				 JKeyboard jkeyboard = null;
				 Iterator itr = sessMap.keySet().iterator();
				 while (itr.hasNext())
				 {
				 	String key = (String)itr.next();
				 	JKeyboard temp = (JKeyboard)sessMap.get(key);
				 	if (temp.sActiveSessionName.equalsIgnoreCase(hllApiSessionNumber))
				 	{
				 		jkeyboard = temp;
				 		break;
				 		
				 	}
				 }

				 if (jkeyboard == null)
				 {
				 	sResult+="1";// Function not able to process with current status
				 	return sResult;	
				 }				
				 sResult = jkeyboard.runHLLAPI(functionNumber); 

			}else
			{
				sResult+="1";// Session not started -- Function not able to process with current status
			}

		}catch (Exception ex)
		{
			sResult+="9";// Session not started -- Session not started successfully
		}
		
		return sResult;
	}

	
	
	private boolean downloadHLLAPIDll() {
		boolean bSuccessUL = false;
		// hll.dll is copied to the user's home folder
		String HllDllinstallLocation = "";
		try {
			URL apsUrl, apsTmp;
			apsTmp = getCodeBase();
			HllDllinstallLocation = System.getProperty("user.home") + "\\" +"hll.dll";
			File hllFile = new File(HllDllinstallLocation);
			if (hllFile.exists())
			{
				bSuccessUL = true;
			}else
			{
				if(bDebugMode)
					apsUrl = new URL(super.getCodeBase(), "hll.dll");
	    		else
	    			apsUrl = new URL(apsTmp.getProtocol(), apsTmp.getHost(), nHttpPort, "/hll.dll");
					bSuccessUL = FileUpload.CopyFile(apsUrl, HllDllinstallLocation);
			}
				
		} catch (MalformedURLException mue) {
			System.out.println("Error: No codebase URL hll.dll");
			mue.printStackTrace();
		}
		return bSuccessUL;
	}
	
	public void setHLLBuffer(String buffer) 
	{
		HLLBuffer = buffer;
	}
	
	public String getHLLBuffer()
	{
		return HLLBuffer;
	}
	
	
}
