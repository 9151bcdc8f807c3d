/*
 * Stand-in for the IAIK SSL cipher suites (iaik.security.ssl.CipherSuite, in a commercial library
 * not on Maven Central). A suite is its name; SSLClientContext hands the ones JSSE knows on to
 * javax.net.ssl.
 */
package iaik.security.ssl;

public class CipherSuite {

	public static final CipherSuite SSL_RSA_WITH_RC4_128_MD5 = new CipherSuite("SSL_RSA_WITH_RC4_128_MD5");
	public static final CipherSuite SSL_DH_RSA_WITH_AES_256_CBC_SHA = new CipherSuite("SSL_DH_RSA_WITH_AES_256_CBC_SHA");
	public static final CipherSuite SSL_RSA_WITH_AES_128_CBC_SHA = new CipherSuite("SSL_RSA_WITH_AES_128_CBC_SHA");

	final String name;

	private CipherSuite(String name) {
		this.name = name;
	}
}
