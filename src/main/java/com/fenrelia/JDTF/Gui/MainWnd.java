/*
 * Shows the transfer profiles stored on a profile server as a tree. The tree has a root, a
 * personal folder and group folders. From the selected entry the user can run, preview, view, add,
 * change, duplicate, remove or import/export profiles and profile lists, and a bit mask of
 * permissions decides which actions are offered. The constructor builds per-host sign-on data,
 * loads resources, normalizes the permission mask, configures the static PSP client settings and
 * then builds either the full window or a reduced window that only runs one named profile. Most
 * actions use the shared log.bRC flag as the success flag from one step to the next. They create
 * the shared profile and transfer objects and release them through cleanup(). After an edit,
 * sUpdatedGroup and sUpdatedProfile tell the next tree rebuild which node to select.
 */
package com.fenrelia.JDTF.Gui;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BMsgBox;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTreeCtrl;
import com.fenrelia.GuiCommon.BTreeCtrlAdapter;
import com.fenrelia.GuiCommon.BTreeNode;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.JDTF.CharSet.CharSet;
import com.fenrelia.JDTF.Transfer.Transfer;
import com.fenrelia.JDTF.log.Log;
import com.fenrelia.JDTF.profile.PCFileType;
import com.fenrelia.JDTF.profile.Profile;
import com.fenrelia.JDTF.profile.Profilelistdata;
import com.fenrelia.JPSP.JPSPParam;
import com.fenrelia.JPSP.JPSPParamGroupPath;
import com.fenrelia.JPSP.JPSPParamProfileName;
import com.fenrelia.JPSP.JPSPParamUsersPath;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.cfgparams.JDTFPerm;
import com.fenrelia.jtn5250.jtnconfigdata.JTNSystemData;
import com.fenrelia.jtn5250.jtnconfigdata.JTNUsersFileData;
import com.fenrelia.jtn5250.jtnconfigdata.SystemInfo;
import com.fenrelia.jtn5250.jtnconfshort.JTNLoginEmFull;
import com.fenrelia.utils.Useful;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/** class main window **/
public class MainWnd extends Frame implements ActionListener
{
/** tree items IDs **/
protected static final int TID_PROFILES=0;
/**
 * Node-type ids stored in each tree node's iId; updateControls switches on them and the
 * path-building code checks whether a profile's parent node is the personal folder.
 */
protected static final int TID_PERSONAL=1;
protected static final int TID_GROUPS=2;
protected static final int TID_GROUP=3;
protected static final int TID_PROFILE=4;

/** tree items images **/
protected static final int TIM_PROFILES=0; // images
protected static final int TIM_PERSONAL=1;
protected static final int TIM_GROUPS=2;
/**
 * TIM_GROUPS-1 is 2-1 = 1, so group folders are drawn with the same image index as the personal
 * folder.
 */
protected static final int TIM_GROUP=(TIM_GROUPS-1);
protected static final int TIM_PROFILE=3;

/** components declaration **/
protected Label lblPermission;
/**
 * Created only for users who lack at least one permission bit; addListeners checks it for null
 * before attaching the mouse listener.
 */
protected BMultiLineLabel lblPermissionClick;

protected BTreeCtrl tcProfiles;
/**
 * In single-profile mode all of these are still created but only btRun is added to the frame,
 * because the listener, layout and enable/disable code dereference every one of them.
 */
protected BButton btRun,btPreview,btView,btAdd,btChange,btDuplicate,btRemove,btRefresh,btExport;
/**
 * Server-relative path of the profile last acted on from actionPerformed, such as a group name and
 * file name joined by a slash.
 */
protected String sTmpProfile;

protected Checkbox cbWorkOnline;
protected BGroupBoxPanel panUnderline;
protected BButton btOK,btHelp,btAbout;
protected Image image;

/**
 * Profile parsed by the latest run, preview, view, add or duplicate action; changeProfile and
 * removeProfile work on their own local Profile instead.
 */
protected Profile profile = null;

/** transfer object **/
protected Transfer transfer;
/**
 * Code page table built by fillCharSetSupport; it is handed to every Transfer and asked for PC
 * code pages when a profile is added.
 */
protected CharSet csSupport;

/**
 * Per-host entries (address, port, user, password, CCSID, password-case flag) filled in the
 * constructor and passed to the connection and edit dialogs.
 */
protected ASAccessData asAccessData;

/** constants **/
protected short isHTTPPort;
protected boolean bSSLSupport;

/**
 * Both empty means a plain refresh. When either is set, fillProfilesTreeSec builds folder nodes
 * with the flag true instead of false, and it selects the group or profile whose text matches,
 * ignoring case.
 */
protected String sUpdatedGroup,sUpdatedProfile;

/**
 * Permission bit mask tested against JDTFPerm flags; checkPermissionImplications adjusts it once
 * in the constructor, before any component reads it.
 */
protected int iPermission;
/**
 * Scratch value used only to build clearing masks in checkPermissionImplications.
 */
protected int iTmpPermission;

/**
 * Shared logger: bRC is the success flag that each action resets and tests, bView decides whether
 * cleanup clears the log observer, and showDialog reports the gathered messages.
 */
protected Log log;

/**
 * Where paint draws the SSL image; layoutComponents sets it just below the separator line, and in
 * single-profile mode it stays at 0,0.
 */
protected int iLeftImage=0,iTopImage=0;

/**
 * True means closing the window ends the whole JVM with System.exit; false only disposes this
 * frame.
 */
protected boolean bExitFlg;

/**
 * The most recent new-profile dialog, whose closing button decides whether addProfile runs.
 */
protected NewProfile newProfile;

/**
 * Frame size recorded after layout; paint shrinks the frame back to it whenever it has grown, so
 * the absolute layout stays valid.
 */
protected int iFrameWidth,iFrameHeight;

/**
 * Host object that supplies the signed-on credentials, host code page lookup, the single-profile
 * mode flag, the cache directory, the converter location and the help context.
 */
public JTNLoginEmFull applet;

/**
 * Popup offered by the Add button, with one item for a single profile and one for a profile list.
 */
protected PopupMenu addMenu;
protected MenuItem mAddProfile;
protected MenuItem mAddListProfile;

/**
 * Suffix of profile-list files; the tree code compares it case-sensitively, while runProfile,
 * changeProfile, duplicateProfile and removeProfile compare it after lowercasing.
 */
protected static final String PRF_LST_EXT = ".prl";

/**
 * When true, running a profile list skips the check that each listed profile's direction has run
 * permission.
 */
protected boolean bRunProfListPerm;
/**
 * Space-separated group names seen during the current tree fill, used to add each group folder
 * only once.
 */
protected StringBuffer sGroupNames;

protected Font mainFont;
/**
 * Profile path run by the Run button in single-profile mode.
 */
protected String sProfileName;
/**
 * Message label that exists only in single-profile mode.
 */
protected Label lblStatus;

/** constructor of main window **/
public MainWnd(String sProxyUserName,int iPermission,String sProxyIP,short isProxyPort,boolean bSSLSupport,
               String sGuiLanguageID,JTNSystemData SystemData,JTNUsersFileData udUserFileData,boolean bExitFlg,int iHTTPPort,JTNLoginEmFull applet,boolean bRunProfListPerm,String sProfileName)
{
  // The frame has no owner; everything else is configured after the fields below are set.
  super();
  this.sProfileName = sProfileName;
  this.applet = applet;
  this.bRunProfListPerm = bRunProfListPerm;
  // add icon
  Image icon=Useful.loadImage(this,"jdtf.gif");
  // The icon is loaded through Useful.loadImage relative to this class.
  setIconImage(icon);
  // load parameters
  isHTTPPort=(short)iHTTPPort;

  // Read by the window-closing handler and by ok().
  this.bExitFlg=bExitFlg;
  // fill access data
  asAccessData=new ASAccessData();
  // Builds one access entry per configured host system; parse errors in the port or code page
  // strings are not caught and would abort construction.
  for(int iSys=0;iSys<SystemData.getSysCount();iSys++){
    SystemInfo sysInfo=SystemData.getSystemInfo(iSys);
    
    // The code page string's digits after its first two characters become the CCSID below, so
    // "Cp870" gives 870; any value starting with "Cp8701" is cut back to "Cp870" first.
    String sCodePage = applet.GetHostCodePage(sysInfo,SystemData);
    if(sCodePage.startsWith("Cp8701"))
      sCodePage = "Cp870";
    
    // Passwords stay case-sensitive only when the system's password-case setting is "1"; otherwise
    // the password is uppercased below.
    boolean bPassCase=false;
    if(sysInfo.sPasswordCase.equalsIgnoreCase("1"))
       bPassCase=true;
    String sUserID=null,sPass=null;
    // When the user signed on as a host user and this system is the sign-on server, the applet's
    // own credentials are used. Otherwise the stored "user,password" pair is split on the comma,
    // for example "usr1 , pw" gives user "usr1" and password "pw", and the password is passed
    // through CodePassword.
    if(udUserFileData.as400User()&&udUserFileData.getSignOnServerHost().equals(sysInfo.sSystemName)){
      sUserID=applet.sUserID;
      sPass=applet.sPassword;
    }else{
      // get user and pass
      StringTokenizer stTmp=new StringTokenizer(udUserFileData.getHostUserPass(sysInfo.sSystemName),",");
      if(stTmp.hasMoreTokens())
        sUserID=stTmp.nextToken().trim();
      if(stTmp.hasMoreTokens()){
        sPass=stTmp.nextToken().trim();
        sPass=udUserFileData.CodePassword(sPass);
      }
    }
    // User ids are always uppercased; a missing id or password stays null.
    if(sUserID!=null)
      sUserID=sUserID.toUpperCase();
    if(sPass!=null)
      if(!bPassCase)
        sPass=sPass.toUpperCase();
    // sSMPort and the code page digits must be numeric, or Integer.parseInt throws
    // NumberFormatException.
    asAccessData.add(sysInfo.sSystemName,sysInfo.sSystemAddress,Integer.parseInt(sysInfo.sSMPort),sUserID,sPass,Integer.parseInt(sCodePage.substring(2)),bPassCase);
  }

  // load resources
  GuiResources.resGui=PropertyResourceBundle.getBundle("com.fenrelia.Resources.JdtfResources.JDTFGui",Locale.ENGLISH);
  // The bundles must be in place before the Log is built with a resource title and before any
  // GuiResources or log lookups below; all three use the English locale.
  Log.resMsg=PropertyResourceBundle.getBundle("com.fenrelia.Resources.JdtfResources.JDTFMsg",Locale.ENGLISH);
  GuiCommonResources.resGuiCommon=PropertyResourceBundle.getBundle("com.fenrelia.Resources.CommonResources.CommonGui",Locale.ENGLISH);
  // create log
  log=new Log(this,GuiResources.get("IDS_LV_TITLE"),true);

  // Normalizing the mask here comes before building components, because initComponents and
  // updateControls read the adjusted bits.
  this.iPermission=iPermission;
  checkPermissionImplications();

  // initialize
  fillCharSetSupport();
  // Creating the native peer now lets layoutComponents get non-null graphics and real insets
  // before the window is ever shown.
  addNotify();
  // Empty update markers make the first tree fill a plain one with no reselection.
  sUpdatedGroup="";
  sUpdatedProfile="";

  // set window properties
  setTitle(GuiResources.get("IDS_MAIN_TITLE"));
  // initialize PSP
  JPSPClient.sUser=sProxyUserName;
  // These static PSP settings are shared by every JPSPClient created later, including the one
  // opened during the first tree fill, so they must be set before the components are built.
  JPSPClient.sProxyIP=sProxyIP;
  JPSPClient.isProxyPort=isProxyPort;
  JPSPClient.bSSLFlag=bSSLSupport;
  Profile.bSSLFlag=bSSLSupport;
  // With SSL on, paint draws this image under the separator line.
  if(JPSPClient.bSSLFlag)
    image=Useful.loadImage(this,"ssl.gif");
  // Single-profile mode builds only a status label and a Run button; otherwise the full tree
  // window is built.
  if (applet.bRunJDTF){
    initComponentsForRunJDTFProfile();
    layoutComponentsForRunJDTFProfile();
  }else{
  // fill gui
    initComponents();
    layoutComponents();
  }
  // Listeners are attached only after both init paths have created every button and menu item they
  // reference.
  addListeners(); // add listen

  // A failed profile retrieval leaves log.bRC false, so the window is never shown and either the
  // JVM exits or the frame is disposed.
  if(log.bRC){
    Useful.centerWindow(this);
    setVisible(true);
    mainFont = getFont();
    System.out.println("mainFont = "+mainFont);
    // In single-profile mode no tree selection ever calls updateControls, so Run has to be enabled
    // here.
    if (applet.bRunJDTF){
      btRun.setEnabled(true);
    }
  }else{
    if(bExitFlg)
      System.exit(0);
    else
      dispose();
  }
}

/** Fill char set support **/
protected void fillCharSetSupport()
{
  // The table has 22 slots, indexes 0 to 21; Czech and Slovak both map to Cp870, and each language
  // has a plain and a Euro code page where one is listed.
  csSupport=new CharSet(22,log);

  // translate IBM codepages index to String values
  csSupport.add(0,"English (US)",CharSet.Cp037);
  csSupport.add(1,"Czech",CharSet.Cp870);
  csSupport.add(2,"Danish",CharSet.Cp277);
  csSupport.add(3,"Danish_Euro",CharSet.Cp1142);
  csSupport.add(4,"English (US)_Euro",CharSet.Cp1140);
  csSupport.add(5,"French (France)",CharSet.Cp297);
  csSupport.add(6,"French_Euro",CharSet.Cp1147);
  csSupport.add(7,"German",CharSet.Cp273);
  csSupport.add(8,"German_Euro",CharSet.Cp1141);
  csSupport.add(9,"Greek",CharSet.Cp875);
  csSupport.add(10,"Hebrew",CharSet.Cp424);
  csSupport.add(11,"International",CharSet.Cp500);
  csSupport.add(12,"International_Euro",CharSet.Cp1148);
  csSupport.add(13,"Italian",CharSet.Cp280);
  csSupport.add(14,"Italian_Euro",CharSet.Cp1144);
  csSupport.add(15,"Slovak",CharSet.Cp870);
  csSupport.add(16,"Spanish",CharSet.Cp284);
  csSupport.add(17,"Spanish_Euro",CharSet.Cp1145);
  csSupport.add(18,"Swedish",CharSet.Cp278);
  csSupport.add(19,"Turkish",CharSet.Cp1026);
  csSupport.add(20,"English (UK)",CharSet.Cp285);
  csSupport.add(21,"English (UK)_Euro",CharSet.Cp1146);

}

/** add listeners **/
protected void addListeners()
{
  // window listener to handle window closing event
  addWindowListener(new InnerWindowAdapter(this)); // inner window listener
  // Reloads the tree item images each time the window is shown.
  addComponentListener(new InnerComponentAdapter(this)); // inner component listener

  btRun.addActionListener(this);
  btPreview.addActionListener(this);
  btView.addActionListener(this);
  btAdd.addActionListener(this);
  btChange.addActionListener(this);
  btDuplicate.addActionListener(this);
  btRemove.addActionListener(this);
  btRefresh.addActionListener(this);
  btExport.addActionListener(this);
  btOK.addActionListener(this);
  btHelp.addActionListener(this);
  btAbout.addActionListener(this);

  // Each popup item gets its own listener; the single-profile item opens NewProfile, the list item
  // opens ProfilesList.
  mAddProfile.addActionListener(new MenuAddProfile(this));
  mAddListProfile.addActionListener(new MenuAddListProfile());

  // Only restricted users have the clickable permissions label, which opens the Permissions
  // dialog.
  if(lblPermissionClick!=null)
    lblPermissionClick.addMouseListener(new InnerMouseAdapter(this));
}

/** append window listener **/
static class InnerWindowAdapter extends WindowAdapter
{
  /** link to main window **/
  final MainWnd this$0;

