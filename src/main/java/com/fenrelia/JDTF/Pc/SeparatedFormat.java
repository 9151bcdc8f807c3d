package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.profile.Download;
import com.fenrelia.JDTF.profile.DownloadDB;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.UploadDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads and writes text records whose fields are split by one separator byte, with optional
 * double-quote quoting of character fields. A quote inside a value is doubled on output, and a
 * doubled quote becomes one quote again on input.
 */
public class SeparatedFormat extends PCFile
{
    // States for finite state automaton
    protected static final int      ST_RESET = 1;
    protected static final int      ST_ADD_CURR_CHAR_GET_NEXT_CHAR = 2;
    protected static final int      ST_GET_NEXT_CHAR = 3;
        //  _End of field_ means the succesful completion of field processing.
    protected static final int      ST_END_FIELD = 4;
        //  _End of line_ means also the end field parsing. In addition,
        //      we should stop the extraction of the fields' list from the current
        //      line and move to the next line, if any.
    protected static final int      ST_END_LINE = 5;
    /**
     * Any quoting that breaks the rules below ends in this state, and getRawFields then returns
     * null for the whole line.
     */
    protected static final int      ST_ERROR = 6;

    /**
     * On output, a zero separator means no byte is written between fields.
     */
    protected byte                  bSeparator;
    /**
     * Only affects output; on input, quoting is detected from each field's first byte.
     */
    protected boolean               bQuote;  // == TRUE means "\"" is used to quote character fields.

