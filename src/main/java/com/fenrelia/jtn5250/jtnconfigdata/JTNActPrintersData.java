/*
 * Keeps one user's printer sessions as a Vector of SessionInfo, read and edited by index. The list
 * starts empty or as copies of the display-type-1 entries of a JTNSessData. writePrinterProfile
 * saves a session as Properties under Profiles/<user>/<profile>.JTN, setSessionsToDLL sends it key
 * by key through the parent's native interface, and saveDevMode uploads its .DMD file. Both of the
 * last two paths cast the parent applet to JTNLoginEmFull.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnutil.SaveProp;
import com.fenrelia.jtn5250.jtnutilshort.ServerFiles;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

/*
	JTNActPrintersData.java
	Data model for Active Printer List.
*/
public class JTNActPrintersData{
    /**
     * The user name picks the profile folder and feeds the session names of types 2 and 4.
     */
    private String sUserName;

    /**
     * This is a raw Vector; the getters, clone and setDeviceName cast each element to SessionInfo,
     * so any other element type throws ClassCastException there.
     */
    public Vector vData;		//elements are SessionInfo
	private JApplet aParent;
    /**
	//creates an empty Active Printers file
	//@param aParent a pointer to applet object.
	*/
    public JTNActPrintersData(JApplet aParent,String sUserName){
		this.aParent=aParent;
		vData=new Vector();
		this.sUserName=sUserName;
    }

	//creates an Active Printers file from other data file (Sessions File)
	public JTNActPrintersData(JApplet aParent, JTNSessData sessData,String sUserName){
		this.aParent=aParent;
		this.vData=new Vector();
        this.sUserName=sUserName;
		// Only entries whose sDisplayType equals "1", in any case, are kept, each as a new
		// SessionInfo built from the source, so the JTNSessData list itself is left unchanged; a
		// null sDisplayType throws NullPointerException.
		for(int i=0;i<sessData.vData.size();i++){
            SessionInfo sess;
            SessionInfo si=(SessionInfo)(sessData.vData.elementAt(i));
            if(si.sDisplayType.equalsIgnoreCase("1")){
                sess=new SessionInfo(si);
                vData.addElement(sess);
            }
        }
	}

    /**
     * Fills this list with the same SessionInfo objects as data, so both models share the
     * elements; passing this object itself empties the list, because it is cleared before the loop
     * reads it.
     */
    public void clone(JTNActPrintersData data){
        this.sUserName=data.sUserName;
        vData.removeAllElements();
        for(int i=0;i<data.vData.size();i++){
            SessionInfo sess=(SessionInfo)(data.vData.elementAt(i));
            vData.addElement((Object)sess);
        }
    }
	
	/**
	returns a SessionInfo object (personal session configures/custom data)
	@param idx index of SessionInfo
	@return SessionInfo data from position idx. if idx is negative, null is returned.
	*/
    public SessionInfo getSessInfo(int idx){
		// An idx at or past the list size throws ArrayIndexOutOfBoundsException from
		// Vector.elementAt.
		return((idx>=0) ? (SessionInfo)vData.elementAt(idx):null);
    }

	/**appends a SessionInfo to vData*/
	 public void addSessInfo(SessionInfo si){
		vData.addElement((Object)si);
	 }

    /** sets the SessionInfo at position idx in vData, or appends it if idx is negative
	@param si the SessionInfo which we set in vData
	@param idx is index SessionInfo data in Active Printers/Session File
	@see com.fenrelia.jtn5250.jtnconfigdata.SessionInfo */
    public void setSessInfo(SessionInfo si,int idx){
		// Replacing needs idx below the current size; any negative idx appends, not only -1.
		if(idx >-1){
			vData.setElementAt(si,idx);
		}else{
			vData.addElement((Object)si);
		}
    }
	
