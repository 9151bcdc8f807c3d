/*
 * Runs host file transfers and browse requests on one worker thread that polls for work.
 * setConnection points the SQL, ROI and NDB servers and a sign-on socket at one shared HSocket,
 * sets up character conversion, and starts the thread. A caller then sets profile, browseData,
 * iTransferType and usually pc (see createPC), and raises the ready flag through RequestReady. run
 * notices the flag and calls perform, which calls transfer to dispatch to a browse, download,
 * upload or preview routine, then cleans up the servers and closes pc. Every step reports through
 * the shared log.bRC, and most steps are skipped once it turns false or pc.blTransferCancelled is
 * set.
 */
package com.fenrelia.JDTF.Transfer;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.NdbServer.NdbServer;
import com.fenrelia.JDTF.Pc.CommaDelimiter;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.Pc.PlainFormat;
import com.fenrelia.JDTF.Pc.SpaceDelimiter;
import com.fenrelia.JDTF.Pc.TabDelimiter;
import com.fenrelia.JDTF.Pc.Virtual;
import com.fenrelia.JDTF.Pc.WithoutDelimiters;
import com.fenrelia.JDTF.RoiServer.RoiServer;
import com.fenrelia.JDTF.SocketServer.SocketServer;
import com.fenrelia.JDTF.SqlServer.SqlReply;
import com.fenrelia.JDTF.SqlServer.SqlServer;
import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.HostMessageException;
import com.fenrelia.JDTF.hsocket.HSocket;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.SqlFrom;
import com.fenrelia.JDTF.profile.Upload;
import com.fenrelia.JDTF.profile.UploadDB;
import com.fenrelia.JDTF.profile.UploadPlain;
import com.fenrelia.JDTF.profile.UploadSrc;
import com.fenrelia.utils.Useful;

import java.util.Observer;

/**
**        This class processes the data transfer from host to PC,
**        from PC to host and provides browsing commands.
**        Requests are executed on the Transfer thread by perform,
**        which calls transfer to dispatch to the requested
**        browse, download, upload or preview operation.
**
**/ 
public class Transfer extends Thread {

   /**
    * Values of iTransferType; transfer() switches on them to pick the operation that perform runs.
    */
   public static final int   BROWSE_LIBRARY      = 1;
   public static final int   BROWSE_FILE         = 2;
   public static final int   BROWSE_MEMBER       = 3;
   public static final int   BROWSE_FIELDS_ROI   = 4;
   public static final int   BROWSE_FIELDS_SQL   = 5;
   public static final int   BROWSE_FILE_DATA    = 6;
   public static final int   TRANSFER            = 7;
   public static final int   PREVIEW             = 8;

   /**
    * Progress codes passed to transferObservable.notifyChanges as each stage of a request begins.
    */
   public static final int   FILE_CHECKING        = 1;
   public static final int   MEMBER_CHECKING      = 2;
   public static final int   FILE_TYPE_CHECKING   = 3;
   public static final int   FILE_OVERRIDING      = 4;
   public static final int   TRANSFER_STARTING    = 5;
   public static final int   LIBRARY_CHECKING     = 6;
   public static final int   FILE_CREATING        = 7;
   public static final int   MEMBER_CREATING      = 8;

   /**
    * All three servers are handed the same HSocket in setConnection, so they share one host
    * conversation.
    */
   public SqlServer         sqlServer;
   public RoiServer         roiServer;
   public NdbServer         ndbServer;

// Items from client
   public Profile           profile;      // describes the transfer

// Internal variables ...
   public PC                pc;      // the PC object
   public CharSet           csSupport;   // Character conversion information
   /**
    * Read and written only through the synchronized bSetRun; run's loop keeps going while it is
    * true.
    */
   private boolean          bIsRunning;  // Set false if not running
   /**
    * Starts as TRANSFER; the caller changes it before raising the ready flag to ask for a browse
    * or preview instead.
    */
   public int               iTransferType;
   /**
    * Library, file and member locations used by the browse routines; browseFileData writes a
    * resolved member name back into it.
    */
   public SqlFrom          browseData;
   /**
    * Registered on the SQL or ROI server just before data is streamed, so it receives the column
    * templates of each result.
    */
   public Observer          observerTemplates;
   public TransferObservable transferObservable;
   public Log               log;

   /**
    * Scratch result of checkMemberExisting: the real name of the first member when "*FIRST" or an
    * empty name was asked for, otherwise null. Callers read it right after the call.
    */
   protected String         sFirstMember;
   /**
    * Pending-request flag; a caller sets it true, run clears it after perform returns.
    */
   boolean                  bReady = false;



   /**
   **        Constructs the object that proceeds the data transfer.
   **
   ** @param        dtp is an instance of Profile that describes the transfer
   ** @param        csI is the instance of CharSet class that is used for characters conversion.
   **
   **/
   public Transfer(Profile dtp, CharSet csI) {

      // RequestReady(true, false) stores false, so no request is pending until a caller raises the
      // flag.
      RequestReady(true, false); // so the thread can run
      profile = dtp;
      csSupport = csI;
      sFirstMember = null;
      // The log is taken from the CharSet, so the conversion object and this transfer report into
      // the same log.bRC.
      log = csI.log;

      sqlServer = new SqlServer(csI);
      roiServer = new RoiServer(csI);
      ndbServer = new NdbServer(csI);

      // The thread has not been started yet, so the join inside bSetRun returns at once and this
      // only stores false.
      bSetRun(false, true);

      iTransferType = TRANSFER;
      browseData = new SqlFrom();
      transferObservable = new TransferObservable();

   }



   /**
    * With bSetStat false this is a synchronized read of the running flag; with true it stores bRun
    * first. When stopping, it waits at most one second for the thread to end, and it always
    * returns the flag's value after any store.
    */
   public synchronized boolean bSetRun(boolean bRun, boolean bSetStat)  {

      if (bSetStat) {
         bIsRunning = bRun;
         // if we are stopping ... wait for the thread to go away ...
         try {
            // join on a thread that is not alive returns immediately, so the constructor and
            // setConnection pay no wait here.
            if (!bRun) join(1000);
         } catch (InterruptedException eInterrupt) { };
      }
      return(bIsRunning);
   }


   /**
   **        Waits for requests and performs them until the thread is stopped.
   **/

   public void run() {

      // Polls every 100 ms: a raised ready flag is read without clearing it, the request is
      // performed, and only then is the flag cleared, so a request raised during perform is lost.
      // Clearing bIsRunning from another thread ends the loop after the current request or sleep.
      try {
         setName("Transfer");

         // Setting the flag here lets setConnection, which waits for bSetRun to report true, go on
         // once the thread is really running.
         bSetRun(true, true);    // pre-set the stat
         while (bSetRun(true, false)) {
            if (RequestReady(false, true)) {
               perform();
               RequestReady(true, false);
            }
            else Thread.sleep(100);
         }
      } catch (InterruptedException eInterrupt) {
         log.message("Transfer", "run", "IDS_SYSTEM_ERROR");
         log.bRC = false;
      }
      finally {
         // Runs on any exit, including an interrupt during sleep, so the flag always ends false
         // when the loop stops.
         bSetRun(false, true);
      } // as we are a-outtahere
   }




   /**
    * Returns the flag's previous value and, only when bSet is true, replaces it with bReady; being
    * synchronized, a test-and-set from two threads cannot interleave.
    */
   public synchronized boolean RequestReady(boolean bSet, boolean bReady) {
      boolean          bSave;

      bSave = this.bReady;
      if (bSet) this.bReady = bReady;
      return(bSave);
   }


