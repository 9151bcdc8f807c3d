/*
 * Shows a modal-style dialog of six checkboxes that edits a bit mask of screen elements to
 * exclude, where a checked box means the element is kept and its bit is clear. The starting mask
 * comes from the caller or, if that is null, from the screen id manager's default. The constructor
 * builds, lays out and wires the controls before showing the dialog, and callers read the result
 * through getExcludeMask. The "Set As Default" button stores the current mask back to the screen
 * id manager.
 */
package com.fenrelia.jtn5250.jtnuigs;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.jtn5250.GUIExpress.MMGraphics;

import java.awt.Checkbox;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;

public class ExcludeMM extends BDialog implements ActionListener 
{
    protected Checkbox cbButtons;
    protected Checkbox cbMenus;
    protected Checkbox cbSubfile;
    protected Checkbox cbSubfileOptions;
    protected Checkbox cbTitles; 
    protected Checkbox cbPanels;
    
    protected BButton btDefault;
    
    MMGraphics mmgr;
    
    public ExcludeMM(Frame fParent, Window wParent,
                    Integer iInitialCheckBoxes, MMGraphics mmgr) 
    {
    		super(fParent, wParent, "Exclude", 0, 0);
        // The shared common-GUI resource bundle is assigned before any component is built, so the
        // base dialog code that runs next can read it.
        GuiCommonResources.resGuiCommon = 
                            PropertyResourceBundle.getBundle(
                            "com.fenrelia.Resources.CommonResources.CommonGui", 
                            Locale.ENGLISH);
        this.mmgr = mmgr;
        
        // Order matters: layout needs the components to exist, and addListeners needs btDefault to
        // be created.
        initComponents(iInitialCheckBoxes);
        layoutComponents();
        addListeners();
        
        showDialog();
    }
    
    protected void addListeners() 
    {
        super.addListeners();
        btDefault.addActionListener(this);
    }
    
    protected void initComponents(Integer iInitialCheckBoxes) 
    {
        int iInitialExcludeState;
        // A clear bit checks its box; for example, a start mask of 0x22 leaves Function keys and
        // Menus unchecked and the other four checked.
        if (iInitialCheckBoxes == null) 
            iInitialExcludeState = mmgr.screenIdManager.getDefaultExclude();
        else 
            iInitialExcludeState = iInitialCheckBoxes.intValue();
                    
        // main panel
        cbButtons = new Checkbox("Function keys",
                        (iInitialExcludeState & 0x20)==0x0);
        add(cbButtons);
        cbMenus = new Checkbox("Menus",
        				(iInitialExcludeState & 0x2)==0x0);
        add(cbMenus);
        cbSubfile = new Checkbox("Subfile", 
        				(iInitialExcludeState & 0x1)==0x0);
        add(cbSubfile);
        cbSubfileOptions = new Checkbox("Subfile Options",
        				(iInitialExcludeState & 0x10)==0x0);
        add(cbSubfileOptions);
        cbTitles = new Checkbox("Titles",
                        (iInitialExcludeState & 0x4)==0x0);
        add(cbTitles);
        cbPanels = new Checkbox("Panels",
        				(iInitialExcludeState & 0x40)==0x0);
        add(cbPanels);
        // buttons panel
        btDefault = new BButton("Set As Default");
        add(btDefault);
        
        super.initComponents();
    }
    
    protected void layoutComponents() 
    {
        // The graphics context is used only to read font metrics and is disposed at once.
        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics();
        g.dispose();
        initLayout();

        // Each row is 24 pixels high, and every box is sized from the "Function keys" label width
        // plus 100, so all six share one width.
        cbButtons.setBounds(iLeftOffset, iTopOffset, 
                            fm.stringWidth(cbButtons.getLabel()) + 100, 24);
        iTopOffset += 24;
        cbMenus.setBounds(iLeftOffset, iTopOffset, 
                            fm.stringWidth(cbButtons.getLabel()) + 100, 24);
        iTopOffset += 24;
        cbSubfile.setBounds(iLeftOffset, iTopOffset, 
                            fm.stringWidth(cbButtons.getLabel()) + 100, 24);
        iTopOffset += 24;
        cbSubfileOptions.setBounds(iLeftOffset, iTopOffset, 
                            fm.stringWidth(cbButtons.getLabel()) + 100, 24);
        iTopOffset += 24;
        cbTitles.setBounds(iLeftOffset, iTopOffset, 
                            fm.stringWidth(cbButtons.getLabel()) + 100, 24);
        iTopOffset += 24;
        cbPanels.setBounds(iLeftOffset, iTopOffset, 
                            fm.stringWidth(cbButtons.getLabel()) + 100, 24);
                            
        // position default button  
        iLeftOffset = cbSubfileOptions.getLocation().x + 
                            cbSubfileOptions.getSize().width + 10; 
        iTopOffset = cbButtons.getLocation().y;       
        btDefault.setBounds(iLeftOffset, iTopOffset, 105, 24);
        
     	
       	// The inherited offsets are reset to the left column, 14 pixels below the Panels row (its
       	// y plus 24 plus 14), before the base layout runs.
       	iLeftOffset = cbButtons.getLocation().x;
       	iTopOffset = cbPanels.getLocation().y + 24 + 14;
       	
        // The width passed is the left edge plus the button width plus the checkbox width.
        super.layoutComponents(cbButtons.getLocation().x + 
        			btDefault.getSize().width +
        			cbButtons.getSize().width);
    }   
       
    public void actionPerformed(ActionEvent e) 
    {
        // The help page is loaded through the parent, which this branch requires to be a
        // JKeyboard.
        if (e.getSource() == btDefault) 
            mmgr.screenIdManager.setAsDefaultExclude(getExcludeMask());
        else if (e.getSource() == super.getHelpButton()) 
            ((JKeyboard)super.getParent()).loadHelpPage("help/Conf/exclude.htm");
        else
            super.actionPerformed(e);
    }
    
    public Integer getExcludeMask() 
    {
        // start with all 8 bits set; each checked box clears its exclude bit
        int iMask = 0xff;
        // With all boxes checked the mask is 0xff ^ 0x77 = 0x88; bits 0x08 and 0x80 have no box
        // and are always returned set. With only Menus checked it is 0xfd.
        if (cbButtons.getState()) iMask ^= 0x20;
        if (cbMenus.getState()) iMask ^= 0x2;
        if (cbSubfile.getState()) iMask ^= 0x1;
        if (cbSubfileOptions.getState()) 
        							iMask ^= 0x10;
        if (cbTitles.getState()) iMask ^= 0x4;
        if (cbPanels.getState()) iMask ^= 0x40;
        return new Integer(iMask);
    }
}
