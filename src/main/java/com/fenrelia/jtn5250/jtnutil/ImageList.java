/*
 * Shows a vertical list of ToolBarListItem panels in a null-layout Panel, each placed in a fixed
 * 25-pixel row at y = index × 25. The vector vData and the panel's child components hold the same
 * items in the same order, and iItemCount tracks how many there are. Insert, remove and move
 * rebuild the children and their bounds from vData, while add and set append one item at the end.
 * jbutton holds the current selection, and selecting by key or by getItemPanel also notifies the
 * nearest ScrollBarList ancestor, which the scrolling helpers require as a parent. The up and down
 * arrow keys move the selection one row and scroll to keep it in view.
 */
package com.fenrelia.jtn5250.jtnutil;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * ImageList
 * 
 * This class is a just another list object that also gets
 * processed like a Panel object. Since this class is not
 * extended from LIST, it doesn't posses LIST object properties.
 **/ 

public  class ImageList extends Panel implements FocusListener
{
  /**
   * The selected item, or null; the add and insert methods also leave the newly added item here.
   */
  protected ToolBarListItem jbutton = null;
  private Vector vData;
  /**
   * Must equal both vData.size() and the child count, since deselectAll casts getComponent(i) for
   * every i below it.
   */
  private int    iItemCount = 0;
  boolean        bSelected = false;
  boolean        bFocus = false;

  /**
   * Row height in pixels; item n's top edge is n × this value, and scroll positions are computed
   * the same way.
   */
  public static int CONST_ITEM_HEIGHT = 25;
  public static int CONST_ITEM_WIDTH = 150;

  public ImageList()
  {
    super();
    vData = new Vector();
    this.setLayout(null);
    this.setBackground(SystemColor.window);
    this.addFocusListener(this);
    this.addKeyListener(new InnerKeyAdapter(this));
  }

  public boolean isFocusable()
  {
     return true;
  }

  /**
   * The height fits every row exactly, e.g. 4 items give 170 × 100.
   */
  public void setSize()
  {
      this.setSize(170, iItemCount * CONST_ITEM_HEIGHT);
  }

  public Vector getAllItems()
  {
      return vData;
  }

  public void removeAllItems()
  {
     // Must run before removeAll, because it deselects items by reading the child components.
     deselectAll();
     removeAll();
     vData.removeAllElements();
     iItemCount = 0;
  }

  public ToolBarListItem getItemPanel()
  {
     return jbutton;
  }

  public int getItemCount()
  {
     return iItemCount;
  }
  
  public boolean isSelectedItem()
  {
    return bSelected;
  }

  /**
   * iItem must be a valid vData index when the list is not empty; on an empty list the selection
   * is only cleared.
   */
  public void select(int iItem)
  {
    deselectAll();
    if (iItemCount != 0)
    {
       jbutton = (ToolBarListItem) vData.elementAt(iItem);
       jbutton.selectItem();
       bSelected = true;
    }
    else
       jbutton = null;
  }

  public void deselectAll()
  {
     for (int iRc=0; iRc<iItemCount; iRc++)
     {
        ToolBarListItem but = (ToolBarListItem) getComponent(iRc);
        but.deselectItem();
     }
     jbutton = null;
     bSelected = false;
  }

