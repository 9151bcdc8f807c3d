/*
 * Stand-in for the AS/400 TN5250 telnet server with its two kinds of device.
 *
 * Negotiation (RFC 1205, RFC 2877): DO TERMINAL-TYPE and SB TERMINAL-TYPE SEND; DO NEW-ENVIRON and
 * SB NEW-ENVIRON SEND USERVAR, whose answer names DEVNAME, USER, IBMSUBSPW and for a printer
 * IBMMSGQNAME, IBMMSGQLIB, IBMFONT, IBMBUFFERSIZE, IBMMFRTYPMDL...; then EOR and BINARY both
 * ways. After that each record is LL(2) 12A0 type(2) header-length flags(2) opcode, data, with IAC
 * doubled and ended by IAC EOR. A device name already in use is refused: a display is asked for its
 * environment again, a printer gets the startup response "8902".
 *
 * Display device (any terminal type but a printer's): the host sends the 5250 query (WSF); the
 * client's query reply (AID X'88') gets the first screen, a sign-on-like panel with a title, three
 * input fields (the password one non-display) and a message line; it also tells whether the
 * automatic sign-on that USER and IBMSUBSPW ask for would be accepted. Every later read reply gets a
 * screen that shows the AID key, the cursor and each modified field's content (the non-display
 * one as asterisks), with the same input fields. F3 ends the session.
 *
 * Printer device (IBM-3812 or IBM-5553): the host sends the startup response ("I902" at 16-19,
 * the device name in EBCDIC 500 at 28-37), then one print job: a start-of-file record (flags
 * X'18'), SCS text lines (among them the device's message queue, font and manufacturer type), and
 * an end-of-file record (flags X'08') with the form feed, each record no longer than the client's
 * IBMBUFFERSIZE, each waiting for the client's acknowledgement.
 */
package standin.as400;

