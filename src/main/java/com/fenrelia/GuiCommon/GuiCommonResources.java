/*
 * Looks up user-interface strings by the IDS_ keys from a bundle that callers assign to the public
 * static resGuiCommon field.
 */
package com.fenrelia.GuiCommon;

import java.util.ResourceBundle;

/**
 * Provides string resources.
 *
 */
public class GuiCommonResources {
    // resource IDes
    public static final String IDS_OK       = "IDS_OK";
    public static final String IDS_CANCEL   = "IDS_CANCEL";
    public static final String IDS_HELP     = "IDS_HELP";
    public static final String IDS_MESSAGE  = "IDS_MESSAGE";
    public static final String IDS_QUESTION = "IDS_QUESTION";
    public static final String IDS_YES      = "IDS_YES";
    public static final String IDS_NO       = "IDS_NO";

    /**
     * Contains all resources.
     */
    public static ResourceBundle resGuiCommon = null;

    /**
     * Return resource for the specified ID.
     */
    public static String get(String sMsg) {
        // Returns an empty string until a bundle is set; once one is set, ResourceBundle.getString
        // throws MissingResourceException for an unknown key.
        String sResource = null;
        if(resGuiCommon != null)
            sResource = resGuiCommon.getString(sMsg);
        else
            sResource = "";

        return sResource;
    }
}
