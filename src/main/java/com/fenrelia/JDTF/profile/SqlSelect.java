package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/** SQL SELECT clause */
public class SqlSelect
	extends SqlClause
{	/** Constructor. */
	public SqlSelect()
	{	super("Host.Select", "SELECT clause");
		// The default select list "*" means all columns.
		sClause = "*";
	}

// Methods
	// Public
	/** Reads profile information from specified group.
	 *  @param prop Profile container.
	 *  @param blIsErrorFatal True to generate Fatal log messages, otherwise Error messages.
	 *  @param log Log.
	 */
	public boolean read(Properties prop, boolean blIsErrorFatal, Log log)
	{	boolean bRC = true;

		// Read
		bRC = super.read(prop, blIsErrorFatal, log);
		// An empty select list is invalid, and non-fatal mode replaces it with "*". If the base
		// read fails, the list is also reset to "*" and the failure is passed on.
		if (bRC)
		{	if (sClause.length() == 0)
			{	bRC = false;
			}
			// Verify
			if (!bRC)
			{	if (blIsErrorFatal)
				{	log.message("SqlSelect", "read",
						"IDS_PROFILE_INVALID_PARAMETER", sClauseName);
				}
				else
				{	log.message("SqlSelect", "read",
						"IDS_PROFILE_PARAMETER_DEFAULT", sClauseName);
					sClause = "*";
					bRC = true;
				}
			}
		}
		else
		{	sClause = "*";
		}
		return bRC;
	} //read()

	/** Gets SQL clause string.
	 *  @return SELECT string prepared for execution.
	 */
	public String getClause()
	{	return "SELECT " + sClause;
	}
} //SqlSelect
