/*
 * Shows a read-only dialog that lists a transfer profile's settings as parameter and value rows.
 * The constructor runs component creation, layout, listener setup and display in that order.
 * Component creation fills the list from the profile before the base dialog's buttons are set up.
 * fillInfo branches on the profile's direction and transfer type flags and casts the profile to
 * the matching Download, Upload or concrete subtype to read its fields. The runtime class of the
 * profile must agree with those flags, or a cast throws ClassCastException.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMultiColumnList;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.DownloadPlain;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.Upload;
import com.fenrelia.JDTF.profile.UploadDB;
import com.fenrelia.JDTF.profile.UploadPlain;
import com.fenrelia.JDTF.profile.UploadSrc;

import java.awt.Frame;
import java.awt.Window;

/**
 * Creates dialog's panel and shows dialog on the display.
 * Shows profile information
 */

public class ViewProfile 
  extends     BDialog
{

  /**
   * List Width
   */
  protected static final int  LIST_WIDTH    = 500;

  /**
   * Instance of the MultiColumnList with profile info
   */
  public  BMultiColumnList  lcInfo;

  /**
   * Constructor
   * @param frame         Instance of Frame, that contains dialog
   * @param wndParent     Instance of Window, that is the parent of the dialog
   * @param profile       Profile to show
   */
  public ViewProfile(Frame frame, Window wndParent, Profile profile) {

    super(frame, wndParent, GuiResources.get("IDS_VP_TITLE"), 0, 6);

    // The list must exist before layoutComponents sets its bounds, and showDialog comes last so
    // the dialog is fully built and laid out before it is displayed.
    initComponents(profile);
    layoutComponents();
    addListeners();

    showDialog();
  }

  protected void addListeners() {

    super.addListeners();
  }

  /** Creates dialog components */
  protected void initComponents(Profile profile) {

    // The list is created before fillInfo because every row is added to it.
    lcInfo = new BMultiColumnList(this);
    add(lcInfo);

    fillInfo(profile);

    // The base components are set up only after the list is filled, and the OK button is then
    // relabelled with the close caption.
    super.initComponents();

    btOK.setLabel(GuiResources.get("IDS_CLOSE"));
  }

  /** Creates layout for all components on a dialog*/
  protected void layoutComponents() {

    initLayout();

    // The list takes the current offsets at a fixed 500 by 250 size; iTopOffset is then advanced
    // past it plus a 14 pixel gap, so the base layout places its content below the list.
    lcInfo.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH,  250);
    iLeftOffset = lcInfo.getLocation().x;
    iTopOffset += lcInfo.getSize().height + 14;

    super.layoutComponents(lcInfo.getSize().width);
  }

  /** Collects profile info and fill multi column list */
  protected void fillInfo(Profile profile) {

    // initialize List header
    String[] saTitles = new String[2];
    saTitles[0] = GuiResources.get("IDS_PARAMETER");
    saTitles[1] = GuiResources.get("IDS_VALUE");

    int[] iaWidths = new int[2];
    // Integer division gives the first column 500 / 3 = 166 pixels, while the second column is
    // given the whole LIST_WIDTH of 500.
    iaWidths[0] = LIST_WIDTH / 3;
    iaWidths[1] = LIST_WIDTH;
    // The header is set before any rows are added, so every row fills both columns.
    lcInfo.setHeader(saTitles, iaWidths);

    // add record to List
    addRecordToInfo(GuiResources.get("IDS_PROFILE_NAME"), profile.sName);

    // add direction (2 = download)
    if (profile.isDirection == Profile.HOST_TO_PC) {
      // Any direction other than HOST_TO_PC, not only PC_TO_HOST, is labelled as PC to host here.
      addRecordToInfo(GuiResources.get("IDS_DIRECTION"), GuiResources.get("IDS_HOST_TO_PC"));
    } else {
      addRecordToInfo(GuiResources.get("IDS_DIRECTION"), GuiResources.get("IDS_PC_TO_HOST"));
    }

    // add type
    if (profile.isTransferType == Profile.CONVERSION) {
      addRecordToInfo(GuiResources.get("IDS_TRANSFER_TYPE"), GuiResources.get("IDS_DATABASE"));
    } else if (profile.isTransferType == Profile.PLAIN) {
      addRecordToInfo(GuiResources.get("IDS_TRANSFER_TYPE"), GuiResources.get("IDS_PLAIN"));
    } else if (profile.isTransferType == Profile.SOURCE) {
      addRecordToInfo(GuiResources.get("IDS_TRANSFER_TYPE"), GuiResources.get("IDS_SOURCE"));
    }

    // add host name
    addRecordToInfo(GuiResources.get("IDS_NAME"), profile.hostName.get());

    // add host file location
    if (profile.isDirection == Profile.HOST_TO_PC) {
      // A download reads its host location from fromClause and an upload from
      // intoClause.getClause(), so the cast follows the direction flag.
      addRecordToInfo(GuiResources.get("IDS_HOST_FILE_LOCATION"), ((Download)profile).fromClause.get());
    } else {
      addRecordToInfo(GuiResources.get("IDS_HOST_FILE_LOCATION"), ((Upload)profile).intoClause.getClause());
    }


    //  add SQL request if necessary
    if (profile.isDirection == Profile.HOST_TO_PC &&  profile.isTransferType == Profile.CONVERSION) {
      // The SQL row appears only for a database download, and the profile must be a DownloadDB for
      // this cast.
      addRecordToInfo(GuiResources.get("IDS_REQUEST"),((DownloadDB)profile).getSQL());
    }

    // add host write mode
    if (profile.isDirection == Profile.PC_TO_HOST) {
      // Write modes 1 to 4 each map to one caption; any other value adds no row.
      switch (((Upload)profile).hostWriteMode.get()) {

        case 1 :
          addRecordToInfo(GuiResources.get("IDS_HOST_WRITE_MODE"), GuiResources.get("IDS_HOST_CREATE_FILE"));
        break;

        case 2 :
          addRecordToInfo(GuiResources.get("IDS_HOST_WRITE_MODE"), GuiResources.get("IDS_HOST_CREATE_MEMBER"));
        break;

        case 3 :
          addRecordToInfo(GuiResources.get("IDS_HOST_WRITE_MODE"), GuiResources.get("IDS_HOST_REPLACE_MEMBER"));
        break;

        case 4 :
          addRecordToInfo(GuiResources.get("IDS_HOST_WRITE_MODE"), GuiResources.get("IDS_HOST_APPEND_MEMBER"));
        break;
      }

      // add data only when mode to create file is selected
      // ==================================================
      if (((Upload)profile).hostWriteMode.get() == 1) {

        // The rows added here depend on the transfer type: database and plain uploads show the
        // reference library and file, while a source upload shows its record length turned into
        // text with String.valueOf.
        if (profile.isDirection == Profile.PC_TO_HOST) {
          if (profile.isTransferType == Profile.CONVERSION) {
            addRecordToInfo(GuiResources.get("IDS_REF_LIBRARY"), ((UploadDB)profile).reffileClause.getLibrary());
            addRecordToInfo(GuiResources.get("IDS_REF_FILE"), ((UploadDB)profile).reffileClause.getFile());
          } else if (profile.isTransferType == Profile.PLAIN) {
            addRecordToInfo(GuiResources.get("IDS_REF_LIBRARY"), ((UploadPlain)profile).reffileClause.getLibrary());
            addRecordToInfo(GuiResources.get("IDS_REF_FILE"), ((UploadPlain)profile).reffileClause.getFile());

          } else if (profile.isTransferType == Profile.SOURCE) {
            addRecordToInfo(GuiResources.get("IDS_RECORD_LENGTH"), String.valueOf(((UploadSrc)profile).hostSrcReclen.get()));
          }
        }

        // File text, member text and authority rows are added only in write mode 1; mode 2 adds
        // just the member text, and modes 3 and 4 add nothing more.
        addRecordToInfo(GuiResources.get("IDS_FILE_TEXT"), ((Upload)profile).hostFileText.get());
        addRecordToInfo(GuiResources.get("IDS_MEMBER_TEXT"), ((Upload)profile).hostMemberText.get());

        // Authority values 1 to 4 map to captions; other values add no row.
        switch (((Upload)profile).hostAuthority.get()) {

          case 1 :
            addRecordToInfo(GuiResources.get("IDS_AUTHORITY"), GuiResources.get("IDS_HOST_AUT_READ"));
          break;

          case 2 :
            addRecordToInfo(GuiResources.get("IDS_AUTHORITY"), GuiResources.get("IDS_HOST_AUT_READ_WRITE"));
          break;

          case 3 :
            addRecordToInfo(GuiResources.get("IDS_AUTHORITY"), GuiResources.get("IDS_HOST_AUT_ALL"));
          break;

          case 4 :
            addRecordToInfo(GuiResources.get("IDS_AUTHORITY"), GuiResources.get("IDS_HOST_AUT_NONE"));
          break;
        }

      } else if (((Upload)profile).hostWriteMode.get() == 2) {
        addRecordToInfo(GuiResources.get("IDS_MEMBER_TEXT"), ((Upload)profile).hostMemberText.get());
      }
    }

    // add PC file location
    addRecordToInfo(GuiResources.get("IDS_PC_FILE_LOCATION"), profile.pcFileName.get());

    // add PC file type for database transfer
    if (profile.isTransferType == Profile.CONVERSION) {

      // The PC file type is shown only for database transfers. Values 1, 2, 3, 4 and 6 map to
      // captions, so 5 or any other value adds no row.
      switch (profile.pcFileType.get()) {
        case 1   :
          addRecordToInfo(GuiResources.get("IDS_PC_FILE_TYPE"), GuiResources.get("IDS_CSV"));
        break;
        case 3   :
          addRecordToInfo(GuiResources.get("IDS_PC_FILE_TYPE"), GuiResources.get("IDS_PRN"));
        break;
        case 2   :
          addRecordToInfo(GuiResources.get("IDS_PC_FILE_TYPE"), GuiResources.get("IDS_TAB"));
        break;
        case 4 :
          addRecordToInfo(GuiResources.get("IDS_PC_FILE_TYPE"), GuiResources.get("IDS_NODLM"));
        break;
        case 6   :
          addRecordToInfo(GuiResources.get("IDS_PC_FILE_TYPE"), GuiResources.get("IDS_XLS"));
        break;
      }
    }

    if (profile.isDirection == Profile.HOST_TO_PC) {

      // add PC write mode for download
      switch (((Download)profile).pcWriteMode.get()) {

        // Download write mode 1 maps to create and 2 to append; other values add no row.
        case 1  :
          addRecordToInfo(GuiResources.get("IDS_PC_WRITE_MODE"), GuiResources.get("IDS_PC_CREATE"));
        break;

        case 2  :
          addRecordToInfo(GuiResources.get("IDS_PC_WRITE_MODE"), GuiResources.get("IDS_PC_APPEND"));
        break;

      }

      // add preserve field length
      if (((Download)profile).pcPreserveFieldLength.get()) {
        // The yes and no captions come from the shared GuiCommonResources rather than this
        // package's resources.
        addRecordToInfo(GuiResources.get("IDS_PRESERVE_FIELD_LENGTH"), GuiCommonResources.get("IDS_YES"));
      } else {
        addRecordToInfo(GuiResources.get("IDS_PRESERVE_FIELD_LENGTH"), GuiCommonResources.get("IDS_NO"));
      }

      // add preserve leading zeros
      if (((Download)profile).pcLeadingZeroes.get()) {
        addRecordToInfo(GuiResources.get("IDS_PRESERVE_LEADING_ZEROES"), GuiCommonResources.get("IDS_YES"));
      } else {
        addRecordToInfo(GuiResources.get("IDS_PRESERVE_LEADING_ZEROES"), GuiCommonResources.get("IDS_NO"));
      }
    }

    // add decimal symbol
    int iDecimalSymbol =-1;
    // iDecimalSymbol starts at -1, and only database and plain transfers overwrite it, so a source
    // transfer keeps -1 and the switch below adds no decimal row.
    if (profile.isTransferType == Profile.CONVERSION) {

      if (profile.isDirection == Profile.HOST_TO_PC) {
        // The decimal value is read from the concrete subclass that matches both direction and
        // type, for example DownloadDB for a database download.
        iDecimalSymbol = ((DownloadDB)profile).pcDecimalSymbolIsDot.get();
      } else {
        iDecimalSymbol = ((UploadDB)profile).pcDecimalSymbolIsDot.get();
      }

    } else if (profile.isTransferType == Profile.PLAIN) {

      if (profile.isDirection == Profile.HOST_TO_PC) {
        iDecimalSymbol = ((DownloadPlain)profile).pcDecimalSymbolIsDot.get();
      } else {
        iDecimalSymbol = ((UploadPlain)profile).pcDecimalSymbolIsDot.get();
      }

    }
    
        // add decimal symbol
    switch (iDecimalSymbol) {
      // Value 1 shows a dot and 2 a comma; -1 or any other value adds no row.
      case 1 :
        addRecordToInfo(GuiResources.get("IDS_DECIMAL_SYMBOL"), GuiResources.get("IDS_DOT"));
      break;

      case 2 :
        addRecordToInfo(GuiResources.get("IDS_DECIMAL_SYMBOL"), GuiResources.get("IDS_COMMA"));
      break;
    }

    // add hexadecimal as char
    if (profile.flagHexAsChar.get()) {
      // This row and the code page row are added for every profile, whatever its direction or
      // type.
      addRecordToInfo(GuiResources.get("IDS_HEX_AS_CHAR"), GuiCommonResources.get("IDS_YES"));
    } else {
      addRecordToInfo(GuiResources.get("IDS_HEX_AS_CHAR"), GuiCommonResources.get("IDS_NO"));
    }

    // add ASCII code page
    addRecordToInfo(GuiResources.get("IDS_ASCII_CODE_PAGE"), String.valueOf(profile.asciiCCSID.get()));

    // add EBCDIC to ? (from ?) conversion select
    switch (profile.ebcdicConversion.get()) {

      // Values 3 and 1 both show ASCII, and every other value, including 2, falls to default and
      // shows ANSI, so this row is always present.
      case 3 :
      case 1 :

        // EBCDIC to/from ASCII
        addRecordToInfo(GuiResources.get("IDS_EBCDIC_TO_FROM"), GuiResources.get("IDS_ASCII"));
      break;

      default :

        // EBCDIC to/from ANSI
        addRecordToInfo(GuiResources.get("IDS_EBCDIC_TO_FROM"), GuiResources.get("IDS_ANSI"));
      break;
    }

    // add EOL for download
    if (profile.isDirection == Profile.HOST_TO_PC) {
      // End of line values map as 1 to CR LF, 2 to CR and 3 to LF; other values add no row.
      switch (((Download)profile).endOfLine.get()) {

        case 2 :
          addRecordToInfo(GuiResources.get("IDS_END_OF_LINE"), GuiResources.get("IDS_CR"));
        break;

        case 3 :
          addRecordToInfo(GuiResources.get("IDS_END_OF_LINE"), GuiResources.get("IDS_LF"));
        break;

        case 1 :
          addRecordToInfo(GuiResources.get("IDS_END_OF_LINE"), GuiResources.get("IDS_CR_LF"));
        break;
      }
    }
  }

  /**
   * Adds record to the MultiColumnList
   * @param sParameter    Parameter name
   * @param sValue        Parameter value
   */
  protected void addRecordToInfo(String sParameter, String sValue) {

    // A new two element array is built on each call, and rows appear in the list in the order
    // fillInfo calls this method.
    String[] saValues = new String[2];
    saValues[0] = sParameter;
    saValues[1] = sValue;

    lcInfo.addItem(saValues);
  }
}
