package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * Represents the OverrideLibrary OptParameter that is used in NdbServer.
 * This is used by overrideDatabaseFile.
 */
public class OverrideLibraryOptParameter extends LlCpCcsidSlStringOptParameter {
    /**
     * Initializes a new instance of OverrideLibraryOptParameter
     *
     * @param sLibrary The name of the library used as an override.
     * @param isCCSID  this Server's ClientConversationCharacterSetID
     * @param server   this Server
     **/
    public OverrideLibraryOptParameter(String sLibrary, short isCCSID, HServer server) {
        // Parameter code 0x380E, which must differ from the other override codes. The library name
        // is converted using isCCSID.
        super((short) 0x380E, sLibrary, isCCSID, server);
    }
}
