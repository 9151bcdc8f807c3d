/*
 * Per-column access for rows of a sortable list: text, text and background colours, and a
 * comparison of two items on a column index.
 */
package com.fenrelia.GuiCommon;

import java.awt.Color;

public interface BSortableItem
{
	public String getText(Object item, int index);
	public Color getColor(Object item, int index);
	public Color getBkColor(Object item, int index);
	public int compare(Object item1, Object item2, int index);
}
