package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.FromBytes;

import java.util.Arrays;

/****************************************************************************/
/**
	Data format reply parameter
  *
*/
public class DataFormatReply extends LlCpOptParameter {

	// Reply Command points
	public static final short RPL_DATA_FORMAT = (short)0x3805;
	/**
	 * Alternate reply code points, read with the _3812 and _380C layouts below rather than the
	 * 0x3805 one.
	 */
	public static final short RPL_DATA_FORMAT_3812 = (short)0x3812;
	public static final short RPL_DATA_FORMAT_380C = (short)0x380C;

	// Field meaning
	public int	iConsistencyToken;
	public short	isNumberOfFields;
	public short	isRecordSize;
	public byte[]  baTemplates = null;

	//---------------------------------------------------------------------------
	// Offsets of the Reply DTF header
	//---------------------------------------------------------------------------
	public static int OFF_RD_CONSISTANCY_TOKEN = 0;
	/**
	 * The 0x3805 header is 8 bytes: 4-byte token at 0, field count at 4, record size at 6.
	 */
	public static int OFF_RD_NUMBER_OF_FIELDS = OFF_RD_CONSISTANCY_TOKEN + Integer.BYTES;
	public static int OFF_RD_RECORD_SIZE = OFF_RD_NUMBER_OF_FIELDS + Short.BYTES;
	public static int RD_HEADER_SIZE = OFF_RD_RECORD_SIZE + Short.BYTES;

	//---------------------------------------------------------------------------
	// Constants of DTF header for 0x3812 and 0x380C
	//---------------------------------------------------------------------------
	public static final int OFF_RD_CONSISTANCY_TOKEN_3812 = 0;
	/**
	 * These headers are 16 bytes: token at 0, field count at 6, record size at 14. The bytes
	 * between them are received but never decoded.
	 */
	public static final int OFF_RD_NUMBER_OF_FIELDS_3812 = 6;
	public static final int OFF_RD_RECORD_SIZE_3812 = 14;
	public static final int RD_HEADER_SIZE_3812 = 16;

	public static final int OFF_RD_CONSISTANCY_TOKEN_380C = 0;
	public static final int OFF_RD_NUMBER_OF_FIELDS_380C = 6;
	public static final int OFF_RD_RECORD_SIZE_380C = 14;
	public static final int RD_HEADER_SIZE_380C = 16;

	// Offsets of field templates
	public static final int OFF_FLD_DESCRIPTION_LL = 0;
	public static final int OFF_FLD_TYPE = OFF_FLD_DESCRIPTION_LL+2;
	public static final int OFF_FLD_LENGTH = OFF_FLD_TYPE+2;
	public static final int OFF_FLD_SCALE = OFF_FLD_LENGTH+2;
	public static final int OFF_FLD_PRECISION = OFF_FLD_SCALE+2;
	public static final int OFF_FLD_CCSID = OFF_FLD_PRECISION+2;
	public static final int OFF_FLD_RESERVED = OFF_FLD_CCSID+2;
	public static final int OFF_FLD_NAME_LENGTH = OFF_FLD_RESERVED+8;
	public static final int OFF_FLD_NAME_CCSID = OFF_FLD_NAME_LENGTH+2;
	public static final int OFF_FLD_NAME = OFF_FLD_NAME_CCSID+2;
	/**
	 * A 0x3805 template is 54 bytes: 24 bytes of 2-byte fields and 8 reserved bytes, then a
	 * 30-byte name.
	 */
	public static final int TEMPLATE_SIZE = OFF_FLD_NAME+30;

	public static final int OFF_FLD_DESCRIPTION_LL_3812 = 0;
	public static final int OFF_FLD_TYPE_3812 = OFF_FLD_DESCRIPTION_LL_3812+2;
	/**
	 * Here the type takes 4 bytes, so length sits at 6 instead of 4.
	 */
	public static final int OFF_FLD_LENGTH_3812 = OFF_FLD_TYPE_3812+4;
	public static final int OFF_FLD_SCALE_3812 = OFF_FLD_LENGTH_3812+2;
	public static final int OFF_FLD_PRECISION_3812 = OFF_FLD_SCALE_3812+2;
	public static final int OFF_FLD_CCSID_3812 = OFF_FLD_PRECISION_3812+2;
	/**
	 * A 0x3812 template is 48 bytes and carries no name. Each name arrives later with its own
	 * length prefix.
	 */
	public static final int TEMPLATE_SIZE_3812 = OFF_FLD_CCSID_3812+36;

