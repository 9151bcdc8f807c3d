/*
 * Property panel for picking a color attribute from AttProfile's color names. The names are shown
 * in an alphabetically sorted Choice, together with a label, a help area and a Remove button.
 * setPropertyData selects the entry whose position in the sorted list equals value 0, and
 * getPropertyData stores the selected position back as a string. Remove clicks travel through the
 * inner ActionEventHandler to the inherited processEvent.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.jtn5250.DspProperties.AttProfile;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PAttSelection extends PropertyDialog
{
    private Choice listColorAttrib;
    private BMultiLineLabel lblColorAttrib;
    private BButton btnRemove;

    /**
     * Shared with AttProfile; sorting the Choice leaves this array's order untouched.
     */
    private static final String[] arrColorAttrib = AttProfile.attColorNames;

    private static int InstanceCount = 0;

    public PAttSelection(int id, String sName)
    {
        super(id, sName);
        synchronized (PAttSelection.class) { InstanceCount++; }
    }

    public PAttSelection()
    {
        synchronized (PAttSelection.class) { InstanceCount++; }
    }

    public PAttSelection(int id, String sName, MorphCfgDialog parent)
    {
        super(id, sName, parent);
        synchronized (PAttSelection.class) { InstanceCount++; }
    }

    private void BuildList()
    {
    }

    protected void InitControls()
    {
        int size = arrColorAttrib.length;

        listColorAttrib = new Choice();
        for (int i = 0; i < size; i++)
        {
            listColorAttrib.add(arrColorAttrib[i]);
        }
        // Stored values are positions in this sorted order, not positions in arrColorAttrib.
        SortList(listColorAttrib);

        lblColorAttrib = new BMultiLineLabel();
        btnRemove = new BButton();

        btnRemove.setActionCommand("Remove");

        add(hpHelp);
        add(lblColorAttrib);
        add(listColorAttrib);
        add(btnRemove);
    }

    public void LayoutControls()
    {
        setLayout(null);
        int hSpace = 10;
        int vSpace = 14;
        int list_width = 180;
        int list_height = 20;
        int lable_height = 20;

        lblColorAttrib.setBounds(hSpace, 50 + 2 * vSpace, list_width, lable_height);
        listColorAttrib.setBounds(hSpace, 50 + 2 * vSpace + lable_height, list_width, list_height);

        hpHelp.setBounds(hSpace, vSpace, 375 - 2 * hSpace, 50);

        // Remove sits at x = 270 on the same row as the list (y = 98), to the right of the
        // 180-pixel list that starts at x = 10.
        btnRemove.setBounds(27*hSpace, 50 + 2 * vSpace + lable_height, 70, 20);
    }

    public static int getInstanceCount()
    {
        return InstanceCount;
    }

    protected void finalize()
    {
        synchronized (PAttSelection.class) { InstanceCount--; }
        super.finalize();
    }

    /**
     * Bubble sort in place using String.compareTo, ending early after a pass with no swaps. A null
     * list, or one with fewer than two items, is left as it is.
     */
    protected void SortList(Choice list)
    {
        String sTmp;
        boolean swaps = false;

        if (list == null)
        {
            return;
        }
        int size = list.getItemCount();
        if (size == 0 || size <= 1)
        {
            return;
        }

        for (int n = size - 1; n > 0; n--)
        {
            for (int i = 0; i < n; i++)
            {
                if (list.getItem(i).compareTo(list.getItem(i + 1)) > 0)
                {
                    // Choice has no set-item method, so the swap is done with inserts and removes.
                    // For [a, b] at i: inserting b at i gives [b, a, b], removing i+1 gives [b,
                    // b], inserting a at i+1 gives [b, a, b], and removing i+2 leaves [b, a].
                    sTmp = list.getItem(i);
                    list.insert(list.getItem(i + 1), i);
                    list.remove(i + 1);
                    list.insert(sTmp, i + 1);
                    list.remove(i + 2);
                    swaps = true;
                }
            }
            if (!swaps)
            {
                return;
            }
            swaps = false;
        }
    }

    public void setPropertyData(PropertyData data)
    {
        if (data == null) return;

        pdData.setData(data);

        Vector vecTmp = data.getLabels();
        try
        {
            if(!vecTmp.isEmpty())
            {
                // Label 0 heads the list and label 1 names the Remove button; a vector that is too
                // short throws, and the error is ignored.
                lblColorAttrib.setText((String)vecTmp.elementAt(0));
                btnRemove.setLabel((String)vecTmp.elementAt(1));
            }
        }
        catch (Exception e) { }

        vecTmp = data.getValues();
        try
        {
            if(!vecTmp.isEmpty())
            {
                // A value 0 that is not numeric or is out of range throws and is ignored, which
                // leaves the current selection in place.
                listColorAttrib.select(Integer.valueOf((String) vecTmp.elementAt(0)).intValue());
            }
        }
        catch(Exception e) { }

        vecTmp = data.getHelp();
        super.setHelp(vecTmp);
    }

    public PropertyData getPropertyData()
    {
        pdData.UpdateValues(String.valueOf(listColorAttrib.getSelectedIndex()));
        return pdData;
    }

    public String IsPropertyDataValid(MyTreeNode currNode)
    {
        // Always valid: the returned message is empty.
        return new String();
    }

    public void ResetProperty()
    {
        lblColorAttrib.setText("");
        btnRemove.setLabel("");
        super.setHelp("");
    }

    public void AddListeners()
    {
        // The handler forwards every action from the button to this panel's processEvent.
        btnRemove.addActionListener(new ActionEventHandler(btnRemove, this));
    }

    public void processEvent(ActionEvent e)
    {
        super.processEvent(e);
    }

    class ActionEventHandler implements ActionListener
    {
        BButton btn;
        PAttSelection panel;

        public ActionEventHandler(BButton b, PAttSelection p)
        {
            btn = b;
            panel = p;
        }

        public void actionPerformed(ActionEvent e)
        {
            panel.processEvent(e);
        }
    }
}
