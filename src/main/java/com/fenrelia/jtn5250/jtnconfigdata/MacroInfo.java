/*
 * Pairs a macro caption with its sequence string. The copy constructor shares both string
 * references.
 */
package com.fenrelia.jtn5250.jtnconfigdata;

public class MacroInfo implements Cloneable {
	public String sMacroCaption;
	public String sMacroSequence;

	public MacroInfo() {
	}
	
	public MacroInfo( MacroInfo sFrom ) {
		this.sMacroCaption  = sFrom.sMacroCaption;
		this.sMacroSequence = sFrom.sMacroSequence;
	}
}
