package com.fenrelia.jtn5250.jtnconfshort;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JSS.SignOnServer;
import com.fenrelia.blog.BLog;
import com.fenrelia.blog.MessageInfo;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;
import com.fenrelia.utils.ImmediatSwingPaint;

import java.applet.AudioClip;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import netscape.javascript.JSObject;

/**
 * Login applet: checks the user's credentials, then starts the configured sessions, the optional
 * HLLAPI thread and the deployment file download.
 */
public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener, BMultiColumnListListenerJ {
    private int iSessionsCount = 0;
    private int iSessionsFinished = 0;
    public boolean bDebugMode    = false;
    JTNWithoutLogin pnlWithoutLogin = null;
    protected JPanel pnlSession;
    public boolean bLogout = false;
    JTextField txtUser;
    JPasswordField txtPassword ;
    JButton cmdCheckUser;
    MediaManager mm;
    JLabel lblStatus;
    JTNSessData  SessData;
    int nProxyPort;
    int nSSLProxyPort;
    public  int nHttpPort    =0;
    JTNSystemData SystemData;
    public  JTNUsersFileData udUserFileData=null;
    public String sUserID = "";
    boolean bUserProfileExist = false;
    public String sPassword = "";
    String sSSL = "NO";
    public boolean bRTL = false;
    JCheckBox chkDefault;
    public JTNLocales    jtnlocale;
    boolean bFirstLoad= true;

    private String sMyIP;

    /**
     * Static, so every instance of this applet in the same JVM shares it.
     */
    static double dClientID;
    static boolean bErr;
  public String sUserCheck;
  public String sPassCheck;

    URL urlTmp = null;

    private ClientOSInterface osInterface;

    public boolean bJ14OverMAC = false;
    public AudioClip beepClip;


    public boolean bRunJDTF = false;	//JDTF
    public boolean bFromStartAll = false;
    public String sMinimizeWindow = "idle";
    public String sTmpMinimize = "";
  public String sPrinterStatus = "0 Inactive";

    private String sAllowHLL = null;
    
    private HLLAPIThread hllThread = null;

    /**
     * Echoes each log message to the console on its own line; arg must be a MessageInfo or the
     * cast throws.
     */
    class TmpObserver implements Observer {
        public TmpObserver() {
        }

        public void update(Observable o, Object arg) {
            MessageInfo mes = (MessageInfo) arg;
            System.out.print("\n" + mes.getText());
        }
    }

    /**
     * Returns false only when a forced or offered password change is cancelled through button 4;
     * every other path returns true.
     */
    private boolean checkPassExpirationDate(JTNUsersFileData udUserFileData, String sUser, String sPass) {
      boolean bRet = true;
      String sTmp = udUserFileData.getPassExpDate();
      final Date todayDate = new Date();
      Long LLastPassChange = new Long(0);
      final long lCurrDate = todayDate.getTime();

      // A stored value that does not parse as a number is handled as if no change date were
      // recorded.
      try {
        LLastPassChange = new Long(sTmp);
      }
      catch (Exception e) {
        sTmp = "";
      }

      // With no recorded date, the current time in milliseconds is saved as the last change, so
      // the expiry clock starts at this login.
      if ( sTmp.equals("") ) {
        // Proxy settings are filled only when no proxy host is set yet: codebase host, else
        // loopback, with the port chosen by the SSL flag.
        if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
          JPSPClient.sProxyIP = getCodeBase().getHost();
          if (JPSPClient.sProxyIP.length() == 0) {
            JPSPClient.sProxyIP = "127.0.0.1";
          }

          if (sSSL.equalsIgnoreCase("YES")) {
            JPSPClient.isProxyPort = (short) nSSLProxyPort;
            JPSPClient.bSSLFlag = true;
          }
          else {
            JPSPClient.bSSLFlag = false;
            JPSPClient.isProxyPort = (short) nProxyPort;
          }
          JPSPClient.sUser = sUserID;
        }

        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        System.out.println("lCurrDate = " + df.format(new Date(lCurrDate)));     //log

        udUserFileData.setPassExpDate(lCurrDate);
        udUserFileData.setPasswordsExpDateToProperties();
        udUserFileData.saveUser();
      }
      else {
        // Interval settings are whole days; a non-numeric value throws out of this method.
        // Example: 90 days gives 7776000 seconds.
        long iPassExpIntDays = Long.parseLong(udUserFileData.commonSettings.sPassExpInt);
        long lNumOfDays = iPassExpIntDays * 24L * 60L * 60L;            //in secs

        long iNumDaysNotice = Long.parseLong(udUserFileData.commonSettings.sNumDaysNotice);
        long lNumDaysNoticeSec = iNumDaysNotice * 24L * 60L * 60L;      //in secs
        // The stored date is in milliseconds, so all comparisons below are done in seconds.
        final long lLastPassChange = LLastPassChange.longValue() / 1000;      //to secs

        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        System.out.println("lNumOfDays = " + iPassExpIntDays);     //log
        System.out.println("lNumDaysNoticeSec = " + iNumDaysNotice);     //log
        System.out.println("lLastPassChange = " + df.format(new Date(lLastPassChange*1000)));     //log
        System.out.println("lCurrDate = " + df.format(new Date(lCurrDate)));     //log

        df = DateFormat.getTimeInstance(DateFormat.SHORT);

        System.out.println("lLastPassChange = " + df.format(new Date(lLastPassChange*1000)));     //log
        System.out.println("lCurrDate = " + df.format(new Date(lCurrDate)));     //log


        long lTmpCurrDate = lCurrDate/1000;     //to secs
        // Expired once now is at or past last change plus the interval.
        if (lTmpCurrDate >= (lLastPassChange + lNumOfDays)) {
            final Date date = new Date();
            final long lFinishedDate = date.getTime();
            df = DateFormat.getDateInstance(DateFormat.SHORT);
            System.out.println("lFinishedDate = " + df.format(new Date(lFinishedDate)));     //log
            MessageBox(JTNLocales.PASS_MNG_MSG_PASS_EXPIRED);
//          call Change Password dialog
            bRet = ChangeUserPassword(sUser, sPass, udUserFileData, lFinishedDate);
        }
        else if (lNumDaysNoticeSec > 0) {
            // Notice window is [expiry - notice, expiry). Example: change at 0, 90-day interval,
            // 7-day notice gives days 83 to 90.
            long lTmp1 = lLastPassChange + lNumOfDays - lNumDaysNoticeSec;
            long lTmp2 = lLastPassChange + lNumOfDays;

            if ((lTmpCurrDate >= lTmp1) && (lTmpCurrDate < lTmp2)) {
                long lDaysSec = lTmp2 - lTmpCurrDate;   //in secs
                // Whole days are rounded down, then one is added while under the notice length.
                // Example: 2.5 days left shows 3.
                long lDays = lDaysSec/(60 * 60 * 24);

                if ( lDays < iNumDaysNotice )
                  lDays = lDays + 1;
                String sMsg = "";
                sMsg = JTNLocales.PASS_MNG_MSG_PASS_EXPIRED_AFTER1 + " " + Long.toString(lDays) + " " + JTNLocales.PASS_MNG_MSG_PASS_EXPIRED_AFTER2;
                boolean bRun = questionMsgProcessing(sMsg);
                if (bRun) {
                    final Date date = new Date();
                    final long lFinishedDate = date.getTime();
                    df = DateFormat.getDateInstance(DateFormat.SHORT);
                    System.out.println("lFinishedDate = " + df.format(new Date(lFinishedDate)));     //log
                    //call Change Password dialog
                    bRet = ChangeUserPassword(sUser, sPass, udUserFileData, lFinishedDate);
                }
            }
        }
      }
      return bRet;
    }

    /**
     * Returns false only when the dialog reports closing button 4, which is read as soon as the
     * constructor returns.
     */
    private boolean ChangeUserPassword(String sUser, String sPass, JTNUsersFileData udUserFileData, long lFinishedDate) {
      boolean bRet = true;
      if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
        JPSPClient.sProxyIP = getCodeBase().getHost();
        if (JPSPClient.sProxyIP.length() == 0) {
          JPSPClient.sProxyIP = "127.0.0.1";
        }

        if (sSSL.equalsIgnoreCase("YES")) {
          JPSPClient.isProxyPort = (short) nSSLProxyPort;
          JPSPClient.bSSLFlag = true;
        }
        else {
          JPSPClient.bSSLFlag = false;
          JPSPClient.isProxyPort = (short) nProxyPort;
        }
        JPSPClient.sUser = sUserID;
      }

      JFrame frame = new JFrame();
      Dimension screenSize = frame.getToolkit().getScreenSize();
      // Tiny owner frame at screen centre; addNotify gives it a native peer without showing it.
      frame.setBounds(screenSize.width / 2, screenSize.height / 2, 20, 20);
      frame.addNotify();

      ChangePassword chgPass = new ChangePassword(frame, null, sPass, sUser, udUserFileData, jtnlocale, bRTL, lFinishedDate);
      if ( chgPass.iClosingButton == 4 )
        bRet = false;
      return bRet;
    }


    /**
     * True when the client IP from the server appears in the user's IP list, or when that list is
     * empty.
     */
    private boolean checkIPAddress() {
        sMyIP = null;
        try {
            URL urlTemp = new URL(getCodeBase(), "/servlet/myip");
            URLConnection urlConnection = urlTemp.openConnection();
            urlConnection.setUseCaches(false);
            InputStream urlInputStream = urlConnection.getInputStream();
            byte[] InputBuff = new byte[16];
            int iRead = urlInputStream.read(InputBuff,0, 16);

            if (iRead > 0) {
                sMyIP = new String(InputBuff);
                // With no ':' in the reply, substring throws and the catch returns false.
                sMyIP = sMyIP.substring(0, sMyIP.indexOf (":"));
                System.out.println("My IP = " + sMyIP);
            }
            urlInputStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (sMyIP == null)
            return false;

        if (udUserFileData.getIPs().indexOf(sMyIP) >= 0)
            return true;
        else
          if (udUserFileData.getIPs().length() == 0)
            return true;

        return false;
    }

    /**
     * Signs on through the proxy to the user's sign-on host; error text is appended to
     * sbErrorMessage.
     */
    private boolean checkPasswordViaAS400(String sUser, String sPass, StringBuffer sbErrorMessage) {
        boolean bEncryption = false;
        boolean bRC = true;
                String sHost = udUserFileData.getSignOnServerHost();
                SystemInfo  sHostInfo = SystemData.getSystemInfo(sHost);
                String sPassword;

                // According to the password case setting decide if we have to convert
                // the password to uppercase or not.
                if (sHostInfo.sPasswordCase.equalsIgnoreCase("0")) {
                    // Password case setting "0" means the host expects an uppercase password.
                    sPassword = sPass.toUpperCase();
                }
                else {
                    sPassword = sPass;
                }
                String sProxyIP = "";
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
                try {
                    urlTmp = new URL(getCodeBase(),  "");
                    sProxyIP = urlTmp.getHost();
                }
                catch (MalformedURLException mue) {
                            System.out.println("Error: No codebase URL ");
                }

                // No host in the codebase URL falls back to loopback.
                if (sProxyIP.equalsIgnoreCase("" ))   //No applet host can be retrived from URL
                    sProxyIP = "127.0.0.1";
                BLog bLog = new BLog(false);
                TmpObserver obsTmp = new TmpObserver();
                bLog.connectObserver(obsTmp);
                SignOnServer ssServer = new SignOnServer(bLog,
                                                            sProxyIP,
                                                            (short) nCurrentProxyPort,
                                                            sUser,
                                                            sHost,
                                                            sHostInfo.sSystemAddress,
                                                            sUser,
                                                            sPassword,
                                                            jtnlocale,
                                                            bEncryption,false);
                // The conversation must open before attributes are exchanged and the password is
                // checked; on failure the server is ended before returning.
                bRC = bRC && ssServer.setSignOnConversation(sbErrorMessage);
                if (!bRC) {
                    ssServer.end(sbErrorMessage);
                    return bRC;
                }
                bRC = bRC && ssServer.exchangeAttributes(sbErrorMessage);

                // Check for the password in Signon Server via proxy server
                bRC = bRC && ssServer.checkUserPass(sUser.toUpperCase(), sPassword, sbErrorMessage);

                ssServer.end(sbErrorMessage);
                ssServer=null;
                return bRC;
    }


    /**
     * Returns true only when both fields are non-empty after trimming and CheckUser accepts them.
     */
    private boolean CheckParam() {
        bErr = true;

        if (bRunJDTF) {
          sUserCheck = sUserID;
          // sPassword is replaced by its decoded form.
          sPassword = decodePassword(sPassword);
          sPassCheck = sPassword;
        }
        else {
          sUserCheck = txtUser.getText().trim();
          sPassCheck = new String(txtPassword.getPassword()).trim();
        }

// check parameters
        if ((sUserCheck.length() < 1) || (sPassCheck.length() < 1)) {
            if (pnlWithoutLogin != null)
                pnlWithoutLogin.setStatus(JTNLocales.MSG_EMPTY_FIELD);
            else
                lblStatus.setText(JTNLocales.MSG_EMPTY_FIELD);
            bErr = false;
        }
        else {
          bErr = CheckUser(sUserCheck, sPassCheck);
        }

        return bErr;
    }

    private String runDefaultSession() {
            int nStartedSessions = 0;
            String sReturn = "";
            setStatusLine(JTNLocales.MSG_STARTING_SESSIONS);

            iSessionsCount = 0;
            iSessionsFinished = 0;
            for (int iRc = 0; iRc < SessData.getNumSessions(); iRc++)
            {
                SessionInfo siTmp = SessData.getSessInfo(iRc);

                // Printer sessions qualify here only when a PC printer name is set.
                if (   siTmp.bAutoRun && ((!siTmp.isPrinterSession()) || (!siTmp.sPCPrinter.equals(""))))
                {
                    if ( runSessionWithUserID(iRc)) {
                        iSessionsCount++;
                    }
                }
            }

            // The wait cursor and start-all flag are set only if at least one session started in
            // the loop above.
            if (iSessionsCount > 0) {
              setNeedPrinterCloseFlag(false);

              setPnlSessDisabled(false);
              this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              bFromStartAll = true;
            }


    // Printer sessions run before the display sessions
            for (int i = 0; i < SessData.getNumSessions(); i++)
            {
              SessionInfo siTmp = SessData.getSessInfo(i);
              if ( siTmp.bAutoRun     ) {
                if ( isPrinterType(i)) {
                  if (runSessionWithUserID(i)) {
                    setStartState(i); // check chkBox
                    nStartedSessions++;
                  }
                }
              }
            }
            for (int i = 0; i < SessData.getNumSessions(); i++)
            {
              SessionInfo siTmp = SessData.getSessInfo(i);
              if ( siTmp.bAutoRun    ) {
                if ( !isPrinterType(i)) {
                  if (runSessionWithUserID(i)) {
                    setStartState(i); // check chkBox
                    nStartedSessions++;
                  }
                }
              }
            }


            // Returns MSG_NO_DEF_SESSIONS when the two loops above start nothing, otherwise an
            // empty string.
            if (nStartedSessions == 0)
                    sReturn =  JTNLocales.MSG_NO_DEF_SESSIONS;
            sMinimizeWindow = sTmpMinimize;
            sPrinterStatus = "4 Printers are up";
            return sReturn;
    }

    public void textValueChanged(TextEvent e)
    {
        setStatusLine("");
    }

    private void setFocusCycle()
    {
        if (osInterface != null) {
            osInterface.setFocusCycle(mm);
        }
    }

    public void setWithoutLoginPanelStatusLine(String sLine)
    {
        pnlWithoutLogin.setStatus(sLine);
        pnlWithoutLogin.lblTitle.setText(JTNLocales.PRODUCT_NAME);
        pnlWithoutLogin.updateUI();
    }

    /**
     * Repaints at once so the message shows while login work is still running; the path depends on
     * which container is showing.
     */
    public void setStatusLine(String sLine)
    {
        lblStatus.setText(sLine);
        if (bJ14OverMAC) {
            new ImmediatSwingPaint(lblStatus);
        }
        else if (mm.isShowing()) {
            mm.paintImmediately(lblStatus.getBounds());
        }
        else if (pnlSession != null && pnlSession.isShowing()) {
            pnlSession.paintImmediately(lblStatus.getBounds());
        }
    }

    /**
     * bInd true enables the login controls, false disables them.
     */
    public void setControlsDisabled(boolean bInd)
    {
        cmdCheckUser.setEnabled(bInd);
        txtUser.setEnabled(bInd);
        txtPassword.setEnabled(bInd);
        chkDefault.setEnabled(bInd);
    }

    public String getUserName()
    {
        return udUserFileData.getUserName();
    }

    public double getClientID()
    {
        return dClientID;
    }

    public void focusGained(FocusEvent evt)
    {
        if (evt.getSource() == txtUser) {
            setTxtFocusColor(txtUser);
        }
        else if (evt.getSource() == txtPassword) {
            setTxtFocusColor(txtPassword);
        }
        else if (evt.getSource() == this) {
            txtUser.requestFocus();
        }
    }

    public void focusLost(FocusEvent evt)
    {
        if (evt.getSource() == txtUser) {
            removeTxtFocusColor(txtUser);
        }
        else if (evt.getSource() == txtPassword) {
            removeTxtFocusColor(txtPassword);
        }
    }

    class pressEnterOncmdCheckUser implements KeyListener {
        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            // Enter triggers login on key release.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                pressCheckUserButton();
            }
        }

        public void keyTyped(KeyEvent e) {
        }
    }


    /**
     * Login runs on its own thread; nothing starts when the server version check fails.
     */
    protected void pressCheckUserButton() {
        if(!checkServerVersion()) return;

        AppletInitThread appletInitThread = new AppletInitThread(this, true);   //start Login
        appletInitThread.start();
    }

    public void closeIE () {
        try
                {

                // Calls the page script function closeAll with no arguments; any failure is only
                // printed.
                String[] JSParam = new String[0];
                JSObject window = JSObject.getWindow (this);
                window.call ("closeAll", JSParam);
                    }

                    catch (Exception ex)
             {
                ex.printStackTrace();
            }
    }

    public void closeBNW () {
try {
                System.exit(0);
        } catch (Exception e)
        {
            ;
        }
    }



	/**
	 * The flag is read from Servers.Jtn once and cached; a failed read caches nothing, so the next
	 * call retries.
	 */
	private boolean isHLLRunning ()	{
		Properties pSys = new Properties();
                boolean 	hllRunning = false;

		try	{
					if (sAllowHLL != null)	// value cached by an earlier call
					{
					   	hllRunning = sAllowHLL.equals("Yes");
					}
					else	// first call - read the flag from the server
					{
			            URL tmpUrl = getCodeBase();
                        		URL urlTemp;
                        		// Debug mode reads the file next to the page; otherwise it reads
                        		// it from the codebase host at nHttpPort.
                        		if ( bDebugMode ) {
						urlTemp = new URL(getDocumentBase() , "Servers.Jtn");
                        		}
		                        else {
                                	        urlTemp = new URL(tmpUrl.getProtocol(),tmpUrl.getHost(),nHttpPort,"/Servers.Jtn");
		                        }

					URLConnection urlConnection = urlTemp.openConnection();
					urlConnection.setUseCaches(false);
					InputStream urlInputStream = urlConnection.getInputStream();

					pSys.load(urlInputStream);

					urlInputStream.close ();

					// A missing property counts as "No"; only an exact, case-sensitive "Yes"
					// enables HLLAPI.
					sAllowHLL = pSys.getProperty ("AllowHllAPI", "No");

					if (sAllowHLL != null && !sAllowHLL.equals(""))	{
						if (sAllowHLL.equals("Yes"))
							hllRunning = true;
						else
							hllRunning = false;
					}
					}
		} // try ends
		catch (Exception e)	{
			e.printStackTrace();
                        hllRunning = false;
		} // catch block ends

		return hllRunning;
	}

    /**
     * Controls stay disabled during the check and are re-enabled on both the success and the
     * failure path.
     */
    protected  void UserLogonPerforming()
    {
        boolean bError=true;
	    setStatusLine(JTNLocales.MSG_PLEASE_WAIT);
        String sText = "";

        bLogout = false;
        try {
            beepClip =getAudioClip(new URL(getCodeBase(), "/Plugins/beep.wav"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        setControlsDisabled(false);
        bError = CheckParam();
        if ( bError ) {
            bUserProfileExist = true;
            // In JDTF mode the session list is not filled before logon.
            if (!bRunJDTF) //JDTF
                bError = bError && fillSessList(true);
            if (bError)
            {
                SystemData = GetSystemFile();
                    if (SystemData != null) {
                        // If HLLAPI is allowed, download the dll from the server and start the HLLAPI thread.
                        if ( isHLLRunning() ) {
                                                        if ( downloadHLLAPIDll() ) {
                                                                // One HLLAPI thread per applet; it is started only
                                                                // if it has not been started yet.
                                                                if(hllThread == null)
                                                                        hllThread = new HLLAPIThread(this);
                                                                if(!hllThread.started)
                                                                        hllThread.start();
                                                        }
                        }

                        CopyLinkItFiles ();

     	    			setStatusLine(JTNLocales.MSG_LOGIN_SUCCESSFUL);

                    bFirstLoad = false;
                    // Auto start all takes precedence over the default-sessions checkbox.
                    if ( (chkDefault.isSelected()) || (udUserFileData.getAutoStartAll()) ) {
                        if (udUserFileData.getAutoStartAll()) {
                          pressStartAllMenu();
                        }
                        else {
                            sText = runDefaultSession();
                            setStatusLine(sText);
                        }
                    }
                    else // let Login Visible
                        {
                        setStatusLine("");
						 }
                }
                if (bRunJDTF) //JDTF
                  pressStartRunJDTF();
            }
          setControlsDisabled(true);
        }
        else {
          setControlsDisabled(true);
          System.out.println("");
          System.out.println("UserLogonPerforming        bError= " + bError);
        }
     }
     
     private void CopyLinkItFiles ()
     {
       // The user's status is updated only after the deployment download succeeds.
       if ( (IsUpdateDeploymentOn()) ) {
         if (downloadDeploymentFiles( )  ) {
           updateCurrentUserStatus();
         }
       }
     }
     
     // Removes the current user from a comma-separated user list
     private String updateUndeployedUser(String list){
      // Drops every entry equal to sUserID, ignoring case but not spaces. Example: "a,B,c" with
      // user "b" gives "a,c"; null or empty gives "".
      String newList = "";
      try {
        if ((list == null)||(list.equals(""))) { return newList; }
        String[] listArray = list.split(",");
        for (int i = 0; i < listArray.length; i++) {
          if (!listArray[i].equalsIgnoreCase(sUserID)) {
            newList = newList + listArray[i]+",";
          }
        }
        if (newList.endsWith(",")) { newList = newList.substring(0,newList.length()-1); }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      
      return newList;
    }
}
