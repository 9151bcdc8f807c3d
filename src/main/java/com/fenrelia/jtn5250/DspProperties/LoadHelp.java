/*
 * Opens the display properties help page through dp's parent when the Help action fires; that
 * parent must be a JKeyboard.
 */
package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Handles the Help button.
 */
class LoadHelp implements ActionListener
{
  DspProperties dp;
  LoadHelp(DspProperties dp)
  {
    this.dp=dp;
  }

  public void actionPerformed(ActionEvent ae)
  { ((JKeyboard)dp.getParent()).loadHelpPage("help/Conf/Disprop.htm");
  }
}
