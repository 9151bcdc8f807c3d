/*
 * Paints the preview backdrop: setBounds(Canvas) stretches the control over the whole canvas, and
 * paint fills that area with the shared static BaseColor, so a base color set through any
 * PreviewControl shows here.
 */
package com.fenrelia.jtn5250.MorphPreview;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
* class <B>PreviewApplet</B>
*/
public class PreviewApplet extends PreviewControl implements Cloneable
{
    /**
    * Constructor with ID
    */
    public PreviewApplet(String Id)
    {
        super(Id);
    }
    
    /**
    * draw the control given color and size
    */
    public void paint(Graphics g)
    {
        g.setColor(PreviewControl.BaseColor);
        g.fillRect(iTopLeftX, iTopLeftY, iWidth, iHeight);
    }
    
    /**
    * set the size of the preview control
    */
    public void setBounds(Canvas cont)
    {
        int w = cont.getSize().width;
        int h = cont.getSize().height;
        
        // The origin is 0,0 and the size is the canvas size, so a 300x200 canvas gives bounds
        // 0,0,300,200.
        super.setBounds(0, 0, w, h);
    }
    
    /**
    * @return a shallow copy
    */
    public Object clone()
    {
        PreviewApplet pa = new PreviewApplet(sID);
        
        // Colors and the font are rebuilt from their values, so later changes to the copy do not
        // reach this control.
        pa.BackColor = new Color(BackColor.getRGB());
        pa.ForeColor = new Color(ForeColor.getRGB());
        pa.iHeight = iHeight;
        pa.iWidth = iWidth;
        pa.iTopLeftX = iTopLeftX;
        pa.iTopLeftY = iTopLeftY;
        pa.TextFont = new Font(TextFont.getName(), TextFont.getStyle(), TextFont.getSize());
        
        return pa;
    }
}
