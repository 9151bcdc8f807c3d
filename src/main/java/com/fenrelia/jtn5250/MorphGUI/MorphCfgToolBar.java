/*
 * Builds a vertical column of image buttons, one per button name supplied by MorphCfgDefines, and
 * tracks which one is pressed. Buttons are stored by name in a table; the first one is armed at
 * construction. setButtonState arms or releases a button by name and keeps the pressed id in step,
 * while action listeners are chained through an AWT multicaster and called by processEvent. If any
 * image is missing or building fails, every button is removed, so the toolbar reports zero
 * buttons.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BBorderPanel;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.jtnutil.Border;
import com.fenrelia.jtn5250.jtnutil.ImageButton;
import com.fenrelia.jtn5250.jtnutil.JImagedButton;

import java.awt.AWTEventMulticaster;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;

public class MorphCfgToolBar extends BBorderPanel{

	private JApplet imgApplet;
	private Vector vecButtons;
	private int tbWidth, tbHeight;
	private String pressed_button_ID = null;	
	private Dialog dlgContainer;
	private ActionListener actionListener = null;
    private MouseEventHandler mouseListener = null;
    /**
     * Button name to button; empty when construction failed.
     */
    private Hashtable htButtons;
	private int iNumOfButtons;
	
	public MorphCfgToolBar(Dialog dlg, JApplet applet)
	{
		this.imgApplet = applet;
		this.dlgContainer = dlg;
		
		tbWidth = MorphCfgDefines.TB_WIDTH;
		tbHeight = MorphCfgDefines.TB_HEIGHT;
		
		iNumOfButtons = MorphCfgDefines.TB_NUM_OF_BUTTONS;
		htButtons = new Hashtable();
		
		// One column with one row per configured button.
		setLayout(new GridLayout(iNumOfButtons, 1, 1, 1) );	// Rows should reflect the number of buttons
		int i = 1;
		
		mouseListener = new MouseEventHandler(this);
		try{
		for(; i <= iNumOfButtons; i++)
		{
			String sBtnID = MorphCfgDefines.getButtonName(new Integer(i));
			// Spaces in the button name become underscores in the image path, so a name like
			// "Screen Colors" loads images/Screen_Colors.gif.
			String sImageName = "images/" + sBtnID.replace(' ', '_') + ".gif";
			ImageButton btnNew = new JImagedButton().build(sImageName, sBtnID);
			
			// A missing image discards every button already built rather than leaving a partial
			// toolbar.
			if(btnNew == null)
			{
				htButtons.clear();
				removeAll();
				System.out.println("Can not find some image(s)!: " + sImageName);
				return;
			}
			htButtons.put(sBtnID, btnNew);
			
			btnNew.setToolTipText(MorphCfgDefines.getButtonName(new Integer(i)));
            
            btnNew.setName(btnNew.getToolTipText());
			btnNew.setUnarmedBorder(new Border());
			btnNew.addMouseListener(mouseListener);
			setBorderWidth(MorphCfgDefines.TB_BORDER_WIDTH);
			add(btnNew);
		}
		}catch(Exception e){htButtons.clear();removeAll();System.out.println("Can not create toolbar buttons!: " + e);return;}
		// Arms the first button and records it as pressed, so a built toolbar starts with one
		// button down.
		if(!htButtons.isEmpty())
		{
			ImageButton btn = 
				(ImageButton)htButtons.get(MorphCfgDefines.getButtonName(new Integer(1)));
			btn.setButtonState(ImageButton.ARMED);
			setPressedButtonID(btn.getLabel());
		}
	}
	
	public String getPressedButtonID(){
		return pressed_button_ID;
	}
	
	protected void setPressedButtonID(String s){
		pressed_button_ID = s;
	}

	/**
	 * Arming records the button as pressed; releasing clears the pressed id only when that button
	 * is the one recorded. Unknown or null names are ignored.
	 */
	public void setButtonState(String button_id, int button_state)
	{
		String s = getPressedButtonID();
		
		if(button_id == null) return;
		
		ImageButton btn = (ImageButton)htButtons.get(button_id);
		if(btn == null) 
			return;
		else
		{
			btn.setButtonState(button_state);
			if(button_state == ImageButton.ARMED)
				setPressedButtonID(btn.getLabel()); 
			if(button_state == ImageButton.UNARMED && (s != null && s.equals(button_id)))
				setPressedButtonID(null);
		}
		 
	}
	
	/**
	 * Releases every button and clears the pressed id.
	 */
	public void resetToolbal()
	{
		Enumeration e = htButtons.elements();
		while(e.hasMoreElements())
		{
			((ImageButton)e.nextElement()).setButtonState(ImageButton.UNARMED);
		}
		pressed_button_ID = null;
	}
	
	public int getNumberOfButtons()
	{
		return htButtons.size();
	}
	
	public int getToolbarWidth(){
		return tbWidth;
	}
	
	public int getToolbarHeight(){
		return tbHeight;
	}
	
	public void addActionListener( ActionListener l )
    {
        actionListener = AWTEventMulticaster.add( actionListener, l );
    }
     
    public void removeActionListener( ActionListener l )
    {
        actionListener = AWTEventMulticaster.remove( actionListener, l );
    }
	
	/**
	 * Forwards the event to the registered listeners before the panel's own handling.
	 */
	public void processEvent( ActionEvent e )
    {
		if( actionListener != null )
			actionListener.actionPerformed( e );
          
        super.processEvent(e);
   	}
	
	/**
	 * Returns the button with that name, or null if none exists.
	 */
	public ImageButton ButtonExist(String sName)
	{
		return (ImageButton)htButtons.get(sName);
	}
}
