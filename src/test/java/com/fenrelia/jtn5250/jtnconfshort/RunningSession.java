package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Window;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;

import standin.applethost.AppletHost;
import standin.as400.As400Host;
import standin.server.ProductServer;

/**
 * Test helper: the server and AS/400 stand-ins in this process, serving a copy of stubs/webroot,
 * and display sessions that DEMO starts from the login applet's session list.
 */
public class RunningSession implements AutoCloseable {

	public final Path root;
	private final As400Host as400;
	private final ProductServer server;
	private final List<AppletHost> pages = new ArrayList<>();

	public RunningSession() throws Exception {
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
		Properties ports = new Properties();
		for (String n : new String[] { "telnet", "mapper", "signon", "database", "msgq" })
			ports.setProperty("as400." + n + ".port", "0");
		as400 = As400Host.start(ports);
		Properties settings = ProductServer.settings();
		settings.setProperty("webroot", root.toString());
		settings.setProperty("http.port", "0");
		settings.setProperty("proxy.port", String.valueOf(freePort()));
		server = ProductServer.start(settings);
		edit("Servers.Jtn", p -> {
			p.setProperty("HTTP.Port", String.valueOf(server.httpPort()));
			p.setProperty("Proxy.Port", String.valueOf(server.proxyPort()));
		});
		edit("Systems.Jtn", p -> p.setProperty("TelnetPort#1", String.valueOf(as400.port("telnet"))));
	}

	/** Changes a properties file of the web root. */
	public void edit(String name, Consumer<Properties> change) throws Exception {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(root.resolve(name))) {
			p.load(in);
		}
		change.accept(p);
		try (OutputStream out = Files.newOutputStream(root.resolve(name))) {
			p.store(out, null);
		}
	}

	/** DEMO logs in and starts the first row of its session list; returns that session's window. */
	public JKeyboard start() throws Exception {
		JPSPClient.sProxyIP = null;
		AppletHost host = AppletHost.open(new URL(server.url(), "JTNLogin.htm"));
		pages.add(host);
		host.awaitStarted();
		JTNLoginEmFull applet = (JTNLoginEmFull) host.applet();
		SwingUtilities.invokeAndWait(() -> {
			applet.txtUser.setText("DEMO");
			applet.txtPassword.setText("DEMO1");
			applet.cmdCheckUser.doClick();
		});
		await(() -> applet.vDPropInfo != null);
		applet.setStartState(0);
		JKeyboard[] k = new JKeyboard[1];
		await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JKeyboard && w.isShowing() && ((JKeyboard) w).sessionParams.applet == applet)
					k[0] = (JKeyboard) w;
			return k[0] != null;
		});
		return k[0];
	}

	public void close() throws Exception {
		for (AppletHost page : pages)
			page.close();
		server.stop();
		as400.close();
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(100))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	/** A free port below 32768: the program keeps the proxy port in a short. */
	private static int freePort() throws Exception {
		for (int port = 20000 + (int) (Math.random() * 10000);; port++)
			try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
				return port;
			} catch (java.io.IOException taken) {
			}
	}
}
