/*
 * Runs a transfer's progress dialog from construction to close. The constructor branches on the
 * PreparingWaiting result. With a prepared transfer it subscribes to the PC and the log and starts
 * in the running state; otherwise it opens already marked as failed. Signals stored by state() are
 * matched against iTransferState in stateMachineNextStep(), which updates the labels and decides
 * when the window may really close. Closing during a running transfer takes two steps: the first
 * request only flags the PC to cancel, and the window is disposed once the PC reports that it has
 * finished.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.JDTF.Pc.PC;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.blog.LogObservable;
import com.fenrelia.blog.MessageInfo;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

/**
 * Dialog that reports transfer progress. It observes the PC and the log. update() records a
 * signal through state(), and the report thread applies it by calling stateMachineNextStep() every
 * 500 ms. A failure from the log is applied at once.
 */
public class ProgressReport extends BDialog implements Observer {

    // dialog controls
    protected Label        lblStatusCaption;
    protected Label        lblStatus;
    protected Label        lblRecordsCaption;
    protected Label        lblRetrievedRecords;
    
    // data
    protected int          iNumberOfRecords;
    protected Transfer     transfer;
    /**
     * Transfer phase driven by stateMachineNextStep(): 1 before preparation, 3 while running, 5
     * once it has succeeded or failed, and 6 after a stop request that is waiting for the PC to
     * finish.
     */
    protected int          iTransferState;
    protected boolean      bFromRofileList;
    protected boolean      bContinueAfterFail;
    protected String       sLog = "";
    protected MainWnd      parent;
    public boolean         blCanceledByUser;
    
    /**
     * Most recent signal from state(): 3 record received, 4 PC finished, 5 log error, 6 close
     * requested. Reading it never clears it, so each poll applies the last signal again until a
     * newer one arrives.
     */
    protected int iState;
    ProgressReportThread reportThread;
    
    public ProgressReport( Frame frame, Window wndParent, Transfer transfer, boolean bFromRofileList, boolean bContinueAfterFail ) {
        super( frame, wndParent, GuiResources.get( "IDS_PR_TITLE" ), 0, 6 );
        if ( JPSPClient.bSSLFlag )
            setImage("ssl.gif");

        this.transfer = transfer;
        this.bFromRofileList = bFromRofileList;
        this.bContinueAfterFail = bContinueAfterFail;
        transfer.iTransferType = Transfer.TRANSFER;
        parent = (MainWnd) getParent();
        iNumberOfRecords = 0;
        iTransferState = 1;
        blCanceledByUser = false;
        
        // The preparation dialog's fldFormatNeutral decides the branch below: non-null means the
        // transfer can run.
        PreparingWaiting pw = new PreparingWaiting( (Frame) getParent(), wndParent, transfer );

		// create thread for ProgressReport
		reportThread = new ProgressReportThread(this );	
        
        if ( pw.fldFormatNeutral != null ) {
            // start transfer
            transfer.pc.addObserver( this );
            transfer.log.connectObserver( this );
            iTransferState = 3;
            initComponents();
            layoutComponents();
            addListeners();
			reportThread.start();
            showDialog();
        }
        else {
            // user pushed the cancel button or error occured
            blCanceledByUser = pw.blCanceledByUser;
            // Starting in state 5 means the first close request goes straight to cleanup instead
            // of cancelling a transfer.
            iTransferState = 5;
            initComponents();
            layoutComponents();
            lblStatus.setText( GuiResources.get("IDS_TRANSFER_FAILED") );
            addListeners();
			reportThread.start();
            showDialog();
        } // else
    } // ProgressReport
    
    protected void addListeners() {
        super.addListeners();
        addWindowListener( new InnerWindowAdapter(this, this));
        
    } // addListeners
    
	static class InnerWindowAdapter extends WindowAdapter{
		ProgressReport pr;
		final ProgressReport report;
		
		public InnerWindowAdapter( ProgressReport r, ProgressReport pr){
			report = r;
			this.pr = pr;
		}
        /**
         * On display, unsuspends the PC and subscribes the dialog. java.util.Observable ignores an
         * observer that is already added, so on the running path this does not create a second
         * registration.
         */
        public void windowOpened( WindowEvent e) {
            report.transfer.pc.blSuspend = false;
            report.transfer.pc.addObserver( pr );
        } // windowOpened
        
    } // InnerWindowAdapter
    
    protected void initComponents() {
        // status label
        lblStatusCaption = new Label( GuiResources.get("IDS_STATUS" ) );
        add( lblStatusCaption );
        lblStatus = new Label( GuiResources.get("IDS_TRANSFER_RUNNING" ) );
        add( lblStatus );
        
        //records label
        lblRecordsCaption = new Label( GuiResources.get("IDS_RECORDS"));
        add( lblRecordsCaption );
        lblRetrievedRecords = new Label( String.valueOf( iNumberOfRecords ) );
        add( lblRetrievedRecords );
        super.initComponents();
        btOK.setLabel(GuiResources.get("IDS_STOP") );
    } // initComponents
    
