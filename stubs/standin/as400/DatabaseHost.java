/*
 * Stand-in for the AS/400 database host server ("as-database"): the start-server request (0x7002,
 * server id 0) that checks the user and password, then on the same connection the SQL (0xE004),
 * native database (NDB, 0xE005) and retrieve-object-information (ROI, 0xE006) servers. The real
 * work is done by an embedded H2 database: a library is a schema, a file a table.
 *
 * Requests: a 20-byte header (length, header id, server id, instance, correlation, template
 * length, request id), a 20-byte template (operation-result bitmap, reserved, four handles,
 * reserved, parameter count) and LL(4) CP(2) parameters. A reply goes out only when bit
 * 0x80000000 of the bitmap asks for one; it carries a 20-byte header, a 20-byte template (class
 * id at 14, class return code at 16) and the parameters the bitmap asks for: data format
 * (0x08000000), result data (0x04000000), server attributes (0x01000000), message id and texts.
 * Which layouts the parameters take follows what the client sent in set-server-attributes: with
 * the client CCSID and 0x3821 (the newer protocol) data formats are 0x3812 and result data
 * 0x380E, otherwise 0x3805 and 0x3806. Character data is in the job's EBCDIC code page, numbers in
 * the host types (zoned 488, packed 484, binary 496/500/492). SQL NUMERIC columns are zoned,
 * DECIMAL columns packed. With system naming "LIB/FILE" is read as LIB.FILE.
 *
 * Members: a file's members are listed in QSYS.MEMBERS (a file never touched by member requests
 * has one, named as the file). All members of a file share the file's rows, so clearing or
 * removing the last member clears the file. An override is checked (its file and member exist)
 * and accepted; with the rows shared it changes nothing.
 */
package standin.as400;

import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400ZonedDecimal;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * serve gives each accepted connection its own Session, which must first pass start: the user and
 * password check, after which the session opens its own H2 connection. It then reads requests in a
 * loop until the client closes the stream. Requests 0x1F00, 0x1F01 and 0x1FFF are answered for any
 * server id, and the rest go by server id to the SQL, NDB or ROI handlers. A SQLException or
 * HostError from them becomes an error reply, and that HostError is kept for a later 0x1F00. A
 * session holds the flags from set-server-attributes, its named prepared statements, the marker
 * format from change-descriptor and at most one open cursor, so a stream fetch must be opened
 * before its next windows are asked for. Results pass through columns or charColumn into host
 * Columns, which dataFormat, resultData and encodeField turn into bytes, while markerFormat and
 * decodeField read the client's marker data back.
 */
final class DatabaseHost {

    static final int ORI_REPLY = 0x80000000, ORI_MSG_ID = 0x40000000, ORI_FIRST_LEVEL = 0x20000000,
            ORI_SECOND_LEVEL = 0x10000000, ORI_DATA_FORMAT = 0x08000000, ORI_RESULT_DATA = 0x04000000,
            ORI_ATTRIBUTES = 0x01000000;
    static final int SQL = 0xE004, NDB = 0xE005, ROI = 0xE006;
    /** Rows of one reply block are kept to about this many bytes. */
    static final int BLOCK_BYTES = 32 * 1024;

    private final As400Host host;
    private final String url;

