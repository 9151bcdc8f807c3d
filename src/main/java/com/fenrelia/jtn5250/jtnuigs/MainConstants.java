/*
 * Shared constants and static AWT helpers for this package's dialogs. Path and extension strings
 * combine into per-user macro file paths, and the MB_ codes mirror MessageBox's button styles. The
 * helpers place components by absolute bounds, draw etched lines from pairs of one-pixel panels,
 * select or clear a text field's text, and centre a dialog over its parent before showing it.
 */
package com.fenrelia.jtn5250.jtnuigs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;

public class MainConstants
{
	public MainConstants()
	{
	}
	
	public static final  String USER_ADMIN = "Admin";
	public static final int    NEW_EDIT = 1,REPLACE_EDIT=2, NEW_MACRO = 3, RENAME_MACRO = 4,
						EXPORT_MACRO = 5, IMPORT_MACRO = 6, INSERT_EDIT=7;
	
	public static final String MACRO_FILE_EXT  = ".MXF" ;
	public static final String USER_FILE_EXT   = ".JTN" ;
	/**
	 * SaveMacro joins MACRO_USERS_DIR, the user name and MACRO_FILE_EXT, so user name X gives
	 * "Macros/Users/X.MXF".
	 */
	public static final String MACRO_USERS_DIR  = "Macros/Users/";
	public static final String MACRO_GROUPS_DIR = "Macros/Groups/";
	public static final String MACRO_CONSTANTS  = "Macros/CONSTANTS";  
	
	public static final String MACRO_COMMON = "Common";
	
	// Message box constants
	public static final  int MB_OK = 1;
	/**
	 * These codes equal MessageBox's MB_ constants, so either set works as a MessageBox button
	 * style.
	 */
	public static final  int MB_OKCANCEL = 2;
	public static final  int MB_YESNO = 3;
	public static final  int MB_YESNOCANCEL = 4;

	/**
	 * Longest macro name SaveMacro accepts, both while editing and on save: 32 characters pass and
	 * 33 do not.
	 */
	public static final int CONST_MACRO_NAME_LENGTH = 32;
	public static final int CONST_MAX_MACROS =  8;
	public static final int CONST_MAX_MACROS_IN_FILE=35;
	
	public static final int CONST_MAX_BUTTONS = 50;
	public static final  int CONST_CURR_GEN_BUT= 11;
	public static final  int PC_NEW_SESS= 100;
	public static final	int  PC_COPY= 101;
	public static final	int  PC_PASTE= 102;
	public static final	int  PC_PLAY= 103;
	public static final	int  PC_RECORD= 104;
	public static final	int  PC_MORPH= 105;
	public static final  int	PC_PRINT_SCREEN = 106;
	public static final  int	PC_FULL_SCREEN = 107;
	public static final	int  PC_MACRO_EDIT= 108;
	public static final  int	PC_TEST_MODE = 109;
	public static final  int	PC_RULER_CROSS = 110;
	public static final  int	PC_RULER_VERTICAL = 115;
	public static final  int	PC_RULER_HORIZONTAL = 116;
	public static final  int	PC_RULER_DISABLE = 139;
	public static final 	int  PC_PAUSE =135;
	public static final	 int  PC_PAUSE1= 137;
	public static final	 int  PC_STOP = 136;

	public static final	 int  PC_MORPH_ENABLED= 131;
	public static final	 int  PC_COPY_DIS= 132;
	public static final	 int  PC_PASTE_DIS= 133;
	public static final	 int  PC_FULL_ENABLED= 134;
	public static final  int PC_TEST_MODE_ENABLED = 138;

	public static final int CONST_FUNCTION_COUNT = 24;
	public static final int FIRST_FUNCTION_KEY = 301;
	
	public static final int CONST_CURR_HOST_BUT =15;

	public static final  int	PC_ATTN = 200;
	public static final	 int  PC_CLEAR = 201;
	public static final	 int  PC_DUP = 202;
	public static final 	int  PC_ENTER = 203;
	public static final 	int  PC_ERINP = 204;
	public static final 	int  PC_FLDEX = 205;
	public static final 	int  PC_HELP = 206;
	public static final  int PC_HOME = 207;
	public static final 	int  PC_PRINT = 208;
	public static final	 int  PC_RDN = 209;
	public static final	 int  PC_RUP = 210;
	public static final   int PC_RESET = 211;
	public static final int PC_SYSRQ = 212;
	public static final 	int  PC_TSTRQ = 213;
	public static final	 int  PC_HEX = 214;

