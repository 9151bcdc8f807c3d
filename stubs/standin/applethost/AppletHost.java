/*
 * Stand-in for the web browser and its Java plug-in, which host the product's applets. It reads an
 * applet page (HTML with <applet code=…> and <param name=… value=…>) from the server stand-in,
 * creates the applet, and runs it in a window with this AppletStub and AppletContext: parameters
 * come from the page, the document base is the page's URL and the code base the folder that the
 * page (or its codebase attribute) names on the server; the page keeps its size; showDocument and
 * showStatus only log; audio clips play nothing. Then init() and start() run, on an applet thread
 * of their own as in the plug-in. The page script of this host is netscape.javascript.JSObject in stubs/;
 * its calls into the applet are script(method). The page's own <script> calls into the applet,
 * document.<applet name>.<method>(), are played once the applet has started and then every 5
 * seconds, each answer logged.
 */
package standin.applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletStub, AppletContext {

	private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
	private static final Pattern SCRIPT = Pattern.compile("<script\\b[^>]*>(.*?)</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern CALL = Pattern.compile("document\\.(\\w+)\\.(\\w+)\\(\\)");

	/** The applets of every open page, for getApplet. */
	private static final List<AppletHost> OPEN = new CopyOnWriteArrayList<>();

	private final URL page;
	private final URL codeBase;
	private final Map<String, String> attributes;
	private final Map<String, String> params = new HashMap<>();
	private final Map<String, InputStream> streams = new HashMap<>();
	/** The methods that the page's script calls on the applet. */
	private final Set<String> scriptCalls = new LinkedHashSet<>();
	private final Applet applet;
	private JFrame frame;
	private final Thread appletThread;
	private volatile boolean active;

	/** Opens the page given, by default the login page of the server stand-in's default port. */
	public static void main(String[] args) throws Exception {
		AppletHost host = open(new URL(args.length > 0 ? args[0] : "http://127.0.0.1:8080/JTNLogin.htm"));
		host.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	/** Reads the page, shows its applet in a window, and calls init() and start(). */
	public static AppletHost open(URL page) throws Exception {
		// the plug-in's cache folder, where applets keep what they fetch (JDTF's BSJDTF.EXE)
		if (System.getProperty("deployment.user.cachedir") == null) {
			System.setProperty("deployment.user.cachedir", Files.createTempDirectory("plugin-cache").toString());
		}
		String html;
		try (InputStream in = page.openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
		AppletHost host = new AppletHost(page, html);
		OPEN.add(host);
		host.appletThread.start();
		return host;
	}

	private AppletHost(URL page, String html) throws Exception {
		this.page = page;
		Map<String, String> applet = null;
		Matcher tag = TAG.matcher(html);
		while (tag.find()) {
			Map<String, String> a = attributes(tag.group(2));
			if (tag.group(1).equalsIgnoreCase("applet") && applet == null) {
				applet = a;
			} else if (applet != null && a.containsKey("name")) {
				params.put(a.get("name").toLowerCase(), a.getOrDefault("value", ""));
			}
		}
		if (applet == null) {
			throw new IllegalArgumentException("no <applet> in " + page);
		}
		attributes = applet;
		codeBase = new URL(page, attributes.getOrDefault("codebase", "."));
		Matcher script = SCRIPT.matcher(html);
		while (script.find()) {
			Matcher call = CALL.matcher(script.group(1));
			while (call.find()) {
				if (call.group(1).equals(attributes.get("name"))) {
					scriptCalls.add(call.group(2));
				}
			}
		}
		String code = attributes.get("code").replaceAll("\\.class$", "").replace('/', '.');
		this.applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		this.applet.setStub(this);
		int width = Integer.parseInt(attributes.getOrDefault("width", "400"));
		int height = Integer.parseInt(attributes.getOrDefault("height", "300"));
		// the plug-in shows the applet's panel first: init() may already paint
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame(page.toString());
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			this.applet.setPreferredSize(new Dimension(width, height));
			frame.getContentPane().add(this.applet);
			frame.pack();
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					close();
				}
			});
			frame.setVisible(true);
		});
		appletThread = new Thread(() -> {
			this.applet.init();
			active = true;
			this.applet.start();
			// as the plug-in, lay out and paint the applet once it has started: start() may swap its panels.
			// The applet has a native window of its own, which the frame's repaint does not reach.
			SwingUtilities.invokeLater(() -> {
				frame.validate();
				this.applet.repaint();
			});
			if (!scriptCalls.isEmpty()) {
				playScript();
			}
		}, "applet " + code);
	}

	private static Map<String, String> attributes(String text) {
		Map<String, String> a = new HashMap<>();
		Matcher m = ATTRIBUTE.matcher(text);
		while (m.find()) {
			String v = m.group(2);
			if (v.startsWith("\"") || v.startsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			a.put(m.group(1).toLowerCase(), v);
		}
		return a;
	}

	public Applet applet() {
		return applet;
	}

	public JFrame frame() {
		return frame;
	}

	/**
	 * A call of the page's script into the applet (LiveConnect: document.<applet name>.<method>()),
	 * as the product's pages poll getStationID, getPrinterStatus, minimizeWindow and getClientID.
	 */
	public Object script(String method) throws Exception {
		return applet.getClass().getMethod(method).invoke(applet);
	}

	/** Calls the page script's methods now and then every 5 seconds, until the page closes; logs each answer. */
	private void playScript() {
		Timer timer = new Timer("page script", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!active) {
					timer.cancel();
					return;
				}
				for (String method : scriptCalls) {
					String call = "document." + attributes.get("name") + "." + method + "()";
					try {
						System.out.println("browser: script " + call + " = " + script(method));
					} catch (Exception e) {
						System.out.println("browser: script " + call + " failed: " + (e.getCause() != null ? e.getCause() : e));
					}
				}
			}
		}, 0, 5000);
	}

	/** Waits until init() and start() have returned. */
	public void awaitStarted() throws InterruptedException {
		appletThread.join();
	}

	/** Stops and destroys the applet and closes its window, as leaving the page does. */
	public synchronized void close() {
		if (!OPEN.remove(this)) {
			return;
		}
		active = false;
		applet.stop();
		applet.destroy();
		SwingUtilities.invokeLater(frame::dispose);
	}

	// AppletStub

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public URL getDocumentBase() {
		return page;
	}

	@Override
	public URL getCodeBase() {
		return codeBase;
	}

	@Override
	public String getParameter(String name) {
		return params.get(name.toLowerCase());
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	/** The page's width and height stay, as in the browser. */
	@Override
	public void appletResize(int width, int height) {
	}

	// AppletContext

	@Override
	public AudioClip getAudioClip(URL url) {
		return new AudioClip() {
			public void play() {
			}

			public void loop() {
			}

			public void stop() {
			}
		};
	}

	@Override
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	@Override
	public Applet getApplet(String name) {
		for (AppletHost h : OPEN) {
			if (name.equalsIgnoreCase(h.attributes.get("name"))) {
				return h.applet;
			}
		}
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		List<Applet> all = new CopyOnWriteArrayList<>();
		OPEN.forEach(h -> all.add(h.applet));
		return Collections.enumeration(all);
	}

	@Override
	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	@Override
	public void showDocument(URL url, String target) {
		System.out.println("browser: showDocument " + url + " in " + target);
	}

	@Override
	public void showStatus(String status) {
		System.out.println("browser: status " + status);
	}

	@Override
	public void setStream(String key, InputStream stream) {
		streams.put(key, stream);
	}

	@Override
	public InputStream getStream(String key) {
		return streams.get(key);
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}
}
