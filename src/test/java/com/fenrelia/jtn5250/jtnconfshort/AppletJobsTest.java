package com.fenrelia.jtn5250.jtnconfshort;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.await;
import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.closeMessageBox;
import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.applethost.AppletHost;

/** The login applet's jobs after the start, as the applet host runs it against the stand-ins. */
class AppletJobsTest {

	/**
	 * Static so the servers start once for the whole class.
	 */
	static RunningSession rs;
	/**
	 * The page opened by the current test, if any.
	 */
	AppletHost host;

	@BeforeAll
	static void startServers() throws Exception {
		rs = new RunningSession();
	}

	@AfterAll
	static void stopServers() throws Exception {
		rs.close();
	}

	@AfterEach
	void closePage() {
		// host is null when a test failed before opening a page.
		if (host != null) {
			host.close();
		}
	}

	@Test
	void pagePresetsTheUserEnterLogsInAndAGroupWithoutLoginShowsTheNoLoginPanel() throws Exception {
		JTNLoginEmFull applet = open("DemoUser.htm");
		// DemoUser.htm presets the user name DEMO.
		assertEquals("DEMO", applet.txtUser.getText());
		SwingUtilities.invokeAndWait(() -> {
			// postActionEvent acts like Enter in the password field and starts the login.
			applet.txtPassword.setText("DEMO1");
			applet.txtPassword.postActionEvent();
		});
		awaitSessionList(applet);
		// The first page is closed before the second opens in the same host field.
		host.close();

		// without the printer client's settings the station's check stops at once
		Files.delete(rs.root.resolve("Plugins/JPC.JTN"));
		// NoLogin.htm is the station page, which shows the no-login panel instead of the login
		// fields.
		JTNLoginEmFull station = open("NoLogin.htm");
		await(() -> station.pnlWithoutLogin != null && station.pnlWithoutLogin.isShowing()
				&& station.pnlWithoutLogin.lblStatus.getText().equals(JTNLocales.STR_TITLE_PRINTER_1));
		assertFalse(station.txtUser.isShowing());
	}

	@Test
	void loginFromAnAddressThatIsNotInTheUsersAddressListIsRefused() throws Exception {
		// the client's 127.0.0.1 is part of the text of 127.0.0.10, another address
		rs.edit("Users/DEMO.Jtn", p -> p.setProperty("AuthIP", "127.0.0.10"), "Users/FAR.Jtn");
		JTNLoginEmFull applet = open("JTNLogin.htm");
		AppletLogin.enter(applet, "FAR", "DEMO1");
		// The refusal text is the two message parts around the client's address.
		assertEquals(JTNLocales.MSG_IP_NOT_AUTHORIZED1 + "127.0.0.1" + JTNLocales.MSG_IP_NOT_AUTHORIZED2, closeMessageBox());
		// No session list was built, so the login did not go through.
		assertNull(applet.lcPrinterSessions);
	}

	@Test
	void runDefaultSessionsTickedAtLoginOpensTheUsersAutoRunProfile() throws Exception {
		JTNLoginEmFull applet = open("JTNLogin.htm");
		SwingUtilities.invokeAndWait(() -> applet.chkDefault.setSelected(true));
		// The tick is set on the event thread before entering; the window name expected is DEMODSP
		// followed by digits.
		AppletLogin.enter(applet, "DEMO", "DEMO1");
		// its display session window has the device name the host gave
		await(() -> applet.sessNevigator.getSessionsFrames().values().stream()
				.anyMatch(k -> String.valueOf(((JKeyboard) k).sActiveSessionName).matches("DEMODSP\\d+")));
	}

