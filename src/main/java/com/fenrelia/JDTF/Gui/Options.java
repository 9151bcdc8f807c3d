/*
 * Builds and runs the transfer options dialog, a property sheet whose pages and controls depend on
 * the profile's direction and transfer type. The constructor creates the controls from the
 * profile's current values, places them by hand with absolute bounds, sets their enabled state and
 * only then attaches listeners, before selecting the basic page and showing the dialog. Changes to
 * the file type, the host write mode or the preserve-field-length box rerun updateControls, which
 * keeps dependent controls consistent, while edits to the reference library or file rerun
 * updateRefFile. OK checks the additional-page inputs when a PC-to-host profile uses host write
 * mode key 1 before handing over to the base sheet. The browse and DDS buttons open a Browser only
 * when working online.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BChoice;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BPropertyPage;
import com.fenrelia.GuiCommon.BPropertySheet;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.HostSrcReclen;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.SqlFrom;
import com.fenrelia.JDTF.profile.Upload;
import com.fenrelia.JDTF.profile.UploadDB;
import com.fenrelia.JDTF.profile.UploadPlain;
import com.fenrelia.JDTF.profile.UploadSrc;
import com.fenrelia.JPSPClient.JPSPClient;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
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

/**
 * The options dialog.
 */
public class Options extends BPropertySheet implements ItemListener, TextListener {

    /**
     * Sizes passed to the BTextField constructors: the source record-length field gets
     * MAX_HOST_RECORD_LENGTH, and both host text fields get MAX_HOST_FILE_TEXT.
     */
    protected static final int  MAX_HOST_RECORD_LENGTH = 5;
    protected static final int  MAX_HOST_FILE_TEXT = 50;

    /**
     * Page keys given to the BPropertyPage constructors; selectPage uses them to open the basic
     * page at start and to jump to the additional page when ok() rejects an input.
     */
    protected static final String PAGE_KEY_BASIC = "Basic";
    protected static final String PAGE_KEY_ADDITIONAL = "Additional";
    protected static final String PAGE_KEY_CP_CONVERSION = "Code page conversion";
    
    /**
     * pageAdditional is created only for PC-to-host profiles and stays null otherwise;
     * updateControls and layoutComponents rely on that to skip the additional-page logic.
     */
    protected BPropertyPage pageBasic;
    protected BPropertyPage pageAdditional;
    protected BPropertyPage pageCodePageConversion;
    
    /**
     * Only one write-mode label and choice exist per dialog, the PC one for host-to-PC and the
     * host one for PC-to-host, and layoutBasicPage sizes the label column from whichever labels
     * were created.
     */
    protected Label lblHostWriteMode;
    protected Label lblPcWriteMode;
    protected Label lblPcFileType;
    protected Label lblDecimalSymbol;
    protected Label lblEndOfLine;

    /**
     * Choices are keyed by short values: selectByKey seeds them from the profile and
     * getSelectedItemKey reads them back. The fields are public, so their selections can be read
     * outside this class.
     */
    public BChoice coHostWriteMode;
    public BChoice coPcWriteMode;
    public BChoice coPcFileType;
    public BChoice coDecimalSymbol;
    public BChoice coEndOfLine;

    /**
     * cbPreserveFieldLength exists only for host-to-PC profiles, cbPreserveLeadingZeroes only for
     * host-to-PC conversion or plain transfers, and cbHexAsChar for every profile.
     */
    public Checkbox cbPreserveFieldLength;
    public Checkbox cbPreserveLeadingZeroes;
    public Checkbox cbHexAsChar;

    /**
     * Reference library and file controls are created only for PC-to-host conversion or plain
     * transfers.
     */
    protected Label lblRefLibrary;
    protected Label lblRefFile;
    
    /**
     * Record-length controls are created only for PC-to-host source transfers, so they and the
     * reference controls never exist together.
     */
    protected Label lblRecordLength;
    protected Label lblBytes;

    protected Label lblFileText;
    protected Label lblMemberText;
    protected Label lblAuthority;

    protected BButton btRefLibraryBrowse;
    protected BButton btRefFileBrowse;
    protected BButton btDds;

    /**
     * A non-null tfRefLibrary means tfRefFile and all three buttons were created too; addListeners
     * tests only tfRefLibrary on that basis.
     */
    public BTextField tfRefLibrary;
    public BTextField tfRefFile;

    public BTextField tfRecordLength;

    public BTextField tfFileText;
    public BTextField tfMemberText;

    public BChoice coAuthority;
    
    protected Label lblEbcdicToFrom;
    protected Label lblAsciiCodePage;
    protected Label lblEbcdicCodePage;
    protected Label lblEbcdicCodePageValue;
    protected BGroupBoxPanel panEbcdicToFrom;
    /**
     * The group makes cbAscii and cbAnsi mutually exclusive radio buttons inside the titled panel.
     */
    protected CheckboxGroup cbgEbcdicToFrom;
    protected Checkbox cbAscii;
    protected Checkbox cbAnsi;
    public BChoice coAsciiCodePage;
    
    /**
     * profile and log are taken from transfer, and transfer.csSupport receives ASCII code-page
     * changes as soon as the user selects one.
     */
    protected Transfer transfer;
    protected Profile profile;
    /**
     * When false, the browse and DDS buttons show an offline message instead of opening a Browser.
     */
    protected boolean blWorkOnline;
    /**
     * Host CCSID kept as text; it is parsed to an integer for code-page lookups, so a non-numeric
     * value makes new Integer or Integer.valueOf throw NumberFormatException.
     */
    protected String sHostCCSID;
    protected Log log;

