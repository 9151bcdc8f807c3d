/*
 * Shows a dialog that copies profiles between the user's personal directory and a chosen group
 * directory through JPSPClient, then adjusts the profile-list links in the copies. fillProfiles
 * reads one profile-list reply and fills the personal list, the group Choice and a per-group name
 * vector in htGroups, then reselects the profile last acted on. The Export and Import buttons call
 * exportProfile or importProfile. These record the group, the first selected name and which side
 * was used, copy each selected file with copyProfile, fix up each copy and call fillProfiles to
 * rebuild every list.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BList;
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

import java.awt.Choice;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * The Export class displays the Import/Export dialog.
 */
public class Export extends BDialog
	implements ActionListener, ItemListener
{
	/** 
	 * Width for both lists.
	 */
  protected static final int LIST_WIDTH = 200;
  
  /** 
   * Label for personal profiles.
   */
  protected Label lblPersonalProfiles;

  /** 
   * Label for groups.
   */
  protected Label lblGroups;

  /** 
   * Label for group profiles.
   */
  protected Label lblGroupProfiles;

  /** 
   * List of the personal profiles.
   */
  protected BList lPersonalProfiles;

  /** 
   * List of the group profiles.
   */  
  protected BList lGroupProfiles;

  /** 
   * Choice with groups.
   */  
  protected Choice coGroups;

  /** 
   * Export button.
   */
  protected BButton btExport;

  /** 
   * Import button.
   */
  protected BButton btImport;

  /** 
   * Groups.
   */
  protected Hashtable htGroups;

  /**
   * Saves group name that has been clicked
   */
  protected String sUpdatedGroup;
  
  /**
   * Saves profile name that has been clicked.
   */
  protected String sUpdatedProfile;

  /**
   * If <code>true</code>, personal area is actualized (It is clicked last).
   * <code>false</code> means groups are actualized.
   */
  protected boolean blPersonalUpdated;

  /**
   * Name of the private user directory
   */
  protected String sPersonalDir;

  /**
   * Group profiles permissions.
   */
  protected int iPermission;
  
  /**
   * Collects messages from each step. Its bRC flag is cleared on failures, and showDialog displays
   * what was collected.
   */
  protected Log log;

  /**
   * Applet.
   */
  JApplet applet;

  /**
   * HTTP port setting for this session.
   */
  protected short isHTTPPort;

  /**
   * Creates the Import/Export dialog.
   * @param frame     Parent of window.
   * @param wndParent Parent Window.
   * @param iPermission Group profiles permissions.	
   * @param log Log.
	 * @param applet  Applet 
   * @param isHTTPPort HTTP port setting for this session
   */
  public Export(Frame frame, Window wndParent, int iPermission, Log log, 					JApplet applet, short isHTTPPort)
  {
    super(frame, wndParent, GuiResources.get("IDS_E_TITLE"), 0, BUTTON_CANCEL);
    // These fields must be set before initComponents, because fillProfiles reads the permissions,
    // the log and the reselection state. blPersonalUpdated starts true, so the first fill puts
    // focus and selection on the personal list.
    this.isHTTPPort = isHTTPPort;
    this.iPermission = iPermission;
    this.log = log;
    this.applet = applet;
    htGroups = new Hashtable();
    sUpdatedGroup = "";
    sUpdatedProfile = "";
    blPersonalUpdated = true;
    sPersonalDir = "";
    // Components are created and filled first, then placed, then wired. Listeners are added only
    // after fillProfiles has populated coGroups, so the initial fill raises no item events here.
    initComponents();
    layoutComponents();
    addListeners();
    // Shown last, once every component has bounds and listeners.
    showDialog();
  }

  /** 
   * Adds listeners.
   */
  protected void addListeners()
  {
    super.addListeners();
    coGroups.addItemListener(this);
    btExport.addActionListener(this);
    btImport.addActionListener(this);
  }

  /**
   * Creates the dialog components.
   */
  protected void initComponents()
  {
    lblPersonalProfiles = new Label(GuiResources.get("IDS_PERSONAL_PROFILES")+":");
    add(lblPersonalProfiles);
    lPersonalProfiles = new BList();
    add(lPersonalProfiles);
    // Multiple selection lets one Export or Import click copy several profiles.
    lPersonalProfiles.setMultipleMode(true);
    btExport = new BButton(GuiResources.get("IDS_EXPORT"));
    add(btExport);
    // Each button is enabled only when its permission bit is set in iPermission. For example, a
    // mask with the export bit but not the import bit leaves Import greyed out.
    btExport.setEnabled((iPermission & JDTFPerm.JDTF_PERM_EXPORT) != 0);
    btImport = new BButton(GuiResources.get("IDS_IMPORT"));
    add(btImport);
    btImport.setEnabled((iPermission & JDTFPerm.JDTF_PERM_IMPORT) != 0);
    lblGroups = new Label(GuiResources.get("IDS_GROUPS")+":");
    add(lblGroups);
    coGroups = new Choice();
    add(coGroups);
    lblGroupProfiles = new Label(GuiResources.get("IDS_PROFILES")+":");
    add(lblGroupProfiles);
    lGroupProfiles = new BList();
    add(lGroupProfiles);
    lGroupProfiles.setMultipleMode(true);
    try
    {
      // The wait cursor is set on the parent window while the server is queried. The finally block
      // restores the default cursor even when fillProfiles throws.
      getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      fillProfiles();
    }
    finally
    {
      getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    // The base dialog creates its own buttons after the local ones. Only then does btOK exist, so
    // it can be relabelled here.
    super.initComponents();
    btOK.setLabel(GuiResources.get("IDS_CLOSE"));
  }

  /**
   * Sets the location of the dialogs components.
   */
  protected void layoutComponents()
  {
	// Label widths are the measured text width plus 10 pixels, so each label fits its localized
	// text.
	FontMetrics fm = getGraphics().getFontMetrics();

    initLayout();
    lblPersonalProfiles.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblPersonalProfiles.getText())+10,24);
    iTopOffset += 24;
    lPersonalProfiles.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH, 250);
    iLeftOffset += lPersonalProfiles.getSize().width+10;
    // Centres the button pair beside the 250-pixel list. The Export top is list.y + (250-14)/2 -
    // 24 = list.y + 94, and Import sits 38 lower at list.y + 132.
    iTopOffset  = lPersonalProfiles.getLocation().y + (lPersonalProfiles.getSize().height-14)/2-24;
    btExport.setBounds(iLeftOffset, iTopOffset, 80, 24);
    iTopOffset += 38;
    btImport.setBounds(iLeftOffset, iTopOffset, 80, 24);
    // The group column starts 200 + 10 + 80 + 10 = 300 pixels right of the personal list's left
    // edge.
    iLeftOffset += btImport.getSize().width+10;
    iTopOffset  = lblPersonalProfiles.getLocation().y;
    lblGroups.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblGroups.getText())+10, 24);
    iTopOffset += 24;
    coGroups.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH, 24);
    iTopOffset += 24;
    lblGroupProfiles.setBounds(iLeftOffset, iTopOffset, fm.stringWidth(lblGroupProfiles.getText())+10, 24);
    iTopOffset += 24;
    // The group list starts 72 pixels below the top label, which is 48 below the personal list. A
    // height of 250 - 48 = 202 makes both lists end on the same line.
    lGroupProfiles.setBounds(iLeftOffset, iTopOffset, LIST_WIDTH, lPersonalProfiles.getSize().height-48);
    iLeftOffset  = lblPersonalProfiles.getLocation().x;
    iTopOffset   += lGroupProfiles.getSize().height+14;
    // The width passed to the base layout spans both columns: 300 + 200 = 500 pixels, from the
    // left edge of the personal list to the right edge of the group list.
    super.layoutComponents(lGroupProfiles.getLocation().x+lGroupProfiles.getSize().width-lPersonalProfiles.getLocation().x);
  }
  
  /** 
   * Called when the button has been clicked.
   * @param e Event.
   */
  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == btExport)
    {
      exportProfile();
    }
    else if(e.getSource() == btImport)
    {
      importProfile();
    }
    else
    {
      // Any other source, such as the base dialog's own buttons, is left to BDialog.
      super.actionPerformed(e);
    }
  }

  /**
   * Called when the item has been changed.
   * @param e Event.
   */
  public void itemStateChanged(ItemEvent e)
  {
	Object obj = e.getSource();
    if(obj == coGroups)
    {
      // The group list is rebuilt from the vector cached by fillProfiles for the chosen group,
      // with no server request.
      lGroupProfiles.removeAll();
      Vector vGroup = (Vector)htGroups.get(coGroups.getSelectedItem());
      for(int i = 0; i < vGroup.size(); i++)
      {
        String sProfile = (String)vGroup.elementAt(i);
        lGroupProfiles.add(sProfile);
      }
    }
    else
    {
      return;
    }
  }
  
  /** 
   * Fills in the list of personal and group profiles.
   */
	protected void fillProfiles()
	{
		JPSPClient		client = null;
    JPSPGetReply	rep = null;
		// Upload (.p2h) and download (.h2p) profiles are listed only when the matching run
		// permission bit is set.
		boolean 			blAddDownloadProfiles = (iPermission & JDTFPerm.JDTF_PERM_DN_RUN) != 0;
		boolean 			blAddUploadProfiles = (iPermission & JDTFPerm.JDTF_PERM_UP_RUN) != 0;

		JPSPParam parFile = null;
		JPSPParamUsersPath  parUsersPath = null;

		String sTmp, sIndex;
		Vector vGroup;
		// All three lists are cleared first, because fillProfiles runs again after every export or
		// import and would otherwise append duplicates.
		lPersonalProfiles.removeAll();
		coGroups.removeAll();
		lGroupProfiles.removeAll();
		if (blPersonalUpdated)
			lPersonalProfiles.requestFocus();
		else
			lGroupProfiles.requestFocus();

		try
		{
			try
			{
			// A new connection is opened for each fill. The inner finally closes it whether
			// parsing ends normally or by an IOException.
			client = new JPSPClient((byte) 3, null,log);
			rep = client.getProfileList();
			byte bCC = rep.getCC();
			// The reply is parsed only for codes 0 and 34. Any other code is written to the log by
			// logCC, and the lists stay empty.
			if ((bCC ==  0)||
					(bCC ==  34))
			{
				JPSPParam par = null;
				par = rep.getNext();
				
				// The reply is a flat sequence of parameters. A code 7 or code 8 header is
				// followed by its code 2 profile names, and each inner loop hands the first
				// non-name parameter back to this switch.
				while (par != null)
				{
					switch(par.getParCode() )
					{
						// A code 7 header names a group. It gets a Choice entry and an empty
						// vector in htGroups, which the following names fill.
						case 7:
							par = (JPSPParamGroupPath)par;
							byte[] baTmp = par.toBytes();
							// the text follows the first three bytes
							sTmp = new String(baTmp, 3, baTmp.length - 3);
							// The group text is copied from the byte array after its first three
							// bytes, using the platform default charset.
							vGroup = new Vector (0, 5);
							htGroups.put(sTmp, vGroup);
							coGroups.add(sTmp);
							// read all profiles belonged to the group
							parFile = rep.getNext();
							while ((parFile != null) && 
										 (parFile.getParCode() == 2))
							{
							  parFile = (JPSPParamProfileName)parFile;
								baTmp = parFile.toBytes();
								sTmp = new String(baTmp, 3, baTmp.length - 3);
								// In groups, .prl profile lists are always kept, while .p2h and
								// .h2p need their permission bit. These suffix tests are
								// case-sensitive.
								if((sTmp.endsWith(".p2h") && blAddUploadProfiles) ||
									 (sTmp.endsWith(".h2p") && blAddDownloadProfiles) ||
										(sTmp.endsWith(".prl")) )
								{
									vGroup.addElement(sTmp);
								} // .. if
								parFile = rep.getNext();
							} // .. while
							// The parameter that ended the name loop becomes the next header. If
							// it is null, the outer loop ends.
							par = parFile;
							break;
						// A code 8 header names the personal directory. It is stored in
						// sPersonalDir, which every later copy and path in this class is built
						// from.
						case 8:
							parUsersPath = (JPSPParamUsersPath)par;
							byte[] btmp = parUsersPath.toBytes();
						  sTmp = new String(btmp, 3, btmp.length - 3);
							sPersonalDir = sTmp;// need for export
							// read all personal profiles
							parFile = rep.getNext();
							while ((parFile != null) && 
										 (parFile.getParCode() == 2))
							{
							  parFile = (JPSPParamProfileName)parFile;
                btmp = parFile.toBytes();
                sTmp = new String(btmp, 3, btmp.length - 3);
							  
								// A personal .prl file is matched case-insensitively. It is added
								// only if checkProfileListContents finds that every entry it
								// contains is a path with a slash.
								if((sTmp.endsWith(".p2h") && blAddUploadProfiles) ||
									 (sTmp.endsWith(".h2p") && blAddDownloadProfiles) )
								{
									lPersonalProfiles.add(sTmp);
									// After an export, the personal profile named first in the
									// last selection is selected again, matched ignoring case.
									if (blPersonalUpdated && sUpdatedProfile.equalsIgnoreCase(sTmp))
										lPersonalProfiles.select(lPersonalProfiles.getItemCount()-1);
								} else
								{ /* finding profile lists in personal area,
								adding them to the end of personal's list */  
								if (sTmp.toLowerCase().endsWith(".prl"))
									checkProfileListContents("Users/"+sPersonalDir+"/"+sTmp,lPersonalProfiles	);															
								}
								parFile = rep.getNext();
							}
							par = parFile;
							break;
						default:
							// Any other parameter code stops the parse. Anything after it in the
							// reply is ignored.
							par = null;
							break;
					}// switch
				}// while (par != null)

				// correct position for lPersonalProfiles
				if (blPersonalUpdated && sUpdatedProfile.length() == 0)
					lPersonalProfiles.select(0);

				// correct position for coGroups
				if (coGroups.getItemCount() > 0)
				{
					// With no remembered group the first one is chosen. Otherwise the group used
					// in the last export or import is selected again.
					if (sUpdatedGroup.length() == 0)
						coGroups.select(0);
					else
						coGroups.select(sUpdatedGroup);
				}

				// correct position for lGroupProfiles
				sIndex = coGroups.getSelectedItem();
				// getSelectedItem returns null when the reply held no groups, so the group list is
				// then left empty.
				if (sIndex != null)
				{
					vGroup = (Vector)htGroups.get(sIndex);
					for (int i=0; i < vGroup.size(); i++)
					{
						sTmp = (String)vGroup.elementAt(i);
						lGroupProfiles.add(sTmp);
						if (!blPersonalUpdated && sUpdatedProfile.equalsIgnoreCase(sTmp))
							lGroupProfiles.select(lGroupProfiles.getItemCount()-1);
					}
				}
			}
			else 
			{
				client.logCC();
			}
			} finally
			{
				// client stays null if the constructor throws, so close is called only on a
				// connection that was opened.
				if (client != null)
					client.close();
			}
			
		} catch (IOException eIO)
		{
			// An IOException from connecting or reading is reported under the
			// IDS_CANNOT_RETRIEVE_PROFILES key, and log.bRC is cleared.
			log.message("MainWnd", "fillProfilesTree", "IDS_CANNOT_RETRIEVE_PROFILES");
			log.bRC = false;
		} 
		finally
		{
			// Queued messages are shown after every fill, whether it succeeded or failed.
			log.showDialog();
		}
	}

  /**
   * Exports the selected profile.
   */
  protected void exportProfile()
  {
	String 				sDestFile;
	String[] 			saPersonalProfiles;

	saPersonalProfiles = lPersonalProfiles.getSelectedItems();
	if(saPersonalProfiles.length > 0)
	{
		// These three values steer the reselection in fillProfiles. The personal side keeps focus,
		// and the first exported name is selected again.
		blPersonalUpdated = true;
		sUpdatedGroup     = coGroups.getSelectedItem();
		sUpdatedProfile   = saPersonalProfiles[0];

		for(int i=0; i<saPersonalProfiles.length; i++)
		{
			// The copy goes from JDTF/Users/<personal dir>/ to JDTF/<selected group>/. copyProfile
			// returns the name actually written, which may be a renamed one.
			sDestFile = copyProfile("JDTF/Users/"+sPersonalDir+"/", "JDTF/"+coGroups.getSelectedItem()+"/", saPersonalProfiles[i]);
			// An empty name means the copy was cancelled or failed, so the copy is not fixed up.
			if(!sDestFile.equals("") )
			{
				// The fix-up uses group-relative paths without the JDTF/ prefix. Copied upload and
				// download profiles drop their profile-list names, and copied lists re-link their
				// member profiles.
				if((saPersonalProfiles[i].toLowerCase().endsWith(".p2h")) || 
					(saPersonalProfiles[i].toLowerCase().endsWith(".h2p")))
				{
					deleteProfileNameFromProfileList(coGroups.getSelectedItem()+"/"+sDestFile,isHTTPPort,log);
				} else if (saPersonalProfiles[i].toLowerCase().endsWith(".prl"))						
				{
					changeProfileLinks(coGroups.getSelectedItem()+"/"+sDestFile,isHTTPPort,log);
				}
			}
		}
		// Messages from all copies are shown once. fillProfiles then reloads the lists so the new
		// group entries appear.
		log.showDialog();
		fillProfiles();
	}
  }


