/*
 * Loads a per-user properties file and a shared CommonSettings.JTN file over HTTP from the
 * applet's server, turns the user entries into normalized fields of a UsersFileInfo, and answers
 * permission and preference queries from those fields. initialize must run first: it reads the
 * common settings, fetches and parses the user file, then builds the toolbar list and the list of
 * old passwords, and every getter afterwards reads the uInfo it created. Setters change uInfo and
 * its pUser properties, which saveUser or saveToFile then hand to SaveProp under a path built from
 * JPSPClient.sUser. Passwords are held decoded in memory and pass through CodePassword on both
 * load and store.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnutil.SaveProp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class JTNUsersFileData
{
	/**
	 * Cast to JTNLoginEmFull by both loaders to get the HTTP port; the casts sit inside their try
	 * blocks, so a parent of another type makes loading fail rather than throw.
	 */
	private JApplet applet;
	/**
	 * Relative path of the user file; a successful initialize cuts the .JTN extension off this
	 * field in place, so initialize is meant to be called once per instance.
	 */
	private String sFileName;
	private UsersFileInfo uInfo;
	/**
	 * When true, initialize ends with SetLightUsersFileInfo whether or not the file loaded.
	 */
	private boolean bLight;
	/**
	 * Replaced on every readCommonSettings call; after a failed read this field keeps the emptied
	 * object while the method returns a different new one.
	 */
	public CommonSettings commonSettings;

public JTNUsersFileData(JApplet aParent, String sFName, boolean _bLight)
 {
		applet = aParent;
		sFileName = sFName;
		bLight = _bLight;
  }

/**
 * Returns true only when the user file was fetched, parsed and held at least four entries; the
 * local is named bError but true means success. On false, uInfo exists but none of its fields
 * below are filled from the file.
 */
