package com.fenrelia.jtn5250.DspProperties;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/* Class to read necessary attributes to edit on the attribute list. */
class SelectedAtt implements ItemListener
{
	DspProperties dp;
	Choice list; // list to check current selected att
	
	SelectedAtt(DspProperties dp)
	{
		this.dp=dp;
		this.list=dp.lstAtt; /* quick access */
	}
	
	public void itemStateChanged(ItemEvent ie)
	{
		int i;

		i=list.getSelectedIndex(); /* use quick access */
		// i indexes the attributes of the current session's profile; the preview and three
		// checkboxes follow that attribute.
		dp.as.updateAttrib( (AttProfile)dp.attVector.elementAt(dp.session),i); /* ..in AttributeScreen.java */
		dp.chkBlink.setState(((AttProfile)dp.attVector.elementAt(dp.session)).isBlink(i)); /* check box to check if blink is necessary */
		dp.chkULine.setState(((AttProfile)dp.attVector.elementAt(dp.session)).isUnderline(i)); /* checkbox if underline is necessary */
		dp.chkColSep.setState(((AttProfile)dp.attVector.elementAt(dp.session)).isColumnSep(i)); /* checkbox if column separator is necessary */

		// Indices 7, 15, 23 and 31 (each i where i % 8 == 7) have their checkboxes cleared and
		// locked, overriding the flags just read; the profile itself is not changed here.
		if (i==7 || i==15 || i==23 || i==31) {/* it cannot be blinked, or underlined or columnsep on white because it is not visible!!! */
			dp.chkBlink.setState(false);
			dp.chkULine.setState(false);
			dp.chkColSep.setState(false);
			dp.chkBlink.setEnabled(false);
			dp.chkULine.setEnabled(false);
			dp.chkColSep.setEnabled(false);
		} else {
			dp.chkBlink.setEnabled(true);
			dp.chkULine.setEnabled(true);
			dp.chkColSep.setEnabled(true);
		} //if

		// The same four indices also lock the foreground color button.
		if (i==7 || i==15 || i==23 || i==31) {
			dp.butForeColor.setEnabled(false);
		} else {
			dp.butForeColor.setEnabled(true);
		} //if
		
		dp.as.repaint();
	} //itemStateChanged
} //class SelectedAtt
