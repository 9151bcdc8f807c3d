/*
 * A canvas that draws an image framed by a one-pixel rectangle, with lines of dark blue text over
 * it. Until the image reports a positive width and height, it uses the initial size given to the
 * constructor. After that it adopts the image's own size and asks its container to lay out and
 * repaint again. Text comes in as one "_"-separated string or as a Vector of lines.
 */
package com.fenrelia.jtn5250.MorphUtils;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

public class ImageCanvas extends Canvas
{
	private Container container;
	private Image image;
	/**
	 * Becomes true once, on the first paint that finds both image dimensions positive, and is
	 * never reset.
	 */
	private boolean trueSizeKnown = false;
	private Dimension minSize;
	private int w, h;
	private Vector vecText;

	public ImageCanvas(Image image, Container container, int initialWidth, int initialHeight)
	{
		if (image == null)
			return;
		this.image = image;
		this.container = container;
		w = initialWidth;
		h = initialHeight;
		minSize = new Dimension(w,h);
		vecText = new Vector();
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	public synchronized Dimension getMinimumSize()
	{
		return minSize;
	}

	public void paint(Graphics g)
	{
		if (image != null)
		{
			if (!trueSizeKnown)
			{
				// Check whether the image is loaded completely (i.e. its size is known)
				int imageWidth, imageHeight;
				imageWidth = image.getWidth(this);
				imageHeight = image.getHeight(this);
				// Width or height is -1 while the image is still loading, so the check is repeated
				// on every paint until both are known.
				if ((imageWidth > 0) && (imageHeight > 0))
				{
					trueSizeKnown = true;
					w = imageWidth;  h = imageHeight;
					minSize = new Dimension(w,h);
					// Important! Otherwise, the Canvas-component won't draw
					setSize(w,h);
					// The container must lay out again because getMinimumSize and getPreferredSize
					// now report the image size.
					container.doLayout();
					container.repaint();
				}
			}
			g.drawRect(0, 0, w-1, h-1);
			g.drawImage(image, 0,0, this);
			int size = vecText.size();
			int line_space = 11;
			Color c = Color.blue.darker().darker();
			g.setColor(c);
			Font f = new Font("Helvetica", Font.PLAIN, line_space);
			g.setFont(f);
			for (int i=0; i<size; i++)
				g.drawString((String)vecText.elementAt(i), 110, 13+i*line_space);
		}
	}

	private void setVector(String text)
	{
		int i = 0,count;
		vecText.removeAllElements();
		if (text != null && !text.equals(""))
		{
			StringTokenizer strTokenizer = new StringTokenizer(text,"_");
			count = strTokenizer.countTokens();
			while (i < count)
				vecText.insertElementAt(strTokenizer.nextToken(), i++);
		}
		else vecText.addElement("");
	}

	public void setText(String text)
	{
		if (text == null)
			text = "";
		setVector(text);
	}

	public void setText(Vector vStr)
	{
		// A null or empty Vector gives one empty line; otherwise a shallow clone replaces the
		// current lines.
		if (vStr != null && !vStr.isEmpty())
			vecText = (Vector) vStr.clone();
		else { vecText.removeAllElements(); vecText.addElement(""); }
	}
 }
