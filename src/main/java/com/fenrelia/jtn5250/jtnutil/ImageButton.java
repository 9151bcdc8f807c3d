/*
 * Draws a clickable component whose look depends on one of four states, each with its own image
 * and Border, held in arrays indexed by the state constants. Mouse events move the state: a press
 * arms the button, leaving unarms it, and a release inside its bounds sends an ActionEvent to the
 * listeners chained in actionListener. That event carries the label as its command. Setting the
 * unarmed image or border fills the other states that have none, and the disabled image can be
 * derived from the unarmed one through DisableImageFilter. Images are registered with a
 * MediaTracker under their state number, so paint() and getPreferredSize() wait for the current
 * state's image to load.
 */
package com.fenrelia.jtn5250.jtnutil;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.JComponent;

/**
 * ImageButton.
 * Κουμπί με εικόνα και border ανά κατάσταση (unarmed, armed, over, disabled).
 */

public class ImageButton extends JComponent
{

  /**
   * Chain of listeners built by AWTEventMulticaster; null when none is registered.
   */
  public transient ActionListener actionListener;

  /**
   * State values double as indexes into images and borders and as MediaTracker ids.
   */
  public static final int UNARMED  = 0;
  public static final int ARMED    = 1;
  public static final int OVER	   = 2;
  public static final int DISABLED = 3;
  /**
   * Static, so changing them alters the preferred size of every button.
   */
  public static int width = 20;
  public static int height = 20;

  /**
   * Shared by all buttons.
   */
  private static final  Border defaultNoneBorder  = new DefaultImageButtonBorder(0);
  private static final  Border defaultUnarmedBorder  = new DefaultImageButtonBorder(1);
  private static final  Border defaultArmedBorder = new DefaultImageButtonBorder(2);
  private MediaTracker tracker;
  private Image[] images = new Image[4];
  private Border[] borders = new Border[4];
  /**
   * True when the disabled image was made from the unarmed one, so a new unarmed image replaces
   * it.
   */
  private boolean generatedDisabled = false;
  private boolean mousedown = false;
  private int buttonState = UNARMED;
  private String stCommand;

  // Constructors
  public ImageButton(String label){
    // Order matters: setOverBorder also sets ARMED, setArmedBorder then overrides ARMED, and
    // setUnarmedBorder fills the still-null DISABLED slot, leaving UNARMED and DISABLED with
    // defaultNoneBorder, OVER with defaultUnarmedBorder and ARMED with defaultArmedBorder.
    tracker = new MediaTracker(this);
    setOverBorder(defaultUnarmedBorder);
    setArmedBorder(defaultArmedBorder);
    setUnarmedBorder(defaultNoneBorder);

    // Needed so processMouseEvent() receives mouse events even when no mouse listener is added.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);

    stCommand = new String(label);
  }

  public ImageButton(Image image, String label){
    this(label);
    setUnarmedImage(image);
  }

  public ImageButton(Image image, String label, String tt){
    this(label);
    setUnarmedImage(image);
    setToolTipText(tt);
  }

  public void finalize() {
   disableEvents(AWTEvent.MOUSE_EVENT_MASK);
   removeActionListener(actionListener);
   actionListener = null;
   removeAll();
   tracker = null;

   stCommand = null;

	for(int i = 0; i < images.length; i++)
		images[i] = null;

	for(int i = 0; i < borders.length; i++)
		borders[i] = null;

  }

  // Accessing routines
  public int getState(){ return buttonState; }

  private synchronized void setImage(int id, Image image){
    images[id] = image;
    if(image != null) {
      // Registering under the state number lets paint() wait only for the image of the state
      // shown, and checkID(id, true) starts loading it now.
      tracker.addImage(image, id);
      tracker.checkID(id, true);
    }

    if(buttonState == id)
      repaint();
  }

  public void setUnarmedImage(Image image){
    setImage(UNARMED, image);
    if(images[ARMED] == null) setArmedImage(image);
    if(images[OVER] == null) setOverImage(image);
    // A disabled image the caller set is kept, while a generated one, or none, is rebuilt from the
    // new unarmed image.
    if(images[DISABLED] == null || generatedDisabled)
      setDisabledImage(null);
  }

  public void setArmedImage(Image image){
    if(image != null) setImage(ARMED, image);
    else setImage(ARMED, images[UNARMED]);
  }

  public void setOverImage(Image image){
    if(image != null) setImage(OVER, image);
    else setImage(ARMED, images[UNARMED]);
  }

  public void setDisabledImage(Image image){
    generatedDisabled = false;
    // Null derives the disabled image with DisableImageFilter, which clears the alpha of every
    // other pixel in a checkerboard; with no unarmed image the slot stays null.
    if(image == null && images[UNARMED] != null) {
      generatedDisabled = true;
      image = createImage(new FilteredImageSource(images[UNARMED].getSource(), new DisableImageFilter()));
    }
    setImage(DISABLED, image);
  }

  public Image getUnarmedImage() {return images[UNARMED];}

  public Image getArmedImage() {return images[ARMED];}

  public Image getOverImage() {return images[ARMED];}

  public Image getDisabledImage() {return images[DISABLED];}

  private synchronized void setBorder(int id, Border border){

    // Null borders are ignored, and setting the same object again causes no repaint.
    if(border == null) return;

    if(borders[id] != border) {
      borders[id] = border;
      if(buttonState == id)
        repaint();
    }
  }

  /**
   * Removes the border's insets and puts the same object in all four slots directly, without the
   * repaint setBorder() would do.
   */
  public void setNoBorder(Border border){
  	border.setNoInsets();
  	borders[UNARMED] = border;
  	borders[ARMED] = border;
  	borders[OVER] = border;
  	borders[DISABLED] = border;
  }

