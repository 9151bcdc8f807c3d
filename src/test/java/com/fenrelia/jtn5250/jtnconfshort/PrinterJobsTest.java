package com.fenrelia.jtn5250.jtnconfshort;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.jtn5250.JTN5250scs;
import com.fenrelia.jtn5250.JTN5250scsrun;
import com.fenrelia.jtn5250.jtnconfigdata.QueueInfo;
import com.fenrelia.jtn5250.jtnhd.JTNSCShdc;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Stream;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.applethost.AppletHost;

/**
 * Printer sessions as the applet runs them, against the server and AS/400 stand-ins, on a printer
 * client installed as the build installs it (target/jpc), with its record in a home of its own.
 */
class PrinterJobsTest {

	static final String[] PROPERTIES = { "user.home", "deployment.system.home", "jpc.printers", "hll.port" };
	static Path jpc;
	static RunningSession rs;
	static Map<String, String> saved = new HashMap<>();
	AppletHost host;

	@BeforeAll
	static void start() throws Exception {
		Path tmp = Files.createTempDirectory("printer");
		// the printer client's folder and the installer's record of it
		jpc = Files.createDirectories(tmp.resolve("jpc"));
		for (String f : new String[] { "jpcprint.bin", "jpcprint.bin\"", "\\bswinprt2.dll" }) {
			Files.createSymbolicLink(jpc.resolve(f), Paths.get("target/jpc", f).toAbsolutePath());
		}
		Path home = Files.createDirectories(tmp.resolve("home"));
		Files.writeString(home.resolve("\\BNWPRT.INI"), Files.readString(Paths.get("target/jtnhome/\\BNWPRT.INI"))
				.replace(Paths.get("target/jpc").toAbsolutePath().toString(), jpc.toString()));
		for (String p : PROPERTIES) {
			saved.put(p, System.getProperty(p));
		}
		System.setProperty("user.home", home + "/");
		System.setProperty("deployment.system.home", home + "/");
		System.setProperty("jpc.printers", "Text printer,Generic / Text Only,FILE:;Second printer,Generic,LPT1:");
		System.setProperty("hll.port", String.valueOf(RunningSession.freePort()));

		rs = new RunningSession(tmp.resolve("webroot"), true);
		// the applet downloads hll.dll from the server into the home
		Files.copy(Paths.get("target/jtnhome/\\hll.dll"), rs.root.resolve("hll.dll"));
	}

	@AfterAll
	static void stop() throws Exception {
		rs.close();
		for (String p : PROPERTIES) {
			if (saved.get(p) == null) {
				System.clearProperty(p);
			} else {
				System.setProperty(p, saved.get(p));
			}
		}
	}

