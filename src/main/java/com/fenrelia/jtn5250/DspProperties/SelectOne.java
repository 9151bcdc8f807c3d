/*
 * Handles a change in the export dialog's source list. It enables the target list, which the
 * constructor may have left disabled, and clears every target so a copy needs a fresh target
 * choice.
 */
package com.fenrelia.jtn5250.DspProperties;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectOne implements ItemListener
{
  ExportDialog dlg;
  
  SelectOne(ExportDialog dlg)
  {
  this.dlg = dlg;
  }
  
  public void itemStateChanged(ItemEvent ie)
  {
    dlg.lstTargetProfiles.setEnabled(true);
      
    // Clear the target selection and disable the Export button.
    for (int i=0; i<dlg.lstTargetProfiles.getItemCount(); i++)
      dlg.lstTargetProfiles.deselect(i);
          
    dlg.butExportProp.setEnabled(false);
  }
}