	@Test
	void changedPasswordIsSavedUsedAtTheNextLoginAndASecondUsersGoesIntoItsOwnFile() throws Exception {
		// sCheckPassExp 1 turns the expiry check on. sPassGenNum is set to 2, and the old password
		// is later found under UserStrOld#1.
		rs.edit("CommonSettings.JTN", p -> {
			p.setProperty("sCheckPassExp", "1");
			p.setProperty("sPassGenNum", "2");
		});
		// Used only for CodePassword, to encode and decode the stored passwords.
		JTNUsersFileData codes = new JTNUsersFileData(null, "", false);
		for (String user : new String[] {"ALICE", "BOB"}) {
			Properties p = rs.load("Users/DEMO.Jtn");
			// Each password is the lower-case name plus 1, e.g. ALICE gets alice1.
			p.setProperty("UserStr", codes.CodePassword(user.toLowerCase() + "1"));
			// changed long ago: expired
			p.setProperty("PassExpDate", "1000");
			rs.store("Users/" + user + ".Jtn", p);
		}
		try {
			JTNLoginEmFull applet = open("JTNLogin.htm");
			AppletLogin.enter(applet, "ALICE", "alice1");
			changePassword("alice1", "alice2");
			awaitSessionList(applet);
			// Between the two users the applet goes back to login, answering Yes to closing all
			// sessions.
			backToLogin(applet);
			AppletLogin.enter(applet, "BOB", "bob1");
			changePassword("bob1", "bob2");
			awaitSessionList(applet);

			// CodePassword is its own inverse
			Properties alice = rs.load("Users/ALICE.Jtn");
			// Each user's change lands in that user's own file.
			assertEquals("alice2", codes.CodePassword(alice.getProperty("UserStr")));
			// One change so far, so the count is 1.
			assertEquals("1", alice.getProperty("PassExpCount"));
			assertEquals("alice1", codes.CodePassword(alice.getProperty("UserStrOld#1")));
			assertEquals("bob2", codes.CodePassword(rs.load("Users/BOB.Jtn").getProperty("UserStr")));

			backToLogin(applet);
			// The changed password now logs ALICE in.
			AppletLogin.enter(applet, "ALICE", "alice2");
			awaitSessionList(applet);
		} finally {
			// Expiry checking is switched off again so later tests log in without the prompt.
			rs.edit("CommonSettings.JTN", p -> p.setProperty("sCheckPassExp", "0"));
		}
	}

