/*
 * Presents a colour picker made of four parts: a palette image, a vertical brightness strip beside
 * it, a scrollbar that picks a brightness along that strip, and a preview panel whose background
 * is the chosen colour. PaletteMouseEventHandler samples palette pixels and feeds each one through
 * setInitialColor, drawGradient and adjustPreviewColor. getSelectedColor reads the chosen colour
 * back from the preview. The constructor runs initComponents, layoutComponents and addListeners in
 * that order, because the mouse handler reads the palette bounds that layout sets. If the palette
 * image cannot be loaded, the later steps skip on a null PaletteCanvas.
 */
package com.fenrelia.jtn5250.MorphUtils;

import com.fenrelia.GuiCommon.BBorderPanel;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.utils.Useful;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.Window;

public class PaletteDlg extends BDialog{

  private StyleImageCanvas PaletteCanvas;
  private BBorderPanel bpPreview;
  private Frame frameParent;
  private Window wndParent;
  private Image paletteImg;
  private PaletteMouseEventHandler mouseListener = null;
  private Scrollbar sbColorGradient;
  private Canvas canvasGradient;
  private Color initialColor;
  private Color gradientBase;


  public PaletteDlg ( Frame oFrame, Window oWindow, String sTitle, Color colorBackground){
    super(oFrame, oWindow, sTitle, 12, 2);
    frameParent = oFrame;
    wndParent = oWindow;

    if(colorBackground != null){
      // Color(int) ignores the alpha byte, so the stored starting colour is an opaque copy,
      // separate from the caller's object.
      initialColor = new Color(colorBackground.getRGB());
    }else{
      initialColor = new Color(SystemColor.control.getRGB());
    }

    initComponents();
    layoutComponents();
    addListeners();
  }

  protected void initComponents(){
    super.initComponents();
    bpPreview = new BBorderPanel(1, false);

    try{
      // On any exception the method returns here, so the gradient canvas, scrollbar and preview
      // panel are never added; layoutComponents and addListeners test PaletteCanvas for null to
      // cope.
      paletteImg = Useful.loadImage(this, "Palette.jpg");
      PaletteCanvas = new StyleImageCanvas(paletteImg, this, paletteImg.getWidth(PaletteCanvas), paletteImg.getHeight(PaletteCanvas));
    }catch(Exception e){
      System.out.println(e.getMessage());
      return;
    }

    // Repaints redraw the strip from the last sampled colour; before the first sample the strip is
    // left blank.
    canvasGradient = new Canvas(){
      public void paint(Graphics g){
        if(gradientBase != null){
          drawGradient(gradientBase);
        }
      }
    };
    // Maximum 1 is provisional; layoutComponents replaces it with the strip's pixel height once
    // that is known.
    sbColorGradient = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 1);

