/*
 * Checked exception that carries a message plus three public code fields that callers fill in.
 */
package com.fenrelia.JDTF.hserver;

public class HostMessageException extends Exception
{
	public short isServerID;
	public short isClassID;
	public int iClassRC;

	public HostMessageException(String sMessage)
	{
		super(sMessage);
	}

}
