/*
 * Tests that 5250 host records reach JDisplayData, the buffer the display paints from. They pass
 * along a chain: a JTNhd link or a trace feeder, then JTNdds, then JTNcds, then a listener that
 * puts each Station update into a JDisplayData. The tests then read back screen text,
 * field-attribute bits, the cursor and keyboard state. screen() builds the dds-to-UI part of the
 * chain before any host data is sent. One test serves a trace over a loopback HTTP socket and
 * steps it with command bytes. Another checks that a ScrId exclude mask stays with the screen it
 * was set for.
 */
package com.fenrelia.jtn5250.jtnuigs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.OnTheFly.ScrId;
import com.fenrelia.jtn5250.jtncds.JTNcds;
import com.fenrelia.jtn5250.jtndds.Host5250;
import com.fenrelia.jtn5250.jtndds.JTNdds;
import com.fenrelia.jtn5250.jtndds.Station;
import com.fenrelia.jtn5250.jtnhd.JTNhd;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtntrace.JTNfeederDDShost;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/** Host screens through dds and cds into the screen buffer the display paints from. */
class ScreenJobsTest {

	/** the screen side of JTNuigs.DataFromHost */
	static class ScreenUser implements JTN5250Listener {
		JDisplayData jdd = new JDisplayData(Host5250.CP);
		public boolean AddUser(JTN5250Listener l) { return false; }
		public boolean AddHost(JTN5250Listener l) { return false; }
		public boolean DataFromUser(Object o) { return false; }
		/**
		 * Each host object arriving here is cast to Station, so anything else passed in fails with
		 * a ClassCastException.
		 */
		public boolean DataFromHost(Object o) { jdd.putUpdate((Station) o); return true; }
		public void closeJTN5250() {}
	}

	/**
	 * Hangs a fresh JTNcds and ScreenUser under the given dds and returns the UI, whose jdd
	 * collects every screen the dds passes on.
	 */
	static ScreenUser screen(JTNdds dds) {
		JTNcds cds = new JTNcds();
		ScreenUser ui = new ScreenUser();
		cds.AddUser(ui);
		dds.AddUser(cds);
		return ui;
	}

	@Test
	void hostScreenReachesTheDisplayBuffer() throws Exception {
		DisplaySession ds = Host5250.session();
		JTNdds dds = new JTNdds(ds, ds.terminalType);
		ScreenUser ui = screen(dds);
		JTNhd hd = Host5250.link(dds, new Host5250.Wire(ds));

		// The record goes in through JTNhd, so it crosses dds and cds before it reaches ui.jdd.
		hd.DataFromHost(Host5250.record(Host5250.signOn(), 3));

		JDisplayData d = ui.jdd;
		assertEquals("Sign On", d.getLine(0, 26, 7));
		assertEquals("User", d.getLine(4, 2, 4));
		assertEquals("Amount", d.getLine(5, 2, 6));
		assertEquals("FIXED", d.getLine(6, 19, 5));
		// field attributes before and after the first input field (row 5, columns 19 and 30)
		assertTrue(d.bsAttrbuff.get(4 * 80 + 18));
		// Both bits index the flat 80-column buffer at row*80+column, zero-based: row 5 is index
		// 4, and columns 19 and 30 are 18 and 29.
		assertTrue(d.bsAttrbuff.get(4 * 80 + 29));
		assertEquals(new Point(20, 5), d.getCurrentCursorPos());
		assertFalse(d.getII(), "the read leaves the keyboard open");
	}

