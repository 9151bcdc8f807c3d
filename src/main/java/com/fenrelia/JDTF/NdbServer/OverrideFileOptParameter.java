package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * Represents the OverrideFile OptParameter that is used in NdbServer.
 * This is used by overrideDatabaseFile.
 */
public class OverrideFileOptParameter extends LlCpCcsidSlStringOptParameter {
    /**
     * Initializes a new instance of OverrideFileOptParameter
     *
     * @param sFile   The name of the file used as an override.
     * @param isCCSID this Server's ClientConversationCharacterSetID
     * @param server  this Server
     **/
    public OverrideFileOptParameter(String sFile, short isCCSID, HServer server) {
        // Parameter code 0x380D identifies this value in the request. The string is converted
        // using isCCSID.
        super((short) 0x380D, sFile, isCCSID, server);
    }
}
