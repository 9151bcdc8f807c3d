package com.fenrelia.GuiCommon;

import java.awt.Button;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * An AWT Button that also fires on Enter. Each Enter press or release is replaced by a Space event
 * of the same kind, and the platform button treats Space as a click.
 */
public class BButton extends Button {
//------------------------------------------------------------------------------------------------
static class InnerKeyAdapter extends KeyAdapter {
	final BButton button;

	//--------------------------------------------------------------------------------------------
	InnerKeyAdapter(BButton button) {
		this.button = button;
	}

	//--------------------------------------------------------------------------------------------
	public void keyPressed(KeyEvent e) {
		// Press and release are both rerouted because the replacement keeps the event ID, and a
		// click needs the Space press followed by its release. Other keys go to the default
		// handler.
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
	public BButton()
	{
		this("");
	}

	//--------------------------------------------------------------------------------------------
	public BButton(String sLabel)
	{
		super(sLabel);
		addKeyListener(new InnerKeyAdapter(this));
	}

	//--------------------------------------------------------------------------------------------
	protected void enterPressed(KeyEvent e)
	{
		// Transform the Enter key to a Space key event, so that the AWT component gets a click
		// when an Enter key is pressed.
		KeyEvent ke = new KeyEvent(this, e.getID(), System.currentTimeMillis(), e.getModifiers(),
				KeyEvent.VK_SPACE, ' ');

		// Consume the Enter key event, so that BDialog does not call ok() to dispose the Dialog.
		e.consume();

		// Dispatch the Space key event.
		dispatchEvent(ke);
	}
}
