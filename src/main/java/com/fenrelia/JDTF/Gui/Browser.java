/*
 * Shows, in a multi-column list, the records that a running transfer produces, and drives the
 * transfer through a small state machine. init runs PreparingWaiting first. If that yields no
 * field format, the dialog is never shown. Otherwise it registers as an observer of transfer.pc
 * and the log, then lays out and shows itself. update turns each notification into a signal for
 * stateMachineNextStep: a non-null argument is a record, null means completion, and log errors end
 * the browse. Paged types pause the producer through pc.blSuspend after each page. A field browse
 * that returns no records falls back to an SQL field query started from xpaint. A close request
 * during a transfer cancels it and disposes only once completion arrives.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BMultiColumnList;
import com.fenrelia.GuiCommon.BMultiColumnListListener;
import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.Pc.Virtual;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.SqlFrom;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.blog.LogObservable;
import com.fenrelia.blog.MessageInfo;
import com.fenrelia.utils.Useful;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

public class Browser extends BDialog implements Observer, BMultiColumnListListener{
	/**
	 * Browser states held in iBrowserState; stateMachineNextStep switches on them together with
	 * the incoming signal.
	 */
	protected static final int BS_INIT               = 1;
	protected static final int BS_PREPARING          = 2;
	protected static final int BS_PORTION_WAITING    = 3;
	protected static final int BS_PORTION_RECEIVED   = 4;
	protected static final int BS_TRANSFER_COMPLETED = 5; 
	protected static final int BS_WAIT_FOR_COMPLETION= 6;


	/**
	 * Signals fed into stateMachineNextStep by update, next, dispose and the PC notifications.
	 */
	protected static final int S_PREPARING_STEP_COMPLETED = 1; 
	protected static final int S_TEMPLATES_RECEIVED       = 2; 
	protected static final int S_RECORD_RECEIVED          = 3; 
	protected static final int S_TRANSFER_COMPLETED       = 4; 
	protected static final int S_ERROR_RECEIVED           = 5;
	protected static final int S_BROWSER_CLOSING          = 6;
	protected static final int S_NEXT_CLICKED             = 7;

	protected Label lblStatusCaption;
	protected Label lblStatus;
	protected Label lblBrowseType;
	protected BMultiColumnList lcRecords;
	protected Label lblRetrievedRecords;
	protected BButton btNext;


	protected int      iTransferType;
	/**
	 * Name prefix from getMask; when non-null, addRecord drops rows whose first column does not
	 * start with it.
	 */
	protected String   sMask;
	protected int      iNumberOfRecords;
	/**
	 * Count of records added within the current page of a paged browse, reset to zero when a page
	 * fills.
	 */
	protected int      iCurrRecord;
	protected Transfer transfer;
	protected Log	   log;
	protected int      iBrowserState;
	protected Neutral  fldFormatNeutral;
	/**
	 * Fallback flags: blRetrieveFieldInfoViaSql asks xpaint to start the SQL field query, and
	 * blFieldInfoRetrieving stops it from starting twice.
	 */
	protected boolean  blRetrieveFieldInfoViaSql;
	protected boolean  blFieldInfoRetrieving;

	/**
	 * First-column text of the row selected when a library, file or member browse is confirmed;
	 * left unset otherwise.
	 */
	public String      sBrowsingResult;

	public Browser(Frame parentFrame, Window wndParent, Transfer transfer, int iTransferType, SqlFrom browseData) {
		super(parentFrame, wndParent, GuiResources.get("IDS_B_TITLE"));
		init(transfer, iTransferType, browseData);
	}

	public Browser(Frame parentFrame, Window wndParent, Transfer transfer, int iTransferType, SqlFrom browseData,
					int iButtonsToAdd, int iButtonsToRemove)
	{
		super(parentFrame, wndParent, GuiResources.get("IDS_B_TITLE"), iButtonsToAdd, iButtonsToRemove);
		init(transfer, iTransferType, browseData);
	}

	/**
	 * The browse data and type are written onto the shared transfer before PreparingWaiting
	 * receives it.
	 */
	protected void init(Transfer transfer, int iTransferType, SqlFrom browseData){
		if (JPSPClient.bSSLFlag) this.setImage("ssl.gif");

		this.transfer      = transfer;
		this.iTransferType = iTransferType;
		this.log           = transfer.log;
		transfer.browseData   = browseData;
		transfer.iTransferType = iTransferType;

		iNumberOfRecords = 0;
		iCurrRecord      = 0;
		iBrowserState    = BS_INIT;
		blRetrieveFieldInfoViaSql = false;
		blFieldInfoRetrieving     = false;
		PreparingWaiting pw=new PreparingWaiting((Frame)this.getParent(),wndParent, transfer);

		// No field format means preparation failed: no observer is registered, the dialog is not
		// shown, and the state stays BS_INIT.
		if (pw.fldFormatNeutral==null) return;

		transfer.pc.addObserver(this);
		log.connectObserver(this);

		iBrowserState    = Browser.BS_PORTION_WAITING;
		fldFormatNeutral = pw.fldFormatNeutral;
		initComponents();
		layoutComponents();
		addListeners();
		showDialog();
	}

	/**
	 * Next is routed through actionPerformed, and list clicks through the BMultiColumnListListener
	 * methods below.
	 */
	protected void addListeners(){
		super.addListeners();
		this.addWindowListener(new InnerWindowAdapter(this));

		lcRecords.addBMultiColumnListListener(this);

		if (btNext!=null) btNext.addActionListener(this);
	}
	static class InnerWindowAdapter extends WindowAdapter {
		final Browser	browser;
		InnerWindowAdapter(Browser browser){
			this.browser = browser;
		}
		/**
		 * Headers, and with them sMask, are built before pc.blSuspend is cleared, so the first
		 * records added are already filtered.
		 */
		public void windowOpened(WindowEvent e) {
			browser.createColumnHeaders(browser.fldFormatNeutral);
			browser.transfer.pc.blSuspend = false;
			browser.xpaint();
		}
	}

	protected void initComponents(){
		lblStatusCaption = new Label(GuiResources.get("IDS_STATUS"));
		add(lblStatusCaption);
		lblStatus = new Label(GuiResources.get("IDS_TRANSFER_RUNNING"));
		add(lblStatus);
		String	sLabel;
		// The caption follows the transfer type; unknown types get an empty label.
		if (iTransferType==Transfer.BROWSE_LIBRARY){
			sLabel = GuiResources.get("IDS_BROWSE_LIBRARIES");
		}else if (iTransferType==Transfer.BROWSE_FILE){
			sLabel = GuiResources.get("IDS_BROWSE_FILES");
		}else if (iTransferType==Transfer.BROWSE_MEMBER){
			sLabel = GuiResources.get("IDS_BROWSE_MEMBERS");
		}else if (iTransferType==Transfer.BROWSE_FIELDS_ROI){
			sLabel = GuiResources.get("IDS_BROWSE_FIELDS");
		}else if (iTransferType==Transfer.BROWSE_FILE_DATA){
			sLabel = GuiResources.get("IDS_BROWSE_DATA");
		}else if (iTransferType==Transfer.PREVIEW){
			sLabel = GuiResources.get("IDS_BROWSE_DATA");
		}else{
			sLabel = "";
		}
		lblBrowseType = new Label(sLabel);
		add(lblBrowseType);

		lcRecords = new BMultiColumnList(this);
		add(lcRecords);
		lblRetrievedRecords = new Label(log.formatB(GuiResources.get("IDS_RETRIEVED_RECORDS"),iNumberOfRecords));
		add(lblRetrievedRecords);

		// paged browsing: a "Next" button fetches the next portion
		if (iTransferType==Transfer.BROWSE_FILE_DATA || iTransferType==Transfer.PREVIEW){
			btNext = new BButton(GuiResources.get("IDS_NEXT"));
			add(btNext);
			// Stays disabled until a full page has arrived; stateMachineNextStep enables it.
			btNext.setEnabled(false);
		}

		super.initComponents();
		// When the base dialog has no Cancel button, OK is relabelled Close.
		if (btCancel==null){
			btOK.setLabel(GuiResources.get("IDS_CLOSE"));
		}
	}

	/**
	 * Places rows top to bottom by advancing iLeftOffset and iTopOffset from initLayout. The list
	 * is 500 wide, and the status label takes whatever of that width the caption leaves.
	 */
	protected void layoutComponents(){
		final int	iListWidth = 500;
		Graphics g = this.getGraphics();
		FontMetrics fm = g.getFontMetrics();
		g.dispose();

		initLayout();
		int	iLabelWidth = fm.stringWidth(lblStatusCaption.getText());
		lblStatusCaption.setBounds(iLeftOffset, iTopOffset, iLabelWidth+10, 24);

		iLeftOffset += lblStatusCaption.getSize().width+10;
		lblStatus.setBounds(iLeftOffset, iTopOffset, iListWidth-(lblStatusCaption.getSize().width+10), 24);

		iLabelWidth = fm.stringWidth(lblBrowseType.getText());
		iLeftOffset = lblStatusCaption.getLocation().x;
		iTopOffset += lblStatusCaption.getSize().height+14;
		lblBrowseType.setBounds(iLeftOffset, iTopOffset, iLabelWidth+10, 24);

		iTopOffset += lblBrowseType.getSize().height;
		lcRecords.setBounds(iLeftOffset, iTopOffset, iListWidth, 200);

		iTopOffset += lcRecords.getSize().height+14;
		// Eleven extra digits are measured so the label still fits as the record count grows.
		iLabelWidth = fm.stringWidth(lblRetrievedRecords.getText()+"99999999999");
		lblRetrievedRecords.setBounds(iLeftOffset, iTopOffset, iLabelWidth+10, 24);
		if (btNext!=null){
			// Next is right-aligned with the list's right edge, 80 pixels wide.
			iLeftOffset = (lcRecords.getLocation().x + lcRecords.getSize().width) - 80;
			btNext.setBounds(iLeftOffset, iTopOffset, 80, 24);
		}

		iLeftOffset = lcRecords.getLocation().x;
		iTopOffset += lblRetrievedRecords.getSize().height+14;
		super.layoutComponents(lcRecords.getSize().width);
	}

	public void actionPerformed(ActionEvent e) {
		Object	obj=e.getSource();
		if (btNext!=null && obj==btNext){
			next(); 
		}else{
			super.actionPerformed(e);
		}
	}

	/**
	 * PC notifications carry a record when non-null and mark the end of the transfer when null.
	 */
	public void update(Observable o, Object oArg) {
		if (o instanceof PC){
			if (oArg != null){
				stateMachineNextStep(Browser.S_RECORD_RECEIVED, o, oArg);
			}else{
				stateMachineNextStep(Browser.S_TRANSFER_COMPLETED, o, oArg);
			}
		}else if (o instanceof LogObservable){
			// Only ERROR messages are acted on; any other log message is ignored.
			if (((MessageInfo)oArg).getType()==MessageInfo.ERROR){
				// an empty field browse falls back to SQL, so its error is ignored
				if (iTransferType!=Transfer.BROWSE_FIELDS_ROI || iNumberOfRecords>0){
					stateMachineNextStep(Browser.S_ERROR_RECEIVED, o, oArg);
				}
			}
		}
	}

	/**
	 * Each column starts at the wider of precision times the width of 'A' and the name width plus
	 * iMinColumnWidth, capped at 80% of the list. For example, with 'A' 7 wide and precision 10, a
	 * column gets 70 unless its name needs more.
	 */
	protected void calcColumnWidths(int[] iaWidths, Neutral fldFormatNeutral){
		Graphics g = getGraphics();
		FontMetrics fm = g.getFontMetrics();
		g.dispose();
		int	iCharWidth = fm.charWidth('A');
		int[] iaColWidths = new int[fldFormatNeutral.isNumberOfFields];
		int i,iSumWidth=0;
		for (i=0; i<fldFormatNeutral.isNumberOfFields; i++){
			iaColWidths[i] = Math.max(fldFormatNeutral.isaPrecisions[i]*iCharWidth, 
									fldFormatNeutral.saName[i].length()*iCharWidth + lcRecords.iMinColumnWidth);
			if (iaColWidths[i] > 0.8*lcRecords.iWidth){
				iaColWidths[i] = (int)(0.8*lcRecords.iWidth);
			}
			iSumWidth += iaColWidths[i];
		}
		// Narrow totals are scaled up to fill the list, and the last column takes the remainder so
		// the sum is exact. For example, widths 100 and 150 in a 500-wide list get the factor 2.0,
		// giving 200 and 500-200=300.
		if (iSumWidth < lcRecords.iWidth){
			float	fKoef = (float)lcRecords.iWidth/iSumWidth;
			iSumWidth = 0;
			for (i=0; i<fldFormatNeutral.isNumberOfFields-1; i++){
				iaColWidths[i] = (int)(iaColWidths[i]*fKoef);
				iSumWidth += iaColWidths[i];
			}
			iaColWidths[i] = lcRecords.iWidth - iSumWidth;
		}else{
			// shrink columns until the total width fits the list's limit
			while (iSumWidth >= 32667){
				float fKoef = iSumWidth / 32667.0F;
				iSumWidth = 0;
				for (i=0; i<fldFormatNeutral.isNumberOfFields; i++){
					int	iNewWidth = (int)(iaColWidths[i]/fKoef);
					if (iNewWidth > lcRecords.iMinColumnWidth){
						iaColWidths[i] = iNewWidth;
					}else{
						iaColWidths[i] = lcRecords.iMinColumnWidth;
					}
					iSumWidth += iaColWidths[i];
				}
			}
		}
		for (i=0; i<fldFormatNeutral.isNumberOfFields; i++) iaWidths[i] = iaColWidths[i];
	}

	public void singleClick(BMultiColumnList list){
	}

	/**
	 * A double-click and Enter both act like OK.
	 */
	public void doubleClick(BMultiColumnList list){
		ok();
	}

	public void enterClick(BMultiColumnList list){
		ok();
	}

	/**
	 * For library, file and member browses, OK does nothing until the transfer has completed. With
	 * no selected row it shows a message and keeps the dialog open. Every other type closes at
	 * once.
	 */
	protected void ok(){
		if (iTransferType==Transfer.BROWSE_LIBRARY ||
			 iTransferType==Transfer.BROWSE_FILE ||
			 iTransferType==Transfer.BROWSE_MEMBER){
			if (iBrowserState==BS_TRANSFER_COMPLETED){
				int	iSelRow = lcRecords.getSelectedRow();
				if (iSelRow!=-1){
					sBrowsingResult = lcRecords.getCellText(iSelRow,0);
					super.ok();
				}else{
					String	sMessage="";
					if (iTransferType==Transfer.BROWSE_LIBRARY){
						sMessage = log.get("IDS_NO_SELECTED_LIBRARY");
					}else if (iTransferType==Transfer.BROWSE_FILE){
						sMessage = log.get("IDS_NO_SELECTED_FILE");
					}else if (iTransferType==Transfer.BROWSE_MEMBER){
						sMessage = log.get("IDS_NO_SELECTED_MEMBER");
					}
					new BMsgBox((Frame)getParent(), this, sMessage, false);
				}
			}
		}else{
			super.ok();
		}
	}

	/**
	 * Closing goes through the state machine. While records are still flowing it only requests
	 * cancellation, and the real dispose happens in the BS_TRANSFER_COMPLETED branch.
	 */
	public void dispose(){
		stateMachineNextStep(Browser.S_BROWSER_CLOSING,null,null);
	}

	/**
	 * Returns the text before the first asterisk of the requested name: "AB*C" gives "AB". It
	 * returns null for "*", "", a name without an asterisk, or a type other than library, file or
	 * member.
	 */
	protected String  getMask(){
		boolean	blUseMask = true;
		String	sMask = null;
		if (iTransferType==Transfer.BROWSE_LIBRARY){
			sMask = transfer.browseData.getLibrary(0);
		}else if (iTransferType==Transfer.BROWSE_FILE){
			sMask = transfer.browseData.getFile(0);
		}else if (iTransferType==Transfer.BROWSE_MEMBER){
			sMask = transfer.browseData.getMember(0);
		}else{
			blUseMask = false;
		}
		if (blUseMask && (sMask.equals("*") || sMask.equals("")))
			blUseMask = false;
		if (blUseMask){
			int	iAsterisk = sMask.indexOf("*");
			if (iAsterisk==-1){
				blUseMask = false;
			}else{
				sMask = sMask.substring(0, iAsterisk);
			}
		}
		if (!blUseMask) sMask = null;
		return sMask;
	}

	protected void next(){
		stateMachineNextStep(Browser.S_NEXT_CLICKED,null,null);
	}

	/**
	 * Each column is decoded with the platform default charset and right-trimmed. In field
	 * browses, columns 3, 5 and 6 (length, precision and scale, as fillListForDds fills them) are
	 * also left-trimmed. Rows rejected by sMask are not counted.
	 */
	protected void addRecord(byte baRecord[][]){
	 	String[]	saValues=new String[baRecord.length];
	 	for (int i=0; i<baRecord.length; i++){
		 	saValues[i] = Useful.RightTrim(new String(baRecord[i]));
			if (iTransferType==Transfer.BROWSE_FIELDS_ROI ||
				iTransferType==Transfer.BROWSE_FIELDS_SQL)
			{
				if (i==3 || i==5 || i==6){
					saValues[i] = Useful.LeftTrim(saValues[i]);
				}
			}
		}
		if (sMask != null){
			if (saValues[0].startsWith(sMask)){
				lcRecords.addItem(saValues);
				if (btNext!=null){
					// In paged browses, each added row moves the vertical scrollbar on by one.
					lcRecords.sbVert.setValue(lcRecords.sbVert.getValue()+1);
				}
				iNumberOfRecords++;
				lblRetrievedRecords.setText(log.formatB(GuiResources.get("IDS_RETRIEVED_RECORDS"),iNumberOfRecords));
			}
		}else{
			lcRecords.addItem(saValues);
			if (btNext!=null){
				lcRecords.sbVert.setValue(lcRecords.sbVert.getValue()+1);
			}
			iNumberOfRecords++;
			lblRetrievedRecords.setText(log.formatB(GuiResources.get("IDS_RETRIEVED_RECORDS"),iNumberOfRecords));
		}
	}

	protected void stateMachineNextStep(int iSignal, Observable obs, Object obj){
		switch (iSignal){
			case S_RECORD_RECEIVED    : switch (iBrowserState){
											// The record is removed from the Virtual store once it
											// has been shown.
											case BS_PORTION_WAITING : addRecord( (byte[][]) obj);
																	  ((Virtual)obs).removeElement(obj);
																	  if (btNext!=null){
																		  iCurrRecord++;
																		  // When a page fills (for example, a page size of 20
																		  // after the 20th record), the producer is suspended
																		  // and Next is enabled until clicked.
																		  if (iCurrRecord >= lcRecords.pageSize()){
																			  iBrowserState = BS_PORTION_RECEIVED;
																			  iCurrRecord   = 0;
																			  btNext.setEnabled(true);
																			  transfer.pc.blSuspend = true;
																		  }
																	  }
																	  break;
											default                 :
										}
										break;
			// Next only resumes when a full page is waiting; any other state ignores it.
			case S_NEXT_CLICKED       : switch (iBrowserState){
									 		case BS_PORTION_RECEIVED: iBrowserState = BS_PORTION_WAITING;
									 								  btNext.setEnabled(false);
									 								  transfer.pc.blSuspend = false;
									 								  break;
									 		default                 : break;
									 	  }
									 	break;
			case S_TRANSFER_COMPLETED : switch (iBrowserState){
											case BS_PORTION_WAITING:
											// An ROI field browse with no rows detaches from the
											// PC and the log, then flags the SQL fallback, which
											// xpaint starts. The state is left unchanged.
											case BS_PORTION_RECEIVED: if (iTransferType==Transfer.BROWSE_FIELDS_ROI && iNumberOfRecords==0){
																		  blFieldInfoRetrieving     = false;
																		  blRetrieveFieldInfoViaSql = true;
																		  if (transfer.pc != null){
																			  transfer.pc.deleteObserver(this);
																			  transfer.pc = null;
																		  }
																		  log.disconnectObserver(this);
																		  xpaint();
																		  repaint();
																	  }else{
																		  iBrowserState = BS_TRANSFER_COMPLETED;
																		  lblStatus.setText(GuiResources.get("IDS_TRANSFER_SUCCEDED"));
																		  if (btNext!=null){
																		  	  btNext.setEnabled(false);
																		  }
																	  }
																	  break;
											// A close was requested earlier; after the state moves
											// to completed, the call to dispose re-enters here and
											// takes the BS_TRANSFER_COMPLETED branch, which really
											// closes.
											case BS_WAIT_FOR_COMPLETION:iBrowserState = BS_TRANSFER_COMPLETED;
																		blFieldInfoRetrieving = false;
																		if (btNext!=null){
																		  	btNext.setEnabled(false);
																		}
																		dispose();
																		break;
											default                 :
										 }
										 break;
			case S_ERROR_RECEIVED     : switch (iBrowserState){
											case BS_PORTION_WAITING:
											// An error marks the browse as failed but leaves the
											// dialog open with the rows received so far.
											case BS_PORTION_RECEIVED: iBrowserState = BS_TRANSFER_COMPLETED;
																	  blFieldInfoRetrieving = false;
																	  if (btNext!=null){
																	  	btNext.setEnabled(false);
																	  }
																	  lblStatus.setText(GuiResources.get("IDS_TRANSFER_FAILED"));
																	  break;
											default                 :
										}
										break;
			case S_BROWSER_CLOSING    : switch (iBrowserState){
											case BS_PORTION_WAITING:
											// Closing mid-transfer sets the cancel flag and clears
											// blSuspend, so a transfer paused at a page boundary
											// is not left suspended while the cancel is pending.
											case BS_PORTION_RECEIVED: iBrowserState = BS_WAIT_FOR_COMPLETION;
																	  transfer.pc.blTransferCancelled = true;
																	  lblStatus.setText(GuiResources.get("IDS_TRANSFER_TERMINATING"));
																	  if (btNext!=null){
																	  	btNext.setEnabled(false);
																	  	transfer.pc.blSuspend = false;
																	  }
																	  toFront();
																	  break;
											case BS_TRANSFER_COMPLETED:
																	  // Observers are detached before super.dispose;
																	  // transfer.pc is nulled, so this branch and the
																	  // fallback path cannot detach twice.
																	  if (transfer.pc != null){
																		  transfer.pc.deleteObserver(this);
																		  transfer.pc = null;
																	  }
																	  log.disconnectObserver(this);
																	  super.dispose();
																	  break;
											// In any other state (such as BS_INIT or
											// BS_WAIT_FOR_COMPLETION), the close request is
											// ignored and the dialog is brought to the front.
											default: toFront();
										}
										break;
		}
	}


	protected void createColumnHeaders(Neutral fldFormatNeutral){
		String[]	saTitles = new String[fldFormatNeutral.isNumberOfFields];
		// File browses use four fixed titles instead of the field names, so the format must have
		// at least four fields.
		if (iTransferType!=Transfer.BROWSE_FILE){
			for (int i=0; i<fldFormatNeutral.isNumberOfFields; i++){
				saTitles[i] = new String(fldFormatNeutral.saName[i]);
			}
		}else{
			saTitles[0] = "File";
			saTitles[1] = "Attributes";
			saTitles[2] = "Type";
			saTitles[3] = "Text";
		}
		int[] iaWidths = new int[fldFormatNeutral.isNumberOfFields];
		calcColumnWidths(iaWidths, fldFormatNeutral);
		lcRecords.setHeader(saTitles, iaWidths);
		sMask = getMask();
	}

	/**
	 * Runs a second preparation with the type switched to BROWSE_FIELDS_SQL. On success it
	 * re-registers the observers removed by the fallback and fills the list straight from the
	 * returned field format. On failure it marks the browse complete and closes the dialog.
	 */
	protected void retrieveFieldInfoViaSql(){
		transfer.iTransferType = Transfer.BROWSE_FIELDS_SQL;
		PreparingWaiting pw=new PreparingWaiting((Frame)this.getParent(),this, transfer);
		if (pw.fldFormatNeutral != null){
			transfer.pc.addObserver(this);
			log.connectObserver(this);

			iBrowserState = Browser.BS_PORTION_WAITING;
			transfer.pc.blSuspend = false;
			fillListForDds(pw.fldFormatNeutral);
		}else{
			iBrowserState             = BS_TRANSFER_COMPLETED;
			blFieldInfoRetrieving     = false;
			blRetrieveFieldInfoViaSql = false;
			dispose();
		}
	}

	/**
	 * The guard flag is set before the call, so a repaint that arrives while preparation is
	 * running does not start a second query.
	 */
	public void xpaint(){
		if (!blFieldInfoRetrieving && blRetrieveFieldInfoViaSql){
			blFieldInfoRetrieving = true;
			retrieveFieldInfoViaSql();
		}
	}

	/**
	 * Builds seven-column rows per field: name, empty, type, length, empty, precision, scale. The
	 * row array is reused, which is harmless because addRecord turns each column into a new
	 * String.
	 */
	protected void fillListForDds(Neutral fldFormatNeutral){
		byte[][] baValues = new byte[7][];
		for (int i=0; i<fldFormatNeutral.isNumberOfFields; i++){
			baValues[0] = fldFormatNeutral.saName[i].getBytes();
			baValues[1] = new byte[0];
			String	sType;
			switch (fldFormatNeutral.isaTypes[i]){
				case Neutral.FLDDTF_CHAR_ASCII  :
				case Neutral.FLDDTF_VCHAR_ASCII : sType = "CHAR";
					  						   	  break;
				case Neutral.FLDDTF_HEX_ASCII   :
				case Neutral.FLDDTF_VHEX_ASCII  : sType = "HEX";
					  						   	  break;
				case Neutral.FLDDTF_PACKED_ASCII: sType = "PACKED";
					  						   	  break;
				case Neutral.FLDDTF_ZONED_ASCII : sType = "ZONED";
					  						   	  break;
				case Neutral.FLDDTF_BIN_ASCII   : sType = "BINARY";
					 						   	  break;
				// Field types not listed above show an empty type column.
				default                         : sType = "";
			}
			baValues[2] = sType.getBytes();
			baValues[3] = String.valueOf(fldFormatNeutral.isaLengths[i]).getBytes();
			baValues[4] = new byte[0];
			baValues[5] = String.valueOf(fldFormatNeutral.isaPrecisions[i]).getBytes();
			baValues[6] = String.valueOf(fldFormatNeutral.isaScales[i]).getBytes();
			addRecord(baValues);
		}
	}

	/**
	 * The parent window is cast to MainWnd.
	 */
	protected void help(){
		((MainWnd)this.getParent()).loadHelpPage("help/Confdtf/e_viewer.htm");
	}

}
