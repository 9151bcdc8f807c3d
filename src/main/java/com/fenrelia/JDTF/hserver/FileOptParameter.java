package com.fenrelia.JDTF.hserver;

/**
	File name parameter <BR>
*/

public class FileOptParameter extends LlCpCcsidSlStringOptParameter {
	
	/**
		Constructs IS file name
		
		 @param sFile file name
	*/
	public FileOptParameter(String sFile, short isCCSID, HServer hserver) {
		// Sends the file name with its CCSID under code point 0x3802.
		super((short)0x3802, sFile, isCCSID, hserver);	
	}
}
