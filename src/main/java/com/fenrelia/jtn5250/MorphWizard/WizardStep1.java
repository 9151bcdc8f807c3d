/*
 * Wizard page that picks the text style (raised, inserted or flat) of the shared preview control.
 * init preselects a radio button from the control's hyperlink style. Every selection change or
 * repaint calls drawPreview, which writes the chosen style into the control and draws it in its
 * normal, not highlighted, state. getValue returns the control's style, so the choice lives in the
 * shared object rather than in this panel.
 */
package com.fenrelia.jtn5250.MorphWizard;

import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphData.HyperlinkStyle;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphPreview.PreviewControlExtended;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class WizardStep1 extends WizardStep implements ItemListener
	{
	protected BGroupBoxPanel gbpStyle, gbpPreview;
	protected CheckboxGroup cbgSelect;
	protected Checkbox cbRaised, cbInserted, cbFlat;
	
	protected PreviewControl previewItem;

	public WizardStep1()
		{
		super ("");
		}
		
	public WizardStep1 (String s)
		{
		super (s);
		}
		
	public WizardStep1 (String s, WizardStep ws1, WizardStep ws2)
		{
		super (s, ws1, ws2);
		}
		
	public WizardStep1 (WizardStep ws1, WizardStep ws2)
		{
		super (ws1, ws2);
		}

	protected void initComponents()
		{
		gbpStyle= new BGroupBoxPanel ("Text style");
		cbgSelect= new CheckboxGroup();		
		cbRaised= new Checkbox ("Raised", cbgSelect, true);
		cbInserted= new Checkbox ("Inserted", cbgSelect, false);
		cbFlat= new Checkbox ("Flat", cbgSelect, false);
		gbpPreview= new BGroupBoxPanel ("Preview");
		
		add (gbpStyle);
		add (gbpPreview);
		
		gbpStyle.add (cbRaised);
		gbpStyle.add (cbInserted);
		gbpStyle.add (cbFlat);

		gbpPreview.add (previewCanvas);
		}
	
	/**
	 * Positions are fixed. With hSpace 10 and vSpace 14 the buttons sit at x 30 and y 28, 55 and
	 * 82, and the style box is 140 wide. The preview box starts at x 150 and takes the rest of the
	 * width, e.g. 110 in a 260 wide step.
	 */
	protected void layoutComponents()
		{
		setLayout (null);

		int hSpace= 10;
		int vSpace= 14;
		
		gbpStyle.setLayout (null);

		cbRaised.setLocation (3*hSpace, 2*vSpace);
		cbRaised.setSize (80, 20);

		cbInserted.setLocation (cbRaised.getLocation().x, cbRaised.getLocation().y + cbRaised.getSize().height + vSpace/2);
		cbInserted.setSize (cbRaised.getSize());
		
		cbFlat.setLocation (cbInserted.getLocation().x, cbInserted.getLocation().y + cbInserted.getSize().height + vSpace/2);
		cbFlat.setSize (cbRaised.getSize());

		gbpStyle.setLocation (0, 0);
		gbpStyle.setSize (6*hSpace + cbRaised.getSize().width,  super.getSize().height);

		gbpPreview.setLocation (gbpStyle.getSize().width + hSpace, 0);
		gbpPreview.setSize (getSize().width - gbpStyle.getSize().width - hSpace, gbpStyle.getSize().height);
		gbpPreview.setLayout (null);
		}

	protected void addListeners()
		{
		cbRaised.addItemListener (this);
		cbInserted.addItemListener (this);
		cbFlat.addItemListener (this);
		}

	/**
	 * Only a PreviewControlExtended with a hyperlink style changes the selection. Otherwise, or
	 * for an unmatched text style, the current selection (Raised at first) stays.
	 */
	protected void init()
		{
		if (previewItem != null && previewItem instanceof PreviewControlExtended)
			{
			int textStyle;
			
			ControlStyle style= ((PreviewControlExtended) previewItem).getStyle();
			
			//style 1 is a hyperlink; text styles 0, 1, 2 are raised, inserted, flat
			if (style.getBasicStyle()==ControlStyle.GENERAL_STYLE_HYPERLINK)
				{
				textStyle= ((HyperlinkStyle) style).getTextStyle();
				
				if (textStyle==HyperlinkStyle.TEXT_STYLE_RAISED)
					cbgSelect.setSelectedCheckbox (cbRaised);
				else if (textStyle==HyperlinkStyle.TEXT_STYLE_INSERTED)
					cbgSelect.setSelectedCheckbox (cbInserted);
				else if (textStyle==HyperlinkStyle.TEXT_STYLE_FLAT)
					cbgSelect.setSelectedCheckbox (cbFlat);
				}
			}
		}

	public void setPreviewItem (PreviewControl previewItem)
		{
		this.previewItem= previewItem;
		}
		
	public void drawPreview()
		{
		if (previewItem != null)
			{
			// The canvas is inset 5 pixels at the sides and 15 at the top of the preview box, and
			// the control is then given the canvas as its bounds.
			previewCanvas.setLocation (5, 15);
			previewCanvas.setSize (gbpPreview.getSize().width-10, gbpPreview.getSize().height-20);
			previewItem.setBounds (previewCanvas);
			
			((PreviewControlExtended) previewItem).setDrawingStyle (PreviewControlExtended.DRAW_ORIGINAL);
			
			// Any selection other than Raised or Inserted maps to 2. Unlike init, this casts
			// without checking, so the item must be a PreviewControlExtended.
			if (cbgSelect.getSelectedCheckbox()==cbRaised)
				((PreviewControlExtended) previewItem).setTextStyle (0);
			else if (cbgSelect.getSelectedCheckbox()==cbInserted)
				((PreviewControlExtended) previewItem).setTextStyle (1);
			else ((PreviewControlExtended) previewItem).setTextStyle (2);

			previewCanvas.draw (previewItem);
			}
		}

	public void itemStateChanged (ItemEvent e)
		{
		drawPreview();
		}

	/**
	 * Needs a non-null PreviewControlExtended preview item, because the cast is unchecked.
	 */
	public Object getValue()
		{
		return ((PreviewControlExtended) previewItem).getStyle();
		}
	}
