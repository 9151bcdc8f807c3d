/*
 * Edits a semicolon-separated list of subfile column numbers and a flag for folded subfiles.
 * actionPerformed intercepts OK. When valid rejects the text, it shows an error box and returns
 * without passing the event on, so the dialog stays open.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphUtils.MMessageBox;
import com.fenrelia.jtn5250.MorphUtils.TextPanel;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class ColumnsDlg extends BDialog 
{
    BTextField tfColumns;
    Checkbox cbFolded;

    private Frame frameParent;
    private Label lblColumns;
    private TextPanel tpHelp;


    public ColumnsDlg(Frame parent, Window wndParent,
                          String title, String sValue, boolean bFolded)
    {
        super (parent,wndParent,title);
        frameParent = parent;

        this.wndParent = wndParent;

        initComponents(sValue, bFolded) ;

        layoutComponents() ;

        addListeners();
        setTitle(title);
    }

    protected void initComponents(String sValue, boolean bFolded)
    {
        super.initComponents() ;
        tpHelp = new TextPanel(1,false,
               "Define the subfile data-columns here.  "+
               "More than one divider can be defined.  "+
               "Enter the column number where the divider will be set.  "+
               "Separate numbers with a semi-colon (;).  " +
               "Column numbers must be between 1 and 132.  "+
               "Select the checkbox if the dividers will also be applied "+
               "to folded subfiles.");

        tpHelp.setBackground(new Color(140, 155, 190));
        add(tpHelp);
        tfColumns = new BTextField(100, "0123456789;", true);
        // A null value leaves the field's initial text.
        if (sValue != null)
          tfColumns.setText(sValue);
        add(tfColumns);
        lblColumns = new Label("Data Columns:");
        add(lblColumns);

        cbFolded = new Checkbox("Apply to folded subfiles", bFolded);
        add(cbFolded);
    }

    protected void layoutComponents()
    {
        super.initLayout();

        tpHelp.setBounds(20, 28, 300, 70);

        lblColumns.setBounds(20, 120, 100, 20);
        tfColumns.setBounds(120, 120, 200, 20);
        cbFolded.setBounds(20, 150, 220, 20);
        // Assigned, not added: 28+150+20 = 198.
        iTopOffset =  28 + cbFolded.getBounds().y + cbFolded.getBounds().height;

        super.layoutComponents(tpHelp.getSize().width);
    }

    protected void addListeners()
    {
        super.addListeners();                

        // Removing first means this listener is registered once, whether or not the base added it.
        btOK.removeActionListener( this);
        btOK.addActionListener( this);        
    }

    /**
     * Empty text is accepted. Every number up to the last must be at most 132, e.g. "10;140"
     * fails. The loop stops at a leading semicolon, and the rest goes to the final parse. A final
     * part that is not a plain number, such as the empty text after a trailing ";", is accepted.
     */
    private boolean valid(String s)
    {
       String sToken = ";";

       if (s.length() == 0)
         return true;

       // A part is checked only when the semicolon is not at index 0. For example, "5;;7" checks
       // 5, then leaves ";7" to the final parse.
       int iDel = s.indexOf(sToken);
       while (iDel > 0)
       {
         if (Integer.parseInt(s.substring(0, iDel)) > 132)
           return false;

         s = s.substring(iDel + 1);
         iDel = s.indexOf(sToken);
       }
       try
       {
         // For "10;20" the loop checks 10, then 20 passes here. The value 0 is also accepted.
         if (Integer.parseInt(s) <= 132)
           return true;

         return false;
       }
       catch (Exception e)
       { }

       // Reached only when the parse fails. All-digit text too large for int, such as
       // "99999999999", is rejected; any other text passes.
       return !s.matches("[0-9]+");
    }

    public void actionPerformed( ActionEvent e) {
        Object obj = e.getSource();

        // Only OK is validated; other buttons go straight to the base handling.
        if ( obj == btOK && !valid(tfColumns.getText()))
        {
            MMessageBox msg =
                 new MMessageBox( frameParent, this,
                 "Columns definition has invalid value!", "Error");
             // Show up dialog box
             msg.showDialog();
             return;
        }

        super.actionPerformed(e);        
    }

}
