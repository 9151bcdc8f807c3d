/*
 * Holds one queue message text together with a flag marking it as a reply; the copy constructor
 * copies both fields, so the copy refers to the same message string.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

// --------------------------------------------------------------------------
// Data Queue

public class QueueInfo
{
    public QueueInfo(String sMessage, boolean bIsReply)
    {
        this.sMessage = sMessage;
        this.bIsReply = bIsReply;
    }

    public QueueInfo(QueueInfo sFrom)
    {
        this.sMessage = sFrom.sMessage;
        this.bIsReply = sFrom.bIsReply;
    }
	
    public String    sMessage    = null;
    public boolean   bIsReply    = false;
}
