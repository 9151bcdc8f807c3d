package com.fenrelia.Version;

/**
* This class is for terminal emulator version control.
*/
public class Version {
	/**
	 * Read together as major.minor, here 5.0.
	 */
	public static final int JVER_MAJOR=5;
	public static final int JVER_MINOR=0;
}
