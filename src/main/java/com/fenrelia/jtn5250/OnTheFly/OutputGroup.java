/*
 * Builds and lays out groups of a screen's output and input fields. createGroup wraps each output
 * item, and each input item outside the subfiles, in its own OutputGroup. The item constructors
 * read the static fonts that getStyle stores. makeGroups merges neighbouring groups in vertical,
 * horizontal and vertical passes. adjustElements and adjustGroupElements shift overlapping members
 * apart, adjustElementsHorizontally aligns left edges and widths, and adjustGroups gives
 * side-by-side groups a common span. resizeElement scales members with one font per control type
 * and drops blank full-width outputs.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.util.Vector;

public class OutputGroup
	extends Group
{
	static final long VERTICAL_BORDER = 2, HORIZONTAL_BORDER = 3, VERTICAL_SPACE = 2, HORIZONTAL_SPACE = 2;
	/**
	 * Direction codes for checkMerge: VERTICALLY selects areVerticalNeighbours, and any other
	 * value selects areHorizontalNeighbours.
	 */
	static final int HORIZONTALLY = 1, VERTICALLY = 2;
	/**
	 * Static, so every instance shares it; getStyle sets it, and each item constructor reads it
	 * when building its control.
	 */
	static MMFont outputFont;
	/**
	 * Lowest title line, stored by createGroup; the neighbour tests refuse merges on or above it,
	 * and the one-argument constructor resets it to 0 for all instances.
	 */
	static int _titleLowestLine;
	static MMFont inputFont;
	boolean _isMenuTitle;

	public Object clone()
	{
		return super.clone();
	}

	OutputGroup(MinimalAnalyzer mainAnalyzer)
	{
		super(mainAnalyzer);
		_titleLowestLine = 0;
		_isMenuTitle = false;
	}

	/**
	 * Wraps one output item as a single OutputControl drawn in the shared outputFont and takes the
	 * item's menu-title flag.
	 */
	OutputGroup(OutputItem item, MinimalAnalyzer mainAnalyzer)
	{
		super(mainAnalyzer);
		_isMenuTitle = item._isMenuTitle;
		addMember(new OutputControl(item, outputFont));
		setGroupParams();
	}

	OutputGroup(InputItem item, MinimalAnalyzer mainAnalyzer)
	{
		super(mainAnalyzer);
		// An input field running past the right edge is split into one control per screen line
		if (_mainAnalyzer._fullGUI && item.GetColumn() + item.GetColumnCount() > Screen._windowPosition.x + Screen._maxColumns)
		{
			// In a popup, a field that starts beyond the window's right edge gets no control, and
			// setGroupParams is skipped for this group.
			if (Screen.isPopupWindow() && item.GetColumn() > Screen._windowPosition.x + Screen._maxColumns)
				return;
			InputControl newControl = new InputControl(item, inputFont);
			// Columns left on the first line up to the window edge.
			int iFirstLineCols = Screen._windowPosition.x + Screen._maxColumns - item.GetColumn();
			newControl.setPosition(item.GetColumn(), item.GetLine(), iFirstLineCols, 1);
			newControl.setParams(item.GetColumn(), item.GetLine(), iFirstLineCols, 1);
			addMember(newControl);
			// iColCount counts the columns covered through the end of the next line, and
			// iFirstLineCols holds the line number from here on. Example with _maxColumns 80,
			// window x 0, column 70 and 100 columns: 10 columns at 70, one full row of 80, then
			// 80-(170-100)=10 on the last line.
			int iColCount = iFirstLineCols + Screen._maxColumns;
			iFirstLineCols = item.GetLine() + 1;
			while (iColCount <= item.GetColumnCount())
			{
				newControl = new InputControl(item, inputFont);
				newControl.setPosition(0, iFirstLineCols, Screen._maxColumns, 1);
				newControl.setParams(0, iFirstLineCols, Screen._maxColumns, 1);
				addMember(newControl);
				iColCount += Screen._maxColumns;
				iFirstLineCols++;
			}
			// Adds the partial last line when the full rows stop short of the field's length.
			if (iColCount - Screen._maxColumns < item.GetColumnCount())
			{
				newControl = new InputControl(item, inputFont);
				newControl.setPosition(0, iFirstLineCols, Screen._maxColumns - (iColCount - item.GetColumnCount()), 1);
				newControl.setParams(0, iFirstLineCols, Screen._maxColumns - (iColCount - item.GetColumnCount()), 1);
				addMember(newControl);
			}
		}
		else
		{
			// A field that fits gets one control, and unlike the split parts it gets no setParams
			// call.
			InputControl newControl = new InputControl(item, inputFont);
			newControl.setPosition(item.GetColumn(), item.GetLine(), item.GetColumnCount(), 1);
			addMember(newControl);
		}
		setGroupParams();
	}

	void getStyle(Vector outputElements, Vector inputElements)
	{
		outputFont = getMMFont(outputElements);
		inputFont = getMMFont(inputElements);
	}

	/**
	 * Type 3 members are treated as OutputControls and type 4 as inputs. The scaled font for each
	 * type is computed once, from the first member of that type, and reused for the rest.
	 */
	void resizeElement(MMFont font, float amplifyWidth, float amplifyHeight)
	{
		MMFont newInputFont = null;
		MMFont newOutputFont = null;
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			if (member.getControlType() == 3)
			{
				// A full-screen-width output with a blank caption is dropped. i steps back so the
				// member shifted into slot i is not skipped, the bounds are recomputed and the
				// screen group is flagged.
				if (((OutputControl)member)._columnCount == Screen._screenWidth && ((OutputControl)member).getCaption().trim().length() == 0)
				{
					removeMember(i);
					i--;
					setGroupParams();
					((AutomaticAnalyzer)_mainAnalyzer)._screenGroup._bEmptyOutputsRemoved = true;
				}
				else
				{
					if (newOutputFont == null)
						newOutputFont = Screen.resizeFont(member._font, amplifyWidth, amplifyHeight);
					member.resizeElement(newOutputFont, amplifyWidth, amplifyHeight);
				}
			}
			else if (member.getControlType() == 4)
			{
				if (newInputFont == null)
					newInputFont = Screen.resizeFont(member._font, amplifyWidth, amplifyHeight);
				member.resizeElement(newInputFont, amplifyWidth, amplifyHeight);
			}
			else if (member instanceof Group)
				member.resizeElement(null, amplifyWidth, amplifyHeight);
		}
		// The two-argument overload then scales the group itself, after its members.
		resizeElement(amplifyWidth, amplifyHeight);
	}

	void setGroupBorder()
	{
		// The literals equal VERTICAL_BORDER, HORIZONTAL_BORDER, VERTICAL_SPACE and
		// HORIZONTAL_SPACE, in that order.
		setPanelSize(((AutomaticAnalyzer)_mainAnalyzer)._screenGroup._resizeMode, 2, 3, 2, 2);
	}

	boolean areNeighbours(int member1, int member2)
	{
		return false;
	}

	void adjustElementsHorizontally()
	{
		Control nextMember = null;
		boolean neighbourFollows = false;
		if (memberCount() == 0)
			return;
		// Spacing and borders are zeroed so that the final setGroupParams sizes the group without
		// them; they are restored afterwards.
		long saveVerticalSpace = _verticalSpace, saveVerticalBorder = _verticalBorder, saveHorizontalBorder = _horizontalBorder;
		_verticalSpace = 0;
		_verticalBorder = 0;
		_horizontalBorder = 0;
		// Members with no members of their own are aligned here; otherwise every member is cast to
		// OutputGroup and handled recursively.
		if (firstMember().memberCount() == 0)
		{
			sort();
			PartialControl values = getExtremestValues();
			long maxWidth = values._width;
			for (int i = 0; i < memberCount(); i++)
			{
				Control member = getMember(i);
				// The second member of a same-top pair was already placed beside its partner, so
				// it is skipped once.
				if (neighbourFollows)
					neighbourFollows = false;
				else
				{
					if (i < memberCount() - 1)
					{
						nextMember = getMember(i + 1);
						if (nextMember._top == member._top)
							neighbourFollows = true;
					}
					// Every row starts at the leftmost edge, and a member with no same-top partner
					// is stretched to the widest width.
					if (values._left != member._left)
					{
						member.setLeft(values._left);
						member.setRight(member._left + member._width);
					}
					if (!neighbourFollows)
						if (maxWidth != member._width)
						{
							member.setWidth(maxWidth);
							member.setRight(member._left + member._width);
						}
					if (neighbourFollows)
					{
						nextMember.setLeft(member._right + _horizontalSpace);
						nextMember.setRight(nextMember._left + nextMember._width);
						// The partner takes up the remaining width. For example, maxWidth 40,
						// widths 15 and 10 and space 2 give 13, so the pair spans 15+2+23=40.
						long diffWidth = maxWidth - (member._width + nextMember._width + _horizontalSpace);
						if (diffWidth > 0)
						{
							nextMember.updateWidthOffset(diffWidth);
							nextMember.updateWidth();
						}
					}
				}
			}
		}
		else
		{
			for (int i = 0; i < memberCount(); i++)
				((OutputGroup)getMember(i)).adjustElementsHorizontally();
		}
		setGroupParams();
		_verticalSpace = saveVerticalSpace;
		_verticalBorder = saveVerticalBorder;
		_horizontalBorder = saveHorizontalBorder;
	}

	void adjustGroupElements()
	{
		if (memberCount() <= 1)
			return;
		sortByLanguage();
		// Both inner scans stop at the first later member that starts below this member's bottom,
		// so they depend on the order sortByLanguage leaves.
		for (int i = 0; i < memberCount(); i++)
		{
			Control member = getMember(i);
			int j;
			for (j = i + 1; j < memberCount(); j++)
			{
				Control nextMember = getMember(j);
				if (nextMember._top > member._bottom)
					break;
				boolean isOverlap = false;
				// Overlap is tested at the right edge on left-to-right screens and at the left
				// edge when Screen.isHebrew is true.
				if (!Screen.isHebrew())
					isOverlap = nextMember._left < member._right;
				else
					isOverlap = nextMember._right > member._left;
				if (isOverlap)
				{
					int relation = checkRelation(member, nextMember);
					if (isOverlapVertically(relation))
						if (!Screen.isHebrew())
						{
							// The shift clears the overlap plus the spacing; for example, right
							// edge 50, next left 45 and space 2 give 7.
							long leftOffset = member._right - nextMember._left + _horizontalSpace;
							setLeftOffset(j, 2 * _bottom, nextMember._left, leftOffset);
						}
						else if (nextMember._left >= member._left)
						{
							long leftOffset = nextMember._left - member._right - _horizontalSpace;
							setLeftOffsetRightToLeft(j, 2 * _bottom, member._left, leftOffset);
							// In this right-to-left case, member itself is also moved by the same
							// offset.
							member.updateLeftOffset(leftOffset);
							member.updateLeft();
						}
						else
						{
							long leftOffset = member._left - nextMember._right - _horizontalSpace;
							setLeftOffsetRightToLeft(j, 2 * _bottom, nextMember._right, leftOffset);
						}
				}
			}
			for (j = i + 1; j < memberCount(); j++)
			{
				Control nextMember = getMember(j);
				if (nextMember._top > member._bottom)
					break;
				int relation = checkRelation(member, nextMember);
				if (isOverlapHorizontally(relation) || isSomeOverlap(relation))
				{
					// This push-down puts nextMember _verticalSpace below member's bottom.
					long topOffset = member._bottom - nextMember._top + _verticalSpace;
					// When the members also overlap in the other dimension, nextMember moves alone
					// and the members after it are shifted from its new top by its height.
					if (isOverlapOtherDimToo(relation))
					{
						nextMember.updateTopOffset(topOffset);
						nextMember.updateTop();
						setTopOffset(j + 1, nextMember._top, nextMember._height);
					}
					else
						setTopOffset(j, nextMember._top, topOffset);
				}
			}
		}
	}

	void adjustElements(long left)
	{
		if (memberCount() == 0)
			return;
		if (firstMember().memberCount() != 0)
		{
			for (int i = 0; i < memberCount(); i++)
				((OutputGroup)getMember(i)).adjustElements(left);
			return;
		}
		if (memberCount() > 1)
			adjustGroupElements();
		setGroupParams();
		// A panel is drawn only around groups of two or more, and only when the screen group shows
		// panels.
		if (memberCount() > 1)
			if (((AutomaticAnalyzer)_mainAnalyzer)._screenGroup.showPanels())
				setGroupPanel();
	}

	boolean adjustGroups()
	{
		// Holds temporary wrapper groups; creating it resets the shared _titleLowestLine to 0.
		OutputGroup motherGroup = new OutputGroup(_mainAnalyzer);
		long charWidth = 0, charHeight = 0;
		boolean groupsAdjusted = false;
		// Runs until this group is empty; each pass re-sorts and places the first member into a
		// wrapper.
		while (memberCount() > 0)
		{
			sort();
			Group member = (Group)firstMember();
			int j = 0;
			// Look for an existing mother group that lies horizontally next to this member
			while (j < motherGroup.memberCount() && member.memberCount() > 1)
			{
				Group motherMember = (Group)motherGroup.getMember(j);
				Group child = (Group)motherMember.firstMember();
				// Wrappers holding a single one-member group are never joined.
				if (motherMember.memberCount() == 1 && child.memberCount() == 1)
					j++;
				else
				{
					int relation = checkRelation(motherMember, member);
					if ((isParallelHorizontally(relation) || isOverlapHorizontally(relation)) && !((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.otherIntrusion(member, (Control)motherMember, relation, 1))
					{
						if (!motherGroup.localIntrusion(member, (Control)motherMember, relation, 1))
							break;
						j++;
					}
					else
						j++;
				}
			}
			// A member with only one member of its own, or with no matching wrapper, gets a new
			// wrapper.
			if (j == motherGroup.memberCount() || member.memberCount() == 1)
			{
				OutputGroup tempGroup = new OutputGroup(_mainAnalyzer);
				tempGroup.moveMember(this);
				tempGroup.setGroupParams();
				motherGroup.addMember(tempGroup);
			}
			else if (member.memberCount() > 1)
			{
				Group motherMember = (Group)motherGroup.getMember(j);
				motherMember.moveMember(this);
				motherMember.setGroupParams();
			}
		}
		// Members of each multi-member wrapper get the common left edge, widest width and right
		// edge; groupsAdjusted records that such a wrapper existed.
		for (int i = 0; i < motherGroup.memberCount(); i++)
		{
			Group motherMember = (Group)motherGroup.getMember(i);
			if (motherMember.memberCount() > 1)
			{
				PartialControl values = motherMember.getExtremestValues();
				long maxWidth = values._width;
				long minLeft = values._left, maxRight = minLeft + maxWidth;
				for (int j = 0; j < motherMember.memberCount(); j++)
				{
					groupsAdjusted = true;
					Group member = (Group)motherMember.getMember(j);
					if (maxWidth != member._width || minLeft != member._left || maxRight != member._right)
					{
						member.setLeft(minLeft);
						member.setWidth(maxWidth);
						member.setRight(maxRight);
					}
				}
			}
		}
		// getCharactersSize has an empty body and longs are passed by value, so charWidth and
		// charHeight stay 0, and the threshold below becomes 2*_verticalBorder + _verticalSpace.
		getCharactersSize(1, charWidth, charHeight);
		while (motherGroup.memberCount() > 0)
		{
			Group motherMember = (Group)motherGroup.firstMember();
			PartialControl values = motherMember.getExtremestValues();
			// A wrapper below the threshold returns to this group as one member, with its members
			// zero-sized if it holds more than one. A taller wrapper is dissolved: its members
			// move back one by one and the empty wrapper is removed.
			if (values._height < 2 * charHeight + _verticalBorder * 2 + _verticalSpace)
			{
				if (motherMember.memberCount() > 1)
					for (int i = 0; i < motherMember.memberCount(); i++)
					{
						Control grandChild = motherMember.getMember(i);
						grandChild.setWidth(0);
						grandChild.setHeight(0);
					}
				moveMember(motherGroup);
			}
			else
			{
				while (motherMember.memberCount() > 0)
					moveMember(motherMember);
				motherGroup.removeMember(0);
			}
		}
		return groupsAdjusted;
	}

	void getCharactersSize(int i, long charWidth, long charHeight)
	{
	}

	void createGroup()
	{
		Vector itemVector = _mainAnalyzer._outputs;
		// Stored before the member groups are built, because the neighbour tests read it.
		_titleLowestLine = _mainAnalyzer._titles.getTitleLowestLine();
		int i;
		for (i = 0; i < itemVector.size(); i++)
			addMember(new OutputGroup((OutputItem)itemVector.elementAt(i), _mainAnalyzer));
		itemVector = _mainAnalyzer._inputs;
		for (i = 0; i < itemVector.size(); i++)
		{
			InputItem inputItem = (InputItem)itemVector.elementAt(i);
			// Inputs that isPartOfItems finds among the subfiles get no group here.
			if (inputItem.isPartOfItems(_mainAnalyzer._subfiles) == -1)
				addMember(new OutputGroup(inputItem, _mainAnalyzer));
		}
		setGroupParams();
	}

	void makeGroups()
	{
		sortByLanguage();
		boolean needRecheck = true;
		// Each phase repeats until a full pass merges nothing; the loop bound is read again on
		// each step because merges shrink the member list.
		while (needRecheck)
		{
			needRecheck = false;
			for (int i = 0; i < memberCount() - 1; i++)
				needRecheck |= checkMerge(i, VERTICALLY);
		}
		needRecheck = true;
		while (needRecheck)
		{
			needRecheck = false;
			for (int i = 0; i < memberCount() - 1; i++)
				needRecheck |= checkMerge(i, HORIZONTALLY);
		}
		needRecheck = true;
		while (needRecheck)
		{
			needRecheck = false;
			for (int i = 0; i < memberCount() - 1; i++)
				needRecheck |= checkMerge(i, VERTICALLY);
		}
	}

	boolean checkMerge(int i, int direction)
	{
		boolean localNeedRecheck = false;
		// Menu-title groups never merge, either as target i or as candidate j.
		if (((OutputGroup)getMember(i))._isMenuTitle)
			return localNeedRecheck;
		for (int j = i + 1; j < memberCount(); j++)
			if (!((OutputGroup)getMember(j))._isMenuTitle)
			{
				boolean mergeDone = true;
				while (mergeDone)
				{
					// After a merge, the same index j is tested again until no merge happens, j
					// passes the end or a menu title moves into slot j.
					if (j >= memberCount() || ((OutputGroup)getMember(j))._isMenuTitle)
						break;
					mergeDone = false;
					boolean areNeighbours = false;
					if (direction == VERTICALLY)
						areNeighbours = areVerticalNeighbours(i, j);
					else
						areNeighbours = areHorizontalNeighbours(i, j);
					if (areNeighbours)
					{
						merge(i, j);
						mergeDone = true;
						// Setting this makes makeGroups run another full pass.
						localNeedRecheck = true;
					}
				}
			}
		return localNeedRecheck;
	}

	boolean areVerticalNeighbours(int member1, int member2)
	{
		Control member1Control = getMember(member1), member2Control = getMember(member2);
		// When member1 has a nonzero _columnCount and either member lies on or above the lowest
		// title line, the two are never merged.
		if (member1Control._columnCount != 0 && (member1Control._line <= _titleLowestLine || member2Control._line <= _titleLowestLine))
			return false;
		int relation = checkRelation(member1Control, member2Control);
		// Members are neighbours when they overlap vertically, or when they are parallel
		// vertically with no intrusion and at most half the screen width apart, e.g. 40 columns
		// when _maxColumns is 80.
		if (!isOverlapVertically(relation) && (!isParallelVertically(relation) || ((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.otherIntrusion(member1Control, member2Control, relation, 1) || horizontalDistance(member1Control, member2Control) > Screen._maxColumns / 2))
			return false;
		return true;
	}

	public void setAsExtendedMenu()
	{
		// Recurses through nested OutputGroups so that every OutputControl at any depth is marked.
		for (int i = 0; i < memberCount(); i++)
		{
			Object object = getMember(i);
			if (object instanceof OutputControl)
				((OutputControl)object).setAsExtendedMenu();
			else if (object instanceof OutputGroup)
				((OutputGroup)object).setAsExtendedMenu();
		}
	}

	boolean areHorizontalNeighbours(int member1, int member2)
	{
		Control member1Control = getMember(member1), member2Control = getMember(member2);
		if (member1Control._columnCount != 0 && (member1Control._line <= _titleLowestLine || member2Control._line <= _titleLowestLine))
			return false;
		int relation = checkRelation(member1Control, member2Control);
		// Read as (overlap and no intrusion) or (parallel and no intrusion and vertical distance
		// at most 2), since && binds before ||.
		if (isOverlapHorizontally(relation) && !((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.otherIntrusion(member1Control, member2Control, relation, 1) || isParallelHorizontally(relation) && !((AutomaticAnalyzer)_mainAnalyzer)._outputGroup.otherIntrusion(member1Control, member2Control, relation, 1) && verticalDistance(member1Control, member2Control) <= 2)
			return true;
		return false;
	}
}
