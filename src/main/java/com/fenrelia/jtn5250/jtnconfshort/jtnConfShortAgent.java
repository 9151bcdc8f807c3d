/*
 * A small Swing frame that asks for an agent (station) ID, keeps its confirm button disabled while
 * the field is empty, and on confirm passes the ID to the native SetTISID call. The iFrom value
 * given to the constructor picks the button labels and what follows a successful save: mode 3
 * renames printer sessions, mode 2 also refills the session list and may start all sessions, and
 * any other value opens the printers table. Printer session data comes from the printers table
 * while it is showing, otherwise from the applet's own session data. Cancel, successful confirm
 * and the window close box all end in closeFrame.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BJButton;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class jtnConfShortAgent extends JFrame implements ActionListener,DocumentListener
{
	protected JLabel lblStatus;
	protected BJButton btCancel;
	protected BJButton btOK;
	protected JTNLoginEmFull applet;
	protected BGroupBoxPanel gbpAgent;
	protected JTextField tfAgentNumber;
	/**
	 * Start mode: 3 and 2 get their own save handling, and every other value takes the wizard path
	 * in actionPerformed.
	 */
	protected int iFrom;

	private Container contentPane;
//---------------------------------------------------------------------------------------------------------
	public jtnConfShortAgent(JTNLoginEmFull app, int iStartSource)
	{
		applet=app;
		iFrom=iStartSource;
		contentPane = getContentPane();
		initComponents();
		layoutControls();
	    // Listeners are attached before fillControls, so a pre-filled ID fires insertUpdate and
	    // enables the OK button. A null ID leaves the field empty and OK disabled.
	    addListeners();
	    fillControls();
	    toFront();
	    setResizable(false);
	}
//---------------------------------------------------------------------------------------------------------
	protected void fillControls()
	{
		if(applet.sStationID!=null) tfAgentNumber.setText(applet.sStationID);
	}
//---------------------------------------------------------------------------------------------------------
	protected void initComponents()
	{
		contentPane.setBackground(Color.white);
		gbpAgent = new BGroupBoxPanel(JTNLocales.STR_AGENT_ID);
	    contentPane.add(gbpAgent);
	    gbpAgent.setBackground(Color.white);
	    lblStatus = new JLabel(JTNLocales.STR_AGENT_ID_2);
	    contentPane.add(lblStatus);
		tfAgentNumber = new JTextField();
		gbpAgent.add(tfAgentNumber);
		tfAgentNumber.setBackground(Color.white);
		tfAgentNumber.setForeground(Color.black);

		String sBt1,sBt2;
		// Mode 3 shows Cancel/Save, and any other mode shows Close/Wizard.
		if(iFrom==3)
		{
			sBt1=JTNLocales.BTN_CANCEL;
			sBt2 = JTNLocales.BTN_SAVE;
		}
		else
		{
			sBt1=JTNLocales.BTN_CLOSE;
			sBt2 = JTNLocales.BTN_WIZARD;
		}
		btCancel = new BJButton(sBt1);
		btOK = new BJButton(sBt2);
		btCancel.setBackground(GuiDefines.clrBtn);
		btOK.setBackground(GuiDefines.clrBtn);
		btCancel.setForeground(Color.white);
		btOK.setForeground(Color.white);
		contentPane.add(btCancel);
		contentPane.add(btOK);
		// OK starts disabled and gray, and only the document listener enables it, once the field
		// holds at least one character.
		btOK.setEnabled(false);
		btOK.setBackground(Color.gray);
		// Outside mode 3 the close button starts disabled, and Enter triggers OK through the
		// default button.
		if(iFrom!=3)
		{
			btCancel.setEnabled(false);
			btCancel.setBackground(Color.gray);
			getRootPane().setDefaultButton(btOK);
		}
		// On a runtime without the bJavaVer1_5 flag, both buttons use the applet's font1_4.
		if(!applet.bJavaVer1_5)
		{
			btOK.setFont(applet.font1_4);
			btCancel.setFont(applet.font1_4);
		}
	}
