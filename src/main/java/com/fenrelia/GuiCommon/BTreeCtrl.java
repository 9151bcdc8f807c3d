/*
 * An AWT panel that draws a tree of BTreeNode objects with icons, connector lines, open/closed
 * buttons and a highlighted selection. The vertical scrollbar counts rows and the horizontal one
 * counts pixels. render paints the whole view into an off-screen image MAX_WIDTH pixels wide, and
 * renderNode records each drawn node's iColumn and iRow. paint then copies that image shifted left
 * by the horizontal scroll value. Mouse and key handlers change the selection and the open flags,
 * call compscroll to recount the tree and reset the scrollbar ranges, and report events to the
 * single BTreeCtrlListener. fnm is set only when paint first builds the buffer, so render,
 * compscroll and redraw do nothing before the first paint.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class BTreeCtrl extends Panel implements AdjustmentListener
{
	/**
	 * Width in pixels of the off-screen buffer, so tree content further right than this is
	 * clipped.
	 */
	protected final static int	MAX_WIDTH			                        = 3000;
	/**
	 * Side of an item icon; it is also the indent per tree level and the minimum row height.
	 */
	protected final static int	ITEM_IMAGE_SIZE		                    = 16;
	/**
	 * Side of one open/closed button tile cut from TreeNodes.gif.
	 */
	protected final static int	NODE_IMAGE_SIZE		                    = 9;
	protected BTreeNode	root;
	protected Scrollbar					sbVert, sbHoriz;
	/**
	 * Size of the drawing area after removing the scrollbars and insets; it is set in setBounds.
	 */
	protected int								iWidth, iHeight;
	protected BTreeCtrlListener	listener;
	/**
	 * imgDoubleBuffer, bg and fnm are created together in paint, and a null fnm means the buffer
	 * does not exist yet.
	 */
	protected Image							imgDoubleBuffer;
	protected FontMetrics				fnm;
	protected Graphics					bg;
	protected BTreeNode selNode;
	protected Image[]						imaNodes;
	/**
	 * Row height in pixels; render raises it to the font height when the font is taller than an
	 * icon.
	 */
	protected int								iItemHeight;
	protected Image[]						imaItems;
	/**
	 * iTreeWidth is in pixels and iTreeHeight is the count of visible rows (nodes whose ancestors
	 * are all opened); iSelRow is the row number that keyboard navigation moves before the node at
	 * that row is selected.
	 */
	protected int								iTreeWidth, iTreeHeight, iSelRow;

	public BTreeCtrl()
	{
		//
		// prepare controls
		//
		setLayout (null);
		setBackground (new Color (SystemColor.window.getRGB()));
		// Vertical values are absolute row indices; compscroll sets the real range once a font is
		// known.
		sbVert = new Scrollbar (Scrollbar.VERTICAL, 0, 1, 0, 0);
		add (sbVert);
		sbVert.setUnitIncrement (1);
		sbHoriz = new Scrollbar (Scrollbar.HORIZONTAL, 0, 1, 0, 0);
		add (sbHoriz);
		// Horizontal scrolling is in pixels, 10 per unit step, while vertical unit steps are one
		// row.
		sbHoriz.setUnitIncrement (10);
		//
		// initialize variables
		//
		iItemHeight = ITEM_IMAGE_SIZE;
		iTreeWidth = iTreeHeight = 0;
		iSelRow = 0;
		//
		// connect listeners
		//
		this.addMouseListener (new InnerMouseAdapter (this));
		sbVert.addAdjustmentListener (this);
		sbHoriz.addAdjustmentListener (this);
		addKeyListener (new InnerKeyAdapter (this));
		addFocusListener (new InnerFocusAdapter (this));
		addComponentListener (new InnerComponentAdapter (this));
	}

	public BTreeCtrl (boolean hscroll)
	{
		this();
		//
		// initialize variables
		//
		iItemHeight = ITEM_IMAGE_SIZE;
		iTreeWidth = iTreeHeight = 0;
		iSelRow = 0;
	}

	/**
	 * The root is stored without a redraw, so it appears on the first paint.
	 */
	public BTreeCtrl (BTreeNode node)
	{
		this();
		root = node;
	}

	public void removeBTreeCtrlListener()
	{
		listener = null;
	}

	/**
	 * Only one listener is kept; adding one replaces the previous listener.
	 */
	public void addBTreeCtrlListener (BTreeCtrlListener bl)
	{
		listener = bl;
	}

	static class InnerMouseAdapter extends MouseAdapter
	{
		InnerMouseAdapter(BTreeCtrl adaptee)
		{
			this.ctrl = adaptee;
		}

		public void mousePressed (MouseEvent e)
		{
			boolean bEXPAND = false;
			if (ctrl.root == null)
				return;
			// Converts the press into unscrolled tree coordinates: the horizontal value is already
			// in pixels, but the vertical value is a row index, so it is multiplied by the row
			// height. For example, with sbVert at 3, a row height of 16 and y of 20, the point
			// becomes 68, which nodeAt maps to row (68-2-1)/16 = 4.
			BTreeNode n = ctrl.nodeAt (ctrl.root, new Point (e.getX() + ctrl.sbHoriz.getValue(), e.getY() + ctrl.sbVert.getValue() * ctrl.iItemHeight));
			if (n == null)
				return;
				// nodeAt has just set blTextSelected: true for a hit on the icon or text, false
				// for a hit on the open/closed button.
				if (n.blTextSelected)
					ctrl.selectNode (n);
				if (n.vChilds != null)
				{
					// A press on the button toggles the node at once; a press on the text toggles
					// it only on a double click.
					if ((n.blTextSelected && e.getClickCount() == 2) || ! n.blTextSelected)
					{
						n.blOpened = !n.blOpened;
						if (n.blOpened)
						{
							ctrl.nodeOpened (n);
							bEXPAND = true;
						}
						else
						{
							ctrl.nodeClosed (n);
							// The collapsed node's descendants are no longer visible, so a
							// selection among them moves up to the collapsed node.
							if (ctrl.contains (n, ctrl.selNode))
								ctrl.selectNode (n);
						}
					}
				}
				else
				if (e.getClickCount() == 2)
					ctrl.doubleclickedOnNode (n);
				else
					ctrl.clickedOnNode (n);
			// compscroll runs before shiftOpenedNodeUp so the scrollbar range it reads is
			// up to date.
			ctrl.compscroll();
			if (bEXPAND)
				ctrl.shiftOpenedNodeUp (n);
			ctrl.repaint();
		}

		final BTreeCtrl ctrl;
	}

	static class InnerKeyAdapter extends KeyAdapter
	{
		public void keyPressed (KeyEvent e)
		{
			if (ctrl.root == null)
				return;
			// Plain Up, Down, PgUp and PgDn call scrollItem, which moves iSelRow relative to the
			// selected node's row; updateSelectedRow then clamps it and selects the node at that
			// row. The page step is the block increment, which compscroll sets to the number of
			// visible rows.
			int iCode = e.getKeyCode();
			//
			// handle UP key
			//
			if (iCode == KeyEvent.VK_UP)
			{
				// UP handler
				if (e.isControlDown())
					// scroll view up
					{
						// With Ctrl held, the view scrolls by one row while the selection stays
						// where it is.
						int iTop = ctrl.sbVert.getValue() - ctrl.sbVert.getUnitIncrement();
						if (iTop < ctrl.sbVert.getMinimum())
							iTop = ctrl.sbVert.getMinimum();
						ctrl.sbVert.setValue (iTop);
						ctrl.repaint();
					}
				else
				if (ctrl.scrollItem (ctrl.selNode, -1))
					ctrl.updateSelectedRow();
			}
			else
			//
			// handle DOWN key
			//
			if (iCode == KeyEvent.VK_DOWN)
			{
				// DOWN handler
				if (e.isControlDown())
					// scroll view down
					{
						int iTop = ctrl.sbVert.getValue() + ctrl.sbVert.getUnitIncrement();
						if (iTop > ctrl.sbVert.getMaximum())
							iTop = ctrl.sbVert.getMaximum();
						ctrl.sbVert.setValue (iTop);
						ctrl.repaint();
					}
				else
				if (ctrl.scrollItem (ctrl.selNode, 1))
					ctrl.updateSelectedRow();
			}
			else
			//
			// handle PGUP key
			//
			if (iCode == KeyEvent.VK_PAGE_UP)
			{
				// PGUP handler
				if (ctrl.scrollItem (ctrl.selNode, -ctrl.sbVert.getBlockIncrement()))
					ctrl.updateSelectedRow();
			}
			else
			//
			// handle PGDOWN key
			//
			if (iCode == KeyEvent.VK_PAGE_DOWN)
			{
				// PGDOWN handler
				if (ctrl.scrollItem (ctrl.selNode, ctrl.sbVert.getBlockIncrement()))
					ctrl.updateSelectedRow();
			}
			else
			//
			// handle HOME key
			//
			if (iCode == KeyEvent.VK_HOME)
			{
				// HOME handler
				ctrl.numerateRowsRecurrently (ctrl.root, 0);
				// Renumbering first makes every visible node's iRow current before the row is
				// picked; row 0 is the root.
				ctrl.iSelRow = 0;
				ctrl.updateSelectedRow();
			}
			else
			//
			// handle END key
			//
			if (iCode == KeyEvent.VK_END)
			{
				// END handler
				ctrl.numerateRowsRecurrently (ctrl.root, 0);
				// The last visible row; iTreeHeight comes from the most recent tree size
				// calculation.
				ctrl.iSelRow = ctrl.iTreeHeight - 1;
				ctrl.updateSelectedRow();
			}
			else
			//
			// handle LEFT key
			//
			if (iCode == KeyEvent.VK_LEFT)
			{
				// LEFT handler
				if (e.isControlDown())
					// scroll view left
					{
						int iLeft = ctrl.sbHoriz.getValue() - ctrl.sbHoriz.getUnitIncrement();
						if (iLeft < ctrl.sbHoriz.getMinimum())
							iLeft = ctrl.sbHoriz.getMinimum();
						ctrl.sbHoriz.setValue (iLeft);
						ctrl.repaint();
					}
				else
				if (ctrl.selNode != null)
				{
					// close opened node
					if (ctrl.selNode.vChilds != null && ctrl.selNode.blOpened)
					{
						// Left collapses an opened node; otherwise it moves the selection to the
						// parent.
						ctrl.selNode.blOpened = false;
						ctrl.nodeClosed (ctrl.selNode);
					}
					else
					// select parent node
					if (ctrl.selNode.parent != null)
					{
						// The parent's iRow may be stale, so rows are renumbered before it is
						// read.
						ctrl.numerateRowsRecurrently (ctrl.root, 0);
						ctrl.iSelRow = ctrl.selNode.parent.iRow;
						ctrl.updateSelectedRow();
					}
					// Runs after either branch so the scroll range matches the rows left after a
					// collapse.
					ctrl.compscroll();
					ctrl.repaint();
				}
			}
			else
			//
			// handle RIGHT key
			//
			if (iCode == KeyEvent.VK_RIGHT)
			{
				// RIGHT handler
				if (e.isControlDown())
					// scroll view right
					{
						int iLeft = ctrl.sbHoriz.getValue() + ctrl.sbHoriz.getUnitIncrement();
						if (iLeft > ctrl.sbHoriz.getMaximum())
							iLeft = ctrl.sbHoriz.getMaximum();
						ctrl.sbHoriz.setValue (iLeft);
						ctrl.repaint();
					}
				else
				// open unopened node
				if (ctrl.selNode != null && ctrl.selNode.vChilds != null)
					if (! ctrl.selNode.blOpened)
					{
						// Right opens a closed node; on an already opened node it selects the
						// first child.
						ctrl.selNode.blOpened = true;
						ctrl.nodeOpened (ctrl.selNode);
						ctrl.compscroll();
						ctrl.repaint();
					}
					// select first child node
					else
					{
						ctrl.numerateRowsRecurrently (ctrl.root, 0);
						// After renumbering, the first child's iRow is the row just below the
						// selected node.
						ctrl.iSelRow = ((BTreeNode) ctrl.selNode.vChilds.elementAt (0)).iRow;
						ctrl.updateSelectedRow();
					}
			}
		}

		InnerKeyAdapter(BTreeCtrl adaptee)
		{
			this.ctrl = adaptee;
		}

		final BTreeCtrl ctrl;
	}

	static class InnerFocusAdapter extends FocusAdapter
	{
		InnerFocusAdapter(BTreeCtrl adaptee)
		{
			this.ctrl = adaptee;
		}

		public void focusGained (FocusEvent e)
		{
			// A repaint is needed because renderNode draws the focus rectangle only while this
			// control owns focus.
			ctrl.repaint();
		}

		public void focusLost (FocusEvent e)
		{
			ctrl.repaint();
		}

		final BTreeCtrl ctrl;
	}

	public void adjustmentValueChanged (AdjustmentEvent e)
	{
		if (e.getAdjustable() == sbVert || e.getAdjustable() == sbHoriz)
		{
			// The scroll value decides which rows renderNode draws and where the border goes, so
			// ranges and image are rebuilt on every move.
			compscroll();
			repaint();
		}
	}

	static class InnerComponentAdapter extends ComponentAdapter
	{
		InnerComponentAdapter(BTreeCtrl adaptee)
		{
			this.ctrl = adaptee;
		}

		public void componentShown (ComponentEvent e)
		{
		}

		final BTreeCtrl ctrl;
	}

	public void redraw()
	{
		// Before the first paint there is no buffer or font metrics, so this call does nothing.
		if (fnm != null)
		{
			compscroll();
			render();
			// paint immediately instead of going through repaint()/update()
			Graphics g = this.getGraphics();
			if (g != null) { paint (g); g.dispose(); }
		}
	}

	public void setRoot (BTreeNode n)
	{
		root = n;
		redraw();
	}

	public BTreeNode selected()
	{
		return selNode;
	}

	public void select (BTreeNode n)
	{
		// selectNode notifies the listener; updateSelectedRow below selects the node at iSelRow
		// again, so nodeSelected can be reported twice.
		selectNode (n);
		if (root != null)
		{
			compscroll();
			// Renumbering stores the new selection's row in iSelRow, which updateSelectedRow uses
			// to scroll it into view.
			numerateRowsRecurrently (root, 0);
			updateSelectedRow();
		}
	}

	public void setBounds (int nx, int ny, int nw, int nh)
	{
		int sbwidth = sbVert.getMinimumSize().width;
		int sbheight = sbHoriz.getMinimumSize().height;
		Insets in = getInsets();
		// For example, a width of 200 with a 16-pixel scrollbar and 2+2 insets leaves iWidth =
		// 180; the vertical bar sits at the right and the horizontal bar at the bottom.
		iWidth = nw - sbwidth - (in.left + in.right);
		iHeight = nh - sbheight - (in.top + in.bottom);
		sbVert.setBounds (iWidth + in.left, in.top, sbwidth, iHeight);
		sbHoriz.setBounds (in.left, iHeight + in.top, iWidth, sbheight);
		// Dropping the buffer makes the next paint rebuild it at the new height.
		imgDoubleBuffer = null;
		repaint();
		compscroll();
		super.setBounds (nx, ny, nw, nh);
	}

	public void update (Graphics g)
	{
		// Overridden so AWT's default background clear does not run before the buffered image is
		// copied, which avoids flicker.
		render();
		paint (g);
	}

	public void paint (Graphics g)
	{
		super.paint (g);
		// Button images are loaded lazily on the first paint.
		if (imaNodes == null)
			loadNodeImages();

        // double buffer wide enough for horizontal scrolling
        if (imgDoubleBuffer == null) {
            imgDoubleBuffer = createImage(MAX_WIDTH, getBounds().height);
            bg = imgDoubleBuffer.getGraphics();
            // This is the first point where fnm exists, so render and compscroll can only do their
            // work from here on.
            fnm = bg.getFontMetrics();
            render();
            compscroll();
        }

        // draw only viewed part by using (-scroll.x)
        g.drawImage(imgDoubleBuffer, -sbHoriz.getValue(), 0, this);
	}

	/**
	 * Each of these protected hooks forwards one event to the listener when one is set.
	 */
	protected void nodeOpened (BTreeNode selNode)
	{
		if (listener != null)
			listener.nodeOpened (this, selNode);
	}

	protected void nodeClosed (BTreeNode selNode)
	{
		if (listener != null)
			listener.nodeClosed (this, selNode);
	}

	protected void clickedOnNode (BTreeNode selNode)
	{
		if (listener != null)
			listener.clickedOnNode (this, selNode);
	}

	protected void doubleclickedOnNode (BTreeNode selNode)
	{
		if (listener != null)
			listener.doubleclickedOnNode (this, selNode);
	}

	protected void render()
	{
		if (root == null || fnm == null)
			return;
		// For example, a font height of 13 gives rows of 16 pixels, and a font height of 19 gives
		// rows of 19 pixels.
		iItemHeight = Math.max (ITEM_IMAGE_SIZE, fnm.getHeight());
		int iImageWidth = imgDoubleBuffer.getWidth (this);
		// The whole buffer is filled with the control colour, then the tree area down to the
		// horizontal scrollbar is filled with the window colour.
		bg.setColor (new Color (SystemColor.control.getRGB()));
		bg.fillRect (0, 0, iImageWidth, imgDoubleBuffer.getHeight (this));
		bg.setColor (new Color (SystemColor.window.getRGB()));
        bg.fillRect(0, 0, iImageWidth, iHeight + getInsets()
            .top);
		// The root is laid out at column 0 and absolute row 0; renderNode subtracts the vertical
		// scroll itself.
		renderNode (root, 0, 0);
		int iFullWidth = getBounds().width;
		int iFullHeight = getBounds().height;
		// render the sunken 3D border
		bg.setColor (new Color (SystemColor.controlShadow.getRGB()));
		// Border x positions add the horizontal scroll value because paint shifts the image left
		// by that amount, which keeps the sunken frame at the visible edges.
		bg.drawLine (sbHoriz.getValue(), iFullHeight - 2, sbHoriz.getValue(), 1);
		bg.drawLine (sbHoriz.getValue(), 0, iFullWidth - 2 + sbHoriz.getValue(), 0);
		bg.setColor (new Color (SystemColor.controlDkShadow.getRGB()));
		bg.drawLine (1 + sbHoriz.getValue(), iFullHeight - 3, 1 + sbHoriz.getValue(), 2);
		bg.drawLine (1 + sbHoriz.getValue(), 1, iFullWidth - 3 + sbHoriz.getValue(), 1);
		bg.setColor (new Color (SystemColor.control.getRGB()));
		bg.drawLine (1 + sbHoriz.getValue(), iFullHeight - 2, iFullWidth - 2 + sbHoriz
            .getValue(), iFullHeight - 2);
		bg.drawLine (iFullWidth - 2 + sbHoriz.getValue(), iFullHeight - 2, iFullWidth - 2 +
            sbHoriz.getValue(), 1);
		bg.setColor (new Color (SystemColor.controlLtHighlight.getRGB()));
		bg.drawLine (sbHoriz.getValue(), iFullHeight - 1, iFullWidth - 1 + sbHoriz.getValue(),
            iFullHeight - 1);
		bg.drawLine (iFullWidth - 1 + sbHoriz.getValue(), iFullHeight - 1, iFullWidth - 1 +
            sbHoriz.getValue(), 0);
	}

	protected int renderNode (BTreeNode n, int iColumn, int iRow)
	{
		// Returns the number of rows laid out for n and its opened descendants, which stops
		// growing past the bottom of the view. For example, column 2 gives x = 2*16+2+1 = 35, and
		// row 5 with the view's top at 3 and rows of 16 gives y = 2*16+2+1 = 35.
		int		xx = iColumn * ITEM_IMAGE_SIZE + getInsets().left + 1;
		int		yy = (iRow - sbVert.getValue()) * iItemHeight + getInsets().top + 1;
		int		len = 1;
		n.iColumn = iColumn;
		n.iRow = iRow;
		int tw = fnm.stringWidth (n.sText);
		// Rows above the top are not drawn, but the recursion still walks them so row numbers and
		// counts stay correct.
		if (yy >= 0 && yy <= iHeight)
		{
			if (imaItems != null && n.iImage != -1)
				bg.drawImage (imaItems[n.iImage], xx, yy + (iItemHeight - ITEM_IMAGE_SIZE) / 2,
                    this);
			// render selecting round
			if (selNode == n)
			{
				bg.setColor (new Color (SystemColor.textHighlight.getRGB()));
				// The highlight covers only the text and starts just right of the icon.
				bg.fillRect (xx + ITEM_IMAGE_SIZE + 1, yy, tw + 4, iItemHeight);
				Window wndParent = Useful.getParentWindow (this);
				if (wndParent != null && wndParent.getFocusOwner() == this)
				{
					bg.setColor (Color.blue);
					Useful.drawFocusRect (bg, xx + ITEM_IMAGE_SIZE + 1, yy, xx +
                        ITEM_IMAGE_SIZE + tw + 4, yy + iItemHeight - 1);
				}
				bg.setColor (new Color (SystemColor.textHighlightText.getRGB()));
			}
			else
				bg.setColor (new Color (SystemColor.windowText.getRGB()));
			// draw item description string
			bg.drawString (n.sText, xx + ITEM_IMAGE_SIZE + 3, yy + (iItemHeight +
                fnm.getAscent()) / 2 - 1);
		}
		// Children are skipped for leaves, closed nodes and nodes already below the view.
		if (n.vChilds == null || ! n.blOpened || yy > iHeight)
			return len;
		// move to the row of the first child
		yy += iItemHeight;
		// render node items
		for (int i = 0; i < n.vChilds.size() && yy <= iHeight; i++)
		{
			BTreeNode item = (BTreeNode) n.vChilds.elementAt (i);
			// A child's row is this node's row plus the rows used so far, which include every
			// earlier sibling's expanded subtree.
			int l = renderNode (item, iColumn + 1, iRow + len);
			// draw horizontal division line
			bg.setColor (new Color (SystemColor.windowText.getRGB()));
			// Connectors run through the middle of the parent's column and end at the child's
			// icon.
			bg.drawLine (xx + ITEM_IMAGE_SIZE / 2, yy + iItemHeight / 2, xx + ITEM_IMAGE_SIZE - 1, yy +
                iItemHeight / 2);
			// draw vertical division line
			if (i == n.vChilds.size() - 1)
				bg.drawLine (xx + ITEM_IMAGE_SIZE / 2, yy - iItemHeight / 2 +
                    ITEM_IMAGE_SIZE / 2, xx + ITEM_IMAGE_SIZE / 2, yy + iItemHeight / 2);
			else
				bg.drawLine (xx + ITEM_IMAGE_SIZE / 2, yy - iItemHeight / 2 +
                    ITEM_IMAGE_SIZE / 2, xx + ITEM_IMAGE_SIZE / 2, yy + l * iItemHeight - 1);
			// draw node opened / closed button
			if (imaNodes != null && item.vChilds != null)
				if (item.blOpened)
					bg.drawImage (imaNodes[0], xx + NODE_IMAGE_SIZE / 3 + 1, yy +
                        (iItemHeight - NODE_IMAGE_SIZE) / 2 + 1, this);
				else
					bg.drawImage (imaNodes[1], xx + NODE_IMAGE_SIZE / 3 + 1, yy +
                        (iItemHeight - NODE_IMAGE_SIZE) / 2 + 1, this);
			yy += l * iItemHeight;
			len += l;
		}
		return len;
	}

	protected void compscroll()
	{
		if (fnm == null || root == null)
			return;
		calcTreeSize();
		// Rows that fit, minus one, capped by the tree height; for example, a height of 100 with
		// rows of 16 gives 6-1 = 5, or 3 if the tree has only 3 visible rows.
		int iRowsVisible = Math.min (iTreeHeight, iHeight / iItemHeight - 1);
		// The maximum is the last row index; a visible amount of 0 is replaced by 1.
		sbVert.setValues (sbVert.getValue(), iRowsVisible == 0 ? 1 : iRowsVisible, 0,
            iTreeHeight - 1);
		sbVert.setBlockIncrement (iRowsVisible == 0 ? 1 : iRowsVisible);
		// The horizontal maximum is never less than the view width.
		sbHoriz.setValues (sbHoriz.getValue(), iWidth, 0, Math.max (iTreeWidth, iWidth));
		sbHoriz.setBlockIncrement (iWidth);
	}

	/**
	 * Counts n plus all descendants reachable through opened nodes.
	 */
	protected int count (BTreeNode n)
	{
		int l = 1;
		if (! n.blOpened || n.vChilds == null)
			return l;
		for (int i = 0; i < n.vChilds.size(); i++)
			l += count ((BTreeNode) n.vChilds.elementAt (i));
		return l;
	}

	protected BTreeNode nodeAt (BTreeNode n, Point p)
	{
		BTreeNode n1 = null;
		// The point is in unscrolled coordinates, so this is an absolute row to compare with the
		// iRow that renderNode stored.
		int iRow = (p.y - getInsets().top - 1) / iItemHeight;
		if (iRow == n.iRow)
		{
			// The text hit area spans the icon and the text plus a few pixels of padding.
			Rectangle rcText = new Rectangle (n.iColumn * ITEM_IMAGE_SIZE + getInsets().left + 2, iRow * iItemHeight + getInsets().top +
                1, ITEM_IMAGE_SIZE + fnm.stringWidth (n.sText) + 3, iItemHeight);
			// The button hit area is a NODE_IMAGE_SIZE square centred about half a column left of
			// the node and half a row down.
			Rectangle rcSwitch = new Rectangle ((int) ((n.iColumn - 0.5) * ITEM_IMAGE_SIZE + getInsets().left + 2 - 4), (int) ((iRow + 0.5) * iItemHeight +
                getInsets().top + 2 - 4), NODE_IMAGE_SIZE, NODE_IMAGE_SIZE);
			if (rcText.contains (p))
			{
				n1 = n;
				// This flag is the result that mousePressed reads to tell a text click from a
				// button click.
				n1.blTextSelected = true;
			}
			else
			if (n.vChilds != null && rcSwitch.contains (p))
			{
				n1 = n;
				n1.blTextSelected = false;
			}
			else
				n1 = null;
		}
		else
		if (n.vChilds == null || ! n.blOpened)
			n1 = null;
		else
		{
			// Only children of opened nodes are searched, and the first hit in preorder is
			// returned.
			for (int i = 0; i < n.vChilds.size(); i++)
			{
				BTreeNode c = nodeAt ((BTreeNode) n.vChilds.elementAt (i), p);
				if (c != null)
				{
					n1 = c;
					return n1;
				}
			}
			n1 = null;
		}
		return n1;
	}

	public boolean loadNodeImages()
	{
		boolean bRC = true;
		// Cuts a horizontal strip into square tiles, one per NODE_IMAGE_SIZE of width, each drawn
		// into its own image at an offset of -i*size; any exception makes the method return false.
		Image z, img = Useful.loadImage (this, "TreeNodes.gif");
		if (img != null)
		{
			try
			{
				int iImageCount;
				iImageCount = img.getWidth (this) / NODE_IMAGE_SIZE;
				imaNodes = new Image[iImageCount];
				for (int i = 0; i < iImageCount; i++)
				{
					z = createImage (NODE_IMAGE_SIZE, NODE_IMAGE_SIZE);
					Graphics zg = z.getGraphics();
					zg.clipRect (0, 0, NODE_IMAGE_SIZE, NODE_IMAGE_SIZE);
					zg.drawImage (img, -i * NODE_IMAGE_SIZE, 0, this);
					zg.dispose();
					imaNodes[i] = z;
				}
			}
			catch (Exception e)
			{
				bRC = false;
			}
		}
		else
			bRC = false;
		return bRC;
	}

	public boolean loadItemImages (Container wndContainer, String sImageName)
	{
		boolean bRC = true;
		// The same slicing at ITEM_IMAGE_SIZE, with the image loaded relative to the given
		// container; a node's iImage indexes the resulting array.
		Image z, img = Useful.loadImage (wndContainer, sImageName);
		if (img != null)
		{
			try
			{
				int iImageCount;
				iImageCount = img.getWidth (this) / ITEM_IMAGE_SIZE;
				imaItems = new Image[iImageCount];
				for (int i = 0; i < iImageCount; i++)
				{
					z = createImage (ITEM_IMAGE_SIZE, ITEM_IMAGE_SIZE);
					Graphics zg = z.getGraphics();
					zg.clipRect (0, 0, ITEM_IMAGE_SIZE, ITEM_IMAGE_SIZE);
					zg.drawImage (img, -i * ITEM_IMAGE_SIZE, 0, this);
					zg.dispose();
					imaItems[i] = z;
				}
			}
			catch (Exception e)
			{
				bRC = false;
			}
		}
		else
			bRC = false;
		return bRC;
	}

	public Insets getInsets()
	{
		// A fixed 2-pixel margin that leaves room for the two-line sunken border render draws.
		return new Insets (2, 2, 2, 2);
	}

	public boolean isFocusable()
	{
		// Keeps the panel focusable so the key listener receives arrow and page keys.
		return true;
	}

	protected void calcTreeSize()
	{
		if (root == null)
			return;
		// Resets and recounts from the root; shiftOpenedNodeUp relies on this to undo its partial
		// recount.
		iTreeWidth = iTreeHeight = 0;
		getTreeSize (root, 0);
	}

	protected void getTreeSize (BTreeNode n, int iColumn)
	{
		n.iColumn = iColumn;
		// For example, column 2 with text 50 pixels wide needs 16*3+50+9+1 = 108 pixels.
		iTreeWidth = Math.max (iTreeWidth, ITEM_IMAGE_SIZE * (iColumn + 1) + fnm.stringWidth (n.sText) +
            NODE_IMAGE_SIZE + 1);
		iTreeHeight++;
		if (n.vChilds == null || ! n.blOpened)
			return;
		for (int i = 0; i < n.vChilds.size(); i++)
			getTreeSize ((BTreeNode) n.vChilds.elementAt (i), iColumn + 1);
	}

	protected void updateSelectedRow()
	{
		// iSelRow is clamped to the scrollbar range 0..iTreeHeight-1 before the node at that row
		// is selected.
		if (iTreeHeight > 0)
		{
			if (iSelRow < sbVert.getMinimum())
				iSelRow = sbVert.getMinimum();
			if (iSelRow > sbVert.getMaximum())
				iSelRow = sbVert.getMaximum();
			selectNodeRecurrently (root);
			int iTopRow = sbVert.getValue();
			int iRowsVisible = Math.min (iTreeHeight, iHeight / iItemHeight - 1);
			int iBottomRow = Math.min (sbVert.getValue() + iRowsVisible, sbVert.getMaximum());
			// Scrolls only as far as needed. For example, with the top at 10 and 5 rows visible
			// the bottom is 15; row 17 sets the top to 17-5 = 12.
			if (iSelRow < iTopRow)
				sbVert.setValue (iSelRow);
			else
			if (iSelRow > iBottomRow)
				sbVert.setValue (iSelRow - (iBottomRow - iTopRow));
		}
		else
		{
			// An empty tree leaves no row to select.
			iSelRow = -1;
			sbVert.setValue (sbVert.getMinimum());
		}
		repaint();
	}

	protected boolean scrollItem (BTreeNode n, int iTimes)
	{
		boolean bRC = true;
		// iSelRow stays -1 unless renumbering finds selNode among the visible rows, so the method
		// fails when nothing visible is selected.
		iSelRow = -1;
		numerateRowsRecurrently (root, 0);
		if (iSelRow != -1)
			iSelRow += iTimes;
		else
			bRC = false;
		return bRC;
	}

	protected int numerateRowsRecurrently (BTreeNode n, int iRow)
	{
		// Numbers visible nodes in preorder and returns the next free row; it also records the
		// selected node's row in iSelRow.
		n.iRow = iRow++;
		if (selNode != null && n == selNode)
			iSelRow = n.iRow;
		if (n.vChilds == null || ! n.blOpened)
			return iRow;
		for (int i = 0; i < n.vChilds.size(); i++)
			iRow = numerateRowsRecurrently ((BTreeNode) n.vChilds.elementAt (i), iRow);
		return iRow;
	}

	protected boolean selectNodeRecurrently (BTreeNode n)
	{
		boolean blFound = false;
		// The first node in preorder whose stored iRow equals iSelRow becomes the selection, and
		// the search then stops.
		if (iSelRow == n.iRow)
		{
			selectNode (n);
			blFound = true;
		}
		if (n.vChilds == null || ! n.blOpened)
			return blFound;
		for (int i = 0; i < n.vChilds.size() && ! blFound; i++)
			blFound = selectNodeRecurrently ((BTreeNode) n.vChilds.elementAt (i));
		return blFound;
	}

	protected boolean contains (BTreeNode n, BTreeNode nodeSearchedFor)
	{
		boolean blFound = false;
		// Searches all descendants, including those under closed nodes.
		if (nodeSearchedFor == n)
			blFound = true;
		if (n.vChilds == null)
			return blFound;
		for (int i = 0; i < n.vChilds.size() && ! blFound; i++)
			blFound = contains ((BTreeNode) n.vChilds.elementAt (i), nodeSearchedFor);
		return blFound;
	}

	protected void selectNode (BTreeNode n)
	{
		selNode = n;
		// Selecting an opened node also scrolls its subtree into view.
		if (selNode.blOpened)
			shiftOpenedNodeUp (selNode);
		if (listener != null)
			listener.nodeSelected (this, selNode);
	}

	// scroll real opened node to the first visible position
	protected void shiftOpenedNodeUp(BTreeNode n)
	{
        if (! isShowing())
            return;

		// The bottom row is computed before the tree size fields are overwritten just below.
		int iRowsVisible = Math.min(iTreeHeight, iHeight/iItemHeight - 1);
		int iBottomRow = Math.min(sbVert.getValue() + iRowsVisible, sbVert.getMaximum());

		// Overwrites the whole-tree size and resets the columns of n's subtree to start at 0. They
		// are restored by the calcTreeSize call at the end.
		iTreeWidth = iTreeHeight = 0;
		getTreeSize(n, 0);

		// If n's subtree runs past the bottom, n becomes the top row. For example, n at row 8 with
		// 6 rows and a bottom row of 10 gives 13 > 10, so the top becomes 8.
		if (n.iRow + iTreeHeight - 1 > iBottomRow)
		{
			sbVert.setValue(n.iRow);
		}
		calcTreeSize();
	}

    /**
     * getRootNode() returns root node of the tree.
     *
     * @return BTreeNode - root tree node object.     */
    public BTreeNode getRootNode() {
        return root;
    }
}
