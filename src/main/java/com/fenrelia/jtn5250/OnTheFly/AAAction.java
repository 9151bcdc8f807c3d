package com.fenrelia.jtn5250.OnTheFly;

import java.awt.Point;

/**
 * AAAction class
 *
 */
public class AAAction
{
  String sTextToHost;                 // Text that will be send to host
  byte   bEndAction;                  // What happen after text is sent to host

  public Point  pPushButtonPos = null;     // Position of mouse cursor on push button

  /******************************************************************************/
  public AAAction(AAAction other)
  {
    // The push button position is copied too, so isPushButton() gives the same
    // result for the copy.
    sTextToHost  = other.sTextToHost;
    bEndAction = other.bEndAction;
    pPushButtonPos = other.pPushButtonPos;
  }

  /******************************************************************************/
  public AAAction(String sText, byte b)
  {
    sTextToHost  = sText;
    bEndAction = b;

  }

  /******************************************************************************/
  public AAAction(String sText, byte b, Point pCursorPos)
  {
    sTextToHost  = sText;
    bEndAction = b;

    pPushButtonPos = pCursorPos;
  }

  /******************************************************************************/
  public boolean isPushButton()
  {
    if (pPushButtonPos == null)
      return false;

    // This is a push button only when a position is set and the end action code is 19.
    if (bEndAction == 19)
      {
        return true;
      }

    return false;
  }

  /******************************************************************************/
  public String getText()
  {
    return sTextToHost;
  }

  /******************************************************************************/
  public byte getEndAction()
  {
    return bEndAction;
  }

}// end of: AAAction  //
