/*
 * Lets the user pick the highlight color for a preview item and shows the result in a preview
 * pane. initComponents builds a color group box holding one button and a preview group box holding
 * the inherited previewCanvas, and layoutComponents places them by absolute coordinates.
 * setPreviewItem should run before the button is used, since it seeds the current color from an
 * extended preview control. A chosen color is written back to that control and redrawn, and
 * getValue reads its style.
 */
package com.fenrelia.jtn5250.MorphWizard;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphPreview.PreviewControlExtended;
import com.fenrelia.jtn5250.MorphUtils.MousePointerPreview;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Wizard Step 03 - Selection of highlighted color.
 */
public class WizardStep3 extends WizardStep  implements java.awt.event.ActionListener
{
  protected BGroupBoxPanel gbpColors;
  protected BGroupBoxPanel gbpPreview;
  protected BButton        btMoreColors;
  protected PreviewControl previewItem;

  /**
   * Stays null unless setPreviewItem received a PreviewControlExtended; it is passed to the
   * chooser as the initial color.
   */
  protected Color currentColor   = null;

  /*****************************************************************************/

  public WizardStep3()
  {
    super("");
  }

  public WizardStep3(String title)
  {
    super(title);
  }

  public WizardStep3(String title, WizardStep step1, WizardStep step2)
  {
    super(title, step1, step2);
  }

  public WizardStep3(WizardStep step1, WizardStep step2)
  {
    super(step1, step2);
  }

  /*****************************************************************************/
  protected void  initComponents()
  {
    gbpColors      = new BGroupBoxPanel("Highlighted color");
    btMoreColors  = new BButton("More colors...");

    gbpPreview = new BGroupBoxPanel("Preview");

    add(gbpColors);
    add(gbpPreview);

    gbpColors.add(btMoreColors);

    gbpPreview.add(previewCanvas);
  }

  /*****************************************************************************/
  protected void  layoutComponents()
  {
    // With no layout manager, every bound below is set by hand, and they rely on this step's own
    // size already being set.
    super.setLayout(null);

    int hSpace = 10;
    int vSpace = 14;

    gbpColors.setLayout(null);

    // With the spacing above, this puts the button at (10, 56).
    btMoreColors.setLocation(hSpace, vSpace * 4);
    btMoreColors.setSize(100, 25);
    btMoreColors.setLabel("Select Color");

    gbpColors.setLocation(0, 0);
    // The color box is 10 * 2 + 100 = 120 pixels wide, leaving a 10-pixel margin on each side of
    // the button.
    gbpColors.setSize(hSpace * 2 + 100, super.getSize().height);

    gbpPreview.setLocation(gbpColors.getSize().width + hSpace, 0);
    // The preview takes the remaining width, so a 500-pixel-wide step gives 500 - 120 - 10 = 370.
    gbpPreview.setSize(getSize().width - gbpColors.getSize().width - hSpace, gbpColors.getSize().height);
    gbpPreview.setLayout(null);
  }

  /*****************************************************************************/
  protected void  addListeners()
  {
    btMoreColors.addActionListener(this);
  }

  /*****************************************************************************/
  protected void  init()
  {
  }

  /*****************************************************************************/
  public void setPreviewItem(PreviewControl aPreviewItem)
  {
    previewItem = aPreviewItem;

    if (previewItem instanceof PreviewControlExtended)
      {
        currentColor = ((PreviewControlExtended) previewItem).getHighlightColor();
      }
  }

  /*****************************************************************************/
  public void drawPreview()
  {
    // Without a preview item there is nothing to draw, so the call does nothing.
    if (previewItem != null)
    {
      previewCanvas.setLocation(5, 15);
      // The canvas is inset 5 pixels at the sides and bottom and 15 at the top.
      previewCanvas.setSize(gbpPreview.getSize().width - 10, gbpPreview.getSize().height - 20);
      previewItem.setBounds(previewCanvas);

      if (previewItem instanceof PreviewControlExtended)
        {
          ((PreviewControlExtended) previewItem).setDrawingStyle(PreviewControlExtended.DRAW_HIGHLIGHTED);
        }

      // The pointer sits two-thirds across and halfway down the item, so an item at (0, 0) that is
      // 300 by 60 gets (200, 30).
      int  iTopX = previewItem.getTopPosition().x + previewItem.getWidth() * 2 / 3;
      int  iTopY = previewItem.getTopPosition().y + previewItem.getHeight() / 2;

      MousePointerPreview mp = new MousePointerPreview(iTopX, iTopY);

      previewCanvas.setPointerToDraw(mp);

      previewCanvas.draw(previewItem);
    }
  }

  /*****************************************************************************/
  public void  actionPerformed(java.awt.event.ActionEvent e)
  {
    if (e.getSource() == btMoreColors)
    {
      // Requires the step's grandparent container to be a Frame, otherwise the cast throws.
      Color newColor = JColorChooser.showDialog((Frame) getParent().getParent(), "Choose Color", currentColor);

      // A null result means the dialog was cancelled, so the color and preview stay as they were.
      if (newColor != null)
        {
          currentColor = newColor;

          if (previewItem instanceof PreviewControlExtended)
            {
              ((PreviewControlExtended) previewItem).setHighlightColor(currentColor);
            }

          drawPreview();
        }
    }
  }

  /*****************************************************************************/
  public Object getValue()
  {
    // The cast requires the preview item to be a PreviewControlExtended.
    return ((PreviewControlExtended) previewItem).getStyle();
  }

} // End of: WizardStep3 class //
