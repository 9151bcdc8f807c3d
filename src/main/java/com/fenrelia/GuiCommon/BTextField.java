/*
 * Provides a single-line AWT text field with the same input rules as BTextArea: a length limit, an
 * all-positions filter, a first-position filter and forced case for typed letters. Unlike the
 * area, its limit and filters can be changed after construction, and setText truncates to the
 * limit. Key and mouse adapters keep iPrevCaretPos current. textValueChanged re-validates the
 * whole text and rolls back to sPrevText with a beep on failure.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class BTextField extends TextField implements TextListener {
    public static final int MIXED_CASE = 1;
    public static final int UPPER_CASE = 2;
    public static final int LOWER_CASE = 3;

    
	/**
	 * The value 0 means unlimited. Constructors turn a negative argument into 0, but
	 * setMaxTextLength stores its argument as given.
	 */
	protected int  iMaxLength          = 0;
	/**
	 * When non-null, true for blAllLettersFilter means only these characters may appear, and false
	 * means none of them may.
	 */
	protected String sAllLettersFilter = null;
	protected boolean blAllLettersFilter = true;
	protected String sFirstLetterFilter = null;
	protected boolean blFirstLetterFilter = true;
	/**
	 * sPrevText and iPrevCaretPos are the last accepted text and the caret to restore with it.
	 * blRejected is set only by a rollback and is cleared by the next text event.
	 */
	protected String sPrevText         = new String();
	protected int  iPrevCaretPos       = 0;
	protected boolean blRejected       = false;
	protected int     iCase            = MIXED_CASE;

	
	public BTextField() {
		super();
		addListeners();
	}
	
	public BTextField(int iMaxLength) {
		super();
		this.iMaxLength = iMaxLength;
		if (this.iMaxLength < 0)
			this.iMaxLength = 0;
		addListeners();
	}
	
	public BTextField(String sAllLettersFilter, boolean blAllLettersFilter) {
		super();
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		addListeners();
	}

	public BTextField(int iMaxLength, String sAllLettersFilter, boolean blAllLettersFilter) {
		super();
		this.iMaxLength = iMaxLength;
		if (this.iMaxLength < 0)
			this.iMaxLength = 0;
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		addListeners();
	}
	
	public BTextField(int iMaxLength, String sAllLettersFilter, boolean blAllLettersFilter, String sFirstLetterFilter, boolean blFirstLetterFilter) {
		super();
		this.iMaxLength = iMaxLength;
		if (this.iMaxLength < 0)
			this.iMaxLength = 0;
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		this.sFirstLetterFilter = sFirstLetterFilter;
		this.blFirstLetterFilter = blFirstLetterFilter;
		addListeners();
	}
	
	protected void addListeners() {
		addKeyListener(new InnerKeyAdapter(this));
		addMouseListener(new InnerMouseAdapter(this));
		addTextListener(this);
	}
	
	/**
	 * Cuts the text to the limit instead of rejecting it. For example, limit 3 with "hello" leaves
	 * "hel", which also becomes the accepted rollback text.
	 */
	synchronized public void setText(String t) {
		if (iMaxLength > 0 && t.length() > iMaxLength)
		    t = t.substring(0,iMaxLength);
		super.setText(t);
		sPrevText = t;
	}

	
	/**
	 * Clears the field first, under the old limit, so no stored text can exceed the new one.
	 */
	synchronized public void setMaxTextLength(int len) {
	    setText("");
	    iMaxLength = len;
	}
	
	/**
	 * Affects only validation of later changes; the text already shown is not re-checked.
	 */
	synchronized public void setLettersFilter(String str, boolean b) {
		sAllLettersFilter = str;
		blAllLettersFilter = b;
	}
	
	synchronized public void setFirstLetterFilter(String str, boolean b) {
		sFirstLetterFilter = str;
		blFirstLetterFilter = b;
	}
	
	/**
	 * Returns null when no filter is set; otherwise returns a new String with the filter's
	 * characters.
	 */
	public String getFilter() {
	    if (sAllLettersFilter == null)
	        return null;
	    return new String(sAllLettersFilter);
	}
	
	public boolean getFilterStatus() {
	    return blAllLettersFilter;
	}
	
	static class InnerKeyAdapter extends KeyAdapter {
		 final BTextField textField;
		 InnerKeyAdapter(BTextField field) {
	    	  super();
	    	  textField = field;
		 }
		/**
		 * Letters are case-converted on the typed event, which supplies the inserted character.
		 */
		public void keyTyped(KeyEvent e) {
			char cChar = e.getKeyChar();
			if (Character.isLetter(cChar)) {
			   if (textField.iCase == UPPER_CASE)
			       e.setKeyChar(Character.toUpperCase(cChar));
			   else if (textField.iCase == LOWER_CASE)
			       e.setKeyChar(Character.toLowerCase(cChar));
			}
		}
		/**
		 * Records the caret before the key takes effect, so a rejected edit puts it back there.
		 */
		public void keyPressed(KeyEvent e) {
			int iCode = e.getKeyCode();
			textField.iPrevCaretPos = textField.getCaretPosition();
			// Left and Right move the expected caret one place, and Home and End move it to the
			// ends. The result is clamped so it never leaves 0..length.
			if (iCode == KeyEvent.VK_LEFT) {
				textField.iPrevCaretPos--;
				if (textField.iPrevCaretPos < 0)
					textField.iPrevCaretPos = 0;
			} else if (iCode == KeyEvent.VK_RIGHT) {
				textField.iPrevCaretPos++;
				if (textField.iPrevCaretPos > textField.getText().length())
					textField.iPrevCaretPos = textField.getText().length();
			} else if (iCode == KeyEvent.VK_HOME)
				textField.iPrevCaretPos = 0;
			else if (iCode == KeyEvent.VK_END)
				textField.iPrevCaretPos = textField.getText().length();				
	     }
	}

	
	static class InnerMouseAdapter extends MouseAdapter {
		 final BTextField textField;
		 InnerMouseAdapter(BTextField field) {
	    	  super();
	    	  textField = field;
		 }
		public void mouseClicked(MouseEvent e) {
			 textField.iPrevCaretPos = textField.getCaretPosition();
	     }
	}
	
	
	/**
	 * Checks one character at index iLetterPos. The first-letter rule runs only at index 0, and
	 * only if the all-letters rule passed.
	 */
	protected boolean checkKey(char c, int iLetterPos) {
		boolean bRC = true;

		if (sAllLettersFilter != null) {
			if (blAllLettersFilter) {
				if (sAllLettersFilter.indexOf(c) == -1)
					bRC = false;
			} else {
				if (sAllLettersFilter.indexOf(c) != -1)
					bRC = false;
			}
		}
		if (bRC && sFirstLetterFilter != null && iLetterPos == 0) {
			if (blFirstLetterFilter) {
				if (sFirstLetterFilter.indexOf(c) == -1)
				bRC = false;
			} else {
				if (sFirstLetterFilter.indexOf(c) != -1)
				bRC = false;
			}
		}
		
		return bRC;
	}
	
	
	/**
	 * Checks the length first, then each character in order, stopping at the first failure. An
	 * accepted change also records the current caret.
	 */
	public void textValueChanged(TextEvent e) {
		boolean bRC = true;
		
		if (!blRejected) {
			String text = getText();
			if (iMaxLength > 0 && text.length() > iMaxLength)
				bRC = false;
			else {
				for (int i=0;bRC && i<text.length();i++) {
					bRC = checkKey(text.charAt(i),i);
				}
			}
			if (bRC) {
				sPrevText = text;
				iPrevCaretPos = getCaretPosition();
			} else {
				// Set before restoring so that the next text event, such as one raised by the
				// restore, is skipped and clears the flag instead of re-checking sPrevText.
				blRejected = true;
				Toolkit.getDefaultToolkit().beep();
				setText(sPrevText);
				setCaretPosition(iPrevCaretPos);
			}
		} else {
			blRejected = false;
		}
	}

	/**
	 * Unknown values revert to MIXED_CASE. Conversion happens in keyTyped, so existing text keeps
	 * its case.
	 */
	public void setCase(int iCase) {
		switch (iCase) {
		case MIXED_CASE:
		case UPPER_CASE:
		case LOWER_CASE:
		    this.iCase = iCase;
			break;	
		default:
			this.iCase = MIXED_CASE;
		}
	}
	
	public int getCase() {
		return iCase;
	}

	public void setBounds(int l, int t, int w, int h) {
	     // On Linux the field is made 8 pixels taller than requested.
	    if (Useful.isLINUX_OS()) {
	        super.setBounds(l,t,w,h+8);
	    } else {
	        super.setBounds(l,t,w,h);
	    }
	}

}
