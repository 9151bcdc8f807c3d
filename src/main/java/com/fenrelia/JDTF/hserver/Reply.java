package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.utils.FromBytes;
import com.fenrelia.utils.ToAscii;
import com.fenrelia.utils.Useful;

public class Reply
{
	// defines for optional reply parameter
	public static final short RPL_MESSAGE_TXT_1ST	= (short)0x3802;
	public static final short RPL_MESSAGE_TXT_2ND = (short)0x3803;
	
	// reply header length
	public int	iTotalLength;
	public int	iTotalRowsRetrieved;
	
	// parameters retrieved by getReply() method
	public short isCpParameterReplied;
	public int	iLlParameterReplied;
	public HostTemplates fldFormatHost = null;
	public Neutral fldFormatNeutral = null;
	
	public String sErrorId;
	public boolean	blDataEnded;
	
	protected HSFunctionHdr	fhdrReply = null;
	protected HTemplateReply tmplReply = null;
	
	// server reply template
	public MessageIDReply rplMsgId = null;
	public FirstLevelMsgReply	rpl1stMsg = null;
	public SecondLevelMsgReply	rpl2ndMsg = null;
	public DataFormatReply rplDTFHeader = null;
	public ResultDataReply	rplRDHeader = null;
	
	public HServer server = null;
	
	public Reply(HServer _server)
	{
		server = _server;
		fhdrReply = new HSFunctionHdr();
		tmplReply = new HTemplateReply();
		iTotalRowsRetrieved = 0;
		sErrorId = null;
		blDataEnded = false;
	}
	
	/****************************************************************/
/*
	get server reply connected to request and retrieve all optional
	tokens included into its
*/
/*----------------------------------------------------------------
	input parameters
	params:		blCheckRC		- flag to perform return code check
*/
/*----------------------------------------------------------------
	output parameters
*/
/*----------------------------------------------------------------
	function result
	ret value:				true if communication successful, false else
*/
/****************************************************************/
	public boolean get(PC pc, boolean blCheckRC) throws HostMessageException
	{
		boolean bRC = true ;
		
// get server reply message header
		server.hsockDB.recvDBData(fhdrReply.baHeader, 0, HSFunctionHdr.HEADER_SIZE);
		
		// get server reply message template
		server.log.bRC = server.log.bRC && server.hsockDB.recvDBData(tmplReply.baTemplate, 0, HTemplateReply.TEMPLATE_SIZE);
		
		// set total length of optional parameters (header and template are 20 bytes each)
		iTotalLength = fhdrReply.getRequestLength() - HSFunctionHdr.HEADER_SIZE - HTemplateReply.TEMPLATE_SIZE;
	
		// execute check on return codes
		if(blCheckRC)
			bRC = server.log.bRC && checkRC(tmplReply.getClassID(), tmplReply.getClassRC());
		
		// process reply message optional parameters
		while(bRC && server.log.bRC && iTotalLength > 0)
		{
			int iLengthBefore = iTotalLength;
			// skip payload of an optional parameter that no one has read (a subclass may have)
			if(retrieveOptParameter(pc) != -1 && iTotalLength == iLengthBefore - 6
				&& iLlParameterReplied > 6 && iLlParameterReplied - 6 <= iTotalLength)
			{
				server.hsockDB.ThrowData(iLlParameterReplied - 6);
				iTotalLength -= iLlParameterReplied - 6;
			}
		}
		
		if(iTotalLength > 0)
		{
			server.hsockDB.ThrowData(iTotalLength);
			iTotalLength = 0;
		}
		
		return(server.log.bRC);
	}

