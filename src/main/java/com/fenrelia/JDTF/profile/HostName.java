package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * Host system name.
 *
 *
 */

public class HostName
{

  // members
  public	final static String	PROP_HOST_SYSTEM = "Host.System";

  /** This constant defines the maximum allowed system name length. */
  public final static int SYSTEM_NAME_MAX_LEN = 8;

  /** Defines Host system name. */
  protected  String  sValue = "";

  /** Constructor */
  public HostName()
  {
  }

  /**
   * Reads the parameter host system name from profile.
   *
   * @return <code>true</code> if host system name value is OK, <code>false</code> otherwise.
   *
   */
  public boolean read(Properties prop, boolean blIsErrorFatal, Log log)
  {
    boolean bRC = true;
    String sTmp = prop.getProperty(PROP_HOST_SYSTEM);

    if(sTmp != null) {
  	 sTmp = sTmp.trim();
  	 // A value of only blanks counts the same as a missing key.
  	 if(sTmp.length() == 0) {
			bRC = false;
  	 }
  	 else {
  			sValue = sTmp.trim();
  	 }
   }
   else {
		bRC = false;
   }

   // If errors are fatal, the message is logged and sValue keeps its previous value. Otherwise the
   // name is cleared and read() still succeeds.
   if(!bRC) {
		if(blIsErrorFatal == true) {
      	log.message("HostName", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_HOST_SYSTEM);
      }
      else {
      	log.message("HostName", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_HOST_SYSTEM);
			sValue = "";
			bRC = true;
      }
   }
   return bRC;
  }

  /**
   * Saves the parameter host system name in profile.
   *
   */
  public boolean save(Properties prop)
  {
    boolean bRC = true;

	// Writes whatever set() stored, with no length or blank check.
	prop.put(PROP_HOST_SYSTEM, sValue);

    return bRC;
  }

  public String get()
  {
    return(sValue);
  }

  public void set(String sValue)
  {
    this.sValue = sValue;
  }
}