public boolean initialize(boolean bDebugMode)
 {
	boolean bError = true;
	// Common settings are read first and unconditionally; the result is only kept in the
	// commonSettings field.
	readCommonSettings(bDebugMode);
	uInfo=new UsersFileInfo();
	uInfo.pUser.clear();
	try
	 {
		InputStream urlInputStream;
		URL tmpUrl=((JTNLoginEmFull)applet).getCodeBase();
		URL urlTemp;
		// Debug mode resolves the name against the page's document base; otherwise the URL keeps
		// the code base protocol and host, swaps in nHttpPort, and roots the name at the server
		// top with a leading slash.
		if (bDebugMode)
			urlTemp=new URL(applet.getDocumentBase(),sFileName);
		else
			urlTemp=new URL(tmpUrl.getProtocol(),tmpUrl.getHost(),((JTNLoginEmFull)applet).nHttpPort,
							 "/" + sFileName);
		URLConnection urlConnection=urlTemp.openConnection();
		// Disabling caches makes each call fetch the current file, which matters after a save.
		urlConnection.setUseCaches(false);
		urlInputStream=urlConnection.getInputStream();
		try
		 {
			uInfo.pUser.load(urlInputStream);
		 }
		finally
		 {
			// Closes the stream even when load throws; that exception still reaches the outer
			// catch.
			urlInputStream.close();
		 }
	 }
	catch(Exception e1)
	 {
		// Any failure here, such as a bad URL, a connection error, a parse error or a wrong applet
		// type, ends in false.
		bError=false;
	 }
	// Fewer than four keys counts as a failed load even when reading worked, so an empty file
	// returns false.
	if (uInfo.pUser.size() < 4)
		bError=false;

	 if (bError)
		{
			String sTmp;
			String sTmp1 = "";
			// The user name is taken from the file name. Trace for "Users/jdoe.JTN": iPos is 10
			// and iPos1 is 5, sFileName becomes "Users/jdoe" and the name is "jdoe". With no slash
			// iPos1 is -1 and the whole base name is used; with ".JTN" absent or at index 0 or 1
			// the name stays "". Only the first slash counts, so "a/b/c.JTN" gives "b/c".
			int iPos = sFileName.toUpperCase().indexOf (".JTN");

                        int iPos1 = sFileName.toUpperCase().indexOf ("/");

			if (iPos > 1){

				sFileName = sFileName.substring (0, iPos).trim();
				sTmp1 = sFileName.substring (iPos1+1, sFileName.length()).trim();

			}
			uInfo.sUserName = sTmp1;
			// UserStr is stored coded; CodePassword is its own inverse, so the same call decodes
			// it.
			sTmp=uInfo.pUser.getProperty("UserStr","").trim();
			uInfo.sUserPassword=CodePassword(sTmp);
			uInfo.sUserFullName=uInfo.pUser.getProperty("UserFullName","").trim();

			// Stays 0 when ConnType is missing or not an integer.
			uInfo.nConnectionType = 0;

			sTmp=uInfo.pUser.getProperty("ConnType","");
			if(!(sTmp.equals("")))
                        {
                            try {
                                uInfo.nConnectionType=Integer.parseInt(sTmp);
                            }
                            catch (Exception e) {
                                uInfo.nConnectionType = 0;
                            }
                        }

			// Only an exact "1" after trimming turns the flag on.
			sTmp=uInfo.pUser.getProperty("CheckPassword","0").trim();
			if (sTmp.equals("1"))
				uInfo.bCheckPassword=true;
			else
				uInfo.bCheckPassword=false;

			uInfo.sHostPassword=uInfo.pUser.getProperty("HostPassword","").trim();

			// Each permission is normalized to "1" or "0" by setPermissionValue; the second
			// getProperty argument only applies when the key is missing, so an absent
			// PermissionPass becomes "1" but a present "yes" becomes "0".
			sTmp=uInfo.pUser.getProperty("PermissionGUI","0").trim();
			uInfo.sPermissionGUI = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionPass","1").trim();
			uInfo.sPermissionPass = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionImportMacro","1").trim();
			uInfo.sPermisImportMacro = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionExportMacro","0").trim();
			uInfo.sPermisExportMacro = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionRunProfList","0").trim();
			uInfo.sPermissionProfList = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionImportKeyboard","0").trim();
			uInfo.sPermisImportKeyboard = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionExportKeyboard","0").trim();
			uInfo.sPermisExportKeyboard = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionImportColor","1").trim();
			uInfo.sPermisImportColor = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionExportColor","0").trim();
			uInfo.sPermisExportColor = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionToolbar","1").trim();
			uInfo.sPermisToolbar = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionKeyboard","0").trim();
			uInfo.sPermisKeyboard = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionColor","1").trim();
			uInfo.sPermisColor = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionMacros","1").trim();
			uInfo.sPermisMacros = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionDTF","1").trim();
			uInfo.sPermisDTF = setPermissionValue (sTmp);

			//////////////////////////////
			sTmp=uInfo.pUser.getProperty("PermissionUploadNewDTF","0").trim();
			uInfo.sPermissionUploadNewDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionUploadSysDTF","0").trim();
			uInfo.sPermissionUploadSysDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionUploadHLocDTF","0").trim();
			uInfo.sPermissionUploadHLocDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionUploadPcDTF","1").trim();
			uInfo.sPermissionUploadPcDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionUploadRunDTF","1").trim();
			uInfo.sPermissionUploadRunDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionDnloadNewDTF","0").trim();
			uInfo.sPermissionDnloadNewDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionDnloadSysDTF","0").trim();
			uInfo.sPermissionDnloadSysDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionDnloadHLocDTF","0").trim();
			uInfo.sPermissionDnloadHLocDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionDnloadPcDTF","0").trim();
			uInfo.sPermissionDnloadPcDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionDnloadRunDTF","0").trim();
			uInfo.sPermissionDnloadRunDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionImportDTF","1").trim();
			uInfo.sPermissionImportDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionExportDTF","0").trim();
			uInfo.sPermissionExportDTF = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionUploadLib","0").trim();
			uInfo.sPermissionUploadLib = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionUploadFile","0").trim();
			uInfo.sPermissionUploadFile = setPermissionValue (sTmp);

			sTmp=uInfo.pUser.getProperty("PermissionUploadMbr","1").trim();
			uInfo.sPermissionUploadMbr = setPermissionValue (sTmp);

			//////////////////////
			sTmp=uInfo.pUser.getProperty("PermissionAdminDTF","2").trim();
			// The default "2" maps to "0", so a missing PermissionAdminDTF means no admin rights.
			uInfo.sPermissionAdminDTF=setPermissionValue(sTmp);
			sTmp=uInfo.pUser.getProperty("AdminPermission","0").trim();
			// Kept as the raw trimmed text, unlike the normalized permissions.
			uInfo.sHasAdminPermission = sTmp;
			sTmp=uInfo.pUser.getProperty("PermisGlobalMorph","0").trim();
			uInfo.sGlobalMorph=setPermissionValue(sTmp);

			// This value is not trimmed, so "1" followed by trailing spaces reads as "0".
			sTmp=uInfo.pUser.getProperty("UserEncryption","0");
			if (sTmp.equalsIgnoreCase("1"))
				uInfo.sUserEncryption = "1";
			else
				uInfo.sUserEncryption="0";

			sTmp=uInfo.pUser.getProperty("AutoStartAll","0").trim();
			if (sTmp.equalsIgnoreCase("1"))
				uInfo.bAutoStartAll=true;
			else
				uInfo.bAutoStartAll=false;

			uInfo.sAutoRun = uInfo.pUser.getProperty("AutoRun","").trim();
			uInfo.sGroups = uInfo.pUser.getProperty("Groups","Common").trim();
			uInfo.sProfiles = uInfo.pUser.getProperty("Profiles","").trim();
                        uInfo.sAuthIP = uInfo.pUser.getProperty("AuthIP","").trim();
			uInfo.sTrace = uInfo.pUser.getProperty("Trace","").trim();
			uInfo.sTraceCodePage=uInfo.pUser.getProperty("TraceCodePage","Cp500").trim();
			sTmp=uInfo.pUser.getProperty("TraceMorph","0").trim();
			uInfo.sKeyBoardMap=uInfo.pUser.getProperty("KeyBoardMap","").trim();

			if (sTmp.equalsIgnoreCase("1"))
				uInfo.bTraceMorph=true;
			else
				uInfo.bTraceMorph=false;

			sTmp=uInfo.pUser.getProperty("HideToolbar","0").trim();
			if (sTmp.equalsIgnoreCase("1"))
				uInfo.bHideToolbar=true;
			else
				uInfo.bHideToolbar=false;

			// Also untrimmed; any value other than exactly "1" turns tool tips off.
			sTmp=uInfo.pUser.getProperty("ToolTips","1");
			if (sTmp.equalsIgnoreCase("1"))
				uInfo.sToolTips="1";
			else
				uInfo.sToolTips="0";

			// An empty Toolbar entry is replaced by the same default list, so the file cannot give
			// an empty toolbar.
			String sTmpToolbar=uInfo.pUser.getProperty("Toolbar","100,106,101,102,107,105,103,%c%Sign on as QUSER,%c%Signoff,200,203,207,212,210,211,213").trim();
			if (sTmpToolbar.equals(""))
				sTmpToolbar = "100,106,101,102,107,105,103,%c%Sign on as QUSER,%c%Signoff,200,203,207,212,210,211,213";
			// Appends to uInfo.vToolbar, which was fresh at the start of initialize.
			createToolbarVector(sTmpToolbar);
			///////////////////// PRTTrace Begin ///////////////////////////////
			sTmp=uInfo.pUser.getProperty("PRTTrace","0").trim();
			if (sTmp.equalsIgnoreCase("1"))
                uInfo.bPrtTrace=true;
			else
                uInfo.bPrtTrace=false;
			// Kept as text; getPrtTraceType maps it to a number.
			uInfo.sPrtTraceType=uInfo.pUser.getProperty("PRTTraceType","32").trim();
			uInfo.sPrtTracePath=uInfo.pUser.getProperty("PRTTracePath","").trim();

			sTmp=uInfo.pUser.getProperty("PRTTraceShowLog","0").trim();
			if (sTmp.equalsIgnoreCase("1"))
                uInfo.bPrtTraceShowLog=true;
			else
                uInfo.bPrtTraceShowLog=false;
			///////////////////// PRTTrace End ///////////////////////////////

			uInfo=getPasswordsParameters(uInfo);
	}
	// Also runs after a failed load, on an otherwise unfilled uInfo.
	if (bLight)
		uInfo.SetLightUsersFileInfo();
	return bError;
  }

