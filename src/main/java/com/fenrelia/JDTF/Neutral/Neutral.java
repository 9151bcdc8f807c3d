package com.fenrelia.JDTF.Neutral;

import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.utils.FromBytes;
import com.fenrelia.utils.ToBytes;

/**
 * UDB neutral format handler.
 */
public final class Neutral {
    // SQL-related constants
    public static final short FLDSQL_FCHAR_NONULL = 452;
    /**
     * Every nullable code is its not-null code plus one; setTemplate maps both variants the same
     * way.
     */
    public static final short FLDSQL_FCHAR_NULLABLE = 453;
    public static final short FLDSQL_VCHAR_NONULL = 448;
    public static final short FLDSQL_VCHAR_NULLABLE = 449;
    public static final short FLDSQL_LVCHAR_NONULL = 456;
    public static final short FLDSQL_LVCHAR_NULLABLE = 457;
    public static final short FLDSQL_FLOAT_NONULL = 480;
    public static final short FLDSQL_FLOAT_NULLABLE = 481;
    public static final short FLDSQL_PACKED_NONULL = 484;
    public static final short FLDSQL_PACKED_NULLABLE = 485;
    public static final short FLDSQL_ZONED_NONULL = 488;
    public static final short FLDSQL_ZONED_NULLABLE = 489;
    public static final short FLDSQL_BIGINT_NONULL = 496;
    public static final short FLDSQL_BIGINT_NULLABLE = 497;
    public static final short FLDSQL_SMALLINT_NONULL = 500;
    public static final short FLDSQL_SMALLINT_NULLABLE = 501;
    public static final short FLDSQL_DATE_NONULL = 384;
    public static final short FLDSQL_DATE_NULLABLE = 385;
    public static final short FLDSQL_TIME_NONULL = 388;
    public static final short FLDSQL_TIME_NULLABLE = 389;
    public static final short FLDSQL_TIMESTAMP_NONULL = 392;
    public static final short FLDSQL_TIMESTAMP_NULLABLE = 393;

    // UDB neutral format field types
    public static final short FLDDTF_CHAR_ASCII = 1;
    /**
     * Field types are assigned only by setTemplate and choose the conversion used in fromHost and
     * toHost.
     */
    public static final short FLDDTF_HEX_ASCII = 2;
    public static final short FLDDTF_VCHAR_ASCII = 3;
    public static final short FLDDTF_VHEX_ASCII = 4;
    public static final short FLDDTF_PACKED_ASCII = 5;
    public static final short FLDDTF_ZONED_ASCII = 6;
    public static final short FLDDTF_BIN_ASCII = 7;

    // maximum number of decimal digits to which binary integer can be converted to
    public static final short MAX_BINARY_DIGITS = 9;

    /** Array of field names. */
    public String[] saName;
    /** Array of internal UDB field types. */
    public short[] isaTypes;
    /** Array of host field lengths (input data). */
    public short[] isaLengths;
    /** Array of field precisions (lengths in neutral format). */
    public short[] isaPrecisions;
    /** Array of field scales (0 if scale is undefined). */
    public short[] isaScales;
    /** Array of field values. */
    public byte[][] baValues;
    /** Number of fields in this record. */
    public short isNumberOfFields;
    /** CharSet object which will be used for conversions to host charset and vice-versa. */
    public CharSet csCurrent;
    /** If this flag is true, hex fields will be represented as character fields. */
    public boolean blHexAsChar;


    /**
      * Constructor.<br>
      * 
      * @param isNumberOfFields        number of fields in this record.
      * @param cs                      CharSet object used for conversions to host charset and vice-versa.
      * @param bflagHexAsChar          if true, hex fields will be represented as character fields.
      */
    public Neutral(short isNumberOfFields, CharSet cs, boolean bflagHexAsChar) {
        // All per-field arrays share this length; each value stays null until setTemplate sizes it
        // from the field's precision.
        this.isNumberOfFields = isNumberOfFields;
        saName = new String[isNumberOfFields];
        isaTypes = new short[isNumberOfFields];
        isaLengths = new short[isNumberOfFields];
        isaPrecisions = new short[isNumberOfFields];
        isaScales = new short[isNumberOfFields];
        baValues = new byte[isNumberOfFields][];
        csCurrent = cs;
        blHexAsChar = bflagHexAsChar;
        }


