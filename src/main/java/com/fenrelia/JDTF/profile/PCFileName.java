package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * PC file name.
 *
 */

public class PCFileName {

  // members
  public	final static String	PROP_PC_FILENAME = "PC.File";

  /** This constant defines the maximum allowed PC file name length. */
  public final static int PC_FILE_NAME_MAX_LEN = 260;

  /** Defines PC file name. */
  protected String sValue = "";

  /** Constructor */
  public PCFileName() {
  }

    /**
    * Reads the parameter PC file name from profile.
    *
    * @return <code>true</code> if the PC file name value is OK, <code>false</code> otherwise.
    *
    */
    protected boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
      boolean bRC = true;
      String sTmp = prop.getProperty(PROP_PC_FILENAME );

      if (sTmp != null) {
        sTmp = sTmp.trim();
        // The trimmed name must be 1 to 260 characters long. If errors are fatal, the old name
        // stays.
        if ( (sTmp.length() == 0) || (sTmp.length() > PC_FILE_NAME_MAX_LEN) ) {
              bRC = false;
        }
        else {
            sValue = sTmp.trim();
        }

     }
     else {
        bRC = false;
     }

     if(!bRC) {
       if(blIsErrorFatal == true)	{
      	 log.message("PCFileName", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_PC_FILENAME);
        }
        else {
      		log.message("PCFileName", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_PC_FILENAME);
			sValue = "";
			bRC = true;
        }
     }
    return(bRC);
   }

  /**
   * Saves the parameter PC filename in profile.
   *
   */
  public boolean save(Properties prop)  {
    boolean bRC = true;

   // Writes the stored name, with no length check.
   prop.put(PROP_PC_FILENAME, sValue);

    return(bRC);
  }

  public String get()
  {
    return(sValue);
  }

  public void set(String sValue)
  {
    this.sValue = sValue;
  }

   /**
    * No trimming here, so "  " passes with length 2 although read() would reject it.
    */
   public static boolean isValid(String sToCheck)
   {
     boolean bRC = true;
     if ( (sToCheck.length() == 0) || (sToCheck.length() > PC_FILE_NAME_MAX_LEN) ) {
       bRC = false;
     }
    return bRC;
   }
}
