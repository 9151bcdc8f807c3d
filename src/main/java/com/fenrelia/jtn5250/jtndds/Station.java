/*
 * Models an emulated display station: a screen buffer reg_buf addressed as row*maxcol+column from
 * 0, a cursor address cca, keyboard indicator, state and mode bit sets, and a FormatTable dpf of
 * input fields. Data-stream handlers such as ClearCall, StartOfHeaderCall, StartOfFieldCall,
 * TDCall, RepeatToAddressCall and Roll_call write into reg_buf and dpf, and return either the next
 * buffer address or Cons.PARAMETER_ERROR. Control-byte handlers lock or unlock the keyboard and
 * move the cursor to the home field. Field-editing helpers work at Cp and record the touched
 * region in change_from/change_to, which callers read through getChanges and getChangeLen and
 * reset with resetChanges. Right-to-left handling depends on screen_mode for the whole screen and
 * on kbd_indic bit 4 for the current field.
 */
package com.fenrelia.jtn5250.jtndds;

import java.awt.Point;
import java.util.BitSet;

public class Station {

    /**
     * Screen size; ClearCall switches between 25x80 and 28x132, and every row/column computation
     * here divides by maxcol.
     */
    short maxrow = 25, maxcol = 80;
    /**
     * Kept equal to maxrow*maxcol by ClearCall; EraseToAddressCall uses it as the exclusive upper
     * bound of a valid address.
     */
    int buf_len = 2000;

    /**
     * One byte per screen cell; its size stays at 3996 in both screen sizes, which covers 28*132 =
     * 3696 cells. A zero byte marks an empty cell, and getChanges turns it into 0x40.
     */
    byte[] reg_buf;
    int sba;

    short eas;
    /**
     * Cursor address, counted from 0; GetRow and GetCol turn it into 1-based row and column.
     */
    int cca;
    /**
     * Cursor fallback used by ControlByte2 when the format table has no home field; ClearCall sets
     * it to 1.
     */
    int hca;
    int pca;
    boolean bFErrReset;
    /**
     * Read-and-clear through getDenyCode.
     */
    byte bDenyCode;

    /**
     * Start address of the changed region in reg_buf; change_to holds its length, and editing code
     * adds to it.
     */
    int change_from;
    int change_to;

    /**
     * Stored control bytes applied by the no-argument ControlByte1 and ControlByte2 overloads;
     * both clear calls reset them to 0.
     */
    short control_byte1, control_byte2;

    short read_pend;
    short read_modified;
    short aid_req;
    short m_mdt;
    /**
     * kbd_state normally holds a single set bit, which Get_state maps to a state number;
     * kbd_prevstate is what ClearCall restores when state bit 2 or 3 is set.
     */
    BitSet kbd_indic;
    BitSet kbd_previndic;
    BitSet kbd_state;
    BitSet kbd_prevstate;
    BitSet kbd_mode;
    byte req_flags;
    /**
     * 0 for left-to-right, 1 for right-to-left; StartOfHeaderCall sets it from the high bit of the
     * first header byte.
     */
    short screen_mode;

    /**
     * 1-based row of the error line; ClearCall sets it to maxrow.
     */
    short errorline;
    short elf;
    short row25;
    int error_code;
    int prev_field;
    /**
     * Saved error-line cells that ClearCall copies back onto the error line.
     */
    short[] error_row;

    FormatTable dpf;

    short read_seq;

    short sys_resp, aid_pend;

    short sound;

    int cd, iLastError;
    int Cp;		// current buffer position used by field editing
    /**
     * Set by the reset in ControlByte2 so that clearIIBit can later swap K_LOCK for K_UNLOCK once.
     */
    boolean bDelayIIClear = false;
    public String sHostCP;

    boolean bLocalLoop = false, bFMT;

    /**
     * All bit sets start empty, so Get_state returns 5 until a clear or reset sets a state bit.
     */
    public Station(String sHostCP) {
        dpf = new FormatTable(sHostCP);
        this.sHostCP = sHostCP;
        reg_buf = new byte[3996];
        error_row = new short[132];
        kbd_indic = new BitSet();
        kbd_previndic = new BitSet();
        kbd_state = new BitSet();
        kbd_prevstate = new BitSet();
        kbd_mode = new BitSet();
        bFMT = false;
        bFErrReset = false;
        Cp = 0;
    }

    /**
     * Drops every reference; any later call that touches the buffer, bit sets or format table
     * fails with a NullPointerException.
     */
    public void dispose() {
        if (dpf != null) {
            dpf.dispose();
            dpf = null;
        }
        reg_buf = null;
        error_row = null;
        kbd_indic = null;
        kbd_indic = null;
        kbd_previndic = null;
        kbd_state = null;
        kbd_prevstate = null;
        kbd_mode = null;
        sHostCP = null;
    }

    public int getcca() {
        return cca;
    }

    public short getmaxrow() {
        return maxrow;
    }

    public short getmaxcol() {
        return maxcol;
    }

    public byte[] getreg_buf() {
        return reg_buf;
    }

    public BitSet getkbd_state() {
        return kbd_state;
    }

    public FormatTable getFormatTable() {
        return dpf;
    }