	/** Each test begins with a printer client that holds no profiles and no printouts. */
	@BeforeEach
	void clearPrinterClient() throws IOException {
		for (String f : new String[] { "registry", "active", "Printed" }) {
			if (Files.exists(jpc.resolve(f))) {
				try (Stream<Path> files = Files.walk(jpc.resolve(f))) {
					files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
		}
	}

	@AfterEach
	void closePage() {
		if (host != null) {
			host.close();
		}
	}

	@Test
	void startedRowPrintsTheHostsJobThroughThePrinterProgram() throws Exception {
		JTNLoginEmFull applet = login("PRINTER");
		int row = startPrinter(applet);
		Path printed = awaitPrinted(applet, row);
		String text = Files.readString(printed);
		assertTrue(text.startsWith("Print job from system DEMO400 to printer DEMOPRT001\n"), text);
		// the profile's message queue and initial font (the third in Prtfonts.jtn) reach the host
		assertTrue(text.contains("Message queue . . . : QUSRSYS/PRTMSGQ\nFont  . . . . . . . : 087\n"), text);
		assertEquals("Text printer", applet.lcPrinterSessions.getCellText(row, JTNLocales.CONST_PRINTER_IND));
	}

	@Test
	void stoppedRowDisconnectsItsSession() throws Exception {
		JTNLoginEmFull applet = login("PRINTER");
		int row = startPrinter(applet);
		String profile = applet.SessData.getSessInfo(row).sProfileName;
		// after the host's job, the session has opened the next spool file of its folder
		Path next = jpc.resolve("\\DEMO400DEMOPRT001/Jadvantage1.ebc");
		// and the printer program has started the profile's printer client
		await(() -> Files.exists(next) && applet.windowsNative.GetActiveJPCs().equals(profile + ";"));
		SwingUtilities.invokeAndWait(() -> applet.new MenuOnStop().actionPerformed(null));
		await(() -> "Session stopped".equals(applet.lcPrinterSessions.getCellText(row, JTNLocales.CONST_MESSAGES_IND)));
		assertFalse(Files.exists(next));
		assertEquals("NO_ACTIVE_PROFILES", applet.windowsNative.GetActiveJPCs(), "the printer client has ended");
		// the proxy and the host have let the device go: a new start gets the same name
		startPrinter(applet);
		assertEquals("DEMOPRT001", applet.lcPrinterSessions.getCellText(row, JTNLocales.CONST_DEVICE_IND));
	}

	@Test
	void queueMessageIsShownAndItsReplyReachesTheHost() throws Exception {
		JTNLoginEmFull applet = login("PRINTER");
		startPrinter(applet);
		try (Socket operator = new Socket("127.0.0.1", rs.as400.port("msgq"))) {
			operator.getOutputStream().write("SEND\tQUSRSYS\tPRTMSGQ\t05\tLoad forms on DEMOPRT001 (C G)\n".getBytes());
			await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof DlgReplyMessage && w.isShowing()));
		}
		DlgReplyMessage dialog = (DlgReplyMessage) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof DlgReplyMessage && w.isShowing()).findFirst().get();
		TextField reply = find(dialog, TextField.class);
		// Enter in the empty field does what the disabled OK does: nothing
		SwingUtilities.invokeAndWait(() -> reply.dispatchEvent(new KeyEvent(reply, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		assertTrue(dialog.isShowing());
		// the reply typed in its field enables OK
		SwingUtilities.invokeAndWait(() -> reply.setText("G"));
		await(dialog.btOK::isEnabled);
		SwingUtilities.invokeAndWait(dialog.btOK::doClick);
		await(() -> rs.as400.messageQueueReplies().contains("DEMO400\tDEMOPRT001\tG"));
		assertFalse(rs.as400.messageQueueReplies().contains("DEMO400\tDEMOPRT001\t"));
	}

	@Test
	void proxyCommandsReadTogetherAreEachTakenWhole() throws Exception {
		JTNLoginEmFull applet = login("PRINTER");
		int row = startPrinter(applet);
		JTNSCShdc session = ((JTN5250scsrun) JTN5250scs.hmSessions.get(row)).jtnhd;
		// the host's job goes first: its byte count would overwrite the status
		awaitPrinted(applet, row);
		// a queue that is not shown keeps what arrives
		applet.msgboxThread = new MsgBoxThread(applet);
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		read.write(command(1, "Host busy"));
		read.write(command(0x10, "\u0004HOST=DEMO400:SESSNAME=DEMOPRT001:MSG=first"));
		read.write(command(0x10, "\u0005HOST=DEMO400:SESSNAME=DEMOPRT001:MSG=second"));
		session.DataFromHost(new ByteArrayInputStream(read.toByteArray()));
		assertEquals("Host busy", applet.lcPrinterSessions.getCellText(row, JTNLocales.CONST_STATUS_IND));
		assertEquals(2, applet.msgboxThread.vQueues.size());
		QueueInfo first = (QueueInfo) applet.msgboxThread.vQueues.get(0), second = (QueueInfo) applet.msgboxThread.vQueues.get(1);
		assertEquals("HOST=DEMO400:SESSNAME=DEMOPRT001:MSG=first", first.sMessage);
		assertFalse(first.bIsReply);
		assertEquals("HOST=DEMO400:SESSNAME=DEMOPRT001:MSG=second", second.sMessage);
		assertTrue(second.bIsReply);
	}

	/** The proxy's IAC B_ERROR level length text. */
	private static byte[] command(int level, String text) {
		byte[] t = text.getBytes(StandardCharsets.ISO_8859_1), b = new byte[t.length + 4];
		b[0] = JTNSCShdc.IAC;
		b[1] = JTNSCShdc.B_ERROR;
		b[2] = (byte) level;
		b[3] = (byte) t.length;
		System.arraycopy(t, 0, b, 4, t.length);
		return b;
	}

	@Test
	void printersTableChangesThePcPrinterAndTheHostPrinterTypeAndPrintsItsTestPage() throws Exception {
		JTNLoginEmFull applet = login("PRINTER");
		int row = 0;
		while (!applet.isPrinterType(row)) {
			row++;
		}
		String profile = applet.SessData.getSessInfo(row).sProfileName;
		// Options > Associate printers, which first asks to stop the sessions
		SwingUtilities.invokeLater(() -> applet.new MenuOnAssociatePrinters().actionPerformed(null));
		answer(JOptionPane.YES_OPTION);
		await(() -> applet.confShortPrintersTable != null && applet.confShortPrintersTable.isShowing());
		jtnConfShortPrintersTable table = applet.confShortPrintersTable;
		assertEquals("Text printer", table.lcPrinters.getCellText(0, 0));
		SwingUtilities.invokeLater(table.btChange::doClick);
		DlgChoosePrinter choose = (DlgChoosePrinter) await(DlgChoosePrinter.class);
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) Arrays.stream(choose.getContentPane().getComponents()).filter(c -> c instanceof JComboBox)
					.findFirst().get()).setSelectedItem("Second printer");
			choose.btOK.doClick();
		});
		await(() -> "Second printer".equals(table.lcPrinters.getCellText(0, 0)));
		// the row's Advanced properties: emulation definitions with a host print transform type of hstprnt.lst
		SwingUtilities.invokeLater(() -> table.new MenuOnAdvanced().actionPerformed(null));
		WizPrinterParametersPage wizard = (WizPrinterParametersPage) await(WizPrinterParametersPage.class);
		SwingUtilities.invokeAndWait(() -> {
			wizard.rbDeviceSettings[2].setSelected(true);
			wizard.cbHostPrintTransfotm.setSelected(true);
			wizard.chPrinterType.setSelectedItem("HP LaserJet 4");
			wizard.btOK.doClick();
		});
		SwingUtilities.invokeLater(table.btTestPage::doClick);
		answer(JOptionPane.OK_OPTION);
		assertTrue(Files.readString(jpc.resolve("Printed/Second printer/TestPage.txt")).startsWith("Test page of printer Second printer"));
		// Save and start: the profile's printer goes to the registry and the session starts on it
		SwingUtilities.invokeAndWait(table.btSaveAndSend::doClick);
		assertTrue(applet.windowsNative.GetSessParam(profile, "PCPrinter").startsWith("Second printer,Generic,LPT1:"));
		int r = row;
		await(() -> "Available".equals(applet.lcPrinterSessions.getCellText(r, JTNLocales.CONST_MESSAGES_IND)));
		assertEquals("Second printer", applet.lcPrinterSessions.getCellText(row, JTNLocales.CONST_PRINTER_IND));
		String text = Files.readString(awaitPrinted(applet, row));
		assertTrue(text.contains("Manufacturer type . : *HP4\n"), text);
	}

	/** Answers the option pane that shows. */
	private static void answer(int option) throws Exception {
		JOptionPane pane = (JOptionPane) await(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> pane.setValue(option));
	}

	/** Waits for a showing window, or a window holding a component, of the given class. */
	private static Component await(Class<? extends Component> type) throws Exception {
		Component[] found = new Component[1];
		await(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					found[0] = type.isInstance(w) ? w : find(w, type);
				}
				if (found[0] != null) {
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	@Test
	void pageScriptReadsThePrinterStatus() throws Exception {
		JTNLoginEmFull applet = login("PRINTER");
		assertEquals("0 Inactive", host.script("getPrinterStatus"));
		startPrinter(applet);
		assertEquals("3 Activated printer Text printer", host.script("getPrinterStatus"));
	}

	@Test
	void printerThatCannotReachTheProxyIsNotActivatedAndStartsAgain() throws Exception {
		JTNLoginEmFull applet = login("PRINTER");
		int proxy = applet.nProxyPort;
		// a proxy port where nothing listens
		applet.nProxyPort = RunningSession.freePort();
		pressStart(applet);
		assertFalse("3 Activated printer Text printer".equals(host.script("getPrinterStatus")));
		applet.nProxyPort = proxy;
		startPrinter(applet);
		assertEquals("3 Activated printer Text printer", host.script("getPrinterStatus"));
	}

	@Test
	void hllapiScreenRequestReturnsTheDisplaysText() throws Exception {
		int port = awaitHllapiClosed();
		JTNLoginEmFull applet = login("DEMO");
		SwingUtilities.invokeAndWait(() -> {
			applet.lcPrinterSessions.setSelectedRow(0);
			applet.new MenuOnStart().actionPerformed(null);
		});
		String[] name = new String[1];
		await(() -> {
			for (Object k : applet.sessNevigator.getSessionsFrames().values()) {
				name[0] = ((JKeyboard) k).sActiveSessionName;
			}
			return name[0] != null && name[0].matches("DEMODSP\\d+");
		});
		try (Socket hll = connect(port)) {
			PrintWriter out = new PrintWriter(hll.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(hll.getInputStream(), StandardCharsets.UTF_8));
			out.println("001" + name[0]);
			assertEquals("001:0:", in.readLine());
			String screen = "";
			for (long end = System.currentTimeMillis() + 30000; !screen.contains("Sign On") && System.currentTimeMillis() < end;) {
				out.println("222");
				screen = in.readLine();
			}
			assertTrue(screen.startsWith("222:0:24080 "), screen);
			assertTrue(screen.contains("Display . . . . . : " + name[0]), screen);
		}
	}

	@Test
	void stationPageStartsItsPrintersAsItLoads() throws Exception {
		host = rs.open("JTNStation.htm");
		JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
		await(() -> applet.lcPrinterSessions != null && applet.lcPrinterSessions.getNumberOfRows() == 1);
		await(() -> "Available".equals(applet.lcPrinterSessions.getCellText(0, JTNLocales.CONST_MESSAGES_IND)));
		assertEquals("4 Printers are up", host.script("getPrinterStatus"));
		assertEquals("Yes", host.script("minimizeWindow"));
	}

	@Test
	void noLoginPageListsItsGroupsPrinterAndStartAllPrintsThroughIt() throws Exception {
		Properties group = rs.load("Groups/NoLogin.JTN");
		// a group without profiles: the page's own panel says so
		rs.edit("Groups/NoLogin.JTN", p -> p.remove("Profiles"));
		host = rs.open("NoLogin.htm");
		JTNLoginEmFull empty = (JTNLoginEmFull) host.applet();
		await(() -> JTNLocales.MSG_NO_SESSIONS.equals(empty.pnlWithoutLogin.lblStatus.getText()));
		host.close();
		awaitHllapiClosed();
		rs.store("Groups/NoLogin.JTN", group);
		host = rs.open("NoLogin.htm");
		JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
		await(() -> applet.lcPrinterSessions != null && applet.lcPrinterSessions.getNumberOfRows() == 1);
		SwingUtilities.invokeAndWait(() -> applet.new MenuOnStartAll().actionPerformed(null));
		assertTrue(Files.readString(awaitPrinted(applet, 0)).startsWith("Print job from system DEMO400 to printer DEMOPRT"));
	}

	/**
	 * Waits until the HLLAPI server of an earlier page has closed (hll.dll holds one server: a page
	 * that starts while another's listens leaves that port taken); gives its port.
	 */
	private static int awaitHllapiClosed() throws Exception {
		int port = Integer.getInteger("hll.port");
		await(() -> {
			try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
		return port;
	}

	/** Logs the user in (password DEMO1) and waits for the session list. */
	private JTNLoginEmFull login(String user) throws Exception {
		host = rs.open("JTNLogin.htm");
		JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
		AppletLogin.enter(applet, user, "DEMO1");
		await(() -> applet.lcPrinterSessions != null && applet.lcPrinterSessions.getNumberOfRows() > 0);
		return applet;
	}

	/** Starts the printer row from its menu and waits until the session is available. */
	private static int startPrinter(JTNLoginEmFull applet) throws Exception {
		int row = pressStart(applet);
		await(() -> "Available".equals(applet.lcPrinterSessions.getCellText(row, JTNLocales.CONST_MESSAGES_IND)));
		return row;
	}

	/** Selects the printer row and presses its menu's Start; gives the row. */
	private static int pressStart(JTNLoginEmFull applet) throws Exception {
		int row = 0;
		while (!applet.isPrinterType(row)) {
			row++;
		}
		int r = row;
		SwingUtilities.invokeAndWait(() -> {
			applet.lcPrinterSessions.setSelectedRow(r);
			applet.new MenuOnStart().actionPerformed(null);
		});
		return row;
	}

	/** Waits until the host's job, up to its form feed, has been printed; gives the printout. */
	private static Path awaitPrinted(JTNLoginEmFull applet, int row) throws Exception {
		Path printed = jpc.resolve("Printed/" + applet.SessData.getSessInfo(row).sProfileName + "/Jadvantage0.txt");
		await(() -> Files.exists(printed) && Files.readString(printed).contains("\f"));
		return printed;
	}

	private static Socket connect(int port) throws Exception {
		for (long end = System.currentTimeMillis() + 30000;; Thread.sleep(100)) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (IOException e) {
				assertTrue(System.currentTimeMillis() < end, "no HLLAPI server");
			}
		}
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		RunningSession.await(condition);
	}
}
