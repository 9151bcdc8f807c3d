/*
 * Presents a 5250 host display as a graphical form. It turns the display into analyzed controls,
 * lays them out in pixels, and draws panels, subfiles, buttons, hyperlinks and the live input
 * fields. getScreenData runs the AutomaticAnalyzer under its lock and keeps the raw result.
 * resizeScreen then turns that result into a pixel-sized ScreenGroup and collects input overlays
 * into vInputs. paintScreen draws the group and then every overlay, while paintChars and
 * getRpaintArea deal only with the overlay that a host update touches. Colours and action-control
 * styles come from a MorphCfgTree through getConfiguration, which needs setAnalyzer to have run
 * first because it ends by configuring the analyzer.
 */
package com.fenrelia.jtn5250.GUIExpress;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.MorphData.ButtonStyle;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphData.HyperlinkStyle;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.OnTheFly.AutomaticAnalyzer;
import com.fenrelia.jtn5250.OnTheFly.BaseItem;
import com.fenrelia.jtn5250.OnTheFly.ButtonControl;
import com.fenrelia.jtn5250.OnTheFly.Control;
import com.fenrelia.jtn5250.OnTheFly.Group;
import com.fenrelia.jtn5250.OnTheFly.InputControl;
import com.fenrelia.jtn5250.OnTheFly.InputItem;
import com.fenrelia.jtn5250.OnTheFly.MorphConst;
import com.fenrelia.jtn5250.OnTheFly.ScrId;
import com.fenrelia.jtn5250.OnTheFly.Screen;
import com.fenrelia.jtn5250.OnTheFly.ScreenGroup;
import com.fenrelia.jtn5250.OnTheFly.SubfileControl;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnuigs.JDisplay;
import com.fenrelia.jtn5250.jtnutil.JTNINIFile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Holds one display's painting state, shared by the synchronized entry points. user, gsac,
 * analyzer and MM_SSColors must all be set before painting or resizing, because those paths use
 * them without null checks.
 */
public class MMGraphics implements JTN5250Listener,GSGraphics
{
    /**
     * Pixel-laid-out control tree produced by resizeScreen and walked by paintScreen; a failed
     * resize replaces it with an empty group.
     */
    protected ScreenGroup _dataToPaint;
    /**
     * Raw analyzer result kept by getScreenData and fed to the analyzer's resizeScreen;
     * resetScreenData empties it.
     */
    protected Vector        _aaData;
    /**
     * Pixel size of the display, refreshed by getScreenData and resizeScreen; paintScreen fills
     * exactly this area with the background.
     */
    protected Dimension     dHostScreen;
    public    ScrId         screenIdManager;
    Integer     iExcludeMask;
    Dimension   dScreenSize;
    static    JTNINIFile styleSheetfile = null;
    MMColor MM_SSColors;
    /**
     * A single rectangle reused by getRpaintArea, so every caller gets the same object, holding
     * the last matched input's bounds.
     */
    public    Rectangle     rRepaint;
    /**
     * Input overlays painted last and repainted by paintChars; rebuilt from scratch on every
     * resizeScreen and cleared by resetScreenData.
     */
    Vector   vInputs;  //phisical Jtn5250 inputs
    /**
     * Set only when getScreenData succeeds; while false, paintScreen draws nothing.
     */
    boolean bNewData = false;
    MMAction gsac;
    AutomaticAnalyzer analyzer;
    public JDisplay user;
    final int PANEL_TOP_ADD    = 3;
    final int PANEL_BOTTOM_ADD = 7;
    final int LINE_WIDTH       = 2;
    Font userOriginalFont;
    /**
     * A Control that also carries the resolved background and text colours. Hidden subfile inputs
     * get the same Color object for both, which paintChars detects by reference comparison.
     */
    static class graphicInput extends Control
    {
        Color   cBack;
	    Color   cText;
	    boolean bRTL;
	    final   MMGraphics owner;
	    /**
	     * Bounds start at zero here; addSubfileInputs computes them afterwards with setParams from
	     * the subfile's font metrics.
	     */
	    graphicInput(MMGraphics graphics, BaseItem bi, Color b, Color t, MMFont f)
	    {
            owner = graphics;
	        setParams(0, 0, 0, 0);
	        setPosition(bi);
	        _font = f;
		    cBack = b;
		    cText = t;
		    bRTL = false;
	    }

	    /**
	     * Copies the pixel bounds and font of an already laid-out control, so the overlay covers
	     * exactly that control.
	     */
	    graphicInput(MMGraphics graphics, Control c, Color b, Color t)
        {
            owner = graphics;
            setParams(c.getLeft(), c.getTop(), c.getWidth(), c.getHeight());
            setPosition(c);
            _font = c.getFont();
            cBack = b;
            cText = t;
            bRTL = false;
        }

        protected void setRTL(boolean bRTL)
        {
            this.bRTL = bRTL;
        }



        protected boolean getRTL()
        {
            return bRTL;
        }
    }
    ;
    /**
     * When true, resizeScreen derives the cell size from the pixel area and the screen dimensions;
     * when false, it uses locationFontSize.
     */
    boolean locateByScreenSize = true;
    /**
     * Cell size used when not locating by screen size. A null value makes resizeScreen measure
     * locationFont lazily.
     */
    Dimension locationFontSize = new Dimension(7, 16);
    Font messageLineFont;
    ControlStyle  csButtonStyle;
    ControlStyle  csMenuStyle;
    ControlStyle  csSubfileOptStyle;
    private Control cCurrentlyHighlighted = null;
	MMFont locationFont;
    /**
     * The exclude mask starts at -1 and is replaced from the screen id table on each getScreenData
     * call.
     */
    public MMGraphics(){
        super();
        _dataToPaint  = new ScreenGroup(null);
        vInputs       = new Vector();
        dHostScreen   = new Dimension();
        bNewData      = false;
        rRepaint      = new Rectangle();
        // The screen id table is only loaded later, by setAnalyzer, from the applet's code base.
        screenIdManager = new ScrId("jmmexc.dat");
        iExcludeMask  = new Integer(-1);
    }


    /**
     * Loads the colour tables from the configuration into a fresh MMColor; every background and
     * foreground colour painted afterwards is read from this object.
     */
    public  void getColors(MorphCfgTree mmCfg)
    {
        try{// get colors from wga
        MM_SSColors = new MMColor();}
        catch(Exception e){}
        MM_SSColors.setSSColors(mmCfg);
    }


    //GS interface stuff
    public void DrawIndicatorsLine(JDisplay jdUser, Graphics gc)
    {
    }

    /**
     * The argument must be an MMAction or the cast throws; gsac builds the control tree's actions
     * in resizeScreen and resetScreenData.
     */
    public void setAction(GSAction gsAction)
    {
        gsac = (MMAction)gsAction;
    }

    /**
     * On session failure the current display is cleared and rebuilt through resetScreenData, using
     * the last display passed in.
     */
    public void SessionFailed()
    {
        resetScreenData(user);
    }


