/*
 * A dialog for building a profile list: the left list holds the list's current entries, and the
 * right side shows the profiles of a group picked from a choice box. Selected group profiles can
 * be added to the list and selected entries removed. When a file name is given, initComponents
 * reads that list through Profilelistdata and snapshots its entries in vBeginningList, then
 * fetches group and personal profile names from the server with JPSPClient into htGroups. On OK
 * the list is saved under the typed name. Each entry's profile is then told it belongs to the
 * list, and each entry dropped since the snapshot is told it no longer does. The constructor must
 * run initComponents before layoutComponents and addListeners, since both use the controls it
 * creates.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BList;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.Profilelistdata;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamGroupPath;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamUsersPath;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.cfgparams.JDTFPerm;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;

/**
* Dialog editor for profile lists
*/
public class ProfilesList extends BDialog implements ActionListener, ItemListener {
	/** Width of <code>Profiles</code> list */
	protected final static int LIST_WIDTH		= 200;
// Profilelistdata
	/** "Work Continue" status <code>Checkbox</code> instance */
	protected Checkbox      cbWorkStatus; 
	/** <code>Label</code> instance for Personal profiles */
	protected Label      lblPersonalProfiles; 
	/** <code>Label</code> instance for groups */
	protected Label      lblGroups; 
	/** <code>Label</code> instance for group profiles */
	protected Label      lblGroupProfiles; 
	/** <code>BList</code> instance for personal profiles */
	protected BList      lPersonalProfiles; 
	/** <code>BList</code> instance for profiles in selected group*/
	protected BList      lGroupProfiles; 
	/** Groups <code>Choice</code> instance */
	protected Choice	 coGroups; 
	/** "Remove" button */
	protected BButton        btRemove; 
	/** "Add" button */
	protected BButton        btAdd; 
	/** Profiles of each group, keyed by group name */
	protected Hashtable		 htGroups;
	// Needed for "Add", "Remove"
	/** Name of selected group name */
	protected String		 sUpdatedGroup; 
	/** Name of selected profile name */
	protected String		 sUpdatedProfile; 
	/** <code>true</code> if updates performed in Personal profiles list */
	protected boolean		 blPersonalUpdated; 
	/** Personal profiles directory */
	protected String		 sPersonalDir; 
	/** <code>true</code> if the list is saved under a new name */
	protected boolean		 bDuplicate;
// External
	/** Permissions */
	protected int	 		iPermission; 
	/** <code>Log</code> instance */
	protected Log			 log; 
	/** Profile list name label */
	protected Label	    	 lblProfileName;
	/**<code>BTextField</code> instance*/
	public BTextField	 	tfProfileName;
	/**<code>JApplet</code> instance*/
	JApplet applet;
	/**<code>Profilelistdata</code> instance*/
	Profilelistdata        Prflstdata;
	/**String for storing profile list file name*/
	protected String		sFileName;
	/**String containing  profile list extension*/
	protected static final String PRF_LST_EXT = ".prl";
	/**Name of the personal profiles group*/
	protected static final String PERSONAL_PROFILES = "Personal profiles";
	/**
	 * Name part of sFileName (the text after the last '/'), set in ok() and passed to
	 * checkProfileName as the old name; left empty for a new list.
	 */
	public String		sUpdatedFile = "";
	/**
	 * Typed name plus PRF_LST_EXT, set by ok() after saveProfileList is called, whether or not the
	 * save succeeded.
	 */
	public String		sNewFileName = "";
	/** Array of existing profile names */
	protected String[] 		saExistingProfiles;
	/** <code>true</code> if Profile Name being changed */
	protected boolean		 blChangeProfile;
	/** <code>JPSP</code> HTTP port */
	protected short			 isHTTPPort;
	/**
	 * Copy of the list entries as read when the dialog opened; ok() compares the final entries
	 * against it to find profiles that were removed, so it must not share the Vector that later
	 * edits change.
	 */
	protected Vector 		vBeginningList;
	/** <code>MainWnd</code> instance */
	protected MainWnd		 mwnd;
	/**
	* Creates new Profiles list editor
	* @param frame creating frame
	* @param wndParent Parent <code>Window</code>
	* @param iPermission User permissions
	* @param log <code>Log</code> instance 
	* @param sFileName Profile list file name
	* @param saExistingProfiles Existing profiles array
	* @param applet <code>JApplet</code> instance 
    * @param bDuplicate <code>true</code> if the list is saved under a new name
	* @param isHTTPPort <code>JPSP</code> HTTP port
	* @see com.fenrelia.GuiCommon.BDialog
	* @see com.fenrelia.GuiCommon.BList
	* @see com.fenrelia.GuiCommon.BButton
	* @see com.fenrelia.GuiCommon.BTextField
	* @see com.fenrelia.JDTF.profile.Profilelistdata
	* @see com.fenrelia.JDTF.log.Log 
	*/
	public ProfilesList(Frame frame, Window wndParent, int iPermission, Log log,String sFileName,
						String[] saExistingProfiles, JApplet applet, boolean bDuplicate, short isHTTPPort) {
		super(frame, wndParent, GuiResources.get("IDS_PL_TITLE"));
		// The frame must be a MainWnd, or this cast throws ClassCastException; mwnd is later used
		// to delete an empty list from the server.
		mwnd = (MainWnd)frame;
		this.applet = applet;
		this.bDuplicate = bDuplicate;
		this.iPermission = iPermission;
		this.log = log;
		this.sFileName = sFileName;
		this.saExistingProfiles = saExistingProfiles;
		this.isHTTPPort = isHTTPPort;
		// Editing in place only when a file name is given and it is not being duplicated;
		// checkProfileName then lets the unchanged name pass without an overwrite prompt.
		if ( (sFileName.length() != 0) && !bDuplicate) {
			blChangeProfile = true;
		} else {
			blChangeProfile = false;
		}
		htGroups = new Hashtable();
		sUpdatedGroup = "";
		sUpdatedProfile = "";
		// Starting as true makes fillProfiles focus the personal list and select its first entry.
		blPersonalUpdated = true;
		sPersonalDir = "";
		// initComponents also reads the list file and queries the server, and may leave Prflstdata
		// null when the file cannot be read; controlsEnabled then sets the starting Add/Remove
		// states from the (empty) selections.
		initComponents();
		layoutComponents();
		addListeners();
		controlsEnabled();
		// ok() calls Prflstdata methods directly, so OK stays disabled when the list file could
		// not be read.
		if(Prflstdata == null){
			btOK.setEnabled(false);
		}
		showDialog(); 
	}
	/**
	* Updates button states when space is released in a list
	*/
	static class InnerKeyAdapter extends KeyAdapter {
		final ProfilesList outer;
		InnerKeyAdapter(ProfilesList outer) { this.outer = outer; }
		public void keyReleased(KeyEvent e) {
			int iCode = e.getKeyCode();
			// Only the space key triggers a refresh; other keys leave the Add/Remove states as
			// they were.
			if (iCode == KeyEvent.VK_SPACE) {
															outer.controlsEnabled();
				}
			}
		}
	/**
	* Updates button states after a mouse click in a list
	*/
	static class InnerMouseAdapter extends MouseAdapter {
		final ProfilesList outer;
		InnerMouseAdapter(ProfilesList outer) { this.outer = outer; }
		public void mouseReleased(MouseEvent me) { outer.controlsEnabled(); }
	}
	/**
	 * Both lists get a mouse and a key adapter so Add and Remove follow the current selections;
	 * the choice box reloads the group list, and the two buttons route to actionPerformed.
	 */
	protected void addListeners() {
		super.addListeners();
		lPersonalProfiles.addMouseListener(new InnerMouseAdapter(this));
		lPersonalProfiles.addKeyListener(new InnerKeyAdapter(this));
		lGroupProfiles.addMouseListener(new InnerMouseAdapter(this));
		lGroupProfiles.addKeyListener(new InnerKeyAdapter(this));
		coGroups.addItemListener(this);
		btRemove.addActionListener(this);
		btAdd.addActionListener(this);
	}
	/**
	* Initializes components. Titles, flags etc. 
	* @see com.fenrelia.GuiCommon.BList
	* @see com.fenrelia.GuiCommon.BButton
	*/
	protected void initComponents() {
		lblProfileName = new Label(GuiResources.get("IDS_PROFILE_LIST_NAME")+":");
		add(lblProfileName);
		tfProfileName = new BTextField(30, "ABCDEFGHIJKLMNOPQRSTUVWYXZabcdefghijklmnopqrstuvwyxz0123456789_", true);
		// The font comes from the parent window, which must be a MainWnd for this cast to succeed.
		tfProfileName.setFont(((MainWnd)getParent()).mainFont);
    	add(tfProfileName);
    	tfProfileName.setBackground(new Color(SystemColor.window.getRGB()));
		// Prefills the name field from the file path, e.g. "Users/u1/daily.prl" gives "daily.prl"
		// after the last slash, then "daily" once the 4-character PRF_LST_EXT is cut; with no
		// slash lastIndexOf returns -1 and the whole string is kept. A duplicated list starts with
		// an empty name.
		String sName = sFileName;
		if (!sName.equals("") && !bDuplicate) {
			int iLastSlash;
			iLastSlash = sName.lastIndexOf('/');
			sName = sName.substring(iLastSlash+1);
			if (sName.endsWith(PRF_LST_EXT)) {
				tfProfileName.setText(sName.substring(0, sName.length()-4));
			} else {
				tfProfileName.setText(sName);
			}
		}
		lblPersonalProfiles = new Label(GuiResources.get("IDS_PROFILES_LIST")+":");
		add(lblPersonalProfiles);
		lPersonalProfiles = new BList();
		add(lPersonalProfiles);
		// Multiple selection lets Remove delete several entries in one action.
		lPersonalProfiles.setMultipleMode(true);
		btRemove = new BButton(GuiResources.get("IDS_REMOVE_FROM_LIST"));
		add(btRemove);
		btAdd = new BButton(GuiResources.get("IDS_ADD2LIST"));
		add(btAdd);
		lblGroups = new Label(GuiResources.get("IDS_GROUPS")+":");
		add(lblGroups);
		coGroups = new Choice();
		add(coGroups);
		lblGroupProfiles = new Label(GuiResources.get("IDS_PROFILES")+":");
		add(lblGroupProfiles);
		lGroupProfiles = new BList ();
		add(lGroupProfiles);
		lGroupProfiles.setMultipleMode(true);
		cbWorkStatus = new Checkbox(GuiResources.get("IDS_WORK_STATUS"));
		// Checked by default, then replaced by the stored status when the list file was read.
		cbWorkStatus.setState(true);
		add(cbWorkStatus);
		cbWorkStatus.setBackground(new Color(SystemColor.control.getRGB()));
		
		// The wait cursor covers the server round trip in fillProfiles, and the finally block
		// restores the default cursor even when fillProfiles throws.
		try{
			getParent().setCursor(	Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			fillProfiles();
		}
		finally {
			getParent().setCursor(	Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		if(Prflstdata != null)
			cbWorkStatus.setState(Prflstdata.getWorkContinueStatus());
		super.initComponents();
		// Moves the caret to the start so the beginning of a prefilled name is visible.
		tfProfileName.setCaretPosition(0);
	}
	/**
	* Places components
	* @see com.fenrelia.GuiCommon.BDialog#layoutComponents
	*/
	protected void layoutComponents() {
		// Lays out a name row, then the personal list, an Add/Remove column beside it and the
		// group column to the right, all built from running offsets.
		FontMetrics fm = getGraphics().getFontMetrics();
		initLayout();
		int iLabelWidth = fm.stringWidth(lblProfileName.getText());
		lblProfileName.setBounds(iLeftOffset, iTopOffset, iLabelWidth + 10, 24);
		int iLeftOffsetOld = iLeftOffset;
		iLeftOffset += lblProfileName.getSize().width + 10;
		tfProfileName.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH + 50, 24);
		iLeftOffset = iLeftOffsetOld;
		iTopOffset += 38;
		lblPersonalProfiles.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblPersonalProfiles.getText()) + 10, 24);
		iTopOffset += 24;
		lPersonalProfiles.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH, 250);
		
