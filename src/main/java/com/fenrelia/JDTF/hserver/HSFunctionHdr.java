package com.fenrelia.JDTF.hserver;

import com.fenrelia.utils.FromBytes;
import com.fenrelia.utils.ToBytes;

/**
  Constants for the offset of fields in the header request  <BR>
*/
public class HSFunctionHdr {

  /**
   * Header is 20 bytes: 4-byte request length, 2-byte ids, 4-byte instance and correlation id,
   * then template length and request id.
   */
  public  static final int OFF_REQUEST_LENGTH = 0;
  public  static final int OFF_HEADER_ID = 4;
  public  static final int OFF_SERVER_ID = 6;
  public  static final int OFF_INSTANCE = 8;
  public  static final int OFF_CORRELATION_ID = 12;
  public  static final int OFF_TEMPLATE_LENGTH = 16;
  public  static final int OFF_REQUEST_ID = 18;

  public  static final int HEADER_SIZE = OFF_REQUEST_ID+Short.BYTES;


  public byte[] baHeader;

  /**  
    Construct an array header request as an object
  */
  public HSFunctionHdr() {
    baHeader = new byte[HEADER_SIZE];
    
    // Template length starts out as the header size, 20, until setTemplateLength overwrites it.
    ToBytes.fromShort(baHeader, OFF_TEMPLATE_LENGTH, (short)HEADER_SIZE);
  }

  /**  
    Set the value of the server number.
    @param isServerID server id
  */
  public void setServerID(short isServerID) {
    ToBytes.fromShort(baHeader, OFF_SERVER_ID, isServerID);
  }

  /**  
    Set the value of the length of the request.
    @param iRqstLength	length of the request
  */
  public void setRequestLength(int	iRqstLength) {
    // Total size of the request, including this header, the template and every optional parameter.
    ToBytes.fromInt(baHeader, OFF_REQUEST_LENGTH, iRqstLength);
  }
  /**  
    Set the request identifier.
    @param isRequestID request num
  */
  public void setRequestID(short	isRequestID) {
    ToBytes.fromShort(baHeader, OFF_REQUEST_ID, isRequestID);
  }

  /**  
    Set the correlation identifier that identifies the connection.
    @param iCorrelationID correlation id
  */
  public void setCorrelationID(int iCorrelationID) {
    ToBytes.fromInt(baHeader, OFF_CORRELATION_ID, iCorrelationID);
  }

  /**  
    Set the template length of an array.
    @param isTemplateLength		length of templates
  */
  public void setTemplateLength(short isTemplateLength) {
    ToBytes.fromShort(baHeader, OFF_TEMPLATE_LENGTH, isTemplateLength);
  }

  /**  
    Get the value of the correlation identifier that specifies the connection.
    @return correlation id
  */
  public int getCorrelationID() {
    return(FromBytes.toInt(baHeader, OFF_CORRELATION_ID));
  }

  /**  
    Get the value of the length of the request.
      @return request length
  */
  public int getRequestLength() {
    return(FromBytes.toInt(baHeader, OFF_REQUEST_LENGTH));
  }

  /**  
    Get the value of the server id.
    @return server number
  */
  public short getServerID() {
    return(FromBytes.toShort(baHeader, OFF_SERVER_ID));
    
  }
}
