/*
 * Adds two popup buttons to the SQL editor page for building a SELECT clause: one offers aggregate
 * functions, and the other offers parentheses and a comma. Clicking a button opens its menu at the
 * button's right edge. Choosing an item appends that item's action command to taSqlClause and
 * moves the caret to the end. isValid() rejects a clause that is empty or is only the word SELECT.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BPropertySheet;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.utils.Useful;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SelectPage extends SqlEditorBasePage implements ActionListener{
    // dialog controls

    protected BButton         btSummarize;
    protected BButton         btSeparation;
    // menus
    protected PopupMenu         pmSummarize;
    protected PopupMenu         pmSeparation;

    public SelectPage ( BPropertySheet sheetParent, String sCaption, String sId) {
        super( sheetParent, sCaption, sId);
    } // SelectPage

    protected void addListeners() {
        super.addListeners();

        btSummarize.addActionListener( this );
        btSeparation.addActionListener( this );
    } // addListeners

    protected void initVariablePart() {

        // summarize button
        btSummarize = new BButton( GuiResources.get("IDS_SUMMARIZE") );
        add( btSummarize );

        pmSummarize = new PopupMenu();
        btSummarize.add( pmSummarize );

        addMenuItem( "COUNT (*)", pmSummarize);
        addMenuItem( "AVG", pmSummarize);
        addMenuItem( "MAX", pmSummarize);
        addMenuItem( "MIN", pmSummarize);
        addMenuItem( "SUM", pmSummarize);

        // separation button
        btSeparation = new BButton( GuiResources.get("IDS_SEPARATION") );
        add( btSeparation );

        pmSeparation = new PopupMenu();
        btSeparation.add( pmSeparation );

        addMenuItem( "(", pmSeparation);
        addMenuItem( ")", pmSeparation);
        addMenuItem( ", (comma)", pmSeparation, ", ");

    } // initVariablePart

    protected void layoutVariablePart() {

        FontMetrics fm = getGraphics().getFontMetrics();

        // summarize button
        btSummarize.setBounds( iLeftOffset, iTopOffset, 
                    Math.max( fm.stringWidth( btSummarize.getLabel() )+10, 80), 24);
        iLeftOffset += 10 + btSummarize.getSize().width;

        // separation button
        btSeparation.setBounds( iLeftOffset, iTopOffset, 
                    Math.max( fm.stringWidth( btSeparation.getLabel() )+10, 80), 24);

    } // layoutVariablePart

    public void actionPerformed( ActionEvent e) {
        Object obj = e.getSource();

        if ( obj == btSummarize )
            pmSummarize.show( btSummarize, btSummarize.getSize().width, 0 );

        else if ( obj == btSeparation )
            pmSeparation.show( btSeparation, btSeparation.getSize().width, 0 );

        else if ( obj instanceof MenuItem ) {
            taSqlClause.append( e.getActionCommand() );
            taSqlClause.requestFocus();
            // Moving the caret to the end after appending keeps further typing and insertions at
            // the end of the clause.
            taSqlClause.setCaretPosition( taSqlClause.getText().length() );
        } // else
    } // actionPerformed

    public boolean isValid( Log log) {
        boolean bRC = true;
        String sClause = taSqlClause.getText();

        sClause = Useful.RightTrim( sClause );
        // Only trailing space is trimmed: "select   " becomes "select" and is rejected, while "
        // SELECT" keeps its leading spaces and passes.
        if (    sClause.length() == 0 || sClause.equalsIgnoreCase("SELECT") ) {
            new BMsgBox( (Frame) sheetParent.getParent(), sheetParent,
                         log.get("IDS_SQL_SELECT_EMPTY"), false);
            bRC = false;
        } // if

        return bRC;
    } // isValid

} // SelectPage
