/*
 * Translates bytes between IBM EBCDIC host code pages and PC code pages through byte lookup tables
 * indexed by the unsigned byte value. The class holds the numeric code page identifiers, a small
 * registry pairing host language names with host CCSIDs, and two table pairs: DOS-style "Ascii"
 * and Windows "Ansi". getPCCodePages lists PC pages for a host page, getEbcdicAscii and
 * getEbcdicAnsi return the static tables for a host page, PC page and direction, and setAscii
 * stores the Ascii pair on the instance. convert then routes each byte through one pair according
 * to bConvertAnsi, adding a Hebrew pass when bHebrewFlag is set. Index failures during translation
 * are reported through the Log and its bRC flag rather than thrown.
 */
package com.fenrelia.JDTF.CharSet;

import com.fenrelia.JDTF.log.Log;

/**
 * An instance is sized for a fixed number of host languages when it is built, and it carries its
 * own translation tables and flags, so two instances can convert with different code pages at the
 * same time.
 */
public class CharSet {
    /**
     * Direction codes for the lookup and convert methods. ICS_UNKNOWN, 0, also serves as the
     * switch label for an unset code page. convertAscii and convertAnsi handle any direction other
     * than TO_EBCDIC as a translation out of EBCDIC.
     */
    public final static int ICS_UNKNOWN = 0;
    public final static int FROM_EBCDIC = 1;
    public final static int TO_EBCDIC = 2;

    // Basic character constants
    public final static byte BC_CARRIAGE_RETURN = '\r';
    public final static byte BC_LINE_FEED = '\n';
    public final static byte BC_DOUBLE_QOUTE = '\"';
    public final static byte BC_COMMA = ',';
    public final static byte BC_SPACE = ' ';
    public final static byte BC_TAB = '\t';
    public final static byte BC_DOT = '.';
    public final static byte BC_MINUS = '-';
    public final static byte BC_ASCII_ZERO = '0';
    public final static byte BC_EOF = 26; // CTRL<Z>

    // IBM EBCDIC Character Sets
    public final static int Cp037 = 37;
    /**
     * Each constant equals the numeric code page identifier in its name. A CCSID parsed from text,
     * as in getHostLanguage, therefore compares directly against these values. Cp8701 is handled
     * exactly like Cp870 in all three lookups below.
     */
    public final static int Cp273 = 273;
    public final static int Cp277 = 277;
    public final static int Cp278 = 278;
    public final static int Cp280 = 280;
    public final static int Cp284 = 284;
    public final static int Cp297 = 297;
    public final static int Cp875 = 875;
    public final static int Cp424 = 424;
    public final static int Cp500 = 500;
    public final static int Cp870 = 870;
    public final static int Cp8701 = 8701;
    public final static int Cp1026 = 1026;
    public final static int Cp1140 = 1140;
    public final static int Cp1141 = 1141;
    public final static int Cp1142 = 1142;
    public final static int Cp1144 = 1144;
    public final static int Cp1145 = 1145;
    public final static int Cp1147 = 1147;
    public final static int Cp1148 = 1148;

    /**
     * Cp500 has the longest getPCCodePages list, with four PC pages, and its getEbcdicAscii case
     * accepts three DOS pages.
     */
    public final static int DefaultCp = Cp500;

    // Additional codepages
    public final static int Cp285 = 285;
    /**
     * These two pages are handled like the other Latin pages. Cp1146 shares Cp285's translation
     * tables, but its getPCCodePages list is shorter.
     */
    public final static int Cp1146 = 1146;

    // PC Character Sets
    public final static int Cp437 = 437;
    /**
     * DOS pages that getEbcdicAscii can pair with a host page. For the Latin host pages, only
     * Cp437 and Cp850 are recognised, plus Cp865 for Cp277, Cp1142, Cp500 and Cp1148.
     */
    public final static int Cp850 = 850;
    public final static int Cp852 = 852;
    public final static int Cp857 = 857;
    public final static int Cp862 = 862;
    public final static int Cp865 = 865;

