/*
 * Lays out a fixed 20-byte request header in baHeader, with one setter per field that writes a
 * big-endian-agnostic value through ToBytes at its offset. Fields without setters, such as the
 * header and instance offsets, stay zero from allocation.
 */
package com.fenrelia.JSS;

import com.fenrelia.utils.ToBytes;

public class SSFunctionHdr {
    public static final int OFF_REQUEST_LENGTH   = 0;
    public static final int OFF_HEADER_ID        = 4;
    public static final int OFF_SERVER_ID        = 6;
    public static final int OFF_INSTANCE         = 8;
    public static final int OFF_CORRELATION_ID   = 12;
    public static final int OFF_TEMPLATE_LENGTH  = 16;
    public static final int OFF_REQUEST_ID       = 18;
        
    public static final int HEADER_SIZE = 20;

    /**
     * Exposed directly, so callers send or edit these bytes as built.
     */
    public byte[] baHeader;

    public SSFunctionHdr() {
        this.baHeader = new byte [SSFunctionHdr.HEADER_SIZE];
    }

    public void setServerID(short isServerID) {
        ToBytes.fromShort(this.baHeader, OFF_SERVER_ID, isServerID);
    }
    
    public void setRequestLength(int iRqstLength) {
        // Stores the total length: a 36-byte body is written as 56.
        ToBytes.fromInt(this.baHeader, OFF_REQUEST_LENGTH, iRqstLength + HEADER_SIZE);
    }
    
    public void setRequestID(short isRequestID) {
        ToBytes.fromShort(this.baHeader, OFF_REQUEST_ID, isRequestID);
    }

    public void setCorrelationID(short isCorrelationID) {
        ToBytes.fromShort(this.baHeader, OFF_CORRELATION_ID, isCorrelationID);
    }
    
    public void setTemplateLength(short isTemplateLength) {
        ToBytes.fromShort(this.baHeader, OFF_TEMPLATE_LENGTH, isTemplateLength);
    }
}
