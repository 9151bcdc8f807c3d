/*
 * Draws a preview of one kind of output text, with the sample caption chosen from the control ID,
 * on a filled rectangle. When the static transparent flag is set, paint fills with the shared
 * BaseColor so the text sits directly on the backdrop; otherwise it fills with BackColor.
 * setBounds(Canvas) measures the caption with the shared static Graphics, so setGraphics must be
 * called first, and then centers a box one line high.
 */
package com.fenrelia.jtn5250.MorphPreview;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
* class <B>PreviewOutput</B>
*/
public class PreviewOutput extends PreviewControl implements Cloneable
{
    /**
    * Constructor with ID
    */
    public PreviewOutput(String Id)
    {
        super(Id);
    }
    
    /**
    * Constructor with size and ID
    */
    public PreviewOutput(String Id, int w, int h)
    {
        super(Id, w, h);
    }
    
    /**
    * draw the control given all the parameters
    */
    public void paint(Graphics g)
    {
        String sText = "";
        
        // An ID outside these four gives an empty caption, and setBounds then makes the box only 5
        // pixels wide.
        if(sID.equals("PlainText"))
            sText = "Plain text";
        else if(sID.equals("Title1"))
            sText = "Primary title";
        else if(sID.equals("Title2"))
            sText = "Secondary title";
        else if(sID.equals("MessageLine"))
            sText = "Message Line";
        
        FontMetrics fm = g.getFontMetrics(TextFont);
        
        g.setFont(TextFont);
        
        // bTransparent is static, so PreviewControl.setTransparent switches every output preview
        // at once.
        if(bTransparent)
            g.setColor(BaseColor);
        else
            g.setColor(BackColor);
        
        g.fillRect(iTopLeftX, iTopLeftY, iWidth, iHeight);
        
        g.setColor(ForeColor);
        
        g.drawString(sText, iTopLeftX + 1, iTopLeftY + iHeight - fm.getDescent());
    }
    
    /**
    * set the size of the preview control
    */
    public void setBounds(Canvas cont)
    {
        FontMetrics fm = g.getFontMetrics(TextFont);
        String sText = "";
        
        if(sID.equals("PlainText"))
            sText = "Plain text";
        else if(sID.equals("Title1"))
            sText = "Primary title";
        else if(sID.equals("Title2"))
            sText = "Secondary title";
        else if(sID.equals("MessageLine"))
            sText = "Message Line";
        
        // Five pixels of slack beyond the text. Example: a 55-pixel caption on a 200x100 canvas
        // with 13-pixel lines gives w=60, xTL=100-30=70 and yTL=43.
        int w = fm.stringWidth(sText)+5;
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
        PreviewOutput po = new PreviewOutput(sID);
        
        po.BackColor = new Color(BackColor.getRGB());
        po.ForeColor = new Color(ForeColor.getRGB());
        po.iHeight = iHeight;
        po.iWidth = iWidth;
        po.iTopLeftX = iTopLeftX;
        po.iTopLeftY = iTopLeftY;
        po.TextFont = new Font(TextFont.getName(), TextFont.getStyle(), TextFont.getSize());
        
        return po;
    }
}
