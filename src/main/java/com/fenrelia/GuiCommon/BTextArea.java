/*
 * Provides a multi-line AWT text area that limits input by an optional maximum length and by
 * include-or-exclude character sets, one for every position and one for the first. It can also
 * force typed letters to upper or lower case. Key and mouse adapters record where the caret should
 * return to. After each change, the text listener re-checks the whole text; on failure it beeps
 * and restores the last accepted text and caret.
 */
package com.fenrelia.GuiCommon;

import java.awt.Font;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class BTextArea extends TextArea implements TextListener {
    public static final int MIXED_CASE = 1;
    public static final int UPPER_CASE = 2;
    public static final int LOWER_CASE = 3;
    
	/**
	 * Maximum number of characters. The value 0 means no limit, and constructors store 0 for any
	 * negative argument.
	 */
	protected int  iMaxLength          = 0;
	/**
	 * When this is non-null and blAllLettersFilter is true, only these characters are allowed
	 * anywhere. When blAllLettersFilter is false, these characters are forbidden. A null value
	 * turns the check off.
	 */
	protected String sAllLettersFilter = null;
	protected boolean blAllLettersFilter = true;
	protected String sFirstLetterFilter = null;
	protected boolean blFirstLetterFilter = true;
	/**
	 * sPrevText holds the last text that passed validation and is restored on rejection.
	 * blRejected marks that the next text event follows such a restore, so that event is not
	 * checked.
	 */
	protected String sPrevText         = new String();
	protected int  iPrevCaretPos       = 0;
	protected boolean blRejected       = false;
	protected int     iCase            = MIXED_CASE;

	
	public BTextArea() {
		super();
		addListeners();
	}
	
	public BTextArea(String sText, int iRows, int iColumns, int iScrollbars) {
		super(sText, iRows, iColumns, iScrollbars);
		addListeners();
	}

	public BTextArea(int iMaxLength) {
		super();
		this.iMaxLength = iMaxLength;
		if (this.iMaxLength < 0)
			this.iMaxLength = 0;
		addListeners();
	}
	
	public BTextArea(String sAllLettersFilter, boolean blAllLettersFilter) {
		super();
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		addListeners();
	}

	public BTextArea(int iMaxLength, String sAllLettersFilter, boolean blAllLettersFilter) {
		super();
		this.iMaxLength = iMaxLength;
		if (this.iMaxLength < 0)
			this.iMaxLength = 0;
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		addListeners();
	}
	
	public BTextArea(int iMaxLength, String sAllLettersFilter, boolean blAllLettersFilter, String sFirstLetterFilter, boolean blFirstLetterFilter) {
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
	
	synchronized public void setFont(Font f) {
		super.setFont(f);
	}

	protected void addListeners() {
		addKeyListener(new InnerKeyAdapter(this));
		addMouseListener(new InnerMouseAdapter(this));
		addTextListener(this);
	}
	
	synchronized public void setText(String t) {
		super.setText(t);
		sPrevText = t;
	}

	
	static class InnerKeyAdapter extends KeyAdapter {
		 final BTextArea textArea;
		 /**
		  * Case-converts letters in the typed event, which carries the character to be inserted.
		  */
		 public void keyTyped(KeyEvent e) {
			char cChar = e.getKeyChar();
			if (Character.isLetter(cChar)) {
			   if (textArea.iCase == UPPER_CASE)
			       e.setKeyChar(Character.toUpperCase(cChar));
			   else if (textArea.iCase == LOWER_CASE)
			       e.setKeyChar(Character.toLowerCase(cChar));
			}
		 }
		 InnerKeyAdapter(BTextArea area) {
	    	  super();
	    	  textArea = area;
		 }
		 /**
		  * Records the caret before the key takes effect, so a rejected edit puts it back there.
		  */
		 public void keyPressed(KeyEvent e) {
			int iCode = e.getKeyCode();
			textArea.iPrevCaretPos = textArea.getCaretPosition();
			// Predicts the caret position after a navigation key and clamps it to 0..length. For
			// example, caret 0 with Left stays 0, and caret 5 of 5 with Right stays 5.
			if (iCode == KeyEvent.VK_LEFT) {
				textArea.iPrevCaretPos--;
				if (textArea.iPrevCaretPos < 0)
					textArea.iPrevCaretPos = 0;
			} else if (iCode == KeyEvent.VK_RIGHT) {
				textArea.iPrevCaretPos++;
				if (textArea.iPrevCaretPos > textArea.getText().length())
					textArea.iPrevCaretPos = textArea.getText().length();
			} else if (iCode == KeyEvent.VK_HOME)
				textArea.iPrevCaretPos = 0;
			else if (iCode == KeyEvent.VK_END)
				textArea.iPrevCaretPos = textArea.getText().length();				
	     }
	}

	
	static class InnerMouseAdapter extends MouseAdapter {
		 final BTextArea textArea;
		 InnerMouseAdapter(BTextArea area) {
	    	  super();
	    	  textArea = area;
		 }
		 public void mouseClicked(MouseEvent e) {
			 textArea.iPrevCaretPos = textArea.getCaretPosition();
	     }
	}
	
	
	/**
	 * Returns true when c passes the filters. For example, filter "0123456789" with true accepts
	 * '7' and rejects 'a'; with false, the result is reversed.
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
	 * Validates the full text, not just the typed character. For example, with iMaxLength 5,
	 * "abcdef" fails on length before any character is checked.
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
				// Set before setText so that the next text event, such as one raised by this
				// restore, takes the else branch and is skipped once.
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
	 * Any value other than the three constants falls back to MIXED_CASE. The setting applies only
	 * to letters typed later, not to existing text.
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
}