  /** constructor **/
  InnerWindowAdapter(MainWnd wnd)
  {
    // Holds the frame so the static adapter can reach bExitFlg and dispose.
    this$0=wnd;
  }
  /** public void windowClosing(WindowEvent e) **/
  public void windowClosing(WindowEvent e)
  {
    // Closing the window behaves like the Close button: the JVM exits or the frame is disposed.
    if(this$0.bExitFlg)
      System.exit(0);
    else
      this$0.dispose();
  }
}

/** reloads the tree images when the window is shown **/
static class InnerComponentAdapter extends ComponentAdapter
{
  /**
   * Frame whose tree and applet flag are read when the window is shown.
   */
  final MainWnd this$0;

  InnerComponentAdapter(MainWnd wnd)
  {
    this$0=wnd;
  }

  public void componentShown(ComponentEvent e){
  	// Skipped in single-profile mode because the tree is never added to the frame there, so it has
  	// no parent to load images against.
  	if (!this$0.applet.bRunJDTF)
  	this$0.tcProfiles.loadItemImages(this$0.tcProfiles.getParent(),"TreeItems.gif");
  }
}

/** append mouse listener **/
static class InnerMouseAdapter extends MouseAdapter
{
  /** link to main window **/
  final MainWnd this$0;

  /** constructor **/
  InnerMouseAdapter(MainWnd wnd)
  {
    // Frame whose permissions dialog is opened on click.
    this$0=wnd;
  }

