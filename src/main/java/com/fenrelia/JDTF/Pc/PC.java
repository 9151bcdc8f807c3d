package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.profile.Profile;

import java.util.Observable;

/**
 * This class is a PC super file.
 */
public class PC extends Observable {

	// The reference to the PC profile
	public Profile propTransfer;// transfer properties

	// Current field position in a record
	protected short isCurrentField;

	/**
	 * Array types (get it from in from common Array of current table)
	 */
	protected short []      isaTypes;

	/**
	 * Array precisions(get it from in from common Array of current table)
	 */
	protected short []      isaPrecisions;

	/**
	 * Array scales(get it from in from common Array of current table)
	 */
	protected short []      isaScales;

	/**
	 * Outside code reads and sets these public flags. The Profile constructor resets only
	 * blTransferCancelled and leaves the others at these initial values.
	 */
	public boolean blTransferCancelled = false; // Transfer cancelled
	public boolean blTemplatesReceived = false;
	public boolean blSuspend = false;
	public int iTotalRowsRetrieved = 0; // Total number of retrieved rows
	public boolean blHeaderInserted = false;
	
	/**
	 * The default constructor.
	 */
	public PC() {
		blTransferCancelled = false;
		blTemplatesReceived = false;
		iTotalRowsRetrieved = 0;
		blSuspend = false;
		blHeaderInserted = false;
	}
	
	/**
	 * Constructor that uses the PC Profile.
	 * @param propTransfer The PC Profile class
	 */
	public PC(Profile propTransfer) {
		this.propTransfer = propTransfer;
		blTransferCancelled = false;
	}

	/**
	 * Initializes the PC fields format (types, precisions etc.).
	 * @param fldFormatNeutral The Neutral format 
	 */
	public void setTemplate(Neutral fldFormatNeutral) {
		// The arrays are shared with the Neutral template, not copied, so later changes to the
		// template show here. The field cursor restarts at 0.
		this.isaTypes       = fldFormatNeutral.isaTypes;
		this.isaPrecisions  = fldFormatNeutral.isaPrecisions;
		this.isaScales      = fldFormatNeutral.isaScales;
		this.isCurrentField = 0;
		blTemplatesReceived = true;
	}

	/**
	 * Writes a record.
	 * @param fldNeutral The Neutral format 
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean setRecord(Neutral fldNeutral) {
		// These base versions succeed without doing anything, and subclasses override the ones
		// they support.
		return true;
	}

	/**
	 * Gets a record from the table
	 * @param fldNeutral The neutral format
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean getRecord(Neutral fldNeutral, int iCurrNumberOfRecords) {
		return true;
	}
	
	/**
	 * Opens the PC file.
	 * @param iOpenFlag OPEN_TO_WRITE or OPEN_TO_READ
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean open(int iOpenFlag) {
		return true;
	}

	/**
	 * Opens the PC file.
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean open() {

		return true;
	}


	/**
	 * Closes the PC file.
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean close() {

		return true;
	}

   	/**
	 * Notify all observers there are some changes.
	 */
	public void notifyChanges(Object obj) {
		// notifyObservers skips every observer unless setChanged is called first.
		setChanged();
		notifyObservers(obj);
	}

} // End of PC class
