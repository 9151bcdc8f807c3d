package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Handles the Background Image button: lists the images on the server under
 * DspProperties.STR_BACK_IMAGE_PATH and makes the chosen one the background of the edited profile,
 * scaled over the screen.
 */
class BackgImgAction implements ActionListener
{
  DspProperties dp;
  JTNLocales jtnlocale;

  BackgImgAction(DspProperties dp, Vector vProfiles, JTNLocales jtnlocale)
  {
    this.dp = dp;
    this.jtnlocale = jtnlocale;
  }

  public void actionPerformed(ActionEvent ae)
  {
    Frame frame = (Frame)dp.getParent();
    String[] sServerImages = ServerFiles.getServerFilesList(DspProperties.STR_BACK_IMAGE_PATH, false);
    if (sServerImages == null)
    {
      new BMsgBox(frame, dp, "Cannot get server images", false);
      return;
    }
    ServerImagesList dlg = new ServerImagesList(frame, sServerImages, jtnlocale.Button_BackImg_Propr);
    String sImage = dlg.list.getSelectedItem();
    // The server's list may end in empty entries, which are not images.
    if (dlg.iClosingButton == BDialog.BUTTON_OK && sImage != null && sImage.length() > 0)
    {
      BackImageProperties backImg = new BackImageProperties();
      backImg.sBackImage = sImage;
      backImg.iType = DspProperties.IMG_STRETCH;
      ((AttProfile)dp.attVector.elementAt(dp.session)).setBackImg(backImg);
    }
  }
}
