/*
 * A button that switches between two icons loaded from the images directory according to whether
 * it is enabled.
 */
package com.fenrelia.jtn5250.jtnutil;

import com.fenrelia.utils.Useful;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class swingImageButton extends JButton {
    ImageIcon iconeEnable,iconeDisable;

    public swingImageButton(String sEnableImage,String sDisableImage) {
      Image img;
      img = Useful.loadImage(this,"images/" + sEnableImage + ".gif");
      if (img != null)
        iconeEnable = new ImageIcon(img);

      img = Useful.loadImage(this,"images/" + sDisableImage + ".gif");
      if (img != null)
        iconeDisable = new ImageIcon(img);
    }


    /**
     * If an image failed to load, its icon is null and entering that state clears the icon. The
     * icon is set before the enabled state changes.
     */
    public void setEnabled(boolean bEnable) {
      if (bEnable) {
        setIcon(iconeEnable);
      }else{
        setIcon(iconeDisable);
      }
      super.setEnabled(bEnable);
    }
}
