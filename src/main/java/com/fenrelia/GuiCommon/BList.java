/*
 * Provides an AWT list that emulates Shift-range and Ctrl-toggle clicks. mousePressed records the
 * modifier held and the selection before the click, and it enables multiple mode only when Shift
 * or Ctrl is down, so a plain click replaces the selection. mouseReleased compares the new
 * selection with the earlier one to find the index that was clicked. That index becomes the range
 * end for Shift or the new anchor for Ctrl, and markSelection then applies the range. A plain
 * click sets both the anchor initSel and singleSel.
 */
package com.fenrelia.GuiCommon;

import java.awt.List;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *
 * List.
 */

public class BList extends List {
    boolean bShiftMode;
    boolean bCtrlMode;
    /**
     * Anchor of a Shift range; it is set by a plain click or a Ctrl click.
     */
    int initSel;
    /**
     * The other end of the Shift range, set by a Shift click.
     */
    int finalSel;
    int singleSel; // variable for storing the item id of a single selection made after ctrl mode
    int[] prevSelection;
    int[] prevComSelection;
    int[] lastSelection;
    int[] lastComSelection;

	public BList() {
		// Six visible rows, starting in multiple mode.
		super(6, true);

		bShiftMode = false;
		bCtrlMode = false;
		initSel = 0;
		finalSel = 0;
		singleSel = -1;
		lastSelection = getSelectedIndexes();

		prevSelection = getSelectedIndexes();
    	addMouseListener(new InnerMouseAdapter(this));
	}

    static class InnerMouseAdapter extends MouseAdapter
	{
    	final BList list;
    	
		InnerMouseAdapter(BList list) {
			this.list = list;
		}
	
		public void mousePressed(MouseEvent me) 
        {
			try
			{
				if((!me.isShiftDown()) && (!me.isControlDown())) 
				{
					list.singleSel = -1;
					list.bShiftMode = false;
					list.bCtrlMode = false;
				}
				else if (me.isShiftDown()) 
				{
					list.singleSel = -1;
					list.prevSelection = list.getSelectedIndexes();
					list.bShiftMode = true;
					list.bCtrlMode = false;
				}
				else if (me.isControlDown()) 
				{
					list.prevSelection = list.getSelectedIndexes();
					list.bShiftMode = false;
					list.bCtrlMode = true;
				}

				// Single mode makes AWT replace the selection on a plain click; multiple mode lets
				// a modifier click add items to it.
				list.setMultipleMode(list.bShiftMode || list.bCtrlMode);
			}
			catch(Exception e)
			{
				System.out.println("Exception in mousePressed()");
			}
		}

		public void mouseReleased(MouseEvent me) 
		{
			try
			{
			    int i;
        
				list.lastSelection = list.getSelectedIndexes();
        
				if( (!list.bShiftMode) && (!list.bCtrlMode) ) 
					list.initSel = list.singleSel = list.lastSelection[0];
				else
				{
					int iSelected = 0;

					// Fewer items are selected than before, so the click removed one. The arrays
					// are compared position by position, and the first mismatch in prevSelection
					// is the removed item; if there is no mismatch, the removed item is the last
					// one. For example, {1,3,5} becoming {1,5} mismatches at i=1, which gives 3.
					if(list.lastSelection.length < list.prevSelection.length) 
					{
						if(list.lastSelection.length > 0) 
						{
							for(i=0; i<list.lastSelection.length; i++) 
							{
								if(list.lastSelection[i] != list.prevSelection[i]) 
								{
									iSelected = list.prevSelection[i];
									break;
								}
							}
        
							if(i==list.lastSelection.length) 
								iSelected = list.prevSelection[i];
						}
						else 
							iSelected = list.prevSelection[0];
					}
					else if(list.lastSelection.length > list.prevSelection.length) 
					{
						if(list.prevSelection.length > 0) 
						{
							if(list.lastSelection[list.lastSelection.length - 1] <= list.prevSelection[list.prevSelection.length - 1]) 
							{
								for(i=0; i<list.prevSelection.length; i++) 
								{
									if(list.lastSelection[i] != list.prevSelection[i]) 
									{
										iSelected = list.lastSelection[i];
										break;
									}
								}
							}
							else 
								iSelected = list.lastSelection[list.lastSelection.length - 1];
						}
						else 
							iSelected = list.lastSelection[0];
					}
					else if(list.lastSelection.length == 1 && list.prevSelection.length == 1) 
						iSelected = list.lastSelection[0];

					if(list.bShiftMode) 
						list.finalSel = iSelected;
					else if(list.bCtrlMode) 
						list.initSel = iSelected;
				}
			}
			catch(Exception e)
			{
				System.out.println("Exception in mouseRelease()");
			}
            
			list.markSelection();
		}
	}
	
	/**
	 * In Shift mode, selects every index from the lower to the higher of initSel and finalSel and
	 * deselects all the others; for example, initSel 5 and finalSel 2 selects 2 to 5. In Ctrl
	 * mode, if singleSel still holds a plain-click index, that item is reselected along with
	 * initSel and singleSel is cleared.
	 */
	public void markSelection() 
	{
		try
		{
		    int i;
			if(bShiftMode) 
			 {
				if(initSel <= finalSel) 
				{
					for(i=0; i<initSel; i++) 
						deselect(i);
					
					for(i=initSel; i<=finalSel;i++) 
						select(i);
					
					for(i=finalSel+1; i<getItemCount(); i++) 
						deselect(i);
				}
				
				if(initSel > finalSel) 
				{
					for(i=0; i<finalSel; i++) 
						deselect(i);
					
					for(i=initSel; i>=finalSel;i--) 
						select(i);
					
					for(i=initSel+1; i <getItemCount(); i++) 
						deselect(i);
				}
			}
			else if(bCtrlMode) 
			{
				if(singleSel > -1) 
				{
					select(singleSel);
					select(initSel);
					singleSel = -1;
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in markSelection()");
        }
	} 		
}
