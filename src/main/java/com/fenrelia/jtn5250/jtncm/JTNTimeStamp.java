/*
 * Synchronized holder of one moment: resetTimeStamp sets it to now, and stopTimeStamp sets it to
 * epoch zero, so getTimeStamp then returns 0.
 */
package com.fenrelia.jtn5250.jtncm;

import java.util.Date;

public class JTNTimeStamp {
  Date dTimeStamp = new Date();

  JTNTimeStamp() {
  }

  public synchronized long getTimeStamp() {
    return dTimeStamp.getTime();
  }

  public synchronized void resetTimeStamp() {
    dTimeStamp = new Date();
  }

  public synchronized void stopTimeStamp() {
    dTimeStamp = new Date(0L);
  }
}