    /**
     * Constructor.
     * 
     * @param frame the parent frame
     * @param wndParent the parent window
     * @param transfer the transfer
     * @param blWorkOnline JDTF working on line with database
     * @param sHostCCSID the host CCSID
     */
    public Options(
        Frame frame,
        Window wndParent,
        Transfer transfer,
        boolean blWorkOnline,
        String sHostCCSID) {
        super(frame, wndParent, GuiResources.get("IDS_O_TITLE"), 0, UNDERLINE);
        // The SSL image is shown only when the client's static SSL flag is set.
        if (JPSPClient.bSSLFlag) {
        	setImage("ssl.gif");
        }
        this.transfer = transfer;
        // profile must be set before initComponents, because every init and layout method branches
        // on its direction and transfer type.
        this.profile = this.transfer.profile;
        this.blWorkOnline = blWorkOnline;
        this.sHostCCSID = sHostCCSID;
        this.log = transfer.log;

        // Order matters: controls must exist before layout gives them bounds and before
        // updateControls enables or disables them, and listeners are attached last, once the
        // initial state is in place.
        initComponents();
        layoutComponents();
        updateControls();
        addListeners();

        selectPage(PAGE_KEY_BASIC);
        showDialog();
    }

    /**
     * Add the listeners.
     */
    protected void addListeners() {
        // Base sheet listeners come first; the null checks below skip controls this profile never
        // created.
        super.addListeners();

        if (coPcFileType != null) {
            coPcFileType.addItemListener(this);
        }
        if (coHostWriteMode != null) {
            coHostWriteMode.addItemListener(this);
        }
        if (cbPreserveFieldLength != null) {
            cbPreserveFieldLength.addItemListener(this);
        }
        
        // Only tfRefLibrary is tested because the two reference fields and three buttons are
        // always created together.
        if (tfRefLibrary != null) {
            tfRefLibrary.addTextListener(this);
            btRefLibraryBrowse.addActionListener(this);
            tfRefFile.addTextListener(this);
            btRefFileBrowse.addActionListener(this);
            btDds.addActionListener(this);
        }
        
        if (coAsciiCodePage != null) {
        	coAsciiCodePage.addItemListener(this);
        }
    }

    /**
     * Create the components.
     */
    protected void initComponents() {
        super.initComponents();

        // Pages are passed to addPage in the order basic, additional (PC-to-host only), code page
        // conversion, and layoutComponents follows the same order.
        initBasicPage();
        // direction 1: PC to host
        if (profile.isDirection == Profile.PC_TO_HOST) {
            initAdditionalPage();
        }
        initCodePageConversionPage();
        
        // Puts the caret at the start of each prefilled text field that exists for this profile.
        if (tfRefLibrary != null) {
            tfRefLibrary.setCaretPosition(0);
        }
        if (tfRefFile != null) {
            tfRefFile.setCaretPosition(0);
        }
        if (tfRecordLength != null) {
            tfRecordLength.setCaretPosition(0);
        }
        if (tfFileText != null) {
            tfFileText.setCaretPosition(0);
        }
        if (tfMemberText != null) {
            tfMemberText.setCaretPosition(0);
        }
    }

    /**
     * Create the basic page.
     */
    protected void initBasicPage() {
        pageBasic = new BPropertyPage(
            this,
            GuiResources.get("IDS_TAB_BASIC"),
            PAGE_KEY_BASIC);
        // With a null layout nothing is placed automatically; every control added here must get
        // bounds in layoutBasicPage.
        pageBasic.setLayout(null);
        addPage(pageBasic);

        // direction 2: host to PC
        if (profile.isDirection == Profile.HOST_TO_PC) {
            // Host-to-PC profiles are cast to Download here and PC-to-host ones to Upload, so the
            // profile's class has to match isDirection or the cast throws ClassCastException.
            lblPcWriteMode = new Label(GuiResources.get("IDS_PC_WRITE_MODE")+":");
            pageBasic.add(lblPcWriteMode);

            coPcWriteMode = new BChoice();
            pageBasic.add(coPcWriteMode);
            coPcWriteMode.add(
                GuiResources.get("IDS_PC_CREATE"),
                (short) 1);
            coPcWriteMode.add(
                GuiResources.get("IDS_PC_APPEND"),
                (short) 2);
            coPcWriteMode.selectByKey(((Download) profile).pcWriteMode.get());

        } else {
            lblHostWriteMode = new Label(GuiResources.get("IDS_HOST_WRITE_MODE")+":");
            pageBasic.add(lblHostWriteMode);

            coHostWriteMode = new BChoice();
            pageBasic.add(coHostWriteMode);
            coHostWriteMode.add(
                GuiResources.get("IDS_HOST_CREATE_FILE"),
                (short) 1);
            coHostWriteMode.add(
                GuiResources.get("IDS_HOST_CREATE_MEMBER"),
                (short) 2);
            coHostWriteMode.add(
                GuiResources.get("IDS_HOST_REPLACE_MEMBER"),
                (short) 3);
            coHostWriteMode.add(
                GuiResources.get("IDS_HOST_APPEND_MEMBER"),
                (short) 4);
            coHostWriteMode.selectByKey(
                ((Upload) profile).hostWriteMode.get());
        }

        if (profile.isTransferType == Profile.CONVERSION) {
            lblPcFileType = new Label(GuiResources.get("IDS_PC_FILE_TYPE")+":");
            pageBasic.add(lblPcFileType);

            coPcFileType = new BChoice();
            pageBasic.add(coPcFileType);
            // Keys are added out of numeric order, so the list shows 1, 3, 6, 2, 4; updateControls
            // tests these keys, never list positions, so reordering the entries is harmless while
            // changing a key is not.
            coPcFileType.add(
                GuiResources.get("IDS_CSV"),
                (short) 1);
            coPcFileType.add(
                GuiResources.get("IDS_PRN"),
                (short) 3);
            coPcFileType.add(
            	GuiResources.get("IDS_XLS"),
        		(short) 6);
            coPcFileType.add(
                GuiResources.get("IDS_TAB"),
                (short) 2);
            coPcFileType.add(
                GuiResources.get("IDS_NODLM"),
                (short) 4);
            coPcFileType.selectByKey(profile.pcFileType.get());
        }

        if (profile.isTransferType == Profile.CONVERSION
            || profile.isTransferType == Profile.PLAIN) {

            // Decimal symbol, dot key 1 or comma key 2, applies to conversion and plain transfers
            // and is read through the direction-specific cast.
            lblDecimalSymbol = new Label(GuiResources.get("IDS_DECIMAL_SYMBOL")+":");
            pageBasic.add(lblDecimalSymbol);

            coDecimalSymbol = new BChoice();
            pageBasic.add(coDecimalSymbol);
            coDecimalSymbol.add(
                GuiResources.get("IDS_DOT"),
                (short) 1);
            coDecimalSymbol.add(
                GuiResources.get("IDS_COMMA"),
                (short) 2);
            if (profile.isDirection == Profile.HOST_TO_PC) {
                coDecimalSymbol.selectByKey(
                    ((Download) profile).pcDecimalSymbolIsDot.get());
            } else {
                coDecimalSymbol.selectByKey(
                    ((Upload) profile).pcDecimalSymbolIsDot.get());
            }
        }

        if (profile.isDirection == Profile.HOST_TO_PC) {
            // End-of-line and the preserve options are offered only for downloads.
            lblEndOfLine = new Label(GuiResources.get("IDS_END_OF_LINE")+":");
            pageBasic.add(lblEndOfLine);

            coEndOfLine = new BChoice();
            pageBasic.add(coEndOfLine);
            coEndOfLine.add(
                GuiResources.get("IDS_CR_LF"),
                (short) 1);
            coEndOfLine.add(
                GuiResources.get("IDS_CR"),
                (short) 2);
            coEndOfLine.add(
                GuiResources.get("IDS_LF"),
                (short) 3);
            coEndOfLine.selectByKey(
                ((Download) profile).endOfLine.get());

            cbPreserveFieldLength = new Checkbox(
                GuiResources.get("IDS_PRESERVE_FIELD_LENGTH"));
            pageBasic.add(cbPreserveFieldLength);
            cbPreserveFieldLength.setState(
            	((Download) profile).pcPreserveFieldLength.get());
            
            if (profile.isTransferType == Profile.CONVERSION
                || profile.isTransferType == Profile.PLAIN) {
                // For source downloads this box stays null while cbPreserveFieldLength exists,
                // which the null checks in updateControls and layoutBasicPage cover.
                cbPreserveLeadingZeroes = new Checkbox(
                    GuiResources.get("IDS_PRESERVE_LEADING_ZEROES"));
                pageBasic.add(cbPreserveLeadingZeroes);
                cbPreserveLeadingZeroes.setState(
                	((Download) profile).pcLeadingZeroes.get());
            }
        }

        cbHexAsChar = new Checkbox(
            GuiResources.get("IDS_HEX_AS_CHAR"));
        pageBasic.add(cbHexAsChar);
        cbHexAsChar.setState(
        	profile.flagHexAsChar.get());
    }

