/*
 * Samples colours from the palette image for PaletteDlg. Pressing, releasing or dragging inside
 * the palette reads one pixel with a PixelGrabber and passes it to the dialog as setInitialColor,
 * drawGradient, then adjustPreviewColor. That order matters because adjustPreviewColor takes hue
 * and saturation from the stored initial colour while keeping the scrollbar's brightness. The
 * palette size is captured once at construction, so the canvas must already be laid out.
 */
package com.fenrelia.jtn5250.MorphUtils;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

 class PaletteMouseEventHandler extends MouseAdapter implements MouseMotionListener{

  private PaletteDlg dialog;
  private int iWidth;
  private int iHeight;

  public PaletteMouseEventHandler(PaletteDlg theDialog) {
    dialog = theDialog;

    iWidth = dialog.getAreaToMonitor().width;
    iHeight = dialog.getAreaToMonitor().height;

  }

  protected int getPixelColor(int x, int y){

    // Pre-zeroed, so a failed or interrupted grab yields 0, which becomes opaque black; failures
    // are only reported on stderr.
    int[] iPixel = new int[1];
    iPixel[0] = 0;

    // Canvas coordinates equal image coordinates, since the image is drawn at the canvas origin.
    PixelGrabber pg = new PixelGrabber(dialog.getImage(), x, y, 1, 1, iPixel, 0, 0);

    try{
      pg.grabPixels();
    }catch(InterruptedException e){
      System.err.println("Interrupted waiting for pixels!");
    }

    if((pg.getStatus() & ImageObserver.ABORT) != 0){
      System.err.println("Image fetch aborted or errored");
    }

    return iPixel[0];
  }

  public void mousePressed(MouseEvent e) {
    int iX = e.getX();
    int iY = e.getY();

    int iPixel = 0;
    // Only x from 1 to iWidth-1 and y from 1 to iHeight-1 are sampled; events outside, as when
    // dragging off the canvas, are ignored.
    if((iX > 0) && (iX < iWidth) && (iY > 0) && (iY < iHeight)){
      iPixel = getPixelColor(iX, iY);

      dialog.setInitialColor(new Color(iPixel));
      dialog.drawGradient(new Color(iPixel));
      dialog.adjustPreviewColor();

    }
  }

  public void mouseReleased(MouseEvent e) {
    int iX = e.getX();
    int iY = e.getY();

    int iPixel = 0;
    if((iX > 0) && (iX < iWidth) && (iY > 0) && (iY < iHeight)){
      iPixel = getPixelColor(iX, iY);

      dialog.setInitialColor(new Color(iPixel));
      dialog.drawGradient(new Color(iPixel));
      dialog.adjustPreviewColor();

    }

  }


  /**
   * Hovering without a button held changes nothing.
   */
  public void mouseMoved(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
    int iX = e.getX();
    int iY = e.getY();

    int iPixel = 0;
    if((iX > 0) && (iX < iWidth) && (iY > 0) && (iY < iHeight)){
      iPixel = getPixelColor(iX, iY);

      dialog.setInitialColor(new Color(iPixel));
      dialog.drawGradient(new Color(iPixel));
      dialog.adjustPreviewColor();
    }
  }



}
