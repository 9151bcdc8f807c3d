package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.UploadDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Fixed-width text: each field takes exactly its array length, with no separators or quotes, so
 * reading depends on the same field lengths used for writing.
 */
public class WithoutDelimiters extends PCFile
{
    public WithoutDelimiters(Profile propTransfer)
    {
        super(propTransfer);
    }

    /**
     * Writes the current iSeries record to the text file.
     * The log is augmented with the problem record's number, if unsuccessful
     * completion takes place.
     *
     * @param fldNeutral    - an array of fields of the current record;
     *                                      null if there are no more records
     * @return
     *      <code>boolean</code> the return code of the transfer log
     */
    public boolean setRecord(Neutral fldNeutral)
    {
        boolean bRC = true;
        byte[]      baTmp;
        byte bDecSymbol = (byte)'.';

        if (fldNeutral != null)
        {
            if (!blTransferCancelled)
            {
                // Build a byte array in memory and then write it to the output file.
                ByteArrayOutputStream baOutput = new ByteArrayOutputStream();
                ((DownloadDB)propTransfer).pcPreserveFieldLength.get();
                boolean      bLeadingZeroes = ((DownloadDB)propTransfer).pcLeadingZeroes.get();

                // Define decimal symbol to be output:
                short isDecSym = ((DownloadDB)propTransfer).pcDecimalSymbolIsDot.get();
                // Profile value 2 selects a comma; any other value keeps the dot.
                if (isDecSym == 2)
                {
                    bDecSymbol = (byte)',';
                } else
                {
                    bDecSymbol = (byte)'.';
                }

                try
                {
                    for (short isFldIndex = 0; bRC && isFldIndex < fldNeutral.isNumberOfFields;
                                                                                        ++isFldIndex)
                    {
                        switch (fldNeutral.isaTypes[isFldIndex])
                        {
                            //  _Character_ field: write out the field as is
                            case Neutral.FLDDTF_CHAR_ASCII:
                            case Neutral.FLDDTF_HEX_ASCII:
                            case Neutral.FLDDTF_VCHAR_ASCII:
                            case Neutral.FLDDTF_VHEX_ASCII:
                                // Character fields are written at full length, trailing spaces
                                // included, so every record has the same width.
                                baTmp = fldNeutral.baValues[isFldIndex];
                                baOutput.write(baTmp);
                                break;

                            //  _Decimal_ field: pad with leading zeroes if the "leading
                            //      zeroes" flag is set. When the decimal symbol is other
                            //      than the dot, replace it be the indicated one
                            //
                            case Neutral.FLDDTF_PACKED_ASCII:
                            case Neutral.FLDDTF_ZONED_ASCII:
                            case Neutral.FLDDTF_BIN_ASCII:
                                if (bLeadingZeroes)
                                {
                                    baTmp = padLeadingZeroes(fldNeutral.baValues[isFldIndex]);
                                } else
                                {
                                    baTmp = fldNeutral.baValues[isFldIndex].clone();
                                }

                                if (bDecSymbol != (byte)'.')
                                {
                                    replaceDecSymbol(baTmp, bDecSymbol);
                                }
                                baOutput.write(baTmp);
                                break;
                            default:
                                // Unsupported filed type is skipped
                                break;
                        }
                    }

                    //  Write the End of Line character(s) after the last field in the
                    //      record was produced.
                    //
                    if (((Download)propTransfer).endOfLine.get() == 1)
                    {
                        // endOfLine 1 writes CR LF, 2 CR only, 3 LF only; any other value writes
                        // no line break.
                        baOutput.write(0X0D); baOutput.write(0X0A);
                    } else
                    {
                        if (((Download)propTransfer).endOfLine.get() == 2)
                        {
                            baOutput.write(0X0D);
                        } else
                        {
                            if (((Download)propTransfer).endOfLine.get() == 3)
                            {
                                baOutput.write(0X0A);
                            }
                        }
                    }
                    flOutput.write(baOutput.toByteArray());
                    // Counted only after the write returns without an exception.
                    ++iTotalRowsRetrieved;
                } catch (IOException eIO)
                {
                    propTransfer.log.message("WithoutDelimiters", "setRecord",
                                "IDS_EXCEPTION", "IOException");
                    propTransfer.log.bRC = false;
                }
                notifyChanges(fldNeutral);
            }
        } else
        {
            notifyChanges(null);
        }

        return propTransfer.log.bRC;
    }