/**
* Sets the given profile list in all profiles it contains.
*/
  protected boolean changeProfileLinks(String sSelectedProfile,short isHTTPPort, Log log)
	{
		boolean bError = false;
		// Loads the entries of the named profile list. getProfilesList returns false when the data
		// could not be read, and then nothing is changed.
		Profilelistdata Prflstdata = new Profilelistdata(applet,sSelectedProfile,log);
		bError = getProfilesList(sSelectedProfile,Prflstdata);
		if (bError)
		{
			Vector vProf = Prflstdata.getProfilList();
			int iRet = 0;
			while(iRet < vProf.size())
			{
				String sName  = (String) vProf.elementAt(iRet);
				String sCurProfileName = "";
				
				// An entry without a slash is taken as a personal profile. For example,
				// "daily.h2p" becomes "Users/<personal dir>/daily.h2p", while "Grp/daily.h2p" is
				// used as it is.
				if (sName.indexOf('/')!= -1)
					sCurProfileName = sName;
				else
					sCurProfileName = "Users/"+sPersonalDir+"/"+sName;
				
				Profile profile = Profile.createExistingProfile(sCurProfileName, isHTTPPort, true, log);
				if (log.bRC && (profile != null))
				{
					// The list's own path without its extension is set in the member profile. For
					// example, "Grp/week.prl" gives "Grp/week", and ".PRL" is found too because
					// the index comes from the lower-cased text.
					if (profile.listNames.setNewProfList(sSelectedProfile.substring(0,sSelectedProfile.toLowerCase().indexOf(".prl"))))
						bError = profile.save();
					
					// bError holds true on success here. A false value after this step logs
					// IDS_PROFILE_FAILED_TO_SAVE for that profile and clears log.bRC.
					if (!bError)
					{
						log.message("Export", sCurProfileName, "IDS_PROFILE_FAILED_TO_SAVE");
						log.bRC = false;
					}
				}
				iRet++;
			}
		}  else return(bError);// we did not find profile lists
		return(bError);
	}

  /**
   * Removes every profile-list name from the copied profile, so the copy does not point to lists
   * in the area it came from.
   */
  protected void deleteProfileNameFromProfileList(String sFileName,short isHTTPPort, Log log)
	{
		Profile profile = Profile.createExistingProfile(sFileName, isHTTPPort, true, log);
	  if (profile != null)
	  {// remove all profile list names
			int iRt = 0, iCount = 0;
  		// Names are read from a vector built before any removal. The loop therefore walks a fixed
  		// set while listNames shrinks.
  		Vector vProfileLists = profile.listNames.createListVector();
			if (vProfileLists.size() >0)
			{
			   for (iRt = 0;iRt < vProfileLists.size();iRt++)
				 {
				 	String sFile = (String)vProfileLists.elementAt(iRt);
				 	
					profile.listNames.removeProfList(sFile);
          iCount++;
				 }
			}
			// The profile is saved only when at least one name was removed. A profile with no list
			// names is left untouched.
			if (iCount > 0)
      { /* save the modified profile */ 
   	     profile.save(); 
      }
 	 }
	}

