package com.fenrelia.utils;

import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * This class containes some helper static functions to ease display work
 */
public class graphicsUtils {
	
	/**
	 * Padding shown on the first step in place of dots.
	 */
	static String s5Spaces = "     ";
	/**
	 * Update progress message
	 * @param iCount number of message
	 * @param sMsg message text
	 * @param label label to set message into
	 * @param jtnlocale specific locale strings
	 * @return updated message number
	 */
	public static int updateRunnigMessage(int iCount, String sMsg, JLabel label, JTNLocales jtnlocale)
	{
		int iState = iCount;
		String sStatus = null;

		// Cycles 0 to 1 to 2 to 3 and back to 0; the caller passes the returned value into the
		// next call, and any value above 2 shows three dots and restarts.
		if (iState == 0)
		{
			sStatus = sMsg + s5Spaces;
			iState++;
		}
		else
		{
			if (iState == 1)
			{
				sStatus = sMsg + JTNLocales.STR_DOT;
				iState++;
			}
			else
			{
				if (iState == 2)
				{
					sStatus = sMsg + JTNLocales.STR_2_DOT;
					iState++;
				}
				else
				{
					sStatus = sMsg + JTNLocales.STR_3_DOT;
					iState = 0;
				}
			}
		}

		label.setText(sStatus);
		return iState;
	}
	/**
	 * 
	 * @param sColorParam value of color in form of #RRGGBB
	 * @return created color object
	 */
	public static Color getRGBColor(String sColorParam)
	{
		Color cRet;

		if (sColorParam.startsWith("#"))
			sColorParam = sColorParam.substring(1);

		// "#FF8000" gives red 255, green 128, blue 0; blue takes the rest of the string, and bad
		// hex or values over 255 throw.
		String sTmp = sColorParam.substring(0, 2);
		int iRed = Integer.parseInt(sTmp, 16);
		sTmp = sColorParam.substring(2, 4);
		int iGreen = Integer.parseInt(sTmp, 16);
		sTmp = sColorParam.substring(4);
		int iBlue = Integer.parseInt(sTmp, 16);

		cRet = new Color(iRed, iGreen, iBlue);
		return cRet;
	}
	/**
	 * 
	 * @param sHTMLColor # RRGGBB
	 * @param iDefault default color to be used if none
	 * @return color object created from html parameter
	 */
	public static Color getHTMLColor(String sHTMLColor, int iDefault)
	{
		Color c = new Color(iDefault);

		// The default, read as 0xRRGGBB, is kept for null or unparseable input.
		if (sHTMLColor == null)
			return c;
		try
		{
			c = getRGBColor(sHTMLColor);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return c;
	}
}
