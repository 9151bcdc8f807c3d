package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 * PC decimal symbol is : 'Dot' or 'Comma'.
 * DEC_SYMBOL_DOT             1
 * DEC_SYMBOL_COMMA           2
 */
public class PCDecimalSymbolIsDot {
  
  public	final static String	PROP_DECIMAL_SYMBOL = "PC.DecimalSymbolIsDot";
  
  public	final static String	PROP_DEC_SYMBOL_DOT = "Dot";
  public	final static String	PROP_DEC_SYMBOL_COMMA = "Comma";


  // values
  public	final static short	DEC_SYMBOL_DOT     = 1;
  public	final static short	DEC_SYMBOL_COMMA   = 2;

  /**
   * Decimal symbol value. Possible values are :
   * DEC_SYMBOL_DOT or DEC_SYMBOL_COMMA
   */
  protected  short   isValue = DEC_SYMBOL_DOT;


  /** Constructor */
  public PCDecimalSymbolIsDot() {
  }

  /**
   * Reads the parameter PC decimal symbol from profile.
   *
   * @return <code>true</code> if PC decimal symbol value is OK, <code>false</code> otherwise.
   *
   */
  public boolean read(Properties prop, boolean blIsErrorFatal, Log log) {
	boolean bRC = true;
	String sTmp = prop.getProperty(PROP_DECIMAL_SYMBOL);
	if(sTmp != null) {
	  sTmp = sTmp.trim();
	  // Only "Dot" or "Comma", in any case and after trimming, are accepted.
	  if     (sTmp.equalsIgnoreCase(PROP_DEC_SYMBOL_DOT))
	    isValue = DEC_SYMBOL_DOT;
	  else if(sTmp.equalsIgnoreCase(PROP_DEC_SYMBOL_COMMA))
	    isValue = DEC_SYMBOL_COMMA;
	  else 
	    bRC = false;
	}
   else 
   	bRC = false;
   // The else belongs to the inner if. Dot is applied only when the read failed and errors are not
   // fatal.
   if(!bRC) 
         if(blIsErrorFatal)
      	log.message("PCDecimalSymbolIsDot", "read", "IDS_PROFILE_INVALID_PARAMETER", PROP_DECIMAL_SYMBOL);
      	else {
      	log.message("PCDecimalSymbolIsDot", "read", "IDS_PROFILE_PARAMETER_DEFAULT", PROP_DECIMAL_SYMBOL);
			isValue = DEC_SYMBOL_DOT;
			bRC = true;
      }
      return(bRC);
  }

  /**
   * Saves the parameter PC decimal symbol in profile.
   *
   */
  public boolean save(Properties prop) {
      boolean bRC = true;

      // False means an unknown value, and the key is not written.
      if (isValue == DEC_SYMBOL_DOT)
      	prop.put(PROP_DECIMAL_SYMBOL, PROP_DEC_SYMBOL_DOT);
      else if (isValue == DEC_SYMBOL_COMMA)
      	prop.put(PROP_DECIMAL_SYMBOL, PROP_DEC_SYMBOL_COMMA);
      else
        bRC=false;

      return(bRC);
  }


  public short get() {
     return(isValue);
  }

  public void set(short isValue) {
      // Any other value is ignored, and the previous symbol stays.
      if(isValue == DEC_SYMBOL_DOT || isValue == DEC_SYMBOL_COMMA)
      this.isValue = isValue;
  }
}
