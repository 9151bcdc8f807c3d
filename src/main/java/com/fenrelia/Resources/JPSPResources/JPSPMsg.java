/*
 * Abstract message bundle whose lookup returns null for every key.
 */
package com.fenrelia.Resources.JPSPResources;

import java.util.ResourceBundle;

public abstract class JPSPMsg extends ResourceBundle{

	public Object handleGetObject(String key) {
		return null;
	}
}
