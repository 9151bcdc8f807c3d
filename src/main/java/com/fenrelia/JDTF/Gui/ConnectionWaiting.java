/*
 * Sets up the connection to one host while a waiting dialog is shown. perform checks that the host
 * is known, gets credentials through checkSecurity (prompting with UserInfo when they are
 * incomplete), and passes them to transfer.setConnection. The result is left in log.bRC for the
 * caller. Whatever happens, the log dialog is shown and this dialog disposed at the end.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.utils.Useful;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ConnectionWaiting extends Waiting {
	protected Transfer     transfer; 
	protected ASAccessData asAccessData;
	protected String       sHost;
	protected String	   sReadyUserID;
	protected String	   sReadyPassword;
	protected boolean	   blProfileEditing;

	/**
	 * Set when the user cancels the credential prompt, so a caller can tell cancellation apart
	 * from a failed connection.
	 */
	public boolean	   blCheckingCancelled;

	public ConnectionWaiting(Frame parentFrame, Window wndParent, Transfer transfer, ASAccessData asAccessData, String sHost, boolean blProfileEditing){
		super(parentFrame, wndParent, 15);

		this.transfer      = transfer;
		this.asAccessData  = asAccessData;
		this.sHost         = sHost;
		this.blProfileEditing = blProfileEditing;
		blCheckingCancelled = false;
		
		showDialog();
	}

	protected void addListeners(){
		super.addListeners();
		this.addWindowListener(new InnerWindowAdapter(this));
		
	}
	static class InnerWindowAdapter extends WindowAdapter {
		final ConnectionWaiting	waiting;
		InnerWindowAdapter(ConnectionWaiting waiting){
			this.waiting = waiting;
		}
		/**
		 * Close requests are ignored, so the dialog ends only through perform's dispose.
		 */
		public void windowClosing(WindowEvent e) {
		// ignore close requests
			return;
		}
	}

	protected void perform(){
		Log	log=transfer.log;
		try{
			lblStatus.setText(GuiResources.get("IDS_SETTING_CONNECTION"));

			if (asAccessData.isHostAvailable(sHost)){
				// A connection is attempted only when log.bRC is already true, and setConnection's
				// result overwrites it.
				if (log.bRC){
					if (checkSecurity(asAccessData.getUser(sHost),
									  asAccessData.getPassword(sHost)))
					{
						// For hosts whose passwords are not case-sensitive, the password is sent
						// in upper case.
						if (asAccessData.getPasswordCase(sHost)==false) sReadyPassword = sReadyPassword.toUpperCase();
						log.bRC = transfer.setConnection(sHost,
						                             asAccessData.getCCSID(sHost),
						                             transfer.profile.asciiCCSID.get(),
						                             asAccessData.getIP(sHost),
						                             asAccessData.getMapper(sHost),
						                             sReadyUserID,
						                             sReadyPassword);
					}
				}
			}else{
				// An unknown host sets log.bRC to false; dispose is then called again in the
				// finally block.
				new BMsgBox((Frame)this.getParent(), this, log.formatB(log.get("IDS_HOST_UNKNOWN"),sHost), false);
				log.bRC = false;
				dispose();
			}
		}finally{
			log.showDialog();
			dispose();
		}
	}
	/**
	 * Prompts when the user ID is missing or empty, or the password is null; a user ID with an
	 * empty password is used as given. Returns false and sets blCheckingCancelled when the prompt
	 * is not closed with OK. Prompted IDs are upper-cased and right-trimmed.
	 */
	protected boolean checkSecurity(String sUserID, String sPassword){
		boolean	bRC=true;
		if (sUserID == null || sUserID.length()==0 || sPassword==null){
			UserInfo userInfo = new UserInfo((Frame)this.getParent(), this, sUserID,
										 							 sPassword,
										 transfer.log, blProfileEditing );
			if (userInfo.iClosingButton==BUTTON_OK){
				sReadyUserID   = Useful.RightTrim(userInfo.tfUserID.getText().toUpperCase());
				sReadyPassword = Useful.RightTrim(userInfo.tfPassword.getText());
			}else{
				bRC = false;
				blCheckingCancelled = true;
			}
		}else{
			sReadyUserID = sUserID;
			sReadyPassword = sPassword;
		}
		return bRC;
	}
}
