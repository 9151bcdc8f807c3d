/*
 * Runs reconnection attempts for a JTNcm on its own thread: one attempt at once, then one every 10
 * seconds until an attempt succeeds, the elapsed milliseconds reach reconnectTimeOut, or the alive
 * flag is cleared. The synchronized alive method is the only state shared with other threads. When
 * every attempt fails, run asks the error notifier to close the emulation.
 */
package com.fenrelia.jtn5250.jtncm;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.util.Date;

public class ReconnectThread extends Thread{

    JTNcm cm = null;
    int iThreadIndex = 0;
    private boolean bAlive = false;
    static int iThreadCounter = 0;
    
    private static final String sName = "ReconnectThread-";

    public ReconnectThread(JTNcm cm)
    {
        this.cm = cm;
        // The static counter gives each instance its own suffix, so the names run
        // ReconnectThread-0, ReconnectThread-1 and so on.
        iThreadIndex = iThreadCounter;

        iThreadCounter++;
    }
    public void run()
    {
        Date dStart = new Date();
        long lStartTime = dStart.getTime();
        boolean bSuccess = false;
        
        this.setName(sName.concat(String.valueOf(iThreadIndex)));
        System.out.println(getName() + " started");
        alive(true, true);
        
        /* On the first try no need to check our state */
        bSuccess = cm.reconnect(cm.reconnectTimeOut);
        Date dCurr = new Date();
        long lTrialTime = dCurr.getTime() - lStartTime;
        
        while ((!bSuccess) && (lTrialTime < cm.reconnectTimeOut) && (alive(false, true)))
        {
            if (!cm.reconnect(lTrialTime - cm.reconnectTimeOut)) {
            	
            	dCurr = new Date();
            	lTrialTime = dCurr.getTime() - lStartTime;
            	try {
            		// Elapsed time is taken before this sleep, so a retry can start up to 10
            		// seconds past the limit: with 60000 ms allowed and 55000 ms elapsed, the next
            		// attempt begins near 65000 ms.
            		ReconnectThread.sleep(10000);
            	} catch (Exception e) {
            		
            	}
            } else {
            	bSuccess = true;
            	break;
            }
        }
        /*
         * need to make sure the reconnect dialog will be dismissed when 
         * we run out reconnect trails. 
         */
        if (lTrialTime >= cm.reconnectTimeOut) {
        	cm.isReconnect(true, false);
        }
        alive(true, false);
        if (!bSuccess)
        {
            /* 
             * We failed to reconnect and ran out of
             * reconnect trials, so the emulation is closed.
             */
        	cm.getErrorNotify().CloseEmulation(JTNLocales.MSG_RECONNECT_EXCEEDED);
            System.out.println(getName() + " reconnect failure");
            
        }
        System.out.println(getName() + " ended");
       
    } /* run */
    
    /**
     * Returns the flag's previous value; with bSet false it only reads, and with bSet true it also
     * stores bVal.
     */
    public  synchronized boolean alive(boolean bSet, boolean bVal)
    {
        boolean bRet = bAlive;
        
        if (bSet == true)
        {
            bAlive = bVal;
        }
        return bRet;
    }
} /* ReconnectThread */
