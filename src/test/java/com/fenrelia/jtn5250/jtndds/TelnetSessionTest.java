/*
 * Checks display sessions linked the way JTNdds, JTNhd and JTNcm are linked for a live session.
 * One test feeds telnet option requests straight into JTNhd and reads the answers a Host5250.Wire
 * keeps. The other connects through the server's proxy port to the AS/400 telnet server, signs on,
 * and ends with F3. Screen sits above dds: each screen update turns the station buffer into text
 * rows and wakes threads blocked in await, so the test thread can wait for a screen that the
 * connection's threads produce.
 */
package com.fenrelia.jtn5250.jtndds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTNErrorNotify;
import com.fenrelia.jtn5250.jtncm.JTNcm;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;
import com.fenrelia.jtn5250.jtnhd.JTNhd;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

import java.io.ByteArrayInputStream;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Telnet sessions as JTN5250run links them (JTNdds, JTNhd, JTNcm), through the product server's
 * proxy port and its relay to the AS/400 stand-in's telnet server.
 */
class TelnetSessionTest {

    /**
     * One server for the whole class, started before the first test and closed after the last.
     */
    static RunningSession rs;

    @BeforeAll
    static void start() throws Exception {
        rs = new RunningSession();
    }

    @AfterAll
    static void stop() throws Exception {
        rs.close();
    }

    /** The screen the display session's users get, as text rows. */
    static final class Screen implements JTN5250Listener {
        final Codepage codepage = new Codepage("Cp037");
        /**
         * The latest rendering; it is read and written only under the Screen's lock.
         */
        String text = "";

        public synchronized boolean DataFromHost(Object data) {
            // dds passes its Station as the data of each screen update.
            Station st = (Station) data;
            byte[] b = st.getreg_buf();
            StringBuilder t = new StringBuilder();
            // Covers maxrow times maxcol cells, 1920 for 24 by 80, and starts a new line before
            // each row, so the text begins with a newline.
            for (int i = 0; i < st.getmaxrow() * st.getmaxcol(); i++) {
                if (i % st.getmaxcol() == 0)
                    t.append('\n');
                // Bytes below 0x40 become spaces, so only the rest are decoded through the code
                // page.
                t.append((b[i] & 0xFF) < 0x40 ? ' ' : codepage.ByteToChar(new byte[] {b[i]}));
            }
            text = t.toString();
            // Wakes any thread blocked in await so it checks the new text.
            notifyAll();
            return true;
        }

        public boolean DataFromUser(Object data) {
            return false;
        }

        public void closeJTN5250() {
        }

        public boolean AddUser(JTN5250Listener l) {
            return false;
        }

        public boolean AddHost(JTN5250Listener l) {
            return false;
        }

