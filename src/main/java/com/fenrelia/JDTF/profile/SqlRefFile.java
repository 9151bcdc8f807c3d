package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/** Reference file (REFFILE clause) for SQL Upload.
 *  Includes verification of variable syntax.
 */
public class SqlRefFile
{	public static final String PROP_REF_FILE = "Host.Reffile";
	/** Database/library part */
	protected String sLibrary;
	/** File part */
	protected String sFile;

/** Constructor. */
	public SqlRefFile()
	{	super();
		// An empty library means no reference file, and getClause then returns "".
		sLibrary = "";
		sFile = "";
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

		// A missing Host.Reffile arrives as null and fails parse. Only non-fatal mode then
		// continues, with an empty reference file.
		bRC = parse(prop.getProperty(PROP_REF_FILE));
		if (!bRC)
		{	if (blIsErrorFatal)
			{	log.message("SqlRefFile", "read",
					"IDS_PROFILE_INVALID_PARAMETER", PROP_REF_FILE);
			}
			else
			{	log.message("SqlRefFile", "read",
					"IDS_PROFILE_PARAMETER_DEFAULT", PROP_REF_FILE);
				sLibrary = "";
				sFile = "";
				bRC = true;
			}
		}
		return bRC;
	}

	/** Verifies the clause and stores it if valid.
	 *  Should be in the form <library>/<file>,
	 *  where <library> and <file> are short names.
	 *  @param sLocation Reffile clause to verify.
	 *  @return True if Reffile clause is valid, false if not.
	 */
	public boolean parse(String sLocation)
	{	boolean bRC = true;
		String sLib = null;
		String sFil = null;
		int iSlashInd;

		// Verify library
		if (sLocation != null)
		{	iSlashInd = sLocation.indexOf('/');
			// The library is required before the first '/'.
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
		{	sFil = sLocation;
			// Everything after the first slash, including any further '/', is the file name. It
			// must be 1 to 10 characters after trimming.
			sFil = sFil.trim();
			if (sFil.length() > 10 || sFil.length() == 0)
			{	sFil = null;
			}
		}
		// If sLib, and sFil are not null, location is valid
		if (sLib != null && sFil != null)
		{	sLibrary = sLib;
			// A valid location is always stored; this class has no check-only mode.
			sFile = sFil;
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

		prop.put(PROP_REF_FILE, getClause());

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

	/** Gets Reffile clause.
	 *  @return Reffile clause, or empty string if not specified.
	 */
	public String getClause()
	{	String sClause;

		sClause = "";
		// Only the library is tested, since parse and read set the library and file together.
		if (sLibrary.length() > 0)
		{	sClause = sLibrary + "/" + sFile;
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

} //SqlRefFile
