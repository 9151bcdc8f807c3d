/*
 * Binds the caller's single byte value to the fixed parameter code 0x3805.
 */
package com.fenrelia.JDTF.hserver;

public class TranslateIndicatorOptParameter extends LlCpByteOptParameter
{
  public TranslateIndicatorOptParameter(byte bValue, HServer server)
  {
    super((short)0x3805, bValue, server);
  }
}
