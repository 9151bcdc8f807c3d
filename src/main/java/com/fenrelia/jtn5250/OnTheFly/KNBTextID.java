/*
 * Holds an identifying text and its "row,col" position; isOnScreen compares the screen slice of
 * the text's length at that position with the text, exactly and case-sensitively.
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.util.StringTokenizer;

public class KNBTextID
{
	int iRow, iCol;
	String sText;
	
	public KNBTextID( String sID, String sPos )
	{
		try
		{
			sText = new String( sID );
			StringTokenizer st = new StringTokenizer( sPos, "," );
			iRow = Integer.parseInt( st.nextToken() );
			iCol = Integer.parseInt( st.nextToken() );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	boolean isOnScreen()
	{		
		Screen.getCopyOfLine( iRow, iCol, sText.length() );
		
		if( Screen.getCopyOfLine( iRow, iCol, sText.length() ).equals( sText ) )
			return true;
		else
			return false;
	}	
	
}
