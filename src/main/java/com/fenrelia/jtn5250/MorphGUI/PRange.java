/*
 * Edits a numeric range as two text fields, From and To, under a shared help panel.
 * setPropertyData fills labels, per-field input rules, values and help from a PropertyData in that
 * order, each step guarded so that a malformed part is skipped without stopping the rest.
 * IsPropertyDataValid returns an empty string when the pair is acceptable, or a message naming the
 * failing field. getPropertyData writes both texts back into pdData as one delimited string. A
 * static counter tracks instances created and not yet finalized.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

/**
  * Class PRange Used for creating Range properties
 */
public class PRange extends PropertyDialog implements TextListener 
{
    /**
     * Raised in every constructor and lowered in finalize, always under the class lock, so it
     * counts instances not yet finalized.
     */
    private	static	int	InstanceCount = 0;

    private BTextField	tfFrom;
    private BTextField	tfTo;
    private BMultiLineLabel	lblFrom;
    private BMultiLineLabel	lblTo;

    /**
     * Set from the input rules in setPropertyData; the allow-empty flags decide whether
     * IsPropertyDataValid accepts an empty field.
     */
    private	boolean		bTrimmed1 = false;
    private	boolean		bTrimmed2 = false;
    private	boolean		bAllowEmpty1 = false;
    private	boolean		bAllowEmpty2 = false;


    public	PRange(int id, String sName)
    {
	super(id, sName);
	synchronized (PRange.class) { InstanceCount++; }
    }

    public	PRange()
    {
	super();
	synchronized (PRange.class) { InstanceCount++; }
    }
    public	PRange(int id, String sName, MorphCfgDialog parent)
    {
	super(id, sName, parent);
	synchronized (PRange.class) { InstanceCount++; }
    }
    public	void AddListeners()
    {
    }
    public	void LayoutControls()
    {
	// Absolute layout: with hSpace 10 and vSpace 14 both pairs sit at y 92, below the help panel
	// spanning y 14 to 64, with From at x 30/80 and To at x 140/190.
	setLayout(null);
	int		hSpace = 10;
	int		vSpace = 14;

	lblFrom.setBounds(3*hSpace, 50+3*vSpace, 100, 20);
	tfFrom.setBounds(8*hSpace, 50+3*vSpace , 40, 20);

	lblTo.setBounds(14*hSpace, 50+3*vSpace, 100, 20);
	tfTo.setBounds(19*hSpace, 50+3*vSpace , 40, 20);

	hpHelp.setBounds(hSpace, vSpace, 375-2*hSpace, 50);
    }
    protected	void InitControls()
    {
	tfFrom = new BTextField(); 
	tfTo = new BTextField();
	lblFrom = new BMultiLineLabel("From:");
	lblTo = new BMultiLineLabel("To:");

	// hpHelp is a static shared by all property dialogs; AWT add moves a component out of any
	// previous parent, so the help panel now belongs to this dialog.
	add(PropertyDialog.hpHelp);
	add(tfFrom);
	add(tfTo);
	add(lblFrom);
	add(lblTo);
    }
    public  void    setPropertyData(PropertyData data)
    {
	if (data == null) return;
        Vector		vecTmp = data.getLabels();

        pdData.setData(data);
	try
	{
	    // Needs at least two labels; with only one, From is set, the index error is swallowed and
	    // To keeps its old text.
	    if (!vecTmp.isEmpty()) 
	    {
		lblFrom.setText((String)vecTmp.elementAt(0));
		lblTo.setText((String)vecTmp.elementAt(1));
	    }	    
	}
	catch (Exception	ex) { };
        vecTmp = data.getInputRules();
	try
	{
	    if (!vecTmp.isEmpty()) 
	    {
		// setTextInputRules receives and returns the flag array; slot 0 is read as trimmed and
		// slot 1 as allow-empty, and the same array is reused for To.
		boolean		arr[] = new boolean[3];
		arr = super.setTextInputRules(tfFrom, (String)vecTmp.elementAt(0), arr);
		bTrimmed1 = arr[0];		// trimmed
		bAllowEmpty1 = arr[1];		// allow-empty
		arr = super.setTextInputRules(tfTo, (String)vecTmp.elementAt(1), arr);
		bTrimmed2 = arr[0];		// trimmed
		bAllowEmpty2 = arr[1];		// allow-empty
	    }	    
	}
	catch (Exception	ex) { };
	vecTmp = data.getValues();
	try
	{
	    if (!vecTmp.isEmpty()) 
	    {
		// Both values are parsed before either field is set, so a pair like "5" and "x" throws
		// before any setText and leaves both fields as they were.
		Integer.parseInt((String)vecTmp.elementAt(0));
		Integer.parseInt((String)vecTmp.elementAt(1));
		tfFrom.setText((String)vecTmp.elementAt(0));  
		tfTo.setText((String)vecTmp.elementAt(1));
	    }	    
	}
	catch (Exception	ex) { };
	vecTmp = data.getHelp();
	super.setHelp(vecTmp);

	// Collapses any selection to position 0 in both fields.
	tfFrom.setSelectionStart(0);
	tfFrom.setSelectionEnd(0);
	tfTo.setSelectionStart(0);
	tfTo.setSelectionEnd(0);
    }
    public  PropertyData         getPropertyData()
    {
	// Raw text, not trimmed, joined From first, so From "1" and To "10" become "1", the delimiter,
	// then "10".
	String		sVal = new String(tfFrom.getText() + MorphCfgDefines.STR_TOKENDELIM + tfTo.getText());

        pdData.UpdateValues(sVal);
        return pdData;
    }
    public	void	textValueChanged(TextEvent e)
    {
    }

