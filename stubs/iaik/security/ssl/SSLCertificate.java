/*
 * Stand-in for the IAIK SSL certificate (iaik.security.ssl.SSLCertificate, in a commercial library
 * not on Maven Central): the certificate chain the peer sent in the handshake.
 */
package iaik.security.ssl;

import java.security.cert.X509Certificate;

public class SSLCertificate {

	final X509Certificate[] chain;

	SSLCertificate(X509Certificate[] chain) {
		this.chain = chain;
	}

	public X509Certificate[] getCertificateChain() {
		return chain;
	}
}
