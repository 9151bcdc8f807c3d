/*
 * Optional string parameter that passes sFileDescription, its isCCSID value and the server to the
 * superclass under the fixed code 0x3809.
 */
package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * FileDescriptionOptParameter
 */
public class FileDescriptionOptParameter extends LlCpCcsidSlStringOptParameter {
	public FileDescriptionOptParameter(String sFileDescription, short isCCSID, HServer server) {
		super((short)0x3809, sFileDescription, isCCSID, server);
	}
}
