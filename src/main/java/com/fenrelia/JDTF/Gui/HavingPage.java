/*
 * Builds the variable part of an SQL clause editor page: a row of four buttons, each owning a
 * popup menu of SQL fragments. Clicking a button opens its popup at the button's right edge.
 * Choosing a menu entry appends that entry's action command to taSqlClause and returns focus with
 * the caret at the end. initVariablePart must create the buttons before addListeners or
 * layoutVariablePart use them.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BPropertySheet;

import java.awt.FontMetrics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HavingPage extends SqlEditorBasePage implements ActionListener
{
	protected BButton btSummarize;
	protected BButton btTest;
	protected BButton btConnection;
	protected BButton btSeparation;
	
	protected PopupMenu pmSummarize;
	protected PopupMenu pmTest;
	protected PopupMenu pmConnection;
	protected PopupMenu pmSeparation;
	
	public HavingPage(BPropertySheet sheetParent, String sCaption, String sId)
	{
		super(sheetParent, sCaption, sId);
	}
	
	protected void addListeners()
	{
		super.addListeners();
		
		// These fields are assigned only in initVariablePart; if this runs first they are null,
		// and registration throws NullPointerException.
		btSummarize.addActionListener(this);
		btTest.addActionListener(this);
		btConnection.addActionListener(this);
		btSeparation.addActionListener(this);
	}

	protected void initVariablePart()
	{
		btSummarize = new BButton(GuiResources.get(GuiResources.IDS_SUMMARIZE));
		add(btSummarize);
		
		pmSummarize = new PopupMenu();
		// Adding the popup to its button lets show use that button as origin, since AWT requires
		// the origin to lie within the popup's parent.
		btSummarize.add(pmSummarize);
		
		addMenuItem("COUNT (*)", pmSummarize);
		addMenuItem("AVG", pmSummarize);
		addMenuItem("MAX", pmSummarize);
		addMenuItem("MIN", pmSummarize);
		addMenuItem("SUM", pmSummarize); 
		
		btTest = new BButton(GuiResources.get(GuiResources.IDS_TEST));
		add(btTest);
		
		pmTest = new PopupMenu();
		btTest.add(pmTest);
		
		addMenuItem(" BETWEEN ", pmTest);
		addMenuItem(" LIKE ", pmTest);
		addMenuItem(" IN ", pmTest);
		addMenuItem(" IS NULL", pmTest);
		addMenuItem(" IS NOT NULL", pmTest);
		
		addMenuItem(" = ", pmTest);
		addMenuItem(" <> ", pmTest);
		addMenuItem(" != ", pmTest);
		addMenuItem(" > ", pmTest);
		addMenuItem(" >= ", pmTest);
		addMenuItem(" < ", pmTest);
		addMenuItem(" <= ", pmTest);
		
		btConnection = new BButton(GuiResources.get(GuiResources.IDS_CONNECTION));
		add(btConnection);
		
		pmConnection = new PopupMenu();
		btConnection.add(pmConnection); 
		
		addMenuItem(" AND ", pmConnection);
		addMenuItem(" OR ", pmConnection);
		addMenuItem(" NOT ", pmConnection);
		
		btSeparation = new BButton(GuiResources.get(GuiResources.IDS_SEPARATION));
		add(btSeparation);
		
		pmSeparation = new PopupMenu();
		btSeparation.add(pmSeparation);
		
		addMenuItem("(", pmSeparation);
		addMenuItem(")", pmSeparation);
		addMenuItem(", (comma)", pmSeparation, ", ");
		addMenuItem("' (quote)", pmSeparation, "'");
		
	}
	
	protected void layoutVariablePart()
	{
		// getGraphics returns null while the page is not displayable, so this layout can only run
		// once the page belongs to a displayable hierarchy.
		FontMetrics fm = getGraphics().getFontMetrics();
		
		// Each button is its label width plus 10, but at least 80, and 24 high. A 50-pixel label
		// gives max(60, 80) = 80; a 100-pixel label gives 110.
		btSummarize.setBounds(iLeftOffset, 
												iTopOffset, 
												Math.max(fm.stringWidth(btSummarize.getLabel()) + 10, 80), 
												24);
												
		// Advances the inherited iLeftOffset past this button plus a 10-pixel gap; the field keeps
		// the advanced value after the method returns.
		iLeftOffset += 10 + btSummarize.getSize().width;
		  
		btTest.setBounds(iLeftOffset, 
										 iTopOffset, 
										 Math.max(fm.stringWidth(btTest.getLabel()) + 10, 80), 
										 24);
										
		iLeftOffset += 10 + btTest.getSize().width;
 		
		btConnection.setBounds(iLeftOffset, 
													 iTopOffset, 
													 Math.max(fm.stringWidth(btConnection.getLabel()) + 10, 80), 
													 24);
													
		iLeftOffset += 10 + btConnection.getSize().width;
												
 		btSeparation.setBounds(iLeftOffset, 
													 iTopOffset, 
													 Math.max(fm.stringWidth(btSeparation.getLabel()) + 10, 80), 
													 24);  												 

	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		
		if (obj == btSummarize)
		{
			pmSummarize.show(btSummarize, btSummarize.getSize().width, 0);
		}
		else if (obj == btTest)
		{
			pmTest.show(btTest, btTest.getSize().width, 0);			
		}
		else if (obj == btConnection)
		{
			pmConnection.show(btConnection, btConnection.getSize().width, 0);
		}
		else if (obj == btSeparation)
		{
			pmSeparation.show(btSeparation, btSeparation.getSize().width, 0);	
		}
		else if (obj instanceof MenuItem)
		{
			// Any MenuItem source reaches this branch, whichever popup it came from, and the
			// appended text is that item's action command.
			taSqlClause.append(e.getActionCommand());
			taSqlClause.requestFocus();
			// Putting the caret at the end places the insertion point after the text just
			// appended, which is where the next append goes.
			taSqlClause.setCaretPosition(taSqlClause.getText().length());
		}
	}

	public boolean isValid()
	{
		// Returns true whatever taSqlClause holds; this page makes no check of the clause.
		return true;
	}
}
