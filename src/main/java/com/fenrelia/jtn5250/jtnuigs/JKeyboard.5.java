package com.fenrelia.jtn5250.jtnuigs;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.OnTheFly.AAAction;
import com.fenrelia.jtn5250.dataclasses.MouseData;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;
import com.fenrelia.jtn5250.jtnutil.JTNINIFile;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JFrame;

public class JKeyboard extends JFrame implements KeyListener, JTN5250Listener,
				ActionListener, ComponentListener, ItemListener,
				Runnable, WindowListener, FocusListener{
	public DisplaySession sessionParams;
	JTNuigs	jtnuigs;
	String sCurrentTitle = "";
	
	Hashtable OPRTable = new Hashtable();
	Hashtable OPRComTable = new Hashtable();
	Hashtable OPRChar = new Hashtable();
	Hashtable OPRViewMacros = new Hashtable();
	Hashtable OPRHostOperation = new Hashtable();
	Hashtable OPRFunctionKeys = new Hashtable();
	Hashtable OPRKeypadKeys = new Hashtable();
	
	private boolean bRecordMacro = false; 
	private boolean bPause = false; 
	String sBufferMacro = new String("");
	public char[] charBuff;
	private Hashtable HFunc5250;
	private Hashtable HFuncMap5250;
	private Vector HostV;
	private byte[] outputByteBuff;
	boolean bSingleCtrlAction = false;

	private void readKBMapping(JApplet appJavantage) {
		JTNINIFile KBMFile = null;
		// user specific mapping file in the mapping configuration file directory...
		if (sessionParams.userConf.getKeyboardMapPerm()) {
		  try {
			KBMFile = new JTNINIFile(appJavantage,
					"KBMAP/" + sessionParams.sUser + ".KBM"); //$NON-NLS-1$ //$NON-NLS-2$
		  } catch (Exception e) {
			KBMFile = null;
		  }
		}
		// Read the Default Keyboard Maping configuration file
		if (KBMFile == null)
		  try {
			KBMFile = new JTNINIFile(appJavantage,
					"Default.kbm"); //$NON-NLS-1$
		  } catch (Exception e1) {
			System.err.println("Error: JKeyBoard, Default.kbm file not found"); //$NON-NLS-1$
			// Without Default.kbm, bSingleCtrlAction and HFuncMap5250 keep their previous
			// contents.
			return;
		  }
		// A missing entry defaults to "0". Any other value, not only "1", turns the option on.
		String sEntryVal = KBMFile.getString("Common", "SingleCtrlAction", "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (sEntryVal.equals("0")) //$NON-NLS-1$
			bSingleCtrlAction = false;
		else
			bSingleCtrlAction = true;

		// Read the Keyboard Maping configuration file
		try {

			// The map is cleared first so keys no longer present in the file do not survive from
			// an earlier read.
			HFuncMap5250.clear();
			int iSection; //key for sections is 0..254
			String sSection;
			// Sections are named 000 to 254, so 255 sections are read; the padding below turns 7
			// into "007". A section missing from the file yields empty strings and is skipped.
			for (iSection = 0; iSection < 255; iSection++) {
				sSection = Integer.toString(iSection);
				// section names are padded to 3 digits
				while (sSection.length() < 3)
					sSection = "0" + sSection; //$NON-NLS-1$
				J5250Func newJ5250Func = new J5250Func();
				// first key in the section is Normal -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Normal", ""); //$NON-NLS-1$ //$NON-NLS-2$
				Byte tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetNormal(tempByte.byteValue());
					newJ5250Func.SetNormalString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetNormalString(sEntryVal);
				}
				// second key in the section is Shift -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Shift", ""); //$NON-NLS-1$ //$NON-NLS-2$
				tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetShift(tempByte.byteValue());
					newJ5250Func.SetShiftString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetShiftString(sEntryVal);
				}
				// third key in the section is Alt -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Alt", ""); //$NON-NLS-1$ //$NON-NLS-2$
				tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetAlt(tempByte.byteValue());
					newJ5250Func.SetAltString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetAltString(sEntryVal);
				}
				// forth key in the section is Ctrl -
				// description of action in this mode
				sEntryVal = KBMFile.getString(sSection, "Ctrl", ""); //$NON-NLS-1$ //$NON-NLS-2$
				tempByte = (Byte) OPRTable.get(sEntryVal);
				if (tempByte != null) {
					newJ5250Func.SetCtrl(tempByte.byteValue());
					newJ5250Func.SetCtrlString(sEntryVal);
				} else if (isLocalEmulOpr(sEntryVal)) {
					newJ5250Func.SetCtrlString(sEntryVal);
				}
				// sections 13 and 14 are stored under keys 10 and 11
				int siSection = iSection;
				boolean bTst = false;
				if (iSection == 13 || iSection == 14) {
					iSection = iSection - 3;
					bTst = true;
				}
				// if there is something in the section - put it in the table
				if (newJ5250Func.getNormal() != 0
						|| newJ5250Func.getAlt() != 0
						|| newJ5250Func.getCtrl() != 0
						|| newJ5250Func.getShift() != 0
						|| isLocalEmulOpr(newJ5250Func.getNormalString())
						|| isLocalEmulOpr(newJ5250Func.getAltString())
						|| isLocalEmulOpr(newJ5250Func.getShiftString())
						|| isLocalEmulOpr(newJ5250Func.getCtrlString())) {
					if (HFuncMap5250.get(new Integer(iSection)) != null) {
						// remove a previous entry for this key
						HFuncMap5250.remove(new Integer(iSection));
					}
					HFuncMap5250.put(new Integer(iSection), newJ5250Func);
				}
				// Restoring the loop counter is required. Otherwise, after 13 becomes 10 the loop
				// would climb back to 13 and never end.
				if (bTst)
					iSection = siSection;
			}
		} catch (Exception e) {
			System.err.println("JKeyBoard, keyboard map file format corrupted"); //$NON-NLS-1$
		}
	} //terminate private void readKBMapping(JApplet appJavantage)

	private void InitHash5250Func(JApplet appJavantage) {
		//init key mapping actions
		J5250Func tempFunc;
		// read keyboard operation mapping configuration file
		String sOPRSections = "HF"; //$NON-NLS-1$
		String sOPRCharSections = "CDL"; //$NON-NLS-1$
		JTNINIFile OPRFile;
		try {
			OPRFile = new JTNINIFile(getClass()
					.getResourceAsStream("Kbmap.opr")); //$NON-NLS-1$
			try {
				String sSection, sEntry, sEntryVal;
				int iDelimiterPos, iSection, iEntry;
				// first get the Opearion constant from the opr file
				// sections like H, F
				for (iSection = 0; iSection < sOPRSections.length(); iSection++) {
					sSection = sOPRSections.substring(iSection, iSection + 1);
					for (iEntry = 1;; iEntry++) {
						sEntry = Integer.toString(iEntry);
						sEntryVal = OPRFile.getString(sSection, sEntry, ""); //$NON-NLS-1$
						if (sEntryVal == "")
							break; //$NON-NLS-1$
						// first string between ',' is a ByteValue
						iDelimiterPos = sEntryVal.indexOf(',');
						if (iDelimiterPos > 0) {
							String sEntryVal1 = sEntryVal
									.substring(0, iDelimiterPos);
							// 0 in front is to let HEX value read properly
							sEntryVal1 = "0x00" + sEntryVal1; //$NON-NLS-1$
							Byte tempByte = Byte.decode(sEntryVal1);
							// create hashtable for fast access 5250 function by
							// name
							OPRTable.put(sSection + sEntry, tempByte);
							// and reverse table for translation from the byte
							// value to the operation name
							OPRComTable.put(tempByte, sSection + sEntry);
						}
						// starting after the second comma and till the end
						// of the string there is a human readable digest
						iDelimiterPos = sEntryVal.indexOf(',', iDelimiterPos + 1);
						if (iDelimiterPos > 0) {
							sEntryVal = sEntryVal.substring(iDelimiterPos + 1,
									sEntryVal.length());
							// to make unique key for the key type dialog hash
							// table, concat section+number from the opr file
							// (like H34, F78 etc)
							OPRViewMacros.put(sSection + Integer.toString(iEntry), sEntryVal);
							// for the operation select component
							if (sSection.equalsIgnoreCase("H")) //$NON-NLS-1$
								OPRHostOperation.put(sEntryVal, sSection
										+ Integer.toString(iEntry));
							else
								OPRFunctionKeys.put(sEntryVal, sSection
										+ Integer.toString(iEntry));

						}
					}
				}
				// second get for-handle byte characters
				for (iSection = 0; iSection < sOPRCharSections.length(); iSection++) {
					sSection = sOPRCharSections.substring(iSection,
							iSection + 1);
					// The file keys are uppercase hex 20 to FE, but the table keys use decimal.
					// File entry "41" in section C becomes "C65".
					for (iEntry = 0x20; iEntry < 0xFF; iEntry++)
					{
						sEntry = Integer.toHexString(iEntry);
						sEntry = sEntry.toUpperCase();
						sEntryVal = OPRFile.getString(sSection, sEntry, ""); //$NON-NLS-1$
						if (sEntryVal != "") //$NON-NLS-1$
						{
							// the character right after the second ',' is
							// the default char
							// if no default char - confinue...
							iDelimiterPos = sEntryVal.indexOf(',');
							iDelimiterPos = sEntryVal.indexOf(',',
									iDelimiterPos + 1);
							if (iDelimiterPos > 0) {
								// A character the code page cannot convert is skipped alone, so
								// the remaining characters still load.
								try {
									sEntryVal = sEntryVal.substring(
											iDelimiterPos + 1,
											iDelimiterPos + 2);
									// create hashtable for fast access 5250
									// function by name
									OPRTable
											.put(
													sSection
															+ Integer
																	.toString(iEntry),
													new Byte(
															sessionParams.codePage
																	.CharToByet(sEntryVal
																			.toCharArray())));
									// OPRChar maps a character back to its operation name for
									// macro recording. If a character appears in several sections,
									// the last one read wins: L over D over C.
									OPRChar
											.put(
													sEntryVal,
													sSection
															+ Integer
																	.toString(iEntry));

									OPRViewMacros.put(sSection
											+ Integer.toString(iEntry),
											sEntryVal);
								} catch (Exception e) {
									// allow to continue - just because some
									// values might be not present on a code
									// page
								}
							}
						}
					}
				}
				// Now read numeric and special characters...
				sSection = "N"; //$NON-NLS-1$
				String sOPR;
				// N1 to N9 are the digits themselves, N10 is "0" and N11 is ".". Only 1 to 9 get
				// reverse entries in OPRComTable.
				for (iEntry = 1; iEntry < 10; iEntry++) {
					sEntry = Integer.toString(iEntry);
					OPRTable.put(sSection + sEntry, new Byte(sessionParams.codePage
							.CharToByet(sEntry.toCharArray())));
					OPRComTable
							.put(
									new Byte(sessionParams.codePage
											.CharToByet(sEntry.toCharArray())),
									sSection + sEntry);
				}
				sEntry = "0"; //$NON-NLS-1$
				OPRTable.put(sSection + "10", new Byte(sessionParams.codePage
						.CharToByet(sEntry.toCharArray())));
				sEntry = "."; //$NON-NLS-1$
				OPRTable.put(sSection + "11", new Byte(sessionParams.codePage
						.CharToByet(sEntry.toCharArray())));

				// N section entries in the file supply only digests for the keypad dialog. Their
				// bytes come from the code page above.
				for (iEntry = 1;; iEntry++) {
					sEntry = Integer.toString(iEntry);
					sEntryVal = OPRFile.getString(sSection, sEntry, ""); //$NON-NLS-1$
					if (sEntryVal == "") //$NON-NLS-1$
						break;
					iDelimiterPos = sEntryVal.indexOf(',');
					iDelimiterPos = sEntryVal.indexOf(',', iDelimiterPos + 1);
					if (iDelimiterPos > 0) {
						// string from
						// iDelimiterPos+1 and till the end - is the readable
						// digest
						sOPR = sEntryVal.substring(iDelimiterPos + 1,
								sEntryVal.length());
						OPRViewMacros.put(sSection + Integer.toString(iEntry),
								sOPR);
						// for the numpad 5250 key set up
						OPRKeypadKeys.put(sOPR, sSection
								+ Integer.toString(iEntry));
					}
				}

				// now Read the keyboard mapping configuration file
				readKBMapping(appJavantage);
			} catch (Exception e) {
				System.err
						.println("Error: JKeyBoard, wrong format of keyboard mapping configuration files"); //$NON-NLS-1$
				// A format error discards any key mapping. readKBMapping handles its own errors,
				// so this mainly covers failures in the opr file.
				HFuncMap5250.clear();
			}
		} catch (Exception e) {
			System.err
					.println("Error: JKeyBoard, mapping configuration files not found"); //$NON-NLS-1$
		}

		// second - Functional keys introduced by Java...
		HFunc5250.put(new Integer(KeyEvent.VK_CONTROL), new J5250Func(
				OPRComTable, (byte) 20));
		HFunc5250.put(new Integer(KeyEvent.VK_UNDEFINED), new J5250Func(
				OPRComTable, (byte) 24));
		HFunc5250.put(new Integer(KeyEvent.VK_ESCAPE), new J5250Func(
				OPRComTable, (byte) 1, (byte) 2));
		HFunc5250.put(new Integer(KeyEvent.VK_MULTIPLY), new J5250Func(
				OPRComTable, (byte) 3));
		HFunc5250.put(new Integer(KeyEvent.VK_INSERT), new J5250Func(
				OPRComTable, (byte) 4, (byte) 18));
		HFunc5250.put(new Integer(KeyEvent.VK_DELETE), new J5250Func(
				OPRComTable, (byte) 5));
		HFunc5250.put(new Integer(KeyEvent.VK_HOME), new J5250Func(
				OPRComTable, (byte) 6));
		HFunc5250.put(new Integer(KeyEvent.VK_END), new J5250Func(OPRComTable,
				(byte) 7));
		HFunc5250.put(new Integer(KeyEvent.VK_PRINTSCREEN), new J5250Func(
				OPRComTable, (byte) 8));
		HFunc5250.put(new Integer(KeyEvent.VK_SCROLL_LOCK), new J5250Func(
				OPRComTable, (byte) 9, (byte) 0, (byte) 25));
		// Left and right also carry shift operation names, set after construction.
		tempFunc = new J5250Func(OPRComTable, (byte) 10);
		tempFunc.SetShiftString("H15"); //$NON-NLS-1$
		HFunc5250.put(new Integer(KeyEvent.VK_LEFT), tempFunc);
		tempFunc = new J5250Func(OPRComTable, (byte) 11);
		tempFunc.SetShiftString("H16"); //$NON-NLS-1$
		HFunc5250.put(new Integer(KeyEvent.VK_RIGHT), tempFunc);
		HFunc5250.put(new Integer(KeyEvent.VK_UP), new J5250Func(OPRComTable,
				(byte) 12));
		HFunc5250.put(new Integer(KeyEvent.VK_DOWN), new J5250Func(OPRComTable,
				(byte) 13));
		HFunc5250.put(new Integer(KeyEvent.VK_PAGE_DOWN), new J5250Func(OPRComTable,
				(byte) 14));
		HFunc5250.put(new Integer(KeyEvent.VK_PAGE_UP), new J5250Func(
				OPRComTable, (byte) 15));
		HFunc5250.put(new Integer(KeyEvent.VK_TAB), new J5250Func(
				OPRComTable, (byte) 16, (byte) 17));
		HFunc5250.put(new Integer(KeyEvent.VK_ENTER), new J5250Func(
				OPRComTable, (byte) 19, (byte) 21));
		HFunc5250.put(new Integer(KeyEvent.VK_ADD), new J5250Func(OPRComTable,
				(byte) 22));
		HFunc5250.put(new Integer(KeyEvent.VK_SUBTRACT), new J5250Func(
				OPRComTable, (byte) 23));
		HFunc5250.put(new Integer(KeyEvent.VK_PAUSE), new J5250Func(
				OPRComTable, (byte) 26));
		HFunc5250.put(new Integer(KeyEvent.VK_F7), new J5250Func(OPRComTable,
				(byte) 35, (byte) 47, (byte) 27));
		HFunc5250.put(new Integer(KeyEvent.VK_CAPS_LOCK), new J5250Func(
				OPRComTable, (byte) 28));
		HFunc5250.put(new Integer(KeyEvent.VK_F1), new J5250Func(OPRComTable,
				(byte) 29, (byte) 41));
		HFunc5250.put(new Integer(KeyEvent.VK_F2), new J5250Func(OPRComTable,
				(byte) 30, (byte) 42));
		HFunc5250.put(new Integer(KeyEvent.VK_F3), new J5250Func(OPRComTable,
				(byte) 31, (byte) 43));
		HFunc5250.put(new Integer(KeyEvent.VK_F4), new J5250Func(OPRComTable,
				(byte) 32, (byte) 44));
		HFunc5250.put(new Integer(KeyEvent.VK_F5), new J5250Func(OPRComTable,
				(byte) 33, (byte) 45));
		HFunc5250.put(new Integer(KeyEvent.VK_F6), new J5250Func(OPRComTable,
				(byte) 34, (byte) 46));
		HFunc5250.put(new Integer(KeyEvent.VK_F8), new J5250Func(OPRComTable,
				(byte) 36, (byte) 48));
		HFunc5250.put(new Integer(KeyEvent.VK_F9), new J5250Func(OPRComTable,
				(byte) 37, (byte) 49));
		HFunc5250.put(new Integer(KeyEvent.VK_F10), new J5250Func(OPRComTable,
				(byte) 38, (byte) 50));
		HFunc5250.put(new Integer(KeyEvent.VK_F11), new J5250Func(OPRComTable,
				(byte) 39, (byte) 51));
		HFunc5250.put(new Integer(KeyEvent.VK_F12), new J5250Func(OPRComTable,
				(byte) 40, (byte) 52));
		HFunc5250.put(new Integer(KeyEvent.VK_BACK_SPACE), new J5250Func(
				OPRComTable, (byte) 55));
		HFunc5250.put(new Integer(KeyEvent.VK_DIVIDE), new J5250Func(
				OPRComTable, (byte) 56, (byte) 57));

	}
	public boolean AddUser(JTN5250Listener user) {
		return false;
	}

	/*
	 * Subscribe to the Class , if the size of the vertor has changed , return
	 * true ,or return false.
	 */
	public boolean AddHost(JTN5250Listener host) {
		// This returns true whenever addElement grew the vector. Adding the same host twice is
		// accepted.
		int e1 = HostV.size();
		HostV.addElement(host);
		if (HostV.size() > e1) {
			return true;
		} else {
			return false;
		}

	}

	// On user input string the package should translate string to
	// a byte array and send it to the host session
	protected void sendString(String sStr) {

		if (sStr == null)
			return;
		int iRc;
		int iPriority;
		StringBuffer sbString = new StringBuffer(sStr);
		boolean bLock = false;
		// The lock is retried up to 10 times at 200 ms intervals, about 2 seconds. The priority is
		// restored before giving up.
		if (!jtnuigs.dataFromHost.DataLock()) {
			// switch Thread priority to the highest - to wait for about 2 seconds
			// for the semaphor get...
			iPriority = Thread.currentThread().getPriority();
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			for (int i = 0; !bLock && i < 10; i++) {
				try {
					Thread.currentThread().sleep(200);
				} catch (Exception e) {
				}
				bLock = jtnuigs.dataFromHost.DataLock();
			}
			Thread.currentThread().setPriority(iPriority);
			// data here cannot be modified by Host thread while this method
			// does it's job...
			if (!bLock)
				return;
		}
		for (iRc = 0; iRc < sbString.length(); iRc++) {
			// Each character is converted and sent separately. A character that fails conversion
			// is dropped silently.
			stringTransAndSend(sbString.charAt(iRc));
		}

		jtnuigs.dataFromHost.DataUnLock();
	}

	// moves the cursor by the mouse offsets, one cursor operation per position
	private boolean sendMouseData(MouseData mouseData) {

		int iN, iRc;
		// One cursor byte is sent per unit of offset, horizontal before vertical. For example,
		// iLeft = -3 sends byte 11 three times.
		if (mouseData.iLeft != 0) {
			iN = Math.abs(mouseData.iLeft);
			if (mouseData.iLeft < 0) {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte((byte) 11);
				}
			} else {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte((byte) 10);
				}
			}
		}
		if (mouseData.iUp != 0) {
			iN = Math.abs(mouseData.iUp);
			if (mouseData.iUp < 0) {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte((byte) 13);
				}
			} else {
				for (iRc = 0; iRc < iN; iRc++) {
					SendSingleByte((byte) 12);
				}
			}
		}

		return true;
	}

	
	//sending data can be:
	// 1. Object {String, MouseData} - sequence of symbols and mouse position data (maid from Macro module)
	//Default for non String objects - try to Byte data - as single pressing
	public boolean DataFromUser(Object data) {
		
		// Dispatch checks only the end of the class name. Null data throws NullPointerException.
		String sTemp = data.getClass().getName();
		if (sTemp.endsWith("MouseData")){
			//user or macro Mouse data
			sendMouseData((MouseData) data);
		}
		else if (sTemp.endsWith("String")){
			//user or macro string data
			String sAction = (String) data;
			// Byte 19 below is sent whether or not sendString got the lock.
			sendString(sAction);
			//send the end action anyway
			SendSingleByte((byte)19);
		}
		//2. AAAction object
		else if (sTemp.endsWith("AAAction")){
			AAAction mmAction = (AAAction)data;
			sendString(mmAction.getText());
			if (mmAction.getEndAction() != 0)
			  SendSingleByte(mmAction.getEndAction());
		}
		else
			//3. Single key byte code
			try {
				// Data that is not a Byte throws ClassCastException here, which is caught, so
				// nothing is sent.
				Byte bByte = (Byte)data;
				byte bAction = (byte)bByte;
				SendSingleByte(bAction);				
			}
			catch (Exception e){
			}
		return true;
	}

	//string data, sent without the end action
	public boolean DataFromUser(Object data, boolean bNotSend) {
		
		// Anything but a String throws ClassCastException. No end action is sent after the string.
		String sAction = (String) data;
		int iRc;
		StringBuffer sbString = new StringBuffer(sAction);
		boolean bLock = false;
		if (!jtnuigs.dataFromHost.DataLock()) {
			// switch Thread priority to the highest - to wait for about 2 seconds
			// for the semaphor get...
			int iPriority = Thread.currentThread().getPriority();
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			for (int i = 0; !bLock && i < 10; i++) {
				try {
					Thread.currentThread().sleep(200);
				} catch (Exception e) {
				}
				bLock = jtnuigs.dataFromHost.DataLock();
			}
			Thread.currentThread().setPriority(iPriority);
			// data here cannot be modified by Host thread while this method
			// does it's job...
			if (!bLock)
				return false;
		}
		for (iRc = 0; iRc < sbString.length(); iRc++) {
			stringTransAndSend(sbString.charAt(iRc));
		}

		jtnuigs.dataFromHost.DataUnLock();
		return true;
	}


	public boolean DataFromHost(Object data) {
		return false;
	}

	//it gets DisplaySession instance and it will be used as a DisplaySession data
	//provider
	public void putParam(DisplaySession sessionParam) {
		sessionParams = sessionParam;
	}

	// sends queued key data in an endless loop
	public void run() {
		// The start message prints once as the loop initializer, and the loop never exits.
		for (System.out.println("JKeyborad.run start");;) { //$NON-NLS-1$
			KeySyncSend(null, false);
		}
	}

	public void recordModeSet(boolean bVal) {
		// set "record mode" runtime for the Applet
		setRecordMode(bVal);
		// changing Session Menu/ToolBar options for record mode
		changeMenusStatus(bVal);
		setToolBarRecordButtons(bVal);
		//if record mode is off, reset macro buffer
		if (!bVal)
			sBufferMacro = "";
		//reset pause mode
		setPauseMode(false);
		//notify record mode on screen title
		setRecordIndication(bVal);

	}

	private void setPauseIndication(boolean bVal) {
		// Both titles are built from sCurrentTitle, so switching modes replaces the suffix instead
		// of stacking it.
		if (bVal)
			setTitle(sCurrentTitle+"     ........."+"Pause Mode"+"........."); //$NON-NLS-1$ //$NON-NLS-2$
		else
			setTitle(sCurrentTitle+"     ........."+"Record mode"+"........."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void setRecordIndication(boolean bVal) {
		if (bVal)
			setTitle(sCurrentTitle+"     ........."+"Record mode"+"........."); //$NON-NLS-1$ //$NON-NLS-2$
		else
			setTitle(sCurrentTitle);
	}

	// translates one character to the host code page and sends it to the
	// Host session, recording it into the macro when recording is on
	public void stringTransAndSend(char ch) {

		try {
			// The character is recorded before conversion, so it is recorded even if sending
			// fails. A character with no OPRChar name passes null to setMacroBuffer.
			if (bRecordMacro & !bPause) {
				String sTmp = String.valueOf(ch);
				setMacroBuffer((String)OPRChar.get(sTmp));
			}
			// These locals shadow the charBuff and outputByteBuff fields, which this method leaves
			// untouched.
			char[] charBuff = new char[1];
			byte[] outputByteBuff = new byte[1];
			charBuff[0] = ch;
			outputByteBuff[0] = sessionParams.codePage.CharToByet(charBuff);
			keySend(outputByteBuff);

		} catch (Exception e) {

		}
	}

	public void printScreen() {

		// Only the first word of java.vendor is used. For example, "Sun Microsystems Inc." gives
		// "Sun", which loads SunStrategy.
		String vendor = new StringTokenizer(System
				.getProperty("java.vendor")).nextToken(); //$NON-NLS-1$
		if (!vendor.equalsIgnoreCase("Netscape") //$NON-NLS-1$
				&& !vendor.equalsIgnoreCase("Sun")) { //$NON-NLS-1$

			// Vendors other than Netscape and Sun send print screen directly without a strategy.
			SendPrintScreen();
		} else {
			try {
				Class c = Class.forName("com.fenrelia.jtn5250.jtnsec." //$NON-NLS-1$
						+ vendor + "Strategy"); //$NON-NLS-1$
				Strategy strategy = (Strategy) c.newInstance();
				strategy.handle(new PropTerminalBadge() {
					public void invoke(Strategy strategy) {
						JKeyboard.this.SendPrintScreen();
					}
				});
			} catch (Throwable es) {
				System.out.println("NetscapeStrategy fail invoke "); //$NON-NLS-1$
			}
		}
	}

}
