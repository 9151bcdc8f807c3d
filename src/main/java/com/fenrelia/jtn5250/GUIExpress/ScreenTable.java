package com.fenrelia.jtn5250.GUIExpress;

import com.fenrelia.jtn5250.OnTheFly.Control;
import com.fenrelia.jtn5250.OnTheFly.Group;
import com.fenrelia.jtn5250.OnTheFly.ScreenGroup;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * Class is responsible to store image presentation of locked screen
 */
@SuppressWarnings("serial")
public class ScreenTable extends Vector {
	/**
	 * One row per host row, each a Vector with one cell per column holding the control at that
	 * position. Cells are nulled first so controls from the previous screen do not linger.
	 */
	public void BuildScreen(ScreenGroup sgControls, Dimension dHostScreen) {
		// Clear table
		for (int i = 0; i < size(); i++) {
			Vector vTemp = (Vector) elementAt(i);
			for (int j = 0; j < vTemp.size(); j++) {
				vTemp.setElementAt(null, j);
			}
		}
		// Fill table rows count according to size of screen in host format
		if (dHostScreen.height > size()) {
			for (int i = 0; i < size(); i++) {
				((Vector) elementAt(i)).setSize(dHostScreen.width);
			}
			while (dHostScreen.height > size()) {
				Vector vTemp = new Vector();
				vTemp.setSize(dHostScreen.width);
				addElement(vTemp);
			}
		}
		// Trim table rows and set columns count according to size of screen in host format
		if (dHostScreen.height <= size()) {
			setSize(dHostScreen.height);
			for (int i = 0; i < size(); i++) {
				((Vector) elementAt(i)).setSize(dHostScreen.width);
			}
		}

		// Do mapping of screen onto table
		for (int i = 0; i < sgControls.memberCount(); i++) {
			Build((Group) sgControls.getMember(i));
		}
	}

	/**
	 * Mapping of allowed type of control to table cell
	 */
	void Build(Group gControls) {
		// Stops at the first member whose type Build(Control) does not map.
		int i = 0;
		for (; i < gControls.memberCount(); i++) {
			if (!Build(gControls.getMember(i))) {
				break;
			}
		}
	}

	/**
	 * Only types 1, 2 and 9 are mapped, filling columns left to right inclusive on the control's
	 * top row. Positions outside the table stop the filling, but the result is still true.
	 */
	boolean Build(Control cSingle) {
		int iControlType = cSingle.getControlType();
		if (iControlType != 2 && iControlType != 1 && iControlType != 9) {
			return false;
		}
		int i = (int) cSingle.getLeft();
		try {
			// If control position of cursor out of range screen - exception occures
			for (; i <= (int) cSingle.getRight(); i++) {
				((Vector) elementAt((int) cSingle.getTop())).setElementAt(cSingle, i);
			}
			return true;
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Return the control stored in the table cell described by argument.
	 * 
	 * @param pControl
	 *            contains cursor position on screen
	 * @return found control
	 */
	public Control controlAt(Point pControl) {
		// x is the column and y the row. Coordinates outside the table throw
		// ArrayIndexOutOfBoundsException, and an empty cell gives null.
		return (Control) ((Vector) elementAt(pControl.y)).elementAt(pControl.x);
	}
}
