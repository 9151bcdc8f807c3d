package com.fenrelia.JDTF.profile;

/** SQL JOIN BY clause */
public class SqlJoin
	extends SqlClause
{	/** Constructor. */
	/**
	 * Unlike the other clauses, getClause returns the raw text with no keyword or leading space.
	 */
	public SqlJoin()
	{	super("Host.Join", "JOIN BY clause");
	}

// Methods
	// Public
	/** Gets SQL clause string. */
	public String getClause()
	{	return sClause;
	}
} //SqlJoin
