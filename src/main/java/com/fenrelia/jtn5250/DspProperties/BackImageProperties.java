package com.fenrelia.jtn5250.DspProperties;

/**
 * The background image of a display profile: the file under
 * DspProperties.STR_BACK_IMAGE_PATH, how it is laid out (1 scaled over the screen, 2 a single
 * copy at a cell, 3 tiled) and, for a single copy, the 1-based column and row of that cell.
 */
public class BackImageProperties
{
    public String sBackImage;
    public int iType = 1;
    public int iBackImageCol;
    public int iBackImageRow;

    public BackImageProperties()
    {
    }

    public BackImageProperties(BackImageProperties bip)
    {
        sBackImage = bip.sBackImage;
        iType = bip.iType;
        iBackImageCol = bip.iBackImageCol;
        iBackImageRow = bip.iBackImageRow;
    }
}
