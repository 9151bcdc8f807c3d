package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Choice;
import java.util.Vector;

/**
 * A Choice that stores one short key per item in vKeys, at the same index as its item. Every
 * method keeps the two lists in step. If their sizes ever differ, key lookups and removals do
 * nothing.
 */
public class BChoice extends Choice {
	protected Vector vKeys = new Vector(0, 10);

	public BChoice() {
		super();
	}

	//--------------------------------------------------------------------------------------------
	public synchronized void add(String item, short key) {
		super.add(item);
		vKeys.addElement(new Short(key));
	}

	//--------------------------------------------------------------------------------------------
	public synchronized void addItem(String item, short key) {
		super.addItem(item);
		vKeys.addElement(new Short(key));
	}

	//--------------------------------------------------------------------------------------------
	public short getSelectedItemKey() {
		// Returns -1 when nothing is selected or when the item and key counts differ.
		short isKey = -1;

		// Check that the items count equals the keys count and that the selected index is valid.
		if (vKeys.size() == getItemCount()) {
			int iSelIndex = getSelectedIndex();
			if (iSelIndex >= 0 && iSelIndex < getItemCount())
				isKey = ((Short) vKeys.elementAt(iSelIndex)).shortValue();
		}

		return isKey;
	}

	//--------------------------------------------------------------------------------------------
	public synchronized void insert(String item, int index, short key) {
		// Check that the index is valid.
		if (index >= 0 && index < vKeys.size()) {
			// Only the index of an existing item is accepted, so index equal to the count is
			// rejected. Use add or addItem to append at the end.
			super.insert(item, index);
			vKeys.insertElementAt(new Short(key), index);
		}
	}

	//--------------------------------------------------------------------------------------------
	public synchronized void selectByKey(short key)
	{
		// Get the index of the short represented by the specified key.
		int iIndex = vKeys.indexOf(new Short(key));
		// indexOf compares by Short.equals, so with duplicate keys the first matching item is
		// selected. An unknown key leaves the selection unchanged.
		if (iIndex >= 0 && iIndex < getItemCount())
			// Select the corresponding item.
			select(iIndex);
	}

	//--------------------------------------------------------------------------------------------
	public synchronized void remove(String item)
	{
		// Only the first item whose label equals the given item is removed. If no label matches,
		// nothing happens.
		int i;

		// Check that the items count equals the keys count.
		if (vKeys.size() == getItemCount()) {
			// Find the index corresponding to the specified item.
			for (i = 0; i < getItemCount(); i++)
				if (getItem(i).equals(item))
					break;

			// Remove the item corresponding to the found index.
			if (i < getItemCount())
				remove(i);
		}

	}

	//--------------------------------------------------------------------------------------------
	public synchronized void remove(int position)
	{
		// Check that the items count equals the keys count and that the specified position is valid.
		if (vKeys.size() == getItemCount() && position < getItemCount()) {
			// The item and its key are removed at the same position so later indexes stay aligned.
			super.remove(position);
			vKeys.removeElementAt(position);
		}

	}

	//--------------------------------------------------------------------------------------------
	public synchronized void removeAll() {
		super.removeAll();
		vKeys.removeAllElements();
	}

	//--------------------------------------------------------------------------------------------
	public synchronized void removeByKey(short key) {
		int iIndex;

		// Check that the items count equals the keys count.
		if (vKeys.size() == getItemCount()) {
			// Find the index corresponding to the specified key and remove the corresponding item.
			iIndex = vKeys.indexOf(new Short(key));
			// As in selectByKey, only the first item carrying the key is removed.
			if (iIndex >= 0 && iIndex < getItemCount())
				remove(iIndex);
		}

	}

	//--------------------------------------------------------------------------------------------
	public void setBounds(int l, int t, int w, int h) {
		if (Useful.isLINUX_OS())
			// Add 8 pixels to the height in order to display at least 3 rows.
			super.setBounds(l, t, w, h + 8);
		else
			super.setBounds(l, t, w, h);
	}
}
