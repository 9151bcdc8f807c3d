/*
 * Defines the 5250 data-stream constants: command and order codes, field format and control words,
 * AID and key codes, and terminal states. It also holds stateless static helpers that use them.
 * The helpers turn 1-based row and column pairs into zero-based buffer offsets and step through a
 * buffer circularly. They pack 16-bit words into BitSets indexed from 1 and back, build big-endian
 * unsigned values from byte pairs, and classify field control words and order bytes. Buffer size
 * and row width are passed in on each call and not kept here. error_check is public, static and
 * not final, so it is shared state that any caller can replace.
 */
package com.fenrelia.jtn5250.jtndds;

import java.util.BitSet;

class Cons 
{
	static final String[] terminal_types = 
		{ "5291  1", "3180  2", "3179  2", "3477 FC" };

	static final byte[] screen_capabiliy = 
		{ 0x10, 0x30, 0x11, 0x31 };
	// AS/400 16 bit int range 
	public static final short FFFF = -1;
	
	public static final short MAXLINELEN = 132;
	public static final short MAXBUFLEN = 3996;
	public static final short MINBUFLEN = 2000;
	/**
	 * Length of FormatTable's reseq_ord and home_ord arrays, so field ordinals passed to GetOrd or
	 * GetHomeOrd must stay below 256.
	 */
	public static final short MAXIF = 256;

	// keyboard stroke buffer 
	public static final byte KEYSTROKE_TYPE = 0x03;
	/**
	 * KEYSTROKE_CHAR, KEYSTROKE_FUN and KEYSTROKE_DIAC (0, 1, 2) all fit in the two low bits
	 * selected by the 0x03 mask above. That leaves KEYSTROKE_SEND's 0x80 bit free to be combined
	 * with any of them.
	 */
	public static final byte KEYSTROKE_CHAR = 0x0;
	public static final byte KEYSTROKE_FUN = 0x1;
	public static final byte KEYSTROKE_DIAC = 0x2;
	public static final byte KEYSTROKE_SEND = (byte) 0x80; // Send/Recv status

	public static final byte AID_CODE = 0x1b;
	//SBA WITH AREAS
	public static final byte AID_NOREAD = 0x1d;

	// NUMBERS 
	public static final byte ISDIGIT = 0;
	public static final byte ISALFA = 1;
	public static final byte ISSPACE = 2;
	public static final byte ISSYMBL = 3;
	public static final byte UNDEFINED = 10;
	/**
	 * COM is one of the byte values DCHAR treats as not being a display character.
	 */
	public static final byte COM = 4;

	// CLASSes OF COMMANDS 
	public static final byte CL_UN = 0x40; // Unified  Group "UN" 
	public static final byte CL_UN_A = 0x20; // Unified  Alter save mdt !! 
	public static final byte CL_FT = 0x50; // Unified  Group "UN" F2F Transfer 
	
	// CODE OF 5250 COMMANDS 
	public static final byte	WTD		= 0x11;		// Write To Display
	public static final byte	WEC		= 0x21;		// Write Error Code
	public static final byte	R_I_F	= 0x42;		// Read Into Field 
	public static final byte	R_MDT_F	= 0x52;		// Read MDT Field 
	public static final byte	R_MDT_A	= (byte) 0x82;		// Read MDT Field Alter 
	public static final byte	R_SCR	= 0x62;		// Read Screen 
	public static final byte	R_SCR_A	= 0x64;		// Read Screen Alter 
	public static final byte	R_IM	= 0x72;		// Read Immediate 
	public static final byte	R_MOD_I	= (byte) 0x83;		// Read Modified Immediate 
	public static final byte	S_SCR	= 0x02;		// Save Screen
	public static final byte	RES_SCR	= 0x12;		// Restore Screen 
	public static final byte	ROLL	= 0x23;		// Roll 
	public static final byte	WSF		= (byte) 0xf3;		// Write Structured Field 
	public static final byte	WSSF	= (byte) 0xf4;		// Write Special Structured Field 
	public static final byte	C_T_PRN	= 0x16;		// Copy To Printer 

