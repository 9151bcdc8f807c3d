package com.fenrelia.jtn5250.jtnconfshort;

import com.fenrelia.GuiCommon.BMultiColumnListJ;
import com.fenrelia.GuiCommon.BMultiColumnListListenerJ;
import com.fenrelia.JDTF.Gui.MainWnd;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.jtn5250.SessNevigator;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSessData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SessionInfo;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutilshort.FileUpload;
import com.fenrelia.jtn5250.jtnutilshort.MediaManager;
import com.fenrelia.utils.graphicsUtils;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import netscape.javascript.JSObject;

public class JTNLoginEmFull extends JApplet implements ActionListener, FocusListener, TextListener, ComponentListener,BMultiColumnListListenerJ
{
  private int           iSessionsCount=0;
  private int           iSessionsFinished=0;
  protected boolean     bMsgQueueNeed = false;
  public JTNUsersFileData udUserFileData = null;

  protected boolean bGivenDeviceNames = false;
  protected boolean bOnlyDeviceNames  = false;
  public boolean bDebugMode = false;
  public String locationBSJDTF = null;

  protected BMultiColumnListJ lcPrinterSessions;
  JTNWithoutLogin pnlWithoutLogin = null;
  SessionInfo     sessInfo;
  MediaManager    mm;
  Font            fComponentsFont;
  JLabel          lblStatus;
  JTNSessData     SessData;
  int             nProxyPort;
  int             nSSLProxyPort;
  int             nCSSLHttpPort;
  int             nHttpsPort;
  public int      nHttpPort = 0;
  JTNSystemData   SystemData;

  public String sUserID = "";
  public String sGroupID = "";
  public String prtDevices = "";
  public String prtProfiles = "";
  public String prtDevicesNames = "";

  boolean                   bUserProfileExist = false;

  String                    sSSL = "NO";
  String                    sGuiLang;

  public boolean            bRTL = false;
  public SessNevigator      sessNevigator = null;

  boolean bClientCert = false;
  String sJDTFProfileName = "";
  public boolean bGetPrtDvNmFrmRgstry = false;
  public String sPrtDvNms = null;
  public String sJavaVersion = "";
  public boolean bFromStartAll = false;
  public String sMinimizeWindow = "idle";
  public String sTmpMinimize = "";
  public String sPrinterStatus = "0 Inactive";
  
  Color         statusBgColor;
  Color         statusFgColor;
  Color         lblFgColor;
  URL           urlTmp = null;
    // When set, setButtonLF leaves the button look unchanged.
    public boolean bJ14OverMAC = false;

    protected void pressStartRunJDTF()
    {
      StartJDTF(false);
    }

