/*
 * Edits six single-character settings, a horizontal and a vertical character and four corners,
 * each as a labelled text field, plus a Remove button. setPropertyData fills labels, input rules,
 * values and help by position: index 0 horizontal, 1 vertical, 2 to 5 top-left, top-right,
 * bottom-left and bottom-right, with label 6 naming the button. getPropertyData and
 * IsPropertyDataValid both read fields through fieldText, so the trim flags from the input rules
 * shape both the stored string and the emptiness checks. Button actions reach processEvent through
 * ActionEventHandler once AddListeners has run, which needs InitControls to have created the
 * button first.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
  * Class PSixSingleChars Used for creating SixSingleChar string properties representation
 */
public class PSixSingleChars extends PropertyDialog 
{
    /**
     * Changed only through addInstance, whose static synchronized lock is the same class lock
     * getInstanceCount takes.
     */
    private	static	int	InstanceCount = 0;
    private	BTextField	tfVertChar;
    private	BTextField	tfHorizChar;
    private     BTextField      tfTopLeft;
    private     BTextField      tfTopRight;
    private     BTextField      tfButtomLeft;
    private     BTextField      tfButtomRight;
    private	BMultiLineLabel	lblVertChar;
    private	BMultiLineLabel	lblHorizChar;
    private	BMultiLineLabel	lblTopLeft;
    private	BMultiLineLabel	lblTopRight;
    private	BMultiLineLabel	lblButtomLeft;
    private	BMultiLineLabel	lblButtomRight;
    private	BButton		btnRemove;
    /**
     * One trim and one allow-empty flag per field, numbered in input-rule order: 1 horizontal, 2
     * vertical, 3 to 6 the corners.
     */
    private	boolean		bTrimmed1 = false;
    private	boolean		bTrimmed2 = false;
    private	boolean		bTrimmed3 = false;
    private	boolean		bTrimmed4 = false;
    private	boolean		bTrimmed5 = false;
    private	boolean		bTrimmed6 = false;
    private	boolean		bAllowEmpty1 = false;
    private	boolean		bAllowEmpty2 = false;
    private	boolean		bAllowEmpty3 = false;
    private	boolean		bAllowEmpty4 = false;
    private	boolean		bAllowEmpty5 = false;
    private	boolean		bAllowEmpty6 = false;


    public	PSixSingleChars(int id, String sName)
    {
	super(id, sName);
        addInstance(1);
    }

    public	PSixSingleChars()
    {
        super();
        addInstance(1);
    }

    public      PSixSingleChars(int id, String sName, MorphCfgDialog parent)
    {
        super(id, sName, parent);
        addInstance(1);
    }

