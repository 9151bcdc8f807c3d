/*
 * Builds the list of fonts a display session may draw with, then maps a requested font name to one
 * available on this machine. On Windows, a properties file fetched from the applet code base
 * supplies the fonts: each numeric key becomes a BOSFont held in htBOSFonts, and only entry 11 is
 * loaded into the list. On other systems, every installed font is scanned for BOS-named or plain
 * fixed-width ones. searchFor, getForThisMachine and getFontsList call initFontList whenever
 * bListInited is false, and only the non-Windows scan sets that flag.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.utils.Useful;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class JDisplayFonts {
	  JDisplay jdsp;
	  Vector vFonts = new Vector();
	  boolean bListInited = false;
	  String sJavaVersion="";
	  public static final String DEFAULT_LATIN_FONT     = "Courier New";
	  public static final String DEFAULT_HEBREW_FONT     =  "Courier New";

	  public static final String DEFAULT_LINUX_FONT1      = "dialoginput";
	  public static final String DEFAULT_LINUX_FONT2      = "monospace";


	  public static final String FONT_STYLE_BOLD    = "bold";
	  public static final String FONT_STYLE_ITALIC    = "italic";
	  public static final String BOS_FONT_FCG  = "BOSFONTS.JTN";

	  Hashtable htBOSFonts;

public  JDisplayFonts(JDisplay jdsp, String sJavaVers) {
	this.jdsp=jdsp;
	bListInited=false;
	sJavaVersion=sJavaVers;
}

  public void initWinFont() {
		// load the BOS fonts list from the code base
	 Properties pBosFonts = new Properties();
	 htBOSFonts = new Hashtable();

		InputStream urlInputStream=null;
		URLConnection urlConnection;
		try {
		  // The leading slash makes the path absolute, so the file is read from /bosfonts/ at the
		  // root of the code base's host, not under the code base directory.
		  URL urlTemp = new URL(jdsp.sessionParams.applet.getCodeBase(),
                                "/bosfonts/"+BOS_FONT_FCG);

		  urlConnection = urlTemp.openConnection();
		  urlConnection.setUseCaches(true);
		  urlInputStream=urlConnection.getInputStream();
		  pBosFonts.load(urlInputStream);
		  urlInputStream.close();

		  Enumeration en=pBosFonts.keys();
		  String sKey, sVal;
		  while(en.hasMoreElements()) {
			   sKey = (String) en.nextElement();
			   sVal = (String) pBosFonts.get(sKey);

			   BOSFont bf = new BOSFont("bosfont"+sKey, sVal);
			   // Keys must parse as integers. A non-numeric key throws NumberFormatException,
			   // which the catch below logs, stopping the rest of the load.
			   htBOSFonts.put( new Integer(sKey), bf);
		  }
		  // Only font number 11 is loaded and listed here; other numbers load later through
		  // getBOSFont. If key 11 is absent, bf is null and the resulting exception is logged,
		  // leaving the list empty.
		  BOSFont bf = (BOSFont) htBOSFonts.get( new Integer(11));
		  bf.loadFont(jdsp.sessionParams.applet.getCodeBase(),sJavaVersion);
		  vFonts.addElement(bf.getFont());

		}	catch (Exception e){
		  e.printStackTrace();
		} finally {
		  // Closes the stream here too in case an exception skipped the close above; closing an
		  // already closed stream has no effect.
		  if (urlInputStream != null) {
			  try {
				  urlInputStream.close();
			  } catch (Exception e) {
			  }
		  }
		}
  }

  public void initFontList() {
	if (Useful.isWIN_OS()) {
		initWinFont();
	} else {
		initNonWinFonts();
	}
  }



   /**
   * Builds the font list by scanning the available fonts, keeping BOS fonts
   * and fixed-width fonts that are not bold or italic.
   */
  public void initNonWinFonts() {

	  GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
	  // Metrics need a Graphics from the display, and getGraphics returns null until the display
	  // is displayable, so this scan must run after that.
	  Graphics g = jdsp.getGraphics();

	  Font font[] = gEnv.getAllFonts();
	  for (int i=0; i<font.length; i++) {

		  // getAllFonts returns fonts one point in size, so each font is re-derived at 10 points
		  // before it is measured.
		  Font f = font[i].deriveFont(10f);
		  FontMetrics fm = g.getFontMetrics(f);
		  
		  // BOS-named fonts are kept regardless of width. Other fonts qualify when 'i' and 'W'
		  // have equal widths (fixed pitch), the lower-cased name contains no "bold" or "italic"
		  // past its first character, and 'A' can be displayed.
		  if (f.getFontName().startsWith("BOS")) {
			  // add the non win BOS fonts
		      vFonts.addElement(f);
		  }
			 // This is non-proporational font check
		  else if ((fm.charWidth('i') == fm.charWidth('W'))
		             && f.getName().toLowerCase().indexOf("bold") <= 0
		             && f.getName().toLowerCase().indexOf("italic") <= 0
		             && f.canDisplay('A')
		      ) {

				vFonts.addElement(f);
		  }
	  }

	  g.dispose();

	  // An empty list is only reported here; getForThisMachine then returns the requested name
	  // unchanged.
	  if (vFonts.isEmpty()) {
		   System.out.println("No available font for display session green screen.");
	  }
      bListInited =true;
  }

  public Font searchFor( String sFontName)
  {
	  if ( ! bListInited) {
		   initFontList();
	  }

	  for (int i=0; i<vFonts.size(); i++) {
		  Font f = (Font) vFonts.elementAt(i);

		  // Matching is a prefix test on the lower-cased font name, so callers must pass
		  // lower-case text. The first match in list order wins; for example, "courier" matches
		  // "Courier New".
		  if (f.getName().toLowerCase().startsWith(sFontName)) {
              return (f);
		  }
	  }
	  return (null);
  }

  public String getForThisMachine( String sWSFont)
  {
	if ( ! bListInited) {
		 initFontList();
	}
	if (vFonts.isEmpty()) {
		 return (sWSFont);
	}

    Font f;
    // On Linux, any requested Courier name is replaced by dialoginput, then monospace, before the
    // general fallbacks run.
    if (Useful.isLINUX_OS() && sWSFont.toLowerCase().startsWith("Courier"
                                                                .toLowerCase()) ) {
        f = searchFor(DEFAULT_LINUX_FONT1);
        if (f == null)
          f = searchFor(DEFAULT_LINUX_FONT2);
    }
    else {
       f = searchFor(sWSFont.toLowerCase());
    }

	// The fallback order is the requested name (or Linux default), then any font whose name starts
	// with "courier", then the first font in the list, which is non-empty at this point.
	if (f == null) {
		 f = searchFor("Courier".toLowerCase());
	}
	if (f == null){
		 f = (Font) vFonts.firstElement();
    }

	return (f.getName());
}

  public Vector getFontsList()
  {
   if ( ! bListInited) {
	   initFontList();
   }
   // Returns the list object itself, so changes a caller makes to it affect later lookups.
   return(vFonts);
 }

 public BOSFont getBOSFont(int i) {
	 // Returns null for a number with no entry. An entry whose font is not yet loaded is loaded
	 // from the code base on its first request and reused after that.
	 BOSFont bf = (BOSFont) htBOSFonts.get(new Integer(i));

	 if (bf == null) {
		 return null;
	 }
	 if (bf.getFont() == null) {
		 bf.loadFont(jdsp.sessionParams.applet.getCodeBase(),sJavaVersion);
	 }
	 return bf;
 }

}
