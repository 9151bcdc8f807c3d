/*
 * Callbacks for single, double and Enter clicks on a BMultiColumnList; each receives the list.
 */
package com.fenrelia.GuiCommon;

public interface BMultiColumnListListener
{
	public void singleClick(BMultiColumnList theList);
	public void doubleClick(BMultiColumnList theList);
	public void enterClick(BMultiColumnList theList);
}
