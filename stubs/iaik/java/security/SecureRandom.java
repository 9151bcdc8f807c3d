/*
 * Stand-in for the IAIK JCE's SecureRandom base class (iaik.java.security.SecureRandom, in a
 * commercial library not on Maven Central). It is a java.security.SecureRandom, so the generators
 * built on it can be handed to javax.net.ssl.
 */
package iaik.java.security;

public class SecureRandom extends java.security.SecureRandom {

	public SecureRandom(byte[] seed) {
		super(seed);
	}
}
