package com.fenrelia.jtn5250.jtnconfshort;

/**
 * Starts the installer thread and refreshes the waiting message every half second until that
 * thread clears its flag.
 */
public class MessagesThread extends Thread 
{

	private JTNLoginEmFull applet;
    public boolean bAlive;
	private RunJPCInstallThread runJPCInstallThread;
	private String sJPCinstallLocation;
    
	public MessagesThread(JTNLoginEmFull applet, String sJPCinstallLocation) 
	{
		setName("COM.BOS.jtn5250.jtnconfshort.MessagesThread");
		this.applet = applet;
		this.sJPCinstallLocation = sJPCinstallLocation;
		bAlive = false;
	}

	public void run() 
	{
		try	
		{
			alive(true, true);

			System.out.println("Messages thread started");

			//Here I think we should create the RunJPCInstallThread instance and run it 
			//When installation is finished, RunJPCInstallThread will be die, so we can see it

			//Install the driver and show message to user on the wait screen [like, we are installing a sppool]
			RunJPCInstallThread runJPCInstallThread = new RunJPCInstallThread(applet, sJPCinstallLocation);

			runJPCInstallThread.start();

			// The installer thread sets its flag only once its run begins, so checking at once
			// could see false and skip the loop.
			sleep(1000);    
			while (runJPCInstallThread.alive(false, true)) 
			{
				try	
				{
					sleep(500);
				
				//here we need to check if the without-login = null this means
				//that a session window is waiting for this installation.
				//so the nobody this without login to reapint it!!!
				//so we should check it and reapint instead of the login panel.
	            if ( applet.pnlWithoutLogin == null)
		                applet.repaintPanelForMessages();
				else
						applet.pnlWithoutLogin.repaintPanelForMessages();
				}
				catch (Exception ie)
				{
					// Only the installer's flag is cleared here; its thread and process are not
					// stopped.
					runJPCInstallThread.alive(true, false);
					break;
				}
			}
		}	
		catch (Exception ie1)
		{
			
			alive(true, false);
		}
		
		System.out.println("Messages thread ended");

		// The flag is cleared on every exit path, including after the catch.
		alive(true, false);
	}

	 public synchronized boolean alive(boolean bSet, boolean bAlive) 
	{
		boolean bRet = this.bAlive;

		if (bSet) 
		{ 
			this.bAlive = bAlive;;
		}
		
		return bRet;
	}
}
