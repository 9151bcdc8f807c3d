/*
 * Keeps the list of session settings (SessionInfo objects in vData) and fills it either from .JTN
 * property files fetched over HTTP from the applet's host, or from profiles read through the
 * applet's windowsNative helper. The constructor seeds siDefault, which supplies the fallback for
 * most missing or rejected properties. Then one initialize overload or getSessionsFromDLL fills
 * vData, mostly through LoadProfile, which reads one profile and appends one SessionInfo.
 * createSessionName turns a name type and template into the session name, and loadSessions sorts
 * vData and formats it into list lines. writePrinterProfile and setSessionsToDLL send printer
 * settings back out.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnutil.SaveProp;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;
import com.fenrelia.utils.Useful;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * vData keeps load order until loadSessions calls sortSessions, which reorders it in place by
 * session name. Because vData is public, any caller holding this object sees that reordering.
 */
public class JTNSessData
{
    /**
     * Every method that reaches the code base, port, flags or native helper casts this to
     * JTNLoginEmFull, so any other JApplet makes those calls throw ClassCastException.
     */
    private JApplet aParent;
    /**
     * Only the seven-argument initialize sets this. Until then it is null, and string
     * concatenation turns it into the text "null" in the user-specific paths built by LoadProfile,
     * saveDevMode and writePrinterProfile.
     */
    private String sUserName;
    /**
     * One SessionInfo per session. getSessInfo and setSessInfo index it directly, so a position is
     * only valid until the next add or sort.
     */
    public Vector vData;
    /**
     * Only InitDefaultOptions fills this, and only the single-argument constructor calls it. In a
     * copy made by the two-argument constructor it stays null, so LoadProfile, getSessionsFromDLL
     * and the other default lookups must not be called on such a copy.
     */
    private SessionInfo siDefault;
    /**
     * getDspProp replaces this on every call, and dpObject ends up holding only the last entry it
     * added.
     */
    private Vector vProp;
    private DisPropInfo dpObject;
    /**
     * Default for every menu key read in LoadMenus, so any menu item a profile does not mention
     * comes out enabled.
     */
    private String CONST_MENU_DEF = "1";
    
    /**
     * Fills siDefault before creating vData; vData stays empty until an initialize overload or
     * getSessionsFromDLL adds sessions.
     */
    public JTNSessData(JApplet app) {
        super();
        this.CONST_MENU_DEF = "1";
        this.aParent = app;
        this.InitDefaultOptions();
        this.vData = new Vector();
    }
    
    /**
     * Builds a new SessionInfo from each entry of the source through SessionInfo's copy
     * constructor, so the two lists hold separate element objects, unlike clone, which shares
     * them. This constructor does not call InitDefaultOptions.
     */
    public JTNSessData(final JApplet app, final JTNSessData sessData) {
        super();
        this.CONST_MENU_DEF = "1";
        this.aParent = app;
        this.vData = new Vector();
        for (int iRc = 0; iRc < sessData.vData.size(); ++iRc) {
            final SessionInfo sessInfo = (SessionInfo) sessData.vData.elementAt(iRc);
            final SessionInfo sessTmp = new SessionInfo(sessInfo);
            // Every copy loses its driver date. A printer session (type "1") that has both the
            // custom-driver and special-driver flags set to "1" also takes its source's APD driver
            // name as its custom driver name.
            sessTmp.sCustomDrvDate = "";
            if (sessTmp.sDisplayType.equals("1")) {
                if (sessTmp.sUseCustomDrv.equals("1") && sessTmp.sSpecialDrv.equals("1")) {
                    sessTmp.sCustomDrvName = sessInfo.sAPDDrvName;
                }
                sessTmp.sCustomDrvDate = "";
            }
            this.vData.addElement(sessTmp);
        }
    }
    
    /**
     * Most fields are "0"/"1" flags that LoadProfile checks incoming values against. The words
     * "Host" for CPI, LPI and orientation are the same ones getSessionsFromDLL produces and
     * setSessionsToDLL translates back. sDisplayType "0" is the value LoadProfile compares against
     * to choose its display branch.
     */
    private void InitDefaultOptions() {
        this.siDefault = new SessionInfo();
        this.siDefault.sSessName = "";
        this.siDefault.sPadding = "10";
        this.siDefault.sCancelDynamicNum = "0";
        this.siDefault.sSysIndex = "";
        this.siDefault.sDisplayColor = "1";
        this.siDefault.sDisplaySize = "0";
        this.siDefault.sRecordTrace = "0";
        this.siDefault.bAutoRun = false;
        this.siDefault.sTraceFile = "";
        this.siDefault.sMorphExpress = "1";
        this.siDefault.sFullMorph = "1";
        this.siDefault.sBlinkCursor = "0";
        this.siDefault.sRuller = "0";
        this.siDefault.sErrMsgBox = "0";
        this.siDefault.sRightClickPic = "0";
        this.siDefault.sAutoLOGOFF = "0";
        this.siDefault.sSessTool = "1";
        this.siDefault.sCloseAlert = "0";
        this.siDefault.sHotSpots = "1";
        this.siDefault.sCtrlMapping = "1";
        this.siDefault.sDisplayType = "0";
        this.siDefault.sMessageQueue = "QSYSOPR";
        this.siDefault.sMessQueueLib = "*LIBL";
        this.siDefault.sInitialFont = "3";
        this.siDefault.sDefaultWinPrt = "0";
        this.siDefault.sAlwaysDefWinPrt = "1";
        this.siDefault.sHostDefinitions = "1";
        this.siDefault.sHostPrintTransform = "0";
        this.siDefault.sPrinterType = "";
        this.siDefault.sToolBar = "1";
        this.siDefault.sBypass = "0";
        this.siDefault.sTermInHostLogout = "0";
        this.siDefault.sDefPos = "0";
        this.siDefault.sCloseBNW = "0";
        this.siDefault.text = "";
        this.siDefault.line = "";
        this.siDefault.column = "";
        this.siDefault.sCpi = "Host";
        this.siDefault.sLpi = "Host";
        this.siDefault.sTopMargin = "0";
        this.siDefault.sLeftMargin = "0";
        this.siDefault.sOrientation = "Host";
        this.siDefault.sUpdateParam = "0";
        this.siDefault.sUseCustomDrv = "0";
        this.siDefault.sCustomDrvLang = "USB";
        this.siDefault.sCustomDrvName = "";
        this.siDefault.sCustomDrvDate = "None";
        // The default menu set starts with every item enabled.
        MenuInfo menuInfo = new MenuInfo();
        menuInfo = this.setInitMenus(menuInfo, true);
        this.siDefault.menuInfo = menuInfo;
        this.siDefault.sInIn = "0";
        this.siDefault.sPrtMsgBox = "0";
        this.siDefault.sPCPrinter = "";
        this.siDefault.sProfileHebName = "";
        this.siDefault.sCpiControl = "0";
        this.siDefault.sLpiControl = "0";
        this.siDefault.sAPDDrvName = "";
        this.siDefault.sSpecialDrv = "0";
        this.siDefault.sSessNameType = "1";
        this.siDefault.sMachineID = "";
        // LoadProfile's printer branch writes this same mask itself, so a profile's own SysDefMask
        // key is not read there.
        this.siDefault.sSysDefMask = "11111111";
        this.siDefault.sPrintParametersControl = "1";
        this.siDefault.sCustomLibVal = "";
        this.siDefault.sCustomObjectVal = "";
    }
    
    /**
     * Sets every menu flag of the given object to the same value and returns that same object, not
     * a copy, so the result can be assigned back or ignored.
     */
    public MenuInfo setInitMenus(final MenuInfo sdClone, final boolean sVal) {
        sdClone.bSessions = sVal;
        sdClone.bSes_Workspace = sVal;
        sdClone.bSess_Restore = sVal;
        sdClone.bSes_New = sVal;
        sdClone.bSes_PrintScreen = sVal;
        sdClone.bSes_Exit = sVal;
        sdClone.bEdit = sVal;
        sdClone.bEdit_Copy = sVal;
        sdClone.bEdit_Paste = sVal;
        sdClone.bEdit_CopyMode = sVal;
        sdClone.bEdit_PasteMode = sVal;
        sdClone.bView = sVal;
        sdClone.bview_Toolbar = sVal;
        sdClone.bview_FullScreen = sVal;
        sdClone.bview_MorphMaster = sVal;
        sdClone.bview_TestMode = sVal;
        sdClone.bview_Ruler = sVal;
        sdClone.bview_Picture = sVal;
        sdClone.bMacro = sVal;
        sdClone.bmacro_Organizer = sVal;
        sdClone.bmacro_Record = sVal;
        sdClone.bmacro_Play = sVal;
        sdClone.bOptions = sVal;
        sdClone.boptions_Toolbar = sVal;
        sdClone.boptions_Keyboard = sVal;
        sdClone.boptions_Display = sVal;
        sdClone.boptions_FontSelect = sVal;
        sdClone.boptions_MorphMaster = sVal;
        sdClone.boptions_Exclude = sVal;
        sdClone.bHelp = sVal;
        sdClone.bhelp_About = sVal;
        sdClone.bhelp_Contents = sVal;
        return sdClone;
    }
    
    /**
     * Counts every entry in vData, whatever its display type, trace entries included.
     */
    public int getNumSessions() {
        return this.vData.size();
    }
    
