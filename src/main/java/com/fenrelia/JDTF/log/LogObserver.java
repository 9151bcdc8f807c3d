package com.fenrelia.JDTF.log;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/* class for acceptable the messages from main Log class */

public class LogObserver implements Observer
{
  protected Vector vMessages;

  public LogObserver()
  {
    vMessages = new Vector();
  }

  /*summary: Add message to message storage.
  parameters:
  1. o - this
  2. arg - message object(MessageInfo)
  returns: -
  */  
  public void update(Observable o, Object oArg) 
  {
    // Locking on vMessages keeps adds, clears and snapshots from interleaving.
    synchronized( vMessages ) {
      vMessages.addElement( oArg );
    }
  }

  public void clear()
  {
    synchronized( vMessages ) {
  	vMessages.removeAllElements();
    }
  }

  public Vector getMessages()
  {
    Vector v = null;

    synchronized( vMessages ) {
      try {
        // Copying and clearing under one lock means a message added concurrently is neither lost
        // nor returned twice. The result is null only if the copy fails.
        v = (Vector)vMessages.clone();
        vMessages.removeAllElements();
      } catch(Exception e) {
        System.out.println(e.toString());
      }
    }
    return v;
  }

}
