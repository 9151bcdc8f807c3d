package com.fenrelia.JDTF.log;

import com.fenrelia.blog.BLog;

import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

/** Class {@code Log} represents main class for messages logging.
 * Class has methods of messages processing:
 * <ul>
 *   <li>gathering all messages in Vector (storage),</li>
 *   <li>showing gathered messages in a dialog</li>
 * </ul>
 * Contains string constants (resource keys) for the messages.
 *
 * @see LogViewDlg
 */
public class Log extends BLog {

  /** Message after action explaining */
  public static final String IDS_OPENNING_DATABASE = "IDS_OPENNING_DATABASE";
  /** Message about SystemError */
  public static final String IDS_SYSTEM_ERROR                 = "IDS_SYSTEM_ERROR";
  /** Message about error in data transmitting through socket */
  public static final String IDS_SOCKET_IO_ERROR              = "IDS_SOCKET_IO_ERROR";
  /** Message about failed service port request */
  public static final String IDS_FAILED_GET_PORT              = "IDS_FAILED_GET_PORT";
  /** Message about end of socket stream */
  public static final String IDS_END_SOCKET_STREAM            = "IDS_END_SOCKET_STREAM";
  /** Message about that security verification failed */
  public static final String IDS_SECURITY_VERIFICATION_FAILED = "IDS_SECURITY_VERIFICATION_FAILED";
  /** Message about failed connection with AS400 host service port */
  public static final String IDS_FAILED_TO_CONNECT_HOST       = "IDS_FAILED_TO_CONNECT_HOST";
  /** Message about failed connection with AS400 host service port due to I/O exception*/
  public static final String IDS_FAILED_TO_CONNECT_HOST_IOERROR = "IDS_FAILED_TO_CONNECT_HOST_IOERROR";
  /** Message about unknown option parameter */
  public static final String IDS_UNKNOWN_OPTPARAMETER         = "IDS_UNKNOWN_OPTPARAMETER";
  /** Message about unknown field type */
  public static final String IDS_UNKNOWN_FLD_TYPE             = "IDS_UNKNOWN_FLD_TYPE";
  /** Message about unexpected socket interrupt */
  public static final String IDS_SOCKET_INTERRUPT             = "IDS_SOCKET_INTERRUPT";
  /** Message about absent library */
  public static final String IDS_LIBRARY_NOT_EXIST            = "IDS_LIBRARY_NOT_EXIST";

  /** Message about file which is unavailable in library */
  public static final String IDS_LIBRARY_FILE_NOT_EXIST       = "IDS_LIBRARY_FILE_NOT_EXIST";
  /** Message about error sent from host */
  public static final String IDS_HOST_SENT_ERROR              = "IDS_HOST_SENT_ERROR";
  /** Message about absent data */
  public static final String IDS_NO_DATA                      = "IDS_NO_DATA";
  /** Message about error in a variable length field */
  public static final String IDS_VAR_LENGTH_FIELD_ERROR       = "IDS_VAR_LENGTH_FIELD_ERROR";
  /** Message about field conversion error */
  public static final String IDS_FIELD_CONVERSION_ERROR       = "IDS_FIELD_CONVERSION_ERROR";

  /** Too much source files */
  public static final String IDS_MORE_ONE_FILE                = "IDS_MORE_ONE_FILE";
  /** Message about using non-source Iseries file */
  public static final String IDS_NOT_SOURCE_FILE              = "IDS_NOT_SOURCE_FILE";
  /** Number of fields in two files not equal */
  public static final String IDS_FIELD_NUMBER_INEQUALITY      = "IDS_FIELD_NUMBER_INEQUALITY";
  /** Field cannot be converted */
  public static final String IDS_CANNOT_CONVERT_FIELD         = "IDS_CANNOT_CONVERT_FIELD";
  /** Field has the same name as member */
  public static final String IDS_MEMBER_NAME_IS_FIRST         = "IDS_MEMBER_NAME_IS_FIRST";
  /** More than one field */
  public static final String IDS_MORE_ONE_FIELD               = "IDS_MORE_ONE_FIELD";
  /** More than one field reference */
  public static final String IDS_MORE_ONE_FIELD_REF           = "IDS_MORE_ONE_FIELD_REF";

