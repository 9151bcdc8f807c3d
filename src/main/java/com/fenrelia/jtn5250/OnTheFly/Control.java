/*
 * Control keeps two descriptions of one screen element: a pixel rectangle (left, top, width,
 * height, plus inclusive right and bottom edges derived from them) and a character-grid placement
 * (column, line, counts, inclusive end column and line). Most of the code classifies how two
 * controls lie relative to each other. checkRelation returns an OR-combined bitmask of the
 * relation flags, using overlapType for threshold tests and areParallel when the rectangles do not
 * intersect. positionOfNeighbour gives a direction code from the grid fields instead. The rest
 * builds rectangles between or around two controls, applies pending offsets, snapshots and
 * restores the rectangle, and scales it.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The base class acts as a single element with no members: getLeaf returns itself, memberCount is
 * 0, and the group hooks at the end do nothing.
 */
public class Control extends BaseItem {
	// Public control types
	public final static int MENU_CONTROL = 1;
	public final static int BUTTON_CONTROL = 2;
	public final static int OUTPUT_CONTROL = 3;
	public final static int INPUT_CONTROL = 4;
	public final static int PRIMARY_TITLE_CONTROL = 5;
	public final static int SECONDARY_TITLE_CONTROL = 6;
	public final static int SUBFILE_CONTROL = 7;
	public final static int COMBO_BOX_CONTROL = 8;
	public final static int OPTION_CONTROL = 9;
	public final static int PANEL_CONTROL = 10;
	// Position constants
	final static int NO_POSITION = 0;
	final static int IS_ABOVE = 1;
	final static int IS_BELOW = 2;
	final static int IS_ON_THE_RIGHT = 3;
	final static int IS_ON_THE_LEFT = 4;
	final static int IS_ABOVE_ON_THE_RIGHT = 5;
	final static int IS_ABOVE_ON_THE_LEFT = 6;
	final static int IS_BELOW_ON_THE_RIGHT = 7;
	final static int IS_BELOW_ON_THE_LEFT = 8;
	// Control relations
	final static int NO_RELATION = 0;
	final static int OVERLAP_HORIZONTALLY = 1;
	final static int OVERLAP_VERTICALLY = 2;
	final static int PARALLEL_HORIZONTALLY = 4;
	final static int PARALLEL_VERTICALLY = 8;
	final static int OVERLAP_CONTAINED = 15;
	final static int SOME_OVERLAP = 16;
	final static int OVERLAP_OTHER_DIM_TOO = 32;

	// Types of overlap rectangle
	final static int OUTER_RECTANGLE = 1;
	final static int INNER_RECTANGLE = 2;

	// Static fields
	static int _controlIndex = 0;	// Unique control indentfier

	/**
	 * Delegates to super.clone; if that throws, the message goes to stderr and null is returned,
	 * so callers must handle null.
	 */
	public Object
	clone()
	{
		try {
			return (Control) super.clone();
		}
		catch (Exception e)
		{
			System.err.println("OnTheFly: Control.clone()");
		}
		return null;
	}

	public Control()
	{
		// Right and bottom are inclusive edges, so a zero-size rectangle at 0,0 gets _right and
		// _bottom of -1.
		setParams(0, 0, 0, 0);
		setPosition(0, 0, 0, 0);
	}

	Control(Control cOld)
	{
		// Only the type is copied; the rectangle and grid fields keep their zero defaults.
		_controlType = cOld._controlType;
	}

	Control(long left, long top, long width, long height)
	{
		// Sets only the pixel rectangle; the grid placement stays at zero.
		setParams(left, top, width, height);
	}

	public int getControlType() { return _controlType; }
	public long getLeft()	{ return _left;	 }
	public long getRight() { return _right; }
	public long getTop() {	return _top; }
	public long getWidth() { return _width; }
	public long getHeight() { return _height; }
	public long getBottom() { return _bottom; }
	public MMFont getFont() { return _font; }
	long topOffset() {return _topOffset;}
	long leftOffset() {return _leftOffset;}

