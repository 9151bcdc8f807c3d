package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * PC preserve leading zeroes parameter.
 *
 *
 */
public class PCPreserveLeadingZeroes {

  // members
  public	final static String	PROP_PC_LEADING_ZEROES = "PC.LeadingZeroes";

  /** Defines PC leading zeroes preservation parameter. */
  protected boolean bFlag = false;

  /** Constructor */
  public PCPreserveLeadingZeroes() {
  }

  /**
  * Reads the parameter PC leading zeroes preservation from profile.
  *
  * @return <code>true</code> if PC leading zeroes preservation parameter value is OK, <code>false</code>
  * otherwise.
  *
  */
  public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
    boolean bRC = true;
    String sTmp = prop.getProperty(PROP_PC_LEADING_ZEROES);
    if(sTmp != null) {
      sTmp = sTmp.trim();
        // Only "Yes" or "No", in any case and after trimming, are accepted.
        if(sTmp.equalsIgnoreCase("Yes"))
          bFlag = true;
        else if(sTmp.equalsIgnoreCase("No"))
          bFlag = false;
        else
           bRC = false;
    }
    else
      bRC = false;
    // The else belongs to the inner if. false is applied only when the read failed and errors are
    // not fatal.
    if(!bRC)
        if(blIsErrorFatal == true)
          log.message("PCPreserveLeadingZeroes", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_PC_LEADING_ZEROES);
        else {
        	log.message("PCPreserveLeadingZeroes", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_PC_LEADING_ZEROES);
          bFlag = false;
          bRC = true;
        }

      return(bRC);
     }

  /**
  * Saves the parameter PC leading zeroes preservation in profile.
  *
  */
  public boolean save(Properties prop) {
    boolean bRC = true;
    String sValue;

    // Always writes "Yes" or "No", which read() accepts.
    if(bFlag)
      sValue = "Yes";
    else
      sValue = "No";
    prop.put(PROP_PC_LEADING_ZEROES, sValue);
    return(bRC);
  }

  public boolean get() {
     return(bFlag);
  }

  public void set(boolean bFlag) {
     this.bFlag = bFlag;
  }
}
