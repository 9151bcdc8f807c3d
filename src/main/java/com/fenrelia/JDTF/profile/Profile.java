/*
 * Turns transfer profiles stored as properties files on the host into typed objects and writes
 * them back. createExistingProfile fetches the properties over HTTP or HTTPS and decodes the
 * direction and transfer-type strings into short codes. createProfile uses those codes to pick a
 * concrete subclass, whose own read fills it in; save and write go back through a JPSPClient. The
 * shared Log's bRC flag carries success through these steps: each step either requires it to be
 * true or clears it. Any failure ends with a null profile.
 */
package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Properties;

/**
 * Concrete profiles (DownloadSrc, UploadPlain and the rest) extend this class and supply read and
 * save; this class holds the fields common to all of them.
 */
public abstract class Profile
{
  public static final String JDTF_DIR = "JDTF";
  public static final String EXT_CSV                    = ".csv";
  /**
   * Keys looked up in a profile's properties; the PROP_* string values below are the accepted
   * values for these keys, compared case-insensitively.
   */
  public static final String PROP_GEN_DIRECTION         = "General.Direction";
  public static final String PROP_GEN_TRANSFER_TYPE     = "General.TransferType";
  public static final String PROP_GEN_LIST = "General.List";

  public static final String PROP_HOST_TO_PC            = "Host to PC";
  public static final String PROP_PC_TO_HOST            = "PC to Host";
  public static final String PROP_DDS                   = "DDS";
  public static final String PROP_SOURCE                = "Source";
  public static final String PROP_PLAIN                 = "Plain";
  public static final String PROP_CONVERSION            = "Conversion";
  public static final String PROP_BINARY                = "Binary";
  public static final String PROP_YES                   = "Yes";
  public static final String PROP_NO                    = "No";

  /**
   * Codes returned by getDirection and getTransferType; both methods return 0 when the value is
   * missing or not recognised, and createProfile builds no object for 0.
   */
  public static final short   PC_TO_HOST                = 1;
  public static final short   HOST_TO_PC                = 2;
  public static final short   DDS                       = 1;
  public static final short   SOURCE                    = 2;
  public static final short   PLAIN                     = 3;
  public static final short   BINARY                    = 4;
  public static final short   CONVERSION                = 5;

  /**
   * Length limits enforced by isValidHostLocation and isValidName respectively.
   */
  public static final int      MAX_HOST_FILE_NAME = 10;
  public static final int      MAX_PROFILE_NAME = 30;

  public String                sName;
  public String                sDir;

  public HexAsChar             flagHexAsChar;
  public EBCDICConversion      ebcdicConversion;
  public AsciiCCSID            asciiCCSID;
  public HostName              hostName;
  public ListNames             listNames;
  public PCFileName            pcFileName;
  /**
   * Both file names stay null until setTmpFileName runs.
   */
  public String                spcTmpFileName=null;
  public String                spcLogFileName=null;
  public PCFileType            pcFileType;
  public short                 isDirection;
  public short                 isTransferType;
  public Log                   log;
  /**
   * Static and shared by every profile: selects https instead of http in createExistingProfile.
   */
  public static boolean        bSSLFlag;

  /**
   * Returns null for a null container, so callers treat a missing container the same as a missing
   * key.
   */
  protected static String get( Properties propContainer, String sKey)
  {
    String                       sValue=null;

    if ( propContainer != null )
    {
      sValue = propContainer.getProperty( sKey);
    }
    return sValue;
  }

  public Profile( String sName, Log log)
  {
    int                          iLastSlash;

    // Splits a path-like name: "a/b/prof" gives sName "prof" and sDir "a/b/"; with no slash the
    // index is -1, so sName is the whole string and sDir is "".
    iLastSlash = sName.lastIndexOf( '/');
    this.sName = sName.substring( iLastSlash+1);
    this.log   = log;
    sDir       = sName.substring( 0, iLastSlash+1);

    flagHexAsChar      = new HexAsChar( );
    hostName           = new HostName( );
    listNames          = new ListNames( );
    pcFileName         = new PCFileName( );
    pcFileType         = new PCFileType( );
    ebcdicConversion   = new EBCDICConversion( );
    asciiCCSID         = new AsciiCCSID( );
  }

