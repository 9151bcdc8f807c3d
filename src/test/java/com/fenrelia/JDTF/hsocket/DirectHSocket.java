package com.fenrelia.JDTF.hsocket;

import com.fenrelia.JDTF.log.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * An HSocket connected as setDBConversation connects it once the proxy has answered op 04: the
 * server mapper gives the "as-database" port, and the Reader and Sender run on that connection.
 * The product server refuses op 04 (its licence check), so the tests reach the host past it.
 */
public class DirectHSocket extends HSocket {

    private Socket socket;

    public DirectHSocket(Log log) {
        super(log);
    }

    public boolean connect(int mapperPort) throws IOException {
        int port;
        try (Socket mapper = new Socket("127.0.0.1", mapperPort)) {
            mapper.getOutputStream().write("as-database".getBytes());
            DataInputStream in = new DataInputStream(mapper.getInputStream());
            if (in.readUnsignedByte() != '+')
                return false;
            port = in.readInt();
        }
        socket = new Socket("127.0.0.1", port);
        thReader = new Reader(socket.getInputStream(), this);
        thReader.start();
        thSender = new Sender(socket.getOutputStream(), this);
        bSocketOK = true;
        bSocketOK = thSender.startSender();
        return bSocketOK;
    }

    /** The proxy's pipe would be closed by its client; here the socket is. */
    public void closeDBConversation() {
        try {
            socket.close();
        } catch (IOException e) {
        }
        super.closeDBConversation();
    }
}
