/*
 * Lays out one title caption as a control. The constructor takes its grid position and font from a
 * TitleItem, and setCorrectSize turns that into a measured pixel box centred on the field's middle
 * column.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.GUIExpress.MMFont;

import java.awt.Dimension;

class TitleControl extends Control {

    TitleItem _titleParams;

    public Object clone() {
        try {
            // The title item is cloned as well, so the copy does not share it. Any failure yields
            // null.
            TitleControl newCloned = (TitleControl) super.clone();
            newCloned._titleParams = (TitleItem) _titleParams.clone();

            return newCloned;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getCaption() {
        return _titleParams._caption;
    }

    TitleControl(TitleItem currentItem, MMFont f) {
        setPosition(currentItem);
        setParams(_column, _line, _columnCount, _lineCount);

        _titleParams = currentItem;

        // TitleGroup.resizeElement sorts controls by these codes: 5 for first titles and 6 for the
        // rest.
        if (_titleParams._titleType == TitlesAA.FIRST_TITLE_TYPE)
            _controlType = 5;
        else
            _controlType = 6;

        _font = f;

    }

    void setCorrectSize(MinimalAnalyzer mainAnalyzer) {
        Dimension d, newDim;

        // The extra character widens the measured box by one glyph beyond the caption.
        if (_titleParams._titleType == TitlesAA.FIRST_TITLE_TYPE)
            d = Screen.getTextSize(_titleParams._caption + "a", _font);
        else
            d = Screen.getTextSize(_titleParams._caption + "a", _font);

        // centre the title on the middle column of its field
        int x = _column + _columnCount / 2;
        Dimension mid = Screen.getLocation(_line, x);

        newDim = Screen.getLocation(_titleParams._line, _titleParams._column,
                _titleParams._columnCount,
                d.width);

        setParams(newDim.width, newDim.height, d.width, d.height);

        // For example, a middle-column x of 200 and a text width of 60 put the left edge at 170.
        setLeft(mid.width - d.width / 2);
        setRight(_left + _width);
    }
}
