package com.fenrelia.JSS;

import com.fenrelia.utils.ToBytes;

/**
 * This class encapsulates the Beyond Site Signon handler's parameters
 * It puts data into byte array baParam to send to host 
 */
public class SignOnParam {
    protected static final int PASSWORD_ENC_OFFSET = 0;
    protected static final int PASSWORD_ENC_LENGTH = 1;
    protected static final int PAR_LL_OFFSET       = 1;
    protected static final int PAR_CP_OFFSET       = 5;
    protected static final int PAR_VALUE_OFFSET    = 7;
    protected static final int PAR_VALUE_LENGTH    = 13;    //size of the array without user and password

    public byte[] baParam;

    /**
     * Same layout as the change-password request, with only user and password. The 13 fixed bytes
     * are 1 encoding byte plus 2 × 6 header bytes. The passed lengths, not the strings, size and
     * place the values.
     */
    public SignOnParam(String sUser, String sPass, int iUserLength, int iPassLength) {

        // Allocate the byte array
        int iMaxLength = iUserLength + iPassLength;
        this.baParam = new byte [iMaxLength + PAR_VALUE_LENGTH];

        //password Encoding
        ToBytes.fromShort(this.baParam, PASSWORD_ENC_OFFSET, (short) 0x0000);

        //user ll and parm id 4356
        ToBytes.fromInt(this.baParam, PAR_LL_OFFSET, iUserLength + 6);
        ToBytes.fromShort(this.baParam, PAR_CP_OFFSET, (short)0x1104);
        ToBytes.toBytesPadE(this.baParam, PAR_VALUE_OFFSET, sUser, iUserLength);

        //pass ll and parm id 4357
        final int PAR_LL_PASS_OFFSET    = PAR_VALUE_OFFSET + iUserLength;
        // The password parameter follows the user value directly, so a 10-character user puts its
        // length at 17 and its code point at 21.
        final int PAR_CP_PASS_OFFSET    = PAR_LL_PASS_OFFSET + 4;

        ToBytes.fromInt(this.baParam, PAR_LL_PASS_OFFSET, iPassLength + 6);
        ToBytes.fromShort(this.baParam, PAR_CP_PASS_OFFSET, (short)0x1105);
        ToBytes.toBytesPadE(this.baParam, PAR_CP_PASS_OFFSET+2, sPass, iPassLength);        
    }
}
