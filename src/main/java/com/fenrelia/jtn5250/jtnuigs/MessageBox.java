/*
 * Swing dialog, modal when bModal is true, that shows one bold line of text above one to three
 * buttons chosen by a button style, and records which answer ended it. Clicking a button, pressing
 * Enter on one, or closing the window stores a CONST_ code and hides the dialog without disposing
 * it. The caller therefore reads returnValue() after the blocking show and then calls
 * disposeMsgBox().
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageBox extends JDialog implements ActionListener, KeyListener 
{

	JButton bOK;
	JButton bCancel ;
	JButton bNo;
	JLabel label;

	/**
	 * Answer code; it stays 0 until a button, Enter or the window close sets one of the CONST_
	 * values.
	 */
	int iRetVal;
    JTNLocales jtnlocale;
	
    public static final int CONST_YES=1;
    public static final int CONST_NO=2;
    public static final int CONST_CANCEL=3;
    
	// Message box constants
	public static final  int MB_OK=1,
			MB_OKCANCEL=2, 
			MB_YESNO=3, 
			MB_YESNOCANCEL=4;
	int iDialogType;

	Insets insprn;
	public MessageBox(Frame dw,String title,boolean bModal,int iButtonStyle,int iDefButton,String sText,JTNLocales jtnlocale)
	{
		super(dw,title,bModal);
		

		// Insets of the parent frame, used by getInsets to pad this dialog; dw must not be null
		// here.
		insprn = dw.getInsets();
		addWindowListener(new InnerWindowAdapter(this));

		JPanel p1 = new JPanel();
		label=new JLabel(sText);
		label.setFont(new Font("Helvetica",Font.BOLD,12));	
        this.jtnlocale=jtnlocale;
		p1.add(label);
		getContentPane().add("Center",p1);
		JPanel p2 = new JPanel();
		iDialogType = iButtonStyle;
		
		// An unknown style adds no buttons, and closing the window then leaves returnValue() at 0.
		switch(iButtonStyle)
		{
		case MB_OK:
			bOK = new JButton(JTNLocales.BUTTON_OK);
			bOK.addActionListener(this);
			bOK.addKeyListener(this);
			p2.add(bOK);
			break;

		case MB_OKCANCEL:
			bOK = new JButton(JTNLocales.BUTTON_OK);
			bOK.addActionListener(this);
			bOK.addKeyListener(this);
			bCancel = new JButton(JTNLocales.BUTTON_CANCEL);
			bCancel.addActionListener(this);
			bCancel.addKeyListener(this);
			p2.add(bOK);
			p2.add(bCancel);
			
			break;

		case MB_YESNO:
			bOK = new JButton(JTNLocales.BUTTON_YES);
			bOK.addActionListener(this);
			bOK.addKeyListener(this);
			bNo = new JButton(JTNLocales.BUTTON_NO);
			bNo.addActionListener(this);
			bNo.addKeyListener(this);
			p2.add(bOK);
			p2.add(bNo);
			break;

		case MB_YESNOCANCEL:
			bOK = new JButton(JTNLocales.BUTTON_YES);
			bOK.addActionListener(this);
			bOK.addKeyListener(this);
			bNo = new JButton(JTNLocales.BUTTON_NO);
			bNo.addActionListener(this);
			bNo.addKeyListener(this);
			bCancel = new JButton(JTNLocales.BUTTON_CANCEL);
			bCancel.addActionListener(this);
			bCancel.addKeyListener(this);
			p2.add(bOK);
			p2.add(bNo);
			p2.add(bCancel);

			break;

		}

		getContentPane().add("South",p2);
		pack();
		setResizable(false);
	}
	public void changeMessage(String sNewMessage)
	{
		if(label.getText().equals(sNewMessage))
		{
			return;
		}
		label.setText(sNewMessage);
		
		// Repacks so the dialog resizes to the new text; the early return above skips this for an
		// unchanged message.
		pack();
		label.updateUI();
	}
	private void setReturnValue(int iVal)
	{
		iRetVal = iVal;
	}
	public int returnValue()
	{
		return iRetVal;
	}
	public void disposeMsgBox()
	{
		dispose();
	}


	public void actionPerformed(ActionEvent event)
	{
	
		Object source = event.getSource();

		// bOK is the OK or Yes button in every style, so OK answers as CONST_YES; any source other
		// than bOK or bNo counts as cancel.
		if(source == bOK)
		{
		    setReturnValue(CONST_YES);
		}
		else if(source==bNo)
		{
		    setReturnValue(CONST_NO);
		}
		else 
		{
		    setReturnValue(CONST_CANCEL);
		}
		// Hidden, not disposed, so the blocked caller resumes and can still read iRetVal.
		setVisible(false);
	}

	protected void closeDialog()
	{
		// Closing the window counts as OK for MB_OK, as No for MB_YESNO and as cancel otherwise.
		switch(iDialogType)
		{
		case MB_OK:
			setReturnValue(CONST_YES);
			break;
			
		case MB_OKCANCEL:
			setReturnValue(CONST_CANCEL);
			break;
			
		case MB_YESNO:
			setReturnValue(CONST_NO);
			break;
		case MB_YESNOCANCEL:
			setReturnValue(CONST_CANCEL);
			break;
		}

		setVisible(false);
	}

	static class InnerWindowAdapter extends WindowAdapter 
	{
		final MessageBox msgBox;
		InnerWindowAdapter(MessageBox box) 
		{
			msgBox = box;
		}
		 public void windowClosing(WindowEvent e) 
		 {
			msgBox.closeDialog();
		 }
	}

	public Insets getInsets()
	{
		// Uses the frame's top inset for both top and bottom and drops the side insets.
		return new Insets(insprn.top,0,insprn.top,0);
	}
	
	public void keyPressed(KeyEvent e) {
	}
	
	public void keyReleased(KeyEvent e) {
		// Enter on a focused button gives the same answer as clicking it.
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			Object source = e.getSource();
			if(source == bOK)
			{
				setReturnValue(CONST_YES);
			}
			else if(source==bNo)
			{
				setReturnValue(CONST_NO);
			}
			else 
			{
				setReturnValue(CONST_CANCEL);
			}
			setVisible(false);
		}
	}
	
	public void keyTyped(KeyEvent e) {
	}
	}
