/*
 * Edits a single text property in the configuration dialog. setPropertyData fills a label, a text
 * field, the Remove button caption, the input-rule flags and the help panel from a PropertyData.
 * getPropertyData writes the field text back into the shared pdData, and IsPropertyDataValid
 * rejects an empty value unless the rules allow it. InitControls must run before LayoutControls
 * and AddListeners, since both use the controls it creates. A static counter tracks instances that
 * were constructed and not yet finalized.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BJTextField;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PString extends PropertyDialog
{
	//*****************************************************************
	//*  VARIABLES
	//*****************************************************************	        	
	private static int InstanceCount = 0;
	private BJTextField tfString;		
	private BMultiLineLabel lblString;
	private BButton btnRemove;
	/**
	 * Taken from the first input rule in setPropertyData; when true, the text is trimmed before it
	 * is stored or validated.
	 */
	private boolean bTrimmed = false;
    /**
     * When true, an empty value (or, with trimming on, a blank one) passes IsPropertyDataValid.
     */
    private boolean bAllowEmpty = false;
	//*****************************************************************
	//*  CONSTRUCTORS
	//*****************************************************************	        			
   public PString( int id
                     ,String sName)
   {
      super(id,sName);
	  synchronized (PString.class) { InstanceCount++; }
   }
	//*****************************************************************
	public PString()
	{
      super();
	  synchronized (PString.class) { InstanceCount++; }
	}
	//*****************************************************************
	public PString(int id,String sName
                         ,MorphCfgDialog parent)
	{
      super(id,sName,parent);
	  synchronized (PString.class) { InstanceCount++; }
	}
	//*****************************************************************
	//*  METHODS
	//*****************************************************************				
	protected void InitControls()
	{		
         tfString=new BJTextField();
         lblString=new BMultiLineLabel("");
   	     btnRemove = new BButton();
         // Clicks reach processEvent through ActionEventHandler carrying this command string.
         btnRemove.setActionCommand("Remove");
         add(hpHelp);
         add(lblString);
         add(tfString);
         add(btnRemove); 
	}
	//*****************************************************************
	public void LayoutControls()
	{
		// Absolute positioning: the label and field share the row at y = 50 + 3*14 = 92, the help
		// panel is 375 - 20 = 355 pixels wide, and Remove sits at x = 280, y = 50 + 5*14 = 120.
		setLayout(null);		 
		int hSpace=10;
		int vSpace=14;

 		lblString.setBounds(2*hSpace,50+3*vSpace+0*vSpace,80,20);
		tfString.setBounds(10*hSpace,50+3*vSpace+0*vSpace,170,20);
		
		hpHelp.setBounds(hSpace,vSpace
							,375-2*hSpace,50);

       btnRemove.setBounds(28*hSpace,50+5*vSpace
                                 ,80,20);
	}
	//*****************************************************************
	public void AddListeners()
	{                          
	 	btnRemove.addActionListener(new ActionEventHandler(btnRemove,this));
	}
	//*********************************************************************************
	public static int getInstanceCount()
	{
		return InstanceCount;
	}
	//*********************************************************************************
	protected void finalize()
	{
		synchronized (PString.class) { InstanceCount--; }
		super.finalize();
	}
	//*********************************************************************************
	public void setPropertyData(PropertyData data)
	{
		// A null argument leaves both the controls and pdData unchanged.
		if (data==null)
	    	return;
	    Vector vecTmp=data.getLabels(); 
	    pdData.setData(data);
	    // set labels
	    try
        {
	       // Each section has its own try block, so a short or malformed vector skips only that
	       // section; with a single label, element 0 is shown, the lookup of element 1 throws, and
	       // the button caption stays as it was.
	       if (!vecTmp.isEmpty() )
           {
			  lblString.setText((String)vecTmp.elementAt(0));
              btnRemove.setLabel((String)vecTmp.elementAt(1));
		   }
	    }catch(Exception e){}			   
		// set input rules
		vecTmp=data.getInputRules();
		try
        {
	       if (!vecTmp.isEmpty() )
           {
              boolean[] arr=new boolean[3];
              // Only the first rule applies to this field; the returned array carries trimming in
              // slot 0 and empty-allowed in slot 1.
              arr=super.setTextInputRules(tfString,(String)vecTmp.elementAt(0),arr);
              bTrimmed=arr[0];
              bAllowEmpty = arr[1];
		   }
		}catch(Exception e){}			   
						   
		// set values
		vecTmp=data.getValues();
		try
        {
          if ( !vecTmp.isEmpty() )
          {
		   	tfString.setText((String)vecTmp.elementAt(0));
		  }
		}catch(Exception e){}			   
			   
		// set help 
        vecTmp=data.getHelp();
		super.setHelp(vecTmp);
		// Collapsing the selection to the start keeps the loaded text from showing as selected.
		tfString.setSelectionStart(0);
		tfString.setSelectionEnd(0);
 	}
    //****************************************************************
 	public PropertyData getPropertyData()
 	{
        // The trimmed copy is what gets stored; the field itself keeps any surrounding spaces.
        String sVal = new String(tfString.getText());
        if (bTrimmed)
           sVal=sVal.trim();
		pdData.UpdateValues( sVal );
		return pdData;
	}
	//****************************************************************
	public void ResetProperty()
	{
		pdData.ClearData();
		lblString.setText("");
          tfString.setText("");
		
        btnRemove.setLabel("");   
	   	hpHelp.Reset();
	}	
	//****************************************************************
	public String IsPropertyDataValid(MyTreeNode currNode)
	{
        String sVal = new String(tfString.getText());
        if (bTrimmed)
           sVal=sVal.trim();
        // An empty result means valid; for example, a blank field labelled Name with trimming on
        // returns 'Name' is not defined!
        if (sVal.length()==0 && !bAllowEmpty)
            return new String("'"+lblString.getText()+"'"
                              +" "
                              +"is not defined!");                         
		return new String();
	}
	//*****************************************************************
	public void processEvent(ActionEvent e)
	{
		super.processEvent(e);
	}
	//*****************************************************************
	class ActionEventHandler implements ActionListener
	{
          BButton btn;
          PString panel;
 
		public ActionEventHandler(BButton b,PString p)
      	{
    		btn = b;
            panel=p;
    	}
	
		public void actionPerformed(ActionEvent e)
    	{
			panel.processEvent(e);
		}     
	}     
}
