/*
 * Wraps a multi-line label in a bordered panel so that the label fills the area inside the border.
 * setBounds and setBorderWidth both recompute that inner area, and the colour setters are
 * forwarded to the label instead of the panel. The nested label fills its background and draws its
 * text using its own colour fields. On each paint it asks parseText for lines at its current
 * width.
 */
package com.fenrelia.jtn5250.MorphUtils;

import com.fenrelia.GuiCommon.BBorderPanel;
import com.fenrelia.GuiCommon.BMultiLineLabel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

public class TextPanel extends BBorderPanel{


  protected MultiLineLabel mllTextArea;

  public TextPanel(){
    mllTextArea = new MultiLineLabel(this);
    add(mllTextArea);
  }

  public TextPanel(int iBWidth, boolean bDoubleBorder){
    super(iBWidth, bDoubleBorder);
    mllTextArea = new MultiLineLabel(this);
    add(mllTextArea);
  }

  public TextPanel(int iBWidth, boolean bDoubleBorder, String sText){
    super(iBWidth, bDoubleBorder);
    mllTextArea = new MultiLineLabel(this);
    add(mllTextArea);
    if(sText != null){
      mllTextArea.setText(sText);
    }
  }

  public void setBounds(int iX, int iY, int iWidth, int iHeight){
    super.setBounds(iX, iY, iWidth, iHeight);
    updateLayout();
    repaint();
  }

  private void updateLayout(){
    // A null layout keeps the manual bounds below from being overridden by a layout manager.
    setLayout(null);
    // The label is inset by the border width on each side; a 200x50 panel with a 2 px border
    // places it at (2,2) sized 196x46.
    mllTextArea.setBounds(getBorderWidth(),
                          getBorderWidth(),
                          getSize().width - 2*getBorderWidth(),
                          getSize().height - 2*getBorderWidth());
  }

  public void clearText(){
    mllTextArea.clearText();
  }

  public void setText(String sText){
    if(sText != null){
      mllTextArea.setText(sText);
    }

  }

  /**
   * The panel's own background is not changed; only the label's fill colour is.
   */
  public void setBackground(Color color){
    mllTextArea.setBackground(color); //fwd call
  }

  public void setForeground(Color color){
    mllTextArea.setForeground(color); //fwd call
  }

  public void setBorderWidth(int iBorderWidth){
    super.setBorderWidth(iBorderWidth);
    updateLayout();
  }

   static class MultiLineLabel extends BMultiLineLabel{

    /**
     * Paint uses these fields, not the component's own colours, so they change only through the
     * overridden setters.
     */
    Color foreColor;
    Color backColor;
    final TextPanel textPanel;

    MultiLineLabel(TextPanel panel){
      super();
      this.textPanel = panel;

      foreColor = new Color(SystemColor.controlText.getRGB());
      backColor = new Color(SystemColor.control.getRGB());
    }

    MultiLineLabel(TextPanel panel, String sText){
      super(sText);
      this.textPanel = panel;

      foreColor = new Color(SystemColor.controlText.getRGB());
      backColor = new Color(SystemColor.control.getRGB());
    }

    public void paint(Graphics g){
      g.setColor(backColor);
      g.fillRect(0, 0, getSize().width, getSize().height);
      g.setColor(foreColor);

      FontMetrics fontMetrics = getFontMetrics(getFont());
      // The first baseline is one font height down, and each line advances by another height, plus
      // 2 px when underlined; with a 14 px font the baselines fall at 14 and 28, or at 14 and 30
      // when underlined.
      int iTextTop = fontMetrics.getHeight();
      parseText(getSize().width);
      String sText = "";
      for (int i=0; i < vLines.size(); i++){
        sText = (String)vLines.elementAt(i);
        g.drawString (sText, 3, iTextTop);

        if(blUnderline){
          //underline it:
          g.drawLine(3,
                     iTextTop+2,
                     3+g.getFontMetrics().stringWidth(sText),
                     iTextTop+2);

          iTextTop += 2;//b/w line u and the label
        }

        iTextTop += fontMetrics.getHeight();
      }
    }

    public void setBackground(Color color){
      // A null colour is ignored, but a repaint still happens.
      if (color != null){
        backColor = color;
      }
      repaint();
    }

    public void setForeground (Color color){
      if (color != null){
        foreColor = color;
      }
      repaint();
    }
  }
}
