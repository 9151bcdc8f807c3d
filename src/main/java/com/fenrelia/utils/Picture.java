package com.fenrelia.utils;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

//-------------------------------------------
/**
 * The Picture Canvas - draws its image centred, scaled down to fit
 * inside the canvas with a small margin.
 */
public class Picture
	extends Canvas
{
	Image im = null;

	public void setImage(Image im)
	{
		this.im = im;
	} // setImage

	public synchronized void paint(Graphics g)
	{
		if (im == null)
		{
			return;
		}

		Dimension dImage = new Dimension();

		dImage.width = im.getWidth(this);
		dImage.height = im.getHeight(this);

		int i = getSize().width - 10;

		if (dImage.width > i)
		{
			dImage.height = (dImage.height * i) / dImage.width;
			dImage.width = i;
		} // if

		i = getSize().height - 10;

		if (dImage.height > i)
		{
			dImage.width = (dImage.width * i) / dImage.height;
			dImage.height = i;
		} // if

		g.drawImage
			(
			im,	(getSize().width - dImage.width) / 2,
				(getSize().height - dImage.height) / 2,
				dImage.width,
				dImage.height,
				this
			);
	} // paint

}; // Picture