    // Windows Character Sets
    public final static int Cp1250 = 1250;
    /**
     * Windows pages that getEbcdicAnsi chooses from the host page alone, because the caller does
     * not name one.
     */
    public final static int Cp1252 = 1252;
    public final static int Cp1253 = 1253;
    public final static int Cp1254 = 1254;
    public final static int Cp1255 = 1255;

    public final static String IDL_ENGLISH_US = "English (US)";
    /**
     * Each euro variant is its base name with "_Euro" appended; for example, IDL_GERMAN_EURO is
     * "German_Euro".
     */
    public final static String IDL_ENGLISH_US_EURO = IDL_ENGLISH_US + "_Euro";
    public final static String IDL_CZECH = "Czech";
    public final static String IDL_DANISH = "Danish";
    public final static String IDL_DANISH_EURO = IDL_DANISH + "_Euro";
    public final static String IDL_FRENCH = "French (France)";
    public final static String IDL_FRENCH_EURO = IDL_FRENCH + "_Euro";
    public final static String IDL_GERMAN = "German";
    public final static String IDL_GERMAN_EURO = IDL_GERMAN + "_Euro";
    public final static String IDL_GREEK = "Greek";
    public final static String IDL_HEBREW = "Hebrew";
    public final static String IDL_INTERNATIONAL = "International";
    public final static String IDL_INTERNATIONAL_EURO = IDL_INTERNATIONAL + "_Euro";
    public final static String IDL_ITALIAN = "Italian";
    public final static String IDL_ITALIAN_EURO = IDL_ITALIAN + "_Euro";
    public final static String IDL_SLOVAK = "Slovak";
    public final static String IDL_SPANISH = "Spanish";
    public final static String IDL_SPANISH_EURO = IDL_SPANISH + "_Euro";
    public final static String IDL_SWEDISH = "Swedish";
    public final static String IDL_TURKISH = "Turkish";

    // Additional supported host languages
    public final static String ENGLISH_UK = "English (UK)";
    public final static String ENGLISH_UK_EURO = ENGLISH_UK + "_Euro";

    /**
     * Parallel arrays of the same length, both created by the constructor. Index i pairs a
     * language name with its host code page, and an unfilled slot holds a null name and code page
     * 0.
     */
    protected String sHostLanguage[] = null;
    protected int iHostCP[] = null;
    public Log log = null;

    // Non-default code set translation tables
    public byte toAscii[] = null;
    /**
     * Translation tables indexed by the unsigned byte value: each toX table maps EBCDIC to the PC
     * page and each fromX table maps back. setAscii fills the Ascii pair. No method of this class
     * assigns the Ansi pair; those fields are public, and getEbcdicAnsi returns matching tables.
     * If a table that convert needs is null, the lookup throws a NullPointerException, which the
     * catch blocks there do not handle.
     */
    public byte fromAscii[] = null;
    public byte toAnsi[] = null;
    public byte fromAnsi[] = null;

    /**
     * Chooses the table pair in convert: true selects the Windows tables and false the DOS tables.
     * It also decides the last argument passed to the Hebrew pass.
     */
    public boolean bConvertAnsi = false;
    /**
     * When true, convert adds a Hebrew pass before translation going to the host and after
     * translation coming from it.
     */
    public boolean bHebrewFlag = false;

    public Hebrew hebSupport = null;    
    
    /**
    * Constructor - take the expected number of host code pages as a parameter
    * and initialise the arrays appropriately
    */
    public CharSet(int iNumbLanguages, Log log) {
        // iNumbLanguages fixes the capacity of the language registry, and add rejects indexes at
        // or beyond it. Zero is accepted and makes getHostLanguage always return an empty string.
        // A negative value throws NegativeArraySizeException.
        this.log = log;
        sHostLanguage = new String[iNumbLanguages];
        iHostCP = new int[iNumbLanguages];
        bConvertAnsi = false;
        bHebrewFlag = false;
        toAscii = null;
        fromAscii = null;
        toAnsi = null;
        fromAnsi = null;
        // The Hebrew helper is created for every instance, but convert uses it only while
        // bHebrewFlag is true.
        hebSupport =  new Hebrew();        
    }