  public static short getDirection( Properties propContainer, Log log )
  {
    short                        isRC;
    String                       sValue=null;

    // 0 is the "not recognised" result; both the missing-key and unknown-value branches log the
    // same invalid-parameter message and leave it.
    isRC = 0;
    sValue = Profile.get( propContainer, PROP_GEN_DIRECTION);

    if ( sValue != null )
    {
      if ( sValue.equalsIgnoreCase( PROP_HOST_TO_PC))
      {
        isRC = HOST_TO_PC;
      }
      else
      {
        if ( sValue.equalsIgnoreCase( PROP_PC_TO_HOST))
        {
          isRC = PC_TO_HOST;
        }
        else
        {
          log.message( "Profile", "getDirection", "IDS_PROFILE_INVALID_PARAMETER", PROP_GEN_DIRECTION);
        }
      }
    }
    else
    {
      log.message( "Profile", "getDirection", "IDS_PROFILE_INVALID_PARAMETER", PROP_GEN_DIRECTION);
    }

    return isRC;
  }

  public static String getProfilesList( Properties propContainer, Log log )
  {
	  
	String sValue="";
	// A missing key yields null and an empty value yields ""; either is logged and then returned
	// unchanged, so callers must handle both.
	sValue = Profile.get( propContainer, PROP_GEN_LIST);
	if(sValue == null || sValue.equals(""))
	{
	      log.message( "Profile", "getProfilesList", "IDS_PROFILE_INVALID_PARAMETER", PROP_GEN_LIST);
	}
	return sValue;
  }
  
  public static short getTransferType( Properties propContainer, Log log )
  {
    short                        isRC;
    String                       sValue=null;

    isRC = 0;
    // Same pattern as getDirection: exactly one of five case-insensitive matches, otherwise 0 plus
    // a log message.
    sValue = Profile.get( propContainer, PROP_GEN_TRANSFER_TYPE);

    if ( sValue != null )
    {
      if ( sValue.equalsIgnoreCase( PROP_DDS))
      {
        isRC = DDS;
      }
      else
      {
        if ( sValue.equalsIgnoreCase( PROP_SOURCE))
        {
          isRC = SOURCE;
        }
        else
        {
          if ( sValue.equalsIgnoreCase( PROP_PLAIN))
          {
            isRC = PLAIN;
          }
          else
          {
            if ( sValue.equalsIgnoreCase( PROP_BINARY))
            {
              isRC = BINARY;
            }
            else
            {
              if ( sValue.equalsIgnoreCase( PROP_CONVERSION))
              {
                isRC = CONVERSION;
              }
              else
              {
                log.message( "Profile", "getTransferType", "IDS_PROFILE_INVALID_PARAMETER", PROP_GEN_TRANSFER_TYPE);
              }
            }
          }
        }
      }
    }
    else
    {
      log.message( "Profile", "getTransferType", "IDS_PROFILE_INVALID_PARAMETER", PROP_GEN_TRANSFER_TYPE);
    }

    return isRC;
  }

  public abstract boolean read( Properties prop, boolean blIsErrorFatal );

  protected boolean write( Properties prop )
  {
    boolean                      bRC=true;
    JPSPGetReply                 rep=null;
    JPSPClient                   client=null;

    try
    {
      client = new JPSPClient( (byte) 3, null, log);
      // The save path joins the directory and name split off in the constructor, e.g. sDir "a/b/"
      // and sName "prof" give "JDTF/a/b/prof".
      rep = client.saveProfile( JDTF_DIR+"/"+sDir+sName, prop);
      // A nonzero completion code from the server counts as failure even though no exception was
      // raised; logCC records the detail before the client is closed.
      if ( rep.getCC() != 0 )
      {
        bRC = false;
        client.logCC();
      }
      client.close();
    }
    catch (IOException eIO)
    {
      log.message( "Profile", "write", "IDS_PROFILE_FAILED_TO_SAVE");
      bRC = false;
      // The client may be null if its constructor threw; close errors are swallowed so the save
      // failure is the only result reported.
      if ( client != null )
      {
        try { client.close(); } catch (Exception eClose) { }
      }
    }

    return bRC;
  }

  abstract public boolean save();

