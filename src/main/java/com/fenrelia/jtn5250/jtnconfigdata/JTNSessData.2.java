/*
 * Keeps the list of terminal session definitions (SessionInfo entries in vData) for a login applet
 * and fills it from one of two stores: properties files fetched over HTTP from the applet's host,
 * or a native profile store reached through the parent applet's windowsNative object. Each loaded
 * value falls back to the siDefault record built in the constructor, so that record exists before
 * any load can run. The initialize overloads and getSessionsFromDLL append to vData. loadSessions
 * then sorts vData in place and turns it into menu text, while getDspProp, getSessInfo and
 * isPrinterSession read it. Printer settings go back out through setSessionsToDLL,
 * writePrinterProfile and saveDevMode, and the parent applet must be a JTNLoginEmFull because
 * every network and native step casts it to that type.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnutil.SaveProp;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;
import com.fenrelia.utils.Useful;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Positions in vData are the session indices used by getSessInfo and setSessInfo. loadSessions
 * reorders vData by name, so an index taken before that call may point at a different session
 * afterwards.
 */
public class JTNSessData
{

    /**
     * CONST_MENU_DEF is set here because LoadMenus uses it for every absent menu key. siDefault is
     * built before any profile can be loaded, and vData starts empty.
     */
    public JTNSessData(JApplet japplet)
    {
        CONST_MENU_DEF = "1";
        aParent = japplet;
        InitDefaultOptions();
        vData = new Vector();
    }

    /**
     * Copies each session of the given set through the SessionInfo copy constructor, so this set
     * holds its own SessionInfo objects, unlike clone, which shares them. Every copy has its
     * driver date cleared. For a printer session (display type "1") with both sUseCustomDrv and
     * sSpecialDrv at "1", the driver name is replaced by the source's APD path; a source holding
     * sAPDDrvName "C:\JPC\USB\HP.apd" gives the copy that text as sCustomDrvName.
     */
    public JTNSessData(JApplet japplet, JTNSessData a_jtnsessData)
    {
        CONST_MENU_DEF = "1";
        aParent = japplet;
        InitDefaultOptions();
        vData = new Vector();
        for(int i = 0; i < a_jtnsessData.vData.size(); i++)
        {
            SessionInfo sessionInfo1 = (SessionInfo)a_jtnsessData.vData.elementAt(i);
            SessionInfo sessionInfo2 = new SessionInfo(sessionInfo1);
            sessionInfo2.sCustomDrvDate = "";
            if(sessionInfo2.sDisplayType.equals("1"))
            {
                if(sessionInfo2.sUseCustomDrv.equals("1") && sessionInfo2.sSpecialDrv.equals("1"))
                    sessionInfo2.sCustomDrvName = sessionInfo1.sAPDDrvName;
                sessionInfo2.sCustomDrvDate = "";
            }
            vData.addElement(sessionInfo2);
        }

    }

    /**
     * Builds siDefault, the fallback record that LoadProfile and getSessionsFromDLL read whenever
     * a key is missing or rejected. Most options are "0"/"1" strings. Display type "0" marks a
     * display session, and LoadProfile and loadSessions treat "1" as a printer session.
     */
    private void InitDefaultOptions()
    {
        siDefault = new SessionInfo();
        siDefault.sSessName = "";
        siDefault.sPadding = "10";
        siDefault.sSysIndex = "";
        siDefault.sDisplayColor = "1";
        siDefault.sDisplaySize = "0";
        siDefault.sRecordTrace = "0";
        siDefault.bAutoRun = false;
        siDefault.sTraceFile = "";
        siDefault.sMorphExpress = "1";
        siDefault.sFullMorph = "1";
        siDefault.sBlinkCursor = "0";
        siDefault.sRuller = "0";
        siDefault.sErrMsgBox = "0";
        siDefault.sRightClickPic = "0";
        siDefault.sAutoLOGOFF = "0";
        siDefault.sSessTool = "1";
        siDefault.sCloseAlert = "0";
        siDefault.sHotSpots = "1";
        siDefault.sCtrlMapping = "1";
        siDefault.sDisplayType = "0";
        siDefault.sMessageQueue = "QSYSOPR";
        siDefault.sMessQueueLib = "*LIBL";
        siDefault.sInitialFont = "3";
        siDefault.sDefaultWinPrt = "1";
        siDefault.sHostDefinitions = "1";
        siDefault.sHostPrintTransform = "0";
        siDefault.sPrinterType = "";
        siDefault.sToolBar = "1";
        siDefault.sBypass = "0";
        siDefault.sCpi = "Host";
        siDefault.sLpi = "Host";
        siDefault.sTopMargin = "0";
        siDefault.sLeftMargin = "0";
        siDefault.sOrientation = "Host";
        siDefault.sUpdateParam = "0";
        siDefault.sUseCustomDrv = "0";
        siDefault.sCustomDrvLang = "USB";
        siDefault.sCustomDrvName = "";
        siDefault.sCustomDrvDate = "None";
        MenuInfo mi = new MenuInfo();
        // The default menu set has every item enabled; setInitMenus fills the new MenuInfo in
        // place and returns the same object.
        mi = setInitMenus(mi, true);
        siDefault.menuInfo = mi;
        siDefault.sInIn = "0";
        siDefault.sPrtMsgBox = "0";
        siDefault.sPCPrinter = "";
        siDefault.sProfileHebName = "";
        siDefault.sCpiControl = "0";
        siDefault.sLpiControl = "0";
        siDefault.sAPDDrvName = "";
        siDefault.sSpecialDrv = "0";
        siDefault.sSessNameType = "1";
        siDefault.sMachineID = "";
        // An all-ones mask of eight characters, which LoadProfile also sets on every printer
        // profile read from a file instead of reading a stored mask.
        siDefault.sSysDefMask = "11111111";
        siDefault.sPrintParametersControl = "1";
    }

    /**
     * Sets every menu flag listed here to bEnabled and returns the object it was given, so callers
     * may assign the result or ignore it. A flag added to MenuInfo has to be added here and in
     * LoadMenus as well, or these two paths leave it at whatever MenuInfo's constructor sets.
     */
    public MenuInfo setInitMenus(MenuInfo mi, boolean bEnabled)
    {
        mi.bSessions = bEnabled;
        mi.bSes_Workspace = bEnabled;
        mi.bSes_New = bEnabled;
        mi.bSes_PrintScreen = bEnabled;
        mi.bSes_Exit = bEnabled;
        mi.bEdit = bEnabled;
        mi.bEdit_Copy = bEnabled;
        mi.bEdit_Paste = bEnabled;
        mi.bEdit_CopyMode = bEnabled;
        mi.bEdit_PasteMode = bEnabled;
        mi.bView = bEnabled;
        mi.bview_Toolbar = bEnabled;
        mi.bview_FullScreen = bEnabled;
        mi.bview_MorphMaster = bEnabled;
        mi.bview_TestMode = bEnabled;
        mi.bview_Ruler = bEnabled;
        mi.bview_Picture = bEnabled;
        mi.bMacro = bEnabled;
        mi.bmacro_Organizer = bEnabled;
        mi.bmacro_Record = bEnabled;
        mi.bmacro_Play = bEnabled;
        mi.bOptions = bEnabled;
        mi.boptions_Toolbar = bEnabled;
        mi.boptions_Keyboard = bEnabled;
        mi.boptions_Display = bEnabled;
        mi.boptions_FontSelect = bEnabled;
        mi.boptions_MorphMaster = bEnabled;
        mi.boptions_Exclude = bEnabled;
        mi.bHelp = bEnabled;
        mi.bhelp_About = bEnabled;
        mi.bhelp_Contents = bEnabled;
        return mi;
    }

    public int getNumSessions()
    {
        return vData.size();
    }

