package com.fenrelia.jtn5250.jtnlistener;

/**
 * This interface is used by classes which want to upadate JTN5250 object.
 */
public interface JTN5250Listener {
	public boolean AddUser(JTN5250Listener newObject);
	public boolean AddHost(JTN5250Listener newObject);
	/**
	 * Exceptions thrown here are passed to a JTNEventListener when delivered through JTNUpdate.
	 */
	public boolean DataFromUser(Object data) throws Exception;
	public boolean DataFromHost(Object data) throws Exception;
	public void closeJTN5250();
}
