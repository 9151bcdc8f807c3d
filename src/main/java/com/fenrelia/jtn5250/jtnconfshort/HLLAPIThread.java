package com.fenrelia.jtn5250.jtnconfshort;

/**
 * Polls the native HLLAPI server for commands, runs them on the applet
 * and sends the replies back.
 */
public class HLLAPIThread extends Thread {
	public JTNLoginEmFull applet;
	public boolean bAlive; // flag set to true when thread is running
	public HLLWindowsNative hllNative;
	public boolean started; //flag set to true when thread started (in case of error)
	
	public HLLAPIThread(JTNLoginEmFull applet) {
		this.applet = applet;	
		bAlive = false;	
		hllNative = new HLLWindowsNative();
		started=false;
	}

	public void run(){
		try { 
			started = true; 
			this.alive(true, true);
			int DataReply = 0, iCommandNum = 0;
			boolean bSetReply = false, bSuccess = false;
			String Data = "", reply = "", buffer = "", sCommand = "";
			
			// start the native server
			bSuccess = hllNative.InitSrv();
			System.out.println("hllNative connected= "+bSuccess);
			if(bSuccess){
				 	while (this.alive(false, false)) {
						try {
							Thread.sleep(500);
							sCommand = hllNative.GetCommand();	
		 					if (!sCommand.equals("")) { 
			 					iCommandNum = new Integer(sCommand.substring(0, 3).trim()).intValue();
		 						Data=sCommand.substring(3, sCommand.length());
		 					
		 						if (iCommandNum > 0) {
		 							reply = applet.runHLLAPI(iCommandNum, Data);
		 							DataReply = new Integer(reply).intValue();
									if (reply.equals("0")) {
										buffer = applet.getHLLBuffer();
										System.out.println("HLLAAPI Data return: command num: "+iCommandNum +",buffer="+buffer.toString()+", data Reply: "+DataReply);
										bSetReply = hllNative.SetReply(iCommandNum, buffer, buffer.length(), DataReply);
									} else {
										bSetReply = hllNative.SetReply(iCommandNum, "", 0, DataReply);
									}
									//the command was processed so we can clear the buffer 
									applet.setHLLBuffer("");
									if (!bSetReply)
										System.out.println("Error in data transfer- communication failure");
		 						} 
	 		                    else if(iCommandNum==-1){
	 		                    	String errorReply = hllNative.GetSrvError();
	 		                    	System.out.println("Error in HLLAPIThread: "+errorReply);
	 		                    } 
							}
							
						} catch (Exception e) { e.printStackTrace(); }

					}		
			 	}
		} catch (Exception e) {		
			System.out.println(hllNative.GetSrvError());
			e.printStackTrace();
		} finally {
			hllNative.CloseSrv();
		}
	}

	// synchronized alive function
	public synchronized boolean alive(boolean bSet, boolean bAlive) {
		boolean bRet = this.bAlive;
		if (bSet)
				this.bAlive = bAlive;
			return bRet;
	}
}
