/*
 * Runs applet.setLocalPrinters once on its own thread. The bAlive flag is true while that call
 * runs and can be read, or set, through alive, which returns the previous value.
 */
package com.fenrelia.jtn5250.jtnconfshort;

public class SaveParametersThread extends Thread 
{
	public JTNLoginEmFull applet;
	public boolean bAlive;
	public boolean bAll;
    
	public SaveParametersThread( JTNLoginEmFull applet )
	{
	    this.applet = applet;
	    bAlive = false;
	    bAll = bAll;
	}

	public void run()
	{
	    alive(true, true);

		System.out.println("Save printer parameters thread started");
		applet.setLocalPrinters();
		
		System.out.println("Save printer parameters thread ended");

		alive(true, false);
	}

	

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