//---------------------------------------------------------------------------------------------------------
	public void layoutControls()
	{
		int iTop;
		int iLeftOffset=20;
		int iTopOffset=40;
		int iFrameHeight=66;
		addNotify();
		// With a null layout, each component gets absolute bounds.
		contentPane.setLayout(null);
		setBounds(0, 0, 400, 250);
		setTitle(JTNLocales.STR_AGENT_TITLE);
		gbpAgent.setLayout(null);
        gbpAgent.setBounds(iLeftOffset, iTopOffset, 360, iFrameHeight);
		iTop=28;
		tfAgentNumber.setBounds(10, iTop, 340, 24);

		// The group box sits at x=20 and is 360 wide, so its right edge is 380. Cancel goes at
		// x=300 and OK 90 to its left at x=210. Vertically, 40+66+14=120 places the status label,
		// and +38 puts the buttons at y=158.
		iLeftOffset=(gbpAgent.getLocation().x+gbpAgent.getSize().width)-80;
		iTopOffset+=iFrameHeight+14;
		lblStatus.setBounds(gbpAgent.getLocation().x,iTopOffset,360,24);
		iTopOffset+=38;
		btCancel.setBounds(iLeftOffset, iTopOffset, 80, 25);
		iLeftOffset-=90;
		btOK.setBounds(iLeftOffset,iTopOffset, 80, 25);

	}
//---------------------------------------------------------------------------------------------------------
	public void addListeners()
	{
	    btCancel.addActionListener(this);
	    btOK.addActionListener(this);
        addWindowListener(new InnerWindowAdapter(this));
        tfAgentNumber.getDocument().addDocumentListener(this);

	}
//---------------------------------------------------------------------------------------------------------
	public void insertUpdate(DocumentEvent e)
    {
		// This is the same rule as removeUpdate: the state of OK follows whether the field is
		// empty after each edit, so typing and then deleting everything disables it again.
		if(tfAgentNumber.getText().length()==0)
		{
			btOK.setEnabled(false);
			btOK.setBackground(Color.gray);
		}
		else
		{
			btOK.setEnabled(true);
			btOK.setBackground(GuiDefines.clrBtn);
		}
    }
//---------------------------------------------------------------------------------------------------------
	public void removeUpdate(DocumentEvent e)
    {
		if(tfAgentNumber.getText().length()==0)
		{
			btOK.setEnabled(false);
			btOK.setBackground(Color.gray);
		}
		else
		{
			btOK.setEnabled(true);
			btOK.setBackground(GuiDefines.clrBtn);
		}
    }
//---------------------------------------------------------------------------------------------------------
	public void changedUpdate(DocumentEvent e)
    {
    }
//---------------------------------------------------------------------------------------------------------
	static class UpperCaseDocument extends PlainDocument
	{
		/**
		 * A document that upper-cases text as it is inserted while its flag is set; the
		 * constructor sets the flag to true.
		 */
		jtnConfShortAgent owner;

		UpperCaseDocument(jtnConfShortAgent workPanel)
	    {
			owner=workPanel;
			upperCase=true;
	    }
		public void setUpperCase(boolean upperCase)
	    {
			this.upperCase=upperCase;
	    }
		public void insertString(int offset, String string,AttributeSet attributes)
	        throws BadLocationException
	    {
			// The conversion happens before the text reaches super.insertString, so the stored
			// text and any document listener see only the upper-cased form.
			if(upperCase)
				string=string.toUpperCase();

			super.insertString(offset, string, attributes);
	    }
		 boolean upperCase;
	}
