package com.fenrelia.jtn5250.jtnhd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.FrameSCS.FrameSCS;
import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.JTNErrorNotify;
import com.fenrelia.jtn5250.PrinterSession;
import com.fenrelia.jtn5250.jtncm.JTNcm;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A printer session as JTN5250scsrun links it (JTNSCShdc and JTNcm, with the applet's FrameSCS
 * row), through the product server's relay to the AS/400 stand-in's printer device.
 */
class PrinterSessionTest {

    static RunningSession rs;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        rs = new RunningSession();
    }

    @AfterAll
    static void stop() throws Exception {
        rs.close();
    }

    /** The applet's table row of the session, kept here instead of in the applet's table. */
    static final class Row extends FrameSCS {
        volatile String status = "";

        Row(JTNLoginEmFull applet, SessionInfo info) {
            super(null, applet, info, 0, null, "DEMO400", true);
        }

        public void putStatusLineHost(String s) {
            status = s;
        }

        public void putJobStatus(String s) {
        }

        public void putBytesRec(String s) {
        }

        public void putSetTitle(String s) {
        }
    }

    @Test
    void printerSessionReceivesThePrintJobAndSpoolsIt() throws Exception {
        SessionInfo info = new SessionInfo();
        info.sSessName = "PRT01";
        info.sProfileName = info.sProfileHebName = "prt";
        info.sPrtMsgBox = "0";
        info.sSysDefMask = "00000000";
        info.sUseCustomDrv = "0";
        info.sCustomDrvName = "";
        info.sMessageQueue = "QSYSOPR";
        info.sMessQueueLib = "*LIBL";
        info.sInitialFont = "1";
        info.sHostDefinitions = "1";
        info.sPCPrinter = "";
        // the printer client's folder, where the spool folders go; it can't run here
        Properties printerCfg = new Properties();
        printerCfg.setProperty("PrinterExe", "\"" + dir + "//bspremul\"");
        JTNLoginEmFull applet = new JTNLoginEmFull();
        PrinterSession ps = new PrinterSession("DEMO", 0, 4, "en", null, "Cp037", new Codepage("Cp037"),
                String.valueOf(rs.as400.port("telnet")), false, rs.server.proxyPort(), "127.0.0.1", "DEMO400", 1.0, "prt", 0L, 0L,
                null, applet, 0, printerCfg, "1", info, JTNcm.KA_NO_OP, "", "", false);
        Row row = new Row(applet, info);
        JTNSCShdc hdc = new JTNSCShdc(ps, row);
        JTNcm cm = new JTNcm(ps, new JTNErrorNotify() {
            public void CloseEmulation(String message) {
            }

            public void setSessionName(String name) {
            }
        });
        hdc.AddHost(cm);
        cm.AddUser(hdc);
        StringBuffer error = new StringBuffer();
        assertTrue(cm.connect("127.0.0.1", rs.server.proxyPort(), false, ps.getConnectRequest(false, new StringBuffer(), "PRT01", 0),
                error, 0L, 0L), error.toString());
        try {
            // the job's first spool file: the SCS text lines and the form feed, headers stripped
            Codepage cp = new Codepage("Cp037");
            String job = "";
            for (long end = System.currentTimeMillis() + 10000; !job.endsWith("\f") && System.currentTimeMillis() < end; ) {
                Thread.sleep(200);
                try (Stream<Path> files = Files.walk(dir)) {
                    List<Path> spooled = files.filter(f -> f.toString().endsWith(".ebc")).sorted().collect(Collectors.toList());
                    if (!spooled.isEmpty()) {
                        byte[] b = Files.readAllBytes(spooled.get(0));
                        job = cp.ByteToStr(b, b.length).replace('\u0085', '\n').replace('\u000c', '\f');
                    }
                }
            }
            assertTrue(job.startsWith("Print job from system DEMO400 to printer PRT01\n"), job);
            assertTrue(job.contains("Message queue . . . : *LIBL/QSYSOPR\n"), job);
            assertTrue(job.endsWith("\n\f"), job);
            assertEquals("Available", row.status);
        } finally {
            cm.disconnect();
        }
    }
}
