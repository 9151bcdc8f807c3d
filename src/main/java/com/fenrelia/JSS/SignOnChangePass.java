package com.fenrelia.JSS;

import com.fenrelia.utils.ToBytes;

/**
 * This class encapsulates the Beyond Site Signon handler's parameters
 * It put data into byte array baParam to send to host 
 */
public class SignOnChangePass {
    protected static final int PASSWORD_ENC_OFFSET = 0;
    protected static final int PASSWORD_ENC_LENGTH = 1;
    protected static final int PAR_ID_LL_OFFSET    = 1;
    protected static final int PAR_ID_CP_OFFSET    = 5;
    protected static final int PAR_VALUE_OFFSET    = 7;
    protected static final int PAR_VALUE_LENGTH    = 25;

    public byte[] baParam;

    /**
     * Builds one encoding byte, then the user, password, old password and new password parameters.
     * Each is a 4-byte length, a 2-byte code point and the value, and the length counts its own 6
     * header bytes. A null string throws NullPointerException.
     */
    public SignOnChangePass(String sUser, String sPass, String sOldPass, String sNewPass) {
        int     iUserLength   = sUser.length();
        int     iPassLength   = sPass.length();
        int     iOldPassLength= sOldPass.length();
        int     iNewPassLength= sNewPass.length();

        // Allocate the byte array
        int iMaxLength = iUserLength + iPassLength + sOldPass.length()+ sNewPass.length();
        // The 25 fixed bytes are 1 encoding byte plus 4 × 6 header bytes, so four 8-character
        // strings give a 57-byte array.
        this.baParam = new byte [iMaxLength + PAR_VALUE_LENGTH];

        //password Encoding
        ToBytes.fromShort(this.baParam, PASSWORD_ENC_OFFSET, (short) 0x0000);

        //Param Id and Length
        //user ll and parm id 4356
        final int PAR_LL_SYS_OFFSET    = PAR_ID_LL_OFFSET;
        final int PAR_CP_SYS_OFFSET    = PAR_LL_SYS_OFFSET + 4;
        final int PAR_VALUE_SYS_OFFSET = PAR_CP_SYS_OFFSET + 2;

        //pass ll and parm id 4357
        final int PAR_LL_USER_OFFSET    = PAR_VALUE_SYS_OFFSET + iUserLength;
        final int PAR_CP_USER_OFFSET    = PAR_LL_USER_OFFSET + 4;
        final int PAR_VALUE_USER_OFFSET = PAR_CP_USER_OFFSET + 2; //the start of the password string

        //old pass ll and parm id 4364
        final int PAR_LL_OLD_PASS_OFFSET    = PAR_VALUE_USER_OFFSET + iPassLength;
        final int PAR_CP_OLD_PASS_OFFSET    = PAR_LL_OLD_PASS_OFFSET + 4;
        final int PAR_VALUE_OLD_PASS_OFFSET = PAR_CP_OLD_PASS_OFFSET + 2; 

        //new pass ll and parm id 4365
        final int PAR_LL_NEW_PASS_OFFSET    = PAR_VALUE_OLD_PASS_OFFSET + iOldPassLength;
        final int PAR_CP_NEW_PASS_OFFSET    = PAR_LL_NEW_PASS_OFFSET + 4;


        // This must be written after the encoding short at offset 0, because it overwrites that
        // short's second byte. Each later parameter starts right after the previous value, so the
        // offsets assume every value fills exactly its string's character count in bytes.
        ToBytes.fromInt(this.baParam, PAR_ID_LL_OFFSET, iUserLength + 6);
        ToBytes.fromShort(this.baParam, PAR_ID_CP_OFFSET, (short)0x1104);
        ToBytes.toBytesPadE(this.baParam, PAR_VALUE_OFFSET, sUser, iUserLength);

        ToBytes.fromInt(this.baParam, PAR_LL_USER_OFFSET, iPassLength + 6);
        ToBytes.fromShort(this.baParam, PAR_CP_USER_OFFSET, (short)0x1105);
        ToBytes.toBytesPadE(this.baParam, PAR_CP_USER_OFFSET+2, sPass, iPassLength); 

        ToBytes.fromInt(this.baParam, PAR_LL_OLD_PASS_OFFSET, iOldPassLength + 6);
        ToBytes.fromShort(this.baParam, PAR_CP_OLD_PASS_OFFSET, (short)0x110c);
        ToBytes.toBytesPadE(this.baParam, PAR_CP_OLD_PASS_OFFSET+2, sOldPass, iOldPassLength); 

        ToBytes.fromInt(this.baParam, PAR_LL_NEW_PASS_OFFSET, iNewPassLength + 6);
        ToBytes.fromShort(this.baParam, PAR_CP_NEW_PASS_OFFSET, (short)0x110d);
        ToBytes.toBytesPadE(this.baParam, PAR_CP_NEW_PASS_OFFSET+2, sNewPass, iNewPassLength);
    }
}
