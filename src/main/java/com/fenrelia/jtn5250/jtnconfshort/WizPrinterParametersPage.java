/*
 * Dialog that edits the printer settings of one session profile, showing "*SYSDEF" wherever the
 * session's value matches the global server profile that has the same profile name. The
 * constructor builds the panels, lays them out with absolute bounds and attaches listeners. It
 * then calls fillParameters, which loads the session at iSelInd and passes it with its global
 * profile to changeSYSDEFparams to fill the controls. On OK, setNewParameters copies the controls
 * back into sessInfo, using the global value for each field left at the system default and
 * recording that choice in one character of sSysDefMask per field; the profile is then stored back
 * into SessData.vData. Item listeners enable the host-print-transform box, the printer type and
 * the driver buttons only under the options that use them.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialogJ;
import com.fenrelia.GuiCommon.BJTextField;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.cfgparams.Cfgparams;
import com.fenrelia.jtn5250.jtnconfigdata.CustomDriversInfo;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnutilshort.FileUpload;
import com.fenrelia.servlets.ReadHtmlFile;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class WizPrinterParametersPage extends BDialogJ implements ItemListener
{
	/**
	 * Width in pixels of every text field and combo box in the label/field rows; layoutComponenets
	 * also derives panel widths from it.
	 */
	protected static final int TEXTBOX_WIDTH = 170;

	protected BJTextField tfLocalPrinter;
    protected JPanel panLocalPrinter;

    protected JLabel lblDeviceName,				
                     lblHost;
	protected BJTextField tfHost,
			        tfDeviceName;
    protected JPanel panCommon;

	protected JLabel lblMessageQueue,      
					 lblMsgQueueLib,
                     lblDefaultFontrID;
	protected BJTextField tfMessageQueue,
                        tfMsgQueueLib;
    protected JComboBox chDefaultFontID;
	protected JPanel panPrinterParams; 

	protected JLabel lblPageOrientation,
					lblCPI,
					lblLPI;
	protected JComboBox chPageOrientation,
                        chCPI,
                        chLPI;
	protected JPanel panPageParams;     

	/**
	 * Check boxes made exclusive by cbDeviceSettingsGroup: index 0 takes the global device
	 * settings (mask character 6 set), 1 uses host definitions, 2 uses the emulation's own printer
	 * type and transform flag.
	 */
	protected JCheckBox[] rbDeviceSettings;
    protected ButtonGroup cbDeviceSettingsGroup;
    protected JLabel lblPrinterType;
    protected JComboBox chPrinterType;
	protected JCheckBox cbHostPrintTransfotm;
	protected JPanel panDeviceSettings;     
    
    /**
     * Exclusive like rbDeviceSettings: index 0 takes the global driver (mask character 7 set), 1
     * clears all custom-driver fields, 2 stores the private driver shown in tfDriver.
     */
    protected JCheckBox[] rbPrinterDriver;
    protected ButtonGroup cbPrinterDriver;
    protected BJTextField tfDriver;
    protected BButton btLocalrDrv ,
                    btServerDrv;
    protected JPanel panPrinterDriver;
	
	/**
	 * sGlobalInfo is the server profile whose profile name matches sessInfo and supplies every
	 * "*SYSDEF" value; sessInfo is the session being edited and is written back on OK.
	 */
	protected SessionInfo sGlobalInfo = null,
						sessInfo = null;
	protected int iSessInd = -1;
	/**
	 * Value used for a "Font#n" key that is absent from the fonts file.
	 */
	static final String SESS_PROP_DEF_FONT = "11 Courier 10";
	/**
	 * vPrinterIndexList holds the host codes parallel to vPrinterTypeList's display names, so
	 * printer type combo index i+1 corresponds to vPrinterIndexList index i; vFontList holds the
	 * font names after the leading "*SYSDEF" entry.
	 */
	protected Vector vPrinterIndexList,
					vFontList,
					vPrinterTypeList;

	/**
	 * Set by the chooser buttons: true when tfDriver was last filled from the server list, which
	 * makes getCustomPrinterDriver store the name as is and offer installation.
	 */
	protected boolean bServerDrv = false;
	/**
	 * Local drivers for the session's driver language, filled in fillParameters; getNamePerFile
	 * and geFilePerName translate between path and display name through it.
	 */
	protected Vector vLocalDrvrs = new Vector();

	public JTNLoginEmFull applet;
	protected JTNSessData SessData;
	protected int iSelInd;

    private Container contentPane;

	/**
	 * The steps run in a fixed order: the combos must exist before layout measures and places
	 * them, and listeners are attached before fillParameters so that the selections it makes fire
	 * itemStateChanged and set the enabled state of dependent controls.
	 */
	public WizPrinterParametersPage(JFrame frame, JTNLoginEmFull applet, JTNSessData SessData, int iSelInd, String sCaption )
    {
		super(frame,frame,sCaption,0,2);

		this.applet = applet;
		this.SessData = SessData;
		this.iSelInd = iSelInd;
		vFontList = new Vector();
		vPrinterTypeList = new Vector();
		vPrinterIndexList = new Vector();
		new Vector();

		initComponents();

		layoutComponenets();
		addListeners();

		fillParameters();
		// sessInfo is set only when fillParameters found a session at iSelInd. A print-parameters
		// control of "0" locks orientation, CPI and LPI at whatever changeSYSDEFparams selected.
		if(sessInfo.sPrintParametersControl.equals("0"))
		{
			chCPI.setEnabled(false);
			chLPI.setEnabled(false);
			chPageOrientation.setEnabled(false);
		}

		tfLocalPrinter.requestFocus();

        // Re-applies the driver-button rule from itemStateChanged for the option selected during
        // loading, so the buttons are active only for the private custom driver.
        if(rbPrinterDriver[0].isSelected() || rbPrinterDriver[1].isSelected())
        {
            btLocalrDrv.setEnabled(false);
            btServerDrv.setEnabled(false);
        }
        else
        if(rbPrinterDriver[2].isSelected())
        {
            btLocalrDrv.setEnabled(true);
            if(applet.vServerDrv.size() == 0)
                btServerDrv.setEnabled(false);
            else
                btServerDrv.setEnabled(true);
        }

		contentPane.setBackground(Color.white);
		showDialog();
	}

	/**
	 * The check boxes report through itemStateChanged; the two driver buttons report through
	 * actionPerformed, which passes every event on to the base dialog.
	 */
	protected void addListeners()
	{
		super.addListeners();
		cbHostPrintTransfotm.addItemListener(this);
		for(int i=0;i<rbDeviceSettings.length;i++)
			rbDeviceSettings[i].addItemListener(this);		
		for(int i=0;i<rbPrinterDriver.length;i++)
			rbPrinterDriver[i].addItemListener(this);		

		btLocalrDrv.addActionListener(this);
		btServerDrv.addActionListener(this);
	}
	
	/**
	 * The panel gets a null layout, so every child needs explicit bounds, which layoutComponenets
	 * supplies. The same panel is returned so calls can be chained.
	 */
	protected JPanel addCompForTitledBorder(JPanel jpanel,int justification, int position,String sTitle)
	{
		jpanel.setLayout(null);
		jpanel.setBackground(Color.white);
 
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), sTitle);
        jpanel.setBorder(border);  
 
        border.setTitleJustification(justification); 
        border.setTitlePosition(position);

		return jpanel;
	}

	/**
	 * Only creates and adds the controls; positions come later from layoutComponenets. The page
	 * combos come from the Cfgparams arrays, while the font and printer type lists are read from
	 * server files and prefixed with "*SYSDEF".
	 */
	protected void initComponents() 
	{
		contentPane = this.getContentPane();

		panLocalPrinter = new JPanel();
		addCompForTitledBorder(panLocalPrinter, TitledBorder.CENTER,TitledBorder.DEFAULT_POSITION,"Local Printer");
		contentPane.add(panLocalPrinter);

			tfLocalPrinter = new BJTextField();
			tfLocalPrinter.setEditable(false);
			tfLocalPrinter.setBackground(Color.white);
			panLocalPrinter.add(tfLocalPrinter);

		panCommon = new JPanel();
		addCompForTitledBorder(panCommon, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,"Common parameters");
		contentPane.add(panCommon);

			lblDeviceName = new JLabel("Device name:");
			panCommon.add(lblDeviceName);
			tfDeviceName = new BJTextField();
			tfDeviceName.setBackground(Color.white);
			panCommon.add(tfDeviceName);
			tfDeviceName.setEditable(false);

			lblHost = new JLabel("Host:");
			panCommon.add(lblHost);
			tfHost = new BJTextField();
			tfHost.setBackground(Color.white);
			tfHost.setEditable(false);
			panCommon.add(tfHost);

		panPrinterParams = new JPanel();
		addCompForTitledBorder(panPrinterParams, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,"Printer parameters");
		contentPane.add(panPrinterParams);

			lblMessageQueue = new JLabel("Message queue:");
			panPrinterParams.add(lblMessageQueue);
			tfMessageQueue = new BJTextField("0123456789@#$.*_QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm",true);
			tfMessageQueue.setBackground(Color.white);
            // When the applet sets bMsgQueueNeed, both message-queue fields are made read-only.
            if(applet.bMsgQueueNeed)
			    tfMessageQueue.setEditable(false);
			panPrinterParams.add(tfMessageQueue);

			lblMsgQueueLib = new JLabel("Message Queue Library:");
			panPrinterParams.add(lblMsgQueueLib);
			tfMsgQueueLib = new BJTextField("0123456789@#$.*_QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm",true);
			tfMsgQueueLib.setBackground(Color.white);
            if(applet.bMsgQueueNeed)
			    tfMsgQueueLib.setEditable(false);
			panPrinterParams.add(tfMsgQueueLib);
            
            lblDefaultFontrID = new JLabel("Default font ID:");
			panPrinterParams.add(lblDefaultFontrID);


		panPageParams = new JPanel();
		addCompForTitledBorder(panPageParams, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,"Page parameters");
		contentPane.add(panPageParams);

			lblPageOrientation = new JLabel("Page orientation:");
			panPageParams.add(lblPageOrientation);
			lblCPI = new JLabel("CPI:");
			panPageParams.add(lblCPI);
			lblLPI = new JLabel("LPI:");
			panPageParams.add(lblLPI);

		panDeviceSettings = new JPanel();
		addCompForTitledBorder(panDeviceSettings, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,"Device settings");
		contentPane.add(panDeviceSettings);

			cbDeviceSettingsGroup = new ButtonGroup();
			rbDeviceSettings = new JCheckBox[3];
			rbDeviceSettings[0] = new JCheckBox("System defaults", false);
            rbDeviceSettings[0].setBackground(Color.white);
			rbDeviceSettings[1] = new JCheckBox("Use Host Definitions", false);
            rbDeviceSettings[1].setBackground(Color.white);
			rbDeviceSettings[2] = new JCheckBox("Use emulation Definitions", false);
            rbDeviceSettings[2].setBackground(Color.white);
											
			cbDeviceSettingsGroup.add(rbDeviceSettings[0]);
			cbDeviceSettingsGroup.add(rbDeviceSettings[1]);
			cbDeviceSettingsGroup.add(rbDeviceSettings[2]);

			for(int i=0;i<rbDeviceSettings.length;i++)
				panDeviceSettings.add(rbDeviceSettings[i]);

			cbHostPrintTransfotm = new JCheckBox("Host Print transfotm",true);
            cbHostPrintTransfotm.setBackground(Color.white);
			panDeviceSettings.add(cbHostPrintTransfotm);

			lblPrinterType = new JLabel("Printer type:");
			panDeviceSettings.add(lblPrinterType);

		panPrinterDriver = new JPanel();
		addCompForTitledBorder(panPrinterDriver, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,"Custom printer driver");
		contentPane.add(panPrinterDriver);

			cbPrinterDriver = new ButtonGroup();
			rbPrinterDriver = new JCheckBox[3];
			rbPrinterDriver[0] = new JCheckBox("System defaults", false);
            rbPrinterDriver[0].setBackground(Color.white);
			rbPrinterDriver[1] = new JCheckBox("Use current windows driver", false);
            rbPrinterDriver[1].setBackground(Color.white);
			rbPrinterDriver[2] = new JCheckBox("Private custom driver", false);
            rbPrinterDriver[2].setBackground(Color.white);
											
			cbPrinterDriver.add(rbPrinterDriver[0]);
			cbPrinterDriver.add(rbPrinterDriver[1]);
			cbPrinterDriver.add(rbPrinterDriver[2]);

			for(int i=0;i<rbPrinterDriver.length;i++)
				panPrinterDriver.add(rbPrinterDriver[i]);
            
            tfDriver = new BJTextField();
            tfDriver.setBackground(Color.white);
			tfDriver.setEditable(false);
            panPrinterDriver.add(tfDriver);

            btLocalrDrv = new BButton("Local drivers");
            btLocalrDrv.setBackground(GuiDefines.clrBtn);
            btLocalrDrv.setForeground(Color.white);
            panPrinterDriver.add(btLocalrDrv);
            
            btServerDrv = new BButton("Server drivers");
            btServerDrv.setBackground(GuiDefines.clrBtn);
            btServerDrv.setForeground(Color.white);
            panPrinterDriver.add(btServerDrv);

            // With no server drivers, the server button starts disabled; the constructor and
            // itemStateChanged apply the same test again later.
            if(applet.vServerDrv.size() == 0)
                btServerDrv.setEnabled(false);


		fillCPIChoice(Cfgparams.PageCPIparam);
		fillLPIChoice(Cfgparams.PageLPIparam);
		fillPageOrientationChoice(Cfgparams.PageOrientation);

		vFontList = fillFontList();
		fillDefaultFontIDFromVector(vFontList);

		// Filling the printer type list also fills vPrinterIndexList as a side effect, which keeps
		// the two lists aligned by position.
		vPrinterTypeList = fillPrinterTypeList();
		fillPrinterTypeFromVector(vPrinterTypeList);

		super.initComponents();
	}

	/**
	 * Index 0 is "*SYSDEF" and entry i of vParams goes to index i+1; for example, two types A and
	 * B give the items "*SYSDEF", "A", "B". getChoiceParamFromArray and getDeviceSettings depend
	 * on this offset of one.
	 */
	protected void fillPrinterTypeFromVector(Vector vParams)
	{
		String prtStrings[] = new String[vParams.size() + 1];

		prtStrings[0] = "*SYSDEF";
		for(int i=0;i<vParams.size();i++)
			prtStrings[i+1] = (String)vParams.elementAt(i);

        chPrinterType = new JComboBox(prtStrings);
        chPrinterType.setBackground(Color.white);

		panDeviceSettings.add(chPrinterType);
	}

	/**
	 * Same layout as the printer type combo: index 0 is "*SYSDEF" and font "Font#n" from the fonts
	 * file sits at index n. setChoiceParam with bInd true and getChoiceParamFromArray with mask
	 * index 2 use the raw index, so a stored font "3" means the third font.
	 */
	protected void fillDefaultFontIDFromVector(Vector vParams)
	{
		String prtStrings[] = new String[vParams.size() + 1];

		prtStrings[0] = "*SYSDEF";
		for(int i=0;i<vParams.size();i++)
			prtStrings[i+1] = (String)vParams.elementAt(i);

		chDefaultFontID = new JComboBox(prtStrings);
		chDefaultFontID.setBackground(Color.white);
		panPrinterParams.add(chDefaultFontID);
	}

	protected void fillCPIChoice(String[] prtStrings)
	{
		chCPI = new JComboBox(prtStrings);
		chCPI.setBackground(Color.white);
		panPageParams.add(chCPI);
	}

	protected void fillLPIChoice(String[] prtStrings)
	{
		chLPI = new JComboBox(prtStrings);
		chLPI.setBackground(Color.white);
		panPageParams.add(chLPI);
	}

	protected void fillPageOrientationChoice(String[] prtStrings)
	{
		chPageOrientation = new JComboBox(prtStrings);
		chPageOrientation.setBackground(Color.white);
		panPageParams.add(chPageOrientation);
	}

	/**
	 * Nothing is loaded when iSelInd is -1, when the session list is empty, or when the selected
	 * profile is not a printer session; in those cases sessInfo, or at least sGlobalInfo, stays
	 * null.
	 */
	protected void fillParameters()
	{ 
		iSessInd = iSelInd;
		if(iSessInd != -1)
		{
			if(SessData.vData.size() > 0)
			{
				 sessInfo = (SessionInfo)SessData.vData.elementAt(iSessInd);
                 if(sessInfo.isPrinterSession()) 
                 {
                     String sLang = applet.getDriverLang(sessInfo);
                     // A language with no entry in the per-language table gets an empty list, so
                     // driver-name lookups simply find nothing.
                     vLocalDrvrs = (Vector)applet.htLocalDriversPerLang.get(sLang);
                     if(vLocalDrvrs == null)
                        vLocalDrvrs = new Vector();

                     Vector vGlobalProfiles = applet.sessDataServer.vData;
                     // Takes the first server profile whose name matches, ignoring case; if none
                     // matches, sGlobalInfo stays null.
                     for(int i=0;i<vGlobalProfiles.size();i++)
                     {
                        SessionInfo sInfoTmp = applet.sessDataServer.getSessInfo(i);
                        if(sessInfo.sProfileName.equalsIgnoreCase(sInfoTmp.sProfileName))
                        {
                            sGlobalInfo = sInfoTmp;
                            break;
                        }
                     }
                                       
				     changeSYSDEFparams(sGlobalInfo,sessInfo);
				 }
           }
		}

	}

	/**
	 * Each control shows "*SYSDEF" (text) or index 0 (combos) when the session's value equals
	 * sFrom's value ignoring case, and shows the session's own value otherwise. The mask
	 * characters 6 and 7 decide the device-settings and driver options directly.
	 */
	public void changeSYSDEFparams(SessionInfo sFrom,SessionInfo sessInfo)
	{
		String sTmp,
				sRet;

		sTmp = "*SYSDEF";

		tfDeviceName.setText(sessInfo.sSessName);
		tfHost.setText(sessInfo.sSysIndex);

		sRet = "";

		// Only the text before the first comma is shown. For example, "Printer1,driver,port" shows
		// "Printer1"; a value with no comma, or one that starts with a comma, shows nothing.
		int iDel = sessInfo.sPCPrinter.indexOf(",");
		if(iDel > 0)
			sRet = sessInfo.sPCPrinter.substring(0,iDel);
		
		tfLocalPrinter.setText(sRet);
		
		
		if(sFrom.sMessageQueue.equalsIgnoreCase(sessInfo.sMessageQueue))
			tfMessageQueue.setText(sTmp);
		else
			tfMessageQueue.setText(sessInfo.sMessageQueue);
			
		if(sFrom.sMessQueueLib.equalsIgnoreCase(sessInfo.sMessQueueLib))
			tfMsgQueueLib.setText(sTmp);
		else
			tfMsgQueueLib.setText(sessInfo.sMessQueueLib);

        
        setChoiceParam(chDefaultFontID,sFrom.sInitialFont,sessInfo.sInitialFont,true);

		setOrientationChoiceParam(chPageOrientation,sFrom.sOrientation,sessInfo.sOrientation);
		setChoiceParam(chCPI,sFrom.sCpi,sessInfo.sCpi,false);
		setChoiceParam(chLPI,sFrom.sLpi,sessInfo.sLpi,false);

        // Mask character 6 set means the device settings follow the global profile, so the
        // transform flag shown is the global one and the transform box and printer type are
        // disabled. Otherwise the host-definitions flag picks option 1 or 2 and the session's own
        // transform flag is shown.
        if(sessInfo.sSysDefMask.charAt(6) == '1')
        {
            rbDeviceSettings[0].setSelected(true);
            sTmp = sFrom.sHostPrintTransform;
            cbHostPrintTransfotm.setEnabled(false);
            setPrinterTypeEnabled(false);
        }
        else
        {
            if(sessInfo.sHostDefinitions.equals("1"))
            {
                rbDeviceSettings[1].setSelected(true);
                cbHostPrintTransfotm.setEnabled(false);
                setPrinterTypeEnabled(false);
            }
            else
                rbDeviceSettings[2].setSelected(true);
            sTmp = sessInfo.sHostPrintTransform;
        }
            
            
		if(sTmp.equals("1"))
			cbHostPrintTransfotm.setSelected(true);
		else
			cbHostPrintTransfotm.setSelected(false);

		// The global printer type is ignored here: the session's code is looked up in
		// vPrinterIndexList and its index plus one is selected, so a code that is not in the list
		// selects index 0, "*SYSDEF".
		setChoicFromPrintArray(chPrinterType,sFrom.sPrinterType,sessInfo.sPrinterType,vPrinterIndexList);


        String sCustomDrvName;
        // Mask character 7 set takes the global driver name; otherwise a custom-driver flag of "1"
        // means the private driver, and anything else means the current system driver.
        if(sessInfo.sSysDefMask.charAt(7) == '1')
        {
            rbPrinterDriver[0].setSelected(true);
            sCustomDrvName = sFrom.sCustomDrvName;
        }
        else
        if(sessInfo.sUseCustomDrv.equals("1"))
        {
            rbPrinterDriver[2].setSelected(true);
            sCustomDrvName = sessInfo.sCustomDrvName;
        }
        else
        {
            rbPrinterDriver[1].setSelected(true);
            sCustomDrvName = sessInfo.sCustomDrvName;
        }
        System.out.println("=================sCustomDrvName = " + sCustomDrvName);

        String sLocalCustDrvName ="";
        // A name ending in ".aps" (any case) is shown without its directory, so "C:\drv\x.aps"
        // shows "x.aps". Any other name is looked up as a local driver path, and an empty or
        // unknown name shows "Generic default".
        if(sCustomDrvName.toLowerCase().endsWith(".aps"))
        {
            sLocalCustDrvName = sCustomDrvName;
            int iInd = sCustomDrvName.lastIndexOf("\\");
            if(iInd > -1)
                sLocalCustDrvName = sCustomDrvName.substring(iInd+1);
        }
        else
        {
            sLocalCustDrvName = getNamePerFile(sCustomDrvName);
            if(sLocalCustDrvName.equals(""))
                sLocalCustDrvName = "Generic default";
        }
        tfDriver.setText(sLocalCustDrvName);
            
    }

    /**
     * Maps a driver path to its display name by a case-insensitive search of vLocalDrvrs; returns
     * "" for an empty path or when no entry matches.
     */
    public String getNamePerFile(String sCustomDrvName)
    {
        String sRet = "";
        CustomDriversInfo cstDrv;
        if(!sCustomDrvName.equals(""))
        {

            for(int iRc=0;iRc < vLocalDrvrs.size();iRc++)
            {        
                cstDrv = (CustomDriversInfo)vLocalDrvrs.elementAt(iRc);
                if(cstDrv.sDriverPath.equalsIgnoreCase(sCustomDrvName))
                {
                    sRet = cstDrv.sDriverName;
                    break;
                }
            }
        }
       
        return sRet;
    }
	        
    /**
     * The reverse of getNamePerFile: maps a display name to its driver path, returning "" when no
     * local driver has that name.
     */
    public String geFilePerName(String sCustomDrvName)
    {
        String sRet = "";
        CustomDriversInfo cstDrv;
        for(int iRc=0;iRc < vLocalDrvrs.size();iRc++)
        {        
            cstDrv = (CustomDriversInfo)vLocalDrvrs.elementAt(iRc);
            if(cstDrv.sDriverName.equalsIgnoreCase(sCustomDrvName))
            {
                sRet = cstDrv.sDriverPath;
                break;
            }
        }
        return sRet;
    }

	/**
	 * Must run after fillParameters has set both sessInfo and sGlobalInfo. Each field sets its own
	 * mask character: 0 message queue, 1 library, 2 font, 3 orientation, 4 CPI, 5 LPI; 6 and 7 are
	 * set by the two helper calls. '1' means the value was copied from the global profile.
	 */
	public void setNewParameters() 
	{
		String sTmp = tfMessageQueue.getText();
		if(sTmp.equalsIgnoreCase("*SYSDEF"))
		{
			sessInfo.sMessageQueue = new String(sGlobalInfo.sMessageQueue);
			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,0,'1');
		}
		else
		{
			sessInfo.sMessageQueue = sTmp;
			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,0,'0');
		}
		
		sTmp = tfMsgQueueLib.getText();
		if(sTmp.equalsIgnoreCase("*SYSDEF"))
		{
			sessInfo.sMessQueueLib = new String(sGlobalInfo.sMessQueueLib);
			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,1,'1');
		}
		else
		{
			sessInfo.sMessQueueLib = sTmp;
			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,1,'0');
		}
        
		// The font passes mask index 2, which keeps the combo index undecremented, so the stored
		// value matches how setChoiceParam restores it.
		sessInfo.sInitialFont = getChoiceParamFromArray(chDefaultFontID,sGlobalInfo.sInitialFont,2);
		sessInfo.sOrientation = getChoiceParam(chPageOrientation,sGlobalInfo.sOrientation,3);
		sessInfo.sCpi = getChoiceParam(chCPI,sGlobalInfo.sCpi,4);
		sessInfo.sLpi = getChoiceParam(chLPI,sGlobalInfo.sLpi,5);

        getDeviceSettings();
        getCustomPrinterDriver();
    }

    /**
     * Only the mask character 7 and the driver fields change here; which branch runs depends
     * solely on which of the three driver boxes is selected.
     */
    protected  void getCustomPrinterDriver()
    {
        if( rbPrinterDriver[0].isSelected())
        {
			sessInfo.sUseCustomDrv = sGlobalInfo.sUseCustomDrv;
			sessInfo.sSpecialDrv = sGlobalInfo.sSpecialDrv;
			sessInfo.sCustomDrvName = sGlobalInfo.sCustomDrvName;
			sessInfo.sCustomDrvLang = sGlobalInfo.sCustomDrvLang;
			sessInfo.sAPDDrvName = sGlobalInfo.sAPDDrvName;

			// A stored name that starts with the seven characters "NO_PATH" is made absolute:
			// "NO_PATHx.aps" becomes applet.sJPCLocation followed by "x.aps".
			if(sessInfo.sAPDDrvName.startsWith("NO_PATH"))
				sessInfo.sAPDDrvName = applet.sJPCLocation + sessInfo.sAPDDrvName.substring(7);
			if(sessInfo.sCustomDrvName.startsWith("NO_PATH"))
				sessInfo.sCustomDrvName = applet.sJPCLocation + sessInfo.sCustomDrvName.substring(7);

			// When the global profile uses a special driver, its APD driver name replaces the
			// custom driver name.
			if ((sessInfo.sUseCustomDrv.equals("1"))
				&& (sessInfo.sSpecialDrv.equals("1")))
				sessInfo.sCustomDrvName = sessInfo.sAPDDrvName;

			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,7,'1');
			// Only an ".aps" custom driver can prompt for installation; passing true makes
			// updateCustomeDrvVer ask only when the global name or date differs from this
			// session's.
			if ((sessInfo.sUseCustomDrv.equals("1")) && (sessInfo.sCustomDrvName.toLowerCase().endsWith(".aps"))) 
            {
				updateCustomeDrvVer(sessInfo.sCustomDrvDate, sessInfo.sCustomDrvLang, sessInfo.sCustomDrvName,true);
			}
        }
        else
        if( rbPrinterDriver[1].isSelected())
        {
			sessInfo.sUseCustomDrv = "0";
			sessInfo.sSpecialDrv = "0";
			sessInfo.sCustomDrvName = "";
			sessInfo.sCustomDrvDate = "";
			sessInfo.sCustomDrvLang = "";
			sessInfo.sAPDDrvName = "";
			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask, 7, '0');
        }
        else
        {
			String sDrv = tfDriver.getText();
			sessInfo.sUseCustomDrv = "1";
			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask, 7, '0');

			// A server pick is stored by the chosen name and always offers installation. A local
			// pick is stored as the path mapped from its display name; a name not in vLocalDrvrs
			// keeps the stored driver name.
			if ((bServerDrv)) 
            {
				sessInfo.sCustomDrvName = sDrv;
				updateCustomeDrvVer(sessInfo.sCustomDrvDate,sessInfo.sCustomDrvLang,sessInfo.sCustomDrvName, false);
			} 
            else 
            {
				String sPath = geFilePerName(sDrv);
				if(!sPath.equals(""))
					sessInfo.sCustomDrvName = sPath;
			}

        }
    }
    /**
     * Returns the element at position iPrt, or "" when iPrt is outside the vector; for example,
     * iPrt 1 with {"3","7"} gives "7".
     */
    public String getPrinterTypeIndex(int iPrt,Vector vData)
    {
        String sIndex = "";
        String sInf;
		for (int iRc = 0; iRc < vData.size(); iRc++) 
        {
			sInf = (String)vData.elementAt(iRc);
			if (iPrt == iRc) 
            {
				sIndex = sInf;
				break;
			}
		}

		return sIndex;
    }

    /**
     * Only option 2 maps the printer type through the host-code list; option 1 stores the
     * zero-based list position as text, without touching any mask character; option 0 copies all
     * three device fields from the global profile and sets mask character 6.
     */
    protected void getDeviceSettings()
    {
        if(rbDeviceSettings[1].isSelected())
        {
            sessInfo.sHostDefinitions = "1";
			if (cbHostPrintTransfotm.isSelected())
				sessInfo.sHostPrintTransform = "1";
			else
				sessInfo.sHostPrintTransform = "0";        

			sessInfo.sPrinterType = getChoiceParamFromArray(chPrinterType,sGlobalInfo.sPrinterType,-1);

            sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,6,'0');
        }
        else
        if(rbDeviceSettings[2].isSelected())
        {
            sessInfo.sHostDefinitions = "0";
			if (cbHostPrintTransfotm.isSelected())
				sessInfo.sHostPrintTransform = "1";
			else
				sessInfo.sHostPrintTransform = "0";        

			// Combo index 0 is "*SYSDEF" and takes the global type; index k takes code k-1 from
			// vPrinterIndexList.
			int iTmp = chPrinterType.getSelectedIndex();
            if(iTmp == 0)
                sessInfo.sPrinterType = sGlobalInfo.sPrinterType;
            else
    			sessInfo.sPrinterType = getPrinterTypeIndex(iTmp-1,vPrinterIndexList);

            sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,6,'0');
        }
        else
        {
			sessInfo.sHostDefinitions = new String(sGlobalInfo.sHostDefinitions);
			sessInfo.sHostPrintTransform = new String(sGlobalInfo.sHostPrintTransform);
			sessInfo.sPrinterType = new String(sGlobalInfo.sPrinterType);
			sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,6,'1');
        }
    }

    /**
     * Case-insensitive linear search returning the first matching position, or -1 when nothing
     * matches; callers add one, so "not found" lands on "*SYSDEF".
     */
    protected int getIndex(String sVal,Vector vData)
	{
		int iIndex = -1;

		String sInf;
		for(int iRc=0;iRc < vData.size();iRc++)
		{		
			sInf = (String)vData.elementAt(iRc);
			if(sVal.equalsIgnoreCase(sInf))
			{
				iIndex = iRc;
				break;
			}
		}

		return iIndex;
	}

	/**
	 * When bInd is true, sessInfo is first read as a combo index; text that is not a number, or an
	 * index that setSelectedIndex rejects, falls back to selecting by item text, and any failure
	 * of that is ignored. For this non-editable box, an item that is not in the list leaves the
	 * current selection unchanged.
	 */
	protected void setChoiceParam(JComboBox choice, String sFrom, String sessInfo, boolean bInd)
	{
		if(sFrom.equalsIgnoreCase(sessInfo))
		{
			choice.setSelectedIndex(0);
			return;
		}
        if(bInd)
        {
            try
            {
                int iTmp = Integer.parseInt(sessInfo);
                choice.setSelectedIndex(iTmp);
            }
            catch(Exception e)
            {
                try
                {
                    choice.setSelectedItem(sessInfo);
                }
                catch(Exception e1)
                {}
            }
        }
        else
            choice.setSelectedItem(sessInfo);
	}

	/**
	 * Same rule as setChoiceParam without the numeric index path: equal values select index 0,
	 * otherwise the item with the session's text is selected.
	 */
	protected void setOrientationChoiceParam(JComboBox choice, String sFrom, String sessInfo)
	{
		if(sFrom.equalsIgnoreCase(sessInfo))
		{
			choice.setSelectedIndex(0);
			return;
		}
        String sItem = sessInfo;
        choice.setSelectedItem(sItem);
    }

	/**
	 * Selects the session value's position in vParams plus one, so a value missing from vParams
	 * selects index 0.
	 */
	protected void setChoiceParamFromArray(JComboBox choice, String sFrom, String sessInfo, Vector vParams)
	{
		int iSelInd;
		String sItem;

		if(sFrom.equalsIgnoreCase(sessInfo))
		{
			choice.setSelectedIndex(0);
			return;
		}

		sItem = sessInfo;
		iSelInd = getIndex(sessInfo,vParams);
		choice.setSelectedIndex(iSelInd + 1);
	}


	/**
	 * Unlike setChoiceParamFromArray, there is no comparison with sFrom: the session code alone
	 * decides the selection.
	 */
	protected void setChoicFromPrintArray(JComboBox choice, String sFrom, String sessInfo, Vector vParams)
	{
		int iSelInd;

        String sItem = sessInfo;
        iSelInd = getIndex(sessInfo,vParams);
        choice.setSelectedIndex(iSelInd + 1);
	}

	/**
	 * The item text "*SYSDEF" returns sGlob and sets mask character iInd to '1'; any other item is
	 * returned as is and sets it to '0'. A negative iInd leaves the mask alone.
	 */
	protected String getChoiceParam(JComboBox choice,String sGlob, int iInd)
	{
		String sRet;

        sRet = (String)choice.getSelectedItem();
        if(sRet.equalsIgnoreCase("*SYSDEF"))
        {
			sRet = sGlob;
			if(iInd > -1)
				sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,iInd,'1');
		}
		else
        if(iInd > -1)
            sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,iInd,'0');

		return sRet;
	}

	/**
	 * Index 0 returns sGlob. Any other index is returned as text, reduced by one except for mask
	 * index 2. For example, index 3 returns "3" for the font and "2" for the printer type.
	 */
	protected String getChoiceParamFromArray(JComboBox choice,String sGlob, int iInd)
	{
		int iSelInd;
		String sRet;

		iSelInd = choice.getSelectedIndex();

		if(iSelInd == 0)
        {
			sRet = sGlob;
			if(iInd > -1)
				sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,iInd,'1');
        }
		else
        {
            if(iInd != 2)
			    iSelInd = iSelInd - 1;
			sRet = new Integer(iSelInd).toString();
			if(iInd > -1)
				sessInfo.sSysDefMask = setChar(sessInfo.sSysDefMask,iInd,'0');
		}
		
		return sRet;
	}
    
	/**
	 * Returns a copy of sStr with one character replaced; sStr must be longer than iInd, and the
	 * mask needs at least 8 characters because character 7 is written.
	 */
	protected String setChar(String sStr,int iInd,char ch)
	{	
		char[] charr = sStr.toCharArray();
		charr[iInd] = ch;

		return new String(charr);
	}

	/**
	 * Places every control by hand inside its null-layout panel. The left column stacks local
	 * printer, common, printer and page parameters with 7-pixel gaps; the right column starts
	 * level with the common panel. For example, a label width of 130 gives a common panel
	 * 14+130+10+170+14 = 338 wide and right-hand panels 338-35 = 303 wide.
	 */
	protected void layoutComponenets()
	{
        initLayout();
        setBackground(Color.white);

        // The width of the label column is measured from the message-queue-library label, the
        // longest label in the left column, so all rows line up.
        FontMetrics fm = getGraphics().getFontMetrics();

        int iLabelWidth     = fm.stringWidth(lblMsgQueueLib.getText() + 5);
        int iLeftOffsetPan  = 14;
        int iLeftOffsetOld  = iLeftOffset;
        int iTopOffsetPan   = 20;
        //panLocalPrinter		
        tfLocalPrinter.setBounds(iLeftOffsetPan, 
                                 iTopOffsetPan, 
                                 (TEXTBOX_WIDTH + iLabelWidth)*2 + 14 + 10, 
                                 24);
        iTopOffsetPan += tfLocalPrinter.getSize().height + 14;

        int iPanWidth = tfLocalPrinter.getLocation().x 
                    + tfLocalPrinter.getSize().width + 14;
        
        panLocalPrinter.setBounds(iLeftOffset, iTopOffset, iPanWidth, iTopOffsetPan);
        iTopOffset += panLocalPrinter.getSize().height + 7;

		
        //panCommon
        iLeftOffsetPan = 14;
        iTopOffsetPan = 20;
        //panCommon = lblDeviceName, tfDeviceName, lblHost, tfHost
        lblDeviceName.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan += lblDeviceName.getSize().width + 10; 	        
        tfDeviceName.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

        iLeftOffsetPan = lblDeviceName.getLocation().x; 	        
        iTopOffsetPan += lblDeviceName.getSize().height + 7;
        lblHost.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan +=  iLabelWidth + 10; 	        
        tfHost.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

        iTopOffsetPan += 38;
        iPanWidth = tfDeviceName.getLocation().x + tfDeviceName.getSize().width + 14;
		
        panCommon.setBounds(iLeftOffset, iTopOffset, iPanWidth, iTopOffsetPan);
        
        
        
        // panPrinterParams
        iLeftOffset = lblDeviceName.getLocation().x;
        iLeftOffsetPan = 14;
        iTopOffsetPan = 20;
        lblMessageQueue.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan += iLabelWidth + 10;
        tfMessageQueue.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);
        
        iLeftOffsetPan = lblMessageQueue.getLocation().x; 	        
        iTopOffsetPan += lblMessageQueue.getSize().height + 7;
        lblMsgQueueLib.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan +=  iLabelWidth + 10; 	        
        tfMsgQueueLib.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

        iLeftOffsetPan = lblMsgQueueLib.getLocation().x; 	        
        iTopOffsetPan += lblMsgQueueLib.getSize().height + 7;
        lblDefaultFontrID.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan +=  iLabelWidth + 10; 	        
        chDefaultFontID.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

        iTopOffsetPan += 36;

        iTopOffset += panCommon.getSize().height + 7;
        panPrinterParams.setBounds(iLeftOffset, iTopOffset, iPanWidth, iTopOffsetPan);
        
        
        //panPageParams
        iLeftOffset = lblDeviceName.getLocation().x;
        iLeftOffsetPan = 14;
        iTopOffsetPan = 20;
        lblPageOrientation.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan += iLabelWidth + 10;
        chPageOrientation.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);
        
        iLeftOffsetPan = lblMessageQueue.getLocation().x; 	        
        iTopOffsetPan += lblMessageQueue.getSize().height + 7;
        lblCPI.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan +=  iLabelWidth + 10; 	        
        chCPI.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

        iLeftOffsetPan = lblMsgQueueLib.getLocation().x; 	        
        iTopOffsetPan += lblMsgQueueLib.getSize().height + 7;
        lblLPI.setBounds(iLeftOffsetPan, iTopOffsetPan, iLabelWidth, 24);
        iLeftOffsetPan +=  iLabelWidth + 10; 	        
        chLPI.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);
        
        iTopOffsetPan += 36;

        iTopOffset += panPrinterParams.getSize().height + 7;
        panPageParams.setBounds(iLeftOffset, iTopOffset, iPanWidth, iTopOffsetPan);

        
        
        //panDeviceSettings
        iLeftOffsetPan = 14;
        iTopOffsetPan = 20;

        for(int i =0;i<rbDeviceSettings.length;i++)
        {
            rbDeviceSettings[i].setBounds(iLeftOffsetPan, iTopOffsetPan, 
                                     fm.stringWidth(rbDeviceSettings[i].getLabel()) + 50, 
                                     24);

            iTopOffsetPan += 27;
        }

        iLeftOffsetPan += 14;
        cbHostPrintTransfotm.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

        iTopOffsetPan += 31;
        iLeftOffsetPan += 14;
        lblPrinterType.setBounds(iLeftOffsetPan, iTopOffsetPan, 
                                 fm.stringWidth(lblPrinterType.getText() + 5), 24);
        iLeftOffsetPan += lblPrinterType.getSize().width + 10;
        chPrinterType.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH, 24);

        iTopOffsetPan += 36;

        // The device settings panel moves to the right of the common panel, at the same height,
        // and the printer driver panel follows below it.
        iTopOffset = panCommon.getLocation().y;
        iLeftOffset = panCommon.getLocation().x + panCommon.getSize().width + 14;
        panDeviceSettings.setBounds(iLeftOffset, iTopOffset, iPanWidth - 35, iTopOffsetPan);
        
        
        //panPrinterDriver
        iLeftOffsetPan = 14;
        iTopOffsetPan = 20;

        for(int i =0;i<rbPrinterDriver.length;i++)
        {
            rbPrinterDriver[i].setBounds(iLeftOffsetPan, iTopOffsetPan, 
                                     fm.stringWidth(rbPrinterDriver[i].getLabel()) + 50, 
                                     24);

            iTopOffsetPan += 27;
        }
        iLeftOffsetPan += 14;
        tfDriver.setBounds(iLeftOffsetPan, iTopOffsetPan, TEXTBOX_WIDTH + 84, 24);

        iTopOffsetPan += 31;
        // The local button is right-aligned with the driver field, and the server button sits 132
        // pixels further left. With a field at x 28 and 254 wide, the local button goes at 160 and
        // the server button at 28.
        iLeftOffsetPan += tfDriver.getSize().width - 122;
        btLocalrDrv.setBounds(iLeftOffsetPan, iTopOffsetPan, 122, 24);
        iLeftOffsetPan -= 132;
        btServerDrv.setBounds(iLeftOffsetPan, iTopOffsetPan, 122, 24);
        iTopOffsetPan += 32;

        iTopOffset += panDeviceSettings.getSize().height + 7;
        iLeftOffset = panDeviceSettings.getLocation().x;
        panPrinterDriver.setBounds(iLeftOffset, iTopOffset, iPanWidth - 35, iTopOffsetPan);

        
        iTopOffset += panPrinterDriver.getSize().height + 7;
        // The saved left offset is restored and the local printer panel's width, the widest row,
        // is passed on to the base class layout.
        iLeftOffset = iLeftOffsetOld;
        
        int iWidht = panLocalPrinter.getSize().width;
    	super.layoutComponents(iWidht);
	}

    /**
     * true enables the printer type only while the transform box is checked; false disables the
     * transform box and the printer type together, and greys the label.
     */
    public void setPrinterTypeEnabled(boolean ent)
    {
        if(ent)
        {
            if(cbHostPrintTransfotm.isSelected())
	        {
                chPrinterType.setEnabled(true);
		        lblPrinterType.setForeground(Color.black);
	        }
	        else 
            {
                chPrinterType.setEnabled(false);
                lblPrinterType.setForeground(Color.gray);
            }
	    }
        else
        {
            cbHostPrintTransfotm.setEnabled(false);
            chPrinterType.setEnabled(false);
            lblPrinterType.setForeground(Color.gray);
        }
    }

	/**
	 * The handler reacts to every state change, selected or deselected, without checking which it
	 * was. Only emulation definitions re-enable the transform box, and only the private custom
	 * driver enables the chooser buttons.
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		if(e.getSource() == cbHostPrintTransfotm)
		{
			setPrinterTypeEnabled(true);
        }
        else
        if(e.getSource() == rbDeviceSettings[2])
		{
            cbHostPrintTransfotm.setEnabled(true);
            setPrinterTypeEnabled(true);
        }
        else
        if((e.getSource() == rbDeviceSettings[0])
        || (e.getSource() == rbDeviceSettings[1]))
		{
            cbHostPrintTransfotm.setEnabled(false);
            setPrinterTypeEnabled(false);
        }
        else
        if(e.getSource() == rbPrinterDriver[0])
        {
            btLocalrDrv.setEnabled(false);
            btServerDrv.setEnabled(false);
        }
        else
        if(e.getSource() == rbPrinterDriver[1])
        {
            btLocalrDrv.setEnabled(false);
            btServerDrv.setEnabled(false);
        }
        else
        if(e.getSource() == rbPrinterDriver[2])
        {
            btLocalrDrv.setEnabled(true);
            if(applet.vServerDrv.size() == 0)
                btServerDrv.setEnabled(false);
            else
                btServerDrv.setEnabled(true);
        }

	}

	/**
	 * The controls are copied into sessInfo before the base class closes the dialog; nothing is
	 * written back when no session index was given.
	 */
	protected void ok()
	{
		setNewParameters();
		if(iSessInd >= 0)
            SessData.vData.setElementAt(sessInfo, iSessInd);
        super.ok();
	}

	/**
	 * A driver is taken only when the chooser reports closing code 8 and returns a non-null name;
	 * the button that filled tfDriver sets bServerDrv, which decides how getCustomPrinterDriver
	 * stores the name.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
        if(obj == btLocalrDrv)
        {
            DlgChooseDriver dlg = new DlgChooseDriver(frameParent, vLocalDrvrs);
            if(dlg.iClosingButton == 8)
            {
                String sDriver = dlg.getDriver();
                if(sDriver != null)
                {
                    tfDriver.setText(sDriver);
                    bServerDrv = false;
                }
            }
        }
        else
        if(obj == btServerDrv)
        {
            DlgChooseDriver dlg = new DlgChooseDriver(frameParent, applet.vServerDrv);
            if(dlg.iClosingButton == 8)
            {
                String sDriver = dlg.getDriver();
                if(sDriver != null)
                {
                    tfDriver.setText(sDriver);
                    bServerDrv = true;
                }
            }
        }

		super.actionPerformed(e);
	}

	/**
	 * Each line of the form "name = code" with '=' at position 2 or later adds the name to the
	 * returned list and the code to vPrinterIndexList. For example, "LASER1 = 3" adds "LASER1" and
	 * "3". A read error returns whatever was parsed so far.
	 */
	private Vector fillPrinterTypeList()
	{
		Vector vList = new Vector();
		try
		{
			ReadHtmlFile jtnfile = new ReadHtmlFile(applet, "hstprnt.lst");

			for (int iRc = 0; iRc < jtnfile.getNumLines(); iRc++) 
			{
				String line = jtnfile.getString(iRc);
				int iPos = line.indexOf("=");
				if (iPos > 1) 
				{
					String line1 = line.substring(0, iPos).trim();
					String sLan = line.substring(iPos + 1, line.length()).trim();
					vPrinterIndexList.addElement(sLan);
					vList.addElement(line1);
				}
			}
				
		}
		catch (Exception e) 
		{
			return vList;
		}
		return vList;
	}
    
    /**
     * The fonts file is read as properties, from the document base in debug mode and otherwise
     * from the code-base host on applet.nHttpPort, with caching off. FontCount gives N keys,
     * "Font#1" to "Font#N". A missing or bad count, or any error, returns the list gathered so
     * far.
     */
    private Vector fillFontList()
	{
		Properties pLang = new Properties();
		Vector vFontList = new Vector();
		try
		{
			URL tmpUrl = applet.getCodeBase();

			URL urlTemp;
			if (applet.bDebugMode)
				urlTemp = new URL(applet.getDocumentBase(), "PRTFONTS.JTN");
	
			else
				urlTemp =  new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), applet.nHttpPort, "/PRTFONTS.JTN");
	   
			URLConnection urlConnection = urlTemp.openConnection();
			urlConnection.setUseCaches(false);
			InputStream fis = urlConnection.getInputStream();
			try
			{
				pLang.load(fis);
			}
			finally
			{
				fis.close();
			}
	           
			String sTemp =  pLang.getProperty("FontCount","0");

			int nFontsCount; 
			try {nFontsCount = Integer.parseInt(sTemp.trim());}              
			catch(Exception e){nFontsCount = 0;}

			if(nFontsCount != 0)
			{
				for(int iRc=0;iRc < nFontsCount;iRc++)
				{		
					sTemp = '#' + Integer.toString(iRc+1);
					String sLan = pLang.getProperty("Font" + sTemp ,SESS_PROP_DEF_FONT).trim();
					// Text after a comma is dropped when the comma is at index 2 or later; for
					// example, "11 Courier 10,x" becomes "11 Courier 10".
					int iPos = sLan.indexOf(",");
					if(iPos > 1)
						sLan = sLan.substring(0,iPos).trim();
					vFontList.addElement(sLan);
				}		
			}
			else
				return vFontList;
		}
		catch(Exception e)
		{
			return vFontList;
    	}

		return vFontList;
	}

    /**
     * With bFromSysDef, the user is asked only when a printer configuration and a global profile
     * exist and the global driver name or date is missing or differs from the values passed in;
     * without it, the user is always asked. The answer decides whether the ".aps" file is copied.
     */
    public void updateCustomeDrvVer(String drvVersion, String DrvLang, String sDriverFileName, boolean bFromSysDef) 
    {
        boolean bUpload = false;
        boolean successUL = false;
        String apsLocation = new String();
        // The global profile matched by profile name in fillParameters.
        SessionInfo globsInfo = sGlobalInfo;
        if (bFromSysDef) 
        {
            if (applet.pPrinterCfg != null) 
            {
                if (globsInfo != null) 
                {
                    String tempName = globsInfo.sCustomDrvName;
                    String tempVer = globsInfo.sCustomDrvDate;

                    apsLocation = applet.pPrinterCfg.getProperty("PrinterExe");
                    apsLocation = apsLocation.substring(1, apsLocation.length() - 14);
                    apsLocation = apsLocation + "\\" + DrvLang;

                    if ((tempName == null) || (tempVer == null)) 
                    {
                        bUpload = true;
                    }
                    else 
                    if(!tempVer.equalsIgnoreCase(drvVersion) || !tempName.equalsIgnoreCase(sDriverFileName))
                    {
                        bUpload = true;
                    }
                }
            }
        }
        else 
        {
            bUpload = true;
        }

        if (bUpload) 
        {
            try 
            {
                String mbMessage = "Do you want to install the custom printer driver on your computer?";
                JFrame frame = new JFrame();
                Dimension screenSize = frame.getToolkit().getScreenSize();
                frame.setBounds(screenSize.width/2, screenSize.height/2, 20, 20);
                frame.addNotify();

                boolean bRet = applet.questionMsgProcessing(mbMessage);
                frame.dispose();
                                    
                if (bRet) 
                {
					// The copy source is the code base's "aps/" folder plus the file name after
					// the last backslash, and the target is the full sDriverFileName.
					int iInd = sDriverFileName.lastIndexOf("\\");
					String sDFN = sDriverFileName.substring(iInd+1);
                    URL apsUrl = new URL(applet.getCodeBase(), "aps/" + sDFN);
                    successUL = FileUpload.CopyFile(apsUrl,sDriverFileName);
                }
				else 
                {
                    // A declined prompt still counts as success, so under bFromSysDef the global
                    // driver date is recorded either way.
                    successUL = true;
                    bUpload = false;
                }
            } 
            catch (MalformedURLException mue)
            {
                System.out.println("Error: No codebase URL ");
            }
        }
        
        // When the driver came from the global profile and the copy succeeded or was declined, the
        // session takes the global driver date, so the next comparison finds them equal.
        if (successUL && bFromSysDef)
            sessInfo.sCustomDrvDate = globsInfo.sCustomDrvDate;

    }
}
