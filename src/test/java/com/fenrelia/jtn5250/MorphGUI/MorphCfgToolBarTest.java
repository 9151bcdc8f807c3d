package com.fenrelia.jtn5250.MorphGUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrelia.jtn5250.jtnutil.ImageButton;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class MorphCfgToolBarTest {

	@Test
	void buttonPaintsRaisedFrameAndLoweredOnceItIsPressed() {
		Frame owner = new Frame();
		try {
			MorphCfgToolBar toolbar = new MorphCfgToolBar(new Dialog(owner), null);
			ImageButton menus = toolbar.ButtonExist("Menus");
			// the 32-pixel image sits in the middle, clear of the frame
			menus.setSize(48, 48);
			menus.setBackground(Color.gray);

			// Not pressed: the toolbar's own Border, light on the top and left, dark on the bottom
			// and right.
			BufferedImage raised = paint(menus);
			assertEquals(Color.gray.brighter().getRGB(), raised.getRGB(0, 0));
			assertEquals(Color.gray.darker().getRGB(), raised.getRGB(47, 47));
			assertEquals(Color.gray.getRGB(), raised.getRGB(2, 2));

			// Pressed, as the mouse handler sets it: the button's armed border, two pixels sunk.
			toolbar.setButtonState("Menus", 1);
			assertEquals("Menus", toolbar.getPressedButtonID());
			BufferedImage lowered = paint(menus);
			assertEquals(Color.gray.darker().getRGB(), lowered.getRGB(1, 1));
			assertEquals(Color.gray.brighter().getRGB(), lowered.getRGB(46, 46));
		} finally {
			owner.dispose();
		}
	}

	private static BufferedImage paint(ImageButton button) {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		button.paint(g);
		g.dispose();
		return image;
	}
}
