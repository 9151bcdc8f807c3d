package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.blog.MessageInfo;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextListener;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Applet front end that shows the session list, either after login or in place of the
 * without-login panel, and reads server ports from Servers.Jtn.
 */
public class JTNLoginEmFull extends JApplet implements ActionListener,
		FocusListener, TextListener, ComponentListener, BMultiColumnListListenerJ {
	public boolean bUseStationID = false;
	protected boolean bJavaVer1_5 = false; 	
	protected boolean bLoginRequired = true;
	protected Font font1_4;
	public boolean bDebugMode = false;
	private int iCurrentPort = 8080;
	protected BMultiColumnListJ lcPrinterSessions;
	JTNWithoutLogin pnlWithoutLogin = null;
	protected JPanel pnlSession;
	private JButton btnHelp, btnBack,
			btnPrinterParam;
	private JPopupMenu rightClickMenu = new JPopupMenu("Right");
	public boolean bLogout = false;
	JTextField txtUser;
	JPasswordField txtPassword;	
	MediaManager mm;
	JLabel lblStatus;
	JLabel lblTitle;
	boolean bPlayTrace = false;
	int nProxyPort,	nSSLProxyPort, nCSSLHttpPort, nHttpsPort;
	public int nHttpPort = 0;
	SessionInfo sInfo;
	String sGuiLang;
	public boolean bRTL = false;
	String sPrinterVer = "0";
	String sKeyBoardMap = "";
	String sImageTypes = "*.jpg";
	public JTNLocales jtnlocale;
	public static int iRunningOS = 0;
	Color statusFgColor;
	long KeepAliveT;
	long lReconnectTime;
	public boolean bNotAllowJPCUpdate = false;
	public String sProcessStatus = "$$$$$$$$$$";
	public boolean bCloseApplet = false;
	public static boolean bAllowPCL = false;
	private String sAllowHLL = null;

	class pressEnterOnbtnSetUI implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			// Enter is acted on here only when the first word of java.vendor is Netscape or Sun;
			// other runtimes rely on the button's action listener.
			String vendor = (new StringTokenizer(System.getProperty("java.vendor")))
					.nextToken();
			if ((vendor.equalsIgnoreCase("Netscape") || vendor
					.equalsIgnoreCase("Sun")) && e.getKeyCode() == e.VK_ENTER) {
				try {
					getAppletContext().showDocument(
							new URL(getCodeBase(), "help/base.htm"), "helpWin");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return;
		}

		public void keyTyped(KeyEvent e) {
		}

	}

	class pressEnterOnbtnBack implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			String vendor = (new StringTokenizer(System.getProperty("java.vendor")))
					.nextToken();
			if ((vendor.equalsIgnoreCase("Netscape") || vendor
					.equalsIgnoreCase("Sun")) && e.getKeyCode() == e.VK_ENTER) {
				pressBackToLoginButton();
			}
			return;
		}

		public void keyTyped(KeyEvent e) {
		}

	}

	class pressEnterOncmdPrinterParam implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			String vendor = (new StringTokenizer(System.getProperty("java.vendor")))
					.nextToken();
			if ((vendor.equalsIgnoreCase("Netscape") || vendor
					.equalsIgnoreCase("Sun")) && e.getKeyCode() == e.VK_ENTER) {
				pressPrinterParamButton();
			}
			return;
		}

		public void keyTyped(KeyEvent e) {
		}

	}

	/**
	 * Any GUILANG other than English, German or Hebrew, including a missing one, becomes English.
	 * The class name uses the value as given, e.g. "German" gives
	 * com.fenrelia.jtn5250.jtnlocales.GermanLOC. If loading fails, jtnlocale keeps its previous value.
	 */
	public void initLocales() {
		try {
			sGuiLang = getParameter("GUILANG");
		} catch (Exception e) {
			System.out.println("UI Language not provided");
			sGuiLang = null;
		}
		if (sGuiLang == null) {
			sGuiLang = "English";
		} else if (!sGuiLang.equalsIgnoreCase("English")
				&& !sGuiLang.equalsIgnoreCase("German")
				&& !sGuiLang.equalsIgnoreCase("Hebrew")) {
			sGuiLang = "English";
		}
		System.out.println(new StringBuffer("UI Language = ").append(sGuiLang)
				.toString());
		String localesClass = new StringBuffer(
				"com.fenrelia.jtn5250.jtnlocales.").append(sGuiLang).append("LOC")
				.toString();
		try {
			Class<?> c = Class.forName(localesClass);
			jtnlocale = (JTNLocales) c.newInstance();
		} catch (Exception e) {
		}
		// Hebrew is the only language that switches the layout to right-to-left.
		if (sGuiLang.equalsIgnoreCase("Hebrew")) {
			bRTL = true;
		}
	}

	/**
	 * Returns true only when Servers.Jtn was read from the code base and the second fetch at the
	 * effective port also succeeded; on false a status message is shown.
	 */
	private boolean getProxyParameters() {
		boolean bError = true;
		URL urlTemp;
		Properties pServers = new Properties();
		try {
			URL tmpUrl = super.getCodeBase();
			if (bDebugMode) {
				urlTemp = new URL(super.getCodeBase(), "Servers.Jtn");
			} else {
				// Plain concatenation keeps any text after the last slash of the code base, while
				// relative resolution replaces it; for a code base ending in "/" both give the
				// same URL.
				if (bJavaVer1_5) {
					urlTemp = new URL(new StringBuffer().append(tmpUrl)
							.append("Servers.Jtn").toString());
				} else {
					urlTemp = new URL(super.getCodeBase(), "Servers.Jtn");
				}				
			}
			System.out.println(new StringBuffer(
					"Get BOSaNOVA Web server ports from original code base: ")
					.append(urlTemp.toString()).toString());
			URLConnection urlConnection = urlTemp.openConnection();
			urlConnection.setUseCaches(false);
			InputStream urlInputStream = urlConnection.getInputStream();
			pServers.load(urlInputStream);
			urlInputStream.close();			
		} catch (Exception e) {
			bError = false;
		}
		// Each key falls back on its own when missing or not numeric: proxy 23, SSL proxy 0, HTTP
		// 8080, HTTPS 4443, client SSL 0, keep-alive 90000 ms, reconnect 0.
		if (bError) {
			String sTmp = pServers.getProperty("Proxy.Port");
			try {
				nProxyPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nProxyPort = 23;
			}
			sTmp = pServers.getProperty("Proxy.SSLPort");
			try {
				nSSLProxyPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nSSLProxyPort = 0;
			}
			sTmp = pServers.getProperty("HTTP.Port");
			try {
				nHttpPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nHttpPort = 8080;
			}
			sTmp = pServers.getProperty("HTTP.SSLPort");
			try {
				nHttpsPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nHttpsPort = 4443;
			}
			sTmp = pServers.getProperty("HTTP.SSLCPort");
			try {
				nCSSLHttpPort = Integer.parseInt(sTmp);
			} catch (Exception e) {
				nCSSLHttpPort = 0;
			}
			sTmp = pServers.getProperty("Proxy.KeepAlive");
			try {
				// The file gives seconds, so 60 becomes 60000 ms.
				KeepAliveT = Integer.parseInt(sTmp) * 1000;
			} catch (Exception e) {
				KeepAliveT = 90000;
			}
			sTmp = pServers.getProperty("Proxy.ClientReConnTime");
			try {
				lReconnectTime = Integer.parseInt(sTmp) * 1000;
			} catch (Exception e) {
				lReconnectTime = 0;
			}
			sPrinterVer = pServers.getProperty("Printer.Ver", "0");
			sKeyBoardMap = pServers.getProperty("KeyBoardMap", "");
			// When the file is read but has no ImageTypes key this becomes ".jpg"; when the file
			// cannot be read the field keeps "*.jpg".
			sImageTypes = pServers.getProperty("ImageTypes", ".jpg");
			sTmp = pServers.getProperty("NoJPCUpdate");
			System.out.println(new StringBuffer("NotJPCUpdate = ")
					.append(sTmp).toString());
			try {
				// A missing key gives null, and the resulting exception is caught as "not set".
				// This key ignores case, but the two flags below need exactly "Yes".
				if (sTmp.equalsIgnoreCase("YES")) {
					bNotAllowJPCUpdate = true;
				} else {
					bNotAllowJPCUpdate = false;
				}
			} catch (Exception e) {
				bNotAllowJPCUpdate = false;
			}
			try {
				sTmp = pServers.getProperty("AllowPCLPrinting", "No");
				if (sTmp.equals("Yes")) {
					bAllowPCL = true;
				} else {
					bAllowPCL = false;
				}
			} catch (Exception e) {
				bAllowPCL = false;
			}
			try {
				sTmp = pServers.getProperty("AllowHllAPI", "No");
				if (sTmp.equals("Yes")) {
					sAllowHLL = "true";
				} else {
					sAllowHLL = "false";
				}
			} catch (Exception e) {			
				sAllowHLL = "false";
			}
		}
		// This fetch checks that Servers.Jtn can be reached at the effective port, and a failure
		// turns the result to false.
		if (bError) {
			try {
				URL tmpUrl = getCodeBase();
				if (bDebugMode) {
					urlTemp = new URL(super.getCodeBase(), "Servers.Jtn");
				} else {
					// For a non-http code base the port becomes the client-SSL port when the
					// applet runs on it, otherwise the HTTPS port.
					if (!tmpUrl.getProtocol().equalsIgnoreCase("http")) {
						if (iCurrentPort == nCSSLHttpPort) {
							nHttpPort = nCSSLHttpPort;
						} else {
							nHttpPort = nHttpsPort;
						}
					}
					urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(),
							nHttpPort, "/Servers.Jtn");
				}
				try {
					URLConnection urlConnection = urlTemp.openConnection();
					urlConnection.setUseCaches(false);
					InputStream urlInputStream = urlConnection
							.getInputStream();
					Properties pTmp = new Properties();
					pTmp.load(urlInputStream);
					urlInputStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					bError = false;
				}
				System.out
						.println(new StringBuffer(
								"Get BOSaNOVA Web server ports from effective code base: ")
								.append(urlTemp.toString()).toString());
			} catch (Exception ex) {
				ex.printStackTrace();
				bError = false;
			}
		}
		// In right-to-left mode the port number goes before the message text, otherwise after it.
		// For port 8080 that gives "8080" plus the message, or the message plus "8080".
		if (!bError) {
			String sMsg;
			if (bRTL) {
				sMsg = new StringBuffer(String.valueOf(nHttpPort)).append(
						JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT).toString();
			} else {
				sMsg = new StringBuffer(
						String.valueOf(JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT))
						.append(nHttpPort).toString();
			}
			lblStatus.setText(sMsg);
			if (pnlWithoutLogin == null) {
				lblStatus.setText(sMsg);
			} else {
				pnlWithoutLogin.setStatus(sMsg);
			}
			System.out.println(new StringBuffer(
					String.valueOf(JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT))
					.append(nHttpPort).toString());
			// With a station ID the error is also published as the TIS id string, then "*ERROR=",
			// then the message.
			if (bUseStationID) {
				sProcessStatus = new StringBuffer(String
						.valueOf(getTISIDString(true))).append("*ERROR=")
						.append(JTNLocales.MSG_UNABLE_CONNECT_HTTP_PORT)
						.toString();
				System.out.println(new StringBuffer(
						"================sProcessStatus =").append(
						sProcessStatus).toString());
			}
		}
		return bError;
	}

	class TmpObserver implements Observer {

		public TmpObserver() {
		}

		public void update(Observable o, Object arg) {
			MessageInfo mes = (MessageInfo) arg;
			System.out.print(new StringBuffer("\n").append(mes.getText())
					.toString());
		}

	}

	public String getImageTypes() {
		return sImageTypes;
	}

	public boolean isMAC_OS() {
		if (iRunningOS == 2)
			return true;
		else
			return false;
	}

	private void MessageBox(String sErrorMsg)
	{
		// Small helper frame near the screen centre that owns the message box
		JFrame frame = new JFrame();
		Dimension screenSize = frame.getToolkit().getScreenSize();
		frame.setBounds(screenSize.width / 2, screenSize.height / 2, 20, 20);
		frame.addNotify();
		GuiCommonResources.resGuiCommon = PropertyResourceBundle.getBundle(
				"com.fenrelia.Resources.CommonResources.CommonGui", Locale.ENGLISH);
		BMsgBox msgBoxTmp = new BMsgBox(frame, null, sErrorMsg, false, bRTL);
		if (msgBoxTmp != null) {
			msgBoxTmp.dispose();
			msgBoxTmp = null;
		}
		frame.dispose();
		frame = null;
	}

	/**
	 * Builds the null-layout session panel. It needs getGraphics() to return non-null, so the
	 * applet must already be displayable. It replaces the login panel when bFromLogin is true,
	 * otherwise the without-login panel.
	 */
	protected void setPrinterSessionPanel(boolean bFromLogin) {
		pnlSession = new JPanel();
		pnlSession.setLayout(null);
		pnlSession.setBackground(Color.white);
		pnlSession.setFont(new Font("TimesRoman", Font.PLAIN, 13));
		pnlSession.setVisible(false);
		int iLeftOffset = 7, iTopOffset = 5;
		FontMetrics fm = getGraphics().getFontMetrics();
		int iFontHeight = 2 * getFont().getSize();
		lblTitle = new JLabel(JTNLocales.PRODUCT_NAME);
		lblTitle.setHorizontalAlignment(SwingUtilities.CENTER);
		lblTitle.setFont(new Font(getFont().getName(), Font.BOLD,
				iFontHeight));
		lblTitle.setForeground(GuiDefines.clrTitle);
		pnlSession.add(lblTitle);
		// With a font height of 16 and descent of 4, this gives (48 + 4 + 8) / 2 = 30.
		int iTitleHeight = (3 * fm.getHeight() + fm.getDescent() + 8) / 2;
		FontMetrics fmTitle = getGraphics().getFontMetrics(lblTitle.getFont());
		int iTitleWith = fmTitle.stringWidth(lblTitle.getText());
		lblTitle.setBounds((getWidth() - iTitleWith) / 2, iTopOffset,
				iTitleWith, iTitleHeight);
		iTopOffset += iTitleHeight + 5;
		lcPrinterSessions = new BMultiColumnListJ(this, false);
		lcPrinterSessions.addBMultiColumnListListener(this);
		lcPrinterSessions.setGrid(true);
		// On older runtimes the list and buttons take font1_4 explicitly, so font1_4 must be set
		// before this runs.
		if (!bJavaVer1_5) {			
			lcPrinterSessions.columnsFont = font1_4;
			lcPrinterSessions.fnm = Toolkit.getDefaultToolkit().getFontMetrics(
					font1_4);			
		}
		pnlSession.add(lcPrinterSessions);
		initListHeaders();
		int iWidth = 534;
		lcPrinterSessions.setBounds(iLeftOffset, iTopOffset, iWidth, 185);
		iTopOffset += 10 + lcPrinterSessions.getSize().height;
		btnHelp = new JButton(JTNLocales.BTN_HELP);
		btnHelp.setBackground(GuiDefines.clrBtn);
		btnHelp.setForeground(Color.white);
		btnHelp.addActionListener(this);
		btnHelp.addKeyListener(new pressEnterOnbtnSetUI());
		btnBack = new JButton(JTNLocales.BTN_BACK_LOGIN);
		btnBack.setBackground(GuiDefines.clrBtn);
		btnBack.setForeground(Color.white);
		btnBack.addActionListener(this);
		btnBack.addKeyListener(new pressEnterOnbtnBack());
		if (!bFromLogin)
			btnBack.setEnabled(false);
		btnPrinterParam = new JButton(JTNLocales.BTN_OPTIONS);
		btnPrinterParam.setBackground(GuiDefines.clrBtn);
		btnPrinterParam.setForeground(Color.white);
		btnPrinterParam.addActionListener(this);
		btnPrinterParam.addKeyListener(new pressEnterOncmdPrinterParam());
		if (!bJavaVer1_5) {	
			btnPrinterParam.setFont(font1_4);
			btnHelp.setFont(font1_4);
			btnBack.setFont(font1_4);
		}		
		int iButWidth = 120;
		// Right-to-left places Help, Back and Options from the list's left edge rightward.
		// Otherwise they go leftward from its right edge: with x=7 and width 534, Help is at 421,
		// Back at 291 and Options at 161. Back is placed only when login is required.
		if (bRTL) {
			iLeftOffset = lcPrinterSessions.getLocation().x;
			pnlSession.add(btnHelp);
			btnHelp.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iLeftOffset += (10 + iButWidth);
			if (bLoginRequired) {
				pnlSession.add(btnBack);
				btnBack.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
				iLeftOffset += (10 + iButWidth);
			}
			pnlSession.add(btnPrinterParam);
			btnPrinterParam.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iTopOffset += 38;
		} else {
			iLeftOffset = lcPrinterSessions.getLocation().x
					+ lcPrinterSessions.getSize().width - iButWidth;
			pnlSession.add(btnHelp);
			btnHelp.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iLeftOffset -= (10 + iButWidth);
			if (bLoginRequired) {
				pnlSession.add(btnBack);
				btnBack.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
				iLeftOffset -= (10 + iButWidth);
			}
			pnlSession.add(btnPrinterParam);
			btnPrinterParam.setBounds(iLeftOffset, iTopOffset, iButWidth, 24);
			iTopOffset += 38;
		}
		lblStatus.setForeground(statusFgColor);
		pnlSession.add(lblStatus);
		// lblStatus is moved between the login picture and this panel; backToLogin moves it back.
		lblStatus.setBounds(14, 270, 430, 15);
		pnlSession.addComponentListener(this);		
		getContentPane().add(pnlSession);
		if (bFromLogin)
			getContentPane().remove(mm);
		else {
			getContentPane().remove(pnlWithoutLogin);
		}
		// Cleared so later status messages from getProxyParameters go to lblStatus.
		pnlWithoutLogin = null;
		pnlSession.setBounds(0, 0, 555, 324);
		lcPrinterSessions.add(rightClickMenu);
		pnlSession.setVisible(true);
	}

	/**
	 * Nothing changes unless the user confirms that all sessions will be closed. The login panel
	 * is re-added before the session panel is removed and sessions are stopped.
	 */
	public void backToLogin() {
		boolean bRun = questionMsgProcessing(JTNLocales.MSG_ALL_SESSIONS_CLOSED);
		if (bRun) {
			bLogout = true;
			getContentPane().add(mm);
			setControlsDisabled(false);
			addToPicturePanel(lblStatus, 10, 280, 330, 15);
			mm.updateUI();
			pnlSession.setVisible(false);
			pnlSession.removeAll();
			getContentPane().remove(pnlSession);
			pnlSession.updateUI();
			pnlSession = null;
			pressStopAllMenu();
			closeAllThreadsAndWindows();
			setControlsDisabled(true);
			txtUser.requestFocus();
			lblStatus.setText("");
			txtPassword.setText("");
			// The applet is closed only after the return to login has finished.
			if (bCloseApplet)
				closeBNW();
		}
	}

	protected void fillSessionList(JTNSessData sessData) {
		// Display type "0" is GUI when full morph is "1", otherwise Display. Type "1" is Printer
		// with status not available, and any other value is trace.
		for (int iRc = 0; iRc < sessData.getNumSessions(); iRc++) {
			String[] saItems = new String[6];
			String sStatus = JTNLocales.DSP_SESSION_CLOSED;
			String sType;
			SessionInfo sInfo = sessData.getSessInfo(iRc);
			if (sInfo.sDisplayType.equals("0")) {
				if (sInfo.sFullMorph.equals("1"))
					sType = "GUI";
				else
					sType = "Display";
			} else if (sInfo.sDisplayType.equals("1")) {
				sType = "Printer";
				sStatus = JTNLocales.SCS_STATUS_NOT_AVAIL;
			} else {
				sType = "trace";
			}
			int iInd = 0;
			// All six columns start empty so unset ones are never null; every column index
			// constant must be below 6.
			for (int i = 0; i < 6; i++)
				saItems[iInd++] = "";
			saItems[JTNLocales.CONST_MESSAGES_IND] = sStatus;
			saItems[JTNLocales.CONST_TYPE] = sType;
			saItems[JTNLocales.CONST_STATUS_IND] = JTNLocales.SESSION_STATUS_NOT_ACTIVE;
			saItems[JTNLocales.CONST_PRINTER_NAME_IND] = sInfo.sProfileHebName;
			saItems[JTNLocales.CONST_DEVICE_IND] = sInfo.sSessName.toUpperCase();
			// The PC printer name is filled only for non-display sessions, and never while a trace
			// is playing.
			if (!sInfo.sDisplayType.equals("0") && !bPlayTrace)
				saItems[JTNLocales.CONST_PRINTER_IND] = sInfo.getPCPrinterName();
			lcPrinterSessions.addItem(saItems);
		}
	}
}
