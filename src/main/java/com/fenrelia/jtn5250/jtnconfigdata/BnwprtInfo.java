/*
 * Holds the strings of one printer profile, with a copy constructor that duplicates them.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

/**
	Data of printer profiles.
 */
public class BnwprtInfo implements Cloneable{
	public String sSection;
	public String sPrinterVer;
	public String sPrinterExe;	
	public String sServerID;
	public String sServerAddress;
	public String sCurrentSet;	
	public String sCompanyName;
    
    public BnwprtInfo(){
    }
    
    public BnwprtInfo(BnwprtInfo sFrom){
      // A null source leaves every field null, the same result as the no-argument constructor.
      if(sFrom == null)
          return;
    
        // Each non-null field gets a new String with the same text, so the copy shares no String
        // objects with the source, while null fields stay null.
        if(sFrom.sSection != null)
          this.sSection=new String(sFrom.sSection);
        if(sFrom.sPrinterVer != null)
          this.sPrinterVer=new String(sFrom.sPrinterVer);
        if(sFrom.sPrinterExe != null)
          this.sPrinterExe=new String(sFrom.sPrinterExe);
        if(sFrom.sServerID!= null)
          this.sServerID=new String(sFrom.sServerID);
        if(sFrom.sServerAddress!= null)
          this.sServerAddress=new String(sFrom.sServerAddress);
        if(sFrom.sCurrentSet!= null)
          this.sCurrentSet=new String(sFrom.sCurrentSet);
        if(sFrom.sCompanyName!= null)
          this.sCompanyName=new String(sFrom.sCompanyName);
    }
}
