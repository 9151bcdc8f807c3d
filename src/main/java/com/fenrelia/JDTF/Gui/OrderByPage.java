/*
 * Builds a SQL editor page whose four buttons add SQL fragments to the end of the inherited clause
 * text area taSqlClause. The summarize, order and separation buttons each own a popup menu of
 * keywords, and the ABS button appends its text directly. initVariablePart creates the buttons and
 * menus, so it must run before addListeners and layoutVariablePart, which use them.
 * actionPerformed handles both button clicks and action events whose source is a MenuItem.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BPropertySheet;

import java.awt.FontMetrics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is to be used as a generate SQL clause page of the SQL editor.
 */	

public class OrderByPage extends SqlEditorBasePage implements ActionListener {
	/**
	 * Created in initVariablePart and null until then; actionPerformed tells them apart by
	 * comparing identity with the event source.
	 */
	protected	BButton				btSummarize;
	protected	BButton				btOrder;
	protected	BButton				btAbsolute;
	protected	BButton				btSeparation;
	
	/**
	 * Each menu is attached to its matching button with add, and actionPerformed shows it beside
	 * that button.
	 */
	protected	PopupMenu			pmSummarize;
	protected	PopupMenu			pmOrder;
	protected	PopupMenu			pmSeparation;

/**
 *	Constructor.
 */
	
	public OrderByPage (BPropertySheet sheetParent, String sCaption, String sId) {
		super (sheetParent, sCaption, sId);
	}

/**
 * Registers a listeners.
 */

	protected void addListeners () {
		super.addListeners ();
		
		btSummarize.addActionListener (this);
		btOrder.addActionListener (this);
		btAbsolute.addActionListener (this);
		btSeparation.addActionListener (this);
	}

/**
 * Initialize variable part of the page.
 */

	protected void initVariablePart () {
		btSummarize = new BButton (GuiResources.get("IDS_SUMMARIZE"));
		add (btSummarize);
		pmSummarize = new PopupMenu ();
		btSummarize.add (pmSummarize);
		addMenuItem ("COUNT (*)", pmSummarize);
		addMenuItem ("AVG", pmSummarize);
		addMenuItem ("MAX", pmSummarize);
		addMenuItem ("MIN", pmSummarize);
		addMenuItem ("SUM", pmSummarize);
				
		btOrder = new BButton (GuiResources.get("IDS_ORDER"));
		add (btOrder);
		pmOrder = new PopupMenu ();
		btOrder.add (pmOrder);
		addMenuItem ("ASC", pmOrder);
		addMenuItem ("DESC", pmOrder);
		
		btAbsolute = new BButton ("ABS");
		add (btAbsolute);

		btSeparation = new BButton (GuiResources.get("IDS_SEPARATION"));
		add (btSeparation);
		pmSeparation = new PopupMenu ();
		btSeparation.add (pmSeparation);
		addMenuItem ("(", pmSeparation);
		addMenuItem (")", pmSeparation);
		// Unlike the other items, this one passes ", " as an extra argument besides its label.
		addMenuItem (", (comma)", pmSeparation, ", ");
	}

/**
 * Layout variable part of the page.
 */

	protected void layoutVariablePart () {
		FontMetrics fm = getGraphics ().getFontMetrics ();

		// Width is the label width plus 10, but at least 80 (a 50 px label gives 80, a 120 px
		// label gives 130); the height is fixed at 24.
		btSummarize.setBounds (iLeftOffset, iTopOffset, Math.max (fm.stringWidth (btSummarize.getLabel ()) + 10, 80), 24);
		// Advances the shared offset past this button plus a 10 px gap, so the next button starts
		// to its right.
		iLeftOffset += 10 + btSummarize.getSize ().width;

		btOrder.setBounds (iLeftOffset, iTopOffset, Math.max (fm.stringWidth (btOrder.getLabel ()) + 10, 80), 24);
		iLeftOffset += 10 + btOrder.getSize ().width;

		btAbsolute.setBounds (iLeftOffset, iTopOffset, Math.max (fm.stringWidth (btAbsolute.getLabel ()) + 10, 80), 24);
		iLeftOffset += 10 + btAbsolute.getSize ().width;

		// The last button does not advance iLeftOffset.
		btSeparation.setBounds (iLeftOffset, iTopOffset, Math.max (fm.stringWidth (btSeparation.getLabel ()) + 10, 80), 24);		
	}
	
/**
 *	Process event.
 */

	public void actionPerformed (ActionEvent e) {
		Object obj = e.getSource ();

		if (obj == btSummarize) {
			// Opens the menu at the button's right edge, level with its top.
			pmSummarize.show (btSummarize, btSummarize.getSize ().width, 0);
		} else if (obj == btOrder) {
			pmOrder.show (btOrder, btOrder.getSize ().width, 0);
		} else if (obj == btAbsolute) {
			taSqlClause.append ("ABS");
			taSqlClause.requestFocus ();
			// Moving the caret to the end after taking focus lets further typing continue after
			// the inserted text.
			taSqlClause.setCaretPosition (taSqlClause.getText ().length ());
		} else if (obj == btSeparation) {
			pmSeparation.show (btSeparation, btSeparation.getSize ().width, 0);
		} else if (obj instanceof MenuItem) {
			// The menu item's action command is what gets inserted.
			taSqlClause.append (e.getActionCommand ());
			taSqlClause.requestFocus ();
			taSqlClause.setCaretPosition (taSqlClause.getText ().length ());
		}
	}

/**
 * Check if a page content is of a valid format
 *
 * @return	true if a page content is valid;
 *			false otherwise.
 */

	public boolean isValid () {
		// This page has no format rules, so it always reports valid content.
		return true;
	}
}
