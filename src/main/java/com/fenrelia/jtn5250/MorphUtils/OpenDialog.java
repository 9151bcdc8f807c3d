/*
 * When a palette dialog window opens, draws its gradient from the dialog's initial colour, updates
 * the preview colour and revalidates it. It must only be attached to PaletteDlg windows.
 */
package com.fenrelia.jtn5250.MorphUtils;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OpenDialog extends WindowAdapter
{
  public void windowOpened(WindowEvent event)
  {
    Color c = ((PaletteDlg)event.getWindow()).getInitialColor();
    ((PaletteDlg)event.getWindow()).drawGradient(c);
    ((PaletteDlg)event.getWindow()).adjustPreviewColor();
    ((PaletteDlg)event.getWindow()).validate();
  }


}
