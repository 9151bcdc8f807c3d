/*
 * Holds a title's type and caption text; clone gives the copy its own caption String.
 */
package com.fenrelia.jtn5250.OnTheFly;

class TitleItem extends BaseItem {
	int _titleType;
	String _caption;

	public Object clone()
	{
		try
		{
			TitleItem res = (TitleItem)super.clone();
			res._caption = new String( _caption );
			return(res);
		} catch ( Exception ex ) { }

		return(null);
	}
}
