/*
 * Drives the conversation with the host database server. setServerAttribute settles the server
 * level, the protocol and the CCSID. streamFetch runs a query and pulls its reply blocks window by
 * window, while prepareDescribe, prepare, changeDescriptor and execute prepare a statement and
 * push parameter-marker records in blocks. cleanup ends whatever those calls left open. Every
 * request is built by setting the request ID, template length, parameter count and operation
 * result on the shared funcHdr and tmplRqst, then packing an array of optional parameters in a
 * fixed order. Success travels in log.bRC, chained with && so that after one failure the later
 * sends and reads are skipped, and most methods finish with cleanTemplateHeader.
 */
package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.hserver.Command_3821;
import com.fenrelia.JDTF.hserver.DateFormatParserOptParameter;
import com.fenrelia.JDTF.hserver.DateSeparatorParserOptParameter;
import com.fenrelia.JDTF.hserver.DefaultClientCCSID;
import com.fenrelia.JDTF.hserver.HSFunctionHdr;
import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.HTemplateRqst;
import com.fenrelia.JDTF.hserver.HostMessageException;
import com.fenrelia.JDTF.hserver.HostTemplates;
import com.fenrelia.JDTF.hserver.IgnoreDecimalErrorOptParameter;
import com.fenrelia.JDTF.hserver.LlCpOptParameter;
import com.fenrelia.JDTF.hserver.NamingConventionParserOptParameter;
import com.fenrelia.JDTF.hserver.TimeFormatParserOptParameter;
import com.fenrelia.JDTF.hserver.TimeSeparatorParserOptParameter;
import com.fenrelia.JDTF.hserver.TranslateIndicatorOptParameter;

/**
 * Sends SQL requests to the host database server.
 */
public class SqlServer extends HServer
{
  /**
   * Request IDs written into the function header; each request method sets one of them before
   * building its request.
   */
  protected static final short SET_SERVER_ATTRIBUTES = (short)0x1F80;//8064;
  protected static final short STREAM_FETCH = (short)0x180C;//6156;
  protected static final short END_STREAM_FETCH = (short)0x1813;//6163;
  protected static final short PREPARE_DESCRIBE = (short)0x1803;//6147;
  protected static final short PREPARE = (short)6144;
  protected static final short CHANGE_DESCRIPTOR = (short)7680;
  protected static final short DELETE_DESCRIPTOR = (short)7681;
  protected static final short EXECUTE = (short)0x1805;//6149;

  /**
   * Set by setServerAttribute from the server level. When true, streamFetch sends iWindowSize as a
   * parameter, and getMoreData always counts blocks against iWindowSize.
   */
  public boolean bWindowSizeConfigurable;
  public int iWindowSize;
  /**
   * Block number within the current window, from 1 to iWindowSize, advanced by getMoreData.
   */
  public int iCurrentBlock;
  /**
   * Set once a stream fetch request has been sent; cleanup reads this flag and blDescriptorChanged
   * to decide which end requests to send.
   */
  protected boolean blStreamFetched;
  protected boolean blDescriptorChanged;
  /**
   * Records per execute block and records currently buffered in it, both maintained by execute.
   */
  protected int iMaxNumberOfRecords;
  protected int iCurrNumberOfRecords;

  /**
   * Upper bound on one execute request: the constant part plus the record bytes.
   */
  protected static final int MAX_EXECUTE_BLOCK_SIZE = 64 * 1024;

  /**
   * Starts with the values used for older servers, a fixed window of 2 blocks, until
   * setServerAttribute reads the real server level.
   */
  public SqlServer(CharSet cs)
  {
    super(cs);
    funcHdr.setServerID((short)0xE004);
    bWindowSizeConfigurable = false;
    iWindowSize = 2;
    iCurrentBlock = 0;
    blStreamFetched = false;
    blDescriptorChanged = false;
  }

