/*
 * Reads the optional parameters of an SQL reply, leaving code-point parsing to Reply and handling
 * only the server-attributes code point; unknown ones are logged and set the log's result flag
 * false.
 */
package com.fenrelia.JDTF.SqlServer;

import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.Reply;


public class SqlReply extends Reply {

    public SqlReply(HServer server) {
        super(server);
    }

    public ServerAttributesReply rplSvrAttributes = null;

    public short retrieveOptParameter(PC pc) {
        short isCP = -1;
        isCP = super.retrieveOptParameter(pc);

        switch (isCP) {
        case -1:
            break;

        // After the attributes are parsed, the rest of the reply's bytes are discarded and the
        // running length is zeroed.
        case 0x00003804:
            rplSvrAttributes = new ServerAttributesReply(server);
            iTotalLength -= rplSvrAttributes.retrieveValue();
            server.hsockDB.ThrowData(iTotalLength);
            iTotalLength = 0;
            break;
        default:
            server.log.message("SqlReply", "RetrieveOptParameter", "IDS_UNKNOWN_OPTPARAMETER", isCP);
            server.log.bRC = false;
            break;
        }
        return isCP;
    }
}
