/*
 * Starts and tracks printer sessions through static state shared by all instances: active session
 * numbers, a map from session number to JTN5250scsrun, and the last user. init refuses a repeated
 * start; otherwise it runs JTN5250scsrun.init and registers the run. Sessions are closed from
 * finalize once the last counted instance is collected, and the count is updated under the class
 * lock.
 */
package com.fenrelia.jtn5250;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

public class JTN5250scs
{
	public static BitSet sessions = new BitSet();
	public static HashMap hmSessions = new HashMap();

	public static String sPrevUser = "";

	public long KeepAliveT = 90000;

	public static SessNevigator sessNevigate = null;

	static int instanceCount = 0;
	private int iSessNum;

	public JTN5250scs()
	{
		synchronized (JTN5250scs.class)
		{
			instanceCount++;
		}
	}

	public void setSessionsNevigator(SessNevigator sessNevigate)
	{
		JTN5250scs.sessNevigate = sessNevigate;
	}

	public String init(PrinterSession sessionParams, boolean bLocPrinterExists)
	{
		KeepAliveT = sessionParams.lKeepAlive;

		// Unlike the display check, a name ending in '*' is not exempt; any non-empty name that is
		// active for the same user is refused.
		if( !sessionParams.sInfo.sSessName.equalsIgnoreCase("") &&
			sessions.get(sessionParams.sessionNumber) &&
			sPrevUser.equalsIgnoreCase(sessionParams.sUser))
		{
			sessionParams.applet.manageAppletComponents();
System.out.println("Session already started " + sessionParams.sInfo.sSessName);
			return "Session already started."; 
		}

		JTN5250scsrun jtn5250scsrun = new JTN5250scsrun();

		try
		{
			// An empty error string means success. Any other text, or an exception's message, is
			// returned, and nothing is registered.
			String sErrorMsg = jtn5250scsrun.init(sessionParams, bLocPrinterExists);
			if (!sErrorMsg.equals(""))
				return sErrorMsg;
		}
		catch (Exception e)
		{
			return e.getMessage();
		}

iSessNum = sessionParams.sessionNumber;
		sessions.set(sessionParams.sessionNumber);
		hmSessions.put(new Integer(sessionParams.sessionNumber), jtn5250scsrun);
		sPrevUser = sessionParams.sUser;

		return null;
	}

	public void finalize()
	{
System.out.println("JTN5250scs.finalize:  sessionNumber = "+iSessNum);
		synchronized (JTN5250scs.class)
		{
			if (instanceCount <= 0)
				return;

			instanceCount--;
System.out.println("JTN5250scs.finalize: instance count = "+instanceCount);
			if (instanceCount > 0)
				return;
		}

		try
		{
			Iterator iterator = hmSessions.values().iterator();
			while(iterator.hasNext())
			{
				JTN5250scsrun runObj = (JTN5250scsrun)iterator.next();
				runObj.jtnClose();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		hmSessions.clear();
	}
}