   /**
   **        Prepares to transfer file describing the host system, language code page, etc.
   **
   ** @param        sHost is a String containing the host name or IP address.
   ** @param        iHostCCSID is the host character code set identifier.
   ** @param        iPcCCSID is PC's local character code set identifier.
   ** @param        sHostIP is a String containing the host IP address.
   ** @param        iMapperPort is the AS/400 Mapper port used in calculating the port for NDB server.
   ** @param        sUserID is the user profile name.
   ** @param        sPassword is the password for the user profile sUserID.
   ** @return        log.bRC
   **/
   public boolean setConnection(String sHost, int iHostCCSID, int iPcCCSID, 
                                String sHostIP, int iMapperPort,
                                String sUserID, String sPassword) {
      // setLanguageConversion returns true in every case, so this is always true when the server
      // attribute is set.
      boolean          bUseLocalTT;
      SocketServer     socket;
      HSocket          localSocket;

      try {
         // The host CCSID is stored in every server and in the sign-on socket before anything is
         // sent, so all of them convert with the same table.
         sqlServer.isServerCCSID = (short)iHostCCSID;
         roiServer.isServerCCSID = (short)iHostCCSID;
         ndbServer.isServerCCSID = (short)iHostCCSID;

         socket = new SocketServer(csSupport);
         socket.isServerCCSID = (short)iHostCCSID;

         bUseLocalTT = setLanguageConversion(sHost, iHostCCSID, iPcCCSID);

         // One HSocket is created here and shared by all four server objects.
         localSocket = new HSocket(log);

         // logon to host
         sqlServer.hsockDB = localSocket;
         roiServer.hsockDB = localSocket;
         ndbServer.hsockDB = localSocket;
         socket.hsockDB = localSocket;

         // Chained with log.bRC, so if it is already false on entry (for instance after
         // setLanguageConversion failed) no connection, sign-on or attribute step is attempted.
         log.bRC = log.bRC && localSocket.setDBConversation(sHost, sHostIP, iMapperPort);
         log.bRC = log.bRC && socket.startServer(sUserID, sPassword);

         log.bRC = log.bRC && sqlServer.setServerAttribute(bUseLocalTT);
         if (HServer.bNewProtocol) {
            // With the new protocol the attribute request is sent a second time, again only if the
            // previous steps succeeded.
            log.bRC = log.bRC && sqlServer.setServerAttribute(bUseLocalTT);
         }

         // A server CCSID that differs from the requested host CCSID and is not Cp037 only logs
         // IDS_CCSID_PROBLEM; log.bRC is not changed.
         if (log.bRC && sqlServer.isServerCCSID != CharSet.Cp037 && sqlServer.isServerCCSID != (short)iHostCCSID) {
            log.message("Transfer", "setConnection", "IDS_CCSID_PROBLEM", 
                                    sqlServer.isServerCCSID, iHostCCSID);
         }

         //
         // Start the Transfer thread once we are conected
         //
         if (log.bRC && !this.isAlive()) {
            // A Thread can be started once; if a previous Transfer thread has already ended, start
            // throws IllegalThreadStateException and the generic catch below logs
            // IDS_SYSTEM_ERROR.
            bSetRun(false, true); // pre-set the stat
            this.start();

            // Polls every 100 ms until run reports the flag true, so the method returns only after
            // the worker loop is ready to take requests.
            while(log.bRC && !bSetRun(true, false)) {
               try { Thread.sleep(100); }
               catch(InterruptedException eInterrupt) {
                  log.message("Transfer", "setConnection", "IDS_SYSTEM_ERROR");
                  log.bRC = false;
               }
            }
         }

      } catch(NullPointerException  eParam) {
         log.message("Transfer", "setConnection", "IDS_EXCEPTION", "NullPointerException");
         log.bRC = false;
      } catch(Exception eParam) {
         log.message("Transfer", "setConnection", "IDS_SYSTEM_ERROR");
         log.bRC = false;
      }

      return log.bRC;
   }



   /**
   **        Ends the server communications and closes the conversation with the host.
   **/
   public void closeConnection() {
      // Saves the caller's status and restores it at the end, so errors while closing are logged
      // but do not change log.bRC.
      boolean         bRC;

      bRC = log.bRC;
      log.bRC = true;

      try {
         try {
            sqlServer.endCommunication();
            ndbServer.endCommunication();
            roiServer.endCommunication();
         }
         finally {
            // In the finally block so the shared socket is closed even when ending a server's
            // communication throws.
            if (sqlServer.hsockDB != null) {
               sqlServer.hsockDB.closeDBConversation();
            }
         }
      }
      catch(NullPointerException  eParam) {
            log.message("Transfer", "closeConnection", "IDS_EXCEPTION", "NullPointerException");
            log.bRC = false;
      } catch(Exception eParam) {
            log.message("Transfer", "closeConnection", "IDS_SYSTEM_ERROR");
            log.bRC = false;
      }

      log.bRC = bRC;
    } // closeConnection



   /**
   **        Thread's run method calls perform to execute a command.
   **        Finally the session is logically closed.
   **
   ** @return        log.bRC
   **/
   protected boolean perform() {
      // Holds the request's result while cleanup runs with log.bRC forced true, so cleanup calls
      // are not skipped after a failure.
      boolean        bRC;

      try {

         // Each request starts with a fresh success status, so a failure from an earlier request
         // does not block this one.
         log.bRC = true;

         try {
            log.bRC = log.bRC && transfer();
         }
         catch(HostMessageException eParam) {
            // A host-reported error is turned into a logged message and a failure status instead
            // of reaching run.
            processException(eParam);
         }
         catch(NullPointerException  eParam) {
            log.message("Transfer", "perform", "IDS_EXCEPTION", "NullPointerException");
            log.bRC = false;
         }
         catch(Exception eParam) {
            log.message("Transfer", "perform", "IDS_SYSTEM_ERROR");
            log.bRC = false;
         }
         finally
         {
            bRC = log.bRC;
            log.bRC = true;
            // Each cleanup is guarded on its own, so one server failing to clean up does not stop
            // the others or the closing of pc.
            try { sqlServer.cleanup(); } catch(Exception eParam){}
            // The NDB cleanup is told whether the request failed or was cancelled; it gets true in
            // either case.
            try { ndbServer.cleanup(!bRC || (pc != null && pc.blTransferCancelled)); } catch(Exception eParam){}
            try { roiServer.cleanup(); } catch(Exception eParam){}
   
            if (pc != null) {
               pc.setRecord(null);
            }
            // The request's own status is restored before pc is closed, so the value returned is
            // the transfer's result, not the cleanup's.
            log.bRC = bRC;
            if (pc != null)
               pc.close();
         }
      }
      catch(Exception eParam) {
         log.message("Transfer", "perform", "IDS_SYSTEM_ERROR");
         log.bRC = false;
      }

      return log.bRC;
   }



   /**
   **        Creates the PC file object matching the profile's transfer type and opens it.
   **
   ** @return        log.bRC
   **/
   public boolean createPC() {

      // Conversion file types: 1 and 6 comma, 2 tab, 3 space, 4 none. Type 5 and any other value
      // create nothing and set log.bRC false, so the file is not opened.
      if(profile.isTransferType == Profile.CONVERSION) {
         switch (profile.pcFileType.get()) {
         case 1:
         case 6:
            pc = new CommaDelimiter(profile);
            break;
         case 2:
            pc = new TabDelimiter(profile);
            break;
         case 3:
            pc = new SpaceDelimiter(profile);
            break;
         case 4:
            pc = new WithoutDelimiters(profile);
            break;
         case 5:
            log.bRC = false;
            break;
         default:
            log.bRC = false;
         }
      }
      else if (profile.isTransferType == Profile.SOURCE || profile.isTransferType == Profile.PLAIN) {
         // Source and plain transfers use the same PlainFormat class whatever pcFileType says. For
         // any other transfer type pc is left as it was.
         pc = new PlainFormat(profile);
      }

      // log.bRC is not reset here, so a false status on entry also skips opening. Mode 1 is used
      // for host-to-PC, mode 2 for every other direction.
      if (log.bRC && pc != null) {
         if (profile.isDirection == Profile.HOST_TO_PC) {
            log.bRC = pc.open(1);
         }
         else {
            log.bRC = pc.open(2);
         }
      }
      return log.bRC;
   }



