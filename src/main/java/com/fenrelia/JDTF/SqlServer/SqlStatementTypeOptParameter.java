/*
 * Wraps a short statement-type value under code point 0x3812; SqlServer passes 2 for queries and 1
 * for prepare.
 */
package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpShortOptParameter;

public class SqlStatementTypeOptParameter extends LlCpShortOptParameter
{
  public SqlStatementTypeOptParameter(short isValue, HServer server)
  {
    super((short)0x3812, isValue, server);
  }
};
