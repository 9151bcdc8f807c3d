package com.fenrelia.JDTF.hserver;

/**
	Default IS Client CCSID codeset 
*/
public class DefaultClientCCSID extends LlCpShortOptParameter {
	/**
		Constructs IS client CCSID parameter.

		@param isDefaultClientCCSID default codepage
	*/
	public DefaultClientCCSID(short isDefaultClientCCSID, HServer hserver) {
		// The default client CCSID goes out as a short under code point 0x3801.
		super((short)0x3801, isDefaultClientCCSID, hserver);
	}
}
