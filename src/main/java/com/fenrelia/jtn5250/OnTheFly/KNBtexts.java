/*
 * A list of known texts, each optionally limited to a line range and loaded from tree node values
 * or single strings. Its methods test whether any of these texts appears within given screen
 * lines, at an exact position or in its line range, or whether a given string begins one of them.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.utils.StringUtils;

import java.util.Vector;

class KNBtexts extends Vector
{
	static int MAX_KNB_TEXTS = 30;
	 
	class KNBtext
	{
		String _knbText;
		int _knbFromLine;
		int _knbToLine;
	}

	boolean isTextPrefix( String searchText )
	{
		for( int i=0; i<size(); i++ )
		{
			KNBtext currentItem = (KNBtext)elementAt( i );
			if( currentItem._knbText.startsWith( searchText ) )
				return true;
		}
		return false;
	}

	boolean isTextEliminator( int col, int line, int colCount, int lineCount )
	{
		for( int i=line; i<=line+lineCount-1; i++ )
			if( isTextFound( col, i, colCount ) != null )
				return true;
		return false;
	}
	
	boolean isTextEliminator( int col, int line, int colCount )
	{		
		if( isTextFound( col, line, colCount ) != null )
			return true;
		return false;
	}
	
	
	BaseItem isTextFound( int col, int line, int colCount )
	{
		// Reads the original screen array, not the current one; the returned column is absolute,
		// col plus the offset within the slice.
		String	line_text = new String( Screen._originalScreenLines[ line ], col, colCount );
		
		for( int i=0; i<size(); i++ )
		{
			KNBtext currentItem = (KNBtext)elementAt( i );
			int textPos = line_text.indexOf( currentItem._knbText );
			if( textPos != -1 )
			{	
				BaseItem results = new BaseItem();
				results._column = col + textPos;
				results._columnCount = currentItem._knbText.length();
				return results;
			}
		}
		return null;
	}

	int isTextFound( char[] textLine,int colCount )
	{
		String	line_text = new String( textLine, 0, colCount );
		
		for( int i=0; i<size(); i++ )
		{
			KNBtext currentItem = (KNBtext)elementAt( i );
			int textPos = line_text.indexOf( currentItem._knbText );
			if( textPos != -1 )
				return textPos;
		}
		return -1;
	}
	
	void getKNB( MyTreeNode kisDataBase )
	{
		if( kisDataBase.vChilds == null )
			return;
			
		for( int i=0; i< kisDataBase.vChilds.size(); i++ )
		{
			MyTreeNode chield = (MyTreeNode)(kisDataBase.vChilds.elementAt( i ));
			getKNBvalue( chield.getNodeData().getValues() );	
		}
	}

	void getKNBvalue( Vector vValue )
	{
		KNBtext currentItem = new KNBtext();

		// Empty value lists and empty first texts are skipped without adding an item.
		if( vValue.isEmpty() )
			return;

		String s = (String)( vValue.elementAt( 0 ) );
		if( s.length() == 0 )
			return;

		if( Screen.isHebrewChars( s.toCharArray() ) )
			currentItem._knbText = new String( StringUtils.Swap(s) );			
		else
			currentItem._knbText = s;				
			
		// Line values are 1-based and converted to row indexes; with only a from-line the to-line
		// equals it, and with no line values both stay 0, so isScreenEliminator searches only the
		// first row.
		if( vValue.size() > 1 )
		{
			currentItem._knbFromLine = Integer.valueOf((String)vValue.elementAt(1)).intValue()-1;
			currentItem._knbToLine = vValue.size() > 2 ? Integer.valueOf((String)vValue.elementAt(2)).intValue()-1 : currentItem._knbFromLine;
		}
		addElement( currentItem );
	}

	void addValue( String sValue )
	{
		KNBtext currentItem = new KNBtext();
		if( Screen.isHebrewChars( sValue.toCharArray() ) )
			currentItem._knbText = new String( StringUtils.Swap(sValue) );
		else
			currentItem._knbText = sValue;				

		currentItem._knbFromLine = -1;
		currentItem._knbToLine = -1;
		
		addElement( currentItem );
	}
	
	int isSameText( int line, int column, boolean isHebrew )
	{
		for( int i=0; i<size(); i++ )
		{
			KNBtext currentItem = (KNBtext)elementAt( i );
			int iLen = currentItem._knbText.length();

			// For left-to-right text the match starts at column and reads rightwards; for Hebrew,
			// column is the text's last character, so the slice starts iLen-1 earlier, e.g. column
			// 20 and length 5 read columns 16 to 20. Returns the matched length, compared ignoring
			// case, or -1.
			if( isHebrew == false )
			{
				if( Screen._maxColumns-column  >= iLen )
				{
					String sCurrentLineAtColumn = Screen.getCopyOfLine( line, column, iLen );
					if( currentItem._knbText.equalsIgnoreCase( sCurrentLineAtColumn ) )
						return iLen;
				}
			}
			else
			{
				if( column+1  >= iLen )
				{
					String sCurrentLineAtColumn = Screen.getCopyOfLine( line, column-(iLen-1), iLen );
					if( currentItem._knbText.equalsIgnoreCase( sCurrentLineAtColumn ) )
						return iLen;
				}
			}
		}
		return -1;		
	}
	
	
	boolean isScreenEliminator()
	{
		for( int i=0; i< size(); i++ )
		{
			KNBtext knbCurr = (KNBtext)elementAt( i );
			
			// Only lines inside the text's range and below Screen._maxLines are searched.
			for( int iLine=knbCurr._knbFromLine; iLine<=knbCurr._knbToLine && iLine<Screen._maxLines; iLine++ )
			{
				String sCurrLine = Screen.getCopyOfLine( iLine );

				if( sCurrLine.lastIndexOf( knbCurr._knbText ) >= 0 )
					return true;
			}
		}
		return false;
	}	
}