	// Orders 
	public static final byte	SBA		= 0x11;		// Set Buffer Address
	/**
	 * SBA shares its value with WTD (0x11), as WEA does with RES_SCR (0x12) and RA with S_SCR
	 * (0x02), so a byte on its own doesn't tell a command from an order. DCHAR's test against WTD
	 * is therefore also a test against SBA.
	 */
	public static final byte	IC		= 0x13;		// Insert Cursor
	public static final byte	MC		= 0x14;		// Move Cursor
	public static final byte	RA		= 0x02;		// Repeat To Address
	public static final byte	EA		= 0x03;		// Erase To Address
	public static final byte	SOH		= 0x01;		// Start Of Header
	public static final byte	TD		= 0x10;		// Transparent Data
	public static final byte	WEA		= 0x12;		// Write Extended Attribute 
	public static final byte	SF		= 0x1d;		// Start Of Field 

	
	// DEVICE STATUS 
	public static final byte  PCO  = (byte) 0x80;
	public static final byte  OUT  = (byte) 0xff;

	// Flag for indication 
	public static final byte  OFF 	 = 0;
	public static final byte  ON	 = 1;
	public static final byte  NORM   = 0;
	public static final byte  ALT    = 1;
	public static final byte  IMMEDIATE    = 2;
    public static final short PARAMETER_ERROR = 0x0e71; // 3697 decimal

	public static final byte RECEIVE = 0;
	public static final byte TRANSMIT = 1;

	public static final byte     READ_MDT_F = 1;
	public static final byte     READ_MDT_A = 2;
	public static final byte     READ_I_F   = 3;
	public static final byte     FROM_READ  = 4;

	public static final byte     SCREEN_LTR = 0;
	public static final byte     SCREEN_RTL = 1;

	// Descriptor options
	public static final byte BASIC_SCREEN = 0;
	public static final byte EXTEND_PRIMARY = 1;
	public static final byte EXTEND_TEXT = 2;
	public static final byte EXTEND_COLOR = 3;

	public static final byte EXTEND_ALL = (byte) 0xff;

	// Formatwords
	public static final short FFWALFAS = 0x0000;
	/**
	 * The field types 0x0000 to 0x0700 all lie within the three bits of the FFWTYPE mask 0x0700,
	 * so a field's type is read as ffw & FFWTYPE and compared for equality. FormatTable.RTL_FIELD
	 * does this to detect FFWHEB.
	 */
	public static final short FFWALFAO = 0x0100;
	public static final short FFWNUMS  = 0x0200;
	public static final short FFWNUMO  = 0x0300;
	public static final short FFWHEB   = 0x0400;
	public static final short FFWDIGIT = 0x0500;
	public static final short FFWIO	   = 0x0600;
	public static final short FFWSIGN  = 0x0700;
	public static final short FFWTYPE  = 0x0700;
	/**
	 * FFWBYP, FFWDUP, FFWMDT, FFWIMDT, FFWAUTO, FFWEXIT, FFWMON and FFWMANE are single bits tested
	 * with &, as FormatTable does with FFWBYP, FFWMANE and FFWMDT.
	 */
	public static final short FFWBYP   = 0x2000; //Byp
	public static final short FFWDUP   = 0x1000; // Durable field
	public static final short FFWMDT   = 0x0800; // MDT on
	public static final short FFWIMDT  = 0x4000; // Immediate MDT
	public static final short FFWAUTO  = 0x0080; // Auto-enter
	public static final short FFWEXIT  = 0x0040; // Field exit required
	public static final short FFWMON   = 0x0020; // Monocase
	public static final short FFWMANE  = 0x0008; // Mandatory entry
	public static final short FFWNOTA  = 0x0000; // No Transparent allowed
	/**
	 * FFWMANF, FFWRAB and FFWRAZ (7, 6, 5) are values of the low three bits, not separate flags;
	 * they overlap, so they must be compared after masking, not tested with &. FFWNOTA is zero and
	 * can't be detected with & at all.
	 */
	public static final short FFWMANF  = 0x0007; // Mandatory fill
	public static final short FFWRAB   = 0x0006; // Right adjust blanks
	public static final short FFWRAZ   = 0x0005; // Right adjust zeros
	/**
	 * The cast is needed because 0x8000 exceeds the short range; the stored value is -32768, and
	 * it sign-extends to 0xFFFF8000 when widened to int.
	 */
	public static final short FFWRESV  = (short) 0x8000; // Field 1 of 2 word

