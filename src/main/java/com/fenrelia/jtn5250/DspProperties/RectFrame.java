/*
 * Paints a two-pixel border: gray outside and white inside on the top and left, and white outside
 * and gray inside on the bottom and right.
 */
package com.fenrelia.jtn5250.DspProperties;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class RectFrame extends Canvas
{
  public void paint(Graphics g)
  {
    int w = getSize().width;
    int h = getSize().height;

    g.setColor(Color.white);
    g.drawLine(1, 1, 1, h);
    g.setColor(Color.gray);
    g.drawLine(0, 0, 0, h-1);
    g.setColor(Color.white);
    g.drawLine(w-1, 0, w-1, h);
    g.setColor(Color.gray);
    g.drawLine(w-2, 1, w-2, h-1);
    g.setColor(Color.white);
    g.drawLine(1, 1, w-3, 1);
    g.setColor(Color.gray);
    g.drawLine(0, 0, w-2, 0);
    g.setColor(Color.white);
    g.drawLine(0, h-1, w, h-1);
    g.setColor(Color.gray);
    g.drawLine(1, h-2, w-2, h-2);
  }
  /**
   * 4 by 4 is the smallest size that holds two lines on each side, leaving no interior.
   */
  public Dimension getMinimumSize()
  {
    return new Dimension(4, 4);
  }
  public Dimension getPreferredSize()
  {
    return getMinimumSize();
  }
}
