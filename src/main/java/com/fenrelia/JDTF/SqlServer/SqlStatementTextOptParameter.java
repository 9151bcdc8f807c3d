/*
 * Carries SQL statement text as a CCSID-tagged string parameter, taking its code point and CCSID
 * from the static HServer.bNewProtocol flag at construction; with the new protocol the isCCSID
 * argument is replaced by 13488.
 */
package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

public class SqlStatementTextOptParameter extends LlCpCcsidSlStringOptParameter
{
  public SqlStatementTextOptParameter(String sSql, short isCCSID, HServer server)
  {    
    super((short)(HServer.bNewProtocol? 0x3831: 0x3807), // 14385 : 14343
          sSql,
          HServer.bNewProtocol? (short)13488: isCCSID,
          server);
  }
};
