/*
 * Adds a Test button to an SQL editor page, with a popup menu of seven comparison operators, each
 * padded with spaces. initVariablePart creates the button and menu, and layoutVariablePart places
 * the button. Picking an operator appends its text to the inherited SQL clause area.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BPropertySheet;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JoinByPage extends SqlEditorBasePage 
  implements ActionListener
{
  // components
  protected BButton btTest;
  protected PopupMenu pmTest;
    
  //------------------------------------------------------------------------------------------
  // Constructor
  //
  public JoinByPage(
    BPropertySheet sheetParent, 
    String sCaption, 
    String sId)
  {
    super(sheetParent, sCaption, sId);
  }

  //------------------------------------------------------------------------------------------
  // Add listeners
  //
  protected void addListeners() 
  {
    super.addListeners();
    btTest.addActionListener(this);
  }

  //------------------------------------------------------------------------------------------
  // Create variable components
  //
  protected void initVariablePart()
  {
    btTest = new BButton(GuiResources.get("IDS_TEST"));
    add(btTest);
    pmTest = new PopupMenu();
    // The popup is attached to the button so that it can be shown relative to it.
    btTest.add(pmTest);
    addMenuItem(" = ", pmTest);
    addMenuItem(" <> ", pmTest);
    addMenuItem(" != ", pmTest);
    addMenuItem(" > ", pmTest);
    addMenuItem(" >= ", pmTest);
    addMenuItem(" < ", pmTest);
    addMenuItem(" <= ", pmTest);
  }
  
  //------------------------------------------------------------------------------------------
  // Layout variable components
  //
  protected void layoutVariablePart()
  {
    // The width is the label width plus 10 but at least 80: a 45 pixel label gives 80, and a 90
    // pixel label gives 100.
    btTest.setBounds(
      iLeftOffset, 
      iTopOffset, 
      Math.max(getGraphics().getFontMetrics().stringWidth(btTest.getLabel()) + 10, 80),
      24);
  }
  
  //------------------------------------------------------------------------------------------
  // ActionPerformed
  //
  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    if (obj == btTest) {
      // Opens the operator menu at the button's right edge, level with its top.
      pmTest.show(btTest, btTest.getSize().width, 0);
    } else if (obj instanceof MenuItem) {
      // Any MenuItem source counts as an operator pick. Its action command is appended to the
      // clause, and then focus and caret move to the end so that typing continues after it.
      taSqlClause.append(e.getActionCommand());
      taSqlClause.requestFocus();
      taSqlClause.setCaretPosition(taSqlClause.getText().length());
    }
  }

  //------------------------------------------------------------------------------------------
  // isValid 
  //
  public boolean isValid()
  {
    // The page reports valid whatever the clause text is.
    return true;
  }
}
