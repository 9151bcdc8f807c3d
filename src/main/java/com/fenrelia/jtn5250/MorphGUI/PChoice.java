package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.Checkbox;
import java.util.Vector;

/**
 * Property page for a yes/no value shown as one checkbox whose caption comes from the first data
 * label.
 */
public class PChoice extends PropertyDialog {

    // Checkbox control
    private Checkbox cbChoice;

    // keeps track of number of instances of dialogs created
    private static int InstanceCount = 0;

    public final boolean BOOL_YES = true;
    public final boolean BOOL_NO = false;

    /**
     * Constructor that initializes private variables
     */
    public PChoice(int id, String sName) {
	super(id, sName);

	synchronized (PChoice.class) {
	    InstanceCount++;
	}
    } // PChoice(id, sName)


    /**
     * Constructor without id and name
     */
    public PChoice() {
	synchronized (PChoice.class) {
	    InstanceCount++;
	}
    } // PChoice()


    /**
     * Constructor with a parent dialog
     *
     * @param id
     * @param sName
     * @param parent
     */

    public PChoice(int id, String sName, MorphCfgDialog parent) {
	super(id, sName, parent);

	synchronized (PChoice.class) {
	    InstanceCount++;
	}
    } // PChoice(id, sName, parent)

    /**
     * Initialize the controls to be used in this dialog
     */
    protected void InitControls() {
	    // The checkbox starts checked until a value is loaded.
	    cbChoice = new Checkbox("", BOOL_YES);

	    add(hpHelp);
	    add(cbChoice);
    } // InitControls()


    /**
     * Process the layout of the various controls placed on the dialog
     */
    public void LayoutControls() {
	setLayout(null);

	int hSpace = 10;
	int vSpace = 14;

	cbChoice.setBounds(9 * hSpace, 50 + 3 * vSpace, 260, 20);
	hpHelp.setBounds(hSpace, vSpace, 375 - 2 * hSpace, 50);
    } // LayoutControls()


   /**
     * Method to access private data InstanceCount
     *
     * @return InstanceCount
     */
    public static int getInstanceCount() {
	synchronized (PChoice.class) {
	    return InstanceCount;
	}
    } // getInstanceCount()


    /**
     * Finalize an instance of the class,
     * decrement the InstanceCount
     */
    protected void finalize() {
	synchronized (PChoice.class) {
	    InstanceCount--;
	}
	super.finalize();
    } // finalize()


   /**
     * Initialize the PropertyData structure with values
     *
     * @param data
     *
     */
    public void setPropertyData(PropertyData data) {
	if (data == null) return;

	Vector vecTmp = data.getLabels();

        pdData.setData(data);
	try {
	    if (!vecTmp.isEmpty()) {
		cbChoice.setLabel((String) vecTmp.elementAt(0));
	    }
	} catch (Exception e) {}

	vecTmp = data.getValues();
	try {
	    if (!vecTmp.isEmpty()) {
		// Only "true", in any letter case, checks the box. Any other text clears it.
		Boolean bool = Boolean.valueOf((String) vecTmp.elementAt(0));
		cbChoice.setState(bool.booleanValue());
	    }
	} catch (Exception e) {}

	vecTmp = data.getHelp();
	super.setHelp(vecTmp);
    } // setPropertyData()


   /**
     * Get the PropertyData structure filled with the values
     * currently set in this dialog
     *
     * @return the PropertyData structure with the values from the dialog
     */
    public PropertyData getPropertyData() {
	String sVal;

	// Stores "true" or "false", which setPropertyData reads back to the same state.
	sVal =  new String(String.valueOf(cbChoice.getState()));
	pdData.UpdateValues(sVal);
	
        return pdData;
    } // getPropertyData()


    public void AddListeners() {
    } // AddListeners()

    /**
     * Every checkbox state is valid, so this always returns the empty string.
     */
    public String IsPropertyDataValid(MyTreeNode currNode) {
	return new String();
    } // IsPropertyDataValid()


    public void ResetProperty() {
	pdData.ClearData();
	cbChoice.setLabel("");
	hpHelp.Reset();
    } // ResetProperty()


} // PChoice()
