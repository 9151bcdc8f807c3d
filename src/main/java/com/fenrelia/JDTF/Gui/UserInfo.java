package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.JDTF.log.Log;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.Window;

/**
 * Creates the dialog to get the user info
 */

public class UserInfo 
  extends     BDialog
{

  /**
   * Maximum length of both the user ID and the password field.
   */
  protected static final int  MAX_LENGTH     = 10;

  /**
   * Label "User ID"
   */
  protected Label lblUserID;

  /**
   * Label "Password"
   */
  protected Label lblPassword;

  /**
   * Editor instance with User ID
   */
  public BTextField tfUserID;

  /**
   * Editor instance with User Password
   */
  public BTextField tfPassword;

  /**
   * Instance of Log file to display error messages
   */
  protected Log    log;

  /**
   * Constructor
   * @param frame         Instance of Frame, that cantains dialog
   * @param wndParent     Instance of Window, that is the parent of the dialog
   * @param sUserID       Connected UserID
   * @param sPassword     Connected Password
   * @param log           Instance of Log file to display error messages
   */
  public UserInfo(Frame frame, Window wndParent, String sUserID, String sPassword, Log log, boolean blProfileEditing) {

    super(frame, wndParent, GuiResources.get("IDS_UI_TITLE"), 0, 2);

    this.log = log;
    initComponents(sUserID, blProfileEditing);
    layoutComponents();
    addListeners();

    showDialog();
  }

  protected void addListeners() {

    super.addListeners();
  }

  /**
   * Creates labels, creates editors and sets values to editors
   */
  protected void initComponents(String sUserID, boolean blProfileEditing) {

    lblUserID = new Label(GuiResources.get("IDS_USER_ID") + ":");
    add(lblUserID);

    // Both fields use the same two character sets. The second set differs from the first only by
    // lacking the digits.
    tfUserID = new BTextField(MAX_LENGTH,
                              "ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz0123456789_@#$*",
                              true,
                              "ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz_@#$*",
                              true);
    // The parent must be a MainWnd, or this cast throws ClassCastException.
    tfUserID.setFont(((MainWnd)getParent()).mainFont);

    add(tfUserID);

    // A given user ID is shown locked. A null or empty one leaves the field editable, with the
    // same background and case setting as the password field.
    if (sUserID != null && sUserID.length() > 0) {
      tfUserID.setText(sUserID);
      tfUserID.setEditable(false);
    } else {
      tfUserID.setBackground(new Color(SystemColor.window.getRGB()));
      tfUserID.setCase(2);
    }

    lblPassword = new Label(GuiResources.get("IDS_PASSWORD") + ":");
    add(lblPassword);

    tfPassword = new BTextField(MAX_LENGTH,
                                "ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz0123456789_@#$*",
                                true,
                                "ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz_@#$*",
                                true);
    tfPassword.setFont(((MainWnd)getParent()).mainFont);

    add(tfPassword);
    tfPassword.setBackground(new Color(SystemColor.window.getRGB()));
    tfPassword.setCase(2);
    // The password field never receives an initial value, and its input is masked with '*'.
    tfPassword.setEchoChar('*');

    // The buttons are relabeled only after super.initComponents(). btOK and btCancel are first
    // used here after that call.
    super.initComponents();


    btOK.setLabel(GuiResources.get("IDS_SIGN_ON"));
    // While a profile is being edited, Cancel is relabeled as declining to connect.
    if (blProfileEditing) {
      btCancel.setLabel(GuiResources.get("IDS_DONT_CONNECT"));
    }
    tfUserID.setCaretPosition(0);
    tfPassword.setCaretPosition(0);
  }

  /**
   * setttle the components on the panel
   */
  protected void layoutComponents() {

    FontMetrics fm = getGraphics().getFontMetrics();
    int         iLabelWidth;

    initLayout();

    // Both labels take the wider label's width plus 10, so the two fields line up. For example,
    // label widths 50 and 62 give 72-pixel labels, with the fields starting 72 pixels to their
    // right.
    iLabelWidth = Math.max(fm.stringWidth(lblUserID.getText()), fm.stringWidth(lblPassword.getText()));

    lblUserID.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
    iLeftOffset += (iLabelWidth + 10);
    tfUserID.setBounds(iLeftOffset, iTopOffset, 200, 24);

    iLeftOffset = lblUserID.getLocation().x;
    iTopOffset += lblUserID.getSize().height + 14;
    lblPassword.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
    iLeftOffset += (iLabelWidth + 10);
    tfPassword.setBounds(iLeftOffset, iTopOffset, 200, 24);
    iLeftOffset = lblPassword.getLocation().x;
    iTopOffset += lblPassword.getSize().height + 14;

    // The content width passed is the label width plus 10, plus the 200-pixel field.
    super.layoutComponents(tfPassword.getLocation().x + tfPassword.getSize().width - lblPassword.getLocation().x);

    // Cancel grows to fit its label plus 40 pixels, and both buttons move left by the growth. For
    // example, a 100-pixel label on an 80-pixel button widens it to 140 and shifts both buttons by
    // 60.
    int iNewWidth = getGraphics().getFontMetrics().stringWidth(btCancel.getLabel()) + 40;
    if (iNewWidth > btCancel.getSize().width) {
      int iOffset = iNewWidth - btCancel.getSize().width;
      btCancel.setSize(iNewWidth, btCancel.getSize().height);
      btCancel.setLocation(btCancel.getLocation().x - iOffset, btCancel.getLocation().y);
      btOK.setLocation(btOK.getLocation().x - iOffset, btOK.getLocation().y);
    }
  }

  /**
   * This method is called on "Sign On" button click
   */
  protected void ok() {

    // Only an empty user ID is rejected. The message box is shown, focus returns to the field, and
    // super.ok() is not called. An empty password passes.
    if (tfUserID.getText().length() == 0) {
      new BMsgBox((Frame)getParent(), this, log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_USER_ID")), false);
      tfUserID.requestFocus();

    } else
      super.ok();
  }
}
