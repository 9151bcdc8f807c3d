package com.fenrelia.jtn5250.jtnutil;

import java.util.Properties;

/**
 * This class describes an INI file session.
 */

class IniSession {
  String sessionName;		       // name of this session
  Properties sessionEntries;    // all the "key=val" lines in this session

  public IniSession(String sessionName) {
    this.sessionName = sessionName;
    sessionEntries = new Properties();
  }


  public String getName() {
    return sessionName;
  }


  /**
   * defVal is returned when the entry is absent.
   */
  public String getValue(String entryName, String defVal) {
    return sessionEntries.getProperty(entryName, defVal);
  }

  /**
   * Strips one matching pair of quotes, so 'a b' or "a b" is stored as a b.
   */
  public void setValue(String entryName, String defVal) {
/*
    Need to strip off beginning and ending ' or " if there are any.
    i.e.  'blah blah blah' should just be returned as blah blah blah
*/
    String newString;

    if (defVal.length() > 1 &&
    	((defVal.startsWith("'") && defVal.endsWith("'")) ||
    	(defVal.startsWith("\"") && defVal.endsWith("\""))))
    	newString = defVal.substring(1, defVal.length()-1);
    else
    	newString = defVal;

    // A repeated entry name replaces the earlier value.
    sessionEntries.put(entryName, newString);
  }


}   // end IniSession.java
