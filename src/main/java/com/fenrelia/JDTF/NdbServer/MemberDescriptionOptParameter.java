/*
 * Optional string parameter that passes sMemberDescription, its isCCSID value and the server to
 * the superclass under the fixed code 0x380a.
 */
package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * MemberDescriptionOptParameter
 */
public class MemberDescriptionOptParameter extends LlCpCcsidSlStringOptParameter {
	public MemberDescriptionOptParameter(String sMemberDescription, short isCCSID, HServer server) {
		super((short)0x380a, sMemberDescription, isCCSID, server);
	}
}