	// Field Control Words 
	public static final byte FCWCHAIN   = 0x01;
	/**
	 * Together with the plain 2, 4 and 8 that GetFCW also returns, these are distinct single bits.
	 * Results can therefore be ORed into one value and tested with &, as GetFCW itself does with
	 * prev & FCWCHAIN.
	 */
	public static final byte FCWTRANS   = 0x10;
	public static final byte FCWMOD10   = 0x20;
	public static final byte FCWMOD11   = 0x40;

	// Field control mode	
	public static final byte M_DATA = 1;
	public static final byte M_INSERT = 2;
	public static final byte M_COMMAND = 3;
	public static final byte M_RAFER = 4;
	public static final byte M_HEB_JUMP = 5;

	// State of Graphical User Interface 
	public static final byte S_POWERON  = 1;
	public static final byte S_POSTHELP = 2;
	public static final byte S_PREHELP  = 3;
	public static final byte S_SSMSG    = 4;
	public static final byte S_SYSREQ   = 5;
	public static final byte S_LOCK     = 6;
	public static final byte S_UNLOCK   = 7;

	// Keyboard states 
	public static final short K_INDIC = -4;
	public static final byte K_LOCK = 1;
	public static final byte K_UNLOCK = 2;
	public static final byte K_HEBREW = 3;
	public static final byte K_LEFT_TO_RIGHT = 4;
	public static final byte K_MES_WAIT = 5;
	public static final byte K_SHIFT = 6;
	public static final byte K_BLINK = 7;
	public static final byte K_ALTL = 8;
	public static final byte K_ALTR = 9;
	public static final byte K_CONTROL = 10;
	public static final byte K_DIACRITIC = 11;

	// AID codes 
	public static final byte F1_AID = 49;
	public static final byte F2_AID = 50;
	public static final byte F3_AID = 51;
	public static final byte F4_AID = 52;
	public static final byte F5_AID = 53;
	public static final byte F6_AID = 54;
	public static final byte F7_AID = 55;
	public static final byte F8_AID = 56;
	public static final byte F9_AID = 57;
	public static final byte F10_AID = 58;
	public static final byte F11_AID = 59;
	public static final byte F12_AID = 60;
	/**
	 * F13 to F24 continue at 0xb1 to 0xbc. In both runs the value modulo 16 is 1 to 12 (F1 = 49 =
	 * 0x31), which Func_key uses to turn an AID back into a key number.
	 */
	public static final byte F13_AID = (byte) 0xb1;
	public static final byte F14_AID = (byte) 0xb2;
	public static final byte F15_AID = (byte) 0xb3;
	public static final byte F16_AID = (byte) 0xb4;
	public static final byte F17_AID = (byte) 0xb5;
	public static final byte F18_AID = (byte) 0xb6;
	public static final byte F19_AID = (byte) 0xb7;
	public static final byte F20_AID = (byte) 0xb8;
	public static final byte F21_AID = (byte) 0xb9;
	public static final byte F22_AID = (byte) 0xba;
	public static final byte F23_AID = (byte) 0xbb;
	public static final byte F24_AID = (byte) 0xbc;

	public static final byte ENTER_AID = (byte) 0xf1;
	public static final byte HELP_AID = (byte) 0xf3;
	public static final byte ROLLDOWN_AID = (byte) 0xf4;
	public static final byte ROLLUP_AID = (byte) 0xf5;
	public static final byte PRINTSCR_AID = (byte) 0xf6;
	public static final byte REC_BACKSPACE_AID = (byte) 0xf8;
	public static final byte CLEAR_AID = (byte) 0xbd;

	// AS/400 Function Codes 
	public static final byte  F_HELP_ON_ERROR	= 1;
	/**
	 * Each code is a distinct power of two (1, 2, 4, 32, 64), so several can be held in one byte.
	 */
	public static final byte  F_TEST_REQ		= 2;
	public static final byte  F_SYS_REQ			= 4;
	public static final byte  F_QUERY			= 32;
	public static final byte  F_ATTN_REQ		= 64;

