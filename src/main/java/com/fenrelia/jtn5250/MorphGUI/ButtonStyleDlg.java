/*
 * Lets the user choose whether a preview button is flat, so it changes shape under the mouse, or
 * 3D. The constructor enlarges the passed control's font to 15 points, then builds, lays out and
 * wires the components in that order. A radio change or a repaint runs drawPreview. drawPreview
 * clones the control, sets a style on both copies, and draws them on two canvases with a mouse
 * pointer. drawPreview changes the style of the passed control itself. When the dialog closes with
 * code 8, showDialog keeps that control's style as the result.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.jtn5250.MorphData.ButtonStyle;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphPreview.PreviewButton;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphPreview.PreviewControlExtended;
import com.fenrelia.jtn5250.MorphUtils.MousePointerPreview;
import com.fenrelia.jtn5250.MorphUtils.PreviewCanvas;
import com.fenrelia.jtn5250.MorphUtils.TextPanel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ButtonStyleDlg extends BDialog 
   implements ItemListener
{
   private BGroupBoxPanel gbpPreview;
   private BGroupBoxPanel gbpMouseOverSensetive;
   private Frame frameParent;
   private Window wndParent;
   private CheckboxGroup cbgSelect;
   private Checkbox cbYes,cbNo;
   private TextPanel tpHelp;
   private PreviewCanvas previewCanvas1,previewCanvas2;
   private PreviewControl previewItem;
   /**
    * Stays null until showDialog returns, and is set again on each call to it.
    */
   private ControlStyle csResult=null;


   public ButtonStyleDlg(Frame parent, Window wndParent,
                          String title,PreviewControl pc)
   {
        super (parent,wndParent,title, 0,2);
        frameParent = parent;

        this.wndParent = wndParent;

        previewCanvas1=new PreviewCanvas();
        previewCanvas2=new PreviewCanvas();

        previewItem=pc;
		// The font size is changed on the caller's control, not on a copy; the font name and style
		// are kept.
		Font f = previewItem.getFont();
        previewItem.setFont(new Font(f.getName(),f.getStyle(),
                     15));

        // Layout reads sizes that initComponents sets, and addListeners needs the checkboxes to
        // exist, so the order matters.
        initComponents() ;

        layoutComponents() ;

        addListeners();
        setTitle(title);
   }

	protected void initComponents()
	{
		super.initComponents() ;
		gbpPreview = new BGroupBoxPanel("Preview") ;
		gbpMouseOverSensetive=new BGroupBoxPanel("Mouse over sensitive");
		cbgSelect=new CheckboxGroup();
		cbYes=new Checkbox("Yes",cbgSelect,true);
		cbNo=new Checkbox("No",cbgSelect,false);
        // The initial radio choice mirrors the control's current style: flat selects Yes, anything
        // else selects No. The cast requires previewItem to be a PreviewButton.
        if (((PreviewButton)previewItem).getStyle().getStyle()==
                                      ButtonStyle.BUTTON_STYLE_FLAT)
        {
            cbYes.setState(true);
            cbNo.setState(false);
        }
        else
        {
            cbYes.setState(false);
            cbNo.setState(true);
        }

		tpHelp = new TextPanel(1,false,
			    "Select Yes if you want the element to change shape "+
                "when the mouse pointer is on it.");
		tpHelp.setBackground(new Color(140,155,190));
		gbpMouseOverSensetive.add(cbYes);
		gbpMouseOverSensetive.add(cbNo);
		add(tpHelp);
		add(gbpMouseOverSensetive);
		add(gbpPreview);
		gbpPreview.add(previewCanvas1);
		gbpPreview.add(previewCanvas2);
	}

	protected void layoutComponents()
	{
		super.initLayout();
		int hSpace = 10;
		int vSpace = 14;

		// The help panel is 300 wide, and the other widths derive from it.
		tpHelp.setBounds( 2 * hSpace, 2 * vSpace, 300, 50);

		// The width is 300*1/2-20 = 130 and y is 3*14+50 = 92.
		gbpMouseOverSensetive.setBounds( 2 * hSpace, 
				3 * vSpace + tpHelp.getSize().height,
				tpHelp.getSize().width * 1 / 2 - 20, 
				100);

		// x is 4*10+130 = 170 and the width is 300-130-20 = 150.
		gbpPreview.setBounds( 4* hSpace + gbpMouseOverSensetive.getSize().width,
				 tpHelp.getSize().height+3*vSpace,	
				 tpHelp.getSize().width -gbpMouseOverSensetive.getSize().width -
				 2 * hSpace, 140);

		gbpMouseOverSensetive.setLayout(null);
		cbYes.setBounds( 3 * hSpace, 2 * vSpace, 80, 20);
		cbNo.setBounds( 3 * hSpace, 3 * vSpace + cbYes.getSize().height, 80, 20);
		// iTopOffset grows by 14+50+140 = 204 before the base layout runs with width 300.
		iTopOffset +=  vSpace + tpHelp.getSize().height + gbpPreview.getSize().height;
		super.layoutComponents(tpHelp.getSize().width);
		// The null layout is set after the base layout, so the canvas positions chosen in
		// drawPreview are kept.
		gbpPreview.setLayout(null);
	}

    protected void addListeners(){
        cbYes.addItemListener(this);
        cbNo.addItemListener(this);
        super.addListeners();
    }//end_of_addListeners

    /**
     * Returns 0 for Yes (flat) and 1 for No.
     */
    public int getSelected(){
        if (cbYes.getState()){
            return 0;
        }
        return 1;
    }

    /**
     * With the 150x140 preview box, each canvas is 140x60; the first is at y 15 and the second at
     * y 75.
     */
    public void drawPreview() {
        if ( previewItem != null) {
            // The clone is taken before the styles are set, so it starts from the style left by
            // the previous call.
            PreviewControl previewItem2 = (PreviewControl)
                                           previewItem.clone();
            previewCanvas1.setLocation( 5, 15);
            previewCanvas1.setSize(
                gbpPreview.getSize().width - 10, gbpPreview.getSize().height / 2 - 10);
            previewCanvas2.setLocation(previewCanvas1.getLocation().x,
                    previewCanvas1.getLocation().y + previewCanvas1.getSize().height);
            previewCanvas2.setSize(previewCanvas1.getSize());
            previewItem.setBounds(previewCanvas1);
            previewItem2.setBounds(previewCanvas2);
            
            ((PreviewControlExtended) previewItem).setDrawingStyle(PreviewControlExtended.DRAW_ORIGINAL);
            // Yes shows both copies flat, the second highlighted, to show the hover change. No
            // shows both as 3D. The first copy was already set to DRAW_ORIGINAL above.
            if ( cbgSelect.getSelectedCheckbox() == cbYes) {
                ((PreviewControlExtended) previewItem).setDrawingStyle(PreviewControlExtended.DRAW_ORIGINAL);
                ((PreviewButton)previewItem).getStyle().setStyle(ButtonStyle.BUTTON_STYLE_FLAT);

                ((PreviewControlExtended) previewItem2).setDrawingStyle(PreviewControlExtended.DRAW_HIGHLIGHTED);
                ((PreviewButton)previewItem2).getStyle().setStyle(ButtonStyle.BUTTON_STYLE_FLAT);

            } else if (cbgSelect.getSelectedCheckbox() == cbNo) {
                ((PreviewButton)previewItem).getStyle().setStyle(ButtonStyle.BUTTON_STYLE_3D);
                ((PreviewControlExtended) previewItem2).setDrawingStyle(PreviewControlExtended.DRAW_ORIGINAL);
                ((PreviewButton)previewItem2).getStyle().setStyle(ButtonStyle.BUTTON_STYLE_3D);

            }


            // The first pointer sits two thirds across the control at its bottom edge.
            int iTopX = previewItem.getTopPosition().x + previewItem.getWidth() * 2 / 3;
            int iTopY =  previewItem.getTopPosition().y + previewItem.getHeight();

            MousePointerPreview mp1 = new MousePointerPreview(iTopX, iTopY);
                previewCanvas1.setPointerToDraw( mp1);

            // The second pointer sits 5 px below the control's top, over the highlighted copy.
            iTopX = previewItem2.getTopPosition().x + previewItem2.getWidth() * 2 / 3;
            iTopY =  previewItem2.getTopPosition().y + 5;        

            MousePointerPreview mp2 = new MousePointerPreview(iTopX, iTopY);
                previewCanvas2.setPointerToDraw( mp2);
            previewCanvas1.draw( previewItem);
            previewCanvas2.draw( previewItem2);            
        }
    }


    /**
     * Ignores g and only redraws the preview.
     */
    public void paint(Graphics g){
        drawPreview();
    }

    public void itemStateChanged(ItemEvent e){

        drawPreview();

    }//end_of_itemStateChanged(ItemEvent)

    /**
     * Any closing code other than 8 clears the result to null.
     */
    public void showDialog(){
        super.showDialog();
        if (iClosingButton==8){
            csResult=((PreviewButton)previewItem).getStyle();
        }else{
            csResult=null;
        }
    }//end_of_showDialog()

    public ControlStyle getResult(){
        return csResult;
    }


}
