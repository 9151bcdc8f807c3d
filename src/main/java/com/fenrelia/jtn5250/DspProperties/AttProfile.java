/*
 * Holds a display profile for a terminal screen. For each of 32 field attribute codes (values 32
 * to 63) it keeps a foreground colour, a background colour and blink, underline and
 * column-separator flags. It has three parallel sets of these: colour, monochrome and a third
 * palette chosen by the MEx and FullMM flags. The mode flags decide which set the per-attribute
 * getters and setters use, and the third set wins when bMExDsp is true and bFullMMDsp is false.
 * Tables start from static defaults, can be copied from another profile, and are loaded from or
 * saved to a properties file whose path comes from a base URL, a user and a profile name.
 * Workspace location, size, fonts and copy/paste settings travel in the same file.
 */
package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.jtn5250.jtnutil.SaveProp;
import com.fenrelia.utils.Useful;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

public class AttProfile 
{
    /**
     * Relative folder prefix for user profiles; the user name becomes a subfolder under it, and
     * readAttProfile resolves the whole path against sUrlString.
     */
    public static final String USERS_FILEPATH = new String("Display/Users/");
    /**
     * Relative folder prefix for shared profiles, used when no user is given, when the caller is
     * admin, or when writeAttProfile is asked for common use.
     */
    private static final String ADMIN_FILEPATH = new String("Display/");
    private static final String DSP_FILE_EXT = new String(".DPP");
    /**
     * Set together with wsSize and wsWinState by setWS, which stores the very objects passed in,
     * so a caller that later mutates that Point or Dimension also changes this profile.
     */
    private Point wsLocation;
    private Dimension wsSize;
    /**
     * readAttProfile puts 6 here when the key is absent or empty; otherwise the stored number is
     * used as written.
     */
    private int wsWinState;
    /**
     * Neither copyProperties nor getCurrentProfile copies this flag; it changes only through its
     * setter or a file read.
     */
    private boolean wsFullScreen;
    private String wsFontName;
    private int wsFontSize;
    /**
     * Second font pair kept beside wsFontName and wsFontSize; readAttProfile gives both sizes 10
     * when the file lacks them.
     */
    private String wsFontName132;
    private int wsFontSize132;
    /**
     * readAttProfile sets 5 when the key is absent or empty.
     */
    private byte wsRuller;
    private boolean wsCopyCont;
    private int wsPasteCont;
    /**
     * Starts true, which keeps the third palette off whatever bMExDsp holds; the second
     * constructor, setMorphMasterMode or a file read can clear it.
     */
    private boolean bFullMMDsp = true;
    /**
     * False by default, so a fresh profile with the third palette off serves the monochrome
     * tables.
     */
    private boolean bColorDsp;
    private boolean bMExDsp = false;
    /**
     * Null means no background image: readAttProfile creates one only when Back_Image_File is
     * non-empty, and writeAttProfile emits the four Back_Image keys only when it is not null.
     */
    public BackImageProperties backImageProperties;
    /**
     * Changed only through setChangedFlag; reads, writes and edits in this class leave it alone.
     */
    private boolean bProfileChanged;
    /**
     * Base URL for readAttProfile; the relative read path is resolved against it.
     */
    private URL sUrlString;  
    private String sPropertiesFileToRead = new String("");
    private String sPropertiesFileToSave = new String("");
    private String sProfile = new String("Not Defined");
    /**
     * Per-attribute flag tables, index i standing for attribute value 32 + i. The plain set serves
     * colour mode, Mono the monochrome mode and Morph the third palette. The Morph flag arrays are
     * only ever set to false here and are not stored in the file.
     */
    protected boolean bBlink[] = new boolean[32];
    protected boolean bUnderlined[] = new boolean[32];
    protected boolean bColumnSep[] = new boolean[32];
    protected boolean bMonoBlink[] = new boolean[32];
    protected boolean bMonoUnderlined[] = new boolean[32];
    protected boolean bMonoColumnSep[] = new boolean[32];
    protected boolean bMorphBlink[] = new boolean[32];
    protected boolean bMorphUnderlined[] = new boolean[32];
    protected boolean bMorphColumnSep[] = new boolean[32];
    /**
     * Colour tables hold shared Color references; copying between profiles copies references,
     * which is enough because Color objects are immutable.
     */
    protected Color fgColor[] = new Color[32];
    protected Color bgColor[] = new Color[32];
    protected Color fgMonoColor[] = new Color[32];
    protected Color bgMonoColor[] = new Color[32];
    protected Color fgMorphColor[] = new Color[32];
    protected Color bgMorphColor[] = new Color[32];
    /**
     * Same RGB as the (0, 170, 170) entries used for the blue codes in the default colour tables,
     * e.g. fgDefColor[26], whose name is "3A blue data".
     */
    public Color cBlue = new Color(0, 170, 170);
    /**
     * Default colour-mode blink flags: true only at indexes 10, 11 and 14, the codes 2A, 2B and 2E
     * whose attColorNames entries mention blinking.
     */
    private static final boolean bDefBlink[] = {
        false, false, false, false, false, false, false, false, false, false,
        true, true, false, false, true, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false,
        false, false
    };
    /**
     * Default underline flags; setDefaults uses this table for both the colour and the monochrome
     * underline arrays. Index 4, for example, matches "24 green data, underscore".
     */
    private static final boolean bDefUnderlined[] = {
        false, false, false, false, true, true, true, false, false, false,
        false, false, true, true, true, false, false, false, false, false,
        true, true, true, false, false, false, false, false, true, true,
        true, false
    };
    /**
     * True at indexes 16 to 22, the codes 30 to 36 whose colour names mention column separators.
     */
    private static final boolean bDefColumnSep[] = {
        false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, true, true, true, true,
        true, true, true, false, false, false, false, false, false, false,
        false, false
    };
    /**
     * True at indexes 8 to 14 and 24 to 30, matching the monochrome names that mention blink.
     */
    private static final boolean bMonoDefBlink[] = {
        false, false, false, false, false, false, false, false, true, true,
        true, true, true, true, true, false, false, false, false, false,
        false, false, false, false, true, true, true, true, true, true,
        true, false
    };
    /**
     * True at indexes 16 to 30, matching the monochrome names with column separators.
     */
    private static final boolean bMonoDefColumnSep[] = {
        false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, true, true, true, true,
        true, true, true, true, true, true, true, true, true, true,
        true, false
    };
    /**
     * Entry i pairs with bgDefColor[i]. Reverse-image codes swap the pair: index 0 is green on
     * black and index 1 black on green. No-display codes such as index 7 use black on black.
     */
    private static final Color fgDefColor[] = {
        Color.green, Color.black, Color.white, Color.black, Color.green, Color.black, Color.white, Color.black, Color.red, Color.black,
        Color.red, Color.black, Color.red, Color.black, Color.red, Color.black, Color.cyan, Color.black, Color.yellow, Color.black,
        Color.cyan, Color.black, Color.yellow, Color.black, Color.magenta, Color.black, new Color(0, 170, 170), Color.black, Color.magenta, Color.black,
        new Color(0, 170, 170), Color.black
    };
    private static final Color bgDefColor[] = {
        Color.black, Color.green, Color.black, Color.white, Color.black, Color.green, Color.black, Color.black, Color.black, Color.red,
        Color.black, Color.red, Color.black, Color.red, Color.black, Color.black, Color.black, Color.cyan, Color.black, Color.yellow,
        Color.black, Color.cyan, Color.black, Color.black, Color.black, Color.magenta, Color.black, new Color(0, 170, 170), Color.black, Color.magenta,
        Color.black, Color.black
    };
    /**
     * The monochrome defaults use only green, white, red and black, with red kept for indexes 10
     * and 11.
     */
    private static final Color fgMonoDefColor[] = {
        Color.green, Color.black, Color.white, Color.black, Color.green, Color.black, Color.white, Color.black, Color.green, Color.black,
        Color.red, Color.black, Color.green, Color.black, Color.white, Color.black, Color.green, Color.black, Color.white, Color.black,
        Color.green, Color.black, Color.white, Color.black, Color.green, Color.black, Color.white, Color.black, Color.green, Color.black,
        Color.white, Color.black
    };
    private static final Color bgMonoDefColor[] = {
        Color.black, Color.green, Color.black, Color.white, Color.black, Color.green, Color.black, Color.black, Color.black, Color.green,
        Color.black, Color.red, Color.black, Color.green, Color.black, Color.black, Color.black, Color.green, Color.black, Color.white,
        Color.black, Color.green, Color.black, Color.black, Color.black, Color.green, Color.black, Color.white, Color.black, Color.green,
        Color.black, Color.black
    };
    /**
     * Background of the third palette; most even indexes share light grey, e.g. index 0 gives
     * black on light grey, as attMorphNames states.
     */
    private static final Color bgMorphDefColor[] = {
        Color.lightGray, Color.black, Color.lightGray, Color.red.darker(), Color.white, Color.black, Color.lightGray, Color.lightGray, Color.lightGray, Color.red,
        Color.lightGray, Color.red, Color.lightGray, Color.red, Color.lightGray, Color.lightGray, Color.lightGray, Color.cyan.darker(), Color.lightGray, Color.yellow.darker(),
        Color.lightGray, Color.cyan.darker(), Color.lightGray, Color.lightGray, Color.lightGray, Color.magenta.darker(), Color.lightGray, Color.blue.darker(), Color.lightGray, Color.magenta.darker(),
        Color.lightGray, Color.lightGray
    };
    /**
     * Foreground of the third palette, paired index by index with bgMorphDefColor.
     */
    private static final Color fgMorphDefColor[] = {
        Color.black, Color.orange, Color.red.darker(), Color.orange, Color.black, Color.orange, Color.red.darker(), Color.lightGray, Color.red, Color.orange,
        Color.red, Color.orange, Color.red, Color.orange, Color.red, Color.lightGray, Color.cyan.darker(), Color.orange.brighter(), Color.orange.brighter(), Color.yellow,
        Color.cyan.darker(), Color.orange.brighter(), Color.orange.brighter(), Color.lightGray, Color.magenta.darker(), Color.orange, Color.blue, Color.yellow, Color.magenta.darker(), Color.orange,
        Color.blue, Color.lightGray
    };
    /**
     * Entry i begins with the hex form of 32 + i, so index 10 is "2A ..." for value 42;
     * getDescription picks between this table and the two below.
     */
    public static final String attColorNames[] = {
        "20 green data", "21 green reverse image", "22 white data", "23 white reverse image", "24 green data, underscore", "25 green reverse image, underscore",
        "26 white data, underscore", "27 no display", "28 red data", "29 red reverse image", "2A red data, blinking", "2B red reverse image, blinking",
        "2C red data, underscore", "2D red reverse image, underscore", "2E red data, underscore, blinking", "2F no display", "30 turquoise data, column separators", "31 turquoise reverse image, column separators", "32 yellow data, column separators", "33 yellow reverse image, column separators",
        "34 turquoise data, underscore, column separators", "35 turquoise reverse image, underscore, column separators", "36 yellow data, underscore, column separators", "37 no display", "38 pink data", "39 pink reverse image", "3A blue data", "3B blue reverse image",
        "3C pink data, underscore", "3D pink reverse image, underscore", "3E blue data, underscore", "3F no display"
    };
    private static final String attMonoNames[] = {
        "20 normal display", "21 reverse image", "22 high intensity", "23 reverse image, high intensity", "24 underscore", "25 underscore, reverse image",
        "26 underscore, high intensity", "27 no display", "28 blink", "29 reverse image, blink", "2A red high intensity, blink", "2B red reverse image, high intensity, blink",
        "2C blink, underscore", "2D reverse image, blink, underscore", "2E high intensity, blink, underscore", "2F no display", "30 normal display, column separators", "31 reverse image, column separators", "32 high intensity, column separators", "33 reverse image, high intensity, column separators",
        "34 underscore, column separators", "35 reverse image, underscore, column separators", "36 high intensity, underscore, column separators", "37 no display high, column separators", "38 blink, column separators", "39 reverse image, blink, column separators", "3A high intensity, blink, column separators", "3B reverse image, high intensity, blink, column separators",
        "3C underscore, blink, column separators", "3D reverse image, underscore, blink, column separators", "3E high intensity, underscore, blink, column separators", "3F no display"
    };
    private static final String attMorphNames[] = {
        "20 black on light grey", "21 orange on black", "22 dark red on grey", "23 orange on dark red", "24 black on white", "25 orange on black",
        "26 dark red on grey", "27 no display, on grey", "28 red on grey", "29 orange on red", "2A red on grey", "2B orange on red",
        "2C red on grey", "2D orange on red", "2E red on grey", "2F no display, on grey", "30 turquoise on grey", "31 yellow on turquoise", "32 yellow on grey", "33 yellow on dark gold",
        "34 turquoise on grey", "35 yellow on turquoise", "36 yellow on grey", "37 no display, on grey", "38 purple on grey", "39 orange on purple", "3A blue on grey", "3B yellow on blue",
        "3C purple on grey", "3D orange on purple", "3E blue on grey", "3F no display, on grey"
    };
    /**
     * attValue[i] equals 32 + i, so getValue(0) returns 32 and getValue(31) returns 63.
     */
    private static final byte attValue[] = {
        32, 33, 34, 35, 36, 37, 38, 39, 40, 41,
        42, 43, 44, 45, 46, 47, 48, 49, 50, 51,
        52, 53, 54, 55, 56, 57, 58, 59, 60, 61,
        62, 63
    };
    public static final byte ATTR_UNDER_LINE = 4;
    /**
     * ATTR_NORMAL and ATTR_LAST equal the first and last attValue entries.
     */
    public static final byte ATTR_NORMAL = 32;
    public static final byte ATTR_LAST = 63;
    public static final byte ATTR_SEPARATOR = 31;
    public byte attr;
    public byte attrbuff[][];