	/**
	 * method to check for return code replied from server
	 * evaluate classID field and then it jump resource
	 * messages , retirve message from server
	 * Log system will display a message if this method find error ID
	 */
	protected boolean checkRC(short isClassID, int iClassReturnCode) throws HostMessageException
	{
		boolean blGetMessageFromHost = false;
		
		//associate error message id to RC
		if( (isClassID == 0 && iClassReturnCode == 1) )
		{
			// all ok
		}
		else if(isClassID == 1)
			blGetMessageFromHost = true;

		else if(isClassID == 2 &&  iClassReturnCode == 704)
		{
			blDataEnded = true;
		}
		else if(isClassID == 2 &&  iClassReturnCode != 704)
			blGetMessageFromHost = true;

		else if(isClassID == 3)
			blGetMessageFromHost = true;

		else if(isClassID == 4)
			blGetMessageFromHost = true;

		else if(isClassID == 5)
			blGetMessageFromHost = true;

		else if(isClassID == 6)
			blGetMessageFromHost = true;

		else if(isClassID == 7 && iClassReturnCode != -101)
			blGetMessageFromHost = true;

		else if(isClassID == 7 && iClassReturnCode == -101)
			server.log.bRC = false;

		if(blGetMessageFromHost)
		{
			// consume all data
			server.hsockDB.ThrowData(iTotalLength);
			iTotalLength = 0;

			// set exception data
			HostMessageException exp = new HostMessageException("");
			exp.isServerID = fhdrReply.getServerID();
			exp.isClassID = isClassID;
			exp.iClassRC = iClassReturnCode;
			throw exp;
		}
		else if(!server.log.bRC && sErrorId != null)
		{
			// generate error message
			server.log.message("Reply", "checkRC", sErrorId);
		}

		return(server.log.bRC);
	}

/*****************************************************************/
/*
	retrieve optional server reply parameter
	components
*/
/*----------------------------------------------------------------
	output parameters
*/
/*----------------------------------------------------------------
	function result
	ret value:		 code point of an unhandled parameter, -1 otherwise
*/
/****************************************************************/
	public short retrieveOptParameter(PC pc)
	{
		short isCP = -1;

// get the token LL and CP
		iLlParameterReplied = server.hsockDB.recvInt();

		if(server.log.bRC)
			isCpParameterReplied = server.hsockDB.recvShort();
		
		// LL (4 bytes) + CP (2 bytes)
		iTotalLength -= 6;
	
		if(server.log.bRC)
		{
			switch(isCpParameterReplied)
			{
				case 0x3801:		// replied message id
					rplMsgId = new MessageIDReply(server);
					iTotalLength -= rplMsgId.retrieveValue(pc);
					break;
			
				case RPL_MESSAGE_TXT_1ST:	// 1st level replied message description ASCII string
					rpl1stMsg = new FirstLevelMsgReply(server);
					iTotalLength -= rpl1stMsg.retrieveValue(pc);
					break;

				case RPL_MESSAGE_TXT_2ND:				// 2nd level replied message description ASCII string
					rpl2ndMsg = new SecondLevelMsgReply(server);
					iTotalLength -= rpl2ndMsg.retrieveValue(pc);
					break;

				case DataFormatReply.RPL_DATA_FORMAT:		// replied data format
				case DataFormatReply.RPL_DATA_FORMAT_380C:	// replied data format, 0x380C layout
				case DataFormatReply.RPL_DATA_FORMAT_3812:	// replied data format, 0x3812 layout
					if(iLlParameterReplied > 6)	// check correct data length
					{
					// get data format header , and templates data
						switch(isCpParameterReplied)
						{
							case DataFormatReply.RPL_DATA_FORMAT_380C:		// replied data format, 0x380C layout
								rplDTFHeader = new DataFormatReply(server, DataFormatReply.RPL_DATA_FORMAT_380C);
								iTotalLength -= rplDTFHeader.retrieveHeader_380C();
								if(server.log.bRC)
								{

									fldFormatHost = new HostTemplates(rplDTFHeader.isNumberOfFields);
									if(iTotalLength >= (int)rplDTFHeader.isNumberOfFields * DataFormatReply.TEMPLATE_SIZE_380C)
										iTotalLength -= rplDTFHeader.retrieveTemplates_380C(fldFormatHost);
									else
									{
										server.log.message("Reply", "retrieveOptParameter", "IDS_NO_DATA");
										server.log.bRC = false;
									}
								}
								break;
							case DataFormatReply.RPL_DATA_FORMAT_3812:		// replied data format, 0x3812 layout
								rplDTFHeader = new DataFormatReply(server, DataFormatReply.RPL_DATA_FORMAT_3812);
								iTotalLength -= rplDTFHeader.retrieveHeader_3812();
								if(server.log.bRC)
								{

									fldFormatHost = new HostTemplates(rplDTFHeader.isNumberOfFields);
									if(iTotalLength > (int)rplDTFHeader.isNumberOfFields * DataFormatReply.TEMPLATE_SIZE_3812 + (int)rplDTFHeader.isNumberOfFields*8)
										iTotalLength -= rplDTFHeader.retrieveTemplates_3812(fldFormatHost);
									else
									{
										server.log.message("Reply", "retrieveOptParameter", "IDS_NO_DATA");
										server.log.bRC = false;
									}
								}
								break;
							default:		// classical protocol
								rplDTFHeader = new DataFormatReply(server, DataFormatReply.RPL_DATA_FORMAT);
								iTotalLength -= rplDTFHeader.retrieveHeader();
								if(server.log.bRC)
								{

									fldFormatHost = new HostTemplates(rplDTFHeader.isNumberOfFields);
									if(iTotalLength >= (int)rplDTFHeader.isNumberOfFields * DataFormatReply.TEMPLATE_SIZE)
										iTotalLength -= rplDTFHeader.retrieveTemplates(fldFormatHost);
									else
									{
										server.log.message("Reply", "retrieveOptParameter", "IDS_NO_DATA");
										server.log.bRC = false;
									}
								}
								break;
						}

						boolean bflagHexAsChar;
						if(pc==null || pc.propTransfer == null)
							bflagHexAsChar = true;
						else
							bflagHexAsChar = pc.propTransfer.flagHexAsChar.get();

					// set up neutral template
						fldFormatNeutral = new Neutral(rplDTFHeader.isNumberOfFields, server.csCurrent, bflagHexAsChar);

						String sName = null;
						for(short isIndex = 0; server.log.bRC && isIndex < rplDTFHeader.isNumberOfFields; isIndex++)
						{
			      		sName = new String(ToAscii.fromByteArray(fldFormatHost.baNames[isIndex]));
     		     		sName = Useful.RightTrim(sName);
			       		fldFormatNeutral.setTemplate(isIndex, sName, fldFormatHost.isSQLTypes[isIndex],
								fldFormatHost.isLengths[isIndex],fldFormatHost.isPrecisions[isIndex],fldFormatHost.isScales[isIndex],fldFormatHost.isCCSIDs[isIndex]);
						}
						
						// notify data format changed
						if(server.log.bRC)
						{
							server.notifyChanges(fldFormatNeutral);
							try
							{
			        			// wait for unfreezed
								while ( pc != null && pc.blSuspend )
									Thread.sleep(10);
							}
							catch ( InterruptedException eInterrupt )
							{
								// interrupted exception
								System.out.println(eInterrupt);
								Thread.currentThread().interrupt();
							}
							catch ( Exception ee )
							{
								System.out.println(ee);
							}
						}
						
						if(pc != null)
							pc.setTemplate(fldFormatNeutral);
					}
					break;

				case ResultDataReply.RPL_RESULT_DATA_NEW:	// replied data record
				case ResultDataReply.RPL_RESULT_DATA:	// replied data record
					if(iLlParameterReplied > 6)	// check correct data length
					{
					// get data and put data into pc
						rplRDHeader = new ResultDataReply(server);
						iTotalLength -= rplRDHeader.retrieveHeader();
						if(server.log.bRC)
						{
							// indicators must fit into the remaining reply data
							long lIndicators = (long)FromBytes.toShort(rplRDHeader.baRDHeader, ResultDataReply.OFF_RD_INDICATOR_SIZE)
								* (long)rplRDHeader.getColumnCount() * (long)rplRDHeader.getRowCount();
							if(lIndicators > 0 && lIndicators > (long)iTotalLength)
							{
								server.log.message("Reply", "retrieveOptParameter", "IDS_NO_DATA");
								server.log.bRC = false;
							}
							else
								iTotalLength -= rplRDHeader.retrieveIndicators();
						}

				// retrieve data
						if(server.log.bRC )
						{
							if(iTotalLength > 0)
							{
								iTotalLength -= rplRDHeader.retrieveData(iTotalLength, fldFormatHost, fldFormatNeutral, pc);
								iTotalRowsRetrieved += rplRDHeader.iCurrentRecord;
							}
							else
							{
								server.log.message("Reply", "retrieveOptParameter", "IDS_NO_DATA");
								server.log.bRC = false;
								server.log.showDialog();
							}
						}
					}
					else if(!blDataEnded)
					{
						server.log.message("Reply", "retrieveOptParameter", "IDS_NO_DATA");
						server.log.bRC = false;
					}
					break;

				default:
					isCP = isCpParameterReplied;
					break;
			}
		}
		return(isCP);
	}
	
	public void clean()
	{
		iTotalRowsRetrieved = 0;
	}
}