    public  static  int getInstanceCount()
    {
        return  InstanceCount;
    }
    protected void finalize() 
    {
        synchronized (PRange.class) { InstanceCount--; }
        super.finalize();
    }
    public 	void        ResetProperty()
    {
        pdData.ClearData();
        lblFrom.setText("");
        lblTo.setText("");
	tfFrom.setText("");
	tfTo.setText("");
        PropertyDialog.hpHelp.Reset();
    }
    public      String          IsPropertyDataValid(MyTreeNode currNode)
    {
	int		iFrom, iTo;

	// Empty checks come first; an empty field allowed here still fails the integer parse below and
	// yields the rules message.
	if ( (tfFrom.getText().length() == 0) && (!bAllowEmpty1) )
            return (new String("'"+lblFrom.getText()+"'"+" "+"has invalid value!"));
	if ( (tfTo.getText().length() == 0) && (!bAllowEmpty2) ) 
            return (new String("'"+lblTo.getText()+"'"+" "+"has invalid value!"));

	try
	{
	    iFrom = Integer.parseInt(tfFrom.getText());
	    iTo = Integer.parseInt(tfTo.getText());
	}
	catch (NumberFormatException ex)
	{
            return (new String("Input rules violation!"));
	}

	// Equal bounds pass; only From greater than To is rejected.
	if (iFrom > iTo)	// Not valid !
	{
	    return (new String("'"+lblFrom.getText()+"'"+" "+"must be lower than"+" "+"'"+lblTo.getText()+"' !"));
	}

	// Bounds are inclusive and come from pdData, index 0 for From and 1 for To; with min 1, max 24
	// and From 0 the message ends "must be in the range 1-24". A missing or non-numeric bound
	// throws and is reported as an input rules violation.
	try
	{
	    // Validate From field 
	    int iMin = Integer.parseInt((String)pdData.getMinValues().elementAt(0));
	    int iMax = Integer.parseInt((String)pdData.getMaxValues().elementAt(0));
	    int iVal = Integer.parseInt(tfFrom.getText());
	    if ( (iVal < iMin) || (iVal > iMax) )
	    {
		return (new String("'"+lblFrom.getText()+"'"+" "+"must be in the range"+" "+ iMin + "-"+iMax));
	    }

	    // Validate To field 
	    iMin = Integer.parseInt((String)pdData.getMinValues().elementAt(1));
	    iMax = Integer.parseInt((String)pdData.getMaxValues().elementAt(1));
	    iVal = Integer.parseInt(tfTo.getText());
	    if ( (iVal < iMin) || (iVal > iMax) )
	    {
		return (new String("'"+lblTo.getText()+"'"+" "+"must be in the range"+" "+ iMin + "-"+iMax));
	    }

	}
	catch (Exception ex)
	{
            return (new String("Input rules violation!"));
	}

        // An empty string signals valid data.
        return (new String());
    }

}
