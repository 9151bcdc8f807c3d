/*
 * Runs the login applet in an applet host against a server that RunningSession starts once for the
 * class over a temporary web root, and checks what a login leads to: the session list, the refusal
 * message, a profile written back, a refused host sign-on, and the painted login fields. Each test
 * opens JTNLogin.htm, mostly through login, which stores the host so closePage can shut it
 * afterwards. Tests read and write the server's files through rs.load and rs.store, and any test
 * that changes a file or image restores it in a finally block so later tests see the starting
 * content.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.await;
import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.closeMessageBox;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.applethost.AppletHost;

/** The start: the login applet as the applet host runs it, against the server stand-in. */
class StartTest {

	/**
	 * Shared by every test in the class, so a file one test changes stays changed for the others
	 * until that test restores it.
	 */
	static RunningSession rs;
	/**
	 * Set only by tests that open a page; JUnit makes a new instance for each test, so the field
	 * starts null every time.
	 */
	AppletHost host;

	@BeforeAll
	static void startServer() throws Exception {
		rs = new RunningSession(Files.createTempDirectory("webroot"), false);
	}

	@AfterAll
	static void stopServer() throws Exception {
		rs.close();
	}

	@AfterEach
	void closePage() {
		// A test that fails before opening a page leaves host null, and there is nothing to close.
		if (host != null) {
			host.close();
		}
	}

	@Test
	void demoUserReachesTheSessionListOfItsProfiles() throws Exception {
		JTNLoginEmFull applet = login("DEMO", "DEMO1");
		// The list fills in after the login completes, so the test polls until it exists and holds
		// at least one session.
		await(() -> applet.lcPrinterSessions != null && applet.SessData.getNumSessions() > 0);
		String profiles = rs.load("Users/DEMO.Jtn").getProperty("Profiles");
		String[] row = (String[]) applet.lcPrinterSessions.getItem(0);
		assertEquals(profiles, row[JTNLocales.CONST_PRINTER_NAME_IND]);
		assertEquals("Display", row[JTNLocales.CONST_TYPE]);
		// The device column comes from the profile file's SessName, not from the user file.
		assertEquals(rs.load("Profiles/" + profiles + ".JTN").getProperty("SessName"), row[JTNLocales.CONST_DEVICE_IND]);
		assertEquals(1, applet.SessData.getNumSessions());
	}

	@Test
	void wrongPasswordIsRefusedWithTheAppletsMessage() throws Exception {
		JTNLoginEmFull applet = login("DEMO", "NOTDEMO1");
		assertEquals(JTNLocales.MSG_WRONG_PASSWORD, closeMessageBox());
		assertEquals(JTNLocales.MSG_WRONG_PASSWORD, applet.lblStatus.getText());
		// A refused login never builds the printer session list.
		assertNull(applet.lcPrinterSessions);
	}

	@Test
	void profileSavedOverJpspIsReadBackOverHttp() throws Exception {
		// with password expiry on, the first login saves the user profile with its change date
		Properties settings = rs.load("CommonSettings.JTN");
		// The check is switched on only for this test; the finally block switches it off again.
		settings.setProperty("sCheckPassExp", "1");
		rs.store("CommonSettings.JTN", settings);
		try {
			// With no date before the login, any PassExpDate read afterwards must have been
			// written by this login.
			assertNull(rs.load("Users/DEMO.Jtn").getProperty("PassExpDate"));
			JTNLoginEmFull applet = login("DEMO", "DEMO1");
			await(() -> applet.lcPrinterSessions != null);
			Properties read = new Properties();
			// The profile is read over HTTP from the server's URL, not from disk, so the check
			// covers what the server serves.
			try (InputStream in = new URL(rs.server.url(), "Users/demo.jtn").openStream()) {
				read.load(in);
			}
			assertEquals(applet.udUserFileData.getPassExpDate(), read.getProperty("PassExpDate"));
		} finally {
			settings.setProperty("sCheckPassExp", "0");
			rs.store("CommonSettings.JTN", settings);
		}
	}

	@Test
	void hostSignOnNeedsTheLicenceThatIsRefused() throws Exception {
		// a user whose password the AS/400 checks: the sign-on asks the proxy for a licensed connect
		Properties user = new Properties();
		user.setProperty("UserStr", "x");
		user.setProperty("CheckPassword", "1");
		user.setProperty("HostPassword", rs.load("Systems.Jtn").getProperty("SystemName#1"));
		user.setProperty("Groups", "Common");
		rs.store("Users/HOSTDEMO.Jtn", user);
		JTNLoginEmFull applet = login("HOSTDEMO", "DEMO1");
		// The message box only has to contain the conversion-server error, because more text may
		// surround it.
		assertTrue(closeMessageBox().contains(JTNLocales.MSG_ERR_CONV_SERVER));
		assertNull(applet.lcPrinterSessions);
		// the same connect from the program's JPSP client is refused with the licence code
		JPSPClient client = new JPSPClient((byte) 3, null, null);
		// The same licensed connect, sent straight to the fixed port given here, must come back
		// with the expired-period code.
		assertEquals(JPSP.CC_PERIOD_EXPIRED, client.getAS400Connection("DEMO400", "127.0.0.1", (short) 4449, true).getCC());
		client.close();
	}

	@Test
	void loginFieldsArePaintedWhenTheBackgroundImageIsMissing() throws Exception {
		Path image = rs.root.resolve("images/BNWLOGIN.jpg");
		Path aside = rs.root.resolve("images/BNWLOGIN.jpg.aside");
		// The image is moved, not deleted, so the finally block can put it back for the other
		// tests.
		Files.move(image, aside);
		try {
			host = rs.open("JTNLogin.htm");
			JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
			Rectangle field = applet.txtUser.getBounds();
			await(() -> {
				// The image only needs to reach the field's bottom-right corner; a field at x=100,
				// width 150 gives a width of 250.
				BufferedImage shot = new BufferedImage(field.x + field.width, field.y + field.height, BufferedImage.TYPE_INT_RGB);
				// The painting runs on the Swing event thread, and invokeAndWait returns only
				// after the image is drawn.
				SwingUtilities.invokeAndWait(() -> applet.mm.paint(shot.getGraphics()));
				// Samples 5 pixels inside the field's right edge at half its height; a field at
				// x=100, width 150 gives column 245, and a match with the field's background means
				// the field was painted.
				return shot.getRGB(field.x + field.width - 5, field.y + field.height / 2) == applet.txtUser.getBackground().getRGB();
			});
		} finally {
			Files.move(aside, image);
		}
	}

	/** Opens the login page, types the user and password, and presses the login button. */
	private JTNLoginEmFull login(String user, String password) throws Exception {
		// Storing the host here lets closePage close it even if an assertion fails afterwards.
		host = rs.open("JTNLogin.htm");
		JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
		AppletLogin.enter(applet, user, password);
		return applet;
	}

}
