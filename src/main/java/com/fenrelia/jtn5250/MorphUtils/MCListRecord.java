/*
 * One row of a multi-column list. It holds a text, a foreground colour and a background colour for
 * each field, in three arrays of the same length. A size of zero or less still gives one field.
 * Out-of-range indexes are ignored: getters return null and setters do nothing.
 */
package com.fenrelia.jtn5250.MorphUtils;

import java.awt.Color;
import java.awt.SystemColor;

public class MCListRecord
{
	private String[] saRecord;
	private Color[] caFgColor;
	private Color[] caBgColor;

	public MCListRecord(int iSize)
	{
		if (iSize > 0)
		{
			saRecord = new String[iSize];
			caFgColor = new Color[iSize];
			caBgColor = new Color[iSize];
			for (int i=0; i < iSize; i++)
			{
				// The colours are copied from the system text and window colours when the record
				// is built, so later changes to the system colours do not reach existing records.
				caFgColor[i] = new Color(SystemColor.textText.getRGB());
				caBgColor[i] = new Color(SystemColor.window.getRGB());
			}
		}
		else
		{
			saRecord=new String[1];
			caFgColor=new Color[1];
			caFgColor[0]=new Color(SystemColor.textText.getRGB());
			caBgColor=new Color[1];
			caBgColor[0]=new Color(SystemColor.window.getRGB());
		}
	}

	public String getFieldText(int iPos)
	{
		String s = null;
		if (iPos<saRecord.length && iPos>=0)
			s = saRecord[iPos];
		return s;
	}

	public String[] getFullText()
	{
		// Returns the internal array itself, so changes made through it change this record.
		return saRecord;
	}

	public Color getFieldBackColor(int iPos)
	{
		Color c = null;
		if (iPos<caBgColor.length && iPos>=0)
			c = caBgColor[iPos];
		return c;
	}

	public Color getFieldForeColor(int iPos)
	{
		Color c = null;
		if (iPos<caFgColor.length && iPos>=0)
			c = caFgColor[iPos];
		return c;
	}

	public void setFieldText(String s, int iPos)
	{
		if ((s != null) && iPos<saRecord.length && iPos>=0)
			saRecord[iPos] = new String(s);
	}

	public void setRecordText(String s[])
	{
		// An array of a different length is ignored as a whole, and no field is changed.
		if ((s!=null) && (s.length==saRecord.length))
			for (int i=0; i<s.length; i++)
				saRecord[i] = new String(s[i]);
	}

	public void setFieldForeColor(Color c, int iPos)
	{
		if ((c != null) && iPos<caFgColor.length && iPos>=0)
			caFgColor[iPos] = c;
	}

	public void setRecordForeColor(Color c)
	{
		if (c!=null)
			for (int i=0; i<caFgColor.length; i++)
				caFgColor[i] = c;
	}

	public void setFieldBackColor(Color c, int iPos)
	{
		if ((c != null) && iPos<caBgColor.length && iPos>=0)
			caBgColor[iPos] = c;
	}

	public void setRecordBackColor(Color c)
	{
		if (c!=null)
			for (int i=0; i<caBgColor.length; i++)
				caBgColor[i] = c;
	}
}
