/*
 * Holds one local printer's name, driver, port, device-mode size and default flag as strings. The
 * copy constructor copies each reference into a new holder.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

public class LocalPrintersInfo {
	public String sPrinterName;
	public String sDriverName;
	public String sPortName;
	public String sDevModeSize;
	public String sDefault;

	public LocalPrintersInfo() {
	}

	public LocalPrintersInfo(LocalPrintersInfo sFrom) {
		this.sPrinterName = sFrom.sPrinterName;
		this.sDriverName  = sFrom.sDriverName;
		this.sPortName    = sFrom.sPortName;
		this.sDevModeSize = sFrom.sDevModeSize;
		this.sDefault	  = sFrom.sDefault;
	}
}
