/*
 * A multi-column list with no horizontal scrollbar whose rows come from MCListRecord objects. It
 * supplies per-cell text and colours to BMultiColumnList. Row text is added to the base list, and
 * each record is kept in vRecords at the same index, so row i in the list and vRecords element i
 * must stay in step. Cell setters change the record and then push its full text back to the base
 * list at that row.
 */
package com.fenrelia.jtn5250.MorphUtils;

import com.fenrelia.GuiCommon.BMultiColumnList;
import com.fenrelia.GuiCommon.BSortableItem;

import java.awt.Color;
import java.awt.Container;
import java.awt.SystemColor;
import java.util.Vector;

public class MyMultiColumnList extends BMultiColumnList implements BSortableItem
{
  private Vector vRecords = null;

  public MyMultiColumnList(Container c)
  {
    super(c);
    remove(sbHoriz);
		vRecords = new Vector();
  }

	public void clear()
	{
		vRecords.removeAllElements();
		super.clear();
	}

  /**
   * The object is a row's String array; a position beyond the column titles gives null.
   */
  public String getText(Object o, int iPos)
  {
    String s = null;

    if (iPos<saTitles.length)
      s = ((String[])o)[iPos];
    return s;
  }

  /**
   * Finds the record by comparing first-field text, so when two rows share a first field both use
   * the first one's colours. A row with no match gets null. A position beyond the titles gets the
   * system text colour, since the else belongs to the inner if.
   */
  public Color getColor(Object o, int iPos)
  {
    Color c = null;
    if (vRecords!=null)
      if (iPos<saTitles.length)
        for (int i=0; i<vRecords.size(); i++)
		    {
          String s = ((MCListRecord)vRecords.elementAt(i)).getFieldText(0);
          if (((String[])o)[0].equals(s))
          {
            c = ((MCListRecord)vRecords.elementAt(i)).getFieldForeColor(iPos);
            break;
          }
        }
      else c = new Color(SystemColor.textText.getRGB());
    return c;
  }

  public Color getBkColor(Object o, int iPos)
  {
    Color c = null;
    if (vRecords!=null)
      if (iPos<saTitles.length)
        for (int i=0; i<vRecords.size(); i++)
		    {
          String s = ((MCListRecord)vRecords.elementAt(i)).getFieldText(0);
          if (((String[])o)[0].equals(s))
          {
            c = ((MCListRecord)vRecords.elementAt(i)).getFieldBackColor(iPos);
            break;
          }
        }
      else c = new Color(SystemColor.window.getRGB());
    return c;
  }

  public int compare(Object o1, Object o2, int iPos)
  {
    return 0;
  }

	public void setRecords(Vector vRecords)
	{
		if (vRecords != null)
		{
			// A shallow clone: the record objects themselves are shared with the caller.
			this.vRecords = (Vector) vRecords.clone();
      super.clear();
      for (int i=0; i<this.vRecords.size(); i++)
			  super.addItem(((MCListRecord)this.vRecords.elementAt(i)).getFullText());
			repaint();
		}
	}

	public void addRecord(MCListRecord mcl)
	{
		super.addItem(mcl.getFullText());
    if (vRecords!=null)
    {
      vRecords.addElement(mcl);
    }
	}

  public void setCellForeColor(int iRow, int iCol, Color c)
  {
		// The row index is used directly on vRecords, so an index out of range throws.
		MCListRecord mcl = (MCListRecord) vRecords.elementAt(iRow);
    mcl.setFieldForeColor(c, iCol);
		super.changeItem(mcl.getFullText(), iRow);
  }

  public void setCellBackColor(int iRow, int iCol, Color c)
  {
    MCListRecord mcl = (MCListRecord) vRecords.elementAt(iRow);
    mcl.setFieldBackColor(c, iCol);
    super.changeItem(mcl.getFullText(), iRow);
  }

  public void setCellText(int iRow, int iCol, String s)
  {
    MCListRecord mcl = (MCListRecord) vRecords.elementAt(iRow);
    mcl.setFieldText(s, iCol);
    super.changeItem(mcl.getFullText(), iRow);
  }

	public void setRecord(MCListRecord mcl, int iPos)
	{
    vRecords.setElementAt(mcl, iPos);
    super.changeItem(mcl.getFullText(), iPos);
  }
}
