/*
 * Either constructor resolves the image location and registers the image with a MediaTracker under
 * ID 0; if that succeeded, start launches an ImageWaitThread that keeps repainting the panel. Each
 * paint draws the image and polls the tracker; once the image is complete, errored or aborted,
 * paint stops the thread through its bRun flag and drops the reference. The second constructor
 * requires the applet to be a JTNLoginEmFull, from which it reads the debug flag, code base and
 * HTTP port.
 */
package com.fenrelia.jtn5250.jtnutilshort;

import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Panel that draws a background image and repaints until the image is loaded or has failed.
 * Child components are painted only after that.
 */
public class MediaManager extends JPanel implements Runnable {
   MediaTracker tracker;
   Image bg;
   String sImagePath;
   JApplet app;
   int index;

   ImageWaitThread imagePainter;
   private boolean bHavePic = false;

  public MediaManager (String sImagePath,JApplet app) {
    this.sImagePath = sImagePath;
    this.app = app;

    init();
    if (bHavePic)
      start();
  }

  public MediaManager (String sImagePath,JApplet app,boolean bFromApplet) {
    this.sImagePath = sImagePath;
    this.app = app;

    init(bFromApplet);
    if (bHavePic)
      start();
  }

  public void init() {
    tracker = new MediaTracker(this);

    try {
      // Resolves the image path relative to the applet's document base.
      bg = app.getImage(app.getDocumentBase(), sImagePath);
      tracker.addImage(bg, 0);
      bHavePic = true;
    } catch (Exception ex) {
      bHavePic = false;
    }
  }


  public void init(boolean bFromApplet) {
    URL urlTemp;
    tracker = new MediaTracker(this);
    try {
      URL tmpUrl = ((JTNLoginEmFull)app).getCodeBase();
      if (((JTNLoginEmFull)app).bDebugMode) {
        urlTemp = new URL(app.getDocumentBase(), sImagePath);
      }else{
        urlTemp = new URL(tmpUrl.getProtocol(),tmpUrl.getHost(),((JTNLoginEmFull)app).nHttpPort,"/" + sImagePath);
     }

      System.out.println("MediaManager.init() urlTemp = " + urlTemp.toString());
      bg = app.getImage(urlTemp);

      tracker.addImage(bg, 0);
      bHavePic = true;
    } catch (Exception ex) {
      bHavePic = false;
    }
  }

  public void start() {
    imagePainter = new ImageWaitThread(this);
    imagePainter.start();
  }

  public void stop() {

  }

  public void run() {

  }

  public void update(Graphics g) {
    paint(g);
  }


  public void paint(Graphics g) {
    if (bg != null)
      g.drawImage(bg, 0, 0, this);

    // Checks image 0 without starting a load. Once it is complete or has failed, the repaint thread
    // stops and the children are painted.
    if ((tracker.statusID(0, false) & (MediaTracker.COMPLETE | MediaTracker.ERRORED | MediaTracker.ABORTED)) != 0) {

      // Clearing the flag lets the thread's loop end after its current sleep.
      if (imagePainter != null) {
        imagePainter.bRun = false;
      }
      imagePainter = null;
      paintChildren(g);
    }
  }
}
