/*
 * Runs the program at BSJDTFLocation on a background thread to convert a transfer's source file to
 * a spreadsheet format, writing a log file. When the program exits with 0, it tells MainWnd to
 * stop waiting. The constructor builds the command line, and alive() is a synchronized get-and-set
 * flag that is true while run() executes.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.JDTF.profile.Profile;

public class RunBSJDTFThread extends Thread{
    Runtime run = null;
    public boolean bAlive;
	String BSJDTFLocation;
	String sParams;
	MainWnd mainWnd;

    int iCount = 0;
      
	public RunBSJDTFThread( MainWnd mainWnd, String BSJDTFLocation, String sFileSource, 
		String sFileDest, String sFileLog) {
		this.mainWnd=mainWnd;

		System.out.println("transfer " + sFileSource + " to Excel format");	
		// Host-to-PC transfers pass one -t type value, and every other direction passes XlCSV.
		if (mainWnd.profile.isDirection == Profile.HOST_TO_PC) 
			sParams = "-s \"" + sFileSource + "\" -d \"" +
				sFileDest + "\" -u \"" +
				sFileLog + "\" -t xlExcel9795 -b -y";
		else
			sParams = "-s \"" + sFileSource + "\" -d \"" +
				sFileDest + "\" -u \"" +
				sFileLog + "\" -t XlCSV -b -y";		
		
		this.BSJDTFLocation = BSJDTFLocation;		

		setName("COM.BOS.jtn5250.jtnconfshort.RunBSJDTFThread");

		run = Runtime.getRuntime();
		bAlive = false;
    } // RunBSJDTFThread
          
    public void run() {
	Process process;
        alive(true, true);
	try {
		process = run.exec("\"" + BSJDTFLocation + "\" " + sParams);
		// The child's input is closed and its output and error streams are read on daemon threads,
		// so a child that writes more than a pipe buffer holds cannot stall before waitFor()
		// returns.
		process.getOutputStream().close();
		drain(process.getInputStream());
		drain(process.getErrorStream());
		int exitCode = process.waitFor();

            // The alive flag is cleared on both success and failure, but setWaitFlag(false) is
            // called only for exit code 0.
            if (exitCode == 0) {
                mainWnd.setWaitFlag(false);
  		System.out.println("RunBSJDTFThread exitCode = " + exitCode);
            }
            else {
		System.out.println("RunBSJDTFThread thread error");
            }
            
	  alive(true,false);
        } // try
	catch (Exception e) {
                alive(true,false);
        } // catch
    } // run
	  
    private static void drain(final java.io.InputStream in) {
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try { while (in.read(buf) != -1) { } } catch (java.io.IOException e) { }
                finally { try { in.close(); } catch (java.io.IOException e) { } }
            }
        };
        t.setDaemon(true);
        t.start();
    } // drain

    public synchronized boolean alive(boolean bSet, boolean bAlive) {
        boolean bRet = this.bAlive;
        if( bSet )
            this.bAlive = bAlive;
        return bRet;
    } // alive
} // RunBSJDTFThread