    /**
    * This method adds a host language / code page pair to our list
    */
    public boolean add(int iIndex, String sLanguage, int iCP) {
        // Returns false and stores nothing when iIndex is at or beyond the capacity. A negative
        // iIndex passes this check and throws ArrayIndexOutOfBoundsException. Adding the same
        // index again overwrites its pair.
        boolean bRC = true;
        if (iIndex < sHostLanguage.length) {
            sHostLanguage[iIndex] = sLanguage;
            iHostCP[iIndex] = iCP;
        } else 
            bRC = false; 
        return bRC;
    }

    /**
    * This method looks up the local host language based on the host CCSID
    */
    public String getHostLanguage(String sCCSID) {
        // The text is parsed as a decimal integer, so "0500" becomes 500. Non-numeric or null text
        // throws a NumberFormatException out of this method.
        int iCCSID = (new Integer(sCCSID)).intValue();
        String sLang = new String("");
        // A linear scan where the first match wins, so a CCSID added twice returns the language at
        // the lower index. No match leaves the empty string. Unfilled slots hold code page 0 and a
        // null language, so looking up "0" while any slot is unfilled returns null.
        for (int i = 0; i < iHostCP.length; i++) {
            if (iHostCP[i] == iCCSID) {
                sLang = sHostLanguage[i];
                break;
            }
        }
        return sLang;
    }

/**
    * This method looks up the best code pages to use on the PC based on
    * the host CCSID
    */
    public int[] getPCCodePages(int iEbcdicCS) {
        // Returns PC pages in the order written below, with the Windows page always first, or null
        // for an unlisted host page. For example, Cp277 gives {1252, 865, 850} and Cp500 gives
        // {1252, 437, 850, 865}. A new array is built on every call.
        int[] iRCP = null;
        switch (iEbcdicCS) {
            case Cp037:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp273:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp277:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp865;
                iRCP[2] = Cp850;
                break;
            case Cp278:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp850;
                iRCP[2] = Cp437;
                break;
            case Cp280:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp284:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp850;
                iRCP[2] = Cp437;
                break;
            case Cp297:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp285:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp875:
                iRCP = new int[2];
                iRCP[0] = Cp1253;
                iRCP[1] = Cp437;
                break;
            case Cp424:
                iRCP = new int[2];
                iRCP[0] = Cp1255;
                iRCP[1] = Cp862;
                break;
            case Cp500:
                iRCP = new int[4];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                iRCP[3] = Cp865; 
                break;
            case Cp870:
            case Cp8701:
                iRCP = new int[2];
                iRCP[0] = Cp1250;
                iRCP[1] = Cp852;
                break;
            case Cp1026:
                iRCP = new int[2];
                iRCP[0] = Cp1254;
                iRCP[1] = Cp857;
                break;
            // Here are the aliases for group euro codepages
            case Cp1140:
                // The euro pages mostly repeat their base page's list. Cp1140 and Cp1146, however,
                // give only {1252, 437}, without the Cp850 entry that Cp037 and Cp285 have.
                iRCP = new int[2];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                break;
            case Cp1141:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp1142:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp865;
                iRCP[2] = Cp850;
                break;
            case Cp1144:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp1145:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp850;
                iRCP[2] = Cp437;
                break;
            case Cp1146:
                iRCP = new int[2];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                break;
            case Cp1147:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            case Cp1148:
                iRCP = new int[3];
                iRCP[0] = Cp1252;
                iRCP[1] = Cp437;
                iRCP[2] = Cp850;
                break;
            // ICS_UNKNOWN falls through to the default path and so returns null.
            case ICS_UNKNOWN:
            default:
                break;
        }
        return iRCP;
    }

