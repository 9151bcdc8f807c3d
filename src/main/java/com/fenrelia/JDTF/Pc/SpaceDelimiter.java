/*
 * Separated format that splits fields on spaces and quotes character fields.
 */
package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.profile.Profile;

public class SpaceDelimiter extends SeparatedFormat
{
    public SpaceDelimiter(Profile propTransfer)
    {
        super(propTransfer, (byte)' ', true);
    }
}
