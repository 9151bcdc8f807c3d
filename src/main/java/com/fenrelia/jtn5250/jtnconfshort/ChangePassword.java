/*
 * Dialog for changing a user's stored password. The caller supplies the current password, the user
 * data and the new expiry date, and the constructor builds, lays out and shows the dialog at once.
 * When OK is pressed, ok() checks the three fields in a fixed order and stops at the first
 * failure, showing a message box and putting focus back on a field. A new password that passes
 * every check is written into the user data with an updated password history and expiry date, then
 * saved, and the dialog finishes only if the save succeeds.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BDialogJ;
import com.fenrelia.GuiCommon.BJTextField;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JWindow;

public class ChangePassword extends BDialogJ
{
    protected JLabel lblPassword, lblOldPass, lblVerif;
    public BJTextField tfUserID;
    JPasswordField tfPassword, tfVerif;
    String sPassword = "";
    String sUser = "";
    /**
     * Used both as the column width of the three fields and as the upper bound on the trimmed new
     * password's length in ok().
     */
    protected static final int MAX_LENGTH = 10;
    JTNUsersFileData usersData;
    JTNLocales jtnlocale;
    boolean bRTL = false;
    long lFinishedDate = 0;
    private Container contentPane;

    public ChangePassword (JFrame frame, JWindow wndParent, String sPassword, String sUser, JTNUsersFileData usersData,
    		JTNLocales jtnlocale, boolean bRTL, long lFinishedDate)
    {
        super (frame, wndParent, jtnlocale.PASS_MNG_TITLE, 0, 2);
        this.jtnlocale = jtnlocale;

        this.sPassword = sPassword;
        this.sUser = sUser;
        this.usersData = usersData;
        this.bRTL = bRTL;
        this.lFinishedDate = lFinishedDate;

        // contentPane must be set before initComponents, which adds every field to it, and
        // showDialog comes last so the dialog appears only once layout and listeners exist.
        contentPane = getContentPane ();
        initComponents ();
        layoutComponents ();
        addListeners ();
        showDialog ();
    }

    protected void addListeners ()
    {
        super.addListeners ();
    }

    protected void initComponents ()
    {
        lblOldPass = new JLabel (jtnlocale.PASS_MNG_CURR_PASS);
        contentPane.add (lblOldPass);
        tfUserID = new BJTextField (MAX_LENGTH);
        contentPane.add (tfUserID);
        tfUserID.setBackground (new Color (SystemColor.window.getRGB ()));

        lblPassword = new JLabel (jtnlocale.PASS_MNG_NEW_PASS);
        contentPane.add (lblPassword);
        tfPassword = new JPasswordField (MAX_LENGTH);
        contentPane.add (tfPassword);
        tfPassword.setBackground (new Color (SystemColor.window.getRGB ()));
        tfPassword.setEchoChar ('*');

        lblVerif = new JLabel (jtnlocale.PASS_MNG_NEW_VERIFY_PASS);
        contentPane.add (lblVerif);
        tfVerif = new JPasswordField (MAX_LENGTH);
        contentPane.add (tfVerif);
        tfVerif.setBackground (new Color (SystemColor.window.getRGB ()));
        tfVerif.setEchoChar ('*');

        super.initComponents ();

        tfUserID.setCaretPosition (0);
        tfPassword.setCaretPosition (0);
        tfVerif.setCaretPosition (0);
    }

    protected void layoutComponents ()
    {
        FontMetrics fm = getGraphics ().getFontMetrics ();

        initLayout ();
        // Every label gets the width of the wider of the current-password and verify labels plus
        // 10, so the three fields line up in one column.
        int iLabelWidth = Math.max (fm.stringWidth (lblOldPass.getText ()), fm.stringWidth (lblVerif.getText ()));

        // In right-to-left mode each row puts the 200-pixel field first and its label 10 pixels to
        // the right of it. Otherwise the label comes first. Rows are 24 high, and each next row
        // starts 38 pixels lower.
        if (bRTL)
        {
		tfUserID.setBounds (iLeftOffset, iTopOffset, 200, 24);
	        iLeftOffset += tfUserID.getSize ().width + 10;
                lblOldPass.setBounds (iLeftOffset, iTopOffset, iLabelWidth+10, 24);

                iLeftOffset = tfUserID.getLocation ().x;
                iTopOffset += tfUserID.getSize ().height + 14;

        	tfPassword.setBounds (iLeftOffset, iTopOffset, 200, 24);
	        iLeftOffset += tfPassword.getSize ().width + 10;
        	lblPassword.setBounds (iLeftOffset, iTopOffset, iLabelWidth+10, 24);

                iLeftOffset = tfPassword.getLocation ().x;
                iTopOffset += tfPassword.getSize ().height + 14;

                tfVerif.setBounds (iLeftOffset, iTopOffset, 200, 24);
	        iLeftOffset += tfVerif.getSize ().width + 10;
	        lblVerif.setBounds (iLeftOffset, iTopOffset, iLabelWidth+10, 24);

                iLeftOffset = tfVerif.getLocation ().x;
                iTopOffset += tfVerif.getSize ().height + 14;

                // The width passed to the base layout is the span of the last row, from the
                // field's left edge to the label's right edge. For example, a label width of 90
                // gives 200 + 10 + 100 = 310.
                super.layoutComponents (lblVerif.getLocation ().x + lblVerif.getSize ().width - tfVerif.getLocation ().x);
        }
        else
        {
		lblOldPass.setBounds (iLeftOffset, iTopOffset, iLabelWidth+10, 24);
		iLeftOffset += iLabelWidth + 10;
		tfUserID.setBounds (iLeftOffset, iTopOffset, 200, 24);

		iLeftOffset = lblOldPass.getLocation ().x;
		iTopOffset += lblOldPass.getSize ().height + 14;

		lblPassword.setBounds (iLeftOffset, iTopOffset, iLabelWidth+10, 24);
		iLeftOffset += iLabelWidth + 10;
		tfPassword.setBounds (iLeftOffset, iTopOffset, 200, 24);

		iLeftOffset = lblPassword.getLocation ().x;
		iTopOffset += lblPassword.getSize ().height + 14;

		lblVerif.setBounds (iLeftOffset, iTopOffset, iLabelWidth+10, 24);
		iLeftOffset += iLabelWidth + 10;
		tfVerif.setBounds (iLeftOffset, iTopOffset, 200, 24);

		iLeftOffset = lblVerif.getLocation ().x;
		iTopOffset += lblVerif.getSize ().height + 14;

                // The same span measured left to right, from the label's start to the field's end,
                // which is again 310 for a label width of 90.
                super.layoutComponents (tfVerif.getLocation ().x + tfVerif.getSize ().width - lblVerif.getLocation ().x);
        }

        // Widens Cancel to fit its text plus 10 pixels and slides both buttons left by the growth
        // so their right side stays put. For example, a 60-wide button that needs 75 moves both
        // buttons 15 pixels left.
        int iNewWidth = getGraphics ().getFontMetrics ().stringWidth (btCancel.getLabel ()) + 10;
        if (iNewWidth > btCancel.getSize ().width)
        {
            int iOffset = iNewWidth - btCancel.getSize ().width;
            btCancel.setSize (iNewWidth, btCancel.getSize ().height);
            btCancel.setLocation (btCancel.getLocation ().x - iOffset, btCancel.getLocation ().y);
            btOK.setLocation (btOK.getLocation ().x - iOffset, btOK.getLocation ().y);
        }
    }

    /**
     * Used for both error and success messages: shows the box owned by the parent frame, then
     * returns focus to the given field. The shared common GUI bundle is reloaded for English
     * before each box.
     */
    protected void errorMesage (String sErrorMsg, JTextField tfPassword)
    {
        GuiCommonResources.resGuiCommon = PropertyResourceBundle.getBundle (
        "com.fenrelia.Resources.CommonResources.CommonGui",  Locale.ENGLISH
        );
        new BMsgBox ((JFrame) getParent (), this, sErrorMsg, false, bRTL);
        tfPassword.requestFocus ();
    }

    protected void ok ()
    {
       boolean bRc = true;
       String sMsg = "";

       // All three inputs are trimmed, so surrounding spaces never count toward lengths or
       // comparisons.
       String sOldPassCheck = tfUserID.getText ().trim ();
       String sPassCheck = new String (tfPassword.getPassword ()).trim ();
       String sVerifCheck = new String (tfVerif.getPassword ()).trim ();
       Vector vUserPasswords = usersData.getUserPasswords ();

       // Only the first failure is reported, in this order: empty current, wrong current, empty
       // new, empty verify, mismatch, too short, too long, same as current, then reuse of a
       // remembered password.
       if (sOldPassCheck.length () == 0)
       {
    	  errorMesage (jtnlocale.PASS_MNG_MSG_EMPTY_CURR_PASS, tfUserID);
    	  bRc = false;
       }
       else if (!sPassword.equals (sOldPassCheck))
       {
    	  errorMesage (jtnlocale.PASS_MNG_MSG_OLD_PASS_WRONG, tfUserID);
    	  bRc = false;
       }
       else if (sPassCheck.length () == 0)
       {
    	  errorMesage (jtnlocale.PASS_MNG_MSG_EMPTY_NEW_PASS, tfPassword);
    	  bRc = false;
       }
       else if (sVerifCheck.length () == 0)
       {
    	  errorMesage (jtnlocale.PASS_MNG_MSG_EMPTY_VER_PASS, tfVerif);
    	  bRc = false;
       }
       else if (!sVerifCheck.equalsIgnoreCase (sPassCheck))
       {
    	  // Matching ignores case, so "Secret1" and "SECRET1" count as equal.
    	  errorMesage (jtnlocale.PASS_MNG_MSG_PASS_VER_PASS_NOT_MATCH, tfPassword);
    	  bRc = false;
       }
       else if (sPassCheck.length () < Integer.parseInt (usersData.commonSettings.sMinPassLength))
       {
	  // sMinPassLength is parsed on each call, and a non-numeric setting throws
	  // NumberFormatException. With "6", a new password "abc" gets this message built with 6.
	  sMsg = jtnlocale.PASS_MNG_MSG_LESS + " " + usersData.commonSettings.sMinPassLength +
	    		" " + jtnlocale.PASS_MNG_MSG_CHAR;

	   errorMesage (sMsg, tfPassword);
	   bRc = false;
        }
       else if (sPassCheck.length () > MAX_LENGTH)
       {
	  sMsg = jtnlocale.PASS_MNG_MSG_MORE + " " + MAX_LENGTH +
	    		" " + jtnlocale.PASS_MNG_MSG_CHAR;

	   errorMesage (sMsg, tfPassword);
	   bRc = false;
	}
	else if (sPassword.equals (sPassCheck))
	{
	   // This comparison with the current password is case-sensitive, while the history checks
	   // below ignore case.
	   errorMesage (jtnlocale.PASS_MNG_MSG_PASS_EQUAL, tfPassword);
	   bRc = false;
	}
	else
	{
            sMsg = jtnlocale.PASS_MNG_MSG_PASS_GEN1 + " " + usersData.commonSettings.sPassGenNum +
            		" " + jtnlocale.PASS_MNG_MSG_PASS_GEN2;
            // With a history, the new password is rejected if it matches any remembered entry,
            // ignoring case. With an empty history it is compared only with the typed current
            // password, ignoring case, which catches case variants the exact check above lets
            // through.
            if (vUserPasswords.size () != 0)
            {
                for (int i = 0; i < vUserPasswords.size (); i++)
		{
                    String sOldPass = (String) vUserPasswords.elementAt (i);
                    if (sOldPass.equalsIgnoreCase (sPassCheck))
		    {
			errorMesage (sMsg, tfPassword);
		        bRc = false;
		        break;
		    }
		}
            }
            else
	    {
	      if (sOldPassCheck.equalsIgnoreCase (sPassCheck))
	      {
		  errorMesage (sMsg, tfPassword);
		  bRc = false;
	      }
	    }

	}

        if (bRc)
        {
          usersData.setPassword (sPassCheck);

          // The history stores the password being replaced, not the new one. Below the sPassGenNum
          // limit it is appended. At the limit the oldest entry is dropped first, so a limit of 3
          // with [a,b,c] while replacing d gives [b,c,d]. A limit of "0" stores nothing.
          if (vUserPasswords.size () < Integer.parseInt (usersData.commonSettings.sPassGenNum))
          	vUserPasswords.add (sPassword);
          else if (!usersData.commonSettings.sPassGenNum.equals ("0"))
          {
          	vUserPasswords.removeElementAt (0);
          	vUserPasswords.add (sPassword);
          }

          usersData.setUserPasswords (vUserPasswords);
          usersData.setPassExpDate (lFinishedDate);
          usersData.setPasswordsParametersToProperties ();
          bRc = usersData.saveUser ();
          // A failed save shows a message and leaves the dialog open with the fields as typed, and
          // only a successful save reaches the base ok().
          if (!bRc)
          {
              errorMesage (jtnlocale.PASS_MNG_MSG_PASS_NOT_SAVED, tfPassword);
          }
          else
          {
              errorMesage (jtnlocale.PASS_MNG_MSG_PASS_CHANGED, tfPassword);
              super.ok ();
          }

        }
    }

  /**
   * Runs ok() when Enter is released and ignores press and typed events.
   */
  class pressEnterOnOK implements KeyListener
  {

    public void keyPressed (KeyEvent event)
    {    }

    public void keyReleased (KeyEvent event)
    {
      if (event.getKeyCode () == KeyEvent.VK_ENTER)
      {
          ok();
      }
    }

    public void keyTyped (KeyEvent event)
    {    }

  }

}
