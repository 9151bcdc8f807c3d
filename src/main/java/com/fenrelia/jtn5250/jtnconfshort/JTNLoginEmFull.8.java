package com.fenrelia.jtn5250.jtnconfshort;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamUsersPath;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTN5250;
import com.fenrelia.jtn5250.SessionParam;
import com.fenrelia.jtn5250.jtnconfigdata.DisPropInfo;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import com.fenrelia.utils.graphicsUtils;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;


public class JTNLoginEmFull extends JApplet implements ActionListener,
												  FocusListener,
												  TextListener,
												  ComponentListener,
												  BMultiColumnListListenerJ {

	public boolean bIsLinuxOs = false;
	public boolean bUseStationID = false;

	private int iCount = 0;
    
    //**************For install Printer Client *****************
    public boolean bWait = true;
    
    public String sJPCLocation = null;
   
//**********************************************

	JTNWithoutLogin pnlWithoutLogin = null;


	private JButton btnHelp;
	private JButton btnBack;
 	private JButton btnPrinterParam;

	protected boolean bFirstJPCInstall = true;

	JTextField txtUser;
	JPasswordField txtPassword;
	JButton cmdCheckUser;
	JLabel lblStatus;

	int nProxyPort;
	int nSSLProxyPort;

	SystemInfo sysInfo;
	String sExpress;
	boolean bLight = false;
	String sSSL = "NO";
	String sGuiLang;

	public boolean bRTL = false;

	String sKeyBoardMap = "";

	public JTNLocales jtnlocale;
	public JTN5250 jtn5250full = null;

	static double dClientID;

	Vector vDPropInfo = null;

	Vector vAdmPropInfo;
	URL urlTmp=null;

	long KeepAliveT;
 	long lReconnectTime;
	private ClientOSInterface osInterface;

	public String sProcessStatus = "$$$$$$$$$$";
    
    //************** Run JDTF local on Enter ****
    
    
    class pressEnterOncmdRunJDTF implements KeyListener {
        
        public void keyPressed(KeyEvent e) {
        }
        
        public void keyReleased(KeyEvent e) {
            // Acts on release, so holding Enter starts the run only once.
            if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                pressStartRunJDTF();
            }
        }
        
        public void keyTyped(KeyEvent e){
        }
    }

    // Copies the user's INI/REG files to the deployment dir when only the user copies exist
    private void checkBnwprtIni(String sSystemINIFileName, String sUserINIFileName,
                                String sSystemREGFileName, String sUserREGFileName) {
        File userINIFile = new File(sUserINIFileName);
        File userREGFile = new File(sUserREGFileName);
        File systemINIFile = new File(sSystemINIFileName);
        File systemREGFile = new File(sSystemREGFileName);
        // Copies only when both user files exist and at least one deployment copy is missing.
        if (userINIFile.exists() && userREGFile.exists()
            && (!systemINIFile.exists() || !systemREGFile.exists())) {
            copyFilesFromUserToDeploymentDir(sSystemINIFileName, sUserINIFileName,
                                             sSystemREGFileName, sUserREGFileName);
        }
    }

    /**
     * Truncates any existing file. The general parameters come first, then the install section, as
     * CRLF lines in the platform charset. Any exception returns false.
     */
    protected boolean writeInstallParameters(String sFile, String sPrinterCurrVer, String sServerID,
                                             String sPrinterExe, String sCompanyName) {
        String sTmp = "";
        try {
            FileOutputStream fosTable = new FileOutputStream(sFile);
            writeParametersToInifile(sFile, fosTable);

            sTmp = "[Current Install]";
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "PrinterVer=" + sPrinterCurrVer;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "PrinterExe=" + sPrinterExe;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "ServerID=" + sServerID;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "CompanyName=" + sCompanyName;
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "Display=0";
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            sTmp = "Spooler=1";
            fosTable.write(sTmp.getBytes());
            fosTable.write("\r\n".getBytes());

            if (fosTable != null)
                fosTable.close();
            return true;
        }
        catch (Exception e) {
            System.out.println("Error in writeInstallParameters");
            return false;
        }
    }

    private void removeJPCFileIfExists() {
        // Builds a Windows-style path in the working directory.
        String JPCinstallLocation = System.getProperty("user.dir") + "\\" + "JPC.EXE";
        File newFile = new File(JPCinstallLocation);
        if (newFile.exists())
            newFile.delete();
    }

    public void repaintPanelForMessages() {
        String sMsg = null;
        // Right-to-left layouts show the message without the printer title prefix.
        if (bRTL)
            sMsg = JTNLocales.MSG_JPC_INSTALL;
        else
            sMsg = JTNLocales.STR_TITLE_PRINTER + JTNLocales.MSG_JPC_INSTALL;
        // The counter is passed in and stored back, so the running message goes on from where the
        // last call left it.
        iCount = graphicsUtils.updateRunnigMessage(iCount, sMsg, lblStatus, jtnlocale);
    }

    protected void setWaitFlag(boolean bVal) {
        bWait = bVal;
    }

    private boolean RunPrinterClientInstall(String JPCinstallLocation) {
        boolean bRet = false;
        try {
            try {
                MessagesThread msgThread = new MessagesThread(this, JPCinstallLocation);
                msgThread.start();
                // Waits one second before the first check, then polls every half second until the
                // message thread ends.
                Thread.sleep(1000);
                while (msgThread.alive(false, true)) {
                    Thread.sleep(500);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            // bWait cleared means the install finished. While still set, the install is treated as
            // failed.
            if (!bWait) {
                bRet = true;
            }
            else {
                String wind = System.getProperty("os.name");
                // Only Vista without write access next to the install location gets the permission
                // message.
                if (wind.trim().toUpperCase().endsWith("VISTA") && !adminPermissions()) {
                    messageProcessing(JTNLocales.MSG_NO_PERMISSION_TO_INSTALL, "Info");
                }
                System.out.print("RunPrinterClientInstall error");
            }

            // Cleared whatever the outcome, so later calls are not treated as the first install.
            bFirstJPCInstall = false;
            if (pnlWithoutLogin != null)
                pnlWithoutLogin.lblTitle.setText(JTNLocales.PRODUCT_NAME);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    // Checks whether a file can be created next to the JPC install location
    private boolean adminPermissions() {
        boolean hasPermission = false;
        System.out.println("adminPermissions sJPCLocation = " + sJPCLocation);
        if (sJPCLocation == null)
            return hasPermission;

        // Uses the folder of the install location, e.g. "C:\JPC\JPC.EXE" gives "C:\JPC\test.txt".
        String path = sJPCLocation.substring(0, sJPCLocation.lastIndexOf('\\')) + "\\test.txt";
        File file = new File(path);
        // An existing test.txt reports no permission without testing.
        if (!file.exists()) {
            try {
                file.mkdir();
                file.createNewFile();
                if (file.exists()) {
                    file.delete();
                    hasPermission = true;
                    return hasPermission;
                }
                return false;
            }
            catch (Exception e) {
                hasPermission = false;
                return hasPermission;
            }
        }
        return hasPermission;
    }
    
    public void actionPerformed(ActionEvent evt) {
        // Enter in the user or password field acts like the check-user button.
        if ((evt.getSource() == txtPassword)||(evt.getSource() == txtUser)) {
            pressCheckUserButton();

        }

        else if (evt.getSource() == cmdCheckUser)
            pressCheckUserButton();
        else if (evt.getSource() == btnPrinterParam) {
            pressPrinterParamButton();
        }
        else if (evt.getSource() == btnBack) {
            backToLogin();
        }
        else if (evt.getSource() == btnHelp) {
            try {
                // The named target window lets repeated help requests reuse the same browser
                // window.
                getAppletContext().showDocument
                (new URL(this.getCodeBase(), "help/base.htm"),
                 "helpWin");
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
    }    
    public JTNSystemData GetSystemFile() {
        
        
        JTNSystemData SystemData = new JTNSystemData(this, "Systems.Jtn");
        String sErrorMsg = SystemData.initialize(jtnlocale);
        // If the without-login panel is visible, the error goes to that panel and SystemData is
        // still returned. Otherwise the error goes to the status line and null is returned.
        if (sErrorMsg != null) {
            System.out.println(sErrorMsg);
            if(pnlWithoutLogin != null && pnlWithoutLogin.isVisible()) {
                setWithoutLoginPanelStatusLine(sErrorMsg);
                if(bUseStationID) {
                    // With station IDs, the error is also recorded in sProcessStatus after the
                    // station ID string.
                    sProcessStatus = getTISIDString(true) + "*ERROR=" + sErrorMsg;
                    System.out.println("================sProcessStatus =" + sProcessStatus);
                }
            }
            else {
                setStatusLine(sErrorMsg);
                SystemData = null;
            }
        }
        return SystemData;
    }
    
    public ClientOSInterface getOSInterface() {
        return osInterface;    
    }
    
    public String PrepareSessionData(String sUser,
                                     int iSessNum,
                                     JTNSystemData SystemData,
                                     JTNSessData SessData,
                                     JTNUsersFileData udUserFileData) {

        String sReturn = JTNLocales.MSG_SYSTEM_NOT_AVALIABLE;
        String sTraceFile = "";
        boolean bEncryption=false;
        
        boolean bCloseAlert=true;
        boolean bCancelDynamicName=false;
        
        String sHostUserID="";
   	    String sHostPassword="";

   	    // Integer division: session number 23 reads the session info at index 2.
   	    SessionInfo sInfo = SessData.getSessInfo (iSessNum/10);

        int nCurrentProxyPort;

        // bEncryption is always false at this point, so this picks nProxyPort. The port is chosen
        // again after sSSL has been read.
        if (bEncryption) {
            nCurrentProxyPort = nSSLProxyPort;
        }
        else {
            nCurrentProxyPort = nProxyPort;
        }

        // A non-empty trace setting takes its own path. It builds a trace DisplaySession, returns
        // initTrace's result, and skips the system lookup and all session options below.
        if (! udUserFileData.getTrace().equals("")) {
            String sCodePage;
            sCodePage = udUserFileData.getTraceCodePage();
            String CodePageClass = "com.fenrelia.Servers." + sCodePage;
            Codepage codepage;
            try {
                // Only a failing static initializer is turned into a message. Other errors while
                // loading the class pass to the caller.
                codepage = new Codepage(CodePageClass);
            }
            catch (ExceptionInInitializerError eiie) {
                sReturn = "Unable load code page " + sCodePage + ": "
                    + eiie.toString();
                return sReturn;
            }

			SessionParam sessionParam = new DisplaySession(jtnlocale,
                                                    sCodePage, codepage,
                                                    nProxyPort,
                                                    udUserFileData,
                                                    this, true,
                                                    udUserFileData.getTrace(), sInfo.menuInfo);
			sReturn = jtn5250full.initTrace((DisplaySession)sessionParam);
            return sReturn;
        }

   	    if (sInfo.sCancelDynamicNum.equals("1"))
   	        bCancelDynamicName = true;
        else
            bCancelDynamicName = false;

        if (sSSL.equalsIgnoreCase("YES"))
        	bEncryption=true;

        // Non-numeric values make parseInt throw NumberFormatException, which passes to the
        // caller.
        int iPadding = Integer.parseInt(sInfo.sPadding);

        //************** Display Type ****************
        int iDisplaySize = Integer.parseInt (sInfo.sDisplaySize);
        int iDisplayColor = Integer.parseInt (sInfo.sDisplayColor);

        //*********** Display Options **************
        // 0..3: display sessions by size and color, 4: printer session
        int iTerminalType;
        if (sInfo.sDisplayType.equalsIgnoreCase("0")) {
            // Size 0 with color 0 gives 0, size 1 with color 0 gives 1, and size 0 with color 1
            // gives 2. Every other pair, such as 1 and 1, gives 3.
            if (iDisplaySize == 0 && iDisplayColor == 0)
                iTerminalType = 0;
            else if (iDisplaySize == 1 && iDisplayColor == 0)
                iTerminalType = 1;
            else if (iDisplaySize == 0 && iDisplayColor == 1)
                iTerminalType = 2;
            else
                iTerminalType = 3;
        }
        else {
            // Printer sessions never reach jtn5250full.init below. They return null here or the
            // default message at the end.
            iTerminalType = 4;
            if(bLight)
                return null;
            if (bIsLinuxOs || isMAC_OS()) {
              MessageBox(JTNLocales.MSG_PRINTER_SESSION_OS);
              return null;
            }

        }
        //*********** Trace Name ************************
        if (sInfo.sRecordTrace.equals("1"))
            sTraceFile = sUser+"_"+sInfo.sTraceFile;

        //********** Express **********************************
        boolean bMorph;
        // Morphing needs both the applet-wide Express setting and the session's own flag.
        if(sExpress.equalsIgnoreCase("YES") && sInfo.sMorphExpress.equals("1"))
            bMorph = true;
        else
            bMorph = false;

        boolean bFullMorph;
        // Each session flag is on only for the exact string "1". Values like "0", "" or "true" all
        // read as off.
        if (sInfo.sFullMorph.equals("1"))
             bFullMorph = true;
        else
            bFullMorph = false;

        boolean bHotSpots;
        if (sInfo.sHotSpots.equals("1"))
             bHotSpots = true;
        else
            bHotSpots = false;

        boolean bCtrlMapping;
        if (sInfo.sCtrlMapping.equals("1"))
             bCtrlMapping = true;
        else
            bCtrlMapping = false;

        boolean bInIn;
        if (sInfo.sInIn.equals("1"))
             bInIn = true;
        else
            bInIn = false;

        boolean bBlinkCursor;
        if (sInfo.sBlinkCursor.equals("1"))
             bBlinkCursor = true;
        else
            bBlinkCursor = false;
        // Throws NumberFormatException for text that is not a number or lies outside -128..127.
        byte bRuller = Byte.parseByte(sInfo.sRuller);
        
        boolean bErrMsgBox;
        if (sInfo.sErrMsgBox.equals("1"))
             bErrMsgBox = true;
        else
            bErrMsgBox = false;

        boolean bRightClickPic;
        if (sInfo.sRightClickPic.equals("1"))
             bRightClickPic = true;
        else
            bRightClickPic = false;

        boolean bAutoLOGOFF;
        if (sInfo.sAutoLOGOFF.equals("1"))
             bAutoLOGOFF = true;
        else
            bAutoLOGOFF = false;

        boolean bSessToolbar;
        if (sInfo.sSessTool.equals("1"))
             bSessToolbar = true;
        else
            bSessToolbar = false;

         if (sInfo.sCloseAlert.equals("1"))
             bCloseAlert = true;
        else
            bCloseAlert = false;


        boolean bToolBar;
        if (sInfo.sToolBar.equals("1"))
            bToolBar = true;
        else
            bToolBar = false;

        //******** Get Information From System File **********
        int iSys = SystemData.findSistemInFile(sInfo.sSysIndex);

        // When the system index is not found, the method returns MSG_SYSTEM_NOT_AVALIABLE.
        if (iSys != -1) {
            // This local shadows the field of the same name. The field is left unchanged.
            SystemInfo sysInfo = SystemData.getSystemInfo(iSys);

			String sCodePage;

			sCodePage = GetHostCodePage(sysInfo, SystemData);
			
			int iKAIndex;
			try {
				// A missing or non-numeric keep-alive index falls back to 0.
				iKAIndex = Integer.parseInt(sysInfo.sKAIndex);
			}
			catch (Exception e) {
				iKAIndex = 0;
			}
			
			if(sCodePage == null) {
				sReturn = JTNLocales.MSG_WRONG_CP_ID;
				return sReturn;
			}
				
			String CodePageClass = "com.fenrelia.Servers." + sCodePage;
			Codepage codepage;
			try {
				codepage = new Codepage(CodePageClass);
			}
			catch (ExceptionInInitializerError eiie) {
				sReturn = "Unable load code page " + sCodePage + ": "
					+ eiie.toString();
				return sReturn;
			}
            
            // Set parameters for the JPSP client
            if(bEncryption)
                nCurrentProxyPort = nSSLProxyPort;
            else
                nCurrentProxyPort = nProxyPort;
            
            try{
            // These are static fields, so they apply to every JPSPClient created afterwards,
            // including the one in LoadAdminProfile below. That is why they are set first.
            urlTmp = new URL(this.getCodeBase(), "");
            
            com.fenrelia.JPSPClient.JPSPClient.sProxyIP =  urlTmp.getHost();
            }catch (MalformedURLException mue) {
	            System.out.println("Error: No cadebase URL ");
            }
            // A codebase with no host, such as a file URL, falls back to the loopback address.
            if (com.fenrelia.JPSPClient.JPSPClient.sProxyIP.equalsIgnoreCase(""))
	            com.fenrelia.JPSPClient.JPSPClient.sProxyIP = "127.0.0.1";
            
            // The cast keeps only 16 bits, so a port above 32767 turns negative, e.g. 40000
            // becomes -25536.
            com.fenrelia.JPSPClient.JPSPClient.isProxyPort = (short)nCurrentProxyPort;
            
            com.fenrelia.JPSPClient.JPSPClient.sUser = sUser;

            com.fenrelia.JPSPClient.JPSPClient. bSSLFlag= bEncryption;
            
			boolean bBypass;
			if (sInfo.sBypass.equals("1")) {
                bBypass = true;
                boolean bCheckPasswordViaHost = udUserFileData.as400User();
                // When the user signed on through this same host, the sign-on credentials are
                // reused. Otherwise the host entry is split as "user,password", and the password
                // goes through CodePassword. Missing parts stay empty.
                if(bCheckPasswordViaHost && udUserFileData.getSignOnServerHost().equalsIgnoreCase(sysInfo.sSystemName)) {
                    sHostUserID = sUser;
                    sHostPassword = udUserFileData.getPassword();
                }
                else {
                    StringTokenizer stTmp = new StringTokenizer(udUserFileData.getHostUserPass(sysInfo.sSystemName), ",");
                    if(stTmp.hasMoreTokens()) {
                        sHostUserID = stTmp.nextToken().trim();
                    }

                    if(stTmp.hasMoreTokens()) {
                        sHostPassword = stTmp.nextToken().trim();
                        sHostPassword = udUserFileData.CodePassword(sHostPassword);
                    }
                }
            }
			else
                bBypass = false;


			if(iTerminalType != 4 ) {
                boolean bAdm = false;

                // Only admins get a profile list. For everyone else, or when loading fails,
                // vAdmPropInfo is null.
                if(udUserFileData.isAdmin()) {
                    bAdm = LoadAdminProfile();

                }

                if(bAdm == false)
                    vAdmPropInfo = null;
            System.out.println("=============sInfo.sSessName = "+sInfo.sSessName);
            System.out.println("=============iSessNum = "+iSessNum);
			SessionParam sessionParam = new DisplaySession(sUser,
													iSessNum,
													iTerminalType,
													sGuiLang,
													jtnlocale,
													sCodePage,
													codepage,
													sysInfo.sTelnetPort,
													bEncryption,
													nCurrentProxyPort,
													sysInfo.sSystemAddress,
										            sysInfo.sSystemName, dClientID,
													sInfo.sProfileName,
													KeepAliveT,
													lReconnectTime,
													udUserFileData,
													this,
													iPadding,
													sInfo.sSessName,
                                                    new String(sInfo.sSessName),
													bMorph,
													bFullMorph,
													bCtrlMapping,
													bBlinkCursor,
													bErrMsgBox,
													bRightClickPic,
													bAutoLOGOFF,
													bHotSpots,
													sTraceFile,
													bInIn,
													sKeyBoardMap, bToolBar,
                                                    bBypass, null, vDPropInfo, vAdmPropInfo, sInfo.menuInfo,
                                                    bRuller,iKAIndex, bCancelDynamicName);
                ((DisplaySession)sessionParam).bSessNevigate = bSessToolbar;
                sessionParam.bCloseAlert = bCloseAlert;


                sReturn = jtn5250full.init((DisplaySession)sessionParam);
            }
        }
        return sReturn;
	}

    protected boolean LoadAdminProfile() {

        try {
            JPSPGetReply rep= null;
            JPSPClient client = new JPSPClient((byte)4, null, null);

            rep = client.getProfileList();
            // A nonzero completion code means no profile list, and the client is closed before
            // returning.
            if(rep.getCC() != 0) {
                client.close();
                return false;
            }
            
            JPSPParam parDir = rep.getNext();
            
            // 8: users path parameter
            while(parDir != null  &&  parDir.getParCode() == 8) {
                parDir = getDspProfilesViaPsp(parDir, rep);
            }
            client.close();
            
            return true;
        }
        catch(Exception ex) {
            return false;
        }
    
    }
    
    protected JPSPParam getDspProfilesViaPsp(JPSPParam parDir, JPSPGetReply rep) {
    	
   		// Each call starts a fresh list, so after LoadAdminProfile has looped over several
   		// users-path parameters, only the profiles that follow the last one remain.
   		vAdmPropInfo = new Vector();
        
        parDir = (JPSPParamUsersPath) parDir;
        byte[] baTmp = parDir.toBytes();
        String sTmp = new String(baTmp, 3, baTmp.length-3);
   		
        JPSPParam parFile = rep.getNext();
        
        // 2: profile name parameter
        while(parFile != null  &&  parFile.getParCode() == 2) {
            parFile = (JPSPParamProfileName) parFile;
            baTmp = parFile.toBytes();
            // Skips the first three bytes of the serialized parameter and keeps the rest as the
            // file name.
            sTmp = new String(baTmp, 3, baTmp.length-3);
        
            StringTokenizer stTemp = new StringTokenizer(sTmp, ".");
            
            // Keeps only the text before the first dot, e.g. "ABC.DSP" becomes "ABC". An empty
            // name throws NoSuchElementException, which makes LoadAdminProfile return false.
            sTmp = stTemp.nextToken();
            
	        DisPropInfo dpObject = new DisPropInfo();
            
	        dpObject.sDisplayColor = "0";
	        dpObject.sMorphExpress = "0";
	        dpObject.sProfileName = sTmp;
	        dpObject.sSessName = "";

            vAdmPropInfo.addElement(dpObject);
            
            parFile = rep.getNext();
        }
        
        // Returns the first parameter that is not a profile name, or null at the end, so the
        // caller's loop goes on from there.
        return parFile;
    }
    
}
