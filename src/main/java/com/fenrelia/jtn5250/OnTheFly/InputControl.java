/*
 * Control for one input field. It wraps an InputItem that holds the field's position, flags and
 * color, and uses control type 4. Bypass, hidden and RTL queries are null-checked; getFFW and
 * iGetHostColorIndex are not. setCorrectSize converts character cells to pixel bounds in full GUI
 * mode only.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.awt.Dimension;

public class InputControl extends com.fenrelia.jtn5250.OnTheFly.Control {

    public Object clone() {

        InputControl  rClone = (InputControl)super.clone();
        // Deep-copies the field data so the clone can change it independently; a null _inputParams
        // throws NullPointerException here.
        rClone._inputParams = (InputItem)_inputParams.clone();
        return rClone;

    }

    InputControl(InputItem rInput, MMFont font) {

        // Initial bounds are in character cells, taken from the item's column, line and counts.
        setParams(rInput._column,rInput._line,rInput._columnCount,rInput._lineCount);
        setPosition(rInput._column,rInput._line,rInput._columnCount,rInput._lineCount);
        _inputParams = rInput;
        _controlType = 4;
        _font = font;

    }

    public boolean isBypass() {

        if (_inputParams != null)
            return _inputParams.isBypass();
        return false;

    }

    public boolean isHidden() {

        // Hidden when there is no item or the field's attribute marks it non-display.
        if (_inputParams != null)
            return !_inputParams.isActiveInput();
        return true;

    }

    public int getFFW() {

        return _inputParams._ffw;

    }

    public boolean isRTL() {

        if (_inputParams == null)
            return false;

        return _inputParams.isRTL();

    }

    public  int iGetHostColorIndex() {

        return _inputParams.getHostColorIndex();

    }

    void setCorrectSize(MinimalAnalyzer rAnalyzer) {

        if (!rAnalyzer._fullGUI)
            return;

        // Pixel size comes from the column count and font. On Hebrew screens the location is
        // mirrored via getHebLocation, and location.width and location.height carry the x and y.
        Dimension size = Screen.getSizeOfInput(_columnCount, _font);
        Dimension location;

        if (Screen.isHebrew())
            location = Screen.getHebLocation(_line, _column, _columnCount, size.width);
        else
            location = Screen.getLocation(_line, _column, _columnCount, size.width);

        setParams(location.width,location.height,size.width,size.height);

    }

    InputItem _inputParams;

}
