package com.fenrelia.JDTF.profile;

import com.fenrelia.JDTF.log.Log;

import java.util.Properties;

/** Contains simple transfer (upload) profile parameters */
public class UploadPlain
	extends Upload
{
	/** REFFILE clause */
	public SqlRefFile reffileClause;

/** Constructor. @param sName Transfer name. @param log Log reference. */
	public UploadPlain(String sName, Log log)
	{	super(sName, log);
		reffileClause = new SqlRefFile();
		// Type code 3 here versus 5 in UploadDB. This class neither reads nor saves the PC file
		// type.
		isTransferType = PLAIN;
	}


// Methods
	// Public
/** Reads profile information.
 *  @param propContainer Profile container.
 *  @param blIsErrorFatal True to generate Fatal log messages, otherwise Error messages.
 */
	public boolean read(Properties propContainer, boolean blIsErrorFatal)
	{	boolean bRC = true;

		// PC and general
		bRC = bRC && flagHexAsChar.read(propContainer, blIsErrorFatal, log);
		// Each step runs only if all earlier ones succeeded, so the first failure stops further
		// reading and logging.
		bRC = bRC && ebcdicConversion.readUpload(propContainer, blIsErrorFatal, log);
		bRC = bRC && asciiCCSID.read(propContainer, blIsErrorFatal, log);
		// Host (OS/400)
		bRC = bRC && hostName.read(propContainer, blIsErrorFatal, log);
		// SQL clauses (LINKED)
		bRC = bRC && intoClause.read(propContainer, blIsErrorFatal, log);
		// The write mode must be read before the options that depend on it.
		bRC = bRC && hostWriteMode.read(propContainer, blIsErrorFatal, log);
		// Mode 1 reads authority, both texts and the reference file; mode 2 reads only the member
		// text; other modes read none of them.
		if (hostWriteMode.get() == 1)
		{	bRC = bRC && hostAuthority.read(propContainer, blIsErrorFatal, log);
			bRC = bRC && hostFileText.read(propContainer, blIsErrorFatal, log);
			bRC = bRC && hostMemberText.read(propContainer, blIsErrorFatal, log);
			bRC = bRC && reffileClause.read(propContainer, blIsErrorFatal, log);
		}
		else if (hostWriteMode.get() == 2)
		{	bRC = bRC && hostMemberText.read(propContainer, blIsErrorFatal, log);
		}
		// Files (LINKED)
		bRC = bRC && pcFileName.read(propContainer, blIsErrorFatal, log);
		// No PC file type step here, unlike UploadDB.
		bRC = bRC && pcDecimalSymbolIsDot.read(propContainer, blIsErrorFatal, log);
		bRC = bRC && pcLeadingZeroes.read(propContainer, blIsErrorFatal, log);

		return bRC;
	}

	/** Saves profile information. */
	public boolean save()
	{	boolean bRC = true;
		Properties prop;

		prop = new Properties();

		// General and PC
		prop.put("General.Direction", "PC to Host");
		// Direction and type are written as fixed text; read does not read them back.
		prop.put("General.TransferType", "Plain");
		bRC = bRC && flagHexAsChar.save(prop);
		bRC = bRC && ebcdicConversion.save(prop);
		bRC = bRC && asciiCCSID.save(prop);
		bRC = bRC && listNames.save(prop);
		// Host (OS/400)
		bRC = bRC && hostName.save(prop);
		// SQL clauses (LINKED)
		bRC = bRC && intoClause.save(prop);
		// The saved options follow the same mode branches as read.
		bRC = bRC && hostWriteMode.save(prop);
			if (hostWriteMode.get() == 1)
			{	bRC = bRC && hostAuthority.save(prop);
				bRC = bRC && hostFileText.save(prop);
				bRC = bRC && hostMemberText.save(prop);
				bRC = bRC && reffileClause.save(prop);
			}
			else if (hostWriteMode.get() == 2)
			{	bRC = bRC && hostMemberText.save(prop);
			}
		// Files (LINKED)
		bRC = bRC && pcFileName.save(prop);

		bRC = bRC && pcDecimalSymbolIsDot.save(prop);
		bRC = bRC && pcLeadingZeroes.save(prop);

		// The profile is written only if every save above succeeded.
		bRC = bRC && write(prop);
		prop = null;
		return bRC;
	}

	/** Copies all data fields into another non-null class of the same type. */
	public void copy(UploadPlain profile)
	{	super.copy(profile);
		// The reference file is copied through setters, without going through parse.
		profile.reffileClause.setLibrary(reffileClause.getLibrary());
		profile.reffileClause.setFile(reffileClause.getFile());
	}

} //UploadPlain