  /** public void mouseClicked(MouseEvent evt) **/
  public void mouseClicked(MouseEvent evt)
  {
    // Only the permissions label opens the dialog.
    if(evt.getSource()==this$0.lblPermissionClick)
      this$0.permissions();
  }
}

/** (Re)define inner class to use it in constructor **/
class InnerBTreeCtrlAdapter extends BTreeCtrlAdapter
{
  /** public void nodeSelected(BTreeCtrl h,BTreeNode n) **/
  public void nodeSelected(BTreeCtrl h,BTreeNode n)
  {
    // Not static, so it can reach tcProfiles; it reacts only to selections in this frame's tree.
    if(h==tcProfiles)
      updateControls(n);
  }

}

/** protected void updateControls() **/
protected void updateControls(BTreeNode n)
{
  // Every button is reset first, so only the rules of the selected node type remain. Export
  // follows the export permission bits for every node except Trash entries.
  btRun.setEnabled(false);
  btPreview.setEnabled(false);
  btView.setEnabled(false);

  btAdd.setEnabled(false);
  btChange.setEnabled(false);
  btDuplicate.setEnabled(false);
  btRemove.setEnabled(false);
  // Export is enabled by either the import bit or the export bit.
  btExport.setEnabled((iPermission&JDTFPerm.JDTF_PERM_IMPORT)!=0||(iPermission&JDTFPerm.JDTF_PERM_EXPORT)!=0);

  // The root node keeps every action button disabled except Export.
  switch(n.iId){
    case TID_PROFILES:
      break;

    // The personal folder allows Add. The single-profile popup item is disabled when the user may
    // create neither upload nor download profiles, but the profile-list item stays available.
    case TID_PERSONAL:
      // add is enabled
      btAdd.setEnabled(true);
      if((iPermission&JDTFPerm.JDTF_PERM_UP_NEW)==0&&
         (iPermission&JDTFPerm.JDTF_PERM_DN_NEW)==0)
        mAddProfile.setEnabled(false);
      break;

    case TID_PROFILE:
      // Run and View need the run bit matching the profile's suffix: UP_RUN for .p2h, DN_RUN for
      // .h2p.
      if(n.sText.endsWith(".p2h")&&(iPermission&JDTFPerm.JDTF_PERM_UP_RUN)!=0||n.sText.endsWith(".h2p")&&(iPermission&JDTFPerm.JDTF_PERM_DN_RUN)!=0){
        btRun.setEnabled(true);
        btView.setEnabled(true);
      }
      // Preview is offered only for .h2p profiles with download run permission.
      if(n.sText.endsWith(".h2p")&&(iPermission&JDTFPerm.JDTF_PERM_DN_RUN)!=0)
        btPreview.setEnabled(true);
      // Profiles in the personal folder follow per-type rules; profiles in any group folder follow
      // the administrator rule below.
      if(n.parent.iId==TID_PERSONAL){
        // A list marked "<Trash>" can only be removed; Export is turned off for it.
        if(n.sText.endsWith("<Trash>")){
          btRemove.setEnabled(true);
          btExport.setEnabled(false);
        } else if(n.sText.endsWith(PRF_LST_EXT)){
          btAdd.setEnabled(true);
          btRun.setEnabled(true);
          btChange.setEnabled(true);
          btRemove.setEnabled(true);
          btDuplicate.setEnabled(true);
          if((iPermission&JDTFPerm.JDTF_PERM_UP_NEW)==0&&
             (iPermission&JDTFPerm.JDTF_PERM_DN_NEW)==0)
            mAddProfile.setEnabled(false);
        } else{
          // Add stays available from inside the personal folder so a sibling can be created.
          btAdd.setEnabled(true);
          // without permissions to add profiles no new profile can be added
          if((iPermission&JDTFPerm.JDTF_PERM_UP_NEW)==0&&
             (iPermission&JDTFPerm.JDTF_PERM_DN_NEW)==0)
            mAddProfile.setEnabled(false);
          
          // Change, Duplicate and Remove need at least one editing bit of the profile's direction,
          // for example any UP_* creation or location bit for a .p2h file.
          if(n.sText.endsWith(".p2h")&&
            ((iPermission&JDTFPerm.JDTF_PERM_UP_NEW)!=0||(iPermission&JDTFPerm.JDTF_PERM_UP_SYS)!=0||
             (iPermission&JDTFPerm.JDTF_PERM_UP_HLOC)!=0||(iPermission&JDTFPerm.JDTF_PERM_UP_PC)!=0||
             (iPermission&JDTFPerm.JDTF_PERM_UP_LIB)!=0||(iPermission&JDTFPerm.JDTF_PERM_UP_FILE)!=0||
             (iPermission&JDTFPerm.JDTF_PERM_UP_MBR)!=0)||
             n.sText.endsWith(".h2p")&&
            ((iPermission&JDTFPerm.JDTF_PERM_DN_NEW)!=0||(iPermission&JDTFPerm.JDTF_PERM_DN_SYS)!=0||
             (iPermission&JDTFPerm.JDTF_PERM_DN_HLOC)!=0||(iPermission&JDTFPerm.JDTF_PERM_DN_PC)!=0)){
            btChange.setEnabled(true);
            btDuplicate.setEnabled(true);
            btRemove.setEnabled(true);
          }
        }
      } else{
        // group profiles can be changed and removed by the administrator only
        if((iPermission&JDTFPerm.JDTF_PERM_ADMIN)!=0){
          btRemove.setEnabled(true);
          btChange.setEnabled(true);
        }
      }
    break;
  }
}

/** protected void initComponents() **/
protected void initComponents()
{
  // The menu items are created in both init paths because addListeners attaches listeners to them
  // unconditionally.
  mAddProfile=new MenuItem(GuiResources.get("IDS_MENU_PROFILE"));
  mAddListProfile=new MenuItem(GuiResources.get("IDS_MENU_PRF_LIST"));
  // The permission labels appear only for non-administrators who lack at least one of the listed
  // bits.
  if((iPermission&JDTFPerm.JDTF_PERM_ADMIN)==0){
    if((iPermission&JDTFPerm.JDTF_PERM_UP_RUN)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_NEW)==0||
       (iPermission&JDTFPerm.JDTF_PERM_UP_SYS)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_HLOC)==0||
       (iPermission&JDTFPerm.JDTF_PERM_UP_PC)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_LIB)==0||
       (iPermission&JDTFPerm.JDTF_PERM_UP_FILE)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_MBR)==0||
      (iPermission&JDTFPerm.JDTF_PERM_DN_RUN)==0||(iPermission&JDTFPerm.JDTF_PERM_DN_NEW)==0||
       (iPermission&JDTFPerm.JDTF_PERM_DN_SYS)==0||(iPermission&JDTFPerm.JDTF_PERM_DN_HLOC)==0||
       (iPermission&JDTFPerm.JDTF_PERM_DN_PC)==0||(iPermission&JDTFPerm.JDTF_PERM_IMPORT)==0||
        (iPermission&JDTFPerm.JDTF_PERM_EXPORT)==0){
      if((iPermission&JDTFPerm.JDTF_PERM_ADMIN)!=0)
        lblPermission=new Label(GuiResources.get("IDS_ADMIN_PERMISSIONS"));
      else
        lblPermission=new Label(GuiResources.get("IDS_USER_PERMISSIONS"));
      add(lblPermission);
      lblPermission.setBackground(new Color(SystemColor.control.getRGB()));

      // Underlined label that acts as a link; clicks go to InnerMouseAdapter.
      lblPermissionClick=new BMultiLineLabel(GuiResources.get("IDS_USER_PERMISSIONS_CLICK"));
      add(lblPermissionClick);
      lblPermissionClick.setUnderline(true);
      lblPermissionClick.setBackground(new Color(SystemColor.control.getRGB()));
    }
  }

  // tree/folders
  tcProfiles=new BTreeCtrl();
  // The tree must be added to the frame before loadItemImages, which is given the frame as its
  // image context.
  add(tcProfiles);
  tcProfiles.addBTreeCtrlListener(new InnerBTreeCtrlAdapter());
  tcProfiles.loadItemImages(this,"TreeItems.gif");

  // group of buttons at the right side
  btRun=new BButton(GuiResources.get("IDS_RUN"));
  add(btRun);
  btPreview=new BButton(GuiResources.get("IDS_PREVIEW"));
  add(btPreview);
  btView=new BButton(GuiResources.get("IDS_VIEW"));
  add(btView);
  btExport=new BButton(GuiResources.get("IDS_IMPORT_EXPORT"));
  add(btExport);
  // Same rule as in updateControls: import or export permission enables the button.
  btExport.setEnabled((iPermission&JDTFPerm.JDTF_PERM_IMPORT)!=0||(iPermission&JDTFPerm.JDTF_PERM_EXPORT)!=0);

  btRefresh=new BButton(GuiResources.get("IDS_REFRESH"));
  add(btRefresh);

  // work online check box
  cbWorkOnline=new Checkbox(GuiResources.get("IDS_WORK_ONLINE"));
  // Starts checked; its state is handed to EditProfile whenever a profile is edited.
  cbWorkOnline.setState(true);
  add(cbWorkOnline);
  cbWorkOnline.setBackground(new Color(SystemColor.control.getRGB()));

  // Created now but added to the frame only after the popup menu.
  btAdd=new BButton(GuiResources.get("IDS_ADD"));
  btChange=new BButton(GuiResources.get("IDS_CHANGE"));
  add(btChange);
  btDuplicate=new BButton(GuiResources.get("IDS_DUPLICATE"));
  add(btDuplicate);
  btRemove=new BButton(GuiResources.get("IDS_REMOVE"));
  add(btRemove);
  // panel -- line
  panUnderline=new BGroupBoxPanel("");
  panUnderline.setLayout(null);
  add(panUnderline);

  // group of buttons at the bottom
  btOK=new BButton(GuiResources.get("IDS_CLOSE"));
  add(btOK);
  btHelp=new BButton(GuiCommonResources.get("IDS_HELP"));
  add(btHelp);
  btAbout=new BButton(GuiResources.get("IDS_ABOUT"));
  add(btAbout);

  // The popup is attached to the frame so actionPerformed can show it relative to the Add button.
  addMenu = new PopupMenu("Menu");
  addMenu.add (mAddProfile);
  addMenu.add (mAddListProfile);
  add(addMenu);
  add(btAdd); // added after the popup menu

  // fill tree
  fillProfilesTree();
}

/** components for running a single profile: only the status label and the run button are shown **/
protected void initComponentsForRunJDTFProfile()
{
  // Builds the same component set as initComponents but adds only the status label and Run button
  // to the frame; the rest exist so shared listener and layout code does not meet null fields.
  mAddProfile=new MenuItem(GuiResources.get("IDS_MENU_PROFILE"));
  mAddListProfile=new MenuItem(GuiResources.get("IDS_MENU_PRF_LIST"));
  if((iPermission&JDTFPerm.JDTF_PERM_ADMIN)==0){
    if((iPermission&JDTFPerm.JDTF_PERM_UP_RUN)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_NEW)==0||
       (iPermission&JDTFPerm.JDTF_PERM_UP_SYS)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_HLOC)==0||
       (iPermission&JDTFPerm.JDTF_PERM_UP_PC)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_LIB)==0||
       (iPermission&JDTFPerm.JDTF_PERM_UP_FILE)==0||(iPermission&JDTFPerm.JDTF_PERM_UP_MBR)==0||
      (iPermission&JDTFPerm.JDTF_PERM_DN_RUN)==0||(iPermission&JDTFPerm.JDTF_PERM_DN_NEW)==0||
       (iPermission&JDTFPerm.JDTF_PERM_DN_SYS)==0||(iPermission&JDTFPerm.JDTF_PERM_DN_HLOC)==0||
       (iPermission&JDTFPerm.JDTF_PERM_DN_PC)==0||(iPermission&JDTFPerm.JDTF_PERM_IMPORT)==0||
        (iPermission&JDTFPerm.JDTF_PERM_EXPORT)==0){
      if((iPermission&JDTFPerm.JDTF_PERM_ADMIN)!=0)
        lblPermission=new Label(GuiResources.get("IDS_ADMIN_PERMISSIONS"));
      else
        lblPermission=new Label(GuiResources.get("IDS_USER_PERMISSIONS"));

      // Never added to the frame in this mode, though addListeners still attaches its mouse
      // listener.
      lblPermissionClick=new BMultiLineLabel(GuiResources.get("IDS_USER_PERMISSIONS_CLICK"));
    }
  }

  // message
  lblStatus=new Label("For starting file transfer press button");
  // Uses the system control colour, like the other labels.
  lblStatus.setBackground(new Color(SystemColor.control.getRGB()));
  add(lblStatus);

  // tree/folders
  tcProfiles=new BTreeCtrl();

  // group of buttons at the right side
  btRun=new BButton(GuiResources.get("IDS_RUN"));
  // The only interactive control shown in this mode; the constructor enables it after the frame
  // becomes visible.
  add(btRun);
  btPreview=new BButton(GuiResources.get("IDS_PREVIEW"));
  btView=new BButton(GuiResources.get("IDS_VIEW"));
  btExport=new BButton(GuiResources.get("IDS_IMPORT_EXPORT"));
  // Enabled by the import or export bit, as in the full window, though it is not shown here.
  btExport.setEnabled((iPermission&JDTFPerm.JDTF_PERM_IMPORT)!=0||(iPermission&JDTFPerm.JDTF_PERM_EXPORT)!=0);

  btRefresh=new BButton(GuiResources.get("IDS_REFRESH"));

  // work online check box
  cbWorkOnline=new Checkbox(GuiResources.get("IDS_WORK_ONLINE"));
  cbWorkOnline.setState(true);
  cbWorkOnline.setBackground(new Color(SystemColor.control.getRGB()));

  btAdd=new BButton(GuiResources.get("IDS_ADD"));
  btChange=new BButton(GuiResources.get("IDS_CHANGE"));
  btDuplicate=new BButton(GuiResources.get("IDS_DUPLICATE"));
  btRemove=new BButton(GuiResources.get("IDS_REMOVE"));
  // panel -- line
  panUnderline=new BGroupBoxPanel("");
  panUnderline.setLayout(null);

  // group of buttons at the bottom
  btOK=new BButton(GuiResources.get("IDS_CLOSE"));
  btHelp=new BButton(GuiCommonResources.get("IDS_HELP"));
  btAbout=new BButton(GuiResources.get("IDS_ABOUT"));

  // The popup is not added to the frame here; fillProfilesTree then still queries the server and
  // fills the tree, which stays hidden, and a failure there keeps the window from showing.
  addMenu = new PopupMenu("Menu");
  addMenu.add (mAddProfile);
  addMenu.add (mAddListProfile);

  // fill tree
  fillProfilesTree();
}

