/*
 * Stand-in for the JPSP service of the product server's proxy port (JPSP/*, JPSPClient/*), which is
 * also the product's licence server. Requests: LL (2 bytes little-endian, the whole packet), app id,
 * op code, parameters (LL little-endian with its 3 header bytes, code, data). Replies: LL, op code,
 * completion code, parameters. Files are named relative to the web root, so what is saved here is
 * read back over HTTP. Op 04 (connect to the AS/400) is refused with CC_PERIOD_EXPIRED whenever it
 * asks for the licence check; without it the socket becomes a pipe to the host and port it names.
 * Op 0C hands a message-queue reply to the AS/400 stand-in's message-queue port. JDTF (app id 3)
 * gets its own list for op 01: the user's group folders and personal folder under JDTF/.
 */
package standin.server;

import com.fenrelia.JPSP.JPSP;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamDirName;
import com.fenrelia.JPSP.JPSPParamFileName;
import com.fenrelia.JPSP.JPSPParamGroupPath;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamProfileText;
import com.fenrelia.JPSP.JPSPParamSessionName;
import com.fenrelia.JPSP.JPSPParamUsersPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

class Jpsp {

	private final ProductServer server;
	private final ProxyPort proxy;

	Jpsp(ProductServer server, ProxyPort proxy) {
		this.server = server;
		this.proxy = proxy;
	}

	void serve(Socket s, InputStream in) throws IOException {
		OutputStream out = s.getOutputStream();
		for (byte[] head = in.readNBytes(4); head.length == 4; head = in.readNBytes(4)) {
			byte op = head[JPSP.REQFRMT_OPCODE];
			boolean jdtf = head[JPSP.REQFRMT_APPID] == JPSP.JDTF_APPID;
			byte[] body = in.readNBytes((JPSP.fromIntelBytes(head, JPSP.REQFRMT_LL) & 0xFFFF) - JPSP.REQFRMT_HEADER_SIZE);
			Map<Byte, String> p = new HashMap<>();
			byte[] text = null;
			for (int i = 0; i + JPSP.PARHDR_SIZE <= body.length;) {
				int length = JPSP.fromIntelBytes(body, i) & 0xFFFF;
				byte[] data = java.util.Arrays.copyOfRange(body, i + JPSP.PARHDR_SIZE, i + length);
				if (body[i + JPSP.PARHDR_CODE] == JPSP.PARCODE_PROFILE_TEXT) {
					text = data;
				}
				p.put(body[i + JPSP.PARHDR_CODE], new String(data, StandardCharsets.UTF_8));
				i += Math.max(length, JPSP.PARHDR_SIZE);
			}
			System.out.println("server: JPSP op " + op + " " + p.getOrDefault(JPSP.PARCODE_PROFILE_NAME, ""));
			if (op == JPSP.OPCODE_CONNECT_AS400) {
				connect(s, in, out, p);
				return;
			}
			List<JPSPParam> reply = new ArrayList<>();
			byte cc = operation(op, jdtf, p, text, reply);
			reply(out, op, cc, reply);
		}
	}

