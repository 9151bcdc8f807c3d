/*
 * Works the JDTF main window from start to end. Each test logs in through the login applet on a
 * server started once for the class, opens JDTF from the Options menu, and drives the profile tree
 * and buttons through the event queue. Helpers find tree nodes by text and select them as a click
 * would. They also press AWT buttons by queuing action events, answer message boxes, and read the
 * log dialog the window opens after an action. Results are checked against the server's files
 * under JDTF and against the log's lines, formatted through MSG.
 */
package com.fenrelia.JDTF.Gui;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.await;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BTreeNode;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.jtn5250.jtnconfshort.AppletLogin;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.applethost.AppletHost;

/** The JDTF window as the login applet opens it (Options, JDTF), on the server stand-in's profiles. */
class MainWndTest {

	/** The messages of JDTF's bundle, as the window's log formats them. */
	static final Log MSG = new Log(null, "", false);
	/**
	 * Shared by every test: the server starts once, and files one test writes on it are still
	 * there for the tests after it.
	 */
	static RunningSession rs;
	/**
	 * A new login for each test, closed in close.
	 */
	AppletHost host;
	MainWnd wnd;

	@BeforeAll
	static void startServer() throws Exception {
		// The server serves a new temporary directory as its web root, so the JDTF profiles start
		// from the server's own set.
		rs = new RunningSession(Files.createTempDirectory("webroot"), false);
		// the user's stored host sign-on, so that no transfer asks for it
		rs.edit("Users/DEMO.Jtn", user -> user.setProperty("Host_DEMO400", "DEMO," + user.getProperty("UserStr")));
	}

