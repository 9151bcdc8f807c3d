package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.awt.Rectangle;
import java.util.Vector;

class MenusAA extends AAVector
{
	MinimalAnalyzer  _mainAnalyzer;
	boolean		_menusExcluded;
	/**
	 * Widest caption accepted so far; 0 until the first item.
	 */
	int		_globalMenuWidth;
	/**
	 * 0 means no delimiter has been chosen yet on this screen.
	 */
	char		_globalMenuDelimiter;
	boolean		_globalIsHebrew;

    KNBtexts		_knbMenuEliminators = new KNBtexts();
    KNBtexts		_knbMenuBorderTexts = new KNBtexts();
    int		        _knbMenuNmberUpperAlphaCount;
	String		_knbMenuDelimiters = new String("");
	String		_knbMenuStartDelimiters = new String("");
	int		_knbMaxMenuSpacesBeforeText;
	int		_knbFullSearchStart;
	int		_knbFullSearchEnd;
	int		_knbPopupSearchStart;
	int		_knbPopupSearchEnd;
	int		_knbMinMenuNumber;
	int		_knbMaxMenuNumber;
    boolean		_knbMenuBorderUseAttributes;
    boolean		_knbMenuBorderUseNull;
	int		_knbMenuBorderSpaces;
    boolean		_knbMenuBorderUseSpaces;
    boolean		_knbMenuNumberUpperAlpha;
    boolean		_knbCheckMenuOrder;
    boolean		_knbMenuSearchR2L;
    KNBtexts		_knbMenuScreenEliminators = new KNBtexts();

    boolean		_appMenuWithNumbers;

	static final int	MENU_START			= 0;
	static final int	MENU_DELIMITER		= 1;
	static final int	MENU_DIGIT			= 2;
	static final int	MENU_OPPOS_OK		= 3;
	static final int	MENU_OPPOS_DELIMITER= 4;
	static final int	MENU_OPPOS_DIGIT	= 5;
	static final int	MENU_UPPER_LETTER   = 6;
	static final int	MAX_MENU_NUMBER_LEN	= 6;
	static final int	MIN_MENU_NUMBER_DEFAULT	= 1;
	static final int	MAX_MENU_NUMBER_DEFAULT	= 100;

	// MENUS AA's SECTION NETWORK TREE
    void getKNB(Vector vFinalNodes)
    {
		// Everything is reset first because the delimiter strings and eliminator lists are
		// appended to. Entries absent from the tree keep these defaults.
		_knbMenuDelimiters = new String("");
		_knbMenuStartDelimiters = new String("");
		_knbMaxMenuSpacesBeforeText = 1;
		_knbMinMenuNumber = MIN_MENU_NUMBER_DEFAULT;
		_knbMaxMenuNumber = MAX_MENU_NUMBER_DEFAULT;
		_knbCheckMenuOrder = false;
		_knbMenuSearchR2L = false;
        _knbMenuEliminators.removeAllElements();
		_knbMenuScreenEliminators.removeAllElements();
        _knbMenuNumberUpperAlpha = false;
		_knbMenuNmberUpperAlphaCount = 1;
        _knbMenuBorderUseNull = false;
		_knbFullSearchStart = 0;
		_knbFullSearchEnd = 26;
		_knbPopupSearchStart = 0;
		_knbPopupSearchEnd = 26;

		for ( int i = 0; i < vFinalNodes.size(); i++ ) {
			MyTreeNode node = (MyTreeNode) vFinalNodes.elementAt(i);
            if ( node.sText.startsWith("Number prefixes and suffixes: Item") ) {
                // Each item appends to both strings together, so positions pair up for
                // isStartDelimiterOK.
                String sVal = (String) node.getNodeData().getValues().elementAt(0);
				if ( "".equals(sVal) )
					_knbMenuStartDelimiters += " ";		// a blank stands for "no prefix", keeping both delimiter strings aligned
				else
					_knbMenuStartDelimiters += sVal;
				
				sVal = (String) node.getNodeData().getValues().elementAt(1);
				_knbMenuDelimiters += sVal;
			}
			else
			if ( node.sText.startsWith("Maximum number of spaces") )
				_knbMaxMenuSpacesBeforeText = Integer.valueOf((String) node.getNodeData().getValues().elementAt(0)).intValue();
			else
			if ( node.sText.startsWith("Menu numbers range") ) {
				_knbMinMenuNumber = Integer.valueOf((String) node.getNodeData().getValues().elementAt(0)).intValue();
				_knbMaxMenuNumber = Integer.valueOf((String) node.getNodeData().getValues().elementAt(1)).intValue();
			}
			else
			if ( node.sText.startsWith("Delimited by display attributes") )
                _knbMenuBorderUseAttributes = Boolean.valueOf((String) node.getNodeData().getValues().elementAt(0)).booleanValue();
			else
			if ( node.sText.startsWith("Delimited by spaces") ) {
                _knbMenuBorderUseSpaces = Boolean.valueOf((String) node.getNodeData().getValues().elementAt(0)).booleanValue();
				_knbMenuBorderSpaces = Integer.valueOf((String) node.getNodeData().getValues().elementAt(1)).intValue();
			}
			else
			if ( node.sText.startsWith("Menu level disqualifier: Item") )
				_knbMenuEliminators.getKNBvalue(node.getNodeData().getValues());
			else
			if ( node.sText.startsWith("Screen level disqualifier: Item") )
				_knbMenuScreenEliminators.getKNBvalue(node.getNodeData().getValues());
			else
			if ( node.sText.startsWith("Full window") ) {
				// The tree holds 1-based line numbers and they are stored 0-based: "1" to "24"
				// become lines 0 to 23.
				_knbFullSearchStart = Integer.valueOf((String) node.getNodeData().getValues().elementAt(0)).intValue() - 1;
				_knbFullSearchEnd = Integer.valueOf((String) node.getNodeData().getValues().elementAt(1)).intValue() - 1;
			}
			else
			if ( node.sText.startsWith("Popup window") ) {
				_knbPopupSearchStart = Integer.valueOf((String) node.getNodeData().getValues().elementAt(0)).intValue() - 1;
				_knbPopupSearchEnd = Integer.valueOf((String) node.getNodeData().getValues().elementAt(1)).intValue() - 1;
			}
			else
			if ( node.sText.startsWith("Number format") ) {
                _knbMenuNumberUpperAlpha = Boolean.valueOf((String) node.getNodeData().getValues().elementAt(0)).booleanValue();
				_knbMenuNmberUpperAlphaCount = Integer.valueOf((String) node.getNodeData().getValues().elementAt(1)).intValue();
			}
        }
	}