	// AS/400 Demitier Strukture Codes 
	public static final byte PASS_THRU_DS = 63;
	public static final byte QUERY_5250 = 0x70;
	public static final byte QUERY_SS			= 0x72;
	public static final byte DEF_AUDIT_WIN	= 0x30;
	public static final byte DEF_COM_KEY		= 0x31;
	public static final byte READ_TEXT_SCR		= 0x32;
	public static final byte DEF_PEND_OP		= 0x33;
	public static final byte DEF_TEXT_SCR_FMT	= 0x34;
	public static final byte DEF_SCALE_LINE 	= 0x35;
	public static final byte WRITE_TEXT_SCR 	= 0x36;
	public static final byte DEF_SPEC_CHAR 		= 0x37;
	public static final byte DEF_OP_ERR_MSG 	= 0x39;
	public static final byte DEF_PITCH_TABLE 	= 0x3a;
	public static final byte DEF_FAKE_DP_CMDKEY	= 0x3b;

	public static final byte WSC_5250 = 0x71;

	public static final byte NEG_RESPONCE = (byte) 0xff;

	public static final byte  PRIMARY = 0x7f;
	public static final byte  SECONDARY = (byte) 0xfe;

	// Monochrom display 
	public static final byte INIT_AWIN = (byte) 0xff;
	// Codes of key 
	public static final byte SHIFT = 0x00;
	public static final byte ATTENTION = 0x01;
	public static final byte CANCEL = 0x02;
	public static final byte CAPS_LOCK = 0x03;
	public static final byte CLEAR = 0x04;
	public static final byte COMMAND = 0x05;
	public static final byte CFKEY = 0x06;
	public static final byte CURSOR_MOVE = 0x07;
	public static final byte DATAKEY = 0x08;
	public static final byte DELETE = 0x09;
	public static final byte DISPLAYMODE = 0x0a;
	public static final byte DUP_KEY = 0x0b;
	public static final byte ENTER_KEY = 0x0c;
	public static final byte ERASEINPUT = 0x0d;
	public static final byte RESET = 0x0e;
	public static final byte FIELD_MOVE = 0x0f;
	public static final byte FIELD_EXIT = 0x10;
	public static final byte HELPKEY = 0x11;
	public static final byte INSERT = 0x12;
	public static final byte PAGE_MOVE = 0x13;
	public static final byte PRINT = 0x14;
	public static final byte SYS_REQ = 0x15;
	public static final byte TEST_REQ = 0x16;
	public static final byte REVERSE = 0x17;
	public static final byte LANGUAGE_KEY = 0x18;
	public static final byte CLOSE = 0x19;
	public static final byte ERASE_ALL = 0x1a;
	public static final byte SHIFTUP = 0x1c;

	public static final byte KC_ATTENTION = 0x01;
	public static final byte KC_SYSREQ = 0x02;
	public static final byte KC_CMD = 0x03;
	public static final byte KC_INS = 0x04;
	public static final byte KC_DEL = 0x05;
	public static final byte KC_HOME = 0x06;
	public static final byte KC_ERASE_INPUT = 0x07;
	public static final byte KC_PRINT = 0x08;
	public static final byte KC_HELP = 0x09;
	public static final byte KC_CURSOR_LEFT = 0x0a;
	public static final byte KC_CURSOR_RIGHT = 0x0b;
	public static final byte KC_CURSOR_UP = 0x0c;
	public static final byte KC_CURSOR_DOWN = 0x0d;
	public static final byte KC_ROLL_UP = 0x0e;
	public static final byte KC_ROLL_DOWN = 0x0f;
	public static final byte KC_TAB = 0x10;
	public static final byte KC_BACK_TAB = 0x11;
	public static final byte KC_DUP = 0x12;
	public static final byte KC_ENTER = 0x13;
	public static final byte KC_ERROR_RESET = 0x14;
	public static final byte KC_NEW_LINE = 0x15;
	public static final byte KC_FIELD_PLUS = 0x16;
	public static final byte KC_FIELD_MINUS = 0x17;
	public static final byte KC_FIELD_EXIT = 0x18;
	public static final byte KC_TEST_REQ = 0x19;
	public static final byte KC_CLEAR = 0x1a;
	public static final byte KC_HEX_MODE = 0x1b;
	public static final byte KC_SHIFT_LOCK = 0x1c;

