package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BTextArea;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.DownloadPlain;
import com.fenrelia.JDTF.profile.PCFileName;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.SqlFrom;
import com.fenrelia.JDTF.profile.Upload;
import com.fenrelia.JDTF.profile.UploadDB;
import com.fenrelia.JDTF.profile.UploadPlain;
import com.fenrelia.JDTF.profile.UploadSrc;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.cfgparams.JDTFPerm;
import com.fenrelia.utils.Useful;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;

/**
 *
 * Protected Variables:
 *   lblDirectionCaption;     the Direction label
 *   lblDirection;            the Direction Value
 *   lblTransferTypeCaption;  the Transfer Type Caption
 *   lblTransferType;         the Transfer Type value
 *   lblProfileName;          the profile name label
 *   tfProfileName;           the profile name field
 *   panHost;                 the host group box
 *   lblHostName;             the host name label
 *   coHostName;              the host combo box
 *   cbWorkOnline;            the work online checkbox
 *   lblHostLocation;         the host location label
 *   taHostLocation;          the host location field
 *   btHostBrowse;            the host browse button
 *   btResetSql;              the Reset SQL button
 *   btEditSql;               the Edit SQL button
 *   btViewSql;               the View SQL button
 *   panPc;                   the PC group box
 *   lblPcLocation;           the PC location label
 *   tfPcLocation;            the PC location field
 *   btPcBrowse;              the PC Browse button
 *   btOptions;               the Options button
 *   transfer;                the transfer object
 *   profile;                 the profile object
 *   asAccessData;            the host access data
 *   sCurrHost;               the current host name
 *   saExistingProfiles;      the names of the existing profiles
 *   blChangeProfile;         indicates if the caller uses the "Change Profile"
 *                            action (<code>true</code>) or not
 *                            (<code>false</code>)
 */

