/*
 * Stand-in for the browser's privilege API (netscape.security.PrivilegeManager), which the
 * Netscape Java plug-in handed to signed applets. Outside that browser there is nothing to ask:
 * every privilege is granted.
 */
package netscape.security;

public class PrivilegeManager {

	public static void enablePrivilege(String target) {
		// granted
	}
}