    public AttProfile()
    {
        // Fills every attribute table from the defaults. Workspace fields keep their Java defaults
        // (null location, size and font names, zero numbers, false flags) until a read, copy or
        // setter fills them.
        setDefaults();
        backImageProperties = null;
    }

    public AttProfile(boolean bFullMMDsp)
    {
        // this() runs first, so the defaults are in place before the flag is set; passing false
        // lets the third palette take over once bMExDsp becomes true.
        this();
        this.bFullMMDsp = bFullMMDsp;
    }

    public void setChangedFlag(boolean bProfileChanged)
    {
        this.bProfileChanged = bProfileChanged;
    }

    public boolean isChanged()
    {
        return bProfileChanged;
    }

    public void setUrl(URL sUrlString)
    {
        this.sUrlString = sUrlString;
    }

    public URL getUrl()
    {
        return this.sUrlString;
    }

    public void setPropertiesFileToRead(String sUser, String sProfName, boolean bIsAdmin)
    {
        // A null user falls back to the shared folder. For user "u1" and profile "P1" the path is
        // "Display/Users/u1/P1.DPP"; as admin it is "Display/P1.DPP".
        if (sUser == null || bIsAdmin)
            sPropertiesFileToRead = ADMIN_FILEPATH + sProfName + DSP_FILE_EXT;
        else
            sPropertiesFileToRead = USERS_FILEPATH + sUser + "/" + sProfName + DSP_FILE_EXT;
    }

