/*
 * Draws a 5250 terminal screen held in JDisplayData onto a Swing panel and turns mouse and
 * popup-menu input into data for the registered listeners. Host updates come in through
 * preperScreenData, which takes the data lock, sets paint-state bits (1 full refresh, 2 local-loop
 * update, 4 clear and refit) and asks for a repaint. paintComponent then draws changed rows, the
 * XOR cursor, rulers, selection and hotspot outlines into an off-screen image and copies it to the
 * screen. Optional morph or hotspot graphics objects (gsgr/gsact) overlay or replace the text
 * view. Fonts are refit to the panel on resize and on screen-size change, and blinkAttTimer
 * toggles cursor and attribute blinking on each call.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.DisplaySession;
import com.fenrelia.jtn5250.DspProperties.AttProfile;
import com.fenrelia.jtn5250.DspProperties.DspProperties;
import com.fenrelia.jtn5250.GUIExpress.GSAction;
import com.fenrelia.jtn5250.GUIExpress.GSGraphics;
import com.fenrelia.jtn5250.JtnHotSpots.HSAction;
import com.fenrelia.jtn5250.JtnHotSpots.HSGraphics;
import com.fenrelia.jtn5250.MorphData.ButtonStyle;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphData.HyperlinkStyle;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.OnTheFly.BaseItem;
import com.fenrelia.jtn5250.OnTheFly.Control;
import com.fenrelia.jtn5250.OnTheFly.Screen;
import com.fenrelia.jtn5250.dataclasses.MouseData;
import com.fenrelia.jtn5250.jtnconfigdata.MenuInfo;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.Picture;
import com.fenrelia.utils.StringUtils;
import com.fenrelia.utils.ToHexStr;
import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Graphic 5250 screen panel.
 * Handles mouse input, the popup menu and all painting of the screen.
 */
