/*
 * Shows a window listing each printer session from the session data as a row of local PC printer
 * name and profile name, and lets the user change a row's printer, print a test page, set a
 * station ID and save. The constructor builds the controls, places them, fills the rows and then
 * loads driver lists. hmRealIDs links each list row back to its session index, so every action on
 * the selected row reaches the right SessionInfo. Save and Send or Cancel hands control back to
 * the applet, and closeFrame restores the state of whichever panel opened the window.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BJButton;
import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.LocalPrintersInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The frame handles its own button presses and the list's click events.
 */
public class jtnConfShortPrintersTable
    extends JFrame
    implements ActionListener, BMultiColumnListListenerJ
{
    protected JTNLoginEmFull applet;
    /**
     * Two columns: the printer name, taken as the text before the first comma of sPCPrinter, and
     * the profile name.
     */
    protected BMultiColumnListJ lcPrinters;
    protected String saTitles[];
    protected int iaWidths[];
    /**
     * btSaveAndSend and btStationID are enabled only while every row shows a printer name.
     */
    protected BJButton btCancel, btSaveAndSend,
      btChange, btTestPage, btStationID;
    private BGroupBoxPanel panUnderline;
    /**
     * One popup is reused for every right click; its items are rebuilt each time.
     */
    private JPopupMenu rightClickMenu = new JPopupMenu("Right");
    private JMenuItem mAdvanced;
    /**
     * Working copy of the sessions; runWizard can swap it for the wizard's copy.
     */
    protected JTNSessData SessData;
    /**
     * True when opened from the sessions panel; this changes what Cancel and closeFrame do.
     */
    private boolean bFromSessions;
    /**
     * Set only on the Save and Send path, before closeFrame, so closeFrame knows not to re-enable
     * the sessions panel.
     */
    private boolean bClosedFromOK;
    private Container contentPane;
    /**
     * Maps an Integer list row to an Integer index in SessData.vData, because only printer
     * sessions are listed. Example: sessions 0 (display), 1 (printer) and 2 (printer) give rows
     * 0→1 and 1→2.
     */
    private HashMap hmRealIDs;
    /**
     * Set when a printer is chosen with OK; Save and Send writes profiles only when it is true.
     */
    private boolean bPrinterWasChanged;

    /**
     * The order of calls matters: initComponents creates the list and buttons, which
     * layoutControls sizes and which fillControls may disable.
     */
    public jtnConfShortPrintersTable(JTNLoginEmFull applet,
      JTNSessData SessData, boolean bFromSessions)
    {
        super();
        this.applet = applet;
        this.SessData = SessData;
        this.bFromSessions = bFromSessions;

        contentPane = getContentPane();
        hmRealIDs = new HashMap();
        bClosedFromOK = false;


        bPrinterWasChanged = false;

        // insert components to panel,
        // set up helping features, borders, etc.
        initComponents();
        // placing the components on the panel
        layoutControls();
        // adding listeners
        addListeners();

        fillControls();
        String sKbd = null;
        // Fix driver list
        for(int iRc = 0; iRc < SessData.vData.size(); iRc++)
        {
            SessionInfo sessInfo = SessData.getSessInfo(iRc);
            if(sessInfo.isPrinterSession())
            {
                int iSys = applet.SystemData.findSistemInFile(sessInfo.sSysIndex);
                // Extracting host code page for the session
                if(iSys != -1)
                {
                    SystemInfo sysInfo = applet.SystemData.getSystemInfo(iSys);
                    // set host code page
                    String sCodepage = applet.GetHostCodePage(sysInfo, applet.SystemData);
                    // set corresponding keyboard language
                    sKbd = SessionInfo.getKBD(sCodepage);
                    if(sKbd != null)
                    {
                        // Reading print drivers for the first known language
                        applet.getLocalDriversList(sKbd);
                        break;
                    }
                }
            }
        }

        // Custom drivers are loaded whether or not the loop found a language.
        applet.getCustomDrivers();

        setBackground(Color.white);
        setResizable(false);
        lcPrinters.updateUI();
        System.out.println("end of jtnConfShortPrintersTable constructor");
    }

    protected void fillControls()
    {
    	// Turns false if any printer session has an empty sPCPrinter.
    	boolean bAllPrinters = true;
        for(int iRc = 0; iRc < SessData.vData.size(); iRc++)
        {
            SessionInfo sessInfo = SessData.getSessInfo(iRc);
            if(sessInfo.isPrinterSession())
            {
              String[] saItems = new String[2];
              // A comma at index 0, or no comma at all, shows an empty name. Example:
              // "P1,drv,LPT1" shows "P1".
              int iDel = sessInfo.sPCPrinter.indexOf(",");
              if(iDel > 0)
              {
                saItems[0] = sessInfo.sPCPrinter.substring(0, iDel);
              }
              else saItems[0] = "";
              saItems[1] = sessInfo.sProfileHebName;
			  if(sessInfo.sPCPrinter.equals("")) bAllPrinters = false;
              lcPrinters.addItem(saItems);
              // After addItem the new row's index is the row count minus one.
              int iInd = lcPrinters.getNumberOfRows();
              hmRealIDs.put(new Integer(iInd-1), new Integer(iRc)); // list row -> sessions table index
            }
        }
        // Selecting the first row gives getSelectedRow a valid row for Change and Test Page.
        if (lcPrinters.getNumberOfRows()>0)
        {
          lcPrinters.setSelectedRow(0);
        }
        // Save and Send and Station ID stay disabled until every session has a printer.
        if(bAllPrinters == false)
        {
          btSaveAndSend.setEnabled(false);
          btSaveAndSend.setBackground(Color.gray);
          btStationID.setEnabled(false);
          btStationID.setBackground(Color.gray);
        }
    }

    /**
     * Reads the displayed names in column 0, not the session data. Returns true for an empty list.
     */
    protected boolean checkAllLocalPrintersExist()
    {
    	boolean bRet = true;
    	for (int iRc = 0; iRc < lcPrinters.getNumberOfRows(); iRc++)
    	{
    		String sPCPrinter = lcPrinters.getCellText(iRc, 0);
    		if(sPCPrinter.equals(""))
    		{
    			bRet = false;
    			break;
    		}
    	}
    	return bRet;
    }

    /**
     * Two columns of 225 pixels each add up to the 450-pixel list width used in layoutControls.
     */
    protected void initListHeaders()
    {
        int iFieldIndex;
        saTitles = new String[2];
        iaWidths = new int[2];

        iFieldIndex = 0;
        saTitles[iFieldIndex++] = applet.jtnlocale.STR_PRINTER_NAME;
        saTitles[iFieldIndex++] = applet.jtnlocale.STR_PRINTER_TYPE;

        iFieldIndex = 0;
        iaWidths[iFieldIndex++] = 225;
        iaWidths[iFieldIndex++] = 225;

        lcPrinters.setHeader(saTitles, iaWidths);
    }

    protected void initComponents()
    {
        contentPane.setBackground(Color.white);

        lcPrinters = new BMultiColumnListJ(this, false);
        // The horizontal scrollbar is removed, so the columns must fit the list width.
        lcPrinters.remove(lcPrinters.sbHoriz);
        lcPrinters.setGrid(true);
        lcPrinters.setEnabled(true);
        lcPrinters.addBMultiColumnListListener(this);
        contentPane.add(lcPrinters);

        btChange = new BJButton(applet.jtnlocale.BTN_CHANGEPRINTER);
        btTestPage = new BJButton(applet.jtnlocale.BTN_TESTPAGE);
        btCancel = new BJButton(applet.jtnlocale.BTN_CANCEL);
        btSaveAndSend = new BJButton(applet.jtnlocale.BTN_SAVEANDSEND);
        btStationID = new BJButton(applet.jtnlocale.BTN_SET_TISID);

        btChange.setBackground(GuiDefines.clrBtn);
        btTestPage.setBackground(GuiDefines.clrBtn);
        btCancel.setBackground(GuiDefines.clrBtn);
        btSaveAndSend.setBackground(GuiDefines.clrBtn);
        btStationID.setBackground(GuiDefines.clrBtn);

        btChange.setForeground(Color.white);
        btTestPage.setForeground(Color.white);
        btCancel.setForeground(Color.white);
        btSaveAndSend.setForeground(Color.white);
        btStationID.setForeground(Color.white);


        initListHeaders();

        // On runtimes where bJavaVer1_5 is false, each button and the list's font metrics use
        // font1_4.
        if (!applet.bJavaVer1_5)
        {
           btChange.setFont(applet.font1_4);
           btTestPage.setFont(applet.font1_4);
           btSaveAndSend.setFont(applet.font1_4);
           btStationID.setFont(applet.font1_4);
           btCancel.setFont(applet.font1_4);
           lcPrinters.fnm
            = Toolkit.getDefaultToolkit().getFontMetrics(applet.font1_4);
        }

        contentPane.add(btChange);
        contentPane.add(btTestPage);

        // btStationID is always created and given a listener, but it is shown only when
        // isStationID is true.
        if (applet.isStationID())
        {
            contentPane.add(btStationID);
        }

        contentPane.add(btSaveAndSend);
        contentPane.add(btCancel);

        panUnderline = new BGroupBoxPanel("");
        panUnderline.setLayout(null);
        contentPane.add(panUnderline);
        contentPane.add(rightClickMenu);
    }

    public void layoutControls()
    {
        int iLeftOffset = 14, iTopOffset = 20;
        int iWidth = 450, iListHeight = 150;

        addNotify();
        // A null layout means every control is placed by the setBounds calls below.
        contentPane.setLayout(null);


        setTitle(applet.jtnlocale.STR_PRINTER_TABLE_TITLE);
        lcPrinters.setBounds(iLeftOffset, iTopOffset, iWidth, iListHeight);
        iTopOffset += iListHeight + 14;

        // Three 140-pixel buttons are right-aligned to the list, each 155 pixels left of the one
        // before. Example: the list's right edge is 464, so Change is at 324, Station ID at 169
        // and Test Page at 14.
        if (applet.isStationID())  //1st row
        {
            int iAddition = 60;
            iLeftOffset = lcPrinters.getLocation().x + lcPrinters.getSize().width - 80 - iAddition;
            btChange.setBounds(iLeftOffset, iTopOffset, 80 + iAddition, 24);

            iLeftOffset -= 80 + iAddition + 10 + 5;
            btStationID.setBounds(iLeftOffset, iTopOffset, 80 + iAddition, 24);

            iLeftOffset -= 80 + iAddition + 10 + 5;
            btTestPage.setBounds(iLeftOffset, iTopOffset, 80 + iAddition, 24);
        }
        else //1st row
        {
          // Change is 100 wide at x 364 and ends at the list's edge (464); Test Page is 160 wide
          // at x 194.
          iLeftOffset = lcPrinters.getLocation().x + lcPrinters.getSize().width - 80 - 20;
          btChange.setBounds(iLeftOffset, iTopOffset, 100, 24);

          iLeftOffset -= 170;
          btTestPage.setBounds(iLeftOffset, iTopOffset, 160, 24);
        }

        // The 2-pixel underline separates the row buttons from Save and Send and Cancel.
        iTopOffset += 38;
        panUnderline.setBounds(lcPrinters.getLocation().x, iTopOffset,
                            lcPrinters.getSize().width, 2);
        iTopOffset += panUnderline.getSize().height + 14;

        // The bottom pair sits around the middle: (14+450)/2+10 = 242 for Cancel, and 152 for Save
        // and Send.
        iLeftOffset = (lcPrinters.getLocation().x + lcPrinters.getSize().width)/2 + 10;
        btCancel.setBounds(iLeftOffset, iTopOffset, 80, 24);
        iLeftOffset -= 90;
        btSaveAndSend.setBounds(iLeftOffset, iTopOffset, 80, 24);
        iTopOffset += 62;

        //Setting frame size
        setBounds(0, 0, lcPrinters.getSize().width + 28, iTopOffset);
    }


    public void addListeners()
    {
        btChange.addActionListener(this);
        btCancel.addActionListener(this);
        btTestPage.addActionListener(this);
        btStationID.addActionListener(this);
        btSaveAndSend.addActionListener(this);
        // Closing with the window's close button goes through closeFrame, like Cancel but without
        // the status line.
        addWindowListener(new InnerWindowAdapter(this));
    }

    private void setPrinter()
    {
        int sSessRealInd;
        // The Windows printer list is loaded only on first use, when vJadPrs is empty.
        if(applet.vJadPrs.size() == 0)
        {
        	applet.getWinPrtList();
        }

        int iSelInd = lcPrinters.getSelectedRow();
        String sPCPrinter = lcPrinters.getCellText(iSelInd, 0);
        DlgChoosePrinter dlg = new DlgChoosePrinter(this, sPCPrinter, applet.vJadPrs);
        if (dlg.iClosingButton == 8) // closed with OK
        {
          bPrinterWasChanged = true;
          String sPrinter = dlg.getPrinter();
          String sProfileHebName = lcPrinters.getCellText(iSelInd, 1);
          String[] saItems = new String[2];
          saItems[0] = sPrinter;
          saItems[1] = sProfileHebName;
          // The row shows the new printer name and keeps its profile name.
          lcPrinters.changeItem(saItems, iSelInd);

       	  sSessRealInd = ((Integer)hmRealIDs.get(new Integer(iSelInd))).intValue();
          SessionInfo sessInfo = SessData.getSessInfo(sSessRealInd);
          // Stores "name,driver,port", the comma form fillControls parses. If no entry matches
          // case-insensitively, the session keeps its previous sPCPrinter while the row shows the
          // new name.
          for (int i=0;i<applet.vJadPrs.size();i++)
          {
            LocalPrintersInfo locPrintersInfo = (LocalPrintersInfo) applet.vJadPrs.elementAt(i);
            if (sPrinter.equalsIgnoreCase(locPrintersInfo.sPrinterName))
            {
              sessInfo.sPCPrinter = locPrintersInfo.sPrinterName + "," + locPrintersInfo.sDriverName + "," + locPrintersInfo.sPortName;
              break;
            }
          }

       	  SessData.setSessInfo(sessInfo, sSessRealInd); // program environment - sessions not necessarily in file !!

          // Rechecks Save and Send and Station ID against the names now displayed.
          setbtSaveAndSendEnabled();
        }
    }

    public void setbtSaveAndSendEnabled()
    {
      if(checkAllLocalPrintersExist() == true)
      {
        btSaveAndSend.setEnabled(true);
        btSaveAndSend.setBackground(GuiDefines.clrBtn);
        btStationID.setEnabled(true);
        btStationID.setBackground(GuiDefines.clrBtn);
      }
      else
      {
        btSaveAndSend.setEnabled(false);
        btSaveAndSend.setBackground(Color.gray);
        btStationID.setEnabled(false);
        btStationID.setBackground(Color.gray);
      }
    }

    /**
     * Despite the name, true enables the list, Cancel and Change and restores the other buttons
     * from the current rows; false disables all six controls.
     */
    public void setPanelDisabled(boolean bVal)
    {
          lcPrinters.setEnabled(bVal);
          btCancel.setEnabled(bVal);
          btChange.setEnabled(bVal);
          if(bVal == true)
          {
          	setbtSaveAndSendEnabled();
          	setTestPageButtonEnabled();
          }
          else
          {
            btSaveAndSend.setEnabled(bVal);
            btStationID.setEnabled(bVal);
            btTestPage.setEnabled(bVal);
          }
    }

    /**
     * Depends on the selected row's displayed name; an empty name grays out Test Page.
     */
    protected void setTestPageButtonEnabled()
    {
        int iSelInd = lcPrinters.getSelectedRow();
        String sPrinterName = lcPrinters.getCellText(iSelInd, 0);
        if(sPrinterName.equals(""))
        {
        	btTestPage.setEnabled(false);
        	btTestPage.setBackground(Color.gray);
        }
        else
        {
        	btTestPage.setEnabled(true);
        	btTestPage.setBackground(GuiDefines.clrBtn);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btChange)
        {
            setPrinter();
        }
        else if (e.getSource() == btCancel)
        {
          // A Cancel outside the sessions panel reports the init error on the status line, and
          // also in sProcessStatus when station ID is in use.
          if(bFromSessions == false)
          {
            if (applet.bUseStationID)
            {
              applet.sProcessStatus = applet.getTISIDString(true) +
                             "*ERROR=" + applet.jtnlocale.MSG_ERROR_INIT;
            }

            applet.setWithoutLoginPanelStatusLine(applet.jtnlocale.MSG_ERROR_INIT);
          }

          closeFrame();
        }
        else if (e.getSource() == btSaveAndSend)
        {
           // Disabling the button blocks repeated presses while saving runs.
           setCursor(new Cursor(Cursor.WAIT_CURSOR));

           btSaveAndSend.setEnabled(false);

           boolean bRet = true;
           // Profiles are written only when a printer was changed here; otherwise the applet runs
           // with the current printers.
           if(bPrinterWasChanged == true)
           {
		        bRet = savePCPrinterParameters();

		        if(bRet == false)
		        {
		          JOptionPane.showMessageDialog(this, applet.jtnlocale.MSG_ERROR_SAVING, "Error",
		                                        JOptionPane.ERROR_MESSAGE);
		        }
		        else
		        {
		          bClosedFromOK = true;
		          // After a successful save the applet's session data takes this frame's working
		          // copy.
		          applet.SessData.clone(SessData);

		          // Outside the sessions panel and before the applet is loaded, the session list
		          // is filled and every session may start when sRunDef is YES.
		          if(bFromSessions == false && applet.bLoaded == false)
		          {
		            bRet = applet.fillSessList(false);
		            if(bRet == true &&
		              applet.sRunDef.equalsIgnoreCase("YES"))
		            {
		              applet.pressStartAllMenu();
		            }
		          }
		          else
		          {
		            applet.setLocalPrintersAndRun();
		          }
		        }
           }
           else
           {
           	bClosedFromOK = true;
        	applet.setLocalPrintersAndRun();
           }

           setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           // The frame closes on every path, including after a save-error dialog.
           closeFrame();
        }
        else if (e.getSource() == btTestPage)
        {
           String sPrinterName;
           setCursor(new Cursor(Cursor.WAIT_CURSOR));
           btTestPage.setEnabled(false);
           int sSessRealInd;
           int iSelInd = lcPrinters.getSelectedRow();
           sSessRealInd = ((Integer)hmRealIDs.get(new Integer(iSelInd))).intValue();
           sPrinterName = lcPrinters.getCellText(iSelInd, 0);
           SessData.getSessInfo(sSessRealInd);

           // The test page goes to the displayed name, that is, the text before the first comma of
           // sPCPrinter.
           boolean bRet = applet.windowsNative.PrintTestPage(sPrinterName);
           System.out.println("PrintTestPage "+bRet+" boolean");
           // Test Page is re-enabled once the call returns, whether or not it succeeded.
           btTestPage.setEnabled(true);
           setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

           if(bRet == true)
           {
              JOptionPane.showMessageDialog(this, applet.jtnlocale.MSG_TEST_PAGE_SUCCESS,
                                              "Message", JOptionPane.INFORMATION_MESSAGE);
           }
           else
           {
             JOptionPane.showMessageDialog(this, applet.jtnlocale.MSG_ERROR_TEST_PAGE,
                                             "Error", JOptionPane.ERROR_MESSAGE);
           }
        }
        else if (e.getSource() == btStationID)
        {
            setStationIDButton();
        }
    }

    private void setStationIDButton()
    {
      // Every control stays disabled while the agent number is shown; setPanelDisabled(true)
      // re-enables them.
      setPanelDisabled(false);
      applet.showAgentNumber(3);
    }

    /**
     * With bAll, each printer session goes to setSessionsToDLL and only the last result is
     * returned. Otherwise only the selected row's session is sent. Returns false when no printer
     * session is sent.
     */
    protected boolean saveParameters(boolean bAll)
    {
        boolean bRet = false;
        if(bAll == true)
        {
          for(int iRc = 0; iRc < SessData.vData.size(); iRc++)
          {
            SessionInfo sessInfo = SessData.getSessInfo(iRc);
            if(sessInfo.isPrinterSession())
            {
              bRet = SessData.setSessionsToDLL(sessInfo);
            }
          }
        }
        else
        {
          int iRc = lcPrinters.getSelectedRow();

       	  int sSessRealInd = ((Integer)hmRealIDs.get(new Integer(iRc))).intValue();
          SessionInfo sessInfo = SessData.getSessInfo(sSessRealInd);
          if(sessInfo.isPrinterSession())
          {
          	bRet = SessData.setSessionsToDLL(sessInfo);
          }
        }

        return(bRet);
    }

    /**
     * Writes PCPrinter into each printer session's profile. It returns false when any write
     * fails, and false when there are no printer sessions.
     */
    protected boolean savePCPrinterParameters()
    {
        boolean bRet = false;
        boolean bFailed = false;
        for(int iRc = 0; iRc < SessData.vData.size(); iRc++)
        {
          SessionInfo sessInfo = SessData.getSessInfo(iRc);
          if(sessInfo.isPrinterSession())
          {
        	  bRet = SessData.setParameterToProfile(sessInfo.sProfileName, "PCPrinter", sessInfo.sPCPrinter);
        	  if(!bRet)
        	    bFailed = true;
          }
        }

        // bRet holds only the last write, so bFailed keeps earlier failures. Example: writes true,
        // false, true give bRet true and bFailed true, which returns false.
        return(bRet && !bFailed);
    }

    /**
     * Brings the opener's window to the front. On the no-login path it re-enables the agent
     * controls, and OK only when the agent number is not blank.
     */
    protected void closeFrame()
    {
        Window wnd = null;
        if(applet.pnlSession != null)
        {
          wnd = Useful.getParentWindow(applet.pnlSession);
        }
        else if(applet.pnlWithoutLogin != null)
        {
          wnd = Useful.getParentWindow(applet.pnlWithoutLogin);
          applet.confShortAgent.btCancel.setEnabled(true);
          applet.confShortAgent.btCancel.setBackground(GuiDefines.clrBtn);
          applet.confShortAgent.tfAgentNumber.setEnabled(true);
          String sAgentNumber = applet.confShortAgent.tfAgentNumber.getText();
          if(!sAgentNumber.trim().equals(""))
          {
            applet.confShortAgent.btOK.setEnabled(true);
          }
        }

        if(wnd != null)
        {
          wnd.toFront();
        }

        dispose();

        // The sessions panel is re-enabled only when it opened this frame and the frame was not
        // closed through Save and Send.
        if(bFromSessions == true && bClosedFromOK == false)
        {
          applet.setPnlSessDisabled(true);
          applet.pnlSession.updateUI();
        }
    }

    /**
     * Acts on the window from the event, casting it to this class before calling closeFrame.
     */
    static class InnerWindowAdapter extends WindowAdapter
    {
        final jtnConfShortPrintersTable owner;

        InnerWindowAdapter(jtnConfShortPrintersTable table)
        {
            owner = table;
        }

        public void windowClosing(WindowEvent e)
        {
            jtnConfShortPrintersTable printerTable;
            printerTable = (jtnConfShortPrintersTable) e.getWindow();
            printerTable.closeFrame();
        }
    }

    /**
     * Action for the popup's Advanced item, which opens the printer wizard.
     */
    class MenuOnAdvanced implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            runWizard();
        }
    }

    protected void runWizard()
    {
      JFrame parent = this;
      // The wizard works on a clone of this frame's SessData, which replaces the working copy
      // only when the wizard is closed with OK.
      JTNSessData wizSessData = new JTNSessData(applet); // clone SessData
      wizSessData.clone(SessData);
      int iSelInd = lcPrinters.getSelectedRow();
      // The selected row is turned into the session index the wizard edits.
      int sSessRealInd = ((Integer)hmRealIDs.get(new Integer(iSelInd))).intValue();

      WizPrinterParametersPage dlgWiz = new WizPrinterParametersPage(
                       parent, applet, wizSessData, sSessRealInd, "Advanced printer properties");
       if(dlgWiz.iClosingButton == 8) // closed with OK
       {
          // The wizard's copy becomes the working copy even if the save below fails; only a
          // successful save copies it into the applet.
          SessData = wizSessData;
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          boolean bRet = saveParameters(false);
          if(bRet == false)
          {
            JOptionPane.showMessageDialog(this, applet.jtnlocale.MSG_ERROR_SAVING, "Error",
                                          JOptionPane.ERROR_MESSAGE);
          }
          else
          {
             applet.SessData.clone(SessData);
          }
       }

       // The cursor is reset whether or not the wizard was closed with OK.
       setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

   public void singleClick(BMultiColumnListJ list)
   {
      // Test Page is enabled or disabled for the newly clicked row.
      setTestPageButtonEnabled();
   }

   public void doubleClick(BMultiColumnListJ list)
   {
      // A double click acts like the Change button on the selected row.
      setPrinter();
   }

   public void enterClick(BMultiColumnListJ list)
   {
   }

   public void rowSelected(BMultiColumnListJ list)
   {
   }

   public void rightClick(BMultiColumnListJ list, int x, int y)
   {
      // A fresh menu item and listener are made on each right click, after the old items are
      // removed.
      mAdvanced = new JMenuItem(applet.jtnlocale.MENU_ADVANCED);
      mAdvanced.addActionListener(new MenuOnAdvanced());

      rightClickMenu.removeAll();
      rightClickMenu.add(mAdvanced);

      try
      {
         // The popup appears at the click position relative to the list; any exception is printed
         // and the menu is not shown.
         rightClickMenu.show(lcPrinters, x, y);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
}
