/*
 * Holds one session's settings as public string fields and turns some stored codes into display
 * text. The copy constructor copies field by field, so references such as menuInfo are shared with
 * the source rather than duplicated. getCPI, getLPI and getOrientation write the text they return
 * back into their own field, so the stored value changes from a code to a label on the first call.
 * getPCPrinterName and isPrinterSession only read fields, and the static getKBD maps a code page
 * name to a three-letter keyboard code without touching instance state.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

// --------------------------------------------------------------------------
// Session Info

public class SessionInfo implements Cloneable
{
    public SessionInfo() 
    {
    }
	
    /**
     * Shallow copy: strings and the MenuInfo reference are assigned, not duplicated, so changes
     * made through menuInfo on either object show on both. sFrom must not be null, since its
     * fields are read directly.
     */
    public SessionInfo(SessionInfo sFrom) 
    {
        this.sDisplayType = sFrom.sDisplayType;
        this.sSessName = sFrom.sSessName;
        this.sPadding = sFrom.sPadding;
        this.sProfileName = sFrom.sProfileName;
        this.sSysIndex = sFrom.sSysIndex;
        this.sDisplayColor = sFrom.sDisplayColor;
        this.sDisplaySize = sFrom.sDisplaySize;
        this.bAutoRun = sFrom.bAutoRun;
        this.sRecordTrace = sFrom.sRecordTrace;
        this.sTraceFile = sFrom.sTraceFile;
        this.sMorphExpress = sFrom.sMorphExpress;
        this.sFullMorph = sFrom.sFullMorph;
        this.sCtrlMapping = sFrom.sCtrlMapping;
        this.sBlinkCursor = sFrom.sBlinkCursor;
        this.sRuller = sFrom.sRuller;
        this.sErrMsgBox = sFrom.sErrMsgBox;
        this.sRightClickPic = sFrom.sRightClickPic;
        this.sAutoLOGOFF = sFrom.sAutoLOGOFF;
        this.sSessTool = sFrom.sSessTool;
        this.sCloseAlert = sFrom.sCloseAlert;
        this.sToolBar = sFrom.sToolBar;
        this.sBypass = sFrom.sBypass;
        this.sTermInHostLogout = sFrom.sTermInHostLogout;
        this.sCloseBNW = sFrom.sCloseBNW;
        this.sDefPos = sFrom.sDefPos;
        this.text = sFrom.text;
        this.line = sFrom.line;
        this.column = sFrom.column;
        this.sHotSpots = sFrom.sHotSpots;
        this.sDefaultWinPrt = sFrom.sDefaultWinPrt;
        this.sAlwaysDefWinPrt = sFrom.sAlwaysDefWinPrt;
        this.sHostDefinitions = sFrom.sHostDefinitions;
        this.sHostPrintTransform = sFrom.sHostPrintTransform;
        this.sPrinterType = sFrom.sPrinterType;
        this.sMessageQueue = sFrom.sMessageQueue;
        this.sMessQueueLib = sFrom.sMessQueueLib;
        this.sInitialFont = sFrom.sInitialFont;
        this.sPrtMsgBox = sFrom.sPrtMsgBox;
        this.sCpi = sFrom.sCpi;
        this.sLpi = sFrom.sLpi;
        this.sTopMargin = sFrom.sTopMargin;
        this.sLeftMargin = sFrom.sLeftMargin;
        this.sOrientation = sFrom.sOrientation;
        this.sUpdateParam = sFrom.sUpdateParam;
        this.sUseCustomDrv = sFrom.sUseCustomDrv;
        this.sCustomDrvName = sFrom.sCustomDrvName;
        this.sCustomDrvLang = sFrom.sCustomDrvLang;
        this.sCustomDrvDate = sFrom.sCustomDrvDate;        
        this.menuInfo = sFrom.menuInfo;
        this.sInIn = sFrom.sInIn;
        this.sAPDDrvName = sFrom.sAPDDrvName;
        this.sSpecialDrv = sFrom.sSpecialDrv;
        this.sSessNameFormula = sFrom.sSessNameFormula;
        this.sProfileHebName = sFrom.sProfileHebName;
        this.sPCPrinter = sFrom.sPCPrinter;
        this.sMachineID = sFrom.sMachineID;
        this.sLpiControl = sFrom.sLpiControl;
        this.sCpiControl = sFrom.sCpiControl;
        this.sTopMargin = sFrom.sTopMargin;
        this.sLeftMargin = sFrom.sLeftMargin;
        this.sSessNameType = sFrom.sSessNameType;
        this.sPrintParametersControl = sFrom.sPrintParametersControl;
        this.sSysDefMask = sFrom.sSysDefMask;
        this.sCustomObjectVal = sFrom.sCustomObjectVal;
        this.sCustomLibVal = sFrom.sCustomLibVal;
        this.sCancelDynamicNum = sFrom.sCancelDynamicNum;
    }

    /**
     * Returns the characters-per-inch text and stores it back in sCpi. sCpiControl picks the case:
     * "0" gives "Host", "2" gives "Best Fit", and any other value formats sCpi as a number held in
     * hundredths. A null sCpiControl throws NullPointerException before any branch is taken.
     * Because sCpi is overwritten, a later call reads the formatted text instead of the original
     * number, so the order of calls relative to loading sCpi matters.
     */
    public String getCPI()
    {		
        if ( sCpiControl.equals("0") )
        {
            sCpi = "Host";
        }
        else if ( sCpiControl.equalsIgnoreCase("2") )
        {
            sCpi = "Best Fit";
        }
        else
        {
            try
            {
                // sCpi is read as hundredths: the whole part is iTmp / 100 and the fraction is
                // iTmp % 100. A null or non-numeric sCpi, for example "16.67" left by an earlier
                // call, throws NumberFormatException and lands in the catch.
                int iTmp = Integer.parseInt(sCpi);

                int iTemp1 = iTmp / 100;
                int iTemp2 = iTmp % 100;            
                
                String sCpiTmp = String.valueOf(iTemp1);
                // Worked cases: "1500" gives 15 and 0, so just "15"; "1667" gives "16.67"; "1205"
                // pads the fraction to "12.05"; "1250" first builds "12.50" and the trailing zero
                // is cut to "12.5". Only one zero is cut, which is enough because a padded
                // fraction of 1 to 9 never ends in zero and a two-digit fraction ending in zero
                // has exactly one.
                if ( iTemp2 > 0 )
                {
                    sCpiTmp = sCpiTmp + "." + (iTemp2 < 10 ? "0" : "") + String.valueOf(iTemp2);
                    
                    if ( sCpiTmp.endsWith("0") )
                        sCpiTmp = sCpiTmp.substring(0, sCpiTmp.length()-1);                            
                }
                sCpi = sCpiTmp;
            }
            catch(Exception e)
            {
                // Set default
                sCpi = "2";
            }
        }

        return sCpi;
    }

    /**
     * Same steps as getCPI, for lines per inch and with its own codes: sLpiControl "0" gives
     * "Host", "5" gives "Best Fit", and a value that fails to parse stores "5" in sLpi. For
     * example sLpi "600" gives "6" and "775" gives "7.75".
     */
    public String getLPI()
    {		
        if ( sLpiControl.equals("0") )
        {
            sLpi = "Host";
        }
        else if ( sLpiControl.equalsIgnoreCase("5") )
        {
            sLpi = "Best Fit";
        }
        else
        {
            try
            {
                int iTmp = Integer.parseInt(sLpi);

                int iTemp1 = iTmp / 100;
                int iTemp2 = iTmp % 100;            
                
                String sLpiTmp = String.valueOf(iTemp1);
                if ( iTemp2 > 0 )
                {
                    sLpiTmp = sLpiTmp + "." + (iTemp2 < 10 ? "0" : "") + String.valueOf(iTemp2);
                    
                    if ( sLpiTmp.endsWith("0") )
                        sLpiTmp = sLpiTmp.substring(0, sLpiTmp.length()-1);                            
                }
                sLpi = sLpiTmp;
            }
            catch(Exception e)
            {
                // Set default
                sLpi = "5";
            }
        }

        return sLpi;
    }	
	
    /**
     * Maps sOrientation codes "0", "11", "7", "8" and "9" to labels and stores the label back; any
     * other value, including a label written by an earlier call, is returned unchanged. A null
     * sOrientation throws NullPointerException.
     */
    public String getOrientation()
    {
        if ( sOrientation.equals("0") )
            sOrientation = "Host";
        else if ( sOrientation.equalsIgnoreCase("11") )
            sOrientation = "Best Fit";
        else if ( sOrientation.equalsIgnoreCase("7") )
            sOrientation = "Portrait";
        else if ( sOrientation.equalsIgnoreCase("8") )
            sOrientation = "Landscape";
        else if ( sOrientation.equalsIgnoreCase("9") )
            sOrientation = "COR";

        return sOrientation;
    }

    /**
     * Returns the text before the first comma of sPCPrinter, e.g. "Laser1,driver,port" gives
     * "Laser1". No comma, or a comma at index 0, leaves "NO PRINTER"; a null sPCPrinter throws
     * NullPointerException.
     */
    public String getPCPrinterName()
    {
        String sPrinter = "NO PRINTER";
        int iDel = sPCPrinter.indexOf(",");
        if( iDel > 0 )
            sPrinter = sPCPrinter.substring(0, iDel);
        return sPrinter;
    }

    /**
     * True only when sDisplayType is "1"; any other value gives false, and a null sDisplayType
     * throws NullPointerException.
     */
    public boolean isPrinterSession()
    {
        boolean bRet = false;
	
        if ( sDisplayType.equalsIgnoreCase("1") )
            bRet = true;
	    
        return bRet;
    }	
	
    // --------------------------------------------------------------------------
    // KBD Name from CodePage

    public static String getKBD(String codePage)
    {
        // Compares codePage against each name in turn and returns on the first match; several
        // names share one code, e.g. "Cp273" and "Cp1141" both give "AGB". Matching is
        // case-sensitive, a null codePage throws NullPointerException at the first equals, and
        // each return builds a new String, so results must be compared with equals rather than ==.
        if (codePage.equals("Cp273"))
            return new String("AGB");
        if (codePage.equals("Cp1141"))
            return new String("AGB");
        if (codePage.equals("Cp500ag"))
            return new String("AGI");
        if (codePage.equals("Cp500bl"))
            return new String("BLI");
        if (codePage.equals("Cp1148bl"))
            return new String("BLM");
        if (codePage.equals("Cp500ca"))
            return new String("CAI");
        if (codePage.equals("Cp1148ca"))
            return new String("CAI");
        if (codePage.equals("Cp420"))
            return new String("CLB");
        if (codePage.equals("Cp870"))
            return new String("CSB");
        if (codePage.equals("Cp277"))
            return new String("DMB");
        if (codePage.equals("Cp1142"))
            return new String("DMB");
        if (codePage.equals("Cp500dm"))
            return new String("DMI");
        if (codePage.equals("Cp297"))
            return new String("FAB");
        if (codePage.equals("Cp1147"))
            return new String("FAB");
        if (codePage.equals("Cp500fa"))
            return new String("FAI");
        if (codePage.equals("Cp278"))
            return new String("FNB");
        if (codePage.equals("Cp1143"))
            return new String("FNB");
        if (codePage.equals("Cp500fn"))
            return new String("FNI");
        if (codePage.equals("Cp423"))
            return new String("GKB");
        if (codePage.equals("Cp870hn"))
            return new String("HNB");
        if (codePage.equals("Cp280"))
            return new String("ITB");
        if (codePage.equals("Cp1144"))
            return new String("ITB");
        if (codePage.equals("Cp500it"))
            return new String("ITI");
        if (codePage.equals("Cp277nw"))
            return new String("NWB");
        if (codePage.equals("Cp1142nw"))
            return new String("NWB");
        if (codePage.equals("Cp500nw"))
            return new String("NWI");
        if (codePage.equals("Cp424"))
            return new String("NCB");
        if (codePage.equals("Cp037ne"))
            return new String("NEB");
        if (codePage.equals("Cp1140ne"))
            return new String("NEB");
        if (codePage.equals("Cp500ne"))
            return new String("NEI");
        if (codePage.equals("Cp037pr"))
            return new String("PRB");
        if (codePage.equals("Cp1140pr"))
            return new String("PRB");
        if (codePage.equals("Cp500pr"))
            return new String("PRI");
        if (codePage.equals("Cp870pl"))
            return new String("PLB");
        if (codePage.equals("Cp1025"))
            return new String("RUB");
        if (codePage.equals("Cp8701"))
            return new String("SKB");
        if (codePage.equals("Cp284"))
            return new String("SPB");
        if (codePage.equals("Cp1145"))
            return new String("SPB");
        if (codePage.equals("Cp500sp"))
            return new String("SPI");
        if (codePage.equals("Cp500sf"))
            return new String("SFI");
        if (codePage.equals("Cp1148sf"))
            return new String("SFI");
        if (codePage.equals("Cp500sg"))
            return new String("SGI");
        if (codePage.equals("Cp1148sg"))
            return new String("SGI");
        if (codePage.equals("Cp1026"))
            return new String("TKB");
        if (codePage.equals("Cp285"))
            return new String("UKB");
        if (codePage.equals("Cp1146"))
            return new String("UKB");
        if (codePage.equals("Cp500uk"))
            return new String("UKI");
        if (codePage.equals("Cp037"))
            return new String("USB");
        if (codePage.equals("Cp1140"))
            return new String("USB");
        if (codePage.equals("Cp500"))
            return new String("USI");
        if (codePage.equals("Cp870yg"))
            return new String("YGI");

        // Any name not listed falls back to "USB", the same code returned for "Cp037" and
        // "Cp1140", so the result alone cannot tell an unknown code page from those two.
        return new String("USB"); 
    }

    public String sDisplayType;
    public String sSessName;
    public String sPadding;
    public String sProfileName;
    public String sSysIndex;
    public String sDisplayColor;
    public String sDisplaySize;
    public boolean   bAutoRun;
    public String sRecordTrace;
    public String sTraceFile;
    public String sMorphExpress;
    public String sFullMorph;
    public String sCtrlMapping;
    public String sBlinkCursor;
    public String sRuller;
    public String sErrMsgBox;
    public String sRightClickPic;
    public String sAutoLOGOFF;
    public String sSessTool;
    public String sCloseAlert;
    public String sToolBar;
    public String sBypass;
    public String sHotSpots;
    public String sDefaultWinPrt;
    public String sAlwaysDefWinPrt;
    public String sHostDefinitions;
    public String sHostPrintTransform;
    public String sPrinterType;
    public String sMessageQueue;
    public String sMessQueueLib;
    public String sInitialFont;
    /**
     * Holds a number in hundredths until getCPI runs, then the display text getCPI wrote; sLpi
     * below behaves the same way with getLPI.
     */
    public String sCpi;
    public String sLpi;
    /**
     * Holds an orientation code until getOrientation replaces it with its label.
     */
    public String sOrientation;
    public String sTopMargin;
    public String sLeftMargin;
    public String sUpdateParam;
    /**
     * Shared by reference with any object built by the copy constructor.
     */
    public MenuInfo menuInfo;
    public String sInIn;
    public String sPrtMsgBox;
    /**
     * Selects getLPI's branch: "0" and "5" pick fixed labels, and anything else makes getLPI
     * format sLpi.
     */
    public String sLpiControl;
    /**
     * Selects getCPI's branch: "0" and "2" pick fixed labels, and anything else makes getCPI
     * format sCpi.
     */
    public String sCpiControl;
    public String sUseCustomDrv;
    public String sCustomDrvName;
    public String sCustomDrvLang;
    public String sCustomDrvDate;
    public String sSpecialDrv;
    public String sAPDDrvName;
    /**
     * Comma-separated text whose first item getPCPrinterName returns.
     */
    public String sPCPrinter;
    public String sPrintParametersControl;

    // --- 2 Levels numbering
    public String sCustomObjectVal;
    public String sCustomLibVal;

    // --- Session list formulas
    public String sSessNameFormula;
    public String sProfileHebName;

    //--- Session List Mask 2
    public String sCancelDynamicNum;

    // --- Termination in Host Logout
    public String sTermInHostLogout;

    // --- Close Button 'X' DISABLED
    public String sCloseBNW;

    // --- Default Position
    public String sDefPos;
    public String text;
    public String line;
    public String column;

    //--- Machine ID
    public String sMachineID;

    //--- Override System Default Session Mask
    public String sSysDefMask;

    public String sSessNameType;
}