/** protected void layoutComponents() **/
protected void layoutComponents()
{
  // Absolute positioning with a fixed-size frame; every bound below is computed by hand.
  setBackground(new Color(SystemColor.control.getRGB()));
  setResizable(false);
  setLayout(null);

  // getGraphics returns usable metrics only because the constructor created the peer with
  // addNotify first.
  FontMetrics fm=getGraphics().getFontMetrics();
  Insets insets=getInsets();

  // calculate buttons widths
  int iButtonWidth=Math.max(fm.stringWidth(btRun.getLabel())+10,80);
  // The right-hand column width is the widest of five labels plus 10 pixels, never below 80;
  // labels 60 and 95 pixels wide give max(70,80)=80 and then max(105,80)=105.
  iButtonWidth=Math.max(fm.stringWidth(btPreview.getLabel())+10,iButtonWidth);
  iButtonWidth=Math.max(fm.stringWidth(btView.getLabel())+10,iButtonWidth);
  iButtonWidth=Math.max(fm.stringWidth(btRefresh.getLabel())+10,iButtonWidth);
  iButtonWidth=Math.max(fm.stringWidth(btExport.getLabel())+10,iButtonWidth);

  // permissions labels - show if users does any restrictions
  int iLeftOffset=insets.left+14,iTopOffset=insets.top+14;
  // For restricted users the two permission labels stack at the top and push the tree down.
  if(lblPermission!=null){
    lblPermission.setBounds(iLeftOffset,iTopOffset,
                       fm.stringWidth(lblPermission.getText())+10,fm.getHeight()+2);
    iTopOffset+=lblPermission.getSize().height;

    lblPermissionClick.setBounds(iLeftOffset,iTopOffset,
                           fm.stringWidth(lblPermissionClick.getText())+10,24);
    // Advances by the first label's height plus a 14-pixel gap, not by the clickable label's 24
    // pixels.
    iTopOffset+=lblPermission.getSize().height+14;
  }

  // first groupbox
  iLeftOffset=insets.left+14;
  // The 350-pixel width is provisional; the tree is widened below to span the Add-to-Remove row.
  tcProfiles.setBounds(iLeftOffset,iTopOffset,350,245);
  iTopOffset=tcProfiles.getLocation().y+tcProfiles.getSize().height+14;
  // The checkbox sits 14 pixels under the tree, and the button row 38 pixels below that.
  cbWorkOnline.setBounds(iLeftOffset,iTopOffset,150,24);
  iTopOffset+=38;
  btAdd.setBounds(iLeftOffset,iTopOffset,80,24);
  iLeftOffset+=btAdd.getSize().width+10;
  btChange.setBounds(iLeftOffset,iTopOffset,80,24);
  iLeftOffset+=btChange.getSize().width+10;
  btDuplicate.setBounds(iLeftOffset,iTopOffset,100,24);
  iLeftOffset+=btDuplicate.getSize().width+10;
  btRemove.setBounds(iLeftOffset,iTopOffset,80,24);

  // The tree width becomes the row span: 80+10+80+10+100+10+80 = 370 pixels, from Add's left edge
  // to Remove's right edge.
  tcProfiles.setSize(btRemove.getLocation().x+btRemove.getSize().width-btAdd.getLocation().x,tcProfiles.getSize().height);

  // buttons at the right side
  iLeftOffset=tcProfiles.getLocation().x+tcProfiles.getSize().width+10;iTopOffset=tcProfiles.getLocation().y;
  // The right column starts 10 pixels right of the tree and is aligned with its top; Run to
  // Preview is 38 pixels apart and the rest are 52.
  btRun.setBounds(iLeftOffset,iTopOffset,iButtonWidth,24);
  iTopOffset+=38;
  btPreview.setBounds(iLeftOffset,iTopOffset,iButtonWidth,24);
  iTopOffset+=52;
  btView.setBounds(iLeftOffset,iTopOffset,iButtonWidth,24);
  iTopOffset+=52;
  btExport.setBounds(iLeftOffset,iTopOffset,iButtonWidth,24);
  iTopOffset+=52;
  btRefresh.setBounds(iLeftOffset,iTopOffset,iButtonWidth,24);

  // buttons at the bottom
  iLeftOffset=btAdd.getLocation().x;
  // A 2-pixel separator 14 pixels below the Add row, running from the tree's left edge to the
  // Export button's right edge.
  iTopOffset=btAdd.getLocation().y+btAdd.getSize().height+14;
  panUnderline.setBounds(iLeftOffset,iTopOffset,
                         btExport.getLocation().x+btExport.getSize().width-tcProfiles.getLocation().x,2);
  iTopOffset+=panUnderline.getSize().height+14;
  // Image anchor for paint, just under the separator.
  iLeftImage=iLeftOffset;
  iTopImage=iTopOffset;

  // The bottom buttons are right-aligned: About ends at the separator's right end, and Help and
  // Close each sit 90 pixels further left.
  iLeftOffset=iLeftOffset+panUnderline.getSize().width-80;
  btAbout.setBounds(iLeftOffset,iTopOffset,80,24);
  iLeftOffset-=90;
  btHelp.setBounds(iLeftOffset,iTopOffset,80,24);
  iLeftOffset-=90;
  btOK.setBounds(iLeftOffset,iTopOffset,80,24);

  // Leaves a 38-pixel row for the bottom buttons plus the frame's bottom inset.
  iTopOffset+=38+insets.bottom;

  // set size
  setSize(panUnderline.getSize().width+28+insets.left+insets.right,iTopOffset);
  // Recorded so paint can undo any later enlargement.
  iFrameWidth=getSize().width;iFrameHeight=getSize().height;
}

/** protected void layoutComponentsForRunJDTFProfile() **/
protected void layoutComponentsForRunJDTFProfile()
{
  // The same fixed, absolute layout as the full window, with only a label and a button.
  setBackground(new Color(SystemColor.control.getRGB()));
  setResizable(false);
  setLayout(null);

  FontMetrics fm=getGraphics().getFontMetrics();
  Insets insets=getInsets();

  // calculate buttons widths
  int iButtonWidth=Math.max(fm.stringWidth(btRun.getLabel())+10,80);
  // The width calculation still uses every hidden button label, so Run is as wide as it would be
  // in the full window.
  iButtonWidth=Math.max(fm.stringWidth(btPreview.getLabel())+10,iButtonWidth);
  iButtonWidth=Math.max(fm.stringWidth(btView.getLabel())+10,iButtonWidth);
  iButtonWidth=Math.max(fm.stringWidth(btRefresh.getLabel())+10,iButtonWidth);
  iButtonWidth=Math.max(fm.stringWidth(btExport.getLabel())+10,iButtonWidth);

  // Both offsets begin 14 pixels inside the frame insets.
  int iLeftOffset=insets.left+14,iTopOffset=insets.top+14;

  // message label
  iLeftOffset=insets.left+14;
  // The status label is fixed at 350 by 24 pixels.
  lblStatus.setBounds(iLeftOffset,iTopOffset,350,24);

  // Run sits 10 pixels right of the label and one row below it, 14 pixels under the label's
  // bottom.
  iLeftOffset=lblStatus.getLocation().x+lblStatus.getSize().width+10;
  iTopOffset=lblStatus.getLocation().y+lblStatus.getSize().height+14;
  btRun.setBounds(iLeftOffset,iTopOffset,iButtonWidth,24);

  // Adds 38 pixels so the frame height clears the Run button.
  iTopOffset+=38;

  // set size
  setSize(btRun.getLocation().x+btRun.getSize().width-lblStatus.getLocation().x+28+insets.left+insets.right,iTopOffset);
  // With a 350-pixel label, a 10-pixel gap and an 80-pixel button, the width is 440+28 plus the
  // left and right insets.
  iFrameWidth=getSize().width;iFrameHeight=getSize().height;
}

