package com.fenrelia.Resources.JdtfResources;

import java.util.ResourceBundle;

/*
 * JDTFGui is abstract class for description texts of the GUI.
 */
public abstract class JDTFGui extends ResourceBundle
{
  public Object handleGetObject(String key)
  {
    // Null for every key, so getObject falls to a parent bundle, if set, or throws
    // MissingResourceException.
    return null;
  }
}
