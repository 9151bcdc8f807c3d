/*
 * Displays a scrollable table of arbitrary record objects in titled columns inside an AWT panel.
 * Records live in vItems, and each cell's text and colours come from a BSortableItem adapter,
 * which defaults to the panel itself and treats each record as a String[]. Painting goes through
 * the offscreen image imageList, which fillImage redraws and paint then draws shifted left by the
 * horizontal scrollbar value. The header handles dragging column edges, scrolling cell text by
 * whole characters with the arrows, and clicking to sort. setHeader must run before items are
 * accepted, and font metrics taken from the parent window are needed before calcSize (run from
 * setBounds) can size anything.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

/**
 * Implements BSortableItem so that it can act as its own default adapter for text, colours and
 * comparison.
 */
public class BMultiColumnList extends Panel
  implements AdjustmentListener, BSortableItem
{
  /**
   * calcSize caps the arrow height at this same value, 13 pixels, but writes it as a literal.
   */
  protected static final int MAX_ARROW_HEIGHT = 13;
  protected static final int ARROW_OFFSET = 2;
  protected String[] saTitles;
  /**
   * The x of each column's left edge, with one more entry than there are titles, so the last entry
   * is the total width; widths {50, 80} give {0, 50, 130}.
   */
  protected int[] iaColumnLeft;
  /**
   * The number of leading characters hidden in each column's cells, lowered and raised by the
   * header arrows.
   */
  protected int[] iaColumnOffset;
  protected boolean blAdjustable;
  protected boolean blGrid;
  /**
   * Holds the records in display order; sort reorders this vector in place.
   */
  protected Vector vItems;
  protected int iTitleHeight;
  protected FontMetrics fnm;
  /**
   * The index of the column whose left edge is being dragged, or -1 when no drag is active.
   */
  protected int iColDrag;
  /**
   * The selected row index, or -1 when nothing is selected.
   */
  protected int iSelRow;
  public Scrollbar sbVert;
  public Scrollbar sbHoriz;
  protected int iArrowHeight;
  protected int iArrowWidth;
  protected Polygon[] paLeftArrows;
  protected Polygon[] paRightArrows;
  /**
   * The offscreen buffer; setting it to null makes the next paint create a new one sized to the
   * current geometry.
   */
  protected Image imageList;
  protected boolean blSorting;
  /**
   * The column last sorted, which fillImage draws as a flat header instead of a raised one; -1
   * until a sort runs.
   */
  protected int iSortedColumn;
  /**
   * The narrowest width a drag may leave a column, computed in calcSize.
   */
  public int iMinColumnWidth;
  /**
   * The content size without scrollbars and insets; both stay -1 until calcSize runs with font
   * metrics.
   */
  public int iWidth;
  public int iHeight;
  protected BMultiColumnListListener listener;
  protected BSortableItem sortable;
  /**
   * When true, the next paint redraws the buffer before drawing it.
   */
  boolean bFillImage = true;

  public BMultiColumnList(Container parent)
  {
    this.blAdjustable = true;
    this.blGrid = false;
    this.iColDrag = -1;
    this.iSelRow = -1;
    this.iWidth = -1;
    this.iHeight = -1;

    this.vItems = new Vector(0, 5);
    this.blSorting = false;
    this.iSortedColumn = -1;
    setLayout(null);
    // Orientation 1 is vertical and 0 horizontal; both start with maximum 0 until computeScrollbar
    // sets the real ranges.
    this.sbVert = new Scrollbar(1, 0, 1, 0, 0);
    add(this.sbVert);
    this.sbHoriz = new Scrollbar(0, 0, 1, 0, 0);
    add(this.sbHoriz);
    this.sbHoriz.setUnitIncrement(10);
    this.sbVert.addAdjustmentListener(this);
    this.sbHoriz.addAdjustmentListener(this);
    addMouseListener(new InnerMouseAdapter(this));
    addMouseMotionListener(new InnerMouseMotionAdapter(this));
    addKeyListener(new InnerKeyAdapter(this));
    // Registers the panel as its own adapter, so by default records must be String[] arrays.
    addBSortableItem(this);
    if (parent != null) {
      if (!(parent instanceof Window)) {
        parent = Useful.getParentWindow(parent);
      }
      // A window that is not yet shown may have no graphics, so the metrics are then taken from
      // its parent's graphics; without metrics, layout and drawing stay no-ops.
      if (parent.getGraphics() != null)
        this.fnm = parent.getGraphics().getFontMetrics();
      else
        this.fnm = parent.getParent().getGraphics().getFontMetrics();
    }
  }

  public void addBMultiColumnListListener(BMultiColumnListListener newListener) {
    this.listener = newListener;
  }

  public void addBSortableItem(BSortableItem sortableItem) {
    this.sortable = sortableItem;
  }

  /**
   * widths must hold at least titles.length entries, because calcColumnLeftCoordinates reads one
   * width per column.
   */
  public void setHeader(String[] titles, int[] widths) {
    this.saTitles = new String[titles.length];
    for (int i = 0; i < titles.length; i++) {
      this.saTitles[i] = titles[i];
    }

    this.iaColumnLeft = new int[titles.length + 1];
    this.iaColumnOffset = new int[titles.length];
    calcColumnLeftCoordinates(widths);

    this.paLeftArrows = new Polygon[titles.length];
    this.paRightArrows = new Polygon[titles.length];
    // iTitleHeight is still 0 if calcSize has not run, so the arrows built here are rebuilt when
    // calcSize runs.
    computeArrows();

    computeScrollbar();

    // The total width may have changed, so the buffer is dropped and recreated at the next paint.
    this.imageList = null;
    if (this.fnm != null)
      repaint();
  }

  public void adjustmentValueChanged(AdjustmentEvent event)
  {
    if ((event.getAdjustable() == this.sbVert) || (event.getAdjustable() == this.sbHoriz))
      repaint();
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    calcSize();
  }

  /**
   * With a font height of 16, the title is 20 high, the arrow 15 is capped to 13 and its width is
   * 7; with a height of 13, the arrow 12 is even, so it becomes 13.
   */
  protected void calcSize() {
    if (this.fnm == null)
      return;
    this.iTitleHeight = (this.fnm.getHeight() + 4);

    // arrow height is kept odd so the triangle has a centered tip
    this.iArrowHeight = (this.iTitleHeight - 5);
    if (this.iArrowHeight < 13) {
      if (this.iArrowHeight / 2 * 2 == this.iArrowHeight)
        this.iArrowHeight += 1;
    }
    else this.iArrowHeight = 13;
    this.iArrowWidth = ((this.iArrowHeight + 1) / 2);
    computeArrows();

    // Leaves room for 3 pixels, both arrows with their gaps, and one character plus "..."; with an
    // arrow width of 7 that is 23 pixels plus the width of "W...".
    this.iMinColumnWidth = (3 + 2 * (this.iArrowWidth + 2 + 1) + this.fnm.stringWidth("W..."));

    int iBoundsWidth = getBounds().width; int iBoundsHeight = getBounds().height;
    int iVertWidth = this.sbVert.getMinimumSize().width; int iHorizHeight = this.sbHoriz.getMinimumSize().height;
    Insets insets = getInsets();
    this.iWidth = (iBoundsWidth - iVertWidth - (insets.left + insets.right));
    this.iHeight = (iBoundsHeight - iHorizHeight - (insets.top + insets.bottom));
    // Places the vertical bar along the right side and the horizontal bar along the bottom of the
    // content area.
    this.sbVert.setBounds(this.iWidth + insets.left, insets.top, iVertWidth, this.iHeight);
    this.sbHoriz.setBounds(insets.left, this.iHeight + insets.top, this.iWidth, iHorizHeight);
    computeScrollbar();

    this.imageList = null;
    repaint();
  }

  /**
   * Ignored until setHeader has run.
   */
  public void addItem(Object item)
  {
    if (this.saTitles == null)
      return;
    this.vItems.addElement(item);
    computeScrollbar();
    // The first item added to an empty list becomes selected.
    if ((this.iSelRow == -1) && (this.vItems.size() > 0)) {
      this.iSelRow = 0;
      updateSelectedRow();
    }
    // Paints at once with a forced refill instead of waiting for a queued repaint.
    if (this.imageList != null)
    {
      this.bFillImage = true;
      Graphics g = getGraphics();
      paint(g);
      g.dispose();
    }
  }

  public void addItems(Object[] items)
  {
    if (this.saTitles == null)
      return;
    for (int i = 0; i < items.length; i++)
      this.vItems.addElement(items[i]);
    computeScrollbar();
    if ((this.iSelRow == -1) && (this.vItems.size() > 0)) {
      this.iSelRow = 0;
      updateSelectedRow();
    }
    if (this.imageList != null)
      repaint(0, this.iTitleHeight, this.imageList.getWidth(this), this.imageList.getHeight(this) - this.iTitleHeight);
  }

  /**
   * row must be an existing index, or the Vector throws.
   */
  public void changeItem(Object item, int row)
  {
    if (this.saTitles == null)
      return;
    this.vItems.setElementAt(item, row);
    if (this.imageList != null)
    {
      this.bFillImage = true;
      Graphics g = getGraphics();
      paint(g);
      g.dispose();
    }
  }

  public Object getItem(int row)
  {
    if (this.saTitles == null)
      return null;
    return this.vItems.elementAt(row);
  }

  public Object getSelectedItem()
  {
    if (this.saTitles == null)
      return null;
    if (this.iSelRow != -1) {
      return this.vItems.elementAt(this.iSelRow);
    }
    return null;
  }

  public int getSelectedRow()
  {
    return this.iSelRow;
  }

  /**
   * updateSelectedRow clamps the row into range and scrolls it into view.
   */
  public void setSelectedRow(int row)
  {
    this.iSelRow = row;
    updateSelectedRow();
    if (this.imageList != null)
      repaint(0, this.iTitleHeight, this.imageList.getWidth(this), this.imageList.getHeight(this) - this.iTitleHeight);
  }

  /**
   * Any exception from the adapter is printed and turned into null, which fillImage draws as an
   * empty cell.
   */
  public String getCellText(int row, int column) { String sText = null;
    try
    {
      if ((column < this.saTitles.length) && (row < this.vItems.size()) && (this.sortable != null))
        sText = this.sortable.getText(this.vItems.elementAt(row), column);
    } catch (Exception ex) {
      sText = null;
      System.out.println(ex.toString());
    }
    return sText;
  }

  /**
   * Only rows below the item count are removed.
   */
  public void deleteItem(int row)
  {
    if (this.saTitles == null)
      return;
    if (row < this.vItems.size()) {
      this.vItems.removeElementAt(row);
      computeScrollbar();
      // Deleting a row above the selection keeps the same record selected; deleting the selected
      // row selects the one above it, and deleting row 0 while it is selected gives -1, which
      // updateSelectedRow clamps back to 0.
      if (row <= this.iSelRow)
        this.iSelRow -= 1;
      updateSelectedRow();
      if (this.imageList != null)
        repaint(0, this.iTitleHeight, this.imageList.getWidth(this), this.imageList.getHeight(this) - this.iTitleHeight);
    }
  }

  /**
   * updateSelectedRow sees an empty list, so it resets the selection to -1 and scrolls to the top.
   */
  public void clear()
  {
    if (this.saTitles == null)
      return;
    this.vItems.removeAllElements();
    computeScrollbar();
    updateSelectedRow();
    if (this.imageList != null)
      repaint(0, this.iTitleHeight, this.imageList.getWidth(this), this.imageList.getHeight(this) - this.iTitleHeight);
  }

  public void setAdjustable(boolean adjustable) {
    this.blAdjustable = adjustable;
  }

  public void setSorting(boolean sorting) {
    this.blSorting = sorting;
  }

  public boolean getSorting() {
    return this.blSorting;
  }

  /**
   * Running sum of the widths, so each entry is the right edge of the previous column.
   */
  protected void calcColumnLeftCoordinates(int[] widths)
  {
    if (this.iaColumnLeft == null)
      return;
    this.iaColumnLeft[0] = 0;
    for (int i = 1; i < this.iaColumnLeft.length; i++)
      this.iaColumnLeft[i] = (this.iaColumnLeft[(i - 1)] + widths[(i - 1)]);
  }

  /**
   * Refills the buffer on every update so that a queued repaint always shows the current data.
   */
  public void update(Graphics g)
  {
    if (this.saTitles == null)
      return;
    fillImage();
    paint(g);
  }

  public void paint(Graphics g) { if (this.saTitles == null)
      return;
    super.paint(g);
    if ((this.imageList == null) && (this.iaColumnLeft != null)) {
      // The buffer is at least as wide as the component and wide enough for every column plus the
      // scrollbar and inset, so horizontal scrolling reveals drawn content.
      this.imageList = createImage(Math.max(this.iaColumnLeft[(this.iaColumnLeft.length - 1)] + this.sbVert.getMinimumSize().width + getInsets().right, getBounds().width), getBounds().height);

      fillImage();
    } else if (this.bFillImage)
      fillImage();
    if (this.imageList != null)
      g.drawImage(this.imageList, -this.sbHoriz.getValue(), 0, this);
  }

  protected void fillImage() {
    if ((this.imageList == null) || (this.fnm == null)) {
      return;
    }
    Graphics bg = this.imageList.getGraphics();

    Color colorHeader = new Color(SystemColor.control.getRGB());
    Color colorHeaderText = new Color(SystemColor.controlText.getRGB());
    Color colorItem = new Color(SystemColor.window.getRGB());
    Color colorLight = new Color(SystemColor.controlLtHighlight.getRGB());
    Color colorShadow = new Color(SystemColor.controlShadow.getRGB());
    Color colorDarkShadow = new Color(SystemColor.controlDkShadow.getRGB());
    Color colorSelected = new Color(SystemColor.textHighlight.getRGB());
    Color colorSelectedText = new Color(SystemColor.textHighlightText.getRGB());

    int iImageWidth = this.imageList.getWidth(this);

    int fh = this.fnm.getHeight();
    int fd = this.fnm.getDescent();
    // The last row index drawn, counted from the top row given by the vertical scroll value.
    int iBottomRow = Math.min(this.sbVert.getValue() + rowsVisible() - 1, this.sbVert.getMaximum());

    bg.setColor(colorHeader);
    bg.fillRect(0, 0, iImageWidth, this.imageList.getHeight(this));
    bg.setColor(colorHeader);
    bg.fillRect(0, 0, iImageWidth, this.iTitleHeight);
    for (int i = 0; i < this.saTitles.length; i++) {
      int iColumnLeft = this.iaColumnLeft[i] + getInsets().left;
      int iColumnWidth = this.iaColumnLeft[(i + 1)] - this.iaColumnLeft[i] - 1;
      // A darker left arrow shows that the column has hidden leading characters.
      if (this.iaColumnOffset[i] > 0)
        bg.setColor(colorDarkShadow);
      else
        bg.setColor(colorShadow);
      if (this.paLeftArrows[i] != null)
        bg.fillPolygon(this.paLeftArrows[i]);
      // The sorted column's header gets a flat rectangle; other headers get a raised bevel with
      // light top-left and dark bottom-right edges.
      if ((this.blSorting) && (this.iSortedColumn == i)) {
        bg.setColor(colorShadow);
        bg.drawRect(iColumnLeft, getInsets().top, iColumnWidth, this.iTitleHeight - 1);
      } else {
        bg.setColor(colorLight);
        bg.drawLine(iColumnLeft, getInsets().top, iColumnLeft + iColumnWidth, getInsets().top);
        bg.drawLine(iColumnLeft, getInsets().top, iColumnLeft, this.iTitleHeight - 1 + getInsets().top);
        bg.setColor(colorDarkShadow);
        bg.drawLine(iColumnLeft, this.iTitleHeight - 1 + getInsets().top, iColumnLeft + iColumnWidth, this.iTitleHeight - 1 + getInsets().top);
        bg.drawLine(iColumnLeft + iColumnWidth, this.iTitleHeight - 1 + getInsets().top, iColumnLeft + iColumnWidth, getInsets().top);
        bg.setColor(colorShadow);
        bg.drawLine(iColumnLeft + 1, this.iTitleHeight - 2 + getInsets().top, iColumnLeft + iColumnWidth - 1, this.iTitleHeight - 2 + getInsets().top);
        bg.drawLine(iColumnLeft + iColumnWidth - 1, this.iTitleHeight - 2 + getInsets().top, iColumnLeft + iColumnWidth - 1, 1 + getInsets().top);
      }
      String sTitle = this.saTitles[i];
      // Leaves room for the arrows, so the title shrinks with "..." to fit between them.
      sTitle = checkStringWidth(sTitle, iColumnWidth - this.iMinColumnWidth + this.fnm.stringWidth("W...") - 1);

      bg.setColor(colorHeaderText);
      bg.drawString(sTitle, iColumnLeft + 2 + this.iArrowWidth + 3 + getInsets().left, this.iTitleHeight - fd - 2 + getInsets().top);
      bg.setColor(colorDarkShadow);
      if (this.paRightArrows[i] != null)
        bg.fillPolygon(this.paRightArrows[i]);
    }
    bg.setColor(colorItem);
    bg.fillRect(0, this.iTitleHeight + getInsets().top, iImageWidth, this.iHeight - this.iTitleHeight);
    for (int j = this.sbVert.getValue(); j <= iBottomRow; j++) {
      if (j == this.iSelRow) {
        bg.setColor(colorSelected);
        bg.fillRect(0, this.iTitleHeight + getInsets().top + (j - this.sbVert.getValue()) * fh, iImageWidth, fh);
      }

      for (int i = 0; i < this.saTitles.length; i++) {
        int iColumnLeft = this.iaColumnLeft[i] + getInsets().left;
        int iColumnWidth = this.iaColumnLeft[(i + 1)] - this.iaColumnLeft[i] - 1;
        // In grid mode, unselected cells are filled with the adapter's background colour, and a
        // separator is drawn after each column except the last.
        if (this.blGrid) {
          if (j != this.iSelRow) {
            bg.setColor(this.sortable.getBkColor(this.vItems.elementAt(j), i));
            bg.fillRect(iColumnLeft, this.iTitleHeight + getInsets().top + (j - this.sbVert.getValue()) * fh, iColumnWidth, fh);
          }

          if (i != this.saTitles.length - 1) {
            if (j == this.iSelRow)
              bg.setColor(colorSelectedText);
            else
              bg.setColor(colorShadow);
            int iTop = this.iTitleHeight + getInsets().top + (j - this.sbVert.getValue()) * fh;
            bg.drawLine(iColumnLeft + iColumnWidth, iTop + getInsets().top, iColumnLeft + iColumnWidth, iTop + fh + getInsets().top);
          }

        }

        if (j == this.iSelRow)
          bg.setColor(colorSelectedText);
        else {
          bg.setColor(this.sortable.getColor(this.vItems.elementAt(j), i));
        }
        String sCell = getCellText(j, i);
        // Skips the column's hidden leading characters; "Hello" with offset 2 shows "llo", and an
        // offset at or past the length shows nothing.
        if (sCell == null)
          sCell = "";
        else if (sCell.length() > this.iaColumnOffset[i])
          sCell = sCell.substring(this.iaColumnOffset[i]);
        else
          sCell = "";
        sCell = checkStringWidth(sCell, iColumnWidth - 3);
        // The baseline sits one font descent above the bottom of the row's slot.
        bg.drawString(sCell, iColumnLeft + 1, this.iTitleHeight + getInsets().top + (j + 1 - this.sbVert.getValue()) * fh - fd);
      }
    }
  
    int iFullWidth = getBounds().width;
    int iFullHeight = getBounds().height;
  
    // The border is drawn offset by the scroll value so that, once the image is shifted left by
    // the same amount, it lands on the component's edges.
    bg.setColor(colorShadow);
    bg.drawLine(this.sbHoriz.getValue(), iFullHeight - 2, this.sbHoriz.getValue(), 1);
    bg.drawLine(this.sbHoriz.getValue(), 0, iFullWidth - 2 + this.sbHoriz.getValue(), 0);
    bg.setColor(colorDarkShadow);
    bg.drawLine(1 + this.sbHoriz.getValue(), iFullHeight - 3, 1 + this.sbHoriz.getValue(), 2);
    bg.drawLine(1 + this.sbHoriz.getValue(), 1, iFullWidth - 3 + this.sbHoriz.getValue(), 1);
    bg.setColor(colorHeader);
    bg.drawLine(1 + this.sbHoriz.getValue(), iFullHeight - 2, iFullWidth - 2 + this.sbHoriz.getValue(), iFullHeight - 2);
    bg.drawLine(iFullWidth - 2 + this.sbHoriz.getValue(), iFullHeight - 2, iFullWidth - 2 + this.sbHoriz.getValue(), 1);
    bg.setColor(colorLight);
    bg.drawLine(this.sbHoriz.getValue(), iFullHeight - 1, iFullWidth - 1 + this.sbHoriz.getValue(), iFullHeight - 1);
    bg.drawLine(iFullWidth - 1 + this.sbHoriz.getValue(), iFullHeight - 1, iFullWidth - 1 + this.sbHoriz.getValue(), 0);

    bg.dispose();

    this.bFillImage = false;
  }

  // shortens the text and appends "..." until it fits into the given width
  protected String checkStringWidth(String sText, int iMaxWidth) {
    int iSuffixLen = 0;
    while (this.fnm.stringWidth(sText) >= iMaxWidth)
    {
      if (sText.endsWith("...")) iSuffixLen = 3; else iSuffixLen = 0;
      if (sText.length() <= iSuffixLen)
        break;
      sText = sText.substring(0, sText.length() - 1 - iSuffixLen) + "...";
    }
    return new String(sText);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    this.sbVert.setEnabled(enabled);
    this.sbHoriz.setEnabled(enabled);
  }

  /**
   * One row's height is reserved for the header; an iHeight of 200 with a font height of 16 gives
   * 12 - 1 = 11 rows, capped by the item count.
   */
  protected int rowsVisible() {
    int iRows = 0;
    if (this.fnm != null)
      iRows = Math.min(this.iHeight / this.fnm.getHeight() - 1, this.vItems.size());
    return iRows;
  }

  /**
   * The same row count as rowsVisible but not capped by the item count, and it needs the font
   * metrics to be set.
   */
  public int pageSize() {
    return this.iHeight / this.fnm.getHeight() - 1;
  }

  protected void computeScrollbar() {
    if ((this.saTitles == null) || (this.fnm == null))
      return;
    int iRowsVisible = rowsVisible();
    // The vertical maximum equals the item count and the visible amount is at least 1;
    // Scrollbar.setValues clamps the current value into the new range.
    this.sbVert.setValues(this.sbVert.getValue(), iRowsVisible == 0 ? 1 : iRowsVisible, 0, this.vItems.size());
    this.sbVert.setBlockIncrement(iRowsVisible == 0 ? 1 : iRowsVisible);
    // Horizontal range spans the total column width, with one page being the visible content
    // width.
    this.sbHoriz.setValues(this.sbHoriz.getValue(), this.iWidth, 0, this.iaColumnLeft[(this.iaColumnLeft.length - 1)]);
    this.sbHoriz.setBlockIncrement(this.iWidth);
  }

  /**
   * Relies on the vertical maximum being the item count, so computeScrollbar must run first after
   * the list changes.
   */
  protected void updateSelectedRow()
  {
    if (this.vItems.size() > 0) {
      if (this.iSelRow < this.sbVert.getMinimum())
        this.iSelRow = this.sbVert.getMinimum();
      if (this.iSelRow >= this.sbVert.getMaximum())
        this.iSelRow = (this.sbVert.getMaximum() - 1);
      int iTopRow = this.sbVert.getValue();
      int iBottomRow = Math.min(this.sbVert.getValue() + rowsVisible() - 1, this.sbVert.getMaximum());
      // Scrolls just enough to show the selected row; with top 10 and five rows visible (bottom
      // 14), selecting 16 sets the top to 12, making 16 the last visible row.
      if (this.iSelRow < iTopRow)
        this.sbVert.setValue(this.iSelRow);
      else if (this.iSelRow > iBottomRow)
        this.sbVert.setValue(this.iSelRow - (iBottomRow - iTopRow));
    } else {
      this.iSelRow = -1;
      this.sbVert.setValue(this.sbVert.getMinimum());
    }
    if (this.imageList != null)
      repaint(0, this.iTitleHeight, this.imageList.getWidth(this), this.imageList.getHeight(this) - this.iTitleHeight);
  }

  public boolean isFocusable() {
    return true;
  }

  /**
   * A fixed 2-pixel border, matching the bevel drawn at the end of fillImage.
   */
  public Insets getInsets() {
    return new Insets(2, 2, 2, 2);
  }

  public void setGrid(boolean grid) {
    this.blGrid = grid;
  }

  // builds the scroll triangles shown at the left and right edge of each header cell
  protected void computeArrows()
  {
    int[] iaXPoints = new int[3];
    int[] iaYPoints = new int[3];
    for (int i = 0; (this.saTitles != null) && (i < this.saTitles.length); i++) {
      iaXPoints[0] = (this.iaColumnLeft[i] + 2 + 1 + getInsets().left);
      iaYPoints[0] = (this.iTitleHeight / 2);

      iaXPoints[1] = (this.iaColumnLeft[i] + 2 + this.iArrowWidth + getInsets().left);
      iaYPoints[1] = (this.iTitleHeight / 2 - (this.iArrowHeight - 1) / 2);

      iaXPoints[2] = (this.iaColumnLeft[i] + 2 + this.iArrowWidth + getInsets().left);
      iaYPoints[2] = (this.iTitleHeight / 2 + (this.iArrowHeight - 1) / 2);

      this.paLeftArrows[i] = new Polygon(iaXPoints, iaYPoints, 3);

      iaXPoints[0] = (this.iaColumnLeft[(i + 1)] - 2 - 3);
      iaYPoints[0] = (this.iTitleHeight / 2);

      iaXPoints[1] = (this.iaColumnLeft[(i + 1)] - 2 - 2 - this.iArrowWidth);
      iaYPoints[1] = (this.iTitleHeight / 2 - (this.iArrowHeight - 1) / 2);

      iaXPoints[2] = (this.iaColumnLeft[(i + 1)] - 2 - 2 - this.iArrowWidth);
      iaYPoints[2] = (this.iTitleHeight / 2 + (this.iArrowHeight - 1) / 2);

      this.paRightArrows[i] = new Polygon(iaXPoints, iaYPoints, 3);
    }
  }

  /**
   * A click count of 2 reports a double click; every other count reports a single click.
   */
  protected void mouseLeftClicked(int iClickCount) {
    if (this.listener != null)
    {
      if (iClickCount == 2)
        this.listener.doubleClick(this);
      else
        this.listener.singleClick(this);
    }
  }

  protected void enterClicked() {
    if (this.listener != null)
      this.listener.enterClick(this);
  }

  /**
   * Returns -1 before setHeader has run.
   */
  public int getNumberOfRows()
  {
    int iRows = -1;
    if (this.saTitles != null)
      iRows = this.vItems.size();
    return iRows;
  }

  /**
   * Casts the record to String[], so a record of any other type throws ClassCastException, which
   * getCellText catches.
   */
  public String getText(Object record, int column) {
    String sText = null;
    if (column < this.saTitles.length)
      sText = ((String[])record)[column];
    return sText;
  }

  public Color getColor(Object record, int column) {
    return new Color(SystemColor.textText.getRGB());
  }

  public Color getBkColor(Object record, int column) {
    return new Color(SystemColor.window.getRGB());
  }

  /**
   * Reduces String ordering to exactly -1, 0 or 1, because quickSort only tests for -1.
   */
  public int compare(Object record1, Object record2, int column) {
    int iResult = 0;
    if (column < this.saTitles.length) {
      String s1 = ((String[])record1)[column];
      String s2 = ((String[])record2)[column];
      int iCompare = s1.compareTo(s2);
      if (iCompare < 0)
        iResult = -1;
      else if (iCompare > 0)
        iResult = 1;
    }
    return iResult;
  }

  /**
   * Does nothing unless sorting is enabled and there are at least two items, and only then records
   * the column as sorted.
   */
  public void sort(int column)
  {
    if ((!this.blSorting) || (this.vItems == null) || (this.vItems.size() <= 1)) {
      return;
    }
    quickSort(0, this.vItems.size() - 1, column);
    this.iSortedColumn = column;
  }

  /**
   * Partitions around the middle element: i moves right past smaller records, j moves left past
   * larger ones, and out-of-place pairs are swapped until the two cross; then each side is sorted
   * recursively.
   */
  private void quickSort(int left, int right, int column) {
    int i = left;
    int j = right;
    Object pivot = this.vItems.elementAt((left + right) / 2);
    do {
      while (this.sortable.compare(this.vItems.elementAt(i), pivot, column) == -1)
        i++; 
      while (this.sortable.compare(pivot, this.vItems.elementAt(j), column) == -1)
        j--; 
      if (i <= j) {
        Object swap = this.vItems.elementAt(i);
        this.vItems.setElementAt(this.vItems.elementAt(j), i);
        this.vItems.setElementAt(swap, j);
        i++; j--;
      }
    }while (i <= j);

    if (left < j)
      quickSort(left, j, column);
  
    if (i < right)
      quickSort(i, right, column);
  }

  /**
   * A static nested class that keeps an explicit reference to its list.
   */
  static class InnerMouseAdapter extends MouseAdapter {
    final BMultiColumnList outer;

    InnerMouseAdapter(BMultiColumnList list) {
      this.outer = list;
    }

    public void mousePressed(MouseEvent e)
    {
      if (this.outer.saTitles == null)
        return;
      // left mouse button only
      if ((e.getModifiers() & 0x10) == 16) {
        // Adding the scroll value puts x into the buffer coordinates used by iaColumnLeft and the
        // arrows; y needs no change because vertical scrolling is by rows.
        int x = e.getX() + this.outer.sbHoriz.getValue();
        int y = e.getY();
        this.outer.iColDrag = -1;
        if (y < this.outer.iTitleHeight) {
          for (int i = 0; i < this.outer.saTitles.length; i++) {
            // A press within 3 pixels of the left edge of any column but the first starts a
            // resize.
            if ((i > 0) && (this.outer.blAdjustable) && (Math.abs(this.outer.iaColumnLeft[i] - x) < 3))
            {
              this.outer.iColDrag = i;
            }
            else {
              // The left arrow reduces the hidden character count, but never below 0.
              if (this.outer.paLeftArrows[i].getBounds().contains(x, y)) {
                if (this.outer.iaColumnOffset[i] > 0)
                  this.outer.iaColumnOffset[i] -= 1;
                this.outer.repaint();
                return;
              }
              if (this.outer.paRightArrows[i].getBounds().contains(x, y)) {
                // The right arrow increases the hidden character count without an upper limit.
                this.outer.iaColumnOffset[i] += 1;
                this.outer.repaint();
                return;
              }
              // A press elsewhere inside the header cell sorts by that column; sort ignores it
              // unless sorting is enabled.
              if ((x > this.outer.iaColumnLeft[i] + 3) && (x < this.outer.iaColumnLeft[(i + 1)] - 3)) {
                this.outer.sort(i);
                this.outer.repaint();
                return;
              }
            }
          }
          // Presses in the header never change the selection.
          return;
        }
        // With a title of 20, a font height of 16, y = 57 and a scroll value of 3, (57 - 20) / 16
        // + 3 gives row 5; presses below the last row are ignored.
        int row = (y - this.outer.iTitleHeight) / this.outer.fnm.getHeight() + this.outer.sbVert.getValue();
        if (row < this.outer.vItems.size()) {
          // Set directly, without updateSelectedRow, so this does not scroll.
          this.outer.iSelRow = row;
          this.outer.repaint();
          this.outer.mouseLeftClicked(e.getClickCount());
        }
      }
    }
  }

  static class InnerMouseMotionAdapter extends MouseMotionAdapter {
    final BMultiColumnList outer;

    InnerMouseMotionAdapter(BMultiColumnList list) {
      this.outer = list;
    }

    public void mouseDragged(MouseEvent e)
    {
      if (this.outer.saTitles == null)
        return;
      int x = e.getX() + this.outer.sbHoriz.getValue();
      // The edge may only move to where both adjacent columns stay wider than iMinColumnWidth;
      // moving one entry trades width between those two columns and leaves the total unchanged.
      if ((this.outer.iColDrag != -1) && (x > this.outer.iaColumnLeft[(this.outer.iColDrag - 1)] + this.outer.iMinColumnWidth) && (x < this.outer.iaColumnLeft[(this.outer.iColDrag + 1)] - this.outer.iMinColumnWidth)) {
        this.outer.iaColumnLeft[this.outer.iColDrag] = x;
        this.outer.computeArrows();
        this.outer.repaint();
      }
    }

    /**
     * Shows the resize cursor near a draggable edge and the hand cursor over a right arrow or over
     * a left arrow that can still scroll back.
     */
    public void mouseMoved(MouseEvent e)
    {
      boolean bResizeCursor = false;
      boolean bSortCursor = false;
      if (this.outer.saTitles != null) {
        int x = e.getX() + this.outer.sbHoriz.getValue();
        int y = e.getY();
        if (y < this.outer.iTitleHeight) {
          for (int col = 0; col < this.outer.saTitles.length; col++) {
            if ((col > 0) && (this.outer.blAdjustable) && (Math.abs(this.outer.iaColumnLeft[col] - x) < 3))
            {
              bResizeCursor = true;
              break;
            }
            if ((this.outer.paLeftArrows[col].getBounds().contains(x, y)) && (this.outer.iaColumnOffset[col] > 0))
            {
              bSortCursor = true;
              break;
            }
            if (this.outer.paRightArrows[col].getBounds().contains(x, y)) {
              bSortCursor = true;
              break;
            }
          }
        }
      }
      // 10 = E_RESIZE_CURSOR, 12 = HAND_CURSOR, 0 = DEFAULT_CURSOR
      if (bResizeCursor)
        this.outer.setCursor(Cursor.getPredefinedCursor(10));
      else if (bSortCursor)
        this.outer.setCursor(Cursor.getPredefinedCursor(12));
      else
        this.outer.setCursor(Cursor.getPredefinedCursor(0));
    }
  }

  /**
   * A static nested class that keeps an explicit reference to its list.
   */
  static class InnerKeyAdapter extends KeyAdapter
  {
    final BMultiColumnList outer;

    InnerKeyAdapter(BMultiColumnList list)
    {
      this.outer = list;
    }

    // up, down, page up, page down, home, end, left, right, enter
    public void keyPressed(KeyEvent e)
    {
      int iKeyCode = e.getKeyCode();
      // Row moves only change iSelRow and let updateSelectedRow clamp it, so Up at row 0 gives -1,
      // which is clamped back to 0.
      if (iKeyCode == 38) {
        this.outer.iSelRow -= 1;
        this.outer.updateSelectedRow();
      } else if (iKeyCode == 40) {
        this.outer.iSelRow += 1;
        this.outer.updateSelectedRow();
      } else if (iKeyCode == 33) {
        // A page is the block increment, which computeScrollbar sets to the number of visible
        // rows.
        this.outer.iSelRow -= this.outer.sbVert.getBlockIncrement();
        this.outer.updateSelectedRow();
      } else if (iKeyCode == 34) {
        this.outer.iSelRow += this.outer.sbVert.getBlockIncrement();
        this.outer.updateSelectedRow();
      } else if (iKeyCode == 36) {
        this.outer.iSelRow = 0;
        this.outer.updateSelectedRow();
      } else if (iKeyCode == 35) {
        // On an empty list this gives -1, which updateSelectedRow keeps as no selection.
        this.outer.iSelRow = (this.outer.vItems.size() - 1);
        this.outer.updateSelectedRow();
      } else if (iKeyCode == 37) {
        // Scrolls by the unit increment of 10 pixels, clamped to the scrollbar range;
        // Scrollbar.setValue also clamps to the maximum minus the visible amount.
        int iLeft = this.outer.sbHoriz.getValue() - this.outer.sbHoriz.getUnitIncrement();
        if (iLeft < this.outer.sbHoriz.getMinimum())
          iLeft = this.outer.sbHoriz.getMinimum();
        this.outer.sbHoriz.setValue(iLeft);
        this.outer.repaint();
      } else if (iKeyCode == 39) {
        int iLeft = this.outer.sbHoriz.getValue() + this.outer.sbHoriz.getUnitIncrement();
        if (iLeft > this.outer.sbHoriz.getMaximum())
          iLeft = this.outer.sbHoriz.getMaximum();
        this.outer.sbHoriz.setValue(iLeft);
        this.outer.repaint();
      } else if (iKeyCode == 10) {
        this.outer.enterClicked();
      }
    }
  }
}
