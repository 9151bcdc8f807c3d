/*
 * Converts the profile entry PC.FileType between its text form and a short code from 1 to 6. read
 * trims the stored text, matches it against the six names ignoring case and sets the code. A
 * missing or unknown name either returns false with an invalid-parameter message when
 * blIsErrorFatal is set, or logs a default message and falls back to CSV. save writes the name for
 * the current code under the same key, and set ignores any code outside the six, so through these
 * methods the field only ever holds one of them.
 */
package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * PC file type : 'CSV', 'TAB', 'PRN', 'No delimiters', 'Excel' or 'XLS'.
 * PC_TYPE_CSV            1
 * PC_TYPE_TAB            2
 * PC_TYPE_PRN            3
 * PC_TYPE_NODLM          4
 * PC_TYPE_EXCEL          5
 * PC_TYPE_XLS            6
 */
public class PCFileType {
  
  /**
   * Key under which the type is read and written; the six names below are its accepted values.
   */
  public	final static String	PROP_PC_FILE_TYPE = "PC.FileType";
  public	final static String	PROP_CSV	      = "CSV";
  public	final static String	PROP_TAB	      = "TAB";
  public	final static String	PROP_PRN   	      = "PRN";
  public	final static String	PROP_XLS   	      = "XLS";
  /**
   * Only the ends are trimmed, so the inner space must be present: "no delimiters" matches,
   * "nodelimiters" does not.
   */
  public	final static String	PROP_NODLM        = "No delimiters";
  public	final static String	PROP_EXCEL        = "Excel";

   // values
  public	final static short	PC_TYPE_CSV     = 1;
  public	final static short	PC_TYPE_TAB     = 2;
  public	final static short	PC_TYPE_PRN     = 3;
  public	final static short	PC_TYPE_NODLM   = 4;
  public	final static short	PC_TYPE_EXCEL   = 5;
  public	final static short	PC_TYPE_XLS     = 6;

  /** PC file type. Possible values are : CSV, TAB, PRN, No delimiters, Excel, XLS */
  protected  short   isValue = PC_TYPE_CSV;

  /** Constructor */
  public PCFileType() {
  }

  /**
   * Reads the parameter PC file type from profile.
   *
   * @return <code>true</code> if destination PC file type value is OK, <code>false</code> otherwise.
   *
   */
  public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
  	boolean bRC = true;
  	String sTmp = prop.getProperty(PROP_PC_FILE_TYPE);
   	if(sTmp != null) {
      // Trimming lets " tab " match PROP_TAB, and equalsIgnoreCase then maps it to PC_TYPE_TAB.
      sTmp = sTmp.trim();
	   if     (sTmp.equalsIgnoreCase(PROP_CSV))
         isValue = PC_TYPE_CSV;
	   else if(sTmp.equalsIgnoreCase(PROP_TAB))
         isValue = PC_TYPE_TAB;
	   else if(sTmp.equalsIgnoreCase(PROP_PRN))
         isValue = PC_TYPE_PRN;
	   else if(sTmp.equalsIgnoreCase(PROP_NODLM))
         isValue = PC_TYPE_NODLM;
	   else if(sTmp.equalsIgnoreCase(PROP_EXCEL))
         isValue = PC_TYPE_EXCEL;
	   else if(sTmp.equalsIgnoreCase(PROP_XLS))
         isValue = PC_TYPE_XLS;
      else 
		   bRC = false;
   }
   else 
   	bRC = false;
   // On the fatal path the field keeps its previous value and false is returned.
   if(!bRC) 
         if(blIsErrorFatal == true) 
      	log.message("PCFileType", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_PC_FILE_TYPE);
      	else {
      		log.message("PCFileType", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_PC_FILE_TYPE);
			isValue = PC_TYPE_CSV;
			bRC = true;
      }

      return(bRC);
  }

  /**
   * Saves the parameter PC file type in profile.
   *
   */
  public boolean save(Properties prop) {
      boolean bRC = true;

      // The canonical spelling is written, so " csv " read earlier is saved back as "CSV"; the
      // final else only applies when code with direct access to the protected field stores another
      // number, and then nothing is written.
      if (isValue == PC_TYPE_CSV)  
      	prop.put(PROP_PC_FILE_TYPE, PROP_CSV);
      else if (isValue == PC_TYPE_TAB)  
      	prop.put(PROP_PC_FILE_TYPE, PROP_TAB);
      else if (isValue == PC_TYPE_PRN)
      	prop.put(PROP_PC_FILE_TYPE, PROP_PRN);
      else if (isValue == PC_TYPE_NODLM)
      	prop.put(PROP_PC_FILE_TYPE, PROP_NODLM);
      else if (isValue == PC_TYPE_EXCEL)
      	prop.put(PROP_PC_FILE_TYPE, PROP_EXCEL);
      else if (isValue == PC_TYPE_XLS)
      	prop.put(PROP_PC_FILE_TYPE, PROP_XLS);
      else
         bRC=false;

      return(bRC);
  }

  public short get() {
     return(isValue);
  }

  /**
   * A code outside 1 to 6, such as 0 or 7, is ignored without notice, leaving the current type
   * unchanged.
   */
  public void set(short isValue) {
      if( isValue == PC_TYPE_CSV   ||
          isValue == PC_TYPE_TAB   ||
          isValue == PC_TYPE_PRN   ||
          isValue == PC_TYPE_NODLM ||
          isValue == PC_TYPE_EXCEL ||
          isValue == PC_TYPE_XLS 
         )
      this.isValue = isValue;
  }
}
