package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.PCFileType;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.utils.Useful;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * This class is a PC file super class.
 */
public class PCFile extends PC {

	/* File open modes */
	public static final int OPEN_TO_WRITE = 1;			// Used to open PC file for writing
	public static final int OPEN_TO_READ = 2;			// Used to open PC file for reading

	/**
	 * This is the upper bound on one refill of baInput. iCurrInput holds how many bytes are valid,
	 * and iCurrIndex holds the next one to return.
	 */
	public static final int INPUT_BUFFER_SIZE = 4096;
	protected byte baInput[] = new byte[INPUT_BUFFER_SIZE];	// Buffer for raw file data input
	protected int iCurrInput = 0, iCurrIndex = 0;

	protected FileInputStream flInput;					// PC file input stream
	protected RandomAccessFile flOutput;				// PC file output stream

	/**
	 * Constructor that uses the profile.
	 * @param propTransfer the PC Profile class
	 */
	public PCFile(Profile propTransfer) {
		super(propTransfer);
	}

	/**
	 * Checks if pcFileName exists
	 * @return TRUE/FALSE
	 */
	public boolean chkExistance() {

		boolean bRC = true;
        File file = new File(propTransfer.pcFileName.get());
        bRC = file.exists();

        return bRC;

	}

	/**
	 * Opens the PC file.
	 * @param iOpenFlag OPEN_TO_WRITE of OPEN_TO_READ
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean open(int iOpenFlag) {

		try {
			switch(iOpenFlag) {
				case OPEN_TO_WRITE:
					try {
						String spcFileName = new String(propTransfer.pcFileName.get());
						String s = propTransfer.pcFileName.get().toUpperCase();
						PCFileType pcFileType = propTransfer.pcFileType;
						// In direction 2, an XLS file is written to a temporary file in a cache
						// directory instead of the named file. The directory is the plug-in cache,
						// then the deployment cache with a version subfolder, then the user's
						// home.
						if ((s.endsWith("XLS")) && (propTransfer.isDirection == Profile.HOST_TO_PC)) {
							String sCacheDir = System.getProperty("javaplugin.cache.directory");
							if (sCacheDir == null) {
								sCacheDir = System.getProperty("deployment.user.cachedir");
								if (sCacheDir == null) {
									sCacheDir = System.getProperty("user.home");
								} else {
									String sJavaVersion = Useful.getJavaVersion();
									if (sJavaVersion.startsWith("1.6")) {
										sCacheDir += "\\6.0";
									} else {
										sCacheDir += "\\javapi\\v1.0\\file";
									}
								}
							} else {
								sCacheDir += "\\file";
							}

							propTransfer.setTmpFileName(sCacheDir);
							spcFileName = propTransfer.spcTmpFileName;
						}
						// Write mode 2 appends by seeking to the current end of the file, and any
						// other mode empties the file first.
						if (((Download)propTransfer).pcWriteMode.get() == 2) {
							// Append to the end of the existing file
			                		flOutput = new RandomAccessFile(spcFileName, "rw");
			                		flOutput.seek(flOutput.length());
			                	} else {
			                		// RandomAccessFile in "rw" mode keeps the old contents, so
			                		// opening and closing a FileOutputStream first cuts the file
			                		// to zero length.
			                		FileOutputStream f = new FileOutputStream(spcFileName);
			                		f.close(); f = null;
			                		flOutput = new RandomAccessFile(spcFileName, "rw");
			                		flOutput.seek(0);
			                	}
					} catch (IOException eIO) {
						this.propTransfer.log.message("PCFile", "open", "IDS_EXCEPTION", "IOException (file: " + propTransfer.pcFileName.get() + ")");
						this.propTransfer.log.bRC = false;
					} // End outer try
					break; // End case OPEN_TO_WRITE
				case OPEN_TO_READ:
					try {
						String spcFileName = new String(propTransfer.pcFileName.get());
						String s = propTransfer.pcFileName.get().toUpperCase();
						PCFileType pcFileType = propTransfer.pcFileType;
						// In direction 1, an XLS transfer is read from the temporary file name.
						if ((s.endsWith("XLS")) && (propTransfer.isDirection == Profile.PC_TO_HOST))
							spcFileName = propTransfer.spcTmpFileName;
						flInput = new FileInputStream(spcFileName);
					} catch (FileNotFoundException eNotFound) {
						this.propTransfer.log.message("PCFile", "open", "IDS_EXCEPTION", "FileNotFoundException (file: " + propTransfer.pcFileName.get() + ")");
						this.propTransfer.log.bRC = false;
					}
					break; // End case OPEN_TO_READ

			} // End switch
		} catch (SecurityException eSecurity) {
			this.propTransfer.log.message("PCFile", "open", "IDS_EXCEPTION", "SecurityException (file: " + propTransfer.pcFileName.get() + ")");
			this.propTransfer.log.bRC = false;
		}

		// The result is the shared log flag. This method only ever clears it, so an earlier
		// failure also makes it return false. An unknown flag opens nothing.
		return this.propTransfer.log.bRC;
	}

	/**
	 * Closes the file
	 * @return TRUE=success, FALSE=failed
	 */
	public boolean close() {
		try {
			if (flOutput != null)
				flOutput.close();
			// The fields are nulled so that a second close does nothing.
			flOutput = null;
			if (flInput != null)
				flInput.close();
			flInput = null;
		} catch (IOException eIO) {
			this.propTransfer.log.message("PCFile", "close", "IDS_EXCEPTION", "IOException");
			this.propTransfer.log.bRC = false;
		}

		return this.propTransfer.log.bRC;
	}

