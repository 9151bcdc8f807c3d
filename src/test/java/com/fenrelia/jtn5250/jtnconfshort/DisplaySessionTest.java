package com.fenrelia.jtn5250.jtnconfshort;

import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.await;
import static com.fenrelia.jtn5250.jtnconfshort.RunningSession.closeMessageBox;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;


import org.junit.jupiter.api.Test;

/** A display session started from the login applet, against the server and AS/400 stand-ins. */
class DisplaySessionTest {

	@Test
	void hostScreenShowsAndTypedFieldsReachTheHost() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			JKeyboard kb = rs.start();
			JTNLoginEmFull applet = kb.sessionParams.applet;
			await(() -> screen(kb, applet).contains("Sign On"));
			for (char c : "demo".toCharArray())
				kb.stringTransAndSend(c);
			kb.SendSingleByte((byte) 0x18);	// Field Exit
			for (char c : "DEMO1".toCharArray())
				kb.stringTransAndSend(c);
			kb.SendSingleByte((byte) 0x13);	// Enter
			await(() -> screen(kb, applet).contains("Reply 1 Received"));
			String s = screen(kb, applet);
			assertTrue(s.contains("AID key . . . . . : Enter"), s);
			assertTrue(s.contains("DEMO accepted"), s);
		}
	}

	@Test
	void sslUserGetsTheHostScreenThroughTheTlsProxyPortAndIsRefusedOverHttp() throws Exception {
		try (RunningSession rs = new RunningSession()) {
			// the plain proxy port is out of reach: the session can only come through the TLS one
			rs.edit("Servers.Jtn", p -> p.setProperty("Proxy.Port", "1"));
			String https = "https://127.0.0.1:" + rs.load("Servers.Jtn").getProperty("HTTP.SSLPort") + "/SSLLogin.htm";
			JKeyboard kb = rs.start(https, "SSLUSER");
			await(() -> screen(kb, kb.sessionParams.applet).contains("Sign On"));

			JTNLoginEmFull plain = (JTNLoginEmFull) rs.open("JTNLogin.htm").applet();
			AppletLogin.enter(plain, "SSLUSER", "DEMO1");
			assertEquals(JTNLocales.MSG_WRONG_CONN_SSL, closeMessageBox());
			assertEquals(JTNLocales.MSG_WRONG_CONN_TYPE, plain.lblStatus.getText());
			assertNull(plain.lcPrinterSessions);
		}
	}

	/** the screen text as the HLLAPI function 222 hands it over */
	static String screen(JKeyboard kb, JTNLoginEmFull applet) {
		kb.runHLLAPI(222);
		return applet.getHLLBuffer();
	}
}
