/*
 * Stand-in for the IAIK SSL client context (iaik.security.ssl.SSLClientContext, in a commercial
 * library not on Maven Central). It holds the enabled cipher suites and the trust decider, and
 * lays a javax.net.ssl socket with them over a connected socket.
 */
package iaik.security.ssl;

import iaik.security.random.SecRandom;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLClientContext {

	private CipherSuite[] cipherSuites;
	private ClientTrustDecider trustDecider;
	// The project's own generator, seeded from SeedGenerator's default
	private final SecureRandom random = SecRandom.getDefault();

	public void setEnabledCipherSuites(CipherSuite[] suites) {
		cipherSuites = suites.clone();
	}

	public void setTrustDecider(ClientTrustDecider decider) {
		trustDecider = decider;
	}

	/**
	 * TLS over the connected socket. Without enabled suites JSSE's defaults are used, and without
	 * a trust decider the JDK's trust store decides.
	 */
	javax.net.ssl.SSLSocket layer(Socket socket, String host, int port) throws IOException {
		TrustManager[] trust = null;
		if (trustDecider != null) {
			trust = new TrustManager[] { new X509TrustManager() {
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					if (!trustDecider.isTrustedPeer(new SSLCertificate(chain)))
						throw new CertificateException("Server certificate not trusted");
				}
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					throw new CertificateException("Client context");
				}
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} };
		}
		javax.net.ssl.SSLSocket tls;
		try {
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, trust, random);
			tls = (javax.net.ssl.SSLSocket) ssl.getSocketFactory().createSocket(socket, host, port, false);
		} catch (GeneralSecurityException ex) {
			throw new IOException(ex);
		}
		if (cipherSuites != null) {
			// JSSE names a suite SSL_... or TLS_...; suites it doesn't support are left out
			List<String> supported = Arrays.asList(tls.getSupportedCipherSuites());
			List<String> names = new ArrayList<>();
			for (CipherSuite cs : cipherSuites) {
				String tlsName = "TLS" + cs.name.substring(3);
				if (supported.contains(cs.name))
					names.add(cs.name);
				else if (supported.contains(tlsName))
					names.add(tlsName);
			}
			tls.setEnabledCipherSuites(names.toArray(new String[0]));
		}
		return tls;
	}
}
