/*
 * Holds boolean switches for menus and their items. A top-level flag such as bEdit comes first,
 * followed by the flags whose names share its group prefix. An instance can start with every flag
 * false (no-argument constructor), with the listed flags set to one value, or as a copy of another
 * instance. SetLightMenuInfo then overwrites the flags it names with a fixed mix of true and
 * false. Each field is public, so callers read and change the switches directly.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

public class MenuInfo {
	/**
	 * Top-level switch for the Sessions group. The bSes_ and bSess_ fields that follow are its
	 * items.
	 */
	public boolean bSessions;
	public boolean bSes_Workspace;
	public boolean bSess_Restore;
	public boolean bSes_New;
	public boolean bSes_PrintScreen;
	public boolean bSes_Exit;	
	public boolean bEdit;
	public boolean bEdit_Copy;
	public boolean bEdit_Paste;
	public boolean bEdit_CopyMode;
	public boolean bEdit_PasteMode;
	public boolean bView;
	public boolean bview_Toolbar;
	public boolean bview_FullScreen;
	public boolean bview_MorphMaster;
	public boolean bview_TestMode;
	public boolean bview_Picture;
	public boolean bview_Ruler;
	public boolean bMacro;
	public boolean bmacro_Organizer;
	public boolean bmacro_Record;
	public boolean bmacro_Play;
	public boolean bOptions;
	public boolean boptions_Toolbar;
	public boolean boptions_Keyboard;
	public boolean boptions_Display;
	public boolean boptions_FontSelect;
	public boolean boptions_MorphMaster;
	public boolean boptions_Exclude;
	public boolean bHelp;
	public boolean bhelp_About;
	public boolean bhelp_Contents;
		
	/**
	 * Java initialises boolean fields to false, so every switch starts off.
	 */
	public MenuInfo() {
	}

	/**
	 * Sets each flag listed here to bVal. new MenuInfo(true) turns those switches on, and new
	 * MenuInfo(false) leaves them off.
	 */
	public MenuInfo(boolean bVal) {
		bSessions =bVal;
		bSes_Workspace =bVal;
		bSess_Restore =bVal;
		bSes_New =bVal;
		bSes_PrintScreen =bVal;
		bSes_Exit =bVal;
		
		bEdit =bVal;
		bEdit_Copy =bVal;
		bEdit_Paste =bVal;
		bEdit_CopyMode =bVal;
		bEdit_PasteMode =bVal;
		
		bView =bVal;
		bview_Toolbar =bVal;
		bview_FullScreen =bVal;
		bview_MorphMaster =bVal;
		bview_TestMode =bVal;
		bview_Ruler =bVal;
		
		bMacro =bVal;
		bmacro_Organizer =bVal;
		bmacro_Record =bVal;
		bmacro_Play =bVal;
		
		bOptions =bVal;
		boptions_Toolbar =bVal;
		boptions_Keyboard =bVal;
		boptions_Display =bVal;
		boptions_FontSelect =bVal;
		boptions_MorphMaster =bVal;
		boptions_Exclude =bVal;
		
		bHelp =bVal;
		bhelp_About =bVal;
		bhelp_Contents =bVal;
	}

	/**
	 * Copies every flag.
	 */
	public MenuInfo(MenuInfo sFrom) {
		this.bSessions =sFrom.bSessions;
		this.bSes_Workspace =sFrom.bSes_Workspace;
		this.bSess_Restore =sFrom.bSess_Restore;
		this.bSes_New =sFrom.bSes_New;
		this.bSes_PrintScreen =sFrom.bSes_PrintScreen;
		this.bSes_Exit =sFrom.bSes_Exit;
		
		this.bEdit =sFrom.bEdit;
		this.bEdit_Copy =sFrom.bEdit_Copy;
		this.bEdit_Paste =sFrom.bEdit_Paste;
		this.bEdit_CopyMode =sFrom.bEdit_CopyMode;
		this.bEdit_PasteMode =sFrom.bEdit_PasteMode;
		
		this.bView =sFrom.bView;
		this.bview_Toolbar =sFrom.bview_Toolbar;
		this.bview_FullScreen =sFrom.bview_FullScreen;
		this.bview_MorphMaster =sFrom.bview_MorphMaster;
		this.bview_TestMode =sFrom.bview_TestMode;
		this.bview_Picture =sFrom.bview_Picture;
		this.bview_Ruler =sFrom.bview_Ruler;
		
		this.bMacro =sFrom.bMacro;
		this.bmacro_Organizer =sFrom.bmacro_Organizer;
		this.bmacro_Record =sFrom.bmacro_Record;
		this.bmacro_Play =sFrom.bmacro_Play;
		
		this.bOptions =sFrom.bOptions;
		this.boptions_Toolbar =sFrom.boptions_Toolbar;
		this.boptions_Keyboard =sFrom.boptions_Keyboard;
		this.boptions_Display =sFrom.boptions_Display;
		this.boptions_FontSelect =sFrom.boptions_FontSelect;
		this.boptions_MorphMaster =sFrom.boptions_MorphMaster;
		this.boptions_Exclude =sFrom.boptions_Exclude;
		
		this.bHelp =sFrom.bHelp;
		this.bhelp_About =sFrom.bhelp_About;
		this.bhelp_Contents =sFrom.bhelp_Contents;
	}
	
	/**
	 * Replaces the current settings. Most listed switches become true. View MorphMaster, macro
	 * Organizer, and options Toolbar, Keyboard, Display, MorphMaster and Exclude become false.
	 * Top-level groups such as bOptions stay true even when some of their items are off.
	 */
	public void SetLightMenuInfo() {
		this.bSessions =true;
		this.bSes_Workspace =true;
		this.bSess_Restore =true;
		this.bSes_New =true;
		this.bSes_PrintScreen =true;
		this.bSes_Exit =true;
		
		this.bEdit =true;
		this.bEdit_Copy =true;
		this.bEdit_Paste =true;
		this.bEdit_CopyMode =true;
		this.bEdit_PasteMode =true;
		
		this.bView =true;
		this.bview_Toolbar =true;
		this.bview_FullScreen =true;
		this.bview_MorphMaster =false;
		this.bview_TestMode =true;
		this.bview_Ruler =true;
		
		this.bMacro =true;
		this.bmacro_Organizer =false;
		this.bmacro_Record =true;
		this.bmacro_Play =true;
		
		this.bOptions =true;
		this.boptions_Toolbar =false;
		this.boptions_Keyboard =false;
		this.boptions_Display =false;
		this.boptions_FontSelect =true;
		this.boptions_MorphMaster =false;
		this.boptions_Exclude =false;
		
		this.bHelp =true;
		this.bhelp_About =true;
		this.bhelp_Contents =true;
	}
}
