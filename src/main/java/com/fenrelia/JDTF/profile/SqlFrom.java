package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;
import com.fenrelia.utils.Useful;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/** SQL FROM clause (short)
 *  Includes verification (variable syntax)
 */
public class SqlFrom
	extends SqlClause
{	/** Database/library part */
	/**
	 * The three vectors are parallel: index i in each describes the same location. parse, add and
	 * remove change all three together, so their sizes stay equal.
	 */
	protected Vector vLibraries;
	/** File part */
	protected Vector vFiles;
	/** Member part */
	protected Vector vMembers;

/** Constructor. */
	public SqlFrom()
	{	super("Host.From", "FROM clause");
		vLibraries = new Vector();
		vFiles = new Vector();
		vMembers = new Vector();
	}

// Methods
	// Public
	/** Reads profile information.
	 *  @param prop Profile container.
	 *  @param blIsErrorFatal True to generate Fatal log messages, otherwise Error messages.
	 *  @param log Log. */
	public boolean read(Properties prop, boolean blIsErrorFatal, Log log)
	{	boolean bRC = true;

		// Read value
		bRC = super.read(prop, blIsErrorFatal, log);
		// Verify value
		if (bRC && !parse(sClause, true))
		{	if (blIsErrorFatal)
			{	log.message("SqlFrom", "read",
					"IDS_PROFILE_INVALID_PARAMETER", sClauseName);
				// In fatal mode the rejected text stays in sClause and read returns false, so the
				// caller's chained read stops here.
				bRC = false;
			}
			else
			{	log.message("SqlFrom", "read",
					"IDS_PROFILE_PARAMETER_DEFAULT", sClauseName);
				// In non-fatal mode an invalid clause is replaced by an empty one with no
				// locations, and the read is reported as successful.
				sClause = "";
				vLibraries.removeAllElements();
				vFiles.removeAllElements();
				vMembers.removeAllElements();
				bRC = true;
			}
		}
		return bRC;
	}

	/** Verifies the FROM clause.
	 *  Should consist of comma separated <library>/<file>(<member>)
	 *  where <library> and <file> are short names, <member> is optional.
	 *  @param sLocation FROM clause to verify.
	 *  @param blSave True to store location in local vectors, false to not.
	 *  @return True if FROM clause is valid, false if not.
	 */
	public boolean parse(String sLocation, boolean blSave)
	{	boolean bRC = true;
		String sLib;
		String sFile;
		String sMem;
		StringTokenizer sLocToken;
		int iSlashInd, iOpenBracket, iCloseBracket;

		// Earlier locations are dropped before parsing, so the vectors only ever reflect the
		// latest clause.
		vLibraries.removeAllElements();
		vFiles.removeAllElements();
		vMembers.removeAllElements();
		// A null or empty clause is invalid, because a FROM clause needs at least one location.
		if (sLocation != null && sLocation.length() > 0)
		{	sLocToken = new StringTokenizer(sLocation, ",");
			// Parse clause into 3 parts: Library, File, Member.
			// Verify if each of them (if present) satisfies 10 characters limit
			while (sLocToken.hasMoreTokens())
			{	sLib = null;
				sFile = null;
				sMem = null;
				// Get next part and verify it
				sLocation = sLocToken.nextToken();
				// Verify library
				iSlashInd = sLocation.indexOf('/');
				// A token without '/' has no library and is rejected.
				if (iSlashInd == -1)
				{	sLocation = null;
				}
				else
				{	sLib = sLocation.substring(0, iSlashInd);
					sLib = sLib.trim();
					// Library, file and member are each trimmed and must be 1 to 10 characters
					// long.
					if (sLib.length() > 10 || sLib.length() == 0)
					{	sLocation = null;
						sLib = null;
					}
					else
					{	sLocation = sLocation.substring(iSlashInd + 1);
					}
				}
				// Verify file
				if (sLocation != null)
				{	iOpenBracket = sLocation.indexOf('(');
					if (iOpenBracket == -1)
					{	sFile = sLocation;
						sLocation = null;
					}
					else
					{	sFile = sLocation.substring(0, iOpenBracket);
						sLocation = sLocation.substring(iOpenBracket + 1);
					}
					sFile = sFile.trim();
					if (sFile.length() > 10 || sFile.length() == 0)
					{	sFile = null;
					}
				}
				// Verify member
				if (sLocation != null)
				{	iCloseBracket = sLocation.indexOf(')');
					// A '(' with no ')' rejects the token. Text after ')' is ignored, e.g.
					// "L/F(M)X" gives member M.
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
				// If sLib, sFile, and sMem are not null, location is valid
				if (sLib != null && sFile != null && sMem != null)
				{	if (blSave)
					{	vLibraries.addElement(sLib);
						vFiles.addElement(sFile);
						vMembers.addElement(sMem);
					}
				}
				else
				{	bRC = false;
				}
			}
		}
		else
		{	bRC = false;
		}
		// One invalid token makes the whole clause invalid, but the loop still runs over every
		// token.
		return bRC;
	}

	/** Gets library for specified element.
	 * @param nIndex element index, zero-based
	 * @return locaion parameter, or null if no parameter for given index.
	 */
	public String getLibrary(int nIndex)
	{	String sTmp = null;

		// An out-of-range index returns null instead of throwing.
		if (nIndex >= 0 && nIndex < vLibraries.size())
		{	sTmp = (String)vLibraries.elementAt(nIndex);
		}
		return sTmp;
	}

	/** Gets file for specified element.
	 * @param nIndex element index, zero-based
	 * @return locaion parameter, or null if no parameter for given index.
	 */
	public String getFile(int nIndex)
	{	String sTmp = null;

		// The bound uses the library count, which works because the three vectors have equal
		// length.
		if (nIndex >= 0 && nIndex < vLibraries.size())
		{	sTmp = (String)vFiles.elementAt(nIndex);
		}
		return sTmp;
	}

	/** Gets member for specified element.
	 * @param nIndex element index, zero-based
	 * @return locaion parameter, or null if no parameter for given index.
	 */
	public String getMember(int nIndex)
	{	String sTmp = null;

		if (nIndex >= 0 && nIndex < vLibraries.size())
		{	sTmp = (String)vMembers.elementAt(nIndex);
		}
		return sTmp;
	}

	/** Gets SQL FROM clause string.
	 *  @return FROM string prepared for execution.
	 */
	public String getClause()
	{	String sTmp;
		boolean bCorrName;
		int iIndex;

		// The leading space lets the result be appended directly after the SELECT list.
		sTmp = " FROM ";
		// With more than one table, each gets a correlation name so columns can be qualified, e.g.
		// "A/X,B/Y" gives " FROM A/X T1, B/Y T2".
		bCorrName = vLibraries.size() > 1;
		for (iIndex = 0; iIndex < vLibraries.size(); iIndex++)
		{	if (iIndex > 0)
			{	sTmp += ", ";
			}
			// The member is not part of the SQL text; only library/file is emitted.
			sTmp += vLibraries.elementAt(iIndex) + "/" + vFiles.elementAt(iIndex);
			if (bCorrName)
			{	sTmp += " T" + (iIndex + 1);
			}
		}
		return sTmp;
	}

	/** Gets SQL FROM clause string for TCP/IP.
	 *  @return FROM string prepared for execution.
	 */
	public String getTcpClause()
	{	String sTmp;
		String sName;
		boolean bCorrName;
		int iIndex;

		sTmp = " FROM ";
		bCorrName = vLibraries.size() > 1;
		for (iIndex = 0; iIndex < vLibraries.size(); iIndex++)
		{	if (iIndex > 0)
			{	sTmp += ", ";
			}
			sName = (String)vLibraries.elementAt(iIndex);
			// Names containing '.' are double-quoted so the dot is not read as a qualifier, e.g.
			// MY.LIB becomes "MY.LIB"/FILE.
			if (sName.indexOf('.') >= 0)
			{	sTmp += '"' + sName + '"';
			}
			else
			{	sTmp += sName;
			}
			sTmp += "/";
			sName = (String)vFiles.elementAt(iIndex);
			if (sName.indexOf('.') >= 0)
			{	sTmp += '"' + sName + '"';
			}
			else
			{	sTmp += sName;
			}
			if (bCorrName)
			{	sTmp += " T" + (iIndex + 1);
			}
		}
		return sTmp;
	}

	/** Gets number of locations specified in the clause. */
	public int getLocationNumber()
	{	return vLibraries.size();
	}

	/** Adds new location to the clause.
	 * @param sLibrary Library name.
	 * @param sFile File name.
	 * @param sMember Member name.
	 */
	public void add(String sLibrary, String sFile, String sMember)
	{	vLibraries.addElement(Useful.RightTrim(sLibrary).toUpperCase());
		vFiles.addElement(Useful.RightTrim(sFile).toUpperCase());
		vMembers.addElement(Useful.RightTrim(sMember).toUpperCase());
	}

	/** Removes all parameters from this value.
	 *  @return True if value was successfully removed, false if not.
	 */
	public boolean remove()
	{	vLibraries.removeAllElements();
		vFiles.removeAllElements();
		vMembers.removeAllElements();
		// Clears the parsed locations as well as the base clause text, and always reports success.
		super.remove();
		return true;
	}

	/** Checks if location string is valid. */
	public boolean isValid(String sToCheck)
	{	return parse(sToCheck, false);
	}

	/** Sets member in given element. @param iIndex element index, zero-based. */
	public void setMember(int iIndex, String sMember)
	{	if (iIndex >= 0 && iIndex < vMembers.size())
		{	vMembers.setElementAt(sMember, iIndex);
		}
	}
} //SqlFrom