  public void setUnarmedBorder(Border border){
    setBorder(UNARMED, border);
    if(borders[ARMED] == null) setArmedBorder(border);
    if(borders[OVER] == null) setOverBorder(border);
    if(borders[DISABLED] == null) setDisabledBorder(border);
  }

  public void setArmedBorder(Border border){
    setBorder(ARMED, border);
  }

  /**
   * Also sets ARMED, so call setArmedBorder() afterwards to keep a separate armed border.
   */
  public void setOverBorder(Border border){
    setBorder(OVER, border);
    setBorder(ARMED, border);
  }

  public void setDisabledBorder(Border border){
    setBorder(DISABLED, border);
    if(buttonState == DISABLED)
      repaint();
  }

  public Border getUnarmedBorder() {return borders[UNARMED];}

  public Border getArmedBorder() {return borders[ARMED];}

  public Border getOverBorder() {return borders[ARMED];}

  public Border getDisabledBorder() {return borders[DISABLED];}

  public int getButtonState(){ return buttonState; }

  public void setButtonState(int buttonState){
    // Repaints only on a real change of state.
    if(buttonState != this.buttonState){
      this.buttonState = buttonState;
      repaint();
    }

  }

  /**
   * The state is set before the enabled flag, and a disabled button ignores mouse input in
   * processMouseEvent().
   */
  public void setEnabled(boolean bEnabled){

      if(bEnabled){
        setButtonState(UNARMED);
        super.setEnabled(bEnabled);
      }
      else{
        setButtonState(DISABLED);
        super.setEnabled(bEnabled);
      }
  }

  public String getLabel(){ return stCommand; }

//Paint code
  public void paint(Graphics g){
    Dimension size = getSize();

	if(getBackground() == null)
		System.out.println("(getBackground() == null)");

	if(size == null)
		System.out.println("(size == null)");

	if(g == null)
		System.out.println("(g == null)");

	if(borders == null)
		System.out.println("(borders == null)");

	if(borders[buttonState] == null)
		System.out.println("(borders[buttonState] == null) --> buttonState = " + buttonState);
      // The border fills the whole component before the image is drawn on top.
      borders[buttonState].paint(g, getBackground(), 0, 0, size.width, size.height);

    //Handle loading cases from the MediaTracker
    try {
      // Blocks painting until the current state's image has loaded or failed, and an image with a
      // load error is skipped.
      if(!tracker.checkID(buttonState))
        tracker.waitForID(buttonState);
      // A state without an image, as with the label-only constructor, paints the border alone.
      if(!tracker.isErrorID(buttonState) && images[buttonState] != null) {
        Insets insets = borders[buttonState].getInsets();
        int imageWidth = images[buttonState].getWidth(this);
        int imageHeight = images[buttonState].getHeight(this);
        // Centres the image inside the insets, e.g. width 24, left and right insets 2, image width
        // 16: x = 2 + (24 - 4 - 16) / 2 = 4.
        int x = insets.left + (size.width - (insets.left+insets.right) - imageWidth) / 2;
        int y = insets.top + (size.height - (insets.top+insets.bottom) - imageHeight) / 2;
        g.drawImage(images[buttonState], x, y, this);
      }
    } catch(InterruptedException ie) {}


  }

  public Dimension getPreferredSize() {
    Dimension pref = new Dimension();
    try {
      if(!tracker.checkID(buttonState))
        tracker.waitForID(buttonState);
      if(!tracker.isErrorID(buttonState) && images[buttonState] != null) {
        pref.width = images[buttonState].getWidth(this);
        pref.height = images[buttonState].getHeight(this);
      }

      pref.width = width;
      pref.height = height;

      // Adds the largest left+right and top+bottom inset sums among UNARMED, ARMED and OVER, not
      // DISABLED, to the static width and height, so 20 by 20 with a largest sum of 4 each way
      // gives 24 by 24.
      int maxWidthAdd = 0;
      int maxHeightAdd = 0;
      for(int i=0; i<(OVER+1); i++) {
        Insets insets = borders[i].getInsets();
        maxWidthAdd = Math.max(maxWidthAdd, insets.left+insets.right);
        maxHeightAdd = Math.max(maxHeightAdd, insets.top+insets.bottom);
      }
      pref.width += maxWidthAdd;
      pref.height += maxHeightAdd;
    }catch(InterruptedException ie) {}
  return pref;
  }


//ActionListener code
  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  protected void processActionEvent(ActionEvent e) {
    // The multicaster forwards this one call to every registered listener.
    if(actionListener != null)
      actionListener.actionPerformed(e);
  }

//Mouse processing code
  public void processMouseEvent(MouseEvent e) {
    // A disabled button keeps its state and fires nothing.
    if(isEnabled()) switch(e.getID()) {
      // A press arms the button and records it in mousedown.
      case MouseEvent.MOUSE_PRESSED:
        mousedown = true;
        setButtonState(ARMED);

        break;
      case MouseEvent.MOUSE_RELEASED:
        mousedown = false;
        // The action fires only on a release inside the button, so dragging off it cancels the click.
        if(contains(e.getPoint())) {
          setButtonState(ARMED);

          //Fire actionperformed

          ActionEvent ae = new ActionEvent(this, 0, stCommand);
          // The command string is the label given to the constructor.
          processActionEvent(ae);
        }
        break;
      // Leaving always returns the button to UNARMED, even while the mouse is held.
      case MouseEvent.MOUSE_EXITED:
        setButtonState(UNARMED);
        break;
      case MouseEvent.MOUSE_ENTERED:
        if(mousedown) setButtonState(ARMED);
        else {
          setButtonState(ARMED);
        }
        break;
    }
    // Passing the event on keeps any added MouseListeners informed.
    super.processMouseEvent(e);
  }
}
