package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

/** Base class for SQL uploads. */
public abstract class Upload
	extends Profile
{ //Public data members
	/* SQL clauses specific for SQL uploads */
	/** INTO clause */
	public SqlInto intoClause;
	/** HOST: Write Mode option */
	public HostWriteMode hostWriteMode;
	/** Host File authority option */
	public HostFileAuthority hostAuthority;
	/** Host File text description option */
	public HostFileText hostFileText;
	/** Host Member text description option */
	public HostMemberText hostMemberText;
	/** Preserve leading zeroes option */
	public PCPreserveLeadingZeroes pcLeadingZeroes;
	/** decimal symbol is dot */
	public PCDecimalSymbolIsDot pcDecimalSymbolIsDot;

/** Constructor. @param sName Transfer name. @param log Log reference. */
	public Upload(String sName, Log log)
	{	super(sName, log);
		// Every option object is created here, so subclasses and copy can use them without null
		// checks.
		intoClause = new SqlInto();
		hostWriteMode = new HostWriteMode();
		hostAuthority = new HostFileAuthority();
		hostFileText = new HostFileText();
		hostMemberText = new HostMemberText();
		pcLeadingZeroes = new PCPreserveLeadingZeroes();
		pcDecimalSymbolIsDot = new PCDecimalSymbolIsDot();
		// PC to host
		isDirection = PC_TO_HOST;
	}

// Methods
	// Public
	/** Copies all data fields into another non-null class of the same type. */
	public void copy(Upload profile)
	{	super.copy(profile);
		// Parts are copied through setters into the target's existing objects, without going
		// through parse. References to those objects stay valid.
		profile.intoClause.setLibrary(intoClause.getLibrary());
		profile.intoClause.setFile(intoClause.getFile());
		profile.intoClause.setMember(intoClause.getMember());
		profile.hostWriteMode.set(hostWriteMode.get());
		profile.hostAuthority.set(hostAuthority.get());
		profile.hostFileText.set(hostFileText.get());
		profile.hostMemberText.set(hostMemberText.get());
		profile.pcLeadingZeroes.set(pcLeadingZeroes.get());
		profile.pcDecimalSymbolIsDot.set(pcDecimalSymbolIsDot.get());
	}
} //Upload
