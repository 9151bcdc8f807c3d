/*
 * Edits a property made of two short text values on an absolutely positioned panel. InitControls
 * creates the two fields, two labels and the Remove button; LayoutControls places them,
 * AddListeners wires the button, and setPropertyData fills in labels, input rules, values and help
 * from a PropertyData. The fields stay null until InitControls runs, so it must come before those
 * three calls. getPropertyData joins the two texts into one delimited string in the shared pdData,
 * and IsPropertyDataValid checks them. A class-wide counter tracks instances that are built and
 * not yet finalized.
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

public class PTwoSingleChars extends PropertyDialog implements TextListener {
    /**
     * Every constructor raises this and finalize lowers it, always inside a block locked on the
     * class object.
     */
    private static int		InstanceCount = 0;
    private BTextField		tfChar1;
    private BTextField		tfChar2;
    private BMultiLineLabel lblDelimeter;
    private BMultiLineLabel lblSeparator;
    private BButton			btnRemove;
    private boolean         bTrimmed1 = false;
    private boolean         bTrimmed2 = false;
    private boolean         bAllowEmpty1 = false;
    private boolean         bAllowEmpty2 = false;

    public PTwoSingleChars(int id, String sName) {
        super(id, sName);
        synchronized (PTwoSingleChars.class) { InstanceCount++; }
    }

    public PTwoSingleChars() {
        super();
        synchronized (PTwoSingleChars.class) { InstanceCount++; }
    }

    public PTwoSingleChars(int id, String sName, MorphCfgDialog parent) {
        super(id, sName, parent);
        synchronized (PTwoSingleChars.class) { InstanceCount++; }
    }

    public void AddListeners() {
        btnRemove.addActionListener(new ActionEventHandler(btnRemove, this));
    }

    public void LayoutControls() {
        setLayout(null);
        int hSpace = 10;
        int vSpace = 14;
        // All four controls share one row at y = 50 + 2*14 = 78; the Remove button sits lower, at
        // x = 280, y = 50 + 5*14 = 120.
        lblDelimeter.setBounds(hSpace, 50+2*vSpace, 100, 20);
        tfChar1.setBounds(6*hSpace, 50+2*vSpace, 40, 20);
        lblSeparator.setBounds(11*hSpace, 50+2*vSpace, 100, 20);
        tfChar2.setBounds(17*hSpace, 50+2*vSpace, 60, 20);
        hpHelp.setBounds(hSpace, vSpace, 375-2*hSpace, 50);
        btnRemove.setBounds(28*hSpace, 50+5*vSpace, 80, 20);
    }

    protected void InitControls() {
        tfChar1 = new BTextField();
        tfChar2 = new BTextField();
        lblDelimeter = new BMultiLineLabel("");
        lblSeparator = new BMultiLineLabel("");
        btnRemove = new BButton();

        // A click on this button produces an ActionEvent with the command "Remove", and
        // ActionEventHandler passes it to processEvent.
        btnRemove.setActionCommand("Remove");

        add(hpHelp);
        add(tfChar1);
        add(tfChar2);
        add(lblDelimeter);
        add(lblSeparator);
        add(btnRemove);
    }

    public void setPropertyData(PropertyData data) {
        if(data == null)
            return;
        // Each of the three blocks below has its own try, so a short or wrong-typed vector stops
        // only its own block. With just two labels, both label texts are set, elementAt(2) throws,
        // and the button label keeps its old text.
        Vector vecTmp = data.getLabels();
        pdData.setData(data);
        try {
            if(!vecTmp.isEmpty()) {
                lblDelimeter.setText((String)vecTmp.elementAt(0));
                lblSeparator.setText((String)vecTmp.elementAt(1));
                btnRemove.setLabel((String)vecTmp.elementAt(2));
            }
        } catch ( Exception e ) {}

        vecTmp = data.getInputRules();
        try {
            if(!vecTmp.isEmpty()) {
                boolean[] arr = new boolean[3];
                // Index 0 of the returned array is the trim flag and index 1 is the allow-empty
                // flag for the field just configured.
                arr = super.setTextInputRules( tfChar1, (String)vecTmp.elementAt(0), arr );
                bTrimmed1 = arr[0];
                bAllowEmpty1 = arr[1];
                arr = super.setTextInputRules( tfChar2, (String)vecTmp.elementAt(1), arr );
                bTrimmed2 = arr[0];
                bAllowEmpty2 = arr[1];
            }
        } catch ( Exception e ) {}

        vecTmp = data.getValues();
        try {
            if(!vecTmp.isEmpty()) {
                tfChar1.setText((String)vecTmp.elementAt(0));
                tfChar2.setText((String)vecTmp.elementAt(1));
            }
        } catch ( Exception e ) {}
        vecTmp = data.getHelp();
        super.setHelp(vecTmp);
        // Puts the caret at the start of each field with nothing selected, so freshly loaded text
        // does not appear highlighted.
        tfChar1.setSelectionStart(0);
        tfChar1.setSelectionEnd(0);
        tfChar2.setSelectionStart(0);
        tfChar2.setSelectionEnd(0);
    }

    public PropertyData getPropertyData() {
        // Texts are used as typed, with no trimming: "x" and "y" give "x", then STR_TOKENDELIM,
        // then "y". The object returned is this panel's own pdData.
        String sDelim = tfChar1.getText();
        String sSep   = tfChar2.getText();
        String sVal = new String(sDelim + MorphCfgDefines.STR_TOKENDELIM +
                                 sSep);
        pdData.UpdateValues(sVal);
        return pdData;
    }

    public void textValueChanged(TextEvent e) {
    }

    public static int getInstanceCount() {
        return InstanceCount;
    }

    /**
     * The trim and allow-empty flags keep their values until the next setPropertyData sets them
     * again.
     */
    public void ResetProperty() {
        pdData.ClearData();
        lblDelimeter.setText("");
        lblSeparator.setText("");
        tfChar1.setText("");
        tfChar2.setText("");
        btnRemove.setLabel("");
        hpHelp.Reset();
    }

    protected void finalize() {
        synchronized (PTwoSingleChars.class) { InstanceCount--; }
        try {
            super.finalize();
        } catch ( Throwable e ) {}
    }

    public String IsPropertyDataValid(MyTreeNode currNode) {
        // Returns the message from the first failing check, or an empty string when all pass.
        // Length is taken on the raw text, so a single space counts as a value. If both fields are
        // empty and both may be empty, the last check still fails, because "" equals "".
        if(tfChar1.getText().length() == 0 && !bAllowEmpty1) {
            return(new String("'" + lblDelimeter.getText() + "'" + " " +
                              "has invalid value!"));
        }
        if(tfChar2.getText().length() == 0 && !bAllowEmpty2) {
            return(new String("'" + lblSeparator.getText() + "'" + " " +
                              "has invalid value!"));
        }
        if(tfChar1.getText().equals(tfChar2.getText())) {
            return(new String("'" + lblDelimeter.getText() + "'" + " " +
                              "must be different from" + " " +
                              "'" + lblSeparator.getText() + "' !"));
        }
        return(new String());
    }

    public void processEvent(ActionEvent e) {
        super.processEvent(e);
    }

    class ActionEventHandler implements ActionListener {
        BButton btn;
        PTwoSingleChars panel;

        public ActionEventHandler(BButton b, PTwoSingleChars p) {
            btn = b;
            panel = p;
        }

        /**
         * Sends the Remove click to the owning panel, which hands it on to
         * PropertyDialog.processEvent.
         */
        public void actionPerformed(ActionEvent e) {
            panel.processEvent(e);
        }
    }
}
