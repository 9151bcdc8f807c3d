package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.Pc.Virtual;

/**
	first-level text returned by the server <BR>

  Describes the server response to an operation. 
*/
public class FirstLevelMsgReply extends LlCpCcsidSlOptParameter {
	
	// Reply code point <BR>
	public static final short RPL_FIRST_LEVEL_MSG = 0x3802;
	
	/**
		Constructor.
		@param hserver server
	*/
	public FirstLevelMsgReply(HServer hserver) {
		super(RPL_FIRST_LEVEL_MSG, (short)0, hserver);
	}

	/**
		Fetch the value and add the message text to the given parameters.
			@param pc parameters
			@return length	
	*/
	public int retrieveValue(PC pc) {
		byte[] baMessageText = null;
		int iLength = super.retrieveValue();
		 
		// isSL, set by the base call, is the text length. The text is read only if that call left
		// bRC set.
		if (server.log.bRC) {
			// Form the buffer for the message text
			baMessageText = new byte[isSL];

			// Fetch the message text
			if (server.hsockDB.recvDBData(baMessageText, 0, isSL)) {
				// Convert the message text in place
				server.csCurrent.convertAscii(CharSet.FROM_EBCDIC, baMessageText, baMessageText);
				
				((Virtual)pc).add(new String(baMessageText));
			}
		}
		// Returns the base length plus the text length even when the text receive failed.
		return (iLength + isSL);
	}
}
