package com.fenrelia.GuiCommon;

import java.util.Vector;

/**
 * A node in the tree structure.
 *
 */
public class BTreeNode {
    /** Children nodes. */
    public Vector vChilds;

    /** <CODE>true</CODE> - the node is opened; <CODE>false</CODE> - the node is closed. */
    public boolean blOpened = false;

    /** Node icon. */
    public int iImage = 0;

    /** Node text. */
    public String sText = "";

    /** Row in <CODE>Table</CODE>. */
    public int iRow = 0;

    /** Column in <CODE>Table</CODE>. */
    public int iColumn = 0;

    /** Parent node. */
    public BTreeNode parent;

    /** Node identification. */
    public int iId = 0;

    /** <CODE>true</CODE> - the node text is selected; <CODE>false</CODE> - the node text is not selected. */
    public boolean blTextSelected = true;

    /**
     * The no-argument constructor leaves this null. add, insert and remove call tree.compscroll(),
     * so a node that gets children needs the constructor that sets the tree.
     */
    protected BTreeCtrl tree = null;

    public BTreeNode() {
    }

    public BTreeNode(BTreeCtrl tree, int iId, boolean blOpened, int iImage, String sText) {
        this();
        this.tree = tree;
        this.iId = iId;
        this.blOpened = blOpened;
        this.iImage = iImage;
        this.sText = sText;
    }

    /**
     * Adds the specified component to the end of this container.
     */
    public void add(BTreeNode child) {
        // The child vector is created on the first add or insert. It starts empty and grows by 5.
        if(vChilds == null) vChilds = new Vector(0,5);
        if(child != null) {
            vChilds.addElement(child);
            child.parent = this;
            // Recalculate scrolling after each structural change.
            tree.compscroll();
        }
    }

    /**
     * Inserts the specified component to this container at the specified index.
     */
    public void insert(BTreeNode child, int iIndex) {
        if(vChilds == null) vChilds = new Vector(0,5);
        if(child != null) {
            try {
                // An index past the end appends instead of failing. A negative index throws, and
                // the exception is only printed.
                if(iIndex <= vChilds.size())
                    vChilds.insertElementAt(child, iIndex);
                else
                    vChilds.addElement(child);

                child.parent = this;
                tree.compscroll();
            }
            catch(ArrayIndexOutOfBoundsException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Removes the specified component from this container.
     */
    public void remove(BTreeNode child) {
        // Needs an earlier add or insert, since vChilds is created there. Removing a child that is
        // not present changes nothing.
        vChilds.removeElement(child);
        tree.compscroll();
    }

    /**
     * Changes the specified component in this container.
     */
    public void change(BTreeNode childOld, BTreeNode childNew) {
        // The new child takes the old one's position. If childOld is absent, nothing happens.
        // Parent links and scrolling are not updated here.
        int iIndex = vChilds.indexOf(childOld);
        if(iIndex != -1) {
            try {
                vChilds.removeElementAt(iIndex);
                vChilds.insertElementAt(childNew, iIndex);
            }
            catch(ArrayIndexOutOfBoundsException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
