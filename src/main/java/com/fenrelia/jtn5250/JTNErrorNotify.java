/*
 * Callbacks JTN5250scsrun hands to JTNcm for error text and session names.
 */
package com.fenrelia.jtn5250;

public interface JTNErrorNotify 
{
	void CloseEmulation(String sErrorMsg);
	void setSessionName(String sessionName);
}
