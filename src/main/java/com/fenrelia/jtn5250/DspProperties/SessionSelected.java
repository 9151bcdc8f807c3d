package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.jtn5250.jtnconfigdata.DisPropInfo;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Vector;

/**
 * Handles a pick in the session list: reads the chosen profile into attVector if not yet read,
 * then refreshes the attribute controls from it.
 */
class SessionSelected implements ItemListener
{
	DspProperties dp;
	Choice list;
	URL uURL;
	String sUser;
	Vector profiles, sessions;
	
	SessionSelected(DspProperties dp,URL URL,String user,Vector profiles,Vector sessions)
	{ this.dp=dp;
		this.list=dp.lstSessions;

		uURL=URL;
		sUser=user;
		this.profiles=profiles;
		this.sessions=sessions;
	}
	public void itemStateChanged(ItemEvent ie)
	{ boolean rc;
		boolean bAdmin;
		// Non-admins copy the chosen settings into the current session's slot; admins switch the
		// current session to the chosen profile.
		bAdmin=dp.chkAdmin.getState(); // See if we're an administrator
		int session=dp.session;
		// listIdx indexes sessions for non-admins and profiles for admins, and attVector in both
		// cases.
		int listIdx=list.getSelectedIndex(); 
		String sProfName=null;
	  if (!bAdmin) {	
  		// Choosing the current session itself restores its slot from CurrentAttProfile instead.
  		if ( listIdx != session)
  		{
  			// get profile name maintained in montor properties
  			sProfName=((DisPropInfo)sessions.elementAt(listIdx)).sProfileName;
  			// "Not Defined" marks a slot whose file has not been read, so each slot is read at
  			// most once.
  			String sTmp=((AttProfile)dp.attVector.elementAt(listIdx)).getProfileName();

				// See if we already have this properties file read in.
  			if ((sTmp.compareTo("Not Defined")) == 0) {
  				((AttProfile)dp.attVector.elementAt(listIdx)).setProfileName(sProfName);
  				((AttProfile)dp.attVector.elementAt(listIdx)).setUrl(uURL);
  				((AttProfile)dp.attVector.elementAt(listIdx)).setPropertiesFileToRead(sUser,sProfName,bAdmin);
  				((AttProfile)dp.attVector.elementAt(listIdx)).setPropertiesFileToSave(sUser,sProfName,bAdmin);
  				// The first read uses the user name; on failure it is retried with no user, and
  				// the second result is not checked.
  				rc = ((AttProfile)dp.attVector.elementAt(listIdx)).readAttProfile();
  				
          // Only try a second time only if we
  				// have not found a profile the first time 
					// around if we have a user name.
  				if (!rc)
  				{
  					((AttProfile)dp.attVector.elementAt(listIdx)).setPropertiesFileToRead(null,sProfName,bAdmin);
  				  ((AttProfile)dp.attVector.elementAt(listIdx)).readAttProfile();
  				}
  			}
  				// copy the temporary AttProfile properties into our session number [#] slot.
  			((AttProfile)dp.attVector.elementAt(session)).copyProperties((AttProfile)dp.attVector.elementAt(listIdx));
  			}
  			else  // start copying to the same session number [#] slot.
  			{
  				// copy the AttProfile properties from the current-in-use class
  				((AttProfile)dp.attVector.elementAt(session)).copyProperties(dp.CurrentAttProfile);
			}
	  } else {
	  	// Same lazy read as above, but the name comes from profiles rather than sessions.
	  	sProfName=((DisPropInfo)profiles.elementAt(listIdx)).sProfileName;
		String sTmp=((AttProfile)dp.attVector.elementAt(listIdx)).getProfileName();

		// See if we already have this properties file read in.
		if ((sTmp.compareTo("Not Defined")) == 0) {
			((AttProfile)dp.attVector.elementAt(listIdx)).setProfileName(sProfName);
			((AttProfile)dp.attVector.elementAt(listIdx)).setUrl(uURL);
			((AttProfile)dp.attVector.elementAt(listIdx)).setPropertiesFileToRead(sUser,sProfName,bAdmin);
			((AttProfile)dp.attVector.elementAt(listIdx)).setPropertiesFileToSave(sUser,sProfName,bAdmin);
			rc = ((AttProfile)dp.attVector.elementAt(listIdx)).readAttProfile();
			
			// Only try a second time only if we
			// have not found a profile the first time 
			// around if we have a user name.
			if (!rc)
			{
				((AttProfile)dp.attVector.elementAt(listIdx)).setPropertiesFileToRead(null,sProfName,bAdmin);
			  ((AttProfile)dp.attVector.elementAt(listIdx)).readAttProfile();
			}
		}
	  	// Only admins change dp's session; non-admins keep it and write into its slot.
	  	dp.setSession(listIdx);
	  } //if !bAdmin

  	// Morph master mode is set only on the non-admin path, before isMExMode is read.
  	if (!bAdmin) ((AttProfile)dp.attVector.elementAt(listIdx)).setMorphMasterMode(dp.bFullMorph);		// set Morph if being used.
  	boolean bIsMorph=((AttProfile)dp.attVector.elementAt(listIdx)).isMExMode();
  	if (bIsMorph) {
  		// The attribute list is 2 for MEx mode, 0 for color, 1 otherwise; MEx mode wins over
  		// color.
  		dp.setAttList(2);
  	} else if (((AttProfile)dp.attVector.elementAt(listIdx)).isColorMode()) {
  		dp.setAttList(0);
  	} else {
  		dp.setAttList(1);
  	} //if
  	// In MEx mode the three checkboxes and the first three menu entries are disabled.
  	if (bIsMorph) {
  		dp.chkBlink.setEnabled(false);
  		dp.chkULine.setEnabled(false);
  		dp.chkColSep.setEnabled(false);
  		dp.ms.mnuChkArray[0].setEnabled(false);
  		dp.ms.mnuChkArray[1].setEnabled(false);
  		dp.ms.mnuChkArray[2].setEnabled(false);
  	} else {
  		dp.chkBlink.setEnabled(true);
  		dp.chkULine.setEnabled(true);
  		dp.chkColSep.setEnabled(true);
  		dp.ms.mnuChkArray[0].setEnabled(true);
  		dp.ms.mnuChkArray[1].setEnabled(true);
  		dp.ms.mnuChkArray[2].setEnabled(true);
  	} //if

  	// Enabled again because SelectedAtt may have locked it for the previous attribute.
  	dp.butForeColor.setEnabled(true);

  	// The display resets to attribute 0 of the listIdx slot.
  	dp.as.updateAttrib( ((AttProfile)dp.attVector.elementAt(listIdx)), 0 ); /* ..in AttributeScreen.java */
  	dp.chkBlink.setState(((AttProfile)dp.attVector.elementAt(listIdx)).isBlink(0)); /* check box to check if blink is necessary */
  	dp.chkULine.setState(((AttProfile)dp.attVector.elementAt(listIdx)).isUnderline(0)); /* checkbox if underline is necessary */
  	dp.chkColSep.setState(((AttProfile)dp.attVector.elementAt(listIdx)).isColumnSep(0)); /* checkbox if column separator is necessary */
  	dp.as.repaint();
  	dp.ms.repaint();
	} //itemStateChanged
} //SessionSelected