  /**
   * Sends the date, time, naming and decimal options and reads back the server functional level
   * and CCSID, then sets the window size and protocol from them. On failure it returns early, so
   * the earlier window and protocol values stay.
   */
  public boolean setServerAttribute(boolean bUseLocalTT) throws HostMessageException
  {
    short isOptParmCount = 0;
    TranslateIndicatorOptParameter opTrInd =
      new TranslateIndicatorOptParameter((byte)0xf0,this);
    isOptParmCount++;
    DateFormatParserOptParameter opDtFormat =
      new DateFormatParserOptParameter((short)5,this);
    isOptParmCount++;
    DateSeparatorParserOptParameter opDtSep =
      new DateSeparatorParserOptParameter((short)0,this);
    isOptParmCount++;
    TimeFormatParserOptParameter opTmFormat =
      new TimeFormatParserOptParameter((short)0,this);
    isOptParmCount++;
    TimeSeparatorParserOptParameter opTmSep =
      new TimeSeparatorParserOptParameter((short)0,this);
    isOptParmCount++;
    NamingConventionParserOptParameter opNmConv =
      new NamingConventionParserOptParameter((short)1,this);
    isOptParmCount++;
    IgnoreDecimalErrorOptParameter opIgnErr =
      new IgnoreDecimalErrorOptParameter((short)0, this);
    isOptParmCount++;
    DefaultClientCCSID opDefClnCCSID =
      new DefaultClientCCSID((short)13488, this);
    // This parameter and the one before it are counted here by the bNewProtocol value held before
    // the reply, which this method then overwrites.
    Command_3821 opCmd3821 =
      new Command_3821((byte)0xf2, this);
    // the last two parameters are sent only with the new protocol
    if (bNewProtocol)
    {
      isOptParmCount++;
      isOptParmCount++;
    }

    funcHdr.setRequestID(SET_SERVER_ATTRIBUTES);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(-0x7f000000);

    // The array is sized from the count above and filled in the same order, so the count and the
    // fill list must change together.
    LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++]  = opTrInd;
    vectOptPars[isOptParmCount++]  = opDtFormat;
    vectOptPars[isOptParmCount++]  = opDtSep;
    vectOptPars[isOptParmCount++]  = opTmFormat;
    vectOptPars[isOptParmCount++]  = opTmSep;
    vectOptPars[isOptParmCount++]  = opNmConv;
    vectOptPars[isOptParmCount++]  = opIgnErr;
    if (bNewProtocol)
    {
      vectOptPars[isOptParmCount++]  = opDefClnCCSID; 
      vectOptPars[isOptParmCount++]  = opCmd3821;
    }
    // Each && step runs only if everything before it succeeded, and a failure leaves log.bRC false
    // for the rest of the method.
    log.bRC = log.bRC && createRequest(vectOptPars);
    SqlReply rpl = new SqlReply(this);
    log.bRC = log.bRC && rpl.get(null, true);
    if (!log.bRC)
    {
      cleanTemplateHeader();
      return log.bRC;
    }

    // Each digit is the byte minus (byte)0xf0, so a byte 0xF5 gives 5. Example: version 5 and
    // release 3 give 53, which is at least 42, so the window is configurable at 10, but below 54,
    // so the old protocol is used.
    int iVersion = rpl.rplSvrAttributes.baServerFunctionalLevel[1] - 
      (byte)0xf0;
    int iRelease = rpl.rplSvrAttributes.baServerFunctionalLevel[3] - 
      (byte)0xf0;
    // Version and release are compared together: V4R2 and later get a window of 10, V5R4 and later
    // the new protocol.
    if (iVersion * 10 + iRelease >= 42)
    { 
      bWindowSizeConfigurable = true;
      iWindowSize = 10; 
      if (iVersion * 10 + iRelease >= 54)
      { // V5R4
        bNewProtocol = true;
      }
      else
      {
        bNewProtocol = false;
      }
    }
    else 
    { 
      bWindowSizeConfigurable = false;
      iWindowSize = 2;
      bNewProtocol = false;
    }

