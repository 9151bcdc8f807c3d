/*
 * Stand-in for the IAIK JCE's provider registry (iaik.java.security.Security, a JDK 1.1 stand-in
 * for java.security.Security, in a commercial library not on Maven Central). It hands on to
 * java.security.Security.
 */
package iaik.java.security;

import java.security.Provider;

public class Security {

	public static Provider[] getProviders() {
		return java.security.Security.getProviders();
	}

	public static int insertProviderAt(Provider provider, int position) {
		return java.security.Security.insertProviderAt(provider, position);
	}
}
