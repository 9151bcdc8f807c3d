package com.fenrelia.jtn5250.jtnuigs;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.DspProperties.AttProfile;
import com.fenrelia.jtn5250.DspProperties.DspProperties;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnsec.PropTerminalBadge;
import com.fenrelia.jtn5250.jtnsec.Strategy;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class JKeyboard extends JFrame implements KeyListener, JTN5250Listener,
		ActionListener, ComponentListener, ItemListener,
		Runnable,WindowListener, FocusListener {
	public DisplaySession sessionParams;
	JDisplay jdsp;
	private Vector vToolbar;

    private boolean bTooltips = false;

	private OrganizeMacro dialog;
	private Vector vMacros;

	private Vector vGroup = new Vector();
    private Vector vGroupName = new Vector();


	private boolean bRecordMacro = false;
	private boolean bPause = false;
	String sBufferMacro = new String("");
    boolean bfromToolbar = false;

	JPopupMenu macroMenu;
	JMenuBar mb;
	JCheckBoxMenuItem mPause;
	private boolean bTrace;

	private Vector vDspProp;
	private Vector vAdmPropInfo;

    JPanel JToolBarContainer;
	JToolBar jToolBar;
	JToolBar jtbFunctionKeys;
	JToolBar jtbSessions;

	/**
	 * Button 105 shows image 131 while morph is on and 105 otherwise. Every toolbar component must
	 * be an ImageButton here, or the cast fails.
	 */
	public void changeMorphImage(boolean bMorph) {
		JImagedButton ji = new JImagedButton();
		for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
			ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
			String sImageName = "";
			if (sCur.equals(Integer.toString(105))) {
				if (bMorph)
					sImageName = new StringBuffer("images/").append(
							Integer.toString(131)).append(
							".gif").toString();
				else
					sImageName = new StringBuffer("images/").append(
							Integer.toString(105)).append(".gif")
							.toString();
				ji.setNewImage(bNew, sImageName);
			}
		}
	}

	/**
	 * Button 109 shows image 138 in test mode and 109 otherwise. Like changeMorphImage, it assumes
	 * an all-ImageButton toolbar.
	 */
	private void changeTestModeImage(boolean bTestMode) {
		JImagedButton ji = new JImagedButton();
		for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
			ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
			String sImageName = "";
			if (sCur.equals(Integer.toString(109))) {
				if (bTestMode)
					sImageName = new StringBuffer("images/").append(
							Integer.toString(138)).append(
							".gif").toString();
				else
					sImageName = new StringBuffer("images/").append(
							Integer.toString(109)).append(".gif")
							.toString();
				ji.setNewImage(bNew, sImageName);
			}
		}

	}

    /**
     * Maps ruler mode to its image number: 1 gives 139, 2 gives 116, 3 gives 115, 4 gives 110. Any
     * other mode gives -1.
     */
    int getNextRulerImage(byte bCurRuler) {
        int iImageNumber;
        switch (bCurRuler) {
            case 1:
                iImageNumber = 139;
                break;
            case 2:
                iImageNumber = 116;
                break;
            case 3:
                iImageNumber = 115;
                break;
            case 4:
                iImageNumber = 110;
                break;
            default:
                iImageNumber = -1;
        }
        return iImageNumber;
    }

    /**
     * Swaps whichever ruler button is on the toolbar (label 110, 115, 116 or 139) to the image for
     * bRulerMode. Every toolbar label must parse as an integer, or this throws
     * NumberFormatException.
     */
    private void changeRulerImage(byte bRulerMode) {
        JImagedButton ji = new JImagedButton();
        ImageButton bNew = null;
        int iImageNumber = -1;
        // The loop stops at the first ruler button with a valid next image, so bNew still refers
        // to that button when the loop ends.
        for (int iRc = 0; iRc < jToolBar.getComponentCount() && iImageNumber < 0; iRc++) {
            bNew = (ImageButton) jToolBar.getComponent(iRc);
			String sCur = bNew.getLabel();
            iImageNumber = Integer.parseInt(sCur);
            switch (iImageNumber) {
                case 110:
                case 115:
                case 116:
                case 139:
                    iImageNumber = getNextRulerImage(bRulerMode);
                    break;
                default:
                    iImageNumber = -1;                             
            }
        }
        // With a mode outside 1..4, or no ruler button on the toolbar, nothing changes.
        if (iImageNumber > 0) {
            String sImageName = new StringBuffer("images/").append(
                    Integer.toString(iImageNumber)).append(
                    ".gif").toString();
            ji.setNewImage(bNew, sImageName);
        }
    }

	public void changeCopyImage(boolean bStatus) {
		changeImage(bStatus, 101, 132);
	}

	public void changePasteImage(boolean bStatus) {
		changeImage(bStatus, 102, 133);
	}

	/**
	 * Sets button iID to image iID when bStatus is true and to iID2 when false. For example, copy
	 * turned off shows images/132.gif. Components that are not ImageButtons are skipped.
	 */
	public void changeImage(boolean bStatus, int iID, int iID2) {
		JImagedButton ji = new JImagedButton();
		for (int iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
			if (jToolBar.getComponent(iRc) instanceof ImageButton) {
				ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
				String sCur = bNew.getLabel();
				String sImageName = "";
				if (sCur.equals(Integer.toString(iID))) {
					if (bStatus)
						sImageName = new StringBuffer("images/").append(
								Integer.toString(iID)).append(".gif")
								.toString();
					else
						sImageName = new StringBuffer("images/").append(
								Integer.toString(iID2)).append(".gif")
								.toString();
					ji.setNewImage(bNew, sImageName);
				}
			}
		}
	}

	class MenuOnNewSession implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			runNewSession();
		}
	}

	// for strategy
	protected void runNewSession() {

		String vendor = new StringTokenizer(System.getProperty("java.vendor"))
				.nextToken();
		if (vendor.equalsIgnoreCase("Netscape")
				|| vendor.equalsIgnoreCase("Sun")) {
			try {
				Class c = Class
						.forName("com.fenrelia.jtn5250.jtnsec." + vendor
								+ "Strategy");
				Strategy strategy = (Strategy) (c.newInstance());

				strategy.handle(new PropTerminalBadge() {
					public void invoke(Strategy strategy) {
						jtn5250NewInit();
					}
				});
			} catch (Throwable e) {
				System.out.println("MicrosoftStrategy fail invoke ");
			}
		} else {
			jtn5250NewInit();
		}
	}

	// for strategy
	protected void jtn5250NewInit() {
          // Picks the first free session number above the current one. For example, if session 3
          // is current and frames "4" and "5" exist, i becomes 6.
          HashMap hmDisplayFrames =
                  sessionParams.applet.sessNevigator.getSessionsFrames();
          int i = sessionParams.sessionNumber+1;
          if (hmDisplayFrames.get(Integer.toString(i)) !=null) {
              i++;
              while (hmDisplayFrames.get(Integer.toString(i)) != null)
                  i++;
          }
          // A number that is a multiple of 10 (10, 20, ...) is refused, and the limit message is
          // shown instead.
          if ((i % 10) != 0) {
              sessionParams.applet.jtn5250full.init(sessionParams);
          }
          else {
             sessionParams.applet.messageProcessing(
                     JTNLocales.Display_Session_Exceeded, "info");
          }
	}

	/**
	 * Shrinks the height by one pixel so setSize sees a new size. bfromToolbar is set first, so it
	 * is already true when the resize is handled.
	 */
	public void setNewSizeAfterChangeToolbar() {
		Dimension dFrameSize = getSize();
        dFrameSize.height--;
        bfromToolbar = true;
		setSize(dFrameSize);
	}

	class MenuOnExit implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			exitSession();
		}
	}

	class MenuOnPrtScr implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			printScreen();
		}
	}

	class MenuOnDefaultWS implements ActionListener {

		JKeyboard jkeybd;

		MenuOnDefaultWS(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}

		public void actionPerformed(ActionEvent evt) {
			try {
				String sTitle = new String("Display Properties:");
				String sMsg = new String(JTNLocales.Display_Restore_Defaults);
				MessageBox mb = new MessageBox(jkeybd, sTitle, true,
						4,
						0, sMsg, sessionParams.jtnlocale);
				MainConstants.centerDialog(jdsp, mb);
				// A return value of 3 leaves everything unchanged. Only 1 deletes the saved
				// profile and resets the layout.
				if (mb.returnValue() == 3)
					return;
				else if (mb.returnValue() == 1) {
					jdsp.DspAttrib.setChangedFlag(false);
					JPSPClient client = new JPSPClient((byte) 4, null,
							null);
					// Profile path is USERS_FILEPATH + user + "/" + profile + ".DPP".
					String dppPath = new StringBuffer(String.valueOf(AttProfile.USERS_FILEPATH)).append(
									sessionParams.sUser).append("/").append(
									sessionParams.sProfileName).append(".DPP").toString();
					client.deleteProfile(dppPath);
					jdsp.DspAttrib.setWSCopyCont(false);
					jdsp.DspAttrib.setWSPasteCont(0);
					jdsp.DspAttrib.setDefaults();
					Dimension screenSize = getToolkit().getScreenSize();
					// The frame is reset to full screen width and 20 pixels less than screen
					// height, at the top-left corner.
					jkeybd.setSize(screenSize.width, screenSize.height - 20);
					jkeybd.setLocation(0, 0);
					jkeybd.setResizable(true);
					client.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class MenuOnSaveWS implements ActionListener {

		JKeyboard jkeybd;

		MenuOnSaveWS(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}

		public void actionPerformed(ActionEvent evt) {
			jdsp.DspAttrib.setWS(jkeybd.getLocation(), jkeybd.getSize(), jkeybd.getExtendedState());
			jdsp.DspAttrib.setWSfont(jdsp.sGSFontName, jdsp.sGSFontSize);
			jdsp.DspAttrib.setWSfont132(jdsp.sGSFontName132, jdsp.sGSFontSize132);
			jdsp.DspAttrib.setWSRuller(jdsp.bRulerOn);
			// The copy setting is saved inverted: line copy on is stored as false.
			jdsp.DspAttrib.setWSCopyCont(!jdsp.bCopyByLine);
			jdsp.DspAttrib.setWSPasteCont(jdsp.iPasteType);
			// The changed flag is cleared before writing the profile.
			jdsp.DspAttrib.setChangedFlag(false);
			jdsp.DspAttrib.writeAttProfile(false);

		}

	}

	class MenuOnDisplay implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			runDisplayAttr();
		}
	}

	class MenuOnFontSelect implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			runFontSelect();
		}
	}

	class MenuOnKeyboardMap implements ActionListener {

		JKeyboard jkeybd;

		MenuOnKeyboardMap(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {

			// Same vendor check as runNewSession. It also guards the MorphMaster, exclude and
			// toolbar menu actions below.
			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
					.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runKeyboardMap();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runKeyboardMap();
			}
		}

	}

	class MenuOnMMConfig implements ActionListener {

		JKeyboard jkeybd;

		MenuOnMMConfig(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {
			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
									.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runMorphMasterCfg();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runMorphMasterCfg();
			}
		}

	}

	class MenuOnMorphMaster implements ActionListener {

		JKeyboard jkeybd;

		MenuOnMorphMaster(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {

			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
					.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runMMExclude();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runMMExclude();
			}
		}

	}

	class MenuOnTestMode implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			clickOnTestModeButton();
		}
	}

	class MenuOnRuler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			clickOnRulerButton();
		}
	}

	class MenuOnCustToolbar implements ActionListener {

		JKeyboard jkeybd;

		MenuOnCustToolbar(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}
		public void actionPerformed(ActionEvent evt) {

			String vendor = new StringTokenizer(System.getProperty("java.vendor"))
					.nextToken();
			if (vendor.equalsIgnoreCase("Netscape")
					|| vendor.equalsIgnoreCase("Sun")) {
				try {
					Class c = Class
							.forName("com.fenrelia.jtn5250.jtnsec." + vendor
									+ "Strategy");
					Strategy strategy = (Strategy) (c.newInstance());

					strategy.handle(new PropTerminalBadge() {
						public void invoke(Strategy strategy) {
							runCustomToolbar();
						}
					});
				} catch (Throwable e) {
					System.out.println("MicrosoftStrategy fail invoke ");
				}
			} else {
				runCustomToolbar();
			}

		}
	}

	class MenuOnEditMacro implements ActionListener {

		JKeyboard jkeybd;

		MenuOnEditMacro(JKeyboard jkbd) {
			this.jkeybd = jkbd;
		}

		public void actionPerformed(ActionEvent evt) {
			runMacroEditor();
		}
	}

	class MenuOnStopMacro implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			stopMacro();
		}
	}
	
	public void stopMacro() {
		// At 35 or more stored macros, no save dialog is shown: the user is told and recording
		// ends, and the recorded keys are not saved.
		if ((vMacros.size()) >= 35) {
			String sTxt = JTNLocales.MSG_MAX_MACROS_IN_FILE;
			MessageBox msgBox = new MessageBox(this, JTNLocales.PRODUCT_NAME, true,
					1, 1, sTxt, sessionParams.jtnlocale);
			MainConstants.centerDialog(this, msgBox);
			msgBox.disposeMsgBox();
			recordModeSet(false);
			return;
		}
		// An empty recording ends without a save dialog.
		if (!sBufferMacro.equals("")) {
			SaveMacro dialog = new SaveMacro(this,
					JTNLocales.SAVE_MACRO_TITLE, true, vMacros, sessionParams.jtnlocale);
			MainConstants.centerDialog(this, dialog);
		} else
			recordModeSet(false);
	}

	/**
	 * The same button starts recording or, while recording, stops and offers to save.
	 */
	protected void butonRecordStopMacro() {
		// toggles between starting and stopping the recording
		if (bRecordMacro)
			stopMacro();
		else
			recordModeSet(true);
	}

	protected void playPauseButton() {

		int iRc;
		// When not recording, button 103 opens the macro popup just below itself.
		if (!bRecordMacro) {
			ImageButton bPlay = new ImageButton("");
			for (iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
				bPlay = (ImageButton) jToolBar.getComponent(iRc);
				String sCur = bPlay.getLabel();
				if (sCur.equals(Integer.toString(103)))
					break;
			}
			if (macroMenu != null)
				macroMenu.show(bPlay, 0, bPlay.getSize().height);
			return;
		} else {
			JImagedButton ji = new JImagedButton();
			if (bPause) {
				for (iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
					ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
					String sCur = bNew.getLabel();
					if (sCur.equals(Integer.toString(103))) {
						changeTooltip(bNew, JTNLocales.TIP_PAUSE);
						ji.setNewImage(bNew, "images/135.gif");
					}
				}
			} else {
				for (iRc = 0; iRc < jToolBar.getComponentCount(); iRc++) {
					ImageButton bNew = (ImageButton) jToolBar.getComponent(iRc);
					String sCur = bNew.getLabel();
					if (sCur.equals(Integer.toString(103))) {
						changeTooltip(bNew, JTNLocales.TIP_PAUSE);
						ji.setNewImage(bNew, "images/137.gif");
					}
				}
			}
			// The pause menu item is then set to match the new pause state.
			setPauseMode(!bPause);
			setStateNoListen(mPause, bPause);
		}
	}

	public void runCustomToolbar() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
		JTNLoginEmFull applet = sessionParams.applet;
		JTNLocales jtnlocale = sessionParams.jtnlocale;
		Dialog dlg = new CustomToolbar(applet, this, JTNLocales.CUSTOM_TOOLBAR_TITLE,
				true, vToolbar, vMacros, vGroup, vGroupName, bTooltips, sessionParams.jtnlocale);
		MainConstants.centerDialog(this, dlg);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// The toolbars are refreshed after centerDialog returns, so they pick up changes made in
		// the dialog.
		jToolBar.updateUI();
		jtbFunctionKeys.updateUI();	
		if (sessionParams.bSessNevigate) jtbSessions.updateUI();
		JToolBarContainer.updateUI();
		if (sessionParams.bBlinkCursor) {
			jdsp.setPaintState((byte) 4);
		}
	}

	public void runFontSelect() {
		new fonttest(jdsp);
	}

	public void runDisplayAttr() {

		// Display properties cannot be opened while bTrace is set.
		if (bTrace)
			return;

		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		JTNLocales jtnlocale = sessionParams.jtnlocale;
		DspProperties dspConfigurator = new DspProperties(this,
				JTNLocales.DISPLAY_TITLE, true, sessionParams.userConf.isAdmin(), sessionParams.bMorph,
				sessionParams.applet.getCodeBase(), getUserName(), vAdmPropInfo, vDspProp,
				jdsp.DspAttrib,
				sessionParams.jtnlocale);
                Insets insets = getInsets();
                // The dialog is 420 wide and 500 plus the frame's bottom inset high. For example,
                // an inset of 8 gives 508.
                int iHeidht = insets.bottom + 500;
		dspConfigurator.setSize(420, iHeidht);
		dspConfigurator.setResizable(false);
		dspConfigurator.ms.setFont(new Font("Courier", 0, 12));
		dspConfigurator.as.setFont(new Font("Courier", 0, 12));
		dspConfigurator.inAnApplet = true;
        MainConstants.centerDialog(this, dspConfigurator);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
