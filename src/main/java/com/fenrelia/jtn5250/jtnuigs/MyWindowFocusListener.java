/*
 * Holds a JKeyboard reference and receives window focus events, but both handlers have empty
 * bodies, so gaining or losing focus changes nothing.
 */
package com.fenrelia.jtn5250.jtnuigs;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Vector;

public class MyWindowFocusListener implements WindowFocusListener{
	
	Vector vToolTips;
	JKeyboard jkbd;
	
	public MyWindowFocusListener(JKeyboard jkbd){
		this.jkbd=jkbd;
	}
	
	public void windowGainedFocus(WindowEvent e) 
	{
	}

	/**
	*	A Window has lost focus.
	*/
	public void windowLostFocus(WindowEvent e) 
	{
	}
	
	

}
