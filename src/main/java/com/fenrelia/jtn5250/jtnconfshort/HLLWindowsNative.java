package com.fenrelia.jtn5250.jtnconfshort;

/**
 * 
 * Native bridge to hll.dll. 
 */

public class HLLWindowsNative {

	/**
	 * Init the native server.
	 * 
	 * @return true if the server was started 
	 */
	public native boolean InitSrv();
	
	/**
	 * Read commands from dll 
	 * 
	 * @return the command: the first three characters hold the command number, the rest is the data;
	 * empty if there is no command
	 */
	public native String GetCommand();
	
	
	/**
	 * Set the reply back to dll
	 * 
	 * @param iCommandNum the command number return to dll
	 * @param sReturnCode the reply data
	 * @param iLenStr the length of the reply data
	 * @param iIntData the return code of the command
	 * 
	 * @return true if the reply was sent 
	 */
	public native boolean SetReply(int iCommandNum, String sReturnCode, int iLenStr, int iIntData);
	
	
	/**
	 * Close the server
	 */
	public native void  CloseSrv();	

	/**
	 * Gets last error of the server
	 * 
	 * @return  the error text
	 */
	public native String GetSrvError();
	
	public String sReturnCode="";
	private String sLoad;
	
	public HLLWindowsNative(){
		sLoad=System.getProperty("user.home")+"\\"+"hll.dll";
		try{
		  // dll is loaded from the user's home directory
		    System.out.println("Load library "+sLoad);
		    System.load(sLoad);
		}catch(Exception ex){
		    ex.printStackTrace();		    
		}	
	}
}