//---------------------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==btCancel)
		{
			closeFrame();
			// Once this frame is closed, a showing printers table gets setPanelDisabled(true).
			if((applet.confShortPrintersTable!=null)&&(applet.confShortPrintersTable.isShowing()))
				applet.confShortPrintersTable.setPanelDisabled(true);

		}
		else if (e.getSource()==btOK)
		{
			boolean bRet=true;
			// The wait cursor and the disabled OK button cover the native call and the renaming.
			// Both are restored at the end of this branch whether the save succeeded or failed.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			btOK.setEnabled(false);
			String sStationID=tfAgentNumber.getText();
			// The ID goes to the native layer with a fixed format string. A false result skips all
			// later steps and shows MSG_ERROR_TISID.
			bRet=applet.windowsNative.SetTISID(sStationID,"$$=AG;$$$$=;$=R,S;##=99;$=D;");
			if(bRet)
			{
				// The applet's stored ID changes only after the native call accepted it.
				applet.sStationID=sStationID;
				if(applet.bUseStationID)
				{
					// When station IDs are in use, the process status becomes the TIS ID string
					// followed by "*INIT".
					applet.sProcessStatus=applet.getTISIDString(false)+"*INIT";
					System.out.println("================sProcessStatus ="+applet.sProcessStatus);

				}
				if(iFrom==3)
				{
					bRet=changePrinterSessionsName(sStationID);
				}
				else
				if(iFrom==2)
				{
					bRet=changePrinterSessionsName(sStationID);
					// Because of &&, the session list is refilled only if renaming succeeded.
					// Start-all runs only when sRunDef equals "YES", ignoring case.
					bRet=bRet&&applet.fillSessList(false);
					if(bRet&&applet.sRunDef.equalsIgnoreCase("YES"))
					{
						applet.pressStartAllMenu();
					}
				}
				else
				{
					// On the wizard path bRet stays true, so the frame closes right after the
					// printers table is shown.
					showPrintersTableFromStationNumber(this);
				}
				if(bRet)
					closeFrame();
				else
				{
					String sErrorMsg=JTNLocales.MSG_ERROR_REGISTRY_SAVE;
					JOptionPane.showMessageDialog(this,sErrorMsg,"Error", JOptionPane.ERROR_MESSAGE);

				}
				// The printers table is brought forward whether the frame closed or an error
				// dialog was shown.
				if(applet.confShortPrintersTable!=null)
					applet.confShortPrintersTable.toFront();
			}
			else
			{
				String sErrorMsg=JTNLocales.MSG_ERROR_TISID;
				JOptionPane.showMessageDialog(this,sErrorMsg,"Error", JOptionPane.ERROR_MESSAGE);
			}

			btOK.setEnabled(true);
			if((applet.confShortPrintersTable!=null)&&(applet.confShortPrintersTable.isShowing()))
				applet.confShortPrintersTable.setPanelDisabled(true);

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
//---------------------------------------------------------------------------------------------------------
	// Rebuilds the names of printer sessions that are named from the agent (station) ID and saves them.
	protected boolean changePrinterSessionsName(String sStationID)
	{
		boolean bRet=true;
		boolean bPrinterWithSidExists=false;
		int iRc,i;
		SessionInfo sessInfo,sInfoServ;
		String sTmp,sType;
		int nLen;
		JTNSessData jtnSessDataTmp;
		// saveParameters uses the same rule to choose the data, so both methods work on the same
		// session list.
		if((applet.confShortPrintersTable!=null)&&(applet.confShortPrintersTable.isShowing()))
		{
			jtnSessDataTmp=applet.confShortPrintersTable.SessData;
		}
		else
			jtnSessDataTmp=applet.SessData;
		for(iRc=0; iRc<jtnSessDataTmp.vData.size(); iRc++)
		{
			sessInfo=jtnSessDataTmp.getSessInfo(iRc);
			if(sessInfo.isPrinterSession())
			{
				// A local printer session is renamed only if some server session has the same
				// profile name, ignoring case, and the local session has name type "4". The break
				// stops the search after the first such match.
				for(i=0; i<applet.sessDataServer.vData.size(); i++)
				{
					sInfoServ=applet.sessDataServer.getSessInfo(i);
					if(sessInfo.sProfileName.equalsIgnoreCase(sInfoServ.sProfileName))
					{
						if(sessInfo.sSessNameType.equalsIgnoreCase("4") )
						{
							// Only the first token of the formula, split on '%', is examined. Its
							// first character is parsed as a length digit and its second gives the
							// type, so "8S" yields length 8 and type S. A token that is
							// non-numeric or shorter than two characters throws.
							StringTokenizer stTmp=new StringTokenizer(sessInfo.sSessNameFormula,"%");
   							int iDefLength=0;
   							if(stTmp.hasMoreTokens())
   							{
   								sTmp=stTmp.nextToken();
	   							nLen=Integer.parseInt(sTmp.substring(0,1));
	   	       					sType=sTmp.substring(1,2);
	   	       					iDefLength+=nLen;
   								if(sType.equalsIgnoreCase("S"))
   								{
   									// The new name is built from the formula, the session's
   									// numeric padding and the entered station ID, then written
   									// back at the same index.
   									sessInfo.sSessName=jtnSessDataTmp.createSessionName(sessInfo.sSessNameType,sessInfo.sSessNameFormula,"","",Integer.parseInt(sessInfo.sPadding),sStationID,null, sessInfo.sCancelDynamicNum);
   									jtnSessDataTmp.setSessInfo(sessInfo,iRc);
   									System.out.println("changePrinterSessionsName     "+sessInfo.sProfileName+"     "+sessInfo.sSessName);
   									bPrinterWithSidExists=true;
   								}
   							}
							break;
						}
					}
				}
			}
		}
		// If no session was renamed, nothing is saved and the result stays true.
		if(bPrinterWithSidExists)
			bRet=saveParameters();
		return bRet;
	}
//---------------------------------------------------------------------------------------------------------
	protected boolean saveParameters()
	{
		boolean bRet=false;
		JTNSessData jtnSessDataTmp;
		// Every printer session in the chosen list is written, including those not renamed by
		// changePrinterSessionsName.
		if((applet.confShortPrintersTable!=null)&&(applet.confShortPrintersTable.isShowing()))
		{
			jtnSessDataTmp=applet.confShortPrintersTable.SessData;
		}
		else
			jtnSessDataTmp=applet.SessData;
		int iRc;
		SessionInfo sessInfo;
		// Every printer session name is written, not only the changed ones. The result is false
		// when any write fails, and false when there are no printer sessions.
		boolean bFailed=false;
		for(iRc=0; iRc<jtnSessDataTmp.vData.size(); iRc++)
		{
			sessInfo=jtnSessDataTmp.getSessInfo(iRc);
			if(sessInfo.isPrinterSession())
			{
				bRet=jtnSessDataTmp.setParameterToProfile(sessInfo.sProfileName,"SessionName",sessInfo.sSessName);
				System.out.println("saveParameters    bRet = "+bRet+"   "+sessInfo.sProfileName+"     "+sessInfo.sSessName);
				if(!bRet)
					bFailed=true;
			}
		}
		return bRet&&!bFailed;
	}
//---------------------------------------------------------------------------------------------------------
	protected void showPrintersTableFromStationNumber(jtnConfShortAgent confShortAgent)
	{
		// Both buttons and the field are disabled while configuration mode runs in the printers
		// table. actionPerformed still re-enables OK when its handler finishes.
		btOK.setEnabled(false);
		btOK.setBackground(Color.gray);
		btCancel.setEnabled(false);
		btCancel.setBackground(Color.gray);
		tfAgentNumber.setEnabled(false);
		applet.setWithoutLoginPanelStatusLine(JTNLocales.MSG_CONFIGURATION_MODE);
		applet.showPrintersTable(false);

	}
//---------------------------------------------------------------------------------------------------------
	protected void closeFrame()
	{
		Window wnd=null;
		// The window holding the session panel takes precedence over the one holding the
		// login-less panel; if neither panel exists, no window is raised.
		if(applet.pnlSession!=null)
			wnd=Useful.getParentWindow(applet.pnlSession);
		else
		if(applet.pnlWithoutLogin!=null)
			wnd=Useful.getParentWindow(applet.pnlWithoutLogin);
		if(wnd!=null)
			wnd.toFront();
		// Only in mode 3, and only while the session panel is showing, is the panel marked
		// disabled and its UI refreshed.
		if(iFrom==3)
		{
			if((applet.pnlSession!=null)&&applet.pnlSession.isShowing())
			{
				applet.setPnlSessDisabled(true);
				applet.pnlSession.updateUI();
			}
		}
		dispose();
	}
//---------------------------------------------------------------------------------------------------------
	static class InnerWindowAdapter extends WindowAdapter
	{
		jtnConfShortAgent owner;

		InnerWindowAdapter(jtnConfShortAgent ownerIn)
		{
			owner=ownerIn;
		}
       public void windowClosing(WindowEvent evt)
       {
    	   // addListeners registers this adapter only on a jtnConfShortAgent, so the cast of the
    	   // event's window holds.
    	   jtnConfShortAgent f = (jtnConfShortAgent)evt.getWindow();
    	   f.closeFrame();
       }
	}
//---------------------------------------------------------------------------------------------------------

}
