/*
 * Declares the rendering side of a 5250 screen. It reads and resets screen data held in a
 * JDisplay, paints the whole screen, runs of characters, controls and the indicators line, and
 * switches between 80- and 132-column layouts. A GSAction is attached through setAction, and
 * configuration is read from a MorphCfgTree.
 */
package com.fenrelia.jtn5250.GUIExpress;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.jtnuigs.JDisplay;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JApplet;

public interface GSGraphics {
    public void setAction(GSAction gsactionAction);
    public void setAnalyzer(Codepage codepage, JApplet applet);
    public Object getAnalyzer();
    public boolean getScreenData (JDisplay dHostScreen);
    public void resetScreenData (JDisplay dHostScreen);
    public void paintScreen (Graphics dispG);
    public void paintChars(Graphics dispG, int col0, int row0,
    int iLength); // +length
    public void paintControl(Graphics g, Object control,
    boolean bMouseDown, boolean bHighLight);
    public boolean resizeScreen(JDisplay dHostOldScreen, boolean bNewDim80); // 80 or 132?
    public Rectangle getRpaintArea(int col, int row, int iLength, int cCnt);// +length
    /**
     * Takes the mask as an Integer, the same type getExcludeMask returns for a display.
     */
    public void setExclude(JDisplay dHostScreen, Integer iExclude);
    public Integer getExcludeMask(JDisplay dHostScreen);
    public void DrawIndicatorsLine(JDisplay dHostScreen, Graphics dispG);
    public boolean getConfiguration(MorphCfgTree c);
    public void SessionFailed();
    public Object getControlStyle(int iStyle);

}
