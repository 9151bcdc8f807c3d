/*
 * Shows a white panel with absolute positioning. It has a centred title, a status line and a send
 * button, and the button is added only in debug mode. Its job is to start AppletInitThread exactly
 * once. Without debug mode the first paint starts it; in debug mode the send button does. The
 * shared bFirst flag is cleared before either path starts the thread, so the other path then does
 * nothing. While waiting, repaintPanelForMessages is called repeatedly to refresh the status text
 * and keep an animation counter in iCount.
 */
package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.GuiDefines;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.utils.graphicsUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JTNWithoutLogin extends JPanel implements ActionListener {
	
	/**
	 * Owning login component; its width drives all horizontal layout, and its bDebugMode, bRTL and
	 * jtnlocale flags select behaviour.
	 */
	JTNLoginEmFull applet;
	/**
	 * True until AppletInitThread has been started by either the button or the first paint.
	 */
	boolean bFirst = true;
	public JLabel lblTitle;
    public JLabel lblStatus;
	/**
	 * Metrics of the status font, kept so setStatus can centre each new text without recomputing
	 * them.
	 */
	FontMetrics fmStatus;
    /**
     * Counter passed to and returned by graphicsUtils.updateRunnigMessage between calls of
     * repaintPanelForMessages.
     */
    private int iCount = 0;
	
	jtnConfShortPrintersTable confShortPrintersTable;
	public static final int CONTROL_HEIGHT = 24;
	BButton cmdSendParameters;
	
    public JTNWithoutLogin(JTNLoginEmFull applet) {

    	this.applet = applet;
		setBackground(Color.white);
    	initComponents();
    	layoutComponents();
    	addListeners();
		// Null layout keeps the bounds set in layoutComponents; the constructor calls
		// layoutComponents before this line.
		setLayout(null);
		setBounds(0, 0, 800, 400);
    }

    protected void addListeners() {
    	cmdSendParameters.addActionListener(this);
    }

	protected void initComponents() {

    	lblTitle = new JLabel(JTNLocales.PRODUCT_NAME);
		lblTitle.setForeground(GuiDefines.clrTitle);
		lblTitle.setHorizontalAlignment(JLabel.CENTER);
		lblTitle.setFont(new Font("TimesRoman",Font.BOLD,24));
    	add(lblTitle);

   		Color tst = new Color (144, 159, 199);
   		
    	cmdSendParameters = new BButton(JTNLocales.BTN_SEND);
		cmdSendParameters.setBackground(tst);
		if ( applet.bDebugMode )
    		add(cmdSendParameters);

		lblStatus = new JLabel("");
		lblStatus.setForeground(GuiDefines.clrTitle);
		lblStatus.setFont(new Font("Courier New", Font.BOLD, 14));

  		fmStatus = Toolkit.getDefaultToolkit ().getFontMetrics(lblStatus.getFont());
		add(lblStatus);
  	}

    protected void layoutComponents() {

		int iTopOffset = 25;

	   	//here we need to put the heading text
 		FontMetrics fm = Toolkit.getDefaultToolkit ().getFontMetrics(lblTitle.getFont());
    	int iCmdLength = fm.stringWidth( lblTitle.getText() );  	
    	// Centres the title: with an applet width of 800 and a title 300 pixels wide, the left
    	// edge is (800-300)/2 = 250.
    	int iLeftOffset = (applet.getWidth()-iCmdLength)/2;
    	lblTitle.setBounds(iLeftOffset, iTopOffset, iCmdLength, CONTROL_HEIGHT);
    	iTopOffset += ( CONTROL_HEIGHT*2 );

		// Button and status span from x=50 to the applet's right edge. Starting at top 25, the
		// button lands at 73 and the status line at 121.
		iCmdLength = applet.getWidth()-50;
		iLeftOffset = 50;
		//enter the send button
		cmdSendParameters.setBounds(iLeftOffset, iTopOffset, iCmdLength, CONTROL_HEIGHT);
    	iTopOffset += ( CONTROL_HEIGHT*2 );

		//messages to the users
		lblStatus.setBounds(iLeftOffset, iTopOffset, iCmdLength, 20);
    }

	public void setControl(JComponent c, int iLeft, int iTop, int iWidth, int iHeight) {
		
		add(c);
		c.setBounds(iLeft, iTop, iWidth, iHeight);
	}

    public void setStatus(String sNewStatus) {
    	lblStatus.setText(sNewStatus);
		// Only the x position changes, re-centring the text: with a width of 800 and text 200
		// pixels wide, x = 300. The label keeps the width set in layoutComponents.
		lblStatus.setLocation((applet.getWidth()-fmStatus
			.stringWidth(sNewStatus))/2, lblStatus.getY() );
    }
	

  	public void actionPerformed(ActionEvent evt) 
	{
        if (evt.getSource() == cmdSendParameters) 
		{
			// A second click does nothing once the init thread has been started.
			if (!bFirst)
				return;
			bFirst = false;

			AppletInitThread appletInitThread = new AppletInitThread(applet, false);
			appletInitThread.start();
		}
	}

    public void repaintPanelForMessages()
	{
		String sMsg = null;

		if ((iCount == 0) || (iCount == 2) )
		{
			lblTitle.setText( JTNLocales.PRODUCT_NAME );
		}
		else
			lblTitle.setText( JTNLocales.PRODUCT_NAME );
		//if this is RTL version
		if ( applet.bRTL )
		{
			sMsg = JTNLocales.MSG_JPC_INSTALL;
		}
		else
		{
			sMsg = JTNLocales.STR_TITLE_PRINTER + JTNLocales.MSG_JPC_INSTALL;
		}

		//the bellow code just show message to the waiting user that something is happening.
		setStatus(sMsg + JTNLocales.STR_3_DOT);
		//here we check how many "dots to print this message" (not the real dots, I am talking about...(-: )
		iCount = graphicsUtils.updateRunnigMessage(iCount, sMsg, lblStatus, applet.jtnlocale);
	}

  	/**
  	 * Swing may call this many times; bFirst is cleared before starting the thread so the thread
  	 * starts only on the first qualifying paint. After that, each paint fills the whole panel with
  	 * the background colour, and children are painted afterwards.
  	 */
  	public void paintComponent(Graphics g) 
	{
        super.paintComponent(g);

        if (bFirst)
		{
			// without debug mode the send button is not shown, so start right away
			if (!applet.bDebugMode)
			{
				bFirst = false;

				AppletInitThread appletInitThread = new AppletInitThread(applet, false); //This false means not to call from a session 

				appletInitThread.start();
            }
		}
        else
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getBounds().width, getBounds().height);
        }
    }
}
