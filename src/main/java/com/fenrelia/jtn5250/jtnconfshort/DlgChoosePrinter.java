/*
 * Dialog for picking one of the given printers or none. Its combo box lists "<NONE>" followed by
 * the sPrinterName of each LocalPrintersInfo in vJadPrs, so combo index i+1 matches vector entry
 * i. The constructor preselects sPCPrinter, or "<NONE>" when that is empty. After the dialog
 * closes, getPrinter returns the chosen name, with "" meaning no printer.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BDialogJ;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.jtn5250.jtnconfigdata.LocalPrintersInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Color;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;

public class DlgChoosePrinter extends BDialogJ
{
    private JComboBox chChoosePrinter;
    private String sPCPrinter;
    private Vector vJadPrs;
    private Container contentPane;
    
    public DlgChoosePrinter (JFrame frame, String sPCPrinter, Vector vJadPrs)
    {
        super (frame, frame, JTNLocales.STR_DIALOG_SELECT_PRINTER, 0, 2);
        // The frame must be a jtnConfShortPrintersTable, or this cast throws ClassCastException.
        JTNLocales jtnlocale = ((jtnConfShortPrintersTable) frame).applet.jtnlocale;
        
        this.sPCPrinter = sPCPrinter;
        this.vJadPrs = vJadPrs;
       
        initComponents ();
        layoutComponents ();
        addListeners ();
        
        setChoiceParam ();
        
        btCancel.setBackground (GuiDefines.clrBtn);
        btCancel.setForeground (Color.white);
        btOK.setBackground (GuiDefines.clrBtn);
        btOK.setForeground (Color.white);
        
        contentPane.setBackground (Color.white);
        showDialog ();
    }
    
    protected void initComponents ()
    {
        contentPane = getContentPane ();
        
        // fillChoice creates the combo box itself, so it must run before the box is added to the
        // content pane.
        fillChoice ();
        contentPane.add (chChoosePrinter);
        
        super.initComponents ();
    }

    protected void layoutComponents ()
    {
        initLayout ();
        
        chChoosePrinter.setBounds (iLeftOffset, iTopOffset, 250, 24);
	iTopOffset += 48;
        int iWidht = 260;
	super.layoutComponents (iWidht);
    }

    protected void setChoiceParam ()
    {
        // A name that is not in the list leaves the current selection unchanged. For a combo built
        // from an array that selection is the first item, "<NONE>".
        if(sPCPrinter.equals (""))
            chChoosePrinter.setSelectedIndex (0);
        else    
            chChoosePrinter.setSelectedItem (sPCPrinter);
    }

    protected void fillChoice ()
    {
       String prtStrings[] = new String[vJadPrs.size () + 1];
       prtStrings[0] = "<NONE>";
        
       for (int i = 0; i < vJadPrs.size (); i++)
       {
          LocalPrintersInfo locPrintersInfo = (LocalPrintersInfo) vJadPrs.elementAt (i);
          prtStrings [i + 1] = locPrintersInfo.sPrinterName; 
       }
       chChoosePrinter = new JComboBox(prtStrings);
       chChoosePrinter.setBackground (Color.white);
    }
    
    /**
     * Index 0 and -1 both give "", so choosing "<NONE>" never returns that placeholder text.
     */
    protected String getPrinter ()
    {
        String sPrinter = "";
        int iPrinter = 0;
        iPrinter = chChoosePrinter.getSelectedIndex ();
        if(iPrinter > 0)
       	    sPrinter = (String) chChoosePrinter.getSelectedItem ();
        else    
    	    sPrinter = "";
        return sPrinter;
    }
    
    protected void addListeners ()
    {
        super.addListeners ();
    }

    protected void ok ()
    {
        super.ok ();
    }
}
