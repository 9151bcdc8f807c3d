/*
 * English subclass that likewise answers null for every key lookup.
 */
package com.fenrelia.Resources.JPSPResources;

public abstract class JPSPMsg_en extends JPSPMsg{

	public Object handleGetObject(String key) {
		return null;
	}
}
