/*
 * Holds one input field's start and end positions, format word and control word; getLength counts
 * both ends.
 */
package com.fenrelia.jtn5250.jtndds;

public class InField
{
	public short sif;
	public short eif;
	public int ffw;
	short fcw;
	short fsn;

	public void updateFromInField( InField srcInField )
	{
		sif=srcInField.sif;
		eif=srcInField.eif;
		ffw=srcInField.ffw;
		fcw=srcInField.fcw;
		fsn=srcInField.fsn ;
	};
	
 	int getLength( )
	{
		return 1+eif - sif;
	}
}
