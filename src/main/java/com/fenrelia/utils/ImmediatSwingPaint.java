/*
 * Each instance repaints a component synchronously on its own maximum-priority thread, which the
 * constructor starts, covering the given rectangle or the whole component, and then drops the
 * reference.
 */
package com.fenrelia.utils;

import java.awt.Rectangle;

import javax.swing.JComponent;

public class ImmediatSwingPaint extends Thread {
	JComponent jc;
	Rectangle rRepaint;

	public ImmediatSwingPaint(JComponent jc) {
		this.jc = jc;
		this.setPriority(Thread.MAX_PRIORITY); 
   	this.start();
	}

	public ImmediatSwingPaint(JComponent jc, Rectangle rRepaint) {
		this.rRepaint = rRepaint;
		this.jc = jc;
		this.setPriority(Thread.MAX_PRIORITY); 
   	this.start();
	}
	
	public void run() {
		if (rRepaint != null)
			jc.paintImmediately(rRepaint);
		else
			jc.paintImmediately(0,0,jc.getWidth(),jc.getHeight());
		jc = null;
	}
}
