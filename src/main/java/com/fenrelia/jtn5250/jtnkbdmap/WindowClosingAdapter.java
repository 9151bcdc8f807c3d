package com.fenrelia.jtn5250.jtnkbdmap;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//
// Exits the application when the editor window is closing
//
final class WindowClosingAdapter extends WindowAdapter {
    final mappingEditor editor;

    WindowClosingAdapter(mappingEditor editor) {
    	this.editor = editor;
    }

    /**
     * Ends the whole JVM; the stored editor is not used here.
     */
    public void windowClosing(WindowEvent e) {
		System.exit(0);
    }
}
