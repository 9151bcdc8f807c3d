/*
 * Dialog frame that hosts the wizard steps: an optional picture on the left, a help panel above
 * the current step, and Back, Next, Cancel and Help buttons. Next reuses the base dialog's OK
 * button. Steps are added hidden and kept in a Vector. init picks the step with no previous link
 * as the first, and goNext and goBack walk the links, showing one step at a time and updating help
 * text, title and buttons. Next on the last step closes the dialog with a finish marker, and
 * showDialog then stores that step's value as the result.
 */
package com.fenrelia.jtn5250.MorphWizard;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.jtn5250.MorphUtils.StyleImageCanvas;
import com.fenrelia.jtn5250.MorphUtils.TextPanel;
import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

//##########################################################################################
public class WizardBaseDialog extends BDialog
	{
	protected StyleImageCanvas imageCanvas;
	protected Image image;
	protected TextPanel tpHelp;
	protected BButton btBack, btNext, btCancel, btHelp;
	protected Vector vSteps;
	protected WizardStep currentStep= null, firstStep= null;
	/**
	 * One-based position shown in the title, e.g. "Title: Step 2" after one Next.
	 */
	protected int stepCounter;
	protected int iMinDialogWidth;
	protected String sTitle;
	
	protected Object oResult= null;

	public static final int HELP_PANEL_HEIGHT= 50;
	public static final int HELP_PANEL_WIDTH= 260;
	public static final int DEFAULT_PANEL_HEIGHT= 136;
	
	//constants for actions
	public final String BUTTON_BACK= "Back";
	public final String BUTTON_NEXT= "Next";
	public final String BUTTON_CANCEL= "Cancel";
	public final String BUTTON_HELP= "Help";

	public WizardBaseDialog (Frame parent, Window wndParent, String title, String sImageName)
		{
		super (parent, wndParent, "");
		image= Useful.loadImage (this, sImageName);
		vSteps= new Vector();
		sTitle= new String(title);
		
		// Read before layout, because without an image layoutComponents sizes the help panel to
		// this width.
		iMinDialogWidth= getMinWidth();
		initComponents();
		layoutComponents();
		addListeners();
		}
		
	protected void initComponents()
		{
		super.initComponents();
		
		tpHelp= new TextPanel (1, false);
		tpHelp.setBackground (new Color (140, 155, 190));
		btBack= new BButton ("<< Back");
		
		add (tpHelp);
		add (btBack);
		
		if(image != null)
			{
			imageCanvas= new StyleImageCanvas (image, this, 0, 0); //stretch the image neither width nor height
			add (imageCanvas);
			}
		}
		
	protected void layoutComponents()
		{
		super.initLayout();
		int hSpace= 10;
		int vSpace= 14;
		
		//change the top offset and positions of dialog controls
		int canvasWidth= 0, canvasHeight= 0;
		int factor= 0;
		int stepHeight= 0;
		
		WizardStep step= null;
		
		// Example with a 100 by 200 image: the picture sits at (20, 28), the help panel is 260 by
		// 50 at (130, 28), and steps go to (130, 92) with height 200 - 50 - 14 = 136. Without an
		// image the help panel is 360 by 50 at (20, 28), and steps get DEFAULT_PANEL_HEIGHT.
		if (image != null && imageCanvas != null)
			{
			canvasWidth= image.getWidth (imageCanvas);
			canvasHeight= image.getHeight (imageCanvas);
			imageCanvas.setSize (canvasWidth, canvasHeight);
			imageCanvas.setLocation (2*hSpace, 2*vSpace);

			factor= 3;
			tpHelp.setSize (HELP_PANEL_WIDTH, HELP_PANEL_HEIGHT);
			}
		else 
			{
			factor= 2;
			tpHelp.setSize (iMinDialogWidth, HELP_PANEL_HEIGHT);
			}
			
		tpHelp.setLocation (factor*hSpace + canvasWidth, 2*vSpace);
		
		for (int i=0; i<vSteps.size(); i++)
			{
			step= (WizardStep) vSteps.elementAt(i);
			step.setLocation (factor*hSpace + canvasWidth, 3*vSpace + HELP_PANEL_HEIGHT);

			if (canvasHeight != 0)
				step.setSize (tpHelp.getSize().width, canvasHeight - HELP_PANEL_HEIGHT - vSpace);
			else step.setSize (tpHelp.getSize().width, DEFAULT_PANEL_HEIGHT );
			}
			
		if (step != null)
			stepHeight= step.getSize().height;

		if (canvasHeight != 0)
			iTopOffset += canvasHeight;
		else iTopOffset += tpHelp.getSize().height + stepHeight;
			
		if (canvasWidth != 0) factor= 1;
		else factor= 0;
			
		// The width is picture plus gap plus help panel: 10 + 100 + 260 = 370 with the image
		// above, or 360 without one.
		super.layoutComponents (factor*hSpace + canvasWidth + tpHelp.getSize().width);
		
		redefineBaseClassComponents();
		
		// btBack takes the Next button's size and sits flush to its left, so this must run after
		// the base class has placed btOK.
		Point p= btOK.getLocation();
		Dimension d= btOK.getSize();
		
		btBack.setSize(d);
		btBack.setLocation (p.x - d.width, p.y);
		}

	private void redefineBaseClassComponents()
		{
		// btNext and btOK are the same object, so relabelling btNext changes the OK button itself.
		btNext= btOK; //override the Ok button from the base class
		btCancel= super.btCancel; //unuseful leave its name as it is
		btHelp= super.btHelp;

		btNext.setLabel ("Next >>");
		btBack.setActionCommand (BUTTON_BACK);
		btNext.setActionCommand (BUTTON_NEXT);
		btCancel.setActionCommand (BUTTON_CANCEL);
		btHelp.setActionCommand (BUTTON_HELP);
		}

	protected void addListeners()
		{
		super.addListeners();
		btBack.addActionListener (this);
		}
	
	public void actionPerformed (ActionEvent e)
		{
		Object obj= e.getSource();
		
		// Presses of Next and Back are handled here and never reach the base class handler.
		if (btNext != null && obj == btNext)
			{
			goNext();
			}
		else if (btBack != null && obj == btBack)
			{
			goBack();
			}
		else super.actionPerformed (e);
		}


//#################
	public Vector getSteps()
		{
		return vSteps;
		}

	/**
	 * pos follows Vector.insertElementAt, so it must lie between 0 and the current number of
	 * steps.
	 */
	public void addStep (WizardStep ws, int pos)
		{
		vSteps.insertElementAt (ws, pos);
		add (ws);
		ws.setVisible (false);
		}
	
	public void addStep (WizardStep ws)
		{
		vSteps.addElement (ws);
		add (ws);
		ws.setVisible (false);
		}
	
	/**
	 * Places a step as layoutComponents does, but takes the size from the canvas rather than the
	 * image. It runs each time a step becomes current.
	 */
	private void layoutStep (WizardStep step)
		{
		//layout the new step; without an image the canvas counts as empty
		int canvasWidth= (imageCanvas != null) ? imageCanvas.getSize().width : 0;
		int canvasHeight= (imageCanvas != null) ? imageCanvas.getSize().height : 0;

		int hSpace= 10;
		int vSpace= 14;
		
		if (canvasWidth != 0)
			step.setLocation (3*hSpace + canvasWidth, 3*vSpace + HELP_PANEL_HEIGHT);
		else step.setLocation (2*hSpace + canvasWidth, 3*vSpace + HELP_PANEL_HEIGHT);

		if (canvasHeight != 0)
			step.setSize (tpHelp.getSize().width, canvasHeight - HELP_PANEL_HEIGHT - vSpace);
		else step.setSize (tpHelp.getSize().width, DEFAULT_PANEL_HEIGHT );
	
		if (canvasHeight != 0)
			iTopOffset += canvasHeight;
		else iTopOffset += tpHelp.getSize().height + step.getSize().height;
		}

	private int getMinWidth()
		{
		return 360;
		}
		
	public void goNext()
		{
		if (currentStep != null)
			{
			// On the last step Next acts as Finish. The label is restored for the next showing,
			// and iClosingButton is set to 8, the value showDialog checks to tell that the wizard
			// finished.
			if (currentStep.getNext() == null)
				{
				btNext.setLabel ("Next >>");
				super.closeDialog();

				iClosingButton= 8; //artificialy send the dialog the close event

				return;
				}

			currentStep.setVisible (false);
			
			currentStep= currentStep.getNext();

			currentStep.setVisible (true);
			layoutStep (currentStep);

			//put the Finish word on Next button if the new step is the last one
			if (currentStep.getNext() == null)
				btNext.setLabel ("Finish");

			if (currentStep.getPrevious() != null)
				btBack.setEnabled (true);

			tpHelp.setText (currentStep.getHelpText());
			stepCounter++;
			setTitle (sTitle + ": " + "Step" + " " + stepCounter);
			}
		}
		
	public void goBack()
		{
		if (currentStep != null)
			{
			if (currentStep.getNext() == null)
				btNext.setLabel ("Next >>");

			currentStep.setVisible (false);
			
			// This relies on Back being disabled on the first step, where getPrevious returns
			// null.
			currentStep= currentStep.getPrevious();

			currentStep.setVisible (true);
			layoutStep (currentStep);

			if (currentStep.getPrevious() == null)
				btBack.setEnabled (false);
			
			tpHelp.setText (currentStep.getHelpText());
			stepCounter--;
			setTitle (sTitle + ": " + "Step" + " " + stepCounter);
			}
		}
		
	/**
	 * Runs every step's init on each showing, so steps refresh their controls from the preview
	 * item. The step without a previous link becomes current; if several have none, the last one
	 * in the Vector wins.
	 */
	public void init()
		{
		WizardStep step= null;
		oResult= null;
		
		for (int i=0; i<vSteps.size(); i++)
			{
			step= (WizardStep) vSteps.elementAt(i);				
			step.init();
			
			if (step.getPrevious() != null)
				{
				if (step.isVisible()==true)
					step.setVisible(false);
				}
			else //first step
				{
				if (step.isVisible()==false)
					step.setVisible(true);

				tpHelp.setText (step.getHelpText());

				firstStep= step;
				currentStep= step;
				layoutStep (firstStep);
				stepCounter= 1;
				setTitle (sTitle + ": " + "Step" + " " + stepCounter);

				btBack.setEnabled(false);
				btNext.setLabel ("Next >>");
				}
			}
		}

	public void showDialog()
		{
		init();
		super.showDialog();

		// At this point currentStep is the step on which Finish was pressed. Any other closing
		// value leaves the result null.
		if (iClosingButton == 8)
			oResult= currentStep.getValue();
		else oResult= null;
		}

	public Object getResult()
		{
		return oResult;
		}
		
	}
//##########################################################################################
