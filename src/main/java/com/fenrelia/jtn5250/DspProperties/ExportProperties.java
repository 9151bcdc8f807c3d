/*
 * Opens the export dialog when its action fires. The dialog gets dp's parent frame, the shared
 * profile vector and dp's current session, which it uses to preselect the source profile.
 */
package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ExportProperties implements ActionListener
{
  DspProperties dp;
  Vector vProfiles;
  JTNLocales jtnlocale;

  ExportProperties(DspProperties dp, Vector vProfiles, JTNLocales jtnlocale)
  {
    this.dp = dp;
    this.vProfiles = vProfiles;
    this.jtnlocale = jtnlocale;
  }

  public void actionPerformed(ActionEvent ae)
  {
    openExportDlg();
  }

  protected void openExportDlg()
  {
    // The dialog shows itself from its constructor, so no reference is kept.
    new ExportDialog((Frame)dp.getParent(), JTNLocales.Display_Export_Propr, true, vProfiles, dp.session, jtnlocale);
  }
}
