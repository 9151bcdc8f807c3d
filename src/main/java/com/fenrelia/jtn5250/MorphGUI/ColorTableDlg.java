/*
 * Edits two flags, translate and transparent, and a foreground/background color pair. A "TEXT"
 * label in a bordered panel shows the colors as a live sample. The constructor's state and colors
 * arrays set up the sample. The item and action handlers keep the enabled controls and the sample
 * colors consistent. The static backColor holds the last opaque background, so it can be restored
 * when transparency or translation is turned back on. getSelectedColors and getSelectedSettings
 * read the results back from the label and the checkboxes.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BBorderPanel;
import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JColorChooser;

public class ColorTableDlg extends BDialog 
    implements ItemListener
{
    
    private BBorderPanel bpPreview;
    private Label lblPreviewText;
    private Checkbox cbTranslate, cbTransparent;
    private BButton butMore;
    private CheckboxGroup cbgTextColors;
    private Checkbox cbForeground, cbBackground;

    private BGroupBoxPanel gbpSelect;
    /**
     * Static, so every instance shares it; each construction overwrites it with colors[1].
     */
    private static Color backColor = new Color(SystemColor.control.getRGB());
    private MorphCfgDialog parentDlg;


    public ColorTableDlg(Frame parent, Window wndParent,
                          String title, boolean[] state, Color[] colors)
    {
        super (parent,wndParent,title);
        // wndParent must be a MorphCfgDialog, or the cast throws.
        parentDlg = ((MorphCfgDialog)wndParent);
        initComponents(state, colors) ;
        layoutComponents() ;
         addListeners();
    }

    /**
     * Both arrays need two entries: index 0 is translate/foreground and index 1 is
     * transparent/background.
     */
    protected void initComponents(boolean[] state, Color[] colors)
    {
        super.initComponents() ;
        bpPreview=new BBorderPanel(1,false);
        lblPreviewText=new Label("TEXT");
        cbTranslate=new Checkbox("Translate",false);
        cbTransparent=new Checkbox("Transparent",false);
        butMore=new BButton("More colors...");
        cbgTextColors=new CheckboxGroup();
        cbForeground=new Checkbox("Text foreground",cbgTextColors,true);
        cbBackground=new Checkbox("Text background",cbgTextColors,false);
        gbpSelect=new BGroupBoxPanel();

        gbpSelect.setLayout(null);

        add(cbTranslate);
        add(cbTransparent);
        add(gbpSelect);
        gbpSelect.add(cbForeground);
        gbpSelect.add(cbBackground);
        gbpSelect.add(bpPreview);
        gbpSelect.add(butMore);
        bpPreview.add(lblPreviewText);
		// Set initial state
		cbTranslate.setState(state[0]);
		cbTransparent.setState(state[1]);
		// There are three starting cases. Translate off disables everything and hides the sample.
		// Translate on with transparent uses the system color and disables the background choice.
		// Translate on without transparent shows colors[1].
		if ( cbTranslate.getState()) {
			if (cbTransparent.getState()) {
		        bpPreview.setBackground(SystemColor.control);
				cbBackground.setEnabled(false);
			} else {
				bpPreview.setBackground(colors[1]);
				cbBackground.setEnabled(true);
			}
			
		} else {
			bpPreview.setBackground(SystemColor.control);
			lblPreviewText.setVisible(false);
			cbTransparent.setEnabled(false);
			cbForeground.setEnabled(false);
			cbBackground.setEnabled(false);
			butMore.setEnabled(false);
		}
        // The label copies the panel's background so the sample matches. Its foreground is always
        // colors[0], even while hidden.
        lblPreviewText.setBackground(bpPreview.getBackground());
        lblPreviewText.setForeground(colors[0]);
        // Set even when the preview shows the system color, so a later enable restores the passed
        // background.
        backColor = colors[1];
        cbForeground.setState(true);
    }

    protected void layoutComponents()
    {
        super.initLayout();
        int hSpace = 10;
        int vSpace = 14;

        cbTranslate.setBounds( 3 * hSpace, 2 * vSpace, 120, 20);
        // cbTranslate is at x 30 and y 28, and cbTransparent at x 50+120 = 170.
        cbTransparent.setBounds( 5 * hSpace + cbTranslate.getSize().width, 2 * vSpace, 120, 20);
        cbForeground.setBounds( hSpace, 2 * vSpace, 120, 20);
        cbBackground.setBounds( 3 * hSpace + cbForeground.getSize().width, 2 * vSpace,
                               130, 20);
        bpPreview.setBounds( 3 * hSpace + cbForeground.getSize().width,
                             3 * vSpace + cbTranslate.getSize().height,
                             100, 40);
        // y is 3*14+20 = 62 and the width is 10+100+20 = 130.
        butMore.setBounds( hSpace, 3 * vSpace + cbTranslate.getSize().height,
                         hSpace + bpPreview.getSize().width+ 2 * hSpace, 25);
        butMore.setLabel("Select Color");
        // The box is 120+130+40 = 290 wide and 62+25+28 = 115 high.
        gbpSelect.setBounds( 2 * hSpace, 4 * vSpace,
                              cbForeground.getSize().width + cbBackground.getSize().width +4*hSpace,
                              butMore.getLocation().y + butMore.getSize().height + 2 * vSpace);

        // iTopOffset grows by 14+20+115 = 149.
        iTopOffset +=  vSpace + cbTranslate.getSize().height + gbpSelect.getSize().height;
        super.layoutComponents(gbpSelect.getSize().width);

    }

    public void itemStateChanged(ItemEvent e)
    {
        if ( e.getSource() == cbTranslate){
            if (!cbTranslate.getState()) {
                cbTransparent.setEnabled(false);
                butMore.setEnabled(false);
                cbForeground.setEnabled(false);
                cbBackground.setEnabled(false);
				// The background is saved only when opaque, because a transparent preview shows
				// the system color, not the user's color.
				if (!cbTransparent.getState()) backColor = bpPreview.getBackground();
                bpPreview.setBackground(SystemColor.control);
                lblPreviewText.setVisible(false);
            } else {

				cbTransparent.setEnabled(true);
                butMore.setEnabled(true);
                cbForeground.setEnabled(true);
                lblPreviewText.setVisible(true);
                // Re-enabling with transparent on forces foreground as the target, since the
                // background choice stays disabled.
                if (cbTransparent.getState()) {
					bpPreview.setBackground(SystemColor.control);
					cbBackground.setEnabled(false);
                    cbForeground.setState(true);
                } else {
    				bpPreview.setBackground(backColor);
                    cbBackground.setEnabled(true);
                }
                bpPreview.validate();
            }
        }else if(e.getSource()==cbTransparent){
            if (cbTransparent.getState()){
                // The opaque color is saved before being replaced, so unchecking restores it.
                backColor = bpPreview.getBackground();
				bpPreview.setBackground(SystemColor.control);
                cbBackground.setEnabled(false);
                cbForeground.setState(true);
            } else {
				bpPreview.setBackground(backColor);
                cbBackground.setEnabled(true);
            }
        }
        // Runs for both sources so the label background tracks the panel.
        lblPreviewText.setBackground(bpPreview.getBackground());
    }// end_of_itemStateChanged(ItemEvent)

	/**
	 * The sample is made visible for every action that reaches this method.
	 */
	public void actionPerformed(ActionEvent e) {
         lblPreviewText.setVisible(true);
         if ( e.getSource() == butMore) {
            Color color;
            if (cbForeground.getState()){
                color=lblPreviewText.getForeground();
            } else {
				color = bpPreview.getBackground();
            }

			// The chooser starts from the current color of the selected target. A null result,
			// from cancelling, leaves both colors unchanged.
			Color newColor = JColorChooser.showDialog((Frame)getParent(), 
					"Choose Color", color);
			
			color = newColor;

			if ( color != null) {
                if (cbForeground.getState()){
                    lblPreviewText.setForeground(color);
                } else {
                    // A new background is set on both the panel and the label, because
                    // getSelectedColors reads the label.
                    bpPreview.setBackground( color);
                    lblPreviewText.setBackground(color);
                }
			}
            toFront();

		} else if(e.getSource() == super.getHelpButton())
        {
            ((JKeyboard)parentDlg.getParent()).loadHelpPage("help/Conf/clrtblesettings.htm");            
        }
        // Runs for every source, including butMore and help.
        super.actionPerformed(e);
		repaint();
	}

    /**
     * When transparent or not translating, the background returned is the system control color.
     */
    public Color[] getSelectedColors(){
        Color[] colors=new Color[2];
        colors[0]=lblPreviewText.getForeground();
        colors[1]=lblPreviewText.getBackground();
        return colors;
    }//end_of_getSelectedColors()

    public boolean[] getSelectedSettings(){
        boolean[] itemStates=new boolean[2];
        itemStates[0]=cbTranslate.getState();
        itemStates[1]=cbTransparent.getState();
        return itemStates;
    }//end_of_getSelectedSettings

    protected void addListeners()
    {
        cbTranslate.addItemListener(this);
        cbTransparent.addItemListener(this);
        butMore.addActionListener( this);        
        super.addListeners();
    }

}
