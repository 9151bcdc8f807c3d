package com.fenrelia.JDTF.profile;

/** SQL WHERE clause (short)
 *  Includes verifications (variable syntax)
 */
public class SqlWhere
	extends SqlClause
{	/** Constructor. */
	public SqlWhere()
	{	super("Host.Where", "WHERE clause");
	}

// Methods
	// Public
	/** Gets SQL clause string.
	 *  @param sJoin Additional join condition.
	 */
	public String getClause(String sJoin)
	{	String sTmp;

		sTmp = " WHERE ";
		// The join condition comes first and is ANDed with the user clause in parentheses, e.g.
		// "A=B" and "C>1" give " WHERE A=B AND (C>1)". With neither present the result is "", so no WHERE is
		// emitted.
		if (sJoin != null && sJoin.length() > 0)
		{	sTmp += sJoin;
			if (sClause.length() > 0)
			{	sTmp += " AND (" + sClause + ")";
			}
		}
		else
 		{	if (sClause.length() > 0)
			{	sTmp += sClause;
			}
			else
			{	sTmp = "";
			}
		}
		return sTmp;
	}
} //SqlWhere
