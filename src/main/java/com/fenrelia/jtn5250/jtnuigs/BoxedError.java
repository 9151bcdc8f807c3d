/*
 * Thread that starts itself from its constructor to report an error. It builds a MessageBox on the
 * keyboard component, centers it and then disposes it. Afterwards it sends an error reset to the
 * keyboard and clears its alive flag. setMessage can replace the text while the box exists.
 */
package com.fenrelia.jtn5250.jtnuigs;

/**
 * Popup message error.
 */
public class BoxedError extends Thread {

	JKeyboard jkbd;
	String sMessage;
	MessageBox msgBox=null;
	private  static String CONST_THREAD_NAME="BoxedError-";
	private static int iThreadCount=0;
	int iThreadIndex;
	boolean bAlive=false;

	public BoxedError(JKeyboard jkbd, String sMessage){

		super(CONST_THREAD_NAME+iThreadCount);
		// Thread names come from a shared counter; after creating BoxedError-9999 the counter
		// reaches 10000 and wraps back to 0.
		iThreadIndex=iThreadCount++;
		if (iThreadCount>9999) iThreadCount=0;
		//
		this.jkbd=jkbd;
		this.sMessage=sMessage;
		alive(true,true);
		this.start();

	}
	public void run() {
		msgBox = new MessageBox(jkbd, "Error Message", true, 
				1, 
				1, sMessage, jkbd.jdsp.sessionParams.jtnlocale);
		MainConstants.centerDialog(jkbd, msgBox);
		msgBox.disposeMsgBox();
		jkbd.SendErrorReset();
		alive(true, false);
	}

	/**
	 * Setting/Getting alive.
	 */
	public synchronized boolean alive(boolean bSet, boolean bState){
	// Returns the previous flag; passing bSet false only reads it.
	boolean bOld =bAlive;

		if (bSet) bAlive=bState; 
		return (bOld);
	} 
	/**
	 * Changing error message during run time.
	 */
	public synchronized void setMessage(String sNewMessage){

		sMessage=sNewMessage;
		if (msgBox != null) {
			msgBox.changeMessage(sMessage);
		}
			
	}

}
