/*
 * Abstract base for the property panels of a configuration dialog: each constructor builds a
 * name-keyed table of preview controls, adds the shared help panel, then calls the subclass hooks
 * InitControls and AddListeners in that order. Subclasses get, set, validate and reset the
 * PropertyData the panel edits. The update methods look up a preview control by the first element
 * of pdData.getPreview(), change its style, color or font, and show it in the shared help panel.
 * The setTextInputRules overloads read a compact rule string into a text field's length limit and
 * letter filters. A static counter goes up in each constructor and down in finalize.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BJTextField;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.ControlStyle;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;
import com.fenrelia.jtn5250.MorphPreview.PreviewApplet;
import com.fenrelia.jtn5250.MorphPreview.PreviewButton;
import com.fenrelia.jtn5250.MorphPreview.PreviewControl;
import com.fenrelia.jtn5250.MorphPreview.PreviewControlExtended;
import com.fenrelia.jtn5250.MorphPreview.PreviewInput;
import com.fenrelia.jtn5250.MorphPreview.PreviewOutput;
import com.fenrelia.jtn5250.MorphPreview.PreviewPanel;
import com.fenrelia.jtn5250.MorphPreview.PreviewSubfile;
import com.fenrelia.jtn5250.MorphUtils.HelpPanel;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclasses must be able to run InitControls and AddListeners from this constructor, before their
 * own field initializers and constructor bodies have run.
 */
public abstract class PropertyDialog extends BGroupBoxPanel{
   protected int iID;
   protected String sName;
   protected MorphCfgDialog dlgParent;
   private static int InstanceCount = 0;        // Number of live instances

   protected ActionListener actionListener = null;// Listeners notified of action events
   protected static HelpPanel      hpHelp = new HelpPanel(); // Help/preview panel shared by all property dialogs
   /**
    * Static, yet every constructor replaces it with a fresh table, so the class-wide table is
    * always the one built by the most recently constructed instance.
    */
   protected static Hashtable htPreviewControls;      // Preview controls of child classes
   protected PropertyData pdData;                     // Data integrated with appropriate control

   public PropertyDialog(int id, String name, MorphCfgDialog parent){
      super();
      if(name!=null)
         sName = name;
      else
        sName = new String();

      // The cast selects the PropertyData overload of the constructor, since a bare null would not
      // tell the compiler which overload to call.
      pdData = new PropertyData((PropertyData) null);
      htPreviewControls = new Hashtable();           // Create table of valid preview controls
      // Must run after the table is created and before InitControls, so subclass setup can already
      // use the preview controls.
      InitPreviews();
      iID = id;
      dlgParent = parent;
      // An AWT component has only one parent, so adding the shared help panel here takes it away
      // from any dialog that held it before.
      this.add(hpHelp);
      this.InitControls();
      AddListeners();
      synchronized(PropertyDialog.class){ InstanceCount += 1; }
   }
   public PropertyDialog(int id, String name){
      super();
      if(name!=null)
         sName = name;
      else
         sName = new String();

      pdData = new PropertyData((PropertyData) null);
      htPreviewControls = new Hashtable();           // Create table of valid preview controls
      InitPreviews();
      iID = id;
      this.add(hpHelp);
      this.InitControls();
      AddListeners();
      synchronized(PropertyDialog.class){ InstanceCount += 1; }
   }
   /**
    * Unlike the other constructors, this one leaves pdData and dlgParent null and iID at zero, so
    * a caller must set them before the preview update methods can find a control.
    */
   public PropertyDialog(){
      super();
      htPreviewControls = new Hashtable();           // Create table of valid preview controls
      InitPreviews();
      sName = new String();
      this.add(hpHelp);
      this.InitControls();
      AddListeners();
      synchronized(PropertyDialog.class){ InstanceCount += 1; }
   }
   public String getPropertyName(){
      // Hands back a copy, so callers never get a reference to the stored field.
      return new String(sName);
   }
   public int getPropertyID(){
      return iID;
   }
   public void setPropertyID(int id){
      iID = id;
   }

   public void setPropertyName(String name){
      // A null name is ignored and the current name is kept.
      if(name!=null)
         sName = new String(name);
   }
   public void setPropertyDialogOwner(MorphCfgDialog dlg){
      dlgParent = dlg;
   }
   public Container getParent(){
      // Overrides the AWT parent lookup: callers get the owning config dialog, or null until one
      // has been set, rather than the container this panel sits in.
      return (Container)dlgParent;
   }
   public MorphCfgDialog getPropertyDialogOwner(){
      return dlgParent;
   }
                       /***** Functions that must be defined by derivative classes ***/
   abstract protected void LayoutControls();
   abstract protected void InitControls();
   abstract protected void AddListeners();

