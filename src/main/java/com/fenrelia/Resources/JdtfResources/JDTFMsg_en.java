/*
 * English subclass of the message bundle; every lookup returns null.
 */
package com.fenrelia.Resources.JdtfResources;

public abstract class JDTFMsg_en extends JDTFMsg 
{	
	public Object handleGetObject(String key) 
	{
	  return null;
	}
}
