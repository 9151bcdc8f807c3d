/*
 * Keeps a grid of rows, one Vector per host line with one slot per column, where each slot holds
 * the BaseItem covering that cell or null. BuildScreen clears the grid, resizes it to the host
 * dimension and fills it with buttons, then menus, then options. Where controls overlap, the later
 * list wins. controlAt then answers mouse lookups from the grid.
 */
package com.fenrelia.jtn5250.JtnHotSpots;

import com.fenrelia.jtn5250.OnTheFly.BaseItem;
import com.fenrelia.jtn5250.OnTheFly.MinimalAnalyzer;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

public class HSScreenTable extends Vector {
	
	public HSScreenTable() {
		
	}
	
	public void BuildScreen(MinimalAnalyzer sgControls, Dimension dHostScreen) {
		Vector vTemp;
		int i;
		
		// Clearing comes first so that rows kept through the resize do not hold items from the
		// last screen.
		for (i=0; i<size(); i++) {
			vTemp = ((Vector)elementAt(i));
			for (int j=0; j<vTemp.size(); j++)
				vTemp.setElementAt(null, j);
		}
		
		// When growing, existing rows are widened first and new rows are appended; the next block
		// then also runs, because size now equals height.
		if (dHostScreen.height > this.size()) {
			for (i=0; i<this.size(); i++)
				((Vector)elementAt(i)).setSize(dHostScreen.width);
			while (dHostScreen.height > this.size()) {
				vTemp = new Vector();
				vTemp.setSize(dHostScreen.width);
				this.addElement(vTemp);
			}
		}
		// When shrinking, setSize drops the bottom rows before every remaining row is set to the
		// current width.
		if (dHostScreen.height <= this.size()) {
			this.setSize(dHostScreen.height);
			for (i=0; i<this.size(); i++)
				((Vector)elementAt(i)).setSize(dHostScreen.width);
		}
		
		Build(sgControls.GetButtons());
		Build(sgControls.GetMenus());
		Build(sgControls.GetOptions());
	}
	
	void Build(Vector gControls) {
		boolean bOk = true;
		// Build(BaseItem) returns true in every case, so every control in the list is placed.
		for (int i=0; (i<gControls.size()) && bOk; i++)
			bOk = Build((BaseItem)gControls.elementAt(i));
	}

	/**
	 * Fills GetColumnCount cells from GetColumn on line GetLine; column 5 with count 3 fills 5, 6
	 * and 7. An out-of-range index is caught, keeping the cells already set.
	 */
	boolean Build(BaseItem cSingle) {
		int i = cSingle.GetColumn();
		try {
			for (int j=1; j<=cSingle.GetColumnCount(); j++) {
				((Vector)elementAt(cSingle.GetLine())).setElementAt(cSingle, i);
				i++;
			}
			
		}
		catch (Exception dummye2) { 
		}

		return true;
	}
	
	public BaseItem controlAt(Point pControl) {
		// Points past the grid return null instead of throwing; negative coordinates are not
		// checked.
		if (this.size() <= pControl.y)
			return null;
		if (((Vector)elementAt(pControl.y)).size() <= pControl.x)
			return null;
		return (BaseItem)((Vector)elementAt(pControl.y)).elementAt(pControl.x);
	}

}
