/*
 * Builds and lays out the menu area. createGroup wraps each menu item with a caption longer than
 * one character in a single-member MenuGroup, whose MenuControl takes the static fonts last set by
 * getStyle. areNeighbours tests whether two members may count as adjacent, and adjustElements
 * aligns the members of leaf groups to a common left and width, recursing through nested groups.
 * For Hebrew menus the font switches to Courier, and SetHebrewCaption left-pads captions to the
 * longest length.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.util.Vector;

/* A specialized class for group of menu items. */

class MenuGroup extends Group
{
	static final long	VERTICAL_BORDER = 2;
	static final long	HORIZONTAL_BORDER = 2;
	static final long	VERTICAL_SPACE = 2;
	static final long	HORIZONTAL_SPACE = 0;
	static MMFont menuFont;	
	static MMFont menuFontHeb;	
	
	public Object clone()
	{
		return super.clone();
	}
	
	public MenuGroup( MinimalAnalyzer MA )
	{
		super( MA );
	}

	MenuGroup( MenuItem menuParams, MinimalAnalyzer MA )
	{
		super( MA );

		MenuControl newControl;
		if( _mainAnalyzer._menus._globalIsHebrew == true )
			newControl = new MenuControl( menuParams, menuFontHeb );
		else
			newControl = new MenuControl( menuParams, menuFont );
		addMember( newControl );
		setGroupParams();
	}
	
	void getStyle( Vector vAllAllowedNodes )
	{
		menuFont = getMMFont( vAllAllowedNodes );		
		menuFontHeb = getHebMenuFont( menuFont );
	}

	MMFont getHebMenuFont( MMFont menuFont )
	{
		MMFont newMenuFont;
		
		int iStyle = menuFont.getStyle();
		String sFontName = menuFont.getName();
		
		// A font already named Courier is returned itself; otherwise a Courier font with the same
		// style, size, transparency and metrics is built.
		if( sFontName.equals( "Courier" ) )
			return menuFont;
				
		newMenuFont = new MMFont( "Courier", iStyle, menuFont.getSize(), menuFont.bTransparent, menuFont.fm );
		return newMenuFont;
	}

	void createGroup()
	{
		for( int i=0; i<_mainAnalyzer._menus.size(); i++ )
		{
			MenuItem currentItem = (MenuItem)_mainAnalyzer._menus.elementAt( i );

			// Captions of length 0 or 1 get no group.
			if( currentItem._captionLength > 1 )
				addMember( new MenuGroup( currentItem, _mainAnalyzer ) );
		}
	}

	void setGroupBorder()
	{
		setPanelSize( ((AutomaticAnalyzer)_mainAnalyzer)._screenGroup._resizeMode, VERTICAL_BORDER, HORIZONTAL_BORDER, VERTICAL_SPACE, HORIZONTAL_SPACE );
	}

	boolean areNeighbours( int m1, int m2 )
	{
		long left, top, width, height;
		
		Control control1 = getMember( m1 );
		Control control2 = getMember( m2 );
		
		// With full GUI the common area spans both controls horizontally and vertically; otherwise
		// it is the overlap of their horizontal extents and the vertical gap between them.
		if( _mainAnalyzer._fullGUI )
		{
			left = Math.min( control1._left, control2._left );
			width = Math.max( control1._right, control2._right ) - left + 1;
			
			top = Math.min( control1._top, control2._top + 1 );	
			height = Math.max( control1._bottom, control2._bottom ) - 1 - top + 1;		
		}
		else // hidden gui
		{
			left = Math.max( control1._left, control2._left );
			width = Math.min( control1._right, control2._right ) - left + 1;
			
			top = Math.min( control1._bottom, control2._bottom + 1 );
			height = Math.max( control1._top, control2._top ) - top;	
		}

		// Left-to-right items need left edges within 3 columns, and Hebrew items need right edges
		// within 5; e.g. lefts 10 and 14 differ by 4 and fail.
		if( _mainAnalyzer._menus._globalIsHebrew == false ) // extra check for left alligment
		{
			if( Math.abs( control1._left - control2._left ) > 3 )
				return false;
		}
		else
			if( Math.abs( control1._right - control2._right ) > 5 )
				return false;
		
		Control commonArea = new Control( left, top, width, height );
		int iPositionRelations = checkRelation( control1, control2 );
		// Neighbours must be horizontally parallel per checkRelation and more than 1 apart
		// vertically, with no other control of the world in the common area.
		if( isParallelHorizontally( iPositionRelations ) && 
			           verticalDistance( control1, control2 ) > 1 &&
					   !((AutomaticAnalyzer)_mainAnalyzer)._world.anyControlInArea( control1, control2, commonArea ) )
			return true;
		return false;
	}

