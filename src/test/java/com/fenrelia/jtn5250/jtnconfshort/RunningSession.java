package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.SessNevigator;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.MenuInfo;
import com.fenrelia.jtn5250.jtnlocales.EnglishLOC;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;
import com.fenrelia.jtn5250.jtnuigs.JTNuigs;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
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
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import standin.applethost.AppletHost;
import standin.as400.As400Host;
import standin.server.ProductServer;

/**
 * Test helper: the server stand-in in this process, serving a copy of stubs/webroot, with the
 * AS/400 stand-in behind it; the pages of the login applet it serves, and display sessions that
 * DEMO starts from the applet's session list. Also the AS/400 stand-in alone, and a display session
 * window opened without a host.
 */
public class RunningSession implements AutoCloseable {

	public final Path root;
	/** null when the session runs without a host */
	public final As400Host as400;
	public final ProductServer server;
	private final List<AppletHost> pages = new ArrayList<>();

	/** The server and AS/400 stand-ins on a copy of stubs/webroot in a new folder. */
	public RunningSession() throws Exception {
		this(Files.createTempDirectory("webroot"), true);
	}

	/**
	 * The server stand-in on a copy of stubs/webroot made at root, so that what the tests save stays
	 * out of stubs/webroot; with withHost the AS/400 stand-in too, whose ports Systems.Jtn then names.
	 */
	public RunningSession(Path root, boolean withHost) throws Exception {
		this.root = root;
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
		as400 = withHost ? host() : null;
		Properties settings = ProductServer.settings();
		settings.setProperty("webroot", root.toString());
		settings.setProperty("http.port", String.valueOf(freePort()));
		settings.setProperty("proxy.port", String.valueOf(freePort()));
		for (String port : new String[] { "proxy.sslport", "https.port", "httpsc.port" })
			settings.setProperty(port, String.valueOf(freePort()));
		if (withHost)
			settings.setProperty("msgq.port", String.valueOf(as400.port("msgq")));
		server = ProductServer.start(settings);
		edit("Servers.Jtn", p -> {
			p.setProperty("HTTP.Port", String.valueOf(server.httpPort()));
			p.setProperty("Proxy.Port", String.valueOf(server.proxyPort()));
			p.setProperty("Proxy.SSLPort", settings.getProperty("proxy.sslport"));
			p.setProperty("HTTP.SSLPort", settings.getProperty("https.port"));
			p.setProperty("HTTP.SSLCPort", settings.getProperty("httpsc.port"));
		});
		if (withHost)
			edit("Systems.Jtn", p -> {
				p.setProperty("TelnetPort#1", String.valueOf(as400.port("telnet")));
				p.setProperty("SMPort#1", String.valueOf(as400.port("mapper")));
			});
		// as in a new browser: no proxy address set yet by another test's program
		JPSPClient.sProxyIP = null;
	}

	/** The AS/400 stand-in, each of its servers on a free port, with the settings given in pairs. */
	public static As400Host host(String... settings) throws Exception {
		Properties p = new Properties();
		for (String n : new String[] { "telnet", "mapper", "signon", "database", "msgq" })
			p.setProperty("as400." + n + ".port", "0");
		for (int i = 0; i < settings.length; i += 2)
			p.setProperty(settings[i], settings[i + 1]);
		return As400Host.start(p);
	}

