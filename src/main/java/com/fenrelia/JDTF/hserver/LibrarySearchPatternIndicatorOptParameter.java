/*
 * One-byte option parameter at code point 0x3816, whose LL is 6 + 1 = 7.
 */
package com.fenrelia.JDTF.hserver;

public class LibrarySearchPatternIndicatorOptParameter extends LlCpByteOptParameter
{
	public LibrarySearchPatternIndicatorOptParameter(byte bValue, HServer server)
	{
		super((short) 0x3816, bValue, server);
	}
}
