/*
 * Holds display property strings for one session and profile; the copy constructor copies all four
 * references, so both objects share the same String instances.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

/**
	Display Properties features.
 */
public class DisPropInfo implements Cloneable{
	public String sSessName;
	public String sProfileName;
	public String sDisplayColor;
	public String sMorphExpress;

	public DisPropInfo(){
    }

    public DisPropInfo(DisPropInfo sFrom){
		this.sSessName=sFrom.sSessName;
		this.sProfileName=sFrom.sProfileName;
		this.sDisplayColor=sFrom.sDisplayColor;
		this.sMorphExpress=sFrom.sMorphExpress;
	}
}
