package com.fenrelia.jtn5250.jtnconfshort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.applethost.AppletHost;
import standin.server.ProductServer;

/** The start: the login applet as the applet host runs it, against the server stand-in. */
class StartTest {

	static Path root;
	static ProductServer server;
	AppletHost host;

	@BeforeAll
	static void startServer() throws Exception {
		// a copy of the web root, so that what the tests save stays out of stubs/webroot
		root = Files.createTempDirectory("webroot");
		Path from = Paths.get("stubs/webroot");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = root.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(to);
				} else {
					Files.copy(f, to);
				}
			}
		}
		Properties settings = ProductServer.settings();
		settings.setProperty("webroot", root.toString());
		settings.setProperty("http.port", String.valueOf(freePort()));
		settings.setProperty("proxy.port", String.valueOf(freePort()));
		server = ProductServer.start(settings);
		Properties ports = load("Servers.Jtn");
		ports.setProperty("HTTP.Port", String.valueOf(server.httpPort()));
		ports.setProperty("Proxy.Port", String.valueOf(server.proxyPort()));
		store("Servers.Jtn", ports);
		// as in a new browser: no proxy address set yet by another test's program
		JPSPClient.sProxyIP = null;
	}

	@AfterAll
	static void stopServer() throws IOException {
		server.stop();
	}

	@AfterEach
	void closePage() {
		if (host != null) {
			host.close();
		}
	}

	@Test
	void demoUserReachesTheSessionListOfItsProfiles() throws Exception {
		JTNLoginEmFull applet = login("DEMO", "DEMO1");
		await(() -> applet.lcPrinterSessions != null && applet.SessData.getNumSessions() > 0);
		String profiles = load("Users/DEMO.Jtn").getProperty("Profiles");
		String[] row = (String[]) applet.lcPrinterSessions.getItem(0);
		assertEquals(profiles, row[JTNLocales.CONST_PRINTER_NAME_IND]);
		assertEquals("Display", row[JTNLocales.CONST_TYPE]);
		assertEquals(load("Profiles/" + profiles + ".JTN").getProperty("SessName"), row[JTNLocales.CONST_DEVICE_IND]);
		assertEquals(1, applet.SessData.getNumSessions());
	}

	@Test
	void wrongPasswordIsRefusedWithTheAppletsMessage() throws Exception {
		JTNLoginEmFull applet = login("DEMO", "NOTDEMO1");
		assertEquals(JTNLocales.MSG_WRONG_PASSWORD, closeMessageBox());
		assertEquals(JTNLocales.MSG_WRONG_PASSWORD, applet.lblStatus.getText());
		assertNull(applet.lcPrinterSessions);
	}

	@Test
	void profileSavedOverJpspIsReadBackOverHttp() throws Exception {
		// with password expiry on, the first login saves the user profile with its change date
		Properties settings = load("CommonSettings.JTN");
		settings.setProperty("sCheckPassExp", "1");
		store("CommonSettings.JTN", settings);
		try {
			assertNull(load("Users/DEMO.Jtn").getProperty("PassExpDate"));
			JTNLoginEmFull applet = login("DEMO", "DEMO1");
			await(() -> applet.lcPrinterSessions != null);
			Properties read = new Properties();
			try (InputStream in = new URL(server.url(), "Users/demo.jtn").openStream()) {
				read.load(in);
			}
			assertEquals(applet.udUserFileData.getPassExpDate(), read.getProperty("PassExpDate"));
		} finally {
			settings.setProperty("sCheckPassExp", "0");
			store("CommonSettings.JTN", settings);
		}
	}

	@Test
	void hostSignOnNeedsTheLicenceThatIsRefused() throws Exception {
		// a user whose password the AS/400 checks: the sign-on asks the proxy for a licensed connect
		Properties user = new Properties();
		user.setProperty("UserStr", "x");
		user.setProperty("CheckPassword", "1");
		user.setProperty("HostPassword", load("Systems.Jtn").getProperty("SystemName#1"));
		user.setProperty("Groups", "Common");
		store("Users/HOSTDEMO.Jtn", user);
		JTNLoginEmFull applet = login("HOSTDEMO", "DEMO1");
		assertTrue(closeMessageBox().contains(JTNLocales.MSG_ERR_CONV_SERVER));
		assertNull(applet.lcPrinterSessions);
		// the same connect from the program's JPSP client is refused with the licence code
		JPSPClient client = new JPSPClient((byte) 3, null, null);
		assertEquals(JPSP.CC_PERIOD_EXPIRED, client.getAS400Connection("DEMO400", "127.0.0.1", (short) 4449, true).getCC());
		client.close();
	}

	/** Opens the login page, types the user and password, and presses the login button. */
	private JTNLoginEmFull login(String user, String password) throws Exception {
		host = AppletHost.open(new URL(server.url(), "JTNLogin.htm"));
		host.awaitStarted();
		JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
		SwingUtilities.invokeAndWait(() -> {
			applet.txtUser.setText(user);
			applet.txtPassword.setText(password);
			applet.cmdCheckUser.doClick();
		});
		return applet;
	}

	/** Waits for the applet's message box, closes it, and returns its text. */
	private static String closeMessageBox() throws Exception {
		await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof BMsgBox && w.isShowing()));
		for (Window w : Window.getWindows()) {
			if (w instanceof BMsgBox && w.isShowing()) {
				String text = find(w).getText();
				SwingUtilities.invokeAndWait(w::dispose);
				return text;
			}
		}
		return null;
	}

	private static BMultiLineLabel find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof BMultiLineLabel) {
				return (BMultiLineLabel) child;
			}
			if (child instanceof Container && find((Container) child) != null) {
				return find((Container) child);
			}
		}
		return null;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
		}
	}

	/** A free port below 32768: the applet keeps the proxy port in a short. */
	private static int freePort() {
		for (int port = 20000 + (int) (Math.random() * 10000);; port++) {
			try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
				return port;
			} catch (IOException e) {
				// taken
			}
		}
	}

	private static Properties load(String name) throws IOException {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(root.resolve(name))) {
			p.load(in);
		}
		return p;
	}

	private static void store(String name, Properties p) throws IOException {
		try (OutputStream out = Files.newOutputStream(root.resolve(name))) {
			p.store(out, null);
		}
	}
}