    // take the server CCSID from the reply
    isServerCCSID = rpl.rplSvrAttributes.isServerCCSID;

    cleanTemplateHeader();
    return log.bRC;
  }

  /**
   * Same as the three-argument form, leaving the Hebrew flag untouched.
   */
  public int streamFetch(String sSql, PC pc) throws HostMessageException
  {
    return streamFetch(sSql, pc, false);
  }
  
  /**
   * Runs a query and reads all reply blocks, asking for further windows as needed.
   * Returns the total number of rows retrieved.
   */
  public int streamFetch(String sSql, PC pc, boolean blSetHebrewFlagToFalse) throws HostMessageException
  { 
    short isOptParmCount = 0;

    // Reset first, so a failed send leaves cleanup nothing to end.
    blStreamFetched = false;

    // use the same CCSID as SetServerAttributes -> isServerCCSID
    SqlStatementTextOptParameter opSqlStatementText =
      new SqlStatementTextOptParameter(sSql, this.isServerCCSID,this);
    isOptParmCount++;
    SqlStatementTypeOptParameter opSqlStatementType = 
      new SqlStatementTypeOptParameter((short)2,this); // 2 = Query
    isOptParmCount++;
    // Only servers with a configurable window get this parameter, and the count and fill below
    // follow the same flag.
    WindowSizeOptParameter opWndSize = null;
    if (bWindowSizeConfigurable) 
    { 
      opWndSize = new WindowSizeOptParameter(iWindowSize,this);
      isOptParmCount++;
    }

    funcHdr.setRequestID(STREAM_FETCH);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(-1946157056);

    LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opSqlStatementText;
    vectOptPars[isOptParmCount++] = opSqlStatementType;
    if (bWindowSizeConfigurable) 
    { 
      vectOptPars[isOptParmCount++] = opWndSize;
    }

    log.bRC = log.bRC && createRequest(vectOptPars); 

    // the stream fetch has to be ended in cleanup()
    if (log.bRC)
      blStreamFetched = true;

    // Cleared after the request is sent and before any reply is read.
    if (blSetHebrewFlagToFalse)
    {
      this.csCurrent.bHebrewFlag = false;
    }

    int iTotalRows = 0;
    SqlReply rpl = new SqlReply(this);

    log.bRC = log.bRC && rpl.get(pc, true); 

    // A successful first reply with no data format is treated as a failure, so no rows are counted
    // and the loop does not run.
    if (log.bRC && rpl.fldFormatNeutral == null)
    {
      // no data format was built from the reply
      log.message("SqlServer", "streamFetch", "IDS_NO_DATA");
      log.bRC = false;
    }
    if (log.bRC)
      iTotalRows += rpl.iTotalRowsRetrieved;

    // The first reply was block 1 of the first window.
    iCurrentBlock = 1;
    // Each pass advances the block counter, asking for a new window when the last block of a
    // window was reached, then reads the next block. pc must be non-null, because its cancel flag
    // is read on every pass.
    while (log.bRC && (!rpl.blDataEnded))
    { 
      getMoreData();
      rpl.clean();
      // after a cancel, keep reading until the current window is finished
      if (!pc.blTransferCancelled)
      { 
        // normal flow
        log.bRC = log.bRC && rpl.get(pc, true);
        if (log.bRC)
          iTotalRows += rpl.iTotalRowsRetrieved;
      }
      else
      { 
        // read and discard the remaining blocks of the window
        log.bRC = log.bRC && rpl.get(new PC(), true);
      }
      // Example with a window of 10: if the transfer is cancelled while block 4 is read, blocks 5
      // to 10 are read into throwaway PCs, and after block 10 the loop ends without asking for
      // another window.
      if (
        // aborted transfer
        (pc.blTransferCancelled) &&
        // finished window while user requested cancel
        (iCurrentBlock == iWindowSize) )
      {
        rpl.blDataEnded = true;
      }  
    }

    cleanTemplateHeader();
    // The sum of iTotalRowsRetrieved over the counted replies; rows read after a cancel are not
    // added. A failure shows only in log.bRC.
    return iTotalRows;
  }

  /**
   * Sends a stream fetch request with no parameters on the shared header. It reads no reply and
   * does not call cleanTemplateHeader; the caller reads the following blocks.
   */
  protected boolean getNextWindow()
  {
    funcHdr.setRequestID(STREAM_FETCH);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount((short)0);
    tmplRqst.setOperationResult(-1946157056);

    return createRequest(null);
  }

  /**
   * Called before each further block is read. Inside a window only the counter moves; at the last
   * block a new window is requested and the counter restarts at 1. If that request fails, the
   * counter stays at iWindowSize.
   */
  protected void getMoreData()
  {
    if (iCurrentBlock == iWindowSize)
    { // need to ask for another window
      if (getNextWindow())
        iCurrentBlock = 1;
    }
    else 
    { // in the same window, just calculate the next
      iCurrentBlock++;
    }
  }

  /**
   * Sends each end request only when its flag shows the matching earlier call succeeded in
   * sending.
   */
  public void cleanup() throws HostMessageException
  {
    if (blStreamFetched)
      endStreamFetch();
    if (blDescriptorChanged)
      deleteDescriptor();
  }

  /**
   * The reply is read into a throwaway PC, so no rows reach the caller.
   */
  public boolean endStreamFetch() throws HostMessageException
  { 
    funcHdr.setRequestID(END_STREAM_FETCH); // .hex 00001813 
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount((short)0);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    log.bRC = log.bRC && createRequest(null);

    SqlReply rpl = new SqlReply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();
    return log.bRC;
  }

  // rpl and pc may be null; fresh ones are used then
  public boolean prepareDescribe(String sSql, SqlReply rpl, PC pc) throws HostMessageException
  {
    // Prepares sSql as a query under the statement name and asks for its description; passing rpl
    // lets the caller read the describe reply afterwards.
    short isOptParmCount = 0;

    SqlStatementTypeOptParameter opSqlStatementType =
      new SqlStatementTypeOptParameter((short)2,this);
    isOptParmCount++;
    PrepareStatementNameOptParameter opPrepareStatementName =
      new PrepareStatementNameOptParameter(this.isServerCCSID,this);
    isOptParmCount++;

    SqlStatementTextOptParameter opSqlStatementText =
      new SqlStatementTextOptParameter(sSql, this.isServerCCSID,this);
    isOptParmCount++;
    DescribeOptionOptParameter opDescribeOption =
      new DescribeOptionOptParameter((byte)0xe2,this);
    isOptParmCount++;

    funcHdr.setRequestID(PREPARE_DESCRIBE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(-2013265920);

    LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opSqlStatementType;
    vectOptPars[isOptParmCount++] = opPrepareStatementName;
    vectOptPars[isOptParmCount++] = opSqlStatementText;
    vectOptPars[isOptParmCount++] = opDescribeOption;
    log.bRC = log.bRC && createRequest(vectOptPars);

    if (rpl == null)
    {
      rpl = new SqlReply(this);
    }
    if (pc == null)
    {
      pc = new PC();
    }

    log.bRC = log.bRC && rpl.get(pc, true);

    cleanTemplateHeader();
    return log.bRC;
  }

  /**
   * Same named preparation as prepareDescribe but as a non-query and without a describe option;
   * the reply goes to a throwaway PC.
   */
  public boolean prepare(String sSql) throws HostMessageException
  {
    short isOptParmCount = 0;
    // Non-query
    SqlStatementTypeOptParameter opSqlStatementType =
      new SqlStatementTypeOptParameter((short)1,this); 
    isOptParmCount++;
    PrepareStatementNameOptParameter opPrepareStatementName =
      new PrepareStatementNameOptParameter(this.isServerCCSID,this); 
    isOptParmCount++;

    SqlStatementTextOptParameter opSqlStatementText =
      new SqlStatementTextOptParameter(sSql,this.isServerCCSID,this); 
    isOptParmCount++;    

    funcHdr.setRequestID(PREPARE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);

    LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opSqlStatementType;
    vectOptPars[isOptParmCount++] = opPrepareStatementName;
    vectOptPars[isOptParmCount++] = opSqlStatementText;
    log.bRC = log.bRC && createRequest(vectOptPars);

    SqlReply rpl = new SqlReply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();
    return log.bRC; 
  }

  /**
   * Sends the parameter-marker format of isNumberOfFields fields and isRecordSize bytes per
   * record, which execute then fills. blDescriptorChanged is cleared first and set only when both
   * request and reply succeed, so cleanup deletes the descriptor only then.
   */
  public boolean changeDescriptor(
    short isNumberOfFields, 
    short isRecordSize, 
    byte[] baParameterMarkerData
    ) throws HostMessageException
  {    
    short isOptParmCount = 0;
    blDescriptorChanged = false;
    SqlParameterMarkerDataFormatOptParameter opFormat =
      new SqlParameterMarkerDataFormatOptParameter(
      isNumberOfFields, 
      isRecordSize, 
      baParameterMarkerData,
      this
      );
    isOptParmCount++;

    funcHdr.setRequestID(CHANGE_DESCRIPTOR);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE);
    tmplRqst.setReserved2((short)0x0001);

    LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opFormat;
    log.bRC = log.bRC && createRequest(vectOptPars);

    SqlReply rpl = new SqlReply(this);
    log.bRC = log.bRC && rpl.get(new PC(), true);

    cleanTemplateHeader();

    if(log.bRC)
      this.blDescriptorChanged = true;

    return log.bRC;
  }

  public boolean deleteDescriptor() throws HostMessageException
  {
    // Called by cleanup after a successful changeDescriptor.
    funcHdr.setRequestID(DELETE_DESCRIPTOR);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount((short)0);
    tmplRqst.setOperationResult(0);
    tmplRqst.setReserved2((short)0x0001);

    log.bRC = log.bRC && createRequest(null);

    // no reply expected

    cleanTemplateHeader();
    return log.bRC;
  }

  // sends the records in blocks of at most MAX_EXECUTE_BLOCK_SIZE bytes
  public boolean execute(PC pc, Neutral fldFormatNeutral, HostTemplates fldFormatHost, 
                         short isNumberOfFields, short isRecordSize) throws HostMessageException
  {
    // Reads records from pc one by one, converts each field into host layout in baRecords, and
    // sends a block with a reply read whenever iMaxNumberOfRecords records are buffered. Records
    // sit isRecordSize bytes apart while their fields are packed back to back by
    // fldFormatHost.isLengths; a zero isRecordSize would divide by zero below.
    byte[] baRecords = null;

    short isOptParmCount = 0;
    int iTotalRowsSent = 0;

    PrepareStatementNameOptParameter opPrepareStatementName =
      new PrepareStatementNameOptParameter(this.isServerCCSID, this);
    isOptParmCount++;

    SqlMarkerBlockIndOptParameter opSqlMarkerBlockInd =
      new SqlMarkerBlockIndOptParameter((short)1,this);
    isOptParmCount++;

    SqlMarkerDataOptParameter opSqlMarkerData =
      new SqlMarkerDataOptParameter(
      isNumberOfFields,
      isRecordSize,
      this
      );
    isOptParmCount++;

    // Length of the marker-data parameter before any records, kept so its length can be rebuilt
    // for each block.
    int iSqlMarkerDataConstSize = opSqlMarkerData.getLength();

    funcHdr.setRequestID(EXECUTE);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);

    tmplRqst.setParameterCount(isOptParmCount);
    tmplRqst.setOperationResult(HTemplateRqst.ORI_REPLY_TYPE); 
    tmplRqst.setReserved2((short)0x0001);

    LlCpOptParameter[] vectOptPars = new LlCpOptParameter[isOptParmCount];
    isOptParmCount = 0;
    vectOptPars[isOptParmCount++] = opPrepareStatementName;
    vectOptPars[isOptParmCount++] = opSqlMarkerBlockInd;
    vectOptPars[isOptParmCount++] = opSqlMarkerData;

    int iConstantSize = 0; 
    if (log.bRC)
      iConstantSize = getLengthOfConstantPart(vectOptPars, isRecordSize);
    // Example: with a 100-byte constant part and an isRecordSize of 200, a block holds (65536 -
    // 100) / 200 = 327 records, so baRecords is 65400 bytes.
    if (log.bRC) 
      iMaxNumberOfRecords = (SqlServer.MAX_EXECUTE_BLOCK_SIZE -
        iConstantSize)/isRecordSize;
    baRecords = new byte[iMaxNumberOfRecords * isRecordSize];
    iCurrNumberOfRecords = 0;
    SqlReply rpl = new SqlReply(this);

    try
    {
      // getRecord gets the absolute record number, rows already sent plus rows buffered. The loop
      // stops when getRecord returns false, on cancel, or on failure.
      while (
        (log.bRC) &&
        (pc.getRecord(fldFormatNeutral, iTotalRowsSent + iCurrNumberOfRecords)) &&
        (!pc.blTransferCancelled)
        )
      {
        int iFieldOffset = 0;

        for (short isFldIndex = 0; 
        log.bRC && isFldIndex < fldFormatHost.isNumberOfFields; 
        isFldIndex++)
        {
          // Each field lands at its record's offset plus the lengths of the fields before it; for
          // lengths 4 and 10, the second field starts 4 bytes into the record.
          fldFormatNeutral.toHost(isFldIndex,
            baRecords, 
            iCurrNumberOfRecords * isRecordSize + iFieldOffset, 
            fldFormatHost.isLengths[isFldIndex],
            fldFormatHost.isPrecisions[isFldIndex], 
            fldFormatHost.isScales[isFldIndex],
            iCurrNumberOfRecords
            );
          iFieldOffset += fldFormatHost.isLengths[isFldIndex];
        }
        iCurrNumberOfRecords++;
        // Before sending, the parameter length and record count are set to this block, so each
        // block declares only the records it actually carries.
        if ( (log.bRC) &&
          (iCurrNumberOfRecords == iMaxNumberOfRecords)
          )
        {
          // block is full, send it
          SqlMarkerDataOptParameter sqlMarkerData = (SqlMarkerDataOptParameter)vectOptPars[2];
          sqlMarkerData.setLength(
            iSqlMarkerDataConstSize +
            iCurrNumberOfRecords * isRecordSize
            );
          sqlMarkerData.setNumberOfRecords(iCurrNumberOfRecords);

          log.bRC = log.bRC &&
            createExecuteRequest(vectOptPars, iConstantSize, baRecords, 
            iCurrNumberOfRecords * isRecordSize);
          log.bRC = log.bRC && rpl.get(new PC(), true);

          iTotalRowsSent += iCurrNumberOfRecords;
          // The counter restarts, so the next record overwrites baRecords from the start.
          iCurrNumberOfRecords = 0;
        }

      }
    } 
    catch (ArrayIndexOutOfBoundsException e1)
    {
      // An out-of-range index anywhere in the loop ends it with log.bRC false, and the buffered
      // partial block is then not sent.
      log.message("SqlServer", "execute", "IDS_EXCEPTION",
        "ArrayIndexOutOfBoundsException");
      log.bRC = false;
    }

    // continue with the buffered records
    if ( (log.bRC) &&
      (iCurrNumberOfRecords > 0))
    {
      // Sends the records left after the loop, fewer than a full block, the same way a full block
      // is sent.
      SqlMarkerDataOptParameter sqlMarkerData = (SqlMarkerDataOptParameter)vectOptPars[2];
      sqlMarkerData.setLength(
        iSqlMarkerDataConstSize +
        iCurrNumberOfRecords * isRecordSize 
        );

      sqlMarkerData.setNumberOfRecords(iCurrNumberOfRecords);
      log.bRC = log.bRC &&
        createExecuteRequest(vectOptPars, iConstantSize, baRecords, 
        iCurrNumberOfRecords * isRecordSize);

      log.bRC = log.bRC && rpl.get(new PC(), true);

      iTotalRowsSent += iCurrNumberOfRecords;
    }

    cleanTemplateHeader();

    return log.bRC;
  }

  /**
   * Byte size of everything before the record data: a fixed 20 for the header and 20 for the
   * template, plus each parameter's current length. createExecuteRequest allocates exactly this
   * many bytes for the request prefix, so the sum must cover what that method writes.
   */
  protected int getLengthOfConstantPart(LlCpOptParameter[] vectOptParameters,
                                        short isRecordSize)
  {
    int iSize = 0;
    try
    {
      iSize += 20; // header
      iSize += 20; // template
      for (int iIndex = 0;
      (vectOptParameters != null) && (iIndex < vectOptParameters.length);
      iIndex++)
      {
        iSize += vectOptParameters[iIndex].getLength();
      }
    }
    catch (ArrayIndexOutOfBoundsException e1)
    {
      log.message("SqlServer", "getLengthOfConstantPart", "IDS_EXCEPTION",
        "ArrayIndexOutOfBoundsException");
      log.bRC = false;
    }
    catch (ArrayStoreException e2)
    {
      log.message("SqlServer", "getLengthOfConstantPart", "IDS_EXCEPTION",
        "ArrayStoreException");
      log.bRC = false;
    }
    return iSize;
  }

  public boolean createExecuteRequest(
                                      LlCpOptParameter[] vectOptParameters,
                                      int iConstantSize,
                                      byte[] baRecords,
                                      int iRecordsSize
                                      )
  {
    try
    {
      // Only the prefix is copied into baRequest; the records follow in a second send straight
      // from baRecords, while the header length counts both parts.
      byte baRequest[] = new byte[iConstantSize];

      funcHdr.setRequestLength(iConstantSize + iRecordsSize);

      int iSize = 0;
      System.arraycopy(funcHdr.baHeader, 0, baRequest, iSize, HSFunctionHdr.HEADER_SIZE);
      iSize += HSFunctionHdr.HEADER_SIZE;
      System.arraycopy(tmplRqst.baTemplate, 0, baRequest, iSize, HTemplateRqst.TEMPLATE_SIZE);
      iSize += HTemplateRqst.TEMPLATE_SIZE;
      for (int iIndex = 0;
      (vectOptParameters != null) && (iIndex < vectOptParameters.length);
      iIndex++)
      {
        iSize += vectOptParameters[iIndex].toBytes(baRequest, iSize);
      }
      hsockDB.sendDBData(baRequest, 0, iSize);

      hsockDB.sendDBData(baRecords, 0, iRecordsSize);
    }
    catch (ArrayIndexOutOfBoundsException e1)
    {
      log.message("SqlServer", "createExecuteRequest", "IDS_EXCEPTION",
        "ArrayIndexOutOfBoundsException");
      log.bRC = false;
    }
    catch (ArrayStoreException e2)
    {
      log.message("SqlServer", "createExecuteRequest", "IDS_EXCEPTION",
        "ArrayStoreException");
      log.bRC = false;
    }
    return log.bRC;
  }

};