   /**
    * Keeps vData ordered by getIntID: the new item goes before the first item with a larger ID,
    * after any equal IDs. With IDs 1, 3, 5 and a new 4, the loop stops at index 2, the new item
    * takes row 2 (y = 50), 5 moves to row 3 (y = 75), and the view scrolls to 50. The panel is
    * hidden while the children are re-added and shown again at the end.
    */
   public void insertItemPanel(ToolBarListItem ip)
   {
      // Runs before the count grows, so it only touches children that already exist.
      deselectAll();
      jbutton = ip;
      iItemCount++;
      int iButID = ip.getIntID();
      setVisible(false);
      removeAll();
      int iBut=0;
      // Stays at the end position when no larger ID exists and the item lands last.
      int saveIndex=vData.size();
      for (iBut=0; iBut<vData.size(); iBut++)
      {
         ToolBarListItem but = (ToolBarListItem) vData.elementAt(iBut);
         if (but.getIntID() > iButID)
         {
            saveIndex = iBut;
            break;
         }
         but.setIndex(iBut);
         add(but);
         but.setBounds(0, iBut * CONST_ITEM_HEIGHT, CONST_ITEM_WIDTH, CONST_ITEM_HEIGHT);
         vData.setElementAt(but, iBut);
      }
      // iBut is the insertion index here: either where the loop broke, or vData.size() when no
      // larger ID was found.
      jbutton.setIndex(iBut);
      add(jbutton);
      jbutton.setBounds(0, iBut * CONST_ITEM_HEIGHT, CONST_ITEM_WIDTH, CONST_ITEM_HEIGHT);
      // The post-increment makes the second loop start at the item that was pushed down one row.
      vData.insertElementAt(jbutton, iBut++);
      for (; iBut<vData.size(); iBut++)
      {
         ToolBarListItem but = (ToolBarListItem) vData.elementAt(iBut);
         but.setIndex(iBut);
         add(but);
         but.setBounds(0, iBut * CONST_ITEM_HEIGHT, CONST_ITEM_WIDTH, CONST_ITEM_HEIGHT);
         vData.setElementAt(but, iBut);
      }
      jbutton.selectItem();
      bSelected = true;
      setSize();
      setVisible(true);
      setScroll(saveIndex * CONST_ITEM_HEIGHT);
   }

   /**
    * Appends at the end like addItemPanel, but does not deselect or select any item and leaves
    * panel size and scroll as they are; refresh() sets size and scroll.
    */
   public void setItemPanel(ToolBarListItem ip)
   {
      jbutton = ip;
      add(jbutton);
      jbutton.setBounds(0, iItemCount * CONST_ITEM_HEIGHT, CONST_ITEM_WIDTH, CONST_ITEM_HEIGHT);
      jbutton.setIndex(iItemCount);
      iItemCount++;
      vData.addElement(jbutton);
   }

   public void addItemPanel(ToolBarListItem ip)
   {
      deselectAll();
      add(ip);
      jbutton = ip;
      jbutton.setBounds(0, iItemCount * CONST_ITEM_HEIGHT, CONST_ITEM_WIDTH, CONST_ITEM_HEIGHT);
      jbutton.setIndex(iItemCount);
      iItemCount++;
      vData.addElement(jbutton);
      jbutton.selectItem();
      bSelected = true;
      setSize();
      // A position past the scroll range is clamped by setScroll, so the view ends at the bottom.
      setScroll(iItemCount * CONST_ITEM_HEIGHT);
   }

   /**
    * Steps the view by one row up or down from the current scroll position, leaving the clamping
    * to setScroll(int).
    */
   private void setScroll(boolean bUp, int iCur)
   {
      ScrollBarList  pnlParent = getScrollBarList(this);
      Point          pPos = pnlParent.getScrollPosition();

      if (bUp)
      {
         setScroll(pPos.y - CONST_ITEM_HEIGHT);
      } else
      {
         setScroll(pPos.y + CONST_ITEM_HEIGHT);
      }
      
   }

   /**
    * The list must sit inside a ScrollBarList when this runs, since the lookup result is used
    * without a null check. The position is clamped to the vertical adjustable's minimum and
    * maximum.
    */
   private void setScroll(int iPosition)
   {
      ScrollBarList pnlParent = getScrollBarList(this);
      Adjustable     adj  = pnlParent.getVAdjustable();
      pnlParent.validate();  // make sure that the scroll bar has been set up
      int adjmin = adj.getMinimum();
      int adjmax = adj.getMaximum();
      if (iPosition<adjmin) iPosition = adjmin;
      if (iPosition>adjmax) iPosition = adjmax;
      
      pnlParent.setScrollPosition(0, iPosition);
   }

   public void refresh()
   {
      setSize();
      setScroll(0);
      setVisible(true);
   }

