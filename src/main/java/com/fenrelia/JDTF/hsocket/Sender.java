package com.fenrelia.JDTF.hsocket;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class realize the thread for data-base's server input of the socket.
 * begins work immediately after it is started and ends it while close the connection with host.
 * During full working cycle the Sender writes the requests into the data-base
 * server input stream. Methods of this class are used to send the data from outside.
 */
public class Sender extends Thread
{	
    // service port input of the socket
    protected OutputStream dbOutput;
	
	// attribute of sending data accomplished
	public boolean bSendCompleted;
	
	// attribute of thread activity
	private boolean bIsRunning;
	
	// main class of socket
	protected HSocket hSocket;
	
	// content of the recent request
	private byte[] baData;
	
	// index of the recent request
	private int iIndex;

	// size of the recent request
	private int iSize;  
	
	Sender(OutputStream dbOutput, HSocket hSocket)
	{
		bSetRun(false, true);    // thread is off

		this.dbOutput = dbOutput;

		bSendCompleted = false;

		this.hSocket = hSocket;

	}

	/**
	 * Starts the thread and polls every 100 ms until run has set the running flag. Returns false
	 * only if the caller is interrupted.
	 */
	public boolean startSender(){
		boolean bRC = true;

		start();

		while(bRC && !bSetRun(false,false)){
		    try{
		        Thread.sleep(100);
		    }
			catch( InterruptedException eInterrupt ){
			    hSocket.log.message("Sender","startSender","IDS_SOCKET_INTERRUPT");
				bRC = false;
			}
		}
		return bRC;
	}

	public synchronized boolean bSetRun(boolean bRun, boolean bSetStat) {
		if(bSetStat){	
			bIsRunning = bRun;
			notify();	// a stop wakes run from its wait for a request, so that the thread ends
		    
			try{
	            if(!bRun)
					join(1000);
	            
			}catch(InterruptedException eInter){	
	        }	
	    }
		return bIsRunning; 
	}	
	
	public void run() {
		try {
			bSetRun(true, true);	
			
			while(bSetRun(true,false)){ // sender is waiting for requests at runtime
			    synchronized(this) {
					// wait() releases this lock, which lets sendData enter, store a request and
					// notify. A request stored while this thread was outside the lock is not waited for,
					// nor is a stop.
					if(baData == null && bIsRunning)
						wait();  // waiting, while data will not be received to main socket class
					// Null or empty data, a negative index or a nonpositive size is not written,
					// but is still reported as completed.
					if(baData != null && baData.length != 0 && iIndex >=0 && iSize > 0)
						try{
							dbOutput.write(baData, iIndex, iSize);
						}catch(IOException eIO) {
						    hSocket.log.message("Sender","run", "IDS_SOCKET_IO_ERROR");

						    hSocket.bSocketOK = false;
						}
						finally{
							// Clearing the request means a later wake-up without a new request
							// writes nothing.
							baData  = null; 
						    iIndex = -1;
							iSize  = -1;
						}
					
					// This ends the polling in sendData.
					bSendCompleted = true;
				} // sunchronized(this) 				
			}// while(bThreadRun)
		}	
		catch(InterruptedException eInter) {
		    hSocket.log.message("Sender","run","IDS_EXCEPTION","InterruptedException");
		    return;
		}	
		finally {
			bSetRun(false, true);
			
			hSocket.bSocketOK = false;
			
			bSendCompleted = true; // report to main class, that sending is completed
		}
	}

	public boolean sendData(byte[] baData, int iIndex, int iSize){
		// While bSocketOK is false, nothing is handed to the thread and false is returned at once.
		boolean bRC = hSocket.bSocketOK;

		if(bRC){
			synchronized(this) {
				this.baData = baData;
				this.iIndex = iIndex;
				this.iSize  = iSize;

				bSendCompleted = false;

				notify(); 		 
			}
			// Polls every 10 ms on the caller's thread until run reports completion.
			while(bRC && !bSendCompleted){
				try{
					sleep(10);
				}
				catch(InterruptedException eInter){
					hSocket.log.message("Sender","sendData","IDS_EXCEPTION","InterruptedException");
					bRC = false;
				}
			}
			// A write error in run clears bSocketOK, so a failed write shows up here as false.
			bRC = bRC && hSocket.bSocketOK;
		}
		return bRC;
	}
	
}
