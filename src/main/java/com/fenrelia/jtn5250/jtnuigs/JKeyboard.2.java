package com.fenrelia.jtn5250.jtnuigs;
import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class JKeyboard extends JFrame implements KeyListener,
  JTN5250Listener,
  ActionListener,
  ComponentListener,
  ItemListener,
  Runnable,
  WindowListener,
  FocusListener
{
    public DisplaySession sessionParams;
    JDisplay jdsp;

    JMenuBar mb;
    JCheckBoxMenuItem mToolbar;
    JCheckBoxMenuItem mFullScreen;
    JMenuItem mDisplay;
    /**
     * Stays false unless set before setMainMenuBar runs, which keeps New Session hidden.
     */
    boolean bNewSession =false;
    boolean bToolBar =true;

  /**
   * setMainMenuBar
   */
  public void setMainMenuBar() {
    // Builds a fresh bar from the menuInfo flags on each call and replaces the fields of the items
    // it builds. Each item exists only when its flag is set.
    mb = new JMenuBar();

    if (sessionParams.menuInfo.bSessions){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mSession = new JMenu(jtnlocale.MENU_SESSIONS);

      if (sessionParams.menuInfo.bSes_New) {
        jtnlocale = sessionParams.jtnlocale;
        mNewSession = new JMenuItem(jtnlocale.MENU_NEWSESSION,KeyEvent.VK_N);
        // The item is always created, but it is only wired and added to the menu when bNewSession
        // is true. Otherwise it is disabled and never shown, though mNewSession is still non-null.
        if (bNewSession)
        mNewSession.addActionListener(new MenuOnNewSession());

        if (!bNewSession)
         mNewSession.setEnabled(false);
        if (bNewSession)
        mSession.add(mNewSession);
      }

      if (sessionParams.menuInfo.bSes_Workspace) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mSaveWS=new JMenuItem(jtnlocale.MENU_Save_Workspace,KeyEvent.VK_S);
        mSaveWS.addActionListener(new MenuOnSaveWS(this));
        mSession.add(mSaveWS);
      }

      if (sessionParams.menuInfo.bSess_Restore) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mRestore=new JMenuItem(jtnlocale.MENU_Restore_Default,KeyEvent.VK_D);
        mRestore.addActionListener(new MenuOnDefaultWS(this));
        mSession.add(mRestore);
        mSession.addSeparator();
      }

      if (sessionParams.menuInfo.bSes_PrintScreen) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mPrtScr=new JMenuItem(jtnlocale.MENU_Print_Screen,KeyEvent.VK_P);
        mPrtScr.addActionListener(new MenuOnPrtScr());
        mSession.add(mPrtScr);
        mSession.addSeparator();
      }

      if (sessionParams.menuInfo.bSes_Exit) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mExit=new JMenuItem(jtnlocale.MENU_EXIT,KeyEvent.VK_X);
        mExit.addActionListener(new MenuOnExit());
        mSession.add(mExit);
      }
      // Session, Edit, Options and Help are each added only when at least one item was built.
      if (mSession.getItemCount()>0)
        mb.add(mSession);
    }

    if (sessionParams.menuInfo.bEdit){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mEdit = new JMenu(jtnlocale.MENU_EDIT);

      boolean bPaste=false;
      boolean bCopy=false;
      if (sessionParams.menuInfo.bEdit_Copy) {
        jtnlocale = sessionParams.jtnlocale;
        mCopy = new JMenuItem(jtnlocale.MENU_Copy, KeyEvent.VK_C);
        mCopy.addActionListener(new MenuCopy());
        // Copy is always created disabled here.
        mCopy.setEnabled(false);
        mEdit.add(mCopy);
        if (sessionParams.menuInfo.bEdit_CopyMode) {
            jtnlocale = sessionParams.jtnlocale;
            mCopymode = new JMenu(jtnlocale.MENU_Copy_Mode);
            jtnlocale = sessionParams.jtnlocale;
            // Both boxes come from jdsp.bCopyByLine as complements, so exactly one starts checked.
            mCopyContinuous = new JCheckBoxMenuItem(jtnlocale.MENU_Copy_Cont, !jdsp.bCopyByLine);
            jtnlocale = sessionParams.jtnlocale;
            mCopybyLine = new JCheckBoxMenuItem(jtnlocale.MENU_Copy_byLine, jdsp.bCopyByLine);
            mCopyContinuous.addItemListener(new CopyContinuous());
            mCopybyLine.addItemListener(new CopybyLine());
            mCopymode.add(mCopyContinuous);
            mCopymode.add(mCopybyLine);
            bCopy=true;
          }
       }

      if (sessionParams.menuInfo.bEdit_Paste) {
        jtnlocale = sessionParams.jtnlocale;
        mPaste = new JMenuItem(jtnlocale.MENU_Paste, KeyEvent.VK_V);
        mPaste.addActionListener(new MenuPaste());
        mEdit.add(mPaste);
        // This separator is added only when Paste is present.
        mEdit.addSeparator();
        if (sessionParams.menuInfo.bEdit_PasteMode) {
          jtnlocale = sessionParams.jtnlocale;
          mPastemode = new JMenu(jtnlocale.MENU_Paste_Mode);
          jtnlocale = sessionParams.jtnlocale;
          mPasteContinuous = new JCheckBoxMenuItem(jtnlocale.MENU_PasteContinuous);
          jtnlocale = sessionParams.jtnlocale;
          mPasteTab = new JCheckBoxMenuItem(jtnlocale.MENU_Paste_Tab);
          jtnlocale = sessionParams.jtnlocale;
          mPasteFE = new JCheckBoxMenuItem(jtnlocale.MENU_Paste_FE);
          // 0 = continuous, 1 = tab, 2 = field exit
          switch (jdsp.iPasteType) {
            case 0: {
              mPasteContinuous.setSelected(true);
              break;
            }
            case 1: {
              mPasteTab.setSelected(true);
              break;
            }
            case 2: {
              mPasteFE.setSelected(true);
              break;
            }
          }
          mPasteContinuous.addItemListener(new PasteContinuous());
          mPasteTab.addItemListener(new PasteTab());
          mPasteFE.addItemListener(new PasteFE());
          mPastemode.add(mPasteContinuous);
          mPastemode.add(mPasteTab);
          mPastemode.add(mPasteFE);
          bPaste = true;
        }
      }

      // The mode submenus go after the Copy and Paste items and the separator, so they sit at the
      // bottom of Edit.
      if (bCopy)
        mEdit.add(mCopymode);
      if (bPaste)
        mEdit.add(mPastemode);
      if (mEdit.getItemCount() > 0)
        mb.add(mEdit);
    }

    if (sessionParams.menuInfo.bView){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      mView = new JMenu(jtnlocale.MENU_VIEW);

      if (sessionParams.menuInfo.bview_Picture) {
        jtnlocale = sessionParams.jtnlocale;
        mPicture  = new JMenuItem(jtnlocale.MENU_Picture);
        mPicture.addActionListener(new MenuPicture());
        mView.add(mPicture);
      }

      // 0 = ruler not used, 1 = none, 2 = horizontal, 3 = vertical, 4 = cross
      if (sessionParams.bRuller != 0) {
        if (sessionParams.menuInfo.bview_Ruler) {
          String sRulerMenuCaption = null;
          // A bRuller value outside 1..4 leaves the caption null.
          switch (sessionParams.bRuller) {
            case 1:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_NONE;
              break;
            case 2:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_HORIZONTAL;
              break;
            case 3:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_VERTICAL;
              break;
            case 4:
              jtnlocale = sessionParams.jtnlocale;
              sRulerMenuCaption = jtnlocale.MENU_RULER_CROSS;
              break;
          }
          mRuler = new JMenuItem(sRulerMenuCaption );
          mRuler.addActionListener(new MenuOnRuler());
          mView.add(mRuler);
          mRuler.setEnabled(true);
        }
      }

      if (sessionParams.menuInfo.bview_Toolbar) {
        // When the user configuration hides the toolbar, no check box is built and mToolbar is not
        // assigned.
        if (!sessionParams.userConf.getHideToolbar()) {
          jtnlocale = sessionParams.jtnlocale;
          // The initial check state comes from bToolBar, which defaults to true.
          mToolbar = new JCheckBoxMenuItem(jtnlocale.MENU_TOOLBAR, bToolBar);
          mToolbar.addItemListener(new MenuOnToolbar());
          mView.add(mToolbar);
        }
      }

//---------------------------------------------------------

      if (sessionParams.menuInfo.bview_FullScreen) {
        jtnlocale = sessionParams.jtnlocale;
        mFullScreen = new JCheckBoxMenuItem(jtnlocale.MENU_Full_Screen);
        mFullScreen.addItemListener(new MenuOnFullScreen());
        mView.add(mFullScreen);
      }

//---------------------------------------------------------

      if (sessionParams.menuInfo.bview_MorphMaster) {
        if (sessionParams.bMorph) {
          jtnlocale = sessionParams.jtnlocale;
          mMorphExpress = new JCheckBoxMenuItem(jtnlocale.MENU_MORPH, jdsp.bGetMorphExpress());
          // In full morph the localized caption is replaced with a fixed label.
          if (sessionParams.bFullMorph)
            mMorphExpress.setText("MorphMaster");
          mMorphExpress.setEnabled(true);
          mMorphExpress.addItemListener(new MenuOnMorph());
          mView.add(mMorphExpress);
        }
      }

//---------------------------------------------------------

      if (sessionParams.menuInfo.bview_TestMode) {
          if (sessionParams.bHotSpots) {
            jtnlocale = sessionParams.jtnlocale;
            mTestMode = new JCheckBoxMenuItem(jtnlocale.MENU_TEST_MODE, jdsp.bTestMode);
            mTestMode.addItemListener(new MenuOnTestMode());
            mView.add(mTestMode);
            mTestMode.setEnabled(true);
          }
      }

      // Unlike the other menus, View is added even when none of its items were built.
      mb.add(mView);
    }

    // Needs both bMacro and bmacro_Play. The Play submenu is always added below, so the item-count
    // check always passes here.
    if (sessionParams.menuInfo.bMacro)
      if (sessionParams.menuInfo.bmacro_Play) {
        JTNLocales jtnlocale = sessionParams.jtnlocale;
        mMacro = new JMenu(jtnlocale.MENU_Macro);

        if (sessionParams.menuInfo.bmacro_Organizer) {
          jtnlocale = sessionParams.jtnlocale;
          JMenuItem mEditMacro = new JMenuItem(jtnlocale.MENU_Macro_Editor, KeyEvent.VK_M);
          mEditMacro.addActionListener(new MenuOnEditMacro(this));
          mMacro.add(mEditMacro);
          mMacro.addSeparator();
          // Shown to everyone, enabled only with macro permission.
          mEditMacro.setEnabled(sessionParams.userConf.getMacrosPerm());
        }

        if (sessionParams.menuInfo.bmacro_Record) {
          jtnlocale = sessionParams.jtnlocale;
          mRecordMacro = new JMenuItem(jtnlocale.MENU_Record_Macro, KeyEvent.VK_R);
          mRecordMacro.addActionListener(new MenuOnRecordMacro());
          mMacro.add(mRecordMacro);
          jtnlocale = sessionParams.jtnlocale;
          // Pause and Stop start disabled; only Record is usable when the menu is first built.
          mPause = new JCheckBoxMenuItem(jtnlocale.MENU_Pause);
          mPause.setEnabled(false);
          mPause.addItemListener(new MenuOnPause());
          mMacro.add(mPause);
          jtnlocale = sessionParams.jtnlocale;
          mStopMacro = new JMenuItem(jtnlocale.MENU_Stop_Macro, KeyEvent.VK_T);
          mStopMacro.setEnabled(false);
          mStopMacro.addActionListener(new MenuOnStopMacro());
          mMacro.add(mStopMacro);
        }

        jtnlocale = sessionParams.jtnlocale;
        mPlayMacro = new JMenu(jtnlocale.MENU_Play_Macro);
        macroMenu = new JPopupMenu();
        mMacro.add(mPlayMacro);
        setMacrosPlayMenu(vMacros);

        if (mMacro.getItemCount() > 0)
          mb.add(mMacro);
      }

    if (sessionParams.menuInfo.bOptions){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mOptions = new JMenu(jtnlocale.MENU_OPTIONS);

      if (sessionParams.menuInfo.boptions_Display) {
        jtnlocale = sessionParams.jtnlocale;
        mDisplay = new JMenuItem(jtnlocale.MENU_Display, KeyEvent.VK_D);
        mDisplay.addActionListener(new MenuOnDisplay());
        mOptions.add(mDisplay);
        // With bMorph, Display is disabled in MorphMaster mode and otherwise follows the color-map
        // permission. Without bMorph it stays enabled regardless of that permission.
        if (sessionParams.bMorph) {
          if (!jdsp.DspAttrib.isMorphMasterMode()) {
            mDisplay.setEnabled(sessionParams.userConf.getColorMapPerm());
          } else
            mDisplay.setEnabled(false);
        }
      }

      if (sessionParams.menuInfo.boptions_FontSelect) {
        // Font selection is offered only when not on Windows. Otherwise mFontSelect keeps its
        // prior value, null by default.
        if (!sessionParams.applet.bIsWinOs) {
          jtnlocale = sessionParams.jtnlocale;
          mFontSelect = new JMenuItem(jtnlocale.MENU_FontSelect, KeyEvent.VK_F);
          mFontSelect.addActionListener(new MenuOnFontSelect());
          mOptions.add(mFontSelect);
          if (sessionParams.bMorph) {
            if (!jdsp.DspAttrib.isMorphMasterMode()) {
              // Gated on the color-map permission, the same as Display.
              mFontSelect.setEnabled(sessionParams.userConf.getColorMapPerm());
            } else
              mFontSelect.setEnabled(false);
          }
        }
      }

      if (sessionParams.menuInfo.boptions_Keyboard) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mKeyboardMap = new JMenuItem(jtnlocale.MENU_Keyboard_Map, KeyEvent.VK_K);
        mKeyboardMap.addActionListener(new MenuOnKeyboardMap(this));
        mOptions.add(mKeyboardMap);
        // Shown to everyone, enabled only with keyboard map permission.
        mKeyboardMap.setEnabled(sessionParams.userConf.getKeyboardMapPerm());
      }

      if (sessionParams.menuInfo.boptions_Toolbar) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mToolbarCust = new JMenuItem(jtnlocale.MENU_Toolb_Cust, KeyEvent.VK_L);
        mToolbarCust.addActionListener(new MenuOnCustToolbar(this));
        mOptions.add(mToolbarCust);
        // Shown to everyone, enabled only with toolbar permission.
        mToolbarCust.setEnabled(sessionParams.userConf.getToolbarPerm());
      }

      // The Exclude and MorphMaster configuration items need both bMorph and the View MorphMaster
      // flag. Without GUI edit permission they are shown disabled rather than hidden.
      if (sessionParams.bMorph) {
        if (sessionParams.menuInfo.bview_MorphMaster) {
          if (sessionParams.menuInfo.boptions_Exclude) {
            jtnlocale = sessionParams.jtnlocale;
            mMMExclude = new JMenuItem(jtnlocale.MENU_Exclude, KeyEvent.VK_E);
            mMMExclude.addActionListener(new MenuOnMorphMaster(this));
            if (!sessionParams.userConf.getGUIEditPerm())
              mMMExclude.setEnabled(false);
            mOptions.add(mMMExclude);
          }

          if (sessionParams.menuInfo.boptions_MorphMaster) {
            jtnlocale = sessionParams.jtnlocale;
            mMMConfig = new JMenuItem(jtnlocale.MENU_MorphConfig);
            mMMConfig.addActionListener(new MenuOnMMConfig(this));
            if (!sessionParams.userConf.getGUIEditPerm())
              mMMConfig.setEnabled(false);
            mOptions.add(mMMConfig);
          }
        }
      }

      if (mOptions.getItemCount() > 0)
        mb.add(mOptions);
    }

    if (sessionParams.menuInfo.bHelp){
      JTNLocales jtnlocale = sessionParams.jtnlocale;
      JMenu mHelp = new JMenu(jtnlocale.MENU_HELP);

      if (sessionParams.menuInfo.bhelp_Contents) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mContext=new JMenuItem(jtnlocale.MENU_CONTEXT,KeyEvent.VK_O);
        mContext.addActionListener(new MenuOnContext());
        mHelp.add(mContext);
      }

      if (sessionParams.menuInfo.bhelp_About) {
        jtnlocale = sessionParams.jtnlocale;
        JMenuItem mAbout=new JMenuItem(jtnlocale.MENU_ABOUT,KeyEvent.VK_A);
        mAbout.addActionListener(new MenuOnAbout(this));
        mHelp.add(mAbout);
      }
      if (mHelp.getItemCount() > 0)
        mb.add(mHelp);
    }

    // In workspace full screen the bar is still built and kept in mb, but it is not installed on
    // the frame.
    if (!jdsp.DspAttrib.getWSfullScreen())
      setJMenuBar(mb);
  }

  /**
   * Menu Paste
   */
  class MenuPaste implements ActionListener
  {
    public void actionPerformed(ActionEvent e){
      jdsp.pasteToEmulation();
    }
  }

  /**
   * Menu Copy
   */
  class MenuCopy implements ActionListener
  {
    public void actionPerformed(ActionEvent e){
      jdsp.copyFromEmulation();
    }
  }

  /**
   * Menu Picture
   */
  class MenuPicture implements ActionListener
  {
    public void actionPerformed(ActionEvent e){
      jdsp.showPicture(false);
    }
  }

  /**
   * Set Paste Continuous
   */
  class PasteContinuous implements ItemListener
  {
    /**
     * itemStateChanged fires on deselect too, so clicking the checked mode runs this, re-checks it
     * and reapplies continuous paste. All three boxes are set explicitly so exactly one stays
     * checked.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mPasteFE, false);
      setStateNoListen(mPasteTab, false);
      setStateNoListen(mPasteContinuous, true);
      jdsp.pasteContinuous();
    }
  }

  /**
   * Set Paste Tab
   */
  class PasteTab implements ItemListener
  {
    /**
     * Same exclusivity as PasteContinuous; a click that unchecks Tab leaves it checked and
     * reapplies it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mPasteFE,false);
      setStateNoListen(mPasteTab,true);
      setStateNoListen(mPasteContinuous,false);
      jdsp.pasteTab();
    }
  }

  /**
   * Set Paste FE
   */
  class PasteFE implements ItemListener
  {
    /**
     * Same exclusivity as PasteContinuous; a click that unchecks Field Exit leaves it checked and
     * reapplies it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mPasteFE,true);
      setStateNoListen(mPasteTab,false);
      setStateNoListen(mPasteContinuous,false);
      jdsp.pasteFE();
    }
  }

  /**
   * Set Copy By Line
   */
  class CopybyLine implements ItemListener
  {
    /**
     * Keeps exactly one copy mode checked; unchecking By Line re-checks it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mCopyContinuous,false);
      setStateNoListen(mCopybyLine,true);
      jdsp.copybyLine();
    }
  }

  /**
   * Set Copy Continuous
   */
  class CopyContinuous implements ItemListener
  {
    /**
     * Keeps exactly one copy mode checked; unchecking Continuous re-checks it.
     */
    public void itemStateChanged(ItemEvent evt){
      setStateNoListen(mCopyContinuous,true);
      setStateNoListen(mCopybyLine,false);
      jdsp.copyContinuous();
    }
  }

   /**
   * MenuOnFullScreen
   */
  class MenuOnFullScreen implements ItemListener
  {
    /**
     * Calls FullScreen on both check and uncheck; the new state is not read.
     */
    public void itemStateChanged(ItemEvent e){
      FullScreen();
    }
  } // End onFullScreen

  /**
   * MenuOnToolbar
   */
  class MenuOnToolbar implements ItemListener
  {
    public void itemStateChanged(ItemEvent e){
      // The toolbar follows the new check state, then the frame is resized for the changed
      // toolbar.
      if (e.getStateChange() == e.SELECTED) {
        setToolBar(true);
      }
      else {
        setToolBar(false);
      }
      setNewSizeAfterChangeToolbar();
    }
  } // End onToolbar

  /**
   * MenuOnMorph
   */
  class MenuOnMorph implements ItemListener
  {
    public void itemStateChanged(ItemEvent e){
      // Switches to morph only when the box is checked and morph is not already on; any other
      // change, including a check while already in morph, calls setGreenMode. The changed flag is
      // set either way.
      if (mMorphExpress.isSelected() && !jdsp.bGetMorphExpress())
        setMorphExpress();
      else
        setGreenMode();
      jdsp.DspAttrib.setChangedFlag(true);
    }
  } // End onMorph

  JMenu mView;

  JMenu mMacro;
  JMenu mPlayMacro;
  JPopupMenu macroMenu;
  JMenuItem mMMExclude;
  JMenuItem mMMConfig;
  JMenu mPastemode;
  JMenuItem mPaste;
  JMenu mCopymode;
  JMenuItem mCopy;
  JMenuItem mPicture;
  JMenuItem mRuler;
  JCheckBoxMenuItem mPasteContinuous;
  JCheckBoxMenuItem mPasteFE;
  JCheckBoxMenuItem mPasteTab;
  JCheckBoxMenuItem mCopyContinuous;
  JCheckBoxMenuItem mCopybyLine;
  JCheckBoxMenuItem mTestMode;
  JCheckBoxMenuItem mMorphExpress;
  JMenuItem mNewSession;
  JMenuItem mFontSelect =null;
  JMenuItem  mStopMacro;
  JMenuItem  mRecordMacro;
  JCheckBoxMenuItem mPause;
  private Vector vMacros;
}
