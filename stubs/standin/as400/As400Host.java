/*
 * Stand-in for the IBM AS/400 (IBM i) host that every session and transfer of the client ends at.
 * One program with five listeners, all on 127.0.0.1:
 *   telnet    the TN5250 server with a display device and an SCS printer device (Telnet5250),
 *   mapper    the server mapper: a service name in, '+' and the service's port out (here),
 *   signon    the sign-on host server, 0xE009 (SignOnHost),
 *   database  the database host server, start 0x7002, SQL 0xE004, NDB 0xE005, ROI 0xE006, whose
 *             work is done by an embedded H2 database; its schemas are the libraries (DatabaseHost),
 *   msgq      message-queue replies forwarded by the product server (MessageQueueReplies).
 * Settings come from stubs/as400.properties (or the file named by -Das400.settings), then from
 * -D system properties of the same names, then from the Properties handed to start(). A port of 0
 * takes a free port; port(name) tells which one was bound.
 *
 *   java -cp <classpath> standin.as400.As400Host
 */
package standin.as400;

import com.ibm.as400.access.CharConverter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class As400Host implements Closeable {

    /** What a listener does with one accepted connection. */
    interface Service {
        void serve(Socket s) throws Exception;
    }

    final Properties settings;
    /** User profiles: upper-case user name to password. Change password updates it. */
    final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** The job's EBCDIC code page, used for all character data. */
    final CharConverter ebcdic;
    final int ccsid;
    final String systemName;
    final DatabaseHost database;
    final MessageQueueReplies messageQueue = new MessageQueueReplies();
    private final Map<String, ServerSocket> listeners = new ConcurrentHashMap<>();
    private final List<Socket> open = new ArrayList<>();
    private volatile boolean closed;

    private As400Host(Properties p) throws IOException {
        settings = p;
        passwords.put(p.getProperty("as400.user").toUpperCase(), p.getProperty("as400.password"));
        ccsid = Integer.parseInt(p.getProperty("as400.ccsid"));
        ebcdic = new CharConverter(ccsid);
        systemName = p.getProperty("as400.system");
        database = new DatabaseHost(this);
    }

    /** The settings file, overlaid with the as400.* system properties. */
    public static Properties settings() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("as400.settings", "stubs/as400.properties"))) {
            p.load(in);
        }
        for (String k : System.getProperties().stringPropertyNames())
            if (k.startsWith("as400."))
                p.setProperty(k, System.getProperty(k));
        return p;
    }

    /** Starts every listener with the settings, overlaid with the given properties. */
    public static As400Host start(Properties overrides) throws IOException {
        Properties p = settings();
        p.putAll(overrides);
        As400Host host = new As400Host(p);
        try {
            Telnet5250 telnet = new Telnet5250(host);
            SignOnHost signOn = new SignOnHost(host);
            host.listen("telnet", telnet::serve);
            host.listen("signon", signOn::serve);
            host.listen("database", host.database::serve);
            host.listen("mapper", host::map);
            host.listen("msgq", host.messageQueue::serve);
        } catch (IOException e) {
            host.close();
            throw e;
        }
        return host;
    }

    public static void main(String[] args) throws Exception {
        As400Host host = start(new Properties());
        log("system " + host.systemName + " up: telnet " + host.port("telnet") + ", mapper " + host.port("mapper")
                + ", sign-on " + host.port("signon") + ", database " + host.port("database")
                + ", message queue " + host.port("msgq"));
    }

    /** The port a listener is bound to. */
    public int port(String name) {
        return listeners.get(name).getLocalPort();
    }

    /** The message-queue replies received so far, each "host\tsession\treply". */
    public List<String> messageQueueReplies() {
        return messageQueue.replies();
    }

    public void close() {
        closed = true;
        for (ServerSocket ss : listeners.values())
            try { ss.close(); } catch (IOException e) { }
        synchronized (open) {
            for (Socket s : open)
                try { s.close(); } catch (IOException e) { }
        }
    }

    private void listen(String name, Service service) throws IOException {
        ServerSocket ss = new ServerSocket(Integer.parseInt(settings.getProperty("as400." + name + ".port")), 50,
                InetAddress.getByName("127.0.0.1"));
        listeners.put(name, ss);
        Thread t = new Thread(() -> {
            while (!closed) {
                try {
                    Socket s = ss.accept();
                    synchronized (open) { open.add(s); }
                    Thread c = new Thread(() -> {
                        try {
                            service.serve(s);
                        } catch (java.io.EOFException e) {
                            // the client closed the connection
                        } catch (Exception e) {
                            if (!closed) log(name + ": " + e);
                        } finally {
                            try { s.close(); } catch (IOException e) { }
                            synchronized (open) { open.remove(s); }
                        }
                    }, "as400-" + name);
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    if (!closed) log(name + ": " + e);
                }
            }
        }, "as400-" + name + "-listener");
        t.start();
    }

    /**
     * The server mapper: the client sends the service name in ASCII with no terminator and reads
     * '+' with the port as a 4-byte big-endian int, or '-' for a service this host doesn't serve.
     * The name ends when no byte follows within a short wait.
     */
    private void map(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream name = new ByteArrayOutputStream();
        int b = in.read();
        s.setSoTimeout(300);
        try {
            while (b >= 0) {
                name.write(b);
                b = in.read();
            }
        } catch (SocketTimeoutException e) { }
        String service = name.toString("ISO-8859-1");
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        String listener = service.equals("as-signon") ? "signon" : service.equals("as-database") ? "database" : null;
        if (listener == null) {
            log("mapper: no service " + service);
            out.write('-');
        } else {
            out.write('+');
            out.writeInt(port(listener));
        }
        out.flush();
    }

    /** Checks a user and password; returns the sign-on return code, 0 when they are right. */
    int checkPassword(String user, String password) {
        String right = passwords.get(user.trim().toUpperCase());
        if (right == null)
            return 0x00020001;          // user ID unknown
        return right.equals(password.trim()) ? 0 : 0x0003000B;  // password not correct
    }

    byte[] toEbcdic(String s) {
        return ebcdic.stringToByteArray(s);
    }

    /** EBCDIC text of exactly len bytes, blank padded or cut. */
    byte[] toEbcdic(String s, int len) {
        byte[] b = new byte[len];
        java.util.Arrays.fill(b, (byte) 0x40);
        byte[] t = toEbcdic(s);
        System.arraycopy(t, 0, b, 0, Math.min(len, t.length));
        return b;
    }

    String fromEbcdic(byte[] b, int off, int len) {
        return ebcdic.byteArrayToString(b, off, len);
    }

    /** Character data tagged with a CCSID: UTF-16 for 13488 and 1200, else that EBCDIC page. */
    String decode(int ccsid, byte[] b, int off, int len) throws UnsupportedEncodingException {
        if (ccsid == 13488 || ccsid == 1200)
            return new String(b, off, len, java.nio.charset.StandardCharsets.UTF_16BE);
        if (ccsid <= 0 || ccsid == 65535 || ccsid == this.ccsid)
            return fromEbcdic(b, off, len);
        return new CharConverter(ccsid).byteArrayToString(b, off, len);
    }

    static void log(String s) {
        System.out.println("[as400] " + s);
    }
}
