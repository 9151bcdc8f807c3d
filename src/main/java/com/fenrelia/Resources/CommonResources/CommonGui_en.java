/*
 * English subclass that likewise answers null for every key lookup.
 */
package com.fenrelia.Resources.CommonResources;

public abstract class CommonGui_en extends CommonGui{

	public Object handleGetObject(String key) {
		return null;
	}
}
