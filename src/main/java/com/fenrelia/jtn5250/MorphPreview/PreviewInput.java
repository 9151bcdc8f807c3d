/*
 * Draws a preview input field as a box filled with BackColor and outlined in black, holding the
 * fixed sample text "Input field" in ForeColor. setBounds(Canvas) sizes the box from that text
 * with the shared static Graphics, so setGraphics must run first, and then centers it in the
 * canvas.
 */
package com.fenrelia.jtn5250.MorphPreview;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
* class <B>PreviewInput</B>
*/
public class PreviewInput extends PreviewControl implements Cloneable
{
    /**
    * Constructor with ID
    */
    public PreviewInput(String Id)
    {
        super(Id);
    }
    
    /**
    * Constructor with size and ID
    */
    public PreviewInput(String Id, int w, int h)
    {
        super(Id, w, h);
    }
    
    /**
    * draw the control given all the parameters
    */
    public void paint(Graphics g)
    {
        
        String sText ;
        
        sText = "Input field";
        
        FontMetrics fm = g.getFontMetrics(TextFont);
        
        g.setFont(TextFont);
        g.setColor(BackColor);
        g.fillRect(iTopLeftX, iTopLeftY, iWidth, iHeight);
        
        g.setColor(Color.black);
        g.drawRect(iTopLeftX, iTopLeftY, iWidth, iHeight);
        
        g.setColor(ForeColor);
        
        // Text starts one pixel in from the left, and its descent rests on the bottom edge.
        g.drawString(sText, iTopLeftX + 1, iTopLeftY + iHeight - fm.getDescent());
    }
    
    /**
    * set the size of the preview control
    */
    public void setBounds(Canvas cont)
    {
        FontMetrics fm = g.getFontMetrics(TextFont);
        String sText;
        
        sText = "Input field";
        
        // The 30 pixels are extra room to the right of the text, and the height is one font line.
        // Example: 70-pixel text on a 200x100 canvas with 13-pixel lines gives w=100 and bounds
        // 50,43,100,13.
        int w = fm.stringWidth(sText)+30;
        int h = iHeight = fm.getHeight();
        
        int xTL = cont.getSize().width/2 - w/2;
        int yTL = (cont.getSize().height - h)/2;
        
        super.setBounds(xTL, yTL, w, h);
    }
    
    /**
    * @return a shallow copy
    */
    public Object clone()
    {
        PreviewInput pi = new PreviewInput(sID);
        
        pi.BackColor = new Color(BackColor.getRGB());
        pi.ForeColor = new Color(ForeColor.getRGB());
        pi.iHeight = iHeight;
        pi.iWidth = iWidth;
        pi.iTopLeftX = iTopLeftX;
        pi.iTopLeftY = iTopLeftY;
        pi.TextFont = new Font(TextFont.getName(), TextFont.getStyle(), TextFont.getSize());
        
        return pi;
    }
}