   /**
    * Sets per-request conversion flags, then runs exactly one routine chosen by iTransferType; an
    * unknown value does nothing and returns the current status.
    */
   protected boolean transfer() throws HostMessageException {
      String            sOS;

      sOS = System.getProperty("os.name");
      // Any os.name starting with "win" in any case turns ANSI conversion on; download, upload and
      // preview may overwrite it later.
      if ( (sOS.substring(0, 3)).equalsIgnoreCase("win") )
         csSupport.bConvertAnsi = true;
      else
         csSupport.bConvertAnsi = false;

      // Only ever set true here; it is not cleared for other code pages, and prepareUpload is the
      // only routine shown that clears it.
      if (profile.asciiCCSID.get() == CharSet.Cp862) {
         csSupport.bHebrewFlag = true;
      }

      switch (iTransferType) {
      case BROWSE_LIBRARY:
         browseLibrary();
         break;
      case BROWSE_FILE:
         browseFile();
         break;
      case BROWSE_MEMBER:
         browseMember();
         break;
      case BROWSE_FIELDS_ROI:
         browseFieldsRoi();
         break;
      case BROWSE_FIELDS_SQL:
         browseFieldsSql();
         break;
      case BROWSE_FILE_DATA:
         browseFileData();
         break;
      case TRANSFER:
         // Any direction other than HOST_TO_PC is treated as an upload.
         if (profile.isDirection == Profile.HOST_TO_PC) download();
         else                          upload();
         break;
      case PREVIEW:
         preview();
         break;
      default:
         break;
      }

      return log.bRC;
   }


/**
**        Processes a HostMessageException returned by a server:
**        reads the host message from the failing server's result set,
**        logs it and marks the operation as failed.
**
** @param        eParam is the exception to be processed.
**
**/
   protected void processException(HostMessageException eParam) throws HostMessageException {
      // Collects the host's message text; the three template headers are cleared first so the
      // message rows are not sent to observers as column templates.
      Virtual            pcMessage;
      String             sHostMessage;

      sqlServer.cleanTemplateHeader();
      ndbServer.cleanTemplateHeader();
      roiServer.cleanTemplateHeader();

      pcMessage = new Virtual();

      log.bRC = log.bRC && pcMessage.open();

      if (log.bRC) {

         // Only the server whose header ID matches the exception is asked for its result set. If
         // none matches, nothing is read and the method just sets the failure status.
         if (eParam.isServerID == sqlServer.funcHdr.getServerID()) {
            sqlServer.sendResultSet(pcMessage, -1610612736);
         }
         else if (eParam.isServerID == ndbServer.funcHdr.getServerID()) {
            ndbServer.sendResultSet(pcMessage, -1610612736);
         }
         else if (eParam.isServerID == roiServer.funcHdr.getServerID()) {
            roiServer.sendResultSet(pcMessage, -1610612736);
         }

         if (log.bRC && !pcMessage.isEmpty()) {
            // Only the first row is logged, together with the exception's class ID and return
            // code.
            sHostMessage = (String)pcMessage.get(0);

            log.message("Transfer", "processException",
                        "IDS_HOST_SENT_ERROR",
                        sHostMessage, 
                        eParam.isClassID, eParam.iClassRC);
            log.bRC = false;   // failure to force the tree up
         }

         // The result set is deleted on the same server that supplied it, after the message has
         // been read.
         if (eParam.isServerID == sqlServer.funcHdr.getServerID()) sqlServer.deleteResultSet();
         else if (eParam.isServerID == ndbServer.funcHdr.getServerID()) ndbServer.deleteResultSet();
         else if (eParam.isServerID == roiServer.funcHdr.getServerID()) roiServer.deleteResultSet();
      }

      pcMessage.close();

      log.bRC = false;   // failure to force the tree up
   }

   /**
    * Steps, each skipped once log.bRC is false or the transfer is cancelled: check the files
    * exist, resolve each member, check the file type, override every file onto its member, build
    * the SELECT, then stream rows into pc.
    */
   protected void download() throws HostMessageException {
      String            sSql = null;
      int               i;
      boolean           blSetHebrewFlagToFalse;

      SqlFrom  fromClause = ((Download)profile).fromClause;

      if (profile.isTransferType == Profile.CONVERSION) {
         // Conversion downloads need every FROM file to exist; source and plain downloads instead
         // get the file-type check, which also limits them to one file.
         log.bRC = log.bRC && !pc.blTransferCancelled && checkFileExisting(true, true);
      }
      else {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkHostFileType();
      }

      // Checking the from clause
      for (i=0; log.bRC && !pc.blTransferCancelled && i<fromClause.getLocationNumber(); i++) {
         log.bRC = checkMemberExisting(fromClause.getLibrary(i), 
                                       fromClause.getFile(i),
                                       fromClause.getMember(i));

         // A "*FIRST" or empty member is replaced in the FROM clause by the real first member, so
         // the override and the SELECT name a concrete member.
         if (log.bRC && sFirstMember != null) {
            fromClause.setMember(i, sFirstMember);
         }
      }
      // Does work only for SOURCE and PLAIN types; for CONVERSION it only sends FILE_TYPE_CHECKING
      // and returns log.bRC.
      log.bRC = log.bRC && !pc.blTransferCancelled && checkHostFileType();

      transferObservable.notifyChanges(FILE_OVERRIDING);

      for (i=0; log.bRC && !pc.blTransferCancelled && i<fromClause.getLocationNumber(); i++) {
         // The file name is passed as both the first and third argument, so each location is
         // overridden under its own file name onto the chosen member.
         log.bRC = ndbServer.overrideDatabaseFile(fromClause.getFile(i), fromClause.getLibrary(i), 
                                                  fromClause.getFile(i), fromClause.getMember(i));

      }

      if (log.bRC && !pc.blTransferCancelled) {
         if (profile.isTransferType == Profile.CONVERSION) {
            sSql = ((DownloadDB)profile).getTcpSQL();
         }
         else if (profile.isTransferType == Profile.PLAIN) {
            sSql = "SELECT * " + fromClause.getTcpClause();
         }
         else if (profile.isTransferType == Profile.SOURCE) {
            // Source files are read through their single character data column, found by
            // getSRCDTAName; an empty name leaves the column list empty.
            sSql = "SELECT " + getSRCDTAName(true) + " " + fromClause.getTcpClause();
         }
      }

      if (log.bRC && sSql != null && !pc.blTransferCancelled) {
         transferObservable.notifyChanges(TRANSFER_STARTING);
         sqlServer.addObserver(observerTemplates);

         // Conversion setting 2 forces ANSI conversion and every other value clears it, replacing
         // the operating-system choice made in transfer.
         if (profile.ebcdicConversion.get() == 2) {
            csSupport.bConvertAnsi = true;
         }
         else {
            csSupport.bConvertAnsi = false;
         }

         // Setting 1 is passed to streamFetch as the flag to turn Hebrew handling off for this
         // fetch.
         if (profile.ebcdicConversion.get() == 1) {
            blSetHebrewFlagToFalse = true;
         }
         else {
            blSetHebrewFlagToFalse = false;
         }

         sqlServer.streamFetch(sSql, pc, blSetHebrewFlagToFalse);
      }
   }

