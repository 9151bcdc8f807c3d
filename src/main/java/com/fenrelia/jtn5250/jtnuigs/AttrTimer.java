/*
 * Daemon thread that, once started, wakes about every CONST_INTERVAL milliseconds and calls
 * blinkAttTimer on the display while both its run flag and its paint flag are true. The flags are
 * shared with other threads only through the two synchronized methods. Clearing the run flag ends
 * the loop after the current sleep and drops the display reference.
 */
package com.fenrelia.jtn5250.jtnuigs;

public class AttrTimer extends Thread {

	static int CONST_INTERVAL = 1000;

	private static String CONST_TNAME = "AttrTimer";
	
	JDisplay jdsp;
	private  boolean bIsRunning, bPaint;

	public AttrTimer(JDisplay jdd) { 
		jdsp = jdd;
		this.setDaemon(true);
		this.setName(CONST_TNAME);
		bSetRun(false, true);
	}
	// ----------------------------------
	
	public synchronized  boolean bSetRun(boolean bRun, boolean bSetStat) {
		// Returns the previous value; with bSetStat false the call is only a read, which the loop
		// condition in run relies on.
		boolean bRet = bIsRunning;
		if (bSetStat) bIsRunning = bRun;
		return bRet;
	} 
	
	public synchronized  boolean bSetPaint(boolean bNewVal, boolean bSetStat) {
		boolean bRet = bPaint;
		if (bSetStat) bPaint = bNewVal;
		return bRet;
	} 

	// ----------------------------------

	public void run() {
		// Both flags are forced true at start, so a paint flag cleared before start() has no
		// effect.
		bSetRun(true, true);
		bSetPaint(true, true);
		while (bSetRun(true, false) ) {	
			try { 
				this.sleep(CONST_INTERVAL); 
			} catch (InterruptedException e) {
			}
			if (bSetPaint(true, false)) { 
				jdsp.blinkAttTimer(this); 
			}
		}
		
		jdsp = null;
	} // end of run

	public void finalize() {
		jdsp=null;
	}

}	// ============================================================================== end of this class ===
