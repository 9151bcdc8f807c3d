/*
 * Gives every BTreeCtrlListener callback an empty body, so a listener can extend this class and
 * override only the events it handles instead of implementing all five methods. Each method
 * ignores the control and node it receives.
 */
package com.fenrelia.GuiCommon;

public class BTreeCtrlAdapter implements BTreeCtrlListener {

	/**
	 * @see com.fenrelia.GuiCommon.BTreeCtrlListener#nodeOpened(BTreeCtrl, BTreeNode)
	 */
	public void nodeOpened(BTreeCtrl h, BTreeNode n) {
	}
	
	/**
	 * @see com.fenrelia.GuiCommon.BTreeCtrlListener#nodeClosed(BTreeCtrl, BTreeNode)
	 */
	public void nodeClosed(BTreeCtrl h, BTreeNode n) {
	}
	
	/**
	 * @see com.fenrelia.GuiCommon.BTreeCtrlListener#clickedOnNode(BTreeCtrl, BTreeNode)
	 */
	public void clickedOnNode(BTreeCtrl h, BTreeNode n) {
	}
	
	/**
	 * @see com.fenrelia.GuiCommon.BTreeCtrlListener#doubleclickedOnNode(BTreeCtrl, BTreeNode)
	 */
	public void doubleclickedOnNode(BTreeCtrl h, BTreeNode n) {
	}
	
	/**
	 * @see com.fenrelia.GuiCommon.BTreeCtrlListener#nodeSelected(BTreeCtrl, BTreeNode)
	 */
	public void nodeSelected(BTreeCtrl h, BTreeNode n) {
	}
}
