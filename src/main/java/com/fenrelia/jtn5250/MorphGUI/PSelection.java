/*
 * Offers a single choice from a drop-down whose items are "None" followed by the first value of
 * each child node found at a fixed path in the parent dialog's configuration tree. setPropertyData
 * rebuilds the list, sets the label and selects the stored value. getPropertyData writes the
 * selected item back into pdData, and IsPropertyDataValid returns an empty string for every state.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.jtn5250.OnTheFly.MorphConst;
import com.fenrelia.utils.Useful;

import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
  * Class PSelection
  * Used for creating Selection properties representation
 */
public class PSelection extends PropertyDialog
{
    private	Choice listColorAttrib;
    private	BMultiLineLabel lblColorAttrib;

    /**
     * Counts instances created and not yet finalized, changed only under the class lock.
     */
    private     static  int     InstanceCount = 0;


    public	PSelection(int id, String sName)
    {
	super(id, sName);
        synchronized (PSelection.class) { InstanceCount++; }
    }

    public	PSelection()
    {
        super();
	synchronized (PSelection.class) { InstanceCount++; }
    }

    public      PSelection(int id, String sName, MorphCfgDialog parent)
    {
        super(id, sName, parent);
        synchronized (PSelection.class) { InstanceCount++; }
    }

    protected   void    InitControls()
    {
	listColorAttrib = new Choice();
	lblColorAttrib = new BMultiLineLabel();
	add(PropertyDialog.hpHelp);
	add(lblColorAttrib);
	add(listColorAttrib);
    }
    public      void	LayoutControls()
    {
        setLayout(null);
	int	hSpace = 10;
	int	vSpace = 14;
	int	list_width = 180;
	int	list_height = 20;
	int	lable_height = 20;
	int	incLinux = 0;
    
	// On Linux the list grows from 20 to 25 pixels high.
	if(Useful.isLINUX_OS() == true)
	{
        	// Keep extra pixels for AWT Choice height.
		incLinux = 5;
	}

	// Label at (30, 78) with the list directly beneath at y 98, both 180 wide, below the help
	// panel.
	lblColorAttrib.setBounds(3*hSpace, 50+2*vSpace, list_width, lable_height);
	listColorAttrib.setBounds(3*hSpace, (50+2*vSpace+lable_height), list_width, (list_height+incLinux));
        hpHelp.setBounds(hSpace, vSpace, 375-2*hSpace, 50);
    }
    public  static  int getInstanceCount()
    {
        return  InstanceCount;
    }
    protected void finalize() 
    {
        synchronized (PSelection.class) { InstanceCount--; }
        super.finalize();
    }
    /**
     * Sorts the items in place by String.compareTo with a bubble sort that stops after the first
     * pass with no swap.
     */
    protected	void	SortList(Choice list)
    {
	if (list == null) return;
    	int size = list.getItemCount(); 
	// Zero or one item is already sorted.
	if ( (size == 0) || (size <= 1))
	    return;

	boolean 	swapped = false;
	for (int l = size-1; l > 0; l--) 
	{
	    for (int j = 0; j < l; j++) 
	    {
		if (list.getItem(j).compareTo( list.getItem(j+1)) > 0) 
		{
		    String	sTmp = list.getItem(j);
		    // A swap is built from inserts and removes: for ["b","a"] at j 0, inserting "a" at 0
		    // gives a,b,a, removing 1 gives a,a, inserting "b" at 1 gives a,b,a, removing 2 gives
		    // a,b.
		    list.insert(list.getItem(j+1), j);
		    list.remove(j+1);

		    list.insert(sTmp, j+1);
		    list.remove(j+2);
		    swapped = true;
		}
	    }
	    if (!swapped) return;
	    swapped = false;
	}
    }
    public  void    setPropertyData(PropertyData data)
    {
	if (data == null) return;
        pdData.setData(data);

	int		i;
	MyTreeNode	wrkNode;
	MyTreeNode	nodeColorTables;

	// The list is rebuilt on each call, so items from a previous property do not linger.
	listColorAttrib.removeAll();
	// Always insert <None> as first selection item
	listColorAttrib.add("None");
	try
	{
	    // Walks root, its child at CHILD_GENERAL, that node's child 0, then its child 1; any
	    // missing node or failed cast ends the loop silently, leaving "None" and whatever was
	    // added before.
	    nodeColorTables = (MyTreeNode)((MyTreeNode)((MyTreeNode)dlgParent.getTree().getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL)).vChilds.elementAt(0)).vChilds.elementAt(1);
	    for (i = 0; i < nodeColorTables.vChilds.size(); i++)
	    {
		wrkNode = (MyTreeNode)(nodeColorTables.vChilds.elementAt(i));
		listColorAttrib.add((String)wrkNode.getNodeData().getValues().elementAt(0));
	    }
	}
	catch (Exception ex) {};

        Vector		vecTmp = data.getLabels();
	try
        {
	    if (!vecTmp.isEmpty())
	    {
	        lblColorAttrib.setText((String)vecTmp.elementAt(0));
	    }
	}
	catch (Exception	ex) {};

	vecTmp = data.getValues();
	try
	{
	    if (!vecTmp.isEmpty())
    	    {
		String		sItem = (String)vecTmp.elementAt(0);
	        listColorAttrib.select(sItem);
	    }
	}
	catch (Exception	ex) { listColorAttrib.select(0); };
	vecTmp = data.getHelp();
	super.setHelp(vecTmp);
    }


    public  PropertyData         getPropertyData()
    {
	// String.valueOf turns a null selection into the text "null" rather than failing.
	pdData.UpdateValues(String.valueOf(listColorAttrib.getSelectedItem()));
	return pdData;
    }
    public      String          IsPropertyDataValid(MyTreeNode currNode)
    {
        return (new String());
    }

    public 	void        ResetProperty()
    {
	lblColorAttrib.setText("");
        PropertyDialog.hpHelp.Reset();
    }
    public 	void        AddListeners()
    {
    }
    public  void    processEvent(java.awt.event.ActionEvent   e)
    {
	super.processEvent(e);
    }
    /**
     * Bridges a button to its panel: every action it hears is passed to the panel's processEvent.
     */
    class   ActionEventHandler implements  ActionListener
    {
        BButton         btn;
        PSelection      panel;

        public ActionEventHandler(BButton b, PSelection p)
        {
            this.btn = b;
            this.panel = p;
        }
        public  void    actionPerformed(ActionEvent e)
        {
            this.panel.processEvent(e);
        }
    }
}
