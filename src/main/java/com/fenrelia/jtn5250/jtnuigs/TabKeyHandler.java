/*
 * An EventQueue subclass that handles Tab key events before normal dispatch. A Tab press or
 * release on a JKeyboard is passed to its keyPressed or keyReleased handler and then consumed. A
 * Tab release on a JTNLoginEmFull whose bJ14OverMAC flag is set moves focus with setNextFocus and
 * is consumed.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

public class TabKeyHandler extends EventQueue 
{
  protected void dispatchEvent (AWTEvent event) 
  {
    if (event instanceof KeyEvent) 
    {
	    KeyEvent e = (KeyEvent) event;
      if (e.getKeyCode()==KeyEvent.VK_TAB) 
      {
        if (e.getSource() instanceof JKeyboard) 
        {
          if (e.getID() == KeyEvent.KEY_PRESSED) 
          {
            ((JKeyboard) e.getSource()).keyPressed(e);
            // we consume the event here so the KeyboardFocusManager
            // never sees it. Must be sure that EventQueue is before
            // KeyboardFocusManager in Queue chain!
            ((KeyEvent) event).consume();
            return;
            }
          else 
          if (e.getID() == KeyEvent.KEY_RELEASED) 
          {
            ((JKeyboard) e.getSource()).keyReleased(e);
            ((KeyEvent) event).consume();
            return;
          }
        }
        else if (
          (e.getSource() instanceof JTNLoginEmFull) && 
          (e.getID() == KeyEvent.KEY_RELEASED)
        ) 
        {
          JTNLoginEmFull applet = (JTNLoginEmFull) e.getSource();
          if (applet.bJ14OverMAC)
          {
            applet.setNextFocus();
            ((KeyEvent) event).consume();
            return;
          }
        }
      }
    }
	  // Reached by non-key events, non-Tab keys, Tab events of other types on a JKeyboard, and
	  // login Tab events while bJ14OverMAC is false, so normal focus traversal still runs for
	  // these.
	  super.dispatchEvent(event);
  }
}
