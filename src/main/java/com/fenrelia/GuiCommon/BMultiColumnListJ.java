/*
 * Displays a scrollable table of row objects as a Swing panel with a column header, and lets the
 * user select rows, resize columns, sort by a column and scroll column text sideways with header
 * arrows. Each paint redraws header and visible rows into an offscreen image, which is then drawn
 * shifted left by the horizontal scroll value. Cell text, colours and ordering come from a
 * BSortableItem, which is the list itself unless replaced; its defaults treat each row as a String
 * array. User actions reach a single registered BMultiColumnListListenerJ through small protected
 * hook methods. setHeader must run before rows are added, and setBounds before anything is laid
 * out, because it derives the header height, arrow sizes and scrollbar placement from the font
 * metrics.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class BMultiColumnListJ extends JPanel implements AdjustmentListener, BSortableItem{
    // Included constants
    protected static final int MAX_ARROW_HEIGHT = 13;
    /**
     * Pixel gap kept between a column edge, its header arrow and the header text.
     */
    protected static final int ARROW_OFFSET = 2;

    // Header and data instance variables
    protected String saTitles[];
    /**
     * Pixel boundaries of the columns, one more entry than there are titles: entry i is the left
     * edge of column i and the last entry is the total width of all columns.
     */
    protected int iaColumnLeft[];
    /**
     * Number of leading characters hidden in each column, changed by the header arrows; zero shows
     * text from its start.
     */
    protected int iaColumnOffset[];
    protected boolean blAdjustable;
    protected boolean blGrid;
    /**
     * Row objects in display order; quickSort reorders this vector in place.
     */
    protected Vector vItems;
    /**
     * Header band height, set by calcSize to the font height plus 4; rows start below it.
     */
    protected int iTitleHeight;
    /**
     * Measures columnsFont. It stays null when the constructor gets a null parent, and calcSize,
     * pageSize and the mouse row maths read it without a check, so they need a non-null parent.
     */
    public FontMetrics fnm;

    // Instance variables for resizing columns
    protected int iColDrag;
    /**
     * Selected row index, or -1 when nothing is selected.
     */
    protected int iSelRow;

    // Scrollbars
    public JScrollBar sbVert;
    /**
     * Not added to the panel and sized with zero height; only its value is used, as the pixel
     * offset applied to the image and to mouse x coordinates.
     */
    public JScrollBar sbHoriz;

    // Arrows in the header
    protected int iArrowHeight;
    protected int iArrowWidth;
    /**
     * Triangles hit-tested by the mouse handlers and filled by fillImage, one per column, rebuilt
     * by computeArrows whenever boundaries or the header height change.
     */
    protected Polygon paLeftArrows[];
    protected Polygon paRightArrows[];

    // Image used to draw the text
    protected Image imageList;

    // Variables for sorting
    protected boolean blSorting;
    /**
     * Column the rows were last sorted by, or -1; sort skips a request for this same column.
     */
    public int iSortedColumn;

    /**
     * Narrowest width a column drag may leave. With header arrows 7 pixels wide it is 2 + 2 * (7 +
     * 2 + 1) = 22 plus the width of "W..", room for two arrows and a truncated title.
     */
    public int iMinColumnWidth;
    /**
     * Drawing width without the vertical scrollbar; iHeight is the full inner height, header
     * included. Both are -1 until calcSize runs.
     */
    public int iWidth;
    public int iHeight;
    public boolean bPaintSelectedRow = true;
    public boolean bShowVerticalScroll = true;

    protected BMultiColumnListListenerJ listener;
    /**
     * Supplies cell text, colours and comparisons; defaults to this list.
     */
    protected BSortableItem sortable;
    protected boolean bHeaderArrows;
    /**
     * When true, fillImage ignores the custom header colours and uses the system control colours.
     */
    private boolean bUseSystemColors;                                                               
    private Color colorHeaderCustom;
    private Color colorHeaderTextCustom;
    
    /**
     * Flags per column; a set flag stops its left boundary from being dragged. Recreated, all
     * false, by setHeader.
     */
    public boolean[] blaUnmoveableColumns;
    
    /**
     * Set by a right-click release on a row so that paintComponent reports the click after the new
     * selection is drawn.
     */
    protected boolean bFromRightClick = false;
    /**
     * Pending right-click position, with the horizontal scroll offset already added; -1 means none
     * pending.
     */
    protected int x = -1;
    protected int y = -1;	
    
    protected boolean blEnabled = true;
    /**
     * Font for cell text and the font fnm measures; header text is drawn in the image's default
     * font.
     */
    public Font columnsFont = new Font("Courier New", Font.PLAIN, 12); 

    /**
     * Sets up state, the scrollbars and listeners, and resolves font metrics from the parent when
     * one is given.
     */
    public BMultiColumnListJ(Container ctnParent) {
        super();
        bUseSystemColors = false;
        colorHeaderCustom = Color.white;
        colorHeaderTextCustom = GuiDefines.clrTitle;
        // Display related initializations
        blAdjustable = true;
        blGrid = false;
        blEnabled = true;
        iColDrag = -1;
        iSelRow = -1;
        iWidth  = -1;
        iHeight = -1;

        // Starts with no capacity and grows by five slots at a time.
        vItems = new Vector( 0, 5 );  // Capacity growth = 5;
        
        blSorting = false;
        iSortedColumn = -1;
        
        // Initialize the layout manager and scrollbars
        setLayout( null );
        // With no layout manager, calcSize places the vertical scrollbar by hand on each
        // setBounds.
        sbVert = new JScrollBar( JScrollBar.VERTICAL );
        add( sbVert );
        // Created without being added to the panel; see sbHoriz.
        sbHoriz = new JScrollBar( JScrollBar.HORIZONTAL );
        sbVert.addAdjustmentListener( this );
        sbHoriz.addAdjustmentListener( this );

        // Set up listeners for this component
        addMouseListener( new InnerMouseAdapter(this) );
        addMouseMotionListener( new InnerMouseMotionAdapter(this) );
        addKeyListener( new InnerKeyAdapter(this) );
        addFocusListener( new InnerFocusAdapter(this) );
        
        // Makes the list its own default sortable so the String array defaults apply until
        // addBSortableItem replaces them.
        addBSortableItem( this );

        // Set up font measuring utilities
        if (ctnParent != null) {
            // A parent that is not a Window is replaced by whatever window Useful.getParentWindow
            // returns; if that is null, toolkit metrics are used.
            if (!(ctnParent instanceof Window))
                ctnParent = Useful.getParentWindow(ctnParent);
                
            if (ctnParent == null) 
            	fnm = Toolkit.getDefaultToolkit().getFontMetrics(columnsFont);
            else {
	            // getGraphics returns null until a component is displayable, so the code falls
	            // back to the parent's graphics and then to toolkit metrics.
	            if (ctnParent.getGraphics() == null)
	            	if (ctnParent.getParent() == null || ctnParent.getParent().getGraphics() == null)
	            		fnm = Toolkit.getDefaultToolkit().getFontMetrics(columnsFont);
	            	else
	            		fnm = ctnParent.getParent().getGraphics().getFontMetrics(columnsFont);
	            else
	            	fnm = ctnParent.getGraphics().getFontMetrics(columnsFont);
            }
        }    
        
        // Header arrows default to on; the two-argument constructor overrides this before any
        // layout runs.
        bHeaderArrows = true;
    }

    /**
     * Same as the one-argument constructor but lets the caller turn the header arrows off.
     */
    public BMultiColumnListJ(Container ctnParent, boolean bHeaderArrows) {
        this(ctnParent);
        this.bHeaderArrows = bHeaderArrows;
        bUseSystemColors = false;
        colorHeaderCustom = Color.white;
        colorHeaderTextCustom = GuiDefines.clrTitle;
    }
    
    /**
     * Holds one listener; a second call replaces the first.
     */
    public void addBMultiColumnListListener(BMultiColumnListListenerJ l) {
        listener = l;
    }
    
    /**
     * Replaces the text, colour and comparison source used for every row.
     */
    public void addBSortableItem(BSortableItem s) {
        sortable = s;
    }
    
    /**
     * Defines the columns and resets every per-column state: scroll offsets go to zero, unmoveable
     * flags clear, arrows and scrollbars are recomputed and the image is dropped. Item methods
     * return early while no header exists, so this must come first; arrows computed here use the
     * current iTitleHeight, which is 0 until calcSize runs and recomputes them.
     */
    public void setHeader( String[] saTitles, int[] iaWidths ) {
        this.saTitles = new String[ saTitles.length ];
        for ( int i=0; i < saTitles.length; i++ ) {
            this.saTitles[i] = saTitles[i];
        }
        // iaWidths must hold at least one width per title; for two titles with widths 50 and 80
        // the boundaries become 0, 50, 130.
        iaColumnLeft = new int[ saTitles.length + 1 ];
        iaColumnOffset = new int[ saTitles.length ];
        calcColumnLeftCoordinates( iaWidths );
        
        blaUnmoveableColumns = new boolean[saTitles.length];
	    for (int i= 0; i < blaUnmoveableColumns.length; i++)
	       	blaUnmoveableColumns[i] = false;
        
        paLeftArrows  = new Polygon[ saTitles.length ];
        paRightArrows = new Polygon[ saTitles.length ];
        computeArrows();
        
        computeScrollbar();

        // Forces paintComponent to create an image sized to the new total column width.
        imageList = null;

        // Repainting is skipped until metrics exist, since drawing depends on them.
        if ( fnm != null )
            repaint();
    }

    /** Listener inner class.  Used to repaint the List
     *  whenever the component gains or loses focus.
     */
    static class InnerFocusAdapter extends FocusAdapter {
        final BMultiColumnListJ list;

        InnerFocusAdapter(BMultiColumnListJ j) {
            list = j;
        }

        /**
         * Repainting lets fillImage add or drop the focus outline on the selected row.
         */
        public void focusGained( FocusEvent e ) {
            list.repaint();
        }

        public void focusLost( FocusEvent e ) {
            list.repaint();
        }
    }

    /** Listener inner class.  Handles column resizing and
     *  row selection.
     */
    static class InnerMouseAdapter extends MouseAdapter {
        final BMultiColumnListJ list;

        InnerMouseAdapter(BMultiColumnListJ j) {
            list = j;
        }

        /**
         * Handles left-button presses only; the mask test checks one bit, so modifier keys may be
         * held.
         */
        public void mousePressed( MouseEvent e ) {
            if (list.blEnabled)
            	if ( list.saTitles != null && (e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK )
            	{
		            // Converts to image coordinates, in which column boundaries and arrow polygons
		            // are stored.
		            int x = e.getX() + list.sbHoriz.getValue();
		            int y = e.getY();
		            int row = 0;
		
		            // A press anywhere ends any earlier drag before deciding whether a new one
		            // starts.
		            list.iColDrag = -1;
	
		            // User is in the header (column resize)
		            if ( y < list.iTitleHeight ) {
		                // Header hits are tested column by column: a boundary within 2 pixels
		                // comes first, then the two arrows, then the column body for sorting.
		                for ( int i=0; i < list.saTitles.length; i++ ) {
		                    // Boundary i is the left edge of column i; skipping i = 0 keeps the
		                    // list's own left edge fixed, and setAdjustable(false) turns off every
		                    // boundary.
		                    if ( i > 0 && list.blAdjustable   // Resize feature
	                            && Math.abs( list.iaColumnLeft[i] - x ) < 3 ) {
		                        if (!list.blaUnmoveableColumns[i])
		                        	list.iColDrag = i;
		                    }else {
		                        // Handle mouse press inside the header's scroll arrows
		                        if (list.paLeftArrows[i].getBounds().contains(x,y) && list.bHeaderArrows ) {
		                            // The left arrow shows one more leading character and stops at
		                            // zero.
		                            if ( list.iaColumnOffset[i] > 0 )
		                                list.iaColumnOffset[i]--;
		                            list.repaint();
		                            break;
		                        }else
		                        if (list.paRightArrows[i].getBounds().contains(x,y) && list.bHeaderArrows ) {
		                            // The right arrow has no upper bound; once the offset reaches
		                            // a cell's text length fillImage draws that cell empty.
		                            ++list.iaColumnOffset[i];
		                            list.repaint();
		                            break;
		                        }else {
		                            // Handle mouse press inside for sort
		                            if ( x > list.iaColumnLeft[i]+ 3 && x < list.iaColumnLeft[i+1]- 3 ) {
		                                // The press must be more than 3 pixels inside both column
		                                // edges; sort does nothing unless sorting is enabled or
		                                // when this column is already the sorted one.
		                                list.sort(i);
		                                list.repaint();
		                                break;
		                            }
		                        }
		                    }
		                }
	
		            // User is within the list (item selection)
		            } else {
		                // Example: with a 19-pixel header, 15-pixel rows and the list scrolled to
		                // row 3, a press at y = 50 gives (50 - 19) / 15 + 3 = 5.
		                row = ( y - list.iTitleHeight ) / list.fnm.getHeight()
		                                        + list.sbVert.getValue();
		                // Presses below the last row leave the selection unchanged.
		                if ( row < list.vItems.size() ) {
		                    list.iSelRow = row;
		                    list.rowSelectedInList();
		                    list.repaint();
		                    // A click count of 2 reports a double click; any other count reports a
		                    // single click.
		                    list.mouseLeftClicked( e.getClickCount() );
		                }
		            }
            	}
        }

        public void mouseReleased( MouseEvent e ) {
	        // Right clicks count only when the modifiers equal the right-button mask exactly, so a
	        // right click with a modifier key held is ignored.
	        if (list.blEnabled)
	        	if ( e.getModifiers() == MouseEvent.BUTTON3_MASK ) {
		            // Stored in the list's fields rather than locals because paintComponent
		            // reports them later.
		            list.x = e.getX() + list.sbHoriz.getValue();
		            list.y = e.getY();
		            int row;
		
		            list.iColDrag = -1;
	
		            // Right clicks in the header are ignored
		            if ( list.y < list.iTitleHeight)
	            	{
		            } else {
		                // Same row arithmetic as a left press.
		                row = ( list.y - list.iTitleHeight ) / list.fnm.getHeight()
		                        + list.sbVert.getValue();
		                if ( row < list.vItems.size() ) // User right-clicked on a row in the list
		                {
		                    list.iSelRow = row;
		                    list.rowSelectedInList();
		                    // The listener is told on the next paint, after the selection
		                    // highlight is drawn.
		                    list.bFromRightClick = true;
		   	                list.repaint();
		                }
		            }
		        }
        }
    }

    /** Listener inner class.  Used to resize columns (if necessary),
     *  and to set the cursor to an appropriate shape.
     */
    static class InnerMouseMotionAdapter extends MouseMotionAdapter {
        final BMultiColumnListJ list;

        InnerMouseMotionAdapter(BMultiColumnListJ j) {
            list = j;
        }

        /**
         * Moves only the dragged boundary, so the two columns beside it trade width and the total
         * width stays the same.
         */
        public void mouseDragged( MouseEvent e ) {
	        if (list.blEnabled) {
	            if ( list.saTitles != null ) {
	                int x = e.getX() + list.sbHoriz.getValue();
	                // Both neighbouring columns must stay wider than iMinColumnWidth. Example:
	                // neighbours at 50 and 130 with a minimum of 30 allow x from 81 to 99.
	                // iColDrag is at least 1 when set, so iColDrag - 1 is a real column.
	                if ( list.iColDrag != -1 && x > list.iaColumnLeft[list.iColDrag-1] + list.iMinColumnWidth
	                        && x < list.iaColumnLeft[list.iColDrag+1] - list.iMinColumnWidth ) {
	                    list.iaColumnLeft[list.iColDrag] = x;
	                    list.computeArrows();
	                    list.repaint();
	                }
	            }
            }
        }

        /**
         * Picks the cursor: resize over a boundary, hand over an arrow that would act, default
         * elsewhere.
         */
        public void mouseMoved( MouseEvent e ) {
        	boolean blResizeCursor = false;
        	boolean blHandCursor = false;
	        if (list.blEnabled) { 
	            if ( list.saTitles != null ) {
	                int x = e.getX() + list.sbHoriz.getValue();
	                int y = e.getY();
	                if ( y < list.iTitleHeight ) {
	                    for ( int i=0; i < list.saTitles.length; i++ ) {
	                        if (i > 0 && list.blAdjustable && Math.abs(list.iaColumnLeft[i] - x) < 3) {
	                            blResizeCursor = true;
	                            break;
	                        }
	                        else {
	                            // The left arrow gets the hand only when its column is already
	                            // scrolled, matching the floor of zero on a press.
	                            if (list.paLeftArrows[i].getBounds().contains(x,y) && list.iaColumnOffset[i]> 0 ) {
	                                blHandCursor = true;
	                                break;
	                            }
	                            else if (list.paRightArrows[i].getBounds().contains(x,y) && list.bHeaderArrows ) {
	                                blHandCursor = true;
	                                break;
	                            }
	                        }
	                    }
	                }
	            }
	            // The cursor is updated only while enabled, so a disabled list keeps its last
	            // cursor.
	            if ( blResizeCursor ) 
	            {
					list.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
	            }else if ( blHandCursor ) 
	            {
	                list.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	            }else{
	            	list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            }
	        }
        }
    }
    
    /** Listener method.  Used to determine when the list has been scrolled so it can be repainted.
     */
    public void adjustmentValueChanged( AdjustmentEvent e ) {
        // Any scroll on either bar needs a redraw, since the image is shifted and the visible rows
        // change.
        if ( e.getAdjustable() == sbVert || e.getAdjustable() == sbHoriz )
            repaint();
    }

    /** Listener inner class.
     */
    static class InnerKeyAdapter extends KeyAdapter {
        final BMultiColumnListJ list;

        InnerKeyAdapter(BMultiColumnListJ j) {
            list = j;
        }

        /**
         * Selection keys move iSelRow freely and leave clamping and scrolling to
         * updateSelectedRow, so Up on row 0 stays at 0 and Down on the last row stays there.
         */
        public void keyPressed( KeyEvent e ) {
            int iCode = e.getKeyCode();
            int iLeft;

            // Up arrow
            if ( iCode == 38 ) {
                list.iSelRow--;
                list.updateSelectedRow();
            }

            // Down arrow
            else if ( iCode == 40 ) {
                list.iSelRow++;
                list.updateSelectedRow();
            }

            // Page Up
            else if ( iCode == 33 ) {
                // The block increment equals the visible row count set by computeScrollbar, so
                // these keys move one page.
                list.iSelRow -= list.sbVert.getBlockIncrement();
                list.updateSelectedRow();
            }

            // Page Down
            else if ( iCode == 34 ) {
                list.iSelRow += list.sbVert.getBlockIncrement();
                list.updateSelectedRow();
            }

            // Home
            else if ( iCode == 36 ) {
                list.iSelRow = 0;
                list.updateSelectedRow();
            }

            // End
            else if ( iCode == 35 ) {
                // On an empty list this gives -1, which updateSelectedRow keeps as no selection.
                list.iSelRow = list.vItems.size()-1;
                list.updateSelectedRow();
            }

            // Left arrow (horizontal scroll)
            else if ( iCode == 37 ) {
                // Horizontal keys move the pixel offset by the unit increment, clamped to the
                // bar's range, and change no selection.
                iLeft = list.sbHoriz.getValue() - list.sbHoriz.getUnitIncrement();
                if ( iLeft < list.sbHoriz.getMinimum() )
                    iLeft = list.sbHoriz.getMinimum();
                list.sbHoriz.setValue( iLeft );
                list.repaint();
            }

            // Right arrow (horizontal scroll)
            else if ( iCode == 39 ) {
                iLeft = list.sbHoriz.getValue() + list.sbHoriz.getUnitIncrement();
                if ( iLeft > list.sbHoriz.getMaximum() )
                    iLeft = list.sbHoriz.getMaximum();
                list.sbHoriz.setValue( iLeft );
                list.repaint();
            } else if (iCode == 10)
                list.enterClicked();
        }
    }

    /**
     * Each move or resize recomputes sizes, scrollbars and the image.
     */
    public void setBounds( int x, int y, int width, int height ) {
        super.setBounds( x, y, width, height );
        calcSize();
    }

    /**
     * Derives header height, arrow size, minimum column width and scrollbar placement from fnm and
     * the current bounds; requires fnm to be set.
     */
    protected void calcSize() {
        int iScrollbarWidth;
        int iScrollbarHeight;
        Insets in;
        int nw,nh;

        // Four pixels of padding around the header text.
        iTitleHeight = fnm.getHeight() + 4;
        // Calculate arrow polygon dimensions
        iArrowHeight = iTitleHeight - 5;
        // Example: a 15-pixel font gives a 19-pixel header and 14, capped at 13; a 12-pixel font
        // gives 11, already odd; a 13-pixel font gives 12, raised to 13.
        if ( iArrowHeight < MAX_ARROW_HEIGHT ) {
            if ( iArrowHeight / 2 * 2 == iArrowHeight )
                iArrowHeight += 1;
        } else
            iArrowHeight = MAX_ARROW_HEIGHT;
        // Half the height rounded up, so a 13-pixel arrow is 7 pixels wide.
        iArrowWidth = ( iArrowHeight + 1 ) / 2;
        // Rebuilt here because the polygons depend on the header height just computed.
        computeArrows();

        // Calculate the minimum allowable column width
        if (bHeaderArrows) 
            iMinColumnWidth = ARROW_OFFSET + 2 * ( iArrowWidth + ARROW_OFFSET + 1 ) +
                            fnm.stringWidth( "W.." );
          else
            iMinColumnWidth = ARROW_OFFSET + 3 + fnm.stringWidth( "W.." );

        nw = getBounds().width;
        nh = getBounds().height;
        // The vertical bar's space is reserved even when it is hidden.
        iScrollbarWidth = sbVert.getMinimumSize().width;
        // The horizontal bar gets no height, so rows may use the full inner height.
        iScrollbarHeight = 0; // No horizontal scrollbar

        in = getInsets();

        // Subtracts the fixed 2-pixel insets from getInsets on each side.
        iWidth  = nw - iScrollbarWidth - ( in.left + in.right );
        iHeight = nh - iScrollbarHeight - ( in.top + in.bottom );

        // A hidden bar is given zero size just past the right edge instead of being removed.
        if (bShowVerticalScroll)
        	sbVert.setBounds( iWidth+in.left, in.top, iScrollbarWidth, iHeight );
        else
           	sbVert.setBounds( iWidth+in.left+iScrollbarWidth, in.top, 0, 0 );
       	
        sbHoriz.setBounds( in.left, iHeight+in.top, iWidth, iScrollbarHeight );
        computeScrollbar();

        // Dropped so paintComponent builds an image matching the new size.
        imageList = null;

        repaint();
    }

    /**
     * Ignored before setHeader. When nothing was selected the first row becomes selected and the
     * listener hears of it.
     */
    public void addItem(Object oItem) {
        if (saTitles == null)
            return;
            
        vItems.addElement(oItem);
        computeScrollbar();
        if (iSelRow == -1 && vItems.size() > 0) {
            iSelRow = 0;
            updateSelectedRow();
        }
        // Repaints only the row area below the header; before the first paint there is no image
        // and nothing is requested.
        if (imageList != null)
            repaint( 0, iTitleHeight, imageList.getWidth( this ),
                      imageList.getHeight( this ) - iTitleHeight );
    }

    public void insertItem(Object oItem, int iRow)
    {
        if (saTitles == null)
            return;
            
        // iRow must lie from 0 to the current size, or Vector throws.
        vItems.insertElementAt( oItem, iRow );
        // Shifts the selection when the insert lands at or before it, so the same object stays
        // selected.
        if (iSelRow != -1 && iRow <= iSelRow)
            iSelRow++;
        computeScrollbar();
        if (iSelRow == -1 && vItems.size() > 0) {
            iSelRow = 0;
            updateSelectedRow();
        }
        if (imageList != null)
            repaint( 0, iTitleHeight, imageList.getWidth( this ),
                      imageList.getHeight( this ) - iTitleHeight );
    }

    /**
     * Adds all items, then updates the scrollbar and selection once.
     */
    public void addItems(Object[] oItems) {
        if (saTitles == null)
            return;
            
        for (int i=0; i < oItems.length; i++) {
            vItems.addElement(oItems[i]);
        }
        computeScrollbar();
        if (iSelRow == -1 && vItems.size() > 0) {
            iSelRow = 0;
            updateSelectedRow();
        }
        if (imageList != null)
            repaint( 0, iTitleHeight, imageList.getWidth( this ),
                      imageList.getHeight( this ) - iTitleHeight );
    }

    // Clear current and add the ones from newItems
    public void setItems(Vector newItems) {
        if (saTitles == null)
            return;
            
        // The elements are copied into this list's own vector, so later changes to newItems do not
        // show here.
        vItems.removeAllElements();
        for (int i = 0; i < newItems.size(); i++)
        	vItems.addElement(newItems.elementAt(i));

        computeScrollbar();
        // A selection past the new end moves to the last row, or to -1 when the new list is empty.
        if (iSelRow >= vItems.size()) {
            iSelRow = vItems.size() - 1;
            updateSelectedRow();
        }
        // With rows present and no selection, the first row is selected.
        if (iSelRow == -1 && vItems.size() > 0) {
            iSelRow = 0;
            updateSelectedRow();
        }
        if (imageList != null)
            repaint( 0, iTitleHeight, imageList.getWidth( this ),
                      imageList.getHeight( this ) - iTitleHeight );
    }

    public void changeItem( Object oItem, int iRow ) {

    	if (saTitles == null)
            return;
            
        // Indexes outside the list are ignored without error.
        if( iRow >= 0 && iRow < vItems.size() ) {
            vItems.setElementAt( oItem, iRow );
            if ( imageList != null )
                repaint( 0, iTitleHeight, imageList.getWidth( this ),
                          imageList.getHeight( this ) - iTitleHeight );
        }
    }

    public Object getItem(int iRow) {
        if (saTitles == null)
            return null;

    	// A bad index throws from Vector.
    	return vItems.elementAt(iRow);
    }
    
    public Object getSelectedItem() {
        if (saTitles == null || iSelRow == -1)
            return null;
            
    	// Returns the row object itself, not a copy.
    	return vItems.elementAt(iSelRow);
    }

    public int getSelectedRow() {
        return iSelRow;
    }

    /**
     * The value is clamped by updateSelectedRow, so -1 on a non-empty list selects row 0 and large
     * values select the last row.
     */
    public void setSelectedRow( int iRow ) {
        iSelRow = iRow;
        updateSelectedRow();
        if ( imageList != null )
            repaint( 0, iTitleHeight, imageList.getWidth( this ),
                      imageList.getHeight( this ) - iTitleHeight );
    }

    /**
     * Reads text through sortable so custom row types work. Returns null for an out-of-range
     * column or row or when sortable throws; the exception is printed and fillImage draws null as
     * empty.
     */
    public String getCellText(int iRow, int iColumn) {

    	String s = null;

        try {
            if ( iColumn < saTitles.length &&
                         iRow < vItems.size() &&
                         sortable != null ) 
                s = sortable.getText(vItems.elementAt(iRow), iColumn);
        } catch (Exception e) {
        	s = null;
        	e.printStackTrace();
        }
        
        return s;
    }

    public void deleteItem(int n) {
        if (saTitles == null)
            return;
            
        // Indexes at or past the end are ignored.
        if (n < vItems.size()) {
            vItems.removeElementAt(n);
            computeScrollbar();
            
            // The selection index moves back by one when n is at or before it. updateSelectedRow
            // then clamps it, and an emptied list gets -1.
            if (n <= iSelRow)
                iSelRow--;
            
            updateSelectedRow();
            if ( imageList != null )
                repaint( 0, iTitleHeight, imageList.getWidth( this ),
                          imageList.getHeight( this ) - iTitleHeight );
        }
    }

    /**
     * updateSelectedRow sets the selection to -1 and still calls rowSelected on the listener.
     */
    public void clear() {
        if (saTitles == null)
            return;
            
        vItems.removeAllElements();
        computeScrollbar();
        updateSelectedRow();
        if ( imageList != null )
            repaint( 0, iTitleHeight, imageList.getWidth( this ),
                      imageList.getHeight( this ) - iTitleHeight );
    }

    /**
     * False stops both the hit test for a drag and the resize cursor.
     */
    public void setAdjustable( boolean a ) {
        blAdjustable = a;
    }

    /**
     * Sorting stays off until this is called with true; header clicks then reorder rows.
     */
    public void setSorting( boolean s ) {
        blSorting = s;
    }
    
    public boolean getSorting() {
        return blSorting;
    }

    /** Calculates the end left coordinate of each column. */
    protected void calcColumnLeftCoordinates( int[] iaWidths ) {
        // Boundary i is the sum of the first i widths: widths 50, 80, 40 give 0, 50, 130, 170.
        if (iaColumnLeft != null)
        {
            iaColumnLeft[0] = 0;
            for ( int i=1; i < iaColumnLeft.length; i++ )
                iaColumnLeft[i] = iaColumnLeft[i-1] + iaWidths[i-1];
        }
    }

    /**
     * Builds the image lazily, redraws it, shows it shifted by the horizontal scroll, then reports
     * any pending right click.
     */
    public void paintComponent( Graphics g) {
        super.paintComponent(g);
        if (saTitles == null)
            return;

        // The image is at least as wide as the component so the area right of the last column is
        // drawn too.
        if ( imageList == null && iaColumnLeft != null)
            imageList = createImage( Math.max( iaColumnLeft[iaColumnLeft.length-1]
                                        + getInsets().right, getBounds().width ),
                                    getBounds().height );

				// The image is redrawn on every paint; it is a drawing buffer, not a cache.
				fillImage();

        // The negative offset shows the part of the columns scrolled into view.
        if ( imageList != null )
            g.drawImage( imageList, -sbHoriz.getValue(), 0, this );
            
        if ( bFromRightClick )// Report a pending right click once the row is painted
        {
        	bFromRightClick = false;
        	// Resetting the position makes each right click reported only once.
        	if ( x != -1 && y != -1 )
        	{
        		mouseRightClicked(x, y);
        		x = -1;
        		y = -1;
        	}
        }
            
    }

    /** Draws and fills the offscreen image. */
    protected void fillImage() {

        int x, w;
        String sTitle;

        // Does nothing until both the image and the font metrics exist.
        if ( imageList != null && fnm != null) {

            Graphics bg = imageList.getGraphics();
            Font fOriginal = bg.getFont();

	    	Color colorHeader;
	        // Custom colours apply only while system colours are off and the colour is non-null;
	        // otherwise the system control colours are used.
	        if(!bUseSystemColors && colorHeaderCustom != null)
	        {
	        	colorHeader = colorHeaderCustom;
	        }else
	        {
	            colorHeader = new Color(SystemColor.control.getRGB());
	        }
	        Color colorHeaderText;
	        if(!bUseSystemColors && colorHeaderTextCustom != null)
	        {
	        	colorHeaderText = colorHeaderTextCustom;
	        }else
	        {
	        	colorHeaderText = new Color(SystemColor.controlText.getRGB());
	        }   
	
	        Color colorItem = new Color(SystemColor.window.getRGB());
	
	        Color colorLight = new Color(SystemColor.controlLtHighlight.getRGB());
	        Color colorShadow = new Color(SystemColor.controlShadow.getRGB());
	        Color colorDarkShadow = new Color(SystemColor.controlDkShadow.getRGB());
	
	        Color colorSelected = new Color(SystemColor.textHighlight.getRGB());
	        Color colorSelectedText = new Color(SystemColor.textHighlightText.getRGB());
	
	        int iImageWidth = imageList.getWidth( this );
	        int fh = fnm.getHeight();
	        int fd = fnm.getDescent();
	
	        // Last row index to draw: the top row plus the visible row count minus one, capped by
	        // the scrollbar maximum, which is the item count.
	        int iBottomRow = Math.min( sbVert.getValue() + rowsVisible() - 1, sbVert.getMaximum() );
	
	        // Fill background
	        bg.setColor(colorHeader);
	        // The whole image is first filled with the header colour, then the header band is
	        // filled again.
	        bg.fillRect( 0, 0, iImageWidth, imageList.getHeight( this ) );
	        bg.setColor(colorHeader);
	        bg.fillRect( 0, 0, iImageWidth, iTitleHeight );
	
	        // Paint the header a column at a time
	        for ( int iColumnIndex=0; iColumnIndex < saTitles.length; iColumnIndex++ ) {
	
	            x = iaColumnLeft[iColumnIndex] + getInsets().left;
	            // One pixel narrower than the gap to the next boundary so a column's edge lines do
	            // not overlap its neighbour.
	            w = iaColumnLeft[iColumnIndex+1] - iaColumnLeft[iColumnIndex] - 1;
	
	            // Draw the header prior and next page arrows
	            if (bHeaderArrows) {
		            // The left arrow is darker when the column is scrolled, showing it can go
		            // back.
		            if ( iaColumnOffset[iColumnIndex] > 0 )
		                bg.setColor( colorDarkShadow );
		            else
		                bg.setColor( colorShadow );
		            if ( paLeftArrows[iColumnIndex] != null )
		                bg.fillPolygon(paLeftArrows[iColumnIndex]);
	            }
	
	            // Draw the edge
	            if (blSorting && iSortedColumn == iColumnIndex) {
	                // The sorted column gets a flat outline instead of the raised bevel.
	                bg.setColor( colorShadow );
	                bg.drawRect( x, getInsets().top, w, iTitleHeight - 1 );
	            } else {
		            bg.setColor( colorLight );
		            bg.drawLine( x, getInsets().top, x+w, getInsets().top );
		            bg.drawLine( x, getInsets().top, x, iTitleHeight - 1 + getInsets().top );
		
		            bg.setColor( colorDarkShadow );
		            bg.drawLine( x, iTitleHeight - 1 + getInsets().top, x+w, iTitleHeight - 1 + getInsets().top );
		            bg.drawLine( x+w, iTitleHeight - 1 + getInsets().top, x+w, getInsets().top );
		
		            bg.setColor( colorShadow );
		            bg.drawLine( x+1, iTitleHeight - 2 + getInsets().top, x+w-1, iTitleHeight - 2 + getInsets().top );
		            bg.drawLine( x+w-1, iTitleHeight - 2 + getInsets().top, x+w-1, 1 + getInsets().top );
	            }
	           
	            // Draw the header text
	            sTitle = saTitles[iColumnIndex];
	            // Width left after both arrows and their gaps. With 7-pixel arrows that is w minus
	            // 22 minus 1 pixel.
	            sTitle = checkStringWidth( sTitle, w - iMinColumnWidth + fnm.stringWidth( "W.." ) - 1 );
	            bg.setColor( colorHeaderText );
	            if (bHeaderArrows) {
		            bg.drawString( sTitle, x + ARROW_OFFSET + iArrowWidth + ARROW_OFFSET + getInsets().left,
		                        iTitleHeight - fd - 2 + getInsets().top );
		
		            bg.setColor( colorDarkShadow );
		            if ( paRightArrows[iColumnIndex] != null )
		                bg.fillPolygon(paRightArrows[iColumnIndex]);
	            }else
	               bg.drawString( sTitle, x + getInsets().left,
		                         iTitleHeight - fd - 2 + getInsets().top );
		
	        }
	
	        // Fill the look of the rows
	        bg.setColor( colorItem );
	        // Rows get the window background before per-cell colours or the selection are drawn.
	        bg.fillRect( 0, iTitleHeight + getInsets().top, iImageWidth, iHeight - iTitleHeight );
	
	        // Draw an outline and the text for all rows
	        for ( int iRowIndex = sbVert.getValue(); iRowIndex <= iBottomRow; iRowIndex++ ) {
	            // The selected row gets a highlight band across the full image width unless
	            // bPaintSelectedRow is off.
	            if (iRowIndex == iSelRow && bPaintSelectedRow) { // Paint the row as selected
	                bg.setColor(colorSelected);
	                bg.fillRect( 0, iTitleHeight + getInsets().top +
	                        ( iRowIndex - sbVert.getValue() ) * fh, iImageWidth, fh );
	               
	                // Draw an outline on the cursor
	                Window wndParent = Useful.getParentWindow(this);
	                // The focus outline is drawn only while this list owns focus in its window.
	                if (wndParent != null && wndParent.getFocusOwner() == this ) 
	                 {
			            bg.setColor( Color.yellow );
			            Useful.drawFocusRect( bg, 2, iTitleHeight + getInsets().top + ( iRowIndex - sbVert.getValue() ) * fh,
			                          iWidth + 1, iTitleHeight + getInsets().top + ( iRowIndex - sbVert.getValue() ) * fh + fh - 1 );
	                 }
	            }
	
	
	            // Switches to columnsFont for cells and restores the original font after each row,
	            // so header text keeps the default font.
	            bg.setFont( columnsFont );
	
	            for ( int iColumnIndex=0; iColumnIndex < saTitles.length; iColumnIndex++ )
	            {
	                x = iaColumnLeft[iColumnIndex];
	                w = iaColumnLeft[iColumnIndex+1] - x - 1;
	
	                // In grid mode each unselected cell gets its own background from sortable, and
	                // separators are drawn on every column except the last.
	                if (blGrid) 
	                {
		                // Paint the cell's background color
		                if (iRowIndex != iSelRow || !bPaintSelectedRow) 
		                {
		                    bg.setColor(sortable.getBkColor(vItems.elementAt(iRowIndex),iColumnIndex));
		                    bg.fillRect( x, iTitleHeight + getInsets().top + ( iRowIndex - sbVert.getValue() ) * fh, w, fh);
		                }
		
		                // Draw an outline on the cell
		                if (iColumnIndex != saTitles.length-1) {
		                    if (iRowIndex == iSelRow && bPaintSelectedRow) {
		                        bg.setColor(colorSelectedText);
		                    } else {
		                        bg.setColor(colorShadow);
		                    }
		                    int iTop = iTitleHeight + getInsets().top + ( iRowIndex - sbVert.getValue() ) * fh;
		                    bg.drawLine( x + w, iTop, x + w, iTop + fh + getInsets().top);  // Draw the column separator
		                }
	                }
	                // Selected cells use the highlight text colour; others use the colour from
	                // sortable.
	                if((iRowIndex == iSelRow && bPaintSelectedRow))
	                {
	                   bg.setColor(colorSelectedText);
	                }else{
	                    bg.setColor(sortable.getColor(vItems.elementAt(iRowIndex),iColumnIndex));
	                } 
	
	
	                // Draw the text
	                String s = getCellText( iRowIndex, iColumnIndex );
	                // Applies the column's arrow offset: an offset of 3 turns "Account" into
	                // "ount", and an offset at or past the text length gives an empty cell.
	                if (s == null)
	                    s = "";
	                else if ( s.length() > iaColumnOffset[iColumnIndex] )
	                    s = s.substring( iaColumnOffset[iColumnIndex] );
	                else
	                    s = "";
	
	                // Leaves 2 pixels at the right of the column.
	                s = checkStringWidth( s, w - 2 );
	
					if (w > 0) // No text is drawn in a column narrower than 1 pixel
			            bg.drawString( s, x + getInsets().left, iTitleHeight + getInsets().top +
			                      ( iRowIndex + 1 - sbVert.getValue() ) * fh - fd );
			    }
	
	            // Reset to the standard font
	            bg.setFont( fOriginal );
	        }
			
	        // Draw the outline outside of the list.
	        int iFullWidth = getBounds().width;
	        // The frame coordinates add the scroll offset because the image is drawn at minus that
	        // offset, so the frame lands on the panel's visible edges.
	        int iFullHeight = getBounds().height;

	        bg.setColor( Color.lightGray );
	        bg.drawLine( sbHoriz.getValue(), iFullHeight - 2, sbHoriz.getValue(), 1 );
	        bg.drawLine( sbHoriz.getValue(), 0, iFullWidth - 2 + sbHoriz.getValue(), 0 );

	        bg.setColor( Color.darkGray );
	        bg.drawLine( 1 + sbHoriz.getValue(), iFullHeight - 3, 1 + sbHoriz.getValue(), 2 );
	        bg.drawLine( 1 + sbHoriz.getValue(), 1, iFullWidth - 2 + sbHoriz.getValue(), 1 );

	        bg.setColor( Color.darkGray );
	        bg.drawLine( 1 + sbHoriz.getValue(), iFullHeight - 2, iFullWidth - 2 + sbHoriz.getValue(), iFullHeight - 2 );
	        bg.drawLine( iFullWidth - 2 + sbHoriz.getValue(), iFullHeight - 2, iFullWidth - 2 + sbHoriz.getValue(), 1 );

	        bg.setColor( Color.lightGray );
	        bg.drawLine( sbHoriz.getValue(), iFullHeight - 1, iFullWidth - 1 + sbHoriz.getValue(), iFullHeight - 1 );
	        bg.drawLine( iFullWidth - 1 + sbHoriz.getValue(), iFullHeight - 1, iFullWidth - 1 + sbHoriz.getValue(), 0 );
	        // Frees the Graphics obtained from the image; the image itself is kept for the next
	        // paint.
	        bg.dispose();
        }
    }

    /** Determines is the string can display properly in the given area. */
    protected String checkStringWidth( String sText, int iWidth ) {
        // Shortens text until it is narrower than iWidth, removing one character per pass and
        // keeping a trailing "..". Example: "Hello" becomes "Hell..", then "Hel..", down to no
        // less than "..".
        int iSuffixLen = 0;
        while ( fnm.stringWidth( sText ) >= iWidth ) {
            if ( sText.endsWith( ".." ) )
                iSuffixLen = 2;
            else
                iSuffixLen = 0;
            // Stops when only the suffix is left, which also ends the loop for an empty string
            // when iWidth is zero or less.
            if ( sText.length() > iSuffixLen )
                sText = sText.substring( 0, sText.length() - 1 - iSuffixLen ) + "..";
            else
                break;
        }
        // Returns a new String instance in every case.
        return new String( sText );
    }

    /**
     * Besides the panel, enables or disables the mouse handlers through blEnabled, and both
     * scrollbars.
     */
    public void setEnabled( boolean b ) {
    	super.setEnabled(b);
        blEnabled = b;
        // The vertical bar stays disabled while all rows fit, whatever b is.
        if (vItems.size() <= rowsVisible())
            sbVert.setEnabled(false);
        else
        	sbVert.setEnabled(b);
	    sbHoriz.setEnabled(b);
    }

    /** Returns the number of rows visible for the list. */
    protected int rowsVisible() {
        int iRows = 0;
        // One row's height is taken for the header. Example: a 200-pixel height with 15-pixel rows
        // gives 13 - 1 = 12 rows, or fewer when there are fewer items; 0 when fnm is null.
        if ( fnm != null )
            iRows = Math.min( iHeight/fnm.getHeight() - 1, vItems.size() );
        return iRows;
    }
    
	// Number of rows that fit in the list area, regardless of the item count
	public int pageSize()
	{	
		// Like rowsVisible but without the item-count limit; it reads fnm directly.
		int iPageSize = iHeight/fnm.getHeight() - 1;
		
		return iPageSize;
	}
	
    /**
     * Calculates the correct values for the scrollbars.
     */
    protected void computeScrollbar() {
        // Adjust the scroll bars
        if ( saTitles != null && fnm != null )
        {
            int iRowsVisible = rowsVisible();
            // Range runs from 0 to the item count, with an extent of the visible rows and at least
            // 1. With 40 items and 12 visible, the top row can go up to 28.
            sbVert.setValues( sbVert.getValue(), iRowsVisible == 0 ? 1:iRowsVisible, 0, vItems.size() );
            sbVert.setBlockIncrement( iRowsVisible == 0 ? 1:iRowsVisible );
            // Range is the total column width with the visible width as extent, so columns
            // narrower than the view leave no room to scroll.
            sbHoriz.setValues( sbHoriz.getValue(), iWidth, 0, iaColumnLeft[iaColumnLeft.length-1] );
            sbHoriz.setBlockIncrement( iWidth );
        }

    }

    /**
     * Adjusts the scrollbars after the selected row changes.
     */
    protected void updateSelectedRow() {
        int iTopRow, iBottomRow;

        // With rows present the selection is clamped and scrolled into view; with none it becomes
        // -1 and the list scrolls to the top.
        if ( vItems.size() > 0 ) {

            // Adjust the iSelRow within bounds
            if ( iSelRow < sbVert.getMinimum() )
                iSelRow = sbVert.getMinimum();

            // The maximum is the item count, so this caps the selection at the last row.
            if ( iSelRow >= sbVert.getMaximum() )
                iSelRow = sbVert.getMaximum() - 1;

            // Check to see if the scroll bar needs to be adjusted
            iTopRow = sbVert.getValue();
            // Example: top row 0 with 12 visible rows gives bottom row 11; selecting 15 sets the
            // top to 15 - 11 = 4, showing rows 4 to 15.
            iBottomRow = Math.min( sbVert.getValue() + rowsVisible() - 1, sbVert.getMaximum() );
            if ( iSelRow < iTopRow )
                sbVert.setValue( iSelRow );
            else if ( iSelRow > iBottomRow )
                sbVert.setValue( iSelRow - ( iBottomRow - iTopRow ) );

        } else {
            iSelRow = -1;
            sbVert.setValue( sbVert.getMinimum() );
        }
        // The listener is told on every call, even when the selection did not change or became -1.
        rowSelectedInList(); 
        if ( imageList != null )
        {
            repaint( 0, iTitleHeight, imageList.getWidth( this ),
                    imageList.getHeight( this ) - iTitleHeight );
        }
    }

    /**
     * Lets the list take keyboard focus so InnerKeyAdapter receives keys.
     */
    public boolean isFocusTraversable() {
        return true;
    }

    /** Border height and width. */
    public Insets getInsets() {
        // A fixed 2-pixel border on each side; the drawing and layout code add these insets to its
        // coordinates.
        return new Insets( 2, 2, 2, 2 );
    }

    /**
     * Grid mode adds per-cell backgrounds and column separator lines in fillImage.
     */
    public void setGrid( boolean blGrid ) {
        this.blGrid = blGrid;
    }

    /**
     * Calculates the points for the header arrow polygons.
     */
    protected void computeArrows() {
        int iaX[] = new int[3];
        int iaY[] = new int[3];

        // The guard on saTitles makes this a no-op before setHeader.
        for ( int iColumnIndex=0; saTitles != null && iColumnIndex < saTitles.length; iColumnIndex++ ) {

            // Previous page arrow
            iaX[0] = iaColumnLeft[iColumnIndex] + ARROW_OFFSET + 1 + getInsets().left;
            // Left triangle points left. Example: column left 50, arrow width 7, header 19 and
            // arrow 13 high: tip at (55, 9), base at x 61 from y 3 to 15.
            iaY[0] = iTitleHeight / 2;
            iaX[1] = iaColumnLeft[iColumnIndex] + ARROW_OFFSET + iArrowWidth + getInsets().left;
            iaY[1] = iTitleHeight / 2 - ( iArrowHeight - 1 ) / 2;
            iaX[2] = iaColumnLeft[iColumnIndex] + ARROW_OFFSET + iArrowWidth + getInsets().left;
            iaY[2] = iTitleHeight / 2 + ( iArrowHeight - 1 ) / 2;
            paLeftArrows[iColumnIndex] = new Polygon( iaX, iaY, 3 );

            // Next page arrow
            iaX[0] = iaColumnLeft[iColumnIndex+1] - ARROW_OFFSET - 1 - 2;
            // Right triangle points right, measured back from the next boundary: with that
            // boundary at 130 and the same sizes, tip at (125, 9), base at x 119.
            iaY[0] = iTitleHeight / 2;
            iaX[1] = iaColumnLeft[iColumnIndex+1] - ARROW_OFFSET - 2 - iArrowWidth;
            iaY[1] = iTitleHeight / 2 - ( iArrowHeight - 1 ) / 2;
            iaX[2] = iaColumnLeft[iColumnIndex+1] - ARROW_OFFSET - 2 - iArrowWidth;
            iaY[2] = iTitleHeight / 2 + ( iArrowHeight - 1 ) / 2;
            paRightArrows[iColumnIndex] = new Polygon( iaX, iaY, 3 );
        }
    }

    /**
     * Passes the position stored at release time, which includes the horizontal scroll offset.
     */
    protected void mouseRightClicked ( int x, int y ) 
    {
        if (listener != null)
            listener.rightClick(this, x , y);
    }
    
    /**
     * Called for every selection change, from mouse presses, right clicks and updateSelectedRow.
     */
    protected void rowSelectedInList()
    {
        if (listener != null)
            listener.rowSelected( this );
    }

    protected void mouseLeftClicked( int iClickCount ) 
    {
        if (listener != null) 
        {
            // Only a count of exactly 2 is a double click; a count of 3 is reported as a single
            // click.
            if ( iClickCount == 2)
                listener.doubleClick(this);
            else
                listener.singleClick(this);
        }
    }

    /**
     * Called by the key handler for the Enter key.
     */
    protected void enterClicked() 
    {
        if (listener != null)
            listener.enterClick(this);
    }
    
    /**
     * Returns -1 before setHeader, otherwise the item count.
     */
    public int getNumberOfRows() {
        int iNumberOfRows = -1;
        if (saTitles != null)
            iNumberOfRows = vItems.size();
        return iNumberOfRows;
    }
    

    /**
     * Default text source: each row must be a String array; a column past the titles gives null,
     * drawn as empty.
     */
    public String getText(Object oRecord, int iColumn) {
        String s = null;
        if (iColumn < saTitles.length)
            s = ((String[])oRecord)[iColumn];
        return s;
    }

    /**
     * Default cell text colour, the system text colour for every cell.
     */
    public Color getColor(Object oRecord, int iColumn) {
    	return new Color(SystemColor.textText.getRGB());
    }
    
    /**
     * Default cell background, used only in grid mode.
     */
    public Color getBkColor(Object oRecord, int iColumn) {
        return new Color(SystemColor.window.getRGB());
    }
    
    /**
     * Passing true selects system colours for the header; false uses the custom header colours.
     */
    public void setCustomColors(boolean bUseCustomColors)
    {
    	bUseSystemColors = bUseCustomColors;
    }
    
    /**
     * A null colour makes fillImage fall back to the system colour for that part.
     */
    public void setHeaderCustomColors(Color BackGr, Color Text)
    {
    	colorHeaderCustom = BackGr;
    	colorHeaderTextCustom = Text;
    }

    /**
     * Default comparison of two String array rows by one column. The result is reduced to -1, 0 or
     * 1 because quickSort tests for exactly -1; a column past the titles compares equal.
     */
    public int compare(Object oRecord1, Object oRecord2, int iColumn) {
        int iRC = 0;
        if (iColumn < saTitles.length) {
            String s1 = ((String[])oRecord1)[iColumn];
            String s2 = ((String[])oRecord2)[iColumn];
            int iCompare = s1.compareTo(s2);
            if (iCompare < 0)
                iRC = -1;
            else if (iCompare > 0)
                iRC = 1;
        }
        return iRC;
    }
    
    /**
     * Public entry that sorts and repaints, under the same conditions as a header click.
     */
    public void sortByColumn(int iColumn)
    {
    	sort(iColumn);
    	repaint();
    }
    
    public void sort(int iColumn) {
    	
        // Sorting happens only while enabled and only for a column other than the one already
        // sorted, so a second click on the same header keeps the current order. Order is always
        // ascending.
        if (blSorting && vItems != null && iSortedColumn != iColumn) {
            if (vItems.size() > 1)
                quickSort(0, vItems.size() - 1, iColumn);
            iSortedColumn = iColumn;
        }
    }

    /**
     * Sorts vItems between indexes l and r in place. The selected index is not remapped, so
     * afterwards it marks whatever row now sits at that position.
     */
    private void quickSort(int l, int r, int iColumn) {
        int i, j;
        Object oX, oW;

        i = l; j = r;
        // The pivot is the middle element, copied before swapping: for l = 0 and r = 9 it is the
        // row at index 4.
        oX = vItems.elementAt((l + r) / 2);
        do {
            // Each scan stops at an element not strictly on its side of the pivot, so elements
            // equal to the pivot are swapped and both scans stay within the range.
            while (sortable.compare(vItems.elementAt(i), oX, iColumn) == -1) {
                i++;
            }
            while (sortable.compare(oX, vItems.elementAt(j), iColumn) == -1) {
                j--;
            }
            // Swaps the out-of-place pair and moves both indexes past it; rows are exchanged in
            // the vector, not copied.
            if (i <= j) {
                oW = vItems.elementAt(i);
                vItems.setElementAt(vItems.elementAt(j), i);
                vItems.setElementAt(oW, j);
                i++; j--;
            }
        } while (i <= j);
        // After the partition, rows l to j are not after the pivot and rows i to r are not before
        // it, so each part is sorted separately.
        if (l < j)
            quickSort(l, j, iColumn);
        if (i < r)
            quickSort(i, r, iColumn);
    }
    
    /**
     * Must follow setHeader, which recreates the flags all false. A flagged column i keeps its
     * left boundary fixed; column 0 cannot be dragged anyway.
     */
    public void setUnmoveableColumns(int[] iaColumnIndexes)
    {
    	// Fill "blaUnmoveableColumns" with List of Columns which may not be moved
    	for (int i = 0; i < iaColumnIndexes.length; i++)
    	{
    		if (iaColumnIndexes[i] < blaUnmoveableColumns.length) // Make sure wrong numbers won't stop the program
    			blaUnmoveableColumns[iaColumnIndexes[i]] = true;
    	}
    }
    
    /**
     * Flags a single column; an index past the last column is ignored.
     */
    public void setUnmoveableColumn(int iColumnIndex)
    {
    	if (iColumnIndex < blaUnmoveableColumns.length)
			blaUnmoveableColumns[iColumnIndex] = true;
    }
}