public UsersFileInfo getUsersFileInfo()
 {
	return uInfo;
  }

/**
 * Fetches CommonSettings.JTN with the same URL rules as initialize. Each numeric setting is kept
 * as the trimmed text only if it parses to a positive integer, otherwise its default text is used:
 * sPassExpInt "30" stays "30", "0" or "abc" becomes "90". The original text is stored, not the
 * parsed number, so "030" stays "030".
 */
public CommonSettings readCommonSettings(boolean bDebugMode)
  {
	commonSettings = new CommonSettings();
	commonSettings.pSettings.clear();
	try
	 {
		InputStream urlInputStream;
		URL tmpUrl=((JTNLoginEmFull)applet).getCodeBase();
		URL urlTemp;
		if (bDebugMode)
			urlTemp=new URL(applet.getDocumentBase(),"CommonSettings.JTN");
		else
			urlTemp=new URL(tmpUrl.getProtocol(),tmpUrl.getHost(),((JTNLoginEmFull)applet).nHttpPort,
							 "/CommonSettings.JTN");
		URLConnection urlConnection=urlTemp.openConnection();
		urlConnection.setUseCaches(false);
		urlInputStream=urlConnection.getInputStream();
		try
		 {
			commonSettings.pSettings.load(urlInputStream);
		 }
		finally
		 {
			urlInputStream.close();
		 }
	 }
	catch(Exception e1)
	 {
		// Any fetch or parse failure returns a fresh object and skips every setting below.
		return new CommonSettings();
	 }

	String sTmp=commonSettings.pSettings.getProperty("sCheckPassExp","0").trim();
	if (sTmp.equals("1"))
		commonSettings.bCheckPassExp=true;
	else
		commonSettings.bCheckPassExp=false;
	// Logs the parsed expiry-check flag to standard output.
	System.out.println("-----readCommonSettings-------bCheckPassExp = "+commonSettings.bCheckPassExp);

	sTmp=commonSettings.pSettings.getProperty("sPassExpInt","90").trim();
	try
	{
		int iTmp = Integer.parseInt(sTmp.trim());
		if (iTmp > 0)
			commonSettings.sPassExpInt=sTmp;
		else
			commonSettings.sPassExpInt="90";
	}
	catch(Exception e)
	{
		commonSettings.sPassExpInt="90";
	}

	sTmp=commonSettings.pSettings.getProperty("sMinPassLength","3").trim();
	try
	{
		int iTmp = Integer.parseInt(sTmp.trim());
		if (iTmp > 0)
			commonSettings.sMinPassLength=sTmp;
		else
			commonSettings.sMinPassLength="3";
	}
	catch(Exception e)
	{
		commonSettings.sMinPassLength="3";
	}

	sTmp=commonSettings.pSettings.getProperty("sPassGenNum","0").trim();
	try
	{
		int iTmp = Integer.parseInt(sTmp.trim());
		if (iTmp > 0)
			commonSettings.sPassGenNum=sTmp;
		else
			commonSettings.sPassGenNum="0";
	}
	catch(Exception e)
	{
		commonSettings.sPassGenNum="0";
	}

	sTmp=commonSettings.pSettings.getProperty("sNumDaysNotice","14").trim();
	try
	{
		int iTmp = Integer.parseInt(sTmp.trim());
		if (iTmp > 0)
			commonSettings.sNumDaysNotice=sTmp;
		else
			commonSettings.sNumDaysNotice="14";
	}
	catch(Exception e)
	{
		commonSettings.sNumDaysNotice="14";
	}
	return commonSettings;
  }