	public boolean writePrinterProfile(SessionInfo si){
		// Keys here are short field names, not the Dllparams keys that setSessionsToDLL uses,
		// except for the last two entries.
		Properties p=new Properties();
		String sRet="";
         try{
			// Properties rejects null values, so a single null field throws NullPointerException,
			// which the catch turns into a printed message and a false result.
			p.put("SessName",si.sSessName);
			p.put("SessNameType",si.sSessNameType);
			p.put("DisplayType",si.sDisplayType);
			p.put("Padding",si.sPadding);
			p.put("InitialFont",si.sInitialFont);
			p.put("MessageQueue",si.sMessageQueue);
			p.put("MessQueueLib",si.sMessQueueLib);
			p.put("PrinterType",si.sPrinterType);
			p.put("ToolBar",si.sToolBar);
			p.put("SysIndex",si.sSysIndex);
			p.put("HostPrintTransform",si.sHostPrintTransform);
			p.put("HostDefinitions",si.sHostDefinitions);
			p.put("LPI",si.sLpi);
			p.put("CPI",si.sCpi);
			p.put("PageOrientation",si.sOrientation);
			p.put("UpdatePageParam",si.sUpdateParam);
			p.put("CostumDrv",si.sUseCustomDrv);
			p.put("CostumDrvDate",si.sCustomDrvDate);
			p.put("CostumDrvName",si.sCustomDrvName);
			p.put("CostumDrvLang",si.sCustomDrvLang);
			p.put("PCPrinter",si.sPCPrinter);
			p.put(Dllparams.PRINTER_PrintParametersControl,si.sPrintParametersControl);
			p.put(Dllparams.PRINTER_Sys_Def_Mask,si.sSysDefMask);
			
			
            // For user user1 and profile PRT1 the target is Profiles/user1/PRT1.JTN; true is
            // returned once SaveProp is constructed without throwing.
            String sURL="Profiles/"+sUserName+"/"+si.sProfileName+".JTN";
            SaveProp saveProf=new SaveProp(sURL,p);
            return true;
         }
         catch(Exception e){
            System.out.println(e);
            return false;
         }
	}
	public boolean setParameterToProfile(String sPrinterName,String sParameterName,String sParameterValue)
	{
		boolean bRet = true;
		// Success needs the native call to return exactly SET_OK; a null or any other reply gives
		// false, because equals is called on the literal.
		bRet = "SET_OK".equals(((JTNLoginEmFull)aParent).windowsNative.SetSessParam(sPrinterName, sParameterName, sParameterValue));
		return bRet;
	}
	public boolean setSessionsToDLL(SessionInfo si)
	{
		// Each parameter is sent on its own and a failure is only printed, so the returned value
		// is the result of the last call, the system default mask.
		boolean bRet1 = true;
		
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_SessName, si.sSessName );
		if (!bRet1) System.out.println("SessionName = " +
			si.sSessName + " bRet = " + bRet1);
		
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_SessName_TYPE, si.sSessNameType );
		if (!bRet1) System.out.println("SessNameType = " +
			si.sSessNameType + " bRet = " + bRet1);
		
		// The DisplayType and Padding results are overwritten without being printed.
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_DisplayType, si.sDisplayType );
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_Padding, si.sPadding );
		
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_InitialFont, si.sInitialFont );
				if (!bRet1) {
					System.out.println("InitialFont = " +
					si.sInitialFont + " bRet = " + bRet1);
				}
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_MessageQueue, si.sMessageQueue );
		if (!bRet1) System.out.println("MessageQueue = " +
			si.sMessageQueue + " bRet = " + bRet1);
		
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_MessQueueLib,si.sMessQueueLib );
		if (!bRet1) System.out.println("MessageQueue = " +
			si.sMessageQueue + " bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_PrinterType,si.sPrinterType );
		if (!bRet1) System.out.println("-----------------1-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_ToolBar,si.sToolBar );
		if (!bRet1) System.out.println("-----------------2-------------------- bRet = " + bRet1);
		
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_SysIndex,si.sSysIndex );
		if (!bRet1) System.out.println("-----------------3-------------------- bRet = " + bRet1);
		
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_HostPrintTransform,si.sHostPrintTransform );
		if (!bRet1) System.out.println("-----------------4-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.SESSION_HostDefinitions,si.sHostDefinitions );
		if (!bRet1) System.out.println("-----------------5-------------------- bRet = " + bRet1);
			
		// These defaults are sent when the setting is Host, Best Fit, or a number that fails to
		// parse.
		String sLpi = "400";
		String sCpi = "500";
		String sOrientation = "0";
		// 	LPI
		if(si.sLpi.equals("Host")){
			si.sLpiControl = "0";
		} else if(si.sLpi.equalsIgnoreCase("Best Fit")){
			si.sLpiControl = "5";
		} else {
			si.sLpiControl = "4";
			try {
				// A numeric setting is scaled by 100 and truncated, so 6 gives 600 and 7.5 gives
				// 750; if parsing fails, the control code stays 4 and the value stays the default
				// 400.
				float f = (new Float(si.sLpi)).floatValue() * 100;
			    sLpi = String.valueOf((new Float(f)).intValue());
			} catch (Exception ex) {
				
			}
		}
		//	CPI
		if(si.sCpi.equals("Host")){
			// CPI has its own codes: 0 for Host, 2 for Best Fit, and 1 for an explicit number such
			// as 15, which is sent as 1500.
			si.sCpiControl = "0";
		} else if(si.sCpi.equalsIgnoreCase("Best Fit")){
			si.sCpiControl = "2";
		} else {
			si.sCpiControl = "1";
			try {
				float f = (new Float(si.sCpi)).floatValue() * 100;
			    sCpi = String.valueOf((new Float(f)).intValue());
			} catch (Exception ex) {
				
			}
		}

		// Orientation
		if (si.sOrientation.equals("Host")) {
			sOrientation = "0";
		} else if (si.sOrientation.equalsIgnoreCase("Best Fit")) {
			sOrientation = "11";
		} else if (si.sOrientation.equalsIgnoreCase("Portrait")) {
			sOrientation = "7";
		} else if (si.sOrientation.equalsIgnoreCase("Landscape")) {
			sOrientation = "8";
		} else if (si.sOrientation.equalsIgnoreCase("COR")) {
			sOrientation = "9";
		}

	
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_LPIParam, sLpi );
		if (!bRet1) System.out.println("-----------------6-------------------- bRet = " + bRet1);
	
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_LPIParam_CONTROL,si.sLpiControl );
		if (!bRet1) System.out.println("-----------------7-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_CPIParam, sCpi );
		if (!bRet1) System.out.println("-----------------8-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_CPIParam_CONTROL, si.sCpiControl);
		if (!bRet1) System.out.println("-----------------9-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_PageOrientation, sOrientation);
		if (!bRet1) System.out.println("-----------------10-------------------- bRet = " + bRet1);
		
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_UpdateParam, si.sUpdateParam);
		if (!bRet1) System.out.println("-----------------11-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_Custom_Driver, si.sUseCustomDrv);
		if (!bRet1) System.out.println("-----------------12-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_Custom_Driver_Date,si.sCustomDrvDate );
		if (!bRet1) System.out.println("-----------------13-------------------- bRet = " + bRet1);
		
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_Custom_Driver_Name, si.sCustomDrvName);
		if (!bRet1) System.out.println("-----------------14-------------------- bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.PRINTER_Custom_Driver_Lang,si.sCustomDrvLang );
		if (!bRet1) System.out.println("-----------------15-------------------- bRet = " + bRet1);
		
		bRet1 = setParameterToProfile(si.sProfileName,Dllparams.SESSION_PC_PRINTER,si.sPCPrinter );
		
		if (!bRet1) System.out.println("-----------------16---- " +
			Dllparams.SESSION_PC_PRINTER + " = " + si.sPCPrinter +
			" bRet = " + bRet1);
			
		bRet1 = setParameterToProfile(si.sProfileName, Dllparams.PRINTER_Sys_Def_Mask,si.sSysDefMask );
		if (!bRet1) System.out.println("-----------------17-------------------- bRet = " + bRet1);
			
		return bRet1;
	}
		
	/**
	 * Rebuilds every session name with sDevice as the remote ID and bIsAdapter true, so type-4
	 * sessions always apply their formula, whatever their current name.
	 */
	public void setDeviceName(String sDevice)
    {
		SessionInfo sess;
		for(int i=0;i<vData.size();i++){
			//build session name if needed
            sess=(SessionInfo)vData.elementAt(i);

            sess.sSessName=createSessionName(sess.sSessName, sess.sSessNameFormula, sess.sSessNameType, sess.sPadding, sDevice, true);
            vData.setElementAt(sess,i);
		}
    }
	/**
	builds the session name according to the session name type
	and, for custom names, the session name formula.*/

	public String createSessionName(String sSessName, String sSessNameFormula,String sSessNameType,
				String sPadding, String sRemoteID, boolean bIsAdapter)
	{
		String sRet="";
		int type;
		try {
			// An unparseable type, or any value other than 2 or 4, falls back to type 1, which
			// returns sSessName unchanged.
			type=Integer.parseInt(sSessNameType);
		}
		catch (Exception e){
			type=1;
		}
		if (type != 2 && type != 4) 
			type=1;

		switch (type){
			case 1:{
				sRet=sSessName;
				break;
			}
			case 2:{
				// Type 2 is the user name cut to 9 characters plus an asterisk, so OPERATOR01
				// gives OPERATOR0*.
				if(sUserName.length()<=9)
				sRet=sUserName+"*";
				else
				sRet=sUserName.substring(0,9)+"*";
				break;
			}
			case 4:{
				// The formula applies when a remote ID is given and the current name contains a
				// percent sign, or always for adapters; otherwise the name is kept. sRemoteID is
				// read first, so a null value throws NullPointerException.
				if((sRemoteID.length() !=0 && sSessName.indexOf("%")!=-1) || bIsAdapter){
					// Each percent-separated token holds a one-digit length, a kind letter and,
					// for T, literal text. With formula %3U%2TQP%4S, user user1, remote ID
					// DEV12345 and padding 10, the parts use, QP and DEV1 give useQPDEV1; sLeng is
					// 9, and 10 > 9 adds an asterisk.
					StringTokenizer st= new StringTokenizer(sSessNameFormula,"%");
					int sLeng=0;

					while(st.hasMoreTokens()){
						String sAdaptedToken=st.nextToken();
						// A token shorter than two characters, or one without a leading digit,
						// throws an exception that nothing here catches.
						int len=Integer.parseInt(sAdaptedToken.substring(0,1));
						String sKinstTok=sAdaptedToken.substring(1,2);
						// sLeng adds the declared lengths, not the characters actually appended,
						// so a short user name still counts at full width; a kind letter other
						// than U, T or S adds nothing to the name but still counts.
						sLeng+=len;
						if(sKinstTok.equalsIgnoreCase("U")){
							if(sUserName.length()<=len)
							sRet+=sUserName;
							else
							sRet+=sUserName.substring(0,len);
						}
						else if(sKinstTok.equalsIgnoreCase("T")){
							String sTmpStr=sAdaptedToken.substring(2,2+len);
							sRet+=sTmpStr;
						}
						else if(sKinstTok.equalsIgnoreCase("S")){
							if(sRemoteID.length()<=len)
							sRet+=sRemoteID;
							else
							sRet+=sRemoteID.substring(0,len);
						}
					}
					// sPadding must be numeric, or a NumberFormatException escapes.
					if(Integer.parseInt(sPadding) > sLeng)
							sRet+="*";
				}else{
					sRet=sSessName;
				}
				break;
			}
		}
		return sRet;
	}

	public String saveDevMode(SessionInfo sess)
	{
	    // upload dev file on the server
	    StringBuffer res = new StringBuffer();
	    // The local file is the parent's JPC location joined by a backslash to the profile name
	    // plus .DMD, and it goes to the user's Profiles folder on the server.
	    String sJPCLocation = String.valueOf(((JTNLoginEmFull)aParent).sJPCLocation);
	    String sFileName = sJPCLocation + "\\" + sess.sProfileName + ".DMD";
	    String sURL="Profiles/"+sUserName;
	    ServerFiles.uploadFile(sFileName, sURL, res);
	    // Returns whatever ServerFiles.uploadFile wrote into the buffer.
	    return res.toString();
	}
}
