/*
 * Parses a message-ID reply: a CCSID short, then a 7-byte message ID. The ID is read from
 * server.hsockDB and appended to the given PC, which must be a Virtual or the cast throws.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.Pc.Virtual;

public class MessageIDReply extends LlCpCcsidOptParameter
{
	// return parameters - server to client
	public final static short RPL_MESSAGE_ID = 0x3801;

	public MessageIDReply(HServer server)
	{
		// The CCSID passed here is 0, and retrieveValue overwrites it.
		super(RPL_MESSAGE_ID, (short) 0, server);
	} // constructor

	public int retrieveValue(PC pc)
	{
		byte[] baMessageID = new byte[7];
		int    iLength = super.retrieveValue();

		// The ID bytes are read and stored only if server.log.bRC is still true.
		if (server.log.bRC)
		{
			server.hsockDB.recvDBData(baMessageID, 0, 7);
			((Virtual)pc).add(baMessageID);
		}

		// Always reports 9 bytes (2 + 7), even when the ID read was skipped.
		return (iLength + 7);

	} // end retrieveValue()


} // end MessageIDReply
