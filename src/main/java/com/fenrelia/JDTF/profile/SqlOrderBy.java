package com.fenrelia.JDTF.profile;

/** SQL ORDER BY clause */
public class SqlOrderBy
	extends SqlClause
{	/** Constructor. */
	public SqlOrderBy()
	{	super("Host.OrderBy", "ORDER BY clause");
	}

// Methods
	// Public
	/** Gets SQL clause string. */
	public String getClause()
	{	String sTmp;

		// An empty clause yields "", so no ORDER BY is appended to the statement.
		if (sClause.length() > 0)
		{	sTmp = " ORDER BY " + sClause;
		}
		else
		{	sTmp = "";
		}
		return sTmp;
	}
} //SqlOrderBy
