/*
 * Holds transferred records in memory instead of a file, as a growing list of copied field arrays.
 * setRecord copies each incoming record, appends it, counts it and notifies observers, then blocks
 * while the transfer is suspended; a null record only notifies and waits. Readers fetch rows by
 * index, by index and column, or by a case-insensitive match in one column, and close empties the
 * list.
 */
package com.fenrelia.JDTF.Pc;

import com.fenrelia.JDTF.Neutral.Neutral;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.utils.Useful;

import java.util.Vector;

public class Virtual extends PC
{
    /**
     * Each element is a byte[][] row with one array per field; the list starts empty and grows ten
     * slots at a time.
     */
    protected Vector vValues = new Vector(0,10);

    public Virtual()
    {
        super();
    }

    public Virtual(Profile propTransfer)
    {
        super(propTransfer);
    }

    /**
     * Writes the current record to the virtual buffer. Notifies observers if needed.
     * @param fldNeutral    - a NeutralClass containing an array of record's fields;
     *                                      null if there are no more records.
     * @return
     *      <code>boolean</code>    - Always true.
     */
    public boolean setRecord(Neutral fldNeutral)
    {
        if (fldNeutral != null)
        {
            if (!blTransferCancelled)
            {
                // Deep copy, so later changes to the Neutral arrays do not alter the stored row.
                byte[][] baValues = new byte[fldNeutral.isNumberOfFields][];
                for (int i=0; i<baValues.length; i++) {
                    baValues[i] = new byte[fldNeutral.baValues[i].length];
                }
                for (int i=0; i<baValues.length; i++)
                    for (int j=0; j<fldNeutral.baValues[i].length; j++)
                        baValues[i][j] = fldNeutral.baValues[i][j];
                synchronized (vValues)
                {
                    vValues.addElement(baValues);
                }
                ++iTotalRowsRetrieved;
                // Observers receive the stored copy, not the Neutral object.
                notifyChanges(baValues);
                try
                {
                    // Poll every 10 ms until the suspend flag clears; an interrupt just ends the
                    // wait.
                    while(blSuspend)
                    {
                        Thread.sleep(10);
                    }
                } catch (InterruptedException eIE)
                {
                }
            }
        } else
        {
            // End of records: observers get null, then the same suspend wait applies.
            notifyChanges(null);
            try
            {
                while(blSuspend)
                {
                    Thread.sleep(10);
                }
            } catch (InterruptedException eIE)
            {
            }
        }
        return true;
    }

    public boolean open()
    {
        return true;
    }

    public synchronized boolean close()
    {
        // Closing discards every stored row, so rows must be read before close.
        vValues.removeAllElements();
        return true;
    }

    public synchronized boolean isEmpty()
    {
        return vValues.isEmpty();
    }

    public boolean search(String sWhatSearch, int iColumn)
    {
        boolean bRC = false;
        byte[][] baValues;
        String   sValue;
        String      sSearch = sWhatSearch;
        try
        {
            // Trailing blanks are ignored on both sides, and a search text that is blank after
            // trimming finds nothing.
            sSearch = Useful.RightTrim(sSearch);
            if (sSearch.length() > 0)
            {
                for (int i=0; i<vValues.size(); i++)
                {
                    baValues = (byte[][])vValues.elementAt(i);
                    // Bytes become text with the platform default charset; a column past the row's
                    // field count throws and is logged, and the search reports not found.
                    sValue = new String(baValues[iColumn]);
                    sValue = Useful.RightTrim(sValue);
                    if (sValue.equalsIgnoreCase(sSearch))
                    {
                        bRC = true;
                        break;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException eAIOOOB)
        {
            propTransfer.log.message("Virtual", "search", "IDS_EXCEPTION", "ArrayIndexOutOfBoundsException");
            bRC = false;
        } catch (ArrayStoreException eASE)
        {
            propTransfer.log.message("Virtual", "search", "IDS_EXCEPTION", "ArrayStoreException");
            bRC = false;
        } catch (StringIndexOutOfBoundsException eSIOOOB)
        {
            propTransfer.log.message("Virtual", "search", "IDS_EXCEPTION", "StringIndexOutOfBoundsException");
            bRC = false;
        }
        return bRC;
    }

    public synchronized void add(Object obj)
    {
        vValues.addElement(obj);
    }

    public synchronized Object get(int iIndex)
    {
        Object  o;
        // Out-of-range indexes yield null rather than an exception.
        if (iIndex >= 0 && iIndex < vValues.size())
        {
            o = vValues.elementAt(iIndex);
        } else
        {
            o = null;
        }
        return o;
    }

    /**
     * Returns null when either the row or the column index is out of range, instead of throwing.
     */
    public synchronized String get(int iIndex, int iColumn) {
        String sValue = null;
        try {
            byte[][] baValues = (byte[][])vValues.elementAt(iIndex);
            sValue = new String( baValues[iColumn]);
        } catch (ArrayIndexOutOfBoundsException eOOB) {
            sValue = null;
        }

        return sValue;
    }

    public synchronized int getSize()
    {
        return vValues.size();
    }

    /**
     * Removes the first stored element equal to obj; byte[][] rows match only by identity.
     */
    public synchronized void removeElement(Object obj)
    {
        if (vValues.size() > 0)
        {
            vValues.removeElement(obj);
        }
    }
}
