/*
 * Stand-in for the IAIK JCE's SHA-1 random generator (iaik.security.random.SHA1Random, in a
 * commercial library not on Maven Central), which SecRandom loads by name as its default: the
 * project's MessageDigestRandom over the JDK's SHA-1.
 */
package iaik.security.random;

import iaik.java.security.MessageDigest;

import java.security.NoSuchAlgorithmException;

public class SHA1Random extends MessageDigestRandom {

	public SHA1Random() {
		super(sha1());
	}

	private static MessageDigest sha1() {
		try {
			return MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException ex) {
			throw new RandomException(ex.toString());
		}
	}
}
