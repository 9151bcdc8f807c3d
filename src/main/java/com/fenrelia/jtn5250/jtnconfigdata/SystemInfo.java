/*
 * Holds one host system's connection settings as eight public string fields. The no-argument
 * constructor leaves them all null, and the copy constructor assigns each field from the source,
 * so both objects hold the same string references.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

// --------------------------------------------------------------------------
// System Info

public class SystemInfo implements Cloneable
{
    public SystemInfo() {}

    public SystemInfo(SystemInfo sFrom) 
    {
        this.sSystemName = sFrom.sSystemName;
        this.sSystemAddress = sFrom.sSystemAddress;
        this.sLangIndex = sFrom.sLangIndex;
        this.sTelnetPort = sFrom.sTelnetPort;
        this.sSMPort = sFrom.sSMPort;
        this.sKAIndex = sFrom.sKAIndex;
        this.sPasswordCase = sFrom.sPasswordCase;
        this.sRedErrorCode = sFrom.sRedErrorCode;
    }

    public String	sSystemName;
    public String	sSystemAddress;
    public String	sLangIndex;
    public String	sTelnetPort;
    public String	sSMPort;
    public String	sKAIndex;
    public String	sPasswordCase;
    public String	sRedErrorCode;
}
