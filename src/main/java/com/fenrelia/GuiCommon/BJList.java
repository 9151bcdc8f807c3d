package com.fenrelia.GuiCommon;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Each change copies the model into a new Vector and passes it to setListData. That installs a new
 * model, so any model set earlier is replaced and the selection is cleared.
 */
public class BJList extends JList {

	//------------------------------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------------------------------
	public BJList() {
		super();
	}

	//------------------------------------------------------------------------------------------------
	public void addItem(Object item) {
		// retrieve the current vector
		Vector vComponents = getComponentsVector();
			
		// add ListElememt to the vector
		vComponents.addElement(item);
		
		// reassign the vector to the list
		this.setListData(vComponents);
	}
	
	//------------------------------------------------------------------------------------------------
	public void insertItem(Object item, int index)
	{
		// retrieve the current vector
		Vector vComponents = getComponentsVector();

		// add ListElememt to the vector
		vComponents.insertElementAt(item, index);

		// reassign the vector to the list
		this.setListData(vComponents);
	}

	//------------------------------------------------------------------------------------------------
	public void replaceItem(Object item, int index)
	{
		// retrieve the current vector
		Vector vComponents = getComponentsVector();

		// add ListElememt to the vector
		vComponents.insertElementAt(item, index);
		// The item is inserted at index and the old one, now shifted to index + 1, is removed.
		// Index must be below the current size, or the removal throws.
		vComponents.removeElementAt(index + 1);
		
		// reassign the vector to the list
		this.setListData(vComponents);
	}
	//------------------------------------------------------------------------------------------------
	private Vector getComponentsVector() {
		// get this list's items
		ListModel model = this.getModel();
		// vector to receive the items
		Vector vComponents = new Vector();
		for (int i = 0; i < model.getSize(); i++) {
			vComponents.addElement(model.getElementAt(i));
		}
		return vComponents;
	}
}
