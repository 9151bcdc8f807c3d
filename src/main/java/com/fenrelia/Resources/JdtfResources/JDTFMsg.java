/*
 * Abstract message bundle base; handleGetObject returns null for every key.
 */
package com.fenrelia.Resources.JdtfResources;

import java.util.ResourceBundle;

public abstract class JDTFMsg extends ResourceBundle 
{	
	public Object handleGetObject(String key) 
	{
	  return null;
	}
}
