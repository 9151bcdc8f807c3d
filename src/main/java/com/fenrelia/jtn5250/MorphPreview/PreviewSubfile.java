/*
 * Draws a sample subfile grid: a header row of three labels over a data row that holds an edit
 * field and two data fields, each row one font line high once setBounds(Canvas) has run. The
 * header and edit cells have their own colors, set by name through setColor, while the two data
 * cells use the inherited BackColor and ForeColor. setBounds measures with the shared static
 * Graphics, so setGraphics must be called before it.
 */
package com.fenrelia.jtn5250.MorphPreview;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
* class <B>PreviewSubfile</B>
*/
public class PreviewSubfile extends PreviewControl implements Cloneable
{
    // Preview components properties
    private Color HeaderBackColor, HeaderForeColor, EditBackColor, EditForeColor;
    
    /**
    * Constructor with ID
    */
    public PreviewSubfile(String Id)
    {
        super(Id);
        
        // Header and edit colors start as the system text colors, the same defaults PreviewControl
        // gives BackColor and ForeColor.
        HeaderForeColor = new Color(SystemColor.textText.getRGB());
        HeaderBackColor = new Color(SystemColor.text.getRGB());
        EditForeColor = new Color(SystemColor.textText.getRGB());
        EditBackColor = new Color(SystemColor.text.getRGB());
    }
    
    /**
    * Constructor with size and ID
    */
    public PreviewSubfile(String Id, int w, int h)
    {
        super(Id, w, h);
        
        HeaderForeColor = new Color(SystemColor.textText.getRGB());
        HeaderBackColor = new Color(SystemColor.text.getRGB());
        EditForeColor = new Color(SystemColor.textText.getRGB());
        EditBackColor = new Color(SystemColor.text.getRGB());
    }
    
    /**
    * draw the control given all the parameters
    */
    public void paint(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics(TextFont);
        
        g.setFont(TextFont);
        
        String sText = "";
        // The width is split into three columns, and the third takes the remainder, so iWidth=200
        // gives cells of 66, 66 and 68 pixels.
        int iCellWidth = iWidth/3;
        int iTextWidh = 0;
        int iTextPosX = 0;
        int iTextPosY = 0;
        
        g.setColor(HeaderBackColor);
        // The top half is a single header strip across the full width; the bottom half is three
        // separate raised cells.
        g.fill3DRect(iTopLeftX, iTopLeftY, iWidth, iHeight/2, true);
        
        g.setColor(EditBackColor);
        g.fill3DRect(iTopLeftX, iTopLeftY+iHeight/2, iCellWidth, iHeight/2, true);
        
        g.setColor(BackColor);
        g.fill3DRect(iTopLeftX+iCellWidth,  iTopLeftY+iHeight/2, iCellWidth, iHeight/2, true);
        g.fill3DRect(iTopLeftX+2*iCellWidth,  iTopLeftY+iHeight/2, iCellWidth+(iWidth-3*iCellWidth), iHeight/2, true);
        
        g.setColor(HeaderForeColor);
        
        sText = "Header1";
        iTextWidh = fm.stringWidth(sText);
        // Each label is centered on its column's midpoint, at 1/2, 3/2 and 5/2 cell widths from
        // the left; the header baseline is half a line plus the descent below the top.
        iTextPosX = iTopLeftX + iCellWidth/2 - iTextWidh/2;
        iTextPosY = iTopLeftY+fm.getHeight()/2 + fm.getDescent();
        g.drawString(sText, iTextPosX, iTextPosY);
        
        sText = "Header2";
        iTextWidh = fm.stringWidth(sText);
        iTextPosX = iTopLeftX + iCellWidth*3/2 - iTextWidh/2;
        g.drawString(sText, iTextPosX, iTextPosY);
        
        sText = "Header3";
        iTextWidh = fm.stringWidth(sText);
        iTextPosX = iTopLeftX + iCellWidth*5/2 - iTextWidh/2;
        g.drawString(sText, iTextPosX, iTextPosY);
        
        g.setColor(EditForeColor);
        
        sText = "Edit field";
        iTextWidh = fm.stringWidth(sText);
        iTextPosX = iTopLeftX + iCellWidth/2 - iTextWidh/2;
        // The data row's baseline is one and a half lines plus the descent below the top, exactly
        // one line below the header text.
        iTextPosY = iTopLeftY+fm.getHeight()*3/2 + fm.getDescent();
        g.drawString(sText, iTextPosX, iTextPosY);
        
        g.setColor(ForeColor);
        
        sText = "Data field1";
        iTextWidh = fm.stringWidth(sText);
        iTextPosX = iTopLeftX + iCellWidth*3/2 - iTextWidh/2;
        iTextPosY = iTopLeftY+fm.getHeight()*3/2 + fm.getDescent();
        g.drawString(sText, iTextPosX, iTextPosY);
        
        sText = "Data field2";
        iTextWidh = fm.stringWidth(sText);
        iTextPosX = iTopLeftX + iCellWidth*5/2 - iTextWidh/2;
        iTextPosY = iTopLeftY+fm.getHeight()*3/2 + fm.getDescent();
        g.drawString(sText, iTextPosX, iTextPosY);
    }
    
    /**
    * set color of the component.
    */
    public void setColor(String paramName, Color color)
    {
        // Names not matched here fall through to PreviewControl, which handles BackColor,
        // ForeColor, BaseColor and PanelColor and ignores anything else.
        if (paramName.equals ("HeaderForeColor"))
            HeaderForeColor = new Color(color.getRGB());
        else if (paramName.equals ("HeaderBackColor"))
            HeaderBackColor = new Color(color.getRGB());
        else if (paramName.equals ("EditForeColor"))
            EditForeColor = new Color(color.getRGB());
        else if (paramName.equals ("EditBackColor"))
            EditBackColor = new Color(color.getRGB());
        
        else
            super.setColor(paramName, color);
    }
    
    /**
    * set the size of the preview control
    */
    public void setBounds(Canvas cont)
    {
        FontMetrics fm = g.getFontMetrics(TextFont);
        int w = 0;
        int h = 0;
        
        // The spaces around the sample labels add padding, so the box is wider than the three
        // data-row labels; the height is two font lines, one per row.
        String sText = "  Edit field    Data field1    Data field2  ";
        
        // Example: a 180-pixel string with 13-pixel lines on a 400x100 canvas gives w=180, h=26,
        // xTL=110 and yTL=37.
        w = fm.stringWidth(sText);
        h = fm.getHeight()*2;

        int xTL = cont.getSize().width/2 - w/2;
        int yTL = (cont.getSize().height - h)/2;

        super.setBounds(xTL, yTL, w, h);
    }
    
    /**
    * @return a shallow copy
    */
    public Object clone()
    {
        PreviewSubfile ps = new PreviewSubfile(sID);
        
        // All six colors and the font are copied into new objects, so the copy can be recolored
        // without affecting this control.
        ps.HeaderBackColor = new Color(HeaderBackColor.getRGB());
        ps.HeaderForeColor = new Color(HeaderForeColor.getRGB());
        ps.EditBackColor = new Color(EditBackColor.getRGB());
        ps.EditForeColor = new Color(EditForeColor.getRGB());
        ps.BackColor = new Color(BackColor.getRGB());
        ps.ForeColor = new Color(ForeColor.getRGB());
        
        ps.iHeight = iHeight;
        ps.iWidth = iWidth;
        ps.iTopLeftX = iTopLeftX;
        ps.iTopLeftY = iTopLeftY;
        ps.TextFont = new Font(TextFont.getName(), TextFont.getStyle(), TextFont.getSize());
        
        return ps;
    }
}
