/*
 * Keeps one 5250 terminal session's state in a Station and builds reply bytes for host commands
 * and keystrokes. Host-side calls (WSFCall and Query5250Call, SaveCall, RestoreCall, ReadCall,
 * ReadMDTCall, ReadScreenCall) write into resp from index 0 and record the reply length in rlen
 * through put_responce. Keyboard-side calls run Check_form, then Process_char, then
 * Advance_cursor, or run Aid_code, then Read_process; they edit the station's screen buffer
 * reg_buf, field table dpf and keyboard bit sets. Errors travel either through iLastError or as
 * int return codes, and Error_exec paints a code onto the error line. SaveCall and RestoreCall
 * share one byte layout, with CompressBuffer and DecompressBuffer handling the screen buffer.
 */
package com.fenrelia.jtn5250.jtndds;

import com.fenrelia.Lang.Codepage;

import java.util.BitSet;
import java.util.Enumeration;

/**
 * <P>
 * Class for implementation Data Stream Interface to TN5250 Client
 */
public
class DataStreamData {
    /**
     * Result of the last host call: 0 on success, 1 when the terminal name cannot be converted in
     * Query5250Call, Cons.PARAMETER_ERROR for a short WSF.
     */
    private int        iLastError;
    /**
     * Index into Cons.terminal_types and Cons.screen_capabiliy; only the three-argument
     * constructor sets it, otherwise it stays 0.
     */
    private int        iTerminalType;
    /**
     * Compared in Upper_Convert, so that method needs the three-argument constructor to have run.
     */
    private String     sCodePage;
    private Codepage   codepage;

    /**
     * Session state that nearly every method reads and changes: screen buffer, field table, cursor
     * addresses and keyboard bit sets.
     */
    Station slu;
    byte[]  nptr;
    short   nlen;
    /**
     * Every reply builder writes from index 0 and overwrites the previous reply; only the first
     * rlen bytes belong to the current one.
     */
    byte[]  resp;
    short   rlen;
    /**
     * Filled by Read_sysreq (error-line text) and Read_helpreq (two packed bytes); rblen gives the
     * valid length.
     */
    byte[]  request_buffer;
    short   rblen;
    /**
     * Copy of read_pend taken by Read_process before it clears read_pend; ReadCall sends field
     * data when this is 3, even if nothing was typed.
     */
    short   saved_read_pend;

    /**
     * Leaves the terminal type at 0 and the code page and its name null, so Query5250Call and
     * Upper_Convert need the other constructor.
     */
    public DataStreamData(String cp) {
        slu = new Station(cp);
        request_buffer = new byte[132];
        resp = new byte[3996];
    }

    public DataStreamData(String cp, int tt, Codepage codepage) {
        this(cp);

        sCodePage = cp;
        iTerminalType = tt;
        this.codepage = codepage;
    }

    void   setLastError(int err) {
        iLastError = err;
    }

    int   getLastError() {
        return iLastError;
    }

    /**
     * Only records the length; the caller must already have written that many bytes into resp.
     */
    void put_responce(short len) {
        rlen = len;
    }


/**
 * This is a Query Command call from host
 */
    void Query5250Call() {

/*  build the fixed-size query reply, unset bytes stay zero  */
       int bp = 0;
       // The reply is always 61 bytes long, and positions skipped by bare bp++ steps must read as
       // zero.
       short  comlen = 61;

       // Copying a fresh zero array clears the first 61 bytes, which may still hold bytes from an
       // earlier reply.
       System.arraycopy(new byte[comlen], 0, resp, 0, comlen);

       bp++;
       bp++;
       resp[bp++] = (byte)0x88;
       bp++;
       resp[bp++] = 0x3A;
       resp[bp++] = (byte)0xD9;
       resp[bp++] = 0x70;
       resp[bp++] = (byte)0x80;
       resp[bp++] = 0x70;
       resp[bp++] = 0x12;
       resp[bp++] = 1;
       resp[bp++] = 2;
       bp++;
       bp+=16;
       resp[bp++] = 1;
       // Exactly 7 bytes of the converted name go to resp[30..36]; a shorter result, or any other
       // exception during conversion, lands in the catch.
       try {
         /* terminal type name */
         System.arraycopy(codepage.StrToBytes(Cons.terminal_types[iTerminalType]), 0, resp, bp, 7);
       } catch (Exception uee) {
         // On failure rlen and req_flags are left unchanged, so callers must check getLastError
         // before sending resp.
         setLastError(1);
         return;
       }
       bp+=7;
       resp[bp++] = 1;
       resp[bp++] = 1;

       bp+=3;

       resp[bp++] = 0x70;
       resp[bp++] = 0x12;
       resp[bp++] = 1;
       bp++;
       bp+=3;
       resp[bp++] = (byte)0x02;

       // Lands at index 50, chosen per terminal type.
       resp[bp++] = Cons.screen_capabiliy[iTerminalType];      /* screen capability */
       bp+=3;
       resp[bp++] = 0x70;
       resp[bp++] = 0;
       // Bit 0x20 in the station's request flags is set only after a complete reply.
       slu.req_flags|=0x20;
       // Trace of bp: the last byte written is index 55 (bp ends at 56), so bytes 56 to 60 of the
       // 61 stay zero from the clearing step.
       put_responce(comlen);
       setLastError(0);
    }