	public static final int OFF_FLD_DESCRIPTION_LL_380C = 0;
	public static final int OFF_FLD_TYPE_380C = OFF_FLD_DESCRIPTION_LL_380C+2;
	public static final int OFF_FLD_LENGTH_380C = OFF_FLD_TYPE_380C+4;
	/**
	 * Scale comes before precision, as in the 0x3805 and 0x3812 order.
	 */
	public static final int OFF_FLD_SCALE_380C = OFF_FLD_LENGTH_380C+2;
	public static final int OFF_FLD_PRECISION_380C = OFF_FLD_SCALE_380C+2;
	public static final int OFF_FLD_CCSID_380C = OFF_FLD_PRECISION_380C+2;
	public static final int OFF_FLD_RESERVED_380C = OFF_FLD_CCSID_380C+2;
	public static final int OFF_FLD_NAME_LENGTH_380C = OFF_FLD_RESERVED_380C+16;
	public static final int OFF_FLD_NAME_CCSID_380C = OFF_FLD_NAME_LENGTH_380C+2;
	public static final int OFF_FLD_NAME_380C = OFF_FLD_NAME_CCSID_380C+2;
	/**
	 * A 0x380C template is 64 bytes: the type widens to 4 bytes, 16 bytes are reserved, and a
	 * 30-byte name follows.
	 */
	public static final int TEMPLATE_SIZE_380C = OFF_FLD_NAME_380C+30;

	/**
		Construct server reply data format. 
		@param hserver	HServer
		@param isCP		word that contains Command Point:
												0x3805
												0x380C
												0x3812
	**/
	public DataFormatReply(HServer hserver, short isCP) {
		super(isCP, hserver);
	}