public class EditProfile
    extends BDialog
    implements ItemListener, TextListener {

  protected Label lblDirectionCaption;

  protected Label lblDirection;

  protected Label lblTransferTypeCaption;

  protected Label lblTransferType;

  protected Label lblProfileName;

  public BTextField tfProfileName;

  protected BGroupBoxPanel panHost;

  protected Label lblHostName;

  protected Choice coHostName;

  protected Checkbox cbWorkOnline;

  protected Label lblHostLocation;

  protected BTextArea taHostLocation;

  protected BButton btHostBrowse;

  protected BButton btResetSql;

  protected BButton btEditSql;

  protected BButton btViewSql;

  protected BGroupBoxPanel panPc;

  protected Label lblPcLocation;

  protected BTextField tfPcLocation;

  protected BButton btPcBrowse;

  protected BButton btOptions;

  protected Transfer transfer;

  protected Profile profile;

  protected ASAccessData asAccessData;

  protected String sCurrHost;

  protected boolean blCommonWorkOnline;

  protected String saExistingProfiles[];

  protected Log log;

  protected int iPermission;

  protected boolean blChangeProfile;

  boolean bSave = false;

  /**
   * Creates and shows the edit profile dialog.
   */

  public EditProfile( Frame frame, Window wndParent, Transfer transfer,
      String sSubTitle, ASAccessData asAccessData,
      boolean blCommonWorkOnline, String saExistingProfiles[],
      int iPermission ) {
    super( frame, wndParent, GuiResources.get( "IDS_EP_TITLE" ) + " " + sSubTitle );
    if ( JPSPClient.bSSLFlag ) {
      setImage( "ssl.gif" );
    }
    this.transfer = transfer;
    this.asAccessData = asAccessData;
    this.blCommonWorkOnline = blCommonWorkOnline;
    this.saExistingProfiles = saExistingProfiles;
    this.iPermission = iPermission;

    // ----------------------------------------
    // Copy the objects from the TransferObject
    // ----------------------------------------

    log = transfer.log;
    // profile is the same object as transfer.profile, not a copy. options() and resetSql() write
    // into it at once, and viewSql() parses into its fromClause, so those changes remain on the
    // profile even if the dialog is later cancelled.
    profile = transfer.profile;

    // -----------------------------------------------------
    // An empty subtitle means the profile is being changed
    // -----------------------------------------------------

    if ( sSubTitle.length() == 0 ) {
      // Change mode lets buildAndCheckProfileName keep the profile's own existing name without
      // asking to overwrite it.
      blChangeProfile = true;
    }
    else {
      blChangeProfile = false;
    }

    // Components must exist before layout and listeners. showDialog comes last so that all fields
    // are filled before display.
    initComponents();
    layoutComponents();
    addListeners();
    showDialog();
  }

  /**
   * This method registers all listeners of this dialog
   */

  protected void addListeners() {
    super.addListeners();
    btHostBrowse.addActionListener( this );
    btPcBrowse.addActionListener( this );
    btOptions.addActionListener( this );
    if ( btResetSql != null ) {
      btResetSql.addActionListener( this );
    }
    if ( btEditSql != null ) {
      btEditSql.addActionListener( this );
    }
    if ( btViewSql != null ) {
      btViewSql.addActionListener( this );
    }
    coHostName.addItemListener( this );
    cbWorkOnline.addItemListener( this );
    taHostLocation.addTextListener( this );
  }

  /**
   * This method initializes the dialog components
   */

  protected void initComponents() {
    int i;

    lblDirectionCaption = new Label( GuiResources.get( "IDS_DIRECTION" ) + ":" );
    add( lblDirectionCaption );

    lblDirection = new Label( GuiResources.get( profile.isDirection == Profile.HOST_TO_PC ? "IDS_HOST_TO_PC" : "IDS_PC_TO_HOST" ) );
    add( lblDirection );

    lblTransferTypeCaption = new Label( GuiResources.get( "IDS_TRANSFER_TYPE" ) + ":" );
    add( lblTransferTypeCaption );

    lblTransferType = new Label();
    add( lblTransferType );
    // Transfer types: 5 is database, 3 is plain, 2 is source. Any other value leaves the label
    // empty.
    if ( profile.isTransferType == Profile.CONVERSION ) {
      lblTransferType.setText( GuiResources.get( "IDS_DATABASE" ) );
    }
    else if ( profile.isTransferType == Profile.PLAIN ) {
      lblTransferType.setText( GuiResources.get( "IDS_PLAIN" ) );
    }
    else if ( profile.isTransferType == Profile.SOURCE ) {
      lblTransferType.setText( GuiResources.get( "IDS_SOURCE" ) );
    }

    lblProfileName = new Label( GuiResources.get( "IDS_PROFILE_NAME" ) + ":" );
    add( lblProfileName );

    // Profile names are limited to letters, digits and underscore.
    tfProfileName = new BTextField( Profile.MAX_PROFILE_NAME,
        "ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz0123456789_",
        true );
    add( tfProfileName );
    // The lower-case copy is used only to detect the extension in any case; the displayed name is
    // cut from the original sName.
    String sName = profile.sName.toLowerCase();

    panHost = new BGroupBoxPanel( GuiResources.get( "IDS_HOST" ) );
    panHost.setLayout( null );
    add( panHost );

    lblHostName = new Label( GuiResources.get( "IDS_NAME" ) + ":" );
    panHost.add( lblHostName );

    coHostName = new Choice();
    panHost.add( coHostName );
    // Only the first iCurrentNumber entries of saAS400Name are offered, even if the array is
    // longer.
    for ( i = 0; i < asAccessData.iCurrentNumber; i++ ) {
      coHostName.add( asAccessData.saAS400Name[ i ] );
    }

    if ( !profile.hostName.get().equals( "" ) ) {
      coHostName.select( profile.hostName.get() );
    }
    else if ( asAccessData.saAS400Name.length > 0 ) {
      coHostName.select( asAccessData.saAS400Name[ 0 ] );
    }
    else if ( coHostName.getItemCount() > 0 ) {
      coHostName.select( 0 );
    }
    // A download (direction 2) needs permission bit 64 and an upload (direction 1) needs bit 2 for
    // the host to be selectable.
    if ( ( ( profile.isDirection == Profile.HOST_TO_PC ) && ( ( iPermission & JDTFPerm.JDTF_PERM_DN_SYS ) == 0 ) )
        || ( ( profile.isDirection == Profile.PC_TO_HOST ) && ( ( iPermission & JDTFPerm.JDTF_PERM_UP_SYS ) == 0 ) ) ) {
      coHostName.setEnabled( false );
    }

    cbWorkOnline = new Checkbox( GuiResources.get( "IDS_WORK_ONLINE" ) );
    panHost.add( cbWorkOnline );
    cbWorkOnline.setState( blCommonWorkOnline );
    // Called before listeners exist and while the dialog is not showing. If Work Online is ticked,
    // this connects right away, because sCurrHost is still null and never equals the selected
    // host.
    reconnectToHost();

    lblHostLocation = new Label( GuiResources.get( "IDS_HOST_FILE_LOCATION" ) + ":" );
    panHost.add( lblHostLocation );

    taHostLocation = new BTextArea( "", 10, 1, 1 );
    taHostLocation.setCase( 3 );
    taHostLocation.setBackground( new Color( SystemColor.window.getRGB() ) );
    panHost.add( taHostLocation );

    btHostBrowse = new BButton( "..." );
    panHost.add( btHostBrowse );

    // add SQL-Buttons only for downloads from database
    if ( ( profile.isDirection == Profile.HOST_TO_PC ) && ( profile.isTransferType == Profile.CONVERSION ) ) {
      btResetSql = new BButton( GuiResources.get( "IDS_RESET_SQL" ) );
      panHost.add( btResetSql );

      btEditSql = new BButton( GuiResources.get( "IDS_EDIT_SQL" ) );
      panHost.add( btEditSql );

      btViewSql = new BButton( GuiResources.get( "IDS_VIEW_SQL" ) );
      panHost.add( btViewSql );
    }

    // enable/disable host-components, dependent on direction and permission
    if ( ( profile.isDirection == Profile.HOST_TO_PC )
        && ( ( iPermission & JDTFPerm.JDTF_PERM_DN_HLOC ) == 0 ) ) {
      taHostLocation.setEnabled( false );
      btHostBrowse.setEnabled( false );
      if ( btResetSql != null ) {
        btResetSql.setEnabled( false );
      }
      if ( btEditSql != null ) {
        btEditSql.setEnabled( false );
      }
    }
    else if ( profile.isDirection == Profile.PC_TO_HOST ) {
      if ( ( iPermission & JDTFPerm.JDTF_PERM_UP_HLOC ) == 0 ) {
        taHostLocation.setEnabled( false );
      }
      if ( ( iPermission & JDTFPerm.JDTF_PERM_UP_LIB ) == 0 && ( iPermission & JDTFPerm.JDTF_PERM_UP_FILE ) == 0
          && ( iPermission & JDTFPerm.JDTF_PERM_UP_MBR ) == 0 ) {
        btHostBrowse.setEnabled( false );
      }
    }

    panPc = new BGroupBoxPanel( GuiResources.get( "IDS_PC" ) );
    panPc.setLayout( null );
    add( panPc );

    lblPcLocation = new Label( GuiResources.get( "IDS_PC_FILE_LOCATION" ) + ":" );
    panPc.add( lblPcLocation );

    tfPcLocation = new BTextField( 260 );
    panPc.add( tfPcLocation );
    // The PC location can only be filled through pcBrowse.
    tfPcLocation.setEditable( false ); // disable local location field

    btPcBrowse = new BButton( "..." );
    panPc.add( btPcBrowse );

    // enable/disable PC-components, dependent on direction and permission
    if ( ( ( profile.isDirection == Profile.HOST_TO_PC )
        && ( ( iPermission & JDTFPerm.JDTF_PERM_DN_PC ) == 0 ) )
        || ( ( profile.isDirection == Profile.PC_TO_HOST ) && ( ( iPermission & JDTFPerm.JDTF_PERM_UP_PC ) == 0 ) ) ) {
      tfPcLocation.setEnabled( false );
      btPcBrowse.setEnabled( false );
    }

    btOptions = new BButton( GuiResources.get( "IDS_OPTIONS" ) );
    add( btOptions );

    super.initComponents();

    tfProfileName.setCaretPosition( 0 );
    tfPcLocation.setCaretPosition( 0 );

    tfProfileName.setBackground( new Color( SystemColor.window.getRGB() ) );

    // The parent must be a MainWnd, or this cast fails.
    tfProfileName.setFont( ((MainWnd) getParent()).mainFont );
    tfPcLocation.setFont( ((MainWnd) getParent()).mainFont );

    // insert current values for edit profile fields
    if ( sName.endsWith( ".h2p" ) || sName.endsWith( ".p2h" ) ) {
      // Removes the 4-character direction suffix, so "Sales.H2P" becomes "Sales".
      tfProfileName.setText( profile.sName.substring( 0, profile.sName
          .length() - 4 ) );
    }
    else {
      tfProfileName.setText( profile.sName );
    }

    if ( profile.isDirection == Profile.HOST_TO_PC ) {
      // Direction 2 profiles are Download instances; all others are treated as Upload instances.
      taHostLocation.setText( ( ( Download ) profile ).fromClause.get() );
    }
    else {
      taHostLocation.setText( ( ( Upload ) profile ).intoClause.getClause() );
    }
    tfPcLocation.setText( profile.pcFileName.get() );
  }

  /**
   * This method displays the composed components of this Dialog
   */
 
  protected void layoutComponents() {
    // Layout depends on getGraphics returning a context, which AWT provides only for a displayable
    // component.
    FontMetrics fm = getGraphics().getFontMetrics();
    int iLabelWidth;

    // Direction
    initLayout();

    // Both captions share the wider width so that their values line up in one column.
    iLabelWidth = Math.max( fm.stringWidth( lblDirectionCaption.getText() ), 
        fm.stringWidth( lblTransferTypeCaption.getText() ) );
    lblDirectionCaption.setBounds( iLeftOffset, iTopOffset, 
        ( iLabelWidth + 10 ), 24 );
    iLeftOffset += lblDirectionCaption.getSize().width + 10;

    lblDirection.setBounds( iLeftOffset, iTopOffset,
        fm.stringWidth( lblDirection.getText() ) + 10, 24 );
    iLeftOffset = lblDirectionCaption.getLocation().x;
    iTopOffset += 24;

    // Transfer Type
    lblTransferTypeCaption.setBounds( iLeftOffset, iTopOffset,
        ( iLabelWidth + 10 ), 24 );
    iLeftOffset += lblTransferTypeCaption.getSize().width + 10;
    lblTransferType.setBounds( iLeftOffset, iTopOffset,
        fm.stringWidth( lblTransferType.getText() ) + 10,
        24 );

    // Profile name
    iLabelWidth = fm.stringWidth( lblProfileName.getText() );
    iLeftOffset = lblDirectionCaption.getLocation().x;
    iTopOffset += 38;
    lblProfileName.setBounds( iLeftOffset, iTopOffset, 
        ( iLabelWidth + 10 ), 24 );
    iLeftOffset += lblProfileName.getSize().width + 10;
    tfProfileName.setBounds( iLeftOffset, iTopOffset, 250, 24 );

    // panHost-Child-Controls
    int iLeftOffsetPan = 14;
    int iTopOffsetPan = 19;

    // Host-Name
    iLabelWidth = fm.stringWidth( lblHostName.getText() );    
    lblHostName.setBounds( iLeftOffsetPan, iTopOffsetPan, iLabelWidth + 10, 24 );
    iLeftOffsetPan += lblHostName.getSize().width + 10;
    coHostName.setBounds( iLeftOffsetPan, iTopOffsetPan, 146, 24 );
    iLeftOffsetPan += coHostName.getSize().width + 20;
    cbWorkOnline.setBounds( iLeftOffsetPan, iTopOffsetPan, 150, 24 );
    // Host-Location
    iLeftOffsetPan = 14;
    iTopOffsetPan += 24;
    iLabelWidth = fm.stringWidth( lblHostLocation.getText() );
    lblHostLocation.setBounds( iLeftOffsetPan, iTopOffsetPan, iLabelWidth + 10, 24 );
    iTopOffsetPan += 24;
    // The text area spans 14..376, so the browse button spans 386..410, which leaves 14 pixels
    // before the 424-wide panel edge.
    taHostLocation.setBounds( iLeftOffsetPan, iTopOffsetPan, 362, 50 );
    iLeftOffsetPan += taHostLocation.getSize().width + 10;
    btHostBrowse.setBounds( iLeftOffsetPan, iTopOffsetPan, 24, 24 );

    // SQL-Buttons
    if ( btEditSql != null ) {
      iLeftOffsetPan = taHostLocation.getLocation().x;
      iTopOffsetPan += taHostLocation.getSize().height + 14;
      btResetSql.setBounds( iLeftOffsetPan, iTopOffsetPan, 
          Math.max( fm.stringWidth( btResetSql.getLabel() ) + 10, 80 ), 24 );
      // The View button's left edge sits 80 pixels inside the text area's right edge (14 + 362 -
      // 80 = 296). Edit then starts midway between Reset and View: (14 + 296) / 2 = 155.
      iLeftOffsetPan = taHostLocation.getLocation().x +
          taHostLocation.getSize().width - 80; // 80 = default width
      btViewSql.setBounds( iLeftOffsetPan, iTopOffsetPan,
          Math.max( fm.stringWidth( btViewSql.getLabel() ) + 30, 80 ), 24 );
      iLeftOffsetPan = ( btResetSql.getLocation().x + btViewSql.getLocation().x ) / 2;
      btEditSql.setBounds( iLeftOffsetPan, iTopOffsetPan,
          Math.max( fm.stringWidth( btEditSql.getLabel() ) + 10, 80 ), 24 );
      // The final iTopOffsetPan becomes the host panel height. With SQL buttons it is 19 + 24 + 24
      // + 50 + 14 + 38 = 169.
      iTopOffsetPan += 38;
    }
    else {
      // Without SQL buttons the host panel height is 19 + 24 + 24 + 14 + 50 = 131.
      iTopOffsetPan += 14 + taHostLocation.getSize().height;
    }

    // Set the Host-Panel
    iLeftOffset = lblDirectionCaption.getLocation().x;
    iTopOffset += 34;
    panHost.setBounds( 
        iLeftOffset,
        iTopOffset,
        424,
        iTopOffsetPan );

    // panPc-Child-Controls
    iLeftOffsetPan = 14;
    iTopOffsetPan = 19;
    // PC-Location
    iLabelWidth = fm.stringWidth( lblPcLocation.getText() );
    lblPcLocation.setBounds( iLeftOffsetPan, iTopOffsetPan, 
        iLabelWidth + 10, 
        24 );
    iTopOffsetPan += 24;
    tfPcLocation.setBounds( iLeftOffsetPan, iTopOffsetPan, 362, 24 );
    iLeftOffsetPan += tfPcLocation.getSize().width + 10;
    btPcBrowse.setBounds( iLeftOffsetPan, iTopOffsetPan, 24, 24 );

    // Set the PC-Panel
    iTopOffsetPan += 38;

    iTopOffset += panHost.getSize().height + 14;

    panPc.setBounds( 
        iLeftOffset,
        iTopOffset,
        panHost.getSize().width,
        iTopOffsetPan );

    // Options button
    iLeftOffset = panHost.getLocation().x + panHost.getSize().width / 2 - 100;
    iTopOffset += panPc.getSize().height + 14;
    btOptions.setBounds(
        iLeftOffset,
        iTopOffset,
        200,
        24 );

    // OK/Cancel/Help button
    iLeftOffset = lblDirectionCaption.getLocation().x;
    iTopOffset += btOptions.getSize().height + 14;

    // The panel width is passed so the base dialog can size its own buttons to match.
    super.layoutComponents( panHost.getSize().width );
  }

  /**
   * This method evaluates the event
   *
   * @param e holds the event object (e.g. the event source)
   */
  
  public void actionPerformed( ActionEvent e ) {
    Object obj = e.getSource();

    if ( obj == btHostBrowse ) {
      hostBrowse();
    }
    else if ( obj == btPcBrowse ) {
      pcBrowse();
    }
    else if ( obj == btOptions ) {
      options();
    }
    else if ( obj == btEditSql ) {
      editSql();
    }
    else if ( obj == btResetSql ) {
      resetSql();
    }
    else if ( obj == btViewSql ) {
      viewSql();
    }
    else {
      super.actionPerformed( e );
    }
  }

  /**
   * This method evaluates the host-file selection. It displays the host
   * location dialog.
   */

  protected void hostBrowse() {
    HostLocation hostLoc;

    // Show the HostLocation Dialog
    if ( profile.isDirection == Profile.HOST_TO_PC ) {
      // Downloads open the location dialog empty because the result is appended; uploads preset it
      // with the current target.
      hostLoc = new HostLocation( ( Frame ) getParent(), this, transfer,
          cbWorkOnline.getState(), "", iPermission );
    }
    else {
      hostLoc = new HostLocation( ( Frame ) getParent(), this, transfer,
          cbWorkOnline.getState(), taHostLocation.getText().toUpperCase(),
          iPermission );
    }

    // Take the selected string in the host-file location field
    // when the OK-Button was pressed
    if ( hostLoc.iClosingButton == BUTTON_OK ) {
      // Downloads accumulate several LIB/FILE(MEMBER) entries separated by ", ", for example
      // "A/B(C), D/E(F)". Uploads replace the single target.
      if ( profile.isDirection == Profile.HOST_TO_PC ) {
        if ( !taHostLocation.getText().equals( "" ) ) {
          taHostLocation.append( ", " );
        }
        taHostLocation.append( hostLoc.tfLibrary.getText().toUpperCase() + "/" +
            hostLoc.tfFile.getText().toUpperCase() + "(" +
            hostLoc.tfMember.getText().toUpperCase() + ")" );
      }
      else {
        taHostLocation.setText( hostLoc.tfLibrary.getText().toUpperCase() + "/" +
            hostLoc.tfFile.getText().toUpperCase() + "(" +
            hostLoc.tfMember.getText().toUpperCase() + ")" );
      }
    }
  }

  /**
   * This method evaluates the PC-file selection. It displays the file dialog.
   */

  protected void pcBrowse() {
    FileDialog fd;
    // OS code 2 gets a save-mode file dialog; all others get the default load dialog.
    if ( Useful.checkOs() == 2 ) {
      // save dialog on this OS
      fd = new FileDialog( ( Frame ) getParent(), GuiResources
          .get( "IDS_FD_TITLE" ), FileDialog.SAVE );
    }
    else {
      // default (load) dialog otherwise
      fd = new FileDialog( ( Frame ) getParent(), GuiResources
          .get( "IDS_FD_TITLE" ) );
    }
    // With no current path, the dialog is preset to a pattern such as "*.csv".
    if ( tfPcLocation.getText().length() > 0 ) {
      fd.setFile( tfPcLocation.getText() );
    }
    else {
      fd.setFile( "*" + getExtension() );
    }
    fd.show();

    String sFile = fd.getFile();
    String sDir = fd.getDirectory();
    // getFile returns null when the file dialog is cancelled, which leaves the field unchanged.
    if ( sFile != null ) {
      // Makes sure exactly one separator sits between directory and file name.
      if ( !sDir.endsWith( String.valueOf( File.separatorChar ) ) ) {
        sDir = sDir + File.separatorChar;
      }
      // insurance to avoid filenames like xx.csv.csv
      String sTmp = sFile.toLowerCase();
      String sExtension = getExtension();
      // The extension is appended only when the name neither ends with it nor has a dot after the
      // first character. With ".csv": "report" becomes "report.csv", while "report.txt" and
      // "data.csv" are left unchanged.
      if ( !sTmp.endsWith( sExtension ) && sTmp.indexOf( "." ) <= 0 ) {
        sFile = sFile + sExtension;
      }
      tfPcLocation.setText( sDir + sFile );
    }
  }

  /**
   * This method evaluates the options button
   */

  protected void options() {
    // The CCSID of the currently selected host is passed to Options as text.
    String sHostCCSID = String.valueOf( asAccessData.getCCSID( coHostName
        .getSelectedItem() ) );
    Options options = new Options( ( Frame ) getParent(), this, transfer,
        cbWorkOnline.getState(), sHostCCSID );
    if ( options.iClosingButton == BUTTON_OK ) {
      // Set the selected options from transfer direction
      short isHostWriteMode = 0;
      if ( profile.isDirection == Profile.HOST_TO_PC ) {
        short isValue = options.coPcWriteMode.getSelectedItemKey();
        ( ( Download ) profile ).pcWriteMode.set( isValue );
      }
      else {
        isHostWriteMode = options.coHostWriteMode.getSelectedItemKey();
        ( ( Upload ) profile ).hostWriteMode.set( isHostWriteMode );
      }

      // Set the selected options from File Type
      if ( profile.isTransferType == Profile.CONVERSION ) {
        short isValue = options.coPcFileType.getSelectedItemKey();
        profile.pcFileType.set( isValue );
      }

      // Set the selected options from Decimal Symbol
      if ( profile.isTransferType == Profile.CONVERSION ) {
        short isValue = options.coDecimalSymbol.getSelectedItemKey();
        if ( profile.isDirection == Profile.HOST_TO_PC ) {
          ( ( DownloadDB ) profile ).pcDecimalSymbolIsDot.set( isValue );
        }
        else {
          ( ( UploadDB ) profile ).pcDecimalSymbolIsDot.set( isValue );
        }
      }
      else if ( profile.isTransferType == Profile.PLAIN ) {
        short isValue = options.coDecimalSymbol.getSelectedItemKey();
        if ( profile.isDirection == Profile.HOST_TO_PC ) {
          ( ( DownloadPlain ) profile ).pcDecimalSymbolIsDot.set( isValue );
        }
        else {
          ( ( UploadPlain ) profile ).pcDecimalSymbolIsDot.set( isValue );
        }
      }

      if ( profile.isDirection == Profile.HOST_TO_PC ) {
        // Set the selected options EndOfLine from Delimiter
        // Set the selected option Preserve Field Length from Options
        short isValue = options.coEndOfLine.getSelectedItemKey();
        ( ( Download ) profile ).endOfLine.set( isValue );
        ( ( Download ) profile ).pcPreserveFieldLength.set( options.cbPreserveFieldLength
            .getState() );
        if ( ( profile.isTransferType == Profile.CONVERSION )
            || ( profile.isTransferType == Profile.PLAIN ) ) {
          // Set the selected option Preserve Leading Zeroes
          // from Options
          ( ( Download ) profile ).pcLeadingZeroes.set( options.cbPreserveLeadingZeroes
              .getState() );
        }
      }

      // Set the selected option HexAsChar from Options
      profile.flagHexAsChar.set( options.cbHexAsChar.getState() );

      if ( profile.isDirection == Profile.PC_TO_HOST ) {
        // Set the selected options host write mode
        if ( isHostWriteMode == 1 ) {
          // Write mode 1 stores reference file, record length, file and member text and authority.
          // Write mode 2 stores only member text; other modes store nothing here.
          if ( profile.isTransferType == Profile.CONVERSION ) {
            ( ( UploadDB ) profile ).reffileClause.setLibrary( options.tfRefLibrary
                .getText().toUpperCase() );
            ( ( UploadDB ) profile ).reffileClause.setFile( options.tfRefFile
                .getText().toUpperCase() );
          }
          else if ( profile.isTransferType == Profile.PLAIN ) {
            ( ( UploadPlain ) profile ).reffileClause.setLibrary( options.tfRefLibrary
                .getText().toUpperCase() );
            ( ( UploadPlain ) profile ).reffileClause.setFile( options.tfRefFile
                .getText().toUpperCase() );
          }
          else if ( profile.isTransferType == Profile.SOURCE ) {
            String sRecLen = options.tfRecordLength.getText();
            ( ( UploadSrc ) profile ).hostSrcReclen.set( Integer
                .valueOf( sRecLen ) );
          }
          ( ( Upload ) profile ).hostFileText.set( options.tfFileText.getText() );
          ( ( Upload ) profile ).hostMemberText.set( options.tfMemberText
              .getText() );
          // set Authority
          short isValue = options.coAuthority.getSelectedItemKey();
          ( ( Upload ) profile ).hostAuthority.set( isValue );
        }
        else if ( isHostWriteMode == 2 ) {
          // set member text
          ( ( Upload ) profile ).hostMemberText.set( options.tfMemberText
              .getText() );
        }
      }

      // Set the selected options EbcdicConversion EbcdicToAscii from Options
      short isEbcdicToFrom;
      // Conversion codes: ASCII selected gives 1 for a download and 3 for an upload; any other
      // choice gives 2 for a download and 4 for an upload.
      Checkbox cbEbcdicToFrom = options.cbgEbcdicToFrom.getSelectedCheckbox();
      if ( cbEbcdicToFrom == options.cbAscii ) {
        if ( profile.isDirection == Profile.HOST_TO_PC ) {
          isEbcdicToFrom = 1;
        }
        else {
          isEbcdicToFrom = 3;
        }
      }
      else {
        if ( profile.isDirection == Profile.HOST_TO_PC ) {
          isEbcdicToFrom = 2;
        }
        else {
          isEbcdicToFrom = 4;
        }
      }
      profile.ebcdicConversion.set( isEbcdicToFrom );

      // Set the selected ASCII code page from Options
      profile.asciiCCSID.set( options.coAsciiCodePage.getSelectedItemKey() );
    }
  }

  /**
   * This method evaluates the Reset SQL button
   */

  protected void resetSql() {
    ( ( DownloadDB ) profile ).selectClause.set( "*" );
    ( ( DownloadDB ) profile ).joinClause.set( "" );
    ( ( DownloadDB ) profile ).whereClause.set( "" );
    ( ( DownloadDB ) profile ).groupbyClause.set( "" );
    ( ( DownloadDB ) profile ).havingClause.set( "" );
    ( ( DownloadDB ) profile ).orderbyClause.set( "" );
  }

  /**
   * This method evaluates the Edit SQL button
   */

  protected void editSql() {
    // Editing SQL needs a live connection; offline, only a message is shown.
    if ( cbWorkOnline.getState() ) {
      SqlFrom browseData = new SqlFrom();
      
      if ( browseData.parse( taHostLocation.getText().toUpperCase(), true ) ) {
        SqlEditor editor = new SqlEditor( ( Frame ) getParent(), this,
            transfer, browseData );
        if ( editor != null ) {
          editor.dispose();
        }
        log.showDialog();
      }
      else {
        // display message
        new BMsgBox( ( Frame ) getParent(), this, log.formatB(
            log.get( "IDS_INVALID_PARAMETER" ), GuiResources
                .get( "IDS_HOST_FILE_LOCATION" ) ), false );
      }
    }
    else {
      // display message
      new BMsgBox( ( Frame ) getParent(), this, log
          .get( "IDS_JDTF_WORK_OFFLINE" ), false );
    }
  }

  /**
   * This method evaluates the View SQL button
   */

  protected void viewSql() {
    ( ( Download ) profile ).fromClause.parse( taHostLocation.getText()
        .toUpperCase(), true );
    // The SQL shown is built from the current, possibly unsaved, host location text that was
    // parsed into fromClause just above.
    new SqlViewer( ( Frame ) getParent(), this, ( ( DownloadDB ) profile )
        .getSQL() );
  }

  /**
   * This method evaluates the selected host name and the work online option
   * which can cause a reconnect to the selected host
   */

  protected void reconnectToHost() {
    // A reconnect happens only while online and only when the selection differs from the last host
    // tried.
    if ( cbWorkOnline.getState() ) {
      if ( !coHostName.getSelectedItem().equals( sCurrHost ) ) {
        disconnectFromHost();
        connectToHost();
      }
    }
  }

  /**
   * This method evaluates the work online option which can cause a disconnect
   * to the current host
   */

  protected void disconnectFromHost() {
    transfer.closeConnection();
    log.logObserver.clear();
  }

  /**
   * This method evaluates the work online option which can cause a connection
   * to the selected host
   */

  protected void connectToHost() {
    ConnectionWaiting connWaiting;
    String sHost = coHostName.getSelectedItem();
    // ConnectionWaiting reports failure only by clearing log.bRC, so bRC must be reset to true
    // before each attempt or an earlier failure would be reported again.
    log.bRC = true; // assume success
    // While still being constructed the dialog is not showing, so the connection dialog is
    // parented to wndParent instead.
    if ( isShowing() ) {
      connWaiting = new ConnectionWaiting( ( Frame ) getParent(), this,
          transfer, asAccessData, sHost, true );
    }
    else {
      connWaiting = new ConnectionWaiting( ( Frame ) getParent(), wndParent,
          transfer, asAccessData, sHost, true );
    }
    if ( !log.bRC ) {
      String sMsg = log.format( "IDS_JDTF_WILL_BE_WORKED_OFFLINE", sHost );
      if ( isShowing() ) {
        new BMsgBox( ( Frame ) getParent(), this, sMsg, false );
      }
      else {
        new BMsgBox( ( Frame ) getParent(), ( Frame ) getParent(), sMsg, false );
      }
      // In AWT, Checkbox.setState does not fire an ItemEvent, so unticking here does not call
      // disconnectFromHost through itemStateChanged.
      cbWorkOnline.setState( false );
    }
    else if ( connWaiting.blCheckingCancelled ) {
      cbWorkOnline.setState( false );
    }
    // sCurrHost records the last host tried, even when the attempt failed or was cancelled.
    // reconnectToHost therefore does not retry the same host; ticking Work Online calls
    // connectToHost directly instead.
    sCurrHost = sHost;
  }

  /**
   * This method overwrites the ItemStateChanged event. It calls the
   * reconnectToHost method or the connect/disconnect method, dependent on the
   * work online flag
   * 
   * @param e holds the item event object (e.g. the event source)
   */

  public void itemStateChanged( ItemEvent e ) {
    if ( e.getSource() == coHostName ) {
      reconnectToHost();
    }
    else if ( e.getSource() == cbWorkOnline ) {
      // Toggling Work Online connects or disconnects directly, without checking sCurrHost.
      if ( cbWorkOnline.getState() ) {
        connectToHost();
      }
      else {
        disconnectFromHost();
      }
    }
  }

  /**
   * This method overwrites the dispose method
   */

  public void dispose() {
    // The connection is closed and observers cleared whatever button closed the dialog. Creation
    // is logged only after a confirmed save.
    transfer.closeConnection();
    log.logObserver.clear();
    if ( ( iClosingButton == BUTTON_OK ) && bSave ) {
      log.message( "Edit Profile", "OK", "IDS_PROFILE_CREATION", profile.sName );
    }
    super.dispose();
  }

  /**
   * This method evaluates the OK button
   */

  protected void ok() {
    // check the Profilename
    bSave = false; 
    // Fields are checked in order: name, host location for the direction, then PC location. The
    // first failure shows a message and focuses that field.
    if ( !Profile.isValidName( tfProfileName.getText() ) ) {
      // display message Profile invalid
      new BMsgBox( ( Frame ) getParent(), this, log.formatB(
          log.get( "IDS_INVALID_PARAMETER" ), GuiResources
              .get( "IDS_PROFILE_NAME" ) ), false );
      tfProfileName.requestFocus();
    }
    else if ( ( profile.isDirection == Profile.HOST_TO_PC )
        && !( ( ( Download ) profile ).fromClause.isValid( taHostLocation
            .getText().toUpperCase() ) ) ) {
      // display message host-location invalid
      new BMsgBox( ( Frame ) getParent(), this, log.formatB(
          log.get( "IDS_INVALID_PARAMETER" ), GuiResources
              .get( "IDS_HOST_FILE_LOCATION" ) ), false );
      taHostLocation.requestFocus();
    }
    else if ( ( profile.isDirection == Profile.PC_TO_HOST )
        && !( ( ( Upload ) profile ).intoClause.isValid( taHostLocation
            .getText().toUpperCase() ) ) ) {
      // display message host-location invalid
      new BMsgBox( ( Frame ) getParent(), this, log.formatB(
          log.get( "IDS_INVALID_PARAMETER" ), GuiResources
              .get( "IDS_HOST_FILE_LOCATION" ) ), false );
      taHostLocation.requestFocus();
    }
    else if ( !PCFileName.isValid( tfPcLocation.getText() ) ) {
      // display message PC-location invalid
      new BMsgBox( ( Frame ) getParent(), this, log.formatB( log
          .get( "IDS_INVALID_PARAMETER" ), GuiResources
          .get( "IDS_PC_FILE_LOCATION" ) ), false );
      tfPcLocation.requestFocus();
    }
    else {
      // set Host-name,Host-location,PC-FileName from Host group
      profile.hostName.set( coHostName.getSelectedItem() );
      if ( profile.isDirection == Profile.HOST_TO_PC ) {
        ( ( Download ) profile ).fromClause.set( taHostLocation.getText()
            .toUpperCase() );
        ( ( Download ) profile ).fromClause.parse( taHostLocation.getText()
            .toUpperCase(), true );
      }
      else {
        ( ( Upload ) profile ).intoClause.setClause( taHostLocation.getText()
            .toUpperCase() );
      }
      profile.pcFileName.set( tfPcLocation.getText() );
      // Host name, host location and PC file name are written into the profile before the name
      // check. If the user then declines the overwrite prompt, those values stay on the profile
      // while the dialog remains open, and so does the new sName outside change mode.
      bSave = buildAndCheckProfileName();
    }
    if( bSave ) {
      try {
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        // The dialog closes only when save reports success. The cursor is restored and the log
        // shown even if save fails or throws.
        if ( profile.save() ) {      
          super.ok();
        } 
      }
      finally {
        setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        log.showDialog();
      }
    }
    
  }

  /**
   * This method handles the text values
   * 
   * @param e holds the actual text event object
   */

  public void textValueChanged( TextEvent e ) { 
  }

  /**
   * This method builds the profile name from the edited profile name field and
   * the current direction and tests, if a profile with the same name already
   * exists. If this is the case, it prompts for overwriting.
   * 
   * @return <code>true</code>, if the profile name should be used <br>
   *         <code>false</code>, if the profile name should not be used.  
   */

  protected boolean buildAndCheckProfileName() {
    boolean bRC = false;
    BMsgBox msgbox;
    String sMessage;
    String sOldProfileName = "";

    if ( blChangeProfile ) {
      sOldProfileName = this.profile.sName;
    }

    // Build the profile name
    this.profile.sName = tfProfileName.getText();
    if ( this.profile.isDirection == Profile.HOST_TO_PC ) {
      this.profile.sName = this.profile.sName + ".h2p";
    }
    else if ( this.profile.isDirection == Profile.PC_TO_HOST ) {
      this.profile.sName = this.profile.sName + ".p2h";
    }

    // Check, if the profile already exists
    int i;
    // After the loop, i equals the array length only when no existing name matched, ignoring case.
    for ( i = 0; i < saExistingProfiles.length; i++ ) {
      if ( this.profile.sName.equalsIgnoreCase( saExistingProfiles[ i ] ) ) {
        break;
      }
    }
    if ( i == saExistingProfiles.length ) {
      bRC = true; // profile not found
    }
    else {
      // In change mode, saving under the name the profile already had is not treated as a
      // collision. For example, editing "Sales.h2p" and entering "sales" yields "sales.h2p", which
      // matches the old name ignoring case, so no prompt appears.
      if ( blChangeProfile && sOldProfileName.equalsIgnoreCase( this.profile.sName ) ) {
        bRC = true;
      }
      else {
        sMessage = log.formatB( GuiResources.get( "IDS_OVERWRITE_PROFILE" ),
            this.profile.sName );
        msgbox = new BMsgBox( ( Frame ) getParent(), this, sMessage, true );
        if ( msgbox.iClosingButton == BUTTON_OK ) {
          bRC = true; // overwriting okay
        }
        else if ( blChangeProfile ) {
          this.profile.sName = sOldProfileName;
        }
      }
    }
    return bRC;
  }

  /**
   * This method returns the extension for the current file type
   * 
   * @return the extension for the current file type
   */

  protected String getExtension() {
    // "*.*" is returned for unknown transfer types and for database file types other than 1, 2, 3,
    // 4 and 6.
    String sExtension = "*.*";
    short isFileType;
    switch ( profile.isTransferType ) {
      case Profile.SOURCE:
      case Profile.PLAIN:
        sExtension = ".txt";
        break;
      case Profile.CONVERSION: // database
        isFileType = profile.pcFileType.get();
        switch ( isFileType ) {
          case 1:
            sExtension = ".csv";
            break;
          case 2:
          case 4:
            sExtension = ".txt";
            break;
          case 3:
            sExtension = ".prn";
            break;
          case 6:
            sExtension = ".xls";
            break;
        }
        break;
    }
    return sExtension;
  }

  /**
   * Loads the help page for the edit-profile-dialog.
   */

  protected void help() {
    if ( profile.isDirection == Profile.HOST_TO_PC ) {
      ( ( MainWnd ) getParent() ).loadHelpPage( "help/Confdtf/c_h2ped.htm" );
    }
    else {
      ( ( MainWnd ) getParent() ).loadHelpPage( "help/Confdtf/c_p2hed.htm" );
    }
  }
}
