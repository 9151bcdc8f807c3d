package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the Plain Text download profile.
 *
 */

public class DownloadPlain extends Download
{
    /**
     * Constructor.
     * @param sName  The name of the profile.
     * @param log    The log file.
     */
    public DownloadPlain (String sName, Log log) { 
        super (sName, log); 
        // Transfer type: plain.
        isTransferType = PLAIN; } 


    /**
     * Parses profile (Read all parameters).
     * @param propContainer Client profile container.
     * @param blIsErrorFatal Is error fatal?
     * @return true if successful.
     */
    public boolean read (Properties propContainer, boolean blIsErrorFatal)
    {
        // As in the other download profiles, the first failure stops all later reads. Plain text
        // reads only the FROM clause among the SQL clauses, and reads neither the PC file type nor
        // the table header.
        boolean bRC = true;

        bRC = bRC && flagHexAsChar.read (propContainer, blIsErrorFatal, log);
        // Only the download conversion values are accepted.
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
        bRC = bRC && pcLeadingZeroes.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcDecimalSymbolIsDot.read (propContainer,
                                                blIsErrorFatal, log);
        
        return bRC;
    }


    /**
     * Formats and saves a Download Plain profile. 
     * @return true if successful.
     */
    public boolean save ()
    {
        // The keys saved here match what read expects, with listNames saved as well. A failing
        // parameter skips the rest of the steps and the write.
        boolean bRC = true;
        Properties prop = new Properties ();

        prop.put ("General.Direction", "Host to PC");
        
        prop.put ("General.TransferType", "Plain");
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
        bRC = bRC && pcLeadingZeroes.save (prop);
        bRC = bRC && pcDecimalSymbolIsDot.save (prop);
        bRC = bRC && write (prop);

        prop = null;
        
        return bRC;
    }

    
    /**
     * Copies itself to the client profile.
     * @param profile The client profile to be modified.
     */
    public void copy (DownloadPlain profile)
    {
        // All fields of this profile live in Download, so the base copy covers everything.
        super.copy (profile);
    }
}
