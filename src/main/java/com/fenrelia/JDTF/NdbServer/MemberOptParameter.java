/*
 * Optional string parameter that passes sMember, its isCCSID value and the server to the
 * superclass under the code 0x3803.
 */
package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * MemberOptParameter
 */
public class MemberOptParameter extends LlCpCcsidSlStringOptParameter {
	public MemberOptParameter(String sMember, short isCCSID, HServer server) {
		super((short)0x3803, sMember, isCCSID, server);
	}
}
