/*
 * Runnable that passes one piece of data to a listener, either as host data or as user data
 * depending on fromHost.
 */
package com.fenrelia.jtn5250.jtnlistener;

public class JTNUpdate implements Runnable 
{
	public static boolean DATA_FROM_HOST = true;
	public static boolean DATA_FROM_USER = false;
	
	private Object data;
	private JTN5250Listener object;
	private boolean fromHost;
	private JTNEventListener eventListener;

public JTNUpdate(JTNEventListener theEventListener, JTN5250Listener theObject,Object theData, boolean theFrom ) 
{
	super();

	data = theData;
	object = theObject;
	fromHost = theFrom;

	eventListener = theEventListener;
}

public void run() 
{
	try{
		if ( fromHost == DATA_FROM_HOST)
			object.DataFromHost(data);
		else
			object.DataFromUser(data);

	}catch(Exception e){
		// Any exception from the listener goes to the event listener, so run itself never throws a
		// checked exception.
		eventListener.JTNException(e);
	}
}
}
