package com.fenrelia.jtn5250.DspProperties;

import java.awt.Point;

public class ScreenField
{
  private int attIndex;
  private int oX, oY, width, height;
  private Point pLocation = new Point();

  /**
   Set the attribute property index associated with this field.
   */
  public void setAttIndex(int i)
  {
    attIndex = i;
  }
  
  /** 
   Return the attribute property index associated with the field.
   */
  public int getAttIndex()
  {
    return attIndex;
  }

  /**
   Set the physical size of this field.
   @param x width in pixels
   @param y height in pixels
   */
  public void setSize(int x, int y)
  {
    width = x;
    height = y;
  }

  /**
   Set the screen Location of this field.
   @param x X position in pixels
   @param y Y position in pixels
   */  
  public void setLocation(int x, int y)
  {
    oX = x;
    // oX and oY keep their own copy for hit-testing, apart from pLocation.
    oY = y;
    pLocation.x = x;
    pLocation.y = y;
  }

  /**
   Return the location of this field.
   */  
  public Point getLocation()
  {
    // The same Point object is returned every time; changing it alters later getLocation results
    // but not isInField, which uses oX and oY.
    return pLocation;
  }

  /**
   Test if x,y is within this screen field.
   @param x X position in pixels
   @param y Y position in pixels
   @return True if x,y is within this field.
   */
  public boolean isInField(int x, int y)
  {
    boolean bRet = false;
    // The near edges are inclusive and the far edges exclusive, so a field at x 10 with width 5
    // accepts x from 10 through 14, five pixels.
    if( x >= oX && x < oX + width &&
        y >= oY && y < oY + height )
      {
        bRet = true; // we're in this field!
      }
   return bRet;
  }

  /**
   Return the width of this screen field in pixels.
   */
  public int getWidth()
  {
    return width;
  }

  /*
   Return the screen height of this screen field in pixels.
   */
  public int getHeight()
  {
    return height;
  }
} // end class ScreenField