    private void setPropertiesFileToRead(String sPropertiesFileToRead)
    {
        // Stores the path verbatim with no folder building; setFileParams calls it, and
        // writeAttProfile calls it after a save so the next read targets the saved file.
        this.sPropertiesFileToRead = sPropertiesFileToRead;
    }

    public String getPropertiesFileToRead()
    {
        return this.sPropertiesFileToRead;
    }

    public void setPropertiesFileToSave(String sUser, String sProfName, boolean bIsAdmin)
    {
        // Only bIsAdmin is checked here, unlike the read variant, so a non-admin save path always
        // puts sUser into the folder name.
        if (bIsAdmin)
            sPropertiesFileToSave = ADMIN_FILEPATH + sProfName + DSP_FILE_EXT;
        else
            sPropertiesFileToSave = USERS_FILEPATH + sUser + "/" + sProfName + DSP_FILE_EXT;
    }

    private void setPropertiesFileToSave(String sPropertiesFileToSave)
    {
        this.sPropertiesFileToSave = sPropertiesFileToSave;
    }

    public String getPropertiesFileToSave()
    {
        return this.sPropertiesFileToSave;
    }

    public void setFileParams(URL sUrl, String sProfileName, String sFile2Read, String sFile2Save)
    {
        // Sets the four fields directly, without the user/admin path building of the public
        // setters.
        setUrl(sUrl);
        setProfileName(sProfileName);
        setPropertiesFileToRead(sFile2Read);
        setPropertiesFileToSave(sFile2Save);
    }

