package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Cancel button: if Apply has changed the session's profile, the settings the dialog
 * opened with are written back and given to the session again. Then the dialog closes.
 */
class CancelExit implements ActionListener
{
  DspProperties dp;
  AttProfile original;

  CancelExit(DspProperties dp, AttProfile original)
  {
    this.dp = dp;
    this.original = original;
  }

  public void actionPerformed(ActionEvent ae)
  {
    // ApplyAndExit marks CurrentAttProfile when it has given the session a new profile.
    if (dp.CurrentAttProfile.isChanged())
    {
      AttProfile sessionProfile = new AttProfile(dp.bFullMorph);
      sessionProfile.getCurrentProfile(original);
      sessionProfile.writeAttProfile(false);
      ((JKeyboard)dp.getParent()).ApplyProperties(sessionProfile, false);
    }
    dp.closeTimer();
    dp.dispose();
  }
}
