/*
 * Stand-in for the product's own server, which the applet is loaded from: its web server (the
 * server's files, the servlets serverinfo, myip, helprequest and pcl, and the page
 * dspprd/ipaddress.aspx) and its proxy port (see
 * ProxyPort). It serves the folder stubs/webroot, matching file names without regard to case, as
 * the product's Windows server does. Settings are in stubs/server.properties; a -D system property
 * of the same name overrides each one. It binds 127.0.0.1 only. Over TLS it serves the proxy port's
 * services on a port of their own, and the web server on two https ports, of which the second asks
 * for a client certificate but needs none.
 */
package standin.server;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

public class ProductServer {

	/** The server version that the applet's checkServerVersion reads: the text between '=' and ':'. */
	static final String VERSION = "5.55";

	final Path root;
	final String msgqHost;
	final int msgqPort;
	private final ServerSocket http;
	private final ProxyPort proxy;
	private final ServerSocket sslProxy, https;
	private final SSLServerSocket httpsc;

	private ProductServer(Properties p) throws IOException {
		root = Paths.get(p.getProperty("webroot")).toAbsolutePath().normalize();
		msgqHost = p.getProperty("msgq.host");
		msgqPort = Integer.parseInt(p.getProperty("msgq.port"));
		InetAddress local = InetAddress.getByName("127.0.0.1");
		http = new ServerSocket(Integer.parseInt(p.getProperty("http.port")), 50, local);
		proxy = new ProxyPort(this, new ServerSocket(Integer.parseInt(p.getProperty("proxy.port")), 50, local));
		accept(http, "http", this::serveHttp);
		accept(proxy.socket, "proxy", proxy::serve);
		SSLServerSocketFactory tls = tls(Paths.get(p.getProperty("ssl.keys")));
		sslProxy = tls.createServerSocket(Integer.parseInt(p.getProperty("proxy.sslport")), 50, local);
		https = tls.createServerSocket(Integer.parseInt(p.getProperty("https.port")), 50, local);
		httpsc = (SSLServerSocket) tls.createServerSocket(Integer.parseInt(p.getProperty("httpsc.port")), 50, local);
		httpsc.setWantClientAuth(true);
		accept(sslProxy, "proxy tls", proxy::serve);
		accept(https, "https", this::serveHttp);
		accept(httpsc, "https client", this::serveHttp);
	}