  /** Clause "from" is invalid */
  public static final String IDS_CLAUSE_FROM_INVALID          = "IDS_CLAUSE_FROM_INVALID";
  /** Exception of all types */
  public static final String IDS_EXCEPTION = "IDS_EXCEPTION";
  /** Wrong line */
  public static final String IDS_WRONG_LINE = "IDS_WRONG_LINE";
  /** Invalid parameter */
  public static final String IDS_INVALID_PARAMETER = "IDS_INVALID_PARAMETER";

  /** Member does not exist on as400 */
  public static final String IDS_MEMBER_NOT_EXIST             = "IDS_MEMBER_NOT_EXIST";

  /** Incorrect CCSID */
  public static final String IDS_UNKNOWN_CCSID                = "IDS_UNKNOWN_CCSID";
  /** Member has no data to browse */
  public static final String IDS_BROWSE_MEMBER_NO_DATA        = "IDS_BROWSE_MEMBER_NO_DATA";
  /** Ask to turn JDTF in offline mode */
  public static final String IDS_JDTF_WILL_BE_WORKED_OFFLINE           = "IDS_JDTF_WILL_BE_WORKED_OFFLINE";

  /** Preview is not possible */
  public static final String IDS_UNABLE_PREVIEW = "IDS_UNABLE_PREVIEW";
  /** Error for "CCSID conflict" */
  public static final String IDS_CCSID_CONFLICT = "IDS_CCSID_CONFLICT";
  /** CCSID is not supported by as400 */
  public static final String IDS_HOST_CCSID_NOT_SUPPORTED = "IDS_HOST_CCSID_NOT_SUPPORTED";
  /** Clause {@code SELECT} is empty */
  public static final String IDS_SQL_SELECT_EMPTY = "IDS_SQL_SELECT_EMPTY";

  /** Host is unknown */
  public static final String IDS_HOST_UNKNOWN = "IDS_HOST_UNKNOWN";
  /** Attempt connection have been failed */
  public static final String IDS_FAILED_CONNECT = "IDS_FAILED_CONNECT";
  /** Connection was canceled */
  public static final String IDS_CANCELED_CONNECT = "IDS_CANCELED_CONNECT";
  /** Incorrect CCSID */
  public static final String IDS_CCSID_PROBLEM = "IDS_CCSID_PROBLEM";

  /** Profiles cannot be retrieved */
  public static final String IDS_CANNOT_RETRIEVE_PROFILES = "IDS_CANNOT_RETRIEVE_PROFILES";
  /** Invalid profile parameter */
  public static final String IDS_PROFILE_INVALID_PARAMETER = "IDS_PROFILE_INVALID_PARAMETER";
  /**  suggestion to make a parameter default */
  public static final String IDS_PROFILE_PARAMETER_DEFAULT = "IDS_PROFILE_PARAMETER_DEFAULT";
  /** Profile cannot be saved */
  public static final String IDS_PROFILE_FAILED_TO_SAVE = "IDS_PROFILE_FAILED_TO_SAVE";
  /** Profile cannot be removed */
  public static final String IDS_PROFILE_FAILED_TO_REMOVE = "IDS_PROFILE_FAILED_TO_REMOVE";
  /** Profile cannot be retrieved */
  public static final String IDS_PROFILE_FAILED_TO_RETRIEVE = "IDS_PROFILE_FAILED_TO_RETRIEVE";

  /** No library selected */
  public static final String IDS_NO_SELECTED_LIBRARY = "IDS_NO_SELECTED_LIBRARY";
  /** No file selected */
  public static final String IDS_NO_SELECTED_FILE  = "IDS_NO_SELECTED_FILE";
  /** No member selected */
  public static final String IDS_NO_SELECTED_MEMBER = "IDS_NO_SELECTED_MEMBER";
  /** JDTF works offline */
  public static final String IDS_JDTF_WORK_OFFLINE = "IDS_JDTF_WORK_OFFLINE";
  /** Attempt to transfer with unselected profile */
  public static final String IDS_NO_SELECTED_PROFILE = "IDS_NO_SELECTED_PROFILE";