    /**
     * Needs at least 5 bytes, otherwise it sets PARAMETER_ERROR and returns pt unchanged. It skips
     * one byte and reads the command byte; for example, with pt=10 it tests buff[11] and returns
     * 12. Only 112 (0x70) triggers the query reply, and other codes end with error 0.
     */
    int WSFCall(byte[] buff, int pt, int ll) {
        int fl_er = 0;

        if (ll<5) { setLastError(Cons.PARAMETER_ERROR); return pt;}

        ll-=4;
        pt++;
        switch(buff[pt++]) {
           case 112: Query5250Call(); fl_er=getLastError(); break;
           default: break;
        }
        setLastError(fl_er);
        return pt;
    }

    /**
     * Writes a snapshot that RestoreCall reads back. The fixed part is 52 bytes: 2 leading bytes,
     * 11 address bytes plus the table size, 3 table status bytes, 9 saved-field bytes, 4 control
     * and previous-field bytes, 7 keyboard bytes, 6 read and AID bytes, 8 screen-geometry bytes, 1
     * skipped byte and a 2-byte length. Each field adds 8 bytes, so 3 fields give 76 plus the
     * compressed buffer.
     */
    void SaveCall() {
       int bp = 0;
       int i, ci;

       short  comlen = (short)(52 + slu.dpf.Size()*8);

       resp[bp++] = 4;
       resp[bp++] = 18;

       resp[bp++] = (byte)(slu.sba >> 8);         /*  System buffer address */
       resp[bp++] = (byte)slu.sba;                /*              */
       resp[bp++] = (byte)slu.eas;                /*  Extended Attribute Saved*/
       resp[bp++] = (byte)(slu.cca >> 8);         /*  Current Cursor Address */
       resp[bp++] = (byte)slu.cca;                /*              */
       resp[bp++] = (byte)(slu.hca >> 8);         /*  Home cursor Address */
       resp[bp++] = (byte)slu.hca;                /*              */
       resp[bp++] = (byte)(slu.pca >> 8);         /*  Panel cursor Address */
       resp[bp++] = (byte)slu.pca;                /*              */

       resp[bp++] = (byte)slu.dpf.Size();         /*  Field Format Table Size*/

       for (i=0; i < slu.dpf.Size(); i++) {
         InField inf = slu.dpf.GetIF(i);
         resp[bp++] = (byte)(inf.sif>>8);    /*  Start Position*/
         resp[bp++] = (byte) inf.sif;        /*              */
         resp[bp++] = (byte)(inf.eif>>8);    /*  End Position*/
         resp[bp++] = (byte) inf.eif;        /*              */
         resp[bp++] = (byte)(inf.ffw>>8);    /*  Field format word*/
         resp[bp++] = (byte) inf.ffw;        /*              */
         resp[bp++] = (byte) inf.fcw;        /*  Field control byte*/
         resp[bp++] = (byte) inf.fsn;        /*  Field Sequence Number*/
        }
       resp[bp++] = slu.dpf.status;
       resp[bp++] = slu.dpf.formatid;
       resp[bp++] = slu.dpf.reseq;

       resp[bp++] = slu.dpf.flen_save;
       resp[bp++] = (byte) (slu.dpf.f_save.sif>>8);  /*  Start Position*/
       resp[bp++] = (byte) slu.dpf.f_save.sif;       /*              */
       resp[bp++] = (byte) (slu.dpf.f_save.eif>>8);  /*  End Position*/
       resp[bp++] = (byte) slu.dpf.f_save.eif;       /*              */
       resp[bp++] = (byte) (slu.dpf.f_save.ffw>>8);  /*  Field format word*/
       resp[bp++] = (byte) slu.dpf.f_save.ffw;       /*              */
       resp[bp++] = (byte) slu.dpf.f_save.fcw;       /*  Field control byte*/
       resp[bp++] = (byte) slu.dpf.f_save.fsn;       /*  Field Sequence Number*/

       resp[bp++] = (byte) slu.control_byte1;         /*  Control Byte 1*/
       resp[bp++] = (byte) slu.control_byte2;         /*  Control Byte 2*/
       resp[bp++] = (byte) (slu.prev_field>>8);   /* prev field address*/
       resp[bp++] = (byte) slu.prev_field;

       // The indicator sets keep 16 bits, high byte first; kbd_state, kbd_prevstate and kbd_mode
       // keep only their low 8 bits.
       resp[bp++] = (byte)(Cons.BitSetToShort(slu.kbd_indic)>>8);   /*  Keyboard indicators*/
       resp[bp++] = (byte) Cons.BitSetToShort(slu.kbd_indic);
       resp[bp++] = (byte)(Cons.BitSetToShort(slu.kbd_previndic)>>8);
       resp[bp++] = (byte) Cons.BitSetToShort(slu.kbd_previndic);

       resp[bp++] = (byte)Cons.BitSetToShort(slu.kbd_state);
       resp[bp++] = (byte)Cons.BitSetToShort(slu.kbd_prevstate);
       resp[bp++] = (byte)Cons.BitSetToShort(slu.kbd_mode);

       resp[bp++] = (byte) slu.m_mdt;      /* Keyboard MDT */
       resp[bp++] = (byte) slu.read_pend;      /* KB Readpend */
       resp[bp++] = (byte) slu.read_modified;      /* KB modified */
       resp[bp++] = (byte) slu.aid_req;      /* KB AID request */
       resp[bp++] = (byte) slu.aid_pend;      /* KB AID pending */
       resp[bp++] = (byte) slu.sys_resp;

       resp[bp++] = (byte) slu.maxrow;
       resp[bp++] = (byte) slu.maxcol;        /* Max. Row/Col */
       resp[bp++] = (byte) slu.errorline;  /* Error Line */
       resp[bp++] = (byte) slu.elf;        /*  Error Line Flag*/
       resp[bp++] = (byte) slu.row25;      /*  Row25 Flag*/
       resp[bp++] = (byte)(slu.error_code >> 8); /*  Error code */
       resp[bp++] = (byte) slu.error_code; /*              */
       resp[bp++] = (byte) slu.screen_mode;

/* compressed screen buffer, preceded by its length */
       bp++;
       // Compresses the screen into resp two bytes ahead, leaving room for its 2-byte length, then
       // advances past the returned count.
       ci = CompressBuffer(bp+2);
       resp[bp++] = (byte)(ci >> 8);
       resp[bp++] = (byte) ci;
       bp+=ci;
       comlen +=ci;
       put_responce(comlen);
    }

