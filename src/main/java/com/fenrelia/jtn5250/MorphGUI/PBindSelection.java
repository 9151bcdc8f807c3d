/*
 * Property panel that binds an on-screen text and a suffix to a host command, with optional
 * picture settings. The host command Choice is static: it is filled once from the owning
 * JKeyboard's host-operation table and shared by every instance. setPropertyData loads labels,
 * input rules for the two text fields, the stored values and any picture parameters.
 * getPropertyData maps the selected command through the keyboard's two lookup tables to an
 * operation code and writes the code, command, text, suffix and any picture fields.
 * IsPropertyDataValid checks for empty fields and rejects text that a sibling tree node already
 * uses.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.jtn5250.OnTheFly.PicButtonParams;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;
import com.fenrelia.utils.Useful;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PBindSelection extends PropertyDialog implements ItemListener
{
    /**
     * Static, and AWT allows a component only one parent, so adding it to a new panel takes it
     * away from the previous one; items loaded once stay for all later instances.
     */
    private static Choice listHostCommands = new Choice();
    private BTextField tfText;
    private BTextField tfSuffix;
    Checkbox chkImg;
    private BMultiLineLabel lblHostCommands;
    private BMultiLineLabel lblText;
    private BMultiLineLabel lblSuffix;
    private BButton btnRemove;
    private BButton btnPicture;

    /**
     * Suffix 1 refers to tfText and suffix 2 to tfSuffix; the flags say whether that field's text
     * is trimmed before use and whether it may be empty.
     */
    private boolean bTrimmed1, bTrimmed2, bAllowEmpty1, bAllowEmpty2;

    private static int InstanceCount = 0;

    /**
     * Picture settings; null means no picture, which leaves Show Picture unchecked on load and
     * keeps picture fields out of getPropertyData.
     */
    PicButtonParams picParams;


    public PBindSelection(int id, String sName)
    {
        super(id, sName);
        bTrimmed1 = false;
        bTrimmed2 = false;

        bAllowEmpty1 = false;
        bAllowEmpty2 = false;

        synchronized (PBindSelection.class) { InstanceCount++; }
    }

    public PBindSelection()
    {
        bTrimmed1 = false;
        bTrimmed2 = false;

        bAllowEmpty1 = false;
        bAllowEmpty2 = false;

        synchronized (PBindSelection.class) { InstanceCount++; }
    }

    public PBindSelection(int id, String sName, MorphCfgDialog parent)
    {
        super(id, sName, parent);

        bTrimmed1 = false;
        bTrimmed2 = false;

        bAllowEmpty1 = false;
        bAllowEmpty2 = false;

        synchronized (PBindSelection.class) { InstanceCount++; }
    }

    protected void InitControls()
    {
        tfSuffix = new BTextField();
        tfText = new BTextField();
        btnRemove = new BButton();
        btnRemove.setActionCommand("Remove");
        lblHostCommands = new BMultiLineLabel();
        lblText = new BMultiLineLabel();
        lblSuffix = new BMultiLineLabel();
        btnPicture = new BButton();
        btnPicture.setActionCommand("Picture");
        chkImg = new Checkbox();

        add(hpHelp);
        add(lblHostCommands);
        add(listHostCommands);
        add(lblSuffix);
        add(tfSuffix);
        add(tfText);
        add(lblText);
        add(btnRemove);
        add(btnPicture);
        add(chkImg);

    }

    public void LayoutControls()
    {
        setLayout(null);
        int hSpace = 10;
        int vSpace = 14;

        int incLinux = 0;
        if(Useful.isLINUX_OS())
        {
            incLinux = 5;
        }

        // Three columns share one row: text at x 10, host command at x 120 and suffix at x 260,
        // with labels at y 72 and fields at y 92. The picture controls and Remove sit below them
        // at y 120.
        lblHostCommands.setBounds(12 * hSpace, 50 + vSpace + 8, 130, 20);
        listHostCommands.setBounds(12 * hSpace, 50 + 3 * vSpace, 130, 20+incLinux);

        lblText.setBounds(hSpace, 50 + vSpace +8, 100, 20);
        tfText.setBounds(hSpace, 50 + 3 * vSpace, 100, 20);

        lblSuffix.setBounds(26 * hSpace, 50 + vSpace +8, 100, 20);
        tfSuffix.setBounds(26 * hSpace, 50 + 3 * vSpace, 100, 20);
        hpHelp.setBounds(hSpace, vSpace, 375 - 2 * hSpace, 50);

        chkImg.setBounds(hSpace,50 + 5*vSpace, 100, 20+incLinux);
        // Depends on chkImg already having the size set just above, so the Picture button starts
        // at x 110.
        btnPicture.setBounds(hSpace+chkImg.getSize().width,
                             50+5*vSpace,
                             80,
                             20);

        btnRemove.setBounds(28*hSpace, 50 + vSpace * 5, 80, 20);
    }

    public static int getInstanceCount()
    {
        return InstanceCount;
    }

    protected void finalize()
    {
        synchronized (PBindSelection.class) { InstanceCount--; }
        super.finalize();
    }

    /**
     * Bubble sort in place using String.compareTo with insert/remove swaps, ending after a pass
     * with no swaps. A null list, or one with fewer than two items, is left as it is.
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
        // Filled only while empty, so the command names are read once, in whatever order the
        // Hashtable's keys enumerate.
        if (listHostCommands.getItemCount() == 0)
        {
            Hashtable htHostCommands = ((JKeyboard)getPropertyDialogOwner().getParentFrame()).getOPRHostOperation();
            Enumeration e = htHostCommands.keys();
            while(e.hasMoreElements())
            {
                listHostCommands.add((String)e.nextElement());
            }
        }

        if (data == null)
        {
            return;
        }

        pdData.setData(data);
        Vector vecTmp = data.getLabels();
        try
        {
            if (!vecTmp.isEmpty())
            {
                lblHostCommands.setText( (String) vecTmp.elementAt(0));
                lblText.setText( (String) vecTmp.elementAt(1));
                lblSuffix.setText( (String) vecTmp.elementAt(2));
                btnRemove.setLabel( (String) vecTmp.elementAt(3));
                // The checkbox and the Picture button get fixed English labels rather than entries
                // from the label vector.
                chkImg.setLabel("Show Picture");
                btnPicture.setLabel("Picture");
            }
        }
        catch (Exception e)
        {
        }

        vecTmp = data.getInputRules();
        try
        {
            if (!vecTmp.isEmpty())
            {
                boolean[] arr = new boolean[3];
                // setTextInputRules applies the rule to the field and returns flags, with element
                // 0 for trimming and element 1 for allowing empty input. The same array is then
                // reused for the suffix rule.
                arr = super.setTextInputRules(tfText, (String) vecTmp.elementAt(0), arr);

                bTrimmed1 = arr[0];
                bAllowEmpty1 = arr[1];

                arr = super.setTextInputRules(tfSuffix, (String) vecTmp.elementAt(1), arr);
                bTrimmed2 = arr[0];
                bAllowEmpty2 = arr[1];
            }
        }
        catch (Exception e)
        {
        }

        vecTmp = data.getValues();
        try
        {
            if (!vecTmp.isEmpty())
            {
                String sSuffix = new String("");
                picParams = null;
                // Value 0 holds the operation code and is not read back here; value 1 selects the
                // command by name and value 2 is the on-screen text.
                listHostCommands.select((String)vecTmp.elementAt(1));
                tfText.setText( (String) vecTmp.elementAt(2));
                // More than four values means picture fields follow, and PicButtonParams.Init
                // parses them and returns the suffix. With exactly four values, value 3 is the
                // suffix; with three, the suffix stays empty.
                if (vecTmp.size() > 4)
                {
                    picParams = new PicButtonParams();
                    sSuffix = picParams.Init(vecTmp);
                }
                else
                {
                    if (vecTmp.size() > 3)
                    {
                        sSuffix = (String) vecTmp.elementAt(3);
                    }
                }
                tfSuffix.setText(sSuffix);
            }
        }
        catch (Exception e)
        {
        }

        vecTmp = data.getHelp();
        super.setHelp(vecTmp);

        // Collapses the selection in both fields to the start of the text.
        tfText.setSelectionStart(0);
        tfText.setSelectionEnd(0);

        tfSuffix.setSelectionStart(0);
        tfSuffix.setSelectionEnd(0);

        // The checkbox shows whether picture settings were loaded, and the Picture button is
        // enabled to match it.
        if (picParams == null)
        {
            chkImg.setState(false);
        }
        else
        {
            chkImg.setState(true);
        }
        btnPicture.setEnabled(chkImg.getState());
    }

    public PropertyData getPropertyData()
    {
        String sStr1 = tfText.getText();
        String sStr2 = tfSuffix.getText();

        if (bTrimmed1)
        {
            sStr1 = sStr1.trim();
        }
        if (bTrimmed2)
        {
            sStr2 = sStr2.trim();
        }

        String sStr3 = listHostCommands.getSelectedItem();

        // The command name maps to an operation name in getOPRHostOperation, and that name maps to
        // a Byte in getOPRTable; the byte's decimal text is stored as the first field.
        String sOperation = (String)((JKeyboard)getPropertyDialogOwner().getParentFrame()).getOPRHostOperation().get(sStr3);
        sOperation = ((Byte)((JKeyboard)getPropertyDialogOwner().getParentFrame()).getOPRTable().get(sOperation)).toString();

        String sVal = new String(sOperation +
                                 MorphCfgDefines.STR_TOKENDELIM +
                                 sStr3 +
                                 MorphCfgDefines.STR_TOKENDELIM +
                                 sStr1 + MorphCfgDefines.STR_TOKENDELIM +
                                 sStr2);
        // Picture fields come after the suffix. An empty suffix already leaves the string ending
        // in the delimiter, so one is added only for a non-empty suffix, giving code, command,
        // text, suffix, PICTURE FILE = file, showText, textPos.
        if(picParams != null)
        {
            if ( sStr2.length()>0 )
            {
                sVal += MorphCfgDefines.STR_TOKENDELIM;
            }
            sVal += "PICTURE FILE = " + picParams.sPictureFile +
                    MorphCfgDefines.STR_TOKENDELIM +
                    String.valueOf(picParams.bShowText) +
                    MorphCfgDefines.STR_TOKENDELIM +
                    String.valueOf(picParams.iTextPos);
        }
        pdData.UpdateValues(sVal);
        return pdData;
    }

    public void updatePreview(Color color)
    {
    }

    public String IsPropertyDataValid(MyTreeNode currNode)
    {
        String sStr1 = tfText.getText();
        String sStr2 = tfSuffix.getText();

        if (bTrimmed1)
        {
            sStr1 = sStr1.trim();
        }
        else
        {
            // For a field that is not trimmed, text made only of spaces is rejected unless empty
            // input is allowed.
            if ( (sStr1.trim().length() == 0) && !bAllowEmpty1)
            {
                return new String("\'" + lblText.getText() + "'" + " " + "has invalid value!");
            }
        }
        if (bTrimmed2)
        {
            sStr2 = sStr2.trim();
        }
        // For trimmed fields this catches input that becomes empty after trimming.
        if (sStr1.length() == 0 && !bAllowEmpty1)
        {
            return new String("\'" + lblText.getText() + "'" + " " + "has invalid value!");
        }
        if (sStr2.length() == 0 && !bAllowEmpty2)
        {
            return new String("\'" + lblSuffix.getText() + "'" + " " + "has invalid value!");
        }

        // currNode must have a parent. Each sibling's stored value 2, its on-screen text, is
        // compared with this text, so two buttons under one parent cannot show the same text.
        MyTreeNode father = (MyTreeNode)currNode.parent;
        for (int i = 0; i < father.vChilds.size(); i++)
        {
            MyTreeNode sun = (MyTreeNode)father.vChilds.elementAt(i);
            if (sun != currNode && sun.getNodeData().getValues().elementAt(2).equals(sStr1))
            {
                return new String("The on screen text already exists at other action button.");
            }
        }
        return new String();
    }

    public void ResetProperty()
    {
        tfText.setText("");
        tfSuffix.setText("");

        lblHostCommands.setText("");
        lblText.setText("");
        lblSuffix.setText("");
        btnRemove.setLabel("");
        btnPicture.setLabel("");
        hpHelp.Reset();
    }

    public void AddListeners()
    {
        // One handler serves both buttons; processEvent tells them apart by the event source.
        ActionEventHandler eventHandler = new ActionEventHandler(btnRemove, this);
        btnRemove.addActionListener(eventHandler);
        btnPicture.addActionListener(eventHandler);
        chkImg.addItemListener(this);
    }

    ImgDialog dlg;

    public void processEvent(ActionEvent e)
    {
        if (e.getSource() == btnPicture)
        {
            if ( dlg == null )
            {
                dlg = new ImgDialog(getPropertyDialogOwner().getParentFrame(), getPropertyDialogOwner(), picParams);
                // A closing-button code of 8 makes the dialog's image properties the new picture
                // settings, and any other code keeps the old ones; the dialog is disposed either
                // way.
                if ( dlg.iClosingButton == 8 )
                {
                    picParams = new PicButtonParams( dlg.imgProperties );
                }
                dlg.dispose();
                dlg = null;
            }
        }
        else
        {
            super.processEvent(e);
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
        boolean bShowImage = chkImg.getState();
        btnPicture.setEnabled( bShowImage );
        // Clearing the box drops the picture settings, so a later getPropertyData writes no
        // picture fields and checking the box again starts without any.
        if ( !bShowImage )
        {
            picParams = null;
        }
    }

    class ActionEventHandler implements ActionListener
    {
        BButton btn;
        PBindSelection panel;

        public ActionEventHandler(BButton b, PBindSelection p)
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
