package com.fenrelia.JDTF.Gui;

/**
 * Stores information regarding the hosts
 */
public class ASAccessData
{
   /**
    * Capacity of the parallel arrays. add returns false once 32 hosts are stored.
    */
   public final static int I_MAX_NUMBER_AS400 = 32;

   /**
    * Index i of every array describes the same host, in insertion order. Only indices below
    * iCurrentNumber are filled.
    */
   protected String[]	saAS400User = new String[I_MAX_NUMBER_AS400];
   protected String[]	saPassword = new String[I_MAX_NUMBER_AS400];
   protected String[]	saAS400Name = new String[I_MAX_NUMBER_AS400];
   protected String[]	saAS400IPAddress = new String[I_MAX_NUMBER_AS400];
   protected int[]		iaHostCCSID = new int[I_MAX_NUMBER_AS400];
   protected int[]	   iaMapperPort = new int[I_MAX_NUMBER_AS400];
   protected boolean[]  baPasswordCase = new boolean[I_MAX_NUMBER_AS400];
   protected int      iCurrentNumber = 0;
/**
 * Constructor for the class
 *
 */
public ASAccessData()
{
}
/**
 * Adds new entry to the arrays
 * 
 * @param  sASName host name  
 * @param  sIPAddress host IP address
 * @param  iMapperPort mapper port number
 * @param  sUser user name
 * @param  sPassword password
 * @param  iHostCCSID host CCSID
 * @param  bPassCase is case important in password
 * 
 * @return  true if there was any room to add the new host
 */
public boolean add(String sASName, String sIPAddress, int iMapperPort, 
      String sUser, String sPassword, int iHostCCSID, boolean bPassCase)
   {
   boolean bRC = true;

   // There is no duplicate check. A later entry with the same name is stored but never returned,
   // because getIndex stops at the first match.
   if (I_MAX_NUMBER_AS400 > iCurrentNumber)
      {
      saAS400Name[iCurrentNumber] = sASName;
      saAS400IPAddress[iCurrentNumber] = sIPAddress;
      saAS400User[iCurrentNumber] = sUser;
      saPassword[iCurrentNumber] = sPassword;
      iaMapperPort[iCurrentNumber] = iMapperPort;
      iaHostCCSID[iCurrentNumber] = iHostCCSID;
      baPasswordCase[iCurrentNumber] = bPassCase;

      iCurrentNumber++;
      }
   else
      bRC = false;  

   return bRC;
   }
/**
 * Get the index of the host entry
 * 
 * @param  sASName host name  
 * 
 * @return  the index of the host in the array
 */

private int  getIndex(String sASName)
   {
   int iInd;

   // Matches case-insensitively and returns iCurrentNumber when no name matches. Callers treat any
   // index not below iCurrentNumber as an unknown host.
   for (iInd = 0; iInd < iCurrentNumber;)
   
      if (saAS400Name[iInd].equalsIgnoreCase(sASName))
      	break;
      else
      	iInd++;

   return iInd;
   }
/**
 * Get host IP address
 * 
 * @param  sASName host name  
 * 
 * @return  the host IP address
 */

public String getIP(String sASName)
   {
   int iInd = getIndex(sASName);
   String s;

   if (iInd < iCurrentNumber)
   	s= saAS400IPAddress[iInd];
   else
      s = null;

   return s;
   }
/**
 * Get user name
 * 
 * @param  sASName host name  
 * 
 * @return  the user name for that host
 */

public String getUser(String sASName)
   {
   int iInd = getIndex(sASName);
   String s;

   if (iInd < iCurrentNumber)
   	s= saAS400User[iInd];
   else
      s = null;

   return s;
   }
/**
 * Get password
 * 
 * @param  sASName host name  
 * 
 * @return  the password
 */

public String getPassword(String sASName)
   {
   int iInd = getIndex(sASName);
   String s;

   if (iInd < iCurrentNumber)
   	s= saPassword[iInd];
   else
      s = null;

   return s;
   }


/**
 * An unknown host gives false, which looks the same as a stored false. isHostAvailable tells the
 * two apart.
 */
public boolean getPasswordCase(String sASName)
   {
   int iInd = getIndex(sASName);
   boolean bPassCase;

   if (iInd < iCurrentNumber)
   	bPassCase = baPasswordCase[iInd];
   else
      bPassCase = false;

   return bPassCase;
   }
/**
 * Get Mapper Port
 * 
 * @param  sASName host name  
 * 
 * @return  the mapper port number
 */

public int getMapper(String sASName)
   {
   int iInd = getIndex(sASName);
   int iMapper;

   // An unknown host gives 0 here and in getCCSID.
   if (iInd < iCurrentNumber)
   	iMapper = iaMapperPort[iInd];
   else
      iMapper = 0;

   return iMapper;
   }
/**
 * Get host CCSID
 * 
 * @param  sASName host name  
 * 
 * @return  the CCSID
 */

public int getCCSID(String sASName)
   {
   int iInd = getIndex(sASName);
   int iHostCCSID;

   if (iInd < iCurrentNumber)
   	iHostCCSID = iaHostCCSID[iInd];
   else
      iHostCCSID = 0;

   return iHostCCSID;
   }

public boolean isHostAvailable( String sHost)
   {
   boolean bRC = false;

   if (getIndex(sHost) < iCurrentNumber)
      bRC = true;

   return bRC;
   }
}
