/*
 * A small arrow-shaped polygon that stands for a mouse pointer in previews. It has seven vertices
 * placed relative to a top point, and it can be drawn black-outlined and white-filled.
 */
package com.fenrelia.jtn5250.MorphUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class MousePointerPreview extends Polygon
{
  public MousePointerPreview()
  {
  }

  public MousePointerPreview(int iTopX, int iTopY)
  {
    // The tip is at (iTopX, iTopY) and the shape spans 11 pixels across and 19 pixels down.
    int[] iaXValues = { iTopX, iTopX+10, iTopX+6, iTopX+10, iTopX+7, iTopX+3, iTopX } ;
    int[] iaYValues = { iTopY, iTopY+10, iTopY+10, iTopY+17, iTopY+18, iTopY+11, iTopY+13 } ;
    for (int i=0; i<iaXValues.length; i++)
      super.addPoint(iaXValues[i], iaYValues[i]);
  }

  public void paint(Graphics g)
  {
    g.setColor(Color.black);
    g.drawPolygon(this);
    g.setColor(Color.white);
    g.fillPolygon(this);
  }

  public void setPosition(int iTopX, int iTopY)
  {
    // Writes over the seven existing vertices in place, so this polygon must already hold them
    // from the two-argument constructor.
    int[] iaXValues = { iTopX, iTopX+10, iTopX+6, iTopX+10, iTopX+7, iTopX+3, iTopX } ;
    int[] iaYValues = { iTopY, iTopY+10, iTopY+10, iTopY+17, iTopY+18, iTopY+11, iTopY+13 } ;
    for (int i=0; i<iaXValues.length; i++)
    {
      xpoints[i] = iaXValues[i];
      ypoints[i] = iaYValues[i];
    }
  }
}
