/*
 * Runs a dialog that copies selected personal macros into a chosen group and imports selected rows
 * from the right-hand list into the personal list. The constructor works on copies: shallow clones
 * of the personal, common and group-name vectors, plus a fresh vector of MacroInfo copies for each
 * group. Edits stay there until ok() passes them to the OrganizeMacro parent through reloadVectors
 * and saves every group file and the user's file with saveMacro. A combo key k selects vGroups
 * element k-1, and controlsEnabled re-gates both buttons after each list click or space release.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.GuiCommon.BChoice;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.jtn5250.jtnconfigdata.MacroInfo;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnutil.MyList;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.Vector;

class ExportDialog extends BDialog implements ActionListener, ItemListener
{
   // Public Declarations
   public BChoice         cmbCommon;

   /**
    * Key of the last combo selection read; a value k of 1 or more addresses vGroups element k-1,
    * and 0 means no group.
    */
   short                  shCommonValue = 0;

   protected Label        lblMacro;
   protected Label        lblCommonMacro;
   protected Label        lblPersonal;
   protected Label        lblCommon;

   /**
    * Owner that supplies the fill, save, reload, limit-check and user-name helpers this dialog
    * calls.
    */
   OrganizeMacro          parent;
   /**
    * vMacros is indexed like the rows of lstMacro, and copy and import look up elements by list
    * row number, so the two must stay in step.
    */
   Vector                 vMacros, vCommon;
   /**
    * One Vector of MacroInfo per group, paired by index with vGroupName when ok() builds file
    * names.
    */
   Vector                 vGroups = new Vector();
   Vector                 vGroupName;
   JKeyboard              jkbd;

   MyList                 lstMacro;
   MyList                 lstCommonMacro;
   Button                 cmdCopy;
   Button                 cmdImport;
   JTNLocales             jtnlocale;
   Panel                  pnlMain;
   int[]                  sel;
   /**
    * When false, these force the copy or import button off whatever the list selections are.
    */
   boolean                bExport, bImport;

   ExportDialog(OrganizeMacro macroEd, JKeyboard dw, String title, 
                boolean bModal, Vector vMacros, Vector vCommon, Vector vGroup,
                Vector vGroupName, JTNLocales jtnlocale, boolean bExport, 
                boolean bImport)
   {
      // dw's AWT parent is cast to Window, so a JKeyboard whose parent is not a Window fails with
      // ClassCastException here.
      super(dw,(Window)dw.getParent(), title);
      // This replaces the static GuiResources.resGui, so every later GuiResources.get call in the
      // program reads the English MacroGui bundle.
      GuiResources.resGui = PropertyResourceBundle.getBundle(
      "com.fenrelia.Resources.MacroResources.MacroGui", Locale.ENGLISH);
      // Vector.clone is shallow: the new vectors are separate, but at first they hold the caller's
      // MacroInfo objects.
      this.vMacros = (Vector)vMacros.clone();
      this.vCommon = (Vector)vCommon.clone();
      this.vGroupName = (Vector)vGroupName.clone();
      this.jtnlocale = jtnlocale;
      this.bImport = bImport;
      this.bExport = bExport;
      jkbd = dw;
      this.parent = macroEd;
      // Each group gets a new vector of MacroInfo copies, so the adds and replacements that
      // copyMacro makes never reach the caller's group vectors.
      for(int iRc = 0; iRc < vGroup.size() ; iRc++)
      {
         Vector vTemp = (Vector) vGroup.elementAt(iRc);
         Vector vTmp = new Vector();
         for(int iRet = 0; iRet < vTemp.size(); iRet++)
         {
            MacroInfo mi = (MacroInfo) vTemp.elementAt(iRet);
            MacroInfo mi1 = new MacroInfo(mi);
            vTmp.addElement(mi1);
         }
         this.vGroups.addElement(vTmp);
      }
      // Components must exist before they are positioned and wired up, and the lists are filled
      // before select(0) so that controlsEnabled sees the initial selection.
      initComponents();
      layoutComponents();
      addListeners();
      this.parent.fillComboBox(cmbCommon);
      this.parent.fillMacrosList(vMacros, lstMacro);
      this.parent.fillMacrosList(vCommon, lstCommonMacro);
      lstMacro.select(0);
      controlsEnabled();
      showDialog();
   }

   /**
    * The copy button goes to this class's actionPerformed, and import goes to ImportMacro. Each
    * list gets a mouse and a key adapter that only re-run controlsEnabled.
    */
   protected void addListeners()
   {
      super.addListeners();
      cmdCopy.addActionListener(this);
      cmbCommon.addItemListener(this);
      lstMacro.addMouseListener(new InnerMouseAdapter(this));
      lstMacro.addKeyListener(new InnerKeyAdapter(this));
      lstCommonMacro.addMouseListener(new InnerMouseComAdapter(this));
      lstCommonMacro.addKeyListener(new InnerKeyComAdapter(this));
      cmdImport.addActionListener(new ImportMacro(this));
   }

   protected void initComponents()
   {
      // Initializing main pannel
      pnlMain = new Panel();
      // A null layout means nothing is placed until layoutComponents sets explicit bounds on each
      // child.
      pnlMain.setLayout(null);

      // Macro list title
      lblMacro = new Label(JTNLocales.STR_MACRO_LIST_TITLE);
      pnlMain.add(lblMacro);

      // Personal macro list title
      lblPersonal = new Label(JTNLocales.EXPORT_MACRO_PERSONAL);
      pnlMain.add(lblPersonal);

      // Common macro list title
      lblCommon = new Label(JTNLocales.EXPORT_MACRO_COMMON);
      pnlMain.add(lblCommon);

      // Macro List
      lstMacro = new MyList();
      pnlMain.add(lstMacro);

      // Exporting button
      cmdCopy = new Button(JTNLocales.MACRO_EDITOR_BTN_Copy);
      pnlMain.add(cmdCopy);

      // Importing Button
      cmdImport = new Button(JTNLocales.MACRO_EDITOR_BTN_IMPORT);
      pnlMain.add(cmdImport);

      // Combo Box for Common Marco
      cmbCommon = new BChoice();
      pnlMain.add(cmbCommon);

      // Macro list title
      lblCommonMacro = new Label(JTNLocales.STR_MACRO_LIST_TITLE);
      pnlMain.add(lblCommonMacro);

      // Common macro list
      lstCommonMacro = new MyList();
      pnlMain.add(lstCommonMacro);

      add(pnlMain);
      // super.initComponents runs after pnlMain has been added to the dialog.
      super.initComponents();
   }

   /**
    * Hands the working copies to the parent, then writes each group to Macros/Groups/<name>.MXF,
    * pairing vGroups[i] with vGroupName[i]. vGroupName must therefore be at least as long as
    * vGroups, or elementAt throws. Personal macros are saved last, to Macros/Users/<user>.MXF, and
    * the dialog is then hidden and disposed.
    */
   protected void ok()
   {
      parent.reloadVectors(vCommon, vGroups, vMacros);
      for (int iRc = 0; iRc < vGroups.size() ; iRc++)
      {
         String sTmp = "Macros/Groups/"
         + (String)vGroupName.elementAt(iRc)
         + ".MXF";
         Vector vTemp = (Vector) vGroups.elementAt(iRc);
         parent.saveMacro(vTemp, sTmp);
      }
      String sTmp = "Macros/Users/"
                    + parent.getUserName()
                    + ".MXF";
      parent.saveMacro(vMacros, sTmp);
      // Exit Dailog
      setVisible(false);
      dispose();
   }

   /**
    * Places everything in two columns around the button strip, starting from the offsets set by
    * initLayout. Worked example with start offsets L and T: the personal list runs from T+24 to
    * T+302. Copy sits at (L+210, T+139), because 24 + 278/2 - 24 = 139, and Import 31 pixels
    * lower. The right column starts at x = L+300, its list ends at T+302, and the panel becomes
    * (L+500) by (T+330). The dialog is then given a content width of 500.
    */
   protected void layoutComponents()
   {
      initLayout();

      // Personal Macro List title
      lblPersonal.setBounds(iLeftOffset, iTopOffset, 200, 24);
      int iTopOld = iTopOffset;
      iTopOffset += 24;

      // Personal Macro list box
      lstMacro.setBounds(iLeftOffset, iTopOffset, 200, 278);
      // Uses the height just set by setBounds, 278, to centre the buttons roughly halfway down the
      // personal list.
      iTopOffset += (lstMacro.getSize().height / 2 - 24);
      iLeftOffset += lstMacro.getSize().width + 10;

      // Copy command
      cmdCopy.setBounds(iLeftOffset, iTopOffset, 80, 24);
      iTopOffset += 31;
      cmdImport.setBounds(iLeftOffset, iTopOffset, 80, 24);

      iLeftOffset += cmdCopy.getSize().width + 10;
      // Resets to the first row so that the right column's title lines up with the personal list
      // title.
      iTopOffset = iTopOld;

      // Group macro list title
      lblCommon.setBounds(iLeftOffset, iTopOffset, 200, 24);
      iTopOffset += 24;

      // Group Macro List combo box
      cmbCommon.setBounds(iLeftOffset, iTopOffset, 200, 24);
      iTopOffset += 24;

      // Group Macro list title
      lblCommonMacro.setBounds(iLeftOffset, iTopOffset, 200, 24);
      iTopOffset += 24;

      // Group Macro list box
      lstCommonMacro.setBounds(iLeftOffset, iTopOffset, 200, 230);
      // Adds 28 pixels below the right-hand list as bottom margin for the panel height.
      iTopOffset += lstCommonMacro.getSize().height + 14 + 14;

      // Set Main Panel Size
      pnlMain.setSize(iLeftOffset + 200, iTopOffset);

      // Set Dialog Size
      iLeftOffset = lblPersonal.getLocation().x;
      iTopOffset = pnlMain.getSize().height;
      super.layoutComponents(pnlMain.getSize().width - iLeftOffset);
   }

   /**
    * Scans vGroups for the index that equals key-1 and refills lstCommonMacro from that group. A
    * key that matches no group, such as 0, leaves the list showing what it showed before.
    */
   public void itemStateChanged(ItemEvent evt)
   {
      shCommonValue = cmbCommon.getSelectedItemKey();
      for(int iRc = 0; iRc < vGroups.size(); iRc++)
      {
         if((short)(iRc + 1) == shCommonValue)
         {
            Vector vTemp = (Vector)vGroups.elementAt(iRc);
            parent.fillMacrosList(vTemp, lstCommonMacro);
         }
      }
   }

   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();
      if( source == cmdCopy )
      {
         // The key is read again at click time. With key 2, the selected personal macros go into
         // vGroups element 1; with key 0, nothing is copied.
         shCommonValue = cmbCommon.getSelectedItemKey();
         if(shCommonValue > 0)
         {
            Vector vTemp = (Vector)vGroups.elementAt(shCommonValue-1);
            copyMacro(lstCommonMacro, vTemp);
            vGroups.setElementAt(vTemp, shCommonValue-1);
         }
         // Runs after every copy attempt, because the copy refills lstCommonMacro and so changes
         // its selection.
         controlsEnabled();
      }
      else
      {
         // Every other source, such as the base dialog's own buttons, is handled by BDialog.
         super.actionPerformed(event);
      }
   }

   /**
    * A button is enabled only when its flag is true and its list has at least one item and at
    * least one selected row. Example: with bExport true, an empty personal list disables Copy.
    */
   protected void controlsEnabled()
   {
      boolean bEnb = true;
      int vals[] = lstMacro.getSelectedIndexes();
      if (lstMacro.getItemCount() == 0 || vals.length == 0)
      {
         bEnb = false;
      }
      if(!bExport)
      {
         cmdCopy.setEnabled(false);
      }
      else
      {
         cmdCopy.setEnabled(bEnb);
      }
      bEnb = true;
      int valscom[] = lstCommonMacro.getSelectedIndexes();
      if (lstCommonMacro.getItemCount() == 0 || valscom.length == 0)
      {
         bEnb = false;
      }
      if(!bImport)
      {
         cmdImport.setEnabled(false);
      }
      else
      {
         cmdImport.setEnabled(bEnb);
      }
   }

   /**
    * Copies each selected row of lstMacro, read from vMacros by the same index, into vMcr and
    * refills lstMcr after each add or overwrite. The copy carries only caption and sequence; other
    * MacroInfo fields keep their defaults. Captions clash case-insensitively: "Logon" matches an
    * existing "LOGON".
    */
   private void copyMacro(MyList lstMcr, Vector vMcr)
   {
      int val[] = lstMacro.getSelectedIndexes();
      int iSel = val.length;
      if(iSel > 0)
      {
         for(int iRc = 0; iRc < lstMacro.getItemCount(); iRc++)
         {
            if(lstMacro.isIndexSelected(iRc))
            {
               boolean bTmp = false;
               MacroInfo mi1 = (MacroInfo)vMacros.elementAt(iRc);
               MacroInfo mi = new MacroInfo();
               mi.sMacroCaption = mi1.sMacroCaption;
               mi.sMacroSequence = mi1.sMacroSequence;
               int iCount = 0;

               for( int iRet = 0; iRet < vMcr.size(); iRet++)
               {
                  MacroInfo miCurrent = (MacroInfo)vMcr.elementAt( iRet );
                  String sTmp = miCurrent.sMacroCaption;
                  if( mi.sMacroCaption.equalsIgnoreCase( sTmp ) )
                  {
                     bTmp = true;
                     iCount = iRet;
                     break;
                  }
               }
               if(bTmp)
               {
                  boolean bTest = false;
                  String sRetVal = mi.sMacroCaption;
                  // Repeats until a free name is accepted, an overwrite is chosen, or the prompt
                  // returns anything other than 1 or 2. A cancel skips only this macro, and the
                  // loop over the remaining selected rows goes on.
                  while( !bTest )
                  {
                     String sText = 
                               JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO
                               + sRetVal
                               + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO1
                               + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO2
                               + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO3
                               + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO4;
                     ImportFromFile msgImpBox = new ImportFromFile( jkbd, 
                                                  JTNLocales.IMPORT_DLG_TITLE,
                                                  true, 1, sText, jtnlocale );
                     MainConstants.centerDialog(this,msgImpBox);
                     if( msgImpBox.returnValue() == 1 )
                     {
                        // iCount points at the clashing entry. After a rename attempt, that is the
                        // entry matching the last name typed, and mi takes that entry's caption.
                        mi.sMacroCaption = ((MacroInfo)vMcr.elementAt(iCount)).sMacroCaption;
                        vMcr.setElementAt(mi, iCount);
                        parent.fillMacrosList(vMcr, lstMcr);
                        msgImpBox.disposeMsgBox();
                        break;
                     }
                     else
                     {
                        if( msgImpBox.returnValue() == 2 )
                        {
                           String sTxt = sRetVal;
                           TextDialog newText = new TextDialog(parent, jkbd,
                                                               JTNLocales.STR_DIALOG_TITLE,
                                                               true, sTxt, 6, 0, jtnlocale);
                           MainConstants.centerDialog(this,newText);
                           sRetVal = newText.returnValue();
                           // An empty answer leaves bTest false, so the prompt repeats with the
                           // empty name. A name that still clashes moves iCount to that entry and
                           // prompts again.
                           if( !sRetVal.equals("")) 
                           {
                              boolean bFound = false;
                              iCount = 0;
                              for( int iRet = 0; iRet < vMcr.size(); iRet++)
                              {
                                 MacroInfo miCurrent = (MacroInfo)vMcr.elementAt(iRet);
                                 String sTmp = miCurrent.sMacroCaption;
                                 if( sRetVal.equalsIgnoreCase( sTmp ) )
                                 {
                                    iCount = iRet;
                                    bFound = true;
                                    break;
                                 }
                              }
                              if( !bFound )
                              {
                                 bTest = true;
                                 mi.sMacroCaption = sRetVal;
                              }
                           }
                        }
                        else
                        {
                           bTest = false;
                           msgImpBox.disposeMsgBox();
                           break;
                        }
                     }
                     msgImpBox.disposeMsgBox();
                  }
                  if( bTest )
                  {
                     vMcr.addElement(mi);
                     parent.fillMacrosList(vMcr, lstMcr);
                  }
               }
               else
               {
                  vMcr.addElement(mi);
                  parent.fillMacrosList(vMcr, lstMcr);
               }
            }
         }
      }
   }

   /**
    * Only a released space key triggers the re-check on the personal list; other keys leave the
    * button states as they were.
    */
   static class InnerKeyAdapter extends KeyAdapter
   {
      final ExportDialog exportDialog;
      InnerKeyAdapter(ExportDialog dialog) 
      {
         exportDialog = dialog;
      }

      public void keyReleased(KeyEvent e)
      {
         int iCode = e.getKeyCode();
         if(iCode == KeyEvent.VK_SPACE)
         {
            exportDialog.controlsEnabled();
         }
      }
   }

   /**
    * Re-checks button states after any mouse release on the personal list.
    */
   static class InnerMouseAdapter extends MouseAdapter
   {
      final ExportDialog exportDialog;
      InnerMouseAdapter(ExportDialog dialog) 
      {
         exportDialog = dialog;
      }

      public void mouseReleased(MouseEvent me)
      {
         exportDialog.controlsEnabled();
      }
   }

   /**
    * Re-checks button states after any mouse release on the common or group list.
    */
   static class InnerMouseComAdapter extends MouseAdapter
   {
      final ExportDialog exportDialog;
      InnerMouseComAdapter(ExportDialog dialog) 
      {
         exportDialog = dialog;
      }

      public void mouseReleased(MouseEvent me)
      {
         exportDialog.controlsEnabled();
      }
   }

   /**
    * Same space-key re-check, attached to the common or group list.
    */
   static class InnerKeyComAdapter extends KeyAdapter
   {
      final ExportDialog exportDialog;
      InnerKeyComAdapter(ExportDialog dialog)
      {
         exportDialog = dialog;
      }

      public void keyReleased(KeyEvent e)
      {
         int iCode = e.getKeyCode();
         if(iCode == KeyEvent.VK_SPACE)
         {
            exportDialog.controlsEnabled();
         }
      }
   }

   /**
    * Imports the selected rows of the common list into the personal list after the user confirms.
    * The rows are read by the same index from vGroups element shCommonValue-1, or from vCommon,
    * which the list shows first, while no group key of at least 1 is selected.
    */
   class ImportMacro implements ActionListener
   {
      int iDialogType;
      String sText = "";
      ExportDialog exportMacro;

      ImportMacro(ExportDialog exportMacro)
      {
         this.exportMacro = exportMacro;
      }

      public void actionPerformed(ActionEvent evt)
      {
         // The combo key is read at click time to decide which source vector the selected rows
         // index into.
         shCommonValue = cmbCommon.getSelectedItemKey();
         int val[] = lstCommonMacro.getSelectedIndexes();
         int iSel = val.length;
         if(iSel > 0)
         {
            boolean bImp = false;
            String sText = JTNLocales.MSG_ImportMacro;
            MessageBox msgBox = new MessageBox(jkbd, JTNLocales.PRODUCT_NAME,
                                               true, 3, 1,sText, jtnlocale);
            MainConstants.centerDialog(exportMacro,msgBox);
            // Only a return value of 1 from the confirmation box counts as yes; any other value
            // imports nothing.
            if( msgBox.returnValue() == 1 )
            {
               bImp = true;
            }
            msgBox.disposeMsgBox();

            if(bImp)
            {
               // The list row number is used directly as the element index in the source vector,
               // so the rows and the vector must correspond one to one.
               for(int iRc = 0; iRc < lstCommonMacro.getItemCount(); iRc++)
               {
                  if(lstCommonMacro.isIndexSelected(iRc))
                  {
                     boolean bTmp = false;
                     Vector vTemp = null;
                     MacroInfo mi1 = null;
                     vTemp = shCommonValue > 0 ? (Vector)vGroups.elementAt(shCommonValue-1) : vCommon;
                     mi1= (MacroInfo)vTemp.elementAt(iRc);
                     // Unlike copyMacro, import uses the copy constructor, so the new personal
                     // entry is a full copy of the source entry.
                     MacroInfo mi = new MacroInfo(mi1);
                     int iCount = 0;

                     for( int iRet = 0; iRet < vMacros.size(); iRet++)
                     {
                        MacroInfo miCurrent = (MacroInfo)vMacros.elementAt( iRet );
                        String sTmp = miCurrent.sMacroCaption;
                        if( mi.sMacroCaption.equalsIgnoreCase( sTmp ) )
                        {
                           bTmp = true;
                           iCount = iRet;
                           break;
                        }
                     }
                     if(bTmp)
                     {
                        boolean bTest = false;
                        String sRetVal = mi.sMacroCaption;
                        while( !bTest )
                        {
                           sText = JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO
                                        + sRetVal
                                        + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO1
                                        + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO2
                                        + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO3
                                        + JTNLocales.MACRO_EDITOR_MSG_EXISTING_MACRO4;
                           ImportFromFile msgImpBox = new ImportFromFile( jkbd, 
                                                        JTNLocales.IMPORT_DLG_TITLE, 
                                                        true, 1, sText, jtnlocale );
                           MainConstants.centerDialog(exportMacro,msgImpBox);
                           if( msgImpBox.returnValue() == 1 )
                           {
                              // On overwrite, the existing entry keeps its caption, and both the
                              // vector element and the list row at iCount are replaced.
                              mi.sMacroCaption = ((MacroInfo)vMacros.elementAt(iCount)).sMacroCaption;
                              vMacros.setElementAt(mi, iCount);
                              String sTmp = createString(iCount, mi.sMacroCaption);
                              // Inserting at iCount pushes the old row to iCount+1, which is then
                              // removed. Example: for iCount 2 the row "3.   Name" takes the place
                              // of the old third row.
                              lstMacro.add(sTmp, iCount);
                              lstMacro.remove(iCount + 1);
                              msgImpBox.disposeMsgBox();
                              break;
                           }
                           else
                           {
                              if( msgImpBox.returnValue() == 2 )
                              {
                                 String sTxt = sRetVal;
                                 TextDialog newText = new TextDialog(parent, jkbd,
                                                                     JTNLocales.STR_DIALOG_TITLE,
                                                                     true, sTxt, 6, 0, jtnlocale);
                                 MainConstants.centerDialog(exportMacro,newText);
                                 sRetVal = newText.returnValue();
                                 if( !sRetVal.equals("")) 
                                 {
                                    boolean bFound = false;
                                    iCount = 0;
                                    for( int iRet = 0; iRet < vMacros.size(); iRet++)
                                    {
                                       MacroInfo miCurrent = (MacroInfo)vMacros.elementAt(iRet);
                                       String sTmp = miCurrent.sMacroCaption;
                                       if( sRetVal.equalsIgnoreCase( sTmp ) )
                                       {
                                          iCount = iRet;
                                          bFound = true;
                                          break;
                                       }
                                    }
                                    if( !bFound )
                                    {
                                       bTest = true;
                                       mi.sMacroCaption = sRetVal;
                                    }
                                 }
                              }
                              else
                              {
                                 bTest = false;
                                 msgImpBox.disposeMsgBox();
                                 break;
                              }
                           }
                           msgImpBox.disposeMsgBox();
                        }
                        if( bTest )
                        {
                           // A renamed import is added only when parent.checkLimitation() returns
                           // true; otherwise it is dropped.
                           if(parent.checkLimitation())
                           {
                              vMacros.addElement(mi);
                              String sTmp = createString(vMacros.size() - 1, mi.sMacroCaption);
                              lstMacro.add(sTmp);
                           }
                        }
                     }
                     else
                     {
                        // A clash-free import is appended without the limitation check, and it is
                        // numbered by its new vector position.
                        vMacros.addElement(mi);
                        String sTmp = createString(vMacros.size() - 1, mi.sMacroCaption);
                        lstMacro.add(sTmp);
                     }
                  }
               }

               // Update Listbox
               parent.fillMacrosList(vMacros, lstMacro);
               if(lstMacro.getItemCount() != 0)
               {
                  lstMacro.select(0);
               }
            }
         }
      }
   }

   /**
    * Builds a list row as the 1-based number, a dot and spaces, padded to five characters,
    * followed by the caption. For example, iRc 2 gives "3." plus three spaces, and iRc 11 gives
    * "12." plus two. From iRc 9999 the number "10000." pushes len to -1, and the append throws
    * IndexOutOfBoundsException.
    */
   protected String createString(int iRc, String sMacroCaption)
   {
      char[] arrSpace = new char[15];
      for(int i = 0; i < 15; i++){arrSpace[i] = ' ';}
      String sTmp = Integer.toString(iRc + 1);
      sTmp = sTmp + ".";
      int len = 5 - sTmp.length();
      StringBuffer sb = new StringBuffer(100);
      sb = sb.append(sTmp).append(arrSpace, 2, len).append(sMacroCaption);
      return sb.toString();
   }

   /**
    * Casts the dialog's AWT parent to JKeyboard to open this dialog's help page.
    */
   protected void help()
   {
      ((JKeyboard)getParent()).loadHelpPage("help/Conf/macexim.htm");
   }

}
