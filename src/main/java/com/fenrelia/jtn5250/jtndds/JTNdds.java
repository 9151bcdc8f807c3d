/*
 * Runs the 5250 data stream for one display session: host records are parsed into changes on the
 * Station, and key bytes edit it under the rules of Cons.error_check. DataFromHost and
 * DataFromUser each run one batch under a ReentrantLock: begin snapshots the screen buffer and
 * clears the per-batch flags, then the record or key runs, then queued keys are drained while the
 * keyboard allows them. After that, publish hands the Station, with its changed range, to every
 * user. Keys that arrive while another thread holds the lock, or that the keyboard refuses, wait
 * in keysBuff, and retry runs them afterwards. Replies built in DataStreamData reach every host
 * through send and toHosts.
 */
package com.fenrelia.jtn5250.jtndds;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.dataclasses.FromDataStreamData;
import com.fenrelia.jtn5250.dataclasses.ToDataStreamData;
import com.fenrelia.jtn5250.jtnhd.JTNhd;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

import java.io.ByteArrayInputStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 5250 data stream engine of a display session. Host records (ToDataStreamData) are parsed and
 * carried out on the Station, key bytes from the keyboard (an EBCDIC character or a Cons.KC_*
 * code) edit its fields, and the Station then goes to the users. Replies go to the host as
 * FromDataStreamData.
 */
public class JTNdds implements JTN5250Listener
{
	/**
	 * Each command in a record begins with this byte; record skips bytes until it finds one, and
	 * the WTD, WEC and WSF parsers stop at the next one.
	 */
	static final byte ESC = 0x04;
	static final byte WDSF = 0x15;	// write to display structured field (order)
	/**
	 * The failure value the Station's order helpers return; writeToDisplay abandons the WTD when
	 * it sees it.
	 */
	static final int ERR = 0x0e71;

	/**
	 * Users get the Station through their DataFromHost in publish; hosts get FromDataStreamData
	 * through their DataFromUser in toHosts.
	 */
	Vector vUsers = new Vector();	// receive the Station
	Vector vHosts = new Vector();	// receive the replies

	DataStreamData dsd;
	Station slu;
	KeysBuff keysBuff = new KeysBuff();
	Codepage codepage;
	boolean bTrace = false;
	/**
	 * Copied from each host record and stamped on every FromDataStreamData built afterwards.
	 */
	boolean bInviteState = false;

	// a key batch or host record runs under the lock; keys arriving meanwhile wait in keysBuff
	private final ReentrantLock lock = new ReentrantLock();
	private byte[] snap;		// screen before the batch, to find the changed range
	private boolean bFull;		// the whole screen is new
	/**
	 * Reset at the start of each WTD and set to 1 by IC or MC; the read commands pass on the value
	 * left by the last WTD.
	 */
	private byte fl_ic;		// IC or MC order since the last WTD

	public JTNdds(DisplaySession param, int terminalType)
	{
		codepage = param.codePage;
		// The engine and the Station share the Station owned by DataStreamData, so the helpers in
		// dsd and the code here edit the same buffers.
		dsd = new DataStreamData(param.sCodePage, terminalType, param.codePage);
		slu = dsd.slu;
	}

	public void setTrace(boolean bTrace)
	{
		this.bTrace = bTrace;
	}

	public boolean isKeyBrdBuffEmpty()
	{
		return keysBuff.isEmpty();
	}

	/**
	 * Queues a key typed while the keyboard is locked; it runs once the host unlocks it.
	 */
	public void AddChar2KBBuff(byte[] keys)
	{
		keysBuff.AddChar2KBBuff(keys);
		// If the keyboard is not locked and no other thread holds the lock, the queue runs at
		// once.
		retry();
	}

	public boolean AddUser(JTN5250Listener jtnListener)
	{
		vUsers.addElement(jtnListener);
		return true;
	}

	public boolean AddHost(JTN5250Listener jtnListener)
	{
		vHosts.addElement(jtnListener);
		return true;
	}

	public void closeJTN5250()
	{
		// Queued keys are dropped, and from now on publish and toHosts reach no one.
		keysBuff.reset();
		vUsers.removeAllElements();
		vHosts.removeAllElements();
	}

	/**
	 * One host record: commands from the 5250 data stream after the record header.
	 */
	public boolean DataFromHost(Object data) throws Exception
	{
		ToDataStreamData ddd = (ToDataStreamData) data;
		// A host record waits for a running key batch with lock(), while keys use tryLock and
		// never block.
		lock.lock();
		try {
			begin();
			bInviteState = ddd.bInviteState;
			// Every JTNhd host with a non-zero deny code writes it to the Station, so the last one
			// in the list wins.
			for (Enumeration e = vHosts.elements(); e.hasMoreElements();) {
				Object h = e.nextElement();
				if (h instanceof JTNhd && ((JTNhd) h).getDenyCode() != 0)
					slu.bDenyCode = ((JTNhd) h).getDenyCode();
			}
			if (ddd.bMsg_Lite)
				slu.kbd_indic.set(Cons.K_MES_WAIT);
			else
				slu.kbd_indic.clear(Cons.K_MES_WAIT);
			byte[] buf = ddd.getBuffer();
			// A record with neither a buffer nor bReadScreen changes only the indicators.
			if (buf != null)
				record(buf);
			else if (ddd.bReadScreen) {
				dsd.ReadScreenCall();
				send();
			}
			slu.clearIIBit();
			// The record may have unlocked the keyboard, so typed-ahead keys run in this batch,
			// before the screen is published.
			drainKeys();
			publish(false);
		} finally {
			lock.unlock();
		}
		// Runs keys queued by threads that found the lock held while this record ran.
		retry();
		return true;
	}