import com.ibm.as400.access.CharConverter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Telnet5250 {

    static final int IAC = 0xFF, SB = 0xFA, SE = 0xF0, WILL = 0xFB, WONT = 0xFC, DO = 0xFD, DONT = 0xFE, EOR = 0xEF;
    static final int BINARY = 0, TERMINAL_TYPE = 24, END_OF_RECORD = 25, NEW_ENVIRON = 39;
    /** The input fields of every display screen: caption, row, column, length, attribute. */
    static final Object[][] FIELDS = {
            {"User", 7, 36, 10, 0x24}, {"Password", 8, 36, 10, 0x27}, {"Program/procedure", 9, 36, 10, 0x24}};

    private final As400Host host;
    private final Set<String> devices = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextDevice = new AtomicInteger();

    Telnet5250(As400Host host) {
        this.host = host;
    }

    /** One telnet connection: reads options, subnegotiations and records. */
    static final class Conn {
        final InputStream in;
        final OutputStream out;
        int cmd, opt;
        byte[] data;

        Conn(Socket s) throws IOException {
            in = new BufferedInputStream(s.getInputStream());
            out = s.getOutputStream();
        }

        void send(int... bytes) throws IOException {
            byte[] b = new byte[bytes.length];
            for (int i = 0; i < b.length; i++)
                b[i] = (byte) bytes[i];
            out.write(b);
            out.flush();
        }

        /** Reads the next option command, subnegotiation (cmd SB) or record (cmd EOR). */
        int next() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                int x = read();
                if (x != IAC) {
                    b.write(x);
                    continue;
                }
                int c = read();
                if (c == IAC) {
                    b.write(IAC);
                } else if (c == EOR) {
                    data = b.toByteArray();
                    return cmd = EOR;
                } else if (c >= WILL) {
                    opt = read();
                    return cmd = c;
                } else if (c == SB) {
                    ByteArrayOutputStream s = new ByteArrayOutputStream();
                    for (int y = read(); ; y = read()) {
                        if (y == IAC && (y = read()) == SE)
                            break;
                        s.write(y);
                    }
                    data = s.toByteArray();
                    return cmd = SB;
                }
            }
        }

        int read() throws IOException {
            int x = in.read();
            if (x < 0)
                throw new EOFException();
            return x;
        }

        /** Waits for the answer to an option request. */
        void option() throws IOException {
            while (next() == SB || cmd == EOR) { }
        }

        byte[] sub() throws IOException {
            while (next() != SB) { }
            return data;
        }

        byte[] record() throws IOException {
            while (next() != EOR) { }
            return data;
        }

        /** Sends a record: LL, X'12A0', the record type, the variable header and the data. */
        void record(int type, int[] header, byte[] data) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int len = 6 + header.length + data.length;
            for (int h : new int[] {len >> 8, len, 0x12, 0xA0, type >> 8, type})
                b.write(h);
            for (int h : header)
                b.write(h);
            b.write(data, 0, data.length);
            ByteArrayOutputStream w = new ByteArrayOutputStream();
            for (byte x : b.toByteArray()) {
                w.write(x);
                if (x == (byte) IAC)
                    w.write(x);
            }
            w.write(IAC);
            w.write(EOR);
            out.write(w.toByteArray());
            out.flush();
        }

        /** A display record: header length 4, no flags, the opcode (3 = put/get). */
        void display(byte[] data) throws IOException {
            record(0, new int[] {4, 0, 0, 3}, data);
        }
    }

    void serve(Socket s) throws IOException {
        Conn c = new Conn(s);
        String type = "";
        c.send(IAC, DO, TERMINAL_TYPE);
        c.option();
        if (c.cmd == WILL && c.opt == TERMINAL_TYPE) {
            c.send(IAC, SB, TERMINAL_TYPE, 1, IAC, SE);
            byte[] t = c.sub();
            type = new String(t, 2, Math.max(0, t.length - 2), StandardCharsets.ISO_8859_1);
        }
        Map<String, String> env = new LinkedHashMap<>();
        c.send(IAC, DO, NEW_ENVIRON);
        c.option();
        if (c.cmd == WILL && c.opt == NEW_ENVIRON) {
            c.send(IAC, SB, NEW_ENVIRON, 1, 3, IAC, SE);
            env = environment(c.sub());
        }
        boolean printer = type.startsWith("IBM-3812") || type.startsWith("IBM-5553");
        String device = env.getOrDefault("DEVNAME", "").trim().toUpperCase();
        if (device.isEmpty())
            device = String.format(printer ? "PRT%04d" : "QPADEV%04d", nextDevice.incrementAndGet());
        boolean inUse = !devices.add(device);
        As400Host.log("telnet: " + type + " device " + device + (inUse ? " in use" : "") + ", environment " + env.keySet());
        if (inUse && !printer) {
            c.send(IAC, SB, NEW_ENVIRON, 1, 3, IAC, SE);
            while (true)
                c.next();
        }
        try {
            c.send(IAC, DO, END_OF_RECORD, IAC, WILL, END_OF_RECORD, IAC, DO, BINARY, IAC, WILL, BINARY);
            for (int i = 0; i < 4; i++)
                c.option();
            if (printer)
                printer(c, device, type, env, inUse);
            else
                display(c, device, env);
        } finally {
            if (!inUse)
                devices.remove(device);
        }
    }

    /** The NEW-ENVIRON IS answer: VAR or USERVAR name, VALUE value, ESC quoting the next byte. */
    static Map<String, String> environment(byte[] d) {
        Map<String, String> env = new LinkedHashMap<>();
        StringBuilder name = new StringBuilder(), value = null;
        for (int i = 2; i <= d.length; i++) {
            int x = i < d.length ? d[i] & 0xFF : 0;
            if (i == d.length || x == 0 || x == 3) {
                if (name.length() > 0)
                    env.put(name.toString(), value == null ? "" : value.toString());
                name.setLength(0);
                value = null;
            } else if (x == 1) {
                value = new StringBuilder();
            } else {
                if (x == 2 && i + 1 < d.length)
                    x = d[++i] & 0xFF;
                (value != null ? value : name).append((char) x);
            }
        }
        return env;
    }

    // ---- display ----

    void display(Conn c, String device, Map<String, String> env) throws IOException {
        // WSF query: ESC X'F3', LL 5, class X'D9', type X'70', flags
        c.display(new byte[] {4, (byte) 0xF3, 0, 5, (byte) 0xD9, 0x70, 0});
        int replies = 0;
        while (true) {
            byte[] r = c.record();
            if (r.length < 13)
                continue;
            int row = r[10] & 0xFF, col = r[11] & 0xFF, aid = r[12] & 0xFF;
            if (aid == 0x88) {
                List<String> info = new ArrayList<>(List.of("System  . . . . . : " + host.systemName,
                        "Subsystem . . . . : QINTER", "Display . . . . . : " + device));
                // the client's automatic sign-on: USER and IBMSUBSPW of its environment
                if (env.containsKey("USER")) {
                    int rc = host.checkPassword(env.get("USER"), env.getOrDefault("IBMSUBSPW", ""));
                    info.add("Automatic sign-on : " + env.get("USER").toUpperCase()
                            + (rc == 0 ? " accepted" : rc == 0x00020001 ? " refused, user unknown" : " refused, password not correct"));
                }
                c.display(screen("Sign On", info.toArray(new String[0]), new ArrayList<>(),
                        "Type your user and password and press Enter.  F3=Exit"));
                continue;
            }
            if (aid == 0x33) {
                As400Host.log("telnet: display " + device + " ended with F3");
                return;
            }
            replies++;
            Map<String, String> fields = new LinkedHashMap<>();
            List<String> shown = new ArrayList<>();
            for (int i = 13; i + 2 < r.length; ) {
                if (r[i] != 0x11) {
                    i++;
                    continue;
                }
                int fr = r[i + 1] & 0xFF, fc = r[i + 2] & 0xFF, j = i + 3;
                while (j < r.length && r[j] != 0x11)
                    j++;
                String v = host.fromEbcdic(r, i + 3, j - i - 3).replace('\0', ' ').replaceAll("\\s+$", "");
                String caption = "Field at " + fr + "," + fc;
                boolean hidden = false;
                for (Object[] f : FIELDS)
                    if ((Integer) f[1] == fr && (Integer) f[2] == fc) {
                        caption = (String) f[0];
                        hidden = (Integer) f[4] == 0x27;
                    }
                fields.put(caption, v);
                shown.add(String.format("%-20s: %s", caption, hidden ? "*".repeat(v.length()) + " (" + v.length() + " characters)" : v));
                i = j;
            }
            List<String> info = new ArrayList<>();
            info.add("AID key . . . . . : " + aidName(aid));
            info.add("Cursor  . . . . . : row " + row + ", column " + col);
            if (fields.containsKey("User") && fields.containsKey("Password"))
                info.add("Sign-on check . . : " + (host.checkPassword(fields.get("User"), fields.get("Password")) == 0
                        ? fields.get("User").toUpperCase() + " accepted" : "password not correct for user " + fields.get("User")));
            if (shown.isEmpty())
                shown.add("No field was changed.");
            As400Host.log("telnet: display " + device + " reply " + replies + ": " + aidName(aid) + ", fields " + fields.keySet());
            c.display(screen("Reply " + replies + " Received", info.toArray(new String[0]), shown,
                    "Fields and keys are shown as the host received them.  F3=Exit"));
        }
    }

    /** A whole screen: clear unit, write to display with the panel, then read MDT fields. */
    byte[] screen(String title, String[] info, List<String> lines, String message) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(new byte[] {4, 0x40, 4, 0x11, 0, 0x08});          // clear unit; WTD, unlock keyboard
        b.writeBytes(new byte[] {1, 7, 0, 0, 0, 24, 0, 0, 0});           // SOH: error line 24
        text(b, 1, 40 - title.length() / 2, 0x22, title);
        for (int i = 0; i < info.length; i++)
            text(b, 3 + i, 2, 0x20, info[i]);
        for (Object[] f : FIELDS) {
            int row = (Integer) f[1], col = (Integer) f[2], len = (Integer) f[3];
            String caption = (String) f[0] + " ";
            text(b, row, 2, 0x20, caption + " .".repeat(Math.max(0, (col - 4 - caption.length()) / 2)));
            b.writeBytes(new byte[] {0x11, (byte) row, (byte) (col - 1), 0x1D, 0x40, (byte) ((Integer) f[4] == 0x27 ? 0 : 0x20),
                    (byte) (int) (Integer) f[4], 0, (byte) len});      // SF: FFW, attribute, length
            b.writeBytes(new byte[] {0x11, (byte) row, (byte) (col + len), 0x20});
        }
        for (int i = 0; i < lines.size() && i < 10; i++)
            text(b, 11 + i, 2, 0x20, lines.get(i));
        text(b, 24, 2, 0x22, message);
        b.writeBytes(new byte[] {0x13, 7, 36});                          // IC: cursor to the first field
        b.writeBytes(new byte[] {4, 0x52, 0, 0});                        // read MDT fields
        return b.toByteArray();
    }

    void text(ByteArrayOutputStream b, int row, int col, int attribute, String s) {
        b.writeBytes(new byte[] {0x11, (byte) row, (byte) col, (byte) attribute});
        b.writeBytes(host.toEbcdic(s.length() > 78 - col ? s.substring(0, 78 - col) : s));
        b.write(0x20);
    }

    static String aidName(int aid) {
        if (aid >= 0x31 && aid <= 0x3C)
            return "F" + (aid - 0x30);
        if (aid >= 0xB1 && aid <= 0xBC)
            return "F" + (aid - 0xB1 + 13);
        switch (aid) {
            case 0xF1: return "Enter";
            case 0xF3: return "Help";
            case 0xF4: return "Page Up (Roll Down)";
            case 0xF5: return "Page Down (Roll Up)";
            case 0xF6: return "Print";
            case 0xF8: return "Record Backspace";
            case 0xBD: return "Clear";
            case 0x3F: return "Auto Enter";
            default: return String.format("X'%02X'", aid);
        }
    }

    // ---- printer ----

    void printer(Conn c, String device, String type, Map<String, String> env, boolean inUse) throws IOException {
        byte[] startup = new byte[73 - 16];
        System.arraycopy(host.toEbcdic(inUse ? "8902" : "I902", 4), 0, startup, 0, 4);
        System.arraycopy(host.toEbcdic(host.systemName, 8), 0, startup, 4, 8);
        System.arraycopy(new CharConverter(500).stringToByteArray(String.format("%-10.10s", device)), 0, startup, 12, 10);
        c.record(0x9000, new int[] {0x05, 0x60, 0x06, 0x00, 0x20, 0xC0, 0x00, 0x3D, 0x00, 0x00}, startup);
        if (inUse) {
            while (true)
                c.next();
        }
        c.record();
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String[] lines = {
                "Print job from system " + host.systemName + " to printer " + device,
                "Terminal type . . . : " + type,
                "Message queue . . . : " + env.getOrDefault("IBMMSGQLIB", "") + "/" + env.getOrDefault("IBMMSGQNAME", ""),
                "Font  . . . . . . . : " + env.getOrDefault("IBMFONT", ""),
                "Manufacturer type . : " + env.getOrDefault("IBMMFRTYPMDL", ""),
                "Printed at  . . . . : " + time};
        int max = 768;
        try {
            max = Math.max(64, Integer.parseInt(env.getOrDefault("IBMBUFFERSIZE", "768").trim()));
        } catch (NumberFormatException e) { }
        // SCS: each line ends with a new line (X'15'); the job ends with a form feed (X'0C')
        List<byte[]> records = new ArrayList<>();
        for (String line : lines) {
            byte[] l = host.toEbcdic(line);
            byte[] scs = new byte[l.length + 1];
            System.arraycopy(l, 0, scs, 0, l.length);
            scs[l.length] = 0x15;
            for (int i = 0; i < scs.length; i += max)
                records.add(java.util.Arrays.copyOfRange(scs, i, Math.min(scs.length, i + max)));
        }
        records.add(new byte[] {0x0C});
        for (int i = 0; i < records.size(); i++) {
            int flags = i == 0 ? 0x18 : i == records.size() - 1 ? 0x08 : 0;
            c.record(0x0102, new int[] {10, flags, 0, 1, 0, 0, 0, 0, 0, 0}, records.get(i));
            c.record();
        }
        As400Host.log("telnet: printer " + device + " printed a job of " + lines.length + " lines");
        while (true)
            c.record();
    }
}
