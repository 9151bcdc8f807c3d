/*
 * Loads two properties files from the applet's web server, a language list and a list of host
 * systems, and answers lookups on them. initialize reads the language file first and the systems
 * file second, because each system's LangIndex is checked against the number of languages already
 * loaded. vLang and vCodePage are filled in step, so index i of one matches index i of the other.
 * vData holds SystemInfo records in file order, and lookups return null, -1 or a default when
 * nothing matches.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JApplet;

public class JTNSystemData {
	//*** Attributes
	private JApplet aParent;
	private int nNumSystem = 0;
	private Vector vLang;
	private Vector vData;
	private Vector vCodePage;
	private String sDefaultLang;
	public String sFileName;

	//*** Constructors
	public JTNSystemData(JApplet app, String sFName) {
		aParent = app;
		sFileName = sFName;
		vData = new Vector();
		vLang = new Vector();
		vCodePage = new Vector();
	}

	//*** Public Methods
	public String initialize(JTNLocales jtnlocale) {
		// Returns null on success. On the first failure it returns that file's name joined to the
		// not-available message, and the systems file is not read if the language file failed.
		String sErrorMsg = null;

		if(!readLangFile()) {
			sErrorMsg = "SysLang.Jtn" + JTNLocales.MSG_FILE_NOT_AVALIABLE;
			return sErrorMsg;
		}
		if(!readSystemsFile(sFileName)) {
			sErrorMsg = sFileName + JTNLocales.MSG_FILE_NOT_AVALIABLE;
			return sErrorMsg;
		}

		return sErrorMsg;
	}

	public Vector GetLangVector() {
		return this.vLang;
	}

	//*** Private Methods
	private boolean readLangFile() {
		Properties pLang = new Properties();

		try {
			// In debug mode the file is resolved against the page's document base. Otherwise it is
			// fetched from the root of the code base host, using that URL's protocol but the
			// applet's nHttpPort.
			URL tmpUrl = ((JTNLoginEmFull)aParent).getCodeBase();
			URL urlTemp;
			if(((JTNLoginEmFull)aParent).bDebugMode) {
				urlTemp = new URL(aParent.getDocumentBase(), "SysLang.jtn");
			} else {
				urlTemp = new URL(tmpUrl.getProtocol(),tmpUrl.getHost(),((JTNLoginEmFull)aParent).nHttpPort,"/SysLang.jtn");
			}

			try {
				System.out.println("JTNSystemData readLangFile() urlTemp = " + urlTemp.toString());
				URLConnection urlConnection = urlTemp.openConnection();
				// Turning caching off makes each load fetch the current file rather than a cached
				// copy.
				urlConnection.setUseCaches(false);
				InputStream urlInputStream = urlConnection.getInputStream();
				try {
					pLang.load(urlInputStream);
				} finally {
					urlInputStream.close();
				}
			} catch(Exception e) {
				return false;
			}

			String sTemp = pLang.getProperty("LangCount", "0");
			int nLangCount;
			try {
				// A missing or non-numeric LangCount becomes 0, which leaves both vectors empty.
				nLangCount = Integer.parseInt(sTemp.trim());
			}catch (Exception e) {
				nLangCount = 0;
			}

			for(int iRc=0; iRc < nLangCount;iRc++) {
				sTemp ='#'+Integer.toString(iRc+1);
				// Entries are keyed Lang#n, with n counting from 1: Lang#1=English, 37 gives
				// English and 37. If there is no comma, or the comma is at position 0 or 1, both
				// parts stay empty strings but are still added, so the vectors stay aligned.
				String sTmpLang = pLang.getProperty("Lang"+sTemp, "1").trim();
				String sCodePage = "";
				String sLang = "";
				int iPos = sTmpLang.indexOf(",");
				if( iPos > 1) {
					sLang = sTmpLang.substring(0,iPos).trim();
					sCodePage = sTmpLang.substring(iPos+1).trim();
				}	
				vLang.addElement(sLang);
				vCodePage.addElement(sCodePage);
			}
			sDefaultLang = pLang.getProperty("DefaultLang", "");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public String getDefaultLanguage() {
		return sDefaultLang;
	}

	/**
	 * Takes a 1-based index, so 2 returns the second language, trimmed. An empty list or an index
	 * outside 1..size returns English.
	 */
	public String SetLangText(int sIndex) {
		String sLangIndex = "English";

		if( vLang.size() != 0 ) {
			for(int iRc=0; iRc < vLang.size();iRc++) {
				if( iRc == sIndex-1) {
					sLangIndex = ((String)vLang.elementAt(iRc)).trim();
					return sLangIndex;
				}
			}	
		} 

		return sLangIndex;
	}

	private boolean readSystemsFile(String sFName) {
		Properties pSys = new Properties();
		SystemInfo sInfo;
		String sIndexPrefix;
		sIndexPrefix = null;

		try {
			URL tmpUrl = ((JTNLoginEmFull)aParent).getCodeBase();
			URL urlTemp;
			if(((JTNLoginEmFull)aParent).bDebugMode) {
				urlTemp = new URL(aParent.getDocumentBase(), sFName);
			} else {
				urlTemp = new URL(tmpUrl.getProtocol(),tmpUrl.getHost(),((JTNLoginEmFull)aParent).nHttpPort,"/"+sFName);
			}

			try {
				System.out.println("JTNSystemData readSystemsFile()"+"urlTemp = " + urlTemp.toString());
				URLConnection urlConnection = urlTemp.openConnection();
				urlConnection.setUseCaches(false);
				InputStream urlInputStream = urlConnection.getInputStream();
				try {
					pSys.load(urlInputStream);
				} finally {
					urlInputStream.close();
				}
			} catch(Exception e) {
				return false;
			}

			String sTemp = pSys.getProperty("SystemCount", "0");
			try {
				nNumSystem = Integer.parseInt(sTemp.trim());
			} catch (Exception e) {
				nNumSystem = 0;
			}

			for(int iRc=0; iRc < nNumSystem; iRc++) {
				sInfo = new SystemInfo();

				// The key prefix is worked out once, from the first system's SystemName entry, and
				// reused for every later system.
				if( sIndexPrefix == null) 
					sIndexPrefix = StringUtils.getIndexPrefix(pSys, iRc+1, "SystemName");

				sTemp = sIndexPrefix + Integer.toString(iRc+1);
				// Each key is the field name, the prefix and the 1-based system number. A missing
				// key takes the default shown.
				sInfo.sSystemName = pSys.getProperty("SystemName"+sTemp, "Local Host").trim();
				sInfo.sSystemAddress = pSys.getProperty("SystemAddress"+sTemp, "").trim();
				sInfo.sTelnetPort  = pSys.getProperty("TelnetPort"+sTemp, "23").trim();
				sInfo.sSMPort      = pSys.getProperty("SMPort"+sTemp, "449").trim();
				sInfo.sKAIndex     = pSys.getProperty("KAIndex"+sTemp, "0").trim();
				sInfo.sPasswordCase= pSys.getProperty("PassCase"+sTemp, "0").trim();
				sInfo.sRedErrorCode= pSys.getProperty("iSeriesErrorCode"+sTemp, "false");

				String sLanNum = pSys.getProperty("LangIndex"+sTemp, "1").trim();

				// LangIndex is kept as given only when it parses and is neither 0 nor above the
				// language count. With 3 languages, 2 stays 2, while 0, 5 or text become 1. An
				// empty language list gives 1.
				if( vLang.size() != 0 ) {
					int num;
					try {
						num = Integer.parseInt(sLanNum);
						if( ( num == 0) || (num > vLang.size()))
							sInfo.sLangIndex = "1";
						else
							sInfo.sLangIndex = sLanNum;
					} catch (Exception e) {
						sInfo.sLangIndex = "1";
					}
				} else {
					sInfo.sLangIndex = "1";
				}
				vData.addElement(sInfo);
			}
		} catch (Exception e){
			return false;
		}
		return true;
	}

	/**
	 * Returns the 0-based position of the first system whose name matches ignoring case. It
	 * returns -1 when nothing matches or the name is null.
	 */
	public int findSistemInFile( String sCurrSysName ) {
		int nSysNumber = -1;
		try {
			for(int iRc=0; iRc < nNumSystem; iRc++) {
				SystemInfo sInfo = (SystemInfo) vData.elementAt(iRc);
				if( sCurrSysName.equalsIgnoreCase(sInfo.sSystemName) ) {
					nSysNumber = iRc;
					return nSysNumber;
				}
			}
		} catch (Exception e) {
			return nSysNumber;
		}
		return nSysNumber;
	}

	public String GetCodePage( int iInd ) {
		String sTemp = null;
		if( (iInd < 0 ) || ( vCodePage.size() <= iInd)) 
			return sTemp;
		
		try {
			sTemp = (String)vCodePage.elementAt(iInd);
		} catch (Exception e) {
			sTemp = null;
		}

		return sTemp;
	}

	/**
	 * The index is 0-based, unlike SetLangText: 0 returns the first language, and an out-of-range
	 * index returns null.
	 */
	public String GetSysLang( int iInd ) {
		String sTemp = null;
		if( vLang.size() != 0 ) {
			try {
				for(int iRc=0; iRc < vLang.size();iRc++) {
					if( iRc == iInd ) {
						sTemp = (String)vLang.elementAt(iRc);
						return sTemp;
					}
				}	
			} catch (Exception e) {
				sTemp = null;
			}
		} 	
		return sTemp;
	}

	/**
	 * Uses the same case-insensitive match as findSistemInFile but returns the record, or null.
	 */
	public SystemInfo getSystemInfo(String sHost) {
		try{
			for(int iRc=1;iRc <= nNumSystem;iRc++) {
				SystemInfo sInfo = (SystemInfo)vData.elementAt(iRc-1);
				String sTemp = sInfo.sSystemName;
				if( sHost.equalsIgnoreCase(sTemp) )
					return sInfo;
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}
	
	public SystemInfo getSystemInfo(int nPos) {		
		SystemInfo sInfo = null;     
		try{    
			sInfo = (SystemInfo)vData.elementAt(nPos);    
		} catch (Exception e) {}
		
		return sInfo;
	}

	public int getSysCount() {
		return nNumSystem;
	}
}