	// THIS FUNCTION GETS APPERANCE PREFERENCES (STYLE OPTIONS) FROM THE NETWORK TREE
	void getStyle(Vector vFinalNodes) {
		for ( int i = 0; i < vFinalNodes.size(); i++ ) {
			MyTreeNode node = (MyTreeNode) vFinalNodes.elementAt(i);
            if ( node.sText.startsWith("Show number") )
                _appMenuWithNumbers = Boolean.valueOf((String) node.getNodeData().getValues().elementAt(0)).booleanValue();
        }
	}


	// MENUS AA's SECTION ANALYSIS
	void analyze()
	{
		Pattern patt = new Pattern(_mainAnalyzer);
		_globalMenuDelimiter = 0;
		// menus are still analysed when excluded, only marked as such
 		if ( !Screen.searchMenu() ) {
			_menusExcluded = true;
		}
		// A screen-level disqualifier stops before any scan, leaving the collection as it was.
		if ( _knbMenuScreenEliminators.isScreenEliminator() )
			return;

		int iStartCol, iColCount, iStartLine, iEndLine, i;
		if (Screen.isPopupWindow()) {
			iStartCol = Screen._borderWidth;
			// A popup skips its border on both sides. With 80 columns and a border width of 2,
			// columns 2 to 77 are scanned, 76 in all.
			iColCount = Screen._maxColumns - 2 * Screen._borderWidth;
			iStartLine = _knbPopupSearchStart;
			iEndLine = Math.min( _knbPopupSearchEnd, Screen._maxLines );
		}
		else {
			iStartCol = 0;
			iColCount = Screen._maxColumns;
			iStartLine = _knbFullSearchStart;
			iEndLine = Math.min( _knbFullSearchEnd, Screen._maxLines );
		}
		for (i = iStartLine; i <= iEndLine; i++) {
			patt.makePrintablePattern(i, iStartCol, iColCount);
			makeMenuItems(patt, false);
		}
		// LAST TRY: IF NOTHING WAS FOUND YET, AND THIS IS HEBREW SCREEN, ANALYSE IT R2L
		if (size() == 0) 
			if (Screen.isHebrew()) {
				for (i = iStartLine; i <= iEndLine; i++) {
					patt.makePrintablePattern(i, iStartCol, iColCount);
					makeMenuItems(patt, true);
				}
				if (size() > 0)
					_globalIsHebrew = true;
			}

		// Validation may empty the collection, so the subfile check only sees items that survived
		// it.
		validateItems();
		resolveSubfileConflict();
		_mainAnalyzer.removeIgnoredElements(this);
	}

	// THIS FUNCTION MERGES TWO NEIGHBOUR MENU BOXES ( IF APPROPRIATE ) INTO A NEW BOX
	// THE FUNCTION RETURNS NULL IF THERE WAS NO NEIGHBOURHOOD
	// FUNCTION ALSO GETS INFO IF THE SCREEN IS R2L
	Rectangle MergeMenuBoxes(Rectangle rResult, Rectangle rCheck, boolean bR2L)
	{
		// 2 BOXES ARE MERGED WHEN THEY ARE ALIGNED ON THE SAME EDGE
		// ( THE RIGHT EDGE FOR R2L, THE LEFT EDGE OTHERWISE )
		if ( bR2L ) {
			if ( rCheck.x + rCheck.width == rResult.x + rResult.width ) {
				return new Rectangle(Math.min( rResult.y, rCheck.y ), Math.min( rResult.x, rCheck.x ), 
									 Math.max( rResult.y + rResult.height, rCheck.y + rCheck.height ),
									 rCheck.x );	
			}
		}
		else {
			// Left-aligned boxes merge into their bounding union: (x 5, y 3, w 10, h 1) and (5, 4,
			// 12, 1) give (5, 3, 12, 2).
			if ( rCheck.x == rResult.x ) {
				return new Rectangle(rResult.x, Math.min( rResult.y, rCheck.y ), 
									 Math.max( rResult.x + rResult.width, rCheck.x + rCheck.width ) - rResult.x,
									 Math.max( rResult.y + rResult.height, rCheck.y + rCheck.height ) - Math.min( rResult.y, rCheck.y ) );
			}
		}
		// default for no neighbour
		return null;
	}

