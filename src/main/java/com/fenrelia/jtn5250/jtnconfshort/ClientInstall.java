/*
 * Applet that shows fixed browser login instructions beside an image. init builds one background
 * panel with absolute positioning, places a read-only text area and an image component on it
 * through SetControl, and adds the panel to the applet.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.jtn5250.jtnutilshort.MediaManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;

import javax.swing.JApplet;

public class ClientInstall extends JApplet
{

    private static final String MSG_SEC_ERROR = "Unable to get security permissions.";
    private static final String sText = "To log in to Jadvantage, in the browser's\nAddress field, type the IP address or \nDomain Name and the Web server port\nnumber - prefaced with a colon (:) - of\nyour Jadvantage server.\nFor example:\nhttp://203.0.113.80:8080 \n\nNote: Your browser was opened by\n the Install program."+
    	 "To log in in the future,\nyou must open the browser.";

    Panel pnlMain;

    public void init ()
    {
	CertifiyIni ();
    }

    protected void CertifiyIni()
    {
    	setLayout (null);
    	pnlMain = new Panel ();
    	pnlMain.setLayout (null);
    	Color test = new Color (175,181,216);
    	pnlMain.setBackground (test);
        pnlMain.setFont (new Font ("TimesRoman", Font.PLAIN, 13));
    	pnlMain.setBounds (0, 0, 430, 324);

    	TextArea txtAr = new TextArea (sText);
	txtAr.setBackground (test);
	txtAr.setFont (new Font ("TimesRoman", Font.PLAIN, 16));
    	// The text area is added before the image, and in AWT children added earlier paint on top,
    	// so the text appears over the 428x302 image.
    	SetControl (txtAr, 145, 50, 265, 236);
    	txtAr.setText (sText);
    	txtAr.setEditable (false);

        MediaManager mm = new MediaManager ("images/CLIENTINS.jpg", this);
        SetControl (mm, 0, 0, 428, 302);
        add (pnlMain);
    }

    public void start ()
    {
    }

 /**
  * Adds c to pnlMain and sets its bounds, so it relies on CertifiyIni having already created
  * pnlMain.
  */
 public void SetControl(Component c,
 			int iLeft,
 			int iTop,
 			int iWidth,
 			int iHeight)
 {
     pnlMain.add (c);
     c.setBounds(iLeft,iTop,iWidth,iHeight);
 }
}
