/*
 * Abstract base that owns a WizardBaseDialog. Subclasses add their steps in init, start runs init
 * and then shows the dialog, and getResult returns what the dialog recorded when it closed.
 */
package com.fenrelia.jtn5250.MorphWizard;

import java.awt.Frame;
import java.awt.Window;

//###############################################################################
public abstract class Wizard 
	{
	protected WizardBaseDialog wizardBase;

	public Wizard (Frame parent, Window wndParent, String title, String sImageName)
		{
		wizardBase= new WizardBaseDialog (parent, wndParent, title, sImageName);
		}

	public abstract void init();

	public void start()
		{
		init();
		wizardBase.showDialog();
		}
		
	public void addStep (WizardStep ws, int pos)
		{
		wizardBase.addStep (ws, pos);
		}
	
	public void addStep (WizardStep ws)
		{
		wizardBase.addStep (ws);
		}
	
	/**
	 * Stays null unless the dialog was closed through Next on the last step.
	 */
	public Object getResult()
		{
		return wizardBase.getResult();
		}
	}
//###############################################################################
