package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.profile.Profile;

/**
 * This class describes the COBOL side of the separated Java to Cobol transformation.
 * CommaDelimiter class extends the SeparatedFormat class.
 */
public class CommaDelimiter extends SeparatedFormat {

	/**
	 * Constructor that uses the PC Profile.
	 * @param propTransfer the PC Profile class
	 */
    public CommaDelimiter(Profile propTransfer) {
    	// The comma is passed to SeparatedFormat as the separator byte between fields.
    	super(propTransfer, (byte)',', true);
    }
} // End class CommaDelimiter
