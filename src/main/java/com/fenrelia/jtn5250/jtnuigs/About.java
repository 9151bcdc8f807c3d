/*
 * Builds a fixed-size, non-resizable dialog laid out by absolute pixel positions. It shows an
 * image, the product name in bold, three caption lines from the locale object, a two-pixel etched
 * separator and an OK button. The two SetControl overloads add each piece to the content pane and
 * give it bounds; the String overload turns a caption into a label in the dialog's own font.
 * Clicking OK or closing the window from its title bar hides and disposes the dialog, while
 * releasing Enter on the OK button only hides it.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.JTN5250base;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About dialog showing product name, version and copyright.
 */
public class About extends JDialog implements ActionListener, WindowListener {

	protected JTN5250base jtn5250;	
	protected JTNLocales     jtnlocale;	// JTN messages and Captions

	//=================================================================================================================
	//=== CONSTRUCTOR AND INITIALIZER
	//===############################################################################################################
	/**
	 * Constructor.
	 */
	public About( Frame dw, boolean bModal, String title, JApplet	imgApplet, JTNLocales jtnloc ) {
		super(dw, title, bModal);
		jtn5250 = jtn5250;
		this.jtnlocale = jtnloc;

		Container pnlMain = getContentPane();
		// With a null layout nothing is sized automatically, so every component must get explicit
		// bounds through SetControl or it stays invisible at zero size.
		pnlMain.setLayout( null );
		this.setBackground( Color.lightGray );
		// The String overload of SetControl copies this font onto each caption label, so it has to
		// be set before those calls further down.
		this.setFont(new Font("TimesRoman", Font.PLAIN, 12));

		// The image is handed to the JComponent overload of SetControl and placed at 9,29 in a
		// 120x180 box left of the text column at x=140.
		MediaManager mm = new MediaManager( "images/BNW_ABOUT.gif" , imgApplet );

		SetControl( mm , 	9, 29, 120, 180 );

		JLabel l = new JLabel(jtnlocale.PRODUCT_NAME);
		l.setFont(new Font("TimesRoman", Font.BOLD, 18));	
		SetControl( l , 	140, 33, 150, 25 );
		SetControl( jtnlocale.VERSION, 		140, 57, 110, 15 );
		SetControl( jtnlocale.COPYRIGHT, 140, 77, 300, 15 );
		SetControl( jtnlocale.RIGHTS, 		140, 97, 100, 15 );

		// The separator starts at x=9 and is 430 pixels wide, ending at x=439, and sits at y=220,
		// just above the OK button at y=229.
		Set3dLine(  9, 220, 430 );

		JButton b = new JButton(jtnlocale.BUTTON_OK); 
		SetControl( b, 363, 229, 77, 22 );
		b.addActionListener(this);
		// This listener only hides the dialog; unlike actionPerformed it does not dispose it.
		b.addKeyListener(new pressEnterOncmdOK());

		this.addWindowListener(this);

		// ---------------------------
		// adjust dialog size of top Frame(desktop window)
		Insets insets = dw.getInsets();
		// The height comes from the owner frame's bottom inset, not the dialog's: an inset of 4
		// gives 264, and the final height is 289.
		int  iHeidht = insets.bottom + 260;
	    this.setSize( 450, iHeidht +25 );
	    this.setResizable(false);

	} // end of constructor

	/**
	 * Hides the dialog when Enter is released on the OK button.
	 */
	class pressEnterOncmdOK implements KeyListener	{
		public void keyPressed(KeyEvent e) {
		}
		public void keyReleased(KeyEvent e) {
		    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				About.this.setVisible( false );
		    }
		}
		public void keyTyped(KeyEvent e) {
		}
	}

	// ---------------------------------------------------------------------------------------------------------------
	//=== utility methods
	//==================================================================================================================

	public void SetControl( String sCaption, int iLeft, int iTop, int iWidth, int iHeight ) { 
		JLabel l = new JLabel(sCaption);
		SetControl( l, iLeft, iTop, iWidth, iHeight );
		// The font is applied after placement; the label takes the dialog font set in the
		// constructor, TimesRoman 12 unless changed later.
		l.setFont( this.getFont() );
	}
	
	/**
	 * Adds first and then sets bounds, which the null layout of the content pane requires for the
	 * component to appear.
	 */
	public void SetControl( javax.swing.JComponent c, int iLeft, int iTop, int iWidth, int iHeight ) { 
		this.getContentPane().add( c );
		c.setBounds( iLeft, iTop, iWidth, iHeight );
	}
	
	/**
	 * Draws a 1-pixel gray strip with a 1-pixel white strip directly below it to give a grooved
	 * look; a top of 220 puts gray at y=220 and white at y=221.
	 */
	public void Set3dLine( int iLeft, int iTop, int iWidth ) { 
	JPanel pnlLine;
		pnlLine = new JPanel();
		pnlLine.setLayout( null );
		pnlLine.setBackground( java.awt.Color.gray  );
		SetControl( pnlLine, iLeft, iTop, iWidth, 1  );
		// =======================================
		pnlLine = new JPanel();
		pnlLine.setLayout( null );
		pnlLine.setBackground( java.awt.Color.white  );
		SetControl( pnlLine, iLeft, iTop +1, iWidth, 1 );
		// =======================================
	}

	// ---------------------------------------------------------------------------------------------------------------
	//=== Event handlers
	//==================================================================================================================
	public void actionPerformed(ActionEvent evt) {	// default Button or simulate push button click 
		this.setVisible(false);

		this.dispose();

	}
    public void windowOpened(WindowEvent e)		{	// Opened up from a hidden or minimized state
    }
    /**
     * The title-bar close does the same as the OK button, so both paths release the window.
     */
    public void windowClosing(WindowEvent e)	{	// Closing an active window	

		this.setVisible(false);

		this.dispose();

    }
    public void windowClosed(WindowEvent e)		{	// Closed a window that had previously been closing.
    }
    public void windowIconified(WindowEvent e)	{	// Hidden or minimized
    }
    public void windowDeiconified(WindowEvent e){	// Redrawn from a hidden or minimized state
    }
    public void windowActivated(WindowEvent e)	{	// Activated window which was previously inactive.
    }
    public void windowDeactivated(WindowEvent e){	// Deactivated an active window
    }
  
}	// ============================================================================== end of this class ===