    /**
     * Copies change_to bytes starting at change_from into buf from index 0, so buf must hold at
     * least change_to bytes. Example: change_from 1920 and change_to 80 copy cells 1920..1999.
     * Empty cells (0x00) become 0x40, the same fill byte Field_exit and Adjust_field write.
     */
    public void getChanges(byte[] buf) {
        System.arraycopy(reg_buf, change_from, buf, 0, change_to);
        for (int i = 0; i < change_to; i++) {
            if (buf[i] == 0x00) {
                buf[i] = (byte) 0x40;
            }
        }
    }

    /**
     * x is the column and y the row, both 1-based.
     */
    public Point getCursorPos() {
        return new Point(GetCol(), GetRow());
    }

    public byte getDenyCode() {
        // The value is cleared after reading, so a second call returns 0 until the code is set
        // again.
        byte b = bDenyCode;
        bDenyCode = 0;
        return b;
    }

    /**
     * Bits 0 and 6 start set. Bit 6 is dropped for screens wider than 80 columns, bit 5 means the
     * current field is not right-to-left, and bit 7 means row25 is 0. Example: an 80-column
     * screen, unlocked keyboard, left-to-right field and row25 = 1 give {0, 5, 6}.
     */
    public BitSet getIndicators() {
        BitSet bsIndic = new BitSet(9);
        bsIndic.set(0);
        bsIndic.set(6);
        if (kbd_indic.get(Cons.K_LOCK)) {
            bsIndic.set(1);
        }
        if (kbd_indic.get(Cons.K_MES_WAIT)) {
            bsIndic.set(2);
        }
        if (kbd_mode.get(2)) {
            bsIndic.set(3);
        }
        if (kbd_indic.get(Cons.K_HEBREW)) {
            bsIndic.set(4);
        }
        if (!kbd_indic.get(4)) {
            bsIndic.set(5);
        }
        if (maxcol > 80) {
            bsIndic.clear(6);
        }
        if (row25 == 0) {
            bsIndic.set(7);
        }
        return bsIndic;
    }

    public int getChangeFrom() {
        return change_from;
    }

    public boolean getFMTChange() {
        return bFMT;
    }

    public boolean getFErrReset() {
        return bFErrReset;
    }

    public boolean getLocalLoop() {
        return bLocalLoop;
    }

    public int getChangeLen() {
        return change_to;
    }

    public void resetChanges() {
        // change_from is left as it was; Changed reports false until editing adds to change_to
        // again.
        change_to = 0;
    }

    public boolean Changed() {
        if (change_to > 0) {
            return true;
        }
        return false;
    }

    int getLastError() {
        return iLastError;
    }

    void setLastError(int err) {
        iLastError = err;
    }

    // Station utilities
    short GetRow() {
        // If maxcol is 0, the division throws and row 1 is returned. Example: cca 85 on an
        // 80-column screen gives row 2, and GetCol gives column 6.
        try {
            return (short) (cca / maxcol + 1);
        } catch (ArithmeticException ae) {
            return 1;
        }
    }

    short GetCol() {
        try {
            return (short) (cca % maxcol + 1);
        } catch (ArithmeticException ae) {
            return 1;
        }
    }

    /**
     * Same arithmetic as GetRow() but on any address and without the zero guard.
     */
    short GetRow(int x) {
        return (short) (x / maxcol + 1);
    }

    short GetCol(int x) {
        return (short) (x % maxcol + 1);
    }

    /**
     * dest and source are line numbers turned into start addresses by Cons.NBA with column 1;
     * exactly maxcol bytes are copied.
     */
    void Copy_line(int dest, int source) {
        int da = Cons.NBA(dest, 1, maxcol);
        int sa = Cons.NBA(source, 1, maxcol);

        for (int i = 0; i < maxcol; i++) {
            reg_buf[da + i] = reg_buf[sa + i];
        }
    }

    void Clear_line(int iLine) {
        int sa = Cons.NBA(iLine, 1, maxcol);
        for (int i = 0; i < maxcol; i++) {
            reg_buf[sa + i] = 0;
        }
    }

    int Roll_call(int cb, int tl, int bl) {
        int dl, roll, direct;

        if (tl == 0) {
            return Cons.PARAMETER_ERROR;
        }

        if (bl > maxrow) {
            return Cons.PARAMETER_ERROR;
        }

        if (tl >= bl) {
            return Cons.PARAMETER_ERROR;
        }

        // A roll count larger than the region height is rejected; a count of 0 succeeds without
        // touching the buffer.
        if ((roll = (cb & 0x1f)) > ((bl - tl))) {
            return Cons.PARAMETER_ERROR;
        } else if (roll == 0) {
            return 0;
        }

        if ((cb & 0x80) == 0) {
            direct = 1;
        } else {
            direct = -1;
        }

        if (direct == 1) {
            dl = tl;
        } else {
            dl = bl;
        }

        for (int i = 0; i <= bl - tl - roll; i++) {
            this.Copy_line(dl, dl + roll * direct);
            this.Clear_line(dl + roll * direct);
            dl += direct;
        }
        return 0;
    }

