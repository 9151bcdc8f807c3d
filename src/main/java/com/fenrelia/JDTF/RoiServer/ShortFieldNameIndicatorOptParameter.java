package com.fenrelia.JDTF.RoiServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpByteOptParameter;

/**
    is an optional parameter to the Retrieve Field Information method. This optional parameter controls
    short name truncation.
 */
public class ShortFieldNameIndicatorOptParameter extends LlCpByteOptParameter
{
    /**
        Contructs a Short Field Name Indicator optional parameter.
        bValue tells whether to truncate the short field name of a field name whose length exceeds
        the maximum allowed value of 10 characters. Possible values: 
        "0" = Short field name is not truncated.
        "1" = Short field name is truncated (chopped off). 
     */
    public ShortFieldNameIndicatorOptParameter(byte bValue, HServer server)
    {
        // This parameter goes out as one byte under code point 14378, and RoiServer passes 0xf0.
        super((short)14378, bValue, server);
    }
}
