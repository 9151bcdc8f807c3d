/*
 * Stand-in for the IAIK JCE provider (iaik.security.provider.IAIK, in a commercial library not on
 * Maven Central). The algorithms are those of the JDK's own providers; this one only takes its
 * place in the provider list under its name.
 */
package iaik.security.provider;

import java.security.Provider;

public class IAIK extends Provider {

	public IAIK() {
		super("IAIK", "1.0", "Stand-in for the IAIK provider: the JDK's providers do the work");
	}
}