/**
 * Reads PassExpCount and then keys UserStrOld#1 through UserStrOld#N, decoding each non-empty
 * value into vUserPasswords in index order. Empty entries are skipped, so the list can be shorter
 * than N; a negative or non-numeric count reads none. PassExpDate is copied raw and untrimmed.
 */
private UsersFileInfo getPasswordsParameters(UsersFileInfo sUI)
 {
	String sTemp=sUI.pUser.getProperty("PassExpCount","0");
	int iRc;
	int nNumPass=0;
	try
	 {
		nNumPass=Integer.parseInt(sTemp.trim());
	 }
	catch(Exception eER)
	 {
		nNumPass=0;
	 }
	for(iRc=0;iRc<nNumPass;iRc++)
	 {String sTmpPass;
		// Builds the suffix "#1", "#2" and so on from the 1-based index.
		sTemp=new StringBuffer(String.valueOf('#')).append(Integer.toString(iRc+1)).toString();
		sTmpPass=sUI.pUser.getProperty(new StringBuffer ("UserStrOld").append(sTemp).toString(),"").trim();
		if (!(sTmpPass.equals("")))
		{
			sTmpPass=CodePassword(sTmpPass);
			sUI.vUserPasswords.add(sTmpPass);
		}
	 }
	sUI.sPassExpDate=sUI.pUser.getProperty("PassExpDate","");
	return sUI;
 }

/**
 * Maps only "1" to "1"; every other value, including "2" and "", becomes "0".
 */
private String setPermissionValue (String sTmp)
 {
	String sRet="0";
	if (sTmp.equalsIgnoreCase("1"))
		sRet = "1";
	return sRet;
 }

/**
 * Splits on commas and appends one ToolBarInfo per token to uInfo.vToolbar without clearing it, so
 * a second call duplicates entries. Tokens starting with 1, 2 or 3 are parsed as an integer iID (0
 * if not numeric); tokens starting with % go to parseMacroName; any other token is appended with
 * no field set. StringTokenizer skips empty tokens, so substring(0,1) always has a character.
 * Example: "100,%c%Signoff" gives iID 100, then a macro entry of type "2" named Signoff.
 */
public void createToolbarVector(String sToolbar)
 {
	StringTokenizer stToolbar=new StringTokenizer(sToolbar,",");
	int     nTokensNumber = stToolbar.countTokens();
	int i;
	for(i=0;i<nTokensNumber; i++)
	 {      ToolBarInfo tbInfo;
		String sID=stToolbar.nextToken();
		tbInfo=new ToolBarInfo();
		String sKey=sID.substring(0,1);
		int iTmp=0;
		if (sKey.equalsIgnoreCase("1"))
		{
			try{
				iTmp=Integer.parseInt(sID);
			 } catch(Exception e)
			 {iTmp=0;};
			tbInfo.iID=iTmp;
		}
		else if (sKey.equalsIgnoreCase("2"))
		{
			try{
				iTmp=Integer.parseInt(sID);
			} catch(Exception e)
			{iTmp=0;};
			tbInfo.iID=iTmp;
		}
		else if (sKey.equalsIgnoreCase("3"))
		{
			try{
				iTmp=Integer.parseInt(sID);
			} catch(Exception e)
			{iTmp=0;};
			tbInfo.iID=iTmp;
		}
		else if (sKey.equalsIgnoreCase("%"))
			parseMacroName(sID,tbInfo);
		uInfo.vToolbar.addElement(tbInfo);
	} // for
 }

