/*
 * Reads, edits and writes INI-style configuration: bracketed section names, key=value lines and
 * comments starting with a semicolon. Constructors load from the applet code base, a classpath
 * resource or a given stream, and pass the text to parseFile, which builds an ordered list of
 * Section objects backed by Properties. Lookups scan sections by name and cache the last hit.
 * Edits stay in memory until saveFileToDisk writes a local file, or sends the bytes through
 * JPSPClient when an applet is set. On save, entries follow Properties key order, not file order.
 */
package com.fenrelia.jtn5250.MorphData;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.blog.BLog;
import com.fenrelia.utils.Useful;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

public class ConfigFile implements Cloneable{

	final int ERROR = -1;
	final int SECTION = 0;
	final int COMMENT = 1;
	final int KEY_VALUE = 2;
	
	final String STR_BLANK = "";
	final String STR_NEWLINE = "\n";
	final String STR_EQUALSIGN = "=";
	final String STR_COMMENTSIGN = ";";
	final String STR_OPENINGBRACKET = "[";
	final String STR_CLOSINGBRACKET = "]";
	final char CHR_SPACE = ' ';

	private JApplet applet = null;
	private Vector vSections = null;
	/**
	 * The last section found by getStringValue; removeSection clears it when that section is
	 * removed.
	 */
	private Section sectionCache = null;
	private String fileName = null;
	/**
	 * Set only by the three-argument constructor; other constructors leave it null, and the applet
	 * branch of saveFileToDisk encodes with it.
	 */
	private String sCharEncoding;
	
	public ConfigFile() {
		vSections = new Vector();
	}

	public ConfigFile(String fileName) throws Exception {
		// With no applet, the name is loaded as a classpath resource through this class.
		this(null, fileName, null);
	}
	
	public ConfigFile(JApplet applet, String fileName, String sCodePage) throws Exception {
		InputStream is;
		int rdCount = -1;
		
		this.applet = applet;
		vSections = new Vector();
		sCharEncoding = Useful.getCharEncoding(sCodePage);

		try {
			if (fileName != null) 
				this.fileName = new String(fileName);
			else
				this.fileName = "";
			// With an applet, the name resolves against its code base, with caching off. Any
			// status other than 200 is rejected, except -1, which means the status line could not
			// be parsed.
			if (applet != null) {
				URL u = new URL(applet.getCodeBase(), fileName);
				URLConnection urlc = u.openConnection();
				urlc.setUseCaches(false);
				is = urlc.getInputStream();
				rdCount = getResponseCode1(urlc);
				if ((rdCount != 200) && (rdCount != -1)) {
					is.close();
					throw new Exception("CFG File not Found, " + fileName);
				}
			}
			else {
				is = getClass().getResourceAsStream(fileName);
				if (is == null)
					throw new Exception("CFG File not Found, " + fileName);
			}
		} 
		catch (Exception e) {
			throw new Exception("CFG File not Found, " + fileName);
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(is, sCharEncoding));
		try {
			// Parse errors, including a file without sections, are also reported as not found.
			parseFile(in);
		} catch (Exception e) {
			in.close();
			throw new Exception("CFG File not Found, " + fileName);
		}

		in.close();
	}
	