    /**
     * Loads one shared, auto-run profile for each pair of tokens from two comma-separated lists,
     * paired by position: profiles "a,b" with device names "PRT1,PRT2" load a with PRT1 and b with
     * PRT2. The device name reaches LoadProfile as the name formula, which createSessionName
     * returns unchanged as the session name of a printer profile; display profiles ignore it.
     * Unequal token counts return false before anything loads.
     */
    public boolean initialize(String a_sProfilesList, String a_sSystemName)
    {
        int flag = 1;
        StringTokenizer strTok = new StringTokenizer(a_sSystemName, ",");
        StringTokenizer strProf = new StringTokenizer(a_sProfilesList, ",");
        if(strTok.countTokens() != strProf.countTokens())
        {
            System.out.println("number of profiles not equal number of device names");
            return false;
        }
        try
        {
            // Stops at the first profile that cannot be read and returns false; profiles already
            // appended to vData stay there.
            for(; strProf.hasMoreTokens() && strTok.hasMoreTokens(); )
                if(LoadProfile(strProf.nextToken(), "", true, true, "", strTok.nextToken()) == null)
                    return false;

        }
        catch(Exception e)
        {
            // LoadProfile catches its own I/O errors, so what lands here is mainly a parse failure
            // from a profile's Padding value or its session-name formula; the method then returns
            // false.
            flag = 0;
            e.printStackTrace();
        }
        return flag != 0;
    }

