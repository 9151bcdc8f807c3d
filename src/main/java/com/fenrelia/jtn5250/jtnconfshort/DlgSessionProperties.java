/*
 * Builds and shows a read-only properties dialog for either a display session or a printer
 * session, chosen by the dispSess flag. The constructor stores the flag, then runs initComponents,
 * layoutComponents and addListeners in that order, fills the fields through setParameters and
 * finally shows the dialog. initComponents puts four label/field rows on one bordered panel, plus
 * two message-queue rows when the flag is false. layoutComponents then sizes that panel from the
 * label text width and passes the panel width to the base class. Confirming with OK also disposes
 * the parent frame.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BDialogJ;
import com.fenrelia.GuiCommon.BJTextField;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Container;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DlgSessionProperties extends BDialogJ {

	protected JLabel lblHost;
	protected JLabel lblAppletVer, lblProfileName;
	protected JLabel lblMsgQueue, lblMsgQLib;
	protected JLabel lblJavaVer;
	protected BJTextField tfAppletVer, tfHost;
	protected BJTextField tfProfileName;
	protected BJTextField tfMsgQueue, tfMsgQLib;
	protected BJTextField tfJavaVer;
	protected JPanel panCommon;
	/**
	 * Read by initComponents and layoutComponents to decide whether the message-queue labels and
	 * fields exist; they stay null when it is true.
	 */
	private boolean bDispSess;
	private Container contentPane;
	private JFrame frame;
	/**
	 * Width in pixels of every value field; together with the label column width it fixes the
	 * panel width in layoutComponents.
	 */
	protected static final int TEXTBOX_WIDTH = 170;

	public DlgSessionProperties(
		JFrame frameParent,
		boolean dispSess,
		String sProfileName,
		String sAppletVer,
		JTNLocales resLoc,
		String sHost,
		String sJobQueue,
		String sJobQLib,
		String sJavaVer)
		 {
		super(
			frameParent,
			null,
			JTNLocales.STR_PROPERTIES_DIALOG,
			0,
			6,
			false);

		// Must be assigned before initComponents, which branches on it.
		bDispSess = dispSess;
		frame = frameParent;
		// Creation, positioning and wiring must run in this order, since layout measures label
		// texts set during creation. The setParameters call below passes JTNLocales.VERSION as the
		// display version and sAppletVer as the printer version. A display session therefore shows
		// JTNLocales.VERSION in the version field, and a printer session shows sAppletVer;
		// sJobQueue and sJobQLib reach the message-queue fields only for a printer.
		initComponents();
		layoutComponents();
		addListeners();

		// init text fields
		setParameters(dispSess, sProfileName, sAppletVer, JTNLocales.VERSION, sHost, sJobQueue, sJobQLib, sJavaVer);

		btOK.setBackground(GuiDefines.clrBtn);
		btOK.setForeground(java.awt.Color.white);
		this.setBackground(java.awt.Color.white);
		contentPane.setBackground(java.awt.Color.white);

		//Display the window
		showDialog();
	}

	/**
	 * The flag parameter, not the field, selects the branch. It must match the flag the dialog was
	 * built with, because tfMsgQueue and tfMsgQLib exist only when the field was false. Profile,
	 * host and Java version are set in both cases.
	 */
	public void setParameters(
		boolean bDispSess,
		String sProfName,
		String sPrinterVer,
		String sAppletVer,
		String sHostName,
		String sMsgQ,
		String sMsgQLib,
		String sJavaVer) {

		// profile name
		tfProfileName.setText(sProfName);
		// host name
		tfHost.setText(sHostName);
		// java ver
		tfJavaVer.setText(sJavaVer);
		if (bDispSess)
			// applet version
			tfAppletVer.setText(sAppletVer);
		else { // printer
			// printer ver
			tfAppletVer.setText(sPrinterVer);
			// message queue
			tfMsgQueue.setText(sMsgQ);
			// message queue library
			tfMsgQLib.setText(sMsgQLib);
		}
	}

	protected void initComponents() {
		contentPane = getContentPane();

		panCommon = new JPanel();
		addCompForTitledBorder(panCommon, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, "");
		contentPane.add(panCommon);

		lblProfileName = new JLabel("Profile name:");
		panCommon.add(lblProfileName);
		tfProfileName = new BJTextField();
		addTextField(tfProfileName);

		lblHost = new JLabel("Host name:");
		panCommon.add(lblHost);
		tfHost = new BJTextField();
		addTextField(tfHost);

		lblJavaVer = new JLabel("Java version:");
		panCommon.add(lblJavaVer);
		tfJavaVer = new BJTextField();
		addTextField(tfJavaVer);

		lblAppletVer = new JLabel("Applet version:");
		panCommon.add(lblAppletVer);
		tfAppletVer = new BJTextField();
		addTextField(tfAppletVer);

		// Printer mode relabels the version row and appends two message-queue rows, giving six
		// rows instead of four.
		if (!bDispSess) {
			lblAppletVer.setText("Printer client version:");
			lblMsgQueue = new JLabel("Message queue:");
			panCommon.add(lblMsgQueue);
			tfMsgQueue = new BJTextField();
			addTextField(tfMsgQueue);

			lblMsgQLib = new JLabel("Message queue library:");
			panCommon.add(lblMsgQLib);
			tfMsgQLib = new BJTextField();
			addTextField(tfMsgQLib);
		}
		
		super.initComponents();
	}

	/**
	 * Every value field is read-only with a white background and sits on panCommon, whose null
	 * layout leaves all positioning to layoutComponents.
	 */
	protected void addTextField(BJTextField txtf) {
		txtf.setBackground(java.awt.Color.white);
		txtf.setEditable(false);
		panCommon.add(txtf);
	}

	protected void layoutComponents() {
		initLayout();
		setBackground(java.awt.Color.white);

		// labels
		FontMetrics fm = getGraphics().getFontMetrics();
		int iLabelWidth;
		// The label column is the width of the widest deciding label text plus 15 pixels. That is
		// the version label alone for a display session, or the larger of it and the
		// message-queue-library label for a printer.
		if (bDispSess)
			iLabelWidth =
				fm.stringWidth(lblAppletVer.getText()) + 15;
		else
			iLabelWidth =
				Math.max(fm.stringWidth(lblAppletVer.getText()), fm.stringWidth(lblMsgQLib.getText())) + 15;
                    
		// Each row is 24 pixels high plus a 7-pixel gap, so the running top grows by 31 per row.
		// Starting from 20 it reaches 144 after four display rows or 206 after six printer rows,
		// and that final value becomes the panel height. Fields start 10 pixels right of the label
		// column.
		int iLeftOffsetPan = 14, iTopOffsetPan = 20;
		lblProfileName.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
		iLeftOffsetPan += lblProfileName.getSize().width + 10;
		tfProfileName.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

		iLeftOffsetPan = lblProfileName.getLocation().x;
		iTopOffsetPan += lblProfileName.getSize().height + 7;
		lblHost.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
		iLeftOffsetPan += lblHost.getSize().width + 10;
		tfHost.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

		iLeftOffsetPan = lblHost.getLocation().x;
		iTopOffsetPan += lblHost.getSize().height + 7;
		lblJavaVer.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
		iLeftOffsetPan += iLabelWidth + 10;
		tfJavaVer.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

		iLeftOffsetPan = lblJavaVer.getLocation().x;
		iTopOffsetPan += lblJavaVer.getSize().height + 7;
		lblAppletVer.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
		iLeftOffsetPan += iLabelWidth + 10;
		tfAppletVer.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);
		iTopOffsetPan += lblAppletVer.getSize().height + 7;

		if (!bDispSess) {
			iLeftOffsetPan = lblHost.getLocation().x;
			lblMsgQueue.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
			iLeftOffsetPan += iLabelWidth + 10;
			tfMsgQueue.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

			iLeftOffsetPan = lblHost.getLocation().x;
			iTopOffsetPan += lblMsgQueue.getSize().height + 7;
			lblMsgQLib.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
			iLeftOffsetPan += iLabelWidth + 10;
			tfMsgQLib.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);
			iTopOffsetPan += lblMsgQLib.getSize().height + 7;
		}

		// common panel
		int iPanWidth = tfHost.getLocation().x + tfHost.getSize().width + 14;

		// Panel width is the host field's right edge plus 14, that is 14 + label width + 10 + 170
		// + 14, so a 120-pixel label column gives 328. The panel is placed at the inherited
		// offsets, and iTopOffset then moves below it so the base layout places later content
		// underneath.
		panCommon.setBounds(iLeftOffset, iTopOffset, iPanWidth, iTopOffsetPan);
		iTopOffset += panCommon.getSize().height + 7;

		int iWidht = panCommon.getSize().width;
		super.layoutComponents(iWidht);
	}

	/**
	 * Sets a null layout so the setBounds calls in layoutComponents take effect, and adds a
	 * lowered etched border with the given title. Returns the same panel it was given.
	 */
	protected JPanel addCompForTitledBorder(
		JPanel jpanel,
		int justification,
		int position,
		String title) {
		jpanel.setLayout(null);
		jpanel.setBackground(java.awt.Color.white);
		TitledBorder border =
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				title);
		jpanel.setBorder(border);

		border.setTitleJustification(justification);
		border.setTitlePosition(position);
		return jpanel;
	}

	protected void addListeners() {	
		super.addListeners();	
	}
	
	/**
	 * Disposes the parent frame passed to the constructor and drops the reference before the base
	 * OK handling runs.
	 */
	protected void ok() {
		frame.dispose();
		frame = null;
		super.ok();
	}
}
