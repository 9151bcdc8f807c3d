/*
 * Stand-in for the product server's proxy port (Servers.Jtn Proxy.Port). One socket carries three
 * services, told apart by their first bytes:
 * - the file-write service of Servers/JTNfileClient (00 01 02, file name, mode, data), which writes
 *   into the web root, so that a trace recorded under Traces/ can be played back over HTTP;
 * - the session handshake of JTNcm.connect ("Ver:…" requests of type 0, 1 and 5), after which the
 *   session asks the client for its target with IAC 0x01 and relays telnet both ways; a printer
 *   session that names its message queue (MSGQNAME, MSGQLIB) also gets the messages of that queue,
 *   which it receives from the AS/400's message-queue port, as IAC B_ERROR 0x10 length type
 *   "HOST=<system>:SESSNAME=<device>:MSG=<text>";
 * - JPSP requests (see Jpsp), on files under the web root.
 */
package standin.server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class ProxyPort {

	static final byte IAC = (byte) 0xFF;
	/** Asks the client for "<host>\n<port>\n" (JTNhd.B_SEND). */
	static final byte B_SEND = 1;
	/** IAC B_ERROR level length text (JTNhd.B_ERROR); level 0 is fatal. */
	static final byte B_ERROR = 100;
	/** The B_ERROR level of a message-queue message. */
	static final byte B_MSGQ = 0x10;

	final ServerSocket socket;
	private final ProductServer server;
	private final Jpsp jpsp;
	/** Device names of the sessions now relayed. */
	private final Set<String> names = new HashSet<>();
	private final AtomicInteger threads = new AtomicInteger();

	ProxyPort(ProductServer server, ServerSocket socket) {
		this.server = server;
		this.socket = socket;
		jpsp = new Jpsp(server, this);
	}

	void serve(Socket s) throws IOException {
		PushbackInputStream in = new PushbackInputStream(s.getInputStream(), 4);
		byte[] head = in.readNBytes(4);
		in.unread(head);
		if (head.length < 4) {
			return;
		}
		if (head[0] == 0 && head[1] == 1 && head[2] == 2) {
			writeFile(in);
		} else if (head[3] == 'V') {
			session(s, in);
		} else {
			jpsp.serve(s, in);
		}
	}

	/** The file-write service: 00 01 02, "<file>\n", "+NORMAL\n", then the data to the end. */
	private void writeFile(InputStream in) throws IOException {
		in.readNBytes(3);
		String name = ProductServer.line(in);
		String mode = ProductServer.line(in);
		Path f = server.file(name, true);
		if (f == null || !mode.equals("+NORMAL")) {
			System.out.println("server: file-write " + name + " " + mode + " refused");
			return;
		}
		Files.createDirectories(f.getParent());
		try (OutputStream out = Files.newOutputStream(f)) {
			in.transferTo(out);
		}
		System.out.println("server: file-write " + name + " done");
	}

	/**
	 * The session handshake: LL (little-endian, with the 3 header bytes), type, then
	 * "Ver:5.55:<kind>:<system>:[<padding>:<start>:]<user>:<client id>:<name>[:MSGQ…][:<thread>]".
	 */
	private void session(Socket s, InputStream in) throws IOException {
		byte[] head = in.readNBytes(3);
		int length = (head[0] & 0xFF) | (head[1] & 0xFF) << 8;
		String[] f = new String(in.readNBytes(length - 3), StandardCharsets.ISO_8859_1).split(":", -1);
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		String name;
		String thread = "thread-" + threads.incrementAndGet();
		if (head[2] == 1) {
			// dynamic name: the first free name of the prefix, from the start number on
			name = nextName(f[8], Integer.parseInt(f[4]) - f[8].length(), Integer.parseInt(f[5]), true);
			writeText(out, name);
		} else {
			name = f[6];
			if (head[2] == 5 && f[f.length - 1].startsWith("thread-")) {
				thread = f[f.length - 1];
			}
			synchronized (names) {
				names.add(name);
			}
		}
		writeText(out, thread);
		System.out.println("server: session " + name + " (" + f[2] + ", type " + head[2] + ") " + thread);
		try {
			out.write(new byte[] { IAC, B_SEND });
			out.flush();
			String host = ProductServer.line(in);
			int port = Integer.parseInt(ProductServer.line(in).trim());
			Socket target;
			try {
				target = new Socket(host, port);
			} catch (IOException e) {
				byte[] msg = ("Cannot reach " + host + ":" + port).getBytes(StandardCharsets.ISO_8859_1);
				out.write(new byte[] { IAC, B_ERROR, 0, (byte) msg.length });
				out.write(msg);
				out.flush();
				return;
			}
			Socket queue = messages(s, f, name);
			try {
				pipe(s, in, target);
			} finally {
				if (queue != null) {
					close(queue);
				}
			}
		} finally {
			synchronized (names) {
				names.remove(name);
			}
		}
	}

	/**
	 * Receives the messages of the queue the request names, "RECEIVE\t<library>\t<queue>" on the
	 * message-queue port, which answers each with "MSG\t<type, hex>\t<text>", and sends them to the
	 * client between the host's records. Null when the request names no queue or the port is down.
	 */
	private Socket messages(Socket client, String[] request, String name) {
		String queue = null, library = null;
		for (String field : request) {
			queue = field.startsWith("MSGQNAME=") ? field.substring(9) : queue;
			library = field.startsWith("MSGQLIB=") ? field.substring(8) : library;
		}
		if (queue == null || library == null) {
			return null;
		}
		Socket m;
		try {
			m = new Socket(server.msgqHost, server.msgqPort);
			m.getOutputStream().write(("RECEIVE\t" + library + "\t" + queue + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.out.println("server: message queue " + library + "/" + queue + ": " + e);
			return null;
		}
		String system = request[3];
		ProductServer.daemon("msgq " + name, () -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(m.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null;) {
					String[] msg = line.split("\t", 3);
					if (msg.length < 3 || !msg[0].equals("MSG")) {
						continue;
					}
					byte[] text = ("HOST=" + system + ":SESSNAME=" + name + ":MSG=" + msg[2]).getBytes(StandardCharsets.ISO_8859_1);
					int length = Math.min(text.length, 254);
					byte[] b = new byte[length + 5];
					System.arraycopy(new byte[] { IAC, B_ERROR, B_MSGQ, (byte) (length + 1), (byte) Integer.parseInt(msg[1], 16) }, 0, b, 0, 5);
					System.arraycopy(text, 0, b, 5, length);
					// in one write, as the client reads a command from one read
					synchronized (client) {
						client.getOutputStream().write(b);
					}
					System.out.println("server: message to " + name + ": " + msg[2]);
				}
			} catch (IOException | RuntimeException e) {
				// the session or the host has ended
			}
		});
		return m;
	}

	private static void writeText(DataOutputStream out, String text) throws IOException {
		out.writeShort(text.length());
		out.writeBytes(text);
	}

	/** Relays both ways until either side closes. */
	static void pipe(Socket client, InputStream in, Socket target) throws IOException {
		try (target) {
			ProductServer.daemon("relay", () -> {
				try {
					InputStream from = target.getInputStream();
					byte[] b = new byte[8192];
					for (int n; (n = from.read(b)) > 0;) {
						// whole reads, so that a queue's message goes between the host's records
						synchronized (client) {
							client.getOutputStream().write(b, 0, n);
						}
					}
				} catch (IOException e) {
					// the other direction ends too
				}
				close(client);
			});
			try {
				in.transferTo(target.getOutputStream());
			} catch (IOException e) {
				// closed from the other side
			}
		}
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/**
	 * The first name not in use of the prefix and a number of the given width, from the given
	 * number on: prefix DEMOPRT, width 3, start 0 give DEMOPRT001. With reserve, it is taken.
	 */
	String nextName(String prefix, int width, int start, boolean reserve) {
		width = Math.max(1, width);
		synchronized (names) {
			for (int n = Math.max(1, start);; n++) {
				String digits = String.valueOf(n);
				String name = prefix + "0".repeat(Math.max(0, width - digits.length())) + digits;
				if (!names.contains(name)) {
					if (reserve) {
						names.add(name);
					}
					return name;
				}
			}
		}
	}

	/** JPSP op 06: the name after "<current>" for "<current>:<formula>:<system>". */
	String nextName(String request) {
		String[] f = request.split(":", -1);
		String current = f[0];
		int star = f.length > 1 ? f[1].indexOf('*') : -1;
		String prefix = star < 0 ? current.replaceAll("\\d+$", "") : f[1].substring(0, star);
		int number;
		try {
			number = Integer.parseInt(current.substring(prefix.length())) + 1;
		} catch (RuntimeException e) {
			number = 1;
		}
		return nextName(prefix, current.length() - prefix.length(), number, false);
	}
}
