/*
 * Holds three flags and a private copy of a byte array, taken whole by setBufferP or without its
 * first 10 bytes by setBuffer.
 */
package com.fenrelia.jtn5250.dataclasses;

public class ToDataStreamData {

  public boolean bInviteState;
  public boolean bReadScreen;
  public boolean bMsg_Lite;
  byte[] buffer;

  public void setBufferP( byte[] data ) {
    int count = data.length;
    if ( count > 0 ) {
      buffer = new byte[ count ];
      System.arraycopy( data, 0, buffer, 0, count );
    }
  }

  // skips the first 10 bytes of the data
  public void setBuffer( byte[] data ) {
    // Input of 10 bytes or fewer gives count of 0 or less, so buffer keeps its earlier value,
    // which may be null; 14 bytes keeps the last 4.
    int count = data.length - 10;
    if ( count > 0 ) {
      buffer = new byte[ count ];
      System.arraycopy( data, 10, buffer, 0, count );
    }
  }

  public byte[] getBuffer() {
    return buffer;
  }
}
