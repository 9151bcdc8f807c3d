package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.utils.Useful;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Integer property enabled by a checkbox. Its value is the pair of checkbox flag and number.
 */
public class PNumberConditional extends PropertyDialog
	implements ItemListener
{

	/**
	 * Shared by all PNumberConditional objects: constructed instances minus finalized ones.
	 */
	private static int 				InstanceCount = 0;

	private	Checkbox						cbChoice;
	private	BTextField					tfNumber;
	private BMultiLineLabel			lblLabel;
	public final boolean				BOOL_YES = true;
	public final boolean				BOOL_NO = false;
	private boolean					bTrimmed = false;
	private boolean					bAllowEmpty = false;


	/** Constructors */

	/**
	 *
	 ** @param id int
	 ** @param sName String
	 *
	 */
	public PNumberConditional(int id, String sName)
	{
		super(id,sName);
		synchronized (PNumberConditional.class) { InstanceCount++; }
	}

	public PNumberConditional()
	{
		synchronized (PNumberConditional.class) { InstanceCount++; }
	}

	/**
	 *
	 ** @param id int
	 ** @param sName String
	 ** @param parent MorphCfgDialog
	 *
	 */
	public PNumberConditional(int id, String sName, MorphCfgDialog parent)
	{
		super(id, sName, parent);
		synchronized (PNumberConditional.class) { InstanceCount++; }
	}


	/** Controls management methods */

	/**
	 *
	 * Creates the controls
	 *
	 */
	protected void InitControls()
	{
		// The checkbox starts checked, so the field starts enabled.
		cbChoice = new Checkbox(new String(""), true);
		tfNumber = new BTextField();
		lblLabel = new BMultiLineLabel(new String(""));
		add(hpHelp);
		add(lblLabel);
		add(tfNumber);
		add(cbChoice);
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
		int incLinux = 0;
		// On Linux the checkbox and label are 5 pixels taller.
		if (Useful.isLINUX_OS()) incLinux = 5;

		// Checkbox bounds
		cbChoice.setBounds(6*hSpace, 50+(2*vSpace), 200, 20+incLinux);

		// Label bounds
		lblLabel.setBounds(6*hSpace, 50+(4*vSpace), 200, 20+incLinux);

		// TextField bounds
		tfNumber.setBounds(23*hSpace+40, 50+(4*vSpace), 20, 20);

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
		cbChoice.addItemListener(this);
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
		synchronized (PNumberConditional.class) { InstanceCount--; }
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
			{
				// Labels are expected in the order checkbox, then field label.
				cbChoice.setLabel((String)vecTmp.elementAt(0));
				lblLabel.setText((String)vecTmp.elementAt(1));
			}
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
				// Boolean.valueOf gives true only for "true", ignoring case. Any other text
				// unchecks the box.
				Boolean bool = Boolean.valueOf((String)vecTmp.elementAt(0));
				cbChoice.setState(bool.booleanValue());

				// Only numeric values are taken over
				Integer.parseInt((String)vecTmp.elementAt(1));
				// The checkbox state is applied before the number is parsed. A non-numeric number
				// keeps the new state but leaves the old text.
				tfNumber.setText((String)vecTmp.elementAt(1));
			}
		}
		catch (Exception e)
		{
		}

		// disable the textfield if needed
		tfNumber.setEnabled(cbChoice.getState());

		// set help
		vecTmp = data.getHelp();
		super.setHelp(vecTmp);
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
		String sVal = tfNumber.getText();
		// An empty field stores the second default value, giving the checkbox flag, the delimiter,
		// then the default. The defaults need at least two elements, or the exception leaves this
		// method.
		if (sVal.length()==0)
			sVal = new String(String.valueOf(cbChoice.getState())+MorphCfgDefines.STR_TOKENDELIM+(String)pdData.getDefaultValues().elementAt(1));
		else
			sVal = new String(String.valueOf(cbChoice.getState())+MorphCfgDefines.STR_TOKENDELIM+sVal);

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
		// If checkbox is on then it is mandatory!
		if (!cbChoice.getState())
			return new String();

		String sVal = tfNumber.getText();
		if (sVal.length()==0 && cbChoice.getState())
			return new String("'"+lblLabel.getText()+"'"+" "+"is not defined!");

		try
		{
			// The limits are inclusive, as in PNumber. A missing or non-numeric limit or value
			// gives the rules-violation message.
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


	/** Listener methods */

	/**
	 *
	 ** @param e ItemEvent
	 *
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// Only the checkbox has this listener. The field's enabled state always follows it.
		tfNumber.setEnabled(cbChoice.getState());
	}

	/**
	 *
	 * Reset property data
	 *
	 *
	 */
	public void ResetProperty()
	{
		// The checkbox state and the field's enabled state are kept.
		pdData.ClearData();
		cbChoice.setLabel(new String(""));
		lblLabel.setText(new String(""));
		tfNumber.setText(new String(""));
		hpHelp.Reset();
	}
}
