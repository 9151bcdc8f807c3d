package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.util.Vector;

/**
 * Property dialog for a single integer value, shown as a label and a text field.
 */
public class PNumber extends PropertyDialog
{

	/**
	 * Shared by all PNumber objects: constructed instances minus finalized ones.
	 */
	private static int 				InstanceCount = 0;

	private	BTextField					tfNumber;
	private BMultiLineLabel			lblLabel;
	private boolean					bTrimmed = false;
	private boolean					bAllowEmpty = false;


	/** Constructors */


	/**
	 *
	 ** @param id int
	 ** @param sName String
	 *
	 */
	public PNumber(int id, String sName)
	{
		super(id, sName);
		synchronized (PNumber.class) { InstanceCount++; }
	}

	public PNumber()
	{
		synchronized (PNumber.class) { InstanceCount++; }
	}

	/**
	 *
	 ** @param id int
	 ** @param sName String
	 ** @param parent MorphCfgDialog
	 *
	 */
	public PNumber(int id, String sName, MorphCfgDialog parent)
	{
		super(id, sName, parent);
		synchronized (PNumber.class) { InstanceCount++; }
	}


	/** Controls management methods */

	/**
	 *
	 * Creates the controls
	 *
	 */
	protected void InitControls()
	{
		tfNumber = new BTextField();
		lblLabel = new BMultiLineLabel(new String(""));
		add(hpHelp);
		add(lblLabel);
		add(tfNumber);
	}

	/**
	 *
	 * Positions the controls
	 *
	 */
	public void LayoutControls()
	{
		setLayout(null);
		int hSpace = 10;
		int vSpace = 14;

		// Label bounds
		lblLabel.setBounds(3*hSpace, 50+(3*vSpace), 200, 20);

		// TextField bounds
		tfNumber.setBounds(19*hSpace+40, 50+(3*vSpace), 20, 20);

		// Help panel bounds
		hpHelp.setBounds(hSpace,vSpace, 375-(2*hSpace), 50);
	}


	/** Listener methods */

	/**
	 *
	 * Add listeners
	 *
	 */
	public void AddListeners()
	{
	}


	/** Static methods */

	/**
	 *
	 ** @return int
	 *
	 */
	public static int getInstanceCount()
	{
		return InstanceCount;
	}


	/** Overwritten methods */

	/**
	 *
	 * Decrements the instance counter
	 *
	 */
	protected void finalize()
	{
		synchronized (PNumber.class) { InstanceCount--; }
		super.finalize();
	}


	/** Property dialog methods */

	/**
	 *
	 * Sets property data for the current property
	 *
	 ** @param data PropertyData
	 *
	 */
	public void setPropertyData(PropertyData data)
	{
		if (data == null) return;

		Vector vecTmp = data.getLabels();

		// Copy supplied data to the member variable
		pdData.setData(data);

		// Set labels
		try
		{
			if (!(vecTmp.isEmpty()))
				lblLabel.setText((String)vecTmp.elementAt(0));
		}
		catch (Exception e)
		{
		}

		// Set the rules
		vecTmp = data.getInputRules();
		try
		{
			if (!(vecTmp.isEmpty()))
			{
				boolean arr[] = new boolean[3];
				// Only the first two returned flags are used: trimming and empty-allowed.
				// bAllowEmpty drives IsPropertyDataValid.
				arr = super.setTextInputRules(tfNumber, (String)vecTmp.elementAt(0), arr);
				bTrimmed = arr[0];
				bAllowEmpty = arr[1];
			}
		}
		catch (Exception e)
		{

		}

		// Set the values
		vecTmp = data.getValues();

		try
		{
			if (!(vecTmp.isEmpty()))
			{
				// Only numeric values are taken over
				Integer.parseInt((String)vecTmp.elementAt(0));
				// A failed parse jumps to the catch, so the field keeps its previous text. Text
				// beyond the int range is rejected the same way.
				tfNumber.setText((String)vecTmp.elementAt(0));
			}
		}
		catch (Exception e)
		{
		}

		// set help
		vecTmp = data.getHelp();
		super.setHelp(vecTmp);

		// The caret goes to the start with nothing selected.
		tfNumber.setSelectionStart(0);
		tfNumber.setSelectionEnd(0);
	}

	/**
	 *
	 * Returns property data
	 *
	 ** @return proper data
	 *
	 */
	public PropertyData getPropertyData()
	{
		// The raw text is stored, even when empty. Only IsPropertyDataValid checks it.
		String sVal = new String(tfNumber.getText());
		pdData.UpdateValues(sVal);
		return pdData;
	}

   	/**
	 *
	 * Validates property data
	 *
	 ** @param currNode MyTreeNode
	 ** @return error string
	 *
	 */
	public String IsPropertyDataValid(MyTreeNode currNode)
	{
		String sVal = tfNumber.getText();
		// Empty input is an error unless the input rules allow empty.
		if (sVal.length()==0 && !bAllowEmpty)
			return new String("'"+lblLabel.getText()+"'"+" "+"is not defined!");

		// Empty value is allowed here
		if (sVal.length()==0)
			return new String();

		try
		{
			// The limits come from the first min and max values and are inclusive. With min 1 and
			// max 99, the values 1 and 99 pass and 0 and 100 fail. A missing or non-numeric limit
			// or value gives the rules-violation message.
			int iMin = Integer.parseInt((String)pdData.getMinValues().elementAt(0));
			int iMax = Integer.parseInt((String)pdData.getMaxValues().elementAt(0));
			int iVal = Integer.parseInt(sVal);

			if (iVal < iMin || iVal > iMax)
				return new String("'"+lblLabel.getText()+"'"+" "+"must be in the range"+" "+iMin+"-"+iMax);
		}
		catch (Exception e)
		{
			return new String("Input rules violation!");
		}

		return new String();
	}

	/**
	 *
	 * Resets property data members
	 *
	 */
	public void ResetProperty()
	{
		pdData.ClearData();
		lblLabel.setText(new String(""));
		tfNumber.setText(new String(""));
		hpHelp.Reset();
	}

}
