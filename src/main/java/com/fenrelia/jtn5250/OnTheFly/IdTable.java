/*
 * Hashtable mapping screen IDs to exclude masks, plus a default mask. read loads the properties
 * file jmmexc.dat, resolved against a base URL, with keys DefaultExcludeMask, Size and Screen#0 to
 * Screen#(Size-1), each entry holding "id, mask". save writes the same layout through SaveProp.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.jtn5250.jtnutil.SaveProp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
*
* IdTable: This is the table that contains the list of screens ID's 
* and the corresponding Exclude mask.
*
**/

public class IdTable extends Hashtable {

    IdTable() {
    }

    // Constants to be used with Properties
    static final String PROP_DefaultExcludeMask  = "DefaultExcludeMask";
    static final String PROP_Size                = "Size";
    static final String PROP_Screen              = "Screen#";
    static final String FILE_EXCLUDE             = "jmmexc.dat";

    /**
     * Stays -1 when read fails before the properties are loaded.
     */
    Integer             iDefaultExcludeMask = new Integer(-1);

    //
    // This Method reads the jmmexc.dat file and build the whole hashtable.
    //   (ie: loads the data from the file into the hashtable.)
    //
    public void read(java.net.URL url) {

        Properties         pExcProp = new Properties();

        try {
           URL                url1 = new URL(url, "jmmexc.dat");
           URLConnection      urlConn = url1.openConnection();

           // Caching is turned off so each read fetches the file again.
           urlConn.setUseCaches(false);

           java.io.InputStream   in = urlConn.getInputStream();

           try {
               pExcProp.load(in);
           } finally {
               in.close();
           }
           
        } catch (Exception e) {
           // Any failure to open or load the file leaves the table and default mask unchanged.
           return;
        }

        String sTmp = pExcProp.getProperty(PROP_DefaultExcludeMask);
        // A missing or non-numeric value throws NumberFormatException, which is not caught in this
        // method.
        iDefaultExcludeMask = new Integer(sTmp);

        sTmp = pExcProp.getProperty(PROP_Size);
        int                iSize = Integer.valueOf(sTmp).intValue();

        for (int i=0; i<iSize; i++) {
            sTmp = pExcProp.getProperty(PROP_Screen + Integer.toString(i));
            sTmp = sTmp.trim();

            // Comma and space both delimit, so "1234, 5" maps key 1234 to mask 5. An entry with
            // fewer than two tokens throws NoSuchElementException.
            StringTokenizer    st = new StringTokenizer(sTmp, ", ");
            String             sKey   = st.nextToken();
            String             sValue = st.nextToken();

            put(new Integer(sKey), new Integer(sValue));
        }
    }

    //
    // Method to save the data into the jmmexc.dat
    //
    public void save() {

         Properties     prop = new Properties();
         int            iSize = size();


         try {
             prop.put(PROP_DefaultExcludeMask, iDefaultExcludeMask.toString());
             prop.put(PROP_Size, Integer.toString(iSize));

             int i = 0;
             // Screen# numbers follow Hashtable enumeration order, so they can differ from the
             // order read; each id/mask pair is kept together.
             Enumeration e = keys();

             while (e.hasMoreElements()) {
                 Integer key = (Integer)e.nextElement();
                 String sValue = ((Integer)get(key)).toString();

                 prop.put(PROP_Screen + Integer.toString(i),
                               key.toString() + ", " + sValue);
                 i++;
             }

             SaveProp   saveProp = new SaveProp(FILE_EXCLUDE, prop);

             if (saveProp != null) {
                 saveProp = null;
             }
         } catch (Exception eIO) {
             // Any exception is printed rather than passed on.
             System.out.println(eIO);
         }
    }
}