	private byte operation(byte op, boolean jdtf, Map<Byte, String> p, byte[] text, List<JPSPParam> reply) throws IOException {
		String name = p.get(JPSP.PARCODE_PROFILE_NAME);
		switch (op) {
			case JPSP.OPCODE_GET_PROFILE_LIST:
				if (jdtf) {
					return jdtfList(p.get(JPSP.PARCODE_USER_NAME), reply) ? JPSP.CC_OK : JPSP.CC_EMPTY_PROFILE_LIST;
				}
				return list("Profiles", reply, true) ? JPSP.CC_OK : JPSP.CC_EMPTY_PROFILE_LIST;
			case JPSP.OPCODE_GET_GROUPS_LIST:
				return list("Groups", reply, true) ? JPSP.CC_OK : JPSP.CC_EMPTY_PROFILE_LIST;
			case JPSP.OPCODE_GET_FILES_LIST:
				return list(p.get(JPSP.PARCODE_DIR_NAME), reply, false) ? JPSP.CC_OK : JPSP.CC_INVALID_REQUEST;
			case JPSP.OPCODE_GET_PROFILE: {
				Path f = server.file(name, false);
				if (f == null || !Files.isRegularFile(f)) {
					return JPSP.CC_INVALID_REQUEST;
				}
				reply.add(new JPSPParamProfileText(Files.readAllBytes(f)));
				return JPSP.CC_OK;
			}
			case JPSP.OPCODE_SAVE_PROFILE:
			case JPSP.OPCODE_SAVE_FILE: {
				Path f = server.file(name, true);
				if (f == null || text == null) {
					return JPSP.CC_FAILED_TO_SAVE_PROFILE;
				}
				Files.createDirectories(f.getParent());
				Files.write(f, text);
				return JPSP.CC_OK;
			}
			case JPSP.OPCODE_DELETE_PROFILE: {
				Path f = server.file(name, false);
				return f != null && Files.deleteIfExists(f) ? JPSP.CC_OK : JPSP.CC_FAILED_TO_DELETE_PROFILE;
			}
			case JPSP.OPCODE_COPY_PROFILE: {
				Path from = server.file(name, false);
				Path to = server.file(p.get(JPSP.PARCODE_DEST_PROFILE), true);
				if (from == null || to == null) {
					return JPSP.CC_FAILED_TO_SAVE_PROFILE;
				}
				// the write-mode parameter asks not to overwrite
				if (p.containsKey(JPSP.PARCODE_PROFILE_EXISTS) && Files.exists(to)) {
					return JPSP.CC_PROFILE_ALREADY_EXISTS;
				}
				Files.createDirectories(to.getParent());
				Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
				return JPSP.CC_OK;
			}
			case JPSP.OPCODE_FILE_EXISTS:
				return server.file(p.get(JPSP.PARCODE_FILE_EXISTS), false) != null ? JPSP.CC_PROFILE_ALREADY_EXISTS : JPSP.CC_OK;
			case 0x06:
				reply.add(new JPSPParamSessionName(proxy.nextName(p.get(JPSP.PARCODE_SESSION_NAME)).getBytes(StandardCharsets.UTF_8)));
				return JPSP.CC_OK;
			case JPSP.OPCODE_MSGQ_PUT_REPLY:
				return msgqReply(p.get(JPSP.PARCODE_HOST_NAME), p.get(JPSP.PARCODE_SESSION_NAME), p.get(JPSP.PARCODE_MSGQ_REPLY));
			default:
				return JPSP.CC_INVALID_REQUEST;
		}
	}

	/**
	 * The files of a web root folder: for the profile and group lists a users-path parameter and a
	 * profile-name parameter a file; for the files list the folder name echoed and a file-name
	 * parameter a file. False when the folder is missing or, for the lists, empty.
	 */
	private boolean list(String dir, List<JPSPParam> reply, boolean profiles) throws IOException {
		Path d = dir == null ? null : server.file(dir, false);
		if (d == null || !Files.isDirectory(d)) {
			return false;
		}
		byte[] echo = dir.getBytes(StandardCharsets.UTF_8);
		reply.add(profiles ? new JPSPParamUsersPath(echo) : new JPSPParamDirName(echo));
		try (Stream<Path> s = Files.list(d)) {
			s.filter(Files::isRegularFile).map(f -> f.getFileName().toString().getBytes(StandardCharsets.UTF_8)).sorted(java.util.Arrays::compare)
					.forEach(n -> reply.add(profiles ? new JPSPParamProfileName(n) : new JPSPParamFileName(n)));
		}
		return !profiles || reply.size() > 1;
	}

	/**
	 * JDTF's op 01 (app id 3): each group of the user (Groups of Users/<user>.Jtn) as a group-path
	 * parameter and the files of JDTF/<group>, then the user as a users-path parameter and the
	 * files of JDTF/Users/<user>. False when no folder holds a file.
	 */
	private boolean jdtfList(String user, List<JPSPParam> reply) throws IOException {
		Properties u = new Properties();
		Path f = server.file("Users/" + user + ".Jtn", false);
		if (f != null) {
			try (InputStream in = Files.newInputStream(f)) {
				u.load(in);
			}
		}
		int files = 0;
		for (String group : u.getProperty("Groups", "Common").split(",")) {
			reply.add(new JPSPParamGroupPath(group.trim().getBytes(StandardCharsets.UTF_8)));
			files += names("JDTF/" + group.trim(), reply);
		}
		reply.add(new JPSPParamUsersPath(user.getBytes(StandardCharsets.UTF_8)));
		return files + names("JDTF/Users/" + user, reply) > 0;
	}

