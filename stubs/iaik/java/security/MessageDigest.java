/*
 * Stand-in for the IAIK JCE's message digest (iaik.java.security.MessageDigest, in a commercial
 * library not on Maven Central). The digest is java.security.MessageDigest's.
 */
package iaik.java.security;

import java.security.NoSuchAlgorithmException;

public class MessageDigest {

	private final java.security.MessageDigest md;

	private MessageDigest(java.security.MessageDigest md) {
		this.md = md;
	}

	public static MessageDigest getInstance(String algorithm) throws NoSuchAlgorithmException {
		return new MessageDigest(java.security.MessageDigest.getInstance(algorithm));
	}

	public void update(byte[] input) {
		md.update(input);
	}

	public byte[] digest() {
		return md.digest();
	}
}
