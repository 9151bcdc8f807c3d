package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the EBCDIC conversion parameter of a transfer
 * profile.
 *
 */

public class EBCDICConversion
{
    /**
     * EBCDIC conversion profile key.
     */
    public static final String PROP_EBCDIC_CONVERSION = "General.EBCDICConversion";
    
    /**
     * Download EBCDIC to ASCII string parameter.
     */
    public static final String PROP_EBCDIC_TO_ASCII = "EBCDIC to ASCII";
    
    /**
     * Download EBCDIC to ANSI string parameter.
     */
    public static final String PROP_EBCDIC_TO_ANSI = "EBCDIC to ANSI";
    
    /**
     * Upload EBCDIC from ASCII string parameter.
     */
    public static final String PROP_EBCDIC_FROM_ASCII = "EBCDIC from ASCII";
    
    /**
     * Upload EBCDIC from ANSI string parameter.
     */
    public static final String PROP_EBCDIC_FROM_ANSI = "EBCDIC from ANSI";
    
    /**
     * EBCDIC conversion is unknown.
     */
    public static final short EBCDIC_CONVERSION_UNKNOWN = 0;
    
    /**
     * EBCDIC to ASCII conversion parameter value.
     */
    public static final short EBCDIC_CONVERSION_TO_ASCII = 1;
    
    /**
     * EBCDIC to ANSI conversion parameter value.
     */
    public static final short EBCDIC_CONVERSION_TO_ANSI = 2;
    
    /**
     * EBCDIC from ASCII conversion parameter value.
     */
    public static final short EBCDIC_CONVERSION_FROM_ASCII = 3;
    
    /**
     * EBCDIC from ANSI conversion parameter value.
     */
    public static final short EBCDIC_CONVERSION_FROM_ANSI = 4;
    
    /**
     * Internal representation of the EBCDIC conversion parameter value.
     */
    protected short isValue = EBCDIC_CONVERSION_UNKNOWN;


    /**
     * String to be parsed as EBCDIC conversion.
     * @param  prop  The property of a profile.
     * @param blIsErrorFatal Is error fatal?
     * @param log    The log file.
     * @return true  Data successfully read.
     */
    public boolean readDownload (Properties prop, boolean blIsErrorFatal, 
                                 Log log)
    {
        // Matching ignores case and surrounding spaces, so " ebcdic to ansi " gives TO_ANSI.
        // Upload values such as "EBCDIC from ASCII" count as invalid here.
        boolean bRC = true;
        String sTmp = prop.getProperty (PROP_EBCDIC_CONVERSION);
        
        if (sTmp != null) {
            sTmp = sTmp.trim();
            if (sTmp.equalsIgnoreCase (PROP_EBCDIC_TO_ASCII)) 
                isValue = EBCDIC_CONVERSION_TO_ASCII;
            else if (sTmp.equalsIgnoreCase (PROP_EBCDIC_TO_ANSI)) 
                isValue = EBCDIC_CONVERSION_TO_ANSI; 
            else bRC = false;
        }
        else bRC = false;
        
        // In the fatal case isValue is unchanged and may still be UNKNOWN. In the non-fatal case
        // it takes the download default, EBCDIC to ASCII, and the read reports success.
        if (!bRC) {
            if (blIsErrorFatal) {
                log.message ("EBCDICConversion", "read", 
                             "IDS_PROFILE_INVALID_PARAMETER",
                             PROP_EBCDIC_CONVERSION); }
            else {
                log.message ("EBCDICConversion", "read", 
                             "IDS_PROFILE_PARAMETER_DEFAULT",
                             PROP_EBCDIC_CONVERSION);
                isValue = EBCDIC_CONVERSION_TO_ASCII;
                bRC = true; }
        }
        
        return bRC;
    }


    /**
     * String to be parsed as EBCDIC conversion.
     * @param  prop  The property of a profile.
     * @param blIsErrorFatal Is error fatal?
     * @param log    The log file.
     * @return true  Data successfully read.
     */
    public boolean readUpload (Properties prop, boolean blIsErrorFatal, 
                               Log log)
    {
        // This mirrors readDownload for the upload direction, and download values count as invalid
        // here.
        boolean bRC = true;
        String sTmp = prop.getProperty (PROP_EBCDIC_CONVERSION);
        
        if (sTmp != null) {
            sTmp = sTmp.trim();
            if (sTmp.equalsIgnoreCase (PROP_EBCDIC_FROM_ASCII)) 
                isValue = EBCDIC_CONVERSION_FROM_ASCII;
            else if (sTmp.equalsIgnoreCase (PROP_EBCDIC_FROM_ANSI)) 
                isValue = EBCDIC_CONVERSION_FROM_ANSI; 
            else bRC = false;
        }
        else bRC = false;
        
        if (!bRC) {
            if (blIsErrorFatal) {
                log.message ("EBCDICConversion", "readUpload", 
                             "IDS_PROFILE_INVALID_PARAMETER",
                             PROP_EBCDIC_CONVERSION); }
            else {
                log.message ("EBCDICConversion", "readUpload", 
                             "IDS_PROFILE_PARAMETER_DEFAULT",
                             PROP_EBCDIC_CONVERSION);
                // The upload default is EBCDIC from ASCII.
                isValue = EBCDIC_CONVERSION_FROM_ASCII;
                bRC = true; }
        }
        
        return bRC;
    }
    

    /**
     * Format EBCDIC conversion to String.
     * @param  prop  The properties of a profile.
     * @return true  Data successfully saved.
     */
    public boolean save (Properties prop)
    {
        // While isValue is still UNKNOWN, its initial value until a successful read or set,
        // nothing is written and false is returned. That stops a profile save before its write.
        boolean bRC = true;
        if (isValue == EBCDIC_CONVERSION_FROM_ASCII)
            prop.put (PROP_EBCDIC_CONVERSION, PROP_EBCDIC_FROM_ASCII);
        else if (isValue == EBCDIC_CONVERSION_FROM_ANSI)
            prop.put (PROP_EBCDIC_CONVERSION, PROP_EBCDIC_FROM_ANSI);
        else if (isValue == EBCDIC_CONVERSION_TO_ASCII)
            prop.put (PROP_EBCDIC_CONVERSION, PROP_EBCDIC_TO_ASCII);
        else if (isValue == EBCDIC_CONVERSION_TO_ANSI)
            prop.put (PROP_EBCDIC_CONVERSION, PROP_EBCDIC_TO_ANSI);
        else bRC = false;
        return bRC;
    }


    /**
     * Convert EBCDIC conversion to short.
     * @return the value.
     */
    public short get ()
    { return isValue; }
    
    
    /**
     * Set EBCDIC conversion from short; unknown values are ignored.
     * @param isValue  The new value.
     */
    public void set (short isValue)
    { 
      // UNKNOWN is not accepted, so once a known value is held it never returns to UNKNOWN.
      // Copying from a profile whose conversion is UNKNOWN leaves the target's value unchanged.
      if ((isValue == EBCDIC_CONVERSION_FROM_ASCII) ||
          (isValue == EBCDIC_CONVERSION_FROM_ANSI) ||
          (isValue == EBCDIC_CONVERSION_TO_ASCII) ||
          (isValue == EBCDIC_CONVERSION_TO_ANSI))
            this.isValue = isValue; 
    }
}
