package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles Apply (bExit false) and OK (bExit true): the edited profile is written to its .DPP file.
 * Outside administrator mode it also becomes the session's display profile, so the open session
 * takes its colours at once. OK then closes the dialog.
 */
class ApplyAndExit implements ActionListener
{
  DspProperties dp;
  boolean bExit;

  ApplyAndExit(DspProperties dp, boolean bExit)
  {
    this.dp = dp;
    this.bExit = bExit;
  }

  public void actionPerformed(ActionEvent ae)
  {
    AttProfile ap = (AttProfile)dp.attVector.elementAt(dp.session);
    ap.writeAttProfile(false);

    // An administrator edits shared profiles; the session keeps its own.
    if (!dp.chkAdmin.getState())
    {
      dp.CurrentAttProfile.getCurrentProfile(ap);
      // Tells Cancel that the session no longer shows the profile the dialog opened with.
      dp.CurrentAttProfile.setChangedFlag(true);
      // The session gets its own copy, so later edits in the dialog don't reach it before Apply.
      AttProfile sessionProfile = new AttProfile(dp.bFullMorph);
      sessionProfile.getCurrentProfile(ap);
      // Just written, so nothing is left to save when the session closes.
      ((JKeyboard)dp.getParent()).ApplyProperties(sessionProfile, false);
    }

    if (bExit)
    {
      dp.closeTimer();
      dp.dispose();
    }
  }
}
