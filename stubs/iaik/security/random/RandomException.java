/*
 * Stand-in for the IAIK JCE's random generator error (iaik.security.random.RandomException, in a
 * commercial library not on Maven Central).
 */
package iaik.security.random;

public class RandomException extends RuntimeException {

	public RandomException(String message) {
		super(message);
	}
}
