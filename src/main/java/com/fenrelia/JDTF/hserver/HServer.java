package com.fenrelia.JDTF.hserver;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.hsocket.HSocket;
import com.fenrelia.JDTF.log.Log;

import java.util.Observable;

/**
	HServer.java

  Specify the appropriate request in the relevant field template
  If optional parameters are specified in the vectOptParameters, they accompany the request
*/
public class HServer extends Observable {
  
  // Client socket
  public HSocket  hsockDB = null;
  // Server CCSID 
  public short  isServerCCSID = 37; //by default
  //current characterset to work with
  public CharSet csCurrent;
  // log file to write message
  public Log log;

  //header templates
  public HSFunctionHdr  funcHdr = new HSFunctionHdr();
  /**
   * These two arrays are reused for every request, so values set for one request stay unless
   * overwritten.
   */
  public HTemplateRqst tmplRqst = new HTemplateRqst();

  // Special Features Request
  protected static final short SEND_RESULT_SET = (short)0x1f00;
  /**
   * Request ids for requests that send only the header and template, with no optional parameters.
   */
  protected static final short DELETE_RESULT_SET = (short)0x1f01;
  protected static final short END_COMMUNICATION = (short)0x1fff;

  // Client/server protocol level
  public static boolean bNewProtocol = false;

  /**
   * Static, so every HServer shares it and each request in the process takes the next value.
   */
  public static int iCorrelationID = 0;

  /**
    HServer constructor
    @param cs characters set
  */
  public HServer(CharSet cs) {
    csCurrent = cs;
    // The log comes from the character set, so both share the same bRC flag.
    log = cs.log;	
  }

  /**
    Request to the server
    @param vectOptParameters array of optional parameters
    @return false in case of error
  */
  public boolean createRequest(LlCpOptParameter[] vectOptParameters) {
    byte[]  baRequest;
    int   iSize = 0;

    // Size is summed first and the bytes are written second. Each toBytes must write exactly
    // getLength bytes.
    try {
      // The header request
      iSize += HSFunctionHdr.HEADER_SIZE;

      // Size of a template request
      iSize += HTemplateRqst.TEMPLATE_SIZE;

      // Incremented before the header is copied, so the new id goes out with this request.
      funcHdr.setCorrelationID(++iCorrelationID);

      // Define the length of a new request from the optional parameters
      for (int iIndex = 0; vectOptParameters != null && iIndex < vectOptParameters.length; iIndex++)
        iSize += vectOptParameters[iIndex].getLength();
      // For example, a 20-byte header, a 20-byte template and one 6-byte parameter give 46.
      baRequest = new byte[iSize];
      funcHdr.setRequestLength(iSize);

      // From here iSize is the write offset, advanced by what each toBytes reports.
      iSize = 0;
      // Copy the header to the newly created request
      System.arraycopy(funcHdr.baHeader, 0, baRequest, iSize, HSFunctionHdr.HEADER_SIZE);
      iSize += HSFunctionHdr.HEADER_SIZE;
      // Copy the template to the request
      System.arraycopy(tmplRqst.baTemplate, 0, baRequest, iSize, HTemplateRqst.TEMPLATE_SIZE);
      iSize += HTemplateRqst.TEMPLATE_SIZE;

      // Scan the array vectOptParameters and copy its contents
      for (int iIndex = 0; vectOptParameters != null && iIndex < vectOptParameters.length; iIndex++) {
        iSize += vectOptParameters[iIndex].toBytes(baRequest, iSize);
      }
      // Without a socket the request is built but not sent, and success is still returned.
      if (hsockDB != null)
        hsockDB.sendDBData(baRequest, 0, iSize);
    } catch(ArrayIndexOutOfBoundsException e) {
      log.message("HServer", "createRequest", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
      log.bRC = false;

    } catch(ArrayStoreException e1) {
      log.message("HServer", "createRequest", "IDS_EXCEPTION", "ArrayStoreException");
      log.bRC = false;
    }
    // Returns bRC as it stood, so a failure from an earlier step still gives false.
    return(log.bRC);
  }

  /**
    Cleans the template header
  */
  public void cleanTemplateHeader() {     
    // Clears the operation result and reserved field so they are not carried into the next
    // request.
    if (tmplRqst !=	null) {
      tmplRqst.setOperationResult(0);
      tmplRqst.setReserved2((short)0);
    } 
  }

  /*--------------------------------------------------------------- 
    Special Features
  ---------------------------------------------------------------*/
  /** 
    Execute SEND_RESULT_SET request.

    @param    pc points parameter class
    @return true or false
  */
  public boolean sendResultSet(PC pc, int iOperationResult) throws HostMessageException {
    funcHdr.setRequestID(SEND_RESULT_SET);
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount((short)0);
    tmplRqst.setOperationResult(iOperationResult);
    // Chained with &&: once bRC is false, no request is built and no reply is read.
    log.bRC = (log.bRC && createRequest(null));

    Reply	rpl = new Reply(this);
    log.bRC = (log.bRC && rpl.get(pc, false));
    // Runs even after a failure, so the template is reset either way.
    cleanTemplateHeader();
    return(log.bRC);
  }

  /** 
    Execute the DELETE_RESULT_SET request.
    @return true or false
  */
  public boolean deleteResultSet() {
    funcHdr.setRequestID(DELETE_RESULT_SET);
    // Template length equals the request template size because no optional parameters follow.
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount((short)0);
    tmplRqst.setOperationResult(0);
    log.bRC = (log.bRC && createRequest(null));
    cleanTemplateHeader();
    return(log.bRC);
  }
  /** 
    Execute the END_COMMUNICATION request.
    @return true or false
  */
  public boolean endCommunication() {
    funcHdr.setRequestID(END_COMMUNICATION);
    // Template length equals the request template size because no optional parameters follow.
    funcHdr.setTemplateLength((short)HTemplateRqst.TEMPLATE_SIZE);
    tmplRqst.setParameterCount((short)0);
    tmplRqst.setOperationResult(0);
    log.bRC = (log.bRC && createRequest(null));
    cleanTemplateHeader();
    return(log.bRC);
  }

  /** 
    notify observers if observable changed
		@param fldFormatNeutral object
  */
  public void notifyChanges(Neutral fldFormatNeutral)  {

		setChanged();
		notifyObservers((Object)fldFormatNeutral);
	}
}
