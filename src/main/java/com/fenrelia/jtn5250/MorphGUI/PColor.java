package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BBorderPanel;
import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JColorChooser;

/**
 * Property page for a colour value, stored as the decimal string of an RGB int and shown in a
 * preview panel.
 */
public class PColor extends PropertyDialog {

    // keeps track of number of instances of dialogs created
    private static int InstanceCount = 0;

    // Button and preview controls
    protected BButton btnMoreColors;
    protected BBorderPanel bpPreview;

    /**
     * Constructor that initializes private variables
     */
    public PColor(int id, String sName) {
	super(id, sName);

	synchronized (PColor.class) { InstanceCount++; }
    } // PColor()

    /**
     * Constructor without id and name
     */
    public PColor() {
	synchronized (PColor.class) { InstanceCount++; }
    } // PColor()


    /**
     * Constructor with a parent dialog
     *
     * @param id
     * @param sName
     * @param parent
     */

    public PColor(int id, String sName, MorphCfgDialog parent) {
	super(id, sName, parent);

	synchronized (PColor.class) { InstanceCount++; }
    } // PColor()


    /**
     * Initialize the controls to be used in this dialog
     */
    protected void InitControls() {
	btnMoreColors = new BButton();
	bpPreview = new BBorderPanel();
	bpPreview.setBorderWidth(1);
	btnMoreColors.setActionCommand("MoreColors");

	add(hpHelp);
	add(bpPreview);
	add(btnMoreColors);
    } // InitControls()


    /**
     * Process the layout of the various controls placed on the dialog
     */
    public void LayoutControls() {
	int hSpace = 10;
	int vSpace = 14;

	setLayout(null);

	btnMoreColors.setBounds(10 * hSpace, 50 + 3 * vSpace + 8, 100, 25);
	bpPreview.setBounds(26 * hSpace, 50 + 3 * vSpace + 8, 100, 25);
	hpHelp.setBounds(hSpace, vSpace, 375 - 2 * hSpace, 50);
    } // LayoutControls()


   /**
     * Method to access private data InstanceCount
     *
     * @return InstanceCount
     */
    public static int getInstanceCount() {
	return InstanceCount;
    } // getInstanceCount()


    /**
     * Finalize the instance
     * decrement InstanceCount
     */
    protected void finalize() {
	synchronized (PColor.class) { InstanceCount--; }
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

        pdData.setData(data);


	// the button label is fixed, not taken from the data labels
	Vector vecTmp = data.getLabels();
	// The button text is fixed and ignores the data labels.
	btnMoreColors.setLabel("Select Color");

	    vecTmp = data.getValues();
	    try {
		if (!vecTmp.isEmpty()) {

		    // Accepts the signed form written by getPropertyData. The alpha byte is ignored and
		    // the colour is made opaque.
		    Color color = new Color(Integer.parseInt((String) vecTmp.elementAt(0)));
		    bpPreview.setBackground(color);

		}
	    } catch (Exception e) {}

	vecTmp = data.getPreview();
	try {
	    // Runs only when the data has preview entries. It reuses the first value, so a missing or
	    // unparsable value skips the preview update without error.
	    if (!vecTmp.isEmpty()) {
		String sColor = (String) data.getValues().elementAt(0);
		int iColor = Integer.parseInt(sColor);

		updatePreviewColor(new Color(iColor));
	    }
	} catch (Exception e) {}
    } // setPropertyData()


   /**
     * Get the PropertyData structure filled with the values
     * currently set in this dialog
     *
     * @return the PropertyData structure with the values from the dialog
     */
    public PropertyData getPropertyData() {
	String sVal;

	// getRGB includes the alpha byte, so opaque colours give negative numbers. For example, pure
	// red is stored as "-65536".
	sVal = String.valueOf(bpPreview.getBackground().getRGB());
	pdData.UpdateValues(sVal);
       
	return pdData;
    } // getPropertyData()

    public String IsPropertyDataValid(MyTreeNode currNode) {
	return new String();
    } // IsPropertyDataValid()


    public void ResetProperty() {
	pdData.ClearData();
	btnMoreColors.setLabel("");
	// After a reset the preview shows the page background, and getPropertyData would then store
	// that colour.
	bpPreview.setBackground(this.getBackground());
	hpHelp.Reset();
    } // ResetProperty()


    public void ProcessCustomColor(Color color) {
	if (color != null) {
            bpPreview.setBackground(color);
        }
    } // ProcessCustomColor()


   /**
     * Add event listeners that will handle the different commands
     */
    public void AddListeners() {
	btnMoreColors.addActionListener(new ActionEventHandler(this));
    } // AddListeners()


   /**
     * Inner class that is responsible for handling action commands
     * generated by components on the dialog
     */
    class ActionEventHandler implements ActionListener {
	PColor panel;

	public ActionEventHandler(PColor p) {
	    panel = p;
	}

	public void actionPerformed(ActionEvent e) {

	    if (e.getSource() == btnMoreColors) {
		// showDialog returns null when the user cancels, so the preview keeps its colour.
		Color newColor = JColorChooser.showDialog(panel, "Choose Back Color", bpPreview.getBackground());

		if (newColor != null) bpPreview.setBackground(newColor);
	    }

	    // Runs even after a cancel, so the preview is refreshed with the colour that is unchanged.
	    panel.updatePreviewColor(bpPreview.getBackground());
	}

    } // ActionEventHandler()


    public void processEvent(ActionEvent e) {
	super.processEvent(e);
    } // processEvent()


    public Color getCurrentColor() {
	return bpPreview.getBackground();
    } // getCurrentColor()


    public void setCurrentColor(Color color) {
	bpPreview.setBackground(color);
    } // setCurrentColor()

} // PColor ()
