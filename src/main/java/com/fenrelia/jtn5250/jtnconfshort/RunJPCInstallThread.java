package com.fenrelia.jtn5250.jtnconfshort;

/**
 * Runs the installer and waits for it; MessagesThread polls alive to know when it has finished.
 */
public class RunJPCInstallThread extends Thread 
{

	JTNLoginEmFull applet;

	public RunJPCInstallThread(JTNLoginEmFull applet, String JPCinstallLocation)
	{
		this.applet = applet;
		this.JPCinstallLocation = JPCinstallLocation;
		setName("COM.BOS.jtn5250.jtnconfshort.RunJPCInstallThread");
		run = Runtime.getRuntime();
		bAlive = false;
	}

	Runtime	run = null;
	String[] sbCmdarray = new String[1];
	public boolean bAlive;
	int iCount = 0;
	String JPCinstallLocation;



	public void run()
	{
		alive(true, true);

	System.out.println("Spooler installation thread started");

	//get the full path of the jpc install, and run it.

	try
	{
		// Quoting keeps a location containing spaces as one program name on the Windows command
		// line.
		sbCmdarray[0] = "\"" + JPCinstallLocation + "\"";
		Process process = run.exec(sbCmdarray);
		//wait for the process to exit
		int exitCode = process.waitFor();
		//if the process exist normally, (that is in fact there is nothing to wait for
		//becouse the driver arrives as a plug and play, but there is a message to wait for befor user
		//sending the page
	if (exitCode == 0)
	{
			//could terminate the wating window and show the netixt message
			//and to give back the program control to the Spoolers Window.
			//means login from the isession window - show the connections
			//or to send the page if needed .

			applet.setWaitFlag(false);
	}
	else
	{
			// A non-zero exit leaves the wait flag set; only exit code 0 calls setWaitFlag(false).
			alive(true, false);
	}
	}
	//couldn't start the process, so go on.
	catch (Exception ie1)
	{
			alive(true, false);
	}
	// Cleared on every path, which ends the MessagesThread loop.
	alive(true, false);
	System.out.println("Spooler installation thread ended");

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