  /**
   * Copies only the six value holders into the target; names, directory, direction, transfer type,
   * listNames and the temp and log file names are left as they are.
   */
  public void copy( Profile profile )
  {
    profile.flagHexAsChar.set( flagHexAsChar.get());
    profile.ebcdicConversion.set( ebcdicConversion.get());
    profile.asciiCCSID.set( asciiCCSID.get());
    profile.hostName.set( hostName.get());
    profile.pcFileName.set( pcFileName.get());
    profile.pcFileType.set( pcFileType.get());
  }

  //--------------------------------------------------------------------------
  // Purpose: create a Profile object using an existing profile name
  //          which is on the AS/400.
  // Note: The profile has to exist on the AS/400
  //--------------------------------------------------------------------------
  public static Profile createExistingProfile( String sProfile, short isHTTPPort, boolean blIsErrorFatal, Log log)
  {
    Properties                   propProfile = new Properties( );
    Profile                      profile = null;
    short                        isDirection;
    short                        isTransferType;

    try
    {  
      	  // sProfile may carry subdirectories; the resulting path becomes "/JDTF/<sProfile>" on
      	  // the host.
      	  String sLocation = "/"+JDTF_DIR+"/"+sProfile;
    	  String sHTTP;
          if (bSSLFlag == true)
          {
        	  sHTTP ="https";	
          }
          else
          {
        	  sHTTP= "http";	  
          }
          // The host is always JPSPClient.sProxyIP; only the scheme (from bSSLFlag) and the port
          // vary.
          URL  urlTemp = new URL(sHTTP, JPSPClient.sProxyIP, isHTTPPort, sLocation);
          URLConnection urlConnection = urlTemp.openConnection();
          urlConnection.setUseCaches(false);
          InputStream   urlInputStream = urlConnection.getInputStream();

          try
          {
            propProfile.load(urlInputStream);
          }
          finally
          {
            urlInputStream.close();
          }
          
        //------------------------------------------------------------------------
        // Check that profile exist and it is valid.
        //------------------------------------------------------------------------
        isDirection = Profile.getDirection( propProfile, log);
        isTransferType = Profile.getTransferType( propProfile, log);
  
        // Building the object is skipped if log.bRC has already been cleared, whether by these
        // parse steps or by an earlier call.
        if ( log.bRC )
        {
          profile = Profile.createProfile( sProfile, isDirection, isTransferType, log);
        }
  
        if ( profile != null )
        {
          // read runs only while bRC is still true, thanks to the short-circuit; it decides
          // whether the loaded values are acceptable, and its false result clears bRC.
          log.bRC = log.bRC && profile.read( propProfile, blIsErrorFatal);
          profile.listNames.read( propProfile, blIsErrorFatal, log );
        }
        else
        {
          log.bRC = false;
        }
    }
    catch (MalformedURLException eURL)
    {
        log.message( "Profile", "createExistingProfile", "IDS_FAILED_CONNECT");
        log.bRC = false;
    }
    catch (IOException eIO)
    {
      log.message( "Profile", "createExistingProfile", "IDS_PROFILE_FAILED_TO_RETRIEVE");
      log.bRC = false;
    }

    // Turns any failure recorded in bRC into a null result, so a half-read profile is never
    // returned.
    if ( !log.bRC ) profile = null;
    return profile;
  }

  //--------------------------------------------------------------------------
  // Purpose: create a new profile, i.e., a new object only. The save method
  //          should be called to save the new profile on the AS400.
  // Note: The profile should not exist on the AS/400
  //--------------------------------------------------------------------------
  public static Profile createNewProfile( String sProfile, short isDirection, short isTransferType, String sHostName, int iAsciiCP, Log log)
  {
    Profile                      profile;

    // createProfile rejects unsupported combinations by returning null and clearing log.bRC, so no
    // defaults are applied in that case.
    profile = Profile.createProfile( sProfile, isDirection, isTransferType, log);

    //------------------------------------------------------------------------
    // Add default data
    //------------------------------------------------------------------------
    if ( profile != null )
    {
      profile.hostName.set( sHostName);

      // The default EBCDIC conversion value depends on direction: 1 for host to PC, 3 for PC to
      // host.
      if ( isDirection == HOST_TO_PC )
      {
        profile.ebcdicConversion.set( (short) 1);
      }
      else
      {
        if ( isDirection == PC_TO_HOST )
        {
          profile.ebcdicConversion.set( (short) 3);
        }
      }

      profile.asciiCCSID.set( iAsciiCP);
    }

    return profile;
  }