    /**
    * This method looks up the PC code page table to translate an EBCDIC 
    * host code page to a PC ANSI (Windows) code page
    */
    public byte[] getEbcdicAnsi(int iEbcdicCS, int iDirection) {
        byte[] baTT = null;
        // Returns null for an unlisted page or for a direction that is neither FROM_EBCDIC nor
        // TO_EBCDIC. Each euro page shares the tables of its base page, e.g. Cp1140 those of Cp037.
        switch (iEbcdicCS) {
            case Cp037:
            case Cp1140:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp037_eng_US_CAN.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp037_eng_US_CAN.FromCp1252;
                break;
            case Cp273:
            case Cp1141:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp273_de_GER_AUS.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp273_de_GER_AUS.FromCp1252;
                break;
            case Cp277:
            case Cp1142:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp277_dk_DEN.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp277_dk_DEN.FromCp1252;
                break;
            case Cp278:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp278_sw_SWE_FIN.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp278_sw_SWE_FIN.FromCp1252;
                break;
            case Cp280:
            case Cp1144:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp280_it_ITA.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp280_it_ITA.FromCp1252;
                break;
            case Cp284:
            case Cp1145:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp284_sp_SPA.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp284_sp_SPA.FromCp1252;
                break;
            case Cp285:
            case Cp1146:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp285_eng_UK.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp285_eng_UK.FromCp1252;
                break;
            case Cp297:
            case Cp1147:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp297_fr_FRA.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp297_fr_FRA.FromCp1252;
                break;
            case Cp500:
            case Cp1148:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp500_mn.ToCp1252;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp500_mn.FromCp1252;
                break;
            case ICS_UNKNOWN:
                break;
            // Each non-Latin page has one Windows table pair: Cp875 uses Cp1253, Cp424 uses
            // Cp1255, Cp870 and Cp8701 use Cp1250, and Cp1026 uses Cp1254. In each case this
            // matches index 0 of the page's getPCCodePages list.
            case Cp875:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp423_gr_GRC.ToCp1253;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp423_gr_GRC.FromCp1253;
                break;
            case Cp424:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp424_heb_IS.ToCp1255;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp424_heb_IS.FromCp1255;
                break;
            case Cp870:
            case Cp8701:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp870_lat2_CZ_SLVK.ToCp1250;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp870_lat2_CZ_SLVK.FromCp1250;
                break;
            case Cp1026:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp1026_tur_TU.ToCp1254;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp1026_tur_TU.FromCp1254;
                break;
            default:
               break;
        }
        return baTT;
    }

