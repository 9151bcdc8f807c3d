/*
 * Base trace writer whose listener methods do nothing and return false, as closeTrace does.
 * remoteFile is left for subclasses to open.
 */
package com.fenrelia.jtn5250.jtntrace;

import com.fenrelia.Servers.JTNfileClient;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

public class JTNtrace implements JTN5250Listener {
	protected JTNfileClient remoteFile;

public JTNtrace() {
	super();
}
public boolean AddHost(JTN5250Listener jtnListener) {

	return false;
}
public boolean AddUser(JTN5250Listener jtnListener) {

	return false;
}
public boolean DataFromHost(Object data) {

	return false;
}
public boolean DataFromUser(Object data) {

	return false;
}
public boolean closeTrace(){
	return false;
}
public void closeJTN5250(){}
}
