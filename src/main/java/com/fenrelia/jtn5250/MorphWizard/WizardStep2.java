/*
 * Wizard page that picks the highlight style (raised, inserted or flat) of the shared preview
 * control. It works like the text-style page: init preselects a radio button from the control's
 * hyperlink style, any selection change or repaint calls drawPreview, and getValue returns the
 * control's whole style. drawPreview differs in drawing the control highlighted and placing a
 * mouse pointer over it, so the preview shows the hover state.
 */
package com.fenrelia.jtn5250.MorphWizard;

import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphData.HyperlinkStyle;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphPreview.PreviewControlExtended;
import com.fenrelia.jtn5250.MorphUtils.MousePointerPreview;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class WizardStep2 extends WizardStep implements ItemListener
	{
	protected BGroupBoxPanel gbpStyle, gbpPreview;
	protected CheckboxGroup cbgSelect;
	protected Checkbox cbRaised, cbInserted, cbFlat;
	
	protected PreviewControl previewItem;

	public WizardStep2()
		{
		super ("");
		}
		
	public WizardStep2 (String s)
		{
		super (s);
		}
		
	public WizardStep2 (String s, WizardStep ws1, WizardStep ws2)
		{
		super (s, ws1, ws2);
		}
		
	public WizardStep2 (WizardStep ws1, WizardStep ws2)
		{
		super (ws1, ws2);
		}

	protected void initComponents()
		{
		gbpStyle= new BGroupBoxPanel ("Highlight style");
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
	 * Same fixed geometry as the text-style page: buttons at x 30 and y 28, 55 and 82, a 140 wide
	 * style box, and a preview box from x 150.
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

	public void itemStateChanged (ItemEvent e)
		{
		drawPreview();
		}

	/**
	 * Changes the selection only for a hyperlink style on a PreviewControlExtended. An unmatched
	 * highlight style leaves the current button selected.
	 */
	protected void init()
		{
		if (previewItem != null && previewItem instanceof PreviewControlExtended)
			{
			int highlightStyle;
			
			ControlStyle style= ((PreviewControlExtended) previewItem).getStyle();
			
			//style 1 is a hyperlink; highlight styles 0, 1, 2 are raised, inserted, flat
			if (style.getBasicStyle()==ControlStyle.GENERAL_STYLE_HYPERLINK)
				{
				highlightStyle= ((HyperlinkStyle) style).getHighlightStyle();
				
				if (highlightStyle==HyperlinkStyle.HIGHLIGHT_STYLE_RAISED)
					cbgSelect.setSelectedCheckbox (cbRaised);
				else if (highlightStyle==HyperlinkStyle.HIGHLIGHT_STYLE_INSERTED)
					cbgSelect.setSelectedCheckbox (cbInserted);
				else if (highlightStyle==HyperlinkStyle.HIGHLIGHT_STYLE_FLAT)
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
		if(previewItem != null)
			{
			previewCanvas.setLocation (5, 15);
			previewCanvas.setSize (gbpPreview.getSize().width-10, gbpPreview.getSize().height-20);
			previewItem.setBounds (previewCanvas);
			
			((PreviewControlExtended) previewItem).setDrawingStyle (PreviewControlExtended.DRAW_HIGHLIGHTED);
			
			// Raised maps to 0 and Inserted to 1; any other selection maps to 2.
			if (cbgSelect.getSelectedCheckbox()==cbRaised)
				((PreviewControlExtended) previewItem).setHighlitStyle (0);
			else if (cbgSelect.getSelectedCheckbox()==cbInserted)
				((PreviewControlExtended) previewItem).setHighlitStyle (1);
			else ((PreviewControlExtended) previewItem).setHighlitStyle (2);

			// The pointer tip goes two thirds across and halfway down the control. For example, a
			// control at (10, 5) sized 90 by 30 gives (10 + 180/3, 5 + 30/2) = (70, 20). 2*width
			// is computed before the integer division.
			int iTopX= previewItem.getTopPosition().x + 2*previewItem.getWidth()/3;
			int iTopY= previewItem.getTopPosition().y + previewItem.getHeight()/2;
			// A new pointer object is made on every redraw and set on the canvas before draw is
			// called.
			MousePointerPreview mp= new MousePointerPreview (iTopX, iTopY);
			previewCanvas.setPointerToDraw (mp);

			previewCanvas.draw (previewItem);
			}
		}

	/**
	 * Needs a non-null PreviewControlExtended preview item, because the cast is unchecked.
	 */
	public Object getValue()
		{
		return ((PreviewControlExtended) previewItem).getStyle();
		}
		
	}
