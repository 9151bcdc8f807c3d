package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * source member description
 *
 *
 */

public class HostMemberText {
	// members
	public final static String PROP_HOST_MEMBER_TEXT = "Host.MemberText";

	/** This constant defines the maximum allowed host member description. */
	public final static int MAX_HOST_MEMBER_TEXT = 50;

	/** Defines host member description. */
	protected String sValue = "";
	
	public HostMemberText() {
		sValue = "";
	}

	/**
	 * Reads the parameter host member description from profile.
	 * A missing value gives an empty description, a longer one is truncated.
	 *
	 * @return always <code>true</code>.
	 */
	public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
		// Always returns true, so a missing or overlong value never fails the profile;
		// blIsErrorFatal and log are not used here.
		boolean bRC = true;
		String sTmp = prop.getProperty(PROP_HOST_MEMBER_TEXT);
		
		if (sTmp != null) {
			sTmp = sTmp.trim();
			// The length is checked after trimming. For example, 60 characters of text keep only
			// the first 50.
			if (sTmp.length() > MAX_HOST_MEMBER_TEXT) {
				sTmp = sTmp.substring(0, MAX_HOST_MEMBER_TEXT);
			}
		}
		else {
			sTmp = "";
		}
		sValue = sTmp;
		
		return bRC;
	}

	/**
	 * Saves the parameter host member description in profile.
	 *
	 */
	public boolean save(Properties prop) {
		boolean bRC = true;

		prop.put(PROP_HOST_MEMBER_TEXT, sValue);
		return bRC;
	}

	public String get() {
		return sValue;
	}

	/**
	 * Not limited to MAX_HOST_MEMBER_TEXT; only read() truncates.
	 */
	public void set(String sValue) {
		this.sValue = sValue;
	}
}
