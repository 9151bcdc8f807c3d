/*
 * Detects screen elements on a 5250 display image and lays them out as GUI groups.
 * getConfiguration loads detection (KNB) and style settings from a configuration tree into the
 * per-kind analyzers and groups, under lock(). automaticAnalyzer then runs the analyzers in a
 * fixed order over the static Screen state. Each analyzer removes its matches from the screen
 * lines, so later analyzers only see what is left. aaNoAdj returns clones of the results, and
 * resizeScreen can restore them and recompute the layout. automaticAdjustment builds the group
 * tree in _world and _screenGroup, and wraps a popup window when one is present.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.GUIExpress.MMFont;
import com.fenrelia.jtn5250.GUIExpress.MMGraphics;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.jtnuigs.JDisplayData;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

public class AutomaticAnalyzer extends MinimalAnalyzer {

    /**
     * Layout groups, one per element kind; automaticAdjustment places them into _world and the
     * arranged results into _screenGroup.
     */
    ButtonGroup _buttonGroup;
    SubfileGroup _subfileGroup;
    MenuGroup _menuGroup;
    TitleGroup _titleGroup;
    OutputGroup _outputGroup;
    OptionGroup _optionGroup;
    ExtendedMenuGroup _extendedMenuGroup;
    winBackground _winBackGroup;
    /**
     * Top-level container of the kind groups; its member list is also iterated by
     * resetDataStructures and automaticAdjustment.
     */
    WorldGroup _world;
    ScreenGroup _screenGroup;

    boolean bFullConstructed = false;
    /**
     * Holds the inhibitor texts read from the general KNB node; when it reports a screen
     * eliminator, automaticAnalyzer returns null without analysing.
     */
    KNBtexts _knbScreenInhibitor;

    /**
     * Creates the element analyzers before addToAllItems and the groups, because addToAllItems
     * stores the analyzer objects that exist at that moment.
     */
    public AutomaticAnalyzer(Codepage codepage, boolean bIsFullGUI, MMGraphics mmGraphics) {
        this.codepage = codepage;
        if (!bFullConstructed) {
            bFullConstructed = true;
            _fullGUI = bIsFullGUI;
            _buttons = new ButtonsAA(this);
            _subfiles = new SubfilesAA(this);
            _menus = new MenusAA(this);
            _titles = new TitlesAA(this);
            _options = new OptionsAA(this);
            _outputs = new OutputsAA(this);
            _inputs = new InputsAA();
            _ioFields = new AAVector();
            _popupWindows = new PopupWindowsAA(this);
            addToAllItems();
            _buttonGroup = new ButtonGroup(this);
            _subfileGroup = new SubfileGroup(this);
            _menuGroup = new MenuGroup(this);
            _titleGroup = new TitleGroup(this);
            _outputGroup = new OutputGroup(this);
            _optionGroup = new OptionGroup(this);
            _winBackGroup = new winBackground(this);
            _extendedMenuGroup = new ExtendedMenuGroup(this);
            _world = new WorldGroup(this);
            _screenGroup = new ScreenGroup(this);

            _knbScreenInhibitor = new KNBtexts();
        }

        // The graphics user is set on the static Screen on every construction, outside the guarded
        // block.
        Screen.setGraphicUser(mmGraphics);
    } // AutomaticAnalyzer()

    /**
     * Rebuilds _allItems from the current collection fields; the outputs and popup windows are not
     * added to this list.
     */
    void addToAllItems() {
        _allItems = new Vector<>();
        _allItems.addElement(_buttons);
        _allItems.addElement(_subfiles);
        _allItems.addElement(_menus);
        _allItems.addElement(_titles);
        _allItems.addElement(_options);
        _allItems.addElement(_inputs);
        _allItems.addElement(_ioFields);
    }

    /**
     * Returns false if the lock cannot be taken or any step throws; in the exception case the lock
     * is released before returning, and on success it is released after all sections have been
     * read.
     */
    public boolean getConfiguration(MorphCfgTree mmCfg) {
        try {
            if (!lock()) {
                return false;
            }
            // Font families are initialized before any style section is parsed.
            MMFont.initAvailableFontFamilies();

            // Inhibitor texts are cleared first so a repeated load does not keep entries from an
            // earlier configuration; they come from the first child of the general KNB node.
            _knbScreenInhibitor.removeAllElements();
            // positions we want to inhibit
            _knbScreenInhibitor.getKNB((MyTreeNode) (getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL))).vChilds.elementAt(0));

            // groups / panels
            _screenGroup.getKNB(
                    getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL))),
                    getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_PANELS))));


            // For each element kind, the KNB node supplies detection rules and the style node
            // supplies presentation, both flattened by getFinalNodes except where noted.
            _buttons.getKNB(
                    getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_FUNC_KEYS))));
            _buttons.getStyle(getFinalNodes(
                    getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_FUNC_KEYS))));
            _buttonGroup.getStyle(
                    getFinalNodes(getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_FUNC_KEYS))));


            // outputs
            _outputs.getKNB(getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_PLAIN))));

            // Outputs also receive the raw child list of the second child of the general style
            // node as a second argument.
            _outputs.getStyle(getFinalNodes(getStyleNode(
                    (MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_PLAIN))),
                    ((MyTreeNode) getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL)).vChilds.elementAt(1)).vChilds);

            _outputGroup.getStyle(
                    getFinalNodes(getStyleNode(
                    (MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_PLAIN))),
                    getFinalNodes(getStyleNode(
                    (MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_INPUT))));


            // options
            _options.getKNB(getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE_OPT))));
            _options.getStyle(getFinalNodes(getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE_OPT))));
            _optionGroup.getStyle(getFinalNodes(getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE_OPT))));

            // menus
            _menus.getKNB(getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_MENUS))));
            _menus.getStyle(getFinalNodes(getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_MENUS))));
            _menuGroup.getStyle(
                    getFinalNodes(getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_MENUS))));

            // subfile
            _subfiles.getKNB(getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE))));
            _subfileGroup.getStyle(
                    getFinalNodes(getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE))));

            // popups
            _popupWindows.getKNB(getFinalNodes(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_POPUPS))));

            // titles
            _titles.getKNB(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)));
            // The title style node holds two sub-nodes, children 0 and 1, flattened separately;
            // the title KNB node above is passed unflattened.
            _titleGroup.getStyle(
                    getFinalNodes((MyTreeNode) getStyleNode(
                    (MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)).vChilds.elementAt(0)),
                    getFinalNodes((MyTreeNode) getStyleNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)).vChilds.elementAt(1)));

            // Screen receives the whole general KNB node, not its flattened leaves.
            Screen.getKNB(getKNBNode((MyTreeNode) mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL)));
        } catch (Exception e) {
            System.err.println("Exception occured in OnTheFly.AutomaticAnalyzer.getConfiguration: " + e.getMessage());
            unlock();
            return false;
        }
        unlock();
        return true;
    } // getConfiguration()

    /**
     * Runs the analysis and returns clones in this order: 0 buttons, 1 subfiles, 2 menus, 3
     * titles, 4 options, 5 inputs, 6 outputs, 7 popup windows, 8 ioFields. resizeScreen reads them
     * back by these indices. When the screen is eliminated, the vector is empty.
     */
    public synchronized Vector aaNoAdj(JDisplayData JdspData, boolean bIsFullGUI, Graphics g, int iSearchType) {
        Vector vReturn = new Vector<>();
        ScreenGroup temp = automaticAnalyzer(JdspData, bIsFullGUI, g, iSearchType);
        if (temp == null) {
            return vReturn;
        }

        vReturn.addElement(_buttons.clone());
        vReturn.addElement(_subfiles.clone());
        vReturn.addElement(_menus.clone());
        vReturn.addElement(_titles.clone());
        vReturn.addElement(_options.clone());
        vReturn.addElement(_inputs.clone());
        vReturn.addElement(_outputs.clone());
        vReturn.addElement(_popupWindows.clone());
        vReturn.addElement(_ioFields.clone());

        return vReturn;
    } // aaNoAdj()

    /**
     * Order matters because each step removes recognized items from Screen's lines. Inputs go
     * first so their text is not taken as buttons or menus, and outputs go last so they only
     * collect the remaining text. Returns null when the inhibitor eliminates the screen. In
     * full-GUI mode no layout is computed here; resizeScreen calls automaticAdjustment for that.
     */
    public synchronized ScreenGroup automaticAnalyzer(JDisplayData JdspData, boolean bIsFullGUI, Graphics g, int iSearchType) {

        _fullGUI = bIsFullGUI;
        resetDataStructures();
        Screen.setScreenParameters(JdspData, g, iSearchType, this);
        // The inhibitor is checked after setScreenParameters, so it sees the current display data.
        if (_knbScreenInhibitor.isScreenEliminator()) {
            return null;
        }
        Screen.resetWindowBackground();
        if (_fullGUI) {
            // Position is always in character cells; params are pixels in full-GUI mode and
            // character cells otherwise.
            _screenGroup.setPosition(0, 0, Screen._maxColumns, Screen._maxLines);
            _screenGroup.setParams(0, 0, Screen.getSizeOfScreen().width, Screen.getSizeOfScreen().height);
        } else {
            _screenGroup.setPosition(0, 0, Screen._maxColumns, Screen._maxLines);
            _screenGroup.setParams(0, 0, Screen._maxColumns, Screen._maxLines);
        }
        _inputs.analyze(JdspData, _ioFields);
        Screen.removeFromScreenLines(_inputs);
        _popupWindows.analyze();
        // Inputs are normalized only after popup detection, and undoNormalize reverses this when a
        // popup is found.
        _inputs.normalize(_ioFields);
        _buttons.analyze();
        Screen.removeFromScreenLines(_buttons);
        _subfiles.analyze();
        _menus.analyze();
        Screen.removeFromScreenLines(_menus);
        _options.analyze();
        Screen.removeFromScreenLines(_options);
        _subfiles.analyzeHeader();
        // When the subfile cannot be finished, for example when options sit inside a subfile with
        // indicators, the option lines are put back and the options are discarded before the
        // subfile lines are removed.
        if (!_subfiles.analyzeFinish()) {    // remove options in subfile with indicators
            Screen.restoreScreenLines(_options);
            _options.removeAllElements();
        }
        Screen.removeFromScreenLines(_subfiles);
        Screen.removeFromScreenLines(_options);
        if (_fullGUI) {
            _titles.analyze();
            Screen.removeFromScreenLines(_titles);
        }
        _menus.analyzeFinish();
        // In full-GUI mode, each kind whose search is disabled on Screen has its lines restored
        // and its items cleared, so the outputs pass below picks up that text.
        if (_fullGUI && !Screen.searchOption()) {
            Screen.restoreScreenLines(_options);
            _options.removeAllElements();
        }
        if (_fullGUI && !Screen.searchButton()) {
            Screen.restoreScreenLines(_buttons);
            _buttons.removeAllElements();
        }
        if (_fullGUI && !Screen.searchMenu()) {
            Screen.restoreScreenLines(_menus);
            _menus.removeAllElements();
        }
        if (_fullGUI && !Screen.searchTitle()) {
            Screen.restoreScreenLines(_titles);
            _titles.removeAllElements();
        }

        _outputs.analyze();
        Screen.removeFromScreenLines(_outputs);
        if (_fullGUI) {
            // For a popup, normalization is undone and the popup saved. Screen parameters are then
            // set again so the lines are rebuilt, and the popup item is removed. Buttons and
            // outputs are analysed again within the window.
            if (Screen.isPopupWindow()) {
                undoNormalize();
                PopupWindowItem popupwin = _popupWindows.selectedPopup;
                Screen.savePopupWindow(popupwin);
                Screen.setScreenParameters(JdspData, g, iSearchType, this);
                Screen.removeItemFromScreenLines(popupwin);
                _buttons.analyze();
                Screen.removeFromScreenLines(_buttons);
                _outputs.analyze();
                Screen.removeFromScreenLines(_outputs);
            }
        } else {
            // Only the non-full-GUI path computes the layout here.
            automaticAdjustment();
        }
        return _screenGroup;
    } // automaticAnalyzer()

    /**
     * Writes the static Screen geometry that the sizing steps read.
     */
    public void setAdjustmentParams(Dimension fontSize, Dimension screenSize, int iXOffset, int iYOffset) {
        Screen._screenSize = screenSize;
        Screen._characterSize = fontSize;
        Screen.screenXOffset = iXOffset;
        Screen.screenYOffset = iYOffset;
    } // setAdjustmentParams()

    /**
     * The world member count is read before the superclass reset. Each member group is cleared,
     * then the screen group and the world itself.
     */
    public void resetDataStructures() {
        int i, iWorldMembersCount = _world.memberCount();
        super.resetDataStructures();
        for (i = 0; i < iWorldMembersCount; i++) {
            _world.getGroup(i).removeGroup();
        }
        _screenGroup.removeGroup();
        _world.removeGroup();
    } // resetDataStructures()

    /**
     * Forces full-GUI mode. With bSetBuffers, the nine collections are replaced by clones of
     * aaData in the order aaNoAdj produced them. On any exception, the screen group is cleared and
     * returned rather than rethrown.
     */
    public synchronized ScreenGroup resizeScreen(JDisplayData JdspData, Vector aaData, Graphics g, boolean bSetBuffers) {
        _fullGUI = true;
        try {
            if (bSetBuffers) {
                _buttons = (ButtonsAA) ((ButtonsAA) aaData.elementAt(0)).clone();
                _subfiles = (SubfilesAA) ((SubfilesAA) aaData.elementAt(1)).clone();
                _menus = (MenusAA) ((MenusAA) aaData.elementAt(2)).clone();
                _titles = (TitlesAA) ((TitlesAA) aaData.elementAt(3)).clone();
                _options = (OptionsAA) ((OptionsAA) aaData.elementAt(4)).clone();
                _inputs = (InputsAA) ((InputsAA) aaData.elementAt(5)).clone();
                _outputs = (OutputsAA) ((OutputsAA) aaData.elementAt(6)).clone();
                _popupWindows = (PopupWindowsAA) ((PopupWindowsAA) aaData.elementAt(7)).clone();
                _ioFields = (AAVector) ((AAVector) aaData.elementAt(8)).clone();
                // _allItems must be rebuilt because it still references the collection objects
                // that were just replaced.
                addToAllItems();
                Screen.setScreenParameters(JdspData, g, Screen._searchType, this);
            }
            // With a selected popup, Screen's lines and columns are narrowed to the popup's size,
            // so the group is sized to the window rather than the full screen.
            if (_popupWindows.selectedPopup != null) {
                PopupWindowItem w = _popupWindows.selectedPopup;
                Screen._bPopupWin = true;
                Screen._borderWidth = w._borderWidth;
                Screen._windowPosition.setLocation(w.getColumn(), w.getLine());
                Screen._maxLines = w.getLineCount();
                Screen._maxColumns = w.getColumnCount();
            }
            _screenGroup.setPosition(0, 0, Screen._maxColumns, Screen._maxLines);
            _screenGroup.setParams(0, 0, Screen.getSizeOfScreen().width, Screen.getSizeOfScreen().height);
            // Cleared so adjustPopupWindow derives the window frame anew, and a no-panels mode
            // chosen for an earlier layout is dropped.
            _screenGroup.winValues = null;
            _screenGroup._resizeMode = ScreenGroup.RESIZE_MODE_NONE;
            automaticAdjustment();
            return _screenGroup;
        } catch (Exception e) {
            System.err.println("AutomaticAnalyzer.resizeScreen");
            _screenGroup.removeGroup();
            return _screenGroup;
        }
    } // resizeScreen()

    /**
     * Frames the content in a popup window. First the window, grown by a 6-unit margin on each
     * side, is arranged together with the background members over the whole screen. Then the saved
     * content is moved to follow the window and is arranged inside the margin. Finally the content
     * is added back after the background members.
     */
    void adjustPopupWindow(Control winControl) {
        ScreenGroup saveScreenGroup;

        // the window frame gets a margin of 6 on each side
        _screenGroup.winValues = new PartialControl(winControl);
        // Example: a window 400 wide becomes 412 (400 + 2 * 6).
        _screenGroup.winValues._height += 2 * 6;
        _screenGroup.winValues._width += 2 * 6;
        // The current content is cloned before the screen group is cleared, so it can be
        // re-arranged separately and then added back.
        saveScreenGroup = (ScreenGroup) _screenGroup.clone();
        _screenGroup.removeGroup();
        Group winGroup = new Group(this);
        winGroup.setPosition(_winBackGroup.win);
        winGroup.setParams(_screenGroup.winValues._left, _screenGroup.winValues._top,
                _screenGroup.winValues._width, _screenGroup.winValues._height);
        _screenGroup.addMember(winGroup);
        int i;
        for (i = 0; i < _winBackGroup.memberCount(); i++) {
            _screenGroup.addMember(_winBackGroup.getMember(i));
        }
        _screenGroup.setParams(0, 0, Screen.getSizeOfScreen().width, Screen.getSizeOfScreen().height);
        // Any shift of the window's position by arrange is applied below to the saved content, via
        // setLeftOffset and setTopOffset.
        _screenGroup.arrange(0, false);
        _screenGroup.removeMember(winGroup);
        PartialControl values = saveScreenGroup.getExtremestValues();
        if (winGroup.getLeft() != _screenGroup.winValues._left) {
            saveScreenGroup.setLeftOffset(0, values._bottom, values._left,
                    winGroup.getLeft() - _screenGroup.winValues._left);
        }
        if (winGroup.getTop() != _screenGroup.winValues._top) {
            saveScreenGroup.setTopOffset(0, values._top,
                    winGroup.getTop() - _screenGroup.winValues._top);
        }

        // The inner area drops the margin again: with winGroup left 100 and width 412, content
        // gets left 106 and width 400.
        saveScreenGroup.setParams(winGroup.getLeft() + 6,
                winGroup.getTop() + 6,
                winGroup.getWidth() - 2 * 6,
                winGroup.getHeight() - 2 * 6);
        saveScreenGroup.arrange(0, false);
        values = saveScreenGroup.getExtremestValues();
        // If arranged content still extends left of or above the inner area, it is shifted right
        // or down by the overhang.
        if (saveScreenGroup.getLeft() > values._left) {
            saveScreenGroup.setLeftOffset(0, values._bottom, values._left, saveScreenGroup.getLeft() - values._left);
        }
        if (saveScreenGroup.getTop() > values._top) {
            saveScreenGroup.setTopOffset(0, values._top, saveScreenGroup.getTop() - values._top);
        }

        // winValues now describes the final arranged window frame, not the enlarged control.
        _screenGroup.winValues = new PartialControl(winGroup);
        for (i = 0; i < saveScreenGroup.memberCount(); i++) {
            _screenGroup.addMember(saveScreenGroup.getMember(i));
        }
    } // adjustPopupWindow()

    /**
     * Rebuilds the whole layout. Groups are cleared and created, made and sized. The screen group
     * is then arranged, and in full-GUI mode a second adjustGroups pass is tried, falling back to
     * the stored parameters if it cannot be arranged. Popup framing runs last.
     */
    void automaticAdjustment() {
        int i, iWorldMembersCount;
        Control winControl = new Control();

        //if there are inhibitor inside a panel, se must remove them.
        _screenGroup.checkPanelsInhibitors();
        // Every world member is cleared before the screen group, so no member keeps items from a
        // previous layout.
        while (_world.hasMoreMembers()) {
            (_world.getNextMember()).removeGroup();
        }
        _screenGroup.removeGroup();
        // Scale factors go back to 1 so the later check detects only changes made by this arrange.
        _screenGroup._heightFactor = 1;
        _screenGroup._widthFactor = 1;
        _world.removeGroup();
        // The kind groups are added only when the world has no members. The title group is added
        // only in full-GUI mode.
        if (_world.memberCount() == 0) {
            _world.addMember(_buttonGroup);
            _world.addMember(_outputGroup);
            _world.addMember(_subfileGroup);
            _world.addMember(_menuGroup);
            _world.addMember(_optionGroup);
            if (_fullGUI) {
                _world.addMember(_titleGroup);
            }
        }
        iWorldMembersCount = _world.memberCount();
        for (i = 0; i < iWorldMembersCount; i++) {
            _world.getGroup(i).createGroup();
        }
        // For a full-GUI popup, the screen area is restricted to the popup's sized rectangle
        // before groups are made, and the window background is built.
        if (_fullGUI && Screen.isPopupWindow()) {
            winControl.setPosition(_popupWindows.selectedPopup);
            winControl.setCorrectSize(this);
            _screenGroup.setParams(winControl.getLeft(), winControl.getTop(), winControl.getWidth(), winControl.getHeight());
            _winBackGroup.createGroup();
            _winBackGroup.setCorrectSize(this);
        }
        for (i = 0; i < iWorldMembersCount; i++) {
            _world.getGroup(i).makeGroups();
        }
        // The extended menu group is created after makeGroups and does not go through that pass.
        // The count is raised so the sizing and adjusting loops include it.
        if (_fullGUI) {
            _extendedMenuGroup.createGroup();
            _world.addMember(_extendedMenuGroup);
            iWorldMembersCount++;
        }
        for (i = 0; i < iWorldMembersCount; i++) {
            _world.getGroup(i).setCorrectSize(this);
        }
        for (i = 0; i < iWorldMembersCount; i++) {
            _world.getGroup(i).adjustElements(_screenGroup._width);
        }
        // storeParams records the successful first arrangement so restoreParams can return to it
        // if the second pass fails.
        if (_screenGroup.arrange(0, true)) {
            _world.storeParams();
            if (_fullGUI) {
                boolean adjustGroupsDone = false;
                for (i = 0; i < iWorldMembersCount; i++) {
                    adjustGroupsDone |= _world.getGroup(i).adjustGroups();
                }
                // When no group changed but arrange altered a scale factor, each member's elements
                // are adjusted. A new arrange runs only if empty outputs were removed.
                if (adjustGroupsDone) {
                    _screenGroup.removeGroup();
                    if (!_screenGroup.arrange(1, true)) {
                        _world.restoreParams();
                    }
                } else if (_screenGroup.getHeightFactor() != 1 || _screenGroup.getWidthFactor() != 1) {
                    // scale factors changed: adjust the elements of every group
                    for (i = 0; i < _screenGroup.memberCount(); i++) {
                        Group member = (Group) _screenGroup.getMember(i);
                        member.adjustGroupElements();
                    }
                    if (_screenGroup._bEmptyOutputsRemoved) {
                        _screenGroup.arrange(0, false);
                    }
                }
            }    // if full gui
        }
        // The result is not saved while ScreenGroup reports a recursive adjustment.
        if (!ScreenGroup._isInRecursiveAdjustment) {
            _screenGroup.save();
        }
        // winControl was positioned above only under the same full-GUI popup condition, so
        // adjustPopupWindow receives the sized popup rectangle.
        if (_fullGUI) {
            if (Screen.isPopupWindow()) {
                adjustPopupWindow(winControl);
            }
        } else if (Screen.isPopupWindow()) {
            _screenGroup.undoNormalize();
        }
    } // automaticAdjustment()

    /**
     * Walks from the end so removing an element does not shift an unvisited one: with [a, b] both
     * ignored, a forward loop would remove a and then skip b.
     */
    void removeIgnoredElements(Vector items) {
        BaseItem currentItem;
        for (int i = items.size() - 1; i >= 0; i--) {
            currentItem = (BaseItem) items.elementAt(i);
            if (currentItem._ignore) {
                items.removeElementAt(i);
            }
        }
    } // removeIgnoredElements()

    /**
     * Reverses normalization on the seven element collections; popup windows and ioFields are not
     * touched.
     */
    void undoNormalize() {
        _buttons.undoNormalize();
        _subfiles.undoNormalize();
        _menus.undoNormalize();
        _titles.undoNormalize();
        _options.undoNormalize();
        _inputs.undoNormalize();
        _outputs.undoNormalize();
    } // undoNormalize()
} // class AutomaticAnalyzer
