/*
 * Resets the current session's attribute profile to its defaults. It then refreshes the checkboxes
 * and attribute preview for the attribute selected in lstAtt and repaints both displays.
 */
package com.fenrelia.jtn5250.DspProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetDefaults implements ActionListener
{
  DspProperties dp;
  SetDefaults(DspProperties dp)
  {
    this.dp=dp;
  }
  public void actionPerformed(ActionEvent ae)
  {
        int session=dp.session;
        int idx=dp.lstAtt.getSelectedIndex();
        ((AttProfile)dp.attVector.elementAt(session)).setDefaults();

        // The states are read after setDefaults, so the checkboxes show the default values for the
        // selected attribute.
        dp.chkBlink.setState(((AttProfile)dp.attVector.elementAt(session)).isBlink(idx));
        dp.chkULine.setState(((AttProfile)dp.attVector.elementAt(session)).isUnderline(idx));
        dp.chkColSep.setState(((AttProfile)dp.attVector.elementAt(session)).isColumnSep(idx));

        dp.as.updateAttrib((AttProfile)(dp.attVector.elementAt(session)),idx); /* ..in AttributeScreen.java */

        dp.as.repaint();
        dp.ms.repaint();
  }
}
