package com.fenrelia.jtn5250.MorphData;

import com.fenrelia.GuiCommon.BTreeCtrl;
import com.fenrelia.GuiCommon.BTreeNode;

import java.util.Vector;

/**
 * Used for the property tree. The user can browse in the tree and display individual property values.
 */
public class MyTreeNode extends BTreeNode {

   /**
    * Starts as an empty PropertyData (the copy constructor's null branch), so the data calls below
    * work before InitNodeData.
    */
   private PropertyData property_data   = new PropertyData((PropertyData) null);    // The property data
   private String sPropertyGUI          = new String();          // The GUI object associated with the node


   //*** CONSTRUCTOR METHODS ************************************************************************
   
   /**
    * Constructor.
    *
    * @param tree      Parent tree control.
    * @param iId       This ID has to be unique in the tree.
    * @param blOpened  TRUE for opened nodes, FALSE for closed.
    * @param iImage    Index of the image to be loaded for the node.
    * @param sName     Node label.
    */
    public MyTreeNode(BTreeCtrl tree, int iId, boolean blOpened, int iImage, String sName)   {
      super(tree, iId, blOpened, iImage, sName);
    }  // MyTreeNode

    public MyTreeNode() {

   }  // MyTreeNode
   
   
   
   //*** OBJECT DATA-HANDLING METHODS ***************************************************************


   /**
    * Sets the property data object of the node (the object itself is kept, not a copy).
    *
    * @param pd New property data to be saved in the node.
    */
   public void InitNodeData(PropertyData pd) {
    // A null pd is stored as is; every later data call on the node then throws
    // NullPointerException.
    property_data = pd;
   }  // InitNodeData


   /**
    * Copies pd's contents into the node's current object, which stays in place and is still shared
    * with whoever passed it to InitNodeData; a null pd changes nothing.
    */
   public void setNodeData(PropertyData pd) {
     property_data.setData(pd);
   }

    /**
     * The string is split on STR_TOKENDELIM and replaces only the values.
     */
    public void UpdateNodeData(String val) {
     property_data.UpdateValues(val);
   }

    public void UpdateNodeData(Vector val) {
     property_data.UpdateValues(val);
   }

    public void clearNodeData() {
       property_data.ClearData();
   }

   /**
    * Returns the property data for current node.
    *
    * @return The property data saved in the node.
    */
    public PropertyData getNodeData() {
     return property_data;
   }

   //*** SPECIALIZED METHODS **********************************************************************

   /**
    * Assigns the string that describes the GUI object represented by the current node.
    *
    * @param sName String to be assigned to current node.
    */
   public void setPropertyGUI(String sName) {

      // A null name throws NullPointerException and the old name is kept.
      sPropertyGUI = new String(sName);
   }  // setPropertyGUI(String sName)


   
   /**
    * Retrieves the string that describes the GUI object represented by the current node.
    *
    * @return GUI object propertu description of current node.
    */
   public String getPropertyGUI() {
      return new String(sPropertyGUI);
   }  // getPropertyGUI

   
//*** OTHER METHODS *******************************************************************************

   /**
    * Returns pointer to the node indicated by its name.
    *
    * @param sNodeName String representing the name of the node to be found.
    * @return Pointer to the node if found, NULL otherwise.
    */
   public MyTreeNode getNodeByName(String sNodeName) {

      // Depth-first, this node before its children and children in vector order; the first match
      // wins, so a later node with the same name is never returned.
      int i=0;
      MyTreeNode nReturn = null;

      // Checks if the searched node is the one we got the call:
      if (sText.equals(sNodeName)) return this;

      // It was not, then try children, if we have any:
      if (vChilds == null) return null;

      // Search will be performed as long as we find it, or as long
      // as we have not reached end of the children's list.
      while (i < vChilds.size() && nReturn == null) {
         // Every child must be a MyTreeNode or this cast throws ClassCastException.
         nReturn = ((MyTreeNode)vChilds.elementAt(i)).getNodeByName(sNodeName);
         i++;
      }

      return nReturn;

   }  // getNodeByName(String)

}  // public class MyTreeNode
