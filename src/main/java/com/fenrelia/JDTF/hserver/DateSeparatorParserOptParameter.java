package com.fenrelia.JDTF.hserver;

/**
  IS Parser date separator parameter. <BR>

  The server character set delimiter between the components of a format date. 
*/

public class DateSeparatorParserOptParameter extends LlCpShortOptParameter  {
	/**
		Constructs IS parser parameter.

		@param isDateSeparator date separator value
	*/
	public DateSeparatorParserOptParameter(short isDateSeparator, HServer hserver) {
		// The separator character goes out as a short under code point 0x3808.
		super((short)0x3808, isDateSeparator, hserver);
	}
}
