package com.fenrelia.jtn5250.jtnsec;

import netscape.security.PrivilegeManager;

/**
 * Security strategy for Netscape
 */
class NetscapeStrategy implements Strategy {

	public void handle(PropTerminalBadge b) {
		try {

			// Each privilege has its own try, so one refusal does not block the rest.
			try {
				PrivilegeManager.enablePrivilege("TerminalEmulator");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				PrivilegeManager.enablePrivilege("UniversalFileAccess");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				PrivilegeManager.enablePrivilege("UniversalExecAccess");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Invoked even when every privilege request failed; anything it throws is reported.
			b.invoke(this);
		} catch (Throwable t) {
			// errors and runtime exceptions are reported
			t.printStackTrace();
		}
	}
}
