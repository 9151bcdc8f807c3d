/*
 * Builds and edits a tree of configuration items that mirrors the sections starting with '*' in
 * three config files. The constants file and the defaults file are each read once; the working
 * file is read through the applet and is either the shared file or a per-user file. A section name
 * is '*' followed by a backslash-separated path below the root. Each entry value is looked up in
 * the constants file first and then in the working or defaults file. htTreeNodes maps each path to
 * its node and, with vecEmptyIDs, drives ID allocation, so nodes must be added and removed through
 * this class. New items, removals, selection changes and resets to defaults are mirrored into the
 * working file, which savePropertiesToFile writes out.
 */
package com.fenrelia.jtn5250.MorphData;

import com.fenrelia.GuiCommon.BTreeCtrl;
import com.fenrelia.GuiCommon.BTreeNode;
import com.fenrelia.jtn5250.MorphGUI.MorphCfgDialog;
import com.fenrelia.jtn5250.MorphGUI.PropertyDialog;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphPreview.PreviewControlExtended;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Tree control whose nodes are MyTreeNode objects; the root has ID 0 and every other node gets its
 * ID from getEmptyID when it is created.
 */
public class MorphCfgTree extends BTreeCtrl {

  final String STR_BLANK = "";
  final char CHR_SPACE = ' ';
  // dialog for manage all property dialogs and command buttons on screen
  private MorphCfgDialog dlgContainer;
  private JKeyboard mainApplication;
  // future property data for not yet initialized nodes
  private Hashtable htFuturePropertyData;
  // indexes of empty(removed) nodes
  private Vector vecEmptyIDs;
  /**
   * Passed to ConfigFile when the working file is read by URL, and set on files that are read by
   * name.
   */
  private JApplet applet;
  // hashtable reference with all property dialogs
  private Hashtable htPropertyDialogs;
  // tree node types
  public static final int NIM_ROOT = 2;
  /**
   * Icon codes stored in MyTreeNode.iImage: a node becomes NIM_NODEGROUP when it gains a child and
   * goes back to NIM_NODE when its last child is removed.
   */
  public static final int NIM_NODEGROUP = 1;
  public static final int NIM_NODE = 3;
  // tree configuration type
  private boolean bGlobalConfiguration;
  /**
   * When true, initTree does not look for the node mapped to the dialog's pressed button, and
   * buildTreeNodeTable binds no property dialogs.
   */
  private boolean bStandAlone;
  // username of this tree
  private String sUserName;
  // vector of newly created nodes indexes
  private Vector vecNewNodeIDs;
  // containers for constants config file, config file and defaults file
  private ConfigFile configFile = null;
  /**
   * Read once and kept across initTree calls; while it is null, initTree returns before building
   * anything.
   */
  private ConfigFile constFile = null;
  /**
   * Read once from Morphdefaults.cfg and null if unreadable, which disables setDefaultsForNode and
   * makes isNewNode return false.
   */
  private ConfigFile defaultFile = null;
  // hashtable with nodes in tree
  private Hashtable htTreeNodes;
  // some usefull keywords
  private final String sDIALOG = "Dialog";
  private final String sLABELS = "Labels";
  private final String sVALUES = "Values";
  private final String sMIN_VALUES = "MinValues";
  private final String sMAX_VALUES = "MaxValues";
  private final String sHELP = "Help";
  private final String sPREVIEW = "Preview";
  private final String sINPUT_RULES = "InputRules";
  /**
   * Code page passed to ConfigFile when the working file is read by URL; it comes from the main
   * frame's session parameters.
   */
  private String sCodePage = null;


  /**
   * Builds the tree for a configuration dialog: the property dialogs and the user name come from
   * the dialog, so nodes with a Dialog entry can be bound to a registered dialog. initTree(false)
   * runs last because it needs every table and flag set above.
   */
  public
  MorphCfgTree(MorphCfgDialog dlg, JApplet applet,
               boolean bGlobal, boolean standAlone) {
    bStandAlone = standAlone;
    this.applet = applet;
    htTreeNodes = new Hashtable();
    htFuturePropertyData = new Hashtable();
    htPropertyDialogs = dlg.getPropertyDialogs();
    dlgContainer = dlg;
    sUserName = dlg.getUserName();
    vecEmptyIDs = new Vector();
    vecNewNodeIDs = new Vector();
    bGlobalConfiguration = bGlobal;
    // The dialog's parent frame is cast to JKeyboard, so any other frame type throws
    // ClassCastException here.
    sCodePage = ( (JKeyboard) dlg.getParentFrame()).sessionParams.sCodePage;
    initTree(false);
  }


  /**
   * Leaves every table, file and flag unset, while the other methods expect the state that the
   * other constructors build.
   */
  public
  MorphCfgTree() {
  }


  /**
   * Builds the tree directly from the main frame with an empty dialog table, so
   * bindPropertyGUItoNode finds no dialog for any node.
   */
  public
  MorphCfgTree(JKeyboard frm, JApplet applet, boolean bGlobal,
               boolean standAlone) {
    bStandAlone = standAlone;
    this.applet = applet;
    htTreeNodes = new Hashtable();
    htFuturePropertyData = new Hashtable();
    htPropertyDialogs = new Hashtable();
    // Without edit permission the user name stays blank, which makes initTree load the shared
    // Morphconfig.cfg instead of a per-user file.
    if (frm.GUIEditPerm()) {
      sUserName = frm.getUserName();
    }
    else {
      sUserName = STR_BLANK;
    }
    vecEmptyIDs = new Vector();
    vecNewNodeIDs = new Vector();
    bGlobalConfiguration = bGlobal;
    sCodePage = frm.sessionParams.sCodePage;
    initTree(false);
  }


