/*
 * Edits a morph configuration held in a tree, showing one editor panel for the selected node. Each
 * node names its editor, and that name is looked up in a table of editors built once at
 * construction; nodes without an editor get a panel that shows their help text. Selecting, closing
 * or jumping to a node through the toolbar first checks the data in the open editor and keeps the
 * user on the current node if it is invalid. OK and Apply store the editor data into the node and
 * save the tree, and Cancel reloads the tree.
 */
package com.fenrelia.jtn5250.MorphGUI;

import com.fenrelia.GuiCommon.BButton;
import com.fenrelia.GuiCommon.BDialog;
import com.fenrelia.GuiCommon.BGroupBoxPanel;
import com.fenrelia.GuiCommon.BTreeCtrl;
import com.fenrelia.GuiCommon.BTreeCtrlListener;
import com.fenrelia.GuiCommon.BTreeNode;
import com.fenrelia.GuiCommon.GuiCommonResources;
import com.fenrelia.jtn5250.MorphData.MorphCfgDefines;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.MorphUtils.HelpPanel;
import com.fenrelia.jtn5250.MorphUtils.MMessageBox;
import com.fenrelia.jtn5250.jtnlocales.JTNLocales;
import com.fenrelia.jtn5250.jtnuigs.JKeyboard;
import com.fenrelia.jtn5250.jtnutil.ImageButton;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;

import javax.swing.JApplet;

public class MorphCfgDialog extends BDialog implements BTreeCtrlListener, FocusListener
{
	
	private MorphCfgToolBar toolbarCtrl;
	private MorphCfgTree treeCtrl;
	/**
	 * The editor currently shown, or null while the help panel is shown instead; its data belongs
	 * to nodePHandler.
	 */
	private com.fenrelia.jtn5250.MorphGUI.PropertyDialog pdPropertyPanel;
	private JApplet applet;
	private JTNLocales jtnlocale;
	private Frame frameParent;
	private BGroupBoxPanel panelNoProperty;
	private int iLeft, iTop;
	/**
	 * Node whose data the visible editor or help panel currently shows; selection handlers compare
	 * against it and write editor data back into it.
	 */
	private MyTreeNode nodePHandler;
	/**
	 * While true, selection changes skip editor validation; it is set around tree reloads and
	 * programmatic reselection so that pending invalid data does not block them.
	 */
	private boolean bNoDataCheck;
	/**
	 * Editor panels keyed by the same string that a node returns from getPropertyGUI.
	 */
	private Hashtable htPropertyDialogs;
	private boolean bGlobalGUI;
	private BButton btnDefault;
	private BButton btnApply;
	private HelpPanel hpLabel;
	
    /**
     * Create a new <code>MorphCfgDialog</code> instance.
     */
	public MorphCfgDialog( Frame parent, Window wndParent, String title, JApplet applet, JTNLocales jtnlocale, boolean bGlobalGUI )
	{
		super(parent, wndParent, title);
			this.applet = applet;
			this.jtnlocale = jtnlocale;
			this.bGlobalGUI = bGlobalGUI;
			pdPropertyPanel = null;
			frameParent = parent;
			// Loads the shared GUI resource bundle in English before any component is built.
			GuiCommonResources.resGuiCommon = PropertyResourceBundle.getBundle("com.fenrelia.Resources.CommonResources.CommonGui", Locale.ENGLISH);
			bNoDataCheck = false;
			
			// Components must exist before layout and listeners use them.
			initComponents();
			layoutComponents();
        	addListeners();
	}

	public MorphCfgTree getTree()
	{
		return treeCtrl;		
	}
	
	protected void addListeners()
	{
		super.addListeners();
		
		toolbarCtrl.addActionListener(this);
        treeCtrl.addBTreeCtrlListener(this);
        btnDefault.addActionListener(this);
        btnApply.addActionListener(this);
	}

