/*
 * Serves as a panel for one page of a BPropertySheet, holding the sheet, a caption and an id; the
 * sheet uses the id to find the page. It also keeps layout offsets for subclasses and provides an
 * empty isActivated hook.
 */
package com.fenrelia.GuiCommon;

import java.awt.Panel;

/**
 *
 * Property page.
 */
public class BPropertyPage extends Panel
{
	protected BPropertySheet sheetParent;
    protected String sId;
	protected String sCaption;
	
	protected int iLeftOffset;
	protected int iTopOffset;
	

	public BPropertyPage(BPropertySheet sheetParent, String sCaption, String sId)
	{
		this.sheetParent = sheetParent;
		this.sCaption = sCaption;
		this.sId = sId;

		this.iLeftOffset = 0;
		this.iTopOffset = 0;
	}
		
	public void isActivated() 
	{
	}
}