	/**
	 * This method takes a byte array and converts the leading spaces
	 * (after the first position) to zeroes. A minus sign among them is
	 * also replaced by a zero and moved to the first position.<p>
	 *  Book example:          "    -4.95"<br>
	 *               will be converted to: "-00004.95"
	 * @param baValues array to be padded with leading
	 *            zeroes
	 * @return byte[]
	 */
	protected byte[] padLeadingZeroes(byte[] baValues) {
		// Copy the array
		byte[] baRes = baValues.clone();

		// See if the first digit is negative sign
		boolean bMinus = false;
		// Position 0 is kept unless a minus is found, in which case it becomes '-'. For example, "
		// -7" becomes "-007".
		int iInd = 1;
		
		while (iInd < baRes.length)	{
			if (baRes[iInd] == '-') {
				bMinus = true;
				baRes[iInd] = '0';
				iInd++;
			} else if (baRes[iInd] == ' ') {
				baRes[iInd] = '0';
				iInd++;
			} else
				break;
		}
		
		if (bMinus)
			baRes[0] = '-';
		return baRes;
	}

	/**
	 * This method removes trailing spaces from byte array
	 * @param baOrg byte array with blanks
	 * @return baTmp byte array with no blanks
	 */
	public byte []trimRight(byte []baOrg) {

	    	byte []baTmp = (byte[])null;
	    	int iIndex;

	    	// An all-blank or empty array gives a zero-length array.
	    	for (iIndex = baOrg.length; iIndex > 0 && baOrg[iIndex - 1] == ' '; iIndex--)
	    		;

	    	baTmp = new byte[iIndex];

	    	for (iIndex = 0; iIndex < baTmp.length; iIndex++)
	    		baTmp[iIndex] = baOrg[iIndex];


	    	return baTmp;
	}

	/**
	 * This method removes leading spaces from byte array
	 * @param baOrg byte array with blanks
	 * @return baTmp byte array with no blanks
	 */
	public byte []trimLeft(byte []baOrg) {

	    	byte []baTmp = (byte[])null;
	    	int iIndex, iNew;

	    	for (iIndex = 0; iIndex < baOrg.length && baOrg[iIndex] == ' '; iIndex++)
	    		;

	    	baTmp = new byte[baOrg.length - iIndex];

	    	for (iNew = 0; iIndex < baOrg.length; iIndex++, iNew++)
	    		baTmp[iNew] = baOrg[iIndex];

	    	return baTmp;
	}

	/**
	 * This helper function returns next byte from file
	 * @return index byte or 0 if no bytes left in file
	 */
	protected byte getNextByte() {
		byte bCurr;

		try {
			// The buffer is refilled only after it is used up, with what available() reports, at
			// most 4096 bytes.
			if (iCurrIndex >= iCurrInput) {
				int iBytesAvailable = flInput.available();
				if (iBytesAvailable > 0) {
					if (iBytesAvailable > INPUT_BUFFER_SIZE)
		        				iCurrInput = INPUT_BUFFER_SIZE;
		      				else
		      					iCurrInput = iBytesAvailable;

		      				flInput.read(baInput, 0, iCurrInput);
		      				iCurrIndex = 0;
		      			} else {
		      				// A 0 byte in the data and the end of input both come back as 0, so
		      				// readers stop at either.
		      				bCurr = 0;
		      				iCurrInput = iCurrIndex = 0;
		      			}
		      		} // End if
		      		if (iCurrInput > 0) {
					bCurr = baInput[iCurrIndex];
					iCurrIndex++;
		      		} else {
		      			bCurr = 0;
		      		}
		} catch (IOException eIO) {
			this.propTransfer.log.message("SeparatedFormat", "getNextByte", "IDS_EXCEPTION", "IOException");
			this.propTransfer.log.bRC = false;
			bCurr = 0;
		}

		return bCurr;
	}

	/**
	 * This helper function reads one line from the raw data file and
	 * returns it as the corresponding byte array.
	 * @return index byte array containg one raw line
	 */
	protected byte[] readRawLine() {
		byte[] baReturn = (byte[]) null;
		byte bCurr;

		ByteArrayOutputStream baStr = new ByteArrayOutputStream();

		while (true) {
			bCurr = getNextByte();

			// End of input with nothing collected gives null, and a partial last line is returned
			// as it is.
			if (bCurr == 0) {
				if (baStr.size() == 0)
					baReturn = (byte[]) null;
				else
					baReturn = baStr.toByteArray();

				break;
			} else if ((bCurr == '\r') || (bCurr == '\n') || (bCurr == CharSet.BC_EOF)) {
				// Not very good solution. If we meet first \r, we'll return read bytes, but
				// ignore any subsequent ones (for DOS files, terminated by CRLF).
				// For UNIX files (terminated by LF), the LF ends the line.
				if (bCurr == '\r') {
					bCurr = getNextByte();
					if ((bCurr != 0) && (bCurr != '\n'))
						iCurrIndex--;
					// A CR returns the bytes read so far, which is an empty array for an empty
					// line.
					baReturn = baStr.toByteArray();
					break;
				} else if (bCurr == '\n') {
					baReturn = baStr.toByteArray();
					break;
				} else if (bCurr == 0x1A) {
					if (baStr.size() == 0)
						baReturn = (byte[]) null;
					else
						baReturn = baStr.toByteArray();
					break;
				}
			} else
				baStr.write(bCurr);
		}

		return baReturn;
	}

	/**
	 * This helper function replace '.' with bDecSymbol in numeric
	 * @param baTmp - byte array containing number
	 * @param bDecSymbol decimal separator
	 */
	protected void replaceDecSymbol(byte [] baTmp, byte bDecSymbol) {

		for (int i = 0; i < baTmp.length; i++)
			if (baTmp[i] == '.') {
				baTmp[i] = bDecSymbol;
				// Only the first '.' is replaced.
				break;
			}
	}
} // End of PCFile class
