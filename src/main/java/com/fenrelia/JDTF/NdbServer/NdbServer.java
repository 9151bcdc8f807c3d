package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.hserver.FileOptParameter;
import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.HTemplateRqst;
import com.fenrelia.JDTF.hserver.HostMessageException;
import com.fenrelia.JDTF.hserver.LibraryOptParameter;
import com.fenrelia.JDTF.hserver.LlCpOptParameter;
import com.fenrelia.JDTF.hserver.Reply;
import com.fenrelia.utils.Useful;

import java.util.Vector;

/**
  * Represents this NdbServer
  * @see HServer
  */
public class NdbServer extends HServer {
  /**
   * Request IDs written into the function header by setRequestID. Each public method sends exactly
   * one of these, and no other code here sets the ID.
   */
  protected static final short OVERRIDE_DATABASE_FILE        =  (short) 0x1805;     //  6149
  protected static final short DELETE_OVERRIDE_DATABASE_FILE =  (short) 0x1806;     //  6150
  protected static final short CREATE_DATABASE_FILE          =  (short) 0x1801;     //  6145
  protected static final short DELETE_DATABASE_FILE_MEMBER   =  (short) 0x1804;     //  6148
  protected static final short ADD_DATABASE_FILE_MEMBER      =  (short) 0x1802;     //  6146
  protected static final short CREATE_SOURCE_FILE            =  (short) 0x1800;     //  6144
  protected static final short CLEAR_DATABASE_FILE_MEMBER    =  (short) 0x1803;     //  6147
  protected static final short DELETE_FILE                   =  (short) 0x1809;     //  6153

  /**
   * Trimmed file names of overrides the host accepted, kept in call order. Overriding the same
   * file twice stores it twice, so cleanup then sends two deletes for it.
   */
  protected Vector vOverriddenDatabaseFiles;
  /**
   * Library and file of the last successful createDatabaseFile or createSourceFile. An empty
   * string means nothing is recorded, and cleanup deletes only when both names are non-empty.
   */
  protected String sCreatedLibrary;
  protected String sCreatedFile;

  /**
    * Initializes a new instance of this NDBServer
    * @param cs the DefaultCharacterSets affect the ClientConversationCharacterSet
    * @see HServer#HServer
    */
  public NdbServer(CharSet cs) {
    super(cs);

    // funcHdr is shared by every request this instance sends, so each one carries this server ID.
    funcHdr.setServerID((short) 0xe005);
    // Starts with capacity 0 and grows by 10 elements at a time.
    vOverriddenDatabaseFiles = new Vector(0, 10);
    // These start as empty strings rather than null because cleanup calls length() on them.
    sCreatedLibrary = new String();
    sCreatedFile    = new String();
  }


