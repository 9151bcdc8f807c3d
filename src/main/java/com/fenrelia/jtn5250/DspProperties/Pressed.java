/*
 * Color button handler: it records on dp whether background or foreground is being edited, then
 * opens the matching color selection for dp.
 */
package com.fenrelia.jtn5250.DspProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Pressed implements ActionListener
{
  int x;
  int y;
  DspProperties dp;
  boolean bBGvsFGflag; // true for background, false for foreground

  Pressed(int x, int y, DspProperties dp,boolean bBGflag)
  {
    this.x = x;
    this.y = y;
    this.dp=dp;
    bBGvsFGflag=bBGflag;
  }

  public void actionPerformed(ActionEvent ae)
  {
    dp.setBGFlag(bBGvsFGflag);
    if (bBGvsFGflag)
      dp.SelectBackColor(dp);
    else
      dp.SelectForeColor(dp);
  }
}
