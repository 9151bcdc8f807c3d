package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Comma separated names of the profiles included in a list.
 *
 *
 */
public class ListNames {

  public	final static String	PROP_GEN_LIST = "General.List";
  /** List of profiles (name + extension).
  * For List tabs this list will be taken from local variable, not from file or registry.
  */
  protected	String	sValue = "";

  /** Constructor */
  public ListNames() {
  }

  /**
   * Reads the parameter the names of profiles included in current list.
   *
   * @return <code>true</code> if the list value is OK, <code>false</code> otherwise.
   *
   */
  public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
  	boolean bRC = true;
  	// A missing key reads as the empty list.
  	String sTmp = prop.getProperty(PROP_GEN_LIST, "");
	if(sTmp == null)
		bRC = false;
	else
		sValue = sTmp;
	if(!bRC)
      if(blIsErrorFatal == true)
      	log.message("ListNames", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_GEN_LIST);
      else {
      	log.message("ListNames", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_GEN_LIST);
		sValue = "";
		bRC = true;
      }
    return(bRC);
  }

  /**
   * Saves the parameter the names of profiles included in current list.
   * For List tabs this list will be taken from local variable, not from file or registry.
   *
   */
  public boolean save(Properties prop) {
      boolean bRC = true;
      prop.put(PROP_GEN_LIST, sValue);
      return(bRC);
  }

  /**
   * Returns the profiles included in current list.
   *
   * @return List names as String.
   *
   */
  public String getProfilesString()
  {
     return(sValue);
  }

  /**
   * Appends a profile name to the list.
   *
   * @return <code>false</code> if the name is already in the list.
   */
  public boolean setNewProfList(String sNew) {
  	boolean  bRet = true;
  	// StringTokenizer skips empty tokens, so "A,,B" yields just "A" and "B".
  	StringTokenizer  stList = new StringTokenizer(sValue, ",");

  	int	 nTokensNumber = stList.countTokens();
	for (int i=0;i<nTokensNumber;i++) {
		String  sID = stList.nextToken();
		// Tokens are trimmed and compared ignoring case, but sNew is not trimmed. Adding "b" to
		// "A, B" returns false.
		if ( sID.trim().equalsIgnoreCase(sNew) ) {
			bRet = false;
			break;
		}
	}
	if (bRet) {
		// Avoids a leading or doubled comma. "" plus "X" gives "X", "A," gives "A,X", and "A"
		// gives "A,X".
		if ( !(sValue.endsWith(",")) && !(sValue.equals("")) )
			sValue += "," + sNew;
		else
			sValue += sNew;
	}
	return  bRet;
  }

  /**
   * Removes a profile name from the list; the remaining names are trimmed.
   */
  public boolean removeProfList(String sNew) {
  	boolean  bRet = true;
  	String	 sNewVal = "";

  	StringTokenizer  stList = new StringTokenizer(sValue, ",");
	int	 nTokensNumber = stList.countTokens();

	for (int i=0;i<nTokensNumber;i++) {
		// Every match is dropped, ignoring case, and the survivors are rebuilt without spaces.
		// Removing "b" from "A, B ,C" gives "A,C".
		String  sID = stList.nextToken().trim();
		if ( !sID.equalsIgnoreCase(sNew) )
			sNewVal += sID + ",";
	}
	// Removes the separator added after the last kept name. If nothing remains, the list becomes
	// "".
	if ( sNewVal.endsWith(",") )
		sNewVal = sNewVal.substring(0,sNewVal.length()-1).trim();
	sValue = sNewVal;

	return  bRet;
  }

  /**
   * Splits the list into its non-blank names.
   */
  public Vector createListVector()
  {
  	Vector	vList = new Vector();
  	if ( sValue.equals("") )
  		return(vList);

	String	    sID;
  	StringTokenizer  stList = new StringTokenizer(sValue, ",");
	int	 nTokensNumber = stList.countTokens();

	for (int i=0;i<nTokensNumber;i++) {
		sID = stList.nextToken();
		// Blank tokens are skipped, but kept names are added untrimmed.
		if ( sID.trim().equalsIgnoreCase("") )
			continue;
		vList.addElement(sID);
	}
	return(vList);
  }

  public String get()
  {
     return(sValue);
  }

  /**
   * Builds the list from the given names.
   */
  public void set(Vector	vList)  {
  	// Every element must be a String. An empty vector gives "".
  	String		sFile = "";
  	String		sTmp = "";
  	for(int iRt = 0; iRt < vList.size(); iRt++) {
		sFile = (String)vList.elementAt(iRt);
		sTmp += sFile + ",";
  	}
	if ( sTmp.endsWith(",") )
		sTmp = sTmp.substring(0,sTmp.length()-1).trim();
	sValue = sTmp;
  }
}