	@Test
	void currentPasswordTypedIntoTheChangeDialogStopsAtTenCharacters() throws Exception {
		rs.edit("CommonSettings.JTN", p -> p.setProperty("sCheckPassExp", "1"));
		// CAROL is a copy of DEMO whose password counts as expired.
		rs.edit("Users/DEMO.Jtn", p -> p.setProperty("PassExpDate", "1000"), "Users/CAROL.Jtn");
		try {
			JTNLoginEmFull applet = open("JTNLogin.htm");
			AppletLogin.enter(applet, "CAROL", "DEMO1");
			assertEquals(JTNLocales.PASS_MNG_MSG_PASS_EXPIRED, closeMessageBox());
			ChangePassword dialog = await(ChangePassword.class);
			// Eleven characters are typed as separate key events.
			for (char c : "DEMO1DEMO1D".toCharArray()) {
				SwingUtilities.invokeAndWait(() -> dialog.tfUserID.dispatchEvent(new KeyEvent(dialog.tfUserID,
						KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
			}
			// the field checks its text once each edit is done
			SwingUtilities.invokeAndWait(() -> {});
			// The eleventh character is dropped: "DEMO1DEMO1D" leaves "DEMO1DEMO1".
			assertEquals("DEMO1DEMO1", dialog.tfUserID.getText());
			// Cancel closes the dialog without changing anything.
			SwingUtilities.invokeAndWait(dialog.btCancel::doClick);
		} finally {
			rs.edit("CommonSettings.JTN", p -> p.setProperty("sCheckPassExp", "0"));
		}
	}

	@Test
	void startToFrontAndStopFromTheRowMenuChangeTheRowsState() throws Exception {
		// a second display profile, so that the row is not the first
		rs.edit("Profiles/DEMODSP.JTN", p -> p.setProperty("SessName", "SECOND*"), "Profiles/SECOND.JTN");
		// SECOND also needs its display profile file, copied from DEMODSP's.
		Files.copy(rs.root.resolve("Display/DEMODSP.DPP"), rs.root.resolve("Display/SECOND.DPP"));
		// TWO is DEMO with both profiles, so row 1 is SECOND.
		rs.edit("Users/DEMO.Jtn", p -> p.setProperty("Profiles", "DEMODSP,SECOND"), "Users/TWO.Jtn");
		JTNLoginEmFull applet = open("JTNLogin.htm");
		AppletLogin.enter(applet, "TWO", "DEMO1");
		awaitSessionList(applet);

		rowMenu(applet, 1, JTNLocales.SCS_MENU_START);
		// Only row 1 becomes active; row 0 is checked to stay not active.
		await(() -> cell(applet, 1, JTNLocales.CONST_MESSAGES_IND).equals("Available"));
		assertEquals(JTNLocales.SESSION_STATUS_ACTIVE, cell(applet, 1, JTNLocales.CONST_STATUS_IND));
		assertEquals(JTNLocales.SESSION_STATUS_NOT_ACTIVE, cell(applet, 0, JTNLocales.CONST_STATUS_IND));
		// The session window is found by the applet that opened it.
		JKeyboard window = (JKeyboard) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof JKeyboard && w.isShowing() && ((JKeyboard) w).sessionParams.applet == applet)
				.findFirst().get();
		assertEquals(10, window.sessionNumber);

		// The window is iconified first, so Bring to front has a state to undo.
		SwingUtilities.invokeAndWait(() -> window.setExtendedState(Frame.ICONIFIED));
		rowMenu(applet, 1, JTNLocales.MENU_BRING_TO_FRONT);
		await(() -> window.getExtendedState() == Frame.NORMAL);

		// Stop closes the window and sets the row back to not active.
		rowMenu(applet, 1, JTNLocales.SCS_MENU_STOP);
		await(() -> cell(applet, 1, JTNLocales.CONST_MESSAGES_IND).equals(JTNLocales.DSP_SESSION_CLOSED));
		assertEquals(JTNLocales.SESSION_STATUS_NOT_ACTIVE, cell(applet, 1, JTNLocales.CONST_STATUS_IND));
		assertFalse(window.isShowing());
	}

	@Test
	void deploymentCopiesTheFilesMarksTheUserDeployedAndUploadsTheList() throws Exception {
		Path dest = Files.createTempDirectory("deployment");
		// The trailing "/" is added to the temporary folder's path for DeploymentDest.
		rs.edit("deploy.jtn", p -> p.setProperty("DeploymentDest", dest + "/"));
		JTNLoginEmFull applet = open("JTNLogin.htm");
		// ADMIN's login is what starts the deployment.
		AppletLogin.enter(applet, "ADMIN", "ADMIN1");
		awaitSessionList(applet);
		// String.valueOf turns a missing key into "null", so the wait keeps going instead of
		// throwing.
		await(() -> String.valueOf(rs.load("deploy.jtn").getProperty("DeployedUsers")).contains("ADMIN"));

		Properties deploy = rs.load("deploy.jtn");
		// ADMIN moves out of UnDeployedUsers as well as into DeployedUsers.
		assertFalse(deploy.getProperty("UnDeployedUsers").contains("ADMIN"));
		List<Path> copied;
		try (Stream<Path> files = Files.list(dest)) {
			// The filter matches names ending in readme.txt, so a prefixed copy also counts.
			copied = files.filter(f -> f.getFileName().toString().endsWith("readme.txt")).collect(Collectors.toList());
		}
		assertEquals(1, copied.size());
		// The copy must match the source file byte for byte as text.
		assertEquals(Files.readString(rs.root.resolve("Deployment/readme.txt")), Files.readString(copied.get(0)));
	}

	@Test
	void clientInstallOpensWithItsNote() throws Exception {
		// Opened without open(), since this page's applet is not a JTNLoginEmFull; host is still
		// set, so closePage closes it.
		host = rs.open("ClientInstall.htm");
		assertTrue(host.applet() instanceof ClientInstall);
		TextArea note = find(host.applet(), TextArea.class, c -> c.isShowing());
		assertNotNull(note);
		assertFalse(note.isEditable());
		assertTrue(note.getText().contains("Web server port"));
	}

	/**
	 * Records the host for closePage; the cast fails for any page whose applet is not the login
	 * applet.
	 */
	private JTNLoginEmFull open(String page) throws Exception {
		host = rs.open(page);
		return (JTNLoginEmFull) host.applet();
	}

	private static void awaitSessionList(JTNLoginEmFull applet) throws Exception {
		// A showing session list with at least one row marks a finished login.
		await(() -> applet.lcPrinterSessions != null && applet.lcPrinterSessions.isShowing()
				&& applet.lcPrinterSessions.getNumberOfRows() > 0);
	}

	/** Closes the expiry message, fills the change dialog, presses OK and closes its message. */
	private static void changePassword(String old, String changed) throws Exception {
		// Each call expects the expiry message first, then waits for the change dialog.
		assertEquals(JTNLocales.PASS_MNG_MSG_PASS_EXPIRED, closeMessageBox());
		ChangePassword dialog = await(ChangePassword.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.tfUserID.setText(old);
			dialog.tfPassword.setText(changed);
			dialog.tfVerif.setText(changed);
		});
		// invokeLater leaves the test thread free to close the message box the click brings up.
		SwingUtilities.invokeLater(dialog.btOK::doClick);
		assertEquals(JTNLocales.PASS_MNG_MSG_PASS_CHANGED, closeMessageBox());
		// The dialog closes once the message is gone.
		await(() -> !dialog.isShowing());
	}

	/** Back to login, answering Yes to the question whether all sessions may be closed. */
	private static void backToLogin(JTNLoginEmFull applet) throws Exception {
		// The back button is found by its label.
		AbstractButton back = find(applet, AbstractButton.class, b -> JTNLocales.BTN_BACK_LOGIN.equals(b.getText()));
		SwingUtilities.invokeLater(back::doClick);
		// The Yes button is looked for in a JDialog.
		AbstractButton yes = await(JDialog.class, b -> b.getText().equals("Yes"));
		SwingUtilities.invokeAndWait(yes::doClick);
		// The user field showing again marks the return to login.
		await(() -> applet.txtUser.isShowing());
	}

	/** Right-clicks a row of the session list and clicks the item of its menu. */
	private static void rowMenu(JTNLoginEmFull applet, int row, String item) throws Exception {
		// One line height per row plus one above the first row, then 8 pixels down, e.g. height 15
		// at row 1 gives 38.
		int y = applet.lcPrinterSessions.fnm.getHeight() * (row + 1) + 8;
		// A right-button release flagged as a popup trigger opens the row menu.
		SwingUtilities.invokeAndWait(() -> applet.lcPrinterSessions.dispatchEvent(new MouseEvent(applet.lcPrinterSessions,
				MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK, 20, y, 1, true, MouseEvent.BUTTON3)));
		AbstractButton found = await(JPopupMenu.class, b -> item.equals(b.getText()));
		// The item must be enabled in the menu for this row.
		assertTrue(found.isEnabled());
		// as a click on the item: the menu closes, then the item acts
		SwingUtilities.invokeLater(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			// doClick(0) fires the item without the pressed delay.
			found.doClick(0);
		});
	}

	private static String cell(JTNLoginEmFull applet, int row, int column) {
		// Text of one cell of the session list, by row and column index.
		return applet.lcPrinterSessions.getCellText(row, column);
	}
}