    /**
     * Finds the first overlay on the given line whose column range contains the column, treating
     * GetColumn()+GetColumnCount() as the exclusive end. An input at column 10 with 5 columns
     * matches columns 10 to 14 but not 15. If nothing matches, rRepaint keeps the bounds from the
     * previous call.
     */
    public synchronized Rectangle getRpaintArea(int column, int line,
                                               int columnCount, int lineCount)
    {

        for (int ii = 0; ii < vInputs.size(); ii++) {
            graphicInput gi = ((graphicInput) vInputs.elementAt(ii));
            if ((gi.GetLine() == line) &&
                (column < (gi.GetColumn() + gi.GetColumnCount())) &&
                (column >= gi.getColumn()))
            {
                rRepaint.setBounds((int) gi.getLeft(),
                                   (int) gi.getTop(), (int) gi.getWidth(),(int) gi.getHeight());
                break;
            }
        }
        return rRepaint;
    }

    /**
     * Returned as Object, so callers must cast to AutomaticAnalyzer.
     */
    public Object getAnalyzer()
    {
        return analyzer;
    }

    /**
     * Creates the analyzer with this object as its graphics partner and reads the screen id table
     * from the applet's code base. A read failure is only logged, so the manager keeps whatever
     * data it had.
     */
    public void setAnalyzer(Codepage codepage, JApplet applet)
    {
        analyzer = new AutomaticAnalyzer(codepage, true, this);
        try {
            screenIdManager.getData(applet.getCodeBase());
        }
        catch (Exception e) {
            System.err.println("MMGraphics: error in reading screen id table");
        }
    }

    /**
     * The listener hooks for adding a host or user and for pushing data do nothing and report
     * false; screen data is pulled through getScreenData.
     */
    public boolean  AddHost(JTN5250Listener obj){return false;}
    public boolean  AddUser(JTN5250Listener obj){return false;}
    public boolean  DataFromUser(Object data){return false;}
    public synchronized boolean  DataFromHost(Object data) {
        return false;
    }

    /**
     * Paints only after a successful getScreenData. It clears the background, walks the laid-out
     * group, draws every input overlay on top, and then puts the user's original font back.
     */
    public synchronized void paintScreen(Graphics gc)
    {
        if(!bNewData) {
            return;
        }
        // With no window values, the whole screen is one display area; otherwise the window
        // background fills everything and the window itself is drawn as a raised, bevelled panel.
        if(_dataToPaint.winValues==null)
        {
         user.setBackground( MM_SSColors.getDspBackColor());
         gc.setColor(MM_SSColors.getDspBackColor());
         gc.fillRect(0,0,dHostScreen.width, dHostScreen.height);
        }
        else
        {
            user.setBackground( MM_SSColors.getWinBackColor());
            gc.setColor(MM_SSColors.getWinBackColor());
            gc.fillRect(0,0,dHostScreen.width, dHostScreen.height);
            gc.setColor( MM_SSColors.getDspBackColor());
            Rectangle rectangle = new Rectangle((int)_dataToPaint.winValues._left,
                (int)_dataToPaint.winValues._top,
                (int)_dataToPaint.winValues._width,
                (int)_dataToPaint.winValues._height);
            // With a bevel of 6, a window at 40,30 sized 400x200 gets its inner fill at 46,36
            // sized 388x188, and the edges use brighter and darker shades of the display colour.
            paint3DRect(gc, rectangle, true, 6,
                        MM_SSColors.getDspBackColor());
        }
        // The user's font is captured on the first paint only, so later restores always return to
        // that first font.
        if(userOriginalFont==null)
        userOriginalFont = user.getCurrFont();
        while(_dataToPaint.hasMoreMembers())
            paint(gc, _dataToPaint.getNextMember());
        // here we paint jtn5250 merged inputs
        for(int ii=0; ii<vInputs.size(); ii++){
            paintInput( gc, (graphicInput)vInputs.elementAt(ii) );
        }
        // Control painting switches fonts on gc; this restores the captured font on a fresh
        // Graphics taken from the display.
        setFont(user.getGraphics(), userOriginalFont);
    }

   /**
    * Drops all screen data and asks gsac to rebuild from the empty group. The analyzer is reset
    * only if its lock is free at that moment; otherwise its structures are left as they are.
    */
   public void resetScreenData(JDisplay jdUser)
   {
       try{
       user = jdUser;
       vInputs.removeAllElements();
       if(_aaData!=null)
           _aaData.removeAllElements();
       _dataToPaint.removeGroup();
       if(analyzer.lock())
       {
           analyzer.resetDataStructures();
           analyzer.unlock();
       }
       gsac.BuildScreen( _dataToPaint );
       }catch(Exception e){System.out.println("MMGraphics.resetScreenData");analyzer.unlock();}
   }

    /**
     * Exclude masks are stored per display data by the screen id manager; getScreenData reads them
     * back on each analysis.
     */
    public void setExclude(JDisplay jdUser, Integer iExcludeMask)
    {
        screenIdManager.setExclude( jdUser.JdspData, iExcludeMask );
    }

    public Integer getExcludeMask(JDisplay jdUser)
    {
        return screenIdManager.getExcludeMask( jdUser.JdspData );
    }


    /**
     * Analyzes the current host display. bNewData is cleared first, so any early return leaves
     * paintScreen idle until a later call succeeds.
     */
    public synchronized boolean getScreenData(JDisplay jdUser)
    {
      user = jdUser;
      bNewData = false;
      dHostScreen.setSize(user.GetPixelSize());
      try{
          // If the analyzer is busy, it retries up to 20 times, 100 ms apart, which is about two
          // seconds, before giving up with false.
          if( !analyzer.lock() ){
            boolean bLock = false;
            int i=0;
            while( i<20 && !bLock ){
                Thread.currentThread().sleep(100);
                bLock = analyzer.lock();
                i++;
            }
            if( !bLock ){
                System.out.println("Cannot lock GUI analyzer for "+Thread.currentThread().getName());
                return false;
            }
          }
          // A display with no stored mask is analyzed with mask 255.
          iExcludeMask = screenIdManager.getExcludeMask( jdUser.JdspData );
          if(iExcludeMask == null)
            iExcludeMask = new Integer(255);
          Vector temp= analyzer.aaNoAdj( jdUser.JdspData,
            true, jdUser.getGraphics(), iExcludeMask);
          // An empty analysis counts as failure; the lock is released and the previous _aaData is
          // kept.
          if(temp.size()==0){
              analyzer.unlock();
              return false;
          }
          // A shallow copy of the vector is kept, so clearing _aaData in resetScreenData does not
          // empty the vector the analyzer returned.
          _aaData = (Vector)temp.clone();
          analyzer.unlock(); //end of shared zone
      }
      catch(Exception e)
      {
         // On error the screen is rebuilt empty. The unlock here follows the one inside
         // resetScreenData, so the lock is released even if the reset itself threw first.
         resetScreenData(jdUser);
         analyzer.unlock();
         System.err.println("Exception occured at MMGraphics.getScreenData");
         e.printStackTrace();
         return false;
      }
      System.gc();
      bNewData = true;
      return true;
    }

