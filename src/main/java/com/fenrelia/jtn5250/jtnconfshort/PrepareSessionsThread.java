/*
 * Prepares printer session data on its own thread, but only when applet.bLoaded is set. When it
 * was not started from a session, it first calls setPrinterSessionPanel(false). bAlive is true for
 * the duration of run.
 */
package com.fenrelia.jtn5250.jtnconfshort;

public class PrepareSessionsThread extends Thread 
{
	public JTNLoginEmFull applet;
	public boolean bAlive;
	public boolean bFromSess;

	
	public PrepareSessionsThread(JTNLoginEmFull applet, boolean bFromSess)
	{
		this.applet = applet;
        bAlive = false;
		this.bFromSess = bFromSess;
	}

	public void run()
	{
		alive(true, true);

		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!! PrepareSessionsThread thread, before the run loop " + " bLoaded = " + applet.bLoaded);


		//this PAINT comp is called several times, for protection - load only once
		if ( applet.bLoaded )
		{
			if (!bFromSess)
				applet.setPrinterSessionPanel(false);
			applet.prepareAllPrinterSessionData();
	    }

		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! PrepareSessionsThread thread, after the run loop");

		alive(true, false);
	}

	/**
	 * Returns the previous value and replaces it only when bSet is true.
	 */
	public synchronized boolean alive(boolean bSet, boolean bAlive) 
	{
		boolean bRet = this.bAlive;
		if (bSet) 
		{
			this.bAlive = bAlive;
		}
		return bRet;
	}
}
