/*
 * Dialog listing the given profile lists, with wording chosen by bRemove for either removing or
 * changing a profile. In remove mode, confirming walks every entry of vProfileLists and deletes
 * the chosen profile name from each list. A list left empty is then removed from the server
 * through MainWnd, and any other list is saved back. ok() does not read the list control's
 * selection, so the control only displays the lists. When bRemove is false, ok() just closes
 * through the base dialog.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BList;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.Profilelistdata;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;

public class RemoveProfile extends BDialog implements ActionListener{
    /** size of profile list control */
    protected static final int   LIST_WIDTH = 250;
    protected static final int   TEXT_CONTROL_HEIGHT = 18;

    // controls
    protected Label       lblText1;
    protected Label       lblText2;
    protected Label       lblText3;
    protected BList         lProfilesList; 

    // data
    protected Log        log;

    // data
    protected Vector      vProfileLists;
    protected JApplet     applet;
    protected String    sRemovedFile;
    private boolean     bRemove;
    protected MainWnd      mwnd; 

	public RemoveProfile(    Frame frame, Window wndParent, 
                            Vector vFiles, String sSelectedFile, JApplet applet, Log log, boolean bRemove, String sTitle) {
		super( frame, wndParent, sTitle, 0, BUTTON_HELP );

        // The frame argument must be a MainWnd, both for this cast and for the server removal in
        // ok().
        mwnd = (MainWnd) frame;
        this.log = log;
        this.applet = applet;
        this.bRemove = bRemove;
        sRemovedFile = sSelectedFile;
        vProfileLists = vFiles;
        initComponents();
        layoutComponents();
        addListeners();
        showDialog();
	} // RemoveProfile()

    protected void addListeners() {
        super.addListeners();
    } // addListeners

    protected void initComponents() {
        String sTxt1 = GuiResources.get("IDS_TEXT1");
        String sTxt2= GuiResources.get("IDS_TEXT2");
        String sTxt3 = GuiResources.get("IDS_TEXT3");

        if(bRemove==false){
            sTxt1 = GuiResources.get("IDS_CHANGE_TEXT1");
            sTxt2 = GuiResources.get("IDS_CHANGE_TEXT2");
            sTxt3 = GuiResources.get("IDS_CHANGE_TEXT3");
        } // if

        // header
        lblText1 = new Label( sTxt1 );
        add( lblText1 );

        // profiles list
        lProfilesList = new BList();
        add( lProfilesList );
        lProfilesList.setMultipleMode( true );

        lblText2 = new Label( sTxt2 );
        add( lblText2 );

        lblText3 = new Label( sTxt3 );
        add( lblText3 );

        // fill list
        try {
            // The wait cursor is restored in finally, so it resets even if filling the list
            // throws.
            getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            fillProfiles();
        } finally {
            getParent().setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } // finally

        super.initComponents();
    } // initComponents

    protected void layoutComponents() {
        FontMetrics fm = getGraphics().getFontMetrics();

        initLayout();

        lblText1.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblText1.getText())+10, TEXT_CONTROL_HEIGHT);
        iTopOffset += TEXT_CONTROL_HEIGHT;

        lblText2.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblText2.getText())+10, TEXT_CONTROL_HEIGHT);
        iTopOffset += TEXT_CONTROL_HEIGHT;

        lblText3.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblText3.getText())+10, TEXT_CONTROL_HEIGHT);
        iTopOffset += 24;

        lProfilesList.setBounds( iLeftOffset, iTopOffset, lblText2.getSize().width, 150 );
        iLeftOffset = lblText1.getLocation().x;
        iTopOffset += lProfilesList.getSize().height + 14;

        // The width passed reduces to lblText2's width, which the list also uses.
        super.layoutComponents( lProfilesList.getLocation().x + lblText2.getSize().width  -
                                lProfilesList.getLocation().x);
    } // layoutComponents

    public void actionPerformed( ActionEvent e) {
        super.actionPerformed( e );
    } // actionPerformed(ActionEvent e)

    protected void fillProfiles() {

        lProfilesList.removeAll();

        for (int iRt  = 0; iRt < vProfileLists.size(); iRt++) {
            String sFile = (String) vProfileLists.elementAt(iRt);
            lProfilesList.add( sFile );
        } // for

        // An empty vector leaves nothing selected; otherwise the first list is preselected.
        if ( lProfilesList.getItemCount() > 0 )
            // select the first list
            lProfilesList.select(0);

    } // fillProfiles

    /**
     * Loads the list unless its name is empty. Returns false only when initialize() reports 2, and
     * true otherwise, including for an empty name, which skips loading.
     */
    private boolean getProfilesList(Profilelistdata Prflstdata, String sSelectedPrfLst)
    {
        if(!sSelectedPrfLst.equals("")) {

            int nRes = Prflstdata.initialize();

            if(nRes == 2)
            {
                Prflstdata = null;
				return false;
			}
		}
		return true;
    }
    
    protected void ok() {

        Profilelistdata Prflstdata=null;
        // bError holds the last step's success: true lets the loop continue, and false stops it.
        boolean bError=true;

        if(bRemove==true)
        {
            //delete the profile from every list; a list left empty is removed from the server,
            //otherwise it is saved
            String sName=sRemovedFile;
            //check want to remove profile from user profile list or from other users list
            //sRemovedFile = USERS/username/listname if we want to delete profile from other library
            int iLastSlash=sName.lastIndexOf('/');
            int iFirstSlash=sName.indexOf('/');
            // Example: "users/u1/prof" has its first slash at 5 and its last at 8, so the name
            // becomes "prof". "USERS/prof" has one slash and stays unchanged. The prefix test
            // ignores case.
            if( (iLastSlash!=iFirstSlash) && sName.toUpperCase().startsWith("USERS/") )
            {
                //keep only the part after the last slash
                sName = sName.substring(iLastSlash+1);
            } // if

            for (int iRt = 0; iRt < vProfileLists.size(); iRt++) {
                String sFile = (String) vProfileLists.elementAt(iRt);

                Prflstdata = new Profilelistdata(applet, sFile + ".prl", log);
                bError = getProfilesList(Prflstdata, sFile);
                // A list that fails to load is skipped: bError is forced true so the loop
                // continues, and log.bRC is set true.
                if(bError)
                {
                    //first delete profile from list
                    Prflstdata.deleteProfile(sName);

                    //then remove the empty list from the server or save the list
                    if ( Prflstdata.getNumProfiles() == 0 )
                        bError = mwnd.removeProfileFromServer( sFile + ".prl" );
                    else
                        bError = Prflstdata.saveProfileList( sFile + ".prl");
                } // if
                else 
                {
                    bError = true;
                    log.bRC = true;
                } // else

                // The first failed removal or save sets log.bRC false and stops the loop, leaving
                // later lists untouched while earlier lists keep their changes.
                if (!bError)
                {
                    log.bRC = false;
                    break;
                } // if
            } // for iRt
        } // if

        // super.ok() runs whether or not any step failed; the outcome is left in log.bRC.
        super.ok();
    } // ok()

    protected void help() {
        MainWnd parent =  (MainWnd)getParent();
        parent.loadHelpPage( "help/Confdtf/g_eximpr.htm" );
    } // help
} // RemoveProfile
