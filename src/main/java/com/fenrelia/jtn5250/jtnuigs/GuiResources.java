package com.fenrelia.jtn5250.jtnuigs;

import java.util.ResourceBundle;

public class GuiResources
{

   /**
    * Each key constant is the same text as its name and is passed to get() as a bundle key.
    */
   public static final String IDS_TAB_COMMON = "IDS_TAB_COMMON";
   public static final String IDS_COMBO_COMMON = "IDS_COMBO_COMMON";
   public static final String IDS_TAB_PERSONAL = "IDS_TAB_PERSONAL";
   public static final String IDS_MACROS = "IDS_MACROS";
   public static final String IDS_GROUPS = "IDS_GROUPS";
   public static final String IDS_PERSONAL = "IDS_PERSONAL";
   public static final String IDS_PERSONAL_MACROS = "IDS_PERSONAL_MACROS";
   public static final String IDS_COMMON_MACROS = "IDS_COMMON_MACROS";

   /**
    * Shared by all callers. The ExportDialog constructor overwrites it, and get() checks it for
    * null.
    */
   public static ResourceBundle resGui = null;

   /**
    * @param sMsg dictionary key for desired string
    * @return value of string or empty string in case of null resource bundle
    * @throws MissingResourceException if the requested key can not be found
    */
   public static String get (String sMsg)
   {
      // Returns "" when no bundle has been set. A key missing from a set bundle makes
      // ResourceBundle.getString throw.
      String sResource = null;
      if (resGui != null)
      {
         sResource = resGui.getString (sMsg);
      }
      else
      {
         sResource = "";
      }
      return sResource;
   }

}
