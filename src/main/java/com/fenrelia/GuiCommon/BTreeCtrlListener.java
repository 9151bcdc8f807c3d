package com.fenrelia.GuiCommon;

/**
 * Listener interface for a <CODE>BTreeCtrl</CODE> object.
 * Contains methods for events from <CODE>BTreeCtrl</CODE>.
 *
 */
public interface BTreeCtrlListener {
    /**
     * Called when a node is opened.
     */
    public void nodeOpened(BTreeCtrl h, BTreeNode n);

    /**
     * Called when a node is closed.
     */
    public void nodeClosed(BTreeCtrl h, BTreeNode n);

    /**
     * Called when a node is clicked.
     */
    public void clickedOnNode(BTreeCtrl h, BTreeNode n);

    /**
     * Called when a node is double clicked.
     */
    public void doubleclickedOnNode(BTreeCtrl h, BTreeNode n);

    /**
     * Called when a node is selected.
     */
    public void nodeSelected(BTreeCtrl h, BTreeNode n);
}
