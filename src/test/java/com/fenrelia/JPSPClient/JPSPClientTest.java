/*
 * Two tests of JPSPClient against a proxy on the loopback interface. The first test plays a
 * one-shot proxy of its own: it reads one request and answers with a bare reply header carrying
 * the "max users exceeded" completion code, then checks that logCC writes that code's bundle text
 * to the log. The second saves a profile whose name holds an umlaut through RunningSession's proxy
 * and reads the stored file back under the same name. Both set JPSPClient's static proxy fields
 * before building a client, so those fields are shared by every test.
 */
package com.fenrelia.JPSPClient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JPSP.JPSP;
import com.fenrelia.blog.MessageInfo;
import com.fenrelia.jtn5250.jtnconfshort.RunningSession;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class JPSPClientTest {

	@Test
	void completionCodeIsLoggedWithTheBundleText() throws Exception {
		// the port field is a short, so the proxy listens below 32768
		ServerSocket proxy = null;
		// The first port tried comes from the process id, e.g. pid 12345 gives 20000 + 2345 =
		// 22345, so it starts between 20000 and 24999. Each failed bind moves on by one until a
		// port is free.
		for (int p = 20000 + (int) (ProcessHandle.current().pid() % 5000); proxy == null; p++) {
			try {
				proxy = new ServerSocket(p, 1, InetAddress.getLoopbackAddress());
			} catch (IOException busy) {
			}
		}
		final ServerSocket server = proxy;
		Thread t = new Thread(() -> {
			try (Socket s = server.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				// LL is little-endian and counts its own two bytes, e.g. bytes 0x10, 0x00 give 16,
				// leaving 14 to read; the body is read and ignored.
				int ll = in.readUnsignedByte() | in.readUnsignedByte() << 8;
				in.readFully(new byte[ll - 2]);
				// reply header only: LL, opcode, completion code "max users exceeded"
				s.getOutputStream().write(new byte[] { 4, 0, JPSP.OPCODE_DELETE_PROFILE, JPSP.CC_MAXUSERS_EXCEEDED });
			} catch (IOException e) {
			}
		});
		t.start();
		try {
			JPSPClient.sProxyIP = "127.0.0.1";
			JPSPClient.isProxyPort = (short) server.getLocalPort();
			JPSPClient.bSSLFlag = false;
			JPSPClient.sUser = "USR1";
			Log log = new Log(null, "", false);
			JPSPClient client = new JPSPClient(JPSP.JDTF_APPID, null, log);
			client.deleteProfile("JDTF/USR1/p.h2p");
			client.logCC();
			client.close();
			// logCC appends its message to the log, so the newest entry is the last element.
			assertEquals("The maximum number of users has been exceeded.",
					((MessageInfo) log.logObserver.getMessages().lastElement()).getText());
		} finally {
			// The join is bounded at five seconds so a client that never connected cannot hang the
			// test; the server socket is closed afterwards.
			t.join(5000);
			server.close();
		}
	}

	@Test
	void aProfileNameWithAnUmlautIsSavedUnderThatName() throws Exception {
		try (RunningSession rs = new RunningSession(Files.createTempDirectory("webroot"), false)) {
			JPSPClient.sProxyIP = "127.0.0.1";
			JPSPClient.isProxyPort = (short) rs.server.proxyPort();
			JPSPClient.bSSLFlag = false;
			JPSPClient.sUser = "DEMO";
			Properties profile = new Properties();
			profile.setProperty("Host.From1", "@DEMOLIB/STOCK@");
			JPSPClient client = new JPSPClient(JPSP.JDTF_APPID, null, new Log(null, "", false));
			// The save must report a completion code of 0.
			assertEquals(0, client.saveProfile("JDTF/Users/DEMO/Übersicht.h2p", profile).getCC());
			client.close();
			// The properties read back under the umlaut name must equal those sent, so the name
			// reached the server unchanged.
			assertEquals(profile, rs.load("JDTF/Users/DEMO/Übersicht.h2p"));
		}
	}
}