  /**
   * Reads a config file by name; any failure while constructing it comes back as null, so callers
   * test for null instead of catching.
   */
  private ConfigFile
      readConfigFile(String sFileName) {
    try {
      return new ConfigFile(sFileName);
    }
    catch (Exception e) {
      return null;
    }
  }


  /**
   * Reads a config file through the applet using the session code page; returns null on any
   * failure.
   */
  private ConfigFile
      readConfigFileFromURL(String sFileName) {
    try {
      return new ConfigFile(applet, sFileName, sCodePage);
    }
    catch (Exception e) {
      return null;
    }
  }


  /**
   * Clears all node tables and ID lists, loads the config files it needs and rebuilds the tree
   * from scratch. With bDefaults the working file is replaced by a fresh read of the defaults
   * file, but it takes the name of the previous working file.
   */
  public void
      initTree(boolean bDefaults) {
    MyTreeNode node = null;
    htFuturePropertyData.clear();
    htTreeNodes.clear();
    vecEmptyIDs.removeAllElements();
    vecNewNodeIDs.removeAllElements();
    String sFileName = "Morphdefaults.cfg";
    // The defaults file is loaded only on the first call; a failure is printed and the build goes
    // on without it.
    if (defaultFile == null) {
      defaultFile = readConfigFile(sFileName);
      if (defaultFile == null) {
        System.out.println("Unable to read a configuration file!\n" +
                           "Load aborted.: " +
                           "Morphdefaults.cfg");
      }
      else {
        defaultFile.setApplet(applet);
      }
    }
    if (bDefaults) {
      String sTmp;
      try {
        // On a first call configFile is still null, so this throws and '.cfg' is used as the name.
        sTmp = configFile.getFileName();
      }
      catch (Exception e) {
        sTmp = ".cfg";
      }
      configFile = null;
      configFile = readConfigFile(sFileName);
      if (configFile == null) {
        System.out.println("Unable to read a configuration file!\n" +
                           "Load aborted.: " +
                           "Morphdefaults.cfg");
        return;
      }
      configFile.setName(sTmp);
      configFile.setApplet(applet);
    }
    else {
      // The constants file is also read only once; without it nothing below can be built, so the
      // method returns early.
      if (constFile == null) {
        sFileName = "Morphconst.cfg";
        constFile = readConfigFile(sFileName);
        if (constFile == null) {
          return;
        }
      }
      // A global configuration always edits the shared Morphconfig.cfg.
      if (bGlobalConfiguration) {
        configFile = readConfigFileFromURL("Morphconfig.cfg");
        if (configFile == null) {
          System.out.println("Unable to read a configuration file!\n" +
                             "Load aborted.: " +
                             "Morphconfig.cfg");
          return;
        }
      }
      else {
        if (STR_BLANK.equals(sUserName)) {
          configFile = readConfigFileFromURL("Morphconfig.cfg");
          if (configFile == null) {
            System.out.println("Unable to read a configuration file!\n" +
                               "Load aborted.: " +
                               "Morphconfig.cfg");
            return;
          }
        }
        else {
          // The user's own file is tried first, with the shared file as fallback. In both cases
          // the loaded file's name is then set to the user path.
          configFile = readConfigFileFromURL("Morphcfg/Users/" + sUserName + ".cfg");
          if (configFile == null) {
            configFile = readConfigFileFromURL("Morphconfig.cfg");
            if (configFile == null) {
              System.out.println("Unable to read a configuration file!\n" +
                                 "Load aborted.: " +
                                 "Morphconfig.cfg");
              return;
            }
          }
          configFile.setName("Morphcfg/Users/" + sUserName + ".cfg");
        }
      }
    }
    // Any failure while building leaves the tree as far as it got; the error is printed.
    try {
      // The root is named by the constants file's 'Root Name' section. It is registered before
      // buildTree, so the table already holds one entry and the first created node gets ID 1.
      String sNodeName = constFile.getStringValue("Root Name", "Value");
      MyTreeNode nodeRoot = new MyTreeNode(this, 0, true, NIM_ROOT, sNodeName);
      setRoot(nodeRoot);
      htTreeNodes.put(sNodeName, nodeRoot);
      setNodeData(sNodeName, nodeRoot, configFile);
      buildTree();
      // In a dialog, the top-level node whose text matches the pressed button is opened and
      // selected; otherwise only the root is opened and selected.
      if (!bStandAlone) {
        node = getNodeMappedToButton(dlgContainer.getPressedButtonName());
      }
      if (node != null) {
        getRoot().blOpened = true;
        node.blOpened = true;
        select(node);
        redraw();
      }
      else {
        getRoot().blOpened = true;
        select(getRoot());
      }
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }


  /**
   * Creates every node first, then attaches each one to its parent in section order: constants
   * file sections first, then working file sections that are not in the constants file. A parent
   * must exist as a section, but it may come later in the file than its child.
   */
  protected void
      buildTree() {
    MyTreeNode nodeParent = null;
    MyTreeNode node = null;
    String parentPath = null;
    String sNodePath = null;
    Vector vNodePaths1 = constFile.getSectionNames();
    Vector vNodePaths2 = configFile.getSectionNames();
    char cNodeMarker = '*';
    int size = 0;
    try {
      buildTreeNodeTable();
      size = vNodePaths1.size();
      for (int i = 0; i < size; i++) {
        sNodePath = (String) vNodePaths1.elementAt(i);
        // Only sections starting with '*' are tree nodes; the marker is stripped to give the path
        // used as the table key.
        if (sNodePath.startsWith( (new Character(cNodeMarker)).toString())) {
          sNodePath = sNodePath.substring(1);
          node = (MyTreeNode) htTreeNodes.get(sNodePath);
          if (node != null) {
            parentPath = extractParentrNodePath(sNodePath);
            // A path without a backslash is top level and is attached to the root; the root's own
            // section is skipped so the root is not added under itself.
            if (parentPath == null) {
              if (!sNodePath.equals(getRoot().sText)) {
                getRoot().add(node);
              }
            }
            else {
              // If no node exists for the parent path, this dereference throws and the catch below
              // ends attaching for all remaining sections.
              nodeParent = (MyTreeNode) htTreeNodes.get(parentPath);
              nodeParent.add(node);
              nodeParent.iImage = NIM_NODEGROUP;
            }
          }
        }
      }
      size = vNodePaths2.size();
      for (int i = 0; i < size; i++) {
        sNodePath = (String) vNodePaths2.elementAt(i);
        // Sections present in both files were already handled by the first loop, so each path is
        // attached once.
        if (!vNodePaths1.contains(sNodePath)) {
          if (sNodePath.startsWith( (new Character(cNodeMarker)).toString())) {
            sNodePath = sNodePath.substring(1);
            node = (MyTreeNode) htTreeNodes.get(sNodePath);
            if (node != null) {
              parentPath = extractParentrNodePath(sNodePath);
              if (parentPath == null) {
                if (!sNodePath.equals(getRoot().sText)) {
                  getRoot().add(node);
                }
              }
              else {
                nodeParent = (MyTreeNode) htTreeNodes.get(parentPath);
                nodeParent.add(node);
                nodeParent.iImage = NIM_NODEGROUP;
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
  }


  /**
   * Collects the unique starred paths from both files and creates a node, with its data, for each
   * path not yet in htTreeNodes; the root's path already is. Outside standalone mode, a node bound
   * to a registered dialog also gets the template data used for its new items.
   */
  private void
      buildTreeNodeTable() {
    Hashtable htTmpPaths = new Hashtable();
    Vector vSectionNames1 = constFile.getSectionNames();
    Vector vSectionNames2 = configFile.getSectionNames();
    try {
      for (int i = 0, count1 = vSectionNames1.size(); i < count1; i++) {
        String sNodePath = (String) vSectionNames1.elementAt(i);
        // charAt(0) throws on an empty section name; the outer catch then stops collecting, but
        // the paths gathered so far are still turned into nodes below.
        if (sNodePath.charAt(0) == '*') {
          try {
            sNodePath = sNodePath.substring(1);
          }
          catch (Exception e) {
            continue;
          }
          htTmpPaths.put(new Integer(htTmpPaths.size()), sNodePath);
        }
      }
      for (int n = 0, count2 = vSectionNames2.size(); n < count2; n++) {
        String sNodePath = (String) vSectionNames2.elementAt(n);
        if (sNodePath.charAt(0) == '*') {
          try {
            sNodePath = sNodePath.substring(1);
          }
          catch (Exception e) {
            continue;
          }
          // contains checks the stored paths, not the Integer keys, so a path present in both
          // files is kept once.
          if (! (htTmpPaths.contains(sNodePath))) {
            htTmpPaths.put(new Integer(htTmpPaths.size()), sNodePath);
          }
        }
      }
    }
    catch (Exception e) {
      System.out.println(e.toString());
    }
    // Hashtable enumeration does not follow insertion order, so the order in which paths receive
    // node IDs is unspecified.
    for (Enumeration e = htTmpPaths.elements(); e.hasMoreElements(); ) {
      String sNodePath = (String) e.nextElement();
      if (htTreeNodes.get(sNodePath) == null) {
        MyTreeNode newNode = createNode(sNodePath);
        if (newNode != null) {
          htTreeNodes.put(sNodePath, newNode);
          setNodeData(sNodePath, newNode, configFile);
          if (!bStandAlone) {
            if (bindPropertyGUItoNode(sNodePath, newNode, configFile)) {
              addFuturePropertyDataToTable(sNodePath, newNode);
            }
          }
        }
      }
    }
  }


  // path of the parent node, or null for a top level path
  private String
      extractParentrNodePath(String sPath) {
    if (sPath == null) {
      return null;
    }
    try {
      // Example: 'A\B\C' gives 'A\B'. For 'A', lastIndexOf returns -1, substring throws, and the
      // null result marks a top-level path.
      int iPos = sPath.lastIndexOf("\\");
      String sFatherPath = sPath.substring(0, iPos);
      return sFatherPath;
    }
    catch (Exception e) {
      return null;
    }
  }


  private String
      getNodeNameFromPath(String sPath) {
    if (sPath == null) {
      return null;
    }
    try {
      // Example: 'A\B\C' gives 'C'. A path without a backslash gives itself, because -1 + 1 is 0.
      int iPos = sPath.lastIndexOf("\\");
      String sNodeName = sPath.substring(iPos + 1);
      return sNodeName;
    }
    catch (Exception e) {
      return null;
    }
  }


  /**
   * Only the last path segment becomes the node text. Callers must register the node in
   * htTreeNodes afterwards, or the next call gets the same size-based ID again.
   */
  private MyTreeNode
      createNode(String sNodePath) {
    String sNodeName = getNodeNameFromPath(sNodePath);
    if (sNodeName != null) {
      int iNodeID = getEmptyID();
      MyTreeNode newNode = new MyTreeNode(this, iNodeID, false, NIM_NODE,
                                          sNodeName);
      return newNode;
    }
    return null;
  }


  /**
   * Reads the node's Dialog entry, from the constants file first. Returns true only when a dialog
   * is registered under that name, and only then stores the name on the node.
   */
  private boolean
      bindPropertyGUItoNode(String sPath, MyTreeNode newNode, ConfigFile cfgFile) {
    String sNodePath = "*" + sPath;
    String sClassName = constFile.getStringValue(sNodePath, sDIALOG);
    if (sClassName == null) {
      sClassName = cfgFile.getStringValue(sNodePath, sDIALOG);
    }
    if (sClassName != null) {
      try {
        PropertyDialog pdProperty = (PropertyDialog) htPropertyDialogs.get(
            sClassName);
        if (pdProperty == null) {
          return false;
        }
        newNode.setPropertyGUI(sClassName);
        return true;
      }
      catch (Exception e) {
        return false;
      }
    }
    return false;
  }


  /**
   * Each of the seven entries comes from the constants file if present, else from cfgFile, else
   * blank, so constants always override working or default values. The assembled data also sets up
   * the node's preview control before it is stored on the node.
   */
  private void
      setNodeData(String sPath, MyTreeNode node, ConfigFile cfgFile) {
    String sNodePath = "*" + sPath;
    String sLabels = constFile.getStringValue(sNodePath, sLABELS);
    if (sLabels == null) {
      sLabels = cfgFile.getStringValue(sNodePath, sLABELS);
    }
    if (sLabels == null) {
      sLabels = STR_BLANK;
    }
    String sValues = constFile.getStringValue(sNodePath, sVALUES);
    if (sValues == null) {
      sValues = cfgFile.getStringValue(sNodePath, sVALUES);
    }
    if (sValues == null) {
      sValues = STR_BLANK;
    }
    String sMaxValues = constFile.getStringValue(sNodePath, sMAX_VALUES);
    if (sMaxValues == null) {
      sMaxValues = cfgFile.getStringValue(sNodePath, sMAX_VALUES);
    }
    if (sMaxValues == null) {
      sMaxValues = STR_BLANK;
    }
    String sMinValues = constFile.getStringValue(sNodePath, sMIN_VALUES);
    if (sMinValues == null) {
      sMinValues = cfgFile.getStringValue(sNodePath, sMIN_VALUES);
    }
    if (sMinValues == null) {
      sMinValues = STR_BLANK;
    }
    String sHelp = constFile.getStringValue(sNodePath, sHELP);
    if (sHelp == null) {
      sHelp = cfgFile.getStringValue(sNodePath, sHELP);
    }
    if (sHelp == null) {
      sHelp = STR_BLANK;
    }
    String sInputRules = constFile.getStringValue(sNodePath, sINPUT_RULES);
    if (sInputRules == null) {
      sInputRules = cfgFile.getStringValue(sNodePath, sINPUT_RULES);
    }
    if (sInputRules == null) {
      sInputRules = STR_BLANK;
    }
    String sPreview = constFile.getStringValue(sNodePath, sPREVIEW);
    if (sPreview == null) {
      sPreview = cfgFile.getStringValue(sNodePath, sPREVIEW);
    }
    if (sPreview == null) {
      sPreview = STR_BLANK;
    }
    PropertyData pd = new PropertyData(sLabels, sValues, sMinValues, sMaxValues,
                                       sHelp, sInputRules, sPreview);
    initPreviews(pd);
    node.InitNodeData(pd);
  }


  // stores the template data used for new items added under this node
  private void
      addFuturePropertyDataToTable(String sPath, MyTreeNode DataNode) {
    // The node's first value names a dialog. Template entries come only from the constants file
    // section '<dialog>*<path>'; for example, dialog 'Btn' and path 'Keys' give section
    // 'Btn*Keys'.
    String sNodePath = "*" + sPath;
    Vector vec = DataNode.getNodeData().getValues();
    if (vec.isEmpty()) {
      return;
    }
    String sClassName;
    try {
      sClassName = (String) vec.elementAt(0);
      if (htPropertyDialogs.get(sClassName) == null) {
        return;
      }
    }
    catch (Exception e) {
      return;
    }
    String sLabels = constFile.getStringValue(sClassName + sNodePath, sLABELS);
    if (sLabels == null) {
      sLabels = STR_BLANK;
    }
    String sValues = constFile.getStringValue(sClassName + sNodePath, sVALUES);
    if (sValues == null) {
      sValues = STR_BLANK;
    }
    String sMaxValues = constFile.getStringValue(sClassName + sNodePath,
                                                 sMAX_VALUES);
    if (sMaxValues == null) {
      sMaxValues = STR_BLANK;
    }
    String sMinValues = constFile.getStringValue(sClassName + sNodePath,
                                                 sMIN_VALUES);
    if (sMinValues == null) {
      sMinValues = STR_BLANK;
    }
    String sHelp = constFile.getStringValue(sClassName + sNodePath, sHELP);
    if (sHelp == null) {
      sHelp = STR_BLANK;
    }
    String sInputRules = constFile.getStringValue(sClassName + sNodePath,
        sINPUT_RULES);
    if (sInputRules == null) {
      sInputRules = STR_BLANK;
    }
    String sPreview = constFile.getStringValue(sClassName + sNodePath, sPREVIEW);
    if (sPreview == null) {
      sPreview = STR_BLANK;
    }
    PropertyData data = new PropertyData(sLabels, sValues, sMinValues, sMaxValues,
                                         sHelp, sInputRules, sPreview);
    // Keyed by the node's ID; addNewNodeToCurrentNode fetches the template with the same key to
    // fill each new child.
    htFuturePropertyData.put(new Integer(DataNode.iId), data);
  }


  /**
   * Init property GUI preview
   * @param pdata PropertyData
   */
  private void
      initPreviews(PropertyData pdata) {
    Font font = null;
    if (pdata == null) {
      return;
    }
    else if (pdata.getPreview().isEmpty()) {
      return;
    }
    try {
      // Preview element 0 names a control in PropertyDialog's shared table and element 1 names the
      // parameter to set. A missing element, unknown control or unparsable number throws and is
      // swallowed below, leaving the control unchanged.
      PreviewControl pc = (PreviewControl)PropertyDialog.getPreviewControlsTable().get((String)pdata.getPreview().elementAt(0));
      String sParamName = (String)pdata.getPreview().elementAt(1);
      if (sParamName.equals("TextFont")){
        // Values hold the font name, style and size. The first space in the name is removed, so
        // 'Courier New' becomes 'CourierNew'. A style other than the four listed leaves font null,
        // and nothing is set.
        String sName = (String)pdata.getValues().elementAt(0);                // Font name
          if (sName.indexOf(' ')>0)
            sName = sName.substring(0,sName.indexOf(' ')) + sName.substring(sName.indexOf(' ')+1);
        String sStyle = (String)pdata.getValues().elementAt(1);               // Font style
        int iSize = Integer.parseInt((String)pdata.getValues().elementAt(2)); // Font size
        if (sStyle.equals("Bold"))
          font = new Font(sName, Font.BOLD, iSize);
        else if (sStyle.equals("Bold Italic"))
          font = new Font(sName, Font.BOLD|Font.ITALIC, iSize);
        else if (sStyle.equals("Italic"))
          font = new Font(sName, Font.ITALIC, iSize);
        else if (sStyle.equals("Plain"))
          font = new Font(sName, Font.PLAIN, iSize);
        if (font != null) pc.setFont(font);
      }
      else if (sParamName.equals("Style")){
        // Style presets apply only to extended preview controls; other controls are left
        // unchanged.
        if (pc instanceof PreviewControlExtended){
          Vector vecTmp = pdata.getValues();
          String sParam = (String)(vecTmp.elementAt(0));
          if (sParam.equals("Button")){
            ButtonStyle bs = new ButtonStyle();
            String sStyle = (String)vecTmp.elementAt(1);
            // Any button style other than Flat falls back to 3D.
            if (sStyle.equals("Flat"))
              bs.setStyle(ButtonStyle.BUTTON_STYLE_FLAT);
            else if (sStyle.equals("3D"))
              bs.setStyle(ButtonStyle.BUTTON_STYLE_3D);
            else bs.setStyle(ButtonStyle.BUTTON_STYLE_3D);
            ( (PreviewControlExtended) pc).setStyle(bs);
          }
          else if (sParam.equals("Hyperlink")){
            HyperlinkStyle hs = new HyperlinkStyle();
            // For hyperlinks the values are kind, text style, highlight style and a decimal RGB
            // colour; unrecognised style names map to the DEFAULT constants.
            Color color = new Color(Integer.parseInt((String)vecTmp.elementAt(3)));
            int textStyle;
            int highlightStyle;
            if (((String)(vecTmp.elementAt(1))).equals("Raised"))
              textStyle = HyperlinkStyle.TEXT_STYLE_RAISED;
            else if (((String)(vecTmp.elementAt(1))).equals("Inserted"))
              textStyle = HyperlinkStyle.TEXT_STYLE_INSERTED;
            else if (((String)(vecTmp.elementAt(1))).equals("Flat"))
              textStyle = HyperlinkStyle.TEXT_STYLE_FLAT;
            else textStyle = HyperlinkStyle.TEXT_STYLE_DEFAULT;
            if(((String)(vecTmp.elementAt(2))).equals("Raised"))
              highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_RAISED;
            else if (((String)(vecTmp.elementAt(2))).equals("Inserted"))
              highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_INSERTED;
            else if (((String)(vecTmp.elementAt(2))).equals("Flat"))
              highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_FLAT;
            else highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_DEFAULT;
            hs.setStyle(textStyle,highlightStyle,color);
            ((PreviewControlExtended)pc).setStyle(hs);
          }
        }
      }
      else {
        // Any other parameter takes a colour given as a decimal RGB integer; for example,
        // '16711680' is 0xFF0000, pure red.
        int iColor = Integer.parseInt((String)pdata.getValues().elementAt(0));
        pc.setColor(sParamName,new Color(iColor));
      }
    }
    catch (Exception ex) {
      return;
    }
  }


  public MyTreeNode
      getRoot() {
    return (MyTreeNode) root;
  }


  /**
   * Adds an item under the given node from the template stored by addFuturePropertyDataToTable. It
   * is named '<parent text>: Item <n>' with the lowest free n, written to the working file and
   * selected. Nothing happens when the node has no values, its first value is not a registered
   * dialog, or it has no template.
   */
  public void addNewNodeToCurrentNode(MyTreeNode root) {
    PropertyDialog pdProperty = null;
    String sClassName = STR_BLANK;
    // The limit of 25 counts all children of the node, not only the items added here.
    if ((root.vChilds != null) && (root.vChilds.size() == 25)) {
      Toolkit.getDefaultToolkit().beep();
      dlgContainer.showMessage("The allowed max number of new items is 25","Error");
      return;
    }
    try {
      if (root.getNodeData().getValues().isEmpty()) {
        return;
      }
      sClassName = (String) root.getNodeData().getValues().elementAt(0);
      pdProperty = (PropertyDialog) htPropertyDialogs.get(sClassName);
      if (pdProperty == null) {
        return;
      }
      PropertyData data = (PropertyData)htFuturePropertyData.get(new Integer(
          root.iId));
      if (data != null) {
        int index = getMinItemIndex(root);
        // Example: under 'Keys' with items 1, 2 and 4, the new name is 'Keys: Item 3'.
        String sItemName = new String(root.sText + ": " +
                            "Item" + " " + index);
        // The node ID is separate from the item number and comes from getEmptyID. It is recorded
        // as a new node and handed to the dialog.
        index = getEmptyID();
        vecNewNodeIDs.addElement(new Integer(index));
        pdProperty.setPropertyID(index);
        MyTreeNode nodeTmp = new MyTreeNode(this, index,
                                         false, NIM_NODE, sItemName);
        nodeTmp.setNodeData(data);
        nodeTmp.setPropertyGUI(sClassName);
        root.add(nodeTmp);
        htTreeNodes.put(getNodePath(nodeTmp), nodeTmp);
        root.iImage = NIM_NODEGROUP;
        // Sorting swaps contents between node objects instead of moving them, so the new item is
        // looked up again by ID before it is written and selected.
        sortNodesByName(root);
        nodeTmp = getChildByID(root, index);
        addNodeDiscriptionToFile(nodeTmp);
        pdProperty.setTitle(sItemName);
        root.blOpened = true;
        select(nodeTmp);
        redraw();
      }
    }
    catch (Exception e) {
      pdProperty = null;
      return;
    }
  }


  // lowest free item number among the children, -1 on error
  private int
      getMinItemIndex(MyTreeNode root) {
    int size, n;
    try {
      if (root.vChilds == null) {
        return 1;
      }
      size = root.vChilds.size();
      if (size == 0) {
        // first child item
        return 1;
      }
      // Item numbers are read after the last space of each child's text, so the children must be
      // in ascending number order, as sortNodesByName keeps them.
      MyTreeNode node = (MyTreeNode) root.vChilds.elementAt(0);
      n = node.sText.lastIndexOf(CHR_SPACE);
      String sNum1 = node.sText.substring(n + 1);
      int num1 = Integer.parseInt(sNum1);
      // first element wasn't deleted
      if (num1 > 1) {
        return 1;
      }
      // look for a gap in the item numbers
      for (int i = 0; i < size - 1; i++) {
        node = (MyTreeNode) root.vChilds.elementAt(i);
        n = node.sText.lastIndexOf(CHR_SPACE);
        sNum1 = node.sText.substring(n + 1);
        node = (MyTreeNode) root.vChilds.elementAt(i + 1);
        n = node.sText.lastIndexOf(CHR_SPACE);
        String sNum2 = node.sText.substring(n + 1);
        num1 = Integer.parseInt(sNum1);
        int num2 = Integer.parseInt(sNum2);
        // Example: 'Item 1', 'Item 2', 'Item 4' returns 1 + 1 at the 2-to-4 step, which is 3.
        if (num2 - num1 > 1) {
          return num1 + 1;
        }
      }
    }
    catch (Exception e) {
      // A child text that does not end in a number makes parseInt throw, and the result is -1.
      return -1;
    }
    // No gap was found, so the next number follows the last child; for example, items 1 and 2 give
    // 2 + 1 = 3.
    return size + 1;
  }


  /**
   * Freed IDs are reused oldest first. Otherwise the current table size is used; for example, five
   * registered nodes with none freed give 5.
   */
  private int
      getEmptyID() {
    if (vecEmptyIDs.isEmpty()) {
      return htTreeNodes.size();
    }
    int id = ( (Integer) vecEmptyIDs.elementAt(0)).intValue();
    vecEmptyIDs.removeElementAt(0);
    return id;
  }


  /**
   * Bubble sort over the direct children that orders names by length first and then lexically, so
   * 'Item 9' comes before 'Item 10' even though plain string order would reverse them. Stops after
   * a pass with no swaps; vChilds must be non-null.
   */
  private void
      sortNodesByName(MyTreeNode root) {
    int size, n;
    boolean swaps = false;
    if (root == null) {
      return;
    }
    size = root.vChilds.size();
    if ( (size == 0) || (size == 1)) {
      return;
    }
    for (n = size - 1; n > 0; n--) {
      for (int i = 0; i < n; i++) {
        String sName1 = ( (MyTreeNode) root.vChilds.elementAt(i)).sText;
        String sName2 = ( (MyTreeNode) root.vChilds.elementAt(i + 1)).sText;
        // Names of equal length compare lexically; a longer first name always moves back, and a
        // shorter one never does.
        if ( (sName1.compareTo(sName2) > 0) && (sName1.length() == sName2.length())) {
          swapNodes( (MyTreeNode) root.vChilds.elementAt(i),
                    (MyTreeNode) root.vChilds.elementAt(i + 1));
          swaps = true;
        }
        else if (sName1.length() > sName2.length()) {
          swapNodes( (MyTreeNode) root.vChilds.elementAt(i),
                    (MyTreeNode) root.vChilds.elementAt(i + 1));
          swaps = true;
        }
      }
      if (!swaps) {
        return;
      }
      else {
        swaps = false;
      }
    }
  }


  /**
   * Searches direct children only and returns null when none has the ID.
   */
  private MyTreeNode
      getChildByID(MyTreeNode root, int id) {
    if ( (root == null) || (root.vChilds == null)) {
      return null;
    }
    int size = root.vChilds.size();
    for (int i = 0; i < size; i++) {
      if ( ( (MyTreeNode) root.vChilds.elementAt(i)).iId == id) {
        return ( (MyTreeNode) root.vChilds.elementAt(i));
      }
    }
    return null;
  }


  /**
   * Detaches a non-root node, frees its ID for reuse and drops its section from the working file;
   * the root is ignored. The path lookups run before the detach because getNodePath needs the
   * parent links.
   */
  public void
      removeNode(MyTreeNode node) {
    if (node.parent != null) {
      vecEmptyIDs.addElement(new Integer(node.iId));
      vecNewNodeIDs.removeElement(new Integer(node.iId));
      MyTreeNode nodeParent = (MyTreeNode) node.parent;
      htTreeNodes.remove(getNodePath(node));
      removeNodeDiscriptionFromFile(node);
      nodeParent.remove(node);
      // The parent's icon reverts to a plain node once its last child is gone.
      if ( (nodeParent.vChilds == null) || (nodeParent.vChilds.isEmpty())) {
        nodeParent.iImage = NIM_NODE;
      }
    }
  }


  public int getTreeSize() {
    return htTreeNodes.size();
  }


  /**
   * Exchanges the ID, text and data of two nodes while each keeps its position, children and
   * property dialog name. Node 1's data is captured in a new PropertyData before it is
   * overwritten.
   */
  private void
      swapNodes(MyTreeNode node1, MyTreeNode node2) {
    int iIdTmp;
    iIdTmp = node1.iId;
    node1.iId = node2.iId;
    node2.iId = iIdTmp;
    String sNameTmp = node1.sText;
    node1.sText = node2.sText;
    node2.sText = sNameTmp;
    PropertyData pdData = new PropertyData(node1.getNodeData());
    node1.setNodeData(node2.getNodeData());
    node2.setNodeData(pdData);
  }


  /**
   * True for a node whose section is in neither the defaults file nor the constants file, so it
   * exists only in the working file. Always false when the defaults file could not be read.
   */
  public boolean
  isNewNode(MyTreeNode node) {
    String sNodePath = getNodePath(node);
    if ( (defaultFile != null) &&
        !defaultFile.sectionExist("*" + sNodePath) &&
        !constFile.sectionExist("*" + sNodePath)) {
      return true;
    }
    return false;
  }


  /**
   * The root triggers a full rebuild from the defaults file. Any other node loses all its
   * children, which are then recreated from the constants and defaults files.
   */
  public void
  setDefaultsForNode(MyTreeNode node) {
    String sFileName;
    if (defaultFile == null) {
      sFileName = "Morphdefaults.cfg";
      System.out.println("Unable to read a configuration file!\n" +
                         "Load aborted.: " +
                         sFileName);
      return;
    }
    if (node == root) {
      initTree(true);
      return;
    }

    if (node.vChilds != null) {
      // Children are removed from the last index down, because each removal shifts the later ones.
      for (int i = node.vChilds.size() - 1; i >= 0; i--) {
        removeSubTree( (MyTreeNode) node.vChilds.elementAt(i));
      }
    }
    updateSubTreeToDefaultsRecurrently(node);
    redraw();
  }


  /**
   * Recreates the node's children depth first from the sub-sections that the constants file
   * reports for the node's section. Each returned name carries the '*' marker, which substring
   * strips.
   */
  private void
  updateSubTreeToDefaultsRecurrently(MyTreeNode node) {
    Vector vNames = constFile.getSubSectionNames("*" +
                                                 getNodePath(node), 1);
    for (int n = 0; n < vNames.size(); n++) {
      String sNewNodePath = ( (String) vNames.elementAt(n)).substring(1);
      MyTreeNode newNode = createNode(sNewNodePath);
      if (newNode != null) {
        node.add(newNode);
        node.iImage = NIM_NODEGROUP;
        htTreeNodes.put(sNewNodePath, newNode);
        updateSubTreeToDefaultsRecurrently(newNode);
      }
    }
    // Defaults file children already created from the constants file are skipped by the table
    // check.
    vNames = defaultFile.getSubSectionNames("*" +
                                            getNodePath(node), 1);
    for (int n = 0; n < vNames.size(); n++) {
      String sNewNodePath = ( (String) vNames.elementAt(n)).substring(1);
      if (htTreeNodes.get(sNewNodePath) == null) {
        MyTreeNode newNode = createNode(sNewNodePath);
        if (newNode != null) {
          node.add(newNode);
          node.iImage = NIM_NODEGROUP;
          htTreeNodes.put(sNewNodePath, newNode);
          updateSubTreeToDefaultsRecurrently(newNode);
        }
      }
    }
    // The constants file still takes precedence in setNodeData; the defaults file replaces the
    // working file only as the fallback.
    String sNodePath = getNodePath(node);
    setNodeData(sNodePath, node, defaultFile);
    if (bindPropertyGUItoNode(sNodePath, node, defaultFile)) {
      addFuturePropertyDataToTable(sNodePath, node);
    }
    // A section that already exists is left as it is; only its Values entry is later refreshed, by
    // updateNodeDiscription.
    if (!configFile.sectionExist("*" +
                                 sNodePath)) {
      addNodeDiscriptionToFile(node);
    }
  }


  /**
   * Removes descendants before the node itself, so each path is built while all of its ancestors
   * are still attached.
   */
  private void
  removeSubTree(MyTreeNode node) {
    if (node.vChilds != null) {
      for (int i = node.vChilds.size() - 1; i >= 0; i--) {
        removeSubTree( (MyTreeNode) node.vChilds.elementAt(i));
      }
    }
    removeNode(node);
  }


  // path of the node below the root, parts separated by backslashes
  public String
  getNodePath(MyTreeNode node) {
    if (node != null) {
      if (node.parent != null) {
        String sPath = node.sText;
        MyTreeNode nodeTmp = node;
        // The walk stops below the root, so the root's text is never part of a path. With root R,
        // child A and grandchild B, B's path is 'A\B'; the root itself gives its own text.
        while (nodeTmp.parent.parent != null) {
          sPath = nodeTmp.parent.sText +
                  "\\" + sPath;
          nodeTmp = (MyTreeNode) nodeTmp.parent;
        }
        return sPath;
      }
      else {
        return node.sText;
      }
    }
    return null;
  }


  /**
   * Creates the node's section in the working file. addNewSection receives the new name together
   * with the preceding sibling's section, or the parent's section for a first child. Any exception
   * leaves the file as far as it got.
   */
  private void
  addNodeDiscriptionToFile(MyTreeNode node) {
    String sNodePath = "*" + getNodePath(node);
    try {
      int iPos = node.parent.vChilds.indexOf(node);
      String sNodePathTmp;
      if (iPos > 0) {
        sNodePathTmp = "*" +
                       getNodePath( (MyTreeNode) node.parent.vChilds.elementAt(iPos -
            1));
      }
      else {
        sNodePathTmp = "*" +
                       getNodePath( (MyTreeNode) node.parent);
      }
      configFile.addNewSection(sNodePathTmp, sNodePath);
      String sClassName = node.getPropertyGUI();
      configFile.addSectionEntry(sNodePath, sDIALOG, sClassName);
      PropertyData pdData = node.getNodeData();
      if (pdData.getLabels().size() > 0) {
        String sVal = convertVectorToString(pdData.getLabels(),
                                            MorphCfgDefines.STR_TOKENDELIM);
        configFile.addSectionEntry(sNodePath, sLABELS, sVal);
      }
      // Values is always written, even when empty; the other entries are written only when
      // non-empty.
      String sVal = convertVectorToString(pdData.getValues(),
                                          MorphCfgDefines.STR_TOKENDELIM);
      configFile.addSectionEntry(sNodePath, sVALUES, sVal);
      if (pdData.getMinValues().size() > 0) {
        sVal = convertVectorToString(pdData.getMinValues(),
                                     MorphCfgDefines.STR_TOKENDELIM);
        configFile.addSectionEntry(sNodePath, sMIN_VALUES, sVal);
      }
      if (pdData.getMaxValues().size() > 0) {
        sVal = convertVectorToString(pdData.getMaxValues(),
                                     MorphCfgDefines.STR_TOKENDELIM);
        configFile.addSectionEntry(sNodePath, sMAX_VALUES, sVal);
      }
      if (pdData.getHelp().size() > 0) {
        // Help is joined with '_' instead of the usual token delimiter.
        sVal = convertVectorToString(pdData.getHelp(), "_");
        configFile.addSectionEntry(sNodePath, sHELP, sVal);
      }
      if (pdData.getInputRules().size() > 0) {
        sVal = convertVectorToString(pdData.getInputRules(),
                                     MorphCfgDefines.STR_TOKENDELIM);
        configFile.addSectionEntry(sNodePath, sINPUT_RULES, sVal);
      }
      if (pdData.getPreview().size()>0){
        sVal = convertVectorToString(pdData.getPreview(),
                                     MorphCfgDefines.STR_TOKENDELIM);
        configFile.addSectionEntry(sNodePath, sPREVIEW, sVal);
      }
    }
    catch (Exception e) {}

  }


  /**
   * Drops the node's whole section; removeNode calls this while the node is still attached.
   */
  private void
  removeNodeDiscriptionFromFile(MyTreeNode node) {
    String sNodePath = "*" + getNodePath(node);
    configFile.removeSection(sNodePath);
  }


  /**
   * Only the Values entry is written back; the other entries of the section are not changed here.
   */
  public void
  updateNodeDiscription(MyTreeNode node) {
    if (node != null) {
      String sNodePath = "*" + getNodePath(node);
      String sVal = convertVectorToString(node.getNodeData().getValues(),
                                          MorphCfgDefines.STR_TOKENDELIM);
      configFile.updateSectionEntry(sNodePath, sVALUES, sVal);
    }
  }


  /**
   * The selected node's values are flushed first, since otherwise they reach the file only when
   * the selection changes.
   */
  public void savePropertiesToFile() {
    updateNodeDiscription( (MyTreeNode) selected());
    configFile.saveFileToDisk();
  }


  /**
   * Example: elements 'a' and 'b' with delimiter ';' build 'a;b;', and the trailing ';' is cut to
   * give 'a;b'. An empty vector gives an empty string.
   */
  private String
  convertVectorToString(Vector vector, String sDelim) {
    String str = STR_BLANK;
    for (Enumeration e = vector.elements(); e.hasMoreElements(); ) {
      str += String.valueOf(e.nextElement()) + sDelim;
    }
    str = deleteLastDelimeter(str, sDelim);
    return str;
  }


  /**
   * Cuts at the last occurrence of the delimiter; with no occurrence the string is returned
   * unchanged.
   */
  private String
  deleteLastDelimeter(String str, String delim) {
    int index = str.lastIndexOf(delim);
    if (index < 0) {
      return str;
    }
    else {
      return str.substring(0, index);
    }
  }


  // stores the values of the previously selected node before switching
  public void
  selectNode(BTreeNode node) {
    // The previous selection is read before super.selectNode changes it, so its edited values
    // reach the file. It is null when nothing was selected, which updateNodeDiscription ignores.
    MyTreeNode n = ( (MyTreeNode) selected());
    super.selectNode(node);
    updateNodeDiscription(n);
  }


  /**
   * Matches only the root's direct children by exact text; returns null when none matches or the
   * root has no child list.
   */
  public MyTreeNode
  getNodeMappedToButton(String sName) {
    MyTreeNode nodeRoot = getRoot();
    try {
      if (nodeRoot != null) {
        int size = nodeRoot.vChilds.size();
        for (int i = 0; i < size; i++) {
          MyTreeNode nodeTmp = (MyTreeNode) nodeRoot.vChilds.elementAt(i);
          if (nodeTmp.sText.equals(sName)) {
            return nodeTmp;
          }
        }
        return null;
      }
      else {
        return null;
      }
    }
    catch (Exception e) {
      return null;
    }
  }


  /**
   * Follows one child index per array element, starting at the root; for example, {2, 0} gives the
   * first child of the root's third child. An empty array gives the root, and any bad index gives
   * null.
   */
  public MyTreeNode
  getNode(int[] iaLocation) {
    MyTreeNode node = getRoot();
    try {
      for (int i = 0; i < iaLocation.length; i++) {
        node = (MyTreeNode) node.vChilds.elementAt(iaLocation[i]);
      }
      return node;
    }
    catch (Exception e) {
      return null;
    }
  }
}
