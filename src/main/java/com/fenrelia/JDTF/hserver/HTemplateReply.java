package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.FromBytes;

/**
	Constants for the offset of the field in the reply template <BR>
*/
public class HTemplateReply {

  /**
   * Reply template is 20 bytes: 4-byte operation result and reserved field, 2-byte handles and ids
   * from 8, and a 4-byte class RC at 16.
   */
  public static final int OFF_OPERATION_RESULT = 0;
  public static final int OFF_RESERVED = 4;
  public static final int OFF_RETURN_ORS_HANDLE = 8;
  public static final int OFF_RETURN_FUNCTION_ID = 10;	//Short.BYTES
  public static final int OFF_REQUEST_FUNCTION_ID = 12;	//Short.BYTES
  public static final int OFF_CLASS_ID = 14;	//Short.BYTES
  public static final int OFF_CLASS_RC = 16;	//Integer.BYTES

  public static final int TEMPLATE_SIZE = OFF_CLASS_RC + Integer.BYTES;
  public byte[] baTemplate = new byte[TEMPLATE_SIZE];

  /**
	Get the class id
	@return class id
*/
  public short getClassID() {
    return(FromBytes.toShort(baTemplate, OFF_CLASS_ID));
  }

  /**
	Get the class result
	@return class return code
*/
  public int getClassRC() {
    return(FromBytes.toInt(baTemplate, OFF_CLASS_RC));
  }
}
