package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 *   This class implements the hexadecimal/character parameter 
 * of a transfer profile.
 */


public class HexAsChar 
{
    /**
     * Hexadecimal/character profile key.
     */
    public static final String PROP_HEX_AS_CHAR = "General.HexAsChar";
    
    
    /**
     * Internal representation of boolean value.
     */
    protected boolean bFlag = true;


    /**
     * String to parse value off.
     * @param prop   The property of a profile.
     * @param blIsErrorFatal Is error fatal?
     * @param log    The log file.
     * @return true Read successfully.
     */
    public boolean read (Properties prop, boolean blIsErrorFatal, Log log)
    {
        boolean bRC = true;
        String sTmp = prop.getProperty (PROP_HEX_AS_CHAR);
        
        if (sTmp != null) {
            sTmp = sTmp.trim();
            // Only "Yes" and "No" are accepted, in any case, while "true" or "1" are invalid.
            if (sTmp.equalsIgnoreCase ("Yes")) 
                bFlag = true; 
            else if (sTmp.equalsIgnoreCase ("No")) 
                bFlag = false; 
            else bRC = false;
        }
        else bRC = false;
        
        // In the fatal case bFlag is unchanged. In the non-fatal case it defaults to Yes.
        if (!bRC) {
            if (blIsErrorFatal) {
                log.message ("HexAsChar", "read", 
                             "IDS_PROFILE_INVALID_PARAMETER", PROP_HEX_AS_CHAR); }
            else {
                log.message ("HexAsChar", "read", 
                             "IDS_PROFILE_PARAMETER_DEFAULT", PROP_HEX_AS_CHAR);
                bFlag = true;
                bRC = true; }
        }
        
        return bRC;
    }

    
    /**
     * Format HexAsChar to String.
     * @param prop  The properties of a profile.
     * @return true Format and save successfully.
     */
    public boolean save (Properties prop)
    {
        // Saving always succeeds. It writes "Yes" or "No", the exact words read accepts, so a
        // saved value reads back unchanged.
        boolean bRC = true;
        String sValue;
        if (bFlag) sValue = "Yes";
        else sValue = "No";
        prop.put (PROP_HEX_AS_CHAR, sValue);
        return bRC;
    }
    

    /** 
     * Get method. 
     * @return the value. 
     */ 
    public boolean get () 
    { return bFlag; } 


    /** 
     * Set method. 
     * @param bFlag The new value. 
     */ 
    public void set (boolean bFlag) 
    { this.bFlag = bFlag; } 
}
