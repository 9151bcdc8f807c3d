/*
 * Group is a Control that keeps an ordered list of child Controls, often other Groups, and takes
 * its own bounds from the union of theirs. The sort methods order members by top edge, mirrored
 * for right-to-left screens, and the layout passes depend on that order when they stop scanning at
 * the first member that starts below a reference bottom. Layout code works in two steps: offsets
 * are pushed into members through updateTopOffset/updateLeftOffset, then updatePosition applies
 * them, and setGroupParams recomputes the group's bounds. The intrusion checks build a rectangle
 * between two members and test it against this group's members or against every other group in the
 * analyzer's _world.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.util.Vector;

public class Group extends Control
{
	/**
	 * Padding added on each side when the panel is laid out by setGroupPanel; it stays zero unless
	 * setPanelSize is given nonzero borders while panels are shown.
	 */
	protected long _verticalBorder;
	protected long _horizontalBorder;
	/**
	 * Gaps kept between neighbouring members by the spacing and overlap passes; the constructor
	 * sets them to 4, but setPanelSize overwrites them.
	 */
	protected long _verticalSpace;
	protected long _horizontalSpace;
	protected Vector _members;
	/**
	 * When true, sorting uses the pixel fields even if grid coordinates exist, and sort() skips
	 * its nesting clause.
	 */
	private boolean _sortByTwips;
	/**
	 * Cursor shared by hasMoreMembers and getNextMember.
	 */
	private int _currentIndex;


	/**
	 * Cast to AutomaticAnalyzer wherever panels, the screen group or the world are read, so those
	 * paths need an analyzer of that type.
	 */
	MinimalAnalyzer _mainAnalyzer;

	/**
	 * Copies one level deep: the vector is cloned, then each slot is replaced by its member's own
	 * clone, so the copy shares no Control with this group. Any exception is reported on stderr
	 * and yields null.
	 */
	public Object clone() {
		try {
			Group g = (Group)super.clone();
			g._members = (Vector)_members.clone();
			for (int i = 0; i < memberCount(); i++){
				g._members.setElementAt(getMember(i).clone(), i);
			}
			return g;
		}
		catch (Exception e) {
			System.err.println("OnTheFly: Group.clone()");
			return null;
		}
	}

	Group(MinimalAnalyzer aa)
	{
		_mainAnalyzer = aa;
		_verticalBorder                 = 0;
		_horizontalBorder               = 0;
		_verticalSpace                  = 4;
		_horizontalSpace                = 4;
		_sortByTwips                    = false;
		_currentIndex                   = 0;
		_members                        = new Vector();
	}

	void adjustElements(long screenWidth) {}

	boolean areNeighbours(int i , int j)
	{
		return false;
	}

	void createGroup()
	{
	}

	// sorting the members and merging neighbours into groups
	void makeGroups()
	{
           sortByLanguage();
           boolean needRecheck = true;

	   // The while loop sets needRecheck to false before each sweep; any checkMerge that returns
	   // true makes the loop run again.
	   while (needRecheck) {
		needRecheck = false;

         	for (int i = 0; i < memberCount() - 1 ; i++)
             		needRecheck = checkMerge(i) || needRecheck;
           }
	}

	/**
	 * Tests member i against each later member. After merge(i, j) removes j, the member that
	 * followed moves into slot j, so the inner loop tests the same index again instead of
	 * advancing. With no merge the inner loop runs once per j.
	 */
	boolean checkMerge(int i)
	{
		boolean needRecheck    = false;

		for (int j = i + 1; j < memberCount(); j++)
		{
			boolean mergeDone = true;
			while (mergeDone && j < memberCount())
			{
				mergeDone = false;
				if (areNeighbours(i , j))
				{
					merge(i,j);
					mergeDone = true;
					needRecheck  = true;
				}
			}
		}
		return needRecheck;
	}

	boolean adjustGroups()
	{
		return false;
	}

	public Control getMember(int i){
		return (Control)_members.elementAt(i);
	}

	/**
	 * Casts the member, so a plain Control at index i throws ClassCastException.
	 */
	public Group getGroup(int i){
		return (Group)_members.elementAt(i);
	}

	/**
	 * Scans the style nodes for the first one labelled "Font" and builds the font from its values;
	 * returns null when no such node exists.
	 */
	public MMFont getMMFont(Vector vStyle) {
		for (int i=0;i<vStyle.size();i++) {
			MyTreeNode node = (MyTreeNode) vStyle.elementAt(i);
			if (node.sText.equals("Font"))
				return MMFont.getMMFont(node.getNodeData().getValues());
		}
		return null;
	}

	/**
	 * An index at or past the end appends rather than leaving a gap, so setMember(7, x) on a
	 * 3-member group stores x at index 3.
	 */
	void setMember(int i , Control item){
		if (i >= _members.size())
			_members.addElement(item);
		else
			_members.setElementAt(item, i);
	}

	void addMember(Control item){
		_members.addElement(item);
	}

	public int memberCount(){
		return _members.size();
	}

	/**
	 * Resets the cursor to 0 once it is exhausted, so a loop that runs to the end leaves the group
	 * ready for a new pass. A loop that breaks early leaves the cursor mid-list.
	 */
	public boolean hasMoreMembers(){
		if (_currentIndex < memberCount())
			return true;
		else
		{
			_currentIndex = 0;
			return false;
		}
	}

	public Group getNextMember()
	{
		// Casts to Group, so this iteration only suits groups whose members are all groups.
		return getGroup(_currentIndex++);
	}

	/**
	 * Moves the source's first member to the end of this group; the source must not be empty.
	 */
	void moveMember(Group source)
	{

		addMember(source.firstMember());
		source.removeMember(0);
	}

	/**
	 * Empties the member list only; the group's own bounds stay as they were.
	 */
	public void removeGroup()
	{
		_members.removeAllElements();
	}

	void removeMember(int i)
	{

		_members.removeElementAt(i);
	}

	/**
	 * Removes the first element equal to o, if there is one.
	 */
	void removeMember(Object o)
	{

		_members.removeElement(o);
	}

	void sortByLanguage()
	{
		if (!Screen.isHebrew())
                    sort();
                else
                    sortRightToLeft();
	}

	/**
	 * Bubble sort that places members top to bottom and, within a row, right to left. Each pass
	 * bubbles the earliest item to the end, so maxIndex shrinks, and a pass with no swaps ends the
	 * sort.
	 */
	void sortRightToLeft()
	{
		int maxIndex = memberCount() - 1;
		boolean exchangeDone    = true;

		while (maxIndex > 0 && exchangeDone)
		{
			exchangeDone    = false;
			for (int i = 0; i < maxIndex; i++)
			{
				Control first   = getMember(i);
				Control second = getMember(i + 1);
				long firstTop, firstRight, firstBottom;

                                long secondTop, secondRight, secondBottom;
                                // Grid coordinates (lines and columns) are compared only when both
                                // members have a nonzero column count; otherwise the pixel edges
                                // are used.
                                if (first._columnCount != 0 && second._columnCount != 0 && _sortByTwips == false)
				{
					firstTop     = first._line;
					firstRight   = first._endColumn;
					firstBottom  = first._endLine;
					secondTop    = second._line;
					secondRight  = second._endColumn;
					secondBottom = second._endLine;
				}
				else
				{
					firstTop      = first._top;
					firstRight    = first._right;
					firstBottom   = first._bottom;
					secondTop     = second._top;
					secondRight   = second._right;
					secondBottom  = second._bottom;
				}

		                // Swaps when the first starts lower, when both start on the same top but
		                // the first's right edge is nearer the left (tops 2 and 2, rights 10 and
		                // 20 swap, so the right-hand one comes first), or when the second starts
		                // lower but ends above the first's bottom and lies further right.
		                if (firstTop > secondTop ||
		                   (firstTop == secondTop && firstRight < secondRight) ||
		                   (secondTop > firstTop && secondBottom < firstBottom &&
		                     secondRight > firstRight))
				{
					setMember(i, second);
					setMember(i + 1, first);
					exchangeDone = true;
				}
			}
			maxIndex--;
		}
	}

	void sort()
	{

		int maxIndex                    = memberCount() - 1;
		boolean exchangeDone    = true;

		while (maxIndex > 0 && exchangeDone)
		{
			exchangeDone    = false;
			for (int i = 0; i < maxIndex; i++)
			{

				Control first   = getMember(i);
				Control second = getMember(i + 1);

				long firstTop, firstLeft, firstBottom;

                                long secondTop, secondLeft, secondBottom;
                                if (first._columnCount != 0 && second._columnCount != 0 && _sortByTwips == false)
				{
					firstTop     = first._line;
					firstLeft    = first._column;
					firstBottom  = first._endLine;
					secondTop    = second._line;
					secondLeft   = second._column;
					secondBottom = second._endLine;
				}
				else
				{
					firstTop      = first._top;
					firstLeft     = first._left;
					firstBottom   = first._bottom;
					secondTop     = second._top;
					secondLeft    = second._left;
					secondBottom  = second._bottom;
				}
		                // The third clause moves a member that sits vertically inside the first's
		                // span and to its right ahead of it; sorting by twips turns this clause
		                // off.
		                if (firstTop > secondTop                                                        ||
		                   (firstTop == secondTop && firstLeft > secondLeft)                    ||
		                   (_sortByTwips == false && secondTop > firstTop && secondBottom < firstBottom &&
		                     secondLeft > firstLeft))
				{
					setMember(i, second);
					setMember(i + 1, first);
					exchangeDone = true;
				}

			}
			maxIndex--;
		}
	}

	/**
	 * Both members must be Groups. Member j's children are appended to member i, the bounds of i
	 * are recomputed to cover them, and then j is dropped.
	 */
	void merge(int i, int j)
	{
		Group g = (Group)getMember(i);
		g.moveGroup((Group)getMember(j));
		g.setGroupParams();
		removeMember(j);
	}

	void moveGroup(Group source)
	{
		for (int i = 0; i < source.memberCount(); i++ )
			addMember(source.getMember(i));
	}

	void setCorrectSize(MinimalAnalyzer aa)
	{
                // The && stops the AutomaticAnalyzer cast from being reached when the analyzer is
                // not in full GUI mode.
                boolean bShowPanels = (aa._fullGUI && 
			((AutomaticAnalyzer)_mainAnalyzer)._screenGroup.showPanels());
		// Members are resized first so that the union computed below uses their new sizes.
		for (int i = 0; i < memberCount(); i++)
		{
			Control control = getMember(i);
			control.setCorrectSize(aa);
		}
		if (memberCount() > 0)
		{       
                        // The border is set before setGroupParams, and the panel only after it,
                        // because setGroupPanel expands the bounds that setGroupParams has just
                        // produced. A single member gets no panel.
                        if (bShowPanels)
                            setGroupBorder();
			setGroupParams();
			if (bShowPanels && memberCount() > 1)
                            setGroupPanel();
		}

	}

	/**
	 * Makes this group's bounds the union of its members: the first member seeds them and later
	 * members widen them. Counts are inclusive, so columns 3 to 12 give _columnCount 10. With no
	 * members the loop does nothing, and the counts come from whatever the fields already hold.
	 */
	void setGroupParams()
	{

		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (i==0)
			{
				_left = member._left;
				_top = member._top;
				_bottom = member._bottom;
				_right = member._right;
				_column = member._column;
				_line = member._line;
				_endColumn = member._endColumn;
				_endLine = member._endLine;
			}
			else{
				if (member._left < _left)
					_left = member._left;
				if (member._right > _right)
					_right = member._right;
				if (member._bottom > _bottom)
					_bottom = member._bottom;
				if (member._top < _top)
					_top = member._top;
				if (member._column < _column)
					_column = member._column;
				if (member._endColumn > _endColumn)
					_endColumn = member._endColumn;
				if (member._line < _line)
					_line = member._line;
				if (member._endLine > _endLine)
					_endLine = member._endLine;

			}
		}
		_columnCount = _endColumn - _column + 1;
		_lineCount = _endLine - _line + 1;
		_width = _right - _left + 1;
		_height = _bottom - _top + 1;
	}

	/**
	 * Computes the same union as setGroupParams but returns it in a new PartialControl, leaving
	 * this group unchanged. An empty group yields zero edges and counts of 1, since 0 - 0 + 1 = 1.
	 */
	PartialControl getExtremestValues()
	{          
		PartialControl values = new PartialControl();

		int column = 0;
		int line = 0;
		int endColumn = 0;
		int endLine = 0;
		long left = 0, top = 0, bottom = 0, right = 0;

		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (i == 0)
			{
				left = member._left;
				top = member._top;
				bottom = member._bottom;
				right = member._right;
				column = member._column;
				line = member._line;
				endColumn = member._endColumn;
				endLine = member._endLine;

			}
			else{
				if (member._left < left)
					left = member._left;
				if (member._right > right)
					right = member._right;
				if (member._bottom > bottom)
					bottom = member._bottom;
				if (member._top < top)
					top = member._top;
				if (member._column < column)
					column = member._column;
				if (member._endColumn > endColumn)
					endColumn = member._endColumn;
				if (member._line < line)
					line = member._line;
				if (member._endLine > endLine)
					endLine = member._endLine;
			}
		}
		values._column = column;
		values._line = line;
		values._left = left;
		values._top = top;
		values._columnCount = endColumn - column + 1;
		values._lineCount = endLine - line + 1;
		values._width = right - left + 1;
		values._height = bottom - top + 1;
		values._right = right;
		values._bottom = bottom;
	    return values;
	}


	/**
	 * References to the members holding each extreme edge or size, filled by getExtremestMembers.
	 */
	class Extreamests {
		public Control leftest;
		public Control lowest;
		public Control upest;
		public Control rightest;
		public Control highest;
		public Control widest;
	}

        /**
         * Comparisons are strict, so on a tie the earlier member is kept. An empty group returns
         * an object whose fields are all null.
         */
        Extreamests getExtremestMembers()
	{          
	    Extreamests eReturnVal = new Extreamests();

	    for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (i == 0)
			{				
				eReturnVal.leftest = member;
				eReturnVal.lowest = member;
				eReturnVal.upest = member;
				eReturnVal.highest = member;
				eReturnVal.widest = member;
				eReturnVal.rightest = member;
			}
			else{
				if (member._left < eReturnVal.leftest._left)
					eReturnVal.leftest = member;
				if (member._right > eReturnVal.rightest._right)
					eReturnVal.rightest = member;
				if (member._bottom > eReturnVal.lowest._bottom)
					eReturnVal.lowest = member;
				if (member._top < eReturnVal.upest._top)
					eReturnVal.upest = member;
				if (member._width > eReturnVal.widest._width)
					eReturnVal.widest = member;
				if (member._height > eReturnVal.highest._height)
					eReturnVal.highest = member;
			}
		}	    
	    return eReturnVal;
	}

	/**
	 * Follows the first member down through nested groups until it reaches one with no members,
	 * and returns this group itself when it is empty.
	 */
	Control getLeaf()
	{
		Control tempMember = this;

		while (tempMember.memberCount() != 0)
		{
			tempMember = ((Group)tempMember).getMember(0);
		}
		return tempMember;
	}

	/**
	 * Builds the rectangle between the two members. It spans vertically when the relation is
	 * parallel or overlapping vertically, otherwise horizontally; when neither applies, the
	 * rectangle stays a blank Control. Returns true when any other group in the world overlaps the
	 * rectangle in both dimensions.
	 */
	boolean otherHardIntrusion(Control member1, Control member2, int relation, int inOrOut)
	{
		Control rectangle = new Control();
		if (isParallelVertically(relation) || isOverlapVertically(relation))
		{
			rectangle.makeVerticalRectangle(
				member1, member2, inOrOut);
		}
		else
			if (isParallelHorizontally(relation) || isOverlapHorizontally(relation))
			{
				rectangle.makeHorizontalRectangle(
					member1,
					member2,
					inOrOut);
			}
		for (int i = 0; i < ((AutomaticAnalyzer)_mainAnalyzer)._world.memberCount(); i++)
		{
			Group nextGroup =
				(Group)((AutomaticAnalyzer)_mainAnalyzer)._world.getMember(i);
			if (this != nextGroup)
				if (nextGroup.isGroupHardOverlapping(rectangle))
					return true;
		}
		return false;
	}

	/**
	 * Both distances are the size of the connecting rectangle built with mode 2: its width for the
	 * horizontal gap and its height for the vertical gap.
	 */
	long horizontalDistance(Control member1, Control member2)
	{
		Control rectangle = new Control();
		rectangle.makeVerticalRectangle(member1, member2, 2);
		return rectangle._width;
	}

	long verticalDistance(Control member1, Control member2)
	{
		Control rectangle = new Control();
		rectangle.makeHorizontalRectangle(member1, member2, 2);
		return rectangle._height;
	}

	/**
	 * Hard overlap means a member overlaps the given control both vertically and horizontally at
	 * once.
	 */
	boolean isGroupHardOverlapping(Control other)
	{
		for (int i = 0; i < memberCount(); i++)
		{
			int result = checkRelation(getMember(i), other);
			if (isOverlapVertically(result) && isOverlapHorizontally(result))
				return true;
		}
		return false;
	}

	/**
	 * Flows members left to right in rows. The first member is pinned to leftMargin; each later
	 * member follows the previous one on the same row while it fits, otherwise it starts a new row
	 * at leftMargin.
	 */
	void setHorizontalSpacing(long leftMargin, long maxRight)
	{
		long currentTop = firstMember()._top;
		Control firstMember = firstMember();
		if (firstMember._left != leftMargin)
		{
			firstMember.setLeft(leftMargin);
			firstMember.setRight(leftMargin + firstMember._width - 1);
		}

		for (int i = 1; i < memberCount(); i++)
		{
			Control member = getMember(i);

			// Fit test: with previous right 100, width 50, spacing 4 and border 0, 100 + 50 + 8 =
			// 158, so the member stays on the row when maxRight is at least 158 and is placed at
			// left 104, right 153.
			if (getMember(i - 1)._right + member._width + 2 * _horizontalSpace + _horizontalBorder
				<= maxRight)
			{   // continue this line
				member.setTop(currentTop);
				member.setBottom(member._top + member._height - 1);
				member.setLeft(getMember(i - 1)._right + _horizontalSpace);
				member.setRight(member._left + member._width - 1);
			}
			else
			{   // move to the next line

				// The new row's top moves down by the height of the member being wrapped plus the
				// vertical spacing.
				currentTop += member._height + _verticalSpace;
				member.setTopAndHeight(currentTop, member._height);
				if (member._left != leftMargin)
				{
					member.setLeft(leftMargin);
					member.setRight(member._left + member._width - 1);
				}
			}
		}
	}

	/**
	 * Right-to-left counterpart of setHorizontalSpacing. The first member is not moved, and only
	 * members lying below the current row top are considered for a row change; the rest are simply
	 * packed to the left of their predecessor.
	 */
	void setHebrewHorizontalSpacing(long rightMargin, long minLeft)
	{
		long currentTop = firstMember()._top;

		for (int i = 1; i < memberCount(); i++)
		{
			Control member = getMember(i);

			if (currentTop < member._top)
			{
				// Fits when the previous left minus the width, twice the spacing and the border
				// stays at or right of minLeft.
				if (getMember(i - 1)._left
					- member._width
					- 2 * _horizontalSpace
					- _horizontalBorder
					>= minLeft)
				{   // continue this line
					member.setTop(currentTop);
					member.setBottom(member._top + member._height - 1);
					member.setRight(getMember(i - 1)._left - _horizontalSpace);
					member.setLeft(member._right - member._width + 1);
                                        
				}
				else
				{   // move to the next line
					currentTop += member._height + _verticalSpace;
					member.setTop(currentTop);
					member.setBottom(member._top + member._height - 1);
					// A wrapped member is right-aligned to the first member's right edge, not to
					// rightMargin itself.
					if (member._right != rightMargin)
					{
						member.setRight(firstMember()._right);
						member.setLeft(member._right - member._width + 1);
					}
				}
			}
			else
			{
				member.setRight(getMember(i - 1)._left - _horizontalSpace);
				member.setLeft(member._right - member._width + 1);
                                
			}
		}
	}

	/**
	 * Passes all-zero borders and spacing, so after this the group has no padding and no gaps,
	 * which replaces the constructor's spacing of 4.
	 */
	void setGroupBorder()
	{
		setPanelSize(((AutomaticAnalyzer)_mainAnalyzer)._screenGroup._resizeMode, 0,0,0,0);
	}

	/**
	 * Grows the bounds by the border on every side: left 50, width 100 and border 6 become left
	 * 44, width 112.
	 */
	void setGroupPanel()
	{
		setParams(
			_left  -  _horizontalBorder,
			_top  - _verticalBorder,
			_width + _horizontalBorder * 2L,
			_height + _verticalBorder * 2L);
	}

	void setPanelSize(int resizeMode, long verticalBorder, long horizontalBorder,
		long verticalSpace, long horizontalSpace)
	{
                // Borders gain the bevel width only when both are nonzero, so the zeros passed by
                // setGroupBorder never add a bevel. When panels are hidden the borders are forced
                // to 0 and the control type is reset to 0.
                long bevelWidth = 0;
                //calculate the vertical and horizontal borders of panels
                if (((AutomaticAnalyzer)_mainAnalyzer)._screenGroup.showPanels() == false)
                {
                     _verticalBorder     = 0;
                     _horizontalBorder   = 0;  
                     _verticalSpace = verticalSpace;
                     _horizontalSpace = horizontalSpace;
                     _controlType     = 0;
                }
                else
                {
                     _verticalBorder     = verticalBorder;
                     _horizontalBorder   = horizontalBorder;
                     if (verticalBorder != 0 && horizontalBorder != 0)
                     {
                        bevelWidth = Screen.getSizeOfPanelBorder();
                        _verticalBorder   += bevelWidth;
                        _horizontalBorder += bevelWidth;
                     }
                     _verticalSpace = verticalSpace;
                     _horizontalSpace = horizontalSpace;
                }
	}

	/**
	 * Resolves overlaps after sorting. Negative positions are shifted back into view, then three
	 * passes run over the following members that start no lower than the current member's bottom:
	 * horizontal overlaps push members down, vertical overlaps push them sideways, and any
	 * remaining overlap pushes them down.
	 */
	void adjustGroupElements()
	{
		long topOffset = 0;
	    if (memberCount() <= 1)
			return;
	    sortByLanguage();
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);

			// A top of -10 with spacing 4 gives an offset of 14; setTopOffset applies it to every
			// member because the top is negative.
			if (member._top < 0 )
			{
				setTopOffset(i, member._top, Math.abs(member._top) + _verticalSpace);
			}
			// On right-to-left screens a negative left is left as it is here.
			if (member._left < 0 && !Screen.isHebrew()) {
					setLeftOffset(i,member._bottom, member._left, Math.abs(member._left)+_horizontalSpace);
            }
			int j;

			// check a group : go down till the end and adjust if necessary to the next members
		    for ( j = i + 1; j < memberCount(); j++)
			{
			    Control nextMember = getMember(j);
				// Because members are sorted by top, the first one starting below the current
				// bottom ends the scan.
				if (nextMember._top > member._bottom)
					break;
				int relation = checkRelation(member, nextMember);
				if (isOverlapHorizontally(relation))
				{
					// Bottom 40, next top 35 and spacing 4 give a push of 9.
					topOffset = member._bottom - nextMember._top + _verticalSpace;
					// When the members also overlap in the other dimension, the next member takes
					// the full push itself; later members that start above the current bottom get
					// the same push, and the others move by the pushed member's height plus
					// spacing.
					if (isOverlapOtherDimToo(relation))
					{
						long originalTop = nextMember._top;
						nextMember.updateTopOffset(topOffset);
						nextMember.updateTop();
						setTopOffsetBelow(j + 1, originalTop, nextMember._height + _verticalSpace, member._bottom, topOffset);
					}
					else
						setTopOffsetBelow(j, nextMember._top, topOffset,0,0);
				}
           	}

			for ( j = i + 1; j < memberCount(); j++)
			{
			    Control nextMember = getMember(j);
				if (nextMember._top > member._bottom)
					break;
				int relation = checkRelation(member, nextMember);
				if (isOverlapVertically(relation))
				{      
                                    // Left to right: when the current member lies to the left, the
                                    // later members are moved right past it; otherwise the current
                                    // member itself is moved right past the next one.
                                    if (!Screen.isHebrew())
                                    {
                                        if (member._left <= nextMember._left)
                                        {
                                            long leftOffset = member._right - nextMember._left + _horizontalSpace;
					    setLeftOffsetBelow(j, member._bottom, nextMember._left, leftOffset);
                                        }
					else
					{
					    long leftOffset = nextMember._right - member._left + _horizontalSpace;
					    member.updateLeftOffset(leftOffset);
					    member.updateLeft();
					}
                                    }
                                    else
                                    {
                                        // Right to left: leftOffset is negative here (left minus
                                        // right minus spacing), so the shift goes the other way.
                                        if (member._right >= nextMember._right)
					{
					    long leftOffset = member._left - nextMember._right - _horizontalSpace;
					    setLeftOffsetRightToLeftBelow(j, member._bottom, nextMember._right, leftOffset);
					}
					else
					{
					    long leftOffset = nextMember._left - member._right - _horizontalSpace;
					    setLeftOffsetRightToLeftBelow(j, member._bottom, member._left, leftOffset);
					    member.updateLeftOffset(leftOffset);
					    member.updateLeft();
					}
                                    }
				}
			}
			for ( j = i + 1; j < memberCount(); j++)
			{

				Control nextMember = getMember(j);
				if (nextMember._top > member._bottom)
					break;
				int relation = checkRelation(member, nextMember);
				if (isSomeOverlap(relation))
				{
					topOffset = member._bottom - nextMember._top + _verticalSpace;
					setTopOffset(j, nextMember._top, topOffset);
				}
			}
		}
	}

	/**
	 * A negative currentTop shifts every member. Otherwise it shifts members from startIndex on
	 * whose top is at or below currentTop, then walks back to catch earlier members on exactly the
	 * same top, stopping at the first one above it; that early stop relies on the sort order.
	 */
	void setTopOffset(int startIndex, long currentTop, long offset)
	{
		int i;
		if (currentTop < 0 ){
			for ( i = 0; i < memberCount(); i++)
				getMember(i)
					.updateTopOffset(offset);
			updatePosition();
			return;
		}

		for ( i = startIndex; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member._top >= currentTop)
				member.updateTopOffset(offset);
		}
		Control member;
		for ( i = startIndex - 1; i >= 0; i--)
		{
			member = getMember(i);
			if (member._top < currentTop)
				break;
			if (member._top == currentTop)
				member.updateTopOffset(offset);
		}
		updatePosition();
	}

	/**
	 * Each member from startIndex on at or below minimumTop gets minOffset, unless referenceBottom
	 * is positive and the member starts above it, in which case it gets maxOffset.
	 */
	void setTopOffsetBelow(int startIndex, long minimumTop, long minOffset, long referenceBottom, long maxOffset)
	{
		Control member;
		int i;
		for ( i = startIndex; i < memberCount(); i++)
		{
			member = getMember(i);
			if (member._top >= minimumTop)
				if (referenceBottom > 0 && member._top < referenceBottom)
				{
					member.updateTopOffset(maxOffset);
				}
				else
					member.updateTopOffset(minOffset);
		}
		updatePosition();
	}

	/**
	 * A negative left moves only the member at startIndex. Otherwise later members above
	 * currentBottom are shifted, and then every earlier member whose left is at or right of
	 * currentLeft is shifted too.
	 */
	void setLeftOffset(int startIndex, long currentBottom, long currentLeft, long offset)
	{
		int i;
      		if (currentLeft < 0 ){
			getMember(startIndex)
				.updateLeftOffset(offset);
			updatePosition();
			return;
		}
		setLeftOffsetBelow(startIndex, currentBottom, currentLeft, offset);
		for (i = startIndex - 1; i >= 0; i--)
		{
			Control member = getMember(i);
			if (member._left >= currentLeft)
				member.updateLeftOffset(offset);
		}
		updatePosition();
	}

	/**
	 * Stops at the first member starting at or below currentBottom, which relies on the top-sorted
	 * order.
	 */
	void setLeftOffsetBelow(int startIndex, long currentBottom, long currentLeft, long offset)
	{
		for (int i = startIndex; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member._top >= currentBottom)
				break;
			if (member._left >= currentLeft)
				member.updateLeftOffset(offset);
		}
		updatePosition();
	}

        /**
         * Mirror of setLeftOffsetBelow: it selects members whose right edge is at or left of
         * currentRight.
         */
        void setLeftOffsetRightToLeftBelow(int startIndex, long currentBottom, long currentRight, long offset)
	{
		for (int i = startIndex; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member._top >= currentBottom)
				break;
			if (member._right <= currentRight)
				member.updateLeftOffset(offset);
		}
		updatePosition();
	}

	/**
	 * Every member receives the offset, and the group's own offset grows once, but only when the
	 * group has at least one member.
	 */
	void updateLeftOffset(long offset)
	{
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			member.updateLeftOffset(offset);
                        if (i ==0)
                            _leftOffset += offset;
		}
	}

	void updateTopOffset(long offset)
	{
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);

			member.updateTopOffset(offset);
                        if (i ==0)
                            _topOffset += offset;
		}
	}

	/**
	 * Only members with pending offsets are updated; the group's own top and left are updated
	 * afterwards through the Control implementation.
	 */
	public void updatePosition()
	{
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member.topOffset() != 0 || member.leftOffset() != 0)
				member.updatePosition();
		}
		super.updateTop();
		super.updateLeft();
	}

	public void updateTop()
	{
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member.topOffset() != 0)
				member.updateTop();
		}
		super.updateTop();
	}

	void updateLeft()
	{
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member.leftOffset() != 0)
				member.updateLeft();
		}
		super.updateLeft();
	}

	void undoNormalize()
	{
		for (int i = 0; i < memberCount(); i++)
			getMember(i).undoNormalize();
	}

	/**
	 * Vector.elementAt throws on an empty group, so callers need at least one member.
	 */
	public Control firstMember()
	{
		return getMember(0);
	}

	/**
	 * Marks the group as a panel (type 10) only when it has more than one member, its first member
	 * is not a Group, its size is nonzero, Screen.searchPanel is true, the resize mode allows
	 * panels and panels are shown. After that the members are saved.
	 */
	void save()
	{    
		boolean displayPanel    = false;

		if (memberCount() > 1 && !(firstMember() instanceof Group) && Screen.searchPanel())
			displayPanel = true;
                
		if (_width != 0 && _height != 0)
			if (displayPanel)
			{
				if (!((AutomaticAnalyzer)_mainAnalyzer)._screenGroup.isResizeModeNoPanels())
					if (((AutomaticAnalyzer)_mainAnalyzer)._screenGroup.showPanels())
						_controlType = 10;
			}

		if (_mainAnalyzer._fullGUI)
		{
			for (int i = 0; i < memberCount(); i++)
				getMember(i).save();
		}
		else
		{
			// border and line controls are dropped, the rest is saved
			int i = 0;
			// The index advances only when nothing was removed, because removeMember shifts the
			// next member into slot i.
			while (i < memberCount())
			{
				int iControlType = getMember(i).getControlType();
				if (iControlType == 3 ||
				    iControlType == 5 ||
				    iControlType == 6)
					 removeMember(i);
				else
				{
					getMember(i).save();
					i++;
				}
			}
		}
	}

	/**
	 * Unlike moveMember, this takes any index from the source, which must be valid there.
	 */
	void moveSpecificMember(Group source, int memberIndex)
	{
		addMember(source.getMember(memberIndex));
		source._members.removeElementAt(memberIndex);
	}

	void adjustElementsHorizontally() {}

	/**
	 * Skips the two reference controls and asks each other member; a member that is itself a Group
	 * runs this same check over its own members.
	 */
	boolean anyControlInArea(Control member1, Control member2, Control commonArea)
	{
		for (int i = 0; i < memberCount(); i++)
		{
			Control cCurrControl = getMember(i);
			if (cCurrControl != member1 &&   cCurrControl != member2)
				if (cCurrControl.anyControlInArea(member1, member2, commonArea))
					return true;
		}
		return false;
	}

	/**
	 * Same as otherHardIntrusion except that an overlap in either dimension, or any partial
	 * overlap, counts as an intrusion.
	 */
	boolean otherIntrusion(Control member1, Control member2, int relation, int inOrOut)
	{
		Control rectangle = new Control();
		if (isParallelVertically(relation) || isOverlapVertically(relation))
		{
			rectangle.makeVerticalRectangle(
				member1, member2, inOrOut);
		}
		else
			if (isParallelHorizontally(relation) || isOverlapHorizontally(relation))
			{
				rectangle.makeHorizontalRectangle(
					member1,
					member2,
					inOrOut);
			}
		for (int i = 0; i < ((AutomaticAnalyzer)_mainAnalyzer)._world.memberCount(); i++)
		{
			Group nextGroup =
				(Group)((AutomaticAnalyzer)_mainAnalyzer)._world.getMember(i);
			if (this != nextGroup)
				if (nextGroup.isGroupOverlapping(rectangle))
					return true;
		}
		return false;
	}

	boolean isGroupOverlapping(Control other)
	{
		for (int i = 0; i < memberCount(); i++)
		{
			int result = checkRelation(getMember(i), other);
			if (isOverlapVertically(result)
				|| isOverlapHorizontally(result)
				|| isSomeOverlap(result))
				return true;
		}
		return false;
	}

	/**
	 * Builds a rectangle only for parallel relations and tests it against this group's own
	 * members, leaving out the two endpoints.
	 */
	boolean localIntrusion(Control member1, Control member2, int relation, int inOrOut)
	{
		Control rectangle = new Control();

		if (isParallelVertically(relation))
			rectangle.makeVerticalRectangle(
				member1, member2, inOrOut);
		else if (isParallelHorizontally(relation))
			rectangle.makeHorizontalRectangle(
				member1, member2, inOrOut);

		for (int i = 0; i < memberCount(); i++)
		{
			Control nextMember = getMember(i);
			if ((nextMember != member1) && (nextMember != member2))
				if (areOverlapping(nextMember, rectangle))
					return true;
		}
		return false;
	}

	/**
	 * Like setLeftOffsetRightToLeftBelow, but it also shifts every earlier member whose right edge
	 * is at or left of currentRight.
	 */
	void setLeftOffsetRightToLeft(int startIndex, long currentBottom, long currentRight, long offset)
	{
		int i;
		for (i = startIndex; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member._top >= currentBottom)
				break;
			if (member._right <= currentRight)
				member.updateLeftOffset(offset);
		}
		for (i = startIndex - 1; i >= 0; i--)
		{
			Control member = getMember(i);
			if (member._right <= currentRight)
				member.updateLeftOffset(offset);
		}
		updatePosition();
	}

	/**
	 * Resolves overlaps between positioned elements, allowing one character height below a
	 * member's bottom when looking for neighbours. The work is bracketed by Screen.falseHebrew and
	 * Screen.restoreHebrew, so any new exit between them must also restore.
	 */
	void adjustNonStaticElements()
	{
	    int leftStartIndex = -1;
	    int topStartIndex = -1;

	    if (memberCount() <= 1)
			return;

            Screen.falseHebrew();

            long charHeight = Screen._characterSize.height;

	    sortByLanguage();
            for (int i = 0; i < memberCount(); i++)
	    {
		Control member = getMember(i);

		if (member._top < 0 )
			setTopOffset(i, member._top, Math.abs(member._top) + _verticalSpace);

		if (member._left < 0 )
                        setLeftOffset(i ,member._bottom, member._left, Math.abs(member._left) + _horizontalSpace);

	       	for (int j = i + 1; j < memberCount(); j++)
	        {
		    Control nextMember = getMember(j);
		    if (nextMember._top > member._bottom + charHeight)
		    	break;
		    int relation = checkRelation(member, nextMember);

		    if (isAnyOverlap(relation)) 
		    {
				// Cases 1 and 2 change only the top offset, 3 and 4 only the left offset, and 5 to
				// 8 both. Each case that computes an offset also sets its start index, so the -1
				// start values are never used.
				int neighbourPosition = positionOfNeighbour(member, nextMember);
				long leftOffset=0, topOffset=0;
				switch (neighbourPosition)
				{
				case 1:
				        topStartIndex = j;
				        topOffset = setAboveAdjust(member, nextMember);
					break;
				case 2:
		    		        topOffset = setBelowAdjust(member, nextMember);
				        topStartIndex = j;
					break;
	            	case 3: 
			        if (!Screen.isHebrew())
				    leftStartIndex = j;
				else
  		        	    leftStartIndex = i;  
				leftOffset = setRightAdjust(member, nextMember);
					break;
		    		case 4:
				    if (!Screen.isHebrew())					
				        leftStartIndex = i;
        			    else
				        leftStartIndex = j;
				    leftOffset = setLeftAdjust(member, nextMember);
					break;
                		case 5:
				topStartIndex = j;
			    	topOffset = setAboveAdjust(member, nextMember);
				if (!Screen.isHebrew())
				        leftStartIndex = j;
        			else
				        leftStartIndex = i;
				leftOffset = setRightAdjust(member, nextMember);
					break;
			        case 6:
				topStartIndex = j;
				topOffset = setAboveAdjust(member, nextMember);
				if (!Screen.isHebrew())
				        leftStartIndex = i;
				else
				        leftStartIndex = j;
				leftOffset = setLeftAdjust(member, nextMember);
					break;
				case 7:
    		                topOffset = setBelowAdjust(member, nextMember);
				topStartIndex = j;
                                if (!Screen.isHebrew())
			                leftStartIndex = j;
                                else
				        leftStartIndex = i;
				leftOffset = setRightAdjust(member, nextMember);
					break;
			        case 8:
				topOffset = setBelowAdjust(member, nextMember);
				topStartIndex = j;
				if (!Screen.isHebrew())
					leftStartIndex = i;
				else
				leftStartIndex = j;
 				    leftOffset = setLeftAdjust(member, nextMember);
					break;
				default:
					break;
				}
				// A zero offset, including the one from the default case, shifts nothing.
				if (topOffset != 0)
					adjustTopOffset(topStartIndex, topOffset);
				if (leftOffset != 0)
					adjustLeftOffset(leftStartIndex, leftOffset);
			}
		}
	    }
            Screen.restoreHebrew();
	}

	/**
	 * Uses grid lines: every member from the start index on whose line is at or below the start
	 * member's line is shifted.
	 */
	void adjustTopOffset(int topStartIndex, long topOffset)
	{
		long minimumLine = getMember(topStartIndex)._line;
		for (int i = topStartIndex; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member._line >= minimumLine)
				member.updateTopOffset(topOffset);
		}
		updatePosition();
	}

	void adjustLeftOffset(int leftStartIndex, long leftOffset)
	{
		Control firstMember = getMember(leftStartIndex);
		long minColumn = firstMember._column;
		long minLine = firstMember._line;
		long maxLine = minLine + firstMember._lineCount - 1;

		for (int i = leftStartIndex; i < memberCount(); i++)
		{
			Control member = getMember(i);
                        if (!Screen.isHebrew()) {
			    if (member._column >= minColumn)
				member.updateLeftOffset(leftOffset);
                        } else
				if ((member._column <= minColumn) && 
				    (member._line >= minLine)     &&
				    (member._line <= maxLine))
                                   member.updateLeftOffset(leftOffset);   
		}
		updatePosition();
	}

	long setBelowAdjust(Control member, Control nextMember)
	{
		// Bottom 120, next top 110 and spacing 4 give 14.
		return member._bottom - nextMember._top + _verticalSpace;
	}

	/**
	 * Right 80, next left 70 and spacing 4 give 14 left to right; on right-to-left screens the
	 * result is 70 - 80 - 4 = -14.
	 */
	long setRightAdjust(Control member, Control nextMember)
	{
          if (!Screen.isHebrew()) {  
		return member._right - nextMember._left + _horizontalSpace;
          }
          else
            return nextMember._left -member._right - _horizontalSpace ;
	}

	long setAboveAdjust(Control member, Control nextMember)
	{
		return member._top - nextMember._bottom + _verticalSpace;
	}

	long setLeftAdjust(Control member, Control nextMember)
	{
          if (!Screen.isHebrew()) {
		return nextMember._right - member._left + _horizontalSpace;
          }
          else
              return member._left - nextMember._right - _horizontalSpace;
	}

	/**
	 * Saves this control's parameters and then each member's, recursing through nested groups;
	 * restoreParams follows the same order.
	 */
	void storeParams()
	{
		super.storeParams();
		for (int i=0;i<memberCount();i++)
			getMember(i).storeParams();
	}

	void restoreParams()
	{
		super.restoreParams();
		for (int i=0;i<memberCount();i++)
			getMember(i).restoreParams();
	}

	/**
	 * Members are resized before the group's own size is scaled by the factors.
	 */
	void resizeElement(MMFont newFont, float widthFactor, float heightFactor)
	{
		for (int i=0;i<memberCount();i++) {
			Control member = getMember(i);
			member.resizeElement(newFont, widthFactor, heightFactor);
		}
		resizeElement(widthFactor, heightFactor);
	}
}
