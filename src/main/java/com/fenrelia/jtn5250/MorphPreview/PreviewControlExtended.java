package com.fenrelia.jtn5250.MorphPreview;

import com.fenrelia.jtn5250.MorphData.ButtonStyle;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphData.HyperlinkStyle;

import java.awt.Color;

/**
* class <B>PreviewControlExtended</B> <BR>
* abstract class for preview components
*/
abstract public class PreviewControlExtended extends PreviewControl
{
    // Preview components properties
    protected ControlStyle Style = null;
    
    // Preview components properties
    protected int iDrawingStyle = DRAW_ORIGINAL;
    
    // Constant values for iDrawingStyle
    public static final int DRAW_ORIGINAL = 0;
    public static final int DRAW_HIGHLIGHTED = 1;
    
    /**
    * Constructor
    */
    public PreviewControlExtended(String Id)
    {
        super(Id);
    }
    
    /**
    * Constructor
    */
    public PreviewControlExtended(String Id, int w, int h)
    {
        super(Id, w, h);
    }
    
    /*
    * set the control style. <BR>
    * @param style control style
    */
    public void setStyle(ControlStyle style)
    {
        // A null style is ignored. The stored style is a clone, so later changes to the caller's
        // object do not reach this control. Any new style also returns the drawing style to
        // original.
        if(style != null)
        {
            Style = (ControlStyle) style.clone();
            iDrawingStyle = DRAW_ORIGINAL;
        }
    }
    
    /**
    * set the drawing style. <BR>
    * 
    */
    public void setDrawingStyle(int style)
    {
        // Values other than DRAW_ORIGINAL and DRAW_HIGHLIGHTED leave the drawing style unchanged.
        switch(style)
        {
            case DRAW_ORIGINAL:
                iDrawingStyle = DRAW_ORIGINAL;
                break;
            case DRAW_HIGHLIGHTED:
                iDrawingStyle = DRAW_HIGHLIGHTED;
                break;
        }
    }
    
    /**
    * set the text highlight color. <BR>
    * @param c text highlight color
    */
    public void setHighlightColor(Color c)
    {
        // This and the following setters act only when the current style has the matching type.
        // Otherwise they do nothing.
        if(Style instanceof HyperlinkStyle)
            ((HyperlinkStyle)Style).setHighlightColor(c);
    }
    
    /**
    * set the mouse over response. <BR>
    * @param style mouse over response
    */
    public void setMouseOverResponse(int style)
    {
        if(Style instanceof ButtonStyle)
            ((ButtonStyle)Style).setStyle(style);
    }
    
    /**
    * set the text style. <BR>
    * @param style text style
    */
    public void setTextStyle(int style)
    {
        if(Style instanceof HyperlinkStyle)
            ((HyperlinkStyle)Style).setTextStyle(style);
    }
    
    /**
    * set the text highlight style. <BR>
    * @param style highlight style
    */
    public void setHighlitStyle(int style)
    {
        if(Style instanceof HyperlinkStyle)
            ((HyperlinkStyle)Style).setHighlightStyle(style);
    }
    
    /*
    * get the control style. <BR>
    * 
    */
    public ControlStyle getStyle()
    {
        // Returns the stored object itself, so changes made through it affect this control.
        return Style;
    }
    
    /*
    * get the highlight color. <BR>
    * @return highlight color
    */
    public Color getHighlightColor()
    {
        if(Style instanceof HyperlinkStyle)
        {
            return ((HyperlinkStyle)Style).getHighlightColor();
        }
        
        // Returned when there is no style, or when the style is not a hyperlink style.
        return null;
    }
    
    /**
    * set color of the component.
    */
    public void setColor(String sName, Color color)
    {
        // The name "Style" routes the color to the hyperlink highlight color. All other names go
        // to the base handling.
        if(sName.equals("Style"))
            setHighlightColor(color);
        else
            super.setColor(sName, color);
    }
}
