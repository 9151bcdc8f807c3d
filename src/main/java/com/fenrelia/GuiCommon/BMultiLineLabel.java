/*
 * Provides an AWT canvas that draws text wrapped to its own width, with an optional border,
 * underline and right alignment. Every paint re-wraps sText through parseText, which splits on
 * newlines, then fills lines with words, and stores the result in vLines. Callers can also call
 * parseText with a chosen width to count lines for sizing. Setters change state and repaint.
 */
package com.fenrelia.GuiCommon;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Multi-line label.
 */
public class BMultiLineLabel extends Canvas
{
	protected String sText;

	protected boolean blBorder;
	protected Vector vLines;
	protected boolean blUnderline;
	protected boolean bRTL = false;


	public BMultiLineLabel()
	{
		sText = "";
		blBorder = false;
		vLines = new Vector(0, 3);
		blUnderline = false;
	}


	public BMultiLineLabel(String sText)
	{
		this();
		this.sText = sText;
	}

	public BMultiLineLabel(String sText, boolean blBorder)
	{
		this();
		this.sText = sText;
		this.blBorder = blBorder;
	}

	public void setText(String sText)
	{
		this.sText = sText;
		repaint();
	}
	
	public void setRTL(boolean bRTL)
	{
		this.bRTL = bRTL;
		repaint();
	}

	public String getText()
	{
		return sText;
	}

	public void appendText(String sText)
	{
		this.sText += sText;
		repaint();
	}
	
	public void clearText()
	{
		sText = "";
		repaint();
	}

	public void insertText(String sText, int index)
	{
		StringBuffer sb = new StringBuffer(this.sText);
		sb.insert(index, sText);
		this.sText = sb.toString();
		repaint();
	}

	public boolean getBorder()
	{
		return blBorder;
	}

	public void setBorder(boolean blBorder)
	{
		this.blBorder = blBorder;
		repaint();
	}

	public boolean getUnderline()
	{
		return blUnderline;
	}

	public void setUnderline(boolean blUnderline)
	{
		this.blUnderline = blUnderline;
		repaint();
	}

	/**
	 * The canvas is cleared with the parent's background and drawn in its foreground, so its
	 * colours follow the container. The first baseline sits at the font height, and each line
	 * moves down by the font height, plus 2 pixels when underlined.
	 */
	public void paint(Graphics g)
	{
		g.setColor(getParent().getBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(getParent().getForeground());

		FontMetrics fm = getFontMetrics(getFont());

		if(blBorder)
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);

		int iTextTop = fm.getHeight();

		parseText(getSize().width);

		for(int i=0; i<vLines.size(); i++)
		{
		    String sText = (String)vLines.elementAt(i);
		    int iLeft;
		    // Right-aligned lines end at the right edge; left-aligned lines start 3 pixels in.
		    if (bRTL)
		    	iLeft = getWidth() - g.getFontMetrics().stringWidth(sText);
			else
				iLeft = 3;

			g.drawString(sText, iLeft, iTextTop);

			if(blUnderline)
			{
			    g.drawLine(iLeft, iTextTop + 2, iLeft + g.getFontMetrics().stringWidth(sText), iTextTop + 2);
				iTextTop += 2;
			}

			iTextTop += fm.getHeight();
		}
	}
	
	/**
	 * Skips the default clear, because paint fills the whole area itself.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
	
	/**
	 * Returns the wrapped line count, or 0 when no Graphics is available. Words join a line while
	 * it stays narrower than the width minus three spaces, and a word that does not fit starts the
	 * next line. A single word that is too wide still gets its own line. StringTokenizer drops
	 * empty lines and collapses runs of spaces. For example, width 100 with a 4-pixel space gives
	 * a limit of 88.
	 */
	public int parseText(int iComponentWidth)
	{
		int iSize = 0;

		Graphics g = getGraphics();
		if(g != null)
		{
		    FontMetrics fm = g.getFontMetrics();
		    int iReserve = fm.stringWidth(" ") * 3;

			vLines.removeAllElements();

		    StringTokenizer stLines = new StringTokenizer(sText, "\n");
		    int iNumberOfLines = stLines.countTokens();
		    for(int j=0; j<iNumberOfLines; j++)
			{
		        StringTokenizer stWords = new StringTokenizer(stLines.nextToken(), " ");
		        int iNumberOfWords = stWords.countTokens();

				String sLine = "";
		        String sTmp = "";
		        for(int i=0; i<iNumberOfWords; i++)
				{
					String sWord = stWords.nextToken();

					if(sTmp.length() == 0)
					    sTmp = sWord;
					else
					    sTmp += " " + sWord;

					if(fm.stringWidth(sTmp) < iComponentWidth - iReserve)
						sLine = sTmp;
					else
					{
						if(sLine.length() != 0)
							vLines.addElement(sLine);
						sTmp = sWord;
						sLine = sWord;
					}
				}

				if(sTmp.length()!=0)
					vLines.addElement(sTmp);
			}
			g.dispose();
			iSize = vLines.size();
			return iSize;
		}
		else
			return iSize;
	}
}