	// THIS FUNCTION VALIDATES CANDIDATE MENU ITEMS - WHERE THEY DON'T LOOK LIKE A MENU - REMOVE ALL OF OUR MENUS
	void validateItems() {
		int indexI, indexY, iTopMost, iBottomMost, iLeftMost, iRightMost;
		int iMenuItems = 0;		// count how many menues we found
		MenuItem item;
		MenuItem firstItem = null, secondItem = null;
		Vector vMenuBoxes = new Vector();	// this vector will store TOGETHER menu boxes.
		Rectangle rResult, rCurrMenu;
		boolean bClearMenu = false;
		boolean bTextInMenu = false;

		// in the first scan just gather information
		iTopMost = 27;
		iLeftMost = 132;
		iBottomMost = 0;
		iRightMost = 0;
		indexI = 0;
		while ( indexI < size() ) {
			item = (MenuItem) elementAt(indexI);

			if ( !item._ignore ) {
				if ( !bTextInMenu )
					bTextInMenu = item.isTextInMenu();

				if ( firstItem == null )
					firstItem = item;
				else
					if ( secondItem == null )
						secondItem = item;

				iMenuItems++;
				// In these rectangles x is the column and y is the line.
				rCurrMenu = new Rectangle( item._column, item._line, item._columnCount, item._lineCount );
				for (indexY = 0; indexY < vMenuBoxes.size(); indexY++) {
					rResult = MergeMenuBoxes( (Rectangle) vMenuBoxes.elementAt( indexY ), rCurrMenu, false );
					if (rResult != null) {	
						vMenuBoxes.setElementAt( rResult, indexY );
						break;
					}
				}
				// The inner loop ran to the end without merging, so this item starts a new box.
				if (indexY >= vMenuBoxes.size() )
						vMenuBoxes.addElement( rCurrMenu );		// we have a brand new box

				if ( item._line < iTopMost )
					iTopMost = item._line;
				if ( item._column < iLeftMost )
					iLeftMost = item._column;
				if ( item._line + item._lineCount - 1 > iBottomMost )
					iBottomMost = item._line + item._lineCount - 1;
				if ( item._column + item._columnCount - 1 > iRightMost )
					iRightMost = item._column + item._columnCount - 1;
			}
			indexI++;
		}

		/** some more union of the vector **/
		boolean bMerg = true;
		// A merged box can align with one it did not match before, so passes repeat until none
		// merges.
		while (bMerg) {
			bMerg = false;
			for (indexI = 0; indexI < vMenuBoxes.size(); indexI++) {
				rCurrMenu = (Rectangle) vMenuBoxes.elementAt(indexI);

				for (indexY = indexI + 1; indexY < vMenuBoxes.size(); indexY++) {
					rResult = MergeMenuBoxes((Rectangle) vMenuBoxes.elementAt(indexY), rCurrMenu, false);
					if (rResult != null) {	
						vMenuBoxes.setElementAt(rResult, indexI);	// now we found a new box to test against
						break;
					}
				}
				if (indexY < vMenuBoxes.size()) {	// is it a valid index -> we found a neighbour
						vMenuBoxes.removeElementAt(indexY);
						bMerg = true;
				}
			}
		}

		// CANDIDATES FOR CLEARING THE MENU COLLECTION
		if ( iMenuItems == 2 && !bClearMenu ) {
			if ( secondItem != null ) {		// if we have 2
				int line1 = firstItem._line, line2 = secondItem._line;
				int col1 = firstItem._column, col2 = secondItem._column;
				int right1 = col1 + firstItem._columnCount - 1;
				int right2 = col2 + secondItem._columnCount - 1;

				// Exactly two items are dropped when they share a line, lie more than 3 lines
				// apart, or differ by more than 3 columns on both edges. This applies only when
				// some non-blank text lies between their lines.
				if ( ( line1 == line2 ||		// menu in the same line
					Math.abs(line2 - line1) > 3 ||					// menus are far from each other
                     Math.abs(col1 - col2) > 3 && Math.abs(right1 - right2) > 3 ) && !Screen.isAllBlanks( Math.min( line1, line2 ) + 1, Math.min( col1, col2 ), 
							 Math.max( right1, right2) - Math.min( col1, col2 ) + 1, Math.abs( line2 - line1 ) -1 ) )
					bClearMenu = true;
			}
			else		// if we have only 1 - it must have text
				if ( !bTextInMenu )
					bClearMenu = true;
		}

		// Items that all sit on a single line are not kept as a menu.
		if ( iTopMost == iBottomMost ) // all the menus are in a single line
			bClearMenu = true;

		if ( !bClearMenu && !bTextInMenu )
			bClearMenu = true;

		// check the gathered regions for areas that hold too many other items to be a menu
		if ( !bClearMenu ) {
            BaseItem OutZone = new BaseItem(), AreaZone;
			
			OutputsAA OutMaps = new OutputsAA(_mainAnalyzer);
			OutMaps.makeOutputsInLines( iTopMost, iBottomMost, true );

			// first test - any region with more than 2 items beyond its menu lines.
			for (indexI = 0; indexI < vMenuBoxes.size(); indexI++) {
				rCurrMenu = (Rectangle) vMenuBoxes.elementAt(indexI);
				AreaZone = new BaseItem(rCurrMenu.x, rCurrMenu.y, rCurrMenu.width, rCurrMenu.height);
				// A box is rejected when more than its line count plus 2 items fall inside it, so
				// a 3-line box with 6 items fails.
				if ( AreaZone.countItemsInArea( OutMaps, OutZone ) > (rCurrMenu.height + 2 ) ) {
					bClearMenu = true;
				}
			}

			// second test - only single-line boxes: the whole menu area must not hold more than 2 extra items
			if ( !bClearMenu ) {
				// indexI reaches the end only if every box is one line high; the whole-area test
				// applies only then.
				for (indexI = 0; indexI < vMenuBoxes.size(); indexI++) 
					if ( ((Rectangle) vMenuBoxes.elementAt(indexI)).height != 1 )
						break;

				AreaZone = new BaseItem(iLeftMost, iTopMost, iRightMost - iLeftMost + 1, iBottomMost - iTopMost + 1);
				if ( indexI >= vMenuBoxes.size() && AreaZone.countItemsInArea( OutMaps, OutZone ) > (iMenuItems + 2 ) )
						bClearMenu = true;
			}
		}

		if ( bClearMenu )
			removeAllElements();

		/** this is a relatively "after-analyze" flitering of R2l or L2R - take the dominant of the 2 **/
		if (Screen.isHebrew()) {		
			int iR2Lcount = 0, iL2Rcount = 0;
			for (indexI = 0; indexI < size(); indexI++) {
				item = (MenuItem) elementAt(indexI);
				if (!item._ignore) {
					if (item._isHebrew)
						iR2Lcount++;
					else
						iL2Rcount++;
				}
			}
			for (indexI = 0; indexI < size(); indexI++) {
				item = (MenuItem) elementAt(indexI);
				if (!item._ignore) {
					if (item._isHebrew && (iR2Lcount < iL2Rcount) || 
						!item._isHebrew && (iL2Rcount < iR2Lcount))
						item._ignore = true;
				}
			}
		}
	}

