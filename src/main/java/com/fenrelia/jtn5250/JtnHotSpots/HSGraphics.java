/*
 * Acts as the graphics side of the hot-spot mode without drawing anything. Its painting and sizing
 * methods are empty; its real work is running a MinimalAnalyzer over a display's screen data and
 * handing the result to the paired HSAction. getScreenData copies the host screen size, locks the
 * analyzer, analyzes, lets the action rebuild its control grid, then resets and unlocks. setAction
 * and one setAnalyzer overload must be called first, because getScreenData and resetScreenData use
 * both without null checks.
 */
package com.fenrelia.jtn5250.JtnHotSpots;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.GUIExpress.GSAction;
import com.fenrelia.jtn5250.GUIExpress.GSGraphics;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.OnTheFly.MinimalAnalyzer;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnuigs.JDisplay;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JApplet;

public class HSGraphics implements JTN5250Listener, GSGraphics {

	/**
	 * Host screen size in columns (width) and lines (height). HSAction reads it directly while
	 * building its grid, so it must be set before BuildScreen runs.
	 */
	protected Dimension dHostScreen;
	/**
	 * Filled on the first getSizeOfScreen call and shared by all instances afterwards.
	 */
	static Dimension _screenSize;
	/**
	 * True only after a getScreenData call that completed without an exception.
	 */
	boolean bNewData = false;
	
	HSAction gsac;
	MinimalAnalyzer analyzer;
	JDisplay user;
	
	public HSGraphics() {
		dHostScreen = new Dimension();
		bNewData = false;
	}
	
	public void DrawIndicatorsLine(JDisplay jdUser, Graphics gc) {
	}

	public Integer getExcludeMask(JDisplay jdUser) {
		return null;
	}
	
	public void setExclude(JDisplay jdUser, Integer iExcludeMask) {
	}
	
	public void setAction(GSAction hsAction) {
		gsac = (HSAction)hsAction;
	}
	public void SessionFailed() {
	}
	
	public Rectangle getRpaintArea(int column, int line, int columnCount,int lineCount) {
		return null;
	}

	public void setAnalyzer(Codepage codepage, JApplet applet) {
		// The applet argument is not used; only the codepage reaches the analyzer.
		analyzer = new MinimalAnalyzer(codepage, false);
	}
	
	public void paintScreen(Graphics gc) {}

	public void paintChars(Graphics gc, int iLine, int iColumn, int iLength) {}

	public void paintControl(Graphics gc, Object cData, boolean bMouseOver, boolean bPress) {} 

	public boolean AddHost(JTN5250Listener obj) {
		return false;
	}
	public boolean AddUser(JTN5250Listener obj) {
		return false;
	}

	public boolean DataFromUser(Object data) {
		return false;
	}

	public synchronized boolean DataFromHost(Object data) {
		return false;
	}
	
	public synchronized void paintControl(Graphics gc) {
	}
	
	public static Dimension getSizeOfScreen() {
		// The Button serves only to reach the AWT toolkit; the screen size is queried on the first
		// call and the cached value is returned afterwards.
		Button control = new Button();
		if (_screenSize == null)
			_screenSize = control.getToolkit().getScreenSize();
		return _screenSize;
	}
	
	/**
	 * Rebuilds the action's grid from the reset analyzer, so controls from the previous screen
	 * disappear; if the lock is not obtained, nothing changes.
	 */
	public void resetScreenData(JDisplay jdUser) {
		user = jdUser;
		if (analyzer.lock() == false) return;
		analyzer.resetDataStructures();
		gsac.BuildScreen(analyzer);
		analyzer.unlock();
	}
	
	public boolean getScreenData(JDisplay jdUser) {
		user = jdUser;
		bNewData = false;
		// The size is set before analysis so that BuildScreen shapes the grid to the current
		// screen.
		dHostScreen.setSize(jdUser.JdspData.unsafeGetScreenSize());
		try {
			if (analyzer.lock() == false) return false;
			analyzer.minimalAnalyze(jdUser.JdspData);
			gsac.BuildScreen(analyzer);
			// BuildScreen must read the analyzer's control lists before resetDataStructures runs,
			// so these two steps cannot be swapped.
			analyzer.resetDataStructures();
			analyzer.unlock();
		}
		catch (Exception dummye2) {
			// After a failure the analyzer is unlocked before resetScreenData locks it again to
			// rebuild the grid; bNewData stays false.
			analyzer.resetDataStructures();
			analyzer.unlock();
			resetScreenData(jdUser);
			return false;
		}
		bNewData = true;
		return true;
	}

	public boolean resizeScreen(JDisplay jdUser, boolean bSetBuffers) {
		return true;
	}
		
	public Object getAnalyzer() {
		return analyzer;
	}

	public void setAnalyzer(Object ma) {
		// A value that is not a MinimalAnalyzer fails here with a ClassCastException.
		analyzer = (MinimalAnalyzer)ma;
	}

	 public boolean getConfiguration(MorphCfgTree mmCfg) {
		return analyzer.getConfiguration(mmCfg);
	 }

	public Object getControlStyle(int controlType) {
		return null;
	 }

	public void closeJTN5250() {
		user = null;
	}
}
