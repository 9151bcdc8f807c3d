package com.fenrelia.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.JApplet;

/**
 * Collects static functions, useful for any kind of work
 */
 public final class Useful {

	/**
	 * Cached OS id: -1 means not yet checked, 0 unrecognised, 1 Windows, 2 Mac, 3 Linux, 4 OS/400.
	 */
	private static int isRunningOS = -1;
	private static String sJavaVersion;
	public static String sDefaultEncoding = "Cp1252";
	private static double dJavaSpecsVersion = 0;
	private static String sOsName = null;
	public static Calendar calendar = null;
	private static SimpleDateFormat formatter;
	private static Locale location;
	private static char CHR_SPACE = ' ';
	/**
	 * Right trim string
	 * @param sValue String to trim
	 * @return	String without spaces form right
	 */
	public static String RightTrim(String sValue)
	{
		int iSpacesToRemove = 0;
		String sReturn = new String(sValue);

		// Only ' ' is removed, not tabs or other whitespace: "ab  " becomes "ab".
		for (int i = sReturn.length() - 1; i >= 0 && sReturn.charAt(i) == ' '; i--)
		{
			iSpacesToRemove++;
		}
		if (sReturn.length() > 0)
			sReturn = sReturn.substring(0, sReturn.length() - iSpacesToRemove);

		return sReturn;
	}
	/**
	 * Set encoding according to Host CodePage Id
	 * @param IBMCodePage	Codepage to convert
	 * @return				String name of codepage
	 */
	public static String getCharEncoding(String IBMCodePage) {
		String sEncoding = sDefaultEncoding;

		if (IBMCodePage != null) {
			// The digits must follow at least one character because the test is > 0: "Cp424" maps
			// to Cp1255, while a bare "424" keeps the default.
			if (IBMCodePage.indexOf("424") > 0)
				sEncoding = new String("Cp1255");
			else
				if (IBMCodePage.indexOf("273") > 0)
					sEncoding = new String("Cp1250");
		}

		try {
			// Unsupported or illegal names fall back to sDefaultEncoding, so the caller always
			// gets a name this runtime accepts.
			if (!(Charset.isSupported(sEncoding))) {
				System.out.println(sEncoding + " encoding not supported");
				sEncoding = sDefaultEncoding;
			}
		} catch (Exception ce) {
			sEncoding = sDefaultEncoding;
		}

		return sEncoding;
	}
	/**
	 * Check if we running win95 or win98
	 * @return true if running on win95 or win98
	 */
	public static boolean isWin9X() {
		if (isRunningOS == -1)
			checkOs();
		if (sOsName.indexOf("Windows") != -1
			&& (sOsName.indexOf("98") != -1 || sOsName.indexOf("95") != -1))
			return true;
		return false;
	}
	/**
	 * Analyze which os Jtn5250 is running on. 
	 * os.name property used.
	 * @return id of os. 0 if unrecogniced
	 */
	public static int checkOs() {
		int iRes = 0;

		try {
			sOsName = System.getProperty("os.name");

			// Only the first matching name counts, so the order of these tests decides the id.
			if (sOsName.indexOf("Windows") != -1)
				iRes = 1;
			else
				if (sOsName.indexOf("Mac") != -1)
					iRes = 2;
				else
					if (sOsName.indexOf("Linux") != -1)
						iRes = 3;
					else
						if (sOsName.indexOf("OS/400") != -1)
							iRes = 4;
		} catch (Exception e) {
			iRes = 0;
			System.out.println("Unable to get OS value. " + e.getMessage());
		}
		System.out.println("Operating System = " + sOsName);
		// The id is stored even after a failure (as 0), so the property is not read again.
		isRunningOS = iRes;
		return iRes;
	}
	/**
	 * Is  running on Linux?
	 * @return true if OS is linux
	 */
	public static boolean isLINUX_OS() {
		if (isRunningOS == -1)
			checkOs();
		if (isRunningOS == 3)
			return true;
		return false;
	}
	/**
	 * Is running on Windows
	 * @return true if OS is windows
	 */
	public static boolean isWIN_OS() {
		if (isRunningOS == -1)
			checkOs();
		if (isRunningOS == 1)
			return true;
		return false;
	}
	/**
	 * Is running on OS400
	 * @return true on OS400
	 */
	public static boolean is400_OS() {
		if (isRunningOS == -1)
			checkOs();
		if (isRunningOS == 4)
			return true;
		return false;
	}
	/**
	 * Is running on Mac
	 * @return true if Mac
	 */
	public static boolean isMAC_OS() {
		if (isRunningOS == -1)
			checkOs();
		if (isRunningOS == 2)
			return true;
		return false;
	}
	/**
	 * Returns java machine version
	 * @return string contains java version number
	 */
	public static String checkJavaVersion() {
		sJavaVersion = System.getProperty("java.version");
		return sJavaVersion;
	}
	/**
	 * Return java version of current runtime environment
	 * @return string contains java version number
	 */
	public static String getJavaVersion() {
		if (sJavaVersion == null || sJavaVersion.length() == 0)
			checkJavaVersion();
		return sJavaVersion;
	}
	/**
	 * Return version of current java machine specifications
	 * @return double contains machine version
	 */
	public static double checkJavaSpecsVersion() {
		try {
			dJavaSpecsVersion =
				Double.valueOf(System.getProperty("java.specification.version")).doubleValue();
		} catch (Exception e) {
			// Falls back to 1.3 when the property is missing or not a number; "1.8" parses to 1.8.
			dJavaSpecsVersion = 1.3;
		}

		return dJavaSpecsVersion;
	}
	/**
	 * Return version of current java machine specifications
	 * @return double contains machine version
	 */
	public static double getJavaSpecsVersion() {
		// Zero is the "not yet read" marker.
		if (dJavaSpecsVersion == 0)
			checkJavaSpecsVersion();
		return dJavaSpecsVersion;
	}
	/**
	 * Convert parameters string array to properties object
	 * @param args string array contains parameter name and values in form of name=value
	 * @return property object conatins parsed parameters
	 */
	public static Properties getArgs(String[] args) {
		Properties prt = new Properties();

		for (int i = 0; i < args.length; i++) {
			String sArg = args[i];
			int iSep = sArg.indexOf("=");
			// Entries with no "=" or starting with "=" are skipped; only the first "=" splits, so
			// "a=b=c" gives key "a", value "b=c"; a later duplicate key overrides an earlier one.
			if (iSep > 0)
				prt.put(sArg.substring(0, iSep), sArg.substring(iSep + 1));
		}
		return prt;
	}

	/**
	 * Runs the external getMAC.exe tool and reads its result from JID.DAT
	 * @return MAC string read from the result file, null on failure
	 */
	public static String getMAC() {
		String sMACFile = new String("JID.DAT");
		byte[] baMAC = new byte[12];
		Runtime run = null;

		try {
			run = Runtime.getRuntime();
			if (run == null)
				return null;

			// Deletes any result file from an earlier run first, so a missing new file fails the
			// read instead of returning an old value.
			File fMAC = new File(sMACFile);
			fMAC.delete();
			// Runs the external tool and waits for it to exit so the result file is complete
			// before it is read; any failure along the way returns null.
			Process p = run.exec("getMAC.exe 00034763a3f2");
			p.waitFor();
			FileInputStream fIn = new FileInputStream(sMACFile);
			// Reads at most 12 bytes; if the file is shorter, the remaining bytes stay zero and
			// still become part of the returned string.
			fIn.read(baMAC);
			fIn.close();
			String sMAC = new String(baMAC);
			fMAC = new File(sMACFile);
			fMAC.delete();
			return sMAC;
		} catch (Exception e) {
			return null;
		}

	}
	/**
	 * Print string to stdout with current time
	 * @param stitle string to print
	 * @param iLastTime last time operation started
	 * @return long current time
	 */
	public static long printTime(String stitle, long iLastTime) {
		Date dCurTime = new Date();
		long iCurTime = dCurTime.getTime();
		// The formatter is built once, shows time of day in GMT, and uses English with the default
		// country.
		if (calendar == null) {
			calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

			location = new Locale("en", Locale.getDefault().getCountry());
			formatter = new SimpleDateFormat("HH:mm:ss", location);
			formatter.setCalendar(calendar);
		}

		// Pass 0 or less to print without a difference; the difference is in milliseconds, and the
		// returned time is meant as the next call's iLastTime.
		if (iLastTime > 0) {
			long lDifference = iCurTime - iLastTime;
			System.out.println(
				formatter.format(dCurTime)
					+ " "
					+ stitle
					+ ", difference: "
					+ lDifference);
		} else {
			System.out.println(formatter.format(dCurTime) + " " + stitle);
		}
		return iCurTime;
	}
	/**
	 * Remove spaces from begin of string
	 * @param sValue  String to trim
	 * @return string without spaces from left
	 */
	public static String LeftTrim(String sValue)
	{
		int iSpacesToRemove = 0;
		String sReturn = new String(sValue);
		// An all-space string becomes empty; only ' ' counts as a space.
		for (int i = 0; i < sReturn.length() && sReturn.charAt(i) == ' '; i++)
			iSpacesToRemove++;
		if (sReturn.length() > 0)
			sReturn = sReturn.substring(iSpacesToRemove);

		return sReturn;
	}
	/**
	 * Center window
	 * @param wnd  Window to center
	 */
	public static void centerWindow(Window wnd)
	{
		centerWindow(wnd, wnd.getParent());
	}
	/**
	 * Center window
	 * @param wnd   window to center
	 * @param wndCenter  container to center
	 */
	public static void centerWindow(Window wnd, Container wndCenter)
	{
		centerWindow(wnd, wndCenter, wnd.getSize());
	}

	/**
	 * Center window
	 * @param wnd  window to center
	 * @param wndCenter container to center
	 * @param wndSize  size of window
	 */
	public static void centerWindow(Window wnd, Container wndCenter, Dimension wndSize)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		if (wndCenter != null)
		{
			try
			{
				Dimension parentSize = wndCenter.getSize();
				Point ptLeftTopParent = wndCenter.getLocationOnScreen();

				// With the parent at (100,100) sized 800x600 and the window 400x300, the top left
				// is (300,250) before clamping to the screen.
				Point ptLeftTopOwn = new Point(ptLeftTopParent.x + parentSize.width / 2 - wndSize.width / 2,
							ptLeftTopParent.y + parentSize.height / 2 - wndSize.height / 2);

				if (ptLeftTopOwn.x < 0)
					ptLeftTopOwn.x = 0;
				if (ptLeftTopOwn.y < 0)
					ptLeftTopOwn.y = 0;
				// Clamping to 0 runs first, so a window wider or taller than the screen can still
				// end up at a negative position.
				if (ptLeftTopOwn.x + wndSize.width > screenSize.width)
					ptLeftTopOwn.x -= (ptLeftTopOwn.x + wndSize.width - screenSize.width);
				if (ptLeftTopOwn.y + wndSize.height > screenSize.height)
					ptLeftTopOwn.y -= (ptLeftTopOwn.y + wndSize.height - screenSize.height);

				wnd.setLocation(ptLeftTopOwn.x, ptLeftTopOwn.y);
			}
			catch(Exception e)
			{
				wnd.setLocation(screenSize.width / 2 - wndSize.width / 2,
						screenSize.height / 2 - wndSize.height / 2);
			}
		}
		else
			wnd.setLocation(screenSize.width / 2 - wndSize.width / 2,
						screenSize.height / 2 - wndSize.height / 2);
	}
	/**
	 * Draw dashed line on graphics
	 * @param g graphics to draw
	 * @param x1  start point coordinate x1
	 * @param y1 start point coordinate y1
	 * @param x2 end point coordinate x2
	 * @param y2 end point coordinate y2
	 * @param dDashLength length of dash
	 * @param dSpaceLength length of space
	 */
	public static void drawDashedLine(Graphics g, int x1, int y1, int x2, int y2, double dDashLength, double dSpaceLength)
	{
		double dLineLength = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		if (dLineLength == 0)
		{
			g.drawLine(x1, y1, x2, y2);
			return;
		}

		// Per-step offsets: for (0,0)-(30,0) with dash 4 and space 2, the length is 30, a dash
		// plus space advances x by 6, and each dash spans 4 in x.
		double dIncDashSpaceX = (x2 - x1) / (dLineLength / (dDashLength + dSpaceLength));
		double dIncDashSpaceY = (y2 - y1) / (dLineLength / (dDashLength + dSpaceLength));
		double dIncDashX = (x2 - x1) / (dLineLength / dDashLength);
		double dIncDashY = (y2 - y1) / (dLineLength / dDashLength);
		int counter = 0;

		for (double i = 0; i < dLineLength - dDashLength; counter++, i+=dDashLength + dSpaceLength)
		{
			g.drawLine( (int)(x1 + dIncDashSpaceX * counter), (int)(y1 + dIncDashSpaceY * counter),
					(int)(x1 + dIncDashSpaceX * counter + dIncDashX), (int)(y1 + dIncDashSpaceY * counter + dIncDashY));
		}
		// Draws the leftover tail up to the end point when the loop stops less than one dash
		// before it.
		if ( (dDashLength + dSpaceLength) * counter <= dLineLength)
			g.drawLine((int)(x1 + dIncDashSpaceX * counter),
					(int)(y1 + dIncDashSpaceY * counter), x2, y2);
	}