    public	void	AddListeners()
    {
	// Requires InitControls to have run, since btnRemove is created there.
	btnRemove.addActionListener(new ActionEventHandler(btnRemove, this));
    }
    public 	void	LayoutControls()
    {
	setLayout(null);
	int	hSpace = 10;
	int	vSpace = 14;

	// Three rows at y 70, 95 and 120 (50 plus multiples of vSpace 14 with small offsets), each
	// with labels at x 10 and 150 and 20-pixel fields at x 100 and 240.
	lblHorizChar.setBounds(hSpace, 50+vSpace+6, 80, 20);
	tfHorizChar.setBounds(10*hSpace, 50+vSpace+6, 20, 20);
	lblVertChar.setBounds(15*hSpace, 50+vSpace+6, 80, 20);
	tfVertChar.setBounds(24*hSpace, 50+vSpace+6, 20, 20);

	lblTopLeft.setBounds(hSpace, 50+3*vSpace+3, 80, 20);
	tfTopLeft.setBounds(10*hSpace, 50+3*vSpace+3, 20, 20);
	lblTopRight.setBounds(15*hSpace, 50+3*vSpace+3, 80, 20);
	tfTopRight.setBounds(24*hSpace, 50+3*vSpace+3, 20, 20);

	lblButtomLeft.setBounds(hSpace, 50+5*vSpace, 80, 20);
	tfButtomLeft.setBounds(10*hSpace, 50+5*vSpace, 20, 20);
	lblButtomRight.setBounds(15*hSpace, 50+5*vSpace, 80, 20);
	tfButtomRight.setBounds(24*hSpace, 50+5*vSpace, 20, 20);

	hpHelp.setBounds(hSpace, vSpace, 375-2*hSpace, 50);
        // 3*9*hSpace+hSpace is 280, so the button sits right of the bottom-right field on the last
        // row.
        btnRemove.setBounds(3*9*hSpace+hSpace, 50+5*vSpace, 80, 20);
    }
    protected	void	InitControls()
    {
	tfVertChar = new BTextField(); 
	tfHorizChar = new BTextField();
	lblVertChar = new BMultiLineLabel("");
	lblHorizChar = new BMultiLineLabel("");
	tfTopLeft = new BTextField();
	tfTopRight = new BTextField();
	tfButtomLeft = new BTextField();
	tfButtomRight = new BTextField();
	lblTopLeft = new BMultiLineLabel();
	lblTopRight = new BMultiLineLabel();
	lblButtomLeft = new BMultiLineLabel();
	lblButtomRight = new BMultiLineLabel();
	btnRemove = new BButton();
	// This command string travels with each ActionEvent the button fires.
	btnRemove.setActionCommand("Remove");
	add(PropertyDialog.hpHelp);
	add(tfVertChar);
	add(tfHorizChar);
	add(lblVertChar);
	add(lblHorizChar);
	add(lblTopLeft);
	add(tfTopLeft);
	add(lblTopRight);
	add(tfTopRight);
	add(lblButtomLeft);
	add(tfButtomLeft);
	add(lblButtomRight);
	add(tfButtomRight);
	add(btnRemove);
    }
    public  void    setPropertyData(PropertyData data)
    {
        if (data == null) return;
        Vector		vecTmp = data.getLabels();

        pdData.setData(data);
	try
	{
	    // Labels are taken in display order; with fewer than seven entries, those before the
	    // missing one are set and the rest keep their old text.
	    if (!vecTmp.isEmpty()) 
	    {
		lblHorizChar.setText((String)vecTmp.elementAt(0));
		lblVertChar.setText((String)vecTmp.elementAt(1));
		lblTopLeft.setText((String)vecTmp.elementAt(2));
		lblTopRight.setText((String)vecTmp.elementAt(3));
		lblButtomLeft.setText((String)vecTmp.elementAt(4));
		lblButtomRight.setText((String)vecTmp.elementAt(5));
		btnRemove.setLabel((String)vecTmp.elementAt(6));
	    }
	}
	catch (Exception ex) {};

	vecTmp = data.getInputRules();
	try
	{
	    if (!vecTmp.isEmpty()) 
	    {
		// setTextInputRules fills the reused array; slot 0 is taken as trimmed and slot 1 as
		// allow-empty, and each field's flags are copied out before the next call overwrites them.
		boolean		arr[] = new boolean[3];
		arr = super.setTextInputRules(tfHorizChar, (String)vecTmp.elementAt(0), arr);
		bTrimmed1 = arr[0];
		bAllowEmpty1 = arr[1];
		arr = super.setTextInputRules(tfVertChar, (String)vecTmp.elementAt(1), arr);
		bTrimmed2 = arr[0];
                bAllowEmpty2 = arr[1];
		arr = super.setTextInputRules(tfTopLeft, (String)vecTmp.elementAt(2), arr);
		bTrimmed3 = arr[0];
                bAllowEmpty3 = arr[1];
		arr = super.setTextInputRules(tfTopRight, (String)vecTmp.elementAt(3), arr);
		bTrimmed4 = arr[0];
                bAllowEmpty4 = arr[1];
		arr = super.setTextInputRules(tfButtomLeft, (String)vecTmp.elementAt(4), arr);
		bTrimmed5 = arr[0];
                bAllowEmpty5 = arr[1];
		arr = super.setTextInputRules(tfButtomRight, (String)vecTmp.elementAt(5), arr);
		bTrimmed6 = arr[0];
                bAllowEmpty6 = arr[1];


	    }
	}
	catch (Exception	ex) { };

	vecTmp = data.getValues();
	try
	{
	    if (!vecTmp.isEmpty()) 
	    {
		// The vertical field reads index 1 and the horizontal index 0 even though the vertical is
		// set first; a failure partway leaves the remaining fields unchanged.
		tfVertChar.setText((String)vecTmp.elementAt(1));  
		tfHorizChar.setText((String)vecTmp.elementAt(0));
		tfTopLeft.setText((String)vecTmp.elementAt(2));
		tfTopRight.setText((String)vecTmp.elementAt(3));
		tfButtomLeft.setText((String)vecTmp.elementAt(4));
		tfButtomRight.setText((String)vecTmp.elementAt(5));
	    }
	}
	catch (Exception	ex) { };
	vecTmp = data.getHelp();
	super.setHelp(vecTmp);
	// Only the horizontal and vertical fields get their selection collapsed to position 0.
	tfVertChar.setSelectionStart(0);
	tfVertChar.setSelectionEnd(0);
	tfHorizChar.setSelectionStart(0);
	tfHorizChar.setSelectionEnd(0);
    }
    public  PropertyData         getPropertyData()
    {
	String		sV = fieldText(tfVertChar, bTrimmed2);
	String		sH = fieldText(tfHorizChar, bTrimmed1);
	String		sTL = fieldText(tfTopLeft, bTrimmed3);
	String		sTR = fieldText(tfTopRight, bTrimmed4);
	String		sBL = fieldText(tfButtomLeft, bTrimmed5);
	String		sBR = fieldText(tfButtomRight, bTrimmed6);

	// Joined horizontal first, then vertical and the four corners, the same positions
	// setPropertyData reads values from.
	String		sVal = new String(sH+MorphCfgDefines.STR_TOKENDELIM+sV+MorphCfgDefines.STR_TOKENDELIM+sTL+
					  MorphCfgDefines.STR_TOKENDELIM+sTR+MorphCfgDefines.STR_TOKENDELIM+sBL+
					  MorphCfgDefines.STR_TOKENDELIM+sBR);

	pdData.UpdateValues(sVal);
        return pdData;
    }
    public  static  int getInstanceCount()
    {
	synchronized (PSixSingleChars.class)
	{
	    return  InstanceCount;
	}
    }
    private static synchronized void addInstance(int n)
    {
	InstanceCount += n;
    }
    /**
     * Returns the field text, trimmed when the field's rules asked for it, so "  x " becomes "x"
     * with bTrim set.
     */
    private String fieldText(BTextField tf, boolean bTrim)
    {
	String s = tf.getText();
	return bTrim ? s.trim() : s;
    }
    public  void    ResetProperty()
    {
        // Clears the stored data as well as every label, field and the button label.
        pdData.ClearData();
	lblVertChar.setText("");
	lblHorizChar.setText("");
	lblTopLeft.setText("");
	lblTopRight.setText("");
	lblButtomLeft.setText("");
	lblButtomRight.setText("");
	tfVertChar.setText("");
	tfHorizChar.setText("");
	tfTopLeft.setText("");
	tfTopRight.setText("");
	tfButtomLeft.setText("");
	tfButtomRight.setText("");
	btnRemove.setLabel("");
        PropertyDialog.hpHelp.Reset();
    }

