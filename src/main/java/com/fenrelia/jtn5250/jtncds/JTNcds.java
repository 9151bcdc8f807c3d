package com.fenrelia.jtn5250.jtncds;

import com.fenrelia.jtn5250.jtndds.Station;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlistener.JTNEventListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * JTN client data stream manager.
 */
public class JTNcds implements JTN5250Listener, JTNEventListener {

  Vector vUsers = new Vector(); // class which will recieving data
  Vector vHosts = new Vector(); // class from where we get data

  Station station;



  public JTNcds() {
  }

  public boolean AddUser(JTN5250Listener jtnListener) {
    vUsers.addElement(jtnListener);
    return true;
  }

  public boolean AddHost(JTN5250Listener jtnListener) {
    vHosts.addElement(jtnListener);
    return true;
  }

  /**
   * Получен запрос от клиента
   * getting request from client
   *
   * @param data Object
   * @return boolean
   */
  public boolean DataFromUser(Object data) throws Exception {
    // Requests from users are not handled, and this always returns false.
    return false;
  }

  /**
   * Получение ответа processing responce from server
   * @param data Object
   * @return boolean
   */
  public boolean DataFromHost(Object data) throws Exception {
    // A non-Station argument throws ClassCastException to the caller. The last station replaces
    // the previous one.
    station = (Station)data;
     updateUsers();
return true;
  }

  public void JTNException(Exception e) {

  }

  /**
   * Данные с хоста были переданы узлу. transfer data from host to user
   *
   */
  void updateUsers() {

    // Every user gets the same Station. A failing listener is only printed, and the rest still
    // receive it.
    for (Enumeration e = vUsers.elements(); e.hasMoreElements(); ) {
      try {
        ( (JTN5250Listener) e.nextElement()).DataFromHost(station);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
* Close transferring manager and clear data
   *
   */
  public void closeJTN5250() {
    // After closing, both vectors are null, so adding or dispatching throws NullPointerException.
    // Repeated closes are harmless.
    if (vUsers != null) {
      vUsers.removeAllElements();
      vUsers = null;
    }
    if (vHosts != null) {
      vHosts.removeAllElements();
      vHosts = null;
    }
    if ( station != null) {
      station.dispose();
      station = null;
    }
  }
}