	@Test
	void tracePlaybackReachesTheRecordedScreen() throws Exception {
		ByteArrayOutputStream trc = new ByteArrayOutputStream();
		// Write-to-display bytes, then row 3, column 2 and attribute 0x20. The attribute takes
		// zero-based column 1, so "Page 2" is read at row index 2, column 2.
		byte[] page2 = new byte[] { 4, 0x11, 0, 0, 0x11, 3, 2, 0x20 };
		for (byte[] rec : new byte[][] { Host5250.signOn(), concat(page2, Host5250.ebc("Page 2")) }) {
			trc.writeBytes("AAAAAAAAAA".getBytes());
			// Each record has ten filler bytes, a little-endian two-byte length counting the
			// record plus the following 1 byte, then the record. For page2 plus "Page 2", 14
			// bytes, the length is 15, 0.
			trc.writeBytes(new byte[] { (byte) (rec.length + 1), (byte) ((rec.length + 1) >> 8), 1 });
			trc.writeBytes(rec);
		}
		trc.writeBytes("AAAAAAAAAA".getBytes());
		// A last header with length zero follows the final record.
		trc.writeBytes(new byte[] { 0, 0 });

		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String[] asked = new String[1];
		Thread web = new Thread(() -> {
			try (Socket s = ss.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				asked[0] = in.readLine();
				// Skips the request headers up to the blank line before replying.
				while (!in.readLine().isEmpty())
					;
				// in one write: the feeder takes what is available when it reads as the trace's end
				OutputStream out = s.getOutputStream();
				out.write(concat(("HTTP/1.0 200 OK\r\nContent-Length: " + trc.size() + "\r\n\r\n").getBytes(), trc.toByteArray()));
				out.flush();
				// Holds the connection open for a while after the reply.
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		});
		web.setDaemon(true);
		web.start();
		URL base = new URL("http://" + ss.getInetAddress().getHostAddress() + ":" + ss.getLocalPort() + "/");
		// The feeder resolves "Traces/t.trc" against this code base, so its request reaches the
		// loopback server, as the GET line asserted below shows.
		JApplet applet = new JApplet() {
			public URL getCodeBase() { return base; }
		};

		// as JTN5250run.initTrace joins it: feeder -> dds -> cds -> UI
		JTNfeederDDShost feeder = new JTNfeederDDShost(applet, "Traces/t.trc");
		JTNdds dds = new JTNdds(Host5250.session(), 3);
		ScreenUser ui = screen(dds);
		feeder.AddUser(dds);

		feeder.DataFromUser(new ByteArrayInputStream(new byte[] { 0x0b }));	// NEXT
		assertEquals("GET /Traces/t.trc HTTP/1.1", asked[0]);
		assertEquals("Sign On", ui.jdd.getLine(0, 26, 7));
		feeder.DataFromUser(new ByteArrayInputStream(new byte[] { 0x0b }));
		assertEquals("Page 2", ui.jdd.getLine(2, 2, 6));
		// NEXT shows the second record over the first without clearing the Sign On text.
		assertEquals("Sign On", ui.jdd.getLine(0, 26, 7));
		feeder.DataFromUser(new ByteArrayInputStream(new byte[] { 0x06 }));	// START
		// START goes back to the first record, so row 3 no longer shows "Page 2" and the sign-on
		// field is back.
		assertNotEquals("Page 2", ui.jdd.getLine(2, 2, 6));
		assertEquals("FIXED", ui.jdd.getLine(6, 19, 5));
		feeder.closeFeeder();
		ss.close();
	}

	@Test
	void excludeMaskStaysWithTheScreenItWasSetFor() throws Exception {
		// two screens of two texts each, whose attributes stand at other places
		JDisplayData[] screens = new JDisplayData[2];
		int[][] places = { { 4, 8, 10, 26 }, { 4, 9, 10, 75 } };
		for (int i = 0; i < 2; i++) {
			DisplaySession ds = Host5250.session();
			JTNdds dds = new JTNdds(ds, ds.terminalType);
			ScreenUser ui = screen(dds);
			JTNhd hd = Host5250.link(dds, new Host5250.Wire(ds));
			// Each screen puts "Name" and "Type" at that screen's row and column from places. Text
			// starts one column after its attribute, so screen 1 shows "Type" at zero-based row 9,
			// column 75.
			byte[] p = new byte[] { 4, 0x40, 4, 0x11, 0, 0x08, 0x11, (byte) places[i][0], (byte) places[i][1], 0x20 };
			p = concat(concat(p, Host5250.ebc("Name")), new byte[] { 0x11, (byte) places[i][2], (byte) places[i][3], 0x20 });
			hd.DataFromHost(Host5250.record(concat(p, Host5250.ebc("Type")), 3));
			screens[i] = ui.jdd;
		}
		assertEquals("Type", screens[1].getLine(9, 75, 4));

		ScrId ids = new ScrId("jmmexc.dat");
		ids.setExclude(screens[0], 1);	// search subfiles only
		assertEquals(1, ids.getExcludeMask(screens[0]));
		// The second screen's attributes stand elsewhere, so it gets no mask.
		assertNull(ids.getExcludeMask(screens[1]));
	}

	/**
	 * Returns a new array holding a's bytes followed by b's; neither input is changed.
	 */
	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