/**
 * Splits on %, so a leading % yields no empty token. "%c%Signoff" gives tokens c and Signoff: type
 * "2", macro Signoff, and with i equal to the count the key is left unset. "%g%Grp%Mac%k%F5" gives
 * five tokens: type "3", group Grp, macro Mac, then k and key F5. A token such as "%c%" with
 * nothing after the letter makes nextToken throw NoSuchElementException, which neither this method
 * nor its callers catch.
 */
private void parseMacroName(String sMacro,ToolBarInfo tbInfo)
 {
	StringTokenizer stTmp=new StringTokenizer(sMacro,"%");
	int i=0;
	int nTokensNumber = stTmp.countTokens();
	String sTmp=stTmp.nextToken().trim();
	i++;
	if (sTmp.equalsIgnoreCase("p"))
	{
		tbInfo.sMacroType="1";
		tbInfo.sMacro=stTmp.nextToken().trim();
		i++;
	}
	else if (sTmp.equalsIgnoreCase("c"))
	{
		tbInfo.sMacroType="2";
		tbInfo.sMacro=stTmp.nextToken().trim();
		i++;
	}
	else if (sTmp.equalsIgnoreCase("g"))
	{
		tbInfo.sMacroType="3";
		tbInfo.sGroup=stTmp.nextToken().trim();
		i++;
		tbInfo.sMacro=stTmp.nextToken().trim();
		i++;
	}
	// i counts tokens already consumed; an optional k marker and key may follow the macro name.
	if (i < nTokensNumber)
	{
		// The key is reset to "" only when more tokens remain; otherwise it keeps the ToolBarInfo
		// default.
		tbInfo.sMacroKey="";
		sTmp=stTmp.nextToken().trim();
		i++;
		if (sTmp.equalsIgnoreCase("k"))
		{
			if (i < nTokensNumber)
			{
				String st=stTmp.nextToken().trim();
				tbInfo.sMacroKey=st;
			};
		};
	};
 }

/**
 * Returns the HostPassword entry as read by initialize.
 */
public String getSignOnServerHost()
 {
	return uInfo.sHostPassword;
  }

/**
 * Compares against the decoded password, ignoring case.
 */
public boolean CheckUserPassword(String sPsw)
 {
	boolean bRc=true;
	if (!(sPsw.equalsIgnoreCase(uInfo.sUserPassword)))
		bRc=false;
	return bRc;
  }

/**
 * Returns the CheckPassword flag parsed by initialize.
 */
public boolean as400User()
 {
	return uInfo.bCheckPassword;
  }

/**
 * True only for "1"; initialize leaves this field as "1" or "0".
 */
