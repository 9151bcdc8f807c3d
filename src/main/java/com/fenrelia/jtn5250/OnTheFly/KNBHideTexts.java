/*
 * Blanks configured screen regions tied to an identifying text. The constructor takes the ID text
 * and its "row,col" position, then "row,col,length" strings; callers check isID() before calling
 * doHide().
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class KNBHideTexts {
  KNBTextID textID;
	ArrayList toHide = new ArrayList();

	public KNBHideTexts( Vector vValues )
	{
		textID = new KNBTextID( (String)vValues.elementAt(0),(String)vValues.elementAt(1) );
		for( int i=2; i<vValues.size(); i++ )		
		{
			toHide.add( new KNBStringPos( (String)vValues.elementAt(i) ) );
		}
	}
	
	public boolean isID()
	{
		return textID.isOnScreen();
	}
	
	public void doHide()
	{
		for( Iterator i = toHide.iterator(); i.hasNext(); )
		{
			KNBStringPos pos = (KNBStringPos)( i.next() );
			for( int iCol=0; iCol<pos.iLength; iCol++ )
			{
				// Both the current and the original screen arrays get spaces, so neither keeps the
				// hidden text.
				Screen._screenLines[ pos.iRow ][ pos.iCol +iCol ] = ' ';
				Screen._originalScreenLines[ pos.iRow ][ pos.iCol +iCol ] = ' ';
			}
		}
	}
	
};
