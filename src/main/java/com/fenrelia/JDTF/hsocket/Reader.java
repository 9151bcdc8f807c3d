package com.fenrelia.JDTF.hsocket;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class realize the thread for data-base's server output of the socket.
 * begins reading immediately after it is started and ends its work when closing the connection with
 * the host. During its operation, the reader intercepts incoming data and
 * sequentially writes them into own internal buffer. Methods of this class are used for receiving the
 * data from outside.
 * 
 * @see HSocket
 * @see HSocket#closeDBConversation
 */
public class Reader extends Thread
{   
	/**
	 * A single socket read takes at most this many bytes.
	 */
	protected static final int RCV_INTERNAL_SIZE = 10000;  //internal buffer of reader
     
	/**
	 * Capacity of the ring buffer. When it is full, the reader sleeps 10 ms at a time and stops
	 * reading the socket until getData drains some bytes.
	 */
	protected static final int RCV_BUFFER_SIZE = 1000000; // size of receive buffer

	/**
	 * Ring invariant: iSizeRcvd bytes are stored from iRcvOut onward, wrapping at the end, and
	 * iRcvIn equals (iRcvOut + iSizeRcvd) mod RCV_BUFFER_SIZE. All three change only while this
	 * object is locked.
	 */
	protected byte[] baRcvBuffer      = new byte[RCV_BUFFER_SIZE];
	protected byte[] baInternalBuffer = new byte[RCV_INTERNAL_SIZE];

	// pointer of input in the receive buffer
	protected int iRcvIn = 0;

	// pointer of output from the receive buffer
	protected int iRcvOut  = 0;

	// size of data have been received
	protected int iSizeRcvd = 0;

	
	// data base server output
	protected InputStream dbInput;
	
	protected HSocket hSocket;       

	// thread activity
	private boolean bIsRunning;

	// constructor with 2 parameters:
	// 1. data-base's service port output of the socket
	// 2. reference to main socket's class HSocket's object.
	// inside we turned off thread's activate and fill data members.
	Reader(InputStream dbInput, HSocket hSocket)
	{
		bSetRun(false, true);  // thread is off

		this.dbInput = dbInput;
		this.hSocket = hSocket;
	}

  /*summary: When bSetStat is false, the method only returns current activity's status. Otherwise it sets
  the activity to bRun (waiting up to a second for the thread to end when bRun is false).
  At any situation it return current thread activity.
   parameters:
   1. bRun - activity's action
   2. bSetStat - if true then flag will be change in the opposite case it will remain unchanged
   returns: current thread's status
  */
  public synchronized boolean bSetRun(boolean bRun, boolean bSetStat){
    if(bSetStat){
    	bIsRunning = bRun;
	
    	try{
    		if(!bRun)
				join( 1000 );
    	}
    	catch( InterruptedException eInter )  
    	{    
    	}
    }	
    	
    return bIsRunning; 
  }

