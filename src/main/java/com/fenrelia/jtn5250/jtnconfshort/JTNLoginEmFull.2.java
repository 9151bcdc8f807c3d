package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.jtn5250.JTN5250;
import com.fenrelia.jtn5250.JTN5250scs;
import com.fenrelia.jtn5250.SessNevigator;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.TabKeyHandler;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;
import com.fenrelia.utils.Useful;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Login applet: reads the applet parameters, builds the login panel and
 * checks the user before the emulator sessions are started.
 */
public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener,
        BMultiColumnListListenerJ {

    public boolean bIsWinOs = true;
    public boolean bIsLinuxOs = false;
    protected boolean bJavaVer1_5 = false;
    protected boolean bLoginRequired = true;
    protected Font font1_4;
    public boolean bDebugMode = false;
    private String sCurrentHostIP = null;
    private int iCurrentPort = 8080;
    JTNWithoutLogin pnlWithoutLogin = null;
    public boolean bStopApplet = false;
    public boolean bLogout = false;
    JTextField txtUser;
    JPasswordField txtPassword;
    JButton cmdCheckUser;
    MediaManager mm;
    Font fComponentsFont;
    JLabel lblStatus;
    JLabel lblUser;
    JLabel lblPass;
    boolean bPlayTrace = false;
    int nCSSLHttpPort;
    public int nHttpPort = 0;
    public JTNUsersFileData udUserFileData = null;
    String sExpress;
    public String sUserID = "";
    public String sGroupID = "";
    public String prtDevices = "";
    public String prtProfiles = "";
    public String prtDevicesNames = "";
    public String sPassword = "";
    String sRunDef = "NO";
    String sRunLight = "NO";
    boolean bLight = false;
    String sSSL = "NO";
    String sWINUSER = "NO";
    String sUSERPASS = "NO";
    public boolean bRTL = false;
    JCheckBox chkDefault;
    public JTN5250 jtn5250full = null;
    public JTN5250scs jtn5250scs = null;
    public SessNevigator sessNevigator = null;
    private String sMyIP;
    public static int iRunningOS = 0;
    static double dClientID;
    boolean bLowServerVersion;
    Border raisedbevel;
    Color buttonColor;
    Color panelColor;
    Color selectionBack;
    Color statusBgColor;
    Color statusFgColor;
    Color lblFgColor;
    private ClientOSInterface osInterface;
    public boolean bJ14OverMAC = false;
    public boolean bUseFocusListener = false;
    boolean bClientCert = false;
    String sRunJDTFProfile = "NO";
    String sJDTFProfileName = "";
    String sGetPertDeviceFromRegistry = "NO";
    String sRunAgentMsg = "NO";
    boolean bRunAgentMsg = false;
    public boolean bRunJDTF = false;
    public boolean bGetPrtDvNmFrmRgstry = false;
    public String sJavaVersion = "";
    public String sMinimizeWindow = "idle";
    private HLLAPIThread hllThread = null;

    // DESIGN_POINT: key listener class - triggers the login button on enter key presses
    class pressEnterOncmdCheckUser implements KeyListener {

        /**
         * Only the release of Enter is acted on; press and typed events are ignored, so holding
         * the key down triggers the check once.
         */
        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                pressCheckUserButton();
            }
        }

        public void keyTyped(KeyEvent e) {
        }
    }

    // DESIGN_POINT: init helper - detects OS, reads codebase port, creates HLL thread, builds GUI, reads applet parameters
    protected void CertifiyIni() {
        // Order matters: OS flags and the Java version are read first because the layout below
        // depends on them, and locales and colours must be ready before any label or field is
        // created.
        iRunningOS = Useful.checkOs();
        bIsLinuxOs = Useful.isLINUX_OS();
        bIsWinOs = Useful.isWIN_OS();
        sJavaVersion = Useful.getJavaVersion();
        osInterface = null;
        // In debug mode nHttpPort is fixed to 8080 and the host address lookup is skipped, so
        // sCurrentHostIP stays null.
        if (bDebugMode) {
            nHttpPort = 8080;
        }
        if (!bDebugMode) {
            sCurrentHostIP = getCurrentIPaddress();
        }
        // URL.getPort returns -1 when the codebase URL names no port.
        iCurrentPort = super.getCodeBase().getPort();
        // The Windows interface is loaded by class name; if loading fails, the trace is printed
        // and osInterface stays null, as it always does on other systems.
        if (bIsWinOs) {
            try {
                String sClassName = new String("com.fenrelia.jtn5250.jtnuigs.WindowsClient");
                Class windowsClient = Class.forName(sClassName);
                osInterface = (ClientOSInterface) windowsClient.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The && short-circuits, so the DLL download is attempted only when isHLLRunning is true,
        // and the thread is created only if both succeed.
        if (isHLLRunning() && downloadHLLAPIDll()) {
            hllThread = new HLLAPIThread(this);
        }
        initLocales();
        getCustomColors();
        setSize(429, 304);
        getContentPane().setLayout(null);
        mm = new MediaManager("images/BNWLOGIN.jpg", this, true);
        mm.setLayout(null);
        setFocusCycle();

        fComponentsFont = new Font("TimesRoman", Font.PLAIN, 13);

        lblStatus = new JLabel();
        addToPicturePanel(lblStatus, 10, 280, 330, 15);
        lblStatus.setForeground(statusFgColor);
        lblStatus.setBackground(statusBgColor);

        lblUser = new JLabel(JTNLocales.SHORT_LOGIN_USERNAME);
        lblUser.setForeground(lblFgColor);
        // In right-to-left mode the labels move to the right of the fields (x 400 instead of 173)
        // and the fields move left (x 200 instead of 261).
        if (bRTL) {
            addToPicturePanel(lblUser, 400, 67, 84, 15);
        } else {
            addToPicturePanel(lblUser, 173, 67, 84, 15);
        }
        lblPass = new JLabel(JTNLocales.SHORT_LOGIN_PASSWORD);
        lblPass.setForeground(lblFgColor);
        if (bRTL) {
            addToPicturePanel(lblPass, 400, 97, 84, 15);
        } else {
            addToPicturePanel(lblPass, 173, 97, 84, 15);
        }

        int iCharHeight = 0;
        txtUser = new JTextField(18);
        txtUser.setFont(new Font("Serif", Font.PLAIN, 13));
        txtUser.setSelectionColor(selectionBack);
        txtUser.setSelectedTextColor(Color.white);
        // On Linux the fields are made 8 pixels taller, so 19 becomes 27.
        if (bIsLinuxOs) {
            iCharHeight = 8;
        } else if (isMAC_OS() && sJavaVersion.startsWith("1.4")) {
            bJ14OverMAC = true;
            if (sJavaVersion.startsWith("1.4.1")) {
                String sConsol = System.getProperty("javaplugin.console");
                if (sConsol != null) {
                    System.out.println("javaplugin.console = " + sConsol);
                    if (sConsol.equals("show")) {
                        addFocusListener(this);
                        bUseFocusListener = true;
                    }
                }
            } else {
                addFocusListener(this);
                bUseFocusListener = true;
            }
        }
        if (bRTL) {
            addToPicturePanel(txtUser, 200, 65, 192, 19 + iCharHeight);
        } else {
            addToPicturePanel(txtUser, 261, 65, 192, 19 + iCharHeight);
        }
        txtUser.setBackground(Color.white);
        txtUser.setForeground(Color.black);
        txtUser.addFocusListener(this);
        txtUser.addActionListener(this);

        txtPassword = new JPasswordField(18);
        txtPassword.setBackground(Color.white);
        txtPassword.setForeground(Color.black);
        txtPassword.setSelectionColor(selectionBack);
        txtPassword.setSelectedTextColor(Color.white);
        txtPassword.setEchoChar('*');
        txtPassword.addFocusListener(this);
        txtPassword.addActionListener(this);
        if (bRTL) {
            addToPicturePanel(txtPassword, 200, 95, 192, 19 + iCharHeight);
        } else {
            addToPicturePanel(txtPassword, 261, 95, 192, 19 + iCharHeight);
        }

        // UIManager defaults are shared, so buttons created after this point also get these
        // colours.
        UIManager.put("Button.focus", buttonColor.darker());
        UIManager.put("Button.select", buttonColor.darker());

        raisedbevel = BorderFactory.createRaisedBevelBorder();

        chkDefault = new JCheckBox(JTNLocales.LOGIN_DEFAULT_SESS);
        chkDefault.setBackground(panelColor);
        chkDefault.setForeground(lblFgColor);
        if (bRTL) {
            addToPicturePanel(chkDefault, 195, 125, 192, 15);
        } else {
            addToPicturePanel(chkDefault, 261, 125, 192, 15);
        }

        // Two 1-pixel panels form a top and a left edge next to the button: 192x1 just above it
        // and 1x22 just to its left.
        JPanel jp = new JPanel();
        JPanel jpL = new JPanel();

        cmdCheckUser = new JButton(JTNLocales.SHORT_LOGIN_BUTTON);
        setButtonLF(cmdCheckUser);
        if (bRTL) {
            addToPicturePanel(jp, 200, 154, 192, 1);
            addToPicturePanel(jpL, 199, 155, 1, 22);
            addToPicturePanel(cmdCheckUser, 200, 155, 192, 22);
        } else {
            addToPicturePanel(jp, 261, 154, 192, 1);
            addToPicturePanel(jpL, 260, 155, 1, 22);
            addToPicturePanel(cmdCheckUser, 261, 155, 192, 22);
        }
        cmdCheckUser.addActionListener(this);
        cmdCheckUser.addKeyListener(new pressEnterOncmdCheckUser());
        // The picture panel is added only after every component has been placed in it.
        getContentPane().add(mm);
        mm.setBounds(0, 0, 550, 302);

        // Each parameter read falls back to a default when it is absent or reading throws. The
        // EXPRESS and PASSWORD values are never written to the console.
        try {
            prtDevicesNames = getParameter("PRT_DEVICES_NAMES");
            if (prtDevicesNames == null) {
                prtDevicesNames = "";
            }
        } catch (Exception ex) {
            prtDevicesNames = "";
        }
        System.out.println("PRT_DEVICES_NAMES = " + prtDevicesNames);
        try {
            prtDevices = getParameter("PRT_DEVICES");
            if (prtDevices == null) {
                prtDevices = "";
            }
        } catch (Exception ex) {
            prtDevices = "";
        }
        System.out.println("PRT_DEVICES = " + prtDevices);
        try {
            prtProfiles = getParameter("PRT_PROFILES");
            if (prtProfiles == null) {
                prtProfiles = "";
            }
        } catch (Exception ex) {
            prtProfiles = "";
        }
        System.out.println("PRT_PROFILES = " + prtProfiles);
        try {
            sGroupID = getParameter("GROUPID");
            if (sGroupID == null) {
                sGroupID = "";
            }
        } catch (Exception ex) {
            sGroupID = "";
        }
        System.out.println("sGroupID = " + sGroupID);
        try {
            sExpress = getParameter("EXPRESS");
            if (sExpress == null) {
                sExpress = "No";
            }
        } catch (Exception ex) {
            sExpress = "No";
        }
        try {
            sUserID = getParameter("USERID");
            if (sUserID == null) {
                sUserID = "";
            }
        } catch (Exception ex) {
            sUserID = "";
        }
        System.out.println("sUserID = " + sUserID);
        try {
            sPassword = getParameter("PASSWORD");
            if (sPassword == null) {
                sPassword = "";
            }
        } catch (Exception ex) {
            sPassword = "";
        }
        try {
            sRunDef = getParameter("RUNDEF");
            if (sRunDef == null) {
                sRunDef = "NO";
            }
        } catch (Exception ex) {
            sRunDef = "NO";
        }
        try {
            sSSL = getParameter("SSL");
            if (sSSL == null) {
                sSSL = "NO";
            }
        } catch (Exception ex) {
            sSSL = "NO";
        }
        System.out.println("sSSL = " + sSSL);
        try {
            sWINUSER = getParameter("WINUSER");
        } catch (Exception ex) {
            System.out.println("No WINUSER parameter in HTML file");
            sWINUSER = "NO";
        }
        if (sWINUSER == null) {
            sWINUSER = "NO";
        }
        try {
            sUSERPASS = getParameter("USERPASS");
        } catch (Exception ex) {
            System.out.println("No USERPASS parameter in HTML file");
            sUSERPASS = "NO";
        }
        if (sUSERPASS == null) {
            sUSERPASS = "NO";
        }
        try {
            sRunJDTFProfile = getParameter("RUNJDTFPROFILE");
        } catch (Exception ex) {
            System.out.println("No RUNJDTFPROFILE parameter in HTML file");
            sRunJDTFProfile = "NO";
        }
        if (sRunJDTFProfile == null) {
            sRunJDTFProfile = "NO";
        }
        // Flags are set only by "YES" in any letter case; every other value, including a missing
        // one, gives false.
        if (sRunJDTFProfile.equalsIgnoreCase("YES")) {
            bRunJDTF = true;
        } else {
            bRunJDTF = false;
        }
        System.out.println("RUNJDTFPROFILE = " + sRunJDTFProfile);
        try {
            sJDTFProfileName = getParameter("JDTFPROFILENAME");
        } catch (Exception ex) {
            System.out.println("No JDTFPROFILENAME parameter in HTML file");
            sJDTFProfileName = "";
        }
        if (sJDTFProfileName == null) {
            sJDTFProfileName = "";
        }
        try {
            sGetPertDeviceFromRegistry = getParameter("PRT_REGISTRY_DEVICE");
        } catch (Exception ex) {
            System.out.println("No PRT_REGISTRY_DEVICE parameter in HTML file");
            sGetPertDeviceFromRegistry = "";
        }
        if (sGetPertDeviceFromRegistry == null) {
            sGetPertDeviceFromRegistry = "";
        }
        if (sGetPertDeviceFromRegistry.equalsIgnoreCase("YES")) {
            bGetPrtDvNmFrmRgstry = true;
        } else {
            bGetPrtDvNmFrmRgstry = false;
        }
        System.out.println("PRT_REGISTRY_DEVICE = " + sGetPertDeviceFromRegistry);
        System.out.println("bGetPrtDvNmFrmRgstry = " + bGetPrtDvNmFrmRgstry);
        System.out.println("RUNJDTFPROFILE = " + sRunJDTFProfile);
        try {
            sRunAgentMsg = getParameter("RUNAGENTMSG");
        } catch (Exception ex) {
            System.out.println("No RUNAGENTMSG parameter in HTML file");
            sRunAgentMsg = "NO";
        }
        if (sRunAgentMsg == null) {
            sRunAgentMsg = "NO";
        }
        if (sRunAgentMsg.equalsIgnoreCase("YES")) {
            bRunAgentMsg = true;
        } else {
            bRunAgentMsg = false;
        }
        System.out.println("RUNAGENTMSG = " + sRunAgentMsg);
        System.out.println("JDTFProfileName = " + sJDTFProfileName);

        // dClientID is static, so every init replaces the value for all instances.
        dClientID = Math.random();
        jtn5250full = new JTN5250();
        jtn5250scs = new JTN5250scs();
        sessNevigator = new SessNevigator();
        // The navigator is attached to the full emulator only; jtn5250scs is not given one here.
        jtn5250full.setSessionsNevigator(sessNevigator);
        String sJavaVer;
        try {
            sJavaVer = System.getProperty("java.specification.version");
        } catch (Exception e) {
            sJavaVer = "1.3";
        }
        System.out.println("sJavaVer = " + sJavaVer);
        // Only a version starting with "1.5" sets bJavaVer1_5. Every other version takes the else
        // branch, where font1_4 is one point smaller than the graphics font, so 12 becomes 11.
        if (sJavaVer.startsWith("1.5")) {
            bJavaVer1_5 = true;
        } else {
            font1_4 = new Font(getGraphics().getFont().getFontName(), getGraphics().getFont().getStyle(),
                    getGraphics().getFont().getSize() - 1);
        }
        // bLight must be set before CheckUser runs, because it is passed into JTNUsersFileData.
        bLight = sRunLight.equalsIgnoreCase("YES");
        // loginRequired runs last, after all parameters are known; start() branches on
        // bLoginRequired.
        loginRequired();
    }

    // DESIGN_POINT: start method - fills the login fields from the parameters, may auto-login or show the no-login screen
    public void start() {
        // Nothing below runs when the server version is low or the codebase is rejected.
        if (!bLowServerVersion && validCodebase()) {
            bStopApplet = false;
            bLogout = false;
            if (bLoginRequired) {
                if (sRunDef.equalsIgnoreCase("YES")) {
                    chkDefault.setSelected(true);
                }
                // WINUSER replaces any USERID parameter with the OS login name; if reading it
                // throws, the parameter value is kept.
                if (sWINUSER.equalsIgnoreCase("YES")) {
                    try {
                        String sUserName = System.getProperty("user.name");
                        sUserID = sUserName;
                    } catch (Exception e) {
                    }
                }
                // This runs after the WINUSER step, so the password becomes the OS login name when
                // both flags are YES.
                if (sUSERPASS.equalsIgnoreCase("YES")) {
                    sPassword = sUserID;
                }
                // Automatic login happens only when both the user and the password are non-empty.
                if (!sUserID.equalsIgnoreCase("")) {
                    txtUser.setText(sUserID);
                    if (!sPassword.equalsIgnoreCase("")) {
                        txtPassword.setText(sPassword);
                        pressCheckUserButton();
                    }
                } else {
                    lblStatus.setText("");
                }
                // Fields are disabled only after they have been filled, so their values are shown
                // but cannot be edited.
                if (sWINUSER.equalsIgnoreCase("YES")) {
                    txtUser.setEnabled(false);
                }
                if (sUSERPASS.equalsIgnoreCase("YES")) {
                    txtPassword.setEnabled(false);
                }
                if (bJ14OverMAC && !bUseFocusListener) {
                    Toolkit.getDefaultToolkit().getSystemEventQueue().push(new TabKeyHandler());
                }
                if (sUserID.equalsIgnoreCase("")) {
                    txtUser.requestFocus();
                }
            } else {
                showWithoutLoginScreen();
            }
        } else {
            setControlsDisabled(false);
        }
    }

    // DESIGN_POINT: return method - current window state
    public String minimizeWindow() {
        return sMinimizeWindow;
    }

    // DESIGN_POINT: focus transfer helper - moves focus to next field
    public void setNextFocus() {
        if (txtUser.isFocusOwner()) {
            txtPassword.requestFocus();
        } else if (txtPassword.isFocusOwner()) {
            cmdCheckUser.requestFocus();
        }
        txtPassword.requestFocus();
    }

    // DESIGN_POINT: method - validates user credentials including IP and SSL checks
    protected boolean CheckUser(String sUser, String sPass) {
        // bError actually holds success: true means every check so far has passed, and the method
        // returns it.
        boolean bError = true;
        String sUserPropFileName = new String("Users/" + sUser + ".Jtn");
        String sStatusMsg = null;
        String sErrorMsg = null;
        udUserFileData = null;
        // A user name containing '/' or '\' is refused before it is put into the
        // "Users/<name>.Jtn" path; for example "ab/cd" is rejected. A null name is also refused.
        if (!isPlainUserName(sUser)) {
            if (pnlWithoutLogin != null) {
                pnlWithoutLogin.setStatus(JTNLocales.MSG_WRONG_USER + " " + JTNLocales.MSG_WRONG_USER);
                System.out.println(JTNLocales.MSG_WRONG_USER + " " + JTNLocales.MSG_WRONG_USER);
            } else {
                lblStatus.setText(JTNLocales.MSG_WRONG_USER);
                if (lblStatus.isShowing()) {
                    MessageBox(JTNLocales.MSG_WRONG_USER);
                }
            }
            return false;
        }
        udUserFileData = new JTNUsersFileData(this, sUserPropFileName, bLight);
        bError = udUserFileData.initialize(bDebugMode);
        // bPlayTrace is only ever set to true here, never cleared.
        if (udUserFileData.getTrace() != null && udUserFileData.getTrace().length() > 0) {
            bPlayTrace = true;
        }
        // A failed load marks the user as wrong, but the password is still checked below.
        if (!bError) {
            sStatusMsg = JTNLocales.MSG_WRONG_USER;
            sErrorMsg = JTNLocales.MSG_WRONG_USER;
        }
        boolean bCheckPass = false;
        StringBuffer sbErrorMessage = new StringBuffer();
        // AS400 users are checked with the name upper-cased and the password as typed; only on
        // success is the password stored in sPassword and in the user data.
        if (udUserFileData.as400User()) {
            bCheckPass = checkPasswordViaAS400(sUser.toUpperCase(), sPass, sbErrorMessage);
            if (bCheckPass) {
                sPassword = sPass.toString();
                udUserFileData.setPassword(sPassword);
            }
        } else {
            bCheckPass = udUserFileData.CheckUserPassword(sPass);
        }
        // The password messages replace the earlier ones only when the user loaded, so a
        // wrong-user message is never overwritten. Detail from the AS400 check, when there is any,
        // becomes the dialog text.
        if (bError && !bCheckPass) {
            bError = false;
            if (sbErrorMessage.length() != 0) {
                sStatusMsg = JTNLocales.MSG_WRONG_PASSWORD;
                sErrorMsg = sbErrorMessage.toString();
            } else {
                sStatusMsg = JTNLocales.MSG_WRONG_PASSWORD;
                sErrorMsg = JTNLocales.MSG_WRONG_PASSWORD;
            }
        }
        if (bError) {
            URL urlTemp = getCodeBase();
            String sProtocol = urlTemp.getProtocol();
            urlTemp.getPort();
            // Type 1 requires an https codebase. Type 2 also requires the codebase port to equal
            // nCSSLHttpPort, and on success nHttpPort switches to that port. Any other type has no
            // transport check.
            switch (udUserFileData.getConnectionType()) {
                case 1:
                    if (!sProtocol.equalsIgnoreCase("https")) {
                        bError = false;
                        sStatusMsg = JTNLocales.MSG_WRONG_CONN_TYPE;
                        sErrorMsg = JTNLocales.MSG_WRONG_CONN_SSL;
                    }
                    break;
                case 2:
                    URL tmp;
                    bClientCert = true;
                    System.out.println("User should connect client authentication port");
                    tmp = super.getCodeBase();
                    if (!sProtocol.equalsIgnoreCase("https") || tmp.getPort() != nCSSLHttpPort) {
                        bError = false;
                        sStatusMsg = JTNLocales.MSG_WRONG_CONN_TYPE;
                        sErrorMsg = JTNLocales.MSG_WRONG_CONN_CSSL;
                    } else {
                        nHttpPort = nCSSLHttpPort;
                    }
                    break;
                default:
                    break;
            }
            // The IP check runs only after the transport check passes. In right-to-left mode the
            // two halves of the message swap around the address.
            if (bError) {
                bError = checkIPAddress();
                if (!bError) {
                    if (bRTL) {
                        sStatusMsg =
                                JTNLocales.MSG_IP_NOT_AUTHORIZED2 + sMyIP + JTNLocales.MSG_IP_NOT_AUTHORIZED1;
                    } else {
                        sStatusMsg =
                                JTNLocales.MSG_IP_NOT_AUTHORIZED1 + sMyIP + JTNLocales.MSG_IP_NOT_AUTHORIZED2;
                    }
                    sErrorMsg = sStatusMsg;
                }
            }
        }
        // On failure, the no-login panel gets the status and error joined; otherwise the label is
        // set, and a dialog appears only while the label is on screen.
        if (!bError) {
            if (pnlWithoutLogin != null) {
                pnlWithoutLogin.setStatus(sStatusMsg + " " + sErrorMsg);
                System.out.println(sStatusMsg + " " + sErrorMsg);
            } else {
                lblStatus.setText(sStatusMsg);
                if (lblStatus.isShowing()) {
                    MessageBox(sErrorMsg);
                }
            }
        } else {
            // sUserID changes only when every check has passed.
            sUserID = sUser;
        }
        // The expiry check applies only to non-AS400 users outside JDTF mode with the setting
        // enabled; when it fails, the status label is cleared.
        if (!bRunJDTF && bError && !udUserFileData.as400User() && udUserFileData.commonSettings.bCheckPassExp) {
            bError = checkPassExpirationDate(udUserFileData, sUser, sPass);
            if (!bError) {
                lblStatus.setText("");
            }
        }
        return bError;
    }

    // user names name a single file inside the Users folder
    private static boolean isPlainUserName(String sUser) {
        // A null name, or one containing either path separator, is refused.
        return sUser != null && sUser.indexOf('/') < 0 && sUser.indexOf('\\') < 0;
    }
}