        synchronized String await(Predicate<String> shown) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // Each pass waits up to 200 ms or until notified, for at most 10 seconds overall; on
            // timeout the last text is returned so the caller's assertion message shows the
            // screen.
            while (!shown.test(text) && System.currentTimeMillis() < end)
                wait(200);
            return text;
        }
    }

    static void keys(JTNdds dds, Codepage cp, String text) throws Exception {
        // Each character is converted and sent on its own, one key per call.
        for (char c : text.toCharArray())
            dds.DataFromUser(new ByteArrayInputStream(cp.StrToBytes(String.valueOf(c))));
    }

    static void key(JTNdds dds, byte code) throws Exception {
        dds.DataFromUser(new ByteArrayInputStream(new byte[] {code}));
    }

    @Test
    void eachOptionOfAPacketIsAnsweredOnceAndUnknownOnesAreRefused() throws Exception {
        Host5250.Wire wire = new Host5250.Wire(Host5250.session());
        JTNhd hd = Host5250.link(new JTNdds(Host5250.session(), 2), wire);
        byte iac = (byte) 0xff, will = (byte) 0xfb, wont = (byte) 0xfc, dont = (byte) 0xfe, doo = (byte) 0xfd;
        // DO TERMINAL-TYPE, WILL END-OF-RECORD, DONT TIMING-MARK, DO BINARY, DO NAWS
        hd.DataFromHost(new ByteArrayInputStream(new byte[] {iac, doo, 24, iac, will, 25, iac, dont, 6, iac, doo, 0, iac, doo, 31}));
        // Five requests get four answers in one write: WILL TERMINAL-TYPE, DO END-OF-RECORD, WILL
        // BINARY and WONT NAWS, while DONT TIMING-MARK gets no answer.
        assertArrayEquals(new byte[] {iac, will, 24, iac, doo, 25, iac, will, 0, iac, wont, 31}, wire.last());
    }

    @Test
    void displaySessionShowsTheFirstScreenAndTypedFieldsComeBackOnTheNext() throws Exception {
        Codepage cp = new Codepage("Cp037");
        // The telnet port of the AS/400 server goes in as a string, next to the proxy port that cm
        // connects to.
        DisplaySession ds = new DisplaySession("DEMO", 0, 2, "en", null, "Cp037", cp, String.valueOf(rs.as400.port("telnet")),
                false, rs.server.proxyPort(), "127.0.0.1", "DEMO400", 1.0, "demo", 0L, 0L, null, null, 0, "DSP01", "DSP01",
                false, false, false, false, false, false, false, false, "", false, "", false, false,
                new Vector(), new Vector(), new Vector(), null, (byte) 0, JTNcm.KA_NO_OP, false);
        // CloseEmulation counts the latch down, which is how the test learns that the host closed
        // the session.
        CountDownLatch closed = new CountDownLatch(1);
        JTNErrorNotify notify = new JTNErrorNotify() {
            public void CloseEmulation(String message) {
                closed.countDown();
            }

            public void setSessionName(String name) {
            }
        };
        Screen screen = new Screen();
        JTNdds dds = new JTNdds(ds, ds.terminalType);
        JTNhd hd = new JTNhd(ds);
        JTNcm cm = new JTNcm(ds, notify);
        // The links go both ways at each level: screen above dds, dds with hd, and hd with cm.
        dds.AddUser(screen);
        dds.AddHost(hd);
        hd.AddUser(dds);
        hd.AddHost(cm);
        cm.AddUser(hd);
        StringBuffer request = ds.getConnectRequest(false, new StringBuffer(), ds.sessionName, 0);
        StringBuffer error = new StringBuffer();
        // The error buffer is filled only when the connect fails, and becomes the assertion
        // message.
        assertTrue(cm.connect("127.0.0.1", rs.server.proxyPort(), false, request, error, 0L, 0L), error.toString());
        try {
            // Waits until the sign-on text and the device name both show, because the screen may
            // arrive in parts.
            String first = screen.await(t -> t.contains("Sign On") && t.contains("DSP01"));
            assertTrue(first.contains("Display . . . . . : DSP01") && first.contains("Password"), first);

            // User, password and program go into three fields in turn, with Tab between them and
            // Enter to send.
            keys(dds, cp, "DEMO");
            key(dds, Cons.KC_TAB);
            keys(dds, cp, "DEMO1");
            key(dds, Cons.KC_TAB);
            keys(dds, cp, "QCMD");
            key(dds, Cons.KC_ENTER);
            String next = screen.await(t -> t.contains("Reply 1 Received"));
            assertTrue(next.contains("AID key . . . . . : Enter"), next);
            assertTrue(next.contains("User                : DEMO"), next);
            // The host shows only the password's length, 5 for DEMO1, and not the password itself.
            assertTrue(next.contains("Password            : ***** (5 characters)"), next);
            assertTrue(next.contains("Program/procedure   : QCMD"), next);
            assertTrue(next.contains("Sign-on check . . : DEMO accepted"), next);

            // The latch proves the close came from the host, not from this side.
            key(dds, Cons.KC_CMD3);     // F3 ends the session: the host closes it
            assertTrue(closed.await(10, TimeUnit.SECONDS));
        } finally {
            // The connection is closed even when an assertion fails, so the server is not left
            // with an open session.
            cm.disconnect();
        }
    }
}
