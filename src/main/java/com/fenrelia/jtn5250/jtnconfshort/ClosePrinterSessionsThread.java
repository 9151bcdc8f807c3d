/*
 * Thread that closes the named printer session through the applet's closePrinterSessionIfNeed, off
 * the caller's thread. The synchronized alive flag is true while run is working, so other threads
 * can poll it.
 */
package com.fenrelia.jtn5250.jtnconfshort;

/**
 * ClosePrinterSessionsThread is Class that close Printer Session.
 *
 */

public class ClosePrinterSessionsThread extends Thread
{
    public JTNLoginEmFull applet;
    public boolean bAlive;
    public String sActivePrinterSess;

    public ClosePrinterSessionsThread (JTNLoginEmFull applet, String sPrinterSess)
    {
        this.applet = applet;
        bAlive = false;
        sActivePrinterSess = sPrinterSess;
    }
    public void run ()
    {
        alive (true, true);
        applet.closePrinterSessionIfNeed (sActivePrinterSess);
        alive (true, false);
    }

    /**
     * Returns the flag's previous value and stores bAlive only when bSet is true, so alive(false,
     * x) is a pure read.
     */
    public synchronized boolean alive (boolean bSet, boolean bAlive)
    {
        boolean bRet = this.bAlive;
        if (bSet)
            this.bAlive = bAlive;
        return bRet;
    }
}
