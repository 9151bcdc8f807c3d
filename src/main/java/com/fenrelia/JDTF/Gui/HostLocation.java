/*
 * Edits a host location made of library, file and member in a dialog, fills it from an incoming
 * location string and checks it before the dialog accepts it. The constructor fixes the call
 * order: permission flags are worked out first, then the components are built and filled, laid
 * out, enabled by updateControls, wired to listeners and shown. Every edit to a text field runs
 * updateControls again, so each level becomes editable only once the level above it is filled.
 * When working online, the browse, DDS and view buttons open a Browser on the transfer, and the
 * three browse buttons copy a chosen name back into their field.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.SqlFrom;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.cfgparams.JDTFPerm;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class HostLocation extends BDialog
  implements TextListener 
{
  // components
  protected Label lblLibrary;
  protected Label lblFile; 
  protected Label lblMember; 
  protected BTextField tfLibrary;
  protected BTextField tfFile; 
  protected BTextField tfMember;
  protected BButton btLibraryBrowse;
  protected BButton btFileBrowse; 
  protected BButton btMemberBrowse;
  protected BButton btDds;
  protected BButton btView;

  // variables
  protected Transfer transfer;
  /**
   * When false, every browse, DDS and view button shows an offline message box instead of opening
   * a Browser.
   */
  protected boolean blWorkOnline;
  protected Log log;  
  /**
   * Permission bitmask that checkPermissions tests against the JDTFPerm upload bits.
   */
  protected int iPermission;
  /**
   * Edit rights per level; they start true in the constructor, checkPermissions may clear them,
   * and updateControls then keeps the matching controls disabled.
   */
  protected boolean blLibraryPermission;
  protected boolean blFilePermission;
  protected boolean blMemberPermission;
  
  //------------------------------------------------------------------------------------------
  // Constructor
  //
  public HostLocation(
    Frame frame, 
    Window wndParent, 
    Transfer transfer,
    boolean blWorkOnline, 
    String sLocation, 
    int iPermission) 
  {
    super(frame, wndParent, GuiResources.get("IDS_HL_TITLE"));
    if (JPSPClient.bSSLFlag) {
      setImage("ssl.gif");
    }
    
    this.transfer = transfer;
    this.blWorkOnline = blWorkOnline;
    this.iPermission = iPermission;
    // The log supplies the message strings and formatting for this dialog's message boxes and is
    // shown again after each action.
    log = transfer.log;
    blLibraryPermission = true;
    blFilePermission = true;
    blMemberPermission = true;
    // Must run before updateControls, which reads the three permission flags that this call may
    // clear.
    checkPermissions();  
    initComponents(sLocation);  
    layoutComponents();
    updateControls();
    addListeners();
    showDialog();
  }
  
  //------------------------------------------------------------------------------------------
  // Add listeners
  //
  protected void addListeners() {
    super.addListeners();
    btLibraryBrowse.addActionListener(this);
    btFileBrowse.addActionListener(this);
    btMemberBrowse.addActionListener(this);
    btDds.addActionListener(this);
    btView.addActionListener(this);
    // The text listeners make every keystroke in the three fields re-check which controls are
    // enabled.
    tfLibrary.addTextListener(this);
    tfFile.addTextListener(this);
    tfMember.addTextListener(this);
  }
  
  //------------------------------------------------------------------------------------------
  // Init components
  //
  protected void initComponents(String sLocation) 
  {
    lblLibrary = new Label(GuiResources.get("IDS_LIBRARY") + ":");
    add(lblLibrary);
    // The three name fields are built the same way, with the same font, window background and case
    // setting; they differ only in the label and buttons beside them.
    tfLibrary = new BTextField(Profile.MAX_HOST_FILE_NAME, " ", false, "0123456789", false);
    tfLibrary.setFont(((MainWnd)getParent()).mainFont);
    add(tfLibrary);
    tfLibrary.setBackground(new Color(SystemColor.window.getRGB()));
    tfLibrary.setCase(2);
    btLibraryBrowse = new BButton("...");
    add(btLibraryBrowse);

    lblFile = new Label(GuiResources.get("IDS_FILE") + ":"); 
    add(lblFile);
    tfFile = new BTextField(Profile.MAX_HOST_FILE_NAME, " ", false, "0123456789", false);
    tfFile.setFont(((MainWnd)getParent()).mainFont);
    add(tfFile);
    tfFile.setBackground(new Color(SystemColor.window.getRGB()));
    tfFile.setCase(2);
    btFileBrowse = new BButton("...");
    add(btFileBrowse);
    btDds = new BButton(GuiResources.get("IDS_DDS"));
    add(btDds);
        
    lblMember = new Label(GuiResources.get("IDS_MEMBER") + ":"); 
    add(lblMember);
    tfMember = new BTextField(Profile.MAX_HOST_FILE_NAME, " ", false, "0123456789", false);
    tfMember.setFont(((MainWnd)getParent()).mainFont);
    add(tfMember);
    tfMember.setBackground(new Color(SystemColor.window.getRGB()));
    tfMember.setCase(2); 
    btMemberBrowse = new BButton("...");
    add(btMemberBrowse);
    btView = new BButton(GuiResources.get("IDS_VIEW"));
    add(btView);

    // Runs only after all three text fields exist, because it writes into each of them.
    parseLocation(sLocation);
    super.initComponents();

    // Moving the carets back to 0 puts the start of each prefilled name in view.
    tfLibrary.setCaretPosition(0);
    tfFile.setCaretPosition(0);
    tfMember.setCaretPosition(0);
  }

  //------------------------------------------------------------------------------------------
  // Layout components
  //
  protected void layoutComponents() 
  {
    FontMetrics fm = getGraphics().getFontMetrics();
      
    initLayout();  
    
    // The label column takes the width of the widest of the three label texts, so the three text
    // fields line up in one column.
    int iLabelWidth = Math.max(fm.stringWidth(lblLibrary.getText()), fm.stringWidth(lblFile.getText()));
    iLabelWidth = Math.max(fm.stringWidth(lblMember.getText()), iLabelWidth);  
    // Each row is 24 pixels high with a 14 pixel gap, so rows start 38 pixels apart; at the start
    // of each row the left offset goes back to the library label's x.
    lblLibrary.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
    iLeftOffset += lblLibrary.getSize().width + 10;
    tfLibrary.setBounds(iLeftOffset, iTopOffset, 148, 24);
    iLeftOffset += tfLibrary.getSize().width + 10;
    btLibraryBrowse.setBounds(iLeftOffset, iTopOffset, 24, 24);
    iLeftOffset = lblLibrary.getLocation().x; 
    iTopOffset += lblLibrary.getSize().height + 14;
    lblFile.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
    iLeftOffset += lblFile.getSize().width + 10;
    tfFile.setBounds(iLeftOffset, iTopOffset, 148, 24);
    iLeftOffset += tfFile.getSize().width + 10;
    btFileBrowse.setBounds(iLeftOffset, iTopOffset, 24, 24);
    iLeftOffset += btFileBrowse.getSize().width + 10;
    btDds.setBounds(iLeftOffset, iTopOffset, 80, 24);
    iLeftOffset = lblLibrary.getLocation().x; 
    iTopOffset += lblFile.getSize().height + 14;
    lblMember.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
    iLeftOffset += lblMember.getSize().width + 10;
    tfMember.setBounds(iLeftOffset, iTopOffset, 148, 24);
    iLeftOffset += tfMember.getSize().width + 10;
    btMemberBrowse.setBounds(iLeftOffset, iTopOffset, 24, 24);
    iLeftOffset += btMemberBrowse.getSize().width + 10;
    btView.setBounds(iLeftOffset, iTopOffset, 80, 24);
        
    iLeftOffset = lblLibrary.getLocation().x;
    iTopOffset += lblMember.getSize().height + 14;
    // The content width runs from the library label's left edge to the View button's right edge:
    // (iLabelWidth + 10) + 10 + 148 + 10 + 24 + 10 + 80, so a widest label of 50 pixels gives 342.
    // iTopOffset now sits 114 pixels below where the first row started.
    super.layoutComponents(btView.getLocation().x + btView.getSize().width - lblLibrary.getLocation().x);
  }
  
  //------------------------------------------------------------------------------------------
  // ActionPerformed
  //
  public void actionPerformed(ActionEvent e) {
    // Buttons are matched by identity, and any other source, such as the dialog's own buttons,
    // goes to the base class.
    Object obj = e.getSource(); 
    if (obj == btLibraryBrowse) {
      libraryBrowse();
    } else if (obj == btFileBrowse) {
      fileBrowse();
    } else if (obj == btMemberBrowse) {
      memberBrowse();
    } else if (obj == btDds) {
      dds();
    } else if (obj == btView) {
      view();
    } else {
      super.actionPerformed(e);
    }
    // Runs after every action, including the actions passed to the base class.
    log.showDialog();
  }
  
  //------------------------------------------------------------------------------------------
  // OK
  //
  protected void ok()
  {
    // The upper-cased fields are checked in the order library, file, member. The first one that
    // fails gets a message box naming it and takes the focus, and super.ok() runs only when all
    // three pass.
    if (!Profile.isValidHostLocation(tfLibrary.getText().toUpperCase())) { 
      new BMsgBox((Frame)getParent(), this, log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_LIBRARY")), false);
      tfLibrary.requestFocus();
    } else if (!Profile.isValidHostLocation(tfFile.getText().toUpperCase())) {
      new BMsgBox((Frame)getParent(), this, log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_FILE")), false);
      tfFile.requestFocus();
    } else if (!Profile.isValidHostLocation(tfMember.getText().toUpperCase())) {
      new BMsgBox((Frame)getParent(), this, log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_MEMBER")), false);
      tfMember.requestFocus();
    } else {
      super.ok();
    }
  }
  
  //------------------------------------------------------------------------------------------
  // Update controls
  //
  protected void updateControls()
  {
    lblLibrary.setEnabled(blLibraryPermission);
    tfLibrary.setEnabled(blLibraryPermission);
    btLibraryBrowse.setEnabled(blLibraryPermission);

    // Enabling cascades: the file controls need a library name, the member controls and DDS need a
    // file name, and View needs a member name, with each enabled control also limited by its
    // permission flag. For example, library LIB with an empty file enables the library row and, if
    // permitted, the file row, while member, DDS and View stay disabled.
    if (!tfLibrary.getText().equals("")) {
      lblFile.setEnabled(blFilePermission);
      tfFile.setEnabled(blFilePermission);
      btFileBrowse.setEnabled(blFilePermission);
      if (!tfFile.getText().equals("")) {
        lblMember.setEnabled(blMemberPermission);
        tfMember.setEnabled(blMemberPermission);
        btMemberBrowse.setEnabled(blMemberPermission);
        // DDS follows the file permission, not the member permission.
        btDds.setEnabled(blFilePermission);
        if (!tfMember.getText().equals("")) {
          btView.setEnabled(blMemberPermission);
        } else {
          btView.setEnabled(false);
        }
      } else {
        lblMember.setEnabled(false);
        tfMember.setEnabled(false);
        btMemberBrowse.setEnabled(false);
        btDds.setEnabled(false);
        btView.setEnabled(false);
      }
    } else {
      lblFile.setEnabled(false);
      tfFile.setEnabled(false);
      btFileBrowse.setEnabled(false);
      lblMember.setEnabled(false);
      tfMember.setEnabled(false);
      btMemberBrowse.setEnabled(false);
      btDds.setEnabled(false);
      btView.setEnabled(false);
    }
  }
  
  //------------------------------------------------------------------------------------------
  // TextValueChanged
  //
  public void textValueChanged(TextEvent e)
  {
    updateControls();
  }
  
  //------------------------------------------------------------------------------------------
  // Library browse
  //
  protected void libraryBrowse() {
    if (blWorkOnline) {
      // The upper-cased library text is passed as the browse starting point, with file and member
      // left empty.
      SqlFrom browseData = new SqlFrom();
      browseData.add(tfLibrary.getText().toUpperCase(), "", "");
      Browser browser = new Browser((Frame)getParent(), this, transfer, Transfer.BROWSE_LIBRARY, browseData);
      // A null result leaves the field as it was.
      if (browser.sBrowsingResult != null) {
        tfLibrary.setText(browser.sBrowsingResult);
      }
    } else {
      new BMsgBox((Frame)getParent(), this, log.get("IDS_JDTF_WORK_OFFLINE"), false);
    }
  }
  
  //------------------------------------------------------------------------------------------
  // File browse
  //
  protected void fileBrowse() {
    if (blWorkOnline) {
      SqlFrom browseData = new SqlFrom();
      // The file browse passes both the library and the file text, so the library that was entered
      // scopes it.
      browseData.add(tfLibrary.getText().toUpperCase(), tfFile.getText().toUpperCase(), "");
      Browser browser = new Browser((Frame)getParent(), this, transfer, Transfer.BROWSE_FILE, browseData);
      if (browser.sBrowsingResult != null) {
        tfFile.setText(browser.sBrowsingResult);
      }
    } else {
      new BMsgBox((Frame)getParent(), this, log.get("IDS_JDTF_WORK_OFFLINE"), false);
    }
  }
  
  //------------------------------------------------------------------------------------------
  // Member browse
  //
  protected void memberBrowse() {
    if (blWorkOnline) {
      SqlFrom browseData = new SqlFrom();
      // The member browse passes all three upper-cased names.
      browseData.add(tfLibrary.getText().toUpperCase(), tfFile.getText().toUpperCase(), tfMember.getText().toUpperCase());
      Browser browser = new Browser((Frame)getParent(), this, transfer, Transfer.BROWSE_MEMBER, browseData);
      if (browser.sBrowsingResult != null) {
        tfMember.setText(browser.sBrowsingResult);
      }
    } else {
      new BMsgBox((Frame)getParent(), this, log.get("IDS_JDTF_WORK_OFFLINE"), false);
    }
  }
  
  //------------------------------------------------------------------------------------------
  // dds
  //
  protected void dds() {
    if (blWorkOnline) {
      SqlFrom browseData = new SqlFrom();
      browseData.add(tfLibrary.getText().toUpperCase(), tfFile.getText().toUpperCase(), "");
      // Opens a BROWSE_FIELDS_ROI Browser for the library and file that has only a cancel button;
      // nothing is read back from it.
      new Browser((Frame)getParent(), this, transfer, Transfer.BROWSE_FIELDS_ROI, browseData, 0, BUTTON_CANCEL);
    } else {
      new BMsgBox((Frame)getParent(), this, log.get("IDS_JDTF_WORK_OFFLINE"), false);
    }
  }

  //------------------------------------------------------------------------------------------
  // view
  //
  protected void view() {
    if (blWorkOnline) {
      SqlFrom browseData = new SqlFrom();
      browseData.add(tfLibrary.getText().toUpperCase(), tfFile.getText().toUpperCase(), tfMember.getText().toUpperCase());
      // Opens a BROWSE_FILE_DATA Browser for library, file and member that has only a cancel
      // button; nothing is read back from it.
      new Browser((Frame)getParent(), this, transfer, Transfer.BROWSE_FILE_DATA, browseData, 0, BUTTON_CANCEL);
    } else {
      new BMsgBox((Frame)getParent(), this, log.get("IDS_JDTF_WORK_OFFLINE"), false);
    }
  }

  //------------------------------------------------------------------------------------------
  // parseLocation
  //
  // Splits a location of the form LIBRARY/FILE(MEMBER)
  //
  protected void parseLocation(String sLocation) {
    // An empty string leaves the three fields as they were created; any other string overwrites
    // all three, so a part missing from the string becomes empty.
    if (sLocation.length() > 0) {
      String sLibrary = "";
      String sFile = "";
      String sMember = "";
      
      // Worked cases: "MYLIB/DATA(MBR1)" gives MYLIB, DATA and MBR1; "MYLIB/DATA" gives MYLIB,
      // DATA and no member; "MYLIB/DATA(MBR1" without the closing parenthesis still gives member
      // MBR1; "MYLIB" alone is taken as the library.
      int iDelim = sLocation.indexOf('/');
      if (iDelim != -1) {
        sLibrary = checkLocation(sLocation.substring(0, iDelim));
        sLocation = sLocation.substring(iDelim + 1);
        // The parenthesis is searched for only after a slash, so "DATA(MBR1)" with no slash
        // becomes the library as a whole.
        iDelim = sLocation.indexOf('(');
        if (iDelim != -1) {
          sFile = checkLocation(sLocation.substring(0, iDelim)); 
          sLocation = sLocation.substring(iDelim + 1);
          iDelim = sLocation.indexOf(')');
          if (iDelim != -1) {
            sMember = checkLocation(sLocation.substring(0, iDelim));
          } else {
            sMember = checkLocation(sLocation);
          }
        } else {
          sFile = checkLocation(sLocation);
        }
      } else {
        sLibrary = checkLocation(sLocation);
      }
      
      tfLibrary.setText(sLibrary);
      tfFile.setText(sFile);
      tfMember.setText(sMember);
    }
  }
  
  //------------------------------------------------------------------------------------------
  // checkLocation
  //
  protected String checkLocation(String sLocation) {
    // Trims surrounding blanks, then cuts the name to at most 10 characters, so " VERYLONGLIBRARY
    // " becomes "VERYLONGLI".
    String sChecked = sLocation;
    sChecked = sChecked.trim();
    if (sChecked.length() > 10) {
      sChecked = sChecked.substring(0, 10);
    }
    return sChecked;
  }
  
  //------------------------------------------------------------------------------------------
  // checkPermissions
  //
  // Only restricted when transferring from PC to host
  //
  protected void checkPermissions() {
    // For any other direction, the three flags keep the true values the constructor set.
    if (transfer.profile.isDirection == Profile.PC_TO_HOST) {
      // A clear bit removes the matching edit right; for example, a mask with only
      // JDTF_PERM_UP_LIB set leaves the library editable and disables file and member.
      if ((iPermission & JDTFPerm.JDTF_PERM_UP_LIB) == 0) {
        blLibraryPermission = false;
      }
      if ((iPermission & JDTFPerm.JDTF_PERM_UP_FILE) == 0) {
        blFilePermission = false;
      }
      if ((iPermission & JDTFPerm.JDTF_PERM_UP_MBR) == 0) {
        blMemberPermission = false;
      }
    }
  }
  
  //------------------------------------------------------------------------------------------
  // Help
  //
  protected void help()  
  {
    ((MainWnd)getParent()).loadHelpPage("help/Confdtf/d_hloc.htm");
  }
}
