package com.fenrelia.jtn5250.DspProperties;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectSome implements ItemListener
{
  ExportDialog dlg;
  
  SelectSome(ExportDialog dlg)
  {
    this.dlg = dlg;
  }
  
  public void itemStateChanged(ItemEvent ie)
  {
    String sSource = dlg.lstSourceProfiles.getSelectedItem();
    
    int idx = dlg.lstTargetProfiles.getSelectedIndex();
    String sTarget= dlg.lstTargetProfiles.getSelectedItem();
  
    // A profile cannot be copied onto itself: picking the source name as target, ignoring case,
    // undoes that pick and disables Copy.
    if (sTarget.equalsIgnoreCase(sSource))
    {
      dlg.lstTargetProfiles.deselect(idx);
      dlg.butExportProp.setEnabled(false);
    }
    else
      dlg.butExportProp.setEnabled(true);
  }
}
