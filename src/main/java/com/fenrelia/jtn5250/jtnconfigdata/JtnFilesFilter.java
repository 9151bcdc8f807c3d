/*
 * Accepts file names whose upper-cased form ends with sExt, so sExt has to be given in upper case
 * to match.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import java.io.File;
import java.io.FilenameFilter;

public class JtnFilesFilter implements FilenameFilter {
	String sExt="";
	
	public JtnFilesFilter( String sExt) {
		this.sExt = sExt;		
	}
	
	public boolean accept(File dir, String name){
		if(name.toUpperCase().endsWith(sExt))
			return true;
		else
			return false;
	}
}
