/*
 * Background thread that repaints a MediaManager panel about every 100 milliseconds until its bRun
 * flag is cleared or it is interrupted; MediaManager clears the flag once its image is done.
 */
package com.fenrelia.jtn5250.jtnutilshort;

import com.fenrelia.utils.Useful;

import javax.swing.JPanel;

public class ImageWaitThread extends Thread {

  JPanel canvas;
  boolean bRun;

  ImageWaitThread(MediaManager mm) {
    // Passing the panel as the Runnable target does not change what runs, because run is
    // overridden here.
    super(mm);
    bRun = true;
    canvas = mm;
    if (Useful.isMAC_OS()) setPriority(Thread.MIN_PRIORITY);
  }

  public void run() {
    bRun = true;
    while(bRun) {
      try{
        sleep(100);
        canvas.repaint();
        }catch(InterruptedException ex){
          canvas.repaint();
          return;
        }
      canvas.repaint();
    }
  }
}
