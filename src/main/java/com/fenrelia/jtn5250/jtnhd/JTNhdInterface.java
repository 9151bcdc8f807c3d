/*
 * Declares the session calls a host handler offers: reconnect request, connection and server-error
 * state, switching to the next session, and renaming.
 */
package com.fenrelia.jtn5250.jtnhd;

public interface JTNhdInterface
{
	public StringBuffer getReconnectRequest();
	public boolean isTelnetEstablished();
	public boolean connectNextSession();
	public boolean isServerError();

	public void putSessName(String sNewSessName);
}
