/*
 * Binds the caller's short value to the fixed parameter code 0x380A, adding no behaviour.
 */
package com.fenrelia.JDTF.hserver;

public class TimeSeparatorParserOptParameter extends LlCpShortOptParameter
{
  public TimeSeparatorParserOptParameter(short isValue, HServer server)
  {
    super((short)0x380A, isValue, server);
  }
}
