/*
 * Provides a six-row AWT List that builds shift-range and ctrl-toggle selection on top of AWT's
 * own selection. mousePressed records which modifier is held and snapshots the current selection.
 * It turns multiple mode on only while shift or ctrl is down, so a plain click replaces the
 * selection. mouseReleased compares that snapshot with the new selection to find the one item the
 * click changed and stores it as the range anchor or end. markSelection then applies the range or
 * restores the earlier single selection.
 */
package com.fenrelia.jtn5250.jtnutil;

import java.awt.Font;
import java.awt.List;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class MyList extends List implements MouseListener
{
    boolean     bShiftMode = false;
    boolean     bCtrlMode = false;
    /**
     * initSel is the range anchor, set by a plain click or a ctrl-click; finSel is the far end set
     * by a shift-click; singleSel holds the last plain-clicked item until a ctrl-click consumes
     * it, and is -1 otherwise.
     */
    int         initSel = 0;
    int         finSel = 0;
    int         singleSel = -1;
    int []      prevSelection;
    int []      prevComSelection;
    int []      lastSelection = getSelectedIndexes();
    int []      lastComSelection;

    public MyList()
    {
        super(6, true);
        prevSelection = getSelectedIndexes();
        setFont(new Font("Courier", 0, 11));
        addMouseListener(this);
    }

    public void mousePressed(MouseEvent me)
    {
        try {
        if (me.isShiftDown() || me.isControlDown())
        {
            if (me.isShiftDown())
            {
                singleSel = -1;
                prevSelection = getSelectedIndexes();
                bShiftMode = true;
                bCtrlMode = false;
            }
            else if (me.isControlDown()) {
            	  prevSelection = getSelectedIndexes();
                bShiftMode = false;
                bCtrlMode = true;
            }
        } else {
            singleSel = -1;
            bShiftMode = false;
            bCtrlMode = false;
        }
        // AWT keeps earlier selections only while multiple mode is on, so a plain click clears
        // them.
        setMultipleMode((bShiftMode || bCtrlMode) ? true : false);} catch (Exception e) {
          System.out.println("Exception in mousePressed()");
        }
    }

    public void mouseReleased(MouseEvent me)
    { int iSelected = 0;
      try {
       lastSelection = getSelectedIndexes();
       if (!bShiftMode && !bCtrlMode) {
          // With nothing selected, lastSelection[0] throws; the catch prints a message and
          // markSelection still runs.
          initSel = singleSel = lastSelection[0];
       }
       else
      {
          // One item fewer than before means the click deselected one: it is at the first position
          // where the arrays differ, or in the slot after the last match. E.g. {2,5,7} to {2,7}
          // gives 5, and {2,5} to {2} gives 5.
          if (lastSelection.length < prevSelection.length) {
            if (lastSelection.length > 0) {
              for(int i = 0; i < lastSelection.length; i++) {
            	  if (lastSelection[i] != prevSelection[i]) {
                    iSelected = prevSelection[i];
                    break;
            	  } else if (i == lastSelection.length-1) {
            		  iSelected = prevSelection[i+1];
            	  }
              }
            } else {
               iSelected = prevSelection[0];
            }
          } else if (lastSelection.length > prevSelection.length) {
            if (prevSelection.length > 0) {
              // One item more: if the new largest index is not past the old one, the added item
              // lies inside the old span and shows at the first mismatch, e.g. {2,7} to {2,4,7}
              // gives 4; otherwise it is the new last entry.
              if (lastSelection[lastSelection.length-1] <= prevSelection[prevSelection.length-1]) {
                for(int i = 0; i < prevSelection.length; i++) {
              	  if (lastSelection[i] != prevSelection[i]) {
                      iSelected = lastSelection[i];
                      break;
              	  }
                }
              } else {
            	    iSelected = lastSelection[lastSelection.length-1];
              }
            } else {
               iSelected = lastSelection[0];
            }
          } else if ((lastSelection.length==1) && (prevSelection.length==1)) {
                iSelected = lastSelection[0];
          }
          if (bShiftMode)  {
            finSel = iSelected;
          }
          else if (bCtrlMode) {
                  initSel = iSelected;
          }
      }} catch (Exception e) {
        System.out.println("Exception in mouseRelease()");
       }
       markSelection();
    }

    public void mouseExited(MouseEvent me) {}
    public void mouseEntered(MouseEvent me) {}
    public void mouseClicked(MouseEvent me) {}

    /**
     * In shift mode, selects every index between initSel and finSel inclusive in either direction
     * and deselects all others; initSel 5 with finSel 2 selects 2 to 5. In ctrl mode, the first
     * ctrl-click after a plain click also reselects the plain-clicked item, then sets singleSel to
     * -1 so later ctrl-clicks skip that step.
     */
    public void markSelection()
    {
        try {
        if (bShiftMode)
        {
            int i;
            if (initSel <= finSel)
            {
                for (i=0; i<initSel; i++)
                    deselect(i);
                for (i=initSel; i<=finSel; i++)
                    select(i);
                for (i=finSel+1; i<getItemCount(); i++)
                    deselect(i);
            }
            if (initSel > finSel)
            {
                for (i=0; i<finSel; i++)
                    deselect(i);
                for (i=initSel; i>=finSel; i--)
                    select(i);
                for (i=initSel+1; i<getItemCount(); i++)
                    deselect(i);
            }
        } else {
            if (bCtrlMode)
            {
               if (singleSel > -1) {
                 select(singleSel);
                 select(initSel);
                 singleSel = -1;
               }
            }
        }} catch (Exception e) {
          System.out.println("Exception in markSelection()");
        }
    }
}
