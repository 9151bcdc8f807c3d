/*
 * A property panel where the user picks a font name, style and size and sets a transparency flag;
 * each change goes to the preview through updatePreviewFont and PreviewControl. InitControls
 * parses sarrFonts into two tables keyed by font name, and BuildStyleAndSizeLists refills the
 * style and size choices from those tables for a given name. setPropertyData loads labels and
 * values from a PropertyData and refreshes the preview. getPropertyData joins the four selections
 * with the token delimiter and stores them back. InitControls must run before the other methods,
 * because it creates every control and table they use.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.utils.Useful;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PFont extends PropertyDialog
	implements ItemListener
{

	private Choice 						listFontName;
	private Choice 						listFontStyle;
	private Choice 						listFontSize;
	private BMultiLineLabel 			lblFont;
	private BMultiLineLabel 			lblStyle;
	private BMultiLineLabel 			lblSize;
	/**
	 * Maps each font name to a Vector of its size strings, filled once in InitControls.
	 */
	private Hashtable						htSize;
	/**
	 * Maps each font name to a Vector of its style strings, filled alongside htSize.
	 */
	private Hashtable						htStyle;
	private Checkbox						cbTransparent;

	/**
	 * Every constructor increments this count and finalize decrements it, so it falls only when
	 * the collector finalizes a panel.
	 */
	private static int 					InstanceCount = 0;

	// Each entry: font name / comma separated sizes / comma separated styles
	public static final String[]	sarrFonts =  {
		"Symbol/2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22/Plain,Bold,Italic,Bold Italic",
		"Dialog/2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22/Plain,Bold,Italic,Bold Italic",
		"Courier/2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22/Plain,Bold,Italic,Bold Italic",
		"Times Roman/2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22/Plain,Bold,Italic,Bold Italic",
		"Helvetica/2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22/Plain,Bold,Italic,Bold Italic"
	};


	/** Constructors */

	/**
	 *
	 ** @param id int
	 ** @param sName String
	 *
	 */
	public PFont(int id, String sName)
	{
		super(id, sName);
		synchronized (PFont.class) { InstanceCount++; }
	}

	public PFont()
	{
		synchronized (PFont.class) { InstanceCount++; }
	}

	/**
	 *
	 ** @param id int
	 ** @param sName String
	 ** @param parent MorphCfgDialog
	 *
	 */
	public PFont(int id, String sName, MorphCfgDialog parent)
	{
		super(id, sName, parent);
		synchronized (PFont.class) { InstanceCount++; }
	}


	/** Controls management methods */

	/**
	 *
	 * Creates the controls and fills the font name, size and style lists
	 *
	 */
	protected void InitControls()
	{
		htSize = new Hashtable();
		htStyle = new Hashtable();
		int iArrSize = sarrFonts.length;
		Vector vecTmp = new Vector();
		listFontName = new Choice();
		listFontStyle = new Choice();
		listFontSize = new Choice();
		lblFont = new BMultiLineLabel();
		lblStyle = new BMultiLineLabel();
		lblSize = new BMultiLineLabel();
		cbTransparent = new Checkbox();
		cbTransparent.setState(false);

		for (int i=0; i<iArrSize; i++)
		{
			// pos1 is the first slash and pos2 the last, so "Courier/2,3/Plain,Bold" gives name
			// "Courier", sizes "2,3" and styles "Plain,Bold"; an entry without a slash makes
			// substring throw.
			int pos1 = sarrFonts[i].indexOf("/");
			String sTmp = sarrFonts[i].substring(0, pos1);
			String sKey = new String(sTmp);

			// Initialize font name list
			listFontName.add(sTmp);

			// Initialize font size hash table
			int pos2 = sarrFonts[i].lastIndexOf("/");
			sTmp = sarrFonts[i].substring(pos1+1, pos2);
			StringTokenizer strTokenizer = new StringTokenizer(sTmp, ",");
			while (strTokenizer.hasMoreTokens())
				vecTmp.addElement(strTokenizer.nextToken());
			htSize.put(sKey,vecTmp);
			// A fresh Vector is needed after each put because the table keeps the reference;
			// reusing it would pile every font's sizes into one shared list.
			vecTmp = new Vector();

			// Initialize font style hash table
			sTmp = sarrFonts[i].substring(pos2+1);
			strTokenizer = new StringTokenizer(sTmp, ",");
			while (strTokenizer.hasMoreTokens())
				vecTmp.addElement(strTokenizer.nextToken());
			htStyle.put(sKey,vecTmp);
			vecTmp = new Vector();
		}

		// The lists are built for the first entry in array order, before sorting; they match the
		// font selected after the sort only while every entry lists the same sizes and styles.
		String sKey = listFontName.getItem(0);
		BuildStyleAndSizeLists(sKey);

		// itemStateChanged uses this name to tell the font name choice apart from the style and
		// size choices.
		listFontName.setName(new String("FontName"));
		SortList(listFontName);
		listFontName.select(0);
		listFontStyle.select(0);
		listFontSize.select(0);

		add(hpHelp);
		add(lblFont);
		add(lblStyle);
		add(lblSize);
		add(listFontName);
		add(listFontStyle);
		add(listFontSize);
		add(cbTransparent);
	}

	/**
	 *
	 * Positions the controls
	 *
	 */
	public void LayoutControls()
	{
		setLayout(null);
		int hSpace = 10;
		int vSpace = 14;
		int list_width = 120;
		int list_height = 20;
		int lable_height = 20;
		int incLinux = 0;
		// On Linux the choices and checkbox are given 5 extra pixels of height.
		if (Useful.isLINUX_OS()) incLinux = 5;

		// Label bounds
		lblFont.setBounds(hSpace, 50+(2*vSpace), list_width, lable_height);
		// With hSpace 10 and list_width 120, the style column starts at x 140 with width 80, and
		// the size column at x 230.
		lblStyle.setBounds((2*hSpace)+(list_width), 50+(2*vSpace), (list_width*2)/3 , lable_height);
		lblSize.setBounds((3*hSpace)+list_width+(list_width*2)/3, 50+(2*vSpace), list_width, lable_height);

		// List bounds
		listFontName.setBounds(hSpace, 50+(2*vSpace)+lable_height, list_width, list_height+incLinux);
		listFontStyle.setBounds((2*hSpace)+list_width, 50+(2*vSpace)+lable_height, (list_width*2)/3, list_height+incLinux);
		listFontSize.setBounds((3*hSpace)+list_width+(list_width*2)/3, 50+(2*vSpace)+lable_height, list_width/2, list_height+incLinux);
		// The checkbox sits just below the choices, at y 118, or 123 on Linux.
		cbTransparent.setBounds(hSpace, 50+(2*vSpace)+lable_height+list_height+incLinux, 100, 20);

		// Help panel bounds
		hpHelp.setBounds(hSpace,vSpace, 375-(2*hSpace), 50);
	}


	/** Static methods */

	/**
	 *
	 ** @return int
	 *
	 */
	public static int getInstanceCount()
	{
		return InstanceCount;
	}


	/** Overwritten methods */

	/**
	 *
	 * Decrements the instance counter
	 *
	 */
	protected void finalize()
	{
		synchronized (PFont.class) { InstanceCount--; }
		super.finalize();
	}


	/** Property dialog methods */

	/**
	 *
	 * Sorts the items of the list in ascending order (bubble sort)
	 *
	 */
	protected void SortList(Choice list)
	{
		// Swaps are made with insert and remove: for [B, A], inserting A at 0 gives [A,B,A],
		// removing 1 gives [A,A], inserting B at 1 gives [A,B,A], and removing 2 gives [A,B].
		// Order follows String.compareTo, which is case sensitive.
		boolean swaps = false;

		if (list==null)
			return;

		int size = list.getItemCount();
		if (size==0 || size<=1)
			return;

		for (int n=size-1; n>0; )
		{
			for (int i=0; i<n; i++)
			{
				if ((list.getItem(i)).compareTo(list.getItem(i+1)) > 0)
				{
					String sTmp = list.getItem(i);
					list.insert(list.getItem(i+1), i);
					list.remove(i+1);
					list.insert(sTmp, i+1);
					list.remove(i+2);
					swaps = true;
				}
			}
			// A pass with no swaps means the list is sorted, so the method stops early.
			if (!swaps)
				return;

			swaps = false;
			n -= 1;
		}
	}

	/**
	 *
	 * Sets property data for the current property
	 *
	 ** @param data PropertyData
	 *
	 */
	public void setPropertyData(PropertyData data)
	{
		if (data == null) return;

		// Copy supplied data to the member variable
		pdData.setData(data);

		// Set the labels
		Vector vecTmp = data.getLabels();
		try
		{
			// Labels are read in the order font, style, size, checkbox; with fewer than four, the
			// exception is swallowed and the labels already set stay set.
			if (!(vecTmp.isEmpty()))
			{
				lblFont.setText((String)vecTmp.elementAt(0));
				lblStyle.setText((String)vecTmp.elementAt(1));
				lblSize.setText((String)vecTmp.elementAt(2));
				cbTransparent.setLabel((String)vecTmp.elementAt(3));
			}
		}
		catch (Exception e)
		{
		}

		// Set the values
		vecTmp = data.getValues();
		try
		{
			if (!(vecTmp.isEmpty()))
			{
				listFontName.select((String)vecTmp.elementAt(0));
				// The style and size lists are rebuilt for the chosen font before selecting, so
				// the stored style and size are looked up in that font's own lists.
				BuildStyleAndSizeLists(listFontName.getSelectedItem());
				listFontStyle.select((String)vecTmp.elementAt(1));
				listFontSize.select((String)vecTmp.elementAt(2));
				String str = (String)vecTmp.elementAt(3);
				// "true" and "false" enable the checkbox with that state; any other value disables
				// it, and getPropertyData then writes "disable".
				if (str.equals("true"))
				{
					cbTransparent.setEnabled(true);
					cbTransparent.setState(true);
				}
				else if (str.equals("false"))
				{
					cbTransparent.setEnabled(true);
					cbTransparent.setState(false);
				}
				else
					cbTransparent.setEnabled(false);

				// Update preview member data
				String sName = listFontName.getSelectedItem();
				String sStyle = listFontStyle.getSelectedItem();
				// A non-numeric size throws here, and the catch below skips the preview update.
				int iSize = Integer.parseInt(listFontSize.getSelectedItem());
				PreviewControl.setTransparent(cbTransparent.getState());
				// Only the first space is removed, so "Times Roman" becomes "TimesRoman" before it
				// reaches the preview.
				if (sName.indexOf(' ') > 0)
					sName = sName.substring(0, sName.indexOf(' '))+sName.substring(sName.indexOf(' ')+1);
				updatePreviewFont(sName, sStyle, iSize);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 *
	 * Returns property data
	 *
	 ** @return proper data
	 *
	 */
	public PropertyData getPropertyData()
	{
		String sCheckBoxVal = new String("");
		if (cbTransparent.isEnabled())
			sCheckBoxVal = String.valueOf(cbTransparent.getState());
		else sCheckBoxVal = "disable";

		// For example "Courier", "Bold", "12" and "true" are joined as Courier, delimiter, Bold,
		// delimiter, 12, delimiter, true.
		String sVal = new String(listFontName.getSelectedItem()+MorphCfgDefines.STR_TOKENDELIM+
										 listFontStyle.getSelectedItem()+MorphCfgDefines.STR_TOKENDELIM+
										 listFontSize.getSelectedItem()+MorphCfgDefines.STR_TOKENDELIM+
										 sCheckBoxVal);
		pdData.UpdateValues(sVal);
		return pdData;
	}

   	/**
	 *
	 * Validates property data
	 *
	 ** @param currNode MyTreeNode
	 ** @return error string
	 *
	 */
	public String IsPropertyDataValid(MyTreeNode currNode)
	{
		// Default is ok!
		return new String();
	}

	/**
	 *
	 * Resets property data members
	 *
	 */
	public void ResetProperty()
	{
		// Labels, data and checkbox state are cleared, but the font selections and the checkbox's
		// enabled state are kept.
		pdData.ClearData();
		lblFont.setText(new String(""));
		lblStyle.setText(new String(""));
		lblSize.setText(new String(""));
		cbTransparent.setLabel(new String(""));
		cbTransparent.setState(false);
		hpHelp.Reset();
	}


	/** Listener methods */

	/**
	 *
	 * Add listeners
	 *
	 */
	public void AddListeners()
	{
		listFontName.addItemListener(this);
		listFontStyle.addItemListener(this);
		listFontSize.addItemListener(this);
		cbTransparent.addItemListener(this);
	}

	/**
	 *
	 ** @param e ItemEvent
	 *
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object oSource = e.getSource();
		// For the checkbox, transparency is pushed first, and the font update below still runs.
		if (oSource instanceof Checkbox)
		{
			PreviewControl.setTransparent(cbTransparent.getState());
		}
		else
		{

			Choice list = (Choice)oSource;
			if (list.getName().equals("FontName"))
			{
				int i = list.getSelectedIndex();
				String name = list.getItem(i);
				String style = listFontStyle.getSelectedItem();
				String size = listFontSize.getSelectedItem();
				BuildStyleAndSizeLists(name);
				// After the rebuild, the previous style and size are reselected when the new
				// font's lists offer them.
				listFontStyle.select(style);
				listFontSize.select(size);
			}
		}

		// Update preview member data
		String sName = listFontName.getSelectedItem();
		// Removes the first space from the name, as in setPropertyData.
		if (sName.indexOf(' ') > 0)
			sName = sName.substring(0, sName.indexOf(' '))+sName.substring(sName.indexOf(' ')+1);
		String sStyle = listFontStyle.getSelectedItem();
		int iSize = Integer.parseInt(listFontSize.getSelectedItem());
		updatePreviewFont(sName, sStyle, iSize);
	}


	/** Internal methods */

	/**
	 *
	 ** @param sFontName String
	 *
	 */
	private void BuildStyleAndSizeLists(String sFontName)
	{
		listFontSize.removeAll();
		listFontStyle.removeAll();
		// sFontName must be a key in htSize and htStyle; an unknown name gives null and vec.size()
		// throws.
		Vector vec = (Vector)(htSize.get(sFontName));
		for (int n=0; n<vec.size(); n++)
			listFontSize.add((String)vec.elementAt(n));
		vec = (Vector)(htStyle.get(sFontName));
		for (int n=0; n<vec.size(); n++)
			listFontStyle.add((String)vec.elementAt(n));
	}

}
