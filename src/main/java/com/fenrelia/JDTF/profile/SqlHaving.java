package com.fenrelia.JDTF.profile;

/** SQL HAVING clause */
public class SqlHaving
	extends SqlClause
{	/** Constructor. */
	public SqlHaving()
	{	super("Host.Having", "HAVING clause");
	}

// Methods
	// Public
	/** Gets SQL clause string. */
	public String getClause()
	{	String sTmp;

		// An empty clause yields "", so no HAVING is appended to the statement.
		if (sClause.length() > 0)
		{	sTmp = " HAVING " + sClause;
		}
		else
		{	sTmp = "";
		}
		return sTmp;
	}
} //SqlHaving