	// THIS FUNCTION WILL ELIMINATE MENU ITEMS THAT BELONGING TO SUBFILE AREAS.
	void resolveSubfileConflict() {
		int indexI, indexSubfile = -1;

		/** find a valid subfile **/
		for (indexI = 0; indexI < size(); indexI++) {
			MenuItem item = (MenuItem) elementAt(indexI);
			if ( item._ignore )
				continue;

			// check if this menu item lies within a subfile
			indexSubfile = item.isPartOfItems(_mainAnalyzer._subfiles);
			// Subfiles that hold a menu item but are not actual subfiles are dropped on the way.
			// The first actual one stops the scan.
			if (indexSubfile > -1) {
				if ( _mainAnalyzer._subfiles.isActualSubfile( indexSubfile, item ) )
					break;
				else
					_mainAnalyzer._subfiles.setSubfileAsIgnored(indexSubfile);
			}
		}
		// After the loop indexSubfile holds the lookup result for the last item examined.
		if (indexSubfile > -1) {
			BaseItem itemSubfile = (BaseItem) _mainAnalyzer._subfiles.elementAt(indexSubfile);
			if ( indexI == size() ) 
				// no menu item confirmed the subfile
				_mainAnalyzer._subfiles.setSubfileAsIgnored(indexSubfile);
			else {	// there was an overlap
					// if the subfile area is not full of menu items, drop only the menus inside it - else drop the subfile
				if ( !Screen.isAreaFullOfItems( itemSubfile, this ) ) {
					for (int i = 0; i < size(); i++) {
						MenuItem item = (MenuItem) elementAt(i);
						if ( item._ignore )
							continue;

						// eliminating ONLY the cross-menu items 
						if ( item.isPartOfItem( itemSubfile ) )
							item._ignore = true;
					}
				}
				else {
					_mainAnalyzer._subfiles.setSubfileAsIgnored(indexSubfile);
				}
			}
		}
	}

	// THIS FUNCTION MAKES ONLY MEANINGFUL MENU ITEMS FROM A PATTERN
	void makeMenuItems(Pattern p, boolean isHebrew) {
		Results areMenuItems = new Results();
		BaseItem BaseField = new BaseItem();
		BaseItem CurrentItem = null;
        BaseItem MenuField = null;
		int iColumn = p._column;
		int iLine = p._line;
		int iStartCol = iColumn, iLen = 0;
		int	nPrevColumn = iColumn, nPrevLen = 0;

		BaseField.SetAnalyzer(_mainAnalyzer);
		BaseField._line = iLine;

		// Right-to-left scanning starts at the last column of the pattern.
		if (isHebrew)
		{
			iStartCol = p._columnCount - 1;
			nPrevColumn = p._columnCount - 1;
		}
		// look for menu patterns in the screen, 
		while ((CurrentItem = p.getNextField( isHebrew, iStartCol, iLen )) != null)
		{
			// look for menu pattern
			iStartCol = CurrentItem._column;
			iLen = CurrentItem._columnCount;

			areMenuItems = isMenuNumber( iLine, iStartCol, iLen, isHebrew, areMenuItems );
			if ( areMenuItems._bIsMenu ) {
				BaseField._column = iStartCol;
				BaseField._columnCount = iLen;

				// BaseField spans only the number, so this tests whether the number itself lies in
				// a button or an input.
				if ( BaseField.isPartOfItems(_mainAnalyzer._buttons) > -1 ||
					BaseField.isPartOfItems(_mainAnalyzer._inputs) > -1 )
					continue;					// a number inside a button or an input is not a menu

				int iWidth, iCaptionCol, iCaptionLen;
				if (areMenuItems._contiguous)
				{
					// the caption is attached to the number
					int nCaptionLen = getMaxMenuWidth( iLine, iStartCol, isHebrew, areMenuItems._contiguous );
					if (isHebrew) {
						// In right-to-left mode the caption lies left of the number, so the item
						// grows leftwards.
						iStartCol -= nCaptionLen;
						iLen += nCaptionLen;
					}
					else
						iLen = nCaptionLen;
					iWidth = iLen;
					iCaptionLen = iLen;
					nPrevColumn = iStartCol;
					iCaptionCol = iStartCol;
				}
				else
				{
					if (!isHebrew) {
						// get the next printable field, so we could point on the suspected menu bar
						nPrevColumn = iStartCol;
						nPrevLen = iLen;
						MenuField = p.getNextField( isHebrew, iStartCol, iLen );
						// With no following field and no caption width learned from an earlier
						// item, there is nothing to measure, so the number is skipped.
						if ( MenuField == null && _globalMenuWidth == 0 )
							continue;

						if ( MenuField != null )
							CurrentItem = MenuField;

						// still have to go down!, to get all the bar..
						iStartCol = CurrentItem._column;
						iLen = CurrentItem._columnCount;
						// Gap between the end of the number field and the caption: a number at
						// column 2 of length 2 and a caption at column 10 give 6 blanks.
						int nBlanks = iStartCol - ( nPrevColumn + nPrevLen );

						// When the gap exceeds both the allowed spaces and the widest caption so
						// far minus 3, or the fields overlap, the caption is taken as the
						// _knbMaxMenuSpacesBeforeText cells right after the number.
						if ( ( nBlanks > _knbMaxMenuSpacesBeforeText && _globalMenuWidth != 0 && nBlanks > _globalMenuWidth - 3 ) ||
								nBlanks < 0 ) {
							iStartCol = nPrevColumn + nPrevLen;
							iLen = _knbMaxMenuSpacesBeforeText;
						}
						else
							iLen = getMaxMenuWidth( iLine, iStartCol, isHebrew, areMenuItems._contiguous );

						iCaptionCol = iStartCol;
						iCaptionLen = iLen;
					}
					else { // it must be hebrew
						nPrevColumn = iStartCol;
						nPrevLen = getMaxMenuWidth( iLine, nPrevColumn, isHebrew, areMenuItems._contiguous );
						nPrevColumn -= nPrevLen;

						// A zero width means too many blanks before the caption text.
						if (nPrevLen == 0)
							continue;

						iCaptionCol = nPrevColumn;
						iCaptionLen = nPrevLen;
					}
					// The item spans from its leftmost part to the end of the right one. A number
					// at column 2 and a caption at column 5 of length 10 give width 13.
					iWidth = iStartCol + iLen - nPrevColumn;
				} 

				if ( !isDelimiterTooLong( iLine, nPrevColumn, iWidth, iCaptionCol, iCaptionLen, isHebrew, areMenuItems._delimiter ) )
				{
					MenuItem item = new MenuItem( iLine, nPrevColumn, iWidth, iCaptionCol, iCaptionLen, areMenuItems, isHebrew);
					if ( !item.isEliminatedText() ) {

						/** ADD ANOTHER MENU **/
						addElement( item );

						/** AND I HAVE TO CHANGE SOME GLOBAL VARIABES **/
						_globalMenuDelimiter = areMenuItems._delimiter;
						if (iCaptionLen > _globalMenuWidth)
							_globalMenuWidth = iCaptionLen;
					}
				}
			}
			// Remembered so the gap to the next field is measured from this one.
			nPrevColumn = iStartCol;
			nPrevLen = iLen;
			// so we are already using the field, and don't want to use it again.
			if ( iLen == 0 )
				break;
		}
	}

