/*
 * Builds a dialog for copying display properties from one profile to others. The constructor lists
 * every profile as a target. A profile is also added to the source list only when a JPSPClient
 * existsFile query for its Display/<name>.dpp file returns reply code 35. The current session's
 * profile is then preselected as source if it is there. Components are created, laid out and wired
 * in that order before the dialog is shown. SelectOne on the source list re-enables and clears the
 * targets, SelectSome on the target list gates the Export button, and CopyNow handles the button.
 */
package com.fenrelia.jtn5250.DspProperties;

import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.JPSPClient.JPSPClient;
import com.fenrelia.JPSPClient.JPSPGetReply;
import com.fenrelia.blog.BLog;
import com.fenrelia.jtn5250.jtnconfigdata.DisPropInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class ExportDialog extends BDialog
{
  Button butExportProp;
  List lstSourceProfiles;
  List lstTargetProfiles;
  Label lblSource;
  Label lblTarget;
  JTNLocales jtnlocale;

  ExportDialog(Frame f, String s, boolean modal, Vector profiles, int session, JTNLocales jtnlocale)
  {
    super(f, (Window)f.getParent(), s, 0, 8);
    
    // Assigns the static bundle shared through GuiCommonResources, so it holds for every later
    // reader of that field, and always uses English.
    GuiCommonResources.resGuiCommon = PropertyResourceBundle.getBundle("com.fenrelia.Resources.CommonResources.CommonGui", Locale.ENGLISH); 
    this.jtnlocale = jtnlocale;

    BLog blog = new BLog(false);

    // Layout and listeners use the components made by initComponents, so this order must hold.
    initComponents();
    layoutComponents();
    addListeners();

    String sPath = "Display/";
    boolean bAtLeastOneFile = false;
    
    for (int i=0; i< profiles.size(); i++)
    {
      String profile_to_list = ((DisPropInfo)profiles.elementAt(i)).sProfileName;
      lstTargetProfiles.add(profile_to_list);
      
      // For a profile named Default the queried path is Display/Default.dpp.
      String sFileTmp = new String(sPath + profile_to_list + ".dpp");
      JPSPClient client = null;
      try
      {
        // Only profiles whose file exists can be chosen as source.
        client = new JPSPClient((byte)4, null, blog);  
        JPSPGetReply rep = client.existsFile(sFileTmp);
        if (rep.getCC() == 35)
        {
          lstSourceProfiles.add(profile_to_list);
          bAtLeastOneFile = true;
        }
        else
          client.logCC ();
        rep = (JPSPGetReply)null;  
      }
      catch (Exception eIO)
      {
        System.out.println(eIO);
      }
      finally
      {
        if (client != null)
        {
          try
          {
            client.close ();
          }
          catch (Exception eClose)
          {
            System.out.println(eClose);
          }
        }
      }
    }
    lstSourceProfiles.setEnabled(bAtLeastOneFile);

    if (bAtLeastOneFile)
    {
      // session indexes profiles directly, so it must be in range; it is only read when some
      // source exists.
      String sTmp = ((DisPropInfo)profiles.elementAt(session)).sProfileName;
      int i = 0;
      while ((i < lstSourceProfiles.getItemCount()) && (sTmp.compareTo(lstSourceProfiles.getItem(i))) != 0)
        i++;
      // If the session's profile has no file, the targets stay disabled until a source is picked,
      // and SelectOne then enables them.
      if (i < lstSourceProfiles.getItemCount())
      {
        lstSourceProfiles.select(i);
        lstTargetProfiles.setEnabled(true);
      }
      else
        lstTargetProfiles.setEnabled(false);
    }
    
    showDialog();
  }

  protected void layoutComponents()
  {
    initLayout();

    lblSource.setBounds(iLeftOffset, iTopOffset, 200, 24);
    int iTopOld = iTopOffset;
    iTopOffset += 24;

    lstSourceProfiles.setBounds(iLeftOffset, iTopOffset, 200, 230);
    lstSourceProfiles.setMultipleMode(false);
    // With a 230-pixel list the button drops 115 - 24 = 91 pixels, near the list's middle.
    iTopOffset += (lstSourceProfiles.getSize().height/2 - 24);

    iLeftOffset += lstSourceProfiles.getSize().width + 10;
    butExportProp.setBounds(iLeftOffset, iTopOffset, 80, 24);
    butExportProp.setEnabled(false);
    iLeftOffset += butExportProp.getSize().width + 10;
    // Restoring the top offset puts the target column level with the source column.
    iTopOffset = iTopOld;

    lblTarget.setBounds(iLeftOffset, iTopOffset, 200, 24);
    iTopOffset += 24;

    lstTargetProfiles.setBounds(iLeftOffset, iTopOffset, 200, 230);
 // Single selection only on Netscape and Sun VMs
    String vendor = new StringTokenizer(System.getProperty("java.vendor")).nextToken();
    if (vendor.equalsIgnoreCase("Netscape") || vendor.equalsIgnoreCase("Sun"))
      lstTargetProfiles.setMultipleMode(false);
    else
      lstTargetProfiles.setMultipleMode(true);

    iLeftOffset = lblSource.getLocation().x;
    iTopOffset += (lstTargetProfiles.getSize().height + 14);

    // If the source list starts at x = L, the button sits at L + 210 and the target list at L +
    // 300, so the width passed is L + 300 + 200 - L = 500.
    super.layoutComponents(lstTargetProfiles.getLocation().x + lstTargetProfiles.getSize().width - lstSourceProfiles.getLocation().x);
  }

  protected void initComponents()
  {
    lblSource = new Label(JTNLocales.Display_Export_Source);
    lblTarget = new Label(JTNLocales.Display_Export_Target);

    butExportProp = new Button(JTNLocales.MACRO_EDITOR_BTN_Copy);

    lstSourceProfiles = new List();
    lstTargetProfiles = new List();

    add(lblSource);
    add(lblTarget);
    add(lstSourceProfiles);
    add(lstTargetProfiles);
    add(butExportProp);

    super.initComponents();
    
    //relabel the default Cancel button as Close
	btCancel.setLabel(JTNLocales.EDIT_MACRO_BTN_CLOSE);
  }

  protected void addListeners()
  {
    super.addListeners();
    butExportProp.addActionListener(new CopyNow(this));
    lstSourceProfiles.addItemListener(new SelectOne(this));
    lstTargetProfiles.addItemListener(new SelectSome(this));
    
    this.addWindowListener(new InnerWindowAdapter(this));
  }

  static class InnerWindowAdapter extends WindowAdapter
  {
    final ExportDialog dialog;

    InnerWindowAdapter(ExportDialog dialog)
    {
      this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e)
    {
      dialog.dispose();
    }
  }
  
  /**
   * getParent must return a JKeyboard or the cast throws.
   */
  protected void help()
  {
	((JKeyboard)getParent()).loadHelpPage("help/Conf/Dsprex.htm");
  }
}
