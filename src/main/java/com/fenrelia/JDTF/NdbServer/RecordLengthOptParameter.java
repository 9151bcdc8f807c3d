package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpShortOptParameter;

/**
 * Represents the RecordLength OptParameter in NDBServer.
 */
public class RecordLengthOptParameter extends LlCpShortOptParameter {
    /**
     * Initializes a new instance of RecordLengthOptParameter
     *
     * @param isValue The size of the record needed to hold the file's data.
     * @param server  this Server
     * @see NdbServer#createSourceFile
     **/
    public RecordLengthOptParameter(short isValue, HServer server) {
        // Parameter code 0x3806. The value is sent as a short without conversion, so 32767 is the
        // upper limit.
        super((short) 0x3806, isValue, server);
    }
}
