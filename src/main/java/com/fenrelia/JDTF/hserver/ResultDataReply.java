package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.utils.FromBytes;

public class ResultDataReply extends LlCpOptParameter
{
	// defines for optional parameter
	public static final short RPL_RESULT_DATA					= (short)0x3806;
	public static final short RPL_RESULT_DATA_NEW				= (short)0x380E;
	
	// components of request parameter
	public int	iCurrentRecord;
	
	// offsets and length of components of optional parameter
	public static int OFF_RD_CONSISTANCY;
	public static int OFF_RD_ROW_COUNT;
	public static int OFF_RD_COLUMN_COUNT;
	public static int OFF_RD_INDICATOR_SIZE;
	public static int OFF_RD_RESERVED;
	public static int OFF_RD_ROW_SIZE;
	public static int RD_HEADER_SIZE;
	
	// buffers for send/receive data
	public byte[]	baRDHeader = null;
	
/******************************************************************/
/*
	builder for this class
	calls super builder for token values
*/
/*----------------------------------------------------------------
	input parameters
	param:			server
*/
/*----------------------------------------------------------------
	output parameters
*/
/*----------------------------------------------------------------
	function result
*/
/******************************************************************/
	public ResultDataReply(HServer _server)
	{
		super(HServer.bNewProtocol ? RPL_RESULT_DATA_NEW : RPL_RESULT_DATA, _server);

		iCurrentRecord = 0;

		OFF_RD_CONSISTANCY = 0;
		OFF_RD_ROW_COUNT = OFF_RD_CONSISTANCY + 4;
		OFF_RD_COLUMN_COUNT = OFF_RD_ROW_COUNT + 4;
		OFF_RD_INDICATOR_SIZE = OFF_RD_COLUMN_COUNT + 2;
		OFF_RD_RESERVED = OFF_RD_INDICATOR_SIZE + 6;
		if(HServer.bNewProtocol)
		{
			OFF_RD_ROW_SIZE = OFF_RD_RESERVED + 2;
		}
		else
		{
			OFF_RD_ROW_SIZE = OFF_RD_INDICATOR_SIZE + 2;
		}

		RD_HEADER_SIZE = OFF_RD_ROW_SIZE + 2;
	}

	/****************************************************************/
/*
	retrive header component of parameter
	into parameter buffer
*/
/*----------------------------------------------------------------
	input parameters
*/
/*----------------------------------------------------------------
	output parameters
*/
/*----------------------------------------------------------------
	function result
	ret value:		length of retrieved data
*/
/****************************************************************/
	public int retrieveHeader()
	{
// get header of returning data	into its buffers
		baRDHeader = new byte[RD_HEADER_SIZE];
		server.hsockDB.recvDBData(baRDHeader, 0, RD_HEADER_SIZE);

		return(RD_HEADER_SIZE);
	}

	/**
	 * method to retrieve data indicator
	 * @return number of indicator bytes read
	 */
	public int retrieveIndicators()
	{
// get data indicator buffer
		int iIndicators = (int)FromBytes.toShort(baRDHeader, OFF_RD_INDICATOR_SIZE);

		iIndicators *= (int)FromBytes.toShort(baRDHeader, OFF_RD_COLUMN_COUNT);
		iIndicators *= FromBytes.toInt(baRDHeader, OFF_RD_ROW_COUNT);

		// get data indicator buffer
		if(server.log.bRC && iIndicators > 0)
		{
			byte[] baTmp = new byte[iIndicators];
			server.hsockDB.recvDBData(baTmp, 0, iIndicators);
		}

		return(iIndicators);
	}

/****************************************************************/
/*
	retrive data component of parameter into parameter buffer
	read all field inside a record depeind on its fild types
	setting data on client database
*/
/*----------------------------------------------------------------
	input parameters
	param:			iTotalLength			length of data still to read
	param:			fldFormatHost			host templates
	param:			fldFormatNeutral		neutral templates
	param:			pc						pc stream into witch all data are putted
*/
/*----------------------------------------------------------------
	output parameters
*/
/*----------------------------------------------------------------
	function result
	ret value:		length of retrieved data
*/
/****************************************************************/
	public int retrieveData(int iTotalLength, HostTemplates fldFormatHost, Neutral fldFormatNeutral, PC pc)
	{
		int iByteRead = 0;
		while(server.log.bRC && iTotalLength > 0)
		{
			for(short isFldIndex = 0; server.log.bRC && isFldIndex < fldFormatHost.isNumberOfFields; isFldIndex++)
			{
				int iFldLength = fldFormatHost.isLengths[isFldIndex];
				byte[] baHostFld = new byte[iFldLength];

				server.hsockDB.recvDBData(baHostFld, 0, iFldLength);

				fldFormatNeutral.fromHost(isFldIndex, baHostFld, fldFormatHost.isLengths[isFldIndex],
					fldFormatHost.isPrecisions[isFldIndex], fldFormatHost.isScales[isFldIndex]);

				iTotalLength -= iFldLength;
				iByteRead += iFldLength;
			}

		// insert record into pc
			if(server.log.bRC)
			{
				pc.setRecord(fldFormatNeutral);
				iCurrentRecord++;
			}
		}
		pc.blHeaderInserted = false;

		return(iByteRead);
	}

	/**
	 * method to get column count read into header
	 * @return column count
	 */
	short getColumnCount()
	{
		return(FromBytes.toShort(baRDHeader, OFF_RD_COLUMN_COUNT));
	}
	
	/**
	 * method to get row count read into header
	 * @return row count
	 */
	int getRowCount()
	{
		return(FromBytes.toInt(baRDHeader, OFF_RD_ROW_COUNT));
	}
}