	protected void initComponents()
	{
		// Created first because initPropertyDialogs fills it and the tree setup below reads it.
		htPropertyDialogs = new Hashtable();
		
		btnDefault = new BButton("Default");
		btnApply = new BButton("Apply");
		
		//Property dialogs
		initPropertyDialogs();

		//Root panel - no property selected
		panelNoProperty = new BGroupBoxPanel();
		panelNoProperty.setLayout(null);
		hpLabel = new HelpPanel();
		panelNoProperty.add(hpLabel);
		
		// Toolbar
		toolbarCtrl = new MorphCfgToolBar(this, applet);
		add(toolbarCtrl);
		
		// Tree
		try{
			// Only administrators get the tree built with the caller's bGlobalGUI flag; everyone
			// else gets false.
			if(((JKeyboard)frameParent).sessionParams.userConf.isAdmin()) 
				treeCtrl = new MorphCfgTree(this, applet, bGlobalGUI, false);
			else treeCtrl = new MorphCfgTree(this, applet, false, false);
		
			add(treeCtrl);
			nodePHandler = (MyTreeNode)treeCtrl.selected();
		
			String sName = nodePHandler.getPropertyGUI();
			// A node whose editor name has no entry in the table falls back to the help panel.
			pdPropertyPanel = (com.fenrelia.jtn5250.MorphGUI.PropertyDialog)htPropertyDialogs.get(sName);
			if(pdPropertyPanel == null)
				showNoPropertyPanel();
			else pdPropertyPanel.setVisible(true);
		}catch(Exception e){}
		
		add(panelNoProperty);
		add(btnApply);
		add(btnDefault);
		
		super.initComponents();
		
		// Image loading happens after the base components exist; failures are only logged to
		// standard output.
		if (!treeCtrl.loadNodeImages())
        	System.out.println("Can not find some image(s)!: TreeNodes.gif");
		
		if (!treeCtrl.loadItemImages(this,"Treeitems.gif"))
        	System.out.println("Can not find some image(s)!: Treeitems.gif");
		
		System.gc();
	}
	
	private void showNoPropertyPanel()
	{
		// Titles the help panel with the node's text and fills it with that node's help string;
		// hiding it during the text change means the new text appears in one redraw.
		panelNoProperty.setTitle(nodePHandler.sText);
		layoutPropertyPanel(panelNoProperty);
		
		hpLabel.setVisible(false);
		hpLabel.setText(nodePHandler.getNodeData().getHelp());
		hpLabel.setVisible(true);
		panelNoProperty.setVisible(true);
	}

	protected void layoutComponents()
	{
		super.initLayout();
		
		// Saves the starting offsets because the base layout changes iTopOffset below, while the
		// editors and buttons are still placed relative to this origin.
		iLeft = iLeftOffset;
		iTop = iTopOffset;
		
		//Toolbar
		toolbarCtrl.setBounds(iLeftOffset, iTopOffset, toolbarCtrl.getToolbarWidth(), toolbarCtrl.getToolbarHeight());
		
		//Tree
		treeCtrl.setBounds(iLeftOffset + toolbarCtrl.getToolbarWidth() + 10, iTopOffset, MorphCfgDefines.TREE_CTRL_WIDTH, MorphCfgDefines.TREE_CTRL_HEIGHT);  
		
		layoutPropertyDialogs();
		
		layoutPropertyPanel(panelNoProperty);
		hpLabel.setBounds(10, 14, 355, 50);
		
		// Both buttons sit to the right, below the tree, with Apply placed above Default.
		btnDefault.setBounds(iLeft + toolbarCtrl.getToolbarWidth() + 410, iTop + MorphCfgDefines.TREE_CTRL_HEIGHT + 126, 80, 24);
		btnApply.setBounds(iLeft + toolbarCtrl.getToolbarWidth() + 410, iTop + MorphCfgDefines.TREE_CTRL_HEIGHT + 98, 80, 24);
		
		// The base layout continues below the toolbar, and its width covers the toolbar plus the
		// tree.
		iTopOffset += toolbarCtrl.getToolbarHeight() + 14;
		super.layoutComponents(toolbarCtrl.getToolbarWidth() + MorphCfgDefines.TREE_CTRL_WIDTH + 10);
	}
	
	protected void layoutPropertyPanel(BGroupBoxPanel pd)
	{
		// Every editor takes the same slot beneath the tree: 375 wide, with a height equal to the
		// toolbar height minus the tree height.
		if(pd != null)
			pd.setBounds(iLeft + toolbarCtrl.getToolbarWidth() + 10, iTop + MorphCfgDefines.TREE_CTRL_HEIGHT, 375, toolbarCtrl.getToolbarHeight() - MorphCfgDefines.TREE_CTRL_HEIGHT); 
	}
	
