/*
 * A modal font-selection dialog for a JDisplay. The constructor builds a combo box with OK and
 * Cancel and shows the dialog. On opening, it records the display's current font size and name and
 * fills the list from jdsp.getAvailableFonts, preselecting the current font. Each selection is
 * applied to the display at once as a preview. OK saves the previewed font through SaveFontSelect,
 * while Cancel or a window close restores the starting font if a preview was applied.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class fonttest extends Dialog implements ItemListener {
  protected JTNLocales jtnlocale;
  protected JDisplay jdsp;
  JComboBox fonts;
  Button btnOK;
  Button btnCancel;
  int index = 0;
  /**
   * Point size taken from the display's current font on opening; non-BOSFONT selections and
   * restoreFont use this size.
   */
  int iSize = 10;
  Vector vFonts = new Vector();

   Font myFont = new Font("Courier",Font.PLAIN, 10);
   Font thisFont = new Font("Courier",Font.PLAIN, 10);
  String saveFontName = new String("Courier");
  /**
   * The font matched by initFontList, captured in windowOpened so that restoreFont can reapply it.
   */
  Font save_myFont;
  boolean bApplied    =false ; // wird auf true gesetzt, wenn der Font Applied wurde.

  public fonttest(final JDisplay jdsp){
    super(jdsp.jkbd, "Font Selection", true);
    this.jdsp = jdsp;
    addWindowListener(new InnerWindowAdapter(this));

    initComponents();
    setBounds(0,0,300, 85);
    show();

  }
  static class InnerWindowAdapter
    extends WindowAdapter
  {
    final fonttest fontTest;

    InnerWindowAdapter(fonttest fontTest)
    {
      this.fontTest = fontTest;
    }

		public void windowClosing(
			WindowEvent e
		){
      if(fontTest.bApplied)
        fontTest.restoreFont();
      fontTest.dispose();
		}

		public void windowOpened(
			WindowEvent e
		){
      fontTest.iSize = fontTest.jdsp.currfont.getSize();
      fontTest.saveFontName  = fontTest.jdsp.currfont.getFontName();
      fontTest.initFontList();
      fontTest.save_myFont = fontTest.myFont ;

      fontTest.thisFont = fontTest.myFont.deriveFont(Font.PLAIN,fontTest.iSize );

		}
	}

  class cancelButtonClicked implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
      if(bApplied)
        restoreFont();
      setVisible(false);
      dispose();                                                   
		}
	}
  public void restoreFont(){

      // Rebuilds the starting font at the saved size and sends it to the display.
      thisFont = save_myFont.deriveFont(Font.PLAIN,iSize );
      jdsp.ApplyFont(thisFont);

  }
  public void applyFont(){

      jdsp.ApplyFont(thisFont);
      bApplied=true;
  }

  class okButtonClicked implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{

       jdsp.SaveFontSelect(thisFont);
      setVisible(false);
      dispose();

		}
  }

  public void initComponents(){          

    this.setLayout(new BorderLayout());

    JPanel topPanel = new JPanel();
    JPanel fontPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    JPanel applyPanel = new JPanel();

    topPanel.setLayout(new BorderLayout());
    bottomPanel.setLayout( new BorderLayout());

    fontPanel.setLayout(new GridLayout(1,1));

    applyPanel.setLayout(new GridLayout(1,2));
 
    topPanel.add("Center", fontPanel);
    bottomPanel.add("Center", applyPanel);

    this.add("North", topPanel);

    fonts = new JComboBox();
    fonts.setMaximumRowCount(9);
    fontPanel.add(fonts);
    if (jdsp.JdspData.isCurrentScreenSize80())
      this.setTitle("Select font for screen size: 80x25");
    else
      this.setTitle("Select font for screen size: 132x27");

    btnOK = new Button(JTNLocales.BUTTON_OK);
    btnOK.addActionListener(new okButtonClicked());
    applyPanel.add(btnOK);

    btnCancel = new Button(JTNLocales.BUTTON_CANCEL);
    btnCancel.addActionListener(new cancelButtonClicked());
    applyPanel.add(btnCancel);

    this.add("South", bottomPanel);


  }

  public void initFontList(){

    vFonts = jdsp.getAvailableFonts();
	  int iSelectedFontIndex = 0;
		boolean bBOSFONT = false;
		int iBOSIndex = 0;
    int i;
    
    // Every font whose name starts with BOSFONT collapses into one BOSaNOVA entry, and iBOSIndex
    // keeps its position so any BOSFONT match selects that entry.
    for(i=0; i<vFonts.size(); i++){
			String sFontName = ((Font)vFonts.elementAt(i)).getName();
			if (sFontName.startsWith("BOSFONT")) 
			{	
				if (!bBOSFONT)
				{				                       
					fonts.addItem("BOSaNOVA");
					iBOSIndex = fonts.getItemCount() - 1;
					bBOSFONT = true;
					if (saveFontName.startsWith("BOSFONT"))
					{
						iSelectedFontIndex = iBOSIndex;
						myFont = (Font)vFonts.elementAt(i);
					}
				}
			}
			else
				fonts.addItem(sFontName);	
			// An exact match, or a saved name that starts with this font's name, selects the
			// entry. Later matches overwrite earlier ones, so the last match in list order wins.
			// If nothing matches, entry 0 is selected and myFont keeps its Courier default.
			if (sFontName.equals(saveFontName)) {
				iSelectedFontIndex = sFontName.startsWith("BOSFONT") ? iBOSIndex : fonts.getItemCount() - 1;
				myFont = (Font)vFonts.elementAt(i);
			}
			else 
			if (saveFontName.startsWith(sFontName)) {  // z.B. "Courier Bold" beginnt mit "Courier":
				iSelectedFontIndex = sFontName.startsWith("BOSFONT") ? iBOSIndex : fonts.getItemCount() - 1;
				myFont = (Font) vFonts.elementAt(i);
			}
		}
		fonts.setSelectedIndex(iSelectedFontIndex);
		// The listener is added only after preselection, so filling the list triggers no preview.
		fonts.addItemListener(this);
  }

  public void itemStateChanged(ItemEvent e){

    // A selection change also fires DESELECTED for the old item, which is ignored here.
    if (e.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
		String sFontName = (String) fonts.getSelectedItem();

		// BOSaNOVA maps back to the BOSFONT prefix before the lowercased lookup. BOSFONT fonts
		// keep their own size, and others are derived at iSize.
		if (sFontName.equals("BOSaNOVA"))
			sFontName = "BOSFONT";

    myFont = jdsp.jdspAvailableFonts.searchFor(sFontName.toLowerCase());

 		if (sFontName.startsWith("BOSFONT"))
			thisFont = myFont.deriveFont(Font.PLAIN,myFont.getSize());
		else
			thisFont = myFont.deriveFont(Font.PLAIN,iSize);
			
    applyFont();
  }

}