	/** 
		Receive a header of the reply parameter Data format.
		@return		length
	**/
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
		// Returns the fixed header size even when the receive failed.
		return (RD_HEADER_SIZE);
	}

	/******************************************
		Receive the header of the reply parameter Data format.
		@return		length
	*/
	public int retrieveHeader_3812() {
		byte[] baDTFHeader = new byte[RD_HEADER_SIZE_3812];

		// Receive a header of DTF
		server.hsockDB.recvDBData(baDTFHeader, 0, RD_HEADER_SIZE_3812);
		if (server.log.bRC) {
			iConsistencyToken = FromBytes.toInt(baDTFHeader, OFF_RD_CONSISTANCY_TOKEN_3812);
			isNumberOfFields = FromBytes.toShort(baDTFHeader, OFF_RD_NUMBER_OF_FIELDS_3812);
			isRecordSize = FromBytes.toShort(baDTFHeader, OFF_RD_RECORD_SIZE_3812);
		}
		return (RD_HEADER_SIZE_3812);
	}

	/*****************************************
		Receive the header of the reply parameter Data format.
		@return		length
	*/
	public int retrieveHeader_380C() {
		byte[] baDTFHeader = new byte[RD_HEADER_SIZE_380C];

		// Receive a header of DTF
		server.hsockDB.recvDBData(baDTFHeader, 0, RD_HEADER_SIZE_380C);
		if (server.log.bRC) {
			iConsistencyToken = FromBytes.toInt(baDTFHeader, OFF_RD_CONSISTANCY_TOKEN_380C);
			isNumberOfFields = FromBytes.toShort(baDTFHeader, OFF_RD_NUMBER_OF_FIELDS_380C);
			isRecordSize = FromBytes.toShort(baDTFHeader, OFF_RD_RECORD_SIZE_380C);
		}
		return (RD_HEADER_SIZE_380C);
	}

	/***************************************** 
		Receive the template of the reply parameter Data format.
		@param	fldFormatHost		Format data object.
		@return			length
	***************************************** */
	public int retrieveTemplates(HostTemplates fldFormatHost) {
		// A negative count fails the reply and reads nothing more. A count of zero reads an empty
		// block and returns 0.
		if (isNumberOfFields < 0) {
			server.log.bRC = false;
			return (0);
		}
		// The count is a short, so the buffer holds at most 54 * 32767 bytes.
		baTemplates = new byte[TEMPLATE_SIZE * isNumberOfFields];
				
		// Receive the field description 
		server.hsockDB.recvDBData(baTemplates, 0, TEMPLATE_SIZE * isNumberOfFields);
		// The loop stops as soon as bRC is false, including when the block receive failed.
		for (int iIndex = 0; server.log.bRC && iIndex < isNumberOfFields; iIndex++) {
			// Set the fields
			fldFormatHost.set(iIndex, baTemplates, TEMPLATE_SIZE * iIndex);
		}
		// The size is computed from the count, not from what was parsed. For example, 3 fields
		// give 162.
		return (TEMPLATE_SIZE * isNumberOfFields);
	}

	/*******************************************
		Receive the template of the reply parameter Data format.
		@param	fldFormatHost		Format data object.
		@return			length
	*/
	public int retrieveTemplates_3812(HostTemplates	fldFormatHost) {
		// Each name is preceded by a 4-byte LL, a 2-byte code point and a 2-byte CCSID, 8 bytes in
		// all.
		final int OFF_FLD_LL = 0;
		final int OFF_FLD_CP = OFF_FLD_LL + Integer.BYTES;
		final int OFF_FLD_CCSID = OFF_FLD_CP + Short.BYTES;
		final int LL_CP_CCSID_SIZE = OFF_FLD_CCSID + Short.BYTES;

		byte[] baTempFieldInfo = new byte[LL_CP_CCSID_SIZE];
		int iTempFieldNameLength = 0, iTempFieldNameLengthTotal = 0;

		if (isNumberOfFields < 0) {
			server.log.bRC = false;
			return (0);
		}
		baTemplates = new byte[TEMPLATE_SIZE_3812 * isNumberOfFields];

		// Receive the field description
		server.hsockDB.recvDBData(baTemplates, 0, TEMPLATE_SIZE_3812 * isNumberOfFields);

		for (int iIndex = 0; server.log.bRC && iIndex < isNumberOfFields; iIndex++) {
			// Set the fields
			fldFormatHost.set_3812(iIndex, baTemplates, TEMPLATE_SIZE_3812 * iIndex);

			// Receive LL name and Name CCSID
			server.hsockDB.recvDBData(baTempFieldInfo, 0, LL_CP_CCSID_SIZE);
			// LL counts its own 8-byte prefix. For example, an LL of 18 means a 10-byte name.
			iTempFieldNameLength = FromBytes.toInt(baTempFieldInfo, OFF_FLD_LL) - LL_CP_CCSID_SIZE;
			// An LL under 8, or a name longer than its slot in baNames, fails the reply. The loop
			// then stops without reading any further names.
			if (iTempFieldNameLength < 0 || iTempFieldNameLength > fldFormatHost.baNames[iIndex].length) {
				server.log.bRC = false;
				break;
			}

			// Set the length and CCSID of the Name
			fldFormatHost.isNameLLs[iIndex] = (short)iTempFieldNameLength;
			fldFormatHost.isNameCCSIDs[iIndex] = FromBytes.toShort(baTempFieldInfo, OFF_FLD_CCSID);

			// Receive the Name
			Arrays.fill(fldFormatHost.baNames[iIndex], (byte)'@');
			server.hsockDB.recvDBData(fldFormatHost.baNames[iIndex], 0, iTempFieldNameLength);
			iTempFieldNameLengthTotal += iTempFieldNameLength;
		}

		// Assumes a prefix for every field even after an early break. For example, 2 fields with
		// 5- and 7-byte names give 96 + 16 + 12 = 124.
		return (TEMPLATE_SIZE_3812 * isNumberOfFields +
			LL_CP_CCSID_SIZE * isNumberOfFields +
			iTempFieldNameLengthTotal);
	}

	/****************************************************** 
		Receive the template of the reply parameter Data format for code point 0x380C.
		@param	fldFormatHost		Format data object.
		@return			length
	*/
	public int retrieveTemplates_380C(HostTemplates fldFormatHost) {
		// A negative count fails the reply and reads nothing more.
		if (isNumberOfFields < 0) {
			server.log.bRC = false;
			return (0);
		}
		baTemplates = new byte[TEMPLATE_SIZE_380C * isNumberOfFields];

		// Receive the field description
		server.hsockDB.recvDBData(baTemplates, 0, TEMPLATE_SIZE_380C * isNumberOfFields);

		for (int iIndex = 0; server.log.bRC && iIndex < isNumberOfFields; iIndex++) {
			// Set the fields
			fldFormatHost.set_380C(iIndex, baTemplates, TEMPLATE_SIZE_380C * iIndex);
		}
		return (TEMPLATE_SIZE_380C * isNumberOfFields);
	}
}
