/*
 * Shows a wrapped message above overwrite, rename and skip buttons, and records which choice ended
 * the dialog. Each button press, and closing the window, stores one of the CONST_ codes and hides
 * the dialog without disposing it. A caller can therefore show it, read returnValue() once it is
 * hidden, and then call disposeMsgBox() itself. Closing the window counts as the skip choice.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * Multi-line message dialog offering overwrite, rename or skip.
 */
class ImportFromFile extends Dialog implements ActionListener {
    Button cmdOverwrite;
    Button cmdRename;
    Button cmdCancel;
    
    /**
     * Stays 0 until a button press or window close stores a CONST_ code.
     */
    int iRetVal;
    
    BMultiLineLabel lblMessage;
    
    protected static final int LINE_LENGTH = 300;
    
    public static final int CONST_OVERWRITE = 1;
    public static final int CONST_RENAME = 2;
    public static final int CONST_CANCEL = 3;
    
	ImportFromFile(Frame parent, String sTitle, 
		boolean boolModal, int iDefaultButton, String sMessage, JTNLocales locales)
	{
		super(parent, sTitle, boolModal);
		Panel center = new Panel();
		lblMessage=new BMultiLineLabel(sMessage);
		center.add(lblMessage);
		
		this.add("Center", center);
		
		Panel south=new Panel();
		cmdOverwrite = new Button(JTNLocales.MACRO_EDITOR_BTN_Overwrite);
		cmdOverwrite.addActionListener(this);
		cmdRename = new Button(JTNLocales.MACRO_EDITOR_BTN_Rename);
		cmdRename.addActionListener(this);
		cmdCancel= new Button(JTNLocales.MACRO_EDITOR_BTN_Skip);
		cmdCancel.addActionListener(this);
		
		south.add(cmdOverwrite);
		south.add(cmdRename);
	    south.add(cmdCancel);
	    
	    this.add("South", south);
	    
	    // The native peer must exist before layoutComponents runs, because getGraphics returns
	    // null for a component that is not yet displayable.
	    this.addNotify();
	    layoutComponents();
	    pack();
	    setResizable(false);
	    addWindowListener(new InnerWindowAdapter(this));
	}
	
	protected void layoutComponents() {
        Graphics g = getGraphics();
        // The height is the value parseText returns for a 300-pixel width, plus one, times the
        // font line height. For example, a result of 3 at 15 px gives 4 * 15 = 60 px.
        lblMessage.setSize(LINE_LENGTH, (lblMessage.parseText(LINE_LENGTH)+1)*
        		g.getFontMetrics().getHeight());
        g.dispose();
	
	}
	
	protected void setReturnValue(int iVal) {
		iRetVal = iVal;
	}
	
	public int returnValue() {
		return iRetVal;
	}
	
	public void disposeMsgBox() {
		dispose();
	}
	
	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();
		// Any source other than the overwrite and rename buttons, which here means the skip
		// button, maps to CONST_CANCEL.
		if (o == cmdOverwrite)
			setReturnValue(CONST_OVERWRITE);
		else if (o == cmdRename)
			setReturnValue(CONST_RENAME);
		else
			setReturnValue(CONST_CANCEL);
		// Hiding rather than disposing lets a modal show() return to the caller while the dialog
		// and its stored value stay usable.
		setVisible(false);
	}
	
	static class InnerWindowAdapter extends WindowAdapter {
		final ImportFromFile dialog;

		InnerWindowAdapter(ImportFromFile dial) {
			dialog = dial;
		}
		
		public void windowClosing(WindowEvent wec) {
			dialog.setReturnValue(CONST_CANCEL);
			dialog.setVisible(false);
		}
	}
}