	/**
	 * Never throws: a parse failure is swallowed and the object may keep some or no sections. The
	 * reader uses the platform's default charset.
	 */
	public ConfigFile(String fileName, InputStream is) {
		vSections = new Vector();
		if (fileName != null) 
			this.fileName = new String(fileName);
		else
			this.fileName = "";
		if (is != null) {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				parseFile(in);
				in.close();
			}
			catch (Exception dummy) { }
		}
    }
	
	public void setApplet(JApplet a) {
		applet = a;
	}
	
	public void setName(String sName) {
		if ((sName != null) && (sName.length() > 0))
			fileName = new String(sName);
	}

	public int getNumberOfSections() {
		return vSections.size();
	}

	public String getFileName() {
		return new String(fileName);
	}

	/**
	 * Reads the status from the first header field: for "HTTP/1.1 200 OK" it skips to the first
	 * space and past any spaces, then parses "200". Any failure, such as a null field, yields -1.
	 */
	public int getResponseCode1(URLConnection urlc) throws IOException {
		int responseCode = -1;
		int ind;
		String resp = urlc.getHeaderField(0);
		try {
			for (ind = resp.indexOf(' '); resp.charAt(ind) == ' '; ind++)
				;
			responseCode = Integer.parseInt(resp.substring(ind, ind + 3));	
		} catch (Exception e) {
		}

		return responseCode;
	}

	/**
	 * The order of checks matters: a bracketed line is a section even if it contains '='. Blank
	 * lines and lines without '=' give ERROR, which parseFile skips.
	 */
	private int parseLine(String line) {
		if (line.startsWith(STR_OPENINGBRACKET) && line.endsWith(STR_CLOSINGBRACKET))
			return SECTION;	// section
		else if (line.startsWith(STR_COMMENTSIGN))
			return COMMENT;	// comment;
		else if (line.indexOf(STR_EQUALSIGN) != -1)
			return KEY_VALUE;
		else
			return ERROR;	// otherwise error
	}
	
	private String extractSectionName(String line){
		return line.substring(1, line.length()-1);
	}
	
	private void parseFile(BufferedReader in) throws Exception {
		Section newSection = null;
		try {
			String line = in.readLine();
			while (line != null) {
				// Only spaces are trimmed, not tabs or trailing whitespace, so "[Main] " is not
				// recognised as a section.
				line = trimLeading(line);
				switch (parseLine(line)) {
					case SECTION:
						newSection = new Section(extractSectionName(line));
						vSections.addElement(newSection);
						break;
					case KEY_VALUE:
						// Key/value lines before the first section header are dropped.
						if (newSection != null){
							StringTokenizer st = new StringTokenizer(line, STR_EQUALSIGN);
							// The key is the first token and the value is everything after the
							// first '='. "url=a=b" gives key "url" and value "a=b"; "key=" stores
							// an empty value.
							if (st.countTokens() == 1){
								if (line.indexOf(STR_EQUALSIGN) == (line.length()-1))
									newSection.setValue(st.nextToken(),STR_BLANK);
								else 
									newSection.setValue(st.nextToken(),line.substring(line.indexOf(STR_EQUALSIGN) +1));	
							}									
							// nextToken above consumes the only token, so this branch runs only
							// for lines with two or more tokens.
							if (st.countTokens() > 1)
								newSection.setValue(st.nextToken(),line.substring(line.indexOf('=') +1));
						}
					// The key/value case falls through to here, which only breaks.
					default: // ok for comments
						break;
				}
				line = in.readLine();
			}
		}
		catch (Exception e) {
			throw new Exception("CFG File not Found, " + fileName);
		}
		// A stream with no section at all counts as a failed load.
		if (vSections.size() == 0)
			throw new Exception("CFG File not Found, " + fileName);
	}
	
	/**
	 * "   a" becomes "a"; a line of only spaces becomes the empty string.
	 */
	private String trimLeading(String str) {
		for (int i=0; i<str.length(); i++)
			if (str.charAt(i) != CHR_SPACE)
				return str.substring(i);
		return STR_BLANK;
	}

	public String getStringValue(String sectionName, String entryName) {
		// Names are compared exactly. A missing section returns null and leaves the old cache in
		// place.
		if (sectionCache == null || 
				!sectionCache.getName().equals(sectionName)){
			Section section = getSection(sectionName);
			if (section == null)
				return null;
			sectionCache = section;
		}
		
		return sectionCache.getValue(entryName);
	}
	
	/**
	 * Linear scan in file order; with duplicate names the first one wins, and a null name gives
	 * null.
	 */
	private Section getSection(String sectionName){
		if (sectionName == null) return null;
		Enumeration e = vSections.elements();
		while (e.hasMoreElements()) {
			Section sec = (Section) e.nextElement();
			if (sec.getName().equals(sectionName))
				return sec;	
		}
		return null;
	}

	public boolean sectionExist(String sectionName) {
		if (getSection(sectionName) != null)
			return true;
		else 
			return false;
	}
	
	public Vector getSectionNames(){
		Vector vNames = new Vector();
		int size = vSections.size();
		for (int i=0; i< size; i++) {	
			vNames.addElement(((Section)vSections.elementAt(i)).getName());
		}
		return vNames;
	}
	
	public void removeSectionEntry(String sSectionName, String sEntryName){
		if ((sSectionName == null) || (sEntryName == null)) 
			return;
		Section section = getSection(sSectionName);
		if (section != null)
			section.removeEntry(sEntryName);
	}
	
	public void addSectionEntry(String sSectionName, String sEntryName, String sVal) {
		if ((sSectionName == null) || (sEntryName == null)) 
			return;
			
		Section section = getSection(sSectionName);
		if (section != null)
			section.setValue(sEntryName, sVal);
	}
	
	/**
	 * Inserts right after the named section, or appends when that name is null or missing. Names
	 * are not checked for duplicates.
	 */
	public void addNewSection(String sPrecedingSectionName, String sNewSectionName) {
		if (sNewSectionName == null)
			return;
		Section section = getSection(sPrecedingSectionName);
		if (section != null) {
			int iPos = vSections.indexOf(section);
			vSections.insertElementAt(new Section(sNewSectionName), iPos+1);
		}
		else
			vSections.addElement(new Section(sNewSectionName));
	}
	
	public void removeSection(String sSectionName) {
		Section section = getSection(sSectionName);
		if (section != null) {
			vSections.removeElement(section);
			if (section == sectionCache)
				sectionCache = null;
		}
	}
	
	/**
	 * Returns full names below sSectionName plus a backslash, with exactly iDepth more levels. For
	 * "Root" at depth 1, "Root\A" matches, "Root\A\B" needs depth 2, and "RootX" is skipped. A
	 * null name is caught, printed, and gives an empty vector.
	 */
	public Vector getSubSectionNames(String sSectionName, int iDepth){
		Vector vec = new Vector();
		int size = vSections.size();
		try {
			for (int i=0; i< size; i++) {	
				String sTmp = ((Section)vSections.elementAt(i)).getName();
				if (sTmp.startsWith(sSectionName) &&
						sTmp.length() > sSectionName.length()){
					sTmp = sTmp.substring(sSectionName.length());
					if (sTmp.startsWith("\\")){
						sTmp = sTmp.substring(1);
						StringTokenizer tokenizer = new StringTokenizer(sTmp,"\\");
						if (tokenizer.countTokens() == iDepth) 
							vec.addElement(((Section)vSections.elementAt(i)).getName());
					}
				}		
			}
		} catch (Exception e) {
			System.out.println("getSubSectionNames " + e.getMessage());
		}
		return vec;
	}
	
	public void updateSectionEntry(String sectionName, String entryName, String sVal) {
		Section section = getSection(sectionName);
		// A missing section is created only for a non-empty value; addNewSection cannot find it as
		// the preceding section, so it goes at the end.
		if ((section == null) && (sVal != null) && (sVal.length() > 0)) {
			addNewSection(sectionName, sectionName);
			section = getSection(sectionName);
		}
		if (section != null) 
			section.setValue(entryName,sVal);
	}
	
	public void saveFileToDisk() {
		int i, secSize;
		secSize = vSections.size();
		try {
			// Without an applet, the file name is a local path written with the default charset;
			// with one, bytes in sCharEncoding go through JPSPClient.
			if (applet == null) {
				PrintWriter pw = new PrintWriter(new FileOutputStream(fileName));
				for (i= 0; i< secSize; i++) {
			        Section section = (Section)vSections.elementAt(i);
			        String line = STR_OPENINGBRACKET + section.getName() + STR_CLOSINGBRACKET;
			        pw.println(line);
					Enumeration e = section.getEntryNames();
					while (e.hasMoreElements()) {
						String entryName = (String) e.nextElement();
						line = entryName + STR_EQUALSIGN + section.getValue(entryName);
						pw.println(line);
					}
					pw.println(STR_BLANK);
				}
				pw.flush();
				pw.close();
			}
			else {
				String line;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (i= 0; i< secSize; i++) {
			        Section section = (Section)vSections.elementAt(i);
			        line = STR_OPENINGBRACKET + section.getName() + STR_CLOSINGBRACKET + STR_NEWLINE;
			        out.write(line.getBytes(sCharEncoding));
					Enumeration e = section.getEntryNames();
					while (e.hasMoreElements()) {
						String entryName = (String) e.nextElement();
						line = entryName + STR_EQUALSIGN + section.getValue(entryName) + STR_NEWLINE;
		        		out.write(line.getBytes(sCharEncoding));
					}
					out.write(STR_NEWLINE.getBytes(sCharEncoding));
				}
				// The client is closed even if the save fails. Every exception is printed, not
				// rethrown, so callers cannot detect a failed save.
				JPSPClient client = new JPSPClient((byte)4, null, new BLog(false));
				try {
					client.saveFile(fileName, out);
				}
				finally {
					client.close();
				}
				out.flush();
				out.close();
			}
		 }
		 catch (Exception ioe) {
			System.out.println("error during opening file! -> " + ioe.toString());
		 }
	}

	/**
	 * A named map of entries. Properties keeps no order, and a repeated key in the file keeps its
	 * last value.
	 */
	public class Section implements Cloneable{
		
		private String sectionName;
		private Properties sectionEntries;

		public Section(String sectionName) {
			this.sectionName = new String(sectionName);
			sectionEntries = new Properties();
		}
	
		public String getName() {
			return sectionName;
		}

		public String getValue(String entryName) { 
			if (entryName != null){
				return sectionEntries.getProperty(entryName);
			}
			return null;
		}
		
		public void setValue(String entryName, String sVal) {
			// A null entry name is ignored; a null value is stored as an empty string, because
			// Properties does not accept null.
			if (entryName != null){
				if (sVal != null)
					sectionEntries.put(entryName, sVal);
				else
					sectionEntries.put(entryName, "");
			}
		}
		
		public void removeEntry(String sName) {
			if ((sName != null) && (sectionEntries.get(sName) != null))
				sectionEntries.remove(sName);
		}
	
		public int countEntries() {
			return sectionEntries.size();
		}
		public Enumeration getEntryNames(){
			return (sectionEntries.keys());
		}
		
	}
	
}