    /**
     * bp must point at the byte SaveCall wrote third, the system buffer address, because the two
     * leading bytes are not read here. The result, 50 + 8 per field + compressed length, is the
     * number of bytes consumed from bp, which is SaveCall's length minus those two bytes.
     */
    int RestoreCall(byte[] buff, int bp) {
       int comlen = 0;
       int tmp=0;
       int i;

       // Java evaluates arguments left to right, so the first buff[bp++] is the high byte,
       // matching SaveCall's high-then-low order.
       slu.sba = Cons.getINT(buff[bp++], buff[bp++]);
       slu.eas = Cons.getSHORT(buff[bp++]);

       slu.cca = Cons.getINT(buff[bp++], buff[bp++]);
       slu.hca = Cons.getINT(buff[bp++], buff[bp++]);
       slu.pca = Cons.getINT(buff[bp++], buff[bp++]);

/*      load Field Format Table*/
       comlen = Cons.getINT(buff[bp++]);/*  subtable size*/

       // The restored table replaces the current one instead of adding to it.
       slu.dpf.Clear();
       for (i=0;i<comlen; i++) {
	 InField inf = new InField();

	 inf.sif = Cons.getSHORT(buff[bp++], buff[bp++]);
	 inf.eif = Cons.getSHORT(buff[bp++], buff[bp++]);
	 inf.ffw = Cons.getINT(buff[bp++], buff[bp++]);
	 inf.fcw = Cons.getSHORT(buff[bp++]);
	 inf.fsn = Cons.getSHORT(buff[bp++]);
	 slu.dpf.AddIF(inf);
       }

       slu.dpf.status = buff[bp++];
       slu.dpf.formatid = buff[bp++];
       slu.dpf.reseq = buff[bp++];

        slu.dpf.flen_save = buff[bp++];
        slu.dpf.f_save.sif = Cons.getSHORT(buff[bp++], buff[bp++]);
        slu.dpf.f_save.eif = Cons.getSHORT(buff[bp++], buff[bp++]);
        slu.dpf.f_save.ffw = Cons.getINT(buff[bp++], buff[bp++]);
        slu.dpf.f_save.fcw = Cons.getSHORT(buff[bp++]);
        slu.dpf.f_save.fsn = Cons.getSHORT(buff[bp++]);

        slu.control_byte1=Cons.getSHORT(buff[bp++]);
        slu.control_byte2=Cons.getSHORT(buff[bp++]);

        slu.prev_field=Cons.getINT(buff[bp++], buff[bp++]);
        slu.kbd_indic = Cons.ShortToBitSet(Cons.getSHORT(buff[bp++], buff[bp++]));
        slu.kbd_previndic = Cons.ShortToBitSet(Cons.getSHORT(buff[bp++], buff[bp++]));

        slu.kbd_state = Cons.ShortToBitSet(Cons.getSHORT(buff[bp++]));
        slu.kbd_prevstate = Cons.ShortToBitSet(Cons.getSHORT(buff[bp++]));
        // A restored state with bit 2 set is reduced to bit 3 alone; xor of a set with itself
        // clears every bit.
        if (slu.kbd_state.get(2)==true) {
           slu.kbd_state.xor(slu.kbd_state);
           slu.kbd_state.set(3);
	}
        slu.kbd_mode = Cons.ShortToBitSet(Cons.getSHORT(buff[bp++]));
        slu.m_mdt=(short)Cons.getINT(buff[bp++]);
        slu.read_pend=(short)Cons.getINT(buff[bp++]);
        slu.read_modified=(short)Cons.getINT(buff[bp++]);
        slu.aid_req=(short)Cons.getINT(buff[bp++]);
        slu.aid_pend=(short)Cons.getINT(buff[bp++]);
        slu.sys_resp=(short)Cons.getINT(buff[bp++]);

        slu.maxrow = (short)Cons.getINT(buff[bp++]);
        slu.maxcol = (short)Cons.getINT(buff[bp++]);
        slu.errorline = (short)Cons.getINT(buff[bp++]);
        slu.elf = (short)Cons.getINT(buff[bp++]);
        slu.row25 = (short)Cons.getINT(buff[bp++]);
        slu.error_code = Cons.getINT(buff[bp++], buff[bp++]);
        slu.screen_mode = (short)Cons.getINT(buff[bp++]);
        // Skips the position SaveCall left unwritten.
        bp++;

        tmp = Cons.getINT(buff[bp++], buff[bp++]);
	slu.buf_len = DecompressBuffer(buff, bp, tmp);

        // tmp is the compressed length read from the snapshot, not the decompressed size now in
        // buf_len.
        comlen = (short)(52 + slu.dpf.Size()*8+tmp);
        return comlen-2;
    }

