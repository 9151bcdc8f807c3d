/*
 * Paints a PreviewControl and then, if one is set, a MousePointerPreview over it; draw swaps in a
 * control and requests a repaint, while setPointerToDraw only stores the pointer for the next
 * paint.
 */
package com.fenrelia.jtn5250.MorphUtils;

import com.fenrelia.jtn5250.MorphPreview.PreviewControl;

import java.awt.Canvas;
import java.awt.Graphics;

public class PreviewCanvas extends Canvas{

  public boolean bRepaint = true;
  private PreviewControl theControl;
  private MousePointerPreview theMousePointer = null;

  //CTOR:
  public PreviewCanvas (){
  }

  public void paint (Graphics g){

    if(theControl != null){
      // The background is reset from the shared base colour on every paint, before the control
      // draws.
      setBackground(PreviewControl.getBaseColor());
      theControl.paint(g);
    }

    if(theMousePointer != null){
      theMousePointer.paint(g);
    }
  }

  public void finalize(){
    if (theControl != null){
      theControl.finalize();
      theControl = null;
    }

    theMousePointer = null;
  }

  public void draw (PreviewControl aControl){
    theControl = aControl;
    repaint();
  }

  public void setRepaint(boolean bVal){
  }

  public void setPointerToDraw(MousePointerPreview mousePointer){
    theMousePointer = mousePointer;
  }
}
