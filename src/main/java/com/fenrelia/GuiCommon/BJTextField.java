/*
 * Provides a Swing text field that limits its content in three ways: an optional maximum length, a
 * character set checked at every position, and a second set checked only at the first position.
 * Each set can be treated as either allowed or forbidden characters, and typed letters can be
 * forced to upper or lower case. Document inserts and removals are queued with invokeLater to
 * changedUpdate, which checks the whole text. Accepted text and its caret position are saved in
 * sPrevText and iPrevCaretPos. Rejected text causes a beep and is replaced by the saved text and
 * caret. The key and mouse adapters keep iPrevCaretPos in step with caret moves, and setText
 * records its own argument as accepted text.
 */
package com.fenrelia.GuiCommon;

import com.fenrelia.utils.Useful;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BJTextField extends JTextField implements DocumentListener {

	/**
	 * Values for iCase; setCase turns any other value into MIXED_CASE, which leaves typed letters
	 * unchanged.
	 */
	public static final int MIXED_CASE = 1;
	public static final int UPPER_CASE = 2;
	public static final int LOWER_CASE = 3;
	
	/**
	 * Zero means no length limit; every constructor that takes a length clamps a negative one to
	 * zero.
	 */
	protected int iMaxLength = 0;
	/**
	 * Checked against every character; null turns the check off.
	 */
	protected String sAllLettersFilter = null;
	/**
	 * True means sAllLettersFilter lists the allowed characters; false means it lists forbidden
	 * ones.
	 */
	protected boolean blAllLettersFilter = true;
	/**
	 * Works like the all-letters filter, with blFirstLetterFilter choosing allowed or forbidden,
	 * but is applied only at index 0.
	 */
	protected String sFirstLetterFilter = null;
	protected boolean blFirstLetterFilter = true;
	/**
	 * Last text that passed validation or was set through setText; it is put back when a change is
	 * rejected.
	 */
	protected String sPrevText = new String();
	/**
	 * Caret position restored together with sPrevText after a rejection.
	 */
	protected int iPrevCaretPos = 0;
	protected boolean blRejected = false; // we need to set it to false after rejection
	protected int iCase = MIXED_CASE;

	public BJTextField()
	{
		addListeners();
	}

	public BJTextField(int iMaxLength)
	{
		// The limit is also passed as the column count, so the field's preferred width follows it.
		super(iMaxLength);
		this.iMaxLength = iMaxLength;

		if(this.iMaxLength < 0)
			this.iMaxLength = 0;
		addListeners();
	}
	
	public BJTextField(String sAllLettersFilter, boolean blAllLettersFilter)
	{
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		addListeners();
	}

	public BJTextField(int iMaxLength, String sAllLettersFilter, boolean blAllLettersFilter)
	{
		// Unlike the one-int constructor, this one does not pass the length on as a column count.
		this.iMaxLength = iMaxLength;
		if(this.iMaxLength < 0)
			this.iMaxLength = 0;
		
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		addListeners();
	}

	public BJTextField(int iMaxLength, String sAllLettersFilter, boolean blAllLettersFilter, String sFirstLetterFilter, boolean blFirstLetterFilter)
	{
		this.iMaxLength = iMaxLength;
		if(this.iMaxLength < 0)
			this.iMaxLength = 0;
			
		this.sAllLettersFilter = sAllLettersFilter;
		this.blAllLettersFilter = blAllLettersFilter;
		this.sFirstLetterFilter = sFirstLetterFilter;
		this.blFirstLetterFilter = blFirstLetterFilter;
		addListeners();
	}
	
	protected void addListeners()
	{
		// Every constructor ends here, so all three listeners are attached whichever filters were
		// given.
		addKeyListener(new InnerKeyAdapter(this));
		addMouseListener(new InnerMouseAdapter(this));
		getDocument().addDocumentListener(this);
	}

    static class InnerKeyAdapter extends KeyAdapter
	{
    	final BJTextField field;
    	
		InnerKeyAdapter(BJTextField field)
		{
			this.field = field;
		}
		
        public void keyTyped(KeyEvent e) 
        {
			// Letters are forced to the configured case on the typed event, which supplies the
			// inserted character.
			char cChar = e.getKeyChar();
			if(Character.isLetter(cChar))
			{
				if(field.iCase == UPPER_CASE)
					e.setKeyChar(Character.toUpperCase(cChar));
				else if(field.iCase == LOWER_CASE)
					e.setKeyChar(Character.toLowerCase(cChar));
			}
        }

        /**
         * keyPressed runs before the caret moves, so for arrows, Home and End the new position is
         * computed from the key. For example, caret 3 with Left gives 2, never below 0, and Right
         * never goes beyond the text length. Any other key records the current caret.
         */
        public void keyPressed(KeyEvent e) 
        {
			int iCode = e.getKeyCode();
			field.iPrevCaretPos = field.getCaretPosition();
			if(iCode == KeyEvent.VK_LEFT)
			{
				field.iPrevCaretPos--;
				if(field.iPrevCaretPos < 0)
					field.iPrevCaretPos = 0;
			}
			else if(iCode == KeyEvent.VK_RIGHT)
			{
				field.iPrevCaretPos++;
				if(field.iPrevCaretPos > field.getText().length())
					field.iPrevCaretPos = field.getText().length();
			}
			else if(iCode == KeyEvent.VK_HOME)
			{
				field.iPrevCaretPos = 0;
			}
			else if(iCode == KeyEvent.VK_END)
			{
				field.iPrevCaretPos = field.getText().length();
			}
        }
    }

    static class InnerMouseAdapter extends MouseAdapter
	{
    	final BJTextField field;
    	
		InnerMouseAdapter(BJTextField field)
		{
			this.field = field;
		}
		
        /**
         * A click moves the caret, so a later rejected edit puts the caret back where the user
         * clicked.
         */
        public void mouseClicked(MouseEvent e) 
        {
			field.iPrevCaretPos = field.getCaretPosition();
        }
    }
	
	/**
	 * Returns whether c may stand at index iLetterPos. The all-letters filter runs first, and the
	 * first-letter filter runs only if that passed and the index is 0. For example, with allowed
	 * set "0123456789" and forbidden first set "0", the text "05" fails at index 0 and "50"
	 * passes.
	 */
	protected boolean checkKey(char c, int iLetterPos)
	{
		boolean bRC = true;
		
		if(sAllLettersFilter != null)
		{
			if(blAllLettersFilter)
			{
				if(sAllLettersFilter.indexOf(c)==-1)
					bRC = false;
			}
			else
			{
				if(sAllLettersFilter.indexOf(c) != -1)
					bRC = false;
			}
		}
		
		if(bRC && sFirstLetterFilter != null)
		{
			if(iLetterPos == 0)
			{
				if(blFirstLetterFilter)
				{
					if(sFirstLetterFilter.indexOf(c)==-1)
						bRC = false;
				}
				else
				{
					if(sFirstLetterFilter.indexOf(c) != -1)
						bRC = false;
				}
			}
		}
		return bRC;
	}

	public void insertUpdate(DocumentEvent documentEvent)
	{
		// Sends insertions down the same deferred path as removals.
		removeUpdate(documentEvent);
	}
  
	/**
	 * Insertions come here too. A document may not be changed while it notifies its listeners, so
	 * the text is checked once the edit is done.
	 */
	public void removeUpdate(final DocumentEvent documentEvent)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				changedUpdate(documentEvent);
			}
		});
	}

	/**
	 * Validates the whole text. Text that is already the accepted text, as after setText or after
	 * a restore, is not checked again. The next call after a rejection is skipped once, and the
	 * flag is cleared.
	 */
	public void changedUpdate(DocumentEvent documentEvent)
	{
		boolean bRC = true;
		if(!blRejected && !getText().equals(sPrevText))
		{
			String text = getText();
		
			// A limit of zero skips the length check.
			if(iMaxLength > 0)
			{
				if(text.length() > iMaxLength)
					bRC = false;
			}
					
			int i = 0;
			// Stops at the first character that fails; the index lets checkKey apply the
			// first-letter filter at position 0.
			while(bRC && i<text.length())
			{
				bRC &= checkKey(text.charAt(i), i);
				i++;
			}
		
			if(bRC)
			{
				// Accepted text becomes the new restore point, together with the current caret.
				sPrevText = text;
				iPrevCaretPos = getCaretPosition();
			}
			else
			{
				// The flag is set before the old text is restored, so the first notification
				// caused by restoring is skipped.
				blRejected = true;
				Toolkit.getDefaultToolkit().beep();

				// Restoring raises its own document events, which are handled later through
				// invokeLater. The first one is consumed by blRejected, and any later one finds
				// the text equal to sPrevText and does nothing.
				setText(sPrevText);
				setCaretPosition(iPrevCaretPos);
			}
		}
		else
			blRejected = false;
	}

	public synchronized void setText(String t)
	{
		// Text longer than the limit is cut: with a limit of 5, "abcdefg" becomes "abcde". The
		// result is stored as the accepted text, so the events caused by this call are not
		// rejected.
		if(iMaxLength > 0 && t.length() > iMaxLength)
			t = t.substring(0, iMaxLength);
		super.setText(t);
		sPrevText = t;
	}
	
	public synchronized void setMaxTextLength(int len)
	{ 
		// Clears the text; the new limit then applies to later input.
		setText("");
		iMaxLength = len;
	}
	
	public synchronized void setLettersFilter(String str, boolean b)
	{
		sAllLettersFilter = str;
		blAllLettersFilter = b;
	}
	
	public synchronized void setFirstLetterFilter(String str, boolean b)
	{
		sFirstLetterFilter = str;
		blFirstLetterFilter = b;
	}
	
	public String getFilter()
	{
		// Returns a copy of the all-letters filter, or null when none is set.
		if(sAllLettersFilter == null)
			return null;
		else
			return new String(sAllLettersFilter);
	}

	public boolean getFilterStatus()
	{
		return blAllLettersFilter;
	}

	public void setCase(int iCase)
	{
		switch(iCase)
		{
			case MIXED_CASE:
			case UPPER_CASE:
			case LOWER_CASE:
				this.iCase = iCase;
				break;
				
			default:
				this.iCase = MIXED_CASE;
				break;
		}
	}
	
	public int getCase()
	{
		return iCase;
	}
	
	public void setBounds(int l, int t, int w, int h)
	{
		// On Linux, as reported by Useful.isLINUX_OS, the requested height is increased by 8
		// pixels.
		if (Useful.isLINUX_OS())
			super.setBounds(l, t, w, h + 8);
		else
			super.setBounds(l, t, w, h);
	}

}