	/**
	 * KC_CMD1 to KC_CMD24 are consecutive, so KC_CMDn equals KC_CMD1 + n - 1; for example,
	 * KC_CMD24 = 0x1d + 23 = 0x34.
	 */
	public static final byte KC_CMD1 = 0x1d;
	public static final byte KC_CMD2 = 0x1e;
	public static final byte KC_CMD3 = 0x1f;
	public static final byte KC_CMD4 = 0x20;
	public static final byte KC_CMD5 = 0x21;
	public static final byte KC_CMD6 = 0x22;
	public static final byte KC_CMD7 = 0x23;
	public static final byte KC_CMD8 = 0x24;
	public static final byte KC_CMD9 = 0x25;
	public static final byte KC_CMD10 = 0x26;
	public static final byte KC_CMD11 = 0x27;
	public static final byte KC_CMD12 = 0x28;
	public static final byte KC_CMD13 = 0x29;
	public static final byte KC_CMD14 = 0x2a;
	public static final byte KC_CMD15 = 0x2b;
	public static final byte KC_CMD16 = 0x2c;
	public static final byte KC_CMD17 = 0x2d;
	public static final byte KC_CMD18 = 0x2e;
	public static final byte KC_CMD19 = 0x2f;
	public static final byte KC_CMD20 = 0x30;
	public static final byte KC_CMD21 = 0x31;
	public static final byte KC_CMD22 = 0x32;
	public static final byte KC_CMD23 = 0x33;
	public static final byte KC_CMD24 = 0x34;

	public static final byte KC_LATINON = 0x35;
	public static final byte KC_HEBREWON = 0x36;
	public static final byte KC_BACKSPACE = 0x37;
	public static final byte KC_NONE = 0x4f;
	public static final byte KC_REVERSE = 0x38;
	public static final byte KC_CLOSE = 0x39;

	public static final byte NORMAL_FLAG = 0;
	public static final byte REVERSE_FLAG = 1;

	public static final byte NO_HEX_MODE = 0;
	public static final byte HEX_MODE_INIT = 1;
	public static final byte HEX_MODE_FIRST = 2;