    public String getDescription(int index, int type)
    {
        // Type 0 picks the colour names and 1 the monochrome names; any other type falls through
        // to the third-palette names. An index outside 0 to 31 throws
        // ArrayIndexOutOfBoundsException.
        switch (type)
        {
            case 0:
                return attColorNames[index];

            case 1:
                return attMonoNames[index];
        }
        return attMorphNames[index];
    }

    public byte getValue(int index)
    {
        // No bounds check: an index outside 0 to 31 throws ArrayIndexOutOfBoundsException.
        return attValue[index];
    }

    public void setProfileName(String sProfile)
    {
        this.sProfile = sProfile;
    }

    public String getProfileName()
    {
        return sProfile;
    }

    //copy all elements from profile to current attProfile
    public void copyProperties(AttProfile profile)
    {
        // Copies the 15 per-attribute tables and the workspace settings but leaves URL, file
        // paths, profile name, background image, wsFullScreen and bFullMMDsp untouched;
        // getCurrentProfile below also takes the file parameters and background image.
        int i;
        for (i = 0; i < 32; i++)
        {
            this.fgColor[i] = profile.fgColor[i];
            this.bgColor[i] = profile.bgColor[i];
            this.fgMonoColor[i] = profile.fgMonoColor[i];
            this.bgMonoColor[i] = profile.bgMonoColor[i];
            this.fgMorphColor[i] = profile.fgMorphColor[i];
            this.bgMorphColor[i] = profile.bgMorphColor[i];
            this.bBlink[i] = profile.bBlink[i];
            this.bUnderlined[i] = profile.bUnderlined[i];
            this.bColumnSep[i] = profile.bColumnSep[i];
            this.bMonoBlink[i] = profile.bMonoBlink[i];
            this.bMonoUnderlined[i] = profile.bMonoUnderlined[i];
            this.bMonoColumnSep[i] = profile.bMonoColumnSep[i];
            this.bMorphBlink[i] = profile.bMorphBlink[i];
            this.bMorphUnderlined[i] = profile.bMorphUnderlined[i];
            this.bMorphColumnSep[i] = profile.bMorphColumnSep[i];
        }
        // isMExMode returns bMExDsp & !bFullMMDsp, and bFullMMDsp itself is not copied, so the
        // effective value lands here: a source with both flags true gives this profile bMExDsp
        // false.
        setMExMode(profile.isMExMode());
        setColorMode(profile.isColorMode());
        // setWS keeps the source's Point and Dimension objects, so both profiles share them
        // afterwards.
        setWS(profile.getWSlocation(), profile.getWSsize(), profile.getWSWinState());
        setWSfont(profile.getWSfontName(), profile.getWSfontSize());
        setWSfont132(profile.getWSfontName132(), profile.getWSfontSize132());
        setWSRuller(profile.getWSRuller());
        setWSCopyCont(profile.getWSCopyCont());
        setWSPasteCont(profile.getWSPasteCont());
    }

    //copy all properties from profile to current attProfile
    public void getCurrentProfile(AttProfile profile)
    {
        // Same table copy as copyProperties; the steps after the loop add URL, profile name, both
        // file paths and the background image.
        int i;
        for (i = 0; i < 32; i++)
        {
            this.fgColor[i] = profile.fgColor[i];
            this.bgColor[i] = profile.bgColor[i];
            this.fgMonoColor[i] = profile.fgMonoColor[i];
            this.bgMonoColor[i] = profile.bgMonoColor[i];
            this.fgMorphColor[i] = profile.fgMorphColor[i];
            this.bgMorphColor[i] = profile.bgMorphColor[i];
            this.bBlink[i] = profile.bBlink[i];
            this.bUnderlined[i] = profile.bUnderlined[i];
            this.bColumnSep[i] = profile.bColumnSep[i];
            this.bMonoBlink[i] = profile.bMonoBlink[i];
            this.bMonoUnderlined[i] = profile.bMonoUnderlined[i];
            this.bMonoColumnSep[i] = profile.bMonoColumnSep[i];
            this.bMorphBlink[i] = profile.bMorphBlink[i];
            this.bMorphUnderlined[i] = profile.bMorphUnderlined[i];
            this.bMorphColumnSep[i] = profile.bMorphColumnSep[i];
        }
        setFileParams(profile.getUrl(), profile.getProfileName(), profile.getPropertiesFileToRead(), profile.getPropertiesFileToSave());
        setMExMode(profile.isMExMode());
        setColorMode(profile.isColorMode());
        // A new BackImageProperties is built from the source's, so the two profiles do not share
        // that object; a null source clears this profile's image.
        if (profile.backImageProperties == null)
            this.backImageProperties = null;
        else
            this.backImageProperties = new BackImageProperties(profile.backImageProperties);
        setWS(profile.getWSlocation(), profile.getWSsize(), profile.getWSWinState());
        setWSfont(profile.getWSfontName(), profile.getWSfontSize());
        setWSfont132(profile.getWSfontName132(), profile.getWSfontSize132());
        setWSRuller(profile.getWSRuller());
        setWSCopyCont(profile.getWSCopyCont());
        setWSPasteCont(profile.getWSPasteCont());
    }
    
