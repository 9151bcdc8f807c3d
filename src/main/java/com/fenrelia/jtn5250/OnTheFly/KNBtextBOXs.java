/*
 * A list of text boxes, each a stack of header lines that must appear one under another within a
 * line range. getKNBvalue adds one box per property entry. anyBoxOnScreen returns the first box
 * found on screen and records its index in iFoundIndex, or -1.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.Rectangle;
import java.util.Vector;

public class KNBtextBOXs extends Vector
{
	static int MAX_KNB_TEXTS = 30;
	int	iFoundIndex = -1;
	
	class KNBtextBOX
	{
		Vector _vTexts;
		int _knbFromLine;
		int _knbToLine;
		
		Rectangle isOnScreen()
		{
			Rectangle rRetrun = null;
			int i;
			boolean bFound = false;
			// The first text may appear at any column of a line in range, and each following text
			// must start at that same column on the consecutive lines below; on a mismatch the
			// search resumes one line after the first-text match.
			for( i=_knbFromLine; bFound == false; )
			{
				// First find the horizontal place of the first text
				int iCol = -1;
				for( ; i<=_knbToLine; i++ )
				{
					String screenLine = Screen.getCopyOfLine( i, 0, Screen._maxColumns );
					iCol = screenLine.indexOf( (String)_vTexts.firstElement() );
					if( iCol >= 0 )
					{
						// found the column of the first header text
						bFound = true;
						break;
					}
				}
				
				if( bFound == false )
				{
					rRetrun = null;
					break;
				}

				// Found place for the first text -> look for the other texts
				int j,k;					
				for( j=1,k=i+1; j<_vTexts.size() && i<=_knbToLine; j++ )
				{
					String screenLine = Screen.getCopyOfLine( k, iCol, Screen._maxColumns-iCol );
					if( screenLine.startsWith( (String)_vTexts.elementAt(j) ) == false )
						break;
					k++;
				}
				if( j>= _vTexts.size() )
				{
					// Subfile header found
					rRetrun = new Rectangle( iCol, i, ((String)_vTexts.firstElement()).length(), _vTexts.size() );
				}
				else // This is not the header we look for -> continue with the following lines
				{
					bFound = false;
					i++;
				}
			}
			
			return rRetrun;		
		}		
	}
	
	KNBtextBOXs()
	{
	}
	
	void getKNBvalue( PropertyData _propertyData )
	{
		KNBtextBOX currentItem = new KNBtextBOX();
		currentItem._vTexts = new Vector();
		
		// Configured line numbers are 1-based; subtracting 1 gives row indexes.
		currentItem._knbFromLine = Integer.valueOf( (String)_propertyData.getValues().elementAt( 0 ) ).intValue() - 1;					 
		currentItem._knbToLine = Integer.valueOf( (String)_propertyData.getValues().elementAt( 1 ) ).intValue() - 1;				 

		Vector vTextLines = _propertyData.SplitTextValueToLines( 2 );
		for( int i=0; i<vTextLines.size(); i++ )
			currentItem._vTexts.addElement( (String)vTextLines.elementAt( i ) );
			
		addElement( currentItem );
	}
	
	Rectangle anyBoxOnScreen()
	{
		Rectangle rReturn = null;
		int i;
		for( i=0; i<size() && rReturn == null; i++ )
			rReturn = ((KNBtextBOX)elementAt(i)).isOnScreen();
		
		if( rReturn == null )
			iFoundIndex = -1;
		else
			iFoundIndex = i-1;
			
		return rReturn;
	}
}
