/*
 * Lets the user choose between a button style and a hyperlink style for a control, and edit the
 * chosen one. Two radio checkboxes in a group box pick the kind. The panel keeps one ControlStyle
 * per kind, so switching back and forth previews each kind's own settings. setPropertyData parses
 * the stored values through getControlStyle, and the custom-style button opens either the button
 * style dialog or the hyperlink wizard, depending on getValue. Each change is pushed to the
 * preview through updatePreviewStyle, and getPropertyData writes only the selected kind back into
 * pdData as a delimited string.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.jtn5250.MorphData.ButtonStyle;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphData.HyperlinkStyle;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphWizard.VisualStyleWizard;
import com.fenrelia.utils.Useful;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class PVisualStyle extends PropertyDialog implements ItemListener {
    private Checkbox			cb3DButton;
    private Checkbox			cbHyperlink;
    private BButton				bCustomStyle;
    /**
     * Keeps cb3DButton and cbHyperlink mutually exclusive; InitControls starts with cb3DButton
     * selected.
     */
    private CheckboxGroup		cbgStyles;
    private MorphCfgDialog      parentDlg;
    private BGroupBoxPanel		gbpSelect;
    private static int			InstanceCount = 0;
    /**
     * Key of this property's entry in htPreviewControls. It comes from the first element of the
     * preview vector and is also handed to the hyperlink wizard.
     */
    private String              sPreviewID = "";
    /**
     * One stored style per kind, each set to a new default or to a clone of a parsed or edited
     * style. The radio selection decides which one is previewed and saved.
     */
    private ControlStyle        buttonStyle;
    private ControlStyle        hyperlinkStyle;

    public PVisualStyle(int id, String sName) {
        super(id, sName);
        synchronized (PVisualStyle.class) { InstanceCount++; }
    }

    public PVisualStyle() {
        super();
        synchronized (PVisualStyle.class) { InstanceCount++; }
    }

    public PVisualStyle(int id, String sName, MorphCfgDialog parent) {
        super(id, sName, parent);
        synchronized (PVisualStyle.class) { InstanceCount++; }
    }

    public void AddListeners() {
        bCustomStyle.addActionListener(new ActionEventHandler(bCustomStyle, this));
        cb3DButton.addItemListener(this);
        cbHyperlink.addItemListener(this);
    }

    public void LayoutControls() {
        setLayout(null);
        gbpSelect.setLayout(null);
        int hSpace = 10;
        int vSpace = 14;
        int incLinux = 0;
        // On Linux the group box and each checkbox get 5 extra pixels of height.
        if( Useful.isLINUX_OS() ) incLinux = 5;

        hpHelp.setBounds(hSpace, vSpace, 375-2*hSpace, 50);
        // The width depends on hpHelp's size, so hpHelp must be placed first: 2*355/3 - 60 = 236 -
        // 60 = 176 with integer division. The checkbox coordinates that follow are relative to
        // gbpSelect.
        gbpSelect.setBounds(hSpace, 50+2*vSpace, 2*(hpHelp.getSize().width)/3-60, 60+incLinux);
        cb3DButton.setBounds(6*hSpace-40, vSpace, 100, 20+incLinux);
        // Reads cb3DButton's height after its setBounds, so the hyperlink choice sits directly
        // under it at y = 14 + 20, or 14 + 25 on Linux.
        cbHyperlink.setBounds(6*hSpace-40, vSpace + cb3DButton.getSize().height, 100, 20+incLinux);
        // Placed just right of the group box, at x = 20 + 176 = 196, which requires gbpSelect's
        // bounds to be set first.
        bCustomStyle.setBounds(2*hSpace + gbpSelect.getSize().width, 50+5*vSpace, 150, 20);
    }

    protected void InitControls() {
        gbpSelect = new BGroupBoxPanel();
        cbgStyles = new CheckboxGroup();
        cb3DButton = new Checkbox("", cbgStyles, true);
        cbHyperlink = new Checkbox("", cbgStyles, false);
        bCustomStyle = new BButton();

        add(gbpSelect);
        gbpSelect.add(cb3DButton);
        gbpSelect.add(cbHyperlink);
        add(bCustomStyle);
    }

    public void setPropertyData(PropertyData data) {
        if(data == null)
            return;
        Vector vecTmp = data.getLabels();
        pdData.setData(data);

        try {
            if(!vecTmp.isEmpty()) {
                gbpSelect.setTitle((String)vecTmp.elementAt(0));
                cb3DButton.setLabel((String)vecTmp.elementAt(1));
                cbHyperlink.setLabel((String)vecTmp.elementAt(2));
                bCustomStyle.setLabel((String)vecTmp.elementAt(3));
            }
        } catch ( Exception e ) {}

        // In AWT, setSelectedCheckbox fires no ItemEvent, so each branch calls updatePreviewStyle
        // itself. The selected kind gets a clone of the parsed style and the other kind a fresh
        // default.
        ControlStyle cs = getControlStyle(data);
        if( cs != null ) {
            if(cs instanceof ButtonStyle) {
                cbgStyles.setSelectedCheckbox(cb3DButton);
                buttonStyle = (ButtonStyle)cs.clone();
                hyperlinkStyle = new HyperlinkStyle();
            } else
                if(cs instanceof HyperlinkStyle) {
                    cbgStyles.setSelectedCheckbox(cbHyperlink);
                    hyperlinkStyle = (HyperlinkStyle)cs.clone();
                    buttonStyle = new ButtonStyle();
            }
            super.updatePreviewStyle(cs);
        } else {
            // No parsable style: both kinds start at defaults and the preview shows the button
            // style. The radio selection is set to the button choice to match.
            cbgStyles.setSelectedCheckbox(cb3DButton);
            buttonStyle = new ButtonStyle();
            hyperlinkStyle = new HyperlinkStyle();
            super.updatePreviewStyle(buttonStyle);
        }
    }

    /**
     * Expects values[0] to be "Button" or "Hyperlink". A button uses values[1] for its look; a
     * hyperlink uses values[1] for text style, values[2] for highlight style and values[3] for a
     * decimal colour integer. An unknown kind returns null. Any exception, such as a missing
     * preview vector, a short values vector or an unparsable number, also returns null.
     */
    protected ControlStyle getControlStyle(PropertyData data) {
        ControlStyle cs = null;
        Vector vecTmp = data.getValues();
        try {
            Vector vPreview = data.getPreview();
            // Assigned before the values are parsed, so the new ID is kept even if parsing then
            // fails.
            sPreviewID = (String)vPreview.elementAt(0);

            if (!vecTmp.isEmpty()) {
                String sParam = (String)vecTmp.elementAt(0);
                if(sParam.equals("Button")) {
                    cs = new ButtonStyle();
                    String sStyle = (String)vecTmp.elementAt(1);
                    // Only "Flat" gives a flat button; any other text, including an empty one,
                    // gives 3D.
                    if(sStyle.equals("Flat"))
                        cs.setStyle(ButtonStyle.BUTTON_STYLE_FLAT); else
                            if(sStyle.equals("3D"))
                                cs.setStyle(ButtonStyle.BUTTON_STYLE_3D); else
                                    ((ButtonStyle)cs).setStyle(ButtonStyle.BUTTON_STYLE_3D);
                } else
                    if(sParam.equals("Hyperlink")) {
                        cs = new HyperlinkStyle();
                        // Color(int) takes the low 24 bits and sets full alpha, so "255" is read
                        // as opaque blue and written back by getPropertyData as its getRGB value,
                        // -16776961.
                        Color color = new Color(Integer.parseInt((String)vecTmp.elementAt(3)));
                        int textStyle;
                        // Text that matches none of the three names selects the default style;
                        // this reads back the empty token that getPropertyData writes for a
                        // default style.
                        if(((String)vecTmp.elementAt(1)).equals("Raised")) textStyle = HyperlinkStyle.TEXT_STYLE_RAISED; else
                            if(((String)vecTmp.elementAt(1)).equals("Inserted")) textStyle = HyperlinkStyle.TEXT_STYLE_INSERTED; else
                                if(((String)vecTmp.elementAt(1)).equals("Flat")) textStyle = HyperlinkStyle.TEXT_STYLE_FLAT; else
                                    textStyle = HyperlinkStyle.TEXT_STYLE_DEFAULT;
                        int highlightStyle;
                        if(((String)vecTmp.elementAt(2)).equals("Raised")) highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_RAISED; else
                            if(((String)vecTmp.elementAt(2)).equals("Inserted")) highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_INSERTED; else
                                if(((String)vecTmp.elementAt(2)).equals("Flat")) highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_FLAT; else
                                    highlightStyle = HyperlinkStyle.HIGHLIGHT_STYLE_DEFAULT;
                        ((HyperlinkStyle)cs).setStyle(textStyle, highlightStyle, color);
                }
            }
            return cs;
        } catch ( Exception e ) {
            return null;
        }
    }

    public PropertyData getPropertyData() {
        String	arg1 = "";
        String  arg2 = "";
        String  arg3 = "";

        // The button kind saves "Button", STR_TOKENDELIM, then "3D", or "Flat" for any style value
        // other than 3D.
        if (cbgStyles.getSelectedCheckbox() == cb3DButton) {
            int val = buttonStyle.getStyle();
            if(val == ButtonStyle.BUTTON_STYLE_3D) arg1 = "3D"; else arg1 = "Flat";
            String sVal = "Button" + MorphCfgDefines.STR_TOKENDELIM + arg1;
            pdData.UpdateValues(sVal);
        }
        else {
            // A default text or highlight style matches none of these tests, so its token stays ""
            // and reads back as the default style.
            int val = ((HyperlinkStyle)hyperlinkStyle).getTextStyle();
            if(val == HyperlinkStyle.TEXT_STYLE_RAISED) arg1 = "Raised"; else
                if(val == HyperlinkStyle.TEXT_STYLE_INSERTED) arg1 = "Inserted"; else
                    if(val == HyperlinkStyle.TEXT_STYLE_FLAT) arg1 = "Flat";
            val = ((HyperlinkStyle)hyperlinkStyle).getHighlightStyle();
            if(val == HyperlinkStyle.HIGHLIGHT_STYLE_RAISED) arg2 = "Raised"; else
                if(val == HyperlinkStyle.HIGHLIGHT_STYLE_INSERTED) arg2 = "Inserted"; else
                    if(val == HyperlinkStyle.HIGHLIGHT_STYLE_FLAT) arg2 = "Flat";
            arg3 = String.valueOf(((HyperlinkStyle)hyperlinkStyle).getHighlightColor().getRGB());

            String sVal = "Hyperlink" + MorphCfgDefines.STR_TOKENDELIM +
                          arg1 + MorphCfgDefines.STR_TOKENDELIM +
                          arg2 + MorphCfgDefines.STR_TOKENDELIM + arg3;

            pdData.UpdateValues(sVal);
        }
    return pdData;
    }

    /**
     * Leaves pdData and both stored styles as they are; the next setPropertyData replaces them.
     */
    public void ResetProperty() {
        cb3DButton.setLabel("");
        cbHyperlink.setLabel("");
        bCustomStyle.setLabel("");
        sPreviewID = "";
        hpHelp.Reset();
    }

    protected void finalize() {
        synchronized (PVisualStyle.class) { InstanceCount--; }
        try {
            super.finalize();
        } catch ( Throwable e ) {}
    }

    public String IsPropertyDataValid(MyTreeNode currNode) {
        return("");
    }
    
    /**
     * Returns 0 when the button choice is selected and 1 otherwise; ActionEventHandler uses this
     * to choose which editor to open.
     */
    public int getValue() {
        if(cbgStyles.getSelectedCheckbox() == cb3DButton)
           return 0;
        else
           return 1;
    }
    
    public void startWizard() {   
        // The wizard gets the preview ID. Only a non-null result replaces hyperlinkStyle, with a
        // clone, and refreshes the preview. The button style is left untouched.
        VisualStyleWizard wizard = new VisualStyleWizard(getPropertyDialogOwner().getParentFrame(), 
                                                         getPropertyDialogOwner(), 
                                                         "Hyperlink Style Wizard",
                                                         "Boslogo.jpg",
                                                         sPreviewID);
        wizard.start();
        Object obj = wizard.getResult();
        if( obj != null ) {
            hyperlinkStyle = (HyperlinkStyle)((HyperlinkStyle)obj).clone();
            super.updatePreviewStyle(hyperlinkStyle);
        }
    }

    public void showButtonStyleDialog() {
        // sPreviewID must have an entry in htPreviewControls, because the lookup result is cast
        // and cloned directly. The dialog works on that clone rather than on the stored preview
        // control.
        PreviewControl previewControl = (PreviewControl)((PreviewControl)htPreviewControls.get(sPreviewID)).clone();
        ButtonStyleDlg	dlg = new ButtonStyleDlg(getPropertyDialogOwner().getParentFrame(),
                                                 getPropertyDialogOwner(),
                                                 "3D button style",
                                                 previewControl);

        dlg.showDialog();
        ControlStyle cs = dlg.getResult();
        if (cs != null) {
            buttonStyle = (ButtonStyle)((ButtonStyle)cs).clone();
            super.updatePreviewStyle(buttonStyle);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // An event from cb3DButton previews buttonStyle, and an event from any other source
        // previews hyperlinkStyle. Because both styles are kept, switching the choice never
        // discards edits made to the other kind.
        if(e.getSource() == cb3DButton)
           super.updatePreviewStyle(buttonStyle);
        else
           super.updatePreviewStyle(hyperlinkStyle);
    }

    class ActionEventHandler implements ActionListener {
        BButton btn;
        PVisualStyle	panel;

        public ActionEventHandler(BButton b, PVisualStyle p) {
            btn = b;
            panel = p;
        }

        public void actionPerformed(ActionEvent e) {
            // Opens the button style dialog when the button choice is selected, and the hyperlink
            // wizard otherwise.
            if(panel.getValue() == 0)
               showButtonStyleDialog();
            else
               panel.startWizard();
        }
    }
}
