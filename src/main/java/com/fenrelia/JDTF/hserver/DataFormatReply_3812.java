package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.FromBytes;

import java.util.Arrays;

/****************************************************************************/
/**
	DataFormatReply_3812.java

	Data format reply parameter for code point 0x3812:
	The server --> reply-->data format
*/
public class DataFormatReply_3812 extends LlCpOptParameter {

	// Reply Command point
	public static final short RPL_DATA_FORMAT = (short)0x3812;

	// Field meaning
	public int	iConsistencyToken;
	public short	isNumberOfFields;
	public short	isRecordSize;
	public byte[]  baTemplates = null;

	/***************************************
	 * Template Constants
	 ***************************************/
	public static final int OFF_RD_CONSISTANCY_TOKEN = 0;
	/**
	 * Header is 16 bytes. Only the token at 0, field count at 6 and record size at 14 are decoded.
	 */
	public static final int OFF_RD_NUMBER_OF_FIELDS = 6;
	public static final int OFF_RD_RECORD_SIZE = 14;
	public static final int RD_HEADER_SIZE = 16;

	public static final int OFF_FLD_DESCRIPTION_LL = 0;
	public static final int OFF_FLD_TYPE = OFF_FLD_DESCRIPTION_LL+Short.BYTES;
	public static final int OFF_FLD_LENGTH= OFF_FLD_TYPE+Integer.BYTES;
	public static final int OFF_FLD_SCALE = OFF_FLD_LENGTH+Short.BYTES;
	public static final int OFF_FLD_PRECISION = OFF_FLD_SCALE+Short.BYTES;
	public static final int OFF_FLD_CCSID = OFF_FLD_PRECISION+Short.BYTES;
	/**
	 * 48 bytes per template with no name. Each name follows the whole template block, one per
	 * field.
	 */
	public static final int TEMPLATE_SIZE = OFF_FLD_CCSID+36;

	/**
		Construct server reply data format
	*/
	public DataFormatReply_3812(HServer hserver) {
		super(RPL_DATA_FORMAT, hserver);
	}

	/****************************************** 
		Fetch the header of the reply parameter Data format.
		@return		length
	*/
	public int retrieveHeader() {
		byte[] baDTFHeader = new byte[RD_HEADER_SIZE];

		// Receive a header of DTF
		server.hsockDB.recvDBData(baDTFHeader, 0, RD_HEADER_SIZE);
		if (server.log.bRC) {
			iConsistencyToken = FromBytes.toInt(baDTFHeader, OFF_RD_CONSISTANCY_TOKEN);
			isNumberOfFields = FromBytes.toShort(baDTFHeader, OFF_RD_NUMBER_OF_FIELDS);
			isRecordSize = FromBytes.toShort(baDTFHeader, OFF_RD_RECORD_SIZE);
		}
		return (RD_HEADER_SIZE);
	}

	/*******************************************
		Fetch the template of the reply parameter Data format.
		@param	fldFormatHost		Format data object.
		@return			length
	*/
	public int retrieveTemplates(HostTemplates	fldFormatHost) {
		// Each name is preceded by a 4-byte LL, a 2-byte code point and a 2-byte CCSID, 8 bytes in
		// all.
		final int OFF_FLD_LL = 0;
		final int OFF_FLD_CP = OFF_FLD_LL + Integer.BYTES;
		final int OFF_FLD_CCSID = OFF_FLD_CP + Short.BYTES;
		final int LL_CP_CCSID_SIZE = OFF_FLD_CCSID + Short.BYTES;

		byte[] baTempFieldInfo = new byte[LL_CP_CCSID_SIZE];
		int iTempFieldNameLength = 0, iTempFieldNameLengthTotal = 0;

		// A negative count fails the reply and reads nothing more.
		if (isNumberOfFields < 0) {
			server.log.bRC = false;
			return (0);
		}
		// Templates for description of each separate result fields
		baTemplates = new byte[TEMPLATE_SIZE * isNumberOfFields];

		// Receive the field description
		server.hsockDB.recvDBData(baTemplates, 0, TEMPLATE_SIZE * isNumberOfFields);

		for (int iIndex = 0; server.log.bRC && iIndex < isNumberOfFields; iIndex++) {
			// Set the fields
			fldFormatHost.set_3812(iIndex, baTemplates, TEMPLATE_SIZE * iIndex);

			// Receive the Name LL and Name CCSID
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

			// Fetch the Name itself
			Arrays.fill(fldFormatHost.baNames[iIndex], (byte)'@');

			server.hsockDB.recvDBData(fldFormatHost.baNames[iIndex], 0, iTempFieldNameLength);
			iTempFieldNameLengthTotal += iTempFieldNameLength;
		}

		// Assumes a prefix for every field even after an early break. For example, 2 fields with
		// 5- and 7-byte names give 124.
		return (TEMPLATE_SIZE * isNumberOfFields +
			LL_CP_CCSID_SIZE * isNumberOfFields +
			iTempFieldNameLengthTotal);
	}
}
