/*
 * Base feeder whose listener methods do nothing and all return false, including closeFeeder.
 * Subclasses override the ones they use.
 */
package com.fenrelia.jtn5250.jtntrace;

import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

/**
 * This is the base class for feeders
 */
public class JTNfeeder implements JTN5250Listener
{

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
public boolean closeFeeder(){

	return false;
}

public void closeJTN5250(){}
}
