package com.fenrelia.jtn5250.MorphPreview;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;

/**
 * class <B>PreviewControl</B> <BR>
 * abstract class for preview components
 */
public abstract class PreviewControl implements Cloneable
{
	// Preview components properties
	protected Font TextFont;
	protected Color BackColor, ForeColor;
	/**
	 * These colors are static and shared by all controls, so changing BaseColor or PanelColor
	 * affects every preview at once.
	 */
	protected static Color BaseColor = new Color(SystemColor.desktop.getRGB());
	protected static Color PanelColor = new Color(SystemColor.control.getRGB());
	protected static boolean bTransparent;

	// Preview components size
	protected int iWidth=0, iHeight=0;

	// Preview components position
	protected int iTopLeftX=0, iTopLeftY=0;

	// Control ID. Uses to identify the control.
	protected String sID;

	// Graphics object used to draw on.
	protected static Graphics g;

	/**
	 * Constructor
	 */
	public PreviewControl(String Id)
	{
		// This constructor uses the "Default" font family, while the sized one uses "Courier".
		sID = new String(Id);
		TextFont = new Font("Default", Font.PLAIN, 10);

		ForeColor = new Color(SystemColor.textText.getRGB());
		BackColor = new Color(SystemColor.text.getRGB());
	}

	/**
	 * Constructor
	 */
	public PreviewControl(String Id, int w, int h)
	{
		iWidth = w;
		iHeight = h;
		sID = new String(Id);
		TextFont = new Font("Courier", Font.PLAIN, 10);

		ForeColor = new Color(SystemColor.textText.getRGB());
		BackColor = new Color(SystemColor.text.getRGB());
		// Constructing any sized control resets the shared PanelColor for all controls to the
		// system control color.
		PanelColor = new Color(SystemColor.control.getRGB());
	}

	/**
	 * overwritten from base class
	 */
	public void finalize()
	{
		TextFont = null;
		ForeColor = null;
		BackColor = null;
	}

	/**
	 * set the font. <BR>
	 * font has size, name and style. size - font height! name - family name, style - bold, bold italic, italic or plain
	 * 
	 * @param font
	 *            font
	 */
	public void setFont(Font font)
	{
		// Copies only name, style and size, so later changes to the caller's font do not reach
		// this control.
		TextFont = new Font(font.getName(), font.getStyle(), font.getSize());
	}

	/**
	 * @return a shallow copy
	 */
	public Font getFont()
	{
		return new Font(TextFont.getName(), TextFont.getStyle(), TextFont.getSize());
	}

	/**
	 * set the text color. <BR>
	 * text color - color of the text
	 * 
	 * @param color
	 *            text color
	 */
	public void setForeground(Color color)
	{
		// new Color(int) ignores the alpha bits, so the stored color is always opaque. The other
		// color setters behave the same way.
		ForeColor = new Color(color.getRGB());
	}

	/**
	 * @return a shallow copy
	 */
	public Color getForeground()
	{
		return new Color(ForeColor.getRGB());
	}

	/**
	 * set background color. <BR>
	 * background color - color of the control background
	 * 
	 * @param color
	 *            background color
	 */
	public void setBackground(Color color)
	{
		BackColor = new Color(color.getRGB());
	}

	/**
	 * @return a shallow copy
	 */
	public Color getBackground()
	{
		return new Color(BackColor.getRGB());
	}

	/**
	 * set the size of the control
	 */
	public void setSize(int w, int h)
	{
		iWidth = w;
		iHeight = h;
	}

	/**
	 * draw the control. <BR>
	 * drawing the control is device dependent.
	 */
	public abstract void paint(Graphics g);

	/**
	 * set the size of the control preview.
	 */
	public abstract void setBounds(Canvas cont);

	/**
	 * set preview control position and size .
	 */
	public void setBounds(int topLX, int topLY, int w, int h)
	{
		iTopLeftX = topLX;
		iTopLeftY = topLY;
		iWidth = w;
		iHeight = h;
	}

	/**
	 * set the graphics object.
	 */
	public void setGraphics(Graphics gr)
	{
		// A null Graphics is ignored and the previous one is kept. The Graphics set here is shared
		// by all controls and is used by setBounds(Canvas) for font metrics.
		if (gr != null)
			g = gr;
	}

	/**
	 * set control ID.
	 */
	public void setID(String str)
	{
		// A null ID is ignored and the current ID is kept.
		if (str != null)
			sID = new String(str);
	}

	/**
	 * @return a shallow copy
	 */
	public String getID()
	{
		return new String(sID);
	}

	/**
	 * @return a shallow copy
	 */
	public static Color getBaseColor()
	{
		return new Color(BaseColor.getRGB());
	}

	/**
	 * set desktop color.
	 */
	public static void setBaseColor(Color color)
	{
		BaseColor = new Color(color.getRGB());
	}

	/**
	 * @return a shallow copy
	 */
	public static Color getPanelColor()
	{
		return new Color(PanelColor.getRGB());
	}

	/**
	 * set the panel color.
	 */
	public static void setPanelColor(Color color)
	{
		PanelColor = new Color(color.getRGB());
	}

	/**
	 * set color of the component.
	 */
	public void setColor(String paramName, Color color)
	{
		// Names not listed here are ignored. BaseColor and PanelColor change the shared colors for
		// every control.
		if (paramName.equals("BackColor"))
			setBackground(color);
		else if (paramName.equals("ForeColor"))
			setForeground(color);
		else if (paramName.equals("BaseColor"))
			PreviewControl.setBaseColor(color);
		else if (paramName.equals("PanelColor"))
			PreviewControl.setPanelColor(color);
	}

	/**
	 * set true to swich control to the Transparent mode.
	 */
	public static void setTransparent(boolean b)
	{
		bTransparent = b;
	}

	/**
	 * returns top most left position.
	 */
	public Point getTopPosition()
	{
		return new Point(iTopLeftX, iTopLeftY);
	}

	/**
	 * returns width.
	 */
	public int getWidth()
	{
		return iWidth;
	}

	/**
	 * returns height.
	 */
	public int getHeight()
	{
		return iHeight;
	}

	/**
	 * @return a shallow copy
	 */
	public abstract Object clone();
}