/**
 * Draw dashed rectangle on graphics
 * @param g graphics to draw on
 * @param x1 start point coordinate x1
 * @param y1 start point coordinate y1
 * @param x2 end point coordinat x2
 * @param y2 end point coordinat y2
 * @param dDashLength	length of dash
 * @param dSpaceLength	length of space
 */
	public static void drawDashedRect(Graphics g, int x1, int y1, int x2, int y2, double dDashLength, double dSpaceLength)
	{
				drawDashedLine(g, x1, y1, x2, y1, dDashLength, dSpaceLength);
				drawDashedLine(g, x2, y1, x2, y2, dDashLength, dSpaceLength);
				drawDashedLine(g, x2, y2, x1, y2, dDashLength, dSpaceLength);
				drawDashedLine(g, x1, y2, x1, y1, dDashLength, dSpaceLength);
	}
	/**
	 * Draw focus rect on graphics
	 * @param g graphics to draw on
	 * @param iLeft left coordinate
	 * @param iTop top coordinate
	 * @param iRight right coordinate
	 * @param iBottom bottom coordinate
	 */
	public static void drawFocusRect(Graphics g, int iLeft, int iTop, int iRight, int iBottom)
	{
		int x = iLeft, y = iTop;

		// Draws every second pixel along each edge; a line with equal endpoints draws one pixel.
		while(x <= iRight)
		{
			g.drawLine(x, y, x, y);
			x += 2;
		}
		x = iRight;
		y = iTop;
		while(y <= iBottom)
		{
			g.drawLine(x, y, x, y);
			y += 2;
		}
		x = iRight;
		y = iBottom;
		while(x >= iLeft)
		{
			g.drawLine(x, y, x, y);
			x -= 2;
		}
		x = iLeft;
		y = iBottom;
		while(y >= iTop)
		{
			g.drawLine(x, y, x, y);
			y -= 2;
		}
	}
	/**
	 * Check if file exists
	 * @param urlc url connection to check
	 * @return true if file exists
	 */
  public static boolean fileExists(URLConnection urlc) {
  		String resp = urlc.getHeaderField(0);
  		int ind;

  		if ( resp == null)  {
  			return false;
  		}

  		ind = resp.indexOf(CHR_SPACE);
  		// Header field 0 is the status line, e.g. "HTTP/1.1 200 OK": skip past the spaces after
  		// the protocol and parse the next three characters, giving 200.
  		while (resp.charAt(ind)==CHR_SPACE) {
  			ind++;
  		}
  		int responseCode = Integer.parseInt( resp.substring( ind, ind+3 ) );
  		if (responseCode != HttpURLConnection.HTTP_OK && responseCode != -1) {
  			return false;
  		}
  		else {
  			return true;
  		}
    }

  /**
   * 
   * @param applet parent applet
   * @param fileToSearch points to file to search in form of document base or http
   * @return true if file exists
   */
  
  public static boolean fileExists(JApplet applet, String fileToSearch) {
  	try {
  		URL u= new URL( applet.getCodeBase(), fileToSearch);
  		URLConnection urlc = u.openConnection();
  		// Caches are disabled so the server is asked each time; a missing HTTP file usually makes
  		// getInputStream throw, which the catch turns into false.
  		urlc.setUseCaches(false);
  		urlc.connect();
  		InputStream is = urlc.getInputStream();

  		String resp = urlc.getHeaderField(0);
  		int ind;

  		if ( resp == null) {
  			is.close();
  			urlc = null;
  			return false;
  		}

  		ind = resp.indexOf(CHR_SPACE);
  		is.close();
  		urlc = null;
       	while (resp.charAt(ind)==CHR_SPACE) {
  			ind++;
  		}
  		int responseCode = Integer.parseInt( resp.substring( ind, ind+3 ) );
  		if (responseCode != HttpURLConnection.HTTP_OK && responseCode != -1) {
  			return false;
  		}
  		else {
  			return true;
  		}
  	} catch (Exception e){
  		return false;
  	}
  }

  /**
   * 
   * @param sFilePath image file path
   * @param applet Parent applet
   * @param imageComponent Container of image
   * @return Image from file
   */
  public static Image loadImage(String sFilePath, JApplet applet, Component imageComponent)
  {
  	Image im = null;

  	try
  	{
  		URL imageURL = new URL(applet.getDocumentBase(), sFilePath);
  		if (!Useful.fileExists(applet, imageURL.toString()) )
  			return null;

        im = applet.getImage(imageURL);
        MediaTracker tracker = new MediaTracker(imageComponent);
		tracker.addImage(im, 0);
		try {
			// Blocks until the image has loaded or failed, so its data is available before
			// scaling.
			tracker.waitForID(0) ;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	    Image imgScaled = im.getScaledInstance(imageComponent.getSize().width, imageComponent.getSize().height, Image.SCALE_FAST ) ;
	    tracker.addImage(imgScaled, 1);
		try {
			tracker.waitForID(1) ;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		im = imgScaled;
  	} catch(Exception generalException)
  	{
  		generalException.printStackTrace();
  	}
  	return im;
  }
  /**
   * 
   * @param wndContainer parent container 
   * @param sImageName name of image file
   * @return loaded image
   */
  public static Image loadImage(Container wndContainer, String sImageName)
  {
  		Image img = null;

  		InputStream jpgStream = wndContainer.getClass().getResourceAsStream(sImageName);
  		// The whole resource is read; the name resolves relative to the package
  		// of the container's class.

  		try
  		{
  			if (jpgStream != null)
  			{
  				MediaTracker tracker = new MediaTracker(wndContainer);
  				byte[] imageBytes = jpgStream.readAllBytes();
				jpgStream.close();

				img = Toolkit.getDefaultToolkit().createImage(imageBytes);
				tracker.addImage(img, 0);
				// Waits at most 5 seconds for the image to finish loading.
				tracker.waitForAll(5000);

  			}
  		}
  		catch(Exception e)
  		{
  			e.printStackTrace();
  			img = null;
  		}
  		return img;
  }
  /**
   * 
   * @param comp component to inspect
   * @return parent window for given component
   */
  public static Window getParentWindow(Component comp)
  {
  	Window wnd = null;

  	Container cont = null;

  	while(true)
  	{
    	// Starts from the parent, so comp itself is not returned even if it is a Window; null when
    	// no ancestor is a Window.
    	cont = comp.getParent();
  		if (cont == null)
  			break;
		if (cont instanceof Window)
		{
			wnd = (Window)cont;
			break;
		}
		comp = cont;
  	}
  	return wnd;
  }
}
