/*
 * Shows a tabbed SQL clause editor whose pages list the fields of each source file and edit the
 * SELECT, WHERE, GROUP BY, HAVING, ORDER BY and, for several files, join clauses kept in the
 * download profile. The constructor fetches field information for the first file through a
 * PreparingWaiting dialog, then observes the transfer's PC and log. Each PC update carrying a
 * record adds it to every page, and a null update ends that file. The end of a file sets a flag
 * that xpaint turns into a fetch for the next file by ROI, or a fallback fetch via SQL. An integer
 * state and a numeric signal pick each step in stateMachineNextStep.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BPropertySheet;
import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.Pc.Virtual;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.SqlFrom;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.blog.LogObservable;
import com.fenrelia.blog.MessageInfo;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

public class SqlEditor extends BPropertySheet implements Observer {


	/**
	 * Page ids passed to each page and used by selectPage to bring that tab forward.
	 */
	protected static final String	PAGE_KEY_SELECT		  = "Select";
	protected static final String	PAGE_KEY_WHERE		  = "Where";
	protected static final String	PAGE_KEY_GROUP_BY	  = "GroupBy";
	protected static final String	PAGE_KEY_HAVING		  = "Having";
	protected static final String	PAGE_KEY_ORDER_BY	  = "OrderBy";
	protected static final String	PAGE_KEY_JOIN_BY	  = "JoinBy";
	protected static final String	PAGE_KEY_SUMMARY	  = "Summary";

	protected SelectPage			pageSelect;
	protected WherePage				pageWhere;
	protected GroupByPage			pageGroupBy;
	protected HavingPage			pageHaving;
	protected OrderByPage			pageOrderBy;
	protected JoinByPage			pageJoinBy;
	protected SummaryPage			pageSummary;

	/**
	 * Shared with PreparingWaiting; its browseData is set to the one file being fetched, and its
	 * pc and log are observed only while records arrive.
	 */
	protected Transfer				transfer;

	protected DownloadDB			profile;

	protected Neutral				fldFormatNeutral;

	/**
	 * Set to 3 while records arrive, 5 once retrieval has ended and 6 after a close was asked for
	 * during retrieval; 4 is handled like 3.
	 */
	protected int					iBrowserState;

	/**
	 * All library, file and member locations; more than one adds the join page and puts a file
	 * prefix on field names.
	 */
	protected SqlFrom				browseData;

	/**
	 * Zero-based index into browseData of the file whose fields are being fetched.
	 */
	protected int					iCurrentFile;

	/**
	 * Records received for the current file; zero at the end of an ROI browse selects the SQL
	 * fallback.
	 */
	protected int					iCurrentFileNumberOfRecords;

	protected boolean				blRetrieveFieldInfoViaSql;

	protected boolean				blRetrieveFieldInfoViaRoi;

	/**
	 * Keeps xpaint from starting a second fetch while one is running.
	 */
	protected boolean				blFieldInfoRetrieving;


	public SqlEditor(Frame frame, Window wndParent, Transfer transfer, SqlFrom browseData) {

		super(frame, wndParent, GuiResources.get("IDS_SE_TITLE"), 0, 1);

		if (JPSPClient.bSSLFlag)
			setImage("ssl.gif");

		this.transfer = transfer;

		profile = (DownloadDB) transfer.profile;
		// Starts as an ROI field browse, which both the log error filter in update and the
		// fallback choice at end of data test.
		transfer.iTransferType = Transfer.BROWSE_FIELDS_ROI;
		profile = profile;

		this.browseData = browseData;

		iCurrentFile = 0;
		iCurrentFileNumberOfRecords = 0;

		blRetrieveFieldInfoViaRoi = false;
		blRetrieveFieldInfoViaSql = false;

		blFieldInfoRetrieving = false;

		// Only the first location is handed over, so each PreparingWaiting run covers exactly one
		// file.
		SqlFrom browseCurrData = new SqlFrom();
		browseCurrData.add(browseData.getLibrary(iCurrentFile), browseData.getFile(iCurrentFile), browseData
				.getMember(iCurrentFile));
		transfer.browseData = browseCurrData;

		PreparingWaiting pw = new PreparingWaiting((Frame) getParent(), wndParent, transfer);

		// A null format means preparation failed; the editor is then neither wired up nor shown.
		if (pw.fldFormatNeutral != null) {

			transfer.pc.addObserver(this);
			transfer.log.connectObserver(this);
			iBrowserState = 3;

			fldFormatNeutral = pw.fldFormatNeutral;

			initComponents();
			layoutComponents();
			addListeners();

			selectPage(SqlEditor.PAGE_KEY_SELECT);

			showDialog();
		}
	}


	protected void addListeners() {

		super.addListeners();

		// The adapter builds column headers and releases the PC once the window has opened.
		addWindowListener(new InnerWindowAdapter(this));

		pageSelect.addListeners();
		pageWhere.addListeners();
		pageGroupBy.addListeners();
		pageHaving.addListeners();
		pageOrderBy.addListeners();
		if (pageJoinBy != null)
			pageJoinBy.addListeners();
	}

	static class InnerWindowAdapter extends WindowAdapter {

		final SqlEditor	editor;

		InnerWindowAdapter(SqlEditor editor) {
			this.editor = editor;
		}

		public void windowOpened(WindowEvent e) {

			// Headers are built here rather than in initComponents because width calculation reads
			// font metrics from getGraphics, which needs a displayed window.
			editor.pageSelect.createColumnHeaders(editor.fldFormatNeutral);
			editor.pageWhere.createColumnHeaders(editor.fldFormatNeutral);
			editor.pageGroupBy.createColumnHeaders(editor.fldFormatNeutral);
			editor.pageHaving.createColumnHeaders(editor.fldFormatNeutral);
			editor.pageOrderBy.createColumnHeaders(editor.fldFormatNeutral);
			if (editor.pageJoinBy != null)
				editor.pageJoinBy.createColumnHeaders(editor.fldFormatNeutral);

			// Records start flowing only after every page has its headers, so rows never reach a
			// list without columns.
			editor.transfer.pc.blSuspend = false;

			// Starts a fetch flagged by an earlier end-of-file signal; with both flags still false
			// it does nothing.
			editor.xpaint();
		}
	}

	protected void initComponents() {

		super.initComponents();

		pageSelect = new SelectPage(this, GuiResources.get("IDS_TAB_SELECT"), SqlEditor.PAGE_KEY_SELECT);
		pageSelect.setLayout(null);
		addPage(pageSelect);
		pageSelect.initComponents("");
		// The text area shows the keyword ahead of the stored clause; ok strips it again with
		// checkClause before saving.
		pageSelect.taSqlClause.setText("SELECT " + profile.selectClause.get());

		pageWhere = new WherePage(this, GuiResources.get("IDS_TAB_WHERE"), SqlEditor.PAGE_KEY_WHERE);
		pageWhere.setLayout(null);
		addPage(pageWhere);
		pageWhere.initComponents("");
		pageWhere.taSqlClause.setText("WHERE " + profile.whereClause.get());

		pageGroupBy = new GroupByPage(this, GuiResources.get("IDS_TAB_GROUP_BY"), SqlEditor.PAGE_KEY_GROUP_BY);
		pageGroupBy.setLayout(null);
		addPage(pageGroupBy);
		pageGroupBy.initComponents("");
		pageGroupBy.taSqlClause.setText("GROUP BY " + profile.groupbyClause.get());

		pageHaving = new HavingPage(this, GuiResources.get("IDS_TAB_HAVING"), SqlEditor.PAGE_KEY_HAVING);
		pageHaving.setLayout(null);
		addPage(pageHaving);
		pageHaving.initComponents("");
		pageHaving.taSqlClause.setText("HAVING " + profile.havingClause.get());

		pageOrderBy = new OrderByPage(this, GuiResources.get("IDS_TAB_ORDER_BY"), SqlEditor.PAGE_KEY_ORDER_BY);
		pageOrderBy.setLayout(null);
		addPage(pageOrderBy);
		pageOrderBy.initComponents("");
		pageOrderBy.taSqlClause.setText("ORDER BY " + profile.orderbyClause.get());

		// Join page only for more than one location; its clause is stored and restored without a
		// keyword prefix.
		if (browseData.getLocationNumber() > 1) {
			pageJoinBy = new JoinByPage(this, GuiResources.get("IDS_TAB_JOIN_BY"), SqlEditor.PAGE_KEY_JOIN_BY);
			pageJoinBy.setLayout(null);
			addPage(pageJoinBy);
			pageJoinBy.initComponents(profile.joinClause.get());
		}

		pageSummary = new SummaryPage(this, GuiResources.get("IDS_TAB_SUMMARY"), SqlEditor.PAGE_KEY_SUMMARY, this);
		pageSummary.setLayout(null);
		addPage(pageSummary);
		pageSummary.initComponents();
	}

	protected void layoutComponents() {

		pageSelect.layoutComponents();
		pageWhere.layoutComponents();
		pageGroupBy.layoutComponents();
		pageHaving.layoutComponents();
		pageOrderBy.layoutComponents();
		if (pageJoinBy != null)
			pageJoinBy.layoutComponents();
		// Summary gets the clause area's width and the height from the list top to the clause
		// bottom; with no variable part that is list top 38 and clause bottom 314, so 500 by 276.
		pageSummary.layoutComponents(pageSelect.taSqlClause.getBounds().width, pageSelect.taSqlClause.getBounds().y
				+ pageSelect.taSqlClause.getBounds().height - pageSelect.lcRecords.getLocation().y);

		super.layoutComponents();
	}

	protected void ok() {

		// Pages are checked in tab order; the first invalid one is brought forward and the dialog
		// stays open. Only the Select page gets the log.
		if (!pageSelect.isValid(transfer.log))
			selectPage(SqlEditor.PAGE_KEY_SELECT);
		else if (!pageWhere.isValid())
			selectPage(SqlEditor.PAGE_KEY_WHERE);
		else if (!pageGroupBy.isValid())
			selectPage(SqlEditor.PAGE_KEY_GROUP_BY);
		else if (!pageHaving.isValid())
			selectPage(SqlEditor.PAGE_KEY_HAVING);
		else if (!pageOrderBy.isValid())
			selectPage(SqlEditor.PAGE_KEY_ORDER_BY);
		else if ((pageJoinBy != null) && (!pageJoinBy.isValid()))
			selectPage(SqlEditor.PAGE_KEY_JOIN_BY);
		else {

			profile.selectClause.set(checkClause(pageSelect.taSqlClause.getText(), "SELECT "));
			profile.whereClause.set(checkClause(pageWhere.taSqlClause.getText(), "WHERE "));
			profile.groupbyClause.set(checkClause(pageGroupBy.taSqlClause.getText(), "GROUP BY "));
			profile.havingClause.set(checkClause(pageHaving.taSqlClause.getText(), "HAVING "));
			profile.orderbyClause.set(checkClause(pageOrderBy.taSqlClause.getText(), "ORDER BY "));
			if (pageJoinBy != null)
				profile.joinClause.set(pageJoinBy.taSqlClause.getText());

			// Closes through the base sheet only after all pages are valid and every clause is
			// saved.
			super.ok();
		}
	}


	/**
	 * A PC update with an argument carries a record (signal 3), a null one ends the file (signal
	 * 4). Log errors give signal 5 unless an ROI browse has had no records yet, so that error is
	 * left for the end signal to turn into the SQL fallback.
	 */
	public void update(Observable o, Object oArg) {

		if (o instanceof PC) {

			if (oArg != null)
				stateMachineNextStep(3, o, oArg);
			else
				stateMachineNextStep(4, o, oArg);
		} else if ((o instanceof LogObservable) && (((MessageInfo) oArg).getType() == MessageInfo.ERROR)
				&& ((transfer.iTransferType != Transfer.BROWSE_FIELDS_ROI) || (iCurrentFileNumberOfRecords > 0)))
			stateMachineNextStep(5, o, oArg);
	}


	/**
	 * Routed through the state machine, so closing during retrieval only cancels and the window
	 * stays up until the data ends.
	 */
	public void dispose() {

		stateMachineNextStep(6, null, null);
	}

	/**
	 * Signals are 3 record, 4 end of data, 5 error and 6 close request, each read against
	 * iBrowserState.
	 */
	protected void stateMachineNextStep(int iSignal, Observable obs, Object obj) {

		switch (iSignal) {

			case 3:

				switch (iBrowserState) {

					case 3:

						// The record is shown on every page, counted, and then removed from the
						// PC's Virtual buffer.
						addRecordToList((byte[][]) obj);
						iCurrentFileNumberOfRecords++;
						((Virtual) obs).removeElement(obj);

						break;

					default:
						break;
				}

				break;

			case 4:

				switch (iBrowserState) {

					case 3:
					case 4:

						// An ROI browse with no records switches to SQL for the same file; any
						// other end, including the end of an SQL fetch, moves on by ROI to the
						// next file.
						if ((transfer.iTransferType == Transfer.BROWSE_FIELDS_ROI) && (iCurrentFileNumberOfRecords == 0)) {

							blRetrieveFieldInfoViaRoi = false;
							blRetrieveFieldInfoViaSql = true;
						} else {

							blRetrieveFieldInfoViaRoi = true;
							blRetrieveFieldInfoViaSql = false;
						}
						blFieldInfoRetrieving = false;

						iBrowserState = 5;

						// Detached so the next PreparingWaiting run can attach a fresh PC and log
						// observer.
						if (transfer.pc != null) {
							transfer.pc.deleteObserver(this);
							transfer.pc = null;
						}
						transfer.log.disconnectObserver(this);

						repaint();

						break;

					// A close was asked for during retrieval; in state 5 the dispose call now
					// reaches the base dispose.
					case 6:

						iBrowserState = 5;
						blFieldInfoRetrieving = false;

						dispose();

						break;

					default:
						break;
				}

				break;

			case 5:

				switch (iBrowserState) {

					case 3:
					case 4:

						// An error ends retrieval and closes; dispose in state 5 detaches the
						// observers first.
						iBrowserState = 5;
						blFieldInfoRetrieving = false;

						dispose();

						break;

					default:
						break;
				}

				break;

			case 6:

				switch (iBrowserState) {

					case 3:
					case 4:

						// Cancels the running transfer; the window closes later, when the end
						// signal arrives in state 6.
						iBrowserState = 6;
						transfer.pc.blTransferCancelled = true;

						toFront();

						break;

					case 5:

						if (transfer.pc != null) {
							transfer.pc.deleteObserver(this);
							transfer.pc = null;
						}
						transfer.log.disconnectObserver(this);

						super.dispose();

						break;

					default:
						// Close was already asked for, so the request only brings the window
						// forward.
						toFront();

						break;
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Advances to the next location before fetching; with 2 locations, the first call moves the
	 * index from 0 to 1, and the next call moves it to 2, which ends retrieval.
	 */
	protected void retrieveFieldInfoViaRoi() {

		iCurrentFile++;
		if (iCurrentFile < browseData.getLocationNumber()) {

			transfer.iTransferType = Transfer.BROWSE_FIELDS_ROI;

			SqlFrom browseCurrData = new SqlFrom();
			browseCurrData.add(browseData.getLibrary(iCurrentFile), browseData.getFile(iCurrentFile),
					browseData.getMember(iCurrentFile));
			transfer.browseData = browseCurrData;

			PreparingWaiting pw = new PreparingWaiting((Frame) getParent(), this, transfer);

			if (pw.fldFormatNeutral != null) {

				// Count restarts so the fallback check applies to this file alone.
				iCurrentFileNumberOfRecords = 0;

				transfer.pc.addObserver(this);
				transfer.log.connectObserver(this);
				iBrowserState = 3;
				// The window is already open, so the PC is released here rather than by the window
				// adapter.
				transfer.pc.blSuspend = false;
			} else {

				// Preparation failed for this file, so flags are cleared and the editor closes.
				iBrowserState = 5;
				blFieldInfoRetrieving = false;

				blRetrieveFieldInfoViaRoi = false;
				blRetrieveFieldInfoViaSql = false;

				dispose();
			}
		} else {

			blFieldInfoRetrieving = false;

			blRetrieveFieldInfoViaRoi = false;
			blRetrieveFieldInfoViaSql = false;
		}
	}

	/**
	 * Fetches the current file again without moving the index and fills the lists from the
	 * returned format instead of from PC records.
	 */
	protected void retrieveFieldInfoViaSql() {

		transfer.iTransferType = Transfer.BROWSE_FIELDS_SQL;

		PreparingWaiting pw = new PreparingWaiting((Frame) getParent(), this, transfer);

		if (pw.fldFormatNeutral != null) {

			transfer.pc.addObserver(this);
			transfer.log.connectObserver(this);
			iBrowserState = 3;
			transfer.pc.blSuspend = false;

			fillListForDds(pw.fldFormatNeutral);
		} else {

			iBrowserState = 5;
			blFieldInfoRetrieving = false;

			blRetrieveFieldInfoViaRoi = false;
			blRetrieveFieldInfoViaSql = false;

			dispose();
		}
	}

	/**
	 * Starts at most one pending fetch; the retrieve methods clear blFieldInfoRetrieving when they
	 * stop or fail, and the end signal clears it too.
	 */
	public void xpaint() {

		if (!blFieldInfoRetrieving) {

			if (blRetrieveFieldInfoViaRoi) {

				blFieldInfoRetrieving = true;
				retrieveFieldInfoViaRoi();
			} else if (blRetrieveFieldInfoViaSql) {

				blFieldInfoRetrieving = true;
				retrieveFieldInfoViaSql();
			}
		}
	}

	/**
	 * Builds one 7-column row per field: name, empty, type word, length, empty, precision and
	 * scale. The same array is reused for each row, since addRecord turns it into strings at once.
	 */
	protected void fillListForDds(Neutral fldFormatNeutral) {

		byte[][] baFields = new byte[7][];
		String sType;

		for (int i = 0; i < fldFormatNeutral.isNumberOfFields; i++) {

			baFields[0] = fldFormatNeutral.saName[i].getBytes();

			baFields[1] = new byte[0];

			switch (fldFormatNeutral.isaTypes[i]) {

				case Neutral.FLDDTF_CHAR_ASCII:
				case Neutral.FLDDTF_VCHAR_ASCII:
					sType = "CHAR";
					break;
				case Neutral.FLDDTF_HEX_ASCII:
				case Neutral.FLDDTF_VHEX_ASCII:
					sType = "HEX";
					break;
				case Neutral.FLDDTF_PACKED_ASCII:
					sType = "PACKED";
					break;
				case Neutral.FLDDTF_ZONED_ASCII:
					sType = "ZONED";
					break;
				case Neutral.FLDDTF_BIN_ASCII:
					sType = "BINARY";
					break;
				// Field types outside the listed formats get an empty type column.
				default:
					sType = "";
					break;
			}
			baFields[2] = sType.getBytes();

			baFields[3] = String.valueOf(fldFormatNeutral.isaLengths[i]).getBytes();

			baFields[4] = new byte[0];

			baFields[5] = String.valueOf(fldFormatNeutral.isaPrecisions[i]).getBytes();

			baFields[6] = String.valueOf(fldFormatNeutral.isaScales[i]).getBytes();

			addRecordToList(baFields);
		}
	}


	/**
	 * With one location rows get file number 0 and no prefix; otherwise file number iCurrentFile +
	 * 1, so the second file's fields show as T2.
	 */
	protected void addRecordToList(byte[][] baFields) {

		if (browseData.getLocationNumber() == 1) {
			pageSelect.addRecord(baFields, 0);
			pageWhere.addRecord(baFields, 0);
			pageGroupBy.addRecord(baFields, 0);
			pageHaving.addRecord(baFields, 0);
			pageOrderBy.addRecord(baFields, 0);
			if (pageJoinBy != null)
				pageJoinBy.addRecord(baFields, 0);
		} else {
			pageSelect.addRecord(baFields, iCurrentFile + 1);
			pageWhere.addRecord(baFields, iCurrentFile + 1);
			pageGroupBy.addRecord(baFields, iCurrentFile + 1);
			pageHaving.addRecord(baFields, iCurrentFile + 1);
			pageOrderBy.addRecord(baFields, iCurrentFile + 1);
			if (pageJoinBy != null)
				pageJoinBy.addRecord(baFields, iCurrentFile + 1);
		}
	}

	/**
	 * Drops a leading keyword, compared case-insensitively with its trailing space: "where a=1"
	 * gives "a=1", a bare "WHERE" is kept unchanged because it is shorter than "WHERE ", and "a=1"
	 * is kept as is.
	 */
	protected String checkClause(String sClause, String sKeyword) {

		String sResult;

		if (sClause.length() == 0)
			sResult = "";
		else if (sClause.regionMatches(true, 0, sKeyword, 0, sKeyword.length()))
			sResult = sClause.substring(sKeyword.length());
		else
			sResult = sClause;

		return sResult;
	}

	protected void help() {

		((MainWnd) getParent()).loadHelpPage("help/Confdtf/f_sqled.htm");
	}
}