	public Properties load(String name) throws Exception {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(root.resolve(name))) {
			p.load(in);
		}
		return p;
	}

	public void store(String name, Properties p) throws Exception {
		try (OutputStream out = Files.newOutputStream(root.resolve(name))) {
			p.store(out, null);
		}
	}

	/** Changes a properties file of the web root. */
	public void edit(String name, Consumer<Properties> change) throws Exception {
		edit(name, change, name);
	}

	/** Loads a web root file, changes it and stores it under the name given. */
	public void edit(String name, Consumer<Properties> change, String as) throws Exception {
		Properties p = load(name);
		change.accept(p);
		store(as, p);
	}

	/** Opens a page of the server in the applet host and waits for its applet's start. */
	public AppletHost open(String page) throws Exception {
		AppletHost host = AppletHost.open(new URL(server.url(), page));
		pages.add(host);
		host.awaitStarted();
		// the page in view, above the windows of earlier tests: the no-login panel starts at its first paint
		SwingUtilities.invokeAndWait(host.frame()::toFront);
		return host;
	}

	/** DEMO logs in and starts the first row of its session list; returns that session's window. */
	public JKeyboard start() throws Exception {
		return start("JTNLogin.htm", "DEMO");
	}

	/** The user (password DEMO1) logs in on the page and starts the first row of the session list; its window. */
	public JKeyboard start(String page, String user) throws Exception {
		JPSPClient.sProxyIP = null;
		JTNLoginEmFull applet = (JTNLoginEmFull) open(page).applet();
		AppletLogin.enter(applet, user, "DEMO1");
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
		if (as400 != null)
			as400.close();
	}

	/**
	 * A display session window of USR1 on the profile DEMODSP as the applet opens it after login
	 * (JTNuigs builds JDisplay and JKeyboard), with its web root in a folder. No host is connected.
	 */
	public static JTNuigs withoutHost(Path web, int type, String title, Vector sessions) throws Exception {
		final URL base = web.toUri().toURL();
		JTNLoginEmFull applet = new JTNLoginEmFull();
		// the login window's session table, which each session window reports to
		applet.lcPrinterSessions = new BMultiColumnListJ(applet, false);
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int w, int h) { }
		});
		applet.sessNevigator = new SessNevigator();
		// as the applet's init sets them: files from the code base itself, the platform
		applet.bDebugMode = true;
		applet.bIsWinOs = false;
		applet.bIsLinuxOs = true;
		JTNUsersFileData user = new JTNUsersFileData(applet, "Users/USR1.JTN", false);
		user.initialize(true);
		DisplaySession session = new DisplaySession("USR1", 1, type, "English", new EnglishLOC(), "Cp037", new Codepage("Cp037"),
				"23", false, 0, "127.0.0.1", "AS1", 1.0, "DEMODSP", 0, 0, user, applet, 0, title, "S1", false, false,
				false, false, false, false, false, false, "", false, "", true, false,
				new Vector(), sessions, new Vector(), new MenuInfo(true), (byte) 0, 0, false);
		return new JTNuigs(session, null);
	}

	/** A display profile: the 32 attributes in the colour given on black, mono white on black. */
	public static String displayProfile(int colour) {
		StringBuilder dpp = new StringBuilder("Color_mode=true\nMEx_mode=false\nFullMM_mode=false\n");
		for (int i = 0; i < 32; i++) {
			dpp.append("ColorFieldAtt#").append(i).append("=").append(colour).append(", -16777216, false, false, false\n");
			dpp.append("MonoFieldAtt#").append(i).append("=-1, -16777216, false, false, false\n");
			dpp.append("MExFieldAtt#").append(i).append("=-16777216, -1\n");
		}
		return dpp.toString();
	}

	/** The first component of the type below c, depth first, that matches; null when none does. */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<? super T> match) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && match.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, match);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** The first component of the type below c. */
	public static <T extends Component> T find(Container c, Class<T> type) {
		return find(c, type, x -> true);
	}

	/** The first button of the type below c with that label (AWT) or text (Swing). */
	public static <T extends Component> T find(Container c, Class<T> type, String label) {
		return find(c, type, x -> label.equals(x instanceof Button ? ((Button) x).getLabel()
				: x instanceof AbstractButton ? ((AbstractButton) x).getText() : null));
	}

	/** Waits for a showing window of the type. */
	public static <T extends Window> T await(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		await(() -> {
			found[0] = Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null);
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Waits for a button in a showing container of the type, such as a dialog or a shown menu. */
	public static AbstractButton await(Class<? extends Container> type, Predicate<AbstractButton> match) throws Exception {
		AbstractButton[] found = new AbstractButton[1];
		await(() -> {
			for (Window w : Window.getWindows()) {
				Container c = type.isInstance(w) ? w : find(w, type, Component::isVisible);
				found[0] = c == null || !c.isShowing() ? null : find(c, AbstractButton.class, match);
				if (found[0] != null) {
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Waits for the applet's message box, closes it, and returns its text. */
	public static String closeMessageBox() throws Exception {
		BMsgBox box = await(BMsgBox.class);
		String text = find(box, BMultiLineLabel.class).getText();
		SwingUtilities.invokeAndWait(box::dispose);
		return text;
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(100))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	/** A free port below 32768: the program keeps the proxy port in a short. */
	public static int freePort() throws Exception {
		for (int port = 20000 + (int) (Math.random() * 10000);; port++)
			try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
				return port;
			} catch (java.io.IOException taken) {
			}
	}
}
