/*
 * Holds an ordered list of profile names and two YES/NO options, read from and written to a
 * properties file under "JDTF/". loadList fetches the file relative to the applet's document base,
 * so it depends on the parent and log given to the three-argument constructor. deleteProfile,
 * setProfile and checkProfiles work on the in-memory Vector, and nNumProfiles is kept equal to its
 * size. saveProfileList writes the flags, the numbered names and their count back through
 * SaveProp.
 */
package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;
import com.fenrelia.jtn5250.jtnutil.SaveProp;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JApplet;

public class Profilelistdata

{
   public  Log log;
   
   public static final int JTN_OK = 0;
   public static final int JTN_FILE_ERROR = 2;
   public static final String PRF_LST_EXT = ".prl";
   
   public String sFileName;

   private JApplet aParent;
   /**
    * Kept equal to vData.size() by every method that changes the list; checkProfiles uses it as
    * its loop bound.
    */
   private int nNumProfiles = 0;
   private boolean bWorkStatus = false;
   private boolean bRemovingProcess = false;
   private Vector  vData;

   public Vector getProfilList()
   {
	   return vData;
   }
   
   public Profilelistdata()
   {
	    vData= new Vector(5,5);
   }
   
   public Profilelistdata(JApplet app,String sFName, Log log )
   {
	   aParent = app;
	   sFileName = sFName;
	   vData= new Vector(5,5);
	   this.log = log;
   }
   
   public boolean getWorkContinueStatus(){
   	return bWorkStatus;
   }
   public void   setWorkContinueStatus(boolean bVal){
   	bWorkStatus = bVal;	
   }
   public boolean getRemovingProcess(){
   	return bRemovingProcess;
   }
   public void   setRemovingProcess(boolean bVal){
   	bRemovingProcess = bVal;	
   }
   public int getNumProfiles()
   {
	   return nNumProfiles;
   }
   
   public int initialize()
   {
	  

	   boolean bRes;
	   				
	  // Loads the file named in the constructor; a load failure maps to JTN_FILE_ERROR, otherwise
	  // JTN_OK.
	  bRes= loadList(sFileName, false);
      if(!bRes)
         return JTN_FILE_ERROR;
     return JTN_OK;
   }
   
   public boolean deleteProfile(String sName)
   {
	   try
	   {
          // Removes only the first entry equal to sName, case-sensitively; a missing name is not
          // an error and still returns true.
          vData.removeElement(sName);
	      nNumProfiles = vData.size();
	      return true;
	   }
	   catch(Exception e)
	   {
		   return false;
	   }
   }
   
   public void setProfile(String sProfile, int nPos)
   {
	   // A non-negative position replaces that entry without changing the count; -1 or less
	   // appends and increments the count.
	   if(nPos > -1)
	   {
		   vData.setElementAt(sProfile, nPos);
	   }
	   else
	   {
		   vData.addElement(sProfile);  
	       nNumProfiles++;
	   }
	}
   