   public ToolBarListItem getSelectedItem()
   {
      return jbutton;
   }

   /**
    * Returns the removed item's former index, or -1 when the selection is not found in vData, as
    * with no selection. The remaining items are repacked into consecutive rows and the first one
    * becomes selected.
    */
   public int removeSelectedItem()
   {
      int iItem=-1;
      setVisible(false);
      if (jbutton != null)
         remove(jbutton);
      for (int iRc=0; iRc< vData.size(); iRc++)
      {
         // Compared by identity with the held selection.
         if ( (ToolBarListItem) vData.elementAt(iRc) == jbutton)
         {
            iItem = iRc;
            break;
         }
      }

      vData.removeElement(jbutton);
      iItemCount = vData.size();
      removeAll();
      for (int iBut=0; iBut<vData.size(); iBut++)
      {
         ToolBarListItem but = (ToolBarListItem) vData.elementAt(iBut);
         this.add(but);
         but.setIndex(iBut);
         but.setBounds(0, iBut * CONST_ITEM_HEIGHT, CONST_ITEM_WIDTH, CONST_ITEM_HEIGHT);
         vData.setElementAt(but, iBut);
      }
      // Rows are rebuilt first so that deselectAll walks the new child list, whose size matches
      // the updated iItemCount.
      deselectAll();
      if (iItemCount != 0)
      {
        jbutton = (ToolBarListItem) vData.elementAt(0);
        jbutton.selectItem();
        bSelected = true;
      } else 
      {
        jbutton = null;
      }
      setSize();
      setScroll(0);
      setVisible(true);
      return iItem;
   }

   /**
    * Moves the selected item one place up or down by removing it and reinserting it next to its
    * neighbour, then lays out all rows again. Moving the first item up or the last item down
    * returns -1 and changes nothing; otherwise the former index is returned. E.g. with 4 items and
    * index 1 selected, moving down puts it at index 2 and scrolls to 50.
    */
   public int moveSelectedItem(boolean bUp)
   {
      int iItem=-1;
      for (int iRc=0; iRc< vData.size(); iRc++)
      {
         if ( (ToolBarListItem) vData.elementAt(iRc) == jbutton)
         {
            iItem = iRc;
            break;
         }
      }
      if (iItem != -1 && (iItem != 0 || !bUp))
      {
         if ((iItem+1) == iItemCount && (!bUp))
         {
            return -1;
         }
         vData.removeElement(jbutton);
         // The count drops here and rises again after the reinsert, so it ends unchanged.
         iItemCount--;
         int iCur;
         if (bUp)
            iCur = iItem-1;
         else
            iCur = iItem+1;
         vData.insertElementAt(jbutton, iCur);
         jbutton.setIndex(iCur);
         iItemCount++;
         setVisible(false);
         removeAll();
         int iBut;
         for (iBut=0; iBut<vData.size(); iBut++)
         {
            ToolBarListItem but = (ToolBarListItem) vData.elementAt(iBut);
            but.setIndex(iBut);
            add(but);
            but.setBounds(0, iBut * CONST_ITEM_HEIGHT, CONST_ITEM_WIDTH, CONST_ITEM_HEIGHT);
            vData.setElementAt(but, iBut);
            if (iCur == iBut)
               jbutton = but;
         }
         if (iItemCount == 0)
           jbutton=null;
         else
           jbutton.selectItem();
         
         setScroll(iCur*CONST_ITEM_HEIGHT);
         setVisible(true);
         return iItem;
      }
      return -1;
   }

   /**
    * Selects the given item: every child is deselected, the item is selected if not null, and the
    * enclosing ScrollBarList, if there is one, is told through clickOnItem. bSelected becomes true
    * even when the item is null.
    */
   public void getItemPanel(ToolBarListItem but)
   {
      int iCount = getComponentCount();
      for (int iRc=0; iRc<iCount; iRc++)
      {
         ToolBarListItem item = (ToolBarListItem) getComponent(iRc);
         item.deselectItem();
      }
      jbutton = but;
      if (jbutton != null)
         jbutton.selectItem();
      bSelected = true;
      clickOnItem();
    }