    add(PaletteCanvas);
    add(canvasGradient);
    add(sbColorGradient);
    add(bpPreview);
  }

  public void layoutComponents(){
    super.initLayout();
    if (PaletteCanvas == null){
      return;
    }

    int iLeftIndent = 10;
    int iTopIndent = 14;

    PaletteCanvas.setBounds(iLeftIndent*2,
                            iTopIndent*3,
                            paletteImg.getWidth(PaletteCanvas),
                            paletteImg.getHeight(PaletteCanvas));

    // The strip starts 14 px lower and is 28 px shorter than the palette, while the scrollbar
    // spans the palette's full height; for a 200 px palette the strip is 172 px tall at y=56.
    canvasGradient.setBounds(iLeftIndent*4 + PaletteCanvas.getSize().width,
                             iTopIndent*3+14,
                             15,
                             PaletteCanvas.getSize().height-14*2);

    sbColorGradient.setBounds(iLeftIndent*4 + PaletteCanvas.getSize().width + canvasGradient.getSize().width,
                             iTopIndent*3,
                             15,
                             PaletteCanvas.getSize().height);

    bpPreview.setBounds(iLeftIndent*6+ PaletteCanvas.getSize().width + sbColorGradient.getSize().width + canvasGradient.getSize().width,
                        iTopIndent*3,
                        70,
                        70);

    iTopOffset += PaletteCanvas.getSize().height + iTopIndent;

    super.layoutComponents(PaletteCanvas.getSize().width + bpPreview.getSize().width + sbColorGradient.getSize().width + canvasGradient.getSize().width + iLeftIndent*4);

    // Brightness maps linearly onto the scrollbar, inverted so a value of 0 is the top, brightest
    // end; with a 172 px strip and a starting brightness of 0.5, iScrollPos is 86 and the value
    // becomes 86, while brightness 1.0 gives value 0.
    int iMax = canvasGradient.getSize().height;
    float fPercent = (float)1.0/(float)iMax;

    //set scroll position:
    float[] fHSB = new float[3];
    Color.RGBtoHSB(initialColor.getRed(), initialColor.getGreen(), initialColor.getBlue(), fHSB);
    float fBrightness = fHSB[2];
    int iScrollPos = (int)(fBrightness/fPercent);

    sbColorGradient.setMaximum(iMax);
    sbColorGradient.setValue(iMax - iScrollPos);

  }

  public void paint(Graphics g){
    super.paint(g);
  }

  protected void addListeners(){
    if (PaletteCanvas != null){
      mouseListener = new PaletteMouseEventHandler(this);
      PaletteCanvas.addMouseListener(mouseListener);
      PaletteCanvas.addMouseMotionListener(mouseListener);
      sbColorGradient.addAdjustmentListener(new ColorAdjustmentListener(this));
      addWindowListener(new OpenDialog());
    }

    super.addListeners();
  }

  /**
   * Returns the palette canvas bounds as a new Rectangle; the mouse handler keeps only its width
   * and height.
   */
  protected Rectangle getAreaToMonitor(){
    return new Rectangle(PaletteCanvas.getBounds());
  }

  public Image getImage(){
    return paletteImg;
  }

  /**
   * The chosen colour is whatever the preview panel currently shows.
   */
  public Color getSelectedColor(){
    return bpPreview.getBackground();
  }

  public Color getInitialColor(){
    return new Color(initialColor.getRGB());
  }

  public void setInitialColor(Color colorBase){
    initialColor = new Color(colorBase.getRGB());
  }

  public void drawGradient(Color colorBase){

    // Stored so the strip's paint can redraw it after the canvas is exposed again.
    gradientBase = colorBase;
    Graphics g = canvasGradient.getGraphics();

    int iWidth = canvasGradient.getSize().width;
    int iHeight = canvasGradient.getSize().height;

    Color colorUse = new Color(colorBase.getRGB());

    float[] fHSB = new float[3];
    fHSB = Color.RGBtoHSB(colorUse.getRed(), colorUse.getGreen(), colorUse.getBlue(), fHSB);
    float fPercent = (float)1.0/(float)iHeight;

    // Rows are filled bottom to top, with brightness rising from 0 by 1/height per row while hue
    // and saturation stay those of colorBase; for a 100 px strip, row 100 is black and row 0 is at
    // full brightness. The clamp catches float rounding past 1.
    fHSB[2] = 0.0f;

    for(int i=0; i <= iHeight; i++){
      colorUse = Color.getHSBColor(fHSB[0], fHSB[1], fHSB[2]);
      g.setColor(colorUse);
      g.drawLine(0, iHeight-i, iWidth, iHeight-i);

      fHSB[2] = fHSB[2] + fPercent;

      if(fHSB[2] > 1){
        fHSB[2] = 1.0f;
      }
    }

    g.dispose();
  }

  /**
   * Rebuilds the preview from initialColor's hue and saturation with brightness (height - value) /
   * height, the inverse of the mapping in layoutComponents; with a 172 px strip and value 43 the
   * brightness is 129/172 = 0.75.
   */
  public void adjustPreviewColor(){
    //get brightness percent:
    int iMax = sbColorGradient.getValue();
    float[] fHSB = new float[3];
    Color.RGBtoHSB(initialColor.getRed(), initialColor.getGreen(), initialColor.getBlue(), fHSB);
    int iTotal = canvasGradient.getSize().height;
    float fInit = (float)(iTotal - iMax);

    float fPercent = (float)1.0/(float)iTotal;

    fHSB[2] = fInit * fPercent;

    if(fHSB[2] > 1){
      fHSB[2] = 1.0f;
    }

    bpPreview.setBackground(Color.getHSBColor(fHSB[0], fHSB[1], fHSB[2]));
  }
}