	public int getColumn() { return _column; }
	public int getLine()   { return _line; }
	public int getColumnCount() { return _columnCount; }
	public int getLineCount() { return _lineCount; }
	/**
	 * The base control has no action or caption, so both return null.
	 */
	public Object getAction() { return null; }
	public String getCaption() { return null; }
	int index() { return _index; }

	// Control params
	int _controlType;	//  Type of this Control
	int _endColumn;
	int _endLine;
	long _left;	// Position of top-left corner measured in pixels
	long _top;	//
	long _width;	// Szélesség és magasság pixelben
	long _height;	  //
	long _right;	 // Position of bottom-right corner measured in pixels
	long _bottom;	//
	int _index;	// Unique identifier
	/**
	 * Pending shifts added by updateTopOffset, updateLeftOffset and updateWidthOffset; updateTop,
	 * updateLeft and updateWidth apply them and reset them to 0.
	 */
	long _topOffset = 0, _leftOffset = 0, _widthOffset = 0;
	int _reserved;
	/**
	 * Single snapshot slot filled by storeParams and read by restoreParams.
	 */
	long _saveTop;
	long _saveLeft;
	long _saveBottom;
	long _saveRight;
	long _saveHeight;
	long _saveWidth;
	MMFont _saveFont;
	public MMFont _font;

	/**
	 * Edges are inclusive: left 10 and width 5 give right 14.
	 */
	public void setParams(long left, long top, long width, long height)
	{
		_top = top;
		_left = left;
		_width = width;
		_height = height;
		_right = _left + _width - 1;
		_bottom = _top + _height - 1;
	}

	/**
	 * Copies another item's grid placement and derives inclusive ends: column 5 with 3 columns
	 * gives end column 7.
	 */
	public void setPosition(BaseItem item)
	{
		_column = item._column;
		_line = item._line;
		_columnCount = item._columnCount;
		_lineCount = item._lineCount;
		_endColumn = _column + _columnCount - 1;
		_endLine = _line + _lineCount - 1;
	}

	void setPosition(int column, int line, int columnCount, int lineCount)
	{
		_column = column;
		_line = line;
		_columnCount = columnCount;
		_lineCount = lineCount;
		_endColumn = _column + _columnCount - 1;
		_endLine = _line + _lineCount - 1;
	}

	/**
	 * The setters from here on keep the edge rule right = left + width - 1 (and the same for
	 * bottom). Setting left or top keeps the size and moves the far edge.
	 */
	void setWidth(long width)
	{
		_width = width;
		_right = _left + _width - 1;
	}

	void setLeft(long left)
	{
		_left = left;
		_right = _left + _width - 1;
	}

	void setLeftAndWidth(long left, long width)
	{
		_left = left;
		_width = width;
		_right = _left + _width - 1;
	}

	void setTop(long top)
	{
		_top = top;
		_bottom = _top + _height - 1;
	}

	void setTopAndHeight(long top, long height)
	{
		_top = top;
		_height = height;
		_bottom = _top + _height - 1;
	}

	/**
	 * Anchors on the right edge and keeps the width: right 20 with width 5 gives left 16.
	 */
	void setRight(long right)
	{
		_right = right;
		_left = _right - _width + 1;
	}

	void setRightAndWidth(long right, long width)
	{
		_right = right;
		_width = width;
		_left = _right - _width + 1;
	}

	void setBottom(long bottom)
	{
		_bottom = bottom;
		_top = _bottom - _height + 1;
	}

	void setHeight(long height)
	{
		_height = height;
		_bottom = _top + _height - 1;
	}

	void setIndex(int index)
	{
		_index = index;
	}

	int getIndex()
	{
		return _index;
	}

