package com.fenrelia.JDTF.profile;

/** SQL GROUP BY clause */
public class SqlGroupBy
	extends SqlClause
{	/** Constructor. */
	public SqlGroupBy()
	{	super("Host.GroupBy", "GROUP BY clause");
	}

// Methods
	// Public
	/** Gets SQL clause string. */
	public String getClause()
	{	String sTmp;

		// An empty clause yields "", so no GROUP BY is appended to the statement.
		if (sClause.length() > 0)
		{	sTmp = " GROUP BY " + sClause;
		}
		else
		{	sTmp = "";
		}
		return sTmp;
	}
} //SqlGroupBy
