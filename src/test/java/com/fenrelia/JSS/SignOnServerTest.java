package com.fenrelia.JSS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.blog.BLog;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;

import java.io.DataInputStream;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.as400.As400Host;

/**
 * The host password check of the login, behind the licence check: the product server refuses
 * op 04, so the test connects SignOnServer's streams where the proxy's pipe would have put them,
 * after asking the server mapper for "as-signon" as setSignOnConversation does.
 */
class SignOnServerTest {

    static As400Host host;

    @BeforeAll
    static void start() throws Exception {
        host = RunningSession.host();
    }

    @AfterAll
    static void stop() {
        host.close();
    }

    /** A SignOnServer whose streams reach the sign-on server as the proxy's pipe would. */
    static SignOnServer connect() throws Exception {
        SignOnServer so = new SignOnServer(new BLog(false), "127.0.0.1", (short) 1, "DEMO", "DEMO400", "127.0.0.1",
                "DEMO", "", null, false, false);
        int port;
        try (Socket mapper = new Socket("127.0.0.1", host.port("mapper"))) {
            mapper.getOutputStream().write("as-signon".getBytes());
            DataInputStream in = new DataInputStream(mapper.getInputStream());
            assertEquals('+', in.readUnsignedByte());
            port = in.readInt();
        }
        Socket s = new Socket("127.0.0.1", port);
        so.insSO = s.getInputStream();
        so.outsSO = s.getOutputStream();
        return so;
    }

    @Test
    void rightPasswordIsAcceptedAndWrongOneRefused() throws Exception {
        SignOnServer so = connect();
        StringBuffer err = new StringBuffer();
        assertTrue(so.exchangeAttributes(err));
        assertTrue(so.checkUserPass("DEMO", "DEMO1", err), err.toString());
        assertFalse(so.checkUserPass("DEMO", "WRONG", err));
        assertFalse(so.checkUserPass("NOBODY", "DEMO1", err));
        so.outsSO.close();
    }
}
