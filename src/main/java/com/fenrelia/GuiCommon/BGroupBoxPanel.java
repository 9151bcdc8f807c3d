package com.fenrelia.GuiCommon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

/**
 * Children are positioned inside the insets returned below. The border is drawn in paint, 2 pixels
 * wide on each side.
 */
public class BGroupBoxPanel extends Panel {

	/*
	   A GroupBox based on the header/footer of the Win32 (TM) style group box.  
	   The GroupBox is also based on the use of a title and a border.
	   By default the GroupBox does not have a Layout Manager, and you need to
	   position all components manually.  The reason for this is that with a Layout
	   you need to add a particular layouts insets to the insets provided by the
	   GroupBox.  Having no layout manager prevents you from having to do this.  In 
	   other words, you can just position components with the GroupBox offsets being 
	   a (0,0) origin.
	 */

	protected static final int TOP_LINE_BEGIN_SEGMENT_LENGTH = 10;
	/**
	 * This is also the minimum length of the top line to the right of the title, used when
	 * computing the minimum size.
	 */
	protected static final int MIN_TOP_LINE_END_SEGMENT_LENGTH = 5;
	/**
	 * The gap in pixels between the end of the title text and the resumed top line.
	 */
	protected static final int TOP_LINE_GAP = 5;
	
	protected String title;

	public BGroupBoxPanel(String title) {
		super();
		this.title=title;
	}

	public BGroupBoxPanel() {
		this(null);
	}

	//----------------------------------------------------------------------------------------
	public void setTitle(String title) {
		this.title=title;
		repaint();

	}

	//----------------------------------------------------------------------------------------
	public String getTitle() {
		return title;
	}

	//----------------------------------------------------------------------------------------
	public Insets getInsets() {
		// With a title, the top inset is the font's full line height so children clear the text.
		// Without one, the inset is a 2-pixel border on every side. A new Insets object is
		// returned on each call.
		Insets insets = null;

		// Overwrite the insets. 
		if (title != null) {
			FontMetrics fMetrics = getFontMetrics(getFont());
			// Allow for ascent, descent
			int topInset = fMetrics.getMaxAscent() + fMetrics.getMaxDescent();
			
			// Allow for left & right border
			insets = new Insets(topInset, 2, 2, 2);  
		}
		else {
			// Allow for border
			insets = new Insets(2, 2, 2, 2);
		}

		return insets; 
	}

	//----------------------------------------------------------------------------------------
	public Dimension getMinimumSize() {
		// Lets the Layout manager know the minimum size of this component,
		// taking the title into account.
		Dimension minDimension;
		Dimension superdim = super.getMinimumSize();
			
		if (title != null) {
			FontMetrics fm = getFontMetrics(getFont());

			// allow border, lengths of straight lines, allow some space between
			int minWidth = 15 + fm.stringWidth(title) + TOP_LINE_GAP + 
								MIN_TOP_LINE_END_SEGMENT_LENGTH;

			// Example: a 40-pixel title needs 15 + 40 + 5 + 5 = 65 pixels of width.
			int newWidth = Math.max(superdim.width, minWidth);

			// The height allows one line of title text plus 5 pixels.
			int newHeight = Math.max(superdim.height,
									+ fm.getMaxAscent() + fm.getMaxDescent()
									+ MIN_TOP_LINE_END_SEGMENT_LENGTH);
		
			minDimension = new Dimension(newWidth, newHeight);
		}
		else
			minDimension = superdim;

		return minDimension;
	}
	
	//----------------------------------------------------------------------------------------
	public void paint(Graphics g)
	{
		super.paint(g);

		Rectangle boxBounds = getBounds();
	    Color currentColor  = g.getColor();

		// use the color default values from SystemColor
		
		int x1 = 0;
		int y1 = 0;
		// Lines are drawn at width-2 and height-2 so the highlight pass at +1 still fits inside
		// the panel.
		int x2 = boxBounds.width-2;
		int y2 = boxBounds.height-2;

		if (title != null) {
			FontMetrics fm = getFontMetrics(getFont());

			int titleWidth = fm.stringWidth(title);
			// xOffset is used as the y coordinate of the top line, half the ascent down, so the
			// line passes through the title text.
			int xOffset    = fm.getMaxAscent()/2;

			int textStartX = 15;
			// Example: a 40-pixel title starts at x 15, so the right part of the top line resumes
			// at x 60.
			int topLineRightBegin = textStartX + titleWidth + TOP_LINE_GAP;

			// The shadow pass is drawn first and the highlight pass one pixel inside and below it,
			// which gives the etched look.
			g.setColor(new Color (SystemColor.controlShadow.getRGB()));
			
			g.drawLine(TOP_LINE_BEGIN_SEGMENT_LENGTH, xOffset, x1, xOffset);		// top & left
			g.drawLine(x1, xOffset, x1, y2);
			g.drawLine(x1, y2, x2, y2);							// bottom line
			g.drawLine(x2, y2, x2, xOffset);					// right line
			g.drawLine(x2, xOffset, topLineRightBegin, xOffset);			// top & right 
			
			g.setColor(new Color (SystemColor.controlLtHighlight.getRGB()));
			
			g.drawLine(TOP_LINE_BEGIN_SEGMENT_LENGTH, xOffset + 1, x1 + 1, xOffset + 1);	// top segment between the text and beginning segment
			g.drawLine(x1 + 1, xOffset + 1,	x1 + 1, y2 - 1);							// left-hand side
			g.drawLine(x1, y2 + 1, x2 + 1, y2 + 1);					// bottom segment
			g.drawLine(x2 + 1, y2 + 1, x2 + 1, xOffset);			// right-hand side
			g.drawLine(x2 - 1, xOffset + 1,	topLineRightBegin, xOffset + 1);	// top segment between the text and end segment
			
			g.setColor(currentColor);							// restore color
			// The title baseline is at the font's maximum ascent, so the whole text fits below
			// the top edge.
			g.drawString(title,	textStartX, fm.getMaxAscent());
		}
		else {
			g.setColor(new Color (SystemColor.controlShadow.getRGB()));

			g.drawRect(x1, y1, x2, y2);							// rectangle
			
			g.setColor(new Color (SystemColor.controlLtHighlight.getRGB()));

			// draw 3D effect
			g.drawLine(x2 - 1, y1 + 1, x1 + 1, y1 + 1);					// top line
			g.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 - 1);					// left line
	 		g.drawLine(x1, y2 + 1, x2 + 1, y2 + 1);						// bottom line - 2 pixels
			g.drawLine(x2 + 1, y2 + 1, x2 + 1, y1);						// right line
			
			g.setColor(currentColor);
		}
	}
}
