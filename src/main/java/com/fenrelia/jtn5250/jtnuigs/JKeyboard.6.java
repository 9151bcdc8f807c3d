package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.JTN5250base;
import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

@SuppressWarnings("deprecation")
public class JKeyboard extends JFrame implements KeyListener, JTN5250Listener,
		ActionListener, ComponentListener, ItemListener, Runnable,
		WindowListener, FocusListener {
	public DisplaySession sessionParams;

	JDisplay jdsp;
	private boolean bTooltips = false;
	boolean bPlayButtonLoaded = false;
	private Vector vCONSTANTS;
	JTN5250base jtn5250;
	JMenuBar mb;

	JCheckBoxMenuItem mMorphExpress;
	JCheckBoxMenuItem mTestMode;

	JCheckBoxMenuItem mCopyContinuous;
	JCheckBoxMenuItem mCopybyLine;
	JCheckBoxMenuItem mPasteTab;
	JCheckBoxMenuItem mPasteFE;
	JCheckBoxMenuItem mPasteContinuous;

	JMenuItem mRuler;
	JMenuItem mDisplay;
	JMenuItem mFontSelect = null;
	JMenuItem mMMExclude;
	JMenuItem mMMConfig;

	boolean bToolBar = true;
	JScrollablePanel pToolBtnFrame;
	JPanel JToolBarContainer;
	public boolean bMAC = false;
	JToolBar jToolBar;
	/**
	 * Returns the previous tooltip, or null when tooltips are turned off.
	 */
	private String changeTooltip(ImageButton bNew, String sLabel) {
		if (bTooltips) {
			String sOldTip = bNew.getToolTipText();
			bNew.setToolTipText(sLabel);
			return sOldTip;
		} else
			return null;
	}

	private void changeTooltip(ImageButton bNew, String sLabel,
			String sAnotherLbl) {
		if (bTooltips) {
			// If the button has no tooltip yet, sAnotherLbl is used; otherwise sLabel replaces the
			// existing one.
			if (bNew.getToolTipText() == null)
				bNew.setToolTipText(sAnotherLbl);
			else
				bNew.setToolTipText(sLabel);
		}
	}

	public void setToolBarRecordButtons(boolean bStat) {
		JImagedButton ji = new JImagedButton();
		// While recording, the 104 button shows stop and the 103 button shows pause; otherwise
		// they show record and play. This only happens once the play buttons are loaded. Every
		// toolbar component is cast to ImageButton.
		if (bStat) {
			if (bPlayButtonLoaded) {
				String sCur;
				for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
					ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
					sCur = bNew.getLabel();
					if (sCur.equals(Integer.toString(104))) {
						changeTooltip(bNew,
								sessionParams.jtnlocale.TIP_STOP);
						ji.setNewImage(bNew, "images/136.gif");
					}

					else if (sCur.equals(Integer.toString(103))) {
						changeTooltip(bNew,
								sessionParams.jtnlocale.TIP_PAUSE);
						ji.setNewImage(bNew, "images/135.gif");
					}
				}
			}
		} else if (bPlayButtonLoaded) {
			String sCur;
			for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
				ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
				sCur = bNew.getLabel();
				if (sCur.equals(Integer.toString(104))) {
					changeTooltip(bNew,
							sessionParams.jtnlocale.TIP_RECORD);
					ji.setNewImage(bNew, "images/104.gif");
				} else if (sCur.equals(Integer.toString(103))) {
					changeTooltip(bNew,
							sessionParams.jtnlocale.TIP_PLAY);
					ji.setNewImage(bNew, "images/103.gif");
				}
			}
		}
	}

	private void removePauseStopButtons() {
		// Stop (104) is expected to be the last button and pause (103) the one before it. The
		// count is re-read after the first removal, so the second check looks at the new last
		// button.
		int iCount = jToolBar.getComponentCount();
		if (iCount > 0) {
			if (checkCurrentButton(iCount - 1, 104)) {
				jToolBar.remove(iCount - 1);
			}

			iCount = jToolBar.getComponentCount();

			if (checkCurrentButton(iCount - 1, 103)) {
				jToolBar.remove(iCount - 1);
			}
			// Width allows 25 pixels per remaining button at a fixed height of 32. For example, 10
			// buttons give 250 x 32.
			jToolBar.setMinimumSize(new Dimension(25 * jToolBar
					.getComponentCount(), 32));
			jToolBar.validate();
		}

	}

	private boolean checkCurrentButton(int iCur, int iID) {
		ImageButton bNew = (ImageButton) jToolBar.getComponent(iCur);
		String sCur = bNew.getLabel();
		if (sCur.equals(Integer.toString(iID)))
			return true;
		else
			return false;

	}

	protected void setToolBar(boolean bVis) {
		// The hide-toolbar setting in the user configuration overrides the requested visibility.
		if (sessionParams.userConf.getHideToolbar())
			bToolBar = false;
		else
			bToolBar = bVis;
		if (pToolBtnFrame != null)
			pToolBtnFrame.setVisible(bToolBar);

		if (bToolBar)
			getContentPane().add(JToolBarContainer, BorderLayout.NORTH);
		else
			getContentPane().remove(JToolBarContainer);
		// The menu check is synced silently so MenuOnToolbar does not call back into this method.
		setStateNoListen(jdsp.mnuToolbar, bToolBar);
	}

	public String sActiveSessionName;

	public void closeJTN() {
		jtn5250.jtnClose();
	}

	static class CloseWin extends WindowAdapter {
		JKeyboard jkbd;
		final JKeyboard parent;

		public CloseWin(JKeyboard keyboard, JKeyboard j) {
			parent = keyboard;
			jkbd = j;
		}

		public void windowClosing() {
			// Prompts are skipped when the applet is stopping or logging out; the session is still
			// closed below.
			if (!parent.sessionParams.applet.bStopApplet) {

				if (!parent.sessionParams.applet.bLogout) {
					String sMsg;
					String sTitle;
					if (parent.jdsp.DspAttrib.isChanged()) {
						sTitle = new String("Display Properties:");
						sMsg = new String("Display Properties have changed. " +
						"Do you want to save these changes?");

						MessageBox mb = new MessageBox(jkbd, sTitle,
								true, 4, 0,
								sMsg, parent.sessionParams.jtnlocale);

						MainConstants.centerDialog(parent.jdsp, mb);
						// 1 saves the display properties, clearing the changed flag before
						// writing. 3 cancels the close. Any other answer closes without saving.
						if (mb.returnValue() == 1)
						{
							parent.jdsp.DspAttrib.setChangedFlag(false);
							parent.jdsp.DspAttrib.writeAttProfile(false);
						}

						if (mb.returnValue() == 3)
							return;
					}

					else if (jkbd.sessionParams.bCloseAlert == true) {
						if (parent.sActiveSessionName != null
								&& parent.sActiveSessionName.length() != 0) {
							MessageBox mb = new MessageBox(jkbd,
									parent.sessionParams.jtnlocale.TITLE_Confirmation,
									true,
									3,
									0,
									parent.sessionParams.jtnlocale.MSG_CloseSession
											+ parent.sessionParams.jtnlocale.STR_QUOT
											+ parent.sActiveSessionName
											+ parent.sessionParams.jtnlocale.MSG_QUESTION_MARK,
									parent.sessionParams.jtnlocale);
							MainConstants.centerDialog(parent.jdsp, mb);
							// 2 cancels the close.
							if (mb.returnValue() == 2)
								return;
						} else {
							MessageBox mb = new MessageBox(jkbd,
									parent.sessionParams.jtnlocale.TITLE_Confirmation,
									true,
									3,
									0,
									parent.sessionParams.jtnlocale.MSG_CloseSession
											+ parent.sessionParams.jtnlocale.MSG_QUESTION,
									parent.sessionParams.jtnlocale);
							MainConstants.centerDialog(parent.jdsp, mb);
							if (mb.returnValue() == 2)
								return;
						}
					}
				}
			}
			// Only the first macro captioned "LOGOFF" is played, and it runs before the session is
			// closed.
			if (parent.sessionParams.bAutoLOGOFF == true) {
				if (jkbd.vCONSTANTS != null) {
					MacroInfo LOGOFFMacro;
					for (int i = 0; i < jkbd.vCONSTANTS.size(); i++) {
						LOGOFFMacro = (MacroInfo) jkbd.vCONSTANTS.elementAt(i);
						if (LOGOFFMacro.sMacroCaption.equals("LOGOFF")) {
							System.out.println("Play LOGOFF macro");
							jkbd.playMacro(LOGOFFMacro.sMacroSequence);
							break;
						}
					}
				}
			}
			parent.jtn5250.jtnClose();
		}

		/**
		 * Delegates to the no-argument form so closing can also be triggered without a window
		 * event.
		 */
		public void windowClosing(WindowEvent we) {
			this.windowClosing();
		}
	}

	class MenuPaste implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			jdsp.pasteToEmulation();
		}
	}

	class MenuCopy implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			jdsp.copyFromEmulation();
		}
	}

	class MenuPicture implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			jdsp.showPicture(false);
		}
	}

	class PasteContinuous implements ItemListener {
		/**
		 * These three items act as a radio group. The chosen one is re-checked even if the user
		 * clicked to uncheck it, and the others are cleared without firing their listeners.
		 */
		public void itemStateChanged(ItemEvent evt) {
			setStateNoListen(mPasteFE, false);
			setStateNoListen(mPasteTab, false);
			setStateNoListen(mPasteContinuous, true);
			jdsp.pasteContinuous();
		}
	}

	class PasteTab implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			setStateNoListen(mPasteFE, false);
			setStateNoListen(mPasteTab, true);
			setStateNoListen(mPasteContinuous, false);
			jdsp.pasteTab();
		}
	}

	class PasteFE implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			setStateNoListen(mPasteFE, true);
			setStateNoListen(mPasteTab, false);
			setStateNoListen(mPasteContinuous, false);
			jdsp.pasteFE();
		}
	}

	class CopybyLine implements ItemListener {
		/**
		 * The two copy items likewise act as a radio group.
		 */
		public void itemStateChanged(ItemEvent evt) {
			setStateNoListen(mCopyContinuous, false);
			setStateNoListen(mCopybyLine, true);
			jdsp.copybyLine();
		}
	}

	class CopyContinuous implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			setStateNoListen(mCopyContinuous, true);
			setStateNoListen(mCopybyLine, false);
			jdsp.copyContinuous();
		}
	}

	class MenuOnFullScreen implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			FullScreen();
		}
	}

	class MenuOnToolbar implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			if (evt.getStateChange() == ItemEvent.SELECTED)
				setToolBar(true);
			else
				setToolBar(false);
			setNewSizeAfterChangeToolbar();
		}
	}

	class MenuOnMorph implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			if (mMorphExpress.isSelected() && !jdsp.bGetMorphExpress()) {
				setMorphExpress();
			} else
				setGreenMode();
			// Marking the attributes changed makes the close handler offer to save them.
			jdsp.DspAttrib.setChangedFlag(true);
		}
	}

	protected void clickOnMorphButton() {
		if (mMorphExpress != null && mMorphExpress.getState()) {
			setGreenMode();
		} else if (!jdsp.bGetMorphExpress()) {
			setMorphExpress();
		}
		jdsp.DspAttrib.setChangedFlag(true);

	}

	public void clickOnTestModeButton() {
		// While morph is active, the button always turns test mode on and leaves morph. Otherwise
		// it toggles test mode. Both test-mode menu items are then synced silently.
		if (mMorphExpress != null && mMorphExpress.getState()) {
			jdsp.bTestMode = true;
			setGreenMode();
			jdsp.DspAttrib.setChangedFlag(true);
		} else {
			jdsp.bTestMode = !jdsp.bTestMode;
			setGreenMode();
		}
		changeTestModeImage(jdsp.bTestMode);
		setStateNoListen(mTestMode, jdsp.bTestMode);
		setStateNoListen(jdsp.mnuTestMode, jdsp.bTestMode);
	}

	public void clickOnRulerButton() {
		String sRulerMenuCaption = null;
		switch (jdsp.bRulerOn) {
		case 1:
			// The ruler cycles 4 -> 3 -> 2 -> 1 -> 4, and the caption names the new mode. A value
			// outside 1..4 restarts at 4 but leaves the caption null.
			jdsp.bRulerOn = 4;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_CROSS;
			break;

		case 2:
			jdsp.bRulerOn = 1;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_NONE;
			break;

		case 3:
			jdsp.bRulerOn = 2;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_HORIZONTAL;
			break;

		case 4:
			jdsp.bRulerOn = 3;
			sRulerMenuCaption = sessionParams.jtnlocale.MENU_RULER_VERTICAL;
			break;

		default:
			jdsp.bRulerOn = 4;
		}
		// Hot spots are forced on only for the duration of setGreenMode and then put back. The
		// saved flag is restored even when it was not changed.
		boolean tempHotSpot = sessionParams.bHotSpots;
		if ((!sessionParams.bFullMorph && !sessionParams.bHotSpots)
				|| (!jdsp.bGetMorphExpress() && !sessionParams.bHotSpots))
			sessionParams.bHotSpots = true;

		setGreenMode();
		sessionParams.bHotSpots = tempHotSpot;
		changeRulerImage(jdsp.bRulerOn);
		if (mRuler != null)
			mRuler.setText(sRulerMenuCaption);

		if (jdsp.mnuRuler != null)
			jdsp.mnuRuler.setText(sRulerMenuCaption);
	}

	public void setMorphExpress() {
		// Already in morph mode, nothing is changed.
		if (jdsp.bGetMorphExpress())
			return;

		boolean bVal = sessionParams.userConf.getColorMapPerm();
		setStateNoListen(mMorphExpress, true);

		if (mMMExclude != null)
			mMMExclude.setEnabled(true);

		if (sessionParams.userConf.getGUIEditPerm()) {
			if (mMMConfig != null)
				mMMConfig.setEnabled(true);

			if (mMMExclude != null)
				mMMExclude.setEnabled(true);
		}
		if (mDisplay != null) {
			// With bMorph set, display and font selection are disabled and the attribute menus are
			// removed. Otherwise the color-map permission decides, overriding these settings.
			mDisplay.setEnabled(!sessionParams.bMorph);
			jdsp.mDisplay.setEnabled(!sessionParams.bMorph);
		}

		if (mFontSelect != null) {
			mFontSelect.setEnabled(!sessionParams.bMorph);
			jdsp.mFontSelect.setEnabled(!sessionParams.bMorph);
		}

		if (sessionParams.bMorph && jdsp.mAttributes != null)
			jdsp.removeAttMenus();
		else {
			if (mDisplay != null) {
				mDisplay.setEnabled(bVal);
				jdsp.mDisplay.setEnabled(bVal);
				jdsp.mAttributes.setEnabled(bVal);
			}
			if (mFontSelect != null) {
				mFontSelect.setEnabled(bVal);
				jdsp.mFontSelect.setEnabled(bVal);
				jdsp.mAttributes.setEnabled(bVal);
			}
		}
		setStateNoListen(jdsp.mnuMorph, true);
		jdsp.applyGUIConf(true, sessionParams.bMorph);
		changeMorphImage(true);
	}

	// Changes the check state without notifying the item listeners.
	public boolean setStateNoListen(JCheckBoxMenuItem checkBoxMenu, boolean bState) {
		if (checkBoxMenu != null && checkBoxMenu.getState() != bState) {

			// The item's own listeners are detached while the state is set, then reattached.
			// Without this, setState would fire them, and handlers such as PasteTab or
			// MenuOnToolbar would run again.
			ItemListener[] listeners = removeItemListeners(checkBoxMenu);
			checkBoxMenu.setState(bState);
			addItemListeners(checkBoxMenu, listeners);
			return true;
		}
		return false;
	}

	public ItemListener[] removeItemListeners(AbstractButton button) {

		ItemListener[] listeners;
		// Both branches collect the same item listeners. Only the lookup call differs when bMAC is
		// set.
		if (bMAC) {
			listeners = (ItemListener[]) button.getListeners(ItemListener.class);
		} else
			listeners = button.getItemListeners();

		for (int i = 0; i < listeners.length; i++)
			button.removeItemListener(listeners[i]);
		return listeners;
	}

	public void addItemListeners(AbstractButton button,
			ItemListener[] listeners) {
		for (int i = 0; i < listeners.length; i++)
			button.addItemListener(listeners[i]);
	}

	public void setGreenMode() {
		setStateNoListen(mMorphExpress, false);

		if (mMMExclude != null)
			mMMExclude.setEnabled(false);
		if (mMMConfig != null)
			mMMConfig.setEnabled(false);

		boolean bVal = sessionParams.userConf.getColorMapPerm();
		if (mDisplay != null) {
			mDisplay.setEnabled(bVal);
			jdsp.mDisplay.setEnabled(bVal);

			if (mFontSelect != null) {
				mFontSelect.setEnabled(bVal);
				jdsp.mFontSelect.setEnabled(bVal);
			}
			jdsp.mAttributes.setEnabled(bVal);

			if (sessionParams.bFullMorph)
				jdsp.insertAttMenus();

			setStateNoListen(jdsp.mnuMorph, false);
		}

		jdsp.applyGUIConf(false, false);
		changeMorphImage(false);
	}

	public void setColorMode1() {
		if (sessionParams.bMorph) {
			setStateNoListen(mMorphExpress, false);

			if (mMMExclude != null)
				mMMExclude.setEnabled(false);
			if (mMMConfig != null)
				mMMConfig.setEnabled(false);
			// The morph image changes only when the menu check actually flipped.
			if (setStateNoListen(jdsp.mnuMorph, false))
				changeMorphImage(false);
		}
		if (mDisplay != null) {
			mDisplay.setEnabled(true);
			jdsp.mDisplay.setEnabled(true);

			if (mFontSelect != null) {
				mFontSelect.setEnabled(true);  
				jdsp.mFontSelect.setEnabled(true);
			}

			jdsp.applyGUIConf(false, false);
		}

	}

	public void setMorphExpress1() {
		// Unlike setMorphExpress, this has no early return. Without GUI edit permission, both
		// config and exclude stay disabled.
		setStateNoListen(mMorphExpress, true);

		if (mMMExclude != null)
			mMMExclude.setEnabled(true);

		if (sessionParams.userConf.getGUIEditPerm() == false) {
			if (mMMConfig != null)
				mMMConfig.setEnabled(false);
			if (mMMExclude != null)
				mMMExclude.setEnabled(false);
		}
		if (mDisplay != null) {
			mDisplay.setEnabled(!sessionParams.bFullMorph);
			jdsp.mDisplay.setEnabled(!sessionParams.bFullMorph);

			if (mFontSelect != null) {
				mFontSelect.setEnabled(!sessionParams.bFullMorph);
				jdsp.mFontSelect.setEnabled(!sessionParams.bFullMorph);
			}
			setStateNoListen(jdsp.mnuMorph, true);
			jdsp.applyGUIConf(true, sessionParams.bFullMorph);
			changeMorphImage(true);
		}

	}

}
