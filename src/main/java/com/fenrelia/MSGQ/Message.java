package com.fenrelia.MSGQ;

/**
 * Holds important fields from the Message.
 * It also contains the consants and static variables
 *Notes:
 <ul>
 <li>
	There are two types of the Messages:
	<ol>
		<li>answer or other kind of the message
		<li>reply type message. In this case it must be answered
	</ol>
 </ul>
 */
//===========================================================================================	
public class Message {
//-------------------------------------------------------------------------------------------
//
// Return TYPE
public static final byte Completion                   = 0x01;  
public static final byte Diagnostic                   = 0x02;  
public static final byte Information                  = 0x04;  
public static final byte Inquiry                      = 0x05;   
public static final byte Senders_Copy                 = 0x06;  
public static final byte Request                      = 0x08;  
public static final byte Request_with_prompting       = 0x10;  
public static final byte Notify_exception_handled     = 0x14;
public static final byte Escape_exception_handled     = 0x15;
public static final byte Notify_exception_not_handled = 0x16;
public static final byte Escape_exception_not_handled = 0x17;
/**
 * isReplyType treats this code and every larger one up to 0x7F as a reply type.
 */
public static final byte Reply_not_checked            = 0x21;  
public static final byte Reply_checked                = 0x22;  
public static final byte Reply_message_default        = 0x23;  
public static final byte Reply_system_default         = 0x24;  
/** 
 * Message type 
 */
public static final byte Reply_system_List  = 0x25;  // Reply List (*SYSRPYL)
//-------------------------------------------------------------------------------------------
//					Data Fields
//-------------------------------------------------------------------------------------------
/**
 * Holds the returned type of the Message
 */
private Byte   returnType;  
/**
 * String represent return type of the Message
 */
private String sReturnType;    
/**
 * System name
 */
public String sSystem;
/**
 * Session name
 */
public String sSessName;
/**
 * String represent data of the Message
 */
private String data;

//===========================================================================================	
//-------------------------------------------------------------------------------------------
// private static data
//-------------------------------------------------------------------------------------------
/**
 * Base for converting String to Byte
 */
static String sHesPrefix = "0x";
/**
 * When variable is true, data must be answered.
 */
public boolean messageTypeAnswer;
/**
 * List of the blocked messages represent as a string
 */
public static String sBlockCodes;
//===========================================================================================	
//-------------------------------------------------------------------------------------------
/**
 * What kind of the Reply This Message is
 * @param type return type of Reply
 */
//-------------------------------------------------------------------------------------------
	public static boolean isReplyType(byte type) {

		// Bytes are signed, so the >= test covers 0x21 to 0x7F, and values of 0x80 and above are
		// negative and fall outside it.
		if ( type == Message.Inquiry ||
		     type == Message.Request_with_prompting ||
		     type >= Message.Reply_not_checked) {
				return true;
		}
		else 
			return false;
	}
//===========================================================================================	
//-------------------------------------------------------------------------------------------
/**
 * returns true if Reply Message
 */
//-------------------------------------------------------------------------------------------
	public boolean isReplyType () {
		// Throws NullPointerException if setParams has not been called yet.
		return isReplyType(this.returnType.byteValue());
	}
//===========================================================================================	
//-------------------------------------------------------------------------------------------
/**
 * will return true if the message shoud be blocked
 */
//-------------------------------------------------------------------------------------------
	public boolean isBlocked() {
		// This is a plain substring test on the shared static list. With sBlockCodes "05,21", a
		// type of "05", "21" or "5" all count as blocked. sBlockCodes must be set before any call.
		if ( sBlockCodes.indexOf (this.sReturnType)>=0) {
			return true;
		}
		return false;
	}

//===========================================================================================	
//-------------------------------------------------------------------------------------------
/**
 * Sets params for the Message class
 * @param sReturnType String represents Returend message type 
 * @param data String representing data for returned Message
 */
//-------------------------------------------------------------------------------------------
	public void  setParams(String sReturnType, String data){ 
		this.data    = data;
		this.sReturnType = sReturnType;
		try {
			// sReturnType is read as hex without its prefix, so "21" becomes 0x21. Byte.decode
			// rejects values above 0x7F.
			this.returnType = Byte.decode(Message.sHesPrefix + sReturnType);
		}catch (Exception e) {
			// Null, non-hex or out-of-range input becomes type 0, which is not a reply type.
			this.returnType = new Byte((byte) 0x00);
		}
		// Recomputed on every call, so it always matches the latest type.
		messageTypeAnswer = isReplyType( returnType.byteValue() );
	}
//===========================================================================================	
//-------------------------------------------------------------------------------------------
/**
 * Obtains type of the message
 */
//-------------------------------------------------------------------------------------------
	public Byte      getReturnType(){ return this.returnType; }
//===========================================================================================	
//-------------------------------------------------------------------------------------------
/**
 * Obtains type of the message in String representation
 */
//-------------------------------------------------------------------------------------------
	public String    getSReturnType(){ return this.sReturnType; }
//===========================================================================================	
//-------------------------------------------------------------------------------------------
/**
 * Obtains data in String() representation
 */
//-------------------------------------------------------------------------------------------
	public String    getData(){ return this.data; }

//===========================================================================================	
}
