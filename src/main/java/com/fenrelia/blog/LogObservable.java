package com.fenrelia.blog;

import java.util.Observable;

/**
 * <b>L</b>ogger information model of <i>Observer</i> pattern.
 * The model is observable  - it could notify observers when the new message appears.
 * @see com.fenrelia.blog.BLog
 */
public class LogObservable extends Observable {
  /**
  *Marks the model as changed and notifies all observers about the new message.
  *@param arg	the new message that should be passed to the observers;
  */
  public void notifyChanges(Object arg) {
    // Without setChanged, notifyObservers delivers nothing; it also clears the flag after
    // notifying.
    setChanged();
    notifyObservers(arg);
  }
}
