/*
 * Handles mouse input for screens built from a ScreenGroup. BuildScreen fills the ScreenTable from
 * the MEGraphics host screen, mousePress finds the control under a pixel and keeps it, and
 * mouseRelease returns that control's action. setGraphics must run before BuildScreen, which reads
 * gsgr.dHostScreen. The position-mapping methods return null, and the other listener methods
 * return false or do nothing.
 */
package com.fenrelia.jtn5250.GUIExpress;

import com.fenrelia.jtn5250.OnTheFly.Control;
import com.fenrelia.jtn5250.OnTheFly.ScreenGroup;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;

import java.awt.Point;
import java.awt.Rectangle;

public class MEAction implements JTN5250Listener, GSAction{

    private         MEGraphics gsgr;
    protected       ScreenTable stScreen = new ScreenTable();

    /**
     * Press state shared by mousePress, mouseRelease and BuildScreen; the flag is true only from a
     * press on a control until the next release or rebuild.
     */
    boolean bOnMousePress = false;
    Control cPressed = null;
    /** Creates a new instance of MEAction */
    public MEAction () {
    }

    //== PUBLIC METHODS =======================================================
    public void setGraphics(GSGraphics meGraphics) {
        // Throws ClassCastException unless the argument is an MEGraphics.
        gsgr = (MEGraphics)meGraphics;
    }//setGraphics

    public Rectangle pixelToPixelPos(Point pixel) {
        return null;
    }//pixelToPixelPos

    public Point pixelToHostPos(Point pixel, boolean bActionControl) {
        return null;
    }//pixelToHostPos

    public Rectangle hostToPixelPos(Point pHostPos) {
        return null;
    }//hostToPixelPos

    public boolean AddHost(JTN5250Listener obj) {
        return false;
    }

    public boolean AddUser(JTN5250Listener obj) {
        return false;
    }

    public void closeJTN5250() {
    }

    public boolean DataFromUser(Object data) {
        return false;
    }

    public void BuildScreen(Object data) {
        stScreen.BuildScreen ((ScreenGroup) data, gsgr.dHostScreen);
        // A release after a rebuild then returns null, not an action from the previous screen.
        bOnMousePress = false;
    }

    public boolean DataFromHost(Object data) {
        return false;
    }

    public Object mousePress (Point pPress) {
        if ((cPressed = stScreen.controlAt(pPress))==null) {
            return null;
        }
        bOnMousePress = true;
        return cPressed;
    }//mousePress

    public Object mouseRelease () {
        if (bOnMousePress && cPressed != null ) {
            bOnMousePress = false;
            try {
                // Any exception is logged and turned into null, the same result as a release with
                // no press.
                return cPressed.getAction();
            } catch (Exception ex) {
                System.err.println("MEAction.mouseRelease cPressed.getAction()");
                return null;
            }
        } else {
            return null;
        }
    }//mouseRelease

}
