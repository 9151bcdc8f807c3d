/*
 * Holds one user's account record: name, password fields, groups, profiles, permission flags,
 * trace settings, toolbar and per-user properties. The no-argument constructor fills in a full set
 * of defaults, the copy constructor builds a second object over an existing record, and
 * SetLightUsersFileInfo then narrows permissions on an object that is already built. Most
 * permission flags are strings such as "0" and "1" rather than booleans, so callers compare text.
 * A copy shares vToolbar, pUser and vUserPasswords with its source, so changing those collections
 * through either object affects both.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import java.util.Properties;
import java.util.Vector;

// --------------------------------------------------------------------------

public class UsersFileInfo
{
    /**
     * Defaults for a new user: each import flag "1" and each export flag "0", membership only in
     * "Common", and fresh empty vToolbar, vUserPasswords and pUser so that every new record owns
     * its own collections. nConnectionType is not set here and stays 0.
     */
    public UsersFileInfo() 
    {
        sHasAdminPermission         = "0";
        sUserName                   = "";
        sUserPassword               = "";
        sUserFullName               = "";
        sPermissionPass             = "1";
        sPermissionSess             = "1";
        sUserEncryption             = "0";
        sGroups                     = "Common";
        sProfiles                   = "";
        sAuthIP                     = "";
        sAutoRun                    = "";
        sTrace                      = "";
        bTraceMorph                 = false;
        bCheckPassword              = false;
        sKeyBoardMap                = "";
        sToolTips                   = "1";
        bHideToolbar                = false;
        vToolbar                    = new Vector();
        sPermisImportMacro          = "1";
        sPermisExportMacro          = "0";
        sPermisToolbar              = "1";
        sPermisKeyboard             = "0";
        sPermisColor                = "1";
        sPermisMacros               = "1";
        sPermisImportKeyboard       = "1";
        sPermisExportKeyboard       = "0";
        sPermisImportColor          = "1";
        sPermisExportColor          = "0";
        sPermisDTF                  = "1";
        sPermissionUploadNewDTF     = "0";
        sPermissionUploadSysDTF     = "0"; 
        sPermissionUploadHLocDTF    = "0";
        sPermissionUploadPcDTF      = "1";
        sPermissionUploadRunDTF     = "1";
        sPermissionDnloadNewDTF     = "0";
        sPermissionDnloadSysDTF     = "0";
        sPermissionDnloadHLocDTF    = "0"; 
        sPermissionDnloadPcDTF      = "0";
        sPermissionDnloadRunDTF     = "0";
        sPermissionImportDTF        = "1";
        sPermissionExportDTF        = "0";
        sPermissionUploadLib        = "0";
        sPermissionUploadFile       = "0";
        sPermissionUploadMbr        = "1";
        // Starts at "2" unlike the other flags set here, so code reading sPermissionAdminDTF
        // should not assume only "0" or "1".
        sPermissionAdminDTF         = "2";
        sPermissionProfList         = "0";
        sGlobalMorph                = "1";
        sPermissionGUI              = "0";
        sHostPassword               = "";	
        bAutoStartAll               = false;
        pUser                       = new Properties();
        sTraceCodePage              = new String("Cp500");
        bLight                      = false;
        bPrtTrace                   = false;
        bPrtTraceShowLog            = false;
        sPrtTraceType               = "0";
        sPrtTracePath               = "";

        vUserPasswords              = new Vector();
        sPassExpDate                = "";
    }

    /**
     * Field-by-field copy: strings and booleans match the source, while vToolbar, pUser and
     * vUserPasswords are the same objects, so adding a toolbar entry or password through the copy
     * also changes the source. nConnectionType is not copied and stays 0 in the new object, and
     * sFrom must not be null.
     */
    public UsersFileInfo(UsersFileInfo sFrom) 
    {
        sHasAdminPermission         = sFrom.sHasAdminPermission; 
        sUserName                   = sFrom.sUserName;
        sUserPassword               = sFrom.sUserPassword;
        sUserFullName               = sFrom.sUserFullName;
        sPermissionPass             = sFrom.sPermissionPass;
        sPermissionSess             = sFrom.sPermissionSess;
        sUserEncryption             = sFrom.sUserEncryption;
        sGroups                     = sFrom.sGroups;
        sProfiles                   = sFrom.sProfiles;
        sAuthIP                     = sFrom.sAuthIP;
        sAutoRun                    = sFrom.sAutoRun;
        sTrace                      = sFrom.sTrace;
        bTraceMorph                 = sFrom.bTraceMorph;
        sKeyBoardMap                = sFrom.sKeyBoardMap;
        sToolTips                   = sFrom.sToolTips;
        bHideToolbar                = sFrom.bHideToolbar;
        vToolbar                    = sFrom.vToolbar;
        sPermisImportMacro          = sFrom.sPermisImportMacro;
        sPermisToolbar              = sFrom.sPermisToolbar;
        sPermisExportMacro          = sFrom.sPermisExportMacro;
        sPermisKeyboard             = sFrom.sPermisKeyboard;
        sPermisColor                = sFrom.sPermisColor;
        sPermisMacros               = sFrom.sPermisMacros;
        sPermisImportKeyboard       = sFrom.sPermisImportKeyboard;
        sPermisExportKeyboard       = sFrom.sPermisExportKeyboard;
        sPermisImportColor          = sFrom.sPermisImportColor;
        sPermisExportColor          = sFrom.sPermisExportColor;
        sPermisDTF                  = sFrom.sPermisDTF;
        sPermissionUploadNewDTF     = sFrom.sPermissionUploadNewDTF;
        sPermissionUploadSysDTF     = sFrom.sPermissionUploadSysDTF;
        sPermissionUploadHLocDTF    = sFrom.sPermissionUploadHLocDTF;
        sPermissionUploadPcDTF      = sFrom.sPermissionUploadPcDTF;
        sPermissionUploadRunDTF     = sFrom.sPermissionUploadRunDTF;
        sPermissionDnloadNewDTF     = sFrom.sPermissionDnloadNewDTF;
        sPermissionDnloadSysDTF     = sFrom.sPermissionDnloadSysDTF;
        sPermissionDnloadHLocDTF    = sFrom.sPermissionDnloadHLocDTF;
        sPermissionDnloadPcDTF      = sFrom.sPermissionDnloadPcDTF;
        sPermissionDnloadRunDTF     = sFrom.sPermissionDnloadRunDTF;
        sPermissionImportDTF        = sFrom.sPermissionImportDTF;
        sPermissionExportDTF        = sFrom.sPermissionExportDTF;
        sPermissionUploadLib        = sFrom.sPermissionUploadLib;
        sPermissionUploadFile       = sFrom.sPermissionUploadFile;
        sPermissionUploadMbr        = sFrom.sPermissionUploadMbr;
        sPermissionAdminDTF         = sFrom.sPermissionAdminDTF;
        sPermissionProfList         = sFrom.sPermissionProfList;
        sGlobalMorph                = sFrom.sGlobalMorph;
        sPermissionGUI              = sFrom.sPermissionGUI;
        bCheckPassword              = sFrom.bCheckPassword;
        sHostPassword               = sFrom.sHostPassword;
        pUser                       = sFrom.pUser;
        sTraceCodePage              = sFrom.sTraceCodePage;
        bLight                      = sFrom.bLight;
        bAutoStartAll               = sFrom.bAutoStartAll;
        sPrtTraceType               = sFrom.sPrtTraceType;
        sPrtTracePath               = sFrom.sPrtTracePath;
        bPrtTrace                   = sFrom.bPrtTrace;
        bPrtTraceShowLog            = sFrom.bPrtTraceShowLog;
        vUserPasswords              = sFrom.vUserPasswords;
        sPassExpDate                = sFrom.sPassExpDate;
    }

    /**
     * Turns this record into a restricted one in place: sets bLight, switches off the macro,
     * keyboard and color import and export flags, the toolbar, keyboard, color, sPermisDTF, global
     * morph, GUI and admin permissions, and forces sAutoRun to "1" while sPermisMacros stays "1".
     * Fields it does not list, such as the DTF upload, download, import and export flags,
     * sPermissionPass, sPermissionSess and the password data, keep their values, so calling it
     * after the copy constructor keeps the source's settings for those.
     */
    public void SetLightUsersFileInfo()
    {
        bLight                      = true;
        bTraceMorph                 = false;
        sPermisImportMacro          = "0";
        sPermisExportMacro          = "0";
        sPermisToolbar              = "0";
        sPermisKeyboard             = "0";
        sPermisColor                = "0";
        sPermisMacros               = "1";
        sPermisImportKeyboard       = "0";
        sPermisExportKeyboard       = "0";
        sPermisImportColor          = "0";
        sPermisExportColor          = "0";
        sPermisDTF                  = "0";
        sGlobalMorph                = "0";
        sPermissionGUI              = "0";
        sAutoRun                    = "1";
        bAutoStartAll               = false;
        sHasAdminPermission         = "0";
    }

    public String sUserName;
    public String sPermissionGUI;
    public String sUserPassword;
    public String sUserFullName;
    public String sPermissionPass;
    public String sPermissionSess;
    public String sPermisKeyboard;
    public String sPermisColor;
    public String sPermisExportMacro;
    public String sPermisImportMacro;
    public String sPermisToolbar;
    public String sGlobalMorph;
    public String sPermissionAdminDTF;
    public String sPermisDTF;
    public String sPermissionUploadNewDTF;
    public String sPermissionUploadSysDTF;
    public String sPermissionUploadHLocDTF;
    public String sPermissionUploadPcDTF;
    public String sPermissionUploadRunDTF;
    public String sPermissionDnloadNewDTF;
    public String sPermissionDnloadSysDTF;
    public String sPermissionDnloadHLocDTF;
    public String sPermissionDnloadPcDTF;
    public String sPermissionDnloadRunDTF;
    public String sPermissionImportDTF;
    public String sPermissionExportDTF;
    public String sPermissionUploadLib;
    public String sPermissionUploadFile;
    public String sPermissionUploadMbr;
    public String sPermissionProfList;
    public String sPermisExportColor;
    public String sPermisImportColor;
    public String sPermisExportKeyboard;
    public String sPermisImportKeyboard;
    public String sPermisMacros;
    public String sUserEncryption;
    /**
     * Not set by either constructor, so it is 0 until assigned.
     */
    public int    nConnectionType;
    public String sGroups;
    public String sProfiles;
    public String sAuthIP;
    public String sAutoRun;
    public String sTrace;
    public boolean   bTraceMorph;
    public boolean   bCheckPassword;
    /**
     * Set true only by SetLightUsersFileInfo; the no-argument constructor starts it false and the
     * copy constructor takes the source's value.
     */
    public boolean   bLight;
    public boolean   bHideToolbar;
    public String sKeyBoardMap;
    public String sToolTips;
    /**
     * Starts empty in a new record and is shared by reference with copies; as a raw Vector it does
     * not fix its element type.
     */
    public Vector   vToolbar;
    /**
     * Per-user properties, shared by reference with copies.
     */
    public Properties pUser;
    public String  sHostPassword;
    public String  sTraceCodePage;
    public boolean bAutoStartAll;
    public boolean bPrtTrace;
    public boolean bPrtTraceShowLog;
    public String sPrtTraceType;
    public String sPrtTracePath;
    /**
     * Starts empty in a new record and is shared by reference with copies, like vToolbar.
     */
    public Vector   vUserPasswords;
    public String sPassExpDate;
    public String sHasAdminPermission;
}
