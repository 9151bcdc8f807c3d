package com.fenrelia.jtn5250.jtnconfshort;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Window;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import standin.applethost.AppletHost;
import standin.as400.As400Host;
import standin.server.ProductServer;

/** A display session started from the login applet, against the server and AS/400 stand-ins. */
class DisplaySessionTest {

	Path root;

	@Test
	void hostScreenShowsAndTypedFieldsReachTheHost() throws Exception {
		root = Files.createTempDirectory("webroot");
		Path from = Paths.get("stubs/webroot");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = root.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(to);
				else
					Files.copy(f, to);
			}
		}
		Properties p = new Properties();
		for (String k : new String[] { "telnet", "mapper", "signon", "database", "msgq" })
			p.setProperty("as400." + k + ".port", "0");
		As400Host as400 = As400Host.start(p);
		Properties settings = ProductServer.settings();
		settings.setProperty("webroot", root.toString());
		settings.setProperty("http.port", "0");
		settings.setProperty("proxy.port", "0");
		ProductServer server = ProductServer.start(settings);
		edit("Servers.Jtn", "HTTP.Port", server.httpPort(), "Proxy.Port", server.proxyPort());
		edit("Systems.Jtn", "TelnetPort#1", as400.port("telnet"), "SMPort#1", as400.port("mapper"));
		JPSPClient.sProxyIP = null;
		AppletHost host = AppletHost.open(new URL(server.url(), "JTNLogin.htm"));
		try {
			host.awaitStarted();
			JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
			SwingUtilities.invokeAndWait(() -> {
				applet.txtUser.setText("DEMO");
				applet.txtPassword.setText("DEMO1");
				applet.cmdCheckUser.doClick();
			});
			await(() -> applet.lcPrinterSessions != null && applet.SessData.getNumSessions() > 0);
			SwingUtilities.invokeLater(() -> applet.startDisplaySession(0));

			JKeyboard[] kb = new JKeyboard[1];
			await(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JKeyboard && w.isShowing())
						kb[0] = (JKeyboard) w;
				return kb[0] != null && screen(kb[0], applet).contains("Sign On");
			});
			for (char c : "demo".toCharArray())
				kb[0].stringTransAndSend(c);
			kb[0].SendSingleByte((byte) 0x18);	// Field Exit
			for (char c : "DEMO1".toCharArray())
				kb[0].stringTransAndSend(c);
			kb[0].SendSingleByte((byte) 0x13);	// Enter
			await(() -> screen(kb[0], applet).contains("Reply 1 Received"));
			String s = screen(kb[0], applet);
			assertTrue(s.contains("AID key . . . . . : Enter"), s);
			assertTrue(s.contains("DEMO accepted"), s);
		} finally {
			host.close();
			server.stop();
			as400.close();
		}
	}

	/** the screen text as the HLLAPI function 222 hands it over */
	static String screen(JKeyboard kb, JTNLoginEmFull applet) {
		kb.runHLLAPI(222);
		return applet.getHLLBuffer();
	}

	void edit(String name, Object... kv) throws Exception {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(root.resolve(name))) {
			p.load(in);
		}
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty((String) kv[i], String.valueOf(kv[i + 1]));
		try (OutputStream out = Files.newOutputStream(root.resolve(name))) {
			p.store(out, null);
		}
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void await(Check c) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !c.ok(); Thread.sleep(200))
			assertTrue(System.currentTimeMillis() < end, "timed out");
	}
}
