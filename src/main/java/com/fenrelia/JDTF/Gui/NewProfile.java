/*
 * Asks for the basic settings of a new transfer profile: a host name chosen from the access data,
 * a direction and a transfer type. The constructor sets defaults in the public fields, builds and
 * lays out the components and then shows the dialog. ok() copies the current choices into those
 * public fields, so callers read isDirection, isTransferType and sHostName from them. Unless ok()
 * runs, the fields keep the defaults host-to-PC, CONVERSION and an empty host name.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.cfgparams.JDTFPerm;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;

public class NewProfile extends BDialog
{
  // components
  protected BGroupBoxPanel panDirection;
  protected BGroupBoxPanel panTransferType;
  protected CheckboxGroup cbgDirection;
  protected CheckboxGroup cbgTransferType;
  protected Checkbox cbHostToPc;
  protected Checkbox cbPcToHost;
  protected Checkbox cbDatabase;
  protected Checkbox cbPlain;
  protected Checkbox cbSource;
  protected Label lblHostName;
  protected Choice coHostName;
  
  // variables
  public short isDirection;
  /**
   * Public results filled by ok(): isDirection holds a Profile direction constant, and
   * isTransferType holds a Profile transfer-type constant.
   */
  public short isTransferType;
  public String sHostName;
  
  //------------------------------------------------------------------------------------------
  // Constructor
  //
  public NewProfile(
    Frame frame, 
    Window wndParent, 
    ASAccessData asAccessData,
    int iPermission) 
  {
    super(frame, wndParent, GuiResources.get("IDS_NP_TITLE"));
    if (JPSPClient.bSSLFlag) {
      setImage("ssl.gif");
    }
    
    sHostName = "";
    isDirection = Profile.HOST_TO_PC;
    isTransferType = Profile.CONVERSION;
    
    initComponents(asAccessData, iPermission);
    layoutComponents();
    addListeners();
    showDialog();
  }
  
  //------------------------------------------------------------------------------------------
  // Init components
  //
  protected void initComponents(ASAccessData asAccessData, int iPermission) {
    lblHostName = new Label(GuiResources.get("IDS_NAME") + ":");
    add(lblHostName);
    coHostName = new Choice();
    add(coHostName);
    // Only the first iCurrentNumber names of saAS400Name are added to the list.
    for (int i = 0; i < asAccessData.iCurrentNumber; i++) {
      coHostName.add(asAccessData.saAS400Name[i]);
    }
    if (asAccessData.saAS400Name.length > 0) {
      coHostName.select(asAccessData.saAS400Name[0]);
    } else if (coHostName.getItemCount() > 0) {
      coHostName.select(0);
    }
    
    panDirection = new BGroupBoxPanel(GuiResources.get("IDS_DIRECTION"));
    panDirection.setLayout(null);
    add(panDirection);
    cbgDirection = new CheckboxGroup();
    cbHostToPc = new Checkbox(GuiResources.get("IDS_HOST_TO_PC"), cbgDirection, true);
    panDirection.add(cbHostToPc);
    cbPcToHost = new Checkbox(GuiResources.get("IDS_PC_TO_HOST"), cbgDirection, false);
    panDirection.add(cbPcToHost);
    // The direction can be changed only when both the upload-new and the download-new bits are
    // set; if either bit is clear, both radio buttons are locked.
    if (((iPermission & JDTFPerm.JDTF_PERM_UP_NEW) == 0) || ((iPermission & JDTFPerm.JDTF_PERM_DN_NEW) == 0)) {
      cbHostToPc.setEnabled(false);
      cbPcToHost.setEnabled(false);
    }
    // Without the download-new bit, PC-to-host is preselected; otherwise host-to-PC is. For
    // example, a mask with only JDTF_PERM_UP_NEW locks the buttons on PC-to-host, and a mask with
    // only JDTF_PERM_DN_NEW locks them on host-to-PC.
    if ((iPermission & JDTFPerm.JDTF_PERM_DN_NEW) == 0) {
      cbgDirection.setSelectedCheckbox(cbPcToHost);
    } else {
      cbgDirection.setSelectedCheckbox(cbHostToPc);
    }
    
    panTransferType = new BGroupBoxPanel(GuiResources.get("IDS_TRANSFER_TYPE"));
    panTransferType.setLayout(null);
    add(panTransferType);
    cbgTransferType = new CheckboxGroup();
    cbDatabase = new Checkbox(GuiResources.get("IDS_DATABASE"), cbgTransferType, true);
    panTransferType.add(cbDatabase);
    cbPlain = new Checkbox(GuiResources.get("IDS_PLAIN"), cbgTransferType, false);
    panTransferType.add(cbPlain);
    cbSource = new Checkbox(GuiResources.get("IDS_SOURCE"), cbgTransferType, false);
    panTransferType.add(cbSource);
    // Database is preselected, and ok() maps it to Profile.CONVERSION.
    cbgTransferType.setSelectedCheckbox(cbDatabase);
    super.initComponents();
  }
  
  //------------------------------------------------------------------------------------------
  // Layout components
  //
  protected void layoutComponents() {
    initLayout();
    
    lblHostName.setBounds(
      iLeftOffset, 
      iTopOffset, 
      getGraphics().getFontMetrics().stringWidth(lblHostName.getText()) + 10, 24);
    iLeftOffset += lblHostName.getSize().width + 10;
    coHostName.setBounds(iLeftOffset, iTopOffset, 146, 24);
    
    // Checkbox positions are relative to their group box: 14 pixels in and starting 19 down, one
    // row every 38 pixels. The box height is 19 plus 38 per checkbox, so 95 for the two directions
    // and 133 for the three transfer types.
    int iLeftOffsetPan = 14;
    int iTopOffsetPan = 19;
    cbHostToPc.setBounds(iLeftOffsetPan, iTopOffsetPan, 150, 24);
    iTopOffsetPan += 38;
    cbPcToHost.setBounds(iLeftOffsetPan, iTopOffsetPan, 150, 24);
    iTopOffsetPan += 38;
    iLeftOffset = lblHostName.getLocation().x;
    iTopOffset += 38;
    // The direction box sits one 38-pixel row below the host name row and is 300 pixels wide.
    panDirection.setBounds(iLeftOffset, iTopOffset, 300, iTopOffsetPan);

    iLeftOffsetPan = 14;
    iTopOffsetPan = 19;
    cbDatabase.setBounds(iLeftOffsetPan, iTopOffsetPan, 150, 24);
    iTopOffsetPan += 38;
    cbPlain.setBounds(iLeftOffsetPan, iTopOffsetPan, 150, 24);
    iTopOffsetPan += 38;
    cbSource.setBounds(iLeftOffsetPan, iTopOffsetPan, 150, 24);
    iTopOffsetPan += 38;
    iTopOffset += panDirection.getSize().height + 14;
    // The transfer type box takes the direction box's width and sits 14 pixels below it.
    panTransferType.setBounds(iLeftOffset, iTopOffset, panDirection.getSize().width, iTopOffsetPan);

    iLeftOffset = lblHostName.getLocation().x;
    iTopOffset += panTransferType.getSize().height + 14;
    // The direction box width, 300, is the content width passed to the base layout.
    super.layoutComponents(panDirection.getSize().width);
  }

  //------------------------------------------------------------------------------------------
  // Add listeners
  //
  protected void addListeners() 
  {
    super.addListeners();
  }

  //------------------------------------------------------------------------------------------
  // OK
  //
  protected void ok()
  {
    // The selected name becomes sHostName; Choice gives null here when the list has no items.
    sHostName = coHostName.getSelectedItem();
    Checkbox cbDirection = cbgDirection.getSelectedCheckbox();
    // Each radio group maps to Profile constants by identity. If no checkbox were selected, the
    // field would keep its earlier value.
    if (cbDirection == cbHostToPc) {
      isDirection = Profile.HOST_TO_PC;
    } else if (cbDirection == cbPcToHost){
      isDirection = Profile.PC_TO_HOST;
    }
    Checkbox cbTransferType = cbgTransferType.getSelectedCheckbox();
    if (cbTransferType == cbDatabase) {
      isTransferType = Profile.CONVERSION;
    } else if (cbTransferType == cbPlain) {
      isTransferType = Profile.PLAIN;
    } else if (cbTransferType == cbSource) {
      isTransferType = Profile.SOURCE;
    }
    super.ok();
  }

  //------------------------------------------------------------------------------------------
  // Help
  //
  protected void help()  
  {
    ((MainWnd)getParent()).loadHelpPage("help/Confdtf/b_newpr.htm");
  }
}
