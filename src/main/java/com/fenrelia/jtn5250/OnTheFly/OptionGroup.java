/*
 * Groups option controls into panels. createGroup wraps each non-ignored option item in its own
 * one-member subgroup, and areNeighbours decides which members belong together. adjustElements,
 * resizeElement and the spacing methods then lay members out in rows inside the group's panel. All
 * groups share the static options font, which getStyle must set before the item constructor runs.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.util.Vector;

class OptionGroup extends Group
{
	/**
	 * Border and spacing values handed to setPanelSize in setGroupBorder.
	 */
	final static long VERTICAL_BORDER = 1;
	final static long HORIZONTAL_BORDER = 1;
	final static long VERTICAL_SPACE = 3;
	final static long HORIZONTAL_SPACE = 3; 

	static MMFont optionsFont; // set in getStyle
	
			
	public Object clone()
	{ 
		try 
		{    
		  OptionGroup o = (OptionGroup)super.clone(); 

		  return o;  
		}
		
		catch(Exception e)
		{
			
			return null;
		}
	} 
				

	OptionGroup(MinimalAnalyzer aa)
	{
		super(aa);		
	}

	OptionGroup(OptionItem item, MinimalAnalyzer aa)
	{
		super(aa);
		// Each item group holds a single control using the shared options font.
		OptionControl newControl = new OptionControl(item, optionsFont);
		addMember(newControl);
		setGroupParams();		
	}
	
	void getStyle(Vector vFinalNodes)
	{
		optionsFont = getMMFont(vFinalNodes);		
	}
	
	void createGroup()
	{
		// from the set of all option items create option groups
		for (int i=0; i< _mainAnalyzer._options.size(); i++)
		{	
		    OptionItem item = (OptionItem) _mainAnalyzer._options.elementAt(i);			
			if (!item._ignore)
			{
				OptionGroup newGroup = new OptionGroup(item, _mainAnalyzer);
				addMember(newGroup);
			}	
		}
	}
	
	void setGroupBorder()
	{
	setPanelSize(
			((AutomaticAnalyzer)_mainAnalyzer)._screenGroup._resizeMode,	
			VERTICAL_BORDER, HORIZONTAL_BORDER, VERTICAL_SPACE, HORIZONTAL_SPACE);
	}
	
	/**
	 * Members i and j are neighbours when they overlap horizontally or vertically. Parallel
	 * members also count unless another control intrudes: vertically parallel ones use the
	 * hard-intrusion test and horizontally parallel ones the ordinary test, both with argument 2.
	 */
	boolean areNeighbours(int i, int j)
	{
		Control member1 = getMember(i);
		Control member2 = getMember(j);		
		
		int relation = checkRelation(member1, member2);
			
		if (isOverlapHorizontally(relation)
			|| isOverlapVertically(relation))
			return true;
			
		// parallel members are neighbours unless another control intrudes between them
		if (( isParallelVertically(relation)
		     && !((AutomaticAnalyzer)_mainAnalyzer)._optionGroup.otherHardIntrusion
		     								(member1, member2, relation, 2))
		    || (isParallelHorizontally(relation)
		     && !((AutomaticAnalyzer)_mainAnalyzer)._optionGroup.otherIntrusion
		     								(member1, member2, relation, 2)))
		     return true;
		
		return false;							
	}

	void adjustElements(long screenWidth)
	{
		if (memberCount() == 0)
			return;
		// A first member with members of its own means this group holds subgroups, so each is
		// adjusted recursively and this level is left as it is.
		if (firstMember().memberCount() != 0)
		{
			for (int i=0; i< memberCount(); i++)
				((OptionGroup)getMember(i)).adjustElements(screenWidth);
			return;
		}
				
		// Leaf groups are rearranged only in full-GUI mode: left-to-right screens are spaced from
		// the leftmost member, while Hebrew screens use right-to-left packing with a minimum left
		// of 0. Parameters and panel are recomputed either way.
		if (((AutomaticAnalyzer)_mainAnalyzer)._fullGUI)
		{
			adjustGroupElements();

			PartialControl values = getExtremestValues();
			if (!Screen.isHebrew())
			 	setHorizontalSpacing(values._left, screenWidth);
			else
				setHebrewHorizontalSpacing(0);
		}

		
		setGroupParams();
		setGroupPanel();		
	}
	
	void setHebrewHorizontalSpacing(long minLeft)
	{
		Control  member;
		long currentTop = -1000;
		currentTop = firstMember()._top;
		for (int i=1; i< memberCount(); i++)
		{
			member = getMember(i);			
			
			if (currentTop < member._top) 	// if new line
			{
				// Fits left of the previous member if the remaining room keeps at least minLeft:
				// with previous left 100, width 40, space 3 and border 1, 100-40-6-1=53 >= 0, so
				// the member goes to right 97, left 58 on the current row.
				if (getMember(i-1)._left - member._width - _horizontalSpace*2
						 -_horizontalBorder >= minLeft)
				{ // place right of previous
					
					member.setTop(currentTop);					
					member.setBottom(member._top + member._height - 1);
					member.setRight(getMember(i-1)._left - _horizontalSpace);
					member.setLeft(member._right - member._width + 1);
				}
				else	// place under current top
				{
					
					// Otherwise start a new row one member height plus vertical space lower,
					// right-aligned with the first member.
					currentTop += member._height + _verticalSpace;
					member.setTop(currentTop);
					member.setBottom(member._top + member._height);
					if (member._right != firstMember()._right)
					{
						member.setRight(firstMember()._right);
						member.setLeft(member._right - member._width + 1);
					}
				}
			}
			else // place right of previous
			{
				member.setRight(getMember(i-1)._left - _horizontalSpace);
				member.setLeft(member._right - member._width + 1);
			}
		}
	}
	
	void resizeElement(MMFont f, float widthFactor, float heightFactor)
	{
		if (memberCount() > 0)
		{		
			// The font handed to the base resize is derived from the first member's font, scaled
			// by both factors.
			super.resizeElement(
				   Screen.resizeFont(getMember(0)._font, 
				   						widthFactor, heightFactor)
							   , widthFactor, heightFactor);
		}
		setGroupParams();
		setGroupPanel();
	}
	
	void setVerticalSpacing()
	{
		long currentTop = -1000;
		long lastBottom = -1000;
		long accumulatedWidth = 0;
		int sameTopCount = 0;
		int startSameTopIndex = -1;
		// Members are sorted first, and each run of consecutive members with equal top is treated
		// as a row; spare width is the group's extent (rightmost minus leftmost) minus the row's
		// summed widths.
		sort();
		PartialControl values = getExtremestValues();
		
		long leftMargin = values._left;
		long maxWidth = values._right-values._left;
	
	    
		for (int i=0; i< memberCount(); i++)
		{
			Control member = getMember(i); 
			if (member._top != currentTop) 
			{
				if (sameTopCount > 0)
				{	
					// Lays out the row that just ended below lastBottom, then records that row's
					// last bottom for the next row.
					setLeftAndTop(leftMargin, lastBottom,
						maxWidth - accumulatedWidth, startSameTopIndex,	
							sameTopCount);
					lastBottom = getMember(i-1)._bottom;
				}
				
				startSameTopIndex = i;
				currentTop = member._top;
				accumulatedWidth = member._width;
				sameTopCount = 1;
			}
			else
			{
				++sameTopCount;
				accumulatedWidth += member._width;
			}
		}
		// The final row is laid out after the loop, since no change of top follows it.
		setLeftAndTop(leftMargin, lastBottom, 
				maxWidth - accumulatedWidth,	startSameTopIndex, sameTopCount);
	}
	
	void setLeftAndTop(long leftMargin, long lastBottom, long difference, 
					int startIndex, int sameTopCount)
	{
		int i, lastIndex = startIndex+sameTopCount;
		// Nothing to do for an empty row or when the row already fills the width.
		if ((sameTopCount ==0) ||(difference <= 0))
		{
			return;
		}
			
		// Spare width minus the gaps, split evenly with integer division: difference 50, three
		// members and space 3 give (50-6)/3 = 14 added to each member.
		long addendum = 
			(difference - (sameTopCount-1)*_horizontalSpace) / sameTopCount;

		for (i=startIndex; i<lastIndex; i++)
		{
		    Control member = getMember(i);			
			if (i== startIndex)
				member.setLeft(leftMargin);
			else 
				member.setLeft(getMember(i-1)._right + _horizontalSpace);
			
			if (addendum > 0)
				member.setWidth(member._width + addendum);
			member.setRight(member._left + member._width);

			// lastBottom is still negative for the first row, which keeps its own top.
			if (lastBottom >0)		
				member.setTop(lastBottom + _verticalSpace);
			member.setBottom(member._top + member._height);
			
		}
		return;
	}
	
}
