package com.fenrelia.Resources.JdtfResources;

/*
 * JDTFGui_en is class for description texts of the GUI in english.
 */
public abstract class JDTFGui_en extends JDTFGui
{
  public Object handleGetObject(String key)
  {
    // Also null for every key; lookups reach a parent bundle, if set, or throw
    // MissingResourceException.
    return null;
  }
}