/**
* Imports the selected group profiles.
*/
  protected void importProfile()
  {
	String[] 			saGroupProfiles;
	String 				sDestFile;
	saGroupProfiles = lGroupProfiles.getSelectedItems();
	if(saGroupProfiles.length > 0)
	{
		// Setting this to false makes fillProfiles reselect the first imported name in the group
		// list and focus that list.
		blPersonalUpdated = false;
		sUpdatedGroup     = coGroups.getSelectedItem();
		sUpdatedProfile   = saGroupProfiles[0];

		for(int i=0; i<saGroupProfiles.length; i++)
		{
			// The direction mirrors exportProfile: from JDTF/<selected group>/ into
			// JDTF/Users/<personal dir>/. The fix-up paths then start with Users/.
			sDestFile = copyProfile("JDTF/"+coGroups.getSelectedItem()+"/", "JDTF/Users/"+sPersonalDir+"/", saGroupProfiles[i]);

			if(!sDestFile.equals("") )
			{
				if ((saGroupProfiles[i].toLowerCase().endsWith(".p2h"))||
					 (saGroupProfiles[i].toLowerCase().endsWith(".h2p")) )
				{
					deleteProfileNameFromProfileList("Users/"+sPersonalDir+"/"+sDestFile,isHTTPPort,log);
				}
				else
				{ if (saGroupProfiles[i].toLowerCase().endsWith(".prl"))	
					changeProfileLinks("Users/"+sPersonalDir+"/"+sDestFile,isHTTPPort,log);
				}
			}
		}
		log.showDialog();
		fillProfiles();
	}
  }
  
  /**
   * Copies the profile.
   * @param sSourceDir Source directory.
   * @param sDestDir Destination directory.
   * @param sFilename Filename.
   * @return Destination filename.
   */
  protected String copyProfile(String sSourceDir, String sDestDir, String sFilename)
  {
		JPSPGetReply	rep = null;
		JPSPClient		client = null;
    RenameProfile renameProfile;
    OverwriteProfile overwriteProfile;
		String        sExt;
    int iCC;

    // The destination starts with the source name and changes only if the user renames it in the
    // dialog below.
    String sDestFilename = sFilename;
    
		try
		{
      // Each pass opens a new connection and tries the copy. The loop repeats only while the reply
      // code is 35, each time after a rename.
      do
      {
        client = new JPSPClient((byte) 3, null, log);
        rep = client.copyProfile(sSourceDir+sFilename, sDestDir+sDestFilename, true);
        iCC = rep.getCC();
				// On code 35 the connection is closed before the OverwriteProfile dialog opens.
				// The choice is read from iClosingButton right after the dialog is constructed.
				if(iCC == 35)
        {
          client.close();
          overwriteProfile = new OverwriteProfile((Frame)getParent(), this, sFilename, log);
          if(overwriteProfile.iClosingButton == OverwriteProfile.BUTTON_OVERWRITE)
          {
            client = new JPSPClient((byte) 3, null, log);
          	// Overwrite retries once on a new connection with the last argument false instead of
          	// true. A non-zero code is logged, but the name is still returned.
          	rep = client.copyProfile(sSourceDir+sFilename, sDestDir+sDestFilename, false);
		   	    iCC = rep.getCC();
				    if(iCC != 0)
            {
	    			client.logCC();
            }
            client.close();
            return sDestFilename;
          }
          else if(overwriteProfile.iClosingButton == OverwriteProfile.BUTTON_RENAME)
          {
            // The last four characters are kept as the extension. For example, "daily.p2h" offers
            // "daily" for renaming, and the answer "daily2" becomes "daily2.p2h" for the next
            // pass.
            sExt = sDestFilename.substring(sDestFilename.length()-4);
            sDestFilename = sDestFilename.substring(0, sDestFilename.length()-4);
	          renameProfile = new RenameProfile((Frame)getParent(), this, sDestFilename, log);
            if(renameProfile.iClosingButton == BUTTON_OK)
            {
              sDestFilename = renameProfile.tfProfileName.getText() + sExt;
              client.close();
            }
            else
            {
              // Cancelling either dialog returns an empty name, so callers skip the fix-up for
              // that file.
              return sDestFilename = "";
            }

          }
          else
          {
            return sDestFilename = "";
          }
        }
      }while(iCC == 35);
			// Any final code other than 0 is logged through the client before the connection is
			// closed.
			if(iCC != 0)
      {
	    	client.logCC();
      }
      client.close();
      return sDestFilename;
		}
    catch (IOException eIO)
    {
      // An IOException is logged under IDS_PROFILE_FAILED_TO_SAVE, and the empty name tells the
      // caller that nothing was copied.
      log.message("Export", "copyProfile", "IDS_PROFILE_FAILED_TO_SAVE");
    	sDestFilename = "";
    }
    return sDestFilename;
  }


