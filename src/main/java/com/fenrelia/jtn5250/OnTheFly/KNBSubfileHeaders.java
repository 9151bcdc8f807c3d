/*
 * Adds two per-box attributes to KNBtextBOXs: a data-column pattern from value 3 and a folded flag
 * from value 4. They are kept in vectors parallel to the boxes, so the iFoundIndex set by
 * anyBoxOnScreen selects the matching entry.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.util.Vector;

public class KNBSubfileHeaders extends KNBtextBOXs
{
	Vector vDataColumns = new Vector( 1, 1 );
	Vector vFolded = new Vector( 1, 1 );
	
	void getKNBvalue( PropertyData _propertyData )
	{
		super.getKNBvalue( _propertyData );
		Vector vValues = _propertyData.getValues();

		// A null is stored when the value is absent, so both vectors keep the same indexes as the
		// box list.
		if( vValues.size() > 3 )
			vDataColumns.addElement( vValues.elementAt(3) );
		else
			vDataColumns.addElement( null );
			
		if( vValues.size() > 4 )
			vFolded.addElement( Boolean.valueOf( (String)vValues.elementAt(4) ) );
		else
			vFolded.addElement( null );
	}	

	boolean isForFolded()
	{
		if( iFoundIndex >= 0 )
		{
			Boolean b = (Boolean)vFolded.elementAt( iFoundIndex );		
			if( b==null )
				return false;
			return b.booleanValue();
		}
		return false;
	}	

	String getHeaderPattern()
	{
		if( iFoundIndex >= 0 )
			return (String)vDataColumns.elementAt( iFoundIndex );
		return null;		
	}	
	
	public void clean()
	{
		vDataColumns.removeAllElements();
		vFolded.removeAllElements();								
		super.removeAllElements();
	}		
	
}