	private void layoutPropertyDialogs()
	{
		Enumeration e = htPropertyDialogs.elements();
		while( e.hasMoreElements() )
		((com.fenrelia.jtn5250.MorphGUI.PropertyDialog)e.nextElement()).LayoutControls();
	}

	/**
	 * Every editor is registered under the same string it receives as its name and is added to the
	 * dialog once; switching nodes only hides and shows these instances.
	 */
	private void initPropertyDialogs()
	{
		com.fenrelia.jtn5250.MorphGUI.PropertyDialog pd;

		pd = new PBindSelection(0, "PBindSelection", this);
		htPropertyDialogs.put("PBindSelection", pd);
		add(pd);
		
		pd = new PCharacter(0, "PCharacter", this);
		htPropertyDialogs.put("PCharacter", pd);
		add(pd);
		
		pd = new PChoice(0, "PChoice", this);
		htPropertyDialogs.put("PChoice", pd);
		add(pd);
		
		pd = new PColor(0, "PColor", this);
		htPropertyDialogs.put("PColor", pd);
		add(pd);
		
		pd = new PColorTranslation(0, "PColorTranslation", this);
		htPropertyDialogs.put("PColorTranslation", pd);
		add(pd);

		pd = new PCommandButtons(0, "PCommandButtons", this);
		htPropertyDialogs.put("PCommandButtons", pd);
		add(pd);

		pd = new PFont(0, "PFont", this);
		htPropertyDialogs.put("PFont", pd);
		add(pd);

		pd = new PNumber(0, "PNumber", this);
		htPropertyDialogs.put("PNumber", pd);
		add(pd);

		pd = new PNumberConditional(0, "PNumberConditional", this);
		htPropertyDialogs.put("PNumberConditional", pd);
		add(pd);
		
		pd = new PRange(0, "PRange", this);
		htPropertyDialogs.put("PRange", pd);
		add(pd);
		
		pd = new PSelection(0, "PSelection", this);
		htPropertyDialogs.put("PSelection", pd);
		add(pd);
		
		pd = new PSixSingleChars(0, "PSixSingleChars", this);
		htPropertyDialogs.put("PSixSingleChars", pd);
		add(pd);

		pd = new PString(0, "PString", this);
		htPropertyDialogs.put("PString", pd);
		add(pd);

		pd = new PStringRange(0, "PStringRange", this);
		htPropertyDialogs.put("PStringRange", pd);
		add(pd);

		pd = new PTwoSingleChars(0, "PTwoSingleChars", this);
		htPropertyDialogs.put("PTwoSingleChars", pd);
		add(pd);

		pd = new PTwoStrings(0, "PTwoStrings", this);
		htPropertyDialogs.put("PTwoStrings", pd);
		add(pd);

		pd = new PTextLineRange(0, "PTextLineRange", this);
		htPropertyDialogs.put("PTextLineRange", pd);
		add(pd);

		pd = new PAttSelection(0, "PAttSelection", this);
		htPropertyDialogs.put("PAttSelection", pd);
		add(pd);

		pd = new PVisualStyle(0, "PVisualStyle", this);
		htPropertyDialogs.put("PVisualStyle", pd);
		add(pd);
		
		pd = new PAdjustment(0, "PAdjustment", this);
		htPropertyDialogs.put("PAdjustment", pd);
		add(pd);
	}
	
	public Hashtable getPropertyDialogs()
	{
		return htPropertyDialogs;		
	}