    /**
     * Lays out the last analysis in pixels for the display's current size and rebuilds the input
     * overlays. It relies on a prior successful getScreenData for _aaData.
     */
    public synchronized boolean resizeScreen(JDisplay jdUser, boolean bSetBuffers)
    {
        user = jdUser;
        dHostScreen.setSize(jdUser.GetPixelSize());
        try {
            vInputs.removeAllElements();
            FontMetrics fm = user.getFontMetrics();

            dScreenSize = new Dimension();
            // The usable area is the pixel size minus 25 in height and 8 in width. With 648x505
            // pixels and an 80x24 screen, dScreenSize is 640x480 and the integer-divided cell size
            // is 8x20.
            dScreenSize.height = user.GetPixelSize().height - 25;
            dScreenSize.width = user.GetPixelSize().width - 8;

            Dimension fontSize;
            if(locateByScreenSize)
              fontSize = new Dimension(
                dScreenSize.width / user.GetScreenSize().width,
                dScreenSize.height / user.GetScreenSize().height);
            else                           //locate by a given font.
            {
                // locationFontSize is null only when getConfiguration ran before a display was
                // attached, so it is measured here on first use and then reused.
                if(locationFontSize == null)
                {
                    fm = user.getGraphics().getFontMetrics(locationFont);
                    locationFontSize = new Dimension(fm.charWidth('p'),
                            fm.getHeight());
                }
                fontSize = locationFontSize;
            }
            // Unlike getScreenData, there is no retry: a busy analyzer makes the resize fail at
            // once and leaves the old layout in place.
            if( !analyzer.lock() )
                return false;
            analyzer.setAdjustmentParams(fontSize, dScreenSize, 4, 10);
            userOriginalFont = user.getFont();
            ScreenGroup temp = analyzer.resizeScreen(jdUser.JdspData, _aaData,
                user.getGraphics(), bSetBuffers);
            analyzer.unlock(); //end of shared zone
            // Cloning detaches the painted tree from the object the analyzer returned, so the
            // analyzer can reuse its own result afterwards.
            _dataToPaint = (ScreenGroup)temp.clone();
            // Actions are bound to the new tree before the overlays are collected, and both happen
            // before any repaint uses _dataToPaint.
            gsac.BuildScreen( _dataToPaint );
            //should only be inputs under hyperlinks and subfiles.
            //they will be shown above the hyperlink
            while(_dataToPaint.hasMoreMembers())
                setInputs(_dataToPaint.getNextMember());
            return true;
        }
        catch (Exception e) {
            // On failure the tree is replaced with an empty group and the display is rebuilt
            // empty, so a later paint shows no stale controls.
            _dataToPaint = new ScreenGroup(null);
            analyzer.unlock();
            resetScreenData(user);
            System.err.println("Error in MMGraphics.ResizeScreen");
            return false;
        }
    }

    /**
     * Creates one overlay per non-bypass input of a subfile and positions it on the subfile's
     * character grid.
     */
    void addSubfileInputs(SubfileControl subfile)
    {
        Vector vSubfileColumns = new Vector();
        FontMetrics fm = user.getFontMetrics(subfile.getFont());
        // Walks the subfile's columns through getNextColumn until a column falls outside the
        // subfile or is not positive.
        for(int iSubfileColumn = subfile.getColumn(); iSubfileColumn>0 &&
            iSubfileColumn< subfile.getColumn()+subfile.getColumnCount();
            iSubfileColumn = subfile.getNextColumn(iSubfileColumn) )
        {
            vSubfileColumns.addElement(new Integer(iSubfileColumn));
        }
        while(subfile.hasMoreInputs())
        {
            // Bypass inputs are skipped without being fetched; only the others are taken with
            // getNextInput.
            if(subfile.isNextInputBypass())
                continue;
            InputItem input = (InputItem)subfile.getNextInput();
            graphicInput gi;
            Color cInput = MM_SSColors.getSubBackColor(4,
                                       input.getHostColorIndex() );
            // Hidden inputs are painted with text and background in one colour, so their content
            // cannot be seen.
            if(subfile.isNextInputHidden())
                gi = new graphicInput(this, input, cInput, cInput, subfile.getFont());
            else
                gi = new graphicInput(this, input,cInput,
                              MM_SSColors.getSubForeColor(4,
                                    input.getHostColorIndex()), subfile.getFont());
            // The position is an offset from the subfile origin in cells. With the subfile at left
            // 10, column 5, a 7-pixel 'p' width and an input at column 12, the overlay's left is
            // 10 + 7*7 = 59; its width is its column count times 7.
            gi.setParams( subfile.getLeft()+
                          (gi.GetColumn()-subfile.getColumn())* fm.charWidth('p'),
                          subfile.getTop()+(gi.GetLine()-subfile.GetLine())*
                                              fm.getHeight(),
                          gi.GetColumnCount()*fm.charWidth('p'),
                          fm.getHeight());

            vInputs.addElement( gi );
        }
    }


    /**
     * Turns a laid-out control into an overlay with the host-attribute colours. The control must
     * be an InputControl or the cast throws, and bypass fields get no overlay.
     */
    void addToInputs(Control data)
    {
        InputControl ic = (InputControl)data;
        if(ic.isBypass()) return;
        Color cBack = MM_SSColors.getBackColor(4, ic.iGetHostColorIndex(), false );
        Color cText = MM_SSColors.getColor(4, ((InputControl)data).isHidden(),
                                               ic.iGetHostColorIndex());
        vInputs.addElement( new graphicInput(this, data, cBack, cText) );
        ( (graphicInput)vInputs.lastElement()).setRTL( ic.isRTL() );//right to left direction
    }

