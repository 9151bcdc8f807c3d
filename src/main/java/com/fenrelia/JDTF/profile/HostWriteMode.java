package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * host file create/replace/append mode is : 'create host file',
 * 'create host member', 'replace host member' or 'append host member'.
 * HOST_CREATE_FILE           1
 * HOST_CREATE_MEMBER         2
 * HOST_REPLACE_MEMBER        3
 * HOST_APPEND_MEMBER         4
 *
 *
 */

public class HostWriteMode
{
  // members
  public	final static String	PROP_HOST_WRITE_MODE = "Host.WriteMode";
  /**
   * These texts are both accepted by read() and written by save(). Changing one stops existing
   * profiles from matching it.
   */
  public	final static String	PROP_HOST_CREATE_FILE = "Create host file";
  public	final static String	PROP_HOST_CREATE_MEMBER = "Create host member";
  public	final static String	PROP_HOST_REPLACE_MEMBER = "Replace host member";
  public	final static String	PROP_HOST_APPEND_MEMBER = "Append host member";

  // values
  public	final static short	HOST_CREATE_FILE    = 1;
  public	final static short	HOST_CREATE_MEMBER  = 2;
  public	final static short	HOST_REPLACE_MEMBER = 3;
  public	final static short	HOST_APPEND_MEMBER  = 4;

  /** Host file create/replace/append mode is. Possible values are :
  * HOST_CREATE_FILE, HOST_CREATE_MEMBER,
  * HOST_REPLACE_MEMBER or HOST_APPEND_MEMBER
  */
  protected  short   isValue = HOST_REPLACE_MEMBER;

  /** Constructor */
  public HostWriteMode()
  {
  }

  /**
   * Reads the parameter host write mode from profile.
   *
   * @return <code>true</code> if host write mode was read from profile or default
   * was used instead (reading was not succeeded but it is not error), <code>false</code>
   * if any other error.
   *
   */
  public boolean read(Properties prop, boolean blIsErrorFatal, Log log)
  {
	boolean bRC = true;
	String sTmp = prop.getProperty(PROP_HOST_WRITE_MODE);
	if(sTmp != null) {
      sTmp = sTmp.trim();
	  // Matching is case-insensitive on the trimmed text, so " replace HOST member " selects
	  // HOST_REPLACE_MEMBER.
	  if     (sTmp.equalsIgnoreCase(PROP_HOST_CREATE_FILE))
         isValue = HOST_CREATE_FILE;
	  else if(sTmp.equalsIgnoreCase(PROP_HOST_CREATE_MEMBER))
         isValue = HOST_CREATE_MEMBER;
	  else if(sTmp.equalsIgnoreCase(PROP_HOST_REPLACE_MEMBER))
         isValue = HOST_REPLACE_MEMBER;
	  else if(sTmp.equalsIgnoreCase(PROP_HOST_APPEND_MEMBER))
         isValue = HOST_APPEND_MEMBER;
      else
		   bRC = false;
   }
   else
   	bRC = false;
   // The else belongs to the inner if. The default HOST_REPLACE_MEMBER is applied only when the
   // read failed and errors are not fatal. When errors are fatal, the previous mode stays.
   if(!bRC)
         if(blIsErrorFatal == true)
      		log.message("HostWriteMode", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_HOST_WRITE_MODE);
      	else {
      		log.message("HostWriteMode", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_HOST_WRITE_MODE);
			isValue = HOST_REPLACE_MEMBER;
			bRC = true;
      }

      return(bRC);
  }

  /**
   * Saves the parameter host file mode in profile.
   *
   */
  public boolean save(Properties prop)
  {
      boolean bRC = true;

      // Always writes the canonical text, so a value saved here reads back unchanged.
      if(isValue == HOST_CREATE_FILE)
      		prop.put(PROP_HOST_WRITE_MODE, PROP_HOST_CREATE_FILE);
      else if(isValue == HOST_CREATE_MEMBER)
      		prop.put(PROP_HOST_WRITE_MODE, PROP_HOST_CREATE_MEMBER);
      else if(isValue == HOST_REPLACE_MEMBER)
             	prop.put(PROP_HOST_WRITE_MODE, PROP_HOST_REPLACE_MEMBER);
      else if(isValue == HOST_APPEND_MEMBER)
             	prop.put(PROP_HOST_WRITE_MODE, PROP_HOST_APPEND_MEMBER);
      else
        bRC=false;

      // False means the mode matched no constant, and the key was left untouched.
      return(bRC);
  }


  public short get()
  {
     return(isValue);
  }

  public void set(short isValue)
  {
      // Any other value is ignored without notice, and the previous mode stays.
      if(isValue == HOST_CREATE_FILE ||
         isValue == HOST_CREATE_MEMBER ||
         isValue == HOST_REPLACE_MEMBER ||
         isValue == HOST_APPEND_MEMBER
        )
      this.isValue = isValue;
  }
}
