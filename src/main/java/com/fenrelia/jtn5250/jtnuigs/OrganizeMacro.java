/*
 * Shows a dialog for managing terminal macros. A tree holds a Personal branch with the user's own
 * macros and a Groups branch with one child per group name. The Play, Add, Edit, View, Rename,
 * Remove and Export buttons act on the selected tree node. They read and change the caller's
 * shared vectors in place. Each change to a list is written back to a per-user or per-group .MXF
 * file, and the tree is then rebuilt. sUpdatedGroup and sUpdatedMacro carry the last group and
 * caption acted on, so that fillMacrosTree can select that node again and the Remove handler can
 * tell which file to save.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.GuiCommon.BChoice;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BTreeCtrl;
import com.fenrelia.GuiCommon.BTreeCtrlAdapter;
import com.fenrelia.GuiCommon.BTreeNode;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnconfigdata.JTNMacroFileData;
import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.MyList;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

class OrganizeMacro extends BDialog implements ActionListener {

    // variables declaration
    boolean bFirst = true;
    /**
     * Ids of the node kinds, stored in BTreeNode.iId. The handlers compare against them to tell
     * whether the selection is a macro and whether its parent is the Personal branch.
     */
    protected static final int
            TID_MACROS = 0,
            TID_PERSONAL = 1,
            TID_GROUPS = 2,
            TID_GROUP = 3,
            TID_MACRO = 4;
    /**
     * Image indices for each node kind in the loaded tree image strip. Personal, Groups and each
     * group share index 1, so they draw the same icon.
     */
    protected static final int
            TIM_MACROS = 0,
            TIM_PERSONAL = 1,
            TIM_GROUPS = 1,
            TIM_GROUP = 1,
            TIM_MACRO = 2;
    /**
     * Tree rebuilt from scratch by every call to fillMacrosTree; its root is replaced each time.
     */
    protected BTreeCtrl tcMacros;
    /**
     * Parent node text and caption of the macro last acted on. fillMacrosTree matches both
     * case-insensitively to pick which node to select again, and the Remove handler uses the group
     * to choose the file to save.
     */
    String sUpdatedGroup;
    String sUpdatedMacro;
    short shCommonValue;
    Frame currFrame;
    /**
     * Keyboard window that owns the dialog; it plays the chosen macros and supplies the component
     * used to load the tree images.
     */
    JKeyboard parent;
    /**
     * vMacros holds the personal MacroInfo list. vGroups holds one MacroInfo vector per group and
     * runs parallel to vGroupName, so group i is named vGroupName[i].
     */
    Vector vMacros, vCommon, vGroups;
    Vector vGroupName, vMacroFilesList;
    JTNMacroFileData MacroFileData;
    Button cmdPlay, cmdAdd, cmdEdit, cmdView, cmdRename, cmdRemove, cmdExport, cmdImport;
    /**
     * Lookup tables passed straight on to each EditMacro dialog; the initial empty tables are
     * replaced in initializeParams.
     */
    Hashtable htOPRViewMacros, htOPRChar;
    Hashtable htOPRHostOperation = new Hashtable();
    Hashtable htOPRFunctionKeys = new Hashtable();
    Hashtable htOPRKeypadKeys = new Hashtable();
    /**
     * Set when the Add dialog is opened; saveChanges takes its own bAdd argument rather than
     * reading this field.
     */
    boolean bAdd = false;

    // CONST_MACRO_NAME_LENGTH 32
    private static final int CONST_MACRO_NAME_LENGTH = 32;
    // End of variables declaration

    // additional variables
    JApplet app;
    JTNLocales jtnlocale;
    String sUser;

    /**
     * Export is enabled when either export or import is permitted, and disabled only when both are
     * false.
     */
    boolean bExport = false;
    boolean bImport = true;
    /**
     * Lets a non-Admin user remove macros from group lists; only the first constructor sets it.
     */
    boolean bAdminPerm = false;
    // CONST_COMMON 0
    private static final short CONST_COMMON = 0;
    // End of additional variables

    OrganizeMacro(JApplet dw,
                  JKeyboard p,
                  String sTitle,
                  boolean bModal,
                  Vector vMcrs,
                  Vector vCmn,
                  Vector vGrp,
                  Vector vGrpName,
                  Hashtable htVM,
                  Hashtable htV,
                  Hashtable htHO,
                  Hashtable htFK,
                  Hashtable htKP,
                  JTNLocales j,
                  String s,
                  boolean bExp,
                  boolean bImp,
                  boolean bAdminPermissions) {
        // Takes an extra admin-permission flag and stores it before initializeParams runs, so the
        // selection handler sees it from the first selection onward.
        super(p, p, sTitle, 0, 4);

        bAdminPerm = bAdminPermissions;

        initializeParams(dw, p, sTitle, bModal,
                vMcrs, vCmn, vGrp, vGrpName, htVM, htV, htHO, htFK, htKP, j, s, bExp, bImp);
    }

    /**
     * Same as the other constructor without the admin flag, so bAdminPerm stays false and
     * group-macro removal is open only to a user named Admin.
     */
    OrganizeMacro(JApplet dw,
                  JKeyboard p,
                  String sTitle,
                  boolean bModal,
                  Vector vMcrs,
                  Vector vCmn,
                  Vector vGrp,
                  Vector vGrpName,
                  Hashtable htVM,
                  Hashtable htV,
                  Hashtable htHO,
                  Hashtable htFK,
                  Hashtable htKP,
                  JTNLocales j,
                  String s,
                  boolean bExp,
                  boolean bImp) {
        super(p, p, sTitle, 0, 4);

        initializeParams(dw, p, sTitle, bModal,
                vMcrs, vCmn, vGrp, vGrpName, htVM, htV, htHO, htFK, htKP, j, s, bExp, bImp);
    }

    /**
     * Loads both GUI resource bundles into shared static fields, always in English, then keeps the
     * caller's vectors and tables by reference. The bundles must be loaded before initComponents,
     * because fillMacrosTree reads the tree labels through GuiResources.get. Controls are built,
     * placed, wired and given their starting enabled state before showDialog makes the dialog
     * visible.
     */
    private void initializeParams(JApplet dw,
                                  JKeyboard p,
                                  String sTitle,
                                  boolean bModal,
                                  Vector vMcrs,
                                  Vector vCmn,
                                  Vector vGrp,
                                  Vector vGrpName,
                                  Hashtable htVM,
                                  Hashtable htV,
                                  Hashtable htHO,
                                  Hashtable htFK,
                                  Hashtable htKP,
                                  JTNLocales j,
                                  String s,
                                  boolean bExp,
                                  boolean bImp) {

        GuiResources.resGui = PropertyResourceBundle.getBundle(
                "com.fenrelia.Resources.MacroResources.MacroGui", Locale.ENGLISH);

        GuiCommonResources.resGuiCommon =
                PropertyResourceBundle.getBundle(
                        "com.fenrelia.Resources.CommonResources.CommonGui", Locale.ENGLISH);

        parent = p;
        app = dw;
        jtnlocale = j;
        currFrame = p;

        bExport = bExp;
        bImport = bImp;

        vMacros = vMcrs;
        vCommon = vCmn;
        vGroups = vGrp;
        vGroupName = vGrpName;
        sUser = s;
        htOPRViewMacros = htVM;
        htOPRChar = htV;
        htOPRHostOperation = htHO;
        htOPRFunctionKeys = htFK;
        htOPRKeypadKeys = htKP;
        sUpdatedGroup = "";
        sUpdatedMacro = "";

        initComponents();
        layoutComponents();
        addListeners();
        controlsEnabled();
        loadImage();
        showDialog();
    }

    /**
     * Appends, without clearing vGroups first, one new vector per source group whose entries are
     * new MacroInfo objects built from the originals, keeping the same group order.
     */
    protected void fillGroupsVector(Vector vGrp) {
        for (int iRc = 0; iRc < vGrp.size(); iRc++) {
            Vector vTemp = (Vector) vGrp.elementAt(iRc);
            Vector vTmp = new Vector();
            for (int iRet = 0; iRet < vTemp.size(); iRet++) {
                MacroInfo mi = (MacroInfo) vTemp.elementAt(iRet);
                MacroInfo mi1 = new MacroInfo(mi);
                vTmp.addElement(mi1);
            }
            vGroups.addElement(vTmp);
        }
    }

    /**
     * Adds the buttons and tree before BDialog sets up its own controls, and attaches the
     * selection listener before the first fill of the tree.
     */
    protected void initComponents() {
        // begin layout init
        cmdPlay      = new Button(JTNLocales.MACRO_EDITOR_BTN_PLAY);
        add(cmdPlay);
        cmdAdd       = new Button(JTNLocales.MACRO_EDITOR_BTN_ADD);
        add(cmdAdd);
        cmdEdit      = new Button(JTNLocales.MACRO_EDITOR_BTN_EDIT);
        add(cmdEdit);
        cmdView      = new Button(JTNLocales.MACRO_EDITOR_BTN_VIEW);
        add(cmdView);
        cmdRename    = new Button(JTNLocales.MACRO_EDITOR_BTN_RENAME);
        add(cmdRename);
        cmdRemove    = new Button(JTNLocales.MACRO_EDITOR_BTN_REMOVE);
        add(cmdRemove);
        cmdExport    = new Button(JTNLocales.MACRO_EDITOR_BTN_EXPORT);
        add(cmdExport);
        tcMacros = new BTreeCtrl();
        add(tcMacros);

        // end layout init
        // fill the tree by macros
        super.initComponents();
        tcMacros.addBTreeCtrlListener(new InnerBTreeCtrlAdapter());
        fillMacrosTree();
    }

    /**
     * Adds each group name with a short value one above its index, so the first group gets 1 and
     * the third gets 3.
     */
    public void fillComboBox(BChoice coCommon) {
        for (int iRc = 0; iRc < vGroupName.size(); iRc++) {
            String sTmp = (String) vGroupName.elementAt(iRc);
            coCommon.add(sTmp, (short) (iRc + 1));
        }
    }

    /**
     * Builds a new root with Personal and Groups children and selects the root first. A macro node
     * then takes the selection only if its parent text and caption match sUpdatedGroup and
     * sUpdatedMacro; for example, after a personal macro is renamed to "Logon" that node ends
     * selected. Any exception stops the fill and leaves a partial tree.
     */
    protected void fillMacrosTree() {
        BTreeNode nodeMacros = new BTreeNode(tcMacros, TID_MACROS, true, TIM_MACROS,
                GuiResources.get("IDS_MACROS"));
        tcMacros.setRoot (nodeMacros);
        tcMacros.select(nodeMacros);
		BTreeNode nodePersonal = new BTreeNode(tcMacros, TID_PERSONAL, true, TIM_PERSONAL,
                GuiResources.get("IDS_PERSONAL_MACROS"));
        nodeMacros.add(nodePersonal);
		BTreeNode nodeGroups = new BTreeNode(tcMacros, TID_GROUPS, true, TIM_GROUPS,
                GuiResources.get("IDS_GROUPS"));
        nodeMacros.add(nodeGroups);

        try {
            for (int iRc = 0; iRc < vMacros.size(); iRc++) {
                MacroInfo mInfo = (MacroInfo) vMacros.elementAt(iRc);
                String sMacro = mInfo.sMacroCaption;
                BTreeNode node = new BTreeNode(tcMacros, TID_MACRO, true, TIM_MACRO, sMacro);
                nodePersonal.add(node);
                if (sUpdatedGroup.equalsIgnoreCase(nodePersonal.sText) && sUpdatedMacro.equalsIgnoreCase(node.sText))
                    tcMacros.select(node);
            }

            // Loops on vGroups but takes names from vGroupName, so the two vectors must stay the
            // same length and order.
            for (int iRc = 0; iRc < vGroups.size(); iRc++) {
                String sName = (String) vGroupName.elementAt(iRc);
                BTreeNode nodeGr = new BTreeNode(tcMacros, TID_GROUP, true, TIM_GROUP, sName);
                nodeGroups.add(nodeGr);
                Vector vTemp = (Vector) vGroups.elementAt(iRc);
                for (int iRet = 0; iRet < vTemp.size(); iRet++) {
                    MacroInfo mInfo = (MacroInfo) vTemp.elementAt(iRet);
                    String sMacro = mInfo.sMacroCaption;
                    BTreeNode node = new BTreeNode(tcMacros, TID_MACRO, true, TIM_MACRO, sMacro);
                    nodeGr.add(node);
                    if (sUpdatedGroup.equalsIgnoreCase(nodeGr.sText) && sUpdatedMacro.equalsIgnoreCase(node.sText))
                        tcMacros.select(node);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Places the tree at 268 by 230 and puts a column of 80 by 24 buttons 10 pixels to its right,
     * stepping down 31 pixels, which leaves a 7-pixel gap. Export is aligned with the tree's
     * bottom edge: tree y + 230 - 24.
     */
    protected void layoutComponents() {
        super.initLayout();
        tcMacros.setBounds(
                iLeftOffset, iTopOffset, 268, 230);
        iLeftOffset += tcMacros.getSize().width + 10;
        cmdPlay.setBounds(
                iLeftOffset, iTopOffset, 80, 24);
        iTopOffset += 31;
        cmdAdd.setBounds(
                iLeftOffset, iTopOffset, 80, 24);
        iTopOffset += 31;
        cmdEdit.setBounds(
                iLeftOffset, iTopOffset, 80, 24);
        iTopOffset += 31;
        cmdView.setBounds(
                iLeftOffset, iTopOffset, 80, 24);
        iTopOffset += 31;
        cmdRename.setBounds(
                iLeftOffset, iTopOffset, 80, 24);
        iTopOffset += 31;
        cmdRemove.setBounds(
                iLeftOffset, iTopOffset, 80, 24);
        iTopOffset = tcMacros.getLocation().y +
                tcMacros.getSize().height - 24;
        cmdExport.setBounds(
                iLeftOffset, iTopOffset, 80, 24);
        iLeftOffset = tcMacros.getLocation().x;
        // Moves the offsets to 14 pixels below the tree so BDialog places its own controls there.
        // The width passed on reduces to tree width + 10 + 80 = 358.
        iTopOffset = tcMacros.getLocation().y + 14 + tcMacros.getSize().height;
        super.layoutComponents(tcMacros.getLocation().x + tcMacros.getSize().width + 10 + 80 - tcMacros.getLocation().x);
    }

    /**
     * Shows the wait cursor and closes the dialog without saving anything further; changes were
     * already written as each action ran.
     */
    protected void ok() {
        setCursor(new Cursor(Frame.WAIT_CURSOR));
        setVisible(false);
        dispose();
    }

    /**
     * Add and Rename each get their own AddRenameMacro listener, typed 3 and 4, so actionPerformed
     * never sees them. The other buttons route through this class.
     */
    protected void addListeners() {
        super.addListeners();
        cmdPlay.addActionListener(this);
        cmdAdd.addActionListener(new AddRenameMacro(this, 3));
        cmdRemove.addActionListener(this);
        cmdRename.addActionListener(new AddRenameMacro(this, 4));
        cmdEdit.addActionListener(this);
        cmdExport.addActionListener(this);
        cmdView.addActionListener(this);
    }

    /**
     * Starting state before any node is chosen: only Add is on, and Export follows the
     * export/import permissions. nodeSelected sets each button again on every selection.
     */
    private void controlsEnabled() {
        cmdPlay.setEnabled(false);
        cmdEdit.setEnabled(false);
        cmdView.setEnabled(false);
        cmdRename.setEnabled(false);
        cmdRemove.setEnabled(false);
        cmdAdd.setEnabled(true);
        if (bExport == false && bImport == false)
            cmdExport.setEnabled(false);
    }

    /**
     * Numbers each caption from 1 and pads the number to five characters from the all-space array.
     * "1." gets three spaces and "10." gets two, so captions line up for numbers of up to four
     * digits.
     */
    public void fillMacrosList(Vector vMacros, MyList lstMacro) {
        lstMacro.removeAll();
        // Fill the list
        char[] arrSpace = new char[15];
        for (int i = 0; i < 15; i++)
            arrSpace[i] = ' ';

        for (int iRc = 0; iRc < vMacros.size(); iRc++) {
            MacroInfo mInfo = (MacroInfo) vMacros.elementAt(iRc);
            String sTmp = Integer.toString(iRc + 1);
            sTmp = sTmp + ".";
            int len = 5 - sTmp.length();
            StringBuffer sb = new StringBuffer(100);
            sb = sb.append(sTmp).append(arrSpace, 2, len).append(mInfo.sMacroCaption);
            String sMacro = sb.toString();
            lstMacro.add(sMacro);
        }
    }

    /**
     * Remove saves after removeMacro returns, picking the file from the sUpdatedGroup left by
     * removeMacro. The personal list goes to Macros/Users/<user>.MXF and a group list to
     * Macros/Groups/<name>.MXF. If the selection was not a macro, sUpdatedGroup keeps its earlier
     * value; when that matches no group, nothing is saved. Sources this class does not handle go
     * to BDialog.
     */
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();

        if (source == cmdPlay)
            playMacro();
        else if (source == cmdView)
            viewMacro();
        else if (source == cmdEdit)
            editMacro();
        else if (source == cmdRemove) {
            // remove the macro from macro vector
            removeMacro();

            if (sUpdatedGroup.equalsIgnoreCase(GuiResources.get("IDS_PERSONAL_MACROS"))) {
                String sTmp = "Macros/Users/"
                        + JPSPClient.sUser
                        + ".MXF";
                saveMacro(vMacros, sTmp);
            } else {
                int iRet = vGroupName.indexOf(sUpdatedGroup);
                if (iRet != -1) {
                    String sTmp = "Macros/Groups/"
                            + (String) vGroupName.elementAt(iRet)
                            + ".MXF";
                    saveMacro((Vector) vGroups.elementAt(iRet), sTmp);
                }
            }
        } else if (source == cmdExport) {
            exportMacro();
        }
        else
            super.actionPerformed(event);
    }

    /**
     * Returns the client's static user name, which also names the personal macro file. It can
     * differ from the sUser passed to the constructor.
     */
    public String getUserName() {
        return JPSPClient.sUser;
    }

    /**
     * Edits only personal macros, since a group parent leaves vMcr null and the search is skipped.
     * The macro is found by a case-insensitive caption match. An empty sequence from the editor
     * counts as no change. Otherwise the entry at the same index is replaced and the whole
     * personal list is saved; the tree is not rebuilt because the caption is unchanged.
     */
    private void editMacro() {
        BTreeNode node = tcMacros.selected();
        Vector vMcr = new Vector();
        if (node.iId == TID_MACRO) {
            sUpdatedGroup = node.parent.sText;
            sUpdatedMacro = node.sText;

            // only personal macros can be edited
            if (sUpdatedGroup.equalsIgnoreCase(GuiResources.get("IDS_PERSONAL_MACROS")))
                vMcr = vMacros;
            else {
                vMcr = null;
            }
            // Find and Edit the macro
            if (vMcr != null) {
                for (int iRc = 0; iRc < vMcr.size(); iRc++) {
                    MacroInfo mi = (MacroInfo) vMcr.elementAt(iRc);
                    String sMacroName = mi.sMacroCaption;
                    if (sMacroName.equalsIgnoreCase(sUpdatedMacro)) {
                        String sName = JTNLocales.STR_DIALOG_TITLE2
                                + sMacroName
                                + JTNLocales.STR_DIALOG_TITLE1_1;
                        EditMacro viewMacro = new EditMacro(this, currFrame,
                                sName, true, mi.sMacroSequence,
                                htOPRViewMacros, true, htOPRChar,
                                htOPRHostOperation, htOPRFunctionKeys,
                                htOPRKeypadKeys, jtnlocale);
                        MainConstants.centerDialog(this, viewMacro);
                        String sNewMacro = viewMacro.getMacroSequence();
                        if (sNewMacro.equals("") == false) {
                            saveChanges(sNewMacro, sMacroName, false, iRc);
                            String sTmp = "Macros/Users/"
                                    + JPSPClient.sUser
                                    + ".MXF";
                            saveMacro(vMacros, sTmp);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Caps the personal list at 35 macros. At 35 or more it shows a message and returns false, so
     * the Add dialog never opens.
     */
    public boolean checkLimitation() {
        if (vMacros.size() >= 35) {
            String sTxt = JTNLocales.MSG_MAX_MACROS_IN_FILE;
            MessageBox msgBox = new MessageBox(currFrame, JTNLocales.PRODUCT_NAME,
                    true, 1, 1,
                    sTxt, jtnlocale);
            MainConstants.centerDialog(this, msgBox);
            msgBox.disposeMsgBox();

            return false;
        }
        return true;
    }

    /**
     * Returns false when sName matches any personal caption, ignoring case, or when the scan
     * throws. Group lists are not checked, so a group may hold the same name.
     */
    public boolean checkMacro(String sName) {
        try {
            // Check personal macros
            for (int iRc = 0; iRc < vMacros.size(); iRc++) {
                MacroInfo mInfo = (MacroInfo) vMacros.elementAt(iRc);
                String sTemp = mInfo.sMacroCaption;
                if (sName.equalsIgnoreCase(sTemp))
                    return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Drops a trailing ".MXF" in any case before comparing, so "Team.mxf" and "TEAM" both match a
     * listed "team" and give false.
     */
    public boolean checkMacroFile(String sFileName) {
        if (sFileName.toUpperCase().endsWith(".MXF") == true)
            sFileName = sFileName.substring(0, sFileName.length() - 4);

        for (int iRc = 0; iRc < vMacroFilesList.size(); iRc++) {
            String sTemp = (String) vMacroFilesList.elementAt(iRc);
            if (sFileName.equalsIgnoreCase(sTemp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Renames in place only when the selected macro is personal. It saves the list, points the
     * tracked group and caption at the new name, then rebuilds the tree so the renamed node is
     * selected again.
     */
    protected void renameMacro(String sCaption) {
        BTreeNode node = tcMacros.selected();
        if (node.iId == TID_MACRO) {
            sUpdatedGroup = node.parent.sText;
            sUpdatedMacro = node.sText;
            if (sUpdatedGroup.equalsIgnoreCase(GuiResources.get("IDS_PERSONAL_MACROS"))) {
                for (int iRc = 0; iRc < vMacros.size(); iRc++) {
                    MacroInfo mi = (MacroInfo) vMacros.elementAt(iRc);
                    String sMacroName = mi.sMacroCaption;
                    if (sMacroName.equalsIgnoreCase(sUpdatedMacro)) {
                        mi.sMacroCaption = sCaption;
                        vMacros.setElementAt(mi, iRc);
                        String sTmp = "Macros/Users/"
                                + JPSPClient.sUser
                                + ".MXF";
                        saveMacro(vMacros, sTmp);
                        sUpdatedGroup = GuiResources.get("IDS_PERSONAL_MACROS");
                        sUpdatedMacro = sCaption;
                        fillMacrosTree();
                        tcMacros.requestFocus();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Opens the editor with an empty sequence. A new MacroInfo is appended and saved only when the
     * editor returns a non-empty sequence. The tree is then rebuilt with the new caption under
     * Personal selected.
     */
    protected void addMacro(String sCaption) {
        String sName = JTNLocales.STR_DIALOG_TITLE2
                + sCaption
                + JTNLocales.STR_DIALOG_TITLE1_1;
        EditMacro viewMacro = new EditMacro(this, currFrame, sName,
                true, "", htOPRViewMacros,
                true, htOPRChar, htOPRHostOperation,
                htOPRFunctionKeys, htOPRKeypadKeys,
                jtnlocale);
        MainConstants.centerDialog(this, viewMacro);
        String sNewMacro = viewMacro.getMacroSequence();
        if (sNewMacro.equals("") == false) {
            saveChanges(sNewMacro, sCaption, true, -1);
            String sTmp = "Macros/Users/"
                    + JPSPClient.sUser
                    + ".MXF";
            saveMacro(vMacros, sTmp);
            sUpdatedGroup = GuiResources.get("IDS_PERSONAL_MACROS");
            sUpdatedMacro = sCaption;
            fillMacrosTree();
            tcMacros.requestFocus();
        }
    }

    // creates string for the list
    private String createString(int iRc, String sMacroCaption) {
        char[] arrSpace = new char[15];
        for (int i = 0; i < 15; i++)
            arrSpace[i] = ' ';
        String sTmp = Integer.toString(iRc + 1);
        sTmp = sTmp + ".";
        // Pad length for the index: "7." gives 3 and "12." gives 2. The spaces are copied from
        // offset 2 of the 15-space array.
        int len = 5 - sTmp.length();
        StringBuffer sb = new StringBuffer(100);
        sb = sb.append(sTmp).append(arrSpace, 2, len).append(sMacroCaption);
        return sb.toString();
    }

    /**
     * Shared listener for Add (type 3) and Rename (type 4). It asks for a name in a TextDialog
     * limited to 32 characters, then checks in order that the name is non-empty, not already a
     * personal caption, and no longer than 32, before calling addMacro or renameMacro. For a
     * rename, the current caption is prefilled; re-entering the same name, in any case, is
     * reported as a duplicate because the selected macro is itself in the list.
     */
    class AddRenameMacro implements ActionListener {
        OrganizeMacro edMacro;
        int iDialogType;
        String sText = "";

        AddRenameMacro(OrganizeMacro m, int iDlg) {
            edMacro = m;
            iDialogType = iDlg;
        }

        public void actionPerformed(ActionEvent evt) {
            String sTitle = "";

            // 4 = rename dialog
            if (iDialogType == 4) {
                BTreeNode node = tcMacros.selected();
                if (node.iId == TID_MACRO) {
                    sUpdatedGroup = node.parent.sText;
                    sUpdatedMacro = node.sText;
                    sText = sUpdatedMacro;
                    sTitle = JTNLocales.STR_DLG_TITLE_RENAME;
                }
            }
            // 3 = add dialog
            if (iDialogType == 3) {
                // The 35-macro check runs before the name dialog, so a full list never prompts for
                // a name.
                if (checkLimitation() == false)
                    return;
                bAdd = true;
                sTitle = JTNLocales.STR_DIALOG_TITLE;
            }
            TextDialog newText = new TextDialog(edMacro, currFrame, sTitle, true,
                    sText, iDialogType, CONST_MACRO_NAME_LENGTH, jtnlocale);
            MainConstants.centerDialog(edMacro, newText);
            String sRet = newText.returnValue();
            if (sRet.equals("") == false) {
                if (checkMacro(sRet) == true) {
                    if (sRet.length() > CONST_MACRO_NAME_LENGTH) {
                        String sTxt = JTNLocales.SAVE_MACRO_MSG_LONG;
                        MessageBox msgBox = new MessageBox(currFrame,
                                JTNLocales.PRODUCT_NAME,
                                true, 1,
                                1,
                                sTxt, jtnlocale);
                        MainConstants.centerDialog(edMacro, msgBox);
                        msgBox.disposeMsgBox();
                        return;
                    }
                    if (iDialogType == 3)
                        addMacro(sRet);
                    if (iDialogType == 4)
                        renameMacro(sRet);
                } else {
                    String sTxt = JTNLocales.MACRO_EDITOR_MSG_MACRO
                            + sRet
                            + JTNLocales.MACRO_EDITOR_MSG_MACRO_EXISTS;
                    MessageBox msgBox = new MessageBox(currFrame,
                            JTNLocales.PRODUCT_NAME,
                            true, 1,
                            1,
                            sTxt, jtnlocale);
                    MainConstants.centerDialog(edMacro, msgBox);
                    msgBox.disposeMsgBox();
                }
                newText.disposeTextDlg();
            }
        }
    }

    /**
     * Hands all shared vectors and the permission flags to the export dialog. Afterwards it clears
     * the tracked selection and rebuilds the tree from the vectors, so the root stays selected.
     */
    public void exportMacro() {
        ExportDialog export = new ExportDialog(this, parent, JTNLocales.STR_DLG_EXPORT_TITLE,
                true, vMacros, vCommon, vGroups, vGroupName, jtnlocale, bExport, bImport);
        sUpdatedGroup = "";
        sUpdatedMacro = "";
        fillMacrosTree();
        if (export != null) {
            export.dispose();
            export = null;
        }
    }

    /**
     * Always builds a new MacroInfo from the caption and sequence. With bAdd it appends; otherwise
     * it replaces the entry at iIndex, and an index of -1 leaves the list unchanged.
     */
    public void saveChanges(String sMacroSeq, String sName, boolean bAdd, int iIndex) {
        MacroInfo mInfo = new MacroInfo();
        mInfo.sMacroCaption = sName;
        mInfo.sMacroSequence = sMacroSeq;

        if (bAdd)
            vMacros.addElement(mInfo);
        else if (iIndex != -1)
            vMacros.setElementAt(mInfo, iIndex);
    }

    /**
     * Splits a comma-separated list of codes, trims each one, and records each code with its text
     * from htOPRViewMacros into htMacro. Every code must be a key of that table, because
     * Hashtable.put throws on a null value.
     */
    private void parseMacroString(String sMacroString, Hashtable htOPRViewMacros, Hashtable htMacro) {

        String sTmp, sCode;
        StringTokenizer stTmp = new StringTokenizer(sMacroString, ",");
        int nTokensNumber = stTmp.countTokens();
        for (int i = 0; i < nTokensNumber; i++) {
            sCode = stTmp.nextToken().trim();
            sTmp = (String) htOPRViewMacros.get(sCode);
            htMacro.put(sCode, sTmp);
        }
    }

    /**
     * Clears and refills the three vectors in place rather than replacing them, so the caller
     * holding the same references sees the new contents. vGroups receives the given inner vectors
     * themselves.
     */
    public void reloadVectors(Vector vCmn, Vector vGrp, Vector vMcrs) {
        vCommon.removeAllElements();
        for (int iRc = 0; iRc < vCmn.size(); iRc++)
            vCommon.addElement((MacroInfo) vCmn.elementAt(iRc));
        vGroups.removeAllElements();
        for (int iRc = 0; iRc < vGrp.size(); iRc++)
            vGroups.addElement((Vector) vGrp.elementAt(iRc));
        vMacros.removeAllElements();
        for (int iRc = 0; iRc < vMcrs.size(); iRc++)
            vMacros.addElement((MacroInfo) vMcrs.elementAt(iRc));
    }

    /**
     * Delegates the write to JTNMacroFileData. On failure it shows a message made from the
     * upper-cased path followed by the not-saved text, for example "MACROS/USERS/BOB.MXF" plus
     * that text.
     */
    public void saveMacro(Vector vMacros, String sMacroName) {
        boolean bSaved = JTNMacroFileData.saveMacro(vMacros, sMacroName);
        if (bSaved == false) {
            String sTxt = JTNLocales.MSG_FILE_NOT_SAVED;
            sTxt = sMacroName.toUpperCase()
                    + sTxt;
            MessageBox msgBox = new MessageBox(currFrame, JTNLocales.PRODUCT_NAME,
                    true, 1, 1,
                    sTxt, jtnlocale);
            MainConstants.centerDialog(this, msgBox);
            msgBox.disposeMsgBox();
            return;
        }
    }

    /**
     * Loads the node images from TreeItems.gif, using the keyboard window as the loading
     * component; the TIM_ constants index into these images.
     */
    public void loadImage() {
        tcMacros.loadItemImages(parent, "TreeItems.gif");
    }

    // Inner classes

    static class InnerComponentAdapter extends ComponentAdapter {
        /**
         * Dialog whose tree gets its images loaded again when the component is shown.
         */
        final OrganizeMacro owner;

        InnerComponentAdapter(OrganizeMacro ownerArg) {
            owner = ownerArg;
        }

        /**
         * Loads the images through the tree's grandparent container rather than the keyboard
         * window.
         */
        public void componentShown(ComponentEvent e) {
            owner.tcMacros.loadItemImages(owner.tcMacros.getParent().getParent(), "TreeItems.gif");
        }
    }

    /**
     * Sets every button from the kind of node just selected. All buttons start off, and Export
     * follows the permissions. Personal enables only Add. A personal macro enables every action. A
     * group macro enables Play and View, plus Remove for admin permission or a user named Admin in
     * any case. The root, Groups and group nodes leave only Export.
     */
    class InnerBTreeCtrlAdapter extends BTreeCtrlAdapter {
        public void nodeSelected(BTreeCtrl h, BTreeNode n) {
            if (h == tcMacros) {
                cmdPlay.setEnabled(false);
                cmdEdit.setEnabled(false);
                cmdView.setEnabled(false);
                cmdRename.setEnabled(false);
                cmdRemove.setEnabled(false);
                cmdAdd.setEnabled(false);
                if (bExport == false && bImport == false)
                    cmdExport.setEnabled(false);
                else
                    cmdExport.setEnabled(true);
                switch (n.iId) {
                    case TID_PERSONAL:
                        cmdAdd.setEnabled(true);
                        break;
                    case TID_MACRO:
                        BTreeNode node = tcMacros.selected();
                        if (node.parent.iId == TID_PERSONAL) {
                            cmdPlay.setEnabled(true);
                            cmdEdit.setEnabled(true);
                            cmdView.setEnabled(true);
                            cmdRename.setEnabled(true);
                            cmdRemove.setEnabled(true);
                            cmdAdd.setEnabled(true);
                        } else {
                            cmdPlay.setEnabled(true);
                            cmdView.setEnabled(true);
                            if (bAdminPerm == true || sUser.equalsIgnoreCase("Admin") == true)
                                cmdRemove.setEnabled(true);
                            else
                                cmdRemove.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
// end inner classes

    void playMacro(MyList lstMcr, Vector vMcr) {
        // Plays only when exactly one list row is selected; the row index is used as the macro's
        // position in vMcr.
        int[] vals = lstMcr.getSelectedIndexes();
        if (vals.length == 1) {
            int iCurMacro = vals[0];
            setVisible(false);
            parent.setMacrosPlayMenu(vMcr);
            parent.setPlayPopupMenu();
            parent.playCurrentMacro(vMcr, iCurMacro);
            dispose();
        }
    }

    /**
     * Finds the selected macro's index in its personal or group list by caption. It installs that
     * list as the keyboard's play menu and popup, starts playback, then disposes the dialog. An
     * unknown group leaves vMcr empty, so nothing plays and the dialog stays open.
     */
    void playMacro() {
        Vector vMcr = new Vector();
        // Determine selected node
        BTreeNode node = tcMacros.selected();

        if (node.iId == TID_MACRO) {
            sUpdatedGroup = node.parent.sText;
            sUpdatedMacro = node.sText;

            if (sUpdatedGroup.equalsIgnoreCase(GuiResources.get("IDS_PERSONAL_MACROS")))
                vMcr = vMacros;
            else {
                int iRet = vGroupName.indexOf(sUpdatedGroup);
                if (iRet != -1)
                    vMcr = (Vector) vGroups.elementAt(iRet);
            }
            // Find the macro
            int iCurMacro = -1;
            for (int iRc = 0; iRc < vMcr.size(); iRc++) {
                MacroInfo mi = (MacroInfo) vMcr.elementAt(iRc);
                String sMacroName = mi.sMacroCaption;
                if (sMacroName.equalsIgnoreCase(sUpdatedMacro)) {
                    iCurMacro = iRc;
                    break;
                }
            }
            if (iCurMacro == -1)
                return;
            parent.setMacrosPlayMenu(vMcr);
            parent.setPlayPopupMenu();
            parent.playCurrentMacro(vMcr, iCurMacro);
            dispose();
        }
    }

    /**
     * Opens EditMacro for any personal or group macro with the view title, passing false where
     * editMacro passes true. Nothing returned from the dialog is stored.
     */
    void viewMacro() {
        // determine selected node
        BTreeNode node = tcMacros.selected();
        Vector vMcr = new Vector();
        if (node.iId == TID_MACRO) {
            sUpdatedGroup = node.parent.sText;
            sUpdatedMacro = node.sText;

            if (sUpdatedGroup.equalsIgnoreCase(GuiResources.get("IDS_PERSONAL_MACROS")))
                vMcr = vMacros;
            else {
                int iRet = vGroupName.indexOf(sUpdatedGroup);
                if (iRet != -1)
                    vMcr = (Vector) vGroups.elementAt(iRet);
            }
            // Find the macro
            for (int iRc = 0; iRc < vMcr.size(); iRc++) {
                MacroInfo mi = (MacroInfo) vMcr.elementAt(iRc);
                String sMacroName = mi.sMacroCaption;
                if (sMacroName.equalsIgnoreCase(sUpdatedMacro)) {
                    String sName = JTNLocales.STR_DIALOG_TITLE1
                            + sMacroName
                            + JTNLocales.STR_DIALOG_TITLE1_1;
                    EditMacro viewMacro = new EditMacro(this, currFrame, sName,
                            true, mi.sMacroSequence, htOPRViewMacros, false,
                            htOPRChar, htOPRHostOperation, htOPRFunctionKeys,
                            htOPRKeypadKeys, jtnlocale);
                    MainConstants.centerDialog(this, viewMacro);
                    return;
                }
            }
        }
    }

    /**
     * Asks for a yes/no confirmation, where return value 1 removes the entry. sUpdatedMacro is
     * cleared so the rebuilt tree does not look for the removed name. sUpdatedGroup is kept on
     * purpose, because actionPerformed reads it next to choose which file to save.
     */
    void removeMacro() {
        BTreeNode node = tcMacros.selected();
        boolean bRemove = false;
        Vector vMcr = new Vector();
        if (node.iId == TID_MACRO) {
            sUpdatedGroup = node.parent.sText;
            sUpdatedMacro = node.sText;

            if (sUpdatedGroup.equalsIgnoreCase(GuiResources.get("IDS_PERSONAL_MACROS")))
                vMcr = vMacros;
            else {
                int iRet = vGroupName.indexOf(sUpdatedGroup);
                if (iRet != -1)
                    vMcr = (Vector) vGroups.elementAt(iRet);
            }
            // Find the macro
            for (int iRc = 0; iRc < vMcr.size(); iRc++) {
                MacroInfo mi = (MacroInfo) vMcr.elementAt(iRc);
                String sMacroName = mi.sMacroCaption;
                if (sMacroName.equalsIgnoreCase(sUpdatedMacro)) {
                    String sText = JTNLocales.MSG_RemoveMacro
                            + sMacroName
                            + JTNLocales.MSG_QUESTION_MARK;

                    // yes/no confirmation
                    MessageBox msgBox = new MessageBox(currFrame,
                            JTNLocales.PRODUCT_NAME,
                            true, 3,
                            1,
                            sText, jtnlocale);
                    MainConstants.centerDialog(this, msgBox);
                    if (msgBox.returnValue() == 1)
                        bRemove = true;
                    msgBox.disposeMsgBox();
                    if (bRemove) {
                        vMcr.removeElementAt(iRc);
                        sUpdatedMacro = "";
                        fillMacrosTree();
                        tcMacros.requestFocus();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Opens the macro-organizer help page through the parent window, which must be a JKeyboard for
     * the cast to succeed.
     */
    protected void help() {
        ((JKeyboard) getParent()).loadHelpPage("help/Conf/macorg.htm");
    }


}	// End of Organize Macro Class