    /**
     * Create the additional page.
     */
    protected void initAdditionalPage() {
    	
    	// Called only for PC-to-host profiles, so the casts to Upload and its subclasses below
    	// assume an upload profile of the matching type.
    	String sText = null;
    	
        pageAdditional = new BPropertyPage(
            this,
            GuiResources.get("IDS_TAB_ADDITIONAL"),
            PAGE_KEY_ADDITIONAL);
        pageAdditional.setLayout(null);
        addPage(pageAdditional);

        if (profile.isTransferType == Profile.CONVERSION
            || profile.isTransferType == Profile.PLAIN) {

            lblRefLibrary = new Label(GuiResources.get("IDS_REF_LIBRARY")+":");
            pageAdditional.add(lblRefLibrary);
            // The reference clause is read from UploadDB for conversion transfers and from
            // UploadPlain for plain ones, first the library and then the file.
            tfRefLibrary = new BTextField(
            	10,
            	" ",
            	false,
            	"0123456789",
            	false);
            // getParent() must be a MainWnd, whose mainFont styles every text field on this page;
            // any other parent type throws ClassCastException.
            tfRefLibrary.setFont(((MainWnd) getParent()).mainFont);
            pageAdditional.add(tfRefLibrary);
            tfRefLibrary.setBackground(
                new Color(SystemColor.window.getRGB()));
            tfRefLibrary.setCase(2);
            if (profile.isTransferType == Profile.CONVERSION) {
            	sText = ((UploadDB)profile).reffileClause.getLibrary();
            } else {
               	sText = ((UploadPlain)profile).reffileClause.getLibrary();
            }
            tfRefLibrary.setText(sText);
            btRefLibraryBrowse = new BButton("...");
            pageAdditional.add(btRefLibraryBrowse);

            lblRefFile = new Label(GuiResources.get("IDS_REF_FILE")+":");
            pageAdditional.add(lblRefFile);
            tfRefFile = new BTextField(
             	10,
               	" ",
               	false,
               	"0123456789",
               	false);
            tfRefFile.setFont(((MainWnd) getParent()).mainFont);
            pageAdditional.add(tfRefFile);
            tfRefFile.setBackground(
                new Color(SystemColor.window.getRGB()));
            tfRefFile.setCase(2);
            if (profile.isTransferType == Profile.CONVERSION) {
            	sText = ((UploadDB)profile).reffileClause.getFile();
            } else {
               	sText = ((UploadPlain)profile).reffileClause.getFile();
            }
            tfRefFile.setText(sText);
            btRefFileBrowse = new BButton("...");
            pageAdditional.add(btRefFileBrowse);
            
            btDds = new BButton(GuiResources.get("IDS_DDS"));
            pageAdditional.add(btDds);

        } else if (profile.isTransferType == Profile.SOURCE) {

            lblRecordLength = new Label(GuiResources.get("IDS_RECORD_LENGTH")+":");
            pageAdditional.add(lblRecordLength);

            // Only source transfers get the record-length field, restricted to digits.
            tfRecordLength = new BTextField(
                MAX_HOST_RECORD_LENGTH,
                "0123456789",
                true);
            tfRecordLength.setFont(((MainWnd) getParent()).mainFont);
            pageAdditional.add(tfRecordLength);
            tfRecordLength.setBackground(
                new Color(SystemColor.window.getRGB()));
            // The stored record length is shown as decimal text; ok() later checks the edited text
            // with HostSrcReclen.isValid.
            sText = String.valueOf(((UploadSrc)profile).hostSrcReclen.get());
            tfRecordLength.setText(sText);
            lblBytes = new Label(GuiResources.get("IDS_BYTES"));
            pageAdditional.add(lblBytes);
        }
        
        // File text, member text and authority are added for every PC-to-host transfer type, after
        // any type-specific rows.
        lblFileText = new Label(GuiResources.get("IDS_FILE_TEXT")+":");
        pageAdditional.add(lblFileText);

        tfFileText = new BTextField(MAX_HOST_FILE_TEXT);
        tfFileText.setFont(((MainWnd) getParent()).mainFont);
        pageAdditional.add(tfFileText);
        tfFileText.setBackground(
            new Color(SystemColor.window.getRGB()));
        tfFileText.setText(((Upload)profile).hostFileText.get());

        lblMemberText = new Label(GuiResources.get("IDS_MEMBER_TEXT")+":");
        pageAdditional.add(lblMemberText);

        tfMemberText = new BTextField(MAX_HOST_FILE_TEXT);
        tfMemberText.setFont(((MainWnd) getParent()).mainFont);
        pageAdditional.add(tfMemberText);
        tfMemberText.setBackground(
            new Color(SystemColor.window.getRGB()));
        tfMemberText.setText(
        	((Upload)profile).hostMemberText.get());

        lblAuthority = new Label(GuiResources.get("IDS_AUTHORITY")+":");
        pageAdditional.add(lblAuthority);

        // Authority keys 1 to 4 map to read, read/write, all and none, seeded from the upload
        // profile.
        coAuthority = new BChoice();
        pageAdditional.add(coAuthority);
        coAuthority.add(GuiResources.get("IDS_HOST_AUT_READ"),
            (short) 1);
        coAuthority.add(GuiResources.get("IDS_HOST_AUT_READ_WRITE"),
            (short) 2);
        coAuthority.add(GuiResources.get("IDS_HOST_AUT_ALL"),
            (short) 3);
        coAuthority.add(GuiResources.get("IDS_HOST_AUT_NONE"),
            (short) 4);
        coAuthority.selectByKey(
                ((Upload)profile).hostAuthority.get());
    }
    
