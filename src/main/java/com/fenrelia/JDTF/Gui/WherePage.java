/*
 * Builds the SQL editor page for the WHERE clause from four buttons, each owning a popup menu of
 * SQL fragments: functions, comparison tests, AND/OR/NOT connectors and separators.
 * initVariablePart creates the buttons and menus, layoutVariablePart places them in one row, and
 * addListeners wires the buttons to this page. Clicking a button shows its popup, and choosing an
 * item appends that item's action command to the inherited taSqlClause text area.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BPropertySheet;

import java.awt.FontMetrics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * SqlEditor page for building the WHERE clause
 **/

public class WherePage extends SqlEditorBasePage implements ActionListener{

	/**
	 * Each button opens the popup held in the matching pm field below, and actionPerformed
	 * compares event sources against these references.
	 */
	protected BButton btFunction;
	protected BButton btTest;
	protected BButton btConnection;
	protected BButton btSeparation;
	
	protected PopupMenu pmFunction;
	protected PopupMenu pmTest;
	protected PopupMenu pmConnection;
	protected PopupMenu pmSeparation;

	public WherePage(BPropertySheet sheetParent, String sCaption, String sId){
		super(sheetParent, sCaption, sId);
	}
	
	/**
	 * initVariablePart must run first, because every button is dereferenced here; the superclass
	 * listeners are registered before the four buttons.
	 */
	protected void addListeners(){
		super.addListeners();
		btFunction.addActionListener(this);
		btTest.addActionListener(this);
		btConnection.addActionListener(this);
		btSeparation.addActionListener(this);
	}
	
	/**
	 * Creates each button, attaches its popup to it and fills the popup; the function popup also
	 * nests three submenus: time functions, CURRENT and CHAR variants.
	 */
	protected void initVariablePart(){

		btFunction = new BButton(GuiResources.get("IDS_FUNCTION"));
		add(btFunction);
		pmFunction = new PopupMenu();
		btFunction.add(pmFunction);
		addMenuItem("SUBSTR", pmFunction);
		addMenuItem("DIGITS", pmFunction);
		Menu subMenu = new Menu(GuiResources.get("IDS_TIME_FUNCTIONS"));
		pmFunction.add(subMenu);
		addMenuItem("DATE", subMenu);
		addMenuItem("TIME", subMenu);
		addMenuItem("TIMESTAMP", subMenu);
		addMenuItem("YEAR", subMenu);
		addMenuItem("MONTH", subMenu);
		addMenuItem("WEEK", subMenu);
		addMenuItem("DAY", subMenu);
		addMenuItem("MINUTE", subMenu);
		addMenuItem("SECOND", subMenu);
		addMenuItem("MICROSECOND", subMenu);
		addMenuItem("DAYS", subMenu);
		addMenuItem("DAYOFYEAR", subMenu);
		addMenuItem("DAYOFMONTH", subMenu);
		addMenuItem("DAYOFWEEK", subMenu);
		subMenu = new Menu("CURRENT");
		pmFunction.add(subMenu);
		addMenuItem("CURRENT(DATE)", subMenu);
		addMenuItem("CURRENT(TIME)", subMenu);
		addMenuItem("CURRENT(TIMESTAMP)", subMenu);
		addMenuItem("CURRENT(TIMEZONE)", subMenu);
		subMenu = new Menu("CHAR");
		pmFunction.add(subMenu);
		addMenuItem("CHAR(USA)", subMenu);
		addMenuItem("CHAR(ISO)", subMenu);
		addMenuItem("CHAR(EUR)", subMenu);
		addMenuItem("CHAR(JIS)", subMenu);

		btTest = new BButton(GuiResources.get("IDS_TEST"));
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
		
		btConnection = new BButton(GuiResources.get("IDS_CONNECTION"));
		add(btConnection);
		pmConnection = new PopupMenu();
		btConnection.add(pmConnection);
		addMenuItem(" AND ", pmConnection);
		addMenuItem(" OR ", pmConnection);
		addMenuItem(" NOT ", pmConnection);
		
		btSeparation = new BButton(GuiResources.get("IDS_SEPARATION"));
		add(btSeparation);
		pmSeparation = new PopupMenu();
		btSeparation.add(pmSeparation);
		addMenuItem("(", pmSeparation);
		addMenuItem(")", pmSeparation);
		// Here the label shown, such as ', (comma)', differs from the third argument ', ' passed
		// alongside it.
		addMenuItem(", (comma)", pmSeparation, ", ");
		addMenuItem("' (quote)", pmSeparation, "'");
	}	

	/**
	 * Places the buttons left to right at iTopOffset, each 24 high and as wide as its label plus
	 * 10 but at least 80, with a gap of 10 between them. A 50-pixel label gives width 80 and moves
	 * iLeftOffset on by 90. getGraphics must return a graphics context, so the page has to be
	 * displayable when this runs.
	 */
	protected void layoutVariablePart(){

		FontMetrics fm = getGraphics().getFontMetrics();
		
		btFunction.setBounds(iLeftOffset, iTopOffset,
			Math.max(fm.stringWidth(btFunction.getLabel())+10, 80), 24);
		iLeftOffset += 10 + btFunction.getSize().width;
		
		btTest.setBounds(iLeftOffset, iTopOffset,
			Math.max(fm.stringWidth(btTest.getLabel())+10, 80), 24);
		iLeftOffset += 10 + btTest.getSize().width;
		
		btConnection.setBounds(iLeftOffset, iTopOffset,
			Math.max(fm.stringWidth(btConnection.getLabel())+10, 80), 24);
		iLeftOffset += 10 + btConnection.getSize().width;
		
		// The last button does not advance iLeftOffset.
		btSeparation.setBounds(iLeftOffset, iTopOffset,
			Math.max(fm.stringWidth(btSeparation.getLabel())+10, 80), 24);
	}

	public void actionPerformed(ActionEvent e) {

		Object obj = e.getSource();
		// Each popup opens at the clicked button's right edge, level with its top.
		if(obj == btFunction){
			pmFunction.show(btFunction, btFunction.getSize().width, 0);
		}
		else if(obj == btTest){
			pmTest.show(btTest, btTest.getSize().width, 0);
		}
		else if(obj == btConnection){
			pmConnection.show(btConnection, btConnection.getSize().width, 0);
		}
		else if(obj == btSeparation){
			pmSeparation.show(btSeparation, btSeparation.getSize().width, 0);
		}
		else if(obj instanceof MenuItem){
			taSqlClause.append(e.getActionCommand());
			taSqlClause.requestFocus();
			taSqlClause.setCaretPosition(taSqlClause.getText().length());
		}
	}
	
	/**
	 * Always reports the page valid, and the clause text is not checked.
	 */
	public boolean isValid(){
		return true;
	}
}
