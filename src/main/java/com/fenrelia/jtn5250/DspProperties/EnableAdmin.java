package com.fenrelia.jtn5250.DspProperties;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Handles the Work as administrator checkbox. Ticked, the list holds every profile and the edited
 * profile is the shared Display/<profile>.DPP; export and background image are enabled. Cleared,
 * the list holds the user's sessions again and the edited profile is the session's own.
 */
class EnableAdmin implements ItemListener
{
  DspProperties dp;
  String sUser;
  Vector profiles, sessions;

  EnableAdmin(DspProperties dp, String sUser, Vector profiles, Vector sessions)
  {
    this.dp = dp;
    this.sUser = sUser;
    this.profiles = profiles;
    this.sessions = sessions;
  }

  public void itemStateChanged(ItemEvent ie)
  {
    boolean bAdmin = dp.chkAdmin.getState();

    // setSessionList selects the session's profile and fills its slot from the current settings.
    dp.setSessionList(bAdmin ? profiles : sessions, bAdmin);
    if (bAdmin)
    {
      // The administrator edits the shared file; if it can't be read, the session's settings
      // stay as its starting point.
      AttProfile ap = (AttProfile)dp.attVector.elementAt(dp.session);
      ap.setPropertiesFileToRead(sUser, ap.getProfileName(), true);
      ap.setPropertiesFileToSave(sUser, ap.getProfileName(), true);
      ap.readAttProfile();
    }
    dp.initialize(bAdmin);
    dp.lstAtt.select(0);

    dp.butExport.setEnabled(bAdmin);
    dp.butBackImage.setEnabled(bAdmin);

    dp.as.repaint();
    dp.ms.repaint();
  }
}