    /**
     * Create the code page conversion page.
     */
    protected void initCodePageConversionPage() {
    	
    	// The transfer's CharSet supplies the host language name shown next to the CCSID and the
    	// PC code pages paired with it.
    	CharSet cs = transfer.csSupport;

        pageCodePageConversion = new BPropertyPage(
            this,
            GuiResources.get("IDS_TAB_CP_CONV"),
            PAGE_KEY_CP_CONVERSION);
        pageCodePageConversion.setLayout(null);
        addPage(pageCodePageConversion);
        
        lblEbcdicCodePage = new Label(
            GuiResources.get("IDS_EBCDIC_CODE_PAGE")+":");
        pageCodePageConversion.add(lblEbcdicCodePage);
        lblEbcdicCodePageValue = new Label(sHostCCSID+" ("+cs.getHostLanguage(sHostCCSID)+")");
        pageCodePageConversion.add(lblEbcdicCodePageValue);
        
        lblAsciiCodePage = new Label(
            GuiResources.get("IDS_ASCII_CODE_PAGE")+":");
        pageCodePageConversion.add(lblAsciiCodePage);
        
        coAsciiCodePage = new BChoice();
        pageCodePageConversion.add(coAsciiCodePage);
        
        // The loop starts at index 1, so the first array element is never offered; an array of
        // length 0 or 1 leaves the choice empty, and a null result is skipped.
        int[] iaCP = cs.getPCCodePages(new Integer(sHostCCSID));
    	if (iaCP != null) {
            for (int i = 1; i < iaCP.length; i++) {
            	coAsciiCodePage.add(
            		String.valueOf(iaCP[i]),
            		(short)iaCP[i]);
            }
    	}
        // The profile's ASCII CCSID is cast to short for the key, so a value outside the short
        // range would wrap to a different key.
        coAsciiCodePage.selectByKey((short)profile.asciiCCSID.get());
        
        panEbcdicToFrom = new BGroupBoxPanel(
          GuiResources.get("IDS_EBCDIC_TO_FROM"));
        panEbcdicToFrom.setLayout(null);
        pageCodePageConversion.add(panEbcdicToFrom);
        cbgEbcdicToFrom = new CheckboxGroup();
        // cbAscii starts selected; the stored profile value below may switch the selection to
        // cbAnsi.
        cbAscii = new Checkbox(
        	GuiResources.get("IDS_ASCII"),
        	cbgEbcdicToFrom,
        	true);
        panEbcdicToFrom.add(cbAscii);
        cbAnsi = new Checkbox(
        	GuiResources.get("IDS_ANSI"),
        	cbgEbcdicToFrom,
        	false);
        panEbcdicToFrom.add(cbAnsi);
        
        // Only stored values 1 and 3 keep the ASCII button; any other value, for example 2,
        // selects ANSI.
        if (profile.ebcdicConversion.get() != 3 &&
        	profile.ebcdicConversion.get() != 1) {
        	cbgEbcdicToFrom.setSelectedCheckbox(cbAnsi);
        } else {
        	cbgEbcdicToFrom.setSelectedCheckbox(cbAscii);
        }
    }
    
    /**
     * Layout the components.
     */
    protected void layoutComponents() {
        // The additional page is laid out only when it exists, and the base class lays out the
        // sheet last, after every page has its size.
        layoutBasicPage();
        if (profile.isDirection == Profile.PC_TO_HOST) {
            layoutAdditionalPage();
        }
        layoutCodePageConversionPage();
        
        super.layoutComponents();
    }

