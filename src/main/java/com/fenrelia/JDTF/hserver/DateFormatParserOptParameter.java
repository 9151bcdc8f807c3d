package com.fenrelia.JDTF.hserver;

/**
	IS Parser parameter for date format <BR>

  The date format in the database character set.
*/
public class DateFormatParserOptParameter extends LlCpShortOptParameter  {
	/**
		Constructs IS parser parameter.

		@param isDateFormat date format value
	*/
	public DateFormatParserOptParameter(short isDateFormat, HServer hserver) {
		// The date format goes out as a short under code point 0x3807.
		super((short)0x3807, isDateFormat, hserver);
	}
}
