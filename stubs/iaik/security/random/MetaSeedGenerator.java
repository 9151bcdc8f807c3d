/*
 * Stand-in for the IAIK JCE's seed generator (iaik.security.random.MetaSeedGenerator, in a
 * commercial library not on Maven Central). Seeds come from the JDK's SecureRandom, which also
 * takes in the seed bytes handed to setSeed.
 */
package iaik.security.random;

import java.security.SecureRandom;

public class MetaSeedGenerator extends SeedGenerator {

	private static final SecureRandom source = new SecureRandom();

	public static void setSeed(byte[] seed) {
		source.setSeed(seed);
	}

	public byte[] getSeed() {
		byte[] seed = new byte[20];
		source.nextBytes(seed);
		return seed;
	}
}
