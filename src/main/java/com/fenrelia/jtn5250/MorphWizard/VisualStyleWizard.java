/*
 * Builds a three-step wizard that edits the look of one preview control. The constructor looks up
 * a control by preview ID in the table from PropertyDialog and keeps a clone of it. init links the
 * steps in both directions, registers them with the base dialog, gives every step that same clone,
 * and only then initializes the dialog. Because all steps share one control object, a style chosen
 * in one step is still set when later steps draw or report their value.
 */
package com.fenrelia.jtn5250.MorphWizard;

import com.fenrelia.jtn5250.MorphGUI.PropertyDialog;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphUtils.PreviewCanvas;

import java.awt.Frame;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//##########################################################################################
// the class which assembles the wizard
//##########################################################################################
public class VisualStyleWizard extends Wizard
	{
	private String sPreviewID;
	private PreviewCanvas previewCanvas;
	private PreviewControl previewControl;

	public VisualStyleWizard (Frame parent, Window wndParent, String title, String sImageName, String previewID)
		{
		super (parent, wndParent, title, sImageName);
		sPreviewID = new String (previewID);

		Hashtable htPreviewControls= PropertyDialog.getPreviewControlsTable();
		previewCanvas = new PreviewCanvas();

		// The steps change this clone, not the table's entry. Any exception here is swallowed and
		// leaves previewControl null; that includes a missing key, where get returns null.
		// WizardStep1 and WizardStep2 then skip drawing.
		try { previewControl= (PreviewControl) ((PreviewControl) htPreviewControls.get(sPreviewID)).clone() ; }
		catch (Exception e) {}

		}
		
	public void init()
		{
		WizardStep step1= new WizardStep1 ("Select a Text style.  This is how the element will look when the mouse pointer is not on it.");
		WizardStep step2= new WizardStep2 ("Select a Highlight style.  This is how the element will look when the mouse pointer is on it.");
		WizardStep step3= new WizardStep3 ("Select a Highlighted color.  The element will turn the selected color when the mouse pointer is on it. Click More for additional colors.");

		step1.setNext(step2);
		step2.setPrevious(step1);
		step2.setNext(step3);
		step3.setPrevious(step2);

		super.addStep (step1);
		super.addStep (step2);
		super.addStep (step3);

		// This must run before wizardBase.init, because that calls each step's init, which reads
		// the preview item to preselect its options.
		initPreviews();
		
		wizardBase.init();
		}

	private void initPreviews()
		{
		WizardStep ws;
		Vector vSteps= wizardBase.getSteps();

		Enumeration e= vSteps.elements();
		while (e.hasMoreElements() == true)
			{
			ws= (WizardStep) e.nextElement();
			ws.setPreviewItem (previewControl);
			}
		}
	}

//##########################################################################################
