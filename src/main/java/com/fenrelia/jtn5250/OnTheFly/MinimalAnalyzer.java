/*
 * Runs the reduced screen analysis that splits a 5250 screen into popup windows, input fields,
 * buttons, subfiles, menus, options and plain outputs, and loads each analyzer's settings from a
 * configuration tree. Each category analyzer is built with this object as its owner.
 * minimalAnalyze resets them, hands the screen to the Screen helper, then runs them in a fixed
 * order, removing each category's findings from the shared screen lines so later analyzers don't
 * see that text again. Configuration loading takes the Screen lock, while analysis is synchronized
 * on this object.
 */
package com.fenrelia.jtn5250.OnTheFly;

import com.fenrelia.Lang.Codepage;
import com.fenrelia.jtn5250.MorphData.MorphCfgTree;
import com.fenrelia.jtn5250.MorphData.MyTreeNode;
import com.fenrelia.jtn5250.jtnlistener.JTN5250Listener;
import com.fenrelia.jtn5250.jtnuigs.JDisplayData;

import java.util.Vector;

public class MinimalAnalyzer  implements JTN5250Listener
{
	/**
	 * Listener registrations are accepted without being stored, and data from either side is
	 * reported as not handled.
	 */
	public boolean	AddUser(JTN5250Listener j5250listener){ return true;}

	public boolean	AddHost(JTN5250Listener j5250listener){ return true;}
			
	public boolean	DataFromUser(Object data){ return false;}
	
	public boolean	DataFromHost(Object data){ return false;}

	String _hostCodePage;


	public ButtonsAA GetButtons()
	{
		return _buttons;
	}
	
	public MenusAA	GetMenus()
	{
		return	_menus;
	}
	
	public OptionsAA GetOptions()
	{
		return _options;
	}
	
	void updateUsers()
	{
		
	}
		
	ButtonsAA _buttons;
	SubfilesAA _subfiles;
	MenusAA _menus;
	TitlesAA _titles;
	OptionsAA _options;
	PopupWindowsAA _popupWindows;
	OutputsAA _outputs;
	InputsAA _inputs;
	AAVector _ioFields;
	Vector _allItems; // item vectors emptied together before each analysis
	boolean _fullGUI;
	boolean bConstructed = false;	// Initialised	
	public MinimalAnalyzer()
	{	
	}

	Codepage codepage;
	/**
	 * Creates every category analyzer with this object as owner; the full-GUI flag is kept here,
	 * but minimalAnalyze clears it.
	 */
	public MinimalAnalyzer(Codepage codepage,  boolean   isFullGUI)
	{
		this.codepage = codepage;
		if (!bConstructed)
		{
			bConstructed = true;
		
			_fullGUI = isFullGUI;
			_buttons = new ButtonsAA(this);	
			_subfiles = new SubfilesAA (this);	
			_menus = new MenusAA (this);
			_titles = new TitlesAA (this);
			_options = new OptionsAA (this);
			_outputs = new OutputsAA (this);
			_inputs = new InputsAA ();
			_ioFields = new AAVector();
			_popupWindows = new PopupWindowsAA (this);				
	
			// _allItems groups the vectors that resetDataStructures clears in one loop; popup
			// windows and outputs are cleared separately there.
			_allItems = new Vector();
			_allItems.addElement(_buttons);
			_allItems.addElement(_subfiles);
			_allItems.addElement(_menus);
			_allItems.addElement(_options);
			_allItems.addElement(_inputs);
			_allItems.addElement(_ioFields);
			
		}
	}	
	
	/**
	 * Collects leaves depth-first, left to right: a node whose child vector is null or empty is a
	 * leaf. For a root with children A (a leaf) and B (with children C and D) the result is A, C,
	 * D. The same vector is threaded through the recursion and returned.
	 */
	private Vector getFinalNodes (MyTreeNode node, Vector vReturn)
	{
		if (node.vChilds == null || node.vChilds.size()==0)
		{     
			vReturn.addElement(node);
			return vReturn;
		}  
		else
		{
			for (int i=0;i<node.vChilds.size();i++)
			{
				vReturn = this.getFinalNodes((MyTreeNode)node.vChilds.elementAt(i), vReturn);
			}     
			return vReturn;
		}
	}
	
	protected Vector getFinalNodes (MyTreeNode node)
	{
		Vector  vReturn=new Vector();
		return getFinalNodes (node,vReturn);
	}

	/**
	 * Control nodes hold style settings as child 0 and KNB settings as child 1; both accessors
	 * assume those children exist.
	 */
	protected MyTreeNode getKNBNode (MyTreeNode CtrlNode)
	{
		return (MyTreeNode)CtrlNode.vChilds.elementAt(1);
	}

	protected MyTreeNode getStyleNode (MyTreeNode CtrlNode)
	{
		return (MyTreeNode)CtrlNode.vChilds.elementAt(0);
	}
		