    //read all properties from user profile file
    public boolean readAttProfile()
    {
        // Returns false when the file can't be opened or the attribute section fails to parse. The
        // workspace section is still read, with its defaults when the file can't be opened, and
        // attribute entries parsed before the failing one stay changed.
        boolean bFileOK = true;
        // Stays empty if the file cannot be opened, so the workspace section below then falls back
        // to every default.
        Properties props = new Properties();
        try
        {
 
            // The relative path is resolved against sUrlString following java.net.URL rules; with
            // a null base the path must carry its own protocol, or a MalformedURLException is
            // thrown and caught below.
            URL url = new URL(sUrlString, sPropertiesFileToRead);
            URLConnection urlConnection = url.openConnection();
            // Caching is turned off so a file just written by writeAttProfile is fetched fresh.
            urlConnection.setUseCaches(false);
            InputStream inputStream = urlConnection.getInputStream();

            //load the properties from the stream
            try
            {
                // The finally block closes the stream even when load throws; that exception then
                // reaches the outer catch.
                props.load(inputStream);
            } finally
            {
                inputStream.close();
            }
        } 
        catch (Exception e)
        {
            // Any failure here skips the attribute section: a bad URL, a missing file or an I/O
            // error while loading.
            System.out.println("Can't read " + sPropertiesFileToRead);
            bFileOK = false;
        }
        if (bFileOK)
        {
            try
            {
                // regionMatches is case-sensitive and only tests the first four characters, so
                // "true" and "trueX" give true while "True" gives false. A missing key yields null
                // and a NullPointerException, which goes to the catch below with earlier
                // assignments kept.
                bColorDsp = props.getProperty("Color_mode").regionMatches(0, "true", 0, 4);
                bMExDsp = props.getProperty("MEx_mode").regionMatches(0, "true", 0, 4);
                bFullMMDsp = props.getProperty("FullMM_mode").regionMatches(0, "true", 0, 4);
                String sBackImage = props.getProperty("Back_Image_File", "");
                // Defaults are type 1, column 0 and row 0. A non-numeric value throws
                // NumberFormatException, which is caught below after backImageProperties has
                // already been replaced.
                if (sBackImage.length() > 0)
                {
                    backImageProperties = new BackImageProperties();

                    backImageProperties.sBackImage = sBackImage;
                    String sTmp = props.getProperty("Back_Image_Type", "1");
                    backImageProperties.iType = Integer.valueOf(sTmp).intValue();
                    sTmp = props.getProperty("Back_Image_Col", "0");
                    backImageProperties.iBackImageCol = Integer.valueOf(sTmp).intValue();
                    sTmp = props.getProperty("Back_Image_Row", "0");
                    backImageProperties.iBackImageRow = Integer.valueOf(sTmp).intValue();
                }
                for (int i = 0; i < 32; i++)
                {
                    // Keys run ColorFieldAtt#0 to #31. The tokenizer splits on commas and spaces,
                    // so "-16711936, -16777216, false, false, false" gives five tokens. A missing
                    // key or a short entry throws, leaving earlier indexes already updated.
                    String sColorField = props.getProperty("ColorFieldAtt#" + Integer.toString(i)).trim();
                    StringTokenizer st = new StringTokenizer(sColorField, ", ");
                    String sColor = st.nextToken();
                    // Color.decode reads the signed decimal that writeAttProfile stores: green's
                    // getRGB is -16711936 (0xFF00FF00), which decodes back to pure green because
                    // the top alpha byte is ignored.
                    fgColor[i] = Color.decode(sColor);
                    sColor = st.nextToken();
                    bgColor[i] = Color.decode(sColor);
                    String sItem = st.nextToken();
                    bBlink[i] = sItem.regionMatches(0, "true", 0, 4);
                    sItem = st.nextToken();
                    bUnderlined[i] = sItem.regionMatches(0, "true", 0, 4);
                    sItem = st.nextToken();
                    bColumnSep[i] = sItem.regionMatches(0, "true", 0, 4);
                    sColorField = props.getProperty("MonoFieldAtt#" + Integer.toString(i)).trim();
                    st = new StringTokenizer(sColorField, ", ");
                    sColor = st.nextToken();
                    fgMonoColor[i] = Color.decode(sColor);
                    sColor = st.nextToken();
                    bgMonoColor[i] = Color.decode(sColor);
                    sItem = st.nextToken();
                    bMonoBlink[i] = sItem.regionMatches(0, "true", 0, 4);
                    sItem = st.nextToken();
                    bMonoUnderlined[i] = sItem.regionMatches(0, "true", 0, 4);
                    sItem = st.nextToken();
                    bMonoColumnSep[i] = sItem.regionMatches(0, "true", 0, 4);
                    // Entries for the third palette hold only the two colours; its flag tables are
                    // not read from the file.
                    sColorField = props.getProperty("MExFieldAtt#" + Integer.toString(i)).trim();
                    st = new StringTokenizer(sColorField, ", ");
                    sColor = st.nextToken();
                    fgMorphColor[i] = Color.decode(sColor);
                    sColor = st.nextToken();
                    bgMorphColor[i] = Color.decode(sColor);
                }
            } catch (Exception e)
            {
                // The message is printed only when the first word of the java.vendor property
                // differs from the literal here, ignoring case; either way the method returns
                // false.
                String sVendor = new String(System.getProperty("java.vendor"));
                StringTokenizer st = new StringTokenizer(sVendor);
                String sType = st.nextToken();
                if (!sType.equalsIgnoreCase("Sun"))
                    System.out.println("An error occurred while parsing the file: " + sPropertiesFileToRead);
                bFileOK = false;
            }
        }
            // Runs whether or not the file or attribute section succeeded, so an unreadable file
            // still leaves location (0,0), size 0x0, state 6, full screen off and font sizes 10.
            try
            {
                String sCurrParam = new String("wsLocation_x");
                int wsPosX = Integer.valueOf(props.getProperty(sCurrParam, "0")).intValue();
                sCurrParam = "wsLocation_y";
                int wsPosY = Integer.valueOf(props.getProperty(sCurrParam, "0")).intValue();
                wsLocation = new Point(wsPosX, wsPosY);
                sCurrParam = "wsSize_width";
                int wsSizeX = Integer.valueOf(props.getProperty(sCurrParam, "0")).intValue();
                sCurrParam = "wsSize_height";
                int wsSizeY = Integer.valueOf(props.getProperty(sCurrParam, "0")).intValue();
                wsSize = new Dimension(wsSizeX, wsSizeY);
                sCurrParam = "wsWinState";
                String sWSstate = props.getProperty(sCurrParam, "");
                if (sWSstate.length() == 0)
                    wsWinState = 6;
                else
                    wsWinState = Integer.valueOf(sWSstate).intValue();         
                // Only the exact text "false" gives false; any other value, including "FALSE",
                // turns full screen on.
                String bTmp = new String(props.getProperty("wsFullScreen","false"));  
                if (bTmp.compareTo("false")==0)
                    wsFullScreen = false;
                else
                    wsFullScreen = true;
                wsFontSize = Integer.valueOf(props.getProperty("wsFontSize", "10")).intValue();
                wsFontSize132 = Integer.valueOf(props.getProperty("wsFontSize132", "10")).intValue();
                // Byte.valueOf throws for values outside -128 to 127; the catch below takes that
                // and leaves the later workspace fields as they were.
                if (props.getProperty("wsRuller") != null && !props.getProperty("wsRuller").equals(""))
                    wsRuller = Byte.valueOf(props.getProperty("wsRuller", "0")).byteValue();
                else
                    wsRuller = 5;
                // Boolean.valueOf gives true only for "true" in any letter case; "yes" gives
                // false, while an absent or empty key gives true.
                if (props.getProperty("wsCopyCont") != null && !props.getProperty("wsCopyCont").equals(""))
                    wsCopyCont = Boolean.valueOf(props.getProperty("wsCopyCont")).booleanValue();
                else
                    wsCopyCont = true;
                if (props.getProperty("wsPasteCont") != null && !props.getProperty("wsPasteCont").equals(""))
                    wsPasteCont = Integer.valueOf(props.getProperty("wsPasteCont")).intValue();
                else
                    wsPasteCont = 0;
                // When Useful.isWIN_OS() returns true, both font names are fixed and any names in
                // the file are ignored; otherwise the file's names are used with the literal
                // default.
                if (Useful.isWIN_OS())
                {
                    wsFontName = "BOSFONT";
                    wsFontName132 = "BOSFONT";
                } else
                {
                    wsFontName = props.getProperty("wsFontName", "Courier");
                    wsFontName132 = props.getProperty("wsFontName132", "Courier");
                }
            } catch (Exception E)
            {
                // A failure here leaves the remaining workspace fields unchanged and does not
                // affect the return value.
                System.out.println("An error occurred while reading Work Space from file: " + sPropertiesFileToRead);
            }
        return bFileOK;
    }

