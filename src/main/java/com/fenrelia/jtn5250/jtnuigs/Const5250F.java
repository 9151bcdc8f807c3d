package com.fenrelia.jtn5250.jtnuigs;

/**
 * This class keeps constant variables as the IBM 5250 Set.<br>
 *
 */
public class Const5250F {

	/**
	 * Attention
	 */
	public static final byte ATTENTION = 0x01;
	/**
	 * System Request
	 */
	public static final byte SYSREQ =  0x02 ;
	/**
	 * Command Key
	 */
	public static final byte CMD =  0x03 ;          //for keyboardmappings
	/**
	 * Insert
	 */
	public static final byte INS = 0x04;
	/**
	 * Delete
	 */
	public static final byte DEL = 0x05;
	/**
	 * Home
	 */
	public static final byte HOME = 0x06;
	/**
	 * Erase Input
	 */
	public static final byte ERASE_INPUT = 0x07;
	/**
	 * Print the screen 
	 */
	public static final byte PRINT = 0x08;
	/**
	 *  Help
	 */
	public static final byte HELP = 0x09;
	/**
	 * Cursor Left
	 */
	public static final byte CURSOR_LEFT = 0x0a;
	/**
	 *  Cursor Right
	 */
	public static final byte CURSOR_RIGHT = 0x0b;
	/**
	 * Cursor Up
	 */
	public static final byte CURSOR_UP = 0x0c;
	/**
	 * Cursor Down
	 */
	public static final byte CURSOR_DOWN = 0x0d;
	/**
	 * Roll Up
	 */
	public static final byte ROLL_UP = 0x0e;
	/**
	 * Roll Down
	 */
	public static final byte ROLL_DOWN = 0x0f;
	/**
	 * Tab
	 */
	public static final byte TAB = 0x10;
	/**
	 * Backtab (Shift Tab)
	 */
	public static final byte BACK_TAB = 0x11;
	/**
	 * DUP
	 */
	public static final byte DUP = 0x12;
	/**
	 * Enter
	 */
	public static final byte ENTER = 0x13;
	/**
	 * Error Reset
	 */
	public static final byte ERROR_RESET = 0x14;
	/**
	 * New Line
	 */
	public static final byte NEW_LINE = 0x15;
	/**
	 * Field Plus
	 */
	public static final byte FIELD_PLUS = 0x16;
	/**
	 * Field Minus
	 */
	public static final byte FIELD_MINUS = 0x17;
	/**
	 * Field Exit
	 */
	public static final byte FIELD_EXIT = 0x18;
	/**
	 * Test Request
	 */
	public static final byte TEST_REQ = 0x19;
	/**
	 * Clear
	 */
	public static final byte CLEAR = 0x1a;
	/**
	 * Hex Mode
	 */
	public static final byte HEX_MODE = 0x1b;
	/**
	 * Shift Lock
	 */
	public static final byte SHIFT_LOCK = 0x1c;
	/**
	 * F1  Function Key
	 */
	public static final byte CMD1 = 0x1d;
	/**
	 * F2  Function Key
	 */
	public static final byte CMD2 = 0x1e;
	/**
	 * F3  Function Key
	 */
	public static final byte CMD3 = 0x1f;
	/**
	 * F4  Function Key
	 */
	public static final byte CMD4 = 0x20;
	/**
	 * F5  Function Key
	 */
	public static final byte CMD5 = 0x21;
	/**
	 * F6  Function Key
	 */
	public static final byte CMD6 = 0x22;
	/**
	 * F7  Function Key
	 */
	public static final byte CMD7 = 0x23;
	/**
	 * F8  Function Key
	 */
	public static final byte CMD8 = 0x24;
	/**
	 * F9  Function Key
	 */
	public static final byte CMD9 = 0x25;
	/**
	 * F10 Function Key
	 */
	public static final byte CMD10 = 0x26;
	/**
	 * F11 Function Key
	 */
	public static final byte CMD11 = 0x27;
	/**
	 * F12 Function Key
	 */
	public static final byte CMD12 = 0x28;
	/**
	 * Shift F1 Function Key
	 */
	public static final byte CMD13 = 0x29;
	/**
	 * Shift F2 Function Key
	 */
	public static final byte CMD14 = 0x2a;
	/**
	 * Shift F3 Function Key
	 */
	public static final byte CMD15 = 0x2b;
	/**
	 * Shift F4 Function Key
	 */
	public static final byte CMD16 = 0x2c;
	/**
	 * Shift F5 Function Key
	 */
	public static final byte CMD17 = 0x2d;
	/**
	 * Shift F6 Function Key
	 */
	public static final byte CMD18 = 0x2e;
	/**
	 * Shift F7 Function Key
	 */
	public static final byte CMD19 = 0x2f;
	/**
	 * Shift F8 Function Key
	 */
	public static final byte CMD20 = 0x30;
	/**
	 * Shift F9 Function Key
	 */
	public static final byte CMD21 = 0x31;
	/**
	 * Shift F10 Function Key
	 */
	public static final byte CMD22 = 0x32;
	/**
	 * Shift F11 Function Key
	 */
	public static final byte CMD23 = 0x33;
	/**
	 * Shift F12 Function Key
	 */
	public static final byte CMD24 = 0x34;
	/**
	 * Backspace
	 */
	public static final byte BACKSPACE = 0x37;
	/** REVERSE */
	public static final byte REVERSE = 0x38;
	/** CLOSE */
	public static final byte CLOSE = 0x39;


} // ============================================================================== end of this class ===