		iLeftOffset += lPersonalProfiles.getSize().width + 10;
		// Centers the buttons on the 250-pixel list: Add sits at list top + (250 - 14) / 2 - 24 =
		// top + 94, and Remove 38 lower at top + 132.
		iTopOffset = lPersonalProfiles.getLocation().y + (lPersonalProfiles.getSize().height - 14) / 2 - 24;
		btAdd.setBounds(iLeftOffset, iTopOffset, 80, 24);
		iTopOffset += 38;
		btRemove.setBounds(iLeftOffset, iTopOffset, 80, 24);
		
		iLeftOffset += btRemove.getSize().width + 10;
		iTopOffset = lblPersonalProfiles.getLocation().y;
		lblGroups.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblGroups.getText()) + 10, 24);
		iTopOffset += 24;
		coGroups.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH, 24);
		iTopOffset += 24;
		lblGroupProfiles.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblGroupProfiles.getText()) + 10, 24);
		iTopOffset += 24;
		// The group list starts 72 pixels below the shared label row (label, choice, label), while
		// the personal list starts 24 below it. A height of 250 - 48 = 202 therefore makes both
		// lists end at label row + 274.
		lGroupProfiles.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH, lPersonalProfiles.getSize().height - 48);
		iLeftOffset = lblPersonalProfiles.getLocation().x;
		iTopOffset += lGroupProfiles.getSize().height + 14;
		cbWorkStatus.setBounds(iLeftOffset, iTopOffset, 400, 24);
		iTopOffset += 38;
		// Content width is the span from the personal list to the group list's right edge: 200 +
		// 10 + 80 + 10 + 200 = 500 pixels.
		super.layoutComponents(lGroupProfiles.getLocation().x + lGroupProfiles.getSize().width -
							   lPersonalProfiles.getLocation().x);
	}
	/**
	* Reacts when <b>Remove</b> or <b>Add</b> button is pressed.
	*/
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btRemove) {
			removeProfile();
		} else if (e.getSource() == btAdd) {
			addProfileToList();
		} else {
			// Any other source, such as the base dialog's buttons, goes to BDialog.
			super.actionPerformed(e);
		}
	}
	/**
	* Reacts when group is selected
	*/
	public void itemStateChanged(ItemEvent e) {
		Object obj = e.getSource();
		if (obj == coGroups) {
			int i;
			String sProfile;
			Vector vGroup;
			
			// Rebuilds the group list from htGroups; every name put into coGroups is also put into
			// htGroups, so the lookup finds a Vector.
			lGroupProfiles.removeAll();
			vGroup = (Vector)htGroups.get(coGroups.getSelectedItem());
			for (i = 0; i < vGroup.size(); i++) {
				sProfile = (String)vGroup.elementAt(i);
				lGroupProfiles.add(sProfile);
			}
            			controlsEnabled();
			return;
		}
	}
	/**
	* Retrieves profiles (uses conversation)
	* @see com.fenrelia.JPSPClient.JPSPClient
	* @see com.fenrelia.JPSP.JPSPParam 
	*/
	protected void fillProfiles() {
		JPSPClient      client = null;
		JPSPGetReply    rep = null;
		String sTmp;
		byte[] baTmp;
		boolean bError = true; 
		// A listed profile's suffix must match a permission: ".p2h" names need upload permission,
		// ".h2p" names need download permission, and names with neither suffix are never shown.
		boolean blAddDownloadProfiles = (iPermission & JDTFPerm.JDTF_PERM_DN_RUN) != 0; // download profiles permission
		boolean blAddUploadProfiles = (iPermission & JDTFPerm.JDTF_PERM_UP_RUN) != 0; // upload profiles permission
			
		coGroups.removeAll();
		lGroupProfiles.removeAll();
        // getProfilesList returns true on success or when there is no file name, so true here
        // means the list data is usable.
        bError = getProfilesList(sFileName);
        if(bError == true){
			vBeginningList = (Vector)Prflstdata.getProfilList().clone();
		fillProfilesList(lPersonalProfiles,vBeginningList );
		// Focus goes to whichever list was last edited; blPersonalUpdated is set by removeProfile
		// and addProfileToList.
		if (blPersonalUpdated) {
			lPersonalProfiles.requestFocus();
		} else {
			lGroupProfiles.requestFocus();
		}
		try {
			client = new JPSPClient((byte) 3, null, log);
			rep = client.getProfileList();
			byte  bCC = rep.getCC();
			// Any other reply code is only logged through logCC, and the group controls stay
			// empty.
			if (bCC == 0 || bCC == 34) { // success or missing config file
				JPSPParam   parDir = null, parFile = null;
				
				// The reply is read as a flat sequence: a group path (code 7) or personal
				// directory (code 8) header, then a run of profile names (code 2). The inner loop
				// stops at the first non-name, which becomes the next header, and any other code
				// ends parsing.
				parDir = rep.getNext();
				while (parDir != null) {
					if (parDir.getParCode() == 7) { // got Group Name
						parDir = (JPSPParamGroupPath)parDir;
						baTmp = parDir.toBytes();
						// Skips the first three bytes of the parameter's byte form and decodes the
						// rest with the platform default charset as the group name.
						sTmp = new String(baTmp, 3, baTmp.length - 3);
						Vector vGroup = new Vector(0, 5);
						// A group name received twice replaces its Vector in htGroups but appears
						// twice in the choice box.
						htGroups.put(sTmp, vGroup);
						coGroups.add(sTmp);
						parFile = rep.getNext();
						while (parFile != null && parFile.getParCode() == 2) { // profile name
							parFile = (JPSPParamProfileName)parFile;
							baTmp = parFile.toBytes();
							sTmp = new String(baTmp, 3, baTmp.length - 3);
							if ( (sTmp.endsWith(".p2h") && blAddUploadProfiles) || 
								 (sTmp.endsWith(".h2p") && blAddDownloadProfiles) ) {
								vGroup.addElement(sTmp);
							}
							parFile = rep.getNext();
						}
						parDir = parFile;
					} else if (parDir.getParCode() == 8) { // got Personal dir
						parDir = (JPSPParamUsersPath)parDir;
						baTmp = parDir.toBytes();
						sTmp = new String(baTmp, 3, baTmp.length - 3);

						// Kept so ok() can build "Users/<dir>/" paths for entries stored without a
						// group prefix.
						sPersonalDir = sTmp;
						Vector vGroup = new Vector(0, 5);
						// Personal profiles are filed under PERSONAL_PROFILES, which
						// addProfileToList recognises so that it adds them without a group prefix.
						htGroups.put(PERSONAL_PROFILES, vGroup);
						coGroups.add(PERSONAL_PROFILES);
						parFile = rep.getNext();
						while (parFile != null && parFile.getParCode() == 2) { // profile name
							parFile = (JPSPParamProfileName)parFile;
							baTmp = parFile.toBytes();
							sTmp = new String(baTmp, 3, baTmp.length - 3);
							if ( (sTmp.endsWith(".p2h") && blAddUploadProfiles) || 
								 (sTmp.endsWith(".h2p") && blAddDownloadProfiles) ) {
								vGroup.addElement(sTmp);
							}
							parFile = rep.getNext();
						}
						parDir = parFile;
					} else {
						break;
					}
				}
				// With nothing remembered from a previous edit, the first personal entry is
				// selected.
				if (blPersonalUpdated && sUpdatedProfile.length() == 0) {
					lPersonalProfiles.select(0);
				}
				if (coGroups.getItemCount() > 0) {
					if (sUpdatedGroup.length() == 0) {
						coGroups.select(0);
					} else {
						// Reselects the group used by the last Add or Remove, if any.
						coGroups.select(sUpdatedGroup);
					}
				}
				sTmp = coGroups.getSelectedItem();
				if (sTmp != null) {
					int i;
					String sProfile;
					Vector vGroup;
					
					vGroup = (Vector)htGroups.get(sTmp);
					for (i = 0; i < vGroup.size(); i++) {
						sProfile = (String)vGroup.elementAt(i);
						lGroupProfiles.add(sProfile);
						// After an Add, the group profile that was added first is reselected,
						// matched case-insensitively.
						if (!blPersonalUpdated && sUpdatedProfile.equalsIgnoreCase(sProfile)) {
							lGroupProfiles.select(lGroupProfiles.getItemCount()-1);
						}
					}
				}
			} else {
				client.logCC();
			}
		} catch (IOException eIO) {
			log.message("ProfilesList", "fillProfiles", "IDS_CANNOT_RETRIEVE_PROFILES");
			// log.bRC set to false marks the failure for whatever reads the log afterwards.
			log.bRC = false;
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception eClose) {
					log.message("ProfilesList", "fillProfiles", "IDS_CANNOT_RETRIEVE_PROFILES");
					log.bRC = false;
				}
			}
			// Shown in finally so collected messages appear whether or not retrieval succeeded.
			log.showDialog();
		}
	}else {
		// When the list file could not be read, the server is not queried and only the logged
		// messages are shown.
		log.showDialog();
		}
	}
	/**
	* Removes profile from profiles list
	*/
	protected void removeProfile() {
		String [] saPersonalProfiles;
		// Every selected entry is deleted; the selected names are captured first, so refilling the
		// list inside the loop does not lose them.
		saPersonalProfiles = lPersonalProfiles.getSelectedItems();
		if (saPersonalProfiles.length > 0) {
			blPersonalUpdated = true;
			sUpdatedGroup = coGroups.getSelectedItem();
			// Remembers the first removed name and the current group for the next focus and
			// selection choice.
			sUpdatedProfile = saPersonalProfiles[0];
			for(int i = 0 ; i < saPersonalProfiles.length ; i++){
				Prflstdata.deleteProfile(saPersonalProfiles[i]);
				fillProfilesList(lPersonalProfiles, Prflstdata.getProfilList());
			}
			log.showDialog();
            controlsEnabled();
		}
	}

	/**
	* Adds profile to profiles list
	*/
	protected void addProfileToList() {
		String [] saGroupProfiles;
		saGroupProfiles = lGroupProfiles.getSelectedItems();
		if (saGroupProfiles.length > 0) {
			blPersonalUpdated = false;
			sUpdatedGroup = coGroups.getSelectedItem();
			sUpdatedProfile = saGroupProfiles[0];
			// Personal profiles are stored by bare name and group profiles as "group/name", e.g.
			// group "G1" with "a.h2p" gives "G1/a.h2p"; the comparison ignores case.
			String sGroup = "";
			if (sUpdatedGroup.equalsIgnoreCase(PERSONAL_PROFILES)) {
				sGroup = "";
			} else {
				sGroup = sUpdatedGroup+"/";
			}
			for(int i = 0 ; i < saGroupProfiles.length ; i++){
				checkAndAddProfile(sGroup, saGroupProfiles[i]);
			}
			log.showDialog();
			// The list is refilled once after all additions; the messages from rejected entries
			// are shown before it.
			fillProfilesList(lPersonalProfiles, Prflstdata.getProfilList());
		}
	}

	/**
	* Checks existing profiles and add them into profiles  array
	* @param sGroup Name of group 
	* @param sFilename Profile file name
	* @see com.fenrelia.JDTF.profile.Profilelistdata
	*/
	protected void checkAndAddProfile(String sGroup, String sFilename) {
		String sDestFilename = sFilename;
		// A false result shows a message naming only the file name, without group, and the entry
		// is not added.
		boolean bRet = Prflstdata.checkProfiles(sGroup+sFilename);
		if(bRet == false){
			String sMessage = log.formatB(GuiResources.get("IDS_EXIST_PROFILE"), sDestFilename);
      		new BMsgBox((Frame)getParent(), this, sMessage, false);
		}else{
			// Accepted entries are stored with their group prefix.
			Prflstdata.setProfile(sGroup+sFilename, -1);
		}
	}
	/**
    * Reads profiles list
	* @see com.fenrelia.JDTF.profile.Profilelistdata
    */
	private boolean getProfilesList(String sSelectedPrfLst){
		/** <code>Profilelistdata</code> instance*/
		Prflstdata = new Profilelistdata(applet,sSelectedPrfLst,log);
		if(sSelectedPrfLst.equals(""))
			return true;
		int nRes = Prflstdata.initialize();
		// On a read error the instance is dropped, which later disables OK and skips filling the
		// personal list.
		if (nRes == Profilelistdata.JTN_FILE_ERROR){ // failed to read the list
			
			Prflstdata  = null;
			return false;
		}
		return true;
	}  
	/**
	* Fills internal profiles list
	* @param lstProf
	* @param vProf
	*/
	private void fillProfilesList(List lstProf, Vector vProf){
		int iRet;
		String sTemp;

		// Clears the list and copies the Vector's strings in order; a null Vector leaves it empty.
		if(lstProf.getItemCount() > 0) {
			lstProf.removeAll();
		}
		if (vProf != null){
			for(iRet=0; iRet < vProf.size(); iRet++){
				sTemp = (String)vProf.elementAt(iRet);
				lstProf.add(sTemp);
			}
		}
	}
	/**
	* Checks profile's name for validity
	* @param sTestName Name to be tested
	* @param sOldProfileName
	* @see com.fenrelia.GuiCommon.BMsgBox
	*/
	protected boolean checkProfileName(String sTestName, String sOldProfileName) {
		int i;
		boolean bRC = false;
		
		// Case-insensitive linear search; when it ends with i equal to the array length, no
		// existing name matched.
		for (i = 0; i < saExistingProfiles.length; i++) {
			if (sTestName.equalsIgnoreCase(saExistingProfiles[i])) {
				break;
			}
		}
		if (i == saExistingProfiles.length) {
			bRC = true; // Profile with this name doesn't exists
		} else {
			// Names carry the extension on both sides, e.g. editing "daily.prl" and keeping the
			// name "daily" compares "daily.prl" with "daily.prl" and passes without a prompt. A
			// duplicated list (blChangeProfile false) always prompts on a clash.
			if (blChangeProfile && sOldProfileName.equalsIgnoreCase(sTestName)) {
				bRC = true; // Old profile name doesn't change
			} else {
				// Profile with same name already exists. Confirm overwrite
				String sMessage = log.formatB(GuiResources.get("IDS_OVERWRITE_PROFILE"), sTestName);
				// The message box is read after construction, so it is used as a modal
				// confirmation whose pressed button is kept in iClosingButton.
				BMsgBox msgBox = new BMsgBox((Frame) getParent(), this, sMessage, true);
				if (msgBox.iClosingButton == BUTTON_OK) { // "Yes" pressed
					bRC = true; // Overwrite profile
				}
			}
		}
		return bRC;
	}
	/**
	* Enables/disables components depending on component on which it is invoked.
	*/
	protected void controlsEnabled(){
		boolean bEnb = true;
		int[] vals = lPersonalProfiles.getSelectedIndexes();
		// Each button is enabled only when its own list has at least one selected entry.
		if(lPersonalProfiles.getItemCount() == 0 || vals.length == 0)
			bEnb = false;
		btRemove.setEnabled(bEnb);

		bEnb = true;
		int[] valscom = lGroupProfiles.getSelectedIndexes();
		if(lGroupProfiles.getItemCount() == 0 || valscom.length == 0)
			bEnb = false;
		btAdd.setEnabled(bEnb);
		bEnb = true;
	}
	/**
	* Reacts when user press "OK" button
	* Saves profile list
	* @see com.fenrelia.JDTF.profile.Profile#save
	* @see com.fenrelia.JDTF.profile.Profilelistdata#saveProfileList
	* @see com.fenrelia.JDTF.profile.Profilelistdata#getProfilList
	* @see com.fenrelia.JDTF.profile.Profilelistdata#setWorkContinueStatus
	*/
	protected void ok() {
		boolean bSave = false;
		String sDir = "" ;
		if (Profile.isValidName(tfProfileName.getText())) {
			Prflstdata.setWorkContinueStatus(cbWorkStatus.getState());
			// For "Users/u1/daily.prl" this gives sUpdatedFile "daily.prl" and sDir "Users/u1/"; a
			// new list goes into the personal directory. A duplicate keeps the original's
			// directory.
			if (!sFileName.equals("")){
				int iLastSlash = sFileName.lastIndexOf('/');
			    sUpdatedFile = sFileName.substring(iLastSlash+1);
				sDir = sFileName.substring(0,iLastSlash+1);
			}else
				sDir = "Users/"+sPersonalDir+"/";
			bSave = checkProfileName(tfProfileName.getText()+PRF_LST_EXT, sUpdatedFile);
			if (!bSave) return; // overwrite declined: the dialog stays open, as EditProfile's does
			if (bSave && Prflstdata != null){
				// Saves to sDir + name + PRF_LST_EXT, e.g. "Users/u1/weekly.prl"; a false result
				// skips all profile updates below.
				bSave = Prflstdata.saveProfileList(sDir+tfProfileName.getText()+PRF_LST_EXT);
				sNewFileName = tfProfileName.getText()+PRF_LST_EXT;
			}
			if (bSave && Prflstdata != null){
				String sCurProfileName;
				Vector vProf = Prflstdata.getProfilList();
				for(int iRet = 0; iRet < vProf.size(); iRet++){
					String sName = ( String )vProf.elementAt(iRet);
					sCurProfileName = ""; 
					// Entries containing '/' already carry their group path; bare names are
					// personal profiles under "Users/<dir>/".
					if(sName.indexOf('/') != -1) {
						sCurProfileName = sName;
					} else {
						sCurProfileName = "Users/"+sPersonalDir+"/"+sName;
					}
					Profile profile = Profile.createExistingProfile(sCurProfileName, isHTTPPort, true, log);
					// createExistingProfile reports failure through log.bRC, which is reset
					// afterwards so one unreadable profile does not skip the rest.
					if(log.bRC) {
	    		       if (profile != null) {
						   bSave = true;
						   // The profile records the list's path without extension, and is saved
						   // only when setNewProfList returns true; otherwise bSave stays true.
						   if(profile.listNames.setNewProfList(sDir+tfProfileName.getText().trim()))
							bSave = profile.save();
							if(!bSave){
								log.message("ProfilesList", sCurProfileName, "IDS_PROFILE_FAILED_TO_SAVE");
							}
            	        }
					}
					log.bRC = true;
				}
				log.bRC = true;
				// Entries of the opening snapshot with no case-insensitive match in the final list
				// are unlinked. For example, with a snapshot of [a.h2p, G1/b.p2h] and a final list
				// of [a.h2p], only G1/b.p2h gets removeProfList. iTst is set to -1 to mark a
				// match.
				for(int iRet = 0; iRet < vBeginningList.size(); iRet++) {
					String sName = ( String )vBeginningList.elementAt(iRet);
					int iTst = 0;
					for (iTst = 0; iTst < vProf.size(); iTst++) {
						String sStr = (String)vProf.elementAt(iTst);
						if (sName.equalsIgnoreCase(sStr))
							{iTst = -1; break;}
					}
					if (iTst != -1) {
						sCurProfileName = ""; 
						if(sName.indexOf('/') != -1) {
							sCurProfileName = sName;
						} else {
							sCurProfileName = "Users/"+sPersonalDir+"/"+sName;
						}
						log.bRC = true;
						Profile profile = Profile.createExistingProfile(sCurProfileName, isHTTPPort, true, log);
						if(log.bRC) {
		    		       if (profile != null) {
							   if(profile.listNames.removeProfList(sDir+tfProfileName.getText().trim()))
								bSave = profile.save();
								if(!bSave){
									log.message("ProfilesList", sCurProfileName, "IDS_PROFILE_FAILED_TO_SAVE");
									log.bRC = false;
								}
	            	        }
						}
					}
				}
							
			}
			// A saved list with no entries is reported as empty and deleted from the server
			// through MainWnd.
			if (bSave && Prflstdata != null && Prflstdata.getNumProfiles() == 0) {
				bSave = false;
			 new BMsgBox((Frame)getParent(), this, GuiResources.get("IDS_PROFILE_LIST_EMPTY"), false);
			 mwnd.removeProfileFromServer(sDir+tfProfileName.getText()+PRF_LST_EXT);
			}
			// Reached on every path with a valid name that passes the overwrite check, including
			// failed saves.
			super.ok();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      		log.showDialog();
		} else {
			// An invalid name keeps the dialog open with focus on the name field; super.ok() is
			// not called.
			new BMsgBox((Frame)getParent(), this, 
			log.formatB(log.get("IDS_INVALID_PARAMETER"), GuiResources.get("IDS_PROFILE_NAME")), false);
			tfProfileName.requestFocus();
			return;
		}
	}
	/**
	* Implements "Help" button 
	* @see com.fenrelia.JDTF.Gui.MainWnd#loadHelpPage
	*/
	protected void help() {
		((MainWnd)getParent()).loadHelpPage("help/Confdtf/profile_list.htm");
	}
}
