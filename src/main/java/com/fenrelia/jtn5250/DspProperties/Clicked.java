package com.fenrelia.jtn5250.DspProperties;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* Handles the Blink (1), Underline (2) and Column separator (3) checkboxes. */
class Clicked implements ItemListener
{
  DspProperties dp;
  int iCheckbox;

  Clicked(DspProperties dp, int iCheckbox)
  {
    this.dp = dp;
    this.iCheckbox = iCheckbox;
  }

  public void itemStateChanged(ItemEvent ie)
  {
    int session = dp.session;
    int idx = dp.lstAtt.getSelectedIndex();
    boolean bState = (ie.getStateChange() == ItemEvent.SELECTED);
    AttProfile ap = (AttProfile)dp.attVector.elementAt(session);

    // The flag is set on the selected attribute of the edited profile, and the matching item of
    // the sample's popup menu follows the checkbox.
    switch (iCheckbox)
    {
      case 1: ap.setBlink(idx, bState); break;
      case 2: ap.setUnderline(idx, bState); break;
      case 3: ap.setColumnSep(idx, bState); break;
      default: return;
    }
    dp.ms.mnuChkArray[iCheckbox - 1].setState(bState);

    dp.as.updateAttrib(ap, idx);
    dp.as.repaint();
    dp.ms.repaint();
  }
}
