package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.Upload;
import com.fenrelia.utils.Useful;

import java.io.IOException;

/**
 * This class describes the COBOL side of the Java to plain text transformation.
 */
public class PlainFormat extends PCFile {
	// Line number template " 0000.00"
	private static byte baLineNumber[] = { ' ', '0', '0', '0', '0', '.', '0', '0'};

	/**
	 * Constructor that uses the PC Profile.
	 * @param propTransfer the PC Profile class
	 */
	public PlainFormat(Profile propTransfer) {

		super(propTransfer);
	}

	/**
	 * Writes a record to the table
	 * @param fldNeutral The Neutral format
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean setRecord(Neutral fldNeutral) {
		if (fldNeutral != null) {
			// Check if user cancelled transfer
			if (!blTransferCancelled) {
				String sField = (String) null;
				boolean bPreserveFieldLength = ((Download)propTransfer).pcPreserveFieldLength.get();
				boolean bLeadingZeroes = ((Download)propTransfer).pcLeadingZeroes.get();
				byte bDecSymbol = '.';
				short isDecSym = ((Download)propTransfer).pcDecimalSymbolIsDot.get();

				// A setting of 2 makes ',' the decimal symbol, and any other value keeps '.'.
				if (isDecSym == 2)
					bDecSymbol = ',';
				else
					bDecSymbol = '.';

				// Only field 0 is written, one field per line.
				switch (fldNeutral.isaTypes[0]) {
					// Character types
					case Neutral.FLDDTF_CHAR_ASCII:
					case Neutral.FLDDTF_HEX_ASCII:
					case Neutral.FLDDTF_VCHAR_ASCII:
					case Neutral.FLDDTF_VHEX_ASCII:
						sField = new String(fldNeutral.baValues[0]);
						if (!bPreserveFieldLength) {
							// Non-ANSI Hebrew text has its padding removed on the left, and all
							// other text on the right.
							if (!fldNeutral.csCurrent.bConvertAnsi && fldNeutral.csCurrent.bHebrewFlag)
								// trim from left
								sField = Useful.LeftTrim(sField);
							else // Get rid of trailing spaces
								sField = Useful.RightTrim(sField);
						}
						break; 
					// Numeric types
					case Neutral.FLDDTF_PACKED_ASCII:
					case Neutral.FLDDTF_ZONED_ASCII:
					case Neutral.FLDDTF_BIN_ASCII:
						byte[] baTmp = (byte[])null;

						if (bPreserveFieldLength)
							if (bLeadingZeroes)
								baTmp = padLeadingZeroes(fldNeutral.baValues[0]);
							else
								baTmp = fldNeutral.baValues[0].clone();
						else
							baTmp = trimLeft(fldNeutral.baValues[0]);

						if (bDecSymbol != '.')
							replaceDecSymbol(baTmp, bDecSymbol);

						sField = new String(baTmp);
						break; // End numeric case
				} // End switch

				try {
					flOutput.write(sField.getBytes());
					// End of line: 1=CRLF, 2=CR, 3=LF
					if (((Download)propTransfer).endOfLine.get() == 1) {
						flOutput.write((byte)'\r');
						flOutput.write((byte)'\n');
					} else if (((Download)propTransfer).endOfLine.get() == 2) {
						flOutput.write((byte)'\r');
					} else if (((Download)propTransfer).endOfLine.get() == 3) {
						flOutput.write((byte)'\n');
					}
					// Only rows whose bytes were all written are counted.
					iTotalRowsRetrieved++;
				} catch (IOException eIO) {
					this.propTransfer.log.message("PlainFormat", "setRecord", "IDS_EXCEPTION", "IOException");
					this.propTransfer.log.bRC = false;
				} // End try/catch
				notifyChanges(fldNeutral);
			} // End if
		} else {
			// A null record writes nothing, and observers receive null.
			notifyChanges(null);
		}

		return this.propTransfer.log.bRC;
	} // End setRecord

	/**
	 * Gets a record from the table
	 * @param fldNeutral The neutral format
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean getRecord(Neutral fldNeutral, int iCurrNumberOfRecords) {
		boolean bRC = true;
		byte bDecSymbol = '.';
		short isDecSym = ((Upload)propTransfer).pcDecimalSymbolIsDot.get();;

		if (isDecSym == 2)
			bDecSymbol = ',';
		else
			bDecSymbol = '.';

		try {
			byte []baRawLine = readRawLine(); // Raw line received from stream
			// null means end of input. An empty line still arrives as a zero-length array and
			// fills the field with blanks.
			if (baRawLine == null)
				bRC = false;
			else if (fldNeutral != null) {
				// We have something to do only if fldNeutral is not null;
				// otherwise user just wants to know if there are any more
				// records in the input file.

				int iLineNumber, iIndex;

				if (propTransfer.isTransferType == Profile.SOURCE) {
					//Include line number
					if (iCurrNumberOfRecords < 9999)
						iLineNumber = iCurrNumberOfRecords + 1;
					else
						iLineNumber = 9999;

					System.arraycopy(baLineNumber, 0, fldNeutral.baValues[0], 0, baLineNumber.length);

					String s = String.valueOf(iLineNumber);

					System.arraycopy(s.getBytes(), 0, fldNeutral.baValues[0], 5 - s.length(), s.length());

					fldNeutral.baValues[1][0] = ' ';
					for (int i = 1; i < fldNeutral.baValues[1].length; i++) 
						fldNeutral.baValues[1][i] = '0';

					// With line numbers, fields 0 and 1 hold the number and the data goes into
					// field 2.
					iIndex = 2;
				} else {
					iIndex = 0;
				}

				// A line longer than its field is rejected rather than cut.
				if (baRawLine.length <= fldNeutral.baValues[iIndex].length) {
					switch (fldNeutral.isaTypes[iIndex]) {
						// Character types
						case Neutral.FLDDTF_CHAR_ASCII:
						case Neutral.FLDDTF_HEX_ASCII:
						case Neutral.FLDDTF_VCHAR_ASCII:
						case Neutral.FLDDTF_VHEX_ASCII:
							System.arraycopy(baRawLine, 0, fldNeutral.baValues[iIndex], 0, baRawLine.length);
							//pad with spaces
							for (int i = baRawLine.length; i < fldNeutral.baValues[iIndex].length; i++) 
								fldNeutral.baValues[iIndex][i] = ' ';
						break;
						// Numeric types
						case Neutral.FLDDTF_PACKED_ASCII:
						case Neutral.FLDDTF_ZONED_ASCII:
						case Neutral.FLDDTF_BIN_ASCII:
							//pad with spaces on the left
							int i;
							// Numbers are right-aligned with leading blanks, and every decimal
							// symbol is turned back into '.'.
							for (i = 0; i < (fldNeutral.baValues[iIndex].length - baRawLine.length); i++) 
								fldNeutral.baValues[iIndex][i] = ' ';

							for (int j = i; j < fldNeutral.baValues[iIndex].length; j++) 
								if (baRawLine[j - i] == bDecSymbol)
									fldNeutral.baValues[iIndex][j] = '.';
								else
									fldNeutral.baValues[iIndex][j] = baRawLine[j - i];

						break;// End numeric case
					} // End switch
					notifyChanges(fldNeutral);
				} else {
					this.propTransfer.log.message("PlainFormat", "getRecord", "IDS_CANNOT_CONVERT_FIELD", iCurrNumberOfRecords, 0);
					bRC = false;
				}
			}
		} catch (StringIndexOutOfBoundsException e1) {
			this.propTransfer.log.message("PlainFormat", "getRecord", "IDS_EXCEPTION", "StringIndexOutOfBoundsException (record #" + iCurrNumberOfRecords + ")");
			this.propTransfer.log.bRC = false;
			bRC = false;
		} // End try/catch

		return bRC;
	}
} // End of PlainFormat class
