/*
 * Pairs a profile name with a group name, both stored exactly as given.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

public class ProfileNameObject implements Cloneable {
	public String sProfileName;
	public String sGroupName;

	public ProfileNameObject( String sProfileName, String sGroupName) {
		this.sProfileName = sProfileName;
		this.sGroupName	= sGroupName;
	}
}
