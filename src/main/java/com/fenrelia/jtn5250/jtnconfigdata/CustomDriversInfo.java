/*
 * Holds a custom driver's name and path; the copy constructor copies both references and fails on
 * a null source.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

/**
	Data for Custom Driver feature.
 */
public class CustomDriversInfo {
	public String sDriverName;
    public String sDriverPath;
    public CustomDriversInfo(){
    }
    public CustomDriversInfo(CustomDriversInfo sFrom){
		this.sDriverName=sFrom.sDriverName;
		this.sDriverPath=sFrom.sDriverPath;
    }
}
