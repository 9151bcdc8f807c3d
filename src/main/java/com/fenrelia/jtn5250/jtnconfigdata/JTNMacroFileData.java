/*
 * Reads a list of macros from a properties file relative to the applet's document base into a
 * Vector of MacroInfo entries. The file holds MacroCount plus MacroCaption#n and MacroSequence#n
 * keys numbered from 1, and saveMacro writes the same layout through SaveProp. initialize (or
 * loadList) must run before loadMacros, which copies the captions into an AWT List. nNumMacro is
 * kept equal to the vector's size by loading, deleting and appending through setMacroInfo.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import com.fenrelia.jtn5250.jtnutil.SaveProp;

import java.awt.List;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JApplet;

/////////////////////////////////////////////////////////////////////////////////
// This class reads the file with the list of macros:
////////////////////////////////////////////////////////////////////////////////
public class JTNMacroFileData implements Cloneable {

	public final static int JTN_OK = 0;
	public final static int JTN_FILE_ERROR = 2;
	 public String sFileName;
    private JApplet aParent;
	private int nNumMacro = 0;
	private int iNumJobs = 0;
	private int nCurrentMacro = 0;
	private Vector vData;
	private MacroInfo miDefault;

    public JTNMacroFileData(){
    	vData = new Vector(5,5);
    }

    /**
     * Returns the vector held by this object, so changes made by the caller alter this object's
     * list, while nNumMacro is not updated.
     */
    public Vector getMacros()
    {
    	return vData;
    }
	public JTNMacroFileData(JApplet app, String sFName) {
		aParent = app;
		sFileName = sFName;
		vData = new Vector(5,5);
	}
	public int getNumMacros() {
		return nNumMacro;
	}
	public int initialize() {

		boolean bRes = loadList(sFileName,false);
		if(!bRes) {
            return JTN_FILE_ERROR;
        }
		return JTN_OK;
	}

	/**
	 * An index out of range throws inside the try, so the method returns false and the list and
	 * count stay unchanged.
	 */
	public  boolean deleteMacro(int nIndex) {

		try {
            vData.removeElementAt(nIndex);
            nNumMacro = vData.size();
        	return true;
		}
		catch(Exception e) {
			return false;
		}
	}
	public boolean loadList(String sFName, boolean IsDefault) {

             Properties pMacro = new Properties();
        // The list is cleared before reading, so a failed load leaves it empty with a count of
        // zero.
        if(vData.size() > 0 ) {
            vData.removeAllElements();
        }
        nNumMacro = 0;
		try {
				URL urlTemp = new URL(aParent.getDocumentBase(), sFName);
				InputStream urlInputStream = null;
				try {
					URLConnection urlConnection = urlTemp.openConnection();
					urlConnection.setUseCaches(false);
					urlInputStream = urlConnection.getInputStream();
					BufferedInputStream burlInputStream = new BufferedInputStream(urlInputStream );
					pMacro.load(burlInputStream);
					burlInputStream.close();
					urlInputStream.close();
                    }
				catch(Exception e) {
                      return false;
				}
				finally {
					if(urlInputStream != null) {
						try {
							urlInputStream.close();
						} catch(Exception e) {
						}
					}
				}
			//number of stored macros
			String sTemp = pMacro.getProperty("MacroCount", "0");
			try {
				// A MacroCount that is not a number is treated as zero, which gives an empty list
				// while the method still returns true.
				nNumMacro = Integer.parseInt(sTemp.trim());
			} catch(Exception e) {
					nNumMacro = 0;
            }
			// For example, MacroCount=2 reads MacroCaption#1, MacroSequence#1, MacroCaption#2 and
			// MacroSequence#2. A missing key becomes an empty string instead of skipping the
			// entry, so the vector always gets exactly MacroCount entries.
			for(int iRc = 0; iRc < nNumMacro; iRc++){
				sTemp = "#" + Integer.toString(iRc+1);
				MacroInfo mInfo = new MacroInfo();
				mInfo.sMacroCaption = pMacro.getProperty("MacroCaption" + sTemp,"").trim();
				mInfo.sMacroSequence = pMacro.getProperty("MacroSequence" + sTemp,"").trim();
				vData.addElement(mInfo);
			}
            vData.trimToSize();
            nNumMacro = vData.size();
            return true;
         }// end of overall try
		 catch(Exception e) {
                     return false;
         }
		

	} // end of loadList


   /**
    * iNumJobs is never assigned in this class, so this returns 0.
    */
   public int getNumJobs(){
        return iNumJobs;
    }


 public boolean loadMacros(List lstList) {


        try {
                lstList.removeAll();
           		// The loop is bounded by nNumMacro, so it depends on the count matching the
           		// vector; an index past the end is caught and returns false.
           		for ( int iRc = 1; iRc <= nNumMacro; iRc++) {
					MacroInfo sInfo = (MacroInfo)vData.elementAt(iRc-1);
					String sTemp = sInfo.sMacroCaption;
                    lstList.add(sTemp);
				} //end of for
             return true;
        }
		catch(Exception e) {
			return false;
		}
 }

