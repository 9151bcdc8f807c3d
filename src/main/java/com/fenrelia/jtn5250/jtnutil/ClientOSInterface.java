package com.fenrelia.jtn5250.jtnutil;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Interface which overcomes differences in jdk for winc and linux.
 */
public interface ClientOSInterface {
    /**
     * @param c: The component that needs event dispatching.
     */
    void setEventDispatcher(Component c);

    /**
     * Requests window focus.
     * @param f: A JFrame.
     * @return: True if the focus request is permitted to be granted immediately
     * (without waiting for a native window to be created).
     * False if the request is denied immediately, or the only attempt
     * to gain the focus will take place asynchronously.
     */
    boolean requestFocusInWindow(JFrame f);

    /**
     * Change focus cycle method to a new Set of Forward Keys in a Panel.
     * @param p: The panel.
     */
    void setFocusCycle(JPanel p);

    /**
     * @return: True if suceesfull attachement.
     */
    boolean attachePrintJob();
}
