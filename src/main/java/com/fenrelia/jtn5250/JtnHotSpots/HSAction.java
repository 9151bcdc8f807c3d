/*
 * Maps a mouse press on the host screen to a control and returns that control's action when the
 * mouse is released. Each BuildScreen call rebuilds a grid of controls (HSScreenTable) from the
 * analyzer, sized by the paired HSGraphics host screen dimension. mousePress remembers the control
 * under the point, and mouseRelease returns its action only while that press is pending.
 * setGraphics must run before BuildScreen, which reads the graphics object's screen size.
 */
package com.fenrelia.jtn5250.JtnHotSpots;

import com.fenrelia.jtn5250.GUIExpress.GSAction;
import com.fenrelia.jtn5250.GUIExpress.GSGraphics;
import com.fenrelia.jtn5250.OnTheFly.BaseItem;
import com.fenrelia.jtn5250.OnTheFly.MinimalAnalyzer;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

import java.awt.Point;
import java.awt.Rectangle;

public class HSAction implements JTN5250Listener, GSAction {

	private HSGraphics gsgr;
	protected HSScreenTable stScreen = new HSScreenTable();
	/**
	 * Set only by a press that lands on a control; cleared on release and on every rebuild.
	 */
	boolean bOnMousePress = false;
	BaseItem cPressed = null;

	public HSAction() {
	}

	public Rectangle pixelToPixelPos(Point p) {
		return null;
	}
	public Point pixelToHostPos(Point p, boolean bActionControl) {
		return null;
	}
	public Rectangle hostToPixelPos(Point p) {
		return null;
	}
	
	public void setGraphics(GSGraphics hsGraphics) {
		gsgr = (HSGraphics)hsGraphics;
	}
	
	public boolean AddHost(JTN5250Listener obj) {
		return false;
	}
	public boolean AddUser(JTN5250Listener obj) {
		return false;
	}

	public boolean DataFromUser(Object data) {
		return false;
	}

	public void BuildScreen(Object data) {
		stScreen.BuildScreen((MinimalAnalyzer)data, gsgr.dHostScreen);
		// Clearing the flag drops any press made against the previous screen, so a release after a
		// rebuild returns null.
		bOnMousePress = false;
	}
	
	public boolean DataFromHost(Object data) {
		return false;
	}

	public Object mousePress(Point pPress) {
		// The point is in host cells (x column, y line), as controlAt indexes it; cPressed is
		// overwritten even on a miss.
		if ((cPressed = stScreen.controlAt(pPress)) != null) {
			bOnMousePress = true;
			return cPressed;
		}
		return null;
	}

	public Object mouseRelease() {
		// A release with no pending press, or after a press that missed every control, yields
		// null.
		if ((bOnMousePress == false) || (cPressed == null)) return null;
		
		bOnMousePress = false;
		// An exception from getAction is swallowed; the message below is printed and null
		// returned.
		try {
			return cPressed.getAction();
		}
		catch (Exception dummye) {
		}
		System.err.println("HSAction.mouseRelease cPressed.getAction()");
		return null;
	}

	public void closeJTN5250() {
	}
}
