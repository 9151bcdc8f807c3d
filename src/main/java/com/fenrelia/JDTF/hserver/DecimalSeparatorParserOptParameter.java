package com.fenrelia.JDTF.hserver;

/**
	IS Parser parameter for decimal separator <BR>

	Character in the database that defines the decimal separator.
*/
public class DecimalSeparatorParserOptParameter extends LlCpShortOptParameter {
	/**
		Constructs IS parser parameter.

		@param isDecimalSeparator decimal separator value
	*/
	public DecimalSeparatorParserOptParameter(short isDecimalSeparator,
		HServer hserver) {
		// The separator character goes out as a short under code point 0x380B.
		super((short)0x380B, isDecimalSeparator, hserver);
	}
}