    //write into user/admin properties file
    public boolean writeAttProfile(boolean bCommonUse)
    {
        // Keys and value formats mirror readAttProfile, so a saved profile reads back into the
        // same tables and flags.
        Properties props = new Properties();
        String sCurrParam = new String("");

        try
        {
            sCurrParam = "Color_mode";
            props.put(sCurrParam, String.valueOf(bColorDsp));
            sCurrParam = "MEx_mode";
            props.put(sCurrParam, String.valueOf(bMExDsp));
            sCurrParam = "FullMM_mode";
            props.put(sCurrParam, String.valueOf(bFullMMDsp));
            if (backImageProperties != null)
            {
                sCurrParam = "Back_Image_File";
                props.put(sCurrParam, String.valueOf(backImageProperties.sBackImage));
                sCurrParam = "Back_Image_Type";
                props.put(sCurrParam, String.valueOf(backImageProperties.iType));
                sCurrParam = "Back_Image_Col";
                props.put(sCurrParam, String.valueOf(backImageProperties.iBackImageCol));
                sCurrParam = "Back_Image_Row";
                props.put(sCurrParam, String.valueOf(backImageProperties.iBackImageRow));
            }
            for (int i = 0; i < 32; i++)
            {
                // getRGB includes the alpha byte, so opaque colours are written as negative
                // decimals; black, for example, becomes -16777216.
                String sColorField = Integer.toString(fgColor[i].getRGB()) + ", " + Integer.toString(bgColor[i].getRGB()) + ", " + String.valueOf(bBlink[i]) + ", " + String.valueOf(bUnderlined[i]) + ", " + String.valueOf(bColumnSep[i]);
                props.put("ColorFieldAtt#" + Integer.toString(i), sColorField);
                sColorField = Integer.toString(fgMonoColor[i].getRGB()) + ", " + Integer.toString(bgMonoColor[i].getRGB()) + ", " + String.valueOf(bMonoBlink[i]) + ", " + String.valueOf(bMonoUnderlined[i]) + ", " + String.valueOf(bMonoColumnSep[i]);
                props.put("MonoFieldAtt#" + Integer.toString(i), sColorField);
                // Only the two colours are written for the third palette, matching what
                // readAttProfile expects.
                sColorField = Integer.toString(fgMorphColor[i].getRGB()) + ", " + Integer.toString(bgMorphColor[i].getRGB());
                props.put("MExFieldAtt#" + Integer.toString(i), sColorField);
            }

            // Properties rejects null values, so a null font name, location or size throws here.
            // This inner catch then drops the rest of the workspace keys, but the file is still
            // saved.
            try
            {
                sCurrParam = "wsLocation_x";
                props.put(sCurrParam, String.valueOf(wsLocation.x));
                sCurrParam = "wsLocation_y";
                props.put(sCurrParam, String.valueOf(wsLocation.y));
                sCurrParam = "wsSize_width";
                props.put(sCurrParam, String.valueOf(wsSize.width));
                sCurrParam = "wsSize_height";
                props.put(sCurrParam, String.valueOf(wsSize.height));
                sCurrParam = "wsFullScreen";
                props.put(sCurrParam, String.valueOf(wsFullScreen));
                sCurrParam = "wsFontSize";
                props.put(sCurrParam, String.valueOf(wsFontSize));
                sCurrParam = "wsFontName";
                props.put(sCurrParam, wsFontName);
                sCurrParam = "wsFontSize132";
                props.put(sCurrParam, String.valueOf(wsFontSize132));
                sCurrParam = "wsFontName132";
                props.put(sCurrParam, wsFontName132);
                sCurrParam = "wsWinState";
                props.put(sCurrParam, String.valueOf(wsWinState));
                sCurrParam = "wsRuller";
                props.put(sCurrParam, String.valueOf(wsRuller));
                sCurrParam = "wsCopyCont";
                props.put(sCurrParam, String.valueOf(wsCopyCont));
                sCurrParam = "wsPasteCont";
                props.put(sCurrParam, String.valueOf(wsPasteCont));
            } catch (Exception e) { }
            // Common use overrides the save path with the shared folder and the current profile
            // name, e.g. "Display/P1.DPP".
            if (bCommonUse)
                sPropertiesFileToSave = ADMIN_FILEPATH + sProfile + DSP_FILE_EXT;

            // The write is handed to a SaveProp built from the path and the properties; an
            // exception from it returns false and leaves the read path unchanged.
            new SaveProp(sPropertiesFileToSave, props);
            
            // Points later reads at the file just written, so a following readAttProfile reloads
            // these values.
            setPropertiesFileToRead(sPropertiesFileToSave);
            return true;
        } catch (Exception e)
        {
            // Any failure while building or saving ends here with false.
            System.out.println(e);
            return false;
        }
    }

