/*
 * Builds a 36-byte sign-on attribute template; only the request form fills in parameters, while
 * the other form stays all zero.
 */
package com.fenrelia.JSS;

import com.fenrelia.utils.ToBytes;

public class SignOnAttributeTemplate {
    public static final int OFF_RC              = 0;
    public static final int OFF_VERSION         = 4;
    public static final int OFF_DATASTREAM_LEVEL= 14;
    public static final int OFF_RANDOMSEED      = 22;
    
    public static final int TEMPLATE_SIZE = 36;

    public byte[] baTemplate;
    public int iStartIndex;

    public SignOnAttributeTemplate (boolean bReq) {
        this.baTemplate = new byte [TEMPLATE_SIZE];

        // Each parameter length counts from its own offset: 6+10 gives 16, and 16+8 gives 24.
        if (bReq) {
            // version parameter: length, code point and value
            ToBytes.fromShort(this.baTemplate, 6, (short)0x000a);
            ToBytes.fromShort(this.baTemplate, 8,(short)0x1101);
            ToBytes.fromShort(this.baTemplate, 12, (short)0x0001);

            //  DSIDATASTREAMLEVEL
            ToBytes.fromShort(this.baTemplate, 16, (short)0x0008);   
            ToBytes.fromShort(this.baTemplate, 18, (short)0x1102);

            // random seed parameter: length and code point
            ToBytes.fromShort(this.baTemplate, 24,(short)0x000e);
            ToBytes.fromShort(this.baTemplate, 26,(short)0x1103);

            //  DSIRANDOMSEED
            ToBytes.fromShort(this.baTemplate, 32,(short)0xd209);
            ToBytes.fromShort(this.baTemplate, 34,(short)0x8434);

            // The request form starts at offset 4 and the other form at 0.
            this.iStartIndex = 4;
        }else {
            this.iStartIndex = 0;
        }
    }
}
