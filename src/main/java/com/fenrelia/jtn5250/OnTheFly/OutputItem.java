/*
 * Adds an attribute byte, a caption and a menu-title flag to the BaseItem fields. getItem loads
 * the entry at an index, copying only the base fields and the attribute.
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.util.Vector;

class OutputItem
	extends BaseItem
{
	byte _attribute;
	boolean _isMenuTitle;
	String _caption;

	public Object clone()
	{
		try
		{
			OutputItem o = (OutputItem)super.clone();
			// The clone gets its own caption String; a null caption throws, and clone then returns
			// null.
			o._caption = new String(_caption);
			return o;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	OutputItem()
	{
	}

	OutputItem( BaseItem item )
	{
		copy( item );
	}

	OutputItem( OutputItem item )
	{
		super.copy( item );
		_attribute = item._attribute;
		_isMenuTitle = item._isMenuTitle;
		_caption = item._caption;
	}

	boolean getItem( int index, Vector searched )
	{
		if( index >= searched.size() )
		{
			return false;
		}
		OutputItem item = (OutputItem) searched.elementAt( index );
		copy( item );
		_attribute = item._attribute;
		return true;
	}

	byte getAttribute()
	{
		return( _attribute );
	}

	void setOutputAsMenuTitle()
	{
		_isMenuTitle = true;
	}
}
