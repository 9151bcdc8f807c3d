package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the File Text parameter of a transfer profile.
 *
 */

public class HostFileText
{
    /**
     * Host File Text profile key.
     */
    public static final String PROP_HOST_FILE_TEXT = "Host.FileText";
    
    /**
     * Maximum length of the "File Text" parameter.
     */
    public static final int MAX_HOST_FILE_TEXT = 50;
    
    /**
     * Internal representation of the File Text value.
     */
    protected String sValue = "";
    

    /**
     * String to be parsed as File Text.
     * @param  prop  The property of a profile.
     * @param blIsErrorFatal Is error fatal?
     * @param log    The log file.
     * @return true  Data successfully read.
     */
    public boolean read (Properties prop, boolean blIsErrorFatal, Log log)
    {
        // This read never fails, and a missing key yields empty text without any log message.
        boolean bRC = true;
        String sTmp = prop.getProperty (PROP_HOST_FILE_TEXT);
        
        if (sTmp != null) {
            sTmp = sTmp.trim();
            // Text is truncated after trimming, so 60 characters keep only the first 50.
            if (sTmp.length() > MAX_HOST_FILE_TEXT)
                sTmp = sTmp.substring (0, MAX_HOST_FILE_TEXT); 
        }
        else sTmp = "";
        
        sValue = sTmp;
        return bRC;
    }
    
    
    /**
     * Format File Text to String.
     * @param  prop  The properties of a profile.
     * @return true  Data successfully saved.
     */
    public boolean save (Properties prop)
    {
        boolean bRC = true;
        // Text from set is saved as given, without trimming or the 50-character limit. Properties
        // rejects null, so after set(null) this put throws NullPointerException.
        prop.put (PROP_HOST_FILE_TEXT, sValue);
        return bRC;
    }
    
    
    /**
     * Get File Text as String.
     * @return the value.
     */
    public String get ()
    { return sValue; }
    
    
    /**
     * Set File Text from String.
     * @param sValue The new value.
     */
    public void set (String sValue)
    { this.sValue = sValue; }
}