    /**
     * Draws a subfile as a grid with a tinted header, per-column text, border and rule lines, and
     * separators between columns that hold no input. The input overlays are painted over it later
     * by paintScreen.
     */
    void paintSubfile(Graphics gc, SubfileControl subfile)
    {
        FontMetrics fm = user.getFontMetrics(subfile.getFont());
        //init data
        int iHeaderLine  = (int)subfile.getTop()+subfile.getHeaderCount()*fm.getHeight();
        int iTop         = (int)subfile.getTop();
        int iLeft        = (int)subfile.getLeft();
        int iRight       = (int)subfile.getRight();
        int iMaxTextWidth = user.GetScreenSize().width;
        int iBottom = iTop+subfile.getLineCount()*fm.getHeight()+1;
        setFont(gc, subfile.getFont());
        //check if there is a header. if so color his background
        if(subfile.getHeaderCount()>0)
        {
            gc.setColor(MM_SSColors.getSubBackColor(0, -1));
            //color the control rectangle (not only the text field)
            gc.fillRect(iLeft, iTop, iRight-iLeft, iHeaderLine-iTop);
        }
        gc.setColor( MM_SSColors.getBackColor(7,getHostColor(subfile),
                                             false));
        // The body is filled once with the subfile colour; the later per-character painting and
        // the input overlays cover parts of it.
        gc.fillRect(iLeft,iHeaderLine,iRight-iLeft,  //color the whole rectangle. we will later
                    iBottom-iHeaderLine+1);               //correct it in case of a field
        for(int iSubfileColumn = subfile.GetColumn(); iSubfileColumn>=0 &&
                   iSubfileColumn< subfile.GetColumn()+subfile.GetColumnCount();
                                  iSubfileColumn = subfile.getNextColumn(iSubfileColumn))
        {
            //fill background of each column with the proper color
            //get content of each cell and print as string
            gc.setColor( MM_SSColors.getBackColor(7,getHostColor(subfile),
                                             false));

            int iCol1 = (int)subfile.getLeft()+
                  (iSubfileColumn-subfile.GetColumn())*fm.charWidth('p');
            int iCol2 = (int)subfile.getLeft()+
                  (subfile.getNextColumn(iSubfileColumn)-subfile.GetColumn())*
                           fm.charWidth('p');
            int iPaintColumn = (int)subfile.getLeft()+
                  (iSubfileColumn-subfile.GetColumn())*fm.charWidth('p');
            // A next column that does not move right, or that lands past the right edge, is
            // clamped to the subfile's right edge.
            if(iCol2<=iCol1 || iCol2> (int)subfile.getRight()) iCol2 = (int)subfile.getRight();
            // The text width is the distance to the next column. For column 30 and a next column
            // of 5, it becomes column + count + 1 - 30, which is 16 for a subfile at column 5 with
            // 40 columns. It is then cut to the screen width, and columns left with zero or
            // negative width are skipped.
            int iTextWidth = subfile.getNextColumn(iSubfileColumn) - iSubfileColumn ;
            if(iTextWidth<0){
                iTextWidth = subfile.GetColumn()+subfile.GetColumnCount()+1 - iSubfileColumn;
            }
            if(iSubfileColumn+iTextWidth>iMaxTextWidth){
                iTextWidth = iMaxTextWidth - iSubfileColumn;
            }
            if( iTextWidth <= 0 ){
                continue;
            }
            gc.setColor( MM_SSColors.getSubForeColor(0, -1));
            // Header text is drawn row by row; the baseline of row i sits at top + i * height -
            // descent.
            for(int iLine = subfile.getLine(),i=1; iLine<subfile.getLine()+subfile.getHeaderCount();i++,iLine++)
            {
                String columnString = user.getMMScreenText( iLine, iSubfileColumn, iTextWidth);
                DrawString(fm, gc, columnString, iPaintColumn+2, (int)subfile.getTop()+i*fm.getHeight()-fm.getDescent());
            }

            // Data rows are drawn either in one foreground colour or character by character with
            // the host attribute colours, depending on the colour configuration.
            for(int iLine = subfile.getLine()+subfile.getHeaderCount(),i=1; iLine<subfile.getLine()+subfile.getLineCount();i++,iLine++){
                if( !MM_SSColors.doTrnaslateSubfileColor() ){
                    gc.setColor( MM_SSColors.getForeColor( 7, -1));
                    String s = user.getMMScreenText( iLine, iSubfileColumn, iTextWidth);
                    // Characters whose attribute is non-display are blanked before drawing, so
                    // hidden host data does not appear in the grid.
                    char chars[] = s.toCharArray();
                    for(int j=0; j<chars.length; j++)
                    {
                        if( Screen.isNonDisplay(user.getCharAtt(iLine, iSubfileColumn+j)) )
                            chars[j] = ' ';
                    }
                    String columnString = new String(chars);
                    DrawString(fm, gc, columnString, iPaintColumn+2, iHeaderLine+i*fm.getHeight()-fm.getDescent());
                }
                else{
                    translateSubfileDataColors(iLine, iSubfileColumn, iTextWidth, iPaintColumn, iHeaderLine+i*fm.getHeight(), gc, fm);
                }

            }
        }
        //draw Header Lines and Field lines
        gc.setColor( MM_SSColors.getBackColor(7,getHostColor(subfile),
                                         false));

        // The top border is drawn first; the loop then draws a rule at the header line and after
        // every getFoldCount() data lines until iBottom.
        gc.fill3DRect(iLeft, iTop-1, iRight-iLeft, 2 ,true);
        for(int iTop1=iHeaderLine; iTop1<=iBottom; iTop1+= fm.getHeight()*subfile.getFoldCount() ){
            gc.fill3DRect(iLeft, iTop1-1, iRight-iLeft, 2 ,true);
        }
        // The left and right borders span from one pixel above the top to iBottom.
        gc.fill3DRect(iLeft, iTop-1, 2, iBottom-iTop+1 ,true);
        gc.fill3DRect(iRight, iTop-1, 2, iBottom-iTop+1 ,true);
        //now color over to become input
        for(int iSubfileColumn = subfile.GetColumn(); iSubfileColumn>=0 &&
                   iSubfileColumn< subfile.GetColumn()+subfile.GetColumnCount();
                                  iSubfileColumn = subfile.getNextColumn(iSubfileColumn))
        {
            int iCol1 = (int)subfile.getLeft()+
                  (iSubfileColumn-subfile.GetColumn())*fm.charWidth('p');
            int iCol2 = (int)subfile.getLeft()+
                  (subfile.getNextColumn(iSubfileColumn)-subfile.GetColumn())*
                           fm.charWidth('p');

            if(!subfile.isInputFieldInRang(iSubfileColumn,
                      subfile.getNextColumn(iSubfileColumn) ))
                {
                // A separator that would fall before its column or at or past the right edge ends
                // the whole method, so no later separators are drawn.
                if( iCol2<iCol1 || iCol2>=iRight) return;
                    gc.fill3DRect(iCol2,iHeaderLine,
                                         2,   //one space width
                            iBottom-iHeaderLine+1, true);
           }
        }
    }

    /**
     * Paints one subfile cell range one character at a time. It looks the colours up again only
     * when the host attribute changes, and advances x by each character's measured width.
     */
    void translateSubfileDataColors(int iLine, int iCol, int iColCount, int iPaintCol, int iTop, Graphics gc, FontMetrics fm){
        int iHostColor = getHostColor(iLine, iCol);
        Color cBack, cFore;
        cBack = MM_SSColors.getBackColor(7,iHostColor,
                               false);
        cFore = MM_SSColors.getForeColor(7,iHostColor);
        int iLeft = iPaintCol;
        for(int i=0; i<iColCount; i++)
        {
            //don't check for double color bytes...
            int iNewHostColor = getHostColor(iLine, i+iCol);
            if(iNewHostColor!=iHostColor)
            {
                iHostColor = iNewHostColor;
                cBack = MM_SSColors.getBackColor(7,
                                                 iHostColor,
                                                 false);
                cFore = MM_SSColors.getForeColor(7, iHostColor);
            }
            String currChar = user.getMMScreenText(iLine, i+iCol, 1);
            int iCharWidth = fm.stringWidth(currChar);
            gc.setColor(cBack);
            // iTop is the row's bottom edge here, so the cell background spans one full font
            // height above it.
            gc.fillRect(iLeft, iTop-fm.getHeight(), iCharWidth, fm.getHeight());
            gc.setColor(cFore);
            DrawString(fm, gc, currChar, iLeft, iTop-fm.getDescent());
            iLeft+=iCharWidth;
        }
    }
    /**
     * Control type 7 is drawn as a subfile, type 4 draws nothing here because input overlays are
     * painted later, and every other type goes to paintControl.
     */
    void paint(Graphics gc, Control data)
    {
       int iControlType = data.getControlType();
       switch( iControlType )
       {
         case 7:
            paintSubfile(gc, (SubfileControl)data);
         break;
         case 4:
         break;
         default:
            paintControl(gc, data, false, false);
       }
    }

