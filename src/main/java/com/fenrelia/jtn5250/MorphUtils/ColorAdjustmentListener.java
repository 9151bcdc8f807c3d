/*
 * Passes every value change from an Adjustable to the palette dialog it was built with, which
 * recomputes its preview colour and then repaints.
 */
package com.fenrelia.jtn5250.MorphUtils;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ColorAdjustmentListener implements AdjustmentListener
{
  private PaletteDlg dialog;

  public ColorAdjustmentListener(PaletteDlg dlg)
  {
    dialog = dlg;
  }

  public void adjustmentValueChanged(AdjustmentEvent event)
  {
      dialog.adjustPreviewColor();
      dialog.repaint();
  }


}