	/** Logs in as DEMO and opens JDTF from the Options menu. */
	@BeforeEach
	void openJdtf() throws Exception {
		host = rs.open("JTNLogin.htm");
		// Each test logs in again, and the login must succeed for DEMO with DEMO1.
		assertTrue(AppletLogin.login(host, "DEMO", "DEMO1"));
		AbstractButton options = RunningSession.find(host.applet(), AbstractButton.class, JTNLocales.BTN_OPTIONS);
		// The button is clicked only once it is enabled after the login.
		await(options::isEnabled);
		SwingUtilities.invokeAndWait(options::doClick);
		// the menu pops up in a window of its own
		AbstractButton jdtf = await(JPopupMenu.class, b -> JTNLocales.MENU_JDTF.equals(b.getText()));
		// The click is queued rather than waited for, like press, and the test thread then waits
		// for the MainWnd it opens.
		EventQueue.invokeLater(jdtf::doClick);
		wnd = await(MainWnd.class);
		// the tree takes clicks once painted
		SwingUtilities.invokeAndWait(() -> wnd.tcProfiles.paint(wnd.tcProfiles.getGraphics()));
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Every window except the host's frame is disposed, which also closes any dialog a
			// failed test left open; host.close then ends the applet.
			for (Window w : Window.getWindows())
				if (w != host.frame())
					w.dispose();
		});
		host.close();
	}

	@Test
	void treeListsThePersonalAndGroupProfilesOfTheServer() throws Exception {
		// The lists must be equal in order too, so each group node must show exactly the sorted
		// file names of its server directory.
		assertEquals(files("JDTF/Users/DEMO"), names(node("DEMO " + GuiResources.get("IDS_PERSONAL"))));
		assertEquals(files("JDTF/Common"), names(node("Common")));
	}

	@Test
	void aRunFromTheAppletIsRefusedAtTheLicenceCheck() throws Exception {
		select("Items.h2p");
		press(wnd.btRun);
		// The message is formatted with the same bundle and arguments as the window's log line for
		// a failed connection to DEMO400.
		assertTrue(log().contains(MSG.format("IDS_FAILED_TO_CONNECT_HOST", "DEMO400", 4449)));
	}

	@Test
	void newChangeDuplicateAndRemoveChangeTheServersFiles() throws Exception {
		SwingUtilities.invokeAndWait(() -> wnd.cbWorkOnline.setState(false));
		select("DEMO " + GuiResources.get("IDS_PERSONAL"));
		// mAddProfile is a menu item, not a Button, so its action event is dispatched directly; it
		// is queued for the same reason as in press.
		EventQueue.invokeLater(() -> wnd.mAddProfile.dispatchEvent(new ActionEvent(wnd.mAddProfile, ActionEvent.ACTION_PERFORMED, "")));
		NewProfile type = await(NewProfile.class);
		// OK with nothing changed leads on to the EditProfile dialog that edit fills.
		EventQueue.invokeLater(type::ok);
		edit("Stock", "DEMOLIB/STOCK");
		await(() -> Files.exists(rs.root.resolve("JDTF/Users/DEMO/Stock.h2p")));
		// The host location typed as DEMOLIB/STOCK is stored in Host.From1 between @ marks.
		assertEquals("@DEMOLIB/STOCK@", rs.load("JDTF/Users/DEMO/Stock.h2p").getProperty("Host.From1"));
		select("Stock.h2p");
		press(wnd.btChange);
		edit("Stock2", null);
		// Change with a new name renames the file: the new file appears and the old one is gone.
		await(() -> Files.exists(rs.root.resolve("JDTF/Users/DEMO/Stock2.h2p")) && !Files.exists(rs.root.resolve("JDTF/Users/DEMO/Stock.h2p")));
		select("Stock2.h2p");
		press(wnd.btDuplicate);
		edit("Stock3", null);
		await(() -> Files.exists(rs.root.resolve("JDTF/Users/DEMO/Stock3.h2p")));
		// Duplicate copies every property, so the two files load as equal Properties.
		assertEquals(rs.load("JDTF/Users/DEMO/Stock2.h2p"), rs.load("JDTF/Users/DEMO/Stock3.h2p"));
		select("Stock2.h2p");
		press(wnd.btRemove);
		// Remove asks first in a message box, and Yes deletes the file.
		answer(GuiCommonResources.get("IDS_YES"));
		await(() -> !Files.exists(rs.root.resolve("JDTF/Users/DEMO/Stock2.h2p")));
	}

	@Test
	void aListRunsItsProfilesInTurnAndGoesOnAfterAFailureOnlyWhenItSaysSo() throws Exception {
		select("Daily.prl");
		press(wnd.btRun);
		// The order of the start lines gives the order of the runs: Daily starts both of its
		// profiles.
		assertEquals(List.of("Items.h2p", "NewItems.p2h"), started(log()));
		select("Weekly.prl");
		press(wnd.btRun);
		// For Weekly only Items.h2p starts: after its run fails, as in the test on the licence
		// check, the list goes no further.
		assertEquals(List.of("Items.h2p"), started(log()));
	}

	@Test
	void aDeclinedRenameKeepsTheOriginalList() throws Exception {
		byte[] weekly = Files.readAllBytes(rs.root.resolve("JDTF/Users/DEMO/Weekly.prl"));
		select("Daily.prl");
		press(wnd.btChange);
		ProfilesList list = await(ProfilesList.class);
		// Weekly is an existing list, so OK asks whether to overwrite it.
		SwingUtilities.invokeAndWait(() -> list.tfProfileName.setText("Weekly"));
		EventQueue.invokeLater(list::ok);
		answer(GuiCommonResources.get("IDS_NO"));
		SwingUtilities.invokeAndWait(() -> { });    // ok() has returned
		// After the No the dialog stays open for another name instead of closing.
		assertTrue(list.isShowing());
		press(RunningSession.find(list, Button.class, GuiCommonResources.get("IDS_CANCEL")));
		await(() -> !list.isShowing());
		// Cancel closed the dialog, and neither Daily nor Weekly changed on the server.
		assertTrue(Files.exists(rs.root.resolve("JDTF/Users/DEMO/Daily.prl")));
		assertArrayEquals(weekly, Files.readAllBytes(rs.root.resolve("JDTF/Users/DEMO/Weekly.prl")));
	}

	@Test
	void aDeclinedOverwriteOfAnotherProfileIsAskedAgain() throws Exception {
		// Orders is Items without General.List, so Change opens its edit dialog at once, without
		// the note about lists that direction has to get past.
		Properties orders = rs.load("JDTF/Users/DEMO/Items.h2p");
		orders.remove("General.List");
		rs.store("JDTF/Users/DEMO/Orders.h2p", orders);
		byte[] items = Files.readAllBytes(rs.root.resolve("JDTF/Users/DEMO/Items.h2p"));
		SwingUtilities.invokeAndWait(() -> wnd.cbWorkOnline.setState(false));
		// Refresh rereads the server so that Orders.h2p appears in the tree.
		press(wnd.btRefresh);
		select("Orders.h2p");
		press(wnd.btChange);
		EditProfile edit = await(EditProfile.class);
		SwingUtilities.invokeAndWait(() -> edit.tfProfileName.setText("Items"));
		// The OK and No are done twice: the second No would find no message box if a first refusal
		// did not leave the dialog ready to ask again.
		for (int i = 0; i < 2; i++) {
			EventQueue.invokeLater(edit::ok);
			answer(GuiCommonResources.get("IDS_NO"));
		}
		press(RunningSession.find(edit, Button.class, GuiCommonResources.get("IDS_CANCEL")));
		await(() -> !edit.isShowing());
		// Items.h2p is still byte for byte what it was.
		assertArrayEquals(items, Files.readAllBytes(rs.root.resolve("JDTF/Users/DEMO/Items.h2p")));
	}

	@Test
	void editProfileShowsTheProfilesDirection() throws Exception {
		SwingUtilities.invokeAndWait(() -> wnd.cbWorkOnline.setState(false));
		assertEquals(GuiResources.get("IDS_HOST_TO_PC"), direction("Items.h2p"));
		assertEquals(GuiResources.get("IDS_PC_TO_HOST"), direction("NewItems.p2h"));
	}

	// ---- helpers ----

	/** Opens the profile with Change, past the note that lists hold it, and cancels the edit dialog: its Direction. */
	String direction(String profile) throws Exception {
		select(profile);
		press(wnd.btChange);
		// Items and NewItems are in lists, so Change first shows a RemoveProfile note, and its OK
		// leads on to the edit dialog.
		press(RunningSession.find(await(RemoveProfile.class), Button.class, GuiCommonResources.get("IDS_OK")));
		EditProfile edit = await(EditProfile.class);
		String text = edit.lblDirection.getText();
		press(RunningSession.find(edit, Button.class, GuiCommonResources.get("IDS_CANCEL")));
		await(() -> !edit.isShowing());
		return text;
	}

	/** Fills the edit dialog with a name (and a host location), presses OK, and waits for the new tree. */
	void edit(String name, String location) throws Exception {
		EditProfile edit = await(EditProfile.class);
		SwingUtilities.invokeAndWait(() -> {
			edit.tfProfileName.setText(name);
			if (location != null) {
				edit.taHostLocation.setText(location);
				edit.tfPcLocation.setText(name + ".csv");
			}
		});
		EventQueue.invokeLater(edit::ok);
		// Every save through this helper logs IDS_PROFILE_CREATION for the new .h2p name, renames
		// and duplicates included, and log() closes that log window.
		assertTrue(log().startsWith(MSG.format("IDS_PROFILE_CREATION", name + ".h2p")));
		// Waiting until the selection is the saved profile is how the helper knows the tree has
		// been rebuilt.
		await(() -> wnd.tcProfiles.selected().sText.equals(name + ".h2p"));
	}

	/** Presses the button of the message box. */
	static void answer(String label) throws Exception {
		press(RunningSession.find(await(BMsgBox.class), Button.class, label));
	}

	/** The profiles whose transfer the log tells as started, in turn. */
	static List<String> started(String log) {
		List<String> names = new ArrayList<>();
		// A start line has the bundle's IDS_TRANSFER_START text, a space and "<", then the profile
		// name up to the first comma; for example, that prefix followed by "Items.h2p, ..." gives
		// Items.h2p.
		String start = MSG.get("IDS_TRANSFER_START") + " <";
		for (String line : log.split("\n"))
			if (line.startsWith(start))
				names.add(line.substring(start.length(), line.indexOf(',')));
		return names;
	}

	BTreeNode node(String text) {
		BTreeNode n = wnd.tcProfiles.selected();
		// node climbs from the selection to the root, so it needs the tree to have a selection and
		// then searches the whole tree.
		while (n.parent != null)
			n = n.parent;
		return find(n, text);
	}

	/**
	 * A depth-first search that checks the node before its children; the first match is returned,
	 * and null means no node has the text.
	 */
	static BTreeNode find(BTreeNode n, String text) {
		if (n.sText.equals(text))
			return n;
		if (n.vChilds != null)
			for (Object c : n.vChilds) {
				BTreeNode found = find((BTreeNode) c, text);
				if (found != null)
					return found;
			}
		return null;
	}

	static List<String> names(BTreeNode n) {
		List<String> names = new ArrayList<>();
		if (n.vChilds != null)
			for (Object c : n.vChilds)
				names.add(((BTreeNode) c).sText);
		return names;
	}

	static List<String> files(String dir) throws IOException {
		try (Stream<Path> s = Files.list(rs.root.resolve(dir))) {
			// The names are sorted because Files.list gives no set order.
			return s.map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList());
		}
	}

	/** Selects the node as a click on it does. */
	void select(String text) throws Exception {
		// The tree may still be rebuilding after a save or refresh, so the helper waits until the
		// node exists.
		await(() -> node(text) != null);
		BTreeNode n = node(text);
		SwingUtilities.invokeAndWait(() -> {
			wnd.tcProfiles.select(n);
			// select changes only the tree; updateControls lets the window update its buttons for
			// the node, as a click would.
			wnd.updateControls(n);
		});
	}

	/** Presses a button; what it opens may be modal, so the press is queued. */
	static void press(Button b) {
		// If the button is not enabled for the current selection, the test fails here and names
		// the button.
		assertTrue(b.isEnabled(), b.getLabel());
		EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	/** The text of the message log that the window shows, which is then closed. */
	static String log() throws Exception {
		Window dlg = await(com.fenrelia.JDTF.log.LogViewDlg.class);
		String text = RunningSession.find(dlg, TextArea.class).getText();
		// The dialog is disposed so the next log() waits for the dialog of the next action instead
		// of finding this one.
		SwingUtilities.invokeAndWait(dlg::dispose);
		return text;
	}

}
