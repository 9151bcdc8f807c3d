/*
 * Edits a property made of a text value plus a numeric from/to range, shown as one text field and
 * two bound fields. setPropertyData spreads labels, input rules, values and help from a
 * PropertyData onto the controls. getPropertyData joins the three entries back into one delimited
 * value in the shared pdData, and IsPropertyDataValid checks them in a fixed order. InitControls
 * creates the controls that LayoutControls positions and AddListeners wires, so it must run first.
 * A static counter tracks instances constructed and not yet finalized.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BJTextField;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.util.Vector;

public class PStringRange extends PropertyDialog
{
	//*****************************************************************
	//*  VARIABLES
	//*****************************************************************	        	
	private static int InstanceCount = 0;
	private BTextField tfFrom;
	private BTextField tfTo;
	private BJTextField tfString;		
	private BMultiLineLabel lblString;
	private BMultiLineLabel lblFrom;
	private BMultiLineLabel lblTo;
	private BButton btnRemove;
	/**
	 * Flag pairs per field, filled from input rules 0, 1 and 2 in setPropertyData: suffix 1 is the
	 * text, 2 the from bound, 3 the to bound.
	 */
	private boolean bTrimmed1 = false;
    private boolean bTrimmed2 = false;
    private boolean bTrimmed3 = false;
	private boolean bAllowEmpty1 = false;
    private boolean bAllowEmpty2 = false;
    private boolean bAllowEmpty3 = false;
	//*****************************************************************
	//*  CONSTRUCTORS
	//*****************************************************************	        			
   public PStringRange( int id
                     ,String sName)
   {
      super(id,sName);
	  synchronized (PStringRange.class) { InstanceCount++; }
   }
	//*****************************************************************
	public PStringRange()
	{
      super();
	  synchronized (PStringRange.class) { InstanceCount++; }
	}
	//*****************************************************************
	public PStringRange(int id,String sName
                         ,MorphCfgDialog parent)
	{
      super(id,sName,parent);
	  synchronized (PStringRange.class) { InstanceCount++; }
	}
	//*****************************************************************
	//*  METHODS
	//*****************************************************************				
	public void AddListeners()
    {                          
     	btnRemove.addActionListener(new ActionEventHandler(btnRemove,this));
    }
    //*****************************************************************
    public void LayoutControls()
	{
		// Two rows under the 50-pixel help panel: the text at y = 50 + 2*14 = 78, and the bounds
		// at y = 50 + 4*14 = 106 with from at x = 80 and to at x = 200; Remove sits at x = 280, y
		// = 120.
		setLayout(null);		 
		int hSpace=10;
		int vSpace=14;

	    tfString.setBounds(8*hSpace,50+2*vSpace,250,20);
	    lblString.setBounds(2*hSpace,50+2*vSpace+0*vSpace,60,20);
		lblFrom.setBounds(2*hSpace,50+4*vSpace+0*vSpace,100,20);
		tfFrom.setBounds(8*hSpace,50+4*vSpace+0*vSpace,40,20);
		lblTo.setBounds(15*hSpace,50+4*vSpace+0*vSpace,100,20);
		tfTo.setBounds(20*hSpace,50+4*vSpace+0*vSpace,40,20);
		hpHelp.setBounds(hSpace,vSpace
							,375-2*hSpace,50);

        btnRemove.setBounds(28*hSpace,50+5*vSpace
                                 ,80,20);
	}
	//*****************************************************************
	protected void InitControls()
	{				         
         tfString=new BJTextField();
         lblString=new BMultiLineLabel("");
		 tfFrom=new BTextField();
		 tfTo=new BTextField();
		lblFrom=new BMultiLineLabel("");
		lblTo=new BMultiLineLabel("");
	     
         btnRemove = new BButton();
         btnRemove.setActionCommand("Remove");
         add(hpHelp);
		 add(tfString);add(tfFrom);add(tfTo);	     
		 add(lblString);add(lblFrom);add(lblTo);	   
         add(btnRemove); 
	}
	//****************************************************************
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
	       // Labels map by position: 0 text, 1 from, 2 to, 3 Remove caption. A vector shorter than
	       // four sets the labels it has, then throws, and the empty catch absorbs it.
	       if (!vecTmp.isEmpty() )
           {
			   lblString.setText((String)vecTmp.elementAt(0));
			   lblFrom.setText((String)vecTmp.elementAt(1));
			   lblTo.setText((String)vecTmp.elementAt(2));
              btnRemove.setLabel((String)vecTmp.elementAt(3));
		   }
	    }catch(Exception e){}			   
		// set input rules
		vecTmp=data.getInputRules();
		try
        {
	       // Each field gets its rule string by position; if a later rule is missing, the earlier
	       // fields keep their applied rules and the later flags keep their previous values.
	       if (!vecTmp.isEmpty() )
           {
              boolean[] arr=new boolean[3];
              arr=super.setTextInputRules(tfString,(String)vecTmp.elementAt(0),arr);
              bTrimmed1=arr[0];
              bAllowEmpty1=arr[1];
              arr=super.setTextInputRules(tfFrom,(String)vecTmp.elementAt(1),arr);
              bTrimmed2=arr[0];
              bAllowEmpty2=arr[1];
              arr=super.setTextInputRules(tfTo,(String)vecTmp.elementAt(2),arr);
              bTrimmed3=arr[0];
              bAllowEmpty3=arr[1];
		   }
		}catch(Exception e){}			   
						   
		// set values
		vecTmp=data.getValues();
		try
        {
          if ( !vecTmp.isEmpty() )
          {
              // values are only applied when both range bounds are numeric
              Integer.parseInt((String)vecTmp.elementAt(1));
              Integer.parseInt((String)vecTmp.elementAt(2));
		   	  // Because the parse checks run first, a non-numeric bound leaves all three fields
		   	  // unchanged, including the text.
		   	  tfString.setText((String)vecTmp.elementAt(0));
		   	  tfFrom.setText((String)vecTmp.elementAt(1));
		   	  tfTo.setText((String)vecTmp.elementAt(2));
		  }
		}catch(Exception e){}			   
			   
		// set help 
        vecTmp=data.getHelp();
		super.setHelp(vecTmp);
		// Collapsing every selection to the start keeps loaded text from showing as selected.
		tfString.setSelectionStart(0);
		tfString.setSelectionEnd(0);
		tfFrom.setSelectionStart(0);
		tfFrom.setSelectionEnd(0);
		tfTo.setSelectionStart(0);
		tfTo.setSelectionEnd(0);
 	}
	//****************************************************************
 	public PropertyData getPropertyData()
 	{
        // Only the text entry is trimmed; the bounds are joined exactly as typed, so text ab, from
        // 1 and to 9 become ab, 1 and 9 separated by STR_TOKENDELIM.
        String sStr=tfString.getText();
        if (bTrimmed1)
           sStr=sStr.trim();
		String sVal=new String( sStr
					   +MorphCfgDefines.STR_TOKENDELIM
                       +tfFrom.getText()
                       +MorphCfgDefines.STR_TOKENDELIM
                       +tfTo.getText()
                       );
		pdData.UpdateValues( sVal );
		return pdData;
	}
	//*********************************************************************************
	public void textValueChanged(TextEvent e)
	{
	}	
	//*********************************************************************************
	public static int getInstanceCount()
	{
		return InstanceCount;
	}
	//****************************************************************
	public void ResetProperty()
	{
		// Clears the stored data and every label and field, but the trim and empty-allowed flags
		// keep what the last setPropertyData set.
		pdData.ClearData();
		lblString.setText("");
		lblFrom.setText("");
		lblTo.setText("");
          tfString.setText("");
		tfFrom.setText("");
		tfTo.setText("");
        btnRemove.setLabel("");   
	   	hpHelp.Reset();
	}	
	//*********************************************************************************
	protected void finalize()
	{
		synchronized (PStringRange.class) { InstanceCount--; }
		super.finalize();
	}
	//*********************************************************************************
	// Checks the input rule by rule so that the message can name the label
	// of the field that has the problem.
	public String IsPropertyDataValid(MyTreeNode currNode)
	{
		// Input rule 1
        String sStr=new String(tfString.getText());
        if (bTrimmed1)
           sStr=sStr.trim();
        // Blank text fails unless rule 0 allowed empty; the bound checks that follow test raw
        // length without trimming.
        if (sStr.length()==0 && !bAllowEmpty1 )
            return new String("'"+lblString.getText()+"'"
                              +" "
                              +"has invalid value!");                         
		// Input rule 2 - 3
        if ( tfFrom.getText().length()==0 && !bAllowEmpty2 )   
             return new String("'"+lblFrom.getText()+"'"
                               +" "
                               +"has invalid value!");                         
        if ( tfTo.getText().length()==0 && !bAllowEmpty3 )   
             return new String("'"+lblTo.getText()+"'"
                               +" "
                               +"has invalid value!");    
        // Both bounds must parse as int; any non-number, including an empty bound, ends here with
        // the generic message.
        int iFrom, iTo;
		try
		{
			iFrom=Integer.parseInt(tfFrom.getText());
			iTo=Integer.parseInt(tfTo.getText());
		}catch(NumberFormatException e){return new String("Input rules violation!");}
		// Equal bounds pass; for example, from 5 and to 3 with labels From and To returns 'From'
		// must be lower or equal to 'To' !
		if ( iFrom>iTo )
            return new String("'"+lblFrom.getText()+"'"
                                     +" "+"must be lower or equal to"+" "
                                     +"'"+lblTo.getText()+"'"
                                     +" !");                         
		// Each bound is checked against its own limit pair: index 0 of the min and max vectors for
		// from, index 1 for to. With limits 1 and 80, a from value of 0 yields 'From' must be in
		// the range 1-80. Missing or non-numeric limits fall into the catch and give the generic
		// message.
		try
		{
			int iMin=Integer.parseInt((String)pdData.getMinValues().elementAt(0));
			int iMax=Integer.parseInt((String)pdData.getMaxValues().elementAt(0));
			int iVal=Integer.parseInt(tfFrom.getText());
			if ( iVal<iMin || iVal>iMax )
			   return new String("'"+lblFrom.getText()+"'"
			                         +" "
			                         +"must be in the range"+" "+iMin+"-"+iMax);                         
			iMin=Integer.parseInt((String)pdData.getMinValues().elementAt(1));
			iMax=Integer.parseInt((String)pdData.getMaxValues().elementAt(1));
			iVal=Integer.parseInt(tfTo.getText());
			if ( iVal<iMin || iVal>iMax )
			   return new String("'"+lblTo.getText()+"'"
								 +" "
								 +"must be in the range"+" "+iMin+"-"+iMax);                         
		}catch(Exception e){return new String("Input rules violation!");}			   
		// An empty string signals that every check passed.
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
          PStringRange panel;
 
		public ActionEventHandler(BButton b,PStringRange p)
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
