/*
 * Collects the key names that JTNActPrintersData.setSessionsToDLL passes one at a time to the
 * native set-parameter call for a profile. The session group covers general session fields, and
 * the printer group covers page and driver settings.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

public class Dllparams {

	/**
	 * Session specfic constants
	 */

	public static final String SESSION_PC_PRINTER = "PCPrinter";
	/**
	 * These key texts differ from the ones writePrinterProfile stores in the .JTN file
	 * (SessionName here, SessName there), so a key taken from one store does not match the other.
	 */
	public static final String SESSION_HEB_NAME = "ProfileDescription";
	public static final String PROFILES_DIR = "Profiles";
	public static final String SESSION_MACHINE_ID = "MachineID";
	public static final String SESSION_SessName = "SessionName";
	public static final String SESSION_SessName_TYPE = "SessNameType";
	public static final String SESSION_SysIndex = "SystemName";
	public static final String SESSION_HotSpots = "HotSpots";
	public static final String SESSION_MinFontSize = "MinFontSize";
	public static final String SESSION_TraceFile = "TraceFile";
	public static final String SESSION_DisplayType = "DisplayType";
	public static final String SESSION_ToolBar = "ToolBar";
	public static final String SESSION_Padding = "Padding";
	public static final String SESSION_HostDefinitions = "UseHostSettings";
	public static final String SESSION_HostPrintTransform = "HostPrintTransform";
	public static final String SESSION_PrinterType = "PCPrinterModel";
	public static final String SESSION_MessageQueue = "MessageQueue";
	public static final String SESSION_MessQueueLib = "MessageQueueLibrary";
	public static final String SESSION_InitialFont = "InitialFont";

	/**
	 * Printer specfic constants
	 */

	public static final String PRINTER_UpdateParam = "UpdatePageParam";
	public static final String PRINTER_PageOrientation = "Orientation";
	/**
	 * SelectedCpi and SelectedLpi receive the value times 100 as an integer string, while the
	 * matching Control keys receive the mode code chosen in setSessionsToDLL.
	 */
	public static final String PRINTER_CPIParam = "SelectedCpi";
	public static final String PRINTER_LPIParam = "SelectedLpi";
	public static final String PRINTER_CPIParam_CONTROL = "CpiControl";
	public static final String PRINTER_LPIParam_CONTROL = "LpiControl";
	public static final String PRINTER_Custom_Driver = "CustomPrinting";
	public static final String PRINTER_Custom_Driver_Name = "CustomDriver";
	/**
	 * The key strings are sent exactly as spelled, so changing their spelling changes the key the
	 * profile receives.
	 */
	public static final String PRINTER_Custom_Driver_Lang = "CostumDrvLang";
	public static final String PRINTER_Custom_Driver_Date = "CostumDrvDate";
	public static final String PRINTER_Custom_Object = "CustomObject";
	public static final String PRINTER_Custom_Lib = "CustomLib";

	public static final String PRINTER_PrintParametersControl = "PrintParametersControl";
	public static final String PRINTER_Sys_Def_Mask = "SysDefMask";
	/**
	 * Eight '1' characters; setSessionsToDLL sends the session's own sSysDefMask under
	 * PRINTER_Sys_Def_Mask.
	 */
	public static final String sSysDefMask_1 = "11111111"; 

	
}
