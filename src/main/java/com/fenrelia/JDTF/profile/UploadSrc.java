package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/**
 *  <code>UploadSrc</code> holds information
 *  from a <code>Profile</code> such as file name to upload and host
 *  destination and attributes.
 *   
 */

public class UploadSrc extends Upload {
  public HostSrcReclen hostSrcReclen = new HostSrcReclen();

  public UploadSrc(String sName, Log log) {
    super(sName, log);
    // Set after the parent constructor runs, so this value is the one this class keeps; save()
    // labels the same kind as "Source".
    isTransferType = SOURCE;
  }

  /**
   * Reads <code>Profile</code> attributes from a <code>Properties</code> container.
   * 
   * @param propContainer  source <code>Properties</code> containing profile
   *                       attributes.
   */
  public boolean read(Properties propContainer, boolean blIsErrorFatal) {
    // Each step runs only while bRC is still true, so the first failure skips every later field
    // and they keep their prior values.
    boolean bRC = true;
    
    // General.
    bRC = bRC && flagHexAsChar.read(propContainer, blIsErrorFatal, log);
    bRC = bRC && ebcdicConversion.readUpload(propContainer, blIsErrorFatal, log);
    bRC = bRC && asciiCCSID.read(propContainer, blIsErrorFatal, log);
    
    // Host File.
    bRC = bRC && hostName.read(propContainer, blIsErrorFatal, log);
    bRC = bRC && intoClause.read(propContainer, blIsErrorFatal, log);
    
    // Host Write Mode
    bRC = bRC && hostWriteMode.read(propContainer, blIsErrorFatal, log);

    // hostWriteMode must be read before this branch because it decides which host attributes
    // apply: mode 1 reads four, mode 2 reads only member text, and any other value reads none.
    if (hostWriteMode.get() == 1) {
      bRC = bRC && hostAuthority.read(propContainer, blIsErrorFatal, log);
      bRC = bRC && hostFileText.read(propContainer, blIsErrorFatal, log);
      bRC = bRC && hostMemberText.read(propContainer, blIsErrorFatal, log);
      bRC = bRC && hostSrcReclen.read(propContainer, blIsErrorFatal, log);
    } else if (hostWriteMode.get() == 2) {
      bRC = bRC && hostMemberText.read(propContainer, blIsErrorFatal, log);
    }
    
    //  File
    bRC = bRC && pcFileName.read(propContainer, blIsErrorFatal, log);
    
    return bRC;
  }

  /**
   * Saves the <code>Profile</code> contents.
   */
  public boolean save() {
    boolean bRC = true;
    Properties prop = new Properties();
    
    // Fixed for this class, so these are written directly rather than through a field object.
    prop.put("General.Direction", "PC to Host");
    prop.put("General.TransferType", "Source");
    
    // General.
    bRC = bRC && flagHexAsChar.save(prop);
    bRC = bRC && ebcdicConversion.save(prop);
    bRC = bRC && asciiCCSID.save(prop);
    bRC = bRC && listNames.save(prop);
    
    // Host File
    bRC = bRC && hostName.save(prop);
    bRC = bRC && intoClause.save(prop);
    bRC = bRC && hostWriteMode.save(prop);

    // Mirrors the branch in read() so a saved profile reads back with the same fields.
    if (hostWriteMode.get() == 1) {
      bRC = bRC && hostAuthority.save(prop);
      bRC = bRC && hostFileText.save(prop);
      bRC = bRC && hostMemberText.save(prop);
      bRC = bRC && hostSrcReclen.save(prop);
    } else if (hostWriteMode.get() == 2) {
      bRC = bRC && hostMemberText.save(prop);
    }
    
    //  File
    bRC = bRC && pcFileName.save(prop);
    
    // The profile is written only if every field saved, so one failed field leaves the stored
    // profile untouched.
    bRC = bRC && write(prop);
    prop = null;
    return bRC;
  }
  
  
  /**
   * @param profile Profile that receives a copy of the calling instance.
   */
  public void copy(UploadSrc profile) {
    super.copy(profile);
    // hostSrcReclen belongs only to this class, so it is copied here after the parent copy.
    profile.hostSrcReclen.set(hostSrcReclen.get());
  }
  
} // UploadSrc.