	public void actionPerformed(ActionEvent e)
	{
		String sCommandName = null;
		sCommandName = e.getActionCommand();
		// A non-null node means the command came from a toolbar button mapped to a tree node.
		MyTreeNode node = treeCtrl.getNodeMappedToButton(sCommandName);
		if(node != null)		// Toolbar buttons
		{
			// Invalid editor data keeps the current node: the tree listener is detached so the
			// reselection does not run nodeSelected again, and the toolbar is re-armed to match
			// the current node.
			if(pdPropertyPanel != null && !bNoDataCheck)
			{
				String msg = pdPropertyPanel.IsPropertyDataValid(nodePHandler);
				if(msg.length() != 0)
				{
					Toolkit.getDefaultToolkit().beep();
					treeCtrl.removeBTreeCtrlListener();
					treeCtrl.select(nodePHandler);
					treeCtrl.addBTreeCtrlListener(this);
					updateToolBar(nodePHandler);	// select button to select the current node
					return;
				}
			}

			// Opens the root and the target node so the node is visible in the tree before it is
			// selected.
			treeCtrl.getRoot().blOpened = true;
			node.blOpened = true;

			treeCtrl.select(node);
			treeCtrl.redraw();
		}
		if(sCommandName.equals("Add"))
		{
			treeCtrl.addNewNodeToCurrentNode((MyTreeNode)treeCtrl.selected());
		}
		else
			if(sCommandName.equals("Remove"))
		   	{
		   		node = (MyTreeNode)treeCtrl.selected();
		   		// Validation is skipped while the parent of the node being removed is selected, so
		   		// that node can be removed even if its editor data is invalid.
		   		bNoDataCheck = true;
		   		treeCtrl.select((MyTreeNode)node.parent);
		   		bNoDataCheck = false;
		   		treeCtrl.removeNode(node);
		   	}else if(e.getSource() == btOK)
		   	{
				// OK stores valid editor data into the current node before saving; invalid data
				// shows the message and returns before the base handler runs, so the dialog stays
				// open.
				if(pdPropertyPanel != null && !bNoDataCheck)
		   		{
					String msg = pdPropertyPanel.IsPropertyDataValid(nodePHandler);
					if(msg.length() != 0)
					{
						Toolkit.getDefaultToolkit().beep();
						showMessage(msg,"Error");
						return;
					}
					nodePHandler.setNodeData(pdPropertyPanel.getPropertyData());
		   		}
				treeCtrl.savePropertiesToFile();
		   	}else if(e.getSource() == btnDefault)
		   	{
				LoadDefaultsDlg dlgLoadDefaults = new LoadDefaultsDlg(frameParent, this, "Load default settings");
				dlgLoadDefaults.showDialog();
				// Loads defaults only when the defaults dialog closed with button code 8.
				if(dlgLoadDefaults.iClosingButton == 8)
				{
					if(dlgLoadDefaults.getSelected() == 0)
					{
						// Defaults for only the current node apply only to nodes that are not new;
						// the editor is refreshed from the node's updated data.
						if(!treeCtrl.isNewNode((MyTreeNode)treeCtrl.selected()))
						{
							treeCtrl.setDefaultsForNode(nodePHandler);
							if(pdPropertyPanel != null)
							{
								pdPropertyPanel.setVisible(false);
								pdPropertyPanel.setPropertyData(nodePHandler.getNodeData());
								pdPropertyPanel.setVisible(true);
							}
						}else
						{
							Toolkit.getDefaultToolkit().beep();
							showMessage("The default values for current selection not found.","Error");
						}
					}else
					{
						// Reloading the whole tree with defaults skips validation, then shows the
						// editor or help panel for whatever node the reload selects.
						bNoDataCheck = true;
						treeCtrl.initTree(true);
						bNoDataCheck = false;
						if(pdPropertyPanel != null)
						{
							pdPropertyPanel.setVisible(false );
						}
						nodePHandler = (MyTreeNode)treeCtrl.selected();
						String sName = nodePHandler.getPropertyGUI();
						if(htPropertyDialogs.get(sName) == null)
						{
							showNoPropertyPanel();
						}
						else
							pdPropertyPanel.setVisible(true);
					}
				}
		   	}else if(e.getSource() == btnApply)
		   	{
				// Same validation and save as OK, after which the main frame applies the saved
				// configuration at once.
				if(pdPropertyPanel != null && !bNoDataCheck)
		   		{
					String msg = pdPropertyPanel.IsPropertyDataValid(nodePHandler);
					if(msg.length() != 0)
					{
						Toolkit.getDefaultToolkit().beep();
						showMessage(msg,"Error");
						return;
					}
					nodePHandler.setNodeData(pdPropertyPanel.getPropertyData());
		   		}
				treeCtrl.savePropertiesToFile();
				//Initiates immediate presenting of new morph configuration
				((JKeyboard)frameParent).applyMorphMasterCfg();		
		   	}else if(e.getSource() == btCancel)
		   	{
				// handled by the base dialog
		   	}else if(e.getSource() == super.getHelpButton())
		   	{
				((JKeyboard)super.getParent()).loadHelpPage("help/Conf/morph.htm");
				return;
		   	}
		
		   	// Every action that does not return early, including toolbar jumps and Add, also
		   	// reaches the base dialog's handler.
		   	super.actionPerformed(e);
		}
	
