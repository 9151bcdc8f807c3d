/*
 * Drives the look of a toolbar's ImageButtons from mouse events. The toolbar's pressed-button ID
 * is the label of the chosen button, and every handler reads it as shared state. Entering a button
 * shows it as OVER unless it is the pressed one, and leaving restores ARMED or UNARMED. A release
 * inside a different button moves the pressed state to it and hands the toolbar an
 * ACTION_PERFORMED event whose command is the button label. Click, press, move and drag do
 * nothing, so a choice is made on release only.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.jtn5250.jtnutil.ImageButton;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class MouseEventHandler extends MouseAdapter implements MouseMotionListener
{
    /**
     * Toolbar whose pressed-button ID and button states the handler methods read and change.
     */
    MorphCfgToolBar toolbar;

    // Constructor for MouseAdapter
    public MouseEventHandler(MorphCfgToolBar toolbar)
    {
        this.toolbar = toolbar;
    } // Constructor for MouseAdapter

    // Mouse moved to outside the button.
    public void mouseExited(MouseEvent e)
    {
        ImageButton b = (ImageButton) e.getSource();

        String s = toolbar.getPressedButtonID();

        int x = e.getX();
        int y = e.getY();

        // The coordinates are relative to the exited button but are tested against the whole
        // toolbar's size; the strict > 0 tests treat pixel row or column 0 as outside.
        if (   x > 0 && x < toolbar.getSize().width
            && y > 0 && y < toolbar.getSize().height)
        {
            if (s != null && s.equals(b.getLabel()))
            {
                toolbar.setButtonState(b.getLabel(), ImageButton.ARMED);
            }
            else
            {
                toolbar.setButtonState(b.getLabel(), ImageButton.UNARMED);
            }
        }
        else
        {
            // Outside that area only the pressed button, found by its ID, is set back to ARMED.
            toolbar.setButtonState(s, ImageButton.ARMED);
        }
    } // mouseExited

    // Mouse moved over the button.
    public void mouseEntered(MouseEvent e)
    {
        ImageButton b = (ImageButton) e.getSource();

        String s = toolbar.getPressedButtonID();

        if (s != null && s.equals(b.getLabel()))
        {
            toolbar.setButtonState(b.getLabel(), ImageButton.ARMED);
        }
        else
        {
            toolbar.setButtonState(b.getLabel(), ImageButton.OVER);
        }
    } // mouseEntered

    // Button clicked.
    public void mouseClicked(MouseEvent e)
    {
    } // mouseClicked

    // Button pressed.
    public void mousePressed(MouseEvent e)
    {
    } // mousePressed

    // Button released.
    public void mouseReleased(MouseEvent e)
    {
        ImageButton b = (ImageButton) e.getSource();

        String s = toolbar.getPressedButtonID();

        int x = e.getX();
        int y = e.getY();

        // Only a release inside the button's own bounds counts, so pressing, dragging off the
        // button and releasing selects nothing.
        if (   x > 0 && x < b.getSize().width
            && y > 0 && y < b.getSize().height)
        {
            if (s != null)
            {
                if(s.equals(b.getLabel()))
                {
                    // Releasing on the button that is already pressed leaves all states as they
                    // are and fires no event.
                    return;
                }
                // The old choice is unarmed before the new one is armed, so only the released
                // button ends up ARMED.
                toolbar.setButtonState(s, ImageButton.UNARMED);
                toolbar.setButtonState(b.getLabel(), ImageButton.ARMED);
                // process button event locally
                toolbar.processEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
            }
            else
            {
                toolbar.setButtonState(b.getLabel(), ImageButton.ARMED);
                // process button event locally
                toolbar.processEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
            }
        }
    } // mouseReleased

    // Mouse moved.
    public void mouseMoved(MouseEvent e)
    {
    } // mouseMoved

    // Mouse dragged.
    public void mouseDragged(MouseEvent e)
    {
    } // mouseDragged
}
