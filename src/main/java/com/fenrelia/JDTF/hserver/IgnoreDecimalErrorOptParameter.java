/*
 * Short-valued option parameter bound to code point 0x380D, encoding to an 8-byte item.
 */
package com.fenrelia.JDTF.hserver;

public class IgnoreDecimalErrorOptParameter extends LlCpShortOptParameter
{
	public IgnoreDecimalErrorOptParameter(short isValue, HServer server)
	{
		super((short) 0x380D, isValue, server);
	}
}
