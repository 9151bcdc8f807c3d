package com.fenrelia.JDTF.NdbServer;

import com.fenrelia.JDTF.hserver.HServer;
import com.fenrelia.JDTF.hserver.LlCpCcsidSlStringOptParameter;

/**
 * Represents the OverrideMember OptParameter that is used in NdbServer.
 * This is used by overrideDatabaseFile.
 */
public class OverrideMemberOptParameter extends LlCpCcsidSlStringOptParameter {
    /**
     * Initializes a new instance of OverrideMemberOptParameter
     *
     * @param sMember The member used as an override.<br>
     *                <b>*ALL</b> All the members of sFile are used to satisfy user requests.<br>
     *                <b>*FIRST</b> Only the first member in sFile is used to satisfy user requests.<br>
     *                <b>member name</b> The name of the sFile file member to be used to satisfy user requests.
     * @param isCCSID this Server's ClientConversationCharacterSetID
     * @param server  this Server
     **/
    public OverrideMemberOptParameter(String sMember, short isCCSID, HServer server) {
        // Parameter code 0x380F. The member string, or one of the special values above, is
        // converted using isCCSID.
        super((short) 0x380F, sMember, isCCSID, server);
    }
}