	void adjustElementsHorizontally()
	{
		long saveVerticalBorder, saveHorizontalBorder, saveVerticalSpace;
		
		// adjustElements reads these fields, so this pass lays members out with no borders or
		// spacing; the saved values are restored afterwards.
		saveVerticalSpace = _verticalSpace;
		saveVerticalBorder = _verticalBorder;		
		saveHorizontalBorder = _horizontalBorder;
		_verticalSpace = _verticalBorder = _horizontalBorder = 0;

		adjustElements( 0 );

		_verticalSpace = saveVerticalSpace;		
		_verticalBorder = saveVerticalBorder;
		_horizontalBorder = saveHorizontalBorder;
	}

	void adjustElements( long leftmost )
	{
		if( memberCount() == 0 )
			return;

		int i = 0;			
		// When members are groups themselves, each is adjusted recursively and this level does no
		// layout of its own.
		if( firstMember().memberCount() != 0 )
		{
			for( i=0; i<memberCount(); i++ )
				((MenuGroup)getMember( i )).adjustElements( leftmost );
			return;
		}

		sort();
		PartialControl gather = getExtremestValues();

		// In full GUI every member gets the extreme left and width; with nonzero spacing each top
		// goes _verticalSpace below the previous bottom, e.g. bottom 40 and space 2 put the next
		// top at 42.
		if( _mainAnalyzer._fullGUI == true )
		{
			for( i=0; i<memberCount(); i++ )
			{
				Control control = getMember( i );
				if( gather._left != control._left || gather._width != control._width )
					control.setLeftAndWidth( gather._left, gather._width );

				if( i>0 && _verticalSpace != 0 )
				{
					Control control1 = getMember( i-1 );
					control.setTop( control1._bottom + _verticalSpace );
					control.setBottom( control._top + control._height );
				}
			}				
		}
		else // hidden GUI
		{		
			Extreamests extremest = getExtremestMembers();
			long newWidth = gather._width;

			long _left = gather._left;
			// In hidden GUI the width grows by the widest member's offset from the gathered left
			// and by how far the rightmost member extends past the widest.
			if( extremest.leftest != extremest.widest )
				newWidth += (extremest.widest.getLeft() - _left);
			if( extremest.rightest != extremest.widest )
				newWidth += (extremest.rightest.getRight() - extremest.widest.getRight());

			long _right = _left + newWidth - 1;

			for( i=0; i<memberCount(); i++ )
			{
				long leftDiff, rightDiff;
				Control control = getMember( i );

				// A member starting right of the common left is moved left and widened, e.g. _left
				// 10 and member left 13 give left 10 and width plus 3.
				leftDiff = _left - control._left;
				if( leftDiff < 0 ) 
				{
					control.setLeft( _left );
					control.setWidth( control._width + -leftDiff );
				}
				rightDiff = _right - control._right;
				// A member more than 3 columns short of the common right widens only if neither
				// intrusion check reports the added strip; smaller gaps are always closed.
				if( rightDiff > 3 )
				{
					Control unionControl = new Control( control._right + 1, control._top, _right - control._right, control._height );
					// widen only when the extension does not intrude other controls
					if( !InterGroupLocalIntrusion( control, unionControl, 8, 1 ) &&
						!((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.otherIntrusion( control, unionControl, 8, 1 ) )
						control.updateWidthOffset( newWidth-control._width );
				}
				else
					control.updateWidthOffset( newWidth-control._width );
				control.updateWidth();
			}
		}

		setGroupParams();
		setGroupPanel();
	}

	
	void AlighHebrewMenuCaption()
	{
		int i=0;
		try
		{		
			for( i=0; i<memberCount(); i++ )
			{
				MenuGroup mg = (MenuGroup)(Group)getMember( i );
				mg.SetHebrewCaption();
			}
		}
		catch( Exception e )
		{
			System.out.println( "Exception at MenuGroup.AlighHebrewMenuCaption i="+String.valueOf(i) );
		}
	}
	
	void SetHebrewCaption()
	{	
		int iMaxLength=0, diffLen;
		// diffLen must not exceed this string's length, or substring throws;
		// AlighHebrewMenuCaption catches that.
		String sSpaces="                                                                      ";
		
		if( _mainAnalyzer._menus._globalIsHebrew == false )
			return;

		// 1. find longest caption length
		for( int i=0; i<memberCount(); i++ )
		{
			MenuControl mc = (MenuControl)getMember( i );
			MenuItem params = mc._menuParams;
			
			iMaxLength = Math.max( iMaxLength, params._captionLength );
		}
		
		for( int i=0; i<memberCount(); i++ )
		{
			MenuControl mc = (MenuControl)getMember( i );
			MenuItem params = mc._menuParams;

			// E.g. a longest caption of 12 and a caption length of 9 give 3 leading spaces, so all
			// padded captions have equal length.
			diffLen = iMaxLength - params._captionLength;
			
			mc.setPaddedCaption( sSpaces.substring(0,diffLen)+params._caption );
		}
	}

	
	boolean adjustGroups()
	{
		boolean bAdjusted = false;
		PartialControl gather=new PartialControl();
		
		// Only groups of exactly two members are handled.
		if( memberCount() != 2 )
			return false;

		Group control1 = (Group)getMember( 0 );
		Group control2 = (Group)getMember( 1 );
		
		int iPositionRelations = checkRelation( control1, control2 );
		// When both are vertically parallel and otherIntrusion finds nothing, both take the
		// extreme height and top; returns true only if some top moved.
		if( isParallelVertically( iPositionRelations ) &&
			!((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.otherIntrusion( control1, control2, iPositionRelations, 2 ) )
		{
			gather = getExtremestValues();
			for( int i=0; i<memberCount(); i++ )
			{
				Group group = (Group)getMember(i);
				group.setHeight( gather._height );
				long _topOffset = gather._top - group._top;
				
				if( _topOffset != 0 )
				{
					group.updateTopOffset( _topOffset );
					group.updateTop();
					bAdjusted = true;
				}
				else
					group.setBottom( group._top + group._height );
			}
		}
		return bAdjusted;
	}	

	boolean InterGroupLocalIntrusion( Control control1, Control control2, int iPositionRelations, int iType )
	{
		// Checks every non-empty member of the analyzer's menu group and returns true on the first
		// localIntrusion hit.
		for( int i=0; i<((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.memberCount(); i++ )
			if( ((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember( i ).memberCount() != 0 )
			{
				if( ((Group)((AutomaticAnalyzer)_mainAnalyzer)._menuGroup.getMember( i )).localIntrusion( control1, control2, iPositionRelations, iType ) )
					return true;
			}
		return false;
	}

	void resizeElement( MMFont oldFont, float widthFactor, float heightFactor )
	{	
		if( memberCount() > 0 )
		{
			Control menuItem = getMember( 0 );

			// all items are resized with the first item's font
			MMFont newFont = Screen.resizeFont( menuItem._font, widthFactor, heightFactor );
			
			super.resizeElement( newFont, widthFactor, heightFactor );						
		}

		// Group bounds and panel are recomputed even when there are no members.
		setGroupParams();
		setGroupPanel();
	}
}
