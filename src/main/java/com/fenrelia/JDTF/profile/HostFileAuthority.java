package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the Host File Authority parameter of a transfer
 * profile.
 *
 */

public class HostFileAuthority
{
    /**
     * Host File Authority profile key.
     */
    public static final String PROP_HOST_AUTHORITY = "Host.Authority";
    
    /**
     * Host File Authority String parameter value.
     */
    public static final String PROP_HOST_AUT_READ = "Read";
    
    /**
     * Host File Authority String parameter value.
     */
    public static final String PROP_HOST_AUT_READ_WRITE = "Read/Write";
    
    /**
     * Host File Authority String parameter value.
     */
    public static final String PROP_HOST_AUT_ALL = "All";
    
    /**
     * Host File Authority String parameter value.
     */
    public static final String PROP_HOST_AUT_NONE = "None";
    
    /**
     * Host File Authority read parameter value.
     */
    public static final short HOST_AUT_READ = 1;
    
    /**
     * Host File Authority Read/Write parameter value.
     */
    public static final short HOST_AUT_READ_WRITE = 2;
    
    /**
     * Host File Authority All parameter value.
     */
    public static final short HOST_AUT_ALL = 3;
    
    /**
     * Host File Authority None parameter value.
     */
    public static final short HOST_AUT_NONE = 4;
    
    /**
     * Internal representation of the Host File Authority value.
     */
    protected short isValue = HOST_AUT_READ_WRITE;
    
    
    /**
     * String to be parsed as Host File Authority.
     * @param  prop  The property of a profile.
     * @param blIsErrorFatal Is error fatal?
     * @param log    The log file.
     * @return true  Data successfully read.
     */
    public boolean read (Properties prop, boolean blIsErrorFatal, Log log)
    {
        boolean bRC = true;
        String sTmp = prop.getProperty (PROP_HOST_AUTHORITY);
        
        if (sTmp != null) {
            sTmp = sTmp.trim();
            // Each comparison covers the whole trimmed string and ignores case, so "Read" and
            // "Read/Write" never match each other, and "read/write" gives READ_WRITE.
            if (sTmp.equalsIgnoreCase (PROP_HOST_AUT_READ)) 
                isValue = HOST_AUT_READ; 
            else if (sTmp.equalsIgnoreCase (PROP_HOST_AUT_READ_WRITE)) 
                isValue = HOST_AUT_READ_WRITE;
            else if (sTmp.equalsIgnoreCase (PROP_HOST_AUT_ALL)) 
                isValue = HOST_AUT_ALL; 
            else if (sTmp.equalsIgnoreCase (PROP_HOST_AUT_NONE)) 
                isValue = HOST_AUT_NONE; 
            else bRC = false;
        }
        else bRC = false;
        
        // In the fatal case isValue keeps its previous value. In the non-fatal case it is reset to
        // the Read/Write default and the read reports success.
        if (!bRC) {
            if (blIsErrorFatal) {
                log.message ("HostFileAuthority", "read", 
                             "IDS_PROFILE_INVALID_PARAMETER",
                             PROP_HOST_AUTHORITY); }
            else {
                log.message ("HostFileAuthority", "read", 
                             "IDS_PROFILE_PARAMETER_DEFAULT",
                             PROP_HOST_AUTHORITY);
                isValue = HOST_AUT_READ_WRITE;
                bRC = true; }
        }
        
        return bRC;
    }
    

    /**
     * Format Host File Authority to String.
     * @param  prop  The properties of a profile.
     * @return true  Data successfully saved.
     */
    public boolean save (Properties prop)
    {
        boolean bRC = true;
        // The words written are the same ones read accepts, so values round-trip. The false branch
        // is reached only if code writes isValue directly, because read and set store only the
        // four known values.
        if (isValue == HOST_AUT_READ) 
            prop.put (PROP_HOST_AUTHORITY, PROP_HOST_AUT_READ);
        else if (isValue == HOST_AUT_READ_WRITE) 
            prop.put (PROP_HOST_AUTHORITY, PROP_HOST_AUT_READ_WRITE);
        else if (isValue == HOST_AUT_ALL) 
            prop.put (PROP_HOST_AUTHORITY, PROP_HOST_AUT_ALL);
        else if (isValue == HOST_AUT_NONE) 
            prop.put (PROP_HOST_AUTHORITY, PROP_HOST_AUT_NONE);
        else bRC = false;
        return bRC;
    }


    /**
     * Convert Host File Authority to short.
     * @return the value.
     */
    public short get ()
    { return isValue; }
    
    
    /**
     * Set Host File Authority from short; unknown values are ignored.
     * @param isValue  The new value.
     */
    public void set (short isValue)
    { 
      // Unknown numbers are ignored and the previous value is kept.
      if ((isValue == HOST_AUT_READ) || (isValue == HOST_AUT_READ_WRITE) ||
          (isValue == HOST_AUT_ALL) || (isValue == HOST_AUT_NONE)) 
            this.isValue = isValue; 
    }
}