    private void loadInstallFile()
    {
      try
      {
        getAppletContext().showDocument(new URL(getCodeBase(), "install.htm"), "install printer client");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    private void loadShomeraMsgFile()
    {
      try
      {
        URL urlTemp=new URL(getDocumentBase(),"ShomeraMessages.html");
        String sURL = new String(urlTemp.toString()); 
        JSObject window = JSObject.getWindow(this); 
        window.eval("win=window.open('" + sURL + "', '', 'fullscreen=yes');"); 
        window.eval("if (!win.opener) win.opener=self;"); 
        window.eval("if (!win.focus) win.focus();" );
        System.out.println("loadShomeraMsgFile");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    public void setTxtFocusColor(JTextField txtField)
    {
     	txtField.setSelectionStart(0);
      txtField.setSelectionEnd(txtField.getText().length());
    }

    public void removeTxtFocusColor(JTextField txtField)
    {
   		txtField.setSelectionStart(0);
     	txtField.setSelectionEnd(0);
    }
    public String GetHostCodePage(SystemInfo sysInfo,JTNSystemData SystemData)
      {
    	  int iSysLang = Integer.parseInt(sysInfo.sLangIndex );
    	  String sTmp = SystemData.GetCodePage((iSysLang - 1));
    	  return sTmp;
      } 
     public String GetHostLanguage(SystemInfo sysInfo,JTNSystemData SystemData)
     {
    	 int iSysLang = Integer.parseInt(sysInfo.sLangIndex);
    	 String sTmp = SystemData.GetSysLang((iSysLang - 1));
    	 return sTmp;
     }
    
     private void setButtonLF(JButton but)
     {
       if (!bJ14OverMAC)
       {
         but.setBorder(raisedbevel);
         but.setBackground(buttonColor);
         but.setForeground(lblFgColor);
       }
     }
     public void addToPicturePanel(JComponent c,int iLeft,int iTop,int iWidth,int iHeight)
     {
       mm.add(c);
       c.setBounds(iLeft,iTop,iWidth,iHeight);
       c.setFont(fComponentsFont);
     }
	 

    protected void pressStopAllMenu()
    {
      iSessionsCount = 0;
      iSessionsFinished=0;

      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {         
         String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
         if (runSessionWithUserID(iRow) && sStatusLineHost.equalsIgnoreCase("Available"))
        	 	++iSessionsCount;
      }
      System.out.println("pressStopAllMenu    iSessionsCount = " + iSessionsCount);

      setStatusLine(JTNLocales.MSG_CLOSING_SESSIONS);
      
      if (iSessionsCount>0)
      {
    	  setNeedPrinterCloseFlag(false);
      	  setPnlSessDisabled(false);
      	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {         
         String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
         if (runSessionWithUserID(iRow) &&  sStatusLineHost.equalsIgnoreCase("Available"))
         {
              setStopState(iRow);
         }
      }
    }
    public void startAllPrinterSessions()
    {
        for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
        {
          if (isPrinterType(iRow))
          {
         	  String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
              if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
              {
                setStartState(iRow);
              }
          }
        }
    }
    protected void pressStartAllMenu()
    {
      setStatusLine(JTNLocales.MSG_STARTING_SESSIONS);
      iSessionsCount = 0;
      iSessionsFinished=0;

      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {
          String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
          if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
        	{
  				 SessionInfo siTmp = SessData.getSessInfo(iRow);
  				 if ((!siTmp.isPrinterSession()) || (!siTmp.sPCPrinter.equals("")))
  				 {
  				    ++iSessionsCount;
  				 }
        	}
      }

      if (iSessionsCount>0)
      {
    	  setNeedPrinterCloseFlag(false);
    	  setPnlSessDisabled(false);
    	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	  bFromStartAll = true;
      }
        
      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {
        if (isPrinterType(iRow))
        {
           String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
           if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
           {
             setStartState(iRow);
           }
        }
      }
      for (int iRow=0;iRow<lcPrinterSessions.getNumberOfRows();iRow++)
      {
   	    if (!isPrinterType(iRow))
   	    {
           String sStatusLineHost = lcPrinterSessions.getCellText(iRow,JTNLocales.CONST_MESSAGES_IND);
           if (runSessionWithUserID(iRow) && !sStatusLineHost.equalsIgnoreCase("Available"))
           {
             setStartState(iRow);
           }
   	    }
      }
	  setStatusLine("");
	  sMinimizeWindow = sTmpMinimize;
	  sPrinterStatus  = "4 Printers are up";
    }
    
    protected void closeAllSessions()
    {
	    if ((SessData == null) || (SessData.vData == null) || (SessData.vData.size() <=0))
	    {
	    	return;
	    }
	    iSessionsCount = SessData.vData.size();
	    System.out.println("pressStopAllMenu    iSessionsCount = " + iSessionsCount);

	    iSessionsFinished=0;

	    setStatusLine(JTNLocales.MSG_CLOSING_SESSIONS);
	    setNeedPrinterCloseFlag(false);
      	setPnlSessDisabled(false);
      	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      	for (int iRc=0;iRc < iSessionsCount;iRc++)
      	{
      		setStopState(iRc);
      	}
      	sPrinterStatus  = "0 Inactive";
    }
  
    public String PrepareDTFData(String sUser, JTNSystemData SystemData,JTNUsersFileData udUserFileData)
    {
      String sReturn="";
      int iJDTFPermission=0;
      int nCurrentProxyPort;
      int nCurrentHTTPPort;
      boolean bRunProfList=false;
      boolean bEncryption;
      if (sSSL.equalsIgnoreCase("YES"))
      {
      	bEncryption = true;
      }
      else
      {
      	bEncryption = false;
      }
      if (bEncryption)
      {
      	nCurrentProxyPort = nSSLProxyPort;
     	if (bClientCert)
      		nCurrentHTTPPort = nCSSLHttpPort;
     	else
     		nCurrentHTTPPort = nHttpsPort;
      }
      else
      {
         	nCurrentProxyPort = nProxyPort;
         	nCurrentHTTPPort = nHttpPort;
      }
      
      try
      {
        urlTmp = new URL(getCodeBase(),"");
        JPSPClient.sProxyIP = urlTmp.getHost();
      }
      catch (MalformedURLException mue)
      {
        System.out.println("Error: No cadebase URL ");
      }
      if (JPSPClient.sProxyIP.equalsIgnoreCase(""))
        JPSPClient.sProxyIP = "127.0.0.1";
      JPSPClient.isProxyPort = (short) nCurrentProxyPort;
      JPSPClient.sUser = sUser;
      JPSPClient.dClientID = dClientID;
      iJDTFPermission = udUserFileData.getDTFPermission();
      bRunProfList=udUserFileData.getJDTFRunProfListPerm();   

      if (urlTmp != null)
      {
         int urlPort = urlTmp.getPort();
         if (urlPort > 0 && nCurrentHTTPPort != urlPort)
         {
        	 System.out.println("server port " + nCurrentHTTPPort + " mapped to " + urlPort);
        	 nCurrentHTTPPort = urlPort;
         }
      }

      new MainWnd(sUser,iJDTFPermission, JPSPClient.sProxyIP,JPSPClient.isProxyPort, bEncryption, sGuiLang,SystemData,udUserFileData,false, nCurrentHTTPPort, this, bRunProfList, sJDTFProfileName);

      return sReturn;
      
    } 
    static    double dClientID;
    public String getCasheDir()
    {
  		String sCacheDir = System.getProperty("javaplugin.cache.directory");
		if ((sCacheDir == null) )
	 	{
			sCacheDir = System.getProperty("deployment.user.cachedir");
			if ( (sCacheDir == null) )
		    {
				sCacheDir = System.getProperty("user.home");
		    }
			else
			{
				if (sJavaVersion.startsWith("1.6"))
		        		sCacheDir += "\\6.0";
				else
				   sCacheDir += "\\javapi\\v1.0\\file";		
			}
	 	}
		else
		{
			sCacheDir += "\\file";
		}
		return sCacheDir;
  }


    private boolean downloadBSJDTFfile()
    {
    	String sCacheDir = getCasheDir();
    	
    	
    	locationBSJDTF = sCacheDir + "\\" + "BSJDTF.EXE";
		System.out.println("BSJDTF.EXE location " + locationBSJDTF);
  		boolean bRet = true;
     	URL fileUrl;
    	URL fileTmp=getCodeBase();
    	File newFile = new File(locationBSJDTF);
  		if (!newFile.exists())
  		{
    		try
    		{	
     			if (bDebugMode)
     				fileUrl = new URL(super.getCodeBase(),"Plugins/BSJDTF.EXE");
     			else
    				fileUrl = new URL(fileTmp.getProtocol(), fileTmp.getHost(), nHttpPort, "/Plugins/BSJDTF.EXE");
    			bRet= FileUpload.CopyFile(fileUrl,locationBSJDTF);	
    		}
    		catch (MalformedURLException mue)
    		{
      		 System.out.println("Error: No codebase URL Plugins/BSJDTF.EXE");
      			
      		 String sStatusLine;
      		if (bRTL)
      			sStatusLine = "BSJDTF.EXE " + JTNLocales.MSG_ERROR_INSTALL_2;
      		else
         			sStatusLine = JTNLocales.MSG_ERROR_INSTALL_2 + " BSJDTF.EXE";
                    

        	if (pnlWithoutLogin == null)
      			lblStatus.setText(sStatusLine);
        	else
      			pnlWithoutLogin.lblStatus.setText(sStatusLine);
    		}
  		}
  		return(bRet);
  }
  
    protected void StartJDTF(boolean bStartAll)
    {
      String sUser="";
      if (udUserFileData != null)
        sUser = getUserName();
      String sText="";


      if(downloadBSJDTFfile())
      {
          setStatusLine("Loading JDTF. Please wait...");
          sText = PrepareDTFData(sUser, SystemData,udUserFileData);
          if (pnlWithoutLogin != null)
            pnlWithoutLogin.setStatus(sText);
          else
            setStatusLine(sText);
      }
    }
 
    public void putDisplaySessError(int iSesInd, String sError)
  {

      String[] saItem  = (String[])lcPrinterSessions.getItem((iSesInd/10));
      saItem[JTNLocales.CONST_STATUS_IND] = JTNLocales.SESSION_STATUS_NOT_ACTIVE;
      lcPrinterSessions.changeItem(saItem,(iSesInd/10));

  }
 
    protected void startDisplaySession(int iSelInd)
    {
      String sUser=getUserName();

      String sText = PrepareSessionData(sUser,iSelInd,SystemData,SessData,udUserFileData);

      if (sText != null)
    	  setStatusLine(sText);
    }
 
    protected void stopDisplaySession(int iSelInd)
    {
        sessNevigator.closeFrame(iSelInd);
    }

    public JTNSessData sessDataServer = null;
    protected boolean fillSessList(boolean bFromLogin)
    {
      boolean bRet = true;
      if (bGivenDeviceNames)
      {
        sessDataServer = new JTNSessData(this);
        bRet = sessDataServer.initialize(prtProfiles,prtDevices,false);
        if (bRet == false)
        {
            String sMsg;
        	if (bRTL)
        		sMsg = prtProfiles + ';' + prtDevices + JTNLocales.MSG_ERROR_GIVEN_PROFILE1;
        	else
        		sMsg = JTNLocales.MSG_ERROR_GIVEN_PROFILE1 + prtProfiles + ';' + prtDevices;
          setWithoutLoginPanelStatusLine(sMsg);
        }

      }
      else if (bOnlyDeviceNames)
      {
        sessDataServer = new JTNSessData(this);
        bRet = sessDataServer.initialize(sGroupID,prtDevicesNames,true);
        if (bRet == false)
        {
            String sMsg;
          	if (bRTL)
                sMsg = prtDevicesNames + JTNLocales.MSG_ERROR_GIVEN_PROFILE1;
            else
              sMsg = JTNLocales.MSG_ERROR_GIVEN_PROFILE1 + prtDevicesNames;
            setWithoutLoginPanelStatusLine(sMsg);
        }
      }
      else if (bGetPrtDvNmFrmRgstry)
      {
      	System.out.println("=========fillSessList else if (bGetPrtDvNmFrmRgstry))");
        sessDataServer = new JTNSessData(this);
        bRet = sessDataServer.initialize(sGroupID,sPrtDvNms,true);    
        if (bRet == false)
        {
            String sMsg;
            	if (bRTL)
                sMsg = sPrtDvNms + JTNLocales.MSG_ERROR_GIVEN_PROFILE1;
            else
              sMsg = JTNLocales.MSG_ERROR_GIVEN_PROFILE1 + sPrtDvNms;
            setWithoutLoginPanelStatusLine(sMsg);
        }
      }
      else
      {
        sessDataServer = new JTNSessData(this);
      
        if (!sUserID.equals("unknown") && (bUserProfileExist == true))
        {
            String sGroupsList = udUserFileData.getGroups();
          	if (!sGroupID.equals(""))
            {
        	  if (!sGroupsList.equals(""))
        	  {
        		  boolean bExists = false;
        		  StringTokenizer stGroups = new StringTokenizer(sGroupsList,",");
        		  while (stGroups.hasMoreTokens())
        		  {
        			  String sGroupName = stGroups.nextToken();
        			  if (sGroupName.equalsIgnoreCase(sGroupID))
        			  {
        				  bExists = true;
        				  break;
        			  }
        		  }
        		  if (!bExists)
        			  sGroupsList +=  "," + sGroupID;
        	  }
        	  else
        		  sGroupsList = sGroupID;
        	}
          	bRet = sessDataServer.initialize(sGroupsList, udUserFileData.getProfiles(),udUserFileData.getAutoRunList(),getUserName(),udUserFileData.getTrace(),true,"");
       	}
      	else
        	bRet = sessDataServer.initialize(sGroupID, "", "", sUserID, "",true,"");
      }
      if (bRet)
      {
        for (int iRc=0;iRc<sessDataServer.vData.size();iRc++)
        {
           SessionInfo sessInfo =  sessDataServer.getSessInfo(iRc);
           if (sessInfo.isPrinterSession())
           {
               if (sessInfo.sPrtMsgBox.equals("1") )
               {
                 bMsgQueueNeed=true;
                 break;
               }
           }
        }

        bRet = setClientSessions(bFromLogin);
        if (bRet)
        {
          setPrinterSessionPanel(bFromLogin);
          setPnlSessDisabled(false);
          fillSessionList(SessData);
          
          vDPropInfo = SessData.getDspProp();
          
          setPnlSessDisabled(true);
          }
        return bRet;
      }
      else
      {
        setStatusLine(JTNLocales.MSG_NO_SESSIONS);
      }
      return bRet;
      
    }
    Vector vDPropInfo = null;
 
    public void mousePressed(MouseEvent me)
    {
    }

    Border raisedbevel;
    Color buttonColor;
    Color panelColor;
    Color selectionBack;
    
    public void getCustomColors()
    {
      String sColorParam;
      
      try
      {
    	  sColorParam = getParameter("STATUS_BACK");
			}
			catch (Exception e)
			{
				sColorParam = null;
			}
        statusBgColor = graphicsUtils.getHTMLColor(sColorParam, SystemColor.control.getRGB());
        try
  				{
        	  sColorParam = getParameter("STATUS_FORE");
}
  				catch (Exception e)
  				{
  					sColorParam = null;
  				}
          statusFgColor = graphicsUtils.getHTMLColor(sColorParam, Color.blue.getRGB());
          
          try
    				{
          	  sColorParam = getParameter("LABEL_FORE");
	}
    				catch (Exception e)
    				{
    					sColorParam = null;
    				}
            lblFgColor = graphicsUtils.getHTMLColor(sColorParam, SystemColor.controlText.getRGB());
            try
            {
          	  sColorParam = getParameter("PANEL_BACK");
            }
            catch (Exception e)
            {
          	  sColorParam = null;
            }
            panelColor = graphicsUtils.getHTMLColor(sColorParam, SystemColor.control.getRGB());
            try
            {
          	  sColorParam = getParameter("SELECT_BACK");
            }
            catch (Exception e)
            {
          	  sColorParam = null;
            }
            selectionBack = graphicsUtils.getHTMLColor(sColorParam, SystemColor.textHighlight.getRGB());
            buttonColor = panelColor;
    }
  }
