/*
 * One input field, with its field format word _ffw tested by bit masks and a host color index.
 * Activity is judged from the screen attribute byte just before the field.
 */
package com.fenrelia.jtn5250.OnTheFly;

public class InputItem extends BaseItem {

    public Object clone() {

        try {

            return super.clone();

        }   catch (Exception eIndexOutOfBounds) {

            return null;

        }

    }

    void copy(InputItem other) {

        super.copy(other);
        _ffw = other._ffw;

    }

    boolean isNumeric() {
        return false;

    }

    /**
     * Each flag test requires all bits of its mask to be set. For isIOfield, both bits of 0x600
     * must be set.
     */
    boolean isBypass() {

        if ((_ffw & BYPASS_FIELD) == BYPASS_FIELD)
            return true;

        return false;

    }

    boolean isRTL() {

        if ((_ffw & FFWHEB) == FFWHEB)
            return true;

        return false;

    }

    boolean isIOfield() {

        if ((_ffw & IO_FIELD) == IO_FIELD)
            return true;

        return false;

    }

    boolean isActiveInput() {

        int     i, j;

        if (_column == 0) {
            if (_line == 0) {
                return true;    // corner is ok
            }

            i = Screen._maxColumns - 1;
            j = _line - 1;

        } else {
            i = _column - 1;
            j = _line;
        }

        byte        attrEBCDIC = Screen.getEBCDICchar(j, i);

        if (!Screen.isNonDisplay(attrEBCDIC)) {
            return true;
        }

        return false;

    }

    /**
     * Needs _line and _column set first; InputsAA sets them before calling it.
     */
    public void setHostColorIndex() {
        iHostColorIndex = Screen.getHostColor(_line, _column);
    }

    public int getHostColorIndex() {
        return iHostColorIndex;
    }

    int              _ffw;

    // constants

    static final int        IO_FIELD = 0x600;
    static final int        BYPASS_FIELD = 0x2000;

    static final int FFWHEB = 0x400;      // right-to-left field
    static final short FFWSIGN = (short) 0x700;

    int iHostColorIndex;        //  if field color, index of field color

}
