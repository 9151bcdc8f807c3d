/*
 * Short option parameter at code point 0x380C, encoding to an 8-byte item.
 */
package com.fenrelia.JDTF.hserver;

public class NamingConventionParserOptParameter extends LlCpShortOptParameter
{
	public NamingConventionParserOptParameter(short isValue, HServer server)
	{
		super((short) 0x380C, isValue, server);
	}
}
