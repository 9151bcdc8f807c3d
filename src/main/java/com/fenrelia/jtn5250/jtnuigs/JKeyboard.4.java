package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.jtndds.JTNdds;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnutil.ClientOSInterface;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Hashtable;
import javax.swing.JFrame;
import javax.swing.JToolBar;

public class JKeyboard extends JFrame implements
        java.awt.event.KeyListener, JTN5250Listener,
		ActionListener, ComponentListener, ItemListener, Runnable,
		java.awt.event.WindowListener, FocusListener {

	public DisplaySession sessionParams;
	JDisplay jdsp;
	JTNuigs jtnuigs;

	Hashtable OPRTable = new Hashtable();
	Hashtable OPRComTable = new Hashtable();
	Hashtable OPRChar = new Hashtable();
	Hashtable OPRHostOperation = new Hashtable();
	Hashtable OPRFunctionKeys = new Hashtable();

	private boolean bRecordMacro = false;
	private boolean bPause = false;

	Dimension dLastFrameSize;

	static int BuffIndex = 0;
	static byte buffThread[] = new byte[10];
	static byte buffThread2[] = new byte[2];
	public char charBuff[];
	private int index = 0;
	private int lastPress;
	private java.util.Hashtable HFunc5250;
	private java.util.Hashtable HFuncMap5250;
	private java.util.Vector HostV;
	private byte[] outputByteBuff;
	private boolean specialKey;

	boolean CtrlIndicator = false;

	J5250Func j5250func;

	boolean bCtrlMapping;

	private boolean bTrace;

	JScrollablePanel pToolBtnFrame;
	ScrollListener scrollListener;

	public boolean bMAC = false;

	ClientOSInterface osInterface;

	JToolBar jToolBar;
	JToolBar jtbFunctionKeys;
	JToolBar jtbSessions;
	public String sActiveSessionName;

	// set current active session name
	public void setSessionName(String sName) {
		// Example: name "S1" on system "SYS" gives "S1   [system: SYS]".
		String sNewTitle = new StringBuffer(sName).append("   [system: ")
				.append(sessionParams.sSysName).append("]").toString();
		sActiveSessionName = sName.toString();
		// store new title in global session object
		sessionParams.caption = sNewTitle;
		// show new active window title
		super.setTitle(sNewTitle);
	}

	// *************************************************
	// java.awt.event.WindowListener, ComponentListener etc...
	// *************************************************
	public void componentResized(java.awt.event.ComponentEvent event) {
		dLastFrameSize = getSize();
		// set panel size
		pToolBtnFrame.setSize(jtbFunctionKeys.getWidth()
				+ jToolBar.getWidth() + jtbSessions.getWidth(), jToolBar
				.getHeight());
		pToolBtnFrame.revalidate();
		// set scroll buttons state
		scrollListener.setScrollbuttonsState();
	}

	public void componentMoved(java.awt.event.ComponentEvent event) {
	}

	public void componentHidden(java.awt.event.ComponentEvent event) {
	}

	public void componentShown(java.awt.event.ComponentEvent event) {
	}

	public void itemStateChanged(java.awt.event.ItemEvent event) {
	}

	// *************************************************
	// java.awt.event.ActionListener
	// *************************************************
	public void actionPerformed(java.awt.event.ActionEvent event) {
	}

	// *************************************************
	// java.awt.event.KeyListener
	// *************************************************

	public void keyTyped(java.awt.event.KeyEvent e) {

		// Ctrl combinations without Alt are handled in keyPressed. specialKey set there for the
		// same key means it was already sent, so keyTyped must not send it again.
		if (e.isControlDown() && !e.isAltDown())
			return;
		if (specialKey)
			return;
		KeyTransAndSend(e);
		requestFocus();
	}

	public void KeyTransAndSend(java.awt.event.KeyEvent e) {

		try {
			char[] charBuff = { 0 };
			byte[] outputByteBuff = { 0 };
			boolean bCapsLock = false;
			charBuff[0] = e.getKeyChar();
			// The character is only remapped by chgToHeb when indicator 5 is off and Shift and
			// Caps Lock are up. If Caps Lock cannot be read, it counts as off.
			if (!(jdsp.getIndicator(5) || e.isShiftDown())) {
				try {
					bCapsLock = getToolkit().getLockingKeyState(
							KeyEvent.VK_CAPS_LOCK);
				} catch (Exception ex) {
				}
				if (!bCapsLock)
					charBuff[0] = chgToHeb(charBuff[0], lastPress);
			}

			// Macro Record
			if (bRecordMacro & !bPause) {
				Character newchar = new Character(charBuff[0]);
				String sVal = newchar.toString();
				// Each typed character is recorded through OPRChar. A character with no entry
				// records null.
				setMacroBuffer((String) OPRChar.get(sVal));
			}
			// One character becomes exactly one byte through the session code page.
			outputByteBuff[0] = sessionParams.codePage.CharToByet(charBuff);
			keySend(outputByteBuff);

			// Cycles through 0..99.
			index++;
			index %= 100;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps the key code of the last keyPressed, not the typed character, to a replacement
	 * character. Codes not listed return the given character unchanged.
	 */
	public char chgToHeb(char charBuff, int lastPress) {
		switch (lastPress) {
		case 192:
			charBuff = 59;
			break;
		case 81:
			charBuff = 47;
			break;
		case 47:
			charBuff = 46;
			break;
		case 222:
			charBuff = 44;
			break;
		case 87:
			charBuff = 39;
			break;
		case 69:
			charBuff = 0x05E7;
			break;
		case 82:
			charBuff = 0x05E8;
			break;
		case 84:
			charBuff = 0x05D0;
			break;
		case 89:
			charBuff = 0x05D8;
			break;
		case 85:
			charBuff = 0x05D5;
			break;
		case 73:
			charBuff = 0x05DF;
			break;
		case 79:
			charBuff = 0x05DD;
			break;
		case 80:
			charBuff = 0x05E4;
			break;
		case 65:
			charBuff = 0x05E9;
			break;
		case 83:
			charBuff = 0x05D3;
			break;
		case 68:
			charBuff = 0x05D2;
			break;
		case 70:
			charBuff = 0x05DB;
			break;
		case 71:
			charBuff = 0x05E2;
			break;
		case 72:
			charBuff = 0x05D9;
			break;
		case 74:
			charBuff = 0x05D7;
			break;
		case 75:
			charBuff = 0x05DC;
			break;
		case 76:
			charBuff = 0x05DA;
			break;
		case 59:
			charBuff = 0x05E3;
			break;
		case 90:
			charBuff = 0x05D6;
			break;
		case 88:
			charBuff = 0x05E1;
			break;
		case 67:
			charBuff = 0x05D1;
			break;
		case 86:
			charBuff = 0x05D4;
			break;
		case 66:
			charBuff = 0x05E0;
			break;
		case 78:
			charBuff = 0x05DE;
			break;
		case 77:
			charBuff = 0x05E6;
			break;
		case 44:
			charBuff = 0x05EA;
			break;
		case 46:
			charBuff = 0x05E5;
			break;
		}
		return charBuff;
	}

	public void fillMacroBuffer(String sVal) {
		// Records each character of the string separately, only while recording and not paused.
		if (bRecordMacro & !bPause) {
			char ch;
			StringBuffer sbString = new StringBuffer(sVal);
			for (int iRc = 0; iRc < sbString.length(); iRc++) {
				ch = sbString.charAt(iRc);
				String sTmp = String.valueOf(ch);
				setMacroBuffer((String) OPRChar.get(sTmp));
			}
		} else
			return;
	}

	/**
	 * A call from main with a non-null buffer only queues its first byte. Any other call flushes
	 * the queue one byte at a time through keySend and then resets it.
	 */
	private synchronized void KeySyncSend(byte[] buff, boolean fromMain) {
		if ((!fromMain) || (buff == null)) { // flush buffered keys
			// A zero in slot 0 is read as an empty queue, so a queued zero byte at the head is
			// never flushed.
			if (buffThread[0] == 0)
				return;
			for (int i = 0; i < BuffIndex; i++) {
				buffThread2[0] = buffThread[i];
				keySend(buffThread2);
			}
			buffThread[0] = 0;
			BuffIndex = 0;
		} else {
			buffThread[BuffIndex++] = buff[0];
		}
	}

	public boolean isKeyBrdBuffEmpty() {
		// While tracing, the buffer is always reported as not empty.
		if (bTrace)
			return false;
		return ((JTNdds) HostV.firstElement()).isKeyBrdBuffEmpty();
	}

	// Send data to host, or queue it in the keyboard buffer
	private void keySend(byte[] buff) {
		java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(
				buff);

		try {
			// Bytes go straight to every listener in HostV when tracing is on, or when safeGetII
			// is false and the first listener's keyboard buffer is empty, or when the byte is 2,
			// 20, 9 or 1, or during a system request. Otherwise they are appended to the first
			// JTNdds buffer, so they stay behind keys already queued there.
			if (bTrace
					|| ((!jtnuigs.dataFromHost.safeGetII()) && ((JTNdds) HostV
							.firstElement()).isKeyBrdBuffEmpty())
					|| (buff[0] == 2) || (buff[0] == 20) || (buff[0] == 9)
					|| (buff[0] == 1) || jdsp.JdspData.safeIsSysRequest()) {
				java.util.Enumeration en = HostV.elements();
				while (en.hasMoreElements())
					((JTN5250Listener) en.nextElement()).DataFromUser(bais);

			} else
				((JTNdds) HostV.firstElement()).AddChar2KBBuff(buff);

		} catch (Exception ex) {
			// Any failure, including an empty HostV, is reported through the error page and never
			// thrown to the key handler.
			error("excsndata.htm");
		}
	}

	private boolean isSpecialKey(java.awt.event.KeyEvent e) {
		int keyCode = e.getKeyCode();
		switch (keyCode) {
		case KeyEvent.VK_DIVIDE:
		case KeyEvent.VK_SUBTRACT:
		case KeyEvent.VK_MULTIPLY:
		case KeyEvent.VK_ADD:
		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_BACK_SPACE:
		case KeyEvent.VK_ESCAPE:
		case KeyEvent.VK_TAB:
		case KeyEvent.VK_ENTER:
			return true;
		default:
			return false;
		}
	}

	// *************************************************
	public void keyPressed(java.awt.event.KeyEvent e) {
		jdsp.bKeyPressed = true;
		byte[] fun5250Byte = new byte[1];
		Date d = new Date();
		lastPress = e.getKeyCode();
		// Key code 0 carries no usable code, so specialKey stays false and keyTyped sends the
		// character.
		if (lastPress == 0) {
			specialKey = false;
			return;
		}
	
		// Numpad Enter gets its own key code (not on Mac)
		if (!bMAC) {
			// Numpad Enter is looked up under code 11 so it can be mapped apart from main Enter.
			if ((lastPress == (int) '\n')
					&& (e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD))
				lastPress = 11;
		}
		
		CtrlIndicator = false;
		// A lone Ctrl press sends nothing here; keyReleased handles it.
		if (lastPress == KeyEvent.VK_CONTROL) {
			return;
		}
		// Handle Mapping Keyboard
		j5250func = (J5250Func) HFuncMap5250.get(new Integer(lastPress));
		
		if (j5250func != null) {
			specialKey = true;
			if (e.isShiftDown()) {
				fun5250Byte[0] = j5250func.getShift();
				if (fun5250Byte[0] != 0) {

					if (bRecordMacro & !bPause) {
						String sMacrosValue = j5250func.getShiftString();
						setMacroBuffer(sMacrosValue);
					}

					keySend(fun5250Byte);
					return;
				}

				//  emulator local operations
				else if (localEmulOpr(j5250func.getShiftString()))
					return;
			}
			if (e.isAltDown() && !e.isControlDown()) {
				fun5250Byte[0] = j5250func.getAlt();
				if (fun5250Byte[0] != 0) {

					if (bRecordMacro & !bPause) {
						String sMacrosValue = j5250func.getAltString();
						setMacroBuffer(sMacrosValue);
					}

					keySend(fun5250Byte);
					return;
				}
				//  emulator local operations
				else if (localEmulOpr(j5250func.getAltString()))
					return;
			}
			if (e.isControlDown() && !e.isAltDown()) {
				fun5250Byte[0] = j5250func.getCtrl();
				if (fun5250Byte[0] != 0) {
					if (bRecordMacro & !bPause) {
						String sMacrosValue = j5250func.getCtrlString();
						setMacroBuffer(sMacrosValue);
					}

					keySend(fun5250Byte);
					return;
				}
				//  emulator local operations
				else if (localEmulOpr(j5250func.getCtrlString()))
					return;
			}

			// general case (no shift no alt no ctrl)
			fun5250Byte[0] = j5250func.getNormal();
			if (fun5250Byte[0] != 0) {

				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getNormalString();
					setMacroBuffer(sMacrosValue);
				}

                // with Ctrl mapping active and the error flag set, the key is not sent
                if(!bCtrlMapping || !jdsp.getFErrFlag()){

					boolean bCapsLock = false;
					try {
						bCapsLock = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
					} catch (Exception ex) {
					}

					// With Caps Lock on and an uppercase character, nothing is sent here and
					// specialKey is cleared, so keyTyped sends the character instead.
					if (jdsp.selectionRect == null || !e.isControlDown())
						if (bCapsLock && Character.isUpperCase(e.getKeyChar()))
							specialKey = false;
						else
							keySend(fun5250Byte);
                }
				// handle KeyEvent.VK_F10
				if (e.getKeyCode() == KeyEvent.VK_F10)
					e.consume();
				return;
			}
			//  emulator local operations
			else if (localEmulOpr(j5250func.getNormalString()))
				return;

			// no special key handled
			specialKey = false;
		}

		// don't know what to do with this key, just
		// get it!
		if ((!e.isActionKey()) && (!isSpecialKey(e))) {
			if (copyKeysPressed(e)) {
				jdsp.copyFromEmulation();
				specialKey = true;
			} else if (pasteKeysPressed(e)) {
				jdsp.pasteToEmulation();
				specialKey = true;
			} else
				// No special key handled.
				specialKey = false;
			return;
		}

		// Action and special keys never reach keyTyped, even when HFunc5250 has no entry for them.
		specialKey = true;
		j5250func = (J5250Func) HFunc5250.get(new Integer(lastPress));
		if (j5250func == null)
			return;

		// Here, unlike the mapping branch, a matching modifier always ends the handling, even when
		// its byte is zero and no local operation matches.
		if (e.isShiftDown()) {
			fun5250Byte[0] = j5250func.getShift();
			if (fun5250Byte[0] != 0) {
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getShiftString();
					setMacroBuffer(sMacrosValue);
				}
			} else {
				//  emulator local operations
				if (localEmulOpr(j5250func.getShiftString()))
					return;
			}
			keySend(fun5250Byte);
			return;
		}
		if (e.isAltDown() && !e.isControlDown()) {
			fun5250Byte[0] = j5250func.getAlt();
			if (fun5250Byte[0] != 0) {
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getAltString();
					setMacroBuffer(sMacrosValue);
				}
			} else {
				//  emulator local operations
				if (localEmulOpr(j5250func.getAltString()))
					return;
			}
			keySend(fun5250Byte);
			return;
		}
		if (e.isControlDown() && !e.isAltDown()) {
			fun5250Byte[0] = j5250func.getCtrl();
			if (fun5250Byte[0] != 0) {
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getCtrlString();
					setMacroBuffer(sMacrosValue);
				}
			} else {
				//  emulator local operations
				if (localEmulOpr(j5250func.getCtrlString()))
					return;
			}
			keySend(fun5250Byte);
			return;
		}
		// general case (no shift no alt no ctrl)
		if (lastPress == KeyEvent.VK_CONTROL)
			return;
		fun5250Byte[0] = j5250func.getNormal();
		if (fun5250Byte[0] != 0) {
			if (bRecordMacro & !bPause) {
				String sMacrosValue = j5250func.getNormalString();
				setMacroBuffer(sMacrosValue);
			}
		} else {
			//  emulator local operations
			if (localEmulOpr(j5250func.getNormalString()))
				return;
		}
		keySend(fun5250Byte);
		// handle KeyEvent.VK_F10
		if (e.getKeyCode() == KeyEvent.VK_F10)
			e.consume();
	}

	private boolean copyKeysPressed(KeyEvent e) {
		if (jdsp.selectionRect == null)
			return false;
		if (e.getKeyCode() != KeyEvent.VK_C)
			return false;
		if (sessionParams.applet.isMAC_OS()) {
			if (e.isMetaDown())
				return true;
			else
				return false;
		} else {
			if (e.isControlDown())
				return true;
			else
				return false;
		}

	}

	private boolean pasteKeysPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_V)
			return false;
		if (sessionParams.applet.isMAC_OS()) {
			if (e.isMetaDown())
				return true;
			else
				return false;
		} else {
			if (e.isControlDown())
				return true;
			else
				return false;
		}
	}
	
	private boolean isLocalEmulOpr(String sOprEntry){
        if (sOprEntry == null)
			return false;
        // Must list the same codes that localEmulOpr handles.
        if(sOprEntry.equals("H15") || sOprEntry.equals("H16") ||
				sOprEntry.equals("E1") || sOprEntry.equals("E2") || sOprEntry.equals("E3") ){
			return true;
		}
		else
			return false;
	}

	private boolean localEmulOpr(String sOprEntry){
        if (sOprEntry == null)
			return false;
		// H15 and H16 each send their byte three times.
		if(sOprEntry.equals("H15")){
			for(int i =0; i< 3; i++){
				SendSingleByte((byte)10);
			}
			return true;
		}
		else if(sOprEntry.equals("H16")){
			for(int i =0; i< 3; i++){
				SendSingleByte((byte)11);
			}
			return true;
		}
		//  emulator operations
		else if(sOprEntry.equals("E1")){
			//  print screen using PC print
			System.out.println("print screen via PC");
			printScreen();
			return true;
		}
		else if(sOprEntry.equals("E2")){
			//  start or stop macro recording
			if(bRecordMacro){
				stopMacro();
			}
			else{
				recordModeSet(true);
			}
			return true;
		}
		else if(sOprEntry.equals("E3")){
			//  show/hide ruler
			if(sessionParams.bRuller!=0&&sessionParams.menuInfo.bview_Ruler)
				clickOnRulerButton();
			return true;
		}
		else
			return false;
	}
	
	public void keyReleased(java.awt.event.KeyEvent e) {
		
		byte[] fun5250Byte = new byte[1];
		
		// Stays set until the next keyPressed. Print Screen is ignored while it is set.
		if (e.isControlDown()) {
			CtrlIndicator = true;
		}
		
		if (lastPress == KeyEvent.VK_CONTROL) {

			// right Ctrl key uses the mapping stored under key code 0
			if (!bMAC) {
				// Right Ctrl on non-Mac systems uses the entry stored under key code 0, looked up
				// in the mapping table first and then in the default table.
				if (e.getKeyLocation() == KeyEvent.KEY_LOCATION_RIGHT) {
					j5250func = (J5250Func) HFuncMap5250.get(new Integer(0));
					if (j5250func == null)
						j5250func = (J5250Func) HFunc5250.get(new Integer(0));
					if (j5250func.getNormal() == 20) {
						
						SendSingleByte((byte) 20);
						jdsp.bKeyPressed = false;
						return;
					}
				}
			}
			else {
				j5250func = (J5250Func) HFuncMap5250.get(new Integer(lastPress));
				if (j5250func == null)
					j5250func = (J5250Func) HFunc5250.get(new Integer(lastPress));
				
				// This branch runs only on Mac. Byte 20 is sent when the entry's plain byte is 20
				// or the error flag is set, and only without Alt or Shift.
				if(j5250func != null && (j5250func.getNormal() == 20 || bMAC && jdsp.getFErrFlag()) && !e.isAltDown() && !e.isShiftDown()) {
					SendSingleByte((byte) 20);
					jdsp.bKeyPressed = false;
					return;
				}
			}
						
			// Otherwise the entry's plain byte is sent if it is nonzero.
			if (j5250func != null) {
				fun5250Byte[0] = j5250func.getNormal();
				if (fun5250Byte[0] == 0) {
					return;
				}
				if (bRecordMacro & !bPause) {
					String sMacrosValue = j5250func.getNormalString();
					setMacroBuffer(sMacrosValue);
				}

				keySend(fun5250Byte);
				jdsp.bKeyPressed = false;
				return;
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_PRINTSCREEN && !CtrlIndicator) {
			// Print Screen uses the entry under code 154. If that entry has a nonzero plain byte,
			// the value of VK_BACK_SPACE is sent in place of it.
			j5250func = (J5250Func) HFuncMap5250.get(new Integer(154));
			if (j5250func == null)
				j5250func = (J5250Func) HFunc5250.get(new Integer(154));
			System.out.println(j5250func);
			if (j5250func != null) {
				fun5250Byte[0] = j5250func.getNormal();
				if (fun5250Byte[0] != 0) {
					// sending single byte
					SendSingleByte((byte) KeyEvent.VK_BACK_SPACE);
					jdsp.bKeyPressed = false;
					return;
				} else {
					//  emulator local operations
					if (localEmulOpr(j5250func.getNormalString()))
						return;
				}
			}

		}

		// consume all events in order to handle
		// ALT keys correctly.
		e.consume();
		jdsp.bKeyPressed = false;
	}

	// *************************************************

	// *************************************************
	// Construct And Print Screen Image
	// *************************************************

	public boolean SendPrintScreen() {
		java.awt.PrintJob pJob = null;
		java.awt.Graphics pJGraphic = null;

		// Restored on every exit path after the title is changed below.
		String capname = super.getTitle();

		if (osInterface != null) {
			pToolBtnFrame.updateUI();
			// The OS interface can cancel printing before the title changes.
			if (!osInterface.attachePrintJob())
				return false;
		}

		super.setTitle("!*Printing*!");
		try {
			pJob = Toolkit.getDefaultToolkit().getPrintJob(this, "PrintScreen",
					null, null);
		} catch (Exception e) {
			super.setTitle(capname);
			return false;
		}
		try {
			if (pJob != null) {

				pJGraphic = pJob.getGraphics();

				jdsp.DrawScreenIntoImageP(pJGraphic);

				// The graphics are disposed before end() so the page is complete when the job
				// finishes.
				pJGraphic.dispose();
				pJob.end();
				super.setTitle(capname);
				return true;
			} else {
				super.setTitle(capname);
				return false;
			}
		} catch (Exception e) {
			if (pJGraphic != null) {
				pJGraphic.dispose();
			}
			if (pJob != null) {
				pJob.end();
			}
			super.setTitle(capname);
		}
		return false;
	}

	public void SendSingleByte(byte b) {
		byte[] out = new byte[1];
		out[0] = b;

		if (bRecordMacro & !bPause) {
			// A byte with no entry in OPRComTable records null.
			String sTmp = (String) OPRComTable.get(new Byte(b));
			setMacroBuffer(sTmp);
		}
		keySend(out);
	}

	/**
	 * Returns the OPRHostOperation.
	 *
	 * @return Hashtable
	 */
	public Hashtable getOPRHostOperation() {
		return OPRHostOperation;
	}

	/**
	 * Returns the OPRFunctionKeys.
	 *
	 * @return Hashtable
	 */
	public Hashtable getOPRFunctionKeys() {
		return OPRFunctionKeys;
	}

	/**
	 * Returns the OPRTable.
	 *
	 * @return Hashtable
	 */
	public Hashtable getOPRTable() {
		return OPRTable;
	}

}
