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
    
    // The item the event is about: with several targets selected, or none, the list has no
    // single selected item.
    int idx = ((Integer)ie.getItem()).intValue();
    String sTarget= dlg.lstTargetProfiles.getItem(idx);
  
    // A profile cannot be copied onto itself: picking the source name as target, ignoring case,
    // undoes that pick and disables Copy.
    if (ie.getStateChange() == ItemEvent.SELECTED && sTarget.equalsIgnoreCase(sSource))
    {
      dlg.lstTargetProfiles.deselect(idx);
      dlg.butExportProp.setEnabled(false);
    }
    else
      dlg.butExportProp.setEnabled(true);
  }
}
