/*
 * Gathers the controls of every group in the analyzer's world into one group and fits them into
 * its own client area (_width, _height). arrange drives the work: it optionally collects members,
 * adjusts them, measures their extent with getExtremestValues, closes vertical gaps between
 * panels, shrinks the character size on 80-column screens, and finally calls resizeAllControls.
 * The strategy comes from _knbResizeMode, which getKNB sets through setResizeMode. _resizeMode
 * records the mode of a rerun of the analyzer and is what showPanels consults. A static flag stops
 * a rerun from starting another rerun.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;

import java.util.Vector;

public class ScreenGroup extends Group
{
	static final int RESIZE_MODE_NONE = 0;
	static final int RESIZE_MODE_BY_FACTOR = 1;
	static final int RESIZE_MODE_DEFAULT_SIZE = 2;
	static final int RESIZE_MODE_NO_PANELS = 3;
	static final int RESIZE_MODE_DEFAULT_SIZE_NO_PANELS = 4;
	
	int _resizeMode;
	protected boolean _bEmptyOutputsRemoved;
	protected float _widthFactor;
	protected float _heightFactor;
	
	protected long _finalWidth;
	protected long _finalHeight;
	protected boolean _sortByTwips;
	
	/**
	 * Static, so it is shared by every ScreenGroup; it is set while resizeAllControls reruns the
	 * analyzer, so that any nested call made during that rerun skips its mode.
	 */
	static boolean _isInRecursiveAdjustment = false;
    
    boolean _appShowPanels = true;
    protected int _knbResizeMode = RESIZE_MODE_BY_FACTOR;
    
    /**
     * Clones winValues as well, so the copy's window values can change without touching this
     * group's; any exception is printed and null is returned.
     */
    public Object clone() {
        try {
            ScreenGroup s = (ScreenGroup)super.clone();
            if (this.winValues != null ) {
                s.winValues  = (PartialControl)this.winValues.clone();
            }
            return s;
        } catch (Exception e) {
            System.err.println("OnTheFly: ScreenGroup.clone");
            return null;
        }                
    }
    
    // Information about this window
	public PartialControl winValues;
 	
	public final int WIN_BEVEL_WIDTH = 6;
	
	KNBtexts _knbPanelsInhibitor;
	boolean bPanelInhibitted;


    public ScreenGroup(MinimalAnalyzer analyzer) 
	{
		super(analyzer);
		_resizeMode = RESIZE_MODE_NONE;
		_widthFactor = 1;
		_heightFactor = 1;
	}

	public float getWidthFactor() {
		return _widthFactor;
	}
    
	public float getHeightFactor() {
		return _heightFactor;
	}
    
    /**
     * Rebuilds the panel settings on each call. The first "Block panels" node decides them: its
     * first value parsed as true hides panels. Each inhibitor node's values go into a fresh
     * KNBtexts, which checkPanelsInhibitors later reads. vGeneralNodes must not be null;
     * vPanelInhibitors may be.
     */
    void getKNB(Vector vGeneralNodes, Vector vPanelInhibitors)
    {
        _appShowPanels = true;
        _knbPanelsInhibitor = new KNBtexts();
        
        for ( int i = 0; i < vGeneralNodes.size(); i++ ) {
            MyTreeNode node = (MyTreeNode)vGeneralNodes.elementAt(i);
            
            if (node.sText.equals("Block panels")) {
                _appShowPanels = ! Boolean.valueOf((String)node.getNodeData().getValues().firstElement()).booleanValue();
                break;
            }
        }
       
        if (vPanelInhibitors != null) {
            for (int i = 0; i < vPanelInhibitors.size(); i++) {
                MyTreeNode node = (MyTreeNode)vPanelInhibitors.elementAt(i);
                _knbPanelsInhibitor.getKNBvalue(node.getNodeData().getValues());
            } 
        }
		// Set the resize mode
        
		setResizeMode(_knbResizeMode,"ByFactor");
    }
	
	/**
	 * Reads a static Screen flag, so every instance gives the same answer for the current screen.
	 */
	public boolean IsWindow()
	{
	    return Screen._bPopupWin;   
	}
	
	/**
	 * Panels show only when the application allows them, the screen has a panel, the current rerun
	 * mode keeps panels and no inhibitor matched.
	 */
	boolean showPanels()
	{
		if (_appShowPanels && Screen.searchPanel() && !isResizeModeNoPanels() && !bPanelInhibitted)
			return true;
		else
			return false;
	}
	
	/**
	 * The text decides the mode, compared case-insensitively, and the int argument is overwritten;
	 * unknown text gives RESIZE_MODE_NONE. Only _knbResizeMode is set here, and getKNB's
	 * "ByFactor" makes it RESIZE_MODE_BY_FACTOR.
	 */
	void setResizeMode(int resizeMode,String resizeModeText) 
	{
		if (resizeModeText.equalsIgnoreCase("None"))resizeMode = RESIZE_MODE_NONE;
		else if (resizeModeText.equalsIgnoreCase("ByFactor"))resizeMode = RESIZE_MODE_BY_FACTOR;
		else if (resizeModeText.equalsIgnoreCase("DefaultSize"))resizeMode = RESIZE_MODE_DEFAULT_SIZE;
		else if (resizeModeText.equalsIgnoreCase("NoPanels"))resizeMode = RESIZE_MODE_NO_PANELS;
		else if (resizeModeText.equalsIgnoreCase("DefaultSizeNoPanels"))resizeMode = RESIZE_MODE_DEFAULT_SIZE_NO_PANELS;
		else resizeMode = RESIZE_MODE_NONE;
		_knbResizeMode = resizeMode;
	}
	
	boolean isResizeModeNoPanels() {
		if (_resizeMode == RESIZE_MODE_NO_PANELS || _resizeMode == RESIZE_MODE_DEFAULT_SIZE_NO_PANELS)
			return true;
		else
			return false;
	}

	boolean areNeighbours(int firstIndex, int secondIndex) 
	{
		return false;
	}
	
	/**
	 * Adds the members of each world group rather than the groups themselves, so this group ends
	 * up holding the individual controls.
	 */
	void createGroup()
	{
		// Creat window from all groups which found
		for(int i = 0; i < ((AutomaticAnalyzer)_mainAnalyzer)._world.memberCount(); ++i)
		{
			Group nextGroup = (Group)((AutomaticAnalyzer)_mainAnalyzer)._world.getMember(i);
			
			
			for(int j = 0; j < nextGroup.memberCount(); ++j)
				addMember(nextGroup.getMember(j));
		}
	}
	
	/**
	 * Phase 0 fits the roll keys to the width (full GUI only) and then the non-static elements;
	 * every later phase adjusts the group elements.
	 */
	void adjustElements(long phaseNumber)
	{
		if ( phaseNumber == 0 )
		{
			if (_mainAnalyzer._fullGUI)
				((AutomaticAnalyzer)_mainAnalyzer)._buttonGroup.rollKeysAdjustment(_width);
			adjustNonStaticElements();
		}
		else
		{
			adjustGroupElements();
		}
	}
	
	/**
	 * Relies on getKNB having run first, since that is where _knbPanelsInhibitor is created.
	 */
	public void checkPanelsInhibitors()
	{
	    bPanelInhibitted = _knbPanelsInhibitor.isScreenEliminator();
	}
	
	
	/**
	 * Always returns true. An empty group, or a run without the full GUI, stops before any size
	 * fitting. Each shrinking step measures again, so the next step sees the new extent.
	 */
	boolean arrange(long phaseNumber, boolean bCreate)
	{
		_bEmptyOutputsRemoved = false;
		
		if(bCreate)
			createGroup();

		if(memberCount() < 1)
			return true;
		
		adjustElements(phaseNumber);
						
		if(!_mainAnalyzer._fullGUI)
			return true;
		
		PartialControl values = getExtremestValues();
		
		// With right-to-left text, controls that spill past the left edge are moved right by that
		// amount plus 100; for example, a left of -40 gives an offset of 140.
		if (values._left < 0 && Screen.isHebrew()) {
			setLeftOffsetRightToLeft(0,values._bottom+1, values._right +1, Math.abs(values._left) +100);
			values = getExtremestValues();
		}
				
		// The extent is the union of this group's box and its members' extremes; for example,
		// _left 0, _right 640 and a member right of 700 give a width of 700.
		_finalWidth = Math.max(_right, values._right) - Math.min(_left, values._left);
		_finalHeight = Math.max(_bottom, values._bottom) - Math.min(values._top, _top);
	
		
		// If everything fits into the client area no action needed
		if ((_finalHeight <= _height) && (_finalWidth <= _width))
			return true;	// No adjustment is needed
        		
		// Try to reduce the size of the panels by using the horizontal holes between the panels

		useHorizontalHoles();
		
		// Measures again, because useHorizontalHoles has moved members upward.
		values = getExtremestValues();

		_finalWidth = Math.max(_right, values._right) - Math.min(_left, values._left);
		_finalHeight = Math.max(_bottom, values._bottom) - Math.min(values._top, _top);

	
		// Catch the 80 characters rule even if cannot find letter whose widths are different. Special case
		// for very long titles line that exceeds the right end.
		if (Screen._maxColumns == Screen.SCREEN_WIDTH_80 && _finalWidth > _width)
		{
			// Decrise 1 from the height and width
			if (_finalHeight > _height)
				Screen._characterSize.height--;			
			
			// Makes characters one unit narrower, and one unit shorter if the height also
			// overflows. The final size is pinned to the client area, and then setCorrectSize and
			// every member's adjustElements run again with the smaller characters.
			Screen._characterSize.width--;
			_finalWidth = _width;
			_finalHeight = _height;

			setCorrectSize(_mainAnalyzer);
						
			// Readjust Size            
			for(int i = 0; i < memberCount(); ++i)
			{
				Control nextWindow = getMember(i);
				nextWindow.adjustElements(_width);
			}
					
			adjustElements(phaseNumber);
					
			// Puts back the client size captured at 407, before setCorrectSize ran.
			_width = _finalWidth;
			_height = _finalHeight;
			
			values = getExtremestValues();
			
			_finalWidth   = Math.max(_right ,  values._right ) - Math.min(_left, values._left );
			_finalHeight  = Math.max(_bottom,  values._bottom) - Math.min(values._top, _top );
		}

		// Convert normal size to small font size
		if (((_finalHeight > _height) || (_finalWidth > _width)) && phaseNumber == 0)
		{
				
			// Only phase 0 falls back to the configured resize strategy.
			resizeAllControls(_finalWidth, _finalHeight);
			values = getExtremestValues();
			
			_finalWidth = Math.max(_right, values._right) - Math.min(_left, values._left);
			_finalHeight = Math.max(_bottom, values._bottom) - Math.min(values._top, _top);		
		}
		
		return true;
	}
	
	/**
	 * Requires at least one member, which arrange ensures. Members are sorted by top, and
	 * maxBottom tracks the lowest bottom seen so far. A member starting below maxBottom opens a
	 * hole. For example, members spanning 0-100, 90-200 and 260-300 give a single 60-unit hole at
	 * index 2.
	 */
	void useHorizontalHoles()
	{
        // Reduces the size of the screen by finding and using the horizontal
        // holes between the panels on the screen
		
		long totalHoles = 0;
		Group holes = new Group(_mainAnalyzer);
		long diff = 0;

		// Sort the window to get the order from top to down
		_sortByTwips = true;
		sort();
		_sortByTwips = false;
		
		// Find all the holes and save them in the holes group
		long maxBottom = firstMember()._bottom;
		
		for(int i = 1; i < memberCount(); ++i)
		{
			long nextTop = getMember(i)._top;
			long nextBottom = getMember(i)._bottom;

			// If this is a hole
			if (nextTop > maxBottom)
			{
				Control hole = new Control();
				hole.updateTopOffset(nextTop - maxBottom);
				hole.setIndex(i);	// The index is the index to the next window
				holes.addMember(hole);
				totalHoles += hole.topOffset();
				maxBottom = nextBottom;
			}
			else if (nextBottom > maxBottom)
				maxBottom = nextBottom;
		}	
		
		if (holes.memberCount() < 1)
			return; // No holes ---> nothing to do....
		
		// Shrink the holes		
		long overflow = _finalHeight - _height;

		for(int holeIndex = 0; holeIndex < holes.memberCount(); ++holeIndex)
		{
			int finalScreenIndex;
			if (holeIndex < holes.memberCount() - 1)
				finalScreenIndex = holes.getMember(holeIndex + 1).index();
			else 
				finalScreenIndex = memberCount();


			Control currentHole = holes.getMember(holeIndex);
			int startScreenIndex = currentHole.index();
			
			// When the holes can absorb the overflow, each hole gives its proportional share plus
			// one, truncated. For example, holes of 60 and 40 with an overflow of 50 give diff 31,
			// then 31+21=52. Otherwise each whole hole is removed. diff accumulates, so later
			// blocks move up by the sum of all earlier shrinkage.
			if (overflow <= totalHoles)
				diff += (long)(currentHole.topOffset() / (float)totalHoles * overflow + 1); 
			else 
				diff += currentHole.topOffset();
			
			// Each member from this hole's index up to the next hole's index moves up by diff, but
			// only while the area's bottom minus diff stays at or above the lowest bottom found in
			// the scan.
			if (_top + _height - diff <= maxBottom)
			{
				for(int i = startScreenIndex; i < finalScreenIndex; ++i)
				{
					Control screenMember = getMember(i);
					screenMember.updateTopOffset(-diff);					
					screenMember.updateTop();
				}
			}
		}
		
		// Discards the temporary hole controls.
		holes.removeGroup();
	}

	
	/**
	 * Members are restored first, and then this group takes the window position and the screen
	 * size. Popups marked by attribute start one column further right and are two columns
	 * narrower.
	 */
	void undoNormalize()
	{	
		for(int i = 0; i < memberCount(); ++i)
			((Group)getMember(i)).undoNormalize();

		// Shift all non-static elements
		if (Screen._bPopupByAttribute)
		{
			setPosition(Screen._windowPosition.x + 1, Screen._windowPosition.y, Screen._maxColumns - 2, 
							Screen._maxLines);
			
			setParams(Screen._windowPosition.x + 1, Screen._windowPosition.y, Screen._maxColumns - 2, 
							Screen._maxLines);
		}
		else 
		{
			setPosition(Screen._windowPosition.x, Screen._windowPosition.y                        , Screen._maxColumns, 
							Screen._maxLines);
			
			setParams(Screen._windowPosition.x, Screen._windowPosition.y                        , Screen._maxColumns, 
							Screen._maxLines);
		}
	}
	
	/**
	 * Switches on _knbResizeMode, not _resizeMode. The default-size and no-panel modes clear every
	 * group and rerun the analyzer's automaticAdjustment, with the static flag set for the
	 * duration. In the no-panel modes _resizeMode is set after clearing, so it survives into the
	 * rerun and showPanels returns false there.
	 */
	void resizeAllControls(long bigWidth, long bigHeight)
	{		
		switch (_knbResizeMode)
		{
			case RESIZE_MODE_NONE:                        
			break;

			case RESIZE_MODE_BY_FACTOR:
				 resizeByFactor(bigWidth, bigHeight);
			break;			
			
			case RESIZE_MODE_DEFAULT_SIZE:

			if (_isInRecursiveAdjustment)
					break;

			_resizeMode = RESIZE_MODE_DEFAULT_SIZE;
			_isInRecursiveAdjustment = true;

			saveAndSetSizesToDefault();	
			clearAllDataStructures();
			((AutomaticAnalyzer)_mainAnalyzer).automaticAdjustment();
			restoreSizes();

			_isInRecursiveAdjustment = false;
			break;

			case RESIZE_MODE_NO_PANELS:
			if (_isInRecursiveAdjustment)
					break;

			_isInRecursiveAdjustment = true;

			clearAllDataStructures();
			_resizeMode = RESIZE_MODE_NO_PANELS;
			((AutomaticAnalyzer)_mainAnalyzer).automaticAdjustment();
			_isInRecursiveAdjustment = false;
			break;

			case RESIZE_MODE_DEFAULT_SIZE_NO_PANELS:

			if (_isInRecursiveAdjustment)
					break;

			_isInRecursiveAdjustment = true;

			saveAndSetSizesToDefault();	
			clearAllDataStructures();
			_resizeMode = RESIZE_MODE_DEFAULT_SIZE_NO_PANELS;
			((AutomaticAnalyzer)_mainAnalyzer).automaticAdjustment();
			restoreSizes();

			_isInRecursiveAdjustment = false;
			break;
		}
	}


	/**
	 * Searches for scale factors by trial. Each trial uses the client size divided by the
	 * overflowing size minus iter steps of 100, or 200 for screens taller than 25 lines. Each
	 * trial resizes every member, measures the result and restores the members. Height and width
	 * are searched separately, and then both factors are applied together.
	 */
	void resizeByFactor(long bigWidth, long bigHeight)
	{	                     
		int i;

		float widthFactor = (float)1, heightFactor = (float)1;
		long newWidth = 0, newHeight = 0;
		int iter = 0;
		int iFactorMultiplier;
		
		if (Screen._maxLines > 25)
			iFactorMultiplier = 200;
		else
			iFactorMultiplier = 100;
		
		//  Calculate the correct size
		if (bigHeight > _height)
		{
			iter = 0;
			while((newHeight < _height))
			{
				// For example, with _height 400, bigHeight 500 and a step of 100, the first trial
				// is 0.8. If that measures 400 the loop ends with iter 1, and the final factor
				// computed with iter-1 is again 0.8. A factor above 1 stops the search before
				// scaling up.
				heightFactor = (float)_height / (bigHeight - iter * iFactorMultiplier);
				
				if (heightFactor > 1)
					break;

				storeParams();        
				
				for(i = 0 ; i < memberCount(); ++i)
				{
					Group member = (Group)getMember(i);
					member.resizeElement(null, 1, heightFactor);
				}
				
				PartialControl values = getExtremestValues();
				newHeight = Math.max(values._bottom, _bottom) - Math.min(values._top, _top);
				restoreParams();
				iter++;
			}
			
			// Save the final result without last iteration change
			heightFactor = (float)_height / (bigHeight - (iter - 1) * iFactorMultiplier);
		}
		else heightFactor = 1;

		// Calculate the correct size
		if (bigWidth > _width)
		{
			iter = 0;

			while((newWidth < _width))
			{
				widthFactor = (float)_width / (bigWidth - iter * iFactorMultiplier);
				
				if (widthFactor > 1)
					break;

				storeParams();
				
				for(i = 0 ; i < memberCount(); ++i)		
				{
					Group member = (Group)getMember(i);
					member.resizeElement(null, widthFactor, 1);		
				}
				
				PartialControl values = getExtremestValues();		
				newWidth  = Math.max(values._right , _right ) - Math.min(values._left, _left  );
				restoreParams();
				iter++;
			}
			
			// Save the final result without last iteration change
			widthFactor = (float)_width / (bigWidth  - (iter - 1) * iFactorMultiplier);			
		}
		else 
			widthFactor = 1;
		
		// Applies the chosen factors for real and keeps them for getWidthFactor and
		// getHeightFactor.
		for(i = 0 ; i < memberCount(); ++i)
		{
			Group member = (Group)getMember(i);
			member.resizeElement(null, widthFactor, heightFactor);		
		}

		_widthFactor = widthFactor;
		_heightFactor = heightFactor;
	}
	
	/**
	 * Empties every world group, the world and this group, then resets the mode to none and both
	 * factors to 1, ready for a fresh analysis.
	 */
	void clearAllDataStructures()
	{
		for(int i = 0; i < ((AutomaticAnalyzer)_mainAnalyzer)._world.memberCount(); ++i)
			((Group)((AutomaticAnalyzer)_mainAnalyzer)._world.getMember(i)).removeGroup();
		
		((AutomaticAnalyzer)_mainAnalyzer)._world.removeGroup();
		removeGroup();
                _resizeMode = RESIZE_MODE_NONE;
                _widthFactor = (float)1;
                _heightFactor = (float)1;
	}

	void saveAndSetSizesToDefault() {}

   void restoreSizes() {}
    
}
