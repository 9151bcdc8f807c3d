/*
 * Starts and tracks display sessions through state shared by all instances: a BitSet of active
 * session numbers, a map from session number to its JTN5250run, and the last user who started a
 * session. init works out the host credentials, refuses a repeated start, and otherwise starts a
 * JTN5250run and registers it. closeJTN5250 closes every registered run only when the last
 * instance counted by the constructor is closed.
 */
package com.fenrelia.jtn5250;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class JTN5250
{
	public static BitSet sessions = new BitSet();
	public static HashMap hmSessions = new HashMap();

	public static SessNevigator sessNevigate = null;

	static String sPrevUser = "";

	private String sHostUserID = "";
	private String sHostPassword = "";

	long KeepAliveT = 90000;
	long lReconnectTime = 30000;

	static int instanceCount = 0;

	public JTN5250()
	{
		instanceCount++;
	}

	public void setSessionsNevigator(SessNevigator sessNevigate)
	{
		JTN5250.sessNevigate = sessNevigate;
	}

	public String init(DisplaySession param)
	{

		// When the password is checked via the host, the session user and stored password are
		// used. Otherwise getHostUserPass for the system is split at commas into a user ID and a
		// password, each trimmed, and a missing part keeps its previous value.
		boolean bCheckPasswordViaHost = param.userConf.as400User();

		if (bCheckPasswordViaHost)
		{
			sHostUserID = param.sUser;
			sHostPassword = param.userConf.getPassword();
		}
		else
		{
			StringTokenizer stTmp = new StringTokenizer(param.userConf.getHostUserPass(param.sSysName), ",");
			if (stTmp.hasMoreTokens())
			{
				sHostUserID = stTmp.nextToken().trim();
			};
			if (stTmp.hasMoreTokens())
			{
				sHostPassword = stTmp.nextToken().trim();
			}
			;
			stTmp = null;
		}
		;

		KeepAliveT = KeepAliveT;
		lReconnectTime = lReconnectTime;
		// A start is refused only when the name is non-empty, the name does not end with '*', the
		// session number is already marked active and the same user, ignoring case, started the
		// last session.
		if(!param.sessionName.equals("") && !param.sessionName.endsWith("*") && sessions.get(param.sessionNumber)
		   && sPrevUser.equalsIgnoreCase(param.sUser))
		{
			param.applet.manageAppletComponents();
System.out.println("Session already started " + param.sessionName);
			return "Session already started.";
		}

		JTN5250run jtn5250run = new JTN5250run();

		try
		{
			jtn5250run.init(param);
		}
		catch (Exception e)
		{
			// A failed run init is not registered and its message is returned; a null return means
			// success.
			return e.getMessage();
		}


		sessions.set(param.sessionNumber);
		hmSessions.put(new Integer(param.sessionNumber), jtn5250run);
		sPrevUser = param.sUser;
		return null;
	}

	public String initTrace(DisplaySession param)
	{

		JTN5250run jtn5250run = new JTN5250run();

		try
		{
			jtn5250run.initTrace(param);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return e.getMessage();
		}

		// Trace playback always takes slot 0 and is kept in hmSessions so it is closed with the rest.
		sessions.set(0);
		hmSessions.put(new Integer(0), jtn5250run);
		sPrevUser = "";


		return null;
	}

	public void closeJTN5250()
	{
		// Each close decrements the instance count, and only the call that brings it to zero
		// closes the registered runs.
		if (instanceCount <= 0)
			return;

		instanceCount--;

		if (instanceCount > 0)
			return;

		try
		{
			Iterator iterator = hmSessions.values().iterator();
			while(iterator.hasNext())
			{
				JTN5250run runObj = (JTN5250run)iterator.next();
				runObj.jtnClose();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		hmSessions.clear();
		sessions.clear(0);
	}
}
