/*
 * Optional string parameter that carries sAuthority to the server under the fixed code 0x3808.
 */
package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpSlStringOptParameter;

/**
 * AuthorityOptParameter
 */
public class AuthorityOptParameter extends LlCpSlStringOptParameter {
	public AuthorityOptParameter(String sAuthority, HServer server) {
		super((short)0x3808, sAuthority, server);
	}
}
