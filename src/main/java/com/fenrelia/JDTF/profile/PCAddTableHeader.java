package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * In PC file enable First Table Row as Header parameter.
 *
 *
 */

public class PCAddTableHeader {

    // members
    public	final static String	PROP_ADD_HEADER = "PC.AddHeader";

    /** Defines First Table Row Header parameter. */
    protected boolean bFlag = true;

    /** Constructor */
    public PCAddTableHeader() {
    }

    /**
    * Reads the parameter PC file add table name header from profile.
    *
    * @return <code>true</code> if PC file add table name header value is OK,
    * <code>false</code> otherwise.
    *
    */
    public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
      boolean bRC = true;
      String sTmp = prop.getProperty( PROP_ADD_HEADER );
      if (sTmp != null) {
        sTmp = sTmp.trim();
        // Only "Yes" or "No", in any case, are accepted.
        if(sTmp.equalsIgnoreCase("Yes")) {
          bFlag = true;
        }
        else if (sTmp.equalsIgnoreCase("No")){
          bFlag = false;
        }
        else {
           bRC = false;
        }
      }
      else {
        bRC = false;
      }

      // If errors are fatal, the flag keeps its previous value. Otherwise it falls back to true,
      // matching the field default.
      if(!bRC) {
       if(blIsErrorFatal == true) {
         log.message("PCAddTableHeader", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_ADD_HEADER);
        }
        else {
          log.message("PCAddTableHeader", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_ADD_HEADER);
          bFlag = true;
          bRC = true;
        }
      }
     return(bRC);
    }

  /**
   * Saves the parameter PC file add table name header in profile.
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
      prop.put(PROP_ADD_HEADER, sValue);
      return bRC;
    }

    public boolean get() {
      return(bFlag);
    }

    public void set(boolean bFlag) {
      this.bFlag = bFlag;
    }
}