   abstract public void setPropertyData(PropertyData pdata);
   abstract public PropertyData getPropertyData();
   abstract public String IsPropertyDataValid(MyTreeNode mtn);

   abstract public void ResetProperty();

               /***** Functions that dont NEED to be defined - but CAN be. ****/
   public void ProcessCustomColor (Color c){
   }
   /**
    *  Set the help text to be displayed
    */
   protected void setHelp (Vector vText){
      // Removing and re-adding the shared panel moves it into this dialog even if another dialog
      // held it last.
      remove(hpHelp);
      hpHelp.setText(vText);
      add(hpHelp);
      hpHelp.repaint();
   }
   protected void setHelp (String sText){
      remove(hpHelp);
      hpHelp.setText(sText);
      add(hpHelp);
      hpHelp.repaint();
   }
   /**
    *  Set the preview of a property - assumes PreviewControl object is part
    *  of this property dialog
    */
   protected void setPreview (PreviewControl pc){
      // When the shared panel is already inside this dialog it stays where it is; otherwise it is
      // pulled in from wherever it was.
      boolean bIsAncestorOf = this.isAncestorOf(hpHelp);

      if(!bIsAncestorOf)
         remove(hpHelp);

      hpHelp.setPreview(pc);

      if(!bIsAncestorOf)
         add(hpHelp);

      hpHelp.repaint();
   }

   public void updatePreviewStyle(ControlStyle cs){
      if(cs!=null){
         try{
            // Element 0 of the preview vector is the key into the preview table, for example
            // "Input" or "Subfile". Any failure, such as an empty vector or a non-String key, is
            // swallowed and leaves the preview unchanged.
            PreviewControl PrevControl = (PreviewControl)htPreviewControls.get((String)pdData.getPreview().elementAt(0));
            // Only extended controls take a style. Others are shown again without any change.
            if(PrevControl instanceof PreviewControlExtended){
               ((PreviewControlExtended)PrevControl).setStyle(cs);
               ((PreviewControlExtended)PrevControl).setDrawingStyle(PreviewControlExtended.DRAW_ORIGINAL);
            }
            setPreview(PrevControl);
         }
         catch(Exception e){
         }
      }
   }

   public void updatePreviewColor(Color c){
      try{
         PreviewControl PrevControl = (PreviewControl)htPreviewControls.get((String)pdData.getPreview().elementAt(0));
         // Element 1 names which color of the control the new color replaces; it is passed through
         // to setColor unchanged.
         String type = (String)pdData.getPreview().elementAt(1);
         PrevControl.setColor(type, c);
         setPreview(PrevControl);
      }
      catch(Exception e){
      }

   }

   public void updatePreviewFont(String family, String style, int iSize){

      Font newFont = null;
      PreviewControl PrevControl;
      try{
         PrevControl = (PreviewControl)htPreviewControls.get((String)pdData.getPreview().elementAt(0));
      }
      catch(Exception e){
         // Without a preview key there is nothing to update, so the method returns quietly.
         return;
      }

      // style must not be null. The combined case ORs the flags: Font.BOLD (1) | Font.ITALIC (2)
      // gives 3.
      if(style.equals("Bold"))
         newFont = (new Font(family, Font.BOLD, iSize));

      else if (style.equals("Bold Italic"))
         newFont = (new Font(family, Font.BOLD | Font.ITALIC, iSize));

      else if(style.equals("Italic"))
         newFont = (new Font(family, Font.ITALIC, iSize));

      else if(style.equals("Plain"))
         newFont = (new Font(family, Font.PLAIN, iSize));

      // An unrecognized style name keeps the current font, but the preview is still redisplayed.
      if(newFont != null)
         PrevControl.setFont(newFont);

      setPreview(PrevControl);
   }


   public static int getInstanceCount(){
      return InstanceCount;
   }

   /**
    * The count drops only when the garbage collector finalizes an instance, so it can stay above
    * the number actually reachable.
    */
   protected void finalize(){
      synchronized(PropertyDialog.class){ InstanceCount -= 1; }
   }
   public void addActionListener( ActionListener l ) {
      // The multicaster chains listeners, so one field can hold any number of them.
      actionListener = AWTEventMulticaster.add( actionListener, l );
   }
   public void removeActionListener( ActionListener l ) {
      actionListener = AWTEventMulticaster.remove( actionListener, l );
   }
   public void processEvent( ActionEvent e ) {
      if (actionListener != null) {
         // Registered listeners hear the event before the superclass handles it.
         actionListener.actionPerformed( e );
      }
      super.processEvent( e ); 
   }
   
