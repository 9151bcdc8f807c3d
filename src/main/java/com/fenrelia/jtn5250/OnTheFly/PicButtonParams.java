/*
 * Holds the picture-button settings read from a configuration value list: the picture file name,
 * whether to show text, and where that text sits (the TEXT_POS constants, 1 to 4).
 */
package com.fenrelia.jtn5250.OnTheFly;

import java.awt.Image;
import java.util.Vector;

public class PicButtonParams {
	static final int TEXT_POS_LEFT=1;
	static final int TEXT_POS_TOP=2;
	static final int TEXT_POS_RIGHT=3;
	static final int TEXT_POS_BOTTOM=4;
	public static final String sPicPrefix = "PICTURE FILE = ";
	
	public String sPictureFile;
	public boolean bShowText;
	public int iTextPos=0;

	public Image image;
	
	public PicButtonParams() {
		sPictureFile=null;
	}
	public String Init(Vector vCfgValues)
	{
		// Parsing starts at index 4 and accepts an optional delimiter before the picture entry.
		// For example, values {a, b, c, "|", "PICTURE FILE = x.gif", "true", "2"} give delimiter
		// "|", file "x.gif", text shown and position 2. The delimiter, or an empty string, is
		// returned.
		int iElementIndex=3; // skip the leading entries
		String sDelimiter = new String("");
		
		// should be a key
		sPictureFile = (String)vCfgValues.elementAt(iElementIndex++);
		if (!sPictureFile.startsWith(sPicPrefix))
		{
			// skip the delimiter
			sDelimiter = sPictureFile;
			sPictureFile = (String)vCfgValues.elementAt(iElementIndex++);
		}
		// Strips the prefix. This assumes the entry, taken after any delimiter, starts with
		// sPicPrefix.
		sPictureFile = sPictureFile.substring(sPicPrefix.length());
		
		bShowText = Boolean.valueOf((String)vCfgValues.elementAt(iElementIndex++)).booleanValue();
		// The text position is read only when text is shown; otherwise it keeps its earlier value.
		if (bShowText)
			iTextPos=Integer.valueOf((String)vCfgValues.elementAt(iElementIndex)).intValue();
		return sDelimiter;
	}
	public PicButtonParams(PicButtonParams q)
	{
		// A null source gives empty defaults. Otherwise the fields are copied, and the Image
		// object is shared with the source.
		if (q==null)
		{
			sPictureFile = new String("");
			bShowText = false;
			iTextPos = 0;
			image = null;
		}
		else
		{
			sPictureFile = q.sPictureFile.toString();
			bShowText = q.bShowText;
			iTextPos = q.iTextPos;
			image = q.image;
		}
		
	}
}