	// Detect Menu Number if exists
	// starts from the 1st column of the string
	Results isMenuNumber(int iLine, int iStartCol, int iLen, boolean isHebrew, Results menuItems) {
		int iCol = iStartCol, iNumberCol = -1;
		char charGUI = ' ', cOppDelimiter = ' ';
		boolean	bError = false, bIff = false;
		boolean	bUpperAlphaNumber = false;
		// The caller's Results is filled in and returned. Only _bIsMenu and _contiguous are reset
		// here, and _bIsMenu stays false on every rejection.
		Results mResult = menuItems;

		mResult._bIsMenu = false;
		mResult._contiguous = false;

		int nMenuState = MENU_START;
		int nNumberLen = 0;
		// Scans one field and stops at the first error, or once the character after the delimiter
		// (or after the number in right-to-left mode) has been seen.
		while ((iCol < iStartCol + iLen) && !bError && !bIff) {
			charGUI = Screen.getScreenChar(iLine, iCol );

			switch (nMenuState) {
				case MENU_START	:
					// Several start delimiters may precede the number; only the last one is kept
					// for the pairing check.
					if (isMenuStartDelimiter(charGUI)) {
						cOppDelimiter = charGUI;
						nMenuState = MENU_START;	// optional for only start delimiter "CONTRACTS-"
					}
					else
					if ( isHebrew && isMenuDelimiter( charGUI ) ) {
						mResult._delimiter = charGUI;
						nMenuState = MENU_OPPOS_DELIMITER;
					}
					else
					if (Character.isDigit(charGUI)) {
						iNumberCol = iCol;
						nNumberLen++;
						nMenuState = MENU_DIGIT;	
					}
					else
					if ( isMenuNumberUpperAlpha(charGUI) ) {
							iNumberCol = iCol;
							nNumberLen++;
							bUpperAlphaNumber = true;
							nMenuState = MENU_UPPER_LETTER;	
						}	
					 else
						bError = true;
					break;

				case MENU_UPPER_LETTER:
					if ( isMenuNumberUpperAlpha(charGUI) )
						nNumberLen++;
					else
						if ( isMenuDelimiter(charGUI) ) {
							mResult._delimiter = charGUI;
							nMenuState = MENU_DELIMITER;
							bUpperAlphaNumber = true;
						}
					else
						bError = true;
					// The letter count is checked after every character: with a limit of 1, a
					// second letter fails the field.
					if ( nNumberLen > _knbMenuNmberUpperAlphaCount)
						bError = true;
					break;

				case MENU_DELIMITER :
					if ( !Character.isDigit(charGUI) ) {
						// A non-blank character right after the delimiter means the caption is
						// attached to the number.
						if (charGUI != ' ')
								mResult._contiguous = true;
						bIff = true;
					}
					else
						bError = true;
					break;

				case MENU_DIGIT		:
					if (Character.isDigit(charGUI))
						nNumberLen++;
					else
						if ( isMenuDelimiter(charGUI) ) {
							mResult._delimiter = charGUI;
							nMenuState = MENU_DELIMITER;
						}
						else
							bError = true;
					break;

				case MENU_OPPOS_OK	:
					if (charGUI != ' ')
						bError = true;
					else
						bIff = true;
					break;

				case MENU_OPPOS_DELIMITER:	// in order to support strings that ends with tokens
					if ( Character.isDigit(charGUI) ) {
						iNumberCol = iCol;
						nNumberLen++;
						nMenuState = MENU_OPPOS_DIGIT;
					}
					else
						bError = true;
					break;

				case MENU_OPPOS_DIGIT:
					if ( Character.isDigit(charGUI) )
						nNumberLen++;
					else
						if ( charGUI == ' ' || isMenuStartDelimiter(charGUI) ) {
							nMenuState = MENU_OPPOS_OK;		// no errors
							if ( charGUI != ' ' )
								cOppDelimiter = charGUI;
						}
					else
						bError = true;
					break;
			}
			iCol++;
		}

		if (bError)
			return mResult;

		switch ( nMenuState ) {
			case MENU_DELIMITER :
			case MENU_OPPOS_OK	:
			case MENU_OPPOS_DIGIT:
				if ( nNumberLen > MAX_MENU_NUMBER_LEN )
					return mResult;
				if ( !isStartDelimiterOK( mResult._delimiter, cOppDelimiter ) )
					return mResult;
				iLen = iCol - iStartCol;
				mResult._menuNumber = menuNumberCalc(bUpperAlphaNumber, iLine, iNumberCol, nNumberLen);

				break;
			case MENU_DIGIT		:
			case MENU_UPPER_LETTER:
				// The field ended while still in the number, so the delimiter is looked for on the
				// screen next to it.
				if ( isHebrew ) {
					mResult._delimiter = findMenuDelimiterRTL( iLine, iNumberCol, nNumberLen, cOppDelimiter );
				}
				else {
					mResult._delimiter = findMenuDelimiter( iLine, iNumberCol, nNumberLen, cOppDelimiter );
				}

				if ( mResult._delimiter != 0 ) { // a delimiter was found
					// With a non-blank start delimiter, that delimiter sits directly before the
					// number and the blank must come before it.
					if ( !isBlankPrecedingNumber( iLine, iNumberCol, nNumberLen, cOppDelimiter ) )
						return mResult;
					mResult._menuNumber = menuNumberCalc(bUpperAlphaNumber, iLine, iNumberCol, nNumberLen);
				}
				else
					return mResult;
				break;
			case MENU_OPPOS_DELIMITER:
				return mResult;
			default :
				return mResult;
		}

		// Letter numbers are checked only against the minimum; the configured maximum applies to
		// digit numbers alone.
		if ( ( !bUpperAlphaNumber && mResult._menuNumber > _knbMaxMenuNumber) ||
				mResult._menuNumber < _knbMinMenuNumber )
			return mResult;

		// Column and length of the number alone, without its delimiters.
		mResult._actionStart = iNumberCol;
		mResult._actionLength = nNumberLen;
		mResult._bIsMenu = true;

		return mResult;
	}

