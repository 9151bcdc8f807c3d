package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnutil.swingImageButton;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * Klasse um eine JScrollablePanel zu scrollen.
 * Für diesen Zweck gibt es zwei Scroll-Buttons die Links und Rechts sich befinden 
 *
 * Hiermit werden die "scrollableBlockIncrement" der View in positiv und negativ ermittelt
 * Wenn "positiv" wird der Anfang der View verschoben (View "RIGHT")
 * Wenn "negativ" wird der Anfang der View verschoben (View "LEFT")
 * 
 * @see JScrollablePanel
 */
public class ScrollListener implements ActionListener {
 
  JScrollablePanel scrollable;
  swingImageButton jbLeft;
  swingImageButton jbRight;

  public ScrollListener(JScrollablePanel scrollable, swingImageButton jbLeft, swingImageButton jbRight){
    this.scrollable = scrollable;
    this.scrollable.setScrollListener(this);
    this.jbLeft = jbLeft;
    this.jbRight = jbRight;
  }

  /**
   * Hiermit wird bestimmt, ob die Scroll-Buttons eingefärbt werden (AKTIV) oder ausgeschaltet (INACTIV).<br>
   * Wenn "Rectangle.getX()" <= 0 -> LINKER SCROLL BUTTON INACTIV<br>
   * Wenn "Rectangle.getX()" ein größerer Wert wie 0 -> LINKER SCROLL BUTTON AKTIV<br>
   * Wenn "Rectangle.getX()" + "Rectangle.getWidth()" gleich oder größer als "Maximum Size" -> RECHTE SCROLL BUTTON INAKTIV<br>
   * Wenn "Rectangle.getX()" + "Rectangle.getWidth()" kleiner als "Maximum Size" -> RECHTE SCROLL BUTTON AKTIV<br>
   */
  public void setScrollbuttonsState() {
    setScrollbuttonsState(scrollable.getVisibleRect());
  }
  public void setScrollbuttonsState(Rectangle rVisibleRect) {
    if (scrollable.getMaxViewSize() == null) {
      jbRight.setEnabled(false);
      jbLeft.setEnabled(false);
      return;
    }
    if (rVisibleRect.getX() + rVisibleRect.getWidth() >= scrollable.getMaxViewSize().width)
      jbRight.setEnabled(false);
    else
      jbRight.setEnabled(true);
    if (rVisibleRect.getX() <= 0)
      jbLeft.setEnabled(false);
    else
      jbLeft.setEnabled(true);
  }

  /*
   * Actionlistener der Scroll-Buttons: verschiebt den sichtbaren Bereich
   * und setzt die Farbung der Scroll-Buttons.
   */
  public void actionPerformed(ActionEvent e) {
    int iStep;
    Rectangle r = scrollable.getVisibleRect();

    if (e.getSource().equals(jbLeft)){
      iStep = scrollable.getScrollableBlockIncrement(r, SwingConstants.HORIZONTAL, -1);
      r.setLocation(r.x-iStep,r.y);
    }
    else if (e.getSource().equals(jbRight)){
      iStep = scrollable.getScrollableBlockIncrement(r, SwingConstants.HORIZONTAL, 1);
      r.setLocation(r.x+iStep,r.y);
    }
    setScrollbuttonsState(r);
    ((JViewport)scrollable.getParent()).updateUI();
    scrollable.scrollRectToVisible(r);
  }
}