    /* runs of zero bytes are stored as 0, count high, count low */
    short CompressBuffer(int bp) {
       int ci, i, nc, len;
       short insize = 0;
       len = slu.buf_len;
       ci = bp;       nc=0;
       for(i=0; i<len; i++) {
          if (slu.reg_buf[i] == 0) { nc++;}
          else {
                // A pending run is flushed before the next non-zero byte so that the bytes stay in
                // order.
                if (nc>0) {resp[ci++] = 0;resp[ci++] = (byte)(nc>>8);resp[ci++] = (byte)nc; nc=0;}
                resp[ci++] = slu.reg_buf[i];
          }
       }
       // A run reaching the end of the buffer is flushed after the loop.
       if (nc>0) {resp[ci++] = 0; resp[ci++] = (byte)(nc>>8); resp[ci++] = (byte)nc; }
       insize = (short)(ci-bp);
       return  insize;
    }

    /**
     * Reverses CompressBuffer into reg_buf and returns how many bytes it produced, which becomes
     * buf_len.
     */
    int DecompressBuffer(byte[] sb, int bp, int len) {
       int di = 0;
       int nc, i, j;
       int max = slu.reg_buf.length;
       // The input length is clamped to what remains in sb after bp, and run counts and literal
       // bytes are clamped to the room left in reg_buf.
       if (len > sb.length - bp) len = sb.length - bp;
       for(i=0; i<len; i++) {
        if (sb[i+bp] == 0) {  /* run of zero bytes */
                // A zero marker without both count bytes inside len ends decoding.
                if (i+2 >= len) break;
                // For a marker at i=5, the count's high byte is read from position 6 and its low
                // byte from position 7, and the loop's i++ resumes at 8.
                i++;nc=Cons.getINT(sb[bp+(i++)], sb[i+bp]);
                if (nc < 0) nc = 0;
                if (nc > max - di) nc = max - di;
                for (j=0; j<nc; j++) slu.reg_buf[j+di]=0;
                di+=nc;
        }
        else {
                if (di >= max) break;
                slu.reg_buf[di++] = sb[i+bp];
        }
       }
       return di;
    }


/**
 * Builds the response with the contents of the input fields.
 * sub_flag=2 - no AID byte and no control byte handling
 */
    void ReadCall(byte sub_flag) {
        int bp = 0;
        int l, sn;

        sn = 0;

        switch (sub_flag) {
              case 2: break;
              default: slu.ControlByte1(); break;
        }

        resp[bp++] = (byte)(slu.GetRow() & 0xFF);
        resp[bp++] = (byte)(slu.GetCol() & 0xFF);

        if (sub_flag != 2) resp[bp++] = (byte)slu.aid_req;
        else resp[bp++] = 0;

	l=3;
	// l starts at 3 and adds the length of every field in ftf, whether or not that field is
	// emitted below.
	if ((saved_read_pend == 3) || ((slu.m_mdt!= 0) && (slu.aid_req != -13))) {
	  Enumeration e = slu.dpf.ftf.elements();
	  while (e.hasMoreElements()) {
	    l+=((InField)e.nextElement()).getLength();
	  }

	  int i = 0;
	  // A nonzero reseq starts at that field number (1-based) instead of the first field.
	  if (slu.dpf.reseq != 0) i = slu.dpf.reseq-1;

	  for (; i < slu.dpf.Size(); i++) {
	    int fe;

	    InField inf = slu.dpf.GetIF(i);
	    // Fields already marked in the top bits are skipped; marking each field as it is sent
	    // stops a resequence jump from sending it twice.
	    if ((inf.ffw & 0xFFFF8000) == 0)     {
	      inf.ffw|=0xFFFF8000; /* altered field */

	      fe=inf.eif;
	      // The last position of a signed field holds the sign and is not sent. If it is 0x60, the
	      // zone of the digit before it becomes 0xD; for example F1 F2 F3 60 is sent as F1 F2 D3,
	      // one byte shorter than the field.
	      if ((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN) {
	        sn=Cons.getINT(slu.reg_buf[fe-1]);
		if (slu.reg_buf[fe] == 0x60) {sn &= 0x0f; sn |= 0xd0;}
		fe--;l--;
	      }

	      for (int j = inf.sif; j <= fe; j++)     {
		if (slu.reg_buf[j] == 0) resp[bp++] = 0x40;    /* convert Null to Space */
		else resp[bp++] = slu.reg_buf[j];
	      }
	      if ((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN) resp[bp-1] = (byte)sn;

	      // With fcw bit 0 set and fsn in 1..Size, i becomes fsn-2, so the loop's i++ continues at
	      // field fsn (index fsn-1).
	      if (((inf.fcw & 1) > 0) && (inf.fsn > 0)  && (inf.fsn <= slu.dpf.Size()) ) {
		/* exist Resequence field */
		i = inf.fsn-2;
	      }
	    }
	  }
	  // Masking with 0x37FF also clears the 0x4000 and 0x0800 bits that Process_char sets, so
	  // typed-field markers reset after each read.
	  for (i = 0; i < slu.dpf.Size(); i++) {
	    slu.dpf.GetIF(i).ffw&=0x37FF; /* clear altered field bits */
          }
        }
        // Unless sub_flag is 2, control byte 2 is processed with 0 and both control bytes are
        // reset.
        if (sub_flag != 2) { slu.ControlByte2((byte)0);slu.control_byte2 = 0;slu.control_byte1 = 0; }
        put_responce((short)l);
    }


/**
 * Builds the response with the modified input fields.
 * sub_flag=0 - nulls are sent as blanks
 * sub_flag=2 - no AID byte and no control byte handling
 */
    void ReadMDTCall(byte sub_flag) {
        int bp = 0;
        int i, j, sn, cl, prec0, prec1, fe;
        sn = 0;
        int   comlen = 3;
        FormatTable df = slu.dpf;
        /* count the length of buffer */
	for (i = 0;  i < df.Size(); i++)
	  if ((df.GetIF(i).ffw & Cons.FFWMDT) > 0) comlen+=3+df.GetIF(i).getLength();

        resp[bp++] = (byte)(slu.GetRow() & 0xFF);
        resp[bp++] = (byte)(slu.GetCol() & 0xFF);

        if (sub_flag != 2) resp[bp++] = (byte)slu.aid_req;
        else resp[bp++] = 0;

        cl = 3;
        // Same AID exclusion as ReadCall.
        if ((comlen > 3 ) && (slu.aid_req != -13)) {
            i=0;
	    if (df.reseq != 0) i = df.reseq-1;
            for (; i < df.Size(); i++) {
              InField inf = df.GetIF(i);
              if (((inf.ffw & 0xFFFF8000) == 0) && ((inf.ffw & Cons.FFWMDT) > 0) ) {
                cl+=3; /* field header bytes */
                // These fields send their bytes raw from sif to eif with no null handling or
                // trimming.
                if ((inf.fcw & 0x10) > 0) {                /*data string in field */
                       resp[bp++] = 0x10;
		       resp[bp++] = (byte)(inf.getLength() >> 8);
		       resp[bp++] = (byte)inf.getLength();  /* data string length */
		}
                else   {
		  resp[bp++] = 0x11;
		  resp[bp++] = (byte)(slu.GetRow(inf.sif) & 0xFF);
		  resp[bp++] = (byte)(slu.GetCol(inf.sif) & 0xFF);
		}
		fe=inf.eif;
                if ((inf.fcw & 0x10) > 0)                /*data string in field */
                     for (j=inf.sif; j <= fe; j++) {
                          resp[bp++] = slu.reg_buf[j]; cl++;
                     }
		else
                {
                 if ((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN) {
		     sn=Cons.getINT(slu.reg_buf[fe-1]);
		     if (slu.reg_buf[fe] == 0x60) {sn &= 0x0f; sn |= 0xd0;}
		     fe--;                    /* get signed symbol */
		 }
                 // bp and cl rise together, so prec1, the value of cl after the last non-null
                 // byte, is also a write position. Resetting bp to it below drops trailing nulls:
                 // a field C1 00 00 keeps only C1, even when sub_flag 0 turned the nulls into
                 // blanks.
                 prec1 = cl; prec0 = cl;
                 for (j=inf.sif; j <= fe; j++) if (slu.reg_buf[j] == 0) {
                         if (sub_flag == 0)  {resp[bp++] = 0x40; cl++;}
                         else {resp[bp++] = 0; cl++;}
                } else {
                         resp[bp++] = slu.reg_buf[j];
			 prec1 = ++cl;
                }
                if ((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN) resp[bp-1] = (byte)sn;
                if (prec0 == prec1) {resp[bp++] = 0x40; cl++;}
                /* drop trailing nulls */
                bp = prec1; prec0=prec1; cl = prec1;
              }

              // Only forward jumps are taken; the next index examined is fsn-1.
              if (((inf.fcw & 1) > 0) && (inf.fsn > i+1)  && (inf.fsn <= df.Size()) ) {
                  i = inf.fsn-2;
              }
            }
          }
          // Runs only when at least one MDT field was found, and resets the marking bits on marked
          // fields.
          for (i = 0; i < df.Size(); i++)
            if ((df.GetIF(i).ffw & 0xFFFF8000) > 0) df.GetIF(i).ffw&=0x37FF; /* clear altered field bits */
        }
        if (sub_flag != 2) {slu.ControlByte2((byte)0);slu.control_byte2 = 0;slu.control_byte1 = 0;}
	put_responce((short)cl);
    }

    /**
     * Sends the screen buffer raw, without row, column or AID bytes and without its last maxcol
     * bytes; for example, buf_len 2000 with maxcol 80 sends 1920 bytes.
     */
    void ReadScreenCall() {
       short len = (short)(slu.buf_len - slu.maxcol);
       System.arraycopy(slu.reg_buf, 0, resp, 0, len);
       put_responce(len);
    }

    /**
     * This is a procedure to prepare SysRequest menu arguments
     */
    void Read_sysreq() {
      int bp = 0;
      int elend = slu.maxcol*slu.errorline-2;
      int erno;
      int estart = (slu.errorline-1)*slu.maxcol+1;
      int cl = 0;
      int prec1 = 0;

      for (erno=estart;erno<=elend; erno++)
       if (slu.reg_buf[erno] == 0) {request_buffer[bp++] = 0x40; cl++;}
       else {request_buffer[bp++] = slu.reg_buf[erno]; prec1=++cl;}
      // rblen stops at the last non-null byte, so trailing blanks are dropped from the request.
      cl = prec1; rblen = (short)cl;
      // The first position of the error line gets 0x20, and the copied range is then cleared.
      slu.reg_buf[estart-1] = 0x20;
      for (erno=estart;erno<=elend; erno++) slu.reg_buf[erno] = 0;
    }

    /**
     * This is a procedure to prepare 2-bytes help call
     */
    void Read_helpreq() {
       short  eb;
       int bp = 0;
       int j;
       int elstart = slu.maxcol*(slu.errorline-1)+1;

       for (j=0; j<2; j++) {
        eb = (short)(Cons.getINT(slu.reg_buf[elstart+j*2]) << 4);
        eb |= (Cons.getINT(slu.reg_buf[elstart+j*2+1]) & 0x0F);
        request_buffer[bp] = (byte)eb;
        bp++;
       }
       rblen = 2;
    }

    /**
     * read_pend takes priority, and using it clears read_modified. A read_modified of 3 is still
     * served as 3 this time but changes to 4, which matches no case below, so a later call builds
     * nothing.
     */
    void Read_process(byte ec, byte sub_flag) {
       short rtmp;

       if ((rtmp = slu.read_pend) == 0) {
	 rtmp = slu.read_modified;
	 if (slu.read_modified == 3) {
	   slu.read_modified = 4;
	 }
       }
       else {
	 slu.read_modified = 0;
       }

       // A read locks the keyboard indicators, clears mode bit 2, reduces the state to bit 6
       // unless bit 2 is set, and records the AID.
       if (rtmp != 0) {
        slu.kbd_mode.clear(2);
        if (slu.kbd_state.get(2) == false) {slu.kbd_state.xor(slu.kbd_state); slu.kbd_state.set(6);}
        slu.kbd_indic.clear(Cons.K_UNLOCK); slu.kbd_indic.set(Cons.K_LOCK);
        slu.aid_req = ec;
        saved_read_pend = 0;
        // sub_flag 0 (function keys) sends only row, column and AID and leaves read_pend pending.
        if (sub_flag == 0) {
             Record_backspace(slu.aid_req); slu.aid_req = 0;return;
        }
        // The pending read is consumed here; ReadCall checks the saved copy, which is 0 when the
        // read came from read_modified.
        saved_read_pend = slu.read_pend; slu.read_pend = 0;

        // 1 sends MDT fields with nulls as blanks, 2 sends MDT fields with nulls kept, and 3 sends
        // all fields through ReadCall.
        switch (rtmp) {
             case 1: ReadMDTCall((byte)0); break;
             case 2: ReadMDTCall((byte)1); break;
             case 3: ReadCall((byte)0); break;
             default: break;
        }
        slu.aid_req = 0;
       }
    }

    /**
     * Writes the 3-byte reply of row, column and AID byte.
     */
    void Record_backspace(short aid_code) {
        int bp = 0;
        resp[bp++] = (byte)(slu.GetRow() & 0xFF);
        resp[bp++] = (byte)(slu.GetCol() & 0xFF);
        resp[bp] = (byte)aid_code;
        put_responce((short)3);
    }

   /**
    * This is a Advance Cursor routine
    * return 0 OK, otherwise the error code
    */
    int Advance_cursor(int cp, int cif) {
       int er = 0, Cif, Bl, cr;
       // The limit passed to Next_Ba; for example, maxcol 80, maxrow 24 and elf 1 give 1840.
       Bl = slu.maxcol*(slu.maxrow-slu.elf);

       InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(cif));
       if ((cp==(inf.eif-1)) && ((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN)) {
        slu.kbd_mode.set(4); return er;
       }
       if (((!slu.RTL_CHECK()) && (cp==inf.eif)) || ((slu.RTL_CHECK()) && (cp==inf.sif))) {
    /* if cursor on the end of field*/
        if (((inf.ffw & Cons.FFWEXIT) > 0) || ((inf.ffw & 7) == Cons.FFWRAZ) || ((inf.ffw & 7) == Cons.FFWRAB)) {slu.kbd_mode.set(4); return er;}
        if ((inf.ffw & Cons.FFWAUTO) > 0)    {er = Aid_code((short)0xF1, cif); return er;}
        if ((er = slu.Check_man_fill(cif, (short)0)) > 0) return er;
        // Widens the changed range by the field's length.
        slu.change_from = inf.sif; slu.change_to+=(inf.eif-inf.sif);
    /* Check next field If for RTL std*/
        Cif = slu.dpf.Next_if(cif);

        slu.Set_RTL_Indic(Cif);
        slu.Cp = slu.dpf.Set_RTL_Cur(Cif, (short)0);
       }
       else {
    /*  Simple case - advance simple */
            cr = slu.GetRow(cp);
            slu.Cp = slu.Next_Ba(slu.maxcol, cp, Bl, (short)0);
            if (slu.RTL_CHECK()) {
              // With RTL active, wrapping to another row instead puts the cursor at Cons.NBA(row,
              // maxcol, maxcol) on the row before, and row 1 wraps to row maxrow-elf.
              if (cr!=slu.GetRow(slu.Cp)) {
                if (cr == 1) cr = slu.maxrow-slu.elf; else cr--;
		slu.Cp = Cons.NBA(cr, slu.maxcol, slu.maxcol);
              }
            }
       }
       return 0;
    }

 /*----------------------------------------------------------------------------------*/
 /*----------input function----------------------------------------------------------*/
    int Process_char(int codc, int nif) {
       InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(nif));
       if (slu.kbd_mode.get(2)) {
        if (slu.RTL_CHECK()) {
                if (Cons.getINT(slu.reg_buf[inf.sif]) != 0) return 18;
                for (int i=inf.sif; i<slu.Cp; i++) slu.reg_buf[i] = slu.reg_buf[i+1];
		slu.change_from = inf.sif; slu.change_to+=(slu.Cp - inf.sif);
        }
           else {
                if (slu.reg_buf[inf.eif] != 0)      return 18;
                for (int i=inf.eif; i>slu.Cp; i--)  slu.reg_buf[i] = slu.reg_buf[i-1];
	        slu.change_to+=(inf.eif - slu.Cp);
            }
       }
       /* store the character at the cursor place */
       slu.reg_buf[slu.Cp] = (byte)codc;
       // Bits 0x4800 mark the field as typed into; Aid_code tests 0x4000, and reads clear both
       // bits.
       inf.ffw|=0x4800;
       // Makes ReadCall send field data.
       slu.m_mdt = 1;
       return Advance_cursor(slu.Cp, nif);
    }

   /******************************************/
    short Upper_Convert(short ch) {
      int codc = ch & 0xff;

      if (((codc > 128) && (codc<138)) || ((codc > 144) && (codc<154)) ||
        ((codc> 161) && (codc<170)))
        return (short)(codc + 64);

      if ((sCodePage.equalsIgnoreCase("Cp273") || sCodePage.equalsIgnoreCase("Cp1141") ||
          sCodePage.equalsIgnoreCase("Cp500ag") || sCodePage.equalsIgnoreCase("Cp500sg") ||
          sCodePage.equalsIgnoreCase("Cp1148sg")) && codc == 0x6a)
      {
          return (short)0xe0;
      }
      if (codc == 0xd0)
      {
          return (short)0x5a;
      }
      else if (codc == 0xc0)
      {
          return (short)0x4a;
      }

      return (short)codc;
    }

    /**
     * Picks the Hebrew code when that indicator is on, then rejects the key by field type and
     * stroke form: 4 for type FFWIO, and 8, 9, 16, 17 or 36 for mismatches. Accepted keys go to
     * Process_char, and form 1 in FFWMON fields is converted with Upper_Convert first unless
     * Hebrew is active.
     */
    int Check_form(Stroke ch, int nif) {
      short codc;

      InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(nif));
      if (slu.kbd_indic.get(Cons.K_HEBREW)) codc = ch.heb;
      else                   codc = ch.code;
      int typ = inf.ffw & Cons.FFWTYPE;
      if (typ == Cons.FFWIO) return 4;

      switch(ch.form) {
        case 0: {if (typ == Cons.FFWALFAO) return 8;
                 if ((typ == Cons.FFWSIGN) && (slu.Cp == inf.eif)) return 17;
                 break;  }
        case 1: {if (typ == Cons.FFWNUMO) return 9;
                 if (typ == Cons.FFWDIGIT) return 36;
                 if (typ == Cons.FFWSIGN) return 16;
                 if ((inf.ffw & Cons.FFWMON) > 0 && !slu.kbd_indic.get(Cons.K_HEBREW)) codc = Upper_Convert(codc);
                 break; }
        case 2: {if (typ == Cons.FFWDIGIT) return 36;
                 if (typ == Cons.FFWSIGN) return 16;
                 break;  }
        case 3: {if (typ == Cons.FFWDIGIT) return 36;
                 if (typ == Cons.FFWSIGN) return 16;
                 // Form 3 is allowed in FFWALFAO fields only for 0x60, and in FFWNUMO fields only
                 // for 0x60 and 0x4e.
                 if ((typ == Cons.FFWALFAO) && (codc != 0x60))  return 8;
                 if ((typ == Cons.FFWNUMO) && (codc != 0x60) && (codc!=0x4e)) return 9;
                 break;  }
        default: break;
      }
      return Process_char(codc, nif);
    }

    void Error_exec(int Cif, int er) {
            int i, erw, erb, ee, es;
            // A zero code, or a state that already has bit 2 or 3 set, only records the code
            // without touching the screen.
            if ((er == 0) || ( slu.kbd_state.get(2) == true) || ( slu.kbd_state.get(3) == true)) { slu.error_code = er; return; }

            ee = slu.maxcol*slu.errorline - 1;                    /*error line last symbol*/
            es = (slu.errorline-1)*slu.maxcol;                    /* error line start symbol */
            // Codes 20 and 23 move the cursor to the field's first position (its last position
            // when RTL is active).
            if ((er==20) || (er==23)) {
	      if (slu.RTL_CHECK()) slu.Cp=slu.dpf.GetIF(slu.dpf.GetOrd(Cif)).eif;
	      else slu.Cp=slu.dpf.GetIF(slu.dpf.GetOrd(Cif)).sif;
            }
            // In state bit 5 the cursor returns to pca and the previous state is not refreshed, so
            // the test below sees the older saved state.
            if (slu.kbd_state.get(5)) { slu.Cp=slu.pca; slu.cca=slu.Cp; }
	    else slu.kbd_prevstate=(BitSet)slu.kbd_state.clone();

	    for (i=0; i<slu.maxcol; i++) slu.reg_buf[es+i] = 0;
	    slu.reg_buf[es] = 40;
	    slu.reg_buf[ee] = 39;
	    slu.change_from = es; slu.change_to = slu.maxcol;
	    // Writes the code as four hex digits with zone 0xF at positions 1 to 4, lowest digit last;
	    // code 18 (0x12) appears as F0 F0 F1 F2, and only 16 bits fit.
	    for (erw=er,i=4; i>0; i--) {
	      erb = erw & 0x0F;
	      erb |= 0xF0;                                     /*convert in character display */
	      slu.reg_buf[es+i] = (byte)erb;
	      erw >>= 4;
	    }
	    slu.kbd_indic.clear(Cons.K_UNLOCK); slu.kbd_indic.set(Cons.K_LOCK);
	    // When previous-state bit 1 is clear, the digits are packed into request_buffer at once
	    // with request flag 1.
	    if (slu.kbd_prevstate.get(1) == false) {
	      slu.req_flags = 1;
	      Read_helpreq();
	    } else {
	      slu.change_from = es;
	      slu.change_to = slu.maxcol;
	    }
	    // The state becomes bit 3 alone, which later keystrokes test in Aid_code.
	    slu.kbd_state.xor(slu.kbd_state); slu.kbd_state.set(3); slu.row25 = 0;
	    slu.error_code = er;
    }

    /**
     * Checks run in a fixed order, and the first match decides the result. Code 32 is returned for
     * a typed right-adjust or signed field not yet exited. Then come state bit 5 (sysreq), state
     * bit 3 (error shown), enabled function keys, mandatory fill, mandatory entry (7), self-check
     * (21), and finally a full read.
     */
    int Aid_code(short  ec, int cif)
    /* Simulate message AID code via KEYBOARD*/
{
       int   er, i, i1, fc;
       er=0;
       InField inf = slu.dpf.GetIF(slu.dpf.GetOrd(cif));

       if ((cif != -1)  && (slu.kbd_state.get(6) == false) && (((inf.ffw & 7) == Cons.FFWRAZ)||
	    ((inf.ffw & 7) == Cons.FFWRAB)|| ((inf.ffw & Cons.FFWTYPE) == Cons.FFWSIGN)) && ((inf.ffw & 0x4000) > 0) && (slu.kbd_mode.get(4) == false) &&
	    ((inf.ffw & 0x400) == 0)) return 32;
       if(slu.kbd_state.get(5)){
	 if (slu.kbd_prevstate.get(1) == true) return 3;
	 else {
	   // In state bit 5 only Enter (0xF1) is accepted; it builds the request and restores the
	   // saved state, indicators and cursor.
	   if ((byte)ec != -15) return 6;
	   else{
	     slu.req_flags = 4;
	     Read_sysreq();
	     slu.row25= 1;
	     slu.kbd_state=(BitSet)slu.kbd_prevstate.clone();
	     slu.kbd_indic=(BitSet)slu.kbd_previndic.clone();
	     slu.Cp = slu.pca;
	     return 0;
	   }
	 }
       }
       // With an error shown, a key packs the error digits for help, sets state bit 2 and returns
       // the stored error code; if previous-state bit 1 is set it returns 3 instead.
       if (slu.kbd_state.get(3)) {
          if (slu.kbd_prevstate.get(1) == true) return 3;
	  else {
	    slu.req_flags = 1;
	    Read_helpreq();
	    slu.kbd_state.xor(slu.kbd_state);
	    slu.kbd_state.set(2);
	    return slu.error_code;
	  }
       }
       /* Is function keys activaded */
       if (((fc = Cons.Func_key(ec)) != 0) && ((slu.dpf.cmdmask[(24-fc)/8] & (1<<(((fc-1) % 8)))) > 0)) {
	   // A key is enabled when bit (fc-1)%8 of cmdmask[(24-fc)/8] is set; for example, fc 1 uses
	   // byte 2 bit 0 and fc 24 uses byte 0 bit 7. Enabled keys send only the 3-byte reply,
	   // without field data.
	   Read_process((byte)ec, (byte)0);
	   return 0;
       }
       if ((er=slu.Check_man_fill(cif, (short)0)) > 0) return er;
       // Only after typing (m_mdt 1), the cursor moves to the first field whose mandatory entry
       // check fails, and the key is refused with 7.
       if ((slu.m_mdt == 1) && ((i=slu.dpf.Check_man_entry()) != -1)) {
	  slu.Cp = slu.dpf.Set_RTL_Cur(i, (short)0);
	  slu.Set_RTL_Indic(i);
	  return 7;
       }
       if ((i1=slu.Self_check())!= -1)  {
	  slu.Cp=slu.dpf.Set_RTL_Cur(i1, (short)0);
	  slu.Set_RTL_Indic(i1);
	  return 21;
       }
       // All checks passed, so the pending read sends field data.
       Read_process((byte)ec, (byte)1);
       return 0;
    }
}
