/*
 * Stand-in for the IAIK JCE's seed generator base class (iaik.security.random.SeedGenerator, in a
 * commercial library not on Maven Central). SecRandom seeds itself from a new instance of the
 * default class.
 */
package iaik.security.random;

public abstract class SeedGenerator {

	private static Class defaultClass = MetaSeedGenerator.class;

	public static void setDefault(Class generatorClass) {
		defaultClass = generatorClass;
	}

	public static SeedGenerator getDefault() {
		try {
			return (SeedGenerator) defaultClass.newInstance();
		} catch (Exception ex) {
			throw new RandomException("Error instantiating SeedGenerator: " + ex);
		}
	}

	public abstract byte[] getSeed();
}