    protected void   finalize()
    {
        addInstance(-1);
        super.finalize();
    }
    public      String          IsPropertyDataValid(MyTreeNode currNode)
    {
	// Emptiness is judged after trimming, so with the trim flag set a field of only spaces counts
	// as empty; the vertical field is checked before the horizontal, so its message wins when both
	// fail.
	if ( (fieldText(tfVertChar, bTrimmed2).length() == 0) && !bAllowEmpty2) 
	    return (new String("'"+lblVertChar.getText()+"'"+" "+
			       "has invalid value!"));
	if ( (fieldText(tfHorizChar, bTrimmed1).length() == 0) && (!bAllowEmpty1) ) 
	    return (new String("'"+lblHorizChar.getText()+"'"+" "+
			       "has invalid value!"));
        if ( (fieldText(tfTopLeft, bTrimmed3).length() == 0) && (!bAllowEmpty3) ) 
            return (new String("'"+lblTopLeft.getText()+"'"+" "+
			       "has invalid value!"));
        if ( (fieldText(tfTopRight, bTrimmed4).length() == 0) && (!bAllowEmpty4) ) 
            return (new String("'"+lblTopRight.getText()+"'"+" "+
			       "has invalid value!"));
        if ( (fieldText(tfButtomLeft, bTrimmed5).length() == 0) && (!bAllowEmpty5) ) 
            return (new String("'"+lblButtomLeft.getText()+"'"+" "+
			       "has invalid value!"));
        if ( (fieldText(tfButtomRight, bTrimmed6).length() == 0) && (!bAllowEmpty6) ) 
	    return (new String("'"+lblButtomRight.getText()+"'"+" "+
			       "has invalid value!"));

	// Empty string means every field passed.
	return (new String());
    }
    public  void    processEvent(java.awt.event.ActionEvent   e)
    {
	super.processEvent(e);
    }
    class   ActionEventHandler implements  ActionListener
    {
        BButton btn;
        PSixSingleChars panel;

        public ActionEventHandler(BButton b, PSixSingleChars p)
        {
            this.btn = b;
            this.panel = p;
        }
        /**
         * Forwards the button's event to the panel's processEvent.
         */
        public  void    actionPerformed(ActionEvent e)
        {
            panel.processEvent(e);
        }
    }
}
