/*
 * Optional string parameter that passes sFile, its isCCSID value and the server to the superclass
 * under the code 0x380b.
 */
package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * BasedFileOptParameter
 */
public class BasedFileOptParameter extends LlCpCcsidSlStringOptParameter {
	public BasedFileOptParameter(String sFile, short isCCSID, HServer server) {
		super((short)0x380b, sFile, isCCSID, server);
	}
}