	// this function returns true if there was a blank space (or the line start) before the number.
	boolean	 isBlankPrecedingNumber(int iLine, int iCol, int iLen, char cDel) {
		// Steps over the start delimiter. For "(3" with the digit at column 5, column 3 must be
		// blank, or the delimiter must sit at column 0.
		if ( cDel != ' ')
			if (iCol > 0)
				iCol--;

		if ( iCol == 0 || Screen.getScreenChar( iLine, iCol - 1 ) == ' ')
			return true;
		else
			return false;
	}

	// starts from column iColumn (to the left for Hebrew) and returns the width up to the menu border.
	// returns 0 when there are too many blanks before the caption.
	int getMaxMenuWidth( int iLine, int iColumn, boolean isHebrew, boolean bContiguous ) {	
		int iBlankCount = 0, nReturnWidth = 0;
		int iStartScan, i;
		Border aBorder = new Border();

		// skip the blanks between the number and the caption
		if ( bContiguous )
			iStartScan = iColumn;
		else
			if ( !isHebrew ) {
				iStartScan = iColumn;
				while ( iStartScan < Screen._maxColumns - 1 && Screen.getScreenChar( iLine, iStartScan ) == ' ' ) {
					// Too many blanks between the number and the caption means there is no
					// caption, and 0 is returned.
					if ( iBlankCount >= _knbMaxMenuSpacesBeforeText )
						return nReturnWidth;	
					iStartScan++;
					iBlankCount++;
				}
			}
			else {
				iStartScan = iColumn;
				while ( iStartScan > 0 && Screen.getScreenChar( iLine, iStartScan ) == ' ' ) {
					if ( iBlankCount >= _knbMaxMenuSpacesBeforeText )
						return nReturnWidth;
					iStartScan--;
					iBlankCount++;
				}
			}

		aBorder._blankCount = 0;

		// now I am walking on until the menu border is reached
		if ( !isHebrew ) {
			for (i = iStartScan; i <= Screen._maxColumns - 1 && _knbMenuBorderTexts.isSameText(iLine, i, isHebrew) <= -1; i++) {
				if ( isMenuBorder( iLine, i, aBorder ) ) {
					// Backs the end off over the trailing blanks that formed the border. With a
					// 3-space border found at columns 20 to 22, blankCount is 3 and the end
					// becomes column 20. For an attribute or null border on a non-blank cell
					// blankCount is 0, and the end moves one past that cell.
					i -= aBorder._blankCount - 1;
					break;
				}
			}
		}
		else {
			for (i = iStartScan; i >= 0 && _knbMenuBorderTexts.isSameText(iLine, i, isHebrew) <= -1; i--) {
				if ( isMenuBorder( iLine, i, aBorder ) ) {
					// Mirror of the left-to-right case: the end moves right, back over the
					// trailing blanks.
					i += aBorder._blankCount - 1;
					break;
				}
			}
		}

		if ( i < 0 )
		    i = 0;

		// The width is measured from iColumn, so it includes the blanks skipped before the
		// caption.
		nReturnWidth = Math.abs(i - iColumn);
		return nReturnWidth;
	}

	// checks whether column iCol marks a menu border (display attribute, null char or enough blanks).
	// aBorder keeps the count of consecutive blanks between calls.
	boolean isMenuBorder(int iLine, int iCol, Border aBorder) {
		char charGUI = ' ';

		// The blank count lives in aBorder so a run of blanks is counted across successive
		// columns; each scan needs a fresh Border.
		if (( charGUI = Screen.getScreenChar( iLine, iCol )) == ' ' )
			aBorder._blankCount++;
		else
			aBorder._blankCount = 0;

		// check if this is a null terminated area
		byte charEBCDIC = Screen.getEBCDICchar(iLine, iCol);

		// The attribute bit buffer is indexed with a fixed stride of 132 cells per line, whatever
		// _maxColumns is, so line 2, column 5 reads bit 269.
		if (( _knbMenuBorderUseAttributes && Screen.bsAttrbuff.get(iLine * 132 + iCol) ) || 
			( _knbMenuBorderUseNull && charEBCDIC == 0 ) )
			aBorder._byAttribute = true;
		else
			aBorder._byAttribute = false;

		if ( aBorder._byAttribute || (_knbMenuBorderUseSpaces && aBorder._blankCount >= _knbMenuBorderSpaces) )
            return true;
        else
            return false;
	}

	boolean isMenuDelimiter(char charGUI) {
		if ( _knbMenuDelimiters.indexOf(charGUI) != -1 ) {
			// Once makeMenuItems accepts an item, only that item's delimiter is accepted for the
			// rest of the screen. analyze resets it to 0 so any configured delimiter may open the
			// next screen.
			if ( _globalMenuDelimiter == 0 || _globalMenuDelimiter == charGUI ) {
                return true;
			}
			return false;
		}
		else
			return false;
	}

	boolean isMenuStartDelimiter(char charGUI) {
		// Blanks in _knbMenuStartDelimiters are placeholders for "no prefix", so a real blank must
		// never match them.
		if (charGUI == ' ')
			return false;
		
		if (_knbMenuStartDelimiters.indexOf(charGUI) != -1)
            return true;
		else
            return false;
	}

	boolean isStartDelimiterOK(char cOpsDel, char cStartDel) {
		// The two configuration strings are parallel: the delimiter at position i pairs only with
		// the start delimiter at the same position. A blank start delimiter means "none" and
		// matches the blank cOppDelimiter keeps when no start delimiter was seen.
		for (int i = 0; i < _knbMenuDelimiters.length(); i++)
			if ( _knbMenuDelimiters.charAt(i) == cOpsDel &&
						_knbMenuStartDelimiters.charAt(i) == cStartDel )
				return true;

		return false;
	}

	boolean isMenuNumberUpperAlpha(char charGUI) {
		// Letters count as menu numbers only when the "Number format" option enables them.
		if ( !_knbMenuNumberUpperAlpha )
			return false;
		
		if ( Screen.isCharUpperAlpha(charGUI) )
            return true;
        else
            return false;
	}