    /**
     * Builds the session list for a user from directly listed profiles plus group files. When
     * a_sSessName is not empty, it instead adds one trace session (display type "2") with every
     * menu enabled and returns true at once, without reading anything or setting sUserName.
     * Profile names are trimmed and lowercased, so "Sales " and "sales" load the same file.
     */
    public boolean initialize(String a_sGroupList, String a_sProfilesList, String a_sAutoProfilesList, String a_sUser, String a_sSessName, boolean a_bSharedProfile, String a_sSystemIndex)
    {
        if(!a_sSessName.equals(""))
        {
            // A direct session name bypasses all profiles: only name, menus and display type are
            // set, and every other field keeps what SessionInfo's constructor gives it.
            SessionInfo si = new SessionInfo();
            si.sSessName = a_sSessName;
            si.menuInfo = new MenuInfo(true);
            si.sDisplayType = "2";
            vData.addElement(si);
            return true;
        }
        // Both tables map a lowercased profile name to its group, and directly listed profiles get
        // group "". autoProfilesHash is only consulted to set the auto-run flag, so a profile
        // listed only there is never loaded.
        Hashtable profilesHash = new Hashtable();
        Hashtable autoProfilesHash = new Hashtable();
        // Set before any LoadProfile call, since per-user profile paths and session names built
        // from the user name read this field.
        sUserName = a_sUser;
        ParseProfilesList(a_sAutoProfilesList, "", autoProfilesHash, ",");
        ParseProfilesList(a_sProfilesList, "", profilesHash, ",");
        StringTokenizer strTok = new StringTokenizer(a_sGroupList, ",");
        int numOfGroups = strTok.countTokens();
        // Group files are read in list order and put into the same table. A profile named directly
        // and also inside a group therefore ends up with that group's name, and a profile found in
        // two groups keeps the later group.
        for(int groupIndex = 0; groupIndex < numOfGroups; groupIndex++)
        {
            String groupName = strTok.nextToken();
            Properties groupProp = new Properties();
            try
            {
                java.net.URLConnection forecastConnection = null;
                URL codeB = ((JTNLoginEmFull)aParent).getCodeBase();
                URL u2 = null;
                if(((JTNLoginEmFull)aParent).bDebugMode)
                    u2 = new URL(aParent.getDocumentBase(), String.valueOf(String.valueOf((new StringBuffer("Groups/")).append(groupName).append(".JTN"))));
                else
                    u2 = new URL(codeB.getProtocol(), codeB.getHost(), ((JTNLoginEmFull)aParent).nHttpPort, String.valueOf(String.valueOf((new StringBuffer("/Groups/")).append(groupName).append(".JTN"))));
                forecastConnection = u2.openConnection();
                // Caching is turned off so each login fetches the file from the server rather than
                // reusing a cached copy.
                forecastConnection.setUseCaches(false);
                InputStream forecastStream = forecastConnection.getInputStream();
                try
                {
                    groupProp.load(forecastStream);
                }
                finally
                {
                    forecastStream.close();
                }
            }
            catch(Exception e)
            {
                // A group that cannot be fetched or parsed is only logged. groupProp stays empty,
                // so that group contributes no profiles and the remaining groups still load.
                e.printStackTrace();
            }
            // The group file lists its member profiles under the Profiles key, comma-separated
            // like the other lists.
            String sProfilesInGroup = groupProp.getProperty("Profiles");
            if(sProfilesInGroup != null)
                ParseProfilesList(sProfilesInGroup, groupName, profilesHash, ",");
        }

        // Hashtable key order is not the listing order, so sessions reach vData in no set order;
        // loadSessions sorts them by name later.
        Enumeration e = profilesHash.keys();
        do
        {
            if(!e.hasMoreElements())
                break;
            String prof = (String)e.nextElement();
            String group = (String)profilesHash.get(prof);
            boolean bAutoRun = false;
            if(autoProfilesHash.get(prof) != null)
                bAutoRun = true;
            // Every entry is loaded as shared or per-user according to a_bSharedProfile. A profile
            // that fails to load is skipped and its null result ignored.
            LoadProfile(prof, group, bAutoRun, a_bSharedProfile, a_sSystemIndex, null);
        } while(true);
        // Returns true when vData holds any session at all, which includes sessions added before
        // this call.
        if(vData.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Splits the list on any of the separator characters, trims and lowercases each token, and
     * maps it to the group name. A repeated name overwrites its earlier entry, so "Sales,
     * HR,sales" with group "g" yields the two keys "sales" and "hr". A token made only of spaces
     * becomes the key "".
     */
    private void ParseProfilesList(String a_sProfilesList, String a_sGroupName, Hashtable a_ProfilesHash, String a_sSeperators)
    {
        StringTokenizer strTok = new StringTokenizer(a_sProfilesList, a_sSeperators);
        int numOfTokens = strTok.countTokens();
        for(int tokenIndex = 0; tokenIndex < numOfTokens; tokenIndex++)
            a_ProfilesHash.put(strTok.nextToken().trim().toLowerCase(), a_sGroupName);

    }

    /**
     * A negative index gives null instead of an exception. An index at or beyond the list size
     * makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public SessionInfo getSessInfo(int a_nIndex)
    {
        SessionInfo si = null;
        if(a_nIndex >= 0)
            si = (SessionInfo)vData.elementAt(a_nIndex);
        return si;
    }

    /**
     * Any negative index appends the session instead of replacing one.
     */
    public void setSessInfo(SessionInfo a_si, int a_nIndex)
    {
        if(a_nIndex > -1)
            vData.setElementAt(a_si, a_nIndex);
        else
            vData.addElement(a_si);
    }

    /**
     * Reads one profile file, appends a SessionInfo built from it to vData and returns that
     * object, or returns null when the file cannot be fetched or is reported missing. The stored
     * DisplayType picks which keys are read. The exact text "0" (also used when the key is absent,
     * not a number, or above 1) reads the display-session keys, and any other text reads the
     * printer keys. A non-numeric Padding or a malformed name formula makes this method throw to
     * its caller.
     */
    private SessionInfo LoadProfile(String a_sProfileName, String a_sGroup, boolean bAutoRun, boolean a_bSharedProfile, String a_sSystemIndex, String a_sNameFormula)
    {
        boolean bFileExists = true;
        Properties userProp = new Properties();
        SessionInfo si = new SessionInfo();
        String sPath = "Profiles";
        try
        {
            // Shared profiles sit directly under Profiles, and per-user ones under the user's
            // folder; user "user1" and profile "sales" give /Profiles/user1/sales.JTN.
            if(!a_bSharedProfile)
                sPath = String.valueOf(String.valueOf((new StringBuffer("Profiles/")).append(sUserName)));
            String sRef = String.valueOf(String.valueOf((new StringBuffer("/")).append(sPath).append("/").append(a_sProfileName).append(".JTN")));
            System.out.println("Load Profile ".concat(String.valueOf(String.valueOf(a_sProfileName))));
            java.net.URLConnection forecastConnection = null;
            URL codeB = ((JTNLoginEmFull)aParent).getCodeBase();
            URL u2 = null;
            // Unlike group files, profiles are always fetched from the code base host on
            // nHttpPort, even in debug mode.
            u2 = new URL(codeB.getProtocol(), codeB.getHost(), ((JTNLoginEmFull)aParent).nHttpPort, sRef);
            forecastConnection = u2.openConnection();
            forecastConnection.setUseCaches(false);
            InputStream forecastStream = forecastConnection.getInputStream();
            // The stream is opened before Useful.fileExists checks the connection. It is closed on
            // the early-return path as well as after loading.
            if(!Useful.fileExists(forecastConnection))
            {
                System.out.println(String.valueOf(String.valueOf((new StringBuffer("Profile ")).append(a_sProfileName).append(" does not exist"))));
                forecastStream.close();
                return null;
            }
            try
            {
                userProp.load(forecastStream);
            }
            finally
            {
                forecastStream.close();
            }
        }
        catch(Exception e)
        {
            System.out.println(String.valueOf(String.valueOf((new StringBuffer("Profile ")).append(a_sProfileName).append(" not found"))));
            e.printStackTrace();
            // Any failure to connect, open or read leaves bFileExists false, so the method returns
            // null and the caller decides whether that ends the whole load.
            bFileExists = false;
        }
        if(bFileExists)
        {
            int nDisplayType = 0;
            // The branch test compares text, not the parsed number. "0" selects the display keys,
            // while "1", "00" or "-1" parse to at most 1, keep their own text and so select the
            // printer keys.
            String sTmp = userProp.getProperty("DisplayType", siDefault.sDisplayType).trim();
            try
            {
                nDisplayType = Integer.parseInt(sTmp.trim());
            }
            catch(Exception e)
            {
                sTmp = siDefault.sDisplayType;
            }
            if(nDisplayType > 1)
                sTmp = siDefault.sDisplayType;
            if(sTmp.equals(siDefault.sDisplayType))
            {
                si.sProfileName = a_sProfileName;
                si.bAutoRun = bAutoRun;
                // Display profiles have no description key, so the profile name doubles as the
                // description.
                si.sProfileHebName = si.sProfileName;
                si.sSessName = userProp.getProperty("SessName", siDefault.sSessName).trim();
                si.sSessNameType = userProp.getProperty("SessNameType", siDefault.sSessNameType).trim();
                si.sPadding = userProp.getProperty("Padding", siDefault.sPadding).trim();
                // Padding must be an integer here; a value like "ten" throws NumberFormatException
                // out of LoadProfile. The name is built with a null formula, so a device name
                // passed by the first initialize overload never names a display session.
                si.sSessName = createSessionName(si.sSessNameType, si.sSessName, a_sGroup, sUserName, Integer.parseInt(si.sPadding), a_sSystemIndex, null);
                si.sSysIndex = userProp.getProperty("SysIndex", siDefault.sSysIndex).trim();
                // Each on/off option accepts only "1" or "0"; anything else, such as "yes", falls
                // back to the siDefault value.
                String next = userProp.getProperty("MorphExpress", siDefault.sMorphExpress).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sMorphExpress = next;
                else
                    si.sMorphExpress = siDefault.sMorphExpress;
                next = userProp.getProperty("FullMorph", siDefault.sFullMorph).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sFullMorph = next;
                else
                    si.sFullMorph = siDefault.sFullMorph;
                next = userProp.getProperty("HotSpots", siDefault.sHotSpots).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sHotSpots = next;
                else
                    si.sHotSpots = siDefault.sHotSpots;
                si.sDisplayColor = userProp.getProperty("DisplayColor", siDefault.sDisplayColor).trim();
                si.sDisplaySize = userProp.getProperty("DisplaySize", siDefault.sDisplaySize).trim();
                // The control-key mapping is not read from the file, so display sessions always
                // get the default.
                si.sCtrlMapping = siDefault.sCtrlMapping;
                si.sRuller = userProp.getProperty("Ruller", siDefault.sRuller).trim();
                next = userProp.getProperty("BlinkCursor", siDefault.sBlinkCursor).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sBlinkCursor = next;
                else
                    si.sBlinkCursor = siDefault.sBlinkCursor;
                next = userProp.getProperty("ErrMsgBox", siDefault.sErrMsgBox).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sErrMsgBox = next;
                else
                    si.sErrMsgBox = siDefault.sErrMsgBox;
                next = userProp.getProperty("RightClickPic", siDefault.sRightClickPic).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sRightClickPic = next;
                else
                    si.sRightClickPic = siDefault.sRightClickPic;
                next = userProp.getProperty("AutoLOGOFF", siDefault.sAutoLOGOFF).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sAutoLOGOFF = next;
                else
                    si.sAutoLOGOFF = siDefault.sAutoLOGOFF;
                next = userProp.getProperty("SessToolbar", siDefault.sSessTool).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sSessTool = next;
                else
                    si.sSessTool = siDefault.sSessTool;
                next = userProp.getProperty("CloseAlert", siDefault.sCloseAlert).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sCloseAlert = next;
                else
                    si.sCloseAlert = siDefault.sCloseAlert;
                next = userProp.getProperty("ToolBar", siDefault.sToolBar).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sToolBar = next;
                else
                    si.sToolBar = siDefault.sToolBar;
                next = userProp.getProperty("Bypass", siDefault.sBypass).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sBypass = next;
                else
                    si.sBypass = siDefault.sBypass;
                si.sRecordTrace = userProp.getProperty("RecordTrace", siDefault.sRecordTrace).trim();
                si.sTraceFile = userProp.getProperty("TraceFile", siDefault.sTraceFile).trim();
                si.sInIn = userProp.getProperty("InputInhibit", siDefault.sInIn).trim();
                // DisplayType is parsed again with the same rule. In this branch the result is
                // always "0", since only a value that yields "0" leads here.
                nDisplayType = 0;
                String buffer3 = userProp.getProperty("DisplayType", siDefault.sDisplayType).trim();
                try
                {
                    nDisplayType = Integer.parseInt(buffer3.trim());
                }
                catch(Exception e)
                {
                    buffer3 = siDefault.sDisplayType;
                }
                if(nDisplayType > 1)
                    buffer3 = siDefault.sDisplayType;
                si.sDisplayType = buffer3;
                // Menu flags come from the profile's own menu keys through LoadMenus, each
                // defaulting to enabled.
                MenuInfo mi = new MenuInfo();
                mi = LoadMenus(userProp, mi);
                si.menuInfo = mi;
                vData.addElement(si);
            } else
            {
                // Printer-session branch: reads description, machine ID, queue, page layout and
                // driver settings, and the caller's name formula can override the session name.
                si.sProfileName = a_sProfileName;
                si.bAutoRun = bAutoRun;
                // For file profiles the system-defaults mask is all ones; only getSessionsFromDLL
                // reads a stored mask.
                si.sSysDefMask = "11111111";
                si.sPCPrinter = userProp.getProperty("PCPrinter", siDefault.sPCPrinter).trim();
                si.sProfileHebName = userProp.getProperty("ProfileDescription", siDefault.sProfileHebName).trim();
                if(si.sProfileHebName.equals(""))
                    si.sProfileHebName = si.sProfileName;
                si.sMachineID = userProp.getProperty("MachineID", siDefault.sMachineID).trim();
                si.sSessName = userProp.getProperty("SessName", siDefault.sSessName).trim();
                si.sSessNameType = userProp.getProperty("SessNameType", siDefault.sSessNameType).trim();
                si.sPadding = userProp.getProperty("Padding", siDefault.sPadding).trim();
                // The raw SessName text is kept as the formula before createSessionName replaces
                // sSessName with the computed name.
                si.sSessNameFormula = si.sSessName;
                si.sSessName = createSessionName(si.sSessNameType, si.sSessName, a_sGroup, sUserName, Integer.parseInt(si.sPadding), a_sSystemIndex, a_sNameFormula);
                si.sSysIndex = userProp.getProperty("SysIndex", siDefault.sSysIndex).trim();
                userProp.getProperty("MorphExpress", siDefault.sMorphExpress).trim();
                String next = userProp.getProperty("Bypass", siDefault.sBypass).trim();
                if(next.equalsIgnoreCase("1") || next.equalsIgnoreCase("0"))
                    si.sBypass = next;
                else
                    si.sBypass = siDefault.sBypass;
                si.sDisplayColor = userProp.getProperty("DisplayColor", siDefault.sDisplayColor).trim();
                si.sDisplaySize = userProp.getProperty("DisplaySize", siDefault.sDisplaySize).trim();
                si.sRecordTrace = userProp.getProperty("RecordTrace", siDefault.sRecordTrace).trim();
                si.sTraceFile = userProp.getProperty("TraceFile", siDefault.sTraceFile).trim();
                si.sInIn = userProp.getProperty("InputInhibit", siDefault.sInIn).trim();
                si.sDefaultWinPrt = userProp.getProperty("DefaultWinPrt", siDefault.sDefaultWinPrt).trim();
                si.sHostDefinitions = userProp.getProperty("HostDefinitions", siDefault.sHostDefinitions).trim();
                si.sHostPrintTransform = userProp.getProperty("HostPrintTransform", siDefault.sHostPrintTransform).trim();
                si.sPrinterType = userProp.getProperty("PrinterType", siDefault.sPrinterType).trim();
                // For the queue, library, message-box, orientation, CPI and LPI keys, a present
                // but empty value also falls back to the default, so "MessageQueue=" yields
                // QSYSOPR. The other keys keep an empty string as read.
                si.sMessageQueue = userProp.getProperty("MessageQueue", siDefault.sMessageQueue).trim();
                if(si.sMessageQueue.equals(""))
                    si.sMessageQueue = siDefault.sMessageQueue;
                si.sMessQueueLib = userProp.getProperty("MessQueueLib", siDefault.sMessQueueLib).trim();
                if(si.sMessQueueLib.equals(""))
                    si.sMessQueueLib = siDefault.sMessQueueLib;
                // InitialFont is only checked to be an integer: "5" is kept as "5", and "big"
                // becomes the default "3". nDisplayType is reused here only to hold that check's
                // result.
                String buffer1 = userProp.getProperty("InitialFont", siDefault.sInitialFont).trim();
                nDisplayType = 0;
                try
                {
                    nDisplayType = Integer.parseInt(buffer1.trim());
                }
                catch(Exception e)
                {
                    buffer1 = siDefault.sInitialFont;
                }
                si.sInitialFont = buffer1;
                si.sPrtMsgBox = userProp.getProperty("PrtMsgBox", siDefault.sPrtMsgBox).trim();
                if(si.sPrtMsgBox.equals(""))
                    si.sPrtMsgBox = siDefault.sPrtMsgBox;
                next = userProp.getProperty("UpdatePageParam", siDefault.sUpdateParam).trim();
                if(next.equals("1") || next.equals("0"))
                    si.sUpdateParam = next;
                else
                    si.sUpdateParam = siDefault.sUpdateParam;
                si.sOrientation = userProp.getProperty("PageOrientation", siDefault.sOrientation).trim();
                if(si.sOrientation.equals(""))
                    si.sOrientation = siDefault.sOrientation;
                si.sCpi = userProp.getProperty("CPI", siDefault.sCpi).trim();
                if(si.sCpi.equals(""))
                    si.sCpi = siDefault.sCpi;
                si.sLpi = userProp.getProperty("LPI", siDefault.sLpi).trim();
                if(si.sLpi.equals(""))
                    si.sLpi = siDefault.sLpi;
                si.sTopMargin = userProp.getProperty("TopMargin", siDefault.sTopMargin).trim();
                si.sLeftMargin = userProp.getProperty("LeftMargin", siDefault.sLeftMargin).trim();
                // The keys spelled CostumDrv, CostumDrvName, CostumDrvLang and CostumDrvDate are
                // the names writePrinterProfile writes, so both places must change together.
                // CostumDrv, like UpdatePageParam, accepts only "1" or "0".
                next = userProp.getProperty("CostumDrv", siDefault.sUseCustomDrv).trim();
                if(next.equals("1") || next.equals("0"))
                    si.sUseCustomDrv = next;
                else
                    si.sUseCustomDrv = siDefault.sUseCustomDrv;
                si.sCustomDrvName = userProp.getProperty("CostumDrvName", siDefault.sCustomDrvName).trim();
                si.sCustomDrvLang = userProp.getProperty("CostumDrvLang", siDefault.sCustomDrvLang).trim();
                si.sCustomDrvDate = userProp.getProperty("CostumDrvDate", siDefault.sCustomDrvDate).trim();
                si.sPrintParametersControl = userProp.getProperty("PrintParametersControl", siDefault.sPrintParametersControl).trim();
                si.sSpecialDrv = userProp.getProperty("SpecialDrv", siDefault.sSpecialDrv).trim();
                si.sAPDDrvName = userProp.getProperty("APDDrvName", siDefault.sAPDDrvName).trim();
                // Driver names are turned into paths under the parent's sJPCLocation folder, or
                // under the literal "NO_PATH" when that location is null.
                String sDrivePath = ((JTNLoginEmFull)aParent).sJPCLocation;
                if(sDrivePath == null)
                    sDrivePath = "NO_PATH";
                // Both paths need a non-empty language folder, which the default "USB" supplies
                // unless the file sets CostumDrvLang empty. With location "C:\JPC", language "USB"
                // and APD name "HP", sAPDDrvName becomes "C:\JPC\USB\HP.apd". The custom driver
                // name gets the same folder but no added extension.
                if(!si.sAPDDrvName.equals("") && !si.sCustomDrvLang.equals(""))
                    si.sAPDDrvName = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(sDrivePath)))).append("\\").append(si.sCustomDrvLang).append("\\").append(si.sAPDDrvName).append(".apd")));
                if(!si.sCustomDrvName.equals("") && !si.sCustomDrvLang.equals(""))
                    si.sCustomDrvName = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(sDrivePath)))).append("\\").append(si.sCustomDrvLang).append("\\").append(si.sCustomDrvName)));
                // Same DisplayType rule as the branch test, so the stored type here is "1" or
                // another text that failed the "0" comparison, never a number above 1.
                nDisplayType = 0;
                String buffer3 = userProp.getProperty("DisplayType", siDefault.sDisplayType).trim();
                try
                {
                    nDisplayType = Integer.parseInt(buffer3.trim());
                }
                catch(Exception e)
                {
                    buffer3 = siDefault.sDisplayType;
                }
                if(nDisplayType > 1)
                    buffer3 = siDefault.sDisplayType;
                si.sDisplayType = buffer3;
                MenuInfo mi = new MenuInfo();
                mi = LoadMenus(userProp, mi);
                si.menuInfo = mi;
                vData.addElement(si);
            }
            // Both branches have already appended si to vData, so the returned object is the same
            // one stored in the list.
            return si;
        } else
        {
            return null;
        }
    }

    /**
     * Each menu flag is read from its own key, such as "edit.Copy". A missing key takes
     * CONST_MENU_DEF ("1") and so leaves the item enabled; only an explicit "0" disables it.
     */
    private MenuInfo LoadMenus(Properties p, MenuInfo mi)
    {
        mi.bEdit = setMenuValue(p.getProperty("edit", CONST_MENU_DEF).trim());
        mi.bEdit_Copy = setMenuValue(p.getProperty("edit.Copy", CONST_MENU_DEF).trim());
        mi.bEdit_CopyMode = setMenuValue(p.getProperty("edit.CopyMode", CONST_MENU_DEF).trim());
        mi.bEdit_Paste = setMenuValue(p.getProperty("edit.Paste", CONST_MENU_DEF).trim());
        mi.bEdit_PasteMode = setMenuValue(p.getProperty("edit.PasteMode", CONST_MENU_DEF).trim());
        mi.bHelp = setMenuValue(p.getProperty("help", CONST_MENU_DEF).trim());
        mi.bhelp_About = setMenuValue(p.getProperty("help.About", CONST_MENU_DEF).trim());
        mi.bhelp_Contents = setMenuValue(p.getProperty("help.Contents", CONST_MENU_DEF).trim());
        mi.bMacro = setMenuValue(p.getProperty("macro", CONST_MENU_DEF).trim());
        mi.bmacro_Organizer = setMenuValue(p.getProperty("macro.Organizer", CONST_MENU_DEF).trim());
        mi.bmacro_Play = setMenuValue(p.getProperty("macro.Play", CONST_MENU_DEF).trim());
        mi.bmacro_Record = setMenuValue(p.getProperty("macro.Record", CONST_MENU_DEF).trim());
        mi.bOptions = setMenuValue(p.getProperty("options", CONST_MENU_DEF).trim());
        mi.boptions_Display = setMenuValue(p.getProperty("options.Display", CONST_MENU_DEF).trim());
        mi.boptions_FontSelect = setMenuValue(p.getProperty("options.FontSelect", CONST_MENU_DEF).trim());
        mi.boptions_Exclude = setMenuValue(p.getProperty("options.Exclude", CONST_MENU_DEF).trim());
        mi.boptions_Keyboard = setMenuValue(p.getProperty("options.Keyboard", CONST_MENU_DEF).trim());
        mi.boptions_MorphMaster = setMenuValue(p.getProperty("options.MorphMaster", CONST_MENU_DEF).trim());
        mi.boptions_Toolbar = setMenuValue(p.getProperty("options.Toolbar", CONST_MENU_DEF).trim());
        mi.bSessions = setMenuValue(p.getProperty("sessions", CONST_MENU_DEF).trim());
        mi.bSes_Exit = setMenuValue(p.getProperty("sessions.Exit", CONST_MENU_DEF).trim());
        mi.bSes_New = setMenuValue(p.getProperty("sessions.New", CONST_MENU_DEF).trim());
        mi.bSes_PrintScreen = setMenuValue(p.getProperty("sessions.PrintScreen", CONST_MENU_DEF).trim());
        mi.bSes_Workspace = setMenuValue(p.getProperty("sessions.Workspace", CONST_MENU_DEF).trim());
        mi.bView = setMenuValue(p.getProperty("view", CONST_MENU_DEF).trim());
        mi.bview_FullScreen = setMenuValue(p.getProperty("view.FullScreen", CONST_MENU_DEF).trim());
        mi.bview_TestMode = setMenuValue(p.getProperty("view.TestMode", CONST_MENU_DEF).trim());
        mi.bview_Ruler = setMenuValue(p.getProperty("view.Ruler", CONST_MENU_DEF).trim());
        mi.bview_MorphMaster = setMenuValue(p.getProperty("view.MorphMaster", CONST_MENU_DEF).trim());
        mi.bview_Toolbar = setMenuValue(p.getProperty("view.Toolbar", CONST_MENU_DEF).trim());
        mi.bview_Picture = setMenuValue(p.getProperty("view.Picture", CONST_MENU_DEF).trim());
        return mi;
    }

    /**
     * Any text other than "0" counts as enabled, including "false", "no" and the empty string.
     */
    private boolean setMenuValue(String a_sValue)
    {
        boolean bReturnValue = true;
        if(a_sValue.equalsIgnoreCase("0"))
            bReturnValue = false;
        return bReturnValue;
    }

    /**
     * Sorts vData in place by session name, comparing lowercased names. Whenever a later entry
     * sorts before the one at position i, the two swap and i is examined again, so position i ends
     * with the smallest remaining name. For example, "b","A","c" swaps to "A","b","c" and then
     * rechecks position 0 before moving on. Equal names never swap, and the loop ends when i
     * passes the last entry.
     */
    private void sortSessions()
    {
        int i = 0;
        do
        {
            if(i >= vData.size())
                break;
            SessionInfo si = (SessionInfo)vData.elementAt(i);
            for(int j = i + 1; j < vData.size(); j++)
            {
                SessionInfo si2 = (SessionInfo)vData.elementAt(j);
                if(si.sSessName.toLowerCase().compareTo(si2.sSessName.toLowerCase()) > 0)
                {
                    vData.setElementAt(si2, i);
                    vData.setElementAt(si, j);
                    i--;
                    break;
                }
            }

            i++;
        } while(true);
    }

    /**
     * Computes the shown session name from the name type. Type 1 keeps a_sSessionName, 2 uses the
     * user name, 3 uses the group name, 4 evaluates a_sSessionName as a formula, and 0 gives "". A
     * non-numeric type or one outside 0 to 4 is treated as 1. A non-empty a_sNameFormula overrides
     * all of these and is returned unchanged.
     */
    public String createSessionName(String a_sNameType, String a_sSessionName, String a_sGroupName, String a_sUserName, int a_nPadding, String a_sSystemIndex, String a_sNameFormula)
    {
        String sTmp = "";
        int nNameType = 1;
        try
        {
            nNameType = Integer.parseInt(a_sNameType);
        }
        catch(Exception e)
        {
            nNameType = 1;
        }
        if(nNameType > 4 || nNameType < 0)
            nNameType = 1;
        if(a_sNameFormula != null && a_sNameFormula.length() > 0)
            return a_sNameFormula;
        switch(nNameType)
        {
        case 1:
            sTmp = a_sSessionName;
            break;

        case 2:
            // Names over nine characters are cut to nine before the trailing "*" is added: "user1"
            // gives "user1*", and "administrator" gives "administr*".
            if(a_sUserName.length() <= 9)
                sTmp = String.valueOf(String.valueOf(a_sUserName)).concat("*");
            else
                sTmp = String.valueOf(String.valueOf(a_sUserName.substring(0, 9))).concat("*");
            break;

        case 3:
            // An empty group gives an empty name rather than a lone "*"; otherwise a group name is
            // cut and marked like the user name in type 2.
            if(a_sGroupName.equals(""))
                sTmp = "";
            else
            if(a_sGroupName.length() <= 9)
                sTmp = String.valueOf(String.valueOf(a_sGroupName)).concat("*");
            else
                sTmp = String.valueOf(String.valueOf(a_sGroupName.substring(0, 9))).concat("*");
            break;

        case 4:
            // formula parts are separated by '%': a length digit, then a type letter (U user, G group, T literal text, S system)
            int sumNameLength = 0;
            // Worked example with user "user1", system index "SYS01" and padding 10. The formula
            // "3U%2TAB%2S" yields "use" + "AB" + "SY" = "useABSY", and the lengths sum to 7. Since
            // 10 > 7, a "*" is appended, giving "useABSY*".
            StringTokenizer st = new StringTokenizer(a_sSessionName, "%");
            while(st.hasMoreTokens()) 
            {
                String sSubToken = st.nextToken();
                // Only one digit is read as the length, so each part is 0 to 9 characters. A part
                // shorter than two characters, a non-digit first character, or a T part with fewer
                // text characters than its length throws, and nothing in this method catches it.
                int nLength = Integer.parseInt(sSubToken.substring(0, 1));
                String sType = sSubToken.substring(1, 2);
                // Every part's length counts toward the total. This includes a part whose letter
                // is not U, G, T or S and so adds no text, and a part whose user or group name is
                // shorter than the length.
                sumNameLength += nLength;
                if(sType.equalsIgnoreCase("U"))
                {
                    if(a_sUserName.length() <= nLength)
                        sTmp = String.valueOf(String.valueOf(sTmp)).concat(String.valueOf(String.valueOf(a_sUserName)));
                    else
                        sTmp = String.valueOf(String.valueOf(sTmp)).concat(String.valueOf(String.valueOf(a_sUserName.substring(0, nLength))));
                } else
                if(sType.equalsIgnoreCase("G"))
                {
                    if(a_sGroupName.length() <= nLength)
                        sTmp = String.valueOf(String.valueOf(sTmp)).concat(String.valueOf(String.valueOf(a_sGroupName)));
                    else
                        sTmp = String.valueOf(String.valueOf(sTmp)).concat(String.valueOf(String.valueOf(a_sGroupName.substring(0, nLength))));
                } else
                if(sType.equalsIgnoreCase("T"))
                {
                    String st2 = sSubToken;
                    sTmp = String.valueOf(String.valueOf(sTmp)).concat(String.valueOf(String.valueOf(st2.substring(2, 2 + nLength))));
                } else
                if(sType.equalsIgnoreCase("S"))
                {
                    // With no system index available, the name built so far is replaced by the
                    // formula text itself, and any later parts are appended after it.
                    if(a_sSystemIndex == null || a_sSystemIndex.length() == 0)
                        sTmp = a_sSessionName;
                    else
                    if(a_sSystemIndex.length() <= nLength)
                        sTmp = String.valueOf(String.valueOf(sTmp)).concat(String.valueOf(String.valueOf(a_sSystemIndex)));
                    else
                        sTmp = String.valueOf(String.valueOf(sTmp)).concat(String.valueOf(String.valueOf(a_sSystemIndex.substring(0, nLength))));
                }
            }
            // The trailing "*" is added only when the padding exceeds the summed lengths. With the
            // default padding of 10, a formula whose lengths add up to 10 or more gets no "*".
            if(a_nPadding > sumNameLength)
                sTmp = String.valueOf(String.valueOf(sTmp)).concat("*");
            break;

        default:
            sTmp = "";
            break;
        }
        return sTmp;
    }

    /**
     * Sorts vData in place and returns one menu line per session in the new order, or null if
     * formatting throws. A line holds the number and a dot padded to four columns, then the type
     * label: GUI or Display for type "0" depending on sFullMorph, Printer for "1", trace
     * otherwise. After it come the name in a 12-column field, the system index in a 10-column
     * field, and "V" for auto-run sessions, e.g. "1.  GUI USER1<n>    SYS01      V".
     */
    public Vector loadSessions()
    {
        int index = 0;
        String str = "";
        Object tempObj = null;
        Vector vtempData = new Vector();
        sortSessions();
        try
        {
            // A row of 15 spaces used as padding. append(a, 1, n) copies n spaces starting at
            // offset 1, so n may be at most 14, and a negative n throws.
            char a[] = new char[15];
            for(int i = 0; i < 15; i++)
                a[i] = ' ';

            for(int i = 1; i <= vData.size(); i++)
            {
                SessionInfo si = (SessionInfo)vData.elementAt(i - 1);
                if(si.sDisplayType.equals("0"))
                {
                    if(si.sFullMorph.equals("1"))
                        str = "GUI";
                    else
                        str = "Display";
                } else
                if(si.sDisplayType.equals("1"))
                    str = "Printer";
                else
                    str = "trace";
                index++;
                tempObj = Integer.toString(index);
                tempObj = String.valueOf(String.valueOf(tempObj)).concat(".");
                // Pads the number to four columns: "1." gets two spaces, "10." one and "100."
                // none. From 1000 sessions on the count is negative, the append throws, and the
                // whole method returns null.
                int tempInt = 4 - ((String)tempObj).length();
                String s = ((String)tempObj);
                tempObj = (new StringBuffer(100)).append(s).append(a, 1, tempInt).append(str).append(" ");
                String tempString = si.sSessName;
                // The name is cut to ten characters before the "*" check, so only a "*" within
                // those ten is shown as "<n>". "user1*" becomes "USER1<n>", eight characters
                // followed by four spaces. The longest result, nine characters plus "<n>", is
                // exactly 12 and gets no padding.
                if(tempString.length() > 10)
                    tempString = tempString.substring(0, 10);
                if(tempString.endsWith("*"))
                    tempString = String.valueOf(String.valueOf((new String(tempString.substring(0, tempString.length() - 1))))).concat("<n>");
                int nPadding = 12 - tempString.length();
                if(tempString.length() > 0)
                    tempObj = ((StringBuffer) (tempObj)).append(tempString.toUpperCase()).append(a, 1, nPadding);
                else
                    tempObj = ((StringBuffer) (tempObj)).append(a, 1, nPadding);
                String sToolTipText = si.sSysIndex;
                // A null system index adds nothing, so that line has no system column. An index
                // longer than seven characters is cut to seven and followed by "...", so
                // "PRODUCTION1" shows as "PRODUCT...". Shorter ones are padded to ten, so either
                // way the column plus its trailing space is 11 characters.
                if(sToolTipText != null)
                {
                    boolean flag = false;
                    if(sToolTipText.length() > 7)
                    {
                        sToolTipText = sToolTipText.substring(0, 7);
                        flag = true;
                    }
                    nPadding = 10 - sToolTipText.length();
                    if(flag)
                        tempObj = ((StringBuffer) (tempObj)).append(sToolTipText.toUpperCase()).append("...").append(" ");
                    else
                        tempObj = ((StringBuffer) (tempObj)).append(sToolTipText.toUpperCase()).append(a, 1, nPadding).append(" ");
                }
                // A trailing "V" marks sessions flagged to auto-run.
                if(si.bAutoRun)
                    tempObj = ((StringBuffer) (tempObj)).append("V");
                vtempData.addElement(tempObj.toString().toString());
            }

            return vtempData;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Returns a new list holding the display fields of each type "0" session, in vData order. The
     * same list is also kept in vProp, and dpObject is left at the last entry created.
     */
    public Vector getDspProp()
    {
        vProp = new Vector();
        for(int i = 1; i <= vData.size(); i++)
        {
            SessionInfo si = (SessionInfo)vData.elementAt(i - 1);
            if(si.sDisplayType.equals("0"))
            {
                dpObject = new DisPropInfo();
                dpObject.sDisplayColor = si.sDisplayColor;
                dpObject.sMorphExpress = si.sMorphExpress;
                dpObject.sProfileName = si.sProfileName;
                dpObject.sSessName = si.sSessName;
                vProp.addElement(dpObject);
            }
        }

        return vProp;
    }

    /**
     * Loads every profile named by the native store into vData, appending to what is already
     * there. The native list is ';'-separated, and ParseProfilesList lowercases its names before
     * each parameter is queried. Returns false only when the native call reports an open error or
     * no profiles. Session names are used as stored, without createSessionName. The native key
     * names differ from the file keys (such as SessionName, SystemName and CustomDriver), and
     * setSessionsToDLL writes the same native names.
     */
    public boolean getSessionsFromDLL()
    {
        boolean bReturnValue = true;
        Hashtable s = new Hashtable();
        String sTmp = "";
        String sNames = ((JTNLoginEmFull)aParent).windowsNative.GetJPCProfList();
        System.out.println("Sessions found in registry: ".concat(String.valueOf(String.valueOf(sNames))));
        if(sNames.equalsIgnoreCase("JPC_REG_OPEN_ERROR") || sNames.equalsIgnoreCase("NO_PROFILES_FOUND"))
        {
            bReturnValue = false;
        } else
        {
            ParseProfilesList(sNames, "", s, ";");
            Enumeration e = s.keys();
            do
            {
                if(!e.hasMoreElements())
                    break;
                String profName = (String)e.nextElement();
                SessionInfo si = new SessionInfo();
                si.sProfileName = profName;
                si.sSessName = getParameterFromProfile(profName, "SessionName", siDefault.sSessName);
                si.sSessNameType = getParameterFromProfile(profName, "SessNameType", siDefault.sSessNameType);
                si.sDisplayType = getParameterFromProfile(profName, "DisplayType", siDefault.sDisplayType);
                si.sPadding = getParameterFromProfile(profName, "Padding", siDefault.sPadding);
                si.sInitialFont = getParameterFromProfile(profName, "InitialFont", siDefault.sInitialFont);
                si.sMessageQueue = getParameterFromProfile(profName, "MessageQueue", siDefault.sMessageQueue);
                si.sMessQueueLib = getParameterFromProfile(profName, "MessageQueueLibrary", siDefault.sMessQueueLib);
                si.sPrinterType = getParameterFromProfile(profName, "PCPrinterModel", siDefault.sPrinterType);
                si.sToolBar = getParameterFromProfile(profName, "ToolBar", siDefault.sToolBar);
                si.sSysIndex = getParameterFromProfile(profName, "SystemName", siDefault.sSysIndex);
                si.sHostPrintTransform = getParameterFromProfile(profName, "HostPrintTransform", siDefault.sHostPrintTransform);
                si.sHostDefinitions = getParameterFromProfile(profName, "UseHostSettings", siDefault.sHostDefinitions);
                si.sPCPrinter = getParameterFromProfile(profName, "PCPrinter", siDefault.sPCPrinter);
                si.sLpiControl = getParameterFromProfile(profName, "LpiControl", siDefault.sLpiControl);
                // LPI is stored in hundredths. LpiControl "0" means Host and "5" means Best Fit;
                // otherwise SelectedLpi 650 becomes "6.50" and then "6.5", 600 becomes "6", and
                // 605 stays "6.05". A non-numeric value gives "5".
                si.sLpi = getParameterFromProfile(profName, "SelectedLpi", siDefault.sLpi);
                if(si.sLpiControl.equals("0"))
                {
                    si.sLpi = "Host";
                } else
                if(si.sLpiControl.equalsIgnoreCase("5"))
                {
                    si.sLpi = "Best Fit";
                } else
                {
                    try
                    {
                        int i = Integer.parseInt(si.sLpi);
                        int whole = i / 100;
                        int frac = i % 100;
                        sTmp = String.valueOf(whole);
                        if(frac > 0)
                        {
                            sTmp = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(sTmp)))).append(".").append(frac < 10 ? "0" : "").append(String.valueOf(frac))));
                            // At most one trailing zero can occur here, since frac is between 1
                            // and 99. For example, frac 50 turns "6.50" into "6.5".
                            if(sTmp.endsWith("0"))
                                sTmp = sTmp.substring(0, sTmp.length() - 1);
                        }
                        si.sLpi = sTmp;
                    }
                    catch(Exception ex)
                    {
                        si.sLpi = "5";
                    }
                }
                si.sCpiControl = getParameterFromProfile(profName, "CpiControl", siDefault.sCpiControl);
                // CPI uses the same hundredths encoding with its own codes, "0" for Host and "2"
                // for Best Fit, but keeps the trailing zero: 1250 becomes "12.50" and 1000 becomes
                // "10".
                si.sCpi = getParameterFromProfile(profName, "SelectedCpi", siDefault.sCpi);
                if(si.sCpiControl.equals("0"))
                {
                    si.sCpi = "Host";
                } else
                if(si.sCpiControl.equalsIgnoreCase("2"))
                {
                    si.sCpi = "Best Fit";
                } else
                {
                    try
                    {
                        int i = Integer.parseInt(si.sCpi);
                        int whole = i / 100;
                        int frac = i % 100;
                        sTmp = String.valueOf(whole);
                        if(frac > 0)
                            sTmp = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(sTmp)))).append(".").append(frac < 10 ? "0" : "").append(String.valueOf(frac))));
                        si.sCpi = sTmp;
                    }
                    catch(Exception ex)
                    {
                        si.sCpi = "5";
                    }
                }
                // Orientation codes 0, 11, 7, 8 and 9 map to Host, Best Fit, Portrait, Landscape
                // and COR, and any other stored value is kept as its number. setSessionsToDLL maps
                // these names back, so the two tables must change together.
                si.sOrientation = getParameterFromProfile(profName, "Orientation", siDefault.sOrientation);
                if(si.sOrientation.equals("0"))
                    si.sOrientation = "Host";
                else
                if(si.sOrientation.equalsIgnoreCase("11"))
                    si.sOrientation = "Best Fit";
                else
                if(si.sOrientation.equalsIgnoreCase("7"))
                    si.sOrientation = "Portrait";
                else
                if(si.sOrientation.equalsIgnoreCase("8"))
                    si.sOrientation = "Landscape";
                else
                if(si.sOrientation.equalsIgnoreCase("9"))
                    si.sOrientation = "COR";
                si.sUpdateParam = getParameterFromProfile(profName, "UpdatePageParam", siDefault.sUpdateParam);
                si.sUseCustomDrv = getParameterFromProfile(profName, "CustomPrinting", siDefault.sUseCustomDrv);
                si.sCustomDrvDate = getParameterFromProfile(profName, "CostumDrvDate", siDefault.sCustomDrvDate);
                si.sCustomDrvName = getParameterFromProfile(profName, "CustomDriver", siDefault.sCustomDrvName);
                si.sCustomDrvLang = getParameterFromProfile(profName, "CostumDrvLang", siDefault.sCustomDrvLang);
                si.sSpecialDrv = getParameterFromProfile(profName, "SpecialDrv", siDefault.sSpecialDrv);
                // With custom printing off, the special-driver flag is also set to "0" and no APD
                // path is kept. With it on, a driver name ending in ".apd" (case-sensitive) also
                // becomes the APD path.
                if(si.sUseCustomDrv.equals("0"))
                {
                    si.sSpecialDrv = si.sUseCustomDrv;
                    si.sAPDDrvName = "";
                } else
                if(si.sCustomDrvName.endsWith(".apd"))
                    si.sAPDDrvName = si.sCustomDrvName;
                else
                    si.sAPDDrvName = "";
                si.sPrintParametersControl = getParameterFromProfile(profName, "PrintParametersControl", siDefault.sPrintParametersControl);
                // Unlike file profiles, native profiles carry their own system-defaults mask.
                si.sSysDefMask = getParameterFromProfile(profName, "SysDefMask", siDefault.sSysDefMask);
                vData.addElement(si);
                ((JTNLoginEmFull)aParent).windowsNative.GetDEVMODE(si.sProfileName);
            } while(true);
        }
        return bReturnValue;
    }

    /**
     * Writes one value through the native SetSessParam call. Any status other than "SET_OK" is
     * logged with the profile and parameter name and reported as false.
     */
    public boolean setParameterToProfile(String a_sProfile, String a_sPram, String a_sValue)
    {
        boolean bSuccess = true;
        String sRc = "SET_OK";
        sRc = ((JTNLoginEmFull)aParent).windowsNative.SetSessParam(a_sProfile, a_sPram, a_sValue);
        if(!sRc.equals("SET_OK"))
        {
            bSuccess = false;
            System.out.println(String.valueOf(String.valueOf((new StringBuffer("set parameter ")).append(a_sPram).append(" to profile ").append(a_sProfile).append("  ").append(sRc))));
        }
        return bSuccess;
    }

    /**
     * Reads one value through GetSessParam. The three error strings, compared ignoring case, are
     * replaced by the caller's default; any other reply, including an empty one, is returned as
     * the value.
     */
    public String getParameterFromProfile(String a_sProfile, String a_sPram, String a_sDefValue)
    {
        String sValue = "";
        sValue = ((JTNLoginEmFull)aParent).windowsNative.GetSessParam(a_sProfile, a_sPram);
        if(sValue.equalsIgnoreCase("JPC_REG_OPEN_ERROR") || sValue.equalsIgnoreCase("ONLY_REG_SZ_OR_REG_DWORD_ALLOWED") || sValue.equalsIgnoreCase("VALUE_NAME_NOT_FOUND"))
            sValue = a_sDefValue;
        return sValue;
    }

    /**
     * Returns true as soon as any session has display type "1", and false for an empty list.
     */
    public boolean isPrinterSession()
    {
        boolean bFound = false;
        for(int i = 1; i <= vData.size(); i++)
            if(((SessionInfo)vData.elementAt(i - 1)).sDisplayType.equals("1"))
            {
                bFound = true;
                break;
            }

        return bFound;
    }

    public void addSessInfo(SessionInfo a_si)
    {
        vData.addElement(a_si);
    }

    /**
     * Uploads the profile's .DMD file from the parent's sJPCLocation folder to the user's Profiles
     * folder and returns the text ServerFiles.uploadFile put into the buffer. Location "C:\JPC"
     * and profile "prt1" send "C:\JPC\prt1.DMD" to "Profiles/user1".
     */
    public String saveDevMode(SessionInfo a_si)
    {
        StringBuffer sbReturnMessage = new StringBuffer();
        String sSource = String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(((JTNLoginEmFull)aParent).sJPCLocation)))).append("\\").append(a_si.sProfileName).append(".DMD")));
        String sDest = String.valueOf(String.valueOf((new StringBuffer("Profiles/")).append(sUserName)));
        ServerFiles.uploadFile(sSource, sDest, sbReturnMessage);
        return sbReturnMessage.toString();
    }

    /**
     * Writes a session's settings to the native store, turning display names back into codes. Host
     * and Best Fit become control codes "0" and "5" for LPI, or "0" and "2" for CPI. Any other
     * text sets control "4" (LPI) or "1" (CPI) and sends the value in hundredths. It also updates
     * sLpiControl and sCpiControl on the passed session. Only the last write decides the return
     * value; earlier failures are just logged.
     */
    public boolean setSessionsToDLL(SessionInfo a_si)
    {
        boolean bSucess = true;
        setParameterToProfile(a_si.sProfileName, "SessionName", a_si.sSessName);
        setParameterToProfile(a_si.sProfileName, "SessNameType", a_si.sSessNameType);
        setParameterToProfile(a_si.sProfileName, "DisplayType", a_si.sDisplayType);
        setParameterToProfile(a_si.sProfileName, "Padding", a_si.sPadding);
        setParameterToProfile(a_si.sProfileName, "InitialFont", a_si.sInitialFont);
        setParameterToProfile(a_si.sProfileName, "MessageQueue", a_si.sMessageQueue);
        setParameterToProfile(a_si.sProfileName, "MessageQueueLibrary", a_si.sMessQueueLib);
        setParameterToProfile(a_si.sProfileName, "PCPrinterModel", a_si.sPrinterType);
        setParameterToProfile(a_si.sProfileName, "SystemName", a_si.sSysIndex);
        setParameterToProfile(a_si.sProfileName, "HostPrintTransform", a_si.sHostPrintTransform);
        setParameterToProfile(a_si.sProfileName, "UseHostSettings", a_si.sHostDefinitions);
        // These hold the SelectedLpi and SelectedCpi values, not the control codes. They are sent
        // as 400 and 500 when the setting is Host or Best Fit, or when the text is not a number.
        String sLpiControl = "400";
        String sCpiControl = "500";
        String sOrientation = "0";
        if(a_si.sLpi.equals("Host"))
        {
            a_si.sLpiControl = "0";
        } else
        if(a_si.sLpi.equalsIgnoreCase("Best Fit"))
        {
            a_si.sLpiControl = "5";
        } else
        {
            a_si.sLpiControl = "4";
            try
            {
                // A number such as "6.5" is scaled to hundredths and truncated, so 6.5 × 100 gives
                // "650". This is the inverse of the division in getSessionsFromDLL.
                Float fLpi = new Float(a_si.sLpi);
                fLpi = fLpi * (float)100;
                sLpiControl = String.valueOf(fLpi.intValue());
            }
            catch(Exception e) { }
        }
        if(a_si.sCpi.equals("Host"))
        {
            a_si.sCpiControl = "0";
        } else
        if(a_si.sCpi.equalsIgnoreCase("Best Fit"))
        {
            a_si.sCpiControl = "2";
        } else
        {
            a_si.sCpiControl = "1";
            try
            {
                Float fCpi = new Float(a_si.sCpi);
                fCpi = fCpi * (float)100;
                sCpiControl = String.valueOf(fCpi.intValue());
            }
            catch(Exception e) { }
        }
        // Orientation names map back to codes 0, 11, 7, 8 and 9; unknown text keeps the initial
        // "0".
        if(a_si.sOrientation.equals("Host"))
            sOrientation = "0";
        else
        if(a_si.sOrientation.equalsIgnoreCase("Best Fit"))
            sOrientation = "11";
        else
        if(a_si.sOrientation.equalsIgnoreCase("Portrait"))
            sOrientation = "7";
        else
        if(a_si.sOrientation.equalsIgnoreCase("Landscape"))
            sOrientation = "8";
        else
        if(a_si.sOrientation.equalsIgnoreCase("COR"))
            sOrientation = "9";
        setParameterToProfile(a_si.sProfileName, "SelectedLpi", sLpiControl);
        setParameterToProfile(a_si.sProfileName, "LpiControl", a_si.sLpiControl);
        setParameterToProfile(a_si.sProfileName, "SelectedCpi", sCpiControl);
        setParameterToProfile(a_si.sProfileName, "CpiControl", a_si.sCpiControl);
        setParameterToProfile(a_si.sProfileName, "Orientation", sOrientation);
        setParameterToProfile(a_si.sProfileName, "UpdatePageParam", a_si.sUpdateParam);
        setParameterToProfile(a_si.sProfileName, "CustomPrinting", a_si.sUseCustomDrv);
        setParameterToProfile(a_si.sProfileName, "CostumDrvDate", a_si.sCustomDrvDate);
        setParameterToProfile(a_si.sProfileName, "CustomDriver", a_si.sCustomDrvName);
        setParameterToProfile(a_si.sProfileName, "CostumDrvLang", a_si.sCustomDrvLang);
        setParameterToProfile(a_si.sProfileName, "PCPrinter", a_si.sPCPrinter);
        bSucess = setParameterToProfile(a_si.sProfileName, "SysDefMask", a_si.sSysDefMask);
        return bSucess;
    }

    /**
     * Replaces this list's contents with the very SessionInfo objects of a_Src, not copies, so a
     * change to one session shows in both sets. The copy constructor gives separate objects
     * instead.
     */
    public void clone(JTNSessData a_Src)
    {
        vData.removeAllElements();
        for(int i = 0; i < a_Src.vData.size(); i++)
        {
            SessionInfo sessionInfo1 = (SessionInfo)a_Src.vData.elementAt(i);
            vData.addElement(sessionInfo1);
        }

    }

    /**
     * Stores a printer session as properties under Profiles/<user>/<profile>.JTN through SaveProp.
     * It uses the file key names, such as CostumDrvName and PageOrientation, rather than the
     * native ones. The path always includes the user folder, even for a profile loaded as shared.
     * Properties.put rejects null, so any null field ends in the catch and a false return.
     */
    public boolean writePrinterProfile(SessionInfo a_si)
    {
        Properties userProp = new Properties();
        String sProf = new String("");
        try
        {
            userProp.put("SessName", a_si.sSessName);
            userProp.put("SessNameType", a_si.sSessNameType);
            userProp.put("DisplayType", a_si.sDisplayType);
            userProp.put("Padding", a_si.sPadding);
            userProp.put("InitialFont", a_si.sInitialFont);
            userProp.put("MessageQueue", a_si.sMessageQueue);
            userProp.put("MessQueueLib", a_si.sMessQueueLib);
            userProp.put("PrinterType", a_si.sPrinterType);
            userProp.put("ToolBar", a_si.sToolBar);
            userProp.put("SysIndex", a_si.sSysIndex);
            userProp.put("HostPrintTransform", a_si.sHostPrintTransform);
            userProp.put("HostDefinitions", a_si.sHostDefinitions);
            userProp.put("LPI", a_si.sLpi);
            userProp.put("CPI", a_si.sCpi);
            userProp.put("PageOrientation", a_si.sOrientation);
            userProp.put("UpdatePageParam", a_si.sUpdateParam);
            userProp.put("CostumDrv", a_si.sUseCustomDrv);
            userProp.put("CostumDrvDate", a_si.sCustomDrvDate);
            userProp.put("CostumDrvName", a_si.sCustomDrvName);
            userProp.put("CostumDrvLang", a_si.sCustomDrvLang);
            userProp.put("PCPrinter", a_si.sPCPrinter);
            userProp.put("PrintParametersControl", a_si.sPrintParametersControl);
            userProp.put("SysDefMask", a_si.sSysDefMask);
            sProf = String.valueOf(String.valueOf((new StringBuffer("Profiles/")).append(sUserName).append("/").append(a_si.sProfileName).append(".JTN")));
            new SaveProp(sProf, userProp);
            // True only means the SaveProp constructor returned without throwing.
            return true;
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Must be a JTNLoginEmFull: the code base, HTTP port, debug flag, sJPCLocation and
     * windowsNative are all read through a cast of this field.
     */
    private JApplet aParent;
    /**
     * Set only by the seven-argument initialize, and read by per-user profile paths,
     * createSessionName, saveDevMode and writePrinterProfile.
     */
    private String sUserName;
    /**
     * The session list itself, public and read directly from another instance by the copy
     * constructor and clone. Its order is load order until loadSessions sorts it.
     */
    public Vector vData;
    /**
     * Fallback values built once by InitDefaultOptions; the methods here read it and never change
     * its fields.
     */
    private SessionInfo siDefault;
    /**
     * The last list built by getDspProp, replaced on each call.
     */
    private Vector vProp;
    private DisPropInfo dpObject;
    /**
     * Default text for menu keys absent from a profile; "1" leaves the item enabled.
     */
    private String CONST_MENU_DEF;
}
