package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.JPSPClient.JPSPClient;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Creates a dialog, which contains one label and shows the given text,
 * until deleted.
 */

public class Waiting
  extends BDialog {

  /**
   * A text for the label's
   */
  protected Label lblStatus;

  /**
   * First time to call Waiting.Constructor
   */
  protected boolean blFirstTime;

  /**
   * The constructor creates the dialog and its components; the dialog is
   * not shown here.
   * @param frame            the frame to use as parent.
   * @param wndParent        the window that is the parent of the dialog.
   * @param iButtonsToRemove buttons to remove from the dialog.
   */
  public Waiting(
      Frame frame,
      Window wndParent,
      int iButtonsToRemove) {

    super(frame, wndParent, GuiResources.get("IDS_W_TITLE"), 0, iButtonsToRemove);
    // The SSL image is set only if the client's SSL flag is already on when the dialog is built.
    if (JPSPClient.bSSLFlag) {
      setImage("ssl.gif");
    }

    blFirstTime = true;

    initComponents();
    layoutComponents();
    addListeners();

  }

  /**
   * Creates the components
   */
  protected void initComponents() {

    lblStatus = new Label("", Label.CENTER);
    add(lblStatus);

    super.initComponents();
  }

  /**
   * Settles the components on the panel
   */
  protected void layoutComponents() {

    initLayout();

    lblStatus.setBounds(iLeftOffset, iTopOffset, 300, 24);
    // The gap below the label is added only when buttons remain; with no buttons, the label is the
    // last component.
    if (iButtons != 0) {
      iTopOffset += lblStatus.getSize().height + 14;
    }

    super.layoutComponents(lblStatus.getSize().width);
  }

  protected void addListeners() {

    super.addListeners();

    // This adapter forwards windowOpened to perform(), so subclasses start their work once the
    // dialog is on screen.
    addWindowListener(new InnerWindowAdapter(this)); 
  }

  /**
   * Subclasses override this method. AWT sends windowOpened only the first time a window is made
   * visible, so this runs once per dialog.
   */
  protected void perform() {

    //default do nothing
    //used to pass the "windowOpened" event into the final classes
  }

  static class InnerWindowAdapter
    extends WindowAdapter {

    final Waiting waiting;

    InnerWindowAdapter(Waiting waiting) {

      this.waiting = waiting;
    }

    public void windowOpened(WindowEvent e) {

      waiting.perform();
    }
  }

}