/**
* Adds the profile list to the given list if all its entries contain a path.
*/  

private void checkProfileListContents(String sSelectedPrfLst,List lPersonalProfiles)
	{
	  boolean bError;
	  // The list file is loaded by its Users/<dir>/ path. If it cannot be read, it is not shown.
	  Profilelistdata Prflstdata = new Profilelistdata(applet,sSelectedPrfLst,log);
	  bError = getProfilesList(sSelectedPrfLst,Prflstdata);


	  if (bError) // getProfilesList
	  {
	  // When Profilelistdata reports a removing process, the list is left out of the personal
	  // list.
	  if (Prflstdata.getRemovingProcess())
	  	return;
	  
	   Vector vList = Prflstdata.getProfilList(); 	
	   int    iRet = 0; 
	  	while(iRet < vList.size())
			{
				String sName = (String) vList.elementAt(iRet);
  				// The loop stops at the first entry without a slash and leaves bError false. An
  				// empty list keeps the true value from getProfilesList, so it is shown.
  				int iLastSlash = sName.indexOf('/');
  				
  				if (iLastSlash == -1)
  				  {
  				   	 bError  = false;
  				   	 break; 
  		          }
  		        bError= true;
		iRet++; 
		}
	  	// Only the file name after the last slash is shown. For example, "Users/me/week.prl" is
	  	// listed as "week.prl".
	  	if (bError)
	  	   lPersonalProfiles.add(sSelectedPrfLst.substring(sSelectedPrfLst.lastIndexOf('/')+1));   	 
	  } return;
	  
	} // checkProfileListContents	

	/***
	* reading from profile list file to vector
	*/
private boolean getProfilesList(String sSelectedPrfLst,Profilelistdata Prflstdata)
	{
    // Returns false for null data or when initialize reports JTN_FILE_ERROR. An empty list name
    // returns true without reading anything.
    if (Prflstdata != null)
	{ 
	 if ((sSelectedPrfLst.equals("")) == false)
		{
			int nRes = Prflstdata.initialize();
			if (nRes == Profilelistdata.JTN_FILE_ERROR)
			{
				Prflstdata = null; // initialize not succeeded
				return (false);
			} 
		} } else return(false);
	return(true);
	} // getProfilesList	

  /**
   * Called when the help button has been clicked.
   */
  protected void help()
  {
		((MainWnd)getParent()).loadHelpPage("help/Confdtf/g_eximpr.htm");
  }
}