    /**
     * A type-10 group with members is first drawn as a panel, then each member is painted in
     * order.
     */
    void paint(Graphics gc, Group root)
    {
       if( root.getControlType()== 10 &&
          root.memberCount()>0) paintPanel(root, gc);
       for(int iCount = 0; iCount < root.memberCount(); iCount++)
       {
         paint(gc, root.getMember(iCount));
       }
    }

    /**
     * The host colour index is the attribute at the control's first cell minus 32. A null control
     * yields 0.
     */
    int getHostColor(Control c)
    {
        if(c == null) return 0;
        else{
        int iCol = c.GetColumn();
        int iLine = c.GetLine();
        return user.getCharAtt(iLine, iCol) - 32;
    }
    }

    int getHostColor(int iLine, int iCol){
        return user.getCharAtt(iLine, iCol) - 32;
    }

    /**
     * Types 1, 2 and 9 are drawn by drawActionControl using their configured style. Other controls
     * get a background fill and their caption, drawn right-aligned when it contains Hebrew
     * characters.
     */
    public void paintControl(Graphics gc, Object cData, boolean bMouseOver, boolean bPress)
    {
        boolean _deb = false;
        try{
        int iControlType = ( (Control)cData).getControlType();
        if (iControlType == 1
           || iControlType == 2
           || iControlType == 9)
        {
            drawActionControl(gc,cData,bMouseOver,bPress);
            return;
        }
        Rectangle rRect = new Rectangle(
           (int) ( (Control)cData).getLeft(), (int) ( (Control)cData).getTop(),
                                            (int) ( (Control)cData).getWidth(),
                                                                                       (int) ( (Control)cData).
                                                                                       getHeight());
        int iBottom = (int) ( (Control)cData).getBottom();
        Color cBackColor = MM_SSColors.getBackColor(iControlType,
          getHostColor( (Control) cData), ( (Control) cData)._font.bTransparent);
        // A null background means transparent: only the caption is drawn over what is already
        // there.
        if (cBackColor != null) //transparent color
        {
              gc.setColor(cBackColor);
              // Types other than 3, 5 and 6 get a bevelled fill that is raised normally and sunken
              // when pressed, and the caption is moved 2 pixels right to clear the bevel.
              if(iControlType!=3 &&
                 iControlType!=5 &&
                 iControlType!=6)
              {
                gc.fill3DRect(rRect.x, rRect.y, rRect.width, rRect.height, !bPress);
                rRect.x += 2;
              }
              else gc.fillRect(rRect.x, rRect.y, rRect.width, rRect.height);
        }
        gc.setColor( MM_SSColors.getForeColor(iControlType,
                                                   getHostColor( (Control) cData)));
        FontMetrics fm = user.getFontMetrics(((Control)cData).getFont());

        setFont(gc, ((Control)cData).getFont());

        String sCaption = ( (Control) cData).getCaption();
        if (Screen.isHebrewChars(sCaption.toCharArray()))
        {
            DrawReverseString(fm, gc, sCaption, rRect);
        }
        else
        {
            DrawString(fm, gc, sCaption, rRect.x, iBottom - fm.getDescent()); //in case of padding
        }
        }catch(Exception e){
            System.err.println("MMGraphics.paintControl");
        }
    }

