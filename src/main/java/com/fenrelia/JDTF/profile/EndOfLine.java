package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the End of Line (EOL) parameter of a transfer
 * profile.
 *
 */

public class EndOfLine
{
    /**
     * End of line profile key.
     */
    public static final String PROP_END_OF_LINE = "General.EndOfLine";
    
    /**
     * Carriage-return-line-feed string parameter.
     */
    public static final String PROP_CR_LF = "CR/LF";
    
    /**
     * Carriage return string parameter.
     */
    public static final String PROP_CR = "CR";
    
    /**
     * Line feed string parameter.
     */
    public static final String PROP_LF = "LF";
    
    /**
     * Carriage-return-line-feed EOL parameter value.
     */
    public static final short CR_LF = 1;
    
    /**
     * Carriage return EOL parameter value.
     */
    public static final short CR = 2;
    
    /**
     * Line feed EOL parameter value.
     */
    public static final short LF = 3;
    
    /**
     * Internal representation of the EOL parameter value.
     */
    protected short isValue = CR_LF;

    
    /**
     * String to be parsed as EOL.
     * @param prop  The property of a profile.
     * @param blIsErrorFatal Is error fatal?
     * @param log   The log file.
     * @return true Data successfully read.
     */
    public boolean read (Properties prop, boolean blIsErrorFatal, Log log)
    {
        // Matching ignores case and surrounding spaces, so " cr/lf " gives CR_LF. Text like "CRLF"
        // without the slash is invalid.
        boolean bRC = true;
        String sTmp = prop.getProperty (PROP_END_OF_LINE);
        
        if (sTmp != null) {
            sTmp = sTmp.trim();
            if (sTmp.equalsIgnoreCase (PROP_CR_LF)) isValue = CR_LF; 
            else if (sTmp.equalsIgnoreCase (PROP_CR)) isValue = CR; 
            else if (sTmp.equalsIgnoreCase (PROP_LF)) isValue = LF; 
            else bRC = false;
        }
        else bRC = false;
        
        // In the fatal case isValue is unchanged. In the non-fatal case it is reset to CR/LF and
        // the read reports success.
        if (!bRC) {
            if (blIsErrorFatal) {
                log.message ("EndOfLine", "read", 
                             "IDS_PROFILE_INVALID_PARAMETER", PROP_END_OF_LINE); }
            else {
                log.message ("EndOfLine", "read", 
                             "IDS_PROFILE_PARAMETER_DEFAULT", PROP_END_OF_LINE);
                isValue = CR_LF;
                bRC = true; }
        }
        
        return bRC;
    }
    

    /**
     * Format EOL to String.
     * @param  prop  The properties of a profile.
     * @return true  Data successfully saved.
     */
    public boolean save (Properties prop)
    {
        // read and set store only the three known values, so the false branch is reached only if
        // code writes isValue directly.
        boolean bRC = true;
        if (isValue == CR_LF) prop.put (PROP_END_OF_LINE, PROP_CR_LF);
        else if (isValue == CR) prop.put (PROP_END_OF_LINE, PROP_CR);
        else if (isValue == LF) prop.put (PROP_END_OF_LINE, PROP_LF);
        else bRC = false;
        return bRC;
    }


    /**
     * Convert EOL to short.
     * @return the value.
     */
    public short get ()
    { return isValue; }
    
    
    /**
     * Set EOL from short; unknown values are ignored.
     * @param isValue The new value.
     */
    public void set (short isValue)
    { 
      // Unknown numbers are ignored and the previous value is kept.
      if ((isValue == CR_LF) || (isValue == CR) || (isValue == LF))
            this.isValue = isValue; 
    }
}
