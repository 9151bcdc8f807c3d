/*
 * Abstract panel for one wizard page, holding its help text, links to the previous and next steps,
 * and its own PreviewCanvas. Every constructor creates the canvas and then calls the subclass's
 * initComponents, layoutComponents and addListeners, in that order. setSize and setBounds call
 * back into layoutComponents, and paint calls drawPreview, so a subclass only fills in those
 * hooks.
 */
package com.fenrelia.jtn5250.MorphWizard;

import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphUtils.PreviewCanvas;

import java.awt.Graphics;
import java.awt.Panel;

//##########################################################################################
public abstract class WizardStep extends Panel 
	{
	protected String sHelpText;
	protected WizardStep previous, next;
	protected PreviewCanvas previewCanvas;
	
	/**
	 * Subclass fields set in initComponents must not have field initializers, since those run
	 * after this constructor and would overwrite the values.
	 */
	public WizardStep (String s)
		{
		previous= null;
		next= null;

		if (s != null)
			sHelpText= new String (s);
		else sHelpText= "";
		
		// Created before initComponents because subclasses add this canvas to their own panels
		// there.
		previewCanvas= new PreviewCanvas();
		
		initComponents();
		layoutComponents();
		addListeners();
		}
		
	public WizardStep (String s, WizardStep ws1, WizardStep ws2)
		{
		if (s != null)
			sHelpText= new String (s);
		else sHelpText= "";
		
		previewCanvas= new PreviewCanvas();
		
		previous= ws1;
		next= ws2;

		initComponents();
		layoutComponents();
		addListeners();
		}
		
	public WizardStep()
		{
		previous= null;
		next= null;
		sHelpText= "";
		previewCanvas= new PreviewCanvas();
		
		initComponents();
		layoutComponents();
		addListeners();
		}
		
	public WizardStep(WizardStep ws1, WizardStep ws2)
		{
		sHelpText= "";
		previewCanvas= new PreviewCanvas();
		previous= ws1;
		next= ws2;

		initComponents();
		layoutComponents();
		addListeners();
		}
	
	public String getHelpText()
		{
		return new String (sHelpText);
		}

	/**
	 * s must be non-null, since new String(null) throws NullPointerException.
	 */
	public void setHelpText (String s)
		{
		sHelpText= new String (s);
		}
		
	//abstract methods, that must be impelemented
	protected abstract void initComponents();
	protected abstract void layoutComponents();
	protected abstract void addListeners();
	protected abstract void init();
	protected abstract void setPreviewItem (PreviewControl previewItem);
	protected abstract void drawPreview();
	public abstract Object getValue();

	public void setPrevious (WizardStep ws)
		{
		previous= ws;
		}
		
	public void setNext (WizardStep ws)
		{
		next= ws;
		}

	public WizardStep getNext()
		{
		return next;
		}

	public WizardStep getPrevious()
		{
		return previous;
		}

	/**
	 * The step is 0 by 0 until the dialog sizes it, and subclasses place children at absolute
	 * positions, so relaying out on each resize keeps those children fitted.
	 */
	public void setSize (int w, int h)
		{
		super.setSize (w, h);
		layoutComponents();
		}
	
	public void setBounds (int x, int y, int w, int h)
		{
		super.setBounds (x, y, w, h);
		layoutComponents();
		}
		
	/**
	 * Replaces normal panel painting with the subclass preview, so each repaint redraws it.
	 */
	public void paint (Graphics g)
		{
		drawPreview();
		}

	}
//##########################################################################################
