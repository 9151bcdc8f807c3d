/*
 * Carries one record from the data stream: a flag byte built from the bit constants below, an
 * invite state, and optional request and response byte arrays. Each array's length is recorded
 * when its setter runs, and the two predicates report from the flag and from that length.
 */
package com.fenrelia.jtn5250.dataclasses;

public class FromDataStreamData {
  /**
   * Bit masks for the flag byte; ERR is the sign bit, so any flag with it set is negative as a
   * signed byte.
   */
  final public static byte ERR =  (byte) 0x80;// -128
  final public static byte ATN =  (byte) 0x40;
  final public static byte QRY =  (byte) 0x20;
  final public static byte RMR = ( byte ) 0x10;
      final public static byte RMA = ( byte ) 0x08;
          final public static byte SRQ = ( byte ) 0x04;

    final public static byte TRQ = ( byte ) 0x02;

  final public static byte HLP = ( byte ) 0x01;


  byte byFlag;

  int iRequestBuffer_Len;
  byte[] baRequestBuffer;
  int iResponceBuffer_Len;
  byte[] baResponceBuffer;
  boolean bInviteState;

  public FromDataStreamData() {
    this( ( byte ) 0, false );
  }

  public FromDataStreamData( byte flag, boolean InviteState ) {
    byFlag = flag;
    iRequestBuffer_Len = 0;
    iResponceBuffer_Len = 0;
    bInviteState = InviteState;
  }

  public boolean getInvitedState() {
    return bInviteState;
  }
  public byte getFlagState() {
    return byFlag;
  }
  public byte[] getResponceBuffer() {
    return baResponceBuffer;
  }
  public int getResponceBufferLen() {
    return iResponceBuffer_Len;
  }
  public int getRequestBufferLen() {
    return iRequestBuffer_Len;
  }
  public byte[] getRequestBuffer() {
    return baRequestBuffer;
  }
  public void setResponceBuffer( byte[] buffer ) {
    baResponceBuffer = buffer;
    // The length is taken from the array itself, so a null argument throws NullPointerException;
    // both lengths stay 0 until a setter runs.
    iResponceBuffer_Len = buffer.length;
  }
  public void setRequestBuffer( byte[] buffer ) {
    baRequestBuffer = buffer;
    iRequestBuffer_Len = buffer.length;
  }

  public boolean isResponceBuffer () {
    if ( iResponceBuffer_Len > 0 )
      return true;
    else
      return false;
  }

  public boolean isRequestBuffer () {
    // The signed compare rejects any flag with the ERR bit, e.g. 0x80 or 0x82 give false; QRY
    // alone (0x20) gives false, while 0x22 gives true.
    if ( byFlag > 0 && byFlag != QRY )
      return true;
    else
      return false;
  }
}
