package com.fenrelia.GuiCommon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;

/**
 * A Panel framed by a sunken border of getBorderWidth() pixels on every side. A single border is
 * drawn in the shadow colour; a double border splits the same width into an outer shadow band and
 * an inner highlight band. The insets equal the border width, so children laid out by a layout
 * manager stay clear of it.
 */
public class BBorderPanel extends Panel {

	protected int iBorderWidth;
	protected boolean bDoubleBorder;

	public BBorderPanel() {
		this(1, false);
	}

	public BBorderPanel(int iBorderWidth, boolean bDoubleBorder) {
		super();
		this.iBorderWidth = iBorderWidth;
		this.bDoubleBorder = bDoubleBorder;
	}

	//----------------------------------------------------------------------------------------
	public void setBorderWidth(int iBorderWidth) {
		this.iBorderWidth = iBorderWidth;
		invalidate();
		repaint();
	}

	//----------------------------------------------------------------------------------------
	public int getBorderWidth() {
		return iBorderWidth;
	}

	//----------------------------------------------------------------------------------------
	public Insets getInsets() {
		return new Insets(iBorderWidth, iBorderWidth, iBorderWidth, iBorderWidth);
	}

	//----------------------------------------------------------------------------------------
	public void paint(Graphics g) {
		super.paint(g);

		Dimension size = getSize();
		Color currentColor = g.getColor();
		// With a double border the outer half (rounded up) is shadow and the rest highlight.
		int iOuter = bDoubleBorder ? (iBorderWidth + 1) / 2 : iBorderWidth;

		for (int i = 0; i < iBorderWidth; i++) {
			if (i < iOuter)
				g.setColor(new Color(SystemColor.controlShadow.getRGB()));
			else
				g.setColor(new Color(SystemColor.controlLtHighlight.getRGB()));
			g.drawRect(i, i, size.width - 1 - 2 * i, size.height - 1 - 2 * i);
		}
		g.setColor(currentColor);
	}
}