   public Vector getHelpText() {
      return hpHelp.getText();
   }
   /* 
    *  Applies the rules (max length, letter filter, space filter) to the field.
    *  Returns true only if the rules mark the field with 'T' at position 6.
    */
   public boolean setTextInputRules(BTextField tfText, String sRules){

      // Rule layout: characters 0-3 give the max length, 4 is 'A' or 'N', 5 is 'S', 6 is 'T'. A
      // null field or null rules change nothing and return false.
      if(sRules == null || tfText == null)
         return false;

      String sTmp = new String();
      StringBuffer sbBuff = new StringBuffer(sRules);
      try{
         // For example, "0012NST" gives a max length of 12. A rule shorter than four characters,
         // or a prefix such as "12AB" that does not parse, sets the length to 0.
         sTmp = sRules.substring(0,4);

         int i = Integer.parseInt(sTmp);
         tfText.setMaxTextLength(i);
      }
      catch(Exception e){
         tfText.setMaxTextLength(0);
      }

      try{
         // Any other character leaves the filter as it is. A missing fifth character instead
         // resets the filter with setLettersFilter(null, true).
         char ch = sbBuff.charAt(4);
         if(ch == 'A')
            tfText.setLettersFilter("0123456789",true);

         if(ch == 'N')
            tfText.setLettersFilter("0123456789",false);
      }
      catch(Exception e){
         tfText.setLettersFilter(null, true);
      }

      try{
         char ch = sbBuff.charAt(5);
         if(ch == 'S'){

            // The space is added only when the field reports no filter, or a filter whose status
            // is false; a filter with status true is not changed.
            if(tfText.getFilter()==null)
               tfText.setLettersFilter(" ", false);
            else if(!tfText.getFilterStatus())
               tfText.setLettersFilter(tfText.getFilter()+" ", false);
         }
      }
      catch(Exception e){
      }
      try{
         char ch = sbBuff.charAt(6);
         if(ch == 'T')
            return true;
      }
      catch(Exception e){
         // A missing seventh character gives false, as any character other than 'T' does.
         return false;
      }
   return false;
   }
   /* 
    *  Applies the rules to the field and records the flags in bArr:
    *  [0] 'T' at position 6, [1] 'E' at position 7, [2] 'A' at position 4.
    */
   public boolean [] setTextInputRules(BJTextField tfText, String sRules, boolean [] bArr){

      // Null arguments return bArr as given, possibly null, and leave the field alone. bArr needs
      // at least three elements.
      if(sRules == null || tfText == null || bArr==null)
         return bArr;

      String sTmp = new String();
      StringBuffer sbBuff = new StringBuffer(sRules);
      try{
         sTmp = sRules.substring(0,4);

         int i = Integer.parseInt(sTmp);
         tfText.setMaxTextLength(i);
      }
      catch(Exception e){
         tfText.setMaxTextLength(0);
      }

      try{
         char ch = sbBuff.charAt(4);
         // bArr[2] is written only when a fifth character exists; a shorter rule leaves its
         // earlier value.
         if(ch == 'A'){
            tfText.setLettersFilter("0123456789",true);
            bArr[2] = true;
         }
         else
            bArr[2] = false;

         if(ch == 'N')
            tfText.setLettersFilter("0123456789",false);
      }
      catch(Exception e){
         tfText.setLettersFilter(null, true);
      }

      try{
         char ch = sbBuff.charAt(5);
         if(ch == 'S'){

            if(tfText.getFilter()==null)
               tfText.setLettersFilter(" ", false);
            else if(!tfText.getFilterStatus())
               tfText.setLettersFilter(tfText.getFilter()+" ", false);
         }
      }
      catch(Exception e){
      }
      try{
         char ch = sbBuff.charAt(6);
         if(ch == 'T')
            bArr[0] = true;
         else
        	 bArr[0] = false;
      }
      catch(Exception e){
    	  bArr[0] = false;
      }
      try{
         // For example, "0008ANTE" gives a length of 8 and bArr values of true, true, true, while
         // "0008N" leaves the length at 8 and sets bArr[0] and bArr[1] to false.
         char ch = sbBuff.charAt(7);
         if(ch == 'E')
        	 bArr[1] = true;
         else
        	 bArr[1] = false;
      }
      catch(Exception e){
    	  bArr[1] = false;
      }
      return bArr;
   }
   /* 
    *  Applies the rules to the field and records the flags in bArr:
    *  [0] 'T' at position 6, [1] 'E' at position 7, [2] 'A' at position 4.
    */
   public boolean [] setTextInputRules(BTextField tfText, String sRules, boolean [] bArr){

      // Same parsing as the BJTextField overload, applied to a BTextField.
      if(sRules == null || tfText == null || bArr==null)
         return bArr;

      String sTmp = new String();
      StringBuffer sbBuff = new StringBuffer(sRules);
      try{
         sTmp = sRules.substring(0,4);

         int i = Integer.parseInt(sTmp);
         tfText.setMaxTextLength(i);
      }
      catch(Exception e){
         tfText.setMaxTextLength(0);
      }

      try{
         char ch = sbBuff.charAt(4);
         if(ch == 'A'){
            tfText.setLettersFilter("0123456789",true);
            bArr[2] = true;
         }
         else
            bArr[2] = false;

         if(ch == 'N')
            tfText.setLettersFilter("0123456789",false);
      }
      catch(Exception e){
         tfText.setLettersFilter(null, true);
      }

      try{
         char ch = sbBuff.charAt(5);
         if(ch == 'S'){

            if(tfText.getFilter()==null)
               tfText.setLettersFilter(" ", false);
            else if(!tfText.getFilterStatus())
               tfText.setLettersFilter(tfText.getFilter()+" ", false);
         }
      }
      catch(Exception e){
      }
      try{
         char ch = sbBuff.charAt(6);
         if(ch == 'T')
            bArr[0] = true;
         else
        	 bArr[0] = false;
      }
      catch(Exception e){
    	  bArr[0] = false;
      }
      try{
         char ch = sbBuff.charAt(7);
         if(ch == 'E')
        	 bArr[1] = true;
         else
        	 bArr[1] = false;
      }
      catch(Exception e){
    	  bArr[1] = false;
      }
      return bArr;
   }

