/*
 * String option parameter at code point 0x3801, encoded by the CCSID-aware string base class.
 */
package com.fenrelia.JDTF.hserver;

public class LibraryOptParameter extends LlCpCcsidSlStringOptParameter
{
	public LibraryOptParameter(String sLibrary, short isCCSID, HServer server)
	{
		super((short) 0x3801, sLibrary, isCCSID, server);
	}
}