    DatabaseHost(As400Host host) throws IOException {
        this.host = host;
        url = host.settings.getProperty("as400.db.url");
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS QSYS");
            s.execute("CREATE TABLE IF NOT EXISTS QSYS.MEMBERS (LIB VARCHAR(128) NOT NULL, FIL VARCHAR(128) NOT NULL,"
                    + " MBR VARCHAR(10), TXT VARCHAR(50))");
            // The host's file catalog: DBXTYP is S for a source file (one with SRCDTA), D otherwise.
            s.execute("CREATE OR REPLACE VIEW QSYS.QADBXFIL AS SELECT CAST(T.TABLE_SCHEMA AS CHAR(10)) DBXLIB,"
                    + " CAST(T.TABLE_NAME AS CHAR(10)) DBXFIL,"
                    + " CAST(CASE WHEN T.TABLE_TYPE = 'VIEW' THEN 'LF' ELSE 'PF' END AS CHAR(2)) DBXATR,"
                    + " CAST(CASE WHEN EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.COLUMNS C WHERE C.TABLE_SCHEMA = T.TABLE_SCHEMA"
                    + " AND C.TABLE_NAME = T.TABLE_NAME AND C.COLUMN_NAME = 'SRCDTA') THEN 'S' ELSE 'D' END AS CHAR(1)) DBXTYP,"
                    + " CAST(COALESCE(T.REMARKS, '') AS CHAR(50)) DBXTXT"
                    + " FROM INFORMATION_SCHEMA.TABLES T WHERE T.TABLE_SCHEMA <> 'INFORMATION_SCHEMA'");
        } catch (SQLException e) {
            throw new IOException("database " + url + ": " + e.getMessage(), e);
        }
    }

    void serve(Socket s) throws Exception {
        new Session(s).run();
    }

    /** A failure the host reports with an error class, a return code and a message. */
    static final class HostError extends Exception {
        final int classId, rc;
        final String msgId;

        HostError(int classId, int rc, String msgId, String text) {
            super(text);
            this.classId = classId;
            this.rc = rc;
            this.msgId = msgId;
        }
    }

    /** One column (field) in host terms. */
    static final class Column {
        final String name;
        final int type, length, precision, scale, ccsid;

        Column(String name, int type, int length, int precision, int scale, int ccsid) {
            this.name = name;
            this.type = type;
            this.length = length;
            this.precision = precision;
            this.scale = scale;
            this.ccsid = ccsid;
        }
    }

    /** One request as read from the wire. */
    static final class Request {
        int serverId, correlation, requestId, ori;
        final Map<Integer, byte[]> params = new LinkedHashMap<>();

        boolean has(int cp) {
            return params.containsKey(cp);
        }

        long number(int cp, long dflt) {
            byte[] b = params.get(cp);
            if (b == null)
                return dflt;
            long v = 0;
            for (byte x : b)
                v = (v << 8) | (x & 0xFF);
            return v;
        }
    }

    /** An open stream fetch. */
    private static final class Cursor {
        Statement statement;
        ResultSet rs;
        Column[] columns;
        int window;
        boolean hasRow;
    }

    private final class Session {
        final DataInputStream in;
        final DataOutputStream out;
        Connection db;
        boolean newProtocol, systemNaming = true;
        final Map<String, PreparedStatement> statements = new HashMap<>();
        Column[] markerFormat;
        Cursor cursor;
        HostError lastError;

        Session(Socket s) throws IOException {
            in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
        }

        void run() throws Exception {
            try {
                if (!start())
                    return;
                while (true) {
                    Request q;
                    try {
                        q = read();
                    } catch (EOFException e) {
                        return;
                    }
                    try {
                        handle(q);
                    } catch (SQLException e) {
                        error(q, new HostError(2, sqlCode(e), "SQL" + String.format("%04d", -sqlCode(e)), firstLine(e)));
                    } catch (HostError e) {
                        error(q, e);
                    }
                }
            } finally {
                closeCursor();
                if (db != null)
                    db.close();
            }
        }

        /** The start-server request: user and password, each 10 EBCDIC bytes; a 24-byte reply. */
        boolean start() throws Exception {
            // The first request is taken as start-server with no exchange of random seeds before
            // it, and the password at 0x1105 is compared as EBCDIC text. The real database host
            // server first exchanges seeds with the client and receives the password encrypted
            // with them, so a client that sends an encrypted password is refused here.
            byte[] hdr = new byte[20];
            in.readFully(hdr);
            byte[] body = new byte[SignOnHost.readInt(hdr, 0) - 20];
            in.readFully(body);
            int templateLength = SignOnHost.readShort(hdr, 16);
            Map<Integer, String> p = new HashMap<>();
            for (int i = templateLength; i + 6 <= body.length; ) {
                int ll = SignOnHost.readInt(body, i);
                if (ll < 6 || i + ll > body.length)
                    break;
                p.put(SignOnHost.readShort(body, i + 4), host.fromEbcdic(body, i + 6, ll - 6));
                i += ll;
            }
            String user = p.getOrDefault(0x1104, "").trim();
            int rc = host.checkPassword(user, p.getOrDefault(0x1105, ""));
            out.writeInt(24);
            out.writeShort(0);
            out.writeShort(SignOnHost.readShort(hdr, 6));
            out.writeInt(0);
            out.writeInt(SignOnHost.readInt(hdr, 12));
            out.writeShort(0);
            out.writeShort(0xF002);
            out.writeInt(rc);
            out.flush();
            As400Host.log("database server: user " + user + (rc == 0 ? " started" : " refused"));
            if (rc == 0)
                db = DriverManager.getConnection(url);
            return rc == 0;
        }

        Request read() throws IOException {
            byte[] hdr = new byte[20];
            in.readFully(hdr);
            Request q = new Request();
            int length = SignOnHost.readInt(hdr, 0);
            q.serverId = SignOnHost.readShort(hdr, 6);
            q.correlation = SignOnHost.readInt(hdr, 12);
            int templateLength = SignOnHost.readShort(hdr, 16);
            q.requestId = SignOnHost.readShort(hdr, 18);
            byte[] body = new byte[length - 20];
            in.readFully(body);
            if (templateLength >= 4)
                q.ori = SignOnHost.readInt(body, 0);
            for (int i = templateLength; i + 6 <= body.length; ) {
                int ll = SignOnHost.readInt(body, i);
                if (ll < 6 || i + ll > body.length)
                    break;
                byte[] v = new byte[ll - 6];
                System.arraycopy(body, i + 6, v, 0, v.length);
                q.params.put(SignOnHost.readShort(body, i + 4), v);
                i += ll;
            }
            return q;
        }

        void handle(Request q) throws Exception {
            switch (q.requestId) {
                case 0x1F00:    // send the last error's message
                    send(q, 0, 0, message(q.ori, lastError));
                    return;
                case 0x1F01:    // delete result set
                case 0x1FFF:    // end communication
                    send(q, 0, 0);
                    return;
            }
            if (q.serverId == SQL)
                sql(q);
            else if (q.serverId == NDB)
                ndb(q);
            else if (q.serverId == ROI)
                roi(q);
            else
                throw new HostError(1, -1, "CPF2207", "Server " + Integer.toHexString(q.serverId) + " is not served.");
        }

        // ---- SQL ----

        void sql(Request q) throws Exception {
            switch (q.requestId) {
                case 0x1F80: {  // set server attributes
                    newProtocol = q.has(0x3821);
                    systemNaming = q.number(0x380C, 1) != 0;
                    byte[] attributes = (q.ori & ORI_ATTRIBUTES) != 0 ? attributes(q) : null;
                    send(q, 0, 0, attributes);
                    return;
                }
                case 0x180C:    // open and fetch, or fetch the next window
                    if (q.has(0x3807) || q.has(0x3831)) {
                        closeCursor();
                        Cursor c = new Cursor();
                        c.statement = db.createStatement();
                        c.rs = c.statement.executeQuery(hostSql(text(q, q.has(0x3831) ? 0x3831 : 0x3807)));
                        c.columns = columns(c.rs.getMetaData());
                        c.window = (int) q.number(0x3816, 2);
                        c.hasRow = c.rs.next();
                        cursor = c;
                        fetch(q, true);
                    } else if (cursor != null) {
                        fetch(q, false);
                    } else {
                        throw new HostError(2, -501, "SQL0501", "Cursor not open.");
                    }
                    return;
                case 0x1813:    // end the stream fetch
                    closeCursor();
                    send(q, 0, 0);
                    return;
                case 0x1803:    // prepare and describe
                case 0x1800: {  // prepare
                    String name = text(q, 0x3806).trim();
                    String sql = hostSql(text(q, q.has(0x3831) ? 0x3831 : 0x3807));
                    PreparedStatement ps = db.prepareStatement(sql);
                    PreparedStatement old = statements.put(name, ps);
                    if (old != null)
                        old.close();
                    byte[] format = null;
                    if (q.requestId == 0x1803 && (q.ori & ORI_DATA_FORMAT) != 0 && ps.getMetaData() != null)
                        format = dataFormat(columns(ps.getMetaData()));
                    send(q, 0, 0, format);
                    return;
                }
                case 0x1E00:    // change descriptor: the parameter markers' format
                    markerFormat = markerFormat(q.params.get(q.has(0x381E) ? 0x381E : 0x3801), q.has(0x381E));
                    send(q, 0, 0);
                    return;
                case 0x1E01:    // delete descriptor
                    markerFormat = null;
                    send(q, 0, 0);
                    return;
                case 0x1805:    // execute a prepared statement with rows of marker data
                    execute(q);
                    send(q, 0, 0);
                    return;
                // Any SQL request outside this switch, such as commit or rollback, is refused here
                // with class 1 and CPF2207, where the real server carries it out.
                default:
                    throw new HostError(1, -1, "CPF2207", "SQL request " + Integer.toHexString(q.requestId) + " is not served.");
            }
        }

        /** Sends up to a window of reply blocks; the last block of the result ends with class 2, 704. */
        void fetch(Request q, boolean open) throws Exception {
            Cursor c = cursor;
            for (int n = 0; n < c.window; n++) {
                List<Object[]> rows = new ArrayList<>();
                int rowSize = Math.max(1, recordSize(c.columns));
                while (c.hasRow && (rows.size() + 1) * rowSize <= BLOCK_BYTES || c.hasRow && rows.isEmpty()) {
                    Object[] row = new Object[c.columns.length];
                    for (int i = 0; i < row.length; i++)
                        row[i] = value(c.rs, i + 1, c.columns[i]);
                    rows.add(row);
                    c.hasRow = c.rs.next();
                }
                boolean end = !c.hasRow;
                byte[] format = open && n == 0 && (q.ori & ORI_DATA_FORMAT) != 0 ? dataFormat(c.columns) : null;
                byte[] data = !rows.isEmpty() && (q.ori & ORI_RESULT_DATA) != 0 ? resultData(c.columns, rows) : null;
                send(q, end ? 2 : 0, end ? 704 : 0, format, data);
                if (end) {
                    closeCursor();
                    return;
                }
            }
        }

        void closeCursor() throws SQLException {
            if (cursor != null) {
                cursor.statement.close();
                cursor = null;
            }
        }

        /** Runs the prepared statement once per record of the marker data. */
        void execute(Request q) throws Exception {
            PreparedStatement ps = statements.get(text(q, 0x3806).trim());
            if (ps == null)
                throw new HostError(2, -518, "SQL0518", "Prepared statement " + text(q, 0x3806).trim() + " not found.");
            byte[] data = q.params.get(q.has(0x381F) ? 0x381F : 0x3811);
            if (data == null || markerFormat == null) {
                ps.execute();
                return;
            }
            // header: consistency token, record count, field count, indicator size, (6 more bytes
            // in the newer protocol,) record size; then the records
            int records = SignOnHost.readInt(data, 4);
            int indicatorSize = SignOnHost.readShort(data, 10);
            int recordSize = SignOnHost.readShort(data, q.has(0x381F) ? 18 : 12);
            int off = q.has(0x381F) ? 20 : 14;
            off += indicatorSize * markerFormat.length * records;
            for (int r = 0; r < records; r++, off += recordSize) {
                int at = off;
                for (int i = 0; i < markerFormat.length; i++) {
                    ps.setObject(i + 1, decodeField(markerFormat[i], data, at));
                    at += markerFormat[i].length;
                }
                ps.addBatch();
            }
            ps.executeBatch();
        }

        // ---- NDB ----

        void ndb(Request q) throws Exception {
            switch (q.requestId) {
                case 0x1805: {  // override database file
                    String lib = name(q, 0x380E), file = name(q, 0x380D), member = name(q, 0x380F);
                    requireFile(lib, file);
                    if (!member.startsWith("*") && members(lib, file).stream().noneMatch(m -> m[0].equals(member)))
                        throw new HostError(1, -1, "CPF9815", "Member " + member + " file " + file + " in library " + lib + " not found.");
                    send(q, 0, 0);
                    return;
                }
                case 0x1806:    // delete override
                    send(q, 0, 0);
                    return;
                case 0x1801: {  // create a database file like a based-on file
                    String lib = name(q, 0x3801), file = name(q, 0x3802);
                    String basedLib = name(q, 0x380C), basedFile = name(q, 0x380B);
                    requireFile(basedLib, basedFile);
                    createFile(lib, file, "AS SELECT * FROM " + quote(basedLib) + "." + quote(basedFile) + " WITH NO DATA",
                            q.has(0x3809) ? text(q, 0x3809) : null);
                    send(q, 0, 0);
                    return;
                }
                case 0x1800: {  // create a source file with one member
                    String lib = name(q, 0x3801), file = name(q, 0x3802);
                    int recordLength = (int) q.number(0x3806, 92);
                    createFile(lib, file, "(SRCSEQ NUMERIC(6,2) DEFAULT 0 NOT NULL, SRCDAT NUMERIC(6,0) DEFAULT 0 NOT NULL,"
                            + " SRCDTA CHAR(" + Math.max(1, recordLength - 12) + "))", q.has(0x3809) ? text(q, 0x3809) : null);
                    removeMember(lib, file, file);
                    addMember(lib, file, name(q, 0x3803), q.has(0x380A) ? text(q, 0x380A) : "");
                    send(q, 0, 0);
                    return;
                }
                case 0x1802:    // add member
                    addMember(name(q, 0x3801), name(q, 0x3802), name(q, 0x3803), q.has(0x380A) ? text(q, 0x380A) : "");
                    send(q, 0, 0);
                    return;
                case 0x1803: {  // clear member
                    String lib = name(q, 0x3801), file = name(q, 0x3802);
                    requireMember(lib, file, name(q, 0x3803));
                    try (Statement s = db.createStatement()) {
                        s.executeUpdate("DELETE FROM " + quote(lib) + "." + quote(file));
                    }
                    send(q, 0, 0);
                    return;
                }
                case 0x1804:    // remove member
                    removeMember(name(q, 0x3801), name(q, 0x3802), name(q, 0x3803));
                    send(q, 0, 0);
                    return;
                case 0x1809: {  // delete file
                    String lib = name(q, 0x3801), file = name(q, 0x3802);
                    requireFile(lib, file);
                    try (Statement s = db.createStatement()) {
                        s.execute("DROP TABLE " + quote(lib) + "." + quote(file));
                    }
                    update("DELETE FROM QSYS.MEMBERS WHERE LIB = ? AND FIL = ?", lib, file);
                    As400Host.log("database server: file " + lib + "/" + file + " deleted");
                    send(q, 0, 0);
                    return;
                }
                default:
                    throw new HostError(1, -1, "CPF2207", "NDB request " + Integer.toHexString(q.requestId) + " is not served.");
            }
        }

        void createFile(String lib, String file, String definition, String text) throws Exception {
            if (!exists("SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?", lib))
                throw new HostError(1, -1, "CPF9810", "Library " + lib + " not found.");
            if (exists("SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", lib, file))
                throw new HostError(1, -1, "CPF7302", "File " + file + " not created in library " + lib + ": it exists.");
            try (Statement s = db.createStatement()) {
                s.execute("CREATE TABLE " + quote(lib) + "." + quote(file) + " " + definition);
            }
            if (text != null)
                update("COMMENT ON TABLE " + quote(lib) + "." + quote(file) + " IS ?", text.trim());
            update("DELETE FROM QSYS.MEMBERS WHERE LIB = ? AND FIL = ?", lib, file);
            As400Host.log("database server: file " + lib + "/" + file + " created");
        }

        /** The members of a file, each {name, text}. */
        List<String[]> members(String lib, String file) throws SQLException {
            List<String[]> list = new ArrayList<>();
            boolean listed = false;
            try (PreparedStatement ps = db.prepareStatement("SELECT MBR, TXT FROM QSYS.MEMBERS WHERE LIB = ? AND FIL = ? ORDER BY MBR")) {
                ps.setString(1, lib);
                ps.setString(2, file);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        listed = true;
                        if (rs.getString(1) != null)
                            list.add(new String[] {rs.getString(1), rs.getString(2)});
                    }
                }
            }
            if (!listed)
                list.add(new String[] {file.length() > 10 ? file.substring(0, 10) : file, ""});
            return list;
        }

        /** Writes the member list of a file: a row with no member stands for "no members". */
        void setMembers(String lib, String file, List<String[]> list) throws SQLException {
            update("DELETE FROM QSYS.MEMBERS WHERE LIB = ? AND FIL = ?", lib, file);
            if (list.isEmpty())
                update("INSERT INTO QSYS.MEMBERS (LIB, FIL) VALUES (?, ?)", lib, file);
            for (String[] m : list)
                update("INSERT INTO QSYS.MEMBERS VALUES (?, ?, ?, ?)", lib, file, m[0], m[1]);
        }

        void addMember(String lib, String file, String member, String text) throws Exception {
            requireFile(lib, file);
            List<String[]> list = members(lib, file);
            if (list.stream().anyMatch(m -> m[0].equals(member)))
                throw new HostError(1, -1, "CPF5812", "Member " + member + " already exists in file " + lib + "/" + file + ".");
            list.add(new String[] {member, text.trim()});
            setMembers(lib, file, list);
        }

        void removeMember(String lib, String file, String member) throws Exception {
            requireMember(lib, file, member);
            List<String[]> list = members(lib, file);
            list.removeIf(m -> m[0].equals(member));
            setMembers(lib, file, list);
            if (list.isEmpty())
                try (Statement s = db.createStatement()) {
                    s.executeUpdate("DELETE FROM " + quote(lib) + "." + quote(file));
                }
        }

        void requireFile(String lib, String file) throws Exception {
            if (!exists("SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", lib, file))
                throw new HostError(1, -1, "CPF9812", "File " + file + " in library " + lib + " not found.");
        }

        void requireMember(String lib, String file, String member) throws Exception {
            requireFile(lib, file);
            // *FIRST, as on the host, is whichever member comes first
            if (members(lib, file).stream().noneMatch(m -> m[0].equals(member) || member.equals("*FIRST")))
                throw new HostError(1, -1, "CPF9815", "Member " + member + " file " + file + " in library " + lib + " not found.");
        }

        // ---- ROI ----

        void roi(Request q) throws Exception {
            List<Column> cols = new ArrayList<>();
            List<Object[]> rows = new ArrayList<>();
            switch (q.requestId) {
                case 0x1800: {  // libraries
                    String pattern = name(q, 0x3801);
                    boolean exact = q.number(0x3816, 0xF0) == 0xF1;
                    cols.add(charColumn("LIBRARY", 10));
                    cols.add(charColumn("TEXT", 50));
                    try (Statement s = db.createStatement();
                         ResultSet rs = s.executeQuery("SELECT SCHEMA_NAME, COALESCE(REMARKS, '') FROM INFORMATION_SCHEMA.SCHEMATA ORDER BY 1")) {
                        while (rs.next()) {
                            String lib = rs.getString(1);
                            boolean system = lib.equals("INFORMATION_SCHEMA") || lib.equals("QSYS");
                            if (exact ? lib.equals(pattern) : !system && matches(lib, pattern))
                                rows.add(new Object[] {lib, rs.getString(2)});
                        }
                    }
                    break;
                }
                case 0x1805: {  // members
                    String lib = name(q, 0x3801), pattern = name(q, 0x3802);
                    long wanted = q.number(0x3822, 0x20000000);
                    if ((wanted & 0x20000000) != 0) cols.add(charColumn("MEMBER", 10));
                    if ((wanted & 0x10000000) != 0) cols.add(charColumn("TEXT", 50));
                    List<String> files = new ArrayList<>();
                    try (PreparedStatement ps = db.prepareStatement(
                            "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? ORDER BY 1")) {
                        ps.setString(1, lib);
                        try (ResultSet rs = ps.executeQuery()) {
                            while (rs.next())
                                if (matches(rs.getString(1), pattern))
                                    files.add(rs.getString(1));
                        }
                    }
                    if (files.isEmpty())
                        throw new HostError(1, -1, "CPF9812", "File " + pattern + " in library " + lib + " not found.");
                    for (String f : files)
                        for (String[] m : members(lib, f)) {
                            List<Object> row = new ArrayList<>();
                            if ((wanted & 0x20000000) != 0) row.add(m[0]);
                            if ((wanted & 0x10000000) != 0) row.add(m[1]);
                            rows.add(row.toArray());
                        }
                    break;
                }
                case 0x1807: {  // fields
                    String lib = name(q, 0x3801), file = name(q, 0x3802);
                    long wanted = q.number(0x3824, 0x0A000000);
                    requireFile(lib, file);
                    Column[] fields;
                    try (Statement s = db.createStatement();
                         ResultSet rs = s.executeQuery("SELECT * FROM " + quote(lib) + "." + quote(file) + " WHERE 1 = 0")) {
                        fields = columns(rs.getMetaData());
                    }
                    Map<String, String> remarks = new HashMap<>();
                    try (PreparedStatement ps = db.prepareStatement("SELECT COLUMN_NAME, COALESCE(REMARKS, '')"
                            + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?")) {
                        ps.setString(1, lib);
                        ps.setString(2, file);
                        try (ResultSet rs = ps.executeQuery()) {
                            while (rs.next())
                                remarks.put(rs.getString(1), rs.getString(2));
                        }
                    }
                    // the field attributes the bitmap asks for, in bit order
                    Object[][] attributes = {
                            {0x08000000, charColumn("FIELD", 10)}, {0x04000000, charColumn("TEXT", 50)},
                            {0x02000000, charColumn("TYPE", 9)}, {0x01000000, new Column("LENGTH", 496, 4, 9, 0, 0)},
                            {0x00800000, charColumn("ALIAS", 30)}, {0x00200000, new Column("DIGITS", 500, 2, 4, 0, 0)},
                            {0x00100000, new Column("DECIMALS", 500, 2, 4, 0, 0)}};
                    for (Object[] a : attributes)
                        if ((wanted & (Integer) a[0]) != 0)
                            cols.add((Column) a[1]);
                    for (Column f : fields) {
                        List<Object> row = new ArrayList<>();
                        Object[] all = {f.name, remarks.getOrDefault(f.name, ""), typeName(f), f.length, f.name,
                                (f.type & ~1) == 484 || (f.type & ~1) == 488 ? f.precision : 0, f.scale};
                        for (int i = 0; i < attributes.length; i++)
                            if ((wanted & (Integer) attributes[i][0]) != 0)
                                row.add(all[i]);
                        rows.add(row.toArray());
                    }
                    break;
                }
                default:
                    throw new HostError(1, -1, "CPF2207", "ROI request " + Integer.toHexString(q.requestId) + " is not served.");
            }
            Column[] c = cols.toArray(new Column[0]);
            byte[] format = (q.ori & ORI_DATA_FORMAT) != 0 ? dataFormat(c) : null;
            byte[] data = (q.ori & ORI_RESULT_DATA) != 0 && !rows.isEmpty() ? resultData(c, rows) : null;
            send(q, 0, 0, format, data);
        }

        // ---- replies ----

        /** Sends a reply when the request asks for one; null parameters are left out. */
        void send(Request q, int classId, int rc, byte[]... params) throws IOException {
            if ((q.ori & ORI_REPLY) == 0)
                return;
            int length = 40;
            for (byte[] p : params)
                if (p != null)
                    length += p.length;
            out.writeInt(length);
            out.writeShort(0);
            out.writeShort(q.serverId);
            out.writeInt(0);
            out.writeInt(q.correlation);
            out.writeShort(20);
            out.writeShort(0x2800);
            out.writeInt(q.ori);
            out.writeInt(0);
            out.writeShort(0);
            out.writeShort(q.requestId);
            out.writeShort(q.requestId);
            out.writeShort(classId);
            out.writeInt(rc);
            for (byte[] p : params)
                if (p != null)
                    out.write(p);
            out.flush();
        }

        void error(Request q, HostError e) throws IOException {
            lastError = e;
            As400Host.log("database server: " + e.msgId + " " + e.getMessage());
            send(q, e.classId, e.rc, message(q.ori & (ORI_MSG_ID | ORI_FIRST_LEVEL | ORI_SECOND_LEVEL), e));
        }

        /** Message id (0x3801) and texts (0x3802, 0x3803) of an error, as the bitmap asks. */
        byte[] message(int ori, HostError e) {
            if (e == null)
                return null;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if ((ori & ORI_MSG_ID) != 0) {
                put(b, param(0x3801, cat(shortBytes(host.ccsid), host.toEbcdic(e.msgId, 7))));
            }
            for (int cp : new int[] {0x3802, 0x3803})
                if ((ori & (cp == 0x3802 ? ORI_FIRST_LEVEL : ORI_SECOND_LEVEL)) != 0) {
                    byte[] t = host.toEbcdic(e.getMessage());
                    put(b, param(cp, cat(shortBytes(host.ccsid), shortBytes(t.length), t)));
                }
            return b.size() == 0 ? null : b.toByteArray();
        }

        /** The 0x3804 server attributes: the client's own choices, then the host's. */
        byte[] attributes(Request q) {
            ByteBuffer a = ByteBuffer.allocate(88);
            a.putShort((short) q.number(0x3807, 5));
            a.putShort((short) q.number(0x3808, 0));
            a.putShort((short) q.number(0x3809, 0));
            a.putShort((short) q.number(0x380A, 0));
            a.putShort((short) q.number(0x380B, 0));
            a.putShort((short) q.number(0x380C, 1));
            a.putShort((short) q.number(0x380D, 0));
            a.putShort((short) 0);      // commitment control: none
            a.putShort((short) 0);      // DRDA package size
            a.put((byte) q.number(0x3805, 0xF0));
            a.putShort((short) host.ccsid);
            a.putShort((short) 0);      // NLSS
            // The job's language, sort sequence and language id go out as fixed strings here
            // whatever the client set, where the real server reports those of the job it runs in.
            a.put(host.toEbcdic("ENU", 3));
            a.put(host.toEbcdic("*HEX", 10));
            a.put(host.toEbcdic("", 10));
            a.put(host.toEbcdic("2924", 4));
            a.put(host.toEbcdic(host.settings.getProperty("as400.release"), 10));
            a.put(host.toEbcdic(host.systemName, 18));
            a.put(host.toEbcdic("", 10));
            return param(0x3804, cat(shortBytes(host.ccsid), a.array()));
        }

        /** The data format of a result: 0x3812 in the newer protocol, else 0x3805. */
        byte[] dataFormat(Column[] cols) {
            ByteBuffer b;
            if (newProtocol) {
                int size = 16 + cols.length * 48;
                byte[][] names = new byte[cols.length][];
                for (int i = 0; i < cols.length; i++) {
                    names[i] = host.toEbcdic(cols[i].name);
                    size += 8 + names[i].length;
                }
                b = ByteBuffer.allocate(size);
                b.putInt(1).putInt(cols.length).putInt(0).putInt(recordSize(cols));
                for (Column c : cols) {
                    b.putShort((short) 48).putShort((short) c.type).putInt(c.length).putShort((short) c.scale)
                            .putShort((short) c.precision).putShort((short) c.ccsid);
                    b.position(b.position() + 34);
                }
                for (byte[] n : names)
                    b.putInt(8 + n.length).putShort((short) 0x3840).putShort((short) host.ccsid).put(n);
                return param(0x3812, b.array());
            }
            b = ByteBuffer.allocate(8 + cols.length * 54);
            b.putInt(1).putShort((short) cols.length).putShort((short) recordSize(cols));
            for (Column c : cols) {
                byte[] n = host.toEbcdic(c.name);
                b.putShort((short) 54).putShort((short) c.type).putShort((short) c.length).putShort((short) c.scale)
                        .putShort((short) c.precision).putShort((short) c.ccsid);
                b.position(b.position() + 8);
                b.putShort((short) Math.min(30, n.length)).putShort((short) host.ccsid).put(host.toEbcdic(c.name, 30));
            }
            return param(0x3805, b.array());
        }

        /** Rows as result data: header, 2-byte null indicators, then the records. */
        byte[] resultData(Column[] cols, List<Object[]> rows) throws HostError {
            int rowSize = recordSize(cols);
            int header = newProtocol ? 20 : 14;
            ByteBuffer b = ByteBuffer.allocate(header + rows.size() * cols.length * 2 + rows.size() * rowSize);
            b.putInt(1).putInt(rows.size()).putShort((short) cols.length).putShort((short) 2);
            if (newProtocol)
                b.putInt(0).putInt(rowSize);
            else
                b.putShort((short) rowSize);
            for (Object[] row : rows)
                for (Object v : row)
                    b.putShort((short) (v == null ? -1 : 0));
            byte[] a = b.array();
            int off = b.position();
            for (Object[] row : rows)
                for (int i = 0; i < cols.length; i++) {
                    encodeField(cols[i], row[i], a, off);
                    off += cols[i].length;
                }
            return param(newProtocol ? 0x380E : 0x3806, a);
        }

        /**
         * The parameter markers' format as change-descriptor sends it: a header, then per field
         * LL, type, (two zero bytes in the wide form,) length, scale, precision and CCSID.
         */
        Column[] markerFormat(byte[] f, boolean wide) {
            int n = SignOnHost.readShort(f, wide ? 6 : 4);
            int off = wide ? 16 : 8;
            Column[] cols = new Column[n];
            for (int i = 0; i < n; i++, off += wide ? 14 : 12) {
                int at = off + (wide ? 6 : 4);
                cols[i] = new Column("", SignOnHost.readShort(f, off + 2), SignOnHost.readShort(f, at),
                        SignOnHost.readShort(f, at + 4), SignOnHost.readShort(f, at + 2), SignOnHost.readShort(f, at + 6));
            }
            return cols;
        }

        // ---- helpers ----

        /** A CCSID-tagged string parameter: CCSID, a 4-byte length for 13488 or else 2, the text. */
        String text(Request q, int cp) throws Exception {
            byte[] v = q.params.get(cp);
            if (v == null)
                throw new HostError(1, -1, "CPF2105", "Parameter " + Integer.toHexString(cp) + " missing.");
            int ccsid = SignOnHost.readShort(v, 0);
            int sl = ccsid == 13488 ? 6 : 4;
            return host.decode(ccsid, v, sl, v.length - sl);
        }

        /** An object name: upper case, without trailing blanks. */
        String name(Request q, int cp) throws Exception {
            return text(q, cp).trim().toUpperCase();
        }

        /**
         * The host's SQL in H2 terms: "LIB/FILE" becomes LIB.FILE under system naming, and the
         * FOR FETCH ONLY / FOR READ ONLY clause and the "? ROWS" of a block insert go.
         */
        String hostSql(String sql) throws SQLException {
            List<String> t = new ArrayList<>();
            for (int i = 0; i < sql.length(); ) {
                char ch = sql.charAt(i);
                int j = i + 1;
                if (ch == '\'' || ch == '"') {
                    while (j < sql.length() && (sql.charAt(j) != ch || j + 1 < sql.length() && sql.charAt(j + 1) == ch))
                        j += sql.charAt(j) == ch ? 2 : 1;
                    j = Math.min(j + 1, sql.length());
                } else if (Character.isLetterOrDigit(ch) || "_#$@".indexOf(ch) >= 0) {
                    while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || "_#$@".indexOf(sql.charAt(j)) >= 0))
                        j++;
                } else if (Character.isWhitespace(ch)) {
                    while (j < sql.length() && Character.isWhitespace(sql.charAt(j)))
                        j++;
                }
                t.add(sql.substring(i, j));
                i = j;
            }
            List<String> schemas = new ArrayList<>();
            try (Statement s = db.createStatement(); ResultSet rs = s.executeQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA")) {
                while (rs.next())
                    schemas.add(rs.getString(1));
            }
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < t.size(); i++) {
                String w = t.get(i);
                int p = prev(t, i), n = next(t, i);
                if (w.equals("/") && systemNaming && p >= 0 && n >= 0 && schemas.contains(identifier(t.get(p)))
                        && identifier(t.get(n)) != null) {
                    while (b.length() > 0 && Character.isWhitespace(b.charAt(b.length() - 1)))
                        b.setLength(b.length() - 1);
                    b.append('.');
                    i = n - 1;
                } else if (w.equalsIgnoreCase("FOR") && n >= 0 && next(t, n) >= 0
                        && (t.get(n).equalsIgnoreCase("FETCH") || t.get(n).equalsIgnoreCase("READ"))
                        && t.get(next(t, n)).equalsIgnoreCase("ONLY")) {
                    i = next(t, n);
                } else if (w.equals("?") && n >= 0 && t.get(n).equalsIgnoreCase("ROWS")) {
                    i = n;
                } else {
                    b.append(w);
                }
            }
            return b.toString().trim();
        }

        int prev(List<String> t, int i) {
            for (i--; i >= 0; i--)
                if (!t.get(i).isBlank())
                    return i;
            return -1;
        }

        int next(List<String> t, int i) {
            for (i++; i < t.size(); i++)
                if (!t.get(i).isBlank())
                    return i;
            return -1;
        }

        /** The name an identifier token stands for, or null when the token is none. */
        String identifier(String w) {
            if (w.length() > 1 && w.charAt(0) == '"')
                return w.substring(1, w.length() - 1).replace("\"\"", "\"");
            if (Character.isLetter(w.charAt(0)) || "_#$@".indexOf(w.charAt(0)) >= 0)
                return w.toUpperCase();
            return null;
        }

        boolean exists(String sql, String... values) throws SQLException {
            try (PreparedStatement ps = db.prepareStatement(sql)) {
                for (int i = 0; i < values.length; i++)
                    ps.setString(i + 1, values[i]);
                try (ResultSet rs = ps.executeQuery()) {
                    return rs.next();
                }
            }
        }

        void update(String sql, String... values) throws SQLException {
            try (PreparedStatement ps = db.prepareStatement(sql)) {
                for (int i = 0; i < values.length; i++)
                    ps.setString(i + 1, values[i]);
                ps.executeUpdate();
            }
        }
    }

    // ---- host types ----

    Column charColumn(String name, int length) {
        return new Column(name, 452, length, 0, 0, host.ccsid);
    }

    /** Host columns of a result: DECIMAL is packed, NUMERIC zoned, a counted BIGINT an INTEGER. */
    Column[] columns(ResultSetMetaData m) throws SQLException {
        Column[] c = new Column[m.getColumnCount()];
        for (int i = 1; i <= c.length; i++) {
            String name = m.getColumnLabel(i);
            int p = m.getPrecision(i), s = Math.max(0, m.getScale(i)), nullable = m.isNullable(i) == ResultSetMetaData.columnNoNulls ? 0 : 1;
            Column col;
            switch (m.getColumnType(i)) {
                case Types.CHAR:
                    col = new Column(name, 452, Math.min(Math.max(p, 1), 32765), 0, 0, host.ccsid);
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:
                    p = Math.min(Math.max(p, 1), 31);
                    s = Math.min(s, p);
                    col = "DECIMAL".equals(m.getColumnTypeName(i)) || m.getTableName(i).isEmpty()
                            ? new Column(name, 484, p / 2 + 1, p, s, 0) : new Column(name, 488, p, p, s, 0);
                    break;
                case Types.INTEGER:
                    col = new Column(name, 496, 4, 10, 0, 0);
                    break;
                case Types.SMALLINT:
                case Types.TINYINT:
                    col = new Column(name, 500, 2, 5, 0, 0);
                    break;
                case Types.BIGINT:
                    col = m.getTableName(i).isEmpty() ? new Column(name, 496, 4, 10, 0, 0) : new Column(name, 492, 8, 19, 0, 0);
                    break;
                case Types.REAL:
                    col = new Column(name, 480, 4, 24, 0, 0);
                    break;
                case Types.DOUBLE:
                case Types.FLOAT:
                    col = new Column(name, 480, 8, 53, 0, 0);
                    break;
                case Types.DATE:
                    col = new Column(name, 384, 10, 0, 0, host.ccsid);
                    break;
                case Types.TIME:
                    col = new Column(name, 388, 8, 0, 0, host.ccsid);
                    break;
                case Types.TIMESTAMP:
                    col = new Column(name, 392, 26, 0, 0, host.ccsid);
                    break;
                case Types.BINARY:
                    col = new Column(name, 452, Math.min(Math.max(p, 1), 32765), 0, 0, 65535);
                    break;
                case Types.VARBINARY:
                    col = new Column(name, 448, Math.min(Math.max(p, 1), 32740) + 2, 0, 0, 65535);
                    break;
                default:
                    col = new Column(name, 448, Math.min(Math.max(p, 1), 32740) + 2, 0, 0, host.ccsid);
            }
            c[i - 1] = new Column(col.name, col.type + nullable, col.length, col.precision, col.scale, col.ccsid);
        }
        return c;
    }

    static int recordSize(Column[] cols) {
        int n = 0;
        for (Column c : cols)
            n += c.length;
        return n;
    }

    static String typeName(Column c) {
        switch (c.type & ~1) {
            case 452: return c.ccsid == 65535 ? "HEX" : "CHAR";
            case 448: return "VARCHAR";
            case 484: return "PACKED";
            case 488: return "ZONED";
            case 480: return "FLOAT";
            case 384: return "DATE";
            case 388: return "TIME";
            case 392: return "TIMESTAMP";
            default: return "BINARY";
        }
    }

    /** A column's value as the encoder takes it: String, byte[], BigDecimal or Long. */
    static Object value(ResultSet rs, int i, Column c) throws SQLException {
        switch (c.type & ~1) {
            case 484: case 488: return rs.getBigDecimal(i);
            case 496: case 500: case 492: {
                long v = rs.getLong(i);
                return rs.wasNull() ? null : v;
            }
            case 480: {
                double v = rs.getDouble(i);
                return rs.wasNull() ? null : v;
            }
            default:
                return c.ccsid == 65535 ? rs.getBytes(i) : rs.getString(i);
        }
    }

    /** Writes one field in its host form; a null is written as blanks or zeros. */
    void encodeField(Column c, Object v, byte[] b, int off) throws HostError {
        int t = c.type & ~1;
        try {
            switch (t) {
                case 484:
                case 488: {
                    BigDecimal d = v == null ? BigDecimal.ZERO : ((BigDecimal) v).setScale(c.scale, RoundingMode.HALF_UP);
                    if (t == 484)
                        new AS400PackedDecimal(c.precision, c.scale).toBytes(d, b, off);
                    else
                        new AS400ZonedDecimal(c.precision, c.scale).toBytes(d, b, off);
                    return;
                }
                case 496: ByteBuffer.wrap(b, off, 4).putInt(v == null ? 0 : ((Number) v).intValue()); return;
                case 500: ByteBuffer.wrap(b, off, 2).putShort(v == null ? 0 : ((Number) v).shortValue()); return;
                case 492: ByteBuffer.wrap(b, off, 8).putLong(v == null ? 0 : ((Number) v).longValue()); return;
                case 480:
                    if (c.length == 4)
                        ByteBuffer.wrap(b, off, 4).putFloat(v == null ? 0 : ((Double) v).floatValue());
                    else
                        ByteBuffer.wrap(b, off, 8).putDouble(v == null ? 0 : (Double) v);
                    return;
                case 448: {
                    byte[] d = v == null ? new byte[0] : v instanceof byte[] ? (byte[]) v : host.toEbcdic((String) v);
                    int n = Math.min(d.length, c.length - 2);
                    ByteBuffer.wrap(b, off, 2).putShort((short) n);
                    System.arraycopy(d, 0, b, off + 2, n);
                    return;
                }
                default: {
                    byte[] d = v instanceof byte[] ? (byte[]) v : host.toEbcdic(v == null ? "" : (String) v, c.length);
                    System.arraycopy(d, 0, b, off, Math.min(d.length, c.length));
                }
            }
        } catch (RuntimeException e) {
            throw new HostError(2, -302, "SQL0302", "Value of " + c.name + " too long or out of range: " + e.getMessage());
        }
    }

    /** Reads one field of marker data in its host form. */
    Object decodeField(Column c, byte[] b, int off) throws Exception {
        switch (c.type & ~1) {
            case 484: return new AS400PackedDecimal(c.precision, c.scale).toObject(b, off);
            case 488: return new AS400ZonedDecimal(c.precision, c.scale).toObject(b, off);
            case 496: return ByteBuffer.wrap(b, off, 4).getInt();
            case 500: return ByteBuffer.wrap(b, off, 2).getShort();
            case 492: return ByteBuffer.wrap(b, off, 8).getLong();
            case 480: return c.length == 4 ? (double) ByteBuffer.wrap(b, off, 4).getFloat() : ByteBuffer.wrap(b, off, 8).getDouble();
            case 448: {
                int n = SignOnHost.readShort(b, off);
                return c.ccsid == 65535 ? java.util.Arrays.copyOfRange(b, off + 2, off + 2 + n) : host.decode(c.ccsid, b, off + 2, n);
            }
            case 384: case 388: case 392:
                return host.decode(c.ccsid, b, off, c.length).trim();
            default:
                return c.ccsid == 65535 ? java.util.Arrays.copyOfRange(b, off, off + c.length) : host.decode(c.ccsid, b, off, c.length);
        }
    }

    // ---- bytes ----

    static byte[] param(int cp, byte[] data) {
        return ByteBuffer.allocate(6 + data.length).putInt(6 + data.length).putShort((short) cp).put(data).array();
    }

    static byte[] shortBytes(int v) {
        return new byte[] {(byte) (v >> 8), (byte) v};
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts)
            b.write(p, 0, p.length);
        return b.toByteArray();
    }

    static void put(ByteArrayOutputStream b, byte[] p) {
        b.write(p, 0, p.length);
    }

    static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** A library, file or member name against a pattern: *ALL, *LIBL, *USRLIBL, ABC* or exact. */
    static boolean matches(String name, String pattern) {
        // *LIBL, *USRLIBL and *ALLUSR match every name here, as do *ALL and an empty pattern. On
        // the host, *LIBL is the job's library list, *USRLIBL the user part of that list and
        // *ALLUSR the user libraries only, so a listing here can hold schemas the host would leave
        // out.
        if (pattern.isEmpty() || pattern.equals("*ALL") || pattern.equals("*LIBL") || pattern.equals("*USRLIBL") || pattern.equals("*ALLUSR"))
            return true;
        if (pattern.endsWith("*"))
            return name.startsWith(pattern.substring(0, pattern.length() - 1));
        return name.equals(pattern);
    }

    static int sqlCode(SQLException e) {
        switch (e.getErrorCode()) {
            case 42102: case 42103: case 42104: case 90079: return -204;
            case 42122: return -206;
            case 42000: case 42001: return -104;
            case 23505: return -803;
            case 42101: return -601;
            // Only the H2 error codes listed above map to a DB2 SQL code, and every other failure
            // becomes -901 here. DB2 for i reports the code of the actual failure, so a client
            // that checks for one particular SQLCODE sees -901 instead.
            default: return -901;
        }
    }

    static String firstLine(Exception e) {
        String m = String.valueOf(e.getMessage());
        int nl = m.indexOf('\n');
        return nl < 0 ? m : m.substring(0, nl);
    }
}
