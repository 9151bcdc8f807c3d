package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/** Destination location (INTO clause) for SQL Upload.
 *  Includes verification of variable syntax.
 */
public class SqlInto
{	/** Database/library part */
	/**
	 * All three parts empty means no destination, and getClause then returns "".
	 */
	protected String sLibrary;
	/** File part */
	protected String sFile;
	/** Member part */
	protected String sMember;

/** Constructor. */
	public SqlInto()
	{	super();
		sLibrary = "";
		sFile = "";
		sMember = "";
	}

// Methods
	// Public
	/** Reads profile information.
	 *  @param prop Profile container.
	 *  @param blIsErrorFatal True to generate Fatal log messages, otherwise Error messages.
	 *  @param log Log reference.
	 */
	public boolean read(Properties prop, boolean blIsErrorFatal, Log log)
	{	boolean bRC = true;

		// A missing Host.Into arrives as null, which parse rejects.
		bRC = parse(prop.getProperty("Host.Into"), true);
		if (!bRC)
		{	if (blIsErrorFatal)
			{	log.message("SqlInto", "read",
					"IDS_PROFILE_INVALID_PARAMETER", "INTO clause");
			}
			else
			{	log.message("SqlInto", "read",
					"IDS_PROFILE_PARAMETER_DEFAULT", "INTO clause");
				// In non-fatal mode the destination falls back to empty. In fatal mode the
				// previous parts are kept, since parse only stores on success.
				sLibrary = "";
				sFile = "";
				sMember = "";
				bRC = true;
			}
		}
		return bRC;
	}

	/** Verifies the INTO clause.
	 *  Should be in the form <library>/<file>(<member>)
	 *  where <library> and <file> are short names, <member> is optional.
	 *  @param sLocation INTO clause to verify.
	 *  @param blSave True to store location in local variables, false to not.
	 *  @return True if INTO clause is valid, false if not.
	 */
	public boolean parse(String sLocation, boolean blSave)
	{	boolean bRC = true;
		String sLib = null;
		String sFil = null;
		String sMem = null;
		int iSlashInd, iOpenBracket, iCloseBracket;

		// Verify library
		if (sLocation != null)
		{	iSlashInd = sLocation.indexOf('/');
			// The library is required before the first '/' and must be 1 to 10 characters after
			// trimming.
			if (iSlashInd == -1)
			{	sLocation = null;
			}
			else
			{	sLib = sLocation.substring(0, iSlashInd);
				sLib = sLib.trim();
				if (sLib.length() > 10 || sLib.length() == 0)
				{	sLocation = null;
					sLib = null;
				}
				else
				{	sLocation = sLocation.substring(iSlashInd + 1);
				}
			}
		}
		// Verify file
		if (sLocation != null)
		{	iOpenBracket = sLocation.indexOf('(');
			if (iOpenBracket == -1)
			{	sFil = sLocation;
				sLocation = null;
			}
			else
			{	sFil = sLocation.substring(0, iOpenBracket);
				sLocation = sLocation.substring(iOpenBracket + 1);
			}
			sFil = sFil.trim();
			if (sFil.length() > 10 || sFil.length() == 0)
			{	sFil = null;
			}
		}
		// Verify member
		if (sLocation != null)
		{	iCloseBracket = sLocation.indexOf(')');
			// A '(' without ')' rejects the clause. Anything after ')' is ignored.
			if (iCloseBracket == -1)
			{	sLocation = null;
			}
			else
			{
				sMem = sLocation.substring(0, iCloseBracket);
				sMem = sMem.trim();
				if (sMem.length() > 10 || sMem.length() == 0)
				{	sMem = null;
				}
			}
		}
		else
		{	sMem = "*FIRST";
		}
		// If sLib, sFil, and sMem are not null, location is valid
		if (sLib != null && sFil != null && sMem != null)
		{	if (blSave)
			{	sLibrary = sLib;
				sFile = sFil;
				sMember = sMem;
			}
		}
		else
		{	bRC = false;
		}
		return bRC;
	}

	/** Saves profile information.
	 *  @param prop Profile container.
	 */
	public boolean save(Properties prop)
	{	boolean bRC = true;

		// The clause is rebuilt from its parts, so a read of "LIB/FILE" is saved as
		// "LIB/FILE(*FIRST)".
		prop.put("Host.Into", getClause());

		return bRC;
	} //save()

	/** Gets library name. */
	public String getLibrary()
	{	return sLibrary;
	}

	/** Gets file name. */
	public String getFile()
	{	return sFile;
	}

	/** Gets member name. */
	public String getMember()
	{	return sMember;
	}

	/** Gets standard INTO clause, or empty string if no part is set.
	 */
	public String getClause()
	{	String sClause;

		sClause = "";
		// The clause is left out only when all parts are empty; otherwise the member is always
		// written in brackets.
		if (! (sLibrary.equals("") && sFile.equals("") && sMember.equals("")))
		{	sClause = sLibrary + "/" + sFile + "(" + sMember + ")";
		}
		return sClause;
	}

	/** Sets library name. */
	public void setLibrary(String sLibrary)
	{	this.sLibrary = sLibrary;
	}

	/** Sets file name. */
	public void setFile(String sFile)
	{	this.sFile = sFile;
	}

	/** Sets member name. */
	public void setMember(String sMember)
	{	this.sMember = sMember;
	}

	/** Sets unparsed clause. */
	public boolean setClause(String sLocation)
	{	return parse(sLocation, true);
	}

	/** Checks if location string is valid. */
	public boolean isValid(String sToCheck)
	{	return parse(sToCheck, false);
	}

} //SqlInto
