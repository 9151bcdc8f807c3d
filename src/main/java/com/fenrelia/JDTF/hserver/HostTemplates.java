/*
 * Holds per-field description templates decoded from a byte stream into parallel arrays indexed by
 * field number, and re-encodes them as parameter marker data. The constructor sizes every array to
 * the field count, and one of the three set methods is called per field. Each set method reads at
 * iStart and returns the offset just past its template, so a caller can chain calls over
 * consecutive templates. buildParameterMarkerData then writes the SQL type, length, scale,
 * precision and CCSID captured by those calls back out, 12 bytes per field.
 */
package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.FromBytes;
import com.fenrelia.utils.ToBytes;

public class HostTemplates
{
	public final static int MAX_FLD_NAME_LENGTH = 30;

	public short[] isDescriptionLLs;
	public short[] isSQLTypes;
	public short[] isLengths;
	public short[] isScales;
	public short[] isPrecisions;
	public short[] isCCSIDs;
	public short[] isNameLLs;
	public short[] isNameCCSIDs;
	public byte[][] baNames;

	public short isNumberOfFields;

	/**
	 * Every index passed to the set methods must be below isNumberOfFields, or the array writes
	 * throw ArrayIndexOutOfBoundsException. Each name row is MAX_FLD_NAME_LENGTH bytes, matching
	 * the 30 bytes the set methods copy.
	 */
	public HostTemplates(short isNumberOfFields)
	{
		this.isNumberOfFields = isNumberOfFields;
		isDescriptionLLs = new short[isNumberOfFields];
		isSQLTypes = new short[isNumberOfFields];
		isLengths = new short[isNumberOfFields];
		isScales = new short[isNumberOfFields];
		isPrecisions = new short[isNumberOfFields];
		isCCSIDs = new short[isNumberOfFields];
		isNameLLs = new short[isNumberOfFields];
		isNameCCSIDs = new short[isNumberOfFields];
		baNames = new byte[isNumberOfFields][MAX_FLD_NAME_LENGTH];
	}

	/**
	 * Reads six shorts and skips 8 bytes. It then reads the name length and name CCSID and copies
	 * a 30-byte name. The template is 56 bytes, so iStart 0 returns 56.
	 */
	public int set(int iFieldIndex, byte[] baStream, int iStart)
	{
        int iOffset = iStart;

        isDescriptionLLs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
        iOffset += 2;
        isSQLTypes[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
        iOffset += 2;
        isLengths[iFieldIndex] = FromBytes.toShort(
                baStream, iOffset);
        iOffset += 2;
        isScales[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
        iOffset += 2;
        isPrecisions[iFieldIndex] = FromBytes.toShort(
                baStream, iOffset);
        iOffset += 2;
        isCCSIDs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
        iOffset += 2;
        // These 8 bytes are skipped unread, and the name fields start right after them.
        iOffset += 8;

		isNameLLs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isNameCCSIDs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		System.arraycopy(baStream, iOffset, baNames[iFieldIndex], 0, 30);
		iOffset += 30;

		return iOffset;
	}

	/**
	 * Leaves the name arrays untouched. The template is 48 bytes: 14 bytes for seven shorts,
	 * including the filler, plus the 34 skipped. So iStart 100 returns 148.
	 */
	public int set_3812(int iFieldIndex, byte[] baStream, int iStart)
	{
		int iOffset = iStart;

		isDescriptionLLs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isSQLTypes[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		iOffset += 2; // filler to push length to byte 4 of sub structure

		isLengths[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isScales[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isPrecisions[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isCCSIDs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		iOffset += 34; // skip the rest of the template

		return iOffset;
	}

	/**
	 * Same header as set_3812 (14 bytes), then 16 skipped bytes, then the name length, name CCSID
	 * and a 30-byte name. The template is 64 bytes, so iStart 0 returns 64.
	 */
	public int set_380C(int iFieldIndex, byte[] baStream, int iStart)
	{
		int iOffset = iStart;

		isDescriptionLLs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isSQLTypes[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		iOffset += 2; // filler to push length to byte 4 of sub structure

		isLengths[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isScales[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isPrecisions[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isCCSIDs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;

		iOffset += 16; // bypass the fill...


		isNameLLs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		isNameCCSIDs[iFieldIndex] = FromBytes.toShort(baStream, iOffset);
		iOffset += 2;
		// Copies a fixed 30 bytes whatever isNameLLs holds, so the stream must have 30 bytes left
		// here.
		System.arraycopy(baStream, iOffset, baNames[iFieldIndex], 0, 30);
		iOffset += 30;

		return iOffset;
	}

	/**
	 * Entries appear in field-index order and each occupies 12 bytes. For 3 fields the result is
	 * 36 bytes.
	 */
	public byte[] buildParameterMarkerData(boolean bNewProtocol)
	{
		byte[] baData = new byte[12 * isNumberOfFields];
		for (int i = 0; i < baData.length; i++)
			baData[i] = 0;

		int iOffset = 0;

		for (int i = 0; i < isNumberOfFields; i++)
		{
			// The leading short of each entry is 14 when bNewProtocol is true and 12 otherwise.
			// The entry still takes only 12 bytes of the buffer either way.
			ToBytes.fromShort(baData, iOffset, bNewProtocol ? (short) 14 : (short) 12);
			iOffset += 2;
			ToBytes.fromShort(baData, iOffset, isSQLTypes[i]);
			iOffset += 2;
			ToBytes.fromShort(baData, iOffset, isLengths[i]);
			iOffset += 2;
			ToBytes.fromShort(baData, iOffset, isScales[i]);
			iOffset += 2;
			ToBytes.fromShort(baData, iOffset, isPrecisions[i]);
			iOffset += 2;
			ToBytes.fromShort(baData, iOffset, isCCSIDs[i]);
			iOffset += 2;
		}

		return baData;
	}
}
