/*
 * Loads an INI-style text file into named sections of key/value pairs and answers lookups on them.
 * The reading constructor pulls the whole file into svStrings, either as UTF-16 or in the platform
 * default charset. parseFile then splits that text into lines, classifies each with parseLine and
 * adds Section objects, each backed by a Properties table, to vSections. getStringValue finds a
 * section by name and keeps the last one found in sectionCache, so repeated reads from one section
 * skip the search. append adds another file's sections after these ones, and nothing is ever
 * written back to the file.
 */
package com.fenrelia.jtn5250.jtnutil;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class INIFile {
	/**
	 * Builds an empty object; only the reading constructor creates vSections, so this form leaves
	 * it null.
	 */
	public INIFile(){
    try {
        jbInit();
    }
    catch(Exception ex) {
        ex.printStackTrace();
    }
	}

  /**
   * Return codes of parseLine(); only SECTION and KEY_VALUE lines are stored, while COMMENT and
   * ERROR lines are skipped.
   */
  protected final int ERROR = -1;
  protected final int SECTION = 0;
  protected final int COMMENT = 1;
  protected final int KEY_VALUE = 2;
  protected final String STR_OPENINGBRACKET = "[";
  protected final String STR_CLOSINGBRACKET = "]";
  protected final char CHR_SPACE = ' ';

  private Applet applet = null;
  /**
   * Whole file text, grown chunk by chunk while reading.
   */
  private String svStrings = new String();
  private Vector vSections = null; // Vector of Section objects
  /**
   * Last section found through getStringValue(), reused while the same name is asked for.
   */
  private Section sectionCache = null;
  private String fileName = null; // Name of the source file.

  public final String STR_EMPTY = "";
  public final String MSG_CFGCONFIGFILE_NOT_FOUND = "The following CFG file was not found: ";
  public final String STR_EQUALSIGN = "=";
  public final String STR_COMMENTSIGN = ";";


  /**
   * A missing file prints a message and yields no sections; any exception, such as the
   * NullPointerException new File(null) throws for a null name, is rethrown as an Exception
   * carrying MSG_CFGCONFIGFILE_NOT_FOUND and the name.
   */
  public INIFile(Applet applet, String fileName, boolean bUnicode) throws Exception {
  // Open the source file.

    boolean bRC = true;
    boolean bEOF = false;
    FileInputStream fis = null;
    int iRead = 0;

    this.applet = applet;
    vSections = new Vector();

    byte[] ba = new byte[1024];
    byte[] baTmp = new byte[2];

    try {
        if(fileName != null) this.fileName = new String(fileName);
        else this.fileName = STR_EMPTY;

        File file = new File(fileName);
        if(file.exists()){
            try {
                fis = new FileInputStream(file);
            }
            catch(FileNotFoundException fnfExc) {
                fnfExc.printStackTrace();
                System.out.println("Source file not found: " + fileName);
            }

            try {

                boolean bFirst = true;
                String str;
                while(!bEOF) {

                    // Reading stops when available() reports nothing more or a read returns 0 or
                    // -1.
                    if(fis.available() > 0){
                        if(bUnicode){
                            // The file's first two bytes are kept and put in front of every later
                            // chunk, so each chunk decoded with the "UTF16" charset sees the same
                            // byte-order mark and keeps the first chunk's byte order; the +2
                            // counts them in the length.
                            if(bFirst){
                                iRead = fis.read(ba);
                                baTmp[0] = ba[0];
                                baTmp[1] = ba[1];
                                bFirst = false;
                            }
                            else{
                                ba[0] = baTmp[0];
                                ba[1] = baTmp[1];
				iRead = fis.read(ba, 2, 1022);
				if(iRead > 0) iRead += 2;
							}
							str = new String(ba, 0, iRead, "UTF16");
						}
						else{
  	    				iRead = fis.read(ba);
    					// Math.max keeps a -1 end-of-stream result from reaching the String
    					// constructor as a negative length.
    					str = new String(ba, 0, Math.max(iRead, 0));
						}

    		    	svStrings = svStrings +  str;
    		    	if(iRead <= 0)
    		    		bEOF = true;
    		    }else{
    		    	bEOF = true;
    		    }
                }
            }
            catch(IOException ioExc) {
                ioExc.printStackTrace();
                System.out.println("Source file cannot be read: " + fileName);
            }

            // Close the source file.
            try{ if(fis != null) fis.close(); } catch(IOException closeExc){}

        }else{

        	System.out.println("Source file cannot be read 2: " + fileName);
        }
    }
    catch(Exception e) {
        throw new Exception(MSG_CFGCONFIGFILE_NOT_FOUND + fileName);
    }

// Start parsing the file.
    parseFile(svStrings);
  }

  //-----------------------------------------------------------------------------------------------
  public int getNumberOfSections(){ return vSections.size(); }

  //-----------------------------------------------------------------------------------------------
  public String getFileName(){ return new String(fileName); }

  //-----------------------------------------------------------------------------------------------
  private String parseFile(String svStrings){

    int iRc;
    String sLine;
    Section newSection = null;

    // StringTokenizer drops empty tokens, so blank lines and CR/LF pairs produce no elements.
    Vector vParams = setVector(svStrings, "\n\r");


    for(iRc = 0; iRc < vParams.size(); iRc++){
      sLine = (String) vParams.elementAt(iRc);
			// Only leading spaces are stripped, so a tab-indented line is classified as it stands.
			sLine = trimLeading(sLine);

			// A line with no bracket pair, comment sign or '=' is ERROR and ignored; "[Main] "
			// with a trailing space fails endsWith and is ignored too.
			switch(parseLine(sLine)){

        case SECTION:
      		newSection = new Section(extractSectionName(sLine));
        	vSections.addElement(newSection);
				break;

        case KEY_VALUE:
            // Key/value lines before the first section header have no section and are dropped;
            // within a section a repeated key overwrites the earlier value.
            if(newSection != null){
             StringTokenizer st = new StringTokenizer(sLine, STR_EQUALSIGN);
             // The key is the first token and the value is everything after the first '=', spaces
             // kept: "a = b=c" gives key "a " and value " b=c", while "key=" has one token and
             // gives an empty value.
             if(st.countTokens() == 1){
                if(sLine.indexOf(STR_EQUALSIGN) == sLine.length()-1)
                		newSection.setValue(st.nextToken(), STR_EMPTY);
                else
                		newSection.setValue(st.nextToken(), sLine.substring(sLine.indexOf(STR_EQUALSIGN)+1));
           	 }
           	 // The one-token branch has already taken its token, so countTokens() is then 0 and
           	 // the line is not stored twice.
           	 if(st.countTokens() > 1){
       			newSection.setValue(st.nextToken(), sLine.substring(sLine.indexOf('=') + 1));
			 	 }
            }
          break;

        default:
          break;
			}
    }

    // Empty when at least one section was read, else the not-found message; the constructor does
    // not use the result.
    if(vSections.size() == 0) return MSG_CFGCONFIGFILE_NOT_FOUND + fileName;

    return STR_EMPTY;
  }

  //-----------------------------------------------------------------------------------------------
  public Vector setVector(String str, String delim){

  	// A leading empty element is added only when str starts with the whole delim string, e.g.
  	// "\n\rA" gives ["", "A"], while a single leading "\n" adds none.
  	Vector vector = new Vector();
    StringTokenizer strTokenizer = new StringTokenizer(str, delim);

	if(str.startsWith(delim))
		vector.addElement(STR_EMPTY);

    while(strTokenizer.hasMoreTokens())
      vector.addElement(strTokenizer.nextToken());

    return vector;
  }

  //-----------------------------------------------------------------------------------------------
	private String trimLeading(String str){

    for(int i = 0; i < str.length(); i++)
      if(str.charAt(i) != CHR_SPACE)
        return str.substring(i);

    return STR_EMPTY;
	}

  //-----------------------------------------------------------------------------------------------
  private int parseLine(String line){

    if(line.startsWith(STR_OPENINGBRACKET) && line.endsWith(STR_CLOSINGBRACKET))
      return SECTION;

    if(line.startsWith(STR_COMMENTSIGN))
      return COMMENT;

    if(line.indexOf(STR_EQUALSIGN) != -1)
      return KEY_VALUE;

    return ERROR;
  }

  //-----------------------------------------------------------------------------------------------
  public String getStringValue(String sectionName,
                               String entryName){

  	Section section = null;

    // The cache is replaced only when the named section exists; a missing section returns null and
    // leaves the cache as it was, and a missing key also gives null.
    if((sectionCache == null) || !sectionCache.getName().equals(sectionName)){
    	section = getSection(sectionName);
    	if(section == null) return null;
    	sectionCache = section;
    }

    return sectionCache.getValue(entryName);
  }

  //-----------------------------------------------------------------------------------------------
  public Vector getSectionNames(){

    Vector vNames = new Vector();
    int size = vSections.size();

    for(int i = 0; i < size; i++)
      vNames.addElement(((Section) vSections.elementAt(i)).getName());

    return vNames;
  }

  //-----------------------------------------------------------------------------------------------
  private Section getSection(String sectionName){

  	if (sectionName == null) return null;

 		// Linear search in file order, so with duplicate section names the first one wins.
 		for(Enumeration e = vSections.elements() ; e.hasMoreElements() ;){
  		Section sec = (Section) e.nextElement();

   	 	if(sec.getName().equals(sectionName)) return sec;
  	}

    return null;
  }

  //-----------------------------------------------------------------------------------------------
  public void append(INIFile newFile){

    // Adds the other file's Section objects themselves after this file's, so getSection() still
    // prefers this file's sections on a duplicate name, and an entry changed through either object
    // shows in both.
    for(int i = 0; i < newFile.vSections.size(); i++)
      vSections.addElement(newFile.vSections.elementAt(i));
  }

  //*********************************** Inner class Section *****************************************
  public class Section{

    private String sectionName;
    private Properties sectionEntries;

    public Section(String sectionName){

        this.sectionName = new String(sectionName);
        sectionEntries = new Properties();
    }//eo constructor

    //-------------------------------------------------------------------------------------------
    public String getName(){ return sectionName; }

    //-------------------------------------------------------------------------------------------
    public String getValue(String entryName){

        if(entryName != null) return sectionEntries.getProperty(entryName);

        return null;
     }

	//-------------------------------------------------------------------------------------------
	public void setValue(String entryName, String sVal){

        // A null name is ignored and a null value is stored as empty, since Properties, being a
        // Hashtable, rejects null values.
        if(entryName != null){
        		if(sVal != null)
        			sectionEntries.put(entryName, sVal);
        		else
        			sectionEntries.put(entryName, STR_EMPTY);
        }
	}

	//-------------------------------------------------------------------------------------------
    public void removeEntry(String sName){

        if((sName != null) && (sectionEntries.get(sName) != null))
          sectionEntries.remove(sName);
    }

    //-------------------------------------------------------------------------------------------
    public int countEntries(){ return sectionEntries.size(); }

    //-------------------------------------------------------------------------------------------
    public Enumeration getEntryNames(){ return sectionEntries.keys(); }

  }// ---> End of class Section --------------------------------------------------

  //-----------------------------------------------------------------------------------------------
  private String extractSectionName(String line){return line.substring(1, line.length() - 1);}

	private void jbInit() throws Exception{

	}
}
