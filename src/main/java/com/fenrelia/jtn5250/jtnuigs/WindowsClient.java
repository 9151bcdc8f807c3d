/*
 * Implements ClientOSInterface with focus and printing helpers. setEventDispatcher registers a
 * KeyEventDispatcher that forwards one JKeyboard's Tab presses and releases to its key handlers
 * without consuming them, and dispose unregisters it. setFocusCycle limits a panel's focus
 * traversal to text, password, list and button components. attachePrintJob probes for PostScript
 * A4 print services.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class WindowsClient implements ClientOSInterface
{
	/**
	 * Created by the first setEventDispatcher call and reused by later ones.
	 */
	MyEventDispatcher eventDisp;
	JFrame jkbd;
	public void dispose() 
	{
		jkbd = null;
		if (eventDisp != null) 
		{
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(eventDisp);
			eventDisp.dispose();
		}
	}

	public void setEventDispatcher(Component c)
	{
		// c must be a JKeyboard; any other component makes this cast throw ClassCastException.
		if (eventDisp == null)
  		eventDisp = new MyEventDispatcher((JKeyboard)c); // Keyboard
  	KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(eventDisp);
	}

	public boolean requestFocusInWindow(JFrame jkbd)
	{
		return jkbd.requestFocusInWindow();
	}

	public boolean attachePrintJob()
	{
		// The lookup result array is ignored. The method returns false only when both lookups
		// throw, and true otherwise, whether or not a matching printer exists.
		DocFlavor flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		aset.add(MediaSizeName.ISO_A4);
		try
		{
			PrintServiceLookup.lookupPrintServices(flavor, aset);
		}catch(Throwable e)
		{
			e.printStackTrace();
			try
			{
				System.out.println("lookupPrintServices second");
				PrintServiceLookup.lookupPrintServices(flavor, aset);
			}catch(Throwable j)
			{
				j.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public void setFocusCycle(JPanel panel)
	{
		panel.setFocusCycleRoot(true);
  	panel.setFocusTraversalPolicy(new MyFocusTraversalPolicy(this));
	}

	class MyEventDispatcher implements KeyEventDispatcher 
	{
		JKeyboard jkbd;

		public MyEventDispatcher(JKeyboard component) 
		{
			this.jkbd = component;
		}

		public void dispose() 
		{
			this.jkbd = null;
		}

		/**
		 * Always returns false, so the focus manager keeps dispatching and Tab is still handled
		 * normally after the JKeyboard handlers run. Matching Tab events other than KEY_PRESSED go
		 * to keyReleased.
		 */
		public boolean dispatchKeyEvent(KeyEvent e) 
		{
			if (e.getSource() == jkbd && e.getKeyCode() == KeyEvent.VK_TAB) 
			{
				if (e.getID() == KeyEvent.KEY_PRESSED) 
					jkbd.keyPressed(e);
				else 
					jkbd.keyReleased(e);
			}
			return false;
		}
	}

  static class MyFocusTraversalPolicy
    extends ContainerOrderFocusTraversalPolicy
  {
  	final WindowsClient client;

  	MyFocusTraversalPolicy(WindowsClient client)
  	{
  		this.client = client;
  	}

		/**
		 * JTextField, which also covers JPasswordField, JList and JButton go on to the
		 * container-order policy's own checks; every other component is skipped.
		 */
		protected boolean accept(Component aComp)
		{
			// Nur Textfelder, Passwortfelder, Listen und Buttons erhalten den Fokus.
			if (
	  		(aComp instanceof JTextField) ||
  	  	(aComp instanceof JPasswordField) ||
  			(aComp instanceof JList)
	  	)
  		{
  			return super.accept(aComp);
  		}

			if ((aComp instanceof JButton))
			{
				return super.accept(aComp);
			}

			return false;
		}
  }
}
