/*
 * Low-priority poller that drives a ProgressReport. Every 500 ms it runs the dialog's state
 * machine, and it stops when the dialog clears alive() or the sleep throws.
 */
package com.fenrelia.JDTF.Gui;

public class ProgressReportThread extends Thread {

	ProgressReport dialog; 
	boolean bAlive;
	
	public ProgressReportThread( ProgressReport dialog ) {
		this.dialog = dialog;
		setName( "Progress Report" );
        setPriority(Thread.MIN_PRIORITY);
	} // ProgressReportThread
	
	public void run() {
		alive(true,true);
		 		
		while( alive(false,true) ) { // while dialog alive
			// run state machine
			dialog.stateMachineNextStep();
			try {	sleep( 500 ); }
			catch ( Exception e) {
				break;
			}
			
		} // while
	} // run
	
	/**
	 * Synchronized get-and-set that returns the old flag.
	 */
	public synchronized boolean alive( boolean bSet, boolean bState ) {
		boolean bOld = bAlive;
		if ( bSet )
			bAlive = bState;
		return bOld;
	} // alive
	

} // ProgressReportThread
