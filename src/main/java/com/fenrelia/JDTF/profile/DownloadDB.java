package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * This class implements the database download profile.
 *
 */

public class DownloadDB extends Download
{
    /**
     * The "Select" clause.
     */
    public SqlSelect selectClause = new SqlSelect ();
    
    /**
     * The "Join" clause.
     */
    public SqlJoin joinClause = new SqlJoin ();

    /**
     * The "Where" clause.
     */
    public SqlWhere whereClause = new SqlWhere ();
    
    /**
     * The "Group By" clause.
     */
    public SqlGroupBy groupbyClause = new SqlGroupBy ();
    
    /**
     * The "Having" clause.
     */
    public SqlHaving havingClause = new SqlHaving ();
    
    /**
     * The "Order By" clause.
     */
    public SqlOrderBy orderbyClause = new SqlOrderBy ();
    
    /**
     * PC option - Add table Attribute Header
     */
    public PCAddTableHeader pcAddTableHeader = new PCAddTableHeader ();
    
    /**
     * Constructor.
     * @param sName  The name of the profile.
     * @param log    The log file.
     */
    public DownloadDB (String sName, Log log) { 
        super (sName, log); 
        // Transfer type: conversion.
        isTransferType = CONVERSION; } 


    /**
     * Parses profile (Read all parameters).
     * @param propContainer Client profile container.
     * @param blIsErrorFatal Is error fatal?
     * @return true if successful.
     */
    public boolean read (Properties propContainer, boolean blIsErrorFatal)
    {
        // Each step runs only while every earlier one succeeded. After the first failure the
        // remaining parameters are not read and keep their current values. The FROM clause must be
        // read before the join, because its location count decides whether a join is expected.
        boolean bRC = true;

        bRC = bRC && flagHexAsChar.read (propContainer, blIsErrorFatal, log);
        // Download profiles use readDownload, so only "EBCDIC to ASCII" or "EBCDIC to ANSI" are
        // accepted here.
        bRC = bRC && ebcdicConversion.readDownload (propContainer, 
                                                    blIsErrorFatal, log);
        bRC = bRC && asciiCCSID.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && endOfLine.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && hostName.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && fromClause.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && selectClause.read (propContainer, blIsErrorFatal, log);
        // With a single location no join is read, and joinClause keeps whatever it held.
        if (bRC && (fromClause.getLocationNumber() > 1))
            bRC = bRC && joinClause.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && whereClause.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && groupbyClause.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && havingClause.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && orderbyClause.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcFileName.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcFileType.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcWriteMode.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcPreserveFieldLength.read (propContainer,
                                                 blIsErrorFatal, log);
        bRC = bRC && pcLeadingZeroes.read (propContainer, blIsErrorFatal, log);
        bRC = bRC && pcDecimalSymbolIsDot.read (propContainer,
                                                blIsErrorFatal, log);
        bRC = bRC && pcAddTableHeader.read (propContainer, blIsErrorFatal, log);
        
        return bRC;
    }


    /**
     * Formats and saves a download Conversion profile. 
     * @return true if successful.
     */
    public boolean save ()
    {
        // The direction and transfer type are fixed strings for this profile class. If any
        // parameter fails to save, the later ones are skipped and write is never called.
        boolean bRC = true;
        Properties prop = new Properties ();

        prop.put ("General.Direction", "Host to PC");
        
        prop.put ("General.TransferType", "Conversion");
        bRC = bRC && flagHexAsChar.save (prop);
        bRC = bRC && ebcdicConversion.save (prop);
        bRC = bRC && asciiCCSID.save (prop);
        bRC = bRC && endOfLine.save (prop);
        bRC = bRC && listNames.save (prop);
        bRC = bRC && hostName.save (prop);
        bRC = bRC && fromClause.save (prop);
        bRC = bRC && selectClause.save (prop);
        // This uses the same condition as read, so a single-location profile is saved without a
        // join key.
        if (bRC && (fromClause.getLocationNumber() > 1))
            bRC = bRC && joinClause.save (prop);
        bRC = bRC && whereClause.save (prop);
        bRC = bRC && groupbyClause.save (prop);
        bRC = bRC && havingClause.save (prop);
        bRC = bRC && orderbyClause.save (prop);
        bRC = bRC && pcFileName.save (prop);
        bRC = bRC && pcFileType.save (prop);
        bRC = bRC && pcWriteMode.save (prop);
        bRC = bRC && pcPreserveFieldLength.save (prop);
        bRC = bRC && pcLeadingZeroes.save (prop);
        bRC = bRC && pcDecimalSymbolIsDot.save (prop);
        bRC = bRC && pcAddTableHeader.save (prop);
        bRC = bRC && write (prop);

        prop = null;
        
        return bRC;
    }


    /**
     * Builds an SQL statement from all SQL clauses.
     * @return String containing the full SQL statement of the profile.
     */
    public String getSQL ()
    {
        // The select clause gets a trailing space, and no other separator is added between clauses
        // here. The join text is not appended on its own but passed to the WHERE clause. With one
        // location it is an empty string.
        String sSql = "";
        String sJoin = "";
        
        sSql = sSql + selectClause.getClause () + " ";
        sSql = sSql + fromClause.getClause ();
        if (fromClause.getLocationNumber() > 1)
            sJoin = joinClause.getClause ();
        sSql = sSql + whereClause.getClause (sJoin);
        sSql = sSql + groupbyClause.getClause ();
        sSql = sSql + havingClause.getClause ();
        sSql = sSql + orderbyClause.getClause ();
        
        return sSql;
    }
    
    /**
     * Builds an SQL statement from all SQL clauses, using the TCP/IP form
     * of the "FROM" clause.
     * @return String containing the full SQL statement of the profile.
     */
    public String getTcpSQL ()
    {
        // This is identical to getSQL except for the TCP/IP form of the FROM clause. Keep both in
        // step when changing the clause order.
        String sSql = "";
        String sJoin = "";
        
        sSql = sSql + selectClause.getClause () + " ";
        sSql = sSql + fromClause.getTcpClause ();
        if (fromClause.getLocationNumber() > 1) 
            sJoin = joinClause.getClause ();
        sSql = sSql + whereClause.getClause (sJoin);
        sSql = sSql + groupbyClause.getClause ();
        sSql = sSql + havingClause.getClause ();
        sSql = sSql + orderbyClause.getClause ();
        
        return sSql;
    }
    
    
    /**
     * Copies itself to the client profile.
     * @param profile The client profile to be modified.
     */
    public void copy (DownloadDB profile)
    {
        // Unlike read and save, this copies the join clause whatever the location count.
        super.copy (profile);
        profile.selectClause.set (selectClause.get ());
        profile.joinClause.set (joinClause.get ());
        profile.whereClause.set (whereClause.get ());
        profile.groupbyClause.set (groupbyClause.get ());
        profile.havingClause.set (havingClause.get ());
        profile.orderbyClause.set (orderbyClause.get ());
        profile.pcAddTableHeader.set (pcAddTableHeader.get ());
    }
}
