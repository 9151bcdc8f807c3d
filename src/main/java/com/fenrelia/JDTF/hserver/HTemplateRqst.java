package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.ToBytes;

/**
  Constants for the offset of the field in the request template <BR>
*/

public class HTemplateRqst {
  // Bit constants of the options for the server reply
  public static final int ORI_REPLY_TYPE = 0x80000000;
  /**
   * Each reply option is a distinct single bit, counting down from the top bit, so options combine
   * without overlap.
   */
  public static final int ORI_MESSAGE_ID = 0x40000000;
  public static final int ORI_FIRST_LEVEL_TEXT = 0x20000000;
  public static final int ORI_SECOND_LEVEL_TEXT = 0x10000000;
  public static final int ORI_DATA_FORMAT = 0x08000000;
  public static final int ORI_RESULT_DATA = 0x04000000;
  public static final int ORI_SQLSA = 0x02000000;
  public static final int ORI_SERVER_ATTRIBUTES = 0x01000000;
  public static final int ORI_PARAMETER_MARKER_FORMAT = 0x00800000;
  public static final int ORI_TRANSLATION_TABLES = 0x00400000;

  // Offsets of field templates query
  public static final int OFF_OPERATION_RESULT = 0;
  public static final int OFF_RESERVED = 4;
  public static final int OFF_RETURN_ORS_HANDLE = 8;
  public static final int OFF_FILL_ORS_HANDLE = 10;
  public static final int OFF_BASED_ORS_HANDLE = 12;
  public static final int OFF_RPB_HANDLE = 14;
  public static final int OFF_RESERVED2 = 16;
  public static final int OFF_PARAMETER_COUNT = 18;

  /**
   * 20 bytes: 4-byte operation result and reserved field, then five 2-byte fields from 8 to 16 and
   * the parameter count at 18.
   */
  public static final int TEMPLATE_SIZE = OFF_PARAMETER_COUNT + Short.BYTES;
  public byte[] baTemplate = new byte[TEMPLATE_SIZE];

  /**
	set output result
		@param iOperationResult output result
  */
  public void setOperationResult(int iOperationResult) {
    ToBytes.fromInt(baTemplate, OFF_OPERATION_RESULT, iOperationResult);
  }

  /**   
	set number of the parameters
		@param isParameterCount number of the parameters
  */
  public void setParameterCount(short isParameterCount) {
    // Written into the shared template, so the count stays for later requests until set again.
    ToBytes.fromShort(baTemplate, OFF_PARAMETER_COUNT, isParameterCount);
  }
  
  /**
	set the reserved 2 field
		@param isReserved2 value of the reserved 2 field
  */
  public void setReserved2(short isReserved2) {
    ToBytes.fromShort(baTemplate, OFF_RESERVED2, isReserved2);
  }
}