	// find menu delimiter starting from the beginning of the number, going 
	// forward by iOffset each step.
	char findMenuDelimiter(int iLine, int iCol, int iOffset, char cStartDel) {
		char	charGUI, cReturnDel = 0;
		boolean bDelimiterFound = false;
		int		nBlanks = 0, i, nNumberCol = iCol;

		for ( i = 0; i < MAX_MENU_NUMBER_LEN + _knbMaxMenuSpacesBeforeText && !bDelimiterFound; i++ ) {
			// Steps by the number's length, not by one. For "12" at column 3 the first probe is
			// column 5, the cell right after the number.
			iCol += iOffset;
			if ( iCol < 0 || iCol >= Screen._maxColumns )
				break;
			charGUI = Screen.getScreenChar( iLine, iCol );
			if ( isMenuDelimiter( charGUI ) ) {
				if ( charGUI != ' ' ) {	
					bDelimiterFound = true;
					cReturnDel = charGUI;
				}
				else {
					// A blank counts as the delimiter only if non-blank text follows within
					// _knbMaxMenuSpacesBeforeText further blanks; otherwise the field is rejected.
					nNumberCol = iCol + iOffset;	// we can reuse it now
					nBlanks = 0;

					while ( nNumberCol > 0 && nNumberCol < Screen._maxColumns - 1 &&
							nBlanks <= _knbMaxMenuSpacesBeforeText ) {
						if ( Screen.getScreenChar( iLine, nNumberCol ) != ' ' ) {
							bDelimiterFound = true;
							cReturnDel = charGUI;
							break;
						}
						else {
							nBlanks++;
							nNumberCol += iOffset;
						}
					}
				}
				break;	// either have the cReturnDel, or its a wrong field
			}
			else
				if ( !Character.isDigit(charGUI) )
					break;
		}	

		if ( bDelimiterFound )		// start&end delimiter is always a pair of delimiter that mostly gets matched...
			if ( !isStartDelimiterOK( cReturnDel, cStartDel ) )
				cReturnDel = 0;

		return cReturnDel;
	}

	// find menu delimiter to the left of the beginning of the number.
	char findMenuDelimiterRTL(int iLine, int iCol, int iOffset, char cStartDel) {
		char	charGUI = 0, cReturnDel = 0;
		boolean bDelimiterFound = false;
		int		nBlanks = 0, nNumberCol = iCol;

		iCol -= 1;
		for ( int i = 0; iCol >= 0 && !bDelimiterFound &&
			i < _knbMaxMenuSpacesBeforeText ; i++ ) {
			charGUI = Screen.getScreenChar( iLine, iCol );
			if ( isMenuDelimiter( charGUI ) ) {
				if ( charGUI != ' ' ) {
					bDelimiterFound = true;
					cReturnDel = charGUI;
					break;
				}
				else {
					nNumberCol = iCol - 1;	// we can reuse it now
					nBlanks = 0;

					while ( nNumberCol >= 0 && nBlanks <= _knbMaxMenuSpacesBeforeText ) {
						if ( Screen.getScreenChar( iLine, nNumberCol ) != ' ' ) {
							bDelimiterFound = true;
							cReturnDel = charGUI;
							break;
						}
						else {
							nBlanks++;
							nNumberCol--;
						}
					}
					// A blank delimiter is also accepted when more than
					// _knbMaxMenuSpacesBeforeText blanks follow it to the left. Running off column
					// 0 before that leaves it unconfirmed.
					if (nBlanks > _knbMaxMenuSpacesBeforeText) {
						bDelimiterFound = true;
						cReturnDel = charGUI;
					}
					break;
				}
			}
			else
				if ( !Character.isDigit(charGUI) )
					break;
		}	

		if ( bDelimiterFound )		// start&end delimiter is always a pair of delimiter that mostly gets matched...
			if ( !isStartDelimiterOK( cReturnDel, cStartDel ) )
				cReturnDel = 0;

		return cReturnDel;
	}


	// returns true when the menu goes out of the screen, or when there are too many blanks
	// between the number and its caption.
	boolean	isDelimiterTooLong( int iLine, int iCol, int iLen, int iStartString, int iStringLength, boolean isHebrew, char cDelim )
	{
		int nBlanks = 0;

		// An item reaching past the last column is always too long.
		if ( iCol + iLen > Screen._maxColumns )
			return true;

		// check by the string first, then by the menu (as we want to avoid extending menus)
		if ( Screen.isAllBlanks(iStartString, iLine, iStringLength, 1) )
			return false;

		if ( !isHebrew ) {
			// Counts the blanks just before the caption, back to the item start, plus the
			// caption's own leading blanks.
			for (int i = iStartString - 1; i >= iCol; i--) 
				if ( Screen.getScreenChar(iLine, i) == ' ' )
					nBlanks++;
				else
					break;	
			for (int i = iStartString; i < iStartString + iStringLength; i++) 
				if ( Screen.getScreenChar(iLine, i) == ' ' )
					nBlanks++;
				else
					break;	
		}
		else
			for (int i = iStartString + iStringLength; i < iCol + iLen; i++) 
				if ( Screen.getScreenChar(iLine, i) == ' ' )
					nBlanks++;
				else
					break;

		// we have a delimiting space !?!
		if ( cDelim == ' ' )
			nBlanks--;

		if ( nBlanks > _knbMaxMenuSpacesBeforeText )
			return true;

		return false;
	}

	int menuNumberCalc( boolean bUpperAlphaNumber, int iLine, int iStartCol, int iLen ) {
		if ( !bUpperAlphaNumber ) {
			String szNumber = Screen.getCopyOfLine( iLine, iStartCol, iLen );
    		return Integer.parseInt( szNumber );
			}
		else
		{
			int nNumber;
			char charGUI;
			for ( nNumber = 0, iLen += iStartCol; iStartCol < iLen; iStartCol++ ) {
				charGUI = Screen.getScreenChar( iLine, iStartCol );
				// Upper-case letters act as digits 1 to 26 in base 27, with no zero digit, so
				// different letter strings never share a value: "A" gives 1, "Z" gives 26, "AB"
				// gives 1 * 27 + 2 = 29.
				nNumber = nNumber * 27 + 1 + (charGUI - 'A');
			}

    		return nNumber;
	 	}
	}

