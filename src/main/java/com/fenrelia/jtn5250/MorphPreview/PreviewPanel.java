/*
 * Draws a raised rectangle in the shared static PanelColor; setBounds(Canvas) sizes it as a tall
 * centered block that does not depend on any text or font.
 */
package com.fenrelia.jtn5250.MorphPreview;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
* class <B>PreviewPanel</B>
*/
public class PreviewPanel extends PreviewControl implements Cloneable
{
    /**
    * Constructor with ID
    */
    public PreviewPanel(String Id)
    {
        super(Id);
    }
    
    /**
    * Constructor with size and ID
    */
    public PreviewPanel(String Id, int w, int h)
    {
        super(Id, w, h);
    }
    
    /**
    * draw the control given all the parameters
    */
    public void paint(Graphics g)
    {
        g.setColor(PanelColor);
        g.fill3DRect(iTopLeftX, iTopLeftY, iWidth, iHeight, true);
    }
    
    /**
    * set the size of the preview control
    */
    public void setBounds(Canvas cont)
    {
        // The panel is one third of the canvas width and nine tenths of its height, centered, with
        // each division truncating. A 300x200 canvas gives bounds 100,10,100,180.
        int w = cont.getSize().width/3;
        int h = cont.getSize().height*9/10;

        int xTL = cont.getSize().width/2 - w/2;
        int yTL = (cont.getSize().height - h)/2;

        super.setBounds(xTL, yTL, w, h);
    }
    
    public Object clone()
    {
        // Colors and the font are copied as new objects, so the copy can be changed on its own.
        PreviewPanel pp = new PreviewPanel(sID);
        
        pp.BackColor = new Color(BackColor.getRGB());
        pp.ForeColor = new Color(ForeColor.getRGB());
        pp.iHeight = iHeight;
        pp.iWidth = iWidth;
        pp.iTopLeftX = iTopLeftX;
        pp.iTopLeftY = iTopLeftY;
        pp.TextFont = new Font(TextFont.getName(), TextFont.getStyle(), TextFont.getSize());
        
        return pp;
    }
}
