/*
 * Checks ImageButton by sending it real AWT mouse events and painting it into an off-screen image.
 * The tests show that a press and release over the button fires one action carrying the command
 * "100", and that a release off the button fires nothing. A disabled button stays DISABLED when
 * pressed and fires nothing. A button without an image takes the same preferred size as one with a
 * 16×16 image.
 */
package com.fenrelia.jtn5250.jtnutil;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The toolbar's image buttons, clicked and painted as the session window does it. */
class ImageButtonTest {

	@Test
	void aClickFiresOnlyWhenReleasedOnTheButton() {
		List<String> fired = new ArrayList<>();
		ImageButton button = button(fired);
		mouse(button, MouseEvent.MOUSE_PRESSED, 10);
		mouse(button, MouseEvent.MOUSE_RELEASED, 10);
		assertEquals(List.of("100"), fired);

		// pressed, then dragged off the button and released there: the click is cancelled
		mouse(button, MouseEvent.MOUSE_PRESSED, 10);
		// x=60 lies outside the 32-pixel width set in button(), so the list still holds only the
		// first click.
		mouse(button, MouseEvent.MOUSE_RELEASED, 60);
		assertEquals(List.of("100"), fired);
	}

	@Test
	void aDisabledButtonNeitherArmsNorFires() {
		List<String> fired = new ArrayList<>();
		ImageButton button = button(fired);
		button.setEnabled(false);
		mouse(button, MouseEvent.MOUSE_PRESSED, 10);
		// The state is still DISABLED after the press, so the press did not arm the button.
		assertEquals(ImageButton.DISABLED, button.getButtonState());
		mouse(button, MouseEvent.MOUSE_RELEASED, 10);
		assertEquals(List.of(), fired);
	}

	@Test
	void aButtonWithoutImagePaintsItsBorderOnlyAtTheUsualSize() {
		ImageButton label = new ImageButton("100");
		assertEquals(new ImageButton(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "100").getPreferredSize(),
				label.getPreferredSize());
		label.setSize(label.getPreferredSize());
		BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// Nothing is asserted on the pixels: the test only requires that painting, enabled and
		// then disabled, throws nothing.
		label.paint(g);
		label.setEnabled(false);
		label.paint(g);
		g.dispose();
	}

	/** A button built and sized as the toolbar does it, whose actions land in fired. */
	private static ImageButton button(List<String> fired) {
		ImageButton button = new ImageButton(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "100");
		button.addActionListener(e -> fired.add(e.getActionCommand()));
		// A 32×32 size puts x=10 inside the button and x=60 outside it.
		button.setSize(32, 32);
		return button;
	}

	private static void mouse(ImageButton button, int id, int x) {
		// Sends one left-button press or release at (x, 10) with a click count of 1. dispatchEvent
		// runs on the calling thread, so the effects can be asserted straight after.
		button.dispatchEvent(new MouseEvent(button, id, 0, 0, x, 10, 1, false, MouseEvent.BUTTON1));
	}
}
