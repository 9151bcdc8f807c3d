/*
 * Background thread that shows queued server messages one at a time. Other code appends entries
 * with addQueueInfo. Every second the run loop takes the head entry, but only when no reply dialog
 * exists and the applet's bDialog flag is clear. The entry is shown either as a reply dialog,
 * whose text is sent back with JPSPClient, or as a plain information box. The entry leaves the
 * queue only in destroyDialog, after the user closes the box. The loop ends when its own alive
 * flag or applet.alive() becomes false.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.blog.BLog;
import com.fenrelia.jtn5250.jtnconfigdata.QueueInfo;

import java.awt.Dimension;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MsgBoxThread extends Thread 
{
    /**
     * Static, so it is shared by every instance; while non-null, the run loop skips polling.
     */
    protected static DlgReplyMessage dlgReplyMsg = null;
    private JPSPGetReply rep;
    private JPSPClient client;
    private BLog blog;
    public boolean bAlive;
    protected Vector vQueues;
    private JTNLoginEmFull applet;
    
    public MsgBoxThread(JTNLoginEmFull applet) 
    {
        
		setName("COM.BOS.jCentralCommon.MsgBoxThread");
		vQueues = new Vector();
	    bAlive = false;
	    this.applet = applet;
    }

    public void run()
    {
	   	alive(true, true);
		System.out.println("&&&&&&&&&&&&&&&& MsgBoxThread thread, before the run loop");
		// alive(false, true) only reads the flag. Any exception in an iteration clears it, which
		// ends the loop.
		while ( alive(false, true)  && applet.alive() )
		{  
			try
			{
			    sleep(1000);
				if ( dlgReplyMsg == null && !applet.bDialog ) 
					checkQueue();
			}
			catch (Exception e)
			{
				System.out.println("--------- MsgBoxThread Exception ---------");
			    alive(true, false);
			}
        }
		
		System.out.println("&&&&&&&&&&&&&&&& MsgBoxThread thread, stop");
        destroyDialog();
	}

    /**
     * Appends to the tail; checkQueue always reads element 0, so messages are shown in arrival
     * order.
     */
    public synchronized void addQueueInfo(String sMsg, boolean bIsReply)
    {
        QueueInfo queueInfo = new QueueInfo(sMsg, bIsReply);
        vQueues.addElement(queueInfo);
		System.out.println("---------" + "MsgBoxThread addQueueInfo " + "vQueues.size" + "---------" + vQueues.size());
    }

    public void checkQueue() {
	//the message parameters are separated by ':'
	//MSG=message
	//HOST=hostname
	//SESSNAME=sessname

	String sHost = "";
	String sSessName = "";
	String sMessage = "";

        if (vQueues.size() != 0) 
        {
			QueueInfo qInfo = (QueueInfo)vQueues.elementAt(0);
			
			System.out.println("---------qInfo.sMessage = ---------" + qInfo.sMessage);			

			// Splits on ':', so no value can itself contain ':'. For example,
			// "HOST=h1:SESSNAME=s1:MSG=hi" gives host h1, session s1 and message hi. Unknown
			// tokens are ignored, missing keys stay "", and a repeated key keeps its last value.
			StringTokenizer stParams = new StringTokenizer(qInfo.sMessage,":");
			int nTokensNumber = stParams.countTokens();
			for (int i=0; i<nTokensNumber; i++) 
			{
				String sCurrParam = stParams.nextToken();
			
				System.out.println("---------sCurrParam = ---------" + sCurrParam);			
				
				if (sCurrParam.startsWith("HOST="))
				{
					sHost = sCurrParam.substring("HOST=".length());
					
					System.out.println("---------sHost = ---------" + sHost);			
				}
				else if (sCurrParam.startsWith("SESSNAME="))
				{
					sSessName = sCurrParam.substring("SESSNAME=".length());
					
					System.out.println("---------sSessName = ---------" + sSessName);			
				}
				else if (sCurrParam.startsWith("MSG="))
				{
					sMessage = sCurrParam.substring("MSG=".length());
					
					System.out.println("---------sMessage = ---------" + sMessage);			
				}

			}

            JFrame frame = new JFrame();
			Dimension screenSize = frame.getToolkit().getScreenSize();
			// Places a tiny owner frame with its top-left corner at the screen centre; addNotify
			// creates its native peer without showing it.
			frame.setBounds(screenSize.width/2, screenSize.height/2, 20, 20); 			
            frame.addNotify();
			// Set for the whole time a dialog is up, so the run loop will not start another one.
			applet.bDialog = true;
            if (qInfo.bIsReply) 
            {

				dlgReplyMsg = new DlgReplyMessage(frame, sMessage);
				
				System.out.println("---------" + "MsgBoxThread 2 " + "---------");

                // The closing button is read immediately after the dialog is constructed.
                if ( dlgReplyMsg.iClosingButton == 8 )// 8 is the send button
				{
                    String sMsg = dlgReplyMsg.getMessage();
                    sendReplyToServer(sMsg, sHost, sSessName);
                }
            }
			//Show a message to the user
            else
			{
				System.out.println("---------" + "MsgBoxThread BMsgBox " + "vQueues.size" + "---------" + vQueues.size());
				// showMessageDialog blocks until the user dismisses the box.
				JOptionPane.showMessageDialog(frame, sMessage, "Message from " + sSessName, JOptionPane.INFORMATION_MESSAGE);
			}

	        // Removes the message just shown from the head of the queue and releases any reply
	        // dialog.
	        destroyDialog();

            frame.dispose();
            frame = null;

	    applet.bDialog = false;	  
        }
    }    
    
	/**
	 * Also called when run ends, which then drops the current head message if one is queued.
	 */
	public void destroyDialog() 
	{
        if (vQueues.size() > 0)
			vQueues.removeElementAt(0); 
		System.out.println("---------" + "MsgBoxThread destroyDialog " + "vQueues.size" + "---------" + vQueues.size());

		///These steps are essential for the figuring out the new dialog should be created or no
		//[after we decide the new dialog is coming...]
	    //the old one should be closed and we should clear the reference [setting null]
        if ( dlgReplyMsg != null )
        {
            dlgReplyMsg.hide();
            dlgReplyMsg.dispose();
			// Clearing the static reference lets the run loop's null check pick up the next
			// message.
			dlgReplyMsg = null;
        }
    }

    private void sendReplyToServer(String sMsg, String sHost, String sSessname) 
	{
		try{
           
				JPSPClient client = new JPSPClient ( (byte)6 , null ,blog);
				try {
           		
				//client side
				rep = client.sendMSGQreply(sMsg, sHost, sSessname);
           
				// A CC of 0 is reported as a successful send; any other value is logged through
				// logCC. In both cases the finally block closes the client.
				if (rep.getCC()==0)
				{
					System.out.println("The Message queue reply send successfully.");
				}
				else 
				{			
					client.logCC();

					System.out.println("The Message queue reply send with error.");
				}
           
				} finally {
					client.close();
				}
           
				rep=null;
          
           }catch(Exception e){
           	   System.out.println(e);
           }
    }

   /**
    * Returns the previous flag value and overwrites it only when bSet is true; for example,
    * alive(true, false) returns the old state and stops the loop.
    */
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
