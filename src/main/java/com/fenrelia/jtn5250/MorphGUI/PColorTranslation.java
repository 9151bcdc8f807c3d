/*
 * Edits one color translation table: a table name plus one row per color attribute, each row
 * holding a translate flag, a foreground and background color (shown on a "Text" sample) and a
 * transparency flag. InitTable builds the default rows, and LayoutControls places the controls and
 * shows those defaults through InitList. setPropertyData parses the stored strings into rows, or
 * copies the defaults when there are no values, and getPropertyData writes the rows back in the
 * same format with the name first. Double-clicking a row opens ColorTableDlg and applies what it
 * returns, and IsPropertyDataValid requires a name that no other color table in the tree uses.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMultiColumnList;
import com.fenrelia.GuiCommon.BMultiColumnListListener;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.DspProperties.AttProfile;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.jtn5250.MorphUtils.MCListRecord;
import com.fenrelia.jtn5250.MorphUtils.MyMultiColumnList;
import com.fenrelia.jtn5250.OnTheFly.MorphConst;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PColorTranslation extends PropertyDialog implements
        BMultiColumnListListener, ActionListener {
    /**
     * Shared by all instances: the constructor raises it and finalize lowers it, so it counts
     * objects not yet garbage-collected.
     */
    private static int InstanceCount = 0;
    private BTextField tfTableName;
    private BMultiLineLabel lblTableName;
    private BButton btnRemove;
    public MyMultiColumnList mcList;
    /**
     * Rows being edited, in list order; doubleClick uses the list's selected row as an index into
     * this Vector, and getPropertyData serializes it.
     */
    private Vector vMCListData;
    private Vector vMCListDefaultData; //holds default colors
    /**
     * The order of these names sets the row order, both for the defaults and for parsing stored
     * values by position.
     */
    private String[] saColorAttribNames = AttProfile.attColorNames;
    /**
     * Set from the first input rule in setPropertyData; when true, the name is trimmed before
     * validation and serialization, and bAllowEmpty lets a blank name pass validation.
     */
    private boolean bTrimmed = false;
    private boolean bAllowEmpty = false;
    private BMultiLineLabel[] lblTitles;

    public PColorTranslation(int id, String sName, MorphCfgDialog parent) {
        super(id, sName, parent);
        vMCListData = new Vector();
        vMCListDefaultData = new Vector();

        InitTable();

        synchronized (PColorTranslation.class) { InstanceCount++; }
    }

    protected void InitControls() {
        tfTableName = new BTextField();
        lblTableName = new BMultiLineLabel("");
        btnRemove = new BButton();
        btnRemove.setActionCommand("Remove");
        mcList = new MyMultiColumnList(this);

        add(hpHelp);
        add(lblTableName);
        add(tfTableName);
        add(mcList);
        add(btnRemove);

        // One header label for each of the four record fields, placed over the list.
        lblTitles = new BMultiLineLabel[4];
        for (int i = 0; i < lblTitles.length; i++) {
            lblTitles[i] = new BMultiLineLabel();
            mcList.add(lblTitles[i]);
            lblTitles[i].setText(MorphCfgDefines.SA_COLORTABLETITLES[i]);
        }
    }

    public void LayoutControls() {
        setLayout(null);
        int hSpace = 10;
        int vSpace = 14;
        int helpHeight = 50;

        // The panel is 375 pixels wide, so the list fills it minus both margins, just below the
        // 50-pixel help area.
        mcList.setBounds(hSpace, helpHeight + vSpace, 375 - 2 * hSpace, 60);
        lblTableName.setBounds(hSpace, helpHeight + 2 + vSpace
                + mcList.getSize().height, 80, 20);
        tfTableName.setBounds(lblTableName.getSize().width + hSpace,
                helpHeight + 2 + vSpace + mcList.getSize().height, 120, 20);
        // The Remove button starts after the label and field widths plus nine margins: 80 + 120 +
        // 90 = 290.
        btnRemove.setBounds(tfTableName.getSize().width
                + lblTableName.getSize().width + 9 * hSpace, helpHeight + 2
                + vSpace + mcList.getSize().height, 70, 20);
        hpHelp.setBounds(hSpace, vSpace, 375 - 2 * hSpace, helpHeight);

        //set header labels for the color table
        int width = mcList.getSize().width;
        int height = 13;
        int x = 2;
        int y = 2;
        // The first column takes 2/5 of the list width and the others 1/5 each, less 2-pixel gaps;
        // for a width of 355 this gives 140, 69, 69 and 67 at x = 2, 144, 215 and 286.
        lblTitles[0].setBounds(x, y, width * 2 / 5 - 2, height + 2);
        x += lblTitles[0].getSize().width + 2;
        lblTitles[1].setBounds(x, y, width / 5 - 2, height + 2);
        x += lblTitles[1].getSize().width + 2;
        lblTitles[2].setBounds(x, y, width / 5 - 2, height + 2);
        x += lblTitles[2].getSize().width + 2;
        lblTitles[3].setBounds(x, y, width / 5 - 4, height + 2);

        // Must run after mcList.setBounds, because InitList sizes the columns from the list's
        // current width.
        InitList();
    }

    public void AddListeners() {
        mcList.addBMultiColumnListListener(this);
        btnRemove.addActionListener(this);
    }

    public static int getInstanceCount() {
        return InstanceCount;
    }

    protected void finalize() {
        synchronized (PColorTranslation.class) { InstanceCount--; }
        super.finalize();
    }

    public void setPropertyData(PropertyData data) {
        if (data == null)
            return;

        pdData.setData(data);
        Vector vecTmp = data.getLabels();
        // Label 0 is the name caption and label 1 is the button text; if label 1 is missing, the
        // exception is swallowed and the caption already set is kept.
        try {
            if (!vecTmp.isEmpty()) {
                lblTableName.setText((String) vecTmp.elementAt(0));
                btnRemove.setLabel((String) vecTmp.elementAt(1));
            }
        } catch (Exception e) {
        }
        vecTmp = data.getInputRules();
        try {
            if (!vecTmp.isEmpty()) {
                // setTextInputRules fills the flags: index 0 means trim and index 1 means allow
                // empty; the third flag is not read here.
                boolean[] arr = new boolean[3];
                arr = super.setTextInputRules(tfTableName,
                        (String) vecTmp.elementAt(0), arr);
                bTrimmed = arr[0];
                bAllowEmpty = arr[1];
            }
        } catch (Exception e) {

        }
        vecTmp = data.getValues();
        try {
            // Element 0 is the table name; each later element is "translate fore back
            // transparent", with the colors as signed int RGB values.
            if (!vecTmp.isEmpty()) {
                mcList.clear();
                vMCListData.removeAllElements();
                tfTableName.setText((String) vecTmp.elementAt(0));

                for (int i = 1; i < vecTmp.size(); i++) {
                    String sVal = new String((String) vecTmp.elementAt(i));
                    MCListRecord record = new MCListRecord(4);
                    // The fields are split from the right at the last space; for example "Yes
                    // -16777216 -1 No" gives transparent "No", back color -1 (white), fore color
                    // -16777216 (black) and translate "Yes".
                    int index = sVal.lastIndexOf(' ');
                    String s = sVal.substring(index + 1);
                    record.setFieldText(s, 3);
                    sVal = sVal.substring(0, index);
                    index = sVal.lastIndexOf(' ');
                    s = sVal.substring(index + 1);
                    Color c = new Color(Integer.parseInt(s));
                    record.setFieldBackColor(c, 2);
                    sVal = sVal.substring(0, index);
                    index = sVal.lastIndexOf(' ');
                    s = sVal.substring(index + 1);
                    c = new Color(Integer.parseInt(s));
                    record.setFieldForeColor(c, 2);
                    sVal = sVal.substring(0, index);
                    index = sVal.lastIndexOf(' ');
                    s = sVal.substring(index + 1);
                    record.setFieldText(s, 1);
                    // The attribute name comes from the value's position, not from the stored
                    // string; more values than names throws, and the catch below keeps the rows
                    // parsed so far.
                    record.setFieldText(saColorAttribNames[i - 1], 0);
                    // Column 2 always shows the literal "Text", painted in the row's colors.
                    record.setFieldText("Text", 2);

                    vMCListData.addElement(record);
                }
            } else {
                // copy default values from vMCListDefaultData 
                vMCListData = new Vector();
                // Each default row is copied field by field into new records, so edits made
                // through doubleClick do not change vMCListDefaultData.
                for (int i = 0; i < vMCListDefaultData.size(); i++) {
                    MCListRecord src = (MCListRecord) vMCListDefaultData.elementAt(i);
                    String[] fields = src.getFullText();
                    MCListRecord copy = new MCListRecord(4);
                    for (int j = 0; j < 4; j++)
                        copy.setFieldText(fields[j], j);
                    copy.setFieldForeColor(src.getFieldForeColor(2), 2);
                    copy.setFieldBackColor(src.getFieldBackColor(2), 2);
                    vMCListData.addElement(copy);
                }
            }
        } catch (Exception e) {
        }
        // Runs even after a swallowed exception, so the list shows whatever rows were built.
        mcList.setRecords(vMCListData);
        tfTableName.setSelectionStart(0);
        tfTableName.setSelectionEnd(0);

        vecTmp = data.getHelp();
        super.setHelp(vecTmp);
    }

    public PropertyData getPropertyData() {
        Vector vec = new Vector();
        // The name is serialized the same way IsPropertyDataValid checks it: trimmed only when
        // bTrimmed is set.
        String sVal = new String(tfTableName.getText());
        if (bTrimmed)
            sVal = sVal.trim();
        vec.addElement(sVal);

        for (int i = 0; i < vMCListData.size(); i++) {
            String[] names = ((MCListRecord) vMCListData.elementAt(i)).getFullText();
            Color foreColor = ((MCListRecord) vMCListData.elementAt(i)).getFieldForeColor(2);
            Color backColor = ((MCListRecord) vMCListData.elementAt(i)).getFieldBackColor(2);
            // getRGB includes the alpha bits, so opaque colors give negative numbers (black is
            // -16777216); Integer.parseInt and new Color(int) in setPropertyData read them back
            // with the same RGB.
            sVal = names[1] + " " + foreColor.getRGB() + " " + backColor.getRGB() + " " + names[3];
            vec.addElement(sVal);

        }
        pdData.UpdateValues(vec);
        return pdData;
    }

    //just cleanup the property
    public void ResetProperty() {
        // Clears the stored data and all controls but keeps the input-rule flags.
        pdData.ClearData();
        mcList.clear();
        vMCListData = null;
        vMCListData = new Vector();
        tfTableName.setText("");
        btnRemove.setLabel("");
        lblTableName.setText("");
        hpHelp.Reset();
    }

    public String IsPropertyDataValid(MyTreeNode currNode) {
        String sVal = new String(tfTableName.getText());
        if (bTrimmed)
            sVal = sVal.trim();
        // The error text names the field by its current caption.
        if ((sVal.length() == 0) && !bAllowEmpty) {
            return new String("'" + lblTableName.getText() + "'" + " " + "is not defined!");
        }

        try {
            // The color tables are the second child of the first child of the root's CHILD_GENERAL
            // node; element 0 of each table's values is its name.
            MyTreeNode nodeColorTables =
                    (MyTreeNode) ((MyTreeNode)
                    ((MyTreeNode) dlgParent.getTree().getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL)).vChilds.elementAt(0)).vChilds.elementAt(1);
            int iId1 = getPropertyID();
            for (int i = 0; i < nodeColorTables.vChilds.size(); i++) {
                int iId2 = ((MyTreeNode) nodeColorTables.vChilds.elementAt(i)).iId;
                // This panel's own node is skipped by id, so saving a table under its unchanged
                // name is not a conflict.
                if (iId2 != iId1) {
                    String str = (String) ((MyTreeNode) nodeColorTables.vChilds.elementAt(i)).getNodeData().getValues().elementAt(0);
                    if (sVal.equals(str))
                        return new String("This name is already in use!");
                }
            }
        } catch (Exception e) {
            // A tree path that cannot be followed is only printed, and validation then passes.
            System.out.println(e.toString());
        }


        // An empty string means the data is valid.
        return new String();
    }

    public void ProcessCustomColor(Color color) {
    }

    public void actionPerformed(ActionEvent e) {
        // The Remove button is handled by the shared PropertyDialog event code.
        super.processEvent(e);
    }

    private void InitTable() {
        // These four arrays run parallel to saColorAttribNames, entry i describing attribute i, so
        // each needs at least as many entries as there are names.
        Color[] caForeColors = new Color[]{Color.black, Color.white, Color.blue.darker(),
            Color.black, Color.black, Color.white, Color.red.darker(), Color.black,
            Color.red, Color.white, Color.yellow, Color.yellow, Color.red,
            Color.red, Color.yellow, Color.black, Color.cyan,
            Color.black, Color.yellow, Color.blue.darker(), Color.cyan, Color.black, Color.yellow,
            Color.black, Color.pink, Color.white, Color.blue, Color.white, Color.pink, Color.white, Color.blue, Color.black};
        Color[] caBackColors = new Color[]{SystemColor.control, Color.blue.darker(),
            SystemColor.control, SystemColor.control, SystemColor.control,
            Color.blue.darker(), SystemColor.control, SystemColor.control,
            SystemColor.control, SystemColor.control, Color.red, Color.red,
            SystemColor.control, SystemColor.control, Color.red, Color.white,
            SystemColor.control, SystemColor.control, SystemColor.control, SystemColor.control,
            SystemColor.control, SystemColor.control, SystemColor.control, SystemColor.control,
            SystemColor.control, SystemColor.control, SystemColor.control, SystemColor.control,
            SystemColor.control, SystemColor.control, SystemColor.control, SystemColor.control};
        String[] saTranslate = new String[]{"No", "Yes", "Yes",
            "Yes", "No", "Yes",
            "Yes", "No", "Yes",
            "Yes", "Yes", "Yes",
            "Yes", "Yes", "Yes",
            "No", "Yes", "Yes",
            "Yes", "Yes", "Yes",
            "Yes", "Yes", "No", "Yes",
            "Yes", "Yes", "Yes",
            "Yes", "Yes", "Yes", "No"};
        String[] saTransparent = new String[]{"Yes", "No", "Yes", "No",
            "No", "No", "Yes", "Yes", "Yes", "No", "No", "No", "Yes",
            "No", "No", "No", "Yes", "No", "Yes", "No", "Yes",
            "No", "Yes", "Yes", "Yes", "No",
            "Yes", "No", "Yes", "No", "Yes", "Yes"};

        MCListRecord record = null;
        for (int i = 0; i < saColorAttribNames.length; i++) {
            record = new MCListRecord(4);
            record.setFieldText(saColorAttribNames[i], 0);
            record.setFieldText(saTranslate[i], 1);
            record.setFieldText("Text", 2);
            record.setFieldText(saTransparent[i], 3);
            record.setFieldForeColor(caForeColors[i], 2);
            record.setFieldBackColor(caBackColors[i], 2);
            vMCListDefaultData.addElement(record);
        }
    }

    private void InitList() {
        mcList.clear();

        String[] t = MorphCfgDefines.SA_COLORTABLETITLES;
        int width = mcList.getSize().width;
        int[] w =
                {width * 2 / 5, width / 5, width / 5, width / 5 - 3};
        mcList.setHeader(t, w);
        mcList.setGrid(true);
        mcList.setAdjustable(false);
        mcList.setSorting(false);

        mcList.setRecords(vMCListDefaultData);
    }

    public void singleClick(BMultiColumnList list) {
    }

    public void doubleClick(BMultiColumnList list) {
        String str;
        Color[] colors = new Color[2];
        boolean[] state = new boolean[2];
        // Reads the selected row's colors from the sample column and turns the "Yes"/"No" text in
        // columns 1 and 3 into booleans for the dialog.
        colors[0] = mcList.getColor(mcList.getSelectedItem(), 2);
        colors[1] = mcList.getBkColor(mcList.getSelectedItem(), 2);
        str = mcList.getText(mcList.getSelectedItem(), 1);
        if (str.equals("Yes")) {
            state[0] = true;
        } else {
            state[0] = false;
        }
        str = mcList.getText(mcList.getSelectedItem(), 3);
        if (str.equals("Yes")) {
            state[1] = true;
        } else {
            state[1] = false;
        }
        ColorTableDlg dlgSettings = new ColorTableDlg(getPropertyDialogOwner().getParentFrame(), getPropertyDialogOwner(), "", state, colors);
        dlgSettings.showDialog();
        // Results are applied only when iClosingButton is 8; any other way of closing leaves the
        // row unchanged.
        if (dlgSettings.iClosingButton == 8) {
            colors = dlgSettings.getSelectedColors();
            state = dlgSettings.getSelectedSettings();
            int row = mcList.getSelectedRow();
            // The list's selected row is assumed to match the same index in vMCListData.
            MCListRecord record = (MCListRecord) vMCListData.elementAt(row);
            // When translation is turned off, only the flag becomes "No" and the row's previous
            // colors and transparency stay as they were.
            if (state[0]) {
                record.setFieldBackColor(colors[1], 2);
                record.setFieldForeColor(colors[0], 2);
                record.setFieldText("Yes", 1);
                if (state[1]) {
                    record.setFieldText("Yes", 3);
                } else {
                    record.setFieldText("No", 3);
                }
            } else {
                record.setFieldText("No", 1);
            }
            mcList.setRecord(record, row);
        }
    }

    public void enterClick(BMultiColumnList list) {
    }
}
