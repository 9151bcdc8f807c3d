package com.fenrelia.JDTF.hserver;

/**
	Byte parameter with code point 0x3821
*/
public class Command_3821 extends LlCpByteOptParameter {
	/**
	 * Sends bStatementType as a one-byte value under code point 0x3821.
	 */
	public Command_3821(byte bStatementType, HServer hserver) {
		super((short)0x3821, bStatementType, hserver);
	}
}
