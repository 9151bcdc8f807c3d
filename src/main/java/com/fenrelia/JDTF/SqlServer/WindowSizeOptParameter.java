/*
 * Wraps the int window size under code point 0x3816; SqlServer adds it only when
 * bWindowSizeConfigurable is true.
 */
package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpIntOptParameter;

public class WindowSizeOptParameter extends LlCpIntOptParameter
{
  public WindowSizeOptParameter(int iValue, HServer server)
  {
    super((short)0x3816, iValue, server);
  }
};
