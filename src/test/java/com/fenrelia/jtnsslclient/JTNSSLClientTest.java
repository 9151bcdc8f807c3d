/*
 * Runs JTNSSLClient against a JSSE server socket on the loopback address. serverKeys builds two
 * server contexts once, before the tests: one from server.p12, which sits beside the configured
 * trust store, and one from a new self-signed key that keytool writes to a temporary folder. One
 * test sends five bytes each way and checks the negotiated suite. The other two check that connect
 * returns false when the server enables only a suite outside the client's, or presents the
 * untrusted key.
 */
package com.fenrelia.jtnsslclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test fails after 60 seconds instead of hanging on a stalled accept or handshake.
 */
@Timeout(60)
class JTNSSLClientTest {

	static SSLContext server, stranger;
	static final String host = InetAddress.getLoopbackAddress().getHostAddress();

	// The server stand-in's key pair, whose certificate the JVM's trust store holds (stubs/keys.sh),
	// and a self-signed RSA key of another server, made by the JDK's keytool
	@BeforeAll
	static void serverKeys(@TempDir File dir) throws Exception {
		// The javax.net.ssl.trustStore property must be set. Its folder also holds server.p12 and
		// a file named password, whose bytes are read as ASCII.
		File ssl = new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile();
		server = context(new File(ssl, "server.p12"),
				new String(Files.readAllBytes(new File(ssl, "password").toPath()), "US-ASCII"));
		File ks = new File(dir, "other.p12");
		// Uses the keytool of the running JDK. The store and key passwords are the same because
		// context() unlocks both with one password.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
				"-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getPath(),
				"-storepass", "secret", "-keypass", "secret").inheritIO().start();
		// A nonzero exit code fails the setup before the missing keystore is opened.
		assertEquals(0, p.waitFor());
		stranger = context(ks, "secret");
	}

	static SSLContext context(File ks, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Only key managers are given. Null trust managers and a null random select JSSE's
		// defaults, and this server never asks for a client certificate.
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	static SSLServerSocket listen(SSLContext ssl, String... suites) throws Exception {
		// Port 0 takes a free ephemeral port. The backlog is 1, and the socket is bound to
		// loopback only.
		SSLServerSocket ss = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(0, 1,
				InetAddress.getLoopbackAddress());
		// With no suites named, JSSE's defaults stay enabled.
		if (suites.length > 0)
			ss.setEnabledCipherSuites(suites);
		// accept() gives up after 20 seconds, so the server task ends even if the client never
		// connects.
		ss.setSoTimeout(20000);
		return ss;
	}

	@Test
	void dataGoesBothWaysOverTls() throws Exception {
		try (SSLServerSocket ss = listen(server)) {
			CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
				try (SSLSocket s = (SSLSocket) ss.accept()) {
					byte[] b = new byte[5];
					// Blocks until exactly five bytes arrive, so the client must write before it
					// reads. The server answers only after that.
					new DataInputStream(s.getInputStream()).readFully(b);
					s.getOutputStream().write("READY".getBytes("US-ASCII"));
					s.getOutputStream().flush();
					// Returns the payload and the negotiated suite joined by a space, such as
					// "HELLO TLS_RSA_WITH_AES_128_CBC_SHA".
					return new String(b, "US-ASCII") + " " + s.getSession().getCipherSuite();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			});
			JTNSSLClient client = new JTNSSLClient();
			assertTrue(client.connect(host, ss.getLocalPort(), false, new StringBuffer(), null));
			client.getOutputStream().write("HELLO".getBytes("US-ASCII"));
			client.getOutputStream().flush();
			byte[] reply = new byte[5];
			new DataInputStream(client.getInputStream()).readFully(reply);
			assertEquals("READY", new String(reply, "US-ASCII"));
			// over the one suite of JTNSSLClient's that JSSE runs, with the trusted self-signed server key
			assertEquals("HELLO TLS_RSA_WITH_AES_128_CBC_SHA", received.get());
			client.getSocket().close();
		}
	}

	/** Whether the client connects to the server, which takes one handshake that may fail. */
	static boolean connectsTo(SSLServerSocket ss) throws Exception {
		// The server side swallows handshake failures, so only the client's answer decides the
		// test.
		CompletableFuture.runAsync(() -> {
			try (SSLSocket s = (SSLSocket) ss.accept()) {
				s.startHandshake();
			} catch (Exception expected) {
			}
		});
		// The failure tests use assertFalse on this result, so connect must report a failed
		// handshake by returning false rather than by throwing.
		return new JTNSSLClient().connect(host, ss.getLocalPort(), false, new StringBuffer(), null);
	}

	@Test
	void connectFailsWhenTheServerOffersNoEnabledSuite() throws Exception {
		// The server enables only AES-256, while the client's one suite that JSSE runs is AES-128,
		// so the two share no suite.
		try (SSLServerSocket ss = listen(server, "TLS_RSA_WITH_AES_256_CBC_SHA")) {
			assertFalse(connectsTo(ss));
		}
	}

	@Test
	void connectFailsWhenTheServersCertificateIsNotInTheTrustStore() throws Exception {
		// The server presents the keytool certificate, which is missing from the trust store, so
		// the client rejects it.
		try (SSLServerSocket ss = listen(stranger)) {
			assertFalse(connectsTo(ss));
		}
	}
}
