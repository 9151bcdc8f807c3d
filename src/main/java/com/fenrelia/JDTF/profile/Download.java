package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

/**
 * This class implements the download profile parameters.
 *
 */

public abstract class Download extends Profile
{
    /**
     * The "From" clause.
     */
    public SqlFrom fromClause = new SqlFrom ();
    
    /**
     * PC option - Append/Replace
     */
    public PCWriteMode pcWriteMode =  new PCWriteMode ();

    /**
     * PC option - Preserve field length
     */
    public PCPreserveFieldLength pcPreserveFieldLength =
                                        new PCPreserveFieldLength ();

    /**
     * PC option - Add leading zeros
     */
    public PCPreserveLeadingZeroes pcLeadingZeroes =
                                         new PCPreserveLeadingZeroes ();
    
    /**
     * PC option - Decimal symbol comma/point
     */
    public PCDecimalSymbolIsDot pcDecimalSymbolIsDot =
                                        new PCDecimalSymbolIsDot ();
        
    /**
     * PC option - End-of-Line CR/LF, CR or LF
     */
    public EndOfLine endOfLine = new EndOfLine ();
    
    /**
     * Constructor.
     * @param sName The name of the profile.
     * @param log   The log file.
     */
    public Download (String sName, Log log)
    {
        // Direction 2 is set after the Profile constructor runs, so it replaces any value the base
        // constructor stored.
        super (sName, log);
        
        // Direction: host to PC.
        isDirection = HOST_TO_PC;
    }
    
    /**
     * Copies itself to the client profile.
     * @param profile The client profile to be modified.
     */
    public void copy (Download profile)
    {
        // Shared Profile parameters are copied first. Each download option is then passed through
        // set on the target's own objects, so the target keeps its own parameter instances.
        // Enumerated options such as end of line go through the known-value check in set.
        super.copy (profile);
        profile.fromClause.set (fromClause.get ());
        profile.pcWriteMode.set (pcWriteMode.get ());
        profile.pcPreserveFieldLength.set (pcPreserveFieldLength.get ());
        profile.pcLeadingZeroes.set (pcLeadingZeroes.get ());
        profile.pcDecimalSymbolIsDot.set (pcDecimalSymbolIsDot.get ());
        profile.endOfLine.set (endOfLine.get ());
    }
}
