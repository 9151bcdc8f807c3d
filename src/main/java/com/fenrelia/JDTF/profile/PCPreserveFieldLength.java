package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * PC preserve field length parameter.
 *
 */

public class PCPreserveFieldLength {

  /** PC.PreserveFieldLength profile key. Possible values are :
   * Yes
   * No
   *
   */ 
   // members
   public final static String PROP_PRESERVE_FLD_LEN = "PC.PreserveFieldLength";

  /** Defines PC.PreserveFieldLength parameter. */
  protected boolean bFlag = false;

  /** Constructor */
  public PCPreserveFieldLength() {
  }

  /**
  * Reads the parameter PC Preserve Field Length from profile.
  *
  * @return <code>true</code> if PC Preserve Field Length parameter value is OK, <code>false</code> otherwise.
  *
  */
   public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
     boolean bRC = true;
     String sTmp = prop.getProperty(PROP_PRESERVE_FLD_LEN);
     if(sTmp != null) {
       sTmp = sTmp.trim();
       // Only "Yes" or "No", in any case and after trimming, are accepted.
       if(sTmp.equalsIgnoreCase("Yes")) {
         bFlag = true;
       }
       else if(sTmp.equalsIgnoreCase("No")) {
         bFlag = false;
       }
       else {
          bRC = false;
       }
     }
     else {
       bRC = false;
     }
     // If errors are fatal, the flag keeps its previous value. Otherwise it falls back to false,
     // matching the field default.
     if(!bRC) {
        if(blIsErrorFatal == true) {
          log.message("PCPreserveFieldLength", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_PRESERVE_FLD_LEN);
        }
        else {
           log.message("PCPreserveFieldLength", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_PRESERVE_FLD_LEN);
           bFlag = false;
           bRC = true;
        }
     }
    return(bRC);
   }

 /**
  * Saves the parameter PC Preserve Field Length in profile.
  *
  */
   public boolean save(Properties prop) {
     boolean bRC = true;
     String sValue;
     // Always writes "Yes" or "No", so the value reads back unchanged.
     if(bFlag)
       sValue = "Yes";
     else
       sValue = "No";
     prop.put(PROP_PRESERVE_FLD_LEN, sValue);
     return(bRC);
   }

   public boolean get() {
     return(bFlag);
   }

   public void set(boolean bFlag) {
     this.bFlag = bFlag;
   }
}
