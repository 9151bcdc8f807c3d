/*
 * Drives two display-profile dialogs through AWT with no host connected. The first test opens a
 * colour session window and the display attributes dialog. It makes attribute item 2 blink on
 * blue, then presses Apply and Cancel, checking both the profile text sent to a fake JPSP proxy
 * and the display's attributes. The second test opens the copy dialog over two profiles and checks
 * that the source cannot stay among the targets. The fake proxy runs on a daemon thread and passes
 * each saved profile to the test thread through the saved queue. The helpers call listeners inside
 * invokeAndWait, so each handler has finished before the test checks state.
 */
package com.fenrelia.jtn5250.DspProperties;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnconfigdata.DisPropInfo;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JDisplay;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DspPropertiesTest {

	/** Profiles saved through JPSP (op 03): the name, then the text. */
	private final LinkedBlockingQueue<String[]> saved = new LinkedBlockingQueue<>();

	@Test
	void applyWritesTheNewColoursAndCancelPutsTheOldOnesBack(@TempDir Path web) throws Exception {
		JKeyboard session = openColourSession(web);
		JDisplay display = find(session, JDisplay.class);
		ServerSocket proxy = startJpspProxy();
		try {
			// invokeAndWait returns only once runDisplayAttr has run on the event thread, so the
			// dialog can be looked for right away.
			EventQueue.invokeAndWait(session::runDisplayAttr);
			DspProperties dp = null;
			// Among the owned windows, the last showing DspProperties is taken.
			for (Window w : session.getOwnedWindows())
				if (w instanceof DspProperties && w.isShowing())
					dp = (DspProperties) w;
			assertNotNull(dp, "Options -> Display opens the dialog");

			// attribute 22 (white data): blinking, and blue as its back colour
			dp.lstAtt.select(2);
			// select alone does not notify the listeners, so the item event is sent by hand.
			fire(dp.lstAtt, dp.lstAtt.getItem(2));
			dp.chkBlink.setState(true);
			fire(dp.chkBlink, dp.chkBlink.getLabel());
			// With the flag set, ApplyColor acts on the back colour, which the display check below
			// confirms.
			dp.setBGFlag(true);
			dp.ApplyColor(Color.blue);
			press(dp, JTNLocales.Button_APPLY);

			// poll waits up to ten seconds and gives null if nothing was saved; profile() then
			// fails with "a profile is saved".
			Properties written = profile(saved.poll(10, TimeUnit.SECONDS), "Display/Users/USR1/DEMODSP.DPP");
			assertEquals("true", written.getProperty("Color_mode"));
			// The value is the foreground RGB, the background RGB, then three flags; the first
			// flag becomes true once blink is ticked.
			assertEquals(Color.white.getRGB() + ", " + Color.blue.getRGB() + ", true, false, false",
					written.getProperty("ColorFieldAtt#2"));
			assertEquals(Color.blue, display.DspAttrib.getBackColor(2));
			assertEquals(true, display.DspAttrib.isBlink(2));

			// Cancel sends a second save with the old values, white on black with blink off, and
			// restores the display.
			press(dp, JTNLocales.BUTTON_CANCEL);
			written = profile(saved.poll(10, TimeUnit.SECONDS), "Display/Users/USR1/DEMODSP.DPP");
			assertEquals(Color.white.getRGB() + ", " + Color.black.getRGB() + ", false, false, false",
					written.getProperty("ColorFieldAtt#2"));
			assertEquals(Color.black, display.DspAttrib.getBackColor(2));
			assertFalse(dp.isDisplayable(), "Cancel closes the dialog");
		} finally {
			proxy.close();
			session.dispose();
		}
	}

	@Test
	void copyTakesTheSourceBackOutOfSeveralTargets() throws Exception {
		// The dialog takes a raw Vector of DisPropInfo, so the list is built untyped.
		Vector profiles = new Vector();
		for (String name : new String[] { "BLUE", "GREEN" }) {
			DisPropInfo p = new DisPropInfo();
			p.sProfileName = name;
			profiles.add(p);
		}
		Frame owner = new Frame();
		ServerSocket proxy = startJpspProxy();
		try {
			// The constructor runs on a thread of its own, so the test thread stays free to poll
			// for the dialog while it runs.
			new Thread(() -> new ExportDialog(owner, "Copy", true, profiles, 0, null)).start();
			ExportDialog dlg = null;
			// Up to 200 polls of 50 ms each, about ten seconds.
			for (int i = 0; i < 200 && dlg == null; i++) {
				Thread.sleep(50);
				for (Window w : owner.getOwnedWindows())
					if (w instanceof ExportDialog && w.isShowing())
						dlg = (ExportDialog) w;
			}
			assertNotNull(dlg, "the copy dialog opens");
			// The index 0 passed to the constructor preselects BLUE as the source.
			assertEquals("BLUE", dlg.lstSourceProfiles.getSelectedItem());
			// any VM but Netscape's and Sun's lets several targets be picked
			dlg.lstTargetProfiles.setMultipleMode(true);
			// GREEN is picked first, then BLUE; BLUE is the source, so only GREEN may stay
			// selected and the copy button must stay off.
			pick(dlg.lstTargetProfiles, 1);
			pick(dlg.lstTargetProfiles, 0);
			assertArrayEquals(new String[] { "GREEN" }, dlg.lstTargetProfiles.getSelectedItems());
			assertFalse(dlg.butExportProp.isEnabled(), "a profile is not copied onto itself");
		} finally {
			proxy.close();
			owner.dispose();
		}
	}

	/** The user adds a target to the list's selection. */
	private static void pick(java.awt.List list, int index) throws Exception {
		list.select(index);
		// The item is the boxed index, as an AWT List reports it.
		ItemEvent e = new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(index), ItemEvent.SELECTED);
		EventQueue.invokeAndWait(() -> {
			for (ItemListener l : list.getItemListeners())
				l.itemStateChanged(e);
		});
	}

	/**
	 * A display session window as the applet opens it after login (JTNuigs builds JDisplay and
	 * JKeyboard), type 3 so in colour, with its web root in a folder: the user file and the
	 * session's display profile, white on black everywhere. No host is connected.
	 */
	private static JKeyboard openColourSession(Path web) throws Exception {
		Files.createDirectories(web.resolve("Users"));
		// The user file gives USR1 colour permission.
		Files.writeString(web.resolve("Users/USR1.JTN"), "UserFullName=User One\nPermissionColor=1\nPermissionGUI=0\nPermissionKeyboard=0\n");
		Files.createDirectories(web.resolve("Display/Users/USR1"));
		// The session's display profile is written white on black.
		Files.writeString(web.resolve("Display/Users/USR1/DEMODSP.DPP"), RunningSession.displayProfile(Color.white.getRGB()));
		DisPropInfo profile = new DisPropInfo();
		profile.sSessName = "S1";
		profile.sProfileName = "DEMODSP";
		Vector sessions = new Vector();
		sessions.add(profile);
		// Type 3 opens the session in colour; the window is then found by its title prefix.
		RunningSession.withoutHost(web, 3, "Colours", sessions);
		for (Frame f : Frame.getFrames())
			if (f instanceof JKeyboard && f.isShowing() && f.getTitle().startsWith("Colours"))
				return (JKeyboard) f;
		throw new AssertionError("no session window");
	}

	/**
	 * The product server's JPSP port, as far as a profile save goes: it keeps what it is sent, and
	 * answers that every file asked for (op 08) exists.
	 */
	private ServerSocket startJpspProxy() throws IOException {
		// JPSPClient keeps the port in a short
		ServerSocket server = null;
		// Same port search as the one-shot proxy in JPSPClientTest but from a base of 22000, e.g.
		// pid 12345 starts at 24345.
		for (int p = 22000 + (int) (ProcessHandle.current().pid() % 5000); server == null; p++) {
			try {
				// Backlog 5 and loopback only; connections are served one at a time by the loop
				// below.
				server = new ServerSocket(p, 5, InetAddress.getLoopbackAddress());
			} catch (IOException busy) {
			}
		}
		final ServerSocket proxy = server;
		Thread t = new Thread(() -> {
			// Once the socket is closed, accept throws, the exception is swallowed, and the loop
			// ends on isClosed.
			while (!proxy.isClosed()) {
				try (Socket s = proxy.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					// Request header: two-byte little-endian LL counting the header, a byte at
					// offset 2, then the opcode at offset 3. E.g. LL 40 leaves a 36-byte body.
					byte[] head = new byte[4];
					in.readFully(head);
					byte[] body = new byte[(head[0] & 0xFF | (head[1] & 0xFF) << 8) - 4];
					in.readFully(body);
					String name = null, text = null;
					// Each parameter holds a two-byte little-endian LL counting itself, one code
					// byte, then ll - 3 data bytes. E.g. LL 10 carries 7 data bytes, and i moves
					// on by 10.
					for (int i = 0; i < body.length;) {
						int ll = body[i] & 0xFF | (body[i + 1] & 0xFF) << 8;
						// ISO-8859-1 maps each byte to one char, so profile() can turn the text
						// back into the same bytes.
						String data = new String(body, i + 3, ll - 3, StandardCharsets.ISO_8859_1);
						if (body[i + 2] == JPSP.PARCODE_PROFILE_NAME) name = data;
						if (body[i + 2] == JPSP.PARCODE_PROFILE_TEXT) text = data;
						i += ll;
					}
					// Only saves are queued; other requests are just answered.
					if (head[3] == JPSP.OPCODE_SAVE_PROFILE)
						saved.add(new String[] { name, text });
					// The reply is a header only: LL 4, the request's opcode, and a code. A
					// file-exists query is told the file exists; every other request gets CC_OK.
					s.getOutputStream().write(new byte[] { 4, 0, head[3], head[3] == JPSP.OPCODE_FILE_EXISTS ? JPSP.CC_PROFILE_ALREADY_EXISTS : JPSP.CC_OK });
				} catch (IOException closed) {
				}
			}
		});
		// As a daemon, the thread blocked in accept does not keep the VM alive.
		t.setDaemon(true);
		t.start();
		// The static client fields point every JPSPClient made after this at this proxy.
		JPSPClient.sProxyIP = "127.0.0.1";
		JPSPClient.isProxyPort = (short) proxy.getLocalPort();
		JPSPClient.bSSLFlag = false;
		JPSPClient.sUser = "USR1";
		return proxy;
	}

	/**
	 * Checks the saved profile's name, then parses its text as a properties file.
	 */
	private static Properties profile(String[] save, String name) throws IOException {
		assertNotNull(save, "a profile is saved");
		assertEquals(name, save[0]);
		Properties p = new Properties();
		// Properties.load(InputStream) reads ISO-8859-1, matching how the text was decoded from
		// the socket.
		p.load(new ByteArrayInputStream(save[1].getBytes(StandardCharsets.ISO_8859_1)));
		return p;
	}

	/** What AWT sends the listeners when the user picks an item or ticks a box. */
	private static void fire(ItemSelectable source, String item) throws Exception {
		// The source must be a Choice or a Checkbox; any other type fails the cast.
		ItemListener[] listeners = source instanceof java.awt.Choice ? ((java.awt.Choice) source).getItemListeners()
				: ((java.awt.Checkbox) source).getItemListeners();
		// The state is always SELECTED, for a ticked box as for a picked item.
		ItemEvent e = new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED);
		EventQueue.invokeAndWait(() -> {
			for (ItemListener l : listeners)
				l.itemStateChanged(e);
		});
	}

	private static void press(Container dialog, String label) throws Exception {
		// Only the dialog's direct children are searched; a button inside a nested panel ends in
		// the AssertionError.
		for (Component c : dialog.getComponents())
			if (c instanceof Button && label.equals(((Button) c).getLabel())) {
				ActionEvent e = new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label);
				// The listeners are called directly on the event thread rather than through a real
				// click.
				EventQueue.invokeAndWait(() -> {
					for (ActionListener l : ((Button) c).getActionListeners())
						l.actionPerformed(e);
				});
				return;
			}
		throw new AssertionError("no button " + label);
	}
}
