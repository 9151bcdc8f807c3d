/*
 * Holds a TrueType font name with a point size, line height and descent taken from a
 * semicolon-separated parameter string. loadFont picks a local cache directory from system
 * properties and reads name.ttf from it. If the file is missing, it first copies it from
 * /bosfonts/ on the code base. getFont returns null until a load succeeds, then a copy derived at
 * the configured size, so loadFont must run first.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnutilshort.FileUpload;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

public class BOSFont {
	
	String SFontName;
	float size; 
	Font f;
	//
	int iCurSize;
	int iHeight;
	int iDecent;
	static final String sDel = ";";
	public static final String TTF_EXT = ".ttf";
	//
	public BOSFont(String SFontName, String parameters) {
		this.SFontName = SFontName; 
		// "12;16;3" gives size 12, height 16, descent 3; fewer than three tokens or a non-numeric
		// token throws from the constructor.
		StringTokenizer st = new StringTokenizer(parameters, sDel);
		size =  Integer.parseInt(st.nextToken());
		iHeight =  Integer.parseInt(st.nextToken());
		iDecent =  Integer.parseInt(st.nextToken());
	}

	public synchronized void loadFont(URL codeBase, String sJavaVersion) {
		try {
			InputStream urlInputStream = null;
			// The directory is chosen in order: javaplugin.cache.directory plus \file, then
			// deployment.user.cachedir with a suffix depending on whether the version starts with
			// 1.6, and finally user.home unchanged.
			String sCacheDir = System.getProperty("javaplugin.cache.directory");
			if (sCacheDir==null) {
				sCacheDir = System.getProperty("deployment.user.cachedir");
				if (sCacheDir==null) {
					sCacheDir = System.getProperty("user.home");
				} else {  //V6
					if (sJavaVersion.startsWith("1.6")) { 
						sCacheDir += "\\6.0";
					} else {
						sCacheDir += "\\javapi\\v1.0\\file";
					}
				}
			} else {   //old java
				sCacheDir += "\\file";
			}
			File file = new File(sCacheDir +  "\\" + SFontName + TTF_EXT);
			if (file.exists()) {
				urlInputStream = new FileInputStream(file);
			} else {
				URL urlTemp = new URL(codeBase, "/bosfonts/" + SFontName  + TTF_EXT);
				// After the copy the file is opened only if readable, so a failed download leaves
				// the stream null and no font is created.
				FileUpload.CopyFile(urlTemp, file.getPath() ) ;
				// -------
			    if (file.canRead()) {
					urlInputStream = new FileInputStream(file) ;
			    } ;
			    // -------
			}	
			if (urlInputStream!=null) {
				try {
					f = Font.createFont(Font.TRUETYPE_FONT, urlInputStream);
				} finally {
					urlInputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	public int getHeight() { return iHeight;}
	public int getDecent(){ return iDecent;}
	public Font getFont() 	
	{
		if (f==null) {
			return null;
		} else {
			return f.deriveFont(size);
		}
	}

}
