package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * PC file mode is : 'create/replace file', or 'create/append file'.
 * PC_CREATE_REPLACE_FILE 1
 * PC_CREATE_APPEND_FILE  2
 *
 */
public class PCWriteMode {

  public	final static String	PROP_PC_WRITE_MODE = "PC.WriteMode";
  /**
   * These texts are both accepted by read() and written by save(). Changing one breaks existing
   * profiles.
   */
  public	final static String	PROP_PC_CREATE_REPLACE_FILE = "Create/Replace file";
  public	final static String	PROP_PC_CREATE_APPEND_FILE = "Create/Append file";

  // values
  public	final static short	PC_CREATE_REPLACE_FILE = 1;
  public	final static short	PC_CREATE_APPEND_FILE = 2;

  /** PC file create/append mode is. Possible values are :
  * PC_CREATE_REPLACE_FILE or PC_CREATE_APPEND_FILE
  */
  protected  short   isValue = PC_CREATE_REPLACE_FILE;

  /** Constructor */
  public PCWriteMode() {
  }

  /**
   * Reads the parameter PC write mode from profile.
   *
   * @return <code>true</code> if PC write mode value is OK, <code>false</code> otherwise.
   *
   */
  public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
	boolean bRC = true;
	String sTmp = prop.getProperty(PROP_PC_WRITE_MODE);

	if(sTmp != null) {
      sTmp = sTmp.trim();
	  // Case-insensitive match on the trimmed text. "create/append FILE" selects
	  // PC_CREATE_APPEND_FILE.
	  if     (sTmp.equalsIgnoreCase(PROP_PC_CREATE_REPLACE_FILE))
         isValue = PC_CREATE_REPLACE_FILE;
	  else if(sTmp.equalsIgnoreCase(PROP_PC_CREATE_APPEND_FILE))
         isValue = PC_CREATE_APPEND_FILE;
      else
		   bRC = false;
   }
   else
   	bRC = false;
   // The else belongs to the inner if. Replace mode is applied only when the read failed and
   // errors are not fatal. When errors are fatal, the previous mode stays.
   if(!bRC)
         if(blIsErrorFatal == true)
      	log.message("PCWriteMode", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_PC_WRITE_MODE);
      	else {
      		log.message("PCWriteMode", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_PC_WRITE_MODE);
			isValue = PC_CREATE_REPLACE_FILE;
			bRC = true;
      }
      return(bRC);
  }

  /**
   * Saves the parameter PC write mode in profile.
   *
   */
  public boolean save(Properties prop)  {
      boolean bRC = true;

      // False means an unknown mode, and the key was left untouched.
      if (isValue == PC_CREATE_REPLACE_FILE)
      	prop.put(PROP_PC_WRITE_MODE, PROP_PC_CREATE_REPLACE_FILE);
      else if (isValue == PC_CREATE_APPEND_FILE)
      	prop.put(PROP_PC_WRITE_MODE, PROP_PC_CREATE_APPEND_FILE);
      else
        bRC=false;
      return(bRC);
  }

  public short get()  {
     return(isValue);
  }

  public void set(short isValue)  {
      // Other values are ignored without notice, and the previous mode stays.
      if(isValue == PC_CREATE_REPLACE_FILE ||
         isValue == PC_CREATE_APPEND_FILE
        )
      this.isValue = isValue;
  }
}
