/*
 * Exercises JTNdds, the 5250 data-stream layer, with host data fed in two ways: as framed telnet
 * records through JTNhd to a Host5250.Wire that keeps the framed replies, or as raw 5250 bytes
 * handed to dds directly with a Replies listener keeping what dds answers. Keys reach dds as
 * single-byte streams through DataFromUser, whether they are Cons codes or Cp037 characters. The
 * assertions read the Station's buffer, where an offset of (row-1)*80+(column-1) is one screen
 * cell, along with its keyboard-lock indicator and format table.
 */
package com.fenrelia.jtn5250.jtndds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.jtn5250.dataclasses.FromDataStreamData;
import com.fenrelia.jtn5250.dataclasses.ToDataStreamData;
import com.fenrelia.jtn5250.jtnhd.JTNhd;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class JTNddsTest {

	/** a host that keeps what dds sends it */
	static class Replies implements JTN5250Listener {
		/**
		 * Holds, in order, every object dds passes on to its host.
		 */
		Vector got = new Vector();
		public boolean AddUser(JTN5250Listener l) { return false; }
		public boolean AddHost(JTN5250Listener l) { return false; }
		public boolean DataFromUser(Object o) { got.addElement(o); return true; }
		public boolean DataFromHost(Object o) { return false; }
		public void closeJTN5250() {}
		/**
		 * Throws if dds has sent nothing yet, which fails the test at that point.
		 */
		FromDataStreamData last() { return (FromDataStreamData) got.lastElement(); }
	}

	/**
	 * Skips JTNhd and its record framing, so the data must be bare 5250 bytes.
	 */
	static void host(JTNdds dds, byte[] data) throws Exception {
		ToDataStreamData t = new ToDataStreamData();
		t.setBufferP(data);
		dds.DataFromHost(t);
	}

	/**
	 * A key and a typed character take the same path: a one-byte stream passed to DataFromUser.
	 */
	static void key(JTNdds dds, int k) throws Exception {
		dds.DataFromUser(new ByteArrayInputStream(new byte[] { (byte) k }));
	}

	static void type(JTNdds dds, String s) throws Exception {
		// Each character converts to one Cp037 byte, so each character becomes one key.
		for (byte b : Host5250.ebc(s))
			key(dds, b);
	}

	static String errorLine(Station slu) {
		// Reads the four characters at offsets 1921 to 1924, just past the 1920 cells of 24 rows
		// of 80 columns, where the error code shows.
		return Host5250.CP.ByteToStr(Arrays.copyOfRange(slu.reg_buf, 1921, 1925), 4);
	}

	@Test
	void typedFieldsAndEnterGoToTheHostAsTheReadMdtReply() throws Exception {
		JTNdds dds = new JTNdds(Host5250.session(), 2);
		Host5250.Wire wire = new Host5250.Wire(Host5250.session());
		JTNhd hd = Host5250.link(dds, wire);
		// The reply later reuses this record's opcode 3 in its header.
		hd.DataFromHost(Host5250.record(Host5250.signOn(), 3));

		// ABC goes into the User field at row 5, and Field Exit moves on to the Amount field,
		// which takes 12.
		type(dds, "ABC");
		key(dds, Cons.KC_FIELD_EXIT);
		type(dds, "12");
		key(dds, Cons.KC_ENTER);

		// header (opcode 3 of the host's record), cursor row 6 column 22, Enter, then each modified
		// field as SBA row column and its data without trailing nulls
		byte[] reply = { 0, 24, 0x12, (byte) 0xa0, 0, 0, 4, 0, 0, 3,
				6, 22, (byte) 0xf1,
				0x11, 5, 20, (byte) 0xc1, (byte) 0xc2, (byte) 0xc3,
				0x11, 6, 20, (byte) 0xf1, (byte) 0xf2,
				(byte) 0xff, (byte) 0xef };
		assertArrayEquals(reply, wire.last());
		assertTrue(dds.slu.getIndicators().get(1), "the keyboard waits for the host");

		// typed while locked: queued, then run once the next screen opens the keyboard
		type(dds, "Z");
		// The keyboard is locked after Enter, so the Z waits in the buffer instead of reaching the
		// screen.
		assertFalse(dds.isKeyBrdBuffEmpty());
		hd.DataFromHost(Host5250.record(Host5250.signOn(), 3));
		assertTrue(dds.isKeyBrdBuffEmpty());
		// The new sign-on screen clears the old input, so the queued character lands at row 5
		// column 20, the first position of the User field.
		assertEquals((byte) 0xe9, dds.slu.reg_buf[4 * 80 + 19]);
	}

	@Test
	void readMdtReplyFollowsTheResequenceChain() throws Exception {
		JTNdds dds = new JTNdds(Host5250.session(), 2);
		Host5250.Wire wire = new Host5250.Wire(Host5250.session());
		JTNhd hd = Host5250.link(dds, wire);
		// three input fields in rows 5 to 7; the first one's FCW X'8003' chains the read to the third
		hd.DataFromHost(Host5250.record(new byte[] { 4, 0x40, 4, 0x11, 0, 0x08,
				0x11, 5, 19, 0x1d, 0x40, 0, (byte) 0x80, 3, 0x24, 0, 5,
				0x11, 6, 19, 0x1d, 0x40, 0, 0x24, 0, 5,
				0x11, 7, 19, 0x1d, 0x40, 0, 0x24, 0, 5,
				0x13, 5, 20, 4, 0x52, 0, 0 }, 3));

		// A leaves the cursor at row 5 column 21; two downs reach row 7 column 21, the left arrow
		// moves it to column 20, and C leaves it at column 21, which is the cursor in the reply.
		type(dds, "A");
		key(dds, Cons.KC_CURSOR_DOWN);
		key(dds, Cons.KC_CURSOR_DOWN);
		key(dds, Cons.KC_CURSOR_LEFT);
		type(dds, "C");
		key(dds, Cons.KC_ENTER);

		// Only fields 1 and 3 were typed into, so the length is 10 + 3 + 4 + 4 = 21.
		byte[] reply = { 0, 21, 0x12, (byte) 0xa0, 0, 0, 4, 0, 0, 3,
				7, 21, (byte) 0xf1,
				0x11, 5, 20, (byte) 0xc1,
				0x11, 7, 20, (byte) 0xc3,
				(byte) 0xff, (byte) 0xef };
		assertArrayEquals(reply, wire.last());
	}

	@Test
	void refusedCharactersLockTheKeyboardUntilErrorReset() throws Exception {
		JTNdds dds = new JTNdds(Host5250.session(), 2);
		host(dds, Host5250.signOn());
		Station slu = dds.slu;

		key(dds, Cons.KC_CURSOR_DOWN);
		// From the insert-cursor position at row 5 column 20, two downs reach row 7.
		key(dds, Cons.KC_CURSOR_DOWN);		// the bypass field
		type(dds, "X");
		assertEquals("0005", errorLine(slu));
		assertTrue(slu.getIndicators().get(1));
		// Row 7 column 20 keeps its FIXED text, so the refused character was not stored.
		assertEquals((byte) 0xc6, slu.reg_buf[6 * 80 + 19]);
		type(dds, "Y");				// ignored while the error shows
		assertEquals((byte) 0xc6, slu.reg_buf[6 * 80 + 19]);

		key(dds, Cons.KC_ERROR_RESET);
		assertFalse(slu.getIndicators().get(1));
		// Error Reset unlocks the keyboard and clears the first byte of the error area.
		assertEquals(0, slu.reg_buf[1921]);

		key(dds, Cons.KC_CURSOR_UP);		// the numeric-only field
		type(dds, "A");
		assertEquals("0009", errorLine(slu));
		key(dds, Cons.KC_ERROR_RESET);
		type(dds, "7");
		// After the reset, the numeric field takes the digit at row 6 column 20.
		assertEquals((byte) 0xf7, slu.reg_buf[5 * 80 + 19]);
	}

	@Test
	void saveScreenThenRestoreScreenGivesTheSameScreen() throws Exception {
		JTNdds dds = new JTNdds(Host5250.session(), 2);
		Replies hostSide = new Replies();
		dds.AddHost(hostSide);
		host(dds, Host5250.signOn());
		type(dds, "AB");
		Station slu = dds.slu;
		// The screen and cursor are captured after typing AB, so the restore must bring back the
		// typed data as well.
		byte[] screen = Arrays.copyOf(slu.reg_buf, slu.buf_len);
		int cursor = slu.getcca();

		host(dds, new byte[] { 4, 0x02 });
		// The saved image is fed back unchanged as host data, so its first two bytes must form a
		// valid host order.
		byte[] saved = hostSide.last().getResponceBuffer();
		assertEquals(4, saved[0]);
		assertEquals(0x12, saved[1]);

		// A clear followed by one character at row 1 column 1 with no fields moves the cursor and
		// empties the format table.
		host(dds, new byte[] { 4, 0x40, 4, 0x11, 0, 0x08, 0x11, 1, 1, 0x20, (byte) 0xd6 });
		assertNotEquals(cursor, slu.getcca());
		assertEquals(0, slu.getFormatTable().Size());

		host(dds, saved);
		assertArrayEquals(screen, Arrays.copyOf(slu.reg_buf, slu.buf_len));
		assertEquals(cursor, slu.getcca());
		// The three fields the sign-on screen defines come back with the restore.
		assertEquals(3, slu.getFormatTable().Size());
		type(dds, "C");				// the restored fields take input again
		// AB filled columns 20 and 21, so C goes to row 5 column 22, which shows that the restored
		// field still accepts input.
		assertEquals((byte) 0xc3, slu.reg_buf[4 * 80 + 21]);
	}

	@Test
	void queryIsAnsweredWithTheQueryReply() throws Exception {
		JTNdds dds = new JTNdds(Host5250.session(), 2);
		Replies hostSide = new Replies();
		dds.AddHost(hostSide);
		host(dds, new byte[] { 4, (byte) 0xf3, 0, 5, (byte) 0xd9, 0x70, 0 });

		FromDataStreamData r = hostSide.last();
		assertEquals(FromDataStreamData.QRY, r.getFlagState());
		byte[] q = r.getResponceBuffer();
		// The test fixes the reply at 61 bytes, its first 8 bytes, and the 7 characters at offsets
		// 30 to 36.
		assertEquals(61, q.length);
		assertArrayEquals(new byte[] { 0, 0, (byte) 0x88, 0, 0x3a, (byte) 0xd9, 0x70, (byte) 0x80 },
				Arrays.copyOf(q, 8));
		assertEquals("3179  2", Host5250.CP.ByteToStr(Arrays.copyOfRange(q, 30, 37), 7));
	}
}