	public static final String S_SCROLL_LEFT = "140";
	public static final String S_SCROLL_RIGHT = "141";
	public static final String S_SCROLL_LEFT_DISABLED = "142";
	public static final String S_SCROLL_RIGHT_DISABLED = "143";


	public static void removeTxtFocusColor(TextField txtField)
	{
		txtField.setSelectionStart(0);
		txtField.setSelectionEnd(0);
	}

	/**
	 * Selects the whole text so the next keystroke replaces it; an empty field gives an empty
	 * selection, and removeTxtFocusColor above collapses the selection to 0 so nothing stays
	 * highlighted.
	 */
	public static void setTxtFocusColor(TextField txtField)
	{
		txtField.setSelectionStart(0);
		txtField.setSelectionEnd(txtField.getText().length());
	}

	/**
	 * Adds comp and then sets its bounds; the bounds only hold in a null-layout panel, as these
	 * dialogs use, because a layout manager would reposition the component.
	 */
	public static void setControl(Panel   pnlMain,Component comp,int iLeft, int iTop,int iWidth,int iHeigth)
	{
	
		pnlMain.add(comp);
		comp.setBounds(iLeft, iTop,iWidth,iHeigth);
	}
	/**
	 * Etched line: a one-pixel shadow strip at iTop with a one-pixel highlight strip directly
	 * beneath it at iTop+1, both iWidth wide.
	 */
	public static void set3dLineHor(Panel   pnlMain,int iLeft, int iTop, int iWidth)
	{
		Panel pnlLine = new Panel();
		pnlLine.setLayout(null);
		pnlLine.setBackground(SystemColor.controlShadow);
		setControl(pnlMain,pnlLine,iLeft,iTop, iWidth,1);
		pnlLine = new Panel();
		pnlLine.setLayout(null);
		pnlLine.setBackground(SystemColor.controlLtHighlight);
		setControl(pnlMain,pnlLine,iLeft,iTop+1, iWidth,1);
	}
	/**
	 * Vertical form: a shadow strip one pixel shorter than iHeight at iLeft, and a full-height
	 * highlight strip at iLeft+1.
	 */
	public static void set3dLineVer(Panel   pnlMain,int iLeft, int iTop, int iHeight)
	{
		Panel pnlLine = new Panel();
		pnlLine.setLayout(null);
		pnlLine.setBackground(SystemColor.controlShadow);
		setControl(pnlMain,pnlLine,iLeft,iTop, 1,iHeight-1);
		pnlLine = new Panel();
		pnlLine.setLayout(null);
		pnlLine.setBackground(SystemColor.controlLtHighlight);
		setControl(pnlMain,pnlLine,iLeft+1,iTop, 1,iHeight);
	}

	/**
	 * Centres dlgChild over dlgParent within the screen, then shows it; for a modal child
	 * setVisible(true) blocks until the child is hidden, so callers can read a MessageBox result
	 * on the very next line.
	 */
	public static void centerDialog(Component dlgParent,Component dlgChild)
	{
		int iLeft;
		int iTop;

		Toolkit tk = dlgParent.getToolkit();
		Dimension dimen = tk.getScreenSize();

		int iChildWidth = dlgChild.getSize().width;
		int iChildHeight = dlgChild.getSize().height;

	   	Point pLoc= dlgParent.getLocation();
	   	Dimension dSize= dlgParent.getSize();

		// Example: parent at x 100 and 800 wide, child 300 wide, gives 100 + (800-300)/2 = 350.
		iLeft = pLoc.x + ( dSize.width - iChildWidth)/2;
		
		// The right-edge clamp runs before the left one, so a child wider than the screen lands at
		// 0 rather than at a negative position.
		if(( iLeft + iChildWidth) > dimen.width)
		{
			iLeft = dimen.width - iChildWidth;
		}
		if(iLeft < 0)
		{
			iLeft = 0;
		}
		iTop= pLoc.y+ (dSize.height - iChildHeight )/2;

		if((iTop + iChildHeight) > dimen.height)
		{
			iTop =  dimen.height - iChildHeight;
		}
		if(iTop<0)
		{
			iTop=0;
		}
		dlgChild.setLocation(iLeft,iTop);
		dlgChild.setVisible(true);
	}

	

}
