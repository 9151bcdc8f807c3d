package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.FrameSCS.FrameSCS;
import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutilshort.FileUpload;
import com.fenrelia.utils.Useful;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public
class JTNLoginEmFull
    extends JApplet
    implements ActionListener, FocusListener, TextListener, ComponentListener,
        BMultiColumnListListenerJ
    {
    protected AppletInitThread        appletInitThread;
    public boolean                    bUseStationID         = false;

    private   int                     iSessionsCount        = 0;
    private   int                     iSessionsFinished     = 0;
    public boolean                    bNeedPrinterClose                          ;
    public boolean                    bDebugMode            = false;

    protected BMultiColumnListJ       lcPrinterSessions;
    public String                     sStationID            = null;

                                               // EM without login
    JTNWithoutLogin                   pnlWithoutLogin       = null;
    jtnConfShortAgent                 confShortAgent ;  // the Config Agent Window
    SessionInfo                       sessInfo;

    public WindowsNative              windowsNative         = null;
  // popup menu stuff
    private JPopupMenu                rightClickMenu        = new JPopupMenu("Right");

    private JMenuItem                 mStart;
    private JMenuItem                 mStop ;
    private JMenuItem                 mProperties;
    private JMenuItem                 mToFront;
    private JMenuItem                 mViewMessage;
  // popup menu stuff

      // keeps the FrameSCS windows of the printer sessions, keyed by session index
    public Hashtable                  htPrinterSessions     = new Hashtable();
    jtnConfShortPrintersTable         confShortPrintersTable ;  // the Printer Config Agent Table

    protected boolean                 bFirstJPCInstall      = true;

    protected boolean                 bAlive;

    public boolean                    bStopApplet           = false;

    private JTNKeepAliveThread        jtnKeepAliveThread;

        // this keeps message box variable to kill from another thread
    public MsgBoxThread               msgboxThread;

                               // the status line at the bottom of window
    JLabel                      lblStatus;

    // instance of the class, which keeps session data
    JTNSessData                 SessData;
    public int                  nHttpPort             = 0;
    public String               sUserID               = "";

    public boolean              bRTL                  = false;

    public String               sProcessStatus = "$$$$$$$$$$";

                                private HLLAPIThread    hllThread = null;

    class MenuOnStart implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                startSessionFromList();
            }
        }                                                          // end of MenuOnStart

    class MenuOnStop implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                int iSelInd = lcPrinterSessions.getSelectedRow();
                iSessionsCount = 1 ;
                iSessionsFinished = 0 ;
                setStatusLine(JTNLocales.MSG_CLOSING_SESSION);
                setNeedPrinterCloseFlag(false);
                setPnlSessDisabled(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                setStopState(iSelInd);
            }
        }                                                          // end of MenuOnStop

    class MenuOnToFron implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                bringToFront();
            }
        }                                                          // end of MenuOnToFron

    class MenuOnDspProperties implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                runSessPropDialog(true);
            }
        }                                                          // end of MenuOnDspProperties

    class MenuOnProperties implements ActionListener
        {
            public void actionPerformed(ActionEvent evt)
            {
                runSessPropDialog(false);
            }
        }                                                          // end of MenuOnProperties

  // Printer tables stuff


          // Get  Session Parameters if they was changed
          // in Printer Table Dialog

    private void showPrintersTableFromSession()
        {
      // if needed, stop all local printers
            setPnlSessDisabled(false);
            if (questionMsgProcessing(JTNLocales.MSG_STOP_ALL_SESSIONS)) {
                stopAllSessions();

                for (int iRc = 0; iRc < SessData.vData.size(); iRc++) {
                    SessionInfo sessInfo = SessData.getSessInfo(iRc);

                    if (sessInfo.isPrinterSession()) {
                        sessInfo = getChangedParams(sessInfo);
                        SessData.setSessInfo(sessInfo,iRc);
                    } // if
                } // for

                showPrintersTable(true);
            } else {
                 setPnlSessDisabled(true);
            } // else
        }          // end of showPrintersTableFromSession


      // stops the printer sessions which are shown as Available but whose
      // profile is no longer listed in the ActivePrinters string

    protected synchronized void closePrinterSessionIfNeed(String sActivePrinters)
        {
            ArrayList    alActiveSessIDs = new ArrayList();
            ArrayList    alClosedSessIDs = new ArrayList();
            if (sActivePrinters == null || sActivePrinters.equals(""))
                return;

            if (bNeedPrinterClose) {
                StringTokenizer stTmp = new StringTokenizer(sActivePrinters, ";");
                int             nTokensNumber = stTmp.countTokens();
                String          sTmp = "";

                for (int i = 0; i < nTokensNumber; i++) {
                    sTmp = stTmp.nextToken().trim();

                    for (int j = 0; j < SessData.getNumSessions(); j++) {
                        SessionInfo sessInfo = SessData.getSessInfo(j);

                  // sometimes we have a session in SessInfo, but there is no such
                  // window!
                        if (sessInfo.isPrinterSession() && sessInfo.sProfileName.equalsIgnoreCase(sTmp)) {
                            alActiveSessIDs.add(new Integer(j));

                            FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(new Integer(j));

                    // the Printer Client is being launched for this session,
                    // so decrease the launching counter
                            if (frameSCS != null && frameSCS.iPrinterClientLaunching > 0) {
                                System.out.println("frameSCS.iPrinterClientLaunching = "+frameSCS.iPrinterClientLaunching);
                                frameSCS.iPrinterClientLaunching--;
                            } // if printer client now is launching

                      break;
                        } // if
                    } // for
                } // for

        // Compare alActiveSessIDs with the sessions and find the Available
        // printer sessions not passed in ActivePrinters.
        // These sessions were closed!
                for (int iRc = 0; iRc < SessData.getNumSessions(); iRc++) {
                    SessionInfo sessInfo = SessData.getSessInfo(iRc);

                    if (sessInfo.isPrinterSession()) {
                        String sStatusLineHost = lcPrinterSessions.getCellText(iRc,JTNLocales.CONST_MESSAGES_IND);

                        if (sStatusLineHost.equalsIgnoreCase("Available")) {
                            int iInd = alActiveSessIDs.indexOf(new Integer(iRc));

                            if (iInd == -1) {
                                alClosedSessIDs.add(new Integer(iRc));
                            } // if
                        } // if
                    } // if SessInfo.isPrinterSession
                } // for

                for (int iRc = 0; iRc < alClosedSessIDs.size(); iRc++) {
                    int iInd = ((Integer)alClosedSessIDs.get(iRc)).intValue();

                    if (iInd > -1) {
                        FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(new Integer(iInd));

                        if (frameSCS != null) {
                            System.out.println("sActivePrinters = "+sActivePrinters);
                            System.out.println("frameSCS.iPrinterClientLaunching = "+frameSCS.iPrinterClientLaunching);

                            if(frameSCS.iPrinterClientLaunching == 0) {
                                System.out.println("================closePrinterSessionIfNeed() frameSCS.setStopState() "+frameSCS.Session.sSessName);
                                frameSCS.setStopState();
                            } // if
                        } // if
                    } // if
                } // for
            } // if bNeedPrinterClose
        }

          // counts the printer sessions and saves the parameters
          // in a separate thread

    protected void setLocalPrintersAndRun()
        {
            iSessionsCount      = 0 ;
            iSessionsFinished   = 0 ;

            for (int iRow = 0; iRow < lcPrinterSessions.getNumberOfRows(); iRow++) {
                SessionInfo siTmp = SessData.getSessInfo(iRow);

                if (siTmp.isPrinterSession()) {
                    iSessionsCount++;
                } // if
            } // for

            System.out.println("setLocalPrintersAndRun    iSessionsCount = "+iSessionsCount);
            setStatusLine(JTNLocales.MSG_STARTING_SESSIONS);

            if (iSessionsCount > 0)
            {
                setNeedPrinterCloseFlag(false);
                setPnlSessDisabled(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            SaveParametersThread saveParametersThread = new SaveParametersThread(this);
            saveParametersThread.start();
        }                                                          // end of setLocalPrintersAndRun

    protected void setLocalPrinters()
        {
            for (int i = 0; i < SessData.getNumSessions(); i++) {

                // get current session
                SessionInfo sessInfo = SessData.getSessInfo(i);

                if (sessInfo.isPrinterSession())          // Local Printer
                {
                    setStartState(i);
                }
            }
        }

          // bFromSessions = false: from main interface, the station ID may be used as device name
          // bFromSessions = true:  from the session dialog
    protected void showPrintersTable(boolean bFromSessions)
        {
            if (bUseStationID && !bFromSessions) {
                SessData.setDeviceName(sStationID);
            } // if

            JTNSessData sData = new JTNSessData(this);
            sData.clone(SessData);

            confShortPrintersTable = new jtnConfShortPrintersTable(this,sData,bFromSessions);

            Useful.centerWindow(confShortPrintersTable,null);
            confShortPrintersTable.show();
        }                                                          // end of showPrintersTable

          //============================================
          // ComponentListener stuff

    public void componentHidden(ComponentEvent e) {
        System.out.println("+++++++++++++++++++++++ componentHidden = ");

        Enumeration  enSess = htPrinterSessions.keys();
        while (enSess.hasMoreElements()) {
            Integer iSessInd = (Integer)(enSess.nextElement());
            FrameSCS frameSCS = (FrameSCS)htPrinterSessions.get(iSessInd);

            frameSCS.closeWin();   // close if window is open
        } // while
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }


          //============================================

    public String getJavaVersion()
        {
            String javaVersion = System.getProperty("java.version");

            return javaVersion;
        }                                                          // end of getJavaVersion

    public String getStationID()
        {
            return sProcessStatus;
        }                                                                // end of getStationID

          // printer sessions can always be run,
          // other sessions only if sUserID is not "unknown"
    public boolean runSessionWithUserID(int iSelInd)
        {
            boolean bRet = true;
            String  sType = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_TYPE);

      // ============== run session ==============
            if (!sType.equalsIgnoreCase("Printer") && sUserID.equals("unknown")) {
                bRet = false;
            }

            return bRet;
        }                                                          // end of runSessionWithUserID

    public boolean isPrinterType(int iSelInd)
        {
            boolean bRet  = false;
            String  sType = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_TYPE);

            if (sType.equalsIgnoreCase("Printer")) {
                bRet = true;
            } // if

            return bRet;
        }                                                          // end of isPrinterType

    public void viewDisplaySessMenu(int iSelInd,int x,int y)
        {
            mStop        = new JMenuItem(JTNLocales.SCS_MENU_STOP);
            mStart       = new JMenuItem(JTNLocales.SCS_MENU_START);
            mToFront     = new JMenuItem(JTNLocales.MENU_BRING_TO_FRONT);
            mProperties  = new JMenuItem(JTNLocales.MENU_PROPERTIES);
            mViewMessage = new JMenuItem(JTNLocales.MENU_VIEW_MSG);

            mStart.addActionListener(new MenuOnStart());
            mStop.addActionListener(new MenuOnStop());
            mToFront.addActionListener(new MenuOnToFron());
            mProperties.addActionListener(new MenuOnDspProperties());
            mViewMessage.addActionListener(new MenuOnViewMessage());

            rightClickMenu.removeAll();

            if (runSessionWithUserID(iSelInd))
            {
                rightClickMenu.add(mStop);
                rightClickMenu.add(mStart);
                rightClickMenu.add(mToFront);
            }

            rightClickMenu.add(mProperties);
            rightClickMenu.add(mViewMessage);

            String sStatusLineHost = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_MESSAGES_IND);

            if (sStatusLineHost.equalsIgnoreCase("Available")) {
                //  disable START
                mStart.setEnabled(false);
                mStop.setEnabled(true);
                mToFront.setEnabled(true);
            } else {
                //  disable STOP
                mStart.setEnabled(true);
                mStop.setEnabled(false);
                mToFront.setEnabled(false);
            }

            rightClickMenu.show(lcPrinterSessions, x, y);
        }          // end of viewDisplaySessMenu

    public void singleClick(BMultiColumnListJ list)
        {
        }                                                          // end of singleClick

    public void doubleClick(BMultiColumnListJ list)
        {
            int    iSelInd = lcPrinterSessions.getSelectedRow();
            String sType   = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_TYPE);
      // printer, status, deny onstart if not logged
            String sStatusLineHost = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_MESSAGES_IND);

            if (sType.equalsIgnoreCase("Display") || sType.equalsIgnoreCase("GUI")) {
                if (!sUserID.equals("unknown") && !sStatusLineHost.equalsIgnoreCase("Available")) {
                    startSessionFromList();
                }
            } else {
                String sLocalPrinter = lcPrinterSessions.getCellText(iSelInd,JTNLocales.CONST_PRINTER_IND);

                if (!sLocalPrinter.equals("NO PRINTER") && !sStatusLineHost.equalsIgnoreCase("Available"))
                {
                    startSessionFromList();
                }
            } // else
        }          // end of doubleClick

    public void enterClick(BMultiColumnListJ list)
        {
        }                                                          // end of enterClick

    public void rowSelected(BMultiColumnListJ list)
        {
        }                                                          // end of rowSelected

    public void rightClick(BMultiColumnListJ list, int x, int y)
        {
            int    iSelInd = lcPrinterSessions.getSelectedRow();
            String sType   = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_TYPE);

            if (sType.equalsIgnoreCase("Display") || sType.equalsIgnoreCase("GUI"))
            {
                viewDisplaySessMenu(iSelInd,x,y);
            } else {

                String sLocalPrinter = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_PRINTER_IND);
                String sHostPrinter  = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_DEVICE_IND);

                mStop        = new JMenuItem(JTNLocales.SCS_MENU_STOP);
                mStart       = new JMenuItem(JTNLocales.SCS_MENU_START);
                mProperties  = new JMenuItem(JTNLocales.MENU_PROPERTIES);
                mViewMessage = new JMenuItem(JTNLocales.MENU_VIEW_MSG);

                mStart.addActionListener(new MenuOnStart());
                mStop.addActionListener(new MenuOnStop());
                mProperties.addActionListener(new MenuOnProperties());
                mViewMessage.addActionListener(new MenuOnViewMessage());

                rightClickMenu.removeAll();

                rightClickMenu.add(mStop);
                rightClickMenu.add(mStart);
                rightClickMenu.add(mProperties);
                rightClickMenu.add(mViewMessage);

                String sStatusLineHost = lcPrinterSessions.getCellText(iSelInd, JTNLocales.CONST_MESSAGES_IND);

                if (sLocalPrinter.equals("NO PRINTER")) {
                  //  disable START and STOP
                    mStart.setEnabled(false);
                    mStop.setEnabled(false);
                } else if (sStatusLineHost.equalsIgnoreCase("Available")) {
                    //  disable START
                    mStart.setEnabled(false);
                    mStop.setEnabled(true);
                } else {
                  //  disable STOP
                    mStart.setEnabled(true);
                    mStop.setEnabled(false);
                }

                rightClickMenu.show(lcPrinterSessions, x, y);
            }
        }          // end of rightClick

    public void stop() {
        bStopApplet = true;
        System.out.println("```````````````````````windowsNative = "+windowsNative);
        if (windowsNative != null) {
            boolean bRet = windowsNative.SetInstanceMutex(false);
            System.out.println("windowsNative.SetInstanceMutex = "+bRet);

            bRet = windowsNative.MainExit();
            System.out.println("windowsNative.MainExit = "+bRet);
        } // if

        closeAllSessions();
    }            // end of stop

    public void closeAllThreadsAndWindows() {
        System.out.println("```````````````````````closeAllThreadsAndWindows````````````````````");
        System.out.println(Thread.currentThread().getName());
        if (confShortAgent != null && confShortAgent.isShowing()) {
            confShortAgent.closeFrame();
        }
        if (confShortPrintersTable != null && confShortPrintersTable.isShowing()) {
            confShortPrintersTable.closeFrame();
        }

        bAlive = false;

        System.out.println("```````````````````````jtnKeepAliveThread = "+jtnKeepAliveThread);
        if (jtnKeepAliveThread != null) {
            jtnKeepAliveThread.alive(true, false);
            jtnKeepAliveThread = null;

            System.out.println("```````````````````````stop jtnKeepAliveThread````````````````````");
        } // if

        System.out.println("```````````````````````msgboxThread = "+msgboxThread);
        if (msgboxThread != null) {
            msgboxThread.alive(true, false);
            msgboxThread = null;

            System.out.println("```````````````````````stop msgboxThread in destroy````````````````````");
        } // if

        if (hllThread != null) {
            hllThread.alive(true,false);
            hllThread = null;

            System.out.println("```````````````````````stop hllThread in destroy````````````````````");
        } // if

        if (appletInitThread != null) {
            appletInitThread.alive(true,false);
            appletInitThread = null;

            System.out.println("```````````````````````stop appletInitThread````````````````````");
        } // if
    }

    public void destroy() {
        System.out.println("```````````````````````destroy````````````````````");

        closeAllThreadsAndWindows();
    }

    // returns true if the install was run, false otherwise
    private boolean loadJPCinstallFile(boolean bQuestion)
    {
        boolean bSuccessUL = false;
        String  JPCinstallLocation = "";
        String  sStatusLine;

        try
        {
            if (bRTL)
                sStatusLine = JTNLocales.STR_TITLE_PRINTER_1+JTNLocales.MSG_DOWNLOADING_JPC;
            else
                sStatusLine = JTNLocales.MSG_DOWNLOADING_JPC+JTNLocales.STR_TITLE_PRINTER_1;

            if (pnlWithoutLogin == null) {
                lblStatus.setText(sStatusLine);
            }
            else {
                pnlWithoutLogin.setStatus(sStatusLine);
            }

                                       // Codebase path
            URL apsTmp = getCodeBase();
            URL apsUrl ;
            if (this.bDebugMode) 
            {
                apsUrl = new URL(super.getCodeBase(), "Plugins/JPC.EXE");
            }
            else 
            {
                apsUrl = new URL(apsTmp.getProtocol(),apsTmp.getHost(),nHttpPort,"/Plugins/JPC.EXE");
            }

            JPCinstallLocation =  System.getProperty("user.dir") + "\\" + "JPC.EXE";
            bSuccessUL = FileUpload.CopyFile(apsUrl, JPCinstallLocation);
        } catch (MalformedURLException mue) {
            System.out.println("Error: No codebase URL Plugins/JPC.EXE");
            if (bRTL)
                sStatusLine = JTNLocales.STR_TITLE_PRINTER_1+JTNLocales.MSG_ERROR_INSTALL_2;
            else
                sStatusLine = JTNLocales.MSG_ERROR_INSTALL_2+JTNLocales.STR_TITLE_PRINTER_1;

            if (pnlWithoutLogin == null) {
                lblStatus.setText(sStatusLine);
            }
            else {
                pnlWithoutLogin.setStatus(sStatusLine);
            }
        }

        if (bSuccessUL == true) {
            if (bRTL)
                sStatusLine = JTNLocales.STR_TITLE_PRINTER_1+JTNLocales.MSG_JPC_INSTALL_1;
            else
                sStatusLine = JTNLocales.MSG_JPC_INSTALL_1+JTNLocales.STR_TITLE_PRINTER_1;

            if (pnlWithoutLogin == null) {
                lblStatus.setText(sStatusLine);
            }
            else {
                pnlWithoutLogin.setStatus(sStatusLine);
            }
            try
            {
                boolean bRun = true;
                if (bQuestion && !bFirstJPCInstall)
                    bRun = questionMsgProcessing(JTNLocales.MSG_RUN_JPC_INSTALL+
                                                 JTNLocales.STR_TITLE_PRINTER_1);
                if (bRun == true) {
                    bSuccessUL = RunPrinterClientInstall(JPCinstallLocation);
                }
                else {
                    bSuccessUL = false;
                }
            }
            catch(Exception i)
            {
                if (pnlWithoutLogin == null) {
                    lblStatus.setText(JTNLocales.MSG_ERROR_INSTALL_2+
                                      JTNLocales.STR_TITLE_PRINTER_1);
                }
                else {
                    pnlWithoutLogin.setStatus(JTNLocales.MSG_ERROR_INSTALL_2+
                                              JTNLocales.STR_TITLE_PRINTER_1);
                }                
                i.printStackTrace();

            }
        }

        return bSuccessUL;

    }                       // end of loadJPCinstallFile




    } // JTNLoginEmFull
