/*
 * Edits a property made of a from/to line range, a multi-line text and optional data-column
 * settings. setPropertyData spreads labels, input rules, values and help from a PropertyData onto
 * the controls. getPropertyData flattens the text to one line and joins everything into one
 * delimited value in the shared pdData, and IsPropertyDataValid checks emptiness, order and limits
 * of the range. The column string and folded flag live only in fields, set from the loaded values
 * or from the Columns dialog, and are written back only when a column string is present.
 * InitControls must run before LayoutControls and AddListeners.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BMultiLineLabel;
import com.fenrelia.GuiCommon.BTextArea;
import com.fenrelia.GuiCommon.BTextField;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphData.PropertyData;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.util.Vector;

public class PTextLineRange extends PropertyDialog
{
	//*****************************************************************
	//*  VARIABLES
	//*****************************************************************	        	
	private static int InstanceCount = 0;
	private BTextField tfFrom;
	private BTextField tfTo;
	private BMultiLineLabel lblFrom;
	private BMultiLineLabel lblTo;
    private BTextArea taText;
	/**
	 * Filled from input rules 0 and 1 for the from and to fields.
	 */
	private boolean bTrimmed1 = false;
    private boolean bTrimmed2 = false;
    private boolean bTrimmed3 = false;
	private boolean bAllowEmpty1 = false;
    private boolean bAllowEmpty2 = false;
    private boolean bAllowEmpty3 = false;
    protected BButton btnRemove;
    protected BButton btnDataColumns;
	/**
	 * Column setting taken from value element 3; when null or empty, getPropertyData stores only
	 * the range and the text.
	 */
	String sColumns;
	/**
	 * Folded flag taken from value element 4, edited together with sColumns in the Columns dialog.
	 */
	boolean bFolded;
	//*****************************************************************
	//*  CONSTRUCTORS
	//*****************************************************************	        			
   public PTextLineRange(int id
                     , String sName)
   {
      super(id,sName);
	  synchronized (PTextLineRange.class) { InstanceCount++; }
   }
	//*****************************************************************
	public PTextLineRange()
	{
      super();
	  synchronized (PTextLineRange.class) { InstanceCount++; }
	}
	//*****************************************************************
	public PTextLineRange(int id,String sName
                         ,MorphCfgDialog parent)
	{
      super(id,sName,parent);
	  synchronized (PTextLineRange.class) { InstanceCount++; }
	}
	//*****************************************************************
	//*  METHODS
	//*****************************************************************				
     public void AddListeners()
    {                          
     	btnRemove.addActionListener(new ActionEventHandler(btnRemove,this));
     	btnDataColumns.addActionListener(new ActionEventHandler(btnDataColumns,this));
    }
    //*****************************************************************
    public void LayoutControls()
	{
		setLayout(null);		 
		int hSpace=10;
		int vSpace=14;

		// Both range fields sit on one row at y = 50 + 14 + 5 = 69.
		lblFrom.setBounds(1*hSpace,50+vSpace+5,100,20);
		tfFrom.setBounds(8*hSpace,50+vSpace+5,40,20);
		lblTo.setBounds(14*hSpace,50+vSpace+5,100,20);
		tfTo.setBounds(20*hSpace,50+vSpace+5,40,20);
		hpHelp.setBounds(hSpace,vSpace
							,375-2*hSpace,50);
        // Depends on lblFrom's bounds being set above: with its height of 20, the text area starts
        // at y = 14 + 20 + 60 = 94.
        taText.setBounds(hSpace,vSpace+lblFrom.getSize().height+50+10,240,50);

        // Remove sits at x = 280, y = 120, and Columns above it at y = 50 + 3*14 = 92.
        btnRemove.setBounds(28*hSpace,50+5*vSpace
                                 ,80,20);
        btnDataColumns.setBounds(28*hSpace,50+3*vSpace
                                 ,80,20);

	}
	//*****************************************************************
	protected void InitControls()
	{
		tfFrom=new BTextField();
		tfTo=new BTextField();
        lblFrom=new BMultiLineLabel();
    	lblTo=new BMultiLineLabel();
    	taText=new BTextArea();
    	// Courier is monospaced, so characters in the text line up in columns.
    	taText.setFont(new java.awt.Font("Courier",Font.PLAIN,10));
	     
        btnRemove = new BButton();
        btnDataColumns = new BButton();
        add(hpHelp);add(taText);
	    add(tfFrom);add(tfTo);add(lblFrom);
	    add(lblTo);add(btnRemove);
	    add(btnDataColumns);
	}
	//****************************************************************
 	public void setPropertyData(PropertyData data)
 	{
		if (data==null)
	    	return;
	    Vector vecTmp=data.getLabels(); 
	    pdData.setData(data);
	    // set labels
	    try
        {
	       // Labels by position: 0 from, 1 to, 3 Remove, and element 2 is not read here. The fixed
	       // Columns caption is set only after element 3 was read, so a vector shorter than four
	       // leaves both button captions unchanged.
	       if (!vecTmp.isEmpty() )
           {
			   lblFrom.setText((String)vecTmp.elementAt(0));
			   lblTo.setText((String)vecTmp.elementAt(1));
               btnRemove.setLabel((String)vecTmp.elementAt(3));
               btnDataColumns.setLabel("Columns...");
		   }
	    }catch(Exception e){}			   
		// set input rules
		vecTmp=data.getInputRules();
		try
        {
	       // Only the first two rules are applied, one to each bound.
	       if (!vecTmp.isEmpty() )
           {
              boolean[] arr=new boolean[3];
              arr=super.setTextInputRules(tfFrom,(String)vecTmp.elementAt(0),arr);
              bTrimmed1=arr[0];
              bAllowEmpty1=arr[1];
              arr=super.setTextInputRules(tfTo,(String)vecTmp.elementAt(1),arr);
              bTrimmed2=arr[0];
              bAllowEmpty2=arr[1];
		   }
		}catch(Exception e){}			   
						   
		// set values
		vecTmp=data.getValues();
		try
        {
          if ( !vecTmp.isEmpty() )
          {
              // values are only applied when both range bounds are numeric
              Integer.parseInt((String)vecTmp.elementAt(0));
              Integer.parseInt((String)vecTmp.elementAt(1));
		   	  // Reached only when both bounds parse, so non-numeric bounds leave the fields, the
		   	  // text and the column settings unchanged.
		   	  tfFrom.setText((String)vecTmp.elementAt(0));
		   	  tfTo.setText((String)vecTmp.elementAt(1));
		   	  // replaceChar is passed value index 2 with the ± sign and a newline, the counterpart
		   	  // of the toSingleLine call in getPropertyData.
		   	  taText.setText(data.replaceChar(2,"\u00b1","\n"));
		   	  sColumns = vecTmp.size()>3?(String)vecTmp.elementAt(3):"";
		   	  // Boolean's String constructor yields true only for "true" in any letter case, so
		   	  // other text, or no element 4, means not folded.
		   	  bFolded = vecTmp.size()>4?new Boolean((String)vecTmp.elementAt(4)).booleanValue():false;	   	  
		   	  
		  }
		}catch(Exception e){}			   
			   
		// set help 
        vecTmp=data.getHelp();
		super.setHelp(vecTmp);
		// Collapsing every selection to the start keeps loaded text from showing as selected.
		tfFrom.setSelectionStart(0);
		tfFrom.setSelectionEnd(0);
		tfTo.setSelectionStart(0);
		tfTo.setSelectionEnd(0);
		taText.setSelectionStart(0);
		taText.setSelectionEnd(0);
 	}
	//****************************************************************
 	public PropertyData getPropertyData()
 	{
 		String sVal;
 		// With columns, the stored value has five tokens: from, to, one-line text, columns and
 		// folded; without, only the first three. sColumns is null if setPropertyData never reached
 		// the values step.
 		if (sColumns!=null && sColumns.length()>0 )
 		{
		   sVal=new String( tfFrom.getText()
					   +MorphCfgDefines.STR_TOKENDELIM
                       +tfTo.getText()
                     )
                +MorphCfgDefines.STR_TOKENDELIM
                 +pdData.toSingleLine(taText.getText())
                 +MorphCfgDefines.STR_TOKENDELIM
                 +sColumns
                 +MorphCfgDefines.STR_TOKENDELIM
                 +String.valueOf(bFolded)
                 ;
 		}
 		else		                 
 		{
		   sVal=new String( tfFrom.getText()
					   +MorphCfgDefines.STR_TOKENDELIM
                       +tfTo.getText()
                     )
                 +MorphCfgDefines.STR_TOKENDELIM
                 +pdData.toSingleLine(taText.getText())
                 ;
 		}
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
	//*********************************************************************************
	protected void finalize()
	{
		synchronized (PTextLineRange.class) { InstanceCount--; }
		super.finalize();
	}
	//****************************************************************
	public void ResetProperty()
	{
		pdData.ClearData();
		lblFrom.setText("");
		lblTo.setText("");
   		tfFrom.setText("");
		tfTo.setText("");
		taText.setText("");
		// Emptying sColumns also drops bFolded from the next getPropertyData result, although
		// bFolded itself keeps its value; the button captions are not cleared.
		sColumns="";
	   	hpHelp.Reset();
	}	
	//*********************************************************************************
	// Checks the input rule by rule so that the message can name the label
	// of the field that has the problem.
	public String IsPropertyDataValid(MyTreeNode currNode)
	{
		// Input rule 1
        if ( tfFrom.getText().length()==0 && !bAllowEmpty1 )   
             return new String("'"+lblFrom.getText()+"'"
                               +" "
                               +"has invalid value!");                         
		
		// Input rule 2 - 3
        if ( tfTo.getText().length()==0 && !bAllowEmpty2 )  
             return new String("'"+lblTo.getText()+"'"
                               +" "
                               +"has invalid value!");                         
        // bAllowEmpty3 is assigned nowhere in this class, so it stays false and an empty text area
        // is always rejected here.
        if ( taText.getText().length()==0 && !bAllowEmpty3 )
             return new String("'text box has invalid value!");
        int iFrom, iTo;
        try
        {
            // Both bounds must parse as int; any non-number, including an empty bound, ends here
            // with the generic message.
            iFrom=Integer.parseInt(tfFrom.getText());
            iTo=Integer.parseInt(tfTo.getText());
        }catch(NumberFormatException e){return new String("Input rules violation!");}
		// Equal bounds pass this check; from 7 and to 3 return a message naming both labels.
		if ( iFrom>iTo )
            return new String("'"+lblFrom.getText()+"'"
                                     +" "+"must be lower than"+" "
                                     +"'"+lblTo.getText()+"'"
                                     +" !");                         
		// Index 0 of the min and max vectors limits from, index 1 limits to. With limits 1 and 24,
		// a to value of 30 and the label To give 'To' must be in the range 1-24. Missing or
		// non-numeric limits give the generic message.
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
	 public void showColumnsDialog()
	 {
        // Opens the column dialog for the parent frame of the dialog that owns this panel,
        // preloaded with the current column string and folded flag.
        ColumnsDlg dlg=new ColumnsDlg(getPropertyDialogOwner().getParentFrame()
                                      ,getPropertyDialogOwner()
                                      ,"Data Columns"
                                      ,sColumns
                                      ,bFolded);
        dlg.showDialog();
        // take over the entered settings only when the dialog was confirmed
        if (dlg.iClosingButton == 8)
        {
		   // Read from the dialog's controls once showDialog has returned.
		   sColumns = dlg.tfColumns.getText();
		   bFolded  = dlg.cbFolded.getState();
		}		                              
     }
	//*****************************************************************
	class ActionEventHandler implements ActionListener
	{
          BButton btn;
          PTextLineRange panel;
 
		public ActionEventHandler(BButton b,PTextLineRange p)
      	{
    		btn = b;
            panel=p;
    	}
	
		public void actionPerformed(ActionEvent e)
    	{
    		// Routes by event source, not by action command: the Columns button is handled in this
    		// panel, and any other button goes to processEvent.
    		if ( e.getSource() == btnDataColumns )	                             
				showColumnsDialog();
			else
				panel.processEvent(e);
		}     
	}     
}