    // MENUS AA's SECTION FINISH ANALYSIS

    void analyzeFinish() {
		makeWrappedMenuTexts();
    }

// joins to a menu the output found next to it when both have the same display attribute:
// the menu grows by one line (and widens if needed) and the output is ignored.
    void makeWrappedMenuTexts() {
        int             nCol, nColRight, nMenuRight;
        MenuItem        menuItem;
        OutputItem      outputItem = new OutputItem();
        byte            menuAttr = 0x20, outputAttr = 0x20;

        for (int menuNumber = 0; menuNumber < size(); menuNumber++) {
            menuItem = (MenuItem) elementAt(menuNumber);
            if (menuItem._ignore || !menuItem.findOutputNeighbour(outputItem))
                continue;
            if (isOutputEliminated(outputItem) || isPartOfIgnoredMenu(outputItem))
                continue;

            menuAttr = menuItem.getAttribute();
            outputAttr = outputItem.getAttribute();

            if (menuAttr == outputAttr) {
                // Each joined output adds one line. Left-to-right menus widen to the right,
                // right-to-left ones to the left.
                menuItem._lineCount += 1;
                outputItem._ignore = true;
                if (!Screen.isHebrew()) {
                    nColRight = menuItem._column + menuItem._columnCount - 1;
                    nCol = outputItem._column + outputItem._columnCount - 1;
                    // only in case the output is wider than the menu
                    if (nCol > nColRight)
                        menuItem._columnCount += nCol - nColRight;
                }
                else {
                    nMenuRight = menuItem._column;
                    nCol = outputItem._column;
                    // only in case the output is wider than the menu
                    if (nCol < nMenuRight) {
                        menuItem._columnCount += nMenuRight - nCol;
                        menuItem._column = nCol;
                    }
                }
            }
        }
    }

// if the output holds a menu eliminator text it should not be joined to a menu
    boolean isOutputEliminated(BaseItem output) {
        MenuItem thisItem = new MenuItem(output);
        return thisItem.isEliminatedText();
    }

// if the output part of the menu has the same structure as any of the menus, this is a non-continuing menu condition
    boolean isPartOfIgnoredMenu(BaseItem output) {
        Results areMenuItems = new Results();
        int iOutputLen = output._columnCount;

        // Uses the direction the analysis settled on. An output that parses as a menu item starts
        // its own item rather than continuing one.
        areMenuItems = _mainAnalyzer._menus.isMenuNumber(output._line, output._column, iOutputLen, _globalIsHebrew, areMenuItems);
        if (areMenuItems._bIsMenu)
            return true;
        return false;
    }

	// REMOVES MENU BORDER TEXTS FROM THE START AND THE END OF AN OUTPUT ITEM.
	// RETURNS FALSE WHEN THE WHOLE OUTPUT WAS MARKED AS IGNORED BY A BORDER TEXT.
	boolean removeBorderText(BaseItem outputItem)
	{
		int iBorderWidth = -1, iOutputWidth = outputItem._columnCount;
		boolean bOutputChanged = false;

		// border text at the start of the field ('Enter', 'Help', 'F3' for example).
		iBorderWidth = _knbMenuBorderTexts.isSameText(outputItem._line, outputItem._column, false);
		if ( iBorderWidth > -1 ) {
			if ( iBorderWidth >= iOutputWidth) {
				outputItem._ignore = true;
				return false;
			}
			else {
				outputItem._column += iBorderWidth;	// we want to remove only the first word, (hence Start and Length are known explicitly)
				outputItem._columnCount -= iBorderWidth;
				bOutputChanged = true;
			}
		}

		// remove from the end of the field
		iOutputWidth = outputItem._columnCount;
		iBorderWidth = _knbMenuBorderTexts.isSameText(outputItem._line, outputItem._column + outputItem._columnCount - 1, true);
		if ( iBorderWidth > -1 ) {
			if ( iBorderWidth >= iOutputWidth) {
				outputItem._ignore = true;
				return false;
			}
			else {
				outputItem._columnCount -= iBorderWidth;
				bOutputChanged = true;
			}
		}

		// if the field was cut, trim it; a field left blank is ignored
		if ( bOutputChanged)
			if ( !outputItem.trimItemInOriginalScreen() ) {
				outputItem._ignore = true;
				return true;
			}

		return true;
	}

	// CLEARS ALL MENUS WHEN THEY ARE NEIGHBOURS TO TOO MANY INPUTS
	void cancelMenusNeighbourToInputs() {
		int nMenusHeights = 0, nNearInputs = 0;
		MenuItem menuItem;

		for (int menuNumber = 0; menuNumber < size(); menuNumber++) {
			menuItem = (MenuItem) elementAt(menuNumber);
			if ( menuItem._ignore )
				continue;

			nMenusHeights += menuItem._lineCount;
			nNearInputs += menuItem.countInputNeighbours();
		}

		// Cleared on 3 or more neighbouring inputs, or as many inputs as menu lines: two one-line
		// menus with 2 inputs are cleared.
		if ( nNearInputs >= 3 || nNearInputs >= nMenusHeights )
			removeAllElements();
	}

	MenusAA(MinimalAnalyzer MainAnalyzer) {
        _mainAnalyzer = MainAnalyzer;
        _globalMenuWidth = 0;
		_globalMenuDelimiter = 0;
	}

    public Object clone() {
		Object Returned = null;

		try {
			// If super.clone throws, null is returned.
			Returned = super.clone();
		}
		catch ( Exception e ) {
		}

		return Returned;
	}

	// Subclasses section
	class Results {
		int 	_menuNumber;
		boolean	_contiguous;
		char	_delimiter;
		int 	_actionStart;
		int 	_actionLength;
		boolean	_bIsMenu;

		Results ( ) {
			// Stays -1 until a number is parsed.
			_menuNumber	= -1;
			_contiguous = false;
			_delimiter = 0;
			_bIsMenu = false;
		}
	}

	class Border {
		int		_blankCount;
        boolean	_byAttribute;

		Border ( ) {
			_blankCount = 0;
            _byAttribute= false;
		}
	}

}
