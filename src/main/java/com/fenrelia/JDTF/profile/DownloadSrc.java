package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the Source File download profile.
 *
 */

public class DownloadSrc extends Download
{
    /**
     * Constructor.
     * @param sName  The name of the profile.
     * @param log    The log file.
     */
    public DownloadSrc (String sName, Log log) { 
        super (sName, log); 
        // Transfer type: source.
        isTransferType = SOURCE; } 


    /**
     * Parses profile (Read all parameters).
     * @param propContainer Client profile container.
     * @param blIsErrorFatal Is error fatal?
     * @return true if successful.
     */
    public boolean read (Properties propContainer, boolean blIsErrorFatal)
    {
        // Source profiles read even fewer options: no leading-zero or decimal-symbol settings and
        // no file type. Those keep their current values.
        boolean bRC = true;

        bRC = bRC && flagHexAsChar.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && ebcdicConversion.readDownload (propContainer, 
                    	                            blIsErrorFatal, log);
        bRC = bRC && asciiCCSID.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && endOfLine.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && hostName.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && fromClause.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcFileName.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcWriteMode.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcPreserveFieldLength.read (propContainer,
                                                 blIsErrorFatal, log);
        
        return bRC;
    }


    /**
     * Formats and saves a Download Source profile. 
     * @return true if successful.
     */
    public boolean save ()
    {
        // This saves the same subset that read accepts. A failing step skips the rest and the
        // write.
        boolean bRC = true;
        Properties prop = new Properties ();

        prop.put ("General.Direction", "Host to PC");
        prop.put ("General.TransferType", "Source");
        bRC = bRC && flagHexAsChar.save (prop);
        bRC = bRC && ebcdicConversion.save (prop);
        bRC = bRC && asciiCCSID.save (prop);
        bRC = bRC && endOfLine.save (prop);
        bRC = bRC && listNames.save (prop);
        bRC = bRC && hostName.save (prop);
        bRC = bRC && fromClause.save (prop);
        bRC = bRC && pcFileName.save (prop);
        bRC = bRC && pcWriteMode.save (prop);
        bRC = bRC && pcPreserveFieldLength.save (prop);
        bRC = bRC && write (prop);

        prop = null;
        
        return bRC;
    }

    
    /**
     * Copies itself to the client profile.
     * @param profile The client profile to be modified.
     */
    public void copy (DownloadSrc profile)
    {
        // Download.copy still transfers the leading-zero and decimal-symbol settings, even though
        // this profile neither reads nor saves them.
        super.copy (profile);
    }
}
