package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.FromBytes;

/****************************************************************************/
/**
	DataFormatReply_380C.java
	Data format reply parameter for code point 0x380C
*/
public class DataFormatReply_380C extends LlCpOptParameter {

	// Reply Command point
	public static final short RPL_DATA_FORMAT = (short)0x380C;

	// Information about a field and NLV
	public int	iConsistencyToken;
	public short	isNumberOfFields;
	public short	isRecordSize;
	public byte[]  baTemplates = null;

	/*******************************************************************
	 * DTF Header Template
     ****************************************************************** */
	public static final int OFF_RD_CONSISTANCY_TOKEN = 0;
	/**
	 * Header is 16 bytes. Only the token at 0, field count at 6 and record size at 14 are decoded.
	 */
	public static final int OFF_RD_NUMBER_OF_FIELDS = 6;
	public static final int OFF_RD_RECORD_SIZE = 14;
	public static final int RD_HEADER_SIZE = 16;

	/******************************************************************
	* Field Template
	***************************************************************** */
	public static final int OFF_FLD_DESCRIPTION_LL = 0;
	public static final int OFF_FLD_TYPE = OFF_FLD_DESCRIPTION_LL+Short.BYTES;
	public static final int OFF_FLD_LENGTH = OFF_FLD_TYPE + Integer.BYTES;
	public static final int OFF_FLD_SCALE = OFF_FLD_LENGTH + Short.BYTES;
	public static final int OFF_FLD_PRECISION = OFF_FLD_SCALE + Short.BYTES;
	public static final int OFF_FLD_CCSID = OFF_FLD_PRECISION + Short.BYTES;
	public static final int OFF_FLD_RESERVED = OFF_FLD_CCSID + Short.BYTES;
	public static final int OFF_FLD_NAME_LENGTH = OFF_FLD_RESERVED + 16;
	public static final int OFF_FLD_NAME_CCSID = OFF_FLD_NAME_LENGTH + Short.BYTES;
	public static final int OFF_FLD_NAME = OFF_FLD_NAME_CCSID + Short.BYTES;
	/**
	 * 64 bytes per template: 4-byte type, scale before precision, 16 reserved bytes, then a
	 * 30-byte name.
	 */
	public static final int TEMPLATE_SIZE = OFF_FLD_NAME + 30;

	/** 
		Construct server reply data format 
	*/
	public DataFormatReply_380C(HServer hserver) {
		super(RPL_DATA_FORMAT, hserver);
	}

	/** 
		Receive the header of the reply parameter Data format.
			@return		length
	*/
	public int retrieveHeader() {
		byte[] baDTFHeader = new byte[RD_HEADER_SIZE];

		// Receive a header of DTF
		server.hsockDB.recvDBData(baDTFHeader, 0, RD_HEADER_SIZE);
		// Fields are decoded only if the receive left bRC set. Otherwise they keep their earlier
		// values.
		if (server.log.bRC) {
			iConsistencyToken = FromBytes.toInt(baDTFHeader, OFF_RD_CONSISTANCY_TOKEN);
			isNumberOfFields = FromBytes.toShort(baDTFHeader, OFF_RD_NUMBER_OF_FIELDS);
			isRecordSize = FromBytes.toShort(baDTFHeader, OFF_RD_RECORD_SIZE);
		}
		return (RD_HEADER_SIZE);
	}

	/****************************************************** 
		Fetch the template of the reply parameter Data format.
			@param	fldFormatHost		Format data object.
			@return			length
	*/
	public int retrieveTemplates(HostTemplates fldFormatHost) {
		// A negative count fails the reply and reads nothing more. Zero reads an empty block.
		if (isNumberOfFields < 0) {
			server.log.bRC = false;
			return (0);
		}
		// Templates for description of each separate result fields 
		baTemplates = new byte[TEMPLATE_SIZE * isNumberOfFields];

		// Receive the field description
		server.hsockDB.recvDBData(baTemplates, 0, TEMPLATE_SIZE * isNumberOfFields);

		// The loop stops as soon as bRC is false, including when the block receive failed.
		for (int iIndex = 0; server.log.bRC && iIndex < isNumberOfFields; iIndex++) {
			// Set the fields
			fldFormatHost.set_380C(iIndex, baTemplates, TEMPLATE_SIZE * iIndex);
		}
		// The size comes from the count. For example, 2 fields give 128.
		return (TEMPLATE_SIZE * isNumberOfFields);
	}
}
