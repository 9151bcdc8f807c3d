package com.fenrelia.jtn5250.jtnlistener;

/**
 * This interface is used by ecpetion items which want to send a exception to JTN5250 object.
 */
public interface JTNEventListener {
	/**
	 * Receives exceptions raised while JTNUpdate delivers data to a listener.
	 */
	public void JTNException(Exception e);
}