	public String getPressedButtonName()
    {
        return toolbarCtrl.getPressedButtonID();
    }
	     
    /**
     * Opening a node needs no action here.
     */
    public void nodeOpened(BTreeCtrl tree, BTreeNode node)
    {
 			
	}
	
	public void nodeClosed(BTreeCtrl tree, BTreeNode node)
    {
		MorphCfgTree myTree = (MorphCfgTree)tree;
		// Closing the node that is already being edited needs no check.
		if(nodePHandler.iId == node.iId)		//Same node
			return;
			
		// Invalid editor data reopens the closed node and selects the current node again, with the
		// listener detached so nodeSelected does not run for that selection.
		if(pdPropertyPanel != null && !bNoDataCheck)
		{
			String msg = pdPropertyPanel.IsPropertyDataValid(nodePHandler);
			if(msg.length() != 0)
			{
				myTree.removeBTreeCtrlListener();
				node.blOpened = true;
				myTree.select(nodePHandler);
				myTree.addBTreeCtrlListener(this);
			}
		}
		// When the root is collapsed, no toolbar button stays pressed.
		if(!treeCtrl.getRoot().blOpened)
		{
			toolbarCtrl.setButtonState(getPressedButtonName(), ImageButton.UNARMED); 
		}
    }
	     
    public void clickedOnNode(BTreeCtrl tree, BTreeNode node)
    {

    }
	     
    public void doubleclickedOnNode(BTreeCtrl tree, BTreeNode node)
    {
 	    		
	}
	     
    public void nodeSelected(BTreeCtrl tree, BTreeNode node)
    {
		com.fenrelia.jtn5250.MorphGUI.PropertyDialog propertyTmp;
		MyTreeNode nodeTmp;
		MorphCfgTree myTree = (MorphCfgTree)tree;
		// Reselecting the current node keeps the editor as it is.
		if(nodePHandler.iId == node.iId)		//Same node
			return;
			
		// Invalid data returns to the current node and shows the message, so the selection does
		// not change.
		if(pdPropertyPanel != null && !bNoDataCheck)
		{
			String msg = pdPropertyPanel.IsPropertyDataValid(nodePHandler);
			if(msg.length() != 0)
			{
				myTree.removeBTreeCtrlListener();
				myTree.select(nodePHandler);
				myTree.addBTreeCtrlListener(this);

				Toolkit.getDefaultToolkit().beep();
				showMessage(msg,"Error");
        		return;
			}
		}
		
		String sName = ((MyTreeNode)node).getPropertyGUI();
		// The new editor is looked up before the old state is torn down, because the branches
		// below differ in whether a panel replaces it.
		propertyTmp = (com.fenrelia.jtn5250.MorphGUI.PropertyDialog)htPropertyDialogs.get(sName);
		if(propertyTmp != null)
		{
			// The editor receives this dialog's graphics before it is filled with node data.
			propertyTmp.setPreviewGraphics(this.getGraphics());
			
			// Writes the outgoing editor's data back into the outgoing node and detaches it; if no
			// editor was shown, the help panel is hidden instead.
			if(pdPropertyPanel != null)
			{
      			pdPropertyPanel.setVisible(false);
				nodePHandler.setNodeData(pdPropertyPanel.getPropertyData());
				pdPropertyPanel.ResetProperty();
  			
  				pdPropertyPanel.removeActionListener(this);
			}
			else
				panelNoProperty.setVisible(false);

			nodePHandler = (MyTreeNode)node;

			pdPropertyPanel = propertyTmp;
			
			// Loads the new node's id, data and title into the shared editor instance, then
			// attaches the listener and places it in the editor slot.
			pdPropertyPanel.setPropertyID(nodePHandler.iId);
			pdPropertyPanel.setPropertyData(nodePHandler.getNodeData());
			pdPropertyPanel.setTitle(nodePHandler.sText);

			pdPropertyPanel.addActionListener(this);

			layoutPropertyPanel(pdPropertyPanel);
			pdPropertyPanel.setVisible(true);
		}else
		{
			// Nodes without an editor save and detach the outgoing editor, clear the reference,
			// and show the help panel for the new node.
			if(pdPropertyPanel != null)
			{
				pdPropertyPanel.setVisible(false);
				
				nodePHandler.setNodeData(pdPropertyPanel.getPropertyData());
				pdPropertyPanel.ResetProperty();
				
				pdPropertyPanel.removeActionListener(this);
				pdPropertyPanel = null;
			}
				
			nodePHandler = (MyTreeNode)node;
			showNoPropertyPanel();
		}
		
		repaint();
		
		nodeTmp = (MyTreeNode)node;
		// Keeps the toolbar in step with the selection made in the tree.
		updateToolBar(nodeTmp);
     }
	
