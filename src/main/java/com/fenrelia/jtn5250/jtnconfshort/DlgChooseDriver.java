/*
 * Dialog that lists the driver names from a vector of CustomDriversInfo so the user can pick one.
 * The constructor creates, lays out and fills the list, preselects the first row, colors the
 * buttons and shows the dialog. The caller then reads the choice with getDriver, which maps the
 * list index back into the same vector. That mapping holds because fillChoice adds rows in vector
 * order.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BDialogJ;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.jtn5250.jtnconfigdata.CustomDriversInfo;

import java.awt.Color;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JFrame;

public class DlgChooseDriver extends BDialogJ
{
    private java.awt.List lstChooseDrv;
    private Vector vCustDrv;
    private Container contentPane;
    
    public DlgChooseDriver(JFrame frame, Vector vCustDrv)
    {
        super (frame, frame, "Choose driver", 0, 2);
        this.vCustDrv = vCustDrv;

        initComponents ();
        layoutComponents ();
        addListeners ();
        
        fillChoice ();
        setChoiceParam ();
        
        btCancel.setBackground (GuiDefines.clrBtn);
        btCancel.setForeground (Color.white);
        btOK.setBackground (GuiDefines.clrBtn);
        btOK.setForeground (Color.white);
        
        setBackground (Color.white);
        showDialog ();
    }
    
    protected void initComponents ()
    {
        contentPane = getContentPane ();
  
        lstChooseDrv = new java.awt.List ();
        contentPane.add (lstChooseDrv);

        super.initComponents ();
    }

    protected void layoutComponents ()
    {
        initLayout ();
        
        lstChooseDrv.setBounds (iLeftOffset, iTopOffset, 300, 144);
	// 168 is the list's height of 144 plus 24 pixels of space before the buttons.
	iTopOffset += 168;
        int iWidht = lstChooseDrv.getSize ().width;
	super.layoutComponents (iWidht);
    }

    protected void setChoiceParam ()
    {
        lstChooseDrv.select (0);
    }

    protected void fillChoice ()
    {
        
       // Clearing first means a repeated fillChoice call does not duplicate rows.
       lstChooseDrv.removeAll ();
        
       for (int i = 0; i < vCustDrv.size(); i++)
       {          
          CustomDriversInfo locPrintersInfo = (CustomDriversInfo) vCustDrv.elementAt (i);
          lstChooseDrv.add (locPrintersInfo.sDriverName);          
       }
    }
    
    /**
     * Returns the name at the selected index, or the first entry's name when nothing is selected
     * (index -1). Either way vCustDrv must hold at least one entry.
     */
    protected String getDriver ()
    {
        String sDriver = "";
        int iDriver = 0;
        iDriver = lstChooseDrv.getSelectedIndex ();
           if(iDriver >= 0)
           {
              sDriver = ((CustomDriversInfo) vCustDrv.elementAt (iDriver)).sDriverName;
           }           
           else
            sDriver = ((CustomDriversInfo) vCustDrv.elementAt(0)).sDriverName;
        return sDriver;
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