public MacroInfo getMacroInfo(int nPos) {
    MacroInfo qInfo;
    // Only the lower bound is checked, so callers must pass nPos below the vector's size. The
    // caller receives a new MacroInfo built from the stored entry rather than the stored entry
    // itself.
    if(nPos > -1 && vData.size() > 0) {
          qInfo = new MacroInfo((MacroInfo)vData.elementAt(nPos));

	} else {
        qInfo = null;
	}
	return qInfo;
	}

public void setMacroInfo(MacroInfo qInfo, int nPos) {
	// A negative position appends the entry and raises the count, while a non-negative one
	// replaces that entry in place and leaves the count unchanged.
	if(nPos > -1) {
        vData.setElementAt(qInfo,nPos);
	} else {
        vData.addElement(qInfo);
        nNumMacro++;
    }
}

public boolean check_File_Exist(String Quser, URL urlTemp) {
	try {
		Properties pSess = new Properties();
		try {
				URLConnection urlConnection = urlTemp.openConnection();
				urlConnection.setUseCaches(false);
				InputStream urlInputStream = urlConnection.getInputStream();
				try {
					pSess.load(urlInputStream);
				}
				finally {
					urlInputStream.close();
				}
			}
		catch(Exception e) {
			return false;
		}
		// This checks the first numbered key, MacroCaption#1, as written by saveMacro.
		String sTemp = pSess.getProperty("MacroCaption#1", "").trim();
		// A readable file whose first caption is missing or blank, such as one with MacroCount=0,
		// is reported as not existing.
		if(sTemp.equalsIgnoreCase("") ) {
			return false;
		} else {
			return true;
		}
	} catch(Exception e) {
		return false;
     }

}



///////////////////////////////////////////////////////////////////////
// Stores the macros as properties under the given name:
////////////////////////////////////////////////////////////////////

public static boolean saveMacro(Vector vMacros, String sMacroName) {
      Properties prop = new Properties();
      int i = 0;
		try {
				Enumeration en = vMacros.elements();

				while ( en.hasMoreElements() ) {
					MacroInfo mInfo = (MacroInfo)en.nextElement();
					// i is incremented before the keys are built, so numbering starts at #1 to
					// match loadList; two macros give #1, #2 and MacroCount=2.
					i++;
					prop.put("MacroCaption" + "#" + i, mInfo.sMacroCaption);
					prop.put("MacroSequence" + "#" + i, mInfo.sMacroSequence);
				}
				prop.put("MacroCount", Integer.toString(i));
				SaveProp saveProp = new SaveProp(sMacroName, prop);
				 if(saveProp != null) {
					  saveProp = null;
				} 
                return true;
				}
	 	 catch(Exception eIO) {
		  // Any failure while building or saving is printed to standard output and reported as
		  // false.
		  System.out.println(eIO);
		  return false;
		}
	 }

 }// end of JTNMacroFileData