    /**
    * This method looks up the PC code page table to translate an EBCDIC 
    * host code page to a PC Ascii (DOS) code page
    */
    public byte[] getEbcdicAscii(int iEbcdicCS, int iAsciiCS, int iDirection) {
        // Returns null unless the host page, DOS page and direction all match a case. For the
        // Latin host pages, iAsciiCS selects among the listed DOS pages. For example, Cp1141 with
        // Cp850 and FROM_EBCDIC yields Cp273_de_GER_AUS.ToCp850, while Cp1141 with Cp865 yields
        // null.
        byte[] baTT = null;
        switch (iEbcdicCS) {
            case Cp037:
            case Cp1140:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp037_eng_US_CAN.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp037_eng_US_CAN.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp037_eng_US_CAN.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp037_eng_US_CAN.FromCp850;
                }
                break;
            case Cp273:
            case Cp1141:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp273_de_GER_AUS.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp273_de_GER_AUS.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp273_de_GER_AUS.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp273_de_GER_AUS.FromCp850;
                }
                break;
            case Cp277:
            case Cp1142:
                // Cp277 and Cp1142 accept Cp850 and Cp865 but not Cp437, which matches the DOS
                // pages in their getPCCodePages lists.
                if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp277_dk_DEN.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp277_dk_DEN.FromCp850;
                } else if (iAsciiCS == Cp865) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp277_dk_DEN.ToCp865;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp277_dk_DEN.FromCp865;
                }
                break;
            case Cp278:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp278_sw_SWE_FIN.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp278_sw_SWE_FIN.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp278_sw_SWE_FIN.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp278_sw_SWE_FIN.FromCp850;
                }
                break;
            case Cp280:
            case Cp1144:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp280_it_ITA.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp280_it_ITA.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp280_it_ITA.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp280_it_ITA.FromCp850;
                }
                break;
            case Cp284:
            case Cp1145:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp284_sp_SPA.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp284_sp_SPA.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp284_sp_SPA.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp284_sp_SPA.FromCp850;
                }
                break;
            case Cp285:
            case Cp1146:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp285_eng_UK.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp285_eng_UK.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp285_eng_UK.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp285_eng_UK.FromCp850;
                }
                break;
            case Cp297:
            case Cp1147:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp297_fr_FRA.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp297_fr_FRA.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp297_fr_FRA.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp297_fr_FRA.FromCp850;
                }
                break;
            case Cp500:
            case Cp1148:
                if (iAsciiCS == Cp437) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp500_mn.ToCp437;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp500_mn.FromCp437;
                } else if (iAsciiCS == Cp850) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp500_mn.ToCp850;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp500_mn.FromCp850;
                } else if (iAsciiCS == Cp865) {
                    if (FROM_EBCDIC == iDirection)
                        baTT = Cp500_mn.ToCp865;
                    else if (TO_EBCDIC == iDirection)
                        baTT = Cp500_mn.FromCp865;
                }
                break;
            case ICS_UNKNOWN:
                break;
            // For this page and the three non-Latin cases after it, iAsciiCS is not checked, so
            // any DOS page returns the case's single table pair. Cp875, for instance, yields the
            // Cp851 tables whatever iAsciiCS is.
            case Cp875:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp423_gr_GRC.ToCp851;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp423_gr_GRC.FromCp851;
                break;
            case Cp424:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp424_heb_IS.ToCp862;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp424_heb_IS.FromCp862;
                break;
            case Cp870:
            case Cp8701:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp870_lat2_CZ_SLVK.ToCp852;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp870_lat2_CZ_SLVK.FromCp852;
                break;
            case Cp1026:
                if (FROM_EBCDIC == iDirection)
                    baTT = Cp1026_tur_TU.ToCp857;
                else if (TO_EBCDIC == iDirection)
                    baTT = Cp1026_tur_TU.FromCp857;
                break;
            default:
               break;
        }
        return baTT;
    }

    /**
    * Translates a string from the specified alphabet to an Ascii string.
    * This ignores the ANSI/Ascii flag and assumes that we are handling the 
    * Ascii directly
    */
    public void convertAscii(int iDirection, byte[] baSrc, byte[] baDst) {
        // Translates all of baSrc into baDst starting at index 0. If baDst is shorter, translation
        // stops at its end and the failure is logged.
        convertAscii(iDirection, baSrc, 0, baDst, 0, baSrc.length);
    }

    /**
    * Copies baSrc to baDst using the best fit for chars 128-255
    */
    public void convertAscii(
        int iDirection,
        byte[] baSrc,
        int iStartSrc,
        byte[] baDst,
        int iStartDst,
        int iCount) {
        try {
            // Each source byte is used as an index into the table for the chosen direction. When
            // an exception is caught, the bytes already written to baDst before the failing index
            // stay there.
            for (int iIndex = 0; iIndex < iCount; iIndex++) {
                int iCode = baSrc[iIndex + iStartSrc];
                // if a negative byte, add 255 and 1 to get it right
                iCode &= 0xff;
                // Any direction other than TO_EBCDIC, including ICS_UNKNOWN, uses the toAscii
                // table.
                if (iDirection == TO_EBCDIC)
                    baDst[iIndex + iStartDst] = fromAscii[iCode];
                else
                    baDst[iIndex + iStartDst] = toAscii[iCode];
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            // An out-of-range source, destination or table index ends the loop. The failure is
            // reported as a log message and by clearing log.bRC rather than being rethrown, so a
            // caller sees it only through log.bRC.
            log.message(
                "CharSet",
                "convertAscii",
                "IDS_EXCEPTION",
                "ArrayIndexOutOfBoundsException");
            log.bRC = false;
        } catch (java.lang.ArrayStoreException e) {
            log.message("CharSet", "convertAscii", "IDS_EXCEPTION", "ArrayStoreException");
            log.bRC = false;
        }
    }

    /**
    * Copies baSrc to baDst using the best fit for chars 128-255
    */
    protected void convertAnsi(int iDirection, byte[] baSrc, byte[] baDst) {
        // Whole-array form of the Ansi translation. Both Ansi forms are protected, so callers
        // outside the package and its subclasses reach them through convert.
        convertAnsi(iDirection, baSrc, 0, baDst, 0, baSrc.length);
    }

    /**
    * Copies baSrc from iStartSrc to baDst from iStartDst using the best fit
    * for chars 128-255
    */
    protected void convertAnsi(
        int iDirection,
        byte[] baSrc,
        int iStartSrc,
        byte[] baDst,
        int iStartDst,
        int iCount) {
        try {
            for (int iIndex = 0; iIndex < iCount; iIndex++) {
                // Walks the bytes exactly as convertAscii does, but through toAnsi and fromAnsi.
                // Those tables must hold the tables for the current host page before this runs.
                int iCode = baSrc[iIndex + iStartSrc];
                // if a negative byte, add 255 and 1 to get it right
                iCode &= 0xff;
                if (iDirection == TO_EBCDIC)
                    baDst[iIndex + iStartDst] = fromAnsi[iCode];
                else
                    baDst[iIndex + iStartDst] = toAnsi[iCode];
            }
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            log.message(
                "CharSet",
                "convertAnsi",
                "IDS_EXCEPTION",
                "ArrayIndexOutOfBoundsException");
            log.bRC = false;
        } catch (java.lang.ArrayStoreException e) {
            log.message("CharSet", "convertAnsi", "IDS_EXCEPTION", "ArrayStoreException");
            log.bRC = false;
        }
    }

    /**
    * This method translates a string from the specified alphabet to either
    * an Ansi or an Ascii string, depending on the value set for bConvertAnsi
    */
    public void convert(int iDirection, byte[] baSrc, byte[] baDst) {
        // Translates baSrc.length bytes into baDst, starting at index 0 in both arrays.
        convert(iDirection, baSrc, 0, baDst, 0, baSrc.length);
    }

    /**
    * This method translates a string from the specified alphabet to either
    * an Ansi or an Ascii string, depending on the value set for bConvertAnsi
    */
    public void convert(
        int iDirection,
        byte[] baSrc,
        int iStartSrc,
        byte[] baDst,
        int iStartDst,
        int iCount) {
        byte[] baTmp;
        int iStartTmp;
        // Handle Hebrew host language support            
        if (bHebrewFlag && iDirection == TO_EBCDIC ) {
            baTmp = hebSupport.convert(baSrc, iStartSrc, iCount, !bConvertAnsi);
            iStartTmp = 0;            
        } else {
            baTmp = baSrc;
            iStartTmp = iStartSrc;
        }            
        // Whichever table pair is chosen, any failure is reported only through log.bRC.
        if (bConvertAnsi)            
            convertAnsi(iDirection, baTmp, iStartTmp, baDst, iStartDst, iCount);
        else
            convertAscii(iDirection, baTmp, iStartTmp, baDst, iStartDst, iCount);
        // Handle Hebrew host language support
        if (bHebrewFlag && iDirection == FROM_EBCDIC ) {
            baTmp = hebSupport.convert(baDst, iStartDst, iCount, !bConvertAnsi);
            System.arraycopy(baTmp,0,baDst,iStartDst,iCount);
        }   
    }

    /**
    * This method is called to set up the Ascii code page tables to be used
    */
    public void setAscii(int iHostCCSID, int iPcCCSID) {
        // Fills both Ascii tables for one host and PC pair, so the two directions always match.
        // Either table can be null if getEbcdicAscii has no case for the pair, such as Cp277 with
        // Cp437. A later convertAscii would then throw a NullPointerException that it does not
        // catch.
        toAscii = getEbcdicAscii(iHostCCSID, iPcCCSID, FROM_EBCDIC);
        fromAscii = getEbcdicAscii(iHostCCSID, iPcCCSID, TO_EBCDIC);
    }

} // class CharSet
