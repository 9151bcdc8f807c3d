package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.fileutils.FileUtils;
import com.fenrelia.jtn5250.jtnconfigdata.BnwprtInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.INIFile;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JLabel;

public class JTNLoginEmFull extends  javax.swing.JApplet implements java.awt.event.ActionListener,java.awt.event.FocusListener,java.awt.event.TextListener,
															java.awt.event.ComponentListener,BMultiColumnListListenerJ{   
	protected String sUserINIFileName = "";
	public boolean bDebugMode = false;
	public String sJPCLocation = null;
	public String sCurrentSet = null;
	public String sPrinterIns;
	JTNWithoutLogin pnlWithoutLogin = null;
	private Vector vBnwprtInfos = new Vector();
	JLabel lblStatus;
	public int nHttpPort = 0;
	public boolean bRTL = false;
	Properties pPrinterCfg ;
	public boolean  bNotAllowJPCUpdate = false;
	
	/**
	 * Returns null on any failure, and the caller treats that as a missing file. Debug mode
	 * resolves against the codebase; otherwise the same protocol and host are used with nHttpPort
	 * and the server root.
	 */
	public Properties getServerJPCCfg(){
		Properties JPCCfg = new Properties () ;

		try {
			String sFName = "Plugins/JPC.JTN";
			URL tmpUrl = getCodeBase();
			URL	urlTemp;
			if (bDebugMode)
				urlTemp = new URL(super.getCodeBase(),sFName);
			else
				urlTemp  = new URL (tmpUrl.getProtocol (), tmpUrl.getHost (),nHttpPort ,new StringBuffer("/").append(sFName).toString());
			URLConnection urlConnection = urlTemp.openConnection () ;
			// Caching is turned off so that a changed server file is always read again.
			urlConnection.setUseCaches ( false );
			InputStream urlInputStream = urlConnection.getInputStream () ;
			JPCCfg.load (urlInputStream) ;  
			urlInputStream.close () ;
			return JPCCfg;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Rebuilds vBnwprtInfos from every section that has ServerID, PrinterExe and PrinterVer,
	 * leaving out "Current Install". Returns the last section whose ServerID matches, or null when
	 * none matches or the file cannot be read. If a complete "Current Install" section is present,
	 * setNewInstallParameters runs on the same file after the scan.
	 */
	protected BnwprtInfo findServerIDinBnwprtIniFile(String sFile,String sCurrServerID) {
		
		String sSection = null;
		String sServerID = null;
		BnwprtInfo bnwprtRetInfo = null;
		BnwprtInfo bnwprtInfo = null;
		boolean bCurrInstDirExists = false;
		try {				
			System.out.println(new StringBuffer("Get spooler configuration from ").append(sFile).toString());
			INIFile jadBnwprtiniFile = new INIFile(this,sFile,false);
			Vector vSections = jadBnwprtiniFile.getSectionNames();
			// The list is cleared before parsing, so it only ever holds the sections of the last
			// file read.
			vBnwprtInfos.removeAllElements();
			for (int i=0; i < vSections.size(); i++ ){
				try {
					sSection = (String) vSections.elementAt(i);
					sServerID = jadBnwprtiniFile.getStringValue(sSection,"ServerID");
					bnwprtInfo = new BnwprtInfo();
					bnwprtInfo.sSection 		= sSection;
					bnwprtInfo.sPrinterExe 	= jadBnwprtiniFile.getStringValue(sSection,"PrinterExe");
					bnwprtInfo.sPrinterVer 	= jadBnwprtiniFile.getStringValue(sSection,"PrinterVer");
					bnwprtInfo.sServerID 		= sServerID;
					bnwprtInfo.sServerAddress 	= jadBnwprtiniFile.getStringValue(sSection,"ServerAddress");
					bnwprtInfo.sCompanyName 	= jadBnwprtiniFile.getStringValue(sSection,"CompanyName");
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(( bnwprtInfo != null) && (sServerID!=null) && (bnwprtInfo.sPrinterExe !=null) &&
						(bnwprtInfo.sPrinterVer !=null) && (sSection!=null)) {
					if( ! sSection.equalsIgnoreCase("Current Install")) {
						vBnwprtInfos.addElement(bnwprtInfo);
						if (  sServerID.equals(sCurrServerID)) {
							bnwprtRetInfo = new BnwprtInfo(bnwprtInfo);
						}
					} else {
						bCurrInstDirExists = true;
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bCurrInstDirExists) {
			setNewInstallParameters(sFile);
		}
		return bnwprtRetInfo;
	}
	
	
	/**
	 * Returns false for null. A leading quote means both the first and last character are removed
	 * before the file check.
	 */
	private boolean checkIfExeExists(String sExePath) {

		boolean bResult = true;

		if ( sExePath == null )	{
			bResult = false;
		} else {
			if(sExePath.startsWith("\"")) {
				sExePath = sExePath.substring(1,sExePath.length()-1);
			}
			File fExe = new File(sExePath);
			if(! fExe.isFile()) {
				System.out.println(new StringBuffer("printer client exe file not found: ").append(sExePath).toString());
				bResult = false;
			}
		}
		return bResult;
	}
	/**
	 * Pressing Enter, acted on at key release, works the same as the Start All button.
	 */
	class pressEnterOncmdStartAll implements java.awt.event.KeyListener {

		public void keyPressed(java.awt.event.KeyEvent e) {}

		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
				 pressStartAllButton(); 
		}

		public void keyTyped(java.awt.event.KeyEvent e) {}
	}
	/**
	 * The system name comes first in the parameters, but the copy runs from the user files to the
	 * system files. The registry file is copied only if it can be read.
	 */
	private void copyFilesFromUserToDeploymentDir(String sSystemINIFileName,String sUserINIFileName,
												  String sSystemREGFileName,String sUserREGFileName) {
		FileUtils.CopyFile(sUserINIFileName,sSystemINIFileName);
		File fRegFile = new File(sUserREGFileName);
		if(fRegFile.canRead() ) {
			FileUtils.CopyFile(sUserREGFileName,sSystemREGFileName);
		} else {
			System.out.println(new StringBuffer("Unable to read printer registry file ").append(sUserREGFileName).append(".").toString());
			}
	}
	/**
	 * Returns -1 when Plugins/JPC.JTN is missing or lacks keys, 2 for a restricted user, otherwise
	 * 1 or the result of installJPC. The user's BNWPRT.INI is searched first and the deployment
	 * copy second.
	 */
	private int checkPrinterClientInstall() {

		pPrinterCfg = new Properties ();
		boolean bDeploymentFile = false;
		boolean bUserFile  = false;
		boolean bRestricted = false;
		boolean bServerId = false;
		String sExePath = null;
		double dPrinterVer = 0;
		double dDeplPrinterVer = 0;
		String sSystemINIFileName = null;
		String sSystemREGFileName = null;
		String	sUserDir;

		Properties pServerJPCCfg = getServerJPCCfg();
		if (pServerJPCCfg == null){
			System.out.println(new StringBuffer("ERROR: File Plugins/JPC.JTN")
							   .append(JTNLocales.MSG_FILE_NOT_AVALIABLE).toString());
			return -1;
		}
		String sPrinterCurrVer = pServerJPCCfg.getProperty("CurrJPCVer");
		String sPrinterMinVer = pServerJPCCfg.getProperty("MinJPCVer");
		String sServerID = pServerJPCCfg.getProperty("ServerID");
		String sPrinterExe = pServerJPCCfg.getProperty("PrinterExe");
		String sCompanyName = pServerJPCCfg.getProperty("CompanyName");

		if ((sPrinterCurrVer != null) && (sPrinterMinVer != null) && (sServerID != null) && (sPrinterExe != null)) {
			// A non-numeric CurrJPCVer or MinJPCVer is not caught here and throws out of this
			// method.
			double dServerCurrVer = Double.valueOf(sPrinterCurrVer).doubleValue();
			double dServerMinVer = Double.valueOf(sPrinterMinVer).doubleValue();
			// Paths are built with backslashes from an upper-cased home directory, so this layout
			// assumes Windows.
			sUserDir = System.getProperty("user.home").toUpperCase();			
			sUserINIFileName 		= new String(new StringBuffer(sUserDir).append("\\").append("BNWPRT.INI").toString());
			String sUserREGFileName = new StringBuffer(sUserDir).append("\\").append("jpc.reg").toString();
			if (System.getProperty("deployment.system.home") == null ) {
				String sSystemPath = sUserDir;
				if (sSystemPath == null) {
					sSystemREGFileName = sSystemINIFileName = null;
				} else {
					// The system path is the parent of the upper-cased home directory, e.g.
					// C:\USERS\NAME becomes C:\USERS; with no backslash the whole value is kept.
					int i = sSystemPath.lastIndexOf("\\");
					if( i >= 0)
						sSystemPath = sSystemPath.substring(0,i);
				}
				System.out.println(new StringBuffer("System path for printer configuration file: ").append(sSystemPath).toString());
				sSystemINIFileName 		= new String(new StringBuffer(String.valueOf(sSystemPath)).append("\\").append("BNWPRT.INI").toString());
				sSystemREGFileName 		= new String(new StringBuffer(String.valueOf(sSystemPath)).append("\\").append("jpc.reg").toString());
			} else {
				sSystemINIFileName 		= new String(new StringBuffer(System.getProperty("deployment.system.home")).append("\\").append("BNWPRT.INI").toString());
				sSystemREGFileName 		= new StringBuffer(System.getProperty("deployment.system.home")).append("\\").append("jpc.reg").toString();
			}
			System.out.println(new StringBuffer("sUserREGFileName   =  ").append(sUserREGFileName).toString());
			System.out.println(new StringBuffer("sSystemINIFileName =  ").append(sSystemINIFileName).toString());		
			System.out.println(new StringBuffer("sSystemREGFileName =  ").append(sSystemREGFileName).toString());		
			System.out.println(new StringBuffer("sUserINIFileName   =  ").append(sUserINIFileName).toString());		
			System.out.println(new StringBuffer("sUserREGFileName   =  ").append(sUserREGFileName).toString());		
			//	******* check File in user's home directory ********************

			try {
				BnwprtInfo bnwprtInfo = findServerIDinBnwprtIniFile(sUserINIFileName,sServerID);
				if(bnwprtInfo != null) {
					sPrinterIns = bnwprtInfo.sPrinterVer;
					// A PrinterVer that is not a number throws NumberFormatException, which is
					// caught below; bUserFile then stays false and the deployment file is tried.
					dPrinterVer = Double.valueOf(sPrinterIns).doubleValue();
					sJPCLocation = bnwprtInfo.sPrinterExe;
					sCurrentSet = bnwprtInfo.sCurrentSet;
					pPrinterCfg.setProperty("PrinterVer", sPrinterIns);
					pPrinterCfg.setProperty("PrinterExe", sJPCLocation); 
					// The full quoted PrinterExe is stored in pPrinterCfg first, and only then is
					// sJPCLocation cut down by dropping its first character and its last 14. A
					// value shorter than 15 characters throws here, so the catch below runs,
					// bUserFile stays false and the deployment file is tried instead.
					sJPCLocation = sJPCLocation.substring(1,sJPCLocation.length()-14);
					sExePath = bnwprtInfo.sPrinterExe;
					// This always drops the first and last character, so it assumes PrinterExe is
					// wrapped in quotes; checkIfExeExists removes quotes only when the value
					// starts with one.
					sExePath = sExePath.substring(1,sExePath.length()-1);
					bUserFile = true;
					bServerId = true;
				} else {
					System.out.println(new StringBuffer(sUserINIFileName).append(" was not found").toString());
				}
			}catch(Exception e){
				System.out.println("Unable to read printer configuration file BNWPRT.INI.");
			}	
			if(  !  bUserFile) {
				if( sSystemINIFileName != null) {
					BnwprtInfo bnwprtInfo = findServerIDinBnwprtIniFile(sSystemINIFileName,sServerID);
					if(( bnwprtInfo != null) ) {
						try {			
							sPrinterIns = bnwprtInfo.sPrinterVer;
							dPrinterVer = Double.valueOf(sPrinterIns).doubleValue();
							sCurrentSet = bnwprtInfo.sCurrentSet;
							sJPCLocation = bnwprtInfo.sPrinterExe;
							pPrinterCfg.setProperty("PrinterVer", sPrinterIns);
							pPrinterCfg.setProperty("PrinterExe", sJPCLocation);
							sJPCLocation = sJPCLocation.substring(1,sJPCLocation.length()-14);
			
							sExePath = bnwprtInfo.sPrinterExe;
							sExePath = sExePath.substring(1,sExePath.length()-1);
							bDeploymentFile = true;
							bServerId = true;
						}catch(Exception e){
							e.printStackTrace();
						}				
					}
				}
			}
			System.out.println(new StringBuffer("bNotAllowJPCUpdate = ").append(bNotAllowJPCUpdate).toString());
			// Order matters: a known server whose exe is missing is reinstalled without a
			// question, an unknown server gets an install with a question, and only after that are
			// the files copied.
			if ( bServerId &&  ! checkIfExeExists(sExePath)) {
				return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // fresh install
								  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,false);
			} else if ( ! bServerId) {
				return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // install new printer client 
								  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,true);
			} else if(bServerId && bDeploymentFile) {
				bRestricted = copyINIandREGfiles(sUserINIFileName, sSystemINIFileName, sUserREGFileName, sSystemREGFileName);
			}else if(bServerId && bUserFile) {
				bRestricted = false;
			} 
			System.out.println(new StringBuffer("Restricted user =  ").append(bRestricted).toString());
				
					// compare versions in user's home directory BNWPRT.INI and 
					// deployment BNWPRT.INI - if user's home directory version is older
					// replace it from deployment directory
			if (bUserFile && ( sSystemINIFileName!=null)) {
				try {
					BnwprtInfo  bnwprtInfoTmp = findServerIDinBnwprtIniFile(sSystemINIFileName,sServerID);
					if(bnwprtInfoTmp != null) {
						dDeplPrinterVer = Double.valueOf(bnwprtInfoTmp.sPrinterVer).doubleValue();
					}
				}catch(Exception e){
					System.out.println(new StringBuffer("Unable to read printer configuration file ").append(sSystemINIFileName).append(".").toString());
				}
				System.out.println(new StringBuffer("Printer Ver = ").append(dPrinterVer).toString());
				System.out.println(new StringBuffer("Deployment Printer Ver = ").append(dDeplPrinterVer).toString());
				if (dPrinterVer < dDeplPrinterVer)	 // replace user files by newer deployment files
				{			
					System.out.println(" dPrinterVer < dDeplPrinterVer  ");
					if (copyINIandREGfiles (sUserINIFileName, sSystemINIFileName, sUserREGFileName, sSystemREGFileName)){
						sPrinterIns = sPrinterCurrVer;
						return 1;
					}else {
						return -1;
					}
				}
			}
			// Example: with MinJPCVer 2.0 and CurrJPCVer 2.5, version 1.9 is updated without
			// asking and 2.2 asks the user first. Restricted users get 2, and bNotAllowJPCUpdate
			// gives 1 with no install.
			if(dPrinterVer<dServerMinVer) {
				if(bRestricted) {
					return 2;
				} else if (bNotAllowJPCUpdate) {
						return 1;
				}else
					return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // update printer client 
									  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,false);
			}else if(dPrinterVer<dServerCurrVer) {
				String sMsg;
				if(bRestricted) {
					return 2;
				} else if (bNotAllowJPCUpdate) {
						return 1;
				}
				// For right-to-left locales the title goes before the message.
				if(bRTL){
					sMsg = new StringBuffer(String.valueOf(JTNLocales.STR_TITLE_PRINTER_1)).append(JTNLocales.MSG_UPDATE_JPC_INSTALL).toString();
				} else {
					sMsg = new StringBuffer(String.valueOf(JTNLocales.MSG_UPDATE_JPC_INSTALL)).append(JTNLocales.STR_TITLE_PRINTER_1).toString();
				}
				boolean bRun = questionMsgProcessing(sMsg);

				// Declining the update still ends in checkBnwprtIni and a result of 1.
				if(bRun)			// ask the user whether to run Printer Client Install
					return installJPC(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe, // update printer client 
									  sSystemINIFileName,sUserREGFileName,sSystemREGFileName,sCompanyName,false);
				else {

				
				checkBnwprtIni(sSystemINIFileName, sUserINIFileName, sSystemREGFileName,sUserREGFileName);
			}
			}else {
				checkBnwprtIni(sSystemINIFileName,sUserINIFileName,sSystemREGFileName,sUserREGFileName);
			}
		}else{
			System.out.println("ERROR: File Plugins/JPC.JTN is corrupted");
			return -1;
		}
		
		return 1;
	}
	
	/**
	 * Always overwrites the user INI with the system INI, then imports the registry file silently
	 * and waits for regedit to finish. Returns false only when the registry file cannot be read or
	 * the exec throws; a nonzero exit code still returns true.
	 */
	protected boolean copyINIandREGfiles (String sUserINIFileName, String sSystemINIFileName, 
			String sUserREGFileName, String sSystemREGFileName) {
	  boolean bRet = true;
	  
	  FileUtils.CopyFile( sSystemINIFileName , sUserINIFileName);
	  
	  File fRegFile = new File(sSystemREGFileName);
	  if (fRegFile.canRead()) {
	     try {
	        System.out.println(new StringBuffer("Runtime.getRuntime().exec:   regedit /C /S \"").append(sSystemREGFileName).append("\"").toString());
	        
	        Process process = Runtime.getRuntime().exec(new StringBuffer("regedit /C /S \"").append(sSystemREGFileName).append("\"").toString());
	        
	        int exitCode = process.waitFor();
	        if (exitCode == 0)
	           System.out.println(new StringBuffer(">>>>>>>>>>>>>>>> exitCode = ").append(exitCode).toString());
	        else
	           System.out.println(">>>>>>>>>>>>>>>> thread error");
	     } catch (Exception eExe) {
	        bRet = false;
	        System.out.println(new StringBuffer("Unable to read printer registry file ").append(sSystemREGFileName).append(".").toString());
	        eExe.printStackTrace();
	     }	     
	  } else {
	     bRet = false;
	     System.out.println(new StringBuffer("Unable to read printer registry file ").append(sSystemREGFileName).append(".").toString());
	  }
	  return bRet;	  
	}	
	/**
	 * Writes the install parameters to the user INI and then runs loadJPCinstallFile. If either
	 * step fails, the result is -1. Afterwards the user INI is read again so that the section
	 * named in "Current Install" Result becomes the active printer client.
	 */
	protected int installJPC(String sUserINIFileName,String sPrinterCurrVer,
							 String sServerID,String sPrinterExe,
							 String sSystemINIFileName,String sUserREGFileName,
							 String sSystemREGFileName,String sCompanyName,
							 boolean bQuestion)
	{

		int iResult = -1;
		String sMsg;
		BnwprtInfo bnwprtInfo = null;
		if(writeInstallParameters(sUserINIFileName,sPrinterCurrVer,sServerID,sPrinterExe,sCompanyName)) {
			System.out.println(new StringBuffer("File ").append(sUserINIFileName).append(" has been saved successfully.").toString());
			if (loadJPCinstallFile(bQuestion)) {

				String sSection ="";
				try {
					INIFile inifile = new INIFile(this,sUserINIFileName,false);
					Vector vSections = inifile.getSectionNames();
					boolean bRet = false;
					vBnwprtInfos.removeAllElements();
					String sCurrSet ="";
					for (int i=0; i < vSections.size(); i++ ){
						sSection = (String) vSections.elementAt(i);
						bnwprtInfo = new BnwprtInfo();
						bnwprtInfo.sCurrentSet 	 = sSection;
						bnwprtInfo.sSection = sSection;
						bnwprtInfo.sPrinterExe 		= inifile.getStringValue(sSection,"PrinterExe");
						bnwprtInfo.sPrinterVer 		= inifile.getStringValue(sSection,"PrinterVer");
						bnwprtInfo.sServerAddress 	= inifile.getStringValue(sSection,"ServerAddress");
						bnwprtInfo.sServerID 		= inifile.getStringValue(sSection,"ServerID");
						bnwprtInfo.sCompanyName = inifile.getStringValue(sSection,"CompanyName");

						// sServerID is non-null here because checkPrinterClientInstall calls this
						// only after checking it.
						if(sServerID.equals(bnwprtInfo.sServerID) && sSection.equalsIgnoreCase("Current Install")) {
							String sResult = inifile.getStringValue(sSection,"Result");
							if (sResult != null) {
								if(sResult.startsWith("Set")) {
									sCurrSet = sResult;
									bRet=true;
								}else if (sResult.equalsIgnoreCase("RESTRICTED")) {
									bRet = false;
									vBnwprtInfos.removeAllElements();
									iResult = 2;
									break;
								} else {
									iResult = -1;
								}
							}
						} //if
						if ( ! sSection.equalsIgnoreCase("Current Install") ) {
							 vBnwprtInfos.addElement(bnwprtInfo); // filter out Current Install section
						}	                    
					} //for
					if (! sCurrSet.equals("")) {
						for (int iRc = 0; iRc<vBnwprtInfos.size();iRc++) {
							bnwprtInfo = (BnwprtInfo) vBnwprtInfos.elementAt(iRc);
							if(bnwprtInfo.sSection.equals(sCurrSet)){
								sJPCLocation = bnwprtInfo.sPrinterExe;
								sCurrentSet = bnwprtInfo.sCurrentSet;
								sPrinterIns = bnwprtInfo.sPrinterVer;
								pPrinterCfg.setProperty("PrinterVer", sPrinterIns);
								pPrinterCfg.setProperty("PrinterExe", sJPCLocation);
								sJPCLocation = sJPCLocation.substring(1,sJPCLocation.length()-14);
								// The stored ServerAddress is replaced by the host this applet was
								// loaded from.
								bnwprtInfo.sServerAddress = getCodeBase().getHost();
								vBnwprtInfos.setElementAt(bnwprtInfo, iRc);
								break;
							}
						} //for
					} //if
					bRet = setNewInstallParameters(sUserINIFileName);
					// sSystemINIFileName is null when no deployment location was found; the copy
					// is skipped then.
					if(sSystemINIFileName != null) {
						copyFilesFromUserToDeploymentDir(sSystemINIFileName,sUserINIFileName,sSystemREGFileName,sUserREGFileName);
					}

					sPrinterIns = sPrinterCurrVer;
					iResult = 1;
				}catch(Exception e) {
					System.out.println("Error in installJPC");
					e.printStackTrace();
					iResult = -1;
				} //try
			}  //if(loadJPCinstallFile(bQuestion))

		} else {
			System.out.println(new StringBuffer("Error occurred while saving configuration in file ").append(sUserINIFileName).append(".").toString());
			if(bRTL)
				sMsg = new StringBuffer(".").append(sUserINIFileName).append(JTNLocales.MSG_ERROR_SAVING_IN_FILE).toString();
			else
				sMsg = new StringBuffer(String.valueOf(JTNLocales.MSG_ERROR_SAVING_IN_FILE)).append(sUserINIFileName).append(".").toString();
			// The message goes to the panel when there is one, otherwise to lblStatus.
			if(pnlWithoutLogin == null)
				lblStatus.setText(sMsg);
			else
				pnlWithoutLogin.setStatus(sMsg);
			iResult = -1;
		} //if(writeInstallParameters(sUserINIFileName))

		return iResult;
	}

	/**
	 * Pressing Enter, acted on at key release, works the same as the Start button.
	 */
	class pressEnterOncmdStart implements java.awt.event.KeyListener {

		public void keyPressed(java.awt.event.KeyEvent e) {}

		public void keyReleased(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
				 pressStartButton(); 
		}

		public void keyTyped(java.awt.event.KeyEvent e) {}
	}
}
