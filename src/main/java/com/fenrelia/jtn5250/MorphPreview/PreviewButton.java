/*
 * Draws a preview button whose caption is picked from the control ID, on a raised panel whose look
 * depends on the attached style and the drawing state. paint lays down the panel, then either an
 * inner face for a ButtonStyle or an optional white shadow under the caption for a HyperlinkStyle.
 * setBounds(Canvas) measures the caption with the shared static Graphics, so setGraphics must be
 * called before it; it centers the button with a 5 pixel margin, which is what paint's inset face
 * fills.
 */
package com.fenrelia.jtn5250.MorphPreview;

import com.fenrelia.jtn5250.MorphData.ButtonStyle;
import com.fenrelia.jtn5250.MorphData.HyperlinkStyle;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
* class <B>PreviewButton</B>
*/
public class PreviewButton extends PreviewControlExtended implements Cloneable
{
    /**
    * Constructor with ID
    */
    public PreviewButton(String Id)
    {
        super(Id);
    }
    
    /**
    * Constructor with size and ID
    */
    public PreviewButton(String Id, int w, int h)
    {
        super(Id, w, h);
    }
    
    /**
    * draw the control given all the parameters
    */
    public void paint(Graphics g)
    {
        int textStyle;
        
        g.setFont(TextFont);
        
        String sText = "";
        
        // IDs other than these three leave the caption empty, so only the panel and face are
        // drawn.
        if(sID.equals("SubfileOptions"))
            sText = "Subfile options";
        else if(sID.equals("Menu"))
            sText = "Menu";
        else if(sID.equals("FunctionKeys"))
            sText = "Button";
        
        g.setColor(PanelColor);
        g.fill3DRect(iTopLeftX, iTopLeftY, iWidth, iHeight, true);
        
        // With no style set yet, a default ButtonStyle is installed; setStyle stores a clone and
        // resets the drawing state to DRAW_ORIGINAL.
        if(super.getStyle() == null)
            super.setStyle(new ButtonStyle());
        
        if(Style instanceof ButtonStyle)
        {
            // The 3D style always shows a raised face inset 5 pixels; other button styles show
            // that face only while highlighted, in the panel color.
            if (Style.getStyle() == ButtonStyle.BUTTON_STYLE_3D)
            {
                g.setColor(BackColor);
                g.fill3DRect(iTopLeftX + 5, iTopLeftY + 5, iWidth - 10, iHeight - 10, true);
            }
            
            else
            {
                if (iDrawingStyle == DRAW_HIGHLIGHTED)
                {
                    g.setColor(PanelColor);
                    g.fill3DRect(iTopLeftX + 5, iTopLeftY + 5, iWidth - 10, iHeight - 10, true);
                }
            }
            
            g.setColor(ForeColor);
        }
        
        else if(Style instanceof HyperlinkStyle)
        {
            if (iDrawingStyle == DRAW_ORIGINAL)
            {
                textStyle = ((HyperlinkStyle)Style).getTextStyle();
                
                switch (textStyle)
                {
                    
                // The white copy sits one pixel up-left for raised text or down-right for inserted
                // text; the caption drawn at offset 0 then covers most of it, leaving a light
                // edge. Other text styles draw no shadow.
                case HyperlinkStyle.TEXT_STYLE_RAISED:
                    g.setColor(Color.white);
                    drawString(g, sText, -1);
                    break;
                case HyperlinkStyle.TEXT_STYLE_INSERTED:
                    g.setColor(Color.white);
                    drawString(g, sText, 1);
                    break;
                }
                g.setColor(ForeColor);
            }
            
            else
            {
                textStyle = ((HyperlinkStyle)Style).getHighlightStyle();
                
                switch (textStyle)
                {
                    
                case HyperlinkStyle.HIGHLIGHT_STYLE_RAISED:
                    g.setColor(Color.white);
                    drawString(g, sText, -1);
                    break;
                case HyperlinkStyle.HIGHLIGHT_STYLE_INSERTED:
                    g.setColor(Color.white);
                    drawString(g, sText, 1);
                    break;
                }
                
                // In the highlighted state the caption takes the style's highlight color instead
                // of ForeColor.
                g.setColor(((HyperlinkStyle)Style).getHighlightColor());
            }
        }
        
        drawString(g, sText, 0);
    }
    
    protected void drawString(Graphics g, String sText, int shift)
    {
        FontMetrics fm = g.getFontMetrics(TextFont);
        // Text starts 15 pixels in, and its baseline sits 5 pixels plus the descent above the
        // bottom; shift moves both coordinates equally.
        g.drawString(sText, iTopLeftX + 15 + shift, iTopLeftY + iHeight - 5 - fm.getDescent() + shift);
    }
    
    /**
    * set the size of the preview control
    */
    public void setBounds(Canvas cont)
    {
        FontMetrics fm = g.getFontMetrics(TextFont);
        String sText = "";
        
        if (sID.equals("SubfileOptions"))
            sText = "Subfile options";
        else if (sID.equals("Menu"))
            sText = "Menu";
        else if (sID.equals("FunctionKeys"))
            sText = "Button";
        
        // Example: a 40-pixel caption and a 13-pixel line height on a 200x100 canvas give w=60,
        // h=13, xTL=70, yTL=43, and final bounds 65,38,70,23.
        int w = fm.stringWidth(sText) + 20;
        int h = fm.getHeight();
        
        int xTL = (cont.getSize().width - w)/2;
        int yTL = (cont.getSize().height - h)/2;
        
        super.setBounds(xTL-5, yTL-5, w+10, h+10);
    }
    
    /**
    * @return a shallow copy
    */
    public Object clone()
    {
        PreviewButton pb = new PreviewButton(sID);
        
        pb.setBackground(BackColor);
        pb.setForeground(ForeColor);
        pb.iHeight = iHeight;
        pb.iWidth = iWidth;
        pb.iTopLeftX = iTopLeftX;
        pb.iTopLeftY = iTopLeftY;
        pb.setFont(TextFont);
        pb.iDrawingStyle = iDrawingStyle;
        pb.setStyle(Style);
        
        return pb;
    }
}