/** protected void fillProfilesTree() **/
protected void fillProfilesTree()
{
  // Shows the wait cursor during the server round trip; the finally block restores it even when
  // filling fails.
  try{
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Any Throwable from the fill, not only I/O failures, is reduced to a console line here.
    try{
      fillProfilesTreeSec();
    }catch(Throwable ex){System.out.println("Unable to get security permissions.");}
  }finally{
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}

protected String getUserName()
{
      // The PSP user name is the proxy user given to the constructor.
      return JPSPClient.sUser;
}

/** Fill profiles tree **/
protected void fillProfilesTreeSec()
{
    // Rebuilds the whole tree from one server reply: a root, the personal folder and a groups
    // folder whose children come from directory and profile-name parameters.
    JPSPClient client=null;
    JPSPGetReply rep=null;
    JPSPParam par;
    BTreeNode nodeProfiles,nodePersonal,nodeGroups;

    // Cleared on each fill, so duplicate-group detection applies within one reply only.
    sGroupNames = new StringBuffer();

    // fill profiles/users/groups
    nodeProfiles=new BTreeNode(tcProfiles,TID_PROFILES,true,TIM_PROFILES,GuiResources.get("IDS_PROFILES"));
    // Replacing the root drops the old nodes; the root is selected in case no updated node matches
    // later.
    tcProfiles.setRoot(nodeProfiles);
    tcProfiles.select(nodeProfiles);
    // The personal folder's text is the user name, a space and the IDS_PERSONAL text;
    // getPersonalDirectory removes that suffix again to get the server directory.
    nodePersonal=new BTreeNode(tcProfiles,TID_PERSONAL,true,TIM_PERSONAL,JPSPClient.sUser+" "+GuiResources.get("IDS_PERSONAL"));
    nodeProfiles.add(nodePersonal);
    // With a pending reselection the groups folder is created with its flag true, so the target
    // can be reached.
    if(sUpdatedGroup.length()==0&&sUpdatedProfile.length()==0)
      nodeGroups=new BTreeNode(tcProfiles,TID_GROUPS,false,TIM_GROUPS,GuiResources.get("IDS_GROUPS"));
    else
      nodeGroups=new BTreeNode(tcProfiles,TID_GROUPS,true,TIM_GROUPS,GuiResources.get("IDS_GROUPS"));
    nodeProfiles.add(nodeGroups);

    try{
      // get groups
      client=new JPSPClient((byte)3,null,log);
      // get response
      rep=client.getProfileList();
      // Completion codes 0 and 34 are both treated as a usable list; any other code is logged and
      // the tree keeps only its three fixed nodes.
      byte bCC=rep.getCC();
      if(bCC==0||bCC==34){
        // get responses for pars
        par=rep.getNext();
        while(par!=null){
          // Code 7 starts a group directory and code 8 starts the user's own directory; each call
          // consumes the profile names after it and returns the next parameter, and any other code
          // ends the loop.
          if(par.getParCode()==7){
            par=getProfilesViaPsp(null,par,nodeGroups,rep);
          } else if(par.getParCode()==8){
            par=getProfilesViaPsp(nodePersonal,par,nodeProfiles,rep);
          } else
            break;
        }
      } else{
        client.logCC();
      }
      // Closed on the success path; the I/O handler below closes it separately.
      client.close();
    }catch(IOException eIO){
      log.message("MainWnd","fillProfilesTree","IDS_CANNOT_RETRIEVE_PROFILES");// cannot retrieve profiles
      if(client!=null)
        try{client.close();}catch(Exception eClose){}
      // A false bRC tells the constructor not to show the window.
      log.bRC=false;
    }finally{
      // Whatever the outcome, gathered messages are shown once here.
      log.showDialog();
    }
}

/** retrieve profiles via psp for specific user **/
protected JPSPParam getProfilesViaPsp(BTreeNode nodeGroup,JPSPParam parDir,BTreeNode nodeParent,JPSPGetReply rep)
{
  // Consumes one directory parameter and all profile-name parameters (code 2) that follow it, then
  // returns the first parameter that is not a profile name.
  JPSPParam parFile;
  BTreeNode node;
  // Profiles whose direction the user may not run are left out of the tree.
  boolean blAddDownloadProfiles=((iPermission&JDTFPerm.JDTF_PERM_DN_RUN)!=0),
          blAddUploadProfiles=((iPermission&JDTFPerm.JDTF_PERM_UP_RUN)!=0);

  // get name
  if(nodeGroup!=null)
    parDir=(JPSPParamUsersPath)parDir;
  else
    parDir=(JPSPParamGroupPath)parDir;
  // The first three bytes of each parameter's encoding are skipped and the rest are decoded with
  // the platform default charset to get the name.
  byte[] baTmp=parDir.toBytes();
  String sTmp=new String(baTmp,3,baTmp.length-3);

  // The parameter right after the directory is the first candidate profile name.
  parFile=rep.getNext();
  // A null nodeGroup means a group directory, which gets its own folder under nodeParent.
  if(nodeGroup==null){
    // each group is shown only once
    if ((" "+sGroupNames).indexOf(" "+sTmp+" ")>=0){
      // The name is matched with spaces on both sides, so with sGroupNames "ACCT SALES " the
      // search for " SALES " in " ACCT SALES " finds a duplicate; its profile entries are skipped.
      while(parFile!=null&&parFile.getParCode()==2)
        parFile=rep.getNext();
      return parFile;
    }
    // Each name is stored with a trailing space to keep the space-delimited matching valid.
    sGroupNames.append(sTmp+" ");
    if(sUpdatedGroup.length()==0&&sUpdatedProfile.length()==0)
      nodeGroup=new BTreeNode(tcProfiles,TID_GROUP,false,TIM_GROUP,sTmp);
    else
      nodeGroup=new BTreeNode(tcProfiles,TID_GROUP,true,TIM_GROUP,sTmp);
    nodeParent.add(nodeGroup);
  }
  // A group with no profile pending is selected as the group itself.
  if(sUpdatedGroup.equalsIgnoreCase(nodeGroup.sText)&&sUpdatedProfile.length()==0)
    tcProfiles.select(nodeGroup);

  // Profile names are read until a non-profile parameter or the end of the reply.
  while(parFile!=null&&parFile.getParCode()==2){
    parFile=(JPSPParamProfileName)parFile;
    baTmp=parFile.toBytes();
    sTmp=new String(baTmp,3,baTmp.length-3);
    // Profile lists are always listed; single profiles appear only with the run bit matching their
    // suffix.
    if((sTmp.endsWith(".p2h")&&blAddUploadProfiles) || (sTmp.endsWith(".h2p")&&blAddDownloadProfiles) || (sTmp.endsWith(".prl"))){
      // For a list, its server path is built and the list file is loaded. A list that loads and
      // carries the removing mark gets the suffix "   <Trash>", which updateControls and
      // removeProfile recognise.
      if(sTmp.endsWith(PRF_LST_EXT)){
        String sProfile = "";
        boolean bError = false;
        if(nodeGroup.iId==TID_PERSONAL){
          sProfile = "Users/" + getPersonalDirectory(nodeGroup.sText) + "/" + sTmp;
        } else
        {
          sProfile = nodeGroup.sText + "/" + sTmp;
        }
        Profilelistdata Prflstdata = new Profilelistdata(applet,sProfile,log);
        bError = getProfilesList(Prflstdata,sProfile);
        if(bError && Prflstdata.getRemovingProcess()){
          sTmp +="   <Trash>";
        }
      }
    	// Leaf nodes take the name, including any Trash suffix, as their text.
    	node=new BTreeNode(tcProfiles,TID_PROFILE,false,TIM_PROFILE,sTmp);
	    nodeGroup.add(node);
      // Reselection compares full node text, so a renamed list marked as Trash would need its
      // suffix in sUpdatedProfile to match.
      if(sUpdatedGroup.equalsIgnoreCase(nodeGroup.sText)&&sUpdatedProfile.equalsIgnoreCase(node.sText))
        tcProfiles.select(node);
    }
    // Advances past this name whether or not it was shown.
    parFile=rep.getNext();
  }
  return parFile;
}

/** public void actionPerformed(ActionEvent e) **/
public void actionPerformed(ActionEvent e)
{
  // In single-profile mode Run runs the named profile, closes this window and calls
  // applet.closeIE; other sources fall through to the normal handling.
  if (applet.bRunJDTF) {
    if ((e.getSource()==btRun)) {
      runProfile(sProfileName);
      ok();
      applet.closeIE();
      return;
    }
  }
  // These actions all need a selected profile and its server path.
  if(e.getSource()==tcProfiles||e.getSource()==btRun||
     e.getSource()==btPreview||e.getSource()==btView||
     e.getSource()==btChange||e.getSource()==btDuplicate||e.getSource()==btRemove){
    BTreeNode node;
      node=tcProfiles.selected();
    String sProfile;
    // A personal profile maps to "Users/<dir>/<name>", any other to "<folder>/<name>"; for example
    // "daily.h2p" under group "ACCT" becomes "ACCT/daily.h2p".
    if(node.parent.iId==TID_PERSONAL)
      sProfile="Users/" + getPersonalDirectory(node.parent.sText) + "/" + node.sText;
    else
       sProfile=node.parent.sText+"/"+node.sText;
    if(node!=null){
      try{
        // Kept in a field so the path of the last acted-on profile survives the call.
        sTmpProfile=sProfile;
        // A tree action event and the Run button both run the profile.
        if(e.getSource()==tcProfiles)
          runProfile(sTmpProfile);
        else if(e.getSource()==btRun)
          runProfile(sTmpProfile);
        else if(e.getSource()==btPreview)
          previewProfile(sTmpProfile);
        else if(e.getSource()==btView)
          viewProfile(sTmpProfile);
        else if(e.getSource()==btChange)
          changeProfile(sTmpProfile);
        else if(e.getSource()==btDuplicate)
          duplicateProfile(sTmpProfile);
        else if(e.getSource()==btRemove)
          removeProfile(sTmpProfile);
      }catch(Throwable ex){ex.printStackTrace(); System.out.println("Unable to get security permissions.");}
    }else
      new BMsgBox(this,this,log.get("IDS_NO_SELECTED_PROFILE"),false);
  }else if(e.getSource()==btAdd){ // add profile or profile list
    // The popup opens just under the Add button, 20 pixels in from its right edge.
    addMenu.show (btAdd, btAdd.getSize().width - 20, btAdd.getSize().height);
  }else if(e.getSource()==btRefresh)try{refresh();}catch(Throwable ex){System.out.println("Unable to get security permissions.");}
    else if(e.getSource()==btExport)try{export();}catch(Throwable ex){System.out.println("Unable to get security permissions.");}
    else if(e.getSource()==btOK)
    ok();
  else if(e.getSource()==btHelp)
    help();
  else if(e.getSource()==btAbout)
    about();
}

/** protected void ok() **/
protected void ok()
{
  // Prints a marker line, then behaves like closing the window.
  System.out.println("---------OK----------");
  // Exits the JVM or disposes only this frame, following the constructor's flag.
  if(bExitFlg)
    System.exit(0);
  else
    dispose();
}

/** protected void help() **/
protected void help()
{
  // The page path is relative to the applet's code base.
  loadHelpPage("help/Confdtf/a_main.htm");
}

/** protected void about() **/
protected void about()
{
  // About gets this frame and the applet as its arguments.
  new About(this,this,applet);
}

/** public void runProfile() **/
public void runProfile(String sSelectedProfile)
{
  // Lists are recognised by a case-insensitive suffix check and run entry by entry in
  // runProfilesList.
  if(sSelectedProfile.toLowerCase().endsWith(PRF_LST_EXT)){ // profile list
    runProfilesList(sSelectedProfile);
  } else{
    String sHost = null;
    // parse profile
    log.bRC=true;
    // Opened read-only; a null result is reported as a missing file.
    profile=Profile.createExistingProfile(sSelectedProfile,isHTTPPort,true,log);// read only
    if(profile == null)
      {
	    log.bRC = false;
	    log.message(sSelectedProfile,"runProfile","IDS_JDTF_FILE_NOT_EXISTS");
      }
      else
      {
              // An upload from an XLS PC file first gets a temporary file name under the applet
              // cache directory, and the spreadsheet is converted into that file before the
              // transfer.
              String s = profile.pcFileName.get().toUpperCase();
              PCFileType pcFileType = profile.pcFileType;
              if(s.endsWith("XLS") && profile.isDirection==Profile.PC_TO_HOST) // convert the PC file before the transfer
              {
                profile.setTmpFileName(applet.getCasheDir());
                convertToXLSformat(profile.pcFileName.get(),profile.spcTmpFileName,profile.spcLogFileName);
              }
      }

    // create transfer
    if(log.bRC&&profile!=null)
      transfer=new Transfer(profile,csSupport);

    // check if connecting to host, if yes -- wait
    ConnectionWaiting connWaiting=null;
    // The connection wait box is created only when parsing and transfer creation both succeeded.
    if(log.bRC&&transfer!=null){
      sHost=profile.hostName.get();
      connWaiting=new ConnectionWaiting(this,this,transfer,asAccessData,sHost,false);
    }

    // catch log message
    log.showDialog();
    // run waiting box
    boolean bCont=false;
    // The transfer runs in ProgressReport only if the wait for the host connection was not
    // cancelled.
    if(log.bRC&&transfer!=null&&connWaiting!=null&&!connWaiting.blCheckingCancelled){
      bCont=true;
      new ProgressReport(this,this,transfer,false,false);
    }

    // The wait box is disposed once the transfer has run or been skipped.
    if(connWaiting!=null){
      connWaiting.dispose();
      connWaiting=null;
    }
    // A successful download to an XLS target is converted from the temporary file into the final
    // PC file.
    if(bCont){
      String s = profile.pcFileName.get().toUpperCase();
      PCFileType pcFileType = profile.pcFileType;
      if(s.endsWith("XLS") && profile.isDirection==Profile.HOST_TO_PC) // convert the transferred file into the PC file
      {
        convertToXLSformat(profile.spcTmpFileName,profile.pcFileName.get(),profile.spcLogFileName);
      }
      s = profile.pcFileName.get().toUpperCase();
      pcFileType = profile.pcFileType;
      // The temporary file is then deleted.
      if(s.endsWith("XLS") && (profile.isDirection==Profile.PC_TO_HOST || profile.isDirection==Profile.HOST_TO_PC))
      { // both directions use a temporary file
        removeTmpFile(profile.spcTmpFileName);
      }
    }
    // check result
    log.showDialog();

    // do cleanup
    cleanup();
  }
}
/**
 * Lets other objects change bWait, which convertToXLSformat reads after the converter thread ends.
 */
protected void setWaitFlag (boolean bVal){
  bWait = bVal;
}

/**
 * A null name is ignored, and nothing is deleted unless the file exists.
 */
private void removeTmpFile(String sTmpFile){
      if (sTmpFile!=null){
        File newFile = new File(sTmpFile);
          if (newFile.exists())
            newFile.delete();
          sTmpFile = null;
      }
}
/**
 * Starts true; while it stays true, convertToXLSformat does not read the error file.
 */
protected boolean bWait = true;
/**
 * Reads the converter's log file as a properties file and shows its "error" value in a message
 * box; afterwards the file is deleted and the profile's log name is cleared.
 */
public void checkErrorInFile (){
    System.out.println("profile.spcLogFileName = "+profile.spcLogFileName);
    if (profile.spcLogFileName != null){
      File tmpFile = new File(profile.spcLogFileName);
      Properties pErr = new Properties();
      // When the file is missing, the log name is left as it is and only a console line is
      // printed.
      if (tmpFile.exists()){
            try{
              System.out.println(profile.spcLogFileName+" file exists.");
      				FileInputStream fis = new FileInputStream(tmpFile);
      				pErr.load(fis);
      		fis.close();
              String sError = pErr.getProperty("error");
              System.out.println("sError = "+sError);
              if (sError!=null)
                  new BMsgBox (this,this,sError,false);
            }catch(Exception e){
              System.out.println(profile.spcLogFileName+" file not found.");
              pErr = null;
            }
            // The file is deleted even when reading it failed.
            tmpFile.delete();
            profile.spcLogFileName = null;
      } else
      System.out.println(profile.spcLogFileName+" file not exists.");
    }
}

/**
 * Starts the external converter in its own thread, waits one second, then polls every 500 ms until
 * the thread reports it has ended.
 */
private boolean convertToXLSformat (String sFileSource, String sFileDest,String sFileLog){
RunBSJDTFThread runBSJDTFThread = null;
boolean bRet = true;
try{
    try {
      runBSJDTFThread = new RunBSJDTFThread (this,applet.locationBSJDTF,sFileSource,sFileDest,sFileLog);
      runBSJDTFThread.start ();
      Thread.sleep (1000);
      while (runBSJDTFThread.alive(false,true)){
          Thread.sleep(500);
      }
    }
    catch (Exception ex){  ex.printStackTrace();  }
    // Only a cleared bWait leads to the error-file check; otherwise a console line is printed.
    if (!bWait){
      bRet= true;
      checkErrorInFile ();
      System.out.print ("convertToXLSformat bRet = "+bRet);
    }else
      System.out.print ("convertToXLSformat error");
}catch(Exception e){e.printStackTrace();}
    return bRet;
}

/**
 * An empty path counts as success without loading anything; otherwise the list is initialized and
 * only JTN_FILE_ERROR gives false.
 */
private boolean getProfilesList(Profilelistdata Prflstdata,String sSelectedPrfLst) {

        if (!sSelectedPrfLst.equals("")) {
            int nRes = Prflstdata.initialize();
            if(nRes == Profilelistdata.JTN_FILE_ERROR){
                Prflstdata = null;
                return false;
            }
            return true;


        } else
            return true;
}


    /**
     * Used to lock the action buttons while a list runs; Export and Refresh are not touched, and
     * updateControls restores the state afterwards.
     */
    protected void setControlsStatus(boolean bVal){
        btRun.setEnabled(bVal);
        btPreview.setEnabled(bVal);
        btView.setEnabled(bVal);

        btAdd.setEnabled(bVal);
        btChange.setEnabled(bVal);
        btDuplicate.setEnabled(bVal);
        btRemove.setEnabled(bVal);

    }

    /**
     * Returns true as soon as one listed name lacks the run bit for its direction; for example,
     * with DN_RUN but no UP_RUN, the list a.p2h, b.h2p returns true at a.p2h.
     */
    protected boolean checkRunProfilesPermissions(Vector vProf){
        boolean bTst = false;
        String sName;
        for(int iRet=0;iRet < vProf.size();iRet++){
            sName = (String)vProf.elementAt(iRet);
            if((sName.toLowerCase().endsWith(".p2h") && ((iPermission&JDTFPerm.JDTF_PERM_UP_RUN)==0))|| (sName.toLowerCase().endsWith(".h2p") && ((iPermission&JDTFPerm.JDTF_PERM_DN_RUN)==0))){
                bTst = true;
                break;
            }
        }
        return bTst;
    }

protected void runProfilesList(String sSelectedProfileLst){
        boolean bWorkAfterFail = false;
        Profilelistdata Prflstdata = new Profilelistdata(applet,sSelectedProfileLst,log);
        ProgressReport progRep=null;
        // The selected node is captured first so the buttons can be restored for it after the run.
        BTreeNode node = tcProfiles.selected();
        setControlsStatus(false);
        // A list that fails to load shows the log and runs nothing.
        if(getProfilesList(Prflstdata,sSelectedProfileLst)){
            Vector vProf = Prflstdata.getProfilList(); // take profile list names
            // This flag decides whether a failed entry ends the run or only logs a message.
            bWorkAfterFail = Prflstdata.getWorkContinueStatus();
            // check permissions
            log.bView=false;
            // Clearing log.bView before this check keeps cleanup from clearing the log observer
            // between entries, so messages from every entry build up into one report.
            if(bRunProfListPerm || !checkRunProfilesPermissions(vProf)) {
               for(int iRet=0;iRet < vProf.size();iRet++){
                   // Each entry starts with a fresh success flag.
                   log.bRC=true;
                   String sName = (String)vProf.elementAt(iRet);
                   // create profile name
                   // the list may hold relative names, completed with the list's directory
                   String sCurProfileName = "";
                   // A name containing a slash is used as given; a bare name gets the list's own
                   // directory, so "a.h2p" in "ACCT/month.prl" becomes "ACCT/a.h2p".
                   int iLastSlash = sSelectedProfileLst.lastIndexOf('/');
                   if(sName.indexOf('/')!=-1) // if current profile contains full path
                        sCurProfileName = sName;    // place it as is
                   else
                        sCurProfileName = sSelectedProfileLst.substring(0,iLastSlash+1)+sName;
                       // parse profile
                   String sHost=null;
                   // A start message is logged for every entry before it is parsed.
                   log.message(sName,"","IDS_TRANSFER_START");
                   // Opened read-only, as in runProfile.
                   profile=Profile.createExistingProfile(sCurProfileName,isHTTPPort,true,log);// read only
                   // create transfer
                   if(log.bRC&&profile!=null)
                       transfer=new Transfer(profile,csSupport);
                   // check if connecting to host, if yes -- wait
                   ConnectionWaiting connWaiting=null;
                   if(log.bRC&&transfer!=null){
                       sHost=profile.hostName.get();
		       // A wait box is opened for the profile's host, as in runProfile.
		       connWaiting=new ConnectionWaiting(this,this,transfer,asAccessData,sHost,false);
                   }
                   // run waiting box
                   if(log.bRC&&transfer!=null&&connWaiting!=null&&!connWaiting.blCheckingCancelled){
		       // Unlike runProfile, the report here gets the list and continue-after-failure
		       // flags, and the loop below waits until the transfer reports it is no longer ready.
		       progRep = new ProgressReport(this,this,transfer,true,bWorkAfterFail);
		// wait for result
		       while(true){
				try{
		    			synchronized(transfer){
				    		// The check and a 100 ms sleep happen while holding the transfer's
				    		// monitor.
				    		if(!transfer.RequestReady(false,true)) break;
		    				Thread.sleep(100);
		    			}
				}catch(InterruptedException eInterrupt){
				    // An interrupted sleep marks the entry failed but does not leave the loop.
				    log.message("MainWnd","runProfilesList","IDS_SYSTEM_ERROR");
				    log.bRC=false;
				}
		       }
                       // Each entry releases its own connection before the next begins.
                       cleanup();
                   }else{
                       // A cancelled connection wait counts as a failure.
                       if (connWaiting!=null && connWaiting.blCheckingCancelled)
                                log.bRC=false;
                   }
                 // check result
                 if(!log.bRC && !bWorkAfterFail){
                      // Without continue-after-failure, the first failure ends the list.
                      log.message(sName,"","IDS_TRANSFER_NOT_SUCCEDED");
                      break;
                 }else
                   if(!log.bRC && bWorkAfterFail){
                        // A user cancel, whether in the progress report or the connection wait,
                        // ends the list even when failures would otherwise be skipped.
                        if (progRep!=null && progRep.blCanceledByUser || (connWaiting!=null && connWaiting.blCheckingCancelled)){
                              log.message(sName,"","IDS_CANCELED_CONNECT");
                              break;
                        }else
                              log.message(sName,"","IDS_TRANSFER_NOT_SUCCEDED");
                   }else{
                        // Clearing bRC after a success means the final check below still shows the
                        // gathered report.
                        log.message(sName,"","IDS_TRANSFER_SUCCEDED");
                        log.bRC=false;
                  }
               }//for(int iRet=0;iRet < vProf.size();iRet++)
            }else{  //if(bRunProfListPerm || !checkRunProfilesPermissions)
                // The message names the missing direction: with DN_RUN present, the refused
                // profile must be an upload.
                String sMsg="";
                if((iPermission&JDTFPerm.JDTF_PERM_DN_RUN)!=0)
                   sMsg = "IDS_NO_RUN_PERMISSIONS_DOWN";
                          else
                   sMsg = "IDS_NO_RUN_PERMISSIONS_UP";

                 log.bRC = false;
                 log.message(sSelectedProfileLst,"runProfilesList",sMsg);
            }
           // Observer clearing is turned back on, and the report is shown only when the last
           // recorded state is false.
           log.bView = true;
           if (!log.bRC)
            log.showDialog();
           cleanup();
        } else{ // if(getProfilesList(Prflstdata,sSelectedPrfLst))
            // A list that could not be loaded only shows the log.
            log.showDialog();
            cleanup();
        }
        // Button states are restored for the node that was selected when the run started.
        updateControls(node);


}

/** public void previewProfile() **/
protected void previewProfile(String sSelectedProfile)
{
  // parse profile
  String sHost=null;
  // Opened read-only before deciding whether a preview is possible.
  log.bRC=true;
  profile=Profile.createExistingProfile(sSelectedProfile,isHTTPPort,true,log);// read only

  // Only source, plain and conversion transfer types can be previewed; any other type shows a
  // message and stops here.
  if(log.bRC&&profile!=null&&profile.isTransferType!=Profile.SOURCE&&
     profile.isTransferType!=Profile.PLAIN&&
     profile.isTransferType!=Profile.CONVERSION){
    new BMsgBox(this,this,log.get("IDS_UNABLE_PREVIEW"),false);
    log.bRC=false;
  }
  // create transfer
  if(log.bRC&&profile!=null)
    transfer=new Transfer(profile,csSupport);

  // check if connecting to host, if yes -- wait
  ConnectionWaiting connWaiting=null;
  if(log.bRC&&transfer!=null){
    sHost=profile.hostName.get();
    connWaiting=new ConnectionWaiting(this,this,transfer,asAccessData,sHost,false);
  }

  // run waiting box
  log.showDialog();
  // The preview runs in a Browser in PREVIEW mode with a Cancel button, and only after a
  // successful, uncancelled connection wait.
  if(log.bRC&&transfer!=null&&connWaiting!=null&&!connWaiting.blCheckingCancelled)
    new Browser(this,this,transfer,Transfer.PREVIEW,null,0,BDialog.BUTTON_CANCEL);
  // check result
  log.showDialog();

  // do cleanup
  cleanup();
}

/** protected void viewProfile() **/
protected void viewProfile(String sSelectedProfile)
{
  // parse profile
  log.bRC=true;
  // Opened with false instead of true as the read-only argument, then shown in a ViewProfile
  // dialog.
  profile=Profile.createExistingProfile(sSelectedProfile,isHTTPPort,false,log);
  // check result
  log.showDialog();
  // Nothing is shown if parsing failed.
  if(log.bRC&&profile!=null)
    new ViewProfile(this,this,profile);
}

/** protected void cleanup() **/
protected void cleanup()
{
  // Closes the connection, stops the transfer thread if it is still running and drops the
  // reference, so the next action builds a fresh Transfer.
  if(transfer!=null){
    // close connection and delete transfer
    transfer.closeConnection();
    if(transfer.isAlive())
	transfer.bSetRun(false,true);
    transfer=null;
  }
  // The log observer is cleared only when bView is true; list runs turn it off so their messages
  // are kept.
  if (log.bView)
    log.logObserver.clear();
}
/**
 * Listener for the profile-list popup item; any Throwable from addList becomes a console line.
 */
class MenuAddListProfile implements ActionListener {
    public void actionPerformed (ActionEvent evt)
    {
      // Opens the profile-list dialog with an empty path.
      try{addList();}catch(Throwable ex){System.out.println("Unable to get security permissions.");}
    }
}

/**
 * Listener for the single-profile popup item; it holds the frame as dialog owner.
 */
class MenuAddProfile implements ActionListener {
    MainWnd mwnd;
    MenuAddProfile (MainWnd mwnd)
    {
      this.mwnd = mwnd;
    }
    public void actionPerformed (ActionEvent evt)
    {
      // addProfile runs only when the NewProfile dialog was closed with OK.
      newProfile = new NewProfile(mwnd,mwnd,asAccessData,iPermission);
      if (newProfile.iClosingButton == BDialog.BUTTON_OK)
          try{addProfile(newProfile);}catch(Throwable ex){System.out.println("Unable to get security permissions.");}
    }
}

protected void addProfile (NewProfile newProfile)
{
      // Each add starts with a fresh success flag.
      log.bRC=true;

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // get code pages
      int iHostCCSID=asAccessData.getCCSID(newProfile.sHostName);
      // The host's CCSID must have a matching entry in the table; on success, element 1 of the
      // returned array becomes the new profile's PC code page.
      int[] iaCP=csSupport.getPCCodePages(iHostCCSID);
      if(iaCP==null){
        log.message("MainWnd","addProfile","IDS_HOST_CCSID_NOT_SUPPORTED",iHostCCSID);
        log.bRC=false;
      }
      if(log.bRC){
        // create new profile
        BTreeNode node=tcProfiles.selected();

        // untitled profile should copy the selected node if possible
        if(node.iId==TID_PROFILE)
          node=node.parent;
	// The new profile goes into the selected folder, or into the selected profile's folder, with
	// the personal folder mapped to "Users/<dir>".
	String sDir = node.sText;
        if(node.iId==TID_PERSONAL)
          sDir="Users/" + getPersonalDirectory(sDir);

        // Created under the untitled name in that directory; the edit dialog gives it its real
        // name.
        profile=Profile.createNewProfile(sDir+"/"+GuiResources.get("IDS_UNTITLED"),newProfile.isDirection,newProfile.isTransferType,newProfile.sHostName,iaCP[1],log);
      }
      // create transfer
      if(log.bRC&&profile!=null)
        transfer=new Transfer(profile,csSupport);
      // The default cursor returns before the log and the edit dialog appear.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // check result
      log.showDialog();

      // edit profile
      if(log.bRC&&transfer!=null){
        // The dialog gets the sibling names of the target folder and the online checkbox state.
        EditProfile editProfile=new EditProfile(this,this,transfer,GuiResources.get("IDS_NEW"),asAccessData,cbWorkOnline.getState(),getGroupProfiles(),iPermission);
        if(editProfile.iClosingButton==BDialog.BUTTON_OK){
          // select new profile
          BTreeNode node=tcProfiles.selected();
          // After OK, the tree is rebuilt and the folder and the saved name are reselected.
          if(node.iId==TID_PROFILE)
            sUpdatedGroup=node.parent.sText;
          else
            sUpdatedGroup=node.sText;
          sUpdatedProfile=profile.sName;
          // Rebuilding fetches the whole list again from the server.
          fillProfilesTree();
          tcProfiles.requestFocus();
        }
      }

      // do cleanup
      log.showDialog();
      cleanup();
}

protected void changeProfilesList(String sSelectedPrfLst){
// Opens the list editor for an existing list; false here, against true in duplicateProfile,
// selects editing over copying.
ProfilesList prf = new ProfilesList(this,this,iPermission,log,sSelectedPrfLst,getGroupProfiles(),applet,false,isHTTPPort);
      if (prf.iClosingButton == BDialog.BUTTON_OK)
      {
        // if profile name is changed, remove old one
        BTreeNode node=tcProfiles.selected();
        // A case-insensitive name change means the list was saved under a new name, so the old
        // file is deleted from the server.
        if(!node.sText.equalsIgnoreCase(prf.sNewFileName)){
          String sDir=node.parent.sText;
          if(node.parent.iId==TID_PERSONAL)
            sDir="Users/" + getPersonalDirectory(sDir);
          // The old path is rebuilt from the selected node, with a personal parent mapped to
          // "Users/<dir>".
          removeProfileFromServer(sDir+"/"+tcProfiles.selected().sText);
        }
        // select new profile
        if (node.iId == TID_PROFILE)
          sUpdatedGroup = node.parent.sText;
        else
          sUpdatedGroup = node.sText;
        // The saved file name reported by the dialog is reselected after the rebuild.
        sUpdatedProfile = prf.sUpdatedFile;
        fillProfilesTree();
        tcProfiles.requestFocus();
      }
}
/** protected void changeProfile() **/
protected void changeProfile(String sSelectedProfile)
{
  // Holds the confirmation dialog shown when the profile belongs to profile lists.
  RemoveProfile rpr=null;
  // Lists go to the list editor; single profiles follow the steps below.
  if(sSelectedProfile.toLowerCase().endsWith(PRF_LST_EXT)){
      changeProfilesList(sSelectedProfile);
  } else{
    // parse profile
    log.bRC=true;
    // Set only when the profile is referenced by at least one list.
    boolean bList=false;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    Profile profile = null;
    // This read-only parse only checks which lists reference the profile.
    profile=Profile.createExistingProfile(sSelectedProfile,isHTTPPort,true,log);// read only
    //check if profile is included in the profile list
    if(log.bRC&&profile!=null){
      // A non-empty list of referencing lists asks for confirmation before editing.
      Vector vTest = profile.listNames.createListVector();
      if(vTest.size()>0){
        rpr = new RemoveProfile(this,this,vTest,sSelectedProfile,applet,log,false,GuiResources.get("IDS_RP_TITLE1"));
        bList=true;
      }
    }
    // Editing continues when the profile is in no list, or when the user confirmed the dialog with
    // OK.
    if (log.bRC&&((rpr!=null&&bList&&rpr.iClosingButton==BDialog.BUTTON_OK)||!bList)){

      // The profile is parsed again with false as the read-only argument, this time for editing.
      profile=Profile.createExistingProfile(sSelectedProfile,isHTTPPort,false,log);
      // create transfer
      if(log.bRC&&profile!=null)
        transfer=new Transfer(profile,csSupport);
      // The default cursor returns before any dialog opens.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // check result
      log.showDialog();

      // edit profile
      if(log.bRC&&transfer!=null){
        // The edit dialog gets an empty subtitle, unlike add and duplicate.
        EditProfile editProfile=new EditProfile(this,this,transfer,"",asAccessData,cbWorkOnline.getState(),getGroupProfiles(),iPermission);
        if(editProfile.iClosingButton==BDialog.BUTTON_OK){
          // if profile name is changed, remove old one
          BTreeNode node=tcProfiles.selected();
          // A case-insensitive rename deletes the old file from the server, as for lists.
          if(!node.sText.equalsIgnoreCase(profile.sName)){
          String sDir=node.parent.sText;
          if(node.parent.iId==TID_PERSONAL)
            sDir="Users/" + getPersonalDirectory(sDir);
          removeProfileFromServer(sDir+"/"+tcProfiles.selected().sText);
          }
          // select new profile
          sUpdatedGroup=node.parent.sText;
          // The rebuilt tree reselects the saved name inside the profile's own folder.
          sUpdatedProfile=profile.sName;
          fillProfilesTree();
          tcProfiles.requestFocus();
        }
      }
    }
    // Messages are shown and the transfer released even when editing was skipped.
    log.showDialog();
    cleanup();
  }
}

protected void duplicateProfile(String sSelectedProfile)
{
  // Lists are copied through the list editor in copy mode.
  if(sSelectedProfile.toLowerCase().endsWith(PRF_LST_EXT)) {
    // true opens the list editor in copy mode.
    ProfilesList prf = new ProfilesList(this,this,iPermission,log,sSelectedProfile,getGroupProfiles(),applet,true,isHTTPPort);
    if (prf.iClosingButton == BDialog.BUTTON_OK)
    {
      // The copy is reselected in the original list's folder.
      sUpdatedProfile = prf.sUpdatedFile;
      sUpdatedGroup = tcProfiles.selected().parent.sText;
      fillProfilesTree();
      tcProfiles.requestFocus();
    }
  }
  else {
    // parse profile
    log.bRC=true;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // The source profile is parsed with false as the read-only argument and becomes the copy's
    // starting point.
    profile=Profile.createExistingProfile(sSelectedProfile,isHTTPPort,false,log);
    // create transfer
    if(log.bRC&&profile!=null)
      transfer=new Transfer(profile,csSupport);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // check result
    log.showDialog();

    // edit profile
    if(log.bRC&&transfer!=null){
      // The subtitle names the source path through the IDS_BASED_ON pattern.
      String sSubTitle=log.formatB(GuiResources.get("IDS_BASED_ON"),sSelectedProfile);
      // Renaming to the untitled name before editing means saving creates a new profile and leaves
      // the source unchanged.
      profile.sName=GuiResources.get("IDS_UNTITLED");
      EditProfile editProfile=new EditProfile(this,this,transfer,sSubTitle,asAccessData,cbWorkOnline.getState(),getGroupProfiles(),iPermission);
      // After OK, the copy is reselected in the source profile's folder.
      if(editProfile.iClosingButton==BDialog.BUTTON_OK){
       // select new profile
       sUpdatedGroup=tcProfiles.selected().parent.sText;
       sUpdatedProfile=profile.sName;
       fillProfilesTree();
       tcProfiles.requestFocus();
      }
    }

    // do cleanup
    log.showDialog();
    cleanup();
  }
}

/** protected void removeProfile() **/
protected void removeProfile(String sSelectedProfile)
{
  // bLinks stays true unless the user declines the list-reference dialog.
  log.bRC=true;
  boolean bLinks=true;
  // warn user that profile will be removed
  String sMessage=log.formatB(GuiResources.get("IDS_REMOVE_PROFILE"),sSelectedProfile.substring(sSelectedProfile.lastIndexOf('/')+1));
  // The confirmation names only the last path segment, so "Users/U1/a.h2p" is shown as "a.h2p".
  BMsgBox msgBox=new BMsgBox(this,this,sMessage,true);

  if(msgBox.iClosingButton==BDialog.BUTTON_OK){
    // The Trash suffix is cut at its three leading spaces, so "ACCT/m.prl   <Trash>" becomes
    // "ACCT/m.prl", which is then removed like any list.
    if(sSelectedProfile.endsWith("<Trash>")){ // if from <Trash>
      // get full path for profileList
      sSelectedProfile = sSelectedProfile.substring(0,sSelectedProfile.indexOf("   <Trash>"));
      removeProfileListLinks(sSelectedProfile);
    } else if(sSelectedProfile.toLowerCase().endsWith(PRF_LST_EXT)){ // if profilelist
      // Lists first remove their references from the listed profiles, then remove their own file.
      removeProfileListLinks(sSelectedProfile);
    } else{ // simple profile
      // check if profile is included in the profile list
      Profile profile=Profile.createExistingProfile(sSelectedProfile,isHTTPPort,true,log);
      // A profile referenced by lists needs a second confirmation; this dialog is given true,
      // against false in changeProfile.
      if(log.bRC&&profile!=null){
        Vector vTest=profile.listNames.createListVector();
        if(vTest.size()>0){
          RemoveProfile rpr=new RemoveProfile(this,this,vTest,sSelectedProfile,applet,log,true,GuiResources.get("IDS_RP_TITLE"));
          if(rpr.iClosingButton==BDialog.BUTTON_OK)
            bLinks=true;
          else
            bLinks=false;
        }
      }

      // remove profile
      if(bLinks&&log.bRC&&removeProfileFromServer(sSelectedProfile)){
        // select group
        sUpdatedGroup=tcProfiles.selected().parent.sText;
        // The folder is reselected with no profile, since the removed one no longer exists.
        sUpdatedProfile="";
        fillProfilesTree();
        tcProfiles.requestFocus();
      }
    }
  }
  // bRC is reset to true after showing the log, so a failed removal does not carry over.
  log.showDialog();
  log.bRC=true;
  cleanup();
}

/**
 * Marks the list as being removed, takes the list's reference out of each listed profile, then
 * deletes the list file. The result is true on success despite the variable's name.
 */
protected boolean removeProfileListLinks(String sSelectedProfile) {
  boolean bError = false;
  String sTmp = "";
  // Remove profile list links
  Profilelistdata Prflstdata = new Profilelistdata(applet,sSelectedProfile,log);
  // True when the list loaded; nothing is removed otherwise.
  bError = getProfilesList(Prflstdata,sSelectedProfile);

  if(bError) {
    // mark the list as being removed, then remove the links from its profiles
    Prflstdata.setRemovingProcess(true);
    Prflstdata.saveProfileList(sSelectedProfile);
    // A null list skips straight to deleting the list file.
    Vector vProf = Prflstdata.getProfilList();
    if (vProf!=null){
      for(int iRet=0;iRet < vProf.size();iRet++){ // run on the profile list
        String sName = (String)vProf.elementAt(iRet);
        // create profile name
        // the list may hold relative names, completed with the personal directory
        String sCurProfileName = "";
        // Bare names are completed with the personal directory of the selected node's parent, not
        // with the list's own folder as in runProfilesList.
        BTreeNode node=tcProfiles.selected();
        if(sName.indexOf('/')!=-1) // if current profile contains full path
          sCurProfileName = sName;    // place it as is
        else
          sCurProfileName = "Users/" + getPersonalDirectory(node.parent.sText) + "/" + sName;

        // Parse profile
        Profile profile=Profile.createExistingProfile(sCurProfileName,isHTTPPort,true,log);// read only
        if (log.bRC&&profile!=null){
          sTmp = "";
          // The reference removed from each profile is the list path without its extension, so
          // "Users/U1/m.prl" gives "Users/U1/m".
          if(sSelectedProfile.toLowerCase().endsWith(PRF_LST_EXT)) // if profilelist
          {
            sTmp = sSelectedProfile.substring(0,sSelectedProfile.toLowerCase().indexOf(PRF_LST_EXT));
          }
          // A profile is saved only when it really held the reference, and the save result becomes
          // the running success value.
          if (profile.listNames.removeProfList(sTmp))
            bError = profile.save();

          // A failed save is logged and clears bRC, which then blocks deleting the list file.
          if (!bError ){
            log.message ("removeProfile",sCurProfileName,"IDS_PROFILE_FAILED_TO_SAVE");
            log.bRC = false;
          }
        } else
          log.bRC =true;
      } // for(int iRet=0;iRet < vProf.size();iRet++)
    }
    // The list file is deleted only if no save failed; otherwise, or if the delete fails, false is
    // returned.
    if(log.bRC&&removeProfileFromServer(sSelectedProfile)){
      // select group
      sUpdatedGroup=tcProfiles.selected().parent.sText;
      sUpdatedProfile="";
      fillProfilesTree();
      tcProfiles.requestFocus();
    }else{
      // False also covers a failed server delete.
      bError=false;
    }
  }
  return bError;
}

/** protected void removeProfileFromServer(String sSelectedProfile) **/
protected boolean removeProfileFromServer(String sSelectedProfile)
{
  // Opens a PSP connection, asks it to delete one profile and reports success only for completion
  // code 0.
  boolean bRC=true;
  JPSPGetReply rep=null;
  JPSPClient client=null;
  try{
    client=new JPSPClient((byte)3,null,log);
    // get response
    rep=client.deleteProfile("JDTF/"+sSelectedProfile);
    // Any nonzero completion code is logged through the client and reported as failure.
    if(rep.getCC()!=0){
      bRC=false;
      client.logCC();
    }

    // close client
    client.close();
  }catch(IOException eIO){
    // An I/O failure is logged, the client is closed quietly if it was created, and false is
    // returned.
    log.message("MainWnd","removeProfileFromServer","IDS_PROFILE_FAILED_TO_REMOVE");
    if(client!=null)
      try{client.close();}catch(Exception eClose){}
    bRC=false;
  }
  return bRC;
}

protected String[] getGroupProfiles()
{
  // Returns the node texts of the selected folder's children, or of the selected profile's
  // siblings, so dialogs can check new names; Trash suffixes are included as they appear.
  BTreeNode node=tcProfiles.selected();
  // untitled profile should copy the selected node if possible
  if(node.iId==TID_PROFILE)
    node=node.parent;
  String[] saProfiles;
  // A folder without a child vector gives an empty array rather than null.
  if(node.vChilds!=null){
    saProfiles=new String[node.vChilds.size()];
    for(int i=0;i<saProfiles.length;i++)
    saProfiles[i]=((BTreeNode)node.vChilds.elementAt(i)).sText;
  } else
    saProfiles=new String[0];

  return saProfiles;
}

/* protected String getPersonalDirectory(String sDir)
/* strips the " " + personal suffix from the personal node text
*/
protected String getPersonalDirectory(String sDir) {
  // Removes the space and IDS_PERSONAL suffix from the personal node text; if IDS_PERSONAL were
  // "Personal", "U1 Personal" (11 characters) minus 9 gives "U1". The text must end with that
  // suffix, or the result is wrong or substring throws.
  int iSuffixLength=GuiResources.get("IDS_PERSONAL").length()+1;
  return sDir.substring(0,sDir.length()-iSuffixLength);
}

/** refresh **/
protected void refresh()
{
  // Clearing both markers makes the rebuild a plain one that leaves the root selected.
  sUpdatedGroup="";
  sUpdatedProfile="";
  fillProfilesTree();
  tcProfiles.requestFocus();
}

/** import/export **/
protected void export()
{
  // The import/export dialog gets the permission mask, log, applet and HTTP port.
  new Export(this,this,iPermission,log,applet,isHTTPPort);
}

/** add Profilelist **/
protected void addList()
{
  // An empty path opens the list editor for a new list.
  ProfilesList prf = new ProfilesList(this,this,iPermission,log,"",getGroupProfiles(),applet,false,isHTTPPort);
  if (prf.iClosingButton == BDialog.BUTTON_OK)
  {
    // select new profile
    BTreeNode node=tcProfiles.selected();
    // The new list is reselected in the selected folder, or in the selected profile's folder.
    if(node.iId==TID_PROFILE)
      sUpdatedGroup=node.parent.sText;
    else
      sUpdatedGroup=node.sText;
    sUpdatedProfile=prf.sUpdatedFile;
    fillProfilesTree();
    tcProfiles.requestFocus();
  }
}

/** check permissions implications **/
protected void checkPermissionImplications()
{
  // The administrator keeps every bit in the low 16 and loses any higher bits.
  if((iPermission&JDTFPerm.JDTF_PERM_ADMIN)!=0){
    iPermission&=0xffff;
  }else
  {
    // Without DN_RUN the 0x1e0 bits are cleared: 0xffff-0x1e0 = 0xfe1f, and AND with it also drops
    // every bit above the low 16.
    if((iPermission&JDTFPerm.JDTF_PERM_DN_RUN)==0){
      iTmpPermission=0xffff;
      iTmpPermission&=0x1e0;
      iTmpPermission=0xffff-iTmpPermission;
      iPermission&=iTmpPermission;
    }
    // Without UP_RUN the mask is 0xffff-0x700f = 0x8ff0, clearing bits 0 to 3 and 12 to 14.
    if((iPermission&JDTFPerm.JDTF_PERM_UP_RUN)==0){
      iTmpPermission=0xffff;
      iTmpPermission&=0x700f;
      iTmpPermission=0xffff-iTmpPermission;
      iPermission&=iTmpPermission;
    }
    // Grants run after clears, so a NEW bit that survived the clearing adds 0x1c0 for downloads
    // here.
    if((iPermission&JDTFPerm.JDTF_PERM_DN_NEW)!=0){
       iPermission|=0x1c0;
    }
    // Upload creation adds 0x700e, that is bits 1 to 3 and 12 to 14.
    if((iPermission&JDTFPerm.JDTF_PERM_UP_NEW)!=0){
       iPermission|=0x700e;
    }
    // UP_HLOC adds the 0x7000 bits.
    if((iPermission&JDTFPerm.JDTF_PERM_UP_HLOC)!=0){
       iPermission|=0x7000;
    }
  }
}

/** protected void permissions() **/
protected void permissions()
{
  // Shows the mask after the adjustments above.
  new Permissions(this,this,iPermission);
}

/**
 * Pins the frame to its laid-out size before painting, because every component is placed
 * absolutely.
 */
public void paint(Graphics g){
    if (getSize().width>iFrameWidth || getSize().height>iFrameHeight)
        setSize(iFrameWidth,iFrameHeight);
    super.paint(g);
    // The SSL image is drawn only when SSL was enabled.
    if(image!=null)
      g.drawImage(image,iLeftImage,iTopImage,this);
}

/** loadHelpPage - show specific page **/
public void loadHelpPage(String sPage)
{
  // The page opens in the browser window named "helpWin", resolved against the applet's code base;
  // any failure is only printed.
  try{
    applet.getAppletContext().showDocument(new URL(applet.getCodeBase(),sPage),"helpWin");
  } catch (Exception e) {
    e.printStackTrace();
  }
}

}