    /**
      * Sets all information for the specified field, that is field name, length, SQL data type
      * and precision.<br>
      * On error sets Message text into 'log' object and sets its bRC data member to false.<br>
      *
      * @param isFieldIndex             index of the field in the record (0-based).
      * @param sName                    field name.
      * @param isHostSQLType            SQL data type identifier (just one of those defined in this class).
      * @param isHostLength             number of bytes in the (non-neutral) host representation of the field value.
      * @param isHostPrecision          maximum number of digits which can be represented in this field.
      * @param isHostScale              maximum number of digits which can be contained in the decimal part of this field.
      * @param isHostCCSID              CCSID defined for this field. If this value is -1, this field is defined with no CCSID.
      * @return                         true on success or false on error. That is when one of the supplied parameter values is out
      *                                 of expected range.
      */
    public boolean setTemplate(short isFieldIndex, String sName, short isHostSQLType, short isHostLength, short isHostPrecision, short isHostScale, short isHostCCSID) {
        try {
            // Name and host length are stored before the type check, so they are recorded even for
            // an unknown type.
            saName[isFieldIndex] = sName;
            isaLengths[isFieldIndex] = isHostLength;

            switch (isHostSQLType) {
                case FLDSQL_DATE_NONULL:
                case FLDSQL_DATE_NULLABLE:
                case FLDSQL_TIME_NONULL:
                case FLDSQL_TIME_NULLABLE:
                case FLDSQL_TIMESTAMP_NONULL:
                case FLDSQL_TIMESTAMP_NULLABLE:
                    isaTypes[isFieldIndex] = FLDDTF_CHAR_ASCII;
                    // Date, time and timestamp values are kept as plain characters of the host
                    // length.
                    isaPrecisions[isFieldIndex] = isHostLength;
                    isaScales[isFieldIndex] = 0;
                    baValues[isFieldIndex] = new byte[isaPrecisions[isFieldIndex]];
                    break;
                case FLDSQL_VCHAR_NONULL:
                case FLDSQL_VCHAR_NULLABLE:
                case FLDSQL_LVCHAR_NONULL:
                case FLDSQL_LVCHAR_NULLABLE:
                    // CCSID -1 marks a field with no CCSID. Unless blHexAsChar is set, each host
                    // byte is shown as two hex characters, so 10 host bytes need 20 neutral bytes.
                    if (isHostCCSID == -1) {
                        if (blHexAsChar == true) {
                            isaTypes[isFieldIndex] = FLDDTF_VCHAR_ASCII;
                            isaPrecisions[isFieldIndex] = isHostLength;
                            }
                        else {
                            isaTypes[isFieldIndex] = FLDDTF_VHEX_ASCII;
                            isaPrecisions[isFieldIndex] = (short)(2 * isHostLength);
                            }
                        }
                    else {
                        isaTypes[isFieldIndex] = FLDDTF_VCHAR_ASCII;
                        isaPrecisions[isFieldIndex] = isHostLength;
                        }
                    isaScales[isFieldIndex] = 0;
                    baValues[isFieldIndex] = new byte[isaPrecisions[isFieldIndex]];
                    break;
                case FLDSQL_FCHAR_NONULL:
                case FLDSQL_FCHAR_NULLABLE:
                    if (isHostCCSID == -1) {
                        if (blHexAsChar == true) {
                            isaTypes[isFieldIndex] = FLDDTF_CHAR_ASCII;
                            isaPrecisions[isFieldIndex] = isHostLength;
                            }
                        else {
                            isaTypes[isFieldIndex] = FLDDTF_HEX_ASCII;
                            isaPrecisions[isFieldIndex] = (short)(2 * isHostLength);
                            }
                        }
                    else {
                        isaTypes[isFieldIndex] = FLDDTF_CHAR_ASCII;
                        isaPrecisions[isFieldIndex] = isHostLength;
                        }
                    isaScales[isFieldIndex] = 0;
                    baValues[isFieldIndex] = new byte[isaPrecisions[isFieldIndex]];
                    break;
                case FLDSQL_PACKED_NONULL:
                case FLDSQL_PACKED_NULLABLE:
                    isaTypes[isFieldIndex] = FLDDTF_PACKED_ASCII;
                    // Neutral numbers take one byte for the sign plus one per digit, plus one for
                    // '.' when there are decimals: precision 7, scale 2 needs 9 bytes.
                    if (isHostScale > 0) {
                        isaPrecisions[isFieldIndex] = (short)(isHostPrecision + 2);
                        }
                    else {
                        isaPrecisions[isFieldIndex] = (short)(isHostPrecision + 1);
                        }
                    isaScales[isFieldIndex] = isHostScale;
                    baValues[isFieldIndex] = new byte[isaPrecisions[isFieldIndex]]; // 1 byte for sign plus 1 byte for '.' character
                    break;
                case FLDSQL_ZONED_NONULL:
                case FLDSQL_ZONED_NULLABLE:
                    isaTypes[isFieldIndex] = FLDDTF_ZONED_ASCII;
                    if (isHostScale > 0) {
                        isaPrecisions[isFieldIndex] = (short)(isHostPrecision + 2);
                        }
                    else {
                        isaPrecisions[isFieldIndex] = (short)(isHostPrecision + 1);
                        }
                    isaScales[isFieldIndex] = isHostScale;
                    baValues[isFieldIndex] = new byte[isaPrecisions[isFieldIndex]]; // 1 byte for sign plus 1 byte for '.' character
                    break;
                case FLDSQL_BIGINT_NONULL:
                case FLDSQL_BIGINT_NULLABLE:
                case FLDSQL_SMALLINT_NULLABLE:
                case FLDSQL_SMALLINT_NONULL:
                    isaTypes[isFieldIndex] = FLDDTF_BIN_ASCII;
                    // The integer types use the caller's precision and scale the same way; a scale
                    // puts a decimal point among the integer's own digits.
                    if (isHostScale > 0) {
                        isaPrecisions[isFieldIndex] = (short)(isHostPrecision + 2);
                        }
                    else {
                        isaPrecisions[isFieldIndex] = (short)(isHostPrecision + 1);
                        }
                    isaScales[isFieldIndex] = isHostScale;
                    baValues[isFieldIndex] = new byte[isaPrecisions[isFieldIndex]]; // 1 byte for sign plus 1 byte for '.' character
                    break;
                default:
                    // An unknown type is only logged: the type stays 0, the value stays null, and
                    // the returned log flag is not changed.
                    csCurrent.log.message("Neutral", "setTemplate", "IDS_UNKNOWN_FLD_TYPE", isHostSQLType);
                    break;
                }
            }
        catch (ArrayIndexOutOfBoundsException e1) { // should never happen
            csCurrent.log.message("Neutral", "setTemplate", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException (field #" + isFieldIndex + ")");
            csCurrent.log.bRC = false;
            }
        catch (ArrayStoreException e2) {             // should never happen
            csCurrent.log.message("Neutral", "setTemplate", "IDS_EXCEPTION", "ArrayStoreException (field #" + isFieldIndex + ")");
            csCurrent.log.bRC = false;
            }
        // Success is read from the shared log flag, which this method never sets to true, so a
        // false from an earlier call is returned again.
        return csCurrent.log.bRC;
        }


    /**
      * Receives and converts to neutral format UDB field value specified by isFldIndex from non-neutral UDB charset.<br>
      * On error sets Message text into 'log' object and sets its bRC data member to false.<br>
      *
      * @param isFldIndex              index of the field in the given UDB record (0-based).
      * @param baFldValue              non-neutral source containing the value of the field to be converted.
      * @param isHostLength            number of bytes in the (non-neutral) host representation of the field value.
      * @param isHostPrecision         maximum number of digits which can be represented in this field.
      * @param isHostScale             maximum number of digits which can be contained in the decimal part of this field.
      * @return                        on success true or false on error. Further description of an error is contained within 'log' object including
      *                                its Message text and bRC data member which is false.
      */
    public boolean fromHost(short isFldIndex, byte[] baFldValue, short isHostLength, short isHostPrecision, short isHostScale) {
        try {
            switch (isaTypes[isFldIndex]) {
                case FLDDTF_CHAR_ASCII:
                    // Direction 1 is used for host to neutral here; toHost uses 2 for the reverse.
                    csCurrent.convert(CharSet.FROM_EBCDIC, baFldValue, baValues[isFldIndex]);
                    break;
                case FLDDTF_HEX_ASCII:
                    fromHex(isFldIndex, baFldValue, 0, baFldValue.length);
                    break;
                case FLDDTF_VCHAR_ASCII:
                    // Varying fields start with a 2-byte length prefix; that many bytes from
                    // offset 2 are converted.
                    csCurrent.convert(CharSet.FROM_EBCDIC, baFldValue, 2, baValues[isFldIndex], 0, FromBytes.toShort(baFldValue, 0));
                    break;
                case FLDDTF_VHEX_ASCII:
                    fromHex(isFldIndex, baFldValue, 2, (int)FromBytes.toShort(baFldValue, 0));
                    break;
                case FLDDTF_PACKED_ASCII:
                    fromPacked(isFldIndex, baFldValue, isHostLength, isHostPrecision, isHostScale);
                    // fromPacked and fromZoned build the value in host characters, so it is
                    // converted to neutral in place afterwards.
                    csCurrent.convert(CharSet.FROM_EBCDIC, baValues[isFldIndex], baValues[isFldIndex]);
                    break;
                case FLDDTF_ZONED_ASCII:
                    fromZoned(isFldIndex, baFldValue, isHostLength, isHostPrecision, isHostScale);
                    csCurrent.convert(CharSet.FROM_EBCDIC, baValues[isFldIndex], baValues[isFldIndex]);
                    break;
                case FLDDTF_BIN_ASCII:
                    // fromBinary already writes characters, so no charset conversion follows.
                    fromBinary(isFldIndex, baFldValue, isHostLength, isHostPrecision, isHostScale);
                    break;
                default:
                    break;
                }
            }
        catch (ArrayIndexOutOfBoundsException e1) { // should never happen
            csCurrent.log.message("Neutral", "fromHost", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException (field #" + isFldIndex + ")");
            csCurrent.log.bRC = false;
            }
        catch (ArrayStoreException e2) {             // should never happen
            csCurrent.log.message("Neutral", "fromHost", "IDS_EXCEPTION", "ArrayStoreException (field #" + isFldIndex + ")");
            csCurrent.log.bRC = false;
            }
        catch (StringIndexOutOfBoundsException e3) { // should never happen
            csCurrent.log.message("Neutral", "fromHost", "IDS_EXCEPTION", "StringIndexOutOfBoundsException (field #" + isFldIndex + ")");
            csCurrent.log.bRC = false;
            }
        return csCurrent.log.bRC;
        }


    /**
      * Converts UDB hex field to Neutral format, each host byte becoming two hex digit characters.
      *
      * @param isFldIndex              index of the field in the given UDB record (0-based).
      * @param baHostField             array containing the host bytes to be converted.
      * @param iHostFieldStart         0-based offset of the field in the given row buffer.
      * @param iLength                 number of hex bytes.
      */
    protected void fromHex(short isFldIndex, byte[] baHostField, int iHostFieldStart, int iLength) {
        int i;
        // Clearing the whole buffer first means a VHEX value shorter than its maximum is followed
        // by zero bytes, not by the previous record's digits.
        for (i=0; i<baValues[isFldIndex].length; i++) {
            baValues[isFldIndex][i] = 0;
            }
        for (i=0; i<iLength; i++) {
            byte bCurrent, bLeftNibble, bRightNibble;
            bCurrent = baHostField[i+iHostFieldStart];      // split the byte into two hex digits
            bLeftNibble = (byte)((bCurrent & 0xf0) >> 4);
            // Example: host byte 0x3A gives left nibble 3, written as 51 ('3'), and right nibble
            // 10, written as 65 ('A').
            if (bLeftNibble < 10) {
                bLeftNibble += 48;                          // '0' -> '9'
                }
            else {
                bLeftNibble += 55;                          // 'A' -> 'F'
                }
            bRightNibble = (byte)(bCurrent & 0x0f);
            if (bRightNibble < 10) {
                bRightNibble += 48;                         // '0' -> '9'
                }
            else {
                bRightNibble += 55;                         // 'A' -> 'F'
                }
            baValues[isFldIndex][2*i] = bLeftNibble;
            baValues[isFldIndex][2*i+1] = bRightNibble;
            }
        }


    /**
      * Converts UDB zoned field to Neutral format.<br>
      *
      * @param isFldIndex              index of the field in the given UDB record (0-based).
      * @param baHostField             array containing the number of bytes specified by isHostLength.
      * @param isHostLength            length of the baHostField array.
      * @param isHostPrecision         maximum number of digits which can be represented in this field.
      * @param isHostScale             maximum number of digits which can be contained in the decimal part of this field.
      */
    protected void fromZoned(short isFldIndex, byte[] baHostField, short isHostLength, short isHostPrecision, short isHostScale) {
        // When the scale is not below the precision this is zero or negative, and no whole digits
        // are copied before the point.
        short isWholePart = (short)(isHostPrecision - isHostScale);
        short isHostIndex = 0;
        short isNeutralIndex = 0;
        boolean blNegative;
        // The sign is in the left nibble of the last host byte; 0xD0 or 0xB0 there marks a
        // negative value, anything else is positive.
        byte bCurr = baHostField[isHostLength - 1];
        bCurr &= (byte)240; // get rid of right nibble
        if (bCurr == (byte)208 || bCurr == (byte)176) {
            blNegative = true;
            }
        else {
            blNegative = false;
            }
        if (isWholePart > 0) { // i.e. this is not a pure decimal
            // Leading zero digits become spaces, but the last whole digit is always kept, so a
            // zero whole part still shows one '0'.
            while (isHostIndex < isWholePart - 1 &&
                   baHostField[isHostIndex] == (byte)240) {
                baValues[isFldIndex][isNeutralIndex] = (byte)64; // neutral format uses space instead '0' for unused digits
                isHostIndex++;
                isNeutralIndex++;
                }
            }
        // The sign goes just before the first kept digit. Example, precision 5 scale 2, host F0 F1
        // F2 F3 D4: the neutral value is ' ', '-', '1', '2', '.', '3', '4'.
        if (blNegative == true) {
            baValues[isFldIndex][isNeutralIndex] = (byte)96; // '-' goes as is on output
            }
        else {
            baValues[isFldIndex][isNeutralIndex] = (byte)64; // neutral format uses space instead '+'
            }
        isNeutralIndex++;
        while (isHostIndex < isWholePart) {
            // Digits are copied unchanged, zone nibble included; only the last one is fixed after
            // the loop.
            baValues[isFldIndex][isNeutralIndex] = baHostField[isHostIndex];
            isHostIndex++;
            isNeutralIndex++;
            }
        if (isHostScale > 0) {
            baValues[isFldIndex][isNeutralIndex] = (byte)(75); // '.' goes as is on output
            isNeutralIndex++;
            for (short isScale=0; isScale<isHostScale; isScale++) {
                baValues[isFldIndex][isNeutralIndex] = baHostField[isHostIndex];
                isHostIndex++;
                isNeutralIndex++;
                }
            }
        // replace the sign nibble of the last digit so only digits remain
        byte bTmp = baValues[isFldIndex][isNeutralIndex - 1];
        baValues[isFldIndex][isNeutralIndex - 1] = (byte)((bTmp & 0xf) | 0xf0); // set ones on its left nibble
        }


    /**
      * Converts UDB packed field to Neutral format.<br>
      *
      * @param isFldIndex              index of the field in the given UDB record (0-based).
      * @param baHostField             UDB buffer which will be converted to neutral format.
      * @param isHostLength            length of the baHostField buffer.
      * @param isHostPrecision         maximum number of digits which can be represented in this packed field.
      * @param isHostScale             maximum number of digits which can be contained in the decimal part of this field.
      */
    protected void fromPacked(short isFldIndex, byte[] baHostField, short isHostLength, short isHostPrecision, short isHostScale) {
        byte bCurr, bNibble;
        short isDecimalPart = 0;
        short isHostIndex = isHostLength;
        short isNeutralIndex = (byte)(isaPrecisions[isFldIndex] - 1);
        // Walks the host bytes from last to first and fills the neutral buffer from right to left,
        // keeping index 0 for the sign. Example, precision 5 scale 2, host 01 23 4D: the 7 bytes
        // become '-', '0', '1', '2', '.', '3', '4' before leading zeros are handled.
        while (isNeutralIndex > 0) {
            bCurr = baHostField[isHostIndex - 1];                 // retrieve host field
            bNibble = (byte)(bCurr & 0xf);                        // get rid of left nibble
            // Only the right nibble of the last host byte is the sign; its left nibble is still a
            // digit and is written below like any other.
            if (isHostIndex == isHostLength) {                    // last byte holds the sign in its right nibble
                if (bNibble == (byte)13 || bNibble == (byte)11) { // 'D' or 'B' sign nibble marks a negative value
                    baValues[isFldIndex][0] = (byte)96;           // put '-' on the sign position
                    }
                else {
                    baValues[isFldIndex][0] = (byte)64;           // place ' '
                    }
                }
            else {
                if (bNibble < 10) {
                    bNibble |= (byte)240; // place '0' on its left
                    }
                else {
                    bNibble = (byte)64;   // place ' ' if digit is out of range
                    }
                baValues[isFldIndex][isNeutralIndex--] = bNibble; // put whatever field found into appropriate buffer from converted record
                isDecimalPart++;
                }
            // Once exactly isHostScale digits are written, the point goes in next, and
            // isDecimalPart moves past the scale so the point is written only once.
            if (isHostScale > 0 && isDecimalPart == isHostScale) {
                baValues[isFldIndex][isNeutralIndex--] = (byte)(75); // place '.' in converted field once we reached its decimals
                isDecimalPart++;
                }
            bNibble = (byte)(bCurr >> 4); // make this digit as least significant one (move left nibble into right one)
            // With an even digit count the first host byte's left nibble is padding; it is dropped
            // here because position 0 is reserved for the sign. Example, precision 4 in 3 bytes:
            // that nibble would land on position 0.
            if (isNeutralIndex > 0) {
                if (bNibble < 10) {
                    bNibble |= (byte)240; // place '0' on its left
                    }
                else {
                    bNibble = (byte)64;   // place ' ' if digit is out of range
                    }
                baValues[isFldIndex][isNeutralIndex--] = bNibble; // put whatever field found into appropriate buffer from converted record
                isDecimalPart++;
                }
            if (isHostScale > 0 && isDecimalPart == isHostScale) {
                baValues[isFldIndex][isNeutralIndex--] = (byte)(75); // place '.' in converted field once we reached its decimals
                isDecimalPart++;
                }
            isHostIndex--;
            }
        // replace leading zeros with spaces, moving the sign towards the first meaningful digit
        for (isNeutralIndex=1; isNeutralIndex<baValues[isFldIndex].length; isNeutralIndex++) {
            if (baValues[isFldIndex][isNeutralIndex] == (byte)0) {
                break; // unfilled position
                }
            else
            if (baValues[isFldIndex][isNeutralIndex] == (byte)75) {
                break; // we already reached decimal point, exit here
                }
            else
            if (baValues[isFldIndex][isNeutralIndex] == (byte)240) {
                // Each swap moves the sign one place right over a zero digit, leaving a space
                // behind: '-', '0', '1', '2' becomes ' ', '-', '1', '2'.
                byte bPrevious = baValues[isFldIndex][isNeutralIndex-1];
                baValues[isFldIndex][isNeutralIndex-1] = (byte)64;
                baValues[isFldIndex][isNeutralIndex] = bPrevious;
                }
            else {
                break; // a non-zero digit or an out of range digit ends the leading zeros
                }
            }
        // if every digit was a leading zero the sign ended up in the last position, so put '0' back there
        if (isNeutralIndex == baValues[isFldIndex].length) {
            // Example, precision 3 scale 0 and value zero: sign, '0', '0', '0' ends as ' ', ' ', '
            // ', '0', so a negative zero loses its minus.
            baValues[isFldIndex][isNeutralIndex-1] = (byte)240;
            }
        }


    /**
      * Converts UDB small or big integer field to Neutral format.<br>
      *
      * @param isFldIndex              index of the field in the given UDB record (0-based).
      * @param baHostField             UDB buffer which will be converted to neutral format.
      * @param isHostLength            length of the baHostField buffer.
      * @param isHostPrecision         maximum number of digits which can be represented in this field.
      * @param isHostScale             maximum number of digits which can be contained in the decimal part of this field.
      */
    protected void fromBinary(short isFldIndex, byte[] baHostField, short isHostLength, short isHostPrecision, short isHostScale) {
        String sValue;
        // A 2-byte field is read as a short; any other length is read as a 4-byte int.
        if (isHostLength == 2) {
            // convert small integer
            sValue = Short.toString(FromBytes.toShort(baHostField, 0));
            }
        else {
            // convert big integer
            sValue = Integer.toString(FromBytes.toInt(baHostField, 0));
            }
        boolean blNegative;
        // The minus is removed here and put back just left of the most significant digit.
        if (sValue.charAt(0) == '-') {
            blNegative = true;
            sValue = sValue.substring(1);
            }
        else {
            blNegative = false;
            }
        char[] caNeutralValue = new char[isaPrecisions[isFldIndex]];

        // prefill value with zeros
        for (int i=0; i<isaPrecisions[isFldIndex]; i++) {
            caNeutralValue[i] = '0';
            }
        short isNeutralIndex = (byte)(isaPrecisions[isFldIndex] - 1);
        short isValueIndex = (short)(sValue.length() - 1);
        short isScale = isaScales[isFldIndex];
        // The low isScale digits of the integer fill the decimals from the right; when the number
        // has fewer digits the prefilled '0's remain. Example: -5 at precision 5, scale 2 (7
        // bytes) gives "   -.05".
        while (isScale > 0) {
            // if this value has decimals then pre-fill decimal part of the value
            if (isValueIndex >= 0) {
                caNeutralValue[isNeutralIndex] = sValue.charAt(isValueIndex);
                isValueIndex--;
                }
            // otherwise the prefilled '0' stays
            isScale--;
            isNeutralIndex--;
            }
        // move one character back so we will place decimal point into transfer string
        if (isaScales[isFldIndex] > 0) {
            caNeutralValue[isNeutralIndex] = '.';
            isNeutralIndex--;
            }
        // Whole digits are not zero padded; positions left of the sign become spaces.
        while (isValueIndex >= 0) {
            // A value with more digits than the precision drives the index below 0, ending in
            // ArrayIndexOutOfBoundsException, which fromHost reports.
            caNeutralValue[isNeutralIndex] = sValue.charAt(isValueIndex);
            isValueIndex--;
            isNeutralIndex--;
            }
        if (blNegative == true) {
            caNeutralValue[isNeutralIndex] = '-';
            isNeutralIndex--;
            }
        // move to the very beginning and place spaces
        while (isNeutralIndex >= 0) {
            caNeutralValue[isNeutralIndex] = ' ';
            isNeutralIndex--;
            }
        String sTmp = new String(caNeutralValue);
        // These bytes use the platform default charset, and fromHost does not pass them through
        // csCurrent afterwards.
        byte[] baTmp = sTmp.getBytes();
        for (int i=0; i<baTmp.length; i++) {
            baValues[isFldIndex][i] = baTmp[i];
            }
        }


    /**
      * Replaces previously stored record-related data with those known by UDB.<br>
      * On error sets Message text into 'log' object and sets its bRC data member to false.<br>
      *
      * @param isFldIndex              index of the field specified within the currently stored record (0-based).
      * @param baRecords               UDB buffer containing converted information.
      * @param iFieldOffset            0-based offset of the field in the given row buffer.
      * @param isHostLength            maximum number of bytes in the UDB representation of the field value.
      * @param isHostPrecision         maximum number of digits which can be represented in this field.
      * @param isHostScale             maximum number of digits which can be contained in the decimal part of this field.
      * @param iCurrNumberOfRecords    used just to identify current record when reporting an error.
      * @return                        on success true or false on error. On error 'log' object next to its Message text is having bRC set to false.
      */
    public boolean toHost(short isFldIndex, byte[] baRecords, int iFieldOffset, short isHostLength, short isHostPrecision, short isHostScale, int iCurrNumberOfRecords) {
        try {
            switch (isaTypes[isFldIndex]) {
                case FLDDTF_CHAR_ASCII:
                    // Fixed character fields write exactly isHostLength converted bytes into the
                    // row at iFieldOffset.
                    csCurrent.convert(CharSet.TO_EBCDIC, baValues[isFldIndex], 0, baRecords, iFieldOffset, isHostLength);
                    break;
                case FLDDTF_HEX_ASCII:
                    toHex(isFldIndex, baRecords, iFieldOffset);
                    break;
                case FLDDTF_VCHAR_ASCII:
                case FLDDTF_VHEX_ASCII:
                    // Varying-length fields cannot be written back to the host; the call fails and
                    // logs an error.
                    csCurrent.log.message("Neutral", "toHost", "IDS_VAR_LENGTH_FIELD_ERROR");
                    csCurrent.log.bRC = false;
                    break;
                case FLDDTF_PACKED_ASCII:
                    toPacked(isFldIndex, baRecords, iFieldOffset, isHostLength, iCurrNumberOfRecords);
                    break;
                case FLDDTF_ZONED_ASCII:
                    toZoned(isFldIndex, baRecords, iFieldOffset, isHostLength, iCurrNumberOfRecords);
                    break;
                case FLDDTF_BIN_ASCII:
                    toBinary(isFldIndex, baRecords, iFieldOffset, isHostLength, iCurrNumberOfRecords);
                    break;
                default:
                    break;
                }
            } // end of try
        catch (ArrayIndexOutOfBoundsException e1) { // should never happen
            csCurrent.log.message("Neutral", "toHost", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException (record #" + iCurrNumberOfRecords + ", field #" + isFldIndex + ")");
            csCurrent.log.bRC = false;
            }
        catch (ArrayStoreException e2) {             // should never happen
            csCurrent.log.message("Neutral", "toHost", "IDS_EXCEPTION", "ArrayStoreException (record #" + iCurrNumberOfRecords + ", field #" + isFldIndex + ")");
            csCurrent.log.bRC = false;
            }
        catch (StringIndexOutOfBoundsException e3) { // should never happen
            csCurrent.log.message("Neutral", "toHost", "IDS_EXCEPTION", "StringIndexOutOfBoundsException (record #" + iCurrNumberOfRecords + ", field #" + isFldIndex + ")");
            csCurrent.log.bRC = false;
            }
        return csCurrent.log.bRC;
        }


    /**
      * Replaces previously stored record-related byte representations of hex field value with those
      * known by UDB.
      *
      * @param isFldIndex              index of the field specified within the currently stored record (0-based).
      * @param baHostField             UDB buffer which will be filled in with converted value.
      * @param iHostFieldStart         0-based offset of the field in the given row buffer.
      */
    protected void toHex(short isFldIndex, byte[] baHostField, int iHostFieldStart) {
        // HEX fields have a precision of twice the host length, so this writes host-length bytes,
        // one per character pair: '3', 'A' gives 0x3A.
        for (int i=0; i<(isaPrecisions[isFldIndex]/2); i++) {
            byte bLeftNibble = baValues[isFldIndex][2*i];
            // Anything outside '0'..'9' is taken as a letter by subtracting 55, so 'A' gives 10.
            // Lowercase gives the same result because only the low four bits survive: 'a' minus 55
            // is 0x2A, low nibble A. Other characters produce a nibble without any error.
            if (bLeftNibble >= 48 && bLeftNibble <= 57) {
                bLeftNibble -= 48;
                }
            else {
                bLeftNibble -= 55;
                }
            // The shift stays within a byte, so the high bits drop out and only the low nibble
            // moves up.
            bLeftNibble <<= 4;
            byte bRightNibble = baValues[isFldIndex][2*i+1];
            if (bRightNibble >= 48 && bRightNibble <= 57) {
                bRightNibble -= 48;
                }
            else {
                bRightNibble -= 55;
                }
            bRightNibble &= 0x0f;
            baHostField[iHostFieldStart+i] = (byte)(bLeftNibble | bRightNibble);
            }
        }


    /**
      * Converts neutral format data of numeric field given by isFldIndex to this field's
      * temporary zoned digit representation. This method is used by toPacked,
      * toZoned and toBinary methods.<br>
      *
      * @param isFldIndex              index of the field specified within the currently stored record (0-based).
      * @param baTmp                   temporary buffer to which byte representation of specified field will be stored.
      * @return                        number of bytes written to baTmp.
      */
    protected short convertToTemporary(short isFldIndex, byte[] baTmp) {
        short isNeutralIndex = 0;
        short isTmpIndex = 0;
        // Reading past the end of this string throws StringIndexOutOfBoundsException, which toHost
        // reports as a failure.
        String sNeutralValue = new String(baValues[isFldIndex]);

        // calculate number of whole digits of this field
        short isWholePart = isaPrecisions[isFldIndex];
        if (isaScales[isFldIndex] > 0) {
            isWholePart -= (isaScales[isFldIndex] + 1);
            }
        boolean blNegative = false;

        // convert the whole part, non-digits become zero digits
        int i;
        for (i=0; i<isWholePart; i++) {
            char cCurrNeutral = sNeutralValue.charAt(isNeutralIndex);
            // A '-' anywhere in the whole part marks the value negative; its position still
            // becomes a zero digit, as a space does.
            if (cCurrNeutral == '-') {
                // just remember it's a negative value, only digits are written
                blNegative = true;
                }
            if (Character.isDigit(cCurrNeutral) == true) {
                baTmp[isTmpIndex] = (byte)(240 + Character.getNumericValue(cCurrNeutral));
                }
            else { // put zero digit if our neutral numeric field value has leading spaces
                baTmp[isTmpIndex] = (byte)240;
                }
            isTmpIndex++;
            isNeutralIndex++;
            }
        if (isaScales[isFldIndex] > 0) {
            // If no point is found here, the decimals are read starting at this same position.
            if (sNeutralValue.charAt(isNeutralIndex) == '.') { // skip decimal point if present
                isNeutralIndex++;
                }
            }
        // extract numeric value following decimal point
        for (i=0; i<isaScales[isFldIndex]; i++) {
            char cCurrNeutral = sNeutralValue.charAt(isNeutralIndex);
            // trailing spaces become zero digits
            if (cCurrNeutral == ' ') {
                baTmp[isTmpIndex] = (byte)240;
                }
            else {
                baTmp[isTmpIndex] = (byte)(240 + Character.getNumericValue(cCurrNeutral));
                }
            isTmpIndex++;
            isNeutralIndex++;
            }
        // Example: ' -12.34' at precision 7, scale 2 yields F0 F0 F1 F2 F3 D4 and returns 6.
        if (blNegative == true) {
            baTmp[isTmpIndex - 1] = (byte)((baTmp[isTmpIndex-1] & 0x0f) | 0xd0); // place 'd' sign into left nibble of the last digit
            }
        return isTmpIndex; // isTmpIndex at this point is the same as the number of bytes converted
        }


    /**
      * Converts neutral format data of numeric field given by isFldIndex to this field's
      * packed UDB representation and stores it in an appropriate element of (non-neutral) host array
      * given to us by UDB.<br>
      * On error sets Message text into 'log' object and sets its bRC data member to false.<br>
      *
      * @param isFldIndex              index of the field given within the currently stored record (0-based).
      * @param baHostField             UDB buffer which will be filled in with converted value.
      * @param iHostFieldStart         0-based offset of the field in the given row buffer.
      * @param isHostLength            maximum number of bytes in the UDB representation of the field value.
      * @param iCurrNumberOfRecords    used just to identify current record when reporting an error.
      */
    protected void toPacked(short isFldIndex, byte[] baHostField, int iHostFieldStart, short isHostLength, int iCurrNumberOfRecords) {
        // declare a temporary buffer and convert to zoned digits first
        byte[] baTmp = new byte[50];

        // retrieve number of bytes and check whether it contains a valid digit in it
        short isBytesConverted = convertToTemporary(isFldIndex, baTmp);
        short isLength = isaPrecisions[isFldIndex];
        if (isaScales[isFldIndex] > 0) {
            isLength--;
            }
        // The count must equal the precision without the decimal point: precision 7, scale 2 gives
        // 6 bytes (sign slot and 5 digits). Any other count is logged as a conversion error and
        // the host buffer is left untouched.
        if (isBytesConverted == isLength) {
            // copy converted field and also get-rid of leading zero if present
            short isTmpIndex;
            // convertToTemporary returns one byte for the sign slot plus one per digit. With an
            // even count that first byte is an extra zero and is skipped, so the digits plus the
            // sign nibble fill whole bytes. Example: F0 F0 F1 F2 F3 D4 starts at index 1 and packs
            // to 01 23 4D.
            if (isBytesConverted % 2 == 0) {
                isTmpIndex = 1;
                }
            else {
                isTmpIndex = 0;
                }
            for (int i=0; i<isHostLength; i++) {
                byte bFirstNibble = (byte)((baTmp[isTmpIndex] & 0x0f) << 4);
                byte bSecondNibble;
                // The last host byte takes the final digit in its left nibble and that byte's zone
                // as its sign nibble: F for positive, D for negative.
                if (i == isHostLength - 1) {
                    bSecondNibble = (byte)((baTmp[isTmpIndex] & 0xf0) >> 4);
                    }
                else {
                    isTmpIndex++;
                    bSecondNibble = (byte)(baTmp[isTmpIndex] & 0x0f);
                    isTmpIndex++;
                    }
                baHostField[iHostFieldStart+i] = (byte)(bFirstNibble | bSecondNibble);
                }
            }
        else {
            csCurrent.log.message("Neutral", "toPacked", "IDS_FIELD_CONVERSION_ERROR", isFldIndex, iCurrNumberOfRecords);
            csCurrent.log.bRC = false;
            }
        }


    /**
      * Converts neutral format data of numeric field given by isFldIndex to this field's
      * zoned UDB representation and stores it in an appropriate element of (non-neutral) host array
      * given to us by UDB.<br>
      * On error sets Message text into 'log' object and sets its bRC data member to false.<br>
      *
      * @param isFldIndex              index of the field given within the currently stored record (0-based).
      * @param baHostField             UDB buffer which will be filled in with converted value.
      * @param iHostFieldStart         0-based offset of the field in the given row buffer.
      * @param isHostLength            maximum number of bytes in the UDB representation of the field value.
      * @param iCurrNumberOfRecords    used just to identify current record when reporting an error.
      */
    protected void toZoned(short isFldIndex, byte[] baHostField, int iHostFieldStart, short isHostLength, int iCurrNumberOfRecords) {
        // declare a temporary buffer and convert to zoned format first
        byte[] baTmp = new byte[50];

        // retrieve number of bytes and check whether it contains a valid digit in it
        short isBytesConverted = convertToTemporary(isFldIndex, baTmp);
        // The first converted byte stands for the sign slot and is not part of the host field, so
        // the count must be one more than the host length; e.g. 6 converted bytes for a 5-byte
        // field, copied from index 1.
        if (isBytesConverted - 1 != isHostLength) {
            csCurrent.log.message("Neutral", "toZoned", "IDS_FIELD_CONVERSION_ERROR", isFldIndex, iCurrNumberOfRecords);
            csCurrent.log.bRC = false;
            }
        else {
            System.arraycopy(baTmp, 1, baHostField, iHostFieldStart, isHostLength);
            }
        }


    /**
      * Converts neutral format data of numeric field given by isFldIndex to this field's
      * binary (integer) UDB representation and stores it in an appropriate element of (non-neutral) host array
      * given to us by UDB.<br>
      * On error sets Message text into 'log' object and sets its bRC data member to false.<br>
      *
      * @param isFldIndex              index of the field given within the currently stored record (0-based).
      * @param baHostField             UDB buffer which will be filled in with converted value.
      * @param iHostFieldStart         0-based offset of the field in the given row buffer.
      * @param isHostLength            number of bytes in the UDB representation of the field value. 2 means a small integer,
      *                                anything else is written as a 4 byte integer.
      * @param iCurrNumberOfRecords    used just to identify current record when reporting an error.
      */
    protected void toBinary(short isFldIndex, byte[] baHostField, int iHostFieldStart, short isHostLength, int iCurrNumberOfRecords) {
        // declare a temporary buffer and convert to zoned digits first
        byte[] baTmp = new byte[50];
        short isBytesConverted = convertToTemporary(isFldIndex, baTmp);
        short isLength = isaPrecisions[isFldIndex];
        if (isaScales[isFldIndex] > 0) {
            isLength--;
            }
        if (isBytesConverted == isLength) {
            // convert temporary digit byte representation into integer value
            int iValue = 0;
            int iIndex;
            // Only low nibbles are summed, so the sign-slot byte adds 0 and the decimal point is
            // not kept: ' 12.34' with scale 2 is written as 1234, the reverse of fromBinary.
            for (iIndex=0; iIndex<isBytesConverted; iIndex++) {
                byte bDigit = (byte)(baTmp[iIndex] & 0x0f);     // zero the left nibble
                iValue = iValue * 10 + bDigit;
                }
            byte bDigit = baTmp[iIndex-1];
            // A 0xD0 zone on the last digit is the negative mark placed by convertToTemporary.
            if ((byte)(bDigit & 0xf0) == (byte)208) {           // check if the last byte points onto negative digit by comparing only its left nibble
                iValue *= -1;
                }
            // A 2-byte field gets the value cast to short, keeping its low 16 bits; every other
            // length is written as a 4-byte int.
            if (isHostLength == 2) {
                ToBytes.fromShort(baHostField, iHostFieldStart, (short)iValue);
                }
            else {
                ToBytes.fromInt(baHostField, iHostFieldStart, iValue);
                }
            }
        else {
            csCurrent.log.message("Neutral", "toBinary", "IDS_FIELD_CONVERSION_ERROR", isFldIndex, iCurrNumberOfRecords);
            csCurrent.log.bRC = false;
            }
        }


    }
