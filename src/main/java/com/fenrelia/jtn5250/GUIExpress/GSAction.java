/*
 * Declares how a renderer's mouse input maps between pixels and host screen positions, and how a
 * press followed by a release yields a control and its action.
 */
package com.fenrelia.jtn5250.GUIExpress;

import java.awt.Point;
import java.awt.Rectangle;

public interface GSAction {
    //== PUBLIC METHODS =======================================================
    public void setGraphics(GSGraphics gsgr);
    public Rectangle pixelToPixelPos(Point pixel);
    public Point pixelToHostPos(Point pixel, boolean bActionControl);
    public Rectangle hostToPixelPos(Point pHostPos);
    public Object mousePress (Point pixel);
    public Object mouseRelease ();
}
