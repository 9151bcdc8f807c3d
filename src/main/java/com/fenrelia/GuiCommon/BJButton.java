package com.fenrelia.GuiCommon;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * A JButton that also fires on Enter. Each Enter press or release is replaced by a Space event of
 * the same kind, which the button treats as a click.
 */
public class BJButton extends JButton {
//------------------------------------------------------------------------------------------------
static class InnerKeyAdapter extends KeyAdapter {
	final BJButton button;

	//--------------------------------------------------------------------------------------------
	InnerKeyAdapter(BJButton button) {
		this.button = button;
	}

	//--------------------------------------------------------------------------------------------
	public void keyPressed(KeyEvent e) {
		// Both press and release are rerouted because the replacement keeps the event ID, and a
		// click needs the Space press and release. Other keys use the default handling.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			button.enterPressed(e);
		else
			super.keyPressed(e);
	}

	//--------------------------------------------------------------------------------------------
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			button.enterPressed(e);
		else
			super.keyReleased(e);
	}

}
//------------------------------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------------------------
	public BJButton()
	{
		this("");
	}

	//--------------------------------------------------------------------------------------------
	public BJButton(String sLabel)
	{
		super(sLabel);
		addKeyListener(new InnerKeyAdapter(this));
	}

	//--------------------------------------------------------------------------------------------
	protected void enterPressed(KeyEvent e)
	{
		// Transform the Enter key to a Space key event, so that the button gets a click
		// when an Enter key is pressed.
		KeyEvent ke = new KeyEvent(this, e.getID(), System.currentTimeMillis(), e.getModifiers(),
				KeyEvent.VK_SPACE, ' ');

		// Consume the Enter key event, so that it is not processed further.
		e.consume();

		// Dispatch the Space key event.
		dispatchEvent(ke);
	}
}