    /**
     * Layout the basic page.
     */
    protected void layoutBasicPage() {
        // iLeftOffset and iTopOffset are cursors shared by all layout methods, so each page resets
        // them to 14 before placing its first row.
        iLeftOffset = 14;
        iTopOffset = 14;

        // The label column is as wide as the widest existing label, so every choice starts at the
        // same x; labels of 90 and 120 pixels give a 130-pixel column and choices at 14 + 130 + 10
        // = 154.
        FontMetrics fm = getGraphics().getFontMetrics();
        int iLabelWidth;
        if (profile.isDirection == Profile.HOST_TO_PC) {
            iLabelWidth = fm.stringWidth(lblPcWriteMode.getText());
        } else {
            iLabelWidth = fm.stringWidth(lblHostWriteMode.getText());
        }

        if (coPcFileType != null) {
            iLabelWidth =
                Math.max(fm.stringWidth(lblPcFileType.getText()), iLabelWidth);
        }
        
        if (coDecimalSymbol != null) {
            iLabelWidth =
                Math.max(fm.stringWidth(lblDecimalSymbol.getText()), iLabelWidth);
        }

        if (coEndOfLine != null) {
            iLabelWidth =
                Math.max(fm.stringWidth(lblEndOfLine.getText()), iLabelWidth);
        }
        
        if (coPcWriteMode != null) {
            lblPcWriteMode.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
            // Each row is 24 pixels high and advances iTopOffset by 38, leaving a 14-pixel gap;
            // the first row leaves iLeftOffset moved right.
            iLeftOffset += lblPcWriteMode.getSize().width+10;
            coPcWriteMode.setBounds(
                iLeftOffset,
                iTopOffset,
                200,
                24);

            iTopOffset += 38;
        }

        if (coHostWriteMode != null) {
            lblHostWriteMode.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
            iLeftOffset += lblHostWriteMode.getSize().width+10;
            coHostWriteMode.setBounds(
                iLeftOffset,
                iTopOffset,
                200,
                24);

            iTopOffset += 38;
        }

        if (coPcFileType != null) {
        	// Later rows reset iLeftOffset to 14 before their label, since the previous row left
        	// it at the choice's x.
        	iLeftOffset = 14;
            lblPcFileType.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
            iLeftOffset += lblPcFileType.getSize().width+10;
            coPcFileType.setBounds(
                iLeftOffset,
                iTopOffset,
                200,
                24);

            iTopOffset += 38;
        }

        if (coDecimalSymbol != null) {
        	iLeftOffset = 14;
            lblDecimalSymbol.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
            iLeftOffset += lblDecimalSymbol.getSize().width+10;
            coDecimalSymbol.setBounds(
                iLeftOffset,
                iTopOffset,
                200,
                24);

            iTopOffset += 38;
        }

        if (coEndOfLine != null) {
        	iLeftOffset = 14;
            lblEndOfLine.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
            iLeftOffset += lblEndOfLine.getSize().width+10;
            coEndOfLine.setBounds(
                iLeftOffset,
                iTopOffset,
                200,
                24);
            iTopOffset += 38;
        }

        // Checkbox rows have no label column and span 280 pixels from the left margin.
        if (cbPreserveFieldLength != null) {
        	iLeftOffset = 14;
        	cbPreserveFieldLength.setBounds(
                iLeftOffset,
                iTopOffset,
                280,
                24);

            iTopOffset += 38;
        }

        if (cbPreserveLeadingZeroes != null) {
        	iLeftOffset = 14;
        	cbPreserveLeadingZeroes.setBounds(
                iLeftOffset,
                iTopOffset,
                280,
                24);

            iTopOffset += 38;
        }
        
        iLeftOffset = 14;
        cbHexAsChar.setBounds(
            iLeftOffset,
            iTopOffset,
            280,
            24);
        iTopOffset += 38;

        // Page width is the write-mode choice's right edge plus 14, e.g. 154 + 200 + 14 = 368;
        // height is the cursor after the hex row.
        if (profile.isDirection == Profile.HOST_TO_PC) {
            pageBasic.setSize(
                coPcWriteMode.getLocation().x + coPcWriteMode.getSize().width+14,
                iTopOffset);
        } else {
            pageBasic.setSize(
                coHostWriteMode.getLocation().x + coHostWriteMode.getSize().width+14,
                iTopOffset);
        }
    }

    /**
     * Layout the additional page.
     */
    protected void layoutAdditionalPage() {
        iLeftOffset = 14;
        iTopOffset = 14;

        FontMetrics fm = getGraphics().getFontMetrics();
        // The label column covers file text, member text and authority plus whichever reference or
        // record-length labels exist.
        int iLabelWidth = fm.stringWidth(lblFileText.getText());
        iLabelWidth =
            Math.max(fm.stringWidth(lblMemberText.getText()), iLabelWidth);
        iLabelWidth =
            Math.max(fm.stringWidth(lblAuthority.getText()), iLabelWidth);
        if (tfRefLibrary != null) {
            iLabelWidth =
                Math.max(fm.stringWidth(lblRefLibrary.getText()), iLabelWidth);
            iLabelWidth = 
            	Math.max(fm.stringWidth(lblRefFile.getText()), iLabelWidth);
        }

        if (tfRecordLength != null) {
            iLabelWidth =
                Math.max(fm.stringWidth(lblRecordLength.getText()), iLabelWidth);
        }

        // Reference rows hold label, 148-pixel field and 24-pixel browse button; the file row adds
        // an 80-pixel DDS button, making it the widest row.
        if (tfRefLibrary != null) {
        	lblRefLibrary.setBounds(
        		iLeftOffset,
        		iTopOffset,
        		iLabelWidth + 10,
                24);
        	iLeftOffset += lblRefLibrary.getSize().width+10;
        	tfRefLibrary.setBounds(
        		iLeftOffset,
        		iTopOffset,
        		148,
                24);
        	iLeftOffset += tfRefLibrary.getSize().width+10;
        	btRefLibraryBrowse.setBounds(
        		iLeftOffset,
        		iTopOffset,
        		24,
                24);
        	
        	iLeftOffset = 14;
        	// Rows advance by the label height plus 14, which is 38 because labels were just set
        	// to 24 pixels high.
        	iTopOffset += lblRefLibrary.getSize().height+14;
        	
            lblRefFile.setBounds(
            	iLeftOffset,
        		iTopOffset,
        		iLabelWidth + 10,
                24);
            iLeftOffset += lblRefFile.getSize().width+10;
            tfRefFile.setBounds(
            	iLeftOffset,
        		iTopOffset,
        		148,
                24);
            iLeftOffset += tfRefFile.getSize().width+10;
            btRefFileBrowse.setBounds(
            	iLeftOffset,
            	iTopOffset,
            	24,
            	24);
            iLeftOffset += btRefFileBrowse.getSize().width+10;
            btDds.setBounds(
            	iLeftOffset,
            	iTopOffset,
            	80,
            	24);
            
            iTopOffset += lblRefFile.getSize().height+14;
        }

        // The record-length row exists only for source transfers, where no reference rows were
        // placed, so iLeftOffset is still 14 here.
        if (tfRecordLength != null) {
            lblRecordLength.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
            iLeftOffset += lblRecordLength.getSize().width+10;
            tfRecordLength.setBounds(
                iLeftOffset,
                iTopOffset,
                60,
                24);
            iLeftOffset += tfRecordLength.getSize().width+10;
            // The bytes label is sized to its own text plus 10, outside the label column.
            int iLabelBytesWidth = fm.stringWidth(lblBytes.getText());
            lblBytes.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelBytesWidth + 10,
                24);
            iTopOffset += lblRecordLength.getSize().height+14;
        }