public class
  JDisplay
  extends JPanel
  implements JTN5250Listener,ComponentListener,MouseListener,
  ImageObserver,MouseMotionListener {

  /**
   * Popup items built by createOptionMenu; each stays null when its MenuInfo flag is off, and
   * createPopupMenu enables mToolbarCust only when boptions_Toolbar is set.
   */
  public JMenuItem mToolbarCust,
                   mKeyboardMap,
                   mDisplay,
                   mFontSelect;
  /**
   * Text that showFirstString draws at a fixed pixel position.
   */
  static private final String MSG_WAITING_ALLOCATION="Waiting for allocation from Host.";
  /**
   * Suffix for the error-box text that checkDenyCode builds for deny codes -2 and -4.
   */
  static private final String MSG_DENY_CODE=" reply received from host.";
  public DisplaySession sessionParams;
  /**
   * bFirstPaint starts false on Windows and true elsewhere; while it is true, paintComponent only
   * sets up the buffer and starts the data listener once initiated() allows. bFocusFromTooltip can
   * suppress the cursor in the full-update branch and is cleared after that branch.
   */
  boolean bFocusFromTooltip=false,bFirstPaint;
  /**
   * Set by setMachineDependedFont; ChangeFontSize calls findNewFont only after it is true, and
   * initiated() requires it.
   */
  boolean bMachineDependedFont=false;

  /**
   *  MM or unlock menu items:
   */
  JMenuItem mRecordMacro;
  JMenuItem mStopMacro;
  JMenu     mPlayMacro;
  JMenu     mPlayCommon;
  JCheckBoxMenuItem   mPause;
  JMenuItem mNewSession;
  public JMenu mAttributes;
  /**
   * Created in the constructor, started by the first preperScreenData call, and stopped and
   * interrupted by closeJTN5250.
   */
  AttrTimer BlinkAttTimer=null;
  boolean bSupportAutoErrorReset=false;
  /**
   * bBlinkTimer flips on every blinkAttTimer call and is copied into bBlinkAtt; bFirstLoad makes
   * preperScreenData start the timer only once; applyGUIConf skips the screen-data update while
   * bInConstructor is true.
   */
  boolean bBlinkTimer=true,
          bFirstLoad=true,
          bInConstructor=true;
  /**
   * Morph or hotspot object under the last press or move; mouseReleased fires its action and
   * mouseMoved compares against it to avoid re-highlighting the same control.
   */
  Object oControl; //Needed for painting control when morphing
  /**
   * Listeners added by AddUser; the send methods walk this vector, and sendString casts its first
   * element to JKeyboard.
   */
  private Vector UserV;
  /**
   * Cell size in pixels and font descent, set by findNewFont or findNewBOSFONT and overwritten
   * with printer metrics by DrawLineToPrinter; every pixel-to-cell conversion divides by
   * iCellWidth and by iCellHeight+iLineSpace.
   */
  private int iCellHeight,
      iCellWidth,
      iFontDescent;
  private Font printerFont;
  public Font currfont;
  boolean bBOSFONT=false;
  private FontMetrics fm, PrScfm;
  private static int MENU_ITEMS=3;
  private static final int MENU_ITEMS_1=4;
  /**
   * Right-click popup, filled once by createPopupMenu and adjusted by removeAttMenus and
   * insertAttMenus.
   */
  JPopupMenu popMenu=new JPopupMenu();

  /**
   * cornerX1/cornerY1 hold the pixel corner of the cell where a drag started; formerX/formerY hold
   * the last snapped drag cell so that moves within one cell are ignored.
   */
  int cornerX1,cornerY1,formerX,formerY;
  /**
   * Text of the last drag selection, built in mouseReleased: sSelectedWithCR ends each row with a
   * newline and sSelectedWithSP joins rows directly; copyFromEmulation uses one of them according
   * to bCopyByLine and then empties both.
   */
  String sSelectedWithCR=new String(""),
      sSelectedWithSP=new String("");
  private final static String CR="\n";
  public boolean bCopyByLine=false;
  /**
   * 0 pastes continuous text, 1 sends command byte 16 after each tab- or newline-separated piece,
   * 2 sends command byte 24; set by pasteContinuous, pasteTab and pasteFE.
   */
  public int iPasteType=0;
  public boolean bKeyPressed=false;
  /**
   * Current and last drawn rectangles for the XOR selection, hotspot and cursor; the last one is
   * drawn again in XOR to erase it, so nulling it means the old shape is treated as already gone
   * (for example after the buffer was cleared).
   */
  Rectangle selectionRect,
      prevSelectionRect,
      prevHotSpotRect,
      hotSpotRect,
      prevCursorRect,
      cursorRect;
  /**
   * 1-based cursor column and row from JdspData; paintCursor subtracts 1 to find the cell.
   */
  Point currCursorPos,
      prevCursorPos;
  /**
   * Last ruler positions drawn in XOR; an x of -1 means no vertical ruler is on screen.
   * prevRullerCell collects the part of the vertical ruler that DrawLine painted over, so
   * paintCursor can XOR that segment once more and leave it clear when erasing the whole ruler.
   */
  Rectangle prevVerticalRuller,prevRullerCell;
  int prevHorizontalRuller;
  public JMenuItem mnuCopy,
      mnuPaste,
      mnuPicture;
  /* for ruller  */
  public JMenuItem mnuRuler;
  public JCheckBoxMenuItem mnuToolbar,
      mnuFullScreen,
      mnuMorph,
      mnuTestMode;
  /**
   * grBlinkCursor is fetched once in blinkAttTimer; bCursorFromMouse is set when a click moves the
   * cursor and is cleared by each paintCursor call.
   */
  private Graphics grForCursor,grBlinkCursor;
  private boolean bCursorFromMouse=false;
  /**
   * gsgr/gsact are the active graphics and action pair: either hsgr/hsact or MGsgr/MGsact, chosen
   * by initGraphicsObjects and replaceMorphObjects, and null when hotspots are off.
   */
  public GSGraphics gsgr;
  private GSAction gsact;
  public HSGraphics hsgr;
  private HSAction hsact;
  private GSGraphics MGsgr;
  private GSAction MGsact;
  /**
   * Display attribute profile holding colors, blink, underline and column-separator flags per
   * attribute index (attribute byte minus 32), plus workspace fonts and copy/paste modes.
   */
  public AttProfile DspAttrib=new AttProfile();
  /**
   * bIsBackColor tells ApplyColor which color to change; attIdx is the attribute index under the
   * last right-click, set in mouseReleased.
   */
  boolean bIsBackColor;
  int attIdx=0;
  /**
   * pPopMenuPos keeps the pixel of the last right-click for showPicture; pMousePixelPos keeps the
   * pixel of the last release.
   */
  Point pPopMenuPos=new Point(),
      pMousePixelPos=new Point();

  /**
   * 0 after SetBlackColor and 1 after SetMorphColor; with 1, SetFullScreen draws the bevel lines
   * instead of refreshing dPicSize.
   */
  int iCurrColor=0;
  public Color fgcolor[],bgcolor[];
  private boolean bMorphExpress;
  public boolean bTestMode;
  /**
   * Bit 1 draws a horizontal ruler and bit 2 a vertical ruler at the cursor cell; 0 draws none.
   */
  public byte bRulerOn;
  /**
   * bMorphScreen is true while the current host screen is drawn by gsgr; bLastPaintMorph records
   * which kind of paint last filled the buffer, so switching back to text can force a full redraw.
   */
  protected boolean bMorphScreen;
  protected boolean bLastPaintMorph;
  private boolean bTraceMode;
  /**
   * Pixel origin of the text grid; set by ChangeFontSize (y 0) and by preperScreenData on a
   * screen-size change (y 3).
   */
  private int iX_offset=0,iY_offset=0;
  /**
   * Extra pixels per row left after fitting the font, computed as (panel height - cell height *
   * rows) / rows.
   */
  private int iLineSpace=0;
  /**
   * Graphics of the off-screen buffer; all drawing goes here and DrawDoublebufToScreen copies the
   * result.
   */
  Graphics myGc ;

  /**
   *  To prevent GUI flicker:
   */
  private Image doublebuf=null;
  /**
   * Copy of the background picture at buffer size, used to restore the picture behind text runs.
   */
  private Image doubleBuffBackImage=null;
  /**
   * Blink phase copied from bBlinkTimer; while true, DrawLine draws blinking runs in their
   * background color.
   */
  private boolean bBlinkAtt=false;
  Point pointTest=null;
  /**
   * bPressed is set when a press hit a control and makes mouseReleased skip the cursor move;
   * bDragged is set by mouseDragged and selects the copy path on release.
   */
  boolean bControl=false,
      bPressed=false,
      bDragged=false;
  /**
   * Area repainted directly for local-loop updates; set by setImmidiatPaintArea.
   */
  Rectangle rRepaint;
  /**
   *  My Components:
   */
  public BoxedError errorBox;
  /**
   * Parent keyboard frame; most handlers call into it without a null check, so it must be set
   * before input arrives.
   */
  public JKeyboard jkbd;
  JMenuItem mBackColor, mForeColor;
  JCheckBoxMenuItem mBlink,
      mUnderline,
      mColumnSep;
  /**
   * Index of the popup component that ends the options group; removeAttMenus and insertAttMenus
   * position the attribute submenu from it.
   */
  int imnuSep_AttrPos;
  /**
   * Morph control currently drawn highlighted by MMMouseMove.
   */
  private Control cCurrentlyHighlighted=null;
  /**
   * Extensions filled by prepareImgageTypesList and tried in order by showPicture; those contained
   * in sImageTypesExt open in a dialog, the others through showDocument.
   */
  String[] sImageTypes;
  private final static String sImageTypesExt=".jpg.gif";
  boolean bRet=false;
  String fileToSearch;
  public int iMinFontSize;
  /**
   * Font names and sizes for 80- and 132-column screens; _sGSFontName holds the name for the
   * screen width now shown and is what findNewFont and setBOSFont read.
   */
  public String    sGSFontName="Courier New",
      _sGSFontName="Courier New",
      sGSFontName132="Courier New";
  private String sGSFontNamePrint="Courier New";
  public int  sGSFontSize=12,
      sGSFontSize132=12;
  /**
   * Created by setMachineDependedFont; getAvailableFonts and findNewBOSFONT use it.
   */
  protected JDisplayFonts jdspAvailableFonts;
  /**
   * imgGsBackImage is loaded lazily by DrawBackgroundImage; rBackImage is the pixel area it covers
   * and rCharBack the last text run drawn by DrawLine.
   */
  Image imgGsBackImage=null,imgMmBackImage=null;
  Rectangle rBackImage=null,rCharBack=new Rectangle();
  Image imgScaledBackground=null;
  Dimension dDoubleBuffSize=new Dimension();
  /**
   * System clipboard taken in the constructor; copyFromEmulation writes it and setPasteMenusSec
   * reads it.
   */
  Clipboard c=null;
  boolean bErrFlag=false;
  String sBoxError;

  /**
   *  The data:
   */
  public JDisplayData JdspData;
  /**
   * Screen size in characters (width = columns, height = rows) taken from JdspData in
   * preperScreenData; findNewFont defaults it to 80x24.
   */
  protected Dimension dScrSize;
  private boolean bFirstMouseMove=true;
  /**
   * Panel size in pixels and its size when the buffer was last created; creatDoubleBuff rebuilds
   * the buffer when they differ.
   */
  Dimension dPicSize,dOldPicSize;

  /**
   *  Mouse:
   */
  Cursor handCursor=new Cursor(Cursor.HAND_CURSOR);
  /**
   * The arrow cursor is restored after every full screen and whenever the mouse leaves a hotspot.
   */
  Cursor arrowCursor=new Cursor(Cursor.DEFAULT_CURSOR);

  /**
   *  For "threaded" paintComponent:
   */
  boolean bPaintBlinkAttr = false,
          bPaintOnlyCursor = false,
          bPaintSelectionOnly = false,
          bPaintOnlyHotSpots = false,
          bApplyMMConfig = false,
          bGetMorphConf = false;
  /**
   * Shared by all instances; outside Windows (and without bJ14OverMAC) paint states go to it
   * instead of being set directly. closeJTN5250 drops it when the last instance closes.
   */
  static JDisplayRepaint repaintManager=null;
  /**
   * Live instance count, incremented in the constructor and decremented in closeJTN5250.
   */
  static int iInstanceCount=0;
  /**
   * Paint-state bits read by paintComponent and reset to 0 at its end: 1 entire screen, 2
   * interactive update, 4 clear the buffer and refit the font.
   */
  byte bPaintState;
  /**
   * Whether the XOR cursor is currently in the buffer; paintCursor erases the previous rectangle
   * only when this is true.
   */
  boolean bVisibleCursor=false;
  /**
   * Set by SetFullScreen when the cursor row was redrawn, which wiped the old XOR cursor;
   * paintCursor then draws the cursor even if it did not move.
   */
  boolean bCursorInUpdateArea=true;
  /**
   * Set by pasteToEmulationSec so the next SetFullScreen redraws every row, then cleared there.
   */
  boolean bPaste=false;

  //Constructor
  public JDisplay(DisplaySession sessionParams){
    super();
    // Counts this instance so closeJTN5250 can tell when the shared repaint manager is no longer
    // used.
    iInstanceCount++;
    iMinFontSize=8;
    setEnabled(false);
    this.sessionParams=sessionParams;
    // Starts from the session's morph flag; it is forced off below when hotspots are disabled,
    // because initGraphicsObjects links the morph objects to the hotspot ones.
    bMorphExpress=sessionParams.bMorph;
    // Terminal types 2 and 3 turn on color mode in the attribute profile; every other type turns
    // it off.
    if(sessionParams.terminalType==2||
        sessionParams.terminalType==3) {
      DspAttrib.setColorMode(true);
          }else{
      DspAttrib.setColorMode(false);
          }
    JTNLocales jtnlocale=sessionParams.jtnlocale;
    // Trace mode is detected from the session caption containing the trace file name; in trace
    // mode presses and releases send nothing to the host.
    if (sessionParams.caption.indexOf(JTNLocales.TRACE_FILE_NAME)>=0) {
      bTraceMode=true;
    }else{
      bTraceMode=false;
    }
    bTestMode=false;
    if(!sessionParams.bHotSpots){
      bMorphExpress=false;
      sessionParams.bFullMorph=false;
    }
    bRulerOn=sessionParams.bRuller;
    fgcolor=new Color[32];
    bgcolor=new Color[32];
    UserV =new Vector();
    // Initial bold font, replaced by the workspace or fitted font later.
    currfont=new Font(sGSFontName,Font.BOLD,sGSFontSize);
    setFont(currfont);
    fm=getFontMetrics(currfont);
    if(!Useful.isLINUX_OS()){
      setBackground(DspAttrib.getBackColor(0));
      setForeground(DspAttrib.getForeColor(0));
    }
    // Empty until setImmidiatPaintArea gives it bounds; preperScreenData checks for width 0 before
    // using it.
    rRepaint=new Rectangle(0,0,0,0);
    this.addComponentListener(this);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
    bInConstructor=false;
    // Clipboard fetched once; setPasteMenusSec reads it and copyFromEmulation writes to it.
    c=getToolkit().getSystemClipboard();
    // The timer is created here but only started by the first preperScreenData call.
    BlinkAttTimer=new AttrTimer(this);
    this.setEnabled(true);
    this.setVisible(true);

    bFirstMouseMove=false;
    // Non-opaque with Swing double buffering off, since the panel keeps its own off-screen image
    // and copies it whole.
    setOpaque(false);
    setDoubleBuffered(false);
    prevCursorRect=null;
    currCursorPos=null;
    prevCursorPos=new Point();
    currCursorPos=new Point();
    prevVerticalRuller=new Rectangle();
    prevRullerCell=new Rectangle();
    cursorRect=null;
    /**
     *  Init JDisplayData:
     */
    JdspData=new JDisplayData(sessionParams.codePage);
    // Gives the screen data a back reference to this panel.
    JdspData.setDisplay(this);
    // On Windows paintComponent draws from its first call; elsewhere the first paints only prepare
    // the buffer and start the data listener.
    if(Useful.isWIN_OS()){
      bFirstPaint=false;
    }else{
      bFirstPaint=true;
    }
    bMachineDependedFont=false;
  }

  /**
   * Loads the saved workspace font names and sizes for both screen widths; the 80-column name
   * becomes active until a screen-size change switches to the 132 one.
   */
  public void getWorkSpaceFont(){
    sGSFontName=DspAttrib.getWSfontName();
    sGSFontSize=DspAttrib.getWSfontSize();
    sGSFontName132=DspAttrib.getWSfontName132();
    sGSFontSize132=DspAttrib.getWSfontSize132();
    currfont=new Font(sGSFontName,Font.PLAIN,sGSFontSize);
    fm=getFontMetrics(currfont);
    _sGSFontName=sGSFontName;
    setBOSFont();
  }

  /**
   * Needs a realized component, so it returns early and leaves bMachineDependedFont false while
   * getGraphics is null; on systems other than Mac the configured names are mapped to fonts
   * present on this machine.
   */
  protected void setMachineDependedFont(){
    if(getGraphics()== null)return;
    jdspAvailableFonts=new JDisplayFonts(this,sessionParams.applet.sJavaVersion);
    if(!Useful.isMAC_OS()){
      jdspAvailableFonts.initFontList();
      sGSFontName=jdspAvailableFonts.getForThisMachine(sGSFontName);
      sGSFontName132=jdspAvailableFonts.getForThisMachine(sGSFontName132);
      _sGSFontName=sGSFontName;
    }
    setBOSFont();
    bMachineDependedFont=true;
      }

  public Vector getAvailableFonts(){
     // Valid only after setMachineDependedFont created jdspAvailableFonts.
     return jdspAvailableFonts.getFontsList();
  }

  /**
   * Switches gsgr/gsact between the morph pair and the hotspot pair according to bMorphExpress; it
   * does nothing until both pairs exist, and with hotspots off it clears them so painting sees no
   * graphics object.
   */
  void replaceMorphObjects(){
    if(hsgr==null)return;
    if(MGsgr==null)return;
    if(!sessionParams.bHotSpots){
      gsgr=null; //Important for painting
      gsact=null;
      return;
    }
    if(bMorphExpress){
      gsgr=MGsgr;
      gsact=MGsact;
      // The morph graphics re-reads the screen data when it becomes active.
      gsgr.resetScreenData(this);
    }else{
      gsgr=hsgr;
      gsact=hsact;
    }
  }

  /**
   * Builds the morph and hotspot graphics/action pairs; the order matters because the hotspot
   * graphics take the morph analyzer when morphing is available.
   */
  public void initGraphicsObjects(JKeyboard jkbd){
    /**
     *  Morph Graphics Objects:
     */
    doublebuf=null;
    // The morph classes are loaded by name; any exception leaves MGsgr/MGsact null and turns
    // morphing off for the rest of this method.
    if(bMorphExpress){
      String GUIGraphicsClass="com.fenrelia.jtn5250.GUIExpress.MMGraphics";
      String GUIActionClass="com.fenrelia.jtn5250.GUIExpress.MMAction";
      try{
        Class cGraphicsClass=Class.forName(GUIGraphicsClass);
        MGsgr=(GSGraphics)cGraphicsClass.newInstance();
        Class cActionClass=Class.forName(GUIActionClass);
        MGsact=(GSAction)cActionClass.newInstance();
      }catch(Exception e){
        e.printStackTrace();
        MGsgr=null;
        MGsact=null;
        bMorphExpress=false;
      }
      // Each object gets a reference to its partner, and the graphics gets the code page analyzer;
      // the configuration is read only when the keyboard has a config tree, and bGetMorphConf then
      // gates initiated().
      if(bMorphExpress){
        /**
         *  Double references:
         */
        MGsact.setGraphics(MGsgr);
        MGsgr.setAction(MGsact);
        MGsgr.setAnalyzer(sessionParams.codePage,sessionParams.applet);
        if(jkbd.mmConfigTree!=null){
          bGetMorphConf=MGsgr.getConfiguration(jkbd.mmConfigTree);
        }
      }
    }else{
      MGsgr=null;
      MGsact=null;
    }

    /**
     * Hotspot Graphics Objects:
     */
    if(sessionParams.bHotSpots){
      // With hotspots on, the hotspot pair is always built; when morphing is available it shares
      // the morph analyzer and the active pair follows morph master mode.
      hsgr=new HSGraphics();
      hsact=new HSAction();
      /**
       *  Double references:
       */
      hsact.setGraphics(hsgr);
      hsgr.setAction(hsact);
      if(bMorphExpress){
        hsgr.setAnalyzer(MGsgr.getAnalyzer());
        if(DspAttrib.isMorphMasterMode()){
          gsgr=MGsgr;
          gsact=MGsact;
        }else{
          gsgr=hsgr;
          gsact=hsact;
        }
      }else{
        hsgr.setAnalyzer(sessionParams.codePage,sessionParams.applet);
        gsgr=hsgr;
        gsact=hsact;
        // Without morphing the hotspot graphics read the configuration; with hotspots off
        // bGetMorphConf is set true so initiated() does not wait for it.
        bGetMorphConf=hsgr.getConfiguration(jkbd.mmConfigTree);
      }
    }else{
      bGetMorphConf=true;
      hsgr=null;
      hsact=null;
    }
    // After setup morphing stays on only in morph master mode.
    if(bMorphExpress){
      bMorphExpress=DspAttrib.isMorphMasterMode();
    }
  }

  /**
   * Applies the font, then saves it as the workspace font for the width now shown (80 or 132) and
   * writes the profile.
   */
  public void SaveFontSelect(Font font){
    ApplyFont(font);
    if(JdspData.isScreenSize80()){
      DspAttrib.setWSfont(sGSFontName,sGSFontSize);
    }else{
      DspAttrib.setWSfont132(sGSFontName132,sGSFontSize132);
    }
    DspAttrib.writeAttProfile(false);
  }

  /**
   * Stores the font for the current width only, so an 80-column choice leaves the 132-column font
   * unchanged; then requests a state-4 paint and drops the buffer so it is rebuilt at the new
   * metrics.
   */
  public void ApplyFont(Font font){
    if(JdspData.isScreenSize80()){
      sGSFontName=font.getName();
      sGSFontSize=font.getSize();
      _sGSFontName=sGSFontName;
    }else{
      sGSFontName132=font.getName();
      sGSFontSize132=font.getSize();
      _sGSFontName=sGSFontName132;
    }
    currfont=font;
    System.out.println("JDisplay.ApplyFont "+currfont.getFontName());
    setBOSFont();
    // Windows and bJ14OverMAC sessions set bPaintState directly; others hand state 4 to the shared
    // repaint manager.
    if(Useful.isWIN_OS() || sessionParams.applet.bJ14OverMAC){
      setPaintState((byte)4);
    }else{
      repaintManager.paintState(1,(byte)4);
    }
    doublebuf=null;
    repaint();
  }

  /**
   * Reloads the morph or hotspot configuration from a new tree, forgets the XOR cursor and ruler
   * so they are not erased at stale positions, and flags bApplyMMConfig for the next full-update
   * paint.
   */
  public void applyMMConfiguration(MorphCfgTree mmConfigTree){
    if(!sessionParams.bHotSpots){
      bGetMorphConf=true;
    }else{
      if(MGsgr==null){
        bGetMorphConf=hsgr.getConfiguration(mmConfigTree);
      }else{
        bGetMorphConf=MGsgr.getConfiguration(mmConfigTree);
      }
    }
    prevCursorRect=null;
    prevVerticalRuller.x=-1;
    bApplyMMConfig=true;
  }

  /**
   * Builds the popup in fixed groups (sessions, edit, view, options, color attributes, macros),
   * each ended by a separator; the trailing separator is removed at the end.
   */
  public void createPopupMenu(MenuInfo menuInfo,boolean bToolbar){
    createSessionMenu(menuInfo);
    //Edit
    if(menuInfo.bEdit_Copy){
      JTNLocales jtnlocale=sessionParams.jtnlocale;
      this.mnuCopy=new JMenuItem(JTNLocales.MENU_Copy);
      this.mnuCopy.addActionListener(new mnuClicked(JTNLocales.MENU_Copy));
      popMenu.add(mnuCopy);
      mnuCopy.setEnabled(false);
      // Copy starts in continuous mode only when the menu allows the mode and the profile asks for
      // it, otherwise by line; both calls set mnuCopy's label, so the item must exist first.
      if(menuInfo.bEdit_CopyMode && DspAttrib.getWSCopyCont()){
        copyContinuous();
      }else{
        copybyLine();
      }
    }
    if(menuInfo.bEdit_Paste){
      JTNLocales jtnlocale=sessionParams.jtnlocale;
      this.mnuPaste=new JMenuItem(JTNLocales.MENU_Paste);
      this.mnuPaste.addActionListener(new mnuClicked(JTNLocales.MENU_Paste));
      popMenu.add(mnuPaste);

      // Paste mode from the profile: 0 continuous, 1 tab, 2 field exit; any other value leaves
      // iPasteType at 0 and the label unchanged.
      if(menuInfo.bEdit_PasteMode){
        switch(DspAttrib.getWSPasteCont()){
          case 0:
            pasteContinuous();
            break;
          case 1:
            pasteTab();
            break;
          case 2:
            pasteFE();
            break;
        }
      }
    }
    if(menuInfo.bEdit_Copy || menuInfo.bEdit_Paste) popMenu.addSeparator();
    //View

    if(menuInfo.bview_Picture){
      JTNLocales jtnlocale=sessionParams.jtnlocale;
      this.mnuPicture=new JMenuItem(JTNLocales.MENU_Picture);
      this.mnuPicture.addActionListener(new mnuClicked(JTNLocales.MENU_Picture));
      popMenu.add(mnuPicture);
      prepareImgageTypesList();
    }
    if(menuInfo.bview_Ruler){
      if(menuInfo.bView){
        // The ruler item copies its text from the keyboard frame's ruler item, so jkbd must be
        // set.
        if(sessionParams.bRuller!=0){
          mnuRuler=new JMenuItem(jkbd.mRuler.getText());
          mnuRuler.addActionListener(new mnuClicked("Ruler"));
          popMenu.add(mnuRuler);
          mnuRuler.setEnabled(true);
        }
      }
    }
    if(menuInfo.bview_Toolbar){
      if(bToolbar){
        JTNLocales jtnlocale=sessionParams.jtnlocale;
        mnuToolbar=new JCheckBoxMenuItem(JTNLocales.MENU_TOOLBAR,true);
        mnuToolbar.addItemListener(new mnuClicked_Chk(JTNLocales.MENU_TOOLBAR));
        popMenu.add(mnuToolbar);
      }
    }
    if(menuInfo.bview_FullScreen){
      JTNLocales jtnlocale=sessionParams.jtnlocale;
      mnuFullScreen=new JCheckBoxMenuItem(JTNLocales.MENU_Full_Screen);
      mnuFullScreen.addItemListener(new mnuClicked_Chk(JTNLocales.MENU_Full_Screen));
      popMenu.add(mnuFullScreen);
    }
    if(menuInfo.bview_MorphMaster){
      // The morph toggle is offered only in full-morph sessions, checked according to
      // bMorphExpress.
      if(sessionParams.bFullMorph){
        JTNLocales jtnlocale=sessionParams.jtnlocale;
        mnuMorph=new JCheckBoxMenuItem(JTNLocales.MENU_MORPH,bMorphExpress);
        mnuMorph.addItemListener(new mnuClicked_Chk(JTNLocales.MENU_MORPH));
        popMenu.add(mnuMorph);
      }
    }
    if(menuInfo.bview_TestMode){
      if(menuInfo.bView){
        JTNLocales jtnlocale=sessionParams.jtnlocale;
        mnuTestMode=new JCheckBoxMenuItem(JTNLocales.MENU_TEST_MODE,bTestMode);
        mnuTestMode.addItemListener(new mnuClicked_Chk(JTNLocales.MENU_TEST_MODE));
        popMenu.add(mnuTestMode);
        mnuTestMode.setEnabled(true);
      }
    }
    if(menuInfo.bview_MorphMaster ||
        menuInfo.bview_FullScreen ||
        menuInfo.bview_Toolbar ||
        menuInfo.bview_TestMode ||
        menuInfo.bview_Ruler
        ) popMenu.addSeparator();
    createOptionMenu(menuInfo);
    createAttribMenu(menuInfo);
    // Record, pause and stop are added only when play is also allowed; pause and stop start
    // disabled until changeMenusStatus(true). mPlayCommon is created but handed out only through
    // getPlayCommonMenu.
    if(menuInfo.bMacro){
      if(menuInfo.bmacro_Play){
        if(menuInfo.bmacro_Record){
          JTNLocales jtnlocale=sessionParams.jtnlocale;
          mRecordMacro=new JMenuItem(JTNLocales.MENU_Record_Macro);
          mRecordMacro.addActionListener(new MenuOnRecordMacro());
          jtnlocale=sessionParams.jtnlocale;
          mPause=new JCheckBoxMenuItem(JTNLocales.MENU_Pause);
          jtnlocale=sessionParams.jtnlocale;
          mStopMacro=new JMenuItem(JTNLocales.MENU_Stop_Macro);
          mPause.setEnabled(false);
          mStopMacro.setEnabled(false);
          mStopMacro.addActionListener(new MenuOnStopMacro());
          mPause.addItemListener(new MenuOnPause());
          popMenu.add(mRecordMacro);
          popMenu.add(mPause);
          popMenu.add(mStopMacro);
        }
        JTNLocales jtnlocale=sessionParams.jtnlocale;
        mPlayMacro=new JMenu(JTNLocales.MENU_Play_Macro);
        jtnlocale=sessionParams.jtnlocale;
        mPlayCommon=new JMenu(JTNLocales.MENU_Common);
        popMenu.add(mPlayMacro);
      }
    }
    // Every group ends with a separator, so the last component is removed if it is one.
    int iCount=popMenu.getComponentCount();
    if(iCount>0){
      if(popMenu.getComponent(iCount-1) instanceof JSeparator){
        popMenu.remove(popMenu.getComponent((iCount-1)));
      }
    }
    // mToolbarCust exists only if createOptionMenu ran with bOptions set as well.
    if(menuInfo.boptions_Toolbar)
      mToolbarCust.setEnabled(sessionParams.userConf.getToolbarPerm());
  }

  /**
   * Refills the play-macro submenu through the keyboard frame, taking jkbd from the parent
   * container if it is not set yet.
   */
  public void setMacrosForPopupMenu(){
    if(mPlayMacro!=null){
      if(jkbd==null){
        jkbd=(JKeyboard)this.getParent();
      }
      jkbd.removePlayMenus(mPlayMacro);
      jkbd.setMacrosPopupMenu(mPlayMacro);
    }
  }

  /**
   * The session submenu and its separator are added only when print screen or exit is enabled.
   */
  private void createSessionMenu(MenuInfo menuInfo){
    if(menuInfo.bSessions){
      JTNLocales jlocale=sessionParams.jtnlocale;
      JMenu mSession=new JMenu(JTNLocales.MENU_SESSIONS);
      if(menuInfo.bSes_PrintScreen){
        jlocale=sessionParams.jtnlocale;
        JMenuItem mPrtScr=new JMenuItem(JTNLocales.MENU_Print_Screen);
        mPrtScr.addActionListener(new MenuOnPrtScr());
        mSession.add(mPrtScr);
      }
      if(menuInfo.bSes_Exit){
        jlocale=sessionParams.jtnlocale;
        JMenuItem mExit=new JMenuItem(JTNLocales.MENU_EXIT);
        mExit.addActionListener(new MenuOnExit());
        mSession.add(mExit);
      }
      if(mSession.getItemCount()>0){
        popMenu.add(mSession);
        popMenu.addSeparator();
      }
    }
  }

  /**
   * Option items copy the enabled state of the matching keyboard-frame items; font selection is
   * not offered on Windows.
   */
  private void createOptionMenu(MenuInfo menuInfo){
    if(menuInfo.bOptions){
      JTNLocales jlocale=sessionParams.jtnlocale;
      JMenu mOptions=new JMenu(JTNLocales.MENU_OPTIONS);
      if(menuInfo.boptions_Display){
        jlocale=sessionParams.jtnlocale;
        mDisplay=new JMenuItem(JTNLocales.MENU_Display);
        mDisplay.setEnabled(jkbd.mDisplay.isEnabled());
        mDisplay.addActionListener(new MenuOnDisplay());
        mOptions.add(mDisplay);
      }

      if(menuInfo.boptions_FontSelect && !Useful.isWIN_OS()){
        jlocale=sessionParams.jtnlocale;
        mFontSelect=new JMenuItem(JTNLocales.MENU_FontSelect);
        mFontSelect.setEnabled(jkbd.mFontSelect.isEnabled());
        mFontSelect.addActionListener(new MenuOnFontSelect());
        mOptions.add(mFontSelect);
      }

      if(menuInfo.boptions_Keyboard){
        jlocale=sessionParams.jtnlocale;
        mKeyboardMap=new JMenuItem(JTNLocales.MENU_Keyboard_Map);
        mKeyboardMap.addActionListener(new MenuOnKeyboardMap());
        mOptions.add(mKeyboardMap);
      }
      if(menuInfo.boptions_Keyboard)
        mKeyboardMap.setEnabled(sessionParams.userConf.getKeyboardMapPerm());
      if(menuInfo.boptions_Toolbar){
        jlocale=sessionParams.jtnlocale;
        mToolbarCust=new JMenuItem(JTNLocales.MENU_Toolb_Cust);
        mToolbarCust.addActionListener(new MenuOnToolbarCust());
        mOptions.add(mToolbarCust);
      }

      if(mOptions.getItemCount()>0){
        popMenu.add(mOptions);
        popMenu.addSeparator();
      }
      // Index of the last popup component (the options separator when the submenu was added);
      // stays 0 when bOptions is off.
      imnuSep_AttrPos=popMenu.getComponentCount()-1;
    }
  }

  /**
   * Adds back/fore color items and blink, underline and column-separator check boxes; the three
   * check boxes share MenuOnSetAttrib, which reads all three states at once.
   */
  private void createAttribMenu(MenuInfo menuInfo){
    if(menuInfo.bOptions){
      if(menuInfo.boptions_Display || menuInfo.boptions_FontSelect){
        JTNLocales jlocale=sessionParams.jtnlocale;
        mAttributes=new JMenu(JTNLocales.MENU_COLOR_ATT);
        jlocale=sessionParams.jtnlocale;
        JMenuItem mBackColor=new JMenuItem(JTNLocales.MENU_BackColor);
        jlocale=sessionParams.jtnlocale;
        mForeColor=new JMenuItem(JTNLocales.MENU_ForeColor);
        jlocale=sessionParams.jtnlocale;
        mBlink=new JCheckBoxMenuItem(JTNLocales.MENU_Blink);
        jlocale=sessionParams.jtnlocale;
        mUnderline=new JCheckBoxMenuItem(JTNLocales.MENU_Underline);
        jlocale=sessionParams.jtnlocale;
        mColumnSep=new JCheckBoxMenuItem(JTNLocales.MENU_ColumnSep);
        mBackColor.addActionListener(new MenuOnSetBackColor());
        mForeColor.addActionListener(new MenuOnSetForeColor());
        mBlink.addItemListener(new MenuOnSetAttrib());
        mUnderline.addItemListener(new MenuOnSetAttrib());
        mColumnSep.addItemListener(new MenuOnSetAttrib());
        mAttributes.add(mBackColor);
        mAttributes.add(mForeColor);
        mAttributes.addSeparator();
        mAttributes.add(mBlink);
        mAttributes.add(mUnderline);
        mAttributes.add(mColumnSep);
        if(mAttributes.getItemCount()>0){
          popMenu.add(mAttributes);
          popMenu.addSeparator();
        }
      }
    }
  }

  public boolean isSysRequest(){
    return JdspData.isSysRequest();
  }

  /**
   * Attribute bytes start at 32; byte 31 is handled like 32 and the profile index is the byte
   * minus 32, so byte 36 gives index 4 and byte 31 gives 0.
   */
  public Color getBackColor(int iLine,int iCol){
    byte bType=JdspData.getCharAtt(iLine,iCol);
    if(bType==(byte)31)
      bType=(byte)32;
    return DspAttrib.getBackColor(bType- (byte) 32);
  }

  /**
   * Same mapping as getBackColor, for the foreground color.
   */
  public Color getForeColor(int iLine,int iCol){
    byte bType=JdspData.getCharAtt(iLine,iCol);
    if(bType==(byte)31)
      bType=(byte)32;
    return DspAttrib.getForeColor(bType- (byte) 32);
  }

  /**
   * Returns the result of resizeScreen only when gsgr took the screen data; bMorphScreen becomes
   * true only in morph mode, and a refused screen resets the panel background to color 0.
   */
  public boolean updateMorph(){
    bMorphScreen=false;
    if(gsgr==null) return false; //Depends on MM availability
    /**
     *  Only when the screen data were taken by the morph graphics:
     */
    if(gsgr.getScreenData(this)){
      if(bMorphExpress){
        bMorphScreen=true;
      }
      return gsgr.resizeScreen(this,false);
    }
    setBackground(DspAttrib.getBackColor(0));
    return false;
  }

  /**
   * Runs once, on the first screen: dispatches a synthetic single click at the host cursor values
   * to all mouse listeners; this class's mouseClicked reacts only to double clicks.
   */
  public void setFirstFocus(){
    if(JdspData==null) return;
    if(!JdspData.getFirstScreen())return;
    JdspData.setFirstScreen(false);
    Point pCurrentCursorPos=JdspData.getCurrentCursorPos();
    MouseEvent mev=new MouseEvent(
        this,
        MouseEvent.MOUSE_CLICKED,
        0,
        0,
        pCurrentCursorPos.x,
        pCurrentCursorPos.y,
        1,
        false);
    this.processMouseEvent(mev);
  }

  /**
   * Same synthetic click as setFirstFocus, without the first-screen check.
   */
  public void setFocus(){
    Point pCurrentCursorPos=JdspData.getCurrentCursorPos();
    MouseEvent mev=new MouseEvent(
        this,
        MouseEvent.MOUSE_CLICKED,
        0,
        0,
        pCurrentCursorPos.x,
        pCurrentCursorPos.y,
        1,
        false);
    this.processMouseEvent(mev);
  }

  /**
   * Refreshes dPicSize, then draws black lines at y 1 and height-2 and white lines at y 2 and
   * height-1 across the panel.
   */
  private void Set3dLine(Graphics g){
    dPicSize.setSize(GetPixelSize());
    g.setColor(Color.black);
    g.drawLine(0,1,dPicSize.width,1);
    g.drawLine(0,dPicSize.height-2,dPicSize.width,dPicSize.height-2);
    g.setColor(Color.white);
    g.drawLine(0,2,dPicSize.width,2);
    g.drawLine(0,dPicSize.height-1,dPicSize.width,dPicSize.height-1);
  }

  /**
   * In XOR mode drawing the same shape twice restores the original pixels; this is how the cursor,
   * rulers, selection and hotspot outlines are erased.
   */
  private void setXORMode(Graphics g){
    g.setColor(Color.cyan);
    g.setXORMode(Color.red);
  }

  private boolean paintCursor(Graphics g,boolean bBlink){
    if(g==null) return false;
    if(currCursorPos==null) return false;
    // Cursor cell x from the 1-based column: column 5 with iX_offset 40 and cell width 10 gives 40
    // + 4*10 = 80.
    int currx=iX_offset+ (currCursorPos.x- 1) *iCellWidth;
    int curry;
    // With leading, the cell top is (row-1) row pitches plus the leading; without it, the row
    // bottom minus one cell height. Example without leading: row 3, cell height 18, spacing 2,
    // offset 0 gives 20*3 - 18 = 42.
    if(fm.getLeading()>0){
      curry=iY_offset+
          (((iCellHeight+iLineSpace)*
          (currCursorPos.y- 1))+ fm.getLeading());
    }else{
      curry=iY_offset+
          ( ((iCellHeight+iLineSpace)*currCursorPos.y)-iCellHeight);
    }
    /**
     *  Get new rect before erasing old one:
     */
    if(bMorphScreen){
      // Morph screens map the host position to their own rectangle, which may be null.
      cursorRect=gsact.hostToPixelPos(currCursorPos);
    }else{
      cursorRect=new Rectangle(
          currx,
          curry,
          iCellWidth,
           (iCellHeight- 1));
    }
    // All cursor and ruler drawing below is XOR until setPaintMode.
    setXORMode(g);
    // The old cursor is erased only while visible: in a blink-attribute paint with a blinking
    // cursor and in ordinary paints only if it moved; in a blink-attribute paint without cursor
    // blinking it is always erased.
    if(prevCursorRect!=null){
      if(bVisibleCursor){
        if(bPaintBlinkAttr){
          if((bBlink && !prevCursorRect.equals(cursorRect)) || !bBlink){
            g.fillRect(
                prevCursorRect.x,
                prevCursorRect.y,
                prevCursorRect.width,
                prevCursorRect.height);
            if(bFirstMouseMove){
              bFirstMouseMove=false;
            }
          }
        }else{
          if(!prevCursorRect.equals(cursorRect)){
            g.fillRect(
                prevCursorRect.x,
                prevCursorRect.y,
                prevCursorRect.width,
                prevCursorRect.height);
            if(bFirstMouseMove){
              bFirstMouseMove=false;
            }
          }
        }
      }
    }
    /**
     *  Check for ruller:
     */
    int iRullerBottom=iY_offset+ (iCellHeight*(dScrSize.height- 1))- 1;
    // Rulers at the old cursor are erased by drawing them again in XOR; the vertical segment
    // already overwritten by DrawLine is XORed once more so it ends up clear.
    if(!bMorphScreen && prevVerticalRuller.x>0){
      if(( (byte) 1 & bRulerOn)==(byte)1){
        g.drawLine(
            iX_offset,
            prevHorizontalRuller,
            (dPicSize.width-iX_offset),
            prevHorizontalRuller);
        if(prevRullerCell.x>0){
          g.drawLine(
              iX_offset,
              prevHorizontalRuller,
              (dPicSize.width-iX_offset),
              prevHorizontalRuller);
        }
      }
      if(( (byte) 2 & bRulerOn)==(byte)2){
        g.drawLine(
            prevVerticalRuller.x,
            iY_offset,
            prevVerticalRuller.x,
            iRullerBottom);
        if(prevRullerCell.x>0){
          g.drawLine(
              prevRullerCell.x,
              prevRullerCell.y,
              prevRullerCell.x,
              prevRullerCell.y+prevRullerCell.height);
        }
      }
      // The overwritten segment is handled, so it is marked empty for the next DrawLine.
      prevRullerCell.x=-1;
    }
    // No rectangle (a morph screen without a cursor position): nothing is drawn, visibility is
    // cleared and paint mode restored.
    if(cursorRect==null){
      bCursorFromMouse=false;
      bVisibleCursor=false;
      g.setPaintMode();
      return false;
    }

    // New rulers sit at the bottom edge of the cursor cell and are remembered for the next erase.
    if(!bMorphScreen && bRulerOn!=(byte)0){
      prevVerticalRuller.setBounds(
          cursorRect.x,cursorRect.y+cursorRect.height,1,1);
      prevHorizontalRuller=cursorRect.y+cursorRect.height;
      if(( (byte) 1 & bRulerOn)==(byte)1){
        g.drawLine(
            iX_offset,
            prevHorizontalRuller,
            (dPicSize.width-iX_offset),
            prevHorizontalRuller);
      }
      if(( (byte) 2 & bRulerOn)==(byte)2){
        g.drawLine(
            prevVerticalRuller.x,iY_offset,prevVerticalRuller.x,iRullerBottom);
        prevVerticalRuller.y=iY_offset;
        prevVerticalRuller.height=iRullerBottom-iY_offset;
      }
    }

    /**
     *  Paint new one:
     */
    if((bPaintState& (byte) 2)==(byte)2){
      // In an interactive (bit 2) paint the cursor is drawn only if its row was redrawn, no
      // previous rectangle exists, or it moved; otherwise the XOR draw would remove a cursor still
      // showing.
      if(bCursorInUpdateArea ||
          prevCursorRect==null || !prevCursorRect.equals(cursorRect)){
        g.fillRect(
            cursorRect.x,
            cursorRect.y,
            cursorRect.width,
            cursorRect.height);
        prevCursorRect=(Rectangle)cursorRect.clone();
      }

    }else{
      g.fillRect(
          cursorRect.x,
          cursorRect.y,
          cursorRect.width,
          cursorRect.height);
      prevCursorRect=(Rectangle)cursorRect.clone();
    }
    // Reset for the next SetFullScreen, which sets it again only if the cursor row is redrawn.
    bCursorInUpdateArea=true;
    // For a blinking cursor, paints with bit 1 or 2 leave it visible and other paints flip
    // visibility, matching the XOR toggle; a non-blinking paint records the position and marks it
    // visible.
    if(bBlink){
      if((bPaintState&(byte)2)==(byte)2 || (bPaintState&(byte)1)==(byte)1 ){
        bVisibleCursor=true;
      }else{
        bVisibleCursor=!bVisibleCursor;
      }
      g.setPaintMode();
    }else{
      prevCursorPos=currCursorPos;
      g.setPaintMode();
      bVisibleCursor=true;
    }

    bCursorFromMouse=false;
    return false;
  }

  /**
   * Error text comes from row 24 on an 80-column screen and row 26 otherwise, trimmed.
   */
  public String getErrorLine(){
    int iLine;
    if(JdspData.isScreenSize80()){
      iLine=24;}
    else{
      iLine=26;}
    return JdspData.getLine(iLine).trim();
  }

  /**
   * Row 23 as stored, untrimmed.
   */
  public String getServerError(){
    return JdspData.getLine(23);
  }

  public int getCellHeight(){
    return iCellHeight;
  }

  public int getCellWidth(){
    return iCellWidth;
  }

  public int getYOffset(){
    return iY_offset;
  }

  public int getXOffset(){
    return iX_offset;
  }

  /**
   * Both this and getMMScreenText return the same text with column separators stripped.
   */
  public String getScreenText(int iLine,int iCol,int iLength){
    return JdspData.ColSep2Space2ColSep(
        iLine,iCol,iLength,false,false,false); //Strip Column Separator
  }

  public String getMMScreenText(int iLine,int iCol,int iLength){
    return JdspData.ColSep2Space2ColSep(
        iLine,iCol,iLength,false,false,false); //Strip Column Separator
  }

  public FontMetrics getFontMetrics(){
    return fm;
  }

  public boolean bGetMorphExpress(){
    return bMorphExpress;
  }

  public void setRepaintManager(JDisplayRepaint manager){
    repaintManager=manager;
  }

  public JDisplayRepaint getRepaintManager(){
    return repaintManager;
  }

  public void setPaintState(byte iState){
    bPaintState=iState;
  }

  /**
   * Turns morphing on or off: swaps graphics objects, reruns updateMorph under the data lock,
   * forces a full paint (state 1), forgets every XOR shape so none is erased at an old place,
   * stores the modes in the profile and repaints.
   */
  public void applyGUIConf(boolean bSet,boolean bFullMorph){
    if(!sessionParams.bHotSpots) return;
    bMorphExpress=bSet;
    replaceMorphObjects();
    if(!bInConstructor){
      if(!bSet){
        doublebuf=null;
      }
      // If the data lock fails the method returns here, before the paint state, profile modes and
      // repaint below.
      if(!JdspData.DataLock()) return;
      updateMorph();
      JdspData.DataUnLock();
      /**
       *  Apply the new morph configuration on next paint:
       */
      bApplyMMConfig=true;
    }
    if(Useful.isWIN_OS() || sessionParams.applet.bJ14OverMAC){
      setPaintState((byte)1);
    }else{
      repaintManager.paintState(1,(byte)1);
    }
    hotSpotRect=null;
    prevHotSpotRect=null;
    prevCursorRect=null;
    prevVerticalRuller.x=-1;
    prevHorizontalRuller=-1;
    DspAttrib.setMExMode(bSet);
    DspAttrib.setMorphMasterMode(bFullMorph);
    setBackground(DspAttrib.getBackColor(0));
    setImmidiatPaintArea();
    repaint();
    System.gc();
  }

  /**
   * SetBlackColor and SetMorphColor both turn color mode on and MEx mode off; they differ only in
   * iCurrColor (0 or 1), which SetFullScreen checks.
   */
  public void SetBlackColor(){
    DspAttrib.setColorMode(true);
    DspAttrib.setMExMode(false);
    setBackground(DspAttrib.getBackColor(0));
    iCurrColor=0;
  }

  public void SetMorphColor(){
    DspAttrib.setColorMode(true);
    DspAttrib.setMExMode(false);
    setBackground(DspAttrib.getBackColor(0));
    iCurrColor=1;
  }

  /**
   * Pixels to 0-based column and row without clamping, so results can be negative or past the
   * edge; x 125 with offset 40 and cell width 10 gives column 8.
   */
  public Point GetMousePosition(int iMouseX,int iMouseY){
    Point pMousePos=new Point();
    pMousePos.x=(iMouseX-iX_offset)/iCellWidth;
    pMousePos.y=
        (iMouseY-iY_offset)/ (iCellHeight+iLineSpace);
    return (pMousePos);
  }

  /**
   * Like GetMousePosition but clamped to 80x24 or 132x27 cells; on an 80-column screen column 95
   * becomes 79 and -2 becomes 0. mouseReleased compares both results to tell whether a click was
   * inside.
   */
  public Point GetSecureMousePosition(int x,int y){
    Point pMousePos=new Point();
    int col=(x-iX_offset)/iCellWidth,
        lin=
        (y-iY_offset)/ (iCellHeight+iLineSpace);
    int iScreenWidth,iScreenHeight;
    if(JdspData.isScreenSize80()){
          iScreenWidth=80;
          iScreenHeight=24;
    }else{
          iScreenWidth=132;
          iScreenHeight=27;
    }
    if(col>=0 && col<iScreenWidth){
      pMousePos.x=col;}
    else if(col<0){
      pMousePos.x=0;
          }else if(col>iScreenWidth- 1){
      pMousePos.x=iScreenWidth- 1;
        }
    if(lin>=0 && lin<iScreenHeight){
      pMousePos.y=lin;}
    else if(lin<0){
      pMousePos.y=0;
          }else if(lin>iScreenHeight- 1){
      pMousePos.y=iScreenHeight- 1;
        }
    return (pMousePos);
  }

  /**
   * Takes a 1-based target column and row and sends its distance from the current cursor as
   * MouseData to every listener; cursor (10,5) and target (3,7) give iLeft 7 and iUp -2.
   */
  public void sendMousePosition(int iMouseX,
                                int iMouseY,
                                boolean bPaintNewPos){
    MouseData mousedata=new MouseData();
    int iLeft=0,iUp=0;
    Point pCurrentCursorPos=JdspData.getCurrentCursorPos();
    iLeft=pCurrentCursorPos.x-iMouseX;
    iUp=pCurrentCursorPos.y-iMouseY;

    mousedata.iLeft=iLeft;
    mousedata.iUp=iUp;
    bCursorFromMouse=true;
    // Listeners are called under the data lock; if the lock fails nothing is sent.
    if(!JdspData.DataLock()) return;
    try{
      for(Enumeration en=UserV.elements();en.hasMoreElements();){
        ((JTN5250Listener)en.nextElement()).DataFromUser(mousedata);
      }
    }catch(Exception ex){
      JdspData.DataUnLock();
    }
    JdspData.DataUnLock();
    // Only flags a cursor-only paint; the repaint itself must come from elsewhere.
    if(bPaintNewPos){
      bPaintOnlyCursor=true;
    }
  }

  /**
   * Typed text goes only to the first listener, cast to JKeyboard; any exception, including an
   * empty listener list, is swallowed.
   */
  public void sendString(String sString){
    try{
      if(!JdspData.DataLock()) return;
      try{
        ( (JKeyboard)UserV.firstElement()).DataFromUser(sString,true);
      }finally{
        JdspData.DataUnLock();
      }}
    catch(Exception e){
    }
  }

  /**
   * Broadcast without the data lock; an exception from one listener silently stops delivery to the
   * rest.
   */
  public void sendAction(Object action){
    try{
      for(Enumeration en=UserV.elements();en.hasMoreElements();){
        ((JTN5250Listener)en.nextElement()).DataFromUser(action);
      }
    }catch(Exception e){
    }
  }

  /**
   * Same broadcast as sendAction, for command bytes such as the paste separators 16 and 24.
   */
  public void sendCommand(Byte bAction){
    try{
      for(Enumeration en=UserV.elements();en.hasMoreElements();){
        ((JTN5250Listener)en.nextElement()).DataFromUser(bAction);
      }
    }catch(Exception e){
    }
  }

  /**
   * Starts from dPicSize (or the screen size before it exists) and, once data and screen size are
   * known, passes width and height through JdspData.checkBounds with the column count, row count
   * plus 2 and the screen size.
   */
  public Dimension GetPixelSize(){
    Dimension dPixelSize;
    Dimension screenSize;
    screenSize=getToolkit().getScreenSize();
    if(dPicSize==null){
      dPixelSize=new Dimension(screenSize);
    }else{
      dPixelSize=new Dimension(dPicSize);
    }
    if(JdspData==null || dScrSize==null)
      return dPixelSize;
    dPixelSize.width= JdspData.checkBounds(
        dPixelSize.width,dScrSize.width,screenSize.width);
    dPixelSize.height= JdspData.checkBounds(
        dPixelSize.height,dScrSize.height+2,screenSize.height);
    return dPixelSize;
  }

  private String GetLastError(){
    return String.valueOf("Error");
  }

  /**
   * Rounds up only when the remainder exceeds 8: 100/12 is 8 remainder 4 and gives 8; 107/12 is 8
   * remainder 11 and gives 9.
   */
  public int setMaxValue(int dividend,int divisor){
    int iReturn;
    int quotient=dividend/divisor;
    int remainder=dividend%divisor;
    if(remainder>8){
      iReturn=quotient+1;
    }else{
      iReturn=quotient;
    }
    return iReturn;
  }

  /**
   * Starts at the size equal to the cell width and steps down while no BOS font of that size
   * exists or it is taller than the cell, stopping at 5; with nothing found size 6 is used. A
   * 10x16 cell tries 10, 9, ... until a font 16 pixels high or less appears.
   */
  private void findNewBOSFONT(Dimension dNewDisplaySize,Dimension FontsizeIn){
    int iFontSize=FontsizeIn.width;
    BOSFont bf =  jdspAvailableFonts.getBOSFont(iFontSize);
    while(iFontSize>5 && (bf==null || bf.getHeight()>FontsizeIn.height)){
        iFontSize--;
        bf =  jdspAvailableFonts.getBOSFont(iFontSize);
    }

    if(bf==null){
      iFontSize=6;
      bf =  jdspAvailableFonts.getBOSFont(iFontSize);
    }

    currfont=bf.getFont();

     iCellHeight=bf.getHeight();
     // For these fonts the cell width is the font size itself.
     iCellWidth=iFontSize;
     iFontDescent=bf.getDecent();

    // Leftover height spread over the rows: 500 pixels, 25 rows and height 18 give (500-450)/25 =
    // 2.
    iLineSpace=dNewDisplaySize.height-iCellHeight*dScrSize.height;
    iLineSpace=iLineSpace/dScrSize.height;
     }

    /**
     * Fonts whose name starts with BOSFONT are sized by findNewBOSFONT instead of FontMetrics.
     */
    private void setBOSFont(){
    if(_sGSFontName.startsWith("BOSFONT")){
      bBOSFONT=true;
    }else{
      bBOSFONT=false;
    }
    }

  /**
   *  Finds new font size.
   *  Adjust the font automaticly to the new screen text size.
   */
  private void findNewFont(Dimension dNewDisplaySize){
    // Fits the font to the panel: target cell = panel size / screen cells, then the size is
    // stepped up until the glyph reaches the cell and down until it fits.
    int charHeight=0;
    Dimension Fontsize=new Dimension(0,0);
    if(dScrSize==null){
      dScrSize=new Dimension(80,24);
    }
    // Target cell size: 800x500 pixels on an 80x25 screen gives 10x20.
    Fontsize.width=
        dNewDisplaySize.width/dScrSize.width;
    Fontsize.height=
        dNewDisplaySize.height/dScrSize.height;
    // The search starts from the current size, but charHeight is then seeded with that font's
    // pixel height and used as the next point size.
    int temp=currfont.getSize();
    // BOS fonts are sized separately; if that leaves currfont null, the generic search runs with
    // Courier.
    if(bBOSFONT){
      findNewBOSFONT(dNewDisplaySize,Fontsize);
      if(currfont!=null){
        fm=getFontMetrics(currfont);
        return;
      }else{
        bBOSFONT=false;
        _sGSFontName="Courier";
      }
    }

    Font fNew=new Font(_sGSFontName,Font.PLAIN,temp);
    fm=getFontMetrics(fNew);
    charHeight=fm.getHeight();

    /**
     *  Find the fitting Font size (UP)
     */
    while(fm.getHeight()<Fontsize.height ||
          fm.charWidth( 'a')<Fontsize.width){
      // Grows the size until both the height and the width of 'a' reach the target cell.
      currfont=
          new Font(_sGSFontName,Font.PLAIN,++charHeight);
      fm=getFontMetrics(currfont);
    }
    /**
     *  Find the fitting Font size (DOWN)
     */
    while( (fm.getHeight()>Fontsize.height ||
            fm.charWidth( 'a')>Fontsize.width) &&
          charHeight>iMinFontSize){
      // Then shrinks until both fit, never going below iMinFontSize (8 from the constructor).
      currfont=new Font(_sGSFontName,Font.PLAIN,--charHeight);
      fm=getFontMetrics(currfont);
    }

    // Cell metrics come from the chosen font, with 'a' as the reference width of the fixed grid.
    iCellHeight=fm.getHeight();
    iCellWidth=fm.charWidth('a');
    iFontDescent=fm.getDescent();
    iLineSpace=dNewDisplaySize.height-iCellHeight*dScrSize.height;
    iLineSpace=iLineSpace/dScrSize.height;
  }

  /**
   *  Change Font Size:
   */
  public Dimension ChangeFontSize(boolean bSafe){
    Dimension dNewScreenSize=new Dimension(0, 0);
    // Refits the font only once machine fonts are known; before that the current metrics are kept.
    dPicSize.setSize(GetPixelSize());
    if(bMachineDependedFont){
      findNewFont(dPicSize);
    }
    setFont(currfont);
    boolean bIsScreenSize80;
    // bSafe true reads the width through unsafeIsScreenSize80, the accessor this class uses inside
    // DataLock sections; false uses isScreenSize80.
    if(JdspData == null)
      bIsScreenSize80 = false;
    else if(bSafe)
      bIsScreenSize80 = JdspData.unsafeIsScreenSize80();
    else
      bIsScreenSize80 = JdspData.isScreenSize80();
    int iCol,iRow;
    if(bIsScreenSize80){
      iCol=80;
      iRow=24;
    }else{
      iCol=132;
      iRow=27;
    }
    /**
     *  Add one row for the status line:
     */
    iRow++;
    // One extra row holds the status line: cells 10x18 on 80x24 give 800x450.
    dNewScreenSize.width=iCellWidth*iCol;
    dNewScreenSize.height=iCellHeight*(iRow);
    // Centers the text: a 900-pixel panel with 800 pixels of text gives offset 50; text wider than
    // the panel gives 0.
    iX_offset= (dPicSize.width-dNewScreenSize.width)/2;
    if(iX_offset<0){
      iX_offset=0;
    }
    iY_offset=0;
    setImmidiatPaintArea();
    // Returns the panel size; dNewScreenSize is used only for the offset.
    return dPicSize;
  }//End of ChangeFontSize

  /**
   * For a 900x500 panel with iX_offset 50 and iY_offset 0 the text-only area is 50,0,800,500.
   */
  private void setImmidiatPaintArea(){
    /**
     *  Area painted immediately: whole picture when morphing,
     *  otherwise the text area only.
     */
    if(bMorphExpress){
      rRepaint.setBounds(0,0,dPicSize.width,dPicSize.height);
    }else{
      rRepaint.setBounds(iX_offset,
                         iY_offset,
                         dPicSize.width-2*iX_offset,
                         dPicSize.height-2*iY_offset);
    }
  }

  /**
   * Recreates the buffer when it is absent or the panel size changed, fills it with background
   * color 0 and marks every row for redraw, returning true only then; if only the screen size
   * changed, rows are marked and the buffer cleared. dOldPicSize must already exist.
   */
  protected synchronized boolean creatDoubleBuff(){
     boolean bSizeChanged=false;

    if(dPicSize== null)return false;
    dPicSize.setSize(GetPixelSize());
    if(doublebuf==null ||
        dOldPicSize.width!=dPicSize.width ||
        dOldPicSize.height!=dPicSize.height){
      doublebuf= null;
      doublebuf=createImage(dPicSize.width,dPicSize.height);
      myGc=doublebuf.getGraphics();
      myGc.setColor(DspAttrib.getBackColor(0));
      myGc.fillRect(0,0,dPicSize.width,dPicSize.height);
          bSizeChanged=true;
      if(dScrSize!=null){
            for(int iRc=0;iRc<dScrSize.height;iRc++){
              JdspData.unsafeSetUpdateString(iRc,true);
            }
          }
    }else{
      if(JdspData.unsafeisScreenSizeChanged()){
        for(int iRc=0;iRc<dScrSize.height;iRc++){
          JdspData.unsafeSetUpdateString(iRc,true);
        }
            if(myGc!=null){
          myGc.clearRect(0,0,dPicSize.width,dPicSize.height);
        }
      }
    }
    // The Graphics is fetched again after flush so myGc always belongs to the current buffer.
    doublebuf.flush();
    dOldPicSize.setSize(dPicSize);
    myGc=doublebuf.getGraphics();
    return bSizeChanged;
  }

    /**
     * Text screens go through SetFullScreen; morph screens are painted whole by gsgr.
     * bLastPaintMorph records which happened.
     */
    private void DrawScreenIntoImage(){
        if (bMorphScreen == false){
      SetFullScreen(myGc);
      bLastPaintMorph=false;
        }else{
            gsgr.paintScreen(myGc);
      bLastPaintMorph=true;
        }
    }

  /**
   *  Draw Screen into Image for Printer:
   */
  public void DrawScreenIntoImageP(Graphics PrintScreen){
    // DrawLineToPrinter overwrites the cell metrics with printer values, so ChangeFontSize runs
    // afterwards to rebuild the on-screen layout.
    SetPrintScreen(PrintScreen);
    ChangeFontSize(true);
  }
    /**
     * Reads the buffer pixels under the rectangle and draws each one onto g in its complement, so
     * (255,200,0) becomes (0,55,255); if grabbing is interrupted nothing is drawn.
     */
    private void DrawInversCursor(
      Graphics g,
      int iX,
      int iY,
      int iW,
      int iH){
    grForCursor = doublebuf.getGraphics();
    int pixels[] = new int[iW * iH];
    PixelGrabber pg = new PixelGrabber(
        doublebuf, iX, iY, iW, iH, pixels, 0, iW);
    try{
      pg.grabPixels();
    }catch(InterruptedException e){
      System.err.println("interrupted waiting for pixels!");
      return;
    }
    int j =0;
    int i = 0;
    while(j < iH){
      i = 0;
      while(i < iW){
        ColorModel clbg = pg.getColorModel();
        int green = 255-clbg.getGreen(pixels[(j * iW) + i]);
        int red = 255-clbg.getRed(pixels[(j * iW) + i]);
        int blue = 255-clbg.getBlue(pixels[(j * iW) + i]);
        Color invers = new Color(red,green,blue);
        g.setColor(invers);
        g.drawLine(iX + i, iY + j, iX + i,iY + j);
        i = i + 1;
      }
      j = j + 1;
    }
  }

  /**
   *  Scan display data to have them ready for paint:
   */
  protected boolean preperScreenData(){
    // Collects the paint-state bits for the repaint this method triggers.
    byte bState=0;
    if(dPicSize==null) return false;
    // A new screen disables the frame's copy item until a new selection is made.
    if(this.jkbd.mCopy!=null){
        this.jkbd.mCopy.setEnabled(false);
        }
    // Unless a key is held, the last control and highlight are dropped.
    if(!bKeyPressed){
      oControl=null; //No selection
      cCurrentlyHighlighted = null;
  }

    fm=getFontMetrics(currfont);

    // Returns false without painting if the lock fails; every unsafe call up to DataUnLock relies
    // on it.
    if(!JdspData.DataLock()) return false;
    dScrSize=JdspData.unsafeGetScreenSize();
    /**
     *  Is Screen Size Changed:
     */
    if(JdspData.unsafeisScreenSizeChanged()){
      if(JdspData.unsafeIsScreenSize80()){
        _sGSFontName=sGSFontName;
      }else{
        _sGSFontName=sGSFontName132;
      }
      setBOSFont();
      bState|=4;
      findNewFont(getSize());
      setFont(currfont);
      Dimension dNewScreenSize=JdspData.unsafeGetScreenSize();
      // Text area includes two extra rows: 132x27 cells of 8x14 pixels give 1056x406.
      Dimension dNewTextArea=new Dimension(iCellWidth*dNewScreenSize.width,
                                           iCellHeight*(dNewScreenSize.height+2));
      if(dNewTextArea.width>dPicSize.width)
        iX_offset=0;
      else
        iX_offset=(dPicSize.width-dNewTextArea.width)/2;
      iY_offset=3;
      setImmidiatPaintArea();
    }
    // With hotspots on and the data asking for morph processing, the selection is dropped and
    // morph updated; a refused morph screen sets bit 4 unless morphing is on during a local-loop
    // update.
    if(sessionParams.bHotSpots && JdspData.unsafeGetCallMM()){
      selectionRect=null;
      if(!updateMorph() && (!bMorphExpress || !JdspData.getLocalLoop())){
        bState|=4;
      }
    }
    /**
     *  Set blinking attributes:
     */
    setBlinkAttributes();
    // Local-loop updates get bit 2 (interactive paint); host screens get bit 1 and drop the
    // hotspot outline, since the next screen may place controls elsewhere.
    if(JdspData.getLocalLoop()){
      bState|=2;
    }else{
      bState|=1;
      /**
       *  Forget last hotspot, new MM screen may come.
       */
      hotSpotRect=null;
      prevHotSpotRect=null;
    }
    /**
     *  Set paint _type_ according to screem type
     */
    if(Useful.isWIN_OS() || sessionParams.applet.bJ14OverMAC){
      // Same split as in ApplyFont: direct state on Windows or with bJ14OverMAC, the repaint
      // manager otherwise.
      setPaintState(bState);
    }else{
      repaintManager.paintState(1,bState);
    }
    /**
     *  Get cursor position on screen:
     */
    currCursorPos=JdspData.unsafeGetCurrentCursorPos();
    // The cursor position was read while locked; from here on only locking accessors are used.
    JdspData.DataUnLock();
    // Interactive updates repaint only rRepaint; on Windows they paint synchronously after calling
    // bSetPaint(false,true) on the blink timer, which paintComponent reverses, and elsewhere they
    // queue a repaint. Other updates repaint the whole panel.
    if((bState&2)==2){
      if(rRepaint!=null){
        bPaintOnlyCursor=false;  //In case when other type of paint happen
        bPaintSelectionOnly=false;
        /**
         *  Just in case the rRepaint is not initiated:
         */
        if(rRepaint.getWidth()==0){
          setImmidiatPaintArea();
        }
        if (Useful.isWIN_OS ()) {
          BlinkAttTimer.bSetPaint (false,true);
          paintImmediately (rRepaint);
        } else {
          repaint(rRepaint);
        }
      }else{
        repaint(); //Full paint was called
      }
    }else{
      repaint();
    }
    // Shows the 1-based row and column in the keyboard frame's status area.
    jkbd.updateCursorPos(sessionParams.jtnlocale.STR_ROW+currCursorPos.y
                         +sessionParams.jtnlocale.STR_COL+currCursorPos.x+" ");
    DrawIndicatorsLine();
    // The first prepared screen starts the blink timer and arms the first-mouse-move repaint.
    if(bFirstLoad){
      bFirstLoad=false;
      bFirstMouseMove=true;
      /**
       *  Now JDisplay is alive:
       */
      BlinkAttTimer.start();
    }
    return true;
  }
    /**
   *  The heart of Paint:
   */
  public synchronized void paintComponent(Graphics g){
    // Synchronized like paintSelection, paintHotSpots and creatDoubleBuff; it holds the data lock
    // for the whole update and calls notifyAll at the end.
    if(JdspData==null) return;
    super.paintComponent(g);

    // First paint outside Windows: once initiated() is true, sizes and creates the buffer and
    // starts the data listener; nothing is drawn in this call either way.
    if(bFirstPaint) {
      if (initiated()){
      dPicSize= GetPixelSize();
      dOldPicSize = new Dimension(dPicSize);
           creatDoubleBuff();// needed for fetch the double buffer graphics
           jkbd.jtnuigs.startDataListener();
      bFirstPaint=false;
      }
      return;               //no painting before the data listener is started
      }

    // If the data is locked elsewhere, the last buffer is shown unchanged.
    if(!JdspData.DataLock()){
      DrawDoublebufToScreen(g);
      return;
    }
    // No screen size yet means no host screen has been prepared.
    if(dScrSize==null){
      JdspData.DataUnLock();
      DrawDoublebufToScreen(g);
      return;
    }
    boolean bCursorRemoved=false;

    // After the frame's first resize, the panel size is taken, the old size zeroed so
    // creatDoubleBuff rebuilds, and the font refit.
    if(jkbd.bFirstResize) {
         dPicSize= getSize();
      dOldPicSize = new Dimension(0,0);
      jkbd.bFirstResize=false;
      ChangeFontSize(true);
      creatDoubleBuff();
       }else{

        if (doublebuf==null) creatDoubleBuff();
         }
    // Bit 1, whole host screen: old XOR shapes are forgotten because the screen is redrawn under
    // them, and bit 4 also clears the buffer; on morph screens only the cursor is forgotten.
    if((bPaintState&(byte)1)==(byte)1){
      /**
       *  Entire Screen update.
       *  Invalidate variables:
       */
      prevSelectionRect=null;
      prevVerticalRuller.x=-1;
      prevHorizontalRuller=-1;
      if(bMorphScreen){
        prevCursorRect=null;

      }else if((bPaintState&(byte)4)==(byte)4){
        myGc.setColor(DspAttrib.getBackColor(0));
        myGc.fillRect(0,0,dPicSize.width,dPicSize.height);
        prevCursorRect=null;
        prevVerticalRuller.x=-1;
        prevHorizontalRuller=-1;
      }
        DrawBackgroundImage(myGc,null);
        bApplyMMConfig = false;
        DrawScreenIntoImage();
      paintCursor(myGc,false);
      DrawDoublebufToScreen(g);
      // A new screen always ends with the arrow pointer.
      if(getCursor()!=arrowCursor){
        setCursor(arrowCursor);
      }

    }else if((bPaintState&(byte)2)==(byte)2){
      /**
       *  Any interactive update:
       */
      if(JdspData.isLockedByAWT() && Useful.isWIN_OS()){
        // When JdspData reports isLockedByAWT on Windows, nothing is drawn into the buffer; it is
        // only copied to the screen.
        bPaintOnlyCursor=false;
      }else{
        // Otherwise exactly one of selection, cursor, hotspot or row redraw is done, in that
        // priority; a cursor-only paint also needs isLockedByAWT.
        if(bPaintSelectionOnly){
          bPaintSelectionOnly=false;
          paintSelection(myGc);
        }else if(bPaintOnlyCursor
                 && JdspData.isLockedByAWT()){
          bCursorFromMouse=true;
          paintCursor(myGc,sessionParams.bBlinkCursor);
          bPaintOnlyCursor=false;
        }else if(bPaintOnlyHotSpots){
          bPaintOnlyHotSpots=false;
          paintHotSpots(myGc);
        }else{
          /**
           *  Whole screen is rewritten.
           */
          if((bPaintState&(byte)4)==(byte)4){
            myGc.setColor(DspAttrib.getBackColor(0));
            myGc.fillRect(0,0,dPicSize.width,dPicSize.height);
          }
          // Rows may cover the cursor and selection, so both are drawn again after the rows.
          SetFullScreen(myGc);
          paintCursor(myGc,false);
          prevSelectionRect=null;
          paintSelection(myGc);
        }
      }
      DrawDoublebufToScreen(g);
      // Restores the blink timer's painting that preperScreenData turned off before
      // paintImmediately.
      BlinkAttTimer.bSetPaint (true,true);
    }else if(bPaintOnlyCursor){
      /**
       *  Write update:
       */
      if((bPaintState&(byte)4)==(byte)4){
        // Cursor paint from the blink timer or a click: bit 4 first refits the font and redraws
        // rows, a pending blink redraw redraws rows, then the cursor is drawn with blinking if
        // configured.
        ChangeFontSize(true);
        DrawScreenIntoImage();
      }else if(bPaintBlinkAttr){
            DrawScreenIntoImage();
         }
      paintCursor(myGc,sessionParams.bBlinkCursor);
      bPaintOnlyCursor=false;
      bPaintBlinkAttr=false;
      DrawDoublebufToScreen(g);
    }else if(bPaintBlinkAttr){
        // Blink tick: SetFullScreen always includes rows holding blinking text, then the cursor is
        // drawn.
        DrawScreenIntoImage();
      paintCursor(myGc,sessionParams.bBlinkCursor);
      bPaintBlinkAttr=false;
      DrawDoublebufToScreen(g);
    }else if(bPaintSelectionOnly){
      bPaintSelectionOnly=false;
      paintSelection(myGc);
      DrawDoublebufToScreen(g);
    }else if(bPaintOnlyHotSpots){
      bPaintOnlyHotSpots=false;
      paintHotSpots(myGc);
      DrawDoublebufToScreen(g);
    }else{
      /**
       *  Full GUI update:
       */
      if(creatDoubleBuff() && JdspData.isDataExist(false,false)){
        /**
         *  Double buffer size changed.
         *  Invalidate variables:
         */
        prevCursorRect=null;
        prevVerticalRuller.x=-1;
        prevHorizontalRuller=-1;
        // After a rebuild the morph layout is resized to the new buffer before redrawing
        // everything.
        if(bMorphScreen){
          gsgr.resizeScreen(this,true);
        }
         DrawBackgroundImage(myGc,null);
        DrawScreenIntoImage();
        // The cursor is skipped when a click already placed it, or when focus came from a tooltip
        // and the hotspot lies outside the clip area.
        if(!bCursorFromMouse && (!bFocusFromTooltip ||
                                 hotSpotRect==null
                                 || (hotSpotRect!=null && hotSpotRect.intersects(g.getClipBounds())))){
          paintCursor(myGc,false);
        }
        prevSelectionRect=null;
      }else if(bApplyMMConfig){
        // Configuration change: if the last paint was morph and this screen is not, every row is
        // marked and the buffer cleared so morph leftovers disappear.
        bApplyMMConfig=false;
        if(bLastPaintMorph && !bMorphScreen){
          for(int iRc=0;iRc<dScrSize.height;iRc++){
            JdspData.unsafeSetUpdateString(iRc,true);
          }
          myGc.setColor(DspAttrib.getBackColor(0));
          myGc.fillRect(0,0,dPicSize.width,dPicSize.height);
          prevCursorRect=null;
          prevVerticalRuller.x=-1;
          prevHorizontalRuller=-1;
        }
        DrawScreenIntoImage();
        paintCursor(myGc,false);
      }else if(bMorphScreen && !bLastPaintMorph){
        // A morph screen following a text paint is drawn whole.
        DrawScreenIntoImage();
        paintCursor(myGc,false);
      }else if((bPaintState&(byte)4)==(byte)4){
        /**
         *  Screen Size changed.
         *  Automaticaly adjust the font:
         */
        ChangeFontSize(true);
        DrawScreenIntoImage();
        paintCursor(myGc,false);
      }
      DrawDoublebufToScreen(g);
      bFocusFromTooltip=false;
    }

    // The size-change flag is cleared once per paint whichever branch ran.
    JdspData.unsafeResetScreenSizeChanged();

    /**
     *  Reset error dialog:
     */
    sBoxError = null;
    // The error box shows the error line on text screens with the error indicators set; otherwise
    // checkDenyCode may supply text. A live box is reused, a closed one replaced.
    if(sessionParams.bErrMsgBox && isError() == true && !bMorphScreen)
      sBoxError = getErrorLine();
    checkDenyCode();
    if(sBoxError != null){
        if(errorBox == null)
            errorBox = new BoxedError(jkbd,sBoxError);
        else if(errorBox.alive(false,true) == true)
            errorBox.setMessage(sBoxError);
        else
            errorBox = new BoxedError(jkbd,sBoxError);
    }

    // State reset before unlocking, so the next paint starts from flag fields only.
    setPaintState((byte)0);
    JdspData.DataUnLock();
    notifyAll();
  }

  /**
   *  Writes double buffer image to screen:
   */
  private void DrawDoublebufToScreen(Graphics g){
    if(doublebuf==null){return;} //Can appear before creatDoubleBuff above
    g.drawImage(doublebuf,0,0,this);
  }

  /**
   *  Default at startup
   */
  private void showFirstString(Graphics g){
    // Draws at the fixed pixel 40,280 in dark red.
    g.setColor(Color.red.darker());
    g.drawString(MSG_WAITING_ALLOCATION,40,280);
  }

  /**
   *  Loads and draws background image to graphic on given rectangle.
   *  If rectangle is null, draw over whole screen. Rectangle coordinates
   *  are in pixels.
   *  If image is not loaded, print error message, load will be attempted
   *  each time.
   *  Tiling and positioning and scaling of image is done automaticaly from
   *  properties.
   *
   * @param  g  Graphics used for drawing
   * @param  rDest Rectangle of screen where is drawn
   */
  public void DrawBackgroundImage(Graphics g,Rectangle rDest){
    // While no image is loaded, loading is retried on every call.
    if(imgGsBackImage==null){
      if(DspAttrib.backImageProperties!=null){
        if(DspAttrib.backImageProperties.sBackImage!=null){
          String sImageFile=
              DspProperties.STR_BACK_IMAGE_PATH+
              "/"+DspAttrib.backImageProperties.sBackImage;
          imgGsBackImage=Useful.loadImage(
              sImageFile,
              sessionParams.applet,
              this);
          if(imgGsBackImage==null)
            System.out.println (
                "Can't load image: "+sImageFile);
          else
            rBackImage=new Rectangle();
        }
      }
    }
    if(imgGsBackImage==null || doublebuf==null)
      return;
    /**
     *  Set the dimensions of the double buffer
     */
    dDoubleBuffSize.setSize(
        doublebuf.getWidth(this),
        doublebuf.getHeight(this));
    /**
     *  If image is displayed on whole screen
     *  the background image from double buffer is drawn after
     *  changing something in screen, otherwise damaged screen parts are
     *  restored from background image
     */
    if(rDest==null || doubleBuffBackImage==null)
      doubleBuffBackImage
        = createImage (dDoubleBuffSize.width, dDoubleBuffSize.height);
    // A full draw rebuilds the background copy at buffer size; a partial draw reuses it when it
    // exists.
    if(doubleBuffBackImage==null)
      return;
    Graphics backImageGraphics=doubleBuffBackImage.getGraphics();
    if(rDest==null){
      backImageGraphics.setColor(DspAttrib.getBackColor(0));
      backImageGraphics.fillRect(
          0,0,
          dDoubleBuffSize.width,
          dDoubleBuffSize.height);
      // Mode 1 stretches the image over the buffer, 2 places one copy at the configured 1-based
      // column and row, 3 tiles it from the origin; each mode draws into g and into the background
      // copy. Other values leave only the background color in the copy.
      switch(DspAttrib.backImageProperties.iType){
        case 1: //Scaled
          rBackImage.setBounds
              (0,
               0,
               dDoubleBuffSize.width,
               dDoubleBuffSize.height);
          g.drawImage
              (imgGsBackImage,
               0,
               0,
               rBackImage.width,
               rBackImage.height,
               this);
          backImageGraphics.drawImage(
              imgGsBackImage,
              0,
              0,
              rBackImage.width,
              rBackImage.height,
              this);
          break;
        case 2: //Single
        {
          int i=DspAttrib.backImageProperties.iBackImageCol;
          int j=DspAttrib.backImageProperties.iBackImageRow;
          // Column 5 with offset 40 and 'a' width 10 gives x 80; a value of 0 keeps pixel 0.
          if(i>0) i=iX_offset+fm.charWidth('a')* (i- 1);
          if(j>0) j=iY_offset+fm.getHeight()* (j- 1);
          rBackImage.setBounds
              (i,
               j,
               imgGsBackImage.getWidth(this),
               imgGsBackImage.getHeight(this));
          g.drawImage(
              imgGsBackImage,
              rBackImage.x,
              rBackImage.y,
              this);
          backImageGraphics.drawImage(
              imgGsBackImage,
              rBackImage.x,
              rBackImage.y,
              this);
          break;
        }
        case 3: //Tiled
          for(int i=0;i<dDoubleBuffSize.width;
              i+=imgGsBackImage.getWidth(this)){
            for(int j=0;j<dDoubleBuffSize.height;
                j+=imgGsBackImage.getHeight(this)){
              g.drawImage(
                  imgGsBackImage,
                  i,
                  j,
                  this);
              backImageGraphics.drawImage(
                  imgGsBackImage,
                  i,
                  j,
                  this);
            }
          }
          rBackImage.setBounds
              (0,
               0,
               dDoubleBuffSize.width,
               dDoubleBuffSize.height);
          break;
      }
    }else{
    // Partial draw: copies the same rectangle from the background copy onto g, restoring the
    // picture behind one text run.
    g.drawImage(doubleBuffBackImage,
      rDest.x,
      rDest.y,
      rDest.x+rDest.width,
      rDest.y+rDest.height,
      rDest.x,
      rDest.y,
      rDest.x+rDest.width,
      rDest.y+rDest.height,
      this);
    }
  }

  private void SetFullScreen(Graphics g){
    boolean bHebrewScreen=false;

    // Text screens in color mode 0 refresh the panel size; morph screens or color mode 1 get the
    // bevel lines instead.
    if(bMorphScreen==false && iCurrColor!=1){
      if (dPicSize != null)  dPicSize.setSize(GetPixelSize());
    }
    else{
      Set3dLine(g);
    }
    // Cell height 0 means no font has been fitted yet.
    if(iCellHeight==0) ChangeFontSize(true); //ONLY FIRST CALL

    g.setFont(currfont);
    // On code page 424 text screens (not on Mac) the screen is checked for characters that
    // DrawLine must draw one per cell through DrawReverseString.
    if(!isMAC() && !bMorphScreen && sessionParams.codePage.getCodePageNumber()==424){
      bHebrewScreen = JdspData.unsafeCheckForHebInScreen();
    }
    // Cleared here and set when the cursor row (currCursorPos.y is 1-based) is among the redrawn
    // rows.
    bCursorInUpdateArea=false;
        prevRullerCell.x=-1;
        // Rows are redrawn when marked updated, when they hold blinking text, or after a paste;
        // each is unmarked after drawing.
        for(int iRc=0;iRc<dScrSize.height;iRc++){
      //We always paint blinking strings if screen is updated:
      if(JdspData.unsafeGetUpdateString(iRc) ||
         JdspData.unsafeGetUpdateBlinkString(iRc) ||
         bPaste
         ){
        if(iRc==currCursorPos.y-1) bCursorInUpdateArea=true;
        DrawLine(iRc,g,bHebrewScreen);
        JdspData.unsafeSetUpdateString(iRc,false);
      }
    }
    bPaste=false;
  }

  //Print
  private void SetPrintScreen(Graphics g){
    // Draws every row with a printer font (10 point for 80 columns, 7 otherwise) and clears the
    // rows' update flags.
    boolean   bScreenSizeChanged=false;
    printerFont = new Font(sGSFontNamePrint,Font.PLAIN,10);
    if(!JdspData.DataLock()) return;
    if(JdspData.isScreenSize80()){
      printerFont = new Font(sGSFontNamePrint,Font.PLAIN,10);}
    else{
      printerFont = new Font(sGSFontNamePrint,Font.PLAIN,7);}
    g.setFont(printerFont);

    for(int iRc=0;iRc<dScrSize.height;iRc++){
      DrawLineToPrinter(iRc,g);
      JdspData.setUpdateString(iRc,false);
    }
    JdspData.DataUnLock();
  }

  public Font getCurrFont(){
    return currfont;
      }

  /**
   * Builds fixed-width status text from indicator bits 0 to 5, three characters per flag and a
   * final direction: bits 0 and 2 set with bit 5 clear give "SA    MW       RL". Bit 1 shows X or
   * II depending on bInIn.
   */
  public void DrawIndicatorsLine(){
    BitSet    bsIndicator=JdspData.unsafeGetIndicators();
    if(bsIndicator==null){
      return;
    }
    String    sStr;
    //Status
    if(bsIndicator.get(0)){
      sStr=new String("SA ");
    }else{
      sStr=new String("   ");
    }
    //Insert
    if(bsIndicator.get(1)){
      if(sessionParams.bInIn){
        sStr=sStr.concat("X  ");
      }else{
        sStr=sStr.concat("II ");
      }
    }else{
      sStr=sStr.concat("   ");
    }
    if(bsIndicator.get(2)){
      sStr=sStr.concat("MW ");
    }else{
      sStr=sStr.concat("   ");
    }
    if(bsIndicator.get(3)){
      sStr=sStr.concat("IM ");
    }else{
      sStr=sStr.concat("   ");
    }
    if(bsIndicator.get(4)){
      sStr=sStr.concat("SL ");
    }else{
      sStr=sStr.concat("   ");
    }
    //left->right
    if(bsIndicator.get(5)){
      sStr=sStr.concat("LR");
    }else{
    //right->left
      sStr=sStr.concat("RL");
    }
    jkbd.updateIndicators(sStr);
  }

  /**
   * Draws one screen row into g as runs of equal attribute bytes, each with one background fill,
   * one string and an optional underline.
   */
  private void DrawLine(int iStrNum,Graphics g,boolean bHebrewScreen){
    int   nIndex,
          nLen,
          currx,
          curry,
          y;
    int   iCharLeft,
          iCharStart;
    String  sLine;
    byte    bType;
    Color   clfg=Color.black,clbg=Color.white,clbgStart=Color.black;

    iCharLeft=dScrSize.width;
    iCharStart=0;
    currx=0;
    nLen=0;
    y=0;
    // Baseline of the row: row 2 (0-based), cell height 18, spacing 2, offset 3 and descent 4 give
    // 3 + 20*3 - 4 = 59.
    curry=iY_offset+ ((iCellHeight+iLineSpace)* (iStrNum+1))-iFontDescent;
    while(iCharLeft>0){
      bType=JdspData.unsafeGetCharAtt(iStrNum,iCharStart);
      for(nIndex=iCharStart;nIndex<dScrSize.width;nIndex++){
        // The run ends at the first column whose attribute byte differs from the run's first byte.
        if(JdspData.unsafeGetCharAtt(iStrNum,nIndex)!=bType) break;
      }
      // Byte 31 is drawn like 32; the clfg values set here for 39, 47, 55 and 63 are replaced
      // below by the profile's fore color.
      if(bType==(byte)31){
        bType=(byte)32;
      }else if(bType==(byte)39 ||
               bType==(byte)47 ||
               bType==(byte)55 ||
               bType==(byte)63){
        clfg=Color.white;}
      else{
        clfg=Color.black;}
      nLen=nIndex-iCharStart;
      currx=iX_offset+ (iCharStart*iCellWidth);
            // Background from the profile at index byte-32; the first run's background is kept for
            // the left margin.
            clbg=DspAttrib.getBackColor(bType- (byte)32);
      if(iCharStart==0){
        clbgStart=clbg;
      }
      g.setColor(clbg);
      y=iY_offset+
          ((iCellHeight+iLineSpace)*
           (iStrNum));

      /**
       *  We may plot an image over the background, so remember every
       *  rectangle with some character on it:
       */
      if(!bMorphScreen){
        // Without a background picture the run is filled; with one, runs over the picture are
        // restored from its copy instead of filled.
        rCharBack.setBounds(currx,y,nLen*iCellWidth,iCellHeight+iLineSpace);
        if(imgGsBackImage==null){
          g.fillRect (
            rCharBack.x,
            rCharBack.y,
            rCharBack.width,
            rCharBack.height);
        }else if(rBackImage.intersects(rCharBack)){
          Graphics gBack=doublebuf.getGraphics();
          DrawBackgroundImage (gBack,rCharBack);
          gBack.dispose();
        }else{
          g.fillRect (
            currx,
            y,
            nLen*iCellWidth,
            iCellHeight+iLineSpace
            );
        }
        // The fill wiped the old XOR cursor, so it must not be XORed away again.
        if(prevCursorRect!=null){
          if(rCharBack.intersects(prevCursorRect)) prevCursorRect=null;
        }
        // Parts of the vertical ruler under this run are collected so paintCursor can cancel them
        // when erasing the ruler.
        if(rCharBack.intersects(prevVerticalRuller)){
          if(prevRullerCell.x<0){
            prevRullerCell.setBounds(
              prevVerticalRuller.x,
              rCharBack.y,
              1,
              rCharBack.height-1);
          }else{
            prevRullerCell.add(
              prevRullerCell.x,
              rCharBack.y+rCharBack.height);
          }
        }
      }
      // In the off phase of blinking, blinking runs are drawn in their background color.
      if(bBlinkAtt==true && DspAttrib.isBlink (bType- (byte)32)){
        clfg=clbg;
      }else{
        clfg=DspAttrib.getForeColor(bType- (byte)32);
      }
      g.setColor(clfg);
      // Run text from the screen buffer; test mode on text screens and the column-separator flag
      // (not in full morph) change its form.
      sLine=JdspData.ColSep2Space2ColSep(
          iStrNum,iCharStart,nLen,
          (bTestMode && !bMorphScreen),true,
          /**
           *  Column separator is not drawn in MM mode:
           */
          (!sessionParams.bFullMorph || !bMorphScreen) && DspAttrib.isColumnSep(bType- (byte)32)
          );
      // In full morph mode the morph graphics draw everything and the text is not drawn.
      if(sessionParams.bFullMorph && bMorphScreen){
        ;  //Don't draw text
      }else{
        if(!isMAC() && bHebrewScreen){
          DrawReverseString(g,sLine,currx,curry);
        }else{
          g.drawString(sLine,currx,curry);
        }
      }
      if (bMorphScreen) {
        /**
         *  Draw morph characters:
         */
        gsgr.paintChars (g,iStrNum,iCharStart,nLen);
      }
      // Underline at the leading line when the font has leading, otherwise a third of the descent
      // (at least 1) above the row bottom, e.g. descent 6 gives 2; curry then returns to the
      // baseline.
      if(DspAttrib.isUnderline(bType- (byte)32) &&
          (!sessionParams.bFullMorph || !bMorphScreen)){
        int iDesc=1;
        if(fm.getLeading()!=0){
          curry=iY_offset+
              ( ((iCellHeight+iLineSpace)*(iStrNum+1))-
                fm.getLeading());
        }else{
          if(iFontDescent>3){
            iDesc=iFontDescent/3;
          }
          curry=iY_offset+
              ( ((iCellHeight+iLineSpace)*(iStrNum+1))-
              iDesc);
        }
        g.drawLine(currx,curry,currx+ (nLen*iCellWidth),curry);
        curry=iY_offset+
            ( ((iCellHeight+iLineSpace)*(iStrNum+1))-
                iFontDescent);
      }
      iCharLeft-=nLen;
      iCharStart+=nLen;
    }
    // After the last run, the rest of the row to the panel edge gets the last run's background and
    // the left margin the first run's.
    g.setColor(clbg); //Just in case rCharBack.width == 0
    g.fillRect (
      rCharBack.x+rCharBack.width,
      rCharBack.y,
      dPicSize.width-rCharBack.x-rCharBack.width,
      rCharBack.height
    );
    g.setColor(clbgStart);
    g.fillRect(0,rCharBack.y,iX_offset,rCharBack.height);
  }

  //Print
    private void DrawLineToPrinter(int iStrNum,Graphics g){
        int nIndex;
        int nLen;
        int currx;
        int curry;
        int y;
        Color clfg=Color.black;
        Color clbg=Color.white;
        int iCharLeft;
        int iCharStart;
        int   iPrinterXOffset=30,iPrinterYOffset=30;
        String sLine;
        byte bType;

        PrScfm = getFontMetrics(printerFont);
        iCellHeight = 1+PrScfm.getHeight(); //Just in case  to have some space between lines
        iCellWidth = PrScfm.charWidth('a');
        iCharLeft = dScrSize.width;
        iCharStart = 0;
        curry = iPrinterYOffset+((iCellHeight + iLineSpace)* (iStrNum + 1))-PrScfm.getDescent();
        if(!JdspData.DataLock()) return;
        while(iCharLeft > 0){
            bType = JdspData.unsafeGetCharAtt(iStrNum, iCharStart);
      for(nIndex = iCharStart; nIndex < dScrSize.width; nIndex++){
        if(JdspData.unsafeGetCharAtt(iStrNum,nIndex)!=bType) break;
      }
      if(bType==(byte)31){
        bType=(byte)32;
      }else if(bType==(byte)39 ||
               bType==(byte)47 ||
               bType==(byte)55 ||
               bType==(byte)63){
        clfg=Color.white;}
      else{
        clfg=Color.black;}

            nLen = nIndex - iCharStart;

            currx = (iCharStart * iCellWidth)+ iPrinterXOffset ;

            g.setColor(clbg);
            y = iPrinterYOffset +((iCellHeight + iLineSpace) * (iStrNum));
            g.fillRect(currx, y, nLen * iCellWidth, (iCellHeight + iLineSpace));

      g.setColor(clfg);
      sLine=JdspData.ColSep2Space2ColSep(iStrNum,iCharStart,nLen,false,true,DspAttrib.isColumnSep(bType- (byte)32));
      if(!isMAC() && Screen.isHebrew()){
        DrawReverseString(g, sLine, currx, curry);
      }else{
        g.drawString(sLine, currx, curry);
      }

      if(DspAttrib.isUnderline(bType- (byte)32)){
        int iDesc=1;
        if(PrScfm.getLeading() != 0)
          curry = iPrinterYOffset +((((iCellHeight + iLineSpace) *
                                             (iStrNum +1)) - PrScfm.getLeading()));
        else{
          if(PrScfm.getDescent() > 3)
            iDesc=PrScfm.getDescent()/3;
          curry = iPrinterYOffset +((((iCellHeight + iLineSpace) *
                                             (iStrNum +1)) -iDesc));
                }
                g.drawLine(currx, curry, currx + (nLen * iCellWidth), curry);
        curry = iPrinterYOffset +((((iCellHeight + iLineSpace) *
                                     (iStrNum+1)) - PrScfm.getDescent()));
      }
      iCharLeft -= nLen;
      iCharStart += nLen;
    }
    JdspData.DataUnLock();

    }

    /**
     * Sets paste type 0 and adds the continuous suffix to the paste label; mnuPaste must exist.
     */
    public void pasteContinuous(){
    iPasteType=0;
        mnuPaste.setText(sessionParams.jtnlocale.MENU_Paste+
                           sessionParams.jtnlocale.MENU_Ext_Cont);
    }

    public void pasteTab(){
    iPasteType=1;
        mnuPaste.setText(sessionParams.jtnlocale.MENU_Paste+
                           sessionParams.jtnlocale.MENU_Ext_Tab);
    }

    public void pasteFE(){
    iPasteType=2;
        mnuPaste.setText(sessionParams.jtnlocale.MENU_Paste+
                           sessionParams.jtnlocale.MENU_Ext_FieldExit);
    }

    /**
     * Clears bCopyByLine and relabels the copy item; mnuCopy must exist.
     */
    public void copyContinuous(){
    bCopyByLine=false;
        mnuCopy.setText(sessionParams.jtnlocale.MENU_Copy+
                           sessionParams.jtnlocale.MENU_Ext_Cont);
    }

    public void copybyLine(){
    bCopyByLine=true;
        mnuCopy.setText(sessionParams.jtnlocale.MENU_Copy+
                           sessionParams.jtnlocale.MENU_Ext_ByLine);
    }

  /**
   * Any exception from the clipboard check leaves the paste items as they are.
   */
  private void setPasteMenus(){
    try{
      setPasteMenusSec();
    }catch(Exception e){
    }
  }

    public boolean getFErrFlag(){
       return bErrFlag;
    }

    /**
     * Paste items are enabled exactly when the clipboard returns contents.
     */
    private void setPasteMenusSec(){
        Transferable t=c.getContents(this);
        if(t==null){
          mnuPaste.setEnabled(false);
          if(jkbd.mPaste!=null)
            jkbd.mPaste.setEnabled(false);

        }else{
          mnuPaste.setEnabled(true);
          if(jkbd.mPaste!=null)
            jkbd.mPaste.setEnabled(true);
        }
    }

  /**
   * Any Throwable is reported as a permissions message and nothing is pasted.
   */
  public void pasteToEmulation(){
    try{
      pasteToEmulationSec();
    }catch(Throwable ex){
      System.out.println("Unable to get security permissions.");
    }
    }

    /**
     * Reads the clipboard as a string, sets bPaste so the next paint redraws every row, and
     * dispatches by iPasteType; any failure beeps.
     */
    public void pasteToEmulationSec(){
        String sToPaste=new String("");
        Clipboard c=getToolkit().getSystemClipboard();
        Transferable t=c.getContents(this);
        if(t==null){ return; }
        try{
          sToPaste=String.valueOf(t.getTransferData(DataFlavor.stringFlavor));
          bPaste=true;
          if(iPasteType==2){
            pasteTabOrFE(sToPaste,(byte)24);}
          else if(iPasteType==1){
            pasteTabOrFE(sToPaste,(byte)16);
          }else{
            pasteContinuous(sToPaste);}
        }catch(UnsupportedFlavorException ex){
          getToolkit().beep();
        }catch(Exception ex){
          getToolkit().beep();
        }
    }

    /**
     * If a newline appears after the first character, lines are trimmed and joined with two spaces
     * each, also after the last: "ab \ncd" becomes "ab  cd  "; otherwise the text is sent
     * unchanged.
     */
    private void pasteContinuous(String sToPaste){
        String sTmp="";
        String sResultStr="";
        String sSep="  ";

        int iInd=sToPaste.indexOf(CR);
        if(iInd>0){
            StringTokenizer stTmp = new StringTokenizer(sToPaste,CR);
            int nTokensNumber = stTmp.countTokens();
            for(int i=0; i < nTokensNumber; i++){
                sTmp = stTmp.nextToken().trim() + sSep;
                sResultStr+=sTmp;
            }
            sendString(sResultStr);
        }else{
            sendString(sToPaste);
        }
    }

    /**
     * Splits at each tab or newline and sends each piece followed by the command byte, flushing a
     * final piece that has no separator; "ab\tcd" with 16 sends "ab", 16, "cd", 16, and two
     * separators in a row send an empty string with its own command.
     */
    private void pasteTabOrFE(String sToPaste,byte byteType){
        StringBuffer sbTmp=new StringBuffer(sToPaste);
        String sTmp="";
        for(int iRet=0; iRet < sbTmp.length(); iRet++){
            char ch = sbTmp.charAt(iRet);
            if(ch=='\t' || ch=='\n'){
                sendString(sTmp);
                sendCommand(new Byte(byteType));
                sTmp="";
            }else{
                sTmp+=String.valueOf(ch);
                if(iRet==sToPaste.length()-1){
                    sendString(sTmp);
                    sendCommand(new Byte(byteType));
                    sTmp="";
                }
            }
        }
    }

    /**
     * Puts the last drag selection on the clipboard, by line or continuous, then erases the
     * selection outline and disables copy until the next drag.
     */
    public void copyFromEmulation(){
        byte[] baSelectedText= null;

        int   iStringLen = 0;
        boolean bHebrewText = false;
    StringSelection sTemp=new StringSelection("");
        // Middle dots in the buffer text are turned into spaces in both forms.
        sSelectedWithCR=sSelectedWithCR.replace('\u00b7',' ');
        sSelectedWithSP=sSelectedWithSP.replace('\u00b7',' ');

        /**
         *  Check if we have Hebrew code page and so we have to convert text to
         *  visual:
         */
        if(sessionParams.codePage.getCodePageNumber() == 424){
            // For code page 424 the text is converted to bytes and tested with isHebrewChars; in
            // by-line mode each line is tested and the last line's result stands.
            if(bCopyByLine){
                iStringLen = sSelectedWithCR.length();
                StringTokenizer st = new StringTokenizer(sSelectedWithCR,"\n");
                while(st.hasMoreTokens()){
                    baSelectedText=sessionParams.codePage.StrToBytes(st.nextToken());
                    bHebrewText= StringUtils.isHebrewChars(baSelectedText);
                }
            }else{
                baSelectedText=sessionParams.codePage.StrToBytes(sSelectedWithSP);
                iStringLen = sSelectedWithSP.length();
                bHebrewText= StringUtils.isHebrewChars(baSelectedText);
            }

        }
        // Hebrew text is converted from logical to visual order byte by byte; by-line mode copies
        // iLineLength characters (the first line's length) per line, which fits because a drag
        // selection gives rows of equal width, with newlines put back between rows.
        if(bHebrewText){
            char[] ca= new char[iStringLen];
            byte[] ba= new byte[1];
            if(bCopyByLine){
                int iLineLength=sSelectedWithCR.indexOf(CR);
                StringTokenizer st = new StringTokenizer(sSelectedWithCR,"\n");
                int j=0;
                while(st.hasMoreTokens()){
                    baSelectedText=sessionParams.codePage.StrToBytes(st.nextToken());
                    byte[] baConvertedText= StringUtils.ConvertLogicalToVisual(baSelectedText);
                    int i=0;
                    while(i<iLineLength){
                        ba[0]=baConvertedText[i];
                      ca[j]=sessionParams.codePage.ByteToChar(ba);
                        i++;
                        j++;
                    }
                    if(j < iStringLen)
              ca[j] = CR.charAt(0);
                  j++;
                }
            }else{
                byte[] baConvertedText= StringUtils.ConvertLogicalToVisual(baSelectedText);
                int i=0;
                while(i<iStringLen){
                    ba[0]=baConvertedText[i];
                    ca[i]= sessionParams.codePage.ByteToChar(ba);
                    i++;
                }
            }
            sTemp=new StringSelection(new String(ca));
        }else if(bCopyByLine){
      sTemp=new StringSelection(sSelectedWithCR.toString());
    }else{
      sTemp=new StringSelection(sSelectedWithSP.toString());
    }

    sSelectedWithCR="";
    sSelectedWithSP="";
        // The StringSelection goes on the clipboard and the SimpleSelection wrapper is registered
        // as owner.
        SimpleSelection selection=new SimpleSelection(sTemp,DataFlavor.stringFlavor);
        try{
      Transferable contents = (Transferable) selection.data;
            Clipboard cb = c;
            cb.setContents(contents, selection);
    }catch(Exception ex){ System.out.println(ex); }
    // Needs a selection rectangle; its area grown by 2 pixels is repainted with the selection now
    // null, which erases the XOR outline.
    Rectangle rSaveSelection=selectionRect;
    selectionRect=null;
    bPaintSelectionOnly=true;
    rSaveSelection.grow(2,2);
    repaint(rSaveSelection);
    if(mnuCopy!=null){
      mnuCopy.setEnabled(false);
    }
    if(jkbd.mCopy!=null){
        jkbd.mCopy.setEnabled(false);
        jkbd.changeCopyImage(false);    //Change Icon "Copy"
    }
    setPasteMenus();
    }

  /**
   * Counts separators found after index 0, then splits: ".jpg;.gif;.bmp" gives three entries; a
   * ';' at index 0 is not treated as a separator.
   */
  private void prepareImgageTypesList(){
  //Splits the configured image type list at ';'
    String  sVal=sessionParams.applet.getImageTypes(),
            sDel=new String(";");
    int     iCount=1,
            iDel=sVal.indexOf(sDel);
    while(iDel > 0){
      iCount++;
      iDel=sVal.indexOf(sDel,iDel+1);
    }
    sImageTypes=new String[iCount];
    iCount=0;
    iDel=sVal.indexOf(sDel);
    while(iDel > 0){
      sImageTypes[iCount]=sVal.substring(0,iDel);
      sVal=sVal.substring(iDel+1);
      iCount++;
      iDel=sVal.indexOf(sDel);
    }
    sImageTypes[iCount]=sVal;
  }

  /**
   * Takes the word under the right-click point (or under the cursor when bRightClick is false),
   * bounded by attribute positions or spaces, and opens every configured extension of it that
   * exists under images/viewer.
   */
  public void showPicture(boolean bRightClick){
    Point pTextPosition;
    if(bRightClick){
      if(bMorphScreen && sessionParams.bFullMorph){
        pTextPosition=
            MGsact.pixelToHostPos(pPopMenuPos,false);
        if(pTextPosition==null) return;
      }else{
        pTextPosition=GetSecureMousePosition(pPopMenuPos.x,pPopMenuPos.y);
      }}
    else{
      pTextPosition=new Point(JdspData.getCurrentCursorPos());
      pTextPosition.y--; //Cursor row is 1-based
    }
    int I_Start=pTextPosition.x;
    int I_End=pTextPosition.x;
    // Scans left until an attribute or space; the word starts one cell after it.
    while(I_Start >=0){
      I_Start--;
      if(JdspData.isAtt(pTextPosition.y,I_Start) ||
          JdspData.getChar(pTextPosition.y,I_Start)==' '){
        I_Start++;
        break;
      }
    }
    // Scans right up to column 81; I_End is exclusive.
    while(I_End<=80){
      I_End++;
      if(JdspData.isAtt(pTextPosition.y,I_End) ||
          JdspData.getChar(pTextPosition.y,I_End)==' '){
        break;
      }
    }
    char[] tempbuffer=new char[I_End-I_Start];
    String sPictureFileName=new String("");
    int i=0;
    for(i=0; i < (I_End-I_Start); i++){
      tempbuffer[i]=JdspData.getChar(pTextPosition.y,I_Start+i);
      sPictureFileName+=tempbuffer[i];
    }
    sPictureFileName=sPictureFileName.trim();
    if(sPictureFileName.length() > 0){
      for(i=0; i < sImageTypes.length; i++){
        // Extensions contained in ".jpg.gif" open in a dialog, others through the applet context.
        if(Useful.fileExists(sessionParams.applet,"images/viewer/"+sPictureFileName+sImageTypes[i])){
          if(sImageTypesExt.indexOf(sImageTypes[i].toLowerCase()) >= 0)
            showPictureFrame(sPictureFileName+sImageTypes[i]);
          else
            showImageFrame(sPictureFileName+sImageTypes[i]);
        }
      }
    }
  }

  /**
   * Erases the previous XOR outline, draws the current one and remembers it; a null selection just
   * forgets the old one.
   */
  public synchronized void paintSelection(Graphics g){
    setXORMode(g);
    if(prevSelectionRect!=null)  //Remove previous selection
      g.drawRect(
          prevSelectionRect.x,
          prevSelectionRect.y,
          prevSelectionRect.width,
          prevSelectionRect.height);
    if(selectionRect==null){
      prevSelectionRect=null;}
    else{
      g.drawRect(
          selectionRect.x,
          selectionRect.y,
          selectionRect.width,
          selectionRect.height);
      prevSelectionRect=(Rectangle)selectionRect.clone();
    }
    g.setPaintMode();
  }

  /**
   * XOR-fills the hotspot: the old rectangle is filled again when highlighting ended or moved,
   * then the current one is filled and remembered.
   */
  public synchronized void paintHotSpots(Graphics g){
    setXORMode(g);
    if(prevHotSpotRect!=null){
      if(hotSpotRect==null){
        g.fillRect(
            prevHotSpotRect.x,
            prevHotSpotRect.y,
            prevHotSpotRect.width,
            prevHotSpotRect.height);
      }else{
        if(!prevHotSpotRect.equals(hotSpotRect)){
          g.fillRect(
              prevHotSpotRect.x,
              prevHotSpotRect.y,
              prevHotSpotRect.width,
              prevHotSpotRect.height);
        }
      }
    }
    if(hotSpotRect==null){
      prevHotSpotRect=null;}
    else{
      g.fillRect(
          hotSpotRect.x,
          hotSpotRect.y,
          hotSpotRect.width,
          hotSpotRect.height);
      prevHotSpotRect=(Rectangle)hotSpotRect.clone();
    }
    g.setPaintMode();
  }

  /**
   * Snaps the mouse to a cell and spans the selection from the press corner to the far edge of the
   * current cell in either direction; press at x 200 and drag to 150 with cell width 10 gives x
   * 150, width 60.
   */
  public synchronized void mouseDragged(MouseEvent m){
    int x=m.getX(), y=m.getY();
    Point pMousePos;
    if(bMorphScreen && sessionParams.bFullMorph){
      return;
    }
    try{
      // Right-button drags are ignored.
      if(m.getModifiers() == MouseEvent.BUTTON3_MASK)
                return;
            pMousePos=new Point();
      pMousePos=GetSecureMousePosition(x,y);
      x=pMousePos.x*iCellWidth+iX_offset;
      y=pMousePos.y*(iCellHeight+iLineSpace)+iY_offset;
      // Moves within the same cell change nothing.
      if(x==formerX && y==formerY) return;
      formerX=x; formerY=y;
      bDragged=true;
      int tmpCornerX2,tmpCornerX1;
      if(x>=cornerX1){
                tmpCornerX2=x+iCellWidth;
        tmpCornerX1=cornerX1;
            }else{
                tmpCornerX2=cornerX1+iCellWidth;
        tmpCornerX1=x;
            }
      int width= Math.abs(tmpCornerX2-tmpCornerX1);
      // One pixel less at the last column and at the last two rows keeps the outline inside the
      // grid.
      if(pMousePos.x>=dScrSize.getWidth()-1){
      width--;
      }
      int tmpCornerY2,tmpCornerY1;
      if(y>=cornerY1){
                tmpCornerY2=y+(iCellHeight+iLineSpace);
        tmpCornerY1=cornerY1;
            }else{
                tmpCornerY2=cornerY1+(iCellHeight+iLineSpace);
        tmpCornerY1=y;
            }
      int height = Math.abs(tmpCornerY2-tmpCornerY1);
      if(pMousePos.y >= dScrSize.getHeight()-2){
      height--;
      }
      selectionRect=new Rectangle(tmpCornerX1,tmpCornerY1,width, height);
      bPaintSelectionOnly=true;
      // Mac without bJ14OverMAC repaints asynchronously, others synchronously; the area covers old
      // and new outlines.
      if(isMAC() && !sessionParams.applet.bJ14OverMAC){
        repaint(getRepaintArea(prevSelectionRect,selectionRect));
      }else{
        paintImmediately(getRepaintArea(prevSelectionRect,selectionRect));
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Union of whichever rectangles exist, grown 2 pixels on every side to cover XOR borders; both
   * null give the rectangle -2,-2,4,4.
   */
  private Rectangle getRepaintArea(Rectangle r1,Rectangle r2){
      Rectangle r;
      if(r1 == null)                //prevSelectionRect
          if(r2 == null)        //selectionRect
              r = new Rectangle();
          else
              r = (Rectangle)r2.clone();
      else if(r2 == null)
          r = (Rectangle)r1.clone();
      else
          r = r2.union(r1);
    /**
     * borders adding:
     */
      r.grow(2,2);
    return r;
  }

    /**
     * Highlights the morph control under the mouse: unhighlights the previous one, paints the new
     * one highlighted and remembers it; leaving all controls restores the arrow.
     */
    public void MMMouseMove(MouseEvent m){
    if(gsact==null) return;
    Object oMouseOverMe;
    Point pMousePos=new Point(m.getX(),m.getY());
        oMouseOverMe=gsact.mousePress(pMousePos);
        if(oMouseOverMe!=null){
      if(oMouseOverMe != cCurrentlyHighlighted){
        int controlType=((Control)oMouseOverMe).getControlType();
              // For control types 1, 2 and 9 the style is checked: a ButtonStyle with style 1
              // returns before highlighting, a HyperlinkStyle switches to the hand pointer.
              if(controlType==1 ||
                  controlType==2 ||
                  controlType==9){
                ControlStyle cs = (ControlStyle)gsgr.getControlStyle(controlType);
                if((cs instanceof ButtonStyle) && ((ButtonStyle)cs).getStyle()== 1) return;
            if(cs instanceof HyperlinkStyle)
              setCursor(handCursor);
          }
          if(cCurrentlyHighlighted != null){
                    gsgr.paintControl(getGraphics(), cCurrentlyHighlighted, false, false);
          }
          gsgr.paintControl(getGraphics(), oMouseOverMe, true, false);
          cCurrentlyHighlighted = (Control)oMouseOverMe;
          }
        }else{
          if(cCurrentlyHighlighted != null){
                gsgr.paintControl(getGraphics(), cCurrentlyHighlighted, false, false);
                cCurrentlyHighlighted = null;
          }
          setCursor(arrowCursor);
        }

  }

    public void mouseMoved(MouseEvent m){
        int x=m.getX(), y=m.getY();
        Object oMouseOverMe;
        Point pMousePos=new Point();
    byte charEBCDIC;

        // Moves are ignored while dragging or while a key is held; morph screens go to
        // MMMouseMove.
        if (bDragged || bKeyPressed) return;
        if(bMorphScreen){
      MMMouseMove(m);   //for dialogs
      return;
        }

    // Test mode prints the attribute byte (0x20 to 0x3F) under the mouse at its 1-based position
    // and skips hotspot handling.
    if(bTestMode){
      pMousePos=Pixel2Host(x, y);
      if(pMousePos != null){
        charEBCDIC=JdspData.getCharAtt(pMousePos.y,pMousePos.x);
        if(charEBCDIC >= 0x20 && charEBCDIC <=0x3F){
          String s=new String(ToHexStr.fromByte(charEBCDIC));
          System.out.println("Display Attribute at "+(String.valueOf(pMousePos.y+1))
              +","+(String.valueOf(pMousePos.x+1))+" is: "+s);
          return;
        }
      }
    }

        if(sessionParams.bHotSpots){
          try{
              // Only rows above the last screen row count: 25 rows, cell 18, spacing 2 and offset
              // 3 allow y up to 24*20 + 1 + 3 = 484.
              if(y <= (dScrSize.height- 1) *
                      (iCellHeight+iLineSpace)+ 1+ iY_offset){
                  pMousePos=GetSecureMousePosition(x, y);
                  oMouseOverMe=gsact.mousePress(pMousePos);
                  // Same control with its outline already shown: nothing to do.
                  if(oControl != null && oControl.equals(oMouseOverMe)
                                 && hotSpotRect != null)
                         return;
                   if(oControl == null){
                         if(oMouseOverMe == null){
                                setCursor(arrowCursor);
                                return;
                        }
          }else if (oMouseOverMe == null){
            // No more highlighting
                 hotSpotRect = null;
                 // Mouse left the control: the next hotspot paint erases the outline.
                 bPaintOnlyHotSpots = true;
                 setCursor(arrowCursor);
                if(isMAC()){
                        repaint(prevHotSpotRect);
                        }else{
                          repaint();
                }
                  return;
                   }
                   oControl = oMouseOverMe;
                   setCursor(handCursor);
                   BaseItem GUIItem = (BaseItem)oMouseOverMe;
                   int iLine = GUIItem.GetLine();
                   int iColumn = GUIItem.GetColumn();
                   int iLength = GUIItem.GetColumnCount();
                   int iX = iColumn*iCellWidth+getXOffset();
                   int iY = (iLine+1)*(iCellHeight+iLineSpace)+getYOffset()-iCellHeight;
                   int iW = iLength*iCellWidth;
                   hotSpotRect = new Rectangle(iX+1,iY,iW-1,iCellHeight);
                   bPaintOnlyHotSpots = true;
                if(isMAC()){
                        repaint(getRepaintArea(prevHotSpotRect,hotSpotRect));
                        }else{
                          repaint();
                }
              }
          } catch (Exception e) {
        }
    }
     // The first move after a new screen forces one repaint.
     if (bFirstMouseMove){
            bFirstMouseMove = false;
            repaint();
        }
    }

    /**
     * Ignores the right button and presses below the text rows (unless full morph); records the
     * press cell as the drag corner, clears any selection, and asks the action object for the
     * control under the point.
     */
    public void mousePressed(MouseEvent e){
        int x = e.getX();
        int y = e.getY();
        Point pMousePos;

        if((e.getModifiers() & 0x004) == MouseEvent.BUTTON3_MASK) return;
        try{
          pMousePos=new Point();
          if((y > (dScrSize.height- 1)*(iCellHeight+iLineSpace)+
              1+iY_offset) && (!bMorphScreen || !sessionParams.bFullMorph)) return;
          if(bMorphScreen && sessionParams.bFullMorph){
            pMousePos=gsact.pixelToHostPos(new Point(x,y),true);
            if (pMousePos==null) return;
          }else{
                pMousePos=GetSecureMousePosition(x,y);
          }
          formerX=cornerX1=pMousePos.x*iCellWidth+iX_offset;
          formerY=cornerY1=pMousePos.y*(iCellHeight+iLineSpace)+iY_offset;
          bDragged=false;
          sSelectedWithCR="";
          sSelectedWithSP="";
        if(selectionRect!=null){
              selectionRect=null;
              bPaintSelectionOnly=true;
              if(isMAC() && !sessionParams.applet.bJ14OverMAC){
                repaint(getRepaintArea(prevSelectionRect,selectionRect));
              }else{
                paintImmediately(getRepaintArea(prevSelectionRect,selectionRect));
              }
              if(mnuCopy!=null) mnuCopy.setEnabled(false);
            if(jkbd.mCopy!=null){
              jkbd.mCopy.setEnabled(false);
                jkbd.changeCopyImage(false);
            }
        }
        // Not in trace mode and inside the columns: full morph passes pixel coordinates, hotspot
        // mode the cell position; without hotspots the control is dropped.
        if((!bTraceMode)
              && pMousePos.x>=0
              && pMousePos.x<dScrSize.width
              && pMousePos.y>=0){
              if(bMorphScreen && sessionParams.bFullMorph){
                oControl=gsact.mousePress(new Point(e.getX(), e.getY()));
        }else if(sessionParams.bHotSpots){
          oControl = gsact.mousePress(pMousePos);
              }else{
                oControl=null;
                return;
              }
              // A hit marks bPressed, which makes mouseReleased fire the control instead of moving
              // the cursor; morph screens paint it pressed.
              if(oControl!=null){
                  bPressed=true;
                  bControl=true;
                  if(bMorphScreen){
                    Graphics g=getGraphics();
                    gsgr.paintControl(g, oControl, true, true);
                    }
                  bControl=false;
                }
            }
        }catch(Exception e1){}
  }

    /**
     * Transferable with one object for one flavor; lostOwnership drops the object.
     */
    static class SimpleSelection implements Transferable,ClipboardOwner{
    public Object data;
    public DataFlavor flavor;

    public SimpleSelection(Object selection,DataFlavor flavor){
      data=selection;
      this.flavor=flavor;
    }

       public SimpleSelection(JPanel gData,DataFlavor flavor){
      data=gData;
      this.flavor=flavor;
    }

    public DataFlavor[] getTransferDataFlavors(){
      return new DataFlavor[]{flavor};
    }

    public boolean isDataFlavorSupported(DataFlavor f){
      return f.equals(flavor);
    }

    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException{
      if(f.equals(flavor)){ return data; }

      throw new UnsupportedFlavorException(f);
    }

    public void lostOwnership(Clipboard c,Transferable t){ data=null; }
    }

    /**
     * Handles the toolbar, morph, full-screen and test-mode check items; nothing happens when the
     * keyboard frame has no toolbar.
     */
    class mnuClicked_Chk implements ItemListener{
    String mnuItem;
    mnuClicked_Chk(String sVal){
      mnuItem=sVal;
    }

    public void itemStateChanged(ItemEvent evt){
      if(jkbd.jToolBar==null)
        return;
      if(mnuItem.equalsIgnoreCase(sessionParams.jtnlocale.MENU_TOOLBAR)){
        if(evt.getStateChange()== ItemEvent.SELECTED)
          jkbd.setToolBar(true);
        else
          jkbd.setToolBar(false);
                jkbd.setNewSizeAfterChangeToolbar();
      }
      // With no morph item on the keyboard frame, toggling removes or restores the attribute
      // submenu in full-morph sessions; otherwise it switches the frame to morph or green mode
      // when the state differs.
      if(mnuItem.equalsIgnoreCase(sessionParams.jtnlocale.MENU_MORPH)){
        if(evt.getStateChange()== ItemEvent.SELECTED){//clicked ON
          if(jkbd.mMorphExpress==null){
            if(sessionParams.bFullMorph){
              if(mAttributes!=null) removeAttMenus();
            }
          }else{
            if(!bMorphExpress) jkbd.setMorphExpress();
          }
        }else{//clicked OFF
          if(jkbd.mMorphExpress==null){
            if(sessionParams.bFullMorph){
              if(mAttributes!=null) insertAttMenus();
            }
          }else{
            if(bMorphExpress) jkbd.setGreenMode();
          }
        }
      }
      if(mnuItem.equalsIgnoreCase(sessionParams.jtnlocale.MENU_Full_Screen)){
        jkbd.FullScreen();
      }
      if(mnuItem.equalsIgnoreCase(sessionParams.jtnlocale.MENU_TEST_MODE)){
        jkbd.clickOnTestModeButton();
      }
    }
  }

  /**
   * Removes the attribute submenu and then the component at imnuSep_AttrPos, so one separator goes
   * with it.
   */
  public void removeAttMenus(){
    popMenu.remove(mAttributes);
    if(popMenu.getComponentCount()>imnuSep_AttrPos)
      popMenu.remove(imnuSep_AttrPos);
  }

  /**
   * Puts the attribute submenu back at imnuSep_AttrPos and appends a separator at the end.
   */
  public void insertAttMenus(){
    popMenu.insert(
        mAttributes,
        imnuSep_AttrPos);
    popMenu.addSeparator();
  }

  class mnuClicked implements ActionListener{
    String mnuItem;
    mnuClicked(String sVal){
      mnuItem=sVal;
    }

    /**
     * The action is chosen by the label given at construction; any label containing "Ruler"
     * toggles the ruler.
     */
    public void actionPerformed(ActionEvent e)  {
      if(mnuItem.equalsIgnoreCase(sessionParams.jtnlocale.MENU_Copy)){
        copyFromEmulation();
      }
      if(mnuItem.equalsIgnoreCase(sessionParams.jtnlocale.MENU_Paste)){
        pasteToEmulation();
      }
      if(mnuItem.equalsIgnoreCase(sessionParams.jtnlocale.MENU_Picture)){
        showPicture(true);
      }
      if(mnuItem.indexOf("Ruler") >= 0){
        jkbd.clickOnRulerButton();
      }
    }
  }

  public void mouseReleased(MouseEvent e){
    boolean bRighClick=false,bShiftRightClick=false;
    Point pPos1,pPos2;
    int x,y;
    Point pMousePos=new Point();
    Point pScrollPos=new Point(0,0);
    // Releases with no modifier bits are ignored.
    if (e.getModifiers() == 0) return;
    // BUTTON3_MASK marks a right click; with the shift bit 1 it is a shift-right-click.
    if ((e.getModifiers()& 0x004 ) == MouseEvent.BUTTON3_MASK ){
      bRighClick=true;
      if ((e.getModifiers()& 0x0001) == 1) bShiftRightClick=true;
    }
    x=e.getX();y=e.getY();
    x-=pScrollPos.x;
        y-=pScrollPos.y;
        pMousePixelPos.x=x;pMousePixelPos.y=y;
        // Right click shows a picture when bRightClickPic is set; otherwise right click, or
        // shift-right-click with pictures on, opens the popup.
        if (sessionParams.bRightClickPic==true && bRighClick==true && bShiftRightClick==false){
            pPopMenuPos.x=x;pPopMenuPos.y=y;
            showPicture(true);
            return;
        }else if((sessionParams.bRightClickPic==false && bRighClick==true)
       || (sessionParams.bRightClickPic==true && bShiftRightClick==true)){
            pPopMenuPos.x=x;pPopMenuPos.y=y;
            pPos1=GetSecureMousePosition(pPopMenuPos.x,pPopMenuPos.y);
            pPos2=GetMousePosition(pPopMenuPos.x,pPopMenuPos.y);
            // The attribute index is read only when the unclamped cell is not past the clamped
            // one, i.e. inside the screen; byte 36 gives 4 and negative results become 0.
            if(pPos2.y<=pPos1.y && pPos2.x<=pPos1.x){
               //Attribute menu only for a mouse position inside the screen:
                attIdx=JdspData.getCharAtt(pPos1.y,pPos1.x) - 32;
            }else{
                attIdx=0;
            }
            if(attIdx < 0) attIdx=0;
            setAttribMenus(attIdx);
            if(popMenu.getComponentCount()>0){
          popMenu.setFont(jkbd.getFont());
                // On Linux with a black background the panel is gray while the popup opens.
                if (Useful.isLINUX_OS() && getBackground().equals(Color.black)){
          setBackground(Color.gray);
          popMenu.show(this,x+pScrollPos.x,y+pScrollPos.y);
          setBackground(Color.black);
        }else{
          popMenu.setVisible(false);
          System.out.print("");
          popMenu.show(this,x+pScrollPos.x,y+pScrollPos.y);
        }
            }
            return;
        }
        // Plain left release, not in trace mode and not after a drag: move the cursor, then fire
        // any pressed control.
        if(!bTraceMode && !bDragged){
          try{
              if (sessionParams.bFullMorph && bMorphScreen){
                    // Full morph maps the pixel to a host cell; a button control whose action
                    // class name ends in AAAction is kept across the cursor move so its action
                    // still fires below.
                    pMousePos=gsact.pixelToHostPos(pMousePixelPos,false);
                if(pMousePos==null){
                  pMousePos=new Point(0,0);
                }else{
                    //Keep a pressed button control whose action is an AAAction
                    Control oSaveControl = null;
                   if(oControl != null && oControl.getClass().getName().endsWith("ButtonControl")){
                            oSaveControl = (Control)oControl;
                            if(!oSaveControl.getAction().getClass().getName().endsWith("AAAction"))
                                oSaveControl = null;
                    }
            sendMousePosition(pMousePos.x+1,pMousePos.y+1,true);
            oControl = oSaveControl;
                }
            } else if (y<=(dScrSize.height- 1)*(iCellHeight+iLineSpace)+1+iY_offset){
                    // Inside the text rows the cursor moves unless a control was pressed; a
                    // pressed ButtonItem with an AAAction also moves the cursor and stays the
                    // current control.
                    pMousePos=GetMousePosition(x,y);
                    if(!bPressed && pMousePos.x>=0 && pMousePos.x<dScrSize.width && pMousePos.y>=0){
                sendMousePosition(pMousePos.x+1,pMousePos.y+1,true);
                    }else if(oControl.getClass().getName().endsWith("ButtonItem")){
                    BaseItem oSaveControl = null;
                    oSaveControl = (BaseItem)oControl;
                    if(oSaveControl.getAction().getClass().getName().endsWith("AAAction"))
                    {
                    sendMousePosition(pMousePos.x+1,pMousePos.y+1,true);
                    oControl = oSaveControl;
                    }
                    }
              }else if(pMousePos.x>=0 && pMousePos.x < dScrSize.width && pMousePos.y >=0){
                sendMousePosition(pMousePos.x+1,pMousePos.y+1,true);
            }
          }catch(Exception ee){}
            try{
          // The action from mouseRelease fires only off morph screens or when the release is still
          // over a control: String and AAAction go to sendAction, Byte to sendCommand. Otherwise
          // the control is repainted unpressed.
          if (oControl == null) return;
          Object oAction = gsact.mouseRelease();
          bPressed = false;
          bControl = true;
          if(!bMorphScreen || oControl == null
             || gsact.mousePress(new Point(e.getX(), e.getY())) != null){
                bControl = false;
                    if(oAction != null){
                      String sTemp = oAction.getClass().getName();
                if(sTemp.endsWith("String")) sendAction((String)oAction);
                if(sTemp.endsWith("AAAction")){
                  sendAction(oAction);
                  return;
                }
                if(sTemp.endsWith("Byte")){
                  sendCommand((Byte) oAction);
                  return;
                }
                    }
                return;
          }
          //Released outside of the morph control: repaint it unpressed
          gsgr.paintControl(getGraphics(), oControl, false, false);
          repaint();
          return;
        } catch(Exception ex){
          ex.printStackTrace();
          return;
        }
    }
          // After a drag the rectangle is mapped back to cells and each row's text, with column
          // separators stripped, is appended to both selection strings; copy items are enabled.
          if (bDragged && selectionRect!=null){
            try{
              Point pStartPos;
              Point pEndPos;
              // The end cell uses the far edge minus one pixel so the outline's outer edge maps to
              // the last selected cell.
              pStartPos=GetSecureMousePosition(selectionRect.x-pScrollPos.x,selectionRect.y-pScrollPos.y);
              pEndPos=GetSecureMousePosition(selectionRect.x + selectionRect.width-pScrollPos.x-1,selectionRect.y+selectionRect.height-pScrollPos.y-1);
              for (int i=pStartPos.y;i<=pEndPos.y;i++){
                String sTemp=JdspData.ColSep2Space2ColSep(i,pStartPos.x,pEndPos.x-pStartPos.x+1,
                                                    false,//don't insert charCR
                                                    false, //don't replace charCU
                              false //Strip Column Separator
                            );
                                sSelectedWithCR += sTemp + CR;
                                sSelectedWithSP += sTemp;
            }
            if (mnuCopy!=null)mnuCopy.setEnabled(true);
            if (jkbd.mCopy!=null){
              jkbd.mCopy.setEnabled(true);
                    jkbd.changeCopyImage(true);    //Change Icon "Copy"
            }
            bDragged=false;
            bPressed=false;
            return;
          }catch(Exception ex){
            System.err.println("An Exception has occurred in mouseRelease after dragging");
            System.err.println("PrintStackTrace is next:");
            ex.printStackTrace();
              }
          }
  }

  public void mouseEntered(MouseEvent mouseevent) {
  }

  public void mouseExited(MouseEvent mouseevent) {
  }

  /**
   * A double click sends ENTER through the keyboard frame.
   */
  public void mouseClicked(MouseEvent e) {
    if(e.getClickCount() == 2){
      jkbd.SendSingleByte( Const5250F.ENTER);
     }

  }

  /**
   * Keeps dPicSize in step with the panel and refits with bSafe false.
   */
  public void componentResized(ComponentEvent evt){
      if (dPicSize==null){
         dPicSize= GetPixelSize();
    }else{
       dPicSize.setSize(getSize());
    }
    ChangeFontSize(false); //For automation of application resize
  }

  public void componentMoved(ComponentEvent evt){}

  public void componentHidden(ComponentEvent evt){
    System.out.println("JDIsplay -> Component Hidden");
  }

  public void componentShown(ComponentEvent evt){ }

  /**
   *   Blink Char.
   */
  public void blinkAttTimer(AttrTimer t){
    // Per call: copies the blink phase, asks for a cursor paint when the cursor blinks, and under
    // the data lock looks for rows with blinking text; then repaints the cursor rectangle alone or
    // the whole panel and flips the phase.
    int iRet=0;
    boolean bCallRepaint=false;
    boolean bOnlyCursor=true;
    if(jkbd==null) return;
    if(grBlinkCursor==null){
      grBlinkCursor=getGraphics();
    }
    /**
     *   Blink attributes:
     */
    bBlinkAtt=bBlinkTimer;
    /**
     *   Blink cursor:
     */
    if(sessionParams.bBlinkCursor){
      bPaintOnlyCursor=true;
      bCallRepaint=true;
    }
    // If the lock fails nothing is repainted and the phase is not flipped this time.
    if(!JdspData.DataLock()) return;
    if(!bMorphScreen){
      for(iRet=0; iRet < dScrSize.height; iRet++){
        if(JdspData.unsafeGetUpdateBlinkString(iRet)){
          bCallRepaint=true;
          bPaintBlinkAttr=true;
          break;
        }
      }
    }
    JdspData.DataUnLock();
    if(bCallRepaint){
      // Without blinking rows only the cursor rectangle is repainted.
      if(!bPaintBlinkAttr && cursorRect!=null){
          repaint(cursorRect);
      }else{
        repaint();
      }
    }
    bBlinkTimer=!bBlinkTimer;
  }

  /**
   * Same cleanup as closeJTN5250.
   */
  public void dispose(){
    closeJTN5250();
  }

  public void setFocusFromTooltips(boolean bFocus){
    bFocusFromTooltip=bFocus;
  }
  //-- JTN5250Listener ------------------------------------------------------
  public boolean AddUser(JTN5250Listener j5250listener){
    // Returns true when the vector grew.
    int sizeBefore=UserV.size();
    UserV.addElement(j5250listener);
    if(UserV.size() > sizeBefore) return true;
    else return false;

  }

  /**
   * This display takes no hosts; AddHost, DataFromUser and DataFromHost all return false.
   */
  public boolean AddHost(JTN5250Listener j5250listener){
    return false;
  }

  public boolean DataFromUser(Object data){
    return false;
  }

  public boolean DataFromHost(Object data){
    return false;
  }

  /**
   *   Shows an image from images/viewer in a dialog.
   */
  public void showPictureFrame(String htmlFile){
    // Loads images/viewer/<name> from the applet code base into a non-modal 300x300 dialog owned
    // by the keyboard frame; PictureOnExit disposes it on close.
    String fileName="images/viewer/"+htmlFile;
    try{
      URL imageURL=new URL(sessionParams.applet.getCodeBase(),fileName);
      Image image=sessionParams.applet.getImage(imageURL);
      if(image==null){return;}
      JDialog f=new JDialog(jkbd,htmlFile,false);
      f.addWindowListener(new PictureOnExit(this));
      Picture picture=new Picture();
      f.getContentPane().add(picture);
      picture.setImage(image);
      picture.repaint(); //Image may not be done (image have to be loaded...)
      f.setSize(300,300);
      f.show();
      }catch(Exception e){
      e.printStackTrace();
    }
  }

  public void showImageFrame(String htmlFile){
    // Asks the applet context to show the file in a new window named "_blank".
    String fileName="images/viewer/"+htmlFile;
    try{
      sessionParams.applet.getAppletContext().showDocument(new URL(sessionParams.applet.getCodeBase(),fileName),"_blank");
    }catch(Exception e){
      e.printStackTrace();
        }
    }

  /**
   * Disposes the picture window on close; the display reference is kept but not used.
   */
  static class PictureOnExit extends WindowAdapter{
    final JDisplay display;
    PictureOnExit(JDisplay display){
      this.display=display;
    }

    public void windowClosing(WindowEvent we){
      we.getWindow().dispose();
    }
  }

  class MenuOnStopMacro implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      jkbd.stopMacro();
    }
  }

  class MenuOnPause implements ItemListener{
    public void itemStateChanged(ItemEvent evt){
      if(evt.getStateChange()== ItemEvent.SELECTED){
        jkbd.clickOnPause();
      }else{
        jkbd.clickOnPause1();
      }
    }
  }

  class MenuOnRecordMacro implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      jkbd.recordModeSet(true);
    }
  }

  /**
   * bVal true disables record and play and enables pause and stop; an empty play menu stays
   * disabled either way.
   */
  public void changeMenusStatus(boolean bVal){
    if(mRecordMacro!=null){
      mRecordMacro.setEnabled(!bVal);
      mPause.setEnabled(bVal);
      mStopMacro.setEnabled(bVal);
        }
    if(mPlayMacro!=null){
      if(mPlayMacro.getItemCount()==0){
        mPlayMacro.setEnabled(false);
      }else{
        mPlayMacro.setEnabled(!bVal);
            }
        }
  }

  public JMenu getPlayMacroMenu(){
    return mPlayMacro;
    }

  public JMenu getPlayCommonMenu(){
    return mPlayCommon;
    }

  class MenuOnPrtScr implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      jkbd.printScreen();
    }
  }

  class MenuOnExit implements ActionListener{
    public void actionPerformed(ActionEvent evt){
    if(jkbd!=null){
      jkbd.exitSession();}
    }
  }

  /**
   * Takes the keyboard reference first, because dispose (closeJTN5250) sets jkbd to null, then
   * closes through it.
   */
  static class CloseWin extends WindowAdapter{
    final JDisplay display;
    CloseWin(JDisplay display){
      this.display=display;
    }

    public void windowClosing(WindowEvent we){
      JKeyboard kbd=display.jkbd;
      display.dispose();
      kbd.closeJTN();
    }
  }

  class MenuOnDisplay implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      jkbd.runDisplayAttr();
    }
  }

  class MenuOnFontSelect implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      jkbd.runFontSelect();
    }
  }

  class MenuOnKeyboardMap implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      jkbd.runKeyboardMap();
    }
  }

  class MenuOnToolbarCust implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      jkbd.runCustomToolbar();
    }
  }

  /**
   * Opens the color chooser starting at attribute 0's background; a chosen color is applied to
   * attIdx, Cancel changes nothing.
   */
  class MenuOnSetBackColor implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      bIsBackColor=true;
      Color newColor=JColorChooser.showDialog(
          jkbd, "Choose Back Color",DspAttrib.getBackColor(0));
      if(newColor!=null){
        ApplyColor(newColor);
            }
        }

  }

  /**
   * Same as MenuOnSetBackColor for the foreground, starting at attribute 0's fore color.
   */
  class MenuOnSetForeColor implements ActionListener{
    public void actionPerformed(ActionEvent evt){
      bIsBackColor=false;
      Color newColor=JColorChooser.showDialog(
          jkbd, "Choose Fore Color",DspAttrib.getForeColor(0));
      if(newColor!=null){
        ApplyColor(newColor);
            }
  }
  }

    class MenuOnSetAttrib implements ItemListener{
    public void itemStateChanged(ItemEvent ie){
      setAttributes();
    }
  }

  /**
   * Indexes 7, 15, 23 and 31 disable and clear the fore color and the three check boxes; other
   * indexes enable them except on morph screens, where they also show unchecked.
   */
  public void setAttribMenus(int idx){
    if(mAttributes==null){
      return;
      }
    if(idx==7 || idx==15 || idx==23 || idx==31){
      mForeColor.setEnabled(false);
      mBlink.setEnabled(false);
      mColumnSep.setEnabled(false);
      mUnderline.setEnabled(false);
      mBlink.setState(false);
      mUnderline.setState(false);
      mColumnSep.setState(false);
    }else{
      mForeColor.setEnabled(true);
      /**
       *  The following menu items are disabled while a morph screen
       *  is shown:
       */
      mBlink.setEnabled(!bMorphScreen);
      mColumnSep.setEnabled(!bMorphScreen);
      mUnderline.setEnabled(!bMorphScreen);
      mBlink.setState(DspAttrib.isBlink(idx)&!bMorphScreen);
      mUnderline.setState(DspAttrib.isUnderline(idx)&!bMorphScreen);
      mColumnSep.setState(DspAttrib.isColumnSep(idx)&!bMorphScreen);
    }
  }

  /**
   * The next DrawBackgroundImage call reloads the picture.
   */
  public void resetBackImage(){
    imgGsBackImage=null;
  }

  /**
   * Clears every row's blink flag, then flags rows 0 to 27 where the strattr buffer holds 1 for
   * any of the 32 attributes whose profile entry blinks.
   */
  public void setBlinkAttributes(){
    for(int iRc=0;iRc<dScrSize.height;iRc++){
      JdspData.unsafeSetBlinkString(iRc,false);
    }
    for(int iRc=0; iRc < 28; iRc++){
      int jRc=0;
      for(jRc=0; jRc < 32; jRc++){
        if (JdspData.unsafeGetStrattrBuff(jRc,iRc)==(byte)1 && DspAttrib.isBlink(jRc)==true){
                                JdspData.unsafeSetBlinkString(iRc,true);
        }
      }
    }
  }

    /**
   *  Sets atributes and paints attibutes menu depending if colors are allowed
   *  to apply:
   */
  public void setAttributes(){
    // Turning blink on flags every row using attIdx; turning it off clears a row only if no other
    // attribute used on that row still blinks. Underline and column separator are then stored and
    // the profile applied through jkbd.
    boolean bBlinkStatus;
    bBlinkStatus=mBlink.getState();
    DspAttrib.setBlink(attIdx,bBlinkStatus);
    /**
     *  Set blinking of a string.
     */
    for(int iRc=0; iRc < 28; iRc++){
      if (JdspData.unsafeGetStrattrBuff(attIdx,iRc)==(byte)1 && bBlinkStatus){
        JdspData.unsafeSetBlinkString(iRc,true);
      }
      if (JdspData.unsafeGetStrattrBuff(attIdx,iRc)==(byte)1 && bBlinkStatus==false){
        int jRc=0;
        for(jRc=0; jRc < 32; jRc++){
          if (JdspData.unsafeGetStrattrBuff(jRc,iRc)==(byte)1 && DspAttrib.isBlink(jRc)==true){
            break;
          }
        }
        if(jRc==32){
          JdspData.unsafeSetBlinkString(iRc,false);
        }
      }
    }
    DspAttrib.setUnderline(attIdx,mUnderline.getState());
    DspAttrib.setColumnSep(attIdx,mColumnSep.getState());
    jkbd.ApplyProperties(DspAttrib,true);
  }

    /**
   *  Also sets the colors on the JForm, ActionForm... by jkbd:
   */
  public void ApplyColor(Color c){
    // Indexes 7, 15, 23 and 31 get the color as both back and fore color; others change only the
    // color selected by bIsBackColor.
    int attIdx=this.attIdx;
    if(attIdx==7 || attIdx==15 || attIdx==23 || attIdx==31){
      DspAttrib.setBackColor(attIdx,c);
      DspAttrib.setForeColor(attIdx,c);
    }else if(bIsBackColor){
      DspAttrib.setBackColor(attIdx,c);}
    else{
      DspAttrib.setForeColor(attIdx,c);
        }
    jkbd.ApplyProperties(DspAttrib,true);
  }

  /**
   * Like GetMousePosition but null for points left of or above the grid or past column 132 or row
   * 27; x 30 with offset 40 gives null.
   */
  private Point Pixel2Host(int x,int y){
    Point rPos=new Point(0,0);
    if(x-iX_offset>=0 && y-iY_offset>=0){
      rPos.x=(x-iX_offset)/iCellWidth;
      rPos.y=(y-iY_offset)/ (iCellHeight+iLineSpace);
      if(rPos.x<=132 && rPos.y<=27) return rPos;
    }
    return null;
  }

  public Point getPrevCursorPos(){
   return prevCursorPos;
  }

  /**
   * The next paintCursor will not erase an old cursor.
   */
  public void resetPrevCursorRect(){
    prevCursorRect=null;
  }

  /**
   * Returns the low-order byte of nInt, so 0x1234 gives 0x34.
   */
  private byte ConvertsIntToBytes(int nInt){
    byte[] abResult = new byte[4];

    abResult[0] = (byte)(nInt & 0x00FF);
    abResult[1] = (byte)((nInt & 0xFF00) >>8);
    abResult[2] = (byte)((nInt & 0xFF0000) >>16);
    abResult[3] = (byte)((nInt & 0xFF000000) >> 24);
    return abResult[0];
  }

  /**
   * Error when indicators 7 and 1 are both set and no system request is active.
   */
  private boolean isError(){
    if(JdspData.unsafeGetIndicator(7)){
      if(!isSysRequest() && JdspData.unsafeGetIndicator(1)){
      return true;
      }
    }
    return false;
  }

  /**
   * Only when no error text is set yet: deny codes -2 and -4 give DONT and WONT messages, other
   * codes none.
   */
  private void checkDenyCode(){
    if(sBoxError != null) return;
    byte bDenyCode = JdspData.getDenyCode();
    switch(bDenyCode){
        case -2: sBoxError = "DONT"+MSG_DENY_CODE;
                               break;
        case -4: sBoxError = "WONT"+MSG_DENY_CODE;
                               break;
    }
  }

  public byte getCharAtt(int iLine,int iCol){
    return JdspData.getCharAtt(iLine,iCol);
  }

  public boolean getIndicator(int iNum){
    boolean bError=false;
    bError=JdspData.getIndicator(iNum);
    return bError;
  }

  /**
   * Reads through the unsafe accessor without taking the data lock.
   */
  public Dimension GetScreenSize(){
    return JdspData.unsafeGetScreenSize();
  }

  public boolean isMAC(){
    return jkbd.bMAC;
  }

    /**
     * Draws one character per cell so each keeps its grid column; when the drawn character's width
     * differs from the cell, the next x adds half the difference, so cell 10 and a 6-pixel
     * character put the next one at iX + 10*(i+1) + 2.
     */
    public final void DrawReverseString(Graphics g, String s, int iX, int iY){
        int iCount = s.length();
        char[] chars = s.toCharArray();
        int iTempX = iX;
        for(int iIndex = 0; iIndex < iCount; iIndex++){
            g.drawChars(chars, iIndex, 1, iTempX, iY);
            int iCharWidth = fm.charWidth(chars[iIndex]);
            if(iCellWidth != iCharWidth && iCharWidth > 0){
                iTempX = iX +(iIndex+1) * iCellWidth + (iCellWidth-iCharWidth)/2;
        }else{
         iTempX = iX +(iIndex+1) * iCellWidth;
            }
        }
    }

  /**
   * @return boolean true when finished initiation
   */
  protected boolean initiated(){
    // True once the configuration was read and machine fonts were set; the first paint outside
    // Windows waits for it.
    if(!bGetMorphConf) return false;
    if(!bMachineDependedFont) return false;
    return true;
  }

  /**
   * Returns at once when jkbd is already null, so repeated calls do nothing; otherwise stops and
   * interrupts the blink timer, clears listeners, closes the hotspot objects, screen data and
   * profile, nulls references, and drops the shared repaint manager with the last instance.
   */
  public void closeJTN5250(){
    if(jkbd==null) return;
    if(BlinkAttTimer!=null){
      BlinkAttTimer.bSetPaint(false,true);
      BlinkAttTimer.bSetRun(false,true);
      BlinkAttTimer.interrupt();
      BlinkAttTimer=null;
        }
    if(UserV!=null){
      UserV.removeAllElements();
      UserV=null;
    }
    if (hsgr!= null) {
         hsgr.closeJTN5250();
         hsgr = null;
    }
    if (hsact != null) {
      hsact.closeJTN5250();
      hsact = null;
    }
    if (JdspData != null) {
      JdspData.finalizeJDisplayData();
      JdspData= null;
        }
    if (DspAttrib != null) {
      DspAttrib.finalizeDspAttrib();
      DspAttrib = null;
    }
    MGsgr=null;
    MGsact=null;
    DspAttrib=null;
    jkbd=null;
    gsgr=null;
    gsact=null;
    doublebuf=null;
    prevCursorRect=null;
    prevVerticalRuller.x=-1;
    prevHorizontalRuller=-1;
    cursorRect=null;
    iInstanceCount--;
    if(iInstanceCount==0){
      repaintManager=null;
    }
  }

}