  /** Transferring completed */
  public static final String IDS_TRANSFER_SUCCEDED = "IDS_TRANSFER_SUCCEDED";
  /** Message about the start of transfer */
  public static final String IDS_TRANSFER_START = "IDS_TRANSFER_START";
  /** Transferring not completed */
  public static final String IDS_TRANSFER_NOT_SUCCEDED = "IDS_TRANSFER_NOT_SUCCEDED";
  /** No permission to run download */
  public static final String IDS_NO_RUN_PERMISSIONS_DOWN  = "IDS_NO_RUN_PERMISSIONS_DOWN";
  /** No permission to run upload */
  public static final String IDS_NO_RUN_PERMISSIONS_UP    = "IDS_NO_RUN_PERMISSIONS_UP";
  /** JDTF file does not exist */
  public static final String IDS_JDTF_FILE_NOT_EXISTS  = "IDS_JDTF_FILE_NOT_EXISTS";

  /** Message about creating profile */
  public static final String IDS_PROFILE_CREATION = "IDS_PROFILE_CREATION";


  /**
   * Shared by all Log instances. While it is null, message does nothing, and format and get return
   * "". An unknown key makes getString throw MissingResourceException.
   */
  public static ResourceBundle resMsg; // storage resource
 
  //*******************************************
  // works with list + work with dialog
  //*******************************************

  public boolean bRC;  // boolean return code    	

  /**
   * When false, showDialog opens nothing and does not drain the stored messages.
   */
  public  boolean bView = true; // show messages to user
  /**
   * Collects every message object it is given; showDialog empties it.
   */
  public  LogObserver logObserver; // observer for saving log message

  //parent of LogViewDlg
  public Frame frParent = null;
  //title of dialog LogViewDlg
  public String sDlgTitle = "";

  /**
   * Holds the last dialog opened. It is not reset after closeDialog.
   */
  public LogViewDlg logViewDlg = null; // dialog for view output messages
  
  /**
   * Class constructor
   * @param frParent      parent for Messages dialog
   * @param sDlgTitle     window title for Messages dialog
   * @param bFullInfo     additional information for message window of observer
   */
  public Log(Frame frParent, String sDlgTitle, boolean bFullInfo)
  {
    super(bFullInfo);
    
    this.frParent = frParent;
    this.sDlgTitle = sDlgTitle;
    
    // Starts true; nothing in this class changes it.
    this.bRC = true; // suppose all is OK

    // and we attach acceptable process of messages
    logObserver = new LogObserver();
    // The observer is created and connected in the constructor, so a Log has its message storage
    // from the start.
    connectObserver(logObserver);
  }

  /***********************
  * messages
  ***********************/

  public void message(String sFile, String sMethod, String sMsg)
  {
    // Without a bundle the message is dropped; messageB is not called.
    if(resMsg != null) {
  	  messageB(sFile, sMethod, resMsg.getString(sMsg));
    }
  }

  /**
   * The overloads differ only in parameter types. Each looks up the text by key and passes it to
   * messageB with the parameters.
   */
  public void message(String sFile, String sMethod, String  sMsg, int iPar1, int iPar2)
  {
    if(resMsg != null) {
  	  messageB(sFile, sMethod, resMsg.getString(sMsg),iPar1,iPar2);
    }
  }

  /**
   * HSocket uses this form to pass the host name and port.
   */
  public void message(String sFile, String sMethod, String sMsg, String sPar1, int iPar2)
  {
    if(resMsg != null) {
        messageB(sFile, sMethod, resMsg.getString(sMsg),sPar1,iPar2);
    }
  }

  public void message(String sFile, String sMethod, String  sMsg, int iPar1)
  {
    if(resMsg != null) {
  	  messageB(sFile, sMethod, resMsg.getString(sMsg), iPar1);
    }
  }

