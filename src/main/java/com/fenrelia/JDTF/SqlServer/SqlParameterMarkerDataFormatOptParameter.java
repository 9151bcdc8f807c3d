/*
 * Builds and serializes an optional parameter that describes the layout of SQL parameter marker
 * data, in one of two wire formats chosen by the static HServer.bNewProtocol flag. The constructor
 * picks the code point, copies the field descriptions and fixes the total length. toBytes then
 * writes the header, the counts and the data in that same layout, so the flag must not change
 * between the two calls.
 */
package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpOptParameter;
import com.fenrelia.utils.ToBytes;

public class SqlParameterMarkerDataFormatOptParameter extends LlCpOptParameter {

    protected int iConsistencyToken;
    protected short isNumberOfFields;
    protected short isRecordSize;
    protected byte[] baParameterMarkerData;

    /**
     * The caller's array is copied, so later changes to it do not affect this object.
     */
    public SqlParameterMarkerDataFormatOptParameter(short isNumberOfFields,
            short isRecordSize,
            byte[] baParameterMarkerData,
            HServer server) {

        super(HServer.bNewProtocol ? (short) 0x381e : (short) 0x3801, server);
        this.isNumberOfFields = isNumberOfFields;
        this.isRecordSize = isRecordSize;

        if (HServer.bNewProtocol) {
            // Two extra bytes per field; only the first 12 * isNumberOfFields input bytes are
            // read, so 2 fields of 24 bytes become 28 bytes.
            this.baParameterMarkerData = new byte [baParameterMarkerData.length+(2*isNumberOfFields)];
            int iOffset = 0, iOffsetNew = 0;

            // each 12-byte field description is widened to 14 bytes by inserting two zero bytes after the first 4
            for (int i = 0; i < isNumberOfFields; i++) {

                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = 0;
                this.baParameterMarkerData[iOffsetNew++] = 0;
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];

                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];

                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];

                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
                this.baParameterMarkerData[iOffsetNew++] = baParameterMarkerData[iOffset++];
            }

            // The 16 bytes cover the six values toBytes writes in the new format; with 2 fields
            // this adds 16 + 28 = 44 bytes to the parent's length.
            iLL = super.getLength() + 4 + 2 + 2 + 4 + 2 + 2 + baParameterMarkerData.length + (2*
                        isNumberOfFields);
        } else {
            this.baParameterMarkerData = new byte[baParameterMarkerData.length];
            System.arraycopy(baParameterMarkerData, 0, this.baParameterMarkerData, 0,
                             baParameterMarkerData.length);
            // Eight bytes for the token, field count and record size written in the old format.
            iLL = super.getLength() + 4 + 2 + 2 + baParameterMarkerData.length;
        }
    }

    /**
     * Returns the number of bytes written, which should equal getLength(); baOut needs that much
     * room from iIndex.
     */
    public int toBytes(byte[] baOut, int iIndex) {
        int iSize = 0;

        // The parent header comes first, and its size offsets every later write.
        iSize = super.toBytes(baOut, iIndex);

        if (HServer.bNewProtocol) {
            // The new format writes a 16-byte block: token, zero short, field count, zero int,
            // zero short, record size.
            iSize += ToBytes.fromInt(baOut, iIndex + iSize, iConsistencyToken);

            iSize += ToBytes.fromShort(baOut, iIndex + iSize, (short) 0);

            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isNumberOfFields);

            iSize += ToBytes.fromInt(baOut, iIndex + iSize, 0);

            iSize += ToBytes.fromShort(baOut, iIndex + iSize, (short) 0);

            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isRecordSize);


        } else {
            iSize += ToBytes.fromInt(baOut, iIndex + iSize, iConsistencyToken);
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isNumberOfFields);
            iSize += ToBytes.fromShort(baOut, iIndex + iSize, isRecordSize);
        }

        // The data already has its per-format layout from the constructor, so it is copied
        // unchanged.
        System.arraycopy(baParameterMarkerData, 0, baOut, iIndex + iSize,
                         baParameterMarkerData.length);
        iSize += baParameterMarkerData.length;

        return iSize;
    }

    public int getLength() {
        return iLL;
    }
}
