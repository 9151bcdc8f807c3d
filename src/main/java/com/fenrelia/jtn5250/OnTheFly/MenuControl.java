/*
 * A control for one menu item. It takes its position and size from the MenuItem and shows the
 * item's caption, or a padded caption once one is set. With full GUI, setCorrectSize resizes it to
 * the caption's pixel size at the mapped screen location.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.awt.Dimension;

class MenuControl extends Control
{
	MenuItem _menuParams;
	String sPaddedCaption= null;
	
	/**
	 * The MenuItem is cloned as well rather than shared; any failure returns null.
	 */
	public Object clone() 
	{
		try
		{
			MenuControl m;
			m = (MenuControl)super.clone();
			m._menuParams = (MenuItem)_menuParams.clone();
			if( sPaddedCaption != null )
				m.sPaddedCaption = sPaddedCaption.toString();
			return m;
		}
		catch( Exception e )
		{
			return null;
		}	
	}		

	MenuControl( MenuItem menuParams, MMFont font )
	{
		setPosition( menuParams );
		setParams( _column, _line, _columnCount, _lineCount );		
		_menuParams = menuParams;
		_controlType = 1;
		_font = font;	
		sPaddedCaption = null;
	}

	MenuControl()
	{
		
	}

	
	void setPaddedCaption( String sPadded )
	{
		sPaddedCaption = sPadded;
	}
	
	public String getCaption()
	{
		if( sPaddedCaption == null )
			return _menuParams._caption;
		else
			return sPaddedCaption;
	}	
	
	public Object getAction()
	{
		try
		{
			return _menuParams._action;
		}
		catch( Exception e )
		{
			return null;
		}
	}

	void setCorrectSize( MinimalAnalyzer _mainAnalyzer )
	{
		if( _mainAnalyzer._fullGUI == false )
			return;
			
		Dimension d = Screen.getTextSize( getCaption(), _font );
		
		Dimension real;
		if( _mainAnalyzer._menus._globalIsHebrew == true )
			real = Screen.getHebLocation( _menuParams._line, _menuParams._column, _menuParams._columnCount, 
													 d.width );
		else											 
			real = Screen.getLocation( _menuParams._line, _menuParams._column, _menuParams._columnCount, d.width );
			
		// The width adds 4 to the text width, e.g. a caption 60 pixels wide gives a control 64
		// wide; Hebrew menus use the Hebrew location mapping.
		setParams( real.width, real.height, d.width+4, d.height );
	}
}
