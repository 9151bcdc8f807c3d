/*
 * Builds a BDialog with a tab selector above a card panel of property pages. Page ids and pages
 * are kept in two parallel vectors in the same order as the cards, so an index found by id also
 * addresses the tab and the card. layoutComponents runs two empty hooks around layoutTabs. That
 * method sizes the cards to the largest page and widens either the tabs or the cards to match the
 * other. iSheetClientWidth collects the width passed on to BDialog's layout.
 */
package com.fenrelia.GuiCommon;

import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

/**
 *
 * Dialog with tabs and several property pages.
 */

public class BPropertySheet extends BDialog
{
	protected boolean blWizardMode;


	protected Vector vIds = new Vector();
	protected Vector vPages = new Vector();
	
	protected TabSelector tabs;
	protected CardPanel pages;

	protected int iSheetClientWidth;


	public BPropertySheet(Frame frame, Window wndParent, String sTitle)
	{
		super(frame, wndParent, sTitle);

		blWizardMode = false;
		iSheetClientWidth = 0;
		// addNotify creates the dialog's peer.
		addNotify();
	}

	public BPropertySheet(Frame frame, Window wndParent, String sTitle, int iButtonsToAdd, int iButtonsToRemove)
	{
		super(frame, wndParent, sTitle, iButtonsToAdd, iButtonsToRemove);

		blWizardMode = false;
	}

	protected void initComponents()
	{
		tabs = new TabSelector();
		add(tabs);
		
		pages = new CardPanel();
		add(pages);

		super.initComponents();
	}

	protected void layoutComponents()
	{
		initLayout();

		// The hooks and tab layout may move the left offset, so it is restored before the button
		// layout.
		int iLeftOffsetBase = iLeftOffset;

		layoutBeforeTabs();

		// tabs
		layoutTabs();

		layoutAfterTabs();

		iLeftOffset = iLeftOffsetBase;
		iTopOffset += pages.getSize().height + 14;

		super.layoutComponents(iSheetClientWidth);
	}

	protected void addListeners()
	{
		super.addListeners();
	}


	// page (card) manipulation routines

	protected void addPage(BPropertyPage page)
	{
	    vIds.addElement(page.sId);
	    vPages.addElement(page);
	    
	    pages.addPage(page);
	}

	protected void removePage(String sId)
	{
	    int iPage = vIds.indexOf(sId);
		if(iPage != -1)
		{
			BPropertyPage page = (BPropertyPage)vPages.elementAt(iPage);
			
			tabs.fillWidthArray();
			pages.removePage(page);

			vIds.removeElementAt(iPage);
			vPages.removeElementAt(iPage);
		}
	}

	public void selectPage(String sId)
	{
		int i;
		
		// Linear search; an unknown id leaves i equal to the size, so nothing is selected.
		for(i=0; i<vIds.size(); i++)
		{
		    if(((String)vIds.elementAt(i)).equals(sId))
				break;
		}
		
		if(i < vIds.size())
		{
		    tabs.selectTab(i);
		    pages.selectPageAndFocus(i);
		}
	}

	public BPropertyPage selected()
	{
		// Looks up the page by tab index, which relies on vPages and the tabs being kept in the
		// same order.
		return (BPropertyPage)vPages.elementAt(tabs.selected());
	}
	
	protected void selectPageAndFocus(int iPage)
	{
		pages.selectPageAndFocus(iPage);
	}

	protected void selectPage(int iPage)
	{
		pages.selectPage(iPage);
	}


	// layout routines

	public void layoutTabs()
	{
		tabs.calcSize();

		tabs.setLocation(iLeftOffset, iTopOffset);
		iTopOffset += tabs.getSize().height;

		int iMaxHeight = 0;
		int iMaxWidth = 0;
		for(int i=0; i<vPages.size(); i++)
		{
			BPropertyPage page = (BPropertyPage)vPages.elementAt(i);
			
			if(page.getSize().height > iMaxHeight)
				iMaxHeight = page.getSize().height;

			if(page.getSize().width > iMaxWidth)
				iMaxWidth = page.getSize().width;
		}
		// The card panel takes the largest width and the largest height of all the pages.
		pages.setSize(iMaxWidth, iMaxHeight);
		pages.setLocation(iLeftOffset, iTopOffset);

		if(tabs.getSize().width < pages.getSize().width)
		{
			tabs.setSize(pages.getSize().width, tabs.getSize().height);
		}
		else if(pages.getSize().width < tabs.getSize().width)
		{
			pages.setSize(tabs.getSize().width, pages.getSize().height);
		}

		// Adds the card width to whatever width has already been collected.
		iSheetClientWidth += pages.getSize().width;
	}

	public void layoutBeforeTabs()
	{
	}

	public void layoutAfterTabs()
	{
	}
}