    public SeparatedFormat(Profile propTransfer, byte bSeparator,
                                                            boolean bQuote)
    {
        super(propTransfer);
        this.bSeparator = bSeparator;
        this.bQuote = bQuote;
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
                // propTransfer must be a DownloadDB here, otherwise the cast throws
                // ClassCastException.
                boolean      bPreserveFieldLength = ((DownloadDB)propTransfer).pcPreserveFieldLength.get();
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

                // ByteArrayOutputStream.write(byte[]) is declared to throw IOException even though
                // the buffer is in memory, so the try is needed.
                try
                {
                    // When the profile asks for the header, the field names make the first line
                    // of the file, quoted and separated as the character fields below. The file's
                    // position tells the first line: blHeaderInserted is cleared after every reply
                    // block, and a file opened to append already has its top line.
                    if (((DownloadDB)propTransfer).pcAddTableHeader.get() && flOutput.getFilePointer() == 0)
                    {
                        for (short isFldIndex = 0; isFldIndex < fldNeutral.isNumberOfFields; ++isFldIndex)
                        {
                            if (bQuote) baOutput.write('"');
                            CheckDoubleQuote(baOutput, fldNeutral.saName[isFldIndex].getBytes());
                            if (bQuote) baOutput.write('"');
                            if (isFldIndex < fldNeutral.isNumberOfFields - 1 && bSeparator != 0) baOutput.write(bSeparator);
                        }
                        short isEndOfLine = ((Download)propTransfer).endOfLine.get();
                        if (isEndOfLine == 1 || isEndOfLine == 2) baOutput.write(0X0D);
                        if (isEndOfLine == 1 || isEndOfLine == 3) baOutput.write(0X0A);
                    }
                    // bRC stays true in this method, so every field is written; failures are
                    // reported through the log flag instead.
                    for (short isFldIndex = 0; bRC && isFldIndex < fldNeutral.isNumberOfFields;
                                                                                        ++isFldIndex)
                    {
                        switch (fldNeutral.isaTypes[isFldIndex])
                        {
                            //  _Character_ field: write out the field with trailing (or,
                            //      for Hebrew, leading) spaces removed, or the field itself,
                            //      depend on whether the "preserve field length" flag is
                            //      set
                            case Neutral.FLDDTF_CHAR_ASCII:
                            case Neutral.FLDDTF_HEX_ASCII:
                            case Neutral.FLDDTF_VCHAR_ASCII:
                            case Neutral.FLDDTF_VHEX_ASCII:
                                // Only character fields are quoted; decimal fields are never
                                // quoted.
                                if (bQuote)
                                {
                                    baOutput.write('"');    // Quote character fields/columns
                                }
                                if (bPreserveFieldLength)
                                {
                                    baTmp = fldNeutral.baValues[isFldIndex];
                                } else
                                {
                                    if (fldNeutral.csCurrent.bHebrewFlag)
                                    {
                                        baTmp = trimLeft(fldNeutral.baValues[isFldIndex]);
                                    } else
                                    {
                                        baTmp = trimRight(fldNeutral.baValues[isFldIndex]);
                                    }
                                }
                                // Quotes are doubled even when bQuote is off, e.g. ab"c (4 bytes)
                                // is written as ab""c (5 bytes); getRawFields turns the pair back
                                // into one quote.
                                CheckDoubleQuote(baOutput, baTmp);
                                if (bQuote)
                                {
                                    baOutput.write('"');    // Quote character fields/columns
                                }
                                break;

                            //  _Decimal_ field: output the field depend on whether the "preserve
                            //      field length" flag is set. When the decimal symbol is other
                            //      than the dot, replace it be the indicated one
                            //
                            case Neutral.FLDDTF_PACKED_ASCII:
                            case Neutral.FLDDTF_ZONED_ASCII:
                            case Neutral.FLDDTF_BIN_ASCII:
                                if (bPreserveFieldLength)
                                {
                                    if (bLeadingZeroes)
                                    {
                                        baTmp = padLeadingZeroes(fldNeutral.baValues[isFldIndex]);
                                    } else
                                    {
                                        baTmp = fldNeutral.baValues[isFldIndex].clone();
                                    }
                                } else
                                {
                                    // Decimals are trimmed on the left even for Hebrew, unlike
                                    // character fields.
                                    baTmp = trimLeft(fldNeutral.baValues[isFldIndex]);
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

                        // Separators go between fields only: three fields give two separators and
                        // none after the last. A skipped field type still gets its separator.
                        if (isFldIndex < fldNeutral.isNumberOfFields - 1 && bSeparator != 0)
                            //  A zero separator means that no separator is written
                        {
                            baOutput.write(bSeparator);
                        }
                    }

                    //  Write the End of Line character(s) after the last field in the
                    //      record was produced.
                    //
                    if (((Download)propTransfer).endOfLine.get() == 1)
                    {
                        // endOfLine 1 writes CR LF, 2 CR only, 3 LF only; any other value ends the
                        // record with no line break.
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
                    // The whole record reaches the file in one write call.
                    flOutput.write(baOutput.toByteArray());
                    // Counted only after the write returns without an exception.
                    ++iTotalRowsRetrieved;

                } catch (IOException eIO)
                {
                    propTransfer.log.message("SeparatedFormat", "setRecord",
                                        "IDS_EXCEPTION", "IOException");
                    // This false flag becomes the return value.
                    propTransfer.log.bRC = false;
                }
                // Observers are notified even after an I/O failure; a cancelled transfer writes
                // nothing and notifies nothing.
                notifyChanges(fldNeutral);
            }
        } else
        {
            // A null record writes nothing; observers get null as the end signal.
            notifyChanges(null);
        }

        return propTransfer.log.bRC;
    }

    /**
     * Copies a field byte by byte, writing every double quote twice. Example: a"b (3 bytes)
     * becomes a""b (4 bytes).
     */
    public void CheckDoubleQuote(ByteArrayOutputStream baOutput, byte[] baField)
    {
        for (int iIndex = 0; iIndex < baField.length; iIndex++)
        {
            baOutput.write(baField[iIndex]);
            if (baField[iIndex] == '"')
            {
                baOutput.write('"');
            }
        }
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
     *      false   - there is no more input, or the line could not be parsed
     */
    public boolean getRecord(Neutral fldNeutral, int iCurrNumberOfRecords)
    {
        boolean bRC = true;
        byte[]  baRawLine;
        byte[]  baRawFld;
        byte bDecSymbol = (byte)'.';
        short isFldIndex = 0;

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
            // A null line means no more input; the fields are left untouched and false is
            // returned.
            if (baRawLine == null)
            {
                bRC = false;
            } else
            {
                Vector vsRawFld = getRawFields(baRawLine);

                if (vsRawFld != null)
                {
                    // Check if line has nor more or less fields then it is expected
                    if (vsRawFld.size() != fldNeutral.isNumberOfFields)
                    {
                        propTransfer.log.message("SeparatedFormat", "getRecord",
                                    "IDS_FIELD_NUMBER_INEQUALITY", iCurrNumberOfRecords);
                    }

                    // Insert field's values into the Neutral class
                    if (fldNeutral != null)
                    {
                        // The loop stops as soon as the log flag turns false.
                        for (isFldIndex = 0; propTransfer.log.bRC && isFldIndex < fldNeutral.isNumberOfFields;
                                                                                                        ++isFldIndex)
                        {
                            baRawFld = (byte[])vsRawFld.elementAt(isFldIndex);
                            switch (fldNeutral.isaTypes[isFldIndex])
                            {
                                //  For _character_ (_Graphic_) fields:
                                //  - cut off extra characters at the right;
                                //  - fill out short fields with spaces at the right;
                                case Neutral.FLDDTF_CHAR_ASCII:
                                case Neutral.FLDDTF_HEX_ASCII:
                                case Neutral.FLDDTF_VCHAR_ASCII:
                                case Neutral.FLDDTF_VHEX_ASCII:
                                    int i;
                                    // Too long input is cut to the target length, e.g. target 4
                                    // and input abcdef keep abcd; a notice goes to standard
                                    // output.
                                    if (baRawFld.length > fldNeutral.baValues[isFldIndex].length)
                                    {
                                        System.out.println("(Char) PC record #" +
                                            iCurrNumberOfRecords + " is longer than iSeries record");
                                        for (i = 0; i < fldNeutral.baValues[isFldIndex].length; i++)
                                        {
                                            fldNeutral.baValues[isFldIndex][i] = baRawFld[i];
                                        }
                                    } else
                                    {
                                        for (i = 0; i < baRawFld.length; i++)
                                        {
                                            fldNeutral.baValues[isFldIndex][i] = baRawFld[i];
                                        }
                                        // Short input is padded with spaces, e.g. target 5 and
                                        // input ab give "ab   ".
                                        while (i < fldNeutral.baValues[isFldIndex].length)
                                        {
                                            fldNeutral.baValues[isFldIndex][i] = (byte)' ';
                                            i += 1;
                                        }
                                    }
                                    break;
                                // For _Decimal_ field, remove leading '0''s. Impact the decimal
                                //      symbol position.
                                case Neutral.FLDDTF_PACKED_ASCII:
                                case Neutral.FLDDTF_ZONED_ASCII:
                                case Neutral.FLDDTF_BIN_ASCII:
                                    int j;

                                    // The target array's length is fixed; the input value is
                                    // fitted into it.
                                    int iFldLength = fldNeutral.baValues[isFldIndex].length;
                                    if (baRawFld.length > iFldLength) {
                                        System.out.println("PC record #" + iCurrNumberOfRecords
                                                + " is longer than iSeries record");
                                    }

                                    // Hebrew data is trimmed on the opposite side.
                                    if (fldNeutral.csCurrent.bHebrewFlag) {
                                        baRawFld = trimRight(baRawFld);
                                    } else {
                                        baRawFld = trimLeft(baRawFld);
                                    }
                                    // Pad leading positions with spaces, then translate the decimal symbol
                                    i = 0;
                                    // Right-aligns the value. Example with comma mode: target 6,
                                    // input " 12,5" trims to 12,5, gets two leading spaces and is
                                    // stored as "  12.5". If the trimmed value is longer than the
                                    // field, there is no padding and only the first iFldLength
                                    // bytes are kept.
                                    while (i < iFldLength-baRawFld.length)
                                    {
                                        fldNeutral.baValues[isFldIndex][i] = (byte)' ';
                                        i += 1;
                                    }
                                    for (j = i; j < iFldLength; j++)
                                    {
                                        // Only the configured symbol is translated; in comma mode
                                        // a '.' in the input is copied unchanged.
                                        if (baRawFld[j-i] == bDecSymbol)
                                        {
                                            fldNeutral.baValues[isFldIndex][j] = (byte)'.';
                                        } else
                                        {
                                            fldNeutral.baValues[isFldIndex][j] = baRawFld[j - i];
                                        }
                                    }
                                    break;

                                // Unsupported field type is skipped

                                default:
                            }
                        }

                        notifyChanges(fldNeutral);
                    }
                } else
                {
                    // The line failed to parse; IDS_WRONG_LINE is already in the log.
                    bRC = false;    //  The line could not be parsed
                }
            }

        } catch (IndexOutOfBoundsException e1)
        {
            // The message carries the record number and the field index reached.
            propTransfer.log.message("SeparatedFormat", "getRecord",
                            "IDS_EXCEPTION",
                            "IndexOutOfBoundsException (record #" + iCurrNumberOfRecords
                                + ", field #" + isFldIndex + ")");
            propTransfer.log.bRC = false;
            bRC = false;
        }

        return bRC;
    }

    /**
     * Splits the line onto the set of fields.
     * Checks the line for
     * -    whether the fields are quoted correctly;
     * -    whether the separators are where they are expected.
     *
     * @param baRawLine    - a line to split onto fields
     *
     * @return
     *      Vector of fields where
     *      - quotes are stripped off;
     *      NULL                -   an error is found during line parsing
     */
    protected Vector getRawFields(byte[] baRawLine)
    {
        int iState, iInd, iLineInd;
        boolean bFldStartWithQuot;
        Vector vsRawFld = new Vector();
        boolean bEndOfLine = false;

        iLineInd = 0;
        while (!bEndOfLine)
        {
            //  Does the field start with (double) quote or not ?
            //
            if (iLineInd < baRawLine.length && baRawLine[iLineInd] == '"')
            {
                iInd = 1;
                bFldStartWithQuot = true;
            } else
            {
                iInd = 0;
                bFldStartWithQuot = false;
            }

            iState = ST_RESET;
            boolean bEndOfField = false;
            byte bCurr = (byte)0;
            Vector vbaFld = new Vector();

            while(!bEndOfField)
            {
                byte bPrev = bCurr;
                // Past the end of the line the current byte is 0
                if ((iLineInd + iInd) < baRawLine.length)
                {
                    bCurr = baRawLine[iLineInd + iInd];
                } else
                {
                    bCurr = (byte)0;
                }

                // The new state depends only on the current byte, the previous byte and the quoted
                // flag; the state passed in is always replaced.
                iState = setNextState(bCurr, bPrev, iState, bFldStartWithQuot);
                switch (iState)
                {
                    case ST_ADD_CURR_CHAR_GET_NEXT_CHAR:
                        vbaFld.addElement(new Byte(bCurr));
                        // Clearing bCurr means the next step sees 0 as the previous byte, so a
                        // quote kept from a "" pair cannot pair with the next byte. Example:
                        // "a""b" parses to a"b; without the reset, b would follow a quote and be
                        // an error.
                        bCurr = (byte)0;
                        iInd++;
                        break;

                    case ST_GET_NEXT_CHAR:
                        iInd++;
                        break;

                    //  End of the field parsing. The processing is successfull.
                    //      Insert the field ito the returning Vector and go to process
                    //      the next field.
                    //
                    case ST_END_FIELD:
                        bEndOfField = true;
                        // iInd is on the separator, so +1 puts iLineInd on the next field's first
                        // byte. Example: "ab",x ends with iInd 4, and the next field starts at 5.
                        iLineInd += (iInd+1);
                        break;

                    //  End of the line. This may be the end of the file as well!!!
                    //      Insert the field ito the returning Vector. Do not process
                    //      the next field - go to the next line.
                    //
                    case ST_END_LINE:
                        bEndOfField = true;
                        bEndOfLine = true;
                        break;

                    //  Correct field termination is not found:
                    //      - double quote has followed by something different except
                    //          for the separator;
                    //      - separator inside quotes
                    //      - or...
                    //
                    case ST_ERROR:
                        // An error ends the whole line, not only this field.
                        bEndOfField = true;
                        propTransfer.log.message("SeparatedFormat", " getField", "IDS_WRONG_LINE");
                        propTransfer.log.bRC = false;
                        break;

                    //  For debugger's sake only:
                    //
                    case ST_RESET:
                        break;
                }
            }

            // This reads the shared log flag, so a false value left from an earlier failure also
            // discards this line.
            if (propTransfer.log.bRC)
            {
                // Unboxes the collected Byte objects into the field's byte array.
                byte[] baTmp = new byte[vbaFld.size()];
                for (int iT = 0; iT < vbaFld.size(); iT++)
                {
                    Byte bObj = (Byte)vbaFld.elementAt(iT);
                    baTmp[iT] = bObj.byteValue();
                }
                vbaFld = null;   // For encouragement of GC.
                vsRawFld.addElement(baTmp);
            } else
            {   // Destroy the Vector
                vsRawFld = null;
                return vsRawFld;
            }
        }

        return vsRawFld;
    }

    //  Actions are performed in each pair.
    //  Parameters:
    //  - current byte
    //  - previous byte
    //  - current finite automaton state
    //  - flag: field was quoted
    //  Return:
    //  - new finite automaton state
    //
    private int setNextState(byte bCurr, byte bPrev, int iState, boolean bFldStartWithQuot)
    {
        if (bPrev == (byte)'"')
        {
            if (bCurr == (byte)'"')
            {
                //  Second of two quotes - do append current to the current field
                iState = ST_ADD_CURR_CHAR_GET_NEXT_CHAR;
            } else if (bCurr == bSeparator)
            {
                //  If the field was quoted:
                //      - field termination is found ...
                //      - ... and we should get next field as well.
                //
                if (bFldStartWithQuot)
                {
                    iState = ST_END_FIELD;
                } else
                {
                    iState = ST_ERROR;
                }
            } else if (bCurr == 0)
            {
                //  end of line !!
                if (bFldStartWithQuot)
                {
                    iState = ST_END_LINE;
                } else
                {
                    iState = ST_ERROR;
                }
            } else
            {
                // Any other character after double quote is an error !!
                iState = ST_ERROR;
            }
        } else
        {
            if (bCurr == (byte)'"')
            {
                //  Do not append the quote itself .... skip it
                iState = ST_GET_NEXT_CHAR;
            } else if (bCurr == bSeparator)
            {
                //  If the field was not quoted:
                //      - field termination is found ...
                //          and get the next field as well.
                //      - otherwise, the separator is considered
                //          as a part of the field.
                //
                if (bFldStartWithQuot)
                {
                    iState = ST_ADD_CURR_CHAR_GET_NEXT_CHAR;
                } else
                {
                    iState = ST_END_FIELD;
                }
            } else if (bCurr == 0)
            {
                if (bFldStartWithQuot)
                {
                    iState = ST_ERROR;
                } else
                {
                    iState = ST_END_LINE;
                }
            } else
            {
                //  Otherwise, just append the current character
                iState = ST_ADD_CURR_CHAR_GET_NEXT_CHAR;
            }
        }

        return iState;
    }
}
