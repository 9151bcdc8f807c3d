package com.fenrelia.jtn5250.jtnutil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Reads an INI file made of [session] sections with "key=val" entries.
*/
public class JTNINIFile
{
  /**
   * Line types returned by parseLine.
   */
  final static int ERROR = -1;		  // line couldn't be parsed for "key=val"
  final static int SESSION = 0;		  // this line is a session specifier
  final static int COMMENT = 1;     // this line is a comment
  final static int KEY_VALUE = 2;		// this line is a key value

  JApplet applet;
  Vector sessions;
  /**
   * Last session found by getString, reused while the same name is asked for.
   */
  IniSession iniSessionCache = null;

  public JTNINIFile(String fileName) throws Exception {
    this(null, fileName);
  }
  
  /**
   * Any failure while reading is rethrown as a plain Exception carrying the cause's text.
   */
  public JTNINIFile( InputStream is) throws Exception {
    BufferedReader in;

    try
    {
        sessions = new Vector();
        in = new BufferedReader(new InputStreamReader(is));
    
        // Parsing file and filling the sessions vector
        parseFile(in);
        in.close();
    } catch (Exception e) {
      throw new Exception("Ini file resource not initialized "+ e.toString());
    }
  }

  /**
   * With an applet the file is fetched relative to its code base; without one it is opened as a
   * local path.
   */
  public JTNINIFile(JApplet applet, String fileName) throws Exception {
    InputStream fis;
    BufferedReader in;
    int rdCount = -1;

    this.applet=applet;
    try {
      if (applet != null) 
      {
      		URL    u = new URL(applet.getCodeBase(), fileName);
      		URLConnection urlc = u.openConnection();
      		urlc.setUseCaches(false);	// Prevents browser from storing object in cache.
			    fis = urlc.getInputStream();
			    rdCount = getResponseCode1(urlc);
			    // -1 means the status line could not be parsed; that case is accepted like 200.
			    if  ((rdCount != 200) && (rdCount != -1)) {	// 200 maybe is not the global response code
            fis.close();
            throw new Exception("INI File not Found, "+fileName);  // for all Web servers
			    }
          fis.available();	// This generate a "Resource not available IOException
      }
      else
      	fis = new FileInputStream(fileName);
    } catch (Exception e) {
      // Every failure in this block, including a non-200 status, is reported as not found.
      throw new Exception("INI File not Found, "+fileName);
    }

    sessions = new Vector();
    in = new BufferedReader(new InputStreamReader(fis));

    // Parsing file and filling the sessions vector
    try {
      parseFile(in);
    } finally {
      in.close();
    }
  }

  public int getResponseCode1(URLConnection urlc) throws IOException {
    int responseCode = -1;
    // Header field 0 is the status line: "HTTP/1.1 200 OK" gives the three digits after the first
    // run of spaces, 200.
    String resp = urlc.getHeaderField(0);
    try {
      int ind = resp.indexOf(' ');
      while (resp.charAt(ind) == ' ') ind ++;
      // A missing or short status line throws here and leaves the result at -1.
      responseCode = Integer.parseInt(resp.substring(ind, ind+3));
    } catch (Exception e) {

    }
    return responseCode;
  }

  /**
   * parses a line and returns the type of line it is
   */
  int parseLine(String line) {		
    // line starts with [ and ends with ] --> session line
    if (line.startsWith("[") && line.endsWith("]"))
      return SESSION;

    // line starts with ; --> comment
    else if (line.startsWith(";"))
      return COMMENT;

    // line contains an = sign --> entry line
    else if (line.indexOf('=') != -1)
      return KEY_VALUE;

    // if nothing is found --> can't parse line
    else
      return ERROR;
  }
  
  /**
   * return the section-name from a line that is clearly one
   */
  String getSession(String line) {
    // remove beginning '[' and trailing ']'
    return line.substring(1,line.length()-1);
  }

  /**
   * reads the lines of the file and fills the sessions vector
   */
  void parseFile(BufferedReader in) throws IOException {
    IniSession iniSession = null;
    String line = in.readLine();
    while (line != null) {            // need something that is not null
      // Reading stops only at end of stream.
      if (line.equals("")) {
        line = in.readLine();
        continue;
      }

      // Trim any <CR><LF> character that might be on the string. A key's leading blank stays, so
      // " Ctrl" (the right Ctrl of a keyboard map) is read as a key of its own, not as "Ctrl".
      line = line.stripTrailing();

      // parse lines according to file format
      switch (parseLine(line)) {
      // A repeated section name adds a second session; lookups find only the first one.
      case SESSION:						// we have a session line
        // create new session
        iniSession = new IniSession(getSession(line));
        sessions.addElement(iniSession);
        break;

      case KEY_VALUE:					// we have a key_value pair
        // Key/value lines before the first section header are ignored.
        if (iniSession != null)	{
          // put the entry in the entries for this session
          StringTokenizer st = new StringTokenizer(line,"=");
          int iTotalTokens = st.countTokens();
          if (iTotalTokens == 1)			// End string
            iniSession.setValue(st.nextToken().stripTrailing(),"");
          if (iTotalTokens == 2)
            iniSession.setValue(st.nextToken().stripTrailing(),st.nextToken().trim());
          // The value is everything after the first '=', untrimmed: "url=a=b" stores "a=b".
          if (iTotalTokens > 2) {
            String tmpStr = line.substring(line.indexOf('=') + 1);
            iniSession.setValue(st.nextToken().stripTrailing(),tmpStr);
          }
        }
        break;

      default:						// comment or unparsable line
        break;
      }

      // Read the next line to parse
      line = in.readLine();
    }
  }

  /**
  * get a String Entry from a Session-section, if it exists
  *
  */

  public String getString(String sessionName, String entryName, String defaultVal) {

    // Caching accessed sessions

    if ((iniSessionCache == null)||(!iniSessionCache.getName().equals(sessionName)))
	  {
    	// The cache changes only when the session exists; an unknown session returns the default
    	// and keeps the old cache.
    	IniSession newIniSession = getNewSession(sessionName);
    	if (newIniSession == null) return defaultVal;
    	iniSessionCache = newIniSession;
		}
    return iniSessionCache.getValue(entryName, defaultVal);
  }

  // Return the IniSession object with the given name
  IniSession getNewSession(String sessionName)	{
    // search for required session
    for (Enumeration e=sessions.elements(); e.hasMoreElements();) {
      IniSession is = (IniSession) e.nextElement();
      // Names match exactly and case-sensitively; the first match wins.
      if (is.getName().equals(sessionName)) {	// session found
        return is;		
      }
    }
    return null;	// return null if session doesn't exist
  }
}
