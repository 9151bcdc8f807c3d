package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BPropertyPage;
import com.fenrelia.GuiCommon.BPropertySheet;

import java.awt.Label;
import java.awt.TextArea;

/**
 * Read-only page that shows the SQL request assembled from the editor's other pages.
 */
public class SummaryPage extends BPropertyPage {

  protected Label lblRequest;
  protected TextArea taRequest;
  protected SqlEditor editor;

  public SummaryPage(BPropertySheet sheetParent, String sCaption, String sId, SqlEditor editor) {
    super(sheetParent, sCaption, sId);
    this.editor = editor;
  }

  /**
   * Rebuilds the request on every activation, in the order SELECT, browse-data clause, WHERE,
   * GROUP BY, HAVING, ORDER BY.
   */
  public void isActivated() {

    String sRequest = "";

    // build SELECT clause
    sRequest += buildClause(editor.pageSelect.taSqlClause.getText(), "SELECT ");

    // add 'SELECT' keyword if necessary
    if (sRequest.length() == 0) {
      // The keyword is still needed with an empty select list, so the browse-data clause always
      // follows SELECT.
      sRequest += "SELECT ";
    }

    // add clause from browse data
    sRequest += ((SqlEditor) sheetParent).browseData.getClause() + " ";

    // build WHERE clause
    String sWhere = buildClause(editor.pageWhere.taSqlClause.getText(), "WHERE ");

    // add JOIN BY clause
    if (editor.pageJoinBy != null && editor.pageJoinBy.taSqlClause.getText().length() > 0) {
      if (sWhere.length() == 0) {
        sWhere += "WHERE " + editor.pageJoinBy.taSqlClause.getText() + " ";
      } else {
        // A non-empty sWhere starts with six characters matching "WHERE ". The join condition is
        // inserted after them and the typed conditions follow an AND, in parentheses. For example,
        // "WHERE a=1 " with join "t.k=u.k" gives "WHERE t.k=u.k AND (a=1 ) ".
        sWhere = sWhere.substring(0, 6) + editor.pageJoinBy.taSqlClause.getText() + " AND (" + sWhere.substring(6) + ") ";
      }
    }

    // add WHERE clause
    sRequest += sWhere;

    // add GROUP BY clause
    sRequest += buildClause(editor.pageGroupBy.taSqlClause.getText(), "GROUP BY ");

    // add HAVING clause
    sRequest += buildClause(editor.pageHaving.taSqlClause.getText(), "HAVING ");

    // add ORDER BY clause
    sRequest += buildClause(editor.pageOrderBy.taSqlClause.getText(), "ORDER BY ");

    taRequest.setText(sRequest);
  }

  protected void initComponents() {

    lblRequest = new Label(GuiResources.get("IDS_REQUEST") + ":");
    add(lblRequest);

    taRequest = new TextArea("", 10, 1, TextArea.SCROLLBARS_VERTICAL_ONLY);
    add(taRequest);
    taRequest.setEditable(false);
  }

  protected void layoutComponents(int iWidth, int iHeight) {

    // Offsets are reset here so repeated layouts do not accumulate.
    iLeftOffset = 14;
    iTopOffset = 14;

    // label and text area "Request"
    int iLabelWidth = getGraphics().getFontMetrics().stringWidth(lblRequest.getText());

    lblRequest.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
    iTopOffset += 24;

    // For example, iWidth 400 and iHeight 200 give a page of 428 by 252. That is 14-pixel margins
    // plus a 24-pixel label row.
    taRequest.setBounds(iLeftOffset, iTopOffset, iWidth, iHeight);
    iTopOffset += taRequest.getSize().height + 14;

    // resize the page
    setSize(taRequest.getLocation().x + taRequest.getSize().width + 14, iTopOffset);
  }

  /**
   * Empty text gives "". Text that starts with the keyword, in any case and including its trailing
   * space, is kept as typed; otherwise the keyword is prepended. The keyword alone also gives "".
   * For example, "a, b" with "SELECT " gives "SELECT a, b ". sClause must not be null.
   */
  protected String buildClause(String sClause, String sKeyword) {

    String sResult = "";

    if (sClause.length() > sKeyword.length()) {

      // add keyword if necessary
      if (!sClause.substring(0, sKeyword.length()).equalsIgnoreCase(sKeyword)) {
        sResult += sKeyword;
      }
      sResult += sClause + " ";

    } else if (sClause.length() == sKeyword.length()) {

      // add keyword if necessary
      if (!sClause.substring(0, sKeyword.length()).equalsIgnoreCase(sKeyword)) {
        sResult += sKeyword + sClause + " ";
      }

    } else if (sClause.length() > 0 && sClause.length() < sKeyword.length()) {

      sResult += sKeyword + sClause + " ";
    }

    return sResult;
  }
}
