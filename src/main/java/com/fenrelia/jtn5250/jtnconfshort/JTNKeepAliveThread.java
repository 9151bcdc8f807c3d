/*
 * Polls the applet's native list of active JPCs once per second. Whenever the list ends in ';' or
 * equals NO_ACTIVE_PROFILES, it starts a new ClosePrinterSessionsThread with it. Any exception
 * clears the alive flag, which ends the loop.
 */
package com.fenrelia.jtn5250.jtnconfshort;

public class JTNKeepAliveThread extends Thread {
	public boolean bAlive; // flag set to true when thread is running
	JTNLoginEmFull applet;
	
	public JTNKeepAliveThread(JTNLoginEmFull applet){
		this.applet = applet;		
		setName("COM.BOS.jtn5250.jtnconfshort.JTNKeepAliveThread");
		bAlive = false;		
	}

	public void run(){		
		this.alive(true, true);
		System.out.println("Keep Alive thread started");
		
		// With bSet false the second argument is ignored, so this only reads the flag set at
		// start.
		while (this.alive(false, true)) {
			try {
				Thread.sleep(1000);
				String sActivePrinters = applet.windowsNative.GetActiveJPCs();
			    if (sActivePrinters.endsWith(";") || sActivePrinters.equals("NO_ACTIVE_PROFILES")){
					ClosePrinterSessionsThread cp =new ClosePrinterSessionsThread(applet,sActivePrinters);
					cp.start();
			    }
			} catch (Exception ie){
				ie.printStackTrace();
				this.alive(true, false);	
			}
		} // end while
		System.out.println("Keep Alive thread ended");	
	} // end run

	// synchronized alive function
	public synchronized boolean alive(boolean bSet, boolean bAlive) {
		boolean bRet = this.bAlive;
		if (bSet)
				this.bAlive = bAlive;
			return bRet;
	}
}
