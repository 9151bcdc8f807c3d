/*
 * A check box entry for a toolbar list that carries an ID, macro text, image name and ToolBarInfo,
 * loads its icon from the images directory, and turns gray when it gains focus. The current
 * selection is held in the parent ImageList's jbutton field: selecting whitens the previous holder
 * and stores this item there, so the item must already be added to an ImageList before it gains
 * focus.
 */
package com.fenrelia.jtn5250.jtnutil;

import com.fenrelia.jtn5250.jtnconfigdata.ToolBarInfo;
import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class ToolBarListItem extends JCheckBox implements java.awt.event.FocusListener {
  private static final String CONST_IMAGE_DIR = "images/";

  protected String sID;

  protected String sMacro;

  protected String sImage;

  ToolBarInfo tbInfo;

  /**
   * Position in the list, -1 until setIndex is called.
   */
  protected int iListNumber = -1;

  public ToolBarListItem(String sTitle, String sImageFile, String sID, String sMacro,
                         ToolBarInfo tbInfo) {
    super(sTitle);

    // For example, sImageFile "save" loads "images/save.gif"; if loading yields null the check box
    // gets no icon.
    Image img = Useful.loadImage(this,
                                 CONST_IMAGE_DIR + sImageFile + ".gif");
    if (img != null)
      setIcon(new ImageIcon(img));
    this.sID = sID;
    this.sMacro = sMacro;
    this.sImage = sImageFile;
    this.tbInfo = tbInfo;
    setBackground(Color.white);
    addFocusListener(this);
  }

  public void focusGained(FocusEvent e) {
    selectItem();
  }

  public void focusLost(FocusEvent e) {
    setBackground(Color.white);
  }

  public String getID() {
    return sID;
  }

  public int getIntID() {
    // Throws NumberFormatException when the ID is not a decimal integer.
    return Integer.parseInt(sID);
  }

  public String getMacro() {
    return sMacro;
  }

  public String getImage() {
    return sImage;
  }

  public ToolBarInfo getToolBarInfo() {
    return tbInfo;
  }

  public void selectItem() {
    // The cast throws ClassCastException if the parent is not an ImageList.
    ImageList list = (ImageList) getParent();
    list.jbutton.setBackground(Color.white);
    setBackground(Color.gray);
    list.jbutton = this;
  }

  public void deselectItem() {
    setBackground(Color.white);
  }

  public int getSelectedIndex() {
    return iListNumber;
  }

  public void setIndex(int iIndex) {
    iListNumber = iIndex;
  }
}