  //--------------------------------------------------------------------------
  // Purpose: create a Profile object.
  // Note: If the profile exists in the AS/400, the returned object will not
  //       contain the profile data.
  //--------------------------------------------------------------------------
  static protected Profile createProfile( String sProfile, short isDirection, short isTransferType, Log log)
  {
    Profile                      profile = null;

    // Selects the subclass from the two codes: host to PC gives DownloadSrc, DownloadPlain or
    // DownloadDB; PC to host gives the matching Upload classes.
    if ( isDirection == Profile.HOST_TO_PC)
    {
      switch ( isTransferType)
      {
        case SOURCE:
          profile = new DownloadSrc( sProfile, log);
          break;
        case PLAIN:
          profile = new DownloadPlain( sProfile, log);
          break;
        case CONVERSION:
          profile = new DownloadDB( sProfile, log);
          break;
        // DDS and BINARY are recognised by getTransferType but produce no object here, so they end
        // as failures.
        case DDS:
        case BINARY:
          break;
      }
    }
    else
    {
      if ( isDirection == Profile.PC_TO_HOST)
      {
        switch ( isTransferType)
        {
          case SOURCE:
            profile = new UploadSrc( sProfile, log);
            break;
          case PLAIN:
            profile = new UploadPlain( sProfile, log);
            break;
          case CONVERSION:
            profile = new UploadDB( sProfile, log);
            break;
          case DDS:
          case BINARY:
            break;
        }
      }
    }

    // Covers unsupported types and unknown directions, including the 0 returned by the parsers.
    if ( profile == null )
    {
      log.bRC = false;
    }

    return profile;
  }

  public static boolean isValidName( String sToCheck )
  {
    boolean                      bRC=true;

    // Accepts 1 to MAX_PROFILE_NAME (30) characters; content is not checked.
    if ( ( sToCheck.length() == 0) ||
         ( sToCheck.length() > MAX_PROFILE_NAME) )
    {
       bRC = false;
    }

    return bRC;
  }

  public static boolean isValidHostLocation( String sToCheck )
  {
    boolean                      bRC=true;

    // Accepts 1 to 10 characters with no space and a non-digit first character; the length test
    // runs first so charAt(0) is never reached on an empty string.
    if ( ( sToCheck.length() == 0) ||
         ( sToCheck.length() > MAX_HOST_FILE_NAME) ||
         ( sToCheck.indexOf( ' ') != -1) ||
         Character.isDigit( sToCheck.charAt( 0)) )
    {
       bRC = false;
    }

    return bRC;
  }

public void setTmpFileName(String sTmpDir) 
{
	int iInd;
    // The calendar is set to GMT and then shifted by the local raw offset, so the formatter prints
    // local standard time; daylight saving is not included because getRawOffset excludes it.
    java.util.Calendar cal = 
       java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
    java.util.Locale loc = new java.util.Locale(java.util.Locale.ENGLISH.getLanguage(), java.util.Locale.getDefault().getCountry());
    java.text.SimpleDateFormat df = 
      new java.text.SimpleDateFormat("MMddyy_HHmmss_", loc);
    df.setCalendar(cal);
	 
     java.util.TimeZone TZone = java.util.TimeZone.getDefault(); 
     int nTimeOffset = TZone.getRawOffset(); 
     cal.setTime(new java.util.Date());
     cal.add(Calendar.MILLISECOND, nTimeOffset);
	 
     // Only the directory part of the PC file name is reused: for "C:\data\out.csv" the temp file
     // becomes "C:\data\" + stamp + "transfer.csv".
     iInd = pcFileName.get().lastIndexOf("\\");   
     // A backslash at index 0, or none at all, gives an empty temp name instead of a path.
     if(iInd > 0)
     {
         String sFilePath = pcFileName.get().substring(0, iInd+1);
    	 spcTmpFileName = new String(sFilePath+df.format(cal.getTime())+"transfer"+EXT_CSV);
     }
     else
     {
    	 spcTmpFileName = "";
     }
     // Always set, even when the temp name is empty; it uses the same calendar time, so both names
     // share one timestamp.
     spcLogFileName = new String (sTmpDir+"\\"+df.format(cal.getTime())+"transfer"+".log");
     
}


}
