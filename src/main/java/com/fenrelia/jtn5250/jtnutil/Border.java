package com.fenrelia.jtn5250.jtnutil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

/**
 * Border.
 * The frame of an ImageButton: it fills the button with its background and draws a flat, lowered
 * or raised frame of the set thickness. The margins are the insets the button centres its image
 * in; the frame is drawn inside them.
 */
public class Border {

	/** No frame: the background only. The pointer is off the button. */
	public static final int FLAT = 0;
	/** A pressed frame: shadow on the top and left, highlight on the bottom and right. */
	public static final int LOWERED = 2;
	/** A raised frame: highlight on the top and left, shadow on the bottom and right. */
	public static final int RAISED = 3;

	private int iThickness = 1;
	private int iType = RAISED;
	private Insets margins = new Insets(1, 1, 1, 1);

	public Border() {
	}

	public void setBorderThickness(int iThickness) {
		this.iThickness = iThickness;
	}

	public void setType(int iType) {
		this.iType = iType;
	}

	public void setMargins(int iMargin) {
		setMargins(iMargin, iMargin, iMargin, iMargin);
	}

	/** The order is that of java.awt.Insets: top, left, bottom, right. */
	public void setMargins(int iTop, int iLeft, int iBottom, int iRight) {
		margins = new Insets(iTop, iLeft, iBottom, iRight);
	}

	/** The image then takes the whole button, and the frame is drawn over its edge. */
	public void setNoInsets() {
		setMargins(0);
	}

	/** A copy, so the caller can't change the margins. */
	public Insets getInsets() {
		return (Insets) margins.clone();
	}

	public void paint(Graphics g, Color background, int x, int y, int w, int h) {
		Color bg = (background != null) ? background : SystemColor.control;
		g.setColor(bg);
		g.fillRect(x, y, w, h);
		if (iType != RAISED && iType != LOWERED)
			return;

		Color topLeft = (iType == RAISED) ? bg.brighter() : bg.darker();
		Color bottomRight = (iType == RAISED) ? bg.darker() : bg.brighter();
		for (int i = 0; i < iThickness; i++) {
			int x2 = x + w - 1 - i;
			int y2 = y + h - 1 - i;
			g.setColor(topLeft);
			g.drawLine(x + i, y + i, x2, y + i);	// top
			g.drawLine(x + i, y + i, x + i, y2);	// left
			g.setColor(bottomRight);
			g.drawLine(x + i, y2, x2, y2);			// bottom
			g.drawLine(x2, y + i, x2, y2);			// right
		}
	}
}
