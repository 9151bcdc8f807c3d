/*
 * Parses a "row,col,length" string, e.g. "3,10,5" gives row 3, column 10, length 5; on malformed
 * input the stack trace prints and unparsed fields stay 0.
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.util.StringTokenizer;

public class KNBStringPos
{
	int iRow, iCol, iLength;
	
	public KNBStringPos( String sStringPos )
	{
		try
		{		
			StringTokenizer st = new StringTokenizer( sStringPos, "," );
			iRow = Integer.parseInt( st.nextToken() );
			iCol = Integer.parseInt( st.nextToken() );
			iLength = Integer.parseInt( st.nextToken() );		
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}	
};
