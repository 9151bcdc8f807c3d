/*
 * Binds the caller's short value to the fixed parameter code 0x3809.
 */
package com.fenrelia.JDTF.hserver;

public class TimeFormatParserOptParameter extends LlCpShortOptParameter
{
  public TimeFormatParserOptParameter(short isValue, HServer server)
  {
    super((short)0x3809, isValue, server);
  }
}