    /**
     * Clears the format table before parsing len header bytes from pt at myptr; bytes 1 and 3 are
     * ignored.
     */
    void StartOfHeaderCall(byte[] pt, int myptr, int len) {
        dpf.Clear();
        for (int i = 0; i < len; i++) {
            switch (i) {

                case 0: {
                    // The byte is sign-extended, so the mask is non-zero exactly when bit 0x80 is
                    // set, which selects right-to-left screen mode.
                    if ((pt[i + myptr] & 0xFFFFFF80) == 0) {
                        screen_mode = 0;
                    } else {
                        screen_mode = 1;
                    }
                    break;
                }

                case 1:
                case 3: {
                    break;
                }

                case 2: {
                    dpf.reseq = pt[i + myptr];
                    break;
                }

                default: {
                    // Only a 7-byte header carries the three command-mask bytes 4..6, and the
                    // inner increments skip them in the loop. Any other length zeroes the masks
                    // and ends the loop.
                    if (len == 7) {
                        dpf.cmdmask[0] = pt[i + myptr];
                        i++;
                        dpf.cmdmask[1] = pt[i + myptr];
                        i++;
                        dpf.cmdmask[2] = pt[i + myptr];
                        i++;
                    } else {
                        dpf.cmdmask[0] = dpf.cmdmask[1] = dpf.cmdmask[2] = 0;
                        i = len;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reverses reseq_ord[begin..end] in place. Example: begin 3 and end 6 give iEnd 1, which swaps
     * 3 with 6 and then 4 with 5; for an odd count the middle entry swaps with itself.
     */
    void ChangeOrder(int begin, int end) {
        int tmp, iEnd = (end - begin) / 2;
        if (begin < end) {
            for (int i = 0; i <= iEnd; i++) {
                tmp = dpf.reseq_ord[(begin + i)];
                dpf.reseq_ord[begin + i] = dpf.reseq_ord[end - i];
                dpf.reseq_ord[end - i] = (short) tmp;
            }
        }
    }

    /**
     * Sets reseq_ord and home_ord to the table order, then groups fields by screen row (sif /
     * maxcol) and, in right-to-left screen mode, reverses each row's group in reseq_ord. Example:
     * fields 0 and 1 on one row and 2, 3, 4 on the next give reseq_ord 1, 0, 4, 3, 2, while
     * home_ord stays unchanged.
     */
    void ReSeq_InputFields() {
        int next, prow, prev = 0, iEnd;

        if (dpf.Size() == 0) {
            return;
        }

        dpf.reseq_ord[prev] = (short) prev;	// first field is reset numbered zero regardless
        dpf.home_ord[prev] = (short) prev;
        prow = dpf.GetIF(prev).sif / maxcol;
        iEnd = dpf.Size();
        for (next = 1; next < iEnd; next++) {
            dpf.reseq_ord[next] = (short) (next);
            dpf.home_ord[next] = (short) (next);
            if (prow != dpf.GetIF(next).sif / maxcol) {
            // in RTL mode the order of fields on the previous line is reversed
                prow = dpf.GetIF(next).sif / maxcol;
                if (screen_mode == 1) {
                    ChangeOrder(prev, next - 1);
                }
                prev = next;
            }
        }
        // now look at last line
        if (screen_mode == 1) {
            // After the loop next equals Size(), so this reverses the last row's group
            // prev..Size()-1.
            ChangeOrder(prev, next - 1);
        }
    }

    /**
     * Parses field definition bytes at myptr. Top bits 01 give a two-byte FFW, 10 give a two-byte
     * FCW, 00 must be an attribute byte followed by a two-byte big-endian length, and 11 is an
     * error. Only the attribute ends the loop. The return value is the number of bytes consumed: 3
     * for the attribute and length, plus 2 for each FFW or FCW.
     */
    int StartOfFieldCall(byte[] buff, int myptr, int sba) {
        int xb, xw, yw, tdlen, cftf;
        int cnt = 0;
        InField inf;

        cftf = dpf.FindInputField(sba);
        inf = dpf.GetIF(cftf);

        // An entry with sif -1 has not been positioned yet; a new entry that would make 255 fields
        // is removed again and rejected.
        if (inf.sif == -1) {
            if (dpf.Size() == 255) {
                dpf.RemoveIF(cftf);
                return Cons.PARAMETER_ERROR;
            }
            inf.fcw = 0;
        }

        do {
            if (!((buff[myptr] & 0xc0) > 0)) {
                xb = (int) buff[myptr++] & 0xff;
                if (Cons.ATTRIBUTE(xb)) {
                    if (sba < 0 || sba >= reg_buf.length) {
                        return Cons.PARAMETER_ERROR;
                    }
                    // The attribute occupies sba and the field starts at the next cell. Example:
                    // attribute at 160 with length 0x000A gives sif 161, eif 170, and cell 171 set
                    // to 0x20.
                    reg_buf[sba++] = (byte) xb;

                    // Need to determine the length of field.
                    tdlen = ((int) buff[myptr++] & 0xff);
                    tdlen <<= 8;
                    tdlen += ((int) buff[myptr++] & 0xff);

                    //if Hex length of Data is Hex '0000' then there cannot be a field
                    //at this position (Context: Single Byte Host Code page)
                    if (tdlen == 0 || (((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN) && tdlen == 1)) {
                        return Cons.PARAMETER_ERROR;
                    }

                    // the field and the position following it must lie within the buffer
                    if (sba + tdlen >= reg_buf.length) {
                        return Cons.PARAMETER_ERROR;
                    }

                    inf.sif = (short) sba;
                    inf.eif = (short) (sba + tdlen - 1);
                    reg_buf[inf.eif + 1] = 0x20;
                    aid_pend = 0;
                    cnt += 3;

                    break;
                } else {
                    return Cons.PARAMETER_ERROR;
                }

            } else {
                switch (buff[myptr] & 0xc0) {
                    case 0x40: {
                        // Java evaluates arguments left to right, so the first increment reads the
                        // high byte. Bit 0x4000 is stripped after the MDT bit has been copied into
                        // m_mdt.
                        inf.ffw = Cons.getINT(buff[myptr++], buff[myptr++]);
                        if ((inf.ffw & Cons.FFWMDT) > 0) {
                            m_mdt = 1;
                        }
                        cnt += 2;
                        inf.ffw &= (~0x00004000);
                        break;
                    }
                    case 0x80: {
                        xw = Cons.getINT(buff[myptr++]);
                        yw = Cons.getINT(buff[myptr++]);
                        // FCWs are merged only into a field being defined for the first time; when
                        // the merged bit is 0x0001, the second byte becomes the field sequence
                        // number.
                        if (inf.sif == -1) {
                            xb = Cons.GetFCW((xw << 8) | yw, inf.fcw);
                            inf.fcw |= xb;
                            if ((xb & 0x0001) == 1) {
                            // determines seq # 
                                inf.fsn = (short) yw;
                            }
                        }
                        cnt += 2;
                        break;
                    }

                    default: {
                        return Cons.PARAMETER_ERROR;
                    }
                }
            }
        } while (true);

        return cnt;
    }

    /**
     * Only checks the target address: it must lie in [sba, buf_len) and len must be 2..5. The
     * result is the address just past the target, and no cell is erased here.
     */
    int EraseToAddressCall(byte[] buff, int myptr, int sba, int x, int y, int len) {
        int nba = Cons.NBA(x, y, maxcol);
        if (((nba >= sba) && (nba < buf_len)) && ((len >= 2) && (len <= 5))) {
            return ++nba;
        } else {
            return Cons.PARAMETER_ERROR;
        }
    }

    int WriteExtendedAttrCall(int attr_type, int attr, int sba) {
        return 0;
    }

    /**
     * mc is the column count passed to Cons.NBA and bl the address limit. On success ch is written
     * through Cons.PutIntoBuffer from sba toward nba, and the address after nba is returned.
     */
    int RepeatToAddressCall(int bl, int sba, int x, int y, byte ch, int mc) {
        int nba = Cons.NBA(x, y, mc);
        if ((nba >= sba) && (nba < bl)) {
            Cons.PutIntoBuffer(sba, nba, ch, reg_buf);
            return ++nba;
        } else {
            return Cons.PARAMETER_ERROR;
        }
    }

    int TDCall(byte[] buff, int myptr, int tdlen, int sba, int buflen) {
        // write trace data to buffer
        int nba, pt;

        pt = myptr;
        nba = sba + tdlen;
        // Rejects data whose end would reach buflen and records the error in iLastError. On
        // success it returns the address after the copy; for example sba 100 and tdlen 5 write
        // 100..104 and return 105.
        if (nba >= buflen) {
            setLastError(Cons.PARAMETER_ERROR);
            return Cons.PARAMETER_ERROR;
        }
        while (sba < nba) {
            reg_buf[sba++] = buff[pt++];
        }
        return sba;
    }

    void ControlByte1(int cb) {
        // Any of the top three bits locks the keyboard and resets the state to bit 6; xor of a
        // BitSet with itself empties it in place.
        if ((cb & 0xE0) > 0) {
            aid_pend = 0;
            kbd_indic.clear(Cons.K_UNLOCK);
            kbd_indic.set(Cons.K_LOCK);
            kbd_state.xor(kbd_state);
            kbd_state.set(6);	// one shift state
        }

        // clear unit alternate: input fields only
        if ((cb & 0xA0) == 0xA0) {
            for (int i = 0; i < dpf.Size(); i++) {
                InField inf = dpf.GetIF(i);
                if ((inf.ffw & Cons.FFWBYP) == 0) {
                    for (int j = inf.sif; j <= inf.eif; j++) {
                        reg_buf[j] = 0;
                    }
                }
            }
        }

        // clear unit: modified input fields
        if ((cb & 0xA0) == (0x10 << 3)) {
            for (int i = 0; i < dpf.Size(); i++) {
                InField inf = dpf.GetIF(i);
                if (((inf.ffw & Cons.FFWMDT) > 0) && ((inf.ffw & Cons.FFWBYP) == 0)) {
                    for (int j = inf.sif; j <= inf.eif; j++) {
                        reg_buf[j] = 0;
                    }
                }
            }
        }

        // clear MDT: all input fields
        if ((cb & 0x60) == 0x60) {
            m_mdt = 0;
            for (int i = 0; i < dpf.Size(); i++) {
                dpf.GetIF(i).ffw &= 0xffffb7ff;
            }
        }

        if (((cb & 0x60) == 0x40) || ((cb & 0xE0) == 0xA0)) {
            m_mdt = 0;
            for (int i = 0; i < dpf.Size(); i++) {
                if ((dpf.GetIF(i).ffw & Cons.FFWBYP) == 0) {
                    dpf.GetIF(i).ffw &= 0xffffb7ff;
                }
            }
        }
    }

    void ControlByte1() {
        ControlByte1(control_byte1);
    }

    void ControlByte2(byte fl_ic) {
        ControlByte2(control_byte2, fl_ic);
    }

    /**
     * Where a set and a clear bit are both present, the later test wins: 0x10 over 0x20 for blink,
     * and 0x01 over 0x02 for message waiting.
     */
    void ControlByte2(int cb, byte fl_ic) {
        if ((cb & 0x20) > 0) {
            kbd_indic.set(Cons.K_BLINK);
        }
        if ((cb & 0x10) > 0) {
            kbd_indic.clear(Cons.K_BLINK);
        }
        // With bit 0x40 clear, a keyboard already in state 7 and fl_ic 0, the cursor moves to the
        // home field's start, or to hca when there is no home field.
        if (!((cb & 0x40) > 0)) {
            if (((kbd_state.get(7))) && (fl_ic == 0)) {
                int nif;
                prev_field = nif = dpf.GetHomeAddr();
                if (nif == -1) {
                    cca = hca;
                } else {
                    cca = dpf.GetIF(nif).sif;
                }
            }
        }
        if ((cb & 0x02) > 0) {
            kbd_indic.clear(Cons.K_MES_WAIT);
        }
        if ((cb & 0x01) > 0) {
            kbd_indic.set(Cons.K_MES_WAIT);
        }
        if ((cb & 0x04) > 0) {
            sound = 1; // Bell
        }
        // The reset is skipped while in state 7 or while bFErrReset is set. K_LOCK survives the
        // indicator wipe so the keyboard stays locked until clearIIBit runs.
        if ((cb & 0x08) > 0) {
            if (!kbd_state.get(7)) {
                if (!bFErrReset) {
                    // keep only indicator 1
                    boolean bSafeBit = kbd_indic.get(Cons.K_LOCK);
                    kbd_indic.xor(kbd_indic);
                    if (bSafeBit) {
                        kbd_indic.set(Cons.K_LOCK);
                    }
                    bDelayIIClear = true;

                    kbd_state.xor(kbd_state);
                    kbd_state.set(7);
                    kbd_mode.xor(kbd_mode);
                    kbd_mode.set(1);
                    aid_pend = 0;

                    if (fl_ic == 0) {
                        int nif;
                        if ((prev_field = nif = dpf.GetHomeAddr()) == -1) {
                            cca = hca;
                        } else {
                            // A right-to-left home field puts the cursor on its last cell (eif)
                            // through the home order; otherwise the cursor goes to its first cell.
                            if (dpf.RTL_FIELD(nif)) {
                                cca = dpf.GetIF(dpf.GetOrd(dpf.GetHomeOrd(nif))).eif;
                            } else {
                                cca = dpf.GetIF(dpf.GetOrd(nif)).sif;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * row25 is set before the state-4 check, so it changes even when the clear is rejected. The
     * buffer is reallocated at full size and refilled with zeros; only cell 0 is then set to 0x20.
     */
    int ClearCall(byte flag) {
        row25 = 1;
        if (kbd_state.get(4)) {
            return Cons.PARAMETER_ERROR;
        }
        sba = eas = 0;
        if (flag == 1) {
            maxrow = 28;
            maxcol = 132;
        } else {
            maxrow = 25;
            maxcol = 80;
        }
        buf_len = maxrow * maxcol;
        // Refresh buffer here
        reg_buf = null;
        reg_buf = new byte[3996];
        hca = 1;
        cca = 0;
        reg_buf[sba] = (byte) 0x20;
        errorline = maxrow;
        error_code = 0;
        elf = 1;
        dpf.Clear();
        // Example on a 25x80 screen: elend = 1998 and elstart = 1921, so error_row[0..78] are
        // copied into cells 1920..1998, and the change is recorded as 80 cells from 1920. The
        // state and indicators restored here are then overwritten by the resets that follow.
        if (kbd_state.get(2) || kbd_state.get(3)) {
            int elstart, elend;
            elend = maxcol * errorline - 2;
            elstart = maxcol * (errorline - 1) + 1;

            bFErrReset = false;
            kbd_state = (BitSet) kbd_prevstate.clone();
            iLastError = 0;
            kbd_indic.clear(Cons.K_LOCK);
            kbd_indic.set(Cons.K_UNLOCK);
            for (int i = elstart - 1, j = 0; i < (elend + 1); i++, j++) {
                reg_buf[i] = (byte) error_row[j];
            }
            change_from = elstart - 1;
            change_to = maxcol;
        }
        req_flags = 0;
        kbd_indic.xor(kbd_indic);
        kbd_indic.set(Cons.K_LOCK);

        screen_mode = 0;	// default is LTR

        kbd_state.xor(kbd_state);
        kbd_state.set(6);	// default is normal
        kbd_mode.xor(kbd_mode);
        kbd_mode.set(1);	// 1'st shift key is normal

        m_mdt = 0;
        aid_req = 0;
        read_pend = 0;
        read_modified = 0;
        prev_field = -1;
        control_byte2 = 0;
        control_byte1 = 0;

        return 0;
    }

    /**
     * Applies the unlock that ControlByte2's reset deferred; the flag makes it a one-shot.
     */
    void clearIIBit() {
        if (bDelayIIClear) {
            kbd_indic.clear(Cons.K_LOCK);
            kbd_indic.set(Cons.K_UNLOCK);
            bDelayIIClear = false;
        }
    }

    /**
     * Like ClearCall but keeps the buffer contents and screen size; it also cancels any deferred
     * unlock.
     */
    int ClearFtCall() {
        if (kbd_state.get(4)) {
            return Cons.PARAMETER_ERROR;
        }

        // CLEAR UNIT ALTERNATE
        dpf.Clear();
        bDelayIIClear = false;
        kbd_indic.xor(kbd_indic);
        kbd_indic.set(Cons.K_LOCK);

        kbd_state.xor(kbd_state);
        kbd_state.set(6);	// default is normal

        kbd_mode.xor(kbd_mode);
        kbd_mode.set(1);	// 1'st shift key is normal

        m_mdt = 0;
        aid_req = 0;
        read_pend = 0;
        read_modified = 0;
        prev_field = -1;
        control_byte2 = 0;
        control_byte1 = 0;

        return 0;
    }

    /**
     * cif is an order index resolved through GetOrd, and -1 means no field. The result is 20 only
     * when a mandatory-fill field is partly filled, and 0 when it is empty, full or of another
     * type. Example: a 5-cell mandatory-fill field with 2 zero cells gives 20.
     */
    int Check_man_fill(int cif, short flag) {
        int i = 0, count = 0;
        if (cif == -1) {
            return 0;
        }
        InField inf = dpf.GetIF(dpf.GetOrd(cif));

        // return if cp is at the start of the field (end in RTL mode)
        if ((flag == 16) && ((!kbd_indic.get(4) && Cp == inf.sif) || kbd_indic.get(4) && Cp == inf.eif)) {
            return 0;
        }

        // Actually counts mandatory fills, don't check for advance
        if (((inf.ffw & 0x07) == Cons.FFWMANF) && ((inf.ffw & 0x4000) > 0)) {
            for (i = inf.sif; i <= inf.eif; i++) {
                if (reg_buf[i] == 0) {
                    count++;
                }
            }
        }
        // After the scan, i - inf.sif is the field length, so an entirely empty field passes; for
        // other field types i stays 0 and count stays 0.
        if (count == 0 || count == (i - inf.sif)) {
            return 0;
        }
        return 20;
    }

    boolean RTL_MODE()       // Right to Left MODE
    {
        return ((screen_mode == 1) ? true : false);
    }

    boolean isBeep() {
        return ((sound == 1) ? true : false);
    }

    /**
     * Unlike RTL_MODE, this tests the current field's direction bit, which Set_RTL_Indic
     * maintains.
     */
    boolean RTL_CHECK() {
        return kbd_indic.get(4);	// check for rtl mode
    }

    /**
     * A positive flag follows the screen direction and flag 0 follows the current field.
     * Right-to-left movement goes leftward within a row; from column 0 it jumps to the last column
     * of the next row, and from the first cell of the last row it wraps to the end of row 0.
     * Example with mc 80 and end 2000: 160 gives 319, 1920 gives 79, and 165 gives 164.
     */
    int Next_Ba(int mc, int ba, int end, short flag) {
        if (((RTL_MODE()) && (flag > 0)) || ((RTL_CHECK()) && (flag == 0))) {
            if (ba == end - mc) {
                ba = mc - 1;
            } else if (ba % mc == 0) {
                ba += 2 * mc - 1;
            } else {
                ba--;
            }
        } else {
            ba = Cons.NEXTBA(ba, 0, end);
        }
        return ba;
    }

    /**
     * The inverse of Next_Ba. Example with mc 80 and end 2000: 319 gives 160, 79 gives 1920, and
     * 164 gives 165.
     */
    int Prev_Ba(int mc, int ba, int end, short flag) {
        if (((RTL_MODE()) && (flag > 0)) || ((RTL_CHECK()) && (flag == 0))) {
            if (ba == mc - 1) {
                ba = end - mc;
            } else if ((ba + 1) % mc == 0) {
                ba -= 2 * mc - 1;
            } else {
                ba++;
            }
        } else {
            ba = Cons.PREVBA(ba, 0, end);
        }
        return ba;
    }

    /**
     * Bit 4 is set only when the host code page is Cp424 (ignoring case) and the field at order
     * index nif is right-to-left. K_HEBREW mirrors bit 4 under Cp424 and is cleared under any
     * other code page.
     */
    void Set_RTL_Indic(int nif) {
        boolean bCP424 = sHostCP.equalsIgnoreCase("Cp424");

        if (nif != -1) {
            if (bCP424) {
                if (dpf.RTL_FIELD(dpf.GetOrd(nif))) {
                    kbd_indic.set(4);
                } else {
                    kbd_indic.clear(4);
                }
            } else {
                kbd_indic.clear(4);
            }
        } else {
            kbd_indic.clear(4);
        }

        if (bCP424) {
            if (kbd_indic.get(4)) {
                kbd_indic.set(Cons.K_HEBREW);
            } else {
                kbd_indic.clear(Cons.K_HEBREW);
            }
        } else {
            kbd_indic.clear(Cons.K_HEBREW);
        }
    }

    /**
     * Returns 0 on success or one of the codes below. form 0x17 is the variant that is allowed
     * only for numeric-only or signed fields. When kbd_mode bit 3 is set, the call returns at
     * once.
     */
    int Field_exit(int nif, int form) {
        int er, elstart, elend, mc = maxcol;
        InField inf = dpf.GetIF(dpf.GetOrd(nif));
        int i, typ;
        short ec;

        if (kbd_mode.get(3)) {
            return 0x0003;
        }

        // In state 5 the cursor must be on the error line. The line is cleared from Cp to its end
        // (or to its start for a right-to-left field), the change region grows, and the cursor
        // returns to elstart.
        if (kbd_state.get(5)) {
            if (form == 0x17) {
                return 0x0006;
            }
            elend = mc * errorline - 2;
            elstart = mc * (errorline - 1) + 1;

            if (((Cp >= elstart) && (Cp <= elend))) {
                if (RTL_CHECK()) {
                    for (i = Cp; i >= elstart; i--) {
                        reg_buf[i] = 0;
                    }
                    change_from = elstart;
                    change_to += Cp - elstart;
                } else {
                    for (i = Cp; i <= elend; i++) {
                        reg_buf[i] = 0;
                    }
                    change_to += elend - Cp;
                }
                Cp = elstart;
                return 0;
            } else {
                return 0x0005;
            }
        }

        if (nif == -1) {
            return 0x0005;
        }

        typ = (inf.ffw & Cons.FFWTYPE);
        if (((form == 0x17) && ((typ != Cons.FFWNUMO) && (typ != Cons.FFWSIGN)))) {
            return 0x0016;
        }

        // Skipped while kbd_mode bit 4 is set. Right-to-left fields and fields that are neither
        // right-adjust nor signed are cleared from Cp onward; the others are right-adjusted.
        if (!kbd_mode.get(4)) {
            if (((!RTL_CHECK()) && (Cp == inf.sif)) || ((RTL_CHECK()) && (Cp == inf.eif))) {
                if (((inf.ffw & Cons.FFWMANE) > 0)) {
                    return 0x0021;
                }
            }
            if (RTL_CHECK() || !(((inf.ffw & 0x07) == Cons.FFWRAZ) || ((inf.ffw & 0x07) == Cons.FFWRAB) || ((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN))) {
                // if simple field, clear to end or start of field
                if (RTL_CHECK()) {
                    for (i = Cp; i >= inf.sif; i--) {
                        reg_buf[i] = 0;
                    }
                } else {
                    for (i = Cp; i <= inf.eif; i++) {
                        reg_buf[i] = 0;
                    }
                }
            } else {
                // else adjust field if necessary
                Adjust_field(nif);
            }
        }
        // Actually counts mandatory fills, don't check for advance
        if (((er = Check_man_fill(nif, (short) 16)) > 0)) {
            return 0x0017;
        }
        // set the last character of the field
        ec = reg_buf[inf.eif];
        // The last cell gets 0x60 for a signed field with form 0x17 and 0x40 for a plain signed
        // field. A numeric-only field with form 0x17 needs a last byte with high nibble 0xF, or
        // 0x40, or 0, or the call fails with 0x0026.
        if (((typ == Cons.FFWSIGN)) && (form == 0x17)) {
            reg_buf[inf.eif] = 0x60;
        } else if ((typ == Cons.FFWSIGN)) {
            reg_buf[inf.eif] = 0x40;
        } else if (((typ == Cons.FFWNUMO) && (form == 0x17))) {
            // cr sign so put in last char field position.
            if (((ec & 0x000000F0) != 0x000000F0) && ((ec != 0x40) && (ec != 0))) {
                return 0x0026;
            }
            // Replaces the high nibble with 0xD; for example 0xF5 becomes 0xD5.
            reg_buf[inf.eif] &= 0x0F;
            reg_buf[inf.eif] |= 0xD0;
        }

        // The field is then marked modified, mode bit 4 is cleared and the field is added to the
        // change region. An auto-enter field records last error 1 for the caller.
        inf.ffw &= (~0x00004000);
        inf.ffw |= Cons.FFWMDT;		// set modified data tag

        kbd_mode.clear(4);

        m_mdt = 1;
        change_from = inf.sif;
        change_to += inf.eif - inf.sif;
        if ((inf.ffw & Cons.FFWAUTO) > 0) {
            setLastError(1);
        }
        return 0;
    }

    /**
     * Right-adjusts the characters typed before Cp. A signed field keeps its last cell for the
     * sign. de is the shift distance, and cells left of the shifted text get 0xF0 for zero-fill
     * right-adjust or 0x40 otherwise. Example: sif 10, eif 14, Cp 12 move cells 10..11 to 13..14
     * and fill 10..12.
     */
    void Adjust_field(int nif) {
        InField inf = dpf.GetIF(dpf.GetOrd(nif));

        //data field adjust
        int cs = inf.sif;
        int ce = inf.eif;
        if (((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN)) {
            ce -= 1;
        }
        int de = ce - Cp + 1; // char to shift
        short fc;
        if ((inf.ffw & 0x07) == Cons.FFWRAZ) {
            fc = 0x000000F0;
        } else {
            fc = 0x40;
        }
        reg_buf[Cp] = (byte) fc;

        int i = ((ce - cs) + 1);
        int j = Cp - cs;

        while ((i > 0)) {
            if ((j > 0)) {
                reg_buf[ce] = reg_buf[ce - de];
                j--;
            } else {
                reg_buf[ce] = (byte) fc;
            }
            i--;
            ce--;
        }
    }

    /**
     * Walks fields in order index, skipping bypass fields; returns the first index whose check
     * digit at eif fails, or -1. Digits are low nibbles, and values above 9 count as 0.
     */
    int Self_check() {
        for (int i = 0; i < dpf.Size(); i++) {
            InField inf = dpf.GetIF(dpf.GetOrd(i));
            if ((inf.ffw & Cons.FFWBYP) > 0) {
                continue;
            }
            if (((inf.fcw & 0x20) > 0) || ((inf.fcw & 0x40) > 0)) {
                //perform self check on above field
                int dig = 0, md = 2, j = inf.eif - 1, ch;
                while ((j >= inf.sif)) {
                    ch = (short) (reg_buf[j] & 0x0f);
                    if (ch > 9) {
                        ch = 0;
                    }
                    ch *= md;
                    // FCW bit 0x20 uses weights 2,1 from the rightmost data digit leftward and
                    // adds the digits of each product (16 adds 7), checked modulo 10. Bit 0x40
                    // uses weights 2..7 repeating, checked modulo 11.
                    if (((inf.fcw & 0x20) > 0)) {
                        dig += ((ch % 10) + (ch / 10));
                        md = ((md == 2) ? 1 : 2);
                    } else {
                        dig += ch;
                        md = ((md == 7) ? 2 : (md + 1));
                    }
                    j--;
                }

                //check digit check
                ch = (short) (reg_buf[inf.eif] & 0x0f);
                if (ch > 9) {
                    ch = 0;
                }
                // Example modulo 10 with data digits 1,2,3: products 6, 2, 2 sum to 10, so the
                // check digit must be 0.
                if (((inf.fcw & 0x20) > 0)) {
                    if ((dig % 10) > 0) {
                        dig = 10 - (dig % 10);
                    } else {
                        dig = 0;
                    }
                } else {
                    if ((dig % 11) > 0) {
                        dig = 11 - (dig % 11);
                    } else {
                        dig = 0;
                    }
                }
                if ((dig != ch)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans state bits 1..7 and returns bit - 1 for the first one set. For bit 7, mode bits 3, 2,
     * 1 give 8, 7, 6, and no mode bit gives 6. State bit 6 therefore also yields 5, the same as an
     * empty state.
     */
    int Get_state(BitSet state, BitSet mode) {
        short msk = 1;
        for (short i = 0; i < 7; i++) {
            if (state.get(msk)) {
                if ((msk == 7)) {
                    short md = 3;
                    for (short j = 3; j > 0; j--) {
                        if (mode.get(md)) {
                            return (i + j - 1);
                        }
                        md--;
                    }
                    return i;
                } else {
                    return i;
                }
            }
            msk++;
        }
        return 5;  // error state: no bit set, default is 5
    }

    /**
     * Moves non-zero bytes together toward sn, preserving their order, and zeros the cells they
     * leave. With rf 1 the scan runs upward to sk; with any other rf it runs downward. With rf 1
     * the result is the address of the last byte kept. Example: sn 10 and sk 14 holding A,0,B,0,C
     * become A,B,C,0,0 and return 12.
     */
    int Close_Line(int sn, int sk, int rf) {
        int pn, pc;

        if (rf == 1) {  // normal close for left to right entry
            pn = sn;
            for (pc = sn; pc <= sk; pc++) {
                if (reg_buf[pn] == 0) {
                    if (reg_buf[pc] != 0) {
                        reg_buf[pn] = reg_buf[pc];
                        reg_buf[pc] = 0;
                        pn++;
                    }
                } else {
                    pn++;
                }
            }
        } else {  // right to left text entry
            pn = sn;
            for (pc = sn; pc >= sk; pc--) {
                if (reg_buf[pn] == 0) {
                    if (reg_buf[pc] != 0) {
                        reg_buf[pn] = reg_buf[pc];
                        reg_buf[pc] = 0;
                        pn--;
                    }
                } else {
                    pn--;
                }
            }
        }
        return (pn - rf);
    }
}
