/*
 * Holds a hyperlink control's text style, highlight style and highlight color on top of the base
 * control style. The setters ignore unknown style codes and a null color. Colors are copied as new
 * Color objects on the way in, on the way out and in clone, so no caller holds the stored
 * instance.
 */
package com.fenrelia.jtn5250.MorphData;

import java.awt.Color;

public class HyperlinkStyle extends ControlStyle implements Cloneable {

    public final static int TEXT_STYLE_RAISED       = 0;
    public final static int TEXT_STYLE_INSERTED     = 1;
    public final static int TEXT_STYLE_FLAT         = 2;
    public final static int TEXT_STYLE_DEFAULT      = TEXT_STYLE_RAISED;

    public final static int HIGHLIGHT_STYLE_RAISED      = 0;
    public final static int HIGHLIGHT_STYLE_INSERTED    = 1;
    public final static int HIGHLIGHT_STYLE_FLAT        = 2;
    public final static int HIGHLIGHT_STYLE_DEFAULT     = HIGHLIGHT_STYLE_RAISED;

    protected int textStyle         = TEXT_STYLE_DEFAULT;
    protected int highlightStyle    = HIGHLIGHT_STYLE_DEFAULT;
    protected Color highlightColor  = Color.red;



    public HyperlinkStyle() {
        super(1);   // hyperlink control style
    }


    public void setStyle(int iText, int iHighlight, Color color) {

        setTextStyle( iText );
        setHighlightStyle( iHighlight );
        setHighlightColor( color );

   }   // setStyle


    /**
     * A null argument keeps the current color, which starts as red.
     */
    public void setHighlightColor(Color c) {
       if ( c != null )
            highlightColor = new Color( c.getRGB() );
   }    // setHighlightColor


    /**
     * Only the codes 0 to 2 are accepted; for example, 5 falls to default and leaves the previous
     * style in place.
     */
    public void setTextStyle(int iStyle) {
        switch (iStyle) {
            case TEXT_STYLE_RAISED:
            case TEXT_STYLE_INSERTED:
            case TEXT_STYLE_FLAT:
                      textStyle = iStyle;
                      break;

            default : break;
       }
    }   // setTextStyle


    public void setHighlightStyle(int iStyle) {
       switch (iStyle) {
           case HIGHLIGHT_STYLE_RAISED:
           case HIGHLIGHT_STYLE_INSERTED:
           case HIGHLIGHT_STYLE_FLAT:
                     highlightStyle = iStyle;
                     break;

           default : break;
       }
   }   // setHighlightStyle


    public int getHighlightStyle() {
        return highlightStyle;
    }


    public int getTextStyle() {
        return textStyle;
    }


    public Color getHighlightColor() {
       return new Color( highlightColor.getRGB() );
   }


   /**
    * Gives the base-class style code, which the constructor sets to 1.
    */
   public int getBasicStyle() {
       return super.getStyle();
   }



   /**
    * Builds a fresh instance instead of calling super.clone, so the base style comes from the
    * constructor rather than from this object.
    */
   public Object clone() {
        HyperlinkStyle hs = new HyperlinkStyle();
        hs.textStyle = textStyle;
        hs.highlightStyle = highlightStyle;
        hs.highlightColor = new Color( highlightColor.getRGB() );
        return hs;
   }    // clone


   /**
    * Compares the two styles and the color's RGB value; the base style is not compared, and null
    * or any other ControlStyle subclass gives false.
    */
   public boolean equals(ControlStyle cs) {
       if (cs instanceof HyperlinkStyle)
           if (textStyle == ((HyperlinkStyle)cs).textStyle &&
               highlightStyle == ((HyperlinkStyle)cs).highlightStyle &&
               highlightColor.getRGB() == ((HyperlinkStyle)cs).highlightColor.getRGB())
               return true;

       return false;
   }   // equals

}
