/*
 * Holds settings shared by all sessions, with fixed defaults in the no-argument constructor and a
 * copy constructor.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import java.util.Properties;

/**
	All common settings (not belongs to sessions).
 */
public class CommonSettings{
	public boolean bCheckPassExp;
	public String sPassExpInt;
	public String sMinPassLength;
	public String sNumDaysNotice;
	public String sPassGenNum;
    public Properties pSettings;
    
	public CommonSettings(){
		bCheckPassExp=false;
		sPassExpInt="90";
        sMinPassLength="3";
        sNumDaysNotice="14";
		sPassGenNum="0";
        pSettings=new Properties();
	}
	public CommonSettings(CommonSettings sFrom){
		this.bCheckPassExp=sFrom.bCheckPassExp;
		this.sPassExpInt=sFrom.sPassExpInt;
        this.sMinPassLength=sFrom.sMinPassLength;
        this.sNumDaysNotice=sFrom.sNumDaysNotice;
		this.sPassGenNum=sFrom.sPassGenNum;
        // The Properties object is shared rather than duplicated, so changes made through either
        // instance show in both; a null source throws NullPointerException.
        this.pSettings=sFrom.pSettings;
	}
}
