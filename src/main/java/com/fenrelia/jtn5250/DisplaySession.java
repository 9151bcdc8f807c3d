/*
 * Holds the settings of one display session on top of the connection settings kept by
 * SessionParam. The full constructor copies the display options and derives two inherited values:
 * bDynamicName from a '*' in the session name, and sClientType from bFullMorph. The short
 * constructor builds the session used for trace playback, with fixed connection values and full
 * morph forced on.
 */
package com.fenrelia.jtn5250;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.MenuInfo;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;

import java.util.Vector;

public class DisplaySession
	extends SessionParam
{
	/**
	 * The possible values stored in bRuller.
	 */
	public final static byte RULER_NONE = 0;
	public final static byte RULER_HORIZONTAL = 1;
	public final static byte RULER_VERTICAL = 2;
	public final static byte RULER_CROSS = 3;
	public final static byte RULER_NO = 4;
	public final static byte RULER_BY_ADMIN = 5;

	public String caption;

	public String sessionName;	     // The name of the session
	public boolean bMorph;          // Are we going to morph the Green Screen
	public boolean bFullMorph;	 // nable full morph of the green screen
	
	public boolean bCtrlMapping;
	public boolean bBlinkCursor;	//Display blick cursor
	public boolean bErrMsgBox;
	public boolean bRightClickPic;
	public boolean bAutoLOGOFF;
	public boolean bHotSpots;
	public String traceFile;
	public boolean bInIn;
	public String sKeyBoardMap;

	public boolean bToolBar;
	public boolean bBypass;
	public Vector vMacros;
	public Vector vDPropInfo;
	public Vector vAdmPropInfo;
	public MenuInfo menuInfo;
	public byte bRuller;
	public boolean bSessNevigate;
	
	 public DisplaySession(String sUser, int sessionNumber, int terminalType,
	 					String guiLocale, JTNLocales jtnlocale, String sCodePage, Codepage codePage,
						String sTelnetPort, boolean bEncrypt, int proxyPort, String remoteHost, String sSysName, double dClientID,
						String sProfileName, long lKeepAlive, long lReconnectTime, JTNUsersFileData userConf, JTNLoginEmFull applet,
						int iPadding, String caption, String sessionName, boolean bMorph, boolean bFullMorph,
										   boolean bCtrlMapping, boolean bBlinkCursor, boolean bErrMsgBox,
										   boolean bRightClickPic, boolean bAutoLOGOFF, boolean bHotSpots, String traceFile,
										   boolean bInIn, String sKeyBoardMap, boolean bToolBar, boolean bBypass,
										   Vector vMacros, Vector vDPropInfo, Vector vAdmPropInfo,MenuInfo menuInfo, byte bRuller, int keepAliveSignal, boolean bCancelDynamicName)
	{
		// The last two SessionParam arguments are passed as null, and keepAliveSignal follows
		// iPadding.
		super(sUser, sessionNumber, terminalType, guiLocale, jtnlocale, sCodePage, codePage,
						sTelnetPort, bEncrypt, proxyPort, remoteHost, sSysName, dClientID,
						sProfileName, lKeepAlive, lReconnectTime, userConf, applet, iPadding, keepAliveSignal, null, null);
		
		this.caption = caption;
		this.sessionName = sessionName;
		this.bMorph = bMorph;
		this.bFullMorph = bFullMorph;
		this.bCtrlMapping = bCtrlMapping;
		this.bBlinkCursor = bBlinkCursor;
		this.bErrMsgBox = bErrMsgBox;
		this.bRightClickPic = bRightClickPic;
		this.bAutoLOGOFF = bAutoLOGOFF;
		this.bHotSpots = bHotSpots;
		this.traceFile = traceFile;
		this.bInIn = bInIn;
		this.sKeyBoardMap = sKeyBoardMap;
		this.bToolBar = bToolBar;
		this.bBypass = bBypass;
		this.vMacros = vMacros;
		this.vDPropInfo = vDPropInfo;
		this.vAdmPropInfo = vAdmPropInfo;
		this.menuInfo = menuInfo;
		this.bRuller = bRuller;

		// Only a first '*' after position 0 marks a dynamic name. For example, "SESS*" gives index
		// 4 and counts, while "*SESS" and "*A*" give index 0 and do not.
		if(sessionName.indexOf("*") > 0)
		{
			bDynamicName = true;
		}
		else
		{
			bDynamicName = false;
		}
		
		// bCancelDynamicName overrides the '*' rule.
		if(bCancelDynamicName)
		{
			bDynamicName = false;
		}

        // sClientType is "GUI" with full morph and "Display" otherwise.
        if(bFullMorph)
        {
			sClientType = "GUI";
        }
		else
		{
			sClientType = "Display";
		}
	}

	public DisplaySession(JTNLocales jtnlocale,String sCodePage, Codepage codePage, int proxyPort, JTNUsersFileData userConf,
						  JTNLoginEmFull applet, boolean bMorph,String traceFile,MenuInfo menuInfo)
	{
		// Passes fixed values for trace playback: no user, session number 0, terminal type 2, no
		// host or system, zero keep-alive and reconnect times, and padding 8. The caption and name
		// become the localized trace-file name.
		super(null, 0, 2,
			  null, jtnlocale, sCodePage, codePage, null, false, proxyPort, null, null,
			  0, null, 0, 0, userConf, applet, 8, 0, null, null);

		caption = JTNLocales.TRACE_FILE_NAME;
		sessionName = JTNLocales.TRACE_FILE_NAME;
		this.bMorph = bMorph;
		// Hot spots follow the morph flag here.
		bHotSpots = bMorph;
		bFullMorph = true;
		this.traceFile = traceFile;
		this.menuInfo = menuInfo;
		bDynamicName = false;
	}

	/**
	 * Runs at garbage collection and only nulls the Vector fields.
	 */
	public void finalize()
	{
		vMacros = null;
		vDPropInfo = null;
		vAdmPropInfo = null;
		vMacros = null;
	}
}