  /**
    * Use this method to override one or more database files.
    * The method must be called for each database file to be overridden.
    * These will be valid for the connection to NDB Server.
    * These overrides can be deleted by the deleteOverrideDatabaseFile function
    * or by cleanup.
    * @param sFile The object file name to be overridden.
    * This parameter is required.
    * @param sOverrideLibrary The library of the object as an override.
    * @param sOverrideFile The name of the object as an override.
    * This parameter is required.
    * @param sOverrideMember The member to use as an override,
    * one of the following three values.<br>
    * <b>*ALL</b> - All the members of sFile are used to satisfy user requests.<br>
    * <b>*FIRST</b> - Only the first member in sFile is used to satisfy user requests.<br>
    * <b>member name</b> - The name of the sFile file member to be used to satisfy user requests.
    * @throws HostMessageException Host server or database errors
    * @see #deleteOverrideDatabaseFile
    * @see #cleanup
    **/
  public boolean overrideDatabaseFile(String sFile,
                                      String sOverrideLibrary,
                                      String sOverrideFile,
                                      String sOverrideMember) throws HostMessageException {
    // Every parameter built below adds one to this count. The count both sizes vectOptPars and is
    // sent as the parameter count, so it must match the number of array entries exactly.
    short                   isOptParmCount = 0;

    // Trailing blanks are removed before encoding, and the trimmed sFile is the name that cleanup
    // later uses.
    sFile            = Useful.RightTrim(sFile);
    sOverrideLibrary = Useful.RightTrim(sOverrideLibrary);
    sOverrideFile    = Useful.RightTrim(sOverrideFile);
    sOverrideMember  = Useful.RightTrim(sOverrideMember);

    FileOptParameter           opFile = new FileOptParameter(sFile, 
                                                             isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    OverrideLibraryOptParameter opOverrideLibrary = new OverrideLibraryOptParameter(sOverrideLibrary,
                                                                                    isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    OverrideFileOptParameter    opOverrideFile    = new OverrideFileOptParameter(sOverrideFile, 
                                                                             isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    OverrideMemberOptParameter  opOverrideMember  = new OverrideMemberOptParameter(sOverrideMember, 
                                                                                   isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);

    // funcHdr and tmplRqst are instance state reused by every request, so they are set again for
    // each call.
    funcHdr.setRequestID(OVERRIDE_DATABASE_FILE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    // Parameters go into the request in this array order.
    vectOptPars[isOptParmCount++] = opFile;
    vectOptPars[isOptParmCount++] = opOverrideLibrary;
    vectOptPars[isOptParmCount++] = opOverrideFile;
    vectOptPars[isOptParmCount++] = opOverrideMember;

    // log.bRC is ANDed rather than assigned. If an earlier call left it false, no request is
    // created, no reply is read, and this method returns false.
    log.bRC = log.bRC && createRequest(vectOptPars);

    Reply rpl = new Reply(this);
    // The reply is read only if createRequest succeeded.
    log.bRC = log.bRC && rpl.get(new PC(), true);

    // This runs on both success and failure, so the next request starts from a cleared header.
    cleanTemplateHeader();

    if (log.bRC) {
      // The override is recorded only after a successful reply, so cleanup sends deletes only for
      // overrides the host accepted.
      vOverriddenDatabaseFiles.addElement(sFile);
    }

    return log.bRC;
  }


  /**
    * Use this method to delete an overridden database file to set it back to the appropriate file.
    * This override was previously specified by a call to overrideDatabaseFile.
    * @param sFile The object file name whose override is to be deleted.
    * This parameter is required.
    * @see #overrideDatabaseFile
    **/
  public boolean deleteOverrideDatabaseFile(String sFile) {
    short                   isOptParmCount = 0;

    // This must trim the name the same way overrideDatabaseFile does, so that the names cleanup
    // passes in match.
    sFile = Useful.RightTrim(sFile);

    FileOptParameter opFile = new FileOptParameter(sFile, 
                                                   isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);

    // vOverriddenDatabaseFiles is not changed here, so a later cleanup still sends its own delete
    // for this file.
    funcHdr.setRequestID(DELETE_OVERRIDE_DATABASE_FILE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(0x00000000);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opFile;

    // The return value is only the chained log.bRC, and a false value carried in from earlier
    // makes this call a no-op.
    log.bRC = log.bRC && createRequest(vectOptPars);

    cleanTemplateHeader();
    return log.bRC;
  }


  /**
    * Use this method to delete all overridden database files that were previously
    * specified by a call to overrideDatabaseFile.
    * @param blDeleteFile whether to also delete the file created by
    * createDatabaseFile or createSourceFile
    * @throws HostMessageException Host server or database errors
    * @see #overrideDatabaseFile
    **/
  public void cleanup(boolean blDeleteFile) throws HostMessageException {
    //  Iterate over all the overrides previously specified and delete them.
    for (int i=0; i<vOverriddenDatabaseFiles.size(); i++) {
      // Results are ignored. Once one delete leaves log.bRC false, the remaining deletes in this
      // loop send nothing, yet the list is still cleared below.
      deleteOverrideDatabaseFile((String) vOverriddenDatabaseFiles.elementAt(i));
    }

    //  Clear the list of now deleted overrides.
    vOverriddenDatabaseFiles.removeAllElements();

    //  Delete any file created by the createDatabaseFile or createSourceFile functions
    //  if it is still there and if they want to remove it.
    if (blDeleteFile && sCreatedLibrary.length()>0 && sCreatedFile.length()>0) {
      // Only the most recently created file is deleted. A file from an earlier create whose record
      // was replaced is left alone.
      deleteFile(sCreatedLibrary, sCreatedFile);

      // The names are cleared whatever deleteFile returned, so a second cleanup never retries the
      // deletion.
      sCreatedLibrary = "";
      sCreatedFile = "";
    }
  }


  /**
    * Use this method to create a database file on the host.
    * @param sLibrary The library in which the file is to be created.
    * @param sFile The name of the file to be created.
    * @param sAuthority The name specifying the authority to be given to the object.
    * @param sFileDescription A description string for the file.
    * It is only sent if it is not null and not empty.
    * @param sBasedLibrary The name of the library containing
    * the file that the file attributes are based upon.
    * @param sBasedFile The name of the file
    * that the file attributes are based upon.
    * @throws HostMessageException Host server or database errors
    **/
  public boolean createDatabaseFile(String sLibrary,
                                    String sFile,
                                    String sAuthority,
                                    String sFileDescription,
                                    String sBasedLibrary,
                                    String sBasedFile) throws HostMessageException {
    FileDescriptionOptParameter   opFileDescription = null;
    short                         isOptParmCount = 0;

    // The record is cleared first, so after a failed create cleanup forgets a file created by an
    // earlier successful call.
    sCreatedLibrary = "";
    sCreatedFile    = "";

    // sAuthority and sFileDescription are not trimmed and are sent as given.
    sLibrary    = Useful.RightTrim(sLibrary);
    sFile       = Useful.RightTrim(sFile);
    sBasedLibrary  = Useful.RightTrim(sBasedLibrary);
    sBasedFile     = Useful.RightTrim(sBasedFile);

    LibraryOptParameter           opLibrary = new LibraryOptParameter(sLibrary, 
                                                                      isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    FileOptParameter              opFile = new FileOptParameter(sFile, 
                                                                isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    // Authority takes no CCSID, unlike the name parameters around it.
    AuthorityOptParameter         opAuthority = new AuthorityOptParameter(sAuthority, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    // A null or empty description is neither counted nor sent. For example, the count is 6 with a
    // description and 5 without.
    if (sFileDescription != null && sFileDescription.length ()>0) {
      opFileDescription = new FileDescriptionOptParameter(sFileDescription, 
                                                              isServerCCSID, this);
      isOptParmCount    = (short) (isOptParmCount + 1);
    }
    BasedLibraryOptParameter       opBasedLibrary = new BasedLibraryOptParameter(sBasedLibrary, 
                                                                                 isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    BasedFileOptParameter          opBasedFile    = new BasedFileOptParameter(sBasedFile, 
                                                                              isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);

    funcHdr.setRequestID(CREATE_DATABASE_FILE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opLibrary;
    vectOptPars[isOptParmCount++] = opFile;
    vectOptPars[isOptParmCount++] = opAuthority;
    // This must use the same condition as the counting step, or the array would end with an empty
    // slot or overflow.
    if (opFileDescription != null) {
      vectOptPars[isOptParmCount++] = opFileDescription;
    }
    vectOptPars[isOptParmCount++] = opBasedLibrary;
    vectOptPars[isOptParmCount++] = opBasedFile;

    log.bRC = log.bRC && createRequest(vectOptPars);

    Reply rpl = new Reply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();

    // The names stored are the trimmed ones, which cleanup passes to deleteFile.
    if (log.bRC) {
      sCreatedLibrary = sLibrary;
      sCreatedFile    = sFile;
    }

    return log.bRC;
  }


  /**
    * Use this method to delete a database file member from the host.
    * @param sLibrary The library in which the object resides.
    * @param sFile The name of the file that contains the database file
    * member to be deleted.
    * @param sMember The name of file database member to be deleted.
    * @throws HostMessageException Host server or database errors
    * @see #createDatabaseFile
    **/
  public boolean deleteDatabaseFileMember(String sLibrary,
                                          String sFile,
                                          String sMember) throws HostMessageException {
    // Library, file and member are all required here, so the count is always 3.
    short            isOptParmCount = 0;

    sLibrary = Useful.RightTrim(sLibrary);
    sFile    = Useful.RightTrim(sFile);
    sMember  = Useful.RightTrim(sMember);

    LibraryOptParameter           opLibrary = new LibraryOptParameter(sLibrary, 
                                                                      isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    FileOptParameter              opFile = new FileOptParameter(sFile, 
                                                                isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    MemberOptParameter            opMember  = new MemberOptParameter(sMember, 
                                                                     isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);

    funcHdr.setRequestID(DELETE_DATABASE_FILE_MEMBER);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opLibrary;
    vectOptPars[isOptParmCount++] = opFile;
    vectOptPars[isOptParmCount++] = opMember;

    log.bRC = log.bRC && createRequest(vectOptPars);

    Reply rpl = new Reply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();
    return log.bRC;
  }


  /**
    * Use this method to add a database file member to the host.
    * @param sLibrary The library in which the object resides.
    * @param sFile The name of the file to which the database file
    * member is to be added.
    * @param sMember The name of file database member to be added.
    * @param sMemberDescription A description string for the file member.
    * It is only sent if it is not null and not empty.
    * @throws HostMessageException Host server or database errors
    * @see #createDatabaseFile
    **/
  public boolean addDatabaseFileMember(String sLibrary,
                                       String sFile, 
                                       String sMember,
                                       String sMemberDescription) throws HostMessageException {
    // The member description is optional, so the count is 3 or 4.
    MemberDescriptionOptParameter opMemberDescription = null;
    short                         isOptParmCount = 0;

    sLibrary = Useful.RightTrim(sLibrary);
    sFile    = Useful.RightTrim(sFile);
    sMember  = Useful.RightTrim(sMember);

    LibraryOptParameter           opLibrary = new LibraryOptParameter(sLibrary, 
                                                                      isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    FileOptParameter              opFile = new FileOptParameter(sFile, 
                                                                isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    MemberOptParameter            opMember  = new MemberOptParameter(sMember, 
                                                                     isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    // This counts the description only when it is non-null and non-empty, which matches the fill
    // check further down.
    if (sMemberDescription != null && sMemberDescription.length ()>0) {
      opMemberDescription = new MemberDescriptionOptParameter(sMemberDescription, 
                                                              isServerCCSID, this);
      isOptParmCount    = (short) (isOptParmCount + 1);
    }

    funcHdr.setRequestID(ADD_DATABASE_FILE_MEMBER);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opLibrary;
    vectOptPars[isOptParmCount++] = opFile;
    vectOptPars[isOptParmCount++] = opMember;
    if (opMemberDescription != null) {
      vectOptPars[isOptParmCount++] = opMemberDescription;
    }

    log.bRC = log.bRC && createRequest(vectOptPars);

    Reply rpl = new Reply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();
    return log.bRC;
  }


  /**
    * Use this method to create a source file on the host.
    * @param sLibrary The library in which the file is to be created.
    * @param sFile The name of the file to be created.
    * @param sMember The name of file database member to be created.
    * @param isRecordLength The size of the record needed to hold the file's data.
    * @param sAuthority The name specifying the authority to be given to the object.
    * @param sFileDescription A description string for the file.
    * It is only sent if it is not null and not empty.
    * @param sMemberDescription A description string for the file member.
    * It is only sent if it is not null and not empty.
    * @throws HostMessageException Host server or database errors
    **/
  public boolean createSourceFile(String sLibrary,
                                  String sFile, 
                                  String sMember,
                                  short  isRecordLength,
                                  String sAuthority,
                                  String sFileDescription,
                                  String sMemberDescription) throws HostMessageException {
    FileDescriptionOptParameter   opFileDescription = null;
    MemberDescriptionOptParameter opMemberDescription = null;
    short                         isOptParmCount = 0;

    // As in createDatabaseFile, any earlier created-file record is dropped before the request.
    sCreatedLibrary = "";
    sCreatedFile    = "";

    // Only the library and file are trimmed. The member, authority and descriptions are sent as
    // given.
    sLibrary = Useful.RightTrim(sLibrary);
    sFile    = Useful.RightTrim(sFile);

    LibraryOptParameter           opLibrary = new LibraryOptParameter(sLibrary, 
                                                                      isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    FileOptParameter              opFile = new FileOptParameter(sFile, 
                                                                isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    MemberOptParameter            opMember = new MemberOptParameter(sMember, 
                                                                    isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    // The record length is sent as a short, so it can be at most 32767.
    RecordLengthOptParameter      opRecordLength = new RecordLengthOptParameter(isRecordLength, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    AuthorityOptParameter         opAuthority = new AuthorityOptParameter(sAuthority, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    // Both descriptions are optional, so the count runs from 5 to 7. For example, a file
    // description alone gives 6.
    if (sFileDescription != null && sFileDescription.length ()>0) {
      opFileDescription = new FileDescriptionOptParameter(sFileDescription, 
                                                          isServerCCSID, this);
      isOptParmCount    = (short) (isOptParmCount + 1);
    }
    if (sMemberDescription != null && sMemberDescription.length ()>0) {
      opMemberDescription = new MemberDescriptionOptParameter(sMemberDescription, 
                                                              isServerCCSID, this);
      isOptParmCount    = (short) (isOptParmCount + 1);
    }

    funcHdr.setRequestID(CREATE_SOURCE_FILE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opLibrary;
    vectOptPars[isOptParmCount++] = opFile;
    vectOptPars[isOptParmCount++] = opMember;
    vectOptPars[isOptParmCount++] = opRecordLength;
    vectOptPars[isOptParmCount++] = opAuthority;
    // The fill order follows the counting order, with the file description placed before the
    // member description.
    if (opFileDescription != null) {
      vectOptPars[isOptParmCount++] = opFileDescription;
    }
    if (opMemberDescription != null) {
      vectOptPars[isOptParmCount++] = opMemberDescription;
    }

    log.bRC = log.bRC && createRequest(vectOptPars);

    Reply rpl = new Reply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();

    // Recording happens only on success, so cleanup(true) deletes only a file the host reported as
    // created.
    if (log.bRC) {
      sCreatedLibrary = sLibrary;
      sCreatedFile    = sFile;
    }

    return log.bRC;
  }


  /**
    * Use this method to clear (i.e., delete all the records from) a
    * database file member on the host.
    * @param sLibrary The library in which the file resides.
    * @param sFile The name of the file that contains the database file
    * member to be cleared.
    * @param sMember The name of file database member to be cleared.
    * @throws HostMessageException Host server or database errors
    **/
  public boolean clearDatabaseFileMember(String sLibrary,
                                         String sFile, 
                                         String sMember) throws HostMessageException {
    short                         isOptParmCount = 0;

    // All three names are trimmed, the same way deleteDatabaseFileMember and addDatabaseFileMember
    // trim them.
    sLibrary = Useful.RightTrim(sLibrary);
    sFile    = Useful.RightTrim(sFile);
    sMember  = Useful.RightTrim(sMember);

    LibraryOptParameter           opLibrary = new LibraryOptParameter(sLibrary, 
                                                                      isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    FileOptParameter              opFile = new FileOptParameter(sFile, 
                                                                isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    MemberOptParameter            opMember  = new MemberOptParameter(sMember, 
                                                                     isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);

    funcHdr.setRequestID(CLEAR_DATABASE_FILE_MEMBER);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opLibrary;
    vectOptPars[isOptParmCount++] = opFile;
    vectOptPars[isOptParmCount++] = opMember;

    log.bRC = log.bRC && createRequest(vectOptPars);

    Reply rpl = new Reply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();
    return log.bRC;
  }


  /**
    * Use this method to delete a file from the host.
    * @param sLibrary The library in which the file is to be deleted.
    * @param sFile The name of the file to be deleted.
    * @throws HostMessageException Host server or database errors
    **/
  public boolean deleteFile(String sLibrary,
                            String sFile) throws HostMessageException {
    // cleanup also calls this method with the recorded names, so a false log.bRC left by the
    // override deletes makes that call send nothing.
    short                         isOptParmCount = 0;

    sLibrary = Useful.RightTrim(sLibrary);
    sFile    = Useful.RightTrim(sFile);

    LibraryOptParameter           opLibrary = new LibraryOptParameter(sLibrary, 
                                                                      isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);
    FileOptParameter              opFile = new FileOptParameter(sFile, 
                                                                isServerCCSID, this);
    isOptParmCount = (short) (isOptParmCount + 1);

    funcHdr.setRequestID(DELETE_FILE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    //  Allocate an appropriate size vector of optional parameter objects (LlCpOptParameters).
    LlCpOptParameter[] vectOptPars  = new LlCpOptParameter[isOptParmCount];

    //  Add the optional parameters to the vector.
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opLibrary;
    vectOptPars[isOptParmCount++] = opFile;

    log.bRC = log.bRC && createRequest(vectOptPars);

    Reply rpl = new Reply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();
    return log.bRC;
  }

}
