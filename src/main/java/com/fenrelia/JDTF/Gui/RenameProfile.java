/*
 * Dialog that edits a profile name and does not close on OK until Profile.isValidName accepts the
 * text. The field starts with the current name and its caret at the start. tfProfileName is
 * public, so the entered name can be read from outside the dialog.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.Profile;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.Window;

public class RenameProfile extends BDialog{
	protected Label     lblProfileName;
    public BTextField      tfProfileName;
    protected Log           log;

	public RenameProfile(Frame frame, Window wndParent,  String sProfileName, Log log) {
		super( frame, wndParent, GuiResources.get( "IDS_MAIN_TITLE" ), 0, BUTTON_HELP );

        this.log = log;

        initComponents( sProfileName );
        layoutComponents();
        addListeners();
        showDialog();
	} // RenameProfile

    protected void addListeners() {
        super.addListeners();
    } // addListeners

    protected void initComponents( String sProfileName ) {
        lblProfileName = new Label( GuiResources.get( "IDS_PROFILE_NAME") + ":" );
        add( lblProfileName );

        // The field is given Profile.MAX_PROFILE_NAME as its length and a character set of
        // letters, digits and underscore.
        tfProfileName = new BTextField( Profile.MAX_PROFILE_NAME, 
                                        "ABCDEFGHIJKLMNOPQRSTUVWYXZ" +
                                        "abcdefghijklmnopqrstuvwyxz" +
                                        "0123456789_", true);
        tfProfileName.setFont( ((MainWnd) getParent()).mainFont );
        add( tfProfileName );

        // Copying the system window colour into a plain Color gives the field the standard window
        // background.
        tfProfileName.setBackground(new Color( SystemColor.window.getRGB() ) );   
        tfProfileName.setText( sProfileName );

        super.initComponents();
        tfProfileName.setCaretPosition(0);
    } // initComponents

    protected void layoutComponents() {
        initLayout();

        // Profile Name
        lblProfileName.setBounds( iLeftOffset, iTopOffset, 
                                  getGraphics().getFontMetrics().stringWidth(lblProfileName.getText())+10,
                                  24 );
        iLeftOffset += lblProfileName.getSize().width + 10;

        tfProfileName.setBounds( iLeftOffset, iTopOffset, 250, 24 );

        iLeftOffset = lblProfileName.getLocation().x;
        iTopOffset += lblProfileName.getSize().height + 14;

        // The width passed spans from the label's left edge to the field's right edge: the label's
        // text width plus 10, a 10-pixel gap, then 250.
        super.layoutComponents( tfProfileName.getLocation().x + tfProfileName.getSize().width  -
                                lblProfileName.getLocation().x );
    } // layoutComponents

    protected void ok() {
        if ( !Profile.isValidName(tfProfileName.getText() ) ) {
            // On an invalid name, a message box names the field, focus returns to the field and
            // the dialog stays open.
            new BMsgBox( (Frame) getParent(), this,
                        log.formatB( log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_PROFILE_NAME")), false);
            tfProfileName.requestFocus();
        } // if
        else
            super.ok();
    } // ok
} // RenameProfile
