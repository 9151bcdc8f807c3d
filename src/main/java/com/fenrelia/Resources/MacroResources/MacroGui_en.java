package com.fenrelia.Resources.MacroResources;

/*
 * MacroGui_en is class for description texts of the GUI in english.
 */
public abstract class MacroGui_en extends MacroGui
{
  public Object handleGetObject(String key)
  {
    // Also null for every key; lookups reach a parent bundle, if set, or throw
    // MissingResourceException.
    return null;
  }
}