	/**
	 * Returns false without reading anything if the Screen lock isn't granted. Each analyzer
	 * receives the leaves of its KNB or style node under the root child picked by a MorphConst
	 * index; outputs also get the children of the second child of the general style node, and
	 * titles get their KNB node itself rather than its leaves. Any exception releases the lock and
	 * returns false, and analyzers loaded before the failure keep their new settings.
	 */
	public boolean getConfiguration(MorphCfgTree mmCfg)
	{  
		if (!lock())
			return false;
		try
		{
			_buttons.getKNB(this.getFinalNodes(this.getKNBNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_FUNC_KEYS))));
			_buttons.getStyle(this.getFinalNodes(this.getStyleNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_FUNC_KEYS))));
			_outputs.getKNB(this.getFinalNodes(this.getKNBNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_PLAIN))));
			_outputs.getStyle(this.getFinalNodes(this.getStyleNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_PLAIN))),
				((MyTreeNode)this.getStyleNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_GENERAL)).vChilds.elementAt(1)).vChilds);
			_options.getKNB(this.getFinalNodes(this.getKNBNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE_OPT))));
			_options.getStyle(this.getFinalNodes(this.getStyleNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE_OPT))));
			_menus.getKNB(this.getFinalNodes(this.getKNBNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_MENUS))));
			_menus.getStyle(this.getFinalNodes(this.getStyleNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_MENUS))));
			_subfiles.getKNB(this.getFinalNodes(this.getKNBNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_SUBFILE))));
			_popupWindows.getKNB(this.getFinalNodes(this.getKNBNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_POPUPS))));
			_titles.getKNB(this.getKNBNode((MyTreeNode)mmCfg.getRoot().vChilds.elementAt(MorphConst.CHILD_TITLES)));
		}
		catch (Exception e)
		{
			System.err.println("Exception occured in OnTheFly.MinimalAnalyzer.getConfiguration: " + e.getMessage());
			unlock();
			return false;
		}
		unlock();
		return true;	
	}
	


	/********************************************************************************************/
	/* Locks analyzer so that only one thread can run it at one point of time			
	/*******************************************************************************************/	
	public synchronized boolean lock()
	{
		// Delegates to Screen's lock, so the result tells whether the shared screen was acquired;
		// a true result must be paired with unlock.
		return Screen.lock();
	
	}
	

	
	/********************************************************************************************/
	/* releases analyzer so it can be called by another thread. 		
	/********************************************************************************************/	
	public synchronized void unlock()
	{
		Screen.unlock();
	}
	
	/********************************************************************************************/
	/* The following method is called to minimal analyze the screen. It does 
	/* the major job of the automatic analyzer - namely recognizing certain
	/* items and their templates.			
	/********************************************************************************************/
	public synchronized void minimalAnalyze(JDisplayData JdspData)
	{

		// The minimal pass never produces full-GUI output, so the flag is cleared even if the
		// constructor set it.
		_fullGUI = false;
		resetDataStructures();		
		Screen.setScreenParameters(JdspData, null, -1, this);
	
		// Order of analysis of items is important: items found in one
		// category are removed from the screen lines before the next
		// analyzer runs.
		
		_popupWindows.analyze();	
		// Inputs are analyzed from the raw display data and fill _ioFields, then are removed from
		// the screen lines before buttons are sought.
		_inputs.analyze(JdspData, _ioFields);
		Screen.removeFromScreenLines(_inputs);
		_buttons.analyze();
		//side effect - removes discovered buttons from Data Structures			
		Screen.removeFromScreenLines(_buttons);

		// _subfiles.analyze must come before the menus and options analysis
		_subfiles.analyze();
		
		_menus.analyze();			
		//side efect - removes discoverd menu items from Data Structures			
		Screen.removeFromScreenLines(_menus);
	
		
		_options.analyze();
		//side effect			
		Screen.removeFromScreenLines(_options);		
			
		_subfiles.analyzeHeader();
		// If the subfile analysis is rejected, the options are put back on the screen lines and
		// discarded, so their text is present again when outputs are analyzed.
		if (!_subfiles.analyzeFinish())
		{
			Screen.restoreScreenLines(_options);
			_options.removeAllElements();
		}					
	
		Screen.removeFromScreenLines(_subfiles);
		_outputs.analyze();
		Screen.removeFromScreenLines(_outputs);		
		
		_menus.analyzeFinish();
		
		// For popup windows, the normalization applied to buttons, menus and options is undone at
		// the end.
		if(Screen._bPopupWin)
		{
			_buttons.undoNormalize();
			_menus.undoNormalize();
			_options.undoNormalize();
		}		
	}
	/******************************************************************************************/
	/* Empty structures from previous run				
	/*****************************************************************************************/
	public void resetDataStructures()
	{
		int i;
			
		// Empty and reinitialize for new analysis
		_popupWindows.removeAllElements();
		// Clears every vector in _allItems: buttons, subfiles, menus, options, inputs and I/O
		// fields.
		for (i=0; i<_allItems.size(); i++)
			((Vector)_allItems.elementAt(i)).removeAllElements();		

		_outputs.removeAllElements();	

		// The menu-wide Hebrew flag and width are reset so a previous screen's values don't carry
		// over.
		_menus._globalIsHebrew = false;
		_menus._globalMenuWidth =0;
	}
	
		
	/******************************************************************************************/
	/* Remove items that are marked as _ignore				
	/*****************************************************************************************/
	void removeIgnoredElements(Vector items)
	{
		// Walks backwards so that removing an element doesn't shift the indexes still to be
		// visited.
		for (int i = items.size() -1; i >= 0 ; i--)
		{
			BaseItem currentItem = (BaseItem) items.	elementAt(i);
			if (currentItem._ignore)
				items.removeElementAt(i);
		}
	}
		
	
	/***********************************************************************************************/
	/*	Translate from Ebcdic array of bytes to Unicode String.				
	/***********************************************************************************************/
	String TranslateEbc(byte[] byteE500, int iLen)
	{
		// If the codepage conversion throws, the error is printed and an empty string is returned.
		String strNEW = "";
		try	 
		{ 
			strNEW= codepage.ByteToStr(byteE500, iLen);	
		}		
		catch(Exception e) 
		{	
			System.err.println("Exception occured in OnTheFly.MinimalAnalyzer.TranslateEbc: " + e.getMessage());
		}
		return strNEW;		
	}
	
	public void closeJTN5250(){}
	
} //end	class MinimalAnalyzer.
