/*
 * Loads the printer type and GUI language from a properties file fetched relative to the applet's
 * code base. The constructor sets the defaults, initialize runs readList to overwrite them from
 * the file, and the two getters return whatever values are current.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.swing.JApplet;

///////////////////////////////////////////////////
//
// This class handle the config file
//
///////////////////////////////////////////////////

public class JTNConfigData {

	private JApplet applet;
	private InputStream DataInStream;

	public static final int JTN_FILE_ERROR = 2;

	public static final String USERS_PrinterType = "PrinterType";
	public static final String CONST_DefPrinterType = "LPD";

	public static final String USERS_GUI_LANG = "Lang";
	public static final String CONST_GUI_LANG = "English";

	private String sFileName;

	// DefaultValues
	private String sPrinterType;
	private String sGuiLang;

	private JApplet aParent;

	/**
	 * The defaults are set here, so the getters return LPD and English even if initialize is never
	 * called or the file cannot be read.
	 */
	public  JTNConfigData(JApplet aParent, String sFName) {
		applet = aParent;
		sFileName = sFName;
		sPrinterType = CONST_DefPrinterType;
		sGuiLang = CONST_GUI_LANG;
	}

	public int initialize() {
		boolean bRes = readList();
		if (!bRes)
			return JTN_FILE_ERROR;
		// Success is reported as 1; only the failure code has a named constant.
		return 1;
	}

	public boolean readList() {
		Properties pUsers = new Properties();
		try {
			URL urlTemp = new URL(applet.getCodeBase(), sFileName);
			try {
				URLConnection urlConnection = urlTemp.openConnection();
				// Caching is turned off so that an edited file on the server is fetched again
				// instead of being served from a cache.
				urlConnection.setUseCaches(false);
				InputStream urlInputStream = urlConnection.getInputStream();
				try {
					pUsers.load(urlInputStream);
				}
				finally {
					urlInputStream.close();
				}
			}
			catch (Exception e) {
				// A failed fetch or load returns before either field is assigned, so the values
				// set earlier stay in place.
				return false;
			}
			sPrinterType = pUsers.getProperty(USERS_PrinterType, "");
			// Any value other than LPD or SCS (compared ignoring case), including a missing key
			// read as an empty string, falls back to LPD; a value such as "scs" is kept exactly as
			// written.
			if (!sPrinterType.equalsIgnoreCase("LPD") && !sPrinterType.equalsIgnoreCase("SCS")) {
				sPrinterType = CONST_DefPrinterType;
			}
			sGuiLang = pUsers.getProperty(USERS_GUI_LANG, CONST_GUI_LANG);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	} // readList

	public String getsGuiLanguage() {
		return sGuiLang;
	}

	public String getPrinterType() {
		return sPrinterType;
	}

} // End of class JTNConfigData
