package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.blog.BLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Handles the export dialog's Copy button: the server copies the source's shared profile file over
 * the file of each selected target profile.
 */
class CopyNow implements ActionListener
{
  ExportDialog dlg;

  CopyNow(ExportDialog dlg)
  {
    this.dlg = dlg;
  }

  public void actionPerformed(ActionEvent ae)
  {
    String sSource = "Display/" + dlg.lstSourceProfiles.getSelectedItem() + ".DPP";
    String[] saTargets = dlg.lstTargetProfiles.getSelectedItems();
    BLog blog = new BLog(false);

    for (int i = 0; i < saTargets.length; i++)
    {
      try
      {
        JPSPClient client = new JPSPClient((byte)4, null, blog);
        try
        {
          // false: an existing target is overwritten, as the user chose it.
          JPSPGetReply rep = client.copyProfile(sSource, "Display/" + saTargets[i] + ".DPP", false);
          if (rep.getCC() != 0)
            client.logCC();
        }
        finally
        {
          client.close();
        }
      }
      catch (IOException eIO)
      {
        System.out.println(eIO);
      }
    }
  }
}