    /**
     * Chooses the style for types 1, 2 and 9 and draws the control as a button or as hyperlink
     * text, with variants for mouse-over and press. Other types, or a missing style, draw nothing.
     */
    private void drawActionControl(Graphics g, Object cData, boolean bMouseOver, boolean bPress){

        Color cBackColor=null;
        Color cForeColor=null;
        FontMetrics fm=null;
        ControlStyle style=null;
        int iControlType = ((Control)cData).getControlType();
        switch(iControlType){
           case 1:
             style = csMenuStyle; break;
           case 2:
             style = csButtonStyle; break;
           case 9:
             style = csSubfileOptStyle; break;
            default: break;
        }
        if(style == null){ return;}
        ButtonControl button;
        // Controls that are not ButtonControl give a null button, which just rules out the image
        // path below.
        try{
        button = (ButtonControl)cData;
        } catch (Exception e)
        {
            button = null;
        }
        int iLeft       = (int)((Control)cData).getLeft();
        int iTop        = (int)((Control)cData).getTop();
        int iRight      = (int)((Control)cData).getRight();
        int iBottom     = (int)((Control)cData).getBottom();
        if(style instanceof ButtonStyle)
        {
            fm = user.getFontMetrics(((Control)cData).getFont());
            setFont(g, ((Control)cData).getFont());
            // The 3D style always draws a bevel, sunken when pressed and raised otherwise, in the
            // control's background colour.
            if(style.getStyle() == ButtonStyle.BUTTON_STYLE_3D ) {
                cBackColor = MM_SSColors.getBackColor(iControlType,
                            getHostColor((Control) cData),
                            ((Control)cData)._font.bTransparent);
                if (cBackColor != null) {
                    g.setColor(cBackColor);
                }
                if(bPress==true)
                    draw3DRectangle(g,iLeft,iTop,
                        iRight-iLeft,iBottom-iTop, false);
                else{
                    draw3DRectangle(g,iLeft,iTop,
                        iRight-iLeft,iBottom-iTop, true);
                }
            }else{//Active button
                g.setColor(MM_SSColors.getBackColor(10, -1,false));
                if(bPress==true)
                    draw3DRectangle(g,iLeft,iTop,
                        iRight-iLeft,iBottom-iTop, false);
                else
                    if(bMouseOver)
                    {
                        draw3DRectangle(g,iLeft,iTop,
                            iRight-iLeft,iBottom-iTop, true);
                    }
                    else
                    {
                        g.fillRect(iLeft, iTop, iRight-iLeft+3, iBottom-iTop+3);
                    }
            }
            iLeft += 2;
            g.setColor( MM_SSColors.getForeColor(iControlType,
                                                        getHostColor((Control) cData)));
            // A configured picture is scaled into the button with a 2-pixel margin on each side.
            // Without one, the caption is drawn, right-aligned when it has Hebrew characters.
            try{ //get the image and try to paint it
                if(button!=null && button._buttonParams.picParams!=null &&
                    button._buttonParams.picParams.image!=null)
                {
                     g.drawImage( button._buttonParams.picParams.image, iLeft, iTop+2,
                             (int)button.getWidth()-4, (int)button.getHeight()-4, user);
                 }
                else
                {    //paint button text
                      String sCaption = ( (Control) cData).getCaption();
                      if (Screen.isHebrewChars(sCaption.toCharArray()))
                      {
                        Rectangle rRect = new Rectangle(iLeft,  iTop,
                           (int) ( (Control)cData).getWidth()-fm.charWidth('p'), (int) ( (Control)cData).getHeight());
                        DrawReverseString(fm, g, sCaption, rRect);
                      }
                      else
                        DrawString(fm, g,  sCaption, iLeft, iBottom - fm.getDescent()); //in case of padding
                }
           }catch(Exception e){
          // If drawing the image or the styled caption throws, the plain caption is drawn instead.
          DrawString(fm, g,  ((Control)cData).getCaption(),
                                             iLeft, iBottom -fm.getDescent());
        }
      }else if(style instanceof HyperlinkStyle){//else if Hyperlink button style
         if(button!=null && button._buttonParams.picParams!=null
            && button._buttonParams.picParams.image!=null)
         {
             g.setColor(MM_SSColors.getBackColor(10, -1,false));
             if(bMouseOver)
             {
                   draw3DRectangle(g,iLeft,iTop,
                      iRight-iLeft,iBottom-iTop, true);
             }
             else
             {
                 g.fillRect(iLeft, iTop, iRight-iLeft+3, iBottom-iTop+3);
             }
             //paint the image for the button
             g.drawImage( button._buttonParams.picParams.image, iLeft+2, iTop+2,
                             (int)button.getWidth()-4, (int)button.getHeight()-4, user);
         }
         else{
             //Make Hyperlink look like an href.
             if(bMouseOver)
             {
                    cForeColor = ((HyperlinkStyle)style).getHighlightColor();
                    switch(((HyperlinkStyle)style).getHighlightStyle()){
                        case HyperlinkStyle.HIGHLIGHT_STYLE_RAISED:
                            if(bPress)
                                drawInsertedText(g,cData,cForeColor);
                            else
                                drawRaisedText(g,cData,cForeColor);
                            break;
                        case HyperlinkStyle.HIGHLIGHT_STYLE_INSERTED:
                                drawInsertedText(g,cData,cForeColor);
                            break;
                        case HyperlinkStyle.HIGHLIGHT_STYLE_FLAT:
                            if(bPress)
                                drawInsertedText(g,cData,cForeColor);
                            else
                                drawFlatText(g,cData,cForeColor);
                            break;
                        default:
                            break;
                        }
                    }
                    else
                    {
                        cForeColor = MM_SSColors.getForeColor(iControlType, getHostColor((Control)cData));
                        switch(((HyperlinkStyle)style).getTextStyle()){
                        case HyperlinkStyle.TEXT_STYLE_RAISED:
                            drawRaisedText(g,cData,cForeColor);
                            break;
                        case HyperlinkStyle.TEXT_STYLE_INSERTED:
                            drawInsertedText(g,cData,cForeColor);
                            break;
                        case HyperlinkStyle.TEXT_STYLE_FLAT:
                            drawFlatText(g,cData,cForeColor);
                            break;
                        default:
                            break;
                        }
                    }
         }//end else if hyperlink button style
        }//end else if Button or Hyperlink style
    }

    /**
     * Fills the rectangle in the current colour and then draws edge lines. Raised uses white top
     * and left edges with darker bottom and right edges; sunken reverses them with a doubly
     * darkened top and left.
     */
    private void draw3DRectangle(Graphics g,
                                 int iTopX, int iTopY,
                                 int iWidth, int iHeight,
                                 boolean bRaised)
    {
        // The fill colour is copied before any setColor, because the edge shades are derived from
        // it.
        Color backColor = new Color(g.getColor().getRGB());
        g.fillRect(iTopX,iTopY,iWidth,iHeight);
        if(bRaised)
        {
                g.setColor(Color.white);
                g.drawLine(iTopX,iTopY,iTopX+iWidth,iTopY);
                g.drawLine(iTopX,iTopY,iTopX,iTopY+iHeight);
                g.setColor( backColor.darker());
                g.drawLine(iTopX,iTopY+iHeight,iTopX+iWidth,iTopY+iHeight);
                g.drawLine(iTopX+iWidth,iTopY,iTopX+iWidth,iTopY+iHeight);
        }
        else{
                g.setColor( backColor.darker().darker());
                g.drawLine(iTopX,iTopY,iTopX+iWidth,iTopY);
                g.drawLine(iTopX,iTopY,iTopX,iTopY+iHeight);
                g.setColor(Color.white);
                g.drawLine(iTopX,iTopY+iHeight,iTopX+iWidth,iTopY+iHeight);
                g.drawLine(iTopX+iWidth,iTopY,iTopX+iWidth,iTopY+iHeight);
        }
    }
    /**
     * Clears the control area, then draws a white copy of the caption one pixel up and left, and
     * the coloured caption over it, giving a raised look.
     */
    private void drawRaisedText(Graphics g, Object cData, Color color){
        FontMetrics fm=null;
        int iLeft        = (int)((Control)cData).getLeft();
        int iTop         = (int)((Control)cData).getTop();
        int iRight       = (int)((Control)cData).getRight();
        int iBottom      = (int)((Control)cData).getBottom();
        fm = user.getFontMetrics(((Control)cData).getFont());
        setFont(g, ((Control)cData).getFont());
        g.setColor(MM_SSColors.getBackColor(10, -1,false));
        g.fillRect(iLeft+1, iTop+1, iRight-iLeft, iBottom-iTop+3);
        g.setColor(Color.white);
        DrawString(fm, g,  ((Control)cData).getCaption(),
                                         iLeft-1, iBottom-1 -fm.getDescent());
        g.setColor(color);
        DrawString(fm, g,  ((Control)cData).getCaption(),
                                         iLeft, iBottom-fm.getDescent());
    }
    /**
     * Same as drawRaisedText, but the white copy is offset one pixel down and right, giving an
     * inserted look.
     */
    private void drawInsertedText(Graphics g, Object cData, Color color){
        FontMetrics fm=null;
        int iLeft        = (int)((Control)cData).getLeft();
        int iTop         = (int)((Control)cData).getTop();
        int iRight       = (int)((Control)cData).getRight();
        int iBottom      = (int)((Control)cData).getBottom();
        fm = user.getFontMetrics(((Control)cData).getFont());
        setFont(g, ((Control)cData).getFont());
        g.setColor(MM_SSColors.getBackColor(10, -1,false));
        g.fillRect(iLeft-1, iTop-1, iRight-iLeft, iBottom-iTop+3);
        g.setColor(Color.white);
        DrawString(fm, g,  ((Control)cData).getCaption(),
                                         iLeft+1, iBottom+1 -fm.getDescent());
        g.setColor(color);
        DrawString(fm, g,  ((Control)cData).getCaption(),
                                         iLeft, iBottom-fm.getDescent());
    }
    /**
     * Two offset fills clear the area that a raised or inserted shadow could have used, so
     * switching to flat leaves no white copy behind.
     */
    private void drawFlatText(Graphics g, Object cData, Color color){
        FontMetrics fm=null;
        int iLeft        = (int)((Control)cData).getLeft();
        int iTop         = (int)((Control)cData).getTop();
        int iRight       = (int)((Control)cData).getRight();
        int iBottom      = (int)((Control)cData).getBottom();
        fm = user.getFontMetrics(((Control)cData).getFont());
        setFont(g, ((Control)cData).getFont());

        g.setColor(MM_SSColors.getBackColor(10, -1,false));
        g.fillRect(iLeft-1, iTop-1, iRight-iLeft, iBottom-iTop+3);
        g.fillRect(iLeft+1, iTop+1, iRight-iLeft, iBottom-iTop+3);
        g.setColor(color);
        DrawString(fm, g,  ((Control)cData).getCaption(),
                                         iLeft, iBottom-fm.getDescent());
    }



