/*
 * Builds a BTreeCtrl with a root and one child in an AWT frame with no layout manager. It paints
 * the tree once to an image off screen, then checks that a Down key press moves the selection from
 * the root to its child.
 */
package com.fenrelia.GuiCommon;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BTreeCtrlTest {

	@Test
	void treeBuiltWithTheScrollFlagIsLaidOutAndDownMovesItsSelection() throws Exception {
		Frame frame = new Frame();
		// The frame is disposed in finally, so a failed assertion inside invokeAndWait still
		// leaves no window open.
		try {
			SwingUtilities.invokeAndWait(() -> {
				BTreeCtrl tree = new BTreeCtrl(true);
				BTreeNode root = new BTreeNode(tree, 0, true, -1, "Root");
				BTreeNode child = new BTreeNode(tree, 1, false, -1, "Child");
				root.add(child);
				tree.setRoot(root);
				frame.setLayout(null);
				frame.add(tree);
				frame.setSize(300, 200);
				frame.setVisible(true);
				// Bounds are set by hand because the frame's null layout gives the tree no size.
				tree.setBounds(0, 0, 200, 100);
				// the first paint takes the font's measures, which the rows and the keys need
				Graphics g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
				tree.paint(g);
				g.dispose();
				tree.select(root);
				tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
				assertSame(child, tree.selected());
			});
		} finally {
			frame.dispose();
		}
	}
}
