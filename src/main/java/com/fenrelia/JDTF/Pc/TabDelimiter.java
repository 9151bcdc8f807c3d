/*
 * Separated format that splits fields on tab bytes and quotes character fields.
 */
package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.profile.Profile;

public class TabDelimiter extends SeparatedFormat
{
    public TabDelimiter(Profile propTransfer)
    {
        super(propTransfer, (byte)0X09, true);
    }
}