   private void clickOnItem()
   {
		 ScrollBarList pnlParent = getScrollBarList(this);
		 if (pnlParent!= null)
		 {
	      pnlParent.clickOnItem();
		 }
	}
	
	/**
	 * Checks c itself first, then each parent in turn; returns null when no ancestor is a
	 * ScrollBarList.
	 */
	static ScrollBarList getScrollBarList(Component c)
	{
	  while ((c instanceof ScrollBarList) == false)
	  {
       c = c.getParent();
       if (c == null)
         return null;
	  }
	  return (ScrollBarList) c;
	}
	

   /**
    * Returns -1 when nothing is selected; otherwise the item's own index, which keySupport uses as
    * a position in vData.
    */
   public int getSelectedIndex()
   {
     int iCurrNum = -1;
     if (jbutton != null)
       iCurrNum = jbutton.getSelectedIndex();
     return iCurrNum;
   }

   public void focusGained(FocusEvent e)
   {
     bFocus = true;
   }

   public void focusLost(FocusEvent e)
   {
     bFocus = false;
   }

   /**
    * Scrolls only as far as needed to show item iItm, treating the viewport as six rows. At scroll
    * value 0 with a maximum of at least 150, item 7 sits at 175, past the bottom edge 150, so the
    * value becomes 175 − 150 + 25 = 50 and item 7 is the last visible row. An item above the top
    * edge is scrolled to the top instead.
    */
   private void setNewScrollPos(int iItm)
   {
      ScrollBarList  pnlParent = getScrollBarList(this);
      Adjustable     adj  = pnlParent.getVAdjustable();
      pnlParent.validate();  // make sure that the scroll bar has been set up
      int iPosition = iItm * CONST_ITEM_HEIGHT;
      int adjmin = adj.getMinimum();
      int adjmax = adj.getMaximum();
      if (iPosition<adjmin) iPosition = adjmin;
      if (iPosition>adjmax) iPosition = adjmax;
      
      int iTopRow = adj.getValue();
      int iBottomRow = Math.min(adj.getValue()+ 6*ImageList.CONST_ITEM_HEIGHT, adjmax);
      if (iPosition < iTopRow)
         adj.setValue(iPosition);
      else if (iPosition >= iBottomRow)
         adj.setValue(iPosition - (iBottomRow-iTopRow) + ImageList.CONST_ITEM_HEIGHT);
   }

   /**
    * Moves the selection one row; nothing happens at either end of the list or when nothing is
    * selected.
    */
   public void keySupport(boolean bUp)
   {
       int iSelInd = getSelectedIndex();
       if (bUp)
       {
           if (iSelInd > 0)
           {
               int iItm = iSelInd - 1;
               ToolBarListItem  itmPnl = (ToolBarListItem) vData.elementAt(iItm);
               getItemPanel(itmPnl);
               setNewScrollPos(iItm);
           }
       } else 
       {
           if (iSelInd < iItemCount - 1 && iSelInd != -1)
           {
               int iItm = iSelInd + 1;
               ToolBarListItem  itmPnl = (ToolBarListItem) vData.elementAt(iItm);
               getItemPanel(itmPnl);
               setNewScrollPos(iItm);
           }
       }
   }

   /**
    * Forwards the up and down arrow keys to keySupport of the list it was built with; other keys
    * are ignored.
    */
   static class InnerKeyAdapter extends KeyAdapter 
  { 
     final ImageList imageList;

     InnerKeyAdapter(ImageList list) 
   	{ 
	    imageList = list;
	  }

     public void keyPressed(KeyEvent e)
     {
   	    int     iCode = e.getKeyCode();
   		if (iCode == KeyEvent.VK_UP)
   		  imageList.keySupport(true);
   		else if (iCode == KeyEvent.VK_DOWN)
   		  imageList.keySupport(false);
   	 }
  };
} //Class ImageList