    /**
     * Loads one session per device name. With bGroup false, sParameters lists profile names paired
     * one-to-one with sDeviceNames. With bGroup true, it lists group files whose Profiles entries
     * supply the names. Each profile is loaded as global and auto-run, and the device name becomes
     * the session name. Returns false as soon as a profile fails to load.
     */
    public boolean initialize(final String sParameters, final String sDeviceNames, final boolean bGroup) {
        boolean bRet = true;
        StringTokenizer stTokenDev = new StringTokenizer(sDeviceNames, ",");
        StringTokenizer stTokenParam = new StringTokenizer(sParameters, ",");
        final Hashtable htProfiles = new Hashtable();
        if (!bGroup) {
            // Pairing is positional, so a count mismatch rejects the whole call before anything is
            // loaded.
            if (stTokenDev.countTokens() != stTokenParam.countTokens()) {
                System.out.println("number of profiles not equal number of device names");
                return false;
            }
            try {
                String sProfileName;
                String sDeviceName;
                SessionInfo sInfo;
                // Loops until either list runs out (returns true) or LoadProfile returns null
                // (drops out to return false). Example: profiles "a,b" with devices "D1,D2" load
                // both and return true. If "b" is missing, the loop stops after "a" with one
                // session already added, and the method returns false.
                do {
                    if (!stTokenParam.hasMoreTokens() || !stTokenDev.hasMoreTokens()) {
                        return bRet;
                    }
                    sProfileName = stTokenParam.nextToken();
                    sDeviceName = stTokenDev.nextToken();
                    sInfo = this.LoadProfile(sProfileName, "", true, true, "", sDeviceName);
                } while (sInfo != null);
                return false;
            }
            catch (Exception e) {
                e.printStackTrace();
                bRet = false;
                return bRet;
            }
        }
        stTokenParam = new StringTokenizer(sParameters, ",");
        // Each group file is fetched separately; a group that cannot be read or has no Profiles
        // key adds nothing and the loop goes on.
        for (int nTokensNumber = stTokenParam.countTokens(), i = 0; i < nTokensNumber; ++i) {
            final String sGroupName = stTokenParam.nextToken();
            final Properties pGroup = new Properties();
            try {
                // In debug mode the file is resolved relative to the page's document base.
                // Otherwise it uses the code base's protocol and host with the applet's nHttpPort
                // and an absolute /Groups path.
                final URL tmpUrl = ((JTNLoginEmFull)this.aParent).getCodeBase();
                URL urlTemp;
                if (((JTNLoginEmFull)this.aParent).bDebugMode) {
                    urlTemp = new URL(this.aParent.getDocumentBase(), "Groups/" + sGroupName + ".JTN");
                }
                else {
                    urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), ((JTNLoginEmFull)this.aParent).nHttpPort, "/Groups/" + sGroupName + ".JTN");
                }
                final URLConnection urlConnection = urlTemp.openConnection();
                // Turns off URL caching for this connection so each load asks the server again.
                urlConnection.setUseCaches(false);
                final InputStream urlInputStream = urlConnection.getInputStream();
                try {
                    pGroup.load(urlInputStream);
                }
                finally {
                    urlInputStream.close();
                }
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            final String sTmp = pGroup.getProperty("Profiles");
            if (sTmp == null) {
                continue;
            }
            // Names from all groups share one table keyed by lowercased name, so a profile listed
            // in two groups is loaded once.
            this.ParseProfilesList(sTmp, sGroupName, htProfiles, ",");
        }
        final Vector vSortProfiles = new Vector();
        // A Hashtable's key order is not the order names were added, so which device name each
        // profile receives follows the table's internal order. Loading stops when either the names
        // or the device names run out.
        final Enumeration enProfiles = htProfiles.keys();
        while (enProfiles.hasMoreElements() && stTokenDev.hasMoreTokens()) {
            final String sProfileName2 = (String)enProfiles.nextElement();
            final String sDeviceName2 = stTokenDev.nextToken();
            final SessionInfo sInfo2 = this.LoadProfile(sProfileName2, "", true, true, "", sDeviceName2);
            if (sInfo2 == null) {
                return false;
            }
        }
        return bRet;
    }
    
    /**
     * Loads the profiles listed explicitly in sProfiles plus those listed in each group file,
     * marking names found in sAutoRun as auto-run. bGlobal chooses the shared or the per-user
     * profile folder, and sMachineIDSfromDLL feeds the station part of generated session names.
     * Returns true only if at least one session ended up in vData.
     */
    public boolean initialize(final String sGroups, final String sProfiles, final String sAutoRun, final String sUserName, final String sTrace, final boolean bGlobal, final String sMachineIDSfromDLL) {
        // A non-empty trace name short-circuits everything else: it adds a single session of
        // display type "2", which loadSessions labels "trace", with all menus built through
        // MenuInfo(true).
        if (!sTrace.equals("")) {
            final SessionInfo sInfo = new SessionInfo();
            sInfo.sSessName = sTrace;
            sInfo.sProfileName = sTrace;
            sInfo.menuInfo = new MenuInfo(true);
            sInfo.sDisplayType = "2";
            this.vData.addElement(sInfo);
            return true;
        }
        final Vector vProfiles = new Vector();
        final Hashtable htAutoRunProfiles = new Hashtable();
        this.sUserName = sUserName;
        // Auto-run names are stored lowercased and looked up lowercased below, so the match
        // ignores case.
        this.ParseProfilesList(sAutoRun, "", htAutoRunProfiles, ",");
        // Explicit profiles go first, with an empty group name, so createSessionName's group-based
        // types produce nothing for them.
        this.ParseProfilesListToVector(sProfiles, "", vProfiles);
        final StringTokenizer stGroups = new StringTokenizer(sGroups, ",");
        // Group profiles are appended after the explicit ones, in group order. Duplicates are
        // kept, so a profile named twice is loaded twice.
        for (int nTokensNumber = stGroups.countTokens(), i = 0; i < nTokensNumber; ++i) {
            final String sGroupName = stGroups.nextToken();
            final Properties pGroup = new Properties();
            try {
                final URL tmpUrl = ((JTNLoginEmFull)this.aParent).getCodeBase();
                URL urlTemp;
                if (((JTNLoginEmFull)this.aParent).bDebugMode) {
                    urlTemp = new URL(this.aParent.getDocumentBase(), "Groups/" + sGroupName + ".JTN");
                }
                else {
                    urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), ((JTNLoginEmFull)this.aParent).nHttpPort, "/Groups/" + sGroupName + ".JTN");
                }
                final URLConnection urlConnection = urlTemp.openConnection();
                urlConnection.setUseCaches(false);
                final InputStream urlInputStream = urlConnection.getInputStream();
                try {
                    pGroup.load(urlInputStream);
                }
                finally {
                    urlInputStream.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            final String sTmp = pGroup.getProperty("Profiles");
            if (sTmp != null) {
                this.ParseProfilesListToVector(sTmp, sGroupName, vProfiles);
            }
            ((JTNLoginEmFull)this.aParent).sTmpMinimize = pGroup.getProperty("MinimizeApplet");
            final String temp = ((JTNLoginEmFull)this.aParent).sTmpMinimize;
            System.out.println("TMP MINIMIZE == " + temp);
        }
        for (int iRc = 0; iRc < vProfiles.size(); ++iRc) {
            final ProfileNameObject objProfileName = (ProfileNameObject) vProfiles.elementAt(iRc);
            boolean bAutoRun = false;
            // Only the name's presence in the table matters; the group name stored as the value is
            // ignored.
            if (htAutoRunProfiles.get(objProfileName.sProfileName.toLowerCase()) != null) {
                bAutoRun = true;
            }
            // The return value is not checked, so a missing profile is skipped and the remaining
            // profiles still load.
            this.LoadProfile(objProfileName.sProfileName, objProfileName.sGroupName, bAutoRun, bGlobal, sMachineIDSfromDLL, null);
        }
        if (this.vData.size() > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Trims and lowercases each token. A repeated name keeps only the last group name put for it,
     * and empty tokens never appear because StringTokenizer skips consecutive delimiters.
     */
    private void ParseProfilesList(final String sProfilesList, final String sGroupName, final Hashtable htProfiles, final String sDel) {
        final StringTokenizer stTmp = new StringTokenizer(sProfilesList, sDel);
        for (int nTokensNumber = stTmp.countTokens(), i = 0; i < nTokensNumber; ++i) {
            final String sTmp = stTmp.nextToken();
            htProfiles.put(sTmp.trim().toLowerCase(), sGroupName);
        }
    }
    
    /**
     * Unlike ParseProfilesList, this keeps the original case and every duplicate, and always
     * splits on commas.
     */
    private void ParseProfilesListToVector(final String sProfilesList, final String sGroupName, final Vector vProfiles) {
        final StringTokenizer stTmp = new StringTokenizer(sProfilesList, ",");
        for (int nTokensNumber = stTmp.countTokens(), i = 0; i < nTokensNumber; ++i) {
            final String sTmp = stTmp.nextToken();
            final ProfileNameObject objProfileName = new ProfileNameObject(sTmp.trim(), sGroupName);
            vProfiles.addElement(objProfileName);
        }
    }
    
    /**
     * Any negative position gives null. A position at or past the end throws
     * ArrayIndexOutOfBoundsException from Vector.elementAt.
     */
    public SessionInfo getSessInfo(final int nPos) {
        SessionInfo sInfo;
        if (nPos >= 0) {
            sInfo = (SessionInfo) this.vData.elementAt(nPos);
        }
        else {
            sInfo = null;
        }
        return sInfo;
    }
    
    /**
     * Returns the first session whose name matches ignoring case. A null or empty name, no match,
     * or any exception during the scan (such as a session with a null name) all give null.
     */
    public SessionInfo getSession(final String sessionName) {
        SessionInfo SelectedSession = null;
        try {
            if (sessionName != null && !sessionName.equals("")) {
                final Enumeration e = this.vData.elements();
                while (e.hasMoreElements()) {
                    SelectedSession = (SessionInfo) e.nextElement();
                    if (SelectedSession.sSessName.equalsIgnoreCase(sessionName)) {
                        return SelectedSession;
                    }
                }
                SelectedSession = null;
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
            SelectedSession = null;
        }
        return SelectedSession;
    }
    
    /**
     * A position of 0 or more replaces that slot and must be below the current size; -1 or less
     * appends.
     */
    public void setSessInfo(final SessionInfo sInfo, final int nPos) {
        if (nPos > -1) {
            this.vData.setElementAt(sInfo, nPos);
        }
        else {
            this.vData.addElement(sInfo);
        }
    }
    
    /**
     * Fetches one .JTN properties file and appends a SessionInfo built from it, returning that
     * object or null if the file could not be read. Type "0" fills display fields and menus; any
     * other type fills printer fields. Session names come from createSessionName, with
     * sGivenDeviceName taking priority when it is non-empty.
     */
    private SessionInfo LoadProfile(final String sProfileName, final String sGroupName, final boolean bAutoRun, final boolean bGlobal, final String sMachineIDSfromDLL, final String sGivenDeviceName) {
        boolean bRet = true;
        final Properties pSess = new Properties();
        final SessionInfo sInfo = new SessionInfo();
        String sTmp = null;
        String sFullPath = "Profiles";
        try {
            // Global profiles live at /Profiles/<name>.JTN and per-user ones at
            // /Profiles/<user>/<name>.JTN. Unlike the group fetch, there is no debug-mode path:
            // the code base host and nHttpPort are always used.
            if (!bGlobal) {
                sFullPath = "Profiles/" + this.sUserName;
            }
            sFullPath = "/" + sFullPath + "/" + sProfileName + ".JTN";
            System.out.println("Load Profile " + sProfileName);
            final URL tmpUrl = ((JTNLoginEmFull)this.aParent).getCodeBase();
            final URL urlTemp = new URL(tmpUrl.getProtocol(), tmpUrl.getHost(), ((JTNLoginEmFull)this.aParent).nHttpPort, sFullPath);
            final URLConnection urlConnection = urlTemp.openConnection();
            urlConnection.setUseCaches(false);
            final InputStream urlInputStream = urlConnection.getInputStream();
            // The stream is already open at this point; if Useful.fileExists rejects the
            // connection it is closed and nothing is added to vData.
            if (!Useful.fileExists(urlConnection)) {
                System.out.println("Profile " + sProfileName + " does not exist");
                urlInputStream.close();
                return null;
            }
            try {
                pSess.load(urlInputStream);
            }
            finally {
                urlInputStream.close();
            }
        }
        catch (Exception e) {
            System.out.println("Profile " + sProfileName + " not found");
            e.printStackTrace();
            bRet = false;
        }
        if (bRet) {
            int iTemp = 0;
            // A non-numeric type, or any number above 1, falls back to the default "0". Example:
            // "1" stays "1" (printer), while "3" and "x" both become "0" (display).
            String sTmp2 = pSess.getProperty("DisplayType", this.siDefault.sDisplayType).trim();
            try {
                iTemp = Integer.parseInt(sTmp2.trim());
            }
            catch (Exception e2) {
                sTmp2 = this.siDefault.sDisplayType;
            }
            if (iTemp > 1) {
                sTmp2 = this.siDefault.sDisplayType;
            }
            // a profile with the default (display) type is a display session, any other type is a printer session
            if (sTmp2.equals(this.siDefault.sDisplayType)) {
                sInfo.sProfileName = sProfileName;
                sInfo.bAutoRun = bAutoRun;
                sInfo.sProfileHebName = sInfo.sProfileName;
                // Display sessions use the profile name itself as their description; only printer
                // profiles read ProfileDescription.
                sInfo.sSessName = pSess.getProperty("SessName", this.siDefault.sSessName).trim();
                sInfo.sSessNameType = pSess.getProperty("SessNameType", this.siDefault.sSessNameType).trim();
                sInfo.sPadding = pSess.getProperty("Padding", this.siDefault.sPadding).trim();
                // Each flag from here on accepts only "0" or "1"; any other value, including an
                // empty one, silently takes the siDefault value.
                sTmp = pSess.getProperty("CancelDynamicNum", this.siDefault.sCancelDynamicNum).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sCancelDynamicNum = sTmp;
                }
                else {
                    sInfo.sCancelDynamicNum = this.siDefault.sCancelDynamicNum;
                }
                // The raw profile name goes in as the template for type 1. Integer.parseInt on
                // Padding is not guarded, so a non-numeric Padding throws out of LoadProfile and
                // the session is not added.
                sInfo.sSessName = this.createSessionName(sInfo.sSessNameType, sInfo.sSessName, sGroupName, this.sUserName, Integer.parseInt(sInfo.sPadding), sMachineIDSfromDLL, sGivenDeviceName, sInfo.sCancelDynamicNum);
                sInfo.sSysIndex = pSess.getProperty("SysIndex", this.siDefault.sSysIndex).trim();
                sTmp = pSess.getProperty("MorphExpress", this.siDefault.sMorphExpress).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sMorphExpress = sTmp;
                }
                else {
                    sInfo.sMorphExpress = this.siDefault.sMorphExpress;
                }
                sTmp = pSess.getProperty("FullMorph", this.siDefault.sFullMorph).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sFullMorph = sTmp;
                }
                else {
                    sInfo.sFullMorph = this.siDefault.sFullMorph;
                }
                sTmp = pSess.getProperty("HotSpots", this.siDefault.sHotSpots).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sHotSpots = sTmp;
                }
                else {
                    sInfo.sHotSpots = this.siDefault.sHotSpots;
                }
                sInfo.sDisplayColor = pSess.getProperty("DisplayColor", this.siDefault.sDisplayColor).trim();
                sInfo.sDisplaySize = pSess.getProperty("DisplaySize", this.siDefault.sDisplaySize).trim();
                // Control mapping is never read from the profile; every display session gets the
                // default.
                sInfo.sCtrlMapping = this.siDefault.sCtrlMapping;
                sInfo.sRuller = pSess.getProperty("Ruller", this.siDefault.sRuller).trim();
                sTmp = pSess.getProperty("BlinkCursor", this.siDefault.sBlinkCursor).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sBlinkCursor = sTmp;
                }
                else {
                    sInfo.sBlinkCursor = this.siDefault.sBlinkCursor;
                }
                sTmp = pSess.getProperty("ErrMsgBox", this.siDefault.sErrMsgBox).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sErrMsgBox = sTmp;
                }
                else {
                    sInfo.sErrMsgBox = this.siDefault.sErrMsgBox;
                }
                sTmp = pSess.getProperty("RightClickPic", this.siDefault.sRightClickPic).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sRightClickPic = sTmp;
                }
                else {
                    sInfo.sRightClickPic = this.siDefault.sRightClickPic;
                }
                sTmp = pSess.getProperty("AutoLOGOFF", this.siDefault.sAutoLOGOFF).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sAutoLOGOFF = sTmp;
                }
                else {
                    sInfo.sAutoLOGOFF = this.siDefault.sAutoLOGOFF;
                }
                sTmp = pSess.getProperty("SessToolbar", this.siDefault.sSessTool).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sSessTool = sTmp;
                }
                else {
                    sInfo.sSessTool = this.siDefault.sSessTool;
                }
                sTmp = pSess.getProperty("CloseAlert", this.siDefault.sCloseAlert).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sCloseAlert = sTmp;
                }
                else {
                    sInfo.sCloseAlert = this.siDefault.sCloseAlert;
                }
                sTmp = pSess.getProperty("ToolBar", this.siDefault.sToolBar).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sToolBar = sTmp;
                }
                else {
                    sInfo.sToolBar = this.siDefault.sToolBar;
                }
                sTmp = pSess.getProperty("Bypass", this.siDefault.sBypass).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sBypass = sTmp;
                }
                else {
                    sInfo.sBypass = this.siDefault.sBypass;
                }
                sTmp = pSess.getProperty("CloseInLogout", this.siDefault.sTermInHostLogout).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sTermInHostLogout = sTmp;
                }
                else {
                    sInfo.sTermInHostLogout = this.siDefault.sTermInHostLogout;
                }
                sTmp = pSess.getProperty("DefineText", this.siDefault.sDefPos).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sDefPos = sTmp;
                }
                else {
                    sInfo.sDefPos = this.siDefault.sDefPos;
                }
                sTmp = pSess.getProperty("CloseBNW", this.siDefault.sCloseBNW).trim();
                if (sTmp.equalsIgnoreCase("1") || sTmp.equalsIgnoreCase("0")) {
                    sInfo.sCloseBNW = sTmp;
                }
                else {
                    sInfo.sCloseBNW = this.siDefault.sCloseBNW;
                }
                sInfo.text = pSess.getProperty("LoginText", this.siDefault.text).trim();
                sInfo.line = pSess.getProperty("LoginLines", this.siDefault.line).trim();
                sInfo.column = pSess.getProperty("LoginColumns", this.siDefault.column).trim();
                sInfo.sRecordTrace = pSess.getProperty("RecordTrace", this.siDefault.sRecordTrace).trim();
                sInfo.sTraceFile = pSess.getProperty("TraceFile", this.siDefault.sTraceFile).trim();
                // DisplayType is parsed again with the same fallback as at the top, so
                // sDisplayType always matches the branch that was taken.
                sInfo.sInIn = pSess.getProperty("InputInhibit", this.siDefault.sInIn).trim();
                iTemp = 0;
                sTmp2 = pSess.getProperty("DisplayType", this.siDefault.sDisplayType).trim();
                try {
                    iTemp = Integer.parseInt(sTmp2.trim());
                }
                catch (Exception e3) {
                    sTmp2 = this.siDefault.sDisplayType;
                }
                if (iTemp > 1) {
                    sTmp2 = this.siDefault.sDisplayType;
                }
                sInfo.sDisplayType = sTmp2;
                final MenuInfo mInfo = new MenuInfo();
                // Each menu key defaults to enabled; see LoadMenus.
                sInfo.menuInfo = this.LoadMenus(pSess, mInfo);
                this.vData.addElement(sInfo);
            }
            else {
                // Printer branch: reads more keys than the display branch, and most of them
                // without the "0"/"1" check, so their raw trimmed text is stored as is.
                sInfo.sProfileName = sProfileName;
                sInfo.bAutoRun = bAutoRun;
                sInfo.sSysDefMask = "11111111";
                sInfo.sPCPrinter = pSess.getProperty("PCPrinter", this.siDefault.sPCPrinter).trim();
                sInfo.sProfileHebName = pSess.getProperty("ProfileDescription", this.siDefault.sProfileHebName).trim();
                if (sInfo.sProfileHebName.equals("")) {
                    sInfo.sProfileHebName = sInfo.sProfileName;
                }
                sInfo.sMachineID = pSess.getProperty("MachineID", this.siDefault.sMachineID).trim();
                sInfo.sSessName = pSess.getProperty("SessName", this.siDefault.sSessName).trim();
                sInfo.sSessNameType = pSess.getProperty("SessNameType", this.siDefault.sSessNameType).trim();
                sInfo.sPadding = pSess.getProperty("Padding", this.siDefault.sPadding).trim();
                sInfo.sCancelDynamicNum = pSess.getProperty("CancelDynamicNum", this.siDefault.sCancelDynamicNum).trim();
                // The unexpanded template is kept in sSessNameFormula so setDeviceName can rebuild
                // the name later with another station ID.
                sInfo.sSessNameFormula = sInfo.sSessName;
                // When the applet uses its own station ID, group and user name are passed empty
                // and no given name is used, so only type-4 templates with an S part, or a type-1
                // template, produce a meaningful name.
                if (((JTNLoginEmFull)this.aParent).bUseStationID) {
                    sInfo.sSessName = this.createSessionName(sInfo.sSessNameType, sInfo.sSessNameFormula, "", "", Integer.parseInt(sInfo.sPadding), ((JTNLoginEmFull)this.aParent).sStationID, null, sInfo.sCancelDynamicNum);
                }
                else {
                    sInfo.sSessName = this.createSessionName(sInfo.sSessNameType, sInfo.sSessName, sGroupName, this.sUserName, Integer.parseInt(sInfo.sPadding), sMachineIDSfromDLL, sGivenDeviceName, sInfo.sCancelDynamicNum);
                }
                sInfo.sSysIndex = pSess.getProperty("SysIndex", this.siDefault.sSysIndex).trim();
                sTmp2 = pSess.getProperty("MorphExpress", this.siDefault.sMorphExpress).trim();
                sTmp2 = pSess.getProperty("Bypass", this.siDefault.sBypass).trim();
                if (sTmp2.equalsIgnoreCase("1") || sTmp2.equalsIgnoreCase("0")) {
                    sInfo.sBypass = sTmp2;
                }
                else {
                    sInfo.sBypass = this.siDefault.sBypass;
                }
                sTmp2 = pSess.getProperty("CloseInLogout", this.siDefault.sTermInHostLogout).trim();
                if (sTmp2.equalsIgnoreCase("1") || sTmp2.equalsIgnoreCase("0")) {
                    sInfo.sTermInHostLogout = sTmp2;
                }
                else {
                    sInfo.sTermInHostLogout = this.siDefault.sTermInHostLogout;
                }
                sTmp2 = pSess.getProperty("DefineText", this.siDefault.sDefPos).trim();
                if (sTmp2.equalsIgnoreCase("1") || sTmp2.equalsIgnoreCase("0")) {
                    sInfo.sDefPos = sTmp2;
                }
                else {
                    sInfo.sDefPos = this.siDefault.sDefPos;
                }
                sTmp2 = pSess.getProperty("CloseBNW", this.siDefault.sCloseBNW).trim();
                if (sTmp2.equalsIgnoreCase("1") || sTmp2.equalsIgnoreCase("0")) {
                    sInfo.sCloseBNW = sTmp2;
                }
                else {
                    sInfo.sCloseBNW = this.siDefault.sCloseBNW;
                }
                sInfo.text = pSess.getProperty("LoginText", this.siDefault.text).trim();
                sInfo.line = pSess.getProperty("LoginLines", this.siDefault.line).trim();
                sInfo.column = pSess.getProperty("LoginColumns", this.siDefault.column).trim();
                sInfo.sDisplayColor = pSess.getProperty("DisplayColor", this.siDefault.sDisplayColor).trim();
                sInfo.sDisplaySize = pSess.getProperty("DisplaySize", this.siDefault.sDisplaySize).trim();
                sInfo.sRecordTrace = pSess.getProperty("RecordTrace", this.siDefault.sRecordTrace).trim();
                sInfo.sTraceFile = pSess.getProperty("TraceFile", this.siDefault.sTraceFile).trim();
                sInfo.sInIn = pSess.getProperty("InputInhibit", this.siDefault.sInIn).trim();
                sInfo.sDefaultWinPrt = pSess.getProperty("DefaultWinPrt", this.siDefault.sDefaultWinPrt).trim();
                sInfo.sAlwaysDefWinPrt = pSess.getProperty("AlwaysDefWinPrt", this.siDefault.sAlwaysDefWinPrt).trim();
                sInfo.sHostDefinitions = pSess.getProperty("HostDefinitions", this.siDefault.sHostDefinitions).trim();
                sInfo.sHostPrintTransform = pSess.getProperty("HostPrintTransform", this.siDefault.sHostPrintTransform).trim();
                sInfo.sPrinterType = pSess.getProperty("PrinterType", this.siDefault.sPrinterType).trim();
                // An empty value counts as missing here, unlike the flag keys, which would reject
                // it.
                sInfo.sMessageQueue = pSess.getProperty("MessageQueue", this.siDefault.sMessageQueue).trim();
                if (sInfo.sMessageQueue.equals("")) {
                    sInfo.sMessageQueue = this.siDefault.sMessageQueue;
                }
                sInfo.sMessQueueLib = pSess.getProperty("MessQueueLib", this.siDefault.sMessQueueLib).trim();
                if (sInfo.sMessQueueLib.equals("")) {
                    sInfo.sMessQueueLib = this.siDefault.sMessQueueLib;
                }
                // Only checks that the value parses as an integer; the parsed number itself is
                // discarded and the original text is stored.
                sTmp2 = pSess.getProperty("InitialFont", this.siDefault.sInitialFont).trim();
                iTemp = 0;
                try {
                    iTemp = Integer.parseInt(sTmp2.trim());
                }
                catch (Exception e4) {
                    sTmp2 = this.siDefault.sInitialFont;
                }
                sInfo.sInitialFont = sTmp2;
                sInfo.sPrtMsgBox = pSess.getProperty("PrtMsgBox", this.siDefault.sPrtMsgBox).trim();
                if (sInfo.sPrtMsgBox.equals("")) {
                    sInfo.sPrtMsgBox = this.siDefault.sPrtMsgBox;
                }
                sTmp2 = pSess.getProperty("UpdatePageParam", this.siDefault.sUpdateParam).trim();
                if (sTmp2.equals("1") || sTmp2.equals("0")) {
                    sInfo.sUpdateParam = sTmp2;
                }
                else {
                    sInfo.sUpdateParam = this.siDefault.sUpdateParam;
                }
                sInfo.sOrientation = pSess.getProperty("PageOrientation", this.siDefault.sOrientation).trim();
                if (sInfo.sOrientation.equals("")) {
                    sInfo.sOrientation = this.siDefault.sOrientation;
                }
                sInfo.sCpi = pSess.getProperty("CPI", this.siDefault.sCpi).trim();
                if (sInfo.sCpi.equals("")) {
                    sInfo.sCpi = this.siDefault.sCpi;
                }
                sInfo.sLpi = pSess.getProperty("LPI", this.siDefault.sLpi).trim();
                if (sInfo.sLpi.equals("")) {
                    sInfo.sLpi = this.siDefault.sLpi;
                }
                sInfo.sTopMargin = pSess.getProperty("TopMargin", this.siDefault.sTopMargin).trim();
                sInfo.sLeftMargin = pSess.getProperty("LeftMargin", this.siDefault.sLeftMargin).trim();
                // The custom-driver keys keep the spelling "Costum", because writePrinterProfile
                // writes the same keys and a reload must find them.
                sTmp2 = pSess.getProperty("CostumDrv", this.siDefault.sUseCustomDrv).trim();
                if (sTmp2.equals("1") || sTmp2.equals("0")) {
                    sInfo.sUseCustomDrv = sTmp2;
                }
                else {
                    sInfo.sUseCustomDrv = this.siDefault.sUseCustomDrv;
                }
                sInfo.sCustomObjectVal = pSess.getProperty("CustomObject", this.siDefault.sCustomObjectVal).trim();
                sInfo.sCustomLibVal = pSess.getProperty("CustomLib", this.siDefault.sCustomLibVal).trim();
                sInfo.sCustomDrvName = pSess.getProperty("CostumDrvName", this.siDefault.sCustomDrvName).trim();
                sInfo.sCustomDrvLang = pSess.getProperty("CostumDrvLang", this.siDefault.sCustomDrvLang).trim();
                sInfo.sCustomDrvDate = pSess.getProperty("CostumDrvDate", this.siDefault.sCustomDrvDate).trim();
                sInfo.sPrintParametersControl = pSess.getProperty("PrintParametersControl", this.siDefault.sPrintParametersControl).trim();
                sInfo.sSpecialDrv = pSess.getProperty("SpecialDrv", this.siDefault.sSpecialDrv).trim();
                sInfo.sAPDDrvName = pSess.getProperty("APDDrvName", this.siDefault.sAPDDrvName).trim();
                sInfo.sCustomLibVal = pSess.getProperty("CustomLib", this.siDefault.sCustomLibVal).trim();
                sInfo.sCustomObjectVal = pSess.getProperty("CustomObject", this.siDefault.sCustomObjectVal).trim();
                // Example: location C:\drv, language "USB" and APD name "LASER" give
                // C:\drv\USB\LASER.apd. The custom driver name gets the same prefix without the
                // .apd suffix. With no applet location, the prefix is the text NO_PATH.
                String sJPCLctn = ((JTNLoginEmFull)this.aParent).sJPCLocation;
                if (sJPCLctn == null) {
                    sJPCLctn = "NO_PATH";
                }
                if (!sInfo.sAPDDrvName.equals("") && !sInfo.sCustomDrvLang.equals("")) {
                    sInfo.sAPDDrvName = new StringBuffer().append(sJPCLctn).append("\\").append(sInfo.sCustomDrvLang).append("\\").append(sInfo.sAPDDrvName).append(".apd").toString();
                }
                if (!sInfo.sCustomDrvName.equals("") && !sInfo.sCustomDrvLang.equals("")) {
                    sInfo.sCustomDrvName = new StringBuffer().append(sJPCLctn).append("\\").append(sInfo.sCustomDrvLang).append("\\").append(sInfo.sCustomDrvName).toString();
                }
                sTmp2 = pSess.getProperty("DisplayType", this.siDefault.sDisplayType).trim();
                try {
                    iTemp = Integer.parseInt(sTmp2.trim());
                }
                catch (Exception e5) {
                    sTmp2 = this.siDefault.sDisplayType;
                }
                if (iTemp > 1) {
                    sTmp2 = this.siDefault.sDisplayType;
                }
                sInfo.sDisplayType = sTmp2;
                final MenuInfo mInfo = new MenuInfo();
                sInfo.menuInfo = this.LoadMenus(pSess, mInfo);
                // Printer sessions get menus too, read from the same keys as display sessions.
                this.vData.addElement(sInfo);
            }
            return sInfo;
        }
        return null;
    }
    
    /**
     * Rebuilds every session name from its stored formula, using the given station ID with empty
     * group and user names. Sessions whose formula was never set in this class get whatever
     * SessionInfo holds by default.
     */
    public void setDeviceName(final String sStationID) {
        for (int iRc = 0; iRc < this.vData.size(); ++iRc) {
            final SessionInfo sessInfo = (SessionInfo) this.vData.elementAt(iRc);
            sessInfo.sSessName = this.createSessionName(sessInfo.sSessNameType, sessInfo.sSessNameFormula, "", "", Integer.parseInt(sessInfo.sPadding), sStationID, null, sessInfo.sCancelDynamicNum);
            this.vData.setElementAt(sessInfo, iRc);
        }
    }
    
    /**
     * Each menu flag comes from a dotted key such as "edit.Copy", and a missing key uses
     * CONST_MENU_DEF. Top-level keys (edit, view, ...) and their items are read independently, so
     * an item can be enabled under a disabled menu.
     */
    private MenuInfo LoadMenus(final Properties pSess, final MenuInfo mInfo) {
        String sTmp = "";
        sTmp = pSess.getProperty("edit", this.CONST_MENU_DEF).trim();
        mInfo.bEdit = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("edit.Copy", this.CONST_MENU_DEF).trim();
        mInfo.bEdit_Copy = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("edit.CopyMode", this.CONST_MENU_DEF).trim();
        mInfo.bEdit_CopyMode = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("edit.Paste", this.CONST_MENU_DEF).trim();
        mInfo.bEdit_Paste = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("edit.PasteMode", this.CONST_MENU_DEF).trim();
        mInfo.bEdit_PasteMode = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("help", this.CONST_MENU_DEF).trim();
        mInfo.bHelp = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("help.About", this.CONST_MENU_DEF).trim();
        mInfo.bhelp_About = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("help.Contents", this.CONST_MENU_DEF).trim();
        mInfo.bhelp_Contents = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("macro", this.CONST_MENU_DEF).trim();
        mInfo.bMacro = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("macro.Organizer", this.CONST_MENU_DEF).trim();
        mInfo.bmacro_Organizer = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("macro.Play", this.CONST_MENU_DEF).trim();
        mInfo.bmacro_Play = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("macro.Record", this.CONST_MENU_DEF).trim();
        mInfo.bmacro_Record = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("options", this.CONST_MENU_DEF).trim();
        mInfo.bOptions = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("options.Display", this.CONST_MENU_DEF).trim();
        mInfo.boptions_Display = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("options.FontSelect", this.CONST_MENU_DEF).trim();
        mInfo.boptions_FontSelect = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("options.Exclude", this.CONST_MENU_DEF).trim();
        mInfo.boptions_Exclude = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("options.Keyboard", this.CONST_MENU_DEF).trim();
        mInfo.boptions_Keyboard = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("options.MorphMaster", this.CONST_MENU_DEF).trim();
        mInfo.boptions_MorphMaster = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("options.Toolbar", this.CONST_MENU_DEF).trim();
        mInfo.boptions_Toolbar = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("sessions", this.CONST_MENU_DEF).trim();
        mInfo.bSessions = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("sessions.Exit", this.CONST_MENU_DEF).trim();
        mInfo.bSes_Exit = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("sessions.New", this.CONST_MENU_DEF).trim();
        mInfo.bSes_New = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("sessions.PrintScreen", this.CONST_MENU_DEF).trim();
        mInfo.bSes_PrintScreen = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("sessions.Workspace", this.CONST_MENU_DEF).trim();
        mInfo.bSes_Workspace = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("sessions.Restore", this.CONST_MENU_DEF).trim();
        mInfo.bSess_Restore = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("view", this.CONST_MENU_DEF).trim();
        mInfo.bView = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("view.FullScreen", this.CONST_MENU_DEF).trim();
        mInfo.bview_FullScreen = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("view.TestMode", this.CONST_MENU_DEF).trim();
        mInfo.bview_TestMode = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("view.Ruler", this.CONST_MENU_DEF).trim();
        mInfo.bview_Ruler = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("view.MorphMaster", this.CONST_MENU_DEF).trim();
        mInfo.bview_MorphMaster = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("view.Toolbar", this.CONST_MENU_DEF).trim();
        mInfo.bview_Toolbar = this.setMenuValue(sTmp);
        sTmp = pSess.getProperty("view.Picture", this.CONST_MENU_DEF).trim();
        mInfo.bview_Picture = this.setMenuValue(sTmp);
        return mInfo;
    }
    
    /**
     * Only "0" disables; any other text, including an empty value or "no", enables.
     */
    private boolean setMenuValue(final String sTmp) {
        boolean sRet = true;
        if (sTmp.equalsIgnoreCase("0")) {
            sRet = false;
        }
        return sRet;
    }
    
    /**
     * Sorts vData by lowercased session name. After a swap, i is decremented and the inner loop
     * broken, so the element now at position i is compared again from i+1 on. Each pass ends only
     * when nothing after position i sorts before it.
     */
    private void sortSessions() {
        for (int i = 0; i < this.vData.size(); ++i) {
            final SessionInfo sInfo1 = (SessionInfo) this.vData.elementAt(i);
            for (int j = i + 1; j < this.vData.size(); ++j) {
                final SessionInfo sInfo2 = (SessionInfo) this.vData.elementAt(j);
                if (sInfo1.sSessName.toLowerCase().compareTo(sInfo2.sSessName.toLowerCase()) > 0) {
                    this.vData.setElementAt(sInfo2, i);
                    this.vData.setElementAt(sInfo1, j);
                    --i;
                    break;
                }
            }
        }
    }
    
    /**
     * Picks the name in this order: a non-empty sGivenName wins outright; otherwise nNameType
     * selects template (1), user name (2), group name (3) or a %-separated template (4). A
     * trailing "*" is added unless sCancelDynamicNum is "1"; loadSessions later shows it as "<n>".
     */
    public String createSessionName(final String sNameType, final String sNameTemplate, final String sGroupName, final String sUserName, final int iNameLength, final String sStationID, final String sGivenName, final String sCancelDynamicNum) {
        String sSessionName = "";
        int nNameType;
        try {
            nNameType = Integer.parseInt(sNameType);
        }
        catch (Exception e) {
            nNameType = 1;
        }
        // Non-numeric types and types outside 0..4 become 1. Type 0 passes this check but has no
        // case below, so it yields an empty name.
        if (nNameType > 4 || nNameType < 0) {
            nNameType = 1;
        }
        if (sGivenName != null && sGivenName.length() > 0) {
            sSessionName = sGivenName;
            return sSessionName;
        }
        boolean bCancelDynamicName = false;
        // Only the exact string "1" cancels the star; a null value here would throw
        // NullPointerException.
        if (sCancelDynamicNum.equals("1")) {
            bCancelDynamicName = true;
        }
        else {
            bCancelDynamicName = false;
        }
        Label_1108: {
            switch (nNameType) {
                case 1: {
                    sSessionName = sNameTemplate;
                    break Label_1108;
                }
                case 2: {
                    // Example: user "ABCDEFGHIJK" (11 chars) is cut to its first 9, giving
                    // "ABCDEFGHI*", or "ABCDEFGHI" when the star is cancelled.
                    if (sUserName.length() <= 9) {
                        if (bCancelDynamicName) {
                            sSessionName = sUserName;
                        }
                        else {
                            sSessionName = new StringBuffer().append(sUserName).append("*").toString();
                        }
                        break Label_1108;
                    }
                    if (bCancelDynamicName) {
                        sSessionName = sUserName.substring(0, 9);
                        break Label_1108;
                    }
                    sSessionName = new StringBuffer().append(sUserName.substring(0, 9)).append("*").toString();
                    break Label_1108;
                }
                case 3: {
                    // Profiles with no group (explicit list entries, or station-ID naming) get an
                    // empty name here.
                    if (sGroupName.equals("")) {
                        sSessionName = "";
                        break Label_1108;
                    }
                    if (sGroupName.length() <= 9) {
                        if (bCancelDynamicName) {
                            sSessionName = sGroupName;
                        }
                        else {
                            sSessionName = new StringBuffer().append(sGroupName).append("*").toString();
                        }
                        break Label_1108;
                    }
                    if (bCancelDynamicName) {
                        sSessionName = sGroupName.substring(0, 9);
                        break Label_1108;
                    }
                    sSessionName = new StringBuffer().append(sGroupName.substring(0, 9)).append("*").toString();
                    break Label_1108;
                }
                case 4: {
                    // template parts are separated by '%': a one-digit length, a type letter (U, G, T or S), then the part's data
                    final StringTokenizer stTmp = new StringTokenizer(sNameTemplate, "%");
                    int iDefLength = 0;
                    while (stTmp.hasMoreTokens()) {
                        final String sTmp = stTmp.nextToken();
                        // Each part must start with a digit and a letter; a shorter or non-numeric
                        // part makes substring or parseInt throw, and nothing here catches it.
                        final int nLen = Integer.parseInt(sTmp.substring(0, 1));
                        final String sType = sTmp.substring(1, 2);
                        iDefLength += nLen;
                        if (sType.equalsIgnoreCase("U")) {
                            // A "U" part may carry a one-based start position between the letter
                            // and a "P". Example: part "3U2P" with user "ABCDEFG" takes 3
                            // characters from position 2, giving "BCD".
                            final int iPos = sTmp.indexOf("P");
                            String sPosition = new String("");
                            String sTmp2 = "";
                            if (iPos > -1) {
                                sPosition = sTmp.substring(2, iPos);
                                final int nPosition = Integer.parseInt(sPosition);
                                // If the user name is shorter than the start position, the part
                                // falls back to the first nLen characters, or the whole name if
                                // shorter.
                                if (sUserName.length() >= nPosition) {
                                    try {
                                        // When the slice would run past the end, substring throws
                                        // and the catch falls back to the leading nLen characters
                                        // instead of the requested slice.
                                        final int iEnd = nPosition - 1 + nLen;
                                        if (iEnd == sUserName.length()) {
                                            sTmp2 = sUserName.substring(nPosition - 1);
                                        }
                                        else {
                                            sTmp2 = sUserName.substring(nPosition - 1, nPosition - 1 + nLen);
                                        }
                                    }
                                    catch (Exception e2) {
                                        if (sUserName.length() <= nLen) {
                                            sTmp2 = sUserName;
                                        }
                                        else {
                                            sTmp2 = sUserName.substring(0, nLen);
                                        }
                                    }
                                    sSessionName = new StringBuffer().append(sSessionName).append(sTmp2).toString();
                                }
                                else if (sUserName.length() <= nLen) {
                                    sSessionName = new StringBuffer().append(sSessionName).append(sUserName).toString();
                                }
                                else {
                                    sSessionName = new StringBuffer().append(sSessionName).append(sUserName.substring(0, nLen)).toString();
                                }
                            }
                            else if (sUserName.length() <= nLen) {
                                sSessionName = new StringBuffer().append(sSessionName).append(sUserName).toString();
                            }
                            else {
                                sSessionName = new StringBuffer().append(sSessionName).append(sUserName.substring(0, nLen)).toString();
                            }
                        }
                        else if (sType.equalsIgnoreCase("G")) {
                            if (sGroupName.length() <= nLen) {
                                sSessionName = new StringBuffer().append(sSessionName).append(sGroupName).toString();
                            }
                            else {
                                sSessionName = new StringBuffer().append(sSessionName).append(sGroupName.substring(0, nLen)).toString();
                            }
                        }
                        else if (sType.equalsIgnoreCase("T")) {
                            // A "T" part copies nLen literal characters following the letter.
                            // Example: "2TXY" appends "XY".
                            sSessionName = new StringBuffer().append(sSessionName).append(sTmp.substring(2, 2 + nLen)).toString();
                        }
                        else {
                            if (!sType.equalsIgnoreCase("S")) {
                                continue;
                            }
                            // With no station ID, the whole template replaces everything built so
                            // far; later parts still append to it.
                            if (sStationID != null && sStationID.length() != 0) {
                                if (sStationID.length() <= nLen) {
                                    sSessionName = new StringBuffer().append(sSessionName).append(sStationID).toString();
                                }
                                else {
                                    sSessionName = new StringBuffer().append(sSessionName).append(sStationID.substring(0, nLen)).toString();
                                }
                            }
                            else {
                                sSessionName = sNameTemplate;
                            }
                        }
                    }
                    // iDefLength is the sum of the part lengths. Example: template "3U2P%2TXY%4S"
                    // with user "ABCDEFG", station "WS01" and padding 10 gives "BCDXYWS01"; since
                    // 10 > 9, "BCDXYWS01*".
                    if (iNameLength > iDefLength && !bCancelDynamicName) {
                        sSessionName = new StringBuffer().append(sSessionName).append("*").toString();
                        break Label_1108;
                    }
                    break Label_1108;
                }
            }
        }
        return sSessionName;
    }
    
    // builds one fixed-width list line per session: number, type, session name, system and an auto-run mark
    public Vector loadSessions() {
        // Sorts vData first, so the line numbers and the order of vData afterwards match the
        // returned list.
        int iCount = 0;
        String sType = null;
        final Vector vSessions = new Vector();
        // Because sortSessions reorders vData, positions saved before this call no longer point to
        // the same sessions.
        this.sortSessions();
        try {
            final char[] arrSpace = new char[15];
            for (int i = 0; i < 15; ++i) {
                arrSpace[i] = ' ';
            }
            for (int iRc = 1; iRc <= this.vData.size(); ++iRc) {
                final SessionInfo sInfo = (SessionInfo) this.vData.elementAt(iRc - 1);
                // Type "0" is "GUI" when full morph is "1", otherwise "Display"; "1" is "Printer";
                // any other value is "trace".
                if (sInfo.sDisplayType.equals("0")) {
                    if (sInfo.sFullMorph.equals("1")) {
                        sType = "GUI";
                    }
                    else {
                        sType = "Display";
                    }
                }
                else if (sInfo.sDisplayType.equals("1")) {
                    sType = "Printer";
                }
                else {
                    sType = "trace";
                }
                ++iCount;
                String sTmp = Integer.toString(iCount);
                sTmp = new StringBuffer().append(sTmp).append(".").toString();
                // The number plus its dot is padded to 4 characters. Example: "1." gets 2 spaces
                // and "12." gets 1. A longer number makes the count negative, append throws, and
                // the catch returns null for the whole list.
                int len = 4 - sTmp.length();
                StringBuffer sb = new StringBuffer(100);
                sb = sb.append(sTmp).append(arrSpace, 1, len).append(sType).append(" ");
                sTmp = sInfo.sSessName;
                if (sTmp.length() > 10) {
                    sTmp = sTmp.substring(0, 10);
                }
                // A trailing star from createSessionName is shown as "<n>". Example: "USER*"
                // becomes "USER<n>", 7 characters, followed by 5 spaces to fill the 12-character
                // column.
                if (sTmp.endsWith("*")) {
                    sTmp = new String(sTmp.substring(0, sTmp.length() - 1));
                    sTmp = new StringBuffer().append(sTmp).append("<n>").toString();
                }
                len = 12 - sTmp.length();
                if (sTmp.length() > 0) {
                    sb = sb.append(sTmp.toUpperCase()).append(arrSpace, 1, len);
                }
                else {
                    sb = sb.append(arrSpace, 1, len);
                }
                sTmp = sInfo.sSysIndex;
                if (sTmp != null) {
                    boolean btmp = false;
                    // System names over 7 characters are cut to 7 and followed by "..."; shorter
                    // ones are padded to 10. Either way one more space follows before the auto-run
                    // mark.
                    if (sTmp.length() > 7) {
                        sTmp = sTmp.substring(0, 7);
                        btmp = true;
                    }
                    len = 10 - sTmp.length();
                    if (btmp) {
                        sb = sb.append(sTmp.toUpperCase()).append("...").append(" ");
                    }
                    else {
                        sb = sb.append(sTmp.toUpperCase()).append(arrSpace, 1, len).append(" ");
                    }
                }
                // "V" marks an auto-run session; other lines simply end after the system column.
                if (sInfo.bAutoRun) {
                    sb = sb.append("V");
                }
                final String sTemp = sb.toString();
                vSessions.addElement(sTemp.toString());
            }
            return vSessions;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Collects only display sessions (type "0") as new DisPropInfo objects. Each holds the same
     * String references for color, morph flag, profile name and session name.
     */
    public Vector getDspProp() {
        this.vProp = new Vector();
        for (int iRc = 1; iRc <= this.vData.size(); ++iRc) {
            final SessionInfo sInfo = (SessionInfo) this.vData.elementAt(iRc - 1);
            if (sInfo.sDisplayType.equals("0")) {
                this.dpObject = new DisPropInfo();
                this.dpObject.sDisplayColor = sInfo.sDisplayColor;
                this.dpObject.sMorphExpress = sInfo.sMorphExpress;
                this.dpObject.sProfileName = sInfo.sProfileName;
                this.dpObject.sSessName = sInfo.sSessName;
                this.vProp.addElement(this.dpObject);
            }
        }
        return this.vProp;
    }
    
    /**
     * Loads every profile the native helper lists, reading each setting through
     * getParameterFromProfile with siDefault as fallback. It converts the stored LPI, CPI and
     * orientation codes into the words the rest of the class uses, and appends each session.
     * Returns false only when the list itself cannot be read.
     */
    public boolean getSessionsFromDLL() {
        boolean bRet = true;
        final Hashtable htProfiles = new Hashtable();
        String sProfiles = "";
        sProfiles = ((JTNLoginEmFull)this.aParent).windowsNative.GetJPCProfList();
        System.out.println("Sessions found in registry: " + sProfiles);
        // These two sentinel replies mean no list was obtained; nothing is added to vData.
        if (sProfiles.equalsIgnoreCase("JPC_REG_OPEN_ERROR") || sProfiles.equalsIgnoreCase("NO_PROFILES_FOUND")) {
            bRet = false;
            return bRet;
        }
        // Names are lowercased by ParseProfilesList, so every later native call receives the
        // lowercase name, and vData order follows the Hashtable rather than the native list.
        this.ParseProfilesList(sProfiles, "", htProfiles, ";");
        final Enumeration enProfiles = htProfiles.keys();
        while (enProfiles.hasMoreElements()) {
            final String sProfileName = (String)enProfiles.nextElement();
            final SessionInfo sessInfo = new SessionInfo();
            sessInfo.sProfileName = sProfileName;
            // Profile settings are read under native names such as "SessionName" and "SystemName",
            // which differ from the .JTN keys LoadProfile reads.
            sessInfo.sSessName = this.getParameterFromProfile(sProfileName, "SessionName", this.siDefault.sSessName);
            sessInfo.sSessNameType = this.getParameterFromProfile(sProfileName, "SessNameType", this.siDefault.sSessNameType);
            // A profile without a DisplayType value is treated as a printer ("1"), not as the
            // siDefault display type.
            sessInfo.sDisplayType = this.getParameterFromProfile(sProfileName, "DisplayType", "1");
            sessInfo.sPadding = this.getParameterFromProfile(sProfileName, "Padding", this.siDefault.sPadding);
            sessInfo.sCancelDynamicNum = this.getParameterFromProfile(sProfileName, "CancelDynamicNum", this.siDefault.sCancelDynamicNum);
            sessInfo.sInitialFont = this.getParameterFromProfile(sProfileName, "InitialFont", this.siDefault.sInitialFont);
            sessInfo.sMessageQueue = this.getParameterFromProfile(sProfileName, "MessageQueue", this.siDefault.sMessageQueue);
            sessInfo.sMessQueueLib = this.getParameterFromProfile(sProfileName, "MessageQueueLibrary", this.siDefault.sMessQueueLib);
            sessInfo.sPrinterType = this.getParameterFromProfile(sProfileName, "PCPrinterModel", this.siDefault.sPrinterType);
            sessInfo.sToolBar = this.getParameterFromProfile(sProfileName, "ToolBar", this.siDefault.sToolBar);
            sessInfo.sSysIndex = this.getParameterFromProfile(sProfileName, "SystemName", this.siDefault.sSysIndex);
            sessInfo.sHostPrintTransform = this.getParameterFromProfile(sProfileName, "HostPrintTransform", this.siDefault.sHostPrintTransform);
            sessInfo.sHostDefinitions = this.getParameterFromProfile(sProfileName, "UseHostSettings", this.siDefault.sHostDefinitions);
            sessInfo.sPCPrinter = this.getParameterFromProfile(sProfileName, "PCPrinter", this.siDefault.sPCPrinter);
            sessInfo.sLpiControl = this.getParameterFromProfile(sProfileName, "LpiControl", this.siDefault.sLpiControl);
            sessInfo.sLpi = this.getParameterFromProfile(sProfileName, "SelectedLpi", this.siDefault.sLpi);
            // LpiControl "0" means host settings and "5" best fit; any other control uses the
            // stored number.
            if (sessInfo.sLpiControl.equals("0")) {
                sessInfo.sLpi = "Host";
            }
            else if (sessInfo.sLpiControl.equalsIgnoreCase("5")) {
                sessInfo.sLpi = "Best Fit";
            }
            else {
                // the registry keeps the value multiplied by 100
                try {
                    final int iTmp = Integer.parseInt(sessInfo.sLpi);
                    // Example: 650 splits into 6 and 50, giving "6.50", and the trailing zero is
                    // dropped, giving "6.5". 608 gives "6.08". A non-numeric value becomes "5".
                    final int iTemp1 = iTmp / 100;
                    final int iTemp2 = iTmp % 100;
                    String sLpi = String.valueOf(iTemp1);
                    if (iTemp2 > 0) {
                        sLpi = new StringBuffer().append(sLpi).append(".").append(iTemp2 < 10 ? "0" : "").append(String.valueOf(iTemp2)).toString();
                        if (sLpi.endsWith("0")) {
                            sLpi = sLpi.substring(0, sLpi.length() - 1);
                        }
                    }
                    sessInfo.sLpi = sLpi;
                }
                catch (Exception e) {
                    sessInfo.sLpi = "5";
                }
            }
            sessInfo.sCpiControl = this.getParameterFromProfile(sProfileName, "CpiControl", this.siDefault.sCpiControl);
            sessInfo.sCpi = this.getParameterFromProfile(sProfileName, "SelectedCpi", this.siDefault.sCpi);
            // For CPI, "0" means host and "2" best fit.
            if (sessInfo.sCpiControl.equals("0")) {
                sessInfo.sCpi = "Host";
            }
            else if (sessInfo.sCpiControl.equalsIgnoreCase("2")) {
                sessInfo.sCpi = "Best Fit";
            }
            else {
                try {
                    // Same split as LPI but without dropping a trailing zero. Example: 1500 gives
                    // "15", 1250 gives "12.50", and a non-numeric value becomes "5".
                    final int iTmp = Integer.parseInt(sessInfo.sCpi);
                    final int iTemp1 = iTmp / 100;
                    final int iTemp2 = iTmp % 100;
                    String sCpi = String.valueOf(iTemp1);
                    if (iTemp2 > 0) {
                        sCpi = new StringBuffer().append(sCpi).append(".").append(iTemp2 < 10 ? "0" : "").append(String.valueOf(iTemp2)).toString();
                    }
                    sessInfo.sCpi = sCpi;
                }
                catch (Exception e2) {
                    sessInfo.sCpi = "5";
                }
            }
            // Codes 0, 11, 7, 8 and 9 become the words setSessionsToDLL turns back into the same
            // codes. Any other value is kept as read.
            sessInfo.sOrientation = this.getParameterFromProfile(sProfileName, "Orientation", this.siDefault.sOrientation);
            if (sessInfo.sOrientation.equals("0")) {
                sessInfo.sOrientation = "Host";
            }
            else if (sessInfo.sOrientation.equalsIgnoreCase("11")) {
                sessInfo.sOrientation = "Best Fit";
            }
            else if (sessInfo.sOrientation.equalsIgnoreCase("7")) {
                sessInfo.sOrientation = "Portrait";
            }
            else if (sessInfo.sOrientation.equalsIgnoreCase("8")) {
                sessInfo.sOrientation = "Landscape";
            }
            else if (sessInfo.sOrientation.equalsIgnoreCase("9")) {
                sessInfo.sOrientation = "COR";
            }
            sessInfo.sUpdateParam = this.getParameterFromProfile(sProfileName, "UpdatePageParam", this.siDefault.sUpdateParam);
            sessInfo.sUseCustomDrv = this.getParameterFromProfile(sProfileName, "CustomPrinting", this.siDefault.sUseCustomDrv);
            sessInfo.sCustomDrvDate = this.getParameterFromProfile(sProfileName, "CostumDrvDate", this.siDefault.sCustomDrvDate);
            sessInfo.sCustomDrvName = this.getParameterFromProfile(sProfileName, "CustomDriver", this.siDefault.sCustomDrvName);
            sessInfo.sCustomDrvLang = this.getParameterFromProfile(sProfileName, "CostumDrvLang", this.siDefault.sCustomDrvLang);
            sessInfo.sSpecialDrv = this.getParameterFromProfile(sProfileName, "SpecialDrv", this.siDefault.sSpecialDrv);
            sessInfo.sCustomObjectVal = this.getParameterFromProfile(sProfileName, "CustomObject", this.siDefault.sCustomObjectVal);
            sessInfo.sCustomLibVal = this.getParameterFromProfile(sProfileName, "CustomLib", this.siDefault.sCustomLibVal);
            // With custom printing off, the special-driver flag is forced to "0" and there is no
            // APD driver. With it on, the APD name is the custom driver name only when that name
            // ends with ".apd".
            if (sessInfo.sUseCustomDrv.equals("0")) {
                sessInfo.sSpecialDrv = sessInfo.sUseCustomDrv;
                sessInfo.sAPDDrvName = "";
            }
            else if (sessInfo.sCustomDrvName.endsWith(".apd")) {
                sessInfo.sAPDDrvName = sessInfo.sCustomDrvName;
            }
            else {
                sessInfo.sAPDDrvName = "";
            }
            sessInfo.sPrintParametersControl = this.getParameterFromProfile(sProfileName, "PrintParametersControl", this.siDefault.sPrintParametersControl);
            sessInfo.sSysDefMask = this.getParameterFromProfile(sProfileName, "SysDefMask", this.siDefault.sSysDefMask);
            this.vData.addElement(sessInfo);
            ((JTNLoginEmFull)this.aParent).windowsNative.GetDEVMODE(sProfileName);
        }
        return bRet;
    }
    
    /**
     * Returns true only when the native helper replies exactly "SET_OK"; any other reply is
     * printed and reported as false.
     */
    public boolean setParameterToProfile(final String sProfileName, final String sParamName, final String sVal) {
        boolean bRet = true;
        String sRet = "SET_OK";
        sRet = ((JTNLoginEmFull)this.aParent).windowsNative.SetSessParam(sProfileName, sParamName, sVal);
        if (!sRet.equals("SET_OK")) {
            bRet = false;
            System.out.println("set parameter " + sParamName + " to profile " + sProfileName + "  " + sRet);
        }
        return bRet;
    }
    
    /**
     * The three sentinel replies fall back to the given default. Any other reply, including an
     * empty one, is returned unchanged.
     */
    public String getParameterFromProfile(final String sProfileName, final String sParamName, final String sDefaultParam) {
        String sRet = "";
        sRet = ((JTNLoginEmFull)this.aParent).windowsNative.GetSessParam(sProfileName, sParamName);
        if (sRet.equalsIgnoreCase("JPC_REG_OPEN_ERROR") || sRet.equalsIgnoreCase("ONLY_REG_SZ_OR_REG_DWORD_ALLOWED") || sRet.equalsIgnoreCase("VALUE_NAME_NOT_FOUND")) {
            sRet = sDefaultParam;
        }
        return sRet;
    }
    
    /**
     * True as soon as any session has display type "1". Trace sessions and other types do not
     * count.
     */
    public boolean isPrinterSession() {
        boolean bRet = false;
        for (int iRc = 1; iRc <= this.vData.size(); ++iRc) {
            final SessionInfo sInfo = (SessionInfo) this.vData.elementAt(iRc - 1);
            if (sInfo.sDisplayType.equals("1")) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }
    
    public void addSessInfo(final SessionInfo sessInfo) {
        this.vData.addElement(sessInfo);
    }
    
    /**
     * The local file is <sJPCLocation>\<profile>.DMD and the target folder is Profiles/<user>.
     * Whatever ServerFiles.uploadFile appends to the buffer is returned as text.
     */
    public String saveDevMode(final SessionInfo sessInfo) {
        final String sFileDevMode = new StringBuffer().append(((JTNLoginEmFull)this.aParent).sJPCLocation).append("\\").append(sessInfo.sProfileName).append(".DMD").toString();
        final String sPathToSave = "Profiles/" + this.sUserName;
        final StringBuffer sb = new StringBuffer();
        ServerFiles.uploadFile(sFileDevMode, sPathToSave, sb);
        return sb.toString();
    }
    
    /**
     * Writes a printer session's settings back under the native parameter names getSessionsFromDLL
     * reads. It sets sLpiControl and sCpiControl on the passed object as a side effect. Returns
     * false if any single write failed.
     */
    public boolean setSessionsToDLL(final SessionInfo sessInfo) {
        boolean bRet = true;
        // The non-short-circuit &= still runs every later write after a failure, so one rejected
        // parameter does not stop the rest from being saved.
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "SessionName", sessInfo.sSessName);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "SessNameType", sessInfo.sSessNameType);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "DisplayType", sessInfo.sDisplayType);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "Padding", sessInfo.sPadding);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CancelDynamicNum", sessInfo.sCancelDynamicNum);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "InitialFont", sessInfo.sInitialFont);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "MessageQueue", sessInfo.sMessageQueue);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "MessageQueueLibrary", sessInfo.sMessQueueLib);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "PCPrinterModel", sessInfo.sPrinterType);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "SystemName", sessInfo.sSysIndex);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "HostPrintTransform", sessInfo.sHostPrintTransform);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "UseHostSettings", sessInfo.sHostDefinitions);
        // These are the values written for host or best-fit settings, or when parsing the number
        // fails.
        String sLpi = "400";
        String sCpi = "500";
        String sOrientation = "0";
        if (sessInfo.sLpi.equals("Host")) {
            sessInfo.sLpiControl = "0";
        }
        else if (sessInfo.sLpi.equalsIgnoreCase("Best Fit")) {
            sessInfo.sLpiControl = "5";
        }
        else {
            // Fixed values are written as LPI control "4" and CPI control "1". Example: "6.5"
            // times 100 gives 650, the form getSessionsFromDLL divides back. Float rounding may
            // leave a value such as 6.07 one unit low after truncation.
            sessInfo.sLpiControl = "4";
            try {
                final Float ff = new Float(sessInfo.sLpi);
                final float fTmp = ff * 100.0f;
                final int iTmp = new Float(fTmp).intValue();
                sLpi = String.valueOf(iTmp);
            }
            catch (Exception ex) {}
        }
        if (sessInfo.sCpi.equals("Host")) {
            sessInfo.sCpiControl = "0";
        }
        else if (sessInfo.sCpi.equalsIgnoreCase("Best Fit")) {
            sessInfo.sCpiControl = "2";
        }
        else {
            sessInfo.sCpiControl = "1";
            try {
                final Float ff = new Float(sessInfo.sCpi);
                final float fTmp = ff * 100.0f;
                final int iTmp = new Float(fTmp).intValue();
                sCpi = String.valueOf(iTmp);
            }
            catch (Exception ex2) {}
        }
        // Unrecognised orientation words keep the initial "0", the same code as "Host".
        if (sessInfo.sOrientation.equals("Host")) {
            sOrientation = "0";
        }
        else if (sessInfo.sOrientation.equalsIgnoreCase("Best Fit")) {
            sOrientation = "11";
        }
        else if (sessInfo.sOrientation.equalsIgnoreCase("Portrait")) {
            sOrientation = "7";
        }
        else if (sessInfo.sOrientation.equalsIgnoreCase("Landscape")) {
            sOrientation = "8";
        }
        else if (sessInfo.sOrientation.equalsIgnoreCase("COR")) {
            sOrientation = "9";
        }
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "SelectedLpi", sLpi);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "LpiControl", sessInfo.sLpiControl);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "SelectedCpi", sCpi);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CpiControl", sessInfo.sCpiControl);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "Orientation", sOrientation);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "UpdatePageParam", sessInfo.sUpdateParam);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CustomPrinting", sessInfo.sUseCustomDrv);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CostumDrvDate", sessInfo.sCustomDrvDate);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CustomDriver", sessInfo.sCustomDrvName);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CostumDrvLang", sessInfo.sCustomDrvLang);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "PCPrinter", sessInfo.sPCPrinter);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "SysDefMask", sessInfo.sSysDefMask);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CustomObject", sessInfo.sCustomObjectVal);
        bRet &= this.setParameterToProfile(sessInfo.sProfileName, "CustomLib", sessInfo.sCustomLibVal);
        return bRet;
    }
    
    /**
     * Replaces this object's list with the same SessionInfo objects held by the source, so a
     * change to an element through either object is seen by both, unlike the copy constructor.
     */
    public void clone(final JTNSessData SessData) {
        this.vData.removeAllElements();
        for (int iRc = 0; iRc < SessData.vData.size(); ++iRc) {
            final SessionInfo sessInfo = (SessionInfo) SessData.vData.elementAt(iRc);
            this.vData.addElement(sessInfo);
        }
    }
    
    /**
     * Writes a printer session to Profiles/<user>/<profile>.JTN using the keys LoadProfile's
     * printer branch reads, so a reload gets the same fields. Returns false if building or saving
     * the properties threw.
     */
    public boolean writePrinterProfile(final SessionInfo sessInfo) {
        final Properties prop = new Properties();
        String sPropertiesFileToSave = new String("");
        try {
            // Properties rejects null values, so any null field here throws NullPointerException,
            // which the catch turns into a false result before anything is saved.
            prop.put("SessName", sessInfo.sSessName);
            prop.put("SessNameType", sessInfo.sSessNameType);
            prop.put("DisplayType", sessInfo.sDisplayType);
            prop.put("Padding", sessInfo.sPadding);
            prop.put("CancelDynamicNum", sessInfo.sCancelDynamicNum);
            prop.put("InitialFont", sessInfo.sInitialFont);
            prop.put("MessageQueue", sessInfo.sMessageQueue);
            prop.put("MessQueueLib", sessInfo.sMessQueueLib);
            prop.put("PrinterType", sessInfo.sPrinterType);
            prop.put("ToolBar", sessInfo.sToolBar);
            prop.put("SysIndex", sessInfo.sSysIndex);
            prop.put("HostPrintTransform", sessInfo.sHostPrintTransform);
            prop.put("HostDefinitions", sessInfo.sHostDefinitions);
            prop.put("LPI", sessInfo.sLpi);
            prop.put("CPI", sessInfo.sCpi);
            prop.put("PageOrientation", sessInfo.sOrientation);
            prop.put("UpdatePageParam", sessInfo.sUpdateParam);
            prop.put("CostumDrv", sessInfo.sUseCustomDrv);
            prop.put("CostumDrvDate", sessInfo.sCustomDrvDate);
            prop.put("CostumDrvName", sessInfo.sCustomDrvName);
            prop.put("CostumDrvLang", sessInfo.sCustomDrvLang);
            prop.put("PCPrinter", sessInfo.sPCPrinter);
            prop.put("CustomObject", sessInfo.sCustomObjectVal);
            prop.put("CustomLib", sessInfo.sCustomLibVal);
            prop.put("PrintParametersControl", sessInfo.sPrintParametersControl);
            prop.put("SysDefMask", sessInfo.sSysDefMask);
            // The relative path matches the non-global location LoadProfile reads. The profile is
            // only readable back through the per-user path, not with bGlobal set.
            sPropertiesFileToSave = "Profiles/" + this.sUserName + "/" + sessInfo.sProfileName + ".JTN";
            new SaveProp(sPropertiesFileToSave, prop);
            return true;
        }
        catch (Exception eIO) {
            System.out.println(eIO);
            return false;
        }
    }
    
    // inserts the lower-cased element into the sorted vector, keeping vSortGroups in step with it
    public void QuickSort(final String sNewElement, final Vector aSort, final String sGroupName, final Vector vSortGroups) throws Exception {
        // aSort must already hold lowercased strings in ascending order, and vSortGroups must be
        // the same length so both vectors stay index-aligned after each insert.
        int lowPos = 0;
        final String currStr = sNewElement.toLowerCase();
        int highPos = aSort.size() - 1;
        // An empty list simply takes the element as its first entry.
        if (highPos == -1) {
            aSort.addElement(currStr);
            vSortGroups.addElement(sGroupName);
            return;
        }
        // With one element, the new string goes before it only if it sorts strictly lower; an
        // equal string goes after.
        if (lowPos == 0 && highPos == 0) {
            if (((String) aSort.elementAt(highPos)).compareTo(currStr) > 0) {
                aSort.insertElementAt(currStr, highPos);
                vSortGroups.insertElementAt(sGroupName, highPos);
            }
            else {
                aSort.addElement(currStr);
                vSortGroups.addElement(sGroupName);
            }
            return;
        }
        // Narrows lowPos and highPos toward the insert point. Example: list ["b","d"] and "c":
        // j=0, "b" < "c", so lowPos moves from 0 to 1. Now low equals high at 1 and the loop ends.
        while (lowPos != highPos) {
            final int lastLow = lowPos;
            final int lastHigh = highPos;
            final int j = (lowPos + highPos) / 2;
            if (((String) aSort.elementAt(j)).compareTo(currStr) > 0) {
                highPos = (j + highPos) / 2;
                if (lastHigh == highPos) {
                    --highPos;
                }
            }
            else if (((String) aSort.elementAt(j)).compareTo(currStr) < 0) {
                lowPos = (lowPos + j) / 2;
                if (lastLow == lowPos) {
                    ++lowPos;
                }
            }
            else {
                lowPos = j;
                highPos = j;
            }
        }
        // Continuing the example, "d" > "c", so "c" is inserted at 1, giving ["b","c","d"]. When
        // the element at highPos is not greater, the new one goes just after it.
        if (((String) aSort.elementAt(highPos)).compareTo(currStr) > 0) {
            aSort.insertElementAt(currStr, highPos);
            vSortGroups.insertElementAt(sGroupName, highPos);
        }
        else {
            aSort.insertElementAt(currStr, highPos + 1);
            vSortGroups.insertElementAt(sGroupName, highPos + 1);
        }
    }
}