	/**
	 * One key: a ByteArrayInputStream holding an EBCDIC character or a Cons.KC_* code.
	 */
	public boolean DataFromUser(Object data) throws Exception
	{
		int k = ((ByteArrayInputStream) data).read();
		// read() returns -1 on an empty stream; a zero byte is also treated as no key.
		if (k <= 0)
			return false;
		if (!lock.tryLock()) {
			keysBuff.AddChar2KBBuff(new byte[] { (byte) k });
			retry();
			return true;
		}
		try {
			begin();
			// typed-ahead keys go first; attention, system request, reset and help don't wait
			if (!keysBuff.isEmpty() && k != Cons.KC_ATTENTION && k != Cons.KC_SYSREQ
					&& k != Cons.KC_ERROR_RESET && k != Cons.KC_HELP)
				keysBuff.AddChar2KBBuff(new byte[] { (byte) k });
			else if (!key(k))
				keysBuff.AddChar2KBBuff(new byte[] { (byte) k });
			drainKeys();
			publish(true);
		} finally {
			lock.unlock();
		}
		retry();
		return true;
	}

	// keys queued while another thread held the lock
	private void retry()
	{
		// Gives up when the queue is empty, the keyboard is locked, or another thread is already
		// running a batch, which drains the queue itself.
		if (keysBuff.isEmpty() || !unlocked() || !lock.tryLock())
			return;
		try {
			begin();
			drainKeys();
			publish(true);
		} finally {
			lock.unlock();
		}
	}

	private boolean unlocked()
	{
		// State 5 is the one treated as locked here; drainKeys and retry stop on it, while key()
		// judges each key through Cons.error_check instead.
		return slu.Get_state(slu.kbd_state, slu.kbd_mode) != 5;
	}

	private void drainKeys()
	{
		while (!keysBuff.isEmpty() && unlocked())
			key(keysBuff.removeFirstByte() & 0xff);
	}

	private void begin()
	{
		// A clone, so writes during the batch don't reach the snapshot publish compares with.
		snap = slu.reg_buf.clone();
		bFull = false;
		slu.bFMT = false;
		slu.sound = 0;
		slu.req_flags = 0;
		// Reply lengths start at zero, so send only sends what this batch built.
		dsd.rlen = 0;
		dsd.rblen = 0;
	}

