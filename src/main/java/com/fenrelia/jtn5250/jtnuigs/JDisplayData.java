package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.OnTheFly.Screen;
import com.fenrelia.jtn5250.dataclasses.UpdateData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtndds.FormatTable;
import com.fenrelia.jtn5250.jtndds.Station;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URLDecoder;
import java.util.BitSet;

public class JDisplayData implements Cloneable {

	public static final byte ATTR_UNDER_LINE = (byte) 4;
	public static final byte ATTR_NORMAL = (byte) 32;
	public static final byte ATTR_LAST = (byte) 63;
	public static final byte ATTR_SEPARATOR = (byte) 31;
	public static final byte ATTR_NO_DISPLAY1 = (byte) 39;
	public static final byte ATTR_NO_DISPLAY2 = (byte) 47;
	public static final byte ATTR_NO_DISPLAY3 = (byte) 55;
	public static final byte ATTR_NO_DISPLAY4 = (byte) 63;
	public static final String CONST_COLOR = "COLOR";
	public static final String CONST_MONO = "MONO";
	public static final String AWT_PAINT_THREAD = "AWT-";
	public static final int CONST_COL_80 = 80;
	public static final int CONST_COL_132 = 132;
	public static final int CONST_ROW_24 = 24;
	public static final int CONST_ROW_27 = 27;
	public static final int CONST_COLOR_BLACK = 0;
	public static final int CONST_COLOR_LIGHT_GRAY = 1;
	public static final int CHANGE_IIDown = 1;// Input inhibit on -> off
	public static final int CHANGE_ErrDown = 2;// error on -> off
	public static final int CHANGE_ErrUp = 4;// error off -> on
	public static final int CONST_NEW_SCREEN = 1;
	public static final int CONST_NEW_BUFFER = 2;

	public static final int OC_SET_IF_TRUE = 1;
	public static final int OC_SET = 2;
	public static final int ERROR_CODE_LINE = 24;

	// ( ROW MAJOR 3564bits.)
	public BitSet bsAttrbuff;
	private char buffer[][];// Ascii representation of the buffer
	private int strattrbuff[][];// Color Map variables
	private byte attrbuff[][];// Field Attribute variables

	private byte bArray[] = new byte[1];
	private char caTemp[] = new char[CONST_COL_132];
	private Codepage codepage;
	private int iFrom = 0;
	private int iTo = 0;
	private boolean bCallMMAnalyzer;
  private String remoteHostName;
  private JTNSystemData sysData = null;

	// Indicators
	private BitSet bsPreviousInd = null;
	private BitSet bsIndicators = null;
	static final byte S_SYSREQ = 5;
	private BitSet kbd_state = null;

	// per-line update flags
	private BitSet bsUpdateString = null;
	private BitSet bsUpdateBlinkString = null;

	// true once screen data has been filled
	private boolean bDataExist = false;
	private int iLockCount = 0;
	private Dimension dScrSize;
	private Point pCurrentCursorPos;
	private Point pOldCursorPos;
	private boolean bDisplaySize_80 = true;
	private boolean bDispCurrSize_80 = true;
	private boolean bScreenSizeChanged = false;
	private boolean bFirstScreen = true;
	private boolean bII = false;
	private byte bDenyCode;
	private boolean bLocalLoop = false;
	private FormatTable dpf = null;
	
	public String sHostCP = null;

	boolean bNewData;
	static int iObjCounter = 0;
	public int iObjIndex;
	public Thread owner = null;

	JDisplay jdsp = null;
	boolean bRepaint = false;

	public JDisplayData(Codepage codepage) {

		setObjIndex();
		init();
		bsPreviousInd = new BitSet(8);
		bsIndicators = new BitSet(8);
		bsUpdateString = new BitSet(28);
		bsUpdateBlinkString = new BitSet(28);
		this.codepage = codepage;
		resetData();
		SetFirstTimeIndicators();
		iLockCount = 0;
	}

