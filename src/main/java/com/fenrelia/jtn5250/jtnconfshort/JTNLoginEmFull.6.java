package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.jtnconfigdata.CustomDriversInfo;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.LocalPrintersInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.INIFile;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.TextListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener, BMultiColumnListListenerJ
{
  public boolean bUseStationID = false;
  protected boolean bLoaded = false;

  protected String sDefaultPrinter = "";
  public String sJPCLocation = null;
  public String sStationID = null;

  public WindowsNative windowsNative = null;

  protected Vector vJadPrs = new Vector();
  public  Vector vServerDrv = new Vector();

  protected INIFile jadPrsIniFile;
  protected INIFile jadCustomDrvIniFile;

  public Hashtable htLocalDriversPerLang = new Hashtable();

  public  JTNSessData sessDataServer = null;
  public  JTNSessData sessDataClient = null;
  JTNSessData SessData;
  SessionInfo sInfo;

  public  String sProcessStatus = "$$$$$$$$$$";

  JTNSystemData SystemData;
  SystemInfo sysInfo;
  JLabel lblStatus;

  int nProxyPort;
  int nSSLProxyPort;
  public String sUserID = "";
  String sSSL = "NO";
  public boolean bRTL = false;

  /**
   * Returns a ten-character field. A shorter ID is right-padded with spaces, so "AB12" gets six
   * spaces. A longer ID is returned whole, not cut. An error or empty ID gives ten '$', the same
   * width.
   */
  public String getTISIDString(boolean bError)
  {
    String sStr = sStationID;
    if (bError) {
      sStr = "$$$$$$$$$$";
    } else {
      if (sStationID.equals("")) {
        sStr = "$$$$$$$$$$";
      } else {
        if (sStationID.length() < 10) {
          sStr = sStationID + "          ".substring(0, 10 - sStationID.length());
        } else {
          sStr = sStationID;
        }
      }
    }

    return sStr;
  }

  public boolean checkTISIDFromDLL(boolean bAlreadyLoaded) {
    boolean bRet = true;
    setWithoutLoginPanelStatusLine(JTNLocales.MSG_CHECKING_TIS_ID);
    sStationID = windowsNative.GetTISID();

    System.out.println("Station number(TIS ID) = " + sStationID);

    // The two native error strings and an empty result all count as no station ID. sStationID is
    // reset to "" so that later calls fall back to the '$' placeholder.
    if ((sStationID.equals("JPC_REG_OPEN_ERROR")) || (sStationID.equals("UNABLE_TO_RETRIEVE_TISID")) || (sStationID.equals("")))
    {
      setWithoutLoginPanelStatusLine(JTNLocales.MSG_TISID_NOT_FOUND);
      sStationID = "";
      bRet = false;
    }
    else
    {
      setWithoutLoginPanelStatusLine(JTNLocales.MSG_TISID_FOUND);
      bRet = true;
      if (bAlreadyLoaded)
        sProcessStatus = getTISIDString(false) + "*OK" + " = " + JTNLocales.MSG_APPLET_ALREADY_LOADED;
      else {
        sProcessStatus = getTISIDString(false) + "*INIT";
      }

      System.out.println("================sProcessStatus =" + sProcessStatus);
    }return bRet;
  }

  public boolean importFatClientPrtSessions()
  {
    boolean bRet = true;
    String str = windowsNative.GetAuxPrtSess("$$=AG;$$$$=;$=R,S;##=99;$=D;", "$$=AG;$$$$=;$=R,S;##=99;$=P,H,K,R;", 3);

    // The second call is made only when the first finds nothing; its arguments lack the "$=R,S;"
    // segment.
    if ((str.equals("NO_IMPORTABLE_DATA")) || (str.equals("")))
    {
      str = windowsNative.GetAuxPrtSess("$$=AG;$$$$=;##=99;$=D;", "$$=AG;$$$$=;##=99;$=P,H,K,R;", 3);
      if ((str.equals("NO_IMPORTABLE_DATA")) || (str.equals(""))) {
        bRet = false;
        sStationID = "";
      }
      else {
        sStationID = str;
        // sStationID is set whatever the flag says, but the status is set only when station IDs
        // are in use.
        if (bUseStationID) {
          sProcessStatus = getTISIDString(false) + "*INIT";
          System.out.println("================sProcessStatus =" + sProcessStatus);
        }
      }
    }
    else {
      sStationID = str;
      if (bUseStationID) {
        sProcessStatus = getTISIDString(false) + "*INIT";
        System.out.println("================sProcessStatus =" + sProcessStatus);
      }

    }

    System.out.println("+++++++++++++++++++++importFatClientPrtSessions() = " + str);
    return bRet;
  }

  public void printerSession()
  {
    bLoaded = true;

    // bLoaded is set before start(), so the new thread sees it as true.
    PrepareSessionsThread prepareSessionsThread = new PrepareSessionsThread(this, false);
    prepareSessionsThread.start();
  }

  private boolean getProfilesListFromClient()
  {
    boolean bRet = true;
    sessDataClient = new JTNSessData(this);

    bRet = sessDataClient.getSessionsFromDLL();
    if (bRet == false)
      System.out.println("No profiles found in registry");
    return bRet;
  }

  protected boolean getWinPrtList()
  {
    boolean bRet = true;

    if (bRet == true)
    {
      try
      {
        String sFullPath = sJPCLocation + "\\JadPrs.ini";

        System.out.println("Read windows printers from = " + sFullPath);
        jadPrsIniFile = new INIFile(this, sFullPath, true);
        Vector vSections = jadPrsIniFile.getSectionNames();

        if (vSections.size() == 0)
          System.out.println("No Windows printers found at this PC");
        // The list is rebuilt on every call. A failure inside the loop keeps the printers read so
        // far and still returns true; only a failure opening the file returns false.
        vJadPrs.removeAllElements();
        try
        {
          for (int i = 0; i < vSections.size(); i++) {
            String sSection = (String)vSections.elementAt(i);
            LocalPrintersInfo locPrintersInfo = new LocalPrintersInfo();
            locPrintersInfo.sPrinterName = jadPrsIniFile.getStringValue(sSection, "Printer Name");
            locPrintersInfo.sDriverName = jadPrsIniFile.getStringValue(sSection, "Driver Name");
            locPrintersInfo.sPortName = jadPrsIniFile.getStringValue(sSection, "Port Name");
            locPrintersInfo.sDevModeSize = jadPrsIniFile.getStringValue(sSection, "DevMode Size");
            locPrintersInfo.sDefault = jadPrsIniFile.getStringValue(sSection, "Default");
            // If several sections have Default=1, the last one wins. The value is
            // "name,driver,port".
            if (locPrintersInfo.sDefault.equals("1"))
              sDefaultPrinter = locPrintersInfo.sPrinterName + "," + locPrintersInfo.sDriverName + "," + locPrintersInfo.sPortName;
            vJadPrs.addElement(locPrintersInfo);
            System.out.println("Local printer Name = " + locPrintersInfo.sPrinterName);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }

        return bRet;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        bRet = false;
      }

    }

    return bRet;
  }

  public String getDriverLang(SessionInfo sessInfo)
  {
    String sLang = "";
    // Returns "" when the session's system index is not in the file.
    int iSys = SystemData.findSistemInFile(sessInfo.sSysIndex);
    if (iSys != -1) {
      SystemInfo sysInfo = SystemData.getSystemInfo(iSys);
      String sCodepage = GetHostCodePage(sysInfo, SystemData);
      sLang = SessionInfo.getKBD(sCodepage);
    }
    return sLang;
  }

  protected boolean getLocalDriversList(String sLang)
  {
    boolean bRet = true;

    if (bRet == true)
    {
      try
      {
        System.out.println("JPC Location = " + sJPCLocation);
        // The map entry for this language is replaced only after every section is read; on a
        // failure the previous entry stays.
        jadCustomDrvIniFile = new INIFile(this, sJPCLocation + "\\" + sLang + "\\custdrvind.ini", false);
        Vector vSections = jadCustomDrvIniFile.getSectionNames();
        Vector vLocalDrvrs = new Vector();
        try
        {
          for (int i = 0; i < vSections.size(); i++) {
            String sSection = (String)vSections.elementAt(i);
            CustomDriversInfo customDriversInfo = new CustomDriversInfo();
            customDriversInfo.sDriverName = jadCustomDrvIniFile.getStringValue(sSection, "Driver Name");
            customDriversInfo.sDriverPath = jadCustomDrvIniFile.getStringValue(sSection, "Driver Path");
            vLocalDrvrs.addElement(customDriversInfo);
            System.out.println("Driver Name = " + customDriversInfo.sDriverName);
          }

          htLocalDriversPerLang.put(sLang, vLocalDrvrs);
        }
        catch (Exception e)
        {
          System.out.println(e.toString());
        }

        return bRet;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        bRet = false;
      }

    }

    return bRet;
  }

  private boolean buildNewProfileList()
  {
    boolean bRet = true;
    String sDots = "................................................................";
    String sMsg = null;

    // With no client profiles the server list is used as is. Otherwise each server profile of
    // display type "1" is matched to a client profile, first by profile name and then by session
    // name, ignoring case. htUsedProfiles keeps one client profile from being claimed twice.
    if ((sessDataClient == null) || (sessDataClient.vData == null) || (sessDataClient.vData.size() == 0))
    {
      SessData = new JTNSessData(this, sessDataServer);
    }
    else
    {
      SessData = new JTNSessData(this);
      Hashtable htUsedProfiles = new Hashtable();
      for (int i = 0; i < sessDataServer.vData.size(); i++)
      {
        String sTmpDot = "";
        // The dots grow by one per profile, so i = 2 gives "..."; from i = 64 on, no dots are
        // shown.
        if (i < sDots.length())
          sTmpDot = sDots.substring(0, i + 1);
        // In right-to-left layouts the dots go before the message.
        if (bRTL)
          sMsg = sTmpDot + JTNLocales.MSG_RBUILDING_EFFECTIVE_PROFILE;
        else {
          sMsg = JTNLocales.MSG_RBUILDING_EFFECTIVE_PROFILE + sTmpDot;
        }
        lblStatus.setText(sMsg);

        SessionInfo sInfoServ = sessDataServer.getSessInfo(i);
        if (sInfoServ.sDisplayType.equalsIgnoreCase("1"))
        {
          boolean bFound = false;
          for (int j = 0; j < sessDataClient.vData.size(); j++)
          {
            SessionInfo sInfoClient = sessDataClient.getSessInfo(j);
            if ((sInfoClient.sProfileName.equalsIgnoreCase(sInfoServ.sProfileName)) && (htUsedProfiles.get(sInfoClient.sProfileName) == null))
            {
              bFound = true;
              setSysDefParams(sInfoServ, sInfoClient);
              // sPadding must parse as an int; a non-numeric value throws NumberFormatException
              // and stops the merge.
              if ((isStationID()))
                sInfoClient.sSessName = sessDataClient.createSessionName(sInfoClient.sSessNameType, sInfoClient.sSessNameFormula, "", "", Integer.parseInt(sInfoClient.sPadding), sStationID, null, sInfoClient.sCancelDynamicNum);
              sInfoClient.sMessageQueue = new String(sInfoServ.sMessageQueue);
              sInfoClient.sMessQueueLib = new String(sInfoServ.sMessQueueLib);
              boolean bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueue", sInfoClient.sMessageQueue);
              bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueueLibrary", sInfoClient.sMessQueueLib);

              sInfoClient.sUpdateParam = sInfoServ.sUpdateParam;
              SessData.addSessInfo(sInfoClient);
              htUsedProfiles.put(sInfoClient.sProfileName, "");
              break;
            }
          }
          if (bFound == false) {
            for (int j = 0; j < sessDataClient.vData.size(); j++)
            {
              SessionInfo sInfoClient = sessDataClient.getSessInfo(j);
              if ((sInfoClient.sSessName.equalsIgnoreCase(sInfoServ.sSessName)) && (htUsedProfiles.get(sInfoClient.sProfileName) == null))
              {
                // A match by session name renames the client profile to the server's name before
                // any parameter is written under that name.
                windowsNative.RenameProfile(sInfoClient.sProfileName, sInfoServ.sProfileName);
                sInfoClient.sProfileName = sInfoServ.sProfileName;
                htUsedProfiles.put(sInfoClient.sProfileName, "");
                setSysDefParams(sInfoServ, sInfoClient);
                sInfoClient.sMessageQueue = new String(sInfoServ.sMessageQueue);
                sInfoClient.sMessQueueLib = new String(sInfoServ.sMessQueueLib);
                boolean bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueue", sInfoClient.sMessageQueue);
                bR = SessData.setParameterToProfile(sInfoClient.sProfileName, "MessageQueueLibrary", sInfoClient.sMessQueueLib);

                SessData.addSessInfo(sInfoClient);
                bFound = true;
                break;
              }
            }
          }
          // A server profile with no client match is added unchanged.
          if (bFound == false)
            SessData.addSessInfo(sInfoServ);
        }
        else
        {
          SessData.addSessInfo(sInfoServ);
        }
      }
    }
    // Only printer sessions are post-processed here. The default printer fills an empty PC printer
    // when the default flag is "1", or replaces any printer when the always-default flag is "1"
    // and the default flag is "0".
    for (int i = 0; i < SessData.vData.size(); i++) {
      SessionInfo sInfo = SessData.getSessInfo(i);
      if (sInfo.isPrinterSession()) {
        if (((sInfo.sPCPrinter.equals("")) && (sInfo.sDefaultWinPrt.equals("1"))) || ((sInfo.sAlwaysDefWinPrt.equals("1")) && (sInfo.sDefaultWinPrt.equals("0"))))
        {
          sInfo.sPCPrinter = sDefaultPrinter;
        }
        // "NO_PATH" is 7 characters, so substring(7) keeps the rest; for example "NO_PATH\drv.dll"
        // becomes sJPCLocation + "\drv.dll".
        if (sInfo.sAPDDrvName.startsWith("NO_PATH")) {
          sInfo.sAPDDrvName = (sJPCLocation + sInfo.sAPDDrvName.substring(7));
        }
        if (sInfo.sCustomDrvName.startsWith("NO_PATH")) {
          sInfo.sCustomDrvName = (sJPCLocation + sInfo.sCustomDrvName.substring(7));
        }
        SessData.setSessionsToDLL(sInfo);
      }
    }
    lblStatus.setText("");
    return bRet;
  }

  /**
   * iInd must be in the range 0 to length-1. A new string is returned and the argument is left as
   * it was.
   */
  protected String setChar(String sStr, int iInd, char ch) {
    char[] charr = sStr.toCharArray();

    charr[iInd] = ch;

    return new String(charr);
  }

  protected void setSysDefParams(SessionInfo sInfoServ, SessionInfo sInfoClient)
  {
    boolean bRet = true;

    sInfoClient.sProfileHebName = sInfoServ.sProfileHebName;

    sInfoClient.sSysIndex = sInfoServ.sSysIndex;

    sInfoClient.sSessNameFormula = sInfoServ.sSessNameFormula;
    sInfoClient.sSessNameType = sInfoServ.sSessNameType;
    sInfoClient.sSessName = sInfoServ.sSessName;
    sInfoClient.sPadding = sInfoServ.sPadding;
    sInfoClient.sPrtMsgBox = sInfoServ.sPrtMsgBox;
    sInfoClient.bAutoRun = sInfoServ.bAutoRun;
    sInfoClient.sDefaultWinPrt = sInfoServ.sDefaultWinPrt;
    sInfoClient.sAlwaysDefWinPrt = sInfoServ.sAlwaysDefWinPrt;
    sInfoClient.sCustomObjectVal = sInfoServ.sCustomObjectVal;
    sInfoClient.sCustomLibVal = sInfoServ.sCustomLibVal;

    // Forcing mask positions 3, 4 and 5 to '1' must happen before the mask checks below, so that
    // orientation, CPI and LPI are always taken from the server when it sets sUpdateParam to "1".
    if (sInfoServ.sUpdateParam.equalsIgnoreCase("1")) {
      sInfoClient.sSysDefMask = setChar(sInfoClient.sSysDefMask, 3, '1');
      sInfoClient.sSysDefMask = setChar(sInfoClient.sSysDefMask, 4, '1');
      sInfoClient.sSysDefMask = setChar(sInfoClient.sSysDefMask, 5, '1');

      sInfoClient.sUpdateParam = new String(sInfoServ.sUpdateParam);
    }

    // The mask must hold at least 8 characters, since positions 0 to 7 are read; a shorter mask
    // throws StringIndexOutOfBoundsException.
    if (sInfoClient.sSysDefMask.charAt(7) == '1') {
      sInfoClient.sUseCustomDrv = sInfoServ.sUseCustomDrv;
      sInfoClient.sSpecialDrv = sInfoServ.sSpecialDrv;
      sInfoClient.sCustomDrvName = sInfoServ.sCustomDrvName;
      // When both the custom and special flags are "1", the custom driver name is replaced by the
      // server's APD driver name.
      if ((sInfoClient.sUseCustomDrv.equals("1")) && (sInfoClient.sSpecialDrv.equals("1")))
      {
        sInfoClient.sCustomDrvName = sInfoServ.sAPDDrvName;
      }

      sInfoClient.sCustomDrvLang = sInfoServ.sCustomDrvLang;

      sInfoClient.sAPDDrvName = sInfoServ.sAPDDrvName;
    }

    if (sInfoClient.sSysDefMask.charAt(6) == '1') {
      sInfoClient.sHostDefinitions = sInfoServ.sHostDefinitions;
      sInfoClient.sHostPrintTransform = sInfoServ.sHostPrintTransform;
      sInfoClient.sPrinterType = sInfoServ.sPrinterType;
    }

    if (sInfoClient.sSysDefMask.charAt(0) == '1') sInfoClient.sMessageQueue = sInfoServ.sMessageQueue;
    if (sInfoClient.sSysDefMask.charAt(1) == '1') sInfoClient.sMessQueueLib = sInfoServ.sMessQueueLib;
    if (sInfoClient.sSysDefMask.charAt(2) == '1') sInfoClient.sInitialFont = sInfoServ.sInitialFont;
    if (sInfoClient.sSysDefMask.charAt(3) == '1') sInfoClient.sOrientation = sInfoServ.sOrientation;
    if (sInfoClient.sSysDefMask.charAt(4) == '1') sInfoClient.sCpi = sInfoServ.sCpi;
    if (sInfoClient.sSysDefMask.charAt(5) == '1') sInfoClient.sLpi = sInfoServ.sLpi;

    // A failed save shows a dialog, but the method still returns normally.
    bRet = SessData.setSessionsToDLL(sInfoClient);

    if (!bRet) {
      String sMsg = JTNLocales.MSG_ERROR_REGISTRY_SAVE;
      messageProcessing(sMsg, "Error");
    }
  }

  /**
   * Parsing is strict: the input must be exactly 10 characters, so one-digit months or days fail.
   * An impossible day or month gives null.
   */
  public Date getDateFromString(String inDate)
  {
    String dateFormat = "MM/dd/yyyy";
    int dateFormatLength = dateFormat.length();
    Date theDate = null;
    try {
      if (inDate.length() != dateFormatLength) {
        throw new Exception();
      }

      SimpleDateFormat format = new SimpleDateFormat(dateFormat);

      format.setLenient(false);
      theDate = new Date();
      theDate = format.parse(inDate);
    } catch (Exception e) {
    }
    return theDate;
  }

  public boolean getCustomDrivers()
  {
    // Proxy settings are filled only when no proxy IP is set yet. The host comes from the code
    // base, with loopback as the fallback.
    if ((JPSPClient.sProxyIP == null) || (JPSPClient.sProxyIP.length() == 0)) {
      JPSPClient.sProxyIP = getCodeBase().getHost();
      if (JPSPClient.sProxyIP.length() == 0) {
        JPSPClient.sProxyIP = "127.0.0.1";
      }
      if (sSSL.equalsIgnoreCase("YES")) {
        // The port is narrowed to short, so values above 32767 become negative.
        JPSPClient.isProxyPort = (short)nSSLProxyPort;
        JPSPClient.bSSLFlag = true;
      } else {
        JPSPClient.bSSLFlag = false;
        JPSPClient.isProxyPort = (short)nProxyPort;
      }
      JPSPClient.sUser = sUserID;
    }
    System.out.println("getCustomDrivers()  JPSPClient.isProxyPort = " + JPSPClient.isProxyPort);

    String[] sFilesList = ServerFiles.getServerFilesList("APS", false);
    // On null the previous driver list is kept. Otherwise every listed file becomes an entry with
    // path "NO_PATH".
    if (sFilesList == null) {
      System.out.println("Error reading files from the Drivers directory.");
      return false;
    }
    if (vServerDrv.size() > 0) {
      vServerDrv.removeAllElements();
    }
    for (int i = 0; i < sFilesList.length; i++)
    {
      CustomDriversInfo printersInfo = new CustomDriversInfo();
      printersInfo.sDriverName = sFilesList[i];
      printersInfo.sDriverPath = "NO_PATH";
      vServerDrv.addElement(printersInfo);
      vServerDrv.trimToSize();
    }

    return true;
  }

  public void messageProcessing(String sMsg, String sTitle)
  {
    JFrame frame = new JFrame();

    Dimension screenSize = frame.getToolkit().getScreenSize();
    // A tiny frame at the screen centre owns the dialog, which places the dialog there. The value
    // -1 is JOptionPane.PLAIN_MESSAGE, which shows no icon. The dialog is modal, so dispose runs
    // only after it is closed.
    frame.setBounds(screenSize.width / 2, screenSize.height / 2, 20, 20);
    frame.addNotify();

    JOptionPane.showMessageDialog(frame, sMsg, sTitle, -1);

    frame.dispose();
    frame = null;
  }

}