    /**
     * Extracts the next record from the input line and stores it in the Neutral fields.
     * The log is augmented with the problem record's number, if unsuccessful completion
     * takes place.
     *
     * @param fldNeutral    - a Neutral class containing an array of record's fields;
     * @param iCurrNumberOfRecords      - the number of the current record
     *
     * @return
     *      boolean true    - the current record is successfuly read from the input line
     */
    public boolean getRecord(Neutral fldNeutral, int iCurrNumberOfRecords)
    {
        boolean bRC = true;
        short isFldIndex = 0;
        byte[]  baRawLine;
        byte bDecSymbol = (byte)'.';

        // Define decimal symbol to be output:
        short isDecSym = ((UploadDB)propTransfer).pcDecimalSymbolIsDot.get();
        if (isDecSym == 2)
        {
            bDecSymbol = (byte)',';
        } else
        {
            bDecSymbol = (byte)'.';
        }

        try
        {
            baRawLine = readRawLine();
            if (baRawLine == null)
            {
                // A null line means no more input; the fields are left untouched.
                bRC = false;
            } else
            {
                if (fldNeutral != null)
                {
                    // This is the position in the line, and each copied field moves it on by the
                    // field length. Example: fields of 3 and 5 bytes read line bytes 0-2 and 3-7.
                    int iLineIndex = 0;

                    // Insert field's values into the Neutral class
                    for (isFldIndex = 0; propTransfer.log.bRC && isFldIndex < fldNeutral.isNumberOfFields;
                                                                                                    ++isFldIndex)
                    {
                        switch (fldNeutral.isaTypes[isFldIndex])
                        {
                            //  For _character_ (_Graphic_) fields:
                            //  - copy the field's length of bytes from the line;
                            //  - log a problem if the rest of the line is too short;
                            case Neutral.FLDDTF_CHAR_ASCII:
                            case Neutral.FLDDTF_HEX_ASCII:
                            case Neutral.FLDDTF_VCHAR_ASCII:
                            case Neutral.FLDDTF_VHEX_ASCII:
                                int i;
                                int iFldLength = fldNeutral.baValues[isFldIndex].length;
                                // If the line is too short for the field, the field keeps its
                                // previous bytes and the position does not move; this is logged
                                // only.
                                if ((baRawLine.length - iLineIndex) < iFldLength)
                                {
                                    propTransfer.log.message("WithoutDelimiters", "getRecord",
                                                "IDS_CANNOT_CONVERT_FIELD", iCurrNumberOfRecords, isFldIndex);
                                } else
                                {
                                    for (i = 0; i < iFldLength; i++)
                                    {
                                        fldNeutral.baValues[isFldIndex][i] = baRawLine[i+iLineIndex];
                                    }
                                    iLineIndex += i;
                                }
                                break;

                            // For _Decimal_ field - just fill out the array
                            case Neutral.FLDDTF_PACKED_ASCII:
                            case Neutral.FLDDTF_ZONED_ASCII:
                            case Neutral.FLDDTF_BIN_ASCII:
                                iFldLength = fldNeutral.baValues[isFldIndex].length;
                                if ((baRawLine.length - iLineIndex) < iFldLength)
                                {
                                    propTransfer.log.message("WithoutDelimiters", "getRecord",
                                                "IDS_CANNOT_CONVERT_FIELD", iCurrNumberOfRecords, isFldIndex);
                                } else
                                {
                                    for (i = 0; i < iFldLength; i++)
                                    {
                                        // The configured symbol is stored as '.'; other bytes are
                                        // copied as they are, with no trimming or alignment.
                                        if (baRawLine[i+iLineIndex] == bDecSymbol)
                                        {
                                            fldNeutral.baValues[isFldIndex][i] = (byte)'.';
                                        } else
                                        {
                                            fldNeutral.baValues[isFldIndex][i] = baRawLine[i + iLineIndex];
                                        }
                                    }
                                    iLineIndex += i;
                                }
                                break;
                            // Unsupported field type is skipped
                            default:
                                // Unsupported field types take no bytes of the line.
                                break;
                        }
                    }

                    notifyChanges(fldNeutral);
                }
            }
        } catch (StringIndexOutOfBoundsException e1)
        {
            propTransfer.log.message("WithoutDelimiters", "getRecord",
                            "IDS_EXCEPTION",
                            "StringIndexOutOfBoundsException (record #" + iCurrNumberOfRecords
                                + ", field #" + isFldIndex + ")");
            propTransfer.log.bRC = false;
            bRC = false;
        }

        // A short field does not make this false; only a null line or the caught exception does.
        return bRC;
    }
}