	/**
	 * This builds a full copy of the source's buffers, indicators and cursor. Any exception is
	 * printed, and the object is kept partly copied.
	 */
	public JDisplayData(JDisplayData jdsNewData) {

		int iRc = 0;
		setObjIndex();
		init();
		try {

			// Copy the data in arrays
			for (iRc = 0; iRc < 28; ++iRc) {
				System.arraycopy(jdsNewData.buffer[iRc], 0, buffer[iRc], 0, CONST_COL_132);
				System.arraycopy(jdsNewData.attrbuff[iRc], 0, attrbuff[iRc], 0,
						CONST_COL_132);
			}
			for (iRc = 0; iRc < 32; ++iRc) {
				System.arraycopy(jdsNewData.strattrbuff[iRc], 0, strattrbuff[iRc], 0,
						CONST_ROW_27);
			}
			bsAttrbuff = (BitSet) jdsNewData.bsAttrbuff.clone();
			// Copy local variables
			bsPreviousInd = (BitSet) jdsNewData.bsPreviousInd.clone();
			bsIndicators = (BitSet) jdsNewData.bsIndicators.clone();
			bDenyCode = jdsNewData.bDenyCode;
			bsUpdateString = (BitSet) jdsNewData.bsUpdateString.clone();
			bsUpdateBlinkString = (BitSet) jdsNewData.bsUpdateBlinkString
					.clone();
			pCurrentCursorPos = (Point) jdsNewData.pCurrentCursorPos.clone();
			pOldCursorPos = (Point) jdsNewData.pOldCursorPos.clone();
			bDisplaySize_80 = jdsNewData.bDisplaySize_80;
			bDispCurrSize_80 = jdsNewData.bDispCurrSize_80;
			bScreenSizeChanged = jdsNewData.bScreenSizeChanged;
			dScrSize = unsafeGetScreenSize();
			bII = jdsNewData.bII;
			bLocalLoop = jdsNewData.bLocalLoop;
			codepage = jdsNewData.codepage;
			iFrom = jdsNewData.iFrom;
			iTo = jdsNewData.iTo;
			bDataExist = jdsNewData.bDataExist;
			if (jdsNewData.sHostCP != null)
				sHostCP = new String(jdsNewData.sHostCP);

			if(jdsNewData.dpf!=null) {
				if (this.dpf == null)
					this.dpf = new FormatTable(sHostCP);
				this.dpf.updateFormatTable(jdsNewData.dpf);
			}
			
			this.kbd_state = null;
			this.kbd_state = (BitSet) jdsNewData.kbd_state.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		iLockCount = 0;
	}

	/**
	 * Each instance gets the next value of the shared counter as its index.
	 */
	private synchronized void setObjIndex() {

		synchronized (JDisplayData.class) {
			this.iObjIndex = iObjCounter;
			iObjCounter++;
		}
	}

	public synchronized void setDisplay(JDisplay jdsp) {

		this.jdsp = jdsp;
	}

	public Object getDisplayBuffer() {

		return buffer;
	}


	/**
	 * This copies into the existing arrays and objects, so references already handed out stay
	 * valid. bsAttrbuff is the exception: it is taken by reference, not cloned, so both objects
	 * then share one BitSet.
	 */
	protected void copy(JDisplayData jdsNewData) {

		int iRc = 0;
		try {
			// Copy the data in arrays
			for (iRc = 0; iRc < 28; ++iRc) {
				System.arraycopy(jdsNewData.buffer[iRc], 0, buffer[iRc], 0,
						CONST_COL_132);
				System.arraycopy(jdsNewData.attrbuff[iRc], 0, attrbuff[iRc], 0,
						CONST_COL_132);
			}
			for (iRc = 0; iRc < 32; ++iRc) {
				System.arraycopy(jdsNewData.strattrbuff[iRc], 0,
						strattrbuff[iRc], 0, CONST_ROW_27);
			}

			// Copy local variables
			this.bsAttrbuff = jdsNewData.bsAttrbuff;
			// XOR with itself clears the set in place. The OR that follows copies the source into
			// the same BitSet object.
			this.bsIndicators.xor(bsIndicators);
			this.bsIndicators.or(jdsNewData.bsIndicators);
			this.bDenyCode = jdsNewData.bDenyCode;
			bII = bsIndicators.get(1);
			this.bsUpdateString.xor(bsUpdateString);
			this.bsUpdateString.or(jdsNewData.bsUpdateString);
			this.bsUpdateBlinkString.xor(bsUpdateBlinkString);
			this.bsUpdateBlinkString.or(jdsNewData.bsUpdateBlinkString);
			this.pCurrentCursorPos.setLocation(jdsNewData.pCurrentCursorPos);

			this.pOldCursorPos.setLocation(jdsNewData.pOldCursorPos);
			this.codepage = jdsNewData.codepage;
			this.iFrom = jdsNewData.iFrom;
			this.iTo = jdsNewData.iTo;
			this.bDataExist = jdsNewData.bDataExist;
			//if bScreenSizeChanged will not be confirmed by this screen then it will not be removed until that happens
			if(!this.bScreenSizeChanged)this.bScreenSizeChanged = this.bDisplaySize_80 != jdsNewData.bDisplaySize_80;
			this.bDisplaySize_80 = jdsNewData.bDisplaySize_80;
			this.bCallMMAnalyzer = jdsNewData.bCallMMAnalyzer;
			this.bLocalLoop = jdsNewData.bLocalLoop;
			if (jdsNewData.sHostCP != null)
				this.sHostCP = jdsNewData.sHostCP.toString();

			// This consumes the request on the source, so a second copy from it does not trigger
			// the analyzer again.
			jdsNewData.bCallMMAnalyzer = false;

			if (jdsNewData.dpf != null) {
				if (dpf == null)
					dpf = new FormatTable(sHostCP);

				dpf.updateFormatTable(jdsNewData.dpf);
			}
			this.kbd_state = null;
			this.kbd_state = (BitSet) jdsNewData.kbd_state.clone();
		} catch (Exception e) {
		}
	}

	/**
	 * This uses the size confirmed by unsafeResetScreenSizeChanged, not the newest size received.
	 * For example, row 2, column 5 is position 165 on an 80-column screen.
	 */
	public int unsafeGetBuffPos(int iRow, int iCol){

		if (bDispCurrSize_80)
			return (iRow * CONST_COL_80 + iCol);
		else
			return (iRow * CONST_COL_132 + iCol);
	}

	public boolean unsafeCheckForHebInScreen() {

		boolean bRes = false;

		// Only the rows and columns of the confirmed size are scanned, and the scan stops at the
		// first row containing Hebrew.
		int iLine = CONST_ROW_24;
		int iCol = CONST_COL_80;
		if (!bDispCurrSize_80) {

			iLine = CONST_ROW_27;
			iCol = CONST_COL_132;
		}

		Screen.resetHebStat();
		Screen.setHebCodePage(sHostCP);
		for (int i = 0; i < iLine && !bRes; i++) {
			System.arraycopy(buffer[i], 0, caTemp, 0, iCol);
			bRes = Screen.isHebrewChars(caTemp);
		}
		return bRes;
	}

	public boolean unsafeGetUpdateString(int iLoc) {

		boolean bRes = false;
		if (this.isDataExist(false, false))
			bRes = bsUpdateString.get(iLoc);

		return bRes;
	}

	protected void unsafeSetUpdateString(int iLoc, boolean bStatus) {

		if (bStatus)
			bsUpdateString.set(iLoc);
		else
			bsUpdateString.clear(iLoc);
	}

	/**
	 * The arrays are sized for the largest layout: 27 host rows plus a status row, 132 columns.
	 * strattrbuff is indexed [attribute - 32][row].
	 */
	private void init() {

		bsAttrbuff = new BitSet(3564);
		strattrbuff = new int[32][28];
		attrbuff = new byte[29][132];
		buffer = new char[28][132];
		pCurrentCursorPos = new Point(1, 1);
		pOldCursorPos = new Point(1, 1);
		// bDisplaySize_80 starts out true, so a new object reports 80 x 25.
		dScrSize = GetScreenSize();
		if (sHostCP != null)
			dpf = new FormatTable(sHostCP);

		this.kbd_state = new BitSet();
	}

	/**
	 * Return current first updated buffer location ( 1 <= iFrom <=
	 * dScrSize.width * (dScrSize.height - 1) ). Don't call before registering
	 * new data to this object
	 */
	protected int unsafeGetFrom() {

		if (this.isDataExist(false, false))
			return iFrom;
		else
			return 1;
	}

	/**
	 * Return current last updated buffer location ( 1 <= iTo <=
	 * dScrSize.width * (dScrSize.height - 1) ). Don't call before registering
	 * new data to this object
	 */
	protected int unsafeGetTo() {

		if (this.isDataExist(false, false))
			return iTo;
		else
			return 1;
	}

	/**
	 * Return true if JDisplayData need call to Message Manager . Don't call
	 * before registering new data to this object
	 */
	protected boolean unsafeGetCallMM() {

		if (this.isDataExist(false, false))
			return bCallMMAnalyzer;
		else
			return false;
	}

	/** Sets all fields to Blank. */ 
	private void resetData() {

		// Clearing bDataExist first makes the unsafe getters return defaults while the buffers are
		// reset.
		int iRc = 0, jRc = 0;
		this.isDataExist(true, false);
		try {
			for (iRc = 0; iRc < 28; iRc++) {
				for (jRc = 0; jRc < CONST_COL_132; jRc++) {
					buffer[iRc][jRc] = ' ';
					attrbuff[iRc][jRc] = ATTR_NORMAL;
				}
				for (jRc = 0; jRc < 32; jRc++) {
					strattrbuff[jRc][iRc] = CONST_COLOR_BLACK;
				}
			}

			// Now set the local variables

			this.iFrom = 0;
			this.iTo = 0;

			bsAttrbuff.xor(bsAttrbuff);
		} catch (Exception npe) {
		}
	}

	public void resetInputFields() {

		if (sHostCP != null)
			dpf = new FormatTable(sHostCP);
	}

	/**
	 * Bits 0, 5 and 6 start set, and bit 6 makes the first screen 80 columns wide.
	 */
	private void SetFirstTimeIndicators() {

		bsIndicators.set(0);
		bsIndicators.set(5);
		bsIndicators.set(6);
	}

	/**
	 * Returns a copy of this object
	 * 
	 * @return returnvalue the copy of this object
	 */
	public Object clone() {

		// This returns null when another thread holds the lock. On success the current indicators
		// become the previous ones.
		JDisplayData jdsNewData = null;
		if (DataLock()) {
			jdsNewData = new JDisplayData(this);
			this.BackUpIndicators();
			DataUnLock();
		}
		return jdsNewData;
	}

	/**
	 * set\return if all data is filled
	 * 
	 * @param bSet
	 *            check if bSet==true then set new value of dataexist to bNewVal
	 * @param bNewVal
	 * @return return value from before setting new value to dataexist
	 */
	protected  synchronized boolean isDataExist(boolean bSet, boolean bNewVal) {

		boolean bExist = this.bDataExist;
		if (bSet)
			this.bDataExist = bNewVal;
		return bExist;
	}

	protected boolean newData(DisplaySession disp) {
		
		if (!DataLock())
			return false;
		this.remoteHostName = disp.sSysName;
    if (sysData == null)
      sysData = disp.applet.GetSystemFile();
		// On a true return the lock taken above is still held, and the caller must release it with
		// DataUnLock; every false return has already released it.
		if (bNewData ) {
			if(this.isDataUpdatable()){
				bNewData = false;
				return true;
			}
		}
		DataUnLock();
		return false;
	}
	
	/**
	 * This searches the first 23 rows for the decoded text, either as written or reversed for
	 * right-to-left screens. If decoding fails, the answer is false.
	 */
	public boolean isSignOnScreen(SessionInfo currentSession,boolean locationStated,String signOnText){
		
		String convertedText="";
		String RTLConvertedText="";
		/*   decode sign on string, which is stored URL-encoded */
		try{
			convertedText=URLDecoder.decode(signOnText,"UTF-8");
			RTLConvertedText=new StringBuffer(convertedText).reverse().toString();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		    
			for(int i=0;i<JDisplayData.CONST_ROW_24-1;i++){
				String screenLine = new String(buffer[i]);
				if(screenLine.contains(convertedText) || screenLine.contains(RTLConvertedText))
					return true;
			}
			return false;
	}
	/**
	 * When the host is set to show errors in red, any ASCII letter on row 24 blocks the update,
	 * because it means an error message is showing.
	 */
	public boolean isDataUpdatable(){
		boolean updatable=true;
		if(!redErrorMsginHost()){
			return updatable;
		}
		
		char[] errorCode=buffer[ERROR_CODE_LINE];
		
		// any letter on the error line means an error message is shown
		for(int i=0;i<errorCode.length;i++){
			if((errorCode[i]>=65 && errorCode[i]<=90) || (errorCode[i]>=97 && errorCode[i]<=122)){
				updatable=false;
			}
		}
		
		return updatable;
	}
	/**
	 * With no remote host name this answers true. Otherwise it reads the host's setting as a
	 * boolean string, and anything other than "true" (ignoring case) gives false.
	 */
	private boolean redErrorMsginHost(){
		
		if(remoteHostName==null || remoteHostName.equals("")){
			return true;
		}
		  SystemInfo sInfo=sysData.getSystemInfo(remoteHostName);
		 return new Boolean(sInfo.sRedErrorCode).booleanValue();
	}

	protected  synchronized void setNewData() {

		this.bNewData = true;
	}

	/**
	 * Reentrant per-thread lock that never blocks. The owning thread may nest calls, and each call
	 * needs its own DataUnLock. A call from another thread returns false at once and sets
	 * bRepaint, so a refused reader knows to paint again later.
	 */
	protected  synchronized boolean DataLock() {

		Thread thr = Thread.currentThread();
		if (iLockCount > 0 && !owner.equals(thr)) { // locked by another thread
			bRepaint = true;
			return false;
		}
		iLockCount++;
		owner = thr;
		bRepaint = false;
		return true;
	}

	/**
	 * Only the owning thread may count down. owner is never cleared, so isLockedByAWT reports the
	 * last thread that held the lock, even after it is released.
	 */
	protected  synchronized void DataUnLock() {

		// incase this is a different thread not owning the lock and trying to ulock
		// return to avoid problems of locking or unlocking someone else's lock.
		if (!Thread.currentThread().equals(owner)) {
			return;
		}
		if (iLockCount > 0)
			iLockCount--;
		
		try {
			notifyAll();// incase someone is waiting for that object lock/
			// to wake up
		} catch (IllegalMonitorStateException imse) {
			imse.printStackTrace();
		}
	}

	protected boolean isLockedByAWT() {

		return this.owner.getName().startsWith(AWT_PAINT_THREAD);
	}

	protected synchronized boolean isToRepaint() {

		boolean bRet = false;
		boolean bPending = bRepaint;
		if (this.DataLock()) {
			bRet = bPending;
			this.DataUnLock();
		}
		return bRet;
	}

	private void setIndicators(BitSet bsNewIndicators) {

		this.bsIndicators.xor(bsIndicators);
		this.bsIndicators.or(bsNewIndicators);
		// set lables
		this.bII = this.bsIndicators.get(1);
	}

	private void BackUpIndicators() {

		this.bsPreviousInd.xor(bsPreviousInd);
		this.bsPreviousInd.or(bsIndicators);
	}

	/**
	 * Returns the size of the screen
	 * 
	 * @return returnvalue Dimension object - width and height of the screen
	 */
	public Dimension GetScreenSize() {

		boolean bSize_80 = true;
		bSize_80 = bDisplaySize_80;
		return preperScreenDimension(bSize_80);
	}

	/**
	 * Not synchronized! Return the size of the current screen represented in
	 * this class instance
	 * 
	 * @return returnvalue Dimension object - width and height of the current
	 *         screen instance
	 */
	public Dimension unsafeGetScreenSize() {

		return preperScreenDimension(bDisplaySize_80);
	}

	/**
	 * Returns the size of the screen by calculation Dimension by the bSize_80
	 * value (screen of 80X24 or 132X27), with one extra row for the status line
	 * 
	 * @param bSize_80
	 * @return returnvalue Dimension object - width and height of the screen
	 */
	private Dimension preperScreenDimension(boolean bSize_80) {

		Dimension dScreenSize = new Dimension();

		if (bSize_80) {
			dScreenSize.width = CONST_COL_80;
			dScreenSize.height = CONST_ROW_24;
		} else {
			dScreenSize.width = CONST_COL_132;
			dScreenSize.height = CONST_ROW_27;
		}
		dScreenSize.height++;
		return dScreenSize;
	}

	protected void putUpdate(Station slu) {

		if (!DataLock()) {
			System.out.println("JDisplayData.putUpdate: first lock try failed");
			boolean bLock = DataLock();
			// This retries every 300 ms until the lock is taken, so the caller waits as long as
			// another thread holds it.
			while (!bLock) {

				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}

				bLock = DataLock();
				if (bLock)
					break;
			}
			if (!bLock) {
				System.out.println("JDisplayData.putUpdate: lock try failed");
				return;
			}
		}

		UpdateData ud = new UpdateData();
		if(slu.Changed()){
			ud.baEbcBuffer = new byte[slu.getChangeLen()];
			slu.getChanges(ud.baEbcBuffer);
			// The change offset from the Station is 0-based, while From is 1-based. An offset of
			// 80 becomes From 81, which maps to row 1, column 0 on an 80-column screen.
			ud.From = slu.getChangeFrom() + 1;
			ud.Len = slu.getChangeLen();
		}
		ud.bsIndicatorsMap = slu.getIndicators();

		ud.CursorPos = slu.getCursorPos();
		ud.bErrFlag = slu.getFErrReset();
		ud.bLocalLoop = slu.getLocalLoop();
		this.bDenyCode = slu.getDenyCode();
		this.bNewData = true;

		// The host code page is fixed by the first update, and the format table is built from it
		// once.
		if (sHostCP == null)
			sHostCP = new String(slu.sHostCP);
		if (dpf == null)
			dpf = new FormatTable(sHostCP);

		dpf.updateFormatTable(slu.getFormatTable());
		// The keyboard state is refreshed in place, so the BitSet returned by
		// unsafeGetKeyboardstate sees the change.
		this.kbd_state.xor(kbd_state);
		this.kbd_state.or(slu.getkbd_state());

		putData(ud);
		DataUnLock();
	}
	
	/**
	 * Applies the given update to the screen buffer, the attribute buffer and
	 * the field-start bits ('bsAttrbuff').
	 * 
	 * @param ud
	 *            The given screen variables about what to change on the screen.
	 */
	protected void putData(UpdateData ud) {

		int iFrom = 0, iTo = 0, iLen = 0;
		int icurrrPosSrc = 0, icurrrPosDst = 0;
		byte bCurrAttr = ATTR_NORMAL;
		int iLastRowSet = -1;
		if (!DataLock()) {
			System.out.println("JDisplayData.putUpdate(UpdateData): !DataLock");
			return;
		}
		bNewData = true;
		if (ud.bsIndicatorsMap != null) {

			this.BackUpIndicators();
			this.setIndicators(ud.bsIndicatorsMap);
			// Indicator bit 6 selects the 80-column size, and bit 1 is input inhibit. Bit 7 is
			// treated as the error state, and while it is off the status line is blanked.
			bDisplaySize_80 = bsIndicators.get(6);
			bII = bsIndicators.get(1);
		}
		dScrSize = unsafeGetScreenSize();
		bLocalLoop = ud.bLocalLoop;

		iFrom = ud.From; // get start of update array
		// Both bounds include the status row: 80 * 25 = 2000, or 132 * 28 = 3696.
		iFrom = checkBounds(iFrom, 1, dScrSize.width * dScrSize.height);
		iLen = ud.Len;
		iLen = checkBounds(iLen, 1, dScrSize.width * dScrSize.height);
		iTo = iFrom + iLen;
		// Outside local loop the stored range only widens: iFrom can only move down, and a stored
		// value of 0 or 1 counts as unset. A local-loop update replaces the range outright.
		if (bLocalLoop) {
			this.iFrom = iFrom;
		} else if (this.iFrom <=1 || this.iFrom > iFrom) { 
			this.iFrom = iFrom;
		} 
		// This is the position just past the last host row, e.g. 80 * 24 = 1920. A stored end at
		// or beyond it is replaced instead of merged.
		int iMaxTo = dScrSize.width * (dScrSize.height - 1);
		if (bLocalLoop) {
			this.iTo = iTo;
		} else if (this.iTo >= iMaxTo || this.iTo < iTo) {
			this.iTo = iTo;
		}

		if (bsIndicators.get(6) != bsPreviousInd
				.get(6)) {
			this.iFrom = checkBounds(this.iFrom, 0, dScrSize.width
					* dScrSize.height);
			this.iTo = checkBounds(this.iTo, 0, dScrSize.width
					* dScrSize.height);
		}
		// When an update covers every host row, all blink flags are dropped.
		if (iFrom == 1 && iTo >= dScrSize.width * (dScrSize.height - 1)) {
			bsUpdateBlinkString.xor(bsUpdateBlinkString);
		}
		// This is the 0-based position of the first updated cell. When the update does not start
		// at the top, the attribute already stored there is taken as the starting attribute.
		icurrrPosDst = iFrom - 1;
		if (iFrom == 1)
			bCurrAttr = ATTR_NORMAL;
		else {
			int iRow = icurrrPosDst / dScrSize.width;
			int iCol = icurrrPosDst % dScrSize.width;
			bCurrAttr = attrbuff[iRow][iCol]; // get current attribute
			if (bCurrAttr == 0)
				bCurrAttr = ATTR_NORMAL;
		}
		// This clears color usage for every row inside the merged range from this.iFrom to
		// this.iTo. The end row is exclusive, since it comes from integer division.
		for (int iAttr = 0; iAttr < 32; ++iAttr) {
			for (int iRow = this.iFrom / dScrSize.width; iRow < this.iTo
					/ dScrSize.width; iRow++)
				strattrbuff[iAttr][iRow] = CONST_COLOR_BLACK;
		}
		icurrrPosSrc = 0;

		if (bLocalLoop) {

			bsUpdateString.xor(bsUpdateString);
		}

		// screen buffer
		int iRow, iCol;
		for (icurrrPosSrc = 0; icurrrPosSrc < iLen
				&& ud.baEbcBuffer != null; icurrrPosSrc++, icurrrPosDst++) {

			bArray[0] = ud.baEbcBuffer[icurrrPosSrc];
			iRow = icurrrPosDst / dScrSize.width;
			iCol = icurrrPosDst % dScrSize.width;
			// Bytes 0x20..0x3F are field attributes. The cell becomes a separator (31), keeps
			// ATTR_NORMAL itself, sets its field-start bit, and gives its value to the following
			// characters.
			if (bArray[0] >= 0x20 && bArray[0] <= 63) {// attribute
				bCurrAttr = bArray[0];
				buffer[iRow][iCol] = 31;
				attrbuff[iRow][iCol] = ATTR_NORMAL;
				bsAttrbuff.set(icurrrPosDst); // field-start - bit on
			} else if (bArray[0] == 0x1c) // ECS char place holder
			{
				buffer[iRow][iCol] = '*';
				attrbuff[iRow][iCol] = bCurrAttr;
				bsAttrbuff.clear(icurrrPosDst); // not field-start - bit off
				// for display to know *
				// is not field start
			} else {
				buffer[iRow][iCol] = codepage.ByteToChar(bArray);
				attrbuff[iRow][iCol] = bCurrAttr;
				bsAttrbuff.clear(icurrrPosDst);
			}
			if (iLastRowSet != iRow) {
				bsUpdateString.set(iRow);
				iLastRowSet = iRow;
			}
			// attrbuff values here are 32..63, so subtracting 32 gives one of the 32 rows of
			// strattrbuff. For example, attribute 0x24 marks row iRow as used by color slot 4.
			this.strattrbuff[attrbuff[iRow][iCol] - 32][iRow] = 1;

		}
		iRow = icurrrPosDst / dScrSize.width;
		iCol = icurrrPosDst % dScrSize.width;
		// The last written attribute carries on past the update until the next separator cell or
		// the end of the screen, so the rest of that field shows the new attribute.
		if (attrbuff[iRow][iCol] != bCurrAttr) {// continue applying the current
												// attribute up to the next field start
			while (icurrrPosDst < dScrSize.width * dScrSize.height
					&& buffer[iRow][iCol] != ATTR_SEPARATOR) {

				attrbuff[iRow][iCol] = bCurrAttr;
				strattrbuff[bCurrAttr - 32][iRow] = 1;
				icurrrPosDst++;
				iRow = icurrrPosDst / dScrSize.width;
				iCol = icurrrPosDst % dScrSize.width;
			}
		}
		// Status line - needed if status line is not part of update
		if (!bsIndicators.get(7)) {
			for (int jRc = 0; jRc < CONST_COL_132; jRc++) {
				buffer[dScrSize.height - 1][jRc] = ' ';
				attrbuff[dScrSize.height - 1][jRc] = ATTR_NORMAL;
			}
		}
		// assign received cursor position
		if (ud.CursorPos != null) {

			this.pOldCursorPos.setLocation(pCurrentCursorPos);
			this.pCurrentCursorPos.setLocation(ud.CursorPos);
			this.pCurrentCursorPos.x = this.checkBounds(pCurrentCursorPos.x, 1,
					dScrSize.width);
			this.pCurrentCursorPos.y = this.checkBounds(pCurrentCursorPos.y, 1,
					dScrSize.height);
		}
		// A new screen is sticky: bCallMMAnalyzer is set here and is only cleared when copy()
		// consumes it.
		boolean bNewScreen = isNewScreen();
		bCallMMAnalyzer |= bNewScreen;
		DataUnLock();

		// The data is marked as existing only after the lock is released. Until then, unsafe
		// readers return their defaults.
		isDataExist(true, true);
	}

	/**
	 * Check if changes are to be considered for new screen
	 */
	private boolean isNewScreen() {

		int iScreenChange = isInputInhibit();
		if ((iScreenChange & CHANGE_IIDown) != 0) {
			return true;
		}
		if (iTo - iFrom >= dScrSize.width * (dScrSize.height - 1)) {
			return true;
		}
		if (iTo - iFrom <= 0) {
			return false;
		}
		if (iTo > (dScrSize.height - 1)
				* dScrSize.width
				&& ((iScreenChange & CHANGE_ErrDown) != 0 || (iScreenChange & CHANGE_ErrUp) != 0)) {
			return true;
		}
		return false;
	}

	/** Returns the CHANGE_* flags of the input inhibit and error indicator changes. */
	private int isInputInhibit() {

		boolean bIIState = bsPreviousInd.get(1);
		boolean bErrState = bsPreviousInd.get(7);
		boolean bNewIIState = bsIndicators.get(1);
		boolean bNewErrState = bsIndicators.get(7);
		int iReturn = 0;
		if (bIIState && !bNewIIState && !bErrState)
			iReturn |= CHANGE_IIDown;
		if (!bErrState && bNewErrState)
			iReturn |= CHANGE_ErrUp;
		else if (bErrState && !bNewErrState && !bNewIIState) // error cleared while
																// input is not inhibited
			iReturn |= CHANGE_ErrDown;
		return iReturn;
	}

	public boolean safeGetII() {

		boolean bRet = false;
		if (DataLock()) {
			bRet = bII;
			DataUnLock();
		}
		return bRet;
	}

	/**
	 * Clamps the value into [lower, upper]. For example, checkBounds(0, 1, 80) returns 1.
	 */
	public int checkBounds(int value, int lower, int upper) {

		if (value < lower)
			return lower;
		else if (value > upper)
			return upper;
		else
			return value;
	}

	public boolean isScreenSize80() {
		boolean bDisplaySize_80 = true;
		if (DataLock()) {
			bDisplaySize_80 = unsafeIsCurrentScreenSize80();
			DataUnLock();
		}
		return bDisplaySize_80;
	}

	/**
	 * Return is the current screen size 80X24 thread safe
	 * 
	 * @return return false if the current screen size is132X27
	 */
	public boolean isCurrentScreenSize80() {

		boolean bCurrentDisplaySize_80 = true;
		if (this.isDataExist(false, false))
			if (DataLock()) {
				bCurrentDisplaySize_80 = bDispCurrSize_80;
				DataUnLock();
			}
		return bCurrentDisplaySize_80;
	}

	/**
	 * Return is the current screen size 80X24
	 * 
	 * @return return false if the current screen size is132X27
	 */
	public boolean unsafeIsCurrentScreenSize80() {

		boolean bCurrentDisplaySize_80 = true;
		if (this.isDataExist(false, false))
			bCurrentDisplaySize_80 = bDispCurrSize_80;
		return bCurrentDisplaySize_80;
	}

	/**
	 * Return is the new screen size 80X24
	 * 
	 * @return return false if the new screen size is 132X27
	 */
	public boolean unsafeIsScreenSize80() {

		boolean bReturn = true;
		if (this.isDataExist(false, false))
			bReturn = bDisplaySize_80;
		return bReturn;
	}

	/**
	 * Return if the screen changed from last screen
	 * 
	 * @return return true if the new screen size is different from last screen
	 *         size
	 */
	protected boolean unsafeisScreenSizeChanged() {
		return bScreenSizeChanged;
	}

	/**
	 * unsafe function: it is not synchronized
	 */
	protected void unsafeResetScreenSizeChanged() {
		this.bDispCurrSize_80 = bDisplaySize_80;
		bScreenSizeChanged = false;
	}

	public byte getCharAtt(int iLine, int iCol) {

		byte bRes = ATTR_NORMAL;
		if (this.DataLock()) {
			bRes = this.unsafeGetCharAtt(iLine, iCol);
			DataUnLock();
		}
		return bRes;
	}

	public byte unsafeGetCharAtt(int iLine, int iCol) {

		if (this.isDataExist(false, false))
			return attrbuff[iLine][iCol];
		else
			return ATTR_NORMAL;
	}

	public boolean isAtt(int iRow, int iCol) {

		boolean bRet = false;
		int iBuffLoc = unsafeGetBuffPos(iRow,iCol);
		if (this.DataLock()) {
			bRet = this.unsafeIsAtt(iBuffLoc);
			this.DataUnLock();
		}
		return bRet;
	}

	public boolean unsafeIsAtt(int iBuffPos) {

		if (this.isDataExist(false, false))
			return this.bsAttrbuff.get(iBuffPos);

		return false;
	}

	public void setFirstScreen(boolean bFirstScreen) {


		if (this.DataLock()) {
			this.bFirstScreen = bFirstScreen;
			this.DataUnLock();
		}
	}

	public Point getCurrentCursorPos() {

		Point pCurrentCursorPos = null;
		if (this.DataLock()) {
			pCurrentCursorPos = this.unsafeGetCurrentCursorPos();
			this.DataUnLock();
		}
		if (pCurrentCursorPos == null)
			pCurrentCursorPos = new Point(0, 0);
		return pCurrentCursorPos;
	}

	public Point unsafeGetCurrentCursorPos() {

		Point pCurrentCursorPos = null;
		if (this.isDataExist(false, false))
			pCurrentCursorPos = (Point) this.pCurrentCursorPos.clone();

		if (pCurrentCursorPos == null)
			pCurrentCursorPos = new Point(0, 0);
		return pCurrentCursorPos;
	}

	/**
	 * Returns a string from the screen[iLine][iCol]
	 * 
	 * @param iLine
	 *            index of requested screen line ( starts with 0 )
	 * @return returnvalue the string requested
	 */

	public String getLine(int iLine) {

		String sLine = " ";

		if (this.isDataExist(false, false)) {
			if (this.DataLock()) {
				try {
					sLine = new String(buffer[iLine]);
				} catch (Exception ex) {
					sLine = new String(" ");
				}
				this.DataUnLock();
			}
		}
		return sLine;
	}

	public byte[] unsafeGetLineByte(int iLine) {

		byte[] baTemp = new byte[CONST_COL_132];

		for (int i = 0; i < CONST_COL_132; i++) {
			baTemp[i] = (byte) buffer[iLine][i];
		}

		return baTemp;
	}

	/**
	 * Gets a string from the screen[][]
	 * 
	 * @param iLine
	 *            line number of requested string
	 * @param offset
	 *            position in buffer where to start copying from
	 * @param count
	 *            number of characters to copy from the buffer
	 * @return returnvalue the requested string
	 */

	public String getLine(int iLine, int offset, int count) {

		String sLine = " ";

		if (this.isDataExist(false, false))
			if (this.DataLock()) {
				try {
					sLine = new String(buffer[iLine], offset, count);
				} catch (Exception ex) {
					sLine = new String(" ");
				}
				this.DataUnLock();
			}
		return sLine;
	}

	/*
	 * Sets or clears the update flag of line iNum
	 */
	public void setUpdateString(int iNum, boolean bStatus) {

		if (this.DataLock()) {
			if (this.isDataExist(false, false)) {
				if (bStatus)
					bsUpdateString.set(iNum);
				else
					bsUpdateString.clear(iNum);
			}
			this.DataUnLock();
		}
	}

	/*
	 * Sets or clears the blink flag of line iNum
	 */
	public void unsafeSetBlinkString(int iNum, boolean bStatus) {

		if (bStatus)
			bsUpdateBlinkString.set(iNum);
		else
			bsUpdateBlinkString.clear(iNum);
	}

	public boolean unsafeGetUpdateBlinkString(int iNum) {

		boolean bRes = false;
		if (this.isDataExist(false, false))
			bRes = bsUpdateBlinkString.get(iNum);
		return bRes;
	}

	/**
	 * Returns part of a screen line with field attributes, non-display and
	 * non-printable characters replaced by ' ' (or '@' if bDspAttr), spaces
	 * shown as '\u00B7' if bShowColSep, and trailing spaces optionally trimmed
	 * 
	 * @return returnvalue the resulting string
	 */
	public String ColSep2Space2ColSep(int iStrNum, int iFrom, int iLen, boolean bDspAttr, boolean bTrimEndSpaces,boolean bShowColSep)
	{
		String sRez = "";
		int i = 0;
		if (this.isDataExist(false, false)) {
			for (i = 0; i < iLen; i++) {
				if (buffer[iStrNum][i + iFrom]==ATTR_SEPARATOR || isNonDisplay(iStrNum, i + iFrom)||isNonPrintable(buffer[iStrNum][i + iFrom])) {
					if (!bDspAttr) {
						caTemp[i] = ' ';
					} else {
						caTemp[i] = '@';
					}
				} else {
					caTemp[i] = buffer[iStrNum][i + iFrom];
					if (bShowColSep == true && caTemp[i] == ' ')
						caTemp[i] = '\u00B7';
				} // else
			} // for
			// After the loop i is the last index. Trimming lowers it to the last non-space and
			// then adds 1, so "AB   " with iLen 5 gives "AB". The scan stops at index 0, so an
			// all-space range keeps one character.
			i--;
			if (bTrimEndSpaces && !bShowColSep) {
				while (i > 0 && caTemp[i] == ' ')
					i--;
				if (i < iLen)
					i = i + 1;
			}
			else
				i++;

			sRez = new String(caTemp,0,i);
			
		}// end if
		
		return sRez;
	}

	/**
	 * These four attribute values hide the field's contents.
	 */
	private boolean isNonDisplay(int iLine, int iCol) {

		switch (attrbuff[iLine][iCol]) {
		case ATTR_NO_DISPLAY1:
		case ATTR_NO_DISPLAY2:
		case ATTR_NO_DISPLAY3:
		case ATTR_NO_DISPLAY4:
			return true;
		}// switch
		return false;
	}

	private boolean isNonPrintable(char c){
		// The cast keeps only the low byte, so any char whose low byte is 0x9F counts as
		// non-printable.
		if((byte)c==(byte)0x9F)
			return true;
		
		return false;
	}
	
	public int unsafeGetStrattrBuff(int iColor, int iRow) {

		return strattrbuff[iColor][iRow];
	}

	/**
	 * Gets current value of local loop indicator
	 * 
	 * @return localloop value that symbolizes current status of the screen's
	 *         drawing
	 */
	public boolean getLocalLoop() {

		return bLocalLoop;
	}

	public char getChar(int iLine, int iCol) {

		char cRes = ' ';
		if (this.DataLock()) {
			cRes = this.unsafeGetChar(iLine, iCol);
			DataUnLock();
		}
		return cRes;
	}

	public char unsafeGetChar(int iLine, int iCol) {

		char cRes = ' ';
		if (this.isDataExist(false, false))
			cRes = buffer[iLine][iCol];

		return cRes;
	}

	public boolean getFirstScreen() {

		boolean bFirstScreen = false;
		if (this.isDataExist(false, false))
			if (this.DataLock()) {
				bFirstScreen = this.bFirstScreen;
				this.DataUnLock();
			}
		return bFirstScreen;
	}

	public BitSet unsafeGetIndicators() {

		BitSet bsIndicators = null;
		if (this.isDataExist(false, false)) {
			bsIndicators = (BitSet) this.bsIndicators.clone();
		}
		return bsIndicators;
	}

	public BitSet unsafeGetPreviousIndicators() {
		BitSet bsIndicators = null;
		if (this.isDataExist(false, false)) {
			bsIndicators = (BitSet) this.bsPreviousInd.clone();
		}
		return bsIndicators;
	}

	public boolean getII() {
		return bII;
	}

	public byte getDenyCode() {
		return bDenyCode;
	}

	public boolean getIndicator(int iNum) {

		boolean bRes = false;
		boolean bLock = false;
		if (this.DataLock()) {
			bRes = this.unsafeGetIndicator(iNum);
			DataUnLock();
			return bRes;
		}
		// This retries up to 10 times at 100 ms intervals, at maximum priority, and then restores
		// the thread's priority. If no lock was obtained, the answer is false.
		int iPriority = Thread.currentThread().getPriority();
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		for (int i = 0; i < 10 && !bLock; i++) {

			try {
				Thread.currentThread().sleep(100);
			} catch (Exception e) {
			}
			bLock = this.DataLock();
		}
		Thread.currentThread().setPriority(iPriority);
		if (bLock) {
			bRes = this.unsafeGetIndicator(iNum);
			this.DataUnLock();
		}
		return bRes;
	}

	public boolean unsafeGetIndicator(int iNum) {

		boolean bRes = false;
		// length() is one past the highest set bit, so higher indexes read false without touching
		// the set.
		if (this.isDataExist(false, false))
			if (iNum < bsIndicators.length())
				bRes = bsIndicators.get(iNum);
		return bRes;
	}

	public boolean unsafeGetPreviousInd(int iNum) {

		boolean bRes = false;
		if (this.isDataExist(false, false))
			if (iNum < bsPreviousInd.length())
				bRes = bsPreviousInd.get(iNum);
		return bRes;
	}

	/**
	 * Previous inhibit and error bits are matched to the current ones, so the next update reports
	 * no change for them.
	 */
	public void unsafeResetPervError() {

		if (bsIndicators.get(1))
			bsPreviousInd.set(1);
		else
			bsPreviousInd.clear(1);

		if (bsIndicators.get(7))
			bsPreviousInd.set(7);
		else
			bsPreviousInd.clear(7);
	}

	/**
	 * Resets the range to 0, which the merge in putData treats as unset.
	 */
	protected void resetFromTo() {

		if (this.DataLock()) {
			iFrom = 0;
			iTo = 0;
			this.DataUnLock();
		}
	}

	public FormatTable unsafeGetFormatTable() {

		return dpf;
	}

	public byte[] unsafeGetAttrbuff(int iLine) {

		return attrbuff[iLine];
	}

	public BitSet unsafeGetKeyboardstate() {

		return this.kbd_state;
	}

	public boolean isSysRequest() {

		// The attribute at status row, column 1 must equal 52, and the keyboard state must have
		// S_SYSREQ set.
		if (this.unsafeGetCharAtt(this.unsafeGetScreenSize().height - 1, 1) == (byte) 52
				&& this.kbd_state.get(S_SYSREQ))
			return true;
		else
			return false;
	}

	public boolean safeIsSysRequest() {

		boolean bRet = false;
		if (this.DataLock()) {
			bRet = this.isSysRequest();
			this.DataUnLock();
		}
		return bRet;
	}

	/**
	 * After this call every buffer is null, and the object must not be used again.
	 */
	public void finalizeJDisplayData() {
		bsAttrbuff = null;
		buffer = null;
		strattrbuff = null;
		attrbuff = null;
		bArray = null;
		caTemp = null;
		codepage = null;
		bsPreviousInd = null;
		bsIndicators = null;
		kbd_state = null;
		bsUpdateString = null;
		bsUpdateBlinkString = null;
		dScrSize = null;
		pCurrentCursorPos = null;
		pOldCursorPos = null;
		sHostCP = null;
		if (dpf != null) {
			dpf.dispose();
			dpf = null;
		}

	}
}
