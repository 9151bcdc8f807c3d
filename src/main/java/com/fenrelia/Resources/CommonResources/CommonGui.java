/*
 * Abstract resource bundle whose lookup returns null for every key.
 */
package com.fenrelia.Resources.CommonResources;

import java.util.ResourceBundle;

public abstract class CommonGui extends ResourceBundle{

	public Object handleGetObject(String key) {
		return null;
	}
}