  public void message(String sFile, String sMethod, String  sMsg, String sPar1)
  {
    if(resMsg != null) {
  	  messageB(sFile, sMethod, resMsg.getString(sMsg), sPar1);
    }
  }

  public void message(String sFile, String sMethod, String  sMsg, String sPar1, int iPar2, int iPar3)
  {
    if(resMsg != null) {
  	  messageB(sFile, sMethod, resMsg.getString(sMsg),sPar1,iPar2,iPar3);
    }
  }

  /***********************
  * format messages
  ***********************/

  /**
   * Compound message from static string and of dynamic a parameters.
   *
   * @param sMsg  - id masseges
   * @param iPar1 - 1st parameter
   * @param iPar2 - 2nt parameter
   * @return string message assembly
   * @see BLog#formatB(String, int, int)
   */
  public String format(String sMsg, int iPar1, int iPar2)
  {
    // Returns an empty string when no bundle is loaded.
    String sTmp = new String();
    if(resMsg != null) {
  	  sTmp = formatB(resMsg.getString(sMsg),iPar1,iPar2);
    }
    return sTmp;
  }

  /*summary: Compound message from static string and of dynamic a parameters. Parameters are string and integer.
  parameters:
  1. sMsg - id masseges
  2. sPar1 - 1st parameter
  3. iPar2 - 2nt parameter
  returns: string message assembly
  */
  public String format(String sMsg, String sPar1, int iPar2)
  {
    String sTmp = new String();
    if(resMsg != null) {
  	  sTmp = formatB(resMsg.getString(sMsg),sPar1,iPar2);
    }
    return sTmp;
  }

  /*summary: Compound message from static string and of dynamic a parameters. Parameter is integer.
  parameters:
  1. sMsg - id masseges
  2. iPar1 - parameter
  returns: string message assembly
  */
  public String format(String sMsg, int iPar1)
  {
    String sTmp = new String();
    if(resMsg != null) {
  	  sTmp = formatB(resMsg.getString(sMsg), iPar1);
    }
    return sTmp;
  }

  /*summary: Compound message from static string and of dynamic a parameters. Parameter is string.
  parameters:
  1. sMsg - id masseges
  2. sPar1 - parameter
  returns: string message assembly
  */
  public String format(String sMsg, String sPar1)
  {
    String sTmp = new String();
    if(resMsg != null) {
  	  sTmp = formatB(resMsg.getString(sMsg), sPar1);
    }
    return sTmp;
  }

   /*summary: Compound message from static string and of dynamic a parameters. The parameters are mixed.
  parameters:
  1. sMsg - id masseges
  2. sPar1 - 1st parameter
  3. iPar2 - 2nd parameter
  3. iPar3 - 3rd parameter
  returns: string message assembly
  */
  public String format(String sMsg, String sPar1, int iPar2, int iPar3)
  {
    String sTmp = new String();
    if(resMsg != null) {
  	  sTmp = formatB(resMsg.getString(sMsg),sPar1,iPar2,iPar3);
    }
    return sTmp;
  }

  public String get(String sMsg)
  {
    // Unlike the message methods, this returns "" rather than null when there is no bundle.
    String sResource = null;

    if(resMsg != null) {
  	  sResource = resMsg.getString(sMsg);
    }
    else sResource = "";

    return sResource;
  }
  
  public void showDialog()
  {
    if(bView){
      // getMessages also empties the storage, so each message appears in one dialog only. A second
      // call with nothing new opens no dialog.
      Vector vMessages = logObserver.getMessages();
      
      // With no messages, no dialog is created and logViewDlg keeps its previous value.
      if(vMessages != null && vMessages.size() >0)
        logViewDlg = new LogViewDlg(frParent, null, sDlgTitle, vMessages);
    }
  }
  
  public void closeDialog()
  {
     // Does nothing if no dialog was ever opened.
     if(logViewDlg != null)
       logViewDlg.closeViewDialog();
  }
}
