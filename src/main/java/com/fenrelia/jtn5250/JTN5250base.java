/*
 * Base for session runners: jtnClose delegates to closeSessions, which does nothing here.
 */
package com.fenrelia.jtn5250;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

public class JTN5250base
{
	protected JTNLocales jtnlocale;

	public void jtnClose()
	{
		closeSessions();
	}

	public void closeSessions()
	{

	}
}
