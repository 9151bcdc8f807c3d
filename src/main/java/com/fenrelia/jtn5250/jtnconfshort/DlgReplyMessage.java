/*
 * Reply dialog for a message: sMSGQ is shown in a multi-line label whose height grows with its
 * wrapped line count, and a text field below takes the reply. The text listener is registered in
 * addListeners, after the base listeners. The caller reads the reply through getMessage once the
 * dialog has closed.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BDialogJ;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.GuiCommon.GuiDefines;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JFrame;

/**
 * Shows a message and a reply field. OK is enabled only while the reply is non-empty, and Enter in
 * the field runs ok() while OK is enabled.
 */
public class DlgReplyMessage extends BDialogJ implements TextListener
{
    private BTextField tfReply;
    private String sMSGQ;
    private BMultiLineLabel lblMessage;
    protected static final int LINE_LENGTH = 300; 
    private Container contentPane;

    public DlgReplyMessage (JFrame frame, String sMSGQ)
    {
        super (frame, null, "Reply message", 0, 6);

        this.sMSGQ = sMSGQ;

        initComponents ();
        layoutComponents ();
        addListeners ();

        
        btOK.setBackground (GuiDefines.clrBtn);
        btOK.setForeground (Color.white);

        
        
        contentPane.setBackground (Color.white);
        // OK starts disabled because the field is empty and no text event fires until the user
        // types.
        btOK.setEnabled (false);
        showDialog ();
    }
    
    protected void initComponents ()
    {
        contentPane = getContentPane ();
        
        lblMessage = new BMultiLineLabel (sMSGQ);
        contentPane.add (lblMessage);
        

        tfReply = new BTextField ();
        tfReply.setCase (2);
        contentPane.add (tfReply);
        tfReply.addKeyListener (new pressEnterOnOK ());
        
        super.initComponents ();
    }

    protected void layoutComponents ()
    {
        initLayout ();
        
        // The label is one line taller than parseText reports for a 300-pixel width. For example,
        // 3 lines at a font height of 16 give 64 pixels, and the reply field starts 14 pixels
        // below that.
        lblMessage.setBounds (iLeftOffset, iTopOffset, LINE_LENGTH, (lblMessage.parseText (LINE_LENGTH) + 1) * 
        getGraphics ().getFontMetrics ().getHeight ());
        iTopOffset += lblMessage.getSize ().height + 14;
        
        tfReply.setBounds (iLeftOffset, iTopOffset, 250, 24);
        
	iTopOffset += 48;
        int iWidht = 260;
	super.layoutComponents (iWidht);
    }


    public String getMessage ()
    {
        String sMessage = "";
        int iMessage = 0;
        // Returns the reply exactly as typed, without trimming.
        sMessage = tfReply.getText ();
        return sMessage;
    }
    
    protected void addListeners ()
    {
        super.addListeners ();
        tfReply.addTextListener (this);
    }

    public void textValueChanged(TextEvent e)
    {
        // Only the length is tested, so a reply made only of spaces also enables OK.
        if (tfReply.getText ().length () == 0)
            btOK.setEnabled (false);
        else
            btOK.setEnabled (true);
    }
    
    protected void ok ()
    {
        super.ok ();
    }

   class pressEnterOnOK implements KeyListener
   {

       public void keyPressed (KeyEvent e)
       {    }

       public void keyReleased (KeyEvent e)
       {
           if (e.getKeyCode () == KeyEvent.VK_ENTER && btOK.isEnabled ())
           {
               ok();
           }
       }

       public void keyTyped (KeyEvent e)
       {    }

   }

}
