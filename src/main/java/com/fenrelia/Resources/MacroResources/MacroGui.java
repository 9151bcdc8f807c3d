package com.fenrelia.Resources.MacroResources;

import java.util.ResourceBundle;

/*
 * MacroGui is abstract class for description texts of the GUI.
 */
public abstract class MacroGui extends ResourceBundle
{
  public Object handleGetObject(String key)
  {
    // Null for every key, so getObject falls to a parent bundle, if set, or throws
    // MissingResourceException.
    return null;
  }
}
