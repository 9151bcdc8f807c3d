package com.fenrelia.jtn5250.jtnsec;

/**
 * Identifier for receiving object in the strategy pattern.
 */
public interface PropTerminalBadge {

	/**
	 * Invoke the object.
	 */
	public void invoke(Strategy s);
}
