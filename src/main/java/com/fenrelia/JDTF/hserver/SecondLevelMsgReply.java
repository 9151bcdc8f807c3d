package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.Pc.Virtual;

public class SecondLevelMsgReply extends LlCpCcsidSlOptParameter
{
// defines for optional parameter
  public static final short RPL_SECOND_LEVEL_MSG		          = (short)0x3803;

/**********************************************************/
/*
  builder for this class
  calls super builder for token values
*/
/*---------------------------------------------------------*/
/*
  input parameters
  param:      server
*/
/*---------------------------------------------------------*/
/*
  output parameters
*/
/*---------------------------------------------------------*/
/*
  function result
*/
/******************************************************************/
  public SecondLevelMsgReply(HServer _server)
  {
    super(RPL_SECOND_LEVEL_MSG, (short)0, _server);
  }

/**********************************************************/
/*
  retrieve value of optional server reply parameter
  component
  this parameter return a string lengthed by value of its SL
  and adds it to the pc
*/
/*---------------------------------------------------------*/
/*
  input parameters
    param: pc								pc stream
*/
/*---------------------------------------------------------*/
/*
  output parameters
*/
/*---------------------------------------------------------*/
/*
  function result
  ret value:   length of token retrieved
*/
/**********************************************************/
	public int retrieveValue(PC pc)
	{
	// buffer for second message level

		byte[] baMessageText = null;
	
	// get message text and store into parameter buffer
		int iLength = super.retrieveValue();
		if(server.log.bRC)
		{
			baMessageText = new byte[isSL];
		// get text message
			if(server.hsockDB.recvDBData(baMessageText, 0, isSL))
			{
		//convert to ASCII
				server.csCurrent.convertAscii(CharSet.FROM_EBCDIC, baMessageText, baMessageText);
				((Virtual)pc).add(new String(baMessageText));
			}
		}

		return(iLength + isSL);
	}
}