    public void setMorphMasterMode(boolean bFullMMDsp)
    {
        // Passing false lets bMExDsp select the third palette; passing true turns it off without
        // clearing bMExDsp.
        this.bFullMMDsp = bFullMMDsp;
    }

    public void setMExMode(boolean bMExDsp)
    {
        this.bMExDsp = bMExDsp;
    }

    public void setBackImg(BackImageProperties backImg)
    {
        this.backImageProperties = backImg;
    }

    public void setColorMode(boolean bColorDsp)
    {
        this.bColorDsp = bColorDsp;
    }

    public boolean isMorphMasterMode()
    {
        return bFullMMDsp;
    }

    public boolean isMExMode()
    {
        // Reports the effective mode, not the stored flag: bMExDsp true with bFullMMDsp true
        // returns false.
        return bMExDsp & !bFullMMDsp;
    }

    public boolean isColorMode()
    {
        return bColorDsp;
    }

    public Color getBackColor(int index)
    {
        // Out-of-range indexes are silently mapped to 0, so getBackColor(40) returns entry 0's
        // colour.
        if (index > 31 || index < 0)
            index = 0;
        // The third palette is checked first, then colour, then mono: with bMExDsp true,
        // bFullMMDsp false and bColorDsp true, bgMorphColor is returned.
        if (bMExDsp && !bFullMMDsp)
            return bgMorphColor[index];
        else if (bColorDsp)
            return bgColor[index];
        else
            return bgMonoColor[index];
    }

    public Color getForeColor(int index)
    {
        if (index > 31 || index < 0)
            index = 0;
        if (bMExDsp && !bFullMMDsp)
            return fgMorphColor[index];
        else if (bColorDsp)
            return fgColor[index];
        else
            return fgMonoColor[index];
    }

    public boolean isBlink(int index)
    {
        if (index > 31 || index < 0)
            index = 0;
        // In third-palette mode blink is always reported off; bMorphBlink is not consulted.
        if (bMExDsp && !bFullMMDsp)
            return false;
        if (bColorDsp)
            return bBlink[index];
        else
            return bMonoBlink[index];
    }

    public boolean isUnderline(int index)
    {
        if (index > 31 || index < 0)
            index = 0;
        if (bMExDsp && !bFullMMDsp)
            return false;
        if (bColorDsp)
            return bUnderlined[index];
        else
            return bMonoUnderlined[index];
    }

    public boolean isColumnSep(int index)
    {
        if (index > 31 || index < 0)
            index = 0;
        if (bMExDsp && !bFullMMDsp)
            return false;
        if (bColorDsp)
            return bColumnSep[index];
        else
            return bMonoColumnSep[index];
    }

    public void setBackColor(int index, Color color)
    {
        // The same clamp applies when writing, so setBackColor(-1, c) overwrites entry 0 of the
        // active table.
        if (index > 31 || index < 0)
            index = 0;
        if (bMExDsp && !bFullMMDsp)
            bgMorphColor[index] = color;
        else if (bColorDsp)
            bgColor[index] = color;
        else
            bgMonoColor[index] = color;
    }

