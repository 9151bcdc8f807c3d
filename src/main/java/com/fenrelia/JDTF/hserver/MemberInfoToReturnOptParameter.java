/*
 * Four-byte int option parameter at code point 0x3822, with an LL of 10.
 */
package com.fenrelia.JDTF.hserver;

public class MemberInfoToReturnOptParameter extends LlCpIntOptParameter
{
	public MemberInfoToReturnOptParameter(int iValue, HServer server)
	{
		super((short) 0x3822, iValue, server);
	} // end constructor
}