public boolean getPermissionExportMacro()
 {
	if(uInfo.sPermisExportMacro.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public boolean getPermissionImportMacro()
 {
	if(uInfo.sPermisImportMacro.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public boolean getToolTips()
 {
	if(uInfo.sToolTips.equalsIgnoreCase("1"))
		return true;
	else
		return false;
 }

public java.util.Vector getToolbar()
 {
	return uInfo.vToolbar;
  }

public String getUserName()
 {
	return uInfo.sUserName;
  }

public boolean getUserEncryption()
 {
	if(uInfo.sUserEncryption.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public String getGroups()
 {
	return uInfo.sGroups;
  }

public String getProfiles()
 {
	return uInfo.sProfiles;
  }

public String getIPs()
 {
	return uInfo.sAuthIP;
  }

public boolean getToolbarPerm()
 {
	if(uInfo.sPermisToolbar.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public boolean getKeyboardMapPerm()
 {
	if(uInfo.sPermisKeyboard.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public boolean getColorMapPerm()
 {
	if(uInfo.sPermisColor.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public boolean getJDTFRunProfListPerm()
  {
	boolean bPer=false;
	if(uInfo.sPermissionProfList.equalsIgnoreCase("1"))
		bPer=true;
	return bPer;
  }

/**
 * Builds a bit mask of file transfer rights. Admin gives 0xFFFF and skips all other keys;
 * otherwise nothing is granted unless PermissionDTF is "1". Upload bits need UploadRun (0x0010)
 * and download bits need DnloadRun (0x0200). With every key at its initialize default (DTF 1,
 * UploadRun 1, UploadPc 1, UploadMbr 1, ImportDTF 1, the rest 0) the result is 0x0010 | 0x0008 |
 * 0x4000 | 0x0400 = 0x4418.
 */
public int getDTFPermission()
  {
	int iDTFPermission=0x0000;

	if (uInfo.sPermissionAdminDTF.equalsIgnoreCase("1"))
		iDTFPermission = 0xFFFF; // ALL permissions
	else
		if (uInfo.sPermisDTF.equalsIgnoreCase("1"))
		{
			if (uInfo.sPermissionUploadRunDTF.equalsIgnoreCase("1"))
			{
				iDTFPermission=iDTFPermission | 0x0010;
				// UploadNew grants all the specific upload bits at once, so the single checks
				// below add nothing further when it is set.
				if (uInfo.sPermissionUploadNewDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0001 | 0x0002 | 0x0008 | 0x0004 | 0x1000 | 0x2000 | 0x4000;
				if (uInfo.sPermissionUploadSysDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0002;
				if (uInfo.sPermissionUploadHLocDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0004;
				if (uInfo.sPermissionUploadPcDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0008;
				if (uInfo.sPermissionUploadLib.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x1000; // Upload Lib objects
				if (uInfo.sPermissionUploadFile.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x2000; // Upload   File object
				if (uInfo.sPermissionUploadMbr.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x4000; // Upload  File  members
            }
			if (uInfo.sPermissionDnloadRunDTF.equalsIgnoreCase("1"))
			{
				iDTFPermission=iDTFPermission | 0x0200;
				// DnloadNew likewise grants every specific download bit at once.
				if (uInfo.sPermissionDnloadNewDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0020 | 0x0040 | 0x0080 | 0x0100 | 0x0200;
				if (uInfo.sPermissionDnloadSysDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0040;
				if (uInfo.sPermissionDnloadHLocDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0080;
				if (uInfo.sPermissionDnloadPcDTF.equalsIgnoreCase("1"))
					iDTFPermission=iDTFPermission | 0x0100;
            }
			if (uInfo.sPermissionImportDTF.equalsIgnoreCase("1"))
				iDTFPermission=iDTFPermission | 0x0400; // Import DTF
			if (uInfo.sPermissionExportDTF.equalsIgnoreCase("1"))
				iDTFPermission=iDTFPermission | 0x0800; // Export DTF
        }
	return iDTFPermission;
  }

public boolean getMacrosPerm()
 {
	if(uInfo.sPermisMacros.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public boolean getGUIEditPerm()
 {
	if(uInfo.sPermissionGUI.equalsIgnoreCase("1"))
		return true;
	else
		return false;
  }

public boolean getGlobalGUIEdit()
 {
	if(uInfo.sGlobalMorph.equalsIgnoreCase("1"))
		return true;
	else
		return false;
 }

public boolean getAutoStartAll()
  {
	return uInfo.bAutoStartAll;
  }

public String getAutoRunList()
 {
	return uInfo.sAutoRun;
}

public String getTrace()
 {
	return uInfo.sTrace;
  }

public boolean getTraceMorph()
 {
        return uInfo.bTraceMorph;
  }

public boolean getHideToolbar()
 {
        return uInfo.bHideToolbar;
  }

public String getTraceCodePage()
 {
	return uInfo.sTraceCodePage;
  }

/**
 * Reads the raw "Host_" entry for the given host straight from the properties, or "" when absent.
 */
public String getHostUserPass(String host)
 {
	String sUserPass;
	sUserPass=uInfo.pUser.getProperty("Host_"+host,"").trim();
	return sUserPass;
  }

public int getConnectionType()
  {
	return uInfo.nConnectionType;
  }

public boolean getPrtTrace()
 {
	return uInfo.bPrtTrace;
 }

public boolean getPrtTraceShowLog()
 {
	return uInfo.bPrtTraceShowLog;
 }


/**
 * Only 1, 2, 4, 8, 16 and 32 are recognized; any other text, including an empty string, gives 32.
 */
public int getPrtTraceType()
 {
	int iPrtTraceType=32;
	if (uInfo.sPrtTraceType.equals("1"))
	   	iPrtTraceType=1;
	else if (uInfo.sPrtTraceType.equalsIgnoreCase ("2"))
	   	iPrtTraceType=2;
	else if (uInfo.sPrtTraceType.equalsIgnoreCase ("4"))
	   	iPrtTraceType=4;
	else if (uInfo.sPrtTraceType.equalsIgnoreCase ("8"))
	   	iPrtTraceType=8;
	else if (uInfo.sPrtTraceType.equalsIgnoreCase ("16"))
	   	iPrtTraceType=16;
	else if (uInfo.sPrtTraceType.equalsIgnoreCase ("32"))
	   	iPrtTraceType=32;
	return iPrtTraceType;
 }

public String getPrtTracePath()
 {
	return uInfo.sPrtTracePath;
 }

/**
 * Removes the first backslash-colon pair when it is not at index 0, then splits on backslashes,
 * trims each segment and rejoins with single backslashes. Repeated and leading backslashes vanish
 * since empty tokens are skipped. Example: C\:\dir\\log becomes C\dir\\log after the cut (the
 * colon is dropped too) and then C\dir\log.
 */
protected String getPrtTracePath(String sPrtTracePath)
 {
	String sRet="";
	String sStr=sPrtTracePath;
	int iPos=sPrtTracePath.indexOf("\\:");
	if (iPos >= 1)
	 {
		String sTmp=sPrtTracePath.substring(0,iPos).trim();
		String sTmp1=sPrtTracePath.substring(iPos + 2).trim();
		sStr=sTmp + sTmp1;
  	 }
	StringTokenizer stTmp=new StringTokenizer(sStr,"\\\\");
	int     nTokensNumber = stTmp.countTokens();
	int i;
	String sTmp="";
	for(i=0;i<nTokensNumber; i++)
	 {
		sTmp=stTmp.nextToken().trim();
		sRet=sRet + sTmp + "\\";
  	} // for
	// Drops the separator appended after the last segment.
	if (sRet.endsWith("\\"))
		sRet=sRet.substring(0,sRet.length()-1);
	System.out.println("getPrtTracePath sRet = "+sRet);
	return  sRet;
  }

public String getPassword()
 {
	return uInfo.sUserPassword;
  }

public void setPassword(String sPass)
 {
	uInfo.sUserPassword=sPass;
  }
  
/**
 * Stored as decimal text in memory only; it reaches pUser through setPasswordsExpDateToProperties
 * or setPasswordsParametersToProperties.
 */
public void setPassExpDate(long lDate)
 {
   uInfo.sPassExpDate = Long.toString(lDate);
 }
 
public String getPassExpDate()
 {
	return uInfo.sPassExpDate;
 }
 
public boolean isAdmin()
 {
	if (uInfo.sPermissionAdminDTF.equalsIgnoreCase("1"))
		return true;
	else
		return false;
 }

/**
 * Maps each ISO-8859-1 byte n to 256 - n, so applying it twice returns the input: 'A' is 65,
 * becomes 191, then 65 again. On an encoding exception it logs and returns "". A null argument
 * throws, since its length is read before the try.
 */
public String CodePassword(String sPass)
 {
	String sRc="";
	byte[] bData;
	byte[] btmp;
	int iLim=sPass.length();
	int iRc;
	bData=new byte[iLim];
	try{
		int nTemp;
		btmp=sPass.getBytes("8859_1");
		for(iRc=0;iRc<iLim;iRc++)
		 {
			nTemp=btmp[iRc];
			// Java bytes are signed; adding 256 brings the value into 0 to 255.
			if (nTemp < 0)
				nTemp += 256;
			// Gives 1 to 256; 256 casts back to byte 0, so a zero byte stays zero.
			nTemp=256-nTemp;
			bData[iRc]=(byte)nTemp;
        } //for
		sRc=new String(bData,0,iLim,"8859_1");
		return sRc;
	 }
	catch(Exception eCP2)
	 {
		System.out.println("An error occurred while user password conversion.");
		return sRc;
	 }
 }

public void setPasswordsExpDateToProperties()
 {
	uInfo.pUser.put("PassExpDate",uInfo.sPassExpDate);
 }

/**
 * Writes the coded current password, the old-password count and UserStrOld#1 through #N in list
 * order, plus PassExpDate, into pUser. Entries above N from an earlier, longer list stay in pUser
 * but are ignored on reload because PassExpCount bounds the read.
 */
public void setPasswordsParametersToProperties()
 {
	String sTmpPass=CodePassword(uInfo.sUserPassword);
	uInfo.pUser.put("UserStr",sTmpPass);

	int iPassNum=uInfo.vUserPasswords.size();
	// Logs the count of old passwords to standard output.
	System.out.println(String.valueOf(iPassNum));
	uInfo.pUser.put("PassExpCount",String.valueOf(iPassNum));

	int iRc;
	for(iRc=0;iRc<iPassNum;iRc++)
	 {String sPass;
		String strNum = new StringBuffer("#").append(String.valueOf(iRc+1)).toString();
		sPass=(String)uInfo.vUserPasswords.elementAt(iRc);
		sPass=CodePassword(sPass);
		uInfo.pUser.put(new StringBuffer("UserStrOld").append(strNum).toString(),sPass);
	 }
	uInfo.pUser.put("PassExpDate",uInfo.sPassExpDate);
 }

/**
 * Replaces the toolbar list and writes its serialized form into pUser right away.
 */
public void setvToolbar(java.util.Vector vToolbar)
 {
  uInfo.vToolbar=vToolbar;
  uInfo.pUser.put("Toolbar",setToolbarString());
  }

public void setToolbarToString()
 {
   String sTB = setToolbarString();
   uInfo.pUser.put("Toolbar",sTB);
 }

public void setToolTips(String sToolTips)
 {
  uInfo.pUser.put("ToolTips",sToolTips);
 }

/**
 * Writes all of pUser to "Users/<sUser>.JTN"; returns true whenever the SaveProp constructor does
 * not throw.
 */
public boolean saveUser()
 {
	try
	{
		String fileName = new StringBuffer("Users/").append(JPSPClient.sUser).append(".JTN").toString();
		SaveProp saveProp = new SaveProp(fileName,uInfo.pUser);
		if ( saveProp !=null )
			saveProp=null;
		return true;
	 }
	 catch(Exception e)
	 {
		return false;
	}
  }

/**
 * Copies pUser into a new Properties and overlays the in-memory values, so pUser itself is left
 * unchanged. Keys not overlaid here, such as the DTF sub-permissions, are saved as they stand in
 * pUser.
 */
public boolean saveToFile()
 {
   Properties prop=new Properties();
   prop.putAll(uInfo.pUser);
   try
	{
		String sTmpPass=CodePassword(uInfo.sUserPassword);
			prop.put("UserStr",sTmpPass);
         	// Backslashes in the full name are doubled before storing.
         	String sTemp=CheckSlash(uInfo.sUserFullName);
			prop.put("UserFullName",sTemp);
         	prop.put("PermissionPass",uInfo.sPermissionPass);
			prop.put("PermissionSess",uInfo.sPermissionSess);
			prop.put("Groups",uInfo.sGroups);
			prop.put("Profiles",uInfo.sProfiles);
			prop.put("AutoRun",uInfo.sAutoRun);
			prop.put("KeyBoardMap",uInfo.sKeyBoardMap);
			prop.put("UserEncryption",uInfo.sUserEncryption);
			prop.put("Trace",uInfo.sTrace);
			prop.put("TraceCodePage",uInfo.sTraceCodePage);
			String sTB = setToolbarString();
			prop.put("Toolbar",sTB);
			prop.put("ToolTips",uInfo.sToolTips);
			prop.put("PermissionExportKeyboard",uInfo.sPermisExportKeyboard);
			prop.put("PermissionImportKeyboard",uInfo.sPermisImportKeyboard);
			prop.put("PermissionExportColor",uInfo.sPermisExportColor);
			prop.put("PermissionImportColor",uInfo.sPermisImportColor);
			prop.put("PermissionExportMacro",uInfo.sPermisExportMacro);
			prop.put("PermissionImportMacro",uInfo.sPermisImportMacro);
			prop.put("PermissionKeyboard",uInfo.sPermisKeyboard);
			prop.put("PermissionMacros",uInfo.sPermisMacros);
			prop.put("PermissionDTF",uInfo.sPermisDTF);
			prop.put("PermissionColor",uInfo.sPermisColor);
			prop.put("PermissionToolbar",uInfo.sPermisToolbar);
        String sTmp = "Users/" + JPSPClient.sUser + ".JTN";
        SaveProp saveProp = new SaveProp(sTmp,prop);

        if (saveProp != null )
          saveProp  = null;

        return true ;
        }
        catch (Exception eIO)
        {
        System.out.println(eIO);
        return false ;
    }
}

/**
 * Reverses createToolbarVector: a nonzero iID is written as the number, otherwise the macro type
 * picks the %p%, %c% or %g% form with a %k% key. An entry parsed from "%c%Signoff" with key ""
 * writes "%c%Signoff%k%". Entries with iID 0 and no matching type are left out, and an empty list
 * gives "".
 */
private String setToolbarString()
 {
  String sTemp = "";
  if (uInfo.vToolbar.size() != 0) {
    for (int iRt = 0; iRt < uInfo.vToolbar.size(); iRt++) {
      ToolBarInfo tbInfo = (ToolBarInfo)uInfo.vToolbar.elementAt(iRt);
      String sType = tbInfo.sMacroType;
			int iID=tbInfo.iID;
			if (iID != 0)
				sTemp=sTemp + iID + ",";
			else if (sType == "1") // public macro
        sTemp=sTemp + "%p%" + tbInfo.sMacro + "%k%" + tbInfo.sMacroKey + ",";
      else if (sType == "2") // current (user) macro
        sTemp=sTemp + "%c%" + tbInfo.sMacro + "%k%" + tbInfo.sMacroKey + ",";
      else if (sType == "3") // group macro
        sTemp=sTemp + "%g%" + tbInfo.sGroup + "%" + tbInfo.sMacro + "%k%" + tbInfo.sMacroKey + ",";

    }
    // Removes the comma added after the last entry.
    if (sTemp.endsWith(","))
      sTemp = sTemp.substring(0,sTemp.length()-1).trim();
  }
  return sTemp;
 }

/**
 * Returns a copy with every backslash doubled: C:\a becomes C:\\a. An empty string gives "".
 */
public String CheckSlash(String sTemp)
 {
  int iLim=sTemp.length();
  Character Char;
  char chtmp;
  int iRc;
  String sNew=new String("");
  StringBuffer sbTemp=new StringBuffer(sTemp);
  for(iRc=0;iRc<iLim;iRc++)
  {
    chtmp=sbTemp.charAt(iRc);
    Char= new Character(chtmp);
    if (chtmp=='\\')
      sNew=sNew + Char.toString() + Char.toString();
    else
      sNew=sNew + Char.toString();
  }
  return sNew;
 }

public boolean isLight()
 {
	return bLight;
  }

/**
 * Returns the list object held in uInfo itself, so changes to it alter the stored old passwords.
 */
public java.util.Vector getUserPasswords()
 {
	return uInfo.vUserPasswords;
}


/**
 * Replaces the list in memory only; setPasswordsParametersToProperties copies it into pUser.
 */
public void setUserPasswords(java.util.Vector vUserPasswords)
 {
	uInfo.vUserPasswords=vUserPasswords;
}
}
