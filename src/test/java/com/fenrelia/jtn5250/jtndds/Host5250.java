package com.fenrelia.jtn5250.jtndds;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.jtncm.JTNcm;
import com.fenrelia.jtn5250.jtnhd.JTNhd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Test side of the host: the session, 5250 records as the telnet host frames them, and a
 * connection manager that keeps what JTNhd would write to the socket.
 */
public class Host5250 {
	public static final Codepage CP = new Codepage("Cp037");

	public static DisplaySession session() {
		return new DisplaySession(null, "Cp037", CP, 0, null, null, false, "t", null);
	}

	public static byte[] ebc(String s) {
		return CP.StrToBytes(s);
	}

	/** clear unit; WTD: text, an input field, a numeric-only field, a bypass field, IC; read MDT */
	public static byte[] signOn() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.writeBytes(new byte[] { 4, 0x40, 4, 0x11, 0, 0x08, 0x11, 1, 26, 0x20 });
		o.writeBytes(ebc("Sign On"));
		o.writeBytes(new byte[] { 0x11, 5, 2, 0x20 });
		o.writeBytes(ebc("User"));
		o.writeBytes(new byte[] { 0x11, 5, 19, 0x1d, 0x40, 0, 0x24, 0, 10 });
		o.writeBytes(new byte[] { 0x11, 6, 2, 0x20 });
		o.writeBytes(ebc("Amount"));
		o.writeBytes(new byte[] { 0x11, 6, 19, 0x1d, 0x43, 0, 0x24, 0, 5 });
		o.writeBytes(new byte[] { 0x11, 7, 19, 0x1d, 0x60, 0, 0x20, 0, 5 });
		o.writeBytes(ebc("FIXED"));
		o.writeBytes(new byte[] { 0x13, 5, 20, 4, 0x52, 0, 0 });
		return o.toByteArray();
	}

	/** a record as the telnet host sends it: header, 5250 data, IAC EOR */
	public static ByteArrayInputStream record(byte[] data, int opcode) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		int len = 10 + data.length;
		o.writeBytes(new byte[] { (byte) (len >> 8), (byte) len, 0x12, (byte) 0xa0, 0, 0, 4, 0, 0, (byte) opcode });
		o.writeBytes(data);
		o.writeBytes(new byte[] { (byte) 0xff, (byte) 0xef });
		return new ByteArrayInputStream(o.toByteArray());
	}

	/** JTNcm that keeps the bytes JTNhd sends instead of writing them to a socket */
	public static class Wire extends JTNcm {
		public Vector sent = new Vector();

		public Wire(DisplaySession ds) {
			super(ds, null);
		}

		public synchronized boolean DataFromUser(Object data) {
			ByteArrayInputStream in = (ByteArrayInputStream) data;
			byte[] b = new byte[in.available()];
			in.read(b, 0, b.length);
			sent.addElement(b);
			return true;
		}

		public byte[] last() {
			return (byte[]) sent.lastElement();
		}
	}

	/** the chain of a display session below the UI: dds - hd - cm */
	public static JTNhd link(JTNdds dds, Wire wire) {
		JTNhd hd = new JTNhd(session());
		dds.AddHost(hd);
		hd.AddUser(dds);
		hd.AddHost(wire);
		wire.AddUser(hd);
		return hd;
	}
}