  /*summary: Function realize the main reader work:
  *  Function reads data from input socket and copies it into the receive buffer.
  *  While the receive buffer is full, the reader sleeps and waits until the data
  *  is taken out by getData.
  */
  public void run()
  {

    try {
	    int iWasRead;
	    int iToCopy;
	    
	    int iFreeSize;  // how much we can save to RcvBuffer
	    int iInternalIndex;

	    bSetRun(true, true);

		while( bSetRun(true, false) )  // reader is waiting data at runtime
		{
		    // wait for data and receive them to an internal buffer
            iInternalIndex = 0;
	    	// Blocks until at least one byte arrives, or returns -1 at end of stream.
	    	iWasRead = dbInput.read(baInternalBuffer, iInternalIndex, RCV_INTERNAL_SIZE);

	    	// With bSocketOK cleared, the copy loop is skipped and the call below stops the outer
	    	// loop.
	    	if(iWasRead == -1) { // end stream socket
				hSocket.log.message("Reader","run","IDS_END_SOCKET_STREAM");
				hSocket.bSocketOK = false;
	    	}

            // move data from an internal buffer into receive buffer
	    	while(bSetRun(true, false) && hSocket.bSocketOK && iWasRead > 0){
	
	    		synchronized( this )
	    		{
	    			int i1stToCopy = 0;
		    		
		    		// For example, with 999,000 bytes held, 1,000 are free. A 2,500-byte read
		    		// copies 1,000 now and the remaining 1,500 once getData frees space.
		    		iFreeSize = RCV_BUFFER_SIZE-iSizeRcvd; // how much we can save to RcvBuffer
	    			if(iFreeSize > 0){
		    			
		    			// how much data should be saved
		    			if(iFreeSize < iWasRead) // needs more that is ready
		    				iToCopy = iFreeSize;
		    			else
		    				iToCopy = iWasRead; // needed is ready
		    		
		    			iSizeRcvd  +=  iToCopy;
		    			iWasRead -= iToCopy;
		
		    			// save data, wrapping around the end of the receive buffer
		    			if(iRcvIn + iToCopy > RCV_BUFFER_SIZE ){
		    				// For example, with iRcvIn at 999,500 and 1,200 bytes to copy, 500 go
		    				// to the end of the buffer and 700 to its start, leaving iRcvIn at
		    				// 700.
		    				i1stToCopy = RCV_BUFFER_SIZE - iRcvIn;
		    				System.arraycopy(baInternalBuffer, iInternalIndex, 
		    						          baRcvBuffer, iRcvIn, i1stToCopy);
		
		    				iToCopy      = iToCopy - i1stToCopy;
		    				iInternalIndex  += i1stToCopy;
		    				iRcvIn         = 0;
		    			}
		    			
		    			System.arraycopy(baInternalBuffer, iInternalIndex, 
		    			                      baRcvBuffer, iRcvIn, iToCopy);
		    			iRcvIn        += iToCopy;
		    			iInternalIndex     += iToCopy;

		    			notify();  // unblocking methods listeners
	    			}
	    		}
	    		// Zero free space means the buffer is full. The sleep happens outside the lock so
	    		// getData can drain it meanwhile.
	    		if (iFreeSize == 0)
	            	try{
	            	    Thread.sleep(10);
	            	}
	            	catch( InterruptedException eInterrupt ){
	            		hSocket.log.message("Reader","run","IDS_SOCKET_INTERRUPT");
	            		hSocket.bSocketOK = false;

	            	}

	    	}// while( iWasRead > 0 && bThreadRun ) 
	    	
	    	 // The outer loop continues only while bSocketOK holds.
	    	 bSetRun(hSocket.bSocketOK, true); 
		} // while( bThreadRun )
	}
	catch( IOException eIO )
	{
		hSocket.log.message("Reader","run", "IDS_SOCKET_INTERRUPT");

		hSocket.bSocketOK = false;

	}
	finally {
		// Running on the reader's own thread, the join inside bSetRun waits its full second before
		// returning.
		bSetRun(false, true); // thread is over!!!
        hSocket.bSocketOK = false; 
	}	
  }
  
  
  /*summary: Function gets data (iSize bytes) from receive buffer to baData buffer with iIndex index. If
  there is not enough data the function waits for it until the socket is closed; then it returns false.
  If baData is null, the data is only removed from the receive buffer.
  @param baData    - destination buffer
  @param iIndex    - destination's start index
  @param iSize     - volume of the data
  @returns boolean - status of the function (false - not all data was received)
   *
   */
  public  boolean getData(byte[] baData, int iIndex, int iSize) 
  {
    boolean bRC = true;
    int iToCopy = 0;
    int iRemain = iSize; // length of data that should be copied 
    
    try {        
        // While the buffer is empty and the socket is OK, this loop re-checks immediately under
        // the lock; it does not wait.
        while( iRemain > 0 ) { 
          // while we have info (iRemain > 0)
          iToCopy = 0;
          
    	  synchronized( this ) {  // offering lock on the object
            // Bytes already buffered are still delivered after the socket closes. The loop gives
            // up only once the buffer is empty.
            if( iSizeRcvd > 0 ) { // info is exist
            
              if( iRemain > iSizeRcvd ) iToCopy = iSizeRcvd; 
              else                       iToCopy = iRemain;
              iSizeRcvd   -= iToCopy;
              iRemain       -= iToCopy;
              
              int i1stStepCopy = 0;
              
              // Same wrap as in run: the tail of the buffer is copied first, then the reading
              // continues from index 0.
              if( iRcvOut + iToCopy > RCV_BUFFER_SIZE ) {
                i1stStepCopy = RCV_BUFFER_SIZE - iRcvOut;
                if( baData != null )
                  System.arraycopy(baRcvBuffer, iRcvOut, baData, iIndex, i1stStepCopy);
              
                // iIndex also advances when baData is null, so the discard path uses the same
                // arithmetic as a real copy.
                iIndex += i1stStepCopy;
                  
                iToCopy -= i1stStepCopy;
                iRcvOut = 0;
              }
              
              if( baData != null )
                System.arraycopy(baRcvBuffer, iRcvOut, baData, iIndex, iToCopy);
                
              iRcvOut  += iToCopy;
              iIndex += iToCopy;
              
            }
            else if(!hSocket.bSocketOK) 
            	break;
                                       
          }  // synchronized( this )
        } // while( iRemain > 0 

        // After a partial result, the bytes already copied stay in baData and are gone from the
        // buffer.
        if( iRemain > 0 ) // socket was closed before all data was received
          bRC = false;                      
          
    }		      
    catch(ArrayIndexOutOfBoundsException eOutBounds){
      hSocket.log.message("Reader","getData","IDS_EXCEPTION","ArrayIndexOutOfBoundsException");

      bRC = false; 
    }		
    catch(ArrayStoreException eStore){
      hSocket.log.message("Reader","getData","IDS_EXCEPTION","ArrayStoreException");
      bRC = false;
    }

    return bRC; 
  } 
  
}