	protected void updateToolBar(MyTreeNode node)
	{
		String sPressedButton;
		
		// A toolbar that failed to build has no buttons, so there is nothing to arm.
		if(toolbarCtrl.getNumberOfButtons() == 0) return;
		
		sPressedButton = getPressedButtonName();
		
		// With no button pressed, the method walks up from the node and arms the first ancestor,
		// or the node itself, whose text names a button; the root is never checked because the
		// loop stops once a node has no parent.
		if(sPressedButton == null)
		{
			while(node.parent != null)
			{
				ImageButton button = toolbarCtrl.ButtonExist(node.sText);
				if(button != null)
				{
					toolbarCtrl.setButtonState(node.sText, ImageButton.ARMED);
					break;
				}
				node = (MyTreeNode)node.parent;
			}
			return;
		}
		
		// Selecting the root releases the pressed button.
		if(node.parent == null)
		{
			toolbarCtrl.setButtonState(sPressedButton, ImageButton.UNARMED);
			return;
		}
		
		// Walks up to the first node whose text names a button; if a different button is pressed,
		// it is released and this one armed. If the pressed button matches, it is re-armed and the
		// walk continues upward, so a higher match can still take over. For example, pressed "A"
		// with a path of "B" under "A" stops at "B" and arms it.
		while(node.parent != null)
		{
			ImageButton button = toolbarCtrl.ButtonExist(node.sText);
			if(button != null)
			{				
				if(!sPressedButton.equals(node.sText))
				{
					toolbarCtrl.setButtonState(sPressedButton, ImageButton.UNARMED);
					toolbarCtrl.setButtonState(node.sText, ImageButton.ARMED);
					break;
				}
				else
					toolbarCtrl.setButtonState(node.sText, ImageButton.ARMED);
			}
			node = (MyTreeNode)node.parent;
		}
	}
	
    public void showMessage(String message, String title)
    {
    	// Shows the message in a box owned by the main frame.
    	MMessageBox MsgBox = new MMessageBox(frameParent, this, message, title);
    	MsgBox.showDialog();
     }

	protected void finalize()
    {
     	System.gc();
     }
	
	/**
	 * Returns an empty string when the main frame reports no GUI edit permission.
	 */
	public String getUserName()
    {
		if( ((JKeyboard)frameParent).GUIEditPerm() )
			return ((JKeyboard)frameParent).getUserName();
		else
			return "";
    }
	
	public Frame getParentFrame()
    {
		return frameParent;
     }
	
	public void processEvent( ActionEvent e )
    {
       	actionPerformed( e );
    }
	
    public void closeDialog()
    {
       	setVisible( false );
    }
    
	/**
	 * Reloads the tree without defaults and picks up its selection as the current node, skipping
	 * validation during the reload.
	 */
	public void onCancel()
    {
		bNoDataCheck = true;
		treeCtrl.initTree(false);
		nodePHandler = (MyTreeNode)treeCtrl.selected();
		bNoDataCheck = false;
    }

    protected void cancel() {
    	// The base cancel runs before the tree is reloaded.
    	super.cancel();
		onCancel();
    }
    
    public void focusGained(FocusEvent fe){}
    public void focusLost(FocusEvent fe){}
    		
}
