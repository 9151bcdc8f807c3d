/*
 * Optional string parameter that passes sLibrary, its isCCSID value and the server to the
 * superclass under the fixed code 0x380c.
 */
package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * BasedLibraryOptParameter
 */
public class BasedLibraryOptParameter extends LlCpCcsidSlStringOptParameter {
	public BasedLibraryOptParameter(String sLibrary, short isCCSID, HServer server) {
		super((short)0x380c, sLibrary, isCCSID, server);
	}
}
