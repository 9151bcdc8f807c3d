/*
 * Asks whether default settings should be loaded for only the current property or for all
 * properties, using two checkboxes in one group so that exactly one is chosen. showDialog resets
 * the choice to the current property each time it opens, and getSelected reports that choice as 0,
 * or 1 for all properties.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BDialog;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.Window;

public class LoadDefaultsDlg extends BDialog{
	
	private CheckboxGroup  cbgSelection;
	private Checkbox cbCurrent;
	private Checkbox cbGlobal;
	
	/**
     * Create a new <code>LoadDefaultsDlg</code> instance.
     */
    public LoadDefaultsDlg(Frame parent, Window wndParent, String title){
		super(parent, wndParent, title, 12, 2);
		initComponents();
        layoutComponents();
        addListeners();
    }
    
    protected void initComponents()
	{
		cbgSelection = new CheckboxGroup();
		cbCurrent = new Checkbox("Current property", cbgSelection, true);
		cbGlobal = new Checkbox("All properties", cbgSelection, false);
		
		add(cbCurrent);
		add(cbGlobal);
		
		super.initComponents();
	}


	protected void layoutComponents()
	{
		super.initLayout();
		
		int hSpace = 10;
		int vSpace = 14;
		
		cbCurrent.setBounds(6*hSpace, 4*vSpace, 120,20);
		cbGlobal.setBounds(6*hSpace, 6*vSpace, 120,20);
		
		// Moves the base dialog's top offset below both checkboxes so that the base layout places
		// its own controls underneath them.
		iTopOffset += 4*vSpace + cbCurrent.getSize().height + cbGlobal.getSize().height;

		super.layoutComponents(cbCurrent.getSize().width*3/2);
	}


	public void showDialog()
	{
		cbCurrent.setState(true);
		super.showDialog();
	}
	
	public int getSelected()
	{
		if(cbCurrent.getState()) return 0;
		else return 1;
	}

}