	// A két memer egymáshoz képest hol helyezkedik el: vízszintes vagy függőleges eltolás
	int checkRelation(Control member1, Control member2)
	{
		// Edges are recomputed from top, left and size instead of using the stored _right/_bottom.
		// The tests run in a fixed order with early returns: strict containment, containment with
		// shared edges, a cross shape, edge hang-outs, corner intersections, and finally
		// areParallel for disjoint rectangles.
		long overlapWidth = 0, overlapHeight = 0;
		long bottom1 = member1._top + member1._height - 1, right1 = member1._left + member1._width - 1;
		long bottom2 = member2._top + member2._height - 1, right2 = member2._left + member2._width - 1;
		int result = NO_RELATION;
		/* One is contained by the other */
		if ((right1 > right2 && member1._left < member2._left && member1._top < member2._top && bottom1 > bottom2)
				|| (right2 > right1 && member2._left < member1._left && member2._top < member1._top && bottom2 > bottom1))
		{
			// Size is compared as member1 against member2, whichever one is the container. Heights
			// 10 and 4 give 33 (OTHER_DIM_TOO|HORIZONTALLY); failing that, double width gives 34;
			// otherwise 15.
			return member1._height >= 2*member2._height	? OVERLAP_OTHER_DIM_TOO|OVERLAP_HORIZONTALLY :
					member1._width >= 2*member2._width ? OVERLAP_OTHER_DIM_TOO|OVERLAP_VERTICALLY : OVERLAP_CONTAINED;
		}
		// The same rule with non-strict comparisons catches containment that shares an edge,
		// including identical rectangles.
		if ((right1 >= right2 && member1._left <= member2._left && member1._top <= member2._top && bottom1 >= bottom2)
				|| (right2 >= right1 && member2._left <= member1._left && member2._top <= member1._top && bottom2 >= bottom1))
		{
			return member1._height >= 2*member2._height	? OVERLAP_OTHER_DIM_TOO|OVERLAP_HORIZONTALLY :
					member1._width >= 2*member2._width ? OVERLAP_OTHER_DIM_TOO|OVERLAP_VERTICALLY : OVERLAP_CONTAINED;
		}
		if ((right1 < right2 && member1._left > member2._left && member1._top < member2._top && bottom1 > bottom2)
				|| (right2 < right1 && member2._left > member1._left && member2._top < member1._top && bottom2 > bottom1))
		{
			// One control is narrower but taller than the other, so they cross and both overlap
			// bits (3) are returned.
			return OVERLAP_HORIZONTALLY|OVERLAP_VERTICALLY;
		}
		/* One hangs out from the other */
		// One's right side lies inside the other's horizontal span
		if (member1._top <= member2._top && bottom1 >= bottom2
				&& member2._left < right1 && right1 <= right2)
		{
			// Member1 covers member2 vertically, and member1's right edge falls inside member2's
			// horizontal span.
			overlapWidth = right1-member2._left;
			if ((member1._height > 2*member2._height && member2._top > member1._top+member1._top/2)
					|| (overlapWidth > member2._width/2
							&& bottom1-bottom2 < member2._top-member1._top))
			{
				// This assigns rather than ORs, so it replaces any bits set by an earlier branch.
				result = OVERLAP_HORIZONTALLY;
			}
			else
			{
				// A band 1 wide with member2's full height goes to overlapType's area mode.
				// Member2 is the shorter control here, so its height meets the 70% test and
				// OVERLAP_VERTICALLY is set. The width 1 meets the 30% test only when the smaller
				// width is at most 3 (width 10 gives threshold 3).
				overlapHeight = member2._height;
				overlapWidth = 1;
				result |= overlapType(overlapWidth, overlapHeight, member1, member2);
			}
		}
		// One's left side lies inside the other's horizontal span
		if (member1._top <= member2._top && bottom1 >= bottom2
				&& member2._left <= member1._left && member1._left < right2)
		{
			// Mirror case: member1's left edge falls inside member2's horizontal span.
			overlapWidth = member2._right-member1._left;
			if ((member1._height > 2*member2._height && member2._top > member1._top+member1._top/2) ||
					(overlapWidth > member2._width/2
							&& bottom1-bottom2 < member2._top-member1._top))
			{
				result = OVERLAP_HORIZONTALLY;
			}
			else
			{
				overlapHeight = member2._height;
				overlapWidth = 1;
				result |= overlapType(overlapWidth, overlapHeight, member1, member2);
			}
		}
		// Member1 covers member2 horizontally, and member1's top edge cuts through member2. The
		// band is 1 high and member2's full width, which meets the 30% width test and gives
		// OVERLAP_HORIZONTALLY.
		if (member1._left <= member2._left && right1 >= right2
				&& member2._top < member1._top && member1._top <= bottom2)
		{
			overlapHeight = 1;
			overlapWidth = member2._width;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		// Same as above for member1's bottom edge cutting through member2.
		if (member1._left <= member2._left && right1 >= right2
				&& member2._top <= bottom1 && bottom1 < bottom2)
		{
			overlapHeight = 1;
			overlapWidth = member2._width;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		// From here the roles are swapped: member2 covers member1 and one of member2's edges cuts
		// through member1.
		if (member2._top <= member1._top && bottom2 >= bottom1
				&& member1._left < right2 && right2 <= right1)
		{
			overlapHeight = member1._height;
			overlapWidth = 1;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		if (member2._top <= member1._top && bottom2 >= bottom1
				&& member1._left <= member2._left && member2._left < right1)
		{
			overlapHeight = member1._height;
			overlapWidth = 1;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		if (member2._left <= member1._left && right2 >= right1
				&& member1._top < member2._top && member2._top <= bottom1)
		{
			overlapHeight = 1;
			overlapWidth = member1._width;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		if (member2._left <= member1._left && right2 >= right1
				&& member1._top <= bottom2 && bottom2 < bottom1)
		{
			overlapHeight = 1;
			overlapWidth = member1._width;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		// Any hang-out result is returned before the corner tests are tried.
		if (result != NO_RELATION)
			return result;
		// Some two sides overlap
		// One's upper right corner's inside other's
		if (right1 <= right2 && right1 > member2._left
				&& member1._top >= member2._top && member1._top <= bottom2)
		{
			// Corner overlaps are measured inclusively: right1 20 against member2's left 15 gives
			// an overlap width of 6.
			overlapWidth = right1-member2._left+1;
			overlapHeight = bottom2-member1._top+1;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		// One's lower right corner's inside other's
		if (right1 <= right2 && right1 > member2._left
				&& bottom1 >= member2._top && bottom1 <= bottom2)
		{
			overlapWidth = right1-member2._left+1;
			overlapHeight = bottom1-member2._top+1;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		// One's upper left corner's inside other's
		if (member1._left < right2 && member1._left >= member2._left
				&& member1._top >= member2._top && member1._top <= bottom2)
		{
			overlapWidth = right2-member1._left+1;
			overlapHeight = bottom2-member1._top+1;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		// One's lower left corner's inside other's
		if (member1._left < right2 && member1._left >= member2._left
				&& bottom1 >= member2._top && bottom1 <= bottom2)
		{
			overlapWidth = right2-member1._left+1;
			overlapHeight = bottom1-member2._top+1;
			result |= overlapType(overlapWidth, overlapHeight, member1, member2);
		}
		// The rectangles intersect (an area was measured) but no threshold was met, so only the
		// weak SOME_OVERLAP bit is reported.
		if (result == NO_RELATION && overlapWidth != 0 && overlapHeight != 0)
			return SOME_OVERLAP;
		// No intersection was found, so areParallel checks for side-by-side alignment.
		if (result == NO_RELATION)
			result = areParallel(member1, member2, overlapWidth, overlapHeight);
		return result;
	}

	/**
	 * Has two modes. If one size is 0, it tests parallel alignment on the other axis against half
	 * the smaller size. If both sizes are nonzero, it tests area overlap at 30% of the smaller
	 * width and 70% of the smaller height, with integer truncation: heights 10 and 4 give a
	 * threshold of 2.
	 */
	int overlapType(long overlapWidth, long overlapHeight, Control member1, Control member2)
	{
		long width1 = member1._width;
		long height1 = member1._height;
		long width2 = member2._width;
		long height2 = member2._height;
		int result = NO_RELATION;
		if (overlapWidth == 0 || overlapHeight == 0)
		{
			if (overlapWidth > 0 && overlapWidth >= Math.min(width1, width2)/2L)
				result |= PARALLEL_HORIZONTALLY;
			if (overlapHeight > 0 && overlapHeight >= Math.min(height1, height2)/2)
				result |= PARALLEL_VERTICALLY;
			// When either control is one line high, any positive overlap counts. If both sizes
			// were positive, the vertical result would win because it is assigned last.
			if (result == NO_RELATION && (height1 == 1 || height2 == 1))
			{
				if (overlapWidth > 0)
					result = PARALLEL_HORIZONTALLY;
				if (overlapHeight > 0)
					result = PARALLEL_VERTICALLY;
			}
			return result;
		}
		if (overlapWidth > 0 && overlapWidth >= Math.min(width1, width2)*30L/100)
			result |= OVERLAP_HORIZONTALLY;
		if (overlapHeight > 0 && overlapHeight >= Math.min(height1, height2)*70/100)
			result |= OVERLAP_VERTICALLY;
		return result;
	}

	/**
	 * True when either overlap bit is set, which includes results 15, 33 and 34. A bare
	 * SOME_OVERLAP (16) gives false.
	 */
	boolean areOverlapping(Control member1, Control member2)
	{
		int result = checkRelation(member1, member2);
		if ((result & OVERLAP_HORIZONTALLY) != OVERLAP_HORIZONTALLY &&
				(result & OVERLAP_VERTICALLY) != OVERLAP_VERTICALLY)
			return false;
		else
			return true;
	}

	/**
	 * The incoming overlap arguments are overwritten. First it checks for full-span cover on each
	 * axis and returns PARALLEL flags at once. Otherwise it measures partial spans without the +1.
	 * For example, member1 at 0..9 and member2 at 5..14 give width 4, below half of 10, so no flag
	 * unless a height is 1.
	 */
	int areParallel(Control member1, Control member2, long overlapWidth, long overlapHeight)
	{
		int result = NO_RELATION;
		long bottom1 = member1._top + member1._height - 1, right1 = member1._left + member1._width - 1;
		long bottom2 = member2._top + member2._height - 1, right2 = member2._left + member2._width - 1;
		overlapWidth = 0;
		overlapHeight = 0;
		// One is completely contained by other in difference dimension
		if (member1._left <= member2._left &&
				right1 >= right2)
		{	result |= PARALLEL_HORIZONTALLY;
			overlapWidth = member2._width;
		}
		if (member2._left <= member1._left &&
				right2 >= right1)
		{	result |= PARALLEL_HORIZONTALLY;
			overlapWidth = member1._width;
		}
		if (member1._top <= member2._top &&
				bottom1 >= bottom2)
		{	result |= PARALLEL_VERTICALLY;
			overlapHeight = member2._height;
		}
		if (member2._top <= member1._top &&
				bottom2 >= bottom1)
		{	result |= PARALLEL_VERTICALLY;
			overlapHeight = member1._height;
		}
		if (result != NO_RELATION)
			return result;
		// One is partly contained by other in difference dimension
		if (right1 <= right2 && right1 > member2._left)
		{	overlapWidth = right1-member2._left;
			result |= overlapType(overlapWidth, 0, member1, member2);
		}
		if (member1._left < right2 && member1._left >= member2._left)
		{	overlapWidth = right2-member1._left;
			result |= overlapType(overlapWidth, 0, member1, member2);
		}
		if (member1._top >= member2._top && member1._top < bottom2)
		{	overlapHeight = bottom2-member1._top;
			result |= overlapType(0, overlapHeight, member1, member2);
		}
		if (bottom1 > member2._top && bottom1 <= bottom2)
		{	overlapHeight = bottom1-member2._top;
			result |= overlapType(0, overlapHeight, member1, member2);
		}
		return result;
	}

	/**
	 * These predicates each test one bit. A contained result (15) satisfies the overlap and
	 * parallel tests alike.
	 */
	boolean isOverlapHorizontally(int relation)
	{
		if ((relation & OVERLAP_HORIZONTALLY) != 0)
			return true;
		else
			return false;
	}

	boolean isParallelHorizontally(int relation)
	{
		if ((relation & PARALLEL_HORIZONTALLY) != 0)
			return true;
		else
			return false;
	}

	boolean isOverlapVertically(int relation)
	{
		if ((relation & OVERLAP_VERTICALLY) != 0)
			return true;
		else
			return false;
	}

	boolean isParallelVertically(int relation)
	{
		if ((relation & PARALLEL_VERTICALLY) != 0)
			return true;
		else
			return false;
	}

	boolean isSomeOverlap(int relation)
	{
		if ((relation & SOME_OVERLAP) != 0)
			return true;
		else
			return false;
	}

	boolean isOverlapOtherDimToo(int relation)
	{
		if ((relation & OVERLAP_OTHER_DIM_TOO) != 0)
			return true;
		else
			return false;
	}

	/**
	 * Broader than areOverlapping, because SOME_OVERLAP and OVERLAP_OTHER_DIM_TOO also count.
	 */
	boolean isAnyOverlap(int relation)
	{
		if (!isOverlapHorizontally(relation) && !isOverlapVertically(relation) &&
				!isSomeOverlap(relation) && !isOverlapOtherDimToo(relation))
			return false;
		else
			return true;
	}

	public boolean isOnPanel()
	{
		// The base control always reports being on a panel.
		return true;
	}

	/**
	 * Overwrites this control's rectangle from two controls stacked vertically, using their stored
	 * edges, so those must be current. An inOrOut value that matches neither constant yields a
	 * zero rectangle.
	 */
	void makeHorizontalRectangle(Control member1, Control member2, int inOrOut)
	{
		long left = 0, right = 0, top = 0, width = 0, height = 0;
		// On equal tops, member1 is treated as the upper control.
		Control uper = member1._top <= member2._top ? member1 : member2;
		Control lower = (uper == member1) ? member2 : member1;
		// In the analisys we will handle member1, member2 and the outercontrol that contains them
		// the innerrectangle is an empty area that is surrounded by member1, member2
		if (inOrOut == INNER_RECTANGLE)
		{
			// Inner rectangle is the shared horizontal span running from the upper control's
			// bottom row to the lower control's top row, both rows included. Upper 0..99 with
			// bottom 10 and lower 20..79 with top 30 give left 20, width 60, top 10, height 21.
			left = uper._left >= lower._left ? uper._left : lower._left;
			right = uper._right <= lower._right ? uper._right : lower._right;
			width = right - left + 1;
			top = uper._bottom;
			height = lower._top - top + 1;
		}
		else if (inOrOut == OUTER_RECTANGLE) // member1 and member2 are surrounded by the rectangle
		{
			// Outer rectangle is the bounding box of both controls.
			left = uper._left <= lower._left ? uper._left : lower._left;
			right = uper._right >= lower._right ? uper._right : lower._right;
			width = right - left + 1;
			top = uper._top;
			height = lower._bottom - top + 1;
		}
		setParams(left, top, width, height);
	}

	// Are there any controls within the given rectangle besides member1 and memeber2 based on overlaprate
	// Can handle outer or inner rectangle
	boolean anyControlInArea(Control member1, Control member2, Control commonArea)
	{
		int result;
		// The two controls that define the area are excluded by identity, not by geometry.
		if (this == member1 || this == member2)
			return false; // Ebben az esetben nem érdekel
		result = checkRelation(this, commonArea);
		// Checks this control against the area rectangle. Parallel-only alignment does not count
		// as being inside it.
		if (isOverlapVertically(result) || isOverlapHorizontally(result) ||
				isSomeOverlap(result))
		return true;
		return false;
	}

	/**
	 * Side-by-side counterpart of makeHorizontalRectangle. The righter control is chosen by
	 * _right, and member1 wins ties.
	 */
	void makeVerticalRectangle(Control member1, Control member2, int inOrOut)
	{
		long left = 0, top = 0, bottom = 0, width = 0, height = 0;
		Control righter = member1._right >= member2._right ? member1 : member2;
		Control lefter = (righter == member1) ? member2 : member1;
		// In the analisys we will handle member1, member2 and the outercontrol that contains them
		// the innerrectangle is an empty area that is surrounded by member1, member2
		if (inOrOut == INNER_RECTANGLE)
		{
			// Inner rectangle is the shared vertical span running from the left control's right
			// column to the right control's left column, both included.
			top = righter._top >= lefter._top ? righter._top : lefter._top;
			bottom = righter._bottom <= lefter._bottom ? righter._bottom : lefter._bottom;
			height = bottom - top + 1;
			left = lefter._right;
			width = righter._left - left + 1;
		}
		else if (inOrOut == OUTER_RECTANGLE) // member1 and member2 are surrounded by the rectangle
		{
			// Outer rectangle spans both controls, from the left control's left edge to the right
			// control's right edge.
			top = righter._top <= lefter._top ? righter._top : lefter._top;
			bottom = righter._bottom >= lefter._bottom ? righter._bottom : lefter._bottom;
			height = bottom - top + 1;
			left = lefter._left;
			width = righter._right - left + 1;
		}
		setParams(left, top, width, height);
	}

	void updateTopOffset(long offset) {_topOffset += offset;}

	public void updatePosition()
	{
		// Applies the pending top offset, then the pending left offset.
		this.updateTop();
		this.updateLeft();
	}

	public void updateTop() {
		// The offset is cleared after use so a second call does not apply it again.
		_top += _topOffset;
		_bottom = _top + _height;
		_topOffset = 0;
	}

	void updateLeft() {
		_left += _leftOffset;
		_right = _left + _width;
		_leftOffset = 0;
	}

	void updateLeftOffset(long offset)
	{
		_leftOffset += offset;
	}

	void updateWidth() {
		_width += _widthOffset;
		_right = _left + _width;
		_widthOffset = 0;
	}

	void updateWidthOffset(long offset)
	{
		_widthOffset += offset;
	}

	void undoNormalize()
	{
		// Adds the window origin reported by Screen to both the pixel position and the grid
		// position. Width, height and counts are kept, and the ends move with the origin.
		Point p = Screen.getWindowPosition();
		this.setLeft(_left+p.x);
		this.setTop(_top+p.y);
		_column += p.x;
		_line += p.y;
		_endColumn = _column + _columnCount - 1;
		_endLine = _line + _lineCount - 1;
	}

	// A sor pozicioinfóiból számáítja az irányt
	int positionOfNeighbour(Control member1, Control member2)
	{
		// Works on grid cells (_column, _line, counts), not pixels. Vertical separation is tested
		// first, then horizontal separation, then overlapping spans. If no branch matches, for
		// example identical multi-line spans, the result is 0.
		int relation = NO_RELATION;
		long myLeft = member1._column, myTop = member1._line;
		long myWidth = member1._columnCount, myHeight = member1._lineCount;
		long myRight = myLeft + myWidth - 1, myBottom = myTop + myHeight - 1;
		long neighbourLeft = member2._column, neighbourTop = member2._line;
		long neighbourWidth = member2._columnCount, neighbourHeight = member2._lineCount;
		long neighbourRight = neighbourLeft + neighbourWidth - 1, neighbourBottom = neighbourTop + neighbourHeight - 1;

		if (neighbourTop > myBottom)
		{
			// There are completely different vertical levels
			if (neighbourTop-myBottom > 1) // there is a gap of more than one line
				relation = IS_BELOW; // just picks the position relative to diff in levels
			else if (neighbourRight < myLeft) // neighbour is below me on the left
				relation = IS_BELOW_ON_THE_LEFT;
			else if (neighbourLeft > myRight) // neighbour is below me on the right
				relation = IS_BELOW_ON_THE_RIGHT;
			else
				relation = IS_BELOW;
		}
		else if (neighbourBottom < myTop)
		{
			// Neighbours starts with higher level
			if (neighbourRight < myLeft) // neighbour is above me on the left
				relation = IS_ABOVE_ON_THE_LEFT;
			else if (neighbourLeft > myRight) // neighbour is above me on the right
				relation = IS_ABOVE_ON_THE_RIGHT;
			else
				relation = IS_ABOVE;
		}
		else if (neighbourRight < myLeft)
		{
			// Neighbour lies completely to the left
				if (neighbourBottom < myTop)
					relation = IS_ABOVE_ON_THE_LEFT;
				else if (neighbourTop > myBottom)
					relation = IS_BELOW_ON_THE_LEFT;
				else
					relation = IS_ON_THE_LEFT;
		}
		else if (neighbourLeft > myRight)
		{
			// Neighbour lies completely to the right
				if (neighbourBottom < myTop)
					relation = IS_ABOVE_ON_THE_RIGHT;
				else if (neighbourTop > myBottom)
					relation = IS_BELOW_ON_THE_RIGHT;
				else
					relation = IS_ON_THE_RIGHT;
		}
		else if (neighbourLeft > myLeft)
		{
			// Horizontal spans overlap, neighbour starts further right
			if (myBottom == neighbourBottom && neighbourHeight == 1 && myHeight > 1)
				// Single-line neighbour on my last line
				relation = IS_BELOW;
			else
				relation = IS_ON_THE_RIGHT;
		}
		else if (neighbourRight < myRight)
		{
			// Horizontal spans overlap, neighbour ends further left
			if (myBottom == neighbourBottom && neighbourHeight == 1 && myHeight > 1)
				// Single-line neighbour on my last line
				relation = IS_BELOW;
			else
				relation = IS_ON_THE_LEFT;
		}
		else if (neighbourTop == myTop && myHeight == 1)
			// Same starting line and I am a single line
			relation = IS_BELOW;
		return relation;
	}

	/**
	 * Saves only the pixel rectangle and the font; the grid placement is not saved. A second call
	 * overwrites the single snapshot.
	 */
	void storeParams()
	{
		_saveTop = _top;
		_saveLeft = _left;
		_saveBottom = _bottom;
		_saveRight = _right;
		_saveHeight = _height;
		_saveWidth = _width;
		_saveFont = _font;
	}

	void restoreParams()
	{
		_top = _saveTop;
		_left = _saveLeft;
		_bottom = _saveBottom;
		_right = _saveRight;
		_height = _saveHeight;
		_width = _saveWidth;
		_font = _saveFont;
	}

	void resizeElement(float widthFactor, float heightFactor)
	{
		// Positions and sizes are scaled and truncated by the cast. Top 10 and height 15 with
		// factor 1.5 give top 15, height 22 (from 22.5) and bottom 36. setBottom then derives top
		// from bottom and height, which gives the same top.
		this.setTop((long) (_top*heightFactor));
		this.setHeight((long) (_height*heightFactor));
		this.setBottom(_top+_height-1);
		this.setLeft((long) (_left*widthFactor));
		this.setWidth((long) (_width*widthFactor));
		this.setRight(_left+_width-1);
	}

	void resizeElement(MMFont newFont, float widthFactor, float heightFactor)
	{
		// The text size of "a" in the new font is measured before scaling. After scaling, the
		// height is capped at that size, and the width is raised to at least getMinWidth.
		Dimension d = Screen.getTextSize("a", newFont);
		this.resizeElement(widthFactor, heightFactor);
		if (d.height < _height)
			this.setHeight(d.height);
		_font = newFont;
		d.width = this.getMinWidth();
		if (_width < d.width)
			this.setWidth(d.width);
	}

	int getMinWidth()
	{
		// The base minimum width of 0 means resizeElement never widens a base control.
		return 0;
	}

	Control getLeaf()
	{
		return this;
	}

	int memberCount()
	{
		return 0;
	}

	void save()
	{
	}

	void setCorrectSize(MinimalAnalyzer mainAnalyzer)
	{
		// Outside full-GUI mode the current rectangle is kept; otherwise it is replaced by the one
		// Screen reports for this control.
		if (!mainAnalyzer._fullGUI)
			return;
		Rectangle r = Screen.getRectParams(this);
		this.setParams(r.x, r.y, r.width, r.height);
	}

	/**
	 * The group and adjustment hooks below do nothing in the base control.
	 */
	void setGroupParams()
	{
	}

	void setGroupPanel()
	{
	}

	void setGroupBorder()
	{
	}

	void adjustElements(long width)
	{
	}

	void adjustGroupElements()
	{
	}
}