        iLeftOffset = 14;
        lblFileText.setBounds(
        	iLeftOffset,
        	iTopOffset,
        	iLabelWidth + 10,
            24);
        iLeftOffset += lblFileText.getSize().width+10;
        tfFileText.setBounds(
        	iLeftOffset,
    		iTopOffset,
    		148,
            24);        
        
        iLeftOffset = 14;
        iTopOffset += lblFileText.getSize().height+14;
        lblMemberText.setBounds(
            iLeftOffset,
            iTopOffset,
            iLabelWidth + 10,
            24);
        iLeftOffset += lblMemberText.getSize().width+10;
        tfMemberText.setBounds(
        	iLeftOffset,
		    iTopOffset,
		    148,
            24);
        
        iLeftOffset = 14;
        iTopOffset += lblMemberText.getSize().height+14;
        lblAuthority.setBounds(
            iLeftOffset,
            iTopOffset,
            iLabelWidth + 10,
            24);
        iLeftOffset += lblAuthority.getSize().width+10;
        coAuthority.setBounds(
            iLeftOffset,
            iTopOffset,
            148,
            24);

        iTopOffset += 38;

        int iPanelWidth = 0;
        // Page width comes from the DDS button for plain and conversion transfers and from the
        // authority choice for source; any other type leaves 0. With a 130-pixel column the DDS
        // button starts at 356, giving 356 + 80 + 14 = 450.
        if (profile.isTransferType == Profile.PLAIN
            || profile.isTransferType == Profile.CONVERSION) {
            iPanelWidth = btDds.getLocation().x + btDds.getSize().width+14;
        } else if (profile.isTransferType == Profile.SOURCE) {
            iPanelWidth = coAuthority.getLocation().x + coAuthority.getSize().width+14;
        }
        pageAdditional.setSize(
            iPanelWidth,
            iTopOffset);
    }
    
    /**
     * Layout the code page conversion page.
     */
    protected void layoutCodePageConversionPage() {
        iLeftOffset = 14;
        iTopOffset = 14;

        FontMetrics fm = getGraphics().getFontMetrics();
        // The label column is the wider of the two code-page labels, so the value label and the
        // choice line up.
        int iLabelWidth = Math.max(fm.stringWidth(lblAsciiCodePage.getText()),
        		                   fm.stringWidth(lblEbcdicCodePage.getText()));

        lblEbcdicCodePage.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
        iLeftOffset += lblEbcdicCodePage.getSize().width+10;
        // The CCSID value label is sized to its own text plus 10 rather than to a fixed width.
        lblEbcdicCodePageValue.setBounds(
        		iLeftOffset,
                iTopOffset,
                fm.stringWidth(lblEbcdicCodePageValue.getText()) + 10,
                24);
        
        iLeftOffset = lblEbcdicCodePage.getLocation().x;
        iTopOffset += lblEbcdicCodePage.getSize().height+14;
        lblAsciiCodePage.setBounds(
                iLeftOffset,
                iTopOffset,
                iLabelWidth + 10,
                24);
        iLeftOffset += lblAsciiCodePage.getSize().width+10;
        coAsciiCodePage.setBounds(
                iLeftOffset,
                iTopOffset,
                100,
                24);
        
        // Radio buttons use the panel's own coordinates, starting 19 pixels down; iTopOffsetPan
        // then becomes 19 + 38 = 57, used as the panel height.
        int iLeftOffsetPan = 14;
        int iTopOffsetPan = 19;
        cbAscii.setBounds(
            iLeftOffsetPan,
            iTopOffsetPan,
            100,
            24
            );
        iLeftOffsetPan += cbAscii.getSize().width+10;
        cbAnsi.setBounds(
            iLeftOffsetPan,
            iTopOffsetPan,
            100,
            24
            );
        iTopOffsetPan += 38;
        
        iLeftOffset = lblAsciiCodePage.getLocation().x;
        iTopOffset += 38;
        // Panel width is the larger of its title width plus 50 and the span from the ASCII label's
        // left edge to the choice's right edge, so it is never narrower than the row above.
        panEbcdicToFrom.setBounds(
                iLeftOffset,
                iTopOffset,
                Math.max(
              		fm.stringWidth(
               			panEbcdicToFrom.getTitle())+50,
                		coAsciiCodePage.getLocation().x
                		+coAsciiCodePage.getSize().width
                		-lblAsciiCodePage.getLocation().x),
                iTopOffsetPan);
        
        iTopOffset += 38;
        
        // Page width is the code-page choice's right edge plus a 14-pixel margin.
        pageCodePageConversion.setSize(
                coAsciiCodePage.getLocation().x + coAsciiCodePage.getSize().width+14,
                iTopOffset);
    }
    
    /**
     * Performed actions in dialog.
     * 
     * @param e the event.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        // The dialog's own buttons exist only for conversion or plain uploads, hence the null
        // checks; any other source goes to the base class.
        if (btRefLibraryBrowse != null && obj==btRefLibraryBrowse) {
        	libraryBrowse();
        } else if (btRefFileBrowse != null && obj==btRefFileBrowse) {
            fileBrowse();            
        } else if (btDds != null && obj==btDds) {
        	dds();
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * User hit 'OK'.
     */
    protected void ok() {

    	// Inputs are checked only for PC-to-host profiles whose host write mode key is 1, the
    	// create-file entry, because only then are those fields enabled; every other case goes
    	// straight to the base class.
    	if (profile.isDirection == Profile.PC_TO_HOST) {
            short isValue = coHostWriteMode.getSelectedItemKey();
            if (isValue == 1) {
                if (profile.isTransferType == Profile.CONVERSION
                    || profile.isTransferType == Profile.PLAIN) {

                        // Names are uppercased before Profile.isValidHostLocation checks them; on
                        // the first failure a message is shown, the additional page is selected
                        // and the field focused, and super.ok() is not reached, so the dialog
                        // stays open.
                        String sRefLibrary = tfRefLibrary.getText().toUpperCase();
                        String sRefFile = tfRefFile.getText().toUpperCase();
                        
                        if (!Profile.isValidHostLocation(sRefLibrary)) {
                            new BMsgBox(
                                (Frame) getParent(),
                                this,
                                log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_REF_LIBRARY")),
                                false);
                            selectPage(PAGE_KEY_ADDITIONAL);
                            tfRefLibrary.requestFocus();

                        } else if (!Profile.isValidHostLocation(sRefFile)) {
                            new BMsgBox(
                                (Frame) getParent(),
                                this,
                                log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_REF_FILE")),
                                false);
                            selectPage(PAGE_KEY_ADDITIONAL);
                            tfRefFile.requestFocus();
                            
                        } else {
                            super.ok();
                        }

                } else if (profile.isTransferType == Profile.SOURCE) {
                    // An invalid record length gets the same message, page switch and focus, again
                    // without calling super.ok().
                    String sRecLen = tfRecordLength.getText();
                    if (!HostSrcReclen.isValid(sRecLen)) {
                        new BMsgBox(
                            (Frame) getParent(),
                            this,
                            log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_RECORD_LENGTH")),
                            false);
                        selectPage(PAGE_KEY_ADDITIONAL);
                        tfRecordLength.requestFocus();
                    } else {
                        super.ok();
                    }
                }

            } else {
                super.ok();
            }

        } else {
            super.ok();
        }
    }
    
    /**
     * Update the controls.
     */
    protected void updateControls() {
        
        if (coPcFileType != null
        	&& coPcFileType.getSelectedItemKey() == 1
        	&& coDecimalSymbol != null) {
        	// File type key 1, the CSV entry, forces the decimal symbol to key 1, the dot, and
        	// locks it with its label.
        	coDecimalSymbol.selectByKey((short) 1);
            coDecimalSymbol.setEnabled(false);
            lblDecimalSymbol.setEnabled(false);
        } else if (coPcFileType != null
            	   && coPcFileType.getSelectedItemKey() == 6) {
            	// Key 6, the XLS entry, forces the ANSI button and the dot, then clears and locks
            	// leading zeroes; choosing another type later only re-enables the controls and
            	// does not restore these values.
            	cbgEbcdicToFrom.setSelectedCheckbox(cbAnsi);

            	if (coDecimalSymbol != null) {
                	coDecimalSymbol.selectByKey((short) 1);
                    coDecimalSymbol.setEnabled(false);
                    lblDecimalSymbol.setEnabled(false);
                }
            	if (cbPreserveLeadingZeroes != null) {
            		cbPreserveLeadingZeroes.setState(false);
                	cbPreserveLeadingZeroes.setEnabled(false);
                }
        } else if (coDecimalSymbol != null) {
            // Any other file type, or a profile without a file type choice, re-enables the decimal
            // symbol.
            coDecimalSymbol.setEnabled(true);
            lblDecimalSymbol.setEnabled(true);
        }
        
        if (cbPreserveFieldLength != null) {
            // Key 4, the IDS_NODLM entry, forces field length on and key 3, the PRN entry, forces
            // it off, both locked; other keys only re-enable the box and keep its state.
            if (coPcFileType != null
                && coPcFileType.getSelectedItemKey()
                    == 4) {
                cbPreserveFieldLength.setState(true);
                cbPreserveFieldLength.setEnabled(false);
            } else if (coPcFileType != null
                && coPcFileType.getSelectedItemKey()
                    == 3) {
                cbPreserveFieldLength.setState(false);
                cbPreserveFieldLength.setEnabled(false);        	
            } else {
            	cbPreserveFieldLength.setEnabled(true);
            }
        }

        if (cbPreserveLeadingZeroes != null) {
            // Leading zeroes are locked off for keys 3 and 6 and whenever field length is not
            // preserved, so this block must follow the field-length block. Where this box exists
            // cbPreserveFieldLength exists too, since both are created only for downloads.
            if (coPcFileType != null
                && (coPcFileType.getSelectedItemKey() == 3
                    || coPcFileType.getSelectedItemKey() == 6)) {
                cbPreserveLeadingZeroes.setState(false);
                cbPreserveLeadingZeroes.setEnabled(false);
            } else if (!cbPreserveFieldLength.getState()) {
                cbPreserveLeadingZeroes.setState(false);
                cbPreserveLeadingZeroes.setEnabled(false);
            } else {
				cbPreserveLeadingZeroes.setEnabled(true);
			}
        }

        if (pageAdditional != null) {
            // The additional page starts fully disabled and is re-enabled by write mode: key 1
            // enables the controls for this transfer type, key 2 only member text, keys 3 and 4
            // nothing. coHostWriteMode is non-null because this page exists only for PC-to-host
            // profiles.
            Component[] components = pageAdditional.getComponents();
            for (int i=0; i<components.length; i++) {
                components[i].setEnabled(false);
            }
            short isValue = coHostWriteMode.getSelectedItemKey();
            if (isValue == 1) {
                if (tfRefLibrary != null && tfRefFile != null) {
                	lblRefLibrary.setEnabled(true);
                	tfRefLibrary.setEnabled(true);
                	btRefLibraryBrowse.setEnabled(true);
                	// The reference-file row is not enabled outright; updateRefFile decides it
                	// from the library and file text.
                	updateRefFile();
                } else if (tfRecordLength != null) {
                    tfRecordLength.setEnabled(true);
                    lblRecordLength.setEnabled(true);
                    lblBytes.setEnabled(true);
                }
                lblFileText.setEnabled(true);
                tfFileText.setEnabled(true);
                lblMemberText.setEnabled(true);
                tfMemberText.setEnabled(true);
                lblAuthority.setEnabled(true);
                coAuthority.setEnabled(true);

            } else if (isValue == 2) {
                lblMemberText.setEnabled(true);
                tfMemberText.setEnabled(true);
            }
        }
    }
    
    /**
     * Update the reference file.
     */
    protected void updateRefFile() {
    	// The file row is usable only with a non-empty library, and DDS also needs a non-empty
    	// file; e.g. a library with an empty file enables the file field and browse but not DDS. A
    	// single space counts as text.
    	if (!tfRefLibrary.getText().equals("")) {
        	lblRefFile.setEnabled(true);
        	tfRefFile.setEnabled(true);
        	btRefFileBrowse.setEnabled(true);
        	if (!tfRefFile.getText().equals("")) {
        		btDds.setEnabled(true);
        	} else {
        		btDds.setEnabled(false);
        	}
        } else {
        	lblRefFile.setEnabled(false);
        	tfRefFile.setEnabled(false);
        	btRefFileBrowse.setEnabled(false);
        	btDds.setEnabled(false);
        }
    }
    
    /**
     * The text change listener.
     * 
     * @param e the text event
     * @see java.awt.event.TextListener#textValueChanged(java.awt.event.TextEvent)
     */
    public void textValueChanged(TextEvent e) {
        Object obj = e.getSource();
        // Typing in either reference field rechecks which reference controls are enabled.
        if (obj == tfRefLibrary || obj == tfRefFile) {
            updateRefFile();
        }
    }    

    /**
     * The selected item change listener.
     * 
     * @param e the item event
     */
    public void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        
        // File type, write mode and field-length changes all rerun the full updateControls, since
        // their effects overlap.
        if (coPcFileType!=null && obj==coPcFileType) {
            updateControls();
        } else if (coHostWriteMode!=null && obj==coHostWriteMode) {
            updateControls();
        } else if (cbPreserveFieldLength!=null && obj==cbPreserveFieldLength) {
            updateControls();
        } else if (coAsciiCodePage != null && obj == coAsciiCodePage) {
        	// A new ASCII code page is pushed into the transfer's CharSet for the host CCSID at
        	// once, whether or not the dialog is later confirmed.
        	transfer.csSupport.setAscii(
        		Integer.valueOf(sHostCCSID),
        		coAsciiCodePage.getSelectedItemKey());
        }
    }
    
    /**
     * Browse for library.
     */
    protected void libraryBrowse() {
		if (blWorkOnline) {
			// The uppercased current library is passed as the browse filter with two empty
			// strings; a non-null result replaces the field text, while null leaves it unchanged.
			SqlFrom browseData = new SqlFrom();
			browseData.add(
					tfRefLibrary.getText().toUpperCase(),
					"",
					"");
			Browser browser = new Browser(
				(Frame)getParent(),
				this,
				transfer,
				Transfer.BROWSE_LIBRARY,
				browseData);
			if (browser.sBrowsingResult != null) {
				tfRefLibrary.setText(browser.sBrowsingResult);
			}
		} else {
			new BMsgBox(
                (Frame)getParent(),
                this,
                log.get("IDS_JDTF_WORK_OFFLINE"),
                false);
		}
    }
    
    /**
     * Browse for file.
     */
    protected void fileBrowse() {
        if (blWorkOnline) {
			// Both current names are passed uppercased, and only the file field is updated from a
			// non-null result.
			SqlFrom browseData = new SqlFrom();
			browseData.add(
				tfRefLibrary.getText().toUpperCase(),
				tfRefFile.getText().toUpperCase(),
				"");
			Browser browser = new Browser(
				(Frame)getParent(),
				this,
				transfer,
				Transfer.BROWSE_FILE,
				browseData);
			if (browser.sBrowsingResult != null) {
				tfRefFile.setText(browser.sBrowsingResult);
			}
		} else {
			new BMsgBox(
                (Frame)getParent(),
                this,
                log.get("IDS_JDTF_WORK_OFFLINE"),
                false);
		}
    }
    
    /**
     * Show data description specification.
     */
    protected void dds() {
        if (blWorkOnline) {
    		// Opens a Browser on the reference library and file in BROWSE_FIELDS_ROI mode with 0
    		// and BUTTON_CANCEL; nothing is read back from it.
    		SqlFrom browseData = new SqlFrom();
    		browseData.add(
    				tfRefLibrary.getText().toUpperCase(),				
    				tfRefFile.getText().toUpperCase(),
    				"");
    		new Browser(
				(Frame)getParent(),
				this,
				transfer,
				Transfer.BROWSE_FIELDS_ROI,
				browseData,
				0,
				BUTTON_CANCEL);
        } else {
			new BMsgBox(
                (Frame)getParent(),
                this,
                log.get("IDS_JDTF_WORK_OFFLINE"),
                false);
		}
    }

    /**
     * The help was activated.
     */
    protected void help() {
        // Each direction loads its own help page through the MainWnd parent.
        if (profile.isDirection == Profile.HOST_TO_PC) {
            ((MainWnd) getParent()).loadHelpPage(
                "help/Confdtf/h_h2pop.htm");
        } else {
            ((MainWnd) getParent()).loadHelpPage(
                "help/Confdtf/h_p2hop.htm");
        }
    }
}