    public void setForeColor(int index, Color color)
    {
        if (index > 31 || index < 0)
            index = 0;
        if (bMExDsp && !bFullMMDsp)
            fgMorphColor[index] = color;
        else if (bColorDsp)
            fgColor[index] = color;
        else
            fgMonoColor[index] = color;
    }

    public void setBlink(int index, boolean b)
    {
        // Unlike the colour setters there is no clamp, so index must be 0 to 31 or
        // ArrayIndexOutOfBoundsException is thrown. In third-palette mode false is stored
        // regardless of b.
        if (bMExDsp && !bFullMMDsp)
            bMorphBlink[index] = false;
        else if (bColorDsp)
            bBlink[index] = b;
        else
            bMonoBlink[index] = b;
    }

    public void setUnderline(int index, boolean u)
    {
        // Same rules as setBlink: no clamp, and third-palette mode always stores false.
        if (bMExDsp && !bFullMMDsp)
            bMorphUnderlined[index] = false;
        else if (bColorDsp)
            bUnderlined[index] = u;
        else
            bMonoUnderlined[index] = u;
    }

    public void setColumnSep(int index, boolean cs)
    {
        // Same rules as setBlink: no clamp, and third-palette mode always stores false.
        if (bMExDsp && !bFullMMDsp)
            bMorphColumnSep[index] = false;
        else if (bColorDsp)
            bColumnSep[index] = cs;
        else
            bMonoColumnSep[index] = cs;
    }

    public void setDefaults()
    {
        // Resets only the per-attribute tables; mode flags, workspace fields, paths and the
        // background image keep their values.
        for (int i = 0; i < 32; i++)
        {
            fgColor[i] = fgDefColor[i];
            bgColor[i] = bgDefColor[i];
            fgMonoColor[i] = fgMonoDefColor[i];
            bgMonoColor[i] = bgMonoDefColor[i];
            fgMorphColor[i] = fgMorphDefColor[i];
            bgMorphColor[i] = bgMorphDefColor[i];
            bBlink[i] = bDefBlink[i];
            bUnderlined[i] = bDefUnderlined[i];
            bColumnSep[i] = bDefColumnSep[i];


            bMonoBlink[i] = bMonoDefBlink[i];
            // There is no separate monochrome underline default, so the colour table is reused
            // here.
            bMonoUnderlined[i] = bDefUnderlined[i];
            bMonoColumnSep[i] = bMonoDefColumnSep[i];
            bMorphBlink[i] = false;
            bMorphUnderlined[i] = false;
            bMorphColumnSep[i] = false;
        }
    }

    public void setWSfullScreen(boolean wsFullScreen)
    //Save full-screen value into attribute Profile
    {
        this.wsFullScreen = wsFullScreen;
    }

    public boolean getWSfullScreen()
    {
        return wsFullScreen;
    }


    public void setWSfont(String wsFontName, int wsFontSize)
    {
        // Stores the name and size used outside 132-column mode; readAttProfile may later replace
        // the name with the fixed one when Useful.isWIN_OS() returns true.
        this.wsFontName = wsFontName;
        this.wsFontSize = wsFontSize;
    }

    public void setWSfont132(String wsFontName, int wsFontSize)
    {
        this.wsFontName132= wsFontName;
        this.wsFontSize132 = wsFontSize;
    }

    public void setWSRuller(byte wsRuller)
    {
        this.wsRuller = wsRuller;
    }

    public void setWSCopyCont(boolean wsCopyCont)
    {
        this.wsCopyCont = wsCopyCont;
    }

    public void setWSPasteCont(int wsPasteCont)
    {
        this.wsPasteCont = wsPasteCont;
    }

    public void setWS(Point p, Dimension d, int nW)
    {
        // The objects are stored by reference; readAttProfile replaces them with new ones rather
        // than mutating them.
        wsLocation = p;
        wsSize = d;
        wsWinState = nW;
    }

    public Point getWSlocation()
    {
        return wsLocation;
    }

    public Dimension getWSsize()
    {
        return wsSize;
    }

    public int getWSWinState()
    {
        return wsWinState;
    }

    public String getWSfontName()
    {
        return wsFontName;
    }

    public int getWSfontSize()
    {
        return wsFontSize;
    }

    public byte getWSRuller()
    {
        return wsRuller;
    }

    public boolean getWSCopyCont()
    {
        return wsCopyCont;
    }

    public int getWSPasteCont()
    {
        return wsPasteCont;
    }

    public String getWSfontName132()
    {
        return wsFontName132;   
    }

    public int getWSfontSize132()
    {
        return wsFontSize132;   
    }

    public void finalizeDspAttrib()
    {
        // Drops every reference this instance holds. Afterwards the per-attribute getters and
        // setters, setDefaults and the copy methods throw NullPointerException, so this must be
        // the last call made; the static default tables are not affected, so new instances still
        // start from the defaults.
        wsLocation = null;
        wsSize = null;
        wsFontName = null;
        wsFontName132 = null;
        backImageProperties = null;
        sUrlString = null;
        sPropertiesFileToRead = null;
        sPropertiesFileToSave = null;
        sProfile = null;
        bBlink = null;
        bUnderlined = null;
        bColumnSep = null;
        bMonoBlink = null;
        bMonoUnderlined = null;
        bMonoColumnSep = null;
        bMorphBlink = null;
        bMorphUnderlined = null;
        bMorphColumnSep = null;
        fgColor = null;
        bgColor = null;
        fgMonoColor = null;
        bgMonoColor = null;
        fgMorphColor = null;
        bgMorphColor = null;
        cBlue = null;
        attrbuff = null;
    }
}
