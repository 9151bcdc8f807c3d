/*
 * Wraps a native library whose methods are declared native here and implemented inside
 * bswinprt2.dll. The constructor loads that DLL from the given directory and immediately calls
 * MainInit, storing its string result in sReturnCode. Every other native method depends on that
 * load having succeeded first.
 */
package com.fenrelia.jtn5250.jtnconfshort;

public class WindowsNative 
{
	private String sLoad;
	/**
	 * Empty until MainInit overwrites it in the constructor.
	 */
	public String sReturnCode = ""; //no error	

	
	
	public native boolean GetWinPrtList();

	public native String GetAuxPrtSess(String sPrinterName, String sSessId, int iJPCIndex);

	public native String SetSessParam(String sSessionID, String sParamName, String sParamValue);

	public native String GetSessParam(String sSessionID, String sParamName);

	public native boolean ExportProfile(String sFileName);

	public native String GetSelectedPrinter(String sSessID);

	public native String GetJPCProfList();

	public native String GetTISID();

	public native String GetMID(boolean bEmulator);

	public native boolean SetTISID(String sTISID, String sMID);

	public native String MainInit(String sJPCLocation);

	public native boolean GetDEVMODE(String sPrinterName);

	public native boolean SetDEVMODE(String sPrinterName);

	public native boolean PrintTestPage(String sPrinterName);

	public native String PrinterValidChk(String sPrinterName);

	public native boolean ExportCustDrvList(String sFileName);

	public native boolean ShowPrintProp(String sPrinterName);

	public native boolean StartJPC(String sProfileName);

	public native boolean EndJPC(String sProfileName);

	public native String GetActiveJPCs();

	public native boolean MainExit();

	public native boolean RenameProfile(String sOldName, String sNewName);

	public native boolean UpdateTrayMenu(String sProfileName, String sMenuText);

	public native boolean GetParams(String sSectionName, String sKeyName, int iStrPtr, int iStrLen);

	public native boolean SetParams(String sSectionName, int iStrPtr, int iStrLen);

	public native boolean InitLogParams(boolean bLogLevel, String sLogFileName, int iMaxSize, boolean bAppend);

	public native boolean SetInstanceMutex(boolean bState);

	public native String GetAuxDevNames();



	public WindowsNative(String sJPCLocation, String sAppletID)
	{
		// Builds a Windows-style absolute path, as System.load requires: the directory plus
		// "\bswinprt2.dll".
		sLoad = sJPCLocation + "\\bswinprt2.dll";
	
		try
		{
			System.out.println("Load library " + sLoad);
		
			System.load(sLoad);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Runs even after a caught load exception; the returned text is logged below.
		sReturnCode = MainInit(sJPCLocation);

		System.out.println("Library load return code = " + sReturnCode);
	}
}
