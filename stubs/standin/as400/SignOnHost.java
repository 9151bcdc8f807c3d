/*
 * Stand-in for the AS/400 sign-on host server (server id 0xE009, "as-signon"): exchange attributes
 * (0x7003), check a user and password (0x7004), change a password (0x7005) and end (0x7006),
 * checked against the stand-in's user profile. Big-endian throughout. A request is a 20-byte
 * header (length, header id, server id, instance, correlation, template length, request id) and
 * a body; a password request's body is one encryption byte, then LL(4) CP(2) value parameters in
 * EBCDIC: 0x1104 user, 0x1105 password, 0x110C old and 0x110D new password.
 */
package standin.as400;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class SignOnHost {

    private final As400Host host;

    SignOnHost(As400Host host) {
        this.host = host;
    }

    void serve(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        while (true) {
            byte[] hdr = new byte[20];
            try {
                in.readFully(hdr);
            } catch (java.io.EOFException e) {
                return;
            }
            int len = readInt(hdr, 0);
            int correlation = readInt(hdr, 12);
            int request = readShort(hdr, 18);
            byte[] body = new byte[len - 20];
            in.readFully(body);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            DataOutputStream r = new DataOutputStream(reply);
            switch (request) {
                case 0x7003: {      // exchange attributes: RC, version, level, seed
                    byte[] seed = new byte[8];
                    new SecureRandom().nextBytes(seed);
                    r.writeInt(0);
                    r.writeInt(10); r.writeShort(0x1101); r.writeInt(1);
                    r.writeInt(8); r.writeShort(0x1102); r.writeShort(2);
                    r.writeInt(14); r.writeShort(0x1103); r.write(seed);
                    break;
                }
                case 0x7004: {
                    Map<Integer, String> p = params(body);
                    int rc = host.checkPassword(p.getOrDefault(0x1104, ""), p.getOrDefault(0x1105, ""));
                    As400Host.log("sign-on server: user " + p.getOrDefault(0x1104, "").trim() + (rc == 0 ? " signed on" : " refused"));
                    r.writeInt(rc);
                    break;
                }
                case 0x7005: {
                    Map<Integer, String> p = params(body);
                    String user = p.getOrDefault(0x1104, "").trim().toUpperCase();
                    int rc = host.checkPassword(user, p.getOrDefault(0x110C, ""));
                    String newPassword = p.getOrDefault(0x110D, "").trim();
                    if (rc == 0 && newPassword.isEmpty())
                        rc = 0x00030001;    // new password not valid
                    if (rc == 0) {
                        host.passwords.put(user, newPassword);
                        As400Host.log("sign-on server: password of " + user + " changed");
                    }
                    r.writeInt(rc);
                    break;
                }
                case 0x7006:
                    return;
                default:
                    r.writeInt(0x00010001);     // request data error
            }
            byte[] b = reply.toByteArray();
            out.writeInt(20 + b.length);
            out.writeShort(0);
            out.writeShort(0xE009);
            out.writeInt(0);
            out.writeInt(correlation);
            out.writeShort(0);
            out.writeShort(request | 0x8000);
            out.write(b);
            out.flush();
        }
    }

    /** The LL/CP parameters after the encryption byte, values read as EBCDIC text. */
    private Map<Integer, String> params(byte[] body) {
        Map<Integer, String> p = new HashMap<>();
        for (int i = 1; i + 6 <= body.length; ) {
            int ll = readInt(body, i);
            if (ll < 6 || i + ll > body.length)
                break;
            p.put(readShort(body, i + 4), host.fromEbcdic(body, i + 6, ll - 6));
            i += ll;
        }
        return p;
    }

    static int readInt(byte[] b, int i) {
        return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
    }

    static int readShort(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }
}
