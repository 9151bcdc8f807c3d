/*
 * Plugs into a scroll pane through Scrollable, scrolling by a fixed step, given at construction,
 * for both unit and block moves. Each time the viewport asks for its preferred size, the panel
 * records its own preferred size for getMaxViewSize and tells the ScrollListener to update its
 * scroll buttons. setScrollListener must therefore be called before the panel is laid out in a
 * scroll pane.
 */
package com.fenrelia.jtn5250.jtnuigs;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class JScrollablePanel extends JPanel 
                              implements Scrollable
{
	int iUnitIncreament;		
	Dimension preferredViewportSize=null;
	
	ScrollListener scrollListener;
	
	public JScrollablePanel(LayoutManager l, int iUnitIncreament) {
		super(l);
		
		setAutoscrolls(true);
		this.iUnitIncreament=iUnitIncreament;
	}
	
	public Dimension getMaxViewSize() {
		// Returns null until the viewport has first asked for the preferred size.
		return preferredViewportSize;
	}
	
	public void setScrollListener(ScrollListener l) {
		scrollListener = l;
	}
	
	// From here down the Scrollable behaviour
	public Dimension getPreferredScrollableViewportSize() {
		preferredViewportSize=getPreferredSize();

      scrollListener.setScrollbuttonsState();                  
		
		return preferredViewportSize;
	}
	
	public int getScrollableUnitIncrement(Rectangle visibleRect,
	                                       int orientation,
	                                       int direction) {
		return iUnitIncreament;
	}
	
	public int getScrollableBlockIncrement(Rectangle visibleRect,
	                                        int orientation,
	                                        int direction) {
		return iUnitIncreament;
	}
	
	public boolean getScrollableTracksViewportWidth() {
		// Width is not tracked, so content wider than the viewport scrolls horizontally.
		return false;
	}
	
	// height follows the viewport, so only horizontal scrolling is possible
	public boolean getScrollableTracksViewportHeight() {
		return true;
	}
}