	// protocol definitions
	public static final short BUSY = -3;
	/**
	 * BUSY, NCARE and VALID are -3, -2 and -1, so they can't collide with the positive numbers
	 * error_check also stores; a cell's sign tells a marker from a number.
	 */
	public static final short NCARE = -2;
	public static final short VALID = -1;
	/**
	 * Holds 28 rows of 9 cells, with the first and last rows all VALID. Every cell is one of the
	 * three markers or a positive number. Because the field is public, static and not final, an
	 * assignment anywhere replaces the table for every user.
	 */
	public static short[][] error_check = 
		{ 
			{ VALID, VALID, VALID, VALID, VALID, 
				VALID, VALID, VALID, VALID },
			{ 3, VALID, VALID, VALID, 6, 
				VALID, VALID, VALID, 6 }, 
			{ NCARE, NCARE, NCARE, NCARE, NCARE, 
				VALID, NCARE, NCARE, 6 }, 
			{ VALID, VALID, VALID, VALID, VALID, 
				BUSY, VALID, VALID, VALID },
			{ VALID, NCARE, NCARE, NCARE, NCARE, 
				BUSY, VALID, VALID, NCARE }, 
			{ VALID, NCARE, NCARE, NCARE, 6, 
				BUSY, VALID, VALID, VALID }, 
			{ 3, NCARE, NCARE, NCARE, 6, 
				BUSY, VALID, VALID, VALID }, 
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, 6 }, 
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, 6 },
			{ VALID, NCARE, NCARE, VALID, VALID, 
				BUSY, VALID, VALID, 6 }, 
			{ VALID, NCARE, NCARE, NCARE, NCARE, 
				BUSY, NCARE, NCARE, NCARE },
			{ 25, NCARE, NCARE, NCARE, 6, 
				BUSY, VALID, VALID, 3 }, 
			{ 3, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, 6 }, 
			{ 3, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, 6 }, 
			{ VALID, NCARE, VALID, VALID, VALID, 
				BUSY, VALID, VALID, VALID }, 
			{ VALID, NCARE, NCARE, NCARE, NCARE, 
				BUSY, VALID, VALID, 6 },
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, 6 }, 
			{ 3, NCARE, VALID, NCARE, 6, 
				BUSY, VALID, VALID, 6 }, 
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, 6 }, 
			{ 3, NCARE, NCARE, NCARE, 6, 
				BUSY, VALID, VALID, 6 },
			{ 3, NCARE, NCARE, NCARE, 6, 
				BUSY, VALID, VALID, 6 }, 
			{ VALID, NCARE, NCARE, NCARE, NCARE, 
				VALID, VALID, VALID, 6 }, 
			{ 3, NCARE, NCARE, NCARE, 6, 
				BUSY, VALID, VALID, 3 },
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, NCARE },
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, NCARE },
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, NCARE },
			{ VALID, NCARE, NCARE, NCARE, VALID, 
				BUSY, VALID, VALID, 6 }, 
			{ VALID, VALID, VALID, VALID, VALID, 
				VALID, VALID, VALID, VALID } 
		}; 
	/**
	 * Bit k of sh (counting from 0) becomes BitSet index k + 1, so only indices 1 to 16 are set
	 * and index 0 never is; sh = 5 sets indices 1 and 3. For i = 16, Math.pow gives 32768.0, which
	 * narrows through int to short -32768. Its bit pattern 0x8000 still matches the sign bit of a
	 * negative sh.
	 */
	public static final BitSet ShortToBitSet(short sh)
	{
		BitSet bs = new BitSet();
		for(int i=1;i<=16;i++)
			if((sh & (short)Math.pow(2,i-1)) != 0)
				bs.set(i);
		return bs;
	}
	/**
	 * Inverse of ShortToBitSet: index i adds 2^(i-1) and index 0 is skipped. size() is the
	 * BitSet's allocated capacity, not its highest set bit, so the loop visits every allocated
	 * index. The sum is kept in a short, so index 16 adds -32768: ShortToBitSet((short)-1) sums
	 * 32767 - 32768 = -1, which is sign-extended to int -1.
	 */
	public static final int BitSetToShort(BitSet bs)
	{
		int len = bs.size();
		short ret=0;
		for(int i=1;i<len;i++)
			if( bs.get(i) ) ret+=(short)Math.pow(2,i-1);
		return (int)ret;
	}
	/**
	 * Same walk as BitSetToShort, but the sum isn't narrowed to a short, so
	 * ShortToBitSet((short)-1) yields 65535 here instead of -1.
	 */
	public static final int BitSetToInt(BitSet bs)
	{
		int len = bs.size();
		int ret=0;
		for(int i=1;i<len;i++)
			if( bs.get(i) ) ret+=(int)Math.pow(2,i-1);
		return ret;
	}
	/**
	 * Converts a 1-based row x and column y into a zero-based linear offset with c cells per row.
	 * For example, x = 2, y = 1, c = 80 gives 80, and x = 1, y = 1 gives 0.
	 */
	public static final int NBA(int x, int y, int c)
	{
		return ((x)-1)*c+(y)-1; 
	}
	/**
	 * Reduces x to its low byte first, so a sign-extended byte such as (short)(byte)0x9d is
	 * compared as 0x9d. Returns false only for COM, the order codes listed, WTD (equal to SBA) and
	 * the value 21; every other byte counts as a character.
	 */
	public static final boolean DCHAR(short x)
	{
		x &= 0xff; 
		return(x!=COM && x!= WTD &&x!=IC && x!=MC &&
		 	   x!=RA && x!=EA && x!=SOH&& x!=TD && x!=WEA&&
		 	   x!=SF && x!=(short)21 );
	}
	
	/**
	 * Returns NBA's offset, or PARAMETER_ERROR when x or y is 0 or the offset reaches buffer size
	 * b. With c = 80 and b = 2000, row 25 column 1 gives 1920, but row 26 gives 2000 and fails.
	 * Each failure also prints the inputs to standard output.
	 */
	public static final int VALID_BA(int x,int y,int b, int c) 
	{ 
		int tmp = NBA(x, y, c);
		int iRet = ((x)==0 || (y)==0 || tmp>=(b) ? 
					Cons.PARAMETER_ERROR : tmp); 
		if(iRet==Cons.PARAMETER_ERROR)
			System.out.println(
				"Cons.VALID_BA(PARAMETER_ERROR): "+
				"x = "+x+", y = "+y+", b = "+b+
				", c = "+c+", tmp = "+tmp);
		return(iRet);
	}

	/**
	 * Fills buff[from] through buff[to] inclusive with ch and does nothing when from > to. An
	 * index outside buff throws ArrayIndexOutOfBoundsException after the earlier cells have
	 * already been written.
	 */
	public static final void PutIntoBuffer(int from,int to, byte ch, byte[] buff)
	{
		for(;from<=to;from++)
			buff[from]=ch;
	}
	
	/**
	 * True only for 32 to 63 (0x20 to 0x3f) inclusive; 31 and 64 both give false.
	 */
	public static final boolean ATTRIBUTE(int x)
	{
		if((x) > 31 && (x) <= 63)   
			return true; 
		return false;
	}
	
	/**
	 * The explicit cases match only the positive int form of a 16-bit word, as getINT(byte,byte)
	 * returns it; a sign-extended (short)0x8101 misses them. In the default branch, a 0x80 high
	 * byte gives FCWCHAIN only if prev lacks that bit: 0x8050 with prev 0 gives 1, with prev 1 it
	 * gives 0. A 0x84 high byte gives FCWTRANS, and anything else gives 0.
	 */
	public static final int GetFCW(int fcw, short prev)
	{
		switch (fcw) 
		{
		case 0x8101: 
		case 0x8103: 
		case 0x8200:	
		case 0x8240:  
		case 0x8280: 
		case 0x82C0:
			return (FCWCHAIN);

		case 0x8102: 
			return(2);  
		case 0x8106: 
			return(4);
		case 0x8501: 
			return(8);
		case 0xB140:  
			return(FCWMOD11);
		case 0xB1A0:   
			return(FCWMOD10);
		default:
			{
				if(((fcw)&0xff00)==0x8000 && (prev&FCWCHAIN)==0)
					return(FCWCHAIN);    	// chain
				if(((fcw)&0xff00)==0x8400) 
					return(FCWTRANS);   	// transparent fields
				return(0);
			}
		}
	}

	/**
	 * Steps forward through the range s to e - 1, with e exclusive: with s = 0 and e = 2000, 1999
	 * wraps to 0. Only the exact value e - 1 wraps.
	 */
	public static final int NEXTBA(int x, int s, int e)
	{	
		return ( (x)==(e)-1 ? s : (x)+1 );
	}

	/**
	 * Mirror of NEXTBA: s wraps to e - 1, and any other x is decremented.
	 */
	public static final int PREVBA(int x, int s, int e)
	{	
		return ( (x)==(s) ? e-1 : (x)-1 );
	}

	/**
	 * Expects the unsigned AID value: byte F13_AID is negative and returns 0 unless first widened
	 * with getSHORT(byte). Values 49 to 60 give ec % 16, so F5 (53) gives 5. Values 0xb1 to 0xbc
	 * give ec % 16 + 12, so F13 (177) gives 1 + 12 = 13. Anything else, such as ENTER_AID (241),
	 * gives 0.
	 */
	public static final short Func_key(short ec) 
	{	
		short fc = (short)(ec % 16);
		if(ec>=49)
		{
			if(ec<61) return fc;
			if(ec>=0xb1 && ec<=0xbc) return (short)(fc+12);
		}
		return 0;
	}

	/**
	 * Masks off sign extension, so (byte)0xf1 gives 241 rather than -15.
	 */
	public static final int getINT( byte b)
	{
		return (int)b & 0xff;	
	}

	/**
	 * Combines two bytes big-endian with a as the high byte: 0x0e, 0x71 gives 3697. The pair 0xff,
	 * 0xff returns -1 (FFFF) instead of 65535.
	 */
	public static final int getINT(byte a, byte b)
	{
		if(a == -1 && b == -1) return -1;
		int i = getINT(a);
		i <<= 8;
		i |= getINT(b);
		return i;
	}

	public static final short getSHORT( byte b)
	{
		return (short)(b & 0xff);
	}

	/**
	 * Same big-endian join, but narrowed to short, so 0xff, 0xff wraps to -1 and 0x80, 0x00 to
	 * -32768 without a special case.
	 */
	public static final short getSHORT(byte a, byte b)
	{
		int i = getINT(a);
		i <<= 8;
		i |= getINT(b);
		return (short)i;
	}
}