	protected void layoutComponents() {
        initLayout();
        FontMetrics fm = getGraphics().getFontMetrics();
        // Both captions get the width of the wider one, so the two value labels line up in one
        // column.
        int iLabelWidth = Math.max(  fm.stringWidth( lblStatusCaption.getText() ), fm.stringWidth( lblRecordsCaption.getText() ) );
        
        // status captions
        lblStatusCaption.setBounds( iLeftOffset, iTopOffset, iLabelWidth+10, 24 );
        iLeftOffset += lblStatusCaption.getSize().width + 10;
        
        lblStatus.setBounds( iLeftOffset, iTopOffset, 500, 24 );
        iLeftOffset = lblStatusCaption.getLocation().x;
        iTopOffset += lblStatusCaption.getSize().height + 14;

        // records captions
        lblRecordsCaption.setBounds( iLeftOffset, iTopOffset, iLabelWidth+10, 24 );
        iLeftOffset += lblRecordsCaption.getSize().width + 10;
        
        lblRetrievedRecords.setBounds( iLeftOffset, iTopOffset, 150, 24 );
        iLeftOffset = lblStatusCaption.getLocation().x;
        iTopOffset += lblRecordsCaption.getSize().height + 14;

        // ok, cancel, help buttons
        super.layoutComponents( lblStatus.getLocation().x + lblStatus.getSize().width - lblStatus.getLocation().x);
    } // layoutComponents
    
	/**
	 * Synchronized get-and-set: returns the previous signal and stores iNewState only when bSet is
	 * true. Each store of 3 also counts one record. For example, three non-null PC notifications
	 * raise iNumberOfRecords from 0 to 3 even if the poller reads the signal only once.
	 */
	public synchronized int state( boolean bSet, int iNewState ){
        int iOldState = iState;
        if ( bSet ) {
            iState = iNewState;
            
            // 3 signals a received record
            if ( iNewState == 3 ) 
                iNumberOfRecords++;
        } 
        return iOldState;
    } // state
    
    // notification from the PC or the log
    public void update( Observable o, Object oArg ) {
        // A non-null argument from the PC is a record, and null means the PC is done; observables
        // other than the PC and the log are ignored.
        if ( o instanceof PC ) {
            if ( oArg != null ) 
                state( true, 3 );
            else 
                state( true, 4 );
        } // if
        else if ( o instanceof LogObservable ) {
            MessageInfo mi = (MessageInfo) oArg;
            // The cast requires a MessageInfo argument; non-error messages leave the state
            // unchanged.
            if (mi.getType() == MessageInfo.ERROR ) {
                state( true, 5 );
                stateMachineNextStep();
            }
        }// if
    } // update    
    
    /**
     * The close request is handled at once on the calling thread, and the report thread stops
     * polling once the window closes.
     */
    public void dispose() {
        // Overriding dispose() sends a close through the state machine; only signal 6 with
        // iTransferState 5 reaches super.dispose() and actually closes the window.
        state(true, 6);
        stateMachineNextStep();
    } // dispose
    
    /**
     * Reads the current signal without clearing it and acts on it according to iTransferState. It
     * can re-enter itself through dispose(), which the reentrant monitor lock permits.
     */
    protected synchronized void stateMachineNextStep() {
        int iSignal = state( false, 0 );
        
        switch( iSignal ) {
            // record received
            case 3:
                switch( iTransferState ) {
                    case 3:
                        lblRetrievedRecords.setText( String.valueOf( iNumberOfRecords) );
                        break;
                } // switch, signal 3
                break;
                
            // PC finished the transfer
            case 4:
                switch( iTransferState ) {
                    case 3:
                    case 4:
                        iTransferState = 5;
                        btOK.setLabel( GuiResources.get( "IDS_CLOSE" ) );
                        lblStatus.setText( GuiResources.get("IDS_TRANSFER_SUCCEDED"));
                        lblRetrievedRecords.setText( String.valueOf( iNumberOfRecords) );
                        // Example: a successful profile-list run calls dispose() here, which sets
                        // signal 6; with iTransferState already 5, the dialog closes within this
                        // same step.
                        if ( bFromRofileList )
                            dispose(); 
                        break;
                    case 5:
                        // After a failure, a later finish from the PC closes the dialog only for a
                        // profile-list run that continues after failures.
                        if ( bFromRofileList && bContinueAfterFail )
                            dispose();
                        break;
                    case 6:
                        // A stop was requested earlier. Now that the PC has finished, the transfer
                        // is marked done so that dispose() takes the cleanup branch.
                        iTransferState = 5;
                        dispose();
                        break;
                } //switch, signal 4
                break;
                
            // failure reported by the log
            case 5:
                switch( iTransferState ) {
                    case 3:
                    case 4:
                        iTransferState = 5;
                        lblStatus.setText( GuiResources.get("IDS_TRANSFER_FAILED"));
                        lblRetrievedRecords.setText( String.valueOf(iNumberOfRecords));
                        break;
                } // switch, signal 5
                break;
                
            // dialog closing requested
            case 6:
                switch( iTransferState ) {
                    case 3:
                    case 4: 
                        // First close request while running: flag the PC to cancel and keep the
                        // window open. The close completes when the PC later reports finished
                        // (signal 4 in state 6).
                        iTransferState = 6;
                        blCanceledByUser = true;
                        transfer.pc.blTransferCancelled = true;
                        lblStatus.setText( GuiResources.get("IDS_TRANSFER_TERMINATING"));
                        this.toFront();
                        break;
                    case 5:
                        // Cleanup order: detach from the PC and the log so no more notifications
                        // arrive, end the poller loop, then close the window.
                        if ( transfer.pc != null ) {
                            transfer.pc.deleteObserver( this );
                            transfer.pc = null;
                            }
                        transfer.log.disconnectObserver( this );
                        reportThread.alive( true, false );
                        super.dispose();
                        break;
                    default:
                        this.toFront();
                } //switch, signal 6
                
                break;
        } // switch, iSignal
        
    } // stateMachineNextStep
    
} // ProgressReport