	/** TLS with the key pair that stubs/keys.sh made in the folder: server.p12 under the password beside it. */
	private static SSLServerSocketFactory tls(Path keys) throws IOException {
		try {
			char[] password = Files.readString(keys.resolve("password")).toCharArray();
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(KeyStore.getInstance(keys.resolve("server.p12").toFile(), password), password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(km.getKeyManagers(), null, null);
			return ssl.getServerSocketFactory();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		ProductServer s = start(settings());
		System.out.println("server: web root " + s.root + ", " + s.url() + ", proxy port " + s.proxyPort() + ", TLS ports "
				+ s.sslProxy.getLocalPort() + " (proxy), " + s.https.getLocalPort() + ", " + s.httpsc.getLocalPort() + " (https)");
		// serves on daemon threads until the process is ended
		Thread.currentThread().join();
	}

	/** Reads stubs/server.properties (or the file -Dserver.properties names) with the -D overrides. */
	public static Properties settings() throws IOException {
		Path file = Paths.get(System.getProperty("server.properties", "stubs/server.properties"));
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			p.load(in);
		}
		for (String key : p.stringPropertyNames()) {
			p.setProperty(key, System.getProperty(key, p.getProperty(key)));
		}
		// the web root and the key folder are named relative to the settings file
		p.setProperty("webroot", file.toAbsolutePath().getParent().resolve(p.getProperty("webroot")).toString());
		p.setProperty("ssl.keys", file.toAbsolutePath().getParent().resolve(p.getProperty("ssl.keys")).toString());
		return p;
	}

	/** Starts the server in this process; a port of 0 takes a free one. */
	public static ProductServer start(Properties settings) throws IOException {
		return new ProductServer(settings);
	}

	public int httpPort() {
		return http.getLocalPort();
	}

	public int proxyPort() {
		return proxy.socket.getLocalPort();
	}

	public URL url() throws IOException {
		return new URL("http", "127.0.0.1", httpPort(), "/");
	}

	public void stop() throws IOException {
		http.close();
		proxy.socket.close();
		sslProxy.close();
		https.close();
		httpsc.close();
	}

	interface Handler {
		void serve(Socket s) throws IOException;
	}

	static void accept(ServerSocket ss, String name, Handler h) {
		daemon(name, () -> {
			while (!ss.isClosed()) {
				try {
					Socket s = ss.accept();
					daemon(name + " " + s.getPort(), () -> {
						try (s) {
							h.serve(s);
						} catch (IOException e) {
							System.out.println("server: " + name + ": " + e);
						}
					});
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
	}

	static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/**
	 * The web root file for a name such as "Users/DEMO.Jtn", each part matched without regard to
	 * case. Null when it is missing or lies outside the web root. With forWrite, the missing parts
	 * are taken as given, so that the file can be created.
	 */
	Path file(String name, boolean forWrite) throws IOException {
		Path p = root;
		for (String part : name.split("[/\\\\]+")) {
			if (part.isEmpty() || part.equals(".")) {
				continue;
			}
			if (part.equals("..")) {
				return null;
			}
			Path next = p.resolve(part);
			if (!Files.exists(next) && Files.isDirectory(p)) {
				try (Stream<Path> s = Files.list(p)) {
					next = s.filter(c -> c.getFileName().toString().equalsIgnoreCase(part)).findFirst().orElse(next);
				}
			}
			if (!forWrite && !Files.exists(next)) {
				return null;
			}
			p = next;
		}
		return p;
	}

	private void serveHttp(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		String[] request = line(in).split(" ");
		int length = 0;
		for (String h = line(in); !h.isEmpty(); h = line(in)) {
			if (h.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(h.substring(15).trim());
			}
		}
		in.readNBytes(length);
		if (request.length < 2) {
			return;
		}
		String target = request[1];
		int q = target.indexOf('?');
		String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
		String query = q < 0 ? "" : target.substring(q + 1);
		String caller = s.getInetAddress().getHostAddress();
		String type = "text/plain";
		byte[] body = null;
		switch (path.toLowerCase()) {
			case "/servlet/serverinfo":
				body = ("Version=" + VERSION + ":product server stand-in").getBytes(StandardCharsets.US_ASCII);
				break;
			case "/servlet/myip":
			case "/servlet/helprequest":
				// the caller's address, ended by ':'
				body = (caller + ":").getBytes(StandardCharsets.US_ASCII);
				break;
			case "/dspprd/ipaddress.aspx":
				// the caller's address, one line
				body = (caller + "\r\n").getBytes(StandardCharsets.US_ASCII);
				break;
			case "/servlet/pcl":
				// no served package turns PCL into TIFF, so the conversion is refused
				System.out.println("server: /servlet/pcl " + query + ": no PCL-to-TIFF converter, answered false");
				body = "false".getBytes(StandardCharsets.US_ASCII);
				break;
			default:
				Path f = file(path, false);
				if (f != null && Files.isRegularFile(f)) {
					body = Files.readAllBytes(f);
					type = contentType(f.getFileName().toString().toLowerCase());
				}
		}
		// head and body leave together: the trace player reads what is available as a trace's end
		OutputStream out = new BufferedOutputStream(s.getOutputStream(), 1 << 16);
		String status = body == null ? "404 Not Found" : "200 OK";
		if (body == null) {
			body = new byte[0];
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		if (!request[0].equals("HEAD")) {
			out.write(body);
		}
		out.flush();
		if (body.length == 0) {
			System.out.println("server: " + request[0] + " " + target + " " + status);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".htm") || name.endsWith(".html")) {
			return "text/html";
		}
		if (name.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (name.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	/** One line of ISO-8859-1 text, without its end; empty at the end of the stream. */
	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}
}
