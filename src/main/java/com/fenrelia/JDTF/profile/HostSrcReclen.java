package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * Host source file record length.
 *
 *
 */

public class HostSrcReclen
{
    // members
    public	final static String	PROP_REC_LEN = "Host.RecordLength";

    /** This constant defines minimum valid host source file record length. */
    public final static int REC_LEN_MIN = 13;

    /** This constant defines maximum valid host source file record length. */
    public final static int REC_LEN_MAX = 0x7ffe;

    /** Host source file record length */
    protected int iReclen = 92;
     
    /** Constructor */
    public HostSrcReclen()
    {
    }

    /**
    * Reads record length from profile.
    *
    * @return <code>true</code> if record length was read from profile or default
    * was used instead (reading was not succeeded but it is not error), <code>false</code>
    * if any other error.
    *
    */
    public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
      boolean bRC = true;
      String sTmp = prop.getProperty( PROP_REC_LEN );
      if (sTmp != null) {
        sTmp = sTmp.trim();
        try {
          // Integer.valueOf rejects text such as "92a" with a NumberFormatException, which is
          // handled like an out-of-range value.
          iReclen = Integer.valueOf( sTmp ).intValue();
          // Both bounds are inclusive: 13 to 0x7ffe, which is 32766.
          if( iReclen < REC_LEN_MIN || iReclen > REC_LEN_MAX) {
              bRC = false;
          }
        }
        catch(NumberFormatException eNumberFormat)
        {
           bRC = false;
        }
      }
      else {
       bRC = false;
      }

      // If errors are not fatal, any bad or missing value becomes the default 92.
      if(!bRC) {
       if(blIsErrorFatal == true) {
         log.message("HostSrcReclen", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_REC_LEN);
        }
        else {
          log.message("HostSrcReclen", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_REC_LEN);
          //Set default - 92
          iReclen = 92;
          bRC = true;
        }
      }
     return(bRC);
    }

  /**
   * Saves the parameter host source record length in profile.
   *
   */
    public boolean save(Properties prop)
    {
      boolean bRC = true;
      prop.put(PROP_REC_LEN, Integer.toString(iReclen));
      return bRC;
    }

    public int get()
    {
      return(iReclen);
    }

    public void set(int iReclen)
    {
      this.iReclen = iReclen;
    }

     /**
      * The text is not trimmed here, so " 92" is invalid even though read() would accept it.
      */
     public static boolean isValid(String sToCheck)
     {
       boolean bRC = true;
       try {
        bRC = isValid(Integer.valueOf(sToCheck).intValue());
       } catch (NumberFormatException eNumberFormat) {
        bRC = false;
       }
       return bRC;
     }

    /**
     * Uses the same inclusive range as read(), so 13 and 32766 pass and 12 and 32767 fail.
     */
    public static boolean isValid(int iToCheck)
    {
      boolean bRC = true;
      if ((iToCheck < REC_LEN_MIN) || (iToCheck > REC_LEN_MAX) ) {
         bRC = false;
      }
      return bRC;
    }
}