	/** A profile-name parameter for each file of a web root folder; the number of files. */
	private int names(String dir, List<JPSPParam> reply) throws IOException {
		Path d = server.file(dir, false);
		if (d == null || !Files.isDirectory(d)) {
			return 0;
		}
		try (Stream<Path> s = Files.list(d)) {
			int before = reply.size();
			s.filter(Files::isRegularFile).map(f -> f.getFileName().toString()).sorted()
					.forEach(n -> reply.add(new JPSPParamProfileName(n.getBytes(StandardCharsets.UTF_8))));
			return reply.size() - before;
		}
	}

	/** Op 04: the licence check always refuses; without it the socket becomes a pipe to the host. */
	private void connect(Socket s, InputStream in, OutputStream out, Map<Byte, String> p) throws IOException {
		String host = p.get(JPSP.PARCODE_IP_ADDRESS);
		String port = p.get(JPSP.PARCODE_PORT);
		if (!"0".equals(p.get(JPSP.PARCODE_CHECK_LICENSE))) {
			System.out.println("server: connect to " + host + ":" + port + " refused: no licence");
			reply(out, JPSP.OPCODE_CONNECT_AS400, JPSP.CC_PERIOD_EXPIRED, List.of());
			return;
		}
		Socket target;
		try {
			target = new Socket(host, Integer.parseInt(port.trim()));
		} catch (UnknownHostException e) {
			reply(out, JPSP.OPCODE_CONNECT_AS400, JPSP.CC_UNKNOWN_HOST, List.of());
			return;
		} catch (ConnectException e) {
			reply(out, JPSP.OPCODE_CONNECT_AS400, JPSP.CC_CONNECTION_REFUSED_BY_HOST, List.of());
			return;
		}
		reply(out, JPSP.OPCODE_CONNECT_AS400, JPSP.CC_OK, List.of());
		ProxyPort.pipe(s, in, target);
	}

	/** Op 0C: one line REPLY, host, session and text to the message-queue port, which answers OK. */
	private byte msgqReply(String host, String session, String text) {
		try (Socket m = new Socket(server.msgqHost, server.msgqPort)) {
			m.setSoTimeout(10000);
			Writer w = new OutputStreamWriter(m.getOutputStream(), StandardCharsets.UTF_8);
			w.write("REPLY\t" + host + "\t" + session + "\t" + text + "\n");
			w.flush();
			String answer = new BufferedReader(new InputStreamReader(m.getInputStream(), StandardCharsets.UTF_8)).readLine();
			return "OK".equals(answer) ? JPSP.CC_OK : JPSP.CC_IO_EXCEPTION;
		} catch (ConnectException e) {
			return JPSP.CC_CONNECTION_REFUSED_BY_HOST;
		} catch (IOException e) {
			return JPSP.CC_IO_EXCEPTION;
		}
	}

	private static void reply(OutputStream out, byte op, byte cc, List<JPSPParam> params) throws IOException {
		int length = JPSP.REPFRMT_HEADER_SIZE;
		for (JPSPParam param : params) {
			length += param.getLength();
		}
		byte[] head = new byte[JPSP.REPFRMT_HEADER_SIZE];
		JPSP.toIntelBytes(head, JPSP.REPFRMT_LL, (short) length);
		head[JPSP.REPFRMT_OPCODE] = op;
		head[JPSP.REPFRMT_COMPLCODE] = cc;
		out.write(head);
		for (JPSPParam param : params) {
			out.write(param.toBytes());
		}
		out.flush();
		if (cc != JPSP.CC_OK) {
			System.out.println("server: JPSP op " + op + " answered CC " + cc);
		}
	}
}