    /**
     * Repaints the overlay covering the changed cells. If the previous cursor sat inside that
     * field, the display's stored cursor rectangle is reset.
     */
    public synchronized void paintChars(Graphics gc, int iLine, int iColumn,
                                        int iLength)
    {
        // The position is cloned so that the shift by one in each axis does not alter the
        // display's own point.
        Point pCursorPos = (Point)user.getPrevCursorPos().clone();
                  pCursorPos.x--;
                  pCursorPos.y--;

     try{

      for(int ii=0; ii<vInputs.size(); ii++)
      {
         graphicInput gi = ((graphicInput)vInputs.elementAt(ii));

         if( gi.GetLine() == iLine )
         {
            int iLastCol = gi.GetColumn()+gi.GetColumnCount();
            if( iColumn<iLastCol && iColumn>=gi.getColumn() )
            {
               // Hidden subfile inputs share one Color object for text and background, so this
               // reference test skips them; other inputs are compared by object identity as well.
               if(gi.cBack!=gi.cText)//Invisible
               {
                 paintInput(gc, gi);
                 //cursor is in overwrite mode and changing over it
                 if(iLine==pCursorPos.y && pCursorPos.x<iLastCol
                                        && pCursorPos.x>=gi.getColumn() )
                    user.resetPrevCursorRect();
               }
            }
         }
      }
     }catch(Exception e){System.err.println("Error: MMGraphics.paintChars");}
    }


    /*
        Paint a 3d rectangle or "bezel" for a button or slider.
        @param     gc     The graphics context to use for painting.
        @param     r      The bounding rectangle of the area to paint.
        @param     raised Is the area raised.
        @param     bevel_width Bevel thickness in pixels.
        @param     c      Base color of the area to paint.
    */
    public void paint3DRect(Graphics gc, Rectangle r, boolean raised,
                            int bevel_width, Color c) {

            // Paint inside.
            gc.setColor(c);
            // Fills the inside first, inset by the bevel on every side. A 100x50 rectangle at 0,0
            // with bevel 6 gets its inner fill at 6,6 sized 88x38.
            gc.fillRect(r.x + bevel_width, r.y + bevel_width,
                    r.width - 2*bevel_width,
                    r.height - 2*bevel_width);

            // Paint bright edge.
            if (raised)
                gc.setColor (c.brighter());
            else
                gc.setColor (c.darker());
            // Top and right edge.
            gc.fillRect (r.x, r.y, r.width, bevel_width);
            // The bright edge, when raised, covers the top strip and the right strip; the dark
            // edge, when raised, covers the left and bottom strips.
            gc.fillRect (r.x + r.width - bevel_width, r.y, bevel_width, r.height);

            // Paint dark edge.
            if (raised)
                gc.setColor (c.darker());
            else
                gc.setColor (c.brighter());
            // Bottom and left edge.
            gc.fillRect (r.x, r.y + bevel_width, bevel_width,
                         r.height-bevel_width );
            gc.fillRect (r.x, r.y + r.height - bevel_width,
                         r.width - bevel_width, bevel_width);
            // corner triangles
            int[] iXcoor = new int[3];
            int[] iYcoor = new int[3];
            // Two triangles fill the top-left and bottom-right corners with the dark colour, so
            // the corners are split diagonally between the two shades.
            iXcoor[0] = r.x;
            iXcoor[1] = r.x + bevel_width;
            iXcoor[2] = r.x;
            iYcoor[0] = r.y;
            iYcoor[1] = r.y + bevel_width;
            iYcoor[2] = r.y + bevel_width;

            gc.fillPolygon (iXcoor, iYcoor, 3);
            iXcoor[0] = r.x + r.width - bevel_width;
            iXcoor[1] = r.x + r.width;
            iXcoor[2] = r.x + r.width - bevel_width;
            iYcoor[0] = r.y + r.height - bevel_width;
            iYcoor[1] = r.y + r.height;
            iYcoor[2] = r.y + r.height;
            gc.fillPolygon (iXcoor, iYcoor, 3);
    }

    /**
     * Draws a raised panel behind a group, one pixel wider and two pixels taller than its bounds,
     * in the background colour for type 10.
     */
    public void paintPanel(Group root, Graphics gc){
        int iLeft   = (int)root.getLeft();
        int iTop    = (int)root.getTop();
        int iRight  = (int)root.getRight();
        int iBottom = (int)root.getBottom();
        gc.setColor(MM_SSColors.getBackColor(10,getHostColor(root), false));
        gc.fill3DRect(iLeft, iTop, iRight-iLeft+1, iBottom-iTop+2 ,true);
    }

    /**
     * Sets the font only when it differs, which avoids needless font switches; a null font is
     * logged and ignored.
     */
    public void setFont(Graphics g, Font f)
    {
        if(f==null)
        {
            System.err.println("MMGraphics: null font");
            return;
        }
        try{
            if( !g.getFont().equals(f) ) g.setFont(f);
        }catch(Exception e){System.err.println("MMGraphics: Setfont error, "+f.toString());};
    }


    /**
     * Draws one overlay from the display's current text at the input's position, so the user's
     * typing shows on the graphical form.
     */
    public void paintInput(Graphics gc, graphicInput input)
   {
      Rectangle rRect =
         new Rectangle( (int)input.getLeft(), (int)input.getTop(),
                        (int)input.getWidth(), (int)input.getHeight() );
      String screenText =
         user.getMMScreenText(input.getLine(), input.getColumn(), input.getColumnCount());
      FontMetrics fm = user.getFontMetrics(input.getFont());
      setFont(gc, input.getFont());
      gc.setColor(input.cBack);
      // The background is inset one pixel at the top and bottom, so the gray outline drawn last
      // stays visible.
      gc.fillRect(rRect.x, rRect.y+1, rRect.width, rRect.height-2);
      gc.setColor(input.cText);
      if( //if is a Hebrew string
         Screen.isHebrewChars(screenText.toCharArray()) || input.getRTL() )
         DrawReverseString(fm, gc, screenText, rRect);
      else
         gc.drawString(screenText, rRect.x,rRect.y+rRect.height-fm.getDescent());
      gc.setColor(Color.gray);
      gc.drawRect(rRect.x, rRect.y, rRect.width, rRect.height);
   }

