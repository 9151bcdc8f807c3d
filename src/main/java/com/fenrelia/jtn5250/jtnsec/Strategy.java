package com.fenrelia.jtn5250.jtnsec;

/**
 * Handles security for the applet.
 */
public interface Strategy {
	/**
	 * Initialize the applet for security.
	 */
	public void handle(PropTerminalBadge b);
}
