package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BPropertySheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The GroupByPage class is the page of the SQL editor for the
 * GROUP BY clause.
 */
public class GroupByPage extends SqlEditorBasePage implements ActionListener
{
  /**
   * Button to insert comma
   */
  protected BButton btComma;

  /**
   * Creates the Group By page.
   *
   * @param sheetParent Parent Property Sheet.
   * @param sCaption    Property Sheet Caption.
   * @param sId         Property Sheet Id.
   */
  public GroupByPage(BPropertySheet sheetParent, String sCaption, String sId)
  {
    super(sheetParent, sCaption, sId);
  }
  
  /**
   * Adds listeners.
   */
  protected void addListeners()
  {
    super.addListeners();
    btComma.addActionListener(this);
  }
  
  /**
   * Creates the page's components.
   */
  protected void initVariablePart()
  {
    btComma = new BButton(GuiResources.get("IDS_COMMA"));
    add(btComma);
  }
  
  /**
   * Sets the location of the page's components.
   */
  protected void layoutVariablePart()
  {
    btComma.setBounds(iLeftOffset, iTopOffset, 80, 24);
  }
  
  /**
   * Called when the button has been clicked.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    if(obj == btComma)
    {
      // The separator goes at the end of the clause text, not at the caret.
      taSqlClause.append(", ");
      // Focus returns to the text with the caret at the end, so typing continues after the comma.
      taSqlClause.requestFocus();
      taSqlClause.setCaretPosition(taSqlClause.getText().length());
    }
  }

  /**
   * Checks the page; any GROUP BY clause is accepted.
   */
  public boolean isValid()
  {
    return true;
  }

}