   protected void upload() throws HostMessageException {
      Upload         prof;
      short             isWriteMode;

      // Write modes: 1 creates the host file by transfer type, 2 adds a member, 3 replaces one, 4
      // appends to one. Any other value does no host work and leaves log.bRC as it was.
      prof = (Upload) profile;

      isWriteMode = prof.hostWriteMode.get();
      if (isWriteMode == 1) {
         if (profile.isTransferType == Profile.CONVERSION) {
            createDatabaseFile();
         }
         else if (profile.isTransferType == Profile.SOURCE) {
            createSourceFile();
         }
         else if (profile.isTransferType == Profile.PLAIN) {
            createPlainFile();
         }
      }
      else if (isWriteMode == 2) {
         addMember();
      }
      else if (isWriteMode == 3) {
         replaceMember();
      }
      else if (isWriteMode == 4) {
         appendMember();
      }
   }

   protected void createDatabaseFile() throws HostMessageException {

      UploadDB  prof = (UploadDB) profile;
      String            sLibrary;
      String            sFile;
      String            sMember;
      Virtual           pcVirtual;
      int               i;

      sLibrary = prof.intoClause.getLibrary();
      sFile    = prof.intoClause.getFile();
      sMember  = prof.intoClause.getMember();

      transferObservable.notifyChanges(FILE_CREATING);
      
      // The new file is created from the profile's reference file, with the authority mapped by
      // getAuthority and the profile's file text.
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.createDatabaseFile(sLibrary, sFile, getAuthority(prof.hostAuthority.get()), prof.hostFileText.get(), 
                                                            prof.reffileClause.getLibrary(), prof.reffileClause.getFile());

      pcVirtual = new Virtual();
      // Every member the new file reports is deleted, so the only member left is the one added
      // below.
      log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveMemberInfo(pcVirtual, sLibrary, sFile, false);
      try {
         for (i = 0; log.bRC && !pc.blTransferCancelled && i < pcVirtual.getSize(); i++) {
            log.bRC = log.bRC && ndbServer.deleteDatabaseFileMember(sLibrary, sFile, pcVirtual.get(i, 0));
         }
      }
      catch(ArrayIndexOutOfBoundsException eParam) {
         log.message("Transfer", "createDatabaseFile", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
         log.bRC = false;
      }

      // "*FIRST" has no meaning for a new file, so the member gets the file's name; for file
      // PAYROLL the member is PAYROLL.
      if (sMember.equalsIgnoreCase("*FIRST")) {
         sMember = sFile;
      }

      transferObservable.notifyChanges(MEMBER_CREATING);
         
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.addDatabaseFileMember(sLibrary, sFile, sMember, prof.hostMemberText.get());

      // Rows from pc are sent only after the file and member exist.
      log.bRC = log.bRC && prepareUpload(sLibrary, sFile);
   }
   /**
    * Returns true only when the library name appears in column 0 of the returned list and no step
    * failed. A missing library returns false without a message and without changing log.bRC; the
    * caller's chained assignment then turns log.bRC false.
    */
   protected boolean checkLibraryExisting(String sLibrary) throws HostMessageException {
      Virtual           pcVirtual;
      boolean           bRC = false;

      transferObservable.notifyChanges(LIBRARY_CHECKING);
      pcVirtual = new Virtual();
      
      log.bRC = log.bRC && pcVirtual.open();
      log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.libraryExist(pcVirtual, sLibrary);

      if (log.bRC && !pc.blTransferCancelled) {
         bRC = pcVirtual.search(sLibrary, 0);
      }

      pcVirtual.close();

      if (log.bRC && bRC)
         return true;
      else
         return false;
   }
   /**
    * Looks the member up in the file's member list (column 0). A missing named member logs
    * IDS_MEMBER_NOT_EXIST and fails. "*FIRST" or an empty name resolves to row 0: with members
    * MBRA and MBRB, sFirstMember becomes MBRA and the method returns true.
    */
   protected boolean checkMemberExisting(String sLibrary, String sFile, String sMember) throws HostMessageException {
      Virtual           pcVirtual;
      boolean           bRC = false;

      transferObservable.notifyChanges(MEMBER_CHECKING);
      // Cleared before any work, so a stale name from an earlier call is never mistaken for this
      // call's result.
      sFirstMember = null;

      pcVirtual = new Virtual();
      
      log.bRC = log.bRC && pcVirtual.open();
      log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveMemberInfo(pcVirtual, sLibrary, sFile, false);

      if (log.bRC && !pc.blTransferCancelled) {
         if (pcVirtual.search(sMember, 0)) {
            bRC = true;
         }
         else if (!sMember.equalsIgnoreCase("*FIRST") && sMember.length() != 0) {
            log.message("Transfer", "checkMemberExisting", "IDS_MEMBER_NOT_EXIST");
            log.bRC = false;
         }
         else {
            // We have member name of the first member
            sFirstMember = pcVirtual.get(0, 0);
            // A null first row means the file has no member to fall back to, which is reported as
            // a missing member.
            if (sFirstMember != null) {
               bRC = true;
            }
            else {
               log.message("Transfer", "checkMemberExisting", "IDS_MEMBER_NOT_EXIST");
               log.bRC = false;
               bRC = false;
            }
         }
      }

      pcVirtual.close();

      if (log.bRC && bRC)
         return true;
      else
         return false;
   }
   /**
    * Counts rows in QSYS/QADBXFIL matching each requested library/file pair and succeeds only when
    * the count equals the number of pairs. blTransfer false checks browseData, true checks the
    * download FROM clause or the single upload target. blErrorMsgFlag picks IDS_NO_DATA over
    * IDS_LIBRARY_FILE_NOT_EXIST for a count mismatch.
    */
   protected boolean checkFileExisting(boolean blErrorMsgFlag, boolean blTransfer) throws HostMessageException {
      String            sSql;
      short             isIndex;
      int               iLocations;
      Virtual            pcVirtual = null;
      Integer           iCount;
      boolean           bRC = false;

      transferObservable.notifyChanges(FILE_CHECKING);
      sSql = "SELECT COUNT (*) FROM QSYS/QADBXFIL WHERE";

      try {
         if (!blTransfer) {
            // Here we handle the file browsing.
            for (isIndex = 0; isIndex < browseData.getLocationNumber(); isIndex++) {
               if (isIndex != 0) {
                  // Pairs are joined with OR; AND binds tighter in SQL, so each pair stays one
                  // condition. Two pairs give WHERE (DBXLIB = 'A') AND (DBXFIL = 'B') OR (DBXLIB =
                  // 'C') AND (DBXFIL = 'D').
                  sSql = sSql + " OR";
               }

               // Values go through sqlLiteral so an embedded quote cannot end the string literal.
               sSql = sSql + " (DBXLIB = '" + sqlLiteral(browseData.getLibrary(isIndex));
               sSql = sSql + "') AND (DBXFIL = '" + sqlLiteral(browseData.getFile(isIndex));
               sSql = sSql + "')";
            }

            sSql = sSql + " FOR FETCH ONLY";
         }
         else {
            if (profile.isDirection == Profile.HOST_TO_PC) {
               for (isIndex = 0; isIndex < ((Download)profile).fromClause.getLocationNumber(); isIndex++) {
                  if (isIndex != 0) {
                     sSql = sSql + " OR";
                  }

                  sSql = sSql + " (DBXLIB = '" + sqlLiteral(((Download)profile).fromClause.getLibrary(isIndex));
                  sSql = sSql + "') AND (DBXFIL = '" + sqlLiteral(((Download)profile).fromClause.getFile(isIndex));
                  sSql = sSql + "')";
               }

   
               sSql = sSql + " FOR FETCH ONLY";
            }
            else {
               sSql = sSql + " (DBXLIB = '" + sqlLiteral(((Upload)profile).intoClause.getLibrary());
               sSql = sSql + "') AND (DBXFIL = '" + sqlLiteral(((Upload)profile).intoClause.getFile());
               sSql = sSql + "')";
   
               sSql = sSql + " FOR FETCH ONLY";
            }
         }

         pcVirtual = new Virtual();
         log.bRC = log.bRC && pcVirtual.open();

         if (log.bRC) {
            sqlServer.streamFetch(sSql, pcVirtual);
         }

         if (log.bRC && !pcVirtual.isEmpty()) {
            // The count comes back as text; it is trimmed and parsed. A non-numeric value throws
            // NumberFormatException, which is not caught here and reaches perform's generic
            // handler.
            iCount = Integer.valueOf(Useful.LeftTrim(pcVirtual.get(0, 0)));

            if (blTransfer) {
               if (profile.isDirection == Profile.HOST_TO_PC) {
                  iLocations = ((Download)profile).fromClause.getLocationNumber();
               }
               else {
                  iLocations = 1;   // a single target file on upload
               }
            }
            else {
               iLocations = browseData.getLocationNumber();
            }
            // Example: a download with 3 FROM locations where only 2 exist returns a count of 2,
            // which is not 3, so the check fails.
            if (iCount.intValue() == iLocations) {
               bRC = true;
            }
            else {
               if (blErrorMsgFlag) {
                  log.message("Transfer", "checkFileExisting", "IDS_NO_DATA");
               }
               else {
                  log.message("Transfer", "checkFileExisting", "IDS_LIBRARY_FILE_NOT_EXIST");
               }
               log.bRC = false;
            }
         }
         else if (log.bRC && pcVirtual.isEmpty()) {
            log.message("Transfer", "checkFileExisting", "IDS_NO_DATA");
            log.bRC = false;
         }
      }
      catch(ArrayIndexOutOfBoundsException eParam) {
         log.message("Transfer", "checkFileExisting", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
         log.bRC = false;
      }
      finally {
         // Closed in finally so the buffer is released even after an index error.
         if (pcVirtual != null) {
            pcVirtual.close();
         }
      }

      if (log.bRC && bRC)
         return true;
      else
         return false;
   }

   /**
    * Describes the target table, builds a parameterized INSERT from the described fields, prepares
    * it, sends the parameter marker layout, sets the conversion flags, and executes with rows read
    * from pc. Each server call is skipped once log.bRC is false or the transfer is cancelled.
    */
   protected boolean prepareUpload(String sLibrary, String sFile) throws HostMessageException {
      String        sSql;
      byte[]            baParameterMarkerData;
      SqlReply          rpl = new SqlReply(sqlServer);

      transferObservable.notifyChanges(TRANSFER_STARTING);
      // The SELECT is only described, never fetched, to learn the field names, count and record
      // size of the target file.
      sSql = "SELECT * " + "FROM \"" + sqlIdentifier(sLibrary) + "\"/\"" + sqlIdentifier(sFile) + "\" FOR FETCH ONLY";

      // send field name information to the client by using the prepareDescribe routine
      //
      transferObservable.notifyChanges(TRANSFER_STARTING);
      sqlServer.addObserver(observerTemplates);

      log.bRC = log.bRC && !pc.blTransferCancelled && sqlServer.prepareDescribe(sSql, rpl, null);

      // Built even if the describe failed; the prepare below is then skipped by the chained
      // status.
      sSql = BuildSQLInsertRequest(rpl, sLibrary, sFile);

      log.bRC = log.bRC && !pc.blTransferCancelled && sqlServer.prepare(sSql);

      // The marker data layout depends on HServer.bNewProtocol, so it must match the protocol
      // chosen at connection time.
      baParameterMarkerData = rpl.fldFormatHost.buildParameterMarkerData(HServer.bNewProtocol);

      log.bRC = log.bRC && !pc.blTransferCancelled && sqlServer.changeDescriptor(rpl.rplDTFHeader.isNumberOfFields, rpl.rplDTFHeader.isRecordSize,    
                                                                        baParameterMarkerData);

      // Upload uses settings 4 (ANSI on, otherwise off) and 3 (Hebrew off), whereas download uses
      // 2 and 1.
      if (profile.ebcdicConversion.get() == 4) {
         csSupport.bConvertAnsi = true;
      }
      else {
         csSupport.bConvertAnsi = false;
      }

      if (profile.ebcdicConversion.get() == 3) {
         csSupport.bHebrewFlag = false;
      }

      // Field count and record size come from the describe reply, so the rows in pc must follow
      // the target file's layout.
      log.bRC = log.bRC && !pc.blTransferCancelled && sqlServer.execute(pc, rpl.fldFormatNeutral, rpl.fldFormatHost, 
                            rpl.rplDTFHeader.isNumberOfFields, rpl.rplDTFHeader.isRecordSize);

       
      return log.bRC;
   }

   /**
    * Makes one column name and one ? marker per described field. For fields A, B and C in file F
    * of library L the result is INSERT INTO "L"/"F" (A,B,C) ? ROWS VALUES (?,?,?).
    */
   protected String BuildSQLInsertRequest(SqlReply rpl, String sLibrary, String sFile) {
      int               i;
      String            sSql;
      byte[]            baFieldName;    
      String            sFieldName;     
      baFieldName   = new byte[30];     

      sSql = "INSERT INTO \"" + sqlIdentifier(sLibrary) + "\"/\"" + sqlIdentifier(sFile) + "\" (";

      try
      {
         for (i = 0; i < rpl.fldFormatHost.isNumberOfFields; i++) {
            // Host names are EBCDIC; each is converted into a 30-byte buffer, turned into a String
            // with the platform default charset and right-trimmed to drop padding.
            csSupport.convertAscii(CharSet.FROM_EBCDIC, rpl.fldFormatHost.baNames[i], baFieldName);
            sFieldName = new String(baFieldName);
            sFieldName = Useful.RightTrim(sFieldName);
            sSql = sSql + sFieldName;
            if (i < rpl.fldFormatHost.isNumberOfFields-1) {
               sSql = sSql + ",";
            }
         }
         sSql = sSql + ") ? ROWS VALUES (";

         for (i = 0; i < rpl.fldFormatHost.isNumberOfFields; i++) {
            sSql = sSql + "?";
            if (i < rpl.fldFormatHost.isNumberOfFields-1) {
               sSql = sSql + ",";
            }
         }
         sSql = sSql + ")";
      }
      catch(ArrayIndexOutOfBoundsException eParam) {
         // On an index error the partly built statement is still returned, with log.bRC set false.
         log.message("Transfer", "BuildSQLInsertRequest", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
         log.bRC = false;
      }

      return sSql;
   }

   /**
    * Source transfers must use a source file and plain transfers a one-field file; conversion
    * transfers pass through and only send FILE_TYPE_CHECKING.
    */
   protected boolean checkHostFileType() throws HostMessageException {

      transferObservable.notifyChanges(FILE_TYPE_CHECKING);
      if (profile.isTransferType == Profile.SOURCE) {
         log.bRC = log.bRC && isHostFileSource(true);
      }
      else if (profile.isTransferType == Profile.PLAIN) {
         log.bRC = log.bRC && isPlainTransferPossible();
      }
      return log.bRC;
   }

   /**
    * Returns true when the file's DBXTYP is "S" in any case after trimming. When blTransfer is
    * false the first browseData location is read and a non-source file returns false without a
    * message. On an empty result log.bRC becomes false while the returned value stays true, so
    * callers also test log.bRC.
    */
   protected boolean isHostFileSource(boolean blTransfer) throws HostMessageException {
      boolean bRC = true;
      String            sSql;
      Virtual            pcVirtual = null;
      String            sFileType;

      try {
         // Rejecting several FROM locations sets only the return value false; checkHostFileType's
         // chained assignment turns that into a failed status.
         if (blTransfer && profile.isDirection == Profile.HOST_TO_PC && ((Download)profile).fromClause.getLocationNumber() > 1) {
            log.message("Transfer", "isHostFileSource", "IDS_MORE_ONE_FILE");
            bRC = false;
         }
         else {
            if (blTransfer && profile.isDirection == Profile.HOST_TO_PC) {
               sSql = "SELECT DBXTYP FROM QSYS/QADBXFIL WHERE (DBXLIB = '" + sqlLiteral(((Download)profile).fromClause.getLibrary(0));
               sSql = sSql + "') AND (DBXFIL = '" + sqlLiteral(((Download)profile).fromClause.getFile(0));
               sSql = sSql + "') FOR FETCH ONLY";
            }
            else if (blTransfer && profile.isDirection == Profile.PC_TO_HOST) {
               sSql = "SELECT DBXTYP FROM QSYS/QADBXFIL WHERE (DBXLIB = '" + sqlLiteral(((Upload)profile).intoClause.getLibrary());
               sSql = sSql + "') AND (DBXFIL = '" + sqlLiteral(((Upload)profile).intoClause.getFile());
               sSql = sSql + "') FOR FETCH ONLY";
            }
            else {
               sSql = "SELECT DBXTYP FROM QSYS/QADBXFIL WHERE (DBXLIB = '" + sqlLiteral(browseData.getLibrary(0));
               sSql = sSql + "') AND (DBXFIL = '" + sqlLiteral(browseData.getFile(0));
               sSql = sSql + "') FOR FETCH ONLY";
            }

            pcVirtual = new Virtual();
            log.bRC = log.bRC && pcVirtual.open();
            // If the transfer is cancelled the fetch is skipped, the buffer stays empty, and the
            // empty-result branch below reports IDS_NO_DATA.
            if (log.bRC && !pc.blTransferCancelled)
               sqlServer.streamFetch(sSql, pcVirtual);

            if (log.bRC && !pcVirtual.isEmpty()) {
               sFileType = pcVirtual.get(0, 0);
               sFileType = Useful.LeftTrim(sFileType);
               sFileType = Useful.RightTrim(sFileType);
               bRC = sFileType.equalsIgnoreCase("s");
               if (!bRC && blTransfer) {
                  log.message("Transfer", "isHostFileSource", "IDS_NOT_SOURCE_FILE");
                  bRC = false;
               }
            }
            else if (log.bRC && pcVirtual.isEmpty()) {
               log.message("Transfer", "isHostFileSource", "IDS_NO_DATA");
               log.bRC = false;
            }
         }
      }
      catch(ArrayIndexOutOfBoundsException eParam) {
         log.message("Transfer", "isHostFileSource", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
         log.bRC = false;
      }
      finally {
         if (pcVirtual != null) {
            pcVirtual.close();
         }
      }

      return bRC;
   }

   protected boolean isPlainTransferPossible() throws HostMessageException {
      String            sLibrary;
      String            sFile;
      String            sSql;
      String            sError;
      Virtual            pcVirtual = null;
      SqlReply          rpl;

      try {
         // Plain transfers move a single field, so a file that describes more than one field is
         // refused.
         if (profile.isDirection == Profile.HOST_TO_PC && ((Download)profile).fromClause.getLocationNumber() > 1) {
            log.message("Transfer", "isPlainTransferPossible", "IDS_MORE_ONE_FILE");
            log.bRC = false;
         }
         else {
            if (profile.isDirection == Profile.HOST_TO_PC) {
               sLibrary = ((Download)profile).fromClause.getLibrary(0);
               sFile = ((Download)profile).fromClause.getFile(0);
               sError = "IDS_MORE_ONE_FIELD";
            }
            else {
               // In create mode the target does not exist yet, so the reference file it will be
               // built from is checked instead, with its own message key.
               if (((Upload)profile).hostWriteMode.get() == 1) {
                  sLibrary = ((UploadPlain)profile).reffileClause.getLibrary();
                  sFile = ((UploadPlain)profile).reffileClause.getFile();
                  sError = "IDS_MORE_ONE_FIELD_REF";
               }
               else {
                  sLibrary = ((Upload)profile).intoClause.getLibrary();
                  sFile = ((Upload)profile).intoClause.getFile();
                  sError = "IDS_MORE_ONE_FIELD";
               }
            }

            rpl = new SqlReply(sqlServer);
            sSql = "SELECT * " + "FROM \"" + sqlIdentifier(sLibrary) + "\"/\"" + sqlIdentifier(sFile) + "\" FOR FETCH ONLY";
      
            log.bRC = log.bRC && !pc.blTransferCancelled && sqlServer.prepareDescribe(sSql, rpl, null);
            // Only the field count from the describe reply is used; no rows are fetched.
            if (log.bRC && !pc.blTransferCancelled && rpl.fldFormatHost.isNumberOfFields > 1) {
               log.message("Transfer", "isPlainTransferPossible", sError);
               log.bRC = false;
            }
         }
      }
      catch(ArrayIndexOutOfBoundsException eParam) {
         log.message("Transfer", "isPlainTransferPossible", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
         log.bRC = false;
      }
      finally {
         if (pcVirtual != null) {
            pcVirtual.close();
         }
      }
      return log.bRC;
   }

   /**
    * Reads field rows (name in column 0, type in column 1) for the first download location or the
    * first browseData location and returns the name of the last field whose trimmed type is CHAR.
    * With rows (SEQ, ZONED) and (TXT, CHAR) the result is TXT; with no CHAR field it is the empty
    * string.
    */
   protected String getSRCDTAName(boolean blTransfer) throws HostMessageException {
      Virtual            pcVirtual;
      String            sFieldName = new String();
      String            sName, sType;

      pcVirtual = new Virtual();
      if (blTransfer) {
         log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveFieldInfo(pcVirtual, ((Download)profile).fromClause.getLibrary(0), 
                                                                       ((Download)profile).fromClause.getFile(0), false);
      }
      else {
         log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveFieldInfo(pcVirtual, browseData.getLibrary(0), 
                                                                       browseData.getFile(0), false);
      }
      try {
         for (int i = 0; i < pcVirtual.getSize(); i++) {
            sName = pcVirtual.get(i, 0);
            sName = Useful.RightTrim(sName);
            sType = pcVirtual.get(i, 1);
            sType = Useful.RightTrim(sType);
            if (sType.equalsIgnoreCase("CHAR")) {
               sFieldName = sName;
            }
         }
      }
      catch(ArrayIndexOutOfBoundsException eParam) {
         log.message("Transfer", "getSRCDTAName", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
         log.bRC = false;
      }

      return sFieldName;
   }

   protected void createSourceFile() throws HostMessageException {

      UploadSrc prof = (UploadSrc)profile;
      
      String            sLibrary;
      String            sFile;
      String            sMember;

      sLibrary = prof.intoClause.getLibrary();
      sFile    = prof.intoClause.getFile();
      sMember  = prof.intoClause.getMember();

      // For a new source file "*FIRST" becomes the file's name, as in createDatabaseFile.
      if (sMember.equalsIgnoreCase("*FIRST")) {
         sMember = sFile;
      }

      transferObservable.notifyChanges(FILE_CREATING);

      // The source file and its member are created in one call, so no member deletion pass is
      // needed as it is for database files.
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.createSourceFile(sLibrary, sFile, sMember, (short)prof.hostSrcReclen.get(), 
                                              getAuthority(prof.hostAuthority.get()), 
                                              prof.hostFileText.get(), prof.hostMemberText.get());

      log.bRC = log.bRC && !pc.blTransferCancelled && prepareUpload(sLibrary, sFile);
   }

   protected void addMember() throws HostMessageException {
      Upload prof = (Upload) profile;
      
      String            sLibrary;
      String            sFile;
      String            sMember;

      sLibrary = prof.intoClause.getLibrary();
      sFile    = prof.intoClause.getFile();
      sMember  = prof.intoClause.getMember();

      // Adding needs a concrete new name, so "*FIRST" is refused; later steps are skipped by the
      // chained status, but the progress notices are still sent.
      if (sMember.equalsIgnoreCase("*FIRST")) {
         log.message("Transfer", "addMember", "IDS_MEMBER_NAME_IS_FIRST");
         log.bRC = false;
      }

      if (profile.isTransferType == Profile.CONVERSION) {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkFileExisting(true, true);
      }
      else {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkHostFileType();
      }

      // The member is added before the override, so the override and the INSERT target the new
      // member.
      transferObservable.notifyChanges(MEMBER_CREATING);
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.addDatabaseFileMember(sLibrary, sFile, sMember, prof.hostMemberText.get());

      transferObservable.notifyChanges(FILE_OVERRIDING);
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.overrideDatabaseFile(sFile, sLibrary, sFile, sMember);

      log.bRC = log.bRC && !pc.blTransferCancelled && prepareUpload(sLibrary, sFile);
   }

   protected void replaceMember() throws HostMessageException {
      Upload prof = (Upload) profile;
      String            sLibrary;
      String            sFile;
      String            sMember;

      sLibrary = prof.intoClause.getLibrary();
      sFile    = prof.intoClause.getFile();
      sMember  = prof.intoClause.getMember();

      if (profile.isTransferType == Profile.CONVERSION) {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkFileExisting(true, true);
      }
      else {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkHostFileType();
      }

      // A "*FIRST" or empty member is resolved to the real first member and written back into the
      // INTO clause, so the clear, override and INSERT all use that name.
      sFirstMember = null;
      log.bRC = log.bRC && !pc.blTransferCancelled && checkMemberExisting(sLibrary, sFile, sMember);
      if (log.bRC && sFirstMember != null) {
         prof.intoClause.setMember(sFirstMember);
         sMember = sFirstMember;
      }

      // Clearing the member before loading is the only step that differs from appendMember.
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.clearDatabaseFileMember(sLibrary, sFile, sMember);

      transferObservable.notifyChanges(FILE_OVERRIDING);
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.overrideDatabaseFile(sFile, sLibrary, sFile, sMember);

      log.bRC = log.bRC && !pc.blTransferCancelled && prepareUpload(sLibrary, sFile);
   }

   /**
    * Same resolve-and-override sequence as replaceMember, but existing rows are kept and new rows
    * are inserted after them.
    */
   protected void appendMember() throws HostMessageException {
      Upload prof = (Upload) profile;
      String            sLibrary;
      String            sFile;
      String            sMember;

      sLibrary = prof.intoClause.getLibrary();
      sFile    = prof.intoClause.getFile();
      sMember  = prof.intoClause.getMember();

      if (profile.isTransferType == Profile.CONVERSION) {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkFileExisting(true, true);
      }
      else {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkHostFileType();
      }

      sFirstMember = null;
      log.bRC = log.bRC && !pc.blTransferCancelled && checkMemberExisting(sLibrary, sFile, sMember);
      if (log.bRC && sFirstMember != null) {
         prof.intoClause.setMember(sFirstMember);
         sMember = sFirstMember;
      }

      transferObservable.notifyChanges(FILE_OVERRIDING);
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.overrideDatabaseFile(sFile, sLibrary, sFile, sMember);

      log.bRC = log.bRC && !pc.blTransferCancelled && prepareUpload(sLibrary, sFile);
   }

   protected void createPlainFile() throws HostMessageException {

      UploadPlain prof = (UploadPlain)profile;
      
      String            sLibrary;
      String            sFile;
      String            sMember;

      sLibrary = prof.intoClause.getLibrary();
      sFile    = prof.intoClause.getFile();
      sMember  = prof.intoClause.getMember();

      // In create mode the plain type check examines the reference file, so the new file is known
      // to have one field before it is created from that reference.
      log.bRC = log.bRC && !pc.blTransferCancelled && checkHostFileType();

      transferObservable.notifyChanges(FILE_CREATING);
      
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.createDatabaseFile(sLibrary, sFile, getAuthority(prof.hostAuthority.get()), prof.hostFileText.get(), 
                                    prof.reffileClause.getLibrary(), prof.reffileClause.getFile());

      Virtual pcVirtual = new Virtual();
      // Members created with the file are deleted so that only the member added below remains.
      log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveMemberInfo(pcVirtual, sLibrary, sFile, false);
      try {
         for (int i = 0; log.bRC && !pc.blTransferCancelled && i < pcVirtual.getSize(); i++) {
            log.bRC = log.bRC && ndbServer.deleteDatabaseFileMember(sLibrary, sFile, pcVirtual.get(i, 0));
         }
      }
      catch(ArrayIndexOutOfBoundsException eParam) {
         log.message("Transfer", "createDatabaseFile", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
         log.bRC = false;
      }

      if (sMember.equalsIgnoreCase("*FIRST")) {
         sMember = sFile;
      }

      transferObservable.notifyChanges(MEMBER_CREATING);
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.addDatabaseFileMember(sLibrary, sFile, sMember, prof.hostMemberText.get());

      log.bRC = log.bRC && !pc.blTransferCancelled && prepareUpload(sLibrary, sFile);
   }

   /**
    * Maps 1 *USE, 2 *CHANGE, 3 *ALL, 4 *EXCLUDE; 0 and any other value become *SAME.
    */
   protected String getAuthority(short isAuthority) {
      String            sAuthority;

      if (isAuthority == 1) sAuthority = "*USE";
      else if (isAuthority == 2) sAuthority = "*CHANGE";
      else if (isAuthority == 3) sAuthority = "*ALL";
      else if (isAuthority == 4) sAuthority = "*EXCLUDE";
      else sAuthority = "*SAME";

      return sAuthority;
   }

   /**
    * pc is opened with no mode and, unlike the transfer routines, before any cancel check; the
    * empty string is passed as the library-list argument.
    */
   protected void browseLibrary() throws HostMessageException {
      log.bRC = log.bRC && pc.open();
      transferObservable.notifyChanges(TRANSFER_STARTING);
      roiServer.addObserver(observerTemplates);
      log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveLibList(pc, "");
   }

   protected void browseFile() throws HostMessageException {
      String            sSql;

      // A missing library turns log.bRC false through the chained assignment, though
      // checkLibraryExisting logs no message for it.
      log.bRC = log.bRC && !pc.blTransferCancelled && checkLibraryExisting(browseData.getLibrary(0));

      // Lists the name, attribute, type and text of each file in the first browseData library
      // straight from the file catalog.
      sSql = "SELECT DBXFIL,DBXATR,DBXTYP,DBXTXT FROM QSYS/QADBXFIL";
      sSql = sSql + " WHERE DBXLIB = '" + sqlLiteral(browseData.getLibrary(0));
      sSql = sSql + "'";
      sSql = sSql + " FOR FETCH ONLY";

      log.bRC = log.bRC && !pc.blTransferCancelled && pc.open();

      if (log.bRC && !pc.blTransferCancelled) {
         transferObservable.notifyChanges(TRANSFER_STARTING);
         sqlServer.addObserver(observerTemplates);

         sqlServer.streamFetch(sSql, pc);
      }
   }

   protected void browseMember() throws HostMessageException {
      log.bRC = log.bRC && pc.open();
      transferObservable.notifyChanges(TRANSFER_STARTING);
      roiServer.addObserver(observerTemplates);
      // Passes true where the existence checks pass false, and writes the member rows into pc
      // rather than into a scratch buffer.
      log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveMemberInfo(pc, browseData.getLibrary(0), browseData.getFile(0), true);
   }

   protected void browseFileData() throws HostMessageException {
      String            sSql = null;

      // Browse mode checks the browseData locations and on a count mismatch reports IDS_NO_DATA,
      // because the first argument is true.
      log.bRC = log.bRC && !pc.blTransferCancelled && checkFileExisting(true, false);

      sFirstMember = null;
      log.bRC = log.bRC && !pc.blTransferCancelled && checkMemberExisting(browseData.getLibrary(0), 
                                    browseData.getFile(0),
                                    browseData.getMember(0));
      if (log.bRC && sFirstMember != null) {
         // The resolved first member is written back into browseData so the override and the
         // SELECT name it.
         browseData.setMember(0, sFirstMember);
      }

      transferObservable.notifyChanges(FILE_OVERRIDING);
      log.bRC = log.bRC && !pc.blTransferCancelled && ndbServer.overrideDatabaseFile(browseData.getFile(0), 
                                                               browseData.getLibrary(0),
                                                               browseData.getFile(0),
                                                               browseData.getMember(0));

      if (log.bRC && !pc.blTransferCancelled) {
         // Source files are read through their character data column only; any other file type
         // gets every column.
         if (!isHostFileSource(false)) {
            sSql = "SELECT * " + browseData.getTcpClause();
         }
         else {
            sSql = "SELECT " + getSRCDTAName(false) + " " + browseData.getTcpClause();
         }
      }
      
      if (log.bRC && sSql != null && !pc.blTransferCancelled) {
         transferObservable.notifyChanges(TRANSFER_STARTING);
         sqlServer.addObserver(observerTemplates);

         sqlServer.streamFetch(sSql, pc);
      }
   }
 
   protected void browseFieldsRoi() throws HostMessageException {
      log.bRC = log.bRC && pc.open();
      transferObservable.notifyChanges(TRANSFER_STARTING);
      roiServer.addObserver(observerTemplates);
      log.bRC = log.bRC && !pc.blTransferCancelled && roiServer.retrieveFieldInfo(pc, browseData.getLibrary(0), browseData.getFile(0), true);
      // When the field request fails but pc has already received the column templates and no rows,
      // the logged messages are cleared and the browse counts as a success with an empty result.
      if (!log.bRC && pc.blTemplatesReceived && pc.iTotalRowsRetrieved == 0)
      {
         log.logObserver.clear();              
         log.bRC = true;
      }
   }

   protected void browseFieldsSql() throws HostMessageException {
      String            sSql;

      log.bRC = log.bRC && pc.open();
      transferObservable.notifyChanges(TRANSFER_STARTING);
      sqlServer.addObserver(observerTemplates);

      sSql = "SELECT * " + "FROM \"" + sqlIdentifier(browseData.getLibrary(0)) + "\"/\"" + sqlIdentifier(browseData.getFile(0)) + "\" FOR FETCH ONLY";

      // Only the describe is run, with pc as the receiver and no SqlReply, so the field layout
      // goes straight to the client.
      log.bRC = log.bRC && !pc.blTransferCancelled && sqlServer.prepareDescribe(sSql, null, pc);
   }

   /**
    * Follows download's checks, member resolution, override and SELECT building, but skips the
    * second file-type check and the per-profile conversion flags, keeping the ANSI choice made in
    * transfer.
    */
   protected void preview() throws HostMessageException {
      String            sSql = null;
      SqlFrom  fromClause = ((Download)profile).fromClause;
      int               i;

      if (profile.isTransferType == Profile.CONVERSION) {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkFileExisting(true, true);
      }
      else {
         log.bRC = log.bRC && !pc.blTransferCancelled && checkHostFileType();
      }

      // Checking the from clause
      for (i=0; log.bRC && !pc.blTransferCancelled && i<fromClause.getLocationNumber(); i++) {
         log.bRC = log.bRC && checkMemberExisting(fromClause.getLibrary(i), 
                                   fromClause.getFile(i),
                                   fromClause.getMember(i));

         if (log.bRC && sFirstMember != null) {
            fromClause.setMember(i, sFirstMember);
         }
      }
      
      transferObservable.notifyChanges(FILE_OVERRIDING);

      for (i=0; log.bRC && !pc.blTransferCancelled && i<fromClause.getLocationNumber(); i++) {
         log.bRC = log.bRC && ndbServer.overrideDatabaseFile(fromClause.getFile(i), fromClause.getLibrary(i), 
                                                   fromClause.getFile(i), fromClause.getMember(i));
      }

      if (log.bRC && !pc.blTransferCancelled) {
         if (profile.isTransferType == Profile.CONVERSION) {
            sSql = ((DownloadDB)profile).getTcpSQL();
         }
         else if (profile.isTransferType == Profile.PLAIN) {
            sSql = "SELECT * " + fromClause.getTcpClause();
         }
         else if (profile.isTransferType == Profile.SOURCE) {
            sSql = "SELECT " + getSRCDTAName(true) + " " + fromClause.getTcpClause();
         }
      }
      
      if (log.bRC && sSql != null && !pc.blTransferCancelled) {
         transferObservable.notifyChanges(TRANSFER_STARTING);
         sqlServer.addObserver(observerTemplates);

         sqlServer.streamFetch(sSql, pc);
      }
   }



   /**
   **        Sets the language conversion information.
   **        The method is called during the signon procedure.
   **
   ** @return        log.bRC
   **/

   protected boolean setLanguageConversion(String sHost, int iHostCCSID, int iPcCCSID) {
      boolean          bUseLocalTT;
      int              iInd;
      int[]            iaCP;

      // Never changed below, so the method always returns true; failures show only in log.bRC.
      bUseLocalTT = true;

      // Gets the PC code pages allowed for this host CCSID; null means the host CCSID is not
      // supported.
      iaCP = csSupport.getPCCodePages(iHostCCSID);
      if (iaCP == null) {
         log.message("Transfer", "setLanguageConversion", "IDS_HOST_CCSID_NOT_SUPPORTED", iHostCCSID);
         log.bRC = false;
      }
      else {
         // The search starts at index 1, so element 0 is never matched. With an array of length 3
         // and iPcCCSID equal to element 2 it stops at 2 and succeeds; with no match it ends at 3,
         // the length, which signals a conflict.
         for (iInd = 1; iInd < iaCP.length && iPcCCSID != iaCP[iInd]; iInd++);

         if (iInd == iaCP.length) {
            log.message("Transfer", "setLanguageConversion", "IDS_CCSID_CONFLICT",
                                     sHost, iPcCCSID);
            log.bRC = false;
         }
         else {
            csSupport.setAscii(iHostCCSID, iPcCCSID);
         }
         // The ANSI tables are set from the host CCSID even after a code-page conflict, as long as
         // the host CCSID is supported.
         csSupport.toAnsi = csSupport.getEbcdicAnsi(iHostCCSID, 1);
         csSupport.fromAnsi = csSupport.getEbcdicAnsi(iHostCCSID, 2);
      }

      return bUseLocalTT;
   }

   // Doubles single quotes so a value can be embedded in an SQL string literal.
   private static String sqlLiteral(String sValue) {
      // Example: O'Neil becomes O''Neil. A null stays null, and string concatenation writes it as
      // the text "null".
      return sValue == null ? null : sValue.replace("'", "''");
   }

   // Doubles double quotes so a name can be embedded in a delimited SQL identifier.
   private static String sqlIdentifier(String sName) {
      // Example: MY"LIB becomes MY""LIB, so inside "..." the name cannot end the identifier early;
      // null stays null and is written as the text "null".
      return sName == null ? null : sName.replace("\"", "\"\"");
   }

}       // End of class Transfer
