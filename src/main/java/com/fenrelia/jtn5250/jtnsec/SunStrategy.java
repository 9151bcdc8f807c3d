package com.fenrelia.jtn5250.jtnsec;

/**
 * Strategy that invokes the badge without enabling any privileges.
 */
public class SunStrategy implements Strategy {
	public void handle(PropTerminalBadge b) {
		try {
			// No privileges are requested; failures from the badge are only printed.
			b.invoke(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
