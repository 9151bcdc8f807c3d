package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the ASCII CCSID parameter of a transfer profile.
 */

public class AsciiCCSID
{
    /**
     * ASCII CCSID profile key.
     */
    public static final String PROP_ASCII_CCSID = "General.AsciiCCSID";

    /**
     * Default value of the ASCII CCSID parameter.
     */
    public static final int ASCII_CCSID_DFLT = 500;

    /**
     * Internal representation of the ASCII CCSID parameter value.
     */
    protected int iValue = ASCII_CCSID_DFLT;
    
    
    /**
     * String to be parsed as ASCII CCSID.
     * @param prop   Properties of a profile.
     * @param blIsErrorFatal Is error fatal?
     * @param log    The log file.
     * @return true  Data successfully read.
     */
    public boolean read (Properties prop, boolean blIsErrorFatal, Log log)
    {
        boolean bRC = true;
        String sTmp = prop.getProperty(PROP_ASCII_CCSID);
        
        if (sTmp != null) {
            sTmp = sTmp.trim();
            // Integer parsing rejects text that is not a whole decimal number or lies outside the
            // int range, such as "12.5" or "99999999999". In that case iValue is left as it was.
            try { iValue = (new Integer (sTmp)).intValue (); }
            catch (NumberFormatException eNumberFormat) { bRC = false; }
        }
        else bRC = false;
        
        // In the fatal case iValue keeps its previous value. Only the non-fatal case falls back to
        // 500 and reports success.
        if (!bRC) {
            if (blIsErrorFatal) {
                log.message ("AsciiCCSID", "read", 
                             "IDS_PROFILE_INVALID_PARAMETER", PROP_ASCII_CCSID); }
            else {
                log.message ("AsciiCCSID", "read", 
                             "IDS_PROFILE_PARAMETER_DEFAULT", PROP_ASCII_CCSID);
                iValue = ASCII_CCSID_DFLT;
                bRC = true; }
        }
        
        return bRC;
    }
    
    
    /**
     * Format ASCII CCSID to String.
     * @param  prop  The properties of a profile.
     * @return true  Data successfully saved.
     */
    public boolean save (Properties prop)
    {
        boolean bRC = true;
        // Saving cannot fail. The number is written in plain decimal, which read parses back to
        // the same value.
        prop.put (PROP_ASCII_CCSID, Integer.toString (iValue));
        return bRC;
    }


    /**
     * Convert ASCII CCSID to int.
     * @return the value.
     */
    public int get ()
    { return iValue; }
    
    
    /**
     * Set ASCII CCSID from int.
     * @param iValue  The new value.
     */
    public void set (int iValue)
    { this.iValue = iValue; }
}
