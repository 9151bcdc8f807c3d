/*
 * Callbacks for BMultiColumnListJ clicks, Enter, row selection and right clicks; right clicks also
 * receive the column and row.
 */
package com.fenrelia.GuiCommon;

public interface BMultiColumnListListenerJ
{
	public void singleClick(BMultiColumnListJ theList);
	public void doubleClick(BMultiColumnListJ theList);
	public void enterClick(BMultiColumnListJ theList);
	public void rowSelected(BMultiColumnListJ theList);
	public void rightClick(BMultiColumnListJ theList, int column, int row);
}