   public boolean loadList(String sFName, boolean IsDefault)
   {
		int       iRc;
		String    sTmpPL;
       Properties pProfilesList = new Properties();
       String sTemp ;

  	   // The list is cleared before the fetch, so a failed load leaves it empty rather than stale.
  	   if(vData.size()> 0)
  	      vData.removeAllElements();
  	   nNumProfiles = 0;

	  	 	   
	    try
	    {
           String sLocation = "JDTF/"+sFName;
	       // The location is resolved against the applet's document base, e.g. "JDTF/" + sFName.
	       URL  urlTemp = new URL(aParent.getDocumentBase(),sLocation);
	       URLConnection urlConnection = urlTemp.openConnection();
	       urlConnection.setUseCaches(false);
	       InputStream   urlInputStream = urlConnection.getInputStream();
	       try {
	          pProfilesList.load(urlInputStream);
	       } finally {
	          urlInputStream.close();
	       }
	       
         sTemp = pProfilesList.getProperty("WorkAfterFail", "NO");
  	     // Any value other than YES (case-insensitive), including a missing key, gives false.
  	     if(sTemp.equalsIgnoreCase("YES"))
  	     	bWorkStatus = true;
  	     else
  	     	bWorkStatus = false;
  	     	

  	      sTemp = pProfilesList.getProperty("RemovingProcess", "NO");
 	     if(sTemp.equalsIgnoreCase("YES"))
 	     	bRemovingProcess = true;
 	     else
 	     	bRemovingProcess = false;
 	     	
  	     
 	    sTemp = pProfilesList.getProperty("ProfCount", "0");
	     try{

		     // An unparsable count is treated as 0, which loads no names.
		     nNumProfiles =Integer.parseInt(sTemp.trim());
	     }
	     catch(Exception e)
	     {
		     nNumProfiles = 0;
	     }
	     	     
	     for(iRc = 0; iRc < nNumProfiles ;iRc++){
  	        sTemp = '#' + Integer.toString(iRc+1); 
  	        // Entries are numbered from 1: ProfCount 2 reads Prof#1 and Prof#2; a missing entry is
  	        // stored as an empty string rather than skipped.
  	        sTmpPL = pProfilesList.getProperty("Prof"+ sTemp, "").trim();

            vData.addElement(sTmpPL);
	     }
	     // free up consumed memory
        vData.trimToSize();
  	   nNumProfiles = vData.size();
	    
	  return true;
	    }
	    catch (MalformedURLException eURL)
	      {
	        log.message( "ProfileList", "loadList", "IDS_FAILED_CONNECT");
	        log.bRC = false;
	         return false;
	      }
	      catch (IOException eIO)
	      {
	        log.message( "ProfileList", "loadList", "IDS_PROFILE_FAILED_TO_RETRIEVE");
	        log.bRC = false;
	        return false;
	      }
   }

   public boolean checkProfiles(String sProf)
   {
	  String sTemp;
      try {
      // Returns false if sProf matches an entry ignoring case, or if any exception occurs; true
      // means the name is not yet in the list.
      for(int iRc = 1; iRc <= nNumProfiles; iRc++)
      {
  			sTemp = (String)vData.elementAt(iRc-1); 
  		   	if(sProf.equalsIgnoreCase(sTemp))
  		   		return false;
      }
	   return true;
      }
      catch(Exception e )
      {
    	  return false;
      }
   }
   
       
   public boolean saveProfileList(String sPLName)
   {
       Properties prop = new Properties();
       int i =0;
       String sTemp;
       try
       {
    	   sTemp = "NO";   
    	   if(bWorkStatus)
    		   sTemp = new String ("YES");
    	   else
    		   sTemp = new String ("NO");
    	   
    	   prop.put( "WorkAfterFail",sTemp);
    	  
    	   sTemp = "NO";
    	   if(bRemovingProcess)
    	      sTemp = new String ("YES");
    	   else
     		  sTemp = new String ("NO");

    	   prop.put( "RemovingProcess",sTemp);
    	  
     	  Enumeration en = vData.elements();
   	      while(en.hasMoreElements())
     	  {
     		  i++;
     		  // Names are renumbered Prof#1, Prof#2 and so on in list order, and ProfCount is the
     		  // number written, so a save followed by loadList restores the same list.
     		  prop.put( "Prof#"+i,(String)en.nextElement());
      	  }
   	      
  	   	   prop.put( "ProfCount",Integer.toString(i) );	  
          
          SaveProp saveProp = 
               new SaveProp("JDTF/"+sPLName,prop);
               if ( saveProp != null ) {
                  saveProp = null;
}
        // Returns true whenever building the properties and constructing SaveProp throw nothing.
        return true;
      }
       catch (Exception eIO)
  	   {
   		  System.out.println(eIO);
  	      log.message( "ProfileList", sPLName, "IDS_PROFILE_FAILED_TO_SAVE");
  		  return false;
	   }
     
   }
}