	// the changed range, then the Station to every user
	private void publish(boolean bLocal)
	{
		// Example: if only bytes 80 to 82 differ from the snapshot, from ends at 80 and to at 82,
		// giving change_from 80 and change_to 3. With no change, from passes to and both become 0.
		// After a clear, or if the buffer size changed, the whole buffer 0 to buf_len-1 is
		// reported.
		int from = 0, to = slu.buf_len - 1;
		if (!bFull && snap.length == slu.reg_buf.length) {
			while (from <= to && snap[from] == slu.reg_buf[from])
				from++;
			while (to >= from && snap[to] == slu.reg_buf[to])
				to--;
		}
		slu.change_from = from > to ? 0 : from;
		slu.change_to = from > to ? 0 : to - from + 1;
		slu.bLocalLoop = bLocal;
		// An exception from one user is printed and the others still get the Station.
		for (Enumeration e = vUsers.elements(); e.hasMoreElements();) {
			try {
				((JTN5250Listener) e.nextElement()).DataFromHost(slu);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// the reply or request built by the helpers goes to the host
	private void send()
	{
		byte flag = slu.req_flags;
		boolean bResp = dsd.rlen > 0;
		// A QRY flag alone doesn't make a request buffer; it goes out only with a response.
		boolean bReq = flag != 0 && flag != FromDataStreamData.QRY;
		// Cleared before the reply is built, so the next send doesn't repeat the request.
		slu.req_flags = 0;
		if (bResp || bReq) {
			FromDataStreamData fdsd = new FromDataStreamData(flag, bInviteState);
			if (bResp)
				fdsd.setResponceBuffer(copy(dsd.resp, dsd.rlen));
			if (bReq)
				fdsd.setRequestBuffer(copy(dsd.request_buffer, dsd.rblen));
			toHosts(fdsd);
		}
		dsd.rlen = 0;
		dsd.rblen = 0;
	}

	private void toHosts(FromDataStreamData fdsd)
	{
		if (bTrace)
			return;
		for (Enumeration e = vHosts.elements(); e.hasMoreElements();) {
			try {
				((JTN5250Listener) e.nextElement()).DataFromUser(fdsd);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	static byte[] copy(byte[] b, int len)
	{
		// A negative length gives an empty array.
		byte[] r = new byte[Math.max(len, 0)];
		System.arraycopy(b, 0, r, 0, r.length);
		return r;
	}

	//------------------------------------------------------------------------------------------
	// host side

	private void record(byte[] b)
	{
		int p = 0;
		try {
			while (p < b.length) {
				// Bytes outside commands are skipped, and an ESC as the last byte ends the record.
				if (b[p++] != ESC || p >= b.length)
					continue;
				byte cmd = b[p++];
				switch (cmd) {
				case Cons.CL_UN:
					slu.ClearCall((byte) 0);
					cleared();
					break;
				case Cons.CL_UN_A:
					// A zero parameter byte calls ClearCall(1), any other byte ClearCall(0).
					slu.ClearCall((byte) (b[p++] == 0 ? 1 : 0));
					cleared();
					break;
				case Cons.CL_FT:
					slu.ClearFtCall();
					// Only the field table is cleared, so the screen isn't marked full, but users
					// are told the format changed.
					slu.bFMT = true;
					break;
				case Cons.WTD:
					p = writeToDisplay(b, p);
					break;
				case Cons.WEC:
					p = writeErrorCode(b, p);
					break;
				case Cons.R_I_F:
				case Cons.R_MDT_F:
				case Cons.R_MDT_A:
					slu.read_pend = cmd == Cons.R_I_F ? Cons.READ_I_F
							: cmd == Cons.R_MDT_F ? Cons.READ_MDT_F : Cons.READ_MDT_A;
					// The first byte after the command is control byte 1 and the second control
					// byte 2.
					slu.control_byte1 = Cons.getSHORT(b[p]);
					// the read waits for the operator, so the keyboard is restored now
					slu.ControlByte2(Cons.getINT(b[p + 1]) | 0x08, fl_ic);
					slu.control_byte2 = 0;
					p += 2;
					break;
				case Cons.R_IM:
					// READ_I_F is pending only while ReadCall builds its reply.
					dsd.saved_read_pend = Cons.READ_I_F;
					dsd.ReadCall((byte) 2);
					dsd.saved_read_pend = 0;
					send();
					break;
				case Cons.R_MOD_I:
					dsd.ReadMDTCall((byte) 2);
					send();
					break;
				case Cons.R_SCR:
				case Cons.R_SCR_A:
					dsd.ReadScreenCall();
					send();
					break;
				case Cons.S_SCR:
					dsd.SaveCall();
					send();
					break;
				case Cons.RES_SCR:
					// RestoreCall returns the number of bytes it consumed; the restored fields are
					// re-sequenced and the whole screen is republished.
					p += dsd.RestoreCall(b, p);
					slu.ReSeq_InputFields();
					cleared();
					break;
				case Cons.ROLL:
					if (slu.Roll_call(Cons.getINT(b[p]), Cons.getINT(b[p + 1]), Cons.getINT(b[p + 2])) != 0)
						System.out.println("JTNdds: roll parameter error");
					// The three parameter bytes are skipped even when Roll_call reports an error.
					p += 3;
					break;
				case Cons.WSF:
					p = writeStructuredField(b, p);
					break;
				case Cons.WSSF:
					// The two-byte length is taken as at least 2, so p always moves past the
					// length bytes.
					p += Math.max(2, Cons.getINT(b[p], b[p + 1]));
					break;
				case Cons.C_T_PRN:
					break;
				default:
					// The length of an unknown command can't be known, so the rest of the record
					// is dropped.
					System.out.println("JTNdds: unknown command " + Integer.toHexString(cmd & 0xff));
					return;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Changes made before the short command stay and are still published by the caller.
			System.out.println("JTNdds: short record");
		}
	}

	private void cleared()
	{
		bFull = true;
		slu.bFMT = true;
	}

	// WTD: CC1, the orders and data, then CC2
	private int writeToDisplay(byte[] b, int p)
	{
		// Control byte 2 is read now but applied only after all orders have run.
		int cc2 = Cons.getINT(b[p + 1]);
		slu.ControlByte1(Cons.getINT(b[p]));
		p += 2;
		fl_ic = 0;
		int nba;
		while (p < b.length && b[p] != ESC) {
			byte o = b[p++];
			switch (o) {
			case Cons.SBA:
			case Cons.IC:
			case Cons.MC:
				// Two address bytes, validated against the screen size; IC also sets the home
				// address, while MC only moves the cursor.
				nba = Cons.VALID_BA(Cons.getINT(b[p]), Cons.getINT(b[p + 1]), slu.buf_len, slu.maxcol);
				p += 2;
				if (nba == Cons.PARAMETER_ERROR)
					return end(b, p);
				if (o == Cons.SBA)
					slu.sba = nba;
				else {
					slu.cca = nba;
					if (o == Cons.IC)
						slu.hca = nba;
					fl_ic = 1;
				}
				break;
			case Cons.RA:
				// Row, column and the character to repeat: three bytes. The modulo wraps the next
				// address to 0 at the end of the buffer.
				nba = slu.RepeatToAddressCall(slu.buf_len, slu.sba, Cons.getINT(b[p]), Cons.getINT(b[p + 1]), b[p + 2], slu.maxcol);
				p += 3;
				if (nba == ERR)
					return end(b, p);
				slu.sba = nba % slu.buf_len;
				break;
			case Cons.EA:
				// Two address bytes, then a length byte that counts itself, then the attribute
				// types from p+3. With length 2, p moves 4 bytes: address, length and one type.
				// Positions sba to nba-1 are then nulled.
				nba = slu.EraseToAddressCall(b, p + 3, slu.sba, Cons.getINT(b[p]), Cons.getINT(b[p + 1]), Cons.getINT(b[p + 2]));
				p += 2 + Cons.getINT(b[p + 2]);
				if (nba == ERR)
					return end(b, p);
				Cons.PutIntoBuffer(slu.sba, nba - 1, (byte) 0, slu.reg_buf);
				slu.sba = nba % slu.buf_len;
				break;
			case Cons.SOH:
				slu.StartOfHeaderCall(b, p + 1, Cons.getINT(b[p]));
				// A length byte followed by that many header bytes.
				p += 1 + Cons.getINT(b[p]);
				slu.bFMT = true;
				break;
			case Cons.TD: {
				// A two-byte length, then that many transparent bytes.
				int len = Cons.getINT(b[p], b[p + 1]);
				nba = slu.TDCall(b, p + 2, len, slu.sba, slu.buf_len);
				p += 2 + len;
				if (nba == ERR)
					return end(b, p);
				slu.sba = nba;
				break;
			}
			case Cons.WEA:
				slu.WriteExtendedAttrCall(Cons.getINT(b[p]), Cons.getINT(b[p + 1]), slu.sba);
				p += 2;
				break;
			case Cons.SF: {
				// without a field format word the field is output only and stays out of the table
				boolean bOutput = (b[p] & 0xc0) == 0;
				// The table size before the call shows whether StartOfFieldCall added an entry;
				// only then is the last entry removed, on error or for an output-only field.
				int size = slu.dpf.Size();
				int n = slu.StartOfFieldCall(b, p, slu.sba);
				if ((n == ERR || bOutput) && slu.dpf.Size() > size)
					slu.dpf.RemoveIF(slu.dpf.Size() - 1);
				if (n == ERR)
					return end(b, p);
				p += n;
				// The address moves past the field attribute.
				slu.sba = Cons.NEXTBA(slu.sba, 0, slu.buf_len);
				slu.bFMT = true;
				break;
			}
			case WDSF:
				p += Math.max(2, Cons.getINT(b[p], b[p + 1]));
				break;
			default:
				// Any other byte is a data character, written at the buffer address, which then
				// advances with wrap.
				slu.reg_buf[slu.sba] = o;
				slu.sba = Cons.NEXTBA(slu.sba, 0, slu.buf_len);
			}
		}
		// Fields are re-sequenced once after all orders, before control byte 2 acts on the
		// keyboard.
		slu.ReSeq_InputFields();
		slu.ControlByte2(cc2, fl_ic);
		return p;
	}

	// a WTD with a bad order: the rest of it is skipped
	private int end(byte[] b, int p)
	{
		System.out.println("JTNdds: WTD parameter error");
		// Skips to the next ESC, so the rest of the record is still parsed.
		while (p < b.length && b[p] != ESC)
			p++;
		return p;
	}

	// WEC: the message goes to the error line and the keyboard waits for Reset
	private int writeErrorCode(byte[] b, int p)
	{
		// The error line is 1-based: with errorline 24 and 80 columns the row starts at 1840.
		int es = (slu.errorline - 1) * slu.maxcol;
		// The row and state are saved only before the first error, so a second WEC keeps the
		// screen that Reset must bring back.
		if (!slu.kbd_state.get(2) && !slu.kbd_state.get(3) && !slu.kbd_state.get(5)) {
			saveErrorRow();
			slu.kbd_prevstate = (BitSet) slu.kbd_state.clone();
		}
		Cons.PutIntoBuffer(es, es + slu.maxcol - 1, (byte) 0, slu.reg_buf);
		int a = es;
		while (p < b.length && b[p] != ESC) {
			// An IC inside the message sets the cursor only when its address is valid; text beyond
			// one row is dropped.
			if (b[p] == Cons.IC && p + 2 < b.length) {
				int nba = Cons.VALID_BA(Cons.getINT(b[p + 1]), Cons.getINT(b[p + 2]), slu.buf_len, slu.maxcol);
				if (nba != Cons.PARAMETER_ERROR)
					slu.cca = nba;
				p += 3;
			} else if (a < es + slu.maxcol)
				slu.reg_buf[a++] = b[p++];
			else
				p++;
		}
		slu.kbd_state.clear();
		slu.kbd_state.set(3);
		slu.kbd_indic.clear(Cons.K_UNLOCK);
		slu.kbd_indic.set(Cons.K_LOCK);
		slu.row25 = 0;
		slu.bFErrReset = true;
		return p;
	}

	private int writeStructuredField(byte[] b, int p)
	{
		while (p + 1 < b.length && b[p] != ESC) {
			// Each field's length includes its own two length bytes: with ll 10, eight data bytes
			// start at p+2 and p moves on by 10. A length under 2 would never advance, so the rest
			// of the record is dropped. Each field's reply is sent on its own.
			int ll = Cons.getINT(b[p], b[p + 1]);
			dsd.WSFCall(b, p + 2, ll);
			if (dsd.getLastError() != 0)
				System.out.println("JTNdds: WSF error " + dsd.getLastError());
			send();
			if (ll < 2)
				return b.length;
			p += ll;
		}
		return p;
	}

	//------------------------------------------------------------------------------------------
	// keyboard side

	// the row of Cons.error_check for a key
	static int keyClass(int k)
	{
		// Bytes from 0x40 up are data characters; lower values are Cons.KC_* codes.
		if (k >= 0x40)
			return Cons.DATAKEY;
		if (k >= Cons.KC_CMD1 && k <= Cons.KC_CMD24)
			return Cons.CFKEY;
		switch (k) {
		case Cons.KC_ATTENTION:		return Cons.ATTENTION;
		case Cons.KC_SYSREQ:		return Cons.SYS_REQ;
		case Cons.KC_CMD:		return Cons.COMMAND;
		case Cons.KC_INS:		return Cons.INSERT;
		case Cons.KC_DEL:		return Cons.DELETE;
		case Cons.KC_ERASE_INPUT:	return Cons.ERASEINPUT;
		case Cons.KC_PRINT:		return Cons.PRINT;
		case Cons.KC_HELP:		return Cons.HELPKEY;
		case Cons.KC_HOME:
		case Cons.KC_CURSOR_LEFT:
		case Cons.KC_CURSOR_RIGHT:
		case Cons.KC_CURSOR_UP:
		case Cons.KC_CURSOR_DOWN:
		case Cons.KC_BACKSPACE:		return Cons.CURSOR_MOVE;
		case Cons.KC_ROLL_UP:
		case Cons.KC_ROLL_DOWN:		return Cons.PAGE_MOVE;
		case Cons.KC_TAB:
		case Cons.KC_BACK_TAB:
		case Cons.KC_NEW_LINE:		return Cons.FIELD_MOVE;
		case Cons.KC_DUP:		return Cons.DUP_KEY;
		case Cons.KC_ENTER:		return Cons.ENTER_KEY;
		case Cons.KC_ERROR_RESET:	return Cons.RESET;
		case Cons.KC_FIELD_PLUS:
		case Cons.KC_FIELD_MINUS:
		case Cons.KC_FIELD_EXIT:	return Cons.FIELD_EXIT;
		case Cons.KC_TEST_REQ:		return Cons.TEST_REQ;
		case Cons.KC_CLEAR:		return Cons.CLEAR;
		case Cons.KC_HEX_MODE:		return Cons.DISPLAYMODE;
		case Cons.KC_SHIFT_LOCK:	return Cons.CAPS_LOCK;
		case Cons.KC_LATINON:
		case Cons.KC_HEBREWON:		return Cons.LANGUAGE_KEY;
		case Cons.KC_REVERSE:		return Cons.REVERSE;
		case Cons.KC_CLOSE:		return Cons.CLOSE;
		default:			return -1;
		}
	}

	/**
	 * Runs one key; false when the keyboard is busy and the key has to wait.
	 */
	private boolean key(int k)
	{
		int row = keyClass(k);
		// A key with no class is consumed and ignored.
		if (row < 0)
			return true;
		// The row is the key's class and the column the keyboard state: NCARE ignores the key,
		// BUSY makes it wait, a positive value is an error shown without running the key, and any
		// other value runs it.
		short v = Cons.error_check[row][slu.Get_state(slu.kbd_state, slu.kbd_mode)];
		if (v == Cons.NCARE)
			return true;
		if (v == Cons.BUSY)
			return false;
		// Handlers move the working cursor Cp, which is copied back to the cursor address only
		// after the key and its reply are done.
		slu.Cp = slu.cca;
		// -1 when the cursor is outside every input field; each handler checks it.
		int cif = slu.dpf.Valid_if_rcu(slu.Cp);
		int er = v > 0 ? v : run(k, cif);
		if (er > 0)
			error(cif, er);
		send();
		slu.cca = slu.Cp;
		return true;
	}

	private int run(int k, int cif)
	{
		if (k >= 0x40)
			return dataChar(k, cif);
		if (k >= Cons.KC_CMD1 && k <= Cons.KC_CMD24) {
			// F1 to F12 give 0x31 to 0x3C and F13 to F24 give 0xB1 to 0xBC; for F13, n is 13 and
			// the code is 0xb0 + 1.
			int n = k - Cons.KC_CMD1 + 1;
			return aid(n <= 12 ? 0x30 + n : 0xb0 + n - 12, cif);
		}
		switch (k) {
		case Cons.KC_ENTER:		return aid(Cons.ENTER_AID & 0xff, cif);
		case Cons.KC_HELP:		return aid(Cons.HELP_AID & 0xff, cif);
		case Cons.KC_ROLL_UP:		return aid(Cons.ROLLUP_AID & 0xff, cif);
		case Cons.KC_ROLL_DOWN:		return aid(Cons.ROLLDOWN_AID & 0xff, cif);
		case Cons.KC_PRINT:		return aid(Cons.PRINTSCR_AID & 0xff, cif);
		case Cons.KC_CLEAR:		return aid(Cons.CLEAR_AID & 0xff, cif);
		case Cons.KC_FIELD_EXIT:
		case Cons.KC_FIELD_PLUS:
		case Cons.KC_FIELD_MINUS:	return fieldExit(k, cif);
		case Cons.KC_DUP:		return dup(cif);
		case Cons.KC_DEL:		return delete(cif);
		case Cons.KC_TAB:
			if (cif != -1) {
				// Leaving a field by Tab first checks its mandatory fill.
				int er = slu.Check_man_fill(cif, (short) 0);
				if (er > 0)
					return er;
			}
			toField(cif != -1 ? slu.dpf.Next_if(cif) : fieldAfter(slu.Cp));
			return 0;
		case Cons.KC_BACK_TAB:
			// Back Tab goes to the start of the current field unless the cursor is already there;
			// only then does it go to the previous field.
			if (cif != -1 && slu.Cp != slu.dpf.Set_RTL_Cur(cif, (short) 0))
				toField(cif);
			else
				toField(cif != -1 ? slu.dpf.Prev_if(cif) : fieldBefore(slu.Cp));
			return 0;
		case Cons.KC_NEW_LINE: {
			// The next row's start wraps over the rows above elf: with 80 columns, 24 rows, elf 0
			// and Cp 1850, the row is 23, (23+1) % 24 gives 0, and line is 0.
			int line = (slu.Cp / slu.maxcol + 1) % (slu.maxrow - slu.elf) * slu.maxcol;
			int nif = fieldAfter(line - 1);
			if (nif == -1)
				slu.Cp = line;
			else
				toField(nif);
			return 0;
		}
		case Cons.KC_HOME:
			home();
			return 0;
		case Cons.KC_CURSOR_LEFT:
		case Cons.KC_CURSOR_RIGHT:
		case Cons.KC_CURSOR_UP:
		case Cons.KC_CURSOR_DOWN:
		case Cons.KC_BACKSPACE:
			move(k);
			return 0;
		case Cons.KC_INS:
			// Insert toggles mode bit 2; errorReset always clears it.
			if (slu.kbd_mode.get(2))
				slu.kbd_mode.clear(2);
			else
				slu.kbd_mode.set(2);
			return 0;
		case Cons.KC_ERASE_INPUT:
			eraseInput();
			return 0;
		case Cons.KC_ERROR_RESET:
			errorReset();
			return 0;
		case Cons.KC_SYSREQ:
			sysReq();
			return 0;
		case Cons.KC_ATTENTION:
			toHosts(new FromDataStreamData(FromDataStreamData.ATN, bInviteState));
			return 0;
		case Cons.KC_TEST_REQ:
			toHosts(new FromDataStreamData(FromDataStreamData.TRQ, bInviteState));
			return 0;
		case Cons.KC_LATINON:
			slu.kbd_indic.clear(Cons.K_HEBREW);
			return 0;
		case Cons.KC_HEBREWON:
			// Hebrew input and reversing apply only when the host code page is Cp424.
			if (slu.sHostCP.equalsIgnoreCase("Cp424"))
				slu.kbd_indic.set(Cons.K_HEBREW);
			return 0;
		case Cons.KC_REVERSE:
			if (slu.sHostCP.equalsIgnoreCase("Cp424"))
				slu.kbd_indic.flip(4);
			return 0;
		default:
			return 0;
		}
	}

	private int dataChar(int k, int cif)
	{
		if (slu.kbd_state.get(5)) {	// system request line
			// The editable part of the error line leaves out its first and last columns: with
			// errorline 24 and 80 columns it runs from 1841 to 1918. The cursor stops at the end
			// instead of wrapping.
			int elstart = slu.maxcol * (slu.errorline - 1) + 1, elend = slu.maxcol * slu.errorline - 2;
			if (slu.Cp < elstart || slu.Cp > elend)
				return 5;
			slu.reg_buf[slu.Cp] = (byte) k;
			if (slu.Cp < elend)
				slu.Cp++;
			return 0;
		}
		if (cif == -1)
			return 5;
		Stroke s = new Stroke();
		s.code = s.heb = (short) k;
		s.type = Cons.KEYSTROKE_CHAR;
		// The character's form lets Check_form test it against the field's type.
		s.form = form(k);
		return dsd.Check_form(s, cif);
	}

	// digit, letter, space comma or period, or other symbol
	short form(int k)
	{
		// The byte is converted through the session's code page before it is classified.
		char c = codepage.ByteToChar(new byte[] { (byte) k });
		if (Character.isDigit(c))
			return Cons.ISDIGIT;
		if (Character.isLetter(c))
			return Cons.ISALFA;
		if (c == ' ' || c == ',' || c == '.')
			return Cons.ISSPACE;
		return Cons.ISSYMBL;
	}

	// an AID key: the helpers build the read reply (or the help and system requests)
	private int aid(int ec, int cif)
	{
		// Read before Aid_code, since the error state decides whether this AID becomes the help
		// request.
		boolean bHelp = slu.kbd_state.get(3);
		slu.cca = slu.Cp;
		int er = dsd.Aid_code((short) ec, cif);
		if (bHelp)	// the help request carries the error code; the error stays shown
			slu.bFErrReset = false;
		return bHelp ? 0 : er;
	}

	private int fieldExit(int k, int cif)
	{
		int er = slu.Field_exit(cif, k);
		// On the system request line nothing follows Field Exit.
		if (er != 0 || slu.kbd_state.get(5))
			return er;
		if (slu.getLastError() == 1) {	// auto-enter field
			slu.setLastError(0);
			return aid(Cons.ENTER_AID & 0xff, cif);
		}
		toField(slu.dpf.Next_if(cif));
		return 0;
	}

	private int dup(int cif)
	{
		if (cif == -1)
			return 5;
		InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(cif));
		if ((inf.ffw & Cons.FFWDUP) == 0)
			return 25;
		// Dup fills from the cursor to the last data position, sets the same ffw bits eraseInput
		// clears, and moves to the next field.
		Cons.PutIntoBuffer(slu.Cp, lastPos(inf), (byte) 0x1c, slu.reg_buf);
		inf.ffw |= 0x4800;
		slu.m_mdt = 1;
		toField(slu.dpf.Next_if(cif));
		return 0;
	}

	private int delete(int cif)
	{
		if (cif == -1)
			return 5;
		InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(cif));
		int e = lastPos(inf);
		// Characters after the cursor shift left by one and the last position is nulled: with the
		// field ending at 10 and Cp 7, bytes 8 to 10 move to 7 to 9.
		for (int i = slu.Cp; i < e; i++)
			slu.reg_buf[i] = slu.reg_buf[i + 1];
		slu.reg_buf[e] = 0;
		inf.ffw |= 0x4800;
		slu.m_mdt = 1;
		return 0;
	}

	// the sign position of a signed numeric field is not data
	static int lastPos(InField inf)
	{
		return (inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN ? inf.eif - 1 : inf.eif;
	}

	// modified input fields are nulled and their MDT reset; the cursor goes home
	private void eraseInput()
	{
		for (int i = 0; i < slu.dpf.Size(); i++) {
			InField inf = slu.dpf.GetIF(i);
			// Bypass fields, and fields without MDT, are left alone.
			if ((inf.ffw & Cons.FFWBYP) == 0 && (inf.ffw & Cons.FFWMDT) != 0) {
				Cons.PutIntoBuffer(inf.sif, inf.eif, (byte) 0, slu.reg_buf);
				inf.ffw &= ~0x4800;
			}
		}
		slu.m_mdt = 0;
		home();
	}

	private void home()
	{
		int nif = slu.dpf.GetHomeAddr();
		// With no home field, the cursor goes to the address of the last IC order.
		if (nif == Cons.FFFF)
			slu.Cp = slu.hca;
		else
			toField(nif);
	}

	private void toField(int nif)
	{
		// Mode bit 4 is cleared on every field move, even when there is no field to go to.
		slu.kbd_mode.clear(4);
		if (nif == -1)
			return;
		slu.Set_RTL_Indic(nif);
		slu.Cp = slu.dpf.Set_RTL_Cur(nif, (short) 0);
	}

	// ordinal of the first input field after cp, else the first one
	private int fieldAfter(int cp)
	{
		for (int i = 0; i < slu.dpf.Size(); i++) {
			// Fields are scanned through GetOrd, and the ordinal is returned; with no field after
			// cp, the search wraps to the field that Next_if gives after the last one.
			InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(i));
			if ((inf.ffw & Cons.FFWBYP) == 0 && inf.sif > cp)
				return i;
		}
		return slu.dpf.Next_if(slu.dpf.Size() - 1);
	}

	private int fieldBefore(int cp)
	{
		for (int i = slu.dpf.Size() - 1; i >= 0; i--) {
			InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(i));
			if ((inf.ffw & Cons.FFWBYP) == 0 && inf.eif < cp)
				return i;
		}
		return slu.dpf.Prev_if(0);
	}

	private void move(int k)
	{
		// bl covers the rows above elf. Up from the first row wraps to the last of them: Cp 5, 80
		// columns and bl 1920 give 1845. Down from the last row goes to the same column on the
		// first row.
		int mc = slu.maxcol, bl = mc * (slu.maxrow - slu.elf);
		if (slu.kbd_state.get(5)) {	// system request line
			int elstart = mc * (slu.errorline - 1) + 1, elend = mc * slu.errorline - 2;
			if (k == Cons.KC_CURSOR_RIGHT)
				slu.Cp = Math.min(slu.Cp + 1, elend);
			else if (k == Cons.KC_CURSOR_LEFT || k == Cons.KC_BACKSPACE)
				slu.Cp = Math.max(slu.Cp - 1, elstart);
			return;
		}
		switch (k) {
		case Cons.KC_CURSOR_RIGHT:
			slu.Cp = Cons.NEXTBA(slu.Cp, 0, bl);
			break;
		case Cons.KC_CURSOR_UP:
			slu.Cp = slu.Cp >= mc ? slu.Cp - mc : slu.Cp + bl - mc;
			break;
		case Cons.KC_CURSOR_DOWN:
			slu.Cp = slu.Cp + mc < bl ? slu.Cp + mc : slu.Cp % mc;
			break;
		default:
			// Left and Backspace step back one position, wrapping within bl.
			slu.Cp = Cons.PREVBA(slu.Cp, 0, bl);
		}
		slu.kbd_mode.clear(4);
		slu.Set_RTL_Indic(slu.dpf.Valid_if_rcu(slu.Cp));
	}

	// an operator error: the code goes to the error line and the keyboard waits for Reset
	private void error(int cif, int er)
	{
		// The error row is saved only before the first error, as in writeErrorCode.
		if (!slu.kbd_state.get(2) && !slu.kbd_state.get(3) && !slu.kbd_state.get(5))
			saveErrorRow();
		dsd.Error_exec(cif, er);
		// the help request Error_exec prepares goes out only when Help is pressed
		slu.req_flags = 0;
		dsd.rblen = 0;
		if (slu.kbd_state.get(3))
			slu.bFErrReset = true;
	}

	private void saveErrorRow()
	{
		int es = (slu.errorline - 1) * slu.maxcol;
		for (int j = 0; j < slu.maxcol; j++)
			slu.error_row[j] = slu.reg_buf[es + j];
	}

	private void restoreErrorRow()
	{
		int es = (slu.errorline - 1) * slu.maxcol;
		for (int j = 0; j < slu.maxcol; j++)
			slu.reg_buf[es + j] = (byte) slu.error_row[j];
	}

	private void errorReset()
	{
		// Reset brings back the error row and keyboard state saved before the error or system
		// request; for a system request it also restores the indicators and the cursor.
		boolean bSysReq = slu.kbd_state.get(5);
		if (bSysReq || slu.kbd_state.get(2) || slu.kbd_state.get(3)) {
			restoreErrorRow();
			slu.kbd_state = (BitSet) slu.kbd_prevstate.clone();
			if (bSysReq) {
				slu.kbd_indic = (BitSet) slu.kbd_previndic.clone();
				slu.Cp = slu.pca;
			}
			if (!slu.kbd_state.get(7) && slu.read_pend != 0) {	// a read waits for input
				slu.kbd_state.clear();
				slu.kbd_state.set(7);
			}
			if (slu.kbd_state.get(7)) {
				slu.kbd_indic.clear(Cons.K_LOCK);
				slu.kbd_indic.set(Cons.K_UNLOCK);
			}
			slu.row25 = 1;
			slu.error_code = 0;
			slu.bFErrReset = false;
		}
		// Insert mode ends on every Reset, even without an error.
		slu.kbd_mode.clear(2);
	}

	// the error line takes the system request; Enter sends it, Reset cancels it
	private void sysReq()
	{
		// A second System Request while one is open is ignored.
		if (slu.kbd_state.get(5))
			return;
		int es = (slu.errorline - 1) * slu.maxcol;
		saveErrorRow();
		slu.kbd_prevstate = (BitSet) slu.kbd_state.clone();
		slu.kbd_previndic = (BitSet) slu.kbd_indic.clone();
		slu.pca = slu.Cp;
		Cons.PutIntoBuffer(es, es + slu.maxcol - 1, (byte) 0, slu.reg_buf);
		// The first column holds 0x34 and the cursor starts one past it, where dataChar's editable
		// range begins.
		slu.reg_buf[es] = 0x34;
		slu.kbd_state.clear();
		slu.kbd_state.set(5);
		slu.kbd_indic.clear(Cons.K_LOCK);
		slu.row25 = 0;
		slu.Cp = es + 1;
	}
}
