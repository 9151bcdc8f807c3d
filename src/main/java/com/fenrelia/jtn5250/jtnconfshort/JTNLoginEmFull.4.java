package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.FrameSCS.FrameSCS;
import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener, BMultiColumnListListenerJ {
	protected boolean bLoginRequired = true;
	private JButton btnBack,btnPrinterParam,btnHelp;
	public boolean bDebugMode = false;
	protected BMultiColumnListJ lcPrinterSessions;
	JTNSessData SessData;//configuration data
	private JPopupMenu buttonMenu = new JPopupMenu ( "Button" );
	public Hashtable htPrinterSessions = new Hashtable(); //collection of printer sessions
	protected HashMap hmBytesReceived = new HashMap();
	public WindowsNative windowsNative=null;
	protected JPanel pnlSession;

	protected void setPnlSessDisabled(boolean bVal){
		if(pnlSession!=null){	
			btnPrinterParam.setEnabled(bVal);
			btnHelp.setEnabled(bVal);
			if(bLoginRequired)
				btnBack.setEnabled(bVal);
			else{
				btnBack.setEnabled(false);
				btnBack.setBackground(Color.gray);
			}
			lcPrinterSessions.setEnabled(bVal);
			if(bVal){
				btnPrinterParam.setBackground(GuiDefines.clrBtn);
				btnHelp.setBackground(GuiDefines.clrBtn);
				if(bLoginRequired)
					btnBack.setBackground(GuiDefines.clrBtn);
			}
			else{
				btnPrinterParam.setBackground(Color.gray);
				btnHelp.setBackground(Color.gray);
				if(bLoginRequired)
					btnBack.setBackground(Color.gray);
			}
		}
	}

	protected void setButtonsPnlSessDisabled(boolean bVal){
		btnPrinterParam.setEnabled(bVal);
		btnHelp.setEnabled(bVal);
		if(bLoginRequired)
			btnBack.setEnabled(bVal);
		else{
			btnBack.setEnabled(false);
			btnBack.setBackground(Color.gray);
		}
		if(bVal){
			btnPrinterParam.setBackground(GuiDefines.clrBtn);
			btnHelp.setBackground(GuiDefines.clrBtn);
			if(bLoginRequired)
				btnBack.setBackground(GuiDefines.clrBtn);
		}
		else{
			btnPrinterParam.setBackground(Color.gray);
			btnHelp.setBackground(Color.gray);
			if(bLoginRequired)
				btnBack.setBackground(Color.gray);
		}
	}
	
	protected void restartSessions(){//restart sessions
		lcPrinterSessions.clear();
		htPrinterSessions.clear();
		hmBytesReceived.clear();
		for(int iRc=0; iRc<SessData.vData.size(); iRc++){
			SessionInfo sessInfo = SessData.getSessInfo(iRc);
			if (sessInfo.isPrinterSession()){
				sessInfo = getChangedParams(sessInfo);
				SessData.setSessInfo(sessInfo, iRc);
			}
		}
		//Prepare list of printer sessions
		PrepareSessionsThread prepareSessionsThread = new PrepareSessionsThread(this, true);
		prepareSessionsThread.start();
	}
	
	public String getParameterFromProfile(String sProfileName, String sParamName, String sDefaultParam){
		String sRet = "";
		sRet = windowsNative.GetSessParam(sProfileName,sParamName);
		if(sRet.equalsIgnoreCase("JPC_REG_OPEN_ERROR") || sRet.equalsIgnoreCase("ONLY_REG_SZ_OR_REG_DWORD_ALLOWED") || sRet.equalsIgnoreCase("VALUE_NAME_NOT_FOUND"))
			sRet = sDefaultParam;
		return sRet;
	}
	
	public SessionInfo getChangedParams(SessionInfo sessInfo){
		String sProfileName = sessInfo.sProfileName;
		sessInfo.sCustomObjectVal = getParameterFromProfile(sProfileName,"CustomObject", sessInfo.sCustomObjectVal);
		sessInfo.sCustomLibVal = getParameterFromProfile(sProfileName, "CustomLib", sessInfo.sCustomLibVal);
		sessInfo.sSysDefMask = getParameterFromProfile(sProfileName, "SysDefMask", sessInfo.sSysDefMask);
		sessInfo.sPrintParametersControl = getParameterFromProfile(sProfileName, "PrintParametersControl", sessInfo.sPrintParametersControl);
		if(sessInfo.sSysDefMask.charAt(0)=='0')
			sessInfo.sMessageQueue = getParameterFromProfile(sProfileName, "MessageQueue", sessInfo.sMessageQueue);
		if(sessInfo.sSysDefMask.charAt(1)=='0')
			sessInfo.sMessQueueLib = getParameterFromProfile(sProfileName, "MessageQueueLibrary", sessInfo.sMessQueueLib);
		if(sessInfo.sSysDefMask.charAt(2)=='0')
			sessInfo.sInitialFont = getParameterFromProfile(sProfileName, "InitialFont", sessInfo.sInitialFont);
		if(sessInfo.sSysDefMask.charAt(3)=='0'){
			sessInfo.sOrientation = getParameterFromProfile(sProfileName, "Orientation", sessInfo.sOrientation);
			sessInfo.sOrientation = sessInfo.getOrientation();
		}
		if(sessInfo.sSysDefMask.charAt(4)=='0'){
			sessInfo.sCpiControl = getParameterFromProfile(sProfileName, "CpiControl", sessInfo.sCpiControl);
			sessInfo.sCpi = getParameterFromProfile(sProfileName, "SelectedCpi", sessInfo.sCpi);
			sessInfo.sCpi = sessInfo.getCPI();
		}
		if(sessInfo.sSysDefMask.charAt(5)=='0'){
			sessInfo.sLpiControl = getParameterFromProfile(sProfileName,"LpiControl", sessInfo.sLpiControl);
			sessInfo.sLpi = getParameterFromProfile(sProfileName,"SelectedLpi",sessInfo.sLpi);
			sessInfo.sLpi = sessInfo.getLPI();
		}
		if(sessInfo.sSysDefMask.charAt(6)=='0'){
			sessInfo.sHostPrintTransform = getParameterFromProfile(sProfileName, "HostPrintTransform", sessInfo.sHostPrintTransform);
			sessInfo.sHostDefinitions = getParameterFromProfile(sProfileName, "UseHostSettings", sessInfo.sHostDefinitions);
		}
		if(sessInfo.sSysDefMask.charAt(7)=='0'){
			sessInfo.sUpdateParam = getParameterFromProfile(sProfileName,"UpdatePageParam", sessInfo.sUpdateParam);
			sessInfo.sUseCustomDrv = getParameterFromProfile(sProfileName, "CustomPrinting", sessInfo.sUseCustomDrv);
			sessInfo.sCustomDrvDate = getParameterFromProfile(sProfileName,"CostumDrvDate", sessInfo.sCustomDrvDate);
			sessInfo.sCustomDrvName = getParameterFromProfile(sProfileName,"CustomDriver", sessInfo.sCustomDrvName);
			sessInfo.sCustomDrvLang = getParameterFromProfile(sProfileName,"CostumDrvLang", sessInfo.sCustomDrvLang);
			sessInfo.sAPDDrvName = getParameterFromProfile(sProfileName, "APDDrvName", sessInfo.sAPDDrvName);
			sessInfo.sSpecialDrv = getParameterFromProfile(sProfileName, "SpecialDrv", sessInfo.sSpecialDrv);
		}
		return sessInfo;
	}
	
	SessionInfo sessInfo;

	private void pressPrinterParamButton(){
		buttonMenu();
	}

	private void pressBackToLoginButton(){
		backToLogin();
	}

	int nProxyPort, nSSLProxyPort;
	public int nHttpPort = 0;

	public String sUserID = "";
	String sSSL = "NO";

	private Properties pDeploy=new Properties();
	
	private void updateCurrentUserStatus(){
		try{
			getCodeBase();
			String unDeployedUsers = pDeploy.getProperty("UnDeployedUsers","\"\"");
			unDeployedUsers = updateUndeployedUser(unDeployedUsers);
			pDeploy.put("UnDeployedUsers",unDeployedUsers);
			
			String sDeployedUsers = pDeploy.getProperty("DeployedUsers","\"\"");
			sDeployedUsers = sDeployedUsers + "," + sUserID;
			pDeploy.put("DeployedUsers",sDeployedUsers);
			
			String destinationPath = pDeploy.getProperty("DeploymentDest","");
			String sFileName = destinationPath + "\\" + "deploy.jtn";
			File deploy = new File(sFileName);
			if(!deploy.exists())
			deploy.createNewFile();
			
			FileOutputStream os = new FileOutputStream(deploy);
			for(Enumeration e = pDeploy.keys(); e.hasMoreElements();){
				String key = (String)e.nextElement();
				String value = pDeploy.getProperty(key);
				if(key.equalsIgnoreCase("DeploymentDest")){
					// double each backslash so the path reads back unchanged as a property value
					String sTempPath ="";			
					int start = 0;
					int currentLocation = 0;
					while((currentLocation=value.indexOf("\\",start))!=-1){
						sTempPath += value.substring(start,currentLocation);
						sTempPath += "\\\\";
						start = currentLocation +1;
					}
					sTempPath += value.substring(start,value.length());
					value = sTempPath;
					}
					String data = key + "=" + value + "\n";
					os.write(data.getBytes());
				}
			os.close();
			os=null;
			String sDestServerPath="/";
			StringBuffer sb = new StringBuffer();
			JPSPClient.sProxyIP = getCodeBase().getHost();
			if (JPSPClient.sProxyIP.length()==0){
				JPSPClient.sProxyIP = "127.0.0.1";
			}
			if (sSSL.equalsIgnoreCase("YES")){
				JPSPClient.isProxyPort = (short) nSSLProxyPort;
				JPSPClient.bSSLFlag = true;
			}
			else{
				JPSPClient.bSSLFlag = false;
				JPSPClient.isProxyPort = (short) nProxyPort;
			}
			JPSPClient.sUser = sUserID;
			ServerFiles.uploadFile(sFileName,sDestServerPath,sb);
			System.gc();
			deploy.delete();
			String x ="";
		}
		catch(Exception ex){
			ex.printStackTrace();
			}
	}
	
	private boolean downloadDeploymentFiles(){
		boolean filesDownloaded = false;
		try{
			String destinationPath = pDeploy.getProperty("DeploymentDest","");
			String filesToDeploy = pDeploy.getProperty("DeployedFiles","");
			String[] filesArray = null;
			FileOutputStream os = null;
			if (filesToDeploy.equals(""))
			return false;
			filesArray = filesToDeploy.split(",");
			if(!destinationPath.equals("")){
				URL tmpUrl = getCodeBase();
				for(int i = 0;i<filesArray.length;i++){
					if(!isInsideFolder(new File(destinationPath), new File(destinationPath+"\\"+filesArray[i])))
						continue;
					URL urlTemp;
					if(bDebugMode==true)
						urlTemp = new URL(getDocumentBase(),"Deployment/"+filesArray[i]);
					else
						urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), nHttpPort,"/Deployment/" + filesArray[i]);
					URLConnection urlConnection = urlTemp.openConnection();
					urlConnection.setUseCaches(false);
					InputStream urlInputStream = urlConnection.getInputStream();
					File currentFile = new File(destinationPath); 
					currentFile.mkdirs();
					currentFile = new File(destinationPath+"\\"+filesArray[i]);
					if (!currentFile.exists()){
						currentFile.createNewFile();	
					}
					os = new FileOutputStream(currentFile);
					int read;
					while ((read = urlInputStream.read()) != -1)
						os.write(read);
					urlInputStream.close();
					os.close();
				}
			return true;
			}
			filesDownloaded = false;
		}
		catch(Exception ex){
			ex.printStackTrace();
			filesDownloaded = false;
		}	
		return filesDownloaded;
	}

	private static boolean isInsideFolder(File base, File file) throws IOException{
		String sBase = base.getCanonicalPath();
		if(!sBase.endsWith(File.separator))
			sBase += File.separator;
		return file.getCanonicalPath().startsWith(sBase);
	}
	private int userLocation = -1;
	private boolean isUserInList(String list){
		if(list==null)
			return false;
		if(!list.equals("") && !list.equals("\"\"")){
			userLocation = -1;
			boolean userInList = false;
			String[] arrayList;
			arrayList = list.split(",");
			for(int i= 0;i<arrayList.length;i++){
				if (arrayList[i].equalsIgnoreCase(sUserID) == true){
					userInList = true;
				userLocation = i;
				}
			}
		return userInList;
	}
	return false;
	}
	
	private boolean IsUpdateDeploymentOn(){
		boolean isDeployedOn = false;
		try{
			URL tmpUrl = getCodeBase();
			pDeploy.clear();
			URL urlTemp;
			if(bDebugMode==true)
				urlTemp = new URL(getDocumentBase(),"/deploy.jtn");
			else
				urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), nHttpPort,"/deploy.jtn");
			URLConnection urlConnection = urlTemp.openConnection();
			urlConnection.setUseCaches(false);
			InputStream urlInputStream = urlConnection.getInputStream();
			pDeploy.load(urlInputStream);
			urlInputStream.close();
			String sInsertedUsers = pDeploy.getProperty("UsersInserted","No");
			if(sInsertedUsers.equals("No"))
				isDeployedOn = false;
			else{
				String sDeployedUsers = pDeploy.getProperty("DeployedUsers","\"\"");
				if (isUserInList(sDeployedUsers))
					isDeployedOn = false;
				else{
					String unDeployedUsers = pDeploy.getProperty("UnDeployedUsers","\"\"");
					if (isUserInList(unDeployedUsers)){
						isDeployedOn = true;
					}
					else
						isDeployedOn = false;
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			isDeployedOn = false;
		}	
		return isDeployedOn;
	}
	
	
	class pressEnterOnbtnSetUI implements KeyListener{
		public void keyPressed(KeyEvent e){
		}
		public void keyReleased(KeyEvent e){
			String vendor = new StringTokenizer(System.getProperty("java.vendor")).nextToken();
			if ((vendor.equalsIgnoreCase("Netscape")) || (vendor.equalsIgnoreCase("Sun"))){
			if(e.getKeyCode() == KeyEvent.VK_ENTER){
				try{
					getAppletContext().showDocument(new URL(getCodeBase(), "help/base.htm"), "helpWin");
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			}
		}
		public void keyTyped(KeyEvent e){
		}
	}

	
	class pressEnterOnbtnBack implements KeyListener{
		public void keyPressed(KeyEvent e){
		}
		public void keyReleased(KeyEvent e){
			String vendor = new StringTokenizer(System.getProperty("java.vendor")).nextToken();
			if ((vendor.equalsIgnoreCase("Netscape")) || (vendor.equalsIgnoreCase("Sun"))){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
				pressBackToLoginButton();
			}
			}
		}
		public void keyTyped(KeyEvent e){
		}
	}
	
	class pressEnterOncmdPrinterParam implements KeyListener{
		public void keyPressed(KeyEvent e){
		}
		public void keyReleased(KeyEvent e){
			String vendor = new StringTokenizer(System.getProperty("java.vendor")).nextToken();
			if ((vendor.equalsIgnoreCase("Netscape")) || (vendor.equalsIgnoreCase("Sun"))){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
				pressPrinterParamButton();
				}
			}
		}
		public void keyTyped(KeyEvent e){
		}
	}


	private void stopAllSessions(){
		for(Enumeration enSess = htPrinterSessions.keys(); enSess.hasMoreElements();){
			Integer iSessInd = ((Integer)enSess.nextElement());
			FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(iSessInd);
			frameSCS.setStopState();
		}
	}
} // end of class JTNLoginEmFull
