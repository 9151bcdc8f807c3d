/*
 * Shows a help area and one command button whose caption comes from the property's first label. A
 * click goes through the inner ActionEventHandler to processEvent, which hands it to
 * PropertyDialog's shared handling. The page holds no editable values, so getPropertyData returns
 * the stored data unchanged and IsPropertyDataValid always reports valid. Live instances are
 * counted the same way as the other property pages.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PCommandButtons extends PropertyDialog {
    /**
     * Raised by each constructor and lowered in finalize, so it counts objects not yet
     * garbage-collected.
     */
    private static int InstanceCount = 0;
    private BButton btnCommand;

    public PCommandButtons(int id, String sName) {
        super(id, sName);
        synchronized (PCommandButtons.class) { InstanceCount++; }
    }

    /**
     * Relies on the superclass no-argument constructor; no id, name or parent is passed.
     */
    public PCommandButtons() {
        synchronized (PCommandButtons.class) { InstanceCount++; }
    }

    public PCommandButtons(int id, String sName, MorphCfgDialog parent) {
        super(id, sName, parent);
        synchronized (PCommandButtons.class) { InstanceCount++; }
    }

    protected void AddListeners() {
        btnCommand.addActionListener(new ActionEventHandler(btnCommand, this));
    }

    public void processEvent(ActionEvent e) {
        super.processEvent(e);
    }

    protected void InitControls() {
        btnCommand = new BButton();
        btnCommand.setActionCommand("Add");

        add(hpHelp);
        add(btnCommand);
    }

    public void LayoutControls() {
        setLayout(null);
        int hSpace = 10;
        int vSpace = 14;

        // Places the button at x = 280, y = 120, below the 50-pixel help area.
        btnCommand.setBounds(4 * 7 * hSpace, 50 + 5 * vSpace, 80, 20);
        hpHelp.setBounds(hSpace, vSpace, 375 - 2 * hSpace, 50);
    }

    public static int getInstanceCount() {
        return InstanceCount;
    }

    protected void finalize() {
        synchronized (PCommandButtons.class) { InstanceCount--; }
        super.finalize();
    }

    public void setPropertyData(PropertyData data) {
        if (data == null)
            return;

        pdData.setData(data);
        Vector vecTmp = data.getLabels();
        try {
            if (!vecTmp.isEmpty())
                btnCommand.setLabel((String) vecTmp.elementAt(0));
        } catch (Exception e) {
        }

        vecTmp = data.getHelp();
        super.setHelp(vecTmp);
    }

    public PropertyData getPropertyData() {
        return pdData;
    }

    public String IsPropertyDataValid(MyTreeNode currNode) {

        // An empty string means valid.
        return new String();
    }

    //just cleanup the property
    public void ResetProperty() {
        pdData.ClearData();
        btnCommand.setLabel("");
        hpHelp.Reset();
    }

    /**
     * Forwards clicks to the owning panel; the stored button is kept but not read.
     */
    class ActionEventHandler implements ActionListener {
        BButton btn;
        PCommandButtons panel;

        public ActionEventHandler(BButton b, PCommandButtons p) {
            btn = b;
            panel = p;
        }

        public void actionPerformed(ActionEvent e) {
            panel.processEvent(e);
        }
    }
}