    //Must be seperated from paint procedures
    void setInputs(Group root)
    {
        // setInputs is called with a boolean test here, so the Control overload runs for each
        // member; the first member it rejects stops the scan.
        for(int iCount = 0; iCount < root.memberCount(); iCount++)
            if(!setInputs(root.getMember(iCount)))break;
    }
    /**
     * Type 4 adds one overlay, type 7 adds its subfile inputs, and type 3 is passed over; for any
     * other type it returns false and ends the caller's scan.
     */
    boolean setInputs(Control control)
    {
        if(control.getControlType()==4){
            addToInputs(control);
            return true;
        }
        else if(control.getControlType()==7){
            addSubfileInputs((SubfileControl)control);
            return true;
        }
        else if(control.getControlType()==3 ) return true;
        return false;
    }


    /**
     * Loads colours, the message-line font, the layout mode and the action styles, then passes the
     * configuration to the analyzer. That last step requires that setAnalyzer has already run.
     */
    public synchronized boolean getConfiguration(MorphCfgTree mmCfg)
    {
        getColors(mmCfg);
        try{
            // If the font node is missing or unreadable, a bold 12-point Helvetica is used
            // instead.
            messageLineFont=MMFont.getMMFont(
                mmCfg.getNode(new int[]{0,0,2,0}).getNodeData().getValues());
        }catch(Exception e){
            messageLineFont = new Font("Helvetica", Font.BOLD, 12);
        }
        try{
            // Looks among the children of node {0,1} for the one named "Arrange elements"; if none
            // exists, the parent node itself is read below.
            MyTreeNode node = mmCfg.getNode(new int[]{0,1});
            for(int i=0; i<node.vChilds.size(); i++)
            {
                if(((MyTreeNode)node.vChilds.elementAt(i)).sText.equals("Arrange elements"))
                {
                    node = (MyTreeNode)node.vChilds.elementAt(i);
                    break;
                }
            }
            // The fifth value of that node selects the mode: "WindowSize" means locate by screen
            // size, and any other value means locate by the font described on the same node.
            if(((String)node.getNodeData().getValues().elementAt(4)).equals(
                "WindowSize"))
            {
                locateByScreenSize = true;
            }
            else locateByScreenSize = false;
            if(!locateByScreenSize)
            {
                locationFont = MMFont.getMMFont(node.getNodeData().getValues());
                // Without a display, there are no metrics to measure, so the size is left null for
                // resizeScreen to compute later.
                if(user==null)locationFontSize = null;
                else{
                    FontMetrics fm = user.getGraphics().getFontMetrics(locationFont);
                    locationFontSize = new Dimension(fm.charWidth('p'), fm.getHeight());
                }

            }
        }
        catch(Exception e)
        {
            // Any failure falls back to screen-size layout with the default 7x16 cell.
            locateByScreenSize = true;
            locationFontSize = new Dimension(7, 16);
        }
        setActionControlsStyles(mmCfg);
        return analyzer.getConfiguration(mmCfg);
    }


/**
 * Menus, function keys and subfile option fields each read the "Design" node under the first child
 * of their section. A missing section or child throws, because there is no guard here.
 */
public void setActionControlsStyles(MorphCfgTree mmCfgTree)
{
  MyTreeNode node = null;
  //menu
  node = (MyTreeNode)mmCfgTree.getRoot().vChilds.elementAt(MorphConst.CHILD_MENUS);
  node = (MyTreeNode)node.vChilds.elementAt(0);
  node = node.getNodeByName("Design");// the "Design" node
  csMenuStyle = getStyle(node);
  //button
  node = (MyTreeNode)mmCfgTree.getRoot().vChilds.elementAt(MorphConst.CHILD_FUNC_KEYS);
  node = (MyTreeNode)node.vChilds.elementAt(0);
  node = node.getNodeByName("Design");// the "Design" node
  csButtonStyle = getStyle(node);
  //subfile option field
  node = (MyTreeNode)mmCfgTree.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE_OPT);
  node = (MyTreeNode)node.vChilds.elementAt(0);
  node = node.getNodeByName("Design");// the "Design" node
  csSubfileOptStyle = getStyle(node);

}

/**
 * Returns the node's configured style, or a new default ButtonStyle when the node or its style is
 * absent, so the three action styles are never null after setActionControlsStyles.
 */
private ControlStyle getStyle(MyTreeNode node)
{
    ControlStyle style=null;
    if(node!=null)
        style = node.getNodeData().getControlStyle();
    if(style!=null)return style;
    // if no style was set the default is button style.
    style = new ButtonStyle();
    return style;
}

/**
 * Gives the style for types 1, 2 and 9, matching drawActionControl's choice, and null for any
 * other type.
 */
public Object getControlStyle(int controlType)
{
    switch(controlType){
           case 1:
             return csMenuStyle;
           case 2:
             return csButtonStyle;
           case 9:
             return csSubfileOptStyle;
            default: break;
    }
    return null;
}


   /**
    * Draws the string right-aligned inside r, placing characters from the last to the first, each
    * to the left of the previous one. For "AB" with 7-pixel characters and r spanning x 10 to 60,
    * B lands at 53 and A at 46; the baseline is one pixel above the descent.
    */
   public final void DrawReverseString( FontMetrics fm, Graphics g, String s, Rectangle r )
   {
      int iIncWidth     = 0;
      int iCount        = s.length();
      int iRight        = r.x + r.width;
      int iY            = r.y + r.height - fm.getDescent()-1;

      char[] chars      = s.toCharArray();
      for( int iIndex = iCount-1; iIndex>=0; iIndex-- )
      {
	 iIncWidth          += fm.charWidth( s.charAt( iIndex ) );
	 g.drawChars( chars, iIndex, 1, iRight-iIncWidth, iY );
      }
   } // end of DrawReverseString


   /**
    * Draws one character at a time, advancing by each character's own width from the metrics, so
    * spacing follows fm even if g has a different font.
    */
   public final void DrawString( FontMetrics fm, Graphics g, String s, int x, int y )
   {
       int iIncWidth = 0;
       int iCount    = s.length();
       for( int iIndex = 0; iIndex<iCount; iIndex++ )
       {
           g.drawChars( s.toCharArray(), iIndex, 1, x+iIncWidth, y );
           iIncWidth += fm.charWidth( s.charAt( iIndex ) );
       }
   }


   /**
    * Nothing is released when the session closes.
    */
   public void closeJTN5250() {}

}
