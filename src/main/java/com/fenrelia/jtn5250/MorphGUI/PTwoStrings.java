/*
 * Edits a property made of two free-text strings on an absolutely positioned panel, with a Remove
 * button. setPropertyData loads labels, per-field input rules, values and help from a
 * PropertyData. The trim flags it records also decide how getPropertyData and IsPropertyDataValid
 * read the fields, so validation checks the same text that would be stored. InitControls must run
 * before LayoutControls, AddListeners or setPropertyData, because those use the controls it
 * creates. The instance counter changes only through static synchronized methods.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

public class PTwoStrings extends PropertyDialog implements TextListener {
    /**
     * Changed only through addInstanceCount: +1 in each constructor and -1 in finalize. Both that
     * method and getInstanceCount lock the class object.
     */
    private static int		InstanceCount = 0;
    private BTextField		tfString1;
    private BTextField		tfString2;
    private BMultiLineLabel lblString1;
    private BMultiLineLabel lblString2;
    private BButton			btnRemove;
    private boolean         bTrimmed1 = false;
    private boolean         bTrimmed2 = false;
    private boolean         bAllowEmpty1 = false;
    private boolean         bAllowEmpty2 = false;

    public PTwoStrings(int id, String sName) {
        super(id, sName);
        addInstanceCount(1);
    }

    public PTwoStrings() {
        super();
        addInstanceCount(1);
    }

    public PTwoStrings(int id, String sName, MorphCfgDialog parent) {
        super(id, sName, parent);
        addInstanceCount(1);
    }

    public void AddListeners() {
        btnRemove.addActionListener(new ActionEventHandler(btnRemove, this));
    }

    public void LayoutControls() {
        setLayout(null);
        int hSpace = 10;
        int vSpace = 14;
        // One row at y = 78: the labels start at x = 10 and 180 and the fields at x = 60 and 260,
        // each 100 pixels wide.
        lblString1.setBounds(hSpace, 50+2*vSpace, 100, 20);
        tfString1.setBounds(6*hSpace, 50+2*vSpace, 100, 20);
        lblString2.setBounds(18*hSpace, 50+2*vSpace, 100, 20);
        tfString2.setBounds(26*hSpace, 50+2*vSpace, 100, 20);
        hpHelp.setBounds(hSpace, vSpace, 375-2*hSpace, 50);
        btnRemove.setBounds(28*hSpace, 50+5*vSpace, 80, 20);
    }

    protected void InitControls() {
        tfString1 = new BTextField();
        tfString2 = new BTextField();
        lblString1 = new BMultiLineLabel("");
        lblString2 = new BMultiLineLabel("");
        btnRemove = new BButton();

        btnRemove.setActionCommand("Remove");

        add(hpHelp);
        add(tfString1);
        add(tfString2);
        add(lblString1);
        add(lblString2);
        add(btnRemove);
    }

    public void setPropertyData(PropertyData data) {
        if(data == null)
            return;
        // Labels, input rules and values each sit in their own try. A vector that is too short, or
        // one holding a non-String, stops only that block, and the parts already set stay set.
        Vector vecTmp = data.getLabels();
        pdData.setData(data);
        try {
            if(!vecTmp.isEmpty()) {
                lblString1.setText((String)vecTmp.elementAt(0));
                lblString2.setText((String)vecTmp.elementAt(1));
                btnRemove.setLabel((String)vecTmp.elementAt(2));
            }
        } catch ( Exception e ) {}
        vecTmp = data.getInputRules();
        try {
            if(!vecTmp.isEmpty()) {
                boolean[] arr = new boolean[3];
                // The returned array carries this field's trim flag at index 0 and its allow-empty
                // flag at index 1. They are copied out before the second field's call reuses the
                // array.
                arr = super.setTextInputRules( tfString1, (String)vecTmp.elementAt(0), arr);
                bTrimmed1 = arr[0];
                bAllowEmpty1 = arr[1];
                arr = super.setTextInputRules( tfString2, (String)vecTmp.elementAt(1), arr);
                bTrimmed2 = arr[0];
                bAllowEmpty2 = arr[1];
            }
        } catch ( Exception e ) {}
        vecTmp = data.getValues();
        try {
            if(!vecTmp.isEmpty()) {
                tfString1.setText((String)vecTmp.elementAt(0));
                tfString2.setText((String)vecTmp.elementAt(1));
            }
        } catch ( Exception e ) {}
        vecTmp = data.getHelp();
        super.setHelp(vecTmp);
        tfString1.setSelectionStart(0);
        tfString1.setSelectionEnd(0);
        tfString2.setSelectionStart(0);
        tfString2.setSelectionEnd(0);
    }

    public PropertyData getPropertyData() {
        String sStr1 = tfString1.getText();
        String sStr2   = tfString2.getText();
        // With trimming on, "  ab " is stored as "ab", so the stored value is STR_TOKENDELIM
        // placed between the two texts after each field's own trim rule.
        if( bTrimmed1 ) sStr1 = sStr1.trim();
        if( bTrimmed2 ) sStr2 = sStr2.trim();
        String sVal = new String(sStr1 + MorphCfgDefines.STR_TOKENDELIM +
                                 sStr2);
        pdData.UpdateValues(sVal);
        return pdData;
    }

    public void textValueChanged(TextEvent e) {
    }

    public static synchronized int getInstanceCount() {
        return InstanceCount;
    }

    /**
     * Constructors pass +1 and finalize passes -1; the static synchronized modifier serializes the
     * updates across threads.
     */
    private static synchronized void addInstanceCount(int delta) {
        InstanceCount += delta;
    }

    public void ResetProperty() {
        pdData.ClearData();
        lblString1.setText("");
        lblString2.setText("");
        tfString1.setText("");
        tfString2.setText("");
        btnRemove.setLabel("");
        // The trim and allow-empty flags are not cleared here; the next setPropertyData replaces
        // them.
        hpHelp.Reset();
    }

    protected void finalize() {
        addInstanceCount(-1);
        try {
            super.finalize();
        } catch ( Throwable e ) {}
    }

    public String IsPropertyDataValid(MyTreeNode currNode) {
        // Applies the same trimming as getPropertyData before checking. With trimming on and
        // empties not allowed, "   " is rejected as empty, and with field one trimmed, "a " and
        // "a" are rejected as equal. The first failing check's message is returned, and an empty
        // string means valid.
        String sStr1 = tfString1.getText();
        String sStr2   = tfString2.getText();
        if( bTrimmed1 ) sStr1 = sStr1.trim();
        if( bTrimmed2 ) sStr2 = sStr2.trim();
        if(sStr1.length() == 0 && !bAllowEmpty1) {
            return(new String("'" + lblString1.getText() + "'" + " " +
                              "has invalid value!"));
        }
        if(sStr2.length() == 0 && !bAllowEmpty2) {
            return(new String("'" + lblString2.getText() + "'" + " " +
                              "has invalid value!"));
        }
        if(sStr1.equals(sStr2)) {
            return(new String("'" + lblString1.getText() + "'" + " " +
                              "must be different from" + " " +
                              "'" + lblString2.getText() + "' !"));
        }
        return(new String());
    }

    public void processEvent(ActionEvent e) {
        super.processEvent(e);
    }

    class ActionEventHandler implements ActionListener {
        BButton btn;
        PTwoStrings panel;

        public ActionEventHandler(BButton b, PTwoStrings p) {
            btn = b;
            panel = p;
        }

        /**
         * Sends the Remove click to the owning panel, which passes it to
         * PropertyDialog.processEvent.
         */
        public void actionPerformed(ActionEvent e) {
            panel.processEvent(e);
        }
    }
}
