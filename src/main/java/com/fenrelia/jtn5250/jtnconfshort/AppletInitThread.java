package com.fenrelia.jtn5250.jtnconfshort;

/**
 * AppletInitThread runs the user logon or the JPC check of the applet
 * in its own thread.
 *
 */

public class AppletInitThread extends Thread
{
    public JTNLoginEmFull applet;
    public boolean bAlive;
    public boolean bFromLogin;

    /**
     * AppletInitThread - create thread
     * @param applet applet to initialize
     * @param bFromLogin true when started from the login
     */
    public AppletInitThread (JTNLoginEmFull applet, boolean bFromLogin)
    {
    	this.applet = applet;
    	bAlive = false;
    	this.bFromLogin = bFromLogin;
    }
    /**
     * Keeps the flag true while the logon or JPC check runs, so a caller polling alive(false, ...)
     * sees true until the chosen call returns.
     */
    public void run ()
    {
    	alive (true, true);
    	if (bFromLogin ||applet.bRunJDTF)
    		applet.UserLogonPerforming();
    	else
    		applet.checkJPC();
    	alive (true, false);
    }

    /**
     * With bSet false this only reads the flag; with bSet true it also stores bAlive. It always
     * returns the value from before the call, and it is synchronized so other threads see a
     * consistent flag.
     */
    public synchronized boolean alive (boolean bSet, boolean bAlive)
    {
    	boolean bRet = this.bAlive;
    	if (bSet)
    		this.bAlive = bAlive;
    	return bRet;
    }
}
