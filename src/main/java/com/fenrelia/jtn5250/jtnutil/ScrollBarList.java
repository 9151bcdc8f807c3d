/*
 * Wraps an ImageList in an AWT scroll pane and forwards list operations to it, disabling the pane
 * whenever a remove, refresh, add or insert leaves the list with no items. Adding and inserting
 * also revalidate the pane so the scrolled content is laid out again. Item clicks are passed up
 * the component tree to the nearest enclosing CustomToolbar so it can update its up and down
 * buttons.
 */
package com.fenrelia.jtn5250.jtnutil;

import com.fenrelia.jtn5250.jtnuigs.CustomToolbar;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.util.Vector;

public class ScrollBarList extends ScrollPane {
  ImageList ilGeneral;

  public ScrollBarList(int iType,ImageList ilGeneral) {
    super(iType);
    setBackground(SystemColor.window);
    this.ilGeneral = ilGeneral;
    add(this.ilGeneral);
    // Vertical scrolling moves 25 pixels both per arrow click and per block click, so paging moves
    // no further than the arrows.
    Adjustable adj = getVAdjustable();
    adj.setBlockIncrement(25);
    adj.setUnitIncrement(25);
  }

  public Vector getAllItems() {
    return ilGeneral.getAllItems();
  }


  public int moveSelectedItem(boolean bType) {
    return ilGeneral.moveSelectedItem(bType);
  }


  public boolean removeSelectedItem() {
    boolean bEnabled = true;
    ilGeneral.removeSelectedItem();
    if (ilGeneral.getItemCount() == 0) {
      bEnabled = false;
    }
    setEnabled(bEnabled);
    return bEnabled;
  }


  public void refresh() {
    boolean bEnabled = true;
    ilGeneral.refresh();
    if (ilGeneral.getItemCount() == 0) {
      bEnabled = false;
    }
    setEnabled(bEnabled);
  }

  public int getItemCount() {
    return ilGeneral.getItemCount();
  }


  public boolean setItemToList(ToolBarListItem but) {
    boolean bEnabled = true;
    ilGeneral.addItemPanel(but);
    if (ilGeneral.getItemCount() == 0) {
      bEnabled = false;
    }
    setEnabled(bEnabled);
    validate();
    return bEnabled;
  }

  public boolean insert(ToolBarListItem but) {
    boolean bEnabled = true;
    ilGeneral.insertItemPanel(but);
    if (ilGeneral.getItemCount() == 0) {
      bEnabled = false;
    }
    setEnabled(bEnabled);
    validate();
    return bEnabled;
  }


  public int getSelectedIndex() {
    return ilGeneral.getSelectedIndex();
  }


  /**
   * Does nothing when the pane is not inside a CustomToolbar.
   */
  public void clickOnItem() {
    CustomToolbar dialog = getCustomToolbar(this);
    if (dialog != null) {
      dialog.setUpDownButtons();
    }
  }


  /**
   * Walks from the component itself up through its parents and returns the first CustomToolbar
   * found, or null once a component has no parent.
   */
  static CustomToolbar getCustomToolbar(Component component) {
    Component c = component;
    if (c instanceof CustomToolbar) {
      return (CustomToolbar)c;
    } 
    for (;;) {
      if ((c = c.getParent()) == null) {
        return null;
      } 
      if (c instanceof CustomToolbar) {
        return (CustomToolbar)c;
      }
    }
  }
}