   /**
    * Each key equals the name passed to its control's constructor; these keys are the values
    * pdData.getPreview() must hold in element 0 for the update methods to find a control. Eleven
    * controls are registered.
    */
   private void InitPreviews(){
      // One preview object per preview type, keyed by its name
      PreviewControl pc;
      pc = new PreviewButton("SubfileOptions");            // Subfile options preview - derived from button
      htPreviewControls.put("SubfileOptions", pc);
      pc = new PreviewInput("Input");                      // Preview for Input
      htPreviewControls.put("Input",pc);
      pc = new PreviewOutput("Title1");                    // Title preview
      htPreviewControls.put("Title1", pc);
      pc = new PreviewOutput("Title2");                    // Second title preview
      htPreviewControls.put("Title2", pc);
      pc = new PreviewOutput("PlainText");                 // Plain text preview
      htPreviewControls.put("PlainText", pc);
      pc = new PreviewSubfile("Subfile");                  // Subfile preview
      htPreviewControls.put("Subfile",pc);
      pc = new PreviewButton("Menu");                      // Menu preview - derived from button
      htPreviewControls.put("Menu", pc);
      pc = new PreviewButton("FunctionKeys");              // Function Key preview - derived from button
      htPreviewControls.put("FunctionKeys", pc);
      pc = new PreviewPanel("Panel");                      // Panel preview
      htPreviewControls.put("Panel", pc);
      pc = new PreviewApplet("Applet");                    // Applet preview
      htPreviewControls.put("Applet", pc);
      pc = new PreviewOutput("MessageLine");               // Message Line for host screen
      htPreviewControls.put("MessageLine", pc);
   }

   public static Hashtable getPreviewControlsTable(){
      // Returns the live table, not a copy, so changes made through it affect every dialog.
      return htPreviewControls;
   }

   public void updateHelpPanel(){
      hpHelp.repaint();
   }

   public HelpPanel getHelpPanel(){
      return hpHelp;
   }

   public void setPreviewGraphics(Graphics g){
      // A Hashtable does not enumerate in insertion order, so which single control receives the
      // graphics depends on its hashing, not on the order used in InitPreviews.
      PreviewControl PrevControl = (PreviewControl)htPreviewControls.elements().nextElement();
      PrevControl.setGraphics(g);
   }
}
